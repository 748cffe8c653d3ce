/*
 * Checks two engine parts through the view that owns them: sound loading counts as complete only
 * after the load reports, and Clear resets the state that GetStat reads.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import DWM.DWM_INPUT;
import DWMS.DWM_SOUND;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's sound loading and input history, as the view made them. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest extends GameBase
{
	@Test
	public void pendingSoundLoadsAreNotDone()
	{
		DWM_SOUND snd = host.view.GetSoundCls();
		assertFalse(snd.CheckCompleteReadingAllSound());
		host.SoundsLoaded();
		// Idling the main looper lets any work posted by the load reports run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(snd.CheckCompleteReadingAllSound());
	}

	@Test
	public void clearDropsThePressThatGetStatReads()
	{
		DWM_INPUT in = host.view.GetInputClass();
		in.Reset();
		host.Touch(MotionEvent.ACTION_DOWN, 240, 400);
		// A frame is run so that the press is recorded into the state GetStat reads.
		in.FrameFunction();
		assertEquals(DWM_INPUT.STATUS_DOWN, in.GetStat());
		in.Clear();
		assertEquals(0, in.GetStat());
	}
}
