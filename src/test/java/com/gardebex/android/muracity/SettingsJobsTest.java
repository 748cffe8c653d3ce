/*
 * These tests drive the settings dialog only by taps and drags, at screen text or coordinates.
 * They then check what each choice reached: the activity's fields, the "system" shared
 * preferences, the sound players' PlayMode, the save files and the dialog state. Changes to the
 * bar modes are checked again after the activity is destroyed and the game restarted.
 */
package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings dialog, played by taps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends JobsBase
{
	/** Opens the settings from the menu and expands the group _group. */
	void settings(String _group)
	{
		// The tap at (432, 760) must leave the dialog in settings mode before the group is tapped
		// by its label.
		tap(432, 760);
		assertEquals(SectionGameDialog.DLGMODE_SETTING, sg.GameDialogCls.DialogMode);
		tap(_group);
	}

	SharedPreferences prefs()
	{
		// The switches persist in this preferences file, so reading it shows what survives a
		// restart.
		return host.activity.getSharedPreferences("system", Context.MODE_PRIVATE);
	}

	@Test
	public void soundMusicAndVibrationSwitches()
	{
		seeTutorials();
		settings("機能ON/OFF");
		drag(650, 250);
		tap("サウンド");
		tap("ＢＧＭ");
		// Turning a switch off must reach three places: the activity fields, the stored
		// preferences and, read by reflection, each player's PlayMode.
		assertFalse(host.activity.mSoundMode || host.activity.mMusicMode);
		// The defaults are true, so only a stored false passes.
		assertFalse(prefs().getBoolean("sound_mode", true) || prefs().getBoolean("music_mode", true));
		assertEquals(false, GameHost.Get(host.view.GetSoundCls(), "PlayMode"));
		assertEquals(false, GameHost.Get(host.view.GetMusicCls(), "PlayMode"));

		// 振動を切ると爆弾で震えず、入れるとその場で一度震える
		Vibrator v = (Vibrator)host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		tap("爆弾バイブレーション");
		assertFalse(host.activity.mVibrationMode);
		// With vibration off, a bomb followed by one frame must leave the vibrator idle.
		host.view.startBombVibration();
		run(1);
		assertFalse(shadowOf(v).isVibrating());
		tap("爆弾バイブレーション");
		// The default here is false, so only a stored true passes.
		assertTrue(host.activity.mVibrationMode && prefs().getBoolean("vibration_mode", false));
		// Turning vibration on vibrates once at once, for BOMB_VIBRATE_MS.
		assertTrue(shadowOf(v).isVibrating());
		assertEquals(MainView.BOMB_VIBRATE_MS, shadowOf(v).getMilliseconds());
		tap("サウンド");
		assertTrue(host.activity.mSoundMode);
		assertEquals(true, GameHost.Get(host.view.GetSoundCls(), "PlayMode"));
	}

	@Test
	public void barModesTakeEffectAfterARestart() throws Exception
	{
		seeTutorials();
		settings("機能ON/OFF");
		drag(650, 250);
		tap("ステータスバー表示");
		tap("ナビゲーションバー表示");
		tap("ＢＧＭ");
		// Each bar switch shows the restart notice instead of plain ON or OFF.
		assertTrue(shows("ON (ゲーム再起動後に有効になります)") && shows("OFF (ゲーム再起動後に有効になります)"));
		// The window is still fullscreen, because the new status-bar mode is not applied until a
		// restart.
		assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// Destroying the activity and starting again makes the game read the stored modes anew.
		host.controller.stop().destroy();
		startGame();
		seeTutorials();
		assertTrue(host.activity.mStatusBarMode && !host.activity.mNavigationBarMode && !host.activity.mMusicMode);
		assertEquals(0, host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue((host.activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		settings("機能ON/OFF");
		drag(650, 250);
		// After the restart the labels lose the restart notice.
		assertTrue(shows("ON") && shows("OFF"));
		assertFalse(shows("ON (ゲーム再起動後に有効になります)") || shows("OFF (ゲーム再起動後に有効になります)"));
	}

	@Test
	public void saveToASlotAndLoadItBack()
	{
		seeTutorials();
		// Gold of 1234 and an inn on lot 1 are the state the slot must keep.
		game.SetGold(1234);
		build(1, GameBuilding.KIND_INN);
		settings("データスロット-セーブ");
		tap("データスロット1セーブ");
		tap("はい");
		// A dialog mode of -1 after confirming means the dialog has closed.
		assertEquals(-1, sg.GameDialogCls.DialogMode);

		// The state is changed so that only a real load can bring the saved values back.
		game.SetGold(99);
		game.GetBuilding(1).Clear();
		settings("データスロット-ロード");
		// 空のスロットは選べない
		tap("データスロット2をロード");
		// Slot 2 was never saved, so tapping it opens no confirmation.
		assertFalse(sg.GameDialogCls.SubDialogMode);
		tap("データスロット1をロード");
		tap("はい");
		waitGame();
		assertEquals(1234, game.GetGold());
		assertEquals(GameBuilding.KIND_INN, game.GetBuilding(1).GetKind());
	}

	@Test
	public void aSlotThatWillNotLoadLeavesTheNextSaveFree() throws Exception
	{
		seeTutorials();
		settings("データスロット-セーブ");
		tap("データスロット1セーブ");
		tap("はい");
		// スロット1は以前の版のセーブ：一覧には出るがロードできない
		File dir = host.activity.getFilesDir();
		RandomAccessFile old = new RandomAccessFile(new File(dir, "save1.dat"), "rw");
		// Only the first four bytes are overwritten, the first with a version one below the
		// release save version; the rest of the file stays as saved.
		old.write(new byte[] { GameControl.RELEASE_SAVE_VERSION - 1, 0, 0, 0 });
		old.close();
		settings("データスロット-ロード");
		tap("データスロット1をロード");
		tap("はい");
		run(5);
		// The failed load must leave the game running in its game section.
		assertEquals(MainView.SECNO_GAME, host.Section());

		home();
		settings("データスロット-セーブ");
		tap("データスロット2セーブ");
		tap("はい");
		// Even after the failed load, saving to slot 2 still writes its file.
		assertTrue(new File(dir, "save2.dat").exists());
	}

	@Test
	public void resetOnAFirstRunStartsANewGame()
	{
		// The gold is read before any change, as the value a new game must have again.
		long gold = game.GetGold();
		seeTutorials();
		game.SetGold(5000);
		build(1, GameBuilding.KIND_INN);
		File dir = host.activity.getFilesDir();
		// No save0.dat exists yet, which is what makes this a first run.
		assertFalse(new File(dir, "save0.dat").exists());
		settings("ゲームリセット");
		tap("ゲームを初めからプレイする");
		tap("はい");
		// Single frames are run, at most 300, until the title section appears.
		for (int i = 0; i < 300 && host.Section() != MainView.SECNO_TITLE; i++) run(1);
		assertFalse(new File(dir, "s_save0.dat").exists());
		run(30);
		// A tap on the title screen then starts the game again.
		tap(240, 668);
		waitGame();
		assertEquals(gold, game.GetGold());
		// The new game has the starting gold and an empty lot 1.
		assertEquals(GameBuilding.KIND_NONE, game.GetBuilding(1).GetKind());
	}

	@Test
	public void tutorialsSeenStaffFeedbackMyPageAndExit()
	{
		// All popups are cleared, so only the tutorial picked next can be current.
		sg.HelpPopupCls.RemoveAllPopup();
		settings("チュートリアル");
		assertTrue(shows("ようこそ"));
		// The list shows only tutorials already met: the welcome entry appears, the building one
		// does not.
		assertFalse(shows("建物を建てる"));
		tap("ようこそ");
		assertEquals(100, sg.HelpPopupCls.GetCurrentPopup().No);
		tap("ＯＫ");
		assertNull(sg.HelpPopupCls.GetCurrentPopup());

		// マイページは作るまで見られない
		tap("マイページ");
		tap("ブラウザでみる");
		// Without a created page, a telop is shown and no browser activity starts.
		assertEquals("まずはマイページを作成してください", sg.GetAchieveTelopControl().GetCurrentTelop().StringParam);
		assertNull(shadowOf(host.activity).getNextStartedActivity());

		drag(650, 150);
		drag(650, 150);
		tap("開発スタッフ,フリー素材");
		// Popup 600 is the one checked for the staff entry.
		assertEquals(600, sg.HelpPopupCls.GetCurrentPopup().No);
		tap("ＯＫ");

		// ご意見の投稿はフォームを開き、その間ゲームは止まる
		tap("ご意見,ご要望の投稿");
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ご意見・ご要望", shadowOf(form).getTitle().toString());
		// The input mode flag is set while the form is open, and a frame after cancelling it is
		// cleared.
		assertTrue(MuraCityMain.mInputRequestMode);
		form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		run(1);
		assertFalse(MuraCityMain.mInputRequestMode);

		tap("ゲーム終了");
		tap("はい");
		// Confirming the exit finishes the activity.
		assertTrue(host.activity.isFinishing());
	}
}
