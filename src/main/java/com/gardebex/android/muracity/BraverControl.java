/*
 * Runs turn-based battles, either the hero against one enemy row or two table-defined enemies
 * against each other in the arena, and draws the hero status panel. RecalcBraverParams builds the
 * hero's stats from the level rows of table 500 plus equipment bonuses from tables 300 to 303.
 * Enemy stats come from table 503, and enemy actions from weighted rows of table 504.
 * InitializeBattle or InitializeArenaBattle must run first. After that, BattleBossFunction or
 * BattleArenaFunction is called once per turn; it writes the tagged turn message into _mes[0],
 * flips BossBattleTurnNo after any turn that does not end the fight, and returns true when the
 * fight is over.
 */
package com.gardebex.android.muracity;

import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;

public class BraverControl {
	/**
	 * Content height measured at the end of the previous DrawStatusDialog call. While it is zero,
	 * the dialog's own DialogContentH is left as it is.
	 */
	int mLastContentsHeight = 0;
	static final int BMODE_NORMAL = 0;
	static final int BMODE_ATTACK = 1;
	static final int BMODE_MAGIC = 2;
	static final int BMODE_HEAL = 3;
	static final int BMODE_ESCAPE = 4;
	static final int MAX_MYHEAL = 2;
	static final int MAX_ESCAPETURN = 2;
	/**
	 * Rows of table 503 below this number are bosses. Both isBossBattle and the defeat branch of
	 * BattleBossFunction compare BossNo against it.
	 */
	static final int BOSS_COUNT = 8;
	static final int MODE_NORMAL = 0;
	static final int MODE_ARENA = 1;
	/**
	 * First table-503 row of the arena pool that ChangeNextArenaEnemy draws from when it picks
	 * enemies at random.
	 */
	static final int ARENA_ENEMYNO_START = 40;
	static final int ARENA_ENEMYCOUNT = 8;
	/**
	 * Ten position slots made in the constructor; DrawStatusDialog hands slot 9 to the dialog
	 * slide animation.
	 */
	private DWM_GPOS2[]	VecWork;
	
	/**
	 * Stats of one arena combatant, read from one row of table 503. Column 0 is the name and 2 the
	 * max HP. Columns 3 and 6 are the physical and magic base damage, 4 and 7 the attack ratings,
	 * and 5 and 8 the defense ratings.
	 */
	class ENEMYPARAM{
		int No;
		String Name;
		int HP;
		int MaxHP;
		int Attack;
		int AttackBase;
		int MAttack;
		int MagicBase;
		int Defense;
		int MDefense;
		
		/**
		 * Also refills HP to the row's maximum, so reinitializing a slot heals that combatant
		 * fully.
		 */
		public void Initialize(int no){
			No = no;
			MaxHP = H.GetTableControl().GetIntValue(503,No,2);
			HP = MaxHP;
			Name = H.GetTableControl().GetStrings(503,No,0);
			AttackBase = H.GetTableControl().GetIntValue(503,No,3);
			Attack = H.GetTableControl().GetIntValue(503,No,4);
			Defense = H.GetTableControl().GetIntValue(503,No,5);
			MagicBase = H.GetTableControl().GetIntValue(503,No,6);
			MAttack = H.GetTableControl().GetIntValue(503,No,7);
			MDefense = H.GetTableControl().GetIntValue(503,No,8);
		}
	}
	
	SectionGame			H;				//!< 親クラス
	SectionGameDialog	HDlg;			//!< 親クラス(ダイアログ用）
	int 	Mode;						//!< 現在のモード
	int 	BossNo;						//!< ボス戦のボスナンバー
	int 	Attack;						//!< 勇者の攻撃力
	int 	MAttack;					//!< 勇者の魔術攻撃力
	int 	Defense;					//!< 勇者の防御力
	int 	MDefense;					//!< 勇者の魔術防御力
	int		BAttack;					//!< 勇者の攻撃基本値
	int		MBAttack;					//!< 勇者の魔術基本値
	int		BDefense;					//!< 勇者の防御基本値
	int		MBDefense;					//!< 勇者の魔術防御基本値
	int 	Level;						//!< 勇者レベル
	int 	HP;							//!< 勇者現在HP
	int 	MaxHP;						//!< 勇者最大HP
	int 	BossHP;						//!< ボスＨＰ
	int		BossMaxHP;					//!< ボスＭＡＸＨＰ
	/**
	 * Shared turn index. In boss battles 0 is the hero and 1 the enemy; in arena battles it is the
	 * index of the attacking ArenaEnemy slot.
	 */
	int 	BossBattleTurnNo;			//!< ボス戦ターンナンバー
	int 	BattleMode;					//!< バトルモード
	int 	HealCount;					//!< 回復ＣＯＵＮＴ
	/**
	 * ChangeBattleMode sets this to MAX_ESCAPETURN, and it is decremented at the start of each
	 * hero turn. The escape mode only takes effect once it has reached zero.
	 */
	int 	BattleModeEscapeCounter;	//!< にげる用カウンタ
	int		ArmorItemNo;				//!< 防具
	int		WeaponItemNo;				//!< 武器
	int		MagicItemNo;				//!< 魔導書
	int		AccessoryItemNo;			//!< アクセサリ
	int		NextOds;					//!< 次回オッズ
	ENEMYPARAM[]	ArenaEnemy;			//!< アリーナ敵パラメータ
	boolean	FirstTurnFlag;				//!< 最初のターンフラグ
	boolean DeadFlag;					//!< 勇者死亡フラグ
	boolean	EscapeFlag;					//!< 勇者が逃亡したフラグ
	boolean ClearFlag;					//!< 勝利フラグ
	boolean LevelupFlag;				//!< レベルアップフラグ
	/**
	 * Takes the dialog helper from the host, so the host's GameDialogCls must already exist. The
	 * two arena slots are allocated once here and reused by every later Initialize call.
	 */
	BraverControl(SectionGame _host){
		H = _host;
		HDlg = H.GameDialogCls;
		VecWork = new DWM_GPOS2[10];
		for(int i=0;i<10;i++) VecWork[i] = new DWM_GPOS2();
		ArenaEnemy = new ENEMYPARAM[2];
		ArenaEnemy[0] = new ENEMYPARAM();
		ArenaEnemy[1] = new ENEMYPARAM();
	}
	/**
	 * Resets the per-battle flags and the heal charges, then loads hero and enemy stats through
	 * RecalcBraverParams, which also fills both HP values. BattleMode and the escape counter keep
	 * their previous values.
	 */
	public void InitializeBattle(int _bossno,GameControl _gamecls){
		Mode = MODE_NORMAL;
		BossNo = _bossno;
		Level = _gamecls.GetPlayerLevel();
		BossBattleTurnNo = 0;
		DeadFlag = false;
		FirstTurnFlag = true;
		ClearFlag = false;
		EscapeFlag = false;
		LevelupFlag = false;
		HealCount = MAX_MYHEAL;
		RecalcBraverParams(Level,_gamecls);
	}
	/**
	 * Loads both combatants at full HP and chooses at random which slot attacks first by setting
	 * the turn index. The hero stats are not touched.
	 */
	public void InitializeArenaBattle(int _enemy0,int _enemy1,GameControl _gamecls){
		Mode = MODE_ARENA;
		ArenaEnemy[0].Initialize(_enemy0);
		ArenaEnemy[1].Initialize(_enemy1);
		BossBattleTurnNo = (int) H.GetGameControl().GetRandomCls().Get(2);
		FirstTurnFlag = true;
	}
	/**
	 * Every stat starts from table 500 at row _lv. Each equipped slot (item number other than -1)
	 * then adds column 2 of its item table to the rating and column 1 to the base value. Example:
	 * level 5, table Attack 20, and a weapon with column 2 = 6 and column 1 = 3 give Attack 26.
	 * BAttack becomes 5+7+3 = 15, then 15 plus 26/2 = 28.
	 */
	public void RecalcBraverParams(int _lv,GameControl _gamecls){
		Level = _lv;
		WeaponItemNo = _gamecls.GetEquipItem(0);
		ArmorItemNo =	_gamecls.GetEquipItem(1);
		MagicItemNo =	_gamecls.GetEquipItem(2);
		AccessoryItemNo = _gamecls.GetEquipItem(3);
		MaxHP = H.GetTableControl().GetIntValue(500,Level,0);
		BAttack = Level + 7;
		BDefense = 0;
		Attack = H.GetTableControl().GetIntValue(500,Level,1);
		Defense = H.GetTableControl().GetIntValue(500,Level,2);
		MBAttack = Level + 7;
		MBDefense = 0;
		MAttack = H.GetTableControl().GetIntValue(500,Level,3);
		MDefense = H.GetTableControl().GetIntValue(500,Level,4);
		if(WeaponItemNo != -1){
			int plus = H.GetTableControl().GetIntValue(300,WeaponItemNo,2);
			Attack += plus;
			int bplus = H.GetTableControl().GetIntValue(300,WeaponItemNo,1);
			BAttack += bplus;
		}
		if(ArmorItemNo != -1){
			int plus = H.GetTableControl().GetIntValue(301,ArmorItemNo,2);
			Defense += plus;
			int bplus = H.GetTableControl().GetIntValue(301,ArmorItemNo,1);
			BDefense += bplus;
		}
		if(MagicItemNo != -1){
			int plus = H.GetTableControl().GetIntValue(302,MagicItemNo,2);
			MAttack += plus;
			int bplus = H.GetTableControl().GetIntValue(302,MagicItemNo,1);
			MBAttack += bplus;
		}
		// The accessory slot raises only the magic defense pair.
		if(AccessoryItemNo != -1){
			int plus = H.GetTableControl().GetIntValue(303,AccessoryItemNo,2);
			MDefense += plus;
			int bplus = H.GetTableControl().GetIntValue(303,AccessoryItemNo,1);
			MBDefense += bplus;
		}
		// Half of the final rating is added to the base damage after equipment is applied. An
		// equipment rating bonus therefore counts both in the damage ratio and in the base.
		BAttack += (Attack / 2);
		MBAttack += (MAttack / 2);

		
		// Both HP values are refilled on every call, including calls made while a fight is
		// running, such as the one in DrawStatusDialog.
		HP = MaxHP;
		BossHP = BossMaxHP = H.GetTableControl().GetIntValue(503,BossNo,2);
		// In boss debug mode the enemy starts with 10 HP, whatever the table says.
		if(H.GetGameControl().GetBossDebugFlag()){
			BossHP = BossMaxHP = 10;		//!< デバッグ用モード
		}
	}
	/**
	 * Plays one turn against enemy row BossNo and writes the message, with its sound and wait
	 * tags, into _mes[0]. Returns true when the battle is over: the hero escaped, the enemy was
	 * defeated or the hero died. Otherwise it toggles BossBattleTurnNo so the other side acts on
	 * the next call, and returns false.
	 */
	public boolean BattleBossFunction(String[] _mes){
		int row = BossNo;
		String name = H.GetTableControl().GetStrings(503,row,0);
		int     e_maxhp = H.GetTableControl().GetIntValue(503,row,2);
		int     e_atp = H.GetTableControl().GetIntValue(503,row,3);
		int     e_attack = H.GetTableControl().GetIntValue(503,row,4);
		int     e_defense = H.GetTableControl().GetIntValue(503,row,5);
		int     e_mag = H.GetTableControl().GetIntValue(503,row,6);
		int     e_mattack = H.GetTableControl().GetIntValue(503,row,7);
		int     e_mdefense = H.GetTableControl().GetIntValue(503,row,8);
		int     s_per,a_param,a_kind,dam,r,tper,per,heal,cnt,i,ano,arow,hpback;
		float   ad;
		String  a_name;
		if(BossBattleTurnNo == 0){
			if(BattleModeEscapeCounter != 0)
				BattleModeEscapeCounter--;
			// A selected mode is used only if it can be carried out now: healing needs charges
			// left and HP below max, and escape needs the counter to have run down. In every other
			// case the hero picks an action at random.
			if(BattleMode == BMODE_ATTACK)
				s_per = 0;
			else if(BattleMode == BMODE_MAGIC)
				s_per = 1;
			else if(BattleMode == BMODE_HEAL && (HealCount != 0 && HP != MaxHP))
				s_per = 2;
			else if(BattleMode == BMODE_ESCAPE && BattleModeEscapeCounter == 0)
				s_per = 3;
			else{
				// The random choice covers attack and magic. Healing is added when HP is under
				// half and charges remain; for example, HP 40 of 100 with a charge left gives r =
				// 3.
				r = 2;
				if((float)HP / (float)MaxHP * 100 < 50){
					if(HealCount != 0) r++;
				}
				s_per = (int) H.GetGameControl().GetRandomValue(r);
			}
			switch(s_per){
			case 0: //通常攻撃
				if(H.GetGameControl().GetRandomValue(100) < 5){
					_mes[0] = String.format("<se_atk@@@>勇者の攻撃！<wl>\n<se_miss@@>ミス！%sにダメージをあたえられない！<wl><wl>",name);
				} else{
					// The rating-to-defense ratio is clamped to 0.1..2 and multiplies BAttack
					// together with a random percentage of 90 plus GetRandomValue(21). Example:
					// Attack 30 against defense 20 gives 1.5; with BAttack 28 and a 100 percent
					// roll the hit deals 42.
					ad = (float) Attack / (float) e_defense;
					if(ad < 0.1f) ad = 0.1f; if(ad > 2) ad = 2;
					dam = (int) (BAttack * ad * ((int) H.GetGameControl().GetRandomValue(21)+90) / 100);
					if(dam <= 0) dam = 1;
					// A critical roll under 10 multiplies by 1.5, and a second roll under 10
					// multiplies again, so 42 becomes 63 and then 94 with integer division.
					// Without the critical, the second roll alone still gives the 1.5 times hit.
					if(H.GetGameControl().GetRandomValue(100) < 10){
						dam = (dam * 15) / 10;
						if((int) H.GetGameControl().GetRandomValue(100) < 10){
							dam = (dam * 15) / 10;
							_mes[0] = String.format("<se_atk@@@>勇者の全力攻撃！<ws>\n<se_crtatk>会心の一撃！<ws><atk>\n%sに%dのダメージをあたえた！<wl>",name,dam);
						} else{
							_mes[0] = String.format("<se_atk@@@>勇者の攻撃！<ws>\n<se_crtatk>会心の一撃！<ws><atk>\n%sに%dのダメージをあたえた！<wl>",name,dam);
						}
					} else{
						if((int) H.GetGameControl().GetRandomValue(100) < 10){
							dam = (dam * 15) / 10;
							_mes[0] = String.format("<se_atk@@@>勇者の全力攻撃！<wl><se_hitatk><atk>\n%sに%dのダメージをあたえた！<wl>",name,dam);
						} else{
							_mes[0] = String.format("<se_atk@@@>勇者の攻撃！<wl><se_hitatk><atk>\n%sに%dのダメージをあたえた！<wl>",name,dam);
						}
					}
					// BossHP may go below zero here; the check after the switch treats any value
					// at or below zero as defeat.
					BossHP -= dam;
				}
				break;
			case 1:	//魔法攻撃
				if(H.GetGameControl().GetRandomValue(100) < 5){
					_mes[0] = String.format("<se_mag@@@>勇者の魔法攻撃！<wl>\n<se_miss@@>ミス！%sにダメージをあたえられない！<wl><wl>",name);
				} else{
					// Same formula as the physical attack, using the magic pair. The second 1.5
					// times roll succeeds under 8 instead of 10.
					ad = (float) MAttack / (float) e_mdefense;
					if(ad < 0.1f) ad = 0.1f; if(ad > 2) ad = 2;
					dam = (int) (MBAttack * ad * ((int) H.GetGameControl().GetRandomValue(21)+90) / 100);
					if(dam <= 0) dam = 1;
					if(H.GetGameControl().GetRandomValue(100) < 10){
						dam = (dam * 15) / 10;
						if((int) H.GetGameControl().GetRandomValue(100) < 8){
							dam = (dam * 15) / 10;
							_mes[0] = String.format("<se_mag@@@>勇者のマジックバースト！<ws>\n<se_crtmag>会心の一撃！<ws><atk>\n%sに%dのダメージをあたえた！<wl>",name,dam);
						} else{
							_mes[0] = String.format("<se_mag@@@>勇者の魔法攻撃！<ws>\n<se_crtmag>会心の一撃！<ws><atk>\n%sに%dのダメージをあたえた！<wl>",name,dam);
						}
					} else{
						if((int) H.GetGameControl().GetRandomValue(100) < 8){
							dam = (dam * 15) / 10;
							_mes[0] = String.format("<se_mag@@@>勇者のマジックバースト！<wl><se_hitmag><atk>\n%sに%dのダメージをあたえた！<wl>",name,dam);
						} else{
							_mes[0] = String.format("<se_mag@@@>勇者の魔法攻撃！<wl><se_hitmag><atk>\n%sに%dのダメージをあたえた！<wl>",name,dam);
						}
					}
					BossHP -= dam;
				}
				break;
			case 2:	//自分ＨＰ回復
				// Heal power is Level + 10 + (MAttack + MDefense) / 4 with integer division, but
				// never less than a fifth of MaxHP. Example: Level 5, MAttack 20 and MDefense 12
				// give 23, which is raised to 40 when MaxHP is 200; a 95-based roll then scales
				// it.
				ad = Level + 10 + (MAttack + MDefense) / 4;
				if(ad < MaxHP * 0.2f) ad = MaxHP * 0.2f;
				heal = (int) (((int) H.GetGameControl().GetRandomValue(11) + 95) * ad / 100);
				if(heal <= 0) heal = 1;
				// The amount reported is the HP actually gained after the cap at MaxHP, not the
				// rolled value.
				hpback = HP;
				HP += heal;
				if(HP > MaxHP) HP = MaxHP;
				heal = HP - hpback;
				_mes[0] = String.format("<se_heal@@>勇者の回復魔法！\n<ws><hel>勇者のHPが%d回復した！<ws>",heal);
				HealCount--;
				break;
			case 3:	//にげる
				// Escape ends the battle at once and returns without toggling the turn.
				_mes[0] = String.format("<se_escape>勇者はしっぽを巻いて逃げ出した！<wk>",name);
				EscapeFlag = true;
				return true;
			}
			if(BossHP <= 0){
				// Rows at or above BOSS_COUNT grant experience from the range in columns 10 and
				// 11. They may also drop an item of kind column 13, with a percent chance from
				// column 12. Bosses only get the defeat message.
				if(BossNo >= BOSS_COUNT){
					int exp_min = H.GetTableControl().GetIntValue(503,row,10);
					int exp_max = H.GetTableControl().GetIntValue(503,row,11);
					int drop_per = H.GetTableControl().GetIntValue(503,row,12);
					int drop_kind = H.GetTableControl().GetIntValue(503,row,13);
					int exp = exp_min + (int) H.GetGameControl().GetRandomCls().Get(exp_max - exp_min + 1);
					_mes[0] += String.format("<se_finish>\n\n勇者は%sを倒した！ <ws>",name);
					// No experience is granted when the player level modulo 4 is 3 and the map
					// level equals level / 4, for example level 7 on map level 1.
					if(H.GetGameControl().GetPlayerLevel() % 4 == 3 && H.GetGameControl().GetMapLevel() == (H.GetGameControl().GetPlayerLevel()/4)){
						exp = 0;
					}
					_mes[0] += String.format("\n\n%dの経験値を手に入れた！",exp);
					if(H.GetGameControl().AddExp(exp)){
						_mes[0] += String.format("<ws>\n勇者のレベルが%dになった！",H.GetGameControl().GetPlayerLevel()+2);
						LevelupFlag = true;
					}
					if(H.GameCls.GetRandomCls().Get(100) < drop_per){
						String itemname;
						// A null name from GetDropEquipNo means nothing was handed out, so only
						// the wait tag is appended.
						if((itemname = H.GetGameControl().GetDropEquipNo(drop_kind)) != null){
							_mes[0] += String.format("<ws><se_item@@>\n勇者は【%s】を手に入れた！ <wk>",itemname);
							H.GetGameControl().GetAchieveControl().Register(1500,1);
						} else{
							_mes[0] += "<wk>";
						}
					} else{
						_mes[0] += "<wk>";
					}
				} else{
					_mes[0] += String.format("<se_finish>\n\n勇者は%sを倒した！ <wk>",name);
				}
				ClearFlag = true;
				return true;
			} else{
				_mes[0] += "<wl>";
			}
		} else{
			//敵の行動を重みで抽選
			per = 0;
			// Weighted pick over table 504. Rows whose column 4 equals this enemy's row are its
			// actions, and column 0 is each action's weight. The first pass sums the weights; the
			// second walks the running total until it exceeds the roll. For example, weights 30,
			// 50 and 20 with a roll of 65 stop at the second action.
			cnt = H.GetTableControl().GetTable(504).GetRowCount();
			for(i=0;i<cnt;i++){
				ano = H.GetTableControl().GetIntValue(504,i,4);
				if(ano == row){
					per += H.GetTableControl().GetIntValue(504,i,0);
				}
			}
			// If the enemy has no matching rows, the total is 0 and arow stays at table row 0.
			arow = 0;
			tper = (int) H.GetGameControl().GetRandomValue(per);
			per = 0;
			for(i=0;i<cnt;i++){
				ano = H.GetTableControl().GetIntValue(504,i,4);
				if(ano == row){
					per += H.GetTableControl().GetIntValue(504,i,0);
					if(per > tper){
						arow = i;
						break;
					}
				}
			}
			// Column 1 is the action text, column 3 its strength in percent, and column 5 the kind
			// handled by the switch.
			a_name = H.GetTableControl().GetStrings(504,arow,1);
			a_param = H.GetTableControl().GetIntValue(504,arow,3);
			a_kind = H.GetTableControl().GetIntValue(504,arow,5);
			switch(a_kind){
			case 0:	//通常攻撃
				if(H.GetGameControl().GetRandomValue(100) < 5){
					// The action text is joined into the format pattern, so a %s in it is filled
					// with the enemy name. A lone percent sign in the table text would make
					// String.format throw.
					_mes[0] = String.format("<se_atk@@@>" + a_name + "<wl>\n<se_miss@@>ミス！勇者は攻撃をかわした！<wl>",name);
				} else{
					// The enemy attack rating, minus the hero's BDefense and raised by a_param
					// percent, is divided by the hero's Defense and clamped to 0.1..2. Example:
					// attack 50, BDefense 10, a_param 20 and Defense 40 give 40 * 120 / 100 / 40 =
					// 1.2.
					ad = ((float) e_attack - BDefense) * (a_param + 100) / 100 / (float) Defense;
					if(ad < 0.1f) ad = 0.1f; if(ad > 2) ad = 2;
					dam = (int) (e_atp * ad * ((int) H.GetGameControl().GetRandomValue(21) + 90) / 100);
					if(dam <= 0) dam = 1;
					// Enemy criticals succeed under 5 and multiply by 1.5 only once.
					if(H.GetGameControl().GetRandomValue(100) < 5){
						dam = (dam * 15) / 10;
						_mes[0] = String.format("<se_atk@@@>" + a_name + "<ws>\n痛恨の一撃！<ws><se_crtatk><dam>\n勇者は%dのダメージをうけた！<wl>",name,dam);
					} else{
						_mes[0] = String.format("<se_atk@@@>" + a_name + "<wl><se_hitatk><dam>\n勇者は%dのダメージをうけた！<wl>",name,dam);
					}
					HP -= dam;
					// On death HP is clamped to 0, the death is recorded in the report and
					// achievement counters, and the battle ends.
					if(HP <= 0){
						HP = 0;
						DeadFlag = true;
						H.GetGameControl().GetReportControl().Register(4,1);
						H.GetGameControl().GetAchieveControl().Register(1600,1);
						_mes[0] += "\n\n勇者は死んでしまった… <wk>";
						return true;
					} else _mes[0] += "<wl>";
				}
				break;
			case 1:	//魔法攻撃
			if(H.GetGameControl().GetRandomValue(100) < 5){
				_mes[0] = String.format("<se_mag@@@>" + a_name + "<wl>\n<se_miss@@>ミス！勇者は攻撃をかわした！<wl>",name);
			} else{
				// Magic uses the magic pair: MBDefense lowers the enemy rating and MDefense
				// divides it.
				ad = ((float) e_mattack - MBDefense) * (a_param + 100) / 100 / (float) MDefense;
				if(ad < 0.1f) ad = 0.1f; if(ad > 2) ad = 2;
				dam = (int) (e_mag * ad * ((int) H.GetGameControl().GetRandomValue(21) + 90) / 100);
				if(dam <= 0) dam = 1;
				if(H.GetGameControl().GetRandomValue(100) < 5){
					dam = (dam * 15) / 10;
					_mes[0] = String.format("<se_mag@@@>" + a_name + "<ws>\n痛恨の一撃！<ws><se_crtmag><dam>\n勇者は%dのダメージをうけた！<wl>",name,dam);
				} else{
					_mes[0] = String.format("<se_mag@@@>" + a_name + "<wl><se_crtmag><dam>\n勇者は%dのダメージをうけた！<wl>",name,dam);
				}
				HP -= dam;
				if(HP <= 0){
					HP = 0;
					DeadFlag = true;
					H.GetGameControl().GetReportControl().Register(4,1);
					H.GetGameControl().GetAchieveControl().Register(1600,1);
					_mes[0] += "\n\n勇者は死んでしまった… <wk>";
					return true;
				} else _mes[0] += "<wl>";
				}
				break;
			case 2:	//最大ＨＰ割合ダメージ
				// Damage is a_param percent of the hero's MaxHP, ignores defense and is at least
				// 1; for example, 25 percent of 200 is 50.
				dam = (int) (MaxHP * a_param / 100);
				if(dam <= 0) dam = 1;
				_mes[0] = String.format("<se_atk@@@>" + a_name + "<wl><se_hitatk><dam>\n勇者は%dのダメージをうけた！<wl>",name,dam);
				HP -= dam;
				if(HP <= 0){
					HP = 0;
					DeadFlag = true;
					H.GetGameControl().GetReportControl().Register(4,1);
					H.GetGameControl().GetAchieveControl().Register(1600,1);
					_mes[0] += "\n\n勇者は死んでしまった… <wk>";
					return true;
				} else _mes[0] += "<wl>";
				break;
			case 3:	//自己ＨＰ回復
				// The enemy heals a_param percent of its table max HP, capped at that max, and the
				// message shows the actual gain. Example: max 300, param 20 and HP 250 show 50.
				heal = (int) BossHP;
				BossHP += e_maxhp * a_param / 100;
				if(BossHP > e_maxhp) BossHP = e_maxhp;
				heal = (int) BossHP - heal;
				_mes[0] = String.format("<se_mag@@@>" + a_name + "<wl><hel>\n<se_heal@@>%sのＨＰが%d回復した！<wl><wl>",name,name,heal);
				break;
			case 4:	//何もしない
				_mes[0] = String.format(a_name + "<wl><wl>",name);
				break;
			}
		}
		// Only turns that do not end the battle reach this toggle.
		BossBattleTurnNo = (BossBattleTurnNo + 1) % 2;
		return false;
	}
	/**
	 * Plays one arena turn in which ArenaEnemy[BossBattleTurnNo] acts on the other slot. It uses
	 * the same weighted action pick and formulas as the boss fight, with each enemy's own table
	 * stats. Returns true when the defender falls; otherwise it toggles the turn and returns
	 * false.
	 */
	public boolean BattleArenaFunction(String[] _mes){
		ENEMYPARAM attacker = ArenaEnemy[BossBattleTurnNo];
		ENEMYPARAM defender = ArenaEnemy[(BossBattleTurnNo + 1)%2];
		float 	ad;
		int 		i,a_param,a_kind;
		int 		per,dam,arow,tper,ano,heal,cnt;
		String	shakestr;
		String	a_name;
		// The shake tag depends on the side: <atk> when slot 0 attacks and <dam> when slot 1 does.
		shakestr = "<atk>";
		if(BossBattleTurnNo % 2 == 1) shakestr = "<dam>";
		per = 0;
		cnt = H.GetTableControl().GetTable(504).GetRowCount();
		for(i=0;i<cnt;i++){
			ano = H.GetTableControl().GetIntValue(504,i,4);
			if(ano == attacker.No){
				per += H.GetTableControl().GetIntValue(504,i,0);
			}
		}
		arow = 0;
		tper = (int) H.GetGameControl().GetRandomValue(per);
		per = 0;
		for(i=0;i<cnt;i++){
			ano = H.GetTableControl().GetIntValue(504,i,4);
			if(ano == attacker.No){
				per += H.GetTableControl().GetIntValue(504,i,0);
				if(per > tper){
					arow = i;
					break;
				}
			}
		}

		a_name = H.GetTableControl().GetStrings(504,arow,1);
		a_param = H.GetTableControl().GetIntValue(504,arow,3);
		a_kind = H.GetTableControl().GetIntValue(504,arow,5);

		switch(a_kind){
		case 0:	//通常攻撃
			if(H.GetGameControl().GetRandomValue(100) < 5){
				// The arguments fill the %s markers in order, first the attacker's name and then
				// the defender's, counting any markers inside the action text.
				_mes[0] = String.format("<se_atk@@@>" + a_name + "<wl>\n<se_miss@@>ミス！%sは攻撃をかわした！<wl>",attacker.Name,defender.Name);
			} else{
				// Unlike the boss fight, no base-value reduction is applied. The ratio is
				// attacker.Attack raised by a_param percent, divided by defender.Defense.
				ad = (float) attacker.Attack * (a_param + 100) / 100 / (float) defender.Defense;
				if(ad < 0.1f) ad = 0.1f; if(ad > 2) ad = 2;
				dam = (int) (attacker.AttackBase * ad * ((int) H.GetGameControl().GetRandomValue(21) + 90) / 100);
				if(dam <= 0) dam = 1;
				if(H.GetGameControl().GetRandomValue(100) < 5){
					dam = (dam * 15) / 10;
					_mes[0] = String.format("<se_atk@@@>" + a_name + "<ws><se_crtatk>\n会心の一撃！<ws>" + shakestr + "\n%sは%dのダメージをうけた！<wl>",attacker.Name,defender.Name,dam);
				} else{
					_mes[0] = String.format("<se_atk@@@>" + a_name + "<wl><se_hitatk>" + shakestr + "\n%sは%dのダメージをうけた！<wl>",attacker.Name,defender.Name,dam);
				}
				defender.HP -= dam;
				if(defender.HP <= 0){
					defender.HP = 0;
					_mes[0] += "\n\n" + attacker.Name + "は" + defender.Name + "を倒した！<wk>";
					return true;
				} else _mes[0] += "<wl>";
			}
			break;
		case 1:	//魔法攻撃
		if(H.GetGameControl().GetRandomValue(100) < 5){
			_mes[0] = String.format("<se_mag@@@>" + a_name + "<wl>\n<se_miss@@>ミス！%sは攻撃をかわした！<wl>",attacker.Name,defender.Name);
		} else{
			ad = (float) attacker.MAttack * (a_param + 100) / 100 / (float) defender.MDefense;
			if(ad < 0.1f) ad = 0.1f; if(ad > 2) ad = 2;
			dam = (int) (attacker.MagicBase * ad * ((int) H.GetGameControl().GetRandomValue(21) + 90) / 100);
			if(dam <= 0) dam = 1;
			if(H.GetGameControl().GetRandomValue(100) < 5){
				dam = (dam * 15) / 10;
				_mes[0] = String.format("<se_mag@@@>" + a_name + "<ws><se_crtmag>\n会心の一撃！<ws>" + shakestr + "\n%sは%dのダメージをうけた！<wl>",attacker.Name,defender.Name,dam);
			} else{
				_mes[0] = String.format("<se_mag@@@>" + a_name + "<wl><se_hitmag>" + shakestr + "\n%sは%dのダメージをうけた！<wl>",attacker.Name,defender.Name,dam);
			}
			defender.HP -= dam;
			if(defender.HP <= 0){
				defender.HP = 0;
				_mes[0] += "\n\n" + attacker.Name + "は" + defender.Name + "を倒した！<wk>";
				return true;
			} else _mes[0] += "<wl>";
			}
			break;
		case 2:	//最大ＨＰ割合ダメージ
			// Percentage damage is taken from the defender's MaxHP.
			dam = (int) (defender.MaxHP * a_param / 100);
			if(dam <= 0) dam = 1;
			_mes[0] = String.format("<se_atk@@@>" + a_name + "<wl><se_hitatk>" + shakestr + "\n%sは%dのダメージをうけた！<wl>",attacker.Name,defender.Name,dam);
			defender.HP -= dam;
			if(defender.HP <= 0){
				defender.HP = 0;
				_mes[0] += "\n\n" + attacker.Name + "は" + defender.Name + "を倒した！<wk>";
				return true;
			} else _mes[0] += "<wl>";
			break;
		case 3:	//自己ＨＰ回復
			// The attacker heals a_param percent of its own MaxHP, capped at that max, and the
			// message shows the real gain.
			heal = (int) attacker.HP;
			attacker.HP += attacker.MaxHP * a_param / 100;
			if(attacker.HP > attacker.MaxHP) attacker.HP = attacker.MaxHP;
			heal = (int) attacker.HP - heal;
			_mes[0] = String.format("<se_heal@@>" + a_name + "<wl><hel>\n%sのＨＰが%d回復した！<wl><wl>",attacker.Name,attacker.Name,heal);
			break;
		case 4:	//何もしない
			_mes[0] = String.format(a_name + "<wl><wl>",attacker.Name);
			break;
		}

		BossBattleTurnNo = (BossBattleTurnNo + 1) % 2;
		return false;
		
	}
	/**
	 * Queues the sprites and texts of the hero status panel into _vsb for this frame. The panel
	 * shows level, HP, experience, the four ratings and the four equipped items, plus the bank
	 * timer from level 10 and the lottery timer from level 12. Layout moves down a y cursor that
	 * starts at the dialog's current offset, and the final y is kept as the content height.
	 */
	public void DrawStatusDialog(DWM_G2D_VSB _vsb){
		DWM_GRAPHICS hg = H.GetViewCls().GetGraphics();
		DWM_G2D g2d = hg.GetG2DClass();
		DWM_G2D_SPS sps = g2d.GetSPSection();
		DWM_G2D_SP sp;
		DWM_INPUT input = H.GetViewCls().GetInputClass();
		DWM_G2D_VSP_FILL vfl;
		DWM_G2D_VSP_SPRITE vsp;
		int 	x,y,cx,cy,cw,ch,i,w,h;
		boolean decideflag = false;
		DWM_G2D_VSP_MES vms;
		w = H.GetScreenW();
		h = H.GetScreenH();
		// The height measured in the previous frame is given to the dialog before it slides,
		// because this frame's height is known only after layout.
		if(mLastContentsHeight != 0){
			HDlg.DialogContentH = mLastContentsHeight;
		}
		// Outside sub-dialog mode the panel slides using VecWork[9]. In sub-dialog mode the area
		// between the status and menu bars is dimmed with 60 percent black and the sub-dialog
		// frame runs; a result of 1 stops drawing for this frame.
		if(!HDlg.SubDialogMode){
			if(HDlg.DialogSlideFunction(true,VecWork[9])){
				decideflag = true;
			}
		} else{
			vfl = (DWM_G2D_VSP_FILL) _vsb.Get(7).CreatePacket(2);
			vfl.SetParams(0,H.Dis(SectionGame.STATUSBAR_H),w,h - H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H));
			vfl.SetBaseColor(0,0,0,0.6f);
			switch(HDlg.DialogSub_FrameFunction(_vsb)){
			case 1:
				return;
			}
		}

		// Clip rectangle for the scrolling content: full width, from below the status bar and
		// title (8 + 64 + 8) down to just above the menu bar.
		cx = 0;
		cw = w;
		cy = (int) H.Dis(SectionGame.STATUSBAR_H+8+64+8);
		ch = h - (int) H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H+8+64+8);
		y = H.Dy(0) + (int) H.Dis(SectionGame.STATUSBAR_H) + (int) HDlg.DialogCurOffY;

		// Tile 175 of sprite set 4 is repeated down the content area in two columns. Each step
		// equals the tile's own height, read from its UV rectangle.
		int mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;
		sp = sps.Get(4).Get(175);
		int texh = (int) (sp.GetEndUV().Y - sp.GetStartUV().Y + 1);
		int texw = (int) (sp.GetEndUV().X - sp.GetStartUV().X + 1);
		for(int th=0;th<mh;th+=texh){
			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
			vsp.SetParams(4,175);
			vsp.SetAffin(H.Dx(0),H.Dy(SectionGame.STATUSBAR_H + th),H.Dis(1),H.Dis(1));
			vsp.SetFlags(64);
			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
			vsp.SetParams(4,175);
			vsp.SetAffin(H.Dx(texw),H.Dy(SectionGame.STATUSBAR_H + th),H.Dis(1),H.Dis(1));
			vsp.SetFlags(64);
		}

		//タイトル部分
		y += H.Dis(8);
		HDlg.DrawCommonTitle(_vsb,"勇者ステータス",H.Dis(8));

		y += H.Dis(64);
		vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4,273);
		vsp.SetAffin(H.Dx(20),y + H.Dis(20),H.Dis(1),H.Dis(1));
		vsp.SetClipArea(cx,cy,cw,ch);

		// Recalculated each frame from the current level and equipment before the getters below
		// are read.
		H.BraverCls.RecalcBraverParams(H.GetGameControl().GetPlayerLevel(),H.GetGameControl());
		// The level shown is the stored level plus one.
		HDlg.DrawCommonFrame(_vsb,H.Dx(208),(int)(y+H.Dis(20)),"Ｌｖ",(H.GetGameControl().GetPlayerLevel() + 1) + "",0,cx,cy,cw,ch,0.6f,0.5f);
		HDlg.DrawCommonFrame(_vsb,H.Dx(208),(int)(y+H.Dis(60)),"ＨＰ",H.BraverCls.GetMaxHP()+"",0,cx,cy,cw,ch,0.6f,0.5f);
		int exp = H.GetGameControl().GetExperience();
		int nexp = H.GetGameControl().GetNextExperience();
				
		// A next-experience value below 1 shows MAX in a red-tinted frame instead of the exp/next
		// fraction.
		if(nexp >= 1)
			HDlg.DrawCommonFrame(_vsb,H.Dx(208),(int)(y+H.Dis(100)),"ＥＸ",exp+"/"+nexp,0,cx,cy,cw,ch,0.6f,0.5f);
		else
			HDlg.DrawCommonFrame(_vsb,H.Dx(208),(int)(y+H.Dis(100)),"ＥＸ","MAX",0,cx,cy,cw,ch,0.6f,0.5f,1,0.6f,0.2f,0.2f,true);

		y += H.Dis(160);
		HDlg.DrawCommonFrame(_vsb,H.Dx(-16),(int)(y+H.Dis(0)),"攻撃",H.BraverCls.GetAttack()+"",0,cx,cy,cw,ch,0.6f,0.5f);
		HDlg.DrawCommonFrame(_vsb,H.Dx(208),(int)(y+H.Dis(0)),"防御",H.BraverCls.GetDefense()+"",0,cx,cy,cw,ch,0.6f,0.5f);
		HDlg.DrawCommonFrame(_vsb,H.Dx(-16),(int)(y+H.Dis(48)),"魔法",H.BraverCls.GetMAttack()+"",0,cx,cy,cw,ch,0.6f,0.5f);
		HDlg.DrawCommonFrame(_vsb,H.Dx(208),(int)(y+H.Dis(48)),"魔耐",H.BraverCls.GetMDefense()+"",0,cx,cy,cw,ch,0.6f,0.5f);

		y += H.Dis(96);
		y += H.Dis(8);
		y += HDlg.DrawCommonSeparator(_vsb,7,H.Dx(80),y);
		y += H.Dis(24);

		//装備アイテム
		int weapon = H.GetGameControl().GetEquipItem(0);
		int armor = H.GetGameControl().GetEquipItem(1);
		int magic = H.GetGameControl().GetEquipItem(2);
		int mregist = H.GetGameControl().GetEquipItem(3);
		// Each slot draws frame sprite 565, then the item icon from sprite set 0 at an offset per
		// category: 0 for weapons, 16 for armor, 32 for spellbooks and 48 for accessories. It then
		// shows the name from column 5 of the item table and the bonus from column 2, the same
		// value RecalcBraverParams adds.
		x = H.Dx(16);
		vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4,565);
		vsp.SetAffin(x + H.Dis(-4),y + H.Dis(-5),H.Dis(0.5f),H.Dis(0.5f));
		vsp.SetClipArea(cx,cy,cw,ch);
		String iname,param;
		if(weapon != -1){
			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
			vsp.SetParams(0,weapon+0);
			vsp.SetAffin(x + H.Dis(2),y + H.Dis(2),H.Dis(1.5f),H.Dis(1.5f));
			vsp.SetClipArea(cx,cy,cw,ch);
			vsp.SetFlags(2);
			iname = H.GetTableControl().GetStrings(300,weapon,5);
			param = "攻撃+" + H.GetTableControl().GetIntValue(300,weapon,2);
		} else{
			iname = "武器";
			param = "なし";
		}
		vms = (DWM_G2D_VSP_MES) _vsb.Get(7).CreatePacket(3);
		vms.SetParams(0,iname,0);
		vms.SetAffin(H.Dx(64) + x,y + H.Dis(-4),H.Dis(0.55f),H.Dis(0.55f));
		vms.SetBaseColor(0,0,0,1);
		vms.SetClipArea(cx,cy,cw,ch);
		HDlg.DrawCommonFrame(_vsb,x + H.Dx(-36),(int)(y+H.Dis(20)),"",param,0,cx,cy,cw,ch,0.6f,0.5f);

		x = H.Dx(240);
		vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4,565);
		vsp.SetAffin(x + H.Dis(-4),y + H.Dis(-5),H.Dis(0.5f),H.Dis(0.5f));
		vsp.SetClipArea(cx,cy,cw,ch);
		if(armor != -1){
			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
			vsp.SetParams(0,16+armor);
			vsp.SetAffin(x + H.Dis(2),y + H.Dis(2),H.Dis(1.5f),H.Dis(1.5f));
			vsp.SetClipArea(cx,cy,cw,ch);
			vsp.SetFlags(2);
			iname = H.GetTableControl().GetStrings(301,armor,5);
			param = "防御+" + H.GetTableControl().GetIntValue(301,armor,2);
		} else{
			iname = "防具";
			param = "なし";
		}
		vms = (DWM_G2D_VSP_MES) _vsb.Get(7).CreatePacket(3);
		vms.SetParams(0,iname,0);
		vms.SetAffin(H.Dx(64) + x,y + H.Dis(-4),H.Dis(0.55f),H.Dis(0.55f));
		vms.SetBaseColor(0,0,0,1);
		vms.SetClipArea(cx,cy,cw,ch);
		HDlg.DrawCommonFrame(_vsb,x + H.Dx(-36),(int)(y+H.Dis(20)),"",param,0,cx,cy,cw,ch,0.6f,0.5f);
		
		x = H.Dx(16);
		vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4,565);
		vsp.SetAffin(x + H.Dis(-4),y + H.Dis(59),H.Dis(0.5f),H.Dis(0.5f));
		vsp.SetClipArea(cx,cy,cw,ch);
		if(magic != -1){
			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
			vsp.SetParams(0,32+magic);
			vsp.SetAffin(x + H.Dis(2),y + H.Dis(66),H.Dis(1.5f),H.Dis(1.5f));
			vsp.SetClipArea(cx,cy,cw,ch);
			vsp.SetFlags(2);
			iname = H.GetTableControl().GetStrings(302,magic,5);
			param = "魔法+" + H.GetTableControl().GetIntValue(302,magic,2);
		} else{
			iname = "魔道書";
			param = "なし";
		}
		vms = (DWM_G2D_VSP_MES) _vsb.Get(7).CreatePacket(3);
		vms.SetParams(0,iname,0);
		vms.SetAffin(H.Dx(64) + x,y + H.Dis(60),H.Dis(0.55f),H.Dis(0.55f));
		vms.SetBaseColor(0,0,0,1);
		vms.SetClipArea(cx,cy,cw,ch);
		HDlg.DrawCommonFrame(_vsb,x + H.Dx(-36),(int)(y+H.Dis(84)),"",param,0,cx,cy,cw,ch,0.6f,0.5f);

		x = H.Dx(240);
		vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4,565);
		vsp.SetAffin(x + H.Dis(-4),y + H.Dis(59),H.Dis(0.5f),H.Dis(0.5f));
		vsp.SetClipArea(cx,cy,cw,ch);
		if(mregist != -1){
			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
			vsp.SetParams(0,48+mregist);
			vsp.SetAffin(x + H.Dis(2),y + H.Dis(66),H.Dis(1.5f),H.Dis(1.5f));
			vsp.SetClipArea(cx,cy,cw,ch);
			vsp.SetFlags(2);
			iname = H.GetTableControl().GetStrings(303,mregist,5);
			param = "魔耐+" + H.GetTableControl().GetIntValue(303,mregist,2);
		} else{
			iname = "アクセサリ";
			param = "なし";
		}
		vms = (DWM_G2D_VSP_MES) _vsb.Get(7).CreatePacket(3);
		vms.SetParams(0,iname,0);
		vms.SetAffin(H.Dx(64) + x,y + H.Dis(60),H.Dis(0.55f),H.Dis(0.55f));
		vms.SetBaseColor(0,0,0,1);
		vms.SetClipArea(cx,cy,cw,ch);
		HDlg.DrawCommonFrame(_vsb,x + H.Dx(-36),(int)(y+H.Dis(84)),"",param,0,cx,cy,cw,ch,0.6f,0.5f);
		y += H.Dis(128);
		y += H.Dis(8);
		
		// The counter values -2 and -1 select a fixed text and color. Any other value is
		// milliseconds shown as minutes and seconds; for example, 125000 becomes 2分5秒.
		if(H.GetGameControl().GetPlayerLevel() >= 10){
			y += HDlg.DrawCommonSeparator(_vsb,7,H.Dx(80),y);
			y += H.Dis(24);
			float r,g,b;
			r = 0;
			g = 0;
			b = 0;
			x = H.Dx(16);
			iname = "貯金満期まで";
			String dmes;
			int bms = H.GetGameControl().GetBankResultFrameCount();
			if(bms == -2){
				dmes = "未契約";
				r = 0.6f;
				g = 0.2f;
				b = 0.0f;
			} else if(bms == -1){
				dmes = "すでに満期です";
				r = 0.2f;
				g = 0.6f;
				b = 0.2f;
			} else{
				dmes = (bms/1000/60) + "分" + ((bms/1000)%60) + "秒";
			}
			vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
			vsp.SetParams(4,565);
			vsp.SetAffin(x + H.Dis(-4),y + H.Dis(-5),H.Dis(0.5f),H.Dis(0.5f));
			vsp.SetClipArea(cx,cy,cw,ch);
			// The icon is left out when there is no contract.
			if(bms != -2){
				vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
				vsp.SetParams(4,610);
				vsp.SetAffin(x + H.Dis(2),y + H.Dis(2),H.Dis(1.5f),H.Dis(1.5f));
				vsp.SetClipArea(cx,cy,cw,ch);
				vsp.SetFlags(1);
			}
			vms = (DWM_G2D_VSP_MES) _vsb.Get(7).CreatePacket(3);
			vms.SetParams(0,iname,0);
			vms.SetAffin(H.Dx(64) + x,y + H.Dis(-4),H.Dis(0.55f),H.Dis(0.55f));
			vms.SetBaseColor(0,0,0,1);
			vms.SetClipArea(cx,cy,cw,ch);
			HDlg.DrawCommonFrame(_vsb,x + H.Dx(-36),(int)(y+H.Dis(20)),"",dmes,0,cx,cy,cw,ch,0.6f,0.5f,1,r,g,b,true);
			
			if(H.GetGameControl().GetPlayerLevel() >= 12){
				x = H.Dx(240);
				iname = "宝くじ抽選まで";
				r = 0;
				g = 0;
				b = 0;
				int tms = H.GetGameControl().GetTreasureLotResultFrameCount();
				if(tms == -2){
					dmes = "未購入";
					r = 0.6f;
					g = 0.2f;
					b = 0.0f;
				} else if(tms == -1){
					dmes = "既に抽選日です";
					r = 0.2f;
					g = 0.6f;
					b = 0.2f;
				} else{
					dmes = (tms/1000/60) + "分" + ((tms/1000)%60) + "秒";
				}
				vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
				vsp.SetParams(4,565);
				vsp.SetAffin(x + H.Dis(-4),y + H.Dis(-5),H.Dis(0.5f),H.Dis(0.5f));
				vsp.SetClipArea(cx,cy,cw,ch);
				if(tms != -2){
					vsp = (DWM_G2D_VSP_SPRITE) _vsb.Get(8).CreatePacket(1);
					vsp.SetParams(4,609);
					vsp.SetAffin(x + H.Dis(2),y + H.Dis(2),H.Dis(1.5f),H.Dis(1.5f));
					vsp.SetClipArea(cx,cy,cw,ch);
					vsp.SetFlags(1);
				}
				vms = (DWM_G2D_VSP_MES) _vsb.Get(7).CreatePacket(3);
				vms.SetParams(0,iname,0);
				vms.SetAffin(H.Dx(64) + x,y + H.Dis(-4),H.Dis(0.55f),H.Dis(0.55f));
				vms.SetBaseColor(0,0,0,1);
				vms.SetClipArea(cx,cy,cw,ch);
				HDlg.DrawCommonFrame(_vsb,x + H.Dx(-36),(int)(y+H.Dis(20)),"",dmes,0,cx,cy,cw,ch,0.6f,0.5f,1,r,g,b,true);
			}
			
			y += H.Dis(64);
		}
		
		y += H.Dis(16);
		// Stored for the next frame's DialogContentH.
		mLastContentsHeight = y;
		i = (int) H.Sy((int) (y - H.Dis(SectionGame.STATUSBAR_H)));

		// Once input status bit 0 is clear while no sub-dialog is open, the host's
		// FirstReleaseFlag is raised. This method only ever sets it and never clears it.
		if((HDlg.SubDialogMode == false) && H.FirstReleaseFlag == false && (input.GetStat() & 1) == 0){
			H.FirstReleaseFlag = true;
		}
		
	}
	/**
	 * Picks two random arena enemies and random odds.
	 */
	public void ChangeNextArenaEnemy(){
		ChangeNextArenaEnemy(-1,-1,0);
	}
	/**
	 * A value of -1 for either number picks a random row from ARENA_ENEMYNO_START onward, and _ods
	 * 0 picks random odds. Both slots are reinitialized at full HP.
	 */
	public void ChangeNextArenaEnemy(int _no0,int _no1,int _ods){
		int no0;
		if(_no0 == -1) no0 = (int) H.GetGameControl().GetRandomCls().Get(8) + ARENA_ENEMYNO_START;
		else no0 = _no0;
		int no1;
		if(_no1 == -1) no1 = (int) H.GetGameControl().GetRandomCls().Get(8) + ARENA_ENEMYNO_START;
		else no1 = _no1;
		
		ArenaEnemy[0].Initialize(no0);
		ArenaEnemy[1].Initialize(no1);
		if(_ods != 0){
			NextOds = _ods;
		} else{
			NextOds = (int) H.GetGameControl().GetRandomCls().Get(8)+13;	//13 - 20
		}
	}
	/**
	 * Returns false and changes nothing when the mode is already selected, so selecting escape
	 * again does not restart its countdown. With the counter at MAX_ESCAPETURN, the hero escapes
	 * on the second hero turn after choosing escape.
	 */
	boolean ChangeBattleMode(int _mode){
		if(_mode == BattleMode) return false;
		BattleMode = _mode;
		switch(BattleMode){
		case BMODE_ESCAPE:
			BattleModeEscapeCounter = MAX_ESCAPETURN;
			break;
		}
		return true;
	}
	boolean	GetFirstTurnFlag(){
		return FirstTurnFlag;
	}
	boolean GetLevelUp(){
		return LevelupFlag;
	}
	void	SetFirstTurnFlag(boolean flg){
		FirstTurnFlag = flg;
	}
	int 	GetMode(){
		return Mode;
	}
	int		GetBossNo(){
		return BossNo;
	}
	int		GetMaxHP(){
		return MaxHP;
	}
	int		GetBossMaxHP(){
		return BossMaxHP;
	}
	int		GetHP(){
		return HP;
	}
	int		GetBossHP(){
		return BossHP;
	}
	boolean GetClearFlag(){
		return ClearFlag;
	}
	boolean GetEscapeFlag(){
		return EscapeFlag;
	}
	int 	GetAttack(){
		return Attack;
	}
	int		GetMAttack(){
		return MAttack;
	}
	int		GetDefense(){
		return Defense;
	}
	int		GetMDefense(){
		return MDefense;
	}
	/**
	 * _no must be 0 or 1, the index of one of the two arena slots.
	 */
	String	GetEnemyName(int _no){
		return ArenaEnemy[_no].Name;
	}
	int		GetEnemyHP(int _no){
		return ArenaEnemy[_no].HP;
	}
	int		GetEnemyMaxHP(int _no){
		return ArenaEnemy[_no].MaxHP;
	}
	int		GetEnemyNo(int _no){
		return ArenaEnemy[_no].No;
	}
	int		GetNextOds(){
		return NextOds;
	}
	int 	GetBattleMode(){
		return BattleMode;
	}
	int		GetHealCount(){
		return HealCount;
	}
	void	SetHealCount(int _count){
		HealCount = _count;
	}
	int		GetEscapeCounter(){
		return BattleModeEscapeCounter;
	}
	void	SetEscapeCounter(int _count){
		BattleModeEscapeCounter = _count;
	}
	/**
	 * True only for rows below BOSS_COUNT.
	 */
	boolean isBossBattle(){
		if(BossNo < BOSS_COUNT) return true;
		return false;
	}
}
