/*
 * Runs one soldier through a state machine held in ActionType: it patrols random city points
 * around its base building, lines up below the building when an assault starts, chases and fights
 * the nearest free monster, chases and fights thieves, and walks back to its building or to the
 * castle entrance. FrameFunction is called once per frame to advance the current state through the
 * inherited route and movement helpers and to queue sprite packets. The EVENT_ methods switch
 * state when game events arrive. Soldiers with Number 0 patrol and chase thieves, while the others
 * wait at a slot and go home when the assault ends. EVENT_Thief reads the other soldiers' fields
 * so that a second soldier is not sent after a thief that one is already tracing.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCALC;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

public class CharSoldier extends CharBase {
	public static final int TYPE_SOLDIER00 = 0;
	public static final int TYPE_SOLDIER01 = 1;

	public static final int ACT_STARTUP = 0;
	public static final int ACT_IDLE = 1;
	public static final int ACT_GOAROUND = 2;
	public static final int ACT_READYASSULT = 3;
	public static final int ACT_WAITMONSTER = 4;
	public static final int ACT_TRACEMONSTER = 5;
	public static final int ACT_BATTLEMONSTER = 6;
	public static final int ACT_TRACETHIEF = 7;
	public static final int ACT_BATTLETHIEF = 8;
	public static final int ACT_RETURN = 9;
	public static final int ACT_RETURNCASTLE = 10;

	/**
	 * ActionType holds one of the ACT_ constants; Type picks the sprite set in FrameFunction,
	 * TYPE_SOLDIER00 or TYPE_SOLDIER01.
	 */
	private int Type, ActionType;
	/**
	 * Index passed to GetBuilding; that building's block position anchors the patrol area, the
	 * assault slot and the return point.
	 */
	private int BasePlaceNo;
	/**
	 * BattleFrameCount counts a fight down from 90 to 0; Number is the soldier's slot: 0 patrols
	 * and chases thieves, and 1 to 4 shift the assault column.
	 */
	private int BattleFrameCount, Number;
	/**
	 * Frames left before a chase route is recomputed; setting it to 0 forces a new route on the
	 * next chase frame.
	 */
	private int TraceRouteUpdateInterval;
	/**
	 * While this is nonzero in ACT_GOAROUND the soldier is hidden and does not move; it counts
	 * down only on frames that are not stopped.
	 */
	private int RessurectWait;

	private CharEnemy TargetEnemy;

	private CharThief TargetThief;
	/**
	 * Frames the soldier spins in place after taking a thief, before the chase starts.
	 */
	private int ThiefTimer;

	/**
	 * Speeds are assigned to the inherited Speed field per state, and FrameFunction also maps
	 * Speed to the walk animation pace, so 0.5 shows one step image per 7 frames and 2.0 one per
	 * 2.
	 */
	static final float SPEED = 0.5f;
	static final float TRACESPEED = 2.0f;
	static final float TRACETHIEFSPEED = 2.5f;
	static final float RETURNSPEED = 2.0f;
	static final float IDLESPEED = 0.5f;
	static final float BACKCASTLESPEED = 2.0f;
	static final float ASSULTREADYSPEED = 2.0f;

	public static final int GOAROUND_DISTANCE_W = 7;
	public static final int GOAROUND_DISTANCE_H = 3;

	/**
	 * After a route is planned the counter runs 10, 9, ..., 0 before the next plan, so a chase
	 * replans every 11 frames unless the current route is used up first.
	 */
	public static final int TRACEROUTE_UPDATEINT = 10;

	/**
	 * 120 frames.
	 */
	public static final int RESSURECT_WAIT = 60 * 2;

	/**
	 * At 6 degrees per frame, 60 frames turn the soldier through exactly one full circle.
	 */
	public static final int THIEFTRACE_FRAMECOUNT = 60;

	public CharSoldier(SectionGame _host) {
		// Kind 2 is the same value EVENT_Thief passes to GetCharacterByKind when it casts the
		// results to CharSoldier.
		super(_host, 2);
	}

	/**
	 * Resets base state and sets type, building, state and slot; only ACT_STARTUP is rewritten
	 * here, into a patrol whose route starts at the block just below the building.
	 */
	public void Initialize(int _type, int _baseplace, int _actiontype,
			int _number) {
		this.InitBase();

		this.Type = _type;
		this.ActionType = _actiontype;
		this.BasePlaceNo = _baseplace;
		this.Number = _number;
		this.BattleFrameCount = 0;
		this.TraceRouteUpdateInterval = TRACEROUTE_UPDATEINT;
		this.RessurectWait = 0;

		this.ResetRoute();

		// Any other starting state is kept as passed, with an empty route.
		if (this.ActionType == ACT_STARTUP) {
			DWM_GPOS2 vec = this.Host.GetVecWork(0);

			GameBuilding bld = this.Host.GetGameControl().GetBuilding(
					this.BasePlaceNo);

			// The random target lies within 7 by 3 blocks of the building, using the block below
			// the building as the reference point.
			this.Host.GetGameControl().SearchCityRandomPoint(vec,
					(int) bld.GetBlockPos().X, (int) bld.GetBlockPos().Y,
					GOAROUND_DISTANCE_W, GOAROUND_DISTANCE_H,
					(int) bld.GetBlockPos().X, (int) bld.GetBlockPos().Y + 1);

			this.Speed = SPEED;
			SpeedScl = 1.0f;

			this.ResetRoute();
			this.SetRouteBlockToBlock((int) bld.GetBlockPos().X,
					(int) bld.GetBlockPos().Y + 1, (int) vec.X, (int) vec.Y,
					true);
			this.ActionType = ACT_GOAROUND;
		}
	}

	/**
	 * Sends a soldier that is out in the street toward the castle entrance at RETURNSPEED and
	 * returns false; the states in the first group are left as they are and return true.
	 */
	public boolean RemoveBarracks() {
		boolean ret = true;

		switch (this.ActionType) {
		case ACT_STARTUP:
		case ACT_IDLE:
		case ACT_READYASSULT:
		case ACT_RETURNCASTLE:
			break;

		case ACT_GOAROUND:
		case ACT_WAITMONSTER:
		case ACT_TRACEMONSTER:
		case ACT_BATTLEMONSTER:
		case ACT_TRACETHIEF:
		case ACT_BATTLETHIEF:
		case ACT_RETURN: {
			this.ResetRoute();
			DWM_GPOS2 cp = this.Host.GetGameControl().GetCastleEntrance();
			this.SetRoutePosToBlock(this.Position.X, this.Position.Y,
					(int) cp.X, (int) cp.Y, true);
			this.Speed = RETURNSPEED;
			this.ActionType = ACT_RETURNCASTLE;
		}
			// falls through
		default:
			// Reached by fallthrough from the street states as well as by any unlisted value, so
			// both return false.
			ret = false;
			break;
		}

		return ret;
	}

	public int GetActionType() {
		return (this.ActionType);
	}

	public int GetBasePlaceNo() {
		return (this.BasePlaceNo);
	}

	/**
	 * Advances the current state by one frame and queues the soldier's sprites; returns false only
	 * on the frame the ACT_RETURNCASTLE route completes, true otherwise. With _stopflag set,
	 * movement, timers and FrameNo stay frozen, but drawing still happens.
	 */
	@Override
	public boolean FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag) {
		int sbno;
		int spno;

		if (!_stopflag)
			this.FrameNo++;

		// While item 2 is in effect the speed scale is 1.5, and an extra overlay sprite is drawn
		// further down.
		if (this.Host.GetGameControl().CheckEffectiveItem(2) == true)
			SpeedScl = 1.5f;
		else
			SpeedScl = 1.0f;

		// Scratch vectors from the host; each one is written before it is read within this frame.
		DWM_GPOS2 vec = this.Host.GetVecWork(0);
		DWM_GPOS2 vec1 = this.Host.GetVecWork(1);
		DWM_GPOS2 vec2 = this.Host.GetVecWork(2);

		// Cleared by hidden states; it gates all drawing below and is passed on to
		// PopFrameFunction.
		boolean showflag = true;

		boolean ret = true;

		switch (this.ActionType) {
		default:
			break;

		// Idle soldiers queue no sprites here.
		case ACT_IDLE: {
			showflag = false;
			break;
		}

		case ACT_GOAROUND: {
			if (!_stopflag) {
				if (this.RessurectWait != 0)
					this.RessurectWait--;

				if (this.RessurectWait == 0) {
					// Slow pace inside the city area, faster pace outside it.
					if (this.Host.GetGameControl().CheckCityArea(
							this.Position.X, this.Position.Y))
						this.Speed = SPEED;
					else
						this.Speed = ASSULTREADYSPEED;

					// When the route is used up, a new random patrol point is chosen around the
					// building, with the soldier's current block as the reference point.
					if (MoveFunction() == true) {
						GameBuilding bld = this.Host.GetGameControl()
								.GetBuilding(this.BasePlaceNo);

						GCalc.CalcBlockCoordinate(this.Position.X,
								this.Position.Y, vec);
						this.Host.GetGameControl().SearchCityRandomPoint(vec,
								(int) bld.GetBlockPos().X,
								(int) bld.GetBlockPos().Y,
								GOAROUND_DISTANCE_W, GOAROUND_DISTANCE_H,
								(int) vec.X, (int) vec.Y);

						this.ResetRoute();
						this.SetRoutePosToBlock(this.Position.X,
								this.Position.Y, (int) vec.X, (int) vec.Y,
								true);

					}
				} else
					showflag = false;
			} else {
				if (this.RessurectWait != 0)
					showflag = false;
			}

			break;
		}

		case ACT_READYASSULT: {
			if (!_stopflag) {
				GameBuilding bld = this.Host.GetGameControl().GetBuilding(
						this.BasePlaceNo);

				// Column offsets by Number: 0 stays on the building column, 1 and 2 use -1 and +1,
				// 3 and 4 use -2 and +2, always three blocks below. E.g. Number 3 with the
				// building at block (10, 5) targets block (8, 8).
				int rev = 0;
				if (this.Number == 1)
					rev = -1;
				if (this.Number == 2)
					rev = 1;
				if (this.Number == 3)
					rev = -2;
				if (this.Number == 4)
					rev = 2;

				int x = (int) bld.GetBlockPos().X + rev;
				int y = (int) bld.GetBlockPos().Y + 3;

				GCalc.CalcBlockCenterGame(x, y, vec);

				// Arrival counts either on an exact match with the slot centre or when
				// MoveFunction finishes the route; either way the soldier faces 270 degrees and
				// waits.
				if (this.Position.X == vec.X && this.Position.Y == vec.Y) {
					this.Angle = 270.0f;
					this.Speed = IDLESPEED;
					this.ActionType = ACT_WAITMONSTER;
				} else {
					if (MoveFunction() == true) {
						this.Angle = 270.0f;
						this.Speed = IDLESPEED;
						this.ActionType = ACT_WAITMONSTER;
					}
				}

				// This is checked in the same frame as arrival, so a monster that is already
				// present skips ACT_WAITMONSTER entirely.
				if (this.Host.GetGameControl().GetCharControl()
						.CheckMonsterExist()) {
					this.ActionType = ACT_TRACEMONSTER;
					this.TraceRouteUpdateInterval = 0;
				}
			}

			break;
		}

		case ACT_WAITMONSTER: {
			// This test runs even on stopped frames, because no _stopflag check surrounds it.
			if (this.Host.GetGameControl().GetCharControl().CheckMonsterExist()) {
				this.ActionType = ACT_TRACEMONSTER;
				this.TraceRouteUpdateInterval = 0;
			}
			break;
		}

		case ACT_TRACEMONSTER: {
			if (!_stopflag) {
				// The target is chosen again every frame as the nearest free monster; with none
				// left, the assault counts as over.
				CharEnemy tag = this.Host.GetGameControl().GetCharControl()
						.GetNearestFreeMonster(this.Position.X, this.Position.Y);

				if (tag == null) {
					this.EVENT_AssaultFinish();
					// This break leaves the whole state switch, so drawing still uses the state
					// that EVENT_AssaultFinish set.
					break;
				}

				GCalc.CalcBlockCoordinate(tag.Position.X, tag.Position.Y, vec);
				GCalc.CalcBlockCoordinate(this.Position.X, this.Position.Y,
						vec1);

				boolean flg = false;

				// Engage only when on the same block row or column and close enough
				if (vec.X == vec1.X || vec.Y == vec1.Y) {
					// Euclidean distance in game units; e.g. offsets of 9 and 12 give exactly 15,
					// which still engages.
					float dist = (float) Math
							.sqrt((tag.Position.X - this.Position.X)
									* (tag.Position.X - this.Position.X)
									+ (tag.Position.Y - this.Position.Y)
									* (tag.Position.Y - this.Position.Y));
					if (dist <= 15) {
						this.ActionType = ACT_BATTLEMONSTER;
						this.Host.GetGameControl().RegisterToReport(5, 1);

						vec.X = tag.Position.X - this.Position.X;
						vec.Y = tag.Position.Y - this.Position.Y;

						this.Angle = DWM_GCALC.CalcAngle(vec.X, vec.Y, true);
						// The monster is told to face the opposite way: Angle 30 gives 210, and
						// Angle 270 gives 450, which wraps to 90.
						float ang = this.Angle + 180.0f;
						if (ang >= 360.0f)
							ang -= 360.0f;

						this.Speed = 0.5f;
						// A fight lasts 90 frames, counted down in ACT_BATTLEMONSTER.
						this.BattleFrameCount = 90;

						tag.StartBattle(ang);

						this.TargetEnemy = tag;

						flg = true;
					}
				}

				if (flg == false) {
					// A finished route forces an immediate replan toward the monster's current
					// position.
					if (MoveFunction() == true)
						this.TraceRouteUpdateInterval = 0;

					if (this.TraceRouteUpdateInterval == 0) {
						this.ResetRoute();
						this.SetRoutePosToPos(this.Position.X,
								this.Position.Y, tag.Position.X,
								tag.Position.Y, true);
						this.TraceRouteUpdateInterval = TRACEROUTE_UPDATEINT;
					} else
						this.TraceRouteUpdateInterval--;

					this.Speed = TRACESPEED;
				}
			}

			break;
		}

		case ACT_BATTLEMONSTER: {
			if (!_stopflag) {
				// The test comes before the decrement, so sounds play at counts 90, 80, ..., 10,
				// which is nine times per fight.
				if (this.BattleFrameCount % 10 == 0) {
					if (this.Host.GetGameControl().GetRandomValue(10) < 5)
						this.Host.GetViewCls().playSound(39);
					else
						this.Host.GetViewCls().playSound(40);
				}

				if (this.BattleFrameCount != 0)
					this.BattleFrameCount--;
			}

			// Once the count reaches 0, the fight ends in this same frame.
			if (this.BattleFrameCount != 0) {
				if (this.TargetEnemy != null) {
					// A monster that became inactive mid-fight is dropped, which only stops the
					// effect sprite; the count still runs down to 0.
					if (this.TargetEnemy.GetActiveFlag() == false) {
						this.TargetEnemy = null;
					} else {
						// The effect is placed at the screen point halfway between the two
						// fighters.
						GCalc.GameToScreen(
								(this.Position.X + this.TargetEnemy.Position.X) / 2.0f,
								(this.Position.Y + this.TargetEnemy.Position.Y) / 2.0f,
								vec);
						GCalc.GameToScreen(this.Position.X, this.Position.Y,
								vec1);
						GCalc.GameToScreen(this.TargetEnemy.Position.X,
								this.TargetEnemy.Position.Y, vec2);

						int cr;

						// cr is 2 plus the absolute vertical screen distance between the fighters;
						// e.g. screen Y values 100 and 112 give 14.
						if (vec1.Y > vec2.Y)
							cr = 2 + (int) (vec1.Y - vec2.Y);
						else
							cr = 2 + (int) (vec2.Y - vec1.Y);

						DWM_G2D_VSP_SPRITE vsp;
						vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14)
								.CreatePacket(1);

						// The effect image cycles through 64 to 67, one step every 3 frames: at
						// count 84, (90 - 84) / 3 = 2, giving 66.
						vsp.SetParams(4,
								64 + ((90 - this.BattleFrameCount) / 3) % 4);
						vsp.SetAffin((int) vec.X, (int) vec.Y, 0.0f, cr, 1.0f,
								1.0f, 0.0f);
						vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
						vsp.SetFlags(2);
					}
				}
				break;
			}

			// Back to tracing with an immediate replan; if no free monster is left, that state
			// ends the assault on its next frame.
			this.Host.GetGameControl().GetAchieveControl().Register(400, 1);

			this.ActionType = ACT_TRACEMONSTER;
			this.TraceRouteUpdateInterval = 0;
			break;
		}

		case ACT_TRACETHIEF: {
			if (!_stopflag) {
				// ThiefTimer runs out the spin first; the chase logic only runs once it reaches 0.
				if (this.ThiefTimer == 0) {
					if (this.TargetThief == null || !this.TargetThief.GetActiveFlag()) {
						this.EVENT_ThiefFinish();
						break;
					}

					// A thief whose action type is 3 ends the chase just as one that vanished
					// does.
					if (this.TargetThief.GetActionType() == 3) {
						this.EVENT_ThiefFinish();
						break;
					}

					GCalc.CalcBlockCoordinate(this.TargetThief.Position.X,
							this.TargetThief.Position.Y, vec);
					GCalc.CalcBlockCoordinate(this.Position.X,
							this.Position.Y, vec1);

					boolean flg = false;

					// Same engagement rule as for monsters: same block row or column and within 15
					// game units.
					if (vec.X == vec1.X || vec.Y == vec1.Y) {
						float dist = (float) Math
								.sqrt((this.TargetThief.Position.X - this.Position.X)
										* (this.TargetThief.Position.X - this.Position.X)
										+ (this.TargetThief.Position.Y - this.Position.Y)
										* (this.TargetThief.Position.Y - this.Position.Y));
						if (dist <= 15) {
							this.ActionType = ACT_BATTLETHIEF;
							this.Host.GetGameControl().RegisterToReport(7, 1);

							vec.X = this.TargetThief.Position.X
									- this.Position.X;
							vec.Y = this.TargetThief.Position.Y
									- this.Position.Y;

							this.Angle = DWM_GCALC.CalcAngle(vec.X, vec.Y, true);
							float ang = this.Angle + 180.0f;
							if (ang >= 360.0f)
								ang -= 360.0f;

							this.Speed = 0.5f;
							this.BattleFrameCount = 90;

							// TargetThief stays set, and the thief is told to face back toward the
							// soldier.
							this.TargetThief.StartBattle(ang);

							flg = true;
						}
					}

					if (flg == false) {
						if (MoveFunction() == true)
							this.TraceRouteUpdateInterval = 0;

						if (this.TraceRouteUpdateInterval == 0) {
							this.ResetRoute();
							this.SetRoutePosToPos(this.Position.X,
									this.Position.Y,
									this.TargetThief.Position.X,
									this.TargetThief.Position.Y, true);
							this.TraceRouteUpdateInterval = TRACEROUTE_UPDATEINT;
						} else
							this.TraceRouteUpdateInterval--;

						this.Speed = TRACETHIEFSPEED;
					}
					// This break leaves the state switch, so the spin below only runs while
					// ThiefTimer is nonzero.
					break;
				}

				// Spin in place while the chase countdown runs
				this.ThiefTimer--;
				this.Angle += 6.0f;
				if (this.Angle >= 360.0f)
					this.Angle -= 360.0f;
			}
			break;
		}

		case ACT_BATTLETHIEF: {
			if (!_stopflag) {
				// Here the decrement comes before the sound test, so sounds fall on counts 80, 70,
				// ..., 0, which is also nine times.
				if (this.BattleFrameCount != 0)
					this.BattleFrameCount--;

				if (this.BattleFrameCount % 10 == 0) {
					if (this.Host.GetGameControl().GetRandomValue(10) < 5)
						this.Host.GetViewCls().playSound(39);
					else
						this.Host.GetViewCls().playSound(40);
				}
			}

			if (this.BattleFrameCount != 0) {
				if (this.TargetThief != null) {
					if (this.TargetThief.GetActiveFlag() == false) {
						this.TargetThief = null;
					} else {
						GCalc.GameToScreen(
								(this.Position.X + this.TargetThief.Position.X) / 2.0f,
								(this.Position.Y + this.TargetThief.Position.Y) / 2.0f,
								vec);
						GCalc.GameToScreen(this.Position.X, this.Position.Y,
								vec1);
						GCalc.GameToScreen(this.TargetThief.Position.X,
								this.TargetThief.Position.Y, vec2);

						int cr;

						if (vec1.Y > vec2.Y)
							cr = 2 + (int) (vec1.Y - vec2.Y);
						else
							cr = 2 + (int) (vec2.Y - vec1.Y);

						DWM_G2D_VSP_SPRITE vsp;
						vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14)
								.CreatePacket(1);

						vsp.SetParams(4,
								64 + ((90 - this.BattleFrameCount) / 3) % 4);
						vsp.SetAffin((int) vec.X, (int) vec.Y, 0.0f, cr, 1.0f,
								1.0f, 0.0f);
						vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
						vsp.SetFlags(2);
					}
				}
				break;
			}

			// After the fight, an achievement counter is bumped and EVENT_ThiefFinish chooses the
			// next job.
			this.Host.GetGameControl().GetAchieveControl().Register(300, 1);

			this.EVENT_ThiefFinish();

			break;
		}

		case ACT_RETURN: {
			if (!_stopflag) {
				// Arriving back at the building switches to ACT_IDLE, which hides the soldier.
				if (MoveFunction() == true)
					this.ActionType = ACT_IDLE;
			}

			break;
		}

		case ACT_RETURNCASTLE: {
			if (!_stopflag) {
				// Reaching the castle entrance makes FrameFunction return false.
				if (MoveFunction() == true)
					ret = false;
			}
			break;
		}
		}

		if (showflag == true) {
			int angle;

			// Angle falls into four 90-degree sectors centred on 0, 90, 180 and 270; e.g. 270
			// gives direction 0, and 350 wraps to direction 1, the same as 10.
			if (this.Angle < 45.0f)
				angle = 1;
			else if (this.Angle < 135.0f)
				angle = 2;
			else if (this.Angle < 225.0f)
				angle = 3;
			else if (this.Angle < 315.0f)
				angle = 0;
			else
				angle = 1;

			GCalc.GameToScreen(this.Position.X, this.Position.Y, vec);

			DWM_G2D_VSP_SPRITE vsp;
			sbno = 3;

			// Shadow
			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14)
					.CreatePacket(1);

			// The shadow is queued first at quarter opacity, so the body sprite is queued after
			// it.
			vsp.SetParams(3, 1);
			vsp.SetAffin((int) vec.X, (int) vec.Y);
			vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			vsp.SetFlags(2);
			vsp.SetBaseColor(1.0f, 1.0f, 1.0f, 0.25f);

			spno = 0;

			switch (this.Type) {
			case TYPE_SOLDIER00:
				spno = 215;
				break;

			case TYPE_SOLDIER01:
				spno = 231;
				break;
			}

			// Faster movement animates with fewer frames per step
			int div;

			if (this.Speed <= 0.5)
				div = 7;
			else if (this.Speed <= 1.0)
				div = 5;
			else if (this.Speed <= 1.5)
				div = 3;
			else if (this.Speed <= 2.0)
				div = 2;
			else
				div = 1;

			// E.g. at Speed 2.0, div is 2, so at FrameNo 10 the step is 10 / 2 % 4 = 1, and a
			// TYPE_SOLDIER00 facing 270 uses 215 + 0 * 4 + 1 = 216.
			spno += angle * 4 + this.FrameNo / div % 4;

			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14)
					.CreatePacket(1);

			vsp.SetParams(sbno, spno);
			vsp.SetAffin((int) vec.X, (int) vec.Y);
			vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			vsp.SetBaseColor(this.Host.GetCharColor().R, this.Host
					.GetCharColor().G, this.Host.GetCharColor().B, 1.0f);
			vsp.SetFlags(2);

			if (this.Host.GetGameControl().CheckEffectiveItem(2) == true) {
				vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14)
						.CreatePacket(1);

				// The overlay cycles through eight images, 521 to 528, one per frame.
				vsp.SetParams(4, 521 + this.FrameNo % 8);
				vsp.SetAffin((int) vec.X, (int) vec.Y);
				vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
				vsp.SetBaseColor(this.Host.GetCharColor().R, this.Host
						.GetCharColor().G, this.Host.GetCharColor().B, 1.0f);
				vsp.SetFlags(2);
			}
		}

		// Called on every frame, hidden ones included, with the same show flag.
		this.PopFrameFunction(_vsb, _clip, showflag, _stopflag);

		return (ret);
	}

	/**
	 * Sends soldiers toward their assault slot below the building. Idle or returning soldiers
	 * route from the block just below the building, and only if the building level is at least
	 * their Number. Patrolling soldiers route from where they stand. Soldiers in any other state
	 * are left unchanged.
	 */
	@Override
	public void EVENT_Assault() {
		switch (this.ActionType) {
		default:
			break;

		case ACT_IDLE:
		case ACT_RETURN: {
			this.Host.GetVecWork(0);

			GameBuilding bld = this.Host.GetGameControl().GetBuilding(
					this.BasePlaceNo);

			// E.g. a level 1 building sends Numbers 0 and 1, and level 2 adds Number 2.
			if (bld.GetLevel() >= this.Number) {
				this.Speed = ASSULTREADYSPEED;

				this.ResetRoute();

				int rev = 0;
				if (this.Number == 1)
					rev = -1;
				if (this.Number == 2)
					rev = 1;

				this.SetRouteBlockToBlock((int) bld.GetBlockPos().X,
						(int) bld.GetBlockPos().Y + 1, (int) bld.GetBlockPos().X
								+ rev, (int) bld.GetBlockPos().Y + 3, true);

				this.ActionType = ACT_READYASSULT;
			}
			break;
		}

		case ACT_GOAROUND: {
			this.Host.GetVecWork(0);

			GameBuilding bld = this.Host.GetGameControl().GetBuilding(
					this.BasePlaceNo);

			this.Speed = ASSULTREADYSPEED;
			this.ResetRoute();
			this.SetRoutePosToBlock(this.Position.X, this.Position.Y,
					(int) bld.GetBlockPos().X, (int) bld.GetBlockPos().Y + 3,
					true);

			this.ActionType = ACT_READYASSULT;
			break;
		}
		}
	}

	/**
	 * Ends the assault for a soldier that is not heading to the castle and not busy with a thief.
	 * Number 0 first looks for a thief to chase and otherwise resumes patrol, while every other
	 * Number walks back to the block below its building and goes idle there.
	 */
	@Override
	public void EVENT_AssaultFinish() {
		DWM_GPOS2 vec = this.Host.GetVecWork(0);

		if (this.ActionType != ACT_RETURNCASTLE
				&& this.ActionType != ACT_TRACETHIEF
				&& this.ActionType != ACT_BATTLETHIEF) {
			if (this.Number == 0) {
				// Set before EVENT_Thief because that method only acts in patrol, assault or
				// monster states and counts ACT_GOAROUND soldiers as free candidates.
				this.ActionType = ACT_GOAROUND;

				this.EVENT_Thief();

				// EVENT_Thief switches to ACT_TRACETHIEF only if this soldier was picked;
				// otherwise a fresh patrol route is built.
				if (this.ActionType != ACT_TRACETHIEF) {
					GameBuilding bld = this.Host.GetGameControl().GetBuilding(
							this.BasePlaceNo);

					GCalc.CalcBlockCoordinate(this.Position.X, this.Position.Y,
							vec);
					this.Host.GetGameControl().SearchCityRandomPoint(vec,
							(int) bld.GetBlockPos().X,
							(int) bld.GetBlockPos().Y, GOAROUND_DISTANCE_W,
							GOAROUND_DISTANCE_H, (int) vec.X, (int) vec.Y);

					this.ResetRoute();
					this.Speed = SPEED;
					this.SetRoutePosToBlock(this.Position.X, this.Position.Y,
							(int) vec.X, (int) vec.Y, true);

					this.ActionType = ACT_GOAROUND;
				}
			} else {
				GameBuilding bld = this.Host.GetGameControl().GetBuilding(
						this.BasePlaceNo);

				this.Speed = ASSULTREADYSPEED;
				this.ResetRoute();
				this.SetRoutePosToBlock(this.Position.X, this.Position.Y,
						(int) bld.GetBlockPos().X,
						(int) bld.GetBlockPos().Y + 1, true);

				this.ActionType = ACT_RETURN;
			}
		}
	}

	/**
	 * Gives this soldier at most one thief, and only if its Number is 0 and it is patrolling,
	 * assaulting or on monster duty. For each thief whose action type is 2, all soldiers are
	 * scanned: the thief is skipped if a Number 0 soldier is already tracing it, otherwise the
	 * nearest free Number 0 soldier wins. This soldier takes the thief only if it is that winner.
	 */
	@Override
	public void EVENT_Thief() {
		switch (this.ActionType) {
		case ACT_GOAROUND:
		case ACT_READYASSULT:
		case ACT_WAITMONSTER:
		case ACT_TRACEMONSTER: {
			if (this.Number == 0) {
				int tcnt = this.Host.GetGameControl().GetCharControl()
						.GetActiveCountByKind(4);
				int j;
				// Once this soldier takes a thief, its state is ACT_TRACETHIEF, so it cannot win a
				// later iteration and is never reassigned within the loop.
				for (j = 0; j < tcnt; j++) {
					CharThief tag = (CharThief) this.Host.GetGameControl()
							.GetCharControl()
							.GetCharacterByKind(4, j);

					if (tag.GetActionType() == 2) {
						// Only the nearest free soldier chases a thief nobody is chasing yet
						boolean already = false;
						CharSoldier tsol = null;
						// The large starting distance makes the first free soldier the candidate,
						// and the strict comparison below keeps the earlier soldier on ties.
						float dist = 100000000;

						int cnt = this.Host.GetGameControl().GetCharControl()
								.GetActiveCountByKind(2);
						for (int i = 0; i < cnt; i++) {
							CharSoldier sol = (CharSoldier) this.Host
									.GetGameControl().GetCharControl()
									.GetCharacterByKind(2, i);

							if (sol.Number == 0) {
								if (sol.GetActionType() == CharSoldier.ACT_TRACETHIEF) {
									if (sol.TargetThief == tag) {
										already = true;
										break;
									}
								} else if (sol.GetActionType() == CharSoldier.ACT_GOAROUND
										|| sol.GetActionType() == CharSoldier.ACT_READYASSULT
										|| sol.GetActionType() == CharSoldier.ACT_TRACEMONSTER
										|| sol.GetActionType() == CharSoldier.ACT_WAITMONSTER) {
									float dtmp = (float) Math
											.sqrt((tag.Position.X - sol.Position.X)
													* (tag.Position.X - sol.Position.X)
													+ (tag.Position.Y - sol.Position.Y)
													* (tag.Position.Y - sol.Position.Y));

									if (dtmp < dist) {
										dist = dtmp;
										tsol = sol;
									}
								}
							}
						}

						// Every free soldier runs this same check, so for each thief only the
						// nearest one switches state; it spins for 60 frames, then plans its route
						// at once.
						if (!already && tsol == this) {
							this.ActionType = ACT_TRACETHIEF;
							this.TargetThief = tag;
							this.ThiefTimer = THIEFTRACE_FRAMECOUNT;
							this.TraceRouteUpdateInterval = 0;
							this.SetPop(3);
						}
					}
				}
			}

			break;
		}
		}

	}

	/**
	 * Calls SetPop(2) and leaves ActionType untouched.
	 */
	@Override
	public void EVENT_ThiefEscaped() {
		this.SetPop(2);
	}

	/**
	 * After a thief chase or fight, a Number 0 soldier that is not heading to the castle looks for
	 * another thief, then for any monster, and otherwise resumes patrol around its building; other
	 * soldiers are unchanged.
	 */
	@Override
	public void EVENT_ThiefFinish() {
		DWM_GPOS2 vec = this.Host.GetVecWork(0);

		if (this.ActionType != ACT_RETURNCASTLE) {
			if (this.Number == 0) {
				this.ActionType = ACT_GOAROUND;

				this.EVENT_Thief();

				if (this.ActionType != ACT_TRACETHIEF) {
					if (this.Host.GetGameControl().GetCharControl()
							.CheckMonsterExist()) {
						// Forces an immediate replan so the chase starts on the next frame.
						this.ActionType = ACT_TRACEMONSTER;
						this.TraceRouteUpdateInterval = 0;
					} else {
						GameBuilding bld = this.Host.GetGameControl()
								.GetBuilding(this.BasePlaceNo);

						GCalc.CalcBlockCoordinate(this.Position.X,
								this.Position.Y, vec);
						this.Host.GetGameControl().SearchCityRandomPoint(vec,
								(int) bld.GetBlockPos().X,
								(int) bld.GetBlockPos().Y,
								GOAROUND_DISTANCE_W, GOAROUND_DISTANCE_H,
								(int) vec.X, (int) vec.Y);

						this.ResetRoute();
						this.Speed = SPEED;
						this.SetRoutePosToBlock(this.Position.X,
								this.Position.Y, (int) vec.X, (int) vec.Y,
								true);

						this.ActionType = ACT_GOAROUND;
					}
				}
			}
		}
	}
}
