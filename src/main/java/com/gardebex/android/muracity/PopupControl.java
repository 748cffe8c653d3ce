/*
 * Keeps a first-in-first-out queue of up to twenty popups in a ring of reusable PopupParam slots,
 * and draws the oldest one each frame as a panel with a title, an optional hint image, body text
 * and buttons. Callers queue popups with AddPopup, then call FrameFunction once per frame. It
 * reads the popup's row from table 700, emits sprite and message packets on the virtual screen set
 * by Initialize, and turns button taps into actions through CommonButton. When a popup is
 * dismissed it is dequeued. The host activity receives handler code 1000 when buttons become
 * active and 1001 when the queue empties.
 */
package com.gardebex.android.muracity;

import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GTEX;
import DWMG.DWM_GTEXB;
import DWMG.DWM_GTEXS;

import BELNONIA.BELNONIA_ACCELPARAM;
import BELNONIA.BELNONIA_PARAMTABLE_TABLE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class PopupControl {
	/**
	 * Capacity of the ring. AddPopup refuses a new entry once Count reaches this.
	 */
	static final int MAX_COUNT = 20;
	public final static int TYPE_TUTORIAL =		0;
	public final static int TYPE_OTHER =		1;
	public final static int MODE_NORMAL =		0;
	public final static int MODE_SETTING =		1;
	/**
	 * Frames after a popup first draws before its buttons accept input outside setting mode. On
	 * exactly this frame handler code 1000 is sent.
	 */
	public final static int DISPLAY_BUTTON_FRAMECOUNT = 	15;
	public final static int ADDON_FRAMECOUNT = 	15;

	// usages of variables ------------------------------------------ //
	private SectionGame				Host;						// host sectionGame class
	private int						VSNo;						// virtual screen number

	// header of popupArray ------------------------------------------ //
	PopupParam[]					Param;
	/**
	 * Ring slot that the next AddPopup writes. The oldest entry sits Count slots behind it.
	 */
	private int 					Cursor;
	/**
	 * Number of queued popups, from 0 to MAX_COUNT.
	 */
	private int						Count;

	// variables for work ------------------------------------------ //
	protected DWM_GPOS2[]			VecWork;
	/**
	 * Scratch vectors and rects shared by FrameFunction and CommonButton, so per-frame drawing
	 * allocates nothing. VecWork[0] is overwritten by CommonButton's label measurement.
	 */
	protected DWM_GRECT[]			RectWork;

	// initialize ------------------------------------------ //
	public PopupControl(SectionGame	_host){
		// All slots are created once here. AddPopup only reinitialises an existing slot, so queued
		// entries are reused objects, not fresh ones.
		Host = _host;
		Param = new PopupParam[MAX_COUNT];
		for(int i=0; i<MAX_COUNT; ++i)		Param[i] = new PopupParam();
		Cursor = 0;
		Count = 0;

		// make array for work
		VecWork = new DWM_GPOS2[10];
		for(int l=0; l<10; ++l)				VecWork[l] = new DWM_GPOS2();

		RectWork = new DWM_GRECT[10];
		for(int l=0; l<10; ++l)				RectWork[l] = new DWM_GRECT();
	}

	// header of basic functions ------------------------------ //
	public SectionGame GetHost()			{return Host;}
	/**
	 * Must be called before FrameFunction, because every packet is created on _vsb.Get(VSNo).
	 */
	public void Initialize(int _vsno)		{ VSNo = _vsno;	}

	// pop-up set ---------------------------------------- //
	public boolean AddPopup(int _type,int _no){

		return AddPopup(_type, _no, MODE_NORMAL);
	}

	/**
	 * Fills the slot at Cursor and resets its per-popup animation and input state. Because removal
	 * only lowers Count, a stale slot is overwritten here when the ring wraps.
	 */
	public boolean AddPopup(int _type,int _no, int _mode){

		if(Count != MAX_COUNT) {
			Param[Cursor].Type = _type;
			Param[Cursor].No = _no;
			Param[Cursor].FrameNo = 0;
			Param[Cursor].KeyReleaseFlag = 0;
			// Restarts the slide-in parameter that FrameFunction reads each frame through
			// GetNextParam.
			Param[Cursor].AccelParam.Initialize(0.0f, 1.0f, 1.2f, 0.2f, 0.2f, -0.2f, 0);
			Param[Cursor].SettingMode = _mode;
			Param[Cursor].ButtonAlpha = 0.0f;
			Param[Cursor].SpAlpha = 0.0f;

			// Wraps after slot 19. For example, Cursor 19 becomes 0.
			Cursor = (Cursor+1) % MAX_COUNT;
			Count ++;

			return true;
		}

		return false;
	}

	public boolean checkPopupExist() {

		if(Count != 0) {
			return true;
		}

		return false;
	}

	public PopupParam GetCurrentPopup() {

		if(Count == 0) {
			return null;
		}

		// Oldest entry. Adding 2*MAX_COUNT keeps the dividend non-negative before %. For example,
		// Cursor 3 and Count 5 give (3-5+40)%20 = 18.
		int index = (Cursor - Count + MAX_COUNT*2) % MAX_COUNT;
		return Param[index];
	}

// remove
	public boolean RemoveCurrentPopup() {

		if(Count == 0) {
			return false;
		} else {
			// Lowering Count drops the oldest entry, since GetCurrentPopup measures back from
			// Cursor.
			Count--;

			if(Count == 0)
				((MuraCityMain) Host.GetViewCls().GetContextCls()).sendHandler(1001);

			return true;
		}
	}
	
	public void RemoveAllPopup() {
		// Empties the queue without touching slot contents, and sends 1001 even when it was
		// already empty.
		Count = 0;

		((MuraCityMain) Host.GetViewCls().GetContextCls()).sendHandler(1001);
	}

	public boolean checkSettingMode() {

		// Only the oldest popup's mode is checked.
		PopupParam param = GetCurrentPopup();
		if(param == null)		return false;

		if(param.SettingMode == MODE_SETTING)
			return true;

		return false;
	}
	
// ********************************************************************** //
// ********************************************************************** //
// ********************************************************************** //

	// frame function ---------------------------------------- //
	public boolean FrameFunction(DWM_G2D_VSB _vsb, SectionBase _base, boolean _settingmode){

		int posx, posy;
		int count, spno;
		float x, y, w, h;
				
		float posscl;
		String title, cont;
		boolean pushflag = false;

		BELNONIA_PARAMTABLE_TABLE tbl;
		DWM_G2D_SP sp = null;
		DWM_G2D_VSP_SPRITE vsp_sprite2;
		DWM_G2D_VSP_MES gousp;
		PopupParam cp;

		int numh;

		// get current pop-up ---
		cp = GetCurrentPopup();
		if(cp == null) {	
			return true;
		}

		// While the caller is in setting mode, a normal-mode popup at the front blocks drawing and
		// returns false.
		if((_settingmode == true) && cp.SettingMode == MODE_NORMAL)
			return false;

		// Column 0 of table 700 holds the popup number. Column 4 is the hint sprite number in
		// sprite bank 5, where -1 means no image.
		tbl = Host.GetTableControl().GetTable(700);
		count = tbl.SearchRow(0, cp.No);
		spno = tbl.GetIntValue(count, 4);

		// wait until the hint texture is loaded
		if(spno != -1) {
			int texno;

			if(spno >= 0)
				sp = Host.GetViewCls().GetGraphics().GetG2DClass().GetSPSection().Get(5).Get(spno);

			// Drawing waits while the host has a help interrupt pending.
			if(Host.InterruptHelpNo != -1)		return false;

			texno = sp.GetTextureNo();

			DWM_GRAPHICS hg;
			DWM_GTEXS texs;
			DWM_GTEXB texb;
			DWM_GTEX tex;

			// If the hint sprite's texture in texture bank 6 has no id yet, the host is asked to
			// load it and the frame returns false, so the popup is retried next frame.
			hg = Host.GetViewCls().GetGraphics();
			texs = hg.GetGTEXClass();
			texb = texs.Get(6);
			tex = texb.Get(texno);

			if(tex.GetTexID() == -1) {	
				Host.SetInterruptTutorialTexNo(texno);
				return false;
			}
		}
			
		// Clip area covering the play field between the status bar and the main menu bar. Every
		// packet below is clipped to it.
		x = Host.Dx(0.0f);
		y = Host.Dy(SectionGame.STATUSBAR_H);
		w = Host.Dis(MainView.SCREEN_W);
		h = Host.Dis( MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H );

		cp.FrameNo ++;
	
		// change block
		if(cp.FrameNo == DISPLAY_BUTTON_FRAMECOUNT) {
			((MuraCityMain) Host.GetViewCls().GetContextCls()).sendHandler(1000);
		}

		// button flag
		boolean btnflag = false;
		// In setting mode the buttons respond at once. Otherwise they wait
		// DISPLAY_BUTTON_FRAMECOUNT frames.
		if(_settingmode == false) {
			if(cp.FrameNo >= DISPLAY_BUTTON_FRAMECOUNT )
				btnflag = true;
		} else {
			btnflag = true;
		}

		// Popups 300, 400 and 401 share one layout with custom buttons. Every other number gets
		// the same layout with a single OK button.
		switch(cp.No) {

			case 300:
			case 400:
			case 401:

				tbl = Host.GetTableControl().GetTable(700);
				count = tbl.SearchRow(0, cp.No);
				title = tbl.GetStrings(count,2);
				cont = tbl.GetStrings(count, 3);
				spno = tbl.GetIntValue(count,4);
				// calculation of string width and height
				DWM_G2D_VSP_MES.CalcStringWidth(Host.GetViewCls().GetGraphics(), cont, 0, 0, 0, (int) Host.Dis(323), 0, VecWork[0], Host.Dis(0.45f), Host.Dis(0.45f));
				sp = Host.GetViewCls().GetGraphics().GetG2DClass().GetSPSection().Get(5).Get(spno);
				// numh is the hint sprite's height in texels from its UV rectangle. It is scaled
				// by 1.25 throughout because the image is drawn at 1.25 scale.
				numh = 0;
				if(sp != null)			
					numh = (int) (sp.GetEndUV().Y - sp.GetStartUV().Y + 1);

				// whole surround
				posx = (int) ((MainView.SCREEN_W - 355) / 2.0f);
				// Slide-in: the panel starts Dis(20) lower when posscl is 0 and reaches its
				// resting place when posscl is 1.
				posscl = cp.AccelParam.GetNextParam();
				// posx centres a 355-wide panel. posy centres the panel's full height, which is
				// 200 fixed units plus the scaled image and the measured text height VecWork[0].Y,
				// inside the clip height h.
				posy = (int) (((h - Host.Dis(60 + numh*1.25f + 60 + 80) - VecWork[0].Y) / 2.0f) + y + Host.Dis(20-20*posscl));

				// corner_round(-)
					vsp_sprite2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
					vsp_sprite2.SetParams(4, 193);
					vsp_sprite2.SetClipArea(x,y,w,h);
					vsp_sprite2.SetAffin(Host.Dx(posx),posy, Host.Dis(1+0), Host.Dis(1+0));
					vsp_sprite2.SetFlags(2);
					vsp_sprite2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
					vsp_sprite2.SetParams(4, 194);
					vsp_sprite2.SetClipArea(x,y,w,h);
					// The middle piece is stretched vertically by scaling the needed height, text
					// plus image, by 1/16.
					vsp_sprite2.SetAffin(Host.Dx(posx),posy+Host.Dis(20+10+10+20) , Host.Dis(1+0), (VecWork[0].Y+Host.Dis(numh*1.25f))/16.0f);
					vsp_sprite2.SetFlags(2);

				// title (shadow)
					gousp = (DWM_G2D_VSP_MES) _vsb.Get(VSNo).CreatePacket(3);
					gousp.SetParams(0,title,0);
					gousp.SetAffin(0,0,Host.Dis(0.70f), Host.Dis(0.70f));
					// The first packet is used only to measure the title width at 0.70 scale. It
					// is then moved to centre and offset by 2 to act as a dark shadow under the
					// white title.
					gousp.CalcStringWidth(VecWork[1]);
					gousp.SetAffin(((Host.Dx(MainView.SCREEN_W)) - VecWork[1].X)/2.0f+Host.Dis(+2),posy+Host.Dis(20)+Host.Dis(2), Host.Dis(0.70f), Host.Dis(0.70f));
					gousp.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
					gousp.SetClipArea(x,y,w,h);

				// title
					gousp = (DWM_G2D_VSP_MES) _vsb.Get(VSNo).CreatePacket(3);
					gousp.SetParams(0,title,0);
					gousp.SetAffin(((Host.Dx(MainView.SCREEN_W)) - VecWork[1].X)/2.0f,posy+Host.Dis(20), Host.Dis(0.70f), Host.Dis(0.70f));
					gousp.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
					gousp.SetClipArea(x,y,w,h);

				// corner round
					vsp_sprite2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
					vsp_sprite2.SetParams(4, 194);
					vsp_sprite2.SetClipArea(x,y,w,h);
					vsp_sprite2.SetAffin(Host.Dx(posx),posy+Host.Dis(20+10+10+20) , Host.Dis(1+0), (VecWork[0].Y+Host.Dis(numh*1.25f+80))/16.0f);
					vsp_sprite2.SetFlags(2);
					vsp_sprite2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
					vsp_sprite2.SetParams(4, 195);
					vsp_sprite2.SetClipArea(x,y,w,h);
					vsp_sprite2.SetAffin(Host.Dx(posx),posy  +Host.Dis(108)+VecWork[0].Y+Host.Dis(numh*1.25f), Host.Dis(1+0), Host.Dis(1+0));
					vsp_sprite2.SetFlags(2);

				// hint image
					if(sp != null) {
						DWM_G2D_VSP_SPRITE vsp_sprite;
						vsp_sprite = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
						vsp_sprite.SetParams(5, spno);
						vsp_sprite.SetClipArea(x,y,w,h);
						// The hint image sits 60 units below the panel top, left-aligned with the
						// text, and the text is pushed down by the image height.
						vsp_sprite.SetAffin(Host.Dx(posx+17), posy+Host.Dis(20+10+10+20) , Host.Dis(1+0+0.25f), Host.Dis(1+0+0.25f));
					}
					// content text
					gousp = (DWM_G2D_VSP_MES) _vsb.Get(VSNo).CreatePacket(3);
					gousp.SetParams(0,cont,0,(int)Host.Dis(323), 0);
					gousp.SetAffin(Host.Dx(posx+16), posy+Host.Dis(20+10+10+20+12) + Host.Dis(numh*1.25f), Host.Dis(0.45f), Host.Dis(0.45f));
					gousp.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
					gousp.SetClipArea(x,y,w,h);
				// buttons ***************************************************************************************>>>
				float btny = posy+Host.Dis(82) + VecWork[0].Y+Host.Dis(numh*1.25f);

				// btny is computed before any CommonButton call because each call overwrites
				// VecWork[0]. Popup 300 has three buttons 108 units apart.
				if(cp.No == 300) {
					if(CommonButton(_vsb, VSNo, 4, 601, _base.Dx(posx+18), btny, "", 0.70f, btnflag) == true) {
						pushflag = true;
						// The first and third buttons both record rating_already, in preferences
						// and in the game-control flag. The third opens the store page for this
						// package and ignores any failure to start it.
						Host.GetViewCls().openInputBadRequestForm(GardeBexAsyncHttp.GetUUID(Host.GetGameControl()));	
						SharedPreferences shared_preferences = Host.GetViewCls().GetContextCls().getSharedPreferences("system", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = shared_preferences.edit();
						editor.putBoolean("rating_already", true);
						editor.apply();
						Host.GetGameControl().RatingAlreadyFlag = true;
					}
					if(CommonButton(_vsb, VSNo, 4, 602, _base.Dx(posx+18+108), btny, "", 0.70f, btnflag) == true) {
							pushflag = true;
					}
					if(CommonButton(_vsb, VSNo, 4, 603, _base.Dx(posx+18+216), btny, "", 0.70f, btnflag) == true) {
						pushflag = true;
						try
						{
							String uri = "market://details?id=" + Host.GetViewCls().GetContextCls().getPackageName();
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							Host.GetViewCls().GetContextCls().startActivity(i);
						}
						catch(Exception e)
						{

						}
						SharedPreferences shared_preferences = Host.GetViewCls().GetContextCls().getSharedPreferences("system", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = shared_preferences.edit();
						editor.putBoolean("rating_already", true);
						editor.apply();
						Host.GetGameControl().RatingAlreadyFlag = true;
					}
				} else if(cp.No == 400) {
					// Confirm opens dialog mode 5 with argument 0 for popup 400 and 1 for popup
					// 401. The other button only closes the popup.
					if(CommonButton(_vsb, VSNo, 4, 191, _base.Dx(posx+24), btny, "確認", 0.70f, btnflag) == true) {
						pushflag = true;
						Host.GameDialogCls.ChangeToDialogMode(5, 0);
					}
					if(CommonButton(_vsb, VSNo, 4, 191, _base.Dx(posx+188), btny, "閉じる", 0.70f, btnflag) == true) {
						pushflag = true;
					}		
				} else if(cp.No == 401) {
					if(CommonButton(_vsb, VSNo, 4, 191, _base.Dx(posx+24), btny, "確認", 0.70f, btnflag) == true) {
						pushflag = true;
						Host.GameDialogCls.ChangeToDialogMode(5, 1);
					}
					if(CommonButton(_vsb, VSNo, 4, 191, _base.Dx(posx+188), btny, "閉じる", 0.70f, btnflag) == true) {
						pushflag = true;

					}
				}

				break;

			default:

				tbl = Host.GetTableControl().GetTable(700);
				count = tbl.SearchRow(0, cp.No);
				title = tbl.GetStrings(count,2);
				cont = tbl.GetStrings(count, 3);
				spno = tbl.GetIntValue(count,4);
				// calculation of string width and height
				DWM_G2D_VSP_MES.CalcStringWidth(Host.GetViewCls().GetGraphics(), cont, 0, 0, 0, (int) Host.Dis(323), 0, VecWork[0], Host.Dis(0.45f), Host.Dis(0.45f));
				// Unlike the case above, the sprite is looked up only for a non-negative number,
				// so sp stays null and numh stays 0 when there is no image.
				if(spno >= 0)
					sp = Host.GetViewCls().GetGraphics().GetG2DClass().GetSPSection().Get(5).Get(spno);
				numh = 0;
				if(sp != null)			
					numh = (int) (sp.GetEndUV().Y - sp.GetStartUV().Y + 1);

				// whole surround
				posx = (int) ((MainView.SCREEN_W - 355) / 2.0f);
				posscl = cp.AccelParam.GetNextParam();
				posy = (int) (((h - Host.Dis(60 + numh*1.25f + 60 + 80) - VecWork[0].Y) / 2.0f) + y + Host.Dis(20-20*posscl));

				// corner_round(-)
					vsp_sprite2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
					vsp_sprite2.SetParams(4, 193);
					vsp_sprite2.SetClipArea(x,y,w,h);
					vsp_sprite2.SetAffin(Host.Dx(posx),posy, Host.Dis(1+0), Host.Dis(1+0));
					vsp_sprite2.SetFlags(2);
					vsp_sprite2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
					vsp_sprite2.SetParams(4, 194);
					vsp_sprite2.SetClipArea(x,y,w,h);
					vsp_sprite2.SetAffin(Host.Dx(posx),posy+Host.Dis(20+10+10+20) , Host.Dis(1+0), (VecWork[0].Y+Host.Dis(numh*1.25f))/16.0f);
					vsp_sprite2.SetFlags(2);

				// title (shadow)
					gousp = (DWM_G2D_VSP_MES) _vsb.Get(VSNo).CreatePacket(3);
					gousp.SetParams(0,title,0);
					gousp.SetAffin(0,0,Host.Dis(0.70f), Host.Dis(0.70f));
					gousp.CalcStringWidth(VecWork[1]);
					gousp.SetAffin(((Host.Dx(MainView.SCREEN_W)) - VecWork[1].X)/2.0f+Host.Dis(+2),posy+Host.Dis(20)+Host.Dis(2), Host.Dis(0.70f), Host.Dis(0.70f));
					gousp.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
					gousp.SetClipArea(x,y,w,h);

				// title
					gousp = (DWM_G2D_VSP_MES) _vsb.Get(VSNo).CreatePacket(3);
					gousp.SetParams(0,title,0);
					gousp.SetAffin(((Host.Dx(MainView.SCREEN_W)) - VecWork[1].X)/2.0f,posy+Host.Dis(20), Host.Dis(0.70f), Host.Dis(0.70f));
					gousp.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
					gousp.SetClipArea(x,y,w,h);

				// corner round
					vsp_sprite2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
					vsp_sprite2.SetParams(4, 194);
					vsp_sprite2.SetClipArea(x,y,w,h);
					vsp_sprite2.SetAffin(Host.Dx(posx),posy+Host.Dis(20+10+10+20) , Host.Dis(1+0), (VecWork[0].Y+Host.Dis(numh*1.25f+80))/16.0f);
					vsp_sprite2.SetFlags(2);
					vsp_sprite2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
					vsp_sprite2.SetParams(4, 195);
					vsp_sprite2.SetClipArea(x,y,w,h);
					vsp_sprite2.SetAffin(Host.Dx(posx),posy  +Host.Dis(108)+VecWork[0].Y+Host.Dis(numh*1.25f), Host.Dis(1+0), Host.Dis(1+0));
					vsp_sprite2.SetFlags(2);

				// hint image
					if(sp != null) {
						DWM_G2D_VSP_SPRITE vsp_sprite;
						vsp_sprite = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
						vsp_sprite.SetParams(5, spno);
						vsp_sprite.SetClipArea(x,y,w,h);
						vsp_sprite.SetAffin(Host.Dx(posx+17), posy+Host.Dis(20+10+10+20) , Host.Dis(1+0.25f), Host.Dis(1+0.25f));
					}
					// content text
					gousp = (DWM_G2D_VSP_MES) _vsb.Get(VSNo).CreatePacket(3);
					gousp.SetParams(0,cont,0,(int)Host.Dis(323), 0);
					gousp.SetAffin(Host.Dx(posx+16), posy+Host.Dis(20+10+10+20+12) + Host.Dis(numh*1.25f), Host.Dis(0.45f), Host.Dis(0.45f));
					gousp.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
					gousp.SetClipArea(x,y,w,h);
				// buttons ***************************************************************************************>>>
					if(CommonButton(_vsb, VSNo, 4, 191, _base.Dx(posx+108), posy+Host.Dis(82) + VecWork[0].Y+Host.Dis(numh*1.25f) , "ＯＫ", 0.70f, btnflag) == true) {
						// The tutorial trigger fires only when the popup was dismissed outside
						// setting mode.
						pushflag = true;
						if(_settingmode == false)
							Host.TriggerForTutorial(0, cp.No);
				}
				break;
		}

		// Any button press plays sound 34 and dequeues the popup. True is returned only when that
		// emptied the queue, so the caller keeps getting false while more popups wait.
		if(pushflag == true) {

			Host.GetViewCls().playSound(34);

			RemoveCurrentPopup();
			if(Count == 0) {
				return true;
		}
		}

		return false;
	}
	
	/**
	 * Draws a sprite button from bank _spbno, sprite _spb, at (_x, _y) with a centred label, and
	 * returns true on the frame a tap is released inside it. The tap state lives in the current
	 * popup's KeyReleaseFlag, so it is shared by all buttons of that popup.
	 */
	public boolean CommonButton(DWM_G2D_VSB _vsb, int _vsno, int _spbno, int _spb, float _x, float _y, String _title, float _messcl, boolean _btnflag) {
		DWM_GRAPHICS hg = Host.GetViewCls().GetGraphics();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		DWM_INPUT input = Host.GetViewCls().GetInputClass();
		boolean pushed = false;

		DWM_G2D_VSP_SPRITE vsp_sprite;
		vsp_sprite = (DWM_G2D_VSP_SPRITE) _vsb.Get(_vsno).CreatePacket(1);
		vsp_sprite.SetParams(_spbno, _spb);
		DWM_G2D_SP sp = sps.Get(_spbno).Get(_spb);
		RectWork[0].X = _x;
		RectWork[0].Y = _y;
		// The hit rect is the sprite's texel size from its UV range, scaled by Dis to match the
		// 1:1 draw below.
		RectWork[0].W = Host.Dis( sp.GetEndUV().X - sp.GetStartUV().X + 1 );
		RectWork[0].H = Host.Dis( sp.GetEndUV().Y - sp.GetStartUV().Y + 1 );
		PopupParam cp = GetCurrentPopup();

		// KeyReleaseFlag steps 0 to 1 on the first untouched frame, 1 to 2 on a touch inside the
		// button, and a release inside while at 2 counts as a push. A touch already held when the
		// popup appeared therefore cannot press a button.
		if(_btnflag == true) {
			if((input.GetStat() & 1) != 0) {
				if(RectWork[0].CheckHit(input.GetX(), input.GetY()) == true) {
					vsp_sprite.SetBaseColor(0.7f, 0.7f, 0.7f, 1.0f);
					// The button is drawn darker at 0.7 while a touch is inside it.
					if(cp.KeyReleaseFlag == 1) {
						cp.KeyReleaseFlag = 2;
					}
				}
			} else {
				if(cp.KeyReleaseFlag == 0) {
					cp.KeyReleaseFlag = 1;
				}

				if(RectWork[0].CheckHit(input.GetX(), input.GetY()) == true) {
					if(cp.KeyReleaseFlag == 2) {
						pushed = true;
					}
				}
			}
		}
		
		vsp_sprite.SetAffin(RectWork[0].X, RectWork[0].Y, Host.Dis(1+0), Host.Dis(1+0));
		DWM_G2D_VSP_MES vsp_messages;
		vsp_messages = (DWM_G2D_VSP_MES) _vsb.Get(_vsno).CreatePacket(3);
		vsp_messages.SetParams(0, _title, 0);
		vsp_messages.SetAffin(0, 0, Host.Dis(_messcl), Host.Dis(_messcl));
		vsp_messages.CalcStringWidth(VecWork[0]);
		// The label is centred in the button rect horizontally and, with the 24-unit term scaled
		// by the label's y scale, vertically. The copy offset by 2 is the dark shadow, and both
		// copies are clipped to the button.
		vsp_messages.SetAffin((RectWork[0].W - VecWork[0].X)/2.0f+_x+Host.Dis(2), (RectWork[0].H - VecWork[0].Y - 24.0f*vsp_messages.GetScaling().Y)/2.0f +_y+Host.Dis(2), Host.Dis(_messcl), Host.Dis(_messcl));
		vsp_messages.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
		vsp_messages.SetClipArea(RectWork[0].X, RectWork[0].Y, RectWork[0].W, RectWork[0].H);
		
		vsp_messages = (DWM_G2D_VSP_MES) _vsb.Get(_vsno).CreatePacket(3);
		vsp_messages.SetParams(0, _title, 0);
		vsp_messages.SetAffin((RectWork[0].W - VecWork[0].X)/2.0f+_x, (RectWork[0].H - VecWork[0].Y - 24.0f*vsp_messages.GetScaling().Y)/2.0f +_y, Host.Dis(_messcl), Host.Dis(_messcl));
		vsp_messages.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
		vsp_messages.SetClipArea(RectWork[0].X, RectWork[0].Y, RectWork[0].W, RectWork[0].H);

		return pushed;
	}

	/**
	 * State for one queued popup. No is the table 700 row key, FrameNo counts drawn frames, and
	 * SettingMode is MODE_NORMAL or MODE_SETTING.
	 */
	class PopupParam {
	    public int Type;
	    public int No;
	    public int FrameNo;
	    /**
	     * Tap state 0, 1 or 2 used by CommonButton. AddPopup resets it to 0.
	     */
	    public int KeyReleaseFlag;
	    public BELNONIA_ACCELPARAM AccelParam;
	    public int SettingMode;
	    public float ButtonAlpha;
	    public float SpAlpha;

	    public PopupParam() {
	    	AccelParam = new BELNONIA_ACCELPARAM();
	    }
	}	
}
