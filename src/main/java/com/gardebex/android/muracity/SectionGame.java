/*
 * Runs the main game screen as a section: it loads the shared parameter table and game textures,
 * restores or creates the save in slot 0, then each frame drives fade-in, reserved save/load, the
 * battle countdown, status menu, main menu, map, game logic, dialogs and overlays in a fixed
 * order. Which parts get input is decided each frame from press, pinch, dialog and popup state.
 * StopFlag is rebuilt at the end of a frame from telops, popups and input-request mode, and it
 * freezes map work on the next frame. Tutorials are table 700 rows queued as help popups by
 * doTutorial, reached mostly through TriggerForTutorial events. Texture swaps requested through
 * the interrupt setters are applied later in BeforeDrawFunction.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SPB;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GPOS3;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GTEX;
import DWMG.DWM_GTEXB;
import DWMG.DWM_GTEXS;

import BELNONIA.BELNONIA_PARAMTABLE;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class SectionGame extends SectionBase {

    /**
     * Only hands the view to SectionBase; every subsystem is built later in Initialize and
     * InitSection.
     */
    public SectionGame(MainView _mv) {
        super(_mv);
    }

    /**
     * Three separate telop queues: TelopCls for general messages, AchieveTelopCls for the
     * request-result lines FrameFunction queues, and BossBattleTelopCls, which receives telop 11
     * when a battle countdown ends. All three are recreated in InitSection.
     */
    protected TelopControl TelopCls;
    protected TelopControl AchieveTelopCls;
    protected TelopControl BossBattleTelopCls;

    /**
     * Queue of tutorial and release-note popups; while it has a current popup, menus and map lose
     * input and StopFlag is set.
     */
    protected PopupControl HelpPopupCls;

    protected SerifControl SerifCls;
    protected IndependentActionControl IndependentActionCls;
    protected BraverControl BraverCls;
    public String DebugMessage = "";
    protected GameControl GameCls;
    protected boolean NotLinearFlag;
    /**
     * Counts completed FrameFunction passes since InitSection. Early returns skip the increment,
     * so the fade-in pauses while sound resume or a section change is pending.
     */
    protected int FrameNo;
    public static int STATUSBAR_H = 64;
    public static int MAINMENUBAR_H = 66;
    public static final int FADEIN_FRAMECOUNT = 30;
    public static final int PRESSFLAG_NONE = 0;
    public static final int PRESSFLAG_MAP = 1;
    public static final int PRESSFLAG_DIALOG = 2;
    public static final int PRESSFLAG_SUBDIALOG = 3;
    public static final int PRESSFLAG_DIALOGSLIDE = 4;
    public static final int PRESSFLAG_MAPSLIDE = 5;
    /**
     * Holds one PRESSFLAG_* value; anything other than PRESSFLAG_NONE locks both menus out in
     * FrameFunction.
     */
    protected int PressFlag;
    /**
     * When true, FrameFunction skips GameCls.FrameFunction and the serif, telop, fever and
     * independent-action work, and runs only the popup queue with its pause argument set.
     */
    protected boolean PauseFlag;
    /**
     * Rebuilt at the end of every frame and used during the next one. A telop or popup that
     * appears therefore freezes map input one frame later, and the freeze lifts one frame after it
     * is gone.
     */
    protected boolean StopFlag;
    protected boolean BuildingMoveMode;
    /**
     * Slot number to load or save on the next frame, or -1 for none. A pending load is handled
     * before a pending save, so if both are set the save waits at least one frame.
     */
    protected int ReserveLoad;
    protected int ReserveSave;
    protected boolean GamePauseMode;
    protected int MoveSourcePlaceNo;
    protected int MoveTargetPlaceNo;
    protected boolean FirstReleaseFlag;
    /**
     * Indices into the SerifCls color table; SERIFCOLOR_COUNT sizes that table and InitSection
     * fills both entries.
     */
    public static final int SERIFCOLOR_NORMAL = 0;
    public static final int SERIFCOLOR_ALERT = 1;
    public static final int SERIFCOLOR_COUNT = 2;

    /**
     * Event codes for TriggerForTutorial; each maps to one or more tutorial numbers, and for some
     * of them _param narrows the choice.
     */
    public static final int TRIGGER_TYPE_CLOSE_HELPPOPUP = 0;
    public static final int TRIGGER_TYPE_AFTER_BUILD = 1;
    public static final int TRIGGER_TYPE_AFTER_PAY = 2;
    public static final int TRIGGER_TYPE_AFTER_COMBO = 3;
    public static final int TRIGGER_TYPE_AFTER_CHAIN = 4;
    public static final int TRIGGER_TYPE_AFTER_FEVER = 5;
    public static final int TRIGGER_TYPE_AFTER_REGRET = 6;
    public static final int TRIGGER_TYPE_AFTER_ANGRY = 7;
    public static final int TRIGGER_TYPE_ADD_GOLD = 8;
    public static final int TRIGGER_TYPE_CLOSE_LEVELUPDIALOG = 9;
    public static final int TRIGGER_TYPE_AFTER_CAMECUSTOMER = 10;
    public static final int TRIGGER_TYPE_HALF_DANGEROUS = 11;
    public static final int TRIGGER_TYPE_AFTER_PLAYERDEAD = 12;
    public static final int TRIGGER_TYPE_THIEF = 13;
    public static final int TRIGGER_TYPE_AFTER_ASSAULT = 14;
    public static final int TRIGGER_TYPE_AFTER_BOSSASSAULT = 15;
    public static final int TRIGGER_TYPE_SHIFT_DAY= 16;
    public static final int TRIGGER_TYPE_AFTER_ACHIEVE = 17;
    public static final int TRIGGER_TYPE_TREASUREBOX = 18;
    public static final int TRIGGER_TYPE_BOMB = 19;
    public static final int TRIGGER_TYPE_DEVELOP_SHIP = 20;
    public static final int TRIGGER_TYPE_DEVELOP_AIRSHIP = 21;
    public static final int TRIGGER_TYPE_SLAYEREDBOSS = 22;
    public static final int TRIGGER_TYPE_AFTER_TELOP = 23;
    public static final int TRIGGER_TYPE_CONSTRUCTION = 24;

    /**
     * Passes 0 as the parameter. That value matches no case of the parameter-keyed events and
     * fails every threshold, so those events do nothing beyond their unconditional tutorial.
     */
    public void TriggerForTutorial(int _type) {
        TriggerForTutorial(_type,0);
    }
    /**
     * Turns a game event into doTutorial calls. Many branches call doTutorial every time the event
     * fires; repeats are filtered there by the table's once-only column, not here. Thresholds are
     * cumulative, so one event can queue several popups in the order of the calls.
     */
    public void TriggerForTutorial(int _type , int _param) {
        switch (_type) {
            // Chains popups: closing tutorial 100, which InitSection queues, opens 101; closing
            // 101 opens 290, 104 opens 211, and 299 opens 500. Closing any other popup triggers
            // nothing.
            case TRIGGER_TYPE_CLOSE_HELPPOPUP:
                switch (_param) {
                    case 100:
                        doTutorial(101);
                        break;
                    case 101:
                        doTutorial(290);
                        break;
                    case 104:
                        doTutorial(211);
                        break;
                    case 299:
                        doTutorial(500);
                        break;
                }
                break;
            // For _param 1 it calls GameCls.CheckAndSetTutorialAlready(103) without showing
            // anything; that is the same call doTutorial uses to gate rows whose column 1 is zero.
            // It then tries 104. _param 13 tries 206.
            case TRIGGER_TYPE_AFTER_BUILD:
                switch (_param) {
                    case 1:
                        GameCls.CheckAndSetTutorialAlready(103);
                        doTutorial(104);
                        break;
                    case 13:
                        doTutorial(206);
                        break;
                }
                break;
            case TRIGGER_TYPE_AFTER_PAY:
                if (!doTutorial(103)) {}
                break;
            case TRIGGER_TYPE_AFTER_COMBO:
                doTutorial(200);
                // 初回ならばコンボ説明を！
                break;
            // Thresholds stack: a chain of 45 tries 201, 208 and 209, and a chain of 65 also tries
            // 210.
            case TRIGGER_TYPE_AFTER_CHAIN:
                doTutorial(201);
                if (_param >= 20) doTutorial(208);
                if (_param >= 40) doTutorial(209);
                if (_param >= 60) doTutorial(210);
                break;

            case TRIGGER_TYPE_AFTER_FEVER:
                doTutorial(202);
                break;
            case TRIGGER_TYPE_AFTER_REGRET:
                doTutorial(203);
                break;
            case TRIGGER_TYPE_AFTER_ANGRY:
                doTutorial(204);
                break;
            // Reads the gold total as it is after the change; with 3000 or more, both 106 and 205
            // are attempted.
            case TRIGGER_TYPE_ADD_GOLD:
                if (GameCls.GetGold() >= 50) {
                    doTutorial(106);
                }
                if (GameCls.GetGold() >= 3000) {
                    doTutorial(205);
                }
                break;
            // Every level threshold at or below the current level is retried on each close. For
            // example, level 10 attempts 107, 108, 111 and 123.
            case TRIGGER_TYPE_CLOSE_LEVELUPDIALOG:
                if (GameCls.GetPlayerLevel() >= 1) {
                    doTutorial(107);
                }
                if (GameCls.GetPlayerLevel() >= 3) {
                    doTutorial(108);
                }
                if (GameCls.GetPlayerLevel() >= 8) {
                    doTutorial(111);
                }
                if (GameCls.GetPlayerLevel() >= 9) {
                    doTutorial(123);
                }
                if (GameCls.GetPlayerLevel() >= 16) {
                    doTutorial(118);
                }
                if (GameCls.GetPlayerLevel() >= 17) {
                    doTutorial(207);
                }
                if (GameCls.GetPlayerLevel() >= 24) {
                    doTutorial(119);
                }
                break;
            // _param values 3 and 12 both lead to tutorial 102.
            case TRIGGER_TYPE_AFTER_CAMECUSTOMER:
                switch (_param) {
                    case 3:
                        doTutorial(102);
                        break;
                    case 12:
                        doTutorial(102);
                        break;
                }
                break;
            case TRIGGER_TYPE_HALF_DANGEROUS:
                doTutorial(109);
                break;
            // A death tries three tutorials in a row; 211 can also come from closing popup 104,
            // and doTutorial decides whether it shows again.
            case TRIGGER_TYPE_AFTER_PLAYERDEAD:
                doTutorial(105);
                doTutorial(211);
                doTutorial(212);
                break;
            case TRIGGER_TYPE_THIEF:
                doTutorial(110);
                break;
            case TRIGGER_TYPE_AFTER_ASSAULT:
                doTutorial(112);
                break;
            case TRIGGER_TYPE_AFTER_BOSSASSAULT:
                doTutorial(113);
                break;
            case TRIGGER_TYPE_SHIFT_DAY:
                doTutorial(114);
                break;
            case TRIGGER_TYPE_AFTER_ACHIEVE:
                doTutorial(115);
                break;
            case TRIGGER_TYPE_TREASUREBOX:
                doTutorial(116);
                break;
            case TRIGGER_TYPE_BOMB:
                doTutorial(117);
                break;
            case TRIGGER_TYPE_DEVELOP_SHIP:
                doTutorial(120);
                break;
            case TRIGGER_TYPE_DEVELOP_AIRSHIP:
                doTutorial(121);
                break;
            // Only a _param of 900 or more tries 122.
            case TRIGGER_TYPE_CONSTRUCTION:
                if (_param >= 900) {
                    doTutorial(122);
                }
                break;
            case TRIGGER_TYPE_SLAYEREDBOSS:
                break;
            // Tries 299 only when the finished telop is 8 and GameCls reports a slayered boss
            // level of 8. Closing that popup then leads to 500 through the CLOSE_HELPPOPUP branch.
            case TRIGGER_TYPE_AFTER_TELOP:
                if (_param == 8 && GameCls.GetSlayeredBossLevel() == 8) {
                    doTutorial(299);
                }
                break;
        }

    }

    /**
     * A pending map texture swap (new and previous numbers) and a pending help texture number,
     * with -1 meaning none. The setters write them under the view's interrupt lock, and
     * BeforeDrawFunction consumes them.
     */
    protected int InterruptMapNo;
    protected int InterruptPrevMapNo;
    protected int InterruptHelpNo;

    /**
     * Rises from 0 on the first frame to 1 over FADEIN_FRAMECOUNT frames; the black overlay uses 1
     * - FadeAlpha.
     */
    protected float FadeAlpha;

    /**
     * One-time setup. It builds the subsystems that InitSection does not recreate, plus the
     * scratch pools, clears interrupt requests and battle state, and loads the parameter table.
     * InitSection, RegisterReleaseNote and doTutorial all query that table afterwards.
     */
    public void Initialize() {
        super.Initialize();
        TargetPos = new DWM_GPOS2();
        CurrentPos = new DWM_GPOS3();

        GameFeverCls = new SectionGameFever(this);
        GameBossCls = new SectionGameDialogBoss(this);
        GameMapCls = new SectionGameMap(this);
        GameMenuCls = new SectionGameMenu(this);
        GameDialogCls = new SectionGameDialog(this);
        BraverCls = new BraverControl(this);
        IndependentActionCls = new IndependentActionControl(this);

        // Ten preallocated scratch objects of each kind, so per-frame code can reuse them instead
        // of allocating.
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

        InterruptMapNo = -1;
        InterruptPrevMapNo = -1;
        InterruptHelpNo = -1;
        InputEnableFlag = true;

        StartBossFrameCount = 0;
        BossFlag = false;
        HiZakoFlag = false;

        // テーブル読み込み
        DWM_FILE fp = new DWM_FILE();
        // A table.tbl in the external storage Download folder takes priority over the bundled
        // R.raw.table; if neither opens, nothing is read into TableClass.
        File newfile = Environment.getExternalStorageDirectory();
        String filepath = newfile.getAbsolutePath() + "/Download/table.tbl";
        if (fp.Open(filepath, 3)) {
            TableClass.ReadFile(fp);
        }
        else if (fp.OpenResource(GetViewCls().GetContextCls(),R.raw.table, true)) {
            TableClass.ReadFile(fp);
        }

        // -1 means no save or load is reserved; InitSection resets both again.
        ReserveLoad = -1;
        ReserveSave = -1;
    }


    /*********************************************************
    ** 場面初期化
    ** 引数：Ｎｏｎｅ
    ** 戻り値：Ｎｏｎｅ
    *********************************************************/
    public void InitSection() {
        // 変数宣言
        DWM_FILE fp;
        DWM_GTEXB texb;
        DWM_G2D_SPB spb;

        // Runs each time the section starts. It shows the loading screen and creates a fresh
        // GameControl before the map, dialog and menu sections initialise. It then loads the GAME,
        // HELP and EFFECT textures and sprites, resets per-run flags and overlays, restores the
        // save, queues release notes and tutorial 100, and starts music. Any resource that fails
        // to open is skipped silently.
        DWM_GRAPHICS hg = GetViewCls().GetGraphics();
        DWM_GTEXS texs = hg.GetGTEXClass();
        DWM_G2D g2d = hg.GetG2DClass();
        DWM_G2D_SPS sps = g2d.GetSPSection();

        Context con = GetViewCls().GetContextCls();

        GetViewCls().startLoading();

        // Keeps back-buffer clearing on during the fade-in; FadeFunction turns it off once FrameNo
        // reaches FADEIN_FRAMECOUNT.
        hg.SetClearBackFlag(true);
        GameCls = new GameControl(this);

        // MapControl
        GameMapCls.InitSection();

        // GameDialog
        GameDialogCls.InitSection();

        GameMenuCls.InitSection();

        // gameテクスチャ読み込み（テクスチャIDはTBNO_GAME）
        fp = new DWM_FILE();
        // Each texture block is read into its TBNO slot under a name string, and the sprite table
        // in the matching SBNO slot is then linked to that same string.
        if (fp.OpenResource(con, R.raw.game_t, true)) {
            texb = texs.Get(TBNO_GAME);
            texb.SetMemoryFile(fp);
            texb.ReadFile(null, "GAME", true);
        }
        // gameスプライトテーブルの読み込み（スプライトIDはSBNO_GAME）
        fp = new DWM_FILE();
        if (fp.OpenResource(con, R.raw.game_s, true)) {
            spb = sps.Get(SBNO_GAME);
            spb.ReadFile(fp);
            spb.Link("GAME");
        }

        fp = new DWM_FILE();
        if (fp.OpenResource(con, R.raw.help_t, true)) {
            texb = texs.Get(TBNO_HELP);
            texb.SetMemoryFile(fp);
            texb.ReadFile(null, "HELP", false);
        }
        // helpスプライトテーブルの読み込み（スプライトIDはSBNO_HELP）
        fp = new DWM_FILE();
        if (fp.OpenResource(con, R.raw.help_s, true)) {
            spb = sps.Get(SBNO_HELP);
            spb.ReadFile(fp);
            spb.Link("HELP");
        }

        // エフェクトテクスチャ読み込み（テクスチャIDはTBNO_EFFECT）
        fp = new DWM_FILE();
        if (fp.OpenResource(con, R.raw.effect_t, true)) {
            texb = texs.Get(TBNO_EFFECT);
            texb.SetMemoryFile(fp);
            texb.ReadFile(null, "EFFECT", true);
        }
        // エフェクトスプライトテーブルの読み込み（スプライトIDはSBNO_EFFECT）
        fp = new DWM_FILE();
        if (fp.OpenResource(con, R.raw.effect_s, true)) {
            spb = sps.Get(SBNO_EFFECT);
            spb.ReadFile(fp);
            spb.Link("EFFECT");
        }


        // カウンタ初期化
        FrameNo = 0;

        NotLinearFlag = true;
        PressFlag = PRESSFLAG_NONE;
        PauseFlag = false;
        StopFlag = false;
        BuildingMoveMode = false;
        ReserveLoad = -1;
        ReserveSave = -1;
        GamePauseMode = false;


        // Overlay controllers are recreated on every InitSection, which drops anything queued in
        // an earlier run. HelpPopupCls has to exist before RegisterReleaseNote and doTutorial
        // below add popups to it.
        TelopCls = new TelopControl(this);
        TelopCls.Initialize(11);
        AchieveTelopCls = new TelopControl(this);
        AchieveTelopCls.Initialize(6);
        BossBattleTelopCls = new TelopControl(this);
        BossBattleTelopCls.Initialize(4);

        HelpPopupCls = new PopupControl(this);
        HelpPopupCls.Initialize(1);

        SerifCls = new SerifControl(this);
        // SERIFCOLOR_NORMAL is opaque black and SERIFCOLOR_ALERT is opaque red (0.8, 0.2, 0.2).
        SerifCls.Initialize(VSNO_SERIF,50,SERIFCOLOR_COUNT);
        SerifCls.SetColor(SERIFCOLOR_NORMAL,0.0f,0.0f,0.0f,1.0f);
        SerifCls.SetColor(SERIFCOLOR_ALERT,0.8f,0.2f,0.2f,1.0f);

        IndependentActionCls.Initialize();

        BraverCls.ChangeNextArenaEnemy();

        // Loads slot 0 with flag true, falling back to flag false, then rewrites the copy with the
        // other flag from whichever one loaded, so the two copies agree. If neither loads, a new
        // game starts at map level 0 and nothing is saved here.
        if (!GameCls.LoadGame(0, true)) {
            if (!GameCls.LoadGame(0, false)) {
                GameCls.ChangeMapLevel(0);
            }
            else {
                GameCls.SaveGame(0, true);
            }
        }
        else {
            GameCls.SaveGame(0, false);
        }

        // Placed after the load, so it runs against the restored GameCls state rather than a fresh
        // one.
        GameMenuCls.InitAfterLoading();

        InputEnableFlag = true;
        StartBossFrameCount = 0;

        // チュートリアルクラスの生成
        GameCls.InitTutorial();

        // The settings control is reinitialised here, and SaveAndLoadFunction repeats this after
        // every reserved save.
        GameCls.GetSettingControl().Initialize();

        // リリースノート登録
        RegisterReleaseNote();

        // チュートリアル１００を登録
        doTutorial(100);

        // Music 0 is for normal play; FrameFunction switches to 1 or 2 when a battle starts.
        GetViewCls().playMusic(0);

        // Sends a START game log and a VERSION request through GardeBexAsyncHttp. The second
        // request casts the context to MuraCityMain, so this only works when that activity hosts
        // the view.
        String gamelog = GardeBexAsyncHttp.makeGameLogString("START",GetGameControl());
        (new GardeBexAsyncHttp(GetViewCls().GetContextCls().getApplicationContext())).execute("GAMELOG",gamelog);
        (new GardeBexAsyncHttp(GetViewCls().GetContextCls().getApplicationContext(),((MuraCityMain)GetViewCls().GetContextCls()))).execute("VERSION",null);

        // Collects garbage once the loading burst is done, before the loading indicator is hidden.
        System.gc();
        GetViewCls().stopLoading();
    }

    /**
     * Queues release-note popups (type 1) for versions newer than the one stored in the private
     * "system" preferences, then stores the current version. A version code of -1 skips
     * everything. On first run the stored version becomes the current one, except that 29 is
     * stored as 28 so its own notes still show. At most the two newest versions are shown: going
     * from 28 to 31 gives vercnt 3, capped to 2, so versions 30 and 31 are processed.
     */
    public void RegisterReleaseNote() {
        // 自分のバージョンコードを取得
        int myver = ((MuraCityMain)GetViewCls().GetContextCls()).GetVersionCode();
        if (myver != -1) {
            // 前回登録バージョンを取得
            SharedPreferences pref = GetViewCls().GetContextCls().getSharedPreferences("system", Context.MODE_PRIVATE);
            int lastver = pref.getInt("lastVersionCode",-1);
            if (lastver == -1) {
                if (myver == 29) lastver = 28;
                else lastver = myver;
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("lastVersionCode",lastver);
                editor.apply();
            }
            if (myver > lastver) {
                int vercnt = myver - lastver;
                if (vercnt > 2) vercnt = 2;
                int rowcnt = TableClass.GetTable(700).GetRowCount();
                for (int i = 0;i < vercnt;i++) {
                    // 登録情報取得
                    int ver = myver - vercnt + 1 + i;
                    // Notes sit in table 700 with the version in column 5 and the popup code in
                    // column 0. Starting at the first matching row, consecutive rows are read
                    // until column 5 changes, so a version's rows must be contiguous for all of
                    // them to show.
                    int row = TableClass.SearchRow(700,5,ver);
                    if (row != -1) {
                        for (int j = row;j < rowcnt;j++) {
                            int code = TableClass.GetIntValue(700,j,0);
                            int vcode = TableClass.GetIntValue(700,j,5);
                            if (vcode != ver) break;
                            HelpPopupCls.AddPopup(1, code);
                        }
                    }
                }
                // バージョン更新
                SharedPreferences.Editor editor = pref.edit();
                // Written only when myver exceeds lastver, so running an older build never lowers
                // the stored version.
                editor.putInt("lastVersionCode",myver);
                editor.apply();
            }
        }
    }

    /**
     * Drives the fade-in from FrameNo. At frame 15, FadeAlpha is 15/30 = 0.5, and a full-screen
     * black fill at opacity 0.5 is queued on VSNO_FADEFILL. From frame 30 on, no fill is queued
     * and back-buffer clearing is switched off.
     */
    public void FadeFunction(DWM_G2D_VSB _vsb) {
        DWM_GRAPHICS hg = GetViewCls().GetGraphics();
        int w = GetScreenW();
        int h = GetScreenH();
        if (FrameNo < FADEIN_FRAMECOUNT) {
            FadeAlpha = (float)FrameNo / (float)FADEIN_FRAMECOUNT;
        }
        else {
            FadeAlpha = 1.0f;
            hg.SetClearBackFlag(false);
        }
        if (FadeAlpha != 1.0f) {
            DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL) _vsb.Get(VSNO_FADEFILL).CreatePacket(2);
            vfl.SetParams(0, 0, w, h);
            vfl.SetBaseColor(0, 0, 0, 1.0f - FadeAlpha);
        }
    }

    /**
     * Performs a reserved load or save, load first. A successful load copies the loaded slot into
     * slot 0 with flag true, asks the title section (index 1) to restart, switches to it and dims
     * the screen at 0.6. It then returns true, which makes FrameFunction stop for this frame. A
     * failed load only drops the reservation. A reserved save writes the slot with flag false,
     * closes the dialog, reinitialises settings and lets the frame continue.
     */
    public boolean SaveAndLoadFunction (DWM_G2D_VSB _vsb) {
        boolean retflg = false;

        if (ReserveLoad != -1) {
            if (GetGameControl().LoadGame(ReserveLoad, false)) {
                GetGameControl().SaveGame(0,true);
                ((SectionTitle) GetViewCls().GetSection(1)).SetRestartRequest(true);
                GetViewCls().ChangeSection(1);
                ReserveLoad = -1;

                DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL) _vsb.Get(VSNO_MENUTOP).CreatePacket(2);
                vfl.SetParams(0, 0, this.GetScreenW(), this.GetScreenH());
                vfl.SetBaseColor(0, 0, 0, 0.6f);

                retflg = true;
            }
            else {
                ReserveLoad = -1;
            }
        }
        else if (ReserveSave != -1) {
            GameCls.SaveGame(ReserveSave,false);
            GameDialogCls.CloseDialogMode();
            GameCls.GetSettingControl().Initialize();
            ReserveSave = -1;
        }

        return retflg;
    }


    // 画面描画の処理
    public void FrameFunction(DWM_G2D_VSB _vsb) {
        // Order matters here. Save/load and fade run first. Input permission for the status menu,
        // main menu and map comes from press and popup state left by earlier frames. Game logic
        // and dialogs run before the map, icons and overlays are drawn, and next frame's StopFlag
        // is decided last.
        boolean enableflg;

        // Resets the flags of all 16 vector sections (VSNO 0 to 15) each frame, giving VSNO_CHAR
        // (14) the value 2 instead.
        for (int i = 0; i < 16; i++) {
            _vsb.Get(i).SetFlags(0);
        }
        _vsb.Get(14).SetFlags(2);

        // While WaitingResumeSound is true the frame ends here, so FrameNo does not advance and no
        // logic runs.
        if (WaitingResumeSound()) return;

        // セーブロード実行
        if (SaveAndLoadFunction(_vsb)) return;

        // フェード処理
        FadeFunction(_vsb);

        // インプット消去
        if (!InputEnableFlag) GetViewCls().GetInputClass().Clear();

        // Battle countdown: a positive count drops by one per frame and the battle starts on the
        // frame it reaches 0, so 30 starts it 30 frames later. A negative count is left as is and
        // starts nothing. BossFlag takes priority over HiZakoFlag, and every path re-enables
        // input.
        if (StartBossFrameCount != 0) {
            if (StartBossFrameCount > 0) {
                StartBossFrameCount--;
            }
            if (StartBossFrameCount == 0) {
                GetBossBattleTelopControl().AddTelop(11);
                if (BossFlag) {
                    GameBossCls.StartBossBattle(GameCls.GetMapLevel());
                    GetViewCls().playMusic(2);
                }
                else if (HiZakoFlag) {
                    GameBossCls.StartArenaBattle();
                    GetViewCls().playMusic(1);
                }
                else {
                    GameBossCls.StartZakoBattle(GameCls.GetMapLevel());
                    GetViewCls().playMusic(1);
                }
                SetInputEnableFlag(true);
            }
        }

        if (FrameNo == 150) {
            if (!StopFlag) {
            }
        }

        //
        //  ステータスメニュー処理
        //
        enableflg = true;
        // The status menu is locked by any press, a map pinch or a main-menu press, and also by
        // dialog mode 2 or a visible popup. The first three checks are chained, but the last two
        // apply on their own.
        if (PressFlag != PRESSFLAG_NONE) enableflg = false;
        else if (GameMapCls.PinchFlag) enableflg = false;
        else if (GameMenuCls.MenuPressFlag) enableflg = false;
        if (GameDialogCls.DialogMode == 2) enableflg = false;
        if (HelpPopupCls.GetCurrentPopup() != null) enableflg = false;
        GameMenuCls.StatusFunction(_vsb, enableflg);

        //
        //  メインメニュー処理
        //
        enableflg = true;
        // Same rule with the status press in place of the menu press. Here a popup locks the menu
        // only when the dialog mode is -1 or the popup is in setting mode, so the main menu stays
        // usable under other popups.
        if (PressFlag != PRESSFLAG_NONE) enableflg = false;
        else if (GameMapCls.PinchFlag) enableflg = false;
        else if (GameMenuCls.StatusPressFlag) enableflg = false;
        if (GameDialogCls.DialogMode == 2) enableflg = false; else if (HelpPopupCls.GetCurrentPopup() != null) {
            if (GameDialogCls.DialogMode == -1) enableflg = false;
            if (HelpPopupCls.checkSettingMode()) enableflg = false;
        }
        GameMenuCls.MenuFunction(_vsb, enableflg);

        //
        //　マップ処理
        //
        enableflg = true;
        // Map input is also stopped while StopFlag from the previous frame is set.
        if ((GameMenuCls.MenuPressFlag) || (GameMenuCls.StatusPressFlag)) enableflg = false;
        if (GameDialogCls.DialogMode == 2) enableflg = false;
        if (HelpPopupCls.GetCurrentPopup() != null) enableflg = false;
        if (StopFlag) enableflg = false;
        GameMapCls.MapControlFunction(enableflg);

        // 広告用処理
        GameCls.AdPowerFunction();

        //
        //　ゲームデータ処理
        //
        if (!PauseFlag) {
            // StopFlag is passed in as well; only PauseFlag skips the call entirely.
            GameCls.FrameFunction(_vsb, StopFlag);
        }

        //
        //　ゲームダイアログ処理
        //
        GameDialogCls.DialogFunction(_vsb);

        //
        //　マップ描画処理
        //
        GameMapCls.DrawMap(_vsb, StopFlag);

        //
        //　アイコン描画処理
        //
        GameMenuCls.DrawIcons(_vsb, StopFlag);

        //
        //　アイテムバッグ描画処理
        //
        GameMenuCls.DrawItemBag(_vsb, StopFlag);

        // These two telop queues run even while paused; the general telop queue, serifs and fever
        // are paused with the rest below.
        AchieveTelopCls.FrameFunction(_vsb,this);
        BossBattleTelopCls.FrameFunction(_vsb,this);

        if (!PauseFlag) {
            //
            //　セリフ処理
            //
            SerifCls.FrameFunction(_vsb, this, StopFlag);

            //
            //　テロップ処理
            //
            TelopCls.FrameFunction(_vsb, this);

            //
            //　フィーバー描画処理
            //
            GameFeverCls.DrawFever(_vsb, StopFlag);

            //
            //  ポップアップ処理
            //
            HelpPopupCls.FrameFunction(_vsb, this, false);

            //
            //  独立処理
            //
            IndependentActionCls.FrameFunction(_vsb, this, StopFlag);
        }
        else {
            //
            //  ポップアップ処理
            //
            HelpPopupCls.FrameFunction(_vsb, this, true);
        }

        // AchieveTelopCls is left out, so its telops never set StopFlag.
        StopFlag = false;
        if (TelopCls.GetCurrentTelop() != null) StopFlag = true;
        if (BossBattleTelopCls.GetCurrentTelop() != null) StopFlag = true;
        if (HelpPopupCls.GetCurrentPopup() != null) StopFlag = true;
        if (MuraCityMain.mInputRequestMode) StopFlag = true;

        // Polls a static result code on MuraCityMain and resets it to 0 after handling it. Codes
        // 1, 2 and 5 show a near-white telop and 6 a reddish one; 5 also calls
        // SetAlreadyCreateMyPage(true). Code 7 tries tutorial 700, and 3, 4 and 8 are cleared
        // silently. Any other value is left alone and checked again next frame.
        switch (MuraCityMain.mSentRequest) {
            case 1:
            case 2:
                GetAchieveTelopControl().AddTelop(17, "ご意見・ご要望ありがとうございました", 0.9f, 0.9f, 0.9f);
                MuraCityMain.mSentRequest = 0;
                break;
            case 3:
            case 4:
                MuraCityMain.mSentRequest = 0;
                break;
            case 5:
                GetAchieveTelopControl().AddTelop(17, "マイページの更新が完了しました", 0.9f, 0.9f, 0.9f);
                MuraCityMain.mSentRequest = 0;
                GetGameControl().SetAlreadyCreateMyPage(true);
                break;
            case 6:
                GetAchieveTelopControl().AddTelop(18, "マイページの更新に失敗しました", 0.9f, 0.3f, 0.3f);
                MuraCityMain.mSentRequest = 0;
                break;
            case 7:
                doTutorial(700);
                MuraCityMain.mSentRequest = 0;
                break;
            case 8:

                MuraCityMain.mSentRequest = 0;
                break;
        }

        // Reached only when the frame ran to the end.
        FrameNo++;
    }

    /**
     * Looks up the tutorial number in column 0 of table 700 and returns false if no row matches.
     * If column 1 is nonzero the popup is queued every time; if it is zero, it is queued only when
     * GameCls.CheckAndSetTutorialAlready returns true for the number. When queued, sound 30 plays,
     * a type 0 popup is added and true is returned.
     */
    public boolean doTutorial(int _tutorialno) {
        boolean retflg = false;
        int row = TableClass.SearchRow(700, 0, _tutorialno);
        if (row != -1) {
            int oncetime = TableClass.GetIntValue(700, row, 1);
            if ((oncetime != 0) || (GameCls.CheckAndSetTutorialAlready(_tutorialno))) {
                GetViewCls().playSound(30);
                HelpPopupCls.AddPopup(0, _tutorialno);
                retflg = true;
            }
        }
        return retflg;
    }

    // 場面リリースの処理
    public void ReleaseSection() {
        // グラフィック変数宣言
        DWM_GTEXB texb;
        // Stops all music and releases every texture block and sprite table in the TBNO and SBNO
        // lists, including ones InitSection does not load. TBNO_MAP has no sprite table, which is
        // why the SBNO numbers sit one below the TBNO numbers from MAPOBJ on.
        DWM_G2D_SPB spb;

        DWM_GRAPHICS hg = GetViewCls().GetGraphics();
        DWM_GTEXS texs = hg.GetGTEXClass();
        DWM_G2D g2d = hg.GetG2DClass();
        DWM_G2D_SPS sps = g2d.GetSPSection();

        GetViewCls().GetMusicCls().AllStop();

        texb = texs.Get(TBNO_ITEM);
        texb.Release();
        spb = sps.Get(SBNO_ITEM);
        spb.Release();
        texb = texs.Get(TBNO_MAP);
        texb.Release();
        texb = texs.Get(TBNO_MAPOBJ);
        texb.Release();
        spb = sps.Get(SBNO_MAPOBJ);
        spb.Release();
        texb = texs.Get(TBNO_BUILD);
        texb.Release();
        spb = sps.Get(SBNO_BUILD);
        spb.Release();
        texb = texs.Get(TBNO_CHAR00);
        texb.Release();
        spb = sps.Get(SBNO_CHAR00);
        spb.Release();
        texb = texs.Get(TBNO_GAME);
        texb.Release();
        spb = sps.Get(SBNO_GAME);
        spb.Release();
        texb = texs.Get(TBNO_HELP);
        texb.Release();
        spb = sps.Get(SBNO_HELP);
        spb.Release();
        texb = texs.Get(TBNO_EFFECT);
        texb.Release();
        spb = sps.Get(SBNO_EFFECT);
        spb.Release();

        System.gc();
    }


    /**
     * Applies the texture swaps requested through SetInterruptMapNo and SetInterruptTutorialTexNo.
     * For a map swap, the previous map texture's buffer is released, and the new one is created
     * and uploaded only if its texture ID is still -1. For a help swap, every help texture buffer
     * is released first, so only the requested one is rebuilt. Each request is reset to -1 once
     * applied.
     */
    public void BeforeDrawFunction() {
        DWM_GRAPHICS hg = GetViewCls().GetGraphics();
        DWM_GTEXS texs = hg.GetGTEXClass();

        if (InterruptMapNo != -1) {
            DWM_GTEXB texb = texs.Get(TBNO_MAP);
            if (InterruptPrevMapNo != -1) {
                DWM_GTEX tex = texb.Get(InterruptPrevMapNo);
                tex.ReleaseBuffer();
            }
            DWM_GTEX tex = texb.Get(InterruptMapNo);
            if (tex.GetTexID() == -1) {
                tex.CreateBuffer();
                tex.SetToBuffer();
            }
            InterruptMapNo = -1;
            InterruptPrevMapNo = -1;
        }
        if (InterruptHelpNo != -1) {
            DWM_GTEXB texb = texs.Get(TBNO_HELP);
            texb.ReleaseBuffer();
            if (InterruptHelpNo != -1) {
                DWM_GTEX tex = texb.Get(InterruptHelpNo);
                if (tex.GetTexID() == -1) {
                    tex.CreateBuffer();
                    tex.SetToBuffer();
                }
            }
            InterruptHelpNo = -1;
        }
    }

    /**
     * Records a map swap from _pno to _no under the view's interrupt lock. A second call before
     * BeforeDrawFunction runs overwrites the first, so the release of the map in between is
     * skipped.
     */
    public void SetInterruptMapNo(int _pno, int _no) {
        synchronized (GetViewCls().GetInterruptLockObj()) {
            InterruptMapNo = _no;
            InterruptPrevMapNo = _pno;
        }
    }

    /**
     * Same as the map request, for the help texture; passing -1 cancels a pending request.
     */
    public void SetInterruptTutorialTexNo(int _no) {
        synchronized (GetViewCls().GetInterruptLockObj()) {
            InterruptHelpNo = _no;
        }
    }

    /**
     * Fixed-size scratch pools filled in Initialize; IntWork holds 1000 ints.
     */
    protected DWM_GPOS2[] VecWork;
    protected DWM_GRECT[] RectWork;
    protected int[] IntWork;

    /**
     * No bounds check, so _no must be 0 to 9; callers get the shared pooled instance, not a copy.
     */
    public DWM_GPOS2 GetVecWork(int _no) {
        return VecWork[_no];
    }

    /**
     * Created with the object so Initialize can read into it; every table lookup in this section
     * goes through it.
     */
    protected BELNONIA_PARAMTABLE TableClass = new BELNONIA_PARAMTABLE();

    protected SectionGameFever GameFeverCls;
    protected SectionGameMap GameMapCls;
    protected SectionGameMenu GameMenuCls;
    protected SectionGameDialogBoss GameBossCls;
    protected SectionGameDialog GameDialogCls;
    protected DWM_GPOS2 TargetPos;
    protected DWM_GPOS3 CurrentPos;
    protected boolean InputEnableFlag;
    /**
     * Frames left until a battle starts, with 0 meaning idle; BossFlag and HiZakoFlag choose which
     * battle.
     */
    protected int StartBossFrameCount;
    protected boolean BossFlag;
    protected boolean HiZakoFlag;

    public GameControl GetGameControl() {
        return GameCls;
    }

    public TelopControl GetTelopControl() { return TelopCls; }
    public TelopControl GetAchieveTelopControl() { return AchieveTelopCls; }
    public TelopControl GetBossBattleTelopControl() { return BossBattleTelopCls; }

    public SerifControl GetSerifControl() { return SerifCls; }
    public IndependentActionControl GetIndependentActionControl() { return IndependentActionCls;}

    public BELNONIA_PARAMTABLE GetTableControl() {
        return TableClass;
    }

    public BraverControl GetBraverControl() { return BraverCls; }

    /**
     * Reads and writes GameMapCls fields directly, so Initialize must have run first.
     */
    public int GetCursorPlaceNo() { return GameMapCls.CursorPlaceNo; }
    public void SetCursorPlaceNo(int _no) { GameMapCls.CursorPlaceNo = _no; }

    public MapParameter GetMapLayer(int _layerno) { return GameMapCls.GetMapLayer(_layerno); }

    public DWM_GCOLOR GetCharColor() {
        return GameMapCls.GetCharColor();
    }

    /**
     * Read only when the countdown reaches 0, so it can be set at any point before then.
     */
    public void SetBossFlag(boolean _flg) {
        BossFlag = _flg;
    }
    public void SetHiZakoFlag(boolean _flg) {
        HiZakoFlag = _flg;
    }
    /**
     * Disabling clears pending input at once, and FrameFunction keeps clearing it every frame
     * until input is enabled again.
     */
    public void SetInputEnableFlag(boolean _flag) {
        InputEnableFlag = _flag;
        if (!InputEnableFlag) GetViewCls().GetInputClass().Clear();
    }



    /**
     * A positive value starts the countdown in FrameFunction; 0 cancels it.
     */
    public void SetStartBossFrameCount(int _cnt) {
        StartBossFrameCount = _cnt;
    }
    /**
     * Vector section numbers 0 to 15, matching the 16 sections FrameFunction resets; VSNO_TOPFEVER
     * and VSNO_BOSSMASK share 4.
     */
    public static final int VSNO_FADEFILL = 0;
    public static final int VSNO_MENUTOP = 1;
    public static final int VSNO_MENUBIGGEAR = 2;
    public static final int VSNO_MENU = 3;
    public static final int VSNO_TOPFEVER = 4;
    public static final int VSNO_BOSSMASK = 4;
    public static final int VSNO_MENUBACK = 5;
    public static final int VSNO_SUBTELOP = 6;
    public static final int VSNO_SUBDIALOG = 7;
    public static final int VSNO_DIALOG = 8;
    public static final int VSNO_SERIF = 9;
    public static final int VSNO_ICON = 10;
    public static final int VSNO_TELOP = 11;
    public static final int VSNO_FEVER = 12;
    public static final int VSNO_AFMAP = 13;
    public static final int VSNO_CHAR = 14;

    public static final int VSNO_BEFMAP = 15;

    /**
     * Sprite table slots; there is no slot for the map.
     */
    public static final int SBNO_ITEM = 0;
    public static final int SBNO_MAPOBJ = 1;
    public static final int SBNO_BUILD = 2;
    public static final int SBNO_CHAR00 = 3;
    public static final int SBNO_GAME = 4;
    public static final int SBNO_HELP = 5;
    public static final int SBNO_EFFECT = 6;

    /**
     * Texture block slots, all released together in ReleaseSection.
     */
    public static final int TBNO_ITEM = 0;
    public static final int TBNO_MAP = 1;
    public static final int TBNO_MAPOBJ = 2;
    public static final int TBNO_BUILD = 3;
    public static final int TBNO_CHAR00 = 4;
    public static final int TBNO_GAME = 5;
    public static final int TBNO_HELP = 6;
    public static final int TBNO_EFFECT = 7;
    
    
}
