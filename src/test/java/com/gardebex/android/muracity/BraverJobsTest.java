package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import DWMG.DWM_G2D.DWM_G2D_VSP;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GTEXB;

import java.nio.charset.Charset;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The braver (status, training, church, boss, map expansion), the laboratory and the shops, played
 * by taps on the game's dialogs and battles; whole frames are run here as the frame thread runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class BraverJobsTest extends MendsBase
{
	/** a building's rows: rebuild or the castle's expansion, move or the boss, its first and second command */
	static final float ROW1 = 330, ROW2 = 410, CMD1 = 490, CMD2 = 570;
	/** "はい" of a confirm box, of the shop's purchase box; "ＯＫ" of the level-up screen */
	static final float YES_X = 164, YES_Y = 487, BUY_Y = 483, OK_X = 240, OK_Y = 504;

	SectionGameDialog dlg;

	@Before
	public void tutorialsSeen() throws InterruptedException
	{
		// Frames are run here alone: the frame thread must have ended.
		Thread t = (Thread)GameHost.Get(host.view, "mThread");
		for (int i = 0; i < 1000 && t != null && t.isAlive(); i++) Thread.sleep(10);
		dlg = sg.GameDialogCls;
		for (int r = 0; r < sg.GetTableControl().GetTable(700).GetRowCount(); r++)
		{
			if (sg.GetTableControl().GetIntValue(700, r, 1) == 0) game.CheckAndSetTutorialAlready(sg.GetTableControl().GetIntValue(700, r, 0));
		}
		sg.HelpPopupCls.RemoveAllPopup();
	}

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

	boolean until(BooleanSupplier _c, int _max)
	{
		for (int i = 0; i < _max && !_c.getAsBoolean(); i++) run(1);
		return _c.getAsBoolean();
	}

	void tap(float _x, float _y)
	{
		host.Touch(MotionEvent.ACTION_DOWN, _x, _y);
		run(3);
		host.Touch(MotionEvent.ACTION_UP, _x, _y);
		run(3);
	}

	/** Taps the building at _place until its dialog opens: the cursor, then the dialog. */
	void open(int _place)
	{
		assertTrue(until(() -> sg.TelopCls.GetCurrentTelop() == null && sg.GetBossBattleTelopControl().GetCurrentTelop() == null, 1000));
		SectionGameMap m = sg.GameMapCls;
		DWM_GPOS2 p = game.GetBuilding(_place).GetScreenPos();
		for (int i = 0; i < 3 && dlg.DialogMode == -1; i++)
			tap(p.X * m.MapScaling + m.CurMapPosition.X, p.Y * m.MapScaling + m.CurMapPosition.Y + SectionGame.STATUSBAR_H);
		assertEquals(SectionGameDialog.DLGMODE_BUILDSTATUS, dlg.DialogMode);
	}

	/** The map button of the menu bar, which closes a dialog. */
	void close()
	{
		tap(48, 760);
		assertEquals(-1, dlg.DialogMode);
	}

	GameBuilding put(int _place, int _kind, int _level)
	{
		GameBuilding b = game.GetBuilding(_place);
		b.Clear();
		b.StartConstruct(_kind, _level, false, false, false);
		b.SetConstructionTimer(1);
		run(2);
		return b;
	}

	/** Opens _place, taps the row at _y and confirms it. */
	void command(int _place, float _y)
	{
		open(_place);
		tap(240, _y);
		assertTrue(dlg.SubDialogMode);
		tap(YES_X, YES_Y);
	}

	/** Waits for the battle, orders attacks and taps through its messages until it ends. */
	void fight()
	{
		assertTrue(until(() -> dlg.DialogMode == SectionGameDialog.DLGMODE_BOSS, 300));
		tap(144, 760);
		for (int i = 0; i < 100 && dlg.DialogMode == SectionGameDialog.DLGMODE_BOSS && !dlg.SubDialogMode; i++)
		{
			run(20);
			tap(240, 500);
		}
	}

	/** The texts of the last frame, in drawing order. */
	String texts()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vsb.GetVSCount(); i++)
		{
			for (DWM_G2D_VSP p = (DWM_G2D_VSP)GameHost.Get(vsb.Get(i), "Head"); p != null; p = p.GetNext())
			{
				if (!(p instanceof DWM_G2D_VSP_MES)) continue;
				byte[] mes = (byte[])GameHost.Get(p, "Message");
				int n = 0;
				while (mes != null && n < mes.length && mes[n] != 0) n++;
				sb.append('|').append(new String(mes, 0, n, Charset.forName("MS932")));
			}
		}
		return sb.append('|').toString();
	}

	/** Opens _place, finds _reason shown and sees a tap on the row at _y refused. */
	void refused(int _place, float _y, String _reason)
	{
		long gold = game.GetGold();
		open(_place);
		assertTrue(texts(), texts().contains("|" + _reason + "|"));
		tap(240, _y);
		assertFalse(_reason, dlg.SubDialogMode);
		assertEquals(gold, game.GetGold());
		close();
	}

	@Test
	public void statusDialogThenTrainingToALevelUp()
	{
		tap(40, 30);
		assertEquals(SectionGameDialog.DLGMODE_BRAVERSTATUS, dlg.DialogMode);
		assertTrue(texts(), texts().contains("|Ｌｖ|1|ＨＰ|30|ＥＸ|0/12|"));
		tap(40, 30);
		assertEquals(-1, dlg.DialogMode);

		// Strong arms end the fight in a blow; the experience is one short of the level.
		game.EquipItemBuy(0, 15);
		game.EquipItemBuy(1, 15);
		game.AddExp(game.GetNextExperience() - 1);
		game.SetGold(100);
		put(1, GameBuilding.KIND_BRAVE, 0);
		command(1, CMD1);
		assertEquals(90, game.GetGold());
		fight();
		assertEquals(SectionGameDialog.SUBDIALOG_TYPE_PLAYERLEVELUPPARAM, dlg.SubDialogType);
		assertTrue(texts(), texts().contains("|「教会」を建てられるようになった！|"));
		assertEquals(1, game.GetPlayerLevel());
		assertEquals(0, game.GetExperience());
		tap(OK_X, OK_Y);
		assertEquals(-1, dlg.DialogMode);

		tap(40, 30);
		assertTrue(texts(), texts().contains("|Ｌｖ|2|ＨＰ|42|ＥＸ|0/19|"));
	}

	@Test
	public void aBeatenBraverIsRevivedAtTheChurch()
	{
		// Monsters that cannot be beaten in time and strike hard.
		for (int r = 8; r < 12; r++)
		{
			setTable(503, r, 2, 100000);
			setTable(503, r, 3, 1000);
		}
		game.SetGold(100);
		put(1, GameBuilding.KIND_BRAVE, 0);
		put(2, GameBuilding.KIND_CHURCH, 0);
		command(1, CMD1);
		fight();
		assertTrue(game.GetPlayerDeadFlag());

		command(2, CMD1);
		assertFalse(game.GetPlayerDeadFlag());
		assertEquals(90 - sg.GetTableControl().GetIntValue(10, 0, 3), game.GetGold());
	}

	@Test
	public void theBossFallsThenTheMapExpands()
	{
		for (int i = 0; i < 3; i++) game.PlayerLevelUp();
		game.EquipItemBuy(0, 15);
		game.EquipItemBuy(1, 15);
		game.SetGold(1000);
		command(0, ROW2);
		assertEquals(950, game.GetGold());
		fight();
		assertEquals(1, game.GetSlayeredBossLevel());

		int places = game.GetPlaceCount();
		command(0, ROW1);
		run(2);
		assertEquals(1, game.GetMapLevel());
		assertEquals(650, game.GetGold());
		assertTrue(game.GetPlaceCount() > places);
		assertEquals(GameBuilding.KIND_NONE, game.GetBuilding(game.GetPlaceCount() - 1).GetKind());
		DWM_GTEXB maps = host.view.GetGraphics().GetGTEXClass().Get(SectionGame.TBNO_MAP);
		assertNotEquals(-1, maps.Get(1).GetTexID());
		assertEquals(-1, maps.Get(0).GetTexID());
	}

	@Test
	public void theLaboratoryDevelopsTheShipThenTheAirship()
	{
		for (int i = 0; i < 24; i++) game.PlayerLevelUp();
		game.ChangeMapLevel(6);
		put(1, GameBuilding.KIND_LABORATORY, 1);
		game.SetGold(400000);
		command(1, CMD1);
		assertTrue(game.GetShipFlag());
		assertEquals(370000, game.GetGold());
		assertEquals(CharShip.ACT_IDLE, ((CharShip)game.GetCharControl().GetCharacterByKind(5, 0)).GetActionType());
		command(1, CMD2);
		assertTrue(game.GetAirShipFlag());
		assertEquals(70000, game.GetGold());
	}

	@Test
	public void shopsSellWhatRaisesTheBraversFigures()
	{
		game.SetGold(1000);
		int[] shops = { GameBuilding.KIND_WEAPON, GameBuilding.KIND_ARMOR, GameBuilding.KIND_MAGIC, GameBuilding.KIND_ITEM };
		for (int i = 0; i < 4; i++)
		{
			put(1, shops[i], 0);
			open(1);
			tap(240, CMD1);
			assertEquals(SectionGameDialog.DLGMODE_STORE, dlg.DialogMode);
			tap(240, 208);
			tap(YES_X, BUY_Y);
			assertEquals(0, game.GetEquipItem(i));
		}
		assertEquals(1000 - 4 * 20, game.GetGold());
		tap(40, 30);
		assertTrue(texts(), texts().contains("|攻撃|12|防御|10|魔法|10|魔耐|8|"));
		assertTrue(texts(), texts().contains("|こん棒|") && texts().contains("|見習いの魔道書|"));
	}

	@Test
	public void tooLittleGoldIsRefused()
	{
		put(1, GameBuilding.KIND_BRAVE, 0);
		put(2, GameBuilding.KIND_WEAPON, 0);
		game.SetGold(9);
		refused(1, CMD1, "10G");
		open(2);
		tap(240, CMD1);
		tap(240, 208);
		assertFalse(dlg.SubDialogMode);
		close();
		for (int i = 0; i < 3; i++) game.PlayerLevelUp();
		game.SetGold(49);
		refused(0, ROW2, "50G");
		game.SetSlayeredBossLevel(1);
		game.SetGold(299);
		refused(0, ROW1, "300G");
		game.ChangeMapLevel(4);
		put(1, GameBuilding.KIND_LABORATORY, 0);
		game.SetGold(29999);
		refused(1, CMD1, "30000G");
	}

	@Test
	public void commandsWaitForTheirMoment()
	{
		game.SetGold(1000000);
		put(1, GameBuilding.KIND_BRAVE, 0);
		put(2, GameBuilding.KIND_CHURCH, 0);
		refused(2, CMD1, "勇者はご存命です");
		refused(0, ROW1, "ボスを倒さねば無理です");
		refused(0, ROW2, "指令が出ていません");
		game.ChangeBraverDead(true);
		refused(1, CMD1, "勇者は死亡中です");
		for (int i = 0; i < 3; i++) game.PlayerLevelUp();
		refused(0, ROW2, "勇者は死亡中です");
		game.ChangeBraverDead(false);
		game.SetSlayeredBossLevel(1);
		refused(0, ROW2, "既に討伐済です");

		for (int i = 3; i < 24; i++) game.PlayerLevelUp();
		put(1, GameBuilding.KIND_LABORATORY, 1);
		game.ChangeMapLevel(3);
		refused(1, CMD1, "開発できません");
		game.ChangeMapLevel(4);
		refused(1, CMD2, "開発できません");
		command(1, CMD1);
		refused(1, CMD1, "既に開発済");

		put(2, GameBuilding.KIND_WEAPON, 0);
		game.EquipItemBuy(0, 0);
		open(2);
		tap(240, CMD1);
		tap(240, 208);
		assertFalse(dlg.SubDialogMode);
		assertEquals(1000000 - 30000, game.GetGold());
	}
}
