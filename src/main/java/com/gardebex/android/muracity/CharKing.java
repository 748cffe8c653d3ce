/*
 * Sends a king from building 0 to a randomly chosen open shop, where he stays hidden for
 * SHOPPING_FRAMECOUNT frames and pays triple the shop's income. He then picks another shop, or
 * heads home once the game's KingFrameCount is zero. GetNextStore chooses among eligible buildings
 * by counting them, drawing a random index, and re-walking the same filter. RegretAndSearchNext
 * re-targets when a shop has vanished or is inactive, or after shopping. FrameFunction returns
 * false once the king is back at building 0.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

public class CharKing extends CharBase {
	
	
	
	static final float SPEED = 1.5f;
	public static final int ACT_MOVETO = 0;
	public static final int ACT_SHOPPING = 1;
	public static final int ACT_RETURNTO = 2;
	
	
	public static final int SHOPPING_FRAMECOUNT = 60; 
	
	
	
	private int Type;

	private int ActionType;
	
	
	
	private int ShoppingFrameCount;

	
	
	//コンストラクタ
	public CharKing(SectionGame _host) {
		
		super(_host, 10);
	}
	
	//初期化
	public void Initialize() {
		
		
		InitBase();
		
		ActionType = ACT_MOVETO;
		Speed = SPEED;
		SpeedScl = 1.0f;
		
		Host.GetVecWork(0);
		
		
		GameBuilding sbld = Host.GetGameControl().GetBuilding(0);
		
		
		GameBuilding tbld = GetNextStore();
		
		SetTargetPlaceNo(-1);
		
		if( tbld == null ) {
			
			ReturnTo();
						
			
		}else {
			
			ResetRoute();
			
			
			// Route runs between the blocks one row below each building's block position.
			SetRouteBlockToBlock( (int)sbld.GetBlockPos().X, (int)sbld.GetBlockPos().Y+1, (int)tbld.GetBlockPos().X, (int)tbld.GetBlockPos().Y+1, true );
		
		
			SetTargetPlaceNo(tbld.GetPlaceNo());
		}
		
		
		
	}
	
	public int GetActionType() {

		return ActionType;
		
	}
	
	
	
	//自宅に帰る
	public void ReturnTo() {
		
		ActionType = ACT_RETURNTO;
		
		SetTargetPlaceNo(-1);
		
		DWM_GPOS2 vec = Host.GetVecWork(0);
		

		//目的地セット
		GameBuilding tbld = Host.GetGameControl().GetBuilding(0);

		
		// Converts the current game position to block coordinates to start the route home.
		GCalc.CalcBlockCoordinate(Position.X, Position.Y, vec);
		
		SetRouteBlockToBlock( (int)vec.X, (int)vec.Y, (int)tbld.GetBlockPos().X, (int)tbld.GetBlockPos().Y+1, true);
		
		SetTargetPlaceNo(tbld.GetPlaceNo());		
		
		
	}
	
	public GameBuilding GetNextStore() {
		

		int count = 0;
		
		
		// Both loops must apply identical filters in the same order, or the drawn index would
		// point at a different building.
		for( int i = 0; i < 27; ++i ) { 
			
			if( i == GetTargetPlaceNo() ) continue;

			
			GameBuilding bld = Host.GetGameControl().GetBuilding(i); 
		
			
			if( bld.GetKind() == -1 ) continue;
			
			if( bld.GetPlaceNo() == GetTargetPlaceNo() ) continue;
			if( !bld.CheckHours() ) continue;
			if( !bld.GetActiveFlag() ) continue;
			
			if( bld.GetConstructionTimer() != 0 ) continue;
			
			
			if( bld.GetIncome() == 0 ) continue;
			
			++count;
		
			
		}
		
		// With zero eligible buildings, the second loop never reaches the index check, so null is
		// returned. For example, if buildings 3, 7 and 12 are eligible and target is 1, building 7
		// is returned.
		int target = (int) Host.GetGameControl().GetRandomCls().Get(count);
		
		count = 0;
		for( int i = 0; i < 27; ++i ) { 
			
			if( i == GetTargetPlaceNo() ) continue;

			
			GameBuilding bld = Host.GetGameControl().GetBuilding(i); 
		
			
			if( bld.GetKind() == -1 ) continue;
			
			if( bld.GetPlaceNo() == GetTargetPlaceNo() ) continue;
			if( !bld.CheckHours() ) continue;
			if( !bld.GetActiveFlag() ) continue;
			
			if( bld.GetConstructionTimer() != 0 ) continue;
			if( bld.GetIncome() == 0 ) continue;
			
			if( target == count ) {
				
				return bld;
				
			}

			
			++count;
		
			
		}
		

		return null;
		
		
		
		
		
	}
	
	//後悔して次を探す
	public void RegretAndSearchNext(int popupType) {
		
		DWM_GPOS2 vec = Host.GetVecWork(0);
		
		
		// -1 skips the popup. Callers pass 2 for a vanished shop, 1 for an inactive one and 0
		// after shopping.
		if( popupType != -1 ) SetPop(popupType);
		
		// Called while the current target is still set, so the shop just visited or abandoned is
		// excluded from the draw.
		GameBuilding tbld = GetNextStore();
		
		SetTargetPlaceNo(-1);
		
		if( tbld == null ) {
			
			ReturnTo();
				
			
		}else {
			
			ResetRoute();
			
			GCalc.CalcBlockCoordinate(Position.X, Position.Y, vec);
		
			SetRouteBlockToBlock( (int)vec.X, (int)vec.Y, (int)tbld.GetBlockPos().X, (int)tbld.GetBlockPos().Y+1, true );
		
			SetTargetPlaceNo(tbld.GetPlaceNo());
			// ReturnTo sets ACT_RETURNTO itself. This path must restore walking.
			ActionType = ACT_MOVETO;
			
		}
		
		
		
		
	}
	
	
	//フレーム制御ファンクション
	@Override
	public boolean FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag) {
		
		
		
		if( !_stopflag )++FrameNo;
		
		
		DWM_GPOS2 vec = Host.GetVecWork(0);
		
		
		//フラグ類
		
		boolean ret = true;
		
		//スクリーン表示するかどうか
		boolean showflag = true;
		
		switch( ActionType ) {
		
		
		case ACT_MOVETO:
			
			if( !_stopflag ) {
			
				if( MoveFunction() ) {
					
					
					GameBuilding bld = Host.GetGameControl().GetBuilding(GetTargetPlaceNo());	
					
					// On arrival the shop is rechecked, because it may have been cleared or
					// deactivated while the king walked.
					if( bld.GetKind() == -1 ) {
						
						RegretAndSearchNext(2);
						
					}else if( !bld.GetActiveFlag() ) {
											
						
						RegretAndSearchNext(1);
						
						
					}else {
					
						ActionType = ACT_SHOPPING;
						ShoppingFrameCount = SHOPPING_FRAMECOUNT;
							
						showflag = false;
					
					}
					
					
				}else {
					
					
					// Once KingFrameCount hits zero, the king turns home mid-route.
					if(  Host.GetGameControl().KingFrameCount == 0 ) {
						
						ReturnTo();
						
					}
					
					
				}
			
			}
			
			
			
			break;
			
		case ACT_SHOPPING:
			
			showflag = false;
		
			// Only the decrement pauses while stopped. An expired count completes even when
			// stopped.
			if( ShoppingFrameCount != 0 && !_stopflag){
			
				--ShoppingFrameCount;

			}
			
			if( ShoppingFrameCount == 0 ) {
				
				GameBuilding bld = Host.GetGameControl().GetBuilding(GetTargetPlaceNo());

				// Income is read at completion time, not when the king entered.
				int income = bld.GetIncome() * 3;
				
				Host.GetGameControl().AddGold(income);

				// The king pays three times the income, so an income of 50 pays 150.
				bld.StartIncome(income, 3.0f, Host.GameFeverCls.CheckFever()); 
				


				// The report entry is keyed by the converted building kind and credited with the
				// tripled income.
				Host.GetGameControl().GetReportControl().Register(ReportControl.ConvertBnoToRno(bld.GetKind()), income);

				
				
				if(  Host.GetGameControl().KingFrameCount == 0 ) {
					
					ReturnTo();
					
				}else {					
					
					RegretAndSearchNext(0);
					
				}				
				
			}
						
			
			break;
			
		
		case ACT_RETURNTO:
			
			
			// The king is back at building 0, so this object reports false.
			if( !_stopflag && MoveFunction() ) {
				
				ret = false;
				
			}
			
			break;
		
		}//switch
		
		
		
		
		
		
		
		if( showflag ) {
			
			
			
			
			//マップ表示
			
		    int angle;
		    
		    {
		    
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
			
			
			// The king's 16 sprites start at 39 and use the same direction and frame layout as the
			// enemies.
			int spno = 0;
			
			//キャラチップ選択
			spno = 39;
			

			

			// SPEED 1.5 falls in the third band, so the walk frame advances every 3 frames.
			int div;
			if     (Speed <= 0.5) div = 7;
			else if(Speed <= 1.0) div = 5;
			else if(Speed <= 1.5) div = 3;
			else if(Speed <= 2.0) div = 2;
			else                  div = 1;
				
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
			
		
		// Runs whether or not the king is shown.
		PopFrameFunction(_vsb, _clip, showflag, _stopflag);
		
		return ret;
		
	}
	
}
