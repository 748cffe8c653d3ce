/*
 * Plays the city's timed and random events through the same input path the app uses, with the map
 * scrolled and tapped and time moved on frame by frame. at and show turn block coordinates into
 * tap points. text and sprites walk each layer's linked list of drawables through reflection.
 * appear, thief and assault set an event's schedule to fall due now, then run frames until it
 * shows or ends. collect checks paid gold against due, which repeats the payment rule. The
 * lifecycle tests pause, stop and restart the game, and one overwrites the start of the save file
 * to check what is loaded in its place.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import DWMG.DWM_G2D.DWM_G2D_VSP;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The city's jobs (visitors, map events, map mode, time, lifecycle), run
 * frame by frame as the frame thread runs them: input, then the game section, with taps on the
 * game's 480x800 screen. Time is moved on through GameControl's frame counter and schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest extends GameBase
{
	/**
	 * The map button; one tap enters map mode and a second tap leaves it.
	 */
	static final DWM_GPOS2 MAPBUTTON = point(48, 760);

	static DWM_GPOS2 point(float _x, float _y)
	{
		DWM_GPOS2 p = new DWM_GPOS2();
		p.X = _x;
		p.Y = _y;
		return p;
	}

	void tap(DWM_GPOS2 _p)
	{
		tap(_p.X, _p.Y);
	}

	/** Where block X,Y is on the screen. */
	DWM_GPOS2 at(float _x, float _y)
	{
		DWM_GPOS2 p = new DWM_GPOS2();
		// The block centre comes back in unscaled map coordinates. It is scaled, scrolled and
		// pushed below the status bar, then converted in place by CalcPosRtoV into the coordinates
		// tap takes.
		GCalc.CalcBlockCenterScreen((long)_x, (long)_y, p);
		SectionGameMap m = sg.GameMapCls;
		host.view.GetResoCls().CalcPosRtoV(p.X * m.MapScaling + m.CurMapPosition.X, p.Y * m.MapScaling + m.CurMapPosition.Y + sg.Dis(SectionGame.STATUSBAR_H), p);
		return p;
	}

	DWM_GPOS2 at(GameBuilding _b)
	{
		return at(_b.GetBlockPos().X, _b.GetBlockPos().Y);
	}

	/** The map scrolled so that block X,Y is in the middle of the map area, as a drag leaves it; where it is then. */
	DWM_GPOS2 show(float _x, float _y)
	{
		SectionGameMap m = sg.GameMapCls;
		DWM_GPOS2 p = new DWM_GPOS2();
		GCalc.CalcBlockCenterScreen((long)_x, (long)_y, p);
		// Centres horizontally on the screen width, and vertically on the space between the status
		// bar and the main menu bar. at adds the status bar back when it turns the block into a
		// screen point.
		m.MapPosition.X = sg.GetScreenW() / 2 - p.X * m.MapScaling;
		m.MapPosition.Y = (sg.GetScreenH() - sg.Dis(SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H)) / 2 - p.Y * m.MapScaling;
		// Both the target position and the shown position are set, so no scrolling is left to move
		// the block after this.
		m.CurMapPosition.Copy(m.MapPosition);
		// One frame draws the map at its new position before the point is taken.
		run(1);
		return at(_x, _y);
	}

	/** Where the newest frame shows text _s. */
	DWM_GPOS2 text(String _s) throws Exception
	{
		for (int i = 0; i < vsb.GetVSCount(); i++)
		{
			// Each layer keeps its drawables as a list starting at the private Head field, and the
			// first drawable whose message equals _s is taken.
			for (DWM_G2D_VSP p = (DWM_G2D_VSP)GameHost.Get(vsb.Get(i), "Head"); p != null; p = p.GetNext())
			{
				if (!_s.equals(GameHost.Message(p))) continue;
				DWM_GPOS2 at = (DWM_GPOS2)GameHost.Get(p, "AffinTrans");
				// The text's position is moved 10,10 into the text and converted in place, giving
				// a point that tap accepts.
				host.view.GetResoCls().CalcPosRtoV(at.X + 10, at.Y + 10, at);
				return at;
			}
		}
		// Reached only when no layer of the frame holds the text.
		throw new AssertionError("no text " + _s);
	}

	/** The sprites of the game's own bank on layer _vs of the newest frame. */
	List<Integer> sprites(int _vs) throws Exception
	{
		List<Integer> l = new ArrayList<Integer>();
		for (DWM_G2D_VSP p = (DWM_G2D_VSP)GameHost.Get(vsb.Get(_vs), "Head"); p != null; p = p.GetNext())
		{
			// Only sprites from the game's own bank are counted, and each is listed by its No in
			// drawing order.
			if (p instanceof DWM_G2D_VSP_SPRITE && (Integer)GameHost.Get(p, "BlockNo") == SectionGame.SBNO_GAME) l.add((Integer)GameHost.Get(p, "No"));
		}
		return l;
	}

	/** The help popup shown now (0 for none), closed with its button _button once that is ready. */
	int help(String _button) throws Exception
	{
		PopupControl.PopupParam p = sg.HelpPopupCls.GetCurrentPopup();
		if (p == null) return 0;
		// The popup's buttons take taps only after DISPLAY_BUTTON_FRAMECOUNT frames; five more
		// frames give some margin.
		run(PopupControl.DISPLAY_BUTTON_FRAMECOUNT + 5);
		tap(text(_button));
		// The number is read from the popup taken before the tap, so it names the popup that was
		// closed.
		return p.No;
	}

	int achieved(int _kind)
	{
		return game.GetAchieveControl().GetRootCurrentValue(_kind);
	}

	List<CharPeople> people()
	{
		List<CharPeople> l = new ArrayList<CharPeople>();
		CharControl cc = game.GetCharControl();
		for (int i = 0; i < cc.GetActiveCountByKind(CharBase.KIND_PEOPLE); i++) l.add((CharPeople)cc.GetCharacterByKind(CharBase.KIND_PEOPLE, i));
		return l;
	}

	/** Frames until _b has someone ready to pay. */
	void waitPayer(GameBuilding _b)
	{
		for (int f = 0; f < 3000 && _b.GetPayablePeopleCount() == 0; f++) run(1);
		assertTrue(_b.GetPayablePeopleCount() > 0);
	}

	/** What those ready to pay at _b pay as the _chain-th collection in a row (CharPeople's rule). */
	int due(GameBuilding _b, int _chain, boolean _fever)
	{
		int c = _b.GetPayablePeopleCount();
		// Worked case: with 2 payers at chain 1 and no festival, s is 1.1. An income of 3 gives
		// (int)3.3, so 3 each and 6 in all.
		float s = 1.00f + 0.1f * (c - 1);
		// From the second collection in a row, the table 103 bonus for that chain is added as a
		// percentage.
		if (_chain >= 2) s += sg.GetTableControl().GetIntValue(103, _chain - 1, 1) / 100.0f;
		if (_fever) s *= 2.0f;
		// The amount is truncated for each payer before it is multiplied by the number of payers,
		// just as it is paid.
		return c * (int)(_b.GetIncome() * s);
	}

	/** A tap on _b, whose visitors pay as the _chain-th collection in a row; checks what they paid. */
	void collect(GameBuilding _b, int _chain, boolean _fever)
	{
		long gold = game.GetGold();
		DWM_GPOS2 p = at(_b);
		// The touch is held for two frames and the sum is worked out while those who will pay are
		// still counted as payable. After release, 60 frames let the payment land.
		host.Touch(MotionEvent.ACTION_DOWN, p.X, p.Y);
		run(2);
		int due = due(_b, _chain, _fever);
		host.Touch(MotionEvent.ACTION_UP, p.X, p.Y);
		run(60);
		assertEquals(_chain, sg.GameMapCls.ChainCounter);
		assertEquals(due, game.GetGold() - gold);
	}

	DWM_GPOS2 feverButton()
	{
		return point(60, MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 88);
	}

	/** The new one of kind _kind once its schedule, set to run out now, has brought it. */
	CharBase appear(String _schedule, int _kind) throws Exception
	{
		CharControl cc = game.GetCharControl();
		int n = cc.GetActiveCountByKind(_kind);
		set(game, _schedule, 1L);
		for (int f = 0; f < 300 && cc.GetActiveCountByKind(_kind) == n; f++) run(1);
		return cc.GetCharacterByKind(_kind, n);
	}

	/** A thief called now, with none other to follow. */
	CharBase thief()
	{
		// The thief is due on the current frame and two frames bring it. The schedule is then
		// pushed to Long.MAX_VALUE so that no second thief comes while the test follows this one
		// at index 0.
		game.SetNextThiefFrameNo(game.GetFrameNo());
		run(2);
		game.SetNextThiefFrameNo(Long.MAX_VALUE);
		return game.GetCharControl().GetCharacterByKind(CharBase.KIND_THIEF, 0);
	}

	/** Frames until the character is gone; true when it went. */
	boolean gone(CharBase _c, int _max)
	{
		for (int f = 0; f < _max && _c.GetActiveFlag(); f++) run(1);
		return !_c.GetActiveFlag();
	}

	/** An assault called now: whether it came, and if so, the frames until it is over. */
	boolean assault()
	{
		game.SetNextAssaltFrameNo(game.GetFrameNo());
		// A mode other than normal within 300 frames means the event started. Any mode other than
		// assault counts as the assault not coming.
		for (int f = 0; f < 300 && game.GetMode() == GameControl.SECTIONGAME_MODE_NORMAL; f++) run(1);
		if (game.GetMode() != GameControl.SECTIONGAME_MODE_ASSAULT) return false;
		for (int f = 0; f < 3000 && game.GetMode() != GameControl.SECTIONGAME_MODE_NORMAL; f++) run(1);
		assertEquals(GameControl.SECTIONGAME_MODE_NORMAL, game.GetMode());
		return true;
	}

	/** The app sent to the background: the activity pauses and its frame thread ends. */
	void leave() throws Exception
	{
		host.controller.pause();
		// Polls the view's private mThread every 10 ms, about a second at most, until the frame
		// thread has ended and no longer runs frames against the game.
		for (int i = 0; i < 100 && GameHost.Get(host.view, "mThread") != null && ((Thread)GameHost.Get(host.view, "mThread")).isAlive(); i++) Thread.sleep(10);
	}

	// ---------------------------------------------------------------- 5. visitors

	@Test
	public void visitorsComeAndPayInChainsAndFestivals() throws Exception
	{
		helpSeen();
		// The ship and the airship open the other two visitor routes, and each visitor's StartType
		// indexes routes.
		game.SetShipFlag(true);
		game.SetAirShipFlag(true);
		game.ChangeMapLevel(1);
		setTable(101, GameBuilding.KIND_INN * 8, 4, 100);
		GameBuilding a = build(1, GameBuilding.KIND_INN), b = build(2, GameBuilding.KIND_INN);

		// 地上、船、飛空艇の三つの道から来る
		boolean[] routes = new boolean[3];
		for (int f = 0; f < 3000 && !(routes[0] && routes[1] && routes[2]); f++)
		{
			run(1);
			for (CharPeople p : people()) routes[(Integer)GameHost.Get(p, "StartType")] = true;
		}
		assertTrue(routes[0] && routes[1] && routes[2]);

		// 続けて集金するとチェインになり、そのボーナスが付いてフィーバーゲージがたまる
		waitPayer(a);
		waitPayer(b);
		int gauge = game.GetFeverGauage();
		int payers = a.GetPayablePeopleCount() + b.GetPayablePeopleCount();
		collect(a, 1, false);
		collect(b, 2, false);
		// Each payer adds at least 20 and the chain at least 6 more. Four payers, for example,
		// must raise the gauge by at least 86.
		assertTrue(game.GetFeverGauage() >= gauge + 20 * payers + 6);

		// ゲージが満ちるとフィーバーボタン、押すと祭りが始まって収入が倍、その間ゲージはたまらない
		set(game, "FeverGauage", GameControl.MAX_FEVERGAUAGE - 1);
		// 300 frames let the chain lapse, so the next collection counts as the first of a new
		// chain, as collect(b, 1, ...) expects.
		run(300);
		waitPayer(b);
		collect(b, 1, false);
		assertTrue(game.CheckFeverEnable());
		// The fever button is tapped 30 frames after the gauge fills.
		run(30);
		tap(feverButton());
		assertTrue(sg.GameFeverCls.CheckFever());
		// Starting the festival empties the gauge.
		assertEquals(0, game.GetFeverGauage());
		run(300);
		waitPayer(a);
		// During the festival the payment rate is doubled, and the gauge stays empty.
		collect(a, 1, true);
		assertEquals(0, game.GetFeverGauage());
		while (sg.GameFeverCls.CheckFever()) run(10);

		// 長いチェインで冒険者、お金持ち、村長が来る
		waitPayer(a);
		set(sg.GameMapCls, "ChainCounter", 16);
		// Marking the last income as this frame keeps the chain of 16 alive, so the tap makes it
		// 17.
		sg.GameMapCls.LastIncomeFrameNo = game.GetFrameNo();
		tap(at(a));
		assertEquals(17, sg.GameMapCls.ChainCounter);
		assertTrue((Integer)GameHost.Get(game, "AdventurerFrameCount") > 0 && (Integer)GameHost.Get(game, "RichmanFrameCount") > 0);
		CharKing king = (CharKing)game.GetCharControl().GetCharacterByKind(CharBase.KIND_KING, 0);
		game.AddAdventurerFrameCount(GameControl.MAX_ADV_FRAMECOUNT);
		game.AddRichmanFrameCount(GameControl.MAX_RICH_FRAMECOUNT);
		boolean rich = false, adventurer = false, kingShops = false;
		for (int f = 0; f < 3000 && !(rich && adventurer && kingShops); f++)
		{
			run(1);
			kingShops |= king.GetActionType() == CharKing.ACT_SHOPPING;
			for (CharPeople p : people())
			{
				int type = (Integer)GameHost.Get(p, "Type");
				rich |= type == CharPeople.TYPE_RICHMAN;
				// Any visitor type from TYPE_KENJYA00 upwards counts as an adventurer.
				adventurer |= type >= CharPeople.TYPE_KENJYA00;
			}
		}
		assertTrue(rich && adventurer && kingShops);
	}

	@Test
	public void collectingRefusesWhatItShouldNot() throws Exception
	{
		helpSeen();
		setTable(101, GameBuilding.KIND_INN * 8, 4, 100);
		GameBuilding a = build(1, GameBuilding.KIND_INN), b = build(2, GameBuilding.KIND_INN);

		// 払う人のいない店をタップしても入金もチェインもなく、カーソルが載るだけ
		tap(at(a));
		assertEquals(GameControl.FIRST_GOLD, game.GetGold());
		assertEquals(0, sg.GameMapCls.ChainCounter);
		// With no payer, the tap only moves the cursor to plot 1.
		assertEquals(1, sg.GetCursorPlaceNo());

		// 満員の店に着いた客は怒って帰り、席は減らない。船がなければ客は地上からだけ来る
		a.SetPeopleCount(a.GetMaxPeopleCount());
		boolean angry = false;
		for (int f = 0; f < 3000 && !angry; f++)
		{
			run(1);
			for (CharPeople p : people())
			{
				angry |= p.GetTargetPlaceNo() == 1 && p.GetActionType() == CharPeople.ACT_ANGRY;
				// Without a ship or an airship, every visitor on every frame must have come by
				// land.
				assertEquals(CharPeople.STARTTYPE_NORMAL, GameHost.Get(p, "StartType"));
			}
		}
		assertTrue(angry);
		// An angry visitor takes no place, so the count stays at the maximum.
		assertEquals(a.GetMaxPeopleCount(), a.GetPeopleCount());
		a.SetPeopleCount(0);

		// 間が空くとチェインは切れてボーナスもない。最初のマップではゲージがたまらず、ボタンも働かない
		waitPayer(a);
		collect(a, 1, false);
		// This many frames with no collection is the gap after which the next collection counts as
		// chain 1 again.
		run(sg.GetTableControl().GetIntValue(103, 0, 0));
		waitPayer(b);
		collect(b, 1, false);
		// On the first map the gauge stays empty, so the fever button has nothing to start.
		assertEquals(0, game.GetFeverGauage());
		tap(feverButton());
		assertFalse(sg.GameFeverCls.CheckFever());

		// 払う順番を待つ客は、その間に滞在が切れても払ってから帰る
		run(sg.GetTableControl().GetIntValue(103, 0, 0));
		for (int f = 0; f < 3000 && a.GetPayablePeopleCount() < 2; f++) run(1);
		assertEquals(2, a.GetPayablePeopleCount());
		CharPeople last = null;
		for (CharPeople p : people())
		{
			// Chooses the visitor waiting at plot 1 whose shopping count is lowest.
			if (p.GetTargetPlaceNo() == 1 && p.GetActionType() == CharPeople.ACT_STOPPING && (last == null || p.GetShoppingFrameCount() < last.GetShoppingFrameCount())) last = p;
		}
		set(last, "ShoppingFrameCount", CharPeople.PAYMENT_DELAY_BY_LV / 2);
		// The count of payers taken during the touch is 2, so the visitor with the shortened stay
		// must still pay.
		collect(a, 1, false);
	}

	// ---------------------------------------------------------------- 6. map events

	@Test
	public void mapEventsAreDealtWithByTapsTheBraverAndTheSoldiers() throws Exception
	{
		helpSeen();
		game.ChangeMapLevel(1);
		CharControl cc = game.GetCharControl();
		CharBraver braver = (CharBraver)cc.GetCharacterByKind(CharBase.KIND_BRAVER, 0);
		// The barracks supplies the soldiers that chase the thieves and fight in the assaults
		// later in this test.
		build(1, GameBuilding.KIND_INN).SetLevel(7);
		build(2, GameBuilding.KIND_BARRACKS).SetLevel(2);

		// ゴミ：タップすると勇者が拾いに行く
		CharBase garbage = appear("NextGarbageFrameCount", CharBase.KIND_GARBAGE);
		// The event is scrolled to the middle of the map first, so the tap lands on it.
		tap(show(garbage.Position.X, garbage.Position.Y));
		assertEquals(CharBraver.ACT_GETTHINGS, braver.GetActionType());
		assertTrue(gone(garbage, 3000));

		// 爆弾：出ると端末が震え、タップすると勇者が片付ける
		CharBase bomb = appear("NextBombFrameCount", CharBase.KIND_BOMB);
		assertEquals(MainView.BOMB_VIBRATE_MS, shadowOf((Vibrator)host.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		tap(show(bomb.Position.X, bomb.Position.Y));
		assertTrue(gone(bomb, 3000));
		assertEquals(1, achieved(500));

		// 宝箱：勇者が開けるとお金か品物が出る。開けた後で時間が切れても没収とは数えない
		CharTBox box = (CharTBox)appear("NextTBoxFrameCount", CharBase.KIND_TBOX);
		long gold = game.GetGold();
		tap(show(box.Position.X, box.Position.Y));
		// The box's timer is cut to one frame only after the braver has caught it. Its vanishing
		// must then not be reported.
		for (int f = 0; f < 3000 && box.GetActionType() != CharTBox.ACT_CAUGHT; f++) run(1);
		set(box, "TBoxFrameCount", 1);
		assertTrue(gone(box, 3000));
		assertEquals(1, achieved(200));
		assertEquals(0, game.GetReportControl().GetDaily(ReportControl.REPORT_KIND_TBOXVANISH, 0));
		// Opening the box must give gold, an effective item or fever gauge.
		assertTrue(game.GetGold() > gold || game.GetEffectiveItemCount() + game.GetFeverGauage() > 0);

		// 泥棒：盗んで逃げるところを兵舎の兵士が追い、捕まえれば取り返す。逃げ切られたら戻らず、もう戦わない
		for (int i = 0; i < 8; i++) game.PlayerLevelUp();
		// the box may have held a ward, which would turn the first thief or the assault away
		game.RemoveEffectiveItem(GameControl.ITEMKIND_BLOCK_THIEF | GameControl.ITEMKIND_BLOCK_MONSTER);
		int t = 0;
		// At least three thieves are sent, and more until one is caught, up to 20.
		for (; t < 20 && (t < 3 || achieved(300) == 0); t++)
		{
			game.SetGold(1000);
			int caught = achieved(300);
			assertTrue(gone(thief(), 5000));
			run(400);
			// A caught thief gives the gold back, so it stays at 1000; an escape leaves 900. The
			// thief takes 100 of the 1000.
			assertEquals(achieved(300) > caught ? 1000 : 900, game.GetGold());
		}
		assertTrue(achieved(300) > 0);
		// Each thief is counted once, either as caught or as escaped, so the two counts add up to
		// the number sent.
		assertEquals(t, achieved(300) + achieved(2100));

		// 魔物の襲撃：兵士が戦い、済むと平常に戻る
		for (t = 0; t < 3 && achieved(400) == 0; t++) assertTrue(assault());
		assertTrue(achieved(400) > 0);
	}

	@Test
	public void eventsLeftAloneOrTurnedAway() throws Exception
	{
		helpSeen();
		game.ChangeMapLevel(1);
		GameBuilding inn = build(1, GameBuilding.KIND_INN);

		// 震えを切ってあれば爆弾が出ても震えない。勇者が出かけている間のタップは受けない
		host.activity.mVibrationMode = false;
		CharBomb bomb = (CharBomb)appear("NextBombFrameCount", CharBase.KIND_BOMB);
		assertFalse(shadowOf((Vibrator)host.activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		CharBase box = appear("NextTBoxFrameCount", CharBase.KIND_TBOX);
		// The box is tapped first, so the braver is away when the bomb is tapped, and the bomb
		// ignores that tap.
		tap(show(box.Position.X, box.Position.Y));
		tap(show(bomb.Position.X, bomb.Position.Y));
		assertFalse((Boolean)GameHost.Get(bomb, "CheckedFlag"));
		assertTrue(gone(box, 3000));
		assertTrue(bomb.GetActiveFlag());

		// 放っておいた爆弾は爆発し、近くの店の客を吹き飛ばす
		for (int f = 0; f < 3000 && (inn.GetPeopleCount() == 0 || sg.AchieveTelopCls.GetCurrentTelop() != null); f++) run(1);
		// The bomb is placed one block below the inn, close enough to reach its guests.
		bomb.SetPosition(inn.GetBlockPos().X, inn.GetBlockPos().Y + 1);
		set(bomb, "BombFrameCount", 1);
		run(1);
		assertEquals("爆弾が爆発してしまいました！", sg.AchieveTelopCls.GetCurrentTelop().StringParam);
		assertEquals(1, game.GetReportControl().GetDaily(ReportControl.REPORT_KIND_BOMBCOUNT, 0));
		assertEquals(0, inn.GetPeopleCount());
		assertTrue(achieved(2000) > 0);

		// 泥棒は所持金がなければ何も盗まず、盗賊除けがあれば引き返してそれも消える
		for (int i = 0; i < 8; i++) game.PlayerLevelUp();
		for (int t = 0; t < 2; t++)
		{
			// First pass: no gold, so nothing can be stolen. Second pass: 1000 gold with the thief
			// ward, so the thief turns back and takes nothing.
			game.SetGold(1000 * t);
			if (t == 1) game.AddEffectiveItem(GameControl.ITEMKIND_BLOCK_THIEF);
			assertTrue(gone(thief(), 5000));
			assertEquals(1000 * t, game.GetGold());
		}
		// Turning the thief back uses up the ward.
		assertFalse(game.CheckEffectiveItem(GameControl.ITEMKIND_BLOCK_THIEF));
		// Neither thief is counted as escaped.
		assertEquals(0, achieved(2100));

		// 兵士がいなければ魔物は店を壊して帰る。狙う建物がなくなると襲撃は来ない
		inn.SetLevel(7);
		assertTrue(assault());
		assertTrue(inn.GetLevel() < 7);
		inn.Clear();
		// After Clear there is no building to target, so the mode never becomes assault.
		assertFalse(assault());
	}

	// ---------------------------------------------------------------- 13. map mode

	@Test
	public void mapModeStopsTheClockAndMovesABuilding() throws Exception
	{
		helpSeen();
		GameBuilding from = build(1, GameBuilding.KIND_INN), to = game.GetBuilding(2);
		game.SetGold(100);
		set(game, "FrameNo", 4600L);

		// 地図モード：時計は 12:16 を指して止まる
		tap(MAPBUTTON);
		assertEquals(SectionGameDialog.DLGMODE_PAUSE, sg.GameDialogCls.DialogMode);
		long now = game.GetFrameNo();
		run(60);
		// In map mode the frame counter stays the same across 60 frames.
		assertEquals(now, game.GetFrameNo());
		List<Integer> clock = sprites(SectionGame.VSNO_DIALOG);
		// Integer.valueOf makes remove drop the first sprite numbered 623, not the element at
		// index 623. Only the order of the remaining sprites is compared.
		clock.remove(Integer.valueOf(623));
		assertEquals(Arrays.asList(614, 615, 614, 619), clock);

		// 建物を選んで開き、移転先の空き地を選んで払うと移る。済むと地図モードに戻る
		tap(at(from));
		tap(at(from));
		assertEquals(SectionGameDialog.DLGMODE_BUILDSTATUS, sg.GameDialogCls.DialogMode);
		run(10);
		tap(text("移転"));
		assertTrue(sg.BuildingMoveMode);
		tap(at(to));
		tap(at(to));
		run(10);
		tap(text("はい"));
		assertEquals(GameBuilding.KIND_NONE, from.GetKind());
		assertEquals(GameBuilding.KIND_INN, to.GetKind());
		assertTrue(to.GetMoveFlag());
		// The move is charged from column 2 of the inn's level-0 row, scaled by the build price
		// factor and truncated. For example, 5 at a factor of 1.0 leaves 95.
		assertEquals(100 - (int)(sg.GetTableControl().GetIntValue(101, GameBuilding.KIND_INN * 8, 2) * game.GetBuildPricePer()), game.GetGold());
		assertEquals(SectionGameDialog.DLGMODE_PAUSE, sg.GameDialogCls.DialogMode);
		assertEquals(now, game.GetFrameNo());

		// もう一度押すと地図モードを抜け、時が動く
		tap(MAPBUTTON);
		assertEquals(-1, sg.GameDialogCls.DialogMode);
		run(10);
		assertTrue(game.GetFrameNo() > now);
	}

	@Test
	public void mapModePicksOnlyWhatItMayAndTimedPopupsCome() throws Exception
	{
		helpSeen();
		GameBuilding inn = build(1, GameBuilding.KIND_INN);
		waitPayer(inn);

		// 地図モードでは城は選べず、客の待つ店をタップしても集金せずに選ぶだけ
		tap(MAPBUTTON);
		tap(at(game.GetBuilding(0)));
		// The castle can't be selected in map mode, so the chosen place stays at -1.
		assertEquals(-1, sg.GameDialogCls.SubDialogParam[1]);
		tap(at(inn));
		assertEquals(1, sg.GameDialogCls.SubDialogParam[1]);
		// Selecting the inn in map mode does not collect from its waiting payer.
		assertEquals(GameControl.FIRST_GOLD, game.GetGold());

		// 費用が足りなければ移転は選べない。ホームを押すと地図モードに戻る
		game.SetGold(0);
		tap(at(inn));
		run(10);
		tap(text("移転"));
		// With no gold the move can't be chosen, and the status dialog stays open.
		assertFalse(sg.BuildingMoveMode);
		assertEquals(SectionGameDialog.DLGMODE_BUILDSTATUS, sg.GameDialogCls.DialogMode);
		// The first press leaves the status dialog for map mode; the second press leaves map mode.
		tap(MAPBUTTON);
		assertEquals(SectionGameDialog.DLGMODE_PAUSE, sg.GameDialogCls.DialogMode);
		tap(MAPBUTTON);

		// 時が来ると評価のお願いが出るが、評価済みなら出ない。お願いもその時が来ると出る
		for (boolean rated : new boolean[] { false, true })
		{
			game.RatingAlreadyFlag = rated;
			set(game, "FrameNo", (long)GameControl.RATING_INTERVAL - 2);
			run(2);
			assertEquals(rated, sg.HelpPopupCls.GetCurrentPopup() == null);
			sg.HelpPopupCls.RemoveAllPopup();
		}
		set(game, "FrameNo", (long)GameControl.PLEASE_INTERVAL - 2);
		run(2);
		assertEquals(301, sg.HelpPopupCls.GetCurrentPopup().No);
	}

	// ---------------------------------------------------------------- 14. time

	@Test
	public void daysWeeksAndNightsPassWithTheirReportsAndHelp() throws Exception
	{
		// 最初のチュートリアルは閉じるたびに次が出て、出ている間は時が止まる
		long now = game.GetFrameNo();
		run(30);
		// The first tutorial popup is showing, so the frame counter does not move.
		assertEquals(now, game.GetFrameNo());
		assertEquals(100, help("ＯＫ"));
		assertEquals(101, help("ＯＫ"));
		assertEquals(290, help("ＯＫ"));
		assertEquals(0, help("ＯＫ"));
		run(10);
		assertTrue(game.GetFrameNo() > now);
		helpSeen(114);

		// 日が変わる：その日の締めがレポートに残り、テロップとヘルプが出て、闘技場の対戦が替わる
		ReportControl report = game.GetReportControl();
		BraverControl arena = sg.GetBraverControl();
		// The next odds are set to 99 so that the day change can be seen replacing them.
		arena.ChangeNextArenaEnemy(40, 40, 99);
		game.SetGold(1234);
		set(game, "FrameNo", (long)GameControl.DAY_FRAMECOUNT - 1);
		// One frame crosses the day boundary.
		run(1);
		assertEquals(1, game.GetDay());
		assertEquals(1, report.GetPastDays());
		// The gold held at the change is recorded as the day's figure.
		assertEquals(1234, report.GetDaily(ReportControl.REPORT_KIND_GOLD, 0));
		assertEquals("日が変わりました", sg.AchieveTelopCls.GetCurrentTelop().StringParam);
		assertTrue(arena.GetNextOds() != 99);
		assertEquals(114, help("ＯＫ"));

		// 夜が来ると地図が暗くなり、明けると戻る。次の日が来ても一度きりのヘルプはもう出ない
		set(game, "FrameNo", 14399L);
		run(120);
		assertEquals(GameControl.HOURMODE_NIGHT, game.GetHourMode());
		assertTrue(sg.GameMapCls.GetStageColor().R < 0.6f);
		set(game, "FrameNo", 2L * GameControl.DAY_FRAMECOUNT - 1);
		run(120);
		assertEquals(GameControl.HOURMODE_DAY, game.GetHourMode());
		assertTrue(sg.GameMapCls.GetStageColor().R > 0.9f);
		assertEquals(2, report.GetPastDays());
		// On the second day the one-time help does not come again.
		assertEquals(0, help("ＯＫ"));

		// 週が変わる：テロップの代わりに週報のお知らせが出て、確認を押すとレポートが開く
		set(game, "FrameNo", 7L * GameControl.DAY_FRAMECOUNT - 1);
		run(1);
		assertEquals(1, game.GetWeek());
		assertEquals(3, report.GetPastDays());
		// The week's popup has a 確認 button, and tapping it opens the report dialog.
		assertEquals(400, help("確認"));
		assertEquals(SectionGameDialog.DLGMODE_REPORT, sg.GameDialogCls.DialogMode);
	}

	// ---------------------------------------------------------------- 15. lifecycle

	@Test
	public void leavingSavesAndComingBackResumes() throws Exception
	{
		helpSeen();
		build(1, GameBuilding.KIND_INN);
		game.SetGold(4321);
		set(game, "FrameNo", 3L * GameControl.DAY_FRAMECOUNT + 100);
		// Map mode is entered before resuming, to show that it survives the resume.
		tap(MAPBUTTON);

		// アプリに戻ると、同じゲームが地図モードのまま続く
		host.controller.resume();
		host.Frames(10);
		assertEquals(SectionGameDialog.DLGMODE_PAUSE, sg.GameDialogCls.DialogMode);
		host.Tap(MAPBUTTON.X, MAPBUTTON.Y);
		host.Frames(30);
		// Leaving map mode lets the frames advance past the time that was set.
		assertTrue(game.GetFrameNo() > 3L * GameControl.DAY_FRAMECOUNT + 100);

		// 離れると保存され、アプリが終わってから起動し直すとそこから始まる
		leave();
		long frame = game.GetFrameNo();
		stopGame();
		startGame();
		assertEquals(4321, game.GetGold());
		assertEquals(GameBuilding.KIND_INN, game.GetBuilding(1).GetKind());
		assertEquals(3, game.GetDay());
		// The game that is loaded has moved on from the saved frame by fewer than 30 frames.
		assertTrue(game.GetFrameNo() - frame < 30);
	}

	@Test
	public void anUnfinishedSaveGivesWayToTheLastWholeOne() throws Exception
	{
		// 起動するたびに、読んだ続きは通常の枠0にも写される
		game.SetGold(500);
		host.controller.resume();
		leave();
		stopGame();
		startGame();
		assertEquals(500, game.GetGold());

		// 保存の途中で終わった続き(版が -1 のまま)は読まず、通常の枠0から始めて続きを書き直す
		game.SetGold(900);
		host.controller.resume();
		leave();
		// Writes -1 over the first int of save slot 0, which leaves that save looking as though it
		// was never finished.
		try (RandomAccessFile f = new RandomAccessFile(new File(host.activity.getFilesDir(), "s_save0.dat"), "rw"))
		{
			f.writeInt(-1);
		}
		stopGame();
		startGame();
		// The unfinished save is skipped and the 500 kept from the earlier start is loaded.
		assertEquals(500, game.GetGold());
		// After the restart, slot 0 holds a readable save again.
		assertFalse(game.CheckLoadGame(0, true).isEmpty());
	}
}
