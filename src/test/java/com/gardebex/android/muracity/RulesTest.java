/*
 * Each test sets up a state on the shared game, often by rewriting table cells, runs one game rule
 * and compares the result with values read back from the same tables. The expectations therefore
 * follow whatever the loaded table data holds. Saving is checked across a stop and restart of the
 * game.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fever, saving, training and the battles' rules. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameBase
{
	@Test
	public void aChainOfTwoTakesFeverFromRowOne()
	{
		// The expected gain below is read from row 1 of table 103, column 2, so the map level is
		// set to 1 first.
		game.ChangeMapLevel(1);
		// Only the difference is compared, so any fever already in the gauge does not matter.
		int before = game.GetFeverGauage();
		game.AddFeverByType(GameControl.FEVER_TYPE_CHAIN, 2);
		assertEquals(sg.GetTableControl().GetIntValue(103, 1, 2), game.GetFeverGauage() - before);
	}

	@Test
	public void aSavedThiefScheduleSurvivesTheLoad() throws Exception
	{
		for (int i = 0; i < 8; i++) game.PlayerLevelUp();
		// The due frame is read back right after it is set, so the check compares exactly what was
		// stored before the save.
		game.SetNextThiefFrameNo(game.GetFrameNo() + 5000);
		long due = game.NextThiefFrameNo;
		assertTrue(game.SaveGame(0, true));
		// The restart reads the save back; both the level and the thief's due frame must come
		// through it.
		stopGame();
		startGame();
		assertEquals(8, game.GetPlayerLevel());
		assertEquals(due, game.NextThiefFrameNo);
	}

	@Test
	public void theTrainingFeeIsChargedOnce()
	{
		game.SetGold(100000);
		int lv = game.GetPlayerLevel();
		// Column 2 of table 10 at the current level holds the fee, and column 1 holds the
		// experience the level-up needs.
		int fee = sg.GetTableControl().GetIntValue(10, lv, 2);
		assertTrue(game.SubGold(fee));
		assertTrue(game.AddExp(sg.GetTableControl().GetIntValue(10, lv, 1)));
		game.PlayerLevelUp();
		assertEquals(lv + 1, game.GetPlayerLevel());
		// Gold must fall by exactly one fee, so the level-up itself takes nothing more.
		assertEquals(100000 - fee, game.GetGold());
	}

	@Test
	public void theArenaMaxHpAttackTakesTheDefendersHp()
	{
		// Rows of table 504 whose column 4 holds 40 or 41 are the two fighters passed below; their
		// columns 3 and 5 are rewritten.
		for (int r = 0; r < sg.GetTableControl().GetTable(504).GetRowCount(); r++)
		{
			int no = sg.GetTableControl().GetIntValue(504, r, 4);
			if (no == 40 || no == 41)
			{
				setTable(504, r, 3, 50);
				setTable(504, r, 5, 2);
			}
		}
		BraverControl bc = sg.GetBraverControl();
		bc.InitializeArenaBattle(40, 41, game);
		bc.BattleArenaFunction(new String[1]);
		int lost0 = bc.GetEnemyMaxHP(0) - bc.GetEnemyHP(0);
		int lost1 = bc.GetEnemyMaxHP(1) - bc.GetEnemyHP(1);
		// Either side may be the one hit, so both orders are accepted: one loses exactly half its
		// max HP and the other loses none.
		assertTrue(lost0 + "/" + lost1, (lost0 == 0 && lost1 == bc.GetEnemyMaxHP(1) / 2) || (lost1 == 0 && lost0 == bc.GetEnemyMaxHP(0) / 2));
	}

	@Test
	public void aZeroPercentDropNeverDrops()
	{
		setTable(503, 8, 2, 1);
		setTable(503, 8, 12, 0);
		BraverControl bc = sg.GetBraverControl();
		String[] mes = new String[1];
		// A thousand fights make any nonzero chance very likely to show up in at least one
		// message.
		for (int i = 0; i < 1000; i++)
		{
			bc.InitializeBattle(8, game);
			while (!bc.BattleBossFunction(mes));
			assertFalse(mes[0], mes[0].contains("】を手に入れた"));
		}
	}

	@Test
	public void theBraversGaugeEasesByTheBraversMaxHp() throws Exception
	{
		sg.GameBossCls.StartZakoBattle(0);
		set(sg.GameBossCls, "BossMyHP", 0.0f);
		sg.GameBossCls.Dialog_BraverNormal(vsb);
		float max = sg.GetBraverControl().GetMaxHP();
		// With the target HP at 0, the shown HP moves one step of max/40 down from max; for a max
		// of 400 that gives 390.
		assertEquals(max - max / 40.0f, (Float)GameHost.Get(sg.GameBossCls, "BossCurMyHP"), 0.001f);
	}
}
