/*
 * Runs the title screen: InitSection loads the title texture and sprite bank from raw resources
 * and resets the counters, FrameFunction draws and animates the screen each frame, and
 * ReleaseSection frees both banks. FrameFunction draws nothing until all sounds have loaded and no
 * sound resume is pending, then fades the background and start button in. A touch on the button
 * starts a fade-out that ends by switching to section 2. A set RestartRequest skips the screen and
 * switches to section 2 as soon as the sounds are ready.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;
import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPB;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GTEXB;
import DWMG.DWM_GTEXS;

import android.content.Context;

public class SectionTitle extends SectionBase {
	
	// Resources
	
	public static final int TBNO_TITLE = 0;
	
	public static final int SBNO_TITLE = 0;
	
	public static final int VSNO_CHAR = 7;
	public static final int VSNO_BG = 8;
	
	/**
	 * Fade-in spans frames 0 to 19 (FrameNo 10 gives brightness 0.5); fade-out takes brightness
	 * from 0.9 at PushTimer 1 down to 0.1 at PushTimer 9.
	 */
	public static final int FADEIN_FRAMECOUNT = 20;
	public static final int FADEOUT_FRAMECOUNT = 10;
	
	// Fields
	
	private DWM_GRECT RectTmp = new DWM_GRECT();
	
	/**
	 * FrameNo counts frames that reached the drawing stage since InitSection; PushTimer stays 0
	 * until the button fires, then counts frames from 1.
	 */
	protected int FrameNo;
	protected int PushTimer;
	
	/**
	 * When true, InitSection skips handler message 1000 and FrameFunction jumps straight to
	 * section 2.
	 */
	protected boolean RestartRequest = false;
	
	/**
	 * Latches once all sounds report loaded, so the load check is not repeated every frame.
	 */
	private boolean AlreadyReadSoundFlag = false;
	
	// Constructor
	
	public SectionTitle(MainView _mv) {
		super(_mv);
	}
	
	// Accessors
	
	public void SetRestartRequest(boolean _req) {
		RestartRequest = _req;
	}
	
	// Methods
	
	@Override
	public void Initialize() {
		super.Initialize();
	}
	
	@Override
	public void InitSection() {
		DWM_GRAPHICS hg = GetViewCls().GetGraphics();
		DWM_GTEXS texs = hg.GetGTEXClass();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		Context c = GetViewCls().GetContextCls();
		
		hg.SetClearBackFlag(true);
		
		DWM_FILE fl = new DWM_FILE();
		if (fl.OpenResource(c, R.raw.title_t, true)) {
			DWM_GTEXB texb = texs.Get(TBNO_TITLE);
			texb.SetMemoryFile(fl);
			texb.ReadFile(null, "TITLE", true);
		}
		
		fl = new DWM_FILE();
		// The sprite bank is read after the texture and linked by the same name "TITLE" that the
		// texture block was read under.
		if (fl.OpenResource(c, R.raw.title_s, true)) {
			DWM_G2D_SPB spb = sps.Get(SBNO_TITLE);
			spb.ReadFile(fl);
			spb.Link("TITLE");
		}
		
		FrameNo = 0;
		PushTimer = 0;
		
		// Message 1000 goes out only on a normal entry; ReleaseSection sends 1001 on exit.
		if (!RestartRequest)
			{((MuraCityMain)GetViewCls().GetContextCls()).sendHandler(1000);}
		
		System.gc();
	}
	
	@Override
	public void FrameFunction(DWM_G2D_VSB _vsb) {
		// Get Classes
		
		DWM_GRAPHICS hg = GetViewCls().GetGraphics();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		DWM_INPUT input = GetViewCls().GetInputClass();
		
		// Initialize VSBs
		
		for (int i = 0; i < 16; i++)
			{_vsb.Get(i).SetFlags(0);}
		
		// Check Completing Reading All Sounds
		
		if (!AlreadyReadSoundFlag)
		{
			if (GetViewCls().GetSoundCls().CheckCompleteReadingAllSound())
				{AlreadyReadSoundFlag = true;}
		}
		
		// Check Waiting Resume Sound
		
		if (!AlreadyReadSoundFlag || WaitingResumeSound())
			{return;}
		
		// Check RestartRequest
		
		if (RestartRequest)
		{
			GetViewCls().ChangeSection(2);
			return;
		}
		
		// Get Touch Position
		
		float vx = Sx(input.GetX());
		float vy = Sy(input.GetY());
		
		// Calculate Brightness
		
		float brightness = 1.0f;
		// Before a press the fade-in rule applies; after it, the fade-out rule takes over and is
		// clamped at 0.
		if (PushTimer == 0)
		{
			if (FrameNo < FADEIN_FRAMECOUNT)
				{brightness = (float)FrameNo / FADEIN_FRAMECOUNT;}
		} else {
			brightness = 1.0f - (float)PushTimer / FADEOUT_FRAMECOUNT;
			if (brightness < 0.0f)
				{brightness = 0.0f;}
		}
		
		// Background
		{
			DWM_G2D_VSP_SPRITE sprite =
				(DWM_G2D_VSP_SPRITE)_vsb.Get(VSNO_BG).CreatePacket(1);
			sprite.SetParams(SBNO_TITLE, 0);
			sprite.SetAffin(
				Dx(0.0f), Dy(0.0f), Dis(1.0f), Dis(1.0f));
			sprite.SetBaseColor(1.0f, 1.0f, 1.0f, brightness);
		}
		
		// Start Button
		
		DWM_G2D_SPB spb = sps.Get(SBNO_TITLE);
		DWM_G2D_SP sp = spb.Get(1);
		// Sprite size is the inclusive UV span, so start 0 and end 199 give 200 pixels.
		int sw = (int)(sp.GetEndUV().X - sp.GetStartUV().X + 1.0f);
		int sh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f);
		
		{
			DWM_G2D_VSP_SPRITE sprite =
				(DWM_G2D_VSP_SPRITE)_vsb.Get(VSNO_BG).CreatePacket(1);
			sprite.SetParams(SBNO_TITLE, 1);
			sprite.SetBaseColor(1.0f, 1.0f, 1.0f, brightness);
			
			if (PushTimer == 0)
			{
				// The hit rectangle matches where the button is drawn: centred horizontally, with
				// its bottom 100 units above the screen bottom.
				RectTmp.Set(
					(float)(MainView.SCREEN_W - sw) / 2.0f,
					(float)MainView.SCREEN_H - sh - 100.0f,
					(float)sw, (float)sh);
				if (RectTmp.CheckHit(vx, vy))
				{
					// While bit 0 of the input state is set, the button is only tinted grey; when
					// the position hits with the bit clear, the press fires once, because this
					// test runs only while PushTimer is 0.
					if ((input.GetStat() & 1) != 0)
						{sprite.SetBaseColor(0.75f, 0.75f, 0.75f, brightness);}
					else {
						PushTimer = 1;
						GetViewCls().playSound(31);
					}
				}
			}
			
			sprite.SetAffin(
				Dx((float)(MainView.SCREEN_W - sw) / 2.0f),
				Dy((float)MainView.SCREEN_H - sh - 100.0f),
				0.0f, 0.0f,
				Dis(1.0f), Dis(1.0f),
				0.0f);
		}
		
		// Increment PushTimer
		
		if (PushTimer != 0)
		{
			PushTimer++;
			// The section changes when PushTimer reaches 10, right after the frame drawn at
			// brightness 0.1.
			if (PushTimer == FADEOUT_FRAMECOUNT)
				{GetViewCls().ChangeSection(2);}
		}
		
		// Increment FrameNo
		
		FrameNo++;
	}
	
	@Override
	public void ReleaseSection() {
		DWM_GRAPHICS hg = GetViewCls().GetGraphics();
		DWM_GTEXS texs = hg.GetGTEXClass();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		
		DWM_GTEXB texb = texs.Get(TBNO_TITLE);
		texb.Release();
		
		DWM_G2D_SPB spb = sps.Get(SBNO_TITLE);
		spb.Release();
		
		((MuraCityMain)GetViewCls().GetContextCls()).sendHandler(1001);
		
		System.gc();
	}
}
