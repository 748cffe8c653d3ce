/*
 * Draws an airship sprite each frame according to its action state; Initialize resets route and
 * speed and leaves the ship hidden. FrameFunction hides the ship for ACT_NONE. For ACT_IDLE it
 * places the ship on the air port's block center while the game's airship flag is set. It then
 * turns the game position into screen coordinates and queues one sprite packet raised by AirShipY.
 * DoIdle and Disable set the state and reset that lift to zero.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;

public class CharAirShip extends CharBase
{
	public static final int ACT_NONE	= -1;
	public static final int ACT_IDLE	= 0;
	public static final int ACT_GO	= 1;
	public static final int ACT_RETURN	= 2;
	public static final int ACT_QUEST	= 3;
	
	public static final int AIRSHIP_HEIGHT = 256;
	static final float SPEED = 1f;
	
	private int ActionType;
	private float AirShipY;

	public CharAirShip( SectionGame _host )
	{
		super( _host, 6 );
	}

	/*  -----  クラス関数  ----------------------------------------------------------  */
	/// 初期化
	public void Initialize()
	{
		// 初期化
		InitBase();
		
		ResetRoute();
		// Starting at ACT_NONE keeps the ship undrawn until DoIdle or SetActionType picks a
		// visible state.
		ActionType = ACT_NONE;
		Speed = SPEED;
	}

	public void DoIdle()
	{
		ActionType = ACT_IDLE;
		AirShipY = 0;
	}

	public void Disable()
	{
		ActionType = ACT_NONE;
		AirShipY = 0;
	}
	
	public int GetActionType()
	{
		return ActionType;
	}

	public void SetActionType( int _type )
	{
		ActionType = _type;
	}
	
	// 毎フレーム処理
	@Override
	public boolean FrameFunction( DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag )
	{
		// 返り値
		boolean ret = true;
		// 表示するかどうか
		boolean showflag;

		// ゲームの各種コントローラー取得
		DWM_GRAPHICS hg = Host.GetViewCls().GetGraphics();
		hg.GetGTEXClass();
		DWM_G2D   g2d = hg.GetG2DClass();
		g2d.GetSPSection();
		Host.GetViewCls().GetContextCls();
		Host.GetViewCls().GetInputClass();

		// 表示判定
		showflag = true;
		// 行動ごとに判定
		switch( ActionType )
		{
			case ACT_NONE:
				showflag = false;
				break;

			case ACT_IDLE:
			{
				// 飛行船着陸フラグのチェック
				if( Host.GetGameControl().GetAirShipFlag() == true )
				{
					// 飛行船ポートの座標を取得
					DWM_GPOS2 vec = Host.GetGameControl().GetAirPortCoordinate();
					// Position is rewritten every frame while the flag holds, so the ship follows
					// the port if its coordinate changes.
					GCalc.CalcBlockCenterGame( (int)vec.X, (int)vec.Y, Position );
				}
				else
				{
					// 表示しない
					showflag = false;
				}
				break;
			}
		
			// ACT_GO, ACT_RETURN, ACT_QUEST and any unknown value land here: the ship stays
			// visible and Position is left as it was.
			default:
				break;
		}
		

		// 表示処理
		if( showflag == true )
		{
			DWM_GPOS2 vec = Host.GetVecWork( 0 );
			// スクリーン座標を計算
			GCalc.GameToScreen( Position.X, Position.Y, vec );
			
			// 飛行船表示のパケット
			DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)( _vsb.Get( 14 ).CreatePacket( 1 ) );
			vsp.SetParams( 2, 57 );
			// AirShipY is subtracted from screen Y, so a value of 10 draws the ship 10 units
			// higher than its ground point.
			vsp.SetAffin( (int)vec.X, (int)vec.Y - AirShipY );
			vsp.SetClipArea( _clip.X, _clip.Y, _clip.W, _clip.H );
			vsp.SetBaseColor( Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B, 1f );
			vsp.SetFlags( 2 );
			
		}
		
		FrameNo++;
		
		// ret is never changed, so every call returns true.
		return ret;
	}

}
