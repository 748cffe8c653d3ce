package com.gardebex.android.muracity;

import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;

/**
 * These fields hold dialog state across frames. SubDialogParam carries the chosen row from the
 * list to the confirmation sub-dialog, and VecWork[0] is scratch space for measured text width.
 */
public class SectionGameDialog
{
    private SectionGame H;

    protected boolean SubDialogMode;
    protected int SubDialogParam[];

    protected DWM_GPOS2 VecWork[];

    protected float DialogCurOffY;
    protected float DialogContentH;


    // Equipment store dialog: draws the item list and handles purchase input
    public void Dialog_Store(DWM_G2D_VSB _vsb)
    {
        int tblno=0,startlv=0,c_price=0,c_param=0,c_name=0,c_explan=0,e_kind=0,startsp=0;
        DWM_GRAPHICS hg = H.GetViewCls().GetGraphics();
        DWM_G2D g2d = hg.GetG2DClass();
        DWM_G2D_SPS sps = g2d.GetSPSection();
        DWM_INPUT input = H.GetViewCls().GetInputClass();

        int chip_h = 128;
        int chip_w = 440;

        int lastcur = -1;
        String title="";
        String pname="";

        // Each building kind picks an item table, equip kind, icon base and labels. Kinds 19 to 22
        // reuse the tables of 13 to 16 but start four levels higher; any other kind leaves table 0
        // and empty labels. The stock level is building level/2 plus startlv, so a level 5
        // building of kind 20 lists level 6 items.
        GameBuilding bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
        switch(bld.GetKind())
        {
          case 13:
            tblno = 303;
            e_kind=3;
            c_price=0;
            c_param=2;
            c_name=5;
            c_explan=6;
            title="\u30a2\u30af\u30bb\u30b5\u30ea\u8cfc\u5165";
            startsp = 48;
            pname = "\u9b54\u8010\u6027";
            break;

          case 14:
              tblno=300;
              e_kind=0;
              c_price=0;
              c_param=2;
              c_name=5;
              c_explan=6;
              title="\u6b66\u5668\u8cfc\u5165";
              startsp = 0;
              pname = "\u653b\u6483\u529b";
            break;

          case 15:
              tblno=301;
              e_kind=1;
              c_price=0;
              c_param=2;
              c_name=5;
              c_explan=6;
              title="\u9632\u5177\u8cfc\u5165";
              startsp = 16;
              pname = "\u9632\u5fa1\u529b";
              break;

          case 16:
              tblno=302;
              e_kind=2;
              c_price=0;
              c_param=2;
              c_name=5;
              c_explan=6;
              title="\u9b54\u9053\u66f8\u8cfc\u5165";
              startsp = 32;
              pname = "\u9b54\u6cd5\u529b";
              break;

          case 19:
                tblno = 303;
                e_kind=3;
                c_price=0;
                c_param=2;
                c_name=5;
                c_explan=6;
                title="\u8cfc\u5165\u30a2\u30af\u30bb\u30b5\u30ea\u8cfc\u5165";
                startlv = 4;
                startsp = 48;
                pname = "\u9b54\u8010\u6027";
              break;

          case 20:
            tblno = 300;
            e_kind=0;
            c_price=0;
            c_param=2;
            c_name=5;
            c_explan=6;
            title="\u9ad8\u7d1a\u6b66\u5668\u8cfc\u5165";
            startlv = 4;
            startsp = 0;
            pname = "\u653b\u6483\u529b";

            break;

          case 21:
            tblno = 301;
            e_kind=1;
            c_price=0;
            c_param=2;
            c_name=5;
            c_explan=6;
            title="\u9ad8\u7d1a\u9632\u5177\u8cfc\u5165";
            startlv = 4;
            startsp = 16;
            pname = "\u9632\u5fa1\u529b";
          break;

          case 22:
            tblno = 302;
            e_kind=2;
            c_price=0;
            c_param=2;
            c_name=5;
            c_explan=6;
            title="\u9ad8\u7d1a\u9b54\u9053\u66f8\u8cfc\u5165";
            startlv = 4;
            startsp = 32;
            pname = "\u9b54\u6cd5\u529b";
          break;
        }

          //武器・防具・魔道書・アクセサリ購入屋
        int cnt = H.GetGameControl().GetStoreEquipCount(tblno, (bld.GetLevel()/2)+startlv);

        int w,h;
        w=H.GetScreenW();
        h=H.GetScreenH();

        // Content height is all rows plus 96 units of header and margin, so five rows give
        // Dis(5*128+96) = Dis(736).
        DialogContentH = H.Dis((chip_h*cnt)+80+16);

          boolean decideflag=false;

	        // decideflag is only set while the list itself is active, so list taps are ignored
	        // while the sub-dialog is open.
	        if(!SubDialogMode)
	        {
              if(DialogSlideFunction(true,VecWork[9]))
              {
                  decideflag=true;
              }
	        }
	        else
	        {
              // The sub-dialog dims the area between the status bar and the main menu bar with 60%
              // black.
              DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL) _vsb.Get(7).CreatePacket(2);
              vfl.SetParams(0, H.Dis(SectionGame.STATUSBAR_H), w, (h - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H)));
              vfl.SetBaseColor(0.0f, 0.0f, 0.0f, 0.6f);


              // Result 1 is a confirmed purchase. The item is granted, its price is read from the
              // table using the column saved at selection and subtracted, then a telop and an
              // achievement are raised before the dialog closes.
              switch (DialogSub_FrameFunction(_vsb)) {
                  case 1:
                      H.GetGameControl().EquipItemBuy(e_kind, SubDialogParam[1]);
                      int gold = H.GetTableControl().GetIntValue(tblno,SubDialogParam[1],SubDialogParam[2]);
                      H.GetGameControl().SubGold(gold);
                      String bname = H.GetTableControl().GetStrings(tblno,SubDialogParam[1],c_name);
                      H.GetAchieveTelopControl().AddTelop(19,"\u3010"+bname+"\u3011\u3092\u8cfc\u5165\u3057\u307e\u3057\u305f\uff01",1.0f,1.0f,1.0f);

                      H.GetGameControl().GetAchieveControl().Register(1500, 1); //装備品を購入した
                      CloseDialogMode();

                      break;
              }
	        }


        // The list clip band starts below the title block (8+64+8 units under the status bar) and
        // ends above the main menu bar; every row packet is clipped to it.
        int cx = 0,cw = w;
        int cy=(int)(H.Dis(SectionGame.STATUSBAR_H+8+64+8)),ch=h-(int)(H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H+8+64+8));

          int mh = (int)MainView.SCREEN_H-SectionGame.STATUSBAR_H-SectionGame.MAINMENUBAR_H;
          DWM_G2D_SP sp = sps.Get(4).Get(175);
          int texh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y +1.0f);
          int texw = (int)(sp.GetEndUV().X - sp.GetStartUV().X +1.0f);

          // Tiles the background sprite down the space between the bars, two copies side by side,
          // the second offset by the sprite's width. texh and texw are inclusive UV extents, hence
          // the +1.
          for(int th=0;th<mh;th+=texh)
          {
              DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
              vsp.SetParams(4, 175);
              vsp.SetAffin(H.Dx(0), H.Dy(SectionGame.STATUSBAR_H + th), H.Dis(1), H.Dis(1));
              vsp.SetFlags(64);

              vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
              vsp.SetParams(4, 175);
              vsp.SetAffin(H.Dx(texw), H.Dy(SectionGame.STATUSBAR_H + th), H.Dis(1), H.Dis(1));
              vsp.SetFlags(64);
          }

          float csz = H.Dis(8);
          DrawCommonTitle(_vsb,title,csz);

          // csz repeats the 8+64+8 offset used for cy, so the first row starts at the top of the
          // clip band when DialogCurOffY is 0.
          csz += H.Dis(64);
          csz += H.Dis(8);

          float bbx,bby;
          // Rows are chip_w wide, centred on screen, then shifted right by 12.
          int x = ((int)MainView.SCREEN_W-chip_w)/2+12;
          int y = ((int)H.Dis(SectionGame.STATUSBAR_H))+  ((int)csz) + (int)DialogCurOffY;
	        for(int i=0;i<cnt;i++)
	        {
              int ino = H.GetGameControl().GetStoreEquipNo(tblno, (bld.GetLevel()/2)+startlv, i);
              // Rows wholly outside the clip band emit no packets, but y still advances below so
              // later rows keep their positions.
              if((y+(H.Dis(chip_h))<cy)||(y>=cy+ch))
				{
	
				}
				else
				{
                    int gold,param;

                    gold = H.GetTableControl().GetIntValue(tblno,ino,c_price);
                    param = H.GetTableControl().GetIntValue(tblno,ino,c_param);

                    //装備品アイコン // 角丸枠と背景
                    DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, 46);
                    vsp.SetClipArea(cx, cy, cw, ch);
                    vsp.SetAffin(H.Dx(x+14), y + H.Dis(6), H.Dis(0.8f), H.Dis(0.8f));

                    //装備品の絵
                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(0,startsp+ino);
                    vsp.SetAffin(H.Dx(x+22),y+H.Dis(14),H.Dis(2.5f),H.Dis(2.5f));
                    vsp.SetFlags(2);
                    vsp.SetClipArea(cx,cy,cw,ch);

                    //文字//装備品名
                    bbx = H.Dx(x+124);bby = y + H.Dis(0);

                    String bname = H.GetTableControl().GetStrings(tblno,ino,c_name);
                    DrawCommonText(_vsb,8,bbx,bby,cx,cy,cw,ch,bname,0.7f,0.0f,0.0f,0.0f, 1.0f,1.0f,1.0f,1.0f, 0.7f);

                    //文字//能力名
                    bbx = H.Dx(x+124);bby = y + H.Dis(36);
                    DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms.SetParams(0,pname,0);
                    vms.SetAffin(bbx,bby,H.Dis(0.6f),H.Dis(0.6f));
                    vms.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms.SetClipArea(cx,cy,cw,ch);

                    //文字//能力値背景
                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, 184);
                    vsp.SetClipArea(cx, cy, cw, ch);
                    vsp.SetAffin(H.Dis(102.0f) + bbx, bby + H.Dis(2), H.Dis(1), H.Dis(1));

                    //文字//能力値
                    vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms.SetParams(0,""+param,0);
                    // Scale is set before measuring so the width is taken at 0.6 scale. The text
                    // is then centred in a 182-unit box starting 102 units right of the label, so
                    // a 60-unit string lands at bbx+102+61.
                    vms.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
					vms.CalcStringWidth(VecWork[0]);
                    vms.SetAffin(H.Dis(102.0f)+bbx+(H.Dis(182.0f)-VecWork[0].X)/2.0f,H.Dis(1.0f) + bby,H.Dis(0.6f),H.Dis(0.6f));
                    vms.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                    vms.SetClipArea(cx,cy,cw,ch);


                    //文字//価格
                    bbx = H.Dx(x+124);bby = y + H.Dis(72);
                    bname = "\u4fa1\u683c";
                    vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms.SetParams(0,bname,0);
                    vms.SetAffin(bbx,bby,H.Dis(0.6f),H.Dis(0.6f));
                    vms.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms.SetClipArea(cx,cy,cw,ch);

                    //文字//価格背景
                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, 184);
                    vsp.SetClipArea(cx, cy, cw, ch);
                    vsp.SetAffin(H.Dis(102.0f)+bbx, bby + H.Dis(2), H.Dis(1), H.Dis(1));


                    // Items not yet owned show their price, in red when current gold is short of
                    // it; owned items show the fixed label instead.
                    if(!H.GetGameControl().CheckEquipItem(e_kind,ino))
                    {
                        bname = gold+"G";
                        vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                        vms.SetParams(0,bname,0);
                        vms.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
                        vms.CalcStringWidth(VecWork[0]);
                        vms.SetAffin(H.Dis(102.0f)+bbx+(H.Dis(182.0f)-VecWork[0].X)/2.0f,H.Dis(1.0f) + bby,H.Dis(0.6f),H.Dis(0.6f));
                        if(H.GetGameControl().GetGold() < gold)
                        {
                            vms.SetBaseColor(1.0f,0.0f,0.0f,1.0f);
                        }
                        else
                        {
                            vms.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                        }

                        vms.SetClipArea(cx,cy,cw,ch);
                    }
                    else
                    {
                        bname = "\u8cfc\u5165\u6e08";
                        vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                        vms.SetParams(0,bname,0);
                        vms.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
                        vms.CalcStringWidth(VecWork[0]);
                        vms.SetAffin(H.Dis(102.0f)+bbx+(H.Dis(182.0f)-VecWork[0].X)/2.0f,H.Dis(1.0f) + bby,H.Dis(0.6f),H.Dis(0.6f));
                        vms.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                        vms.SetClipArea(cx,cy,cw,ch);
                    }

				}
				y=(int)(y+(H.Dis(chip_h)));
	          
	        }

	        if(!SubDialogMode)
	        {
	          if(H.FirstReleaseFlag)
	          {
                  // lastcur starts at -1 and is not changed in this method, so only the row-tap
                  // branch below runs here.
                  if(lastcur != -1)
                  {
                      if((input.GetStat()&1) == 0)
                      {
                          if(decideflag)
                          {
                              switch(lastcur)
                              {
                                  case 0: //戻る
                                      H.GetViewCls().playSound(14);
                                      CloseDialogMode();
                                      break;
                              }
                              H.PressFlag = 0;
                          }
                      }
                  }
                  else	  
                  {
                      {
                          if(decideflag)
                          {
                            // After the loop, y is the bottom edge of the last row.
                            if(y>=(int)(H.Dis(SectionGame.STATUSBAR_H + 8 + 64 + 8)))
                            {
                                // The row index is the tap's distance below the list top, minus
                                // the scroll offset, divided by row height. A tap 300 units below
                                // the top with offset 0 at scale 1 gives row 2.
                                int id = input.GetY()-(int)(H.Dis(SectionGame.STATUSBAR_H+8+64+8))-((int)DialogCurOffY);
                                id = (int)(id/H.Dis(chip_h));
                                if((id >= 0)&&(id < cnt))
                                {
                                    //取得できるか
                                    int ino = H.GetGameControl().GetStoreEquipNo(tblno, (bld.GetLevel()/2)+startlv, id);
                                    int gold;
                                    gold = H.GetTableControl().GetIntValue(tblno,ino,c_price);
                                    // A tap opens confirmation only if gold covers the price and
                                    // the item is not yet owned; otherwise it does nothing. Gold
                                    // is not subtracted until the sub-dialog confirms.
                                    if(H.GetGameControl().GetGold() >= gold)
                                    {
                                        if(!H.GetGameControl().CheckEquipItem(e_kind,ino))
                                        {
                                            H.GetViewCls().playSound(21);

                                            // Slots 1 and 2 are read back by the confirm branch
                                            // above to buy and price the item.
                                            SubDialogParam[0] = tblno;
                                            SubDialogParam[1] = ino;
                                            SubDialogParam[2] = c_price;
                                            SubDialogParam[3] = c_param;
                                            SubDialogParam[4] = c_name;
                                            SubDialogParam[5] = c_explan;
                                            ChangeToSubDialogMode(18);
                                        }
                                    }
                                }
                            }
                          }
                      }
                  }
	          }
	          else
	          {
	            // After opening, bit 0 of the input state must read clear once before taps count,
	            // so the press that opened the dialog is not taken as a choice.
	            if((input.GetStat()&1) == 0)
	            {
	              H.FirstReleaseFlag=true;
	            }
	          }
	        }

    }


}
