package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;

/**
 * Switches dialog and sub-dialog state and draws dialog parts into sprite buffers.
 */
@SuppressWarnings("all")
public class SectionGameDialog {

    private SectionGame H;

//■■■■■■■■■■■■■■■■■■■■
//■　定数定義
//■■■■■■■■■■■■■■■■■■■■
    /*
     * 特殊種別一覧
     */
    public static final int REPORT_PRICETABLE = 0;
    public static final int SUBDIALOGMODE_BUILDINGMOVE_LIST = 8;
    public static final int SUBDIALOGMODE_MESSAGEREADINGDIALOG = 17;

//■■■■■■■■■■■■■■■■■■■■
//■　メンバ変数
//■■■■■■■■■■■■■■■■■■■■
    protected DWM_GPOS2[] VecWork;
    protected int DialogMode;
    protected boolean DialogFirstFlag;
    protected int DialogFrameNo;
    protected float DialogOffsetY;
    protected float DialogSpeed;
    protected float DialogCurOffY;
    protected float DialogContentH;
    protected float DialogScreenH;
    protected int SubDialogType;
    protected boolean SubDialogMode;
    protected boolean SubDialogFirstFlag;
    protected int DialogParam;
    protected int LastReportMode;


//■■■■■■■■■■■■■■■■■■■■
//■　小項目メソッド
//■■■■■■■■■■■■■■■■■■■■
    /*
     * ●ダイアログモードへ変更する－引数なし
     */
    public void ChangeToDialogMode(int _mode) {
        ChangeToDialogMode(_mode, -1);
    }

    /*
     * ●ダイアログモードへ変更する－引数あり
     */
    public void ChangeToDialogMode(int _mode, int _param) {
        ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1001);
        ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1003);

        DialogMode = _mode;
        DialogParam = _param;
        H.PauseFlag = true;
        H.FirstReleaseFlag = false;
        DialogFirstFlag = true;
        DialogOffsetY = 0.0F;
        DialogSpeed = 0.0F;
        DialogCurOffY = 0.0F;
        DialogContentH = 0.0F;
        // Dialog height is the screen minus the status bar and main menu bar.
        DialogScreenH = H.GetScreenH() - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H);
        DialogFrameNo = (0);
        H.GameMenuCls.MenuPressFlag = false;
        H.PressFlag = 0;
        SubDialogMode = false;
        SubDialogFirstFlag = false;

        H.BuildingMoveMode = false;
        DialogContentH = -1;
        H.GamePauseMode = false;
        // This switch must stay after the resets above. Case 9 turns SubDialogMode on through
        // ChangeToSubDialogMode, and the earlier assignment would otherwise clear it.
        switch (DialogMode) {
            case 5: {
                LastReportMode = REPORT_PRICETABLE;
                break;
            }
            case 7: {
                LastReportMode = 1;
                break;
            }
            case 8: {
                H.GetGameControl().GetSettingControl().Initialize();
                break;
            }
            case 9: {
                H.GameDialogCls.ChangeToSubDialogMode(SUBDIALOGMODE_BUILDINGMOVE_LIST);
                H.BuildingMoveMode = true;
                H.GamePauseMode = true;
                H.MoveTargetPlaceNo = -1;
                H.MoveSourcePlaceNo = -1;
                // Move source, move target and SubDialogParam[1] all start at -1 each time
                // building-move mode opens.
                H.GameDialogCls.SubDialogParam[(1)] = -1;
                ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1002);
                break;
            }
        }
    }

    /*
     * ●ダイアログモードを閉じる
     */
    public void CloseDialogMode() {
        DialogMode = -1;
        DialogFirstFlag = false;
        H.PauseFlag = false;
        H.FirstReleaseFlag = false;
        H.GameMenuCls.MenuPressFlag = false;
        H.PressFlag = 0;
        SubDialogMode = false;
        SubDialogFirstFlag = false;
        H.BuildingMoveMode = false;
        DialogContentH = -1;
        H.GamePauseMode = false;
        ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1001);
        ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1003);
        // Reopening uses the one-argument overload, which passes -1 as the param. The reopened
        // mode 9 dialog therefore does not reopen itself again on its next close.
        if (DialogParam == 2) {
            ChangeToDialogMode(9);
        }
    }

    /*
     * ●サブダイアログモードへ変更する
     */
    public void ChangeToSubDialogMode(int _mode) {
        SubDialogMode = true;
        SubDialogFirstFlag = true;
        SubDialogType = _mode;
        H.FirstReleaseFlag = false;
        if (SubDialogType == SUBDIALOGMODE_MESSAGEREADINGDIALOG) {
            H.GameDialogCls.SubDialogFrameNo = (0);
            // This assumes SubDialogAccelParams holds at least 8 initialised entries.
            for (int i = 0; i < 8; i++) {
                H.GameDialogCls.SubDialogAccelParams[i].Initialize(0.0F, 1.0F, 1.5F, 0.2F, 0.05F, -0.1F, 0);
            }

        }
    }

    /*
     * ●共通フレーム描画－通常フレーム
     */
    public void DrawCommonFrame(DWM_G2D_VSB _vsb, int _x, int _y, String _title, String _value, int _sign, int _cx, int _cy, int _cw, int _ch, float _ttlscl, float _valscl) {
        // Defaults are frame 1 and black for a zero sign.
        DrawCommonFrame(_vsb, _x, _y, _title, _value, _sign, _cx, _cy, _cw, _ch, _ttlscl, _valscl, 1, 0.0F, 0.0F, 0.0F, false);
    }

    /*
     * ●共通フレーム描画－フレーム指定
     */
    public void DrawCommonFrame(DWM_G2D_VSB _vsb, int _x, int _y, String _title, String _value, int _sign, int _cx, int _cy, int _cw, int _ch, float _ttlscl, float _valscl, int _frame) {
        DrawCommonFrame(_vsb, _x, _y, _title, _value, _sign, _cx, _cy, _cw, _ch, _ttlscl, _valscl, _frame, 0.0F, 0.0F, 0.0F, false);
    }

    /*
     * ●共通フレーム描画
     */
    public void DrawCommonFrame(DWM_G2D_VSB _vsb, int _x, int _y, String _title, String _value, int _sign, int _cx, int _cy, int _cw, int _ch, float _ttlscl, float _valscl, int _frame, float _r, float _g, float _b, boolean _abscolor) {
        //●[タイトル]
        DWM_G2D_VSP_MES vsp_mes = null;
        vsp_mes = (DWM_G2D_VSP_MES) _vsb.Get(8).CreatePacket(3);
        vsp_mes.SetParams(0, _title, 0);
        // Scale is set at the origin first so that CalcStringWidth measures at the final size. The
        // title is then right-aligned 10 units left of x+100 and centred in a 32-unit height.
        vsp_mes.SetAffin(0.0F, 0.0F, H.Dis(_ttlscl), H.Dis(_ttlscl));
        // VecWork[0] is shared scratch for text sizes and must exist before any draw.
        vsp_mes.CalcStringWidth(VecWork[0]);
        vsp_mes.SetAffin(_x + H.Dis(100.0F) - VecWork[0].X - H.Dis(10.0F), _y + (H.Dis(32.0F) - VecWork[0].Y) / 2.0F, H.Dis(_ttlscl), H.Dis(_ttlscl));
        vsp_mes.SetBaseColor(0.0F, 0.0F, 0.0F, 1.0F);
        vsp_mes.SetClipArea(_cx, _cy, _cw, _ch);
        //●基本フレーム描画
        if (_frame == 1 || _frame == 2 && _sign == 0) {
            DWM_G2D_VSP_SPRITE vsp_spr = null;
            vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
            vsp_spr.SetParams(4, 253);
            vsp_spr.SetAffin(_x + H.Dis(100.0F), _y + H.Dis(4.0F), H.Dis(1.0F), H.Dis(1.0F));
            vsp_spr.SetClipArea(_cx, _cy, _cw, _ch);
        } else if (_frame == 2) {
            if (_sign < 0) {
                DWM_G2D_VSP_SPRITE vsp_spr = null;
                vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
                vsp_spr.SetParams(4, 255);
                vsp_spr.SetAffin(_x + H.Dis(100.0F), _y + H.Dis(4.0F), H.Dis(1.0F), H.Dis(1.0F));
                vsp_spr.SetClipArea(_cx, _cy, _cw, _ch);
            } else {
                DWM_G2D_VSP_SPRITE vsp_spr = null;
                vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
                vsp_spr.SetParams(4, 254);
                vsp_spr.SetAffin(_x + H.Dis(100.0F), _y + H.Dis(4.0F), H.Dis(1.0F), H.Dis(1.0F));
                vsp_spr.SetClipArea(_cx, _cy, _cw, _ch);
            }
        }
        //●[文字列]／[整数値]
        vsp_mes = (DWM_G2D_VSP_MES) _vsb.Get(8).CreatePacket(3);
        // A null value is drawn as the text "null".
        String s = "" + _value;
        vsp_mes.SetParams(0, s, 0);
        // _abscolor forces the given colour. Otherwise the sign picks the colour, and only sign 0
        // uses _r, _g and _b.
        if (!_abscolor) {
            if (_sign < 0) {
                vsp_mes.SetBaseColor(0.7647059F, 0.22745098F, 0.1254902F, 1.0F);
            } else if (_sign > 0) {
                vsp_mes.SetBaseColor(0.27450982F, 0.45882353F, 0.16078432F, 1.0F);
            } else if (_sign == 0) {
                vsp_mes.SetBaseColor(_r, _g, _b, 1.0F);
            }
        } else {
            vsp_mes.SetBaseColor(_r, _g, _b, 1.0F);
        }
        vsp_mes.SetAffin(0.0F, 0.0F, H.Dis(_valscl), H.Dis(_valscl));
        vsp_mes.CalcStringWidth(VecWork[0]);
        // The value is centred in a 150 by 28 box whose corner is at (x+100, y+3).
        vsp_mes.SetAffin((_x + H.Dis(100.0F)) + (H.Dis(150.0F) - VecWork[0].X) / 2.0F, (_y + H.Dis(3.0F)) + (H.Dis(28.0F) - VecWork[0].Y) / 2.0F, H.Dis(_valscl), H.Dis(_valscl));
        vsp_mes.SetClipArea(_cx, _cy, _cw, _ch);
    }





    public void Dialog_Pause(DWM_G2D_VSB _vsb) {
        DWM_GRAPHICS graphics = H.GetViewCls().GetGraphics();
        DWM_G2D g2d = graphics.GetG2DClass();
        g2d.GetSPSection();
        DWM_G2D_VSP_SPRITE vsp_spr = null;

        H.GetViewCls().GetInputClass();
        H.GetScreenW();
        H.GetScreenH();

        // The game clock wraps every 9000 frames; 4600 gives hour 4600*24/9000 = 12 and minute
        // (4600*1440/9000) % 60 = 736 % 60 = 16, so 12:16. daykicount stays below 9000, so
        // 9000*1440 still fits in an int.
        int daykicount = (int)(H.GetGameControl().GetFrameNo() % 9000L);
        int hour = daykicount * 24 / 9000;
        int minute = (daykicount * 1440 / 9000) % 60;

        int xx = 50;
        int xCurrent = 16;

        // Draw hour (2 digits: 0-23)
        vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
        // Digit sprites run consecutively from 613, so 613 + d draws digit d (0-9); 623 is the
        // colon.
        vsp_spr.SetParams(4, 613 + hour / 10);  // First digit of hour
        vsp_spr.SetAffin(H.Dx(xCurrent),
                H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 128.0f),
                H.Dis(1.0F), H.Dis(1.0F));
        xCurrent += xx;

        vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
        vsp_spr.SetParams(4, 613 + hour % 10);  // Second digit of hour
        vsp_spr.SetAffin(H.Dx(xCurrent),
                H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 128.0f),
                H.Dis(1.0F), H.Dis(1.0F));
        // From here the x positions are absolute rather than cumulative: colon at 116, minute
        // digits at 130 and 180.
        xCurrent = xx + 66;

        // Draw colon separator (blinks with DialogFrameNo)
        if( DialogFrameNo % 30 < 20 )
        {
            vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
            vsp_spr.SetParams(4, 623);
            vsp_spr.SetAffin(H.Dx(xCurrent),
                    H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 128.0f),
                    H.Dis(1.0F), H.Dis(1.0F));
        }
        xCurrent += 14;


        // Draw minute (2 digits: 0-59)
        vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
        vsp_spr.SetParams(4, 613 + minute / 10);  // First digit of minute
        vsp_spr.SetAffin(H.Dx(xCurrent),
                H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 128.0f),
                H.Dis(1.0F), H.Dis(1.0F));

        xCurrent = xx + 130;

        vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
        vsp_spr.SetParams(4, 613 + minute % 10);  // Second digit of minute
        vsp_spr.SetAffin(H.Dx(xCurrent),
                H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 128.0f),
                H.Dis(1.0F), H.Dis(1.0F));

        xCurrent = xx + 180;
    }







    


}
