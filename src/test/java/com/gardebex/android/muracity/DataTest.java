package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import BELNONIA.BELNONIA_PARAMTABLE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data through the game's own readers, and one worked case of each rule that rests on it. */
@RunWith(RobolectricTestRunner.class)
public class DataTest extends GameBase
{
	@Test
	public void tablesAndMapsLoadThroughTheGamesReaders()
	{
		// table, rows the code indexes
		int[][] rows = { { 0, 8 }, { 1, 8 }, { 2, 8 }, { 4, 8 }, { 5, 8 }, { 6, 8 }, { 7, 8 }, { 8, 7 }, { 10, 32 }, { 100, 25 }, { 101, 200 }, { 102, 2 }, { 103, 60 },
				{ 104, 2 }, { 200, 208 }, { 201, 208 }, { 300, 16 }, { 301, 16 }, { 302, 16 }, { 303, 16 }, { 400, 1 }, { 500, 32 }, { 503, 48 }, { 504, 48 }, { 600, 1 }, { 700, 1 } };
		for (int[] r : rows) assertTrue("table " + r[0], sg.GetTableControl().GetTable(r[0]).GetRowCount() >= r[1]);

		MapControl maps = (MapControl)GameHost.Get(sg.GameMapCls, "MapInfo");
		int plots = 0;
		for (int m = 0; m < 8; m++)
		{
			MapParameter mp = maps.GetMapLayer(m);
			for (String p : new String[] { "CASTLE", "CASTLE_ENT", "START_L00", "START_R00", "PORT", "AIRPORT", "AIRPORTP" }) assertNotNull(m + " " + p, mp.GetPoint(p));
			assertNotNull(mp.GetArea("CITYAREA"));
			assertNotNull(mp.GetArea("GATE"));
			int n = 0;
			for (; mp.GetPoint(String.format("PLACE%02d", n)) != null; n++)
			{
				if (n < plots) assertEquals("map " + m + " keeps plot " + n, maps.GetMapLayer(m - 1).GetPoint(String.format("PLACE%02d", n)).X, mp.GetPoint(String.format("PLACE%02d", n)).X, 0);
			}
			assertTrue("map " + m + " has more plots", n > plots);
			if (m == 0) assertEquals(1 + n, game.GetPlaceCount());
			plots = n;
		}
	}

	@Test
	public void aPriceAVisitorAndABattleReadTheirRows()
	{
		BELNONIA_PARAMTABLE t = sg.GetTableControl();
		// the inn as the new-building dialog shows it: 10G, the starting gold; 3G a guest, 2 guests, 5 seconds
		int inn = GameBuilding.KIND_INN;
		assertEquals(game.GetGold(), t.GetIntValue(101, inn * 8, 1));
		GameBuilding b = game.GetBuilding(1);
		b.StartConstruct(inn, 0, false, false, false);
		assertEquals(5 * 30, b.GetConstructionTimer());
		assertEquals(3, b.GetIncome());
		assertEquals(2, b.GetMaxPeopleCount());

		// every visitor goes to the inn: of the kinds open at player level 0 only it weighs (30)
		assertEquals(30, t.GetIntValue(200, 0, 4 + inn));
		b.SetConstructionTimer(1);
		CharControl cc = game.GetCharControl();
		for (int f = 0; f < 3000 && cc.GetActiveCountByKind(CharBase.KIND_PEOPLE) < 3; f++) frames(1);
		assertEquals(3, cc.GetActiveCountByKind(CharBase.KIND_PEOPLE));
		for (int i = 0; i < 3; i++) assertEquals(1, ((CharBase)cc.GetCharacterByKind(CharBase.KIND_PEOPLE, i)).GetTargetPlaceNo());

		// the first field enemy, row 8: a 26 HP スライム that the new braver beats for 3 to 5 experience
		BraverControl bc = sg.GetBraverControl();
		String[] mes = new String[1];
		bc.InitializeBattle(8, game);
		assertEquals(26, (int)(Integer)GameHost.Get(bc, "BossHP"));
		while (!bc.BattleBossFunction(mes));
		assertTrue(mes[0], mes[0].contains("勇者はスライムを倒した"));
		assertTrue(game.GetExperience() >= 3 && game.GetExperience() <= 5);
	}
}
