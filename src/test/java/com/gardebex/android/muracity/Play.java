package com.gardebex.android.muracity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays a script as a player would: taps, drags, waits, leaves and comes back, answers the
 * activity's dialogs, and prints what the screen shows on {@code show}.
 * {@code mvn -q test -Dtest=Play -Dplay.script=play/first-day.txt} ({@code -} reads standard input).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Play
{
	private static final String[] SECTIONS = { "logo", "title", "game" };

	private GameHost host;
	private boolean paused;

	/** A text on the screen: where it starts (game coordinates), how it is listed, what it says. */
	private record Txt(float x, float y, String label, String text) {}

	@Test
	public void play() throws Exception
	{
		String name = System.getProperty("play.script", "-");
		if (name.equals("-"))
		{
			// Surefire's forked JVM (started through sh -c) reads from surefire; Maven's JVM reads the player.
			ProcessHandle p = ProcessHandle.current().parent().get();
			while (!p.info().command().orElse("java").endsWith("java")) p = p.parent().get();
			name = "/proc/" + p.pid() + "/fd/0";
		}
		BufferedReader in = Files.newBufferedReader(Paths.get(name), StandardCharsets.UTF_8);
		host = GameHost.Start();
		List<String> lines = new ArrayList<String>();
		for (String line; (line = in.readLine()) != null;)
		{
			String cmd = line.replaceFirst("#.*", "").trim();
			if (!cmd.isEmpty()) lines.add(cmd);
		}
		Run(lines);
		if (!paused) Leave();
		host.controller.destroy();
	}

	/** The lines in turn; the lines between {@code repeat N} and its {@code end} run N times. */
	private void Run(List<String> _lines) throws Exception
	{
		for (int i = 0; i < _lines.size(); i++)
		{
			String cmd = _lines.get(i);
			if (!cmd.startsWith("repeat "))
			{
				System.out.println("> " + cmd);
				Run(cmd);
				continue;
			}
			int end = i;
			for (int depth = 1; depth > 0;)
			{
				String l = _lines.get(++end);
				if (l.startsWith("repeat ")) depth++;
				else if (l.equals("end")) depth--;
			}
			for (int n = Integer.parseInt(cmd.substring(7).trim()); n > 0; n--) Run(_lines.subList(i + 1, end));
			i = end;
		}
	}

	private void Run(String _cmd) throws Exception
	{
		String[] a = _cmd.split("\\s+");
		switch (a[0])
		{
		case "wait":
			Wait(Integer.parseInt(a[1]));
			break;
		case "tap":
			if (a[1].matches("-?[0-9.]+"))
			{
				host.Tap(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
				break;
			}
			// a thing on the map by its name in show (bomb, thief...), or a text the player reads on
			// the screen: tapped where it lies or is drawn, as long as it shows
			String text = _cmd.substring(4).trim();
			DWM_GPOS2 at = Thing(text);
			if (at != null) host.Tap(at.X, at.Y);
			else if ((at = host.LastFrame(v -> host.TextAt(v, text))) != null) host.Tap(at.X + 8, at.Y + 12);
			else System.out.println("  (no \"" + text + "\" on the screen)");
			break;
		case "drag":
			float x1 = Float.parseFloat(a[1]), y1 = Float.parseFloat(a[2]), x2 = Float.parseFloat(a[3]), y2 = Float.parseFloat(a[4]);
			host.Press(MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 8; i++)
			{
				host.Touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
				host.Frames(1);
			}
			host.Press(MotionEvent.ACTION_UP, x2, y2);
			break;
		case "pause":
			Leave();
			paused = true;
			break;
		case "resume":
			// back in front: a new GL surface, so the renderer is called as after a first start
			host.controller.restart().resume();
			host.view.onSurfaceCreated(null, null);
			host.view.onSurfaceChanged(null, host.view.getWidth(), host.view.getHeight());
			paused = false;
			break;
		case "restart":
			if (!paused) Leave();
			host.controller.destroy();
			paused = false;
			host = GameHost.Start();
			break;
		case "type":
			((EditText)shadowOf(OpenDialog()).getView()).setText(_cmd.substring(5).trim());
			break;
		case "ok":
		case "cancel":
			AlertDialog d = OpenDialog();
			Button b = d.getButton(a[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
			if (b != null && b.getVisibility() == View.VISIBLE) b.performClick(); else d.cancel();
			Wait(2);
			break;
		case "show":
			Show();
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + _cmd);
		}
	}

	/** N frames; while the app is in the background only the clock and the main looper run. */
	private void Wait(int _n) throws InterruptedException
	{
		if (!paused)
		{
			host.Frames(_n);
			return;
		}
		for (int i = 0; i < _n; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(1000 / MainView.FPS);
		}
	}

	/**
	 * A finger going down or up, held at least two frames and until the game's frame thread has
	 * seen it: that thread runs in real time and falls behind when the machine is busy.
	 */
	/** The player leaves the app: onPause (which saves) and onStop; the frame thread then ends. */
	private void Leave() throws InterruptedException
	{
		host.controller.pause().stop();
		for (int i = 0; i < 100 && GameHost.Get(host.view, "mThread") != null && ((Thread)GameHost.Get(host.view, "mThread")).isAlive(); i++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog OpenDialog()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) throw new IllegalStateException("no dialog is open");
		return d;
	}

	// ---------------------------------------------------------------- show

	private void Show() throws Exception
	{
		MainView v = host.view;
		List<String> out = new ArrayList<String>();
		int sec = host.Section();
		boolean moving = (Integer)GameHost.Get(v, "InterruptMode") != -1;
		out.add("section: " + (sec < 0 ? "none" : SECTIONS[sec]) + (moving ? " (changing)" : "") + (paused ? "  [app in background]" : ""));
		// a frame the frame thread has finished and the GL thread has not drawn yet
		for (int i = 0; i < 50 && (Integer)GameHost.Get(v, "WaitVSBNo") == -1; i++) Thread.sleep(10);
		synchronized (v.GetFrameLockObj())
		{
			if (sec == MainView.SECNO_GAME && !moving) Game(out);
			Texts(out);
		}
		Android(out);
		System.out.println("---- show");
		for (String s : out) System.out.println("  " + s);
		System.out.println("----");
	}

	private void Game(List<String> _out) throws IllegalAccessException
	{
		SectionGame g = host.Game();
		GameControl gc = g.GetGameControl();
		int t = (int)(gc.GetFrameNo() % GameControl.DAY_FRAMECOUNT);
		_out.add(String.format("gold %dG  player Lv%d (exp %d/%d)  map Lv%d  day %d %02d:%02d  danger %.1f%%  fever %d/%d",
				gc.GetGold(), gc.GetPlayerLevel() + 1, gc.GetExperience(), gc.GetNextExperience(), gc.GetMapLevel() + 1,
				gc.GetDay() + 1, t * 24 / 9000, (t * 1440 / 9000) % 60,
				gc.GetDangerousGauage() * 100.0 / GameControl.DANGEROUS_MAX, gc.GetFeverGauage(), GameControl.MAX_FEVERGAUAGE));
		SectionGameDialog dl = g.GameDialogCls;
		if (dl.DialogMode != -1)
		{
			_out.add("dialog: " + Name(SectionGameDialog.class, dl.DialogMode, "DLGMODE_")
					+ (dl.SubDialogMode ? "  sub-dialog: " + Name(SectionGameDialog.class, dl.SubDialogType, "SUBDIALOG_TYPE_", "SUBDIALOGMODE_") : ""));
		}
		PopupControl.PopupParam pp = g.HelpPopupCls.GetCurrentPopup();
		if (pp != null) _out.add("popup: " + (pp.Type == PopupControl.TYPE_TUTORIAL ? "tutorial " : "notice ") + pp.No);
		for (TelopControl tc : new TelopControl[] { g.TelopCls, g.AchieveTelopCls, g.BossBattleTelopCls })
		{
			TelopControl.TelopParam tp = tc.GetCurrentTelop();
			if (tp != null) _out.add("telop: " + Name(TelopControl.class, tp.Type, "TYPE_") + (tp.StringParam != null ? " \"" + tp.StringParam + "\"" : ""));
		}
		if (dl.DialogMode != -1 && dl.DialogMode != SectionGameDialog.DLGMODE_PAUSE) return;
		_out.add("map (place: tap point, building):");
		SectionGameMap m = g.GameMapCls;
		int hidden = 0;
		for (int i = 0; i < gc.GetPlaceCount(); i++)
		{
			GameBuilding b = gc.GetBuilding(i);
			DWM_GPOS2 p = OnScreen(b.GetScreenPos());
			boolean seen = Seen(p);
			if (!seen && b.GetKind() == GameBuilding.KIND_NONE)
			{
				hidden++;
				continue;
			}
			String s = String.format("  %2d: %s ", i, seen ? String.format("(%d,%d)", (int)p.X, (int)p.Y) : "(off screen)");
			if (b.GetKind() == GameBuilding.KIND_NONE) s += "empty plot";
			else s += b.GetName() + " Lv" + (b.GetLevel() + 1)
					+ (b.GetActiveFlag() ? "" : " under construction, " + GameBuilding.CalcConstrunctionTime(b.GetConstructionTimer()) + " left")
					+ (b.GetMaxPeopleCount() == 0 ? "" : ", guests " + b.GetPeopleCount() + "/" + b.GetMaxPeopleCount())
					+ (b.GetPayablePeopleCount() == 0 ? "" : ", " + b.GetPayablePeopleCount() + " ready to pay");
			_out.add(s + (i == m.CursorPlaceNo ? "  <- cursor" : ""));
		}
		if (hidden != 0) _out.add("  and " + hidden + " empty plots off screen");
		// who walks or lies on the map: the guests counted, the others each at its tap point
		int guests = 0;
		List<String> chars = new ArrayList<String>();
		for (CharBase c : gc.GetCharControl().GetCharacters())
		{
			if (c == null || !c.GetActiveFlag()) continue;
			int k = c.GetKind();
			if (k == CharBase.KIND_PEOPLE)
			{
				guests++;
				continue;
			}
			DWM_GPOS2 p = Where(c);
			chars.add(Kind(k) + String.format(" (%d,%d)", (int)p.X, (int)p.Y));
		}
		_out.add("on the map: " + guests + " guests" + (chars.isEmpty() ? "" : ", " + String.join(", ", chars)));
	}

	/** The name that show gives a kind of character: braver, garbage, bomb, tbox, thief... */
	private static String Kind(int _kind) throws IllegalAccessException
	{
		return Name(CharBase.class, _kind, "KIND_").replaceFirst(" .*", "").toLowerCase();
	}

	/** Where character _c is on the screen, in the game's coordinates. */
	private DWM_GPOS2 Where(CharBase _c)
	{
		DWM_GPOS2 s = new DWM_GPOS2();
		int k = _c.GetKind();
		// garbage, bombs and treasure boxes lie on a block: their position is its number
		if (k == CharBase.KIND_GARBAGE || k == CharBase.KIND_BOMB || k == CharBase.KIND_TBOX) GCalc.CalcBlockCenterScreen((long)_c.Position.X, (long)_c.Position.Y, s);
		else GCalc.GameToScreen(_c.Position.X, _c.Position.Y, s);
		return OnScreen(s);
	}

	/** Where the first character of that name (as show lists it) is, when it is on the map part of the screen; null otherwise. */
	private DWM_GPOS2 Thing(String _name) throws IllegalAccessException
	{
		int kind = -1;
		for (int k = 0; k < CharBase.KIND_COUNT; k++) if (Kind(k).equals(_name)) kind = k;
		if (kind == -1 || host.Section() != MainView.SECNO_GAME || host.Game().GetGameControl() == null) return null;
		synchronized (host.view.GetFrameLockObj())
		{
			for (CharBase c : host.Game().GetGameControl().GetCharControl().GetCharacters())
			{
				if (c == null || !c.GetActiveFlag() || c.GetKind() != kind) continue;
				DWM_GPOS2 p = Where(c);
				if (Seen(p)) return p;
			}
		}
		return null;
	}

	/** Whether a point is on the map part of the screen, between the status bar and the menu bar. */
	private static boolean Seen(DWM_GPOS2 _p)
	{
		return _p.X >= 0 && _p.X < MainView.SCREEN_W && _p.Y >= SectionGame.STATUSBAR_H && _p.Y < MainView.SCREEN_H - SectionGame.MAINMENUBAR_H;
	}

	/** The message packets of the newest complete frame, in reading order, in game coordinates. */
	private void Texts(List<String> _out) throws Exception
	{
		MainView v = host.view;
		Object lock = GameHost.Get(v, "DrawLockObj");
		List<Txt> items = new ArrayList<Txt>();
		synchronized (lock)
		{
			int no = (Integer)GameHost.Get(v, "WaitVSBNo");
			if (no == -1)
			{
				_out.add("texts: (no new frame)");
				return;
			}
			DWM_G2D_VSB vsb = v.GetGraphics().GetG2DClass().GetVSSection().Get(no);
			for (int i = 0; i < vsb.GetVSCount(); i++)
			{
				for (DWM_G2D_VSP p = (DWM_G2D_VSP)GameHost.Get(vsb.Get(i), "Head"); p != null; p = p.GetNext())
				{
					if (p instanceof DWM_G2D_VSP_MES) Text((DWM_G2D_VSP_MES)p, items);
				}
			}
		}
		items.sort((a, b) -> Float.compare(a.y(), b.y()));
		_out.add(items.isEmpty() ? "texts: none" : "texts (y: text@x, [button]@x,y):");
		for (int i = 0, j; i < items.size(); i = j)
		{
			// one line per row of text, left to right
			for (j = i; j < items.size() && items.get(j).y() - items.get(i).y() < 12; j++);
			List<Txt> row = new ArrayList<Txt>(items.subList(i, j));
			row.sort((a, b) -> Float.compare(a.x(), b.x()));
			StringBuilder sb = new StringBuilder(String.format("  %3d:", (int)items.get(i).y()));
			for (Txt t : row) sb.append("  ").append(t.label());
			_out.add(sb.toString());
		}
	}

	private void Text(DWM_G2D_VSP_MES _p, List<Txt> _items) throws Exception
	{
		String s = GameHost.Message(_p);
		DWM_GPOS2 at = (DWM_GPOS2)GameHost.Get(_p, "AffinTrans");
		if (s == null || ((DWM_GCOLOR)GameHost.Get(_p, "BaseColor")).A < 0.05f) return;
		s = s.replaceAll("[\r\n]+", " ").trim();
		if (s.isEmpty()) return;
		DWM_GRECT c = _p.GetClipArea();
		if (c.W != 0 && (at.X < c.X - 4 || at.X > c.X + c.W || at.Y < c.Y - 24 || at.Y > c.Y + c.H)) return;
		DWM_GPOS2 p = V(at.X, at.Y);
		if (p.X < -20 || p.X >= MainView.SCREEN_W || p.Y < -20 || p.Y >= MainView.SCREEN_H) return;
		String label = s + "@" + (int)p.X;
		if (c.W != 0)
		{
			DWM_GPOS2 c0 = V(c.X, c.Y), c1 = V(c.X + c.W, c.Y + c.H);
			if (c1.X - c0.X <= 240 && c1.Y - c0.Y <= 100)
				label = "[" + s + "]@" + (int)((c0.X + c1.X) / 2) + "," + (int)((c0.Y + c1.Y) / 2);
		}
		for (Txt t : _items)
		{
			// the shadow copy of a text, drawn a few dots off
			if (t.text().equals(s) && Math.abs(t.x() - p.X) <= 8 && Math.abs(t.y() - p.Y) <= 8) return;
		}
		_items.add(new Txt(p.X, p.Y, label, s));
	}

	/** What the activity itself shows: banners, loading, its dialogs, and the activities it started. */
	private void Android(List<String> _out)
	{
		shadowOf(Looper.getMainLooper()).idle();
		List<String> views = new ArrayList<String>();
		Views(host.activity.getWindow().getDecorView(), views);
		if (!views.isEmpty()) _out.add("android views: " + String.join(", ", views));
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			if (!d.isShowing() || !(d instanceof AlertDialog)) continue;
			ShadowAlertDialog sd = shadowOf((AlertDialog)d);
			String s = "android dialog: \"" + (sd.getTitle() != null ? sd.getTitle() : sd.getMessage()) + "\"";
			if (sd.getView() instanceof EditText) s += " field \"" + ((EditText)sd.getView()).getText() + "\"";
			for (int w : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE })
			{
				Button b = ((AlertDialog)d).getButton(w);
				if (b != null && b.getVisibility() == View.VISIBLE) s += " [" + b.getText() + "]";
			}
			_out.add(s);
		}
		for (Intent i; (i = shadowOf(host.activity).getNextStartedActivity()) != null;)
		{
			Intent in = Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent)i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
			_out.add("started activity: " + (in != i ? "chooser \"" + i.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" for " : "")
					+ in.getAction() + (in.getData() != null ? " " + in.getData() : "")
					+ (in.getStringExtra(Intent.EXTRA_TEXT) != null ? " text \"" + in.getStringExtra(Intent.EXTRA_TEXT) + "\"" : ""));
		}
	}

	private void Views(View _v, List<String> _out)
	{
		if (_v.getVisibility() != View.VISIBLE) return;
		if (_v instanceof AdStandIn)
			_out.add(((AdStandIn)_v).getText() + " banner at " + ((((FrameLayout.LayoutParams)_v.getLayoutParams()).gravity & Gravity.TOP) == Gravity.TOP ? "top" : "bottom"));
		if (_v instanceof ProgressBar) _out.add("loading indicator");
		if (_v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)_v).getChildCount(); i++) Views(((ViewGroup)_v).getChildAt(i), _out);
		}
	}

	/** A point of the map's own drawing (before its scroll and scale) in the game's 480x800 coordinates. */
	private DWM_GPOS2 OnScreen(DWM_GPOS2 _map)
	{
		SectionGame g = host.Game();
		SectionGameMap m = g.GameMapCls;
		return V(_map.X * m.MapScaling + m.CurMapPosition.X, _map.Y * m.MapScaling + m.CurMapPosition.Y + g.Dis(SectionGame.STATUSBAR_H));
	}

	/** View pixels to the game's 480x800 coordinates. */
	private DWM_GPOS2 V(float _x, float _y)
	{
		DWM_GPOS2 p = new DWM_GPOS2();
		host.view.GetResoCls().CalcPosRtoV(_x, _y, p);
		return p;
	}

	/** The name of _cls's int constant with that value and one of the prefixes, e.g. BUILDING (4) for DLGMODE_BUILDING. */
	private static String Name(Class<?> _cls, int _value, String... _prefixes) throws IllegalAccessException
	{
		for (String prefix : _prefixes)
		{
			for (Field f : _cls.getDeclaredFields())
			{
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class && f.getName().startsWith(prefix))
				{
					f.setAccessible(true);
					if (f.getInt(null) == _value) return f.getName().substring(prefix.length()) + " (" + _value + ")";
				}
			}
		}
		return String.valueOf(_value);
	}
}
