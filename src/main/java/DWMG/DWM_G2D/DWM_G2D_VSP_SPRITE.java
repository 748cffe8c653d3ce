/*
 * Draws one sprite instance with OpenGL ES 2.0 as a textured quad. The sprite is looked up by
 * block number and sprite number in the graphics object's sprite section. The setters store
 * per-instance state: translation, center, scale, rotation, a base color and optional per-vertex
 * colors. Run resolves the sprite and its texture and builds four vertices and UVs through the
 * sprite matrix and then the instance transform. It can switch the viewport to ClipArea, applies
 * flips, picks a shader, uploads the attributes, sets blending and filtering, draws, and restores
 * GL state. Call SetParams or SetVtxColor before Run, because Run unboxes VtxColorFlag.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GCOLOR;
import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GSHADER;
import DWMG.DWM_GTEX;
import DWMG.DWM_GTEXB;

import android.opengl.GLES20;

public class DWM_G2D_VSP_SPRITE extends DWM_G2D_VSP {
	
	/**
	 * Index of the block in the graphics sprite section; used with No for every lookup.
	 */
	private int	BlockNo;			// Sprite Block No
	/**
	 * Index of the sprite within that block.
	 */
	private int	No;					// Sprite ID

	/**
	 * Multiplied into every vertex color in Run; SetParams resets it to opaque white.
	 */
	private DWM_GCOLOR BaseColor;	// 基準色(0.0f～1.0f)

	/**
	 * Translation added after the sprite's own transform; AffinCenter, AffinScaling and
	 * AffinRotation feed the instance matrix in Run.
	 */
	private DWM_GPOS2 AffinTrans;	// アフィン変換
	private DWM_GPOS2 AffinCenter;
	private DWM_GPOS2 AffinScaling;
	private float AffinRotation;

	/**
	 * Boxed Boolean, so it stays null until SetParams or SetVtxColor assigns it; Run's negation of
	 * it needs a value.
	 */
	private Boolean VtxColorFlag;
	/**
	 * One color per corner, in the vertex order Run uses: 0 (0,0), 1 (w,0), 2 (0,h), 3 (w,h).
	 */
	private DWM_GCOLOR[]	VtxColor;		// 頂点色

	// コンストラクタ
	public DWM_G2D_VSP_SPRITE( DWM_G2D_VSB _host )
	{
		super( _host );

		this.Kind = 1;	// スプライト

		BaseColor = new DWM_GCOLOR();
		AffinTrans = new DWM_GPOS2();
		AffinCenter = new DWM_GPOS2();
		// Scale starts at 1 so a fresh instance takes Run's untransformed fast path.
		AffinScaling = new DWM_GPOS2( 1.0f, 1.0f );
		AffinRotation = 0.0f;

		VtxColor = new DWM_GCOLOR[ 4 ];
		for ( int i = 0; i < 4; i++ )
		{
			VtxColor[ i ] = new DWM_GCOLOR();
		}
	}

	// パラメータ設定
	public void	SetParams( int _bno, int _no )
	{
		BlockNo = _bno;
		No = _no;

		// Full reset: identity transform, white base color and vertex colors off; SetSprite, by
		// contrast, changes only the indices.
		SetAffin( 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f );

		BaseColor.R = 1.0f;
		BaseColor.G = 1.0f;
		BaseColor.B = 1.0f;
		BaseColor.A = 1.0f;

		VtxColorFlag = false;
	}

	// パラメータ設定(スプライト設定のみ)
	public void	SetSprite( int _bno, int _no )
	{
		// Keeps the current transform and colors, so this suits swapping frames of an already
		// configured instance.
		BlockNo = _bno;
		No = _no;
	}
	
	// アフィン設定
	public void SetAffin( float _x, float _y, float _cx, float _cy, float _sx, float _sy, float _rot )
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		AffinCenter.X = _cx;
		AffinCenter.Y = _cy;
		AffinScaling.X = _sx;
		AffinScaling.Y = _sy;
		AffinRotation = _rot;
	}

	// アフィン設定（位置のみ）
	public void SetAffin( float _x, float _y )
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		// The short overloads also reset center, scale and rotation, which clears any earlier
		// rotation.
		AffinCenter.X = 0.0f;
		AffinCenter.Y = 0.0f;
		AffinScaling.X = 1.0f;
		AffinScaling.Y = 1.0f;
		AffinRotation = 0.0f;
	}

	// アフィン設定（位置とスケーリングのみ）
	public void SetAffin( float _x, float _y, float _sx, float _sy )
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		AffinCenter.X = 0.0f;
		AffinCenter.Y = 0.0f;
		AffinScaling.X = _sx;
		AffinScaling.Y = _sy;
		AffinRotation = 0.0f;
	}

	// 基本色設定
	public void	SetBaseColor( float _r, float _g, float _b, float _a )
	{
		BaseColor.R = _r;
		BaseColor.G = _g;
		BaseColor.B = _b;
		BaseColor.A = _a;
	}
	
	// 基本色設定（コピー）
	public void	SetBaseColor( DWM_GCOLOR _src )
	{
		BaseColor.R = _src.R;
		BaseColor.G = _src.G;
		BaseColor.B = _src.B;
		BaseColor.A = _src.A;
	}
	
	// 頂点色設定
	public void	SetVtxColor( int _no, float _r, float _g, float _b, float _a )
	{
		// 頂点色転送
		VtxColor[ _no ].R = _r;
		// _no must be 0 to 3, or the array index throws.
		VtxColor[ _no ].G = _g;
		VtxColor[ _no ].B = _b;
		VtxColor[ _no ].A = _a;
		
		// Stays true until SetParams; corners not set keep whatever color they held.
		VtxColorFlag = true;
	}

	// アフィン座標取得
	DWM_GPOS2	GetAffinTrans() { return AffinTrans; }
	/**
	 * These return the fields themselves, so changing a returned object changes this instance.
	 */
	DWM_GPOS2	GetAffinCenter() { return AffinCenter; }
	DWM_GPOS2	GetAffinScaling() { return AffinScaling; }
	float		GetAffinRotation() { return AffinRotation; }

	// 開放
	public void Release()
	{
		super.Release();
	}

	// スプライト座標を取得する
	public void CalcSpriteXY( DWM_GPOS2 _pos )
	{
		// Walks three host levels up to reach the graphics object that owns the sprite and texture
		// tables.
		DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();
		
		DWM_G2D_SPB spblock = hg.GetG2DClass().GetSPSection().Get( BlockNo );
		DWM_G2D_SP sp = spblock.Get( No );

		// Instance translation plus sprite position, ignoring scale and rotation; for example,
		// trans (10,5) and sprite position (100,50) give (110,55).
		_pos.X = AffinTrans.X  + sp.GetPosition().X;
		_pos.Y = AffinTrans.Y  + sp.GetPosition().Y;
	}

	// 中心つきスプライト座標を取得する
	public void CalcSpriteXYC( DWM_GPOS2 _pos )
	{
		DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();
		
		DWM_G2D_SPB spblock = hg.GetG2DClass().GetSPSection().Get( BlockNo );
		DWM_G2D_SP sp = spblock.Get( No );

		// Adds both the sprite's center and the instance center on top of the plain position.
		_pos.X = AffinTrans.X  + sp.GetPosition().X + sp.GetCenterPos().X + AffinCenter.X;
		_pos.Y = AffinTrans.Y  + sp.GetPosition().Y + sp.GetCenterPos().Y + AffinCenter.Y;
	}

	// スプライトを取得する
	public DWM_G2D_SP GetSprite()
	{
		DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();
		
		DWM_G2D_SPB spblock = hg.GetG2DClass().GetSPSection().Get( BlockNo );
		DWM_G2D_SP sp = spblock.Get( No );

		return sp;
	}

	// スプライト座標を取得する(アフィン変換を反映する)
	public void CalcSpritePos( DWM_GPOS2 _pos, DWM_GPOS2 _cpos )
	{
		DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();
		
		DWM_G2D_SPB spblock = hg.GetG2DClass().GetSPSection().Get( BlockNo );
		DWM_G2D_SP sp = spblock.Get( No );


		// アフィン変換
		_pos.X = 0;
		// The origin is reset and then run through the sprite matrix, giving where the sprite's
		// local (0,0) lands; _cpos receives the sprite center through the same matrix. The
		// instance transform is not applied here.
		_pos.Y = 0;
		DWM_GMAT33 mat = sp.GetAffinMatrix();
		mat.TransformCoord( _pos, null );

		mat.TransformCoord( sp.GetCenterPos(), _cpos );
		
	}
	
	// スプライト実行
	public boolean Run()
	{
		DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();

		// FloatBufferはここで利用せず、外にわたすのみ！
		float[] fbuff = Host.GetHost().GetFloatWork();

		// スプライトブロック取得
		DWM_G2D_SPB spblock = hg.GetG2DClass().GetSPSection().Get( BlockNo );
		// スプライトデータがなければ終了
		if ( spblock == null )
			return true;

		// スプライトデータ取得
		DWM_G2D_SP sp = spblock.Get( No );

		// スプライトデータがなければ終了
		if ( sp == null )
			return true;

		// テクスチャ取得
		DWM_GTEXB texblock = hg.GetGTEXClass().Get( spblock.GetTextureBlockNo() );
		// A texture ID of -1 is taken below as not yet loaded, and Run returns without drawing.
		DWM_GTEX tex = texblock.Get( sp.GetTextureNo() );

		// テクスチャがなければ終了
		if ( tex == null )
			return true;

		// テクスチャが読み込まれてなければ終了
		if ( tex.GetTexID() == -1 )
			return true;
		

		//--------------------------------------------------
		// クリッピング範囲が指定されていればそれに合わせる
		//--------------------------------------------------
		
		float offx, offy;	// オフセット
		// Viewport saved here is restored at every later exit while clipping is active.
		float vx, vy, vw, vh;
		
		// A zero ClipArea width means no clipping; any other width activates it.
		if ( ClipArea.W != 0.0f )
		{
			// クリッピング範囲内に入っているかチェック
			//	回転が入っている場合は簡略化のためここでスルー
			if ( ( AffinScaling.X == 1.0f && AffinScaling.Y == 1.0f && AffinRotation == 0.0f )
			&& ( sp.GetScaling().X == 1.0f && sp.GetScaling().Y == 1.0f && sp.GetRotation() == 0.0f ) )
			{
				// Early reject works only when both transforms are identity, so the rect is just
				// position plus pixel size; for example, StartUV X 16 and EndUV X 47 give width
				// 32.
				DWM_GRECT rect = Host.GetRectWork( 0 );
				rect.X = AffinTrans.X + sp.GetPosition().X;
				rect.Y = AffinTrans.Y + sp.GetPosition().Y;
				rect.W = sp.GetEndUV().X - sp.GetStartUV().X + 1.0f;
				rect.H = sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f;
				if ( rect.CheckHit( ClipArea, null ) == false )
				{
					return true;	// クリッピング領域外にいるので出番はなし
				}
			}
						
			// クリッピング範囲が指定されている場合
			//	（画面外はクリッピングされないため、自前でクリッピングする）
			offx = -ClipArea.X;
			// Vertices are shifted by the clip origin so they sit relative to the clip corner,
			// which becomes the viewport origin below.
			offy = -ClipArea.Y;
			
			//	現在のビューポートを保存する
			vx = hg.GetViewPort().X;
			vy = hg.GetViewPort().Y;
			vw = hg.GetViewPort().W;
			// Captured before SetViewPort overwrites the viewport.
			vh = hg.GetViewPort().H;
			
			//	ビューポートを指定範囲で上書きする
			hg.SetViewPort( ClipArea.X, ClipArea.Y, ClipArea.W, ClipArea.H );
		} else {
			// No clipping: offsets are zero and the saved viewport values are never used.
			offx = 0.0f;
			offy = 0.0f;
			vx = 0.0f;
			vy = 0.0f;
			vw = 0.0f;
			vh = 0.0f;
		}

		//--------------------------------------------------
		// 準備
		//--------------------------------------------------

		int pno = 0;

		// Matrices, vertex arrays and color arrays come from shared host scratch, so each call
		// refills them completely. The loop gives position buffers 0 to 3 to the corners and
		// buffer 4 to ptmp; color buffer 5 is the swap slot.
		DWM_GMAT33 mat  = Host.GetHost().GetMatBuff( 0 );
		DWM_GPOS2[] pos = Host.GetHost().GetTempPos();
		DWM_GCOLOR[] col = Host.GetHost().GetTempCol();
		DWM_GPOS2[] texel = Host.GetHost().GetTempTexel();

		// バッファを取得
		for ( int i = 0; i < 4; i++, pno++ )
		{
			// 頂点座標バッファ
			pos[ i ] = Host.GetHost().GetPosBuff( pno );
			
			// 頂点色バッファ
			col[ i ] = Host.GetHost().GetColBuff( i );
			
			// UVバッファ
			texel[ i ] = Host.GetHost().GetTexelBuff( i );
		}
		// ワークバッファ
		DWM_GPOS2 ptmp = Host.GetHost().GetPosBuff( pno++ );
		// スワップ用色
		DWM_GCOLOR swp = Host.GetHost().GetColBuff( 5 );
		
		//--------------------------------------------------
		// 頂点を作成
		//--------------------------------------------------
		
		// スプライト変換マトリクス
		DWM_GMAT33 spMat = sp.GetAffinMatrix();
		
		// 頂点座標(4点)
		pos[ 0 ].X = 0.0f;
		// Corner size is EndUV minus StartUV plus 1 pixels. Each UV is the pixel coordinate
		// divided by the texture size, with +1 on the end so the last texel is included; for
		// example, start 0, end 31 and size 64 give U from 0 to 0.5.
		pos[ 0 ].Y = 0.0f;
		// UV座標(4点)
		texel[ 0 ].X = sp.GetStartUV().X / tex.GetSize().X;
		texel[ 0 ].Y = sp.GetStartUV().Y / tex.GetSize().Y;			

		pos[ 1 ].X = sp.GetEndUV().X - sp.GetStartUV().X + 1.0f;
		pos[ 1 ].Y = 0.0f;
		// UV座標(4点)
		texel[ 1 ].X = ( sp.GetEndUV().X + 1.0f ) / tex.GetSize().X;
		texel[ 1 ].Y = sp.GetStartUV().Y / tex.GetSize().Y;			

		pos[ 2 ].X = 0.0f;
		pos[ 2 ].Y = sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f; 
		// UV座標(4点)
		texel[ 2 ].X = sp.GetStartUV().X / tex.GetSize().X;
		texel[ 2 ].Y = ( sp.GetEndUV().Y + 1.0f ) / tex.GetSize().Y;			

		pos[ 3 ].X = sp.GetEndUV().X - sp.GetStartUV().X + 1.0f; 
		pos[ 3 ].Y = sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f;
		// UV座標(4点)
		texel[ 3 ].X = ( sp.GetEndUV().X + 1.0f ) / tex.GetSize().X;
		texel[ 3 ].Y = ( sp.GetEndUV().Y + 1.0f ) / tex.GetSize().Y;			

		//--------------------------------------------------
		// 一時的に頂点座標を作成
		//--------------------------------------------------

		// 各頂点をAffinMatrixで計算する場合と、そのままの位置に合わせる両方
		if ( AffinScaling.X == 1.0f && AffinScaling.Y == 1.0f && AffinRotation == 0.0f )
		{
			// アフィン使わない
			for ( int j = 0; j < 4; j++ )
			{
				// Sprite also untransformed: a plain translation; otherwise the sprite matrix runs
				// first and the instance translation is added after it.
				if ( sp.GetScaling().X == 1.0f && sp.GetScaling().Y == 1.0f && sp.GetRotation() == 0.0f )
				{
					// 標準サイズ
					pos[ j ].X += sp.GetPosition().X + AffinTrans.X + offx;
					pos[ j ].Y += sp.GetPosition().Y + AffinTrans.Y + offy;
				} else {
					// デフォルト
					spMat.TransformCoord( pos[ j ], ptmp );
					pos[ j ].X = ptmp.X + AffinTrans.X + offx;
					pos[ j ].Y = ptmp.Y + AffinTrans.Y + offy;
				}
			}
		} else {			
			
			// Instance transform: each corner goes through the sprite matrix into ptmp and then
			// through this matrix back into pos, so the sprite transform is applied first.
			mat.SetAffin( AffinCenter, AffinRotation, AffinScaling, AffinTrans );
			
			// 個別の設定がない場合のベース位置を作成
			for ( int j = 0; j < 4; j++ )
			{
				// スプライト変換
				spMat.TransformCoord( pos[ j ], ptmp );
				mat.TransformCoord( ptmp, pos[ j ] );

				// The clip offset is added after both transforms, so it is never scaled or
				// rotated.
				pos[ j ].X += offx;
				pos[ j ].Y += offy;

			}
		}

		//--------------------------------------------------
		// 画面範囲外なら描かない(画面クリッピング)
		//--------------------------------------------------
		
		// クリッピング範囲が指定されていれば、そちらで上書きされているため判定しなくてもいい
		//	回転が入っている場合は面倒なので無視
		//
		if ( AffinRotation == 0.0f && sp.GetRotation() == 0.0f
		&& ( AffinScaling.X != 1.0f || AffinScaling.Y != 1.0f || sp.GetScaling().X == 1.0f || sp.GetScaling().Y == 1.0f ) )
		{
			// The rect is rebuilt from transformed corners 0, 1 and 2 with the offset removed,
			// which assumes an axis-aligned quad.
			if ( ClipArea.W != 0.0f )
			{
				// クリッピング範囲内に入っているかチェック
				DWM_GRECT rect = Host.GetRectWork( 0 );
				rect.X = pos[ 0 ].X - offx;
				rect.Y = pos[ 0 ].Y - offy;
				rect.W = pos[ 1 ].X - pos[ 0 ].X + 1.0f;
				rect.H = pos[ 2 ].Y - pos[ 0 ].Y + 1.0f;
				if ( rect.CheckHit( ClipArea, null ) == false )
				{
					// 終了前にビューポートを元に戻す
					if ( ClipArea.W != 0.0f )
					{
						// Restores the saved viewport before this early return, since the draw
						// path's restore is skipped.
						hg.SetViewPort( vx, vy, vw, vh );
					}
					return true;	// クリッピング領域外にいるので出番なし
				}
			}
		}
		
		//--------------------------------------------------
		// 頂点カラーを作成
		//--------------------------------------------------

		if ( !VtxColorFlag )
		{
			// Without vertex colors, every corner gets the base color. With them, each corner gets
			// the two colors multiplied by component; for example, base A 0.5 times vertex A 0.8
			// gives 0.4.
			for ( int j = 0; j < 4; j++ )
			{
				// 基準色をそのまま転送
				col[ j ].R = BaseColor.R;
				col[ j ].G = BaseColor.G;
				col[ j ].B = BaseColor.B;
				col[ j ].A = BaseColor.A;
			}
		} else {
			for ( int j = 0; j < 4; j++ )
			{
				col[ j ].R = BaseColor.R * VtxColor[ j ].R;
				col[ j ].G = BaseColor.G * VtxColor[ j ].G;
				col[ j ].B = BaseColor.B * VtxColor[ j ].B;
				col[ j ].A = BaseColor.A * VtxColor[ j ].A;
			}
		}

		// 頂点の反転
		boolean rev;

		// Horizontal flip if bit 0x10 is set on the sprite or on the instance; setting it on both
		// still flips only once.
		rev = false;
		if ( ( sp.GetFlags() & 0x10 ) != 0 )
		{
			rev = true;
		}
		// 頂点反転
		if ( ( Flags & 0x10 ) != 0 )
		{
			rev = true;
		}
		if ( rev )
		{
			// UV座標(4点)
			float xtmp0 = texel[ 0 ].X;
			float xtmp1 = texel[ 1 ].X;			
			// Swaps the left and right U values; the corner colors swap the same way, so they move
			// with the image.
			texel[ 0 ].X =  xtmp1;
			texel[ 1 ].X =  xtmp0;
			
			texel[ 2 ].X =  xtmp1;
			texel[ 3 ].X =  xtmp0;

			// 頂点カラー
			swp.Copy( col[ 0 ] );
			col[ 0 ].Copy( col[ 1 ] );
			col[ 1 ].Copy( swp );
			swp.Copy( col[ 2 ] );
			col[ 2 ].Copy( col[ 3 ] );
			col[ 3 ].Copy( swp );
		}
		// Vertical flip uses bit 0x20 the same way, swapping the top row (0,1) with the bottom row
		// (2,3).
		rev = false;
		if ( ( sp.GetFlags() & 0x20 ) != 0 )
		{
			rev = true;
		}
		// 頂点反転
		if ( ( Flags & 0x20 ) != 0 )
		{
			rev = true;
		}
		if ( rev )
		{
			// UV座標(4点)
			float ytmp0 = texel[ 0 ].Y;
			float ytmp1 = texel[ 2 ].Y;
			texel[ 0 ].Y = ytmp1;
			texel[ 1 ].Y = ytmp1;
			texel[ 2 ].Y = ytmp0;
			texel[ 3 ].Y = ytmp0;

			// 頂点カラー
			swp.Copy( col[ 0 ] );
			col[ 0 ].Copy( col[ 2 ] );
			col[ 2 ].Copy( swp );
			swp.Copy( col[ 1 ] );
			col[ 1 ].Copy( col[ 3 ] );
			col[ 3 ].Copy( swp );
		}

		// 全頂点カラーが１かどうかで対応するシェーダーが変わる
		boolean allone = true;
		// allone holds only if all 16 components are exactly 1.0, letting a shader without a color
		// attribute be used.
		for ( int j = 0; j < 4; j++ )
		{
			if ( col[ j ].R != 1.0f )
			{
				allone = false;
				break;
			}
			if ( col[ j ].G != 1.0f )
			{
				allone = false;
				break;
			}
			if ( col[ j ].B != 1.0f )
			{
				allone = false;
				break;
			}
			if ( col[ j ].A != 1.0f )
			{
				allone = false;
				break;
			}
		}

		//--------------------------------------------------
		// シェーダーをセットアップ
		//--------------------------------------------------
		
		DWM_GSHADER prog;
		
		// Instance bit 0x80 selects shaders 5 and 6 instead of 3 and 4. Forcing allone to false
		// means the color attribute is still uploaded and later disabled for both.
		if ( ( Flags & 0x80 ) == 0 )
		{
			if ( allone == false )
				prog = hg.GetShader( 3 );			// 頂点カラーあり
			else
				prog = hg.GetShader( 4 );		// 頂点カラーなし
		} else {
			if ( allone == false )
				prog = hg.GetShader( 5 );			// 頂点カラーあり
			else
				prog = hg.GetShader( 6 );		// 頂点カラーなし
			allone = false;
		}
		
		prog.SetShader();
		DWM_GRAPHICS.CheckGlError( "prog.SetShader" );
		
		//--------------------------------------------------
		// 頂点データ(XYZ)転送
		//--------------------------------------------------

		for ( int j = 0; j < 4; j++ )
		{
			// fbuff is one shared scratch array reused for positions, colors and UVs, so each
			// block must go to SetFloatBuffer before fbuff is refilled.
			fbuff[ j * 3 + 0 ] = pos[ j ].X;
			fbuff[ j * 3 + 1 ] = pos[ j ].Y;
			fbuff[ j * 3 + 2 ] = 0.0f;
		}
		// 12 floats: four vertices of x, y and z, with z always 0.
		DWM_G2D_VSS.SetFloatBuffer( Host.GetHost().GetPOSFBuff(), fbuff, 3 * 4 );

		GLES20.glEnableVertexAttribArray( prog.GetVPosID() );
		DWM_GRAPHICS.CheckGlError( "glEnableVertexAttribArray:POS" );
		
		GLES20.glVertexAttribPointer( prog.GetVPosID(), 3, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetPOSFBuff() );
		DWM_GRAPHICS.CheckGlError( "glVertexAttribPointer:POS" );
		
		//--------------------------------------------------
		// 頂点カラーデータ転送
		//--------------------------------------------------

		if ( allone == false )
		{
			// 16 floats: four RGBA colors.
			for ( int j = 0; j < 4; j++ )
			{
				fbuff[ j * 4 + 0 ] = col[ j ].R;
				fbuff[ j * 4 + 1 ] = col[ j ].G;
				fbuff[ j * 4 + 2 ] = col[ j ].B;
				fbuff[ j * 4 + 3 ] = col[ j ].A;
			}
			DWM_G2D_VSS.SetFloatBuffer( Host.GetHost().GetVCOLFBuff(), fbuff, 4 * 4 );
			
			GLES20.glEnableVertexAttribArray( prog.GetVColID() );
			DWM_GRAPHICS.CheckGlError( "glEnableVertexAttribArray:COL" );
			GLES20.glVertexAttribPointer( prog.GetVColID(), 4, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetVCOLFBuff() );
			DWM_GRAPHICS.CheckGlError( "glVertexAttribPointer:COL" );
		}

		//--------------------------------------------------
		// UVデータ(テクスチャ)データ転送
		//--------------------------------------------------

		for ( int j = 0; j < 4; j++ )
		{
			// 8 floats: four UV pairs.
			fbuff[ j * 2 + 0 ] = texel[ j ].X;
			fbuff[ j * 2 + 1 ] = texel[ j ].Y;
		}
		DWM_G2D_VSS.SetFloatBuffer( Host.GetHost().GetUVFBuff(), fbuff, 2 * 4 );

		GLES20.glEnableVertexAttribArray( prog.GetVTexID() );
		DWM_GRAPHICS.CheckGlError( "glEnableVertexAttribArray:TEX" );
		GLES20.glVertexAttribPointer( prog.GetVTexID(), 2, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetUVFBuff() );
		DWM_GRAPHICS.CheckGlError( "glVertexAttribPointer:TEX" );
		
		//--------------------------------------------------
		// 座標変換行列
		//--------------------------------------------------

		prog.SetScreenMatrix();
		DWM_GRAPHICS.CheckGlError( "prog.SetScreenMatrix" );

		//--------------------------------------------------
		// ブレンド
		//--------------------------------------------------

		if ( ( GetFlags() & 0x40 ) == 0 )
		{
			// Blending is on unless bit 0x40 is set. 0x100 gives additive blending and wins over
			// 0x200, which multiplies the destination by the source color. Otherwise standard
			// alpha blending applies.
			GLES20.glEnable( GLES20.GL_BLEND );		// ブレンド有効
			DWM_GRAPHICS.CheckGlError( "glEnable" );
			// ブレンド選択
			if ( ( Flags & 0x100 ) != 0 )
			{
				GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE );
			} else if ( ( Flags & 0x200 ) != 0 )
			{
				GLES20.glBlendFunc( GLES20.GL_ZERO, GLES20.GL_SRC_COLOR );
			} else {
				GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
			}
			DWM_GRAPHICS.CheckGlError( "glBlendFunc" );

		} else {
			GLES20.glDisable( GLES20.GL_BLEND );	// ブレンド無効
			DWM_GRAPHICS.CheckGlError( "glEnable" );
			GLES20.glBlendFunc( GLES20.GL_SRC_COLOR, GLES20.GL_ZERO );
			DWM_GRAPHICS.CheckGlError( "glBlendFunc" );
		}
		
		//--------------------------------------------------
		// テクスチャ設定
		//--------------------------------------------------

		int fmode = GLES20.GL_LINEAR;
		// Filtering is decided by precedence, with later checks overriding earlier ones: instance
		// bit 1 (linear), then instance bit 2 (nearest), then sprite bit 4, sprite bit 8 and the
		// texture type bit. For example, sprite bit 8 plus instance bit 1 gives linear.
		if ( ( tex.GetType() & 0x10000000 ) != 0 )
		{
			// テクスチャタイプ設定
			fmode = GLES20.GL_NEAREST;
		} 
		if ( ( sp.GetFlags() & 8 ) != 0 )
		{
			// 個別設定
			fmode = GLES20.GL_NEAREST;
		} 
		if ( ( sp.GetFlags() & 4 ) != 0 )
		{
			fmode = GLES20.GL_LINEAR;
		}
		if ( ( Flags & 2 ) != 0 )
		{
			fmode = GLES20.GL_NEAREST;
		}
		if ( ( Flags & 1 ) != 0 )
		{
			fmode = GLES20.GL_LINEAR;
		}

		// Texture unit 0 with repeat wrapping.
		prog.SetTexture( 0, tex.GetTexID(), fmode, GLES20.GL_REPEAT );
		DWM_GRAPHICS.CheckGlError( "prog.SetTexture" );

		//--------------------------------------------------
		// 描画
		//--------------------------------------------------

		GLES20.glDisable( GLES20.GL_CULL_FACE );
		DWM_GRAPHICS.CheckGlError( "glDisable:GL_CULL_FACE" );
		// With culling and depth testing off, the four-vertex strip (triangles 0-1-2 and 1-2-3)
		// draws in call order whatever its winding.
		GLES20.glDisable( GLES20.GL_DEPTH_TEST );
		DWM_GRAPHICS.CheckGlError( "glDisable:GL_DEPTH_TEST" );

		// 描画
		GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
		DWM_GRAPHICS.CheckGlError( "glDrawArrays:GL_TRIANGLE_STRIP" );

		//--------------------------------------------------
		// あとしまつ
		//--------------------------------------------------

		GLES20.glDisableVertexAttribArray( prog.GetVPosID() );
		// Disables only the attributes that were enabled, using the same allone test.
		if ( allone == false )
			GLES20.glDisableVertexAttribArray( prog.GetVColID() );
		GLES20.glDisableVertexAttribArray( prog.GetVTexID() );

		DWM_GRAPHICS.CheckGlError( "glDisableVertexAttribArrayx3" );
		
		// Unbinds the texture so later draws start from no bound texture.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );
		DWM_GRAPHICS.CheckGlError( "glBindTexture" );
		
		// 終了前にビューポートを元に戻す
		if ( ClipArea.W != 0.0f )
		{
			// Puts back the viewport saved before clipping.
			hg.SetViewPort( vx, vy, vw, vh );
		}

		// Returns false after a draw; every early exit returns true.
		return false;
	}
	
}
