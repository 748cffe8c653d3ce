/*
 * Lays out a text string and draws it on an OpenGL ES 2.0 surface, one textured quad per glyph.
 * SetParams sets the font, the message as MS932 bytes and the layout sizes, and resets the
 * transform and color, so SetAffin, SetBaseColor and SetVtxColor must be called after it. Run
 * reads those fields when drawing. The instance and static CalcStringWidth walk the same bytes
 * with the same wrapping rules and report the box the text fills, without drawing. Encoded
 * messages are shared by all instances through a static cache keyed by the source string.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GCOLOR;
import DWMG.DWM_GFONT;
import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GSHADER;
import DWMG.DWM_GTEX;

import android.opengl.GLES20;

import java.util.HashMap;

public class DWM_G2D_VSP_MES extends DWM_G2D_VSP {

	/**
	 * Maps a source string to its MS932 bytes, so repeated SetParams calls with the same text skip
	 * re-encoding. It is shared by every instance and emptied all at once when it reaches MAX_HASH
	 * entries.
	 */
	static HashMap<String,byte[]> MessageCache = new HashMap<String,byte[]>();
	static final int MAX_HASH = 10000;

	/**
	 * Bits tested against the sprite's Flags, or against the flags argument of the static
	 * measurement. With FLAGS_VALUE_STOW set, ASCII digits are drawn with a double-byte glyph
	 * under lead byte 0x82. FLAGS_AZaz_STOW does the same for ASCII letters, but only while
	 * FLAGS_VALUE_STOW is clear.
	 */
	public static final int FLAGS_VALUE_STOW = 0x40000000;
	public static final int FLAGS_AZaz_STOW = 0x20000000;
	/**
	 * Makes the measured width follow the last row written instead of the widest row: each glyph
	 * and each line end overwrites the reported width, even when it is smaller.
	 */
	public static final int FLAGS_CALCWIDTH_LASTROW = 0x10000000;

	private byte[] Message;
	private int FontNo = -1;
	private int FontSize;
	private DWM_GCOLOR BaseColor;
	private DWM_GPOS2 AffinTrans;
	private DWM_GPOS2 AffinCenter;
	private DWM_GPOS2 AffinScaling;
	private float AffinRotation;
	/**
	 * Per-corner tint, multiplied into BaseColor when VtxColorFlag is set. Indexes 0 to 3 are the
	 * quad corners top-left, top-right, bottom-left and bottom-right, as Run builds them.
	 */
	private DWM_GCOLOR[] VtxColor;
	/**
	 * Wrap width in pixels; 0 turns wrapping off.
	 */
	private int ReturnWidth;
	/**
	 * Row pitch; 0 means font height times vertical scale.
	 */
	private int RowHeight;
	/**
	 * The x at which a new row starts after a break or wrap in the instance methods; the static
	 * measurement always restarts at 0.
	 */
	private int RowHeadWidth;
	private Boolean VtxColorFlag;


	public DWM_G2D_VSP_MES(DWM_G2D_VSB _host)
	{
		super(_host);
		Kind = 3;
		Message = null;
		FontNo = -1;
		FontSize = 0;
		BaseColor = new DWM_GCOLOR();
		AffinTrans = new DWM_GPOS2();
		AffinCenter = new DWM_GPOS2();
		AffinScaling = new DWM_GPOS2(1.0f,1.0f);
		AffinRotation = 0.0f;
		ReturnWidth = 0;
		RowHeight = 0;
		RowHeadWidth = 0;
		VtxColor = new DWM_GCOLOR[4];
		for (int i=0; i<4; i++) {VtxColor[i] = new DWM_GCOLOR();}
	}

	public void SetParams(int _fontno, String _message, int _fontheight)
	{
		SetParams(_fontno, _message, _fontheight, 0, 0, 0);
	}
	public void SetParams(int _fontno, String _message, int _fontheight, int _returnw, int _rowheight)
	{
		SetParams(_fontno, _message, _fontheight, _returnw, _rowheight, 0);
	}
	public void SetParams(int _fontno, String _message, int _fontheight, int _returnw, int _rowheight, int _rowheadw)
	{
		FontNo = _fontno;
		// Resets translation, center, rotation and scale, so any SetAffin call made before
		// SetParams is lost.
		SetAffin(0,0,0,0,1,1,0);
		Message = MessageCache.get(_message);
		if (Message == null)
		{
			try
			{
				Message = _message.getBytes("MS932");
			}
			catch (java.io.UnsupportedEncodingException e)
			{
				// On encoding failure Message stays null and the size, color and wrap fields keep
				// their old values, while FontNo and the transform have already changed.
				return;
			}
			// The whole cache is dropped rather than single entries evicted, so its size never
			// passes MAX_HASH.
			if (MessageCache.size() >= MAX_HASH) MessageCache.clear();
			MessageCache.put(_message, Message);
		}
		FontSize = _fontheight;
		BaseColor.R = 1.0f;
		BaseColor.G = 1.0f;
		BaseColor.B = 1.0f;
		BaseColor.A = 1.0f;
		ReturnWidth = _returnw;
		RowHeight = _rowheight;
		RowHeadWidth = _rowheadw;
		// SetVtxColor must come after this call for per-corner tints to apply.
		VtxColorFlag = false;
	};
	/**
	 * Takes already-encoded bytes and keeps a reference to the array itself, bypassing the cache.
	 * ReturnWidth is not touched, so the wrap width from an earlier call stays in effect.
	 */
	public void SetParams(int _fontno, byte[] _message, int _fontheight)
	{
		FontNo = _fontno;
		SetAffin(0,0,0,0,1,1,0);
		Message = _message;
		FontSize = _fontheight;
		BaseColor.R = 1.0f;
		BaseColor.G = 1.0f;
		BaseColor.B = 1.0f;
		BaseColor.A = 1.0f;
		RowHeadWidth = 0;
		VtxColorFlag = false;
		RowHeight = 0;
	};
	/**
	 * Returns the live scale object, so changing it alters later measuring and drawing.
	 */
	public DWM_GPOS2 GetScaling(){return this.AffinScaling;}
	public void SetAffin(float _x, float _y, float _cx, float _cy, float _sx, float _sy, float _rot)
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		AffinCenter.X = _cx;
		AffinCenter.Y = _cy;
		AffinScaling.X = _sx;
		AffinScaling.Y = _sy;
		AffinRotation = _rot;
	}
	public void SetAffin(float _x, float _y)
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		AffinCenter.X = 0.0f;
		AffinCenter.Y = 0.0f;
		AffinScaling.X = 1.0f;
		AffinScaling.Y = 1.0f;
		AffinRotation = 0.0f;
	}
	public void SetAffin(float _x, float _y, float _sx, float _sy)
	{
		AffinTrans.X = _x;
		AffinTrans.Y = _y;
		AffinCenter.X = 0.0f;
		AffinCenter.Y = 0.0f;
		AffinScaling.X = _sx;
		AffinScaling.Y = _sy;
		AffinRotation = 0.0f;
	}
	public void SetBaseColor(float _r, float _g, float _b, float _a)
	{
		BaseColor.R = _r;
		BaseColor.G = _g;
		BaseColor.B = _b;
		BaseColor.A = _a;
	}
	public void SetBaseColor(DWM_GCOLOR _color)
	{
		BaseColor.Copy(_color);
	}
	/**
	 * _no must be 0 to 3. Setting any one corner makes Run multiply all four VtxColor entries into
	 * BaseColor, so corners not set keep whatever values they held.
	 */
	public void SetVtxColor(int _no, float _r, float _g, float _b, float _a)
	{
		VtxColor[_no].R = _r;
		VtxColor[_no].G = _g;
		VtxColor[_no].B = _b;
		VtxColor[_no].A = _a;
		VtxColorFlag = true;
	}

	@Override
	public void Release()
	{
		super.Release();
		// With the bytes dropped, SetParams has to run again before the next measurement or draw.
		Message = null;
	}

	public boolean CalcStringWidth(DWM_GPOS2 _dsz){ return CalcStringWidth(_dsz, 0); }
	/**
	 * Walks Message with the same rules Run uses to place glyphs and writes the covered width and
	 * height into _dsz. The rules here, in the static overload and in Run are written separately,
	 * so a change to one must be made in all three for measuring to match drawing.
	 */
	public boolean CalcStringWidth(DWM_GPOS2 _dsz, int _flags)
	{

		// Climbs from the owning host up to the graphics object that holds the fonts.
		DWM_GRAPHICS hg = ((DWM_G2D_VSS)((DWM_G2D_VSB)Host).GetHost()).GetHost().GetHost();
		DWM_GFONT font = hg.GetGFont(FontNo);
		int fonth;
		if (FontSize == 0)
			fonth = font.GetFontHeight();
		else
			fonth = FontSize;
		int rh = RowHeight;
		// Example: font height 24 with vertical scale 1.5 gives a row pitch of 36.
		if (rh == 0) { rh = (int)(fonth*AffinScaling.Y); }

		byte[] mes = Message;
		int j,x,y;
		int c0,c1;
		int no,dbdiv,page,w;
		boolean lasty = false;
		x=y=0;
		_dsz.X = 0;
		_dsz.Y = 0;

		// Stops at the first zero byte or at the end of the array.
		for (j=0; j<mes.length && mes[j]!=0; j++)
		{
			// Java bytes are signed; adding 256 gives the 0 to 255 value that the range tests
			// expect.
			c0 = mes[j]; if (c0 < 0) c0 += 256;
			no = -1;

			// A lead byte in these ranges takes the next byte as the second half of the same
			// character, and j skips past it. The advance unit is the full font height (dbdiv 1).
			if ((c0>=0x81 && c0<=0x9f) || (c0>=0xe0 && c0<=0xff))
			{
				c1 = mes[j+1]; if (c1 < 0) c1 += 256;
				if (c0==0x81 && c1==0x40)
				{
					// full-width space: no glyph
				}
				else
				{
					no = font.GetNo(c0,c1);
				}
				dbdiv = 1;
				j++;
			}
			else if (c0==0x20)
			{
				// An ASCII space has no glyph and advances half the font height.
				dbdiv = 2;
			}
			else if (c0==0x0d || c0==0x0a)
			{
				// A line break records the row's width, moves to the next row and counts that row
				// in the height even if nothing follows.
				if (x > _dsz.X || ((_flags&FLAGS_CALCWIDTH_LASTROW)!=0))
				{
					_dsz.X = x;
				}
				x = RowHeadWidth;
				y += rh;
				lasty = true;
				continue;
			}
			else if ((this.Flags & FLAGS_VALUE_STOW) != 0 && c0>=0x30 && c0<=0x39)
			{
				// Example: '5' (0x35) becomes 0x82, 0x54.
				c1 = c0 - 0x30 + 0x4f;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else if ((this.Flags & FLAGS_VALUE_STOW) == 0 && (this.Flags & FLAGS_AZaz_STOW) != 0 && c0>=0x41 && c0<=0x5a)
			{
				// Example: 'C' (0x43) becomes 0x82, 0x62.
				c1 = c0 - 0x41 + 0x60;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else if ((this.Flags & FLAGS_VALUE_STOW) == 0 && (this.Flags & FLAGS_AZaz_STOW) != 0 && c0>=0x61 && c0<=0x7a)
			{
				// Example: 'c' (0x63) becomes 0x82, 0x83.
				c1 = c0 - 0x61 + 0x81;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else
			{
				// Other single bytes are looked up with a zero second byte and get a half-height
				// cell.
				no = font.GetNo(c0,0);
				dbdiv = 2;
			}
			if (no == -1)
			{
				// A character without a glyph number advances a fixed cell: with fonth 24, that is
				// 24 for a double-byte character and 12 for a space or single byte. The division
				// is integer, so an odd height rounds down before ceil.
				x += (int)Math.ceil(fonth/dbdiv);

				// Here the wrap happens after the advance, so the overflowing row is recorded with
				// the cell included. Setting lasty false keeps the new empty row out of the height
				// unless more text lands on it.
				if (ReturnWidth != 0 && x > ReturnWidth)
				{
					if (x > _dsz.X || ((_flags&FLAGS_CALCWIDTH_LASTROW)!=0))
					{
						_dsz.X = x;
					}
					x = RowHeadWidth;
					y += rh;
					lasty = false;
				}
			}
			else
			{
				page = font.GetPage(no);
				w = font.GetW(no);
				// A glyph number with no texture page is handled like a missing glyph.
				if (page == -1)
				{
					x += (int)Math.ceil(fonth/dbdiv);

					if (ReturnWidth != 0 && x > ReturnWidth)
					{
						if (x > _dsz.X || ((_flags&FLAGS_CALCWIDTH_LASTROW)!=0))
						{
							_dsz.X = x;
						}
						x = RowHeadWidth;
						y += rh;
						lasty = false;
					}
					continue;
				}
				// For a glyph with a page, the wrap test runs before placing it and uses the fixed
				// cell as the width estimate. It does not record the finished row's width.
				if (ReturnWidth != 0 && x + Math.ceil(fonth/dbdiv) > ReturnWidth)
				{
					x = RowHeadWidth;
					y += rh;
				}
				// Scales the glyph width from the font's native height to the requested one;
				// w*fonth/height is integer math. Example: w 20, fonth 32 and native 24 give 26,
				// times scale X 1.0, so x grows by 26. The compound assignment narrows the result
				// back to int.
				x += Math.ceil(w*fonth/font.GetFontHeight())*AffinScaling.X;
				if (x > _dsz.X || ((_flags&FLAGS_CALCWIDTH_LASTROW)!=0))
				{
					_dsz.X = x;
				}
				lasty = true;
			}
		}
		_dsz.Y = y;
		// Adds the last row when it holds a glyph or ends in a line break. Example: two lines at
		// pitch 36 with no trailing break give 36 plus 36 = 72.
		if (lasty) _dsz.Y += rh;

		return true;
	}
	public static boolean CalcStringWidth(DWM_GRAPHICS _hg, String _mes, int _fontno, int _fsz, int _flags, int _retw, int _rowh, DWM_GPOS2 _dsz)
	{
		// Unscaled measurement.
		return CalcStringWidth(_hg, _mes, _fontno, _fsz, _flags, _retw, _rowh, _dsz, 1.0f, 1.0f);
	}
	/**
	 * Measures any string without an instance, taking flags, wrap width, row pitch and scale as
	 * arguments. Rows restart at x 0, digit and letter remapping follows _flags instead of Flags,
	 * and it returns false only when MS932 encoding is unavailable.
	 */
	public static boolean CalcStringWidth(DWM_GRAPHICS _hg, String _mes, int _fontno, int _fsz, int _flags, int _retw, int _rowh, DWM_GPOS2 _dsz,
												float _sclx, float _scly)
	{
		DWM_GFONT font = _hg.GetGFont(_fontno);
		int fonth;
		if (_fsz == 0)
			fonth = font.GetFontHeight();
		else
			fonth = _fsz;
		int rh = _rowh;
		if (rh == 0) { rh = (int)(fonth*_scly); }

		byte[] mes;
		try
		{
			mes = _mes.getBytes("MS932");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			return false;
		}
		int j,x,y;
		int c0,c1;
		int no,dbdiv,page,w;
		boolean lasty = false;
		x=y=0;
		_dsz.X = 0;
		_dsz.Y = 0;

		for (j=0; j<mes.length && mes[j]!=0; j++)
		{
			c0 = mes[j]; if (c0 < 0) c0 += 256;
			no = -1;

			if ((c0>=0x81 && c0<=0x9f) || (c0>=0xe0 && c0<=0xff))
			{
				c1 = mes[j+1]; if (c1 < 0) c1 += 256;
				if (c0==0x81 && c1==0x40)
				{
					// full-width space: no glyph
				}
				else
				{
					no = font.GetNo(c0,c1);
				}
				dbdiv = 1;
				j++;
			}
			else if (c0==0x20)
			{
				dbdiv = 2;
			}
			else if (c0==0x0d || c0==0x0a)
			{
				if (x > _dsz.X || ((_flags&FLAGS_CALCWIDTH_LASTROW)!=0))
				{
					_dsz.X = x;
				}
				x = 0;
				y += rh;
				lasty = true;
				continue;
			}
			else if ((_flags & FLAGS_VALUE_STOW) != 0 && c0>=0x30 && c0<=0x39)
			{
				c1 = c0 - 0x30 + 0x4f;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else if ((_flags & FLAGS_VALUE_STOW) == 0 && (_flags & FLAGS_AZaz_STOW) != 0 && c0>=0x41 && c0<=0x5a)
			{
				c1 = c0 - 0x41 + 0x60;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else if ((_flags & FLAGS_VALUE_STOW) == 0 && (_flags & FLAGS_AZaz_STOW) != 0 && c0>=0x61 && c0<=0x7a)
			{
				c1 = c0 - 0x61 + 0x81;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else
			{
				no = font.GetNo(c0,0);
				dbdiv = 2;
			}
			if (no == -1)
			{
				x += (int)Math.ceil(fonth/dbdiv);

				if (_retw != 0 && x > _retw)
				{
					if (x > _dsz.X || ((_flags&FLAGS_CALCWIDTH_LASTROW)!=0))
					{
						_dsz.X = x;
					}
					x = 0;
					y += rh;
					lasty = false;
				}
			}
			else
			{
				page = font.GetPage(no);
				w = font.GetW(no);
				if (page == -1)
				{
					x += (int)Math.ceil(fonth/dbdiv);

					if (_retw != 0 && x > _retw)
					{
						if (x > _dsz.X || ((_flags&FLAGS_CALCWIDTH_LASTROW)!=0))
						{
							_dsz.X = x;
						}
						x = 0;
						y += rh;
						lasty = false;
					}
					continue;
				}
				if (_retw != 0 && x + Math.ceil(fonth/dbdiv) > _retw)
				{
					x = 0;
					y += rh;
				}
				x += Math.ceil(w*fonth/font.GetFontHeight())*_sclx;
				if (x > _dsz.X || ((_flags&FLAGS_CALCWIDTH_LASTROW)!=0))
				{
					_dsz.X = x;
				}
				lasty = true;
			}
		}
		_dsz.Y = y;
		if (lasty) _dsz.Y += rh;

		return true;

	}
	@Override
	public boolean Run()
	{
		// Shared scratch array, refilled in turn with each glyph's positions, colors and texels.
		float[] fbuff = Host.GetHost().GetFloatWork();

		DWM_GRAPHICS hg = ((DWM_G2D_VSS)((DWM_G2D_VSB)Host).GetHost()).GetHost().GetHost();

		float offx,offy,vx,vy,vw,vh;
		// With a clip area, the viewport is narrowed to it and positions are shifted by its
		// negative origin so on-screen placement is kept. The old viewport is saved here and
		// restored after drawing.
		if (ClipArea.W != 0)
		{
			offx = -ClipArea.X;
			offy = -ClipArea.Y;
			vx = hg.GetViewPort().X;
			vy = hg.GetViewPort().Y;
			vw = hg.GetViewPort().W;
			vh = hg.GetViewPort().H;
			hg.SetViewPort(ClipArea.X,ClipArea.Y,ClipArea.W,ClipArea.H);
		}
		else
			offx=offy=vx=vy=vh=vw= 0;

		int i=0;
		int pno = 0;
		DWM_GMAT33 mat = Host.GetHost().GetMatBuff(0);
		DWM_GPOS2[] pos = Host.GetHost().GetTempPos();
		DWM_GCOLOR[] col = Host.GetHost().GetTempCol();
		DWM_GPOS2[] texel = Host.GetHost().GetTempTexel();
		// Points pos, col and texel at shared host buffers. Position buffers 0 to 3 become the
		// corners and the next three serve as scratch, which is why pno keeps counting.
		for (i=0; i<4; i++)
		{
			pos[i] = Host.GetHost().GetPosBuff(pno++);
			col[i] = Host.GetHost().GetColBuff(i);
			texel[i] = Host.GetHost().GetTexelBuff(i);
		}
		DWM_GPOS2 ptmp = Host.GetHost().GetPosBuff(pno++);
		DWM_GPOS2 doff = Host.GetHost().GetPosBuff(pno++);
		DWM_GPOS2 scltmp = Host.GetHost().GetPosBuff(pno++);

		DWM_GFONT font = hg.GetGFont(FontNo);
		int fonth;
		if (FontSize == 0)
			fonth = font.GetFontHeight();
		else
			fonth = FontSize;
		int rh = RowHeight;
		if (rh == 0) { rh = (int)(fonth*AffinScaling.Y); }


		// Alpha blending over what is already drawn. With culling and depth testing off, each quad
		// shows whatever its winding or depth.
		GLES20.glEnable(GLES20.GL_BLEND);
		hg.CheckGlError("glEnable");
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		hg.CheckGlError("glBlendFunc");

		GLES20.glDisable(GLES20.GL_CULL_FACE);
		hg.CheckGlError("glDisable:GL_CULL_FACE");
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		hg.CheckGlError("glDisable:GL_DEPTH_TEST");

		// Corner colors are the base color alone, or the base times the per-corner tint once
		// SetVtxColor has been used.
		if (!VtxColorFlag)
		{
			for (i=0; i<4; i++)
			{
				col[i].R = BaseColor.R;
				col[i].G = BaseColor.G;
				col[i].B = BaseColor.B;
				col[i].A = BaseColor.A;
			}
		}
		else
		{
			for (i=0; i<4; i++)
			{
				col[i].R = BaseColor.R * VtxColor[i].R;
				col[i].G = BaseColor.G * VtxColor[i].G;
				col[i].B = BaseColor.B * VtxColor[i].B;
				col[i].A = BaseColor.A * VtxColor[i].A;
			}
		}

		DWM_GSHADER prog = null;
		// The shader choice reads this sprite's colors, written into the shared color buffers
		// above. A gray font's pages give only alpha; other fonts' pages are drawn in their own
		// colors with the texture shaders, as DWM_G2D_VSP_TEX draws.
		boolean grayflag = (font.GetLayerNo(0) == -1);
		{
			// When every corner is exactly opaque white, shader 1 or 4 is picked instead of 0 or
			// 3.
			boolean allone = true;
			for (i=0; i<4; i++)
			{
				if (col[i].R != 1.0f) { allone = false; break; }
				if (col[i].G != 1.0f) { allone = false; break; }
				if (col[i].B != 1.0f) { allone = false; break; }
				if (col[i].A != 1.0f) { allone = false; break; }
			}
			if (!allone)
				prog = hg.GetShader(grayflag ? 0 : 3);
			else
				prog = hg.GetShader(grayflag ? 1 : 4);
			// Shader and screen matrix are set once, before the loop, and every glyph reuses them.
			prog.SetShader();
			hg.CheckGlError("prog.SetShader");
			prog.SetScreenMatrix();
			hg.CheckGlError("prog.SetScreenMatrix");
		}

		int j,x,y;
		int c0,c1;
		int no,dbdiv,page,w,tx,ty,bw,bh,ox,oy;
		x=y=0;
		// Same layout walk as CalcStringWidth, except that line breaks and wraps only move the pen
		// and nothing is measured.
		for (j=0; j<Message.length && Message[j]!=0; j++)
		{
			c0 = Message[j]; if (c0 < 0) c0 += 256;
			no = -1;

			if ((c0>=0x81 && c0<=0x9f) || (c0>=0xe0 && c0<=0xff))
			{
				c1 = Message[j+1]; if (c1 < 0) c1 += 256;
				if (c0==0x81 && c1==0x40)
				{
					// full-width space: no glyph
				}
				else
				{
					no = font.GetNo(c0,c1);
				}
				dbdiv = 1;
				j++;
			}
			else if (c0==0x20)
			{
				dbdiv = 2;
			}
			else if (c0==0x0d || c0==0x0a)
			{
				x = RowHeadWidth;
				y += rh;
				continue;
			}
			else if ((this.Flags & FLAGS_VALUE_STOW) != 0 && c0>=0x30 && c0<=0x39)
			{
				c1 = c0 - 0x30 + 0x4f;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else if ((this.Flags & FLAGS_VALUE_STOW) == 0 && (this.Flags & FLAGS_AZaz_STOW) != 0 && c0>=0x41 && c0<=0x5a)
			{
				c1 = c0 - 0x41 + 0x60;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else if ((this.Flags & FLAGS_VALUE_STOW) == 0 && (this.Flags & FLAGS_AZaz_STOW) != 0 && c0>=0x61 && c0<=0x7a)
			{
				c1 = c0 - 0x61 + 0x81;
				c0 = 0x82;
				no = font.GetNo(c0,c1);
				dbdiv = 1;
			}
			else
			{
				no = font.GetNo(c0,0);
				dbdiv = 2;
			}
			if (no == -1)
			{
				x += (int)Math.ceil(fonth/dbdiv);

				if (ReturnWidth != 0 && x > ReturnWidth)
				{
					x = RowHeadWidth; y += rh;
				}
			}
			else
			{
				page = font.GetPage(no);
				tx = font.GetTX(no);
				ty = font.GetTY(no);
				bw = font.GetBW(no);
				bh = font.GetBH(no);
				ox = font.GetOX(no);
				oy = font.GetOY(no);
				w = font.GetW(no);
				if (page == -1)
				{
					x += (int)Math.ceil(fonth/dbdiv);

					if (ReturnWidth != 0 && x > ReturnWidth)
					{
						x = RowHeadWidth; y += rh;
					}
					continue;
				}
				// This wrap test matches CalcStringWidth, so the drawn rows line up with the
				// measured box.
				if (ReturnWidth != 0 && x + Math.ceil(fonth/dbdiv) > ReturnWidth)
				{
					x = RowHeadWidth; y += rh;
				}

				// Fetches the page texture that holds this glyph from the font's texture block.
				DWM_GTEX tex = hg.GetGTEXClass().Get(font.GetTextureBlockNo()).Get(page);
				// Corners 0 to 3 are top-left, top-right, bottom-left and bottom-right, the order
				// a four-vertex triangle strip needs to form two triangles. Texels are normalized
				// by page size; for example, tx 64 on a 256-wide page gives 0.25.
				pos[0].X = x + ox*AffinScaling.X;
				pos[0].Y = y + oy*AffinScaling.Y;
				texel[0].X = (float)tx / tex.GetSize().X;
				texel[0].Y = (float)ty / tex.GetSize().Y;
				pos[1].X = x + (ox+bw)*AffinScaling.X;
				pos[1].Y = y + oy*AffinScaling.Y;
				texel[1].X = ((float)tx + bw) / tex.GetSize().X;
				texel[1].Y = (float)ty / tex.GetSize().Y;
				pos[2].X = x + ox*AffinScaling.X;
				pos[2].Y = y + (oy+bh)*AffinScaling.Y;
				texel[2].X = (float)tx / tex.GetSize().X;
				texel[2].Y = ((float)ty + bh) / tex.GetSize().Y;
				pos[3].X = x + (ox+bw)*AffinScaling.X;
				pos[3].Y = y + (oy+bh)*AffinScaling.Y;
				texel[3].X = ((float)tx + bw) / tex.GetSize().X;
				texel[3].Y = ((float)ty + bh) / tex.GetSize().Y;

				// The size ratio is computed as a float before being stored. When it is 1 and
				// there is no rotation, the translate-only path below is used instead of the
				// matrix.
				scltmp.X = (float)fonth/font.GetFontHeight();
				scltmp.Y = (float)fonth/font.GetFontHeight();
				if (scltmp.X != 1.0f || scltmp.Y != 1.0f || AffinRotation != 0.0f)
				{
					// Builds a transform from center, rotation, size ratio and translation and
					// maps each corner through it. The clip offset is added afterwards, so it is
					// neither rotated nor scaled.
					mat.SetAffin(AffinCenter, AffinRotation, scltmp, AffinTrans);
					for (i=0; i<4; i++)
					{
						ptmp.X = pos[i].X + doff.X;
						ptmp.Y = pos[i].Y + doff.Y;
						mat.TransformCoord(ptmp,pos[i]);
						pos[i].X += offx;
						pos[i].Y += offy;
					}
				}
				else
				{
					for (i=0; i<4; i++)
					{
						// Without a size change or rotation, only translation, clip offset and
						// doff are added.
						pos[i].X += AffinTrans.X + offx + doff.X;
						pos[i].Y += AffinTrans.Y + offy + doff.Y;
					}
				}

				int fmode;
				// A texture type bit selects nearest filtering. Flags bit 2 forces nearest and bit
				// 1 forces linear; bit 1 wins when both are set because it is checked last.
				if ((tex.GetType() & 0x10000000) == 0)
					fmode = GLES20.GL_LINEAR;
				else
					fmode = GLES20.GL_NEAREST;
				if ((this.Flags & 2) != 0) fmode = GLES20.GL_NEAREST;
				if ((this.Flags & 1) != 0) fmode = GLES20.GL_LINEAR;

				// fbuff is packed as four vertices each time: 3 position floats each (12), then 4
				// color floats (16), then 2 texel floats (8). Each fill overwrites the last, so
				// every upload must happen before the next fill.
				for (i=0; i<4; i++)
				{
					fbuff[i*3 + 0] = pos[i].X;
					fbuff[i*3 + 1] = pos[i].Y;
					fbuff[i*3 + 2] = 0.0f;
				}
				DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetPOSFBuff(), fbuff, 12);
				GLES20.glEnableVertexAttribArray(prog.GetVPosID());
				hg.CheckGlError("glEnableVertexAttribArray:POS");
				GLES20.glVertexAttribPointer(prog.GetVPosID(),3,GLES20.GL_FLOAT,false,0,Host.GetHost().GetPOSFBuff());
				hg.CheckGlError("glVertexAttribPointer:POS");
				for (i=0; i<4; i++)
				{
					fbuff[i*4 + 0] = col[i].R;
					fbuff[i*4 + 1] = col[i].G;
					fbuff[i*4 + 2] = col[i].B;
					fbuff[i*4 + 3] = col[i].A;
				}
				DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetVCOLFBuff(), fbuff, 16);
				GLES20.glEnableVertexAttribArray(prog.GetVColID());
				hg.CheckGlError("glEnableVertexAttribArray:COL");
				GLES20.glVertexAttribPointer(prog.GetVColID(),4,GLES20.GL_FLOAT,false,0,Host.GetHost().GetVCOLFBuff());
				hg.CheckGlError("glVertexAttribPointer:COL");
				for (i=0; i<4; i++)
				{
					fbuff[i*2 + 0] = texel[i].X;
					fbuff[i*2 + 1] = texel[i].Y;
				}
				DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetUVFBuff(), fbuff, 8);
				GLES20.glEnableVertexAttribArray(prog.GetVTexID());
				hg.CheckGlError("glEnableVertexAttribArray:TEX");
				GLES20.glVertexAttribPointer(prog.GetVTexID(),2,GLES20.GL_FLOAT,false,0,Host.GetHost().GetUVFBuff());
				hg.CheckGlError("glVertexAttribPointer:TEX");
				prog.SetTexture(0, tex.GetTexID(), fmode, GLES20.GL_REPEAT);
				hg.CheckGlError("prog.SetTexture");

				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
				hg.CheckGlError("glDrawArrays:GL_TRIANGLE_STRIP");

				// Same advance as CalcStringWidth, applied after the glyph is drawn.
				x += Math.ceil(w*fonth/font.GetFontHeight())*AffinScaling.X;
			}
		}
		// Cleanup runs for any non-empty message: it turns off the three attribute arrays and
		// unbinds the page texture.
		if (Message.length != 0)
		{
			GLES20.glDisableVertexAttribArray(prog.GetVPosID());
			GLES20.glDisableVertexAttribArray(prog.GetVColID());
			GLES20.glDisableVertexAttribArray(prog.GetVTexID());
			hg.CheckGlError("glDisableVertexAttribArrayx3");
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
			hg.CheckGlError("glBindTexture");
		}

		if (ClipArea.W != 0)
		{
			hg.SetViewPort(vx,vy,vw,vh);
		}

		// Run returns false on every path.
		return false;
	}

}
