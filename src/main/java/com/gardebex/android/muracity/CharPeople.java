/*
 * Runs one townsperson of the city simulation, driven one frame at a time through FrameFunction by
 * a state machine kept in ActionType. A person walks a route to a target building, stays hidden
 * inside it, pays out income when a payment is armed, and then either walks on to another building
 * or returns to a start point. Initialize must run before any frame. SetPayRequest arms the
 * payment, while ReturnTo, Bomb and EVENT_Assault force a state change from outside. Head counts
 * are shared with GameBuilding: entering ACT_STOPPING adds one, and leaving it by payment, by
 * timeout or through Bomb removes one. FrameFunction returns false once the person reaches the end
 * of a return or escape route, or the bomb animation ends.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GPOS3;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_PARAMTABLE;

public class CharPeople extends CharBase {

	/**
	 * Type codes 0 to 25. Type also selects the sprite base in FrameFunction and the row of table
	 * 201, which is Type * 8 + map level.
	 */
	public static final int TYPE_COUNT = 26;
	public static final int TYPE_MAN00 = 0;
	public static final int TYPE_MAN01 = 1;
	public static final int TYPE_MAN02 = 2;
	public static final int TYPE_MAN03 = 3;
	public static final int TYPE_MAN04 = 4;
	public static final int TYPE_RICHMAN = 5;
	public static final int TYPE_OLDMAN00 = 6;
	public static final int TYPE_TRAVELER00 = 7;
	public static final int TYPE_TRAVELER01 = 8;
	public static final int TYPE_GIRL00 = 9;
	public static final int TYPE_KENJYA00 = 10;
	public static final int TYPE_KENJYA01 = 11;
	public static final int TYPE_MAGE00 = 12;
	public static final int TYPE_MAGE01 = 13;
	public static final int TYPE_MERCHANT00 = 14;
	public static final int TYPE_MERCHANT01 = 15;
	public static final int TYPE_PRIEST00 = 16;
	public static final int TYPE_PRIEST01 = 17;
	public static final int TYPE_WARRIOR00 = 18;
	public static final int TYPE_WARRIOR01 = 19;
	public static final int TYPE_SWORDMAN00 = 20;
	public static final int TYPE_SWORDMAN01 = 21;
	public static final int TYPE_NINJYA00 = 22;
	public static final int TYPE_NINJYA01 = 23;
	public static final int TYPE_MONK00 = 24;
	public static final int TYPE_MONK01 = 25;
		
	/**
	 * States of the switch in FrameFunction, stored in ActionType.
	 */
	public static final int ACT_SHOPPING = 0;
	public static final int ACT_STOPPING = 1;
	public static final int ACT_OTHERWAY = 2;
	public static final int ACT_RETURN = 3;
	public static final int ACT_ESCAPE = 4;
	public static final int ACT_ANGRY = 5;
	public static final int ACT_REGRET = 6;
	public static final int ACT_ASSULTIDLE = 7;
	public static final int ACT_BOMB = 8;
	
	/**
	 * Speed also sets how fast the walk animation turns over. For example, SPEED 1.75 falls in the
	 * "<= 2.0" band, so the animation frame advances every 2 frames.
	 */
	public static final float SPEED = 1.75f;
	static final float RETSPEED = 2.25f;
	public static final float ESCSPEED = 2.00f * 1.0f;
	public static final float BOMB_SPEED = 1.00f;
	
	/**
	 * FrameFunction returns false after BOMB_FRAMECOUNT bomb frames. The blast sprite is drawn
	 * only during the first BOMB_EFRAMECOUNT of them.
	 */
	public static final int BOMB_FRAMECOUNT = 60;
	public static final int BOMB_EFRAMECOUNT = 12;
	
	/**
	 * BombZ gains 10, then 9.7, 9.4 and so on, peaking after about 34 frames. By frame 60 it is
	 * still about 69 high, so the person fades out in the air.
	 */
	public static final float BOMB_YSPEED = 10.0f;
	public static final float BOMB_YACCEL = -0.3f;
	
	/**
	 * Angry and regret both spin the person 9 degrees per frame, so 32 frames turn it 288 degrees.
	 */
	public static final int ANGRY_FRAMECOUNT = 32;
	public static final int REGRET_FRAMECOUNT = 32;
	public static final int ASSULTIDLE_FRAMECOUNT = 80;
	
	/**
	 * The payment waits (PayRequest - 1) * 15 frames. A request of 3 therefore pays after 30
	 * frames, and a request of 1 pays at once.
	 */
	public static final int PAYMENT_DELAY_BY_LV = 15;
	
	/**
	 * StartType picks the return point in SetReturnPoint and the Y direction searched for a
	 * follow-up building.
	 */
	public static final int STARTTYPE_NORMAL = 0;
	public static final int STARTTYPE_SHIP = 1;
	public static final int STARTTYPE_AIRSHIP = 2;
	
	private int Type;
	private int ActionType;
	/**
	 * While walking, this holds the last block visited, and -1 makes the first block always count
	 * as new. In the bomb state it holds the game position where the blast sprite is drawn.
	 */
	private DWM_GPOS2 LastBlockPos = new DWM_GPOS2();
	private boolean BuildBrokenFlag;
	/**
	 * A nonzero PayRequest means a payment is pending. PayCombo and PayChain scale that payment
	 * and are read only after SetPayRequest sets them.
	 */
	private int PayRequest;
	private int PayDelayFrameCount;
	private int PayCombo;
	private int PayChain;
	/**
	 * A countdown shared by several states: the hold time in ACT_STOPPING and the spin time in
	 * ACT_ANGRY and ACT_REGRET.
	 */
	private int ShoppingFrameCount;
	private DWM_GPOS3 BombSpeed = new DWM_GPOS3();
	private float BombZ;
	private int BombFrameNo;
	/**
	 * Saved state and countdown for ACT_ASSULTIDLE.
	 */
	private int BeforeAssultActionType;
	private int AssultIdleFrameCount;
	private int StartType;
	
	
	public CharPeople(SectionGame _host) {
		super(_host, 1);
	}

	
	/**
	 * Resets the person for reuse. Clearing LastBlockPos to -1 forces a garbage check on the first
	 * block entered.
	 */
	public void Initialize(int _type, int _actiontype, float _speed, int _starttype) {
		InitBase();
		
		Type = _type;
		ActionType = _actiontype;
		Speed = _speed;
		SpeedScl = 1.0f;
		ResetRoute();
		
		BuildBrokenFlag = false;
		ShoppingFrameCount = 0;
		PayRequest = 0;
		PayDelayFrameCount = 0;
		LastBlockPos.X = -1;
		LastBlockPos.Y = -1;
		StartType = _starttype;
	}
	
	
	/**
	 * Sends the person from its current block back to its start point. Building head counts are
	 * left unchanged.
	 */
	public void ReturnTo(int _pop, float _speed) {
		DWM_GPOS2 work0 = Host.GetVecWork(0);
		DWM_GPOS2 work1 = Host.GetVecWork(1);
		
		GCalc.CalcBlockCoordinate(Position.X, Position.Y, work0);
		SetReturnPoint(work1);
		SetRouteBlockToBlock((int)work0.X, (int)work0.Y, (int)work1.X, (int)work1.Y, true);
		
		ActionType = ACT_RETURN;
		Speed = _speed;
		
		SetPop(_pop);
	}
	
	
	/**
	 * The early return keeps a second bomb from restarting the animation. A stopped person is
	 * first removed from its building's count and lifted 20 units so it is drawn outside.
	 */
	public void Bomb(boolean _achieve) {
		if (ActionType == ACT_BOMB) return;
		
		if (ActionType == ACT_STOPPING) {
			GameBuilding bld = Host.GetGameControl().GetBuilding(GetTargetPlaceNo());
			bld.SetPeopleCount(bld.GetPeopleCount() - 1);
			Position.Y -= 20.0f;
		}
		
		ActionType = ACT_BOMB;
		LastBlockPos.X = Position.X;
		LastBlockPos.Y = Position.Y;
		
		// The direction is normalized with Z at 0 so the horizontal speed is exactly BOMB_SPEED. Z
		// is then set to the launch speed after normalizing so it does not shrink the sideways
		// motion.
		BombSpeed.X = (Host.GetGameControl().GetRandomValue(201) - 100) / 100.0f;
		BombSpeed.Y = (Host.GetGameControl().GetRandomValue(201) - 100) / 100.0f;
		BombSpeed.Z = 0;
		BombSpeed.Normalize();
		BombSpeed.X *= BOMB_SPEED;
		BombSpeed.Y *= BOMB_SPEED;
		BombSpeed.Z = BOMB_YSPEED;
		
		BombZ = 0;
		BombFrameNo = 0;
		
		// Only a bomb with _achieve registers report entry 3. EVENT_Assault passes false.
		if (_achieve) Host.GetGameControl().RegisterToReport(3, 1);
	}
	
	
	public int GetActionType() {
		return ActionType;
	}
	
	
	public boolean GetBuildBrokenFlag() {
		return BuildBrokenFlag;
	}
	
	
	public void SetBuildBrokenFlag(boolean _flag) {
		BuildBrokenFlag = _flag;
	}
	
	
	/**
	 * The delay is set only for a nonzero request. A zero request leaves the old counter alone,
	 * and ACT_STOPPING then ignores it.
	 */
	public void SetPayRequest(int _req, int _combocount, int _chaincount) {
		PayRequest = _req;
		PayCombo = _combocount;
		PayChain = _chaincount;
		if (PayRequest != 0) PayDelayFrameCount = (PayRequest - 1) * PAYMENT_DELAY_BY_LV;
	}
	
	
	public int GetPayRequest() {
		return PayRequest;
	}
	
	
	public int GetShoppingFrameCount() {
		return ShoppingFrameCount;
	}
	
	
	@Override
	public boolean FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag) {
		if (_stopflag == false) FrameNo++;
		DWM_GPOS2 work0 = Host.GetVecWork(0);
		DWM_GPOS2 work1 = Host.GetVecWork(1);
		float offy = 0;
		float alpha = 1.0f;
		boolean showflag = true;
		boolean ret = true;
			
		switch (ActionType) {
			case ACT_SHOPPING:
			case ACT_OTHERWAY:
				if (_stopflag == false) {
					if (MoveFunction()) {
						// On arrival the checks run in order. With no target or an empty lot the
						// person regrets. Otherwise a full building makes it angry, a broken flag
						// makes it regret, an inactive building makes it angry, and closed hours
						// make it regret. Only when all checks pass does the person enter.
						if (GetTargetPlaceNo() == -1) {
							ActionType = ACT_REGRET;
							ShoppingFrameCount = REGRET_FRAMECOUNT;
							Host.TriggerForTutorial(6);
						} else {
							GameBuilding bld = Host.GetGameControl().GetBuilding(GetTargetPlaceNo());
							if (bld.GetKind() == -1) {
								ActionType = ACT_REGRET;
								ShoppingFrameCount = REGRET_FRAMECOUNT;
							} else {
								if (bld.GetPeopleCount() >= bld.GetMaxPeopleCount()) {
									ActionType = ACT_ANGRY;
									ShoppingFrameCount = ANGRY_FRAMECOUNT;
									Host.TriggerForTutorial(7);
								} else if (BuildBrokenFlag) {
									ActionType = ACT_REGRET;
									ShoppingFrameCount = REGRET_FRAMECOUNT;
									Host.TriggerForTutorial(6);
									
								} else if (bld.GetActiveFlag() == false) {
									ActionType = ACT_ANGRY;
									ShoppingFrameCount = ANGRY_FRAMECOUNT;
									Host.TriggerForTutorial(7);
								} else if (bld.CheckHours() == false) {
									ActionType = ACT_REGRET;
									ShoppingFrameCount = REGRET_FRAMECOUNT;
									Host.TriggerForTutorial(6);
								} else {
									// Inside, the person is hidden and counts toward the
									// building's occupancy until it leaves.
									ActionType = ACT_STOPPING;
									ShoppingFrameCount = bld.GetHoldTime();
									showflag = false;
									bld.SetPeopleCount(bld.GetPeopleCount() + 1);
									Host.TriggerForTutorial(10, bld.GetKind());
								}
							}
						}
					} else {
						// Garbage is checked only when the person crosses into a new block.
						// Garbage positions are compared directly with block coordinates.
						GCalc.CalcBlockCoordinate((long)Position.X, (long)Position.Y, work0);
						// Entering a new block that holds garbage makes the person angry
						if ((work0.X != LastBlockPos.X) || (work0.Y != LastBlockPos.Y)) {
							CharControl cctl = Host.GetGameControl().GetCharControl();
							int pcnt = cctl.GetActiveCountByKind(7);
							for (int i = 0; i < pcnt; i++) {
								CharGarbage gbg = (CharGarbage)cctl.GetCharacterByKind(7, i);
								if ((gbg.Position.X == work0.X) && (gbg.Position.Y == work0.Y)) {
									ActionType = ACT_ANGRY;
									ShoppingFrameCount = ANGRY_FRAMECOUNT;
									Host.TriggerForTutorial(7);
								}
							}
						}
						LastBlockPos.X = work0.X;
						LastBlockPos.Y = work0.Y;
					}
				}
				break;
			case ACT_STOPPING:
				showflag = false;
				// A pending payment delays the stay countdown below, and a finished payment leaves
				// the switch through the break at the end of this block.
				if (PayRequest != 0) {
					if ((PayDelayFrameCount != 0) && (_stopflag == false)) PayDelayFrameCount--;
					if (PayDelayFrameCount == 0) {
						// Combo adds 10 percent per step, so a combo of 3 gives 1.2. For chains of
						// 2 or more, table 103 adds a percentage at row chain - 1, capped at row
						// 59. Fever doubles the result.
						float pscl = 1.00f + 0.1f * (PayCombo - 1);
						if (PayChain >= 2) {
							int pc = PayChain - 1;
							if (pc >= 60) pc = 59;
							pscl += Host.GetTableControl().GetIntValue(103, pc, 1) / 100.0f;
						}
						if (Host.GameFeverCls.CheckFever()) pscl *= 2.0f;
						PayRequest = 0;
						PayDelayFrameCount = 0;
						GCalc.CalcBlockCoordinate(Position.X, Position.Y, work0);
						GameBuilding bld = Host.GetGameControl().GetBuilding(GetTargetPlaceNo());
						
						// Rich men always double the payment. The listed adventurer types get 1.2
						// times more only at the listed building kinds.
						switch (Type) {
							case TYPE_RICHMAN:
								pscl *= 2.0f;
								break;
							
							case TYPE_KENJYA00: case TYPE_KENJYA01: case TYPE_SWORDMAN00: case TYPE_SWORDMAN01:
							case TYPE_MAGE00: case TYPE_MAGE01:
							case TYPE_NINJYA00: case TYPE_NINJYA01:
							case TYPE_WARRIOR00: case TYPE_WARRIOR01:
							case TYPE_PRIEST00: case TYPE_PRIEST01:
							case TYPE_MERCHANT00: case TYPE_MERCHANT01:
							case TYPE_MONK00: case TYPE_MONK01:
								switch (bld.GetKind()) {
									case 11:
									case 13:
									case 14:
									case 15:
									case 16:
									case 18:
									case 19:
									case 20:
									case 21:
									case 22:
										pscl *= 1.2f;
										break;
								}
								break;
						}
						
						// The income is truncated. For example, income 100 with pscl 2.4 gives 240
						// gold.
						int income = (int)(bld.GetIncome() * pscl);
						Host.GetGameControl().AddGold(income);
						bld.StartIncome(income, pscl, Host.GameFeverCls.CheckFever());
						Host.GetGameControl().GetReportControl().Register(ReportControl.ConvertBnoToRno(bld.GetKind()), income);
						bld.SetPeopleCount(bld.GetPeopleCount() - 1);
						
						// The default route home is set first. A follow-up pick below replaces it.
						SetReturnPoint(work1);
						SetRouteBlockToBlock((int)work0.X, (int)work0.Y, (int)work1.X, (int)work1.Y, true);
						ActionType = ACT_RETURN;
						
						BELNONIA_PARAMTABLE tbl = Host.GetTableControl();
						// per is the percent chance of visiting another building for this type and
						// map level, compared with a roll from 0 to 99.
						int per = tbl.GetIntValue(201, Type * 8 + Host.GetGameControl().GetMapLevel(), 1);
						int rnd = (int)Host.GetGameControl().GetRandomValue(100);
						if (rnd < per) {
							boolean rflg = true;
							GameBuilding cbld = Host.GetGameControl().GetBuilding(GetTargetPlaceNo());

							// Pick another nearby building weighted by the table; the second pass looks further away
							for (int k = 0; k < 2; k++) {
								rflg = true;
								int allper = 0;
								for (int i = 0; i < 27; i++) {
									if (i != GetTargetPlaceNo()) {
										bld = Host.GetGameControl().GetBuilding(i);
										
										if (bld.GetKind() == -1) continue;
										if (bld.GetBlockPos().X > cbld.GetBlockPos().X + 7.0f) continue;
										if (bld.GetBlockPos().X < cbld.GetBlockPos().X - 7.0f) continue;
										
										switch (StartType) {
											case STARTTYPE_NORMAL:
												if (bld.GetBlockPos().Y <= cbld.GetBlockPos().Y) continue;
												if (k == 0) {
													if (bld.GetBlockPos().Y > cbld.GetBlockPos().Y + 6.0f) continue;
												} else {
													if (bld.GetBlockPos().Y <= cbld.GetBlockPos().Y + 6.0f) continue;
												}
												break;
											case STARTTYPE_SHIP:
											case STARTTYPE_AIRSHIP:
												if (bld.GetBlockPos().Y >= cbld.GetBlockPos().Y) continue;
												if (k == 0) {
													if (bld.GetBlockPos().Y < cbld.GetBlockPos().Y - 6.0f) continue;
												} else {
													if (bld.GetBlockPos().Y >= cbld.GetBlockPos().Y - 6.0f) continue;
												}
												break;
										}

										if (bld.GetPeopleCount() >= bld.GetMaxPeopleCount()) continue;
										if (bld.CheckHours() == false) continue;
										if (bld.GetActiveFlag() == false) continue;
										if (bld.GetConstructionTimer() != 0) continue;
										
										int per1 = tbl.GetIntValue(201, Type * 8 + Host.GetGameControl().GetMapLevel(), bld.GetKind() + 2);
										if (per1 == 0) continue;
										allper += per1;
									}
								}
								// A pass with no candidate falls through to the next pass, so rflg
								// stays true only when both passes find nothing.
								if (allper == 0) continue;

								// This is a weighted pick. The second loop must apply exactly the
								// same filters as the first, or the roll can miss. For weights 10
								// and 30, allper is 40, and a roll of 25 passes the first building
								// (10) and picks the second (40).
								rnd = (int)Host.GetGameControl().GetRandomValue(allper);
								rflg = false;

								allper = 0;
								for (int i = 0; i < 27; i++) {
									if (i != GetTargetPlaceNo()) {
										bld = Host.GetGameControl().GetBuilding(i);
										
										if (bld.GetKind() == -1) continue;
										if (bld.GetBlockPos().X > cbld.GetBlockPos().X + 7.0f) continue;
										if (bld.GetBlockPos().X < cbld.GetBlockPos().X - 7.0f) continue;

										switch (StartType) {
											case STARTTYPE_NORMAL:
												if (bld.GetBlockPos().Y <= cbld.GetBlockPos().Y) continue;
												if (k == 0) {
													if (bld.GetBlockPos().Y > cbld.GetBlockPos().Y + 6.0f) continue;
												} else {
													if (bld.GetBlockPos().Y <= cbld.GetBlockPos().Y + 6.0f) continue;
												}
												break;
											case STARTTYPE_SHIP:
											case STARTTYPE_AIRSHIP:
												if (bld.GetBlockPos().Y >= cbld.GetBlockPos().Y) continue;
												if (k == 0) {
													if (bld.GetBlockPos().Y < cbld.GetBlockPos().Y - 6.0f) continue;
												} else {
													if (bld.GetBlockPos().Y >= cbld.GetBlockPos().Y - 6.0f) continue;
												}
												break;
										}

										if (bld.GetPeopleCount() >= bld.GetMaxPeopleCount()) continue;
										if (bld.CheckHours() == false) continue;
										if (bld.GetActiveFlag() == false) continue;
										if (bld.GetConstructionTimer() != 0) continue;
										
										int per1 = tbl.GetIntValue(201, Type * 8 + Host.GetGameControl().GetMapLevel(), bld.GetKind() + 2);
										if (per1 == 0) continue;

										allper += per1;
										if (rnd < allper) {
											SetPlaceRoute((int)work0.X, (int)work0.Y, i);
											ActionType = ACT_OTHERWAY;
											break;
										}
									}
								}
								// Once a roll is made, the pass loop ends whether or not a later
								// pass might also match.
								break;
							}

							if (rflg) {
								SetReturnPoint(work1);
								SetRouteBlockToBlock((int)work0.X, (int)work0.Y, (int)work1.X, (int)work1.Y, true);
								ActionType = ACT_RETURN;								
							}
						} else {
							SetReturnPoint(work1);
							SetRouteBlockToBlock((int)work0.X, (int)work0.Y, (int)work1.X, (int)work1.Y, true);
							ActionType = ACT_RETURN;							
						}
							
						// This break leaves the whole switch, so the timeout below cannot also
						// fire in the frame that paid.
						SetPop(0);
						break;
					}
				}
				// The stay runs out only while no payment is asked, so one asked to pay waits for its turn.
				if ((ShoppingFrameCount != 0) && (_stopflag == false) && (PayRequest == 0)) ShoppingFrameCount--;
				// When the stay runs out, ShoppingFrameCount is already 0. ACT_ANGRY therefore
				// skips the spin and heads home on the next frame.
				if (ShoppingFrameCount == 0) {
					GameBuilding bld = Host.GetGameControl().GetBuilding(GetTargetPlaceNo());
					bld.SetPeopleCount(bld.GetPeopleCount() - 1);
					ActionType = ACT_ANGRY;
					Host.TriggerForTutorial(7);
				}
				break;
			// The end of a return or escape route finishes the person.
			case ACT_RETURN:
				if (_stopflag == false) {
					if (MoveFunction()) ret = false;
				}
				break;
			case ACT_ESCAPE:
				if (_stopflag == false) {
					if (MoveFunction()) ret = false;
				}
				break;
			// Angry routes from the exact position, while regret routes from the block. The pop is
			// refreshed every frame of both states.
			case ACT_ANGRY:
				if (_stopflag == false) {
					if (ShoppingFrameCount != 0) {
						Angle += 9;
						ShoppingFrameCount--;
					} else {
						if (ShoppingFrameCount == 0) {
							GCalc.CalcBlockCoordinate(Position.X, Position.Y, work0);
							SetReturnPoint(work1);
							SetRoutePosToBlock(Position.X, Position.Y, (int)work1.X, (int)work1.Y, true);
							ActionType = ACT_RETURN;
						}
					}
				}
				SetPop(1);
				break;
			case ACT_REGRET:
				if (_stopflag == false) {
					if (ShoppingFrameCount != 0) {
						Angle += 9;
						ShoppingFrameCount--;
					} else {
						if (ShoppingFrameCount == 0) {
							GCalc.CalcBlockCoordinate(Position.X, Position.Y, work0);
							SetReturnPoint(work1);
							SetRouteBlockToBlock((int)work0.X, (int)work0.Y, (int)work1.X, (int)work1.Y, true);
							ActionType = ACT_RETURN;
						}
					}
				}
				SetPop(2);
				break;
			// Movement pauses for 80 frames, then the saved state resumes where it left off.
			case ACT_ASSULTIDLE:
				if ((AssultIdleFrameCount != 0) && (_stopflag == false)) AssultIdleFrameCount--;
				if (AssultIdleFrameCount == 0) {
					ActionType = BeforeAssultActionType;
				}
				break;
			// offy lifts the sprite by the bomb height. In the last 10 frames alpha runs from 0.5
			// at 10 frames left down to 0.05 at 1 frame left.
			case ACT_BOMB:
				RemovePop();
				if (_stopflag == false) {
					Position.X += BombSpeed.X;
					Position.Y += BombSpeed.Y;
					BombZ += BombSpeed.Z;
					BombSpeed.Z += BOMB_YACCEL;
				}
				offy = BombZ;
				if (_stopflag == false) BombFrameNo++;
				if (BombFrameNo == BOMB_FRAMECOUNT) ret = false;
				
				if (BOMB_FRAMECOUNT - BombFrameNo <= 10) alpha = (float)(BOMB_FRAMECOUNT - BombFrameNo) / 20;
				if (BombFrameNo < BOMB_EFRAMECOUNT) {
					GCalc.GameToScreen(LastBlockPos.X, LastBlockPos.Y, work0);
					DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
					// The blast frame is 64 + ((12 - BombFrameNo) / 3) % 4. Frame 0 gives 64,
					// frames 1 to 3 give 67, and frames 4 to 6 give 66.
					vsp.SetParams(4, 64 + (BOMB_EFRAMECOUNT - BombFrameNo) / 3 % 4);
					vsp.SetAffin((int)work0.X, (int)work0.Y, 1.0f, 1.0f);
					vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
					vsp.SetFlags(2);
				}
				break;
		}

		if (showflag) {
			int ang;
			// Angle picks the sprite row: below 45 or 315 and above gives 1, 45 to 134 gives 2,
			// 135 to 224 gives 3, and 225 to 314 gives 0.
			if (Angle < 45) {
				ang = 1;
			} else if (Angle < 45 * 3) {
				ang = 2;
			} else if (Angle < 45 * 5) {
				ang = 3;
			} else if (Angle < 45 * 7) {
				ang = 0;
			} else {
				ang = 1;
			}
			GCalc.GameToScreen(Position.X, Position.Y, work0);
			
			// A shadow sprite is drawn first at a quarter of the current alpha.
			DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			vsp.SetParams(3, 1);
			vsp.SetAffin((int)work0.X, (int)work0.Y);
			vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			vsp.SetFlags(2);
			vsp.SetBaseColor(1, 1, 1, 0.25f * alpha);
	
			// Each type's base is followed by 16 frames, made of 4 direction rows of 4 frames
			// each.
			int spno = 0;
			switch (Type) {
				case TYPE_MAN00: spno = 55; break;
				case TYPE_MAN01: spno = 71; break;
				case TYPE_MAN02: spno = 87; break;
				case TYPE_MAN03: spno = 103; break;
				case TYPE_MAN04: spno = 119; break;
				case TYPE_RICHMAN: spno = 135; break;
				case TYPE_OLDMAN00: spno = 151; break;
				case TYPE_TRAVELER00: spno = 167; break;
				case TYPE_TRAVELER01: spno = 183; break;
				case TYPE_GIRL00: spno = 199; break;
				case TYPE_KENJYA00: spno = 263; break;
				case TYPE_KENJYA01: spno = 279; break;
				case TYPE_SWORDMAN00: spno = 423; break;
				case TYPE_SWORDMAN01: spno = 439; break;
				case TYPE_MAGE00: spno = 295; break;
				case TYPE_MAGE01: spno = 311; break;
				case TYPE_NINJYA00: spno = 455; break;
				case TYPE_NINJYA01: spno = 471; break;
				case TYPE_WARRIOR00: spno = 391; break;
				case TYPE_WARRIOR01: spno = 407; break;
				case TYPE_PRIEST00: spno = 359; break;
				case TYPE_PRIEST01: spno = 375; break;
				case TYPE_MERCHANT00: spno = 327; break;
				case TYPE_MERCHANT01: spno = 343; break;
				case TYPE_MONK00: spno = 487; break;
				case TYPE_MONK01: spno = 503; break;
			}
			
			int div;
			if (Speed <= 0.5) {
				div = 7;
			} else if (Speed <= 1.0) {
				div = 5;
			} else if (Speed <= 1.5) {
				div = 3;
			} else if (Speed <= 2.0) {
				div = 2;
			} else {
				div = 1;
			}
			
			if (ActionType != ACT_BOMB) {
				// For example, ang 2, FrameNo 10 and div 2 give base + 8 + 1. A bombed person
				// instead cycles through the first frame of each row, which reads as spinning.
				spno += ang * 4 + FrameNo / div % 4;
			} else {
				spno += FrameNo % 4 * 4;
			}
			
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			vsp.SetParams(3, spno);
			vsp.SetAffin((int)work0.X, (int)(work0.Y - offy), 0, offy, 1, 1, 0);
			vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			vsp.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B, alpha);
			vsp.SetFlags(2);
		}
		
		// Pop bubbles are handled even when the person is hidden inside a building.
		PopFrameFunction(_vsb, _clip, showflag, _stopflag);
		
		return ret;
	}
	
	/**
	 * NORMAL asks for a random start position on each call, so a person may leave from a different
	 * spot than it arrived at. Any other StartType leaves _pos unchanged.
	 */
	private void SetReturnPoint(DWM_GPOS2 _pos) {
		switch (StartType) {
			case STARTTYPE_NORMAL:
				_pos.Copy(Host.GetGameControl().GetRandomStartPos());
				break;
			case STARTTYPE_SHIP:
				_pos.Copy(Host.GetGameControl().GetPoint("PORT"));
				break;
			case STARTTYPE_AIRSHIP:
				_pos.Copy(Host.GetGameControl().GetPoint("AIRPORTP"));
				break;
		}
	}
	
	@Override
	public void EVENT_Assault() {
		if (ActionType == ACT_STOPPING) return;
		
		if (Host.GetGameControl().GetMode() == 2) {
			DWM_GPOS2 work0 = Host.GetVecWork(0);
			
			IndependentActionControl.IndependentActionParam param = Host.GetIndependentActionControl().AddAction(1, 0);
			GCalc.CalcBlockCoordinate(Position.X, Position.Y, work0);
			param.Position.X = work0.X;
			param.Position.Y = work0.Y;
	
			Bomb(false);
		} else {
			if (ActionType != ACT_ASSULTIDLE) BeforeAssultActionType = ActionType;
			ActionType = ACT_ASSULTIDLE;
			AssultIdleFrameCount = ASSULTIDLE_FRAMECOUNT;
			SetPop(3, AssultIdleFrameCount);
		}
	}
}
