/*
 * Runs one thief from entry to exit. Initialize picks an entry point (a random start, the port or
 * the airport, depending on which ships exist) and routes the thief to a target building.
 * FrameFunction moves it through its states: walking there, a hidden shopping wait, stealing a
 * tenth of the gold, escaping, or retreating empty-handed. StartBattle and ReturnTo let outside
 * code interrupt a thief with a battle or a forced retreat. FrameFunction then draws a shadow and
 * an animated body sprite, and returns false once the thief leaves or a battle ends.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

//========================================================================================
public class CharThief extends CharBase
{
	public static final int TYPE_THIEF00 = 0;
	public static final int TYPE_COUNT = 1;

	public static final int ACT_MOVETO = 0;
	public static final int ACT_SHOPPING = 1;
	public static final int ACT_ESCAPE = 2;
	public static final int ACT_BATTLE = 3;
	public static final int ACT_REGRET = 4;
	
	public static final int	SHOPPING_FRAMECOUNT	= 120;
	
	/**
	 * SPEED is used on the way in, ESCAPE_SPEED after a theft, and IDLE_SPEED during a battle; the
	 * speed also sets the animation rate in FrameFunction.
	 */
	static final	float	SPEED = 1.5f;
	static final	float	ESCAPE_SPEED = 1.6f;
	static final	float	RETSPEED = 1.75f;
	
	static final	float	IDLE_SPEED = 0.5f;
	
	public static final int		STARTTYPE_NORMAL = 0;
	public static final int		STARTTYPE_SHIP = 1;
	public static final int		STARTTYPE_AIRSHIP = 2;
 
	private int 		Type;
	private int			TargetBuildNo;
	private int			ActionType;
	private int			ShoppingFrameCount;
	private int			BattleFrameCount;

	private int				StartType;
	private int				PeopleType;
	/**
	 * Amount stolen. A battle gives it back, and it stays 0 unless a theft happened.
	 */
	private long			Gold;
	
	//作成
	public CharThief(SectionGame _host)
	{
		super(_host, 4);
	}

	//初期化
	public void Initialize(int _type, int _ptype, int _targetplace)
	{
		int postmp;
		DWM_GPOS2 svec;

		TargetBuildNo = _targetplace;
		InitBase();
		Type = _type;
		TargetBuildNo = _targetplace;
		PeopleType = _ptype;
		
		//ルートの初期化
		ResetRoute();

		Gold = 0;

		// postmp counts the usable entry kinds. With only the airship enabled it is 2, and a draw
		// of 1 (SHIP) is moved to AIRSHIP by the check below.
		postmp = 1;
		if (Host.GetGameControl().GetShipFlag() == true) postmp++;
		if (Host.GetGameControl().GetAirShipFlag() == true) postmp++;

		StartType = (int)Host.GetGameControl().GetRandomCls().Get(postmp);

		if (StartType == STARTTYPE_SHIP && Host.GetGameControl().GetShipFlag() == false)
		{
			StartType = STARTTYPE_AIRSHIP;
		}

		switch (StartType)
		{
		case STARTTYPE_NORMAL:
			svec = Host.GetGameControl().GetRandomStartPos();
			break;
			
		case STARTTYPE_SHIP:
			svec = Host.GetGameControl().GetPoint("PORT");
			break;

		default:
			svec = Host.GetGameControl().GetPoint("AIRPORTP");
			break;
		}

		SetPlaceRoute((int)svec.X, (int)svec.Y, TargetBuildNo);

		ActionType = ACT_MOVETO;
		Speed = SPEED;
		SpeedScl = 1.0f;
	}

	//戻り先の座標を取得
	public DWM_GPOS2 GetReturnPos()
	{
		DWM_GPOS2 gpos;

		// A normal start asks for a fresh random start position, so the exit can differ from the
		// entry; the port and airport return fixed points.
		switch (StartType)
		{
		case STARTTYPE_NORMAL:
			gpos = Host.GetGameControl().GetRandomStartPos();
			break;

		case STARTTYPE_SHIP:
			gpos = Host.GetGameControl().GetPoint("PORT");
			break;

		default:
			gpos = Host.GetGameControl().GetPoint("AIRPORTP");
			break;
		}
		
		return gpos;
	}
	//状態の取得
	public int GetActionType()
	{
		return ActionType;
	}

	//戦闘開始
	public void StartBattle(float _angle)
	{
		ActionType = ACT_BATTLE;

		Angle = _angle;
		Speed = IDLE_SPEED;

		// Fixed 90-frame battle, after which FrameFunction returns the stolen gold and ends the
		// thief.
		BattleFrameCount = 90;
	}
	
	//退去
	public void ReturnTo(int _pop, float _speed)
	{
		DWM_GPOS2 epos;
		DWM_GPOS2 vec;
		
		vec = Host.GetVecWork(0);
		GCalc.CalcBlockCoordinate(Position.X, Position.Y ,vec);
		
		epos = GetReturnPos();
		
		//終点
		SetRouteBlockToBlock((int)vec.X, (int)vec.Y, (int)epos.X, (int)epos.Y, true);
		
		ActionType = ACT_REGRET;
		Speed = _speed;
		SetPop(_pop);
	}

	//ちびキャラの処理
	@Override
	public boolean FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag)
	{
		int lx;
		boolean showflag;
		int angle;
		int tm0, tm1;
		DWM_G2D_VSP_SPRITE sp;
		DWM_GPOS2 vec;
		DWM_GPOS2 epos;

		boolean ret;
		GameBuilding bld;

		if (_stopflag == false) FrameNo++;

		// The target building is fetched every frame because the shopping branch reads its kind
		// and triggers its theft effect.
		bld = Host.GetGameControl().GetBuilding(TargetBuildNo);

		vec = Host.GetVecWork(0);

		ret = true;
		showflag = true;
		switch (ActionType)
		{
		case ACT_MOVETO:
			if (_stopflag == false)
			{
				if (MoveFunction() == true)
				{
					// Shopping only starts if the building has a kind other than −1 and effective
					// item 4 is not active. Otherwise the thief turns back, showing a notice if
					// item 4 caused it.
					if (bld.GetKind() != -1 && Host.GetGameControl().CheckEffectiveItem(4) == false)
					{
						//買い物開始
						ActionType = ACT_SHOPPING;
						ShoppingFrameCount = SHOPPING_FRAMECOUNT;
					}
					else
					{
						if(Host.GetGameControl().CheckEffectiveItem(4) == true)
						{
							//テロップを表示
							Host.GetAchieveTelopControl().AddTelop(14,  "【盗賊除け】で盗賊が退散していきました！", 1.0f, 1.0f, 1.0f);
						}
						
						Host.GetGameControl().RemoveEffectiveItem(4);
						
						//ルート再設定
						GCalc.CalcBlockCoordinate(Position.X, Position.Y ,vec);

						epos = GetReturnPos();
						
						//終点
						SetRouteBlockToBlock((int)vec.X, (int)vec.Y, (int)epos.X, (int)epos.Y, true);
						SetPop(2);
						ActionType = ACT_REGRET;
					}
				}
			}
			break;

		case ACT_SHOPPING:
			// While shopping the thief is hidden, but PopFrameFunction still runs with showflag
			// false.
			showflag = false;
			if (ShoppingFrameCount != 0)
			{
				if (_stopflag == false) ShoppingFrameCount--;
			}
			if (ShoppingFrameCount == 0)
			{
				if (Host.GetGameControl().GetGold() != 0)
				{
					//お金を奪う
					Host.TriggerForTutorial(13);
	
					// Takes a tenth of the gold, with a minimum of 1: 95 gold loses 9, and 5 gold
					// loses 1. With no gold at all the thief retreats instead.
					Gold = Host.GetGameControl().GetGold() / 10;
					if (Gold == 0) Gold = 1;
	
					//レポートを登録
					Host.GetGameControl().RegisterToReport(8, 1);
	
					Host.GetGameControl().SubGold(Gold);
					bld.StartThiefFrame();
					
					//ルート再設定
					GCalc.CalcBlockCoordinate(Position.X, Position.Y ,vec);
	
					epos = GetReturnPos();
					
					//終点
					SetRouteBlockToBlock((int)vec.X, (int)vec.Y, (int)epos.X, (int)epos.Y, true);
					Speed = ESCAPE_SPEED;
					SetPop(0);
					ActionType = ACT_ESCAPE;
	
					//近くの兵士を検索する
					Host.GetGameControl().GetCharControl().FindThiefToSoldier();
	
					//テロップを表示
					Host.GetAchieveTelopControl().AddTelop(15, "泥棒に " + Gold + "G 盗まれました！", 0.9f, 0.4f, 0.4f);
	
					Host.GetViewCls().playSound(29);
				}
				else
				{
					//ルート再設定
					GCalc.CalcBlockCoordinate(Position.X, Position.Y ,vec);
					epos = GetReturnPos();
					
					//終点
					SetRouteBlockToBlock((int)vec.X, (int)vec.Y, (int)epos.X, (int)epos.Y, true);
					SetPop(2);
					ActionType = ACT_REGRET;
				}
			}
			break;

		case ACT_ESCAPE:
			if (_stopflag == false)
			{
				if (MoveFunction() == true)
				{
					// Reaching the exit with the gold ends the thief, tells the soldiers it
					// escaped, and registers achievement 2100.
					ret = false;
					Host.GetGameControl().GetCharControl().EscapedThiefToSoldier();
					
					//テロップを表示
					Host.GetAchieveTelopControl().AddTelop(15, "泥棒に逃げられてしまいました…", 0.9f, 0.4f, 0.4f);
					
					//実績を登録する
					Host.GetGameControl().GetAchieveControl().Register(2100, 1);
				}
			}
			break;

		case ACT_BATTLE:
			if (BattleFrameCount != 0)
			{
				if (_stopflag == false) BattleFrameCount--;
			}
			if (BattleFrameCount == 0)
			{
				ret = false;
				Host.GetGameControl().AddGold(Gold, false);

				//テロップを表示
				Host.GetAchieveTelopControl().AddTelop(14, "泥棒から " + Gold + "G を取り返しました!", 1.0f, 1.0f, 1.0f);
			}
			break;
			
		case ACT_REGRET:
			if (_stopflag == false)
			{
				if (MoveFunction() == true)
				{
					ret = false;
				}
			}
			break;
		}

		if (showflag == true)
		{
			// The 0–360 angle is split into four facing groups; angles of 315 or more wrap back to
			// the same group as those under 45.
			if (Angle < 45.0f) angle = 1;
			else if (Angle < 135.0f) angle = 2;
			else if (Angle < 225.0f) angle = 3;
			else if (Angle < 315.0f) angle = 0;
			else angle = 1;

			GCalc.GameToScreen(Position.X, Position.Y, vec);

			sp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			sp.SetParams(3, 1);
			sp.SetAffin((int)vec.X, (int)vec.Y);
			sp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			sp.SetFlags(2);
			sp.SetBaseColor(1.0f, 1.0f, 1.0f, 0.25f);

			//キャラを変更
			lx = 0;
			// Only a thief walking in uses a per-PeopleType base cell, 16 cells apart for 0–9 and
			// 10–25. Every other state uses base 247, and an unlisted type stays at 0.
			if (ActionType == CharThief.ACT_MOVETO)
			{
				switch (PeopleType)
				{
				case 0:
					lx = 55;
					break;

				case 1:
					lx = 71;
					break;

				case 2:
					lx = 87;
					break;

				case 3:
					lx = 103;
					break;

				case 4:
					lx = 119;
					break;

				case 5:
					lx = 135;
					break;

				case 6:
					lx = 151;
					break;

				case 7:
					lx = 167;
					break;

				case 8:
					lx = 183;
					break;

				case 9:
					lx = 199;
					break;

				case 10:
					lx = 263;
					break;

				case 11:
					lx = 279;
					break;

				case 12:
					lx = 295;
					break;

				case 13:
					lx = 311;
					break;

				case 14:
					lx = 327;
					break;

				case 15:
					lx = 343;
					break;

				case 16:
					lx = 359;
					break;

				case 17:
					lx = 375;
					break;

				case 18:
					lx = 391;
					break;

				case 19:
					lx = 407;
					break;

				case 20:
					lx = 423;
					break;

				case 21:
					lx = 439;
					break;

				case 22:
					lx = 455;
					break;

				case 23:
					lx = 471;
					break;

				case 24:
					lx = 487;
					break;

				case 25:
					lx = 503;
					break;
				}
			}
			else lx = 247;

			// Slower movement holds each animation frame longer: at IDLE_SPEED (0.5) each of the
			// four steps lasts 7 frames.
			if (Speed <= 0.5) tm1 = 7;
			else if (Speed <= 1.0) tm1 = 5;
			else if (Speed <= 1.5) tm1 = 3;
			else if (Speed <= 2.0) tm1 = 2;
			else tm1 = 1;

			tm0 = (FrameNo / tm1) % 4;

			// Example: base 87, Angle 90 (group 2), Speed 1.5 (tm1 3) and FrameNo 10 give tm0 = 3,
			// so the cell is 87 + 8 + 3 = 98.
			lx += angle * 4 + tm0;

			sp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			sp.SetParams(3, lx);
			sp.SetAffin((int)vec.X, (int)vec.Y);
			sp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			sp.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B , 1.0f);
			sp.SetFlags(2);
		}

		PopFrameFunction(_vsb, _clip, showflag, _stopflag);
		return ret;
	}
}
//========================================================================================
