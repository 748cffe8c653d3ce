package com.gardebex.android.muracity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import DWMG.DWM_GPOS2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.GameServerStub;

/**
 * The server jobs against the server stand-in (stubs/server): feedback, my page, version check
 * and the START game log, through the activity and the game's own calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ServerJobsTest
{
	/** manifest versionCode */
	static final int MY_VERSION = 1;
	static int port;

	GameServerStub server;
	GameHost host;
	MainView view;
	GameControl game;

	@Before
	public void setUp() throws Exception
	{
		if (port == 0)
		{
			try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
			{
				MuraCityMain.BASEURL = "http://127.0.0.1:" + s.getLocalPort();
			}
			// GardeBexAsyncHttp builds its URLs from BASEURL once, when first loaded: a class an
			// earlier test loaded keeps its own address, so the stand-in goes there.
			port = new URL(GardeBexAsyncHttp.URL_REQUEST).getPort();
			MuraCityMain.BASEURL = "http://127.0.0.1:" + port;
		}
		MuraCityMain.mSentRequest = 0;
	}

	@After
	public void tearDown()
	{
		if (server != null)
			server.stop();
		if (host != null)
			host.Stop();
	}

	void serve(int _version, String _secret) throws Exception
	{
		if (server != null)
			server.stop();
		server = new GameServerStub(port, _version, _secret);
	}

	/** starts the game straight into its game section, which sends START and asks the version; returns mSentRequest */
	int startGame() throws Exception
	{
		host = GameHost.Start();
		view = host.view;
		view.ChangeSection(MainView.SECNO_GAME);
		for (int i = 0; i < 2000; i++)
		{
			// The frame thread consumes mSentRequest; holding its lock keeps the code for us to read.
			synchronized (view.GetFrameLockObj())
			{
				view.onDrawFrame(null);
				if (host.Game().GetGameControl() != null)
				{
					game = host.Game().GetGameControl();
					return await();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		throw new AssertionError("the game section did not start");
	}

	/** runs _job with the game held still and waits for the code the answer leaves in mSentRequest */
	int answer(Runnable _job) throws Exception
	{
		synchronized (view.GetFrameLockObj())
		{
			MuraCityMain.mSentRequest = 0;
			_job.run();
			return await();
		}
	}

	private int await() throws InterruptedException
	{
		for (int i = 0; i < 1000 && MuraCityMain.mSentRequest == 0; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return MuraCityMain.mSentRequest;
	}

	/** the settings' feedback entry: the form opens, the player types and sends */
	int sendFeedback(final String _text) throws Exception
	{
		return answer(() ->
		{
			view.openInputRequestForm(GardeBexAsyncHttp.GetUUID(game));
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
			((EditText)shadowOf(d).getView()).setText(_text);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
	}

	@Test
	public void startSendsLogAndVersion() throws Exception
	{
		serve(MY_VERSION + 1, null);
		assertEquals(7, startGame());
		for (int i = 0; i < 100 && server.logs.isEmpty(); i++)
			Thread.sleep(10);
		Map<String, String> log = GameServerStub.fields(server.logs.get(0));
		assertEquals("START", log.get("type"));
		assertEquals(GardeBexAsyncHttp.GetUUID(game), log.get("uuid"));
		assertEquals("1.0", log.get("ver"));
		assertTrue(log.keySet().containsAll(Arrays.asList("mode", "time", "ptime", "plv", "mlv", "gold", "map_buildings", "item_equipment", "labo_ship", "labo_airship", "max_chain", "max_sales")));

		serve(MY_VERSION, null);
		assertEquals(8, answer(() -> new GardeBexAsyncHttp(host.activity.getApplicationContext(), host.activity).execute("VERSION", null)));
	}

	@Test
	public void feedbackReachesServerOrFailsSilently() throws Exception
	{
		serve(MY_VERSION, null);
		startGame();
		assertEquals(1, sendFeedback("城をもっと大きくしてほしい"));
		assertEquals("[城をもっと大きくしてほしい]", String.valueOf(server.requests.get(GardeBexAsyncHttp.GetUUID(game))));

		serve(MY_VERSION, "another secret");
		assertEquals(3, sendFeedback("refused"));
		assertTrue(server.received().get(0).startsWith("POST /command/muracity_request.php 403 {cont=refused"));
		server.stop();
		assertEquals(3, sendFeedback("server down"));
	}

	@Test
	public void updateMyPageThenBrowseIt() throws Exception
	{
		serve(MY_VERSION, null);
		startGame();
		String uuid = GardeBexAsyncHttp.GetUUID(game);
		assertEquals(5, answer(() -> new GardeBexAsyncHttp(host.activity.getApplicationContext(), host.activity).execute("UPDATEMYPAGE", GardeBexAsyncHttp.makeGameLogString("UPDATEMYPAGE", game))));
		assertEquals("UPDATEMYPAGE", server.myPages.get(uuid).get("type"));

		view.openMyPageBrowser(uuid);
		shadowOf(Looper.getMainLooper()).idle();
		Intent browse = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		HttpURLConnection c = (HttpURLConnection)new URL(browse.getDataString()).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream())
		{
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(uuid));
		}
	}

	/** waits at most 3 s for _c while the game runs */
	boolean until(BooleanSupplier _c) throws InterruptedException
	{
		for (int i = 0; i < 300 && !_c.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return _c.getAsBoolean();
	}

	/** whether the game gave _tc the telop _s (its ring keeps what it was given) */
	static boolean given(TelopControl _tc, String _s)
	{
		for (TelopControl.TelopParam p : _tc.Param)
		{
			if (_s.equals(p.StringParam)) return true;
		}
		return false;
	}

	@Test
	public void answersShowThanksMarkThePageCreatedAndOfferTheNewVersion() throws Exception
	{
		serve(MY_VERSION + 1, null);
		assertEquals(7, startGame());
		assertTrue(until(() -> Arrays.stream(host.Game().HelpPopupCls.Param).anyMatch(p -> p.No == 700)));
		assertEquals(1, sendFeedback("宿屋をもっと建てたい"));
		assertTrue(until(() -> given(host.Game().GetAchieveTelopControl(), "ご意見・ご要望ありがとうございました")));
		assertEquals(5, answer(() -> new GardeBexAsyncHttp(host.activity.getApplicationContext(), host.activity).execute("UPDATEMYPAGE", GardeBexAsyncHttp.makeGameLogString("UPDATEMYPAGE", game))));
		assertTrue(until(() -> game.GetAlreadyCreateMyPage()));
	}

	@Test
	public void ratingPopupsFirstButtonOpensTheBadRatingForm() throws Exception
	{
		serve(MY_VERSION, null);
		startGame();
		synchronized (view.GetFrameLockObj())
		{
			host.Game().HelpPopupCls.RemoveAllPopup();
			host.Game().HelpPopupCls.AddPopup(0, 300);
		}
		// the GL thread's calls load the popup's picture; its buttons then wait 15 frames
		host.Frames(30);
		DWM_GPOS2 bad = host.LastFrame(v -> host.SpriteAt(v, 4, 601));
		host.Tap(bad.X + 20, bad.Y + 20);
		final AlertDialog d = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ご不満な点をお聞かせください", shadowOf(d).getTitle().toString());
		assertEquals(2, answer(() ->
		{
			((EditText)shadowOf(d).getView()).setText("敵が強すぎる");
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
		assertEquals("[敵が強すぎる]", String.valueOf(server.requests.get(GardeBexAsyncHttp.GetUUID(game))));
		assertTrue(until(() -> given(host.Game().GetAchieveTelopControl(), "ご意見・ご要望ありがとうございました")));
	}
}
