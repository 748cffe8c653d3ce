package com.gardebex.android.muracity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import BELNONIA.BELNONIA_PARAMTABLE_COLUMN;
import DWMG.DWM_G2D.DWM_G2D_VSB;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

/**
 * The game section started as the player starts it, then held still: the activity is paused
 * (which stops the frame thread) and frames are run here as SectionGame runs them, the rules'
 * step and then the map, which moves the characters and the buildings.
 */
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
abstract class GameBase
{
	GameHost host;
	SectionGame sg;
	GameControl game;
	DWM_G2D_VSB vsb;

	@Before
	public void startGame() throws Exception
	{
		host = GameHost.Start();
		host.view.ChangeSection(MainView.SECNO_GAME);
		sg = host.Game();
		for (int i = 0; i < 200 && (sg.GetGameControl() == null || (Integer)GameHost.Get(host.view, "InterruptMode") != -1); i++)
		{
			host.view.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		host.controller.pause();
		for (int i = 0; i < 100; i++)
		{
			Thread t = (Thread)GameHost.Get(host.view, "mThread");
			if (t == null || !t.isAlive()) break;
			Thread.sleep(10);
		}
		game = sg.GetGameControl();
		vsb = host.view.GetGraphics().GetG2DClass().GetVSSection().Get(0);
	}

	@After
	public void stopGame()
	{
		shadowOf(Looper.getMainLooper()).idle();
		host.controller.stop().destroy();
	}

	void frames(int _n)
	{
		for (int i = 0; i < _n; i++)
		{
			vsb.Clear();
			game.FrameFunction(vsb, false);
			sg.GameMapCls.DrawMap(vsb, false);
		}
	}

	/** Frames of the whole program as the frame thread and the GL thread run them. */
	void run(int _n)
	{
		for (int i = 0; i < _n; i++)
		{
			host.SoundsLoaded();
			vsb.Clear();
			host.view.FrameFunction(vsb);
			host.view.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void tap(float _x, float _y)
	{
		host.Touch(MotionEvent.ACTION_DOWN, _x, _y);
		run(3);
		host.Touch(MotionEvent.ACTION_UP, _x, _y);
		run(6);
	}

	boolean until(BooleanSupplier _c, int _max)
	{
		for (int i = 0; i < _max && !_c.getAsBoolean(); i++) run(1);
		return _c.getAsBoolean();
	}

	/** Every once-only help but _keep marked as seen and the open ones closed, so that none stops the game unasked. */
	void helpSeen(int... _keep)
	{
		for (int r = 0; r < sg.GetTableControl().GetTable(700).GetRowCount(); r++)
		{
			int code = sg.GetTableControl().GetIntValue(700, r, 0);
			if (Arrays.stream(_keep).noneMatch(k -> k == code)) game.CheckAndSetTutorialAlready(code);
		}
		sg.HelpPopupCls.RemoveAllPopup();
	}

	/** Starts a building of _kind at _place that is finished on the next frame. */
	GameBuilding build(int _place, int _kind)
	{
		GameBuilding b = game.GetBuilding(_place);
		b.StartConstruct(_kind, 0, false, false, false);
		b.SetConstructionTimer(1);
		frames(1);
		return b;
	}

	void setTable(int _tbl, int _row, int _col, int _value)
	{
		Object[] cols = (Object[])GameHost.Get(sg.GetTableControl().GetTable(_tbl), "Column");
		((BELNONIA_PARAMTABLE_COLUMN)cols[_col]).SetIntValue(_row, _value);
	}

	static void set(Object _o, String _name, Object _value) throws Exception
	{
		Field f = _o.getClass().getDeclaredField(_name);
		f.setAccessible(true);
		f.set(_o, _value);
	}
}
