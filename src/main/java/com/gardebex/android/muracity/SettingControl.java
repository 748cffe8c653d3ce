/*
 * Builds and runs the in-game settings dialog. Initialize reads a parameter table, preferences and
 * host state into a two-level menu of groups and items, and DrawDialog is then called each frame
 * to draw that menu and act on touches. GetCount and Get flatten the menu so that each group is
 * followed by its children only when it is expanded, which lets a drawn row index map back to one
 * entry. An item's Code selects its action by range: below 10000 opens a help popup, the 10000s
 * are my-page actions, the 20000s save slots, the 30000s load slots, 40000 is reset and the 50000s
 * are toggles. Save, load, reset and exit first switch the host dialog into a confirmation
 * sub-dialog, and the confirmed choice is carried out on a later DrawDialog call.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;
import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_PARAMTABLE_TABLE;

import android.content.SharedPreferences;

public class SettingControl {
    /**
     * Indexes of the nine top-level groups in Root. NO_COUNT sizes the array, and Initialize fills
     * each slot from 0 to 8 with the matching group.
     */
    static final int NO_HELP = 0;
    static final int NO_MYPAGE = 1;
    static final int NO_SAVE = 2;
    static final int NO_LOAD = 3;
    static final int NO_RESET = 4;
    static final int NO_SETTING = 5;
    static final int NO_REQUEST = 6;
    static final int NO_STAFF = 7;
    static final int NO_EXIT = 8;
    static final int NO_COUNT = 9;

    /**
     * Codes of the my-page items. DrawDialog sends any item code from 10000 to 19999 through a
     * switch on these values.
     */
    static final int NO_MYPAGE_UPDATE = 10000;
    static final int NO_MYPAGE_BROWSE = 10001;
    static final int NO_MYPAGE_SHARE_FACEBOOK = 10002;
    static final int NO_MYPAGE_SHARE_TWITTER = 10003;

    /**
     * Codes of the toggle items in the settings group, which fall in the 50000 to 59999 range that
     * DrawDialog routes to its settings switch.
     */
    static final int NO_SETTING_STATUSBAR = 50000;
    static final int NO_SETTING_NAVIGATIONBAR = 50001;
    static final int NO_SETTING_SOUND = 50002;
    static final int NO_SETTING_BGM = 50003;
    static final int NO_SETTING_VIBERATE = 50004;

    /**
     * Values for SettingParam.Type. A group row draws darker, shows its title at a larger scale
     * and toggles expansion on tap, while an item row triggers the action for its Code.
     */
    static final int TYPE_GROUP = 0;
    static final int TYPE_ITEM = 1;

    // Game Res //
    private SettingParam[] Root = null;

    // Params //
    static int DATA_SLOTCOUNT = 3;
    /**
     * Last values written to the "status_bar" and "navigation_bar" preferences. They can differ
     * from the mode the running context reports, and that difference is what adds the restart note
     * to an item's subtitle.
     */
    protected boolean StorageStatusBarMode;
    protected boolean StorageNavigationBarMode;
    /**
     * Set once a my-page update request has been sent. Initialize clears it, so only one update is
     * allowed per rebuild of the menu.
     */
    private boolean AlreadyUpdateMyPage;

    // Host Class //
    private SectionGame H;
    /**
     * Dialog state taken from the host at construction: scroll offset, content height, sub-dialog
     * mode, and the slide and frame routines that DrawDialog relies on.
     */
    private SectionGameDialog HDlg;

    // Work Instance //
    protected int[] IntWork;
    /**
     * Scratch objects made once here and reused each frame. VecWork[0] receives the title width,
     * VecWork[9] is handed to the slide routine, and RectWork[0] holds the hit-test rectangle of a
     * row.
     */
    protected DWM_GPOS2[] VecWork;
    protected DWM_GRECT[] RectWork;

    // Constructor //
    public SettingControl(SectionGame _host)
    {
        // Root stays null until Initialize runs, so Initialize must be called before GetCount, Get
        // or DrawDialog.
        H = _host;
        HDlg = _host.GameDialogCls;

        IntWork = new int[10];
        VecWork = new DWM_GPOS2[10];
        for(int i = 0; i < 10; i++)
            VecWork[i] = new DWM_GPOS2();
        RectWork = new DWM_GRECT[10];
        for(int i = 0; i < 10; i++)
            RectWork[i] = new DWM_GRECT();
    }

    /**
     * Rebuilds the whole menu from scratch. Each call therefore resets every group to collapsed,
     * because Expanded defaults to false, and refreshes slot descriptions, tutorial items and
     * toggle subtitles from current state.
     */
    public void Initialize()
    {
        Root = new SettingParam[NO_COUNT];

        // Params //
        BELNONIA_PARAMTABLE_TABLE tbl = H.GetTableControl().GetTable(700);
        // Table 700 is read twice. This first pass only counts rows whose column 1 is 0 and whose
        // code in column 0 passes CheckTutorialAlready, so the second pass can fill a children
        // array of exactly that size. With no such rows the group gets an empty, non-null array.
        int cnt = tbl.GetRowCount();
        int rcnt = 0, i;
        // AlreadyCheckTutorial Count //
        for(i = 0; i < cnt; i++) {
            if(tbl.GetIntValue(i, 1) == 0) {
                int code = tbl.GetIntValue(i, 0);
                if (H.GameCls.CheckTutorialAlready(code))
                    rcnt++;
            }
        }
        // Root[NO_HELP] Set //
        Root[0] = new SettingParam();
        // The type argument here is NO_HELP, which is 0 and so equals TYPE_GROUP; the group's code
        // is 0 too. Each child keeps the table's code, and DrawDialog treats any item code below
        // 10000 as a help popup to open.
        Root[0].Register(NO_HELP, NO_HELP, "チュートリアル", "");
        Root[0].Children = new SettingParam[rcnt];
        rcnt = 0;
        for(i = 0; i < cnt; i++) {
            if(tbl.GetIntValue(i, 1) == 0) {
                int code = tbl.GetIntValue(i, 0);
                if (H.GameCls.CheckTutorialAlready(code)) {
                    String title = tbl.GetStrings(i, 2);
                    Root[0].Children[rcnt] = new SettingParam();
                    Root[0].Children[rcnt].Register(TYPE_ITEM, code, title, "");
                    rcnt++;
                }
            }
        }

        // Root[NO_RESET] Set //
        Root[4] = new SettingParam();
        // The reset group and its single item share code 40000. Only the item, being TYPE_ITEM,
        // reaches the reset branch in DrawDialog, which opens confirmation sub-dialog 35.
        Root[4].Register(TYPE_GROUP, 40000, "ゲームリセット", "");
        Root[4].Children = new SettingParam[1];
        // Reset Parent //
        Root[4].Children[0] = new SettingParam();
        Root[4].Children[0].Register(TYPE_ITEM, 40000, "ゲームを初めからプレイする", "※データスロットのデータは消えません");

        // Root[NO_SETTING] Set //
        Root[5] = new SettingParam();
        Root[5].Register(TYPE_GROUP, 50000, "機能ON/OFF", "");
        Root[5].Children = new SettingParam[5];
        // Setting Parent //
        SharedPreferences pref = H.GetViewCls().GetContextCls().getSharedPreferences("system", 0);
        // For each bar toggle, the subtitle is plain ON or OFF when the stored preference matches
        // the mode the running context reports, and gets the restart note when they differ. For
        // example, stored true but running false shows ON with the note. The preference defaults
        // are false for the status bar and true for the navigation bar, and mode 0 for
        // getSharedPreferences is the private mode.
        Root[5].Children[0] = new SettingParam();
        StorageStatusBarMode = pref.getBoolean("status_bar", false);
        boolean realmode = ((MuraCityMain)H.GetViewCls().GetContextCls()).mStatusBarMode;
        if(StorageStatusBarMode) {
            if(realmode)
                Root[5].Children[0].Register(TYPE_ITEM, NO_SETTING_STATUSBAR, "ステータスバー表示", "ON");
            else
                Root[5].Children[0].Register(TYPE_ITEM, NO_SETTING_STATUSBAR, "ステータスバー表示", "ON (ゲーム再起動後に有効になります)");
        } else {
            if(!realmode)
                Root[5].Children[0].Register(TYPE_ITEM, NO_SETTING_STATUSBAR, "ステータスバー表示", "OFF");
            else
                Root[5].Children[0].Register(TYPE_ITEM, NO_SETTING_STATUSBAR, "ステータスバー表示", "OFF (ゲーム再起動後に有効になります)");
        }
        Root[5].Children[1] = new SettingParam();
        StorageNavigationBarMode = pref.getBoolean("navigation_bar", true);
        realmode = ((MuraCityMain)H.GetViewCls().GetContextCls()).mNavigationBarMode;
        if(StorageNavigationBarMode) {
            if(realmode)
                Root[5].Children[1].Register(TYPE_ITEM, NO_SETTING_NAVIGATIONBAR, "ナビゲーションバー表示", "ON");
            else
                Root[5].Children[1].Register(TYPE_ITEM, NO_SETTING_NAVIGATIONBAR, "ナビゲーションバー表示", "ON (ゲーム再起動後に有効になります)");
        } else {
            if(!realmode)
                Root[5].Children[1].Register(TYPE_ITEM, NO_SETTING_NAVIGATIONBAR, "ナビゲーションバー表示", "OFF");
            else
                Root[5].Children[1].Register(TYPE_ITEM, NO_SETTING_NAVIGATIONBAR, "ナビゲーションバー表示", "OFF (ゲーム再起動後に有効になります)");
        }
        Root[5].Children[2] = new SettingParam();
        // Sound, music and vibration subtitles come straight from the running context's flags
        // rather than from preferences, with no restart note. This matches DrawDialog, which
        // switches these modes at once through the view.
        if(((MuraCityMain)H.GetViewCls().GetContextCls()).mSoundMode)
            Root[5].Children[2].Register(TYPE_ITEM, NO_SETTING_SOUND, "サウンド", "ON");
        else Root[5].Children[2].Register(TYPE_ITEM, NO_SETTING_SOUND, "サウンド", "OFF");
        Root[5].Children[3] = new SettingParam();
        if(((MuraCityMain)H.GetViewCls().GetContextCls()).mMusicMode)
            Root[5].Children[3].Register(TYPE_ITEM, NO_SETTING_BGM, "ＢＧＭ", "ON");
        else Root[5].Children[3].Register(TYPE_ITEM, NO_SETTING_BGM, "ＢＧＭ", "OFF");
        Root[5].Children[4] = new SettingParam();
        if(((MuraCityMain)H.GetViewCls().GetContextCls()).mVibrationMode)
            Root[5].Children[4].Register(TYPE_ITEM, NO_SETTING_VIBERATE, "爆弾バイブレーション", "ON");
        else Root[5].Children[4].Register(TYPE_ITEM, NO_SETTING_VIBERATE, "爆弾バイブレーション", "OFF");

        // Root[NO_MYPAGE] Set //
        Root[1] = new SettingParam();
        // The my-page group uses code 10000 but is a group, so tapping it only expands it. The
        // first child's label depends on whether a page already exists and stays fixed until the
        // next Initialize.
        Root[1].Register(TYPE_GROUP, NO_MYPAGE_UPDATE, "マイページ", "");
        Root[1].Children = new SettingParam[4];
        // Mypage Parent //
        Root[1].Children[0] = new SettingParam();
        if(H.GetGameControl().GetAlreadyCreateMyPage())
            Root[1].Children[0].Register(TYPE_ITEM, NO_MYPAGE_UPDATE, "最新の状態に更新する", "");
        else
            Root[1].Children[0].Register(TYPE_ITEM, NO_MYPAGE_UPDATE, "新規作成する", "");
        Root[1].Children[1] = new SettingParam();
        Root[1].Children[1].Register(TYPE_ITEM, NO_MYPAGE_BROWSE, "ブラウザでみる", "");
        Root[1].Children[2] = new SettingParam();
        Root[1].Children[2].Register(TYPE_ITEM, NO_MYPAGE_SHARE_FACEBOOK, "Facebookでシェアする", "");
        Root[1].Children[3] = new SettingParam();
        Root[1].Children[3].Register(TYPE_ITEM, NO_MYPAGE_SHARE_TWITTER, "Twitterでつぶやく", "");

        // Root[NO_REQUEST] Set //
        Root[6] = new SettingParam();
        // Request, staff and exit are groups with no children. DrawDialog runs their action
        // directly on tap by switching on codes 60000, 70000 and 80000.
        Root[6].Register(TYPE_GROUP, 60000, "ご意見,ご要望の投稿", "");

        // Root[NO_STAFF] Set //
        Root[7] = new SettingParam();
        Root[7].Register(TYPE_GROUP, 70000, "開発スタッフ,フリー素材", "");

        // Root[NO_EXIT] Set //
        Root[8] = new SettingParam();
        Root[8].Register(TYPE_GROUP, 80000, "ゲーム終了", "");

        // Root[NO_SAVE] Set //
        Root[2] = new SettingParam();
        // Save items get codes of 20000 plus the zero-based slot index, while CheckLoadGame is
        // asked about the slot index plus 1. A non-empty result becomes the subtitle, and an empty
        // one gives the no-data message.
        Root[2].Register(TYPE_GROUP, 20000, "データスロット-セーブ", "");
        Root[2].Children = new SettingParam[DATA_SLOTCOUNT];
        for(i = 0; i < DATA_SLOTCOUNT; i++) {
            Root[2].Children[i] = new SettingParam();
            String smes = H.GetGameControl().CheckLoadGame(i + 1, false);
            if(!smes.equals(""))
                Root[2].Children[i].Register(TYPE_ITEM, 20000 + i, "データスロット" + (i + 1) + "セーブ", smes);
            else Root[2].Children[i].Register(TYPE_ITEM, 20000 + i, "データスロット" + (i + 1) + "セーブ", "このスロットにはデータは保存されていません");
        }

        // Root[NO_LOAD] Set //
        Root[3] = new SettingParam();
        // Load items mirror the save items with codes from 30000. LoadEnable records whether the
        // slot had data, because DrawDialog ignores taps on a load item without it.
        Root[3].Register(TYPE_GROUP, 30000, "データスロット-ロード", "");
        Root[3].Children = new SettingParam[DATA_SLOTCOUNT];
        for(i = 0; i < DATA_SLOTCOUNT; i++) {
            Root[3].Children[i] = new SettingParam();
            String smes = H.GetGameControl().CheckLoadGame(i + 1, false);
            if(!smes.equals("")) {
                Root[3].Children[i].Register(TYPE_ITEM, 30000 + i, "データスロット" + (i + 1) + "をロード", smes);
                Root[3].Children[i].LoadEnable = true;
            } else {
                Root[3].Children[i].Register(TYPE_ITEM, 30000 + i, "データスロット" + (i + 1) + "をロード", "このスロットにはデータは保存されていません");
                Root[3].Children[i].LoadEnable = false;
            }
        }

        // Flag Assign //
        AlreadyUpdateMyPage = false;
    }

    /**
     * Counts rows. Each group is one row, and its children add rows when _status is false, or when
     * _status is true and the group is expanded. With every group collapsed the result is 9;
     * expanding the save group with 3 slots makes it 12.
     */
    public int GetCount(boolean _status)
    {
        int ret = 0, cnt, ccnt, i, j;

        // Get Count //
        cnt = Root.length;
        for(i = 0; i < cnt; i++) {
            ret++;
            if(Root[i].Children == null)
                continue;
            if(!Root[i].Expanded && _status)
                continue;
            ccnt = Root[i].Children.length;
            for(j = 0; j < ccnt; j++)
                ret++;
        }

        // Return //
        return(ret);
    }

    /**
     * Maps a flat row index, in the same order GetCount counts, to its entry by walking the groups
     * with a running row counter no. Example with only the save group expanded and _no 3: groups 0
     * and 1 take rows 0 and 1, group 2 takes row 2, and its children cover rows 3 to 5, so
     * Children[3 - 3], the first slot, is returned. An index past the last row returns null.
     */
    public SettingParam Get(int _no, boolean _status)
    {
        int no, cnt, ccnt, i;

        // Search //
        cnt = Root.length;
        no = 0;
        for(i = 0; i < cnt; i++) {
            if(no == _no) {
                return(Root[i]);
            } else no++;
            if(!Root[i].Expanded && _status)
                continue;
            if(Root[i].Children == null)
                continue;
            ccnt = Root[i].Children.length;
            if(_no < no + ccnt) {
                return(Root[i].Children[_no - no]);
            } else no += ccnt;
        }

        // Return Default //
        return(null);
    }

    /**
     * Draws the settings list into layer 8 of the batch, with layer 7 used for the dim fill behind
     * a sub-dialog, and handles touches in the same call. In slide mode the slide routine reports
     * a tap and the row under the touch is acted on after drawing. In sub-dialog mode the
     * confirmation frame is drawn and a confirmed action is carried out instead.
     */
    public void DrawDialog(DWM_G2D_VSB _vsb)
    {
        DWM_G2D_VSP_FILL fill;
        DWM_G2D_VSP_MES vms;
        DWM_G2D_VSP_SPRITE vsp;
        SettingParam ap;
        boolean decideflag;
        int cnt, y, w, h, i, lastcur, cx, cy, cw, ch;
        float x, ytmp;
        int chip_h = 82;

        // Class Load //
        DWM_GRAPHICS hg = H.GetViewCls().GetGraphics();
        DWM_G2D g2d = hg.GetG2DClass();
        g2d.GetSPSection();
        DWM_INPUT input = H.GetViewCls().GetInputClass();

        // Calc Count //
        lastcur = -1;
        // lastcur will hold the first drawn row under the touch point, and decideflag whether the
        // slide routine reported a tap; both start fresh each frame.
        decideflag = false;
        cnt = GetCount(true);

        // 画面サイズ取得 //
        w = H.GetScreenW();
        // The content height set next follows the row count: 82 per row plus 160 of margins,
        // passed through H.Dis. Nine collapsed groups give 82 * 9 + 160 = 898.
        h = H.GetScreenH();

        // ダイアログサイズ計算 //
        HDlg.DialogContentH = H.Dis(chip_h * cnt + 112 + 16 + 32);

        // 通常時はスライド処理、サブダイアログ時は確認処理 //
        if(!HDlg.SubDialogMode) {
            // Hit testing during the slide is enabled only while no help popup exists, so z is
            // false whenever a popup is showing.
            boolean z;
            // スライド動作時当たり判定無効処理
            z = !((H.HelpPopupCls.checkPopupExist()) ? true : false);
            if(HDlg.DialogSlideFunction(z, VecWork[9]))
                decideflag = true;
        } else {
            // Dims the screen between the status and menu bars with a 60 percent black fill on
            // layer 7 before the confirmation frame draws.
            fill = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
            fill.SetParams(0.0f, H.Dis(SectionGame.STATUSBAR_H), w, h - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H));
            fill.SetBaseColor(0.0f, 0.0f, 0.0f, 0.6f);
            // A result of 1 means the sub-dialog was confirmed; every other result does nothing
            // here.
            switch(HDlg.DialogSub_FrameFunction(_vsb))
            {
                case 1:
                    switch(H.GameDialogCls.SubDialogType)
                    {
                        // The slot index stored in SubDialogParam[4] when the item was tapped is
                        // zero-based. Adding 1 gives the one-based slot number that ReserveSave
                        // and ReserveLoad receive, the same numbering CheckLoadGame uses.
                        case 33:
                            // Save Game //
                            H.ReserveSave = H.GameDialogCls.SubDialogParam[4] + 1;
                            break;
                        case 34:
                            // Load Game //
                            H.ReserveLoad = H.GameDialogCls.SubDialogParam[4] + 1;
                            break;
                        // Both save files must be deleted for the section to change. Because of
                        // the short-circuit, a failure on the first file skips the second, and any
                        // failure leaves the section unchanged.
                        case 35:
                            // Reset Game //
                            if(DWM_FILE.DeleteAppFile(H.GetViewCls().getContext(), "s_save0.dat") && DWM_FILE.DeleteAppFile(H.GetViewCls().getContext(), "save0.dat")) {
                                // 問題なく削除できた //
                                H.GetViewCls().ChangeSection(1);
                            }
                            break;
                        case 36:
                            // Exit Game //
                            ((MuraCityMain)H.GetViewCls().GetContextCls()).finish();
                            break;
                    }
                    break;
                default: break;
            }
        }

        // Draw: 横線 //
        for(y = H.Dy(SectionGame.STATUSBAR_H); y <= H.Dy(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H); y += H.Dis(274.0f)) {
            // Background lines repeat every 274 units, passed through H.Dis, from below the status
            // bar down to above the menu bar.
            vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp.SetParams(4, 606);
            vsp.SetAffin(H.Dx(0.0f), y, H.Dis(1.0f), H.Dis(1.0f));
            vsp.SetFlags(2);
        }

        // Draw: フッターフィル //
        fill = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
        // A 300-unit band above the menu bar whose vertex colours set alpha 0 on vertices 0 and 1
        // and 0.8 on vertices 2 and 3, giving a fade across the band.
        fill.SetParams(0.0f, H.Dis(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 300.0f), w, H.Dis(300.0f));
        fill.SetBaseColor(0.0f, 0.0f, 0.0f, 1.0f);
        fill.SetVtxColor(0, 1.0f, 1.0f, 1.0f, 0.0f);
        fill.SetVtxColor(1, 1.0f, 1.0f, 1.0f, 0.0f);
        fill.SetVtxColor(2, 1.0f, 1.0f, 1.0f, 0.8f);
        fill.SetVtxColor(3, 1.0f, 1.0f, 1.0f, 0.8f);

        // クリッピングエリア設定 //
        cx = H.Dx(24.0f);
        // The clip rectangle is shared by every row packet. It sits 24 units in from each side and
        // runs from below the title to above the menu bar, so rows scrolled partly out of it are
        // cut off.
        cy = H.Dy(SectionGame.STATUSBAR_H + 64 + 48);
        cw = (int)(w - H.Dis(48.0f));
        ch = H.Dy(MainView.SCREEN_H - SectionGame.STATUSBAR_H - 64.0f - 48.0f - SectionGame.MAINMENUBAR_H - 30.0f - 16.0f);

        // Draw: タイトル描画 //
        y = (int)H.Dis(SectionGame.STATUSBAR_H + 48);
        fill = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
        fill.SetParams(cx, y - H.Dis(24.0f), cw, H.Dis(88.0f));
        fill.SetBaseColor(0.9372549f, 0.8862745f, 0.78039217f, 1.0f);
        vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
        vms.SetParams(0, "設定", 0);
        vms.SetAffin(0.0f, 0.0f, H.Dis(0.9f), H.Dis(0.9f));
        vms.CalcStringWidth(VecWork[0]);
        // Centres the title by first measuring its width at scale 0.9 into VecWork[0], then
        // placing its left edge at half the screen width minus half that width.
        x = H.Dx(MainView.SCREEN_W / 2.0f) - VecWork[0].X / 2.0f;
        vms.SetAffin(x, y, H.Dis(0.9f), H.Dis(0.9f));
        vms.SetBaseColor(0.2f, 0.2f, 0.2f, 1.0f);

        // Draw: アイテム描画 //
        y = (int)H.Dis(SectionGame.STATUSBAR_H + 64 + 48) + (int)HDlg.DialogCurOffY;
        // Rows start below the title and move with DialogCurOffY, the scroll offset. Row i sits at
        // that base plus i times the scaled row height.
        for(i = 0; i < cnt; i++) {
            // リスト座標 //
            ytmp = y + i * H.Dis(chip_h);
            // 画面外描画はすべてスキップ //
            if(ytmp > cy + ch)
                continue;
            // Rows wholly below or above the clip rectangle are skipped before Get is called, so
            // they add no packets and can never become lastcur.
            if(ytmp + H.Dis(chip_h) < cy)
                continue;

            // アイテムパラメータ取得 //
            ap = Get(i, true);
            // Groups use the darker base colour and items the lighter one; the pressed highlight
            // below may override it.
            fill = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
            fill.SetParams(cx, ytmp, cw, H.Dis(chip_h));
            if(ap.Type == 0) fill.SetBaseColor(0.8745098f, 0.8156863f, 0.69803923f, 1.0f);
            else fill.SetBaseColor(0.9372549f, 0.8862745f, 0.78039217f, 1.0f);
            fill.SetClipArea(cx, cy, cw, ch);
            if(lastcur == -1) {
                // タッチ中のアイテムをハイライト //
                RectWork[0].Set(cx, ytmp, cw, H.Dis(chip_h));
                // Only the first visible row containing the touch point is recorded, and none is
                // recorded while the help popup is in its setting mode.
                if(RectWork[0].CheckHit(input.GetX(), input.GetY()) && !H.HelpPopupCls.checkSettingMode()) {
                    lastcur = i;
                    // The highlight colour needs the touch held down (bit 0 of the input status),
                    // PressFlag not equal to 4, and at least 3 frames of press, so a touch shorter
                    // than 3 frames draws no highlight.
                    if((input.GetStat() & 1) != 0 && H.PressFlag != 4 &&
                            H.GameDialogCls.PressFrameCount >= 3)
                        fill.SetBaseColor(0.9372549f, 0.8862745f, 0.65882355f, 1.0f);
                }
            }

            // アイテムタイトル描画 //
            if(ap.Type == 0) {
                // 親アイテムの場合 //
                vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms.SetParams(0, ap.Title, 0);
                vms.SetAffin(cx + H.Dis(36.0f), H.Dis(20.0f) + ytmp, H.Dis(0.8f), H.Dis(0.8f));
                vms.SetBaseColor(0.0f, 0.0f, 0.0f, 1.0f);
                vms.SetClipArea(cx, cy, cw, ch);
                // 展開・折り畳み表示 //
                if(ap.Children != null) {
                    // The arrow appears for any group with a non-null children array, including a
                    // tutorial group with zero entries. Sprite 330 is drawn when the group is
                    // expanded and 331 when it is collapsed.
                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    if(ap.Expanded) vsp.SetParams(4, 330);
                    else vsp.SetParams(4, 331);
                    vsp.SetAffin(cx + H.Dis(8.0f), H.Dis(32.0f) + ytmp, H.Dis(1.0f), H.Dis(1.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);
                }
            } else {
                // 子アイテムの場合 //
                switch(ap.Status)
                {
                    // Only STAT_SELECTED adds a sprite, placed at the row's horizontal centre;
                    // Register always starts an entry at STAT_NONE.
                    case SettingParam.STAT_NONE:
                        break;
                    case SettingParam.STAT_SELECTED:
                        vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                        vsp.SetParams(4, 335);
                        vsp.SetAffin(cw / 2 + cx, ytmp, H.Dis(1.0f), H.Dis(1.0f));
                        vsp.SetClipArea(cx, cy, cw, ch);
                        break;
                }
                vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms.SetParams(0, ap.Title, 0);
                // With a subtitle, the title moves up from 26 to 16 units so that the smaller
                // subtitle fits at 48 below it. Without one, the title sits lower in the row.
                if(!ap.SubTitle.equals("")) vms.SetAffin(cx + H.Dis(32.0f), H.Dis(16.0f) + ytmp, H.Dis(0.6f), H.Dis(0.6f));
                else vms.SetAffin(cx + H.Dis(32.0f), H.Dis(26.0f) + ytmp, H.Dis(0.6f), H.Dis(0.6f));
                vms.SetBaseColor(0.0f, 0.0f, 0.0f, 1.0f);
                vms.SetClipArea(cx, cy, cw, ch);
                if(!ap.SubTitle.equals("")) {
                    vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms.SetParams(0, ap.SubTitle, 0);
                    vms.SetAffin(cx + H.Dis(32.0f), H.Dis(48.0f) + ytmp, H.Dis(0.4f), H.Dis(0.4f));
                    vms.SetBaseColor(0.49019608f, 0.53333336f, 0.17254902f, 1.0f);
                    vms.SetClipArea(cx, cy, cw, ch);
                }
            }

            // ボーダーライン //
            vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            // A separator placed 80 units down each 82-unit row and stretched to the clip width.
            vsp.SetParams(4, 337);
            vsp.SetAffin(cx, H.Dis(80) + ytmp, cw, H.Dis(1.0f));
            vsp.SetClipArea(cx, cy, cw, ch);
        }

        // アイテム枠線 //
        y = (int)H.Dis(SectionGame.STATUSBAR_H + 64 + 48);
        // Frame sprites on the left and right edges, placed 80 units above the list top, drawn
        // once per frame and not clipped.
        vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
        vsp.SetParams(4, 604);
        vsp.SetAffin(H.Dx(0.0f), y - H.Dis(80.0f), H.Dis(1.0f), H.Dis(1.0f));
        vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
        vsp.SetParams(4, 605);
        vsp.SetAffin(H.Dx(MainView.SCREEN_W-49.0f), y - H.Dis(80.0f), H.Dis(1.0f), H.Dis(1.0f));

        // Touches are acted on only in slide mode and once FirstReleaseFlag is true. Until then,
        // each frame with the touch released sets it, so a touch already down when this mode
        // started is not taken as a tap.
        if(!HDlg.SubDialogMode) {
            // タッチ処理 //
            if(H.FirstReleaseFlag) {
                // A tap counts only if the slide routine reported one, a row was under the touch,
                // and the touch Y lies between the list top and 110 units above the screen bottom.
                if(decideflag && lastcur != -1 && input.GetY() >= (int)H.Dis(SectionGame.STATUSBAR_H + 64 + 48) && input.GetY() < H.Dy(MainView.SCREEN_H - 110.0f)) {
                    // lastcur is a row index below GetCount(true), so the modulo leaves it
                    // unchanged for any list under 10000 rows, and Get returns the same entry that
                    // row drew.
                    ap = Get(lastcur % 10000, true);
                    if(ap.Type == 0) {
                        // Groups without children act on their own code. 60000 opens the request
                        // form keyed by the ID from GetUUID, 70000 replaces all popups with popup
                        // 600, and 80000 opens exit confirmation 36.
                        if(ap.Children == null) {
                            // 子を持たない項目 //
                            switch(ap.Code)
                            {
                                case 60000:
                                    // ご意見投稿 //
                                    H.GetViewCls().playSound(21);
                                    H.GetViewCls().openInputRequestForm(GardeBexAsyncHttp.GetUUID(H.GetGameControl()));
                                    break;
                                case 70000:
                                    // フリー素材 //
                                    H.GetViewCls().playSound(21);
                                    H.HelpPopupCls.RemoveAllPopup();
                                    H.HelpPopupCls.AddPopup(0, 600, 1);
                                    break;
                                case 80000:
                                    // ゲーム終了 //
                                    H.GetViewCls().playSound(21);
                                    H.GameDialogCls.ChangeToSubDialogMode(36);
                                    break;
                            }
                        } else {
                            // Expand/Collapse Swap //
                            if(ap.Expanded) {
                                ap.Expanded = false;
                                H.GetViewCls().playSound(33);
                            } else {
                                ap.Expanded = true;
                                H.GetViewCls().playSound(32);
                            }
                            // Scaling Content Size //
                            cnt = GetCount(true);
                            // After the toggle, the content height is recomputed from the new row
                            // count. If it no longer exceeds the area between the bars, the scroll
                            // offset is reset to 0 so the list is not left scrolled past its end.
                            HDlg.DialogContentH = H.Dis(chip_h * cnt + 112 + 16 + 32);
                            if(HDlg.DialogContentH < H.Dis(MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H))
                                HDlg.DialogCurOffY = 0.0f;
                        }
                    } else {
                        // ヘルプ//
                        if(ap.Code < 10000) {
                            // Item codes below 10000 are the tutorial codes from table 700, and
                            // the same code is passed on to the help popup.
                            H.GetViewCls().playSound(30);
                            H.HelpPopupCls.RemoveAllPopup();
                            H.HelpPopupCls.AddPopup(0, ap.Code, 1);
                        } else if(ap.Code < 20000) {
                            switch(ap.Code)
                            {
                                case NO_MYPAGE_UPDATE:
                                    H.GetViewCls().playSound(21);
                                    // Only the first update request after Initialize is sent, as
                                    // an asynchronous HTTP call whose listener is the context.
                                    // Later taps only show a reddish telop.
                                    if(!AlreadyUpdateMyPage) {
                                        // Update MyPage Data //
                                        String param = GardeBexAsyncHttp.makeGameLogString("UPDATEMYPAGE", H.GetGameControl());
                                        (new GardeBexAsyncHttp(H.GetViewCls().GetContextCls().getApplicationContext(), (GardeBexAsyncHttp.GardeBexAsyncHttpListener)H.GetViewCls().GetContextCls())).execute("UPDATEMYPAGE", param);
                                        AlreadyUpdateMyPage = true;
                                    } else {
                                        H.GetAchieveTelopControl().AddTelop(18, "マイページは連続して更新できません", 0.9f, 0.4f, 0.4f);
                                    }
                                    break;
                                // Browsing and both share actions need an existing page. Without
                                // one they play sound 14 and show the same telop instead.
                                case NO_MYPAGE_BROWSE:
                                    // マイページブラウザ表示 //
                                    if(H.GetGameControl().GetAlreadyCreateMyPage()) {
                                        H.GetViewCls().playSound(21);
                                        H.GetViewCls().openMyPageBrowser(GardeBexAsyncHttp.GetUUID(H.GetGameControl()));
                                    } else {
                                        H.GetViewCls().playSound(14);
                                        H.GetAchieveTelopControl().AddTelop(18, "まずはマイページを作成してください", 0.9f, 0.4f, 0.4f);
                                    }
                                    break;
                                case NO_MYPAGE_SHARE_FACEBOOK:
                                    // Facebook //
                                    if(H.GetGameControl().GetAlreadyCreateMyPage()) {
                                        H.GetViewCls().playSound(21);
                                        H.GetViewCls().shareMyPageToFacebook(GardeBexAsyncHttp.GetUUID(H.GetGameControl()));
                                    } else {
                                        H.GetViewCls().playSound(14);
                                        H.GetAchieveTelopControl().AddTelop(18, "まずはマイページを作成してください", 0.9f, 0.4f, 0.4f);
                                    }
                                    break;
                                case NO_MYPAGE_SHARE_TWITTER:
                                    // Twitter //
                                    if(H.GetGameControl().GetAlreadyCreateMyPage()) {
                                        H.GetViewCls().playSound(21);
                                        H.GetViewCls().shareMyPageToTwitter(GardeBexAsyncHttp.GetUUID(H.GetGameControl()));
                                    } else {
                                        H.GetViewCls().playSound(14);
                                        H.GetAchieveTelopControl().AddTelop(18, "まずはマイページを作成してください", 0.9f, 0.4f, 0.4f);
                                    }
                                    break;
                            }
                        } else if(ap.Code < 30000) {
                            // データスロット-セーブ //
                            H.GetViewCls().playSound(21);
                            // Stores the zero-based slot (code minus 20000) for the confirmation
                            // step, which adds 1 when it reserves the save.
                            H.GameDialogCls.SubDialogParam[4] = ap.Code - 20000;
                            H.GameDialogCls.ChangeToSubDialogMode(33);
                        } else if(ap.Code < 40000) {
                            // データスロット-ロード //
                            if(ap.LoadEnable) {
                                // Load slots with no data (LoadEnable false) ignore the tap
                                // entirely, with no sound.
                                H.GetViewCls().playSound(21);
                                H.GameDialogCls.SubDialogParam[4] = ap.Code - 30000;
                                H.GameDialogCls.ChangeToSubDialogMode(34);
                            }
                        } else if(ap.Code < 50000) {
                            H.GetViewCls().playSound(21);
                            H.GameDialogCls.ChangeToSubDialogMode(35);
                        } else if(ap.Code < 60000) {
                            // Setting //
                            switch(ap.Code)
                            {
                                // The bar toggles flip the stored preference and its field, then
                                // rebuild the subtitle with the same rule as Initialize: the
                                // restart note shows when the new stored value differs from the
                                // running mode. The running mode itself is not changed here.
                                case NO_SETTING_STATUSBAR:
                                {
                                    SharedPreferences pref = H.GetViewCls().GetContextCls().getSharedPreferences("system", 0);
                                    SharedPreferences.Editor editor = pref.edit();
                                    if(StorageStatusBarMode) {
                                        editor.putBoolean("status_bar", false);
                                        StorageStatusBarMode = false;
                                        if(((MuraCityMain)H.GetViewCls().GetContextCls()).mStatusBarMode)
                                            ap.SubTitle = "OFF (ゲーム再起動後に有効になります)";
                                        else ap.SubTitle = "OFF";
                                        H.GetViewCls().playSound(34);
                                    } else {
                                        editor.putBoolean("status_bar", true);
                                        StorageStatusBarMode = true;
                                        if(((MuraCityMain)H.GetViewCls().GetContextCls()).mStatusBarMode)
                                            ap.SubTitle = "ON";
                                        else ap.SubTitle = "ON (ゲーム再起動後に有効になります)";
                                        H.GetViewCls().playSound(34);
                                    }
                                    editor.apply();
                                    break;
                                }
                                case NO_SETTING_NAVIGATIONBAR:
                                {
                                    SharedPreferences pref = H.GetViewCls().GetContextCls().getSharedPreferences("system", 0);
                                    SharedPreferences.Editor editor = pref.edit();
                                    if(StorageNavigationBarMode) {
                                        editor.putBoolean("navigation_bar", false);
                                        StorageNavigationBarMode = false;
                                        if(((MuraCityMain)H.GetViewCls().GetContextCls()).mNavigationBarMode)
                                            ap.SubTitle = "OFF (ゲーム再起動後に有効になります)";
                                        else ap.SubTitle = "OFF";
                                        H.GetViewCls().playSound(34);
                                    } else {
                                        editor.putBoolean("navigation_bar", true);
                                        StorageNavigationBarMode = true;
                                        if(((MuraCityMain)H.GetViewCls().GetContextCls()).mNavigationBarMode)
                                            ap.SubTitle = "ON";
                                        else ap.SubTitle = "ON (ゲーム再起動後に有効になります)";
                                        H.GetViewCls().playSound(34);
                                    }
                                    editor.apply();
                                    break;
                                }
                                case NO_SETTING_SOUND:
                                {
                                    SharedPreferences pref = H.GetViewCls().GetContextCls().getSharedPreferences("system", 0);
                                    SharedPreferences.Editor editor = pref.edit();
                                    // changeSoundMode returns the new state, which sets both the
                                    // subtitle and the persisted "sound_mode" value; the BGM
                                    // toggle follows the same pattern with "music_mode".
                                    if(H.GetViewCls().changeSoundMode()) {
                                        ap.SubTitle = "ON";
                                        editor.putBoolean("sound_mode", true);
                                    } else {
                                        ap.SubTitle = "OFF";
                                        editor.putBoolean("sound_mode", false);
                                    }
                                    editor.apply();
                                    H.GetViewCls().playSound(34);
                                    break;
                                }
                                case NO_SETTING_BGM:
                                {
                                    SharedPreferences pref = H.GetViewCls().GetContextCls().getSharedPreferences("system", 0);
                                    SharedPreferences.Editor editor = pref.edit();
                                    if(H.GetViewCls().changeMusicMode()) {
                                        ap.SubTitle = "ON";
                                        editor.putBoolean("music_mode", true);
                                    } else {
                                        ap.SubTitle = "OFF";
                                        editor.putBoolean("music_mode", false);
                                    }
                                    editor.apply();
                                    H.GetViewCls().playSound(34);
                                    break;
                                }
                                case NO_SETTING_VIBERATE:
                                {
                                    // Toggles vibration through changeVibrationMode(-1) and
                                    // persists the returned state. Turning it on also starts a
                                    // bomb vibration at once.
                                    if(H.GetViewCls().changeVibrationMode(-1)) {
                                        ap.SubTitle = "ON";
                                        SharedPreferences pref = H.GetViewCls().GetContextCls().getSharedPreferences("system", 0);
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putBoolean("vibration_mode", true);
                                        editor.apply();
                                        H.GetViewCls().playSound(34);
                                        H.GetViewCls().startBombVibration();
                                    } else {
                                        ap.SubTitle = "OFF";
                                        SharedPreferences pref = H.GetViewCls().GetContextCls().getSharedPreferences("system", 0);
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.putBoolean("vibration_mode", false);
                                        editor.apply();
                                        H.GetViewCls().playSound(34);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Arms FirstReleaseFlag once the touch is seen released; nothing in this method
                // clears it again.
                if((input.GetStat() & 1) == 0) H.FirstReleaseFlag = true;
            }
        }
    }

    /**
     * One menu row: a group or an item with its display strings, expansion flag, load availability
     * and optional children. Groups built by Initialize are one level deep, and items get no
     * children.
     */
    private class SettingParam
    {
        // Constants //
        static final int STAT_NONE = 0;
        static final int STAT_SELECTED = 1;

        // Struct Params //
        public int Type;
        /**
         * Code picks the action by its range in DrawDialog. Title and SubTitle are drawn as given,
         * and SubTitle must be non-null because DrawDialog calls equals on it.
         */
        public int Code;
        public String Title;
        public String SubTitle;
        public int Status;
        public boolean Expanded;
        public boolean LoadEnable;
        public SettingParam[] Children;

        public void ToggleExpand()
        {
            if(Expanded) {
                Expanded = false;
            } else {
                Expanded = true;
            }
        }

        /**
         * Sets the display fields and resets Status to STAT_NONE, leaving Expanded, LoadEnable and
         * Children untouched, so callers set those separately.
         */
        public void Register(int _type, int _code, String _title, String _subtitle)
        {
            Type = _type;
            Code = _code;
            Title = _title;
            SubTitle = _subtitle;
            Status = STAT_NONE;
        }
    }
}
