/*
 * Holds the 2D drawing state for one graphics host: a sprite-part section, a vertex section, one
 * text texture name, a fixed stack of saved render targets and per-kind packet counters. Draw runs
 * one vertex-section block over a range of its entries and adds that block's clipped and unclipped
 * counts to the running totals, which only ClearPacketCounter resets. SaveScreenViewPort pushes
 * the current screen size and viewport and switches to a render buffer. LoadScreenViewPort pops
 * the stack and restores the previous target. Release deletes the text texture and swaps both
 * sections for empty ones; Resume generates a new texture name afterwards.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;

import android.opengl.GLES20;

//
// 2D描画ライブラリ
//
public class DWM_G2D {

	 ////////////////////////////////
	//  変数
// // // // // // // // // // // // //
//

	// 本体
	private DWM_GRAPHICS Host;

	// スプライトセクション
	private DWM_G2D_SPS SPSection;

	// 頂点セクション
	private DWM_G2D_VSS VSSection;

	// テキスト用テクスチャ
	private int TextTextureID;

	//

	// レンダリングパラメーターリスト

	public final static int MAX_RENDERPARAMCOUNT = 10;

	/**
	 * Number of saved entries, which is also the slot SaveScreenViewPort fills next; slots 0 to
	 * RenderListNo-1 are in use.
	 */
	private int RenderListNo;
	private DWM_G2D_RENDERPARAM[] RenderList;

	// パケット数カウンター（パケットの種類ごと）

	private int UnclippedPackets[];
	/**
	 * Eight slots indexed by packet kind, matching the loops of 8 in Draw and ClearPacketCounter;
	 * totals accumulate across Draw calls.
	 */
	private int ClippedPackets[];

	public DWM_GRAPHICS GetHost() { return Host; }
	public DWM_G2D_SPS GetSPSection() { return SPSection; }
	public DWM_G2D_VSS GetVSSection() { return VSSection; }
	public int GetTextTextureID() { return TextTextureID; }


	 ////////////////////////////////
	//  機能
// // // // // // // // // // // // //
//

	public DWM_G2D( DWM_GRAPHICS _host ) {
		// 初期化
		Host = _host;

		// スプライターセクションの作成
		SPSection = new DWM_G2D_SPS(this);

		// 頂点セクションの作成
		VSSection = new DWM_G2D_VSS(this);

		// テキストテクスチャの作成
		int[] texturenos = new int[1];
		GLES20.glGenTextures(1, texturenos, 0);
		DWM_GRAPHICS.CheckGlError("glGenTextures");
		// Release sets this to 0 and Resume fills it again with a fresh name.
		TextTextureID = texturenos[0];

		// レンダリングパラメーターリストの作成
		RenderListNo = 0;
		RenderList = new DWM_G2D_RENDERPARAM[ MAX_RENDERPARAMCOUNT ];
		// Entries are allocated once, so each save copies into an existing object instead of
		// allocating.
		for( int i=0; i<MAX_RENDERPARAMCOUNT; i++ ) RenderList[i] = new DWM_G2D_RENDERPARAM();

		// パケット数カウンターの準備
		UnclippedPackets = new int[8];
		ClippedPackets = new int[8];

	}

	public void Release() {
		// スプライターセクションの解放
		SPSection.Release();
		// Fresh empty sections keep the object usable after Release, but their contents must be
		// loaded again.
		SPSection = new DWM_G2D_SPS(this);

		// 頂点セクションの解放
		VSSection.Release();
		VSSection = new DWM_G2D_VSS(this);

		// テキストテクスチャの解放
		int[] texturenos = new int[1];
		texturenos[0] = TextTextureID;
		GLES20.glDeleteTextures(1, texturenos, 0);
		DWM_GRAPHICS.CheckGlError("glDeleteTextures");
		TextTextureID = 0;
	}

	public void Resume() {
		// テキストテクスチャの作成
		int[] texturenos = new int[1];
		GLES20.glGenTextures(1, texturenos, 0);
		DWM_GRAPHICS.CheckGlError("glGenTextures");
		TextTextureID = texturenos[0];
	}

	// 描画
	public void Draw( int _vsbno, int _startvsno, int _endvsno ) {
		VSSection.Get(_vsbno).Run( _startvsno, _endvsno );

		// The block's per-kind counts are read after Run and added to the totals, for kinds 0 to
		// 7.
		DWM_G2D_VSB bwk = VSSection.Get(_vsbno);
		for( int i=0; i<8; i++ ) {
			UnclippedPackets[i] += bwk.GetUnclipedPacket(i);
			ClippedPackets[i] += bwk.GetClipedPacket(i);
		}
	}

	// レンダリングターゲットの保存

	public void SaveScreenViewPort( int _rno ) {
		// The values captured are those in effect before switching to render buffer _rno, so the
		// matching pop can restore them.
		RenderList[ RenderListNo ].Set( Host.GetScreenSize(), Host.GetViewPort(), _rno );
		RenderListNo++;
		// レンダリングターゲットの指定
		Host.GetRenderBuffer(_rno).SetRenderingTarget();
	}

	public boolean LoadScreenViewPort() {
		boolean ret = false;
	
		if( RenderListNo != 0 ) {
			RenderListNo--;
			DWM_G2D_RENDERPARAM rp = RenderList[RenderListNo];
			// Only the bottom entry's size and viewport are restored. Example: save(3), then
			// save(5); the first pop rebinds buffer 3, and the second binds framebuffer 0 with the
			// size and viewport captured before buffer 3.
			if( RenderListNo == 0 ) {
				// 前のスクリーンサイズの設定
				Host.SetScreenSize( rp.ScreenSize.X, rp.ScreenSize.Y );
				// 前のビューポートを設定
				Host.SetViewPort( rp.ViewPort.X, rp.ViewPort.Y, rp.ViewPort.W, rp.ViewPort.H );
				// レンダリングターゲットの指定
				GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );
				DWM_GRAPHICS.CheckGlError("glBindFramebuffer");
			} else {
				// 前のレンダリングターゲットを設定
				rp = RenderList[ RenderListNo-1 ];
				Host.GetRenderBuffer(rp.RBuffNo).SetRenderingTarget();
			}
			ret = true;
		}
		// False means nothing was saved and no state was changed.
		return ret;
	}

	// パケットカウンターのクリアー

	public void ClearPacketCounter() {
		for( int i=0; i<8; i++ ) {
			UnclippedPackets[i] = 0;
			ClippedPackets[i] = 0;
		}
	}

	// パケットカウンターの取得
	public int GetUnclipedPacket( int _kind ) { return UnclippedPackets[_kind]; }
	public int GetClipedPacket( int _kind ) { return ClippedPackets[_kind]; }

	////////////////////////////////////////////////////
	//    レンダリングパラメーター
	private class DWM_G2D_RENDERPARAM {

		public int RBuffNo;
		public DWM_GPOS2 ScreenSize;
		public DWM_GRECT ViewPort;

		// コンストラクター
		public DWM_G2D_RENDERPARAM() {
			ScreenSize = new DWM_GPOS2();
			ViewPort = new DWM_GRECT();
		}

		// 設定
		public void Set( DWM_GPOS2 _ssize, DWM_GRECT _vp, int _rbno ) {
			ScreenSize.Copy( _ssize );
			ViewPort.Copy( _vp );
			RBuffNo = _rbno;
		}

	}

}
