/*
 * Queues short messages in two ring buffers, normal and high, and shows one at a time in a box
 * near the top left of the screen. Initialize allocates the colour table and queues and must run
 * before AddSerif, SetColor or FrameFunction. AddSerif appends to a level's ring. GetCurrentSerif
 * picks the oldest high-level message, or the oldest normal one if none is high, so high messages
 * pre-empt normal ones. Each frame FrameFunction draws the current message, advances the shared
 * frameNo unless told to stop, and removes the message once frameNo equals its FrameCount.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GPOS2;

public class SerifControl {
	
	// Resources
	
	public class SerifParam {
		public String Message = "";
		public int ColNo;
		public int FrameCount = 0;
		
		public void Set(String _mes, int colno, int fcount) {
			// Concatenating with "" stores the text "null" when _mes is null.
			Message = "" + _mes;
			ColNo = colno;
			FrameCount = fcount;
		}
	}
	
	public static float MES_SCL = 0.55f;
	public static int DEF_FCOUNT = 120;
	public static int SHORT_FCOUNT = 60;
	
	public static int DEF_COLOR = 0;
	
	public static int LEVEL_NORMAL = 0;
	public static int LEVEL_HIGH = 1;
	public static int LEVEL_COUNT = 2;
	
	// Fields
	
	private SectionGame host;
	/**
	 * Scratch vectors; here only vecWork[0] is used, to receive the measured text size.
	 */
	private DWM_GPOS2[] vecWork;
	
	private int vsNo;
	
	private DWM_GCOLOR[] colors;
	
	private int maxCount;
	/**
	 * cursors hold the next write slot of each ring; the oldest entry sits at (cursor - count)
	 * modulo maxCount.
	 */
	private int[] counts;
	private int[] cursors;
	private SerifParam[][] params;
	
	/**
	 * Frames the current message has been shown; one counter shared by both levels and reset to 0
	 * whenever a message is removed.
	 */
	private int frameNo;
	
	// Accessor
	
	public SectionGame GetHost() {
		return host;
	}
	
	// Constructor
	
	public SerifControl(SectionGame _host) {
		host = _host;
		vecWork = new DWM_GPOS2[10];
		for (int i = 0; i < 10; i++)
			{vecWork[i] = new DWM_GPOS2();}
	}
	
	// Methods
	
	public void Initialize(int _vsno, int _maxcount, int _colcount) {
		vsNo = _vsno;
		
		colors = new DWM_GCOLOR[_colcount];
		for (int i = 0; i < _colcount; i++)
			{colors[i] = new DWM_GCOLOR();}
		
		counts = new int[LEVEL_COUNT];
		cursors = new int[LEVEL_COUNT];
		
		maxCount = _maxcount;
		
		params = new SerifParam[LEVEL_COUNT][];
		for (int i = 0; i < LEVEL_COUNT; i++)
		{
			params[i] = new SerifParam[_maxcount];
			for (int j = 0; j < _maxcount; j++)
				{params[i][j] = new SerifParam();}
		}
	}
	
	public void SetColor(int _colno, float _r, float _g, float _b, float _a) {
		colors[_colno].R = _r;
		colors[_colno].G = _g;
		colors[_colno].B = _b;
		colors[_colno].A = _a;
	}
	
	public boolean AddSerif(String _mes) {
		return AddSerif(_mes, DEF_COLOR, DEF_FCOUNT);
	}
	
	public boolean AddSerif(String _mes, int color) {
		return AddSerif(_mes, color, DEF_FCOUNT);
	}
	
	public boolean AddSerif(String _mes, int color, int fcount) {
		return AddSerif(_mes, color, fcount, LEVEL_NORMAL);
	}
	
	public boolean AddSerif(String _mes, int color, int fcount, int lv) {
		return AddSerif(_mes, color, fcount, lv, false);
	}
	
	/**
	 * Returns false when the level's ring is full; a weak message is accepted only if the level is
	 * empty. The first high message resets frameNo so it gets its full duration.
	 */
	public boolean AddSerif(String _mes, int color, int fcount, int lv, boolean weak) {
		boolean ret = false;
		
		if (counts[lv] != maxCount)
		{
			if ((lv == LEVEL_HIGH) && (counts[lv] == 0))
				{frameNo = 0;}
			
			if (!weak || (counts[lv] == 0))
			{
				params[lv][cursors[lv]].Set(_mes, color, fcount);
				cursors[lv] = (cursors[lv] + 1) % maxCount;
				counts[lv]++;
				ret = true;
			}
		}
		
		return ret;
	}
	
	public SerifParam GetCurrentSerif() {
		SerifParam sp = null;
		
		if (counts[LEVEL_HIGH] != 0)
			{sp = params[LEVEL_HIGH][(cursors[LEVEL_HIGH] - counts[LEVEL_HIGH] + maxCount * 2) % maxCount];}
		else if (counts[LEVEL_NORMAL] != 0)
			{sp = params[LEVEL_NORMAL][(cursors[LEVEL_NORMAL] - counts[LEVEL_NORMAL] + maxCount * 2) % maxCount];}
		
		return sp;
	}
	
	public boolean RemoveCurrentSerif() {
		boolean ret = true;
		
		// Dropping the count frees the oldest slot without moving the cursor; returns false when
		// both rings are empty.
		if (counts[LEVEL_HIGH] != 0)
			{counts[LEVEL_HIGH]--;}
		else if (counts[LEVEL_NORMAL] != 0)
			{counts[LEVEL_NORMAL]--;}
		else
			{ret = false;}
		return ret;
	}
	
	public void FrameFunction(DWM_G2D_VSB _vsb, SectionBase _base, boolean _stopflag) {
		// Get Current Serif
		
		SerifParam sp = GetCurrentSerif();
		if (sp == null) return;
		
		// Calculate String Size
		
		DWM_G2D_VSP_MES.CalcStringWidth(
			host.GetViewCls().GetGraphics(), sp.Message, 0, 0,
			0, 0, 0, vecWork[0],
			_base.Dis(MES_SCL), _base.Dis(MES_SCL));
		int mw = (int)vecWork[0].X;
		int mh = (int)vecWork[0].Y;
		
		// Calculate Origin
		
		float orgx = 4.0f;
		float orgy = 2.0f;
		orgx += ((SectionGame)_base).GameMenuCls.DateTimeOffsetX;
		orgy += SectionGame.STATUSBAR_H;
		
		// Create Thought Image
		
		{
			// Three fills make up the box body: a centre block mw + 1 wide, and 8-unit strips left
			// and right that are mh tall.
			DWM_G2D_VSP_FILL p = (DWM_G2D_VSP_FILL)
				_vsb.Get(vsNo).CreatePacket(2);
			p.SetParams(
				_base.Dx(orgx + 8.0f), _base.Dy(orgy + 9.0f + 2.0f), mw + 1, mh + _base.Dis(8.0f * 2.0f));
			p.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		{
			DWM_G2D_VSP_FILL p = (DWM_G2D_VSP_FILL)
				_vsb.Get(vsNo).CreatePacket(2);
			p.SetParams(
				_base.Dx(orgx), _base.Dy(orgy + 9.0f + 2.0f + 8.0f),
				_base.Dis(8.0f) + 1.0f, mh);
			p.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		{
			DWM_G2D_VSP_FILL p = (DWM_G2D_VSP_FILL)
				_vsb.Get(vsNo).CreatePacket(2);
			p.SetParams(
				_base.Dx(8.0f + orgx) + mw - 1, _base.Dy(orgy + 9.0f + 2.0f + 8.0f),
				_base.Dis(8.0f) + 1.0f, mh);
			p.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		{
			// Five sprites from bank 4 are placed at the box's four corners and at orgx + 32 on
			// its top edge, offset by the measured text size.
			DWM_G2D_VSP_SPRITE p = (DWM_G2D_VSP_SPRITE)_vsb.Get(vsNo).CreatePacket(1);
			p.SetParams(4, 221);
			p.SetAffin(
				_base.Dx(32.0f + orgx),
				_base.Dy(orgy + 9.0f + 2.0f),
				_base.Dis(1.0f),
				_base.Dis(1.0f));
		}
		
		{
			DWM_G2D_VSP_SPRITE p = (DWM_G2D_VSP_SPRITE)_vsb.Get(vsNo).CreatePacket(1);
			p.SetParams(4, 217);
			p.SetAffin(
				_base.Dx(orgx),
				_base.Dy(orgy + 9.0f + 2.0f),
				_base.Dis(1.0f),
				_base.Dis(1.0f));
		}
		
		{
			DWM_G2D_VSP_SPRITE p = (DWM_G2D_VSP_SPRITE)_vsb.Get(vsNo).CreatePacket(1);
			p.SetParams(4, 218);
			p.SetAffin(
				_base.Dx(8.0f + orgx) + mw,
				_base.Dy(orgy + 9.0f + 2.0f),
				_base.Dis(1.0f),
				_base.Dis(1.0f));
		}
		
		{
			DWM_G2D_VSP_SPRITE p = (DWM_G2D_VSP_SPRITE)_vsb.Get(vsNo).CreatePacket(1);
			p.SetParams(4, 219);
			p.SetAffin(
				_base.Dx(orgx),
				_base.Dy(orgy + 9.0f + 2.0f + 8.0f) + mh,
				_base.Dis(1.0f),
				_base.Dis(1.0f));
		}
		
		{
			DWM_G2D_VSP_SPRITE p = (DWM_G2D_VSP_SPRITE)_vsb.Get(vsNo).CreatePacket(1);
			p.SetParams(4, 220);
			p.SetAffin(
				_base.Dx(8.0f + orgx) + mw,
				_base.Dy(orgy + 9.0f + 2.0f + 8.0f) + mh,
				_base.Dis(1.0f),
				_base.Dis(1.0f));
		}
		
		// Create Serif
		
		{
			// The text sits 7 units below the box's top edge, at scale MES_SCL, tinted with the
			// colour from SetColor for its ColNo.
			DWM_G2D_VSP_MES p = (DWM_G2D_VSP_MES)_vsb.Get(vsNo).CreatePacket(3);
			p.SetParams(0, sp.Message, 0);
			p.SetAffin(
				_base.Dx(8.0f + orgx), _base.Dy(orgy + 9.0f + 2.0f + 7.0f),
				_base.Dis(MES_SCL), _base.Dis(MES_SCL));
			p.SetBaseColor(
				colors[sp.ColNo].R,
				colors[sp.ColNo].G,
				colors[sp.ColNo].B, colors[sp.ColNo].A);
		}
		
		// FrameNo Update
		
		if (!_stopflag)
			{frameNo++;}
		
		// Check Current Item FrameNo
		
		if (frameNo == sp.FrameCount)
		{
			RemoveCurrentSerif();
			frameNo = 0;
		}
	}
}
