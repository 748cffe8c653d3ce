/*
 * Holds the whole state of one city session: gold, map and player level, building slots, owned
 * equipment, gauges and event timers. FrameFunction advances that state by one tick. It runs the
 * soldier, thief, assault, danger, visitor, litter, treasure-box, bomb, speech and item steps in a
 * fixed order, then moves FrameNo on and fires day and week changes. ChangeMapLevel lays out
 * building slots, PlaceCount, start points and areas from the map layer, and it must run before
 * the frame steps use them. SaveGame and LoadGame share one field order, and LoadGame ends by
 * calling ChangeMapLevel. Most numbers come from the host parameter table, addressed by table, row
 * (usually MapLevel) and column.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;
import DWM.DWM_RANDOM;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_MAZEANALYZE;
import BELNONIA.BELNONIA_PARAMTABLE;
import BELNONIA.BELNONIA_PARAMTABLE_TABLE;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.UUID;

public class GameControl
{
	public static final int MAX_TUTORIALCOUNT = 100;
	/**
	 * Each used entry holds 0x10000 | code and entries fill from index 0, so the first zero ends
	 * the used part; PopupAlreadyFlags is rebuilt from this array by InitTutorial.
	 */
	int[] TutorialFlag;

	/**
	 * MapLevel runs 0..7 (it is -1 before the first ChangeMapLevel), and PlayerLevel runs 0..31
	 * but is shown to the player as PlayerLevel+1.
	 */
	public static final int MAX_MAPLEVEL = 8;
	public static final int MAX_PLAYERLEVEL = 32;
	public static final long MAX_GOLD = 99999999;

	/**
	 * Length of each EquipList row; item table row indexes are used directly as EquipList indexes,
	 * so equipment rows must stay below 16.
	 */
	public static final int EQUIPKIND_COUNT = 16;
	/**
	 * Equipment kind indexes; GetDropEquipNoDirect and GetStrongEquipNo pair kind k with item
	 * table 300+k.
	 */
	public static final int EQUIP_WEAPON = 0;
	public static final int EQUIP_ARMOR = 1;
	public static final int EQUIP_MAGIC = 2;
	public static final int EQUIP_ACCESSORY = 3;
	public static final int EQUIP_COUNT = 4;
	
	/**
	 * Change types for CheckAndDisplayTelop; CHECKTELOP_MES below is indexed by equipment kind
	 * 0-3, not by these types.
	 */
	public static final int CHECKTELOP_MAPLVUP = 0;
	public static final int CHECKTELOP_BUILDLVUP = 1;
	public static final int CHECKTELOP_NEWBUILD = 2;
	final static String[] CHECKTELOP_MES = {
			"新しい武器が入荷しました",
			"新しい防具が入荷しました",
			"新しい魔道書が入荷しました",
			"新しいアクセサリが入荷しました"
	};

	/**
	 * Slot 0 is the castle, and slots 1..26 take their positions from map points PLACE00..PLACE25
	 * in ChangeMapLevel.
	 */
	public static final int MAX_PLACECOUNT = 27;

	public static final int CPLACE_NORMAL = 0;
	public static final int CPLACE_PORT = 1;
	public static final int CPLACE_AIRPORT = 2;
	public static final int CPLACE_COUNT = 3;

	/**
	 * Upper clamp of DangerousGauage; 500000 is the warning line used by DangerousFrameFunction
	 * and by the visitor interval penalty.
	 */
	public static final int DANGEROUS_MAX = 1000000;
	
	public static final int FEVER_TYPE_PAY = 0;
	public static final int FEVER_TYPE_COMBOPAY = 1;
	public static final int FEVER_TYPE_TBOX = 2;
	public static final int FEVER_TYPE_CHAIN = 3;
	/**
	 * AddFeverGauage caps the gauge here, and StartFever only fires when the gauge equals this
	 * value exactly.
	 */
	public static final int MAX_FEVERGAUAGE = 1000;
	public static final int FEVER_FRAMECOUNT = 54000;
	
	public static final int BOSS_ASSAULT_MAX = 1;
	

	/**
	 * Bit flags OR-ed into EffectiveItemKind; only the two speed kinds get the 3600-frame
	 * countdowns below, while the block kinds stay set until RemoveEffectiveItem.
	 */
	public static final int ITEMKIND_BRAVER_SPEED = 0x01;
	public static final int ITEMKIND_SOLDIER_SPEED = 0x02;
	public static final int ITEMKIND_BLOCK_THIEF = 0x04;
	public static final int ITEMKIND_BLOCK_MONSTER = 0x08;
	public static final int ITEMFRAMECOUNT_BRAVER_SPEED = 3600;
	public static final int ITEMFRAMECOUNT_SOLDIER_SPEED = 3600;
	public static final int MAX_ADV_FRAMECOUNT = 3600;
	public static final int MAX_KING_FRAMECOUNT = 3600;
	public static final int MAX_RICH_FRAMECOUNT = 3600;

	/**
	 * The request popup fires when FrameNo % 109800 equals 109799, and the rating popup when
	 * FrameNo % 55800 equals 55799, unless rating was already done.
	 */
	public static final int PLEASE_INTERVAL = 60*30*61;
	public static final int RATING_INTERVAL = 60*31*30;
	
	/**
	 * LoadGame rejects any file whose version word is below 18; SaveGame currently writes version
	 * 20.
	 */
	public static final int RELEASE_SAVE_VERSION = 18;
	
	public static final int FIRST_GOLD = 10;

	public static final int SOLDIERS_PER_BRK = 3;

	// time
	public static final int DAY_FRAMECOUNT = 9000;

	public static final int SECTIONGAME_MODE_NORMAL = 0;
	public static final int SECTIONGAME_MODE_ASSAULT = 1;
	public static final int SECTIONGAME_MODE_BOSSASSAULT = 2;

	/**
	 * CheckHourMode uses an 18000-frame cycle, two 9000-frame days, in which the first 14400
	 * frames are HOURMODE_DAY and the last 3600 are night.
	 */
	static final int HOURMODE_DAY = 0;
	static final int HOURMODE_NIGHT = 1;

	// ad power flags: mode (top 4 bits) | type | parameter (low 44 bits)
	public static final long ADPOWER_MODEAND = 0xf000000000000000L;
	/**
	 * With the masks above, a pending construction boost for slot 5 looks like 0x8000100000000005:
	 * effective mode, construct type, parameter 5.
	 */
	public static final long ADPOWER_MODE_NONE = 0L;
	public static final long ADPOWER_MODE_EFFECTIVE = 0x8000000000000000L;
	public static final long ADPOWER_TYPEAND = 0x0ffff00000000000L;
	public static final long ADPOWER_TYPE_CONSTRUCT = 0x0000100000000000L;
	public static final long ADPOWER_PARAMAND = 0x00000fffffffffffL;

	boolean AirShipFlag;
	boolean ShipFlag;
	protected SerifManager SerifManagerCls;
	boolean PlayerDeadFlag;

	int Experience;
	int[][] EquipList;

	int StartLPointCount;
	int StartRPointCount;

	/**
	 * Kept between 0 and DANGEROUS_MAX by both DangerousFrameFunction and AddDangerousGauage.
	 */
	int DangerousGauage;
	/**
	 * Any value of 1 or more makes the next normal-mode AssaultFrameFunction start a boss assault;
	 * LoseBattleVsBoss sets it to 1.
	 */
	int BossAssaultGauage;
	
	int EffectiveItemFrameCountBSP;
	int EffectiveItemFrameCountSSP;

	int SaveSlotNumber;

	int HourMode;

	/**
	 * One of the SECTIONGAME_MODE_* values; AssaultFrameFunction switches it and ChangeMapLevel
	 * resets it to normal.
	 */
	int Mode;

	boolean AlreadyCreateMyPage;
	boolean BossDebugFlag;
	
	/**
	 * Number of building slots in use on the current map, castle included; most building loops
	 * stop here rather than at MAX_PLACECOUNT.
	 */
	int PlaceCount;
	/**
	 * Advances only in unstopped FrameFunction ticks, or jumps in GoToNextDay; day, week and hour
	 * mode are all derived from it.
	 */
	long FrameNo;
	int MapLevel;
	int PlayerLevel;

	int SlayeredBossLevel;

	long Gold;

	SectionGame Host;
	/**
	 * Fixed pool of MAX_PLACECOUNT objects that are reused across maps; slots are cleared, never
	 * replaced.
	 */
	GameBuilding Building[];

	ReportControl ReportCls;

	private AchieveControl AchieveCls;

	private SettingControl SettingCls;

	boolean RatingAlreadyFlag;

	CharControl CharCls;
	DWM_RANDOM RandomCls;

	DWM_FILE FilePoint;

	DWM_GRECT CityArea;
	DWM_GRECT GateArea;
	DWM_GPOS2 CastleEntrance;

	BELNONIA_MAZEANALYZE MazeControl;

	/**
	 * Scratch positions; WorkVec[0] is overwritten by CheckCityArea, CheckGateArea, visitor
	 * spawning and the litter, box and bomb spawns, so its value is only good until the next such
	 * call.
	 */
	DWM_GPOS2[] WorkVec;

	/**
	 * Absolute frame numbers at which the next assault or thief is due; -1 means none is
	 * scheduled.
	 */
	long NextAssaultFrameNo, NextThiefFrameNo;

	long FameFrameCount;

	long GameUUIDLow;
	long GameUUIDHigh;
	long StartTime;
	/**
	 * Frame of the last visitor arrival on each route: 0 road start point, 1 port, 2 airport.
	 */
	long[] LastPeopleFrameNo;

	int FameLevel;
	
	int FeverGauage;

	/**
	 * Relative countdowns: -2 means the map was just set up and only scheduling happens, -1 means
	 * disabled, 0 means spawn now.
	 */
	long NextGarbageFrameCount;
	long NextTBoxFrameCount;
	long NextBombFrameCount;

	int EffectiveItemKind;
	
	/**
	 * Set of tutorial codes already shown, mirrored in TutorialFlag so that it survives saving.
	 */
	private HashMap<Integer, Boolean> PopupAlreadyFlags;

	/**
	 * BankSourceGold is the amount paid in, and BankDstGold the amount paid back once the
	 * wall-clock time BankFinishMilsec passes; a value of 0 means no deposit is running.
	 */
	int BankSourceGold, BankDstGold;
	long BankFinishMilsec;
	
	/**
	 * Lottery outcome is fixed at purchase; TreasureLotMilsec is the wall-clock reveal time, or 0
	 * when no lottery is running.
	 */
	long TreasureLotMilsec;
	int TreasureLotResult;
	int TreasureLotGold;
	
	/**
	 * Remaining frames of the visitor boosts, each capped at 3600 by its Add method.
	 */
	int AdventurerFrameCount;
	int RichmanFrameCount;
	int KingFrameCount;
	
	long AdPowerFlags;
	
	public GameControl(SectionGame _host)
	{
		Host = _host;

		// The character pool is created before anything else because later constructors,
		// ChangeMapLevel and the frame steps all register characters through it.
		CharCls = new CharControl(_host);

		FrameNo = 0;
		LastPeopleFrameNo = new long[3];
		LastPeopleFrameNo[0] = 0;
		LastPeopleFrameNo[1] = 0;
		LastPeopleFrameNo[2] = 0;
		
		TutorialFlag = new int[MAX_TUTORIALCOUNT];
		
		MapLevel = -1;
		PlayerLevel = 0;
		PlaceCount = 0;
		PlayerDeadFlag = false;

		Gold = FIRST_GOLD;

		MazeControl = new BELNONIA_MAZEANALYZE();
		// Path grid of 64 by 52 cells.
		MazeControl.Initialize(64, 52);

		ReportCls = new ReportControl(_host, this);

		CityArea = new DWM_GRECT();
		GateArea = new DWM_GRECT();
		CastleEntrance = new DWM_GPOS2();
		WorkVec = new DWM_GPOS2[10];
		for (int idx = 0; idx < 10; idx++)
			WorkVec[idx] = new DWM_GPOS2();

		// The session id is kept as two longs so that SaveGame can write it with WriteLong.
		UUID generator;
		generator = UUID.randomUUID();
		GameUUIDHigh = generator.getMostSignificantBits();
		GameUUIDLow = generator.getLeastSignificantBits();
		StartTime = System.currentTimeMillis();

		RandomCls = new DWM_RANDOM();
		// Seeded from the clock, so every session draws a different sequence.
		RandomCls.InitSeed(System.currentTimeMillis());

		Building = new GameBuilding[MAX_PLACECOUNT];
		for (int idx = 0; idx < Building.length; idx++)
		{
			// Each building receives this controller and its own slot index.
			Building[idx] = new GameBuilding(this, idx);
		}

		FilePoint = new DWM_FILE();

		HourMode = HOURMODE_DAY;

		Mode = SECTIONGAME_MODE_NORMAL;

		NextAssaultFrameNo = -1;
		NextThiefFrameNo = -1;

		// -2: waiting for the map to be set up
		NextGarbageFrameCount = -2;
		// NextTBoxFrameCount is not set here and starts at 0; ChangeMapLevel later sets all three
		// counters to -2.
		NextBombFrameCount = -2;

		SaveSlotNumber = 0;

		FeverGauage = 0;

		SlayeredBossLevel = 0;
		
		EffectiveItemKind = 0x0000;

		Experience = 0;
		
		EquipList = new int[EQUIP_COUNT][];
		for (int mdx = 0; mdx < EQUIP_COUNT; mdx++)
		{
			EquipList[mdx] = new int[EQUIPKIND_COUNT];
		}
		
		PopupAlreadyFlags = new HashMap<Integer, Boolean>();
		
		// Speech uses the same RandomCls, so its draws interleave with the game's own draws.
		SerifManagerCls = new SerifManager(Host.GetTableControl(), RandomCls);
		SerifManagerCls.Initialize(0);
		

		AchieveCls = new AchieveControl(_host);
		AchieveCls.RegisterFromTable(Host.GetTableControl());

		SettingCls = new SettingControl(_host);
		
		BankFinishMilsec = 0;
		BankSourceGold = 0;
		BankDstGold = 0;
		
		TreasureLotMilsec = 0;
		TreasureLotResult = 0;
		TreasureLotGold = 0;
		
		AdventurerFrameCount = 0;
		RichmanFrameCount = 0;
		KingFrameCount = 0;
		
		BossDebugFlag = false;
		
		AlreadyCreateMyPage = false;
		
		AdPowerFlags = 0;
		
		// Read from the private "system" preferences; when true, FrameFunction skips the rating
		// popup.
		SharedPreferences pref = Host.GetViewCls().GetContextCls().getSharedPreferences("system", Activity.MODE_PRIVATE);
		RatingAlreadyFlag = pref.getBoolean("rating_already", false);
	}

	/**
	 * Every building with time still left is set to 30 remaining, the same floor AdPowerFunction
	 * uses, so construction ends almost at once.
	 */
	public void DEBUG_FinishConstruct()
	{
		for (int idx = 0; idx < MAX_PLACECOUNT; idx++)
		{
			GameBuilding bld = GetBuilding(idx);
			if (bld.GetConstructionTimer() != 0)
				bld.SetConstructionTimer(30);
		}
	}

	/**
	 * Returns the first slot below PlaceCount whose block position is within 1 (a 3x3 square) or,
	 * with _ext, within 2 (a 5x5 square) of the point, or -1. With a building at (10,8), the point
	 * (11,9) hits either way but (12,9) hits only with _ext; on overlaps the lower slot wins.
	 */
	public int GetPlaceNo(int _x, int _y, boolean _ext)
	{
		int rev = 1;
		if (_ext)
			rev = 2;
		int idx;
		for (idx = 0; idx < PlaceCount; idx++)
		{
			if (Building[idx].GetBlockPos().X - rev <= _x && Building[idx].GetBlockPos().X + rev >= _x
					&& Building[idx].GetBlockPos().Y - rev <= _y && Building[idx].GetBlockPos().Y + rev >= _y)
			{
				return idx;
			}
		}
		return -1;
	}

	/**
	 * Experience is only gained below the top level and while (PlayerLevel+1)/4 <= MapLevel, so
	 * level 3 needs map level 1 and level 7 needs map level 2. Reaching the table-10 need resets
	 * Experience to 0, dropping any excess, and returns true; the level itself changes only
	 * through PlayerLevelUp.
	 */
	public boolean AddExp(int _exp)
	{
		boolean result = false;
		int need = Host.GetTableControl().GetIntValue(10, PlayerLevel, 1);
		if (PlayerLevel != (MAX_PLAYERLEVEL - 1) && (PlayerLevel + 1) / 4 <= MapLevel)
		{
			Experience += _exp;
			if (Experience >= need)
			{
				Experience = 0;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Counts rows sellable by a store of level _bldlv: the item level (column 3) must be at most
	 * MapLevel+1 and at most _bldlv+1, column 4 must be nonzero, and stores of level 4 or more
	 * only take items above level 4. For example, _bldlv 5 at MapLevel 6 sells item levels 5 and
	 * 6.
	 */
	public int GetStoreEquipCount(int _itemtbl, int _bldlv)
	{
		BELNONIA_PARAMTABLE_TABLE tbl = Host.GetTableControl().GetTable(_itemtbl);
		int icnt = 0;
		int cnt = tbl.GetRowCount();
		for (int iidx = 0; iidx < cnt; iidx++)
		{
			if ((_bldlv < 4 || tbl.GetIntValue(iidx, 3) > 4) && MapLevel +1 >= tbl.GetIntValue(iidx, 3)
					&& _bldlv +1 >= tbl.GetIntValue(iidx, 3) && tbl.GetIntValue(iidx, 4) != 0)
			{
				icnt++;
			}
		}
		return icnt;
	}

	/**
	 * Same filter as GetStoreEquipCount, returning the row of the _no-th match from 0, or -1; the
	 * two filters must stay identical, since callers pass count-1 to get the last match.
	 */
	public int GetStoreEquipNo(int _itemtbl, int _bldlv, int _no)
	{
		BELNONIA_PARAMTABLE_TABLE tbl = Host.GetTableControl().GetTable(_itemtbl);
		int icnt = 0;
		int cnt = tbl.GetRowCount();
		for (int iidx = 0; iidx < cnt; iidx++)
		{
			if ((_bldlv < 4 || tbl.GetIntValue(iidx, 3) > 4) && MapLevel +1 >= tbl.GetIntValue(iidx, 3)
					&& _bldlv +1 >= tbl.GetIntValue(iidx, 3) && tbl.GetIntValue(iidx, 4) != 0)
			{
				if (icnt == _no)
				{
					return iidx;
				}
				icnt++;
			}
		}
		return -1;
	}

	/**
	 * Picks an item table from the kind: weapon gives 300 or 301, armor 302 or 303, magic 300 or
	 * 302, accessory 301 or 303, each on a two-way draw; the item actually granted follows the
	 * chosen table. Any other kind leaves table 0.
	 */
	public String GetDropEquipNo(int _kind)
	{
		int tblno = 0;

		if (_kind == EQUIP_WEAPON)
		{
			tblno = (int) RandomCls.Get(2L) + 300;
		}
		else if (_kind == EQUIP_ARMOR)
		{
			tblno = (int) RandomCls.Get(2L) + 302;
		}
		else if (_kind == EQUIP_MAGIC)
		{
			if ((int) RandomCls.Get(2L) == 0)
			{
				tblno = 300;
			}
			else
			{
				tblno = 302;
			}
		}
		else if (_kind == EQUIP_ACCESSORY)
		{
			if ((int) RandomCls.Get(2L) == 0)
			{
				tblno = 301;
			}
			else
			{
				tblno = 303;
			}
		}
		
		return GetDropEquipNoDirect(tblno);
	}

	/**
	 * Grants the next unowned item of the current map level above the best owned one, marks it in
	 * EquipList and returns its column 5 string, or null. Only rows whose level equals MapLevel+1
	 * and whose column 4 is not 1 count. Once an owned row of that level has been seen, the next
	 * unowned row above the best owned is granted at once; otherwise the first such row is granted
	 * after the scan. For example, with matching rows 4, 5 and 6 and row 4 owned, row 5 is
	 * granted.
	 */
	public String GetDropEquipNoDirect(int tblno)
	{
		BELNONIA_PARAMTABLE_TABLE tbl = Host.GetTableControl().GetTable(tblno);
		int myitemno = -1;
		
		switch (tblno)
		{
		case 300:
			myitemno = GetEquipItem(0);
			break;

		case 301:
			myitemno = GetEquipItem(1);
			break;

		case 302:
			myitemno = GetEquipItem(2);
			break;

		case 303:
			myitemno = GetEquipItem(3);
			break;
		}

		// pick an unowned item of the current map level that beats the current one
		int fst = -1;
		int cnt = tbl.GetRowCount();
		boolean alflg = false;
		int kind = tblno - 300;
		for (int iidx = 0; iidx < cnt; iidx++)
		{
			if (MapLevel +1 == tbl.GetIntValue(iidx, 3)
					&& tbl.GetIntValue(iidx, 4) != 1)
			{
				if (EquipList[tblno - 300][iidx] != 0)
				{
					alflg = true;
				}
				else if (myitemno < iidx)
				{
					if (alflg)
					{
						EquipList[kind][iidx] = 1;
						return tbl.GetStrings(iidx, 5);
					}
					else
					{
						if (fst == -1)
							fst = iidx;
					}
				}
			}
		}

		if (fst != -1)
		{
			EquipList[kind][fst] = 1;
			return tbl.GetStrings(fst, 5);
		}

		return null;
	}

	/**
	 * Resets ownership of every item of every kind.
	 */
	public void DEBUG_ClearEquipList()
	{
		for (int i = 0; i < EquipList.length; i++)
		{
			for (int j = 0; j < EquipList[i].length; j++)
			{
				EquipList[i][j] = 0;
			}
		}
	}

	/**
	 * Gives, per kind, the best item a store would sell: store level 7 if PlayerLevel reaches the
	 * unlock level in table 100 row 20, 21, 22 or 19 (column 1), else 3 if it reaches row 14, 15,
	 * 16 or 13, else nothing.
	 */
	public void DEBUG_GetAllStoreEquip()
	{
		DEBUG_ClearEquipList();

		int[] list =
		{ 300, 301, 302, 303 };
		for (int m = 0; m < 4; m++)
		{
			int blv = 0;
			switch (list[m])
			{
			case 300:
				int plv = Host.GetTableControl().GetIntValue(100, 20, 1);
				blv = 7;
				if (plv > PlayerLevel)
				{
					plv = Host.GetTableControl().GetIntValue(100, 14, 1);
					blv = 3;
					if (plv > PlayerLevel)
					{
						blv = 0;
					}
				}
				break;
			case 301:
				plv = Host.GetTableControl().GetIntValue(100, 21, 1);
				blv = 7;
				if (plv > PlayerLevel)
				{
					plv = Host.GetTableControl().GetIntValue(100, 15, 1);
					blv = 3;
					if (plv > PlayerLevel)
					{
						blv = 0;
					}
				}
				break;
			case 302:
				plv = Host.GetTableControl().GetIntValue(100, 22, 1);
				blv = 7;
				if (plv > PlayerLevel)
				{
					plv = Host.GetTableControl().GetIntValue(100, 16, 1);
					blv = 3;
					if (plv > PlayerLevel)
					{
						blv = 0;
					}
				}
				break;
			case 303:
				plv = Host.GetTableControl().GetIntValue(100, 19, 1);
				blv = 7;
				if (plv > PlayerLevel)
				{
					plv = Host.GetTableControl().GetIntValue(100, 13, 1);
					blv = 3;
					if (plv > PlayerLevel)
					{
						blv = 0;
					}
				}
				break;
			}
			if (blv != 0)
			{
				int cnt = GetStoreEquipCount(list[m], blv);
				int no = GetStoreEquipNo(list[m], blv, cnt - 1);
				EquipList[m][no] = 1;
			}
		}
	}

	/**
	 * Marks only the last row of each item table as owned.
	 */
	public void DEBUG_GetAllMaxEquip()
	{
		int cnt;
		int[] list =
		{ 300, 301, 302, 303 };
		DEBUG_ClearEquipList();
		for (int i = 0; i < 4; i++)
		{
			cnt = Host.GetTableControl().GetTable(list[i]).GetRowCount();
			EquipList[i][(cnt - 1)] = 1;
		}
	}

	/**
	 * Runs two drop passes per item table, so up to two items per kind are granted at the current
	 * map level.
	 */
	public void DEBUG_GetAllDropEquip()
	{
		DEBUG_ClearEquipList();
		int[] list =
		{ 300, 301, 302, 303 };
		for (int n = 0; n < 2; n++)
		{
			for (int m = 0; m < 4; m++)
			{
				GetDropEquipNoDirect(list[m]);
			}
		}
	}

	/**
	 * The index must be 0..MAX_PLACECOUNT-1; slots at or past PlaceCount exist but are cleared.
	 */
	public GameBuilding GetBuilding(int _no)
	{
		return Building[_no];
	}

	public SectionGame GetHost()
	{
		return Host;
	}

	public CharControl GetCharControl()
	{
		return CharCls;
	}

	public BELNONIA_MAZEANALYZE GetMazeControl()
	{
		return MazeControl;
	}

	public int GetMode()
	{
		return Mode;
	}

	public long GetRandomValue(long _base)
	{
		return RandomCls.Get(_base);
	}

	public DWM_RANDOM GetRandomCls()
	{
		return RandomCls;
	}

	public long GetGold()
	{
		return Gold;
	}

	public int GetMapLevel()
	{
		return MapLevel;
	}

	public int GetPlayerLevel()
	{
		return PlayerLevel;
	}

	public DWM_GPOS2 GetCastleEntrance()
	{
		return CastleEntrance;
	}

	public void SetNextAssaltFrameNo(long _frameno)
	{
		NextAssaultFrameNo = _frameno;
	}

	public void SetNextThiefFrameNo(long _frameno)
	{
		NextThiefFrameNo = _frameno;
	}

	/**
	 * Passes the view rectangle to the character pool before its frame, then runs the frames of
	 * the used building slots only.
	 */
	public void Draw(DWM_G2D_VSB _vsb, int _cx, int _cy, int _cw, int _ch, boolean _stopflag)
	{
		CharCls.SetParams(_cx, _cy, _cw, _ch);
		CharCls.FrameFunction(_vsb, _stopflag);

		int idx;
		for (idx = 0; idx < PlaceCount; idx++)
		{
			Building[idx].FrameFunction(_vsb, _cx, _cy, _cw, _ch, _stopflag);
		}
	}

	/**
	 * Returns the visitor type: while the rich boost runs, 15 of 100 draws give type 5; while the
	 * adventurer boost runs, 50 of 100 give 10 plus a draw with bound 16; otherwise a draw with
	 * bound 9 is shifted up by one from 5, so type 5 comes only from the rich boost.
	 */
	public int PeopleFrameSelect()
	{
		int no;

		if (RichmanFrameCount != 0)
		{
			if ((int) RandomCls.Get(100) < 15)
			{
				no = 5;
				return no;
			}
		}

		if (AdventurerFrameCount != 0)
		{
			if ((int) RandomCls.Get(100) < 50)
			{
				no = (int) RandomCls.Get(16) + 10;
				return no;
			}
		}

		no = (int) RandomCls.Get(9);
		if (no >= 5)
		{
			no += 1;
		}
		return no;
	}

	public long GetFrameNo()
	{
		return FrameNo;
	}

	/**
	 * Spawns visitors on up to three routes, each on its own interval, and picks each visitor's
	 * destination with weighted odds over 25 building kinds. Nothing arrives during an assault,
	 * but the rich and adventurer countdowns still tick first.
	 */
	public void PeopleFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{

		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();
		int interval = 0;
		int ctype;

		int stype = 0;

		if (_stopflag == false)
		{
			if (RichmanFrameCount != 0)
			{
				RichmanFrameCount--;
			}
			if (AdventurerFrameCount != 0)
			{
				AdventurerFrameCount--;
			}
		}
		
		if (Mode == SECTIONGAME_MODE_ASSAULT
				|| Mode == SECTIONGAME_MODE_BOSSASSAULT)
		{
			return;
		}

		// buildings that shorten the arrival interval
		int intrev = 0;
		int i;
		// Active buildings of kinds 1 and 5 shorten every route's interval by level+1, and kind 8
		// by 10; the castle in slot 0 is skipped.
		for (i = 1; i < PlaceCount; i++)
		{
			if (Building[i].GetKind() == -1)
				continue;
			if (Building[i].GetActiveFlag() == false)
				continue;
			switch (Building[i].GetKind())
			{
			case 1:
				intrev += (Building[i].GetLevel() + 1);
				break;
			case 5:
				intrev += (Building[i].GetLevel() + 1);
				break;
			case 8:
				intrev += 10;
				break;
			}
		}

		// Each route is capped by the same table-0 column 3 limit on active kind-1 characters.
		for (int k = 0; k < 3; k++)
		{
			// Row MapLevel of table 0 holds the cap in column 3 and the road, port and airport
			// intervals in columns 4-6.
			int maxcount = tbl.GetIntValue(0, MapLevel, 3);
			int cnt = CharCls.GetActiveCountByKind(1);
			if (cnt < maxcount)
			{
				DWM_GPOS2 spos = WorkVec[0];
				switch (k)
				{
				case 0:
					DWM_GPOS2 pos = GetRandomStartPos();
					spos.Copy(pos);
					stype = 0;
					interval = tbl.GetIntValue(0, MapLevel, 4);
					break;
				case 1:
					if (ShipFlag == false)
						continue;
					DWM_GPOS2 pos1 = GetPoint("PORT");
					if (pos1 == null)
						continue;
					spos.Copy(pos1);
					stype = 1;
					interval = tbl.GetIntValue(0, MapLevel, 5);
					break;
				case 2:
					if (AirShipFlag == false)
						continue;
					DWM_GPOS2 pos2 = GetPoint("AIRPORTP");
					if (pos2 == null)
						continue;
					spos.X = pos2.X;
					// Airport visitors start one block below the AIRPORTP point; a `continue` on a
					// missing ship, airship or point skips the route without touching its
					// last-arrival frame.
					spos.Y = pos2.Y + 1.0f;
					stype = 2;
					interval = tbl.GetIntValue(0, MapLevel, 6);
					break;
				}

				interval -= intrev;
				// Above the warning line, danger lengthens the interval linearly: 750000 adds 20
				// frames and 1000000 adds 40.
				if (DangerousGauage > 500000)
				{
					interval += ((DangerousGauage - 500000) * 40 / 500000);
				}

				// The last-arrival frame is updated even when Register returns null, so a full
				// pool makes the route wait another full interval.
				if (FrameNo - LastPeopleFrameNo[k] >= interval)
				{
					CharPeople people;
					people = (CharPeople) CharCls.Register(1);
					if (people != null)
					{
						int bno = -1;

						ctype = PeopleFrameSelect();

						// The total weight sums table 200, row ctype*8+MapLevel (eight rows per
						// visitor type, one per map level), column i+4, over kinds open at this
						// hour (table 100 column 4 by day, column 5 by night) and unlocked (column
						// 1 at most PlayerLevel).
						int allper = 0;
						for (i = 0; i < 25; i++)
						{
							if ((HourMode == HOURMODE_DAY) ? Host
									.GetTableControl()
									.GetIntValue(100, i, 4) == 1
									: Host.GetTableControl().GetIntValue(100, i, 5) == 1)
							{
								int lv = Host.GetTableControl().GetIntValue(100, i, 1);
								if (lv <= PlayerLevel)
								{
									allper += tbl.GetIntValue(200, ctype * 8 + MapLevel, i + 4);
								}
							}
						}

						// Cumulative walk in the same order and with the same filters: with
						// weights 3, 0 and 5, a draw of 3 through 7 picks the third kind; bno
						// stays -1 if nothing is picked.
						int val = (int) GetRandomValue(allper);
						int cper = 0;
						for (i = 0; i < 25; i++)
						{
							int per = tbl.GetIntValue(200, ctype * 8 + MapLevel, i + 4);
							if (per != 0)
							{
								if ((HourMode == HOURMODE_DAY) ? Host
										.GetTableControl()
										.GetIntValue(100, i, 4) == 1
										: Host.GetTableControl()
												.GetIntValue(100, i, 5) == 1)
								{

									int lv = Host.GetTableControl().GetIntValue(100, i, 1);
									if (lv <= PlayerLevel)
									{
										cper += per;
										if (val < cper)
										{
											bno = i;
											break;
										}
									}
								}
							}
						}

						// the counterpart kind of the chosen building also counts
						int orbno = -2;
						// Kinds 12-17 and 18-23 are paired both ways, so a visitor bound for
						// either kind of a pair may go to a building of the other.
						switch (bno)
						{
						case 12:
							orbno = 18;
							break;
						case 13:
							orbno = 19;
							break;
						case 14:
							orbno = 20;
							break;
						case 15:
							orbno = 21;
							break;
						case 16:
							orbno = 22;
							break;
						case 17:
							orbno = 23;
							break;
						case 18:
							orbno = 12;
							break;
						case 19:
							orbno = 13;
							break;
						case 20:
							orbno = 14;
							break;
						case 21:
							orbno = 15;
							break;
						case 22:
							orbno = 16;
							break;
						case 23:
							orbno = 17;
							break;
						}

						// Counts the active buildings of the picked pair, then walks again to the
						// val-th one; plno stays -1 when there is none.
						int plno = -1;
						int plcnt = 0;
						for (i = 1; i < PlaceCount; i++)
						{
							if ((Building[i].GetKind() == bno || Building[i]
									.GetKind() == orbno)
									&& Building[i].GetActiveFlag())
							{
								plcnt++;
							}
						}

						if (plcnt >= 1)
						{
							val = (int) GetRandomValue(plcnt);
							plcnt = 0;
							for (i = 1; i < PlaceCount; i++)
							{
								if ((Building[i].GetKind() == bno || Building[i]
										.GetKind() == orbno)
										&& Building[i].GetActiveFlag())
								{
									if (plcnt == val)
									{
										plno = i;
										break;
									}
									plcnt++;
								}
							}
						}

						// Achievement 820 counts rich visitors and 810 counts adventurer visitors.
						if (ctype == 5)
						{
							GetAchieveControl().Register(820, 1);
						}

						if (ctype >= 10 && ctype <= 25)
						{
							GetAchieveControl().Register(810, 1);
						}

						people.Initialize(ctype, 0, 1.75f, stype);
						people.SetPlaceRoute((int) spos.X, (int) spos.Y, plno);
					}
					LastPeopleFrameNo[k] = FrameNo;
				}
			}
		}
	}

	/**
	 * Restocks each active kind-2 building with SOLDIERS_PER_BRK soldiers once none of the
	 * soldiers based there is in an action other than 10, which includes having no soldiers at
	 * all.
	 */
	public void SoldierFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		int i, j, k;

		for (i = 1; i < PlaceCount; i++)
		{
			if (Building[i].GetKind() == 2
					&& Building[i].GetActiveFlag())
			{
				// The inner loop breaks on the first soldier of this building that is busy with
				// another action, so j == scnt means no such soldier was found.
				int scnt = CharCls.GetActiveCountByKind(2);
				for (j = 0; j < scnt; j++)
				{
					CharSoldier sld = (CharSoldier) CharCls
							.GetCharacterByKind(2, j);
					if (sld.GetBasePlaceNo() == i)
					{
						if (sld.GetActionType() != 10)
						{
							break;
						}
					}
				}

				if (j == scnt)
				{
					// The first soldier gets type 0 and action 0, the others type 1 and action 1,
					// and k is passed as each one's index.
					for (k = 0; k < SOLDIERS_PER_BRK; k++)
					{
						CharSoldier sld;
						int acttype = 0;
						if (k != 0)
							acttype = 1;
						sld = (CharSoldier) CharCls.Register(2);
						int sldtype = 0;
						if (k == 0)
							sldtype = 0;
						else
							sldtype = 1;
						sldtype += 0;
						sld.Initialize(sldtype, i, acttype, k);
					}
				}
			}
		}
	}

	/**
	 * Each unstopped frame adds the table-0 column 7 rise minus the guard reductions, then clamps
	 * the result to 0..DANGEROUS_MAX.
	 */
	public void DangerousFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();

		if (_stopflag == false)
		{
			int bga, bgamin, bak;

			bga = tbl.GetIntValue(0, MapLevel, 7);

			// An active kind 1 lowers the rise by (level+1)*4 and kind 8 by 40: a rise of 50 with
			// a level-2 kind 1 (12) and a kind 8 (40) gives a net of -2.
			bgamin = 0;
			for (int i = 1; i < PlaceCount; i++)
			{
				if (Building[i].GetKind() == -1)
					continue;
				if (Building[i].GetActiveFlag() == false)
					continue;

				switch (Building[i].GetKind())
				{
				case 1:
					bgamin += (Building[i].GetLevel() + 1) * 4;
					break;
				case 8:
					bgamin += 40;
					break;
				}
			}

			bak = DangerousGauage;
			DangerousGauage += bga - bgamin;
			if (DangerousGauage < 0)
				DangerousGauage = 0;
			if (DangerousGauage > DANGEROUS_MAX)
				DangerousGauage = DANGEROUS_MAX;
			
			// Comparing with the previous value makes the warning telop and tutorial 11 fire only
			// on the frame the gauge crosses 500000 upward.
			if (bak < 500000 && DangerousGauage >= 500000)
			{
				Host.GetAchieveTelopControl().AddTelop(16, "村の危険度が警戒域を超えました！", 0.9f, 0.4f, 0.4f);
				Host.TriggerForTutorial(11);
			}
		}
	}

	/**
	 * Starts assaults when one is due or a boss is pending, ends them when every enemy has action
	 * type 4, and keeps one normal assault scheduled. Table 2 row MapLevel gives the next-assault
	 * gap (columns 1-2), the enemy count (columns 3-4) and the boss enemy count (column 5).
	 */
	public void AssaultFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();

		int bne = tbl.GetIntValue(2, MapLevel, 5);
		int min = tbl.GetIntValue(2, MapLevel, 3);
		int max = tbl.GetIntValue(2, MapLevel, 4);

		if (Mode == SECTIONGAME_MODE_NORMAL)
		{
			if (_stopflag == false)
			{
				if ((NextAssaultFrameNo <= FrameNo && NextAssaultFrameNo != -1)
						|| BossAssaultGauage >= 1)
				{
					// Targets are active buildings other than kinds 1, 2 and 8; a pending boss
					// with no targets clears its gauge and no assault starts.
					int bcnt = 0;
					int mcnt;
					int i;
					for (i = 1; i < PlaceCount; i++)
					{
						if (Building[i].GetKind() == -1)
							continue;
						if (Building[i].GetActiveFlag() == false)
							continue;

						switch (Building[i].GetKind())
						{
						case 1:
						case 2:
						case 8:
							break;
						default:
							bcnt++;
							break;
						}
					}

					if (BossAssaultGauage >= 1)
					{
						mcnt = bne;
						if (bcnt == 0)
						{
							BossAssaultGauage = 0;
						}
					}
					else
					{
						// A normal enemy count is min plus a draw with bound max-min+1, so min 2
						// and max 4 give 2 to 4 enemies.
						mcnt = min
								+ (int) GetRandomValue(max - min + 1);
					}

					// With zero enemies or no targets nothing starts; a due assault is then
					// rescheduled by the block at the end once FrameNo has passed it.
					if (mcnt == 0)
						;
					else if (bcnt != 0)
					{
						if (BossAssaultGauage >= 1)
						{
							Mode = SECTIONGAME_MODE_BOSSASSAULT;
							Host.GetTelopControl().AddTelop(12);
						}
						else
						{
							Mode = SECTIONGAME_MODE_ASSAULT;
							Host.GetTelopControl().AddTelop(0);
						}

						// Every character in the 500 pool indexes is told that an assault began.
						for (i = 0; i < 500; i++)
						{
							CharBase ch = CharCls.GetCharacter(i);
							if (ch != null)
								ch.EVENT_Assault();
						}

						for (i = 0; i < mcnt; i++)
						{
							CharEnemy ene;

							// regist
							ene = (CharEnemy) CharCls.Register(3);

							// Each enemy picks the no-th target in slot order, and notmp ends as
							// that building's slot.
							int no = (int) GetRandomValue(bcnt);
							int notmp = 0;
							for (int j = 1; j < PlaceCount; j++)
							{
								if (Building[j].GetKind() == -1)
									continue;
								if (Building[j].GetActiveFlag() == false)
									continue;
								switch (Building[j].GetKind())
								{
								case 1:
								case 2:
								case 8:
									break;
								default:
									if (notmp == no)
									{
										notmp = j;
										// The break below only leaves the switch, so setting j to
										// PlaceCount is what ends the slot loop.
										j = PlaceCount;
										break;
									}
									notmp++;
									break;
								}
							}

							// The enemy type comes from a draw with bound 12, and i is passed as
							// the enemy's index.
							ene.Initialize((int) GetRandomValue(12), notmp, i);
						}
					}
				}
			}
		}

		if (Mode == SECTIONGAME_MODE_ASSAULT || Mode == SECTIONGAME_MODE_BOSSASSAULT)
		{
			boolean flg = true;
			CharEnemy enemy;

			// With no kind-3 enemies left, flg stays true and the assault ends at once.
			int ecnt = CharCls.GetActiveCountByKind(3);
			int i;
			for (i = 0; i < ecnt; i++)
			{
				enemy = (CharEnemy) CharCls.GetCharacterByKind(3, i);
				if (enemy.GetActionType() == 4)
				{
				}
				else
				{
					// still alive
					flg = false;
				}
			}

			if (flg)
			{
				for (i = 0; i < 500; i++)
				{
					CharBase ch = CharCls.GetCharacter(i);
					if (ch != null)
						ch.EVENT_AssaultFinish();
				}

				Host.GetTelopControl().AddTelop(1);
				// Clearing the schedule here lets the block below reschedule in this same call,
				// since Mode returns to normal first.
				NextAssaultFrameNo = -1;
				if (Mode == SECTIONGAME_MODE_BOSSASSAULT)
				{
					BossAssaultGauage = 0;
					Host.GetGameControl().GetAchieveControl().Register(1800, 1);
					// Beating the boss assault maxes danger; the addition is clamped to
					// DANGEROUS_MAX.
					Host.GetGameControl().AddDangerousGauage(1000000);
					Host.GetAchieveTelopControl().AddTelop(101, "村の危険度が【危険】になりました", 0.9f, 0.4f, 0.4f);

					
					Host.TriggerForTutorial(15);
				}
				else
				{
					Host.TriggerForTutorial(14);
				}
				Mode = SECTIONGAME_MODE_NORMAL;
			}
		}

		// A fresh due frame is set when none is scheduled or the old one has passed; a min of 0
		// leaves -1, so no normal assault is scheduled at that map level.
		if (Mode == SECTIONGAME_MODE_NORMAL)
		{
			boolean flg = false;
			if (NextAssaultFrameNo == -1 || NextAssaultFrameNo < FrameNo)
			{
				flg = true;
			}

			if (flg)
			{
				NextAssaultFrameNo = -1;
				min = tbl.GetIntValue(2, MapLevel, 1);
				max = tbl.GetIntValue(2, MapLevel, 2);
				if (min != 0)
					NextAssaultFrameNo = FrameNo + min
							+ GetRandomValue(max - min + 1);
			}
		}
	}

	/**
	 * Spawns a thief when its due frame arrives, then schedules the next one from table 1 row
	 * MapLevel, but only from PlayerLevel 8 upward.
	 */
	public void ThiefFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();

		if (NextThiefFrameNo <= FrameNo && NextThiefFrameNo != -1)
		{
			CharThief thf;

			int bcnt = 0;
			int i;
			// Unlike assaults, the thief target count takes every slot up to MAX_PLACECOUNT whose
			// kind is not -1, 1 or 2, whether or not it is active or below PlaceCount.
			for (i = 1; i < MAX_PLACECOUNT; i++)
			{
				if (Building[i].GetKind() != -1
						&& Building[i].GetKind() != 2
						&& Building[i].GetKind() != 1)
					bcnt++;
			}

			if (bcnt != 0)
			{
				// regist
				thf = (CharThief) CharCls.Register(4);

					int no = (int) GetRandomValue(bcnt);
					int notmp = 0;
					for (int j = 1; j < MAX_PLACECOUNT; j++)
					{
						if (Building[j].GetKind() != -1
								&& Building[j].GetKind() != 2
								&& Building[j].GetKind() != 1)
						{
							if (notmp == no)
							{
								notmp = j;
								break;
							}
							notmp++;
						}
					}
					
					// A draw with bound 26 is passed to the thief as its first place; notmp is the
					// target slot found as in the assault pick.
					int place = (int) GetRandomValue(MAX_PLACECOUNT-1);
					
					thf.Initialize(0, place, notmp);
					NextThiefFrameNo = -1;
			}
		}

		// Below player level 8 the schedule stays at -1, so thieves never appear.
		if ((NextThiefFrameNo == -1 || NextThiefFrameNo < FrameNo) && PlayerLevel >= 8)
		{
			NextThiefFrameNo = -1;
			int min = tbl.GetIntValue(1, MapLevel, 1);
			int max = tbl.GetIntValue(1, MapLevel, 2);
			if (min != 0)
				NextThiefFrameNo = FrameNo + min + GetRandomValue(max - min + 1);
		}
	}

	/**
	 * Litter spawner on a relative countdown: at -2 it only schedules, at 0 it spawns and
	 * reschedules, and otherwise it counts down on unstopped frames. Table 4 row MapLevel gives
	 * the gap (columns 1-2), the active cap (column 3) and the value passed to Initialize (column
	 * 4).
	 */
	public void GarbageFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();

		if (NextGarbageFrameCount == 0 || NextGarbageFrameCount == -2)
		{
				// The -2 state set by ChangeMapLevel skips spawning so the first litter waits a
				// full gap on a new map.
				if (NextGarbageFrameCount != -2)
				{
					int max = tbl.GetIntValue(4, MapLevel, 3);
					int tm = tbl.GetIntValue(4, MapLevel, 4);
					
					// Spawns only while the active kind-7 count differs from the cap.
					if (CharCls.GetActiveCountByKind(7) != max)
					{
						CharGarbage gbg;
						gbg = (CharGarbage) CharCls.Register(7);
						gbg.Initialize(tm);
						// The position is a random free city cell written into WorkVec[0]; if none
						// is free, WorkVec[0] keeps its previous value.
						SearchCityRandomPoint(WorkVec[0]);
						gbg.SetPosition(WorkVec[0].X, WorkVec[0].Y);
					}
				}
				
				// frames until the next one appears
				int min = tbl.GetIntValue(4, MapLevel, 1);
				int max = tbl.GetIntValue(4, MapLevel, 2);
				// A min of 0 sets -1, which stops this spawner until ChangeMapLevel or
				// ResetEventTime sets it again.
				if (min != 0)
					NextGarbageFrameCount = min + GetRandomValue(max - min + 1);
				else
					NextGarbageFrameCount = -1;

		}
		else if (NextGarbageFrameCount != -1 && !_stopflag)
		{
			// Counting down only when not stopped keeps paused time from bringing the next spawn
			// closer.
			NextGarbageFrameCount -= 1;
		}
	}
	/**
	 * Same countdown scheme as the litter spawner, using table 6, kind-9 characters and tutorial
	 * 18.
	 */
	public void TBoxFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();

		if (NextTBoxFrameCount == 0 || NextTBoxFrameCount == -2)
		{
				if (NextTBoxFrameCount != -2)
				{
					int max = tbl.GetIntValue(6, MapLevel, 3);
					int tm = tbl.GetIntValue(6, MapLevel, 4);
					
					if (CharCls.GetActiveCountByKind(9) != max)
					{
						CharTBox gbg;
						gbg = (CharTBox) CharCls.Register(9);
						gbg.Initialize(tm);
						SearchCityRandomPoint(WorkVec[0]);
						gbg.SetPosition(WorkVec[0].X, WorkVec[0].Y);
						Host.TriggerForTutorial(18);
					}
				}
				
				// frames until the next one appears
				int min = tbl.GetIntValue(6, MapLevel, 1);
				int max = tbl.GetIntValue(6, MapLevel, 2);
				if (min != 0)
					NextTBoxFrameCount = min + GetRandomValue(max - min + 1);
				else
					NextTBoxFrameCount = -1;

		}
		else if (NextTBoxFrameCount != -1 && !_stopflag)
		{
			NextTBoxFrameCount -= 1;
		}
	}
	/**
	 * Same countdown scheme as the litter spawner, using table 5, kind-8 characters, tutorial 18's
	 * neighbour 19 and a vibration on each spawn.
	 */
	public void BombFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();

		if (NextBombFrameCount == 0 || NextBombFrameCount == -2)
		{
				if (NextBombFrameCount != -2)
				{
					int max = tbl.GetIntValue(5, MapLevel, 3);
					int tm = tbl.GetIntValue(5, MapLevel, 4);
					
					if (CharCls.GetActiveCountByKind(8) != max)
					{
						CharBomb gbg;
						gbg = (CharBomb) CharCls.Register(8);
						gbg.Initialize(tm);
						SearchCityRandomPoint(WorkVec[0]);
						gbg.SetPosition(WorkVec[0].X, WorkVec[0].Y);
						Host.TriggerForTutorial(19);
						Host.GetViewCls().startBombVibration();
					}
				}
				
				// frames until the next one appears
				int min = tbl.GetIntValue(5, MapLevel, 1);
				int max = tbl.GetIntValue(5, MapLevel, 2);
				if (min != 0)
					NextBombFrameCount = min + GetRandomValue(max - min + 1);
				else
					NextBombFrameCount = -1;

		}
		else if (NextBombFrameCount != -1 && !_stopflag)
		{
			NextBombFrameCount -= 1;
		}
	}
	public void SerifFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		if (_stopflag == false)
		{
			String serif = SerifManagerCls.FrameFunction(PlayerLevel, MapLevel);
			// An empty string from the speech manager means there is nothing to say this frame.
			if (!serif.equals(""))
			{
				Host.GetSerifControl().AddSerif(serif);
			}
		}
	}
	public void EventItemFrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{

	}

	public int GetPlaceCount()
	{
		return PlaceCount;
	}

	/**
	 * With FrameNo 30000 the cycle position is 12000, so day; with 33000 it is 15000, so night.
	 */
	public int CheckHourMode()
	{
		if (FrameNo % 18000 < 14400)
		{
			return HOURMODE_DAY;
		}
		else
		{
			return HOURMODE_NIGHT;
		}
	}

	public int GetSlayeredBossLevel()
	{
		return SlayeredBossLevel;
	}

	public void SetSlayeredBossLevel(int _level)
	{
		SlayeredBossLevel = _level;
	}
	
	/**
	 * Sets the kind's bit; a speed kind restarts its countdown at 3600 rather than adding to what
	 * is left.
	 */
	public void AddEffectiveItem(int _kind)
	{
		EffectiveItemKind |= _kind;
		switch (_kind)
		{
		case ITEMKIND_BRAVER_SPEED:
			EffectiveItemFrameCountBSP = ITEMFRAMECOUNT_BRAVER_SPEED;
			break;
		case ITEMKIND_SOLDIER_SPEED:
			EffectiveItemFrameCountSSP = ITEMFRAMECOUNT_SOLDIER_SPEED;
			break;
		}
	}

	/**
	 * Counts the speed items down whatever _stopflag is, and clears each bit when its counter
	 * reaches 0.
	 */
	public void EffectiveItemFrameFunction(boolean _stopflag)
	{
		if (CheckEffectiveItem(ITEMKIND_BRAVER_SPEED))
		{
			if (EffectiveItemFrameCountBSP != 0)
			{
				EffectiveItemFrameCountBSP--;
			}
			if (EffectiveItemFrameCountBSP == 0)
			{
				RemoveEffectiveItem(ITEMKIND_BRAVER_SPEED);
			}
		}
		if (CheckEffectiveItem(ITEMKIND_SOLDIER_SPEED))
		{
			if (EffectiveItemFrameCountSSP != 0)
			{
				EffectiveItemFrameCountSSP--;
			}
			if (EffectiveItemFrameCountSSP == 0)
			{
				RemoveEffectiveItem(ITEMKIND_SOLDIER_SPEED);
			}
		}
	}

	public boolean CheckEffectiveItem(int _kind)
	{
		// A mask with several bits is true if any one of them is set.
		return (EffectiveItemKind & _kind) != 0 ? true : false;
	}

	public void RemoveEffectiveItem(int _kind)
	{
		if ((EffectiveItemKind & _kind) != 0)
		{
			EffectiveItemKind &= ~_kind;
		}
	}

	public int GetEffectiveItemCount()
	{
		int cnt = 0;
		if ((EffectiveItemKind & ITEMKIND_BRAVER_SPEED) != 0)
			cnt++;
		if ((EffectiveItemKind & ITEMKIND_SOLDIER_SPEED) != 0)
			cnt++;
		if ((EffectiveItemKind & ITEMKIND_BLOCK_THIEF) != 0)
			cnt++;
		if ((EffectiveItemKind & ITEMKIND_BLOCK_MONSTER) != 0)
			cnt++;
		return cnt;
	}

	/**
	 * Applies a pending ad boost once: the whole flag word is cleared before acting, so each
	 * effective flag is consumed by one call.
	 */
	public void AdPowerFunction()
	{
		if ((AdPowerFlags & ADPOWER_MODEAND) == ADPOWER_MODE_EFFECTIVE)
		{
			long type = AdPowerFlags & ADPOWER_TYPEAND;
			long param = AdPowerFlags & ADPOWER_PARAMAND;
			AdPowerFlags = ADPOWER_MODE_NONE;
			if (type == ADPOWER_TYPE_CONSTRUCT)
			{
				// shorten the construction time of the building in param
				GameBuilding bld = Host.GetGameControl().GetBuilding((int)param);
				if (bld.GetConstructionTimer() > 30)
				{
					GetAchieveControl().Register(1720, 1);
					// The building's stored reduction is subtracted with a floor of 30: a timer of
					// 500 with a reduction of 200 becomes 300, and a timer of 100 becomes 30; the
					// reduction is then zeroed.
					long cont = bld.GetConstructionTimer() -bld.GetShortConstruction();
					if (cont < 30)
						cont = 30;
					if (bld.GetConstructionTimer() > cont)
						bld.SetConstructionTimer(cont);
					bld.SetShortConstruction(0);
					Host.GetAchieveTelopControl().AddTelop(17, "工事時間が短縮されました！", 1.0f, 1.0f, 1.0f);
				}
			}
		}
	}
	
	public void FrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag)
	{
		// Soldiers, thieves and assaults run before visitors, so an assault started this frame
		// already stops arrivals in the same frame.
		SoldierFrameFunction(_vsb, _stopflag);
		ThiefFrameFunction(_vsb, _stopflag);
		AssaultFrameFunction(_vsb, _stopflag);

		DangerousFrameFunction(_vsb, _stopflag);
		PeopleFrameFunction(_vsb, _stopflag);
		EventItemFrameFunction(_vsb, _stopflag);
		GarbageFrameFunction(_vsb, _stopflag);
		TBoxFrameFunction(_vsb, _stopflag);
		BombFrameFunction(_vsb, _stopflag);
		SerifFrameFunction(_vsb, _stopflag);
		EffectiveItemFrameFunction(_stopflag);

		// Everything below, including the clock, runs only on unstopped frames.
		if (_stopflag == false)
		{
			if (Host.GetGameControl().KingFrameCount != 0)
			{
				Host.GetGameControl().KingFrameCount--;
			}
			
			// Day and week are sampled before and after the increment to detect boundaries:
			// FrameNo 62999 to 63000 moves day 6 to 7 and week 0 to 1.
			int datetmp = GetDay();
			int weektmp = GetWeek();
			
			FrameNo += 1;
			if (CheckHourMode() != HourMode)
				ChangeHourMode(CheckHourMode());

			// The popup checks use the new FrameNo.
			if (FrameNo % PLEASE_INTERVAL == PLEASE_INTERVAL-1)
			{
				Host.HelpPopupCls.AddPopup(0, 301);
			}
			if (FrameNo % RATING_INTERVAL == RATING_INTERVAL-1)
			{
				if (!RatingAlreadyFlag)
				{
					Host.HelpPopupCls.AddPopup(0, 300);
				}
			}
			
			int datetmp1 = GetDay();
			int weektmp1 = GetWeek();
			
			// A week change also counts as a day change but shows popup 400 in place of the
			// day-change telop.
			if (weektmp1 != weektmp)
			{
				ReportCls.DayShift();
				Host.TriggerForTutorial(16);
				Host.HelpPopupCls.AddPopup(1, 400);
				
				Host.GetBraverControl().ChangeNextArenaEnemy();
			}
			else if (datetmp1 != datetmp)
			{
				// On any day boundary the report shifts one day, tutorial 16 fires and the next
				// arena enemy is changed.
				ReportCls.DayShift();
				Host.GetAchieveTelopControl().AddTelop(17, "日が変わりました", 0.9f, 0.9f, 0.9f);
				Host.TriggerForTutorial(16);
				
				Host.GetBraverControl().ChangeNextArenaEnemy();
			}
		}
	}

	public void SetGold(long _gold)
	{
		Gold = _gold;
	}

	/**
	 * Returns false and leaves Gold unchanged when the balance is short.
	 */
	public boolean SubGold(long _gold)
	{
		if (Gold < _gold)
		{
			return false;
		}
		Gold -= _gold;
		return true;
	}

	public void AddGold(long _gold)
	{
		AddGold(_gold, true);
	}

	/**
	 * Gains are capped at MAX_GOLD, and the report receives the actual change: 99999990 plus 20
	 * reports 9.
	 */
	public void AddGold(long _gold, boolean _addreport)
	{
		long gback = Gold;
		if (Gold + _gold > MAX_GOLD)
			Gold = MAX_GOLD;
		else
			Gold += _gold;
		
		if (_gold > 0)
		{
			Host.TriggerForTutorial(8, (int)_gold);
		}

		// Passing false keeps bank, lottery and casino payouts out of the report.
		if (_addreport)
			ReportCls.Register(101, (int)(Gold - gback));
	}

	/**
	 * Returns true unless the map is already at level 7; with _gold it also deducts the table-0
	 * column 1 cost for the current level through SubGold, which leaves Gold unchanged if the
	 * balance is short.
	 */
	public boolean CheckEnableMapLevelUp(boolean _gold)
	{
		boolean result = false;

		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();

		if (MapLevel + 1 != MAX_MAPLEVEL)
		{
			if (_gold)
			{
				int gold = tbl.GetIntValue(0, GetMapLevel(), 1);
				SubGold(gold);
			}
			result = true;
		}
		return result;
	}

	/**
	 * Charges the cost of the current level, rebuilds the map one level up, then announces store
	 * items that became available; the top-level check belongs to CheckEnableMapLevelUp.
	 */
	public boolean MapLevelUp()
	{
		boolean result = false;

		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();
		int gold = tbl.GetIntValue(0, GetMapLevel(), 1);
		SubGold(gold);
		ChangeMapLevel(MapLevel + 1);
		result = true;
		
		// Runs after ChangeMapLevel so that MapLevel already holds the new level that
		// CheckAndDisplayTelop steps back from.
		CheckAndDisplayTelop(CHECKTELOP_MAPLVUP, -1);
		Host.GetViewCls().playSound(20);
		
		return result;
	}

	/**
	 * Returns -1 at the top level and also when _gold is false; otherwise it returns the table-10
	 * column 2 cost for the next level.
	 */
	public int CheckEnablePlayerLevelUp(boolean _gold)
	{
		BELNONIA_PARAMTABLE tbl = Host.GetTableControl();
		int gold = -1;
		if (PlayerLevel + 1 == MAX_PLAYERLEVEL)
		{
			gold = -1;
		}
		else
		{
			if (_gold)
			{
				gold = tbl.GetIntValue(10, PlayerLevel, 2);
			}
		}

		return gold;
	}

	public boolean PlayerLevelUp()
	{
		boolean result = false;

		if (PlayerLevel + 1 == MAX_PLAYERLEVEL)
		{
		}
		else
		{
			result = true;
			PlayerLevel++;

			// Achievement 100 receives the displayed level, PlayerLevel+1.
			AchieveCls.Register(100, PlayerLevel + 1);
		}

		return result;
	}

	/**
	 * Reschedules all five events from the current map level's tables; unlike the frame steps, a
	 * min of 0 leaves the old value in place.
	 */
	public void ResetEventTime()
	{
		int min, max;

		min = Host.GetTableControl().GetIntValue(2, MapLevel, 1);
		max = Host.GetTableControl().GetIntValue(2, MapLevel, 2);
		if (min != 0)
			NextAssaultFrameNo = FrameNo + min
					+ GetRandomValue(max - min + 1);

		// Thieves stay off below player level 8.
		if (PlayerLevel < 8)
		{
			NextThiefFrameNo = -1;
		}
		else
		{
			min = Host.GetTableControl().GetIntValue(1, MapLevel, 1);
			max = Host.GetTableControl().GetIntValue(1, MapLevel, 2);
			if (min != 0)
				NextThiefFrameNo = FrameNo + min + GetRandomValue(max - min + 1);
		}

		min = Host.GetTableControl().GetIntValue(4, MapLevel, 1);
		max = Host.GetTableControl().GetIntValue(4, MapLevel, 2);
		if (min != 0)
			NextGarbageFrameCount = min + GetRandomValue(max - min + 1);
		
		min = Host.GetTableControl().GetIntValue(5, MapLevel, 1);
		max = Host.GetTableControl().GetIntValue(5, MapLevel, 2);
		if (min != 0)
			NextBombFrameCount = min + GetRandomValue(max - min + 1);
		
		min = Host.GetTableControl().GetIntValue(6, MapLevel, 1);
		max = Host.GetTableControl().GetIntValue(6, MapLevel, 2);
		if (min != 0)
			NextTBoxFrameCount = min + GetRandomValue(max - min + 1);
	}

	public void ChangeHourMode(int _mode)
	{
		HourMode = _mode;
	}

	public int GetHourMode()
	{
		return HourMode;
	}

	/**
	 * Rebuilds the session on map level _lv: clears characters, lays out slots and areas from the
	 * map, resets the castle, re-creates the fixed characters and puts the spawners into their
	 * setup state. Building kinds in slots below the new PlaceCount are kept.
	 */
	public boolean ChangeMapLevel(int _lv)
	{
		MapParameter mparam = Host.GetMapLayer(_lv);
		int i = MapLevel;
		// Called before MapLevel changes, so it receives the old and the new level.
		Host.SetInterruptMapNo(MapLevel, _lv);
		
		MapLevel = _lv;
		Mode = SECTIONGAME_MODE_NORMAL;

		Host.SetCursorPlaceNo(-1);
		// fever
		Host.GameFeverCls.AbortFever();

		// Characters are cleared before the braver, ships and king are registered below.
		CharCls.Clear();

		// building positions from the map
		DWM_GPOS2 ppos;
		ppos = mparam.GetPoint("CASTLE");
		Building[0].SetBlockPos(ppos);
		ppos = mparam.GetPoint("CASTLE_ENT");
		CastleEntrance.Copy(ppos);

		int idx;
		// PLACE00 maps to slot 1 and the loop stops at the first missing point: PLACE00..PLACE11
		// give a PlaceCount of 13.
		for (idx = 1; idx < MAX_PLACECOUNT; idx++)
		{
			ppos = mparam.GetPoint("PLACE" + String.format("%1$02d", idx-1));
			if (ppos == null)
				break;
			Building[idx].SetBlockPos(ppos);
		}
		PlaceCount = idx;

		StartLPointCount = 0;
		// Start points must be numbered without gaps, since counting stops at the first missing
		// name.
		while (mparam.GetPoint("START_L" + String.format("%1$02d", StartLPointCount)) != null)
		{
			StartLPointCount += 1;
		}
		StartRPointCount = 0;
		while (mparam.GetPoint("START_R" + String.format("%1$02d", StartRPointCount)) != null)
		{
			StartRPointCount += 1;
		}
		
		CityArea.Copy(mparam.GetArea("CITYAREA"));
		GateArea.Copy(mparam.GetArea("GATE"));

		// The castle always occupies slot 0, with kind 0 and a level equal to the map level.
		Building[0].SetKind(0);
		Building[0].SetLevel(_lv);
		Building[0].SetPeopleCount(0);
		Building[0].SetActiveFlag(true);

		// Slots beyond the new layout are cleared, and every slot's visitor count starts at 0.
		for (idx = PlaceCount; idx < MAX_PLACECOUNT; idx++)
		{
			Building[idx].Clear();
		}
		for (idx = 1; idx < MAX_PLACECOUNT; idx++)
		{
			Building[idx].SetPeopleCount(0);
		}

		CharBraver braver;
		braver = (CharBraver) CharCls.Register(0);
		braver.Initialize();
		
		// Death state is kept in PlayerDeadFlag, so it survives the rebuild of the braver.
		braver.SetDeadFlag(PlayerDeadFlag);
		
		braver.StartingAction();
		
		CharShip ship;
		ship = (CharShip) CharCls.Register(5);
		ship.Initialize();
		// Both ships are always registered; the flags only choose between idle and disabled.
		if (ShipFlag)
			ship.DoIdle();
		else
			ship.Disable();

		CharAirShip aship;
		aship = (CharAirShip) CharCls.Register(6);
		aship.Initialize();
		if (AirShipFlag)
			aship.DoIdle();
		else
			aship.Disable();

		// While the king boost runs, a king in action 2 is told to search again, and a new king is
		// registered if none exists.
		if (KingFrameCount != 0)
		{
			int cnt = GetCharControl().GetActiveCountByKind(10);
			int idx2;
			for (idx2 = 0; idx2 < cnt; idx2++)
			{
				CharKing king = (CharKing)GetCharControl().GetCharacterByKind(10, idx2);
				if (king.GetActionType() == 2)
				{
					king.RegretAndSearchNext(-1);
					break;
				}
			}
			if (cnt == 0)
			{
				CharKing king = (CharKing) GetCharControl().Register(10);
				king.Initialize();
			}
		}
		
		// -2 makes each spawner schedule its first gap instead of spawning at once.
		NextGarbageFrameCount = -2;
		NextTBoxFrameCount = -2;
		NextBombFrameCount = -2;
		Host.GetIndependentActionControl().Clear();
		
		return true;
	}

	/**
	 * Draws over the left and right start points together: with 3 left and 2 right points, a draw
	 * of 4 returns START_R01.
	 */
	public DWM_GPOS2 GetRandomStartPos()
	{
		int cnt = StartLPointCount + StartRPointCount;
		MapParameter mparam = Host.GetMapLayer(-1);
		// pick a start point at random
		int rnd = (int)Host.GetGameControl().GetRandomValue(cnt);
		int no;
		DWM_GPOS2 gpos;
		if (rnd < StartLPointCount)
		{
			no = rnd;
			gpos = mparam.GetPoint("START_L"
					+ String.format("%1$02d", no));
		}
		else
		{
			no = rnd - StartLPointCount;
			gpos = mparam.GetPoint("START_R"
					+ String.format("%1$02d", no));
		}
		return gpos;
	}

	public DWM_GPOS2 GetPoint(String _keyname)
	{
		MapParameter mparam = Host.GetMapLayer(-1);
		return mparam.GetPoint(_keyname);
	}

	public DWM_GPOS2 GetAirPortCoordinate()
	{
		return Host.GetMapLayer(MapLevel).GetPoint("AIRPORT");
	}

	public void RemoveAllBuilding()
	{
		for (int idx = 0; idx < MAX_PLACECOUNT; idx++)
		{
			Building[idx].Clear();
		}
	}

	public DWM_GPOS2 GetPortCoordinate()
	{
		return Host.GetMapLayer(MapLevel).GetPoint("PORT");
	}

	public DWM_GPOS2 GetPortRetCoordinate()
	{
		return Host.GetMapLayer(MapLevel).GetPoint("PORT_RET");
	}

	public DWM_GPOS2 GetPortGoCoordinate()
	{
		return Host.GetMapLayer(MapLevel).GetPoint("PORT_GO");
	}

	/**
	 * WorkVec[0] receives the block coordinates; the area is half-open, so X must be at least
	 * CityArea.X and below CityArea.X + CityArea.W.
	 */
	public boolean CheckCityArea(float _x, float _y)
	{
		GCalc.CalcBlockCoordinate(_x, _y, WorkVec[0]);
		if (WorkVec[0].X < CityArea.X)
			return false;
		if (WorkVec[0].Y < CityArea.Y)
			return false;
		if (WorkVec[0].X >= CityArea.X + CityArea.W)
			return false;
		if (WorkVec[0].Y >= CityArea.Y + CityArea.H)
			return false;
		return true;
	}

	public boolean CheckGateArea(float _x, float _y)
	{
		GCalc.CalcBlockCoordinate(_x, _y, WorkVec[0]);
		if (WorkVec[0].X < GateArea.X)
			return false;
		if (WorkVec[0].Y < GateArea.Y)
			return false;
		if (WorkVec[0].X >= GateArea.X + GateArea.W)
			return false;
		if (WorkVec[0].Y >= GateArea.Y + GateArea.H)
			return false;
		return true;
	}

	public boolean SearchCityRandomPoint(DWM_GPOS2 _pos)
	{
		return SearchCityRandomPoint(_pos, -1, -1, -1, -1, -1, -1);
	}
	public boolean SearchCityRandomPoint(DWM_GPOS2 _pos, int _ex, int _ey)
	{
		return SearchCityRandomPoint(_pos, -1, -1, -1, -1, _ex, _ey);
	}

	/**
	 * Picks a uniformly random cell whose map value is 0 inside the city area, optionally narrowed
	 * to the square _px±_w by _py±_h, and never the cell (_ex,_ey). Two passes count the free
	 * cells and then walk to the drawn one.
	 */
	public boolean SearchCityRandomPoint(DWM_GPOS2 _pos, int _px, int _py,
			int _w, int _h, int _ex, int _ey)
	{
		int x0, y0, x1, y1;
		MapParameter mparam = Host.GetMapLayer(MapLevel);

		x0 = (int) CityArea.X;
		y0 = (int) CityArea.Y;
		x1 = (int) (CityArea.X + CityArea.W - 1);
		y1 = (int) (CityArea.Y + CityArea.H - 1);
		// The square is clipped to the city: a city spanning x 10..19 with _px 8 and _w 3 leaves x
		// 10..11; no overlap returns false.
		if (_px != -1)
		{
			int w, h;
			int maxX, maxY, minX, minY;
			w = _w;
			h = _h;
			maxX = _px + w;
			maxY = _py + h;
			minX = _px - w;
			minY = _py - h;

			if (minX > x1)
				return false;
			if (minY > y1)
				return false;
			if (maxX < x0)
				return false;
			if (maxY < y0)
				return false;

			if (minX > x0)
				x0 = minX;
			if (minY > y0)
				y0 = minY;
			if (maxX < x1)
				x1 = maxX;
			if (maxY < y1)
				y1 = maxY;
		}

		int i, j;
		int no;
		int cnt = 0;

		// Bounds are inclusive here, because x1 and y1 were set to the last cell rather than one
		// past it.
		for (i = y0; i <= y1; i++)
		{
			for (j = x0; j <= x1; j++)
			{
				if (i == _ey && j == _ex)
					continue;
				if (mparam.GetMap(j, i) == 0)
				{
					cnt++;
				}
			}
		}

		no = (int) GetRandomValue(cnt);
		cnt = 0;
		for (i = y0; i <= y1; i++)
		{
			for (j = x0; j <= x1; j++)
			{
				if (i == _ey && j == _ex)
					continue;
				if (mparam.GetMap(j, i) == 0)
				{
					if (cnt == no)
					{
						_pos.X = j;
						_pos.Y = i;
						return true;
					}

					cnt++;
				}
			}
		}
		// Reached when no free cell exists, leaving _pos untouched.
		return false;
	}

	/**
	 * Writes the session to save<slot>.dat, or s_save<slot>.dat when _shadow is set.
	 */
	public boolean SaveGame(int _slotno, boolean _shadow)
	{
		boolean result = false;
		int flag;

		// The version written last; every field below must keep the order LoadGame reads, and
		// LoadGame's version branches decide which fields older files lack.
		int ver = 20;
		
		String filename;
		if (_shadow)
		{
			filename = "s_save" + _slotno + ".dat";
			if (FilePoint.OpenWriteAppFile(Host.GetViewCls().getContext(), filename) == false)
				return false;
		}
		else
		{
			filename = "save" + _slotno + ".dat";
			if (FilePoint.OpenWriteAppFile(Host.GetViewCls().getContext(), filename) == false)
				return false;
		}

		// Each failed write returns false, and the finally block then closes the file, leaving the
		// -1 marker at the start so that loaders treat the file as incomplete.
		try
		{
		// placeholder; replaced by the version once everything has been written
		if (FilePoint.WriteInt(-1) == false)
			return false;
		
		// gold
		if (FilePoint.WriteLong(Gold) == false)
			return false;

		// map level
		if (FilePoint.WriteInt(MapLevel) == false)
			return false;

		// elapsed frames
		if (FilePoint.WriteLong(FrameNo) == false)
			return false;
		if (FilePoint.WriteLong(NextAssaultFrameNo) == false)
			return false;
		if (FilePoint.WriteLong(NextThiefFrameNo) == false)
			return false;

		if (FilePoint.WriteInt(PlayerLevel) == false)
			return false;
		if (FilePoint.WriteInt(SlayeredBossLevel) == false)
			return false;
		if (FilePoint.WriteInt(ReportCls.GetPastDays()) == false)
			return false;
		if (FilePoint.WriteInt(BossAssaultGauage) == false)
			return false;

		if (FilePoint.WriteInt(DangerousGauage) == false)
			return false;

		if (FilePoint.WriteInt(Experience) == false)
			return false;

		if (FilePoint.WriteInt(FeverGauage) == false)
			return false;
		if (FilePoint.WriteLong(GameUUIDLow) == false)
			return false;
		if (FilePoint.WriteLong(GameUUIDHigh) == false)
			return false;
		
		if (FilePoint.WriteLong(StartTime) == false)
			return false;

		if (FilePoint.WriteLong(BankFinishMilsec) == false)
			return false;

		if (FilePoint.WriteInt(BankSourceGold) == false)
			return false;
		if (FilePoint.WriteInt(BankDstGold) == false)
			return false;

		if (FilePoint.WriteLong(TreasureLotMilsec) == false)
			return false;
		if (FilePoint.WriteInt(TreasureLotResult) == false)
			return false;
		if (FilePoint.WriteInt(TreasureLotGold) == false)
			return false;

		if (FilePoint.WriteInt(Host.GetBraverControl().GetEnemyNo(0)) == false)
			return false;
		
		if (FilePoint.WriteInt(Host.GetBraverControl().GetEnemyNo(1)) == false)
			return false;
		if (FilePoint.WriteInt(Host.GetBraverControl().GetNextOds()) == false)
			return false;

		if (FilePoint.WriteInt(SerifManagerCls.GetMaxTutorialNo()) == false)
			return false;
		

		if (FilePoint.WriteLong(AdPowerFlags) == false)
			return false;
		
		// flags
		if (PlayerDeadFlag)
			flag = 1;
		else
			flag = 0;
		if (FilePoint.WriteInt(flag) == false)
			return false;

		if (ShipFlag)
			flag = 1;
		else
			flag = 0;
		if (FilePoint.WriteInt(flag) == false)
			return false;

		if (AirShipFlag)
			flag = 1;
		else
			flag = 0;
		if (FilePoint.WriteInt(flag) == false)
			return false;

		if (AlreadyCreateMyPage)
			flag = 1;
		else
			flag = 0;
		if (FilePoint.WriteInt(flag) == false)
			return false;

		// The slot count is written, but LoadGame reads it only to keep its position and always
		// loops MAX_PLACECOUNT times.
		if (FilePoint.WriteInt(MAX_PLACECOUNT) == false)
			return false;
		for (int idx = 0; idx < MAX_PLACECOUNT; idx++)
		{
			GameBuilding bld = GetBuilding(idx);
			if (FilePoint.WriteInt(bld.GetKind()) == false)
				return false;
			if (FilePoint.WriteInt(bld.GetLevel()) == false)
				return false;
			if (FilePoint.WriteLong(bld.GetConstructionTimer()) == false)
				return false;
			if (FilePoint.WriteLong(bld.GetShortConstruction()) == false)
				return false;
			
			if (bld.GetLvUpFlag())
				flag = 1;
			else
				flag = 0;
			if (FilePoint.WriteInt(flag) == false)
				return false;
			if (bld.GetMoveFlag())
				flag = 1;
			else
				flag = 0;
			if (FilePoint.WriteInt(flag) == false)
				return false;

			if (FilePoint.WriteInt(bld.GetExLevel()) == false)
				return false;
			if (bld.GetExLvUpFlag())
				flag = 1;
			else
				flag = 0;
			if (FilePoint.WriteInt(flag) == false)
				return false;
		}

		// owned equipment
		for (int i = 0; i < 4; i++)
		{
			// Each kind is written as exactly 16 ints.
			if (FilePoint.WriteInts(EquipList[i], EQUIPKIND_COUNT) == false)
			{
				return false;
			}
		}
		
		if (FilePoint.WriteInts(TutorialFlag, MAX_TUTORIALCOUNT) == false)
			return false;
		
		if (AchieveCls.Write(FilePoint) == false)
		{
			return false;
		}

		// ReportData
		if (FilePoint.WriteInts(ReportCls.GetReportSingleParam(), 100) == false)
			return false;
		// The report holds 100 single values plus 30 arrays of 700 values.
		for (int i = 0; i < 30; i++)
			if (FilePoint.WriteInts(ReportCls.GetReportParam(i), 700) == false)
				return false;
		
		// write the version over the placeholder
		if (FilePoint.Seek(0, 0) == false)
			return false;
		// Written only after every other field succeeded, so the version word doubles as a
		// completion mark.
		if (FilePoint.WriteInt(ver) == false)
			return false;
		FilePoint.Close();

		result = true;
		}
		finally
		{
			// The success path already closed the file above.
			if (!result)
				FilePoint.Close();
		}
		
		return result;
	}

	/**
	 * Builds the slot summary from the file's modification time and its PlayerLevel; returns an
	 * empty string for a missing or incomplete file.
	 */
	public String CheckLoadGame(int _slot, boolean _shadow)
	{
		String filename;
		if (_shadow)
		{
			filename = "s_save" + _slot + ".dat";
			if (FilePoint.OpenReadAppFile(Host.GetViewCls().getContext(), filename) == false)
				return "";
		}
		else
		{
			filename = "save" + _slot + ".dat";
			if (FilePoint.OpenReadAppFile(Host.GetViewCls().getContext(), filename) == false)
				return "";
		}
		
		String s;
		// The path assumes the app file lives directly in the context's files directory.
		String path = Host.GetViewCls().getContext().getFilesDir() + "/" + filename;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
		String lastmod = sdf.format(new File(path).lastModified());
		
		// -1: the save was never completed
		if (FilePoint.ReadInt() == -1)
		{
			s = "";
			FilePoint.Close();
		}
		else
		{
			// Skips gold, map level, frame, assault and thief fields to reach PlayerLevel, so it
			// must follow SaveGame's order.
			FilePoint.ReadLong();
			FilePoint.ReadInt();
			FilePoint.ReadLong();
			FilePoint.ReadLong();
			FilePoint.ReadLong();
			int plv = FilePoint.ReadInt();
			FilePoint.Close();
			s = "最終更新:" + lastmod + " 勇者レベル:" + (plv+1);
		}
		
		return s;
	}
	
	/**
	 * Restores a session written by SaveGame, reading later fields only when the version word is
	 * high enough, and finishes by rebuilding the map at the saved level.
	 */
	public boolean LoadGame(int _slot, boolean _shadow)
	{
		String filename;
		if (_shadow)
		{
			filename = "s_save" + _slot + ".dat";
			if (FilePoint.OpenReadAppFile(Host.GetViewCls().getContext(), filename) == false)
				return false;
		}
		else
		{
			filename = "save" + _slot + ".dat";
			if (FilePoint.OpenReadAppFile(Host.GetViewCls().getContext(), filename) == false)
				return false;
		}
		
		// A -1 version means the save never finished; such files and versions below
		// RELEASE_SAVE_VERSION are closed and refused before any state changes.
		int ext = FilePoint.ReadInt();
		if (ext == -1)
		{
			FilePoint.Close();
			return false;
		}
		if (ext < RELEASE_SAVE_VERSION)
		{
			FilePoint.Close();
			return false;
		}

		// gold
		Gold = FilePoint.ReadLong();

		// map level
		int mlv = FilePoint.ReadInt();

		// elapsed frames
		FrameNo = FilePoint.ReadLong();
		NextAssaultFrameNo = FilePoint.ReadLong();
		// A due frame that already passed is moved to the next frame, so the event fires right
		// after loading rather than being lost.
		if (NextAssaultFrameNo != -1)
		{
			if (FrameNo > NextAssaultFrameNo)
			{
				NextAssaultFrameNo = FrameNo + 1;
			}
		}

		NextThiefFrameNo = FilePoint.ReadLong();
		if (NextThiefFrameNo != -1)
		{
			if (FrameNo > NextThiefFrameNo)
			{
				NextThiefFrameNo = FrameNo + 1;
			}
		}

		if (ext < 12)
		{
			FrameNo /= 2;
			NextThiefFrameNo = FrameNo + 1;
			NextAssaultFrameNo = FrameNo + 1;
		}
		
		// Thieves are switched off again below player level 8.
		PlayerLevel = FilePoint.ReadInt();
		if (PlayerLevel < 8)
		{
			NextThiefFrameNo = -1;
		}
		SlayeredBossLevel = FilePoint.ReadInt();
		int pdays = FilePoint.ReadInt();
		ReportCls.SetPastDays(pdays);
		BossAssaultGauage = FilePoint.ReadInt();
		if (ext >= 7)
			DangerousGauage = FilePoint.ReadInt();

		Experience = FilePoint.ReadInt();
		
		FeverGauage = FilePoint.ReadInt();

		if (ext >= 8)
		{
			GameUUIDLow = FilePoint.ReadLong();
			GameUUIDHigh = FilePoint.ReadLong();
		}

		if (ext >= 9)
		{
			StartTime = FilePoint.ReadLong();
		}
		
		BankFinishMilsec = FilePoint.ReadLong();
		BankSourceGold = FilePoint.ReadInt();
		BankDstGold = FilePoint.ReadInt();
	
		TreasureLotMilsec = FilePoint.ReadLong();
		TreasureLotResult = FilePoint.ReadInt();
		TreasureLotGold = FilePoint.ReadInt();

		if (ext >= 10)
		{
			int no0 = FilePoint.ReadInt();
			int no1 = FilePoint.ReadInt();
			int ods = FilePoint.ReadInt();
			// The saved arena enemies are restored; files older than version 10 get fresh ones
			// instead.
			Host.GetBraverControl().ChangeNextArenaEnemy(no0, no1, ods);
		}
		else
		{
			Host.GetBraverControl().ChangeNextArenaEnemy();
		}

		if (ext >= 6)
		{
			// Speech progress is restored from the saved tutorial number.
			SerifManagerCls.Initialize(FilePoint.ReadInt());
		}
		
		if (ext >= 17)
		{
			AdPowerFlags = FilePoint.ReadLong();
		}
		
		// flags
		if (FilePoint.ReadInt() == 1)
			PlayerDeadFlag = true;
		else
			PlayerDeadFlag = false;

		if (FilePoint.ReadInt() == 1)
			ShipFlag = true;
		else
			ShipFlag = false;
		// Ship and airship flags are dropped on maps below levels 4 and 6, whatever was saved.
		if (mlv < 4)
			ShipFlag = false;

		if (FilePoint.ReadInt() == 1)
			AirShipFlag = true;
		else
			AirShipFlag = false;
		if (mlv < 6)
			AirShipFlag = false;
		
		if (ext >= 19)
		{
			if (FilePoint.ReadInt() == 1)
				AlreadyCreateMyPage = true;
			else
				AlreadyCreateMyPage = false;
		}
		
		// buildings
		int idx;
		// Read only to keep the file position; the loop always reads MAX_PLACECOUNT records.
		int bcnt = FilePoint.ReadInt();
		for (idx = 0; idx < MAX_PLACECOUNT; idx++)
		{
			int kind = FilePoint.ReadInt();
			int lv = FilePoint.ReadInt();
			long ct =0;
			long st = 0;
			boolean mvflg = false;
			boolean lvupflg = false;
			boolean exlvupflg = false;
			
			// Each building record is kind, level, then timer (version 13 on), reduction (18 on),
			// two flags (14 on), extra level (15 on) and extra flag (16 on).
			if (ext >= 13)
			{
				ct = FilePoint.ReadLong();
			}
			if (ext >= 18)
			{
				st = FilePoint.ReadLong();
			}
			
			if (ext >= 14)
			{
				if (FilePoint.ReadInt() == 0)
					lvupflg = false;
				else
					lvupflg = true;

				if (FilePoint.ReadInt() == 0)
					mvflg = false;
				else
					mvflg = true;
			}
			
			int exlv = 0;
			if (ext >= 15)
			{
				exlv = FilePoint.ReadInt();
			}
			
			if (ext >= 16)
			{
				if (FilePoint.ReadInt() == 0)
					exlvupflg = false;
				else
					exlvupflg = true;
			}

			GameBuilding bld = GetBuilding(idx);
			bld.Clear();
			bld.SetKind(kind);
			bld.SetLevel(lv);
			// A zero construction timer means finished, so the building is active.
			if (ct == 0)
				bld.SetActiveFlag(true);
			else
				bld.SetActiveFlag(false);
			
			bld.SetLvUpFlag(lvupflg);
			bld.SetMoveFlag(mvflg);
			bld.SetConstructionTimer(ct);
			bld.SetShortConstruction(st);
			
			bld.SetExLevel(exlv);
			bld.SetExLvUpFlag(exlvupflg);
		}

		// owned equipment
		for (idx = 0; idx < 4; idx++)
		{
			FilePoint.ReadInts(EquipList[idx], EQUIPKIND_COUNT);
		}
		
		FilePoint.ReadInts(TutorialFlag, MAX_TUTORIALCOUNT);
		
		// An achievement read failure closes the file and returns false, while the fields already
		// read stay overwritten.
		if (AchieveCls.Read(FilePoint) == false)
		{
			FilePoint.Close();
			return false;
		}

		// Report
		FilePoint.ReadInts(ReportCls.GetReportSingleParam(), 100);
		// Report sizes match SaveGame: 100 single values and 30 arrays of 700.
		for (idx = 0; idx < 30; idx++)
			FilePoint.ReadInts(ReportCls.GetReportParam(idx), 700);

		FilePoint.Close();

		// Runs after the file is closed, and keeps the loaded building kinds in the slots the map
		// layout uses.
		ChangeMapLevel(mlv);
		// Day is only a starting value; the next unstopped frame calls ChangeHourMode if
		// CheckHourMode disagrees.
		HourMode = HOURMODE_DAY;

		// For version 19 and 20 files, the sales achievement is rebuilt from the report history
		// and achievement 102 is recovered.
		if (ext <= 19)
		{
			int sales = Host.GetGameControl().GetReportControl().GetMaxSalesForRepair();
			Host.GetGameControl().GetAchieveControl().SetRootCurrentValueForRepair(600, sales);
			Host.GetGameControl().GetAchieveControl().Recovery102();
		}
		
		return true;
	}

	public float GetBuildPricePer()
	{
		return 1.0f;
	}

	/**
	 * Returns the first active building of the kind in slot order from 1, or null; the castle slot
	 * is never returned.
	 */
	public GameBuilding GetActiveBuilding(int _kind)
	{
		GameBuilding building;
		int idx;

		for (idx = 1; idx < PlaceCount; idx++)
		{
			if (Building[idx].GetActiveFlag() && Building[idx].GetKind() == _kind)
			{
				building = Building[idx];
				return building;
			}
		}

		return null;
	}

	/**
	 * Returns true when the gauge ends at the cap, which is also the case when it was already
	 * full.
	 */
	public boolean AddFeverGauage(int _value)
	{
		if (Host.GameFeverCls.CheckFever() == true)
		{
			return false;
		}
		// The fever gauge cannot grow while MapLevel is 0 or -1.
		if (GetMapLevel() < 1)
		{
			return false;
		}
		
		FeverGauage += _value;
		if (FeverGauage >= MAX_FEVERGAUAGE)
		{
			FeverGauage = MAX_FEVERGAUAGE;
			return true;
		}
		return false;
	}

	public void AddFeverByType(int _type)
	{
		AddFeverByType(_type, 1);
	}
	/**
	 * Pay, combo and box gains take the table-7 value for MapLevel from columns 1-3, times _count.
	 */
	public void AddFeverByType(int _type, int _count)
	{
		if (Host.GameFeverCls.CheckFever() == true)
		{
			return;
		}
		
		switch (_type)
		{
		case FEVER_TYPE_PAY:
			// At the cap, AddFeverGauage leaves the gauge at MAX_FEVERGAUAGE and the surplus is
			// dropped.
			AddFeverGauage(Host.GetTableControl().GetIntValue(7, MapLevel, 1) *_count);
			break;

		case FEVER_TYPE_COMBOPAY:
			AddFeverGauage(Host.GetTableControl().GetIntValue(7, MapLevel, 2) *_count);
			break;

		case FEVER_TYPE_TBOX:
			AddFeverGauage(Host.GetTableControl().GetIntValue(7, MapLevel, 3) *_count);
			break;
			
		case FEVER_TYPE_CHAIN:
			int i = _count -1;
			// Chains of 60 or more use row 59 of table 103, e.g. 75 -> 59. Unlike the other types,
			// the chain less one selects a row instead of multiplying.
			if (i >= 60)
				i = 59;
			AddFeverGauage(Host.GetTableControl().GetIntValue(103, i, 2));
			break;
		}
	}

	/**
	 * Only a full gauge starts fever; it resets to 0 and counts achievement 1000 and report entry
	 * 2.
	 */
	public void StartFever()
	{
		if (FeverGauage == MAX_FEVERGAUAGE)
		{
			FeverGauage = 0;
			Host.GameFeverCls.StartFever();
			AchieveCls.Register(1000, 1);
			ReportCls.Register(2, 1);
		}
	}

	public void EquipItemBuy(int _kind, int _no)
	{
		EquipList[_kind][_no] = 1;
	}

	/**
	 * Returns the highest owned row index for the kind, or -1 when nothing is owned.
	 */
	public int GetEquipItem(int _kind)
	{
		for (int i = EQUIPKIND_COUNT - 1; i >= 0; i--)
		{
			if (EquipList[_kind][i] != 0)
			{
				return i;
			}
		}
		return -1;
	}

	public boolean CheckEquipItem(int _kind, int _no)
	{
		if (EquipList[_kind][_no] != 0)
		{
			return true;
		}
		return false;
	}

	public void WonBattleVsBoss(int _lv)
	{
		SetSlayeredBossLevel(_lv + 1);
		
		// Sends a game log request in the background with the current session state.
		String param = GardeBexAsyncHttp.makeGameLogString("SLAYBOSS", Host.GetGameControl());
		new GardeBexAsyncHttp(Host.GetViewCls().GetContextCls().getApplicationContext()).execute("GAMELOG", param);
		
		Host.TriggerForTutorial(22, _lv);
	}

	/**
	 * Setting the gauge to 1 makes the next normal-mode AssaultFrameFunction start a boss assault.
	 */
	public void LoseBattleVsBoss(int _lv)
	{
		ChangeBraverDead(true);
		BossAssaultGauage = 1;
	}

	public void LoseBattleVsZako(int _lv)
	{
		ChangeBraverDead(true);
	}

	public void ChangeBraverDead(boolean _deadflg)
	{
		// The braver is the first kind-0 character; PlayerDeadFlag keeps the state so
		// ChangeMapLevel and SaveGame can restore it.
		CharBraver braver = (CharBraver)Host.GetGameControl().GetCharControl().GetCharacterByKind(0, 0);
		if (_deadflg)
		{
			PlayerDeadFlag = true;
			braver.SetDeadFlag(true);
			Host.TriggerForTutorial(12);
		}
		else
		{
			PlayerDeadFlag = false;
			braver.SetDeadFlag(false);
		}
	}

	/**
	 * FrameNo 70000 gives day 7 and week 1.
	 */
	public int GetDay()
	{
		return (int)(FrameNo / (long)DAY_FRAMECOUNT);
	}
	
	public int GetWeek()
	{
		return GetDay() / 7;
	}

	/**
	 * Jumps FrameNo to the start of the next day, for example 20000 to 27000; FrameFunction's
	 * boundary check only sees its own one-frame step, so the report shift and arena change are
	 * done here directly.
	 */
	public void GoToNextDay()
	{
		ReportCls.DayShift();
		
		Host.GetBraverControl().ChangeNextArenaEnemy();
		
		FrameNo = ((FrameNo /(long)DAY_FRAMECOUNT) *(long)DAY_FRAMECOUNT)+(long)DAY_FRAMECOUNT;
	}

	/**
	 * Moves the clock to day 68 and fills report array 1 for those days with the values 10, 11, 12
	 * and so on.
	 */
	public void DebugInit()
	{
		int days = 68;
		FrameNo = DAY_FRAMECOUNT * days;
		ReportCls.SetPastDays(days);
		int[] repo = ReportCls.GetReportParam(1);
		for (int i = 0; i < days; i++)
		{
			repo[i] = i + 10;
		}
	}

	public int GetExperience()
	{
		return Experience;
	}

	/**
	 * Returns the table-10 column 1 need, or -1 at the top level.
	 */
	public int GetNextExperience()
	{
		int need = Host.GetTableControl().GetIntValue(10, PlayerLevel, 1);
		if (PlayerLevel == (MAX_PLAYERLEVEL - 1))
		{
			need = -1;
		}
		return need;
	}

	/**
	 * Returns -2 when no lottery runs, -1 once the reveal time has passed, and otherwise the
	 * milliseconds left.
	 */
	public int GetTreasureLotResultFrameCount()
	{
		long ms = System.currentTimeMillis();
		
		if (TreasureLotMilsec == 0)
		{
			// no lottery running
			return -2;
		}
		else if (ms >= TreasureLotMilsec)
		{
			// finished
			return -1;
		}
		else
		{
			// milliseconds left until the result
			return (int)(TreasureLotMilsec - ms);
		}
	}

	/**
	 * Table 8 row _type gives the price (column 4), the wait in milliseconds (column 5), the win
	 * percent (column 6) and the prize (column 7); the result is drawn now and only revealed
	 * later.
	 */
	public void BuyTreasureLot(int _type)
	{
		SubGold(Host.GetTableControl().GetIntValue(8, _type, 4));
		TreasureLotMilsec = System.currentTimeMillis()
				+ Host.GetTableControl().GetIntValue(8, _type, 5);
		int per = Host.GetTableControl().GetIntValue(8, _type, 6);
		if (RandomCls.Get(100) < per)
		{
			// won
			TreasureLotResult = 1;
			TreasureLotGold = Host.GetTableControl().GetIntValue(8, _type, 7);
		}
		else
		{
			TreasureLotResult = 0;
			TreasureLotGold = 0;
		}
	}
	
	/**
	 * Pays the prize, kept out of the report, and ends the lottery by zeroing its time.
	 */
	public int PayTreasureLot()
	{
		int gold = 0;
		if (TreasureLotResult == 1)
		{
			gold = TreasureLotGold; 
			AddGold(TreasureLotGold, false);
		}
		TreasureLotMilsec = 0;
		return gold;
	}
	
	public int GetTreasureLotGold()
	{
		int gold = 0;
		if (TreasureLotResult == 1)
		{
			gold = TreasureLotGold;
		}
		return gold;
	}

	/**
	 * Same return convention as the lottery: -2 none, -1 finished, otherwise milliseconds left.
	 */
	public int GetBankResultFrameCount()
	{
		long ms = System.currentTimeMillis();
		
		if (BankFinishMilsec == 0)
		{
			// no deposit running
			return -2;
		}
		else if (ms >= BankFinishMilsec)
		{
			// finished
			return -1;
		}
		else
		{
			// milliseconds left until the result
			return (int)(BankFinishMilsec - ms);
		}
	}

	/**
	 * Table 8 row _type gives the deposit (column 1), the wait in milliseconds (column 2) and the
	 * payout (column 3).
	 */
	public void BuyBankGold(int _type)
	{
		BankSourceGold = Host.GetTableControl().GetIntValue(8, _type, 1);
		SubGold(BankSourceGold);
		
		BankDstGold = Host.GetTableControl().GetIntValue(8, _type, 3);
		int time = Host.GetTableControl().GetIntValue(8, _type, 2);
		BankFinishMilsec = System.currentTimeMillis() + time;
	}
	
	/**
	 * A cancel refunds the deposit and otherwise the payout is paid; both end the deposit.
	 */
	public int PayBankGold(boolean _cancel)
	{
		BankFinishMilsec = 0;
		int res;
		if (_cancel)
		{
			AddGold(BankSourceGold, false);
			res = BankSourceGold;
		}
		else
		{
			AddGold(BankDstGold, false);
			res = BankDstGold;
		}
		return res;
	}
	
	public int GetPayBankGold(boolean _cancel)
	{
		return _cancel ? BankSourceGold : BankDstGold;
	}
	
	/**
	 * Table 8 row _type gives the stake (column 8), the win percent (column 9) and the payout
	 * (column 10); a win returns the net gain, so a stake of 100 with a payout of 300 returns 200,
	 * and a loss returns 0.
	 */
	public int ChallangeCasino(int _type)
	{
		int sgold = Host.GetTableControl().GetIntValue(8, _type, 8);
		SubGold(sgold);
		int ogold = Host.GetTableControl().GetIntValue(8, _type, 10);
		
		int per = Host.GetTableControl().GetIntValue(8, _type, 9);
		
		if ((RandomCls.Get(100)) < per)
		{
			AddGold(ogold, false);
			return ogold-sgold;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * FrameNo is far below any current wall-clock millisecond value, so a running deposit reads as
	 * finished; with FrameNo 0 it reads as no deposit at all.
	 */
	public void BankDebug()
	{
		if (BankFinishMilsec != 0)
			BankFinishMilsec = FrameNo;
	}
	public void TreasureLotoDebug()
	{
		if (TreasureLotMilsec != 0)
			TreasureLotMilsec = FrameNo;
	}
	
	/**
	 * Builds tab-separated key and value pairs for the game log.
	 */
	public String makeLogParam()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\tmap_buildings\t");
		// Kind and level pairs of slots 1..PlaceCount-1 are flattened into one comma list, for
		// example 3,1,5,0.
		for (int i = 1; i < PlaceCount; i++)
		{
			sb.append(Building[i].GetKind() + "," + Building[i].GetLevel());
			if (i+1 != PlaceCount)
				sb.append(",");
		}
		
		int weapon = GetEquipItem(GameControl.EQUIP_WEAPON);
		int armor = GetEquipItem(GameControl.EQUIP_ARMOR);
		int magic = GetEquipItem(GameControl.EQUIP_MAGIC);
		int acc = GetEquipItem(GameControl.EQUIP_ACCESSORY);
		sb.append("\titem_equipment\t");
		sb.append(weapon +","+armor+","+magic+","+acc);
		
		if (ShipFlag)
			sb.append("\tlabo_ship\tyes");
		else
			sb.append("\tlabo_ship\tno");
		
		if (AirShipFlag)
			sb.append("\tlabo_airship\tyes");
		else
			sb.append("\tlabo_airship\tno");
		 
		sb.append("\tmax_chain\t" + GetAchieveControl().GetRootCurrentValue(800));
		sb.append("\tmax_sales\t" + GetAchieveControl().GetRootCurrentValue(600));
		
		sb.append(AchieveCls.makeLogParam());
		
		return new String(sb);
	}
	
	/**
	 * Returns true the first time a code is seen and records it both in the map and in the first
	 * empty TutorialFlag entry; later calls return false.
	 */
	public boolean CheckAndSetTutorialAlready(int _code)
	{
		boolean result = true;
		
		if (PopupAlreadyFlags.containsKey(_code))
		{
			result = false;
		}
		else
		{
			int i = 0;
			for (; i < MAX_TUTORIALCOUNT; i++)
			{
				if (TutorialFlag[i] == 0)
					break;
			}
			
			// The 0x10000 bit marks the entry as used, so code 0 is still stored as a nonzero
			// value.
			TutorialFlag[i] = 0x10000 | _code;
			PopupAlreadyFlags.put(_code, true);
		}
		return result;
	}
	
	public boolean CheckTutorialAlready(int _code)
	{
		return PopupAlreadyFlags.containsKey(_code);
	}
	
	/**
	 * Rebuilds the in-memory set from TutorialFlag, for example after LoadGame filled that array.
	 */
	public void InitTutorial()
	{
		PopupAlreadyFlags.clear();
		
		for (int i = 0; i < MAX_TUTORIALCOUNT; i++)
		{
			if (TutorialFlag[i] == 0)
				break;
			
			// An entry needs both a nonzero low code and a marker bit: 0x10015 restores code 21,
			// while a bare 0x10000 is skipped.
			if ((TutorialFlag[i] & 0x0000ffff) != 0 && (TutorialFlag[i]&(~0x0000ffff)) != 0)
			{
				int code = TutorialFlag[i] & 0x0000ffff;
				PopupAlreadyFlags.put(code, true);
			}
		}
	}

	public boolean CheckFeverEnable()
	{
		return FeverGauage == MAX_FEVERGAUAGE;
	}

	/**
	 * Copies main save slots 1..DATA_SLOTCOUNT into the Download folder under package-prefixed
	 * names; shadow saves are not copied.
	 */
	public boolean CopySaveDataToExternal()
	{
		String srcPath = Host.GetViewCls().GetContextCls().getFilesDir() + "/";
		File directory = Environment.getExternalStorageDirectory();
		String dstPath = directory.getAbsolutePath() + "/Download/";

		boolean exist = false;
		// Returns false without touching anything when no main slot exists.
		for (int i = 1; i <= SettingControl.DATA_SLOTCOUNT; i++)
		{
			String filename = srcPath + "save" + i + ".dat";
			File fp = new File(filename);
			if (fp.exists())
			{
				exist = true;
				break;
			}
		}
		if (!exist)
			return false;

		for (int i = 1; i <= SettingControl.DATA_SLOTCOUNT; i++)
		{
			String filename = srcPath + "save" + i + ".dat";
			String dfilename = dstPath + "com.gardebex.android.muracity.save" + i + ".dat";
			File fp = new File(filename);
			if (fp.exists())
			{
				DWM_FILE.Copy(filename, dfilename);
			}
			else
			{
				// A missing slot deletes its backup copy, so the backup mirrors the current set of
				// slots.
				File dfp = new File(dfilename);
				dfp.delete();
			}
		}
		return true;
	}

	/**
	 * Reverse of CopySaveDataToExternal: restores slots from the Download copies, and returns
	 * false when none exists.
	 */
	public boolean CopySaveDataFromExternal()
	{
		String srcPath = Host.GetViewCls().GetContextCls().getFilesDir() + "/";
		File directory = Environment.getExternalStorageDirectory();
		String dstPath = directory.getAbsolutePath() + "/Download/";

		boolean exist = false;
		for (int i = 1; i <= SettingControl.DATA_SLOTCOUNT; i++)
		{
			String dfilename = dstPath + "com.gardebex.android.muracity.save" + i + ".dat";
			File fp = new File(dfilename);
			if (fp.exists())
			{
				exist = true;
				break;
			}
		}
		if (!exist)
			return false;

		// A slot missing from the backup deletes the local save, so the local set mirrors the
		// backup.
		for (int i = 1; i <= SettingControl.DATA_SLOTCOUNT; i++)
		{
			String filename = srcPath + "save" + i + ".dat";
			String dfilename = dstPath + "com.gardebex.android.muracity.save" + i + ".dat";
			File fp = new File(dfilename);
			if (fp.exists())
			{
				DWM_FILE.Copy(dfilename, filename);
			}
			else
			{
				File sfp = new File(filename);
				sfp.delete();
			}
		}
		return true;
	}

	public boolean GetAlreadyCreateMyPage()
	{
		return AlreadyCreateMyPage;
	}
	
	public void SetAlreadyCreateMyPage(boolean _flag)
	{
		AlreadyCreateMyPage = _flag;
	}
	
	public ReportControl GetReportControl()
	{
		return ReportCls;
	}

	public void RegisterToReport(int _kind, int _value)
	{
		ReportCls.Register(_kind, _value);
	}
	
	public SettingControl GetSettingControl()
	{
		return SettingCls;
	}
	
	public boolean GetBossDebugFlag()
	{
		return BossDebugFlag;
	}
	
	public void SetBossDebugFlag(boolean _flag)
	{
		BossDebugFlag = _flag;
	}

	public int GetFeverGauage()
	{
		return FeverGauage;
	}

	public int GetDangerousGauage()
	{
		return DangerousGauage;
	}

	/**
	 * Negative values lower the gauge; the result is clamped to 0..DANGEROUS_MAX.
	 */
	public void AddDangerousGauage(int _value)
	{
		DangerousGauage += _value;
		if (DangerousGauage < 0)
			DangerousGauage = 0;
		if (DangerousGauage > DANGEROUS_MAX)
			DangerousGauage = DANGEROUS_MAX;
	}

	public boolean GetShipFlag()
	{
		return ShipFlag;
	}

	public boolean GetAirShipFlag()
	{
		return AirShipFlag;
	}

	public void SetShipFlag(boolean _flag)
	{
		ShipFlag = _flag;
	}

	public void SetAirShipFlag(boolean _flag)
	{
		AirShipFlag = _flag;
	}

	public SerifManager GetSerifManagerCls()
	{
		return SerifManagerCls;
	}

	public boolean GetPlayerDeadFlag()
	{
		return PlayerDeadFlag;
	}
	
	/**
	 * The telop shows only when the boost starts from 0, and the total is capped: 3000 plus 1000
	 * gives 3600.
	 */
	public void AddAdventurerFrameCount(int frame)
	{
		if (AdventurerFrameCount == 0 && frame != 0)
		{
			Host.GetAchieveTelopControl().AddTelop(17, "冒険者が村にやってきました！", 1.0f, 1.0f, 1.0f);
		}
		
		AdventurerFrameCount += frame;
		if (AdventurerFrameCount > MAX_ADV_FRAMECOUNT)
			AdventurerFrameCount = MAX_ADV_FRAMECOUNT;

	}
	
	public void AddRichmanFrameCount(int frame)
	{
		if (RichmanFrameCount == 0 && frame != 0)
		{
			Host.GetAchieveTelopControl().AddTelop(17, "お金持ちが村にやってきました！", 1.0f, 1.0f, 1.0f);
		}
		
		RichmanFrameCount += frame;
		if (RichmanFrameCount > MAX_RICH_FRAMECOUNT)
			RichmanFrameCount = MAX_RICH_FRAMECOUNT;
	}

	/**
	 * On start, a king in action 2 is told to search again, and a new king is registered, counting
	 * achievement 830, when none exists; FrameFunction counts the boost down.
	 */
	public void AddKingFrameCount(int frame)
	{
		if (KingFrameCount == 0 && frame != 0)
		{
			Host.GetAchieveTelopControl().AddTelop(17, "村長がお忍びで散財を始めたようです", 1.0f, 1.0f, 1.0f);
			int cnt = GetCharControl().GetActiveCountByKind(10);
			int idx2;
			for (idx2 = 0; idx2 < cnt; idx2++)
			{
				CharKing king = (CharKing)GetCharControl().GetCharacterByKind(10, idx2);
				if (king.GetActionType() == 2)
				{
					king.RegretAndSearchNext(-1);
					break;
				}
			}
			
			if (cnt == 0)
			{
				CharKing king = (CharKing) GetCharControl().Register(10);
				king.Initialize();
				
				GetAchieveControl().Register(830, 1);
			}
		}
		
		KingFrameCount += frame;
		if (KingFrameCount > MAX_KING_FRAMECOUNT)
			KingFrameCount = MAX_KING_FRAMECOUNT;
	}
	
	public long GetGameUUIDLow()
	{
		return GameUUIDLow;
	}
	
	public long GetGameUUIDHigh()
	{
		return GameUUIDHigh;
	}
	
	public long GetStartTime()
	{
		return StartTime;
	}
	
	
	public AchieveControl GetAchieveControl()
	{
		return AchieveCls;
	}
	
	// shows a telop for each equipment kind whose best store item changed
	public void CheckAndDisplayTelop(int _type, int param)
	{
		// Each case undoes the change temporarily, takes the best store item per kind, restores
		// the state and takes it again; a telop appears for each kind whose result differs.
		int no, no1;
		
		switch (_type)
		{
		case CHECKTELOP_MAPLVUP:
			
			for (int i = 0; i < 4; i++)
			{
				// Map level up: MapLevel is stepped back by one for the first reading, then
				// restored.
				MapLevel--;
				
				no = GetStrongEquipNo(i, -1);
				
				MapLevel++;
				
				no1 = GetStrongEquipNo(i, -1);
				
				if (no != no1)
				{
					Host.GetAchieveTelopControl().AddTelop(17, CHECKTELOP_MES[i], 0.9f, 0.9f, 0.9f);
				}
			}
			
			break;
			
		case CHECKTELOP_BUILDLVUP:
			
			for (int i = 0; i < 4; i++)
			{
				// Building level up: slot param's level is lowered by one for the first reading,
				// then restored.
				int lv = Host.GetGameControl().Building[param].GetLevel();
				Host.GetGameControl().Building[param].SetLevel(lv-1);
				no = GetStrongEquipNo(i, -1);
				Host.GetGameControl().Building[param].SetLevel(lv);
				no1 = GetStrongEquipNo(i, -1);
				
				if (no != no1)
				{
					Host.GetAchieveTelopControl().AddTelop(17, CHECKTELOP_MES[i], 0.9f, 0.9f, 0.9f);
				}
			}
			
			break;
			
		case CHECKTELOP_NEWBUILD:
			
			for (int i = 0; i < 4; i++)
			{
				// New building: the first reading ignores slot param as if it had not been built.
				no = GetStrongEquipNo(i, param);
				no1 = GetStrongEquipNo(i, -1);

				if (no != no1)
				{
					Host.GetAchieveTelopControl().AddTelop(17, CHECKTELOP_MES[i], 0.9f, 0.9f, 0.9f);
				}
			}
			
			break;
		}
	}

	// best item number sold for the kind over all stores, skipping one place
	private int GetStrongEquipNo(int _kind, int _ignore_placeno)
	{
		// Scans slots 1..26 regardless of PlaceCount or active state and returns the highest
		// last-sellable row of any store for the kind, or -1.
		int maxno = -1;
		
		for (int i = 1; i < MAX_PLACECOUNT; i++)
		{
			if (i == _ignore_placeno)
				continue;
			
			boolean flg = false;
			int tblno = -1;
			
			// Store level is the building level halved; the second store kind of each pair adds 4,
			// so an upgraded store of level 5 sells as level 6.
			int bldlv = Building[i].GetLevel() / 2;
 			
			switch (_kind)
			{
			case EQUIP_WEAPON:
				if (Building[i].GetKind() == 14)
				{
					flg = true;
				}
				if (Building[i].GetKind() == 20)
				{
					flg = true;
					bldlv += 4;
				}
				tblno = 300;
				break;
				
			case EQUIP_ARMOR:
				if (Building[i].GetKind() == 15)
				{
					flg = true;
				}
				if (Building[i].GetKind() == 21)
				{
					flg = true;
					bldlv += 4;
				}
				tblno = 301;
				break;
				
			case EQUIP_MAGIC:
				if (Building[i].GetKind() == 16)
				{
					flg = true;
				}
				if (Building[i].GetKind() == 22)
				{
					flg = true;
					bldlv += 4;
				}
				tblno = 302;
				break;
				
			case EQUIP_ACCESSORY:
				if (Building[i].GetKind() == 13)
				{
					flg = true;
				}
				if (Building[i].GetKind() == 19)
				{
					flg = true;
					bldlv += 4;
				}
				tblno = 303;
				break;
			}
			
			if (flg)
			{
				// Count minus one selects the last matching row, which GetStoreEquipNo returns as
				// -1 when nothing is sellable.
				int cnt = GetStoreEquipCount(tblno, bldlv);
				int no = GetStoreEquipNo(tblno, bldlv, cnt-1);
				
				if (no > maxno)
					maxno = no;
			}
		}
		
		return maxno;
	}
	
	public long GetAdPowerType()
	{
		return AdPowerFlags & ADPOWER_TYPEAND;
	}
	public long GetAdPowerParam()
	{
		return AdPowerFlags & ADPOWER_PARAMAND;
	}
	
	/**
	 * The three parts are OR-ed, so each must already lie inside its own mask field.
	 */
	public void SetAdPowerFlags(long _eflg, long _mode, long _param)
	{
		AdPowerFlags = _eflg|_mode|_param;
	}
	/**
	 * Once marked, the next AdPowerFunction call applies the boost and clears the whole flag word.
	 */
	public void SetAdPowerEffectiveFlag()
	{
		AdPowerFlags |= ADPOWER_MODE_EFFECTIVE;
	}
	public boolean GetAdPowerEffective()
	{
		return (AdPowerFlags & ADPOWER_MODEAND) == ADPOWER_MODE_EFFECTIVE;
	}
}
