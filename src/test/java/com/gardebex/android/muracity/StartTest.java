/*
 * These tests start the real activity through GameHost and check that the logo section draws its
 * sprite batch. They also check that the first game from the title is a new one and that a second
 * launch loads the saved state. Changes to the game state are made under the view's frame lock.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import DWMG.DWM_G2D.DWM_G2D_SPB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class StartTest
{
	@Test
	public void activityStartsAndRunsTheLogoSection()
	{
		GameHost host = GameHost.Start();
		assertTrue(host.WaitSection(MainView.SECNO_LOGO, 60));
		DWM_G2D_SPB logo = host.view.GetGraphics().GetG2DClass().GetSPSection().Get(SectionLogo.SBNO_LOGO);
		assertTrue(logo.GetCount() > 0);
		assertEquals(1, host.activity.GetVersionCode());
		host.Stop();
	}

	@Test
	public void startButtonOpensANewGameThenTheSavedOne()
	{
		GameHost host = GameHost.Start();
		// StartGame reports 3 on the first run and 0 once that help has been seen.
		assertEquals("the first run's help", 3, host.StartGame());
		GameControl game = host.Game().GetGameControl();
		assertEquals(GameBuilding.KIND_CASTLE, game.GetBuilding(0).GetKind());
		assertEquals(0, game.GetMapLevel());
		// the castle on the map, and the menu bar
		int castle = host.Game().GetTableControl().GetIntValue(101, 0, 10);
		assertNotNull(host.LastFrame(v -> host.SpriteAt(v, 2, castle)));
		assertNotNull(host.LastFrame(v -> host.SpriteAt(v, 4, 204)));
		assertEquals(10, game.GetGold());
		// The frame lock keeps the frame thread from running while the gold changes.
		synchronized (host.view.GetFrameLockObj())
		{
			game.SetGold(1234);
		}
		host.Stop();

		GameHost later = GameHost.Start();
		assertEquals("its help was seen", 0, later.StartGame());
		// The second host must load the gold saved by the first one.
		assertEquals(1234, later.Game().GetGameControl().GetGold());
		later.Stop();
	}
}
