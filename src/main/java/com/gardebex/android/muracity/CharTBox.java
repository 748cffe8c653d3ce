/*
 * Runs one treasure box on the map: Initialize arms it with a lifetime, and each call to
 * FrameFunction counts that lifetime down, draws the box and ends it when time runs out.
 * CaughtByBraver opens an idle box once, drawing gold or one of five items from weights in table 6
 * for the current map level. After that, FrameFunction switches to the caught display: a rising
 * gold figure or a spinning item icon, while the box sprites fade out. FrameFunction returns false
 * when the box has expired or its reward display has finished.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCALC;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_ACCELPARAM;
import BELNONIA.BELNONIA_PARAMTABLE_TABLE;
import BELNONIA.BELNONIA_REBOUNDPARAM;

//========================================================================================
public class CharTBox extends CharBase
{
	public static final int ACT_IDLE = 0;
	public static final int ACT_CAUGHT = 1;

	/**
	 * FLASH_TIME is how many final idle frames the box blinks, ERASE_TIME is how long the box
	 * fades after the catch, and VALUEFRAMECOUNT is how long the gold figure is shown.
	 */
	public static final int FLASH_TIME = 60;
	public static final int ERASE_TIME = 20;
	public static final int VALUEFRAMECOUNT = 45;

	/**
	 * Item numbers start at 1 so that the sprite index 349 + ItemNo - 1 gives the fever item cell
	 * 349 and the monster-block item cell 353.
	 */
	public static final int ITEMNO_NONE = 0;
	public static final int ITEMNO_FEVER = 1;
	public static final int ITEMNO_BRAVESP = 2;
	public static final int ITEMNO_SOLDIERSP = 3;
	public static final int ITEMNO_BLOCKTHIEF = 4;
	public static final int ITEMNO_BLOCKMONS = 5;
	public static final int ITEM_FRAMETIME = 30;

	private int 		ActionType;
	private int			ItemNo;

	/**
	 * Idle lifetime left, in frames; a value of zero turns off expiry.
	 */
	private int			TBoxFrameCount;

	private GameValue	ValueBuff;
	/**
	 * Nonzero only after a gold reward, and this is what picks the gold-figure branch over the
	 * item-icon branch in FrameFunction.
	 */
	private int			ValueFrameNo;

	private boolean		CheckedFlag;

	/**
	 * Starts at ERASE_TIME and only counts down once the box is caught, so an idle box is drawn at
	 * full alpha.
	 */
	private int			EraseFrameCount;
	
	BELNONIA_ACCELPARAM	AccelParam = new BELNONIA_ACCELPARAM();
	private int			ItemFrameCount;

	BELNONIA_ACCELPARAM	MarkAccelParam = new BELNONIA_ACCELPARAM();
	private BELNONIA_REBOUNDPARAM	TboxSclParam = new BELNONIA_REBOUNDPARAM();

	//作成
	public CharTBox(SectionGame _host)
	{
		super(_host, 9);
	}

	//初期化
	public void Initialize(int _time)
	{
		InitBase();

		ActionType = ACT_IDLE;
		Speed = 0.0f;
		SpeedScl = 1.0f;
		// Passing 0 means the box never expires, because the countdown in FrameFunction only runs
		// while TBoxFrameCount is nonzero.
		TBoxFrameCount = _time;
		FrameNo = 0;

		ValueBuff = new GameValue(Host);
		ValueFrameNo = 0;
		EraseFrameCount = ERASE_TIME;

		CheckedFlag = false;

		MarkAccelParam.Initialize(0.0f, 1.0f, 1.1f, 0.2f, 0.2f, -0.2f, 0);
		TboxSclParam.Initialize(1.0f, 1.5f, 10, 0);
	}

	//状態の取得
	public int GetActionType()
	{
		return ActionType;
	}

	//状態設定
	public void SetActionType(int _type)
	{
		ActionType = _type;
	}
	
	//座標を設定する
	public void SetPosition(float _x, float _y)
	{
		Position.X = _x;
		Position.Y = _y;
	}

	/**
	 * Marks the box for the extra icon drawn above it and clears MarkAccelParam so that icon's
	 * scale animation starts over.
	 */
	public void SetChecked()
	{
		CheckedFlag = true;
		MarkAccelParam.Clear();
	}

	//ちびキャラの処理
	@Override
	public boolean FrameFunction(DWM_G2D_VSB _vsb, DWM_GRECT _clip, boolean _stopflag)
	{
		boolean whiteflag;
		float waight;
		float per;
		DWM_G2D_VSP_SPRITE sp;
		DWM_GPOS2 pos0;
		DWM_GPOS2 pos1;

		boolean ret;

		whiteflag = false;

		if (_stopflag == false) FrameNo++;

		// A caught box stops counting. An idle box that reaches zero files report entry 12 and
		// returns false straight away, before anything is drawn.
		if (TBoxFrameCount != 0 && ActionType == ACT_IDLE)
		{
			if (_stopflag == false) TBoxFrameCount--;
			if (TBoxFrameCount == 0)
			{
				Host.GetGameControl().RegisterToReport(12, 1);
				return false;
			}
		}

		pos0 = Host.GetVecWork(0);
		pos1 = Host.GetVecWork(1);

		ret = true;
		switch (ActionType)
		{
		case ACT_IDLE:
			if (TBoxFrameCount < FLASH_TIME)
			{
				// Blinks on two frames out of every four during the last 60 frames: a count of 59
				// (59 % 4 = 3) is drawn white, and a count of 57 (remainder 1) is not.
				if ((TBoxFrameCount % 4) >= 2) whiteflag = true;
			}
			break;

		case ACT_CAUGHT:
			if (ValueFrameNo != 0)
			{
				GCalc.CalcBlockCenterScreen((int)Position.X, (int)Position.Y, pos0);
				// The figure starts 16 px above the block centre and rises 1 px per frame,
				// reaching 60 px above when ValueFrameNo is 1.
				ValueBuff.FrameFunction(_vsb, 13, (int)pos0.X, (int)(pos0.Y - 16.0f - (VALUEFRAMECOUNT - ValueFrameNo)), _stopflag);
				// Fades out over the last 15 frames: at ValueFrameNo 15 the alpha is 1.0, and at 3
				// it is 0.2.
				if (ValueFrameNo < 15) ValueBuff.SetColor(1.0f, 1.0f, 1.0f, (float)ValueFrameNo / 15.0f);

				if (_stopflag == false) ValueFrameNo--;
				if (ValueFrameNo == 0) ret = false;
			}
			else
			{
				if (_stopflag == false) waight = AccelParam.GetNextParam();
				else waight = AccelParam.GetParam();

				// The angle is π + 1.5π·waight, so the horizontal scale factor goes from 0 at
				// waight 0, through −1, and back up to 1 at waight 1, giving a flip. Meanwhile the
				// icon grows from 0.75 to 1.0 and rises 20 px.
				per = (float)DWM_GCALC.Sin(3.1415927f + 4.712389f * waight);

				GCalc.CalcBlockCenterGame((int)Position.X, (int)Position.Y, pos0);
				GCalc.GameToScreen(pos0.X, pos0.Y, pos1);

				sp = (DWM_G2D_VSP_SPRITE)_vsb.Get(13).CreatePacket(1);
				sp.SetParams(4, 349 + ItemNo - 1);
				sp.SetAffin((int)pos1.X, (int)pos1.Y - 20.0f * waight, (0.75f + 0.25f * waight)* per, 0.75f + 0.25f * waight);
				sp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
				sp.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B , 1.0f);

				// When the pop animation is done, the icon stays for ITEM_FRAMETIME more frames
				// before the box reports that it is finished.
				if (AccelParam.CheckFinished() == true)
				{
					if (ItemFrameCount != 0)
					{
						if (_stopflag == false) ItemFrameCount--;
						if (ItemFrameCount == 0)
						{

							ret = false;
						}
					}					
				}
			}

			if (EraseFrameCount != 0)
			{
				if (_stopflag == false) EraseFrameCount--;
			}
			break;
		}

		if (EraseFrameCount != 0)
		{
			//アルファを計算
			waight = (float)EraseFrameCount / (float)ERASE_TIME;

			GCalc.CalcBlockCenterGame((int)Position.X, (int)Position.Y, pos0);
			GCalc.GameToScreen(pos0.X, pos0.Y, pos1);

			sp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			sp.SetParams(3, 1);
			sp.SetAffin((int)pos1.X, (int)pos1.Y);
			sp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			sp.SetFlags(2);
			sp.SetBaseColor(1.0f, 1.0f, 1.0f, 0.25f * waight);

			//次にマーキング用スプライト
			sp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			sp.SetParams(4, 1 + 124);
			sp.SetAffin((int)pos1.X, (int)pos1.Y);
			sp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
			if (whiteflag == true) sp.SetBaseColor(1.0f, 1.0f, 1.0f, 0.2f * waight);
			else sp.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B, 1.0f * waight);
			sp.SetFlags(2);

			if (CheckedFlag == true)
			{
				waight = MarkAccelParam.GetNextParam();

				sp = (DWM_G2D_VSP_SPRITE)_vsb.Get(13).CreatePacket(1);
				sp.SetParams(4, 599);
				sp.SetAffin((int)pos1.X, (int)(pos1.Y - 32.0f), 0.0f, 0.0f, waight, waight, 0.0f);
				sp.SetClipArea(_clip.X, _clip.Y, _clip.W, _clip.H);
				sp.SetBaseColor(Host.GetCharColor().R, Host.GetCharColor().G, Host.GetCharColor().B , 1.0f);
			}
		}

		return ret;
	}

	//動いているかの確認
	public boolean CheckActive()
	{
		if (ActionType == ACT_IDLE) return true;

		return false;
	}

	
	//宝箱が勇者に捕まった
	public boolean CaughtByBraver()
	{
		int tm;
		int maplv;
		int per_gold;
		int per_fever;
		int per_bravesp;
		int per_solsp;
		int per_blockthf;
		int per_blockmons;
		int price;
		int pricemin;
		int pricemax;
		int per;
		int totalper;
		BELNONIA_PARAMTABLE_TABLE table;

		// A box can only be opened once; a second catch returns false with no effect.
		if (ActionType != ACT_IDLE) return false;

		Host.GetViewCls().playSound(26);

		//状態を変更
		ActionType = ACT_CAUGHT;
		CheckedFlag = false;
		FrameNo = 0;


		//テーブルの取得
		table = Host.GetTableControl().GetTable(6);
		maplv = Host.GetGameControl().GetMapLevel();

		pricemin = table.GetIntValue(maplv,5);
		pricemax = table.GetIntValue(maplv,6);
		
		//重みの取得
		per_gold = table.GetIntValue(maplv,7);
		per_fever = table.GetIntValue(maplv,8);
		per_bravesp = table.GetIntValue(maplv,9);
		per_solsp = table.GetIntValue(maplv,10);
		per_blockthf = table.GetIntValue(maplv,11);
		per_blockmons = table.GetIntValue(maplv,12);

		// The six weights split the range of the random draw into consecutive bands, in this
		// order: gold, fever, braver SP, soldier SP, thief block, monster block.
		totalper = per_gold + per_fever + per_bravesp + per_solsp + per_blockthf + per_blockmons;

		per = (int)Host.GetGameControl().GetRandomCls().Get(totalper);

		//中身を決める
		//金が入る
		if (per >= 0 && per < per_gold)
		{
			// The price range includes both ends: with a minimum of 100 and a maximum of 200, the
			// call is Get(101). Gold leaves ItemNo as it was and uses the value display instead.
			price = pricemin + (int)Host.GetGameControl().GetRandomCls().Get(pricemax - pricemin + 1);
			ValueBuff.Initialize(3, 0, 0, false, price, 1L, true, 1.0f);
			ValueFrameNo = VALUEFRAMECOUNT;
			Host.GetGameControl().AddGold(price, false);

			//テロップを表示
			Host.GetAchieveTelopControl().AddTelop(19, "宝箱に【" + price + "G】が入っていました！", 1.0f, 1.0f, 1.0f);
		}
		// tm holds the running start of the next band, so each category is tested against [tm, tm
		// + weight).
		tm = per_gold;

		//フィーバーアイテム
		if (per >= tm && per < tm + per_fever)
		{
			ItemNo = ITEMNO_FEVER;
			Host.GetGameControl().AddFeverByType(2);

			//テロップを表示
			Host.GetAchieveTelopControl().AddTelop(19, "宝箱に【祭りの護符】が入っていました！", 1.0f, 1.0f, 1.0f);
		}
		tm += per_fever;

		//勇者SP
		if (per >= tm && per < tm + per_bravesp)
		{
			ItemNo = ITEMNO_BRAVESP;
			Host.GetGameControl().AddEffectiveItem(1);

			//テロップを表示
			Host.GetAchieveTelopControl().AddTelop(19, "宝箱に【ヘルメスの靴】が入っていました！", 1.0f, 1.0f, 1.0f);
		}
		tm += per_bravesp;

		//守備兵SP
		if (per >= tm && per < tm + per_solsp)
		{
			ItemNo = ITEMNO_SOLDIERSP;
			Host.GetGameControl().AddEffectiveItem(2);

			//テロップを表示
			Host.GetAchieveTelopControl().AddTelop(19, "宝箱に【衛兵の兜】が入っていました！", 1.0f, 1.0f, 1.0f);
		}
		tm += per_solsp;

		//泥棒駆逐
		if (per >= tm && per < tm + per_blockthf)
		{
			ItemNo = ITEMNO_BLOCKTHIEF;
			Host.GetGameControl().AddEffectiveItem(4);

			//テロップを表示
			Host.GetAchieveTelopControl().AddTelop(19, "宝箱に【盗賊除け】が入っていました！", 1.0f, 1.0f, 1.0f);
		}
		tm += per_blockthf;

		//魔物駆逐
		if (per >= tm && per < tm + per_blockmons)
		{
			ItemNo = ITEMNO_BLOCKMONS;
			Host.GetGameControl().AddEffectiveItem(8);

			//テロップを表示
			Host.GetAchieveTelopControl().AddTelop(19, "宝箱に【魔物除け】が入っていました！", 1.0f, 1.0f, 1.0f);
		}

		// The pop animation is set up for every reward, but it is only drawn when no gold figure
		// is active.
		AccelParam.Initialize(0.0f, 1.0f, 1.0f, 0.1f, 0.0f, 0.0f, 0);
		ItemFrameCount = ITEM_FRAMETIME;

		return true;
	}

}
//========================================================================================
