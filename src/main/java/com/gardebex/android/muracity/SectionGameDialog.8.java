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

public class SectionGameDialog {

	// メンバー定義
	private SectionGame   H;                              // 親クラスアクセス

	// Dialog表示用
	protected int           DialogMode;             // 現在表示中のダイアログモード
	protected boolean		DialogFirstFlag;		// 最初のダイアログ呼び出し
	protected DWM_GPOS2[]	VecWork;				// ダイアログスライドインアウト用ワーク
	protected float         DialogCurOffY;			// 現在のY操作座標
	protected boolean		SubDialogMode;			// 現在別ダイアログを呼び出しているか
	protected int			DialogFrameNo;			// ダイアログ処理フレーム
	protected float 		DialogContentH;			// ダイアログコンテンツ高さ

	/////////////////////////////////////////////////////////////
	// ダイアログ画面表示
	/////////////////////////////////////////////////////////////
	public void DialogFunction(DWM_G2D_VSB _vsb){
		// Dialogs are drawn and counted only while the game is paused; an unknown mode draws
		// nothing but still advances the frame counter below.
		if( H.PauseFlag == true ){
			switch(DialogMode){
				case 0:		// 建物建設
					Dialog_NewBuilding( _vsb);
					break;
				case 1:		// 建物情報表示
					Dialog_BuildingStatus(_vsb);
					break;
				case 2:		// ボス登場
					H.GameBossCls.Dialog_BraverBoss( _vsb);
					break;
				case 3:
					Dialog_Store(_vsb);
					break;
		 		case 4:
		 			Dialog_Building( _vsb);
		 			break;
		 		case 5:		// デイリーレポート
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
			// Cleared after the first frame is drawn, so each dialog sees DialogFirstFlag true on
			// exactly one call after it opens.
			DialogFirstFlag = false;
			DialogFrameNo++;
		}
	}
	public void Dialog_Debug(DWM_G2D_VSB _vsb){
		DWM_GRAPHICS	hg = H.GetViewCls().GetGraphics();
		DWM_G2D			g2d = hg.GetG2DClass();
		DWM_G2D_SPS		sps = g2d.GetSPSection();
		DWM_INPUT   	input = H.GetViewCls().GetInputClass();
		int				chip_h = 96;
		int				chip_w = 402;
		int				cnt = 35;
		int				x,y,w,h;

		w = H.GetScreenW();
		h = H.GetScreenH();

		// 高さセット
		DialogContentH = 3504;

		// 背景描画
		boolean decideflag = false;
		// Taps are accepted only when DialogSlideFunction reports true and no sub dialog is open.
		// While a sub dialog is open, the list is only drawn behind a 60% black fill.
		if( SubDialogMode == false ){
			if( DialogSlideFunction( true,VecWork[9]) == true) decideflag = true;
		} else {
			DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket( 2 );
			vfl.SetParams( 0,H.Dis(SectionGame.STATUSBAR_H),w,h - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H);
			vfl.SetBaseColor(0,0,0,0.6f);
			// A result of 1 from the sub dialog closes this dialog at once, before the list is
			// drawn.
			switch(DialogSub_FrameFunction(_vsb)){
				case 1:
					CloseDialogMode();
					return;
			}
		}

		// タイリング背景描画
		int cxx = 0;
		int cw = w;
		int cyy = (int)H.Dis(SectionGame.STATUSBAR_H);
		int ch = h - (int)H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H);
		// The tile height loop uses the unscaled design height. Each tile's position goes through
		// Dx/Dy.
		int mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;

		DWM_G2D_SP  sp = sps.Get(4).Get(175);
		// UV end points are inclusive, so the size is end minus start plus one.
		int texh = (int)(sp.GetEndUV().Y - sp.GetStartUV().Y + 1);
		int texw = (int)(sp.GetEndUV().X - sp.GetStartUV().X + 1);
		for( int th = 0;th < mh;th += texh ){
			DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			vsp.SetParams( 4, 175 );
			vsp.SetAffin( H.Dx(0),H.Dy( SectionGame.STATUSBAR_H+th), H.Dis(1), H.Dis(1) );
			vsp.SetFlags( 64 );

			DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			vsp1.SetParams( 4, 175 );
			// A second column starts one texture width to the right, so two tiles cover each band.
			vsp1.SetAffin( H.Dx(texw),H.Dy( SectionGame.STATUSBAR_H+th), H.Dis(1), H.Dis(1) );
			vsp1.SetFlags( 64 );
		}

		// 項目の描画位置設定
		x = (w - chip_w)/2;
		// Row layout: the top of the content area plus 8 plus the scroll offset, then chip_h per
		// row. The hit test below inverts this same formula, so the two must change together.
		y = (int)H.Dis(SectionGame.STATUSBAR_H) + 8 + (int)DialogCurOffY;

		// デバッグ項目描画処理
		for( int i = 0;i < cnt;i++ ){
			DWM_G2D_VSP_MES  vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
			// The labels here and the action cases below share the same index. Reordering one
			// without the other makes a tap run a different action from the label shown.
			switch(i){
				case 0:
					vms.SetParams( 0,"国GOLD+100000G",0);
					break;
				case 1:
					vms.SetParams( 0,"国GOLD リセット",0);
					break;
				case 2:
					// The label shows the current level plus 2. The check below stops the increase
					// once level plus 1 reaches 32, i.e. at level 31.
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
			vms.SetAffin( x + 16,y + 16);
			vms.SetBaseColor(0,0,0,1);
			vms.SetClipArea( cxx,cyy,cw,ch );
			y += chip_h;
		}

		// タッチ処理
		if( H.FirstReleaseFlag == true && decideflag == true ){
			int ax = input.GetX() - (w - 400)/2;
			if( input.GetY() < H.Dy(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H)){
				// Taps at or below 110 units above the bottom are ignored so touches on the
				// toolbar do not select a row.
				if( input.GetY() < H.Dy(MainView.SCREEN_H - 110) ){	// ツールバー押すと誤タップ
					// Row index = (tapY - status bar - 8 - offset) / 96. For example, a tap 200
					// below the first row's top gives 2.
					y = (input.GetY() - (int)H.Dis(SectionGame.STATUSBAR_H) - 8 - (int)DialogCurOffY)/chip_h;
					if( y >= 0 && y < cnt ){
						// Cases 0 to 3 set this false so the dialog stays open for repeated taps.
						// Every other action closes it.
						boolean dcloseflg = true;
						switch(y){
							case 0:
								H.GetGameControl().AddGold(100000,false);
								H.GetGameControl().GetAchieveControl().Register(600,100000);
								dcloseflg = false;
								break;
							case 1:
								H.GetGameControl().SetGold(0);
								dcloseflg = false;
								break;
							case 2:
								if( H.GetGameControl().GetPlayerLevel() + 1 < 32 ){
									H.GetGameControl().PlayerLevelUp();
								}
								dcloseflg = false;
								break;
							case 3:
								// The map level stops rising once level plus 1 reaches 8.
								if( H.GetGameControl().GetMapLevel() + 1 < 8 ){
									H.GetGameControl().MapLevelUp();
									H.GetTelopControl().AddTelop(6);
								}
								dcloseflg = false;
								break;
							case 4:
								H.GetGameControl().SetNextAssaltFrameNo( H.GetGameControl().GetFrameNo() + 1);
								break;
							case 5:
								H.GetGameControl().SetNextThiefFrameNo( H.GetGameControl().GetFrameNo() + 1);
								break;
							case 6:
								// The ship is only granted from map level 4, and the airship only
								// from level 6. Below that the tap does nothing except close the
								// dialog.
								if( H.GetGameControl().GetMapLevel() >= 4 ){
									H.GetGameControl().SetShipFlag(true);
									CharShip ship = (CharShip)H.GetGameControl().GetCharControl().GetCharacterByKind(5,0);
									ship.DoIdle();
								}
								break;
							case 7:{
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
								// CloseDialogMode still runs after this switch because dcloseflg
								// stays true.
								H.GameDialogCls.ChangeToDialogMode( 7 );
								break;
							case 15:
								H.GetGameControl().BossAssaultGauage = 1;
								break;
							case 16:
								H.GetGameControl().BankDebug();
								break;
							case 17:
								H.GetGameControl().TreasureLotoDebug();
								break;
							case 18:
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
									String param = GardeBexAsyncHttp.makeGameLogString("DEBUG", H.GetGameControl() );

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

								// Runs after the save copy, so the setting control is initialised
								// once the copy has run.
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
									int bcnt = H.GetGameControl().GetCharControl().GetActiveCountByKind(8);
									// Only indices below the active bomb count are visited, and
									// each one is cast to CharBomb.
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
						if( dcloseflg == true ) CloseDialogMode();
					}
				}
			}
		}
		// タッチが離されたら次のタップを受け付ける
		if( (input.GetStat() & 1) == 0 ) H.FirstReleaseFlag = true;
	}
}
