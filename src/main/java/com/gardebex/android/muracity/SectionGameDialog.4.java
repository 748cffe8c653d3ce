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
 * Game dialog class. Among others it lays out and draws the new-building
 * dialog, handles its purchase confirmation sub-dialog, and reacts to touch
 * input on the building list.
 */
public class SectionGameDialog {
    /**
     * Height of one list entry before scaling. Drawing, the content height and touch hit-testing
     * all use it, so these stay in step.
     */
    private static final int	NEWBUILDLIST_CHIPHEIGHT	= 200 - 6;
    private static final int	NAMETRACK_BASEX		= 132;
    private static final int	NAMETRACK_BASEY		= 40 + 8;

    /**
     * Header height before scaling (8 + 64 + 8 = 80). It must equal the csz sum built around
     * DrawCommonTitle, because hit-testing subtracts this constant rather than csz.
     */
    private static final int	FRAMEWORK_HEADHEIGHT	= 8 + 64 + 8;

    private SectionGame			H;

    protected DWM_GPOS2[]	VecWork;
    protected float		DialogCurOffY;
    protected float		DialogContentH;
    protected boolean		SubDialogMode;
    protected int			SubDialogParam[];

    protected int			IntWork[];


    public void Dialog_NewBuilding(DWM_G2D_VSB _vsb) {
        DWM_G2D Eg2d;
        DWM_G2D_SPS SpSections;
        int w;
        int h;
        int i, x, y, cw, ch, cx, cy, mh, th, lv, gold, cpower, income, maxp;
        float csz, bbx, bby;
        float per;
        int cnt;
        int maxcnt, kcnt;
        String gld;
        DWM_GRAPHICS Eg;
        DWM_INPUT Ein;
        DWM_G2D_VSP_SPRITE vsp;
        DWM_G2D_VSP_FILL vfl;
        DWM_G2D_VSP_MES vmes;
        int chip_h;
        int texh, texw;
        int bpno, bcnt;
        int j;
        String bname;
        GameBuilding Ebld;
        boolean decideflag;

        Eg = H.GetViewCls().GetGraphics();
        Eg2d = Eg.GetG2DClass();
        SpSections = Eg2d.GetSPSection();
        Ein = H.GetViewCls().GetInputClass();
        chip_h = NEWBUILDLIST_CHIPHEIGHT;
        final int chip_w =  440;
                
        cnt = 0;
        // Row 0 of table 100 is skipped. A kind is listed only if its level requirement is met and
        // fewer than column 3's cap of that kind exist across the 27 building slots.
        bcnt = H.GetTableControl().GetTable(100).GetRowCount();
        for(i = 1; i < bcnt; i++) {
            lv = H.GetTableControl().GetIntValue(100, i, 1);
            if (lv <= H.GetGameControl().GetPlayerLevel()) {
                // Written before the cap check. When the cap is reached, cnt does not advance and
                // the next eligible kind overwrites this slot.
                IntWork[cnt] = i;
                maxcnt = H.GetTableControl().GetIntValue(100, i, 3);
                kcnt = 0;
                for(j = 0; j < 27; j++) {
                    Ebld = H.GetGameControl().GetBuilding(j);
                    if (Ebld.GetKind() == i) {
                        kcnt++;
                    }
                }
                if (kcnt < maxcnt) cnt++;
            }
        }

        w = H.GetScreenW();
        h = H.GetScreenH();

        // Example: 3 entries give 194 * 3 + 80 + 16 = 678 before scaling.
        DialogContentH = H.Dis((NEWBUILDLIST_CHIPHEIGHT * cnt) + FRAMEWORK_HEADHEIGHT + 16);

        decideflag = false;
        if (SubDialogMode == false) {
            if (DialogSlideFunction(true, VecWork[9]) == true) {
                decideflag = true;
            }
        } else {
            // A sub-dialog is active.
            // Dim the main-dialog background.
            vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
            vfl.SetParams(0.0f, H.Dis(SectionGame.STATUSBAR_H), w, (h - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H)));
            vfl.SetBaseColor(0.0f, 0.0f, 0.0f, 0.6f);
            // Only result 1 confirms the purchase. Any other result falls through and the list is
            // still drawn behind the sub-dialog.
            switch(DialogSub_FrameFunction(_vsb)) {
                case 1:
                    // Pay for the chosen building and start its construction.
                    per = H.GetGameControl().GetBuildPricePer();
                    // Table 101 keeps 8 rows per building kind, starting at kind * 8. Column 1 of
                    // the first row is the base price.
                    gold = H.GetTableControl().GetIntValue(101, SubDialogParam[0] * 8, 1);
                    // The price is scaled and truncated toward zero, e.g. 1000 * 0.8 = 800. The
                    // list, the affordability check and the payment repeat this same calculation.
                    gold = (int)((float)gold * per);
                    H.GetGameControl().SubGold(gold);
                    Ebld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
                    Ebld.StartConstruct(SubDialogParam[0], 0, false, false, false);
                    CloseDialogMode();
                    // Returning skips drawing the list in the frame the dialog closes.
                    return;
            }
        }

        cx = 0;
        cw = w;
        // Clip rectangle for the entries: from below the header to above the main menu bar.
        cy = (int)H.Dis(SectionGame.STATUSBAR_H + FRAMEWORK_HEADHEIGHT);
        ch = h - (int)H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H + FRAMEWORK_HEADHEIGHT);
        
        // Tile the dialog background plate over the screen height.
        mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;
        DWM_G2D_SP sp = SpSections.Get(4).Get(175);
        // UV bounds are inclusive, hence the + 1.
        texh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f);
        texw = (int)(sp.GetEndUV().X - sp.GetStartUV().X + 1.0f);
        // Two columns of the plate per row, at x 0 and x texw.
        for(th = 0; th < mh; th += texh) {
            vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp.SetParams(4, 175);
            vsp.SetAffin(H.Dx(0), H.Dy(SectionGame.STATUSBAR_H + th), H.Dis(1.0f), H.Dis(1.0f));
            vsp.SetFlags(64);

            vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp.SetParams(4, 175);
            vsp.SetAffin(H.Dx(texw), H.Dy(SectionGame.STATUSBAR_H + th), H.Dis(1.0f), H.Dis(1.0f));
            vsp.SetFlags(64);
        }
                
        csz = H.Dis(8); // Const space size.

        DrawCommonTitle(_vsb, "新規建築", csz);
        csz += H.Dis(64);
        csz += H.Dis(8);

        // Centres the 440-wide entry, then shifts it 12 right.
        x = (int)(((int)MainView.SCREEN_W - chip_w) / 2) + 12;
        y = (int)H.Dis(SectionGame.STATUSBAR_H) + (int)csz + (int)DialogCurOffY;
        for(i = 0; i < cnt; i++) {
            // Entries outside the clip rectangle are not drawn, but y still advances for them, so
            // the following entries keep their positions.
            if ( y + H.Dis(chip_h) >= cy
            &&   y < (cy + ch)) {
                gold = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8, 1);
                per = H.GetGameControl().GetBuildPricePer();
                gold = (int)((float)gold * per);
                income = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8, 4);
                // The crowd-power value varies by map level and is read from row kind * 8 + map
                // level.
                cpower = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8 + H.GetGameControl().GetMapLevel(), 7);

                bname = H.GetTableControl().GetStrings(100, IntWork[i] & 0xffff, 0);
                DrawCommonText(_vsb, 8, H.Dx(x + 4), y, cx, cy, cw, ch, bname, 0.7f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.7f);

                // BuildingImage
                vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(4, 46);
                vsp.SetClipArea(cx, cy, cw, ch);
                vsp.SetAffin(H.Dx(x + 4), y + H.Dis(32 + 8), H.Dis(1.0f), H.Dis(1.0f));

                bpno = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8, 10);
                vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(2, bpno);
                vsp.SetAffin(H.Dx(x + 4 + 59), y + H.Dis(8 + 32 + 82), H.Dis(1.0f), H.Dis(1.0f));
                vsp.SetFlags(2);
                vsp.SetClipArea(cx, cy, cw, ch);

                maxp = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8, 6);
                if (maxp != 0) {
                    // Three overlaid sprites, the middle one chosen by the table value.
                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, 68);
                    vsp.SetAffin(H.Dx(x + 4 + 40), y + H.Dis(40 + 144 + 16), H.Dis(2.0f), H.Dis(2.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);

                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, maxp + 70);
                    vsp.SetAffin(H.Dx(x + 4 + 40), y + H.Dis(40 + 144 + 16), H.Dis(2.0f), H.Dis(2.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);

                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, 90);
                    vsp.SetAffin(H.Dx(x + 4 + 40), y + H.Dis(40 + 144 + 16), H.Dis(2.0f), H.Dis(2.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);
                }

                bbx = H.Dx(x + NAMETRACK_BASEX);
                bby = y + H.Dis(NAMETRACK_BASEY);
                bname = "集客力";
                vmes = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vmes.SetParams(0, bname, 0);
                vmes.SetAffin(bbx, bby, H.Dis(0.6f), H.Dis(0.6f));
                vmes.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
                vmes.SetClipArea(cx, cy, cw, ch);

                vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(4, 184);
                vsp.SetClipArea(cx, cy, cw, ch);
                vsp.SetAffin(bbx + H.Dis(102), bby + H.Dis(2), H.Dis(1.0f), H.Dis(1.0f));
                if (cpower != 0) {
                    // Five-star rating.
                    for (j = 0; j < 5; j++) {
                        vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                        // Fills cpower stars out of 5, e.g. 3 gives three filled and two empty.
                        // Values above 5 show five filled.
                        if (cpower > j) {
                            vsp.SetParams(4, 177);
                        } else {
                            vsp.SetParams(4, 176);
                        }
                        vsp.SetAffin(bbx + H.Dis(128 + j * 28), bby + H.Dis(8), H.Dis(1.0f), H.Dis(1.0f));
                        vsp.SetClipArea(cx, cy, cw, ch);
                    }
                }

                bbx = H.Dx(x + NAMETRACK_BASEX);
                bby = y + H.Dis(NAMETRACK_BASEY + 36);
                bname = "売上単価";
                vmes = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vmes.SetParams(0, bname, 0);
                vmes.SetAffin(bbx, bby, H.Dis(0.6f), H.Dis(0.6f));
                vmes.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
                vmes.SetClipArea(cx, cy, cw, ch);

                vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(4, 184);
                vsp.SetClipArea(cx, cy, cw, ch);
                vsp.SetAffin(bbx + H.Dis(102), bby + H.Dis(2), H.Dis(1.0f), H.Dis(1.0f));

                if (income != 0) {
                    gld = income + "G";
                } else {
                    gld = "0G";
                }
                vmes = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vmes.SetParams(0, gld, 0);
                // The text is placed at the origin first so CalcStringWidth measures it at the 0.6
                // scale. It is then centred in the 182-wide box.
                vmes.SetAffin(0.0f, 0.0f, H.Dis(0.6f), H.Dis(0.6f));
                vmes.CalcStringWidth(VecWork[0]);
                vmes.SetAffin(bbx + H.Dis(102) + (H.Dis(182) - VecWork[0].X) / 2.0f, bby + H.Dis(1), H.Dis(0.6f), H.Dis(0.6f));
                vmes.SetBaseColor(0.0f, 0.0f, 0.0f, 1.0f);
                vmes.SetClipArea(cx, cy, cw, ch);

                bbx = H.Dx(x + NAMETRACK_BASEX);
                bby = y + H.Dis(NAMETRACK_BASEY + 72);
                bname = "建築費用";
                vmes = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vmes.SetParams(0, bname, 0);
                vmes.SetAffin(bbx, bby, H.Dis(0.6f), H.Dis(0.6f));
                vmes.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
                vmes.SetClipArea(cx, cy, cw, ch);

                vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(4, 184);
                vsp.SetClipArea(cx, cy, cw, ch);
                vsp.SetAffin(bbx + H.Dis(102), bby + H.Dis(2), H.Dis(1.0f), H.Dis(1.0f));

                gld = gold + "G";
                vmes = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vmes.SetParams(0, gld, 0);
                vmes.SetAffin(0.0f, 0.0f, H.Dis(0.6f), H.Dis(0.6f));
                vmes.CalcStringWidth(VecWork[0]);
                vmes.SetAffin(bbx + H.Dis(102) + (H.Dis(182) - VecWork[0].X) / 2.0f, bby + H.Dis(1), H.Dis(0.6f), H.Dis(0.6f));
                // Red marks a price above the current gold. Tapping such an entry does nothing,
                // because of the same comparison below.
                if (H.GetGameControl().GetGold() < gold) {
                    vmes.SetBaseColor(1.0f, 0.0f, 0.0f, 1.0f);
                } else {
                    vmes.SetBaseColor(0.0f, 0.0f, 0.0f, 1.0f);
                }
                vmes.SetClipArea(cx, cy, cw, ch);

                // Draw Split-Line.
                if ( (i + 1) != cnt ) {
                    // Draw Line.
                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, 190);
                    vsp.SetAffin(x + H.Dis(80), y + H.Dis(176), H.Dis(1.0f), H.Dis(1.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);
                }

            }

            y += H.Dis(chip_h);
        }

        if (SubDialogMode == false) {
            // Touches are ignored until input bit 1 is seen clear once. This keeps the press that
            // opened the dialog from also picking an entry.
            if (false == H.FirstReleaseFlag) {
                if ((Ein.GetStat() & 1) == 0) {
                    H.FirstReleaseFlag = true;
                }
            } else {
                // Here y is the bottom of the whole list. A tap is taken only on the frame the
                // slide function reports, and only while that bottom is not above the header.
                if ( decideflag
                &&   y >= (int)H.Dis(SectionGame.STATUSBAR_H + FRAMEWORK_HEADHEIGHT)) {
                    // Converts the touch to an entry index. Example: 500 units below the header at
                    // zero scroll gives 500 / 194 = 2, the third entry.
                    y = Ein.GetY() - (int)H.Dis(SectionGame.STATUSBAR_H + FRAMEWORK_HEADHEIGHT) - (int)DialogCurOffY;
                    y = (int)((float)y / H.Dis(chip_h));
                    if (y >= 0
                    &&  y < cnt
                    &&  (IntWork[y] & (1 << 16)) == 0) {
                        // Select box.
                        // Check buildings cost.
                        per = H.GetGameControl().GetBuildPricePer();
                        gold = H.GetTableControl().GetIntValue(101, (IntWork[y] & 0xffff) * 8, 1);
                        gold = (int)((float)gold * per);
                        if (H.GetGameControl().GetGold() >= gold) {
                            // Open the purchase confirmation.
                            ChangeToSubDialogMode(4);
                            // The row is kept for the confirmation's case 1, which reads it on a
                            // later frame.
                            SubDialogParam[0] = (IntWork[y] & 0xffff);
                            H.GetViewCls().playSound(21);
                        }
                    }
                }
            }
        }
    }

}
