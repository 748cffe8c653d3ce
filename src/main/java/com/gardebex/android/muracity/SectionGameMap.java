/*
 * Runs the game's city map view: it loads map resources, turns touch input into dragging, flick
 * inertia, pinch zoom and taps, and queues draw packets for the background, map objects,
 * buildings, the cursor and the clouds. Input moves MapPosition, the target position.
 * CurMapPosition eases toward that target each frame, and drawing and tap hit-tests read
 * CurMapPosition. MapScaling likewise steps toward TargetScaling. A tap on release either picks
 * the nearest garbage, bomb or treasure box, or selects a place, which can bill its people, open a
 * dialog or choose a building-move target. InitSection must run before MapControlFunction and
 * DrawMap, because it sets the scaling, the positions and CloudParam.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;
import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SPB;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_RBUFF;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_G2D.DWM_G2D_VSP_TEX;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GPOS4;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GTEXB;
import DWMG.DWM_GTEXS;

import android.content.Context;

import java.lang.reflect.Array;

/**
 * Holds the map camera (target position, eased draw position, zoom), the tap cursor, the billing
 * chain state, the day/night tint colours and the cloud state for the host section H, from which
 * screen sizes and bar heights are read.
 */
public class SectionGameMap {

	// セクションクラス
	private SectionGame H;

	// マップ宣言
	public static final int MAP_W = 1024;	// マップの1024px(W)
	/**
	 * These are map-space units: the clamps and clip rectangles divide screen pixels by MapScaling
	 * to get back into this 1024x512 space.
	 */
	public static final int MAP_H =  512;	// マップの512px(H)

	// ピンチ用パラメータ
	public static final float MAX_SCALING = 4.0f;		// マップの段階拡大率最大値
	/**
	 * MIN_SCALING multiplies the device-to-design size ratio dscl in InitSection, and MAX_SCALING
	 * times dscl becomes the pinch ceiling, e.g. dscl 1.2 gives a maximum of 4.8.
	 */
	public static final float MIN_SCALING = 1.2f;		// マップの段階拡大率最小値

	// 雲パラメータ宣言
	public static final int CLOUD_COUNT = 5;			// 雲の個数
	/**
	 * Cloud speeds and scales are stored in tenths and divided by 10 in DrawCloud, so a speed of 5
	 * means 0.5 map units per frame.
	 */
	public static final int CLOUD_MIN_SPEED = 5;		// 雲の最低移動速度(/10)
	public static final int CLOUD_MAX_SPEED = 20;		// 雲の最高移動速度(/10)
	public static final int CLOUD_MIN_SCL_X = 20;		// 雲の最低X拡大率(/10)
	public static final int CLOUD_MIN_SCL_Y = 30;		// 雲の最低Y拡大率(/10)
	public static final int CLOUD_MAX_SCL_X = 60;		// 雲の最高X拡大率(/10)
	public static final int CLOUD_MAX_SCL_Y = 40;		// 雲の最高Y拡大率(/10)

	// 作業パラメータの宣言
	public static final int SLIDE_DOTS = 20;			// スライドでマップを引っ張る時のドット数

	// マップ移動パラメータ宣言
	protected DWM_GPOS2 MapPosition;					// マップの座標
	/**
	 * MapScaling never jumps to TargetScaling; MapControlFunction multiplies or divides it by 1.1
	 * per frame until it reaches the target, and dragging is ignored until the two are equal.
	 */
	protected float MapScaling;							// マップの拡大率(1.0f=等倍)
	protected float MapScalingMin, MapScalingMax;		// マップの拡大率最小/最大
	protected float TargetScaling;						// ターゲット拡大率
	/**
	 * PressPosition is the previous frame's touch point, used for per-frame drag deltas;
	 * StartPosition stays at the initial press so slide distance and the tap point are measured
	 * from it.
	 */
	protected DWM_GPOS2 PressPosition;					// スクリーン押下座標
	protected DWM_GPOS2 CurMapPosition;					// 描画用マップの座標
	protected DWM_GPOS2 StartPosition;					// スクロール開始座標
	protected DWM_GPOS2 ScrollSpeed;					// スクロール速度
	/**
	 * PinchFlag is set on the first pinch frame, when PinchStartScl captures the current scale,
	 * and is cleared when the touch is released.
	 */
	protected boolean PinchFlag;						// ピンチフラグ
	protected float PinchStartScl;						// 開始直後の拡大率
	/**
	 * PressFrameCount counts the frames a drag has been held; at release it sets how many recent
	 * samples the flick speed averages, at most 6.
	 */
	protected int PressFrameCount;						// 押しっぱなしになってるフレーム数

	// マップ情報
	protected MapControl MapInfo;						// マップ情報

	// カーソル関連情報
	protected int CursorPlaceNo;						// カーソルを合わせてる場所番号(カーソルが無い場合は-1)
	/**
	 * CursorFrameNo drives the cursor's 40-frame pulse in DrawMapObj and is reset to 0 whenever
	 * the cursor moves, so the pulse restarts.
	 */
	protected int CursorFrameNo;						// カーソル表示フレーム番号

	// 発展報酬チェイン継続カウンター
	protected long LastIncomeFrameNo;					// 直前に発展報酬が入ったフレーム
	/**
	 * ChainCounter stays 0 until the first billing tap; after that it is at least 1 and counts
	 * consecutive billings made within the table-driven frame window.
	 */
	protected int ChainCounter;							// 連鎖カウンター

	// マップの特殊効果系
	protected DWM_GCOLOR StageColor;					// ステージカラー
	protected DWM_GCOLOR CharColor;						// キャラクタカラー
	protected DWM_GCOLOR TargetStageColor;				// ステージカラー(目標値)
	protected DWM_GCOLOR TargetCharColor;				// キャラクタカラー(目標値)

	// 雲パラメータ
	protected float CloudFeverFadeOut;					// 雲フェードアウトカウンター
	/**
	 * CloudParam has shape [2][CLOUD_COUNT]: row 0 holds position X,Y, speed Z and the flip flag
	 * W; row 1 holds the X,Y scale.
	 */
	protected DWM_GPOS4[][] CloudParam;					// 雲パラメータ

	// ワークエリア
	protected DWM_GPOS2[] VecWork;
	/**
	 * Scratch objects reused every frame to avoid allocation; VecWork[0] is overwritten by many
	 * separate steps, so its value holds only within one step.
	 */
	protected DWM_GRECT[] RectWork;
	protected int[] IntWork;

	// コンストラクタ
	public SectionGameMap(SectionGame _host) {

		// The constructor only allocates holders; numeric state such as MapScaling stays at Java
		// defaults until InitSection runs.
		H = _host;

		MapPosition = new DWM_GPOS2();
		PressPosition = new DWM_GPOS2();
		CurMapPosition = new DWM_GPOS2();
		StartPosition = new DWM_GPOS2();
		ScrollSpeed = new DWM_GPOS2();
		MapInfo = new MapControl();
		StageColor = new DWM_GCOLOR();
		CharColor = new DWM_GCOLOR();
		TargetStageColor = new DWM_GCOLOR();
		TargetCharColor = new DWM_GCOLOR();
		VecWork = new DWM_GPOS2[10]; for(int i=0; i<10; i++){ VecWork[i] = new DWM_GPOS2(); }
		RectWork = new DWM_GRECT[10]; for(int i=0; i<10; i++){ RectWork[i] = new DWM_GRECT(); }
		IntWork = new int[1000];
	}

	// セクション初期化
	public void InitSection() {

		// グラフィックスインスタンスを得る
		DWM_GRAPHICS hg = H.GetViewCls().GetGraphics();
		DWM_GTEXS texs = hg.GetGTEXClass();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		Context con = H.GetViewCls().GetContextCls();

		// 背景クリアフラグセット
		hg.SetClearBackFlag(true);

		// 色関連のパラメータ初期化
		StageColor.Set(1.0f, 1.0f, 1.0f, 1.0f);
		// Colours start white, which matches the daytime targets in DrawMap, so no tint fade plays
		// on entry.
		TargetStageColor.Set(1.0f, 1.0f, 1.0f, 1.0f);
		CharColor.Set(1.0f, 1.0f, 1.0f, 1.0f);
		TargetCharColor.Set(1.0f, 1.0f, 1.0f, 1.0f);

		// マップ情報読み込み
		DWM_FILE f_mapinfo = new DWM_FILE();
		// Each resource block is skipped without error if OpenResource fails, leaving that texture
		// or sprite slot unloaded.
		if (f_mapinfo.OpenResource(con, R.raw.mapinfo, true) == true) {
			MapInfo.ReadFile(f_mapinfo);
		}

		// テクスチャ設定
		DWM_FILE f_map = new DWM_FILE();
		// Texture slot 1 holds the background; DrawMap's background packet refers to it by the
		// number 1.
		if (f_map.OpenResource(con, R.raw.map_t, true) == true) {
			DWM_GTEXB m_map = texs.Get(1);
			m_map.SetMemoryFile(f_map);
			m_map.ReadFile(null, "MAP", false);
		}
		DWM_FILE f_mapobj = new DWM_FILE();
		// Each sprite sheet is loaded after its texture, and Link names the texture by the label
		// given to ReadFile, so the pairs "MAPOBJ", "BUILD" and "CHAR00" must keep matching
		// labels.
		if (f_mapobj.OpenResource(con, R.raw.mapobj_t, true) == true) {
			DWM_GTEXB m_mapobj = texs.Get(2);
			m_mapobj.SetMemoryFile(f_mapobj);
			m_mapobj.ReadFile(null, "MAPOBJ", true);
		}
		DWM_FILE f_mapobjs = new DWM_FILE();
		if (f_mapobjs.OpenResource(con, R.raw.mapobj_s, true) == true) {
			DWM_G2D_SPB s_mapobj = sps.Get(1);
			s_mapobj.ReadFile(f_mapobjs);
			s_mapobj.Link("MAPOBJ");
		}
		DWM_FILE f_build = new DWM_FILE();
		if (f_build.OpenResource(con, R.raw.build_t, true) == true) {
			DWM_GTEXB m_build = texs.Get(3);
			m_build.SetMemoryFile(f_build);
			m_build.ReadFile(null, "BUILD", true);
		}
		DWM_FILE f_builds = new DWM_FILE();
		if (f_builds.OpenResource(con, R.raw.build_s, true) == true) {
			DWM_G2D_SPB s_build = sps.Get(2);
			s_build.ReadFile(f_builds);
			s_build.Link("BUILD");
		}
		DWM_FILE f_char00 = new DWM_FILE();
		if (f_char00.OpenResource(con, R.raw.char00t, true) == true) {
			DWM_GTEXB m_char00 = texs.Get(4);
			m_char00.SetMemoryFile(f_char00);
			m_char00.ReadFile(null, "CHAR00", true);
		}
		DWM_FILE f_char00s = new DWM_FILE();
		if (f_char00s.OpenResource(con, R.raw.char00s, true) == true) {
			DWM_G2D_SPB s_char00 = sps.Get(3);
			s_char00.ReadFile(f_char00s);
			s_char00.Link("CHAR00");
		}

		// マップの初期状態を設定
		int w = H.GetScreenW();
		// h is the map's visible height: the screen height minus the status bar and main menu bar,
		// converted through H.Dis.
		int h = H.GetScreenH() - (int) H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H);
		float drtmp = (float) Math.sqrt((double) (w * h));
		float srtmp = (float) Math.sqrt((double) (MainView.SCREEN_W * (MainView.SCREEN_H - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H))));
		// dscl compares the geometric mean of the visible area with that of the design screen,
		// times MIN_SCALING; on a device the same size as the design screen, the ratio is 1 and
		// dscl is 1.2.
		float dscl = (drtmp / srtmp) * MIN_SCALING;
		MapScalingMin = w / (float) MAP_W;
		if (MapScalingMin < h / (float) MAP_H) {
			MapScalingMin = h / (float) MAP_H;
		}
		if (MapScalingMin < dscl) {
			MapScalingMin = dscl;
		}
		// 最小拡大率はマップの高さが表示領域の高さに収まる値とする
		MapScalingMin = (MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H) / (float) SectionGameMap.MAP_H * H.GetScreenH() / (float) MainView.SCREEN_H;
		// The zoom ceiling follows the device size ratio; dscl 1.2 gives 4.8.
		MapScalingMax = dscl * SectionGameMap.MAX_SCALING;

		// マップの拡大率設定
		MapScaling = MapScalingMin;
		// Starting fully zoomed out, with the target equal to the current scale, means no zoom
		// animation plays and dragging is allowed at once.
		TargetScaling = MapScaling;

		// マップの位置設定(画面中心に寄せる)
		float mapw = SectionGameMap.MAP_W * MapScaling;
		float maph = SectionGameMap.MAP_H * MapScaling;
		// Centres the map in the view: with w=1080 and scale 2.0, mapw is 2048 and X =
		// -(2048-1080)/2 = -484; the value is positive when the map is narrower than the view.
		MapPosition.X = -(mapw - (float) w) / 2.0f;
		MapPosition.Y = -(maph - (float) h) / 2.0f;

		PinchFlag = false;
		// The draw position is copied so that the easing step does not slide the map in from the
		// origin on the first frame.
		CurMapPosition.X = MapPosition.X;
		CurMapPosition.Y = MapPosition.Y;

		// カーソルの位置を無しに設定
		CursorPlaceNo = -1;
		CursorFrameNo = 0;

		// 発展報酬チェイン継続カウンター初期化
		LastIncomeFrameNo = -1;
		// LastIncomeFrameNo of -1 marks that no billing has happened yet.
		ChainCounter = 0;

		// 雲の初期化
		CloudFeverFadeOut = 1.0f;
		int[] dims = new int[2];
		dims[0] = 2; dims[1] = SectionGameMap.CLOUD_COUNT;
		// Array.newInstance with dims {2, CLOUD_COUNT} builds a DWM_GPOS4[2][5]; the cast is
		// needed because it returns Object.
		CloudParam = (DWM_GPOS4[][]) Array.newInstance(DWM_GPOS4.class, dims);
		for(int i=0; i<SectionGameMap.CLOUD_COUNT; i++){
			CloudParam[0][i] = new DWM_GPOS4();		// 0:座標X,Y、移動速度、反転フラグ
			CloudParam[1][i] = new DWM_GPOS4();		// 1:拡大率X,Y
			// X=2000 is past the respawn threshold MAP_W+512=1536, so the first moving DrawCloud
			// frame rerolls every cloud with random position, speed and scale.
			CloudParam[0][i].X = 2000;
		}
	}

	// マップ制御関数
	public void MapControlFunction(boolean _enable) {

		// 入力クラスを得る
		DWM_INPUT input = H.GetViewCls().GetInputClass();

		// ポーズされていないか、建物移動モード中の場合
		if ((H.PauseFlag == false) || (H.BuildingMoveMode == true)) {

			// スクリーンサイズを得る
			int w = H.GetScreenW();
			// Called once per frame. Touch handling runs only when FirstReleaseFlag and _enable
			// are both set; flick inertia, the zoom step, clamping and easing run on every frame
			// that is not paused or that is in building move mode.
			int h = H.GetScreenH();

			// カーソルを合わせている場所番号を得る
			int cno;
			// In building move mode the cursor lives in GameDialogCls.SubDialogParam[1] instead of
			// CursorPlaceNo, so every cursor read and write below branches on BuildingMoveMode.
			if (H.BuildingMoveMode == true) {
				cno = H.GameDialogCls.SubDialogParam[1];
			} else {
				cno = CursorPlaceNo;
			}

			// ファーストリリースフラグが立っている場合
			if (H.FirstReleaseFlag && _enable) {

				// マウスダウンの場合
				if ((input.GetStat() & 1) != 0) {

					// マップスクロール処理(ステータスバー/メニューバー上でなく、ターゲット拡大率と等しい場合)
					if ((input.GetY() >= H.Dis(SectionGame.STATUSBAR_H))
							&& (input.GetY() < h - H.Dis(SectionGame.MAINMENUBAR_H))
							&& (MapScaling == TargetScaling)) {

						// 押下開始していない場合
						if (H.PressFlag == 0) {

							// 押下座標を設定
							PressPosition.X = input.GetX();
							// A press starts only between the two bars and only once zoom has
							// settled; PressFlag 1 marks a press that may still count as a tap.
							PressPosition.Y = input.GetY();
							StartPosition.Copy(PressPosition);

							// スワイプスライドインジケータ登録
							H.PressFlag = 1;

							// 押下状態カウンターセット
							PressFrameCount = 1;

							// フリック用スクロールスピードをクリア
							ScrollSpeed.X = 0.0f;
							// Clearing ScrollSpeed stops flick inertia at once when the map is
							// grabbed.
							ScrollSpeed.Y = 0.0f;

						// 押下済みの場合
						} else {

							// マップを移動される
							MapPosition.X += (input.GetX() - PressPosition.X);
							// Dragging moves the target position by the finger's per-frame delta,
							// and the eased CurMapPosition follows it.
							MapPosition.Y += (input.GetY() - PressPosition.Y);

							// 次フレーム準備
							PressPosition.X = input.GetX();
							PressPosition.Y = input.GetY();
							VecWork[0].X = PressPosition.X - StartPosition.X;
							VecWork[0].Y = PressPosition.Y - StartPosition.Y;
							// Once the finger is SLIDE_DOTS away from the start, e.g. 12 right and
							// 16 down gives length 20, PressFlag becomes 5 and the release will
							// not count as a tap.
							if (VecWork[0].CalcLength() >= (float) SLIDE_DOTS) {
								H.PressFlag = 5;
							}

							// 押下状態カウンタアップ
							PressFrameCount++;
						}
					}

				// ダウン/アップのないプレス状態の場合
				} else {

					// Stat bit 8 (no down or up bit) is handled as a two-finger pinch; any other
					// state falls through to the release handling.
					if ((input.GetStat() & 8) != 0) {

						// ピンチ処理
						if (input.GetPinchStartY() >= H.Dis(SectionGame.STATUSBAR_H)) {
							if (input.GetPinchStartY() < h - H.Dis(SectionGame.MAINMENUBAR_H)) {
								if (PinchFlag == false) {
									PinchStartScl = MapScaling;
									PinchFlag = true;
								} else {
									// The target scale follows the finger-distance ratio from the
									// pinch start, e.g. a start scale of 2.0 with the distance
									// going 150 to 300 gives 4.0, then it is clamped to
									// [MapScalingMin, MapScalingMax].
									TargetScaling = PinchStartScl * input.GetPinchDistance() / input.GetPinchStartDistance();
									if (TargetScaling < MapScalingMin) {
										TargetScaling = MapScalingMin;
									}
									if (TargetScaling > MapScalingMax) {
										TargetScaling = MapScalingMax;
									}
								}
							}
						}

						// ピンチでのスワイプは禁止する
						ScrollSpeed.X = 0.0f;
						ScrollSpeed.Y = 0.0f;
						// Forcing PressFlag to 5 stops the end of a pinch from being taken as a
						// tap.
						H.PressFlag = 5;

					// アップしたときは単に初期化
					} else {

						// マウス押下状態から抜ける処理
						if ((H.PressFlag == 1) || (H.PressFlag == 5)) {

							// 押下状態カウンタ3itr以上の場合
							if (PressFrameCount >= 3) {

								// フリック用スクロールスピードを算出
								int no;
								// The flick window is PressFrameCount capped at 6; releases held
								// for fewer than 3 frames keep the ScrollSpeed set at press time.
								if (PressFrameCount > 6) {
									no = 6;
								} else {
									no = PressFrameCount;
								}
								VecWork[0].X = 0; VecWork[0].Y = 0;
								for(int i=-(no-2); i<=0; i++){
									VecWork[0].X += (input.GetX(i) - input.GetX(i-1));
									VecWork[0].Y += (input.GetY(i) - input.GetY(i-1));
								}
								// The loop runs no-1 times and its terms telescope to
								// GetX(0)-GetX(-(no-1)), so this is the mean per-frame motion;
								// e.g. no=4 sums 3 deltas and divides by 3.
								ScrollSpeed.X = VecWork[0].X / (float)(no -1);
								ScrollSpeed.Y = VecWork[0].Y / (float)(no -1);
							}

							// スライド入力可能な場合
							if (H.PressFlag == 1) {

								// 基準位置からの画面座標を算出
								if (CalcBlockCoordinate(StartPosition.X, StartPosition.Y, VecWork[0]) == true) {

									// 対象オブジェクトがヒットしたかフラグ
									boolean objclicked = false;

									// 建物移動モードでない場合
									if (H.BuildingMoveMode == false) {

										// 主人公がいる場合にキャラをチェックする
										CharControl cctrl = H.GetGameControl().GetCharControl();
										// A tap is a release with PressFlag still 1, and its block
										// coordinate is taken from StartPosition. Garbage, bombs
										// and boxes are searched only outside move mode and only
										// when the character of kind 0, index 0 exists.
										CharBraver brv = (CharBraver) cctrl.GetCharacterByKind(0, 0);
										if (brv != null) {

											// ヒット対象を検索
											float nx=0.0f, ny=0.0f, nln=100.0f;
											// The hit area is a 3x3 map-unit square centred on the
											// tapped point.
											RectWork[0].X = VecWork[0].X - 1.0f;
											RectWork[0].Y = VecWork[0].Y - 1.0f;
											RectWork[0].W = 3.0f;
											RectWork[0].H = 3.0f;
											CharBase target = null;
											String g_serif = null;
											String b_serif = null;
											String t_serif = null;

											// ゴミを調べる
											int cgbgcnt = cctrl.GetActiveCountByKind(7);
											// Across all three kinds the single nearest object
											// wins; a later kind replaces an earlier hit only when
											// it is strictly closer. The speech string is kept per
											// kind so that the winner's kind picks its own line.
											for(int i=0; i<cgbgcnt; i++){
												CharGarbage gbg = (CharGarbage) cctrl.GetCharacterByKind(7, i);
												if (gbg.CheckActive() == true) {
													if (RectWork[0].CheckHit(gbg.Position) == true) {
														VecWork[1].X = gbg.Position.X - VecWork[0].X;
														VecWork[1].Y = gbg.Position.Y - VecWork[0].Y;
														float ntmp = VecWork[1].CalcLength();
														if (nln > ntmp) {
															nx = gbg.Position.X; ny = gbg.Position.Y; nln = ntmp;
															target = gbg;
															String s = H.GetGameControl().GetSerifManagerCls().GetEventString(1);
															// An empty event string means there is no line, and
															// that kind's speech stays null.
															if (s.equals("") == false) { g_serif = s; }
														}
													}
												}
											}
											// 爆弾を調べる
											int cbombcnt = cctrl.GetActiveCountByKind(8);
											for(int i=0; i<cbombcnt; i++){
												CharBomb bomb = (CharBomb) cctrl.GetCharacterByKind(8, i);
												if (bomb.CheckActive() == true) {
													if (RectWork[0].CheckHit(bomb.Position) == true) {
														VecWork[1].X = bomb.Position.X - VecWork[0].X;
														VecWork[1].Y = bomb.Position.Y - VecWork[0].Y;
														float ntmp = VecWork[1].CalcLength();
														if (nln > ntmp) {
															nx = bomb.Position.X; ny = bomb.Position.Y; nln = ntmp;
															target = bomb;
															String s = H.GetGameControl().GetSerifManagerCls().GetEventString(3);
															if (s.equals("") == false) { b_serif = s; }
														}
													}
												}
											}
											// 宝ボックスを調べる
											int ctboxcnt = cctrl.GetActiveCountByKind(9);
											for(int i=0; i<ctboxcnt; i++){
												CharTBox tbox = (CharTBox) cctrl.GetCharacterByKind(9, i);
												if (tbox.CheckActive() == true) {
													if (RectWork[0].CheckHit(tbox.Position) == true) {
														VecWork[1].X = tbox.Position.X - VecWork[0].X;
														VecWork[1].Y = tbox.Position.Y - VecWork[0].Y;
														float ntmp = VecWork[1].CalcLength();
														if (nln > ntmp) {
															nx = tbox.Position.X; ny = tbox.Position.Y; nln = ntmp;
															target = tbox;
															String s = H.GetGameControl().GetSerifManagerCls().GetEventString(10);
															if (s.equals("") == false) { t_serif = s; }
														}
													}
												}
											}
											// nln still at its start value of 100 means nothing
											// was hit; any hit sets objclicked even if the catch
											// command below is refused.
											if (nln != 100.0f) {

												// オブジェクトがヒットしたフラグ
												objclicked = true;

												// 主人公にコマンド通知(通達できるのみでcatch成功とは限らない)
												if (brv.StartCatchGarbage(nx, ny) == true) {

													// オブジェクトがnullで無い場合
													if (target != null) {

														// ゴミ選択効果音
														H.GetViewCls().playSound(37);

														// キャラ種別ごとの処理
														String serif = null;
														// The sound, the speech and SetChecked for bombs and
														// boxes happen only when StartCatchGarbage accepts
														// the target's position.
														switch (target.GetKind()) {
														// ゴミ
														case 7:
															serif = g_serif;
															break;
														// 爆弾の場合はチェックモードに入る
														case 8:
															((CharBomb) target).SetChecked();
															serif = b_serif;
															break;
														// 宝ボックスを選択した場合は、宝ボックス用のチェックモードに入る
														case 9:
															((CharTBox) target).SetChecked();
															serif = t_serif;
															break;
														}
														if (serif != null) {
															H.GetSerifControl().AddSerif(serif,
																	SerifControl.DEF_COLOR, SerifControl.SHORT_FCOUNT,
																	SerifControl.LEVEL_NORMAL, true);
														}
													}
												}
											}
										}
									}

									// 対象オブジェクトがクリックされなかった場合は場所選択画面
									if (objclicked == false) {

										// 画面クリックなので、たぶんゲーム画面からはみ出したら-1が出る
										int pno = H.GetGameControl().GetPlaceNo((int) VecWork[0].X, (int) VecWork[0].Y, true);
										// GetPlaceNo returns -1 for a point with no place, and the
										// cursor is then cleared.
										if (pno != -1) {

											// 施設なし/指定施設の場合
											GameBuilding bld = H.GetGameControl().GetBuilding(pno);

											// 建物移動モード時に無視する施設でないか
											boolean actflg = true;
											// Empty places (kind -1) are always accepted. In
											// paused move mode, kind 0 is rejected. In unpaused
											// move mode, a source must be chosen and the place
											// must be active, not the source and not kind 0.
											if (H.BuildingMoveMode == true) {
												if (bld.GetKind() != -1) {
													if (H.GamePauseMode == true) {
														if (bld.GetKind() == 0) {
															actflg = false;
														}
													} else {
														if (H.MoveSourcePlaceNo != -1) {
															if (bld.GetActiveFlag() == false) {
																actflg = false;
															}
															if (bld.GetPlaceNo() == H.MoveSourcePlaceNo) {
																actflg = false;
															}
															if (bld.GetKind() == 0) {
																actflg = false;
															}
														} else {
															actflg = false;
														}
													}
												}
											}

											// 無視でなければ処理
											if (actflg == true) {

												// お金請求可能か調べる
												int pcnt = bld.GetPayablePeopleCount();
												// Billing takes priority over selection: a building
												// with payable people is billed on any tap outside
												// move mode, whether or not it already has the
												// cursor.
												if ((pcnt != 0) && (H.BuildingMoveMode == false)) {

													// コンボ数を数える
													int combo = 0;
													// combo counts how many of the pcnt GetPayablePeople
													// calls return non-null; StartCombo runs whenever
													// that is not exactly 1.
													for(int i=0; i<pcnt; i++){
														CharPeople payppl = bld.GetPayablePeople();
														if (payppl != null) {
															combo++;
														}
													}

													// コンボの場合に表示
													if (combo != 1) {
														bld.StartCombo(combo);
													}

													// お金請求→発展報酬まで発生する
													if (ChainCounter == 0) {
														// Chain rule: the first billing sets ChainCounter to
														// 1. Later billings look up row ChainCounter-1,
														// capped at 59, in table 103, and only a billing
														// arriving sooner than column 0 frames after the
														// last one extends the chain.
														LastIncomeFrameNo = H.GetGameControl().GetFrameNo();
														ChainCounter = 1;
													} else {

														// 連鎖数に応じて何フレーム以内の請求かをチェックする
														int crow = ChainCounter - 1;
														if (crow >= 60) { crow = 59; }
														// Example: with ChainCounter 3, row 2 is read; if 40
														// frames have passed and column 0 holds a larger
														// value, columns 3, 4 and 5 are added as frame
														// counts and ChainCounter becomes 4.
														int eframe = H.GetTableControl().GetIntValue(103, crow, 0);
														int between = (int) (H.GetGameControl().GetFrameNo() - LastIncomeFrameNo);
														if (between < eframe) {
															int advframecount = H.GetTableControl().GetIntValue(103, crow, 3);
															int richframecount = H.GetTableControl().GetIntValue(103, crow, 4);
															int kingframecount = H.GetTableControl().GetIntValue(103, crow, 5);
															H.GetGameControl().AddAdventurerFrameCount(advframecount);
															H.GetGameControl().AddRichmanFrameCount(richframecount);
															H.GetGameControl().AddKingFrameCount(kingframecount);
															ChainCounter++;
														} else {
															// A billing that is too late restarts the chain at 1
															// rather than 0, since it still counts as an income.
															ChainCounter = 1;
														}
														// The last-income frame is refreshed on both paths,
														// so the window is always measured from the latest
														// billing.
														LastIncomeFrameNo = H.GetGameControl().GetFrameNo();
													}

													// 全ての請求可能人物に支払いをリクエスト
													for(int i=0; i<pcnt; i++){
														CharPeople payppl = bld.GetPayablePeople();
														if (payppl != null) {
															H.GetGameControl().AddFeverByType(0);
															H.GetGameControl().GetAchieveControl().Register(700, 1);
															// Each billed person gets its 1-based order, the
															// combo size and the current chain length.
															payppl.SetPayRequest(i + 1, combo, ChainCounter);

															// チュートリアルに通知
															H.TriggerForTutorial(2, bld.GetKind());
														}
													}

													// 2連以上の入金の場合
													if (ChainCounter >= 2) {

														// レポートに登録
														H.GetGameControl().RegisterToReport(0, 1);

														// 達成目標に登録
														H.GetGameControl().GetAchieveControl().Register(800, ChainCounter);
														// チェインフィーバーの追加登録
														H.GetGameControl().AddFeverByType(3, ChainCounter);
														// 多段請求チュートリアル適用
														H.TriggerForTutorial(4, ChainCounter);
													}

													// コンボが発生している場合
													if (combo != 1) {

														// コンボフィーバーの追加登録
														H.GetGameControl().AddFeverByType(1, combo);

														// レポートに登録
														H.GetGameControl().RegisterToReport(1, 1);
														// 達成目標に登録
														H.GetGameControl().GetAchieveControl().Register(900, 1);
														// コンボチュートリアル適用
														H.TriggerForTutorial(3, bld.GetKind());
													}

													// カーソルを元に戻す
													if (H.BuildingMoveMode == true) {
														// After billing, the cursor is cleared so the next
														// tap on the same building selects it again instead
														// of opening a dialog.
														H.GameDialogCls.SubDialogParam[1] = -1;
													} else {
														CursorPlaceNo = -1;
													}

												// 施設ダイアログの可能性が発生する
												} else if (pno == cno) {

													// 決定音
													H.GetViewCls().playSound(21);

													// カーソルと同じ建物が選択された場合
													if (H.BuildingMoveMode == false) {

														// 中にキャラがいたらダイアログを出さない
														if (H.GetGameControl().GetBuilding(cno).CheckMonstersInThisBuilding() == false) {
															// A second tap on the cursor's place: no dialog if
															// monsters are inside. Kind 0 skips the dialog in
															// game modes 1 and 2; kind -1 opens dialog mode 0;
															// every other kind opens mode 1.
															bld = H.GetGameControl().GetBuilding(cno);
															if (bld.GetKind() == 0) {
																if ((H.GetGameControl().GetMode() == 1)
																|| (H.GetGameControl().GetMode() == 2)) {
																	// ダイアログを出さない
																} else {
																	H.GameDialogCls.ChangeToDialogMode(1);
																}
															} else {
																if (bld.GetKind() == -1) {
																	H.GameDialogCls.ChangeToDialogMode(0);
																} else {
																	H.GameDialogCls.ChangeToDialogMode(1);
																}
															}
														}
													} else {
														// In paused move mode the same rules apply, but
														// choosing a place also moves the cursor there,
														// leaves move mode and passes 2 as the dialog's
														// second argument.
														if (H.GamePauseMode == true) {
															bld = H.GetGameControl().GetBuilding(cno);

															// 中にキャラがいたらダイアログを出さない
															if (bld.CheckMonstersInThisBuilding() == false) {
																if (bld.GetKind() == 0) {
																	if ((H.GetGameControl().GetMode() == 1)
																	|| (H.GetGameControl().GetMode() == 2)) {
																		// ダイアログを出さない
																	} else {
																		CursorPlaceNo = pno;
																		CursorFrameNo = 0;
																		H.BuildingMoveMode = false;
																		H.GameDialogCls.ChangeToDialogMode(1, 2);
																	}
																} else {
																	if (bld.GetKind() == -1) {
																		CursorPlaceNo = pno;
																		CursorFrameNo = 0;
																		H.BuildingMoveMode = false;
																		H.GameDialogCls.ChangeToDialogMode(0, 2);
																	} else {
																		CursorPlaceNo = pno;
																		CursorFrameNo = 0;
																		H.BuildingMoveMode = false;
																		H.GameDialogCls.ChangeToDialogMode(1, 2);
																	}
																}
															}
														} else {
															// In unpaused move mode, a monster-free place that
															// is not kind 0 becomes MoveTargetPlaceNo and move
															// mode ends.
															bld = H.GetGameControl().GetBuilding(pno);

															// 中にキャラがいたら移動先にしない
															if (bld.CheckMonstersInThisBuilding() == false) {
																if (bld.GetKind() != 0) {
																	if (bld.GetKind() == -1) {
																		H.BuildingMoveMode = false;
																		H.MoveTargetPlaceNo = pno;
																	} else {
																		H.BuildingMoveMode = false;
																		H.MoveTargetPlaceNo = pno;
																	}
																}
															}
														}
													}

												// 別の場所が選択された場合
												} else {

													// カーソルを合わせる
													if (H.BuildingMoveMode == true) {
														// A first tap on a different place only moves the
														// cursor and restarts its pulse; a second tap is
														// needed to act on it.
														H.GameDialogCls.SubDialogParam[1] = pno;
														CursorFrameNo = 0;
													} else {
														CursorPlaceNo = pno;
														CursorFrameNo = 0;
													}

													// 効果音
													H.GetViewCls().playSound(24);
												}
											} else {

												// カーソルを外す
												if (H.BuildingMoveMode == true) {
													// The place was rejected by the move-mode rules, so
													// the cursor is cleared.
													H.GameDialogCls.SubDialogParam[1] = -1;
												} else {
													CursorPlaceNo = -1;
												}
											}
										} else {

											// カーソルを外す
											if (H.BuildingMoveMode == true) {
												// The tap landed outside any place.
												H.GameDialogCls.SubDialogParam[1] = -1;
											} else {
												CursorPlaceNo = -1;
											}
										}
									} else {

										// カーソルを外す
										if (H.BuildingMoveMode == true) {
											// An object was tapped, so the place cursor is
											// dropped.
											H.GameDialogCls.SubDialogParam[1] = -1;
										} else {
											CursorPlaceNo = -1;
										}
									}
								}
							}

							// スライドインジケータクリア
							H.PressFlag = 0;
						}
						// PinchFlag is cleared on release so the next pinch captures a fresh start
						// scale.
						if (PinchFlag == true) {
							PinchFlag = false;
						}
					}
				}
			}

			// マップの移動速度処理
			if (ScrollSpeed.CalcLength() >= 0.0f) {

				// マップの移動速度処理
				MapPosition.X += ScrollSpeed.X;
				// Inertia: the map drifts by ScrollSpeed, then the speed shrinks by w/100 along
				// its own direction; e.g. w=1080 and speed X=30 go 30, 19.2, 8.4, then flip sign
				// and are zeroed.
				MapPosition.Y += ScrollSpeed.Y;

				// マップの移動速度の減少ベクトル生成
				VecWork[0].X = ScrollSpeed.X * -1.0f;
				VecWork[0].Y = ScrollSpeed.Y * -1.0f;
				VecWork[0].Normalize();
				VecWork[0].X *= ((float) w / 100f);
				VecWork[0].Y *= ((float) w / 100f);

				VecWork[1].X = ScrollSpeed.X;
				VecWork[1].Y = ScrollSpeed.Y;

				// マップの移動速度の減少処理
				ScrollSpeed.X += VecWork[0].X;
				ScrollSpeed.Y += VecWork[0].Y;

				// ゼロを超えるようならスピード０にする
				if (((VecWork[1].X * ScrollSpeed.X) < 0.0f) ||
					((VecWork[1].Y * ScrollSpeed.Y) < 0.0f)) {
					// A sign flip in either axis means the friction overshot, so both axes stop
					// together.
					ScrollSpeed.X = 0.0f;
					ScrollSpeed.Y = 0.0f;
				}
			}

			// 場所マップ拡大率処理
			if (MapScaling != TargetScaling) {

				// 出発点となる拡大率を保存
				float scl = MapScaling;

				// 段階的に拡大/縮小
				if (MapScaling < TargetScaling) {
					// Zoom steps by 10% per frame and is clamped at the target, e.g. 1.0 to 1.5
					// takes five frames: 1.1, 1.21, 1.331, 1.4641, then 1.5.
					MapScaling *= 1.1f;
					if (MapScaling > TargetScaling) {
						MapScaling = TargetScaling;
					}
				} else {
					MapScaling /= 1.1f;
					if (MapScaling < TargetScaling) {
						MapScaling = TargetScaling;
					}
				}

				// もし拡大率が変化していた場合
				if (scl != MapScaling) {

					// スタート時の拡大率で座標を戻し、拡大後の座標と比較して元の位置を補正
					VecWork[0].X = (input.GetPinchStartX() - MapPosition.X) / scl;
					// This converts the pinch start point to map space using the old scale; Y is
					// measured from below the status bar, as in drawing.
					VecWork[0].Y = (input.GetPinchStartY() - H.Dis(SectionGame.STATUSBAR_H) - MapPosition.Y) / scl;
					// Re-placing the map so that the same map point stays under the pinch start:
					// point 600 (screen 500, position -100, scale 1.0) at scale 1.1 gives 500 -
					// 660 = -160.
					MapPosition.X = -(VecWork[0].X * MapScaling) + input.GetPinchStartX();
					MapPosition.Y = -(VecWork[0].Y * MapScaling) + (input.GetPinchStartY() - H.Dis(SectionGame.STATUSBAR_H));
					// The draw position is snapped so that easing does not smear the anchored
					// zoom.
					CurMapPosition.X = MapPosition.X;
					CurMapPosition.Y = MapPosition.Y;
				}
			}

			// 補正処理
			if (MapPosition.X < -(((float) SectionGameMap.MAP_W * MapScaling) - (float) w)) {
				// The target is clamped so that the map edge never passes the view edge, e.g.
				// scale 2.0 and w=1080 allow X down to -968.
				MapPosition.X = -(((float) SectionGameMap.MAP_W * MapScaling) - (float) w);
			}
			if (MapPosition.Y < -(((float) SectionGameMap.MAP_H * MapScaling) -
					(h - H.Dis(SectionGame.STATUSBAR_H) - H.Dis(SectionGame.MAINMENUBAR_H)))) {
				MapPosition.Y = -(((float) SectionGameMap.MAP_H * MapScaling) -
						(h - H.Dis(SectionGame.STATUSBAR_H) - H.Dis(SectionGame.MAINMENUBAR_H)));
			}
			if (MapPosition.X > 0.0f) { MapPosition.X = 0.0f; }
			// The upper bound of 0 is applied last, so a map smaller than the view sticks to the
			// top-left corner.
			if (MapPosition.Y > 0.0f) { MapPosition.Y = 0.0f; }

			// 描画用座標を移動させる
			if ((CurMapPosition.X != MapPosition.X) || (CurMapPosition.Y != MapPosition.Y)) {
				// The draw position closes half the remaining gap each frame (100, 50, 25, ...)
				// and snaps once that half is under 1 pixel.
				VecWork[0].X = MapPosition.X - CurMapPosition.X;
				VecWork[0].Y = MapPosition.Y - CurMapPosition.Y;
				float len = VecWork[0].CalcLength() / 2.0f;
				VecWork[0].Normalize();
				if (len < 1.0f) {
					CurMapPosition.X = MapPosition.X;
					CurMapPosition.Y = MapPosition.Y;
				} else {
					CurMapPosition.X += (VecWork[0].X * len);
					CurMapPosition.Y += (VecWork[0].Y * len);
				}
			}

			// 描画用座標の補正処理
			if (CurMapPosition.X < -(((float) SectionGameMap.MAP_W * MapScaling) - (float) w)) {
				// The draw position is clamped again because the scale may have shrunk since the
				// easing step.
				CurMapPosition.X = -(((float) SectionGameMap.MAP_W * MapScaling) - (float) w);
			}
			if (CurMapPosition.Y < -(((float) SectionGameMap.MAP_H * MapScaling) -
					(h - H.Dis(SectionGame.STATUSBAR_H) - H.Dis(SectionGame.MAINMENUBAR_H)))) {
				CurMapPosition.Y = -(((float) SectionGameMap.MAP_H * MapScaling) -
						(h - H.Dis(SectionGame.STATUSBAR_H) - H.Dis(SectionGame.MAINMENUBAR_H)));
			}
			if (CurMapPosition.X > 0.0f) { CurMapPosition.X = 0.0f; }
			if (CurMapPosition.Y > 0.0f) { CurMapPosition.Y = 0.0f; }

			// マウスクリックボタンが押下されていない場合のみ有効(スワイプ制御)
			if ((input.GetStat() & 1) == 0) {
				// Input is handled only after a frame with the button up, so a press carried in
				// from another screen is ignored.
				H.FirstReleaseFlag = true;
			}
		}
	}

	// 雲の移動/描画関連
	public void DrawCloud(DWM_G2D_VSB _vsb, boolean _stopflag) {

		// 描画ポーズされている場合は処理しない
		if (H.PauseFlag == true) { return; }

		// フィーバー中は雲をフェードアウトさせる
		if (H.GameFeverCls.CheckFever() == true) {
			// Clouds fade by 0.1 per frame, fully out in 10 frames during fever and back in after
			// it.
			CloudFeverFadeOut -= 0.1f;
			if (CloudFeverFadeOut < 0.0f) { CloudFeverFadeOut = 0.0f; }
		} else {
			CloudFeverFadeOut += 0.1f;
			if (CloudFeverFadeOut > 1.0f) { CloudFeverFadeOut = 1.0f; }
		}

		// フェードインアウト量が入っている場合に実行
		if (CloudFeverFadeOut != 0.0f) {

			// 画面サイズを得る
			int w = H.GetScreenW();
			int h = H.GetScreenH();

			// クリップ用座標とサイズを作成
			int cx, cy, cw, ch;
			// The clip rectangle is the visible map area in map units, widened by a margin so that
			// edge sprites are not cut.
			cx = (int) (-CurMapPosition.X / MapScaling) - 1;
			cy = (int) (-CurMapPosition.Y / MapScaling) - 1;
			cw = (int) ((float) w / MapScaling) + 2;
			ch = (int) ((h - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H)) / MapScaling) + 2;

			// 雲を描画
			for(int i=0; i<SectionGameMap.CLOUD_COUNT; i++){

				// スリープ処理でなければ移動させる
				if (_stopflag == false) {

					// 雲を移動させる
					CloudParam[0][i].X += CloudParam[0][i].Z;
					// A cloud that leaves the right edge respawns at X=-512, Y=32 plus a random
					// value, with speed and scale rerolled from the tenth-valued ranges.
					if (CloudParam[0][i].X >= (float) (SectionGameMap.MAP_W + 512)) {
						CloudParam[0][i].X = -512.0f;
						CloudParam[0][i].Y = 32 + H.GetGameControl().GetRandomValue(448);
						CloudParam[0][i].Z = (SectionGameMap.CLOUD_MIN_SPEED +
								H.GetGameControl().GetRandomValue(SectionGameMap.CLOUD_MAX_SPEED - SectionGameMap.CLOUD_MIN_SPEED)) / 10.0f;
						CloudParam[0][i].W = H.GetGameControl().GetRandomValue(2);
						CloudParam[1][i].X =(SectionGameMap.CLOUD_MIN_SCL_X +
								H.GetGameControl().GetRandomValue(SectionGameMap.CLOUD_MAX_SCL_X - SectionGameMap.CLOUD_MIN_SCL_X)) / 10.0f;
						CloudParam[1][i].Y =(SectionGameMap.CLOUD_MIN_SCL_Y +
								H.GetGameControl().GetRandomValue(SectionGameMap.CLOUD_MAX_SCL_Y - SectionGameMap.CLOUD_MIN_SCL_Y)) / 10.0f;
					}
				}

				// 雲を描画
				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(13).CreatePacket(1);
				// Clouds cycle over three sprite numbers (49, 50, 51) of set 4; W of 1 adds flag
				// 16, W being the flip flag of CloudParam.
				vsp.SetParams(4, (i % 3) + 49);
				if (CloudParam[0][i].W == 1.0f) {
					vsp.SetFlags(16);
				}
				vsp.SetClipArea(cx, cy, cw, ch);
				vsp.SetAffin(CloudParam[0][i].X, CloudParam[0][i].Y, CloudParam[1][i].X, CloudParam[1][i].Y);
				// Clouds draw as translucent black, whose alpha 0.2 scales with the fever fade.
				vsp.SetBaseColor(0.0f, 0.0f, 0.0f, 0.2f * CloudFeverFadeOut);
			}
		}
	}

	// マップのクリップ範囲を算出
	public void CalcClipArea(DWM_GRECT _dst) {

		// 画面サイズを得る
		int w = H.GetScreenW();
		int h = H.GetScreenH();

		// クリップエリア
		_dst.X = (int) (-CurMapPosition.X / MapScaling) - 1;
		_dst.Y = (int) (-CurMapPosition.Y / MapScaling) - 1;
		_dst.W = (int) ((float) w / MapScaling) + 3;
		_dst.H = (int) ((float) (h - (int) H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H)) / MapScaling) + 3;
	}

	// マップの描画
	public void DrawMap(DWM_G2D_VSB _vsb, boolean _stopflag) {

		// ポーズされている場合を除き処理
		if ((H.PauseFlag == false) || (H.BuildingMoveMode == true)) {

			// 建物移動モードでない場合、時間経過の更新
			if (H.BuildingMoveMode == false) {

				// 時間経過処理
				if (H.GetGameControl().GetHourMode() == 0) {
					// Hour mode 0 targets white; any other hour mode targets a dim bluish tint for
					// the stage and characters.
					TargetStageColor.Set(1.0f, 1.0f, 1.0f, 1.0f);
					TargetCharColor.Set(1.0f, 1.0f, 1.0f, 1.0f);
				} else {
					TargetStageColor.Set(0.5f, 0.5f, 0.6f, 1.0f);
					TargetCharColor.Set(0.6f, 0.6f, 0.8f, 1.0f);
				}
				// The colours are stepped toward their targets each frame instead of being set, so
				// day/night changes fade in; this is skipped in building move mode.
				DWM_GCOLOR.RevColor(StageColor, TargetStageColor, 60, 1.0f);
				DWM_GCOLOR.RevColor(CharColor, TargetCharColor, 60, 1.0f);
			}

			// 画面サイズを得る
			int w = H.GetScreenW();
			int h = H.GetScreenH();

			// クリップ用座標とサイズを作成
			int cx, cy, cw, ch;
			// This clip is identical to CalcClipArea's and is shared by the background, the
			// objects and the game-control drawing.
			cx = (int) (-CurMapPosition.X / MapScaling) - 1;
			cy = (int) (-CurMapPosition.Y / MapScaling) - 1;
			cw = (int) ((float) w / MapScaling) + 3;
			ch = (int) ((float) (h - (int) H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H)) / MapScaling) + 3;

			// 背景マップを描画
			((DWM_G2D_VSP_RBUFF) _vsb.Get(15).CreatePacket(5)).SetParams(0, false);
			// The background uses texture slot 1, with the map level passed as the second
			// parameter and the stage tint applied.
			DWM_G2D_VSP_TEX vtx = (DWM_G2D_VSP_TEX) _vsb.Get(15).CreatePacket(0);
			vtx.SetParams(1, H.GetGameControl().GetMapLevel(), 1024.0f, 512.0f, 0.0f, 0.0f, 1.0f, 1.0f);
			vtx.SetClipArea(cx, cy, cw, ch);
			vtx.SetFlags(66);
			vtx.SetBaseColor(StageColor.R, StageColor.G, StageColor.B, 1.0f);

			// マップ上の岩と木を描画する
			DrawMapObj(_vsb, cx, cy, cw, ch);

			// 建物移動モードでない場合
			if (H.BuildingMoveMode == false) {

				// ゲームコントロールに描画してもらう
				H.GetGameControl().Draw(_vsb, cx, cy, cw, ch, _stopflag);

				// 雲を描画
				DrawCloud(_vsb, _stopflag);
			}

			// マップを描画
			((DWM_G2D_VSP_RBUFF) _vsb.Get(13).CreatePacket(5)).SetParams(-1);
			// The layered scene is finally placed on screen: it is offset by CurMapPosition plus
			// the status bar height, scaled by MapScaling and clipped to the area between the
			// bars.
			DWM_G2D_VSP_TEX vtx1 = (DWM_G2D_VSP_TEX) _vsb.Get(13).CreatePacket(0);
			vtx1.SetParams(-1, 0, -1.0f, -1.0f, 0.0f, 0.0f, 1.0f, 1.0f);
			vtx1.SetAffin(CurMapPosition.X, CurMapPosition.Y + H.Dis(SectionGame.STATUSBAR_H), MapScaling, MapScaling);
			vtx1.SetClipArea(0.0f, H.Dis(SectionGame.STATUSBAR_H), w + 1, h - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H) + 1.0f);

			// フェードアルファがセットされている場合
			if (H.FadeAlpha != 1.0f) {
				// Flag bit 2 follows NotLinearFlag and bit 64 is set only at full opacity, giving
				// 0, 2, 64 or 66.
				vtx1.SetBaseColor(1.0f, 1.0f, 1.0f, H.FadeAlpha);
				if (H.NotLinearFlag == true) {
					vtx1.SetFlags(2);
				} else {
					vtx1.SetFlags(0);
				}
			} else {
				if (H.NotLinearFlag == true) {
					vtx1.SetFlags(66);
				} else {
					vtx1.SetFlags(64);
				}
			}
		}
	}

	// マップ内オブジェクトの描画
	public void DrawMapObj(DWM_G2D_VSB _vsb, int _cx, int _cy, int _cw, int _ch) {

		// マップレベルに応じたマップオブジェクトのスプライト範囲
		int sno=-1, eno=-1;
		// Each map level maps to an inclusive sprite range, e.g. level 1 draws sprites 0 to 20 (21
		// sprites); level 0 and unlisted levels draw none.
		switch (H.GetGameControl().GetMapLevel()) {
		case 0:		sno =  -1; eno =  -1; break;
		case 1:		sno =   0; eno =  20; break;
		case 2:		sno =  21; eno =  45; break;
		case 3:		sno =  46; eno =  70; break;
		case 4:		sno =  71; eno =  87; break;
		case 5:		sno =  88; eno = 104; break;
		case 6:		sno = 105; eno = 120; break;
		case 7:		sno = 121; eno = 136; break;
		}
		if (sno != -1) {
			for(int i=sno; i<=eno; i++){
				DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14).CreatePacket(1);
				vsp.SetParams(1, i);
				vsp.SetClipArea(_cx, _cy, _cw, _ch);
				vsp.SetFlags(2);
				vsp.SetBaseColor(StageColor.R, StageColor.G, StageColor.B, 1.0f);
			}
		}

		// カーソルを合わせている場所番号を得る
		int cno;
		// The cursor source follows the same move-mode rule as in MapControlFunction.
		if (H.BuildingMoveMode == true) {
			cno = H.GameDialogCls.SubDialogParam[1];
		} else {
			cno = CursorPlaceNo;
		}

		// オブジェクトの数だけ建物描画
		DWM_G2D_VSP_SPRITE vsp;
		GameBuilding bld;
		int pcnt = H.GetGameControl().GetPlaceCount();
		for(int i=0; i<pcnt; i++){

			bld = H.GetGameControl().GetBuilding(i);
			// Empty places draw no building, but the cursor check below still runs for them.
			if (bld.GetKind() != -1) {

				// 工事中でないか
				if (bld.GetConstructionTimer() == 0) {

					// レベルに応じて建物を取得
					int no = H.GetTableControl().GetIntValue(101, bld.GetKind() * 8 + bld.GetLevel(), 10);
					vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14).CreatePacket(1);
					vsp.SetParams(2, no);
					vsp.SetAffin(bld.GetScreenPos().X, bld.GetScreenPos().Y);
					vsp.SetClipArea(_cx, _cy, _cw, _ch);
					vsp.SetBaseColor(StageColor.R, StageColor.G, StageColor.B, 1.0f);
					vsp.SetFlags(2);

				// 工事中
				} else {

					// i番の施設に建設中画像をセット
					int no = H.GetTableControl().GetIntValue(101, bld.GetKind() * 8 + bld.GetLevel(), 11);
					vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14).CreatePacket(1);
					vsp.SetParams(2, no);
					vsp.SetAffin(bld.GetScreenPos().X, bld.GetScreenPos().Y);
					vsp.SetClipArea(_cx, _cy, _cw, _ch);
					vsp.SetBaseColor(StageColor.R, StageColor.G, StageColor.B, 1.0f);
					vsp.SetFlags(2);
				}

				// ポーズ中は建物のレベルアイコンを描画する
				if ((H.GamePauseMode == true) && (bld.GetKind() != 0)) {
					// In paused mode, buildings other than kind 0 get a level icon (sprite
					// level+34) at 60% size, 40 left of and 48 above the building.
					float xp = bld.GetScreenPos().X - 40.0f, yp = bld.GetScreenPos().Y - 48.0f;
					vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(13).CreatePacket(1);
					vsp.SetParams(4, bld.GetLevel() + 34);
					vsp.SetClipArea(_cx, _cy, _cw, _ch);
					vsp.SetAffin(xp, yp, 0.6f, 0.6f);
				}
			}

			// カーソルを描画
			if (cno == i) {

				// 拡大率を得る
				int fno = CursorFrameNo % 40;
				// The cursor pulses over 40 frames, its scale rising 1.0 to 1.2 and back, e.g.
				// frame 30 gives 1 + (0.2 - 10*0.2/20) = 1.1.
				float scl;
				if (fno < 20) {
					scl = 1.0f + (((float) fno * 0.2f) / (float) 20);
				} else {
					scl = 1.0f + (0.2f - (((float) (fno - 20)) * 0.2f / (float) 20));
				}

				// フェード処理を得る
				fno = CursorFrameNo % 40;
				float alpha;
				// Alpha follows the same triangle from 0 to 1 and back, 0.5 at frame 30.
				if (fno < 20) {
					alpha = ((float) fno) / (float) 20;
				} else {
					alpha = 1.0f - ((float) (fno - 20)) / (float) 20;
				}

				// Sprite 31 is the scaling part, in layer 15; sprite 32 is the fading part, at
				// fixed size in layer 14.
				vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(15).CreatePacket(1);
				vsp.SetParams(4, 31);
				vsp.SetAffin(bld.GetScreenPos().X, bld.GetScreenPos().Y, scl, scl);
				vsp.SetClipArea(_cx, _cy, _cw, _ch);
				vsp.SetFlags(2);
				vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(14).CreatePacket(1);
				vsp.SetParams(4, 32);
				vsp.SetAffin(bld.GetScreenPos().X, bld.GetScreenPos().Y);
				vsp.SetClipArea(_cx, _cy, _cw, _ch);
				vsp.SetBaseColor(1.0f, 1.0f, 1.0f, alpha);
				vsp.SetFlags(2);
			}
		}

		// カーソルフレームカウンタアップ
		CursorFrameNo++;
	}

	// 座標から対象のブロック座標を取得する
	public boolean CalcBlockCoordinate(float _x, float _y, DWM_GPOS2 _pos) {

		// 画面上の座標が、ブロック座標で何処にあたるかを算出
		_pos.X = (_x - CurMapPosition.X) / MapScaling;
		// This inverts the draw transform using the displayed CurMapPosition, so taps match what
		// is on screen, e.g. x 500, position -100 and scale 2 give 300; the result is GCalc's
		// validity flag.
		_pos.Y = (_y - H.Dis(SectionGame.STATUSBAR_H) - CurMapPosition.Y) / MapScaling;

		// 画面座標をゲーム座標に変換
		GCalc.ScreenToGame(_pos.X, _pos.Y, _pos);

		// ブロック座標に変換
		return GCalc.CalcBlockCoordinate(_pos.X, _pos.Y, _pos);
	}

	// マップ階層の取り出し
	public MapParameter GetMapLayer(int _layerno) {

		// A layer number of -1 means the layer of the current map level.
		return ((_layerno == -1) ?
				MapInfo.GetMapLayer(H.GetGameControl().GetMapLevel()) :
				MapInfo.GetMapLayer(_layerno)
			);
	}

	// ステージカラーを取得
	public DWM_GCOLOR GetStageColor() {

		// The live field is returned, so a caller's changes show up in drawing.
		return StageColor;
	}

	// キャラクタカラーを取得
	public DWM_GCOLOR GetCharColor() {

		return CharColor;
	}

	// ステージカラーをセット
	public void SetStageColor(float _r, float _g, float _b) {

		// Only RGB is set and alpha is kept; outside move mode, DrawMap's RevColor call on
		// StageColor runs again every frame.
		StageColor.R = _r;
		StageColor.G = _g;
		StageColor.B = _b;
	}

	// キャラクタカラーをセット
	public void SetCharColor(float _r, float _g, float _b) {

		CharColor.R = _r;
		CharColor.G = _g;
		CharColor.B = _b;
	}

	// カーソルプレイスを取得
	public int GetCursorPlaceNo() {

		return CursorPlaceNo;
	}

	// カーソルプレイスを設定
	public void SetCursorPlaceNo(int _no) {

		// Unlike a tap, this does not reset CursorFrameNo, so the pulse continues from its current
		// phase.
		CursorPlaceNo = _no;
	}
}
