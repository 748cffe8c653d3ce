/*
 * Declares a flat table of public static final int numbers, grouped by name prefix, and nothing
 * else: there are no methods, no mutable fields and so no call order to respect. The numbering
 * restarts at 0 in eight places (LOGO, TITLE, CHAR00, ITEM, GAME_BBATTLE, EFFECT, BUILD, MAPOBJ),
 * so the same value appears under many prefixes. A number therefore only means something together
 * with the prefix it was taken from. Inside a run the values go up by one, and most numbered
 * suffixes map to a value by simple arithmetic on a run's first value.
 */
package com.gardebex.android.muracity;

/**
 * Every member is a constant int with a literal initializer, so the Java compiler copies each
 * value into any class that reads it. After changing a number here, the classes that read it must
 * be recompiled as well, or they keep the old value.
 */
public class SPRITES
{
	/**
	 * Zero, and the only LOGO_ constant. It shares the value 0 with the first entry of each of the
	 * other seven runs.
	 */
	public static final int LOGO_LOGO = 0;
  /**
   * The TITLE run covers 0 to 5, is independent of LOGO_LOGO and also starts at 0.
   */
  public static final int SPNO_TITLE_TITLE = 0;
  /**
   * Sits between TITLE_TITLE and the BRAVER entries, at 1.
   */
  public static final int SPNO_TITLE_BTN_PLAY00 = 1;
  /**
   * BRAVER00 to BRAVER03 are consecutive, so TITLE_BRAVER0d equals 2 + d; for example BRAVER03 is
   * 2 + 3 = 5, the highest TITLE value.
   */
  public static final int SPNO_TITLE_BRAVER00 = 2;
  public static final int SPNO_TITLE_BRAVER01 = 3;
  public static final int SPNO_TITLE_BRAVER02 = 4;
  public static final int SPNO_TITLE_BRAVER03 = 5;

  /**
   * The CHAR00 run restarts at 0 and climbs without a gap to 710. SHADOW00 to SHADOW02 take 0 to
   * 2, so SHADOW0d is d.
   */
  public static final int SPNO_CHAR00_SHADOW00 = 0;
  public static final int SPNO_CHAR00_SHADOW01 = 1;
  public static final int SPNO_CHAR00_SHADOW02 = 2;

  /**
   * BRAVERSLEEP00 to 03 take 3 to 6, so BRAVERSLEEP0d is 3 + d. They end just before the first
   * sixteen-entry block at 7.
   */
  public static final int SPNO_CHAR00_BRAVERSLEEP00 = 3;
  public static final int SPNO_CHAR00_BRAVERSLEEP01 = 4;
  public static final int SPNO_CHAR00_BRAVERSLEEP02 = 5;
  public static final int SPNO_CHAR00_BRAVERSLEEP03 = 6;

  /**
   * From here to GOBLIN01_33, CHAR00 is made of 44 blocks of sixteen values. Block k starts at 7 +
   * 16k. Within a block, suffix rc (r and c each 0 to 3) is base + 4r + c. For example,
   * BRAVER00_21 is 7 + 8 + 1 = 16.
   */
  public static final int SPNO_CHAR00_BRAVER00_00 = 7;
  public static final int SPNO_CHAR00_BRAVER00_01 = 8;
  public static final int SPNO_CHAR00_BRAVER00_02 = 9;
  public static final int SPNO_CHAR00_BRAVER00_03 = 10;
  /**
   * Suffix 10 begins the second group of four, at base + 4; here 7 + 4 = 11.
   */
  public static final int SPNO_CHAR00_BRAVER00_10 = 11;
  public static final int SPNO_CHAR00_BRAVER00_11 = 12;
  public static final int SPNO_CHAR00_BRAVER00_12 = 13;
  public static final int SPNO_CHAR00_BRAVER00_13 = 14;
  /**
   * The third group of four starts at base + 8, here 15. Suffixes 20 to 23 are 15 to 18.
   */
  public static final int SPNO_CHAR00_BRAVER00_20 = 15;
  public static final int SPNO_CHAR00_BRAVER00_21 = 16;
  public static final int SPNO_CHAR00_BRAVER00_22 = 17;
  public static final int SPNO_CHAR00_BRAVER00_23 = 18;
  /**
   * The last group of four starts at base + 12. Suffix 33 is base + 15 = 22, so the next block
   * begins at 23.
   */
  public static final int SPNO_CHAR00_BRAVER00_30 = 19;
  public static final int SPNO_CHAR00_BRAVER00_31 = 20;
  public static final int SPNO_CHAR00_BRAVER00_32 = 21;
  public static final int SPNO_CHAR00_BRAVER00_33 = 22;

  /**
   * DEAD00 is block 1, with base 7 + 16 = 23. DEAD00_rc is 23 + 4r + c; for example, DEAD00_32 is
   * 23 + 12 + 2 = 37.
   */
  public static final int SPNO_CHAR00_DEAD00_00 = 23;
  public static final int SPNO_CHAR00_DEAD00_01 = 24;
  public static final int SPNO_CHAR00_DEAD00_02 = 25;
  public static final int SPNO_CHAR00_DEAD00_03 = 26;
  /**
   * Suffixes 10 to 13 here are 27 to 30, that is, 23 + 4 + c.
   */
  public static final int SPNO_CHAR00_DEAD00_10 = 27;
  public static final int SPNO_CHAR00_DEAD00_11 = 28;
  public static final int SPNO_CHAR00_DEAD00_12 = 29;
  public static final int SPNO_CHAR00_DEAD00_13 = 30;
  public static final int SPNO_CHAR00_DEAD00_20 = 31;
  public static final int SPNO_CHAR00_DEAD00_21 = 32;
  public static final int SPNO_CHAR00_DEAD00_22 = 33;
  public static final int SPNO_CHAR00_DEAD00_23 = 34;
  public static final int SPNO_CHAR00_DEAD00_30 = 35;
  public static final int SPNO_CHAR00_DEAD00_31 = 36;
  public static final int SPNO_CHAR00_DEAD00_32 = 37;
  public static final int SPNO_CHAR00_DEAD00_33 = 38;

  /**
   * KING00 is block 2, with base 39. For example, KING00_13 is 39 + 4 + 3 = 46.
   */
  public static final int SPNO_CHAR00_KING00_00 = 39;
  public static final int SPNO_CHAR00_KING00_01 = 40;
  public static final int SPNO_CHAR00_KING00_02 = 41;
  public static final int SPNO_CHAR00_KING00_03 = 42;
  /**
   * The second group of four of KING00 runs from 43 to 46.
   */
  public static final int SPNO_CHAR00_KING00_10 = 43;
  public static final int SPNO_CHAR00_KING00_11 = 44;
  public static final int SPNO_CHAR00_KING00_12 = 45;
  public static final int SPNO_CHAR00_KING00_13 = 46;
  public static final int SPNO_CHAR00_KING00_20 = 47;
  public static final int SPNO_CHAR00_KING00_21 = 48;
  public static final int SPNO_CHAR00_KING00_22 = 49;
  public static final int SPNO_CHAR00_KING00_23 = 50;
  public static final int SPNO_CHAR00_KING00_30 = 51;
  public static final int SPNO_CHAR00_KING00_31 = 52;
  public static final int SPNO_CHAR00_KING00_32 = 53;
  public static final int SPNO_CHAR00_KING00_33 = 54;

  /**
   * MAN00 to MAN05 are six adjacent blocks (blocks 3 to 8), so MANn_00 is 55 + 16n. For example,
   * MAN04_00 is 55 + 64 = 119, and MAN04_22 is 119 + 8 + 2 = 129.
   */
  public static final int SPNO_CHAR00_MAN00_00 = 55;
  public static final int SPNO_CHAR00_MAN00_01 = 56;
  public static final int SPNO_CHAR00_MAN00_02 = 57;
  public static final int SPNO_CHAR00_MAN00_03 = 58;
  public static final int SPNO_CHAR00_MAN00_10 = 59;
  public static final int SPNO_CHAR00_MAN00_11 = 60;
  public static final int SPNO_CHAR00_MAN00_12 = 61;
  public static final int SPNO_CHAR00_MAN00_13 = 62;
  public static final int SPNO_CHAR00_MAN00_20 = 63;
  public static final int SPNO_CHAR00_MAN00_21 = 64;
  public static final int SPNO_CHAR00_MAN00_22 = 65;
  public static final int SPNO_CHAR00_MAN00_23 = 66;
  public static final int SPNO_CHAR00_MAN00_30 = 67;
  public static final int SPNO_CHAR00_MAN00_31 = 68;
  public static final int SPNO_CHAR00_MAN00_32 = 69;
  public static final int SPNO_CHAR00_MAN00_33 = 70;

  /**
   * MAN01 starts at 71, sixteen past MAN00_00.
   */
  public static final int SPNO_CHAR00_MAN01_00 = 71;
  public static final int SPNO_CHAR00_MAN01_01 = 72;
  public static final int SPNO_CHAR00_MAN01_02 = 73;
  public static final int SPNO_CHAR00_MAN01_03 = 74;
  public static final int SPNO_CHAR00_MAN01_10 = 75;
  public static final int SPNO_CHAR00_MAN01_11 = 76;
  public static final int SPNO_CHAR00_MAN01_12 = 77;
  public static final int SPNO_CHAR00_MAN01_13 = 78;
  public static final int SPNO_CHAR00_MAN01_20 = 79;
  public static final int SPNO_CHAR00_MAN01_21 = 80;
  public static final int SPNO_CHAR00_MAN01_22 = 81;
  public static final int SPNO_CHAR00_MAN01_23 = 82;
  public static final int SPNO_CHAR00_MAN01_30 = 83;
  public static final int SPNO_CHAR00_MAN01_31 = 84;
  public static final int SPNO_CHAR00_MAN01_32 = 85;
  public static final int SPNO_CHAR00_MAN01_33 = 86;

  /**
   * MAN02 starts at 87, that is, 55 + 32.
   */
  public static final int SPNO_CHAR00_MAN02_00 = 87;
  public static final int SPNO_CHAR00_MAN02_01 = 88;
  public static final int SPNO_CHAR00_MAN02_02 = 89;
  public static final int SPNO_CHAR00_MAN02_03 = 90;
  public static final int SPNO_CHAR00_MAN02_10 = 91;
  public static final int SPNO_CHAR00_MAN02_11 = 92;
  public static final int SPNO_CHAR00_MAN02_12 = 93;
  public static final int SPNO_CHAR00_MAN02_13 = 94;
  public static final int SPNO_CHAR00_MAN02_20 = 95;
  public static final int SPNO_CHAR00_MAN02_21 = 96;
  public static final int SPNO_CHAR00_MAN02_22 = 97;
  public static final int SPNO_CHAR00_MAN02_23 = 98;
  public static final int SPNO_CHAR00_MAN02_30 = 99;
  public static final int SPNO_CHAR00_MAN02_31 = 100;
  public static final int SPNO_CHAR00_MAN02_32 = 101;
  public static final int SPNO_CHAR00_MAN02_33 = 102;

  /**
   * MAN03 starts at 103. MAN03_31 works out as 103 + 12 + 1 = 116.
   */
  public static final int SPNO_CHAR00_MAN03_00 = 103;
  public static final int SPNO_CHAR00_MAN03_01 = 104;
  public static final int SPNO_CHAR00_MAN03_02 = 105;
  public static final int SPNO_CHAR00_MAN03_03 = 106;
  public static final int SPNO_CHAR00_MAN03_10 = 107;
  public static final int SPNO_CHAR00_MAN03_11 = 108;
  public static final int SPNO_CHAR00_MAN03_12 = 109;
  public static final int SPNO_CHAR00_MAN03_13 = 110;
  public static final int SPNO_CHAR00_MAN03_20 = 111;
  public static final int SPNO_CHAR00_MAN03_21 = 112;
  public static final int SPNO_CHAR00_MAN03_22 = 113;
  public static final int SPNO_CHAR00_MAN03_23 = 114;
  public static final int SPNO_CHAR00_MAN03_30 = 115;
  public static final int SPNO_CHAR00_MAN03_31 = 116;
  public static final int SPNO_CHAR00_MAN03_32 = 117;
  public static final int SPNO_CHAR00_MAN03_33 = 118;

  /**
   * MAN04 starts at 119, that is, 55 + 4 × 16.
   */
  public static final int SPNO_CHAR00_MAN04_00 = 119;
  public static final int SPNO_CHAR00_MAN04_01 = 120;
  public static final int SPNO_CHAR00_MAN04_02 = 121;
  public static final int SPNO_CHAR00_MAN04_03 = 122;
  public static final int SPNO_CHAR00_MAN04_10 = 123;
  public static final int SPNO_CHAR00_MAN04_11 = 124;
  public static final int SPNO_CHAR00_MAN04_12 = 125;
  public static final int SPNO_CHAR00_MAN04_13 = 126;
  public static final int SPNO_CHAR00_MAN04_20 = 127;
  public static final int SPNO_CHAR00_MAN04_21 = 128;
  public static final int SPNO_CHAR00_MAN04_22 = 129;
  public static final int SPNO_CHAR00_MAN04_23 = 130;
  public static final int SPNO_CHAR00_MAN04_30 = 131;
  public static final int SPNO_CHAR00_MAN04_31 = 132;
  public static final int SPNO_CHAR00_MAN04_32 = 133;
  public static final int SPNO_CHAR00_MAN04_33 = 134;

  /**
   * MAN05 is the last MAN block. It ends at 150, and OLDMAN00 follows directly at 151.
   */
  public static final int SPNO_CHAR00_MAN05_00 = 135;
  public static final int SPNO_CHAR00_MAN05_01 = 136;
  public static final int SPNO_CHAR00_MAN05_02 = 137;
  public static final int SPNO_CHAR00_MAN05_03 = 138;
  public static final int SPNO_CHAR00_MAN05_10 = 139;
  public static final int SPNO_CHAR00_MAN05_11 = 140;
  public static final int SPNO_CHAR00_MAN05_12 = 141;
  public static final int SPNO_CHAR00_MAN05_13 = 142;
  public static final int SPNO_CHAR00_MAN05_20 = 143;
  public static final int SPNO_CHAR00_MAN05_21 = 144;
  public static final int SPNO_CHAR00_MAN05_22 = 145;
  public static final int SPNO_CHAR00_MAN05_23 = 146;
  public static final int SPNO_CHAR00_MAN05_30 = 147;
  public static final int SPNO_CHAR00_MAN05_31 = 148;
  public static final int SPNO_CHAR00_MAN05_32 = 149;
  public static final int SPNO_CHAR00_MAN05_33 = 150;


  /**
   * OLDMAN00 is block 9, with base 7 + 144 = 151. For example, OLDMAN00_23 is 151 + 8 + 3 = 162.
   */
  public static final int SPNO_CHAR00_OLDMAN00_00 = 151;
  public static final int SPNO_CHAR00_OLDMAN00_01 = 152;
  public static final int SPNO_CHAR00_OLDMAN00_02 = 153;
  public static final int SPNO_CHAR00_OLDMAN00_03 = 154;
  public static final int SPNO_CHAR00_OLDMAN00_10 = 155;
  public static final int SPNO_CHAR00_OLDMAN00_11 = 156;
  public static final int SPNO_CHAR00_OLDMAN00_12 = 157;
  public static final int SPNO_CHAR00_OLDMAN00_13 = 158;
  public static final int SPNO_CHAR00_OLDMAN00_20 = 159;
  public static final int SPNO_CHAR00_OLDMAN00_21 = 160;
  public static final int SPNO_CHAR00_OLDMAN00_22 = 161;
  public static final int SPNO_CHAR00_OLDMAN00_23 = 162;
  public static final int SPNO_CHAR00_OLDMAN00_30 = 163;
  public static final int SPNO_CHAR00_OLDMAN00_31 = 164;
  public static final int SPNO_CHAR00_OLDMAN00_32 = 165;
  public static final int SPNO_CHAR00_OLDMAN00_33 = 166;

  /**
   * TRAVELER00 and TRAVELER01 are blocks 10 and 11. The same rc suffix in TRAVELER01 is always 16
   * higher; for example, TRAVELER00_11 is 172 and TRAVELER01_11 is 188.
   */
  public static final int SPNO_CHAR00_TRAVELER00_00 = 167;
  public static final int SPNO_CHAR00_TRAVELER00_01 = 168;
  public static final int SPNO_CHAR00_TRAVELER00_02 = 169;
  public static final int SPNO_CHAR00_TRAVELER00_03 = 170;
  public static final int SPNO_CHAR00_TRAVELER00_10 = 171;
  public static final int SPNO_CHAR00_TRAVELER00_11 = 172;
  public static final int SPNO_CHAR00_TRAVELER00_12 = 173;
  public static final int SPNO_CHAR00_TRAVELER00_13 = 174;
  public static final int SPNO_CHAR00_TRAVELER00_20 = 175;
  public static final int SPNO_CHAR00_TRAVELER00_21 = 176;
  public static final int SPNO_CHAR00_TRAVELER00_22 = 177;
  public static final int SPNO_CHAR00_TRAVELER00_23 = 178;
  public static final int SPNO_CHAR00_TRAVELER00_30 = 179;
  public static final int SPNO_CHAR00_TRAVELER00_31 = 180;
  public static final int SPNO_CHAR00_TRAVELER00_32 = 181;
  public static final int SPNO_CHAR00_TRAVELER00_33 = 182;

  /**
   * TRAVELER01 starts at 183 and ends at 198.
   */
  public static final int SPNO_CHAR00_TRAVELER01_00 = 183;
  public static final int SPNO_CHAR00_TRAVELER01_01 = 184;
  public static final int SPNO_CHAR00_TRAVELER01_02 = 185;
  public static final int SPNO_CHAR00_TRAVELER01_03 = 186;
  public static final int SPNO_CHAR00_TRAVELER01_10 = 187;
  public static final int SPNO_CHAR00_TRAVELER01_11 = 188;
  public static final int SPNO_CHAR00_TRAVELER01_12 = 189;
  public static final int SPNO_CHAR00_TRAVELER01_13 = 190;
  public static final int SPNO_CHAR00_TRAVELER01_20 = 191;
  public static final int SPNO_CHAR00_TRAVELER01_21 = 192;
  public static final int SPNO_CHAR00_TRAVELER01_22 = 193;
  public static final int SPNO_CHAR00_TRAVELER01_23 = 194;
  public static final int SPNO_CHAR00_TRAVELER01_30 = 195;
  public static final int SPNO_CHAR00_TRAVELER01_31 = 196;
  public static final int SPNO_CHAR00_TRAVELER01_32 = 197;
  public static final int SPNO_CHAR00_TRAVELER01_33 = 198;

  /**
   * GIRL00 is block 12, with base 199. GIRL00_30 is 199 + 12 = 211.
   */
  public static final int SPNO_CHAR00_GIRL00_00 = 199;
  public static final int SPNO_CHAR00_GIRL00_01 = 200;
  public static final int SPNO_CHAR00_GIRL00_02 = 201;
  public static final int SPNO_CHAR00_GIRL00_03 = 202;
  public static final int SPNO_CHAR00_GIRL00_10 = 203;
  public static final int SPNO_CHAR00_GIRL00_11 = 204;
  public static final int SPNO_CHAR00_GIRL00_12 = 205;
  public static final int SPNO_CHAR00_GIRL00_13 = 206;
  public static final int SPNO_CHAR00_GIRL00_20 = 207;
  public static final int SPNO_CHAR00_GIRL00_21 = 208;
  public static final int SPNO_CHAR00_GIRL00_22 = 209;
  public static final int SPNO_CHAR00_GIRL00_23 = 210;
  public static final int SPNO_CHAR00_GIRL00_30 = 211;
  public static final int SPNO_CHAR00_GIRL00_31 = 212;
  public static final int SPNO_CHAR00_GIRL00_32 = 213;
  public static final int SPNO_CHAR00_GIRL00_33 = 214;


  /**
   * SOLDIER00 and SOLDIER01 are blocks 13 and 14, at 215 and 231. SOLDIER01_rc is SOLDIER00_rc +
   * 16.
   */
  public static final int SPNO_CHAR00_SOLDIER00_00 = 215;
  public static final int SPNO_CHAR00_SOLDIER00_01 = 216;
  public static final int SPNO_CHAR00_SOLDIER00_02 = 217;
  public static final int SPNO_CHAR00_SOLDIER00_03 = 218;
  public static final int SPNO_CHAR00_SOLDIER00_10 = 219;
  public static final int SPNO_CHAR00_SOLDIER00_11 = 220;
  public static final int SPNO_CHAR00_SOLDIER00_12 = 221;
  public static final int SPNO_CHAR00_SOLDIER00_13 = 222;
  public static final int SPNO_CHAR00_SOLDIER00_20 = 223;
  public static final int SPNO_CHAR00_SOLDIER00_21 = 224;
  public static final int SPNO_CHAR00_SOLDIER00_22 = 225;
  public static final int SPNO_CHAR00_SOLDIER00_23 = 226;
  public static final int SPNO_CHAR00_SOLDIER00_30 = 227;
  public static final int SPNO_CHAR00_SOLDIER00_31 = 228;
  public static final int SPNO_CHAR00_SOLDIER00_32 = 229;
  public static final int SPNO_CHAR00_SOLDIER00_33 = 230;

  /**
   * SOLDIER01 ends at 246, and THIEF00 continues at 247.
   */
  public static final int SPNO_CHAR00_SOLDIER01_00 = 231;
  public static final int SPNO_CHAR00_SOLDIER01_01 = 232;
  public static final int SPNO_CHAR00_SOLDIER01_02 = 233;
  public static final int SPNO_CHAR00_SOLDIER01_03 = 234;
  public static final int SPNO_CHAR00_SOLDIER01_10 = 235;
  public static final int SPNO_CHAR00_SOLDIER01_11 = 236;
  public static final int SPNO_CHAR00_SOLDIER01_12 = 237;
  public static final int SPNO_CHAR00_SOLDIER01_13 = 238;
  public static final int SPNO_CHAR00_SOLDIER01_20 = 239;
  public static final int SPNO_CHAR00_SOLDIER01_21 = 240;
  public static final int SPNO_CHAR00_SOLDIER01_22 = 241;
  public static final int SPNO_CHAR00_SOLDIER01_23 = 242;
  public static final int SPNO_CHAR00_SOLDIER01_30 = 243;
  public static final int SPNO_CHAR00_SOLDIER01_31 = 244;
  public static final int SPNO_CHAR00_SOLDIER01_32 = 245;
  public static final int SPNO_CHAR00_SOLDIER01_33 = 246;

  /**
   * THIEF00 is block 15, with base 247. THIEF00_12 is 247 + 4 + 2 = 253.
   */
  public static final int SPNO_CHAR00_THIEF00_00 = 247;
  public static final int SPNO_CHAR00_THIEF00_01 = 248;
  public static final int SPNO_CHAR00_THIEF00_02 = 249;
  public static final int SPNO_CHAR00_THIEF00_03 = 250;
  public static final int SPNO_CHAR00_THIEF00_10 = 251;
  public static final int SPNO_CHAR00_THIEF00_11 = 252;
  public static final int SPNO_CHAR00_THIEF00_12 = 253;
  public static final int SPNO_CHAR00_THIEF00_13 = 254;
  public static final int SPNO_CHAR00_THIEF00_20 = 255;
  public static final int SPNO_CHAR00_THIEF00_21 = 256;
  public static final int SPNO_CHAR00_THIEF00_22 = 257;
  public static final int SPNO_CHAR00_THIEF00_23 = 258;
  public static final int SPNO_CHAR00_THIEF00_30 = 259;
  public static final int SPNO_CHAR00_THIEF00_31 = 260;
  public static final int SPNO_CHAR00_THIEF00_32 = 261;
  public static final int SPNO_CHAR00_THIEF00_33 = 262;

  /**
   * KENJYA00 and KENJYA01 are blocks 16 and 17, starting at 263 and 279. For example, KENJYA01_33
   * is 279 + 15 = 294.
   */
  public static final int SPNO_CHAR00_KENJYA00_00 = 263;
  public static final int SPNO_CHAR00_KENJYA00_01 = 264;
  public static final int SPNO_CHAR00_KENJYA00_02 = 265;
  public static final int SPNO_CHAR00_KENJYA00_03 = 266;
  public static final int SPNO_CHAR00_KENJYA00_10 = 267;
  public static final int SPNO_CHAR00_KENJYA00_11 = 268;
  public static final int SPNO_CHAR00_KENJYA00_12 = 269;
  public static final int SPNO_CHAR00_KENJYA00_13 = 270;
  public static final int SPNO_CHAR00_KENJYA00_20 = 271;
  public static final int SPNO_CHAR00_KENJYA00_21 = 272;
  public static final int SPNO_CHAR00_KENJYA00_22 = 273;
  public static final int SPNO_CHAR00_KENJYA00_23 = 274;
  public static final int SPNO_CHAR00_KENJYA00_30 = 275;
  public static final int SPNO_CHAR00_KENJYA00_31 = 276;
  public static final int SPNO_CHAR00_KENJYA00_32 = 277;
  public static final int SPNO_CHAR00_KENJYA00_33 = 278;

  /**
   * KENJYA01 repeats KENJYA00's layout sixteen values higher.
   */
  public static final int SPNO_CHAR00_KENJYA01_00 = 279;
  public static final int SPNO_CHAR00_KENJYA01_01 = 280;
  public static final int SPNO_CHAR00_KENJYA01_02 = 281;
  public static final int SPNO_CHAR00_KENJYA01_03 = 282;
  public static final int SPNO_CHAR00_KENJYA01_10 = 283;
  public static final int SPNO_CHAR00_KENJYA01_11 = 284;
  public static final int SPNO_CHAR00_KENJYA01_12 = 285;
  public static final int SPNO_CHAR00_KENJYA01_13 = 286;
  public static final int SPNO_CHAR00_KENJYA01_20 = 287;
  public static final int SPNO_CHAR00_KENJYA01_21 = 288;
  public static final int SPNO_CHAR00_KENJYA01_22 = 289;
  public static final int SPNO_CHAR00_KENJYA01_23 = 290;
  public static final int SPNO_CHAR00_KENJYA01_30 = 291;
  public static final int SPNO_CHAR00_KENJYA01_31 = 292;
  public static final int SPNO_CHAR00_KENJYA01_32 = 293;
  public static final int SPNO_CHAR00_KENJYA01_33 = 294;


  /**
   * MAGE00 and MAGE01 are blocks 18 and 19, at 295 and 311. MAGE00_21 is 295 + 8 + 1 = 304.
   */
  public static final int SPNO_CHAR00_MAGE00_00 = 295;
  public static final int SPNO_CHAR00_MAGE00_01 = 296;
  public static final int SPNO_CHAR00_MAGE00_02 = 297;
  public static final int SPNO_CHAR00_MAGE00_03 = 298;
  public static final int SPNO_CHAR00_MAGE00_10 = 299;
  public static final int SPNO_CHAR00_MAGE00_11 = 300;
  public static final int SPNO_CHAR00_MAGE00_12 = 301;
  public static final int SPNO_CHAR00_MAGE00_13 = 302;
  public static final int SPNO_CHAR00_MAGE00_20 = 303;
  public static final int SPNO_CHAR00_MAGE00_21 = 304;
  public static final int SPNO_CHAR00_MAGE00_22 = 305;
  public static final int SPNO_CHAR00_MAGE00_23 = 306;
  public static final int SPNO_CHAR00_MAGE00_30 = 307;
  public static final int SPNO_CHAR00_MAGE00_31 = 308;
  public static final int SPNO_CHAR00_MAGE00_32 = 309;
  public static final int SPNO_CHAR00_MAGE00_33 = 310;

  /**
   * MAGE01 ends at 326, the value just before MERCHANT00_00.
   */
  public static final int SPNO_CHAR00_MAGE01_00 = 311;
  public static final int SPNO_CHAR00_MAGE01_01 = 312;
  public static final int SPNO_CHAR00_MAGE01_02 = 313;
  public static final int SPNO_CHAR00_MAGE01_03 = 314;
  public static final int SPNO_CHAR00_MAGE01_10 = 315;
  public static final int SPNO_CHAR00_MAGE01_11 = 316;
  public static final int SPNO_CHAR00_MAGE01_12 = 317;
  public static final int SPNO_CHAR00_MAGE01_13 = 318;
  public static final int SPNO_CHAR00_MAGE01_20 = 319;
  public static final int SPNO_CHAR00_MAGE01_21 = 320;
  public static final int SPNO_CHAR00_MAGE01_22 = 321;
  public static final int SPNO_CHAR00_MAGE01_23 = 322;
  public static final int SPNO_CHAR00_MAGE01_30 = 323;
  public static final int SPNO_CHAR00_MAGE01_31 = 324;
  public static final int SPNO_CHAR00_MAGE01_32 = 325;
  public static final int SPNO_CHAR00_MAGE01_33 = 326;


  /**
   * MERCHANT00 and MERCHANT01 are blocks 20 and 21, at 327 and 343. For example, MERCHANT01_10 is
   * 343 + 4 = 347.
   */
  public static final int SPNO_CHAR00_MERCHANT00_00 = 327;
  public static final int SPNO_CHAR00_MERCHANT00_01 = 328;
  public static final int SPNO_CHAR00_MERCHANT00_02 = 329;
  public static final int SPNO_CHAR00_MERCHANT00_03 = 330;
  public static final int SPNO_CHAR00_MERCHANT00_10 = 331;
  public static final int SPNO_CHAR00_MERCHANT00_11 = 332;
  public static final int SPNO_CHAR00_MERCHANT00_12 = 333;
  public static final int SPNO_CHAR00_MERCHANT00_13 = 334;
  public static final int SPNO_CHAR00_MERCHANT00_20 = 335;
  public static final int SPNO_CHAR00_MERCHANT00_21 = 336;
  public static final int SPNO_CHAR00_MERCHANT00_22 = 337;
  public static final int SPNO_CHAR00_MERCHANT00_23 = 338;
  public static final int SPNO_CHAR00_MERCHANT00_30 = 339;
  public static final int SPNO_CHAR00_MERCHANT00_31 = 340;
  public static final int SPNO_CHAR00_MERCHANT00_32 = 341;
  public static final int SPNO_CHAR00_MERCHANT00_33 = 342;

  /**
   * MERCHANT01 ends at 358.
   */
  public static final int SPNO_CHAR00_MERCHANT01_00 = 343;
  public static final int SPNO_CHAR00_MERCHANT01_01 = 344;
  public static final int SPNO_CHAR00_MERCHANT01_02 = 345;
  public static final int SPNO_CHAR00_MERCHANT01_03 = 346;
  public static final int SPNO_CHAR00_MERCHANT01_10 = 347;
  public static final int SPNO_CHAR00_MERCHANT01_11 = 348;
  public static final int SPNO_CHAR00_MERCHANT01_12 = 349;
  public static final int SPNO_CHAR00_MERCHANT01_13 = 350;
  public static final int SPNO_CHAR00_MERCHANT01_20 = 351;
  public static final int SPNO_CHAR00_MERCHANT01_21 = 352;
  public static final int SPNO_CHAR00_MERCHANT01_22 = 353;
  public static final int SPNO_CHAR00_MERCHANT01_23 = 354;
  public static final int SPNO_CHAR00_MERCHANT01_30 = 355;
  public static final int SPNO_CHAR00_MERCHANT01_31 = 356;
  public static final int SPNO_CHAR00_MERCHANT01_32 = 357;
  public static final int SPNO_CHAR00_MERCHANT01_33 = 358;


  /**
   * PRIEST00 and PRIEST01 are blocks 22 and 23, at 359 and 375. PRIEST00_31 is 359 + 12 + 1 = 372.
   */
  public static final int SPNO_CHAR00_PRIEST00_00 = 359;
  public static final int SPNO_CHAR00_PRIEST00_01 = 360;
  public static final int SPNO_CHAR00_PRIEST00_02 = 361;
  public static final int SPNO_CHAR00_PRIEST00_03 = 362;
  public static final int SPNO_CHAR00_PRIEST00_10 = 363;
  public static final int SPNO_CHAR00_PRIEST00_11 = 364;
  public static final int SPNO_CHAR00_PRIEST00_12 = 365;
  public static final int SPNO_CHAR00_PRIEST00_13 = 366;
  public static final int SPNO_CHAR00_PRIEST00_20 = 367;
  public static final int SPNO_CHAR00_PRIEST00_21 = 368;
  public static final int SPNO_CHAR00_PRIEST00_22 = 369;
  public static final int SPNO_CHAR00_PRIEST00_23 = 370;
  public static final int SPNO_CHAR00_PRIEST00_30 = 371;
  public static final int SPNO_CHAR00_PRIEST00_31 = 372;
  public static final int SPNO_CHAR00_PRIEST00_32 = 373;
  public static final int SPNO_CHAR00_PRIEST00_33 = 374;

  /**
   * PRIEST01 runs from 375 to 390.
   */
  public static final int SPNO_CHAR00_PRIEST01_00 = 375;
  public static final int SPNO_CHAR00_PRIEST01_01 = 376;
  public static final int SPNO_CHAR00_PRIEST01_02 = 377;
  public static final int SPNO_CHAR00_PRIEST01_03 = 378;
  public static final int SPNO_CHAR00_PRIEST01_10 = 379;
  public static final int SPNO_CHAR00_PRIEST01_11 = 380;
  public static final int SPNO_CHAR00_PRIEST01_12 = 381;
  public static final int SPNO_CHAR00_PRIEST01_13 = 382;
  public static final int SPNO_CHAR00_PRIEST01_20 = 383;
  public static final int SPNO_CHAR00_PRIEST01_21 = 384;
  public static final int SPNO_CHAR00_PRIEST01_22 = 385;
  public static final int SPNO_CHAR00_PRIEST01_23 = 386;
  public static final int SPNO_CHAR00_PRIEST01_30 = 387;
  public static final int SPNO_CHAR00_PRIEST01_31 = 388;
  public static final int SPNO_CHAR00_PRIEST01_32 = 389;
  public static final int SPNO_CHAR00_PRIEST01_33 = 390;

  /**
   * WARRIOR00 and WARRIOR01 are blocks 24 and 25, at 391 and 407. WARRIOR01_22 is 407 + 8 + 2 =
   * 417.
   */
  public static final int SPNO_CHAR00_WARRIOR00_00 = 391;
  public static final int SPNO_CHAR00_WARRIOR00_01 = 392;
  public static final int SPNO_CHAR00_WARRIOR00_02 = 393;
  public static final int SPNO_CHAR00_WARRIOR00_03 = 394;
  public static final int SPNO_CHAR00_WARRIOR00_10 = 395;
  public static final int SPNO_CHAR00_WARRIOR00_11 = 396;
  public static final int SPNO_CHAR00_WARRIOR00_12 = 397;
  public static final int SPNO_CHAR00_WARRIOR00_13 = 398;
  public static final int SPNO_CHAR00_WARRIOR00_20 = 399;
  public static final int SPNO_CHAR00_WARRIOR00_21 = 400;
  public static final int SPNO_CHAR00_WARRIOR00_22 = 401;
  public static final int SPNO_CHAR00_WARRIOR00_23 = 402;
  public static final int SPNO_CHAR00_WARRIOR00_30 = 403;
  public static final int SPNO_CHAR00_WARRIOR00_31 = 404;
  public static final int SPNO_CHAR00_WARRIOR00_32 = 405;
  public static final int SPNO_CHAR00_WARRIOR00_33 = 406;

  /**
   * WARRIOR01 ends at 422, and SWORDMAN00 starts at 423.
   */
  public static final int SPNO_CHAR00_WARRIOR01_00 = 407;
  public static final int SPNO_CHAR00_WARRIOR01_01 = 408;
  public static final int SPNO_CHAR00_WARRIOR01_02 = 409;
  public static final int SPNO_CHAR00_WARRIOR01_03 = 410;
  public static final int SPNO_CHAR00_WARRIOR01_10 = 411;
  public static final int SPNO_CHAR00_WARRIOR01_11 = 412;
  public static final int SPNO_CHAR00_WARRIOR01_12 = 413;
  public static final int SPNO_CHAR00_WARRIOR01_13 = 414;
  public static final int SPNO_CHAR00_WARRIOR01_20 = 415;
  public static final int SPNO_CHAR00_WARRIOR01_21 = 416;
  public static final int SPNO_CHAR00_WARRIOR01_22 = 417;
  public static final int SPNO_CHAR00_WARRIOR01_23 = 418;
  public static final int SPNO_CHAR00_WARRIOR01_30 = 419;
  public static final int SPNO_CHAR00_WARRIOR01_31 = 420;
  public static final int SPNO_CHAR00_WARRIOR01_32 = 421;
  public static final int SPNO_CHAR00_WARRIOR01_33 = 422;

  /**
   * SWORDMAN00 and SWORDMAN01 are blocks 26 and 27, at 423 and 439. SWORDMAN00_13 is 423 + 4 + 3 =
   * 430.
   */
  public static final int SPNO_CHAR00_SWORDMAN00_00 = 423;
  public static final int SPNO_CHAR00_SWORDMAN00_01 = 424;
  public static final int SPNO_CHAR00_SWORDMAN00_02 = 425;
  public static final int SPNO_CHAR00_SWORDMAN00_03 = 426;
  public static final int SPNO_CHAR00_SWORDMAN00_10 = 427;
  public static final int SPNO_CHAR00_SWORDMAN00_11 = 428;
  public static final int SPNO_CHAR00_SWORDMAN00_12 = 429;
  public static final int SPNO_CHAR00_SWORDMAN00_13 = 430;
  public static final int SPNO_CHAR00_SWORDMAN00_20 = 431;
  public static final int SPNO_CHAR00_SWORDMAN00_21 = 432;
  public static final int SPNO_CHAR00_SWORDMAN00_22 = 433;
  public static final int SPNO_CHAR00_SWORDMAN00_23 = 434;
  public static final int SPNO_CHAR00_SWORDMAN00_30 = 435;
  public static final int SPNO_CHAR00_SWORDMAN00_31 = 436;
  public static final int SPNO_CHAR00_SWORDMAN00_32 = 437;
  public static final int SPNO_CHAR00_SWORDMAN00_33 = 438;

  /**
   * SWORDMAN01 runs from 439 to 454.
   */
  public static final int SPNO_CHAR00_SWORDMAN01_00 = 439;
  public static final int SPNO_CHAR00_SWORDMAN01_01 = 440;
  public static final int SPNO_CHAR00_SWORDMAN01_02 = 441;
  public static final int SPNO_CHAR00_SWORDMAN01_03 = 442;
  public static final int SPNO_CHAR00_SWORDMAN01_10 = 443;
  public static final int SPNO_CHAR00_SWORDMAN01_11 = 444;
  public static final int SPNO_CHAR00_SWORDMAN01_12 = 445;
  public static final int SPNO_CHAR00_SWORDMAN01_13 = 446;
  public static final int SPNO_CHAR00_SWORDMAN01_20 = 447;
  public static final int SPNO_CHAR00_SWORDMAN01_21 = 448;
  public static final int SPNO_CHAR00_SWORDMAN01_22 = 449;
  public static final int SPNO_CHAR00_SWORDMAN01_23 = 450;
  public static final int SPNO_CHAR00_SWORDMAN01_30 = 451;
  public static final int SPNO_CHAR00_SWORDMAN01_31 = 452;
  public static final int SPNO_CHAR00_SWORDMAN01_32 = 453;
  public static final int SPNO_CHAR00_SWORDMAN01_33 = 454;

  /**
   * NINJYA00 and NINJYA01 are blocks 28 and 29, at 455 and 471. NINJYA01_20 is 471 + 8 = 479.
   */
  public static final int SPNO_CHAR00_NINJYA00_00 = 455;
  public static final int SPNO_CHAR00_NINJYA00_01 = 456;
  public static final int SPNO_CHAR00_NINJYA00_02 = 457;
  public static final int SPNO_CHAR00_NINJYA00_03 = 458;
  public static final int SPNO_CHAR00_NINJYA00_10 = 459;
  public static final int SPNO_CHAR00_NINJYA00_11 = 460;
  public static final int SPNO_CHAR00_NINJYA00_12 = 461;
  public static final int SPNO_CHAR00_NINJYA00_13 = 462;
  public static final int SPNO_CHAR00_NINJYA00_20 = 463;
  public static final int SPNO_CHAR00_NINJYA00_21 = 464;
  public static final int SPNO_CHAR00_NINJYA00_22 = 465;
  public static final int SPNO_CHAR00_NINJYA00_23 = 466;
  public static final int SPNO_CHAR00_NINJYA00_30 = 467;
  public static final int SPNO_CHAR00_NINJYA00_31 = 468;
  public static final int SPNO_CHAR00_NINJYA00_32 = 469;
  public static final int SPNO_CHAR00_NINJYA00_33 = 470;

  /**
   * NINJYA01 ends at 486.
   */
  public static final int SPNO_CHAR00_NINJYA01_00 = 471;
  public static final int SPNO_CHAR00_NINJYA01_01 = 472;
  public static final int SPNO_CHAR00_NINJYA01_02 = 473;
  public static final int SPNO_CHAR00_NINJYA01_03 = 474;
  public static final int SPNO_CHAR00_NINJYA01_10 = 475;
  public static final int SPNO_CHAR00_NINJYA01_11 = 476;
  public static final int SPNO_CHAR00_NINJYA01_12 = 477;
  public static final int SPNO_CHAR00_NINJYA01_13 = 478;
  public static final int SPNO_CHAR00_NINJYA01_20 = 479;
  public static final int SPNO_CHAR00_NINJYA01_21 = 480;
  public static final int SPNO_CHAR00_NINJYA01_22 = 481;
  public static final int SPNO_CHAR00_NINJYA01_23 = 482;
  public static final int SPNO_CHAR00_NINJYA01_30 = 483;
  public static final int SPNO_CHAR00_NINJYA01_31 = 484;
  public static final int SPNO_CHAR00_NINJYA01_32 = 485;
  public static final int SPNO_CHAR00_NINJYA01_33 = 486;

  /**
   * MONK00 and MONK01 are blocks 30 and 31, at 487 and 503. For example, MONK01_03 is 503 + 3 =
   * 506.
   */
  public static final int SPNO_CHAR00_MONK00_00 = 487;
  public static final int SPNO_CHAR00_MONK00_01 = 488;
  public static final int SPNO_CHAR00_MONK00_02 = 489;
  public static final int SPNO_CHAR00_MONK00_03 = 490;
  public static final int SPNO_CHAR00_MONK00_10 = 491;
  public static final int SPNO_CHAR00_MONK00_11 = 492;
  public static final int SPNO_CHAR00_MONK00_12 = 493;
  public static final int SPNO_CHAR00_MONK00_13 = 494;
  public static final int SPNO_CHAR00_MONK00_20 = 495;
  public static final int SPNO_CHAR00_MONK00_21 = 496;
  public static final int SPNO_CHAR00_MONK00_22 = 497;
  public static final int SPNO_CHAR00_MONK00_23 = 498;
  public static final int SPNO_CHAR00_MONK00_30 = 499;
  public static final int SPNO_CHAR00_MONK00_31 = 500;
  public static final int SPNO_CHAR00_MONK00_32 = 501;
  public static final int SPNO_CHAR00_MONK00_33 = 502;

  /**
   * MONK01 runs from 503 to 518, that is, 7 + 16 × 31 up to that plus 15.
   */
  public static final int SPNO_CHAR00_MONK01_00 = 503;
  public static final int SPNO_CHAR00_MONK01_01 = 504;
  public static final int SPNO_CHAR00_MONK01_02 = 505;
  public static final int SPNO_CHAR00_MONK01_03 = 506;
  public static final int SPNO_CHAR00_MONK01_10 = 507;
  public static final int SPNO_CHAR00_MONK01_11 = 508;
  public static final int SPNO_CHAR00_MONK01_12 = 509;
  public static final int SPNO_CHAR00_MONK01_13 = 510;
  public static final int SPNO_CHAR00_MONK01_20 = 511;
  public static final int SPNO_CHAR00_MONK01_21 = 512;
  public static final int SPNO_CHAR00_MONK01_22 = 513;
  public static final int SPNO_CHAR00_MONK01_23 = 514;
  public static final int SPNO_CHAR00_MONK01_30 = 515;
  public static final int SPNO_CHAR00_MONK01_31 = 516;
  public static final int SPNO_CHAR00_MONK01_32 = 517;
  public static final int SPNO_CHAR00_MONK01_33 = 518;

  /**
   * DRAGON00 and DRAGON01 are blocks 32 and 33, at 519 and 535. DRAGON00_32 is 519 + 12 + 2 = 533.
   */
  public static final int SPNO_CHAR00_DRAGON00_00 = 519;
  public static final int SPNO_CHAR00_DRAGON00_01 = 520;
  public static final int SPNO_CHAR00_DRAGON00_02 = 521;
  public static final int SPNO_CHAR00_DRAGON00_03 = 522;
  public static final int SPNO_CHAR00_DRAGON00_10 = 523;
  public static final int SPNO_CHAR00_DRAGON00_11 = 524;
  public static final int SPNO_CHAR00_DRAGON00_12 = 525;
  public static final int SPNO_CHAR00_DRAGON00_13 = 526;
  public static final int SPNO_CHAR00_DRAGON00_20 = 527;
  public static final int SPNO_CHAR00_DRAGON00_21 = 528;
  public static final int SPNO_CHAR00_DRAGON00_22 = 529;
  public static final int SPNO_CHAR00_DRAGON00_23 = 530;
  public static final int SPNO_CHAR00_DRAGON00_30 = 531;
  public static final int SPNO_CHAR00_DRAGON00_31 = 532;
  public static final int SPNO_CHAR00_DRAGON00_32 = 533;
  public static final int SPNO_CHAR00_DRAGON00_33 = 534;

  /**
   * DRAGON01 ends at 550.
   */
  public static final int SPNO_CHAR00_DRAGON01_00 = 535;
  public static final int SPNO_CHAR00_DRAGON01_01 = 536;
  public static final int SPNO_CHAR00_DRAGON01_02 = 537;
  public static final int SPNO_CHAR00_DRAGON01_03 = 538;
  public static final int SPNO_CHAR00_DRAGON01_10 = 539;
  public static final int SPNO_CHAR00_DRAGON01_11 = 540;
  public static final int SPNO_CHAR00_DRAGON01_12 = 541;
  public static final int SPNO_CHAR00_DRAGON01_13 = 542;
  public static final int SPNO_CHAR00_DRAGON01_20 = 543;
  public static final int SPNO_CHAR00_DRAGON01_21 = 544;
  public static final int SPNO_CHAR00_DRAGON01_22 = 545;
  public static final int SPNO_CHAR00_DRAGON01_23 = 546;
  public static final int SPNO_CHAR00_DRAGON01_30 = 547;
  public static final int SPNO_CHAR00_DRAGON01_31 = 548;
  public static final int SPNO_CHAR00_DRAGON01_32 = 549;
  public static final int SPNO_CHAR00_DRAGON01_33 = 550;

  /**
   * GHOST00 and GHOST01 are blocks 34 and 35, at 551 and 567. GHOST00_11 is 551 + 4 + 1 = 556.
   */
  public static final int SPNO_CHAR00_GHOST00_00 = 551;
  public static final int SPNO_CHAR00_GHOST00_01 = 552;
  public static final int SPNO_CHAR00_GHOST00_02 = 553;
  public static final int SPNO_CHAR00_GHOST00_03 = 554;
  public static final int SPNO_CHAR00_GHOST00_10 = 555;
  public static final int SPNO_CHAR00_GHOST00_11 = 556;
  public static final int SPNO_CHAR00_GHOST00_12 = 557;
  public static final int SPNO_CHAR00_GHOST00_13 = 558;
  public static final int SPNO_CHAR00_GHOST00_20 = 559;
  public static final int SPNO_CHAR00_GHOST00_21 = 560;
  public static final int SPNO_CHAR00_GHOST00_22 = 561;
  public static final int SPNO_CHAR00_GHOST00_23 = 562;
  public static final int SPNO_CHAR00_GHOST00_30 = 563;
  public static final int SPNO_CHAR00_GHOST00_31 = 564;
  public static final int SPNO_CHAR00_GHOST00_32 = 565;
  public static final int SPNO_CHAR00_GHOST00_33 = 566;

  /**
   * GHOST01 runs from 567 to 582.
   */
  public static final int SPNO_CHAR00_GHOST01_00 = 567;
  public static final int SPNO_CHAR00_GHOST01_01 = 568;
  public static final int SPNO_CHAR00_GHOST01_02 = 569;
  public static final int SPNO_CHAR00_GHOST01_03 = 570;
  public static final int SPNO_CHAR00_GHOST01_10 = 571;
  public static final int SPNO_CHAR00_GHOST01_11 = 572;
  public static final int SPNO_CHAR00_GHOST01_12 = 573;
  public static final int SPNO_CHAR00_GHOST01_13 = 574;
  public static final int SPNO_CHAR00_GHOST01_20 = 575;
  public static final int SPNO_CHAR00_GHOST01_21 = 576;
  public static final int SPNO_CHAR00_GHOST01_22 = 577;
  public static final int SPNO_CHAR00_GHOST01_23 = 578;
  public static final int SPNO_CHAR00_GHOST01_30 = 579;
  public static final int SPNO_CHAR00_GHOST01_31 = 580;
  public static final int SPNO_CHAR00_GHOST01_32 = 581;
  public static final int SPNO_CHAR00_GHOST01_33 = 582;

  /**
   * MUMMY00 and MUMMY01 are blocks 36 and 37, at 583 and 599. MUMMY01_23 is 599 + 8 + 3 = 610.
   */
  public static final int SPNO_CHAR00_MUMMY00_00 = 583;
  public static final int SPNO_CHAR00_MUMMY00_01 = 584;
  public static final int SPNO_CHAR00_MUMMY00_02 = 585;
  public static final int SPNO_CHAR00_MUMMY00_03 = 586;
  public static final int SPNO_CHAR00_MUMMY00_10 = 587;
  public static final int SPNO_CHAR00_MUMMY00_11 = 588;
  public static final int SPNO_CHAR00_MUMMY00_12 = 589;
  public static final int SPNO_CHAR00_MUMMY00_13 = 590;
  public static final int SPNO_CHAR00_MUMMY00_20 = 591;
  public static final int SPNO_CHAR00_MUMMY00_21 = 592;
  public static final int SPNO_CHAR00_MUMMY00_22 = 593;
  public static final int SPNO_CHAR00_MUMMY00_23 = 594;
  public static final int SPNO_CHAR00_MUMMY00_30 = 595;
  public static final int SPNO_CHAR00_MUMMY00_31 = 596;
  public static final int SPNO_CHAR00_MUMMY00_32 = 597;
  public static final int SPNO_CHAR00_MUMMY00_33 = 598;

  /**
   * MUMMY01 ends at 614, just before the SLIME blocks.
   */
  public static final int SPNO_CHAR00_MUMMY01_00 = 599;
  public static final int SPNO_CHAR00_MUMMY01_01 = 600;
  public static final int SPNO_CHAR00_MUMMY01_02 = 601;
  public static final int SPNO_CHAR00_MUMMY01_03 = 602;
  public static final int SPNO_CHAR00_MUMMY01_10 = 603;
  public static final int SPNO_CHAR00_MUMMY01_11 = 604;
  public static final int SPNO_CHAR00_MUMMY01_12 = 605;
  public static final int SPNO_CHAR00_MUMMY01_13 = 606;
  public static final int SPNO_CHAR00_MUMMY01_20 = 607;
  public static final int SPNO_CHAR00_MUMMY01_21 = 608;
  public static final int SPNO_CHAR00_MUMMY01_22 = 609;
  public static final int SPNO_CHAR00_MUMMY01_23 = 610;
  public static final int SPNO_CHAR00_MUMMY01_30 = 611;
  public static final int SPNO_CHAR00_MUMMY01_31 = 612;
  public static final int SPNO_CHAR00_MUMMY01_32 = 613;
  public static final int SPNO_CHAR00_MUMMY01_33 = 614;

  /**
   * SLIME00 to SLIME03 are four adjacent blocks (38 to 41), so SLIMEn_00 is 615 + 16n. For
   * example, SLIME02_31 is 647 + 12 + 1 = 660.
   */
  public static final int SPNO_CHAR00_SLIME00_00 = 615;
  public static final int SPNO_CHAR00_SLIME00_01 = 616;
  public static final int SPNO_CHAR00_SLIME00_02 = 617;
  public static final int SPNO_CHAR00_SLIME00_03 = 618;
  public static final int SPNO_CHAR00_SLIME00_10 = 619;
  public static final int SPNO_CHAR00_SLIME00_11 = 620;
  public static final int SPNO_CHAR00_SLIME00_12 = 621;
  public static final int SPNO_CHAR00_SLIME00_13 = 622;
  public static final int SPNO_CHAR00_SLIME00_20 = 623;
  public static final int SPNO_CHAR00_SLIME00_21 = 624;
  public static final int SPNO_CHAR00_SLIME00_22 = 625;
  public static final int SPNO_CHAR00_SLIME00_23 = 626;
  public static final int SPNO_CHAR00_SLIME00_30 = 627;
  public static final int SPNO_CHAR00_SLIME00_31 = 628;
  public static final int SPNO_CHAR00_SLIME00_32 = 629;
  public static final int SPNO_CHAR00_SLIME00_33 = 630;

  /**
   * SLIME01 starts at 631, that is, 615 + 16.
   */
  public static final int SPNO_CHAR00_SLIME01_00 = 631;
  public static final int SPNO_CHAR00_SLIME01_01 = 632;
  public static final int SPNO_CHAR00_SLIME01_02 = 633;
  public static final int SPNO_CHAR00_SLIME01_03 = 634;
  public static final int SPNO_CHAR00_SLIME01_10 = 635;
  public static final int SPNO_CHAR00_SLIME01_11 = 636;
  public static final int SPNO_CHAR00_SLIME01_12 = 637;
  public static final int SPNO_CHAR00_SLIME01_13 = 638;
  public static final int SPNO_CHAR00_SLIME01_20 = 639;
  public static final int SPNO_CHAR00_SLIME01_21 = 640;
  public static final int SPNO_CHAR00_SLIME01_22 = 641;
  public static final int SPNO_CHAR00_SLIME01_23 = 642;
  public static final int SPNO_CHAR00_SLIME01_30 = 643;
  public static final int SPNO_CHAR00_SLIME01_31 = 644;
  public static final int SPNO_CHAR00_SLIME01_32 = 645;
  public static final int SPNO_CHAR00_SLIME01_33 = 646;

  /**
   * SLIME02 starts at 647, that is, 615 + 32.
   */
  public static final int SPNO_CHAR00_SLIME02_00 = 647;
  public static final int SPNO_CHAR00_SLIME02_01 = 648;
  public static final int SPNO_CHAR00_SLIME02_02 = 649;
  public static final int SPNO_CHAR00_SLIME02_03 = 650;
  public static final int SPNO_CHAR00_SLIME02_10 = 651;
  public static final int SPNO_CHAR00_SLIME02_11 = 652;
  public static final int SPNO_CHAR00_SLIME02_12 = 653;
  public static final int SPNO_CHAR00_SLIME02_13 = 654;
  public static final int SPNO_CHAR00_SLIME02_20 = 655;
  public static final int SPNO_CHAR00_SLIME02_21 = 656;
  public static final int SPNO_CHAR00_SLIME02_22 = 657;
  public static final int SPNO_CHAR00_SLIME02_23 = 658;
  public static final int SPNO_CHAR00_SLIME02_30 = 659;
  public static final int SPNO_CHAR00_SLIME02_31 = 660;
  public static final int SPNO_CHAR00_SLIME02_32 = 661;
  public static final int SPNO_CHAR00_SLIME02_33 = 662;

  /**
   * SLIME03 starts at 663 and ends at 678.
   */
  public static final int SPNO_CHAR00_SLIME03_00 = 663;
  public static final int SPNO_CHAR00_SLIME03_01 = 664;
  public static final int SPNO_CHAR00_SLIME03_02 = 665;
  public static final int SPNO_CHAR00_SLIME03_03 = 666;
  public static final int SPNO_CHAR00_SLIME03_10 = 667;
  public static final int SPNO_CHAR00_SLIME03_11 = 668;
  public static final int SPNO_CHAR00_SLIME03_12 = 669;
  public static final int SPNO_CHAR00_SLIME03_13 = 670;
  public static final int SPNO_CHAR00_SLIME03_20 = 671;
  public static final int SPNO_CHAR00_SLIME03_21 = 672;
  public static final int SPNO_CHAR00_SLIME03_22 = 673;
  public static final int SPNO_CHAR00_SLIME03_23 = 674;
  public static final int SPNO_CHAR00_SLIME03_30 = 675;
  public static final int SPNO_CHAR00_SLIME03_31 = 676;
  public static final int SPNO_CHAR00_SLIME03_32 = 677;
  public static final int SPNO_CHAR00_SLIME03_33 = 678;

  /**
   * GOBLIN00 is block 42, with base 679. GOBLIN00_21 is 679 + 8 + 1 = 688.
   */
  public static final int SPNO_CHAR00_GOBLIN00_00 = 679;
  public static final int SPNO_CHAR00_GOBLIN00_01 = 680;
  public static final int SPNO_CHAR00_GOBLIN00_02 = 681;
  public static final int SPNO_CHAR00_GOBLIN00_03 = 682;
  public static final int SPNO_CHAR00_GOBLIN00_10 = 683;
  public static final int SPNO_CHAR00_GOBLIN00_11 = 684;
  public static final int SPNO_CHAR00_GOBLIN00_12 = 685;
  public static final int SPNO_CHAR00_GOBLIN00_13 = 686;
  public static final int SPNO_CHAR00_GOBLIN00_20 = 687;
  public static final int SPNO_CHAR00_GOBLIN00_21 = 688;
  public static final int SPNO_CHAR00_GOBLIN00_22 = 689;
  public static final int SPNO_CHAR00_GOBLIN00_23 = 690;
  public static final int SPNO_CHAR00_GOBLIN00_30 = 691;
  public static final int SPNO_CHAR00_GOBLIN00_31 = 692;
  public static final int SPNO_CHAR00_GOBLIN00_32 = 693;
  public static final int SPNO_CHAR00_GOBLIN00_33 = 694;

  /**
   * GOBLIN01 is block 43, the last. Its suffix 33 gives 710, the highest CHAR00 value. A new block
   * added after it would start at 711 to keep the 7 + 16k rule.
   */
  public static final int SPNO_CHAR00_GOBLIN01_00 = 695;
  public static final int SPNO_CHAR00_GOBLIN01_01 = 696;
  public static final int SPNO_CHAR00_GOBLIN01_02 = 697;
  public static final int SPNO_CHAR00_GOBLIN01_03 = 698;
  public static final int SPNO_CHAR00_GOBLIN01_10 = 699;
  public static final int SPNO_CHAR00_GOBLIN01_11 = 700;
  public static final int SPNO_CHAR00_GOBLIN01_12 = 701;
  public static final int SPNO_CHAR00_GOBLIN01_13 = 702;
  public static final int SPNO_CHAR00_GOBLIN01_20 = 703;
  public static final int SPNO_CHAR00_GOBLIN01_21 = 704;
  public static final int SPNO_CHAR00_GOBLIN01_22 = 705;
  public static final int SPNO_CHAR00_GOBLIN01_23 = 706;
  public static final int SPNO_CHAR00_GOBLIN01_30 = 707;
  public static final int SPNO_CHAR00_GOBLIN01_31 = 708;
  public static final int SPNO_CHAR00_GOBLIN01_32 = 709;
  public static final int SPNO_CHAR00_GOBLIN01_33 = 710;

  /**
   * A new run restarts at 0. ITEM values end at 63, and the GAME_ entries that follow continue the
   * same count from 64 up to 675. Each ITEM kind has sixteen values with suffix rc (r 0 or 1, c 0
   * to 7), equal to base + 8r + c. For example, ITEMWEAPON13 is 0 + 8 + 3 = 11.
   */
  public static final int SPNO_ITEM_ITEMWEAPON00 = 0;
  public static final int SPNO_ITEM_ITEMWEAPON01 = 1;
  public static final int SPNO_ITEM_ITEMWEAPON02 = 2;
  public static final int SPNO_ITEM_ITEMWEAPON03 = 3;
  public static final int SPNO_ITEM_ITEMWEAPON04 = 4;
  public static final int SPNO_ITEM_ITEMWEAPON05 = 5;
  public static final int SPNO_ITEM_ITEMWEAPON06 = 6;
  public static final int SPNO_ITEM_ITEMWEAPON07 = 7;
  /**
   * Suffix 10 begins the second group of eight, at base + 8. Its digits do not map to the value by
   * plain decimal reading, because 10 here gives 8.
   */
  public static final int SPNO_ITEM_ITEMWEAPON10 = 8;
  public static final int SPNO_ITEM_ITEMWEAPON11 = 9;
  public static final int SPNO_ITEM_ITEMWEAPON12 = 10;
  public static final int SPNO_ITEM_ITEMWEAPON13 = 11;
  public static final int SPNO_ITEM_ITEMWEAPON14 = 12;
  public static final int SPNO_ITEM_ITEMWEAPON15 = 13;
  public static final int SPNO_ITEM_ITEMWEAPON16 = 14;
  public static final int SPNO_ITEM_ITEMWEAPON17 = 15;

  /**
   * ITEMARMOR starts at 16. For example, ITEMARMOR16 is 16 + 8 + 6 = 30.
   */
  public static final int SPNO_ITEM_ITEMARMOR00 = 16;
  public static final int SPNO_ITEM_ITEMARMOR01 = 17;
  public static final int SPNO_ITEM_ITEMARMOR02 = 18;
  public static final int SPNO_ITEM_ITEMARMOR03 = 19;
  public static final int SPNO_ITEM_ITEMARMOR04 = 20;
  public static final int SPNO_ITEM_ITEMARMOR05 = 21;
  public static final int SPNO_ITEM_ITEMARMOR06 = 22;
  public static final int SPNO_ITEM_ITEMARMOR07 = 23;
  /**
   * ITEMARMOR10 to 17 take 24 to 31.
   */
  public static final int SPNO_ITEM_ITEMARMOR10 = 24;
  public static final int SPNO_ITEM_ITEMARMOR11 = 25;
  public static final int SPNO_ITEM_ITEMARMOR12 = 26;
  public static final int SPNO_ITEM_ITEMARMOR13 = 27;
  public static final int SPNO_ITEM_ITEMARMOR14 = 28;
  public static final int SPNO_ITEM_ITEMARMOR15 = 29;
  public static final int SPNO_ITEM_ITEMARMOR16 = 30;
  public static final int SPNO_ITEM_ITEMARMOR17 = 31;

  /**
   * ITEMMAGIC starts at 32, that is, 16 above ITEMARMOR. ITEMMAGIC05 is 32 + 5 = 37.
   */
  public static final int SPNO_ITEM_ITEMMAGIC00 = 32;
  public static final int SPNO_ITEM_ITEMMAGIC01 = 33;
  public static final int SPNO_ITEM_ITEMMAGIC02 = 34;
  public static final int SPNO_ITEM_ITEMMAGIC03 = 35;
  public static final int SPNO_ITEM_ITEMMAGIC04 = 36;
  public static final int SPNO_ITEM_ITEMMAGIC05 = 37;
  public static final int SPNO_ITEM_ITEMMAGIC06 = 38;
  public static final int SPNO_ITEM_ITEMMAGIC07 = 39;
  /**
   * ITEMMAGIC10 is 40, that is, 32 + 8.
   */
  public static final int SPNO_ITEM_ITEMMAGIC10 = 40;
  public static final int SPNO_ITEM_ITEMMAGIC11 = 41;
  public static final int SPNO_ITEM_ITEMMAGIC12 = 42;
  public static final int SPNO_ITEM_ITEMMAGIC13 = 43;
  public static final int SPNO_ITEM_ITEMMAGIC14 = 44;
  public static final int SPNO_ITEM_ITEMMAGIC15 = 45;
  public static final int SPNO_ITEM_ITEMMAGIC16 = 46;
  public static final int SPNO_ITEM_ITEMMAGIC17 = 47;

  /**
   * ITEMACC starts at 48. ITEMACC17 is 48 + 8 + 7 = 63, the last ITEM value before GAME_ continues
   * the count.
   */
  public static final int SPNO_ITEM_ITEMACC00 = 48;
  public static final int SPNO_ITEM_ITEMACC01 = 49;
  public static final int SPNO_ITEM_ITEMACC02 = 50;
  public static final int SPNO_ITEM_ITEMACC03 = 51;
  public static final int SPNO_ITEM_ITEMACC04 = 52;
  public static final int SPNO_ITEM_ITEMACC05 = 53;
  public static final int SPNO_ITEM_ITEMACC06 = 54;
  public static final int SPNO_ITEM_ITEMACC07 = 55;
  /**
   * ITEMACC10 to 17 take 56 to 63.
   */
  public static final int SPNO_ITEM_ITEMACC10 = 56;
  public static final int SPNO_ITEM_ITEMACC11 = 57;
  public static final int SPNO_ITEM_ITEMACC12 = 58;
  public static final int SPNO_ITEM_ITEMACC13 = 59;
  public static final int SPNO_ITEM_ITEMACC14 = 60;
  public static final int SPNO_ITEM_ITEMACC15 = 61;
  public static final int SPNO_ITEM_ITEMACC16 = 62;
  public static final int SPNO_ITEM_ITEMACC17 = 63;

  /**
   * The GAME_ entries pick up at 64, right after ITEMACC17, so ITEM and these GAME_ names share
   * one numbering. FSMOKE0d is 64 + d.
   */
  public static final int SPNO_GAME_FSMOKE00 = 64;
  public static final int SPNO_GAME_FSMOKE01 = 65;
  public static final int SPNO_GAME_FSMOKE02 = 66;
  public static final int SPNO_GAME_FSMOKE03 = 67;
  /**
   * PCOUNT_E and PCOUNT_F are an adjacent pair, at 68 and 69.
   */
  public static final int SPNO_GAME_PCOUNT_E = 68;
  public static final int SPNO_GAME_PCOUNT_F = 69;
  /**
   * The PE and PF runs of ten interleave. PE0d is 70 + d, PF0d is 80 + d, PE1d is 90 + d and PF1d
   * is 100 + d. For example, PF17 is 107.
   */
  public static final int SPNO_GAME_PE00 = 70;
  public static final int SPNO_GAME_PE01 = 71;
  public static final int SPNO_GAME_PE02 = 72;
  public static final int SPNO_GAME_PE03 = 73;
  public static final int SPNO_GAME_PE04 = 74;
  public static final int SPNO_GAME_PE05 = 75;
  public static final int SPNO_GAME_PE06 = 76;
  public static final int SPNO_GAME_PE07 = 77;
  public static final int SPNO_GAME_PE08 = 78;
  public static final int SPNO_GAME_PE09 = 79;
  /**
   * PF00 follows PE09. The second PE run does not start until 90.
   */
  public static final int SPNO_GAME_PF00 = 80;
  public static final int SPNO_GAME_PF01 = 81;
  public static final int SPNO_GAME_PF02 = 82;
  public static final int SPNO_GAME_PF03 = 83;
  public static final int SPNO_GAME_PF04 = 84;
  public static final int SPNO_GAME_PF05 = 85;
  public static final int SPNO_GAME_PF06 = 86;
  public static final int SPNO_GAME_PF07 = 87;
  public static final int SPNO_GAME_PF08 = 88;
  public static final int SPNO_GAME_PF09 = 89;
  /**
   * PE10 to PE19 come after PF00 to PF09, so PE1d sits 20 above PE0d; for example, PE04 is 74 and
   * PE14 is 94.
   */
  public static final int SPNO_GAME_PE10 = 90;
  public static final int SPNO_GAME_PE11 = 91;
  public static final int SPNO_GAME_PE12 = 92;
  public static final int SPNO_GAME_PE13 = 93;
  public static final int SPNO_GAME_PE14 = 94;
  public static final int SPNO_GAME_PE15 = 95;
  public static final int SPNO_GAME_PE16 = 96;
  public static final int SPNO_GAME_PE17 = 97;
  public static final int SPNO_GAME_PE18 = 98;
  public static final int SPNO_GAME_PE19 = 99;
  /**
   * PF1d likewise sits 20 above PF0d; for example, PF09 is 89 and PF19 is 109.
   */
  public static final int SPNO_GAME_PF10 = 100;
  public static final int SPNO_GAME_PF11 = 101;
  public static final int SPNO_GAME_PF12 = 102;
  public static final int SPNO_GAME_PF13 = 103;
  public static final int SPNO_GAME_PF14 = 104;
  public static final int SPNO_GAME_PF15 = 105;
  public static final int SPNO_GAME_PF16 = 106;
  public static final int SPNO_GAME_PF17 = 107;
  public static final int SPNO_GAME_PF18 = 108;
  public static final int SPNO_GAME_PF19 = 109;
  /**
   * MINI_GOLD00 to MINI_GOLD11 are twelve consecutive values, 110 + n. MINI_GOLD11 is 121.
   */
  public static final int SPNO_GAME_MINI_GOLD00 = 110;
  public static final int SPNO_GAME_MINI_GOLD01 = 111;
  public static final int SPNO_GAME_MINI_GOLD02 = 112;
  public static final int SPNO_GAME_MINI_GOLD03 = 113;
  public static final int SPNO_GAME_MINI_GOLD04 = 114;
  public static final int SPNO_GAME_MINI_GOLD05 = 115;
  public static final int SPNO_GAME_MINI_GOLD06 = 116;
  public static final int SPNO_GAME_MINI_GOLD07 = 117;
  public static final int SPNO_GAME_MINI_GOLD08 = 118;
  public static final int SPNO_GAME_MINI_GOLD09 = 119;
  public static final int SPNO_GAME_MINI_GOLD10 = 120;
  public static final int SPNO_GAME_MINI_GOLD11 = 121;
  /**
   * GARBAGE00, BOMB00, BOMB01 and TBOX00 take 122 to 125.
   */
  public static final int SPNO_GAME_GARBAGE00 = 122;
  public static final int SPNO_GAME_BOMB00 = 123;
  public static final int SPNO_GAME_BOMB01 = 124;
  public static final int SPNO_GAME_TBOX00 = 125;
  /**
   * The STAT_ entries start at 126 and take most values up to 174. Other kinds are placed among
   * them further on.
   */
  public static final int SPNO_GAME_STAT_BODY = 126;
  public static final int SPNO_GAME_STAT_VBAR = 127;
  /**
   * Three DARK and LIGHT pairs (CLEVEL, GOLD, RANK_STAR) each put LIGHT one above DARK: 128/129,
   * 130/131 and 135/136.
   */
  public static final int SPNO_GAME_STAT_CLEVEL_DARK = 128;
  public static final int SPNO_GAME_STAT_CLEVEL_LIGHT = 129;
  public static final int SPNO_GAME_STAT_GOLD_DARK = 130;
  public static final int SPNO_GAME_STAT_GOLD_LIGHT = 131;
  public static final int SPNO_GAME_STAT_MAPRANK = 132;
  public static final int SPNO_GAME_STAT_CASTLEICON = 133;
  public static final int SPNO_GAME_STAT_GBASE = 134;
  /**
   * The RANK_STAR pair is at 135 and 136. DIALOG_RANK_STAR is a separate pair at 176 and 177.
   */
  public static final int SPNO_GAME_STAT_RANK_STAR_DARK = 135;
  public static final int SPNO_GAME_STAT_RANK_STAR_LIGHT = 136;
  /**
   * STAT_DAY at 137 and STAT_WEEKDAY at 138 precede the calendar values.
   */
  public static final int SPNO_GAME_STAT_DAY = 137;
  public static final int SPNO_GAME_STAT_WEEKDAY = 138;
  /**
   * Calendar digit n (0 to 9) has TOP = 139 + 2n and BOTTOM = 140 + 2n. For example, CAL_5_TOP is
   * 149 and CAL_5_BOTTOM is 150.
   */
  public static final int SPNO_GAME_STAT_CAL_0_TOP = 139;
  public static final int SPNO_GAME_STAT_CAL_0_BOTTOM = 140;
  public static final int SPNO_GAME_STAT_CAL_1_TOP = 141;
  public static final int SPNO_GAME_STAT_CAL_1_BOTTOM = 142;
  public static final int SPNO_GAME_STAT_CAL_2_TOP = 143;
  public static final int SPNO_GAME_STAT_CAL_2_BOTTOM = 144;
  public static final int SPNO_GAME_STAT_CAL_3_TOP = 145;
  public static final int SPNO_GAME_STAT_CAL_3_BOTTOM = 146;
  public static final int SPNO_GAME_STAT_CAL_4_TOP = 147;
  public static final int SPNO_GAME_STAT_CAL_4_BOTTOM = 148;
  /**
   * CAL_5 sits in the middle of the digit pairs, at 149 and 150.
   */
  public static final int SPNO_GAME_STAT_CAL_5_TOP = 149;
  public static final int SPNO_GAME_STAT_CAL_5_BOTTOM = 150;
  public static final int SPNO_GAME_STAT_CAL_6_TOP = 151;
  public static final int SPNO_GAME_STAT_CAL_6_BOTTOM = 152;
  public static final int SPNO_GAME_STAT_CAL_7_TOP = 153;
  public static final int SPNO_GAME_STAT_CAL_7_BOTTOM = 154;
  public static final int SPNO_GAME_STAT_CAL_8_TOP = 155;
  public static final int SPNO_GAME_STAT_CAL_8_BOTTOM = 156;
  public static final int SPNO_GAME_STAT_CAL_9_TOP = 157;
  public static final int SPNO_GAME_STAT_CAL_9_BOTTOM = 158;
  /**
   * The weekday pairs carry on the same two-per-entry pattern after CAL_9_BOTTOM (158). MON_TOP is
   * 159, and day k counted from MON has TOP = 159 + 2k; for example, SUN_TOP is 159 + 12 = 171.
   */
  public static final int SPNO_GAME_STAT_CAL_MON_TOP = 159;
  public static final int SPNO_GAME_STAT_CAL_MON_BOTTOM = 160;
  public static final int SPNO_GAME_STAT_CAL_TUE_TOP = 161;
  public static final int SPNO_GAME_STAT_CAL_TUE_BOTTOM = 162;
  public static final int SPNO_GAME_STAT_CAL_WED_TOP = 163;
  public static final int SPNO_GAME_STAT_CAL_WED_BOTTOM = 164;
  public static final int SPNO_GAME_STAT_CAL_THU_TOP = 165;
  public static final int SPNO_GAME_STAT_CAL_THU_BOTTOM = 166;
  public static final int SPNO_GAME_STAT_CAL_FRI_TOP = 167;
  public static final int SPNO_GAME_STAT_CAL_FRI_BOTTOM = 168;
  public static final int SPNO_GAME_STAT_CAL_SAT_TOP = 169;
  public static final int SPNO_GAME_STAT_CAL_SAT_BOTTOM = 170;
  /**
   * SUN_BOTTOM is 172, the last calendar value.
   */
  public static final int SPNO_GAME_STAT_CAL_SUN_TOP = 171;
  public static final int SPNO_GAME_STAT_CAL_SUN_BOTTOM = 172;
  /**
   * MAPLEVEL_BACK and PLAYERLEVEL_BACK are at 173 and 174.
   */
  public static final int SPNO_GAME_STAT_MAPLEVEL_BACK = 173;
  public static final int SPNO_GAME_STAT_PLAYERLEVEL_BACK = 174;
  /**
   * DIALOG_ values start at 175. They are split by SDIALOG entries and by MENU entries further on.
   */
  public static final int SPNO_GAME_DIALOG_BACK = 175;
  public static final int SPNO_GAME_DIALOG_RANK_STAR_DARK = 176;
  public static final int SPNO_GAME_DIALOG_RANK_STAR_LIGHT = 177;
  public static final int SPNO_GAME_DIALOG_SALEPRICE = 178;
  public static final int SPNO_GAME_DIALOG_FAME = 179;
  public static final int SPNO_GAME_DIALOG_COST = 180;
  public static final int SPNO_GAME_DIALOG_TITLEBACK = 181;
  public static final int SPNO_GAME_DIALOG_QUESTION = 182;
  public static final int SPNO_GAME_DIALOG_CLOSE = 183;
  public static final int SPNO_GAME_DIALOG_INFOBOX = 184;
  /**
   * The SDIALOG frame parts come in TOP then BOTTOM order: FRAME at 185/186 and IFRAME at 187/188.
   */
  public static final int SPNO_GAME_SDIALOG_FRAME_TOP = 185;
  public static final int SPNO_GAME_SDIALOG_FRAME_BOTTOM = 186;
  public static final int SPNO_GAME_SDIALOG_IFRAME_TOP = 187;
  public static final int SPNO_GAME_SDIALOG_IFRAME_BOTTOM = 188;
  public static final int SPNO_GAME_SDIALOG_TITLE = 189;
  public static final int SPNO_GAME_SDIALOG_SEPARATOR = 190;
  /**
   * Four differently named button-background values exist: BUTTONBACK 191, GBUTTONBACK 192,
   * BUTTON_BACK 196 and FBUTTONBACK 246. They are distinct numbers.
   */
  public static final int SPNO_GAME_DIALOG_BUTTONBACK = 191;
  public static final int SPNO_GAME_DIALOG_GBUTTONBACK = 192;
  /**
   * SDIALOG_BACK is split into TOP, MID and BOTTOM at 193 to 195.
   */
  public static final int SPNO_GAME_SDIALOG_BACK_TOP = 193;
  public static final int SPNO_GAME_SDIALOG_BACK_MID = 194;
  public static final int SPNO_GAME_SDIALOG_BACK_BOTTOM = 195;
  public static final int SPNO_GAME_DIALOG_BUTTON_BACK = 196;
  /**
   * MENU_AICON 197 to 201 and MENU_ICON 205 to 209 use the same order (MAP, BRAVE, STRUCT, REPORT,
   * EXIT), so each ICON is its AICON plus 8; for example, AICON_REPORT is 200 and ICON_REPORT is
   * 208.
   */
  public static final int SPNO_GAME_MENU_AICON_MAP = 197;
  public static final int SPNO_GAME_MENU_AICON_BRAVE = 198;
  public static final int SPNO_GAME_MENU_AICON_STRUCT = 199;
  public static final int SPNO_GAME_MENU_AICON_REPORT = 200;
  public static final int SPNO_GAME_MENU_AICON_EXIT = 201;
  /**
   * FGAUAGE_BASE1 and FGAUAGE_OVER1 (202 and 203) are separate values from FGAUAGE_BASE, BAR and
   * OVER at 224 to 226.
   */
  public static final int SPNO_GAME_STAT_FGAUAGE_BASE1 = 202;
  public static final int SPNO_GAME_STAT_FGAUAGE_OVER1 = 203;
  public static final int SPNO_GAME_MENU_BACK = 204;
  public static final int SPNO_GAME_MENU_ICON_MAP = 205;
  public static final int SPNO_GAME_MENU_ICON_BRAVE = 206;
  public static final int SPNO_GAME_MENU_ICON_STRUCT = 207;
  public static final int SPNO_GAME_MENU_ICON_REPORT = 208;
  public static final int SPNO_GAME_MENU_ICON_EXIT = 209;
  /**
   * BIGGEAR and SMALLGEAR each have a _BACK entry one above them: 210/211 and 212/213.
   */
  public static final int SPNO_GAME_MENU_BIGGEAR = 210;
  public static final int SPNO_GAME_MENU_BIGGEAR_BACK = 211;
  public static final int SPNO_GAME_MENU_SMALLGEAR = 212;
  public static final int SPNO_GAME_MENU_SMALLGEAR_BACK = 213;
  /**
   * The MAP icon has BACK, PLAY and PAUSE entries at 214 to 216, apart from ICON_MAP at 205.
   */
  public static final int SPNO_GAME_MENU_ICON_MAP_BACK = 214;
  public static final int SPNO_GAME_MENU_ICON_MAP_PLAY = 215;
  public static final int SPNO_GAME_MENU_ICON_MAP_PAUSE = 216;
  /**
   * The four SERIF corners run LU, RU, LB, RB at 217 to 220, and TRIANGLE follows at 221.
   */
  public static final int SPNO_GAME_SERIF_LU = 217;
  public static final int SPNO_GAME_SERIF_RU = 218;
  public static final int SPNO_GAME_SERIF_LB = 219;
  public static final int SPNO_GAME_SERIF_RB = 220;
  public static final int SPNO_GAME_SERIF_TRIANGLE = 221;
  /**
   * FACE00 and FACE01 are at 222 and 223.
   */
  public static final int SPNO_GAME_STAT_FACE00 = 222;
  public static final int SPNO_GAME_STAT_FACE01 = 223;
  /**
   * FGAUAGE_BASE, BAR and OVER are consecutive at 224 to 226.
   */
  public static final int SPNO_GAME_STAT_FGAUAGE_BASE = 224;
  public static final int SPNO_GAME_STAT_FGAUAGE_BAR = 225;
  public static final int SPNO_GAME_STAT_FGAUAGE_OVER = 226;
  /**
   * LEVELUP_0 to LEVELUP_7 are 227 + d, and LEVELUP_ICON follows at 235.
   */
  public static final int SPNO_GAME_LEVELUP_0 = 227;
  public static final int SPNO_GAME_LEVELUP_1 = 228;
  public static final int SPNO_GAME_LEVELUP_2 = 229;
  public static final int SPNO_GAME_LEVELUP_3 = 230;
  public static final int SPNO_GAME_LEVELUP_4 = 231;
  public static final int SPNO_GAME_LEVELUP_5 = 232;
  public static final int SPNO_GAME_LEVELUP_6 = 233;
  public static final int SPNO_GAME_LEVELUP_7 = 234;
  public static final int SPNO_GAME_LEVELUP_ICON = 235;
  /**
   * BATTLE_VS is 236. A separate BBATTLE_VS exists in the later run that starts again at 0.
   */
  public static final int SPNO_GAME_BATTLE_VS = 236;
  /**
   * Three gauge triples follow, each in LEFT, MID, RIGHT order: plain at 237 to 239, ENEMY at 240
   * to 242 and PLAYER at 243 to 245. Each triple is 3 above the one before, so PLAYER_MID is 238 +
   * 6 = 244.
   */
  public static final int SPNO_GAME_BATTLE_GAUAGE_LEFT = 237;
  public static final int SPNO_GAME_BATTLE_GAUAGE_MID = 238;
  public static final int SPNO_GAME_BATTLE_GAUAGE_RIGHT = 239;
  public static final int SPNO_GAME_BATTLE_GAUAGE_ENEMY_LEFT = 240;
  public static final int SPNO_GAME_BATTLE_GAUAGE_ENEMY_MID = 241;
  public static final int SPNO_GAME_BATTLE_GAUAGE_ENEMY_RIGHT = 242;
  public static final int SPNO_GAME_BATTLE_GAUAGE_PLAYER_LEFT = 243;
  public static final int SPNO_GAME_BATTLE_GAUAGE_PLAYER_MID = 244;
  public static final int SPNO_GAME_BATTLE_GAUAGE_PLAYER_RIGHT = 245;
  public static final int SPNO_GAME_DIALOG_FBUTTONBACK = 246;
  /**
   * REPORT_BACK00 to 03 are 247 + d, and REPORT_BIND follows at 251.
   */
  public static final int SPNO_GAME_DIALOG_REPORT_BACK00 = 247;
  public static final int SPNO_GAME_DIALOG_REPORT_BACK01 = 248;
  public static final int SPNO_GAME_DIALOG_REPORT_BACK02 = 249;
  public static final int SPNO_GAME_DIALOG_REPORT_BACK03 = 250;
  public static final int SPNO_GAME_DIALOG_REPORT_BIND = 251;
  /**
   * The four REPORT_FRAME entries take 252 to 255. TSCORE comes first, then SCORE, SCORE1 and
   * SCORE2.
   */
  public static final int SPNO_GAME_DIALOG_REPORT_FRAME_TSCORE = 252;
  public static final int SPNO_GAME_DIALOG_REPORT_FRAME_SCORE = 253;
  public static final int SPNO_GAME_DIALOG_REPORT_FRAME_SCORE1 = 254;
  public static final int SPNO_GAME_DIALOG_REPORT_FRAME_SCORE2 = 255;
  /**
   * The three report text labels DAILY, WEEKLY and WEEKLYREPORT take 256 to 258.
   */
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_DAILY = 256;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEKLY = 257;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEKLYREPORT = 258;
  /**
   * REPORT_TEXT_WEEK0 to WEEK9 give REPORT_TEXT_WEEKd = 259 + d; for example, WEEK7 is 266.
   * TEXT_STAR follows at 269.
   */
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK0 = 259;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK1 = 260;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK2 = 261;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK3 = 262;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK4 = 263;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK5 = 264;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK6 = 265;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK7 = 266;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK8 = 267;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_WEEK9 = 268;
  public static final int SPNO_GAME_DIALOG_REPORT_TEXT_STAR = 269;
  /**
   * REPORT_UP, DOWN and HELP are consecutive at 270 to 272.
   */
  public static final int SPNO_GAME_DIALOG_REPORT_UP = 270;
  public static final int SPNO_GAME_DIALOG_REPORT_DOWN = 271;
  public static final int SPNO_GAME_DIALOG_REPORT_HELP = 272;
  /**
   * STATUS_PLAYER at 273 is followed by BTN_LEFT and BTN_RIGHT at 274 and 275.
   */
  public static final int SPNO_GAME_DIALOG_STATUS_PLAYER = 273;
  public static final int SPNO_GAME_DIALOG_BTN_LEFT = 274;
  public static final int SPNO_GAME_DIALOG_BTN_RIGHT = 275;
  /**
   * In every TELOP BIG and SMALL pair, SMALL is BIG + 1. Here THIEF_APP is 276/277, THIEF_CAUGHT
   * 278/279 and THIEF_AWAY 280/281.
   */
  public static final int SPNO_GAME_TELOP_THIEF_APP_BIG = 276;
  public static final int SPNO_GAME_TELOP_THIEF_APP_SMALL = 277;
  public static final int SPNO_GAME_TELOP_THIEF_CAUGHT_BIG = 278;
  public static final int SPNO_GAME_TELOP_THIEF_CAUGHT_SMALL = 279;
  public static final int SPNO_GAME_TELOP_THIEF_AWAY_BIG = 280;
  public static final int SPNO_GAME_TELOP_THIEF_AWAY_SMALL = 281;
  /**
   * Each TAPE entry closes its BIG and SMALL set: THIEF_TAPE at 282 and MONS_TAPE at 287.
   */
  public static final int SPNO_GAME_TELOP_THIEF_TAPE = 282;
  /**
   * The MONS telop pairs use the same BIG-then-SMALL order: APP at 283/284 and AWAY at 285/286.
   */
  public static final int SPNO_GAME_TELOP_MONS_APP_BIG = 283;
  public static final int SPNO_GAME_TELOP_MONS_APP_SMALL = 284;
  public static final int SPNO_GAME_TELOP_MONS_AWAY_BIG = 285;
  public static final int SPNO_GAME_TELOP_MONS_AWAY_SMALL = 286;
  public static final int SPNO_GAME_TELOP_MONS_TAPE = 287;
  /**
   * The BACK entries for the thief and monster telops are grouped after both sets at 288 to 291,
   * rather than next to their BIG and SMALL pairs.
   */
  public static final int SPNO_GAME_TELOP_THIEF_CAUGHT_BACK = 288;
  public static final int SPNO_GAME_TELOP_THIEF_AWAY_BACK0 = 289;
  public static final int SPNO_GAME_TELOP_THIEF_AWAY_BACK1 = 290;
  public static final int SPNO_GAME_TELOP_MONS_AWAY_BACK = 291;
  /**
   * BASSAULT_START keeps BIG, SMALL and BACK together at 292 to 294.
   */
  public static final int SPNO_GAME_TELOP_BASSAULT_START_BIG = 292;
  public static final int SPNO_GAME_TELOP_BASSAULT_START_SMALL = 293;
  public static final int SPNO_GAME_TELOP_BASSAULT_START_BACK = 294;
  /**
   * ICON_BOMB at 295 and ICON_TBOX at 296 are separate from GAME_BOMB00/01 (123/124) and
   * GAME_TBOX00 (125).
   */
  public static final int SPNO_GAME_ICON_BOMB = 295;
  public static final int SPNO_GAME_ICON_TBOX = 296;
  /**
   * The FEVER_MENU values run TOP0, TOP1, BOTTOM0, BOTTOM1 at 297 to 300. FEVER_BLACK TOP and
   * BOTTOM follow at 301 and 302.
   */
  public static final int SPNO_GAME_FEVER_MENU_TOP0 = 297;
  public static final int SPNO_GAME_FEVER_MENU_TOP1 = 298;
  public static final int SPNO_GAME_FEVER_MENU_BOTTOM0 = 299;
  public static final int SPNO_GAME_FEVER_MENU_BOTTOM1 = 300;
  public static final int SPNO_GAME_FEVER_BLACK_TOP = 301;
  public static final int SPNO_GAME_FEVER_BLACK_BOTTOM = 302;
  /**
   * FEVER_LINE comes in two left and two right entries: L0, L1, R0, R1 at 303 to 306.
   */
  public static final int SPNO_GAME_FEVER_LINE_L0 = 303;
  public static final int SPNO_GAME_FEVER_LINE_L1 = 304;
  public static final int SPNO_GAME_FEVER_LINE_R0 = 305;
  public static final int SPNO_GAME_FEVER_LINE_R1 = 306;
  /**
   * FEVER_LAMP00 to FEVER_LAMP16 are seventeen consecutive values, 307 + d; for example, LAMP16 is
   * 323.
   */
  public static final int SPNO_GAME_FEVER_LAMP00 = 307;
  public static final int SPNO_GAME_FEVER_LAMP01 = 308;
  public static final int SPNO_GAME_FEVER_LAMP02 = 309;
  public static final int SPNO_GAME_FEVER_LAMP03 = 310;
  public static final int SPNO_GAME_FEVER_LAMP04 = 311;
  public static final int SPNO_GAME_FEVER_LAMP05 = 312;
  public static final int SPNO_GAME_FEVER_LAMP06 = 313;
  public static final int SPNO_GAME_FEVER_LAMP07 = 314;
  public static final int SPNO_GAME_FEVER_LAMP08 = 315;
  public static final int SPNO_GAME_FEVER_LAMP09 = 316;
  public static final int SPNO_GAME_FEVER_LAMP10 = 317;
  public static final int SPNO_GAME_FEVER_LAMP11 = 318;
  public static final int SPNO_GAME_FEVER_LAMP12 = 319;
  public static final int SPNO_GAME_FEVER_LAMP13 = 320;
  public static final int SPNO_GAME_FEVER_LAMP14 = 321;
  public static final int SPNO_GAME_FEVER_LAMP15 = 322;
  public static final int SPNO_GAME_FEVER_LAMP16 = 323;
  /**
   * The coloured lamps RED, BLUE and YELLOW follow the numbered lamps at 324 to 326.
   */
  public static final int SPNO_GAME_FEVER_LAMPRED = 324;
  public static final int SPNO_GAME_FEVER_LAMPBLUE = 325;
  public static final int SPNO_GAME_FEVER_LAMPYELLOW = 326;
  /**
   * TELOP_FEVER_START keeps BIG, SMALL and BACK together at 327 to 329.
   */
  public static final int SPNO_GAME_TELOP_FEVER_START_BIG = 327;
  public static final int SPNO_GAME_TELOP_FEVER_START_SMALL = 328;
  public static final int SPNO_GAME_TELOP_FEVER_START_BACK = 329;
  /**
   * The ACHIEVE entries cover 330 to 348. EXPAND00/01 come first, then CLEAR00 to CLEAR02, then
   * CLEARED, TROPHY and SEPARATER.
   */
  public static final int SPNO_GAME_ACHIEVE_EXPAND00 = 330;
  public static final int SPNO_GAME_ACHIEVE_EXPAND01 = 331;
  public static final int SPNO_GAME_ACHIEVE_CLEAR00 = 332;
  public static final int SPNO_GAME_ACHIEVE_CLEAR01 = 333;
  public static final int SPNO_GAME_ACHIEVE_CLEAR02 = 334;
  public static final int SPNO_GAME_ACHIEVE_CLEARED = 335;
  public static final int SPNO_GAME_ACHIEVE_TROPHY = 336;
  public static final int SPNO_GAME_ACHIEVE_SEPARATER = 337;
  /**
   * SWITCH00 and SWITCH01 come before the unnumbered SWITCH at 340, so SWITCH is not SWITCH00.
   */
  public static final int SPNO_GAME_ACHIEVE_SWITCH00 = 338;
  public static final int SPNO_GAME_ACHIEVE_SWITCH01 = 339;
  public static final int SPNO_GAME_ACHIEVE_SWITCH = 340;
  /**
   * ACHIEVE_COMPLETE0d is 341 + d, for d from 0 to 7.
   */
  public static final int SPNO_GAME_ACHIEVE_COMPLETE00 = 341;
  public static final int SPNO_GAME_ACHIEVE_COMPLETE01 = 342;
  public static final int SPNO_GAME_ACHIEVE_COMPLETE02 = 343;
  public static final int SPNO_GAME_ACHIEVE_COMPLETE03 = 344;
  public static final int SPNO_GAME_ACHIEVE_COMPLETE04 = 345;
  public static final int SPNO_GAME_ACHIEVE_COMPLETE05 = 346;
  public static final int SPNO_GAME_ACHIEVE_COMPLETE06 = 347;
  public static final int SPNO_GAME_ACHIEVE_COMPLETE07 = 348;
  /**
   * The five TBOXICON values take 349 to 353. The four after FEVER share their order with
   * ITEM_BAG_ITEM at 382 to 385, so each ITEM_BAG_ITEM is its TBOXICON plus 32; for example,
   * BLOCKTHIEF goes from 352 to 384.
   */
  public static final int SPNO_GAME_TBOXICON_FEVER = 349;
  public static final int SPNO_GAME_TBOXICON_BRAVERSP = 350;
  public static final int SPNO_GAME_TBOXICON_SOLDIERSP = 351;
  public static final int SPNO_GAME_TBOXICON_BLOCKTHIEF = 352;
  public static final int SPNO_GAME_TBOXICON_BLOCKMONS = 353;
  /**
   * REPORT_TAG00 and REPORT_TAG01 are at 354 and 355.
   */
  public static final int SPNO_GAME_REPORT_TAG00 = 354;
  public static final int SPNO_GAME_REPORT_TAG01 = 355;
  /**
   * TELOP_MAPLVUP begins with STAR at 356. MES0d is 357 + d for d up to 7, and LOGO ends the set
   * at 365.
   */
  public static final int SPNO_GAME_TELOP_MAPLVUP_STAR = 356;
  public static final int SPNO_GAME_TELOP_MAPLVUP_MES00 = 357;
  public static final int SPNO_GAME_TELOP_MAPLVUP_MES01 = 358;
  public static final int SPNO_GAME_TELOP_MAPLVUP_MES02 = 359;
  public static final int SPNO_GAME_TELOP_MAPLVUP_MES03 = 360;
  public static final int SPNO_GAME_TELOP_MAPLVUP_MES04 = 361;
  public static final int SPNO_GAME_TELOP_MAPLVUP_MES05 = 362;
  public static final int SPNO_GAME_TELOP_MAPLVUP_MES06 = 363;
  public static final int SPNO_GAME_TELOP_MAPLVUP_MES07 = 364;
  public static final int SPNO_GAME_TELOP_MAPLVUP_LOGO = 365;
  /**
   * TELOP_BOSS_START has BIG and SMALL (366/367) and then two BACK entries (368/369).
   */
  public static final int SPNO_GAME_TELOP_BOSS_START_BIG = 366;
  public static final int SPNO_GAME_TELOP_BOSS_START_SMALL = 367;
  public static final int SPNO_GAME_TELOP_BOSS_START_BACK00 = 368;
  public static final int SPNO_GAME_TELOP_BOSS_START_BACK01 = 369;
  /**
   * TELOP_BOSS_WIN has three BACK entries after its BIG and SMALL pair, so it spans 370 to 374.
   */
  public static final int SPNO_GAME_TELOP_BOSS_WIN_BIG = 370;
  public static final int SPNO_GAME_TELOP_BOSS_WIN_SMALL = 371;
  public static final int SPNO_GAME_TELOP_BOSS_WIN_BACK00 = 372;
  public static final int SPNO_GAME_TELOP_BOSS_WIN_BACK01 = 373;
  public static final int SPNO_GAME_TELOP_BOSS_WIN_BACK02 = 374;
  /**
   * TELOP_BOSS_LOSE mirrors BOSS_START with two BACK entries, spanning 375 to 378.
   */
  public static final int SPNO_GAME_TELOP_BOSS_LOSE_BIG = 375;
  public static final int SPNO_GAME_TELOP_BOSS_LOSE_SMALL = 376;
  public static final int SPNO_GAME_TELOP_BOSS_LOSE_BACK00 = 377;
  public static final int SPNO_GAME_TELOP_BOSS_LOSE_BACK01 = 378;
  /**
   * ITEM_BAG TOP, MID and BTM are 379 to 381.
   */
  public static final int SPNO_GAME_ITEM_BAG_TOP = 379;
  public static final int SPNO_GAME_ITEM_BAG_MID = 380;
  public static final int SPNO_GAME_ITEM_BAG_BTM = 381;
  /**
   * These four bag entries pair with TBOXICON 350 to 353, at a constant distance of 32.
   */
  public static final int SPNO_GAME_ITEM_BAG_ITEM_BRAVER_SP = 382;
  public static final int SPNO_GAME_ITEM_BAG_ITEM_SOLDIER_SP = 383;
  public static final int SPNO_GAME_ITEM_BAG_ITEM_BLOCK_THIEF = 384;
  public static final int SPNO_GAME_ITEM_BAG_ITEM_BLOCK_MONS = 385;
  /**
   * BATTLE_GAME_START00 to 17 are eighteen consecutive values, 386 + d; for example, START10 is
   * 396.
   */
  public static final int SPNO_GAME_BATTLE_GAME_START00 = 386;
  public static final int SPNO_GAME_BATTLE_GAME_START01 = 387;
  public static final int SPNO_GAME_BATTLE_GAME_START02 = 388;
  public static final int SPNO_GAME_BATTLE_GAME_START03 = 389;
  public static final int SPNO_GAME_BATTLE_GAME_START04 = 390;
  public static final int SPNO_GAME_BATTLE_GAME_START05 = 391;
  public static final int SPNO_GAME_BATTLE_GAME_START06 = 392;
  public static final int SPNO_GAME_BATTLE_GAME_START07 = 393;
  public static final int SPNO_GAME_BATTLE_GAME_START08 = 394;
  public static final int SPNO_GAME_BATTLE_GAME_START09 = 395;
  public static final int SPNO_GAME_BATTLE_GAME_START10 = 396;
  public static final int SPNO_GAME_BATTLE_GAME_START11 = 397;
  public static final int SPNO_GAME_BATTLE_GAME_START12 = 398;
  public static final int SPNO_GAME_BATTLE_GAME_START13 = 399;
  public static final int SPNO_GAME_BATTLE_GAME_START14 = 400;
  public static final int SPNO_GAME_BATTLE_GAME_START15 = 401;
  public static final int SPNO_GAME_BATTLE_GAME_START16 = 402;
  public static final int SPNO_GAME_BATTLE_GAME_START17 = 403;
  /**
   * BADGE_BACK is 404 and BUILDING_HINT is 405.
   */
  public static final int SPNO_GAME_BADGE_BACK = 404;
  public static final int SPNO_GAME_BUILDING_HINT = 405;
  /**
   * GOLD_VALUEd is 406 + d for the digits 0 to 9; for example, GOLD_VALUE7 is 413.
   */
  public static final int SPNO_GAME_GOLD_VALUE0 = 406;
  public static final int SPNO_GAME_GOLD_VALUE1 = 407;
  public static final int SPNO_GAME_GOLD_VALUE2 = 408;
  public static final int SPNO_GAME_GOLD_VALUE3 = 409;
  public static final int SPNO_GAME_GOLD_VALUE4 = 410;
  public static final int SPNO_GAME_GOLD_VALUE5 = 411;
  public static final int SPNO_GAME_GOLD_VALUE6 = 412;
  public static final int SPNO_GAME_GOLD_VALUE7 = 413;
  public static final int SPNO_GAME_GOLD_VALUE8 = 414;
  public static final int SPNO_GAME_GOLD_VALUE9 = 415;
  /**
   * The GOLD_BACK parts (GRAD, LEFT, LEFTSIDE, RIGHTSIDE, XBAR_TOP, XBAR_BTM, YBAR) take 416 to
   * 422, in the order declared.
   */
  public static final int SPNO_GAME_GOLD_BACK_GRAD = 416;
  public static final int SPNO_GAME_GOLD_BACK_LEFT = 417;
  public static final int SPNO_GAME_GOLD_BACK_LEFTSIDE = 418;
  public static final int SPNO_GAME_GOLD_BACK_RIGHTSIDE = 419;
  public static final int SPNO_GAME_GOLD_BACK_XBAR_TOP = 420;
  public static final int SPNO_GAME_GOLD_BACK_XBAR_BTM = 421;
  public static final int SPNO_GAME_GOLD_BACK_YBAR = 422;
  /**
   * ZAKO00 to ZAKO15 are sixteen values, 423 + n; for example, ZAKO12 is 435.
   */
  public static final int SPNO_GAME_ZAKO00 = 423;
  public static final int SPNO_GAME_ZAKO01 = 424;
  public static final int SPNO_GAME_ZAKO02 = 425;
  public static final int SPNO_GAME_ZAKO03 = 426;
  public static final int SPNO_GAME_ZAKO04 = 427;
  public static final int SPNO_GAME_ZAKO05 = 428;
  public static final int SPNO_GAME_ZAKO06 = 429;
  public static final int SPNO_GAME_ZAKO07 = 430;
  public static final int SPNO_GAME_ZAKO08 = 431;
  public static final int SPNO_GAME_ZAKO09 = 432;
  public static final int SPNO_GAME_ZAKO10 = 433;
  public static final int SPNO_GAME_ZAKO11 = 434;
  public static final int SPNO_GAME_ZAKO12 = 435;
  public static final int SPNO_GAME_ZAKO13 = 436;
  public static final int SPNO_GAME_ZAKO14 = 437;
  public static final int SPNO_GAME_ZAKO15 = 438;
  /**
   * HIZAKO00 to HIZAKO07 are eight values, 439 + n, following ZAKO15 directly.
   */
  public static final int SPNO_GAME_HIZAKO00 = 439;
  public static final int SPNO_GAME_HIZAKO01 = 440;
  public static final int SPNO_GAME_HIZAKO02 = 441;
  public static final int SPNO_GAME_HIZAKO03 = 442;
  public static final int SPNO_GAME_HIZAKO04 = 443;
  public static final int SPNO_GAME_HIZAKO05 = 444;
  public static final int SPNO_GAME_HIZAKO06 = 445;
  public static final int SPNO_GAME_HIZAKO07 = 446;
  /**
   * FEVERCOIN uses five-digit suffixes 00000 to 00013, giving fourteen values. FEVERCOIN000nn is
   * 447 + nn, so 00013 is 460.
   */
  public static final int SPNO_GAME_FEVERCOIN00000 = 447;
  public static final int SPNO_GAME_FEVERCOIN00001 = 448;
  public static final int SPNO_GAME_FEVERCOIN00002 = 449;
  public static final int SPNO_GAME_FEVERCOIN00003 = 450;
  public static final int SPNO_GAME_FEVERCOIN00004 = 451;
  public static final int SPNO_GAME_FEVERCOIN00005 = 452;
  public static final int SPNO_GAME_FEVERCOIN00006 = 453;
  public static final int SPNO_GAME_FEVERCOIN00007 = 454;
  public static final int SPNO_GAME_FEVERCOIN00008 = 455;
  public static final int SPNO_GAME_FEVERCOIN00009 = 456;
  public static final int SPNO_GAME_FEVERCOIN00010 = 457;
  public static final int SPNO_GAME_FEVERCOIN00011 = 458;
  public static final int SPNO_GAME_FEVERCOIN00012 = 459;
  public static final int SPNO_GAME_FEVERCOIN00013 = 460;
  /**
   * The four COMBO sets have fifteen entries each (suffix 000 to 014). COMBO0N0mm is 461 + 15(N -
   * 2) + mm; for example, COMBO04007 is 461 + 30 + 7 = 498.
   */
  public static final int SPNO_GAME_COMBO02000 = 461;
  public static final int SPNO_GAME_COMBO02001 = 462;
  public static final int SPNO_GAME_COMBO02002 = 463;
  public static final int SPNO_GAME_COMBO02003 = 464;
  public static final int SPNO_GAME_COMBO02004 = 465;
  public static final int SPNO_GAME_COMBO02005 = 466;
  public static final int SPNO_GAME_COMBO02006 = 467;
  public static final int SPNO_GAME_COMBO02007 = 468;
  public static final int SPNO_GAME_COMBO02008 = 469;
  public static final int SPNO_GAME_COMBO02009 = 470;
  public static final int SPNO_GAME_COMBO02010 = 471;
  public static final int SPNO_GAME_COMBO02011 = 472;
  public static final int SPNO_GAME_COMBO02012 = 473;
  public static final int SPNO_GAME_COMBO02013 = 474;
  public static final int SPNO_GAME_COMBO02014 = 475;
  /**
   * COMBO03 starts at 476, that is, 461 + 15.
   */
  public static final int SPNO_GAME_COMBO03000 = 476;
  public static final int SPNO_GAME_COMBO03001 = 477;
  public static final int SPNO_GAME_COMBO03002 = 478;
  public static final int SPNO_GAME_COMBO03003 = 479;
  public static final int SPNO_GAME_COMBO03004 = 480;
  public static final int SPNO_GAME_COMBO03005 = 481;
  public static final int SPNO_GAME_COMBO03006 = 482;
  public static final int SPNO_GAME_COMBO03007 = 483;
  public static final int SPNO_GAME_COMBO03008 = 484;
  public static final int SPNO_GAME_COMBO03009 = 485;
  public static final int SPNO_GAME_COMBO03010 = 486;
  public static final int SPNO_GAME_COMBO03011 = 487;
  public static final int SPNO_GAME_COMBO03012 = 488;
  public static final int SPNO_GAME_COMBO03013 = 489;
  public static final int SPNO_GAME_COMBO03014 = 490;
  /**
   * COMBO04 starts at 491, that is, 461 + 30.
   */
  public static final int SPNO_GAME_COMBO04000 = 491;
  public static final int SPNO_GAME_COMBO04001 = 492;
  public static final int SPNO_GAME_COMBO04002 = 493;
  public static final int SPNO_GAME_COMBO04003 = 494;
  public static final int SPNO_GAME_COMBO04004 = 495;
  public static final int SPNO_GAME_COMBO04005 = 496;
  public static final int SPNO_GAME_COMBO04006 = 497;
  public static final int SPNO_GAME_COMBO04007 = 498;
  public static final int SPNO_GAME_COMBO04008 = 499;
  public static final int SPNO_GAME_COMBO04009 = 500;
  public static final int SPNO_GAME_COMBO04010 = 501;
  public static final int SPNO_GAME_COMBO04011 = 502;
  public static final int SPNO_GAME_COMBO04012 = 503;
  public static final int SPNO_GAME_COMBO04013 = 504;
  public static final int SPNO_GAME_COMBO04014 = 505;
  /**
   * COMBO05 starts at 506 and ends at 520.
   */
  public static final int SPNO_GAME_COMBO05000 = 506;
  public static final int SPNO_GAME_COMBO05001 = 507;
  public static final int SPNO_GAME_COMBO05002 = 508;
  public static final int SPNO_GAME_COMBO05003 = 509;
  public static final int SPNO_GAME_COMBO05004 = 510;
  public static final int SPNO_GAME_COMBO05005 = 511;
  public static final int SPNO_GAME_COMBO05006 = 512;
  public static final int SPNO_GAME_COMBO05007 = 513;
  public static final int SPNO_GAME_COMBO05008 = 514;
  public static final int SPNO_GAME_COMBO05009 = 515;
  public static final int SPNO_GAME_COMBO05010 = 516;
  public static final int SPNO_GAME_COMBO05011 = 517;
  public static final int SPNO_GAME_COMBO05012 = 518;
  public static final int SPNO_GAME_COMBO05013 = 519;
  public static final int SPNO_GAME_COMBO05014 = 520;
  /**
   * SPEEDUP00 to 07 are 521 + n.
   */
  public static final int SPNO_GAME_SPEEDUP00 = 521;
  public static final int SPNO_GAME_SPEEDUP01 = 522;
  public static final int SPNO_GAME_SPEEDUP02 = 523;
  public static final int SPNO_GAME_SPEEDUP03 = 524;
  public static final int SPNO_GAME_SPEEDUP04 = 525;
  public static final int SPNO_GAME_SPEEDUP05 = 526;
  public static final int SPNO_GAME_SPEEDUP06 = 527;
  public static final int SPNO_GAME_SPEEDUP07 = 528;
  /**
   * THUNDER00 to THUNDER23 are twenty-four values, 529 + n; for example, THUNDER20 is 549.
   */
  public static final int SPNO_GAME_THUNDER00 = 529;
  public static final int SPNO_GAME_THUNDER01 = 530;
  public static final int SPNO_GAME_THUNDER02 = 531;
  public static final int SPNO_GAME_THUNDER03 = 532;
  public static final int SPNO_GAME_THUNDER04 = 533;
  public static final int SPNO_GAME_THUNDER05 = 534;
  public static final int SPNO_GAME_THUNDER06 = 535;
  public static final int SPNO_GAME_THUNDER07 = 536;
  public static final int SPNO_GAME_THUNDER08 = 537;
  public static final int SPNO_GAME_THUNDER09 = 538;
  public static final int SPNO_GAME_THUNDER10 = 539;
  public static final int SPNO_GAME_THUNDER11 = 540;
  public static final int SPNO_GAME_THUNDER12 = 541;
  public static final int SPNO_GAME_THUNDER13 = 542;
  public static final int SPNO_GAME_THUNDER14 = 543;
  public static final int SPNO_GAME_THUNDER15 = 544;
  public static final int SPNO_GAME_THUNDER16 = 545;
  public static final int SPNO_GAME_THUNDER17 = 546;
  public static final int SPNO_GAME_THUNDER18 = 547;
  public static final int SPNO_GAME_THUNDER19 = 548;
  public static final int SPNO_GAME_THUNDER20 = 549;
  public static final int SPNO_GAME_THUNDER21 = 550;
  public static final int SPNO_GAME_THUNDER22 = 551;
  public static final int SPNO_GAME_THUNDER23 = 552;
  /**
   * Both GAUAGE sets list BACK, the bare name, BAR and BAREND in that order. BOSSASSAULT values
   * are the FEVER values plus 4; for example, FEVER_BAR is 555 and BOSSASSAULT_BAR is 559.
   */
  public static final int SPNO_GAME_GAUAGE_FEVER_BACK = 553;
  public static final int SPNO_GAME_GAUAGE_FEVER = 554;
  public static final int SPNO_GAME_GAUAGE_FEVER_BAR = 555;
  public static final int SPNO_GAME_GAUAGE_FEVER_BAREND = 556;
  /**
   * The BOSSASSAULT set spans 557 to 560.
   */
  public static final int SPNO_GAME_GAUAGE_BOSSASSAULT_BACK = 557;
  public static final int SPNO_GAME_GAUAGE_BOSSASSAULT = 558;
  public static final int SPNO_GAME_GAUAGE_BOSSASSAULT_BAR = 559;
  public static final int SPNO_GAME_GAUAGE_BOSSASSAULT_BAREND = 560;
  /**
   * GAUAGE_LINE0 to LINE2 are 561 + n.
   */
  public static final int SPNO_GAME_GAUAGE_LINE0 = 561;
  public static final int SPNO_GAME_GAUAGE_LINE1 = 562;
  public static final int SPNO_GAME_GAUAGE_LINE2 = 563;
  /**
   * CHAR_SOLDIER_DEAD at 564 is a GAME_ value and belongs to this numbering, not to the CHAR00
   * run.
   */
  public static final int SPNO_GAME_CHAR_SOLDIER_DEAD = 564;
  public static final int SPNO_GAME_NOITEM = 565;
  /**
   * CHAIN is 567 - 1 = 566, and CHAINNUMd is 567 + d. Each digit's CHAINOVER entry is 11 higher
   * and its CHAINSHADOW entry is 22 higher; for example, digit 3 gives 570, 581 and 592.
   */
  public static final int SPNO_GAME_CHAIN = 566;
  public static final int SPNO_GAME_CHAINNUM00 = 567;
  public static final int SPNO_GAME_CHAINNUM01 = 568;
  public static final int SPNO_GAME_CHAINNUM02 = 569;
  public static final int SPNO_GAME_CHAINNUM03 = 570;
  public static final int SPNO_GAME_CHAINNUM04 = 571;
  public static final int SPNO_GAME_CHAINNUM05 = 572;
  public static final int SPNO_GAME_CHAINNUM06 = 573;
  public static final int SPNO_GAME_CHAINNUM07 = 574;
  public static final int SPNO_GAME_CHAINNUM08 = 575;
  public static final int SPNO_GAME_CHAINNUM09 = 576;
  /**
   * The unnumbered CHAINOVER (577) comes before CHAINOVER00 (578), so CHAINOVERd is 578 + d.
   */
  public static final int SPNO_GAME_CHAINOVER = 577;
  public static final int SPNO_GAME_CHAINOVER00 = 578;
  public static final int SPNO_GAME_CHAINOVER01 = 579;
  public static final int SPNO_GAME_CHAINOVER02 = 580;
  public static final int SPNO_GAME_CHAINOVER03 = 581;
  public static final int SPNO_GAME_CHAINOVER04 = 582;
  public static final int SPNO_GAME_CHAINOVER05 = 583;
  public static final int SPNO_GAME_CHAINOVER06 = 584;
  public static final int SPNO_GAME_CHAINOVER07 = 585;
  public static final int SPNO_GAME_CHAINOVER08 = 586;
  public static final int SPNO_GAME_CHAINOVER09 = 587;
  /**
   * The unnumbered CHAINSHADOW is 588, and CHAINSHADOWd is 589 + d, up to 598.
   */
  public static final int SPNO_GAME_CHAINSHADOW = 588;
  public static final int SPNO_GAME_CHAINSHADOW00 = 589;
  public static final int SPNO_GAME_CHAINSHADOW01 = 590;
  public static final int SPNO_GAME_CHAINSHADOW02 = 591;
  public static final int SPNO_GAME_CHAINSHADOW03 = 592;
  public static final int SPNO_GAME_CHAINSHADOW04 = 593;
  public static final int SPNO_GAME_CHAINSHADOW05 = 594;
  public static final int SPNO_GAME_CHAINSHADOW06 = 595;
  public static final int SPNO_GAME_CHAINSHADOW07 = 596;
  public static final int SPNO_GAME_CHAINSHADOW08 = 597;
  public static final int SPNO_GAME_CHAINSHADOW09 = 598;
  /**
   * BRAVER_OK is 599 and BOMB_ALERT is 600.
   */
  public static final int SPNO_GAME_BRAVER_OK = 599;
  public static final int SPNO_GAME_BOMB_ALERT = 600;
  /**
   * The RATING entries run BAD, AFTER, GOOD at 601 to 603.
   */
  public static final int SPNO_GAME_RATING_BAD = 601;
  public static final int SPNO_GAME_RATING_AFTER = 602;
  public static final int SPNO_GAME_RATING_GOOD = 603;
  /**
   * The SETTING values take 604 to 607 in TOPLEFT, TOPRIGHT, BACK, SELECTED order.
   */
  public static final int SPNO_GAME_SETTING_TOPLEFT = 604;
  public static final int SPNO_GAME_SETTING_TOPRIGHT = 605;
  public static final int SPNO_GAME_SETTING_BACK = 606;
  public static final int SPNO_GAME_SETTING_SELECTED = 607;
  /**
   * STORE_ARENABACK is 608, followed by the STATUS_ICON LOTO and BANK entries at 609 and 610.
   */
  public static final int SPNO_GAME_STORE_ARENABACK = 608;
  public static final int SPNO_GAME_STATUS_ICON_LOTO = 609;
  public static final int SPNO_GAME_STATUS_ICON_BANK = 610;
  /**
   * BTN_FEVER is 611 and its BACK is 612.
   */
  public static final int SPNO_GAME_BTN_FEVER = 611;
  public static final int SPNO_GAME_BTN_FEVER_BACK = 612;
  /**
   * DIGITALd is 613 + d for digits 0 to 9; for example, DIGITAL05 is 618.
   */
  public static final int SPNO_GAME_DIGITAL00 = 613;
  public static final int SPNO_GAME_DIGITAL01 = 614;
  public static final int SPNO_GAME_DIGITAL02 = 615;
  public static final int SPNO_GAME_DIGITAL03 = 616;
  public static final int SPNO_GAME_DIGITAL04 = 617;
  public static final int SPNO_GAME_DIGITAL05 = 618;
  public static final int SPNO_GAME_DIGITAL06 = 619;
  public static final int SPNO_GAME_DIGITAL07 = 620;
  public static final int SPNO_GAME_DIGITAL08 = 621;
  public static final int SPNO_GAME_DIGITAL09 = 622;
  /**
   * DIGITALC at 623 comes right after DIGITAL09, making an eleventh entry for the set.
   */
  public static final int SPNO_GAME_DIGITALC = 623;
  /**
   * CTIMERd is 624 + d for digits 0 to 9; for example, CTIMER08 is 632.
   */
  public static final int SPNO_GAME_CTIMER00 = 624;
  public static final int SPNO_GAME_CTIMER01 = 625;
  public static final int SPNO_GAME_CTIMER02 = 626;
  public static final int SPNO_GAME_CTIMER03 = 627;
  public static final int SPNO_GAME_CTIMER04 = 628;
  public static final int SPNO_GAME_CTIMER05 = 629;
  public static final int SPNO_GAME_CTIMER06 = 630;
  public static final int SPNO_GAME_CTIMER07 = 631;
  public static final int SPNO_GAME_CTIMER08 = 632;
  public static final int SPNO_GAME_CTIMER09 = 633;
  /**
   * CTIMER_C at 634 follows CTIMER09 the same way DIGITALC follows DIGITAL09.
   */
  public static final int SPNO_GAME_CTIMER_C = 634;
  /**
   * CTIMER_BAR_BACK and CTIMER_BAR_BAR are 635 and 636.
   */
  public static final int SPNO_GAME_CTIMER_BAR_BACK = 635;
  public static final int SPNO_GAME_CTIMER_BAR_BAR = 636;
  /**
   * The three CHAINBONUS values ADV, RICH and KING are 637 to 639.
   */
  public static final int SPNO_GAME_CHAINBONUS_ADV = 637;
  public static final int SPNO_GAME_CHAINBONUS_RICH = 638;
  public static final int SPNO_GAME_CHAINBONUS_KING = 639;
  /**
   * EXLVBACK at 640 comes before the numbered values. EXLVnn is 641 + nn for nn from 00 to 19; for
   * example, EXLV15 is 656.
   */
  public static final int SPNO_GAME_EXLVBACK = 640;
  public static final int SPNO_GAME_EXLV00 = 641;
  public static final int SPNO_GAME_EXLV01 = 642;
  public static final int SPNO_GAME_EXLV02 = 643;
  public static final int SPNO_GAME_EXLV03 = 644;
  public static final int SPNO_GAME_EXLV04 = 645;
  public static final int SPNO_GAME_EXLV05 = 646;
  public static final int SPNO_GAME_EXLV06 = 647;
  public static final int SPNO_GAME_EXLV07 = 648;
  public static final int SPNO_GAME_EXLV08 = 649;
  public static final int SPNO_GAME_EXLV09 = 650;
  public static final int SPNO_GAME_EXLV10 = 651;
  public static final int SPNO_GAME_EXLV11 = 652;
  public static final int SPNO_GAME_EXLV12 = 653;
  public static final int SPNO_GAME_EXLV13 = 654;
  public static final int SPNO_GAME_EXLV14 = 655;
  public static final int SPNO_GAME_EXLV15 = 656;
  public static final int SPNO_GAME_EXLV16 = 657;
  public static final int SPNO_GAME_EXLV17 = 658;
  public static final int SPNO_GAME_EXLV18 = 659;
  public static final int SPNO_GAME_EXLV19 = 660;
  /**
   * EXLVPLUS at 661 follows EXLV19 (660) directly.
   */
  public static final int SPNO_GAME_EXLVPLUS = 661;
  /**
   * The BATTLEMENU options come in OFF/ON pairs, with ON = OFF + 1, in NORMAL, ATTACK, MAGIC,
   * HEAL, ESCAPE order. Option k (NORMAL = 0) has OFF = 662 + 2k; for example, HEAL_OFF is 668.
   */
  public static final int SPNO_GAME_BATTLEMENU_NORMAL_OFF = 662;
  public static final int SPNO_GAME_BATTLEMENU_NORMAL_ON = 663;
  public static final int SPNO_GAME_BATTLEMENU_ATTACK_OFF = 664;
  public static final int SPNO_GAME_BATTLEMENU_ATTACK_ON = 665;
  public static final int SPNO_GAME_BATTLEMENU_MAGIC_OFF = 666;
  public static final int SPNO_GAME_BATTLEMENU_MAGIC_ON = 667;
  public static final int SPNO_GAME_BATTLEMENU_HEAL_OFF = 668;
  public static final int SPNO_GAME_BATTLEMENU_HEAL_ON = 669;
  /**
   * ESCAPE is the last pair, at 670 and 671.
   */
  public static final int SPNO_GAME_BATTLEMENU_ESCAPE_OFF = 670;
  public static final int SPNO_GAME_BATTLEMENU_ESCAPE_ON = 671;
  /**
   * COUNT1, COUNT2, SELECTED and BADGE take 672 to 675. BADGE is the highest value of the ITEM and
   * GAME_ numbering.
   */
  public static final int SPNO_GAME_BATTLEMENU_COUNT1 = 672;
  public static final int SPNO_GAME_BATTLEMENU_COUNT2 = 673;
  public static final int SPNO_GAME_BATTLEMENU_SELECTED = 674;
  public static final int SPNO_GAME_BATTLEMENU_BADGE = 675;

  /**
   * The numbering restarts at 0 even though the names keep the GAME_ prefix. The values from here
   * to HAMMER23 (0 to 63) overlap the earlier GAME_ values, so GAME_BBATTLE_BACK00 and
   * GAME_ICON_POPOK must not be compared with the first GAME_ numbering. BBATTLE_BACK0d is d.
   */
  public static final int SPNO_GAME_BBATTLE_BACK00 = 0;
  public static final int SPNO_GAME_BBATTLE_BACK01 = 1;
  public static final int SPNO_GAME_BBATTLE_BACK02 = 2;
  public static final int SPNO_GAME_BBATTLE_BACK03 = 3;
  public static final int SPNO_GAME_BBATTLE_BACK04 = 4;
  /**
   * BBATTLE_GAUAGE (5) and BBATTLE_VS (6) close the BBATTLE set, and BOSS continues at 7.
   */
  public static final int SPNO_GAME_BBATTLE_GAUAGE = 5;
  public static final int SPNO_GAME_BBATTLE_VS = 6;

  /**
   * BOSS0d is 7 + d, for d from 0 to 7.
   */
  public static final int SPNO_GAME_BOSS00 = 7;
  public static final int SPNO_GAME_BOSS01 = 8;
  public static final int SPNO_GAME_BOSS02 = 9;
  public static final int SPNO_GAME_BOSS03 = 10;
  public static final int SPNO_GAME_BOSS04 = 11;
  public static final int SPNO_GAME_BOSS05 = 12;
  public static final int SPNO_GAME_BOSS06 = 13;
  public static final int SPNO_GAME_BOSS07 = 14;
  /**
   * GETCOIN0d is 15 + d, up to GETCOIN07 at 22.
   */
  public static final int SPNO_GAME_GETCOIN00 = 15;
  public static final int SPNO_GAME_GETCOIN01 = 16;
  public static final int SPNO_GAME_GETCOIN02 = 17;
  public static final int SPNO_GAME_GETCOIN03 = 18;
  public static final int SPNO_GAME_GETCOIN04 = 19;
  public static final int SPNO_GAME_GETCOIN05 = 20;
  public static final int SPNO_GAME_GETCOIN06 = 21;
  public static final int SPNO_GAME_GETCOIN07 = 22;

  /**
   * The ICON entries here (23 to 29) are unrelated in value to ICON_BOMB and ICON_TBOX of the
   * earlier GAME_ numbering.
   */
  public static final int SPNO_GAME_ICON_POPOK = 23;
  public static final int SPNO_GAME_ICON_POPANGRY = 24;
  public static final int SPNO_GAME_ICON_POPREGRET = 25;
  public static final int SPNO_GAME_ICON_EXCLAM = 26;
  public static final int SPNO_GAME_ICON_THIEF = 27;
  public static final int SPNO_GAME_ICON_LEVELUP = 28;
  public static final int SPNO_GAME_ICON_LEVELDOWN = 29;

  /**
   * BATTLE_TAP sits alone at 30.
   */
  public static final int SPNO_GAME_BATTLE_TAP = 30;

  /**
   * LAND_CURSOR0 and LAND_CURSOR1 are 31 and 32.
   */
  public static final int SPNO_GAME_LAND_CURSOR0 = 31;
  public static final int SPNO_GAME_LAND_CURSOR1 = 32;

  /**
   * BUILD_LVd is 33 + d for the digits 0 to 9; for example, BUILD_LV7 is 40.
   */
  public static final int SPNO_GAME_BUILD_LV0 = 33;
  public static final int SPNO_GAME_BUILD_LV1 = 34;
  public static final int SPNO_GAME_BUILD_LV2 = 35;
  public static final int SPNO_GAME_BUILD_LV3 = 36;
  public static final int SPNO_GAME_BUILD_LV4 = 37;
  public static final int SPNO_GAME_BUILD_LV5 = 38;
  public static final int SPNO_GAME_BUILD_LV6 = 39;
  public static final int SPNO_GAME_BUILD_LV7 = 40;
  public static final int SPNO_GAME_BUILD_LV8 = 41;
  public static final int SPNO_GAME_BUILD_LV9 = 42;
  /**
   * BUILD_HELP (43) is followed by BUILD_STAR0 and BUILD_STAR1 at 44 and 45.
   */
  public static final int SPNO_GAME_BUILD_HELP = 43;
  public static final int SPNO_GAME_BUILD_STAR0 = 44;
  public static final int SPNO_GAME_BUILD_STAR1 = 45;

  /**
   * BACKBASE, GOLD_MARK and SGOLD_MARK take 46 to 48.
   */
  public static final int SPNO_GAME_BACKBASE = 46;
  public static final int SPNO_GAME_GOLD_MARK = 47;
  public static final int SPNO_GAME_SGOLD_MARK = 48;
  /**
   * CLOUD0d is 49 + d for d from 0 to 2.
   */
  public static final int SPNO_GAME_CLOUD00 = 49;
  public static final int SPNO_GAME_CLOUD01 = 50;
  public static final int SPNO_GAME_CLOUD02 = 51;
  /**
   * HAMMER has three groups of four. HAMMERrc is 52 + 4r + c; for example, HAMMER21 is 52 + 8 + 1
   * = 61, and HAMMER23 at 63 is the last value of this numbering.
   */
  public static final int SPNO_GAME_HAMMER00 = 52;
  public static final int SPNO_GAME_HAMMER01 = 53;
  public static final int SPNO_GAME_HAMMER02 = 54;
  public static final int SPNO_GAME_HAMMER03 = 55;
  /**
   * HAMMER10 starts the second group, at 56.
   */
  public static final int SPNO_GAME_HAMMER10 = 56;
  public static final int SPNO_GAME_HAMMER11 = 57;
  public static final int SPNO_GAME_HAMMER12 = 58;
  public static final int SPNO_GAME_HAMMER13 = 59;
  /**
   * HAMMER20 starts the third group, at 60.
   */
  public static final int SPNO_GAME_HAMMER20 = 60;
  public static final int SPNO_GAME_HAMMER21 = 61;
  public static final int SPNO_GAME_HAMMER22 = 62;
  public static final int SPNO_GAME_HAMMER23 = 63;

  /**
   * The only EFFECT_ constant, at 0, with a five-digit suffix.
   */
  public static final int SPNO_EFFECT_HANABI00001 = 0;

  /**
   * The BUILD run restarts at 0. It mixes decimal and hex literals, which give the same int
   * values; for example, 0xA is 10 and 0x40 is 64.
   */
  public static final int SPNO_BUILD_BUILD00	= 0;
  public static final int SPNO_BUILD_BUILD01 = 1;
  /**
   * Each LOTO value comes in a 00/01 pair, at 2 and 3.
   */
  public static final int SPNO_BUILD_LOTO00	= 2;
  public static final int SPNO_BUILD_LOTO01	= 3;
  /**
   * CASTLE has four entries (4 to 7) where most buildings have two.
   */
  public static final int SPNO_BUILD_CASTLE00 = 4;
  public static final int SPNO_BUILD_CASTLE01 = 5;
  public static final int SPNO_BUILD_CASTLE02 = 6;
  public static final int SPNO_BUILD_CASTLE03 = 7;
  /**
   * JWEL00 and JWEL01 are at 8 and 9, the last decimal literals before the hex ones start.
   */
  public static final int SPNO_BUILD_JWEL00	= 8;
  public static final int SPNO_BUILD_JWEL01	= 9;
  /**
   * HALL00 at 0xA is 10. The run continues in hex from here on.
   */
  public static final int SPNO_BUILD_HALL00	= 0xA;
  public static final int SPNO_BUILD_HALL01	= 0xB;
  /**
   * RANDMARK00 at 0xC (12) has no 01 partner, so the later pairs start on odd values; BRAVE00 is
   * 13.
   */
  public static final int SPNO_BUILD_RANDMARK00 = 0xC;
  public static final int SPNO_BUILD_BRAVE00	= 0xD;
  public static final int SPNO_BUILD_BRAVE01	= 0xE;
  /**
   * The paired buildings continue two values apart: CHURCH at 15/16, CASINO 17/18, SHRINE 19/20.
   */
  public static final int SPNO_BUILD_CHURCH00 = 0xF;
  public static final int SPNO_BUILD_CHURCH01 = 0x10;
  public static final int SPNO_BUILD_CASINO00 = 0x11;
  public static final int SPNO_BUILD_CASINO01 = 0x12;
  public static final int SPNO_BUILD_SHRINE00 = 0x13;
  public static final int SPNO_BUILD_SHRINE01 = 0x14;
  /**
   * SPA00 at 0x15 is 21, and BANK00 at 0x17 is 23.
   */
  public static final int SPNO_BUILD_SPA00	= 0x15;
  public static final int SPNO_BUILD_SPA01	= 0x16;
  public static final int SPNO_BUILD_BANK00	= 0x17;
  public static final int SPNO_BUILD_BANK01	= 0x18;
  /**
   * INN, ITEM, WEAPON and ARMOR take 0x19 to 0x20 (25 to 32) in that order, two values each.
   */
  public static final int SPNO_BUILD_INN00	= 0x19;
  public static final int SPNO_BUILD_INN01	= 0x1A;
  public static final int SPNO_BUILD_ITEM00	= 0x1B;
  public static final int SPNO_BUILD_ITEM01	= 0x1C;
  public static final int SPNO_BUILD_WEAPON00 = 0x1D;
  public static final int SPNO_BUILD_WEAPON01 = 0x1E;
  public static final int SPNO_BUILD_ARMOR00	= 0x1F;
  public static final int SPNO_BUILD_ARMOR01	= 0x20;
  /**
   * BAR00 is 0x21 (33), MAGIC00 is 0x23 (35) and FORTUNETELL00 is 0x25 (37).
   */
  public static final int SPNO_BUILD_BAR00	= 0x21;
  public static final int SPNO_BUILD_BAR01	= 0x22;
  public static final int SPNO_BUILD_MAGIC00	= 0x23;
  public static final int SPNO_BUILD_MAGIC01	= 0x24;
  public static final int SPNO_BUILD_FORTUNETELL00 = 0x25;
  public static final int SPNO_BUILD_FORTUNETELL01 = 0x26;
  /**
   * ARENA00 is 0x27 (39), CAFE00 is 0x29 (41) and LABORATORY00 is 0x2B (43).
   */
  public static final int SPNO_BUILD_ARENA00	= 0x27;
  public static final int SPNO_BUILD_ARENA01	= 0x28;
  public static final int SPNO_BUILD_CAFE00	= 0x29;
  public static final int SPNO_BUILD_CAFE01	= 0x2A;
  public static final int SPNO_BUILD_LABORATORY00 = 0x2B;
  public static final int SPNO_BUILD_LABORATORY01 = 0x2C;
  /**
   * The H_ pairs run ITEM, WEAPON, ARMOR, INN, MAGIC, which is not the order of the plain pairs.
   * No single offset maps between the two: H_ITEM00 is ITEM00 + 18 (27 to 45), but H_INN00 is
   * INN00 + 26 (25 to 51).
   */
  public static final int SPNO_BUILD_H_ITEM00 = 0x2D;
  public static final int SPNO_BUILD_H_ITEM01 = 0x2E;
  public static final int SPNO_BUILD_H_WEAPON00 = 0x2F;
  public static final int SPNO_BUILD_H_WEAPON01 = 0x30;
  public static final int SPNO_BUILD_H_ARMOR00 = 0x31;
  public static final int SPNO_BUILD_H_ARMOR01 = 0x32;
  public static final int SPNO_BUILD_H_INN00 = 0x33;
  public static final int SPNO_BUILD_H_INN01 = 0x34;
  /**
   * H_MAGIC00 is 0x35 (53), which is MAGIC00 (35) plus 18.
   */
  public static final int SPNO_BUILD_H_MAGIC00 = 0x35;
  public static final int SPNO_BUILD_H_MAGIC01 = 0x36;
  /**
   * BARRACKS00 and BARRACKS01 are 0x37 and 0x38 (55 and 56), the last of the two-value pairs.
   */
  public static final int SPNO_BUILD_BARRACKS00 = 0x37;
  public static final int SPNO_BUILD_BARRACKS01 = 0x38;
  /**
   * AIRSHIP (57) is followed by one BRAVER00 entry (58) and one DEAD00 entry (59).
   */
  public static final int SPNO_BUILD_AIRSHIP = 0x39;
  public static final int SPNO_BUILD_AIRSHIP_BRAVER00 = 0x3A;
  public static final int SPNO_BUILD_AIRSHIP_DEAD00 = 0x3B;

  /**
   * SHIP at 0x3C (60) has three BRAVER entries, 61 to 63, and SHIP_DEAD00 at 0x40 (64), the
   * highest BUILD value.
   */
  public static final int SPNO_BUILD_SHIP = 0x3C;
  public static final int SPNO_BUILD_SHIP_BRAVER00 = 0x3D;
  public static final int SPNO_BUILD_SHIP_BRAVER01 = 0x3E;
  public static final int SPNO_BUILD_SHIP_BRAVER02 = 0x3F;
  public static final int SPNO_BUILD_SHIP_DEAD00 = 0x40;

  /**
   * The MAPOBJ run restarts at 0 and counts on through all seven C-sets. C01_FENCEnn is nn, for
   * twenty-one values from 00 to 20.
   */
  public static final int SPNO_MAPOBJ_C01_FENCE00 = 0;
  public static final int SPNO_MAPOBJ_C01_FENCE01 = 1;
  public static final int SPNO_MAPOBJ_C01_FENCE02 = 2;
  public static final int SPNO_MAPOBJ_C01_FENCE03 = 3;
  public static final int SPNO_MAPOBJ_C01_FENCE04 = 4;
  public static final int SPNO_MAPOBJ_C01_FENCE05 = 5;
  public static final int SPNO_MAPOBJ_C01_FENCE06 = 6;
  public static final int SPNO_MAPOBJ_C01_FENCE07 = 7;
  public static final int SPNO_MAPOBJ_C01_FENCE08 = 8;
  public static final int SPNO_MAPOBJ_C01_FENCE09 = 9;
  public static final int SPNO_MAPOBJ_C01_FENCE10 = 10;
  public static final int SPNO_MAPOBJ_C01_FENCE11 = 11;
  public static final int SPNO_MAPOBJ_C01_FENCE12 = 12;
  public static final int SPNO_MAPOBJ_C01_FENCE13 = 13;
  public static final int SPNO_MAPOBJ_C01_FENCE14 = 14;
  public static final int SPNO_MAPOBJ_C01_FENCE15 = 15;
  public static final int SPNO_MAPOBJ_C01_FENCE16 = 16;
  public static final int SPNO_MAPOBJ_C01_FENCE17 = 17;
  public static final int SPNO_MAPOBJ_C01_FENCE18 = 18;
  public static final int SPNO_MAPOBJ_C01_FENCE19 = 19;
  public static final int SPNO_MAPOBJ_C01_FENCE20 = 20;

  /**
   * C02_WALLnn is 21 + nn, for twenty-five values; for example, WALL24 is 45.
   */
  public static final int SPNO_MAPOBJ_C02_WALL00 = 21;
  public static final int SPNO_MAPOBJ_C02_WALL01 = 22;
  public static final int SPNO_MAPOBJ_C02_WALL02 = 23;
  public static final int SPNO_MAPOBJ_C02_WALL03 = 24;
  public static final int SPNO_MAPOBJ_C02_WALL04 = 25;
  public static final int SPNO_MAPOBJ_C02_WALL05 = 26;
  public static final int SPNO_MAPOBJ_C02_WALL06 = 27;
  public static final int SPNO_MAPOBJ_C02_WALL07 = 28;
  public static final int SPNO_MAPOBJ_C02_WALL08 = 29;
  public static final int SPNO_MAPOBJ_C02_WALL09 = 30;
  public static final int SPNO_MAPOBJ_C02_WALL10 = 31;
  public static final int SPNO_MAPOBJ_C02_WALL11 = 32;
  public static final int SPNO_MAPOBJ_C02_WALL12 = 33;
  public static final int SPNO_MAPOBJ_C02_WALL13 = 34;
  public static final int SPNO_MAPOBJ_C02_WALL14 = 35;
  public static final int SPNO_MAPOBJ_C02_WALL15 = 36;
  public static final int SPNO_MAPOBJ_C02_WALL16 = 37;
  public static final int SPNO_MAPOBJ_C02_WALL17 = 38;
  public static final int SPNO_MAPOBJ_C02_WALL18 = 39;
  public static final int SPNO_MAPOBJ_C02_WALL19 = 40;
  public static final int SPNO_MAPOBJ_C02_WALL20 = 41;
  public static final int SPNO_MAPOBJ_C02_WALL21 = 42;
  public static final int SPNO_MAPOBJ_C02_WALL22 = 43;
  public static final int SPNO_MAPOBJ_C02_WALL23 = 44;
  public static final int SPNO_MAPOBJ_C02_WALL24 = 45;

  /**
   * C03_WALLnn is 46 + nn, also twenty-five values, ending at 70.
   */
  public static final int SPNO_MAPOBJ_C03_WALL00 = 46;
  public static final int SPNO_MAPOBJ_C03_WALL01 = 47;
  public static final int SPNO_MAPOBJ_C03_WALL02 = 48;
  public static final int SPNO_MAPOBJ_C03_WALL03 = 49;
  public static final int SPNO_MAPOBJ_C03_WALL04 = 50;
  public static final int SPNO_MAPOBJ_C03_WALL05 = 51;
  public static final int SPNO_MAPOBJ_C03_WALL06 = 52;
  public static final int SPNO_MAPOBJ_C03_WALL07 = 53;
  public static final int SPNO_MAPOBJ_C03_WALL08 = 54;
  public static final int SPNO_MAPOBJ_C03_WALL09 = 55;
  public static final int SPNO_MAPOBJ_C03_WALL10 = 56;
  public static final int SPNO_MAPOBJ_C03_WALL11 = 57;
  public static final int SPNO_MAPOBJ_C03_WALL12 = 58;
  public static final int SPNO_MAPOBJ_C03_WALL13 = 59;
  public static final int SPNO_MAPOBJ_C03_WALL14 = 60;
  public static final int SPNO_MAPOBJ_C03_WALL15 = 61;
  public static final int SPNO_MAPOBJ_C03_WALL16 = 62;
  public static final int SPNO_MAPOBJ_C03_WALL17 = 63;
  public static final int SPNO_MAPOBJ_C03_WALL18 = 64;
  public static final int SPNO_MAPOBJ_C03_WALL19 = 65;
  public static final int SPNO_MAPOBJ_C03_WALL20 = 66;
  public static final int SPNO_MAPOBJ_C03_WALL21 = 67;
  public static final int SPNO_MAPOBJ_C03_WALL22 = 68;
  public static final int SPNO_MAPOBJ_C03_WALL23 = 69;
  public static final int SPNO_MAPOBJ_C03_WALL24 = 70;

  /**
   * C04_WALLnn is 71 + nn, for seventeen values, 00 to 16; for example, WALL16 is 87.
   */
  public static final int SPNO_MAPOBJ_C04_WALL00 = 71;
  public static final int SPNO_MAPOBJ_C04_WALL01 = 72;
  public static final int SPNO_MAPOBJ_C04_WALL02 = 73;
  public static final int SPNO_MAPOBJ_C04_WALL03 = 74;
  public static final int SPNO_MAPOBJ_C04_WALL04 = 75;
  public static final int SPNO_MAPOBJ_C04_WALL05 = 76;
  public static final int SPNO_MAPOBJ_C04_WALL06 = 77;
  public static final int SPNO_MAPOBJ_C04_WALL07 = 78;
  public static final int SPNO_MAPOBJ_C04_WALL08 = 79;
  public static final int SPNO_MAPOBJ_C04_WALL09 = 80;
  public static final int SPNO_MAPOBJ_C04_WALL10 = 81;
  public static final int SPNO_MAPOBJ_C04_WALL11 = 82;
  public static final int SPNO_MAPOBJ_C04_WALL12 = 83;
  public static final int SPNO_MAPOBJ_C04_WALL13 = 84;
  public static final int SPNO_MAPOBJ_C04_WALL14 = 85;
  public static final int SPNO_MAPOBJ_C04_WALL15 = 86;
  public static final int SPNO_MAPOBJ_C04_WALL16 = 87;

  /**
   * C05_WALLnn is 88 + nn, again seventeen values, ending at 104.
   */
  public static final int SPNO_MAPOBJ_C05_WALL00 = 88;
  public static final int SPNO_MAPOBJ_C05_WALL01 = 89;
  public static final int SPNO_MAPOBJ_C05_WALL02 = 90;
  public static final int SPNO_MAPOBJ_C05_WALL03 = 91;
  public static final int SPNO_MAPOBJ_C05_WALL04 = 92;
  public static final int SPNO_MAPOBJ_C05_WALL05 = 93;
  public static final int SPNO_MAPOBJ_C05_WALL06 = 94;
  public static final int SPNO_MAPOBJ_C05_WALL07 = 95;
  public static final int SPNO_MAPOBJ_C05_WALL08 = 96;
  public static final int SPNO_MAPOBJ_C05_WALL09 = 97;
  public static final int SPNO_MAPOBJ_C05_WALL10 = 98;
  public static final int SPNO_MAPOBJ_C05_WALL11 = 99;
  public static final int SPNO_MAPOBJ_C05_WALL12 = 100;
  public static final int SPNO_MAPOBJ_C05_WALL13 = 101;
  public static final int SPNO_MAPOBJ_C05_WALL14 = 102;
  public static final int SPNO_MAPOBJ_C05_WALL15 = 103;
  public static final int SPNO_MAPOBJ_C05_WALL16 = 104;

  /**
   * C06_WALLnn is 105 + nn, for sixteen values, 00 to 15, ending at 120.
   */
  public static final int SPNO_MAPOBJ_C06_WALL00 = 105;
  public static final int SPNO_MAPOBJ_C06_WALL01 = 106;
  public static final int SPNO_MAPOBJ_C06_WALL02 = 107;
  public static final int SPNO_MAPOBJ_C06_WALL03 = 108;
  public static final int SPNO_MAPOBJ_C06_WALL04 = 109;
  public static final int SPNO_MAPOBJ_C06_WALL05 = 110;
  public static final int SPNO_MAPOBJ_C06_WALL06 = 111;
  public static final int SPNO_MAPOBJ_C06_WALL07 = 112;
  public static final int SPNO_MAPOBJ_C06_WALL08 = 113;
  public static final int SPNO_MAPOBJ_C06_WALL09 = 114;
  public static final int SPNO_MAPOBJ_C06_WALL10 = 115;
  public static final int SPNO_MAPOBJ_C06_WALL11 = 116;
  public static final int SPNO_MAPOBJ_C06_WALL12 = 117;
  public static final int SPNO_MAPOBJ_C06_WALL13 = 118;
  public static final int SPNO_MAPOBJ_C06_WALL14 = 119;
  public static final int SPNO_MAPOBJ_C06_WALL15 = 120;

  /**
   * C07_WALLnn is 121 + nn. C07_WALL15 is 136, the highest MAPOBJ value.
   */
  public static final int SPNO_MAPOBJ_C07_WALL00 = 121;
  public static final int SPNO_MAPOBJ_C07_WALL01 = 122;
  public static final int SPNO_MAPOBJ_C07_WALL02 = 123;
  public static final int SPNO_MAPOBJ_C07_WALL03 = 124;
  public static final int SPNO_MAPOBJ_C07_WALL04 = 125;
  public static final int SPNO_MAPOBJ_C07_WALL05 = 126;
  public static final int SPNO_MAPOBJ_C07_WALL06 = 127;
  public static final int SPNO_MAPOBJ_C07_WALL07 = 128;
  public static final int SPNO_MAPOBJ_C07_WALL08 = 129;
  public static final int SPNO_MAPOBJ_C07_WALL09 = 130;
  public static final int SPNO_MAPOBJ_C07_WALL10 = 131;
  public static final int SPNO_MAPOBJ_C07_WALL11 = 132;
  public static final int SPNO_MAPOBJ_C07_WALL12 = 133;
  public static final int SPNO_MAPOBJ_C07_WALL13 = 134;
  public static final int SPNO_MAPOBJ_C07_WALL14 = 135;
  public static final int SPNO_MAPOBJ_C07_WALL15 = 136;

}
