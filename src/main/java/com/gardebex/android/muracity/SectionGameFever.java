/*
 * Runs the timed fever phase of the game screen and draws its frame, gauge and swinging-lamp
 * overlay once per frame. StartFever arms a 900-frame timer and four eased parameters for sliding
 * in and out. It also randomizes each lamp's swing and queues a telop, delayed independent actions
 * and a sound through the host SectionGame. DrawFever first plays the start parameters, then
 * counts the timer down while not stopped. At zero it plays the finish parameters, and once those
 * are done it draws nothing. AbortFever zeroes the timer and finishes every parameter, so drawing
 * stops on the next call without the slide-out.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;

import BELNONIA.BELNONIA_ACCELPARAM;

/**
 * ゲーム画面のフィーバータイム処理クラス <BR>
 */
public class SectionGameFever {
	
	/**************************************************************************/

	//フィーバータイム終了カウント
	public static final int FEVER_FRAMECOUNT = 900;
	
	//ライトの数
	public static final int LAMP_FRONTCOUNT = 9;
	public static final int LAMP_BACKCOUNT = 8;
	
	/**************************************************************************/
	/**
	 * ライトシェイクパラメータ
	 *  <BR>
	*/
	private class LampShaker
	{
		/**
		 * Swing angle in degrees, 0 at rest; DrawFever converts it to radians before rotating a
		 * lamp sprite.
		 */
		public float Theta;
		public float Speed;
		public float Accel;
		public boolean InstantOver;
		/**
		 * Size of the restoring acceleration used at the next zero crossing; each crossing cuts it
		 * by 10%, so the swings die down.
		 */
		public float InitAccel;

		public void Initialize(float _sp, float _acl){
			Theta = 0.0f;
			Speed = _sp;
			Accel = _acl;
			InitAccel = Math.abs(_acl);
			InstantOver = false;
		}

		/**
		 * Advances one frame and returns the angle, or returns it unchanged when stopped. For
		 * example, Initialize(1.5, -0.2) gives Theta 1.5 and Speed 1.5 - 0.36 = 1.14 on the first
		 * frame. Theta then rises while Speed falls, turns back, and the acceleration flips once
		 * Theta drops below 0.
		 */
		public float FrameFunction(boolean _stopflag){
			if(!_stopflag){
				if(Accel > 0.0f){
					Theta += Speed;
					// Acceleration adds normally when it points the same way as Speed, but 1.8
					// times harder when it opposes it, so each swing brakes faster than it speeds
					// up.
					if(Speed * Accel > 0.0f){
						Speed += Accel;
					}
					else{
						Speed += (Accel * 1.8f);
					}
					// On a crossing the acceleration flips toward the other side and InitAccel
					// shrinks, e.g. 0.2 to 0.18. If the flip came from the other branch on the
					// previous frame, InstantOver is still set, meaning Theta crossed zero on two
					// frames in a row. The lamp is then parked at 0, and with Accel 0 later calls
					// add nothing.
					if(Theta > 0.0f){
						if(!InstantOver){
							Accel = -InitAccel;
							InitAccel *= 0.9f;
							InstantOver = true;
						}
						else{
							Theta = 0.0f;
							Accel = 0.0f;
							Speed = 0.0f;
						}
					}
					else{
						InstantOver = false;
					}
				}
				else{
					Theta += Speed;
					if(Speed * Accel > 0.0f){
						Speed += Accel;
					}
					else{
						Speed += (Accel * 1.8f);
					}
					if(Theta < 0.0f){
						if(!InstantOver){
							Accel = InitAccel;
							InitAccel *= 0.9f;
							InstantOver = true;
						}
						else{
							Theta = 0.0f;
							Accel = 0.0f;
							Speed = 0.0f;
						}
					}
					else{
						InstantOver = false;
					}
				}
			}
			return Theta;
		}

	};

	/**************************************************************************/
	//フレームカウンタ
	private int FrameNo;
	/**
	 * Host section that supplies coordinate conversion, random numbers, telops, independent
	 * actions and sound.
	 */
	private SectionGame H;
	
	//ヘッダ、フッタが全て表示されているか
	public boolean FeverHeadFootAllDisplayed;
	//フィーバータイムの残り時間
	private int FeverTimer;
	//フィーバータイムの開始終了パラメータ
	private BELNONIA_ACCELPARAM StartAccel;		//スライド量
	private BELNONIA_ACCELPARAM FinishAccel;		//スライド量
	private BELNONIA_ACCELPARAM StartNormalAccel;	//表示割合
	private BELNONIA_ACCELPARAM FinishNormalAccel;	//表示割合
	
	//フィーバー時のライトエフェクト
	private LampShaker LampShakerFront[];
	private LampShaker LampShakerBack[];
	
	//作業用メンバ変数
	private DWM_GPOS2 VecWork[];
	private DWM_GMAT33 MatWork[];
	
	public SectionGameFever(SectionGame _host){
		H = _host;
		StartAccel = new BELNONIA_ACCELPARAM();
		// Every parameter starts finished, so DrawFever returns early until StartFever arms them.
		StartAccel.SetFinished();
		FinishAccel = new BELNONIA_ACCELPARAM();
		FinishAccel.SetFinished();
		StartNormalAccel = new BELNONIA_ACCELPARAM();
		StartNormalAccel.SetFinished();
		FinishNormalAccel = new BELNONIA_ACCELPARAM();
		FinishNormalAccel.SetFinished();
		
		LampShakerFront = new LampShaker[LAMP_FRONTCOUNT];
		for(int pi=0;pi<LAMP_FRONTCOUNT;pi++){
			LampShakerFront[pi] = new LampShaker();
		}
		LampShakerBack = new LampShaker[LAMP_BACKCOUNT];
		for(int pi=0;pi<LAMP_BACKCOUNT;pi++){
			LampShakerBack[pi] = new LampShaker();
		}

		VecWork = new DWM_GPOS2[10];
		for(int pi=0;pi<10;pi++){
			VecWork[pi] = new DWM_GPOS2();
		}
		MatWork = new DWM_GMAT33[10];
		for(int pi=0;pi<10;pi++){
			MatWork[pi] = new DWM_GMAT33();
		}
	}

	//フィーバータイム開始
	public void StartFever(){
		//フィーバータイム初期化
		FeverTimer = FEVER_FRAMECOUNT;
		//フレームカウンタ初期化
		FrameNo = 0;
		//ＵＶ値のスライドスピード。
		StartAccel.Initialize(-0.2f, 1.0f, 1.1f, 0.05f, 0.01f, -0.3f, 0);
StartNormalAccel.Initialize(0.0f, 1.0f, 1.0f, 0.1f, 0.0f, -1.0f, 0);
		// The finish parameters are armed here as well, but DrawFever reads them only after the
		// timer has reached zero.
		FinishAccel.Initialize(0.0f, 1.3f, 1.4f, 0.1f, 0.0f, -1.0f, 0);
FinishNormalAccel.Initialize(0.0f, 1.0f, 1.0f, 0.1f, 0.0f, -1.0f, 0);
		//ＵＶスライド中とスライド終了時の判定に使用する
		FeverHeadFootAllDisplayed = false;

		for(int pi=0;pi<LAMP_FRONTCOUNT;pi++){
			// Speed offset per lamp; a draw of 15 gives (15-10)/100 = +0.05. A second draw picks
			// the side the lamp swings to first.
			float rev = (float)(H.GetGameControl().GetRandomCls().Get(21)-10) / 100.0f;
			if(H.GetGameControl().GetRandomCls().Get(2) == 0){
				LampShakerFront[pi].Initialize(1.5f+rev, -0.2f);
			}
			else{
				LampShakerFront[pi].Initialize(-1.5f+rev, 0.2f);
			}
		}
		// Replaces the randomized setup of front lamp 4, the middle of nine, with a fixed slower
		// swing; its random draws above are still consumed.
		LampShakerFront[4].Initialize(1.0f, -0.15f);
		for(int pi=0;pi<LAMP_BACKCOUNT;pi++){
			// Back lamps swing half as fast; a draw of 10 gives (10-5)/50 = +0.1.
			float rev = (float)(H.GetGameControl().GetRandomCls().Get(11)-5) / 50.0f;
			if(H.GetGameControl().GetRandomCls().Get(2) == 0){
				LampShakerBack[pi].Initialize(0.75f+rev, -0.1f);
			}
			else{
				LampShakerBack[pi].Initialize(-0.75f+rev, 0.1f);
			}
		}

		//テロップ「フィーバータイム！」
		H.GetTelopControl().AddTelop(5);
		//マップレベルに応じた数の独立アクションを遅延付きで登録
		int count = 1*H.GetGameControl().GetMapLevel()+7;
		for(int pi=0;pi<count;pi++){
			int delay = (int)H.GetGameControl().GetRandomCls().Get(21)+2;
			H.GetIndependentActionControl().AddAction(2,delay).FrameCount = SectionGameFever.FEVER_FRAMECOUNT;
		}
		H.GetViewCls().playSound(SOUNDS.START_FESTIVAL);
	}
	
	//フィーバータイム中断
	public void AbortFever(){
		// The finish parameters are marked finished too, so the next DrawFever takes its early
		// return and no slide-out is played.
		FeverTimer = 0;
		//各アクセルパラメータが終了する
		FinishAccel.SetFinished();
		StartAccel.SetFinished();
		FinishNormalAccel.SetFinished();
		StartNormalAccel.SetFinished();
	}
	
	//現在フィーバータイム状態判定
	public boolean CheckFever(){
		return (FeverTimer != 0);
	}
	
	//フィーバータイムの残り時間の割合
	public float RemainFeverTimePer(){
		if(FeverTimer == 0){
			return 0.0f;
		}
		// For example, 450 frames left gives 450 / 900 = 0.5.
		return (float)FeverTimer / (float)FEVER_FRAMECOUNT;
	}

	//フィーバー処理
	public void DrawFever(DWM_G2D_VSB _vsb,boolean _stopflag){
		// Holds before the first StartFever, after AbortFever, and once the slide-out has
		// completed.
		if(FeverTimer == 0 && FinishAccel.CheckFinished() && FinishNormalAccel.CheckFinished()){
			//全くフィーバータイム中じゃないときは高速リターン
			FeverHeadFootAllDisplayed = false;
			return;
		}
		
		float normal_per = 1.0f;
		float accel_per = 1.0f;
		if(FeverTimer != 0){
			//フィーバータイム継続中
			if(StartAccel.CheckFinished() && StartNormalAccel.CheckFinished()){
				if(!_stopflag){
					// The timer runs only after both start parameters finish and only on frames
					// that are not stopped. The fever therefore lasts the intro plus 900 unpaused
					// frames.
					FeverTimer--;
				}
			}
			else{
				normal_per = StartNormalAccel.GetNextParam();
				accel_per = StartAccel.GetNextParam();
			}
		}
		else{
			//フィーバータイム中の終了処理中
			normal_per = 1.0f - FinishNormalAccel.GetNextParam();
			accel_per = 1.0f - FinishAccel.GetNextParam();
		}

		// Exact comparison; only frames where normal_per is exactly 1.0 set the flag.
		if(normal_per == 1.0f){
			//全ヘッダ、フッタが表示されている
			FeverHeadFootAllDisplayed = true;
		}
		else{
			//ヘッダ、フッタの表示途中
			FeverHeadFootAllDisplayed = false;
		}
		
		//フィーバータイムのフレームエフェクト
		DWM_G2D_VSP_SPRITE vs_fram_w_fever_head = (DWM_G2D_VSP_SPRITE)_vsb.Get(12).CreatePacket(1);
		vs_fram_w_fever_head.SetParams(4,301);
		vs_fram_w_fever_head.SetAffin(H.Dx(0.0f), H.Dy(0.0f), H.Dis(1.0f), H.Dis(1.0f));
		vs_fram_w_fever_head.SetBaseColor(1.0f, 1.0f, 1.0f, normal_per);
		DWM_G2D_VSP_SPRITE vs_fram_w_fever_foot = (DWM_G2D_VSP_SPRITE)_vsb.Get(12).CreatePacket(1);
		vs_fram_w_fever_foot.SetParams(4,302);
		// The footer sits at the top of the main menu bar, SCREEN_H - MAINMENUBAR_H in logical
		// units.
		vs_fram_w_fever_foot.SetAffin(H.Dx(0.0f), H.Dy((float)(MainView.SCREEN_H-SectionGame.MAINMENUBAR_H)), H.Dis(1.0f), H.Dis(1.0f));
		vs_fram_w_fever_foot.SetBaseColor(1.0f, 1.0f, 1.0f, normal_per);

		//フィーバータイムのフレームエフェクト
		DWM_G2D_VSP_SPRITE vs_fram_l_fever_head = (DWM_G2D_VSP_SPRITE)_vsb.Get(4).CreatePacket(1);
		vs_fram_l_fever_head.SetParams(4,297);
		vs_fram_l_fever_head.SetAffin(H.Dx(0.0f), H.Dy(0.0f), H.Dis(1.0f), H.Dis(1.0f));
		vs_fram_l_fever_head.SetBaseColor(1.0f, 1.0f, 1.0f, normal_per);
		DWM_G2D_VSP_SPRITE vs_fram_l_fever_foot = (DWM_G2D_VSP_SPRITE)_vsb.Get(4).CreatePacket(1);
		vs_fram_l_fever_foot.SetParams(4,298);
		vs_fram_l_fever_foot.SetAffin(H.Dx(0.0f), H.Dy(0.0f), H.Dis(1.0f), H.Dis(1.0f));
		vs_fram_l_fever_foot.SetBaseColor(1.0f, 1.0f, 1.0f, normal_per);
		
		//フィーバータイムのフレーム
		DWM_G2D_VSP_SPRITE vs_fram_l_fever_frame = (DWM_G2D_VSP_SPRITE)_vsb.Get(3).CreatePacket(1);
		vs_fram_l_fever_frame.SetParams(4,203);
		vs_fram_l_fever_frame.SetAffin(H.Dx(0.0f), H.Dy(0.0f), H.Dis(1.0f), H.Dis(1.0f));
		vs_fram_l_fever_frame.SetBaseColor(1.0f, 1.0f, 1.0f, normal_per);

		// At normal_per 1 this is the footer position; at 0 it is SCREEN_H, so these effects rise
		// from the screen bottom as the display fills in. They get no base colour, so they do not
		// fade.
		float top_margin = MainView.SCREEN_H-SectionGame.MAINMENUBAR_H*normal_per;
		//フィーバータイムのフレームエフェクト
		DWM_G2D_VSP_SPRITE vs_fram_l_fever_left = (DWM_G2D_VSP_SPRITE)_vsb.Get(4).CreatePacket(1);
		vs_fram_l_fever_left.SetParams(4,299);
		vs_fram_l_fever_left.SetAffin(H.Dx(0.0f), H.Dy(top_margin), H.Dis(1.0f), H.Dis(1.0f));
		DWM_G2D_VSP_SPRITE vs_fram_l_fever_right = (DWM_G2D_VSP_SPRITE)_vsb.Get(4).CreatePacket(1);
		vs_fram_l_fever_right.SetParams(4,300);
		vs_fram_l_fever_right.SetAffin(H.Dx(0.0f), H.Dy(top_margin), H.Dis(1.0f), H.Dis(1.0f));
		
		// Equals STATUSBAR_H * (accel_per - 1): 0 when accel_per is 1, and -STATUSBAR_H/2 at 0.5.
		// The gauge frame and the lamps below shift by this.
		top_margin = SectionGame.STATUSBAR_H*accel_per - SectionGame.STATUSBAR_H;
		//フィーバータイムのゲージフレームエフェクト
		DWM_G2D_VSP_SPRITE vs_status_w_fever_frame_left = (DWM_G2D_VSP_SPRITE)_vsb.Get(12).CreatePacket(1);
		vs_status_w_fever_frame_left.SetParams(4,303);
		vs_status_w_fever_frame_left.SetAffin(H.Dx(0.0f), H.Dy(top_margin), H.Dis(1.0f), H.Dis(1.0f));
		DWM_G2D_VSP_SPRITE vs_status_w_fever_frame_center = (DWM_G2D_VSP_SPRITE)_vsb.Get(12).CreatePacket(1);
		vs_status_w_fever_frame_center.SetParams(4,304);
		vs_status_w_fever_frame_center.SetAffin(H.Dx(0.0f), H.Dy(top_margin), H.Dis(1.0f), H.Dis(1.0f));
		DWM_G2D_VSP_SPRITE vs_status_w_fever_frame_center2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(12).CreatePacket(1);
		vs_status_w_fever_frame_center2.SetParams(4,305);
		vs_status_w_fever_frame_center2.SetAffin(H.Dx(0.0f), H.Dy(top_margin), H.Dis(1.0f), H.Dis(1.0f));
		DWM_G2D_VSP_SPRITE vs_status_w_fever_frame_right = (DWM_G2D_VSP_SPRITE)_vsb.Get(12).CreatePacket(1);
		vs_status_w_fever_frame_right.SetParams(4,306);
		vs_status_w_fever_frame_right.SetAffin(H.Dx(0.0f), H.Dy(top_margin), H.Dis(1.0f), H.Dis(1.0f));
		
		float theta = 0.0f;
		for(int pi=0;pi<LAMP_BACKCOUNT;pi++){
			theta = LampShakerBack[pi].FrameFunction(_stopflag);
			theta = theta * (float)Math.PI / 180.0f;
			DWM_G2D_VSP_SPRITE vs_lamp = (DWM_G2D_VSP_SPRITE)_vsb.Get(12).CreatePacket(1);
			vs_lamp.SetParams(4,308 + pi*2);
			// Sprite 308 + pi*2 is selected only to read its position into VecWork[1] and its
			// scaling. The back lamps use 308, 310, ..., 322 and the front lamps use 307, 309,
			// ..., 323.
			vs_lamp.CalcSpritePos(VecWork[0],VecWork[1]);
			DWM_G2D_SP sp = vs_lamp.GetSprite();
			// The packet is then switched to the lamp image and drawn at that position, rotated by
			// the lamp's angle.
			vs_lamp.SetParams(4,325);
			vs_lamp.SetAffin(H.Dx(VecWork[1].X), H.Dy(VecWork[1].Y+top_margin),
							0.0f, 0.0f,
							H.Dis(sp.GetScaling().X), H.Dis( sp.GetScaling().Y),
							theta);
		}
		for(int pi=0;pi<LAMP_FRONTCOUNT;pi++){
			theta = LampShakerFront[pi].FrameFunction(_stopflag);
			theta = theta * (float)Math.PI / 180.0f;
			DWM_G2D_VSP_SPRITE vs_lamp = (DWM_G2D_VSP_SPRITE)_vsb.Get(12).CreatePacket(1);
			vs_lamp.SetParams(4,307 + pi*2);
			vs_lamp.CalcSpritePos(VecWork[0],VecWork[1]);
			DWM_G2D_SP sp = vs_lamp.GetSprite();
			//偶数番と奇数番で使う素材を変える
			int spno = ((pi % 2) == 0) ? 324 : 326; 
			vs_lamp.SetParams(4,spno);
			vs_lamp.SetAffin(H.Dx(VecWork[1].X), H.Dy(VecWork[1].Y+top_margin),
							0.0f, 0.0f,
							H.Dis(sp.GetScaling().X), H.Dis(sp.GetScaling().Y),
							theta);
		}
		
		if(FeverTimer == 0 && FinishAccel.CheckFinished() && FinishNormalAccel.CheckFinished()){
		}
	}
}
