package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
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
}
