package com.gardebex.android.muracity;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;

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
		// a day long, so that a looping track does not queue its restarts during a long play
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider()
		{
			public ShadowMediaPlayer.MediaInfo get(DataSource _ds)
			{
				return new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0);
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
		Press(MotionEvent.ACTION_DOWN, _x, _y);
		Press(MotionEvent.ACTION_UP, _x, _y);
	}

	/** A touch, held until the game's input has recorded it: the frame thread may lag behind. */
	void Press(int _action, float _x, float _y)
	{
		Touch(_action, _x, _y);
		boolean down = _action == MotionEvent.ACTION_DOWN;
		for (int i = 0; i < 2 || (i < 90 && ((view.GetInputClass().GetStat() & 1) != 0) != down); i++) Frames(1);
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

	/** Where the frame in _vsb draws the text _text, in game coordinates; null when it does not. */
	DWM_GPOS2 TextAt(DWM_G2D_VSB _vsb, String _text)
	{
		return At(_vsb, _text, 0, 0);
	}

	/** Where the frame in _vsb draws sprite _no of bank _block, in game coordinates; null when it does not. */
	DWM_GPOS2 SpriteAt(DWM_G2D_VSB _vsb, int _block, int _no)
	{
		return At(_vsb, null, _block, _no);
	}

	private DWM_GPOS2 At(DWM_G2D_VSB _vsb, String _text, int _block, int _no)
	{
		for (int i = 0; i < _vsb.GetVSCount(); i++)
		{
			for (DWM_G2D_VSP p = (DWM_G2D_VSP)Get(_vsb.Get(i), "Head"); p != null; p = p.GetNext())
			{
				boolean hit;
				if (_text == null)
				{
					hit = p instanceof DWM_G2D_VSP_SPRITE && (Integer)Get(p, "BlockNo") == _block && (Integer)Get(p, "No") == _no;
				}
				else
				{
					hit = _text.equals(Message(p));
				}
				if (hit)
				{
					DWM_GPOS2 at = (DWM_GPOS2)Get(p, "AffinTrans"), v = new DWM_GPOS2();
					view.GetResoCls().CalcPosRtoV(at.X, at.Y, v);
					return v;
				}
			}
		}
		return null;
	}

	/** The text that packet _p draws, up to its first 0 byte; null when it is no message or an empty one. */
	static String Message(DWM_G2D_VSP _p)
	{
		byte[] mes = _p instanceof DWM_G2D_VSP_MES ? (byte[])Get(_p, "Message") : null;
		int n = 0;
		while (mes != null && n < mes.length && mes[n] != 0) n++;
		return n == 0 ? null : new String(mes, 0, n, Charset.forName("MS932"));
	}

	/**
	 * The player's start: logo, title and a tap on its start button, then the game section, whose
	 * help popups are closed by their OK. Returns how many different ones there were.
	 */
	int StartGame()
	{
		WaitSection(MainView.SECNO_TITLE, 600);
		SectionTitle title = (SectionTitle)view.GetSection(MainView.SECNO_TITLE);
		for (int i = 0; i < 600 && title.FrameNo < SectionTitle.FADEIN_FRAMECOUNT; i += 5) Frames(5);
		DWM_G2D_SP start = view.GetGraphics().GetG2DClass().GetSPSection().Get(SectionTitle.SBNO_TITLE).Get(1);
		Tap(MainView.SCREEN_W / 2, MainView.SCREEN_H - 100 - (start.GetEndUV().Y - start.GetStartUV().Y + 1) / 2);
		WaitSection(MainView.SECNO_GAME, 600);
		for (int i = 0; i < 600 && ((Integer)Get(view, "InterruptMode") != -1 || Game().GetGameControl() == null); i += 5) Frames(5);
		Set<Integer> help = new HashSet<Integer>();
		for (int i = 0; i < 20 && Game().HelpPopupCls.GetCurrentPopup() != null; i++)
		{
			help.add(Game().HelpPopupCls.GetCurrentPopup().No);
			Frames(PopupControl.DISPLAY_BUTTON_FRAMECOUNT + 5);
			DWM_GPOS2 ok = LastFrame(v -> TextAt(v, "ＯＫ"));
			if (ok != null) Tap(ok.X + 8, ok.Y + 12);
		}
		return help.size();
	}

	/** What _look finds in the newest frame the frame thread has finished (held while it looks); null when there is none. */
	<T> T LastFrame(Function<DWM_G2D_VSB, T> _look)
	{
		for (int i = 0; i < 50 && (Integer)Get(view, "WaitVSBNo") == -1; i++) LockSupport.parkNanos(10000000L);
		synchronized (Get(view, "DrawLockObj"))
		{
			int no = (Integer)Get(view, "WaitVSBNo");
			return no == -1 ? null : _look.apply(view.GetGraphics().GetG2DClass().GetVSSection().Get(no));
		}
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
