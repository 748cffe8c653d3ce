/*
 * Describes one sprite part: a texture region from StartUV to EndUV, placement values (position,
 * rotation centre, scale, rotation), flag bits, a cached affine matrix and an optional GL buffer
 * name. ReadFile fills the fields from a stream in a fixed order, then computes the cached matrix.
 * Link turns TextureName into TextureNo through the owning block's texture block. CalcSpriteRect
 * turns the placement values into an axis-aligned bounding rectangle. Release frees the buffer and
 * returns every value to its default.
 */
package DWMG.DWM_G2D;

import DWM.DWM_FILE;
import DWM.DWM_FUNC;

import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GTEXB;

import android.opengl.GLES20;

//
// スプライターパーツ
//

public class DWM_G2D_SP {

	 ////////////////////////////////
	//  変数
// // // // // // // // // // // // //
//

	// ホスト
	private DWM_G2D_SPB Host;

	// パーツ名
	private String Name;

	// テクスチャNo
	private int TextureNo;

	// テクスチャ名
	private String TextureName;

	// テクスチャサイズ
	private DWM_GPOS2 StartUV;				// 開始UV座標
	private DWM_GPOS2 EndUV;				// 終了UV座標

	// パーツパラメーター
	private DWM_GPOS2 Position;			// 位置
	private DWM_GPOS2 CenterPos;		// 回転中心
	private DWM_GPOS2 Scaling;			// 拡縮
	private float Rotation;				// 回転

	// フラグ
	public static final int FLAGS_ADD		= 0x00000001;		// 色の加算
	public static final int FLAGS_NOTALPHA	= 0x00000002;		// 不透過色を塗りつぶし色に置き換え
	public static final int FLAGS_LINEAR	= 0x00000004;		// バイリニア
	public static final int FLAGS_NOTLINEAR	= 0x00000008;		// ポイント
	public static final int FLAGS_HREVERSE	= 0x00000010;		// 水平反転
	public static final int FLAGS_VREVERSE	= 0x00000020;		// 垂直反転
	/**
	 * OR-combination of the FLAGS_ bits above, read from the file only for version 1 and later.
	 */
	private int Flags;					// フラグ

	// アフィン変換
	private DWM_GMAT33 AffinMatrix;

	// ＧＰＵ処理
	private int VertexID;


	 ////////////////////////////////
	//  機能
// // // // // // // // // // // // //
//

	// コンストラクター
	public DWM_G2D_SP( DWM_G2D_SPB _host ) {
		Host = _host;
		Name = null;
		// -1 means no texture is resolved yet; Link sets it when the lookup succeeds.
		TextureNo = -1;
		TextureName = null;
		StartUV = new DWM_GPOS2( 0.0f, 0.0f );
		EndUV = new DWM_GPOS2( 0.0f, 0.0f );
		Position = new DWM_GPOS2( 0.0f, 0.0f );
		CenterPos = new DWM_GPOS2( 0.0f, 0.0f );
		Scaling = new DWM_GPOS2( 1.0f, 1.0f );
		Rotation = 0.0f;
		AffinMatrix = new DWM_GMAT33();
		AffinMatrix.Identity();
		// -1 means no GL buffer exists; ReleaseBuffer and SetToBuffer test for it.
		VertexID = -1;
	}

	// ゲッター
	public DWM_G2D_SPB GetHost() { return Host; }
	public int GetTextureNo() { return TextureNo; }

	public void SetTextureNo( int _no) { TextureNo = _no; }

	public String GetTextureName() { return TextureName; }
	public DWM_GPOS2 GetStartUV() { return StartUV; }
	public DWM_GPOS2 GetEndUV() { return EndUV; }
	public DWM_GPOS2 GetPosition() { return Position; }
	public DWM_GPOS2 GetCenterPos() { return CenterPos; }
	public DWM_GPOS2 GetScaling() { return Scaling; }
	public float GetRotation() { return Rotation; }

	public void SetRotation( float _rot) { Rotation = _rot; }

	public DWM_GMAT33 GetAffinMatrix() { return AffinMatrix; }
	public String GetName() { return Name; }
	public int GetFlags() { return Flags; }

	// 初期化
	public Boolean Initialize() {
		Boolean ret = true;

		return ret;
	}

	// アフィン変換行列の計算
	public void CalcAffinMatrix( DWM_GMAT33 _mat ) {
		(_mat != null ? _mat : AffinMatrix).SetAffin( CenterPos, Rotation, Scaling, Position );
	}

	// 解放
	public void Release() {
		// ＧＰＵ用のバッファを解放
		ReleaseBuffer();

		// で～た クリヤ
		Name = null;
		TextureNo = -1;
		TextureName = null;
		StartUV = new DWM_GPOS2( 0.0f, 0.0f );
		EndUV = new DWM_GPOS2( 0.0f, 0.0f );
		Position = new DWM_GPOS2( 0.0f, 0.0f );
		CenterPos = new DWM_GPOS2( 0.0f, 0.0f );
		Scaling = new DWM_GPOS2( 1.0f, 1.0f );
		Rotation = 0.0f;

		// The matrix is reset in place, while the vectors above are replaced, so vector references
		// obtained earlier from the getters no longer track this part.
		AffinMatrix.Identity();
	}

	// 終了UV座標の計算
	public Boolean CalcEndUV( DWM_GPOS2 _texel, int _tbno ) {
		Boolean ret =true;

		return ret;
	}

	// 開始UV座標の計算
	public Boolean CalcStartUV( DWM_GPOS2 _texel, int _tbno ) {
		Boolean ret =true;

		return ret;
	}

	// ファイルの読み込み
	public Boolean ReadFile( DWM_FILE _fp ) {
		// One scratch buffer is reused; each field is read into its start and decoded from offset
		// 0.
		byte buff[] = new byte[1024];

		// バージョン番号を読み込む
		int verno;
		// Integer.SIZE/Byte.SIZE is 4 bytes.
		if( _fp.Read( buff, Integer.SIZE/Byte.SIZE) == false ) return false;
		verno = DWM_FUNC.Char4ToInt( buff, 0 );
		// 名前読込
		Name = DWM_FUNC.ReadDWMSTR(_fp); 
		if( Name == null ) return false;
		// テキストチャ名読込
		TextureName = DWM_FUNC.ReadDWMSTR(_fp); 
		if( TextureName == null ) return false;


		// The flags field is present only from version 1 on; older data leaves Flags at 0.
		if( verno >= 1 ) {
			// フラグ
			if( _fp.Read( buff, Integer.SIZE/Byte.SIZE) == false ) return false;
			Flags = DWM_FUNC.Char4ToInt( buff, 0 );
		} else {
			Flags = 0;
		}

		// 開始位置
		if( _fp.Read( buff, Double.SIZE/Byte.SIZE) == false ) return false;
		StartUV.SetFromByte( buff, 0 );

		// 終了位置
		if( _fp.Read( buff, Double.SIZE/Byte.SIZE) == false ) return false;
		EndUV.SetFromByte( buff, 0 );

		// 回転中心
		if( _fp.Read( buff, Double.SIZE/Byte.SIZE) == false ) return false;
		CenterPos.SetFromByte( buff, 0 );
		// 位置
		if( _fp.Read( buff, Double.SIZE/Byte.SIZE) == false ) return false;
		Position.SetFromByte( buff, 0 );
		// 回転
		if( _fp.Read( buff, Float.SIZE/Byte.SIZE) == false ) return false;
		// Rotation is a single 4-byte value.
		Rotation = DWM_FUNC.Char4ToFloat( buff, 0 );
		// スケール
		if( _fp.Read( buff, Double.SIZE/Byte.SIZE) == false ) return false;
		Scaling.SetFromByte( buff, 0 );
		// アフィン変換行列の計算
		CalcAffinMatrix( AffinMatrix );

		return true;
	}

	// ファイルの書き出し
	public Boolean WriteFile( DWM_FILE _fp ) {
		Boolean ret = true;

		return ret;
	}

	// ＧＰＵ用バッファの作成
	public boolean CreateBuffer() {
		boolean ret = true;

		// 現在の情報を解放
		ReleaseBuffer();

		// バッファの作成
		int[] buffer = new int[1];
		// CreateBuffer released any earlier name first, so calling it twice does not keep the old
		// buffer.
		GLES20.glGenBuffers(1, buffer, 0);
		DWM_GRAPHICS.CheckGlError("glGenBuffers");
		VertexID = buffer[0];

		return ret;
	}

	// ＧＰＵ用バッファの解放
	public void ReleaseBuffer() {
		if( VertexID != -1 ) {
			int[] buffers = new int[1];
			buffers[0] = VertexID;
			GLES20.glDeleteBuffers(1, buffers, 0);
			DWM_GRAPHICS.CheckGlError("glDeleteBuffers");
			VertexID = -1;
		}
	}

	// ＧＰＵ用バッファのリフレッシュ
	public void ResetBuffer() {
		// 現在の情報を解放して作り直す
		CreateBuffer();
		// 再設定
		SetToBuffer();
	}

	// ＧＰＵ用バッファに設定

	public boolean SetToBuffer() {
		boolean ret = true;
		// Only reports whether a buffer name exists; returns false after ReleaseBuffer or before
		// CreateBuffer.
		if( VertexID == -1 ) {
			ret = false;
		}
		return ret;
	}

	// スプライトの描画位置を計算
	public void CalcSpriteRect( DWM_GRECT _dst, DWM_GPOS2 _apos, DWM_GPOS2 _ascl ) {

		// スプライトを含む最小四角形
		DWM_GMAT33 mat = new DWM_GMAT33();
		DWM_GPOS2 ptmp = new DWM_GPOS2();

		// A local matrix is used so the cached AffinMatrix is not changed.
		mat.SetAffin( CenterPos, Rotation, Scaling, Position );

		// The +1 makes the size inclusive: a region from 0 to 15 is 16 wide.
		float w = (EndUV.X - StartUV.X) + 1.0f;
		float h = (EndUV.Y - StartUV.Y) + 1.0f;
		for( int i = 0; i < 4; i++ ) {
			// The bits of i pick the corners: 0 is (0,0), 1 is (w,0), 2 is (0,h) and 3 is (w,h);
			// each transformed corner is read back from ptmp.
			ptmp.X = ( (i & 1) != 0 ) ? w : 0.0f;
			ptmp.Y = ( (i & 2) != 0 ) ? h : 0.0f;
			mat.TransformCoord( ptmp, null );
			// i == 0 seeds all four fields; until the conversion below, W and H hold the maximum X
			// and Y.
			if( i == 0 || ptmp.X < _dst.X ) _dst.X = ptmp.X;
			if( i == 0 || ptmp.Y < _dst.Y ) _dst.Y = ptmp.Y;
			if( i == 0 || ptmp.X > _dst.W ) _dst.W = ptmp.X;
			if( i == 0 || ptmp.Y > _dst.H ) _dst.H = ptmp.Y;
		}


		// 拡縮
		if( _ascl != null ) {
			// Scaling applies to both the minimum and the maximum corner, before they become width
			// and height.
			_dst.X *= _ascl.X;
			_dst.Y *= _ascl.Y;
			_dst.W *= _ascl.X;
			_dst.H *= _ascl.Y;
		}

		// 終点から幅と高さに変換
		_dst.W -= _dst.X;
		_dst.H -= _dst.Y;

		// 絶対位置
		if( _apos != null ) {
			// Added after the conversion, so only the origin moves and the size stays.
			_dst.X += _apos.X;
			_dst.Y += _apos.Y;
		}

	}

	// 関連付け
	public void Link() {
		if( Host.GetTextureBlockNo() != -1 ) {
			if( TextureName != null ) {
				// Walks up from the block through its section and DWM_G2D to the graphics host.
				// TextureNo stays unchanged when the block number is -1, the name is null or no
				// block is found.
				DWM_GTEXB texb = Host.GetHost().GetHost().GetHost().GetGTEXClass().Get( Host.GetTextureBlockNo() );
				if( texb != null ) {
					TextureNo = texb.GetTextureNo( TextureName );
				}
			}
		}
	}

}
