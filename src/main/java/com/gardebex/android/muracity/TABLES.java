/*
 * Gives names to the integers that pick a data table and a column within that table's rows,
 * grouped into system, country, item, achievement and help sections. Each TBL_ constant is a table
 * number, and every TBL_ value here is distinct. The constants after it are mostly positions that
 * start at 0 and step by one. Some groups also carry codes that are values rather than positions,
 * such as the boss action kinds, achievement kind codes and help codes. Everything is a static
 * final int, so Java copies these values into each class that uses them, and those classes must be
 * recompiled when a value changes.
 */
package com.gardebex.android.muracity;

/*
  ***テーブルNo
  TABLES.TBL_MAPPARAM          マップパラメータ
  TABLES.TBL_TBOXPARAM         宝箱パラメータ
  TABLES.TBL_GARBAGEPARAM      ゴミパラメータ
  TABLES.TBL_BOMBPARAM         ボムパラメータ
  TABLES.TBL_FEVERPARAM        フィーバーパラメータ
  TABLES.TBL_ASSALTPARAM       進行パラメータ
  TABLES.TBL_THIEFPARAM        盗賊パラメータ
  TABLES.TBL_BUIL              建物データ         ・・column
  TABLES.TBL_BUILLV            建物レベル別データ ・・column
  TABLES.TBL_GOLDPARAMS        お金パラメータ     ・・単数列のみ
  TABLES.TBL_CHAINPARAMS       お金稼ぎパラメータ ・・単数列のみ
  TABLES.TBL_EXLVGOLD          ユーザー成長データ
  TABLES.TBL_PEOPLEPOP         村人追加パラメータ
  TABLES.TBL_PEOPLEBACK        村人退去パラメータ
 */
public class TABLES {

	//*********************************************************************************
	//SYSTEM******************************************************************************
	//*********************************************************************************
	//テーブル番号
	//*マップパラメータ
	public static final int TBL_MAPPARAM          = 0;
	/**
	 * Map table columns run from 0 to 8 with no gaps. Inserting a column in the middle means
	 * shifting every later constant by one, and the data rows must match.
	 */
	public static final int MAPPARAM_LV           = 0;
	public static final int MAPPARAM_MONEY        = 1;
	public static final int MAPPARAM_BOSSGOLD     = 2;
	public static final int MAPPARAM_CHARCOUNT    = 3;
	public static final int MAPPARAM_INTERVAL     = 4;
	public static final int MAPPARAM_SINTERVAL    = 5;
	public static final int MAPPARAM_AINTERVAL    = 6;
	public static final int MAPPARAM_DANGEROUS    = 7;
	public static final int MAPPARAM_ZAKODOWN     = 8;

	//*怪盗＿パラメータ
	public static final int TBL_THIEFPARAM        = 1;
	/**
	 * Three columns, 0 to 2: the level, then a min and max pair.
	 */
	public static final int THIEFPARAM_LV         = 0;
	public static final int THIEFPARAM_MINTHIEFFC = 1;
	public static final int THIEFPARAM_MAXTHIEFFC = 2;

	//*進行＿パラメータ
	public static final int TBL_ASSALTPARAM       = 2;
	/**
	 * Positions 1 and 2 and positions 3 and 4 form two min and max pairs. Position 5 stands alone
	 * after them.
	 */
	public static final int ASSALTPARAM_LV        = 0;
	public static final int ASSALTPARAM_MINASSALTFC  = 1;
	public static final int ASSALTPARAM_MAXASSALTFC  = 2;
	public static final int ASSALTPARAM_MINENEMY     = 3;
	public static final int ASSALTPARAM_MAXENEMY     = 4;
	public static final int ASSALTPARAM_BOSSENEMY    = 5;

	//*ゴミ＿パラメータ
	public static final int TBL_GARBAGEPARAM   = 4;
	public static final int GARBAGEPARAM_LV            = 0;
	public static final int GARBAGEPARAM_MINFC         = 1;
	public static final int GARBAGEPARAM_MAXFC         = 2;
	public static final int GARBAGEPARAM_MAX           = 3;
	public static final int GARBAGEPARAM_TIMETOVANISH  = 4;
	//*ボム＿パラメータ
	public static final int TBL_BOMBPARAM      = 5;
	/**
	 * Same positions 0 to 3 as the garbage table. Position 4 holds BOMBPARAM_TIMETOBOMB here where
	 * the garbage table holds its vanish time.
	 */
	public static final int BOMBPARAM_LV               = 0;
	public static final int BOMBPARAM_MINFC            = 1;
	public static final int BOMBPARAM_MAXFC            = 2;
	public static final int BOMBPARAM_MAX              = 3;
	public static final int BOMBPARAM_TIMETOBOMB       = 4;

	//*宝箱＿パラメータ
	public static final int TBL_TBOXPARAM      = 6;
	/**
	 * Positions 0 to 4 repeat the garbage layout, so TBOXPARAM_TIMETOVANISH and
	 * GARBAGEPARAM_TIMETOVANISH are both 4. The gold range and the PER_ columns follow, and the
	 * last column is 12.
	 */
	public static final int TBOXPARAM_LV                 = 0;
	public static final int TBOXPARAM_MINFC              = 1;
	public static final int TBOXPARAM_MAXFC              = 2;
	public static final int TBOXPARAM_MAX                = 3;
	public static final int TBOXPARAM_TIMETOVANISH       = 4;
	public static final int TBOXPARAM_MINGOLD            = 5;
	public static final int TBOXPARAM_MAXGOLD            = 6;
	/**
	 * Five PER_ columns follow in a row, at positions 7 to 11, and TBOXPARAM_PER_MONS comes right
	 * after them at 12.
	 */
	public static final int TBOXPARAM_PER_GOLD           = 7;
	public static final int TBOXPARAM_PER_FEVER          = 8;
	public static final int TBOXPARAM_PER_BSP            = 9;
	public static final int TBOXPARAM_PER_SSP            = 10;
	public static final int TBOXPARAM_PER_THIEF          = 11;
	public static final int TBOXPARAM_PER_MONS           = 12;

	//*フィーバー＿パラメータ
	public static final int TBL_FEVERPARAM     = 7;
	/**
	 * Four columns, 0 to 3. FEVERPARAM_TBOX sits last at 3.
	 */
	public static final int FEVERPARAM_LV               = 0;
	public static final int FEVERPARAM_PAY              = 1;
	public static final int FEVERPARAM_COMBOPAY         = 2;
	public static final int FEVERPARAM_TBOX             = 3;

	//*ロト＿パラメータ
	public static final int TBL_LOT            = 8;
	/**
	 * The table number 8 follows 7, but TBL_PLAYERLEVEL below jumps to 10. No system table here
	 * uses 3 or 9.
	 */
	public static final int LOT_LV                      = 0;
	/**
	 * The eleven columns after the level form three runs: bank at 1 to 3, treasure at 4 to 7 and
	 * lot at 8 to 10. Each run starts with its INGOLD column and ends with its OUTGOLD column.
	 */
	public static final int LOT_BANK_INGOLD             = 1;
	public static final int LOT_BANK_INTERVAL           = 2;
	public static final int LOT_BANK_OUTGOLD            = 3;
	/**
	 * The treasure run is the only one with four columns: in gold, interval, chance and out gold.
	 */
	public static final int LOT_TREASURE_INGOLD         = 4;
	public static final int LOT_TREASURE_INTERVAL       = 5;
	public static final int LOT_TREASURE_PER            = 6;
	public static final int LOT_TREASURE_OUTGOLD        = 7;
	/**
	 * The lot run has no interval column, so its chance and out gold sit at 9 and 10.
	 */
	public static final int LOT_LOT_INGOLD              = 8;
	public static final int LOT_LOT_PER                 = 9;
	public static final int LOT_LOT_OUTGOLD             = 10;

	//*プレイヤーレベル
	public static final int TBL_PLAYERLEVEL    = 10;
	/**
	 * Positions 0 to 3 hold level, exp and two gold values. Four message columns follow.
	 */
	public static final int PLAYERLEVEL_LV               = 0;
	public static final int PLAYERLEVEL_EXP              = 1;
	public static final int PLAYERLEVEL_GOLD             = 2;
	public static final int PLAYERLEVEL_RESGOLD          = 3;
	/**
	 * The four level-up message columns take consecutive positions 4 to 7. A message number n maps
	 * to PLAYERLEVEL_LVUPMES0 + n only while this order is kept.
	 */
	public static final int PLAYERLEVEL_LVUPMES0         = 4;
	public static final int PLAYERLEVEL_LVUPMES1         = 5;
	public static final int PLAYERLEVEL_LVUPMES2         = 6;
	public static final int PLAYERLEVEL_LVUPMES3         = 7;

	//*建物＿データ
	public static final int TBL_BUIL                   = 100;
	/**
	 * Building tables start the 100 range of table numbers. Their columns start at 0 again, like
	 * every other table.
	 */
	public static final int BUIL_NAME                           = 0;
	public static final int BUIL_NEEDCLV                        = 1; //*必要レベル
	public static final int BUIL_MAXLV                          = 2; //*最大Ｌｖ
	public static final int BUIL_MAXCOUNT                       = 3; //*最大個数
	/**
	 * BUIL_DAYOK and BUIL_NIGHTOK are a pair at 4 and 5, between the count and the level-up
	 * chance.
	 */
	public static final int BUIL_DAYOK                          = 4;
	public static final int BUIL_NIGHTOK                        = 5;
	public static final int BUIL_EXLVPER                        = 6; //*施設独自レベル上昇の確率（％）
	public static final int BUIL_EXPLAIN                        = 7; //*初期説明テキスト
	//*建物＿レベルごとのデータ
	public static final int TBL_BUILLV                 = 101;
	/**
	 * The per-level building table has its own level column at 0, separate from the building
	 * table, and twelve columns in all, 0 to 11.
	 */
	public static final int BUILLV_LV                           = 0;
	public static final int BUILLV_GOLD                         = 1;
	public static final int BUILLV_MOVEGOLD                     = 2;
	public static final int BUILLV_BUILDTIME                    = 3;
	public static final int BUILLV_INCOME                       = 4;
	public static final int BUILLV_HTIME                        = 5;
	public static final int BUILLV_HCOUNT                       = 6;
	public static final int BUILLV_CPOWER                       = 7;
	public static final int BUILLV_SPNAME                       = 8; //見た目の施設名
	/**
	 * Positions 8 to 11 hold two name columns followed by two number columns, in matching SP and
	 * BSP order.
	 */
	public static final int BUILLV_BSPNAME                      = 9;
	public static final int BUILLV_SPNNO                        = 10;
	public static final int BUILLV_BSPNNO                       = 11;

	/**
	 * This is a single limit, not a column position, even though it is declared among the building
	 * column constants. Each building row also has its own BUIL_MAXLV column.
	 */
	public static final int MAX_BUILDLV                  = 8; //*建物最大レベル

	//*金＿パラメータ
	public static final int TBL_GOLDPARAMS             = 102;
	/**
	 * Only two positions, 0 and 1, are named for this table.
	 */
	public static final int GOLDPARAMS_DEVELOP_SHIP                = 0; //*船系開発＿金額
	public static final int GOLDPARAMS_DEVELOP_AIRSHIP             = 1; //空系開発＿金額

	//*お金＿稼ぎ＿パラメータ
	public static final int TBL_CHAINPARAMS       = 103;
	/**
	 * Six positions, 0 to 5. The last three are the frame values for the three tiers that also
	 * have achievement codes 810, 820 and 830.
	 */
	public static final int CHAINPARAMS_NEXTFRAMECOUNT       = 0; //*タップからＳＴＡＮＤＢＹ再開までのフレーム数
	public static final int CHAINPARAMS_INCOMESCALE          = 1; //*レベル毎のコンボ＿益の係数
	public static final int CHAINPARAMS_FEVER                = 2; //*フィーバー時の係数
	public static final int CHAINPARAMS_ADVFRAME             = 3; //*アドベンチャーに必要な基準フレーム
	public static final int CHAINPARAMS_RICHFRAME            = 4; //*金持ちに必要な基準フレーム
	public static final int CHAINPARAMS_KINGFRAME            = 5; //王様に必要な基準フレーム

	//*レベル毎に必要なお金
	public static final int TBL_EXLVGOLD          = 104;
	/**
	 * TBL_EXLVGOLD has no column constants of its own. ACHIEVE_GOLD is declared right after it and
	 * holds 5, the one position that the ACHIEVE_ columns below skip.
	 */
	public static final int ACHIEVE_GOLD          = 5;

	//*民たみポップ＿テーブル
	public static final int TBL_PEOPLEPOP         = 200;
	/**
	 * People tables open the 200 range. Pop has five columns, 0 to 4.
	 */
	public static final int PEOPLEPOP_CLV                  = 0;
	public static final int PEOPLEPOP_PER                  = 1;
	public static final int PEOPLEPOP_MINGOLD              = 2;
	public static final int PEOPLEPOP_MAXGOLD              = 3;
	public static final int PEOPLEPOP_STARTBUILD           = 4;

	//****民たバック＿テーブル
	public static final int TBL_PEOPLEBACK        = 201;
	/**
	 * The back table reuses the CLV, PER and STARTBUILD names, but STARTBUILD is at 2 here and at
	 * 4 in the pop table. Each name must be read with its own table's constant.
	 */
	public static final int PEOPLEBACK_CLV                 = 0;
	public static final int PEOPLEBACK_PER                 = 1;
	public static final int PEOPLEBACK_STARTBUILD          = 2;

	//**********************************************************************************
	//COUNTRY*****************************************************************************
	//**********************************************************************************
	//*勇者テーブル
	public static final int TBL_BRAVER            = 500;
	/**
	 * Country tables use the 500 range. Hero stats are five columns, 0 to 4, in the order hp,
	 * attack, defense, magic attack, magic defense.
	 */
	public static final int BRAVER_HP                      = 0;
	public static final int BRAVER_ATTACK                  = 1;
	public static final int BRAVER_DEFENSE                 = 2;
	public static final int BRAVER_MATTACK                 = 3;
	public static final int BRAVER_MDEFENSE                = 4;

	//*敵ボステーブル
	public static final int TBL_BOSSLIST          = 503;
	/**
	 * Boss rows have fourteen columns, 0 to 13. The stat columns run 2 to 8, with BOSSLIST_ATP and
	 * BOSSLIST_MAG placed before their attack pairs.
	 */
	public static final int BOSSLIST_NAME                  = 0;
	public static final int BOSSLIST_PATTERNNO             = 1;
	public static final int BOSSLIST_HP                    = 2;
	public static final int BOSSLIST_ATP                   = 3;
	public static final int BOSSLIST_ATTACK                = 4;
	public static final int BOSSLIST_DEFENSE               = 5;
	public static final int BOSSLIST_MAG                   = 6;
	public static final int BOSSLIST_MATTACK               = 7;
	public static final int BOSSLIST_MDEFENSE              = 8;
	public static final int BOSSLIST_BACKIMAGENO           = 9;
	/**
	 * Exp is a min and max pair at 10 and 11, and the drop chance and kind end the row at 12 and
	 * 13.
	 */
	public static final int BOSSLIST_EXP_MIN               = 10;
	public static final int BOSSLIST_EXP_MAX               = 11;
	public static final int BOSSLIST_DROP_PER              = 12;
	public static final int BOSSLIST_DROP_KIND             = 13;

	//*敵ボス行動パターンテーブル
	public static final int TBL_BOSSACT           = 504;
	/**
	 * The action table has six columns, 0 to 5, but they are not declared in numeric order.
	 */
	public static final int BOSSACT_PER                    = 0;
	public static final int BOSSACT_NAME                   = 1;
	public static final int BOSSACT_KIND                   = 2;
	/**
	 * BOSSACT_BOSSNO is 4 and is declared before BOSSACT_PARAM00, which is 3. Going by the values,
	 * the order in a row is per, name, kind, param00, bossno, kindno.
	 */
	public static final int BOSSACT_BOSSNO                 = 4;
	public static final int BOSSACT_PARAM00                = 3;
	public static final int BOSSACT_KINDNO                 = 5;
	/**
	 * The BOSSACT_KINDNO_ values from 0 to 4 are a separate set of codes, not column positions.
	 * They overlap numerically with the positions above, so the two sets cannot be told apart by
	 * value.
	 */
	public static final int BOSSACT_KINDNO_ATTACK          = 0;
	public static final int BOSSACT_KINDNO_AMAGIC          = 1;
	public static final int BOSSACT_KINDNO_EXPATTACK       = 2;
	public static final int BOSSACT_KINDNO_HEALHP          = 3;
	public static final int BOSSACT_KINDNO_IDLE            = 4;

	//*台詞テーブル
	public static final int TBL_SERIF             = 400;
	/**
	 * The speech table sits at 400, between the item and country ranges. Its rows are an id at 0
	 * and a message at 1.
	 */
	public static final int SERIF_ID                       = 0;
	public static final int SERIF_MESSAGE                  = 1;

	//**********************************************************************************
	//ITEM*******************************************************************************
	//**********************************************************************************
	public static final int TBL_ITEMWEAPON                   = 300;
	/**
	 * Item tables take 300 to 303. All four share one layout, with price at 0 through the explain
	 * text at 6, and only the prefix differs.
	 */
	public static final int ITEM_WEAPON_PRICE               = 0;
	public static final int ITEM_WEAPON_DPARAM              = 1;
	public static final int ITEM_WEAPON_PARAM               = 2;
	public static final int ITEM_WEAPON_MAPLV               = 3;
	public static final int ITEM_WEAPON_STORE               = 4;
	public static final int ITEM_WEAPON_NAME                = 5;
	public static final int ITEM_WEAPON_EXPLAIN             = 6;

	//********************************************************************************
	public static final int TBL_ITEMARMOR                    = 301;
	/**
	 * Same seven positions as the weapon table: price, two param columns, map level, store, name,
	 * explain.
	 */
	public static final int ITEM_ARMOR_PRICE                 = 0;
	public static final int ITEM_ARMOR_DPARAM                = 1;
	public static final int ITEM_ARMOR_PARAM                 = 2;
	public static final int ITEM_ARMOR_MAPLV                 = 3;
	public static final int ITEM_ARMOR_STORE                 = 4;
	public static final int ITEM_ARMOR_NAME                  = 5;
	public static final int ITEM_ARMOR_EXPLAIN               = 6;

	//*************************************************************************
	public static final int TBL_ITEMMAG                      = 302;
	/**
	 * Same seven positions again. ITEM_MAG_NAME is 5, just like the weapon and armor name columns.
	 */
	public static final int ITEM_MAG_PRICE                   = 0;
	public static final int ITEM_MAG_DPARAM                  = 1;
	public static final int ITEM_MAG_PARAM                   = 2;
	public static final int ITEM_MAG_MAPLV                   = 3;
	public static final int ITEM_MAG_STORE                   = 4;
	public static final int ITEM_MAG_NAME                    = 5;
	public static final int ITEM_MAG_EXPLAIN                 = 6;

	//**********************************************************************
	public static final int TBL_ITEMACC                      = 303;
	/**
	 * Last of the four item layouts, matching the others position for position.
	 */
	public static final int ITEM_ACC_PRICE                   = 0;
	public static final int ITEM_ACC_DPARAM                  = 1;
	public static final int ITEM_ACC_PARAM                   = 2;
	public static final int ITEM_ACC_MAPLV                   = 3;
	public static final int ITEM_ACC_STORE                   = 4;
	public static final int ITEM_ACC_NAME                    = 5;
	public static final int ITEM_ACC_EXPLAIN                 = 6;

	//**********************************************************************************
	//ACHIEVEMENT*************************************************************************
	//**********************************************************************************
	public static final int TBL_ACHIEVEMENT                  = 600;

	/**
	 * Achievement columns are 0 to 4 and then 6. No ACHIEVE_ column at 5 is declared in this
	 * group.
	 */
	public static final int ACHIEVE_CODE                    = 0;
	public static final int ACHIEVE_PARENT                  = 1;
	public static final int ACHIEVE_TITLE                   = 2;
	public static final int ACHIEVE_SUBTITLE                = 3;
	public static final int ACHIEVE_NORMA                   = 4;
	public static final int ACHIEVE_LOGKEY                  = 6;

	//******code
	public static final int ACHIEVE_KINDCODE_PLAYERLV       = 100;

	/**
	 * The kind codes below are values, not positions, and are not declared in numeric order. Most
	 * are multiples of 100, with extra codes placed between them at steps of 10 or 50.
	 */
	public static final int ACHIEVE_KINDCODE_TBOX           = 200;

	/**
	 * 150 falls between the 100 and 200 codes, although it is declared after 200.
	 */
	public static final int ACHIEVE_KINDCODE_TRAINING       = 150;

	public static final int ACHIEVE_KINDCODE_THIEF          = 300;

	/**
	 * 1720 belongs to the 1700 block together with 1700 and 1710, which are declared near the end.
	 */
	public static final int ACHIEVE_KINDCODE_ADPOWER        = 1720;

	public static final int ACHIEVE_KINDCODE_MONSTER        = 400;

	public static final int ACHIEVE_KINDCODE_BOMB           = 500;

	public static final int ACHIEVE_KINDCODE_CHAIN          = 800;

	/**
	 * 810, 820 and 830 sit between 800 and 900. This leaves the hundreds free for the main kinds.
	 */
	public static final int ACHIEVE_KINDCODE_PE_ADV         = 810;

	public static final int ACHIEVE_KINDCODE_PE_RICH        = 820;

	public static final int ACHIEVE_KINDCODE_PE_KING        = 830;

	public static final int ACHIEVE_KINDCODE_COMBO          = 900;

	public static final int ACHIEVE_KINDCODE_FEVER          = 1000;

	/**
	 * 600 and 700 are declared after 1000. Every kind code in this block is distinct, so a new
	 * code needs a value none of them already holds.
	 */
	public static final int ACHIEVE_KINDCODE_SALES          = 600;

	public static final int ACHIEVE_KINDCODE_PAY            = 700;

	public static final int ACHIEVE_KINDCODE_LOTO           = 1200;

	public static final int ACHIEVE_KINDCODE_CASINO         = 1300;

	/**
	 * 1350 falls between 1300 and 1400.
	 */
	public static final int ACHIEVE_KINDCODE_ARENA          = 1350;

	public static final int ACHIEVE_KINDCODE_TIME           = 1400;

	public static final int ACHIEVE_KINDCODE_EQUIP          = 1500;

	/**
	 * 1100 is declared after 1500, yet it still fills the gap between 1000 and 1200.
	 */
	public static final int ACHIEVE_KINDCODE_BANK           = 1100;

	public static final int ACHIEVE_KINDCODE_DEAD           = 1600;

	public static final int ACHIEVE_KINDCODE_BUILDLVUP      = 1700;

	public static final int ACHIEVE_KINDCODE_EXPAND         = 1710;

	public static final int ACHIEVE_KINDCODE_BOSSSTRIKE     = 1800;

	/**
	 * 1810 extends the 1800 code in the same way as the 1700 block.
	 */
	public static final int ACHIEVE_KINDCODE_ESCAPE         = 1810;

	public static final int ACHIEVE_KINDCODE_MONSSTRIKE     = 1900;

	public static final int ACHIEVE_KINDCODE_BOMBDEAD       = 2000;

	/**
	 * This is the highest kind code, 2100.
	 */
	public static final int ACHIEVE_KINDCODE_THIEFESC       = 2100;

	//**********************************************************************************
	//HELP********************************************************************************
	//**********************************************************************************
	public static final int TBL_HELP                        = 700;
	/**
	 * Help rows have six columns, 0 to 5.
	 */
	public static final int HELP_NUMBER                    = 0;
	public static final int HELP_TYPE                      = 1;
	public static final int HELP_TITLE                     = 2;
	public static final int HELP_CONTENTS                  = 3;
	public static final int HELP_TEXTURENO                 = 4;
	public static final int HELP_VERSIONCODE               = 5;
	/**
	 * HELP_TYPE_ONETIME and HELP_TYPE_OTHER are values, 0 and 1, not positions, even though they
	 * sit among the column constants.
	 */
	public static final int HELP_TYPE_ONETIME              = 0;
	public static final int HELP_TYPE_OTHER                = 1;

	/**
	 * Help codes are grouped by hundreds: 100 to 123 step by one, and then 290 and 299 close out
	 * that group.
	 */
	public static final int HELP_CODE_FIRST                = 100;
	public static final int HELP_CODE_BUILD_INN            = 101;
	public static final int HELP_CODE_PAY                  = 102;
	public static final int HELP_CODE_BUILD_BRAVE          = 103;
	public static final int HELP_CODE_LVUP                 = 104;
	public static final int HELP_CODE_BUILD_CHURCH         = 105;
	public static final int HELP_CODE_BUILD_LVUP           = 106;
	public static final int HELP_CODE_LVUP2                = 107;
	public static final int HELP_CODE_BOSS                 = 108;
	public static final int HELP_CODE_DANGEROUS            = 109;
	public static final int HELP_CODE_THIEF                = 110;
	public static final int HELP_CODE_BARRACK              = 111;
	public static final int HELP_CODE_ASSAULT              = 112;
	public static final int HELP_CODE_BOSSASSAULT          = 113;
	public static final int HELP_CODE_REPORT               = 114;
	public static final int HELP_CODE_ACHIEVEMENT          = 115;
	public static final int HELP_CODE_TREASUTEBOX          = 116;
	public static final int HELP_CODE_BOMB                 = 117;
	public static final int HELP_CODE_SHIP                 = 118;
	public static final int HELP_CODE_AIRSHIP              = 119;
	public static final int HELP_CODE_SHIP_CUST            = 120;
	public static final int HELP_CODE_AIRSHIP_CUST         = 121;
	public static final int HELP_CODE_ADPOWER_CONST        = 122;
	public static final int HELP_CODE_MYPAGE               = 123;
	/**
	 * 290 and 299 leave a gap after 123, so codes 124 to 289 are not taken by this group.
	 */
	public static final int HELP_CODE_EXIT                 = 290;
	public static final int HELP_CODE_CLEAR                = 299;

	/**
	 * Hint codes run from 200 to 212 with no gaps, which stays below the 290 and 299 codes of the
	 * first group.
	 */
	public static final int HELP_CODE_HINT_COMBO         = 200;
	public static final int HELP_CODE_HINT_CHAIN         = 201;
	public static final int HELP_CODE_HINT_FEVER         = 202;
	public static final int HELP_CODE_HINT_REGRET        = 203;
	public static final int HELP_CODE_HINT_ANGRY         = 204;
	public static final int HELP_CODE_HINT_LEAD          = 205;
	public static final int HELP_CODE_HINT_EQUIP         = 206;
	public static final int HELP_CODE_HINT_HGRADESTORE   = 207;
	/**
	 * The CHAIN20, CHAIN40 and CHAIN60 hints take three consecutive codes, 208 to 210.
	 */
	public static final int HELP_CODE_HINT_CHAIN20       = 208;
	public static final int HELP_CODE_HINT_CHAIN40       = 209;
	public static final int HELP_CODE_HINT_CHAIN60       = 210;
	public static final int HELP_CODE_HINT_BATTLE        = 211;
	public static final int HELP_CODE_HINT_BATTLEHINT    = 212;

	/**
	 * The remaining codes pair up within the 300 and 400 hundreds, then use 500, 600 and 700 one
	 * each. HELP_CODE_NEWVERSION is 700, the same number as TBL_HELP, but one is a code and the
	 * other a table number.
	 */
	public static final int HELP_CODE_RATING        = 300;
	public static final int HELP_CODE_PLEASE        = 301;
	public static final int HELP_CODE_WEEKEND       = 400;
	public static final int HELP_CODE_DAYEND        = 401;
	public static final int HELP_CODE_REPLAY        = 500;
	public static final int HELP_CODE_STAFF         = 600;
	public static final int HELP_CODE_NEWVERSION    = 700;

}
