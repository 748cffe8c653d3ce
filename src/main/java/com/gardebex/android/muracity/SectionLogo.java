/*
 * Shows a logo splash over a full-screen fill. InitSection loads the logo texture and sprite block
 * into slot 0. FrameFunction gives both the same alpha, fading in over 20 frames, holding for 40
 * and fading out over 20, then changes to section 1. ReleaseSection frees both slots. Input bit
 * 0x1 skips to the end, and frames spent waiting for resumed sound draw nothing and do not advance
 * the counter.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPB;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GTEXB;
import DWMG.DWM_GTEXS;

import android.content.Context;

/**
 * ロゴ処理クラス <BR>
 */
public class SectionLogo extends SectionBase{

	//ロゴ表示時間定数(フレーム)
	public static final int FADEIN_FRAMECOUNT = 20;
	public static final int STATIC_FRAMECOUNT = 40;
	public static final int FADEOUT_FRAMECOUNT = 20;
	
	public static final int TBNO_LOGO = 0;
	public static final int SBNO_LOGO = 0;
	
	/**
	 * VSNO_BG holds both the fill packet and the logo packet.
	 */
	public static final int VSNO_CHAR = 7;
	public static final int VSNO_BG = 8;
	
	protected int FrameNo;
	
	/**
	 * コンストラクタ <BR>
	 */
	public SectionLogo(MainView _mv) {
		super(_mv);
	}
	
	/**
	 * 初期化処理 <BR>
	 */
	public void Initialize(){
		super.Initialize();
	}

	/**
	 * セクション固有の初期化処理 <BR>
	 */
	public void InitSection(){
		DWM_GRAPHICS hg = GetViewCls().GetGraphics();
		DWM_GTEXS texs = hg.GetGTEXClass();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		Context con = GetViewCls().GetContextCls();
		DWM_G2D_SPB spb;
		//画面全体クリア
		hg.SetClearBackFlag(true);
		//アンマネージド資源確保
		DWM_GTEXB texb;
		DWM_FILE fp = new DWM_FILE();
		if(fp.OpenResource(con, R.raw.logo_t, true)){
			texb = texs.Get(TBNO_LOGO);
			texb.SetMemoryFile(fp);
			texb.ReadFile(null,"LOGO", true);
		}
		DWM_FILE fp1 = new DWM_FILE();
		if(fp1.OpenResource(con, R.raw.logo_s, true)){
			spb = sps.Get(SBNO_LOGO);
			spb.ReadFile(fp1);
			// Links the sprite block to the texture read above under the same name "LOGO".
			spb.Link("LOGO");
		}
		//フレームカウンタ初期化
		FrameNo = 0;
		//必要なリソースだけ開放しコンパクションしておく
		System.gc();
	}

	/**
	 * フレーム処理 <BR>
	 */
	public void FrameFunction(DWM_G2D_VSB _vsb){
		DWM_GRAPHICS hg = GetViewCls().GetGraphics();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		DWM_G2D_VSP_SPRITE vsp_sprite;
		DWM_G2D_VSP_FILL vs_fill;
		int fci;
		int wi,hi,sws,shs;
		float alpha;
		// Flags of buffers 0 to 15 are reset on every frame, including frames that then return
		// early to wait for sound.
		for(fci=0;fci<16;fci++){
			_vsb.Get(fci).SetFlags(0);
		}
		if(WaitingResumeSound() == true){
			//サウンドの復帰待ち
			return;
		}
		
		wi = GetScreenW();
		hi = GetScreenH();

		// For example, FrameNo 10 gives alpha 0.5, and FrameNo 70 gives 1 - (70 - 60) / 20 = 0.5.
		if(FrameNo < FADEIN_FRAMECOUNT){
			//フェードイン中
			alpha = (float)FrameNo / (float)FADEIN_FRAMECOUNT;
		}
		else if(FrameNo < FADEIN_FRAMECOUNT + STATIC_FRAMECOUNT){
			//完全表示中
			alpha = 1.0f;
		}
		else{
			//フェードアウト中
			alpha = 1.0f - (float)(FrameNo - FADEIN_FRAMECOUNT - STATIC_FRAMECOUNT) / (float)FADEOUT_FRAMECOUNT;
		}
		//背景塗りつぶし
		vs_fill = (DWM_G2D_VSP_FILL)_vsb.Get(VSNO_BG).CreatePacket(2);
		vs_fill.SetParams(0.0f, 0.0f, wi, hi);
		vs_fill.SetBaseColor(1.0f, 1.0f, 1.0f, alpha);
		//ロゴ表示
		DWM_G2D_SPB spb = sps.Get(SBNO_LOGO);
		DWM_G2D_SP sp = spb.Get(0);
		// Width in UV units plus one for the inclusive end, scaled by the base image scaling.
		sws = (int)(Dis(sp.GetEndUV().X - sp.GetStartUV().X + 1.0f));
		shs = (int)(Dis(sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f));
		vsp_sprite = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNO_BG).CreatePacket(1);
		vsp_sprite.SetParams(0, 0);
		// Centres the scaled logo on the screen.
		vsp_sprite.SetAffin(((wi-sws) / 2),((hi-shs) / 2), Dis(1.0f), Dis(1.0f));
		vsp_sprite.SetBaseColor(1.0f, 1.0f, 1.0f, alpha);
		//フレームカウンタ更新
		FrameNo++;
		if((GetViewCls().GetInputClass().GetStat() & 0x1) != 0){
			// Jumps to 80, the total, so the equality check below fires on this frame. Without
			// input, FrameNo rises by one from 0 and reaches 80 exactly.
			FrameNo = FADEIN_FRAMECOUNT + STATIC_FRAMECOUNT + FADEOUT_FRAMECOUNT;
		}
		if(FrameNo == FADEIN_FRAMECOUNT + STATIC_FRAMECOUNT + FADEOUT_FRAMECOUNT){
			//次のセクションへ
			GetViewCls().ChangeSection(1);
		}
	}

	/**
	 * セクション固有のリソース開放処理 <BR>
	 */
	public void ReleaseSection(){
		DWM_GRAPHICS hg = GetViewCls().GetGraphics();
		DWM_GTEXS texs = hg.GetGTEXClass();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		DWM_GTEXB texb;
		DWM_G2D_SPB spb;
		texb = texs.Get(TBNO_LOGO);
		// Frees the same slots that InitSection filled.
		texb.Release();
		spb = sps.Get(SBNO_LOGO);
		spb.Release();
    	//必要なリソースだけ開放しコンパクションしておく
    	System.gc();
	}
}
