/*
 * Builds the game HUD by queuing sprite, text and fill packets into the caller's DWM_G2D_VSB
 * lists: a top status bar with gauges, day, levels and gold, a five-button gear menu at the
 * bottom, and floating icons, a chain counter and an item bag. The constructor allocates,
 * InitSection loads the item texture and resets animation state, then InitAfterLoading seeds gold
 * and gauges. Each frame StatusFunction sets DateTimeOffsetX, the slide every status sprite adds,
 * before calling the gauge helpers that read it. MenuFunction turns press-and-release into dialog
 * or battle commands and feeds gold to GameValueBuff[0], whose digits StatusFunction draws.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;
import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPB;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCALC;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GTEXB;
import DWMG.DWM_GTEXS;

import BELNONIA.BELNONIA_ACCELPARAM;
import BELNONIA.BELNONIA_REBOUNDPARAM;

import android.content.Context;

public class SectionGameMenu {
    /**
     * Index into GameValueBuff; VALUENO_COUNT sizes that array, so its single slot 0 holds the
     * gold display that MenuFunction updates and StatusFunction reads.
     */
    public static final int VALUENO_DRAWWORK = 0;
    public static final int VALUENO_COUNT = 1;

    /**
     * Frames a chain counter stays up after the chain count changes; DrawIcons loads it into
     * ChainFrameCount and counts it down, though a table-driven check there can end it sooner.
     */
    public static final int CHAIN_FRAMECOUNT = 90;

    /**
     * Set once by the constructor; every method here reaches graphics, input, dialogs and game
     * state through it, so nothing else may run before construction.
     */
    private SectionGame H;

    public static final int GEARCHIP_W = 86;
    public static final int GEARCHIP_H = 86;

    /**
     * Width of one bottom menu column: MenuFunction divides the touch x by it to pick a button,
     * and also spaces the buttons 96 apart when drawing.
     */
    public static final int MENUCHIP_W = 96;
    public static final int MENUCHIP_H = 96;
    /**
     * Height of the bottom touch band, 96 + 14 = 110; a touch whose y is at least SCREEN_H - 110
     * counts as a press on the menu.
     */
    public static final int REALMENUHEIGHT = MENUCHIP_H + 14;

    /**
     * Button order from left to right; MenuFunction uses these as the column index from the touch
     * x and, in battle, maps them one-to-one onto the BMENUMODE values.
     */
    public static final int MENUMODE_MAP = 0;
    public static final int MENUMODE_BRAVE = MENUMODE_MAP + 1;
    public static final int MENUMODE_STRUCT = MENUMODE_BRAVE + 1;
    public static final int MENUMODE_REPORT = MENUMODE_STRUCT + 1;
    public static final int MENUMODE_EXIT = MENUMODE_REPORT + 1;
    public static final int MENUMODE_COUNT = MENUMODE_EXIT + 1;

    public static final int FEVERBTN_FRAMECOUNT = 10;

    /**
     * Battle commands chosen from the same five columns; BMENUMODE_COUNT (5) sizes BattleMenuAnim
     * and bounds the clearing loop in InitBeforeBattle.
     */
    public static final int BMENUMODE_NORMAL = 0;
    public static final int BMENUMODE_ATTACK = BMENUMODE_NORMAL + 1;
    public static final int BMENUMODE_MAGIC = BMENUMODE_ATTACK + 1;
    public static final int BMENUMODE_HEAL = BMENUMODE_MAGIC + 1;
    public static final int BMENUMODE_ESCAPE = BMENUMODE_HEAL + 1;
    public static final int BMENUMODE_COUNT = BMENUMODE_ESCAPE + 1;

    // ゲーム値ユーザー
    protected GameValue[] GameValueBuff;
    // 座標ワーク
    protected DWM_GPOS2[] VecWork;
    // 座標ワーク
    protected DWM_GRECT[] RectWork;
    // 整数ワーク
    protected int[] IntWork;

    /**
     * Drives the scale of the chain digits; DrawIcons reinitialises it every time the chain count
     * changes, so each new count pops in again.
     */
    BELNONIA_ACCELPARAM ChainAccelParam;
    /**
     * Scale of the achievement badge on button 3; it is cleared while the count is 0 so the pop-in
     * replays when the first achievement arrives.
     */
    protected BELNONIA_ACCELPARAM BadgeAccelParam;
    /**
     * Pulse for the fever and danger gauge end markers; the gauge methods also turn their value
     * into the alpha of the flashing overlay.
     */
    protected BELNONIA_REBOUNDPARAM FeverIconSclParam;
    protected BELNONIA_REBOUNDPARAM BossIconSclParam;
    /**
     * Slide of the whole status bar; InitSection marks it finished so no slide runs until
     * StatusFunction sees a dialog mode that calls for one.
     */
    protected BELNONIA_ACCELPARAM DateTimeAccelParam;

    /**
     * The fever button frame grows with FeverButtonSclParam; only after that finishes does the
     * background sprite appear with its own rebound scale.
     */
    protected BELNONIA_ACCELPARAM FeverButtonSclParam;
    protected BELNONIA_REBOUNDPARAM FeverButtonBackSclParam;
    /**
     * Each icon pairs an accel param for the pop-in with a rebound param used once the pop-in has
     * finished.
     */
    protected BELNONIA_ACCELPARAM TreasureBoxAccelParam;
    protected BELNONIA_REBOUNDPARAM TreasureBoxSclParam;
    protected BELNONIA_ACCELPARAM BombAccelParam;
    protected BELNONIA_REBOUNDPARAM BombSclParam;
    /**
     * MenuFunction turns the gear by the difference between consecutive values of this param, so
     * restarting it with Clear gives one burst of rotation.
     */
    protected BELNONIA_ACCELPARAM BigGear;

    protected BELNONIA_ACCELPARAM AdvAccelParam;
    protected BELNONIA_REBOUNDPARAM AdvSclParam;
    protected BELNONIA_ACCELPARAM RichAccelParam;
    protected BELNONIA_REBOUNDPARAM RichSclParam;
    protected BELNONIA_ACCELPARAM KingAccelParam;
    protected BELNONIA_REBOUNDPARAM KingSclParam;

    /**
     * One scale animation per battle column, indexed by the same column number as the menu
     * buttons.
     */
    protected BELNONIA_ACCELPARAM[] BattleMenuAnim;

    /**
     * Values the gauges currently show; each frame they ease toward the real game values instead
     * of jumping, and InitAfterLoading sets them equal at load.
     */
    protected int CurrentFeverGauage;
    protected int CurrentExpGauage;
    protected int CurrentDangerousGauage;
    /**
     * LastChainCount is the last chain seen, ShowChainCount the number on screen (capped at 999)
     * and ChainFrameCount the frames it has left.
     */
    protected int LastChainCount;
    protected int ChainFrameCount;
    protected int ShowChainCount;
    /**
     * Opacity of the fever button frame while it fades out after fever becomes unavailable; 1
     * while available.
     */
    protected float FeverBtnFrameAlpha;
    /**
     * Counts MenuFunction calls.
     */
    protected long FrameNo;
    protected boolean BraverFacePressFlag;
    /**
     * Gear angle in degrees, wrapped by DWM_GCALC.RevAngleOneCycle after every change.
     */
    protected float BigGearRot;
    /**
     * Sign applied to BigGear's increments: +1 or -1 depending on which way the highlighted button
     * moved.
     */
    protected float BigGearRotArrow;
    /**
     * Column of the button last seen highlighted; a change starts a new gear turn.
     */
    protected float LastMenuIconMode;

    /**
     * MenuPressFlag is armed on a press over the menu or fever area and acted on at release;
     * StatusPressFlag records a press over the status bar.
     */
    protected boolean MenuPressFlag;
    protected boolean StatusPressFlag;
    /**
     * Opacity of the normal menu icons, stepped toward 0 or 1 inside MenuFunction's button loop.
     */
    protected float MenuButtonAlpha;
    /**
     * Horizontal shift added to every status bar sprite, hit box and gauge, between 0 and 140.
     */
    protected float DateTimeOffsetX;
    /**
     * Chooses which formula StatusFunction uses to turn the slide value into DateTimeOffsetX.
     */
    protected boolean mLastDateTimeMode;

    /**
     * Palette for the chain digits, picked by the tens of the shown count.
     */
    protected DWM_GCOLOR[] ChainColors;

    /**
     * Loads the item texture and sprite set, then resets every animation and HUD value; it also
     * creates GameValueBuff[0], so it has to run before InitAfterLoading and before any drawing
     * method.
     */
    public void InitSection() {
        DWM_GRAPHICS hg;
        DWM_GTEXS texs;
        DWM_G2D g2d;
        DWM_G2D_SPS sps;

        /*
         * **************************************************
         *  ビュー取得
         * **************************************************
         */
        hg = H.GetViewCls().GetGraphics();
        texs = hg.GetGTEXClass();
        g2d = hg.GetG2DClass();
        sps = g2d.GetSPSection();
        Context con = H.GetViewCls().GetContextCls();

        /*
         * **************************************************
         *  構築
         * **************************************************
         */
        hg.SetClearBackFlag(true);

        /*
         * **************************************************
         *  テクスチャ
         * **************************************************
         */
        DWM_FILE fp = new DWM_FILE();
        // The texture is read into slot 0 under the name ITEM before the sprite set is opened,
        // because the sprite set links to that name; if a resource fails to open, that load step
        // is skipped without an error.
        if (fp.OpenResource(con, R.raw.item_t, true)) {
            DWM_GTEXB texb = texs.Get(0);
            texb.SetMemoryFile(fp);

            texb.ReadFile(null, "ITEM", true);
        }

        /*
         * **************************************************
         *  パーツセット
         * **************************************************
         */
        DWM_FILE fp1 = new DWM_FILE();
        if (fp1.OpenResource(con, R.raw.item_s, true)) {
            DWM_G2D_SPB spb = sps.Get(0);
            spb.ReadFile(fp1);
            spb.Link("ITEM");
        }

        /*
         * **************************************************
         *  変数
         * **************************************************
         */
        MenuPressFlag = false;
        StatusPressFlag = false;
        FeverBtnFrameAlpha = 0.0f;
        // These rebound params pulse between 1.0 and 1.2; the gauge methods map (scale - 1.0) /
        // 0.2 to an alpha, so this range gives 0 to 1.
        FeverIconSclParam.Initialize(1.0f, 1.2f, 10, 0);
        BossIconSclParam.Initialize(1.0f, 1.2f, 10, 0);
        BadgeAccelParam.Initialize(0.0f, 1.0f, 1.2f, 0.05f, 0.02f, -0.10f, 0);
        // Only the change between consecutive values turns the gear in MenuFunction, so the start
        // value here does not set an initial angle.
        BigGear.Initialize(0.0f, 45.0f, 48.0f, 2.0f, 0.02f, -0.5f, 0);

        // Slot 0 is created here rather than in the constructor; InitAfterLoading, StatusFunction
        // and MenuFunction all dereference it.
        GameValueBuff[0] = new GameValue(H);
        DateTimeOffsetX = 0.0f;
        DateTimeAccelParam.Initialize(0.0f, 1.0f, 1.01f, 0.1f, 0.01f, -0.06f, 0);
        mLastDateTimeMode = false;
        // With the slide marked finished and mLastDateTimeMode false, StatusFunction uses the 140
        // - p * 140 formula until a dialog mode change clears the param.
        DateTimeAccelParam.SetFinished();

        FeverButtonSclParam.Initialize(0.0f, 1.0f, 1.2f, 0.05f, 0.02f, -0.1f, 0);
        FeverButtonBackSclParam.Initialize(1.0f, 1.2f, 10, 0);
        TreasureBoxAccelParam.Initialize(0.0f, 1.0f, 1.1f, 0.05f, 0.02f, -0.10f, 0);
        TreasureBoxSclParam.Initialize(1.0f, 1.1f, 10, 0);
        BombAccelParam.Initialize(0.0f, 1.0f, 1.1f, 0.05f, 0.02f, -0.10f, 0);
        BombSclParam.Initialize(1.0f, 1.1f, 10, 0);

        CurrentFeverGauage = 0;
        CurrentExpGauage = 0;
        CurrentDangerousGauage = 0;
        LastChainCount = 0;
        ChainFrameCount = 0;
        ShowChainCount = 0;
        FeverBtnFrameAlpha = 0.0f;
        FrameNo = 0;

        BraverFacePressFlag = false;
        BigGearRot = 0.0f;
        BigGearRotArrow = 1.0f;
        LastMenuIconMode = 0;

        AdvAccelParam.Initialize(0.0f, 1.0f, 1.1f, 0.05f, 0.02f, -0.1f, 0);
        AdvSclParam.Initialize(1.0f, 1.1f, 10, 0);
        RichAccelParam.Initialize(0.0f, 1.0f, 1.1f, 0.05f, 0.02f, -0.1f, 0);
        RichSclParam.Initialize(1.0f, 1.1f, 10, 0);
        KingAccelParam.Initialize(0.0f, 1.0f, 1.1f, 0.05f, 0.02f, -0.1f, 0);
        KingSclParam.Initialize(1.0f, 1.1f, 10, 0);

        // Menu icons start fully visible; MenuFunction fades them from here.
        MenuButtonAlpha = 1.0f;
    }

    /**
     * Seeds the gold display with the loaded gold and copies the real gauge values into the shown
     * ones, so after a load the gauges appear at their level instead of easing up from zero. Needs
     * GameValueBuff[0] from InitSection.
     */
    public void InitAfterLoading() {
        GameValueBuff[0].Initialize(
                4,
                1,
                9,
                false, H.GetGameControl().GetGold(), 30L, false, 1.0f);

        CurrentFeverGauage = H.GetGameControl().GetFeverGauage();
        CurrentExpGauage = H.GetGameControl().GetExperience();
        CurrentDangerousGauage = H.GetGameControl().GetDangerousGauage();
    }

    /**
     * Builds the top status bar for one frame: updates the slide offset, records presses on the
     * bar, queues the backdrop and frame pieces, runs the three gauge helpers, then the day, map
     * level, player level and gold digits. The offset must be computed first because the helpers
     * read DateTimeOffsetX.
     */
    public void StatusFunction(DWM_G2D_VSB _vsb, boolean _enable) {
        DWM_GRAPHICS hg;
        DWM_GTEXS texs;
        DWM_G2D g2d;
        DWM_G2D_SPS sps;
        DWM_G2D_SP sp;
        DWM_G2D_VSP_SPRITE vsp;
        DWM_G2D_VSP_MES vms;
        DWM_G2D_VSP_FILL vfl;
        DWM_INPUT input;

        int cx, cy, cw, ch;
        int x, dd, cnt, i, per;
        int[] gld;

        DWM_G2D_VSP_SPRITE vsp1, vsp2, vsp3, vsp4, vsp5, vsp6, vsp7, vsp8, vsp9, vsp10;
        DWM_G2D_VSP_MES vms1;

        /*
         * **************************************************
         *  ビュー取得
         * **************************************************
         */
        hg = H.GetViewCls().GetGraphics();
        texs = hg.GetGTEXClass();
        g2d = hg.GetG2DClass();
        sps = g2d.GetSPSection();
        input = H.GetViewCls().GetInputClass();

        /*
         * **************************************************
         *  ステータスバーの描画
         * **************************************************
         */
        // クリップエリア
        cx = H.Dx(0);
        // Clip rectangle covering the full screen width and STATUSBAR_H from the top; sprites
        // pushed right by the slide are cut to it.
        cw = H.GetScreenW();
        cy = H.Dy(0);
        ch = (int) H.Dis(SectionGame.STATUSBAR_H);

        // 日付バーのスクロール処理
        if (DateTimeAccelParam.CheckFinished()) {
            if (H.GameDialogCls.DialogMode == 5 ||
                    H.GameDialogCls.DialogMode == 7) {
                if (DateTimeOffsetX < 10.0f) {
                    DateTimeAccelParam.Clear();
                    mLastDateTimeMode = true;
                }
            } else {
                if (DateTimeOffsetX > 10.0f) {
                    DateTimeAccelParam.Clear();
                    mLastDateTimeMode = false;
                }
            }
        }
        // Either formula gives 70 when p is 0.5; the result feeds every x below.
        if (mLastDateTimeMode) {
            DateTimeOffsetX = DateTimeAccelParam.GetNextParam() * 140.0f;
        } else {
            DateTimeOffsetX = 140.0f - DateTimeAccelParam.GetNextParam() * 140.0f;
        }

        // タッチ
        if (_enable) {
            // StatusPressFlag is set when GetStat equals 1 with the raw touch y inside the bar
            // height, and cleared on a frame whose state is neither 1 nor 8.
            if (input.GetStat() == 1) {
                if (input.GetY() < H.Dis(SectionGame.STATUSBAR_H)) {
                    StatusPressFlag = true;
                }
            } else if (input.GetStat() != 8) {
                if (StatusPressFlag) {
                    StatusPressFlag = false;
                }
            }
        }

        // The tiled backdrop is queued only while FeverHeadFootAllDisplayed is false or the game
        // is paused. Tiles start three tile widths (w + 1 each) left of the offset so the strip
        // still covers the left edge during a slide, and tiles ending left of 0 are skipped: with
        // w = 40 and offset 70, x starts at -53, that tile is skipped, and the next at -13 is
        // kept.
        if (!H.GameFeverCls.FeverHeadFootAllDisplayed ||
                H.PauseFlag) {
            sp = sps.Get(4).Get(126);
            for (x = (int) (DateTimeOffsetX - 3 * (sp.GetEndUV().X - sp.GetStartUV().X + 1)); x < MainView.SCREEN_W;
                 x += sp.GetEndUV().X - sp.GetStartUV().X) {
                if (x + sp.GetEndUV().X - sp.GetStartUV().X + 1 >= 0) {
                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(5).CreatePacket(1);
                    vsp.SetParams(4, 126);
                    vsp.SetAffin(H.Dx(x), H.Dy(0), H.Dis(1), H.Dis(1));
                    vsp.SetFlags(64);
                    vsp.SetClipArea(cx, cy, cw, ch);
                }
            }

        }
        // Three copies of sprite 127 at x = 0, 98 and 337, each moved by the slide offset.
        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp.SetParams(4, 127);
        vsp.SetAffin(H.Dx(0 + DateTimeOffsetX), H.Dy(0), H.Dis(1), H.Dis(1));
        vsp.SetClipArea(cx, cy, cw, ch);
        vsp1 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp1.SetParams(4, 127);
        vsp1.SetAffin(H.Dx(98 + DateTimeOffsetX), H.Dy(0), H.Dis(1), H.Dis(1));
        vsp1.SetClipArea(cx, cy, cw, ch);
        vsp2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp2.SetParams(4, 127);
        vsp2.SetAffin(H.Dx(337 + DateTimeOffsetX), H.Dy(0), H.Dis(1), H.Dis(1));
        vsp2.SetClipArea(cx, cy, cw, ch);

        // 経験値
        DrawExpGauage(_vsb, _enable);

        // フィーバーゲージ
        DrawFeverGauage(_vsb);

        // 危険度ゲージ
        DrawDangerousGauage(_vsb);

        // 日付
        if (DateTimeOffsetX != 0) {
            // Day + 1 is drawn only while the bar is slid away from 0. per walks 10000, 1000, 100,
            // 10, taking one decimal digit per pass, most significant first: day 122 gives 0, 1,
            // 2, 3 at x = -130, -105, -80, -55 plus the offset, each as sprites 139 + 2d and 140 +
            // 2d, then sprite 137 at -30. Values over 9999 keep only their last four digits.
            dd = H.GetGameControl().GetDay() + 1;
            x = -130;
            cnt = 4;
            per = 10000;
            for (i = 0; i < cnt; i++) {
                vsp3 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp3.SetParams(4, 139 + (dd % per / (per / 10)) * 2);
                vsp3.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(30), H.Dis(1), H.Dis(1));
                vsp3.SetClipArea(cx, cy, cw, ch);

                vsp4 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp4.SetParams(4, 140 + (dd % per / (per / 10)) * 2);
                vsp4.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(30), H.Dis(1), H.Dis(1));
                vsp4.SetClipArea(cx, cy, cw, ch);

                x += 25;
                per /= 10;
            }

            vsp3 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
            vsp3.SetParams(4, 137);
            vsp3.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(39), H.Dis(1), H.Dis(1));
            vsp3.SetClipArea(cx, cy, cw, ch);
        }

        // 下地
        vsp3 = (DWM_G2D_VSP_SPRITE) _vsb.Get(1).CreatePacket(1);
        // Background pieces and labels go into _vsb.Get(1); the map level is shown one-based.
        vsp3.SetParams(4, 173);
        vsp3.SetAffin(H.Dx(62 + DateTimeOffsetX), H.Dy(3), H.Dis(1), H.Dis(1));

        vsp4 = (DWM_G2D_VSP_SPRITE) _vsb.Get(1).CreatePacket(1);
        vsp4.SetParams(4, 133);
        vsp4.SetAffin(H.Dx(66 + DateTimeOffsetX), H.Dy(4), H.Dis(1), H.Dis(1));

        vms = (DWM_G2D_VSP_MES) _vsb.Get(1).CreatePacket(3);
        vms.SetParams(0, "" + (H.GetGameControl().GetMapLevel() + 1), 0);
        vms.SetAffin(H.Dx(82 + DateTimeOffsetX), H.Dy(2), H.Dis(0.4f), H.Dis(0.4f));
        vms.SetBaseColor(0.8f, 0.8f, 0.8f, 1.0f);

        vsp5 = (DWM_G2D_VSP_SPRITE) _vsb.Get(1).CreatePacket(1);
        vsp5.SetParams(4, 174);
        vsp5.SetAffin(H.Dx(51 + DateTimeOffsetX), H.Dy(37), H.Dis(1), H.Dis(1));

        vms1 = (DWM_G2D_VSP_MES) _vsb.Get(1).CreatePacket(3);
        // Tens then units of the one-based player level follow "Lv", so level 7 reads Lv07;
        // because this is string concatenation, 123 reads Lv123.
        vms1.SetParams(0, "Lv" + ((H.GetGameControl().GetPlayerLevel() + 1) / 10) +
                (H.GetGameControl().GetPlayerLevel() + 1) % 10, 0);
        vms1.SetAffin(H.Dx(57 + DateTimeOffsetX), H.Dy(37), H.Dis(0.4f), H.Dis(0.4f));
        vms1.SetBaseColor(0.8f, 0.8f, 0.8f, 1.0f);

        // FrameFunction returns the digits for the value last given through ChangeValue; entry 8 -
        // i is drawn at column i, 22 apart from x = 134, so entry 8 is leftmost. A -1 entry gets a
        // plain filled block, any other digit d gets sprite 406 + d.
        gld = GameValueBuff[VALUENO_DRAWWORK].FrameFunction(null, 0, 0, 0, null);
        for (i = 0; i < 9; i++) {
            if (gld[8 - i] != -1) {
                cnt = gld[8 - i];

                vsp6 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp6.SetParams(4, cnt + 406);
                vsp6.SetAffin(H.Dx(i * 22 + 134 + DateTimeOffsetX), H.Dy(7), H.Dis(1), H.Dis(1));
            } else {
                vfl = (DWM_G2D_VSP_FILL) _vsb.Get(3).CreatePacket(2);
                vfl.SetParams(H.Dx(i * 22 + 134 + DateTimeOffsetX), H.Dy(7), H.Dis(20), H.Dis(45));
                vfl.SetBaseColor(0.43921568627450980392156862745098f,
                        0.34117647058823529411764705882353f,
                        0.2627451f, 1.0f);
            }
        }
        // Overlay sprites 417 to 421 are anchored at the first digit column, and sprite 422 is
        // repeated at columns 0 to 7.
        vsp6 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp6.SetParams(4, 417);
        vsp6.SetAffin(H.Dx(134 + DateTimeOffsetX), H.Dy(7), H.Dis(1), H.Dis(1));
        vsp7 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp7.SetParams(4, 418);
        vsp7.SetAffin(H.Dx(134 + DateTimeOffsetX), H.Dy(7), H.Dis(1), H.Dis(1));
        vsp8 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp8.SetParams(4, 419);
        vsp8.SetAffin(H.Dx(134 + DateTimeOffsetX), H.Dy(7), H.Dis(1), H.Dis(1));
        for (i = 0; i < 8; i++) {
            vsp9 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
            vsp9.SetParams(4, 422);
            vsp9.SetAffin(H.Dx(i * 22 + 134 + DateTimeOffsetX), H.Dy(7), H.Dis(1), H.Dis(1));
        }
        vsp9 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp9.SetParams(4, 420);
        vsp9.SetAffin(H.Dx(134 + DateTimeOffsetX), H.Dy(7), H.Dis(1), H.Dis(1));
        vsp10 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp10.SetParams(4, 421);
        vsp10.SetAffin(H.Dx(134 + DateTimeOffsetX), H.Dy(7), H.Dis(1), H.Dis(1));
    }

    /**
     * Handles the bottom menu for one frame: decides whether battle controls show, turns a press
     * and release on the menu band into a dialog change or battle command, draws the fever button,
     * the gear-framed buttons and badges, and feeds the current gold to the gold display. Returns
     * true only on the frame a press is first armed.
     */
    public boolean MenuFunction(DWM_G2D_VSB _vsb, boolean _enable) {
        DWM_GRAPHICS hg;
        DWM_GTEXS texs;
        DWM_G2D g2d;
        DWM_G2D_SPS sps;
        DWM_G2D_SP sp;
        DWM_G2D_VSP_SPRITE vsp, vsp1, vsp2, vsp3;
        DWM_G2D_VSP_MES vms;
        DWM_INPUT input;

        float x, y, vx, vy, scl, bscl, bodyscl, backscl, start, next;
        int i, no, overpno, add;
        boolean ret, changedflag, modeflg;
        int cx, cy, pno, ccnt;
        boolean battlemode;

        /*
         * **************************************************
         *  ビュー取得
         * **************************************************
         */
        hg = H.GetViewCls().GetGraphics();
        texs = hg.GetGTEXClass();
        g2d = hg.GetG2DClass();
        sps = g2d.GetSPSection();
        input = H.GetViewCls().GetInputClass();

        ret = false;

        /*
         * **************************************************
         *  メニュー
         * **************************************************
         */
        vx = H.Sx(input.GetX());
        // Touch position after H.Sx and H.Sy, compared below with SCREEN_H-based bands and the
        // 96-wide columns.
        vy = H.Sy(input.GetY());
        battlemode = false;
        // Battle controls replace the normal menu when dialog mode is 2 with GetMode not 1, or
        // while StartBossFrameCount is nonzero and either BossFlag is set or HiZakoFlag is clear;
        // battle then forces input on even if the caller passed false.
        if ((H.GameDialogCls.DialogMode == 2 &&
                H.GetBraverControl().GetMode() != 1) ||
                (H.StartBossFrameCount != 0 &&
                        (H.BossFlag ||
                                !H.HiZakoFlag))) {
            battlemode = true;
        }
        if (battlemode) {
            _enable = true;
        }
        // メニューのタッチ処理
        if (_enable) {
            // A frame with bit 1 of GetStat set arms MenuPressFlag; a later frame with bit 8 clear
            // and the flag set acts on it. In battle the first branch is skipped once the flag is
            // set, so the release can trigger even while bit 1 is still set.
            if ((input.GetStat() & 1) != 0 &&
                    (!battlemode || !MenuPressFlag)) {
                if (!MenuPressFlag) {
                    // A press on the bottom band always arms; elsewhere only outside battle, with
                    // fever available, dialog mode -1 and no building move, inside the 150 x 120
                    // box just above the band.
                    if (vy >= (MainView.SCREEN_H - REALMENUHEIGHT)) {
                        MenuPressFlag = true;
                        ret = true;
                    } else {
                        if (!battlemode &&
                                H.GetGameControl().CheckFeverEnable() &&
                                H.GameDialogCls.DialogMode == -1 &&
                                !H.BuildingMoveMode
                                ) {
                            RectWork[0].Set(0, MainView.SCREEN_H - REALMENUHEIGHT - 120, 150, 120);
                            if (RectWork[0].CheckHit(vx, vy)) {
                                MenuPressFlag = true;
                                ret = true;
                            }
                        }
                    }
                }
            } else if ((input.GetStat() & 8) == 0 &&
                    MenuPressFlag) {
                MenuPressFlag = false;
                // The column is vx / 96, so vx = 200 gives 2 (MENUMODE_STRUCT); columns past 4 hit
                // default and do nothing. A release above the band tests the fever button instead.
                if (vy >= (MainView.SCREEN_H - REALMENUHEIGHT)) {
                    no = (int) (vx / MENUCHIP_W);
                    if (!battlemode) {
                        switch (no) {
                            case MENUMODE_MAP:
                                // With any dialog open (mode not -1) this button closes it through
                                // PushHomeButton; with none open it opens mode 9. The sound plays
                                // either way.
                                if (H.GameDialogCls.DialogMode != -1) {
                                    PushHomeButton();
                                } else {
                                    if (_enable) {
                                        H.GameDialogCls.ChangeToDialogMode(9);
                                    }
                                }
                                H.GetViewCls().playSound(15);
                                break;

                            case MENUMODE_BRAVE:
                                H.GameDialogCls.ChangeToDialogMode(6);
                                H.GetViewCls().playSound(15);
                                break;

                            case MENUMODE_STRUCT:
                                H.GameDialogCls.ChangeToDialogMode(4);
                                H.GetViewCls().playSound(15);
                                break;

                            // BeforeOpenFunction runs first in every case. While in mode 5 or 7
                            // the button switches to the other; otherwise LastReportMode 0 opens 5
                            // and 1 opens 7, and any other value opens nothing although the sound
                            // still plays.
                            case MENUMODE_REPORT:
                                H.GetGameControl().GetReportControl().BeforeOpenFunction();
                                if (H.GameDialogCls.DialogMode == 5) {
                                    H.GameDialogCls.ChangeToDialogMode(7);
                                } else if (H.GameDialogCls.DialogMode == 7) {
                                    H.GameDialogCls.ChangeToDialogMode(5);
                                } else {
                                    if (H.GameDialogCls.LastReportMode == 0) {
                                        H.GameDialogCls.ChangeToDialogMode(5);
                                    } else if (H.GameDialogCls.LastReportMode == 1) {
                                        H.GameDialogCls.ChangeToDialogMode(7);
                                    }
                                }
                                H.GetViewCls().playSound(15);
                                break;

                            case MENUMODE_EXIT:
                                H.GameDialogCls.ChangeToDialogMode(8);
                                H.GetViewCls().playSound(15);
                                break;

                            default:
                                break;
                        }
                    } else {
                        changedflag = false;
                        // Columns map in order to the BMENUMODE values; the sound and
                        // SetSkipWait(10) happen only when ChangeBattleMode reports a change.
                        switch (no) {
                            case MENUMODE_MAP:
                                changedflag = H.GetBraverControl().ChangeBattleMode(
                                        BMENUMODE_NORMAL);
                                break;

                            case MENUMODE_BRAVE:
                                changedflag = H.GetBraverControl().ChangeBattleMode(
                                        BMENUMODE_ATTACK);
                                break;

                            case MENUMODE_STRUCT:
                                changedflag = H.GetBraverControl().ChangeBattleMode(
                                        BMENUMODE_MAGIC);
                                break;

                            case MENUMODE_REPORT:
                                changedflag = H.GetBraverControl().ChangeBattleMode(
                                        BMENUMODE_HEAL);
                                break;

                            case MENUMODE_EXIT:
                                changedflag = H.GetBraverControl().ChangeBattleMode(
                                        BMENUMODE_ESCAPE);
                                break;

                            default:
                                break;
                        }
                        if (changedflag) {
                            H.GetViewCls().playSound(15);
                            H.GameBossCls.SetSkipWait(10);
                        }
                    }

                } else if (H.GetGameControl().CheckFeverEnable() &&
                        H.GameDialogCls.DialogMode == -1 &&
                        !H.BuildingMoveMode &&
                        FeverButtonSclParam.CheckFinished()
                        ) {
                    // Fever starts only on a release inside this 72 x 72 box, smaller than the 150
                    // x 120 press area, and only once the button's grow animation has finished.
                    RectWork[0].Set(24, MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 88 - 36, 72, 72);
                    if (RectWork[0].CheckHit(vx, vy)) {
                        H.GetGameControl().StartFever();
                    }

                }
            }
        }

        // フィーバーボタンの描画
        if (H.GetGameControl().CheckFeverEnable()) {
            // While fever is available with no dialog or building move, the frame scales by
            // FeverButtonSclParam and the background appears only once that finishes. Tutorial
            // trigger 5 is sent on every such frame.
            if (H.GameDialogCls.DialogMode == -1 &&
                    !H.BuildingMoveMode) {
                bodyscl = FeverButtonSclParam.GetNextParam();
                if (FeverButtonSclParam.CheckFinished()) {
                    backscl = FeverButtonBackSclParam.GetNext();
                    // 背景
                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                    vsp.SetParams(4, 612);
                    vsp.SetAffin(H.Dx(60), H.Dy(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 88), H.Dis(backscl), H.Dis(backscl));
                }
                // フレーム
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 611);
                vsp.SetAffin(H.Dx(60), H.Dy(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 88), H.Dis(bodyscl), H.Dis(bodyscl));

                H.TriggerForTutorial(5);
            }
            // Held at 1 while fever is available so the fade below always starts fully opaque.
            FeverBtnFrameAlpha = 1.0f;
        } else {
            // Without fever the frame fades by 0.1 per frame, about ten frames, clamped at 0;
            // clearing both scale params makes the grow replay when fever returns.
            if (FeverBtnFrameAlpha != 0.0f) {
                FeverBtnFrameAlpha -= 0.1f;
                if (FeverBtnFrameAlpha < 0.0f) {
                    FeverBtnFrameAlpha = 0.0f;
                }
            }
            if (FeverBtnFrameAlpha != 0.0f) {
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 611);
                vsp.SetAffin(H.Dx(60), H.Dy(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 88), H.Dis(1.0f), H.Dis(1.0f));
                vsp.SetBaseColor(1.0f, 1.0f, 1.0f, FeverBtnFrameAlpha);
            }
            FeverButtonBackSclParam.Clear();
            FeverButtonSclParam.Clear();
        }

        // Bottom backdrop follows the same display rule as the status bar's, tiling sprite 204
        // from x = 0 by its UV width until the screen width.
        if (!H.GameFeverCls.FeverHeadFootAllDisplayed ||
                H.PauseFlag) {
            x = 0;
            while (x < MainView.SCREEN_W) {
                sp = sps.Get(4).Get(204);
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(5).CreatePacket(1);
                vsp.SetParams(4, 204);
                vsp.SetAffin(H.Dx(x), H.Dis(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H), H.Dis(1), H.Dis(1));
                vsp.SetFlags(64);
                x = (int) (x + (sp.GetEndUV().X - sp.GetStartUV().X));
            }
        }

        // While BigGear runs, the angle grows by the change from its current to its next value
        // times the direction sign, then wraps.
        if (!BigGear.CheckFinished()) {
            start = BigGear.GetParam();
            next = BigGear.GetNextParam();
            BigGearRot += (next - start) * BigGearRotArrow;
            BigGearRot = DWM_GCALC.RevAngleOneCycle(BigGearRot);
        }

        // Five buttons at x = 0, 96, 192, 288, 384, their row 12 below the top of the main menu
        // bar.
        x = 0;
        y = (int) (MainView.SCREEN_H) - SectionGame.MAINMENUBAR_H + 12;
        for (i = 0; i < 5; i++) {
            modeflg = false;
            overpno = -1;
            // modeflg marks the button whose dialog is open; button 0 also picks an overlay: 216
            // for mode -1, 214 for modes 0 or 1, 215 for mode 9.
            switch (i) {
                case 0:
                    if (H.GameDialogCls.DialogMode == -1) {
                        modeflg = true;
                        overpno = 216;
                    }
                    if (H.GameDialogCls.DialogMode == 1) {
                        modeflg = true;
                        overpno = 214;
                    }
                    if (H.GameDialogCls.DialogMode == 0) {
                        modeflg = true;
                        overpno = 214;
                    }
                    if (H.GameDialogCls.DialogMode == 9) {
                        modeflg = true;
                        overpno = 215;
                    }
                    break;

                case 1:
                    if (H.GameDialogCls.DialogMode == 6) {
                        modeflg = true;
                    }
                    break;

                case 2:
                    if (H.GameDialogCls.DialogMode == 4) {
                        modeflg = true;
                    }
                    break;

                case 3:
                    if (H.GameDialogCls.DialogMode == 5) {
                        modeflg = true;
                    }
                    if (H.GameDialogCls.DialogMode == 7) {
                        modeflg = true;
                    }
                    break;

                case 4:
                    if (H.GameDialogCls.DialogMode == 8) {
                        modeflg = true;
                    }
                    if (H.GameDialogCls.DialogMode == 100) {
                        modeflg = true;
                    }
                    break;

                default:
                    break;
            }
            // A new highlighted button sets the turn direction, +1 when it lies right of the
            // previous one and -1 when left (3 to 1 gives -1), and restarts BigGear.
            if (modeflg) {
                if (LastMenuIconMode != i) {
                    if (LastMenuIconMode < i) {
                        BigGearRotArrow = 1.0f;
                    } else {
                        BigGearRotArrow = -1.0f;
                    }
                    BigGear.Clear();
                    LastMenuIconMode = i;
                }
            }

            if (!H.GameFeverCls.FeverHeadFootAllDisplayed ||
                    H.PauseFlag) {
                // Gear backplates are drawn only under the same rule as the backdrop; the last
                // column also gets one at x + 96.
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(5).CreatePacket(1);
                vsp.SetParams(4, 211);
                vsp.SetAffin(H.Dx(x + 48), H.Dy(y), H.Dis(0.5f), H.Dis(0.5f));

                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(5).CreatePacket(1);
                vsp.SetParams(4, 213);
                vsp.SetAffin(H.Dx(x), H.Dy(y + 48 + 2), H.Dis(0.5f), H.Dis(0.5f));

                if (i + 1 == MENUMODE_COUNT) {
                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(5).CreatePacket(1);
                    vsp.SetParams(4, 213);
                    vsp.SetAffin(H.Dx(x + 96), H.Dy(y + 48 + 2), H.Dis(0.5f), H.Dis(0.5f));
                }
            }

            // Icons fade in unless mode is 2, or a help popup is up while mode is -1 or 8. This
            // runs once per button, so each frame moves the alpha by 5 x 0.05 = 0.25 and, while
            // fading out, spins the gear 5 degrees with bit 1 of the input set or 1 degree
            // without.
            if (H.GameDialogCls.DialogMode != 2 &&
                    (H.HelpPopupCls.GetCurrentPopup() == null ||
                            (H.GameDialogCls.DialogMode != -1 &&
                                    H.GameDialogCls.DialogMode != 8)
                    )) {
                MenuButtonAlpha += 0.05f;
                if (MenuButtonAlpha > 1.0f) {
                    MenuButtonAlpha = 1.0f;
                }
            } else {
                if ((H.GetViewCls().GetInputClass().GetStat() & 1) != 0) {
                    BigGearRot += 1.0f;
                } else {
                    BigGearRot += 0.2f;
                }
                BigGearRot = DWM_GCALC.RevAngleOneCycle(BigGearRot);
                MenuButtonAlpha -= 0.05f;
                if (MenuButtonAlpha < 0.0f) {
                    MenuButtonAlpha = 0.0f;
                }
            }
            // Large gear angle is (BigGearRot + i * 125) degrees in radians, so neighbours differ
            // by 125 degrees; the small gear below turns twice as fast the other way.
            vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(2).CreatePacket(1);
            vsp.SetParams(4, 210);
            vsp.SetAffin(H.Dx(x + 48), H.Dy(y), 0, 0, H.Dis(0.5f), H.Dis(0.5f),
                    (BigGearRot + i * 125) * (float) Math.PI / 180.0f);

            vsp1 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
            vsp1.SetParams(4, 212);
            vsp1.SetAffin(H.Dx(x), H.Dy(y + 48 + 2), 0, 0, H.Dis(0.5f), H.Dis(0.5f),
                    -(BigGearRot + i * 125) * 2 * (float) Math.PI / 180.0f);

            // The last column gets a second small gear at its right edge, x + 96.
            if (i + 1 == MENUMODE_COUNT) {
                vsp2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp2.SetParams(4, 212);
                vsp2.SetAffin(H.Dx(x + 96), H.Dy(y + 48 + 2), H.Dis(0.5f), H.Dis(0.5f), H.Dis(0.5f), H.Dis(0.5f),
                        -(BigGearRot + i * 125) * 2 * (float) Math.PI / 180.0f);
            }

            // Icon sprite is 197 + i when highlighted and 205 + i otherwise, tinted by
            // MenuButtonAlpha; column 2 highlighted uses 199.
            if (MenuButtonAlpha != 0.0f) {
                vsp2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(2).CreatePacket(1);
                if (modeflg) {
                    vsp2.SetParams(4, i + 197);
                } else {
                    vsp2.SetParams(4, i + 205);
                }
                vsp2.SetAffin(H.Dx(x + 48), H.Dy(y), H.Dis(1), H.Dis(1));
                vsp2.SetBaseColor(1.0f, 1.0f, 1.0f, MenuButtonAlpha);
                if (overpno != -1) {
                    vsp3 = (DWM_G2D_VSP_SPRITE) _vsb.Get(2).CreatePacket(1);
                    vsp3.SetParams(4, overpno);
                    vsp3.SetAffin(H.Dx(x + 48), H.Dy(y), H.Dis(1), H.Dis(1));
                    vsp3.SetBaseColor(1.0f, 1.0f, 1.0f, MenuButtonAlpha);
                }

                // トロフィーは数を出す
                if (i == 3) {
                    // The count text appears only once the badge scale reaches 1.0. It is measured
                    // at the origin into VecWork[0] first, then moved so its centre sits on the
                    // badge centre.
                    ccnt = H.GetGameControl().GetAchieveControl().GetClearedCount();
                    if (ccnt != 0) {
                        bscl = BadgeAccelParam.GetNextParam();
                        vsp3 = (DWM_G2D_VSP_SPRITE) _vsb.Get(2).CreatePacket(1);
                        vsp3.SetParams(4, 404);
                        vsp3.SetAffin(H.Dx(x + 48 + 30), H.Dy(y - 28), H.Dis(bscl), H.Dis(bscl));
                        vsp3.SetBaseColor(1, 1, 1, MenuButtonAlpha);
                        if (bscl >= 1.0f) {
                            cx = (int) (H.Dx(x + 48 + 30));
                            cy = (int) (H.Dy(y - 28));

                            vms = (DWM_G2D_VSP_MES) _vsb.Get(2).CreatePacket(3);
                            vms.SetParams(0, "" + ccnt, 0);
                            vms.SetAffin(0, 0, H.Dis(0.4f), H.Dis(0.4f));
                            vms.CalcStringWidth(VecWork[0]);
                            vms.SetAffin(cx - VecWork[0].X / 2, cy - VecWork[0].Y / 2, H.Dis(0.4f), H.Dis(0.4f));
                            vms.SetBaseColor(1, 1, 1, MenuButtonAlpha);
                        }
                    } else {
                        BadgeAccelParam.Clear();
                    }
                }
            }

            // In battle each column uses sprite 662 + 2i, plus 1 when it matches the current
            // battle mode, so column 2 selected gives 667, scaled by that column's BattleMenuAnim.
            if (battlemode) {
                pno = -1;
                add = 0;
                if (H.GetBraverControl().GetBattleMode() == i) {
                    add = 1;
                }
                switch (i) {
                    case 0:
                        pno = 662;
                        break;

                    case 1:
                        pno = 664;
                        break;

                    case 2:
                        pno = 666;
                        break;

                    case 3:
                        pno = 668;
                        break;

                    case 4:
                        pno = 670;
                        break;
                }
                pno += add;
                scl = BattleMenuAnim[i].GetNextParam();

                vsp2 = (DWM_G2D_VSP_SPRITE) _vsb.Get(2).CreatePacket(1);
                vsp2.SetParams(4, pno);
                vsp2.SetAffin(H.Dx(x + 48), H.Dy(y), H.Dis(1 * scl), H.Dis(1 * scl));
                vsp2.SetBaseColor(1, 1, 1, 1);

                // The selected column gets a marker above it; for column 4 the marker is 671 +
                // GetEscapeCounter and is skipped while the counter is 0.
                if (H.GetBraverControl().GetBattleMode() == i) {
                    if (i == 4) {
                        if (H.GetBraverControl().GetEscapeCounter() != 0) {
                            vsp3 = (DWM_G2D_VSP_SPRITE) _vsb.Get(2).CreatePacket(1);
                            vsp3.SetParams(4, 671 + H.GetBraverControl().GetEscapeCounter());
                            vsp3.SetAffin(H.Dx(x + 48), H.Dy(y - 32), H.Dis(1 * scl), H.Dis(1 * scl));
                            vsp3.SetBaseColor(1, 1, 1, 1);
                        }
                    } else {
                        vsp3 = (DWM_G2D_VSP_SPRITE) _vsb.Get(2).CreatePacket(1);
                        vsp3.SetParams(4, 674);
                        vsp3.SetAffin(H.Dx(x + 48), H.Dy(y - 32), H.Dis(1 * scl), H.Dis(1 * scl));
                        vsp3.SetBaseColor(1, 1, 1, 1);
                    }
                }

                // Column 3 always shows the heal count in battle, centred on its badge the same
                // way as the trophy count.
                if (i == 3) {
                    vsp3 = (DWM_G2D_VSP_SPRITE) _vsb.Get(2).CreatePacket(1);
                    vsp3.SetParams(4, 675);
                    vsp3.SetAffin(H.Dx(x + 48 + 30), H.Dy(y - 28), H.Dis(1), H.Dis(1));
                    vsp3.SetBaseColor(1, 1, 1, 1);

                    cx = (int) (H.Dx(x + 48 + 30));
                    cy = (int) (H.Dy(y - 28));

                    vms = (DWM_G2D_VSP_MES) _vsb.Get(2).CreatePacket(3);
                    vms.SetParams(0, "" + H.GetBraverControl().GetHealCount(), 0);
                    vms.SetAffin(0, 0, H.Dis(0.4f), H.Dis(0.4f));
                    vms.CalcStringWidth(VecWork[0]);
                    vms.SetAffin(cx - VecWork[0].X / 2, cy - VecWork[0].Y / 2, H.Dis(0.4f), H.Dis(0.4f));
                    vms.SetBaseColor(1, 1, 1, 1);
                }
            }

            x += 96;
        }

        // StatusFunction draws the digits produced from the value given here.
        GameValueBuff[VALUENO_DRAWWORK].ChangeValue(
                H.GetGameControl().GetGold());

        FrameNo += 1;

        return ret;
    }

    /**
     * Draws the floating icons: bomb and treasure box markers on the right, the chain counter and
     * three bonus icons on the left. Nothing is drawn or updated while paused. With _stopflag set
     * every animation is read with GetParam and the chain timer holds, so the icons freeze in
     * place.
     */
    public void DrawIcons(DWM_G2D_VSB _vsb, boolean _stopflag) {
        DWM_G2D_VSP_SPRITE vsp;

        int x, y, posoff, chains, between, crow, eframe, ccolor;
        float p, scl;

        int bomb_cnt = 0;
        int abomb_cnt = 0;
        int tbox_cnt = 0;
        int atbox_cnt = 0;

        if (!H.PauseFlag) {
            // まず、爆弾数のカウント
            bomb_cnt = H.GetGameControl().GetCharControl().GetActiveCountByKind(8);
            // Each entry up to GetActiveCountByKind is cast to CharBomb and counted only if its
            // own CheckActive holds; kind 9 is counted the same way as CharTBox.
            for (int i = 0; i < bomb_cnt; i++) {
                CharBomb bomb = (CharBomb) H.GetGameControl().GetCharControl().GetCharacterByKind(8, i);
                if (bomb.CheckActive()) {
                    abomb_cnt++;
                }
            }

            // 宝箱
            tbox_cnt = H.GetGameControl().GetCharControl().GetActiveCountByKind(9);
            for (int i = 0; i < tbox_cnt; i++) {
                CharTBox tbox = (CharTBox) H.GetGameControl().GetCharControl().GetCharacterByKind(9, i);
                if (tbox.CheckActive()) {
                    atbox_cnt++;
                }
            }

            /*
             * 爆弾＆宝箱Icon
             */
            x = H.Dx(MainView.SCREEN_W - 60);
            y = H.Dy(SectionGame.STATUSBAR_H + 60);
            // Each icon pops in with its accel param, then uses its rebound param once that
            // finishes; a count of 0 clears both so the pop-in replays. The bomb takes the top
            // slot and pushes the treasure box 95 lower.
            if (abomb_cnt != 0) {
                if (BombAccelParam.CheckFinished()) {
                    if (_stopflag) {
                        scl = BombSclParam.GetParam();
                    } else {
                        scl = BombSclParam.GetNext();
                    }
                } else {
                    if (_stopflag) {
                        scl = BombAccelParam.GetParam();
                    } else {
                        scl = BombAccelParam.GetNextParam();
                    }
                }
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 295);
                vsp.SetAffin(x, y, H.Dis(scl), H.Dis(scl));
                y += H.Dis(95);
            } else {
                BombSclParam.Clear();
                BombAccelParam.Clear();
            }
            if (atbox_cnt != 0) {
                if (TreasureBoxAccelParam.CheckFinished()) {
                    if (_stopflag) {
                        scl = TreasureBoxSclParam.GetParam();
                    } else {
                        scl = TreasureBoxSclParam.GetNext();
                    }
                } else {
                    if (_stopflag) {
                        scl = TreasureBoxAccelParam.GetParam();
                    } else {
                        scl = TreasureBoxAccelParam.GetNextParam();
                    }
                }
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 296);
                vsp.SetAffin(x, y, H.Dis(scl), H.Dis(scl));
                y += H.Dis(95);
            } else {
                TreasureBoxSclParam.Clear();
                TreasureBoxAccelParam.Clear();
            }


            // コンボ
            chains = H.GameMapCls.ChainCounter;
            // A chain of 2 or more that differs from the last one restarts the display for 90
            // frames with a fresh scale animation. Below 2 LastChainCount becomes 1, so the next
            // chain of 2 counts as a change while ShowChainCount keeps the old number.
            if (chains >= 2) {
                if (LastChainCount != chains) {
                    // コンボパラメータの初期化処理
                    LastChainCount = chains;
                    ShowChainCount = LastChainCount;
                    ChainFrameCount = CHAIN_FRAMECOUNT;

                    ChainAccelParam.Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
                }
            } else {
                LastChainCount = 1;
            }
            // Capped to three digits; the start x moves left for wider numbers, 64, 80 and 96 for
            // three, two and one digits.
            if (ShowChainCount >= 1000) {
                ShowChainCount = 999;
            }
            // コンボポジション処理
            if (ShowChainCount >= 100) {
                x = H.Dx(64);
            } else if (ShowChainCount >= 10) {
                x = H.Dx(80);
            } else {
                x = H.Dx(96);
            }
            y = H.Dy(SectionGame.STATUSBAR_H + 144);
            // The timer only counts down when not frozen.
            if (!_stopflag) {
                if (ChainFrameCount != 0) {
                    ChainFrameCount -= 1;
                }
            }
            // Table 103 at row chains - 1, capped at 59, gives a frame limit; once that many
            // frames have passed since LastIncomeFrameNo the counter is hidden early, e.g. limit
            // 40 with 45 frames elapsed clears ChainFrameCount.
            if (ChainFrameCount != 0) {
                crow = chains - 1;
                if (crow >= 60) {
                    crow = 59;
                }
                eframe = H.GetTableControl().GetIntValue(103, crow, 0);
                between = (int) (H.GetGameControl().GetFrameNo() - (long) H.GameMapCls.LastIncomeFrameNo);
                if (between >= eframe) {
                    ChainFrameCount = 0;
                }
            }
            if (ChainFrameCount != 0) {
                p = ChainAccelParam.GetNextParam();
                // Colour index is the tens of the shown count capped at 10: 57 picks
                // ChainColors[5], 250 picks ChainColors[10].
                ccolor = ShowChainCount / 10;
                if (ccolor >= 11) {
                    ccolor = 10;
                }

                // Each digit d stacks sprites 589 + d, 567 + d tinted with the chain colour, and
                // 578 + d, scaled 2 * (0.8 + p); hundreds and tens advance x by 64, the units by
                // 32 before three fixed-scale sprites.
                if (ShowChainCount >= 100) {
                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                    vsp.SetParams(4, 589 + (ShowChainCount / 100));
                    vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));

                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                    vsp.SetParams(4, 567 + (ShowChainCount / 100));
                    vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));
                    vsp.SetBaseColor(ChainColors[ccolor]);

                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                    vsp.SetParams(4, 578 + (ShowChainCount / 100));
                    vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));
                    x += H.Dis(64);
                }
                if (ShowChainCount >= 10) {
                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                    vsp.SetParams(4, 589 + ((ShowChainCount % 100) / 10));
                    vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));

                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                    vsp.SetParams(4, 567 + ((ShowChainCount % 100) / 10));
                    vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));
                    vsp.SetBaseColor(ChainColors[ccolor]);

                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                    vsp.SetParams(4, 578 + ((ShowChainCount % 100) / 10));
                    vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));
                    x += H.Dis(64);

                }
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 589 + (ShowChainCount % 10));
                vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));

                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 567 + (ShowChainCount % 10));
                vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));
                vsp.SetBaseColor(ChainColors[ccolor]);

                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 578 + (ShowChainCount % 10));
                vsp.SetAffin(x, y, H.Dis(2 * (0.8f + p)), H.Dis(2 * (0.8f + p)));
                x += H.Dis(32);

                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 588);
                vsp.SetAffin(x, y, H.Dis(2), H.Dis(2));

                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 566);
                vsp.SetAffin(x, y, H.Dis(2), H.Dis(2));

                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 577);
                vsp.SetAffin(x, y, H.Dis(2), H.Dis(2));

            }
            // Bonus icons start 36 above the chain row and stack downward 28 apart as adventurer,
            // rich, king, each only while its frame count is nonzero, with the same pop-in then
            // rebound pattern.
            posoff = 0;
            y -= H.Dis(36);

            if (H.GetGameControl().AdventurerFrameCount != 0) {
                if (AdvAccelParam.CheckFinished()) {
                    if (!_stopflag) {
                        scl = AdvSclParam.GetNext();
                    } else {
                        scl = AdvSclParam.GetParam();
                    }
                } else {
                    if (!_stopflag) {
                        scl = AdvAccelParam.GetNextParam();
                    } else {
                        scl = AdvAccelParam.GetParam();
                    }
                }
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 637);
                vsp.SetAffin(H.Dx(16), (int) (y + posoff), H.Dis(scl), H.Dis(scl));
                posoff += H.Dis(28);
            } else {
                AdvAccelParam.Clear();
                AdvSclParam.Clear();
            }

            if (H.GetGameControl().RichmanFrameCount != 0) {
                if (RichAccelParam.CheckFinished()) {
                    if (!_stopflag) {
                        scl = RichSclParam.GetNext();
                    } else {
                        scl = RichSclParam.GetParam();
                    }
                } else {
                    if (!_stopflag) {
                        scl = RichAccelParam.GetNextParam();
                    } else {
                        scl = RichAccelParam.GetParam();
                    }
                }
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 638);
                vsp.SetAffin(H.Dx(16), (int) (y + posoff), H.Dis(scl), H.Dis(scl));
                posoff += H.Dis(28);
            } else {
                RichAccelParam.Clear();
                RichSclParam.Clear();
            }

            if (H.GetGameControl().KingFrameCount != 0) {
                if (KingAccelParam.CheckFinished()) {
                    if (!_stopflag) {
                        scl = KingSclParam.GetNext();
                    } else {
                        scl = KingSclParam.GetParam();
                    }
                } else {
                    if (!_stopflag) {
                        scl = KingAccelParam.GetNextParam();
                    } else {
                        scl = KingAccelParam.GetParam();
                    }
                }
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 639);
                vsp.SetAffin(H.Dx(16), (int) (y + posoff), H.Dis(scl), H.Dis(scl));
                posoff += H.Dis(28);
            } else {
                KingAccelParam.Clear();
                KingSclParam.Clear();
            }

        }

    }

    /**
     * Closes the current dialog unless dialog mode is 2, which MenuFunction also uses in its
     * battle test.
     */
    void PushHomeButton() {
        if (H.GameDialogCls.DialogMode != 2) {
            H.GameDialogCls.CloseDialogMode();
        }
    }

    /*
     *****************************************************
     * ゲージを描画する関数
     *****************************************************
     */
    public void DrawExpGauage(DWM_G2D_VSB _vsb, boolean _enable) {
        // Draws the circular experience gauge at the left of the status bar and handles taps on
        // the face there, which toggle dialog mode 6.
        DWM_G2D_VSP_SPRITE vsp;
        DWM_INPUT input = H.GetViewCls().GetInputClass();
        float vx, vy, pernum, anum, abase;
        int max, target;
        boolean dflag;

        // 土台
        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp.SetParams(4, 224);
        vsp.SetAffin(H.Dx(0 + DateTimeOffsetX), H.Dy(0), H.Dis(1), H.Dis(1));

        anum = 0;
        dflag = true;
        // 現在の状態から、適用値を求める
        target = H.GetGameControl().GetExperience();
        // Zero experience draws no segments. Otherwise the shown value only climbs, by a fifth of
        // the gap and at least 2, and a value past the target is clamped, so a drop snaps at once;
        // target 100 from 0 goes 20, 36, 48.
        if (target != 0) {
            if (CurrentExpGauage != target) {
                // 未調整であれば、加速して数値を移動する
                int _rev = (target - CurrentExpGauage) / 5;
                if (_rev < 2) {
                    _rev = 2;
                }
                CurrentExpGauage += _rev;
                if (CurrentExpGauage > target) {
                    CurrentExpGauage = target;
                }
            }
            // Full scale comes from table 10 at the player level, column 1; anum is the filled
            // angle in degrees out of 225.
            max = H.GetTableControl().GetIntValue(10, H.GetGameControl().GetPlayerLevel(),
                    1);
            anum = 225.0f * CurrentExpGauage / max;
        } else {
            dflag = false;
        }

        // The arc is built from 45-degree segments. The first starts at the remainder past whole
        // 45s so the last rotation equals anum: 112.5 gives segments at 22.5, 67.5 and 112.5. The
        // loop runs while anum >= 0, so exactly 0 still draws one.
        if (dflag) {
            pernum = (anum - ((int) (anum / 45.0f)) * 45.0f);
            abase = (float) Math.PI * pernum / 180.0f;
            while (anum >= 0) {
                // ゲージ表示
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp.SetParams(4, 225);
                vsp.SetAffin(H.Dx(34 + DateTimeOffsetX), H.Dy(32), 0, 0, H.Dis(1), H.Dis(1), abase);
                vsp.SetFlags(2);
                abase += (float) Math.PI / 4.0f;
                anum -= 45;
            }
        }
        // 表示
        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp.SetParams(4, 202);
        vsp.SetAffin(H.Dx(0 + DateTimeOffsetX), H.Dy(0), H.Dis(1), H.Dis(1));

        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp.SetParams(4, 226);
        vsp.SetAffin(H.Dx(0 + DateTimeOffsetX), H.Dy(0), H.Dis(1), H.Dis(1));

        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(1).CreatePacket(1);
        // Face sprite 222 normally, 223 when the player dead flag is set.
        if (!H.GetGameControl().GetPlayerDeadFlag()) {
            vsp.SetParams(4, 222);
        } else {
            vsp.SetParams(4, 223);
        }
        vsp.SetAffin(H.Dx(0 + DateTimeOffsetX), H.Dy(0), H.Dis(1), H.Dis(1));

        // ブレイバー画像タッチ処理
        if (_enable || H.GameDialogCls.DialogMode == 6) {
            // Active when input is enabled or dialog 6 is already open, so the face can close the
            // dialog it opened. The 98-wide hit box follows the slide; BraverFacePressFlag lets
            // one held touch toggle only once and clears on a frame without bit 1.
            if ((H.GetViewCls().GetInputClass().GetStat() & 1) != 0) {
                RectWork[0].Set(0 + DateTimeOffsetX, 0, 98, SectionGame.STATUSBAR_H);
                vx = H.Sx(input.GetX());
                vy = H.Sy(input.GetY());
                if (RectWork[0].CheckHit(vx, vy) &&
                        !BraverFacePressFlag
                        ) {
                    if (H.GameDialogCls.DialogMode == 6) {
                        H.GameDialogCls.CloseDialogMode();
                    } else {
                        H.GameDialogCls.ChangeToDialogMode(6);
                    }
                    BraverFacePressFlag = true;
                }
            } else {
                BraverFacePressFlag = false;
            }
        }
    }

    /*
     *****************************************************
     * ゲージを描画する関数
     *****************************************************
     */
    public void DrawFeverGauage(DWM_G2D_VSB _vsb) {
        // Draws the fever bar at (350, 16) plus the slide: base, fill stretched to 116 times the
        // ratio, a cap when full, a flashing overlay near full, and an end marker at the fill's
        // tip.
        DWM_G2D_VSP_SPRITE vsp;
        int x, y, cx, cy, cw, ch, target, rev;
        float barper, scl;
        boolean dflag;

        x = 350;
        y = 16;
        cx = H.Dx(0);
        cw = H.GetScreenW();
        cy = H.Dy(0);
        ch = (int) H.Dis(SectionGame.STATUSBAR_H);
        // 土台
        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp.SetParams(4, 553);
        vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(1), H.Dis(1));
        vsp.SetClipArea(cx, cy, cw, ch);

        dflag = true;
        // 現在の状態から、適用値を求める
        target = H.GetGameControl().GetFeverGauage();
        barper = 0;
        // During fever the bar shows the remaining fever time ratio and the shown gauge resets to
        // 0, so afterwards it eases up from empty.
        if (H.GameFeverCls.CheckFever()) {
            barper = H.GameFeverCls.RemainFeverTimePer();
            CurrentFeverGauage = 0;
        } else {
            if (target != 0) {
                // Eases both ways by a fifth of the gap, at least 2 per frame, clamped to target:
                // 500 from 0 goes 100, 180, 244. A downward gap under 5 gives 0 by integer
                // division, takes the upward branch, adds 2 and is then clamped to target.
                if (CurrentFeverGauage != target) {
                    // 未調整であれば、加速して数値を移動する
                    rev = (target - CurrentFeverGauage) / 5;
                    if (rev < 0) {
                        if (rev > -2) {
                            rev = -2;
                        }
                    } else {
                        if (rev < 2) {
                            rev = 2;
                        }
                    }
                    CurrentFeverGauage += rev;
                    if (rev < 0) {
                        if (CurrentFeverGauage < target) {
                            CurrentFeverGauage = target;
                        }
                    } else {
                        if (CurrentFeverGauage > target) {
                            CurrentFeverGauage = target;
                        }
                    }
                }
                // Full scale is 1000, so 750 gives 0.75 and a fill 87 wide.
                final int max = 1000;
                barper = (float) CurrentFeverGauage / max;
            } else {
                dflag = false;
            }
        }

        // The pulse runs from 800 upward or during fever; otherwise it is cleared and scl stays 1.
        scl = 1.0f;
        if (H.GetGameControl().GetFeverGauage() / 1000.0f >= 0.8f ||
                H.GameFeverCls.CheckFever()) {
            scl = FeverIconSclParam.GetNext();
        } else {
            FeverIconSclParam.Clear();
        }

        if (dflag) {
            // ゲージ
            vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
            vsp.SetParams(4, 555);
            vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(116 * barper), H.Dis(1));
            vsp.SetClipArea(cx, cy, cw, ch);
            if (barper == 1.0f) {
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp.SetParams(4, 556);
                vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(1), H.Dis(1));
                vsp.SetClipArea(cx, cy, cw, ch);
            }
            // The overlay repeats the fill with flag 128 and alpha (scl - 1.0) / 0.2, so scl 1.1
            // gives alpha 0.5.
            if (H.GetGameControl().GetFeverGauage() / 1000.0f >= 0.8f ||
                    H.GameFeverCls.CheckFever()) {
                // ゲージ
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp.SetParams(4, 555);
                vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(116 * barper), H.Dis(1));
                vsp.SetFlags(128);
                vsp.SetBaseColor(1.0f, 1.0f, 1.0f, (scl - 1.0f) / 0.2f);
                vsp.SetClipArea(cx, cy, cw, ch);
                if (barper == 1.0f) {
                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                    vsp.SetParams(4, 556);
                    vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(1), H.Dis(1));
                    vsp.SetFlags(128);
                    vsp.SetBaseColor(1.0f, 1.0f, 1.0f, (scl - 1.0f) / 0.2f);
                    vsp.SetClipArea(cx, cy, cw, ch);
                }
            }
        }

        FeverIconSclParam.Initialize(1.0f, 1.2f, 10, 0);
        BossIconSclParam.Initialize(1.0f, 1.2f, 10, 0);

        // 表示
        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp.SetParams(4, 554);
        // The marker rides the fill's end at x + 116 * barper and pulses with scl.
        vsp.SetAffin(H.Dx(x + 116 * barper + DateTimeOffsetX), H.Dy(y), H.Dis(1 * scl), H.Dis(1 * scl));
        vsp.SetClipArea(cx, cy, cw, ch);
    }

    /*
     *****************************************************
     * ゲージを描画する関数
     *****************************************************
     */
    public void DrawDangerousGauage(DWM_G2D_VSB _vsb) {
        // Same layout as the fever bar one row lower at y = 42, with a full scale of 1,000,000 and
        // a red flash from half scale.
        DWM_G2D_VSP_SPRITE vsp;
        int cx, cy, cw, ch, x, y, target, rev;
        float barper, scl;
        boolean dflag;

        // クリップエリア
        cx = H.Dx(0);
        cw = H.GetScreenW();
        cy = H.Dy(0);
        ch = (int) H.Dis(SectionGame.STATUSBAR_H);

        x = 350;
        y = 42;
        // 土台
        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp.SetParams(4, 557);
        vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(1), H.Dis(1));
        vsp.SetClipArea(cx, cy, cw, ch);

        dflag = true;
        // 現在の状態から、適用値を求める
        target = H.GetGameControl().GetDangerousGauage();
        barper = 0;
        // Zero target skips the fill; otherwise the shown value eases the same way as the fever
        // gauge, 250000 from 0 going 50000, 90000.
        if (target != 0) {
            if (CurrentDangerousGauage != target) {
                // 未調整であれば、加速して数値を移動する
                rev = (target - CurrentDangerousGauage) / 5;
                if (rev < 0) {
                    if (rev > -2) {
                        rev = -2;
                    }
                } else {
                    if (rev < 2) {
                        rev = 2;
                    }
                }
                CurrentDangerousGauage += rev;
                if (rev < 0) {
                    if (CurrentDangerousGauage < target) {
                        CurrentDangerousGauage = target;
                    }
                } else {
                    if (CurrentDangerousGauage > target) {
                        CurrentDangerousGauage = target;
                    }
                }
            }
            final int max = 1000000;
            barper = (float) CurrentDangerousGauage / max;
        } else {
            dflag = false;
        }

        scl = 1.0f;
        // Pulse from 500000 upward, with overlay alpha (scl - 1) / 0.2 tinted 0.8, 0, 0.
        if (H.GetGameControl().GetDangerousGauage() / 1000000.0f >= 0.5f) {
            scl = BossIconSclParam.GetNext();
        } else {
            BossIconSclParam.Clear();
        }

        if (dflag) {
            // ゲージ
            vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
            vsp.SetParams(4, 559);
            vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(116 * barper), H.Dis(1));
            vsp.SetClipArea(cx, cy, cw, ch);
            if (barper == 1.0f) {
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp.SetParams(4, 560);
                vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(1), H.Dis(1));
                vsp.SetClipArea(cx, cy, cw, ch);
            }
            if (H.GetGameControl().GetDangerousGauage() / 1000000.0f >= 0.5f) {
                // ゲージ
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                vsp.SetParams(4, 559);
                vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(116 * barper), H.Dis(1));
                vsp.SetFlags(128);
                vsp.SetBaseColor(0.8f, 0.0f, 0.0f, (scl - 1.0f) / 0.2f);
                vsp.SetClipArea(cx, cy, cw, ch);
                if (barper == 1.0f) {
                    vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
                    vsp.SetParams(4, 560);
                    vsp.SetAffin(H.Dx(x + DateTimeOffsetX), H.Dy(y), H.Dis(1), H.Dis(1));
                    vsp.SetFlags(128);
                    vsp.SetBaseColor(0.8f, 0.0f, 0.0f, (scl - 1.0f) / 0.2f);
                    vsp.SetClipArea(cx, cy, cw, ch);
                }
            }
        }

        // 表示
        vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(3).CreatePacket(1);
        vsp.SetParams(4, 558);
        vsp.SetAffin(H.Dx(x + 116 * barper + DateTimeOffsetX), H.Dy(y), H.Dis(1 * scl), H.Dis(1 * scl));
        vsp.SetClipArea(cx, cy, cw, ch);
    }

    /**
     * Clears the five battle button animations so each replays its scale-in; their ranges were set
     * once in the constructor.
     */
    public void InitBeforeBattle() {
        int i;

        for (i = 0; i < BMENUMODE_COUNT; i++) {
            BattleMenuAnim[i].Clear();
        }
    }

    /**
     * Draws a bag on the right with one 30-unit row per active item.
     */
    public void DrawItemBag(DWM_G2D_VSB _vsb, boolean _stopflag) {
        DWM_G2D_VSP_SPRITE vsp;
        float y;
        int cnt;

        cnt = H.GetGameControl().GetEffectiveItemCount();
        if (cnt != 0) {
            // The top sits cnt * 30 + 119 above the main menu bar so the bottom stays fixed: with
            // 2 items it starts 179 above, the middle stretches 61, and each drawn item moves y
            // down 30 before the bottom cap.
            y = MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - cnt * 30 - 7
                    - 112;

            // 外枠
            vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
            vsp.SetParams(4, 379);
            vsp.SetAffin(H.Dx(MainView.SCREEN_W - 50), H.Dy(y), H.Dis(1), H.Dis(1));

            // 中身
            vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
            vsp.SetParams(4, 380);
            vsp.SetAffin(H.Dx(MainView.SCREEN_W - 50), H.Dy(y), H.Dis(1), H.Dis(cnt * 30 + 1));

            // 有効なアイテムのアイコン
            if (H.GetGameControl().CheckEffectiveItem(1)) {
                // Items are tested as bits 1, 2, 4 and 8, drawing sprites 382 to 385 in that
                // order.
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 382);
                vsp.SetAffin(H.Dx(MainView.SCREEN_W - 50), H.Dy(y), H.Dis(1), H.Dis(1));
                y += 30;
            }
            if (H.GetGameControl().CheckEffectiveItem(2)) {
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 383);
                vsp.SetAffin(H.Dx(MainView.SCREEN_W - 50), H.Dy(y), H.Dis(1), H.Dis(1));
                y += 30;
            }
            if (H.GetGameControl().CheckEffectiveItem(4)) {
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 384);
                vsp.SetAffin(H.Dx(MainView.SCREEN_W - 50), H.Dy(y), H.Dis(1), H.Dis(1));
                y += 30;
            }
            if (H.GetGameControl().CheckEffectiveItem(8)) {
                vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
                vsp.SetParams(4, 385);
                vsp.SetAffin(H.Dx(MainView.SCREEN_W - 50), H.Dy(y), H.Dis(1), H.Dis(1));
                y += 30;
            }

            // 枠下
            vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(10).CreatePacket(1);
            vsp.SetParams(4, 381);
            vsp.SetAffin(H.Dx(MainView.SCREEN_W - 50), H.Dy(y), H.Dis(1), H.Dis(1));
        }
    }

    /**
     * Allocates the work buffers, every animation object and the chain palette; GameValueBuff only
     * gets its array here, slot 0 comes from InitSection. Battle button ranges are set once here,
     * so InitBeforeBattle only clears them.
     */
    public SectionGameMenu(SectionGame _h) {
        H = _h;

        GameValueBuff = new GameValue[VALUENO_COUNT];

        // Scratch objects: VecWork[0] receives text sizes and RectWork[0] holds hit boxes in
        // MenuFunction and DrawExpGauage.
        VecWork = new DWM_GPOS2[10];
        int i;
        for (i = 0; i < 10; i++) {
            VecWork[i] = new DWM_GPOS2();
        }
        RectWork = new DWM_GRECT[10];
        for (i = 0; i < 10; i++) {
            RectWork[i] = new DWM_GRECT();
        }
        IntWork = new int[1000];

        ChainAccelParam = new BELNONIA_ACCELPARAM();
        BadgeAccelParam = new BELNONIA_ACCELPARAM();
        FeverIconSclParam = new BELNONIA_REBOUNDPARAM();
        BossIconSclParam = new BELNONIA_REBOUNDPARAM();
        DateTimeAccelParam = new BELNONIA_ACCELPARAM();
        FeverButtonSclParam = new BELNONIA_ACCELPARAM();
        FeverButtonBackSclParam = new BELNONIA_REBOUNDPARAM();
        TreasureBoxAccelParam = new BELNONIA_ACCELPARAM();
        TreasureBoxSclParam = new BELNONIA_REBOUNDPARAM();
        BombAccelParam = new BELNONIA_ACCELPARAM();
        BombSclParam = new BELNONIA_REBOUNDPARAM();
        BigGear = new BELNONIA_ACCELPARAM();

        AdvAccelParam = new BELNONIA_ACCELPARAM();
        AdvSclParam = new BELNONIA_REBOUNDPARAM();
        RichAccelParam = new BELNONIA_ACCELPARAM();
        RichSclParam = new BELNONIA_REBOUNDPARAM();
        KingAccelParam = new BELNONIA_ACCELPARAM();
        KingSclParam = new BELNONIA_REBOUNDPARAM();

        BattleMenuAnim = new BELNONIA_ACCELPARAM[BMENUMODE_COUNT];
        for (i = 0; i < BMENUMODE_COUNT; i++) {
            BattleMenuAnim[i] = new BELNONIA_ACCELPARAM();
            BattleMenuAnim[i].Initialize(0.0f, 1.0f, 1.2f, 0.05f, 0.02f, -0.1f, 0);
        }


        // Eleven colours indexed by the chain count's tens, capped at 10 in DrawIcons; each 0 to
        // 255 component is divided down to 0 to 1.
        ChainColors = new DWM_GCOLOR[11];
        ChainColors[0] = new DWM_GCOLOR(239 / 255.f, 180 / 255.f, 22 / 255.f, 1.0f);
        ChainColors[1] = new DWM_GCOLOR(192 / 255.f, 255 / 255.f, 0 / 255.f, 1.0f);
        ChainColors[2] = new DWM_GCOLOR(0 / 255.f, 189 / 255.f, 230 / 255.f, 1.0f);
        ChainColors[3] = new DWM_GCOLOR(255 / 255.f, 96 / 255.f, 0 / 255.f, 1.0f);
        ChainColors[4] = new DWM_GCOLOR(0 / 255.f, 170 / 255.f, 4 / 255.f, 1.0f);
        ChainColors[5] = new DWM_GCOLOR(0 / 255.f, 122 / 255.f, 235 / 255.f, 1.0f);
        ChainColors[6] = new DWM_GCOLOR(147 / 255.f, 73 / 255.f, 0 / 255.f, 1.0f);
        ChainColors[7] = new DWM_GCOLOR(255 / 255.f, 64 / 255.f, 205 / 255.f, 1.0f);
        ChainColors[8] = new DWM_GCOLOR(67 / 255.f, 55 / 255.f, 236 / 255.f, 1.0f);
        ChainColors[9] = new DWM_GCOLOR(0 / 255.f, 0 / 255.f, 0 / 255.f, 1.0f);
        ChainColors[10] = new DWM_GCOLOR(238 / 255.f, 22 / 255.f, 22 / 255.f, 1.0f);
    }
}
