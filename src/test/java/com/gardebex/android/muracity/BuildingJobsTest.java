/*
 * Drives the building jobs through the screen as a player would. open taps a plot once to select
 * it and again to open it, tap(String) finds a label in the last drawn frame and taps inside it,
 * and finish runs frames until construction ends. Expected gold comes from price, which reads the
 * same table the game charges from, so the checks follow the data rather than fixed sums. The
 * tests rely on the starting gold of 10 and on the sword kind being limited to one building.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import DWMG.DWM_GPOS2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The building jobs, played by taps on the map, the menu and the game's own dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BuildingJobsTest extends GameBase
{
	/**
	 * Short names for the two kinds built here. SWORD is the one the dialogs list as 勇者の剣, and it
	 * costs more than the starting gold.
	 */
	static final int INN = GameBuilding.KIND_INN, SWORD = GameBuilding.KIND_BRAVE;

	/**
	 * Marks the help popups as seen before each test, so no tutorial popup lies over the map or
	 * the dialogs when the taps arrive.
	 */
	@Before
	public void seen()
	{
		helpSeen();
	}

	/** Taps plot _place on the map: a tap puts the cursor on it, a tap on the cursor opens it. */
	void open(int _place)
	{
		SectionGameMap m = sg.GameMapCls;
		DWM_GPOS2 p = game.GetBuilding(_place).GetScreenPos();
		// Map coordinates are scaled, shifted by the current scroll and pushed below the status
		// bar. For example, a plot at 100,200 with scaling 1 and no scroll lands at x 100, y 200
		// plus the status bar height.
		float x = p.X * m.MapScaling + m.CurMapPosition.X, y = p.Y * m.MapScaling + m.CurMapPosition.Y + sg.Dis(SectionGame.STATUSBAR_H);
		// In move mode the chosen target is held in SubDialogParam[1], not in the map cursor. When
		// the plot is not already chosen, the first tap only selects it, so a second tap is needed
		// to open it.
		if ((sg.BuildingMoveMode ? sg.GameDialogCls.SubDialogParam[1] : m.CursorPlaceNo) != _place) tap(x, y);
		tap(x, y);
		// Fifteen frames let the opened dialog be drawn into the frame that tap(String) searches.
		run(15);
	}

	/** Taps the text _s of the last frame just inside where it starts: a button's label or a row's name. */
	void tap(String _s)
	{
		DWM_GPOS2 p = host.TextAt(vsb, _s);
		// A label that is not drawn fails here, with the label as the message.
		assertNotNull(_s, p);
		// TextAt gives where the text starts, so the small offset puts the tap inside the first
		// glyph rather than on its edge.
		tap(p.X + 8, p.Y + 12);
	}

	/** Frames until plot _place's construction ends, at most 2000. */
	void finish(int _place)
	{
		// 2000 frames bounds a construction that never ends; the assert below then fails.
		for (int i = 0; i < 2000 && !game.GetBuilding(_place).GetActiveFlag(); i++) run(1);
		assertTrue(game.GetBuilding(_place).GetActiveFlag());
	}

	int price(int _kind, int _lv, int _col)
	{
		// Each kind has eight level rows in table 101, so the inn at level 1 is row INN*8+1. These
		// tests treat column 1 as the build or rebuild cost, column 2 as the move cost and column
		// 3 times 30 as the construction frames.
		return sg.GetTableControl().GetIntValue(101, _kind * 8 + _lv, _col);
	}

	@Test
	public void newBuildingOnAnEmptyPlot()
	{
		SectionGameDialog dl = sg.GameDialogCls;
		assertEquals(10, game.GetGold());
		open(1);
		assertEquals(SectionGameDialog.DLGMODE_NEWBUILD, dl.DialogMode);
		tap("勇者の剣");
		// The sword costs more than the gold held, so the tap opens no confirmation.
		assertFalse("30G with 10G", dl.SubDialogMode);
		tap("宿屋");
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_NEWBUILD_NEW, dl.SubDialogType);
		tap("はい");
		assertEquals(-1, dl.DialogMode);
		// Building the inn at level 0 uses up all 10G, since its cost equals the starting gold.
		assertEquals(10 - price(INN, 0, 1), game.GetGold());
		GameBuilding inn = game.GetBuilding(1);
		assertEquals(INN, inn.GetKind());
		assertFalse(inn.GetActiveFlag());
		assertTrue(inn.GetConstructionTimer() > 0);
		finish(1);

		// the sword has its one; a change of mind costs nothing
		build(3, SWORD);
		game.SetGold(1000);
		open(2);
		assertEquals(SectionGameDialog.DLGMODE_NEWBUILD, dl.DialogMode);
		// With the sword's single building already on plot 3, the new-building list no longer
		// offers it.
		assertNull(host.TextAt(vsb, "勇者の剣"));
		tap("宿屋");
		// Declining the confirmation leaves both the gold and the plot as they were.
		tap("いいえ");
		assertFalse(dl.SubDialogMode);
		assertEquals(1000, game.GetGold());
		assertEquals(GameBuilding.KIND_NONE, game.GetBuilding(2).GetKind());
	}

	@Test
	public void buildTabThenAPlot()
	{
		SectionGameDialog dl = sg.GameDialogCls;
		build(1, INN);
		game.SetGold(20);
		// The middle of the bottom menu bar opens the build tab.
		tap(MainView.SCREEN_W / 2, MainView.SCREEN_H - SectionGameMenu.MENUCHIP_H / 2);
		assertEquals(SectionGameDialog.DLGMODE_BUILDING, dl.DialogMode);
		tap("勇者の剣");
		assertFalse("30G with 20G", dl.SubDialogMode);
		tap("宿屋");
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_BUILD_NEWPLACE, dl.SubDialogType);
		open(1);
		// A taken plot is refused, and the dialog keeps waiting for a place.
		assertEquals("a taken plot", SectionGameDialog.SUBDIALOG_TYPE_BUILD_NEWPLACE, dl.SubDialogType);
		open(2);
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_NEWBUILD_NEW, dl.SubDialogType);
		tap("はい");
		assertEquals(-1, dl.DialogMode);
		assertEquals(20 - price(INN, 0, 1), game.GetGold());
		assertEquals(INN, game.GetBuilding(2).GetKind());
		finish(2);

		build(3, SWORD);
		game.SetGold(1000);
		tap(MainView.SCREEN_W / 2, MainView.SCREEN_H - SectionGameMenu.MENUCHIP_H / 2);
		// Once the sword's one building exists, the build list shows the limit text.
		assertNotNull(host.TextAt(vsb, "建築数上限"));
		tap("勇者の剣");
		assertFalse("the sword's one is built", dl.SubDialogMode);
	}

	@Test
	public void rebuildShortenAndExtend()
	{
		SectionGameDialog dl = sg.GameDialogCls;
		GameBuilding inn = build(1, INN);
		int lvup = price(INN, 1, 1);
		// One gold short of the rebuild cost, so the rebuild button must refuse.
		game.SetGold(lvup - 1);
		open(1);
		assertEquals(SectionGameDialog.DLGMODE_BUILDSTATUS, dl.DialogMode);
		tap("改築");
		assertFalse("too little gold", dl.SubDialogMode);
		game.SetGold(1000);
		// One frame lets the status dialog take in the new gold before the second tap.
		run(1);
		tap("改築");
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_BUILDSTAT_LVUP, dl.SubDialogType);
		tap("はい");
		assertEquals(1000 - lvup, game.GetGold());
		assertEquals(1, inn.GetLevel());
		long left = inn.GetConstructionTimer();
		// The timer counts frames: column 3 in seconds times 30, less the frame already run. With
		// a value of 10 that gives 299, with 6 frames of slack.
		assertEquals(price(INN, 1, 3) * 30 - 1, left, 6);

		// The fee is read before the job, because it must be compared with the gold afterwards.
		int fee = inn.GetShortConstructionGold(game.GetMapLevel());
		open(1);
		tap("工事短縮");
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_BUILDSTAT_SHORTCONSTRUCT, dl.SubDialogType);
		tap("はい");
		assertEquals(1000 - lvup - fee, game.GetGold());
		// Shortening halves the frames left, within 20 frames of slack.
		assertEquals(left / 2, inn.GetConstructionTimer(), 20);
		open(1);
		assertNotNull("shortened once only", host.TextAt(vsb, "この建物は工事中です"));
		// The left menu chip closes the under-construction dialog before waiting.
		tap(SectionGameMenu.MENUCHIP_W / 2, MainView.SCREEN_H - SectionGameMenu.MENUCHIP_H / 2);
		finish(1);

		// the top level takes EX levels from table 104
		inn.SetLevel(7);
		// Level 7 is the last of the eight level rows. The EX level-up cost and the income are
		// read here so the change can be checked after the job.
		int ex = inn.GetExLevelUpGold(), income = inn.GetIncome();
		game.SetGold(ex);
		open(1);
		tap("拡張工事");
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_BUILDSTAT_EXLVUP, dl.SubDialogType);
		tap("はい");
		assertEquals(0, game.GetGold());
		assertEquals(1, inn.GetExLevel());
		assertFalse(inn.GetActiveFlag());
		assertTrue(inn.GetIncome() > income);
	}

	@Test
	public void moveThenRemove()
	{
		SectionGameDialog dl = sg.GameDialogCls;
		// Level 2, so the move is charged from row INN*8+2, column 2.
		build(1, INN).SetLevel(2);
		game.SetGold(1000);
		open(1);
		tap("移転");
		assertTrue(sg.BuildingMoveMode);
		// Plot 0 is the castle, and a move onto it keeps move mode on.
		open(0);
		assertTrue("not onto the castle", sg.BuildingMoveMode);
		open(2);
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_BUILDSTAT_MOVE, dl.SubDialogType);
		tap("はい");
		int paid = price(INN, 2, 2);
		assertEquals(1000 - paid, game.GetGold());
		assertEquals(GameBuilding.KIND_NONE, game.GetBuilding(1).GetKind());
		assertEquals(INN, game.GetBuilding(2).GetKind());
		assertEquals(2, game.GetBuilding(2).GetLevel());
		open(2);
		assertNotNull("moving", host.TextAt(vsb, "この建物は工事中です"));
		tap(SectionGameMenu.MENUCHIP_W / 2, MainView.SCREEN_H - SectionGameMenu.MENUCHIP_H / 2);
		finish(2);

		// onto a taken plot the two change places, and both moves are paid
		build(1, SWORD);
		open(2);
		tap("移転");
		open(1);
		tap("はい");
		// A swap charges both moves: the inn at level 2 and the sword at level 0.
		paid += price(INN, 2, 2) + price(SWORD, 0, 2);
		assertEquals(1000 - paid, game.GetGold());
		assertEquals(INN, game.GetBuilding(1).GetKind());
		assertEquals(SWORD, game.GetBuilding(2).GetKind());
		finish(1);

		open(1);
		tap("この建物を撤去する");
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_BUILDSTAT_REMOVE, dl.SubDialogType);
		tap("はい");
		assertEquals(GameBuilding.KIND_NONE, game.GetBuilding(1).GetKind());
		// Removal gives no gold back; the gold stays at what the moves left.
		assertEquals(1000 - paid, game.GetGold());
	}
}
