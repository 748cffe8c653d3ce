/*
 * Models one building slot at a fixed place number. It holds the slot's kind, level, EX level,
 * population, construction countdown and the counters for short display effects. Kind and level
 * pick rows in parameter tables: table 100 has one row per kind, table 101 uses row
 * Kind*MAX_LEVEL+Level, and table 104 holds EX level gold. StartConstruct loads a countdown in
 * frames. FrameFunction, called once per frame, draws the slot and counts that timer down, and
 * when it ends it marks the building active and plays the completion telop and sound. StartIncome,
 * StartCombo, StartThiefFrame and StartLevelDownFrame only set counters, which FrameFunction then
 * draws and advances; its _stopflag freezes most of them.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;

import BELNONIA.BELNONIA_PARAMTABLE;
import BELNONIA.BELNONIA_REBOUNDPARAM;

// 施設クラス
public class GameBuilding
{
	/**
	 * Owning game control, used for parameter tables, sounds, telops and the character list.
	 */
	private GameControl		Host;

	/**
	 * Set once in the constructor; characters are matched against it through their target place
	 * number.
	 */
	private int				PlaceNo;

	/**
	 * Set by SetBlockPos. The getters hand out these objects themselves, so a caller that changes
	 * them moves this building.
	 */
	private DWM_GPOS2		BlockPos;
	private DWM_GPOS2		WorldPos;
	/**
	 * Anchor point for every sprite FrameFunction draws.
	 */
	private DWM_GPOS2		ScreenPos;

	// 施設種別とレベル
	private int				Kind;
	/**
	 * Zero-based level and must stay below MAX_LEVEL because it indexes table 101; for example,
	 * kind 2 at level 3 reads row 2*8+3 = 19.
	 */
	protected int			Level;
	private int				PeopleCount;
	/**
	 * Remaining construction time in frames, 30 per second; any nonzero value means the building
	 * is under construction.
	 */
	private long			ConstructionTimer;

	/**
	 * False until construction finishes; FrameFunction fires the completion events once, on the
	 * frame that sets it true.
	 */
	private boolean			ActiveFlag;

	private boolean			LvUpFlag;
	private boolean			MoveFlag;

	/**
	 * Display counters start at their *COUNT constant and fall by one per unstopped frame; zero
	 * means nothing is shown.
	 */
	private int				ThiefFrameNo;
	private int				LevelUpFrameNo;
	private int				LevelDownFrameNo;
	/**
	 * -1 means no combo is shown; otherwise ComboFrameNo counts up from 0 to 60.
	 */
	private int				ComboNo;
	private int				ComboFrameNo;

	private int				GoldFrameNo;
	private int				FeverGoldFrameNo;
	private GameValue		ValueBuff;
	private int				ValueFrameNo;

	private boolean			ExLvUpFlag;
	/**
	 * EX level reached past the kind's top level; EX level n+1 reads its gold from row n+1 of
	 * table 104.
	 */
	private int				ExLevel;

	/**
	 * Half of the countdown loaded by StartConstruct, after the caps.
	 */
	private long			ShortConstructionTime;

	/**
	 * Drives the pulsing scale of the castle hint icon; GetNext is called once for every frame the
	 * icon is drawn.
	 */
	private BELNONIA_REBOUNDPARAM HintReboundParam;

	public static final int KIND_CASTLE		= 0;	// 城
	public static final int KIND_BRAVE		= 1;	// 勇者の剣
	public static final int KIND_BARRACKS	= 2;	// 兵舎
	public static final int KIND_CHURCH		= 3;	// 教会
	public static final int KIND_SHRINE		= 4;	// ほこら
	public static final int KIND_BAR		= 5;	// 酒場
	public static final int KIND_LABORATORY	= 6;	// 研究所
	public static final int KIND_BANK		= 7;	// 銀行
	public static final int KIND_RANDMARK	= 8;	// ランドマーク
	public static final int KIND_LOTO		= 9;	// 宝くじ
	public static final int KIND_CASINO		= 10;	// カジノ
	public static final int KIND_ARENA		= 11;	// 格闘場
	public static final int KIND_INN		= 12;	// 宿屋
	public static final int KIND_ITEM		= 13;	// 道具屋
	public static final int KIND_WEAPON		= 14;	// 武器屋
	public static final int KIND_ARMOR		= 15;	// 防具屋
	public static final int KIND_MAGIC		= 16;	// 魔法屋
	public static final int KIND_AMUSEMENT	= 17;	// 遊廓
	public static final int KIND_H_INN		= 18;	// 法皇の宿
	public static final int KIND_H_ITEM		= 19;	// 竜神の道具屋
	public static final int KIND_H_WEAPON	= 20;	// ミスリルの武器屋
	public static final int KIND_H_ARMOR	= 21;	// 竜鱗の防具屋
	public static final int KIND_H_MAGIC	= 22;	// 大魔法使いの魔法屋
	public static final int KIND_H_AMUSEMENT= 23;	// 女王の遊廓
	public static final int KIND_JWEL		= 24;	// 金剛石参上
	public static final int KIND_COUNT		= 25;

	public static final int KIND_NONE		= -1;	// 未建設

	/**
	 * Lengths of the display effects, counted in FrameFunction calls.
	 */
	public static final int VALUEFRAMECOUNT	= 45;
	public static final int GOLDFRAMECOUNT	= 15;
	public static final int FEVERGOLDFRAMECOUNT	= 15;
	public static final int LEVELUPCOUNT	= 90;
	public static final int LEVELDOWNCOUNT	= 90;
	public static final int THIEFFRAMECOUNT = 90;

	public static final int MAX_LEVEL		= 8;		// 最大施設レベル

	/**
	 * 9000 frames at 30 per second; it caps construction when StartConstruct keeps the current
	 * level.
	 */
	public static final int EXPAND_CONSTRUCTION_MAXTIME = (30 * 5 * 60);				//最大建設時間(５分)
	/**
	 * 1800 frames, the cap for a move.
	 */
	public static final int BUILD_MOVETIME				= 1800;					//引越し建設時間(１分)

	/**
	 * Increases on every FrameFunction call, even when stopped, and sets the phase of the
	 * scaffolding animation; Clear does not reset it.
	 */
	private int				FrameNo;
	private DWM_GPOS2[]		VecWork;

	public GameBuilding( GameControl _host, int _no )
	{
		PlaceNo	= _no;
		Host	= _host;
		BlockPos= new DWM_GPOS2();
		WorldPos= new DWM_GPOS2();
		ScreenPos= new DWM_GPOS2();
		// _host must already be linked to its own host here, because its tables and view are
		// reached through GetHost.
		ValueBuff= new GameValue( Host.GetHost() );
		HintReboundParam = new BELNONIA_REBOUNDPARAM();
		HintReboundParam.Initialize( 1.0f, 1.1f, 10, 0 );

		VecWork = new DWM_GPOS2[10];
		for (int ii = 0; ii < 10; ii++) {
			VecWork[ii] = new DWM_GPOS2();
		}

		// Clear sets the default state, so a new slot starts empty (KIND_NONE) with no combo.
		Clear();
		FrameNo = 0;
	}

	// 種類を設定
	public void SetKind(int _kind)
	{
		Kind = _kind;
	}

	// レベルを設定
	public void SetLevel(int _lv)
	{
		Level = _lv;
	}

	public void SetLvUpFlag( boolean flg )
	{
		LvUpFlag = flg;
	}

	public void SetMoveFlag( boolean flg )
	{
		MoveFlag = flg;
	}

	public void SetExLvUpFlag( boolean flg )
	{
		ExLvUpFlag = flg;
	}

	/**
	 * Passing KIND_NONE (-1) as _kind or _lv keeps the current value. Table 101 column 3 gives the
	 * time in seconds, and the code multiplies it by 30 to get frames. For example, 600 s becomes
	 * 18000 frames; that is capped to 9000 when the level is kept, or to 1800 for a move, and
	 * ShortConstructionTime becomes half of the result.
	 */
	public void StartConstruct( int _kind, int _lv, boolean _lvup, boolean _moveflg, boolean _exlvup )
	{
		if (_kind != KIND_NONE) Kind = _kind;
		if (_lv != KIND_NONE) Level = _lv;

		// 施設レベル表(101)の建設時間(秒)
		int time = Host.GetHost().GetTableControl().GetIntValue( 101, Kind * MAX_LEVEL + Level, 3 );
		ConstructionTimer = time * 30;

		if (_lv == KIND_NONE) {
			if (ConstructionTimer > EXPAND_CONSTRUCTION_MAXTIME) ConstructionTimer = EXPAND_CONSTRUCTION_MAXTIME;
		}

		if (_moveflg) {
			if (ConstructionTimer > BUILD_MOVETIME) ConstructionTimer = BUILD_MOVETIME;
		}

		ShortConstructionTime = ConstructionTimer / 2;

		// Clearing this lets the completion branch in FrameFunction run when the timer ends.
		ActiveFlag = false;

		LvUpFlag = _lvup;
		MoveFlag = _moveflg;
		ExLvUpFlag = _exlvup;
		// Tutorial trigger 24 receives the final countdown in frames, narrowed to int.
		Host.GetHost().TriggerForTutorial( 24, (int)ConstructionTimer  );

	}

	// クリア
	public void Clear()
	{
		Kind = KIND_NONE;
		Level = 0;
		PeopleCount = 0;
		ConstructionTimer = 0;
		MoveFlag = false;
		ExLvUpFlag = false;

		ThiefFrameNo = 0;
		GoldFrameNo = 0;
		LevelUpFrameNo = 0;
		LevelDownFrameNo = 0;
		LvUpFlag = false;
		ActiveFlag = false;
		ValueFrameNo = 0;
		ComboNo	= -1;
		ExLevel = 0;

		ShortConstructionTime = 0;
		
	}

	public int GetKind()
	{
		return Kind;
	}

	public int GetLevel()
	{
		return Level;
	}

	public int GetPlaceNo()
	{
		return PlaceNo;
	}

	public DWM_GPOS2 GetBlockPos()
	{
		return BlockPos;
	}

	public DWM_GPOS2 GetWorldPos()
	{
		return WorldPos;
	}

	public DWM_GPOS2 GetScreenPos()
	{
		return ScreenPos;
	}

	// 盗まれたフレームを開始
	public void StartThiefFrame()
	{
		ThiefFrameNo = THIEFFRAMECOUNT;
	}

	// レベルダウン表示フレームを開始
	public void StartLevelDownFrame()
	{
		LevelDownFrameNo = LEVELDOWNCOUNT;
	}

	// アクティブフラグ取得
	public boolean GetActiveFlag()
	{
		return ActiveFlag;
	}

	public void SetActiveFlag( boolean _flag )
	{
		ActiveFlag = _flag;
	}

	public boolean GetLvUpFlag()
	{
		return LvUpFlag;
	}

	public boolean GetMoveFlag()
	{
		return MoveFlag;
	}

	public boolean GetExLvUpFlag()
	{
		return ExLvUpFlag;
	}

	public int GetExLevel()
	{
		return ExLevel;
	}

	public void SetExLevel( int _lv )
	{
		ExLevel = _lv;
	}

	// 毎フレームの描画と更新
	public void FrameFunction( DWM_G2D_VSB _vsb, int _cx, int _cy, int _cw, int _ch, boolean _stopflag )
	{
		DWM_G2D_VSP_SPRITE vsp;
		
		// 建設中
		if (ConstructionTimer != 0) {
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			// Three scaffold sprites run one step apart in a four-step cycle that advances every 4
			// frames. At FrameNo 20, 20/4 = 5, which gives sprites 54, 57 and 60.
			vsp.SetParams( 4, 55 - ((FrameNo / 4) % 4) );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			vsp.SetBaseColor( 1.0f, 1.0f, 1.0f, 1.0f );

			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			vsp.SetParams( 4, 59 - (((FrameNo / 4) + 1) % 4) );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			vsp.SetBaseColor( 1.0f, 1.0f, 1.0f, 1.0f );

			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			vsp.SetParams( 4, 63 - (((FrameNo / 4) + 2) % 4) );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			vsp.SetBaseColor( 1.0f, 1.0f, 1.0f, 1.0f );

			// 残り時間を数字スプライトで表示
			String timestr = CalcConstrunctionTime( ConstructionTimer + 20 );
			int cx = 0;
			for (int ii = 0; ii < 8; ii++) {
				int ca = 7;
				int spno = 624;
				char c = timestr.charAt(ii);
				spno += (int)c - (int)("0".charAt(0));
				if (c == ":".charAt(0)) {
					spno = 634;
					ca = 4;
				}
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
				vsp.SetParams( 4, spno );
				vsp.SetAffin( ScreenPos.X - 26 + (float)cx, ScreenPos.Y - 16 );
				vsp.SetFlags( 2 );
				vsp.SetClipArea( _cx, _cy, _cw, _ch );
				vsp.SetBaseColor( 1.0f, 1.0f, 1.0f, 1.0f );
				
				cx += ca;
			}

			
			// The gauge is 40 pixels wide, centred on the building. The fill is clipped to
			// 40*(1-remaining fraction), so with half the time left it shows 20 pixels starting at
			// X-20.
			int ccx = (int)(ScreenPos.X - 20);
			int ccw = (int)((float)40 * (1.0f - CalcConstrunctionPer()));

			// ゲージを表示
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			vsp.SetParams( 4, 635 );
			vsp.SetAffin( ScreenPos.X, (ScreenPos.Y + 6));
			vsp.SetFlags( 2 );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			vsp.SetBaseColor( 1.0f, 1.0f, 1.0f, 1.0f );
			
			// At the first frame the remaining fraction is 1, so the width is 0 and the fill is
			// skipped.
			if (ccw != 0) {
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
				vsp.SetParams( 4, 636 );
				vsp.SetAffin( ScreenPos.X, (ScreenPos.Y + 6));
				vsp.SetFlags( 2 );
				vsp.SetClipArea( ccx, _cy, ccw, _ch );
				vsp.SetBaseColor( 1.0f, 1.0f, 1.0f, 1.0f );
			}

			// 建設タイマ進行と完成音
			if (_stopflag == false) {
				// The frame that brings the timer to zero fires completion. A level-up or EX
				// level-up starts the level-up icon and shows telop 1. A new build shows telop 2
				// and fires tutorial trigger 1. A move only becomes active, with no telop or
				// sound. Sound 16 ticks every 10 frames while the timer counts.
				if (ConstructionTimer != 0) ConstructionTimer--;
				if (ConstructionTimer == 0) {
					if (LvUpFlag == true) {
						LevelUpFrameNo = GameBuilding.LEVELUPCOUNT;
						Host.CheckAndDisplayTelop(1, PlaceNo);
						Host.GetHost().GetViewCls().playSound( 13 );
					}else if (ExLvUpFlag == true) {
						LevelUpFrameNo = GameBuilding.LEVELUPCOUNT;
						Host.CheckAndDisplayTelop(1, PlaceNo);
						Host.GetHost().GetViewCls().playSound( 13 );
					}else {
						if (MoveFlag == false) {
							Host.GetHost().TriggerForTutorial(1, Kind);
							Host.CheckAndDisplayTelop(2, PlaceNo);
							Host.GetHost().GetViewCls().playSound( 13 );
						}
					}
					ActiveFlag = true;
				}else if ((ConstructionTimer % 10) == 0) {
					Host.GetHost().GetViewCls().playSound( 16 );
				}
			}
		}else {
			// Handles a building whose timer is already zero while it is still inactive, for
			// example after SetConstructionTimer(0). It fires the same completion events once.
			if (Kind != KIND_NONE) {
				if (ActiveFlag == false) {
					ActiveFlag = true;

					if (LvUpFlag == true) {
						LevelUpFrameNo = GameBuilding.LEVELUPCOUNT;
						Host.CheckAndDisplayTelop(1, PlaceNo);
						Host.GetHost().GetViewCls().playSound( 13 );
					}else if (ExLvUpFlag == true) {
						LevelUpFrameNo = GameBuilding.LEVELUPCOUNT;
						Host.CheckAndDisplayTelop(1, PlaceNo);
						Host.GetHost().GetViewCls().playSound( 13 );
					}else {
						if (MoveFlag == false) {
							Host.GetHost().TriggerForTutorial(1, Kind);
							Host.CheckAndDisplayTelop(2, PlaceNo);
							Host.GetHost().GetViewCls().playSound( 13 );
						}
					}
				}else {
					if (Kind == KIND_CASTLE) {
						boolean hint = true;
						// The castle hint is hidden when map level + 1 is 8. It is also hidden
						// when the slain boss level equals the map level and the player level is
						// not mapLevel*4+3; at map level 2 with that boss slain, it shows only at
						// player level 11.
						if ((Host.GetMapLevel() + 1) == 8) {
							hint = false;
						}
						if (Host.GetSlayeredBossLevel() == Host.GetMapLevel()) {
							if (Host.GetPlayerLevel() != ((Host.GetMapLevel()*4)+3)) {
								hint = false;
							}
						}

						if (hint) {
							float scl = HintReboundParam.GetNext();
							vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
							vsp.SetParams( 4, 405 );
							vsp.SetAffin( ScreenPos.X + 16, ScreenPos.Y - 16, scl, scl );
							vsp.SetClipArea( _cx, _cy, _cw, _ch );
						}
						
					}
				}
			}
		}

		// 人数表示
		if (PeopleCount != 0) {
			// Draws three sprites: a frame (69 when full, 68 otherwise), the maximum count and the
			// current count. For a maximum of 4 and a count of 2 the sprites are 68, 74 and 92.
			int maxp = GetMaxPeopleCount();
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			if (PeopleCount == maxp) {
				vsp.SetParams( 4, 69 );
			}else {
				vsp.SetParams( 4, 68 );
			}
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );

			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			if (PeopleCount == maxp) {
				vsp.SetParams( 4, 80 + maxp );
			}else {
				vsp.SetParams( 4, 70 + maxp );
			}
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );

			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			if (PeopleCount == maxp) {
				vsp.SetParams( 4, 100 + PeopleCount );
			}else {
				vsp.SetParams( 4, 90 + PeopleCount );
			}
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
		}

		// コンボ表示
		if (ComboNo != -1) {
			// Each combo number has 15 animation frames starting at 461+(ComboNo-2)*15, and the
			// frame index stays at 14 after frame 14. From frame 45 to 60 it fades out; at frame
			// 50 alpha is 10/15. At frame 60 ComboNo returns to -1.
			int ano = ComboFrameNo;
			float alph = 1.0f;
			if (ano >= 15) ano = 14;
			if (ComboFrameNo >= 45) {
				alph = (float)(60-ComboFrameNo) / (float)(15);
			}
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			vsp.SetParams( 4, 461 + ((ComboNo - 2) * 15) + ano );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y, 1.0f, 1.0f );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			vsp.SetBaseColor( 1.0f, 1.0f, 1.0f, alph );
			if (_stopflag == false) ComboFrameNo++;
			if (ComboFrameNo == 60) ComboNo=-1;
		}

		// 収益表示
		if (ValueFrameNo != 0) {
			// The income value rises 1 pixel per frame from 16 pixels above the anchor and fades
			// over its last 15 frames. This counter falls even when _stopflag is set.
			ValueBuff.FrameFunction(_vsb, 13, (int)(ScreenPos.X), (int)(ScreenPos.Y - 16 - (GameBuilding.VALUEFRAMECOUNT - ValueFrameNo)), _stopflag );
			if (ValueFrameNo < GOLDFRAMECOUNT) {
				ValueBuff.SetColor( 1.0f, 1.0f, 1.0f, ((float)(ValueFrameNo) / (float)GOLDFRAMECOUNT) );
			}
			ValueFrameNo--;
		}

		// Each active head icon pushes the next one up by 24 pixels: the thief icon sits at 0,
		// level-up above it, and level-down above both.
		int offy = 0;

		// なんか頭にでてくる奴(盗難とか)
		if ((ThiefFrameNo != 0) && (_stopflag == false)) ThiefFrameNo--;
		if (ThiefFrameNo != 0) {
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			vsp.SetParams( 4, 27 );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			offy = -8*3;
		}

		// なんか頭にでてくる奴(レベルアップとか)
		if ((LevelUpFrameNo != 0) && (_stopflag == false)) LevelUpFrameNo--;
		if (LevelUpFrameNo != 0) {
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			vsp.SetParams( 4, 28 );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y+offy );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			offy = offy - 8*3;
		}

		// なんか頭にでてくる奴(レベルダウンとか)
		if ((LevelDownFrameNo != 0) && (_stopflag == false)) LevelDownFrameNo--;
		if (LevelDownFrameNo != 0) {
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			vsp.SetParams( 4, 29 );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y + offy );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			offy -= (8*3);
		}

		// おかねでるよ
		if (FeverGoldFrameNo != 0) GoldFrameNo = 0;
		if ((GoldFrameNo != 0) && (_stopflag == false)) GoldFrameNo--;
		if (GoldFrameNo != 0) {
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			// The coin cycles through sprites 15 to 22, rises 3 pixels per frame and fades over
			// its last 3 frames.
			vsp.SetParams( 4, 22 - (GoldFrameNo % 8) );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y - ((GOLDFRAMECOUNT - GoldFrameNo) * 3) );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
			if (GoldFrameNo < 4) {
				vsp.SetBaseColor( 1.0f, 1.0f, 1.0f, (float)GoldFrameNo / 4.0f );
			}
		}

		// 金かせぎエフェクト
		if ((FeverGoldFrameNo != 0) && (_stopflag == false)) FeverGoldFrameNo--;
		if (FeverGoldFrameNo != 0) {
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get( 13 ).CreatePacket( 1 );
			// The fever effect plays sprites 448 to 461 as its counter falls from 14 to 1.
			vsp.SetParams( 4, 462 - FeverGoldFrameNo );
			vsp.SetAffin( ScreenPos.X, ScreenPos.Y, 1.0f, 1.0f );
			vsp.SetClipArea( _cx, _cy, _cw, _ch );
		}

		FrameNo++;
	}

	// ブロック位置設定
	public void SetBlockPos( DWM_GPOS2 _pos )
	{
		// Converts the block coordinates into world and screen centres through GCalc; call it
		// before drawing.
		BlockPos.Copy( _pos );
		GCalc.CalcBlockCenterGame( (int)_pos.X, (int)_pos.Y, WorldPos );
		GCalc.CalcBlockCenterScreen( (int)_pos.X, (int)_pos.Y, ScreenPos );
	}

	// チェックEXレベルアップ
	public boolean CheckExLevelUp()
	{
		return CheckExLevelUp( true );
	}

	/**
	 * Only a building at the kind's top level qualifies; table 100 column 2 holds the level count,
	 * and the check is Level+1 == maxlv. With _checklv the next EX level's gold (row ExLevel+1)
	 * must be nonzero, otherwise EX level 1's gold must be.
	 */
	public boolean CheckExLevelUp( boolean _checklv )
	{
		boolean	ret = false;
		int maxlv = Host.GetHost().GetTableControl().GetIntValue( 100, Kind, 2 );
		if ((Level + 1) == maxlv) {
			int gold;
			if (_checklv) {
				gold = Host.GetHost().GetTableControl().GetIntValue( 104, ExLevel + 1, Kind );
				if (gold != 0) ret = true;
			}else {
				gold = Host.GetHost().GetTableControl().GetIntValue( 104, 1, Kind );
				if (gold != 0) ret = true;
			}
		}
		return ret;
	}

	//EXレベルアップに必要なゴールド取得
	public int GetExLevelUpGold()
	{
		int gold = -1;

		int maxlv = Host.GetHost().GetTableControl().GetIntValue( 100, Kind, 2 );
		if ((Level + 1) == maxlv) {
			gold = Host.GetHost().GetTableControl().GetIntValue( 104, ExLevel + 1, Kind );
			if (gold == 0) gold = -1;
		}
		return gold;
	}

	// EXレベルアップの収益を計算
	public int CalcExLevelUpSales()
	{
		return CalcExLevelUpSales( -1 );
	}

	/**
	 * Rates are in units of 1/10000, and the EX bonus counts only at the top level. For example, a
	 * rate of 500 at EX level 2 gives a factor of 11000, so sales of 1000 become 1100 after
	 * truncation. Sales times factor must stay within int range.
	 */
	public int CalcExLevelUpSales( int _exlv )
	{
		int ret =  0;
		int exlvper = Host.GetHost().GetTableControl().GetIntValue( 100, Kind, 6 );
		int i = _exlv;
		if (i == -1) i = ExLevel;

		int maxlv = Host.GetHost().GetTableControl().GetIntValue( 100, Kind, 2 );
		if ((Level + 1) != maxlv) i = 0;

		int	per = 10000 + (exlvper * i);
		int sales = Host.GetHost().GetTableControl().GetIntValue( 101, Kind * MAX_LEVEL + Level, 4 );
		ret = (sales * per) / 10000;
		return ret;
	}

	// この施設を攻撃中のモンスターがいるか
	public boolean CheckMonstersInThisBuilding()
	{
		// Reads exactly 500 slots, so the array must hold at least that many. Only kind-3
		// characters are cast to CharEnemy.
		CharBase[] chars = Host.GetCharControl().GetCharacters();

		boolean ret = false;

		int ii;

		for (ii = 0; ii < 500; ii++) {
			if (chars[ii] == null) continue;
			if (chars[ii].GetKind() == 3) {
				CharEnemy ene = (CharEnemy)chars[ii];
				if (ene.GetTargetPlaceNo() == PlaceNo) {
					if (ene.GetActionType() == 3) {
						ret = true;
						break;
					}
				}
			}
		}

		return (ret);
	}

	// 建設進捗率を計算
	public float CalcConstrunctionPer()
	{
		float per;
		if (ConstructionTimer == 0) {
			per = 0;
		}else {
			// The total here applies the move cap and, for EX level-ups, the expansion cap.
			long time = Host.GetHost().GetTableControl().GetIntValue( 101, Kind * MAX_LEVEL + Level, 3 ) * 30;
			if (ExLvUpFlag) {
				if (time > EXPAND_CONSTRUCTION_MAXTIME) time = EXPAND_CONSTRUCTION_MAXTIME;
			}
			if (MoveFlag) {
				if (time > BUILD_MOVETIME) time = BUILD_MOVETIME;
			}
			per = (float)(ConstructionTimer) / (float)(time);
		}
		return per;
	}

	// 建設時間を計算
	public static String CalcConstrunctionTime( BELNONIA_PARAMTABLE _tbl, int _kind, int _lv )
	{
		int time = _tbl.GetIntValue( 101, _kind * MAX_LEVEL + _lv, 3 );
		String mes = String.format("%02d:%02d:%02d",
				(time / (60 * 60)),
				(time % (60 * 60)) / 60,
				(time % 60) );
		return mes;
	}

	/**
	 * Converts frames to seconds and clamps negative values to 0; 108000 frames gives "01:00:00".
	 */
	public static String CalcConstrunctionTime( long _consttime )
	{
		long time = _consttime / 30;
		if (time < 0) time = 0;
		String mes = String.format("%02d:%02d:%02d",
				(time / (60 * 60)),
				(time % (60 * 60)) / 60,
				(time % 60) );
		return mes;
	}

	/**
	 * Caps the time at 300 s, so any longer entry shows "00:05:00", which matches the 9000-frame
	 * expansion cap.
	 */
	public static String CalcConstrunctionTimeExLevel( BELNONIA_PARAMTABLE _tbl, int _kind, int _lv )
	{
		int time = _tbl.GetIntValue( 101, _kind * MAX_LEVEL + _lv, 3 );
		if (time > (60 * 5)) time = 60 * 5;
		String mes = String.format("%02d:%02d:%02d",
				(time / (60 * 60)),
				(time % (60 * 60)) / 60,
				(time % 60) );
		return mes;
	}

	// 人数を設定
	public void SetPeopleCount( int _cnt )
	{
		PeopleCount = _cnt;
	}

	// タイマを取得
	public long GetConstructionTimer()
	{
		return ConstructionTimer;
	}

	public void SetConstructionTimer( long _tim )
	{
		ConstructionTimer = _tim;
	}

	// 人数を取得
	public int GetPeopleCount()
	{
		return PeopleCount;
	}

	// 最大人数を取得
	public int GetMaxPeopleCount()
	{
		BELNONIA_PARAMTABLE tbl = Host.GetHost().GetTableControl();
		return tbl.GetIntValue( 101, Kind * MAX_LEVEL + Level, 6 );
	}

	// 現在の時間帯に営業中かチェック
	public boolean CheckHours()
	{
		BELNONIA_PARAMTABLE tbl = Host.GetHost().GetTableControl();
		return ((Host.GetHourMode() == 0) ? (tbl.GetIntValue( 100, Kind, 4 ) == 1) : (tbl.GetIntValue( 100, Kind, 5 ) == 1));
	}

	/**
	 * Builds a bitmask where bit 1 comes from column 4 and bit 2 from column 5; a kind open in
	 * both gets 3.
	 */
	public int GetHours()
	{
		BELNONIA_PARAMTABLE tbl = Host.GetHost().GetTableControl();
		int ret = 0;
		if (tbl.GetIntValue( 100, Kind, 4 ) == 1) ret |= 1;
		if (tbl.GetIntValue( 100, Kind, 5 ) == 1) ret |= 2;
		return ret;
	}

	// 名称を取得
	public String GetName()
	{
		BELNONIA_PARAMTABLE tbl = Host.GetHost().GetTableControl();
		return tbl.GetStrings( 100, Kind, 0 );
	}

	// 収入を取得
	public int GetIncome()
	{
		int income;

		income = CalcExLevelUpSales();

		return income;
	}

	// 戦闘力を取得
	public int GetCPower()
	{
		// The row uses the current map level in place of this building's Level.
		BELNONIA_PARAMTABLE tbl = Host.GetHost().GetTableControl();
		return tbl.GetIntValue( 101, Kind * MAX_LEVEL + Host.GetHost().GetGameControl().GetMapLevel(), 7 );
	}

	// 滞在時間を取得
	public int GetHoldTime()
	{
		BELNONIA_PARAMTABLE tbl = Host.GetHost().GetTableControl();
		return tbl.GetIntValue( 101, Kind * MAX_LEVEL + Level, 5 );
	}

	/**
	 * Starts the 45-frame value display and the 15-frame coin. With _fever the fever effect also
	 * starts, and FrameFunction then cancels the coin.
	 */
	public void StartIncome( int _gold, float _per, boolean _fever )
	{
		ValueBuff.Initialize( 3, 0, 0, false, _gold, 1L, true, _per );

		ValueFrameNo = VALUEFRAMECOUNT;
		GoldFrameNo = GOLDFRAMECOUNT;
		if (_fever) {
			FeverGoldFrameNo = FEVERGOLDFRAMECOUNT;
		}
		
		Host.GetHost().GetViewCls().playSound( 23 );
	}

	/**
	 * Restarts from frame 0 even if a combo is already showing.
	 */
	public void StartCombo( int _combo )
	{
		ComboNo = _combo;
		ComboFrameNo = 0;
	}

	// 全員いなくなる
	public void EscapeAllPeople()
	{
		// 全員いなくなる
		Host.GetCharControl().RemovePeopleInBuilding( PlaceNo, 3 );
		// Also clears the local count, so the population display disappears at once.
		PeopleCount = 0;
	}

	// 建設短縮時間を取得
	public long GetShortConstruction()
	{
		return ShortConstructionTime;
	}

	// 建設短縮時間を設定
	public void SetShortConstruction( long _time )
	{
		ShortConstructionTime = _time;
	}

	// 短縮建設に必要なゴールドを取得
	public int GetShortConstructionGold( int _maplv )
	{
		int gld;

		BELNONIA_PARAMTABLE tbl = Host.GetHost().GetTableControl();

		if (LvUpFlag) {
			gld = tbl.GetIntValue( 101, Kind * MAX_LEVEL + Level, 1 );
			gld = gld / 4;
		}else if (ExLvUpFlag) {
			gld = tbl.GetIntValue( 104, ExLevel, Kind );
			gld = gld / 4;
		}else {
			if (MoveFlag == false) {
				gld = tbl.GetIntValue( 101, Kind * MAX_LEVEL + Level, 1 );
				gld = gld / 4;
			}else {
				gld = tbl.GetIntValue( 101, Kind * MAX_LEVEL + Level, 2 );
				gld = gld / 2;
			}
		}

		if (gld < 10) gld = 10;

		return gld;
	}

	// 支払いを請求する人物を取得
	public CharPeople GetPayablePeople()
	{
		CharPeople people = null;
		int i, cnt;

		if (PeopleCount == 0) return people;

		int max = -1;

		cnt = Host.GetCharControl().GetActiveCountByKind(1);
		for (i = 0; i < cnt; i++) {
			CharPeople people1 = (CharPeople)Host.GetCharControl().GetCharacterByKind( 1, i );
			if (people1.GetActionType() == 1) {
				if (people1.GetPayRequest() == 0) {
					if (people1.GetTargetPlaceNo() == PlaceNo) {
						if (max < people1.GetShoppingFrameCount()) {
							people = people1;
							max = people1.GetShoppingFrameCount();
						}
					}
				}
			}
		}

		return people;
	}

	// 支払いを請求する人物の数を取得
	public int GetPayablePeopleCount()
	{
		int i, cnt, pcnt;

		if (PeopleCount == 0) return 0;

		pcnt = 0;

		cnt = Host.GetCharControl().GetActiveCountByKind(1);
		for (i = 0; i < cnt; i++) {
			CharPeople people = (CharPeople)Host.GetCharControl().GetCharacterByKind( 1, i );
			if (people.GetActionType() == 1) {
				if (people.GetPayRequest() == 0) {
					if (people.GetTargetPlaceNo() == PlaceNo) {
						pcnt += 1;
					}
				}
			}
		}

		return pcnt;
	}
}
