package com.gardebex.android.muracity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plain stand-in for the ad network, which is not rebuilt: a grey banner with the word "AD" that
 * shows and hides, and an ad-power offer ("AD" with an OK button) that reports once it was seen.
 */
public class AdStandIn extends TextView
{
	/** 320x50 dp のバナーを _gravity の位置に置きます（初めは非表示）。 */
	public AdStandIn(Context _context, int _gravity)
	{
		super(_context);
		float d = _context.getResources().getDisplayMetrics().density;
		setLayoutParams(new FrameLayout.LayoutParams((int)(320 * d), (int)(50 * d), _gravity));
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(0xFFFFFFFF);
		setBackgroundColor(0xFF808080);
		setVisibility(View.GONE);
	}

	public void Show(boolean _show)
	{
		setVisibility(_show ? View.VISIBLE : View.GONE);
	}

	/** 広告を表示し、OK で閉じられたら _seen を呼びます。 */
	public static void ShowAdPower(Context _context, final Runnable _seen)
	{
		new AlertDialog.Builder(_context)
				.setMessage("AD")
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface _dialog, int _which)
					{
						_seen.run();
					}
				})
				.show();
	}
}
