/*
 * Draws a text string as one textured quad. SetParams resets the transform and colors, and the
 * setters adjust them afterwards. Run renders the string into the shared text texture through
 * DWM_GTEX.CreateAndDrawMessage, builds four corners, applies colors, the affine transform and the
 * flip flags, then uploads the vertex arrays and draws. It borrows scratch vectors, colors,
 * matrices and float buffers from the DWM_G2D_VSS that owns its buffer, so nothing from a draw is
 * kept inside the packet. While clipping is on, the GL viewport is switched to the clip rectangle
 * and restored before Run returns.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GCOLOR;
import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GSHADER;
import DWMG.DWM_GTEX;

import android.opengl.GLES20;

public class DWM_G2D_VSP_DMES extends DWM_G2D_VSP
{
	//********************************************************************************************************************************************************
	//パラメータ
	private String Message;						//文字列
	private int FontSize;						//フォントサイズ
	private DWM_GPOS2 AffinTrans;				//中心移動
	private DWM_GPOS2 AffinCenter;				//センター
	private DWM_GPOS2 AffinScaling;				//拡大率
	private float AffinRotation;				//回転角
	private DWM_GCOLOR BaseColor;				//共通色
	/**
	 * A boxed Boolean that stays null until SetParams or SetVtxColor, and Run unboxes it, so one
	 * of these must run before Run.
	 */
	private Boolean VtxColorFlag;				//頂点カラーフラグ
	/**
	 * Multiplied with BaseColor only when VtxColorFlag is set.
	 */
	private DWM_GCOLOR VtxColor[];				//頂点色　０＝左上　１＝右上　２＝左下　３＝右下
	
	//********************************************************************************************************************************************************
	//コンストラクタ

	public DWM_G2D_VSP_DMES(DWM_G2D_VSB _host)
	{
		super(_host);
		Kind = KIND_DMESSAGE;

		BaseColor = new DWM_GCOLOR();
		AffinTrans = new DWM_GPOS2();
		AffinCenter = new DWM_GPOS2();
		AffinScaling = new DWM_GPOS2(1.0f,1.0f);
		AffinRotation = 0.0f;
		
		VtxColor = new DWM_GCOLOR[4];
		for(int i=0;i<4;i++){VtxColor[i] = new DWM_GCOLOR();}
	}
	
	//********************************************************************************************************************************************************
	//パラメータの設定
	public void SetParams(String _message,int _fontsize)
	{
		// Resets to scale 1 and rotation 0, so Run takes the translation-only path until SetAffin
		// changes that.
		SetAffin(0.0f,0.0f, 0.0f,0.0f, 1.0f,1.0f, 0.0f);
		// String concatenation turns a null argument into the text "null".
		Message = "" + _message;
		FontSize = _fontsize;
		BaseColor.R = 1.0f;BaseColor.G = 1.0f;BaseColor.B = 1.0f;BaseColor.A = 1.0f;
		// SetParams drops any earlier vertex colors, so SetVtxColor must be called after it.
		VtxColorFlag = false;
	}

	//********************************************************************************************************************************************************
	//アフィンパラメータ
	public void SetAffin(float _x,float _y, float _cx,float _cy, float _sx,float _sy, float _rot)
	{
		AffinTrans.X = _x;AffinTrans.Y = _y;
		AffinCenter.X = _cx;AffinCenter.Y = _cy;
		AffinScaling.X = _sx;AffinScaling.Y = _sy;
		AffinRotation = _rot;
	}
		
	//********************************************************************************************************************************************************
	//共通色のセット（頂点カラーとの乗算）
	public void SetBaseColor(float _r,float _g,float _b,float _a)
	{
		BaseColor.R = _r;BaseColor.G = _g;BaseColor.B = _b;BaseColor.A = _a;
	}
	
	//********************************************************************************************************************************************************
	//頂点カラーの設定
	public void SetVtxColor(int _no,float _r,float _g,float _b,float _a)
	{
		// _no must be 0 to 3, in the corner order given at VtxColor.
		VtxColor[_no].R = _r;VtxColor[_no].G = _g;VtxColor[_no].B = _b;VtxColor[_no].A = _a;
		VtxColorFlag = true;
	}

	//********************************************************************************************************************************************************
	//解放
	@Override public void Release()
	{
		//基本クラスの解放
		super.Release();
	}

	//********************************************************************************************************************************************************
	//図形矩形の計算
	public boolean CalcRect(DWM_GRECT _rect)
	{
		// Fresh objects are allocated on each call; _rect is left untouched when CalcMesSize
		// fails.
		DWM_GPOS2 size = new DWM_GPOS2();
		DWM_GPOS2 off = new DWM_GPOS2();
		if(!DWM_GTEX.CalcMesSize(Message,FontSize,size,null,off))
		{
			return(false);
		}
		else
		{
			_rect.X = off.X;	_rect.Y = off.Y;
			_rect.W = size.X;	_rect.H = size.Y;
			return(true);
		}
	}
	
	//********************************************************************************************************************************************************
	//実行
	@Override public boolean Run()
	{
		// Walks up the host chain to the graphics object that owns the viewport and shaders.
		DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();	//面倒くさ！
		float fbuff[] = Host.GetHost().GetFloatWork();
		
		//クリップなど
		float offx,offy, viewx,viewy,vieww,viewh;
		// Saves the current viewport and narrows it to the clip rectangle. Vertices are shifted by
		// the negative clip origin, so with a clip at (100,50) a point at (120,60) becomes
		// (20,10).
		if(ClipArea.W!=0.0f)
		{
			offx = -ClipArea.X;offy = -ClipArea.Y;
			viewx = hg.GetViewPort().X;
			viewy = hg.GetViewPort().Y;
			vieww = hg.GetViewPort().W;
			viewh = hg.GetViewPort().H;
			hg.SetViewPort(ClipArea.X,ClipArea.Y, ClipArea.W,ClipArea.H);
		}
		else
		{
			// Without clipping there are no offsets, and the saved viewport values are never used.
			offx = 0.0f;offy = 0.0f; viewx=viewy=0.0f; vieww=viewh=0.0f;
		}
		
		//４頂点を利用
		int pno=0;
		DWM_GMAT33 mat = Host.GetHost().GetMatBuff(0);
		DWM_GPOS2 pos[] = Host.GetHost().GetTempPos();
		DWM_GCOLOR col[] = Host.GetHost().GetTempCol();
		DWM_GPOS2 texel[] = Host.GetHost().GetTempTexel();

		// Position slots 0 to 3 hold the corners and slots 4 to 7 the temporaries below; color
		// slots 0 to 3 hold the corners and slot 5 is the swap color.
		for(int i=0;i<4;i++)
		{
			pos[i] = Host.GetHost().GetPosBuff(pno++);
			col[i] = Host.GetHost().GetColBuff(i);
			texel[i] = Host.GetHost().GetTexelBuff(i);
		}
		
		DWM_GPOS2 ptmp = Host.GetHost().GetPosBuff(pno++);
		DWM_GPOS2 ptmp1 = Host.GetHost().GetPosBuff(pno++);
		DWM_GPOS2 toff = Host.GetHost().GetPosBuff(pno++);		//メッセージ用位置間調整ベクトル
		DWM_GPOS2 doff = Host.GetHost().GetPosBuff(pno++);		//メッセージ用位置間調整ベクトル
		DWM_GCOLOR swp = Host.GetHost().GetColBuff(5);
		
		int texid = Host.GetHost().GetHost().GetTextTextureID();
		// On failure the viewport is restored before returning, so the clip does not carry over to
		// later packets.
		if(!DWM_GTEX.CreateAndDrawMessage(texid,Message,FontSize,ptmp,ptmp1,toff,doff))
		{
			if(ClipArea.W!=0.0f){hg.SetViewPort(viewx,viewy, vieww,viewh);}
			return(false);
		}
		
		//領域のセット		テクセルは真上真下補正に注意
		pos[0].X = 0.0f;pos[0].Y = 0.0f;texel[0].X = 0.0f;texel[0].Y = 0.0f;
		pos[1].X = ptmp.X;pos[1].Y = 0.0f;texel[1].X = ptmp.X/ptmp1.X;texel[1].Y = 0.0f;
		pos[2].X = 0.0f;pos[2].Y = ptmp.Y;texel[2].X = 0.0f;texel[2].Y = ptmp.Y/ptmp1.Y;
		pos[3].X = ptmp.X;pos[3].Y = ptmp.Y;texel[3].X = ptmp.X/ptmp1.X;texel[3].Y = ptmp.Y/ptmp1.Y;
		
		//カラー
		int k;
		// The tint is BaseColor alone, or its product with each corner color: a base alpha of 0.5
		// times a vertex alpha of 0.8 gives 0.4.
		if(!VtxColorFlag)
		{
			for(k=0;k<4;k++)
			{	
				col[k].R = BaseColor.R; col[k].G = BaseColor.G; col[k].B = BaseColor.B; col[k].A = BaseColor.A;
			}
		}
		else
		{
			for(k=0;k<4;k++)
			{	
				col[k].R = BaseColor.R * VtxColor[k].R; col[k].G = BaseColor.G * VtxColor[k].G; col[k].B = BaseColor.B * VtxColor[k].B; col[k].A = BaseColor.A * VtxColor[k].A;
			}
		}
		
		//位置のセット
		if((AffinScaling.X==1.0f)&&(AffinScaling.Y==1.0f)&&(AffinRotation==0.0f))
		{
			for(k=0;k<4;k++)
			{
				pos[k].X += AffinTrans.X + offx + doff.X; pos[k].Y += AffinTrans.Y + offy + doff.Y;
			}
		}
		else
		{
			// doff is added before the transform and the clip offset after it, so the clip shift
			// is not rotated or scaled. The size values in ptmp are no longer needed here, so ptmp
			// is reused as scratch.
			mat.SetAffin(AffinCenter,AffinRotation,AffinScaling,AffinTrans);
			for(k=0;k<4;k++)
			{
				ptmp.X = pos[k].X + doff.X; ptmp.Y = pos[k].Y + doff.Y;
				mat.TransformCoord(ptmp, pos[k]);
				pos[k].X += offx; pos[k].Y += offy;
			}
		}

		//左右
		if((Flags & FLAGS_HREV)!=0)
		{
			float xtmp0 = texel[0].X,xtmp1=texel[1].X;
			texel[0].X = xtmp1;texel[1].X = xtmp0;
			texel[2].X = xtmp1;texel[3].X = xtmp0;
			swp.Copy(col[0]);col[0].Copy(col[1]);col[1].Copy(swp);
			swp.Copy(col[2]);col[2].Copy(col[3]);col[3].Copy(swp);
		}
		
		//上下
		if((Flags & FLAGS_VREV)!=0)
		{
			float ytmp0 = texel[0].Y,ytmp1=texel[2].Y;
			texel[0].Y = ytmp1;texel[1].Y = ytmp1;
			texel[2].Y = ytmp0;texel[3].Y = ytmp0;
			swp.Copy(col[0]);col[0].Copy(col[2]);col[2].Copy(swp);
			swp.Copy(col[1]);col[1].Copy(col[3]);col[3].Copy(swp);
		}
		
		//全頂点カラーが１かをチェック
		boolean allone = true;
		for(k=0;k<4;k++)
		{	
			if(col[k].R!=1.0f){allone=false;break;}
			if(col[k].G!=1.0f){allone=false;break;}
			if(col[k].B!=1.0f){allone=false;break;}
			if(col[k].A!=1.0f){allone=false;break;}
		}
		
		//レンダリングのセットアップ
		DWM_GSHADER prog;
		if(!allone)
		{
			prog = hg.GetShader(3);
		}
		else
		{
			prog = hg.GetShader(4);
		}

		prog.SetShader();DWM_GRAPHICS.CheckGlError("prog.SetShader");
		
		//位置
		for(k=0;k<4;k++){fbuff[k*3+0] = pos[k].X;fbuff[k*3+1] = pos[k].Y;fbuff[k*3+2] = 0.0f;}
		DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetPOSFBuff(),fbuff,4*3);
		GLES20.glEnableVertexAttribArray(prog.GetVPosID());DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:POS");
		GLES20.glVertexAttribPointer(prog.GetVPosID(),3, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetPOSFBuff());DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:POS");
		
		//カラー
		if(!allone)
		{
			for(k=0;k<4;k++){fbuff[k*4+0] = col[k].R;fbuff[k*4+1] = col[k].G;fbuff[k*4+2] = col[k].B;fbuff[k*4+3] = col[k].A;}
			DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetVCOLFBuff(),fbuff,4*4);

			GLES20.glEnableVertexAttribArray(prog.GetVColID());DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:COL");
			GLES20.glVertexAttribPointer(prog.GetVColID(),4, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetVCOLFBuff());DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:COL");
		}
		
		//テクセル
		for(k=0;k<4;k++){fbuff[k*2+0] = texel[k].X;fbuff[k*2+1] = texel[k].Y;}
		DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetUVFBuff(),fbuff,4*2);

		GLES20.glEnableVertexAttribArray(prog.GetVTexID());DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:TEX");
		GLES20.glVertexAttribPointer(prog.GetVTexID(),2, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetUVFBuff());DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:TEX");

		prog.SetScreenMatrix();DWM_GRAPHICS.CheckGlError("prog.SetScreenMatrix");
		GLES20.glEnable(GLES20.GL_BLEND);DWM_GRAPHICS.CheckGlError("glEnable");
		// Standard source-alpha blending.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);DWM_GRAPHICS.CheckGlError("glBlendFunc");

		//フィルタリング
		int fmode = GLES20.GL_LINEAR;
		if((Flags & FLAGS_NOTLINEAR)!=0){fmode = GLES20.GL_NEAREST;}
		if((Flags & FLAGS_LINEAR)!=0){fmode = GLES20.GL_LINEAR;}

		prog.SetTexture(0, texid, fmode, GLES20.GL_REPEAT);DWM_GRAPHICS.CheckGlError("prog.SetTexture");
		GLES20.glDisable(GLES20.GL_CULL_FACE);DWM_GRAPHICS.CheckGlError("glDisable:GL_CULL_FACE");
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);DWM_GRAPHICS.CheckGlError("glDisable:GL_DEPTH_TEST");
		// Four strip vertices make two triangles covering the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);DWM_GRAPHICS.CheckGlError("glDrawArrays:GL_TRIANGLE_STRIP");

		GLES20.glDisableVertexAttribArray(prog.GetVPosID());
		// The color attribute is disabled only when it was enabled above.
		if(!allone)
		{
			GLES20.glDisableVertexAttribArray(prog.GetVColID());
		}
		GLES20.glDisableVertexAttribArray(prog.GetVTexID());DWM_GRAPHICS.CheckGlError("glDisableVertexAttribArrayx3");
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);DWM_GRAPHICS.CheckGlError("glBindTexture");
		
		
		//ビューポートを戻す
		if(ClipArea.W!=0.0f)
		{
			hg.SetViewPort(viewx,viewy, vieww,viewh);
		}

		// Always returns false, the same as the base Run.
		return(false);
	}
}
