/*
 * Runs the game's Activity. It applies window settings kept in the "system" preferences, stacks
 * the game view, two overlay views and a hidden progress spinner in a FrameLayout, and forwards
 * lifecycle calls to the view. Other threads reach the UI by passing message codes to sendHandler;
 * the main-looper Handler routes them to handleMessage, which relays sound to the view, changes
 * settings, toggles overlays and the spinner, or opens the request form, a browser or a share
 * chooser. HTTP replies arrive on a worker thread in httpFinished and reach the game as a number
 * in mSentRequest.
 */
package com.gardebex.android.muracity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MuraCityMain extends Activity implements GardeBexAsyncHttp.GardeBexAsyncHttpListener
{
	/** サーバーのベースURL（末尾の / なし） */
	static String BASEURL = System.getProperty("muracity.baseurl", "http://127.0.0.1:8080");

	/** 送信結果（ゲーム側が読んで 0 に戻す） */
	static volatile int mSentRequest = 0;
	/** ご意見フォーム表示中 */
	static volatile boolean mInputRequestMode = false;

	/**
	 * Bound to the main Looper, so messages posted from the game or worker threads are handled on
	 * the UI thread.
	 */
	Handler mHandler;
	/**
	 * Loaded in onCreate and updated by the *_CHANGE messages; mVibrationMode decides whether
	 * HANDLER_VIBRATE_BOMB vibrates.
	 */
	boolean mSoundMode;
	boolean mMusicMode;
	boolean mVibrationMode;
	/** 起動時から有効なステータスバー表示 */
	boolean mStatusBarMode;
	/** 起動時から有効なナビゲーションバー表示 */
	boolean mNavigationBarMode;

	private MainView mView;
	private AdStandIn mBanner;
	private AdStandIn mUpperBanner;
	private ProgressBar mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/* 設定 */
		SharedPreferences pref = getSharedPreferences("system", MODE_PRIVATE);
		// Missing keys fall back to these defaults: status bar hidden, navigation bar shown, and
		// sound, music and vibration on.
		mStatusBarMode = pref.getBoolean("status_bar", false);
		mNavigationBarMode = pref.getBoolean("navigation_bar", true);
		mSoundMode = pref.getBoolean("sound_mode", true);
		mMusicMode = pref.getBoolean("music_mode", true);
		mVibrationMode = pref.getBoolean("vibration_mode", true);

		/* ステータスバー・ナビゲーションバー */
		if (mStatusBarMode)
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Immersive sticky mode hides the navigation bar, and a swipe brings it back only briefly.
		if (!mNavigationBarMode)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}

		mHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				MuraCityMain.this.handleMessage(msg);
			}
		};

		/* ビュー */
		FrameLayout root = new FrameLayout(this);
		mView = new MainView(this);
		// Children are drawn in the order they are added, so the overlays and the spinner sit on
		// top of the full-screen view.
		root.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mBanner = new AdStandIn(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		root.addView(mBanner);
		mUpperBanner = new AdStandIn(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		root.addView(mUpperBanner);
		mLoading = new ProgressBar(this);
		mLoading.setVisibility(View.GONE);
		root.addView(mLoading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mView.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mView.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// Pending messages are dropped first so that none is handled after the view is torn down.
		mHandler.removeCallbacksAndMessages(null);
		mView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 空のメッセージをハンドラーへ送ります。
	 */
	public void sendHandler(int _what)
	{
		// Can be called from any thread, because the Handler queues the message for the main
		// thread.
		mHandler.sendEmptyMessage(_what);
	}

	//	ハンドラーメッセージ受信
	private void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MainView.HANDLER_SOUND_PLAY:
		case MainView.HANDLER_MUSIC_PLAY:
		case MainView.HANDLER_MUSIC_STOP:
		case MainView.HANDLER_MUSIC_PAUSE:
		case MainView.HANDLER_MUSIC_RESTART:
		case MainView.HANDLER_MUSIC_PAUSEALL:
		case MainView.HANDLER_MUSIC_RESUMEALL:
		case MainView.HANDLER_MUSIC_STOPALL:
			// Sound and music codes go back to the view, now running on the UI thread.
			mView.handleMessage(msg);
			break;

		case MainView.HANDLER_VIBRATE_CHANGE:
			// For the *_CHANGE codes msg.obj must be a Boolean; a null would throw
			// NullPointerException on unboxing.
			mVibrationMode = (Boolean)msg.obj;
			break;

		case MainView.HANDLER_VIBRATE_BOMB:
			if (mVibrationMode)
				((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(MainView.BOMB_VIBRATE_MS);
			break;

		case MainView.HANDLER_SOUND_CHANGE:
			mSoundMode = (Boolean)msg.obj;
			// The setting is kept here and also pushed to the view's sound object so the two
			// agree.
			mView.GetSoundCls().SetPlayMode(mSoundMode);
			break;

		case MainView.HANDLER_MUSIC_CHANGE:
			mMusicMode = (Boolean)msg.obj;
			mView.GetMusicCls().SetPlayMode(mMusicMode);
			break;

		case MainView.HANDLER_NEND_ON:
			mBanner.Show(true);
			break;

		case MainView.HANDLER_NEND_OFF:
			mBanner.Show(false);
			break;

		case MainView.HANDLER_NEND_UPPER_ON:
			mUpperBanner.Show(true);
			break;

		case MainView.HANDLER_NEND_UPPER_OFF:
			mUpperBanner.Show(false);
			break;

		case MainView.HANDLER_OPEN_INPUTREQUEST:
			// The first argument is the request type sent over HTTP and matched again in
			// httpFinished; msg.obj carries the uuid.
			openRequestForm("REQUEST", "ご意見・ご要望", (String)msg.obj);
			break;

		case MainView.HANDLER_OPEN_INPUTBADREQUEST:
			openRequestForm("BADREQUEST", "ご不満な点をお聞かせください", (String)msg.obj);
			break;

		case MainView.HANDLER_OPEN_MYPAGEBROWSER:
			try
			{
				// ActivityNotFoundException, raised when no app can open the page, is ignored.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GetMyPageURL((String)msg.obj))));
			}
			catch (ActivityNotFoundException e)
			{
			}
			break;

		case MainView.HANDLER_COPY_SHARE_FACEBOOK:
			shareMyPage("Facebookでシェアする", (String)msg.obj);
			break;

		case MainView.HANDLER_COPY_SHARE_TWITTER:
			shareMyPage("Twitterでつぶやく", (String)msg.obj);
			break;

		case MainView.HANDLER_OPEN_ADPOWER:
			AdStandIn.ShowAdPower(this, new Runnable()
			{
				public void run()
				{
					// The frame thread consumes the flag in AdPowerFunction, so it is set under the
					// frame lock as MainView.onPause does for saving.
					synchronized (mView.GetFrameLockObj())
					{
						((SectionGame)mView.GetSection(MainView.SECNO_GAME)).GetGameControl().SetAdPowerEffectiveFlag();
					}
				}
			});
			break;

		case MainView.HANDLER_START_LOADING:
			mLoading.setVisibility(View.VISIBLE);
			break;

		case MainView.HANDLER_STOP_LOADING:
			mLoading.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * ご意見フォームを開きます。表示中はゲームが止まります。
	 */
	private void openRequestForm(final String _type, String _title, final String _uuid)
	{
		// Declared final so the send button's listener can read the typed text when it is pressed.
		final EditText edit = new EditText(this);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(_title)
				.setView(edit)
				.setPositiveButton("送信", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface _dialog, int _which)
					{
						// The HTTP task receives _type and a request string built from the text
						// and _uuid, and its reply comes back through httpFinished.
						new GardeBexAsyncHttp(getApplicationContext(), MuraCityMain.this).execute(_type, GardeBexAsyncHttp.makeRequestString(edit.getText().toString(), _uuid));
					}
				})
				.setNegativeButton("キャンセル", null)
				.create();
		// onDismiss runs after send, cancel or back, so the flag that pauses the game is cleared
		// on each way out.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface _dialog)
			{
				mInputRequestMode = false;
			}
		});
		// Set before show, so the game sees the pause as soon as the dialog can appear.
		mInputRequestMode = true;
		dialog.show();
	}

	/**
	 * マイページのアドレスをクリップボードへコピーし、共有先を選ばせます。
	 */
	private void shareMyPage(String _title, String _uuid)
	{
		// The same address goes to the clipboard and into the ACTION_SEND text, and createChooser
		// lets the user pick the target app under _title.
		String url = GetMyPageURL(_uuid);
		((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("MuraCity", url));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		startActivity(Intent.createChooser(intent, _title));
	}

	/**
	 * マイページのアドレス
	 */
	static String GetMyPageURL(String _uuid)
	{
		// Plain concatenation: BASEURL, then the mypage path, then _uuid as the uuid query value.
		return BASEURL + "/mypage/muracity.php?uuid=" + _uuid;
	}

	/**
	 * 通信結果（ワーカースレッドから呼ばれます）
	 */
	public void httpFinished(String responsetype, boolean success, String responsebody)
	{
		// Each request type maps to a success/failure pair: REQUEST 1/3, BADREQUEST 2/4,
		// UPDATEMYPAGE 5/6 and VERSION 7/8. Any other type leaves mSentRequest as it is.
		if (responsetype.equals("REQUEST"))
		{
			mSentRequest = success ? 1 : 3;
		}
		else if (responsetype.equals("BADREQUEST"))
		{
			mSentRequest = success ? 2 : 4;
		}
		else if (responsetype.equals("UPDATEMYPAGE"))
		{
			mSentRequest = success ? 5 : 6;
		}
		else if (responsetype.equals("VERSION"))
		{
			int ver = -1;
			if (success)
			{
				try
				{
					// The body is trimmed before parsing, so "13\n" gives 13; a body that is not a
					// number leaves ver at -1.
					ver = Integer.parseInt(responsebody.trim());
				}
				catch (NumberFormatException e)
				{
				}
			}
			// The result is 7 only when the server's number is above the installed versionCode,
			// for example 13 against 12. A failed request, a bad body, or an equal or lower number
			// gives 8.
			mSentRequest = (ver != -1 && ver > GetVersionCode()) ? 7 : 8;
		}
	}

	/**
	 * バージョンコード取得（不明なときは -1）
	 */
	public int GetVersionCode()
	{
		try
		{
			// The versionCode of this package, or -1 when NameNotFoundException is thrown.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return -1;
		}
	}

	/**
	 * バージョン名取得
	 */
	public String GetVersionName()
	{
		try
		{
			// Falls back to an empty string when the package info cannot be found.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}
}
