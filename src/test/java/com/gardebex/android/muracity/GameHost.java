package com.gardebex.android.muracity;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import DWMG.DWM_GPOS2;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run, as Android and the device would do it: the activity's lifecycle,
 * the GL thread's renderer calls, the main looper, the audio system's load reports and touches.
 * Nothing of the game's own work is done here.
 */
final class GameHost
{
	final ActivityController<MuraCityMain> controller;
	final MuraCityMain activity;
	final MainView view;

	private GameHost()
	{
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider()
		{
			public ShadowMediaPlayer.MediaInfo get(DataSource _ds)
			{
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
		controller = Robolectric.buildActivity(MuraCityMain.class).setup();
		activity = controller.get();
		view = (MainView)Find(activity.getWindow().getDecorView());
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
	}

	/** Creates, starts and resumes the activity and makes the GL thread's first calls. */
	static GameHost Start()
	{
		return new GameHost();
	}

	private static android.view.View Find(android.view.View _v)
	{
		if (_v instanceof MainView) return _v;
		if (_v instanceof android.view.ViewGroup)
		{
			android.view.ViewGroup g = (android.view.ViewGroup)_v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				android.view.View r = Find(g.getChildAt(i));
				if (r != null) return r;
			}
		}
		return null;
	}

	/** Lets N frames pass at 30 per second, drawing each as the GL thread would. */
	void Frames(int _n)
	{
		for (int i = 0; i < _n; i++)
		{
			SoundsLoaded();
			view.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(1000 / MainView.FPS);
			try
			{
				Thread.sleep(1000 / MainView.FPS);
			}
			catch (InterruptedException ex)
			{
				Thread.currentThread().interrupt();
			}
		}
		view.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The audio system's part: every sound load that is asked for completes. */
	void SoundsLoaded()
	{
		if (view.GetSoundCls() == null) return;
		SoundPool pool = (SoundPool)Get(view.GetSoundCls(), "SoundCls");
		int[] res = (int[])Get(view.GetSoundCls(), "SoundResourceID");
		int[] ids = (int[])Get(view.GetSoundCls(), "SoundID");
		int[] loaded = (int[])Get(view.GetSoundCls(), "LoadedSoundID");
		for (int i = 0; i < res.length; i++)
		{
			if (ids[i] != -1 && loaded[i] == -1) shadowOf(pool).notifyResourceLoaded(res[i], true);
		}
	}

	/** A tap at X,Y of the game's 480x800 screen. */
	void Tap(float _x, float _y)
	{
		Touch(MotionEvent.ACTION_DOWN, _x, _y);
		Frames(2);
		Touch(MotionEvent.ACTION_UP, _x, _y);
		Frames(2);
	}

	void Touch(int _action, float _x, float _y)
	{
		DWM_GPOS2 p = new DWM_GPOS2();
		view.GetResoCls().CalcPosVtoR(_x, _y, p);
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, _action, p.X, p.Y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** The number of the section that runs now (MainView.SECNO_*), -1 before the first. */
	int Section()
	{
		return (Integer)Get(view, "SectionNo");
	}

	SectionGame Game()
	{
		return (SectionGame)view.GetSection(MainView.SECNO_GAME);
	}

	/** Frames until the section runs, at most _max. */
	boolean WaitSection(int _secno, int _max)
	{
		for (int i = 0; i < _max && Section() != _secno; i += 10) Frames(10);
		Frames(2);
		return Section() == _secno;
	}

	void Stop()
	{
		controller.pause().stop().destroy();
	}

	static Object Get(Object _o, String _name)
	{
		for (Class<?> c = _o.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(_name);
				f.setAccessible(true);
				return f.get(_o);
			}
			catch (NoSuchFieldException ex)
			{
				continue;
			}
			catch (IllegalAccessException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
		throw new IllegalArgumentException(_name);
	}
}
