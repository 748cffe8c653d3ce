/*
 * Decides each frame whether a ship character is drawn, based on its action state, and where. In
 * the idle state it appears only while the game control's ship flag is set, placed at the centre
 * of the port block. Its game position is then converted to screen coordinates and queued as a
 * sprite packet in the clip area, tinted with the host's character colour.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;

public class CharShip extends CharBase {
	public static final int ACT_NONE		=	-1;
	public static final int ACT_IDLE		=	0;
	public static final int ACT_GO			=	1;
	public static final int ACT_RETURN		=	2;
	public static final int ACT_QUEST		=	3;
	
	static final float	SPEED		=	(1.0f);		//!< キャラの速度
	
	private	int	ActionType;			//!< 行動タイプ(ACT_xxxx)
	
	public CharShip(SectionGame _host){
		super(_host, 5);
	}

	public void Initialize(){
		InitBase();
		
		ResetRoute();
		
		// Starts hidden. Until Initialize runs, the field holds Java's default 0, which is
		// ACT_IDLE.
		ActionType	=	ACT_NONE;
		Speed		=	SPEED;
		SpeedScl	=	SPEED;		//とりあえずそのまま
	}
	
	public void DoIdle(){
		ActionType	=	ACT_IDLE;
	}
	
	public void Disable(){
		ActionType	=	ACT_NONE;
	}
	
	public int GetActionType(){
		return	ActionType;
	}
	public void SetActionType(int _type){
		ActionType	=	_type;
	}
	
	@Override
	public	boolean	FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag){
		DWM_GRAPHICS			hg		=	Host.GetViewCls().GetGraphics();
		hg.GetGTEXClass();
		DWM_G2D					hg2d	=	hg.GetG2DClass();
		hg2d.GetSPSection();
		Host.GetViewCls().GetContextCls();
		Host.GetViewCls().GetInputClass();
		
		// A stopped frame still draws but keeps FrameNo unchanged.
		if(!_stopflag) FrameNo++;	//フレーム番号を加算
		
		DWM_GPOS2	vec	=	Host.GetVecWork(0);			//座標展開用ワーク
		boolean		showflag	=	true;
		boolean		ret			=	true;	//とりあえず廃棄フラグは立てない
		
		switch(ActionType){
		case CharShip.ACT_NONE:	//何もしないなら出さないだけ
			showflag	=	false;
			break;
		
		case CharShip.ACT_IDLE:
			// When the flag is off the ship is hidden and Position keeps its last value.
			if(!Host.GetGameControl().GetShipFlag()){
				showflag	=	false;
				break;
			}
			
			//港のブロック座標に合わせる
			DWM_GPOS2	vec1	=	Host.GetGameControl().GetPortCoordinate();
			GCalc.CalcBlockCenterGame((int)vec1.X, (int)vec1.Y, Position);
			break;
			
		// Quest, and the go and return states that have no case, draw at the current Position
		// without moving it.
		case CharShip.ACT_QUEST:
			break;
		}
		
		if(showflag){
			//表示前に画面座標を計算
			GCalc.GameToScreen(Position.X, Position.Y, vec);
			DWM_G2D_VSP_SPRITE	vsp	=	(DWM_G2D_VSP_SPRITE) _vsb.Get(14).CreatePacket(1);
			vsp.SetParams(2, 60);
			vsp.SetAffin((int)vec.X, (int)vec.Y);
			vsp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			vsp.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B, 1.0f);
			vsp.SetFlags(2);
		}
		
		return	ret;
	}
}
