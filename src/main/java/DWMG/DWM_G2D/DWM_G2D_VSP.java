/*
 * Base draw packet that holds the state shared by all kinds: the owning buffer, a kind index, flag
 * bits, a clip rectangle and Prev/Next links that other code sets. Subclasses fill in drawing
 * through Run, which here draws nothing and returns false. Release resets the flags and turns
 * clipping off so that a pooled packet can be reused.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GRECT;

public class DWM_G2D_VSP
{
	//********************************************************************************************************************************************************
	//定数
	public static final int KIND_TEXTURE	= 0;
	public static final int KIND_SPRITE		= 1;
	public static final int KIND_FILL		= 2;
	public static final int KIND_MESSAGE	= 3;
	public static final int KIND_DMESSAGE	= 4;
	public static final int KIND_RBUFF		= 5;
	public static final int KIND_VIEWPORT	= 6;
	public static final int KIND_LINE		= 7;
	
	/**
	 * Sizes the per-kind arrays in DWM_G2D_VSB, so it must stay one above the highest KIND_ value.
	 */
	public static final int KIND_COUNT		= 8;
	
	/**
	 * Bit masks that are ORed into Flags; DWM_G2D_VSP_DMES gives LINEAR priority over NOTLINEAR
	 * when both are set.
	 */
	public static final int FLAGS_LINEAR			= 0x00000001;
	public static final int FLAGS_NOTLINEAR		= 0x00000002;
	/**
	 * In DWM_G2D_VSP_DMES these mirror the texture coordinates and swap the corner colors
	 * horizontally or vertically.
	 */
	public static final int FLAGS_HREV			= 0x00000010;
	public static final int FLAGS_VREV			= 0x00000020;
	public static final int FLAGS_NOTALPHABLEND	= 0x00000040;
	public static final int FLAGS_DIRECTCOLOR	= 0x00000080;
	public static final int FLAGS_TEX_ADD		= 0x00000100;
	public static final int FLAGS_TEX_MUL		= 0x00000200;
	

	
	//********************************************************************************************************************************************************
	//ホスト
	protected DWM_G2D_VSB Host;
	public DWM_G2D_VSB GetHost(){return(Host);}

	//********************************************************************************************************************************************************
	//チェーン
	private DWM_G2D_VSP Prev;
	public DWM_G2D_VSP GetPrev(){return(Prev);}
	
	private DWM_G2D_VSP Next;
	public DWM_G2D_VSP GetNext(){return(Next);}
	
	//********************************************************************************************************************************************************
	//種別
	protected int Kind;
	
	//********************************************************************************************************************************************************
	//フラグ
	protected int Flags;
	public int GetFlags(){return(Flags);}
	
	//********************************************************************************************************************************************************
	//クリップ
	protected DWM_GRECT ClipArea;	//W=0はクリップ無し
	
	//********************************************************************************************************************************************************
	//コンストラクタ
	
	public DWM_G2D_VSP(DWM_G2D_VSB _host)
	{
		Host = _host;
		Flags = 0;
		// Starts with the default rectangle; Run methods treat a width of 0 as unclipped.
		ClipArea = new DWM_GRECT();
	}
	
	//********************************************************************************************************************************************************
	//プライアとネキストのセット

	public void SetPrev(DWM_G2D_VSP _pct){Prev = _pct;}
	public void SetNext(DWM_G2D_VSP _pct){Next = _pct;}
	public void SetKind(int _kind){Kind = _kind;}

	//********************************************************************************************************************************************************
	//フラグのセット
	public void SetFlags(int _flgs){Flags = _flgs;}
	
	//********************************************************************************************************************************************************
	//クリップエリアの設定
	public DWM_GRECT GetClipArea(){return(ClipArea);}
	public void SetClipArea(float _x,float _y,float _w,float _h){ClipArea.Set(_x,_y,_w,_h);}
	
	
	//********************************************************************************************************************************************************
	//解放
	public void Release()
	{
		//ここで、ＰＣＴの設定情報は全てクリア
		Flags = 0;
		// Zeroing only the width is enough to turn clipping off; X, Y and H keep their old values.
		ClipArea.W = 0.0f;
	}
	
	//********************************************************************************************************************************************************
	//実行
	public boolean Run()
	{
		// The base packet draws nothing, so viewport packets, which use this class directly, draw
		// nothing here.
		return(false);
	}
}
