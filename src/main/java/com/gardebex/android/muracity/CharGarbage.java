/*
 * Shows a stationary pickup at a block position until its countdown runs out or CaughtByBraver is
 * called, and FrameFunction returns false in either case. In the last FLASH_TIME frames the sprite
 * blinks pale.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

public class CharGarbage extends CharBase {
	
	
	private int ActionType;
	
	private boolean CaughtFlag;
	
	public static final int ACT_IDLE = 0;  
	
	
	private int GarbageFrameCount;
	
	public static final int FLASH_TIME = 60;
	//コンストラクタ
	public CharGarbage(SectionGame _host) {
		
		super(_host, 7);
	}
	
	//初期化
	public void Initialize(int _time) {		
			
		InitBase();
		
		ActionType = ACT_IDLE; 
		Speed = 0.0f;
		SpeedScl = 1.0f;
		
		CaughtFlag = false;
	
		// A value of 0 disables the timeout: the countdown block is skipped, so the item stays
		// until caught.
		GarbageFrameCount = _time; 
		
	
		
	}
	
	public int GetActionType() {
		
		return ActionType;
		
	}
	public void SetActionType( int at ) {
		
		ActionType = at;
		
	}
	
	public void SetPosition( float _x, float _y ) {
		
		Position.X = _x;
		Position.Y = _y;
		
		
	}
	
	
	
	@Override
	public boolean FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag) {
		
		
		// Checked before anything is drawn. After CaughtByBraver, the very next frame reports
		// false.
		if( CaughtFlag ) {
		
			return false;
			
		}
		
	
		
		if( !_stopflag )++FrameNo;
		
		
		
		if( GarbageFrameCount != 0 ){
			
			if( !_stopflag )--GarbageFrameCount;
			// The frame that reaches zero reports false without drawing. An item initialized with
			// 1 is gone on its first unstopped frame.
			if( GarbageFrameCount == 0 ) {
				
				return false;
				
			}
			
		}
		

		
		DWM_GPOS2 vec = Host.GetVecWork(0);
		DWM_GPOS2 vec2 = Host.GetVecWork(1);
		
		
		//フラグ類
		
		boolean ret = true;
		
		
		boolean whiteflag = false;
		
		switch( ActionType ) {
		
		//待機
		case ACT_IDLE:
			
			{
				
				// Under 60 frames left, remainders 2 and 3 of the count give a pale sprite. This
				// toggles every 2 frames.
				if( GarbageFrameCount < FLASH_TIME && GarbageFrameCount%4 >= 2 ) whiteflag = true;
				
			}
			
			
			
			break;
			
		
		}//switch
		
		
		// Position is treated as block coordinates. It is truncated to int, converted to the block
		// centre in game space, then to screen space.
		GCalc.CalcBlockCenterGame((int)Position.X, (int)Position.Y, vec);
		
		GCalc.GameToScreen(vec.X, vec.Y, vec2);
		
		
		{
			DWM_G2D_VSP_SPRITE spr = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			spr.SetParams(3, 1);
			spr.SetAffin((int)vec2.X, (int)vec2.Y);
			spr.SetClipArea(_clip.X,  _clip.Y,  _clip.W,  _clip.H);
			spr.SetFlags(2); 
	
			spr.SetBaseColor(1.0f, 1.0f, 1.0f, 0.25f);
	
		}
		

				
		{
							
		    DWM_G2D_VSP_SPRITE spr = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
		    spr.SetParams(4, 122);
			spr.SetAffin((int)vec2.X, (int)vec2.Y);
	   		spr.SetClipArea(_clip.X,  _clip.Y,  _clip.W,  _clip.H);
	   		if( whiteflag ) {
	   			
	   			spr.SetBaseColor(1.0f, 1.0f, 1.0f, 0.2f);
	   			
	   		}else {
	   			
	   			spr.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B, 1.0f);
	   			
	   		}
	    	spr.SetFlags(2);
				
			
			
		}	
		
		
		
		
		return ret;
		
	}
	
	
	//アクティブ判定ファンクション
	public boolean CheckActive() {
		
		
		return true;
	}
	
	
	//勇者に拾われた
	public boolean CaughtByBraver() {
	
		
		
		// Only sets the flag; FrameFunction reports the removal on its next call.
		CaughtFlag = true;
		
		return true;
	}
	
	

}
