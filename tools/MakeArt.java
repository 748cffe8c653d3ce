/*
 * Writes the game's generated art and sound files into RAW. For each sprite table, WriteBank turns
 * every row into numbered sprites with a size, an anchor offset and an ARGB colour. Sprites with
 * the same colour, label and size share one tile. Pack places the tiles on power-of-two pages,
 * DrawTile paints them, and the pages are written as a DWMT texture block next to a DWMS bank that
 * points back into them. WriteMap, WriteFont and WriteSounds add ground textures, a glyph table
 * with 2-bit alpha pages, and WAV files. All bytes go through the little-endian writer Le.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * 仮素材ジェネレータ。テクスチャブロック(DWMT)、スプライトバンク(DWMS)、フォント(DWMF)、効果音とBGM(WAV)を
 * src/main/res/raw に書き出す。絵は単色の図形だけで、文字の無いボタンには語を一つ描く。
 * 実行: /work/main で java tools/MakeArt.java
 */
public class MakeArt
{
	/**
	 * The path is relative to the working directory, and Save uses Files.write, which does not
	 * create missing directories, so the run fails unless this folder already exists.
	 */
	static final String RAW = "src/main/res/raw/";
	/**
	 * main loads this file before anything is drawn; if it is missing, Font.createFont throws and
	 * nothing is written.
	 */
	static final String FONTFILE = "/usr/share/fonts/truetype/vlgothic/VL-Gothic-Regular.ttf";
	/** フォントの高さ(文字の倍率0.4～0.9、行高さ32を倍率0.5で書く呼び出しから64) */
	static final int FONTH = 64;
	/** 全角の送り幅と字の大きさ(倍率0.6の「売上単価」が値の枠までの100に収まる40、半角は半分) */
	static final int FONTW = 40;
	/** テクスチャ一枚の最大辺(MainViewの上限 W*H <= 0x100000) */
	static final int PAGE = 1024;

	/*
	 * スプライト表の一行: "番号[-番号] 幅x高さ 基準 色 [修飾] [=語,語...]"
	 * 基準  T:左上 C:中央 B:下中央 @x,y[,dx,dy,n,ex,ey]:位置(k番目は x+(k%n)*dx+(k/n)*ex, y+(k%n)*dy+(k/n)*ey)
	 * 色    RRGGBB または RRGGBBAA
	 * 修飾  s:番号ごとに暗く  a:番号ごとに不透明に  hN:N個ごとに色相を変える(sはN個の中で暗く)
	 */
	static final String[] LOGO = { "0 256x96 T 2850a0" };
	/**
	 * Each row expands to one sprite per index. Here index 1 gets the word START drawn on it, and
	 * indexes 2 to 5 share one colour that Shade darkens step by step.
	 */
	static final String[] TITLE = { "0 480x800 T 8fc8f0", "1 200x64 T e06020 =START", "2-5 48x64 T 3070c0 s" };
	static final String[] ITEM = { "0-15 32x32 T c84040 s", "16-31 32x32 T 4070c8 s", "32-47 32x32 T 9050c0 s", "48-63 32x32 T d0a030 s" };
	/**
	 * Every row uses the same grid anchor, so index k within a row sits at x = 24 + (k%16)*60 and
	 * y = 8 + (k/16)*28; for example k = 17 gives (84, 36). The count restarts for each row, so
	 * each row starts again at (24, 8).
	 */
	static final String[] MAPOBJ = {
		"0-20 24x20 @24,8,60,0,16,0,28 8a6a3a s", "21-45 24x20 @24,8,60,0,16,0,28 7a7a7a s",
		"46-70 24x20 @24,8,60,0,16,0,28 6a6a8a s", "71-87 24x20 @24,8,60,0,16,0,28 8a5a5a s",
		"88-104 24x20 @24,8,60,0,16,0,28 5a7a5a s", "105-120 24x20 @24,8,60,0,16,0,28 9a8a6a s",
		"121-136 24x20 @24,8,60,0,16,0,28 5a5a5a s" };
	/**
	 * In "8-56 … h2 s" the hue moves on after every two sprites, and within each pair the second
	 * one is drawn at half brightness.
	 */
	static final String[] BUILD = {
		"0-1 40x40 @-20,-32 a08060 s", "2-3 40x40 @-20,-32 d0a040 s", "4-7 64x56 @-32,-46 c03030 s",
		"8-56 40x40 @-20,-32 30a0c0 h2 s", "57 48x32 B 8080c0", "58-59 16x24 B 3070e0 s", "60 48x32 B 805030",
		"61-64 16x24 B 3070e0 s", "65-199 40x40 @-20,-32 60c060 h1" };
	/**
	 * Indexes 7 to 710 are 704 sprites in 44 hue groups of 16, each group darkening from full to
	 * half brightness.
	 */
	static final String[] CHAR00 = { "0-2 14x6 C 00000060", "3-6 16x24 B 3070e0 s", "7-710 16x24 B 3070e0 h16 s" };
	static final String[] HELP = { "0-15 256x120 T 5a8ac0 h1" };
	static final String[] EFFECT = { "0-94 32x32 C f0a030 h19 s" };
	/**
	 * When a row lists several words, sprite k takes the k-th word. A single word such as "<" is
	 * reused for every index in its row, because the label index is clamped to the last word.
	 */
	static final String[] GAME = {
		// 戦闘背景・ボス・コイン・頭上アイコン・カーソル・建物レベル
		"0-4 240x200 T 304060 s", "5 60x12 T 806040", "6 96x64 C e0c020", "7-14 96x96 B a02828 h1",
		"15-22 12x12 @-6,-28 f0c000 s", "23-29 14x14 @-7,-40 40c040 h1", "30 12x12 T ffffff",
		"31 48x24 C f0e060", "32 48x24 C ffffffa0", "33-42 24x24 T 3080c0 s", "43 24x24 T 40a040",
		"44 16x16 T 606060", "45 16x16 T f0c020", "46 118x120 T f4ead2", "47-48 16x16 T f0c000 s",
		"49-51 96x40 C ffffffb0 s", "52-55 10x10 @-18,-30 c0c0c0 s", "56-59 10x10 @8,-30 c0c0c0 s",
		"60-63 10x10 @-5,-40 c0c0c0 s",
		// 煙・人数・小さい金額
		"64-67 24x24 C 909090 s", "68 32x12 @-16,-36 40a040", "69 32x12 @-16,-36 d04040",
		"70-79 5x8 @6,-34 ffffff s", "80-89 5x8 @6,-34 ffe0e0 s", "90-99 5x8 @-10,-34 ffffff s",
		"100-109 5x8 @-10,-34 ffe0e0 s", "110-119 14x16 T f0d040 s", "120 14x16 T f0a000", "121 14x16 T f0f0a0",
		"122 14x10 B 807050", "123-124 14x14 B 303030 s", "125 16x14 B c08020",
		// ステータスバー
		"126 64x64 T 5a3c22", "127 4x64 T 2a1a0e", "128-132 16x16 T 808080 s", "133 14x14 T e0e0e0",
		"134-136 16x16 T 808080 s", "137 26x16 T e0d0a0", "138 26x16 T c0b080", "139-172 22x14 @0,0,0,14,2 f0f0f0 s",
		"173 36x30 T 806040", "174 52x26 T 806040",
		// ダイアログ
		"175 240x64 T e9dcc0", "176 24x24 T 707070", "177 24x24 T f0c020", "178-180 32x32 T b09060 s",
		"181 464x64 T 6a4020", "182 32x32 T 4080c0", "183 48x48 T c04040", "184 182x32 T fbf4e4",
		"185 356x96 T 8a5a30", "186 356x16 T 8a5a30", "187-188 330x8 T 8a5a30", "189 356x40 T 8a5a30",
		"190 307x4 T 6a4a2a", "191 140x48 T 3c8c3c", "192 446x72 T 5a6a30", "193 356x60 T 7a4a24",
		"194 356x16 T f0e4c4", "195 356x60 T e6d6b0", "196 140x48 T 3c6c8c",
		// メニューバー
		"197-201 88x88 C 3a9ad8 =MAP,BRAVE,BUILD,REPORT,EXIT", "202 8x8 @30,28 ffe080", "203 480x4 @0,60 ffd000",
		"204 64x66 T 3a2616", "205-209 88x88 C 2a5a80 =MAP,BRAVE,BUILD,REPORT,EXIT", "210 150x150 C 8a8a8a",
		"211 160x160 C 5a5a5a", "212 64x64 C 9a9a9a", "213 72x72 C 6a6a6a", "214-216 56x20 @-28,20 e0e0e0 =BACK,PLAY,PAUSE",
		"217-220 8x8 T ffffff", "221 16x10 @0,-10 ffffff", "222 32x32 @18,16 f0c090", "223 32x32 @18,16 707080",
		"224 68x64 T 2a2a40", "225 4x28 @-2,-28 f08020", "226 68x4 @0,60 f0a040",
		// レベルアップ・戦闘ゲージ・一覧の行・レポート
		"227-234 40x40 T f0d020 s", "235 240x48 C f0c040", "236 96x64 C e04020",
		"237 6x14 @-6,0 606060", "238 1x14 T 404040", "239 6x14 T 606060", "240 6x14 @-6,0 d03030", "241 1x14 T d03030",
		"242 6x14 T d03030", "243 6x14 @-6,0 30c030", "244 1x14 T 30c030", "245 6x14 T 30c030", "246 446x72 T a05a20",
		"247-248 456x30 T 5a3a1a", "249-250 12x670 T 5a3a1a", "251 200x24 T 3a2a1a", "252-253 150x28 T fffaf0",
		"254 150x28 T e0f4d8", "255 150x28 T f8dcd8", "256 96x28 T 4a8ad0", "257 96x28 T d08a4a", "258 160x28 T 8a8a8a",
		"259-268 24x28 T 6a6a9a s", "269-272 24x24 T 8080a0 s", "273 168x136 T 6a8ab0", "274 32x56 C e0a040 =<",
		"275 32x56 C e0a040 =>",
		// テロップ
		"276 360x90 C 7040a0", "277 300x56 C b080e0", "278 360x90 C 4070c0", "279 300x56 C 80b0f0",
		"280 360x90 C 603080", "281 300x56 C a070c0", "282 560x36 C 403060", "283 360x90 C b02020",
		"284 300x56 C f06060", "285 360x90 C 802020", "286 300x56 C d06040", "287 560x36 C 601010",
		"288 480x140 C 4060a080", "289-290 480x140 C 50306080", "291 480x140 C 60202080", "292 360x90 C c04000",
		"293 300x56 C f08040", "294 480x140 C 60200080", "295 64x64 C 303030", "296 64x64 C c08020",
		// フィーバー
		"297 480x64 T c02060", "298 480x8 @0,56 ffd000", "299 480x66 T c02060", "300 480x8 T ffd000",
		"301 480x64 T 00000080", "302 480x66 T 00000080", "303 6x64 T ffd000", "304 6x64 @8,0 ff8000",
		"305 6x64 @474,0 ffd000", "306 6x64 @466,0 ff8000", "307-323 8x8 @14,60,27,0,99 ffffff00",
		"324 12x16 @-6,0 ff3030", "325 12x16 @-6,0 3060ff", "326 12x16 @-6,0 ffe020", "327 360x90 C e02080",
		"328 300x56 C ff80c0", "329 480x140 C 80204080",
		// 実績・帯テロップ・タブ
		"330 20x20 T 4a8a3a", "331 20x20 T 8a8a8a", "332 52x56 T e08020 =GET", "333 52x56 T 7a9a5a",
		"334 52x56 T 9a9a9a", "335 100x60 T e0303080", "336 44x44 T e0b020", "337 1x2 T 8a7a5a",
		"338 52x32 T 40a040", "339 52x32 T 808080", "340 15x32 T fafafa", "341 48x46 @-48,0 e0b020",
		"342 1x46 T 303040d8", "343 12x46 T 303040d8", "344-348 48x46 @-48,0 909090 h1", "349-353 16x16 C f0c030 h1",
		"354 84x54 T 4a7aa0 =REPORT", "355 84x54 T a07a4a =TROPHY",
		// 領地拡張・ボス戦テロップ・持ち物袋・戦闘開始の幕
		"356 240x240 C fff0a060", "357-364 40x48 T f0d020 s", "365 360x80 C f0a020", "366 360x90 C a01010",
		"367 300x56 C e04040", "368-369 480x140 C 40000080", "370 360x90 C d0a000", "371 300x56 C ffe060",
		"372-374 480x140 C 40300080", "375 360x90 C 404080", "376 300x56 C 8080c0", "377-378 480x140 C 10103080",
		"379 44x7 @0,-7 6a4a2a", "380 44x1 T e8dcc0", "381 44x7 T 6a4a2a", "382-385 28x28 @8,1 40a0e0 h1",
		"386-403 8x8 T 000000 a", "404 28x28 C e02020", "405 20x20 C ffe020",
		// 所持金の数字と枠・雑魚・コンボ・効果
		"406-415 20x45 T f0e0b0 s", "416 20x45 T 806040", "417 30x30 @-34,8 f0c000", "418 2x45 @-2,0 2a1a0e",
		"419 2x45 @198,0 2a1a0e", "420 198x2 @0,-2 2a1a0e", "421 198x2 @0,45 2a1a0e", "422 2x45 @21,0 2a1a0e",
		"423-446 64x64 B 608030 h1", "447-460 16x16 @-8,-40 ffd000 s", "461-520 48x20 @-24,-52 e06020 h15 s",
		"521-528 20x8 @-10,-4 60e0ff s", "529-552 24x64 @-12,-64 fff060 s",
		// ゲージ・チェイン
		"553 124x14 T 402010", "554 20x20 @-10,-3 ffd000", "555 1x10 @0,2 ff9000", "556 4x10 @114,2 ffff80",
		"557 124x14 T 402010", "558 20x20 @-10,-3 d02020", "559 1x10 @0,2 e03030", "560 4x10 @114,2 ffa0a0",
		"561-563 4x14 T 808080 s", "564 16x8 B 606060", "565 96x96 T c0b090", "566 48x16 @0,16 f08000",
		"567-576 28x32 T ffffff s", "577 48x16 @0,16 ffffff80", "578-587 28x6 T ffffff80", "588 48x16 @2,18 00000080",
		"589-598 28x32 @2,2 00000080",
		// 評価・設定・闘技場・フィーバーボタン・時計・工事・EXレベル・戦闘メニュー
		"599 20x20 C 40e040", "600 20x20 C ff3030", "601 100x48 T a04040 =BAD", "602 100x48 T 707070 =LATER",
		"603 100x48 T 40a040 =GOOD", "604-605 49x80 T 8a6a3a", "606 480x274 T efe4cc", "607 480x82 T e0d0a0",
		"608 448x200 T d8c8a0", "609 32x32 T e0c040", "610 32x32 T 40a0c0", "611 72x72 C e03060 =FEVER",
		"612 88x88 C ffd00080", "613-622 44x64 T 30e030 s", "623 12x64 T 30e030", "624-633 6x9 T ffffff s",
		"634 3x9 T ffffff", "635 40x5 @-20,0 404040", "636 40x5 @-20,0 40e040", "637-639 24x24 T 40c0e0 h1",
		"640 48x24 T 603080", "641-650 10x16 @26,4 ffffff s", "651-660 10x16 @14,4 ffffff s", "661 8x16 @4,4 ffe060",
		"662 88x88 C 4a4a5a =NORMAL", "663 88x88 C 4a90e0 =NORMAL", "664 88x88 C 4a4a5a =ATTACK",
		"665 88x88 C d05030 =ATTACK", "666 88x88 C 4a4a5a =MAGIC", "667 88x88 C 9050d0 =MAGIC",
		"668 88x88 C 4a4a5a =HEAL", "669 88x88 C 40b060 =HEAL", "670 88x88 C 4a4a5a =ESCAPE",
		"671 88x88 C c0a030 =ESCAPE", "672-673 32x24 C e0e0e0 s", "674 40x16 C ffe020", "675 28x28 C e02020" };
	/**
	 * Each name becomes se_<name>.wav, and its pitch depends on its position in this array.
	 * Inserting a name therefore changes the pitch of every sound after it.
	 */
	static final String[] SOUNDS = {
		"achieve", "arena_win", "battle_attack", "battle_attack_crit", "battle_attack_hit", "battle_finish",
		"battle_heal", "battle_magic", "battle_magic_crit", "battle_magic_hit", "battle_miss", "bomb",
		"boss_thunder", "build_leveldown", "build_levelup", "cancel", "changemode", "clickitem", "construct",
		"decide", "encount", "erase_bomb", "field_battle0", "field_battle1", "fireworks", "info_bad", "info_good",
		"map_levelup", "player_levelup", "register", "ressurect", "select", "start_festival", "start_game",
		"switch", "tbox", "telop_bad", "telop_good", "thief", "tree_close", "tree_open", "tutorial" };
	/** マップレベルごとの地面の色 */
	static final int[] GROUND = { 0x6aa84f, 0x7fb24a, 0x9fae5a, 0xb8a868, 0x8f9a7a, 0x7a8a9a, 0xa0a0b4, 0xd8d8e0 };

	/**
	 * Loaded once in main and then derived to each needed size by DrawTile and WriteFont, so it
	 * must be set before either of them runs.
	 */
	static Font BaseFont;

	/** スプライト一個分 */
	static class Sprite
	{
		/**
		 * PX and PY are the offset of the sprite's top-left corner from its anchor point, as
		 * computed by Anchor. Color is packed ARGB, and T is the tile it was merged into, which
		 * other sprites may share.
		 */
		int W, H, PX, PY, Color;
		String Label = "";
		Tile T;
	}

	/** テクスチャ上の単色の区画 */
	static class Tile
	{
		/**
		 * X and Y are the top-left corner of the padded cell (W+2 by H+2) on page Page. Pack fills
		 * in these three fields, and NewTile leaves them at zero until then.
		 */
		int W, H, Color, Page, X, Y;
		String Label;
	}

	/**
	 * The banks do not depend on each other and can run in any order. The font file, however, must
	 * be loaded first.
	 */
	public static void main(String[] _args) throws Exception
	{
		// Headless mode lets BufferedImage drawing and font rendering work on a machine without a
		// display. It must be set before any AWT class starts the toolkit.
		System.setProperty("java.awt.headless", "true");
		BaseFont = Font.createFont(Font.TRUETYPE_FONT, new File(FONTFILE));
		// The count passed to WriteBank must be greater than the highest index in the table, or
		// the sprite array overflows. Indexes that no row mentions become grey placeholders.
		WriteBank("logo_t", "logo_s", "LOGO", 1, LOGO);
		WriteBank("title_t", "title_s", "TITLE", 6, TITLE);
		WriteBank("item_t", "item_s", "ITEM", 64, ITEM);
		WriteBank("mapobj_t", "mapobj_s", "MAPOBJ", 137, MAPOBJ);
		WriteBank("build_t", "build_s", "BUILD", 200, BUILD);
		WriteBank("char00t", "char00s", "CHAR00", 711, CHAR00);
		WriteBank("game_t", "game_s", "GAME", 676, GAME);
		WriteBank("help_t", "help_s", "HELP", 16, HELP);
		WriteBank("effect_t", "effect_s", "EFFECT", 95, EFFECT);
		WriteMap();
		WriteFont();
		WriteSounds();
	}

	//--------------------------------------------------------------------------------------
	// テクスチャブロックとスプライトバンク
	//--------------------------------------------------------------------------------------
	static void WriteBank(String _tfile, String _sfile, String _name, int _count, String[] _rows) throws IOException
	{
		Sprite[] sps = new Sprite[_count];
		for (String row : _rows)
		{
			// A row is split on single spaces: token 0 is the index range, token 1 the size, token
			// 2 the anchor, token 3 the colour, and everything after that counts as a modifier.
			String[] tk = row.split(" ");
			String[] no = tk[0].split("-");
			int from = Integer.parseInt(no[0]);
			// For a single number such as "57", the split gives one element, so from and to are
			// both 57.
			int to = Integer.parseInt(no[no.length - 1]);
			String[] wh = tk[1].split("x");
			// The labels are everything after the first '='. A row with no words gets one empty
			// label, so every sprite in it gets "".
			String[] labels = row.contains("=") ? row.substring(row.indexOf('=') + 1).split(",") : new String[] { "" };
			// The "=…" label token also lands in this list. It cannot match "s", "a" or a token
			// starting with 'h', because it starts with '='.
			List<String> mods = Arrays.asList(tk).subList(4, tk.length);
			int block = 0;
			for (String m : mods)
			{
				if (m.startsWith("h")) block = Integer.parseInt(m.substring(1));
			}
			for (int i = from; i <= to; i++)
			{
				Sprite sp = new Sprite();
				int k = i - from;
				sp.W = Integer.parseInt(wh[0]);
				sp.H = Integer.parseInt(wh[1]);
				int[] pos = Anchor(tk[2], sp.W, sp.H, k);
				sp.PX = pos[0];
				sp.PY = pos[1];
				// The group size n passed to Shade is the number of indexes in the row, and k
				// counts from 0 within the row.
				sp.Color = Shade(tk[3], block, k, to - from + 1, mods.contains("s"), mods.contains("a"));
				sp.Label = labels[Math.min(k, labels.length - 1)];
				sps[i] = sp;
			}
		}
		// 表に無い番号は灰色の32x32
		Map<String, Tile> tiles = new LinkedHashMap<>();
		for (int i = 0; i < _count; i++)
		{
			if (sps[i] == null)
			{
				sps[i] = new Sprite();
				sps[i].W = sps[i].H = 32;
				sps[i].Color = 0xff808080;
			}
			Sprite sp = sps[i];
			// The key is colour/label/size, so identical sprites share one tile. For example, GAME
			// 217 to 220 (four plain white 8x8 sprites) share one tile, and every grey placeholder
			// shares a single 32x32 tile.
			sp.T = tiles.computeIfAbsent(sp.Color + "/" + sp.Label + "/" + sp.W + "x" + sp.H, key -> NewTile(sp));
		}
		// Pack sorts a copy of the list, so the map keeps its first-seen order for drawing.
		List<BufferedImage> pages = Pack(new ArrayList<>(tiles.values()));
		for (Tile t : tiles.values())
		{
			// Drawing has to wait until Pack has set each tile's page and position.
			DrawTile(pages.get(t.Page), t);
		}
		WriteTexBlock(_tfile, pages, _name, 0x02);

		Le o = new Le();
		// The bank holds "DWMS", a version of 1 and the sprite count, then one fixed-size record
		// per index in order.
		o.B("DWMS").I(1).I(_count);
		for (int i = 0; i < _count; i++)
		{
			Sprite sp = sps[i];
			// The texture name _name + page matches the name WriteTexBlock gives each page (prefix
			// plus page index), because _name is passed as that prefix.
			o.I(1).S(_name + "_" + i).S(_name + sp.T.Page).I(0);
			// The rectangle starts one pixel inside the padded cell. For a 32x32 tile at X = 0,
			// the values written are 1 and 32.
			o.F(sp.T.X + 1).F(sp.T.Y + 1).F(sp.T.X + sp.W).F(sp.T.Y + sp.H);
			o.F(0).F(0).F(sp.PX).F(sp.PY).F(0).F(1).F(1);
		}
		o.Save(_sfile + ".bin");
	}

	/** 基準から位置(スプライトの左上のずれ)を求める */
	static int[] Anchor(String _a, int _w, int _h, int _k)
	{
		switch (_a)
		{
			case "T": return new int[] { 0, 0 };
			case "C": return new int[] { -_w / 2, -_h / 2 };
			case "B": return new int[] { -_w / 2, -_h };
		}
		int[] v = { 0, 0, 0, 0, 1, 0, 0 };
		String[] p = _a.substring(1).split(",");
		for (int i = 0; i < p.length; i++) v[i] = Integer.parseInt(p[i]);
		// The "@" form fills a seven-slot array with defaults of zero steps and n = 1, so a bare
		// "@x,y" puts every k at the same point, and n = 1 avoids a division by zero. For
		// "@0,0,0,14,2", k alternates between y = 0 and y = 14. For the centred forms, integer
		// halving rounds toward zero, so a width of 5 gives -2.
		return new int[] { v[0] + (_k % v[4]) * v[2] + (_k / v[4]) * v[5], v[1] + (_k % v[4]) * v[3] + (_k / v[4]) * v[6] };
	}

	/** 色と修飾から k 番目の ARGB を求める */
	static int Shade(String _col, int _block, int _k, int _n, boolean _shade, boolean _ramp)
	{
		int rgb = Integer.parseInt(_col.substring(0, 6), 16);
		int a = _col.length() > 6 ? Integer.parseInt(_col.substring(6), 16) : 255;
		float[] hsb = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
		int in = _k, cnt = _n;
		if (_block > 0)
		{
			// Hue goes up by 0.137 for each whole group. Values above 1 are fine, because HSBtoRGB
			// uses only the fractional part of the hue.
			hsb[0] += (_k / _block) * 0.137f;
			in = _k % _block;
			cnt = _block;
		}
		// Brightness falls linearly from full to half across the group. For four sprites the
		// factors are 1, 0.833, 0.667 and 0.5. Math.max guards the single-sprite case, where cnt-1
		// would be zero.
		if (_shade) hsb[2] *= 1.0f - 0.5f * in / Math.max(1, cnt - 1);
		// The ramp ignores hue groups and any alpha given in the colour: over 18 sprites, alpha
		// runs from 255*1/18 = 14 up to 255.
		if (_ramp) a = 255 * (_k + 1) / _n;
		// Only the RGB bits are taken from HSBtoRGB; its own alpha byte is replaced by a.
		return (a << 24) | (Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]) & 0xffffff);
	}

	static Tile NewTile(Sprite _sp)
	{
		Tile t = new Tile();
		t.W = _sp.W;
		t.H = _sp.H;
		t.Color = _sp.Color;
		t.Label = _sp.Label;
		return t;
	}

	/** 区画を1ドットの縁付きでスカイライン詰めし、ページ(2のべき乗の大きさ)を作る */
	static List<BufferedImage> Pack(List<Tile> _tiles)
	{
		// Tallest tiles go first so that rows of similar height stack with less wasted space.
		_tiles.sort(Comparator.comparingInt((Tile t) -> -t.H));
		List<int[]> size = new ArrayList<>();
		int[] sky = new int[PAGE];
		size.add(new int[2]);
		for (Tile t : _tiles)
		{
			// Each tile takes one extra pixel on every side, so a 40x40 tile uses a 42x42 cell.
			int tw = t.W + 2, th = t.H + 2, bx = 0, by = PAGE;
			// Every start column is tried. The cell rests on the highest skyline value under its
			// span, and the lowest resting height wins. Because the comparison is strict, the
			// leftmost column wins a tie.
			for (int x = 0; x + tw <= PAGE; x++)
			{
				int y = 0;
				for (int i = x; i < x + tw; i++) y = Math.max(y, sky[i]);
				if (y < by)
				{
					bx = x;
					by = y;
				}
			}
			// If the lowest spot would overflow the page height, a fresh page with an empty
			// skyline is opened, and the tile goes at its origin.
			if (by + th > PAGE)
			{
				sky = new int[PAGE];
				size.add(new int[2]);
				bx = by = 0;
			}
			// The whole span is raised to the tile's bottom edge, which also covers any gaps below
			// it.
			for (int i = bx; i < bx + tw; i++) sky[i] = by + th;
			t.Page = size.size() - 1;
			t.X = bx;
			t.Y = by;
			int[] s = size.get(t.Page);
			// Each page's used extent is tracked so it can later be rounded up to a power of two,
			// rather than always taking the full PAGE size.
			s[0] = Math.max(s[0], bx + tw);
			s[1] = Math.max(s[1], by + th);
		}
		List<BufferedImage> pages = new ArrayList<>();
		for (int[] s : size)
		{
			// A new ARGB image is fully transparent, so any area not covered by a tile stays
			// clear.
			pages.add(new BufferedImage(Pow2(s[0]), Pow2(s[1]), BufferedImage.TYPE_INT_ARGB));
		}
		return pages;
	}

	static int Pow2(int _v)
	{
		// Returns the smallest power of two that is at least _v; for example, 300 gives 512, and
		// values of 1 or less give 1.
		int p = 1;
		while (p < _v) p *= 2;
		return p;
	}

	/** 区画を塗り、語があれば中央に書く */
	static void DrawTile(BufferedImage _img, Tile _t)
	{
		Graphics2D g = _img.createGraphics();
		g.setColor(new Color(_t.Color, true));
		// The fill covers the whole padded cell, so the one-pixel margin has the same colour as
		// the inside.
		g.fillRect(_t.X, _t.Y, _t.W + 2, _t.H + 2);
		if (!_t.Label.isEmpty())
		{
			Color c = new Color(_t.Color);
			// Weighted luminance picks the text colour. For e06020 it is 224*0.3 + 96*0.59 +
			// 32*0.11 = 127.4, which is not above 150, so the word is white.
			boolean light = c.getRed() * 0.3 + c.getGreen() * 0.59 + c.getBlue() * 0.11 > 150;
			g.setColor(light ? Color.BLACK : Color.WHITE);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// The size is capped by both half the height and the width available per character.
			// For a 200x64 tile with "START", 196 / 2.75 = 71.3 and 64*0.5 = 32, so 32 is used.
			float size = Math.min(_t.H * 0.5f, (_t.W - 4) / (_t.Label.length() * 0.55f));
			g.setFont(BaseFont.deriveFont(size));
			FontMetrics fm = g.getFontMetrics();
			// The +1 skips the margin, and the baseline is placed so the text's full height is
			// centred in the tile.
			g.drawString(_t.Label, _t.X + 1 + (_t.W - fm.stringWidth(_t.Label)) / 2, _t.Y + 1 + (_t.H - fm.getHeight()) / 2 + fm.getAscent());
		}
		g.dispose();
	}

	/** DWMT: "DWMT" サイズ 個数、各テクスチャ: 予備 種類 幅 高さ 名前(_prefix+番号) PNGのサイズ PNG */
	static void WriteTexBlock(String _file, List<BufferedImage> _imgs, String _prefix, int _type) throws IOException
	{
		Le o = new Le();
		// Header: magic, a zero, and the texture count. Each texture then carries the caller's
		// type value, its size as floats, its name, and its PNG bytes with their length.
		o.B("DWMT").I(0).I(_imgs.size());
		for (int i = 0; i < _imgs.size(); i++)
		{
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(_imgs.get(i), "png", png);
			o.I(0).I(_type).F(_imgs.get(i).getWidth()).F(_imgs.get(i).getHeight()).S(_prefix + i);
			o.I(png.size()).B(png.toByteArray());
		}
		o.Save(_file + ".bin");
	}

	//--------------------------------------------------------------------------------------
	// マップ(マップレベルごとに1024x512の地面一色)
	//--------------------------------------------------------------------------------------
	static void WriteMap() throws IOException
	{
		List<BufferedImage> imgs = new ArrayList<>();
		for (int col : GROUND)
		{
			// Both palette entries hold the same colour. A new 1-bit image is all index 0, so
			// every texture is one solid colour and encodes to a very small PNG.
			byte[] r = { (byte)(col >> 16), (byte)(col >> 16) }, g = { (byte)(col >> 8), (byte)(col >> 8) }, b = { (byte)col, (byte)col };
			imgs.add(new BufferedImage(1024, 512, BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(1, 2, r, g, b)));
		}
		WriteTexBlock("map_t", imgs, "MAP", 0x02);
	}

	//--------------------------------------------------------------------------------------
	// フォント(VLゴシックをFONTW×FONTHの升目で描き、アルファ4階調のページに詰める)
	//--------------------------------------------------------------------------------------
	static void WriteFont() throws IOException
	{
		Charset ms932 = Charset.forName("MS932");
		// ASCII、半角カナ、全角記号・かな・第一水準漢字(0x8140～0x989F)
		List<Integer> codes = new ArrayList<>();
		for (int c = 0x21; c <= 0x989f; c++)
		{
			// Codes kept: single bytes 0x21 to 0x7E and 0xA1 to 0xDF, then two-byte codes from
			// 0x8140 whose low byte is at least 0x40. Values between 0x100 and 0x813F never pass
			// the test.
			if (c < 0x7f || (c >= 0xa1 && c <= 0xdf) || (c >= 0x8140 && (c & 255) >= 0x40)) codes.add(c);
		}
		Font font = BaseFont.deriveFont((float)FONTW);
		// The cell adds a 16-pixel margin on each side around the FONTH square, so glyph parts
		// that reach past the box are still captured.
		BufferedImage cell = new BufferedImage(FONTH + 32, FONTH + 32, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = cell.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		// The baseline centres ascent plus descent vertically within FONTH.
		int base = (FONTH - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent();

		short[][] e = new short[16384][];
		List<byte[]> pages = new ArrayList<>();
		// x starts at PAGE so that the first visible glyph forces a row wrap, and then, with no
		// pages yet, opens the first page.
		int x = PAGE, y = 0, rowh = 0, glyphs = 0;
		for (int c : codes)
		{
			boolean db = c > 0xff;
			byte[] b = db ? new byte[] { (byte)(c >> 8), (byte)c } : new byte[] { (byte)c };
			String s = new String(b, ms932);
			// DWM_GFONT.GetNo と同じ番号
			int no = db ? ((c >> 8) - 0x81) * 0x100 + 0x100 + (c & 255) : c;
			// Codes that do not decode to exactly one character, or that decode to the replacement
			// character, are skipped, and their entries stay null.
			if (s.length() != 1 || s.charAt(0) == '\uFFFD') continue;
			int w = db ? FONTW : FONTW / 2;
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, cell.getWidth(), cell.getHeight());
			g.setColor(Color.WHITE);
			g.drawString(s, 16 + (w - fm.stringWidth(s)) / 2, 16 + base);
			WritableRaster r = cell.getRaster();
			int x0 = 999, y0 = 999, x1 = -1, y1 = -1;
			for (int py = 0; py < cell.getHeight(); py++)
			{
				for (int px = 0; px < cell.getWidth(); px++)
				{
					// The threshold of 64 keeps exactly the pixels that still give a nonzero value
					// after the shift by 6 below, so the box matches what gets stored.
					if (r.getSample(px, py, 0) >= 64)
					{
						x0 = Math.min(x0, px);
						x1 = Math.max(x1, px);
						y0 = Math.min(y0, py);
						y1 = Math.max(y1, py);
					}
				}
			}
			if (x1 < 0)
			{
				// A glyph with no visible pixels gets page -1 and only its advance width.
				e[no] = new short[] { -1, -1, 0, 0, 0, 0, 0, 0, (short)w };
				continue;
			}
			int bw = x1 - x0 + 1, bh = y1 - y0 + 1;
			// Glyphs are placed on shelves, each followed by a one-pixel gap. When a glyph does
			// not fit on the current row, a new row starts below the tallest glyph of the row just
			// finished.
			if (x + bw + 1 > PAGE)
			{
				x = 0;
				y += rowh;
				rowh = 0;
			}
			if (y + bh + 1 > PAGE || pages.isEmpty())
			{
				pages.add(new byte[PAGE * PAGE]);
				x = y = 0;
			}
			byte[] pg = pages.get(pages.size() - 1);
			for (int py = 0; py < bh; py++)
			{
				for (int px = 0; px < bw; px++)
				{
					// Shifting right by 6 turns 0 to 255 grey into four levels, 0 to 3.
					pg[(y + py) * PAGE + x + px] = (byte)(r.getSample(x0 + px, y0 + py, 0) >> 6);
				}
			}
			// Entry layout: page, -1, position on page, box size, box offset from the drawing
			// origin (the 16-pixel margin is removed), and advance width.
			e[no] = new short[] { (short)(pages.size() - 1), -1, (short)x, (short)y, (short)bw, (short)bh, (short)(x0 - 16), (short)(y0 - 16), (short)w };
			x += bw + 1;
			rowh = Math.max(rowh, bh + 1);
			glyphs++;
		}
		g.dispose();

		Le o = new Le();
		o.B("DWMF").I(1).I(FONTH).I(1).I(16384);
		for (short[] v : e)
		{
			// Each entry is always nine shorts. Entries that were never filled are written as -1,
			// -1 and then zeros, the same as a blank glyph with no advance.
			for (int i = 0; i < 9; i++) o.H(v == null ? (i < 2 ? -1 : 0) : v[i]);
		}
		o.Save("font00_f.bin");

		byte[] lv = new byte[4], wh = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			lv[i] = (byte)(i * 85);
			wh[i] = (byte)255;
		}
		// A 2-bit palette where all four entries are white, with alpha 0, 85, 170 and 255, so each
		// stored level becomes coverage.
		IndexColorModel icm = new IndexColorModel(2, 4, wh, wh, wh, lv);
		List<BufferedImage> imgs = new ArrayList<>();
		for (int p = 0; p < pages.size(); p++)
		{
			// Full pages keep PAGE rows. The last page keeps only the rows in use, rounded up to a
			// power of two; for example, y = 300 and rowh = 50 give 512.
			int h = p < pages.size() - 1 ? PAGE : Pow2(y + rowh);
			BufferedImage img = new BufferedImage(PAGE, h, BufferedImage.TYPE_BYTE_BINARY, icm);
			WritableRaster r = img.getRaster();
			for (int i = 0; i < PAGE * h; i++) r.setSample(i % PAGE, i / PAGE, 0, pages.get(p)[i]);
			imgs.add(img);
		}
		WriteTexBlock("font00_t", imgs, "FONT00_", 0x08);
		System.out.println("font: " + glyphs + " glyphs, " + pages.size() + " pages");
	}

	//--------------------------------------------------------------------------------------
	// 効果音(0.15秒の単音)とBGM(1.6秒の分散和音)  8kHz 8bit モノラル
	//--------------------------------------------------------------------------------------
	static void WriteSounds() throws IOException
	{
		for (int i = 0; i < SOUNDS.length; i++)
		{
			// Pitches are spread evenly on a log scale, from 200 Hz for the first name to 2000 Hz
			// for the last. 1200 samples at 8000 Hz is 0.15 s.
			double f = 200.0 * Math.pow(10.0, (double)i / (SOUNDS.length - 1));
			WriteWav("se_" + SOUNDS[i], new double[] { f }, 1200);
		}
		// Eight notes of 1600 samples each (0.2 s per note) make 1.6 s of arpeggio.
		WriteWav("bgm010", new double[] { 262, 330, 392, 523, 392, 330, 262, 196 }, 1600);
		WriteWav("bgm020", new double[] { 220, 262, 330, 440, 330, 262, 220, 165 }, 1600);
		WriteWav("bgm021", new double[] { 196, 247, 294, 392, 294, 247, 196, 147 }, 1600);
	}

	/** 音符ごとに _len サンプルの正弦波を並べ、各音の終わりを減衰させる */
	static void WriteWav(String _name, double[] _notes, int _len) throws IOException
	{
		int n = _notes.length * _len;
		Le o = new Le();
		// A 44-byte header: the RIFF size is 36 plus the data size, then a 16-byte fmt chunk for
		// PCM, mono, 8000 Hz, 8000 bytes per second, 1-byte blocks and 8 bits.
		o.B("RIFF").I(36 + n).B("WAVE").B("fmt ").I(16).H(1).H(1).I(8000).I(8000).H(1).H(8).B("data").I(n);
		for (int i = 0; i < n; i++)
		{
			// The last 400 samples of each note fade linearly, down to 1/400 at the final sample;
			// before that the envelope stays at 1.
			double env = Math.min(1.0, (_len - i % _len) / 400.0);
			// 8-bit PCM is unsigned and centred on 128, and an amplitude of 90 keeps samples
			// between 38 and 218. The phase uses the overall sample index, so time runs on across
			// note boundaries.
			o.B(new byte[] { (byte)(128 + 90 * env * Math.sin(2 * Math.PI * _notes[i / _len] * i / 8000.0)) });
		}
		o.Save(_name + ".wav");
	}

	/** リトルエンディアンの書き出し */
	static class Le
	{
		ByteArrayOutputStream O = new ByteArrayOutputStream();

		Le B(String _s) { return B(_s.getBytes(StandardCharsets.US_ASCII)); }
		Le B(byte[] _b) { O.write(_b, 0, _b.length); return this; }
		/**
		 * OutputStream.write(int) keeps only the low byte, so this writes the low 16 bits, low
		 * byte first.
		 */
		Le H(int _v) { O.write(_v); O.write(_v >> 8); return this; }
		/**
		 * Writes 32 bits as two little-endian halves, low half first.
		 */
		Le I(int _v) { return H(_v).H(_v >> 16); }
		/**
		 * Floats are stored as their IEEE bit pattern in little-endian order.
		 */
		Le F(float _v) { return I(Float.floatToIntBits(_v)); }
		/** DWMSTR: 未使用 バイト数 UTF-16LE */
		Le S(String _s) { byte[] b = _s.getBytes(StandardCharsets.UTF_16LE); return I(0).I(b.length).B(b); }

		void Save(String _file) throws IOException
		{
			// Writes the whole buffer under RAW and prints the name and byte count as a progress
			// line.
			Files.write(Paths.get(RAW + _file), O.toByteArray());
			System.out.println(_file + " " + O.size());
		}
	}
}
