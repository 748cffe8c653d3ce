package com.gardebex.android.muracity;

import DWM.DWM_INPUT;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;

import BELNONIA.BELNONIA_ACCELPARAM;

/**
 * Draws one frame of the modal sub-dialogs shown over the game screen. The dialog type, its fixed
 * parameters and the frame count come from the fields below.
 */
public class SectionGameDialog {

	private SectionGame H;
	protected int SubDialogType;			//開いているダイアログの種類
	protected boolean SubDialogMode;		//サブダイアログモード中　か否か
	protected int[] SubDialogParam;		//サブダイアログ開くときのパラメータ(固定)
	protected boolean SubDialogFirstFlag;	//サブダイアログ最初フレームフラグ
	protected int SubDialogFrameNo;		//サブダイアログフレーム番号
	/**
	 * These are per-icon scale curves for the level-up dialog. There is one per icon, and each is
	 * advanced once per frame while its icon is shown.
	 */
	protected BELNONIA_ACCELPARAM[] SubDialogAccelParams;	//足並みずらして

	/**
	 * Element 0 receives the measured string width, so the array needs at least one entry.
	 */
	protected DWM_GPOS2[] VecWork;			//汎用のテンポラリ領域

	// Draws the sub-dialog for SubDialogType and returns the code of the chosen button (0 while none is chosen)
	public int DialogSub_FrameFunction(DWM_G2D_VSB _vsb)
	{
		DWM_INPUT input = H.GetViewCls().GetInputClass();
		int ret = 0;
		boolean graytype = false;

		int w = H.GetScreenW();
		int h = H.GetScreenH();
		int cx = 0;
		int cy = 0;
		int cw = w;
		int ch = h;
		// The clip area excludes the status bar at the top and the main menu bar at the bottom.
		// Every packet below is clipped to it.
		cy = (int)H.Dis(SectionGame.STATUSBAR_H);
		ch -= (int)H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H);

		// This centres a 355-unit-wide panel horizontally. For example, a 480-unit screen gives x
		// = 62.
		int x = (int)((MainView.SCREEN_W-355.0f)/2.0f);
		float csz = 0.0f;
		String title = "";
		int y = 0;
		switch(SubDialogType)
		{
		case 4:
			title = "新規建築";
			csz = 324;
			break;
		case 5:
			title = "改築";
			csz = 280;
			break;
		case 6:
			title = "撤去";
			csz = 112;
			break;
		case 7:
			title = "建物情報";
			csz = 324;
			break;
		case 8:
			// Type 8 sizes its panel from the target plot. An empty plot (kind -1) gets the
			// shorter panel. No target at all leaves the title empty and csz 0, so no frame is
			// drawn.
			if(H.MoveTargetPlaceNo != -1)
			{
				title = "移転";
				if(H.GetGameControl().GetBuilding(H.MoveTargetPlaceNo).GetKind() == -1)
				{
					csz = 160;
				}
				else
				{
					csz = 188;
				}
			}
			else
			{
				csz = 0;
			}
			break;
		case 9:
			title = "投資";
			csz = 400;
			break;
		case 15:
			title = "村へ投資";
			csz = 188;
			break;
		case 16:
			title = "勇者の修行";
			csz = 188;
			break;
		case 17:
			title = "勇者レベルアップ";
			csz = 190;
			graytype = true;
			break;
		case 18:
			title = H.GetTableControl().GetStrings(SubDialogParam[0],SubDialogParam[1],SubDialogParam[4]);
			csz = 200;
			break;
		case 19:
			title = "建物情報";
			csz = 238;
			break;
		case 20:	//建築先決め
			csz = 0;
			break;
		case 21:	//勇者復活
			title = "勇者の復活";
			csz = 188;
			break;
		case 22:	//船を開発
			title = "船を開発";
			csz = 188;
			break;
		case 23:	//気球を開発
			title = "気球を開発";
			csz = 188;
			break;
		case 24:	//ボスを討伐
			title = "ボスを討伐";
			csz = 188;
			break;
		case 25:	//闘技場
			title = "闘技場";
			csz = 188;
			break;
		case 26:	//カジノ賭博
			title = "カジノ賭博結果";
			csz = 188;
			break;
		case 27:	//宝くじ結果発表
			title = "宝くじ結果発表";
			csz = 188;
			break;
		case 28:	//満期定期預金の払戻
			title = "満期定期預金の払戻";
			csz = 188;
			break;
		case 29:	//定期預金の解約
			title = "定期預金の解約";
			csz = 188;
			break;
		case 30:	//カジノ賭博
			title = "カジノ賭博";
			csz = 188;
			break;
		case 31:	//宝くじ購入
			title = "宝くじ購入";
			csz = 212;
			break;
		case 32:	//定期預金加入
			title = "定期預金加入";
			csz = 188;
			break;
		case 33:	//スロットへセーブ
			title = "スロットへセーブ";
			csz = 112;
			break;
		case 34:	//スロットからロード
			title = "スロットからロード";
			csz = 112;
			break;
		case 35:	//ゲーム内容リセット
			title = "ゲーム内容リセット";
			csz = 112;
			break;
		case 36:	//ゲーム終了
			title = "ゲーム終了";
			csz = 112;
			break;
		case 37:	//闘技場対戦結果
			title = "闘技場 対戦結果";
			csz = 188;
			break;
		case 38:	//施設レベルアップ
			title = "拡張工事";
			csz = 240;
			break;
		case 39:	//工事短縮
			title = "工事短縮";
			csz = 160;
			break;
		}
		// A csz of 0 means no panel frame is drawn, and content starts 16 units below the status
		// bar. This covers type 20, type 8 with no target chosen, and any type not listed above. A
		// type with no body case below draws nothing further and returns 0.
		if(csz!=0)
		{
			if(!graytype)
			{
				// The panel is 60 header units, csz body units and a 60-unit footer, and it is
				// centred vertically in the clip area. For csz 324 that is 444 units. If it does
				// not fit, it is pinned 16 units below the status bar and the bottom is clipped.
				if(H.Dis(60+csz+60)<ch)
				{
					y = (int)H.Dis(SectionGame.STATUSBAR_H) + (int)((ch-H.Dis(60+csz+60))/2.0f);
				}
				else
				{
					y = (int)H.Dis(SectionGame.STATUSBAR_H+16);
				}

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,193);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dx(x),y,H.Dis(1),H.Dis(1));
				vsp.SetFlags(2);

				DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp1.SetParams(4,194);
				vsp1.SetClipArea(cx,cy,cw,ch);
				// The middle piece is stretched vertically by csz/16. For csz 324 the y scale is
				// 20.25, and for csz 112 it is 7.
				vsp1.SetAffin(H.Dx(x),y+H.Dis(60),H.Dis(1),H.Dis(1.0f*csz/16.0f));
				vsp1.SetFlags(2);

				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,title,0);
				vms.SetAffin(0.0f,0.0f,H.Dis(0.9f),H.Dis(0.9f));
				// The scale is set at the origin first so CalcStringWidth measures at the final
				// 0.9 scale. The width then centres the title across the full screen width.
				vms.CalcStringWidth(VecWork[0]);
				// The title is drawn twice. A dark translucent copy is offset by 2 units right and
				// down, and then the white copy goes at the true position.
				vms.SetAffin((H.Dx(MainView.SCREEN_W)-VecWork[0].X)/2.0f + H.Dis(2), y+H.Dis(14) + H.Dis(2),H.Dis(0.9f),H.Dis(0.9f));
				vms.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
				vms.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms1.SetParams(0,title,0);
				vms1.SetAffin((H.Dx(MainView.SCREEN_W)-VecWork[0].X)/2.0f,y+H.Dis(14),H.Dis(0.9f),H.Dis(0.9f));
				vms1.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
				vms1.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,194);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dx(x),y+H.Dis(60),H.Dis(1),H.Dis(1.0f*csz/16.0f));
				vsp2.SetFlags(2);

				DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp3.SetParams(4,195);
				vsp3.SetClipArea(cx,cy,cw,ch);
				vsp3.SetAffin(H.Dx(x),y+H.Dis(60+csz),H.Dis(1),H.Dis(1));
				vsp3.SetFlags(2);

				// From here on y points at the top of the body: 60 units below the panel top plus
				// a 6-unit margin.
				y = (int)(y + H.Dis(6+60));
			}
			else
			{
				// The level-up panel (graytype) has a 128-unit header in place of 60. It is
				// centred the same way, using 128+csz+60; for csz 190 that is 378 units.
				if(H.Dis(128+csz+60)<ch)
				{
					y = (int)H.Dis(SectionGame.STATUSBAR_H) + (int)((ch-H.Dis(128+csz+60))/2.0f);
				}
				else
				{
					y = (int)H.Dis(SectionGame.STATUSBAR_H+16);
				}

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,185);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dx(x),y+H.Dis(32),H.Dis(1),H.Dis(1));
				vsp.SetFlags(2);

				DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
				vfl.SetParams(H.Dx(x),y+H.Dis(32),H.Dis(356),H.Dis(96));
				vsp.SetClipArea(cx,cy,cw,ch);
				vfl.SetBaseColor(239.0f/255.0f,218.0f/255.0f,163.0f/255.0f,1.0f);
	
				DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp1.SetParams(4,187);
				vsp1.SetClipArea(cx,cy,cw,ch);
				vsp1.SetAffin(H.Dx(x+13),y+H.Dis(128),H.Dis(1),H.Dis(1));
				vsp1.SetFlags(2);

				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,title,0);
				vms.SetAffin(0.0f,0.0f,H.Dis(0.7f),H.Dis(0.7f));
				vms.CalcStringWidth(VecWork[0]);
				vms.SetAffin((H.Dx(MainView.SCREEN_W)-VecWork[0].X)/2.0f,y+H.Dis(72),H.Dis(0.7f),H.Dis(0.7f));
				vms.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
				vms.SetClipArea(cx,cy,cw,ch);


				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,194);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dx(x),y+H.Dis(128),H.Dis(1),H.Dis(1.0f*csz/16.0f));
				vsp2.SetFlags(2);

				DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp3.SetParams(4,195);
				vsp3.SetClipArea(cx,cy,cw,ch);
				vsp3.SetAffin(H.Dx(x),y+H.Dis(128+csz),H.Dis(1),H.Dis(1));
				vsp3.SetFlags(2);

				// For graytype the body starts right at the 128-unit header boundary, with no
				// extra margin.
				y += H.Dis(128);
			}
		}
		else
		{
			y = (int)H.Dis(SectionGame.STATUSBAR_H+16);
		}

		switch(SubDialogType)
		{
		case 4:	//新規建築
			{
				float bbx;
				int gold;
				int income;
				int pcount;
				String tgname,bname,gld,timestr;
				
				tgname = H.GetTableControl().GetStrings(100,SubDialogParam[0],0);
				// Rows of table 101 are grouped eight per building kind, indexed kind*8+level. New
				// construction reads the level-0 row of kind SubDialogParam[0]. Column 1 is the
				// base cost, 4 the sales price and 6 the capacity.
				gold = H.GetTableControl().GetIntValue(101,SubDialogParam[0]*8,1);
				float per = H.GetGameControl().GetBuildPricePer();
				// The build price factor is applied and the result truncated toward zero. For
				// example, 999 * 0.75 = 749.25 shows as 749G.
				gold = (int)(gold*per);
				income = H.GetTableControl().GetIntValue(101,SubDialogParam[0]*8,4);
				pcount = H.GetTableControl().GetIntValue(101,SubDialogParam[0]*8,6);
				H.GetTableControl().GetIntValue(101,SubDialogParam[0]*8+H.GetGameControl().GetMapLevel(),7);
				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,tgname,0.7f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(12));

				bbx = H.Dx(x+32);
				bname = "売上単価";
				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,bname,0);
				// Each row label is drawn twice: a white copy offset by 2 units, then a dark copy
				// at the row origin.
				vms.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms.SetBaseColor(1,1,1,1);
				vms.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms1.SetParams(0,bname,0);
				vms1.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms1.SetBaseColor(0,0,0,0.8f);
				vms1.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,184);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				gld = String.valueOf(income) +"G";
				DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms2.SetParams(0,gld,0);
				vms2.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				// VecWork[0] is scratch that every width measurement overwrites. It must be read
				// right after its own CalcStringWidth call.
				vms2.CalcStringWidth(VecWork[0]);
				// Values are centred in a 182-unit box starting 102 units right of the label. For
				// example, a 60-unit-wide string starts at 102 + (182-60)/2 = 163 units.
				vms2.SetAffin(H.Dis(102)+ bbx + (H.Dis(182)-VecWork[0].X)/2.0f ,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms2.SetBaseColor(0,0,0,1);
				vms2.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				bbx = H.Dx(x+32);
				bname = "収容人数";
				DWM_G2D_VSP_MES vms3 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms3.SetParams(0,bname,0);
				vms3.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms3.SetBaseColor(1,1,1,1);
				vms3.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms4 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms4.SetParams(0,bname,0);
				vms4.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms4.SetBaseColor(0,0,0,0.8f);
				vms4.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp1.SetParams(4,184);
				vsp1.SetClipArea(cx,cy,cw,ch);
				vsp1.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				if(pcount==0)
				{
					DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
					vms5.SetParams(0,"-",0);
					vms5.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
					vms5.CalcStringWidth(VecWork[0]);
					vms5.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
					vms5.SetBaseColor(0,0,0,1);
					vms5.SetClipArea(cx,cy,cw,ch);
				}
				else
				{
					DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
					vms5.SetParams(0,String.valueOf(pcount)+"人",0);
					vms5.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
					vms5.CalcStringWidth(VecWork[0]);
					vms5.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
					vms5.SetBaseColor(0,0,0,1);
					vms5.SetClipArea(cx,cy,cw,ch);
				}
				y = (int)(y + H.Dis(40));
				
				bbx = H.Dx(x+32);
				bname = "費用";
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				bbx = H.Dx(x+32);
				bname = "工事時間";
				DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms9.SetParams(0,bname,0);
				vms9.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms9.SetBaseColor(1,1,1,1);
				vms9.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms10 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms10.SetParams(0,bname,0);
				vms10.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms10.SetBaseColor(0,0,0,0.8f);
				vms10.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp3.SetParams(4,184);
				vsp3.SetClipArea(cx,cy,cw,ch);
				vsp3.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				timestr = GameBuilding.CalcConstrunctionTime(H.GetTableControl(),SubDialogParam[0],0);
				DWM_G2D_VSP_MES vms11 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms11.SetParams(0,timestr,0);
				vms11.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms11.CalcStringWidth(VecWork[0]);
				vms11.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms11.SetBaseColor(0,0,0,0.8f);
				vms11.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));


				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"本当に建築しますか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 1;
					H.GetViewCls().playSound(21);
				}
				// Both buttons are checked in the same frame. If both report a press, the later
				// check wins, so ret ends as 2.
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 5:	//改築
			{
				GameBuilding bld;
				int pgold;
				int gold;
				int pcount;
				int npcount;
				String bname,gld;
				float bbx;

				bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());

				y = (int)(y + H.Dis(8));

				// The current level's row and the next level's row (level+1) of the same kind are
				// read, so the dialog can show a before ⇒ after pair.
				pgold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),4);
				gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel()+1,4);

				bbx = H.Dx(x+32);
				bname = "売上単価";
				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,bname,0);
				vms.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms.SetBaseColor(1,1,1,1);
				vms.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms1.SetParams(0,bname,0);
				vms1.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms1.SetBaseColor(0,0,0,0.8f);
				vms1.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,184);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				// A current sales price of 0 shows a plain "0G" and not an arrow pair.
				if(pgold!=0)
				{
					gld = String.valueOf(pgold) + "G⇒" + String.valueOf(gold) + "G";
				}
				else
				{
					gld = "0G";
				}
				
				DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms2.SetParams(0,gld,0);
				vms2.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms2.CalcStringWidth(VecWork[0]);
				vms2.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f ,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms2.SetBaseColor(0,0,0,1);
				vms2.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				bbx = H.Dx(x+32);
				pcount = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),6);
				npcount = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel()+1,6);
				bname = "収容人数";
				DWM_G2D_VSP_MES vms3 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms3.SetParams(0,bname,0);
				vms3.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms3.SetBaseColor(1,1,1,1);
				vms3.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms4 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms4.SetParams(0,bname,0);
				vms4.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms4.SetBaseColor(0,0,0,0.8f);
				vms4.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp1.SetParams(4,184);
				vsp1.SetClipArea(cx,cy,cw,ch);
				vsp1.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				// A capacity of 0 shows "-", and then the next level's capacity is not shown
				// either.
				if(pcount==0)
				{
					DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
					vms5.SetParams(0,"-",0);
					vms5.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
					vms5.CalcStringWidth(VecWork[0]);
					vms5.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
					vms5.SetBaseColor(0,0,0,1);
					vms5.SetClipArea(cx,cy,cw,ch);
				}
				else
				{
					DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
					vms5.SetParams(0,String.valueOf(pcount)+"人 ⇒ " + String.valueOf(npcount)+"人",0);
					vms5.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
					vms5.CalcStringWidth(VecWork[0]);
					vms5.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
					vms5.SetBaseColor(0,0,0,1);
					vms5.SetClipArea(cx,cy,cw,ch);
				}
				y = (int)(y + H.Dis(40));
								
				bbx = H.Dx(x+32);
				float per = H.GetGameControl().GetBuildPricePer();
				gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel()+1,1);
				gold = (int)(gold*per);
				bname = "費用";
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				bbx = H.Dx(x+32);
				bname = "工事時間";
				DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms9.SetParams(0,bname,0);
				vms9.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms9.SetBaseColor(1,1,1,1);
				vms9.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms10 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms10.SetParams(0,bname,0);
				vms10.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms10.SetBaseColor(0,0,0,0.8f);
				vms10.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp3.SetParams(4,184);
				vsp3.SetClipArea(cx,cy,cw,ch);
				vsp3.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				String timestr = GameBuilding.CalcConstrunctionTime(H.GetTableControl(),bld.GetKind(),bld.GetLevel()+1);
				DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms5.SetParams(0,timestr,0);
				vms5.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms5.CalcStringWidth(VecWork[0]);
				vms5.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms5.SetBaseColor(0,0,0,0.8f);
				vms5.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));


				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"本当に改築しますか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 1;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 6:	//撤去
			y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"本当に施設を撤去しますか？\n※元に戻す事は出来ません",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
			y = (int)(y + H.Dis(16));

			if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
			{
				ret = 1;
				H.GetViewCls().playSound(21);
			}
			if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
			{
				ret = 2;
				H.GetViewCls().playSound(14);
			}
			break;
		case 7:	//建物情報
			{
				int i;
				GameBuilding bld;
				float bbx;
				int income;
				int cpower;
				String tgname,bname,gld,mes;

				bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
				income = bld.GetIncome();
				cpower = bld.GetCPower();
				tgname = bld.GetName();
				mes = H.GetTableControl().GetStrings(100,bld.GetKind(),7);

				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,tgname,0.7f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(12));

				
				bbx = H.Dx(x+32);
				bname = "集客力";
				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,bname,0);
				vms.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms.SetBaseColor(1,1,1,1);
				vms.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms1.SetParams(0,bname,0);
				vms1.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms1.SetBaseColor(0,0,0,0.8f);
				vms1.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,184);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				// A power of 0 draws no star slots at all. Otherwise five slots are drawn 28 units
				// apart, filled for i < cpower. For example, cpower 3 gives three filled and two
				// empty; values above 5 fill all five.
				if(cpower!=0)
				{
					for(i=0;i<5;i++)
					{
						DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
						if(cpower>i)
						{
							vsp1.SetParams(4,177);
						}
						else
						{
							vsp1.SetParams(4,176);
						}
						
						vsp1.SetAffin(H.Dis(128+28*i)+bbx,y+H.Dis(8),H.Dis(1),H.Dis(1));
						vsp1.SetClipArea(cx,cy,cw,ch);
						
					}
				}
			
				y = (int)(y + H.Dis(40));

				
				bbx = H.Dx(x+32);
				bname = "売上単価";
				DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms2.SetParams(0,bname,0);
				vms2.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms2.SetBaseColor(1,1,1,1);
				vms2.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms3 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms3.SetParams(0,bname,0);
				vms3.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms3.SetBaseColor(0,0,0,0.8f);
				vms3.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				gld = String.valueOf(income) +"G";
				DWM_G2D_VSP_MES vms4 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms4.SetParams(0,gld,0);
				vms4.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms4.CalcStringWidth(VecWork[0]);
				vms4.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms4.SetBaseColor(0,0,0,1);
				vms4.SetClipArea(cx,cy,cw,ch);

				y = (int)(y + H.Dis(48));
				
				DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				// Long description text is wrapped into a 300-unit-wide box. 120 units are
				// reserved below it whatever its length.
				vms5.SetParams(0,mes,0,(int)H.Dis(300),(int)H.Dis(32));
				vms5.SetAffin(H.Dx(x+32),y,H.Dis(0.5f),H.Dis(0.5f));
				vms5.SetBaseColor(51.0f/255.0f,34.0f/255.0f,12.0f/255.0f,1);
				vms5.SetClipArea(cx,cy,cw,ch);

				y = (int)(y + H.Dis(120));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+112),y,"閉じる",0.7f))
				{
					ret = 3;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 8:	//移転
			{
				GameBuilding bld;
				GameBuilding tobld;
				float bbx;
				float per;
				int gold;
				int togold;
				String bname,gld,dlgmes;
				
				// While move mode is on, only the instruction text is drawn, full-width along the
				// top. Once it ends with no target, the dialog closes itself and returns 0 rather
				// than a button code.
				if(!H.BuildingMoveMode)
				{
			
					if(H.MoveTargetPlaceNo == -1)
					{
						//移転先が選ばれていない
						SubDialogMode = false;
						H.PressFlag = 0;
					}
					else
					{
					
						bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
						tobld = null;
						if(H.MoveTargetPlaceNo != -1){
							tobld = H.GetGameControl().GetBuilding(H.MoveTargetPlaceNo);
						}
						y = (int)(y + H.Dis(8));

						// tobld is set here, because a target of -1 was handled in the branch
						// above. An empty target charges only the moving building's move cost from
						// table 101, column 2.
						if(tobld.GetKind()==-1)
						{
							bbx = H.Dx(x+32);
							per = H.GetGameControl().GetBuildPricePer();
							gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),2);
							gold = (int)(gold*per);
							bname = "費用";
							DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
							vms6.SetParams(0,bname,0);
							vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
							vms6.SetBaseColor(1,1,1,1);
							vms6.SetClipArea(cx,cy,cw,ch);

							DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
							vms7.SetParams(0,bname,0);
							vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
							vms7.SetBaseColor(0,0,0,0.8f);
							vms7.SetClipArea(cx,cy,cw,ch);

							DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
							vsp2.SetParams(4,184);
							vsp2.SetClipArea(cx,cy,cw,ch);
							vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

							gld = String.valueOf(gold) +"G";
							DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
							vms8.SetParams(0,gld,0);
							vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
							vms8.CalcStringWidth(VecWork[0]);
							vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
							vms8.SetBaseColor(0,0,0,1);
							vms8.SetClipArea(cx,cy,cw,ch);
							y = (int)(y + H.Dis(40));


							y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
							y = (int)(y + H.Dis(8));
							y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"本当に移転しますか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
							y = (int)(y + H.Dis(16));

							if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
							{
								ret = 1;
								H.GetViewCls().playSound(21);
							}
							if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
							{
								ret = 2;
								H.GetViewCls().playSound(14);
							}
						}
						else
						{
					
							float mes_r = 0.0f;
							float mes_g = 0.0f;
							float mes_b = 0.0f;

							bbx = H.Dx(x+32);
							per = H.GetGameControl().GetBuildPricePer();
							gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),2);
							togold = H.GetTableControl().GetIntValue(101,tobld.GetKind()*8+tobld.GetLevel(),2);
							// When the target plot is occupied, the two move costs are summed
							// first and then scaled once. For example, (1000+500)*0.8 = 1200, and
							// the cast truncates, so 1499*0.8 = 1199.2 gives 1199.
							gold += togold;
							gold = (int)(gold*per);
							bname = "費用";
							DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
							vms6.SetParams(0,bname,0);
							vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
							vms6.SetBaseColor(1,1,1,1);
							vms6.SetClipArea(cx,cy,cw,ch);

							DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
							vms7.SetParams(0,bname,0);
							vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
							vms7.SetBaseColor(0,0,0,0.8f);
							vms7.SetClipArea(cx,cy,cw,ch);

							DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
							vsp2.SetParams(4,184);
							vsp2.SetClipArea(cx,cy,cw,ch);
							vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

							gld = String.valueOf(gold) +"G";
							DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
							vms8.SetParams(0,gld,0);
							vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
							vms8.CalcStringWidth(VecWork[0]);
							vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
							// When the total is above the current gold, the cost is shown red and
							// the message is switched. Only a single centred back button is
							// offered then, so only 2 can come back.
							if(gold>H.GetGameControl().GetGold())
							{
								vms8.SetBaseColor(1,0,0,1);
								dlgmes = "移転先の移転費用が上乗せさ\nれるためお金が足りません。";
								mes_r = 1;
							}
							else
							{
								vms8.SetBaseColor(0,0,0,1);
								dlgmes = "移転先の移転費用が上乗せさ\nれます。移転しますか？";
							}
							vms8.SetClipArea(cx,cy,cw,ch);
							
							y = (int)(y + H.Dis(40));
							y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
							y = (int)(y + H.Dis(8));
							y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,dlgmes,0.6f,mes_r,mes_g,mes_b,1,1,1,1,0.7f,true,H.Dis(288)));
							y = (int)(y + H.Dis(16));

							if(gold>H.GetGameControl().GetGold())
							{
								if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+108),y,"もどる",0.7f))
								{
									ret = 2;
									H.GetViewCls().playSound(14);
								}
							}
							else
							{
								if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
								{
									ret = 1;
									H.GetViewCls().playSound(21);
								}
								if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
								{
									ret = 2;
									H.GetViewCls().playSound(14);
								}
							}
									
						}
					}
				}
				else
				{
					// The move prompt is white with a black outline colour and spans the whole
					// screen width, not the panel.
					DrawCommonText(_vsb,7,H.Dx(10),y+H.Dis(8),cx,cy,cw,ch,"移転先の土地を選択してください\n(選択後もう１回タップして下さい)",0.6f,1,1,1,1,0,0,0,0.7f,true,H.Dis(MainView.SCREEN_W));		

				}
			}
			break;
		case 15:	//村へ投資
			{
				String bname,gld;
				float bbx;
				int gold;

				y = (int)(y + H.Dis(8));

				bbx = H.Dx(x+32);
				gold = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),1);
				bname = "費用";
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"村の開発に投資します。\n本当によろしいですか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 4;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 16:	//勇者の修行
			{
				String bname,gld;
				float bbx;
				int gold;

				y = (int)(y + H.Dis(8));

				bbx = H.Dx(x+32);
				gold = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),2);
				bname = "費用";
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));

				float sr = 0;
				float sg = 0;
				float sb = 0;

				String mm = "勇者に修行させます。\n本当によろしいですか？";
				// Training gives no experience when the player level is the last of a block of
				// four and the map level equals level/4. For example, at level 7, 7%4=3 and 7/4=1,
				// so on map level 1 the warning text is shown in an orange tint.
				if(((H.GetGameControl().GetPlayerLevel()%4)==3)&&(H.GetGameControl().GetMapLevel()==(H.GetGameControl().GetPlayerLevel()/4)))
				{
					mm ="経験値はもらえません。\n本当によろしいですか？";
					sr = 0.8f;
					sg = 0.3f;
				}

				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch
				,mm,0.6f,sr,sg,sb,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 5;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 17:	//勇者レベルアップ
			{
				float bbx = H.Dx(x+32);
				// These are the x offsets of the eight level-up icons, in panel units. The loop
				// below shifts each one left by 20, so icon 0 sits at bbx+1.
				float[] xtmp = new float[] {21,65,111,157,201,245,289,323};

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,235);
				vsp.SetClipArea(cx,cy,cw,ch);
				// The level-up banner is placed at half the screen width and 156 units above y,
				// inside the 128-unit header.
				vsp.SetAffin(w/2,y-H.Dis(156),H.Dis(1),H.Dis(1));
				

				int i;
				int inh;
				String mes;
				int cnt = xtmp.length;
				for(i=0;i<cnt;i++)
				{
					// Icon i first appears on frame 3*i. For example, icon 0 shows at frame 0,
					// icon 3 at frame 9 and the last icon (i=7) at frame 21. The icons slide in
					// one after another.
					if(SubDialogFrameNo>=i*3)
					{
						// GetNextParam is called only for icons already showing, so each icon's
						// scale curve starts on the frame that icon appears. SubDialogAccelParams
						// needs one entry per xtmp value, at least 8.
						float per = SubDialogAccelParams[i].GetNextParam();
						DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
						vsp1.SetParams(4,227+i);
						vsp1.SetClipArea(cx,cy,cw,ch);
						vsp1.SetAffin(H.Dis(xtmp[i]-20)+bbx,y-H.Dis(96),H.Dis(1*per),H.Dis(1*per));
					}
				}
				inh=y;
				for(i=0;i<4;i++)
				{
					mes = H.GetTableControl().GetStrings(10,H.GetGameControl().GetPlayerLevel(),4+i);
					// Table 10 cells holding "-" or an empty string are skipped, and the next
					// message takes their row. The lines stay packed together, 24 units apart.
					if((!mes.equals("-"))&&(!mes.equals("")))
					{
						DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
						vms.SetParams(0,mes,0,(int)H.Dis(316),0,(int)H.Dis(20));
						vms.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
						vms.CalcStringWidth(VecWork[0]);
						vms.SetAffin(x+H.Dis(52),inh,H.Dis(0.5f),H.Dis(0.5f));
						vms.SetBaseColor(0,0,0,1);
						vms.SetClipArea(cx,cy,cw,ch);

						// Each visible message line moves the next one down 24 units.
						inh += H.Dis(24);
					}
				}

				// The fixed 134-unit step does not depend on how many message lines were drawn.
				y = (int)(y + H.Dis(134));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(4));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+108),y,"ＯＫ",0.7f))
				{
					ret = 6;
					H.GetViewCls().playSound(21);
				}
			}
			break;
		case 18:	//パラメータ購入
			{
				String pname = "";
				// Only table ids 300 to 303 get a label. Any other id leaves the label empty but
				// still reads the price and value.
				switch(SubDialogParam[0])
				{
				case 300:
					pname = "攻撃力";
					break;
				case 301:
					pname = "防御力";
					break;
				case 302:
					pname = "魔法力";
					break;
				case 303:
					pname = "魔耐力";
					break;
				}
				String gld,bname;
				float bbx;
				int gold;
				int param;

				// The caller supplies the table coordinates: [0] table, [1] row, [2] price column,
				// [3] value column. The title above also uses [4] as its column.
				gold = H.GetTableControl().GetIntValue(SubDialogParam[0],SubDialogParam[1],SubDialogParam[2]);
				param = H.GetTableControl().GetIntValue(SubDialogParam[0],SubDialogParam[1],SubDialogParam[3]);

				y = (int)(y + H.Dis(8));

				bbx = H.Dx(x+32);

				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,pname,0);
				vms.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms.SetBaseColor(1,1,1,1);
				vms.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms1.SetParams(0,pname,0);
				vms1.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms1.SetBaseColor(0,0,0,0.8f);
				vms1.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,184);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				String pp = String.valueOf(param);
				DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms2.SetParams(0,pp,0);
				vms2.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms2.CalcStringWidth(VecWork[0]);
				vms2.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms2.SetBaseColor(0,0,0,1);
				vms2.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				bbx = H.Dx(x+32);
				bname = "価格";
				DWM_G2D_VSP_MES vms3 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms3.SetParams(0,bname,0);
				vms3.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms3.SetBaseColor(1,1,1,1);
				vms3.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms4 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms4.SetParams(0,bname,0);
				vms4.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms4.SetBaseColor(0,0,0,0.8f);
				vms4.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp1.SetParams(4,184);
				vsp1.SetClipArea(cx,cy,cw,ch);
				vsp1.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms5.SetParams(0,gld,0);
				vms5.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms5.CalcStringWidth(VecWork[0]);
				vms5.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms5.SetBaseColor(0,0,0,1);
				vms5.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"購入しますか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 1;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 19:	//建物情報
			{
				String tgname,mes;

				tgname = H.GetTableControl().GetStrings(100,SubDialogParam[0],0);
				mes = H.GetTableControl().GetStrings(100,SubDialogParam[0],7);

				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,tgname,0.7f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(8));

				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,mes,0,(int)H.Dis(300),(int)H.Dis(32));
				vms.SetAffin(H.Dx(x+32),y,H.Dis(0.5f),H.Dis(0.5f));
				vms.SetBaseColor(51.0f/255.0f,34.0f/255.0f,12.0f/255.0f,1);
				vms.SetClipArea(cx,cy,cw,ch);

				y = (int)(y + H.Dis(120));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));

				y = (int)(y + H.Dis(8));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+112),y,"閉じる",0.7f))
				{
					ret = 3;
					H.GetViewCls().playSound(14);
				}

			}
			break;

		case 20:	//建築先決め
			{
				// Type 20 draws no buttons. When move mode ends, it closes itself and answers in
				// that same frame: 1 if a plot was picked, 2 if not.
				if(!H.BuildingMoveMode)
				{
					SubDialogMode = false;
					H.PressFlag = 0;
					if(H.MoveTargetPlaceNo!=-1)
					{
						ret = 1;
						H.GetViewCls().playSound(21);
					}
					else
					{
						ret = 2;
						H.GetViewCls().playSound(14);
					}
				}
				else
				{
					
					DrawCommonText(_vsb,7,H.Dx(10),y+H.Dis(8),cx,cy,cw,ch,"建築先の土地を選択してください\n(選択後もう１回タップして下さい)",0.6f,1,1,1,1,0,0,0,0.7f,true,H.Dis(MainView.SCREEN_W));		

				}
			}
			break;
		case 21:	//復活
			{
				y = (int)(y + H.Dis(8));

				float bbx = H.Dx(x+32);
				int gold = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),3);
				String bname = "費用";
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				String gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));

				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch
				,"勇者を復活させます。\n本当によろしいですか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 8;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 22:	//船開発
		case 23:
			{
				y = (int)(y + H.Dis(8));

				String ttl;
				int gold;
				int yesret;
				if(SubDialogType==22)
				{
					ttl = "船を開発します。\n本当によろしいですか？";
					// Row 0 of table 102 is the ship cost and row 1 the balloon cost. The two
					// types share one layout and differ only in text, row and return code.
					gold = H.GetTableControl().GetIntValue(102,0,0);
					yesret=9;
				}
				else
				{
					ttl = "気球を開発します。\n本当によろしいですか？";
					gold = H.GetTableControl().GetIntValue(102,1,0);
					yesret=10;
				}

				float bbx = H.Dx(x+32);
				String bname = "費用";
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				String gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));

				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch
				,ttl,0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = yesret;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 24:	//ボス討伐
			{
				y = (int)(y + H.Dis(8));

				float bbx = H.Dx(x+32);
				int gold = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),2);
				String bname = "費用";
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				String gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));

				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch
				,"ボスの討伐に向かいます。\n本当によろしいですか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 7;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		
		case 25:	//闘技場
			{
				y = (int)(y + H.Dis(8));

				float bbx = H.Dx(x+32);
				// The arena stake is shown from SubDialogParam[6] as given, with no table lookup
				// and no price factor.
				int gold = SubDialogParam[6];
				String bname = "賭け金";
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				String gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));

				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch
				,"試合が開始されます。\nよろしいですか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 11;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 26:	//カジノ賭博結果
		case 27:	//宝くじ結果発表
		case 28:	//満期定期
		case 29:	//定期解約
		case 30:	//カジノ賭博
		case 31:	//宝くじ購入
		case 32:	//定期預金
		case 37:	//闘技場対戦結果
			{
				int gold=0;
				int yesret=0;
				String ttl="";
				String bname = "費用";
				y = (int)(y + H.Dis(8));

				switch(SubDialogType)
				{
				case 26:	//カジノ賭博結果
					bname = "収入";
					// The casino result counts as a win for any nonzero payout in
					// SubDialogParam[3]. The arena result below counts as a win only when [3] is
					// exactly 1, and pays [5].
					if(SubDialogParam[3]!=0)
					{
						ttl = "おめでとうございます！\n賭けに勝利しました！";
						gold = SubDialogParam[3];
					}
					else
					{
						ttl = "賭けに敗北しました…。\n次の挑戦をお待ちします。";
						gold = 0;
					}
					yesret=12;
					break;
				case 27:	//宝くじ結果発表
					bname = "収入";
					if(H.GetGameControl().GetTreasureLotGold()!=0)
					{
						ttl = "おめでとうございます！\n当選しました！";
						gold = H.GetGameControl().GetTreasureLotGold();
					}
					else
					{
						ttl = "宝くじはハズれました…。\n次の購入をお待ちします。";
						gold = 0;
					}
					yesret=13;
					break;
				case 28:	//満期定期
					ttl = "契約が満期となりました。\nお金を引き出しますか？";
					// A matured deposit and an early cancel read the payout with false and true
					// respectively. The cancel text states no interest is paid.
					gold = H.GetGameControl().GetPayBankGold(false);
					bname = "払戻";
					yesret=14;
					break;
				case 29:	//定期解約
					ttl = "途中解約は利息はつきません。\nよろしいですか？";
					gold = H.GetGameControl().GetPayBankGold(true);
					bname = "払戻";
					yesret=15;
					break;
				case 30:	//カジノ賭博
					// The level shown is SubDialogParam[2]/2+1. For example, 0 or 1 show Lv1 and 4
					// shows Lv3. The win rate and multiplier in the text are fixed strings, not
					// computed.
					ttl = "賭博Lv" + (SubDialogParam[2]/2+1) + "(勝率20%)に挑戦。\n勝利すれば3倍になります。";
					gold = H.GetTableControl().GetIntValue(8,SubDialogParam[2],8);
					yesret=16;
					break;
				case 31:	//宝くじ購入
					ttl = "宝くじLv" + (SubDialogParam[2]/2+1) + "(当選15%)に挑戦。\n当選すれば15倍!\n20分後に抽選結果がでます。";
					gold = H.GetTableControl().GetIntValue(8,SubDialogParam[2],4);
					yesret=17;
					break;
				case 32:	//定期預金
					ttl = "定期預金に加入します。\n35分間で1.5倍になります。";
					gold = H.GetTableControl().GetIntValue(8,SubDialogParam[2],1);
					yesret=18;
					break;
				case 37:	//闘技場対戦結果
					bname = "収入";
					if(SubDialogParam[3]==1)
					{
						ttl = "おめでとうございます！\n見事予想が的中しました！";
						gold = SubDialogParam[5];
					}
					else
					{
						ttl = "残念でした。\n再挑戦をお待ちしています。";
						gold = 0;
					}
					yesret=19;
					break;
				}

				float bbx = H.Dx(x+32);
				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(1,1,1,1);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,bname,0);
				vms7.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				String gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms8.SetParams(0,gld,0);
				vms8.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms8.CalcStringWidth(VecWork[0]);
				vms8.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms8.SetBaseColor(0,0,0,1);
				vms8.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));

				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch
				,ttl,0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));

				y = (int)(y + H.Dis(16));

				// Result notices (26, 27, 37) get a single centred button, so they can only return
				// their yesret. The purchase and deposit dialogs get yes/no.
				if((SubDialogType==26)||(SubDialogType==27)||(SubDialogType==37))
				{
					if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+107),y,"はい",0.7f))
					{
						ret = yesret;
						H.GetViewCls().playSound(21);
					}
				}
				else
				{
					if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
					{
						ret = yesret;
						H.GetViewCls().playSound(21);
					}
					if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
					{
						ret = 2;
						H.GetViewCls().playSound(14);
					}
				}
			}
			break;
		case 33:	//スロットへセーブ
		case 34:	//スロットからロード
		case 35:	//ゲーム内容リセット
		case 36:	//ゲーム終了
			{
				String mestmp="";

				switch(SubDialogType)
				{
				case 33:
					// Slot index [4] is 0-based and shown 1-based. For example, 0 shows as
					// "スロット1".
					mestmp="スロット"+(SubDialogParam[4]+1) +"にセーブします。\nよろしいですか？";
					break;
				case 34:
					mestmp="スロット"+(SubDialogParam[4]+1) +"からロードします。\nよろしいですか？";
					break;
				case 35:
					mestmp="ゲーム内容をリセットします。\nよろしいですか？";
					break;
				case 36:
					mestmp="ゲームを終了します。\nよろしいですか？";
					break;
				}
			
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,mestmp,0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 1;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			
			}
			break;
		case 38:	//施設レベルアップ
			{
				GameBuilding bld;
				int pgold;
				int gold;
				String bname,gld;
				float bbx;

				bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());

				y = (int)(y + H.Dis(8));

				// Passing -1 asks for the current sales figure; the second call gives the figure
				// at the next ex-level. When the current figure is 0, the value cell is left
				// blank, not shown as "0G".
				pgold = bld.CalcExLevelUpSales(-1);
				gold = bld.CalcExLevelUpSales(bld.GetExLevel()+1);

				bbx = H.Dx(x+32);
				bname = "売上単価";
				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,bname,0);
				vms.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms.SetBaseColor(1,1,1,1);
				vms.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms1.SetParams(0,bname,0);
				vms1.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms1.SetBaseColor(0,0,0,0.8f);
				vms1.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,184);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				if(pgold!=0)
				{
					gld = String.valueOf(pgold) + "G⇒" + String.valueOf(gold) + "G";
				
					DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
					vms2.SetParams(0,gld,0);
					vms2.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
					vms2.CalcStringWidth(VecWork[0]);
					vms2.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f ,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
					vms2.SetBaseColor(0,0,0,1);
					vms2.SetClipArea(cx,cy,cw,ch);
				}
				y = (int)(y + H.Dis(40));

				bbx = H.Dx(x+32);
				float per = H.GetGameControl().GetBuildPricePer();
				gold = bld.GetExLevelUpGold();
				gold = (int)(gold*per);
				bname = "費用";
				DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms2.SetParams(0,bname,0);
				vms2.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms2.SetBaseColor(1,1,1,1);
				vms2.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms3 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms3.SetParams(0,bname,0);
				vms3.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms3.SetBaseColor(0,0,0,0.8f);
				vms3.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp1.SetParams(4,184);
				vsp1.SetClipArea(cx,cy,cw,ch);
				vsp1.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms4 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms4.SetParams(0,gld,0);
				vms4.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms4.CalcStringWidth(VecWork[0]);
				vms4.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms4.SetBaseColor(0,0,0,1);
				vms4.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				bbx = H.Dx(x+32);
				bname = "工事時間";
				DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms5.SetParams(0,bname,0);
				vms5.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms5.SetBaseColor(1,1,1,1);
				vms5.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms6.SetParams(0,bname,0);
				vms6.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms6.SetBaseColor(0,0,0,0.8f);
				vms6.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp2.SetParams(4,184);
				vsp2.SetClipArea(cx,cy,cw,ch);
				vsp2.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				// Ex-level construction time is looked up by kind and current level, not by
				// ex-level.
				String timestr = GameBuilding.CalcConstrunctionTimeExLevel(H.GetTableControl(),bld.GetKind(),bld.GetLevel());
				DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms7.SetParams(0,timestr,0);
				vms7.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms7.CalcStringWidth(VecWork[0]);
				vms7.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms7.SetBaseColor(0,0,0,0.8f);
				vms7.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"本当に施設を拡張しますか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 1;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		case 39:	//工事短縮
			{
				GameBuilding bld;

				bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());

				y = (int)(y + H.Dis(8));

				float bbx = H.Dx(x+32);
				float per = H.GetGameControl().GetBuildPricePer();
				// The shortening cost depends on the map level and gets the same build price
				// factor and truncation as other costs.
				int gold = bld.GetShortConstructionGold(H.GetGameControl().GetMapLevel());
				gold = (int)(gold*per);
				String bname = "費用";
				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,bname,0);
				vms.SetAffin(H.Dis(2)+bbx,y+H.Dis(2),H.Dis(0.6f),H.Dis(0.6f));
				vms.SetBaseColor(1,1,1,1);
				vms.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms1.SetParams(0,bname,0);
				vms1.SetAffin(bbx,y,H.Dis(0.6f),H.Dis(0.6f));
				vms1.SetBaseColor(0,0,0,0.8f);
				vms1.SetClipArea(cx,cy,cw,ch);

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,184);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				String gld = String.valueOf(gold) +"G";
				DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms2.SetParams(0,gld,0);
				vms2.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms2.CalcStringWidth(VecWork[0]);
				vms2.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms2.SetBaseColor(0,0,0,1);
				vms2.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));


				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"本当に工事短縮しますか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(16));

				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+32),y,"はい",0.7f))
				{
					ret = 1;
					H.GetViewCls().playSound(21);
				}
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+184),y,"いいえ",0.7f))
				{
					ret = 2;
					H.GetViewCls().playSound(14);
				}
			}
			break;
		}

		// This check runs after the body, so it runs on every frame for every dialog type. Once
		// bit 0 of the input stat reads clear, FirstReleaseFlag is latched true and PressFlag is
		// reset. This happens once, after the press that was held when the dialog opened is let
		// go.
		if((!H.FirstReleaseFlag)&&((input.GetStat()&1)==0))
		{
			H.FirstReleaseFlag = true;
			H.PressFlag = 0;
		}

		SubDialogFirstFlag = false;
		// The frame counter advances once per call and is never reset here. The staggered icon
		// entry in type 17 reads it, so whoever opens a dialog has to zero it for the stagger to
		// start over.
		SubDialogFrameNo++;

		return(ret);
	}

}
