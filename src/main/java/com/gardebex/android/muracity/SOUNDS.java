/*
 * Gives every sound effect a fixed int id from 0 to 41, the value handed to the view's playSound,
 * as SectionGameFever does with START_FESTIVAL.
 */
package com.gardebex.android.muracity;

public class SOUNDS {
	
	//サウンド番号定数
    public static final int ACHIEVE = 0;
    public static final int BATTLE_ATTACK = 1;
    public static final int BATTLE_ATTACK_CRIT = 2;
    public static final int BATTLE_ATTACK_HIT = 3;
    public static final int BATTLE_FINISH = 4;
    public static final int BATTLE_HEAL = 5;
    public static final int BATTLE_MAGIC = 6;
    public static final int BATTLE_MAGIC_CRIT = 7;
    public static final int BATTLE_MAGIC_HIT = 8;
    public static final int BATTLE_MISS = 9;
    public static final int BOMB = 10;
    public static final int BOSS_THUNDER = 11;
    public static final int BUILD_LEVELDOWN = 12;
    public static final int BUILD_LEVELUP = 13;
    public static final int CANCEL = 14;
    public static final int CHANGEMODE = 15;
    public static final int CONSTRUCT = 16;
    public static final int ENCOUNT = 17;
    public static final int INFO_BAD = 18;
    public static final int INFO_GOOD = 19;
    public static final int MAP_LEVELUP = 20;
    public static final int DECIDE = 21;
    public static final int PLAYER_LEVELUP = 22;
    public static final int REGISTER = 23;
    public static final int SELECT = 24;
    public static final int START_FESTIVAL = 25;
    public static final int TBOX = 26;
    public static final int TELOP_BAD = 27;
    public static final int TELOP_GOOD = 28;
    public static final int THIEF = 29;
    public static final int TUTORIAL = 30;
    public static final int START_GAME = 31;
    public static final int OPEN = 32;
    public static final int CLOSE = 33;
    public static final int SWITCH = 34;
    public static final int FIREWORKS = 35;
    public static final int RESSURECT = 36;
    public static final int CHECKITEM = 37;
    public static final int ERASE_BOMB = 38;
    public static final int FIELD_BATTLE00 = 39;
    public static final int FIELD_BATTLE01 = 40;
    public static final int WIN = 41;
    /**
     * Holds 42, one past WIN, which equals the number of ids above because they run from 0 to 41
     * with none skipped or repeated.
     */
    public static final int COUNT = 42;
}
