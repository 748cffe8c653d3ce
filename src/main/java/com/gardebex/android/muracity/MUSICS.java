/*
 * Consecutive index constants 0 to 2 for BGM010, BGM020 and BGM021, with COUNT giving how many
 * there are.
 */
package com.gardebex.android.muracity;

public class MUSICS {
	public static final int BGM010       = 0;
	public static final int BGM020       = 1;
	public static final int BGM021       = 2;
	public static final int COUNT        = 3;
}
