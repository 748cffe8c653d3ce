/*
 * Plays the bank, lottery, casino and arena, the report and the achievement list by tapping the
 * texts and buildings the frames draw. It then checks gold, dialog modes, banners and achievement
 * counts. Amounts come from table 8 row 0 through lot. Timers are advanced by editing the game's
 * fields, so the tests do not wait them out. JobsBase builds the player's gestures on GameBase's
 * frame runner: a tap by text waits until the text stops moving, open taps a place twice, and
 * waitGame picks up the game control again after a change of section.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import DWMG.DWM_GPOS2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The bank, lottery, casino and arena, the reports and achievements,
 * and the ad stand-in, played by taps on the game's own dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class FacilityJobsTest extends JobsBase
{
	int lot(int _col)
	{
		// Row 0 of table 8; the asserts treat its columns as the bank, lottery and casino amounts.
		return sg.GetTableControl().GetIntValue(8, 0, _col);
	}

	int achievement(int _code, int _col)
	{
		// Finds the row of table 600 whose column 0 equals _code, then reads column _col of that
		// row.
		return sg.GetTableControl().GetIntValue(600, sg.GetTableControl().SearchRow(600, 0, _code), _col);
	}

	boolean shown(String _banner)
	{
		return ((View)GameHost.Get(host.activity, _banner)).getVisibility() == View.VISIBLE;
	}

	@Test
	public void bankPaysAfterItsTermOrGivesBackOnCancel()
	{
		seeTutorials();
		game.SetGold(5000);
		build(1, GameBuilding.KIND_BANK);
		open(1);
		tap("定期貯金");
		tap("はい");
		// The deposit of lot(1) is taken at once, and a positive result frame count marks the
		// running contract.
		assertEquals(5000 - lot(1), game.GetGold());
		assertTrue(game.GetBankResultFrameCount() > 0);

		// 途中解約は預けた額だけが戻る
		open(1);
		tap("定期貯金を解約");
		assertTrue(shows(lot(1) + "G"));
		tap("はい");
		assertEquals(5000, game.GetGold());
		// Cancelling gives back exactly lot(1), so gold is 5000 again, and leaves the count at -2.
		assertEquals(-2, game.GetBankResultFrameCount());

		// 満期になると払戻の額が戻る
		home();
		open(1);
		tap("定期貯金");
		tap("はい");
		// Moving the finish time back by the term lot(2) makes the deposit due without waiting.
		game.BankFinishMilsec -= lot(2);
		open(1);
		tap("満期の定期貯金を払戻");
		assertTrue(shows(lot(3) + "G"));
		tap("はい");
		assertEquals(5000 - lot(1) + lot(3), game.GetGold());
		assertEquals(1, game.GetAchieveControl().GetRootCurrentValue(1100));
	}

	@Test
	public void lotteryDrawsAfterItsDelayAndCasinoPaysOnAWin()
	{
		seeTutorials();
		// Column 6 is set to 100 before buying; the asserts then expect the draw to pay lot(7).
		setTable(8, 0, 6, 100);
		game.SetGold(1000);
		build(1, GameBuilding.KIND_LOTO);
		open(1);
		tap("宝くじLv1");
		tap("はい");
		assertEquals(1000 - lot(4), game.GetGold());
		open(1);
		assertTrue(shows("抽選結果待ちです"));
		// The draw delay lot(5) is taken off the timer, as with the bank.
		game.TreasureLotMilsec -= lot(5);
		home();
		open(1);
		tap("抽選結果発表");
		assertTrue(shows(lot(7) + "G"));
		tap("はい");
		assertEquals(1000 - lot(4) + lot(7), game.GetGold());
		home();

		// 負ければ賭け金を失い、勝てば払戻から賭け金を引いた額が結果に出る
		long gold = game.GetGold();
		build(2, GameBuilding.KIND_CASINO);
		// With column 9 at 0 the bet loses, and with 100 it wins, as the asserts below expect.
		setTable(8, 0, 9, 0);
		open(2);
		tap("賭博Lv1");
		tap("はい");
		assertTrue(shows("賭けに敗北しました…。\n次の挑戦をお待ちします。"));
		tap("はい");
		assertEquals(gold - lot(8), game.GetGold());
		setTable(8, 0, 9, 100);
		tap("賭博Lv1");
		tap("はい");
		assertTrue(shows((lot(10) - lot(8)) + "G"));
		tap("はい");
		// Two stakes are paid and one payout is added: with a stake of 10 and a payout of 30, 1000
		// becomes 1000 − 20 + 30 = 1010.
		assertEquals(gold - 2 * lot(8) + lot(10), game.GetGold());
		assertEquals(1, game.GetAchieveControl().GetRootCurrentValue(1300));
	}

	@Test
	public void arenaPaysTheOddsWhenTheBetFighterWins()
	{
		seeTutorials();
		game.SetGold(150000);
		build(1, GameBuilding.KIND_ARENA);
		open(1);
		drag(600, 300);
		int odds = sg.GetBraverControl().GetNextOds();
		tap("左に賭ける");
		tap("はい");
		// 150000 falling to 50000 shows that the bet costs 100000.
		assertEquals(50000, game.GetGold());
		// Runs up to 500 frames until the fight's dialog mode, during which the bottom banner must
		// show.
		for (int i = 0; i < 100 && sg.GameDialogCls.DialogMode != SectionGameDialog.DLGMODE_BOSS; i++) run(5);
		assertTrue(shown("mBanner"));
		// Taps advance the fight until the result sub-dialog opens, at most 200 rounds.
		for (int i = 0; i < 200 && !sg.GameDialogCls.SubDialogMode; i++)
		{
			run(10);
			tap(240, 500);
		}
		// The bet on the left fighter wins when enemy 1's HP is 0.
		boolean won = sg.GetBraverControl().GetEnemyHP(1) == 0;
		tap("はい");
		assertEquals(-1, sg.GameDialogCls.DialogMode);
		assertFalse(shown("mBanner"));
		// Odds are in tenths: with odds 25 a win pays 100000 × 25 / 10 = 250000, so gold becomes
		// 300000.
		assertEquals(50000 + (won ? 100000 * odds / 10 : 0), game.GetGold());
	}

	@Test
	public void tooLittleGoldOrARunningContractIsRefused()
	{
		seeTutorials();
		game.SetGold(50);
		build(1, GameBuilding.KIND_BANK);
		build(2, GameBuilding.KIND_CASINO);
		for (int place = 1; place <= 2; place++)
		{
			open(place);
			tap(place == 1 ? "定期貯金" : "賭博Lv1");
			// With 50 gold, neither the deposit nor the bet opens its confirming sub-dialog.
			assertFalse(sg.GameDialogCls.SubDialogMode);
			home();
		}
		build(1, GameBuilding.KIND_ARENA);
		// One short of the 100000 arena bet.
		game.SetGold(99999);
		open(1);
		drag(600, 300);
		tap("右に賭ける");
		assertFalse(sg.GameDialogCls.SubDialogMode);
		home();

		// 契約中は二つ目の預金も二枚目の宝くじも出ない
		game.SetGold(5000);
		build(1, GameBuilding.KIND_BANK);
		build(2, GameBuilding.KIND_LOTO);
		// Both contracts are bought directly, so the places already hold one when opened.
		game.BuyBankGold(0);
		game.BuyTreasureLot(0);
		open(1);
		assertFalse(shows("定期貯金"));
		assertTrue(shows("定期貯金を解約"));
		home();
		open(2);
		tap("抽選結果待ちです");
		assertFalse(sg.GameDialogCls.SubDialogMode);
		// Only the two direct purchases took gold; the refused taps took none.
		assertEquals(5000 - lot(1) - lot(4), game.GetGold());
	}

	/** Collects from the inn once someone there is ready to pay; returns what they paid. */
	long collect(GameBuilding _inn)
	{
		// Runs up to 3000 frames until a guest at the inn can pay.
		for (int f = 0; f < 3000 && _inn.GetPayablePeopleCount() == 0; f++) run(1);
		long gold = game.GetGold();
		// Taps place 1, where the only caller built the inn; the 60 frames let the gold arrive.
		tap(1);
		run(60);
		return game.GetGold() - gold;
	}

	@Test
	public void reportsShowDayAndWeekByBuildingAndAchievementsPayRewards() throws Exception
	{
		seeTutorials();
		GameBuilding inn = build(1, GameBuilding.KIND_INN);
		long day0 = collect(inn);
		set(game, "FrameNo", (long)GameControl.DAY_FRAMECOUNT - 1);
		run(1);
		long day1 = 0;
		// Collects at most five times, until the new day's total is nonzero and differs from
		// day0's, so the report can tell the two days apart.
		for (int i = 0; i < 5 && (day1 == 0 || day1 == day0); i++) day1 += collect(inn);
		assertTrue(day0 > 0 && day1 > 0 && day1 != day0);

		// The menu button at 336,760 opens the report here and, when tapped again, the achievement
		// list.
		tap(336, 760);
		assertEquals(SectionGameDialog.DLGMODE_REPORT, sg.GameDialogCls.DialogMode);
		assertTrue(shows("宿屋") && shows(day1 + " G"));
		DWM_GPOS2 graph = host.TextAt(vsb, "MON");
		// Tapping above the MON label selects the other day's bar, whose total then shows in place
		// of day1's.
		tap(100, graph.Y - 60);
		assertTrue(shows(day0 + " G") && !shows(day1 + " G"));
		tap("WEEKLY");
		assertTrue(shows((day0 + day1) + " G"));

		// 実績リスト：進み具合と、達成した実績の報酬
		tap(336, 760);
		assertEquals(SectionGameDialog.DLGMODE_ACHIEVEMENT, sg.GameDialogCls.DialogMode);
		AchieveControl ac = game.GetAchieveControl();
		// One count for 1300 is expected to appear as one unclaimed reward worth column 5 of row
		// 1301.
		ac.Register(1300, 1);
		run(2);
		long gold = game.GetGold();
		tap("未受領:1件");
		assertEquals(gold + achievement(1301, 5), game.GetGold());
		assertEquals(0, ac.GetClearedCount());
		assertFalse(shows("未受領:1件"));
		// Scrolls the list so that achievement 700's progress against column 4 of row 701 is
		// drawn.
		drag(600, 300);
		assertTrue(ac.GetRootCurrentValue(700) > 0);
		assertTrue(shows(ac.GetRootCurrentValue(700) + "/" + achievement(701, 4)));
	}

	@Test
	public void adBannersFollowTheScreensAndTheAdPowerShortensConstruction()
	{
		seeTutorials();
		// タイトルでは下のバナー
		host.view.ChangeSection(MainView.SECNO_TITLE);
		// Waits up to 100 frames for the title section, then 30 more before the banner check.
		for (int i = 0; i < 100 && host.Section() != MainView.SECNO_TITLE; i++) run(1);
		run(30);
		assertTrue(shown("mBanner"));
		tap(240, 668);
		waitGame();
		seeTutorials();
		assertFalse(shown("mBanner"));

		// ポップアップは表示が落ち着くと下のバナー、閉じると消える
		sg.HelpPopupCls.AddPopup(0, 301);
		// The 20 frames give the popup time to settle, after which the bottom banner is expected.
		run(20);
		assertTrue(shown("mBanner"));
		tap("ＯＫ");
		assertFalse(shown("mBanner"));

		// マップモードは上のバナー、ダイアログでは出ない
		home();
		// With no dialog open, home() opens the pause dialog, which shows the top banner.
		assertEquals(SectionGameDialog.DLGMODE_PAUSE, sg.GameDialogCls.DialogMode);
		assertTrue(shown("mUpperBanner"));
		home();
		assertFalse(shown("mUpperBanner"));
		build(1, GameBuilding.KIND_INN);
		open(1);
		assertFalse(shown("mBanner") || shown("mUpperBanner"));
		home();

		// 広告パワー：広告を見終えると工事が短縮される
		GameBuilding b = game.GetBuilding(2);
		// Starts a construction with a running timer so that the ad power has something to
		// shorten.
		b.StartConstruct(GameBuilding.KIND_INN, 3, false, false, false);
		long timer = b.GetConstructionTimer(), cut = b.GetShortConstruction();
		game.SetAdPowerFlags(0L, GameControl.ADPOWER_TYPE_CONSTRUCT, 2);
		host.view.openAdPowerForm();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("AD", shadowOf(ad).getMessage().toString());
		run(1);
		// Before the ad is finished, one frame lowers the timer by at most one.
		assertTrue(b.GetConstructionTimer() >= timer - 1);
		timer = b.GetConstructionTimer();
		ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		run(1);
		assertFalse(ad.isShowing());
		// After the positive button, the timer has dropped by the cut, give or take the frame's
		// own countdown.
		assertTrue(b.GetConstructionTimer() <= timer - cut && b.GetConstructionTimer() >= timer - cut - 1);
		assertEquals(1, game.GetAchieveControl().GetRootCurrentValue(1720));
	}
}

/** The player's hands for the jobs' tests: frames, taps on what is drawn, drags. */
abstract class JobsBase extends GameBase
{
	/** Taps the text _s once it stands still where the frames draw it. */
	void tap(String _s)
	{
		DWM_GPOS2 p = host.TextAt(vsb, _s), q = null;
		// Runs frames until the text sits at the same spot on two frames in a row, at most 30. A
		// text that is absent at first ends the loop at once and fails the assert.
		for (int i = 0; i < 30 && p != null && (q == null || p.X != q.X || p.Y != q.Y); i++)
		{
			q = p;
			run(1);
			p = host.TextAt(vsb, _s);
		}
		assertNotNull(_s, p);
		tap(p.X + 10, p.Y + 20);
	}

	boolean shows(String _s)
	{
		return host.TextAt(vsb, _s) != null;
	}

	/** Taps the building at _place. */
	void tap(int _place)
	{
		SectionGameMap m = sg.GameMapCls;
		DWM_GPOS2 p = game.GetBuilding(_place).GetScreenPos();
		// Map coordinates are scaled and scrolled into screen coordinates, below the status bar.
		tap(p.X * m.MapScaling + m.CurMapPosition.X, p.Y * m.MapScaling + m.CurMapPosition.Y + SectionGame.STATUSBAR_H);
	}

	/** Taps the building at _place twice, the cursor and then its dialog. */
	void open(int _place)
	{
		// The first tap sets the cursor, and the second opens the building's dialog.
		tap(_place);
		tap(_place);
		run(5);
		assertEquals(SectionGameDialog.DLGMODE_BUILDSTATUS, sg.GameDialogCls.DialogMode);
	}

	/** The menu's map button, which closes an open dialog or opens the map mode. */
	void home()
	{
		tap(48, 760);
	}

	void drag(float _y0, float _y1)
	{
		host.Touch(MotionEvent.ACTION_DOWN, 240, _y0);
		run(1);
		// Eight equal steps: from 600 to 300 the finger moves by 37.5 each frame.
		for (int i = 1; i <= 8; i++)
		{
			host.Touch(MotionEvent.ACTION_MOVE, 240, _y0 + (_y1 - _y0) * i / 8);
			run(1);
		}
		// held still before the release, so that the list does not fly on
		run(6);
		host.Touch(MotionEvent.ACTION_UP, 240, _y1);
		run(10);
	}

	/** Frames until the game section runs again after a change of section. */
	void waitGame()
	{
		// Runs up to 600 frames until the game section runs with no section change under way
		// (InterruptMode -1).
		for (int i = 0; i < 600 && (host.Section() != MainView.SECNO_GAME || (Integer)GameHost.Get(host.view, "InterruptMode") != -1); i++) run(1);
		assertEquals(MainView.SECNO_GAME, host.Section());
		game = sg.GetGameControl();
	}

	void seeTutorials()
	{
		for (int r = 0; r < sg.GetTableControl().GetTable(700).GetRowCount(); r++)
		{
			// Only rows of table 700 whose column 1 is 0 are marked as seen, by the code in column
			// 0.
			if (sg.GetTableControl().GetIntValue(700, r, 1) == 0) game.CheckAndSetTutorialAlready(sg.GetTableControl().GetIntValue(700, r, 0));
		}
		sg.HelpPopupCls.RemoveAllPopup();
		run(2);
	}
}
