/*
 * These tests build on the shared game and then advance it frame by frame. They wait for visitors,
 * thieves, the king or bombs to act, and check the result through action types, gold and the
 * achievement counters. Table cells or schedules are rewritten first where a test needs a state to
 * come sooner.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DWMG.DWM_GPOS2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Day and night, visitors, thieves, the king and bombs, run frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest extends GameBase
{
	/**
	 * Collects the active characters of kind 1 in index order and casts each one to CharPeople.
	 */
	List<CharPeople> people()
	{
		List<CharPeople> l = new ArrayList<CharPeople>();
		CharControl cc = game.GetCharControl();
		for (int i = 0; i < cc.GetActiveCountByKind(1); i++) l.add((CharPeople)cc.GetCharacterByKind(1, i));
		return l;
	}

	/**
	 * Advances one frame at a time, for up to 3000 frames, and returns the first visitor found in
	 * _act.
	 */
	CharPeople waitFor(int _act)
	{
		for (int f = 0; f < 3000; f++)
		{
			frames(1);
			for (CharPeople p : people()) if (p.GetActionType() == _act) return p;
		}
		throw new AssertionError("no visitor in state " + _act);
	}

	@Test
	public void nightComesAndADayOnlyShopCloses()
	{
		// Column 5 of the inn's row in table 100 is set to 0 before the inn is built.
		setTable(100, GameBuilding.KIND_INN, 5, 0);
		GameBuilding inn = build(1, GameBuilding.KIND_INN);
		assertTrue(inn.CheckHours());
		// Runs frames up to 14400 within the 18000-frame cycle; at frame 1000 this runs 13400
		// frames.
		frames((int)(14400 - game.GetFrameNo() % 18000));
		assertEquals(GameControl.HOURMODE_NIGHT, game.GetHourMode());
		assertFalse(inn.CheckHours());
		// Another 3600 frames reach the end of the cycle, and the inn is open again.
		frames(3600);
		assertTrue(inn.CheckHours());
	}

	@Test
	public void anUnpaidVisitorLeavesAngryAfterTheStay()
	{
		GameBuilding inn = build(1, GameBuilding.KIND_INN);
		CharPeople p = waitFor(CharPeople.ACT_STOPPING);
		// The visitor stops for the inn's hold time without paying, then turns angry.
		frames(inn.GetHoldTime());
		assertEquals(CharPeople.ACT_ANGRY, p.GetActionType());
	}

	@Test
	public void aThiefsEscapeReachesTheSoldiers()
	{
		build(6, GameBuilding.KIND_BARRACKS);
		build(5, GameBuilding.KIND_INN);
		game.SetGold(1000);
		CharControl cc = game.GetCharControl();
		// Whenever no kind-4 character is active, a thief is made due at once; this repeats for up
		// to 20000 frames until achievement counter 2100 moves.
		for (int f = 0; f < 20000 && game.GetAchieveControl().GetRootCurrentValue(2100) == 0; f++)
		{
			if (cc.GetActiveCountByKind(4) == 0) game.SetNextThiefFrameNo(game.GetFrameNo());
			frames(1);
		}
		int told = 0;
		// Every soldier of the barracks must end in pop status 2.
		for (int i = 0; i < cc.GetActiveCountByKind(2); i++) if (((CharBase)cc.GetCharacterByKind(2, i)).PopStatus == 2) told++;
		assertEquals(GameControl.SOLDIERS_PER_BRK, told);
	}

	@Test
	public void theKingPaysWhatItShows()
	{
		GameBuilding inn = build(1, GameBuilding.KIND_INN);
		long gold = game.GetGold();
		// Filling the king's counter to its maximum lets him come, and the gold must rise by three
		// times the inn's income.
		game.AddKingFrameCount(GameControl.MAX_KING_FRAMECOUNT);
		for (int f = 0; f < 3000 && game.GetGold() == gold; f++) frames(1);
		assertEquals(3 * inn.GetIncome(), game.GetGold() - gold);
	}

	@Test
	public void aSecondBombSkipsPeopleAlreadyBlownUp()
	{
		build(1, GameBuilding.KIND_INN);
		CharPeople walker = waitFor(CharPeople.ACT_SHOPPING);
		List<CharPeople> whole = new ArrayList<CharPeople>();
		// Only people not already blown up are kept, so the count below covers this blast alone.
		for (CharPeople p : people()) if (p.GetActionType() != CharPeople.ACT_BOMB) whole.add(p);
		DWM_GPOS2 at = new DWM_GPOS2();
		// The walker's pixel position is turned into the block coordinate the bombs use.
		GCalc.CalcBlockCoordinate(walker.Position.X, walker.Position.Y, at);
		for (int i = 0; i < 2; i++)
		{
			CharBomb b = (CharBomb)game.GetCharControl().Register(CharBase.KIND_BOMB);
			b.Initialize(1);
			b.SetPosition(at.X, at.Y);
		}
		int counted = game.GetAchieveControl().GetRootCurrentValue(2000);
		frames(1);
		int blown = 0;
		for (CharPeople p : whole) if (p.GetActionType() == CharPeople.ACT_BOMB) blown++;
		assertTrue(blown >= 1);
		// Counter 2000 must grow by the people newly blown, so the second bomb adds nothing for
		// people the first one already hit.
		assertEquals(blown, game.GetAchieveControl().GetRootCurrentValue(2000) - counted);
	}
}
