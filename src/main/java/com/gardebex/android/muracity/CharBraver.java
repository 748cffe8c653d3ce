/*
 * Runs one hero character as a small state machine (idle, wandering, collecting) that chooses
 * route targets, picks up items where a route ends, and draws its sprites. StartingAction puts it
 * on a route from a building entrance to a random city point and switches it to wandering.
 * StartCatchGarbage, accepted only while wandering, sends it toward a given block. FrameFunction
 * then moves it each frame: at each route end it picks a new random point, or first collects
 * garbage, bombs and treasure boxes on the reached block. DeadFlag lowers its speeds and changes
 * the sprite base.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

public class CharBraver extends CharBase {

	/** ジッとしてる */
	public final static int ACT_IDLE = 0;
	/** うろうろしてる */
	public final static int ACT_GOAROUND = 1;
	/** ゴミ集め中 */
	public final static int ACT_GETTHINGS = 2;
	
	/**
	 * Default speed set by Initialize; FrameFunction also uses it as a threshold when choosing the
	 * animation frame divisor.
	 */
	static final float SPEED = 1.0f;
	
	/** 移動速度(うろうろ時) */
	static final float GOAROUND_SPEED = 0.5f;
	/** ゴミを持ってない時の移動速度(うろうろ時) */
	static final float DEAD_GOAROUND_SPEED = 0.3f;
	/** ゴミを持っている時の移動速度(ゴミ集め時) */
	static final float GARBAGE_SPEED = 2.0f;
	/** ゴミを持ってない時の移動速度(ゴミ集め時) */
	static final float DEAD_GARBAGE_SPEED = 1.0f;

	/**
	 * One of the ACT_* values; FrameFunction switches on it to choose both movement and drawing.
	 */
	private int ActionType;
	private boolean DeadFlag;

	public CharBraver(SectionGame _host) {
		super(_host, 0);
	}

	/** パラメタ初期化 */
	public void Initialize() {
		InitBase();

		ResetRoute();
		// Starting idle means FrameFunction draws nothing until StartingAction or SetActionType
		// changes the state.
		ActionType = ACT_IDLE;
		DeadFlag = false;

		Speed = SPEED;
		SpeedScl = 1.0f;
	}

	/**
	 * 現在の動作状態を取得する
	 * @return 動作状態(ACT_xxx)
	 */
	public int GetActionType() {
		return ActionType;
	}

	/**
	 * 動作状態を変更する
	 * @param _type 動作状態(ACT_xxx)
	 */
	public void SetActionType(int _type) {
		ActionType = _type;
	}

	/**
	 * ゴミ無し状態になってるかどうかを検出する
	 * @return [true]ゴミ無し状態
	 */
	public boolean GetDeadFlag() {
		return DeadFlag;
	}

	/**
	 * ゴミ無し状態に変更する
	 * @param _flag
	 */
	public void SetDeadFlag(boolean _flag) {
		DeadFlag = _flag;
	}

	/** ステージ開始時の行動開始 */
	public void StartingAction() {
		// Shared work vector from the host; SearchCityRandomPoint overwrites it with the chosen
		// destination block, so its earlier contents do not matter.
		DWM_GPOS2 vec = Host.GetVecWork(0);
		/* 勇者の家の入り口からスタート */
		GameBuilding bld = Host.GetGameControl().GetActiveBuilding(1);
		// Falls back to building 0 when GetActiveBuilding(1) returns null.
		if (bld == null) {
			bld = Host.GetGameControl().GetBuilding(0);
		}

		/* 街ランダムポイントを獲得 */
		Host.GetGameControl().SearchCityRandomPoint(vec, (int)bld.GetBlockPos().X, (int)bld.GetBlockPos().Y,
			7, 3, (int)bld.GetBlockPos().X, (int)bld.GetBlockPos().Y + 1);

		ResetRoute();
		/* 入り口⇒ランダムポイントへの経路を設定 */
		SetRouteBlockToBlock((int)bld.GetBlockPos().X, (int)bld.GetBlockPos().Y + 1,
							(int)vec.X, (int)vec.Y, true);
		
		/* 次回の移動座標は街のランダムポイントにセットさせる */
		ActionType = ACT_GOAROUND;
	}

	/**
	 * ゴミ回収処理開始
	 * @param _x 出現場所(X座標)
	 * @param _y 出現場所(Y座標)
	 * @return [true]ゴミ回収処理開始になった
	 */
	public boolean StartCatchGarbage(float _x, float _y) {
		boolean result = true;

		// Only a wandering hero accepts the job; when idle or already collecting it returns false
		// and keeps its current route.
		switch (ActionType) {
		case ACT_GOAROUND:
			ResetRoute();
			/* 出現場所⇒発生場所への経路を設定 */
			SetRoutePosToBlock(Position.X, Position.Y, (int)_x, (int)_y, true);
			ActionType = ACT_GETTHINGS;
			break;
		default:
			result = false;
		}

		return result;
	}

	public boolean FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag) {

		// FrameNo advances only while not stopped, so the walk animation and the speed-up effect
		// freeze during a stop.
		if (!_stopflag)
			FrameNo++;

		{
			/* スピードアップアイテム有効中 */
			if (Host.GetGameControl().CheckEffectiveItem(1)) {
				// The speed scale is recomputed every frame, even while stopped, so it follows the
				// item's state immediately.
				SpeedScl = 1.5f;
			} else
				SpeedScl = 1.0f;
		}

		boolean fresult = true;
		boolean showflag = true;
		int spno = 7;
		DWM_GPOS2 vec = Host.GetVecWork(0);

		switch (ActionType) {
		case ACT_IDLE:
			// Idle heroes are not drawn, but PopFrameFunction below is still called with showflag
			// false.
			showflag = false;
			break;
		case ACT_GOAROUND:	// 街うろうろ中
			if (!_stopflag) {
				if (DeadFlag)
					Speed = DEAD_GOAROUND_SPEED;
				else
					Speed = GOAROUND_SPEED;

				// A true result from MoveFunction starts the choice of a new random destination
				// from the hero's current block.
				if (MoveFunction ()){
					/** その場にいるので次の座標を設定 */
					GCalc.CalcBlockCoordinate(Position.X, Position.Y, vec);
					/* 街ランダムポイントを獲得 */
					Host.GetGameControl().SearchCityRandomPoint(vec, (int)vec.X, (int)vec.Y);

					ResetRoute();
					SetRoutePosToBlock(Position.X, Position.Y, (int)vec.X, (int)vec.Y, true);
				}
			}
			break;
		case ACT_GETTHINGS:		// ゴミ集め(ばら撒き中)
			if (!_stopflag) {
				if (DeadFlag)
					Speed = DEAD_GARBAGE_SPEED;
				else
					Speed = GARBAGE_SPEED;
				
				if (MoveFunction ()){
					// Items match only when their Position equals this block coordinate exactly.
					GCalc.CalcBlockCoordinate(Position.X, Position.Y, vec);
					/*-- ゴミを見つける --*/
					CharControl cctrl = Host.GetGameControl().GetCharControl();
					{
						/* アクティブなゴミ数 */
						int cgbgcnt = cctrl.GetActiveCountByKind(7);
						// The i-th active garbage is looked up by ordinal through
						// GetCharacterByKind, which rescans the pool on every call.
						for (int i = 0; i < cgbgcnt; i++) {
							CharGarbage gbg = (CharGarbage)cctrl.GetCharacterByKind(7, i);
							if (vec.X == gbg.Position.X && vec.Y == gbg.Position.Y) {
								if (gbg.CaughtByBraver())
									;
							}
						}
					}
					/*-- ボムを見つける --*/
					{
						/* アクティブなボム数 */
						int cbombcnt = cctrl.GetActiveCountByKind(8);
						for (int i = 0; i < cbombcnt; i++) {
							CharBomb bomb = (CharBomb)cctrl.GetCharacterByKind(8, i);
							if (vec.X == bomb.Position.X && vec.Y == bomb.Position.Y) {
								// A successful bomb pickup adds to the report and the achievement
								// counter and shows a telop message.
								if (bomb.CaughtByBraver()) {
									Host.GetGameControl().RegisterToReport(9, 1);
									Host.GetGameControl().GetAchieveControl().Register(500, 1);
									Host.GetAchieveTelopControl().AddTelop(17, 
										 "\u52c7\u8005\u304c\u7206\u5f3e\u3092\u51e6\u7406\u3057\u307e\u3057\u305f\uff01", 1.0f, 1.0f, 1.0f);
								}
							}
						}
					}
					/*-- 宝箱を見つける --*/
					{
						/* アクティブな宝箱数 */
						int ctboxcnt = cctrl.GetActiveCountByKind(9);
						for (int i = 0; i < ctboxcnt; i++) {
							CharTBox tbox = (CharTBox)cctrl.GetCharacterByKind(9, i);
							if (vec.X == tbox.Position.X && vec.Y == tbox.Position.Y) {
								if (tbox.CaughtByBraver()) {
									Host.GetGameControl().RegisterToReport(11, 1);
									Host.GetGameControl().GetAchieveControl().Register(200, 1);
								}
							}
						}
					}
					
					// Wandering resumes whether or not anything was found on the block.
					ActionType = ACT_GOAROUND;
					/** 次の座標を設定 */
					GCalc.CalcBlockCoordinate(Position.X, Position.Y, vec);
					/* 街ランダムポイントを獲得 */
					Host.GetGameControl().SearchCityRandomPoint(vec, (int)vec.X, (int)vec.Y);

					ResetRoute();
					SetRoutePosToBlock(Position.X, Position.Y, (int)vec.X, (int)vec.Y, true);
				}
			}
			break;
		}

		if (showflag) {
			int aid;
			// Maps Angle to a direction row: below 45 or from 315 up gives 1, 45–135 gives 2,
			// 135–225 gives 3, 225–315 gives 0; for example, 100 degrees gives 2.
			if (Angle < 45.0f)
				aid = 1;
			else if (Angle < 135.0f)
				aid = 2;
			else if (Angle < 225.0f)
				aid = 3;
			else if (Angle < 315.0f)
				aid = 0;
			else
				aid = 1;

			GCalc.GameToScreen(Position.X, Position.Y, vec);

			DWM_G2D_VSP_SPRITE vsp;
			if (!DeadFlag) {
				/* 生きてる勇者 */
				/* 攻撃範囲の円を描画 */
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
				vsp.SetParams(3, 1);
				vsp.SetAffin((int)vec.X, (int)vec.Y);
				vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
				vsp.SetFlags(2);
				vsp.SetBaseColor(1.0f, 1.0f, 1.0f, 0.25f);

				spno = 7;
			} else {
				/* ゴミ無しの時はゴミ取り中の死ぬ前状態だけ */
				spno = 23;
			}
			int div;
			// Faster speeds pick smaller divisors so frames change more often; GARBAGE_SPEED 2.0
			// exceeds 0.5, 1.0 and 1.5 and gets 2, while DEAD_GOAROUND_SPEED 0.3 gets 7. SpeedScl
			// is not included.
			if (Speed <= GOAROUND_SPEED)
				div = 7;
			else if (Speed <= SPEED)
				div = 5;
			else if (Speed <= GARBAGE_SPEED - 0.5f)
				div = 3;
			else if (Speed <= GARBAGE_SPEED)
				div = 2;
			else
				div = 1;
			// Each direction owns four consecutive sprites; with spno 7, aid 2, FrameNo 13 and div
			// 5 this gives 7 + 8 + (2 % 4) = 17.
			spno += aid * 4 + ((FrameNo / div) % 4);
			{
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
				vsp.SetParams(3, spno);
				vsp.SetAffin((int)vec.X, (int)vec.Y);
				vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
				vsp.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B, 1.0f);
				vsp.SetFlags(2);

				/* スピードアップ中のエフェクト */
				if (Host.GetGameControl().CheckEffectiveItem(1)) {
					DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
					// Cycles through eight consecutive effect sprites, one per frame.
					vsp2.SetParams(4, 521 + (FrameNo % 8));
					vsp2.SetAffin((int)vec.X, (int)vec.Y);
					vsp2.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
					vsp2.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B, 1.0f);
					vsp2.SetFlags(2);
				}
			}
		}

		// Runs every frame, whether the hero is hidden or stopped.
		PopFrameFunction(_vsb, _clip, showflag, _stopflag);

		// Always true, so CharControl.FrameFunction never unregisters a hero through this return
		// value.
		return fresult;
	}

}
