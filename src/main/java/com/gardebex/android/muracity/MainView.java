/*
 * Hosts the game's fixed-rate drawing loop and swaps among three sections (logo, title, game)
 * through a two-phase handshake. FrameFunction runs on the frame side: it notices a requested
 * section change, sets InterruptMode and InterruptProcess, and waits. InterruptFunction does the
 * release or init work and marks it FINISHED, and the next frame then advances the handshake.
 * Audio, vibration, browser and loading requests are turned into Messages posted to the activity's
 * handler. handleMessage turns the sound and music codes back into calls on the sound and music
 * objects created in onResume.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;
import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSS;
import DWMG.DWM_GFONT;
import DWMG.DWM_GHELPER;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRESMANAGER;
import DWMG.DWM_GTEXB;
import DWMG.DWM_GTEXS;

import DWMS.DWM_MUSIC;
import DWMS.DWM_SOUND;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;

class MainView extends DWM_GHELPER implements DWM_GHELPER.DWM_GHELPER_Listener
{
	/** リソースから読み込むフォント定義数 */
	public static final int FONTNO_COUNT = 1;
	/** 日本語フォント */
	public static final int FONTNO_JAPANESE = 0;
	/** フレームレート */
	public static final int FPS = 30;
	public static final int SBNO_COUNT = 50;
	/** サウンド再生 */
	public static final int HANDLER_SOUND_PLAY = 100;
	/** テクスチャブロック数 */
	public static final int TBNO_COUNT = 50;

	/** リソースから読み込むフォント00 */
	public static final int TBNO_FONT00 = 49;
	/** リソースから読み込むストリーム定義数 */
	public static final int RBNO_COUNT = 1;

	/** ストリームワーク領域 */
	public static final int RBNO_WORK = 0;
	/** 頂点ステートイメージの定義数 */
	public static final int VSNO_COUNT = 16;
	/** デバッグ表示用 */
	public static final int VSNO_DEBUG = 0;
	/** 最前面 */
	public static final int VSNO_TOPMOST = 0;
	/** セクション定義数 */
	public static final int SECNO_COUNT = 3;
	/** ロゴセクション */
	public static final int SECNO_LOGO = 0;
	/** タイトルセクション */
	public static final int SECNO_TITLE = 1;
	/** ゲームセクション */
	public static final int SECNO_GAME = 2;
	/** 割り込み状態・初期化 */
	public static final int INTERRUPT_INITSEC = 0;
	/** 割り込み状態・解放 */
	public static final int INTERRUPT_RELEASESEC = 1;
	/** 割り込み状態・終了 */
	public static final int INTERRUPT_FINISHED = 2;
	/** 割り込みモード・初期化 */
	public static final int INTERRUPT_MODE_INIT = 1;
	/** 割り込みモード・解放 */
	public static final int INTERRUPT_MODE_REL = 0;
	/** デバイス画面幅 */
	public static float SCREEN_W = 480;
	/** デバイス画面高さ */
	public static float SCREEN_H = 800;

	/**
	 * Music command codes. handleMessage switches on these and on HANDLER_SOUND_PLAY, so each
	 * value must stay distinct from every other code posted to the same handler.
	 */
	public static final int HANDLER_MUSIC_PLAY = 1;
	public static final int HANDLER_MUSIC_STOP = 2;
	public static final int HANDLER_MUSIC_PAUSE = 3;
	public static final int HANDLER_MUSIC_RESTART = 4;
	public static final int HANDLER_MUSIC_PAUSEALL = 5;
	public static final int HANDLER_MUSIC_RESUMEALL = 6;
	public static final int HANDLER_MUSIC_STOPALL = 7;
	
	/**
	 * Settings codes whose Message obj is the new Boolean mode chosen by changeVibrationMode,
	 * changeSoundMode or changeMusicMode, or 0 for the bomb vibration.
	 */
	public static final int HANDLER_VIBRATE_CHANGE = 2000;
	public static final int HANDLER_VIBRATE_BOMB = 2001;
	public static final int BOMB_VIBRATE_MS = 300;
	public static final int HANDLER_SOUND_CHANGE = 2002;
	public static final int HANDLER_MUSIC_CHANGE = 2003;
	
	public static final int HANDLER_NEND_ON = 1000;
	public static final int HANDLER_NEND_OFF = 1001;
	public static final int HANDLER_NEND_UPPER_ON = 1002;
	public static final int HANDLER_NEND_UPPER_OFF = 1003;
	
	/**
	 * Codes whose Message obj is the uuid string passed to the matching open or share method;
	 * handleMessage below has no case for them.
	 */
	public static final int HANDLER_OPEN_INPUTREQUEST = 3000;
	public static final int HANDLER_OPEN_INPUTBADREQUEST = 3001;
	public static final int HANDLER_OPEN_MYPAGEBROWSER = 3002;
	public static final int HANDLER_COPY_SHARE_FACEBOOK = 3003;
	public static final int HANDLER_COPY_SHARE_TWITTER = 3004;
	
	public static final int HANDLER_OPEN_ADPOWER = 5000;
	
	public static final int HANDLER_START_LOADING = 4000;
	public static final int HANDLER_STOP_LOADING = 4001;
	
	/** コンテキスト */
	private Context ContextCls;
	/** 画面解像度 */
	private DWM_GRESMANAGER ResoCls;
	/** 入力 */
	private DWM_INPUT InputClass;
	/** セクションクラス */
	private SectionBase[] Sections;
	/** サウンド */
	private DWM_SOUND SoundCls;
	/** BGM */
	private DWM_MUSIC MusicCls;
	/** 次に読み込まれるセクションＮｏ */
	private int NextSectionNo;
	/** 現在読み込まれているセクションＮｏ */
	private int SectionNo;
	/** 描画時割り込み状態 */
	private volatile int InterruptProcess;
	/** 描画時割り込みモード */
	private volatile int InterruptMode;

	private int[] UnclippedPackets;
	private int[] ClippedPackets;
	
	/**
	 * Set to true by onResume when sound already existed, and read or cleared by other code
	 * through GetResumeSoundFlag and SetResumeSoundFlag.
	 */
	private boolean ResumeSoundFlag;
	
	/**
	 * Only constructs the sections, indexed by the SECNO constants; their Initialize runs later in
	 * Initialize(). Sound and music stay null until onResume creates them.
	 */
	public MainView(Context _context)
	{
		super(_context, FPS);
		ContextCls = _context;
		setClickable(true);
		setFocusable(true);
		Sections = new SectionBase[SECNO_COUNT];
		Sections[SECNO_LOGO] = new SectionLogo(this);
		Sections[SECNO_TITLE] = new SectionTitle(this);
		Sections[SECNO_GAME] = new SectionGame(this);
		
		MusicCls = null;
		SoundCls = null;

		UnclippedPackets = new int[8];
		ClippedPackets = new int[8];
		
		ResumeSoundFlag = false;
	}

	public void startResume()
	{
		
	}
	
	public void finishResume()
	{
		
	}
	
	protected void Initialize()
	{
		super.Initialize(this);
		DWM_GPOS2 size = new DWM_GPOS2();

		/* 画面解像度 */
		ResoCls = new DWM_GRESMANAGER();
		// Resolution must be set up first, because the following line rewrites SCREEN_H from the
		// real view height, and the fill in FrameFunction uses that value.
		ResoCls.Initialize(1028, (int)this.getWidth(), (int)this.getHeight(), SCREEN_W, SCREEN_H);
		ResoCls.SetBaseImageScl(1.0f);
		ResoCls.CalcPosRtoV(0, this.getHeight(), size);
		// SCREEN_H becomes the device's real height converted to virtual units, so it follows the
		// device's aspect ratio rather than staying at 800.
		SCREEN_H = (int)size.Y;

		/* 入力 */
		InputClass = new DWM_INPUT();
		InputClass.Initialize(120, (int)this.getWidth(), (int)this.getHeight());

		/* 描画 */
		DWM_GRAPHICS hg = GetGraphics();
		hg.Initialize(this, false, 1, 1, true, 0x200000, 0x100000);
		hg.SetBackColor(0, 0, 0, 1);
		hg.GetRenderBuffer(0).Initialize(1024, 512, 32, true);
		DWM_G2D_VSS vss = hg.GetG2DClass().GetVSSection();
		// One vertex-state section is created per section number, each holding VSNO_COUNT entries;
		// InterruptFunction clears all of them after every transition.
		vss.Initialize(SECNO_COUNT);
		for (int i = 0; i < SECNO_COUNT; i++) vss.Get(i).Initialize(VSNO_COUNT);

		/* セクション */
		for (int i = 0; i < SECNO_COUNT; i++) Sections[i].Initialize();
		// With SectionNo at -1, the first frame takes the direct-init path in FrameFunction and
		// skips any release step.
		NextSectionNo = SECNO_LOGO;
		SectionNo = -1;
		InterruptProcess = -1;
		InterruptMode = -1;

		/* テクスチャブロックとスプライトの確保 */
		for (int i = 0; i < TBNO_COUNT; i++) hg.GetGTEXClass().Insert(0);
		for (int i = 0; i < TBNO_COUNT; i++) hg.GetG2DClass().GetSPSection().Insert(0);

		/* リソースの読み込み */
		/* フォントの読み込み */
		DWM_FILE fp = new DWM_FILE();
		if (fp.OpenResource(GetContextCls(), R.raw.font00_t, true))
		{
			DWM_GTEXS texs = hg.GetGTEXClass();
			// Index TBNO_FONT00 (49) exists only because TBNO_COUNT (50) blocks were inserted just
			// above.
			DWM_GTEXB texb = texs.Get(TBNO_FONT00);
			texb.SetMemoryFile(fp);
			// If the resource fails to open, this block is skipped without any error, and the font
			// texture stays unloaded.
			texb.ReadFile(null, "FONT00", true);
		}
		DWM_FILE fp1 = new DWM_FILE();
		if (fp1.OpenResource(GetContextCls(), R.raw.font00_f, true))
		{
			DWM_GFONT gf = hg.GetGFont(FONTNO_JAPANESE);
			gf.ReadFile(fp1);
			// The font glyphs are drawn from the texture block filled just above, so this index
			// must match TBNO_FONT00.
			gf.SetTextureBlockNo(TBNO_FONT00);
		}

		
		System.gc();
		// Starts the frame loop, so it stays last: sections, graphics and fonts must all be ready
		// before the first FrameFunction call.
		Start();
	}

	/**
	 * サウンドクラス取得
	 */
	public DWM_SOUND GetSoundCls()
	{
		// Null before the first onResume and after onDestroy.
		return SoundCls;
	}

	public DWM_MUSIC GetMusicCls()
	{
		return MusicCls;
	}

	/**
	 * タッチイベント
	 */
	public boolean onTouchEvent(MotionEvent _event)
	{
		// The raw event goes into the input object here; it is processed per frame by
		// InputClass.FrameFunction, which runs only when no transition is in progress.
		InputClass.EventFunction(_event);
		return super.onTouchEvent(_event);
	}

	public boolean GetResumeSoundFlag()
	{
		return ResumeSoundFlag;
	}

	public void SetResumeSoundFlag(boolean _flag)
	{
		ResumeSoundFlag = _flag;
	}
	/**
	 * 入力クラス取得
	 */
	public DWM_INPUT GetInputClass()
	{
		return InputClass;
	}

	/**
	 * コンテキスト取得
	 */
	public Context GetContextCls()
	{
		return ContextCls;
	}

	/**
	 * 毎フレーム毎回呼び出されます。<BR>
	 * このメソッドを継承して毎フレーム毎に描画したり演算処理できます。<BR>
	 */
	protected void FrameFunction(DWM_G2D_VSB _vsb)
	{
		/* FPS取得 */
		GetDrawFPS();
		GetFrameFPS();

		// While a transition is running, the frame only checks whether InterruptFunction has
		// finished its step; the section itself is not updated.
		if (InterruptMode != -1)
		{
			synchronized (GetInterruptLockObj())
			{
				if (InterruptProcess == INTERRUPT_FINISHED)
				{
					if (InterruptMode == INTERRUPT_MODE_REL)
					{
						// Release of the old section is done, so the pending number becomes
						// current and an init is scheduled. For example, title to game: this frame
						// sets SectionNo to 2, and the next InterruptFunction calls InitSection on
						// the game section.
						SectionNo = NextSectionNo;
						NextSectionNo = -1;
						InterruptMode = INTERRUPT_MODE_INIT;
						InterruptProcess = INTERRUPT_INITSEC;
					}
					else if (InterruptMode == INTERRUPT_MODE_INIT)
					{
						// Init is done, so the handshake ends and input is reset before the new
						// section's first normal frame.
						InterruptProcess = -1;
						InterruptMode = -1;
						InputClass.Reset();
					}
				}
			}
		}
		else
		{
			// Becomes true when this frame starts a transition, which skips input and section
			// updates for this frame.
			boolean intflg = false;
			/* 次へのセクション変更 */
			if (NextSectionNo != -1)
			{
				// A section is already loaded, so it must be released first; SectionNo still
				// points at it, so ReleaseSection acts on the old section.
				if (SectionNo != -1)
				{
					/* インタラプト開始 */
					InterruptMode = INTERRUPT_MODE_REL;
					intflg = true;
					synchronized (GetInterruptLockObj())
					{
						InterruptProcess = INTERRUPT_RELEASESEC;
					}
				}
				if (!intflg)
				{
					// No section is loaded yet (first start), so init begins right away with no
					// release.
					SectionNo = NextSectionNo;
					NextSectionNo = -1;
					InterruptMode = INTERRUPT_MODE_INIT;
					intflg = true;
					synchronized (GetInterruptLockObj())
					{
						InterruptProcess = INTERRUPT_INITSEC;
					}
				}
			}

			/* 入力クラス演算 */
			if (!intflg)
			{
				// Runs only when no section change was started this frame, so SectionNo is known
				// to be valid here.
				InputClass.FrameFunction();
				/* セクション演算 */
				Sections[SectionNo].FrameFunction(_vsb);
			}
		}

		// Added every frame, even during transitions. It fills from the virtual-screen bottom in
		// real pixels to the view's bottom; for example, SCREEN_H 800 and a scale of 1.5 start the
		// fill at row 1200.
		DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL) _vsb.Get(0).CreatePacket(2);
		vfl.SetParams(0, (int) (SCREEN_H*ResoCls.CalcScl()), getWidth(), getHeight());
		vfl.SetClipArea(0, 0, getWidth(), getHeight());
		vfl.SetBaseColor(0, 0, 0, 1);
		
	}

	/**
	 * 本メソッドを呼び出しても、必ずしも全ての処理が終了した状態ではありません。<br>
	 * 全ての処理が終了した段階でこのメソッドを継承しtrueを返してください。<br>
	 * 全ての処理が終了するまでこのメソッドはコールされ続けます。<br>
	 * 
	 * 終了した段階で true、continueするときは false を返します。
	 */
	protected boolean InterruptFunction()
	{
		// Returns true, meaning nothing is left to do, when no section is loaded or no step is
		// pending.
		if (SectionNo != -1)
		{
			// Called on every call while a section is loaded, before any pending init or release
			// step.
			Sections[SectionNo].BeforeDrawFunction();
			if (InterruptProcess != -1)
			{
				switch (InterruptProcess)
				{
					case INTERRUPT_INITSEC:
						Sections[SectionNo].InitSection();
						break;
					case INTERRUPT_RELEASESEC:
						Sections[SectionNo].ReleaseSection();
						break;
					case INTERRUPT_FINISHED:
						// The step is already done; returning false keeps this pending until
						// FrameFunction takes the FINISHED state and advances or clears it.
						return false;
				}
				DWM_G2D_VSS vss = GetGraphics().GetG2DClass().GetVSSection();
				// Clears every section's vertex states after an init or release, so entries queued
				// before the change are not carried over.
				for (int i = 0; i < SECNO_COUNT; i++) vss.Get(i).Clear();
				InterruptProcess = INTERRUPT_FINISHED;

				return false;
			}
		}

		return true;
	}

	/**
	 * セクション変更を行います。<br>
	 * 次フレーム演算時にセクションを移動します。
	 */
	protected void ChangeSection(int _secno)
	{
		// Only records the target; FrameFunction acts on it when no transition is running. If
		// several calls arrive before that, the last value wins.
		NextSectionNo = _secno;
	}

	/**
	 * The first resume creates sound and music. Later resumes flag sound for resumption and
	 * restart all music that onPause paused.
	 */
	public void onResume()
	{
		super.onResume();

		/* BGM */
		if(SoundCls == null)
			InitSound();
		else
			ResumeSoundFlag = true;
		if(MusicCls == null)
			InitMusic();
		else
			MusicCls.AllRestart();
	}

	public void InitSound()
	{
		/* SE */
		if(SoundCls == null)
		{
			SoundCls = new DWM_SOUND(ContextCls);
			// Holds 42 slots, matching indices 0 to 41 loaded below; adding a sound means raising
			// this count.
			SoundCls.Initialize(42);
			// The starting play mode is read from the activity's current sound setting.
			SoundCls.SetPlayMode(((MuraCityMain)ContextCls).mSoundMode);
			SoundCls.ReadSound(0, R.raw.se_achieve);
			SoundCls.ReadSound(1, R.raw.se_battle_attack);
			SoundCls.ReadSound(2, R.raw.se_battle_attack_crit);
			SoundCls.ReadSound(3, R.raw.se_battle_attack_hit);
			SoundCls.ReadSound(4, R.raw.se_battle_finish);
			SoundCls.ReadSound(5, R.raw.se_battle_heal);
			SoundCls.ReadSound(6, R.raw.se_battle_magic);
			SoundCls.ReadSound(7, R.raw.se_battle_magic_crit);
			SoundCls.ReadSound(8, R.raw.se_battle_magic_hit);
			SoundCls.ReadSound(9, R.raw.se_battle_miss);
			SoundCls.ReadSound(10, R.raw.se_bomb);
			SoundCls.ReadSound(11, R.raw.se_boss_thunder);
			SoundCls.ReadSound(12, R.raw.se_build_leveldown);
			SoundCls.ReadSound(13, R.raw.se_build_levelup);
			SoundCls.ReadSound(14, R.raw.se_cancel);
			SoundCls.ReadSound(15, R.raw.se_changemode);
			SoundCls.ReadSound(16, R.raw.se_construct);
			SoundCls.ReadSound(17, R.raw.se_encount);
			SoundCls.ReadSound(18, R.raw.se_info_bad);
			SoundCls.ReadSound(19, R.raw.se_info_good);
			SoundCls.ReadSound(20, R.raw.se_map_levelup);
			SoundCls.ReadSound(21, R.raw.se_decide);
			SoundCls.ReadSound(22, R.raw.se_player_levelup);
			SoundCls.ReadSound(23, R.raw.se_register);
			SoundCls.ReadSound(24, R.raw.se_select);
			SoundCls.ReadSound(25, R.raw.se_start_festival);
			SoundCls.ReadSound(26, R.raw.se_tbox);
			SoundCls.ReadSound(27, R.raw.se_telop_bad);
			SoundCls.ReadSound(28, R.raw.se_telop_good);
			SoundCls.ReadSound(29, R.raw.se_thief);
			SoundCls.ReadSound(30, R.raw.se_tutorial);
			SoundCls.ReadSound(31, R.raw.se_start_game);
			SoundCls.ReadSound(32, R.raw.se_tree_open);
			SoundCls.ReadSound(33, R.raw.se_tree_close);
			SoundCls.ReadSound(34, R.raw.se_switch);
			SoundCls.ReadSound(35, R.raw.se_fireworks);
			SoundCls.ReadSound(36, R.raw.se_ressurect);
			SoundCls.ReadSound(37, R.raw.se_clickitem);
			SoundCls.ReadSound(38, R.raw.se_erase_bomb);
			SoundCls.ReadSound(39, R.raw.se_field_battle0);
			SoundCls.ReadSound(40, R.raw.se_field_battle1);
			SoundCls.ReadSound(41, R.raw.se_arena_win);
		}
	}
	
	public void InitMusic()
	{
		if(MusicCls == null)
		{
			MusicCls = new DWM_MUSIC(ContextCls);
			// Holds three slots, for music indices 0 to 2 below.
			MusicCls.Initialize(3);
			MusicCls.SetPlayMode(((MuraCityMain)ContextCls).mMusicMode);
			MusicCls.ReadMusic(0, R.raw.bgm010, true);
			MusicCls.ReadMusic(1, R.raw.bgm020, true);
			MusicCls.ReadMusic(2, R.raw.bgm021, true);
		}
	}
	/**
	 * 画面解像度クラス取得
	 */
	public DWM_GRESMANAGER GetResoCls()
	{
		return ResoCls;
	}

	/**
	 * セクションクラス取得
	 */
	public SectionBase GetSection(int _no)
	{
		// Has no bounds check; valid numbers are SECNO_LOGO through SECNO_GAME.
		return Sections[_no];
	}

	public void onPause()
	{
		super.onPause();

		/* BGM */
		if(MusicCls!=null)
		{
			MusicCls.AllPause();
		}
		
		// Holds both the frame lock and the interrupt lock, so the save cannot overlap a frame or
		// a section transition. Only the game section saves, into slot 0.
		synchronized(GetFrameLockObj())
		{
			synchronized (GetInterruptLockObj())
			{
				if (SectionNo == SECNO_GAME)
				{
					((SectionGame)Sections[SectionNo]).GetGameControl().SaveGame(0, true);
				}
			}
		}
	}

		
	public void onStop()
	{
		
	}
	
	public void onDestroy()
	{
		
		/* BGM終了 */
		if(SoundCls!=null)
		{
			// Releases and sets to null, so a later onResume would rebuild both through InitSound
			// and InitMusic.
			SoundCls.Release();
			SoundCls = null;
		}
		if(MusicCls!=null)
		{
			MusicCls.Release();
			MusicCls = null;
		}
	}

	public void playSound(int no) {
		// Posts to the activity's handler instead of playing directly; the int is boxed into
		// msg.obj, which the HANDLER_SOUND_PLAY case reads back as an Integer.
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_SOUND_PLAY, no);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void playMusic(int no) {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_MUSIC_PLAY, no);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void stopMusic(int no) {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_MUSIC_STOP, no);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void pauseMusic(int no) {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_MUSIC_PAUSE, no);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void restartMusic(int no) {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_MUSIC_RESTART, no);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void pauseAllMusic() {
		// The obj of 0 is ignored: the all-music cases in handleMessage never read it.
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_MUSIC_PAUSEALL, 0);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void resumeAllMusic() {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_MUSIC_RESUMEALL, 0);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void stopAllMusic() {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_MUSIC_STOPALL, 0);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void startBombVibration() {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_VIBRATE_BOMB, 0);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}

	public void openInputRequestForm(String uuid) {
		// The uuid travels as msg.obj for the activity's handler.
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_OPEN_INPUTREQUEST, uuid);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}

	public void openInputBadRequestForm(String uuid) {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_OPEN_INPUTBADREQUEST, uuid);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}

	public void openMyPageBrowser(String uuid) {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_OPEN_MYPAGEBROWSER, uuid);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}

	public void shareMyPageToFacebook(String uuid) {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_COPY_SHARE_FACEBOOK, uuid);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}

	public void shareMyPageToTwitter(String uuid) {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_COPY_SHARE_TWITTER, uuid);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}

	public void openAdPowerForm() {
		// Carries no payload; obj is null.
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_OPEN_ADPOWER, null);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	/**
	 * A mode of 0 turns vibration off, 1 turns it on, and -1 flips the activity's current setting.
	 * Any other value gives false. The activity's field is not changed here; only a message
	 * carrying the result is posted, and the result is returned.
	 */
	public boolean changeVibrationMode(int mode) {
		boolean vibrationMode = false;
		if (mode == 0)
		{
			vibrationMode = false;
		}
		else if(mode == 1)
		{
			vibrationMode = true;
		}
		else if(mode == -1)
		{
			if(((MuraCityMain)ContextCls).mVibrationMode)
			{
				vibrationMode = false;
			}
			else
			{
				vibrationMode = true;
			}
		}
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_VIBRATE_CHANGE, vibrationMode);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
		return vibrationMode;
	}
	
	public boolean changeSoundMode() {
		boolean soundMode;
		// The new value is the opposite of the activity's current sound setting, which this method
		// only reads; the update reaches the activity through the message.
		if(((MuraCityMain)ContextCls).mSoundMode)
		{
			soundMode = false;
		}
		else
		{
			soundMode = true;
		}
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_SOUND_CHANGE, soundMode);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
		return soundMode;
	}
	
	public boolean changeMusicMode() {
		boolean musicMode;
		// Flips the activity's music setting in the same way as changeSoundMode.
		if(((MuraCityMain)ContextCls).mMusicMode)
		{
			musicMode = false;
		}
		else
		{
			musicMode = true;
		}
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_MUSIC_CHANGE, musicMode);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
		return musicMode;
	}

	public void startLoading() {
		// Loading start and stop carry no obj.
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_START_LOADING);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	
	public void stopLoading() {
		Message msg = android.os.Message.obtain(((MuraCityMain) GetContextCls()).mHandler, HANDLER_STOP_LOADING);
		((MuraCityMain) GetContextCls()).mHandler.sendMessage(msg);
	}
	//	ハンドラーメッセージ受信
	public void handleMessage(Message msg)
	{
		// Requires SoundCls and MusicCls to exist, which holds from onResume until onDestroy.
		// Codes without a case here do nothing.
		switch(msg.what) 
		{
		case HANDLER_SOUND_PLAY:
			// msg.obj is the Integer boxed by playSound or the music methods; the same local is
			// reused by the later cases.
			int no = (Integer)msg.obj;
			SoundCls.Play(no);
			break;
			
		case HANDLER_MUSIC_PLAY:
			no = (Integer)msg.obj;
			MusicCls.Play(no);
			break;
		
		case HANDLER_MUSIC_STOP:
			no = (Integer)msg.obj;
			MusicCls.Stop(no);
			break;
			
		case HANDLER_MUSIC_PAUSE:
			no = (Integer)msg.obj;
			MusicCls.Pause(no);
			break;
		
		case HANDLER_MUSIC_RESTART:
			no = (Integer)msg.obj;
			MusicCls.Restart(no);
			break;
			
		case HANDLER_MUSIC_PAUSEALL:
			MusicCls.AllPause();
			break;
			
		case HANDLER_MUSIC_RESUMEALL:
			MusicCls.AllRestart();
			break;
			
		case HANDLER_MUSIC_STOPALL:
			MusicCls.AllStop();
			break;
		}
	}

}
