/*
 * Writes two little-endian binary files into OUTDIR. table.bin holds every parameter table that
 * MakeTables builds, and mapinfo.bin holds eight map layers from MakeMapInfo. The building arrays
 * are indexed by kind, 0 to 24, and feed Tier, BuildPrice and BuildIncome, so the arrays must stay
 * in step. MakeTableFile writes each table column by column, so each row must have one value per
 * type character, with an Integer for 'i' and a String for 's'.
 */
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * パラメータテーブル(R.raw.table)とマップ情報(R.raw.mapinfo)を生成する。
 * リポジトリ直下で java tools/MakeData.java を実行すると src/main/res/raw/ に書き出す。
 * どちらもリトルエンディアン、文字列は DWMSTR(int32 未使用, int32 バイト数, UTF-16LE)。
 */
public class MakeData
{
	/**
	 * The path is relative to the working directory; main creates it if it is missing.
	 */
	static final Path OUTDIR = Path.of("src/main/res/raw");

	//**********************************************************
	// 建物(種別0～24)
	//**********************************************************
	static final String[] BNAME = {
		"城", "勇者の剣", "兵舎", "教会", "ほこら", "酒場", "研究所", "銀行", "ランドマーク",
		"宝くじ売り場", "カジノ", "闘技場", "宿屋", "道具屋", "武器屋", "防具屋", "魔法屋", "遊技場",
		"法皇の宿", "竜神の道具屋", "ミスリルの武器屋", "竜鱗の防具屋", "大魔法使いの魔法屋", "女王の遊技場", "宝石店" };
	static final String[] BEXPLAIN = {
		"村の中心。領地拡張とボス討伐を行う。", "勇者を修行させてレベルを上げる。", "兵士が村を守る。",
		"倒れた勇者を復活させる。", "村を見守る小さなほこら。", "冒険者が集まりお客さんが増える。",
		"船や気球を開発する。", "定期預金でお金を増やせる。", "村の名所。危険度を下げお客さんを呼ぶ。",
		"宝くじを買える。", "賭博でお金を増やせる。", "魔物の対戦に賭けられる。", "旅人が泊まる宿。",
		"アクセサリを売る。", "武器を売る。", "防具を売る。", "魔道書を売る。", "人々が遊びに来る。",
		"高級な宿。", "高級なアクセサリを売る。", "高級な武器を売る。", "高級な防具を売る。",
		"高級な魔道書を売る。", "豪華な遊技場。", "宝石を売る豪華な店。" };
	// 必要な勇者レベル。(値/4)がその建物の段階になる。教会は修行で倒れる Lv1 から要る
	static final int[] NEEDCLV = { 0, 0, 7, 0, 10, 5, 14, 8, 21, 11, 12, 20, 0, 3, 2, 4, 6, 9, 22, 18, 16, 17, 19, 24, 28 };
	// 値段の倍率
	static final int[] GRADE = { 1, 3, 4, 3, 4, 2, 10, 3, 10, 3, 3, 4, 1, 2, 2, 2, 2, 3, 2, 3, 3, 3, 3, 4, 4 };
	// 客の行き先の重み。0 の種別は収入も定員も 0(城・勇者の剣・兵舎・ほこら・研究所・ランドマーク)
	static final int[] WEIGHT = { 0, 0, 0, 10, 0, 20, 0, 10, 0, 10, 10, 10, 30, 20, 20, 20, 20, 20, 30, 20, 20, 20, 20, 20, 20 };
	/**
	 * Per-kind count, written unchanged as the fourth column of BUIL.
	 */
	static final int[] MAXCOUNT = { 1, 1, 2, 1, 1, 2, 1, 1, 1, 1, 1, 1, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1 };
	// 完成スプライト(build_s)の先頭番号と、レベルによる進み(番号 = 先頭 + lv*SPSTEP/8)
	static final int[] SPBASE = { 4, 13, 55, 15, 19, 33, 43, 23, 12, 2, 17, 39, 25, 27, 29, 31, 35, 21, 51, 45, 47, 49, 53, 10, 8 };
	/**
	 * With levels 0 to 7, lv*2/8 adds 0 below level 4 and 1 from level 4 up. A step of 4 adds
	 * lv/2, so the castle uses sprites 4 to 7, and a step of 0 keeps one sprite.
	 */
	static final int[] SPSTEP = { 4, 2, 2, 2, 2, 2, 2, 2, 0, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };

	//**********************************************************
	// 装備品(各16行：2行ずつ品レベル1～8)
	//**********************************************************
	static final String[][] ITEMNAME = {
		{ "こん棒", "銅の剣", "鉄の剣", "鋼の剣", "銀の剣", "ミスリルの剣", "竜の剣", "聖剣" },
		{ "布の服", "革の鎧", "鎖かたびら", "鉄の鎧", "銀の鎧", "ミスリルの鎧", "竜の鎧", "聖なる鎧" },
		{ "見習いの魔道書", "炎の魔道書", "氷の魔道書", "雷の魔道書", "風の魔道書", "光の魔道書", "闇の魔道書", "星の魔道書" },
		{ "木の指輪", "銅の腕輪", "銀の指輪", "金の腕輪", "守りの首飾り", "精霊の指輪", "竜のお守り", "女神の首飾り" } };

	//**********************************************************
	// 敵(503)：0～7 ボス、8～39 雑魚(マップレベル毎に4体)、40～47 闘技場
	//**********************************************************
	static final String[] BOSSNAME = { "ゴブリンキング", "オークジェネラル", "トロールロード", "ミノタウロス", "ヴァンパイア", "キメラ", "ブラックドラゴン", "魔王" };
	/**
	 * Each name yields two regular enemies in BOSSLIST (plain and prefixed), giving 32 in all.
	 */
	static final String[] ZAKONAME = { "スライム", "コウモリ", "ゴブリン", "オオカミ", "オーク", "ガイコツ", "トロール", "ゴースト",
		"リザードマン", "ゴーレム", "ワイバーン", "デーモン", "ヒドラ", "ガーゴイル", "ダークナイト", "ドラゴン" };
	static final String[] ARENANAME = { "剣闘士", "格闘家", "魔術師", "狩人", "重騎士", "忍者", "竜騎士", "闘技王" };

	//**********************************************************
	// 実績(600)：コード, 題, 子の題, 子の説明, ノルマ2段
	//**********************************************************
	static final Object[][] ACHIEVE = {
		{ 100, "勇者の成長", "Lv%d", "勇者をLv%dにする", 5, 10 },
		{ 150, "修行", "%d勝", "修行で%d回勝つ", 3, 20 },
		{ 200, "宝箱", "%d個", "宝箱を%d個拾う", 3, 20 },
		{ 300, "泥棒退治", "%d人", "泥棒を%d人捕まえる", 3, 20 },
		{ 400, "魔物退治", "%d体", "魔物を%d体倒す", 10, 50 },
		{ 500, "爆弾処理", "%d個", "爆弾を%d個処理する", 3, 20 },
		{ 600, "売上", "%dG", "1日の売上を%dGにする", 1000, 10000 },
		{ 700, "お会計", "%d回", "代金を%d回受け取る", 50, 500 },
		{ 800, "チェーン", "%dチェーン", "%dチェーンを達成する", 5, 20 },
		{ 810, "冒険者", "%d人", "冒険者が%d人来る", 10, 100 },
		{ 820, "お金持ち", "%d人", "お金持ちが%d人来る", 5, 50 },
		{ 830, "お忍び", "%d回", "村長のお忍びが%d回ある", 1, 10 },
		{ 900, "コンボ", "%d回", "コンボを%d回出す", 10, 100 },
		{ 1000, "フィーバー", "%d回", "フィーバーを%d回起こす", 1, 10 },
		{ 1100, "定期預金", "%d回", "定期預金を%d回受け取る", 1, 5 },
		{ 1200, "宝くじ", "%d回", "宝くじに%d回当選する", 1, 3 },
		{ 1300, "カジノ", "%d回", "カジノで%d回勝つ", 1, 5 },
		{ 1350, "闘技場", "%d回", "闘技場で%d回当てる", 1, 5 },
		{ 1400, "村の歴史", "%d週", "%d週間を過ごす", 1, 4 },
		{ 1500, "装備", "%d個", "装備品を%d個手に入れる", 3, 15 },
		{ 1600, "勇者の死", "%d回", "勇者が%d回倒れる", 1, 10 },
		{ 1700, "改築", "%d回", "建物を%d回改築する", 5, 30 },
		{ 1710, "拡張", "%d回", "建物を%d回拡張する", 1, 5 },
		{ 1720, "工事短縮", "%d回", "工事を%d回短縮する", 1, 10 },
		{ 1800, "ボス襲撃", "%d回", "ボスの襲撃を%d回退ける", 1, 3 },
		{ 1810, "逃走", "%d回", "戦闘から%d回逃げる", 1, 10 },
		{ 1900, "建物被害", "%d回", "建物が%d回襲われる", 5, 30 },
		{ 2000, "爆発", "%d人", "%d人が爆発に巻き込まれる", 5, 30 },
		{ 2100, "逃げた泥棒", "%d人", "泥棒に%d人逃げられる", 1, 10 } };

	//**********************************************************
	// ヘルプ(700)：番号, 種類(0 は一度だけ), 題, 本文, ヘルプ絵(help_s), バージョンコード
	//**********************************************************
	static final Object[][] HELP = {
		{ 100, 0, "ようこそ", "ようこそ村長さん！まずは空き地に宿屋を建てましょう。", -1, 0 },
		{ 101, 0, "建物を建てる", "空き地をタップして建物を選ぶと工事が始まります。", -1, 0 },
		{ 102, 0, "お客さん", "お客さんが建物に入りました。", -1, 0 },
		{ 103, 0, "入金", "建物をタップすると代金を受け取れます。", -1, 0 },
		{ 104, 0, "勇者の剣", "勇者の剣で勇者を修行させるとレベルが上がります。", -1, 0 },
		{ 105, 0, "勇者の死", "勇者が倒れました。教会で復活させましょう。", -1, 0 },
		{ 106, 0, "改築", "お金が貯まったら建物を改築すると収入が増えます。", -1, 0 },
		{ 107, 0, "レベルアップ", "勇者のレベルが上がると新しい建物を建てられます。", -1, 0 },
		{ 108, 0, "装備", "武器屋や防具屋で装備を買うと勇者が強くなります。", -1, 0 },
		{ 109, 0, "危険度", "危険度が高いとお客さんが減ります。修行で魔物を倒しましょう。", -1, 0 },
		{ 110, 0, "泥棒", "泥棒が現れました！兵士が捕まえてくれます。", -1, 0 },
		{ 111, 0, "泥棒に注意", "これからは泥棒が村を狙います。兵舎を建てましょう。", -1, 0 },
		{ 112, 0, "襲撃", "魔物の襲撃を退けました。", -1, 0 },
		{ 113, 0, "ボスの襲撃", "ボスの手下を退けました。もう一度ボスに挑みましょう。", -1, 0 },
		{ 114, 0, "一日", "日が変わりました。レポートで売上を確かめましょう。", -1, 0 },
		{ 115, 0, "実績", "実績を達成しました。報酬を受け取りましょう。", -1, 0 },
		{ 116, 0, "宝箱", "宝箱をタップすると勇者が拾いに行きます。", -1, 0 },
		{ 117, 0, "爆弾", "爆弾をタップすると勇者が片付けます。", -1, 0 },
		{ 118, 0, "上級の店", "上級の店では強い装備を買えます。", -1, 0 },
		{ 119, 0, "遊技場", "女王の遊技場を建てられるようになりました。", -1, 0 },
		{ 120, 0, "船", "船ができました。港からもお客さんが来ます。", -1, 0 },
		{ 121, 0, "気球", "気球ができました。空からもお客さんが来ます。", -1, 0 },
		{ 122, 0, "工事短縮", "長い工事はお金を払って短縮できます。", -1, 0 },
		{ 123, 0, "村の発展", "いろいろな建物を建てて村を大きくしましょう。", -1, 0 },
		{ 200, 0, "コンボ", "一度に何人分も受け取るとコンボになります。", -1, 0 },
		{ 201, 0, "チェーン", "続けて受け取るとチェーンになり収入が増えます。", -1, 0 },
		{ 202, 0, "フィーバー", "フィーバー中は収入が2倍になります！", -1, 0 },
		{ 203, 0, "がっかり", "目当ての建物がなくお客さんががっかりしています。", -1, 0 },
		{ 204, 0, "おこった", "待たされたお客さんが怒って帰りました。", -1, 0 },
		{ 205, 0, "大金", "3000Gを超えました！大きな建物も建てられます。", -1, 0 },
		{ 206, 0, "道具屋", "道具屋ではアクセサリを買えます。", -1, 0 },
		{ 207, 0, "装備の買い替え", "店を改築すると新しい装備が並びます。", -1, 0 },
		{ 208, 0, "20チェーン", "20チェーン達成！", -1, 0 },
		{ 209, 0, "40チェーン", "40チェーン達成！", -1, 0 },
		{ 210, 0, "60チェーン", "60チェーン達成！", -1, 0 },
		{ 211, 0, "ボス討伐", "勇者がレベル4になったら城からボスに挑みましょう。", -1, 0 },
		{ 212, 0, "復活", "勇者の復活にはお金がかかります。", -1, 0 },
		{ 290, 0, "お金を集める", "お客さんの入った建物をタップして代金を集めましょう。", -1, 0 },
		{ 299, 0, "全ボス討伐", "全てのボスを倒しました！おめでとうございます！", -1, 0 },
		{ 300, 1, "評価のお願い", "このゲームを評価していただけますか？", 0, 0 },
		{ 301, 1, "お願い", "楽しんでいただけていますか？", -1, 0 },
		{ 400, 1, "週間レポート", "一週間が過ぎました。レポートを確認しましょう。", 1, 0 },
		{ 401, 1, "レポート", "レポートを確認しましょう。", 2, 0 },
		{ 500, 0, "これから", "これからも村を発展させましょう。", -1, 0 },
		{ 600, 1, "素材", "このゲームで使った素材の作者に感謝します。", -1, 0 },
		{ 700, 1, "新しいバージョン", "新しいバージョンがあります。", -1, 0 },
		{ 1000, 1, "バージョン1.0", "最初のバージョンです。", -1, 1 } };

	// 雑談(400 の 20100+lv*100 から)
	static final String[] CHAT = { "いい村になってきたな。", "今日もお客さんが多いね！", "勇者様がんばって！",
		"宝箱が落ちてないかな？", "魔物がこわいなあ。", "新しいお店はまだかな？" };

	//**********************************************************
	// テーブル
	//**********************************************************
	static class Table
	{
		String Name;
		int No;
		/**
		 * The length of Types is the column count. Rows with fewer values fail with an index error
		 * when written, and a value of the wrong type fails its cast.
		 */
		String Types;		// 列ごとに 's' 文字列 / 'i' 整数
		List<Object[]> Rows = new ArrayList<Object[]>();

		Table(String _name, int _no, String _types)
		{
			Name = _name;
			No = _no;
			Types = _types;
		}

		/**
		 * Rows are kept as given. When a single Object[] is passed, Java uses that array itself as
		 * the row.
		 */
		void Add(Object... _row)
		{
			Rows.add(_row);
		}
	}

	static int Pow3(int _n)
	{
		// 3 to the power _n by repeated multiplication; the largest used here is 3^7 = 2187.
		int ret = 1;
		for (int i = 0; i < _n; i++) ret *= 3;
		return ret;
	}

	// 建物の段階(0～7)
	static int Tier(int _kind)
	{
		// For example, the jewel shop needs 28, so it is tier 7.
		return NEEDCLV[_kind] / 4;
	}

	// 建物の値段(レベル0は建設費、それ以外はそのレベルへの改築費)
	static int BuildPrice(int _kind, int _lv)
	{
		// The inn (tier 0, grade 1) costs 10 at level 0 and 640 at level 7. The jewel shop costs
		// 87480 at level 0 and 5598720 at level 7, which still fits in an int.
		return 10 * Pow3(Tier(_kind)) * GRADE[_kind] * (_lv + 1) * (_lv + 1);
	}

	// 客1人の支払い(客の来ない種別は0)
	static int BuildIncome(int _kind, int _lv)
	{
		if (WEIGHT[_kind] == 0) return 0;
		// (x + 3) / 4 rounds x / 4 up. The inn at level 0 gives (10 + 3) / 4 = 3.
		return (10 * Pow3(Tier(_kind)) * GRADE[_kind] * (_lv + 1) + 3) / 4;
	}

	// 勇者(500)の能力。0 HP, 1 攻撃, 2 防御, 3 魔攻, 4 魔防
	static int[] Braver(int _lv)
	{
		// Level 0 gives 30, 10, 8, 8, 6, and level 31 gives 402, 103, 101, 101, 99.
		return new int[] { 30 + 12 * _lv, 10 + 3 * _lv, 8 + 3 * _lv, 8 + 3 * _lv, 6 + 3 * _lv };
	}

	static List<Table> MakeTables()
	{
		List<Table> list = new ArrayList<Table>();
		Table t;

		t = new Table("MAPPARAM", 0, "i".repeat(9));
		// One row per map level, 0 to 7; the first value is the level itself, so each row has the
		// 9 values its type string calls for.
		for (int m = 0; m < 8; m++) t.Add(m, 300 * Pow3(m), 50 * Pow3(m), 10 + 4 * m, 90 - 6 * m, 120 - 6 * m, 120 - 6 * m, 20 + 4 * m, 100000);
		list.add(t);

		t = new Table("THIEFPARAM", 1, "iii");
		for (int m = 0; m < 8; m++) t.Add(m, 3600, 7200);
		list.add(t);

		t = new Table("ASSALTPARAM", 2, "iiiiii");
		// Map level 0 gets zeros in the first two values, and the rest grow with the level.
		for (int m = 0; m < 8; m++) t.Add(m, (m == 0) ? 0 : 9000, (m == 0) ? 0 : 18000, 2 + m / 2, 3 + m, 3 + m);
		list.add(t);

		t = new Table("GARBAGEPARAM", 4, "iiiii");
		for (int m = 0; m < 8; m++) t.Add(m, 600, 1500, 5, 5400);
		list.add(t);

		t = new Table("BOMBPARAM", 5, "iiiii");
		for (int m = 0; m < 8; m++) t.Add(m, (m == 0) ? 0 : 2700, (m == 0) ? 0 : 5400, 2, 1800);
		list.add(t);

		t = new Table("TBOXPARAM", 6, "i".repeat(13));
		for (int m = 0; m < 8; m++) t.Add(m, 1800, 3600, 2, 2700, 20 * Pow3(m), 60 * Pow3(m), 60, 10, 10, 10, 5, 5);
		list.add(t);

		t = new Table("FEVERPARAM", 7, "iiii");
		for (int m = 0; m < 8; m++) t.Add(m, 20, 30, 300);
		list.add(t);

		// 行 = 段階*2(奇数行は同じ値)。銀行 35分で1.5倍、宝くじ 20分後に15%で15倍、カジノ 20%で3倍
		t = new Table("LOT", 8, "i".repeat(11));
		for (int r = 0; r < 8; r++)
		{
			// The factor is 4^(r/2), so rows 0 and 1 use 1, rows 2 and 3 use 4, and rows 6 and 7
			// use 64.
			int s = 1 << (2 * (r / 2));
			t.Add(r, 1000 * s, 2100000, 1500 * s, 200 * s, 1200000, 15, 3000 * s, 100 * s, 20, 300 * s);
		}
		list.add(t);

		// レベルアップ時の文は新しく建てられる建物とボス挑戦の案内
		t = new Table("PLAYERLEVEL", 10, "iiiissss");
		for (int lv = 0; lv < 32; lv++)
		{
			List<String> mes = new ArrayList<String>();
			// Kinds start at 1, so the castle's requirement of 0 adds no message. At level 0, the
			// sword, church and inn each add one, and the fourth slot is filled with "-".
			for (int k = 1; k < 25; k++)
			{
				if (NEEDCLV[k] == lv) mes.add("「" + BNAME[k] + "」を建てられるようになった！");
			}
			if (lv % 4 == 3) mes.add("城でボスに挑めるようになった！");
			while (mes.size() < 4) mes.add("-");
			int fee = 10 * Pow3(lv / 4) * (lv % 4 + 1);
			// Only the first four messages are stored. At level 5, the second column is 12 + 75/2
			// = 49, and the fee is 10 * 3 * 2 = 60, with half of it (30) in the next column.
			t.Add(lv, 12 + lv * 15 / 2, fee, fee / 2, mes.get(0), mes.get(1), mes.get(2), mes.get(3));
		}
		list.add(t);

		t = new Table("BUIL", 100, "siiiiiis");
		// Kind 8 (the landmark) gets 1 where every other kind gets 8, and kinds with weight 0 get
		// 0 instead of 1000.
		for (int k = 0; k < 25; k++) t.Add(BNAME[k], NEEDCLV[k], (k == 8) ? 1 : 8, MAXCOUNT[k], 1, 1, (WEIGHT[k] == 0) ? 0 : 1000, BEXPLAIN[k]);
		list.add(t);

		t = new Table("BUILLV", 101, "i".repeat(12));
		// 200 rows, ordered kind first: the row for kind k at level lv is k*8 + lv.
		for (int k = 0; k < 25; k++)
		{
			for (int lv = 0; lv < 8; lv++)
			{
				int gold = BuildPrice(k, lv);
				int inc = BuildIncome(k, lv);
				// Kinds without income get 0. Others get 2 at levels 0 and 1, rising to 5 at
				// levels 6 and 7.
				int hcount = (inc == 0) ? 0 : 2 + lv / 2;
				// Weight 30 gives 5, 20 gives 3 and 10 gives 1, with 5 as the cap.
				int cpower = Math.min(5, WEIGHT[k] / 6);
				t.Add(lv, gold, Math.max(5, gold / 2), 5 * (lv + 1) * (lv + 1) + 10 * Tier(k), inc, 600, hcount, cpower, 0, 0,
						SPBASE[k] + lv * SPSTEP[k] / 8, (lv < 4) ? 0 : 1);
			}
		}
		list.add(t);

		t = new Table("GOLDPARAMS", 102, "i");
		t.Add(30000);
		t.Add(300000);
		list.add(t);

		t = new Table("CHAINPARAMS", 103, "iiiiii");
		// The first value falls by 3 per row from 300 and reaches 123 at row 59, so the floor of
		// 120 is never reached. The second value reaches its cap of 200 at row 40. The last three
		// switch on at rows 3, 8 and 15.
		for (int r = 0; r < 60; r++) t.Add(Math.max(120, 300 - 3 * r), Math.min(200, 5 * r), 5 + r, (r >= 3) ? 120 : 0, (r >= 8) ? 120 : 0, (r >= 15) ? 300 : 0);
		list.add(t);

		// EXレベル：1～3 のみ(行0と行4は0)
		t = new Table("EXLVGOLD", 104, "i".repeat(25));
		for (int r = 0; r < 5; r++)
		{
			Object[] row = new Object[25];
			// One column per kind. For example, the inn in row 2 gets 640 * 2 = 1280.
			for (int k = 0; k < 25; k++) row[k] = (r == 0 || r == 4 || WEIGHT[k] == 0) ? 0 : BuildPrice(k, 7) * r;
			t.Add(row);
		}
		list.add(t);

		// 行 = 客の種類*8 + マップレベル。5 はお金持ち、10～25 は冒険者
		Table pop = new Table("PEOPLEPOP", 200, "i".repeat(29));
		Table back = new Table("PEOPLEBACK", 201, "i".repeat(27));
		// 26 customer types times 8 map levels gives 208 rows in each table, with row index c*8 +
		// m.
		for (int c = 0; c < 26; c++)
		{
			for (int m = 0; m < 8; m++)
			{
				Object[] prow = new Object[29];
				Object[] brow = new Object[27];
				prow[0] = c; prow[1] = 0; prow[2] = 0; prow[3] = 0;
				brow[0] = c; brow[1] = 30;
				for (int k = 0; k < 25; k++)
				{
					int w = WEIGHT[k];
					boolean shop = (k >= 13 && k <= 16) || (k >= 19 && k <= 22) || k == 11;
					// For example, customer type 12 at the item shop (weight 20) gets 40.
					if (c >= 10 && shop) w *= 2;
					if (c == 5 && (k >= 17 || k == 10)) w *= 2;
					if (k == 3 && m == 0) w = 0;		// 最初のマップの教会は勇者の復活だけ(Lv1 から建つ)
					prow[4 + k] = w;
					brow[2 + k] = w;
				}
				pop.Add(prow);
				back.Add(brow);
			}
		}
		list.add(pop);
		list.add(back);

		// 偶数行は店のみ、奇数行は店と宝(ドロップ)
		for (int kind = 0; kind < 4; kind++)
		{
			t = new Table(new String[] { "ITEMWEAPON", "ITEMARMOR", "ITEMMAG", "ITEMACC" }[kind], 300 + kind, "iiiiiss");
			for (int r = 0; r < 16; r++)
			{
				int lv = r / 2 + 1;
				// Row 5 is item level 3 with price 20 * 9 * 2 = 360. Odd rows double the price and
				// add "＋" to the name.
				t.Add(20 * Pow3(lv - 1) * (r % 2 + 1), lv, 2 + 2 * r, lv, 1 + r % 2, ITEMNAME[kind][r / 2] + ((r % 2 == 0) ? "" : "＋"), "");
			}
			list.add(t);
		}

		t = new Table("SERIF", 400, "is");
		String[][] ev = { { "ゴミはまかせて！", "きれいにするぞ！" }, { "爆弾はまかせろ！", "危ない、危ない！" }, { "宝箱だ！", "何が入っているかな？" } };
		int[] evno = { 10, 20, 80 };
		for (int i = 0; i < 3; i++)
		{
			// Each event gets its two lines followed by an empty string at the next number.
			t.Add(evno[i], ev[i][0]);
			t.Add(evno[i] + 1, ev[i][1]);
			t.Add(evno[i] + 2, "");
		}
		t.Add(10100, "まずは宿屋を建てよう！");
		t.Add(10101, "お客さんが来たら建物をタップしよう！");
		t.Add(10102, "");
		t.Add(10200, "勇者の剣で修行しよう！");
		t.Add(10201, "");
		for (int lv = 0; lv < 32; lv++)
		{
			for (int i = 0; i < 3; i++) t.Add(20100 + lv * 100 + i, CHAT[(lv + i * 2) % CHAT.length]);
			t.Add(20100 + lv * 100 + 3, "");
		}
		list.add(t);

		t = new Table("BRAVER", 500, "iiiii");
		for (int lv = 0; lv < 32; lv++)
		{
			int[] b = Braver(lv);
			// One row per level, so the row index is the level.
			t.Add(b[0], b[1], b[2], b[3], b[4]);
		}
		list.add(t);

		// 能力は勇者の同レベルの値が基準。ボスは各マップの最高レベル(マップ*4+3)に装備分を足す
		t = new Table("BOSSLIST", 503, "siiiiiiiiiiiii");
		Table act = new Table("BOSSACT", 504, "isiiii");
		// 48 rows, in this order: 8 bosses, 32 regular enemies and 8 arena fighters. The row
		// number n is also written into every BOSSACT row for that enemy.
		for (int n = 0; n < 48; n++)
		{
			int e, m, spno;
			String name;
			if (n < 8)
			{
				m = n;
				e = n * 4 + 3;
				name = BOSSNAME[n];
				spno = n;
			}
			else if (n < 40)
			{
				e = n - 8;
				m = e / 4;
				// For example, n = 13 gives e = 5, so map level 1, the prefixed form of the third
				// name, and sprite 10.
				name = ((e % 2 == 0) ? "" : "大") + ZAKONAME[e / 2];
				spno = 8 + e / 2;
			}
			else
			{
				e = (n - 40) * 4 + 2;
				m = n - 40;
				name = ARENANAME[n - 40];
				spno = 24 + n - 40;
			}
			int[] b = Braver(e);
			int arm = (n < 8) ? 4 * m + 4 : 2 * m;		// 勇者の武器・魔道書の分
			int darm = (n < 8) ? 4 * m : 2 * m;			// 勇者の防具・アクセサリの分(マップ0に防具屋はない)
			// Boss 0 has e = 3 and Braver(3) = {66, 19, 17, 17, 15}, so hp = 8 * (10 + 23/2 + 0 +
			// 1) = 176 and atp = 66/6 = 11. Enemy 8 has e = 0, so hp = 26 and atp = 5.
			int hp = (n < 8) ? 8 * (e + 7 + (b[1] + arm) / 2 + m + 1) : 26 + 7 * e;
			int atp = (n < 8) ? b[0] / 6 : 5 + 2 * e;
			t.Add(name, spno, hp, atp, b[2] + darm, b[1] + arm, atp - 1, b[4] + darm, b[3] + arm, m * 5 / 8,
					3 + 2 * e, 5 + 3 * e, (n < 8 || n >= 40) ? -1 : 10, e % 4);

			// Bosses get five rows whose first values add up to 110; regular and arena enemies get
			// three rows each, adding up to 100.
			act.Add(60, "%sの攻撃！", 0, 0, n, 0);
			act.Add(25, "%sは呪文を唱えた！", 0, 0, n, 1);
			if (n < 8)
			{
				act.Add(10, "%sの強烈な一撃！", 0, 50, n, 0);
				act.Add(10, "%sは傷を癒した！", 0, 15, n, 3);
				act.Add(5, "%sの呪いの叫び！", 0, 15, n, 2);
			}
			else if (n < 40)
			{
				act.Add(15, "%sは様子をうかがっている。", 0, 0, n, 4);
			}
			else
			{
				act.Add(15, "%sは傷を癒した！", 0, 20, n, 3);
			}
		}
		list.add(t);
		list.add(act);

		t = new Table("ACHIEVEMENT", 600, "iissiis");
		for (Object[] a : ACHIEVE)
		{
			int code = (Integer)a[0];
			// Each entry gives a parent row with its own code, then two child rows at code+1 and
			// code+2. Codes are at least 10 apart, so children never collide.
			t.Add(code, 0, a[1], "", 0, 0, "-");
			for (int j = 0; j < 2; j++)
			{
				int norma = (Integer)a[4 + j];
				// The target is put into both format strings. For example, 800 with a target of 5
				// gives the title "5チェーン".
				t.Add(code + 1 + j, 1, String.format((String)a[2], norma), String.format((String)a[3], norma), norma, (j == 0) ? 100 : 1000, "-");
			}
		}
		list.add(t);

		t = new Table("HELP", 700, "iissii");
		// Each row array is passed as the varargs array itself, so its six values become the six
		// columns.
		for (Object[] h : HELP) t.Add(h);
		list.add(t);

		return list;
	}

	//**********************************************************
	// マップ(8層、64x52ブロック)。ブロック(x,y)は画面の X=530+12(x-y), Y=-107+6(x+y)
	//**********************************************************
	static List<int[]> MakePlaces()
	{
		// 城(16,16)の下に 120x72 ドット間隔で並べる。u=x-y, v=x+y
		List<int[]> list = new ArrayList<int[]>();
		// u = x - y and v = x + y are both even, so halving gives whole coordinates. Candidates
		// are taken v-major, nearest the castle first. Points beyond y = 46 or x = 60 are dropped,
		// which leaves 27, and the list is cut to 26.
		for (int v = 44; v <= 92; v += 12)
		{
			for (int a = 0; a <= 30; a += 10)
			{
				for (int u : (a == 0) ? new int[] { 0 } : new int[] { -a, a })
				{
					int x = (u + v) / 2, y = (v - u) / 2;
					if ((a == 0 && v == 44) || y > 46 || x > 60) continue;
					list.add(new int[] { x, y });
				}
			}
		}
		// Returns a view backed by the larger list, which only MakeMapInfo reads.
		return list.subList(0, 26);
	}

	static byte[] MakeMapInfo()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<int[]> places = MakePlaces();
		out.writeBytes(new byte[] { 'D', 'M', 'A', 'P' });
		WriteInt(out, 1);
		WriteInt(out, 8);
		for (int m = 0; m < 8; m++)
		{
			// Map level 0 has 6 places, level 6 has 24, and level 7 is capped at 26.
			int pcount = Math.min(26, 6 + 3 * m);
			// 0 = 地面、1 = 壁(画面外)、2 = 建物の敷地(通れるがゴミ等は出ない)
			byte[][] map = new byte[52][64];
			for (int y = 0; y < 52; y++)
			{
				for (int x = 0; x < 64; x++)
				{
					// The walkable area is the diamond where x - y is from -42 to 40 and x + y is
					// from 22 to 98; everything else is wall.
					boolean in = (x - y >= -42 && x - y <= 40 && x + y >= 22 && x + y <= 98);
					map[y][x] = (byte)(in ? 0 : 1);
				}
			}
			for (int y = 14; y <= 17; y++) for (int x = 14; x <= 18; x++) map[y][x] = 2;
			int x0 = 16, y0 = 16, x1 = 16, y1 = 18;
			for (int i = 0; i < pcount; i++)
			{
				int[] p = places.get(i);
				// Every place is at most x = 55 and y = 45, so its 3x3 plot stays inside the 64x52
				// grid.
				for (int y = p[1] - 1; y <= p[1] + 1; y++) for (int x = p[0] - 1; x <= p[0] + 1; x++) map[y][x] = 2;
				x0 = Math.min(x0, p[0]); y0 = Math.min(y0, p[1]);
				// The bounding box starts with the castle and its entrance, and each place adds
				// two rows below its centre.
				x1 = Math.max(x1, p[0]); y1 = Math.max(y1, p[1] + 2);
			}
			// The grid is written row by row, 52 rows of 64 bytes.
			for (int y = 0; y < 52; y++) out.writeBytes(map[y]);

			List<Object[]> pts = new ArrayList<Object[]>();
			pts.add(new Object[] { "CASTLE", 16, 16 });
			pts.add(new Object[] { "CASTLE_ENT", 16, 18 });
			pts.add(new Object[] { "START_L00", 0, 40 });
			pts.add(new Object[] { "START_L01", 10, 50 });
			pts.add(new Object[] { "START_R00", 39, 1 });
			pts.add(new Object[] { "START_R01", 54, 16 });
			pts.add(new Object[] { "PORT", 28, 50 });
			pts.add(new Object[] { "AIRPORT", 7, 23 });
			pts.add(new Object[] { "AIRPORTP", 9, 23 });
			for (int i = 0; i < pcount; i++) pts.add(new Object[] { String.format("PLACE%02d", i), places.get(i)[0], places.get(i)[1] });
			WriteInt(out, pts.size());
			for (Object[] p : pts)
			{
				WriteStr(out, (String)p[0]);
				WriteInt(out, (Integer)p[1]);
				WriteInt(out, (Integer)p[2]);
			}

			WriteInt(out, 2);
			WriteStr(out, "CITYAREA");
			// A margin of 3 is added and clamped to the grid. On map level 0 the box 7..37 by
			// 7..39 becomes a rectangle at (4, 4), 37 wide and 39 tall.
			x0 = Math.max(0, x0 - 3); y0 = Math.max(0, y0 - 3);
			x1 = Math.min(63, x1 + 3); y1 = Math.min(51, y1 + 3);
			WriteInt(out, x0); WriteInt(out, y0); WriteInt(out, x1 - x0 + 1); WriteInt(out, y1 - y0 + 1);
			WriteStr(out, "GATE");
			WriteInt(out, 14); WriteInt(out, 17); WriteInt(out, 5); WriteInt(out, 4);

			WriteInt(out, 0);
		}
		return out.toByteArray();
	}

	//**********************************************************
	// 書き出し
	//**********************************************************
	static void WriteInt(ByteArrayOutputStream _out, int _v)
	{
		// Four bytes, low byte first; ByteArrayOutputStream.write keeps only the low 8 bits of
		// each argument.
		_out.write(_v);
		_out.write(_v >> 8);
		_out.write(_v >> 16);
		_out.write(_v >> 24);
	}

	/**
	 * Same layout as the string writer in the art tool: a zero int, the byte length, then the
	 * UTF-16LE bytes.
	 */
	static void WriteStr(ByteArrayOutputStream _out, String _s)
	{
		byte[] b = _s.getBytes(StandardCharsets.UTF_16LE);
		WriteInt(_out, 0);
		WriteInt(_out, b.length);
		_out.writeBytes(b);
	}

	// ヘッダ(版, テーブル数)の後にテーブル毎：名前, 番号, 行数, 列数, 列毎に(型, 全行の値)
	static byte[] MakeTableFile(List<Table> _list)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WriteInt(out, 1);
		WriteInt(out, _list.size());
		for (Table t : _list)
		{
			WriteStr(out, t.Name);
			WriteInt(out, t.No);
			WriteInt(out, t.Rows.size());
			WriteInt(out, t.Types.length());
			// Column-major: a type code (0 for string, 1 for int) is followed by that column's
			// value from every row. For a two-row "is" table, that is 1, then both ints, then 0,
			// then both strings.
			for (int c = 0; c < t.Types.length(); c++)
			{
				boolean str = (t.Types.charAt(c) == 's');
				WriteInt(out, str ? 0 : 1);
				for (Object[] row : t.Rows)
				{
					if (str) WriteStr(out, (String)row[c]);
					else WriteInt(out, (Integer)row[c]);
				}
			}
		}
		return out.toByteArray();
	}

	public static void main(String[] _args) throws Exception
	{
		Files.createDirectories(OUTDIR);
		// The tables are built and written first, then the map file; each is written in one call.
		Files.write(OUTDIR.resolve("table.bin"), MakeTableFile(MakeTables()));
		Files.write(OUTDIR.resolve("mapinfo.bin"), MakeMapInfo());
	}
}
