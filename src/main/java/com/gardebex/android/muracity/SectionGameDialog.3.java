package com.gardebex.android.muracity;

import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;

public class SectionGameDialog {

	//========================================================================
	//COMMON METHOD
	//========================================================================
	protected boolean SubDialogMode;

	protected DWM_GPOS2[] VecWork;
	protected DWM_GRECT[] RectWork;

	private SectionGame H;

	//------------------------------------------------------------
	//共通のボタンを表示します。
	//------------------------------------------------------------
	public boolean SubDialog_CommonButton(DWM_G2D_VSB _vsb, int _vsno, int _spttno, int _spno, float _x, float _y, String _title, float _messcl)
	{
		DWM_GRAPHICS gr = H.GetViewCls().GetGraphics();
		DWM_G2D g2d = gr.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		DWM_INPUT ipt = H.GetViewCls().GetInputClass();
		boolean result = false;
		//背景
		{
			//背景を描画登録
			DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(_vsno).CreatePacket(1);
			vsp.SetParams(_spttno, _spno);

			//タッチ判定用
			DWM_G2D_SP vp = sps.Get(_spttno).Get(_spno);
			// RectWork[0] and VecWork[0] are shared scratch slots that every call overwrites, so
			// their values hold only until the next call.
			RectWork[0].X = _x;
			RectWork[0].Y = _y;
			// The UV end is inclusive, hence the +1: start 0 and end 99 give a span of 100 before
			// H.Dis.
			RectWork[0].W = H.Dis(vp.GetEndUV().X - vp.GetStartUV().X + 1.0f);
			RectWork[0].H = H.Dis(vp.GetEndUV().Y - vp.GetStartUV().Y + 1.0f);
			// Bit 0 of the input state marks a touch in progress. A press inside the button sets
			// PressFlag to 3 and darkens it. A release inside while PressFlag is still 3 counts as
			// one click. A release outside leaves PressFlag at 3.
			if((ipt.GetStat() & 1) != 0) {
				if(RectWork[0].CheckHit(ipt.GetX(), ipt.GetY()))
				{
					H.PressFlag = 3;	//タッチが許可された！
					vsp.SetBaseColor(0.7f, 0.7f, 0.7f, 1.0f);
				}
			}else if(H.PressFlag == 3 && RectWork[0].CheckHit(ipt.GetX(), ipt.GetY())) {
				// A click clears PressFlag and ends SubDialogMode, so this returns true only on
				// the frame of the release.
				H.PressFlag = 0;	//タッチリセット
				SubDialogMode = false;
				result = true;
			}
			vsp.SetAffin(RectWork[0].X, RectWork[0].Y, H.Dis(1.0f), H.Dis(1.0f));
		}
		//タイトル
		{
			DWM_G2D_VSP_MES vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
			vsp1.SetParams(0, _title, 0);
			vsp1.SetAffin(0, 0, H.Dis(_messcl), H.Dis(_messcl));
			// The title is measured at the origin with its final scale, then moved so it is
			// centred in the button.
			vsp1.CalcStringWidth(VecWork[0]);
			// The shadow copy is offset by H.Dis(2.0f) right and down, and its packet is created
			// before the white text.
			vsp1.SetAffin((RectWork[0].W - VecWork[0].X) / 2.0f + _x + H.Dis(2.0f), (RectWork[0].H - VecWork[0].Y - (24.0f * vsp1.GetScaling().Y)) / 2.0f + _y + H.Dis(2.0f), H.Dis(_messcl), H.Dis(_messcl));
			vsp1.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
			vsp1.SetClipArea(RectWork[0].X, RectWork[0].Y, RectWork[0].W, RectWork[0].H);
			// This reuses the size measured through vsp1, which is valid because the title and
			// scale are the same.
			DWM_G2D_VSP_MES vsp2 = (DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
			vsp2.SetParams(0, _title, 0);
			vsp2.SetAffin((RectWork[0].W - VecWork[0].X) / 2.0f + _x, (RectWork[0].H - VecWork[0].Y - (24.0f * vsp2.GetScaling().Y)) / 2.0f + _y, H.Dis(_messcl), H.Dis(_messcl));
			vsp2.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
			vsp2.SetClipArea(RectWork[0].X, RectWork[0].Y, RectWork[0].W, RectWork[0].H);
		}

		return result;
	}
	//------------------------------------------------------------
	//共通の区切りを描画します。
	//------------------------------------------------------------
	public float DrawCommonSeparator(DWM_G2D_VSB _vsb, int _vsno, float _x, float _y)
	{
		DWM_GRAPHICS gr = H.GetViewCls().GetGraphics();
		DWM_G2D g2d = gr.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		//背景を描画登録
		DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(_vsno).CreatePacket(1);
		vsp.SetParams(4, 190);
		vsp.SetAffin(_x, _y, H.Dis(1.0f), H.Dis(1.0f));
		DWM_G2D_SP vp = sps.Get(4).Get(190);
		// Returns the separator height so callers can advance y past it.
		return H.Dis(vp.GetEndUV().Y - vp.GetStartUV().Y + 1.0f);
	}
	//------------------------------------------------------------
	//共通のテキスト表示を行います。[指定なし]
	//------------------------------------------------------------
	public float DrawCommonText(DWM_G2D_VSB _vsb, int _vsno, float _x, float _y, float _cx, float _cy, float _cw, float _ch, String _message, float _mcl, float _r, float _g, float _b, float _a, float _sr, float _sg, float _sb, float _sa)
	{
		return DrawCommonText(_vsb, _vsno, _x, _y, _cx, _cy, _cw, _ch, _message, _mcl, _r, _g, _b, _a, _sr, _sg, _sb, _sa, false, 0.0f);
	}
	//------------------------------------------------------------
	//共通のテキスト表示を行います。[センタリング指定]
	//------------------------------------------------------------
	public float DrawCommonText(DWM_G2D_VSB _vsb, int _vsno, float _x, float _y, float _cx, float _cy, float _cw, float _ch, String _message, float _mcl, float _r, float _g, float _b, float _a, float _sr, float _sg, float _sb, float _sa, boolean _centeringmode, float _centeringsize)
	{
		float dx = 0.0f;
		//メッセージ描画
		{
			//影の描画
			DWM_G2D_VSP_MES vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
			vsp1.SetParams(0, _message, 0);
			vsp1.SetAffin(0, 0, H.Dis(_mcl), H.Dis(_mcl));
			vsp1.CalcStringWidth(VecWork[0]);

			if(_centeringmode)
			{
				// With a centering size of 200 and a text width of 120, dx is 40.
				dx = (_centeringsize - VecWork[0].X) / 2.0f;	//センタリングオフセット
			}
			// With a shadow alpha of zero, only one packet is made. Otherwise vsp1 becomes the
			// shadow and a fresh packet carries the text.
			if(_sa != 0.0f)
			{
				vsp1.SetAffin(_x + dx + H.Dis(2.0f), _y + H.Dis(2.0f), H.Dis(_mcl), H.Dis(_mcl));
				vsp1.SetBaseColor(_sr, _sg, _sb, _sa);
				vsp1.SetClipArea(_cx, _cy, _cw, _ch);

				vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
				vsp1.SetParams(0, _message, 0);
			}
			//実体の描画
			vsp1.SetAffin(_x + dx, _y, H.Dis(_mcl), H.Dis(_mcl));
			vsp1.SetBaseColor(_r, _g, _b, _a);
			vsp1.SetClipArea(_cx, _cy, _cw, _ch);
		}
		// Returns the measured text height so callers can step y down by it.
		return VecWork[0].Y;
	}
	//------------------------------------------------------------
	//共通のタイトルを表示します。
	//------------------------------------------------------------
	public float DrawCommonTitle(DWM_G2D_VSB _vsb, String _title, float _y)
	{
		int sw = H.GetScreenW();
		int sh = H.GetScreenH();
		///<<<<<COMMON DIALOG
		//スクリーンクリップ
		int cx, cy, cw, ch;
		cx = 0;
		cw = sw;
		// The clip leaves out the status bar at the top and the main menu bar at the bottom.
		cy = (int)H.Dis(SectionGame.STATUSBAR_H);
		ch = sh - (int)H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H);
		//背景の描画
		DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4, 181);
		vsp.SetClipArea(cx, cy, cw, ch);
		vsp.SetAffin(H.Dx(8.0f), cy + _y, H.Dis(1.0f), H.Dis(1.0f));
		//タイトルの描画
		DWM_G2D_VSP_MES vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vsp1.SetParams(0, _title, 0);
		vsp1.SetAffin(0, 0, H.Dis(0.9f), H.Dis(0.9f));
		vsp1.CalcStringWidth(VecWork[0]);
		vsp1.SetAffin((H.Dx(MainView.SCREEN_W) - VecWork[0].X) / 2.0f + H.Dis(2.0f), cy + _y + H.Dis(11.0f) + H.Dis(2.0f), H.Dis(0.9f), H.Dis(0.9f));
		vsp1.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
		vsp1.SetClipArea(cx, cy, cw, ch);
		vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vsp1.SetParams(0, _title, 0);
		vsp1.SetAffin((H.Dx(MainView.SCREEN_W) - VecWork[0].X) / 2.0f, cy + _y + H.Dis(11.0f), H.Dis(0.9f), H.Dis(0.9f));
		vsp1.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
		vsp1.SetClipArea(cx, cy, cw, ch);
		///>>>>>COMMON DIALOG
		return VecWork[0].X;
	}

}
