/*
 * Drives one enemy through a per-frame state machine held in ActionType: it waits hidden, walks
 * from a random start position to its target building, wrecks it over a fixed countdown, then
 * flees back to a random start position. Initialize must run before the first FrameFunction call,
 * and StartBattle can switch the enemy into a timed battle state from outside. FrameFunction
 * returns false once a battle countdown ends or the flee route is finished, and true otherwise.
 * When _stopflag is set, counters and movement freeze but drawing and PopFrameFunction still run
 * each frame.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

//--------------------------------------------------------------------------------------------------------------------------------------------
public class CharEnemy extends CharBase{
	
	
	
	/**
	 * These speeds also set the walk animation rate in FrameFunction: 0.5 gives a divisor of 7,
	 * 1.65 gives 2, and 2.5 gives 1.
	 */
	static final float IDLE_SPEED = 0.5f;
	static final float SPEED = 1.65f;
	static final float ESCAPE_SPEED = 2.5f;
	
	public static final int TYPE_DRAGON00 = 0;
	public static final int TYPE_DRAGON01 = 1;
	public static final int TYPE_GHOST00  = 2;
	public static final int TYPE_GHOST01  = 3;
	public static final int TYPE_MUMMY00  = 4;
	public static final int TYPE_MUMMY01  = 5;
	public static final int TYPE_SLIME00  = 6;
	public static final int TYPE_SLIME01  = 7;
	public static final int TYPE_SLIME02  = 8;
	public static final int TYPE_SLIME03  = 9;
	public static final int TYPE_GOBLIN00 = 10;
	public static final int TYPE_GOBLIN01 = 11;
	public static final int TYPE_COUNT    = 12;
	
	public static final int ACT_IDLE = 0; 
	public static final int ACT_MOVETO = 1;
	public static final int ACT_BATTLE = 2;
	public static final int ACT_BREAKING = 3;	
	public static final int ACT_RETURN = 4;
	public static final int ACT_BREAKIDLE = 5;	
	
	/**
	 * Length of the wrecking phase in frames. It also drives the debris sprite cycle and the sound
	 * timing.
	 */
	public static final int BREAKING_FRAMECOUNT = 90;
	
	
	
	private boolean OKFlag;

	
	private int Type;

	private int ActionType;

	private int IdleFrameCount;

	/**
	 * Staggers timing between enemies. The first wait is (Number+1)*10 frames, and the wait after
	 * wrecking is Number*5 frames.
	 */
	private int Number;

	private int TargetBuildNo;
	
	private int BattleFrameCount;
	
	private int BreakingFrameCount; 
	
	//コンストラクタ
	public CharEnemy(SectionGame _host) {
		
		super(_host, 3);
		
	}
	
	//初期化
	public void Initialize(int  _type, int _targetplace, int _number) {
		
		InitBase();
		
		
		Type = _type;
		TargetBuildNo = _targetplace;
		Number = _number;
		// Number 0 appears after 10 frames and Number 2 after 30, so a group of enemies arrives
		// one after another.
		IdleFrameCount = (Number+1)*10;
		OKFlag = false;
		ResetRoute();
		ActionType = ACT_IDLE;
		SpeedScl = 1.0f;
	}
	
	public int GetActionType() {
		
		return ActionType;
		
	}
	
	/**
	 * Battle lasts 90 unstopped frames, after which FrameFunction returns false. IDLE_SPEED makes
	 * the walk animation slowest, with a divisor of 7.
	 */
	public void StartBattle(float _angle) {
		
		ActionType = ACT_BATTLE;
		
		Angle = _angle;
		Speed = IDLE_SPEED;
		BattleFrameCount = 90;
		
	}
	
	

	
	//フレーム制御ファンクション
	@Override
	public boolean FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag) {
		
		if( !_stopflag ){
			++FrameNo;
		}
		
		// Fetched every frame. It is used by the vanished-building check, the arrival decision and
		// the wreck drawing.
		GameBuilding bld = Host.GetGameControl().GetBuilding(TargetBuildNo);
		
		
		//建物がなくなった
		if( ActionType != ACT_BREAKIDLE && ActionType != ACT_RETURN && ActionType != ACT_BATTLE && bld.GetKind() == -1 ) {
			
			// The target was cleared while the enemy was idle, walking or wrecking. For Number 0
			// the wait is 0, so the ACT_BREAKIDLE case below starts the flee on this same frame.
			IdleFrameCount = Number * 5;
			ActionType = ACT_BREAKIDLE;
			
		
		}
		
		// Shared scratch vector from Host; any later GetVecWork(0) user overwrites it.
		DWM_GPOS2 vec = Host.GetVecWork(0);
		
		
		boolean showflag = true;
		boolean ret = true;
		switch( ActionType ) {
		
		
		case ACT_IDLE:
			
			
			showflag = false;

			
			if( !_stopflag ){
			
				// The guard keeps the count from going below zero.
				if(IdleFrameCount != 0) --IdleFrameCount;
				if(IdleFrameCount == 0) {
					
					DWM_GPOS2 spos = Host.GetGameControl().GetRandomStartPos();
					
					ResetRoute();
					// Route runs from a random start position to the target building.
					SetPlaceRoute((int)spos.X, (int)spos.Y, TargetBuildNo);
			
					Speed = SPEED;
					ActionType = ACT_MOVETO;
					
				}
			}
			
			
			break;
			
		case ACT_MOVETO:
			
			// MoveFunction is only advanced while not stopped. The branch runs on the frame it
			// reports true.
			if( !_stopflag && MoveFunction() ){
			
				// If effective item 8 is active, it is consumed here and the enemy flees at
				// ESCAPE_SPEED without wrecking anything.
				if( Host.GetGameControl().CheckEffectiveItem(8) ){
					
					Host.GetAchieveTelopControl().AddTelop(17, "【魔物除け】で魔物が退散していきました！", 1.0f,1.0f,1.0f);
					Host.GetGameControl().RemoveEffectiveItem(8);
					
					DWM_GPOS2 spos = Host.GetGameControl().GetRandomStartPos();
					ResetRoute();
					SetRoutePosToBlock(Position.X, Position.Y, (int)spos.X, (int)spos.Y, true);
					Speed = ESCAPE_SPEED;
					ActionType = ACT_RETURN;
					SetPop(2);
					
					
				}else {
					
				
					// The building vanished on the arrival frame, so the enemy flees instead of
					// wrecking.
					if( bld.GetKind() == -1 ) {
						
						DWM_GPOS2 spos = Host.GetGameControl().GetRandomStartPos();
						ResetRoute();
						SetRoutePosToBlock(Position.X, Position.Y, (int)spos.X, (int)spos.Y, true);
						Speed = ESCAPE_SPEED;
						ActionType = ACT_RETURN;
						SetPop(2);
	
						
					}else { 
	
						//建物破壊		
						ActionType = ACT_BREAKING;
						BreakingFrameCount = BREAKING_FRAMECOUNT;
						
						// Occupants are sent out as soon as wrecking starts, and the report is
						// counted once per wreck.
						bld.EscapeAllPeople();
						
						
						Host.GetGameControl().RegisterToReport(6, 1);
						
						
					}
					
				
				}	
							
				
			}
			
			break;

		case ACT_BATTLE:

			
			if( !_stopflag ){
				
				// Counts 90 down to 0. The frame that reaches 0 returns false.
				if(BattleFrameCount != 0) --BattleFrameCount;
				if(BattleFrameCount == 0) {
					
					ret = false;
					
				}
				
			}
			
			break;
			
		
		case ACT_BREAKING:
			
			showflag = false;
			
			if( !_stopflag ) {

				
				// The check runs before the decrement, so sounds play at counts 90, 80, …, 10,
				// which is 9 times. At count 0 the state switches instead. Each sound is chosen
				// between 39 and 40 by the random value.
				if( BreakingFrameCount%10 == 0 ) {
	
					if( Host.GetGameControl().GetRandomValue(10) < 5 ) Host.GetViewCls().playSound(39);
					else Host.GetViewCls().playSound(40);
					
				}
				
				if(BreakingFrameCount != 0) --BreakingFrameCount;
			}
			
						
			// The wreck effect is drawn at the block one row below the building's block position,
			// even while stopped.
			GCalc.CalcBlockCenterScreen((int)bld.GetBlockPos().X, (int)bld.GetBlockPos().Y+1, vec);
			
			{
				DWM_G2D_VSP_SPRITE spr = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
				// Frame index 64 + elapsed/3 % 4 with elapsed = 90 - count. At count 90 it is 64,
				// at 87 it is 65, and the cycle repeats every 12 frames.
				spr.SetParams(4, 64 +  (BREAKING_FRAMECOUNT-BreakingFrameCount)/3%4);
		   		spr.SetAffin((int)vec.X, (int)vec.Y, 1.0f, 1.0f);
		   	
		   		spr.SetClipArea(_clip.X,  _clip.Y,  _clip.W,  _clip.H);
				spr.SetFlags(2); 
			}
			
			
			//破壊フレーム 
			if( BreakingFrameCount == 0 ) {
				
				
				IdleFrameCount = Number * 5;
				ActionType = ACT_BREAKIDLE;
				
	
				//建物内の住人を怒らせる
				Host.GetGameControl().GetCharControl().AngryPeopleInBuilding(bld.GetPlaceNo());
				
				
				// A levelled building loses one level and its people. A level-0 building is
				// cleared instead.
				if( bld.GetLevel() != 0 ) {
					
					bld.SetLevel( bld.GetLevel() -1 );
					bld.SetPeopleCount(0);
					
					
				}else {
					
					bld.Clear();
					
				}
				
				
				bld.StartLevelDownFrame();
	
				Host.GetGameControl().GetAchieveControl().Register(1900, 1);
				
				
			   	Host.GetViewCls().playSound(12);
			}
			
			
			break;
			
		//建物を壊した後の待機
		case ACT_BREAKIDLE:
			
			// Angle 270 falls in the 225–314 band, so the waiting enemy is drawn with direction 0.
			Angle = 270;
			Speed = SPEED;
			
			if( !_stopflag && IdleFrameCount !=0 ) --IdleFrameCount;
			// Only the decrement is gated by _stopflag. An already-zero count starts the flee even
			// while stopped.
			if(IdleFrameCount == 0) {
				
				
				
				DWM_GPOS2 spos = Host.GetGameControl().GetRandomStartPos();
				ResetRoute();
				SetRoutePosToBlock(Position.X, Position.Y, (int)spos.X, (int)spos.Y, true);
				Speed = ESCAPE_SPEED;
				
				
				ActionType = ACT_RETURN;
								
			}
			
			
			break;
			
			
		case ACT_RETURN:

			
			if( !_stopflag && MoveFunction() ){
				
				// The flee route is finished, so this enemy reports false.
				ret = false;
				
			}
			
			break;
		}//switch
		
		
		
		
		
		
		if( showflag ) {
			
			
	      
			
			//マップ表示
			
		    int angle;
		    
		    {
		    
		    	// Angle bands map to sprite rows: below 45 → 1, 45–134 → 2, 135–224 → 3, 225–314 →
		    	// 0, and 315 or more → 1.
		    	if     (Angle <45)	angle = 1;
		    	else if(Angle <135) angle = 2;
		    	else if(Angle <225) angle = 3;
		    	else if(Angle <315) angle = 0;
		    	else                angle = 1;
		    	
		    }
		    
		    
			GCalc.GameToScreen(Position.X, Position.Y, vec);
			
			//影
			

			{
				DWM_G2D_VSP_SPRITE spr = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
				spr.SetParams(3, 1);
				spr.SetAffin((int)vec.X, (int)vec.Y);
				spr.SetClipArea(_clip.X,  _clip.Y,  _clip.W,  _clip.H);
				spr.SetFlags(2); 

				spr.SetBaseColor(1.0f, 1.0f, 1.0f, 0.25f);

			}
			
			
			int spno = 0;
			
			//キャラチップ選択
			switch(Type) {
			
				// Each type owns 16 consecutive sprite numbers, which is 4 directions times 4 walk
				// frames.
				case TYPE_DRAGON00: spno = 519; break;
				case TYPE_DRAGON01: spno = 535; break;
				
				
				case TYPE_GHOST00: spno = 551; break;
				case TYPE_GHOST01: spno = 567; break;
				
	
				case TYPE_MUMMY00: spno = 583; break;
				case TYPE_MUMMY01: spno = 599; break;
				
				case TYPE_SLIME00: spno = 615; break;
				case TYPE_SLIME01: spno = 631; break;
				case TYPE_SLIME02: spno = 647; break;				
				case TYPE_SLIME03: spno = 663; break;		
				
				case TYPE_GOBLIN00: spno = 679; break;
				case TYPE_GOBLIN01: spno = 695; break;
				
			}

			int div;
			// Slower speeds advance the walk frame less often.
			if     (Speed <= 0.5) div = 7;
			else if(Speed <= 1.0) div = 5;
			else if(Speed <= 1.5) div = 3;
			else if(Speed <= 2.0) div = 2;
			else                  div = 1;
				
			// For example, DRAGON00 at Angle 90 (row 2) with Speed 1.65 (div 2) and FrameNo 10
			// gives 519 + 8 + (5 % 4 = 1) = 528.
			spno += angle*4 + (FrameNo/div)%4;


			{
				DWM_G2D_VSP_SPRITE spr = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
				spr.SetParams(3, spno);
				spr.SetAffin((int)vec.X, (int)vec.Y);
				spr.SetClipArea(_clip.X,  _clip.Y,  _clip.W,  _clip.H);
				spr.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B, 1.0f);
				spr.SetFlags(2);
			}	
			
			
		}//if( showflag )
			
		
		
		// Runs in every state. It receives showflag, so hidden states pass false.
		PopFrameFunction(_vsb, _clip, showflag, _stopflag);
		
		return ret;
		
	}
	
	

}
