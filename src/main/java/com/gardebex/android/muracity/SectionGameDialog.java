package com.gardebex.android.muracity;

import DWM.DWM_INPUT;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_ACCELPARAM;

/**
 * Dialog handling for the game section: dialog constants, shared state,
 * initialisation and slide handling for the scrollable game dialog.
 */
public class SectionGameDialog
{
	private SectionGame H;

	/*
	 * ダイアログモード
	 */
	public static final int	DLGMODE_NEWBUILD		= 0;
	public static final int	DLGMODE_BUILDSTATUS		= 1;
	public static final int	DLGMODE_BOSS			= 2;
	public static final int	DLGMODE_STORE			= 3;
	public static final int	DLGMODE_BUILDING		= 4;
	public static final int	DLGMODE_REPORT			= 5;
	public static final int	DLGMODE_BRAVERSTATUS	= 6;
	public static final int	DLGMODE_ACHIEVEMENT		= 7;
	public static final int	DLGMODE_SETTING			= 8;
	public static final int	DLGMODE_PAUSE			= 9;

	public static final int	DLGMODE_DEBUG			= 100;

	/*
	 * サブダイアログ種別
	 */
	public static final int	SUBDIALOG_TYPE_NEWBUILD_NEW		= 4;
	/**
	 * Type values are not in numeric order but are all distinct. A new type needs an unused
	 * number.
	 */
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_LVUP	= 5;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_REMOVE	= 6;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_PARAMS	= 7;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_MOVE	= 8;
	public static final int	SUBDIALOG_TYPE_FINANCE			= 9;
	public static final int	SUBDIALOG_TYPE_BOSS_BATTLE		= 24;
	public static final int	SUBDIALOG_TYPE_LOTO				= 31;
	public static final int	SUBDIALOG_TYPE_DEVELOP_SHIP		= 22;
	public static final int	SUBDIALOG_TYPE_DEVELOP_AIRSHIP	= 23;
	public static final int	SUBDIALOG_TYPE_BUILD_PARAMS		= 19;
	public static final int	SUBDIALOG_TYPE_BUILD_NEWPLACE	= 20;
	public static final int	SUBDIALOG_TYPE_PLAYERRESSURECT	= 21;
	public static final int	SUBDIALOG_TYPE_BUYITEM			= 18;
	public static final int	SUBDIALOG_TYPE_LOTO_PAY			= 27;
	public static final int	SUBDIALOG_TYPE_ARENA			= 25;
	public static final int	SUBDIALOG_TYPE_ARENA_RESULT		= 37;
	public static final int	SUBDIALOG_TYPE_CASINO			= 30;
	public static final int	SUBDIALOG_TYPE_CASINO_PAY		= 26;
	public static final int	SUBDIALOG_TYPE_PLAYERLEVELUP	= 16;
	public static final int	SUBDIALOG_TYPE_PLAYERLEVELUPPARAM = 17;
	public static final int	SUBDIALOG_TYPE_MAPLEVELUP		= 15;
	public static final int	SUBDIALOG_TYPE_BANK				= 32;
	public static final int	SUBDIALOG_TYPE_BANK_PAY			= 28;
	public static final int	SUBDIALOG_TYPE_BANK_CANCEL		= 29;
	public static final int	SUBDIALOG_TYPE_SETTING_SAVE		= 33;
	public static final int	SUBDIALOG_TYPE_SETTING_LOAD		= 34;
	public static final int	SUBDIALOG_TYPE_SETTING_RESET	= 35;
	public static final int	SUBDIALOG_TYPE_SETTING_EXIT		= 36;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_EXLVUP	= 38;
	public static final int	SUBDIALOG_TYPE_BUILDSTAT_SHORTCONSTRUCT	= 39;

	/*
	 * サブダイアログ大元戻り値
	 */
	public static final int	SUBDIALOG_RET_NONE			= 0;	// 不定
	/**
	 * Return values are likewise out of order and distinct.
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

	public static final int	SUBDIALOG_RET_LOTO			= 17;	// ロト購入への画面遷移
	public static final int	SUBDIALOG_RET_ARENA			= 11;	// 闘技場購入への画面遷移
	public static final int	SUBDIALOG_RET_CASINO		= 16;	// カジノ購入への画面遷移

	public static final int	SUBDIALOG_RET_LOTO_PAY		= 13;	// ロト購入
	public static final int	SUBDIALOG_RET_ARENA_PAY		= 19;	// 闘技場購入
	public static final int	SUBDIALOG_RET_CASINO_PAY	= 12;	// カジノ購入
	public static final int SUBDIALOG_RET_BANK 			= 18;	// 銀行
	public static final int	SUBDIALOG_RET_BANK_PAY		= 14;	// 銀行来入金
	public static final int SUBDIALOG_RET_BANK_CANCEL 	= 15;	// 銀行来入金キャンセル

	public static final int	DIALOGPARAM_FROM_PAUSE		= 2;	// ポーズモードからきた

	/*
	 * 色変更フェーズ
	 */
	public static final int	COLOR_CHANGE_PRESS			= 2;	// プレス中

	public static final int	REPORTMODE_REPORT			= 0;	// レポート
	public static final int	REPORTMODE_ACHIEVE			= 1;	// 成果

	public static final int	DIALOGPARAM_REPORT_PASTDAY	= 1;	// 前日
	public static final int	DIALOGPARAM_REPORT_NONE		= -1;	// なし
	public static final int	DIALOGPARAM_REPORT_PASTWEEK	= 0;	// 過去一週間レポート

	public static final int	PRESSENABLE_REMOVE_FRAMECOUNT	= 15;

	protected boolean	DialogFirstFlag;		// ダイアログ初期化済フラグ
	protected boolean	SubDialogFirstFlag;		// サブダイアログ初期化済フラグ

	protected boolean	SubDialogMode;			// サブダイアログモードフラグ
	protected int		DialogMode;				// ダイアログモード
	protected int		SubDialogType;			// サブダイアログモード

	protected int[]			IntWork;			// int配列
	protected int[]			SubDialogParam;		// サブダイアログパラメータ
	protected DWM_GPOS2		PressPosition;		// プレス位置
	protected DWM_GPOS2		StartPosition;		// 開始位置
	protected DWM_GPOS2[]	VecWork;			// ベクトル配列
	protected DWM_GRECT[]	RectWork;			// 四角ワーク

	protected float	DialogOffsetY;		// ダイアログオフセットY
	protected float	DialogCurOffY;		// 現在のダイアログオフセットY
	protected float	DialogSpeed;		// ダイアログスクロール速度

	// !ダイアログフレームカウント
	protected int	DialogFrameNo;
	// !サブダイアログフレームカウント
	protected int	SubDialogFrameNo;

	protected int	DialogParam;			// ダイアログパラメータ
	protected int	LastReportMode;			// まえのレポートモード

	protected float				DialogContentH;		// ダイアログのコンテント高さ
	protected float				DialogScreenH;		// ダイアログのスクリーン高さ
	protected int				PressFrameCount;	// プレスフレームカウント
	protected BELNONIA_ACCELPARAM[]	SubDialogAccelParams;	// サブダイアログの加速度パラメータ


	public static final int	SLIDE_DOTS					= 20;	// スライドドット数
	/* ====================================================================== */
	/*!
	 * コンストラクタ
	 * 
	 * @param _h : コントローラクラスポインタ
	 */
	/* ====================================================================== */
	public SectionGameDialog( SectionGame _h ) {
		H = _h;
	}


	/* ====================================================================== */
	/*!
	 * セクション初期化
	 */
	/* ====================================================================== */
	public void	InitSection() {
		// Allocates every work object that DialogSlideFunction and the dialogs use, so it must run
		// before them. IntWork and the ten-slot arrays are fixed, and indexes must stay below
		// their sizes.
		int		i;

		DialogFirstFlag = false;
		// -1 matches no DLGMODE value, so no dialog is active.
		DialogMode = -1;
		SubDialogMode = false;

		SubDialogParam = new int[ 10 ];

		PressPosition = new DWM_GPOS2();
		StartPosition = new DWM_GPOS2();
		VecWork = new DWM_GPOS2[ 10 ];
		for ( i = 0; i < 10; i++ ) {
			VecWork[ i ] = new DWM_GPOS2();
		}

		RectWork = new DWM_GRECT[ 10 ];
		for ( i = 0; i < 10; i++ ) {
			RectWork[ i ] = new DWM_GRECT();
		}

		IntWork= new int[ 1000 ];
		SubDialogAccelParams = new BELNONIA_ACCELPARAM[ 10 ];
		for ( i = 0; i < 10; i++ ) {
			SubDialogAccelParams[ i ] = new BELNONIA_ACCELPARAM();
		}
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

		DWM_INPUT	input = H.GetViewCls().GetInputClass();

		ret = false;
		if ( !H.PauseFlag ) {
			// ！ポーズしていないときは処理NG
			return	ret;
		}

		scrw = H.GetScreenW();
		scrh = H.GetScreenH();

		if ( _enable ) {
			if ( ( input.GetStat() & 1 ) != 0 ) {
				// ！タッチ中のとき、タッチ座標にスライド
				if ( ( input.GetY() <		H.Dis( SectionGame.STATUSBAR_H ) ) ||
					 ( input.GetY() >= scrh - SectionGame.MAINMENUBAR_H )    ) {
					// ！画面外を触ったときはタップとして扱わない
					H.PressFlag = 4;
				} else {
					if ( H.PressFlag == 0 ) {
						// ！押す開始
						PressPosition.X = input.GetX();
						PressPosition.Y = input.GetY();
						// StartPosition keeps the first touch point, so the tap distance is
						// measured from there and not from the previous frame.
						StartPosition.Copy( PressPosition );
						H.PressFlag = 2;
						PressFrameCount = 1;
						DialogSpeed = 0.0f;
					} else {
						// ！押し続けている状態
						DialogOffsetY += input.GetY() - PressPosition.Y;
						PressPosition.X = input.GetX();
						PressPosition.Y = input.GetY();

						VecWork[ 0 ].X = PressPosition.X - StartPosition.X;
						VecWork[ 0 ].Y = PressPosition.Y - StartPosition.Y;
						// Once the finger has moved 20 or more from where it first touched, the
						// press becomes a drag (PressFlag 4), and its release will not count as a
						// tap.
						if ( VecWork[ 0 ].CalcLength() >= 20.0f ) {
							H.PressFlag = 4;
						}
						PressFrameCount++;
					}
				}
			} else {
				if ( ( H.PressFlag == 2 ) ||
					 ( H.PressFlag == 4 )    ) {
					// ！離された瞬間
					if ( PressFrameCount >= 3 ) {
						// ！連続プレスの時に慣性のかかる速度を計算
						if ( PressFrameCount > 6 ) {
							cnt = 6;
						} else {
							cnt = PressFrameCount;
						}

						VecWork[ 0 ].Y = 0.0f;
						// Sums the last cnt-1 frame-to-frame Y changes, GetY(i) minus GetY(i-1)
						// for i from -(cnt-2) to 0, and averages them into a fling speed. For
						// example, with cnt 6 the loop runs i = -4..0, adds five deltas and
						// divides by 5. Because PressFrameCount is at least 3 here, the divisor is
						// at least 2.
						for ( i = -( cnt - 2 ); i <= 0; i++ ) {
							VecWork[ 0 ].Y += input.GetY( i ) -
											  input.GetY( i - 1 );
						}
						DialogSpeed = VecWork[ 0 ].Y / ( cnt - 1 );
					}

					// Only a press that never became a drag reports a tap, using the last touch
					// point. Returning here skips inertia and clamping for this frame.
					if ( H.PressFlag == 2 ) {
						_pos.X = PressPosition.X;
						_pos.Y = PressPosition.Y;
						H.PressFlag = 0;
						return	true;
					} else {
						H.PressFlag = 0;
					}
				}
			}
		}


		if ( Math.abs( DialogSpeed ) >= 0.0f ) {
			DialogOffsetY += DialogSpeed;
			// The speed decays toward zero by scrw/200 each call and is clamped so it never
			// changes sign. On a 1080-wide screen it loses 5.4 per frame.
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
			DialogOffsetY = -( DialogContentH - DialogScreenH );
		}
		// This check runs after the lower bound. When content is shorter than the screen (say 800
		// content, 1000 screen), the lower bound is +200, and this check pins the offset at 0.
		if ( DialogOffsetY > 0.0f ) {
			DialogOffsetY = 0.0f;
		}

		// !現在のオフセットを調整
		if ( DialogCurOffY != DialogOffsetY ) {
			// The drawn offset moves half the remaining gap each call and snaps once the step
			// falls below 1. A gap of 10 steps 5, 2.5, 1.25, then snaps.
			s = ( DialogOffsetY - DialogCurOffY ) / 2.0f;
			if ( Math.abs( s ) < 1.0f ) {
				DialogCurOffY = DialogOffsetY;
			} else {
				DialogCurOffY += s;
			}
		}
		// !移動制限
		if ( DialogCurOffY < -( DialogContentH - DialogScreenH ) ) {
			DialogCurOffY = -( DialogContentH - DialogScreenH );
		}
		if ( DialogCurOffY > 0.0f ) {
			DialogCurOffY = 0.0f;
		}


		return	false;
	}

}
