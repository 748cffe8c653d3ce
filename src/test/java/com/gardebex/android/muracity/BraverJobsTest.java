/*
 * Robolectric tests that drive the braver, church, laboratory and shop commands the way a player
 * would. Each test sets levels, gold and buildings through the game object, advances frames with
 * run, and taps dialog rows by label or by screen position. It then checks gold, flags and the
 * text that was drawn. texts reads the strings of the last frame's sprite lists through GameHost
 * reflection helpers, and refused bundles the checks for a command that must be turned down
 * without spending gold.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import DWMG.DWM_G2D.DWM_G2D_VSP;
import DWMG.DWM_GTEXB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The braver (status, training, church, boss, map expansion), the
 * laboratory and the shops, played by taps on the game's dialogs and battles.
 */
@RunWith(RobolectricTestRunner.class)
public class BraverJobsTest extends JobsBase
{
	SectionGameDialog dlg;

	@Before
	public void tutorialsSeen() throws InterruptedException
	{
		// Frames are run here alone: the frame thread must have ended.
		Thread t = (Thread)GameHost.Get(host.view, "mThread");
		// Polls up to 1000 times at 10 ms, about 10 s in all, and goes on even if the thread is
		// still alive.
		for (int i = 0; i < 1000 && t != null && t.isAlive(); i++) Thread.sleep(10);
		// Cached so the helpers and tests can read the dialog mode and sub dialog fields directly.
		dlg = sg.GameDialogCls;
		seeTutorials();
	}

	GameBuilding put(int _place, int _kind, int _level)
	{
		GameBuilding b = game.GetBuilding(_place);
		// Clear removes whatever stood at _place; a construction timer of 1 and two frames let the
		// build finish before the building is used.
		b.Clear();
		b.StartConstruct(_kind, _level, false, false, false);
		b.SetConstructionTimer(1);
		run(2);
		return b;
	}

	/** Opens _place once the telops that stop the map are over, taps the row _row and its "はい". */
	void command(int _place, String _row)
	{
		// Runs up to 1000 frames while either telop control still has a current telop.
		for (int i = 0; i < 1000 && (sg.TelopCls.GetCurrentTelop() != null || sg.GetBossBattleTelopControl().GetCurrentTelop() != null); i++) run(1);
		open(_place);
		tap(_row);
		// The sub dialog is the confirmation, and the row name becomes the failure message if it
		// did not open.
		assertTrue(_row, dlg.SubDialogMode);
		tap("はい");
	}

	/** Waits for the battle, orders attacks and taps through its messages until it ends. */
	void fight()
	{
		// Waits at most 300 frames for boss mode and taps once at a fixed point. The loop then
		// runs 20 frames and taps mid-screen up to 100 times, stopping when boss mode ends or a
		// sub dialog, such as the level-up result, opens.
		for (int i = 0; i < 300 && dlg.DialogMode != SectionGameDialog.DLGMODE_BOSS; i++) run(1);
		tap(144, 760);
		for (int i = 0; i < 100 && dlg.DialogMode == SectionGameDialog.DLGMODE_BOSS && !dlg.SubDialogMode; i++)
		{
			run(20);
			tap(240, 500);
		}
	}

	/** The texts of the last frame in drawing order, each between bars. */
	String texts()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vsb.GetVSCount(); i++)
		{
			// Each sprite list is walked from its private Head through GetNext, and entries with
			// no message are skipped.
			for (DWM_G2D_VSP p = (DWM_G2D_VSP)GameHost.Get(vsb.Get(i), "Head"); p != null; p = p.GetNext())
			{
				String s = GameHost.Message(p);
				if (s != null) sb.append('|').append(s);
			}
		}
		// The bar at each end lets contains match whole entries: texts "Ｌｖ" and "1" give "|Ｌｖ|1|",
		// while a "10" would not match "|1|".
		return sb.append('|').toString();
	}

	/** Opens _place, finds _reason shown and sees a tap on the row _row refused. */
	void refused(int _place, String _row, String _reason)
	{
		// Gold is recorded first so the final check proves the refused tap charged nothing; home
		// then leaves the place ready for the next call.
		long gold = game.GetGold();
		open(_place);
		assertTrue(texts(), shows(_reason));
		tap(_row);
		assertFalse(_reason, dlg.SubDialogMode);
		assertEquals(gold, game.GetGold());
		home();
	}

	@Test
	public void statusDialogThenTrainingToALevelUp()
	{
		// Tapping (40, 30) opens the status dialog, and a second tap there closes it, leaving
		// DialogMode at -1.
		tap(40, 30);
		assertEquals(SectionGameDialog.DLGMODE_BRAVERSTATUS, dlg.DialogMode);
		assertTrue(texts(), texts().contains("|Ｌｖ|1|ＨＰ|30|ＥＸ|0/12|"));
		tap(40, 30);
		assertEquals(-1, dlg.DialogMode);

		// Strong arms end the fight in a blow; at Lv2 the experience is one short of the level.
		game.EquipItemBuy(0, 15);
		game.EquipItemBuy(1, 15);
		game.PlayerLevelUp();
		game.AddExp(game.GetNextExperience() - 1);
		game.SetGold(100);
		put(1, GameBuilding.KIND_BRAVE, 0);
		command(1, "勇者の修行");
		// Training at this level costs 20, so 100 gold becomes 80.
		assertEquals(80, game.GetGold());
		fight();
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_PLAYERLEVELUPPARAM, dlg.SubDialogType);
		assertTrue(texts(), shows("「武器屋」を建てられるようになった！"));
		assertEquals(2, game.GetPlayerLevel());
		assertEquals(0, game.GetExperience());
		tap("ＯＫ");
		assertEquals(-1, dlg.DialogMode);

		tap(40, 30);
		// After ＯＫ the status shows Ｌｖ3, with experience starting again at 0 of 27.
		assertTrue(texts(), texts().contains("|Ｌｖ|3|ＨＰ|54|ＥＸ|0/27|"));
	}

	@Test
	public void aBeatenBraverIsRevivedAtTheChurch()
	{
		// Monsters that cannot be beaten in time and strike hard.
		for (int r = 8; r < 12; r++)
		{
			setTable(503, r, 2, 100000);
			setTable(503, r, 3, 1000);
		}
		game.SetGold(100);
		put(1, GameBuilding.KIND_BRAVE, 0);
		command(1, "勇者の修行");
		fight();
		assertTrue(game.GetPlayerDeadFlag());

		// the church is in the list from Lv1, where a braver can fall
		tap(2);
		tap(2);
		run(5);
		tap("教会");
		tap("はい");
		assertEquals(GameBuilding.KIND_CHURCH, game.GetBuilding(2).GetKind());
		game.GetBuilding(2).SetConstructionTimer(1);
		run(2);
		command(2, "勇者の復活");
		assertFalse(game.GetPlayerDeadFlag());
		// The expected gold is 60 minus what table 10 returns at (0, 3), so the check follows the
		// table rather than a fixed price.
		assertEquals(60 - sg.GetTableControl().GetIntValue(10, 0, 3), game.GetGold());
	}

	@Test
	public void theBossFallsThenTheMapExpands()
	{
		for (int i = 0; i < 3; i++) game.PlayerLevelUp();
		game.EquipItemBuy(0, 15);
		game.EquipItemBuy(1, 15);
		game.SetGold(1000);
		command(0, "ボス討伐");
		// Boss subjugation takes 50 of the 1000 gold, and the map expansion below takes another
		// 300, leaving 650.
		assertEquals(950, game.GetGold());
		fight();
		assertEquals(1, game.GetSlayeredBossLevel());

		int places = game.GetPlaceCount();
		command(0, "領地拡張");
		run(2);
		assertEquals(1, game.GetMapLevel());
		assertEquals(650, game.GetGold());
		assertTrue(game.GetPlaceCount() > places);
		assertEquals(GameBuilding.KIND_NONE, game.GetBuilding(game.GetPlaceCount() - 1).GetKind());
		// After the expansion only map level 1 has a loaded texture, and level 0's entry reads -1.
		DWM_GTEXB maps = host.view.GetGraphics().GetGTEXClass().Get(SectionGame.TBNO_MAP);
		assertNotEquals(-1, maps.Get(1).GetTexID());
		assertEquals(-1, maps.Get(0).GetTexID());
	}

	@Test
	public void theLaboratoryDevelopsTheShipThenTheAirship()
	{
		for (int i = 0; i < 24; i++) game.PlayerLevelUp();
		game.ChangeMapLevel(6);
		put(1, GameBuilding.KIND_LABORATORY, 1);
		game.SetGold(400000);
		command(1, "船を開発");
		assertTrue(game.GetShipFlag());
		// The ship costs 30000 (400000 down to 370000) and the airship 300000 (down to 70000).
		assertEquals(370000, game.GetGold());
		// Character kind 5, index 0 must be in ACT_IDLE once the ship is developed.
		assertEquals(CharShip.ACT_IDLE, ((CharShip)game.GetCharControl().GetCharacterByKind(5, 0)).GetActionType());
		command(1, "気球を開発");
		assertTrue(game.GetAirShipFlag());
		assertEquals(70000, game.GetGold());
	}

	@Test
	public void shopsSellWhatRaisesTheBraversFigures()
	{
		game.SetGold(1000);
		int[] shops = { GameBuilding.KIND_WEAPON, GameBuilding.KIND_ARMOR, GameBuilding.KIND_MAGIC, GameBuilding.KIND_ITEM };
		String[] rows = { "武器購入", "防具購入", "魔道書購入", "アクセサリ購入" };
		for (int i = 0; i < 4; i++)
		{
			put(1, shops[i], 0);
			open(1);
			tap(rows[i]);
			assertEquals(SectionGameDialog.DLGMODE_STORE, dlg.DialogMode);
			// The row to tap is the text that table 300 + i holds at (0, 5), one per shop kind;
			// buying it sets equip slot i to item 0.
			tap(sg.GetTableControl().GetStrings(300 + i, 0, 5));
			tap("はい");
			assertEquals(0, game.GetEquipItem(i));
		}
		// Each of the four purchases cost 20.
		assertEquals(1000 - 4 * 20, game.GetGold());
		tap(40, 30);
		assertTrue(texts(), texts().contains("|攻撃|12|防御|10|魔法|10|魔耐|8|"));
		assertTrue(texts(), shows("こん棒") && shows("見習いの魔道書"));
	}

	@Test
	public void tooLittleGoldIsRefused()
	{
		put(1, GameBuilding.KIND_BRAVE, 0);
		put(2, GameBuilding.KIND_WEAPON, 0);
		// Every refusal here sets gold one short of the shown price: 9 for 10G, 49 for 50G, 299
		// for 300G and 29999 for 30000G.
		game.SetGold(9);
		refused(1, "勇者の修行", "10G");
		open(2);
		tap("武器購入");
		// With 9 gold, tapping the club opens no confirmation.
		tap("こん棒");
		assertFalse(dlg.SubDialogMode);
		home();
		for (int i = 0; i < 3; i++) game.PlayerLevelUp();
		game.SetGold(49);
		refused(0, "ボス討伐", "50G");
		game.SetSlayeredBossLevel(1);
		game.SetGold(299);
		refused(0, "領地拡張", "300G");
		game.ChangeMapLevel(4);
		put(1, GameBuilding.KIND_LABORATORY, 0);
		game.SetGold(29999);
		refused(1, "船を開発", "30000G");
	}

	@Test
	public void commandsWaitForTheirMoment()
	{
		game.SetGold(1000000);
		put(1, GameBuilding.KIND_BRAVE, 0);
		put(2, GameBuilding.KIND_CHURCH, 0);
		// Each refusal is checked by its message before the state that lifts it is set, for
		// example the dead flag for training and the boss, then the slain boss level for a second
		// subjugation.
		refused(2, "勇者の復活", "勇者はご存命です");
		refused(0, "領地拡張", "ボスを倒さねば無理です");
		refused(0, "ボス討伐", "指令が出ていません");
		game.ChangeBraverDead(true);
		refused(1, "勇者の修行", "勇者は死亡中です");
		for (int i = 0; i < 3; i++) game.PlayerLevelUp();
		refused(0, "ボス討伐", "勇者は死亡中です");
		game.ChangeBraverDead(false);
		game.SetSlayeredBossLevel(1);
		refused(0, "ボス討伐", "既に討伐済です");

		for (int i = 3; i < 24; i++) game.PlayerLevelUp();
		put(1, GameBuilding.KIND_LABORATORY, 1);
		game.ChangeMapLevel(3);
		// Map level 3 is too low for the ship, and at map level 4 the airship is still refused
		// until the ship exists.
		refused(1, "船を開発", "開発できません");
		game.ChangeMapLevel(4);
		refused(1, "気球を開発", "開発できません");
		command(1, "船を開発");
		refused(1, "船を開発", "既に開発済");

		put(2, GameBuilding.KIND_WEAPON, 0);
		// Item 0 is already owned in slot 0, so tapping the club opens no confirmation and only
		// the ship's 30000 has been spent.
		game.EquipItemBuy(0, 0);
		open(2);
		tap("武器購入");
		tap("こん棒");
		assertFalse(dlg.SubDialogMode);
		assertEquals(1000000 - 30000, game.GetGold());
	}
}
