/*
 * Holds preallocated pools of every character kind plus a 500-slot registry of the characters
 * currently in play. Register activates a free pooled object of a kind and puts it in the first
 * empty registry slot. FrameFunction updates each registered character and unregisters those whose
 * update returns false; Remove, Clear and the barracks helpers also unregister. Kind numbers index
 * CharList in the order the constructor fills it, and the building helpers scan the registry and
 * cast by GetKind. CharacterCount must drop by one wherever a registry slot is cleared.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_GRECT;

public class CharControl {

	/* キャラ最大登録数 */
	static final int MAX_BRAVERCOUNT = 4;
	static final int MAX_PEOPLECOUNT = 300;
	static final int MAX_SOLDIERCOUNT = 50;
	static final int MAX_ENEMYCOUNT = 100;
	static final int MAX_THIEFCOUNT	= 10;
	static final int MAX_SHIPCOUNT = 1;
	static final int MAX_AIRSHIPCOUNT = 1;
	static final int MAX_GARBAGECOUNT = 20;
	static final int MAX_BOMBCOUNT = 20;
	static final int MAX_TBOXCOUNT = 20;
	static final int MAX_KINGCOUNT = 4;
	/**
	 * The pool sizes add up to 530, so not every pooled object can be registered at the same time.
	 */
	static final int MAX_CHARCOUNT = 500;

	SectionGame Host;
	DWM_GRECT ClipRect;
	/**
	 * Registry of characters in play; null marks an empty slot.
	 */
	CharBase[] Characters;
	/**
	 * Indexed by kind number (0 heroes through 10 kings); each row is the pool array itself, not a
	 * copy.
	 */
	CharBase[][] CharList;
	CharBraver[] BraverCls;
	CharPeople[] PeopleCls;
	CharSoldier[] SoldierCls;
	CharEnemy[] EnemyCls;
	CharThief[] ThiefCls;
	CharShip[] ShipCls;
	CharAirShip[] AirShipCls;
	CharGarbage[] GarbageCls;
	CharBomb[] BombCls;
	CharTBox[] TBoxCls;
	CharKing[] KingCls;
	/**
	 * Number of non-null registry slots, compared with MAX_CHARCOUNT by Register.
	 */
	int CharacterCount;

	public CharControl(SectionGame _host) {
		Host = _host;
		ClipRect = new DWM_GRECT();
		Characters = new CharBase[MAX_CHARCOUNT];
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			Characters[i] = null;
		}
		/* キャラ種別ごとのキャラ一覧 */
		CharList = new CharBase[11][];
		BraverCls = new CharBraver[MAX_BRAVERCOUNT];
		for (int i = 0; i < MAX_BRAVERCOUNT; i++) {
			BraverCls[i] = new CharBraver(_host);
		}
		CharList[0] = BraverCls;

		PeopleCls = new CharPeople[MAX_PEOPLECOUNT];
		for (int i = 0; i < MAX_PEOPLECOUNT; i++) {
			PeopleCls[i] = new CharPeople(_host);
		}
		CharList[1] = PeopleCls;

		SoldierCls = new CharSoldier[MAX_SOLDIERCOUNT];
		for (int i = 0; i < MAX_SOLDIERCOUNT; i++) {
			SoldierCls[i] = new CharSoldier(_host);
		}
		CharList[2] = SoldierCls;

		EnemyCls = new CharEnemy[MAX_ENEMYCOUNT];
		for (int i = 0; i < MAX_ENEMYCOUNT; i++) {
			EnemyCls[i] = new CharEnemy(_host);
		}
		CharList[3] = EnemyCls;

		ThiefCls = new CharThief[MAX_THIEFCOUNT];
		for (int i = 0; i < MAX_THIEFCOUNT; i++) {
			ThiefCls[i] = new CharThief(_host);
		}
		CharList[4] = ThiefCls;

		ShipCls = new CharShip[MAX_SHIPCOUNT];
		for (int i = 0; i < MAX_SHIPCOUNT; i++) {
			ShipCls[i] = new CharShip(_host);
		}
		CharList[5] = ShipCls;

		AirShipCls = new CharAirShip[MAX_AIRSHIPCOUNT];
		for (int i = 0; i < MAX_AIRSHIPCOUNT; i++) {
			AirShipCls[i] = new CharAirShip(_host);
		}
		CharList[6] = AirShipCls;

		GarbageCls = new CharGarbage[MAX_GARBAGECOUNT];
		for (int i = 0; i < MAX_GARBAGECOUNT; i++) {
			GarbageCls[i] = new CharGarbage(_host);
		}
		CharList[7] = GarbageCls;

		BombCls = new CharBomb[MAX_BOMBCOUNT];
		for (int i = 0; i < MAX_BOMBCOUNT; i++) {
			BombCls[i] = new CharBomb(_host);
		}
		CharList[8] = BombCls;

		TBoxCls = new CharTBox[MAX_TBOXCOUNT];
		for (int i = 0; i < MAX_TBOXCOUNT; i++) {
			TBoxCls[i] = new CharTBox(_host);
		}
		CharList[9] = TBoxCls;

		KingCls = new CharKing[MAX_KINGCOUNT];
		for (int i = 0; i < MAX_KINGCOUNT; i++) {
			KingCls[i] = new CharKing(_host);
		}
		CharList[10] = KingCls;

		CharacterCount = 0;
	}

	/** パラメタセット */
	public void SetParams(int _x, int _y, int _w, int _h) {
		// This rectangle is passed as the clip to every character's FrameFunction.
		ClipRect.X = _x;
		ClipRect.Y = _y;
		ClipRect.W = _w;
		ClipRect.H = _h;
	}

	public void FrameFunction(DWM_G2D_VSB _vsb, boolean _stopflag) {

		// Slots are updated in index order; a finished character's slot is cleared in place, so
		// the rest of the loop is unaffected.
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == null)
				continue;

			boolean res = Characters[i].FrameFunction(_vsb, ClipRect, _stopflag);
			if (res == false){
				// Clearing the active flag returns the object to its pool so Register can hand it
				// out again.
				Characters[i].SetActiveFlag(false);
				Characters[i] = null;
				CharacterCount--;
			}
		}
	}

	/**
	 * 指定した出現場所に最も近いフリーモンスター一体を取得する
	 * @param _x 発生場所(X座標)
	 * @param _y 発生場所(Y座標)
	 * @return フリーモンスター(nullで全滅中)
	 */
	public CharEnemy GetNearestFreeMonster(float _x, float _y) {
		int eno = -1;
		float mindist = 0.0f;
		for (int i = 0; i < MAX_ENEMYCOUNT; i++) {
			if (EnemyCls[i].GetActiveFlag() == false)
				continue;

			// Only enemies whose action type is 1 are candidates; distance is Euclidean, and the
			// strict comparison keeps the lower index on ties.
			switch (EnemyCls[i].GetActionType()) {
			case 1:
				float dist = (float)Math.sqrt(
						(EnemyCls[i].Position.X-_x)*(EnemyCls[i].Position.X-_x)
						+(EnemyCls[i].Position.Y-_y)*(EnemyCls[i].Position.Y-_y));
				if (eno == -1){
					mindist = dist;
					eno = i;
				}else if (dist < mindist){
					mindist = dist;
					eno = i;
				}
				break;
			}
		}
		return (eno == -1) ? null : EnemyCls[eno];
	}

	public CharBase GetCharacter(int _no) {
		return Characters[_no];
	}

	/**
	 * キャラクター登録
	 * @param _kind キャラ種別(CHARKIND_xxx)
	 * @return 登録したキャラ(登録失敗時はnull)
	 */
	public CharBase Register(int _kind) {

		CharBase base = null;
		// When the registry is full it returns null without touching any pool.
		if (CharacterCount == MAX_CHARCOUNT)
			return base;

		int cnt = CharList[_kind].length;
		for (int i = 0; i < cnt; i++) {
			// Takes the first inactive pool entry of the kind; if every entry is active, the loop
			// ends and null is returned.
			if (!CharList[_kind][i].GetActiveFlag()) {
				CharList[_kind][i].SetActiveFlag(true);
				for (int j = 0; j < MAX_CHARCOUNT; j++) {
					if (Characters[j] == null) {
						Characters[j] = CharList[_kind][i];
						CharacterCount++;
						return CharList[_kind][i];
					}
				}
			}
		}

		return base;
	}

	public void Remove(CharBase _base) {

		// Scans the whole registry; if _base is not registered, nothing changes, including its
		// active flag.
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == _base) {
				Characters[i] = null;
				_base.SetActiveFlag(false);
				CharacterCount--;
			}
		}
	}

	public int GetCharacterCount() {
		return CharacterCount;
	}

	/**
	 * 守るべき城(及びその出入口)エリアを探索中の
	 * モンスターがいるかいないかを問い合わせる
	 * @return [true]モンスター存在中
	 */
	public boolean CheckMonsterExist() {
		for (int i = 0; i < MAX_ENEMYCOUNT; i++) {
			if (EnemyCls[i].GetActiveFlag()
				&& EnemyCls[i].GetActionType() == 1
				&& (Host.GetGameControl().CheckGateArea((int)EnemyCls[i].Position.X, (int)EnemyCls[i].Position.Y)
					|| Host.GetGameControl().CheckCityArea((int)EnemyCls[i].Position.X, (int)EnemyCls[i].Position.Y)))
			{
				return true;
			}
		}

		return false;
	}

	/** 全クリア */
	public void Clear() {

		// Only registered characters are deactivated; pool entries outside the registry keep their
		// flags.
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] != null) {
				Characters[i].SetActiveFlag(false);
				Characters[i] = null;
			}
		}
		CharacterCount = 0;
	}

	/** 指定の施設にいる住民と虜の王を爆発させる */
	public void BombPeopleInBuilding(int _placeno) {
		BombPeopleInBuilding(_placeno, 1);
	}
	/** 指定の施設にいる住民と虜の王を爆発させる */
	public void BombPeopleInBuilding(int _placeno, int _effect) {

		// Staggers return delays: each thief sent back adds 0.1, so three thieves get 1.75, 1.85
		// and 1.95.
		float AddReturn = 0.0f;	// 帰還リターン時の時間調整用
		
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == null)
				continue;

			// Kinds 1, 4 and 10 are the people, thief and king pools, following the CharList
			// layout in the constructor.
			if (Characters[i].GetKind() == 1) {
				CharPeople ppl = (CharPeople)Characters[i];
				if (ppl.GetTargetPlaceNo() == _placeno
					&& ppl.GetActionType() == 1)
				{
					// Only people with action type 1 are bombed; each one adds to an achievement
					// counter.
					ppl.Bomb(true);
					Host.GetGameControl().GetAchieveControl().Register(2000, 1);
				}
			} else if (Characters[i].GetKind() == 4) {
				CharThief thf = (CharThief)Characters[i];
				if (thf.GetTargetPlaceNo() == _placeno) {
					if (thf.GetActionType() == 1) {
						thf.ReturnTo(_effect, 1.75f + AddReturn);
						AddReturn += 0.1f;
					}
				}
			} else if (Characters[i].GetKind() == 10) {
				CharKing king = (CharKing)Characters[i];
				if (king.GetTargetPlaceNo() == _placeno) {
					if (king.GetActionType() == 1) {
						king.RegretAndSearchNext(1);
					}
				}
			}
		}
	}

	/** 指定の施設にいる住民を退去させる */
	public void RemovePeopleInBuilding(int _placeno) {
		RemovePeopleInBuilding(_placeno, 1);
	}
	/** 指定の施設にいる住民を退去させる */
	public void RemovePeopleInBuilding(int _placeno, int _effect) {

		float AddReturn = 0.0f;	// 帰還リターン時の時間調整用

		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == null)
				continue;

			if (Characters[i].GetKind() == 1) {
				CharPeople ppl = (CharPeople)Characters[i];
				if (ppl.GetTargetPlaceNo() == _placeno) {
					if (ppl.GetActionType() == 1) {
						// People start from 2.25 and thieves from 1.75, but both use the same
						// AddReturn counter, so registry order decides the delay: a person then a
						// thief gives 2.25 then 1.85.
						ppl.ReturnTo(_effect, 2.25f + AddReturn);
						AddReturn += 0.1f;
					} else {
						/* 既に建物内に入っている場合は建物破壊フラグのみON */
						ppl.SetBuildBrokenFlag(true);
					}
				}
			} else if (Characters[i].GetKind() == 4) {
				CharThief thf = (CharThief)Characters[i];
				if (thf.GetTargetPlaceNo() == _placeno) {
					if (thf.GetActionType() == 1) {
						thf.ReturnTo(_effect, 1.75f + AddReturn);
						AddReturn += 0.1f;
					}
				}
			} else if (Characters[i].GetKind() == 10) {
				CharKing king = (CharKing)Characters[i];
				if (king.GetTargetPlaceNo() == _placeno) {
					if (king.GetActionType() == 1) {
						king.RegretAndSearchNext(1);
					}
				}
			}
		}
	}

	/** 指定の兵舎に所属する兵士を解体する */
	public void RemoveSoldierBelongBarracks(int _placeno) {
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == null)
				continue;

			if (Characters[i].GetKind() == 2) {
				CharSoldier sld = (CharSoldier)Characters[i];
				if (sld.GetBasePlaceNo() == _placeno) {
					/* 解体処理実行 */
					if (sld.RemoveBarracks()) {
						Characters[i].SetActiveFlag(false);
						Characters[i] = null;
						CharacterCount--;
					}
				}
			}
		}
	}

	/** 指定の施設にいる住民を怒らせる */
	public void AngryPeopleInBuilding(int _placeno) {
		
		float AddReturn = 0.0f;	// 帰還リターン時の時間調整用

		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == null)
				continue;

			if (Characters[i].GetKind() == 1) {
				CharPeople ppl = (CharPeople)Characters[i];
				if (ppl.GetTargetPlaceNo() == _placeno) {
					if (ppl.GetActionType() == 1) {
						// Matches RemovePeopleInBuilding with effect 1, except that people whose
						// action type is not 1 are left unchanged.
						ppl.ReturnTo(1, 2.25f + AddReturn);
						AddReturn += 0.1f;
					}
				}
			} else if (Characters[i].GetKind() == 4) {
				CharThief thf = (CharThief)Characters[i];
				if (thf.GetTargetPlaceNo() == _placeno) {
					if (thf.GetActionType() == 1) {
						thf.ReturnTo(1, 1.75f + AddReturn);
						AddReturn += 0.1f;
					}
				}
			} else if (Characters[i].GetKind() == 10) {
				CharKing king = (CharKing)Characters[i];
				if (king.GetTargetPlaceNo() == _placeno) {
					if (king.GetActionType() == 1) {
						king.RegretAndSearchNext(1);
					}
				}
			}
		}
	}
	
	/** 指定の兵舎に所属する兵士を解体する */
	public void ConstructSoldierBelongBarracks(int _placeno) {
		// Performs the same removal as RemoveSoldierBelongBarracks.
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == null)
				continue;

			if (Characters[i].GetKind() == 2) {
				CharSoldier sld = (CharSoldier)Characters[i];
				if (sld.GetBasePlaceNo() == _placeno) {
					/* 解体処理実行 */
					if (sld.RemoveBarracks()) {
						Characters[i].SetActiveFlag(false);
						Characters[i] = null;
						CharacterCount--;
					}
				}
			}
		}
	}

	/**
	 * アクティブなキャラ数を取得する
	 * @param _kind キャラ種別
	 * @return アクティブなキャラ数
	 */
	public int GetActiveCountByKind(int _kind) {
		// Counts active entries in the kind's pool rather than in the registry.
		int count = 0;
		int cnt = CharList[_kind].length;
		for (int i = 0; i < cnt; i++) {
			if (CharList[_kind][i].GetActiveFlag())
				count++;
		}
		return count;
	}

	/**
	 * キャラを取得する
	 * @param _kind キャラ種別
	 * @param _no 取得したいキャラのナンバ
	 * @return キャラ(null:既存キャラなし)
	 */
	public CharBase GetCharacterByKind(int _kind, int _no) {
		// _no is an ordinal among the active entries, not a pool index: with flags [false, true,
		// true], _no 1 returns entry 2; a _no at or beyond the active count gives null.
		int no = 0;
		int cnt = CharList[_kind].length;
		for (int i = 0; i < cnt; i++) {
			if (CharList[_kind][i].GetActiveFlag()) {
				if (no == _no)
					return CharList[_kind][i];
				no++;
			}
		}
		return null;
	}

	/** 登録中の全キャラに泥棒発見イベントを通知する */
	public void FindThiefToSoldier() {
		// Every registered character receives the event, whatever its kind.
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == null)
				continue;

			Characters[i].EVENT_Thief();
		}
	}

	/**
	 * 街⇒外にエスケープ中の泥棒がいるかどうかをチェックする
	 * @return アクティブな泥棒(不在の場合null)
	 */
	public CharThief CheckExistActiveThief() {
		// Returns the first thief in pool order whose action type is 2.
		int tcnt = ThiefCls.length;
		for (int i = 0; i < tcnt; i++) {
			if (ThiefCls[i] == null)
				continue;
			
			CharThief thief = ThiefCls[i];
			if (thief.GetActionType() == 2)
				return thief;
		}
		return null;
	}

	public CharBase[] GetCharacters() {
		// Returns the live registry array, so changes made by a caller affect this controller
		// directly.
		return Characters;
	}

	/** 登録中の全キャラに泥棒逃走イベントを通知する */
	public void EscapedThiefToSoldier() {
		for (int i = 0; i < MAX_CHARCOUNT; i++) {
			if (Characters[i] == null)
				continue;

			Characters[i].EVENT_ThiefEscaped();
		}
	}

}
