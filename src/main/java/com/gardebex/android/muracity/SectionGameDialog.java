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
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_ACCELPARAM;

/**
 * Dialog handling for the game section: dialog constants, shared state,
 * initialisation and slide handling for the scrollable game dialog.
 */
public class SectionGameDialog
{
    /** Section参照インスタンス */
	private SectionGame H;

	/*
	 * ダイアログモード
	 */
	public static final int	DLGMODE_NEWBUILD		= 0;
	/**
	 * DialogFunction and ChangeToDialogMode switch on these mode numbers written as plain
	 * literals, so renumbering a mode means changing those case labels as well.
	 */
	public static final int	DLGMODE_BUILDSTATUS		= 1;
	public static final int	DLGMODE_BOSS			= 2;
	public static final int	DLGMODE_STORE			= 3;
	public static final int	DLGMODE_BUILDING		= 4;
	public static final int	DLGMODE_REPORT			= 5;
	public static final int	DLGMODE_BRAVERSTATUS	= 6;
	public static final int	DLGMODE_ACHIEVEMENT		= 7;
	public static final int	DLGMODE_SETTING			= 8;
	public static final int	DLGMODE_PAUSE			= 9;

	/**
	 * Mode 100 is handled by Dialog_Debug; DialogFunction matches the literal 100, not this
	 * constant.
	 */
	public static final int	DLGMODE_DEBUG			= 100;

	/*
	 * サブダイアログ種別
	 */
	public static final int	SUBDIALOG_TYPE_NEWBUILD_NEW		= 4;
	/**
	 * The sub-dialog type numbers are neither contiguous nor in declaration order, and
	 * DialogSub_FrameFunction and the dialog methods match them as literals (4 for the
	 * new-building confirmation, 20 for choosing a building site, 8 for choosing a move target),
	 * so a value here and its case labels must change together.
	 */
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_LVUP	= 5;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_REMOVE	= 6;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_PARAMS	= 7;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_MOVE	= 8;
	public static final int	SUBDIALOG_TYPE_FINANCE			= 9;
	/**
	 * Sub-dialog 24 shows the boss-battle cost and returns code 7 on yes, which
	 * Dialog_BuildingStatus turns into the paid boss fight.
	 */
	public static final int	SUBDIALOG_TYPE_BOSS_BATTLE		= 24;
	public static final int	SUBDIALOG_TYPE_LOTO				= 31;
	public static final int	SUBDIALOG_TYPE_DEVELOP_SHIP		= 22;
	public static final int	SUBDIALOG_TYPE_DEVELOP_AIRSHIP	= 23;
	public static final int	SUBDIALOG_TYPE_BUILD_PARAMS		= 19;
	public static final int	SUBDIALOG_TYPE_BUILD_NEWPLACE	= 20;
	public static final int	SUBDIALOG_TYPE_PLAYERRESSURECT	= 21;
	/**
	 * Opened by Dialog_Store, which fills SubDialogParam[0..5] with the table number, item row and
	 * the price, parameter, name and explanation column numbers that case 18 reads back.
	 */
	public static final int	SUBDIALOG_TYPE_BUYITEM			= 18;
	public static final int	SUBDIALOG_TYPE_LOTO_PAY			= 27;
	/**
	 * Type 25 confirms an arena bet whose stake is in SubDialogParam[6]; type 37 reports the arena
	 * result from SubDialogParam[3] and [5].
	 */
	public static final int	SUBDIALOG_TYPE_ARENA			= 25;
	public static final int	SUBDIALOG_TYPE_ARENA_RESULT		= 37;
	public static final int	SUBDIALOG_TYPE_CASINO			= 30;
	public static final int	SUBDIALOG_TYPE_CASINO_PAY		= 26;
	/**
	 * Type 16 confirms training and returns 5; type 17 is the animated level-up panel, drawn in
	 * the gray frame style and returning 6 from its single OK button.
	 */
	public static final int	SUBDIALOG_TYPE_PLAYERLEVELUP	= 16;
	/**
	 * Its value 17 is also SUBDIALOGMODE_MESSAGEREADINGDIALOG, which is what makes
	 * ChangeToSubDialogMode reset the eight animation curves this panel plays.
	 */
	public static final int	SUBDIALOG_TYPE_PLAYERLEVELUPPARAM = 17;
	/**
	 * Type 15 shows the map-expansion cost from table 0 and returns 4 on yes.
	 */
	public static final int	SUBDIALOG_TYPE_MAPLEVELUP		= 15;
	/**
	 * Type 32 joins a bank deposit (returns 18); 28 pays out a matured deposit (14); 29 cancels
	 * one early (15).
	 */
	public static final int	SUBDIALOG_TYPE_BANK				= 32;
	public static final int	SUBDIALOG_TYPE_BANK_PAY			= 28;
	public static final int	SUBDIALOG_TYPE_BANK_CANCEL		= 29;
	/**
	 * Types 33 to 36 share one layout: a message and a yes/no pair returning 1 or 2, so the caller
	 * must check SubDialogType to know which action was confirmed.
	 */
	public static final int	SUBDIALOG_TYPE_SETTING_SAVE		= 33;
	public static final int	SUBDIALOG_TYPE_SETTING_LOAD		= 34;
	public static final int	SUBDIALOG_TYPE_SETTING_RESET	= 35;
	public static final int	SUBDIALOG_TYPE_SETTING_EXIT		= 36;
	/**
	 * Type 38 confirms an extension (ex-level) build and type 39 confirms shortening a running
	 * construction; both return 1 on yes.
	 */
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_EXLVUP	= 38;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_SHORTCONSTRUCT	= 39;

	/*
	 * サブダイアログ大元戻り値
	 */
	public static final int	SUBDIALOG_RET_NONE			= 0;	// 不定
	/**
	 * Codes returned by DialogSub_FrameFunction: 0 while nothing is pressed, 1 and 2 from every
	 * yes/no pair, 3 from the single close button, and every other code is produced by exactly one
	 * sub-dialog type, so the caller can act on it without checking SubDialogType.
	 */
	public static final int	SUBDIALOG_RET_CLOSE			= 3;	// 閉じる
	public static final int	SUBDIALOG_RET_YES			= 1;	// はい
	public static final int	SUBDIALOG_RET_NO			= 2;	// いいえ
	public static final int	SUBDIALOG_RET_MAPLEVELUP	= 4;	// マップレベルアップ
	public static final int	SUBDIALOG_RET_BOSSBATTLE	= 7;	// ボス戦
	public static final int	SUBDIALOG_RET_PLAYERLEVELUP	= 5;	// プレイヤーレベルアップ
	public static final int	SUBDIALOG_RET_PLAYERRESURRECT	= 8;		// プレイヤー復活
	public static final int	SUBDIALOG_RET_DEVELOP_SHIP	= 9;	// 船開発
	public static final int	SUBDIALOG_RET_DEVELOP_AIRSHIP=10;	// 飛空挺開発
	public static final int	SUBDIALOG_RET_PLAYERLEVELUP_PARAM = 6;	// プレイヤーレベルアップパラメータ

	/**
	 * These three confirm a purchase: 17 is returned by type 31 (lottery ticket), 11 by type 25
	 * (arena bet) and 16 by type 30 (casino wager).
	 */
	public static final int	SUBDIALOG_RET_LOTO			= 17;	// ロト購入への画面遷移
	public static final int	SUBDIALOG_RET_ARENA			= 11;	// 闘技場購入への画面遷移
	public static final int	SUBDIALOG_RET_CASINO		= 16;	// カジノ購入への画面遷移

	/**
	 * These three acknowledge a result: 13 from type 27 (lottery draw), 19 from type 37 (arena
	 * result) and 12 from type 26 (casino result).
	 */
	public static final int	SUBDIALOG_RET_LOTO_PAY		= 13;	// ロト購入
	public static final int	SUBDIALOG_RET_ARENA_PAY		= 19;	// 闘技場購入
	public static final int	SUBDIALOG_RET_CASINO_PAY	= 12;	// カジノ購入
	/**
	 * 18 comes from type 32, 14 from type 28 and 15 from type 29.
	 */
	public static final int SUBDIALOG_RET_BANK 			= 18;	// 銀行
	public static final int	SUBDIALOG_RET_BANK_PAY		= 14;	// 銀行来入金
	public static final int SUBDIALOG_RET_BANK_CANCEL 	= 15;	// 銀行来入金キャンセル

	/**
	 * CloseDialogMode compares DialogParam with the literal 2 and, on a match, reopens pause mode
	 * 9 after closing.
	 */
	public static final int	DIALOGPARAM_FROM_PAUSE		= 2;	// ポーズモードからきた

	/*
	 * 色変更フェーズ
	 */
	public static final int	COLOR_CHANGE_PRESS			= 2;	// プレス中

	/**
	 * ChangeToDialogMode stores 0 into LastReportMode when opening mode 5 and 1 when opening mode
	 * 7.
	 */
	public static final int	REPORTMODE_REPORT			= 0;	// レポート
	public static final int	REPORTMODE_ACHIEVE			= 1;	// 成果

	/**
	 * Values meant for DialogParam when a report dialog is opened; -1 is also what the
	 * one-argument ChangeToDialogMode passes.
	 */
	public static final int	DIALOGPARAM_REPORT_PASTDAY	= 1;	// 前日
	public static final int	DIALOGPARAM_REPORT_NONE		= -1;	// なし
	public static final int	DIALOGPARAM_REPORT_PASTWEEK	= 0;	// 過去一週間レポート

	/**
	 * Same value as the literal 15 that the remove rows in Dialog_BuildingStatus compare
	 * DialogFrameNo against, so a press in the first 15 frames after opening cannot select
	 * removal.
	 */
	public static final int	PRESSENABLE_REMOVE_FRAMECOUNT	= 15;

//■■■■■■■■■■■■■■■■■■■■
//■　定数定義
//■■■■■■■■■■■■■■■■■■■■
    /*
     * 特殊種別一覧
     */
    public static final int REPORT_PRICETABLE = 0;
    /**
     * Sub-dialog 8, the same number as SUBDIALOG_TYPE_BUILDSTAT_MOVE; ChangeToDialogMode(9) opens
     * it with BuildingMoveMode set and no source or target.
     */
    public static final int SUBDIALOGMODE_BUILDINGMOVE_LIST = 8;
    /**
     * Sub-dialog 17, the same number as SUBDIALOG_TYPE_PLAYERLEVELUPPARAM; ChangeToSubDialogMode
     * tests it to reset the level-up icon animation.
     */
    public static final int SUBDIALOGMODE_MESSAGEREADINGDIALOG = 17;

    /**
     * Row pitch of Dialog_NewBuilding, used both to lay out rows and to turn a tap Y into a row
     * index, so layout and hit testing stay aligned; Dialog_Building uses its own literal 194.
     */
    private static final int	NEWBUILDLIST_CHIPHEIGHT	= 200 - 6;
    /**
     * Offsets of the label column from a row's left edge and top in Dialog_NewBuilding; the three
     * label rows sit at NAMETRACK_BASEY, +36 and +72.
     */
    private static final int	NAMETRACK_BASEX		= 132;
    private static final int	NAMETRACK_BASEY		= 40 + 8;

    /**
     * Height of the title band (8 margin, 64 title, 8 gap); the list clip area and the tap-to-row
     * origin both start this far below the status bar.
     */
    private static final int	FRAMEWORK_HEADHEIGHT	= 8 + 64 + 8;

	/**
	 * Set by ChangeToDialogMode and cleared at the end of DialogFunction's first pass, so it is
	 * true only during the first drawn frame.
	 */
	protected boolean	DialogFirstFlag;		// ダイアログ初期化済フラグ
	/**
	 * Set by ChangeToSubDialogMode and cleared at the end of DialogSub_FrameFunction, so it is
	 * true only on the first drawn sub-dialog frame.
	 */
	protected boolean	SubDialogFirstFlag;		// サブダイアログ初期化済フラグ

	/**
	 * While true the list dialogs dim themselves and hand input to DialogSub_FrameFunction instead
	 * of scrolling; buttons, close, and the site or target picking of types 8 and 20 set it back
	 * to false.
	 */
	protected boolean	SubDialogMode;			// サブダイアログモードフラグ
	/**
	 * -1 means no dialog; InitSection and CloseDialogMode set it so.
	 */
	protected int		DialogMode;				// ダイアログモード
	/**
	 * Chooses the case in both switches of DialogSub_FrameFunction and, for result code 1, which
	 * action the calling dialog performs.
	 */
	protected int		SubDialogType;			// サブダイアログモード

	/**
	 * List rows of the current dialog: Dialog_NewBuilding stores building kinds, Dialog_Building
	 * packs kind, limit and built count into each int; 1000 entries cap the list length.
	 */
	protected int[]			IntWork;			// int配列
	/**
	 * Ten arguments whose meaning depends on the sub-dialog type: for example [0] a building kind
	 * or table number, [1] an item row or move target place (-1 for none), [2] a level row for
	 * casino, lottery and bank, [3] casino winnings or arena outcome, [4] a save slot or bet side,
	 * [5] arena prize, [6] arena stake.
	 */
	protected int[]			SubDialogParam;		// サブダイアログパラメータ
	/**
	 * Latest touch point while a press is held; copied into the caller's out-parameter when the
	 * press ends as a tap.
	 */
	protected DWM_GPOS2		PressPosition;		// プレス位置
	/**
	 * Touch-down point; a press whose distance from it reaches 20 stops counting as a tap.
	 */
	protected DWM_GPOS2		StartPosition;		// 開始位置
    /** ダイアログ中に計算する汎用VECTOR配列 */
	protected DWM_GPOS2[]	VecWork;			// ベクトル配列
    /** ダイアログ中に計算する汎用RECT配列 */
	protected DWM_GRECT[]	RectWork;			// 四角ワーク

	/**
	 * Scroll target: 0 shows the top, negative values scroll the content up, and it is clamped to
	 * [-(DialogContentH - DialogScreenH), 0] every frame.
	 */
	protected float	DialogOffsetY;		// ダイアログオフセットY
	/**
	 * Displayed scroll offset, eased toward DialogOffsetY; all list drawing and tap-to-row maths
	 * use this value, not the target.
	 */
	protected float	DialogCurOffY;		// 現在のダイアログオフセットY
	/**
	 * Inertial scroll added to the target each frame after a release, decaying to 0.
	 */
	protected float	DialogSpeed;		// ダイアログスクロール速度

    /**
     * Remove rows only respond once this reaches 15.
     */
	// !ダイアログフレームカウント
	protected int	DialogFrameNo;
	// !サブダイアログフレームカウント
	protected int	SubDialogFrameNo;

	/**
	 * Second argument of ChangeToDialogMode; 2 makes CloseDialogMode reopen pause mode 9.
	 */
	protected int	DialogParam;			// ダイアログパラメータ
	/**
	 * Written by ChangeToDialogMode for the report (mode 5) and achievement (mode 7) dialogs.
	 */
	protected int	LastReportMode;			// まえのレポートモード

	/**
	 * -1 until the open dialog has been laid out once; each list dialog writes its total height
	 * here every frame, and the scroll clamps read it.
	 */
	protected float				DialogContentH;		// ダイアログのコンテント高さ
	/**
	 * Visible height between status bar and main menu bar, set in ChangeToDialogMode and used only
	 * by the scroll clamps.
	 */
	protected float				DialogScreenH;		// ダイアログのスクリーン高さ
	/**
	 * Frames the current press has been held, starting at 1 on touch-down; rows draw their pressed
	 * grey only from 2 on, and a fling needs at least 3.
	 */
	protected int				PressFrameCount;	// プレスフレームカウント
	/**
	 * Ten animation curves; only the first eight are reset (by ChangeToSubDialogMode for type 17)
	 * and read (by case 17, one per icon).
	 */
	protected BELNONIA_ACCELPARAM[]	SubDialogAccelParams;	// サブダイアログの加速度パラメータ


	/**
	 * Same value as the 20.0f drag distance DialogSlideFunction compares against as a literal.
	 */
	public static final int	SLIDE_DOTS					= 20;	// スライドドット数
	/* ====================================================================== */
	/*!
	 * コンストラクタ
	 * 
	 * @param _h : コントローラクラスポインタ
	 */
	/* ====================================================================== */
	public SectionGameDialog( SectionGame _h ) {
		// Every other method reaches input, graphics, tables and game state through H, so this
		// reference must be set before InitSection or any drawing call.
		H = _h;
	}


	/* ====================================================================== */
	/*!
	 * セクション初期化
	 */
	/* ====================================================================== */
	public void	InitSection() {
		int		i;

		// Must run before any dialog opens: it allocates every work array that the drawing methods
		// index without null checks and resets to no dialog and no sub-dialog.
		DialogFirstFlag = false;
		DialogMode = -1;
		SubDialogMode = false;

		// Ten slots; the dialogs in this class use indices 0 to 6.
		SubDialogParam = new int[ 10 ];

		PressPosition = new DWM_GPOS2();
		StartPosition = new DWM_GPOS2();
		// VecWork[0] receives text sizes from CalcStringWidth before centring, and VecWork[9] is
		// the tap out-parameter the list dialogs pass to DialogSlideFunction.
		VecWork = new DWM_GPOS2[ 10 ];
		for ( i = 0; i < 10; i++ ) {
			VecWork[ i ] = new DWM_GPOS2();
		}

		// Only RectWork[0] is used, as the hit rectangle for buttons and command rows; it is
		// overwritten by every test.
		RectWork = new DWM_GRECT[ 10 ];
		for ( i = 0; i < 10; i++ ) {
			RectWork[ i ] = new DWM_GRECT();
		}

		// Caps the number of list rows a dialog can build in one frame at 1000.
		IntWork= new int[ 1000 ];
		// Each slot gets its own object because case 17 advances every curve separately each
		// frame.
		SubDialogAccelParams = new BELNONIA_ACCELPARAM[ 10 ];
		for ( i = 0; i < 10; i++ ) {
			SubDialogAccelParams[ i ] = new BELNONIA_ACCELPARAM();
		}
		// Starts with the report view, the same value mode 5 stores.
		LastReportMode = REPORTMODE_REPORT;
	}


	/* ====================================================================== */
	/*!
	 * ダイアログスライド処理
	 * 
	 * @param	_enable	: 使用可能フラグ
	 * @param	_pos	: 戻り値座標
	 * 
	 * @retval	true	: タップ確定（_posにタップ座標を格納）
	 * @retval	false	: それ以外
	 */
	/* ====================================================================== */
	public boolean	DialogSlideFunction( boolean _enable, DWM_GPOS2 _pos ) {
		int				scrw;
		int				scrh;
		int				i;
		int				cnt;
		float			s;
		boolean			ret;

		// Input is read even when paused is false so that nothing below needs a null check, but
		// all work is skipped then.
		DWM_INPUT	input = H.GetViewCls().GetInputClass();

		// Only a paused section scrolls: ChangeToDialogMode sets PauseFlag, so outside a dialog
		// this returns false and leaves the offsets untouched.
		ret = false;
		if ( !H.PauseFlag ) {
			// ！ポーズしていないときは処理NG
			return	ret;
		}

		// Screen width sets the inertia decay rate further down.
		scrw = H.GetScreenW();
		scrh = H.GetScreenH();

		if ( _enable ) {
			// Bit 0 of GetStat is the touching test, used the same way throughout this class.
			if ( ( input.GetStat() & 1 ) != 0 ) {
				// ！タッチ中のとき、タッチ座標にスライド
				if ( ( input.GetY() <		H.Dis( SectionGame.STATUSBAR_H ) ) ||
					 ( input.GetY() >= scrh - H.Dis( SectionGame.MAINMENUBAR_H ) ) ) {
					// ！画面外を触ったときはタップとして扱わない
					H.PressFlag = 4;
				} else {
					// PressFlag states used here: 0 no press, 2 a press that may still be a tap, 4
					// a press that became a drag or began on the status or menu bar; 3 is set only
					// by SubDialog_CommonButton. A touch on the bars never starts a tap.
					if ( H.PressFlag == 0 ) {
						// ！押す開始
						PressPosition.X = input.GetX();
						PressPosition.Y = input.GetY();
						StartPosition.Copy( PressPosition );
						H.PressFlag = 2;
						// Counting restarts at 1 so the fling average and the pressed-grey test
						// count only this press.
						PressFrameCount = 1;
						DialogSpeed = 0.0f;
					} else {
						// ！押し続けている状態
						DialogOffsetY += input.GetY() - PressPosition.Y;
						PressPosition.X = input.GetX();
						PressPosition.Y = input.GetY();

						// Total movement from the touch-down point decides tap versus drag; once
						// it reaches 20 the press is a drag and stays one until release.
						VecWork[ 0 ].X = PressPosition.X - StartPosition.X;
						VecWork[ 0 ].Y = PressPosition.Y - StartPosition.Y;
						if ( VecWork[ 0 ].CalcLength() >= 20.0f ) {
							// Flag 4 is never turned back into 2 during this press, so returning
							// to the start point does not make it a tap again.
							H.PressFlag = 4;
						}
						// Incremented only while the finger is held inside the list area.
						PressFrameCount++;
					}
				}
			} else {
				// Release frame: handled once, because both paths below reset PressFlag to 0.
				if ( ( H.PressFlag == 2 ) ||
					 ( H.PressFlag == 4 )    ) {
					// ！離された瞬間
					if ( PressFrameCount >= 3 ) {
						// ！連続プレスの時に慣性のかかる速度を計算
						if ( PressFrameCount > 6 ) {
							// At most six frames are averaged, so a long press flings with its
							// latest motion only.
							cnt = 6;
						} else {
							cnt = PressFrameCount;
						}

						// Fling speed is the mean Y change over cnt-1 frames, summing GetY(i) -
						// GetY(i-1) for i from -(cnt-2) to 0; a 10-frame press gives cnt 6, i from
						// -4 to 0, five deltas, and the sum divided by 5. Presses shorter than 3
						// frames keep speed 0.
						VecWork[ 0 ].Y = 0.0f;
						for ( i = -( cnt - 2 ); i <= 0; i++ ) {
							VecWork[ 0 ].Y += input.GetY( i ) -
											  input.GetY( i - 1 );
						}
						// cnt is at least 3 here, so the divisor is at least 2.
						DialogSpeed = VecWork[ 0 ].Y / ( cnt - 1 );
					}

					// Only a press that stayed in state 2 (started inside the list, never moved
					// 20) is a tap: its last position goes to _pos and true is returned before
					// this frame's inertia and clamping run.
					if ( H.PressFlag == 2 ) {
						_pos.X = PressPosition.X;
						_pos.Y = PressPosition.Y;
						H.PressFlag = 0;
						return	true;
					} else {
						// A drag or bar touch ends without a tap; the fling speed computed above
						// still applies below.
						H.PressFlag = 0;
					}
				}
			}
		}


		if ( Math.abs( DialogSpeed ) >= 0.0f ) {
			// Inertia: the speed is added to the target, then moved toward zero by scrw/200 per
			// frame without crossing it; at width 720 that is 3.6 per frame, so a speed of 18
			// stops after 5 frames.
			DialogOffsetY += DialogSpeed;
			if ( DialogSpeed < 0.0 ) {
				DialogSpeed += ( scrw / 200.0f );
				if ( DialogSpeed > 0.0f ) {
					DialogSpeed = 0;
				}
			} else {
				DialogSpeed -= ( scrw / 200.0f );
				if ( DialogSpeed < 0.0f ) {
					DialogSpeed = 0;
				}
			}
		}

		// !移動制限
		if ( DialogOffsetY < -( DialogContentH - DialogScreenH ) ) {
			// Clamp the target to [-(DialogContentH - DialogScreenH), 0]; content 1500 and screen
			// 1000 allow -500 to 0. Content shorter than the screen makes the lower bound
			// positive, and the next check then forces 0.
			DialogOffsetY = -( DialogContentH - DialogScreenH );
		}
		// Offsets above 0 would show space above the first row.
		if ( DialogOffsetY > 0.0f ) {
			DialogOffsetY = 0.0f;
		}

		// !現在のオフセットを調整
		if ( DialogCurOffY != DialogOffsetY ) {
			// The displayed offset moves half the remaining gap each frame and snaps once under 1:
			// from 0 toward -100 it goes -50, -75, -87.5, -93.75, -96.9, -98.4 and then -100 on
			// the seventh frame.
			s = ( DialogOffsetY - DialogCurOffY ) / 2.0f;
			if ( Math.abs( s ) < 1.0f ) {
				DialogCurOffY = DialogOffsetY;
			} else {
				DialogCurOffY += s;
			}
		}
		// !移動制限
		if ( DialogCurOffY < -( DialogContentH - DialogScreenH ) ) {
			// The displayed offset is clamped on its own as well, so it stays in range when
			// DialogContentH is smaller on this frame than on the one that set it.
			DialogCurOffY = -( DialogContentH - DialogScreenH );
		}
		if ( DialogCurOffY > 0.0f ) {
			DialogCurOffY = 0.0f;
		}


		// Every path except a tap ends here, including presses still in progress.
		return	false;
	}

/**
 * Switches dialog and sub-dialog state and draws dialog parts into sprite buffers.
 */
//■■■■■■■■■■■■■■■■■■■■
//■　小項目メソッド
//■■■■■■■■■■■■■■■■■■■■
    /*
     * ●ダイアログモードへ変更する－引数なし
     */
    public void ChangeToDialogMode(int _mode) {
        // -1 as the parameter means closing this dialog will not reopen pause mode.
        ChangeToDialogMode(_mode, -1);
    }

    /*
     * ●ダイアログモードへ変更する－引数あり
     */
    public void ChangeToDialogMode(int _mode, int _param) {
        ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1001);
        ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1003);

        // Messages 1001 and 1003 go to the context object before any state changes;
        // CloseDialogMode sends the same pair.
        DialogMode = _mode;
        DialogParam = _param;
        // PauseFlag is what lets DialogFunction draw and DialogSlideFunction scroll.
        H.PauseFlag = true;
        // The touch that opened the dialog must be lifted before taps count; each dialog sets the
        // flag back on the first frame with no touch.
        H.FirstReleaseFlag = false;
        // Lets the new dialog see its first frame; DialogFunction clears it after drawing.
        DialogFirstFlag = true;
        // Scroll position, inertia and displayed offset all restart at the top so nothing from the
        // previous dialog carries over.
        DialogOffsetY = 0.0F;
        DialogSpeed = 0.0F;
        DialogCurOffY = 0.0F;
        DialogContentH = 0.0F;
        // Visible dialog height: screen height minus the status and main menu bars, which the
        // scroll clamps compare with DialogContentH.
        DialogScreenH = H.GetScreenH() - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H);
        // Frame counting restarts so frame-gated rows such as removal wait their 15 frames again.
        DialogFrameNo = (0);
        // A menu press in progress is dropped so it cannot fire on release behind the dialog.
        H.GameMenuCls.MenuPressFlag = false;
        // Also clears any tap or drag state left over from the map.
        H.PressFlag = 0;
        SubDialogMode = false;
        SubDialogFirstFlag = false;

        // Move mode is off unless mode 9 below turns it on.
        H.BuildingMoveMode = false;
        // Overrides the 0 set above: -1 tells Dialog_BuildingStatus that layout has not happened
        // yet, so it skips scrolling on its first frame.
        DialogContentH = -1;
        H.GamePauseMode = false;
        // Extra setup for a few modes; the other modes need only the reset above.
        switch (DialogMode) {
            case 5: {
                // REPORT_PRICETABLE is 0, the same as REPORTMODE_REPORT.
                LastReportMode = REPORT_PRICETABLE;
                break;
            }
            case 7: {
                // 1 is REPORTMODE_ACHIEVE.
                LastReportMode = 1;
                break;
            }
            case 8: {
                // The setting dialog's controller is reinitialised each time before its first
                // draw.
                H.GetGameControl().GetSettingControl().Initialize();
                break;
            }
            case 9: {
                // Pause mode opens straight into sub-dialog 8 in move mode with no source or
                // target place (-1) and SubDialogParam[1] = -1, so the pause screen is the
                // move-target picking state; message 1002 is sent only from here.
                H.GameDialogCls.ChangeToSubDialogMode(SUBDIALOGMODE_BUILDINGMOVE_LIST);
                H.BuildingMoveMode = true;
                H.GamePauseMode = true;
                H.MoveTargetPlaceNo = -1;
                H.MoveSourcePlaceNo = -1;
                // Written through H.GameDialogCls rather than directly, like the call above.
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
        // Resets the same fields as ChangeToDialogMode, but clears PauseFlag so DialogFunction
        // stops drawing and the map takes input again.
        DialogMode = -1;
        DialogFirstFlag = false;
        // With PauseFlag false, DialogSlideFunction also returns at once.
        H.PauseFlag = false;
        H.FirstReleaseFlag = false;
        H.GameMenuCls.MenuPressFlag = false;
        H.PressFlag = 0;
        SubDialogMode = false;
        SubDialogFirstFlag = false;
        H.BuildingMoveMode = false;
        // Back to "not laid out" for the next dialog.
        DialogContentH = -1;
        H.GamePauseMode = false;
        ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1001);
        ((MuraCityMain)(H.GetViewCls().GetContextCls())).sendHandler(1003);
        // A dialog opened with parameter 2 returns to pause mode; ChangeToDialogMode(9) passes -1,
        // so closing that pause dialog does not reopen it again.
        if (DialogParam == 2) {
            ChangeToDialogMode(9);
        }
    }

    /*
     * ●サブダイアログモードへ変更する
     */
    public void ChangeToSubDialogMode(int _mode) {
        // SubDialogParam is not cleared here: callers fill it just before or just after this call,
        // which works because the sub-dialog is first drawn on the next call of the dialog method.
        SubDialogMode = true;
        SubDialogFirstFlag = true;
        SubDialogType = _mode;
        // The tap that opened the sub-dialog must be lifted before FirstReleaseFlag is set again;
        // DialogSub_FrameFunction does that on the first frame with no touch.
        H.FirstReleaseFlag = false;
        // Only the level-up panel (17) resets its frame counter and the first eight curves; other
        // types keep SubDialogFrameNo counting on.
        if (SubDialogType == SUBDIALOGMODE_MESSAGEREADINGDIALOG) {
            H.GameDialogCls.SubDialogFrameNo = (0);
            for (int i = 0; i < 8; i++) {
                // All eight curves get the same arguments, so every icon plays the same curve;
                // case 17 starts them 3 frames apart.
                H.GameDialogCls.SubDialogAccelParams[i].Initialize(0.0F, 1.0F, 1.5F, 0.2F, 0.05F, -0.1F, 0);
            }

        }
    }

    /*
     * ●共通フレーム描画－通常フレーム
     */
    public void DrawCommonFrame(DWM_G2D_VSB _vsb, int _x, int _y, String _title, String _value, int _sign, int _cx, int _cy, int _cw, int _ch, float _ttlscl, float _valscl) {
        // Frame style 1, colour 0,0,0 and no absolute colour: the value is black when _sign is 0
        // and sign-coloured otherwise.
        DrawCommonFrame(_vsb, _x, _y, _title, _value, _sign, _cx, _cy, _cw, _ch, _ttlscl, _valscl, 1, 0.0F, 0.0F, 0.0F, false);
    }

    /*
     * ●共通フレーム描画－フレーム指定
     */
    public void DrawCommonFrame(DWM_G2D_VSB _vsb, int _x, int _y, String _title, String _value, int _sign, int _cx, int _cy, int _cw, int _ch, float _ttlscl, float _valscl, int _frame) {
        // Same as above with a chosen frame style.
        DrawCommonFrame(_vsb, _x, _y, _title, _value, _sign, _cx, _cy, _cw, _ch, _ttlscl, _valscl, _frame, 0.0F, 0.0F, 0.0F, false);
    }

    /*
     * ●共通フレーム描画
     */
    public void DrawCommonFrame(DWM_G2D_VSB _vsb, int _x, int _y, String _title, String _value, int _sign, int _cx, int _cy, int _cw, int _ch, float _ttlscl, float _valscl, int _frame, float _r, float _g, float _b, boolean _abscolor) {
        //●[タイトル]
        DWM_G2D_VSP_MES vsp_mes = null;
        // The title is measured at scale first (position 0,0) so its width can be used to
        // right-align it: it ends H.Dis(10) left of _x + H.Dis(100) and is centred vertically
        // within H.Dis(32).
        vsp_mes = (DWM_G2D_VSP_MES) _vsb.Get(8).CreatePacket(3);
        vsp_mes.SetParams(0, _title, 0);
        vsp_mes.SetAffin(0.0F, 0.0F, H.Dis(_ttlscl), H.Dis(_ttlscl));
        vsp_mes.CalcStringWidth(VecWork[0]);
        // Every packet of this frame goes into buffer 8 and is clipped to the caller's rectangle.
        vsp_mes.SetAffin(_x + H.Dis(100.0F) - VecWork[0].X - H.Dis(10.0F), _y + (H.Dis(32.0F) - VecWork[0].Y) / 2.0F, H.Dis(_ttlscl), H.Dis(_ttlscl));
        vsp_mes.SetBaseColor(0.0F, 0.0F, 0.0F, 1.0F);
        vsp_mes.SetClipArea(_cx, _cy, _cw, _ch);
        //●基本フレーム描画
        if (_frame == 1 || _frame == 2 && _sign == 0) {
            // && binds tighter than ||, so sprite 253 is used for frame 1 whatever the sign and
            // for frame 2 only when _sign is 0; other frame values draw no frame sprite.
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
        // String concatenation turns a null value into the text "null" instead of failing.
        String s = "" + _value;
        vsp_mes.SetParams(0, s, 0);
        // Without _abscolor a negative sign draws the value reddish, positive green, and zero in
        // the given colour; with _abscolor the given colour is used whatever the sign.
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
        // Measured again at value scale so it can be centred in a box H.Dis(150) wide starting at
        // _x + H.Dis(100).
        vsp_mes.SetAffin(0.0F, 0.0F, H.Dis(_valscl), H.Dis(_valscl));
        vsp_mes.CalcStringWidth(VecWork[0]);
        // Vertically centred within H.Dis(28) starting H.Dis(3) below _y.
        vsp_mes.SetAffin((_x + H.Dis(100.0F)) + (H.Dis(150.0F) - VecWork[0].X) / 2.0F, (_y + H.Dis(3.0F)) + (H.Dis(28.0F) - VecWork[0].Y) / 2.0F, H.Dis(_valscl), H.Dis(_valscl));
        vsp_mes.SetClipArea(_cx, _cy, _cw, _ch);
    }





    /**
     * Draws the pause screen's clock as sprite digits; it reads only the game frame number and
     * DialogFrameNo.
     */
    public void Dialog_Pause(DWM_G2D_VSB _vsb) {
        DWM_GRAPHICS graphics = H.GetViewCls().GetGraphics();
        DWM_G2D g2d = graphics.GetG2DClass();
        g2d.GetSPSection();
        DWM_G2D_VSP_SPRITE vsp_spr = null;

        H.GetViewCls().GetInputClass();
        H.GetScreenW();
        H.GetScreenH();

        // The clock wraps every 9000 frames as one day: hour = d*24/9000 and minute =
        // (d*1440/9000) % 60, so d = 4000 gives hour 10, 640 minutes, minute 40, shown as 10:40. d
        // stays below 9000, so the products fit in an int.
        int daykicount = (int)(H.GetGameControl().GetFrameNo() % 9000L);
        int hour = daykicount * 24 / 9000;
        int minute = (daykicount * 1440 / 9000) % 60;

        // Digit spacing in the same units as xCurrent.
        int xx = 50;
        int xCurrent = 16;

        // Draw hour (2 digits: 0-23)
        vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
        // Digit sprites are 613 + digit (613 to 622); the colon is sprite 623.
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
        // Digit x positions: hour digits at 16 and 66, colon at 116, minute digits at 130 and 180.
        xCurrent = xx + 66;

        // Draw colon separator (blinks with DialogFrameNo)
        if( DialogFrameNo % 30 < 20 )
        {
            // The colon shows for 20 of every 30 dialog frames, so it blinks.
            vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
            vsp_spr.SetParams(4, 623);
            vsp_spr.SetAffin(H.Dx(xCurrent),
                    H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 128.0f),
                    H.Dis(1.0F), H.Dis(1.0F));
        }
        // The first minute digit sits 14 right of the colon.
        xCurrent += 14;


        // Draw minute (2 digits: 0-59)
        vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
        vsp_spr.SetParams(4, 613 + minute / 10);  // First digit of minute
        vsp_spr.SetAffin(H.Dx(xCurrent),
                H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 128.0f),
                H.Dis(1.0F), H.Dis(1.0F));

        // Fixed position for the second minute digit.
        xCurrent = xx + 130;

        vsp_spr = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
        vsp_spr.SetParams(4, 613 + minute % 10);  // Second digit of minute
        vsp_spr.SetAffin(H.Dx(xCurrent),
                H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 128.0f),
                H.Dis(1.0F), H.Dis(1.0F));

        xCurrent = xx + 180;
    }







    



	/////////////////////////////////////////////////////////////
	// ダイアログ画面表示
	/////////////////////////////////////////////////////////////
	public void DialogFunction(DWM_G2D_VSB _vsb){
		// Nothing is drawn unless a dialog is open; DialogMode -1 falls into the default case.
		if( H.PauseFlag == true ){
			// Modes 0, 1, 3, 4, 9 and 100 are drawn by methods in this class; 2 and 5 to 8 by
			// other objects reached through H.
			switch(DialogMode){
				case 0:		// 建物建設
					Dialog_NewBuilding( _vsb);
					break;
				case 1:		// 建物情報表示
					Dialog_BuildingStatus(_vsb);
					break;
				case 2:		// ボス登場
					// The boss dialog is drawn by a different object that receives the same buffer
					// set.
					H.GameBossCls.Dialog_BraverBoss( _vsb);
					break;
				case 3:
					Dialog_Store(_vsb);
					break;
		 		case 4:
		 			Dialog_Building( _vsb);
		 			break;
		 		case 5:		// デイリーレポート
		 			// Report, braver status, achievement and setting dialogs are drawn by their
		 			// own controllers.
		 			H.GetGameControl().GetReportControl().DrawDialog(_vsb);
		 			break;
		 		case 6:		// 冒険者情報表示
		 			H.GetBraverControl().DrawStatusDialog(_vsb);
		 			break;
		 		case 7:
		 			H.GetGameControl().GetAchieveControl().DrawDialog(_vsb);
		 			break;
		 		case 8:		// 設定ダイアログ
		 			H.GetGameControl().GetSettingControl().DrawDialog(_vsb);
		 			break;
		 		case 9:		// ポーズ
		 			Dialog_Pause( _vsb);
		 			break;
				case 100:	// デバッグ
					Dialog_Debug(_vsb);
					break;
				default:
					break;
			}
			// After drawing, the first-frame flag is cleared and the frame counter advanced, so
			// DialogFrameNo is 0 on the first drawn frame and counts frames since the dialog
			// opened.
			DialogFirstFlag = false;
			// Dialogs that reopen themselves in the same frame (for example by ChangeToDialogMode)
			// still get this increment.
			DialogFrameNo++;
		}
	}
	/**
	 * Debug menu: 35 fixed text rows of cheat actions, picked by a tap and mostly closing the
	 * dialog afterwards.
	 */
	public void Dialog_Debug(DWM_G2D_VSB _vsb){
		DWM_GRAPHICS	hg = H.GetViewCls().GetGraphics();
		DWM_G2D			g2d = hg.GetG2DClass();
		DWM_G2D_SPS		sps = g2d.GetSPSection();
		DWM_INPUT   	input = H.GetViewCls().GetInputClass();
		// Rows are 96 high; chip_w only centres the row text.
		int				chip_h = 96;
		int				chip_w = 402;
		int				cnt = 35;
		int				x,y,w,h;

		// Screen size in pixels, used for centring and for the list clip.
		w = H.GetScreenW();
		h = H.GetScreenH();

		// 高さセット
		DialogContentH = 3504;

		// 背景描画
		boolean decideflag = false;
		// With no sub-dialog, drag scrolling runs and decideflag records whether this frame ended
		// a tap; the content height of 3504 (35 rows of 96 is 3360, plus 144 spare) limits the
		// scroll.
		if( SubDialogMode == false ){
			if( DialogSlideFunction( true,VecWork[9]) == true) decideflag = true;
		} else {
			// A sub-dialog dims the whole area between the bars in buffer 7 and then draws itself.
			DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket( 2 );
			vfl.SetParams( 0,H.Dis(SectionGame.STATUSBAR_H),w,h - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H);
			vfl.SetBaseColor(0,0,0,0.6f);
			// Only result 1 is acted on here, closing the whole debug dialog.
			switch(DialogSub_FrameFunction(_vsb)){
				case 1:
					CloseDialogMode();
					return;
			}
		}

		// タイリング背景描画
		int cxx = 0;
		// Rows are clipped to the band between the status bar and the menu bar.
		int cw = w;
		int cyy = (int)H.Dis(SectionGame.STATUSBAR_H);
		int ch = h - (int)H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H);
		// Tiling height in the same units as the SCREEN_H constant.
		int mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;

		DWM_G2D_SP  sp = sps.Get(4).Get(175);
		// The background tile's size is taken from its UV extents plus 1, so a tile spanning 0 to
		// 127 is 128 tall.
		int texh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y + 1);
		int texw = (int)(sp.GetEndUV().X - sp.GetStartUV().X + 1);
		// Two columns of the tile (at x 0 and x texw) are stacked until mh is covered; a 128-tall
		// tile over 800 gives rows at 0, 128, ... 768.
		for( int th = 0;th < mh;th += texh ){
			DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			vsp.SetParams( 4, 175 );
			vsp.SetAffin( H.Dx(0),H.Dy( SectionGame.STATUSBAR_H+th), H.Dis(1), H.Dis(1) );
			vsp.SetFlags( 64 );

			DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			vsp1.SetParams( 4, 175 );
			vsp1.SetAffin( H.Dx(texw),H.Dy( SectionGame.STATUSBAR_H+th), H.Dis(1), H.Dis(1) );
			vsp1.SetFlags( 64 );
		}

		// 項目の描画位置設定
		x = (w - chip_w)/2;
		// Rows are not culled; the clip area hides those outside the band.
		y = (int)H.Dis(SectionGame.STATUSBAR_H) + 8 + (int)DialogCurOffY;

		// デバッグ項目描画処理
		for( int i = 0;i < cnt;i++ ){
			// One text packet per row; the row number is the action number used in the tap switch
			// below.
			DWM_G2D_VSP_MES  vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
			switch(i){
				case 0:
					vms.SetParams( 0,"国GOLD+100000G",0);
					break;
				case 1:
					vms.SetParams( 0,"国GOLD リセット",0);
					break;
				case 2:
					vms.SetParams( 0,"プレイヤーレベルアップ⇒" + (H.GetGameControl().GetPlayerLevel()+2),0);
					break;
				case 3:
					vms.SetParams( 0,"マップレベルアップ⇒" + (H.GetGameControl().GetMapLevel()+2),0);
					break;
				case 4:
					vms.SetParams( 0,"アサルト発生",0);
					break;
				case 5:
					vms.SetParams( 0,"どろぼう発生",0);
					break;
				case 6:
					vms.SetParams( 0,"船を取得",0);
					break;
				case 7:
					vms.SetParams( 0,"船を捨てる",0);
					break;
				case 8:
					vms.SetParams( 0,"気球を取得",0);
					break;
				case 9:
					vms.SetParams( 0,"気球を捨てる",0);
					break;
				case 10:
					vms.SetParams( 0,"勇者死亡状態",0);
					break;
				case 11:
					vms.SetParams( 0,"フィーバー開始",0);
					break;
				case 12:
					vms.SetParams( 0,"１日経過",0);
					break;
				case 13:
					vms.SetParams( 0,"評価ダイアログ",0);
					break;
				case 14:
					vms.SetParams( 0,"実績リスト",0);
					break;
				case 15:
					vms.SetParams( 0,"ボス襲撃開始",0);
					break;
				case 16:
					vms.SetParams( 0,"定期貯金を満期にする",0);
					break;
				case 17:
					vms.SetParams( 0,"宝くじを抽選日にする",0);
					break;
				case 18:
					vms.SetParams( 0,"テクスチャ線形補間ON/OFF",0);
					break;
				case 19:
					vms.SetParams( 0,"装備クリア",0);
					break;
				case 20:
					vms.SetParams( 0,"装備購入可能装備ゲット",0);
					break;
				case 21:
					vms.SetParams( 0,"装備入手可能装備ゲット",0);
					break;
				case 22:
					vms.SetParams( 0,"デバッグログ送信",0);
					break;
				case 23:
					vms.SetParams( 0,"日数をかなり進める",0);
					break;
				case 24:
					vms.SetParams( 0,"セーブデータ外部ストレージ保存",0);
					break;
				case 25:
					vms.SetParams( 0,"セーブデータ外部ストレージ復帰",0);
					break;
				case 26:
					vms.SetParams( 0,"冒険者出現",0);
					break;
				case 27:
					vms.SetParams( 0,"金持ち出現",0);
					break;
				case 28:
					vms.SetParams( 0,"村長出現",0);
					break;
				case 29:
					vms.SetParams( 0,"宝箱出現",0);
					break;
				case 30:
					vms.SetParams( 0,"爆弾出現",0);
					break;
				case 31:
					vms.SetParams( 0,"設置されている爆弾爆破",0);
					break;
				case 32:
					vms.SetParams( 0,"工事中建物の即時完成",0);
					break;
				case 33:
					vms.SetParams( 0,"ボスデバッグモード切替",0);
					break;
				case 34:
					vms.SetParams( 0,"最強装備にする",0);
					break;
			}
			// Text sits 16 in and 16 down from the row's top-left.
			vms.SetAffin( x + 16,y + 16);
			vms.SetBaseColor(0,0,0,1);
			vms.SetClipArea( cxx,cyy,cw,ch );
			// Each row advances by 96 whatever its text.
			y += chip_h;
		}

		// タッチ処理
		if( H.FirstReleaseFlag == true && decideflag == true ){
			int ax = input.GetX() - (w - 400)/2;
			// Taps on the main menu bar never count.
			if( input.GetY() < H.Dy(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H)){
				// Taps within 110 of the bottom are also ignored.
				if( input.GetY() < H.Dy(MainView.SCREEN_H - 110) ){	// ツールバー押すと誤タップ
					// Row = (tapY - status bar - 8 - displayed offset) / 96, the inverse of the
					// layout above; a tap 200 below the list top with no scroll gives row 2, and
					// with the list scrolled to -300 the same tap gives (200 + 300) / 96 = row 5.
					y = (input.GetY() - (int)H.Dis(SectionGame.STATUSBAR_H) - 8 - (int)DialogCurOffY)/chip_h;
					// Taps above the first row or below the last do nothing.
					if( y >= 0 && y < cnt ){
						// Cases 0 to 3 set this false so the dialog stays open for repeated taps,
						// and case 14 sets it false because it opens another dialog mode.
						// Every other action closes it.
						boolean dcloseflg = true;
						// Rows 0 to 3 and 14 keep the dialog open; every other row closes it after
						// acting.
						switch(y){
							case 0:
								// The gold added is also registered with the achievement control
								// under id 600.
								H.GetGameControl().AddGold(100000,false);
								H.GetGameControl().GetAchieveControl().Register(600,100000);
								dcloseflg = false;
								break;
							case 1:
								H.GetGameControl().SetGold(0);
								dcloseflg = false;
								break;
							case 2:
								// Levelling stops once level + 1 reaches 32.
								if( H.GetGameControl().GetPlayerLevel() + 1 < 32 ){
									H.GetGameControl().PlayerLevelUp();
								}
								dcloseflg = false;
								break;
							case 3:
								// Map levelling stops once map level + 1 reaches 8; the telop is
								// shown only when a level was added.
								if( H.GetGameControl().GetMapLevel() + 1 < 8 ){
									H.GetGameControl().MapLevelUp();
									H.GetTelopControl().AddTelop(6);
								}
								dcloseflg = false;
								break;
							case 4:
								// Setting the next event frame to the next game frame makes it
								// happen straight after the dialog closes.
								H.GetGameControl().SetNextAssaltFrameNo( H.GetGameControl().GetFrameNo() + 1);
								break;
							case 5:
								H.GetGameControl().SetNextThiefFrameNo( H.GetGameControl().GetFrameNo() + 1);
								break;
							case 6:
								// A ship is granted only from map level 4, the same limit the
								// building status dialog applies to its ship command.
								if( H.GetGameControl().GetMapLevel() >= 4 ){
									H.GetGameControl().SetShipFlag(true);
									// The ship character is fetched by kind 5 index 0 and set idle
									// so it appears.
									CharShip ship = (CharShip)H.GetGameControl().GetCharControl().GetCharacterByKind(5,0);
									ship.DoIdle();
								}
								break;
							case 7:{
									// Removing the ship also disables its character.
									H.GetGameControl().SetShipFlag(false);
									CharShip ship = (CharShip)H.GetGameControl().GetCharControl().GetCharacterByKind(5,0);
									ship.Disable();
									break;
								}
							case 8:
								if( H.GetGameControl().GetMapLevel() >= 6 ){
									H.GetGameControl().SetAirShipFlag(true);
									CharAirShip aship = (CharAirShip)H.GetGameControl().GetCharControl().GetCharacterByKind(6,0);
									aship.DoIdle();
								}
								break;
							case 9:{
									H.GetGameControl().SetAirShipFlag(false);
									CharAirShip aship = (CharAirShip)H.GetGameControl().GetCharControl().GetCharacterByKind(6,0);
									aship.Disable();
									break;
								}
							case 10:
								H.GetGameControl().ChangeBraverDead(true);
								break;
							case 11:
								{
									// Adds 1000 to the fever gauge.
									H.GameCls.AddFeverGauage( 1000);
									break;
								}
							case 12:
								H.GetGameControl().GoToNextDay();
								break;
							case 13:
								{
									H.HelpPopupCls.AddPopup( 1,300);
									break;
								}
							case 14:
								// Mode 7 is the achievement list drawn by DialogFunction.
								// dcloseflg is cleared so CloseDialogMode does not reset the new
								// mode after this switch.
								H.GameDialogCls.ChangeToDialogMode( 7 );
								dcloseflg = false;
								break;
							case 15:
								// Sets the boss assault gauge field directly to 1.
								H.GetGameControl().BossAssaultGauage = 1;
								break;
							case 16:
								H.GetGameControl().BankDebug();
								break;
							case 17:
								H.GetGameControl().TreasureLotoDebug();
								break;
							case 18:
								// Flips the linear texture filtering flag each tap.
								if( H.NotLinearFlag == true )
									H.NotLinearFlag = false;
								else
									H.NotLinearFlag = true;
								break;
							case 19:
								H.GetGameControl().DEBUG_ClearEquipList();
								break;
							case 20:
								H.GetGameControl().DEBUG_GetAllStoreEquip();
								break;
							case 21:
								H.GetGameControl().DEBUG_GetAllDropEquip();
								break;
							case 22:{
									// Builds a game-log string tagged "DEBUG" and sends it with
									// the asynchronous HTTP request class under the "GAMELOG" key,
									// the same call used after a real map level-up.
									String param = GardeBexAsyncHttp.makeGameLogString("DEBUG", H.GetGameControl() );

									// The request uses the application context of the view's
									// context object.
									GardeBexAsyncHttp req = new GardeBexAsyncHttp(H.GetViewCls().GetContextCls().getApplicationContext());
									req.execute(new String[] { "GAMELOG" , param } );
									break;
								}
							case 23:
								H.GetGameControl().DebugInit();
								break;
							case 24:
								H.GetGameControl().CopySaveDataToExternal();
								break;
							case 25:
								H.GetGameControl().CopySaveDataFromExternal();

								// Settings are reinitialised after save data is copied back so
								// they reflect the restored data.
								H.GetGameControl().GetSettingControl().Initialize();
								break;
							case 26:
								H.GetGameControl().AddAdventurerFrameCount(3600);
								break;
							case 27:
								H.GetGameControl().AddRichmanFrameCount(3600);
								break;
							case 28:
								H.GetGameControl().AddKingFrameCount(3600);
								break;
							case 29:
								H.GetGameControl().NextTBoxFrameCount = 1;
								break;
							case 30:
								H.GetGameControl().NextBombFrameCount = 1;
								break;
							case 31: {
									// Every active bomb (kind 8) gets a count of 1.
									int bcnt = H.GetGameControl().GetCharControl().GetActiveCountByKind(8);
									for( int i = 0;i < bcnt;i++ ){
										CharBomb bomb = (CharBomb)H.GetGameControl().GetCharControl().GetCharacterByKind(8, i);
										bomb.BombFrameCount = 1;
									}
									break;
								}
							case 32: {
									H.GetGameControl().DEBUG_FinishConstruct();
								break;
								}
							case 33:
								// Toggles the boss debug flag.
								if( H.GetGameControl().GetBossDebugFlag() == true ){
									H.GetGameControl().SetBossDebugFlag(false);
								} else {
									H.GetGameControl().SetBossDebugFlag(true);
								}
								break;
							case 34:
								H.GetGameControl().DEBUG_GetAllMaxEquip();
								break;
						}
						// Closing after the action returns to the map.
						if( dcloseflg == true ) CloseDialogMode();
					}
				}
			}
		}
		// タッチが離されたら次のタップを受け付ける
		if( (input.GetStat() & 1) == 0 ) H.FirstReleaseFlag = true;
	}


	// Draws the sub-dialog for SubDialogType and returns the code of the chosen button (0 while none is chosen)
	public int DialogSub_FrameFunction(DWM_G2D_VSB _vsb)
	{
		// ret stays 0 unless a button is released this frame.
		DWM_INPUT input = H.GetViewCls().GetInputClass();
		int ret = 0;
		// Only type 17 uses the gray frame layout.
		boolean graytype = false;

		int w = H.GetScreenW();
		int h = H.GetScreenH();
		int cx = 0;
		int cy = 0;
		int cw = w;
		int ch = h;
		// Clip rectangle is the band between the status bar and the main menu bar, like the list
		// dialogs.
		cy = (int)H.Dis(SectionGame.STATUSBAR_H);
		ch -= (int)H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H);

		// Panel left edge, centring a 355-wide panel on SCREEN_W.
		int x = (int)((MainView.SCREEN_W-355.0f)/2.0f);
		float csz = 0.0f;
		String title = "";
		int y = 0;
		// First pass picks the title and csz, the body height of the panel; csz 0 draws no panel
		// (type 8 with no target, type 20, and any type not listed).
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
			// Move confirmation: an empty target (kind -1) needs 160, an occupied one 188 for its
			// two-line notice; with no target no panel is drawn.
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
			// Type 18 shows the item's name: table SubDialogParam[0], row [1], name column [4], as
			// stored by Dialog_Store.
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
		// Frame drawing; y ends up at the top of the content area for the second pass.
		if(csz!=0)
		{
			if(!graytype)
			{
				// The panel (60 header + csz + 60) is centred vertically in the clip band when it
				// fits, otherwise pinned 16 below the status bar; csz 188 gives a 308-tall panel
				// before H.Dis.
				if(H.Dis(60+csz+60)<ch)
				{
					y = (int)H.Dis(SectionGame.STATUSBAR_H) + (int)((ch-H.Dis(60+csz+60))/2.0f);
				}
				else
				{
					y = (int)H.Dis(SectionGame.STATUSBAR_H+16);
				}

				// Header sprite 193 at y, body 194 stretched vertically by csz/16 (188/16 = 11.75)
				// at y + 60, and footer 195 at y + 60 + csz, all in buffer 7, the buffer of the
				// dimming fill.
				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,193);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dx(x),y,H.Dis(1),H.Dis(1));
				vsp.SetFlags(2);

				DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp1.SetParams(4,194);
				vsp1.SetClipArea(cx,cy,cw,ch);
				vsp1.SetAffin(H.Dx(x),y+H.Dis(60),H.Dis(1),H.Dis(1.0f*csz/16.0f));
				vsp1.SetFlags(2);

				// The title is measured first, then drawn dark 2 right and 2 down as a shadow, and
				// in white on top, centred on the screen width.
				DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,title,0);
				vms.SetAffin(0.0f,0.0f,H.Dis(0.9f),H.Dis(0.9f));
				vms.CalcStringWidth(VecWork[0]);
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

				// Footer placed right under the stretched body.
				DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp3.SetParams(4,195);
				vsp3.SetClipArea(cx,cy,cw,ch);
				vsp3.SetAffin(H.Dx(x),y+H.Dis(60+csz),H.Dis(1),H.Dis(1));
				vsp3.SetFlags(2);

				// Content starts 66 below the panel top.
				y = (int)(y + H.Dis(6+60));
			}
			else
			{
				// Gray panel layout: the same centring with a 128 header instead of 60.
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

				// A cream fill covers the band behind the gray header sprite.
				DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
				vfl.SetParams(H.Dx(x),y+H.Dis(32),H.Dis(356),H.Dis(96));
				vfl.SetClipArea(cx,cy,cw,ch);
				vfl.SetBaseColor(239.0f/255.0f,218.0f/255.0f,163.0f/255.0f,1.0f);
	
				// Sprite 187 is placed 13 in from the panel edge where the body begins.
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

				// Content starts 128 below the panel top.
				y += H.Dis(128);
			}
		}
		else
		{
			// Without a panel the content (only instruction text in this case) starts 16 below the
			// status bar.
			y = (int)H.Dis(SectionGame.STATUSBAR_H+16);
		}

		// Second pass draws the body of each type and turns button releases into the return code.
		switch(SubDialogType)
		{
		case 4:	//新規建築
			{
				float bbx;
				int gold;
				int income;
				int pcount;
				String tgname,bname,gld,timestr;
				
				// SubDialogParam[0] is the building kind chosen in the list; names are in table
				// 100 column 0.
				tgname = H.GetTableControl().GetStrings(100,SubDialogParam[0],0);
				// Price is table 101 column 1 at row kind*8 (level 0) scaled by GetBuildPricePer,
				// the same formula the new-building dialogs charge on confirm; 2000 at 0.75 shows
				// 1500.
				gold = H.GetTableControl().GetIntValue(101,SubDialogParam[0]*8,1);
				float per = H.GetGameControl().GetBuildPricePer();
				gold = (int)(gold*per);
				income = H.GetTableControl().GetIntValue(101,SubDialogParam[0]*8,4);
				pcount = H.GetTableControl().GetIntValue(101,SubDialogParam[0]*8,6);
				H.GetTableControl().GetIntValue(101,SubDialogParam[0]*8+H.GetGameControl().GetMapLevel(),7);
				y = (int)(y + H.Dis(8));
				// DrawCommonText returns the text height, so each block stacks under the previous
				// one.
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,tgname,0.7f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(12));

				// Each value row: a label drawn white 2 right and 2 down and dark on top, a box
				// sprite 184 at +102, and the value centred in 182 width; each row takes 40.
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

				// The value box sits 102 right of the label start.
				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,184);
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetAffin(H.Dis(102)+bbx,y+H.Dis(2),H.Dis(1),H.Dis(1));

				// Income comes from column 4 of the level-0 row.
				gld = String.valueOf(income) +"G";
				DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms2.SetParams(0,gld,0);
				vms2.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms2.CalcStringWidth(VecWork[0]);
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

				// A capacity of 0 shows "-" instead of "0人".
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

				// Construction time text for level 0 of this kind.
				timestr = GameBuilding.CalcConstrunctionTime(H.GetTableControl(),SubDialogParam[0],0);
				DWM_G2D_VSP_MES vms11 = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
				vms11.SetParams(0,timestr,0);
				vms11.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
				vms11.CalcStringWidth(VecWork[0]);
				vms11.SetAffin(H.Dis(102)+bbx + (H.Dis(182)-VecWork[0].X)/2.0f,y+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f));
				vms11.SetBaseColor(0,0,0,0.8f);
				vms11.SetClipArea(cx,cy,cw,ch);
				y = (int)(y + H.Dis(40));


				// Separator, question text, then the yes and no buttons side by side at x+32 and
				// x+184.
				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));
				y = (int)(y + DrawCommonText(_vsb,7,H.Dx(x+32),y,cx,cy,cw,ch,"本当に建築しますか？",0.6f,0,0,0,1,1,1,1,0.7f,true,H.Dis(288)));
				y = (int)(y + H.Dis(16));

				// Yes returns 1 with sound 21, no returns 2 with sound 14; pressing either also
				// clears SubDialogMode inside SubDialog_CommonButton.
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
		case 5:	//改築
			{
				GameBuilding bld;
				int pgold;
				int gold;
				int pcount;
				int npcount;
				String bname,gld;
				float bbx;

				// Rebuild works on the building under the map cursor.
				bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());

				y = (int)(y + H.Dis(8));

				// Current and next income come from rows kind*8+level and kind*8+level+1; kind 2
				// at level 1 reads rows 17 and 18.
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

				// A current income of 0 shows only "0G" rather than a before and after pair.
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
				// Capacity before and after rebuilding, from column 6.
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
				// Cost is column 1 of the next level's row scaled by the price rate, the amount
				// Dialog_BuildingStatus charges on yes.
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

				// Construction time for the next level.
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
			// Removal shows only a warning and the yes/no pair; Dialog_BuildingStatus clears the
			// building on yes.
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

				// Info is read from the building object itself, while the description comes from
				// table 100 column 7 by kind.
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

				if(cpower!=0)
				{
					// Five star slots: filled sprite 177 for the first cpower slots and empty 176
					// for the rest, so cpower 3 draws three filled and two empty; 0 draws none.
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
				// Description in a dark brown at scale 0.5, with 120 reserved below it.
				vms5.SetParams(0,mes,0,(int)H.Dis(300),(int)H.Dis(32));
				vms5.SetAffin(H.Dx(x+32),y,H.Dis(0.5f),H.Dis(0.5f));
				vms5.SetBaseColor(51.0f/255.0f,34.0f/255.0f,12.0f/255.0f,1);
				vms5.SetClipArea(cx,cy,cw,ch);

				y = (int)(y + H.Dis(120));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(8));

				// Single centred close button returning 3.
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
				
				// While BuildingMoveMode is on the map is picking a target and only the
				// instruction text is drawn; once it turns off, either there is no target and the
				// sub-dialog ends, or the cost is confirmed.
				if(!H.BuildingMoveMode)
				{
			
					// No target picked: the sub-dialog closes without a return code.
					if(H.MoveTargetPlaceNo == -1)
					{
						//移転先が選ばれていない
						SubDialogMode = false;
						H.PressFlag = 0;
					}
					else
					{
					
						// Source is the building under the map cursor, target is
						// H.MoveTargetPlaceNo.
						bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
						tobld = null;
						if(H.MoveTargetPlaceNo != -1){
							tobld = H.GetGameControl().GetBuilding(H.MoveTargetPlaceNo);
						}
						y = (int)(y + H.Dis(8));

						// Moving to an empty place costs column 2 of the source's row scaled by
						// the price rate.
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
							// Moving onto an occupied place swaps the buildings, so both column-2
							// costs are added before scaling: 1000 + 600 = 1600 at 0.9 gives 1440.
							gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),2);
							togold = H.GetTableControl().GetIntValue(101,tobld.GetKind()*8+tobld.GetLevel(),2);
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
							// When the combined cost is above the current gold it is drawn red
							// with a not-enough-money notice in red text.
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

							// Without enough gold only a back button is offered, returning 2.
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
					// Instruction text spans the full screen width in white with a black shadow.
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
				// Map-expansion cost is table 0 column 1 at the current map level, the same value
				// the building status dialog shows.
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

				// Yes returns 4, SUBDIALOG_RET_MAPLEVELUP.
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
				// Training cost is table 10 column 2 at the current player level.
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
				// When level % 4 is 3 and the map level equals level / 4 the warning text is shown
				// in orange-red; level 7 on map 1 matches (7 % 4 = 3, 7 / 4 = 1).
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
				// X offsets of the eight level-up icons, sprites 227 to 234.
				float[] xtmp = new float[] {21,65,111,157,201,245,289,323};

				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
				vsp.SetParams(4,235);
				vsp.SetClipArea(cx,cy,cw,ch);
				// This sprite sits centred on the screen 156 above the content top.
				vsp.SetAffin(w/2,y-H.Dis(156),H.Dis(1),H.Dis(1));
				

				int i;
				int inh;
				String mes;
				int cnt = xtmp.length;
				for(i=0;i<cnt;i++)
				{
					// Icon i appears from frame 3i, so at frame 9 icons 0 to 3 are shown; each
					// visible icon advances its own curve once per frame for its scale.
					if(SubDialogFrameNo>=i*3)
					{
						// The curves were reset in ChangeToSubDialogMode when this type was
						// opened.
						float per = SubDialogAccelParams[i].GetNextParam();
						DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(7).CreatePacket(1);
						vsp1.SetParams(4,227+i);
						vsp1.SetClipArea(cx,cy,cw,ch);
						vsp1.SetAffin(H.Dis(xtmp[i]-20)+bbx,y-H.Dis(96),H.Dis(1*per),H.Dis(1*per));
					}
				}
				// Message lines stack from the content top.
				inh=y;
				for(i=0;i<4;i++)
				{
					// Up to four lines from table 10 columns 4 to 7 at the player level; "-" and
					// empty entries are skipped and do not take space.
					mes = H.GetTableControl().GetStrings(10,H.GetGameControl().GetPlayerLevel(),4+i);
					if((!mes.equals("-"))&&(!mes.equals("")))
					{
						DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(7).CreatePacket(3);
						// The extra arguments bound the text layout to H.Dis(316) across.
						vms.SetParams(0,mes,0,(int)H.Dis(316),0,(int)H.Dis(20));
						vms.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
						vms.CalcStringWidth(VecWork[0]);
						vms.SetAffin(x+H.Dis(52),inh,H.Dis(0.5f),H.Dis(0.5f));
						vms.SetBaseColor(0,0,0,1);
						vms.SetClipArea(cx,cy,cw,ch);

						inh += H.Dis(24);
					}
				}

				// A fixed 134 is reserved for the lines whatever their count.
				y = (int)(y + H.Dis(134));

				y = (int)(y + DrawCommonSeparator(_vsb,7,H.Dx(x+24),y));
				y = (int)(y + H.Dis(4));

				// Single OK button returning 6.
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
				// The parameter label follows the table number; 300 to 303 are the four tables
				// Dialog_Store uses.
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

				// Price and value are read with the column numbers Dialog_Store stored in
				// SubDialogParam[2] and [3].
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

				// Building info by kind from SubDialogParam[0]; unlike type 7 it needs no built
				// building.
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

				// Close button returning 3.
				if(SubDialog_CommonButton(_vsb,7,4,191,H.Dx(x+112),y,"閉じる",0.7f))
				{
					ret = 3;
					H.GetViewCls().playSound(14);
				}

			}
			break;

		case 20:	//建築先決め
			{
				// Site picking for a new building: nothing is drawn but the instruction until the
				// map turns move mode off; then the sub-dialog ends with 1 if a place was picked
				// and 2 if not, and Dialog_Building opens the confirmation.
				if(!H.BuildingMoveMode)
				{
					SubDialogMode = false;
					H.PressFlag = 0;
					// Both results clear SubDialogMode and PressFlag here because no button was
					// pressed.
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
				// Resurrection cost is table 10 column 3 at the player level.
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
					// Yes returns 8, SUBDIALOG_RET_PLAYERRESURRECT.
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
				// Ship and airship share the layout; ship reads table 102 row 0 and returns 9,
				// airship reads row 1 and returns 10.
				if(SubDialogType==22)
				{
					ttl = "船を開発します。\n本当によろしいですか？";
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
					// The yes code depends on which of the two types was opened.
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
				// Boss cost is table 0 column 2 at the map level, the amount charged on yes.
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
					// Yes returns 7, SUBDIALOG_RET_BOSSBATTLE.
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
				// The stake was put in SubDialogParam[6] when the bet row was picked.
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
					// Yes returns 11; the stake is charged by Dialog_BuildingStatus.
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
				// Eight money types share one layout; each sets the label, message, amount and yes
				// code.
				int gold=0;
				int yesret=0;
				String ttl="";
				String bname = "費用";
				y = (int)(y + H.Dis(8));

				switch(SubDialogType)
				{
				case 26:	//カジノ賭博結果
					bname = "収入";
					// SubDialogParam[3] holds the casino winnings written by
					// Dialog_BuildingStatus; 0 means the wager was lost.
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
					// A lottery win reads its amount from the game control; 0 means no win.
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
					// Payout amount for a matured deposit; the early-cancel type passes true for
					// the cancel amount.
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
					// SubDialogParam[2] is an even row (0, 2, 4 ...), so /2+1 gives levels 1, 2,
					// 3; the wager is column 8 of table 8 at that row.
					ttl = "賭博Lv" + (SubDialogParam[2]/2+1) + "(勝率20%)に挑戦。\n勝利すれば3倍になります。";
					gold = H.GetTableControl().GetIntValue(8,SubDialogParam[2],8);
					yesret=16;
					break;
				case 31:	//宝くじ購入
					ttl = "宝くじLv" + (SubDialogParam[2]/2+1) + "(当選15%)に挑戦。\n当選すれば15倍!\n20分後に抽選結果がでます。";
					// Lottery tickets use column 4 of the same rows.
					gold = H.GetTableControl().GetIntValue(8,SubDialogParam[2],4);
					yesret=17;
					break;
				case 32:	//定期預金
					ttl = "定期預金に加入します。\n35分間で1.5倍になります。";
					// Deposits use column 1.
					gold = H.GetTableControl().GetIntValue(8,SubDialogParam[2],1);
					yesret=18;
					break;
				case 37:	//闘技場対戦結果
					bname = "収入";
					// SubDialogParam[3] equal to 1 means the bet won, and [5] holds the prize
					// computed when the bet was placed.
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

				// Result types (26, 27 and 37) show one centred button; the others a yes/no pair.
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
					// The slot shown is one more than SubDialogParam[4], so 0 shows slot 1.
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

				// Only codes 1 and 2 are returned for these four types.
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

				// Current sales (argument -1) and sales at the next ex level.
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

				// With current sales of 0 the value box is left empty.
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
				// Extension cost scaled by the price rate, the amount charged on yes.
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

				// Construction time for an extension at the building's current kind and level.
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
				// Shortening cost depends on the map level and is scaled by the price rate, the
				// same amount charged on yes.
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

		// On the first frame with no touch after the sub-dialog opened, FirstReleaseFlag comes
		// back and PressFlag is cleared, so a state left by the list below does not carry into the
		// buttons.
		if((!H.FirstReleaseFlag)&&((input.GetStat()&1)==0))
		{
			H.FirstReleaseFlag = true;
			H.PressFlag = 0;
		}

		// Cleared and counted after drawing, so type 17 sees frame 0 on its first call.
		SubDialogFirstFlag = false;
		SubDialogFrameNo++;

		return(ret);
	}


	//========================================================================
	//COMMON METHOD
	//========================================================================

	//------------------------------------------------------------
	//共通のボタンを表示します。
	//------------------------------------------------------------
	public boolean SubDialog_CommonButton(DWM_G2D_VSB _vsb, int _vsno, int _spttno, int _spno, float _x, float _y, String _title, float _messcl)
	{
		// Button that is drawn and tested in one call; returns true only on the frame the finger
		// is lifted over it after pressing it.
		DWM_GRAPHICS gr = H.GetViewCls().GetGraphics();
		DWM_G2D g2d = gr.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		DWM_INPUT ipt = H.GetViewCls().GetInputClass();
		// Stays false on every frame except the release.
		boolean result = false;
		//背景
		{
			//背景を描画登録
			DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(_vsno).CreatePacket(1);
			// Background sprite; its UV size also gives the hit rectangle.
			vsp.SetParams(_spttno, _spno);

			//タッチ判定用
			DWM_G2D_SP vp = sps.Get(_spttno).Get(_spno);
			// Hit size is the sprite's UV extent plus 1, so UV 0 to 151 makes it 152 wide before
			// H.Dis.
			RectWork[0].X = _x;
			RectWork[0].Y = _y;
			RectWork[0].W = H.Dis(vp.GetEndUV().X - vp.GetStartUV().X + 1.0f);
			RectWork[0].H = H.Dis(vp.GetEndUV().Y - vp.GetStartUV().Y + 1.0f);
			// While touching inside, PressFlag becomes 3 and the button greys; other buttons in
			// the same frame can overwrite or keep that flag.
			if((ipt.GetStat() & 1) != 0) {
				if(RectWork[0].CheckHit(ipt.GetX(), ipt.GetY()))
				{
					// Only this call sets flag 3, which the release test below needs.
					H.PressFlag = 3;	//タッチが許可された！
					vsp.SetBaseColor(0.7f, 0.7f, 0.7f, 1.0f);
				}
			}else if(H.PressFlag == 3 && RectWork[0].CheckHit(ipt.GetX(), ipt.GetY())) {
				H.PressFlag = 0;	//タッチリセット
				// Any fired button ends the sub-dialog, so callers that chain to another
				// sub-dialog call ChangeToSubDialogMode after reading the result.
				SubDialogMode = false;
				result = true;
			}
			// Drawn at scale 1 whatever its state.
			vsp.SetAffin(RectWork[0].X, RectWork[0].Y, H.Dis(1.0f), H.Dis(1.0f));
		}
		//タイトル
		{
			DWM_G2D_VSP_MES vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
			vsp1.SetParams(0, _title, 0);
			vsp1.SetAffin(0, 0, H.Dis(_messcl), H.Dis(_messcl));
			// The title is measured to centre it horizontally and vertically in the hit rectangle.
			vsp1.CalcStringWidth(VecWork[0]);
			// Vertical centring also subtracts 24 times the text scale; a dark shadow 2 right and
			// 2 down is drawn before the white title, both clipped to the button so long titles
			// are cut.
			vsp1.SetAffin((RectWork[0].W - VecWork[0].X) / 2.0f + _x + H.Dis(2.0f), (RectWork[0].H - VecWork[0].Y - (24.0f * vsp1.GetScaling().Y)) / 2.0f + _y + H.Dis(2.0f), H.Dis(_messcl), H.Dis(_messcl));
			vsp1.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
			vsp1.SetClipArea(RectWork[0].X, RectWork[0].Y, RectWork[0].W, RectWork[0].H);
			DWM_G2D_VSP_MES vsp2 = (DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
			vsp2.SetParams(0, _title, 0);
			vsp2.SetAffin((RectWork[0].W - VecWork[0].X) / 2.0f + _x, (RectWork[0].H - VecWork[0].Y - (24.0f * vsp2.GetScaling().Y)) / 2.0f + _y, H.Dis(_messcl), H.Dis(_messcl));
			vsp2.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
			vsp2.SetClipArea(RectWork[0].X, RectWork[0].Y, RectWork[0].W, RectWork[0].H);
		}

		// Result is read by callers right after the call.
		return result;
	}
	//------------------------------------------------------------
	//共通の区切りを描画します。
	//------------------------------------------------------------
	public float DrawCommonSeparator(DWM_G2D_VSB _vsb, int _vsno, float _x, float _y)
	{
		DWM_GRAPHICS gr = H.GetViewCls().GetGraphics();
		DWM_G2D g2d = gr.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		//背景を描画登録
		DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(_vsno).CreatePacket(1);
		// Separator sprite 190 in the caller's buffer at scale 1.
		vsp.SetParams(4, 190);
		vsp.SetAffin(_x, _y, H.Dis(1.0f), H.Dis(1.0f));
		DWM_G2D_SP vp = sps.Get(4).Get(190);
		// Returns the separator height (UV extent plus 1) so callers add it to their running y.
		return H.Dis(vp.GetEndUV().Y - vp.GetStartUV().Y + 1.0f);
	}
	//------------------------------------------------------------
	//共通のテキスト表示を行います。[指定なし]
	//------------------------------------------------------------
	public float DrawCommonText(DWM_G2D_VSB _vsb, int _vsno, float _x, float _y, float _cx, float _cy, float _cw, float _ch, String _message, float _mcl, float _r, float _g, float _b, float _a, float _sr, float _sg, float _sb, float _sa)
	{
		// No centring: the text starts at _x.
		return DrawCommonText(_vsb, _vsno, _x, _y, _cx, _cy, _cw, _ch, _message, _mcl, _r, _g, _b, _a, _sr, _sg, _sb, _sa, false, 0.0f);
	}
	//------------------------------------------------------------
	//共通のテキスト表示を行います。[センタリング指定]
	//------------------------------------------------------------
	public float DrawCommonText(DWM_G2D_VSB _vsb, int _vsno, float _x, float _y, float _cx, float _cy, float _cw, float _ch, String _message, float _mcl, float _r, float _g, float _b, float _a, float _sr, float _sg, float _sb, float _sa, boolean _centeringmode, float _centeringsize)
	{
		// Horizontal offset added when centring.
		float dx = 0.0f;
		//メッセージ描画
		{
			//影の描画
			DWM_G2D_VSP_MES vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
			vsp1.SetParams(0, _message, 0);
			vsp1.SetAffin(0, 0, H.Dis(_mcl), H.Dis(_mcl));
			vsp1.CalcStringWidth(VecWork[0]);

			if(_centeringmode)
			{
				// Centring within _centeringsize: width 200 inside 288 gives dx 44.
				dx = (_centeringsize - VecWork[0].X) / 2.0f;	//センタリングオフセット
			}
			// A shadow is drawn 2 right and 2 down only when its alpha is not zero; a second
			// packet is then made for the main text.
			if(_sa != 0.0f)
			{
				vsp1.SetAffin(_x + dx + H.Dis(2.0f), _y + H.Dis(2.0f), H.Dis(_mcl), H.Dis(_mcl));
				vsp1.SetBaseColor(_sr, _sg, _sb, _sa);
				vsp1.SetClipArea(_cx, _cy, _cw, _ch);

				// Without a shadow the single packet above becomes the main text.
				vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
				vsp1.SetParams(0, _message, 0);
			}
			//実体の描画
			vsp1.SetAffin(_x + dx, _y, H.Dis(_mcl), H.Dis(_mcl));
			vsp1.SetBaseColor(_r, _g, _b, _a);
			vsp1.SetClipArea(_cx, _cy, _cw, _ch);
		}
		// Returns the measured text height; VecWork[0] is shared, so the value must be used before
		// the next measurement.
		return VecWork[0].Y;
	}
	//------------------------------------------------------------
	//共通のタイトルを表示します。
	//------------------------------------------------------------
	public float DrawCommonTitle(DWM_G2D_VSB _vsb, String _title, float _y)
	{
		// Title band at _y below the status bar; the caller decides whether _y includes the scroll
		// offset.
		int sw = H.GetScreenW();
		int sh = H.GetScreenH();
		///<<<<<COMMON DIALOG
		//スクリーンクリップ
		int cx, cy, cw, ch;
		cx = 0;
		cw = sw;
		// Clip is the band between the bars.
		cy = (int)H.Dis(SectionGame.STATUSBAR_H);
		ch = sh - (int)H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H);
		//背景の描画
		DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		// Background sprite 181 at x 8.
		vsp.SetParams(4, 181);
		vsp.SetClipArea(cx, cy, cw, ch);
		vsp.SetAffin(H.Dx(8.0f), cy + _y, H.Dis(1.0f), H.Dis(1.0f));
		//タイトルの描画
		DWM_G2D_VSP_MES vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vsp1.SetParams(0, _title, 0);
		vsp1.SetAffin(0, 0, H.Dis(0.9f), H.Dis(0.9f));
		// The title is measured, then drawn with a dark shadow 2 right and 2 down and white on
		// top, centred on SCREEN_W 11 below the band top.
		vsp1.CalcStringWidth(VecWork[0]);
		// The shadow is drawn before the main text.
		vsp1.SetAffin((H.Dx(MainView.SCREEN_W) - VecWork[0].X) / 2.0f + H.Dis(2.0f), cy + _y + H.Dis(11.0f) + H.Dis(2.0f), H.Dis(0.9f), H.Dis(0.9f));
		vsp1.SetBaseColor(0.0f, 0.0f, 0.0f, 0.8f);
		vsp1.SetClipArea(cx, cy, cw, ch);
		vsp1 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vsp1.SetParams(0, _title, 0);
		vsp1.SetAffin((H.Dx(MainView.SCREEN_W) - VecWork[0].X) / 2.0f, cy + _y + H.Dis(11.0f), H.Dis(0.9f), H.Dis(0.9f));
		vsp1.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
		vsp1.SetClipArea(cx, cy, cw, ch);
		///>>>>>COMMON DIALOG
		return VecWork[0].X;
	}

/**
 * Game dialog class. Among others it lays out and draws the new-building
 * dialog, handles its purchase confirmation sub-dialog, and reacts to touch
 * input on the building list.
 */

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

        // Drawing and input objects are fetched once for the whole frame.
        Eg = H.GetViewCls().GetGraphics();
        Eg2d = Eg.GetG2DClass();
        SpSections = Eg2d.GetSPSection();
        Ein = H.GetViewCls().GetInputClass();
        // Row pitch shared with the tap-to-row maths below.
        chip_h = NEWBUILDLIST_CHIPHEIGHT;
        final int chip_w =  440;
                
        // Builds the list of kinds that can still be built: table 100 rows from 1 (row 0 is
        // skipped) whose unlock level (column 1) is at or below the player level and whose count
        // among the 27 places is under their limit (column 3).
        cnt = 0;
        bcnt = H.GetTableControl().GetTable(100).GetRowCount();
        // bcnt is the row count of table 100.
        for(i = 1; i < bcnt; i++) {
            // The unlock level is compared with the player level.
            lv = H.GetTableControl().GetIntValue(100, i, 1);
            if (lv <= H.GetGameControl().GetPlayerLevel()) {
                IntWork[cnt] = i;
                // Limit of this kind from column 3.
                maxcnt = H.GetTableControl().GetIntValue(100, i, 3);
                kcnt = 0;
                // Counts the buildings of this kind over places 0 to 26.
                for(j = 0; j < 27; j++) {
                    Ebld = H.GetGameControl().GetBuilding(j);
                    if (Ebld.GetKind() == i) {
                        kcnt++;
                    }
                }
                // The kind is written before the check, but cnt only advances for kept kinds, so a
                // rejected kind is overwritten by the next one; a kind with limit 2 and 2 built is
                // left out.
                if (kcnt < maxcnt) cnt++;
            }
        }

        w = H.GetScreenW();
        h = H.GetScreenH();

        // Content height: 194 per row plus the 80 title band plus 16.
        DialogContentH = H.Dis((NEWBUILDLIST_CHIPHEIGHT * cnt) + FRAMEWORK_HEADHEIGHT + 16);

        decideflag = false;
        // Without a sub-dialog, scrolling runs and decideflag records a tap this frame.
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
            // Result 1 (yes on the confirmation) charges the shown price, starts level-0
            // construction of the chosen kind at the cursor place and closes; other results leave
            // the list open.
            switch(DialogSub_FrameFunction(_vsb)) {
                case 1:
                    // Pay for the chosen building and start its construction.
                    per = H.GetGameControl().GetBuildPricePer();
                    // The same price formula as the confirmation panel and the list.
                    gold = H.GetTableControl().GetIntValue(101, SubDialogParam[0] * 8, 1);
                    gold = (int)((float)gold * per);
                    H.GetGameControl().SubGold(gold);
                    Ebld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
                    // The place under the map cursor receives the new building.
                    Ebld.StartConstruct(SubDialogParam[0], 0, false, false, false);
                    CloseDialogMode();
                    return;
            }
        }

        // Clip starts below the title band, so rows scroll under the title.
        cx = 0;
        cw = w;
        // Clip top is FRAMEWORK_HEADHEIGHT below the status bar.
        cy = (int)H.Dis(SectionGame.STATUSBAR_H + FRAMEWORK_HEADHEIGHT);
        ch = h - (int)H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H + FRAMEWORK_HEADHEIGHT);
        
        // Tile the dialog background plate over the screen height.
        mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;
        // Tile 175's size comes from its UV extents plus 1.
        DWM_G2D_SP sp = SpSections.Get(4).Get(175);
        // Tile height in pixels.
        texh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f);
        texw = (int)(sp.GetEndUV().X - sp.GetStartUV().X + 1.0f);
        // Two tile columns, stacked until the area between the bars is covered.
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
                
        // Running offset from the status bar: 8 margin, then 64 for the title and 8 gap, 80 in
        // all, equal to FRAMEWORK_HEADHEIGHT, so the first row starts where the tap maths expects
        // it.
        csz = H.Dis(8); // Const space size.

        // The title is drawn at a fixed offset, not scrolled.
        DrawCommonTitle(_vsb, "新規建築", csz);
        csz += H.Dis(64);
        csz += H.Dis(8);

        // Rows centred on a 440-wide chip plus 12.
        x = (int)(((int)MainView.SCREEN_W - chip_w) / 2) + 12;
        // First row y, shifted by the displayed scroll offset.
        y = (int)H.Dis(SectionGame.STATUSBAR_H) + (int)csz + (int)DialogCurOffY;
        for(i = 0; i < cnt; i++) {
            // Only rows overlapping the clip band get packets; y still advances for every row.
            if ( y + H.Dis(chip_h) >= cy
            &&   y < (cy + ch)) {
                // The low 16 bits are the kind; price is column 1 of row kind*8 scaled by the
                // price rate.
                gold = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8, 1);
                per = H.GetGameControl().GetBuildPricePer();
                gold = (int)((float)gold * per);
                income = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8, 4);
                // Customer power depends on the current map level: row kind*8 + map level, column
                // 7.
                cpower = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8 + H.GetGameControl().GetMapLevel(), 7);

                bname = H.GetTableControl().GetStrings(100, IntWork[i] & 0xffff, 0);
                DrawCommonText(_vsb, 8, H.Dx(x + 4), y, cx, cy, cw, ch, bname, 0.7f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.7f);

                // BuildingImage
                vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(4, 46);
                vsp.SetClipArea(cx, cy, cw, ch);
                vsp.SetAffin(H.Dx(x + 4), y + H.Dis(32 + 8), H.Dis(1.0f), H.Dis(1.0f));

                // Building picture number from column 10, drawn from sprite group 2.
                bpno = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8, 10);
                vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(2, bpno);
                vsp.SetAffin(H.Dx(x + 4 + 59), y + H.Dis(8 + 32 + 82), H.Dis(1.0f), H.Dis(1.0f));
                vsp.SetFlags(2);
                vsp.SetClipArea(cx, cy, cw, ch);

                // Capacity from column 6; 0 draws no people icons.
                maxp = H.GetTableControl().GetIntValue(101, (IntWork[i] & 0xffff) * 8, 6);
                // Three overlaid sprites at scale 2: 68, capacity + 70 (capacity 4 gives 74) and
                // 90.
                if (maxp != 0) {
                    // Three overlaid sprites, the middle one chosen by the table value.
                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, 68);
                    vsp.SetAffin(H.Dx(x + 4 + 40), y + H.Dis(40 + 144 + 16), H.Dis(2.0f), H.Dis(2.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);

                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    // The middle sprite shows the capacity number.
                    vsp.SetParams(4, maxp + 70);
                    vsp.SetAffin(H.Dx(x + 4 + 40), y + H.Dis(40 + 144 + 16), H.Dis(2.0f), H.Dis(2.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);

                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp.SetParams(4, 90);
                    vsp.SetAffin(H.Dx(x + 4 + 40), y + H.Dis(40 + 144 + 16), H.Dis(2.0f), H.Dis(2.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);
                }

                // Label column starts NAMETRACK_BASEX right and NAMETRACK_BASEY down in the row.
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
                // Five star slots, filled for the first cpower and empty for the rest.
                if (cpower != 0) {
                    // Five-star rating.
                    for (j = 0; j < 5; j++) {
                        vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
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

                // Income 0 is written as "0G".
                if (income != 0) {
                    gld = income + "G";
                } else {
                    gld = "0G";
                }
                vmes = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vmes.SetParams(0, gld, 0);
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
                // The price turns red when it is above the current gold; such a row cannot be
                // picked.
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
                    // Separator between rows, not after the last.
                    vsp.SetParams(4, 190);
                    vsp.SetAffin(x + H.Dis(80), y + H.Dis(176), H.Dis(1.0f), H.Dis(1.0f));
                    vsp.SetClipArea(cx, cy, cw, ch);
                }

            }

            // Every row advances y, drawn or not.
            y += H.Dis(chip_h);
        }

        // Input only without a sub-dialog.
        if (SubDialogMode == false) {
            // The touch that opened the dialog must be lifted first.
            if (false == H.FirstReleaseFlag) {
                if ((Ein.GetStat() & 1) == 0) {
                    H.FirstReleaseFlag = true;
                }
            } else {
                // A tap counts only when the list has content below the title band (y is the end
                // of the last row here).
                if ( decideflag
                &&   y >= (int)H.Dis(SectionGame.STATUSBAR_H + FRAMEWORK_HEADHEIGHT)) {
                    // Row = (tapY - status bar - title band - displayed offset) / row pitch; with
                    // the list scrolled to -400, a tap 100 below the band gives (100 + 400) /
                    // H.Dis(194).
                    y = Ein.GetY() - (int)H.Dis(SectionGame.STATUSBAR_H + FRAMEWORK_HEADHEIGHT) - (int)DialogCurOffY;
                    // Division by the same pitch used to lay out the rows.
                    y = (int)((float)y / H.Dis(chip_h));
                    // Entries of this list never carry bit 16, so only the row range decides.
                    if (y >= 0
                    &&  y < cnt
                    &&  (IntWork[y] & (1 << 16)) == 0) {
                        // Select box.
                        // Check buildings cost.
                        per = H.GetGameControl().GetBuildPricePer();
                        gold = H.GetTableControl().GetIntValue(101, (IntWork[y] & 0xffff) * 8, 1);
                        gold = (int)((float)gold * per);
                        // An affordable row opens confirmation type 4; an unaffordable tap does
                        // nothing.
                        if (H.GetGameControl().GetGold() >= gold) {
                            // Open the purchase confirmation.
                            ChangeToSubDialogMode(4);
                            // Stores the kind without the high bits.
                            SubDialogParam[0] = (IntWork[y] & 0xffff);
                            H.GetViewCls().playSound(21);
                        }
                    }
                }
            }
        }
    }



    /**
     * 建物状況表示ダイアログ
     */
    public void Dialog_BuildingStatus(DWM_G2D_VSB _vsb)
    {
        DWM_GRAPHICS hg = H.GetViewCls().GetGraphics();
        DWM_G2D g2d = hg.GetG2DClass();
        DWM_G2D_SPS sps = g2d.GetSPSection();
        DWM_INPUT input = H.GetViewCls().GetInputClass();

        // Command code of the row under the finger in this frame, -1 for none: 0 rebuild, 1 move,
        // 2 remove, 4 map expansion, 5 training, 6 to 13 shops, 14 resurrection, 15 ship, 16
        // airship, 17 boss, 18 extension, 20 shortening, 21 to 28 deposits, 29 to 36 lottery, 37
        // to 44 casino, 45 lottery result, 46 payout, 47 cancel, 48 to 51 arena.
        int lastcur = -1;
        int w = H.GetScreenW();
        int h = H.GetScreenH();

        // Every command acts on the building under the map cursor.
        GameBuilding bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
        bld.GetKind();

        // Set only when this frame ended a tap in the list.
        boolean decideflag = false;
        if( !SubDialogMode )
        {
            // The first frame after opening still has height -1, so scrolling waits until the
            // layout below has run once.
            if( DialogContentH != -1.0f && DialogSlideFunction(true,VecWork[9]) )
                decideflag = true;
        }
        else
        {
            // The dim is skipped only while picking a move target, so the map stays visible; &&
            // binds tighter than ||.
            if( SubDialogMode && SubDialogType != 8 || !H.BuildingMoveMode )
            {
                DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
                vfl.SetParams(
                    0.0f,
                    H.Dis(SectionGame.STATUSBAR_H),
                    w,
                    h - H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H));
                vfl.SetBaseColor(0.0f,0.0f,0.0f,0.6f);
            }

            // Labelled so that an unhandled type under result 1 can leave the outer switch.
            subFrame:
            switch( DialogSub_FrameFunction(_vsb) )
            {
               case 1:
                // Result 1 is shared by several sub-dialog types, so the type decides the action.
                switch( SubDialogType )
                {
                   case 5:
                    {
                        //改築
                        H.GetGameControl().GetCharControl().AngryPeopleInBuilding(H.GetCursorPlaceNo());
                        // People inside are made angry and the barracks' soldiers handled before
                        // rebuilding.
                        H.GetGameControl().GetCharControl().ConstructSoldierBelongBarracks(H.GetCursorPlaceNo());

                        //建築費用支払い
                        float per = H.GetGameControl().GetBuildPricePer();//費用比率
                        // Rebuild cost is column 1 of row kind*8+level+1 scaled by the rate; level
                        // 1 reads row kind*8+2.
                        int gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel()+1,1);
                        gold = (int)(gold * per);
                        H.GetGameControl().SubGold(gold);

                        // The building is emptied before construction restarts at the next level.
                        bld.SetPeopleCount(0);
                        // Construction of level + 1; -1 keeps the kind.
                        bld.StartConstruct(-1,bld.GetLevel()+1,true,false,false);//建築開始

                        CloseDialogMode();
                        // Achievement 1700 counts rebuilds.
                        H.GetGameControl().GetAchieveControl().Register(1700,1);
                        return;
                    }

                   case 6:
                    //撤去
                    H.GetGameControl().GetCharControl().RemoveSoldierBelongBarracks(H.GetCursorPlaceNo());
                    // Soldiers and people are removed before the building is cleared.
                    H.GetGameControl().GetCharControl().RemovePeopleInBuilding(H.GetCursorPlaceNo());
                    // Clear wipes the kind and level, so the place becomes empty.
                    bld.Clear();
                    CloseDialogMode();
                    return;

                   case 8:
                    {
                        //移転
                        int lv = bld.GetLevel();
                        // Kind, level and ex level are saved before Clear wipes them.
                        int kind = bld.GetKind();
                        int exlv = bld.GetExLevel();
                        // The source is emptied first.
                        H.GetGameControl().GetCharControl().RemoveSoldierBelongBarracks(H.GetCursorPlaceNo());
                        H.GetGameControl().GetCharControl().RemovePeopleInBuilding(H.GetCursorPlaceNo());
                        // The source place is free from here.
                        bld.Clear();

                        // -1 means the target was empty.
                        int targetKind = -1;
                        int targetLv = -1;

                        // Target place index from SubDialogParam[1].
                        GameBuilding tbld = H.GetGameControl().GetBuilding(SubDialogParam[1]);
                        // An occupied target is swapped: its building, level and ex level are
                        // rebuilt at the source place.
                        if( tbld.GetKind() != -1 )
                        {
                            //移転先の建築物を移転元へ入れ替え
                            H.GetGameControl().GetCharControl().RemoveSoldierBelongBarracks(SubDialogParam[1]);
                            H.GetGameControl().GetCharControl().RemovePeopleInBuilding(SubDialogParam[1]);
                            // Target data saved before its Clear.
                            targetKind = tbld.GetKind();
                            targetLv = tbld.GetLevel();
                            int targetExLv = tbld.GetExLevel();
                            tbld.Clear();

                            // The cursor place is the source place.
                            tbld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
                            // Rebuilt with the target's kind and level.
                            tbld.StartConstruct(targetKind,targetLv,false,true,false);
                            tbld.SetExLevel(targetExLv);
                        }

                        //移転先へ建築
                        bld = H.GetGameControl().GetBuilding(SubDialogParam[1]);
                        // Then the source's building is rebuilt at the target with its saved level
                        // and ex level.
                        bld.StartConstruct(kind,lv,false,true,false);
                        bld.SetExLevel(exlv);

                        //建築費用支払い
                        float per = H.GetGameControl().GetBuildPricePer();//費用比率
                        // Charge: column 2 of the source's row, plus the target's column 2 when
                        // swapping, then scaled once, matching what case 8 displayed.
                        int gold = H.GetTableControl().GetIntValue(101,kind*8+lv,2);
                        // Added only when a building was swapped.
                        if( targetKind != -1 )
                            gold += H.GetTableControl().GetIntValue(101,targetKind*8+targetLv,2);

                        // Scaled after the sum.
                        gold = (int)(gold * per);
                        H.GetGameControl().SubGold(gold);

                        // The map cursor follows the moved building.
                        H.GameMapCls.CursorPlaceNo = SubDialogParam[1];

                        CloseDialogMode();
                        return;
                    }

                   case 38:
                    {
                        //拡張工事
                        H.GetGameControl().GetCharControl().AngryPeopleInBuilding(H.GetCursorPlaceNo());
                        // People are angered and soldiers handled as for a rebuild.
                        H.GetGameControl().GetCharControl().ConstructSoldierBelongBarracks(H.GetCursorPlaceNo());

                        float per = H.GetGameControl().GetBuildPricePer();//費用比率
                        // Extension cost scaled by the price rate.
                        int gold = bld.GetExLevelUpGold();
                        gold = (int)(gold * per);
                        H.GetGameControl().SubGold(gold);

                        bld.SetPeopleCount(0);
                        // Construction starts in extension form, then the ex level goes up by one.
                        bld.StartConstruct(-1,-1,false,false,true);//建築開始
                        // Ex level raised after construction starts.
                        bld.SetExLevel(bld.GetExLevel()+1);

                        CloseDialogMode();
                        H.GetGameControl().GetAchieveControl().Register(1710,1);
                        return;
                    }

                   case 39:
                    {
                        //工事短縮の実施
                        float per = H.GetGameControl().GetBuildPricePer();//費用比率
                        // Shortening cost scaled by the price rate.
                        int gold = bld.GetShortConstructionGold(H.GetGameControl().GetMapLevel());
                        gold = (int)(gold * per);
                        H.GetGameControl().SubGold(gold);//支払い

                        H.GetGameControl().GetAchieveControl().Register(1720,1);

                        // The remaining time is reduced by the shortening amount but not below 30:
                        // timer 500 and amount 300 give 200, timer 100 and amount 90 give 30.
                        long cont = bld.GetConstructionTimer() - bld.GetShortConstruction();
                        // Minimum of 30 frames remaining.
                        if( cont < 30L )
                            cont = 30L;

                        // Only lowers the timer, never raises it.
                        if( bld.GetConstructionTimer() > cont )
                            bld.SetConstructionTimer(cont);

                        // The shortening can be bought once; the amount is zeroed.
                        bld.SetShortConstruction(0L);
                        H.GetAchieveTelopControl().AddTelop(
                            17,
                            "工事時間が短縮されました！",
                            1.0f,1.0f,1.0f);

                        CloseDialogMode();
                        return;
                    }

                   default:
                    // Other types with result 1 leave both switches.
                    break subFrame;
                }

               case 4:
                {
                    //領地拡張
                    H.GetGameControl().MapLevelUp();
                    // Map expansion: level up, reset event times, show telop 6, close, then send a
                    // "MAPLVUP" game log through the asynchronous HTTP request class.
                    H.GetGameControl().ResetEventTime();
                    H.GetTelopControl().AddTelop(6);
                    CloseDialogMode();

                    // The log string is built after the level-up so it carries the new level.
                    String param = GardeBexAsyncHttp.makeGameLogString("MAPLVUP",H.GetGameControl());
                    new GardeBexAsyncHttp(H.GetViewCls().GetContextCls().getApplicationContext()).execute(new String[]{"GAMELOG",param});
                    return;
                }

               case 5:
                {
                    //勇者の修行
                    int gold = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),2);
                    // Training cost is table 10 column 2 at the player level.
                    H.GetGameControl().SubGold(gold);

                    // Starts a non-boss battle: telop 10, start count 75, boss and hi-zako flags
                    // off.
                    H.GetBossBattleTelopControl().AddTelop(10);
                    // Battle start countdown of 75 frames.
                    H.SetStartBossFrameCount(75);
                    H.SetBossFlag(false);
                    H.SetHiZakoFlag(false);
                    H.GameBossCls.InitBeforeBattle();

                    CloseDialogMode();
                    H.GetViewCls().playSound(17);
                    H.GetViewCls().pauseMusic(0);
                    // This branch breaks rather than returns, so the status page is still drawn
                    // for this frame after the dialog closed.
                    break;
                }

               case 6:
                // Level-up acknowledgement triggers tutorial step 9.
                H.TriggerForTutorial(9);
                CloseDialogMode();
                return;

               case 7:
                {
                    //ボス討伐
                    int gold = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),2);
                    // Boss cost is table 0 column 2 at the map level; the battle starts with the
                    // boss flag on.
                    H.GetGameControl().SubGold(gold);

                    H.GetBossBattleTelopControl().AddTelop(10);
                    H.SetStartBossFrameCount(75);
                    H.SetBossFlag(true);
                    H.GameBossCls.InitBeforeBattle();

                    CloseDialogMode();
                    H.GetViewCls().playSound(17);
                    H.GetViewCls().pauseMusic(0);
                    return;
                }

               case 8:
                {
                    //勇者の復活
                    int gold = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),3);
                    // Resurrection cost is table 10 column 3 at the player level.
                    H.GetGameControl().SubGold(gold);
                    H.GetGameControl().ChangeBraverDead(false);
                    CloseDialogMode();

                    H.GetAchieveTelopControl().AddTelop(
                        17,
                        "勇者が復活しました！",
                        1.0f,1.0f,1.0f);

                    H.GetViewCls().playSound(36);
                    return;
                }

               case 9:
                {
                    //船の開発
                    int gold = H.GetTableControl().GetIntValue(102,0,0);
                    // Ship cost is table 102 row 0; the ship character then goes idle to appear.
                    H.GetGameControl().SubGold(gold);

                    H.GetGameControl().SetShipFlag(true);
                    H.TriggerForTutorial(20);

                    CharShip ship = (CharShip)H.GetGameControl().GetCharControl().GetCharacterByKind(5,0);
                    ship.DoIdle();

                    CloseDialogMode();
                    return;
                }

               case 10:
                {
                    //気球の開発
                    int gold = H.GetTableControl().GetIntValue(102,1,0);
                    // Airship cost is table 102 row 1.
                    H.GetGameControl().SubGold(gold);

                    H.GetGameControl().SetAirShipFlag(true);
                    H.TriggerForTutorial(21);

                    CharAirShip aship = (CharAirShip)H.GetGameControl().GetCharControl().GetCharacterByKind(6,0);
                    aship.DoIdle();

                    CloseDialogMode();
                    return;
                }

               case 11:
                {
                    //闘技場で賭ける
                    int gold = H.GameDialogCls.SubDialogParam[6];
                    // The stake stored with the bet is charged and the game saved before the arena
                    // fight starts with input disabled.
                    H.GetGameControl().SubGold(gold);
                    H.GetGameControl().SaveGame(0,true);

                    H.GetBossBattleTelopControl().AddTelop(10);
                    H.SetInputEnableFlag(false);
                    H.SetStartBossFrameCount(75);
                    H.SetBossFlag(false);
                    H.SetHiZakoFlag(true);

                    CloseDialogMode();
                    H.GetViewCls().playSound(17);
                    H.GetViewCls().pauseMusic(0);
                    break;
                }

               case 13:
                // The lottery payout registers achievement 1200 only when it paid something.
                if( H.GetGameControl().PayTreasureLot() != 0 )
                    H.GetGameControl().GetAchieveControl().Register(1200,1);

                break;

               case 14:
                // A matured payout registers achievement 1100 when non-zero.
                if( H.GetGameControl().PayBankGold(false) != 0 )
                    H.GetGameControl().GetAchieveControl().Register(1100,1);

                break;

               case 15:
                {
                    // Early cancel pays out without an achievement.
                    H.GetGameControl().PayBankGold(true);
                    break;
                }

               case 16:
                {
                    // The casino outcome is stored in SubDialogParam[3] and shown by result type
                    // 26, which reads it.
                    SubDialogParam[3] = H.GetGameControl().ChallangeCasino(SubDialogParam[2]);
                    if( SubDialogParam[3] != 0 )
                        H.GetViewCls().playSound(41);
                    else
                        H.GetViewCls().playSound(21);

                    // Chains straight into the result panel; the wager button already cleared
                    // SubDialogMode.
                    ChangeToSubDialogMode(26);
                    if( SubDialogParam[3] != 0 )
                        H.GetGameControl().GetAchieveControl().Register(1300,1);

                    // Saved after the outcome is decided.
                    H.GetGameControl().SaveGame(0,true);
                    break;
                }

               case 17:
                // Ticket level from SubDialogParam[2] set when the row was picked.
                H.GetGameControl().BuyTreasureLot(SubDialogParam[2]);
                CloseDialogMode();
                break;

               case 18:
                // Deposit level from the same slot.
                H.GetGameControl().BuyBankGold(SubDialogParam[2]);
                CloseDialogMode();
                break;

               default:
                break;
            }
        }

        // The status page is drawn unless a move target is being picked.
        if( !SubDialogMode || SubDialogType != 8 || !H.BuildingMoveMode )
        {
            // Maximum level of this kind from table 100 column 2.
            int maxlv = H.GetTableControl().GetIntValue(100,bld.GetKind(),2);

            int cx = 0;
            int cw = w;
            // Clip band between the bars; the title is inside it and scrolls here.
            int cy = (int)H.Dis(SectionGame.STATUSBAR_H);
            int ch = h - (int)H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H);

            // Tiling height in SCREEN_H units.
            int mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;

            //背景表示
            DWM_G2D_SP sp = sps.Get(4).Get(175);
            // Tile size from UV extents plus 1.
            int texh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f);
            int texw = (int)(sp.GetEndUV().X - sp.GetStartUV().X + 1.0f);

            for(int th=0; th<mh; th+=texh)
            {
                //左側
                DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp.SetParams(4,175);
                vsp.SetAffin(H.Dx(0.0f),H.Dy(SectionGame.STATUSBAR_H+th),H.Dis(1.0f),H.Dis(1.0f));
                vsp.SetFlags(64);

                //右側
                DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp1.SetParams(4,175);
                vsp1.SetAffin(H.Dx(texw),H.Dy(SectionGame.STATUSBAR_H+th),H.Dis(1.0f),H.Dis(1.0f));
                vsp1.SetFlags(64);
            }

            // Running offset inside the clip band.
            float csz = H.Dis(8.0f);

            //分類タイトル表示
            String bname = H.GetTableControl().GetStrings(100,bld.GetKind(),0);
            // The title scrolls with the page because the displayed offset is passed in.
            DrawCommonTitle(_vsb,bname,(int)DialogCurOffY+csz);
            // Page content starts under the 64 title.
            csz += H.Dis(64.0f);

            //建築物アイコン///////////////////////////////////////////

            //背景
            float bbx = H.Dx(32.0f) + cx;
            // Icon panel 16 below the title.
            float bby = cy + csz + H.Dis(16.0f);

            // Panel frame sprite 46.
            DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp.SetParams(4,46);
            vsp.SetClipArea(cx,cy,cw,ch);
            vsp.SetAffin(bbx,(int)DialogCurOffY+bby,H.Dis(1.0f),H.Dis(1.0f));

            //アイコン
            int bpno;
            // Picture from column 10 when the construction timer is 0, otherwise column 11.
            if( bld.GetConstructionTimer() == 0L )
                bpno = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),10);
            else
                bpno = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),11);

            // Drawn from sprite group 2.
            DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp1.SetParams(2,bpno);
            vsp1.SetAffin(
                H.Dis(59.0f) + bbx,
                H.Dis(88.0f) + bby + (int)DialogCurOffY,
                H.Dis(1.0f),H.Dis(1.0f));
            vsp1.SetFlags(2);
            vsp1.SetClipArea(cx,cy,cw,ch);

            DWM_G2D_VSP_SPRITE vsp2;
            // Buildings that can take extensions show their ex level as a badge instead of the
            // level number.
            if( bld.CheckExLevelUp(false) )
            {
                //拡張レベル表示
                int xp = 6;
                int yp = 6;

                // Badge background 640.
                DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                vsp3.SetParams(4,640);
                vsp3.SetClipArea(cx,cy,cw,ch);
                vsp3.SetAffin(H.Dis(xp)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                int exlv = bld.GetExLevel();
                // Two-digit ex levels: tens 651 + tens digit and units 641 + units digit, so 23
                // draws 653 and 644.
                if( exlv >= 10 )
                {
                    DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp4.SetParams(4,661);
                    vsp4.SetClipArea(cx,cy,cw,ch);
                    vsp4.SetAffin(H.Dis(xp)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    //十の位
                    DWM_G2D_VSP_SPRITE vsp5 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp5.SetParams(4,exlv/10+651);
                    vsp5.SetClipArea(cx,cy,cw,ch);
                    vsp5.SetAffin(H.Dis(xp)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));
                }
                else
                {
                    // One-digit ex levels draw sprite 661 at x 15 and only the units digit.
                    DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp4.SetParams(4,661);
                    vsp4.SetClipArea(cx,cy,cw,ch);
                    vsp4.SetAffin(H.Dis(15)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));
                }

                //一の位
                DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                // Units digit for both cases.
                vsp4.SetParams(4,exlv%10+641);
                vsp4.SetClipArea(cx,cy,cw,ch);
                vsp4.SetAffin(H.Dis(xp)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));
            }
            else
            {
                //数字表示
                vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                // Plain level number sprite is level + 34.
                vsp2.SetParams(4,bld.GetLevel()+34);
                vsp2.SetClipArea(cx,cy,cw,ch);
                vsp2.SetAffin(H.Dis(6.0f)+bbx,H.Dis(6.0f)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));
            }

            //人口表示
            int maxp = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),6);
            // People icons only when the building has capacity.
            if( maxp != 0 )
            {
                int yp = 158;

                //アイコン
                vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                // A full building uses 69 instead of 68.
                if( bld.GetPeopleCount() == maxp )
                    vsp2.SetParams(4,69);
                else
                    vsp2.SetParams(4,68);

                vsp2.SetAffin(H.Dis(40.0f)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(2.0f),H.Dis(2.0f));
                vsp2.SetClipArea(cx,cy,cw,ch);

                //最大人数
                vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                // Capacity sprite is +80 when full and +70 otherwise.
                if( bld.GetPeopleCount() == maxp )
                    vsp2.SetParams(4,maxp+80);
                else
                    vsp2.SetParams(4,maxp+70);

                vsp2.SetAffin(H.Dis(40.0f)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(2.0f),H.Dis(2.0f));
                vsp2.SetClipArea(cx,cy,cw,ch);

                //現在人数
                vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                // Current count sprite is +100 when full and +90 otherwise; capacity 4 with 2
                // inside draws 74 and 92.
                if( bld.GetPeopleCount() == maxp )
                    vsp2.SetParams(4,bld.GetPeopleCount()+100);
                else
                    vsp2.SetParams(4,bld.GetPeopleCount()+90);

                vsp2.SetAffin(H.Dis(40.0f)+bbx,H.Dis(yp)+bby+(int)DialogCurOffY,H.Dis(2.0f),H.Dis(2.0f));
                vsp2.SetClipArea(cx,cy,cw,ch);
            }

            //集客力/////////////////////////////////////////////////////////
            bbx = H.Dx(166.0f) + cx;
            // Stats column 166 right, customer power row 22 below the title.
            bby = cy + csz + H.Dis(22.0f);
            bname = "集客力";

            //フチ取り表示
            DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms.SetParams(0,bname,0);
            vms.SetAffin(H.Dis(2.0f)+bbx,H.Dis(2.0f)+bby+(int)DialogCurOffY,H.Dis(0.6f),H.Dis(0.6f));
            vms.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
            vms.SetClipArea(cx,cy,cw,ch);

            //本体表示
            DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms1.SetParams(0,bname,0);
            vms1.SetAffin(bbx,(int)DialogCurOffY+bby,H.Dis(0.6f),H.Dis(0.6f));
            vms1.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
            vms1.SetClipArea(cx,cy,cw,ch);

            //背景
            DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp3.SetParams(4,184);
            vsp3.SetClipArea(cx,cy,cw,ch);
            vsp3.SetAffin(H.Dis(102.0f)+bbx,H.Dis(2.0f)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

            //数表示
            int cp = bld.GetCPower();
            // Five star slots, filled for the first cp.
            if( cp != 0 )
            {
                for(int star=0; star<5; star++)
                {
                    vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    if( cp > star )
                        vsp2.SetParams(4,177);
                    else
                        vsp2.SetParams(4,176);

                    vsp2.SetAffin(
                        H.Dis(star*28+128)+bbx,
                        H.Dis(8.0f)+bby+(int)DialogCurOffY,
                        H.Dis(1.0f),H.Dis(1.0f));
                    vsp2.SetClipArea(cx,cy,cw,ch);
                }
            }

            //売上単価///////////////////////////////////////////////////////
            bbx = H.Dx(166.0f) + cx;
            // Income row 66 below the title.
            bby = cy + csz + H.Dis(66.0f);
            bname = "売上単価";

            //フチ取り表示
            DWM_G2D_VSP_MES vms2 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms2.SetParams(0,bname,0);
            vms2.SetAffin(H.Dis(2.0f)+bbx,H.Dis(2.0f)+bby+(int)DialogCurOffY,H.Dis(0.6f),H.Dis(0.6f));
            vms2.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
            vms2.SetClipArea(cx,cy,cw,ch);

            //本体表示
            DWM_G2D_VSP_MES vms3 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms3.SetParams(0,bname,0);
            vms3.SetAffin(bbx,(int)DialogCurOffY+bby,H.Dis(0.6f),H.Dis(0.6f));
            vms3.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
            vms3.SetClipArea(cx,cy,cw,ch);

            //背景
            DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
            vsp4.SetParams(4,184);
            vsp4.SetClipArea(cx,cy,cw,ch);
            vsp4.SetAffin(H.Dis(102.0f)+bbx,H.Dis(2.0f)+bby+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

            //値表示
            String gld;
            // Income 0 is written as "0G".
            if( bld.GetIncome() != 0 )
                gld = bld.GetIncome() + "G";
            else
                gld = "0G";

            DWM_G2D_VSP_MES vms4 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
            vms4.SetParams(0,gld,0);
            vms4.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
            vms4.CalcStringWidth(VecWork[0]);
            vms4.SetAffin(
                H.Dis(102.0f)+bbx+(H.Dis(182.0f)-VecWork[0].X)/2.0f,
                H.Dis(1.0f)+bby+(int)DialogCurOffY,
                H.Dis(0.6f),H.Dis(0.6f));
            vms4.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
            vms4.SetClipArea(cx,cy,cw,ch);

            //詳細リスト表示////////////////////////////////////////////
            csz += H.Dis(160.0f);

            // Command rows start 160 below the title; each is 80 tall, with the label centred at
            // 17 + 96 and the price or status at 17 + 290. Kind 0 offers only map expansion and
            // the boss command.
            if( bld.GetKind() == 0 )
            {
                //領地拡張
                DWM_G2D_VSP_SPRITE vsp5 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                // Kept so the row background can be greyed when pressed.
                DWM_G2D_VSP_SPRITE basevsp = vsp5;
                vsp5.SetParams(4,192);
                sp = sps.Get(4).Get(192);
                vsp5.SetClipArea(cx,cy,cw,ch);
                vsp5.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                String ttl = "領地拡張";

                DWM_G2D_VSP_MES vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms5.SetParams(0,ttl,0);
                vms5.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                vms5.CalcStringWidth(VecWork[0]);
                vms5.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                    cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms5.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                vms5.SetClipArea(cx,cy,cw,ch);

                DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms6.SetParams(0,ttl,0);
                vms6.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms6.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                vms6.SetClipArea(cx,cy,cw,ch);

                DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                float scl;
                float off;
                // At map level 7 the next level would be 8, which is shown as the maximum.
                if( H.GetGameControl().GetMapLevel()+1 == 8 )
                {
                    vms7.SetParams(0,"既に最大レベルです",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                }
                else if( H.GetGameControl().GetSlayeredBossLevel() <= H.GetGameControl().GetMapLevel() )
                {
                    vms7.SetParams(0,"ボスを倒さねば無理です",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }
                else
                {
                    int gold = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),1);
                    gld = gold + "G";
                    vms7.SetParams(0,gld,0);
                    scl = 0.6f;
                    off = 0.0f;
                    if( gold > H.GetGameControl().GetGold() )
                        vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                    else
                    {
                        //有効
                        vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                        // A row is hit-tested only when it is enabled and no sub-dialog is open;
                        // the action runs on release, further down.
                        if( !SubDialogMode )
                        {
                            //フレームクリックチェック
                            RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                            // The hit rectangle is the row sprite's UV size at the row position.
                            if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                            {
                                // Only the last hit row this frame is kept.
                                lastcur = 4;
                                // Pressed rows grey only after 2 frames of a still-tap press.
                                if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                    basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                            }
                        }
                    }
                }

                vms7.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                vms7.CalcStringWidth(VecWork[0]);
                vms7.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                    H.Dis(scl),H.Dis(scl));
                vms7.SetClipArea(cx,cy,cw,ch);

                // Next command row.
                csz += H.Dis(80.0f);

                //ボス討伐
                DWM_G2D_VSP_SPRITE vsp6 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                // basevsp now refers to this row.
                basevsp = vsp6;
                vsp6.SetParams(4,192);
                sp = sps.Get(4).Get(192);
                vsp6.SetClipArea(cx,cy,cw,ch);
                vsp6.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                ttl = "ボス討伐";

                DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms8.SetParams(0,ttl,0);
                vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                vms8.CalcStringWidth(VecWork[0]);
                vms8.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                    cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                vms8.SetClipArea(cx,cy,cw,ch);

                DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms9.SetParams(0,ttl,0);
                vms9.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms9.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                vms9.SetClipArea(cx,cy,cw,ch);

                vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                // Boss checks in order: braver dead, player level not mapLevel*4+3 (map 2 needs
                // level 11), assault mode 1 or 2, already slain (except at map level 7), then
                // price.
                if( H.GetGameControl().GetPlayerDeadFlag() )
                {
                    vms7.SetParams(0,"勇者は死亡中です",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }
                else if( H.GetGameControl().GetPlayerLevel() != H.GetGameControl().GetMapLevel()*4+3 )
                {
                    vms7.SetParams(0,"指令が出ていません",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }
                else if( H.GetGameControl().GetMode() != 1 && H.GetGameControl().GetMode() != 2 )
                {
                    // Map level 7 always allows the fight again.
                    if( H.GetGameControl().GetSlayeredBossLevel() >= H.GetGameControl().GetMapLevel()+1
                            && H.GetGameControl().GetMapLevel() != 7 )
                    {
                        vms7.SetParams(0,"既に討伐済です",0);
                        scl = 0.5f;
                        off = 2.0f;
                        vms7.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                    }
                    else
                    {
                        int gold = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),2);
                        gld = gold + "G";
                        vms7.SetParams(0,gld,0);
                        scl = 0.6f;
                        off = 0.0f;
                        if( gold > H.GetGameControl().GetGold() )
                            vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        else
                        {
                            //有効
                            vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                            if( !SubDialogMode )
                            {
                                //フレームクリックチェック
                                RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                {
                                    // Code 17 opens the boss confirmation.
                                    lastcur = 17;
                                    if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                        basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Shown during modes 1 and 2.
                    vms7.SetParams(0,"魔物の襲撃中です",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms7.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }

                // Scale differs for status text (0.5) and prices (0.6), so measuring is redone
                // here.
                vms7.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                vms7.CalcStringWidth(VecWork[0]);
                vms7.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                    H.Dis(scl),H.Dis(scl));
                vms7.SetClipArea(cx,cy,cw,ch);
            }
            else
            {
                DWM_G2D_VSP_SPRITE basevsp;
                String ttl;
                float per;
                int gold;
                DWM_G2D_VSP_MES vms5;
                float scl;
                float off;
                DWM_G2D_VSP_SPRITE vsp5;

                // Buildings without extensions show rebuild or shortening; others show extension
                // or shortening.
                if( !bld.CheckExLevelUp(false) )
                {
                    //改築
                    DWM_G2D_VSP_SPRITE vsp6 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    basevsp = vsp6;
                    vsp6.SetParams(4,192);
                    sp = sps.Get(4).Get(192);
                    vsp6.SetClipArea(cx,cy,cw,ch);
                    vsp6.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    // A running construction of 32 or more frames relabels the row as shortening.
                    if( bld.GetConstructionTimer() >= 32L )
                        ttl = "工事短縮";
                    else
                        ttl = "改築";

                    DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms6.SetParams(0,ttl,0);
                    vms6.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms6.CalcStringWidth(VecWork[0]);
                    vms6.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                        cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms6.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms6.SetClipArea(cx,cy,cw,ch);

                    DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms7.SetParams(0,ttl,0);
                    vms7.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                    vms7.SetClipArea(cx,cy,cw,ch);

                    per = H.GetGameControl().GetBuildPricePer();//費用比率
                    // -1 marks that the next level would reach the maximum: with maximum 4 at
                    // level 3, rebuilding is refused.
                    if( bld.GetLevel()+1 != maxlv )
                    {
                        gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel()+1,1);
                        gold = (int)(gold * per);
                    }
                    else
                        gold = -1;//改築不可

                    // Text for the price, used only when the building is idle.
                    gld = gold + "G";

                    vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    // During construction the row offers shortening only when the timer is 32 or
                    // more and a shortening amount is set; otherwise it shows the
                    // under-construction notice.
                    if( bld.GetConstructionTimer() != 0L )
                    {
                        //工事中
                        if( bld.GetConstructionTimer() >= 32L && bld.GetShortConstruction() != 0L )
                        {
                            // Shortening price before the rate, compared with gold as shown.
                            int sgold = bld.GetShortConstructionGold(H.GetGameControl().GetMapLevel());
                            vms5.SetParams(0,sgold + "G",0);
                            scl = 0.6f;
                            off = 0.0f;
                            if( sgold > H.GetGameControl().GetGold() )
                                vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                            else
                            {
                                //有効
                                vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                                if( !SubDialogMode )
                                {
                                    //フレームクリックチェック
                                    RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                    if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                    {
                                        lastcur = 20;
                                        if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                            basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Under construction without a shortening offer: no hit test.
                            vms5.SetParams(0,"この建物は工事中です",0);
                            scl = 0.5f;
                            off = 2.0f;
                            vms5.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                        }
                    }
                    else if( gold != -1 )
                    {
                        // Idle and below the maximum: the rebuild price, selectable when
                        // affordable.
                        vms5.SetParams(0,gld,0);
                        scl = 0.6f;
                        off = 0.0f;
                        if( gold > H.GetGameControl().GetGold() )
                            vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        else
                        {
                            //有効
                            vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                            if( !SubDialogMode )
                            {
                                //フレームクリックチェック
                                RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                {
                                    lastcur = 0;
                                    if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                        basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                }
                            }
                        }
                    }
                    else
                    {
                        // At the maximum level the row only shows the refusal.
                        vms5.SetParams(0,"これ以上改築できません",0);
                        vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        scl = 0.5f;
                        off = 2.0f;
                    }

                    // Measured at the chosen scale to centre the text.
                    vms5.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                    vms5.CalcStringWidth(VecWork[0]);
                    vms5.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                        H.Dis(scl),H.Dis(scl));
                    vms5.SetClipArea(cx,cy,cw,ch);
                }
                else
                {
                    //拡張工事
                    vsp5 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    // Extension row; same rules as the rebuild row, with code 18 for extension and
                    // 20 for shortening.
                    basevsp = vsp5;
                    vsp5.SetParams(4,192);
                    sp = sps.Get(4).Get(192);
                    vsp5.SetClipArea(cx,cy,cw,ch);
                    vsp5.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    // Same 32-frame rule for the shortening label.
                    if( bld.GetConstructionTimer() >= 32L )
                        ttl = "工事短縮";
                    else
                        ttl = "拡張工事";

                    DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms6.SetParams(0,ttl,0);
                    vms6.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms6.CalcStringWidth(VecWork[0]);
                    vms6.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                        cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms6.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms6.SetClipArea(cx,cy,cw,ch);

                    DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms7.SetParams(0,ttl,0);
                    vms7.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                    vms7.SetClipArea(cx,cy,cw,ch);

                    // Extension cost is scaled by the price rate before display.
                    float per1 = H.GetGameControl().GetBuildPricePer();//費用比率
                    // gold is never -1 on this path, so the refusal text below shows only if it
                    // was.
                    gold = (int)(bld.GetExLevelUpGold() * per1);
                    gld = gold + "G";

                    vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    // Construction state decides the text exactly as for the rebuild row.
                    if( bld.GetConstructionTimer() != 0L )
                    {
                        //工事中
                        if( bld.GetConstructionTimer() >= 32L && bld.GetShortConstruction() != 0L )
                        {
                            int sgold = bld.GetShortConstructionGold(H.GetGameControl().GetMapLevel());
                            vms5.SetParams(0,sgold + "G",0);
                            scl = 0.6f;
                            off = 0.0f;
                            if( sgold > H.GetGameControl().GetGold() )
                                vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                            else
                            {
                                //有効
                                vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                                if( !SubDialogMode )
                                {
                                    //フレームクリックチェック
                                    RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                    if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                    {
                                        lastcur = 20;
                                        if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                            basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                    }
                                }
                            }
                        }
                        else
                        {
                            vms5.SetParams(0,"この建物は工事中です",0);
                            scl = 0.5f;
                            off = 2.0f;
                            vms5.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                        }
                    }
                    else if( gold != -1 )
                    {
                        vms5.SetParams(0,gld,0);
                        scl = 0.6f;
                        off = 0.0f;
                        if( gold > H.GetGameControl().GetGold() )
                            vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        else
                        {
                            //有効
                            vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                            if( !SubDialogMode )
                            {
                                //フレームクリックチェック
                                RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                {
                                    // Code 18 opens the extension confirmation.
                                    lastcur = 18;
                                    if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                        basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                }
                            }
                        }
                    }
                    else
                    {
                        vms5.SetParams(0,"これ以上拡張できません",0);
                        vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                        scl = 0.5f;
                        off = 2.0f;
                    }

                    vms5.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                    vms5.CalcStringWidth(VecWork[0]);
                    vms5.SetAffin(
                        cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                        H.Dis(scl),H.Dis(scl));
                    vms5.SetClipArea(cx,cy,cw,ch);
                }

                //移転///////////////////////////////////////////////////////////
                csz += H.Dis(80.0f);

                // Move row under the previous command.
                DWM_G2D_VSP_SPRITE vsp6 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                basevsp = vsp6;
                vsp6.SetParams(4,192);
                sp = sps.Get(4).Get(192);
                vsp6.SetClipArea(cx,cy,cw,ch);
                vsp6.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                ttl = "移転";

                DWM_G2D_VSP_MES vms6 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms6.SetParams(0,ttl,0);
                vms6.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                vms6.CalcStringWidth(VecWork[0]);
                vms6.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                    cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms6.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                vms6.SetClipArea(cx,cy,cw,ch);

                DWM_G2D_VSP_MES vms7 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                vms7.SetParams(0,ttl,0);
                vms7.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                    H.Dis(0.6f),H.Dis(0.6f));
                vms7.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                vms7.SetClipArea(cx,cy,cw,ch);

                // Displayed move cost: column 2 of the current row scaled by the rate.
                per = H.GetGameControl().GetBuildPricePer();//費用比率
                gold = H.GetTableControl().GetIntValue(101,bld.GetKind()*8+bld.GetLevel(),2);
                gold = (int)(gold * per);
                gld = gold + "G";

                vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                // No moving during construction or while the building is inactive.
                if( bld.GetConstructionTimer() != 0L )
                {
                    //工事中
                    vms5.SetParams(0,"この建物は工事中です",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms5.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                }
                else if( !bld.GetActiveFlag() )
                {
                    // Inactive buildings show the cannot-move notice.
                    vms5.SetParams(0,"今は移転できません",0);
                    scl = 0.5f;
                    off = 2.0f;
                    vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                }
                else
                {
                    // Otherwise the price, selectable when affordable (code 1).
                    vms5.SetParams(0,gld,0);
                    scl = 0.6f;
                    off = 0.0f;
                    if( gold > H.GetGameControl().GetGold() )
                        vms5.SetBaseColor(1.0f,0.3f,0.3f,1.0f);
                    else
                    {
                        //有効
                        vms5.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                        if( !SubDialogMode )
                        {
                            //フレームクリックチェック
                            RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                            if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                            {
                                lastcur = 1;
                                if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                    basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                            }
                        }
                    }
                }

                vms5.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                vms5.CalcStringWidth(VecWork[0]);
                vms5.SetAffin(
                    cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                    cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                    H.Dis(scl),H.Dis(scl));
                vms5.SetClipArea(cx,cy,cw,ch);

                // Next row position.
                csz += H.Dis(80.0f);

                //施設別コマンド数
                boolean beforeRemoveFlag = false;
                // fcnt is how many kind-specific command rows follow; one unless the kind says
                // otherwise.
                int fcnt = 1;
                // Labelled so the nested switches can leave both at once.
                cmdCount:
                switch( bld.GetKind() )
                {
                   // Kind 6 has two rows: ship and airship.
                   case 6:
                    fcnt = 2;
                    break;

                   case 7:
                    // Bank rows depend on the deposit state: -2 (no deposit) offers level/2+1
                    // deposit sizes, anything else one payout or cancel row.
                    switch( H.GetGameControl().GetBankResultFrameCount() )
                    {
                       // Idle bank: level 4 offers 3 rows.
                       case -2:
                        fcnt = bld.GetLevel()/2+1;
                        break cmdCount;

                       case -1:
                        fcnt = 1;
                        break cmdCount;

                       default:
                        fcnt = 1;
                        break cmdCount;
                    }

                   // Lottery rows follow the same rule using the draw state.
                   case 9:
                    switch( H.GetGameControl().GetTreasureLotResultFrameCount() )
                    {
                       case -2:
                        fcnt = bld.GetLevel()/2+1;
                        break cmdCount;

                       case -1:
                        fcnt = 1;
                        break cmdCount;

                       default:
                        fcnt = 1;
                        break cmdCount;
                    }

                   // Casino offers level/2+1 wager levels.
                   case 10:
                    fcnt = bld.GetLevel()/2+1;
                    break;

                   // Arena offers (level/4+1)*2 bets (left and right per stake) and draws the
                   // remove row before them; level 5 gives 4 bets.
                   case 11:
                    fcnt = (bld.GetLevel()/4+1)*2;
                    beforeRemoveFlag = true;
                    break;

                   default:
                    break;
                }

                //撤去（コマンドの前）
                if( beforeRemoveFlag )
                {
                    // Remove row placed before the commands for arena buildings.
                    DWM_G2D_VSP_SPRITE vsp7 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    basevsp = vsp7;
                    vsp7.SetParams(4,246);
                    sp = sps.Get(4).Get(246);
                    vsp7.SetClipArea(cx,cy,cw,ch);
                    vsp7.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    ttl = "この建物を撤去する";

                    DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms8.SetParams(0,ttl,0);
                    vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms8.CalcStringWidth(VecWork[0]);
                    vms8.SetAffin(
                        cx+H.Dis(170.0f)+H.Dis(74.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                        cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms8.SetClipArea(cx,cy,cw,ch);

                    DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms9.SetParams(0,ttl,0);
                    vms9.SetAffin(
                        cx+H.Dis(170.0f)+H.Dis(74.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms9.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                    vms9.SetClipArea(cx,cy,cw,ch);

                    // Removal is selectable only after 15 dialog frames and without a sub-dialog.
                    if( !SubDialogMode && DialogFrameNo >= 15 )
                    {
                        //フレームクリックチェック
                        RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                        if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                        {
                            lastcur = 2;
                            if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                        }
                    }

                    csz += H.Dis(80.0f);
                }

                // Small gap before the commands.
                csz += H.Dis(4.0f);

                //闘技場の対戦カード表示
                if( bld.GetKind() == 11 )
                {
                    // Arena match card: frame, odds, two enemies and a centre mark.
                    DWM_G2D_VSP_SPRITE vsp7 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp7.SetParams(4,608);
                    vsp7.SetClipArea(cx,cy,cw,ch);
                    vsp7.SetAffin(cx+H.Dis(16.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    // Odds are stored in tenths: 25 prints as 2.5.
                    vms8.SetParams(0,
                        "闘技場 次回対戦カード 倍率x"
                        + H.GetBraverControl().GetNextOds()/10 + "." + H.GetBraverControl().GetNextOds()%10,0);
                    vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms8.CalcStringWidth(VecWork[0]);
                    vms8.SetAffin(
                        cx+H.Dis(MainView.SCREEN_W/2.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(12.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms8.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                    vms8.SetClipArea(cx,cy,cw,ch);

                    // The two fighters and their picture numbers from table 503 column 1.
                    int enemy0 = H.GetBraverControl().GetEnemyNo(0);
                    String enemy0name = H.GetBraverControl().GetEnemyName(0);
                    int enemy0pno = H.GetTableControl().GetIntValue(503,enemy0,1);
                    int enemy1 = H.GetBraverControl().GetEnemyNo(1);
                    String enemy1name = H.GetBraverControl().GetEnemyName(1);
                    int enemy1pno = H.GetTableControl().GetIntValue(503,enemy1,1);

                    //左側
                    DWM_G2D_VSP_SPRITE vsp8 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    // Enemy sprites are the picture number plus 423 - 8.
                    vsp8.SetParams(4,enemy0pno+423-8);
                    vsp8.SetClipArea(cx,cy,cw,ch);
                    vsp8.SetAffin(cx+H.Dis(136.0f),cy+csz+H.Dis(144.0f)+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms9.SetParams(0,enemy0name,0);
                    vms9.SetAffin(0.0f,0.0f,H.Dis(0.5f),H.Dis(0.5f));
                    vms9.CalcStringWidth(VecWork[0]);
                    vms9.SetAffin(
                        cx+H.Dis(136.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(152.0f)+(int)DialogCurOffY,
                        H.Dis(0.5f),H.Dis(0.5f));
                    vms9.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                    vms9.SetClipArea(cx,cy,cw,ch);

                    //中央
                    DWM_G2D_VSP_SPRITE vsp9 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp9.SetParams(4,236);
                    vsp9.SetClipArea(cx,cy,cw,ch);
                    vsp9.SetAffin(cx+H.Dis(MainView.SCREEN_W/2.0f),cy+csz+H.Dis(96.0f)+(int)DialogCurOffY,H.Dis(0.5f),H.Dis(0.5f));

                    //右側
                    DWM_G2D_VSP_SPRITE vsp10 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    vsp10.SetParams(4,enemy1pno+423-8);
                    vsp10.SetClipArea(cx,cy,cw,ch);
                    vsp10.SetAffin(cx+H.Dis(MainView.SCREEN_W-136.0f),cy+csz+H.Dis(144.0f)+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    DWM_G2D_VSP_MES vms10 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms10.SetParams(0,enemy1name,0);
                    vms10.SetAffin(0.0f,0.0f,H.Dis(0.5f),H.Dis(0.5f));
                    vms10.CalcStringWidth(VecWork[0]);
                    vms10.SetAffin(
                        cx+H.Dis(MainView.SCREEN_W-136.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(152.0f)+(int)DialogCurOffY,
                        H.Dis(0.5f),H.Dis(0.5f));
                    vms10.SetBaseColor(0.0f,0.0f,0.0f,1.0f);
                    vms10.SetClipArea(cx,cy,cw,ch);

                    // The card takes 204.
                    csz += H.Dis(204.0f);
                }

                //施設別コマンド
                for(int cmdNo=0; cmdNo<fcnt; cmdNo++)
                {
                    // Per row: ttl is the label, ngold the price or status (empty means a plain
                    // row), lc the command code (-1 skips the row), pushenable whether it can be
                    // hit; disabled text uses reddish colours.
                    ttl = "";
                    String ngold = "";
                    float mesR = 1.0f;
                    float mesG = 1.0f;
                    float mesB = 1.0f;
                    // Becomes lastcur when the row is hit.
                    int lc = -1;//コマンドカーソル
                    // Only enabled rows are hit-tested.
                    boolean pushenable = false;//押下許可

                    // Labelled so the nested bank and lottery switches can leave it.
                    cmdKind:
                    switch( bld.GetKind() )
                    {
                       case 1:
                        {
                            //勇者修行
                            ttl = "勇者の修行";
                            // Training cost from table 10 column 2 at the player level.
                            int g = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),2);
                            ngold = g + "G";
                            lc = 5;
                            // Modes 1 and 2 block training.
                            if( H.GetGameControl().GetMode() != 1 && H.GetGameControl().GetMode() != 2 )
                            {
                                // Enabled only with enough gold and a living braver.
                                if( H.GetGameControl().GetGold() >= g && !H.GetGameControl().GetPlayerDeadFlag() )
                                {
                                    pushenable = true;
                                    break;
                                }

                                // A dead braver replaces the price text.
                                if( H.GetGameControl().GetPlayerDeadFlag() )
                                    ngold = "勇者は死亡中です";

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break;
                            }

                            // Text shown in modes 1 and 2.
                            ngold = "魔物の襲撃中です";
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 3:
                        {
                            //勇者復活
                            ttl = "勇者の復活";
                            // Resurrection cost from table 10 column 3.
                            int g = H.GetTableControl().GetIntValue(10,H.GetGameControl().GetPlayerLevel(),3);
                            ngold = g + "G";
                            lc = 14;
                            // Only a dead braver can be resurrected.
                            if( H.GetGameControl().GetPlayerDeadFlag() )
                            {
                                if( H.GetGameControl().GetGold() >= g )
                                {
                                    pushenable = true;
                                    break;
                                }

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break;
                            }

                            // Living braver: shows a notice instead.
                            ngold = "勇者はご存命です";
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 6:
                        {
                            // Row 0 is the ship, row 1 the airship.
                            if( cmdNo == 0 )
                            {
                                //船開発
                                ttl = "船を開発";
                                // Ship cost from table 102 row 0.
                                int g = H.GetTableControl().GetIntValue(102,0,0);
                                ngold = g + "G";
                                lc = 15;
                                // Ship needs map level 4.
                                if( bld.GetLevel() >= 0 && H.GetGameControl().GetMapLevel() >= 4 )
                                {
                                    // Already built shows a yellow notice.
                                    if( H.GetGameControl().GetShipFlag() )
                                    {
                                        ngold = "既に開発済";
                                        mesR = 1.0f;
                                        mesG = 1.0f;
                                        mesB = 0.3f;
                                        break;
                                    }

                                    if( H.GetGameControl().GetGold() >= g )
                                    {
                                        pushenable = true;
                                        break;
                                    }

                                    //無効
                                    mesR = 1.0f;
                                    mesG = 0.3f;
                                    mesB = 0.3f;
                                    break;
                                }

                                ngold = "開発できません";
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break;
                            }

                            //気球開発
                            ttl = "気球を開発";
                            // Airship cost from table 102 row 1.
                            int g = H.GetTableControl().GetIntValue(102,1,0);
                            ngold = g + "G";
                            lc = 16;
                            // Airship needs building level 1, map level 6 and player level 24.
                            if( bld.GetLevel() >= 1 && H.GetGameControl().GetMapLevel() >= 6
                                    && H.GetGameControl().GetPlayerLevel() >= 24 )
                            {
                                if( H.GetGameControl().GetAirShipFlag() )
                                {
                                    ngold = "既に開発済";
                                    mesR = 1.0f;
                                    mesG = 1.0f;
                                    mesB = 0.3f;
                                    break;
                                }

                                if( H.GetGameControl().GetGold() >= g )
                                {
                                    pushenable = true;
                                    break;
                                }

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break;
                            }

                            ngold = "開発できません";
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 7:
                        //定期貯金
                        switch( H.GetGameControl().GetBankResultFrameCount() )
                        {
                           // Deposit sizes: one row per even level row.
                           case -2:
                            {
                                ttl = "定期貯金";
                                // Code cmdNo*2+21 and price from table 8 row cmdNo*2 column 1;
                                // cmdNo 1 gives code 23 and row 2, and the release handler stores
                                // 23 - 21 = 2, the same row type 32 reads.
                                int g = H.GetTableControl().GetIntValue(8,cmdNo*2,1);
                                ngold = g + "G";
                                lc = cmdNo*2+21;
                                if( H.GetGameControl().GetGold() >= g )
                                {
                                    pushenable = true;
                                    break cmdKind;
                                }

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break cmdKind;
                            }

                           // Matured deposit: code 46 opens the payout.
                           case -1:
                            ttl = "満期の定期貯金を払戻";
                            pushenable = true;
                            lc = 46;
                            ngold = "";
                            break cmdKind;

                           // Running deposit: code 47 offers early cancel.
                           default:
                            ttl = "定期貯金を解約";
                            pushenable = true;
                            lc = 47;
                            ngold = "";
                            break cmdKind;
                        }

                       case 9:
                        //宝くじ
                        switch( H.GetGameControl().GetTreasureLotResultFrameCount() )
                        {
                           case -2:
                            {
                                // Ticket rows: code cmdNo*2+29, price from column 4.
                                ttl = "宝くじLv" + (cmdNo+1);
                                int g = H.GetTableControl().GetIntValue(8,cmdNo*2,4);
                                ngold = g + "G";
                                lc = cmdNo*2+29;
                                if( H.GetGameControl().GetGold() >= g )
                                {
                                    pushenable = true;
                                    break cmdKind;
                                }

                                //無効
                                mesR = 1.0f;
                                mesG = 0.3f;
                                mesB = 0.3f;
                                break cmdKind;
                            }

                           // Draw finished: code 45 shows the result.
                           case -1:
                            ttl = "抽選結果発表";
                            pushenable = true;
                            lc = 45;
                            ngold = "";
                            break cmdKind;

                           // Waiting for the draw: code 29 but not pushenable, so it is never hit.
                           default:
                            //結果待ち
                            ttl = "抽選結果待ちです";
                            lc = 29;
                            ngold = "";
                            mesR = 1.0f;
                            mesG = 0.6f;
                            mesB = 0.3f;
                            break cmdKind;
                        }

                       case 10:
                        {
                            //賭博
                            ttl = "賭博Lv" + (cmdNo+1);
                            // Wager rows: code cmdNo*2+37, price from column 8.
                            int g = H.GetTableControl().GetIntValue(8,cmdNo*2,8);
                            ngold = g + "G";
                            lc = cmdNo*2+37;
                            if( H.GetGameControl().GetGold() >= g )
                            {
                                pushenable = true;
                                break;
                            }

                            //無効
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       case 11:
                        {
                            //闘技場
                            int g = (cmdNo/2+1)*100000;
                            // Even rows bet left, odd rows right.
                            if( cmdNo%2 == 0 )
                            {
                                ttl = "左に賭ける";
                                ngold = g + "G";
                            }
                            else
                            {
                                ttl = "右に賭ける";
                                ngold = g + "G";
                            }

                            // Codes 48 to 51.
                            lc = cmdNo+48;
                            if( H.GetGameControl().GetGold() >= g )
                            {
                                pushenable = true;
                                break;
                            }

                            //無効
                            mesR = 1.0f;
                            mesG = 0.3f;
                            mesB = 0.3f;
                            break;
                        }

                       // Shop kinds 13 to 16 and 19 to 22 give codes 6 to 13, all opening store
                       // mode 3.
                       case 13:
                        ttl = "アクセサリ購入";
                        pushenable = true;
                        lc = 12;
                        ngold = "";
                        break;

                       case 14:
                        ttl = "武器購入";
                        pushenable = true;
                        lc = 6;
                        ngold = "";
                        break;

                       case 15:
                        ttl = "防具購入";
                        pushenable = true;
                        lc = 8;
                        ngold = "";
                        break;

                       case 16:
                        ttl = "魔道書購入";
                        pushenable = true;
                        lc = 10;
                        ngold = "";
                        break;

                       case 19:
                        ttl = "アクセサリ購入";
                        pushenable = true;
                        lc = 13;
                        ngold = "";
                        break;

                       case 20:
                        ttl = "武器購入";
                        pushenable = true;
                        lc = 7;
                        ngold = "";
                        break;

                       case 21:
                        ttl = "防具購入";
                        pushenable = true;
                        lc = 9;
                        ngold = "";
                        break;

                       case 22:
                        ttl = "魔道書購入";
                        pushenable = true;
                        lc = 11;
                        ngold = "";
                        break;

                       default:
                        break;
                    }

                    // Kinds with no commands (lc -1) draw nothing.
                    if( lc != -1 )
                    {
                        vsp5 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                        basevsp = vsp5;

                        // Rows with price text use sprite 192; plain rows use 246 with the label
                        // centred on 440.
                        if( !ngold.equals("") )
                        {
                            //金額付きコマンド
                            vsp5.SetParams(4,192);
                            sp = sps.Get(4).Get(192);
                            vsp5.SetClipArea(cx,cy,cw,ch);
                            vsp5.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                            DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            vms8.SetParams(0,ttl,0);
                            vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                            vms8.CalcStringWidth(VecWork[0]);
                            vms8.SetAffin(
                                cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                                cy+csz+H.Dis(16.0f)+(int)DialogCurOffY+H.Dis(2.0f),
                                H.Dis(0.6f),H.Dis(0.6f));
                            vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                            vms8.SetClipArea(cx,cy,cw,ch);

                            DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            vms9.SetParams(0,ttl,0);
                            vms9.SetAffin(
                                cx+H.Dis(17.0f)+H.Dis(96.0f)-VecWork[0].X/2.0f,
                                cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                                H.Dis(0.6f),H.Dis(0.6f));
                            vms9.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                            vms9.SetClipArea(cx,cy,cw,ch);

                            vms5 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            // Under construction the price is replaced and the row is not
                            // hit-tested.
                            if( bld.GetConstructionTimer() != 0L )
                            {
                                //工事中
                                vms5.SetParams(0,"この建物は工事中です",0);
                                scl = 0.5f;
                                off = 2.0f;
                                vms5.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                            }
                            else
                            {
                                // Price or status text in the colour picked above.
                                vms5.SetParams(0,ngold,0);
                                scl = 0.6f;
                                off = 0.0f;
                                vms5.SetBaseColor(mesR,mesG,mesB,1.0f);
                                // Hit-tested only when enabled and no sub-dialog is open.
                                if( pushenable && !SubDialogMode )
                                {
                                    //フレームクリックチェック
                                    RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                    if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                    {
                                        lastcur = lc;
                                        if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                            basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                    }
                                }
                            }

                            vms5.SetAffin(0.0f,0.0f,H.Dis(scl),H.Dis(scl));
                            vms5.CalcStringWidth(VecWork[0]);
                            vms5.SetAffin(
                                cx+H.Dis(17.0f)+H.Dis(290.0f)-VecWork[0].X/2.0f,
                                cy+csz+H.Dis(16.0f+off)+(int)DialogCurOffY,
                                H.Dis(scl),H.Dis(scl));
                            vms5.SetClipArea(cx,cy,cw,ch);
                        }
                        else
                        {
                            //金額なしコマンド
                            if( bld.GetConstructionTimer() != 0L )
                                ttl = "この建物は工事中です";

                            // Plain row background.
                            vsp5.SetParams(4,246);
                            sp = sps.Get(4).Get(246);
                            vsp5.SetClipArea(cx,cy,cw,ch);
                            vsp5.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                            DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            vms8.SetParams(0,ttl,0);
                            vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                            vms8.CalcStringWidth(VecWork[0]);
                            vms8.SetAffin(
                                cx+H.Dis(17.0f)+(H.Dis(440.0f)-VecWork[0].X)/2.0f+H.Dis(2.0f),
                                cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                                H.Dis(0.6f),H.Dis(0.6f));
                            vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                            vms8.SetClipArea(cx,cy,cw,ch);

                            DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                            vms9.SetParams(0,ttl,0);
                            vms9.SetAffin(
                                cx+H.Dis(17.0f)+(H.Dis(440.0f)-VecWork[0].X)/2.0f,
                                cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                                H.Dis(0.6f),H.Dis(0.6f));

                            // Under construction the label turns yellow.
                            if( bld.GetConstructionTimer() != 0L )
                                vms9.SetBaseColor(1.0f,1.0f,0.3f,1.0f);
                            else
                                vms9.SetBaseColor(mesR,mesG,mesB,1.0f);

                            vms9.SetClipArea(cx,cy,cw,ch);

                            //フレームクリックチェック
                            if( bld.GetConstructionTimer() == 0L && pushenable && !SubDialogMode )
                            {
                                // Hit test only for idle, enabled rows.
                                RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                                if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                                {
                                    lastcur = lc;
                                    if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                        basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                                }
                            }
                        }

                        // Each command row takes 80.
                        csz += H.Dis(80.0f);
                    }
                }

                //撤去（コマンドの後）
                if( !beforeRemoveFlag )
                {
                    // Remove row at the end for every kind except arena.
                    DWM_G2D_VSP_SPRITE vsp7 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    basevsp = vsp7;
                    vsp7.SetParams(4,246);
                    sp = sps.Get(4).Get(246);
                    vsp7.SetClipArea(cx,cy,cw,ch);
                    vsp7.SetAffin(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(1.0f),H.Dis(1.0f));

                    ttl = "この建物を撤去する";

                    DWM_G2D_VSP_MES vms8 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms8.SetParams(0,ttl,0);
                    vms8.SetAffin(0.0f,0.0f,H.Dis(0.6f),H.Dis(0.6f));
                    vms8.CalcStringWidth(VecWork[0]);
                    vms8.SetAffin(
                        cx+H.Dis(170.0f)+H.Dis(74.0f)-VecWork[0].X/2.0f+H.Dis(2.0f),
                        cy+csz+H.Dis(16.0f)+H.Dis(2.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms8.SetBaseColor(0.0f,0.0f,0.0f,0.8f);
                    vms8.SetClipArea(cx,cy,cw,ch);

                    DWM_G2D_VSP_MES vms9 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                    vms9.SetParams(0,ttl,0);
                    vms9.SetAffin(
                        cx+H.Dis(170.0f)+H.Dis(74.0f)-VecWork[0].X/2.0f,
                        cy+csz+H.Dis(16.0f)+(int)DialogCurOffY,
                        H.Dis(0.6f),H.Dis(0.6f));
                    vms9.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
                    vms9.SetClipArea(cx,cy,cw,ch);

                    // Same 15-frame rule as the early remove row.
                    if( !SubDialogMode && DialogFrameNo >= 15 )
                    {
                        //フレームクリックチェック
                        RectWork[0].Set(cx+H.Dis(17.0f),cy+csz+(int)DialogCurOffY,H.Dis(sp.GetEndUV().X-sp.GetStartUV().X+1.0f),H.Dis(sp.GetEndUV().Y-sp.GetStartUV().Y+1.0f));
                        if( RectWork[0].CheckHit(input.GetX(),input.GetY()) )
                        {
                            lastcur = 2;
                            if( H.PressFlag == 2 && H.GameDialogCls.PressFrameCount >= 2 )
                                basevsp.SetBaseColor(0.5f,0.5f,0.5f,1.0f);
                        }
                    }

                    // Next position after removal.
                    csz += H.Dis(80.0f);
                }

                // Bottom margin.
                csz += H.Dis(32.0f);
            }

            // Total height for next frame's scroll clamp.
            DialogContentH = 32.0f + csz;

            // Action phase: runs on the frame the finger is lifted, only for a tap, using the row
            // hit at the release position.
            if( !SubDialogMode )
            {
                // Until the opening touch is lifted nothing is acted on.
                if( H.FirstReleaseFlag )
                {
                    //通常時入力フェーズ
                    if( lastcur != -1 && (input.GetStat() & 1) == 0 && decideflag )
                    {
                        // Codes with one action each; ranged codes are handled after this switch.
                        switch( lastcur )
                        {
                           // Opens the rebuild confirmation.
                           case 0:
                            //改築
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(5);
                            break;

                           case 1:
                            //移転
                            H.GetViewCls().playSound(21);
                            // Move starts target picking: sub-dialog 8 in move mode with the
                            // source place set and no target yet.
                            ChangeToSubDialogMode(8);
                            // Case 8 waits while this flag stays true.
                            H.BuildingMoveMode = true;
                            H.MoveTargetPlaceNo = -1;
                            // Source place for the map side.
                            H.MoveSourcePlaceNo = bld.GetPlaceNo();
                            // -1 marks no target.
                            H.GameDialogCls.SubDialogParam[1] = -1;//移転先未選択
                            break;

                           case 2:
                            //撤去
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(6);
                            break;

                           case 3:
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(7);
                            break;

                           case 4:
                            //領地拡張
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(15);
                            break;

                           case 5:
                            //勇者の修行
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(16);
                            break;

                           case 6:
                           case 7:
                           case 8:
                           case 9:
                           case 10:
                           case 11:
                           case 12:
                           case 13:
                            //購入
                            H.GetViewCls().playSound(21);
                            // Shops replace this dialog with store mode 3, which finds its table
                            // from the same building.
                            ChangeToDialogMode(3);
                            break;

                           case 14:
                            //勇者の復活
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(21);
                            break;

                           case 15:
                            //船を開発
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(22);
                            break;

                           case 16:
                            //気球を開発
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(23);
                            break;

                           case 17:
                            //ボス討伐
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(24);
                            break;

                           case 18:
                            //拡張工事
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(38);
                            break;

                           case 19:
                            H.GetViewCls().playSound(21);
                            H.GameCls.SetAdPowerFlags(0L,17592186044416L,bld.GetPlaceNo());
                            H.GetViewCls().openAdPowerForm();
                            break;

                           case 20:
                            //工事短縮
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(39);
                            break;

                           // Result sound 41 on a win, 21 otherwise.
                           case 45:
                            //抽選結果発表
                            if( H.GetGameControl().GetTreasureLotGold() != 0 )
                                H.GetViewCls().playSound(41);
                            else
                                H.GetViewCls().playSound(21);

                            // Opens the draw result panel.
                            ChangeToSubDialogMode(27);
                            break;

                           case 46:
                            //満期の定期貯金を払戻
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(28);
                            break;

                           case 47:
                            //定期貯金を解約
                            H.GetViewCls().playSound(21);
                            ChangeToSubDialogMode(29);
                            break;

                           default:
                            break;
                        }

                        // Casino codes 37 to 44: the level row is code - 37 (even values 0, 2, 4
                        // ...), read by type 30.
                        if( lastcur >= 37 && lastcur < 45 )
                        {
                            H.GetViewCls().playSound(21);
                            // Stored before the sub-dialog draws next frame.
                            SubDialogParam[2] = lastcur-37;//賭博レベル
                            ChangeToSubDialogMode(30);
                        }

                        // Lottery codes 29 to 36, row code - 29; code 29 from the waiting row is
                        // never produced because that row cannot be hit.
                        if( lastcur >= 29 && lastcur < 37 )
                        {
                            H.GetViewCls().playSound(21);
                            // Row for type 31.
                            SubDialogParam[2] = lastcur-29;//宝くじレベル
                            ChangeToSubDialogMode(31);
                        }

                        // Deposit codes 21 to 28, row code - 21.
                        if( lastcur >= 21 && lastcur < 29 )
                        {
                            H.GetViewCls().playSound(21);
                            // Row for type 32.
                            SubDialogParam[2] = lastcur-21;//貯金額種別
                            ChangeToSubDialogMode(32);
                        }

                        // Arena codes 48 to 51: side (code - 48) % 2, stake ((code - 48) / 2 + 1)
                        // * 100000, prize stake * odds / 10; code 51 with odds 25 bets 200000 on
                        // the right for a 500000 prize.
                        if( lastcur >= 48 && lastcur < 52 )
                        {
                            H.GetViewCls().playSound(21);
                            // 0 left, 1 right.
                            H.GameDialogCls.SubDialogParam[4] = (lastcur-48)%2;//左右
                            // Stake charged when the bet is confirmed.
                            H.GameDialogCls.SubDialogParam[6] = ((lastcur-48)/2+1)*100000;//掛け金
                            // Prize shown by the result type 37.
                            H.GameDialogCls.SubDialogParam[5] = H.GameDialogCls.SubDialogParam[6]*H.GetBraverControl().GetNextOds()/10;//当選金
                            ChangeToSubDialogMode(25);
                        }

                        // Cleared so the release is not seen again.
                        H.PressFlag = 0;//押下フラグをクリア
                    }
                }
                else if( (input.GetStat() & 1) == 0 )
                {
                    // First frame with no touch enables taps.
                    H.FirstReleaseFlag = true;
                }
            }
        }
    }



    // Equipment store dialog: draws the item list and handles purchase input
    public void Dialog_Store(DWM_G2D_VSB _vsb)
    {
        // Table and column numbers chosen by the shop kind; these columns are passed to sub-dialog
        // 18.
        int tblno=0,startlv=0,c_price=0,c_param=0,c_name=0,c_explan=0,e_kind=0,startsp=0;
        DWM_GRAPHICS hg = H.GetViewCls().GetGraphics();
        DWM_G2D g2d = hg.GetG2DClass();
        DWM_G2D_SPS sps = g2d.GetSPSection();
        DWM_INPUT input = H.GetViewCls().GetInputClass();

        // Row height shared by layout and tap maths.
        int chip_h = 128;
        int chip_w = 440;

        // Stays -1 here, so taps always go to item selection.
        int lastcur = -1;
        String title="";
        String pname="";

        // Shop is the building under the map cursor.
        GameBuilding bld = H.GetGameControl().GetBuilding(H.GetCursorPlaceNo());
        // Kinds 13 to 16 use tables 303, 300, 301 and 302 from level band 0; kinds 19 to 22 use
        // the same tables from band 4. startsp is the item picture offset per table.
        switch(bld.GetKind())
        {
          // Table 303 items start at picture 48.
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

          // Same table as kind 13, from band 4.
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

        // Screen size for the dim and clip.
        int w,h;
        w=H.GetScreenW();
        h=H.GetScreenH();

        // Item count depends on level / 2 + startlv (level 3 in a kind-20 shop gives band 5);
        // height is 128 per item plus 96.
        DialogContentH = H.Dis((chip_h*cnt)+80+16);

          boolean decideflag=false;

	        // Without a sub-dialog the list scrolls and detects taps.
	        if(!SubDialogMode)
	        {
              // Tap position goes to VecWork[9].
              if(DialogSlideFunction(true,VecWork[9]))
              {
                  decideflag=true;
              }
	        }
	        else
	        {
              // Dim behind the purchase confirmation.
              DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL) _vsb.Get(7).CreatePacket(2);
              vfl.SetParams(0, H.Dis(SectionGame.STATUSBAR_H), w, (h - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H)));
              vfl.SetBaseColor(0.0f, 0.0f, 0.0f, 0.6f);


              // Yes (1) buys the item, charges its table price (no rate is applied here), shows a
              // telop with the name, registers achievement 1500 and closes.
              switch (DialogSub_FrameFunction(_vsb)) {
                  case 1:
                      // Item kind and row from the purchase parameters.
                      H.GetGameControl().EquipItemBuy(e_kind, SubDialogParam[1]);
                      // Price from the price column stored in SubDialogParam[2].
                      int gold = H.GetTableControl().GetIntValue(tblno,SubDialogParam[1],SubDialogParam[2]);
                      H.GetGameControl().SubGold(gold);
                      String bname = H.GetTableControl().GetStrings(tblno,SubDialogParam[1],c_name);
                      // Telop uses the item name from the name column.
                      H.GetAchieveTelopControl().AddTelop(19,"\u3010"+bname+"\u3011\u3092\u8cfc\u5165\u3057\u307e\u3057\u305f\uff01",1.0f,1.0f,1.0f);

                      // Achievement 1500 counts purchases.
                      H.GetGameControl().GetAchieveControl().Register(1500, 1); //装備品を購入した
                      // Closing ends the shop dialog.
                      CloseDialogMode();

                      break;
              }
	        }


        // Clip band below the 80 title band.
        int cx = 0,cw = w;
        // Same band as the tap maths.
        int cy=(int)(H.Dis(SectionGame.STATUSBAR_H+8+64+8)),ch=h-(int)(H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H+8+64+8));

          // Tiling height in SCREEN_H units.
          int mh = (int)MainView.SCREEN_H-SectionGame.STATUSBAR_H-SectionGame.MAINMENUBAR_H;
          DWM_G2D_SP sp = sps.Get(4).Get(175);
          int texh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y +1.0f);
          int texw = (int)(sp.GetEndUV().X - sp.GetStartUV().X +1.0f);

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

          // Title drawn at a fixed offset, not scrolled.
          float csz = H.Dis(8);
          DrawCommonTitle(_vsb,title,csz);

          csz += H.Dis(64);
          csz += H.Dis(8);

          float bbx,bby;
          // Centred 440-wide rows plus 12.
          int x = ((int)MainView.SCREEN_W-chip_w)/2+12;
          // First row y, shifted by the scroll offset.
          int y = ((int)H.Dis(SectionGame.STATUSBAR_H))+  ((int)csz) + (int)DialogCurOffY;
	        // Each row draws one item of the band.
	        for(int i=0;i<cnt;i++)
	        {
              // Item row number for list position i.
              int ino = H.GetGameControl().GetStoreEquipNo(tblno, (bld.GetLevel()/2)+startlv, i);
              // Rows outside the clip band draw nothing; y still advances.
              if((y+(H.Dis(chip_h))<cy)||(y>=cy+ch))
				{
	
				}
				else
				{
                    int gold,param;

                    // Price and stat value from the kind's columns.
                    gold = H.GetTableControl().GetIntValue(tblno,ino,c_price);
                    param = H.GetTableControl().GetIntValue(tblno,ino,c_param);

                    //装備品アイコン // 角丸枠と背景
                    DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    // Icon frame at scale 0.8.
                    vsp.SetParams(4, 46);
                    vsp.SetClipArea(cx, cy, cw, ch);
                    vsp.SetAffin(H.Dx(x+14), y + H.Dis(6), H.Dis(0.8f), H.Dis(0.8f));

                    //装備品の絵
                    vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
                    // Item pictures come from sprite group 0 at startsp + item row, scale 2.5.
                    vsp.SetParams(0,startsp+ino);
                    vsp.SetAffin(H.Dx(x+22),y+H.Dis(14),H.Dis(2.5f),H.Dis(2.5f));
                    vsp.SetFlags(2);
                    vsp.SetClipArea(cx,cy,cw,ch);

                    //文字//装備品名
                    bbx = H.Dx(x+124);bby = y + H.Dis(0);

                    // Item name with shadow.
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


                    // Owned items show the purchased label instead of a price.
                    if(!H.GetGameControl().CheckEquipItem(e_kind,ino))
                    {
                        bname = gold+"G";
                        vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
                        vms.SetParams(0,bname,0);
                        vms.SetAffin(0,0,H.Dis(0.6f),H.Dis(0.6f));
                        vms.CalcStringWidth(VecWork[0]);
                        vms.SetAffin(H.Dis(102.0f)+bbx+(H.Dis(182.0f)-VecWork[0].X)/2.0f,H.Dis(1.0f) + bby,H.Dis(0.6f),H.Dis(0.6f));
                        // Red when the price is above the current gold.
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
                        // Purchased label.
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

	        // Input only without a sub-dialog.
	        if(!SubDialogMode)
	        {
	          // Only after the opening touch is lifted.
	          if(H.FirstReleaseFlag)
	          {
                  // Always -1 in this dialog.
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
                          // Tap selection.
                          if(decideflag)
                          {
                            // Only when the list reaches below the title band.
                            if(y>=(int)(H.Dis(SectionGame.STATUSBAR_H + 8 + 64 + 8)))
                            {
                                // Row = (tapY - status bar - 80 - displayed offset) / H.Dis(128).
                                int id = input.GetY()-(int)(H.Dis(SectionGame.STATUSBAR_H+8+64+8))-((int)DialogCurOffY);
                                // Same pitch as the layout.
                                id = (int)(id/H.Dis(chip_h));
                                // Within the item count.
                                if((id >= 0)&&(id < cnt))
                                {
                                    //取得できるか
                                    int ino = H.GetGameControl().GetStoreEquipNo(tblno, (bld.GetLevel()/2)+startlv, id);
                                    // Price checked against gold before opening.
                                    int gold;
                                    gold = H.GetTableControl().GetIntValue(tblno,ino,c_price);
                                    // Unaffordable items are not opened.
                                    if(H.GetGameControl().GetGold() >= gold)
                                    {
                                        // Owned items are not opened.
                                        if(!H.GetGameControl().CheckEquipItem(e_kind,ino))
                                        {
                                            H.GetViewCls().playSound(21);

                                            // Parameters read by case 18 and by the purchase
                                            // above: table, row, and the price, value, name and
                                            // explanation columns.
                                            SubDialogParam[0] = tblno;
                                            SubDialogParam[1] = ino;
                                            SubDialogParam[2] = c_price;
                                            SubDialogParam[3] = c_param;
                                            SubDialogParam[4] = c_name;
                                            SubDialogParam[5] = c_explan;
                                            // Opens the purchase confirmation.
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
	            // First frame with no touch enables taps.
	            if((input.GetStat()&1) == 0)
	            {
	              H.FirstReleaseFlag=true;
	            }
	          }
	        }

    }

	
	//New building list dialog
	public void Dialog_Building(DWM_G2D_VSB _vsb)
	{
		// Row pitch shared by layout and tap maths.
		final int	chip_h = 194;
		final int	chip_w = 440;
		DWM_GRAPHICS	hg = H.GetViewCls().GetGraphics();
		DWM_G2D			g2d = hg.GetG2DClass();
		DWM_G2D_SPS		sps = g2d.GetSPSection();
		//----- Dialog Prepare
		DWM_INPUT		input = H.GetViewCls().GetInputClass();
		//----- Build Data Making
		// IntWork entry: bits 0-15 kind, bits 16-23 max count, bits 24-31 current count
		int	cnt = 0;
		// Rows of table 100.
		int bcnt = H.GetTableControl().GetTable(100).GetRowCount();
		// Every unlocked kind is listed, including those at their limit; the limit is shown
		// instead of a price.
		for( int i=1; i<bcnt; i++ )
		{
			// Unlock level from column 1.
			int	lv = H.GetTableControl().GetIntValue( 100, i, 1 );
			if( lv > H.GetGameControl().GetPlayerLevel() )continue;
			// Low 16 bits hold the kind.
			IntWork[cnt] = i;
			// Limit from column 3; 99 means no limit.
			int	maxp = H.GetTableControl().GetIntValue( 100, i, 3 );
			// With no limit nothing else is packed, so the limit reads 0.
			if( maxp != 99 )
			{
				// Limit in bits 16 to 23; it must stay under 256 to keep out of the count bits.
				IntWork[cnt] = IntWork[cnt] | (maxp<<16);
				// Counted over places 0 to 26.
				int		kcnt = 0;
				for( int j=0; j<27; j++ )
				{
					GameBuilding bld = H.GetGameControl().GetBuilding(j);
					if( bld.GetKind() == i )kcnt++;
				}
				// Built count in bits 24 to 31; kind 5 with limit 3 and 2 built packs as 5 | 3 <<
				// 16 | 2 << 24.
				IntWork[cnt] = IntWork[cnt] | (kcnt<<24);
			}
			// Every unlocked kind takes a row.
			cnt++;
		}
		//----- Slide Settings
		int w = H.GetScreenW();
		// Screen size for dim and clip.
		int h = H.GetScreenH();
		// Height: 194 per row plus 80 title band, 32 and 16.
		DialogContentH = H.Dis( chip_h * cnt + 80 + 32 + 16 );
		//----- Dialog BG
		boolean	decideflag = false;
		// Without a sub-dialog the list scrolls and detects taps.
		if( !SubDialogMode )
		{
			if( DialogSlideFunction( true, VecWork[9] ) )decideflag = true;
		}
		else
		{
			// Dim skipped while the map is picking a building site.
			if( SubDialogType != 20 || !H.BuildingMoveMode )
			{
				DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
				vfl.SetParams( 	0, H.Dis(SectionGame.STATUSBAR_H), w, h - H.Dis( SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H ) );
				vfl.SetBaseColor( 0, 0, 0, 0.6f );
			}
			// Handles the site picker (20) and the confirmation (4).
			switch( DialogSub_FrameFunction( _vsb ) )
			{
			// Result 1 from either sub-dialog.
			case 1:
				// Confirmation: charges the scaled price and builds the kind at the picked place,
				// then closes.
				if( SubDialogType == 4 )//Buy New Building
				{
					float	per = H.GetGameControl().GetBuildPricePer();
					int		gold = H.GetTableControl().GetIntValue( 101, SubDialogParam[0]*8, 1 );
					gold = (int)(((float)gold)*per);
					H.GetGameControl().SubGold( gold );
					// Picked place from the map side.
					GameBuilding	bld = H.GetGameControl().GetBuilding( H.MoveTargetPlaceNo );
					bld.StartConstruct( SubDialogParam[0], 0, false, false, false );
					CloseDialogMode();	return;
				}
				else if( SubDialogType == 20 )
				{
					// A place was picked: chains into the confirmation; SubDialogParam[0] still
					// holds the kind.
					ChangeToSubDialogMode( 4 );
				}
				break;
			}
		}
		// While the site is picked nothing else is drawn, so the map stays visible.
		if( SubDialogMode && SubDialogType == 20 && H.BuildingMoveMode )return;
		//----- BG
		int	cx = 0,		cw = w;
		// Clip band below the 80 title band.
		int	cy = (int)H.Dis( SectionGame.STATUSBAR_H + 8 + 64 + 8 );
		int	ch = h - (int)H.Dis( SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H+8+64+8 );
		int	mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;
		DWM_G2D_SP	sp = sps.Get( 4 ).Get( 175 );
		int		texh = (int)( sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f );
		int		texw = (int)( sp.GetEndUV().X - sp.GetStartUV().X + 1.0f );
		// Two tile columns stacked over the area.
		for( int th=0; th<mh; th+=texh )
		{
			DWM_G2D_VSP_SPRITE	vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 175 );
			vsp.SetAffin( H.Dx(0), H.Dy(SectionGame.STATUSBAR_H+th), H.Dis(1), H.Dis(1) );
			vsp.SetFlags( 64 );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 175 );
			vsp.SetAffin( H.Dx(texw), H.Dy(SectionGame.STATUSBAR_H+th), H.Dis(1.0f), H.Dis(1.0f) );
			vsp.SetFlags( 64 );
		}
		//----- Common Title
		float	csz = H.Dis( 8 );
		// Fixed title.
		DrawCommonTitle( _vsb, "新規建築", csz );
		csz += H.Dis( 64 );
		csz += H.Dis( 8 );
		//----- Build List
		int	x = ((int)MainView.SCREEN_W - chip_w) /2 + 12;
		// First row y with scroll.
		int	y = (int)H.Dis(SectionGame.STATUSBAR_H) + (int)csz + (int)DialogCurOffY;
		// One row per unlocked kind.
		for( int i=0; i<cnt; i++ )
		{
			// Rows outside the band only advance y.
			if( y + H.Dis( chip_h ) < cy || y >= cy+ch )
			{
				y = (int)( y + H.Dis( chip_h ) );	continue;
			}
			String	kstr;
			float	bbx, bby;
			// Price column 1 of row kind*8 scaled by the rate.
			int		gold= H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8, 1 );
			float	per = H.GetGameControl().GetBuildPricePer();
			gold = (int)(((float)gold)*per);
			int		income = H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8, 4 );
			// Customer power for the current map level.
			int		cpower = H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8+H.GetGameControl().GetMapLevel(), 7 );
			//Name
			kstr = H.GetTableControl().GetStrings( 100, (IntWork[i]&0xffff), 0 );
			DrawCommonText( _vsb, 8, H.Dx(x+4), y, cx, cy, cw, ch, kstr, 0.7f, 0.0f, 0, 0, 1.0f,1.0f,1.0f,1.0f,  0.7f );
			//Chip
			DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 46 );
			vsp.SetClipArea( cx,cy,cw,ch );
			vsp.SetAffin( H.Dx(x+4), y + H.Dis( 40 ), H.Dis(1.0f), H.Dis(1.0f) );
			//Icon Batch
			int	bpno = H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8, 10 );
			// Picture from column 10, sprite group 2.
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 2, bpno );
			vsp.SetAffin( H.Dx(x+4+59), y + H.Dis( 122 ), H.Dis(1.0f), H.Dis(1.0f) );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( cx,cy,cw,ch );
			//Icon Frame
			int	maxp = H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8, 6 );
			// People icons only with capacity.
			if( maxp != 0 )
			{
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams( 4, 68 );
				vsp.SetAffin( H.Dx(x+4+40), y + H.Dis( 196 ), H.Dis(2.0f), H.Dis(2.0f) );
				vsp.SetClipArea( cx,cy,cw,ch );
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams( 4, maxp+70 );
				vsp.SetAffin( H.Dx(x+4+40), y + H.Dis( 196 ), H.Dis(2.0f), H.Dis(2.0f) );
				vsp.SetClipArea( cx,cy,cw,ch );
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams( 4, 90 );
				vsp.SetAffin( H.Dx(x+4+40), y + H.Dis( 196 ), H.Dis(2.0f), H.Dis(2.0f) );
				vsp.SetClipArea( cx,cy,cw,ch );
			}
			//CP
			bbx = H.Dx(x + 132);
			bby = y + H.Dis(48);
			kstr = "集客力";
			DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			vms.SetParams( 0, kstr, 0 );
			vms.SetAffin( bbx,bby, H.Dis(0.6f),H.Dis(0.6f) );
			vms.SetBaseColor( 0,0,0, 0.8f );
			vms.SetClipArea( cx,cy,cw,ch );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 184 );
			vsp.SetClipArea( cx,cy,cw,ch );
			vsp.SetAffin( bbx+H.Dis(102),bby+H.Dis(2),H.Dis(1),H.Dis(1) );
			// Five star slots.
			if( cpower != 0 )
			{
				for( int j=0; j<5; j++ )
				{
					vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
					if( cpower > j )vsp.SetParams( 4, 177 );
					else			vsp.SetParams( 4, 176 );
					vsp.SetAffin( bbx+H.Dis(128+j*28),bby+H.Dis(8),H.Dis(1),H.Dis(1) );
					vsp.SetClipArea( cx,cy,cw,ch );
				}
			}
			//Price
			bbx = H.Dx(x + 132);
			bby = y + H.Dis(84);
			kstr = "売上単価";
			vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			vms.SetParams( 0, kstr, 0 );
			vms.SetAffin( bbx,bby, H.Dis(0.6f),H.Dis(0.6f) );
			vms.SetBaseColor( 0,0,0, 0.8f );
			vms.SetClipArea( cx,cy,cw,ch );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 184 );
			vsp.SetClipArea( cx,cy,cw,ch );
			vsp.SetAffin( bbx+H.Dis(102),bby+H.Dis(2),H.Dis(1),H.Dis(1) );
			if( income != 0 )	kstr = "" + income + "G";
			else				kstr = "0G";
			DWM_G2D_VSP_MES vmk = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			vmk.SetParams( 0, kstr, 0 );
			vmk.SetAffin( 0,0, H.Dis(0.6f),H.Dis(0.6f) );
			vmk.CalcStringWidth( VecWork[0] );
			vmk.SetAffin( bbx+H.Dis(102) + (H.Dis(182)-VecWork[0].X)/2.0f,bby+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f) );
			vmk.SetBaseColor( 0,0,0, 1.0f );
			vmk.SetClipArea( cx,cy,cw,ch );
			//Create Price
			bbx = H.Dx(x + 132);
			bby = y + H.Dis(120);
			// Unpacks limit and built count.
			int max = IntWork[i]>>16 & 0xff;
			int cur = IntWork[i]>>24 & 0xff;
			kstr = "建築費用";
			vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			vms.SetParams( 0, kstr, 0 );
			vms.SetAffin( bbx,bby, H.Dis(0.6f),H.Dis(0.6f) );
			vms.SetBaseColor( 0,0,0, 0.8f );
			vms.SetClipArea( cx,cy,cw,ch );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 184 );
			vsp.SetClipArea( cx,cy,cw,ch );
			vsp.SetAffin( bbx+H.Dis(102),bby+H.Dis(2),H.Dis(1),H.Dis(1) );
			// A kind at its limit (limit not 0 and equal to count) shows the limit notice in red
			// instead of the price.
			if( max != cur || max == 0 )	kstr = "" + gold + "G";
			else							kstr = "建築数上限";
			DWM_G2D_VSP_MES	vmj = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			// Price turns red when above gold.
			if( max != cur || max == 0 )
			{
				vmj.SetParams( 0, kstr, 0 );
				vmj.SetAffin( 0,0, H.Dis(0.6f),H.Dis(0.6f) );
				vmj.CalcStringWidth( VecWork[0] );
				vmj.SetAffin( bbx+H.Dis(102) + (H.Dis(182)-VecWork[0].X)/2.0f,bby+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f) );
				if( H.GetGameControl().GetGold() < gold )	vmj.SetBaseColor( 1.0f,0,0, 1.0f );
				else										vmj.SetBaseColor( 0,0,0, 1.0f );
			}
			else
			{
				// Limit notice at scale 0.5.
				vmj.SetParams( 0, kstr, 0 );
				vmj.SetAffin( 0,0, H.Dis(0.5f),H.Dis(0.5f) );
				vmj.CalcStringWidth( VecWork[0] );
				vmj.SetAffin( bbx+H.Dis(102) + (H.Dis(182)-VecWork[0].X)/2.0f,bby+H.Dis(3),H.Dis(0.5f),H.Dis(0.5f) );
				vmj.SetBaseColor( 0.9f,0,0, 1.0f );
			}
			vmj.SetClipArea( cx,cy,cw,ch );
			// Separator between rows.
			if( i+1 != cnt )
			{
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams( 4, 190 );
				vsp.SetAffin( x+H.Dis(80), y+H.Dis(176), H.Dis(1),H.Dis(1) );
				vsp.SetClipArea( cx,cy,cw,ch );
			}
			// Every drawn row advances y.
			y = (int)( y + H.Dis( chip_h ) );
		}
		// Margin after the last row.
		y += H.Dis( 8 );
		//----- Calc
		if( !SubDialogMode )
		{
			// Waits for the opening touch to lift.
			if( !H.FirstReleaseFlag )
			{
				if( (input.GetStat()&1) == 0 )H.FirstReleaseFlag = true;
			}
			else
			{
				// Taps count only with content below the title band and above SCREEN_H - 110.
				if( decideflag && y >= (int)H.Dis( SectionGame.STATUSBAR_H+8+64+8 ) && input.GetY() < H.Dy( MainView.SCREEN_H-110.0f ) )
				{
					//Check Position
					y = input.GetY() - (int)H.Dis( SectionGame.STATUSBAR_H+8+64+8 ) - (int)DialogCurOffY;
					// Row = (tapY - status bar - 80 - displayed offset) / H.Dis(194).
					y = (int)(((float)y) / H.Dis( chip_h ));
					// Within the list.
					if( y >= 0 && y < cnt )
					{
						// Limit and count of the tapped row.
						int	maxp = (IntWork[y]>>16) & 0xff;
						int	curp = (IntWork[y]>>24) & 0xff;
						// A row at its limit, or whose scaled price is above the current gold,
						// cannot be picked.
						if( ( maxp != curp || maxp == 0 ) && H.GetGameControl().GetGold() >= (int)(((float)H.GetTableControl().GetIntValue( 101, (IntWork[y]&0xffff)*8, 1 ))*H.GetGameControl().GetBuildPricePer()) )
						{
							// Kind of the chosen row.
							SubDialogParam[0] = IntWork[y]&0xffff;
							// Opens site picking; the map side chooses the place.
							ChangeToSubDialogMode( 20 );
							// Move mode with no source or target tells the map to pick a site.
							H.BuildingMoveMode = true;	H.MoveTargetPlaceNo = -1;	H.MoveSourcePlaceNo = -1;
							H.GameDialogCls.SubDialogParam[1] = -1;
							H.GetViewCls().playSound( 21 );
						}
					}
				}
			}
		}
	}

}
