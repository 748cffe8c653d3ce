/*
 * Draws one textured quad whose image comes either from texture No of block BlockNo or, when
 * BlockNo is -1, from the color buffer of render buffer No. SetParams fixes the source, size and
 * UVs and resets the transform and colors, and SetAffin, SetBaseColor and SetVtxColor adjust them
 * afterwards. Run turns this state into four vertices held in scratch slots borrowed from the
 * owning scene, applies the flip flags, picks a shader by whether all vertex colors are white, and
 * issues one triangle-strip draw. A nonzero clip width makes Run draw through a viewport narrowed
 * to the clip area and restore the previous viewport afterwards.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GCOLOR;
import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRBUFF;
import DWMG.DWM_GRECT;
import DWMG.DWM_GSHADER;
import DWMG.DWM_GTEX;
import DWMG.DWM_GTEXB;

import android.opengl.GLES20;

//テクスチャプリミティブ
public class DWM_G2D_VSP_TEX extends DWM_G2D_VSP
{
	/**
	 * BlockNo -1 means No indexes a render buffer; any other value means No is a texture inside
	 * block BlockNo.
	 */
	private int BlockNo,No;			//テクスチャNo
	private DWM_GPOS2 Size;			//サイズ
	/**
	 * Pos00 is the UV of vertex 0 (top-left) and Pos01 the UV of vertex 3; Run mixes their
	 * components to get the UVs of vertices 1 and 2.
	 */
	private DWM_GPOS2 Pos00,Pos01;	//UV座標
	private DWM_GCOLOR BaseColor;	//共通色

	//変形パラメータ
	private DWM_GPOS2 AffinTrans;		//ワールド平行移動値(アフィン変換の後になる)
	private DWM_GPOS2 AffinCenter;		//アフィン変換の中心値
	private DWM_GPOS2 AffinScaling;		//アフィン変換の拡縮値
	/**
	 * Scaling other than (1,1) or a nonzero rotation makes Run build a matrix from all four
	 * values; otherwise only AffinTrans is added and the center is ignored.
	 */
	private float AffinRotation;		//アフィン変換の回転値

	/**
	 * Set by SetVtxColor and cleared by SetParams; while false, VtxColor is ignored and every
	 * vertex gets BaseColor.
	 */
	private Boolean		VtxColorFlag;	//頂点色使用フラグ
	/**
	 * Indexed in vertex order 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, and
	 * multiplied component-wise with BaseColor.
	 */
	private DWM_GCOLOR	VtxColor[];		//頂点色

	//コンストラクタ
	public DWM_G2D_VSP_TEX(DWM_G2D_VSB _host)
	{
		super(_host);

		Kind = 0;
		Size = new DWM_GPOS2();
		Pos00 = new DWM_GPOS2();
		Pos01 = new DWM_GPOS2();
		BaseColor = new DWM_GCOLOR();

		AffinTrans = new DWM_GPOS2();
		AffinCenter = new DWM_GPOS2();
		// Starting at (1,1) keeps a fresh object on Run's plain-translation path.
		AffinScaling = new DWM_GPOS2(1,1);
		AffinRotation = 0;

		VtxColor = new DWM_GCOLOR[4];
		for(int i=0;i<4;i++) VtxColor[i] = new DWM_GCOLOR();
	}

	//基本パラメータ設定
	//w<0:自動サイズ取得
	public void SetParams(int _bno,int _no,float _w,float _h,float _ux,float _uy,float _vx,float _vy)
	{
		// Call before Run: this resets the transform to identity at (0,0), the base color to
		// opaque white and turns vertex colors off. A negative width or height is replaced by the
		// source's full size, e.g. _w=-1 with a 64x32 texture gives Size.X=64.
		BlockNo = _bno;
		No = _no;

		//変形パラメータ
		SetAffin(0,0,0,0,1,1,0);

		//サイズ
		if(_bno != -1)
		{
			DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();
			DWM_GTEXB texblock = hg.GetGTEXClass().Get(BlockNo);
			DWM_GTEX tex = texblock.Get(No);
			if(_w < 0) _w = tex.GetSize().X;
			if(_h < 0) _h = tex.GetSize().Y;
		}
		else
		{
			// With block -1, No selects a render buffer, whose buffer size supplies the automatic
			// size.
			DWM_GRBUFF rb = Host.GetHost().GetHost().GetHost().GetRenderBuffer(No);
			if(_w < 0) _w = rb.GetBufferSize().X;
			if(_h < 0) _h = rb.GetBufferSize().Y;
		}
		Size.X = _w;
		Size.Y = _h;

		//UV座標
		Pos00.X = _ux;
		Pos00.Y = _uy;
		// UVs are stored as given; for a render-buffer source Run mirrors V later.
		Pos01.X = _vx;
		Pos01.Y = _vy;

		//共通色
		BaseColor.R = 1;
		BaseColor.G = 1;
		BaseColor.B = 1;
		BaseColor.A = 1;

		//頂点色は使用しない
		VtxColorFlag = false;
	}

	//変形パラメータ
	public void SetAffin(float _x,float _y,float _cx,float _cy,float _sx,float _sy,float _rot)
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		AffinCenter.X = _cx;
		AffinCenter.Y = _cy;
		AffinScaling.X = _sx;
		AffinScaling.Y = _sy;
		AffinRotation = _rot;
	}
	/**
	 * Translation only: center, scale and rotation are reset so Run adds (_x,_y) directly.
	 */
	public void SetAffin(float _x,float _y)
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		AffinCenter.X = 0;
		AffinCenter.Y = 0;
		AffinScaling.X = 1;
		AffinScaling.Y = 1;
		AffinRotation = 0;
	}
	/**
	 * Scales about the origin with no rotation; passing 1,1 behaves like the two-argument form.
	 */
	public void SetAffin(float _x,float _y,float _sx,float _sy)
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		AffinCenter.X = 0;
		AffinCenter.Y = 0;
		AffinScaling.X = _sx;
		AffinScaling.Y = _sy;
		AffinRotation = 0;
	}

	//共通色設定
	public void SetBaseColor(float _r,float _g,float _b,float _a)
	{
		BaseColor.R = _r;
		BaseColor.G = _g;
		BaseColor.B = _b;
		BaseColor.A = _a;
	}
	//頂色設定(0:左上,1:右上,2:左下,3:右下)
	public void SetVtxColor(int _no,float _r,float _g,float _b,float _a)
	{
		// _no must be 0 to 3. Any call turns per-vertex multiply on, and the other three entries
		// keep whatever values they already held.
		VtxColor[_no].R = _r;
		VtxColor[_no].G = _g;
		VtxColor[_no].B = _b;
		VtxColor[_no].A = _a;
		VtxColorFlag = true;
	}

	//開放処理
	public void Release()
	{
		super.Release();
	}

	//処理実行
	//judge:true=中断,false=継続
	public boolean Run()
	{
		// Returns true when nothing is drawn (texture missing, texture ID -1, or the quad misses
		// the clip area) and false after drawing.
		DWM_GRAPHICS	hg = Host.GetHost().GetHost().GetHost();
		DWM_GSHADER		prog;
		int i,j,pno;
		float offx,offy;
		float vx,vy,vw,vh;

		//----------------------------------------------------リソースチェック
		//ワーク
		float[] fbuff = Host.GetHost().GetFloatWork();
		//テクスチャ
		DWM_GTEX tex = null;
		if(BlockNo != -1)
		{
			DWM_GTEXB texblock = hg.GetGTEXClass().Get(BlockNo);
			tex = texblock.Get(No);
			if(tex == null) return(true);		//取得失敗
			if(tex.GetTexID() == -1) return(true);
		}
		//----------------------------------------------------クリッピングエリア処理
		if(ClipArea.W != 0)
		{
			//ビューポート設定
			if(AffinScaling.X == 1.0f && AffinScaling.Y == 1.0f && AffinRotation == 0.0f)
			{
				//クリッピングエリアに表示範囲が存在するかどうか
				DWM_GRECT rect = Host.GetRectWork(0);
				// The miss test runs only when untransformed, because only then is this rect the
				// quad's exact bounds, e.g. AffinTrans (100,50) and Size 32x32 give rect
				// 100,50,32,32; scaled or rotated quads are always drawn.
				rect.X = AffinTrans.X;
				rect.Y = AffinTrans.Y;
				rect.W = Size.X;
				rect.H = Size.Y;
				//片方でも範囲外なら処理中断
				if(rect.CheckHit(ClipArea,null) == false) return(true);
			}

			// The viewport origin moves to the clip corner, so positions are shifted back by it,
			// e.g. clip at (40,20) turns a vertex at (100,50) into (60,30).
			offx = -ClipArea.X;
			offy = -ClipArea.Y;
			//現在のビューポート保存
			vx = hg.GetViewPort().X;
			vy = hg.GetViewPort().Y;
			vw = hg.GetViewPort().W;
			vh = hg.GetViewPort().H;
			//ビューポート設定
			hg.SetViewPort(ClipArea.X,ClipArea.Y,ClipArea.W,ClipArea.H);
		}
		else
		{
			offx = 0.0f;
			offy = 0.0f;
			vx = vy = vw = vh = 0.0f;		//コンパイルエラー回避用
		}
		//----------------------------------------------------プリミティブバッファ設定
		//頂点情報の構築(とりあえずΖ分は0)

		pno = 0;
		// Matrix slot 0, position slots 0-4, color slots 0-3 and 5, and texel slots 0-3 are shared
		// scene scratch objects, so nothing may use them between here and the draw.
		DWM_GMAT33 mat = Host.GetHost().GetMatBuff(0);
		DWM_GPOS2[] pos = Host.GetHost().GetTempPos();
		DWM_GCOLOR[] col = Host.GetHost().GetTempCol();
		DWM_GPOS2[] texel = Host.GetHost().GetTempTexel();
		for(i=0;i<4;i++)
		{
			// pno hands out position slots 0-3 for the vertices and slot 4 for ptmp.
			pos[i] = Host.GetHost().GetPosBuff(pno++);
			col[i] = Host.GetHost().GetColBuff(i);
			texel[i] = Host.GetHost().GetTexelBuff(i);
		}
		DWM_GPOS2 ptmp = Host.GetHost().GetPosBuff(pno++);
		// Color slot 5 serves only as the swap temporary for the flips.
		DWM_GCOLOR swp = Host.GetHost().GetColBuff(5);

		//頂点座標設定(画面左下を0(=-1)とする)
		pos[0].X = 0;
		pos[0].Y = 0;
		texel[0].X = Pos00.X;
		texel[0].Y = Pos00.Y;
		pos[1].X = Size.X;
		pos[1].Y = 0;
		texel[1].X = Pos01.X;
		texel[1].Y = Pos00.Y;
		pos[2].X = 0;
		pos[2].Y = Size.Y;
		texel[2].X = Pos00.X;
		texel[2].Y = Pos01.Y;
		pos[3].X = Size.X;
		pos[3].Y = Size.Y;
		texel[3].X = Pos01.X;
		texel[3].Y = Pos01.Y;

		//レンダーバッファ使用時はテクセルを上下逆にする
		if(BlockNo == -1)
		{
			// Render-buffer images are stored upside down relative to textures, so V is mirrored,
			// e.g. 0.25 becomes 0.75.
			for(i=0;i<4;i++) texel[i].Y = 1.0f - texel[i].Y;
		}

		//頂点色処理
		if(VtxColorFlag == false)
		{
			for(i=0;i<4;i++)
			{
				col[i].R = BaseColor.R;
				col[i].G = BaseColor.G;
				col[i].B = BaseColor.B;
				col[i].A = BaseColor.A;
			}
		}
		else
		{
			//頂点色との乗算
			for(i=0;i<4;i++)
			{
				col[i].R = BaseColor.R * VtxColor[i].R;
				col[i].G = BaseColor.G * VtxColor[i].G;
				col[i].B = BaseColor.B * VtxColor[i].B;
				col[i].A = BaseColor.A * VtxColor[i].A;
			}
		}

		//オブジェクト変形処理
		if(AffinScaling.X != 1.0f || AffinScaling.Y != 1.0f || AffinRotation != 0.0f)
		{
			//アフィン変換行列を設定
			mat.SetAffin(AffinCenter,AffinRotation,AffinScaling,AffinTrans);

			// The matrix already contains AffinTrans, so only the clip offset is added after
			// transforming.
			for(i=0;i<4;i++)
			{
				//変換
				ptmp.X = pos[i].X;
				ptmp.Y = pos[i].Y;
				// Copying into ptmp first lets the transform read the original corner while
				// writing the result into pos[i].
				mat.TransformCoord(ptmp,pos[i]);
				//クリッピングエリア位置分の補正を行う
				pos[i].X += offx;
				pos[i].Y += offy;
			}
		}
		else
		{
			//平行移動量を行列に含めない場合は先に設定
			for(i=0;i<4;i++)
			{
				//平行移動
				pos[i].X += AffinTrans.X + offx;
				// E.g. vertex 1 at (32,0) with AffinTrans (100,50) and no clip becomes (132,50).
				pos[i].Y += AffinTrans.Y + offy;
			}
		}
		//反転処理(0x10:左右反転)
		if((Flags & 0x10) != 0)
		{
			// A horizontal flip swaps U between the left and right columns and swaps the vertex
			// colors the same way, so colors mirror with the image while positions stay put.
			float xtmp0 = texel[0].X;
			float xtmp1 = texel[1].X;
			texel[0].X = xtmp1;
			texel[1].X = xtmp0;
			texel[2].X = xtmp1;
			texel[3].X = xtmp0;

			swp.Copy(col[0]); col[0].Copy(col[1]); col[1].Copy(swp);
			swp.Copy(col[2]); col[2].Copy(col[3]); col[3].Copy(swp);
		}

		//反転処理(0x20:上下反転)
		if((Flags & 0x20) != 0)
		{
			// A vertical flip swaps V between the top and bottom rows, again moving the colors
			// with it.
			float ytmp0 = texel[0].Y;
			float ytmp1 = texel[2].Y;
			texel[0].Y = ytmp1;
			texel[1].Y = ytmp1;
			texel[2].Y = ytmp0;
			texel[3].Y = ytmp0;

			swp.Copy(col[0]); col[0].Copy(col[2]); col[2].Copy(swp);
			swp.Copy(col[1]); col[1].Copy(col[3]); col[3].Copy(swp);
		}

		//全頂点一色かどうかチェックする
		Boolean allone = true;
		// allone stays true only when every component of all four vertices is exactly 1.0, e.g. a
		// base alpha of 0.5 makes it false; shader 3 then takes a color attribute, and shader 4
		// takes none.
		for(j=0;j<4;j++)
		{
			if(col[j].R != 1.0f) { allone = false;break; }
			if(col[j].G != 1.0f) { allone = false;break; }
			if(col[j].B != 1.0f) { allone = false;break; }
			if(col[j].A != 1.0f) { allone = false;break; }
		}

		//プログラム選択
		if(allone == false) prog = hg.GetShader(3);
		else prog = hg.GetShader(4);
		prog.SetShader();		//シェーダーを指定する(Draw系の直前に呼ぶ)
		DWM_GRAPHICS.CheckGlError("prog.SetShader");

		//バッファ設定
		//位置設定
		for(j=0;j<4;j++)
		{
			// 3 floats per vertex with z fixed at 0, 12 floats in all.
			fbuff[j*3+0] = pos[j].X;
			fbuff[j*3+1] = pos[j].Y;
			fbuff[j*3+2] = 0.0f;
		}
		DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetPOSFBuff(),fbuff,12);
		GLES20.glEnableVertexAttribArray(prog.GetVPosID());
		DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:POS");
		// Stride 0 means tightly packed; SetFloatBuffer rewound the buffer so the pointer starts
		// at vertex 0.
		GLES20.glVertexAttribPointer(prog.GetVPosID(),3,GLES20.GL_FLOAT,false,0,Host.GetHost().GetPOSFBuff());
		DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:POS");

		//頂点色セット
		if(allone == false)
		{
			for(j=0;j<4;j++)
			{
				// 4 floats per vertex, 16 in all, uploaded only for shader 3 because shader 4 has
				// no color attribute.
				fbuff[j*4+0] = col[j].R;
				fbuff[j*4+1] = col[j].G;
				fbuff[j*4+2] = col[j].B;
				fbuff[j*4+3] = col[j].A;
			}
			DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetVCOLFBuff(),fbuff,16);
			GLES20.glEnableVertexAttribArray(prog.GetVColID());
			DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:COL");
			GLES20.glVertexAttribPointer(prog.GetVColID(),4,GLES20.GL_FLOAT,false,0,Host.GetHost().GetVCOLFBuff());
			DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:COL");
		}

		//UV座標生成(テクスチャとレンダーバッファの違いは吸収させる)
		for(j=0;j<4;j++)
		{
			// 2 floats per vertex, 8 in all, already flipped and mirrored above.
			fbuff[j*2+0] = texel[j].X;
			fbuff[j*2+1] = texel[j].Y;
		}
		DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetUVFBuff(),fbuff,8);
		GLES20.glEnableVertexAttribArray(prog.GetVTexID());
		DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:TEX");
		GLES20.glVertexAttribPointer(prog.GetVTexID(),2,GLES20.GL_FLOAT,false,0,Host.GetHost().GetUVFBuff());
		DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:TEX");

		//行列セット
		prog.SetScreenMatrix();
		DWM_GRAPHICS.CheckGlError("prog.SetScreenMatrix");

		//アルファ処理の設定(0x40:アルファ無効)
		if((GetFlags() & 0x40) == 0)
		{
			// Flag 0x40 clear means standard alpha blending by source alpha.
			GLES20.glEnable(GLES20.GL_BLEND);
			DWM_GRAPHICS.CheckGlError("glEnable");
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			DWM_GRAPHICS.CheckGlError("glBlendFunc");
		}
		else
		{
			GLES20.glDisable(GLES20.GL_BLEND);
			DWM_GRAPHICS.CheckGlError("glEnable");
			GLES20.glBlendFunc(GLES20.GL_SRC_COLOR,GLES20.GL_ZERO);
			DWM_GRAPHICS.CheckGlError("glBlendFunc");
		}

		//テクスチャフィルター設定
		int fmode = GLES20.GL_LINEAR;
		if(BlockNo != -1)
		{
			// Texture type bit 0x10000000 requests nearest filtering.
			if((tex.GetType() & 0x10000000) != 0) fmode = GLES20.GL_NEAREST;
		}
		// The flag bits override the texture type; bit 1 is checked last, so it wins when both
		// bits 1 and 2 are set.
		if((Flags & 2) != 0) fmode = GLES20.GL_NEAREST;
		if((Flags & 1) != 0) fmode = GLES20.GL_LINEAR;
		//テクスチャセット
		if(BlockNo != -1) prog.SetTexture(0,tex.GetTexID(),fmode,GLES20.GL_REPEAT);
		else prog.SetTexture(0,Host.GetHost().GetHost().GetHost().GetRenderBuffer(No).GetColorBufferID(),fmode,GLES20.GL_REPEAT);
		DWM_GRAPHICS.CheckGlError("prog.SetTexture");

		//レンダリング処理
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		DWM_GRAPHICS.CheckGlError("glDisable:GL_CULL_FACE");
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		DWM_GRAPHICS.CheckGlError("glDisable:GL_DEPTH_TEST");
	    // Four strip vertices form triangles (0,1,2) and (2,1,3), covering the quad; culling is
	    // off so that mirroring transforms that reverse the winding still draw.
	    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	    DWM_GRAPHICS.CheckGlError("glDrawArrays:GL_TRIANGLE_STRIP");
	    // Disables only the attributes enabled above; color was enabled only when allone is false.
	    GLES20.glDisableVertexAttribArray(prog.GetVPosID());
		if(allone == false) GLES20.glDisableVertexAttribArray(prog.GetVColID());
		GLES20.glDisableVertexAttribArray(prog.GetVTexID());
		DWM_GRAPHICS.CheckGlError("glDisableVertexAttribArrayx3");
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
		DWM_GRAPHICS.CheckGlError("glBindTexture");

		//ビューポート復元
		if(ClipArea.W != 0)
		{
			// Restored only on the clip path, matching where the viewport was saved.
			hg.SetViewPort(vx,vy,vw,vh);
		}

		return(false);
	}
}
