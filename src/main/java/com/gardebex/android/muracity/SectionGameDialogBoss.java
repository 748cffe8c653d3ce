/*
 * Runs the battle dialog for three kinds of fight: a numbered boss, an ordinary enemy picked from
 * map and player level, and an arena match between two enemies. Each Start method prepares the
 * battle through the braver control, sets drawn and target HP to the same values, clears the shake
 * and erase counters and switches the host dialog to mode 2. Dialog_BraverBoss is then called each
 * frame and chooses the normal or arena routine by battle mode. Those routines fetch one turn
 * message at a time, copy HP targets when the message reports attack, damage, heal or a skip, ease
 * both gauges toward the targets, and apply results once the last message waits for a key.
 */
package com.gardebex.android.muracity;

import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_LINE;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GPOS2;

public class SectionGameDialogBoss
{
	private SectionGame H;
	/**
	 * One-element array used as an out parameter: the battle functions write the next message text
	 * into slot 0, which is then loaded into the message area.
	 */
	private String[] BossMessage;
	public static final int MESAREA_BOSSBATTLE = 0;
	/**
	 * One more than the last area index, so MessageControl is set up with exactly one message
	 * area.
	 */
	public static final int MESAREA_COUNT = MESAREA_BOSSBATTLE + 1;	
	protected MessageControl MessageCls;
	/**
	 * The drawn hero value moves toward the target by 1/40 of max HP per frame. The target is
	 * refreshed only on message events, so the gauge changes when the text shows the hit. In arena
	 * mode this pair tracks enemy 0.
	 */
	private float BossCurMyHP;
	private float BossMyHP;

	/**
	 * Same drawn/target pair for the opposing side; in arena mode it tracks enemy 1.
	 */
	private float BossCurBossHP;	
	private float BossBossHP;

	/**
	 * Set once a battle function returns true; after that no further turns are fetched and the
	 * last message stays.
	 */
	private boolean BossFinishFlag;

	/**
	 * Four diagonal unit offsets. A shake counter modulo 4 picks one and it is scaled by 4, so the
	 * shake circles a small square. Example: counter 5 gives index 1, offset (1,1), or +4,+4
	 * before scaling.
	 */
	protected DWM_GPOS2[] BattleShake;
	/**
	 * -1 means no shake. The counter climbs by one each frame while the message is in its
	 * attacking (or, for the other counter, damage) phase.
	 */
	private int AttackShakeFrameNo;
	private int DamageShakeFrameNo;
	/**
	 * 0 means the defeated sprite is not fading. Once set to 1 it is incremented each frame, and
	 * the sprite is hidden after about 32 frames.
	 */
	private int BossEraseMode;

	public static final int SKIPWAIT = 10;
	/**
	 * Return value of the message FrameFunction on the previous frame. When true, both HP targets
	 * are copied straight from the battle control, so the gauges still reach the real values when
	 * cue phases were passed over.
	 */
	private boolean LastSkipFlag;

	private int StartWait;

	/**
	 * Counter exposed through get, set and decrease. This class only resets it to 0 at battle
	 * start.
	 */
	private int SkipWait;

	/**
	 * A single reusable position passed to DialogSlideFunction each frame, so the frame routines
	 * allocate nothing for it.
	 */
	private DWM_GPOS2[] VecWork;

	/**
	 * Set to white by the first-turn message. The normal routine switches it to warning colors as
	 * hero HP falls. It is applied to the message area every frame.
	 */
	protected DWM_GCOLOR MessageColor;

	/**
	 * Creates a message control with MESAREA_COUNT areas from the host graphics and fills the
	 * shake table and work vector once. The frame routines only read these.
	 */
	public SectionGameDialogBoss(SectionGame _host)
	{
		H = _host;

		MessageCls = new MessageControl(H.GetViewCls().GetGraphics());
		MessageCls.Initialize(MESAREA_COUNT);

		MessageColor = new DWM_GCOLOR();

		BossMessage = new String[1];

		BattleShake = new DWM_GPOS2[4];

		BattleShake[0] = new DWM_GPOS2(1.0f,-1.0f);
		BattleShake[1] = new DWM_GPOS2(1.0f,1.0f);
		BattleShake[2] = new DWM_GPOS2(-1.0f,1.0f);
		BattleShake[3] = new DWM_GPOS2(-1.0f,-1.0f);
	
		VecWork = new DWM_GPOS2[1];

		VecWork[0] = new DWM_GPOS2();

		StartWait = 0;

		SkipWait = 0;
	}

	/**
	 * Clears leftover text and starts the battle for the given boss number. Drawn and target HP
	 * are set equal, so the first frames have nothing to ease. All counters return to their idle
	 * values. LastSkipFlag is cleared so that no stale skip copies HP on the first frame.
	 */
	public void StartBossBattle(int _bossno)
	{
		MessageCls.GetMessage(MESAREA_BOSSBATTLE).Clear();

		H.GetBraverControl().InitializeBattle(_bossno,H.GetGameControl());

		BossCurMyHP = BossMyHP = H.GetBraverControl().GetHP();
		BossCurBossHP = BossBossHP = H.GetBraverControl().GetBossHP();

		BossEraseMode = 0;
		AttackShakeFrameNo = -1;
		DamageShakeFrameNo = -1;

		BossFinishFlag = false;

		StartWait = 15;

		LastSkipFlag = false;

		SkipWait = 0;

		H.GameDialogCls.ChangeToDialogMode(2);
	}

	public int GetSkipWait()
	{
		return SkipWait;		
	}

	public void SetSkipWait(int _wait)
	{
		SkipWait = _wait;
	}

	/**
	 * Holds at zero rather than going below it.
	 */
	public void DecreaseSkipWait()
	{
		if(SkipWait != 0){
			SkipWait --;
		}
	}

	/**
	 * Puts the braver control in battle mode 0 with a heal count and escape counter of 2 each,
	 * then lets the game menu reset its own pre-battle state.
	 */
	public void InitBeforeBattle()
	{
		H.GetBraverControl().ChangeBattleMode(0);
		H.GetBraverControl().SetHealCount(2);
		H.GetBraverControl().SetEscapeCounter(2);

		H.GameMenuCls.InitBeforeBattle();
	}

	/**
	 * Picks an enemy number from a block of four per map level, starting at map level times 4 plus
	 * 8, then starts the battle the same way as StartBossBattle. This method leaves LastSkipFlag
	 * as it is.
	 */
	public void StartZakoBattle(int _maplv)
	{
		MessageCls.GetMessage(MESAREA_BOSSBATTLE).Clear();

		int zakono;

		// On map 0 the bias is raised from 0 to 1, so player level 1 takes the first branch; with
		// a bias of 0 it would not.
		int bias = _maplv * 4;

		if(_maplv == 0)
			{bias++;}

		// Example on map 0 (base 8, bias 1): level 1 gets 8 plus Get(2); level 5 (5 % 4 == 1) gets
		// 8 plus Get(4); level 6 takes the folded six-way draw.
		if(H.GetGameControl().GetPlayerLevel() <= bias)
		{
			zakono = _maplv * 4 + 8 + (int)H.GetGameControl().GetRandomCls().Get(2);
		}
		else
		{
			if((H.GetGameControl().GetPlayerLevel() % 4) == 1)
				zakono = _maplv * 4 + 8 + (int)H.GetGameControl().GetRandomCls().Get(4);
			else
			{
				zakono = (int)H.GetGameControl().GetRandomCls().Get(6);
		
				// Draws of 4 and 5 fold onto 2 and 3, so offsets 2 and 3 each come from two draw
				// values and the offset stays within the block of four.
				if(zakono == 4)
					zakono = 2;

				if(zakono == 5)
					zakono = 3;

				zakono += _maplv * 4 + 8;
			}
		}

		H.GetBraverControl().InitializeBattle(zakono,H.GetGameControl());

		BossCurMyHP = BossMyHP = H.GetBraverControl().GetHP();
		BossCurBossHP = BossBossHP = H.GetBraverControl().GetBossHP();

		BossEraseMode = 0;
		AttackShakeFrameNo = -1;
		DamageShakeFrameNo = -1;

		BossFinishFlag = false;

		StartWait = 15;

		SkipWait = 0;

		H.GameDialogCls.ChangeToDialogMode(2);
	}

	/**
	 * Starts a match between the two enemy numbers held by the braver control. The hero-side
	 * fields track enemy 0 and the boss-side fields track enemy 1. After the dialog switch it
	 * sends code 1000 to the main activity's handler.
	 */
	public void StartArenaBattle()
	{
		MessageCls.GetMessage(MESAREA_BOSSBATTLE).Clear();

		H.GetBraverControl().InitializeArenaBattle(H.GetBraverControl().GetEnemyNo(0),H.GetBraverControl().GetEnemyNo(1),H.GetGameControl());

		BossCurMyHP = BossMyHP = H.GetBraverControl().GetEnemyHP(0);
		BossCurBossHP = BossBossHP = H.GetBraverControl().GetEnemyHP(1);

		BossEraseMode = 0;
		AttackShakeFrameNo = -1;
		DamageShakeFrameNo = -1;

		BossFinishFlag = false;

		StartWait = 15;

		SkipWait = 0;

		H.GameDialogCls.ChangeToDialogMode(2);

		((MuraCityMain)H.GetViewCls().GetContextCls()).sendHandler(1000);
	}

	/**
	 * Draws one labelled HP gauge. It adds a closed outline, the name with a shadow, and three
	 * background pieces: left cap, a middle stretched by _width, and a right cap. The fill is
	 * drawn only when _value is positive; its middle stretches by _value * _width / _max, computed
	 * in float. Example: value 50, max 200, width 120 gives 30. _type 0 selects one sprite set and
	 * any other value selects another.
	 */
	public void DrawBossGuage(DWM_G2D_VSB _vsb,int _type,int _value,int _max,float pos_x,float pos_y,float _width,int _cx,int _cy,int _cw,int _ch,String _name)
	{
		int pno;

		DWM_G2D_VSP_LINE vln = (DWM_G2D_VSP_LINE)_vsb.Get(8).CreatePacket(7);
		vln.SetParams(5);
		// Five points, with the last equal to the first, close the rectangle. It extends 25 units
		// left and right, 40 above and 30 below the gauge.
		vln.SetPoint(0,pos_x - H.Dis(25.0f),pos_y - H.Dis(40.0f));
		vln.SetPoint(1,H.Dis(_width) + pos_x + H.Dis(25.0f),pos_y - H.Dis(40.0f));		
		vln.SetPoint(2,H.Dis(_width) + pos_x + H.Dis(25.0f),H.Dis(30.0f) + pos_y);		
		vln.SetPoint(3,pos_x - H.Dis(25.0f),H.Dis(30.0f) + pos_y);
		vln.SetPoint(4,pos_x - H.Dis(25.0f),pos_y - H.Dis(40.0f));
		vln.SetBaseColor(1.0f,1.0f,1.0f,1.0f);
		vln.SetLineWidth(H.Dis(3.0f));

		// The black copy sits 2 units right of and below the white copy, which gives the name a
		// drop shadow.
		DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vms.SetParams(0,_name,0);
		vms.SetAffin(pos_x - H.Dis(13.0f),pos_y - H.Dis(30.0f),H.Dis(0.5f),H.Dis(0.5f));
		vms.SetBaseColor(0.0f,0.0f,0.0f,1.0f);

		DWM_G2D_VSP_MES vms1 = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vms1.SetParams(0,_name,0);
		vms1.SetAffin(pos_x - H.Dis(15.0f),pos_y - H.Dis(32.0f),H.Dis(0.5f),H.Dis(0.5f));
		vms1.SetBaseColor(1.0f,1.0f,1.0f,1.0f);

		DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4,237);
		// Every piece is clipped to the caller's rectangle, so the gauge is cut wherever the
		// content area is cut.
		vsp.SetClipArea(_cx,_cy,_cw,_ch);
		vsp.SetAffin(pos_x,pos_y,H.Dis(1.0f),H.Dis(1.0f));
		vsp.SetFlags(2);

		DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp1.SetParams(4,238);
		vsp1.SetClipArea(_cx,_cy,_cw,_ch);
		vsp1.SetAffin(pos_x,pos_y,H.Dis(_width),H.Dis(1.0f));
		vsp1.SetFlags(2);

		DWM_G2D_VSP_SPRITE vsp2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp2.SetParams(4,239);
		vsp2.SetClipArea(_cx,_cy,_cw,_ch);
		vsp2.SetAffin(H.Dis(_width) + pos_x,pos_y,H.Dis(1.0f),H.Dis(1.0f));
		vsp2.SetFlags(2);

		if(_value > 0)
		{

		if(_type == 0)
			pno = 240;
		else
			pno = 243;

		DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp3.SetParams(4,pno);
		vsp3.SetClipArea(_cx,_cy,_cw,_ch);
		vsp3.SetAffin(pos_x,pos_y,H.Dis(1.0f),H.Dis(1.0f));
		vsp3.SetFlags(2);

		if(_type == 0)
			pno = 241;
		else
			pno = 244;

		DWM_G2D_VSP_SPRITE vsp4 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp4.SetParams(4,pno);
		vsp4.SetClipArea(_cx,_cy,_cw,_ch);
		vsp4.SetAffin(pos_x,pos_y,H.Dis(_value * _width / _max),H.Dis(1.0f));
		vsp4.SetFlags(2);

		}

		// The filled right cap appears only at exactly max. A gauge one point short shows an
		// unfilled end.
		if(_value == _max)
		{

		if(_type == 0)
			pno = 242;
		else
			pno = 245;

		DWM_G2D_VSP_SPRITE vsp3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp3.SetParams(4,pno);
		vsp3.SetClipArea(_cx,_cy,_cw,_ch);
		vsp3.SetAffin(H.Dis(_width) + pos_x,pos_y,H.Dis(1.0f),H.Dis(1.0f));
		vsp3.SetFlags(2);

		}
	}

	/**
	 * Battle mode 0 takes the single-enemy routine; any other mode takes the arena routine.
	 */
	public void Dialog_BraverBoss(DWM_G2D_VSB _vsb)
	{
		if(H.GetBraverControl().GetMode() == 0)
			Dialog_BraverNormal(_vsb);
		else
			Dialog_BraverArena(_vsb);
	}

	public void Dialog_BraverNormal(DWM_G2D_VSB _vsb)
	{
		DWM_INPUT input = H.GetViewCls().GetInputClass();
		float fontscl = 0.6f;
		int bossimgH = 360;

		int bossno;
		int bpno;
		int stageno;

		boolean decideflag;

		decideflag = false;

		int messOffH = 12;
		int messW = 400;

		int w = H.GetScreenW();
		int h = H.GetScreenH();

		H.GameDialogCls.DialogContentH = H.Dis(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - SectionGame.STATUSBAR_H);

		// With no sub dialog open, the slide runs, and only its true return sets decideflag, which
		// results need. With a sub dialog open, the content is dimmed on layer 7 and the sub
		// dialog runs instead.
		if(!H.GameDialogCls.SubDialogMode)
			{if(H.GameDialogCls.DialogSlideFunction(true,VecWork[0])){decideflag = true;}}
		else
		{
			DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
			vfl.SetParams(0.0f,H.Dis(SectionGame.STATUSBAR_H),w,h - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H) );
			vfl.SetBaseColor(0.0f,0.0f,0.0f,0.6f);

			// A return of 6 closes the whole dialog, swaps the battle track (2 for a boss, 1
			// otherwise) for track 0, and leaves before anything else is drawn this frame.
			switch(H.GameDialogCls.DialogSub_FrameFunction(_vsb))
			{
				case 6:
					H.TriggerForTutorial(9);

					H.GameDialogCls.CloseDialogMode();

					//if boss battle
					if(H.GetBraverControl().isBossBattle())
						{H.GetViewCls().stopMusic(2);}
					else
						{H.GetViewCls().stopMusic(1);}
			
					H.GetViewCls().playMusic(0);

					return;
			}
		}

		int cx = 0;
		int cw = w;
		int cy = (int)H.Dis(SectionGame.STATUSBAR_H);
		int ch = h - (int)H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H);

		DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
		vfl.SetParams(0.0f,cy,cw,h - SectionGame.MAINMENUBAR_H - cy);
		vfl.SetClipArea(cx,cy,cw,ch);
		vfl.SetBaseColor(0.0f,0.0f,0.0f,1.0f);

		float y = H.Dy(SectionGame.STATUSBAR_H);
		float scaling = H.Dis(1.0f);
		int mes_x = H.Dx( (MainView.SCREEN_W - messW) / 2.0f);
		int mes_y = (int)y + (int)H.Dis(372);
		int mes_w = (int)H.Dis(messW);
		// Before scaling, the text height is SCREEN_H minus 110, the status bar, the 360 enemy
		// image height and the 12 offset.
		int mes_h = (int)H.Dis(MainView.SCREEN_H - 110.0f - SectionGame.STATUSBAR_H - bossimgH - messOffH);
		String mes;

		// Turns advance only when the current message has finished. The first frame loads the
		// appearance text. Each later finish calls BattleBossFunction, which writes the next text
		// and reports whether the battle has ended.
		if(!BossFinishFlag)
		{
			if(H.GetBraverControl().GetFirstTurnFlag())
			{
				mes = "<sw>" + H.GetTableControl().GetStrings(503,H.GetBraverControl().GetBossNo(),0) + "が現れた！<wl><wl>";

				MessageCls.GetMessage(MESAREA_BOSSBATTLE).Set(0,mes,mes_x,mes_y,mes_w,mes_h,(int)H.Dis(32.0f),1,false,scaling * fontscl,scaling * fontscl);
				MessageColor.Set(1.0f,1.0f,1.0f,1.0f);

				BossEraseMode = 0;

				H.GetBraverControl().SetFirstTurnFlag(false);
			}

			if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckFinished())
			{
				BossFinishFlag = H.GetBraverControl().BattleBossFunction(BossMessage);

				MessageCls.GetMessage(MESAREA_BOSSBATTLE).Set(0,BossMessage[0],mes_x,mes_y,mes_w,mes_h,(int)H.Dis(32.0f),1,false,scaling * fontscl,scaling * fontscl);
			}
		}

		DWM_G2D_VSP_FILL vfl1 = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
		vfl1.SetParams(0.0f,SectionGame.STATUSBAR_H,w,h - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H);
		vfl1.SetBaseColor(0.0f,0.0f,0.0f,0.6f);

		bossno = H.GetBraverControl().GetBossNo();
		stageno = H.GetTableControl().GetIntValue(503,bossno,9);

		if(LastSkipFlag == true)
			{BossBossHP = H.GetBraverControl().GetBossHP();BossMyHP = H.GetBraverControl().GetHP();}

		if(LastSkipFlag == true)
		{
			BossBossHP = H.GetBraverControl().GetBossHP();
			BossMyHP = H.GetBraverControl().GetHP();
		}

		// During the attacking phase the boss target is refreshed and the shake advances. On a
		// clear, BossEraseMode is held at 1 every such frame, so the fade count starts only once
		// that phase ends.
		if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckAttacking())
		{
			BossBossHP = H.GetBraverControl().GetBossHP();
			AttackShakeFrameNo ++;

			if(H.GetBraverControl().GetClearFlag())
			{
				BossEraseMode = 1;
			}
		}
		else
		{
			AttackShakeFrameNo = -1;
			if(BossEraseMode != 0)
				{BossEraseMode ++;}
		}

		if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckDamages())
		{
			BossMyHP = H.GetBraverControl().GetHP();
			DamageShakeFrameNo ++;
		}
		else
			{DamageShakeFrameNo = -1;}

		if((MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckHealing()) || (LastSkipFlag == true))
		{
			BossBossHP = H.GetBraverControl().GetBossHP();
			BossMyHP = H.GetBraverControl().GetHP();
		}

		DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4,stageno + 0);
		vsp.SetAffin(0.0f,y,2.0f * scaling,2.0f * scaling);

		// The counter runs 2, 3 … 33 in the frames after the attack phase, so the enemy disappears
		// on the 32nd of them.
		if(BossEraseMode <= 32)
		{
		DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);

		bpno = H.GetTableControl().GetIntValue(503,H.GetBraverControl().GetBossNo(),1);

		// Table values below 8 map to sprite bpno+7 and larger ones to bpno+415. Example: 3 gives
		// 10 and 9 gives 424.
		if(bpno < 8)
		{
			vsp1.SetParams(4,bpno+7);
		}
		else
		{
			vsp1.SetParams(4,bpno + 423 - 8);
		}

		vsp1.SetClipArea(cx,cy,cw,ch);

		if(AttackShakeFrameNo != -1)
		{
			vsp1.SetAffin(H.Dx(MainView.SCREEN_W / 2.0f) + H.Dis(BattleShake[AttackShakeFrameNo%4].X * 4.0f),H.Dis(320.0f + BattleShake[AttackShakeFrameNo%4].Y * 4.0f) + y,H.Dis(2.0f),H.Dis(2.0f));
		}
		else
			{vsp1.SetAffin(H.Dx(MainView.SCREEN_W / 2.0f),H.Dis(320.0f) + y,H.Dis(2.0f),H.Dis(2.0f));}

		}

		// Uses the target HP, not the drawn one. Below 15% the color is reddish, below 40% orange.
		// Only the first-turn message sets white, so a warning color stays for the rest of the
		// battle.
		float hpper = BossMyHP / H.GetBraverControl().GetMaxHP();

		if(hpper < 0.15f)
			{MessageColor.R = 1.0f;MessageColor.G = 0.3f;MessageColor.B = 0.3f;}
		else
			if(hpper < 0.4f)
				{MessageColor.R = 1.0f;MessageColor.G = 0.7f;MessageColor.B = 0.0f;}

		float xoff = 0.0f;
		float yoff = 0.0f;

		// The gauge offset is the negated shake, so it jitters opposite the enemy sprite.
		if(AttackShakeFrameNo != -1)
		{
			xoff = H.Dis(BattleShake[AttackShakeFrameNo%4].X * 4.0f) * -1.0f;
			yoff = H.Dis(BattleShake[AttackShakeFrameNo%4].Y * 4.0f) * -1.0f;
		}

		// Steps by max/40 and clamps at the target, so a full bar change takes 40 frames. Example:
		// max 200 gives a step of 5, and 200 to 150 takes 10 frames. When the values are equal,
		// the subtract-then-clamp leaves them unchanged.
		if(BossCurBossHP >= BossBossHP)
		{
			BossCurBossHP -= H.GetBraverControl().GetBossMaxHP() / 40.0f;
			if(BossCurBossHP < BossBossHP)
				{BossCurBossHP = BossBossHP;}
		}
		else
		{
			BossCurBossHP += H.GetBraverControl().GetBossMaxHP() / 40.0f;
			if(BossCurBossHP > BossBossHP)
				{BossCurBossHP = BossBossHP;}
		}

		String bname = H.GetTableControl().GetStrings(503,H.GetBraverControl().GetBossNo(),0);

		DrawBossGuage(_vsb,0,(int)(BossCurBossHP),H.GetBraverControl().GetBossMaxHP(),H.Dx(MainView.SCREEN_W / 2.0f + 72.0f ) + xoff,H.Dis(64.0f) + y + yoff,120.0f,cx,cy,cw,ch,bname);

		xoff = 0.0f;
		yoff = 0.0f;

		if(DamageShakeFrameNo != -1)
		{
			xoff = H.Dis(BattleShake[DamageShakeFrameNo%4].X * 4.0f) * -1.0f;
			yoff = H.Dis(BattleShake[DamageShakeFrameNo%4].Y * 4.0f) * -1.0f;
		}

		if(BossCurMyHP >= BossMyHP)
		{
			BossCurMyHP -= H.GetBraverControl().GetMaxHP() / 40.0f;
			if(BossCurMyHP < BossMyHP)
				{BossCurMyHP = BossMyHP;}
		}
		else
		{
			BossCurMyHP += H.GetBraverControl().GetMaxHP() / 40.0f;
			if(BossCurMyHP > BossMyHP)
				{BossCurMyHP = BossMyHP;}
		}

		// The opponent gauge (type 0) sits right of center and the hero gauge (type 1) left. Both
		// values are truncated to int before drawing.
		DrawBossGuage(_vsb,1,(int)(BossCurMyHP),H.GetBraverControl().GetMaxHP(),H.Dx(MainView.SCREEN_W / 2.0f - 192.0f) + xoff,H.Dis(64.0f) + y + yoff,120.0f,cx,cy,cw,ch,"勇者");

		DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp1.SetParams(4,236);
		vsp1.SetAffin(H.Dx(MainView.SCREEN_W / 2.0f),H.Dis(64.0f) + y,H.Dis(0.5f),H.Dis(0.5f));

		//メッセージ
		if(DamageShakeFrameNo != -1)
			{MessageCls.GetMessage(MESAREA_BOSSBATTLE).SetPosition(H.Dx( (MainView.SCREEN_W - messW) / 2.0f) + H.Dis(BattleShake[DamageShakeFrameNo%4].X * 4.0f),H.Dis(372)+y + H.Dis(BattleShake[DamageShakeFrameNo%4].Y * 4.0f));}
		else
			{MessageCls.GetMessage(MESAREA_BOSSBATTLE).SetPosition(H.Dx( (MainView.SCREEN_W - messW) / 2.0f),H.Dis(372)+y);}

		// The message box shakes with the damage counter, so the text jitters when the hero is
		// hit.
		MessageCls.GetMessage(MESAREA_BOSSBATTLE).SetColor(MessageColor.R,MessageColor.G,MessageColor.B,MessageColor.A);

		// The third argument is true only when no sub dialog is open. The return value becomes
		// LastSkipFlag for the next frame.
		if(!H.GameDialogCls.SubDialogMode)
			{LastSkipFlag = MessageCls.GetMessage(MESAREA_BOSSBATTLE).FrameFunction(_vsb,8,true,H);}
		else
			{LastSkipFlag = MessageCls.GetMessage(MESAREA_BOSSBATTLE).FrameFunction(_vsb,8,false,H);}

		// Results wait until a frame with bit 0 of the input state clear has set FirstReleaseFlag.
		// They also need the slide's decision and a message waiting for a key.
		if(H.FirstReleaseFlag)
		{
			if(decideflag)
			{
				if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckNeedPushKey())
				{
					// Stays true on every path except a level-up, which opens sub dialog 17 and
					// keeps the battle dialog open.
					boolean dlgclose = true;

					//win or lose
					if(H.GetBraverControl().GetClearFlag())
					{
						//if boss battle
						if(H.GetBraverControl().isBossBattle())
						{
							H.GetGameControl().WonBattleVsBoss(H.GetBraverControl().GetBossNo());
							//テロップ
							H.GetTelopControl().AddTelop(8);

							if(H.GetGameControl().GetMapLevel() + 1 < 8)
								{H.GetAchieveTelopControl().AddTelop(101,"城で領地拡張できるようになりました",0.9f,0.9f,0.9f);}

							// A boss win lowers the danger gauge by a very large amount rather
							// than a table value.
							H.GetGameControl().AddDangerousGauage(-1000000);
							H.GetAchieveTelopControl().AddTelop(101,"村の危険度が【安全】になりました",0.9f,0.9f,0.9f);
						}
						else
						{
							H.GetGameControl().GetAchieveControl().Register(150,1);

							if(H.GetBraverControl().GetLevelUp())
							{
								H.GetGameControl().PlayerLevelUp();

								H.GameDialogCls.ChangeToSubDialogMode(17);
								dlgclose = false;
								H.GetViewCls().playSound(22);

								String param;
								param = GardeBexAsyncHttp.makeGameLogString("PLAYERLVUP",H.GetGameControl());
								new GardeBexAsyncHttp(H.GetViewCls().GetContextCls().getApplicationContext()).execute("GAMELOG",param);
							}

							// An ordinary win lowers danger by column 8 of table 0 for the current
							// map level.
							int dec = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),8);
							H.GetGameControl().AddDangerousGauage(-dec);

							H.GetAchieveTelopControl().AddTelop(101,"村の危険度が下がりました",0.9f,0.9f,0.9f);
						}
					}
					else
						if(H.GetBraverControl().GetEscapeFlag())
						{
							H.GetGameControl().GetAchieveControl().Register(1810,1);

							// An escape takes a fifth of that amount, with a minimum of 1.
							// Example: 12 gives 2, and 4 gives 0, which is raised to 1.
							int dec = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),8) / 5;
							if(dec == 0)
								{dec = 1;}

							H.GetGameControl().AddDangerousGauage(-dec);
							H.GetAchieveTelopControl().AddTelop(101,"村の危険度が少し下がりました",0.9f,0.9f,0.9f);							
						}
						else
							//if boss battle
							if(H.GetBraverControl().isBossBattle())
							{
								H.GetGameControl().LoseBattleVsBoss(H.GetBraverControl().GetBossNo());

								//テロップ
								H.GetTelopControl().AddTelop(9);
							}
							else
							{
								H.GetGameControl().LoseBattleVsZako(H.GetBraverControl().GetBossNo());

								// An ordinary loss takes a third with no minimum. Example: a value
								// of 2 gives 0, so nothing changes.
								int dec = H.GetTableControl().GetIntValue(0,H.GetGameControl().GetMapLevel(),8) / 3;

								H.GetGameControl().AddDangerousGauage(-dec);
								H.GetAchieveTelopControl().AddTelop(101,"村の危険度が少し下がりました",0.9f,0.9f,0.9f);
							}

					if(dlgclose)
					{
						H.GameDialogCls.CloseDialogMode();

						//if boss battle
						if(H.GetBraverControl().isBossBattle())
							{H.GetViewCls().stopMusic(2);}
						else
							{H.GetViewCls().stopMusic(1);}
		
						H.GetViewCls().playMusic(0);
					}
				}
			}
		}
		else
			{if((input.GetStat() & 1) == 0){H.FirstReleaseFlag = true;}}
	}

	/**
	 * Same frame flow as the normal routine, with two enemy sprites. The outcome is not applied
	 * here; it goes to sub dialog 37 through SubDialogParam.
	 */
	public void Dialog_BraverArena(DWM_G2D_VSB _vsb)
	{
		DWM_INPUT input = H.GetViewCls().GetInputClass();
		float fontscl = 0.6f;
		int bossimgH = 360;

		int bossno;
		int bpno;
		int stageno;

		boolean decideflag;

		decideflag = false;

		int messOffH = 12;
		int messW = 400;

		int w = H.GetScreenW();
		int h = H.GetScreenH();

		H.GameDialogCls.DialogContentH = H.Dis(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - SectionGame.STATUSBAR_H);

		if(!H.GameDialogCls.SubDialogMode)
			{if(H.GameDialogCls.DialogSlideFunction(true,VecWork[0])){decideflag = true;}}
		else
		{
			DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
			vfl.SetParams(0.0f,H.Dis(SectionGame.STATUSBAR_H),w,h - H.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H) );
			vfl.SetBaseColor(0.0f,0.0f,0.0f,0.6f);

			switch(H.GameDialogCls.DialogSub_FrameFunction(_vsb))
			{
				// A return of 19 pays SubDialogParam[5] gold when SubDialogParam[3] is 1, then
				// closes the dialog, moves to the next arena enemy and restores music track 0.
				case 19:
					if(H.GameDialogCls.SubDialogParam[3] == 1)
					{
						H.GetGameControl().AddGold(H.GameDialogCls.SubDialogParam[5],false);
						H.GetGameControl().GetAchieveControl().Register(1350,1);
					}

					H.GameDialogCls.CloseDialogMode();

					H.GetBraverControl().ChangeNextArenaEnemy();

					H.GetViewCls().stopMusic(1);
					H.GetViewCls().playMusic(0);

					return;
			}
		}

		int cx = 0;
		int cw = w;
		int cy = (int)H.Dis(SectionGame.STATUSBAR_H);
		int ch = h - (int)H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H);

		DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
		vfl.SetParams(0.0f,cy,cw,h - SectionGame.MAINMENUBAR_H - cy);
		vfl.SetClipArea(cx,cy,cw,ch);
		vfl.SetBaseColor(0.0f,0.0f,0.0f,1.0f);

		// Unlike the normal routine, the scene follows the dialog's current vertical offset.
		float y = H.Dy(SectionGame.STATUSBAR_H) + (int)H.GameDialogCls.DialogCurOffY;
		float scaling = H.Dis(1.0f);
		int mes_x = H.Dx( (MainView.SCREEN_W - messW) / 2.0f);
		int mes_y = (int)y + (int)H.Dis(372);
		int mes_w = (int)H.Dis(messW);
		int mes_h = (int)H.Dis(MainView.SCREEN_H - 110.0f - SectionGame.STATUSBAR_H - bossimgH - messOffH);
		String mes;

		if(!BossFinishFlag)
		{
			if(H.GetBraverControl().GetFirstTurnFlag())
			{
				mes = "<sw>" + H.GetBraverControl().GetEnemyName(0) + "が現れた！<wl>\n";
				mes = mes + "<sw>" + H.GetBraverControl().GetEnemyName(1) + "が現れた！<wl><wl>";

				MessageCls.GetMessage(MESAREA_BOSSBATTLE).Set(0,mes,mes_x,mes_y,mes_w,mes_h,(int)H.Dis(32.0f),1,false,scaling * fontscl,scaling * fontscl);
				MessageColor.Set(1.0f,1.0f,1.0f,1.0f);

				BossEraseMode = 0;

				H.GetBraverControl().SetFirstTurnFlag(false);
			}

			if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckFinished())
			{
				BossFinishFlag = H.GetBraverControl().BattleArenaFunction(BossMessage);

				MessageCls.GetMessage(MESAREA_BOSSBATTLE).Set(0,BossMessage[0],mes_x,mes_y,mes_w,mes_h,(int)H.Dis(32.0f),1,false,scaling * fontscl,scaling * fontscl);
			}
		}

		DWM_G2D_VSP_FILL vfl1 = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
		vfl1.SetParams(0.0f,SectionGame.STATUSBAR_H,w,h - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H);
		vfl1.SetBaseColor(0.0f,0.0f,0.0f,0.6f);

		bossno = H.GetBraverControl().GetBossNo();
		stageno = H.GetTableControl().GetIntValue(503,bossno,9);

		if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckHealing() || (LastSkipFlag == true))
		{
			BossMyHP = H.GetBraverControl().GetEnemyHP(0);
			BossBossHP = H.GetBraverControl().GetEnemyHP(1);
		}

		// Attacks hit enemy 1 and damage hits enemy 0. Either side's HP target reaching 0 starts
		// the fade.
		if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckAttacking())
		{
			BossBossHP = H.GetBraverControl().GetEnemyHP(1);
			AttackShakeFrameNo ++;

			if(BossBossHP == 0)
			{
				BossEraseMode = 1;
			}
		}
		else
		{
			AttackShakeFrameNo = -1;
		}

		if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckDamages())
		{
			BossMyHP = H.GetBraverControl().GetEnemyHP(0);
			DamageShakeFrameNo ++;

			if(BossMyHP == 0)
			{
				BossEraseMode = 1;
			}
		}
		else
			{DamageShakeFrameNo = -1;}

		// The counter grows every frame once started, including attacking frames, which differs
		// from the normal routine.
		if(BossEraseMode != 0)
			{BossEraseMode ++;}

		DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4,stageno + 0);
		vsp.SetAffin(0.0f,y,2.0f * scaling,2.0f * scaling);

		// A side is removed only when its HP target is 0 and the counter has reached 32, so the
		// surviving enemy stays drawn.
		if((BossMyHP != 0) || (BossEraseMode < 32) )
		{
			DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);

			bpno = H.GetTableControl().GetIntValue(503,H.GetBraverControl().GetEnemyNo(0),1);

			vsp1.SetParams(4,bpno + 423 - 8);
	
			vsp1.SetClipArea(cx,cy,cw,ch);

			if(DamageShakeFrameNo != -1)
			{
				// Enemy 0 stands at 2/9 of the width and shakes with the damage counter; enemy 1
				// stands at 7/9 and shakes with the attack counter.
				vsp1.SetAffin(H.Dx(MainView.SCREEN_W * 2.0f / 9.0f) + H.Dis(BattleShake[DamageShakeFrameNo%4].X * 4.0f),H.Dis(320.0f + BattleShake[DamageShakeFrameNo%4].Y * 4.0f) + y,H.Dis(2.0f),H.Dis(2.0f));
			}
			else
				{vsp1.SetAffin(H.Dx(MainView.SCREEN_W * 2.0f / 9.0f),H.Dis(320.0f) + y,H.Dis(2.0f),H.Dis(2.0f));}
		}

		if((BossBossHP != 0) || (BossEraseMode < 32) )
		{
			DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);

			bpno = H.GetTableControl().GetIntValue(503,H.GetBraverControl().GetEnemyNo(1),1);

			vsp1.SetParams(4,bpno + 423 - 8);
	
			vsp1.SetClipArea(cx,cy,cw,ch);

			if(AttackShakeFrameNo != -1)
			{
				vsp1.SetAffin(H.Dx(MainView.SCREEN_W * 7.0f / 9.0f) + H.Dis(BattleShake[AttackShakeFrameNo%4].X * 4.0f),H.Dis(320.0f + BattleShake[AttackShakeFrameNo%4].Y * 4.0f) + y,H.Dis(2.0f),H.Dis(2.0f));
			}
			else
				{vsp1.SetAffin(H.Dx(MainView.SCREEN_W * 7.0f / 9.0f),H.Dis(320.0f) + y,H.Dis(2.0f),H.Dis(2.0f));}
		}

		float xoff = 0.0f;
		float yoff = 0.0f;

		if(AttackShakeFrameNo != -1)
		{
			xoff = H.Dis(BattleShake[AttackShakeFrameNo%4].X * 4.0f) * -1.0f;
			yoff = H.Dis(BattleShake[AttackShakeFrameNo%4].Y * 4.0f) * -1.0f;
		}

		if(BossCurBossHP >= BossBossHP)
		{
			BossCurBossHP -= H.GetBraverControl().GetEnemyMaxHP(1) / 40.0f;
			if(BossCurBossHP < BossBossHP)
				{BossCurBossHP = BossBossHP;}
		}
		else
		{
			BossCurBossHP += H.GetBraverControl().GetEnemyMaxHP(1) / 40.0f;
			if(BossCurBossHP > BossBossHP)
				{BossCurBossHP = BossBossHP;}
		}

		H.GetTableControl().GetStrings(503,H.GetBraverControl().GetBossNo(),0);

		// Enemy 1 gets the type 0 gauge on the right and enemy 0 the type 1 gauge on the left,
		// each with its own max HP.
		DrawBossGuage(_vsb,0,(int)(BossCurBossHP),H.GetBraverControl().GetEnemyMaxHP(1),H.Dx(MainView.SCREEN_W / 2.0f + 72.0f ) + xoff,H.Dis(64.0f) + y + yoff,120.0f,cx,cy,cw,ch,H.GetBraverControl().GetEnemyName(1));

		xoff = 0.0f;
		yoff = 0.0f;

		if(DamageShakeFrameNo != -1)
		{
			xoff = H.Dis(BattleShake[DamageShakeFrameNo%4].X * 4.0f) * -1.0f;
			yoff = H.Dis(BattleShake[DamageShakeFrameNo%4].Y * 4.0f) * -1.0f;
		}

		if(BossCurMyHP >= BossMyHP)
		{
			BossCurMyHP -= H.GetBraverControl().GetEnemyMaxHP(0) / 40.0f;
			if(BossCurMyHP < BossMyHP)
				{BossCurMyHP = BossMyHP;}
		}
		else
		{
			BossCurMyHP += H.GetBraverControl().GetEnemyMaxHP(0) / 40.0f;
			if(BossCurMyHP > BossMyHP)
				{BossCurMyHP = BossMyHP;}
		}

		DrawBossGuage(_vsb,1,(int)(BossCurMyHP),H.GetBraverControl().GetEnemyMaxHP(0),H.Dx(MainView.SCREEN_W / 2.0f - 192.0f) + xoff,H.Dis(64.0f) + y + yoff,120.0f,cx,cy,cw,ch,H.GetBraverControl().GetEnemyName(0));

		DWM_G2D_VSP_SPRITE vsp1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp1.SetParams(4,236);
		vsp1.SetAffin(H.Dx(MainView.SCREEN_W / 2.0f),H.Dis(64.0f) + y,H.Dis(0.5f),H.Dis(0.5f));

		//メッセージ
		MessageCls.GetMessage(MESAREA_BOSSBATTLE).SetPosition(H.Dx( (MainView.SCREEN_W - messW) / 2.0f),H.Dis(372)+y);
		MessageCls.GetMessage(MESAREA_BOSSBATTLE).SetColor(MessageColor.R,MessageColor.G,MessageColor.B,MessageColor.A);

		if(!H.GameDialogCls.SubDialogMode)
			{LastSkipFlag = MessageCls.GetMessage(MESAREA_BOSSBATTLE).FrameFunction(_vsb,8,true,H);}
		else
			{LastSkipFlag = MessageCls.GetMessage(MESAREA_BOSSBATTLE).FrameFunction(_vsb,8,false,H);}

		if(H.FirstReleaseFlag)
		{
			if(decideflag)
			{
				if(MessageCls.GetMessage(MESAREA_BOSSBATTLE).CheckNeedPushKey())
				{
					//win or lose
					if(((BossMyHP == 0) && (H.GameDialogCls.SubDialogParam[4] == 1)) || ((BossBossHP == 0) && (H.GameDialogCls.SubDialogParam[4] == 0)))
					{
						H.GameDialogCls.SubDialogParam[3] = 1;
						H.GetViewCls().playSound(41);
					}
					else
						{H.GameDialogCls.SubDialogParam[3] = 0;}

					H.GameDialogCls.ChangeToSubDialogMode(37);
				}
			}
		}
		else
			{if((input.GetStat() & 1) == 0){H.FirstReleaseFlag = true;}}
	}
}
