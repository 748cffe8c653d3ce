/*
 * Queues captions in a fixed ring of 50 reusable slots and plays them one at a time, oldest first.
 * AddTelop fills the slot at Cursor and raises Count, and GetCurrentTelop reads the oldest slot.
 * FrameFunction, called once per frame with a sprite buffer, plays that caption's sound on its
 * first frame, draws its sprites into the buffer chosen by VSNo and advances its FrameNo. When
 * FrameNo reaches the end frame for its type, the caption fires a tutorial trigger and is dropped,
 * and the next queued one starts on the following call. Initialize has to set VSNo before anything
 * is drawn, and VecWork[0] is shared scratch for string widths and random city points.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCALC;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GPOS2;

import BELNONIA.BELNONIA_ACCELPARAM;

//
// テロップ制御
//
public class TelopControl {
	/**
	 * These values are what AddTelop stores in TelopParam.Type and what both switches in
	 * FrameFunction branch on. Most run from 0 to 19; 100 and 101 sit outside that run. Any new
	 * value needs a case in the drawing switch that sets finishflag, or it never leaves the queue.
	 */
	public static final int TYPE_ASSAULT_START			= 0;
	public static final int TYPE_ASSAULT_END			= 1;

	public static final int TYPE_THIEF_FOUND			= 2;
	public static final int TYPE_THIEF_CAUGHT			= 3;
	public static final int TYPE_THIEF_ESCAPED			= 4;

	public static final int TYPE_FEVER_START			= 5;

	public static final int TYPE_MAPLEVELUP				= 6;

	public static final int TYPE_MAPLEVELUP_ENABLE		= 101;
	public static final int TYPE_BOSS_START				= 7;
	public static final int TYPE_BOSS_WIN				= 8;
	public static final int TYPE_BOSS_LOSE				= 9;
	public static final int	TYPE_BOSS_PRE_START0		= 10;
	public static final int	TYPE_BOSS_PRE_START1		= 11;
	public static final int TYPE_BOSSASSAULT_START		= 12;
	public static final int TYPE_BOSSASSAULT_END		= 13;

	public static final int TYPE_THIEF_INFO_GOOD		= 14;
	public static final int TYPE_THIEF_INFO_BAD			= 15;
	public static final int TYPE_DANGEROUS_INFO			= 16;
	public static final int TYPE_COMMON_INFO_GOOD		= 17;
	public static final int TYPE_COMMON_INFO_BAD		= 18;
	public static final int TYPE_TREASUREBOX_INFO		= 19;

	public static final int TYPE_ACHIEVE_COMPLETED		= 100;

	/* テロップの個数の最大 */
	private static final int			MAX_COUNT		= 50;

	/* 変数情報 */
	TelopParam[]	Param;
	/**
	 * Index of the slot the next AddTelop writes, always kept in 0..MAX_COUNT-1 by the modulo in
	 * AddTelop.
	 */
	private int					Cursor;
	/**
	 * Number of queued captions, 0..MAX_COUNT. The oldest sits Count slots behind Cursor, so
	 * lowering Count moves the head forward by one slot.
	 */
	private int					Count;

	/* 制御クラス */
	private SectionGame	Host;

	/* リソース */
	private int					VSNo;

	/* テロップ情報 */
	class TelopParam {
		/**
		 * Each slot gets its own 10 easing objects up front, so a caption that uses several of
		 * them (up to 8 in the map-level-up case) never allocates while it plays.
		 */
		public TelopParam() {
			AccelParam = new BELNONIA_ACCELPARAM[10];
			for (int i = 0; i < 10; i++) {
				AccelParam[i] = new BELNONIA_ACCELPARAM();
			}
		}

		/**
		 * Frames played so far. AddTelop resets it to 0, and FrameFunction raises it once per call
		 * and compares it with the start, fade and end frames of each type.
		 */
		public int FrameNo;
		public int Type;

		/**
		 * Slot-owned colour object that AddTelop overwrites in place for each new caption, so it
		 * is never shared between queued entries.
		 */
		DWM_GCOLOR Color = new DWM_GCOLOR(1.0f, 1.0f, 1.0f, 1.0f);
		public String StringParam;

		/**
		 * Easing state that each drawing case re-initializes at its own start frame and steps with
		 * GetNextParam on every later frame. AddTelop does not reset it.
		 */
		BELNONIA_ACCELPARAM[] AccelParam;

		/**
		 * Set by AddTelop so that FrameFunction plays the type's sound once, on the first call
		 * that sees this caption, and then clears it.
		 */
		boolean	FirstFlag;
	};

	/**
	 * Preallocated points. In this class only VecWork[0] is used: it holds the output of
	 * CalcStringWidth and of SearchCityRandomPoint within a single frame.
	 */
	protected DWM_GPOS2[] VecWork;

	//
	//
	// 初期化
	//
	//
	// @param _host 親クラス
	//
	public TelopControl(SectionGame _host) {
		/* ホスト */
		Host = _host;

		/* パラメータ */
		Param = new TelopParam[MAX_COUNT];
		// Every slot is created once here and then reused, so AddTelop only overwrites fields and
		// never allocates.
		for (int i = 0; i < MAX_COUNT; i++) {
			Param[i] = new TelopParam();
		}
		Cursor = 0;
		Count = 0;

		// Allocated once so per-frame width and position queries write into existing objects.
		VecWork = new DWM_GPOS2[10];
		for (int i = 0; i < 10; i++) {
			VecWork[i] = new DWM_GPOS2();
		}
	}

	//
	//
	// ホスト取得
	//
	//
    // @return ホスト
	//
	public SectionGame GetHost() {
		return Host;
	}

	//
	//
	// 初期化
	//
	//
    // @param _vsno VSのNo
	//
	public void Initialize(int _vsno) {
		// Stores the index that FrameFunction passes to _vsb.Get for every sprite packet; it stays
		// 0 until this is called.
		VSNo = _vsno;
	}

	//
	//
	// テロップ追加
	//
	//
    // @param _type テロップ種別
	//
	public boolean AddTelop(int _type) {
		// Queues a caption with no message. The banner types draw StringParam, so they should go
		// through an overload that takes a string.
		return AddTelop(_type, null);
	}

	//
	//
	// テロップ追加
	//
	//
    // @param _type テロップ種別
    // @param _mes 文字列
	//
	public boolean AddTelop(int _type, String _mes) {
		// Queues with a colour built from three 1.0 values and alpha 1.0, the same values the
		// slot's colour object starts with.
		return AddTelop(_type, _mes, 1.0f, 1.0f, 1.0f);
	}

	//
	//
	// テロップ追加
	//
	//
    // @param _type テロップ種別
    // @param _mes 文字列
    // @param _r 文字色R
    // @param _g 文字色G
    // @param _b 文字色B
	//
	public boolean AddTelop(int _type, String _mes, float _r, float _g, float _b) {
		// A full ring has Cursor equal to the head index, so writing now would overwrite the
		// caption that is playing. The request is refused with false instead.
		if (Count == MAX_COUNT) {
			/* 最大数に達していたらNG */
			return false;
		}

		/* パラメータ設定 */
		Param[Cursor].Type = _type;
		// Restarting FrameNo at 0 makes the new caption's timeline start from its first frame when
		// it reaches the head.
		Param[Cursor].FrameNo = 0;
		Param[Cursor].StringParam = _mes;

		Param[Cursor].Color.R = _r;
		Param[Cursor].Color.G = _g;
		Param[Cursor].Color.B = _b;
		Param[Cursor].Color.A = 1.0f;

		// FirstFlag makes the first FrameFunction call on this slot play its sound.
		Param[Cursor].FirstFlag = true;

		/* カーソル移動 */
		Cursor = (Cursor + 1) % MAX_COUNT;

		/* カウントアップ */
		Count++;

		// Example: with Cursor 49 and Count 3, the slot at 49 is written, Cursor wraps to
		// (49+1)%50 = 0 and Count becomes 4.
		return true;
	}

	//
	//
	// テロップ存在チェック
	//
	//
	public boolean checkTelopExist() {
		// True while any caption is queued, including the one playing now.
		return (Count != 0);
	}

	//
	//
	// 現在のテロップを取得
	//
	//
    // @return テロップ
	//
	public TelopParam GetCurrentTelop() {
		// Head index = (Cursor - Count + MAX_COUNT) % MAX_COUNT. Example: Cursor 3, Count 5 gives
		// (3-5+50)%50 = 48, so the queue is 48, 49, 0, 1, 2. The returned slot is reused later, so
		// its fields change once the ring wraps back to it.
		return (Count == 0) ? null : Param[((Cursor - Count) + MAX_COUNT) % MAX_COUNT];
	}

	//
	//
	// 現在のテロップを削除
	//
	//
    // @return 成否
	//
	public boolean RemoveCurrentTelop() {
		// Removal only lowers Count: the head index moves one slot forward, and the old slot's
		// contents stay until AddTelop reaches it again.
		if (Count == 0) {
			return false;
		}

		/* カウントダウン */
		Count--;

		return true;
	}

	//
	//
	// フレーム処理
	//
	//
    // @param _vsb VSB
    // @param _base 親クラス
    // @return TRUE：テロップ処理終了, TRUE以外：途中
	//
	public boolean FrameFunction(DWM_G2D_VSB _vsb, SectionBase _base) {
		// Set by whichever case reaches its end frame on this call.
		boolean finishflag = false;
		TelopParam telop = GetCurrentTelop();

		// An empty queue means nothing is playing, so the caller gets true, the same answer as
		// when the last caption finishes.
		if (telop == null) {
			return true;
		}

		// cx and cy are Host.Dx and Host.Dy of the screen centre, and scl is Host.Dis(1.0); most
		// sprites are placed and scaled with these three.
		float cx = Host.Dx(MainView.SCREEN_W / 2.0f);
		float cy = Host.Dy(MainView.SCREEN_H / 2.0f);
		float scl = Host.Dis(1.0f);

		// Sound runs before the drawing switch, so it plays on the same call as the caption's
		// first drawn frame.
		if (telop.FirstFlag) {
			switch (telop.Type) {
			case TYPE_MAPLEVELUP:
				break;
			case TYPE_BOSS_PRE_START0:
				break;
			case TYPE_BOSS_PRE_START1:
				break;
			case TYPE_BOSS_WIN:
				Host.GetViewCls().playSound(28);
				break;
			case TYPE_BOSSASSAULT_START:
				Host.GetViewCls().playSound(27);
				break;
			case TYPE_BOSSASSAULT_END:
				break;
			case TYPE_BOSS_LOSE:
				Host.GetViewCls().playSound(27);
				break;
			case TYPE_BOSS_START:
				break;

			// The good-info banners and MAPLEVELUP_ENABLE share one sound number, and the bad or
			// dangerous banners share another.
			case TYPE_THIEF_INFO_GOOD:
			case TYPE_COMMON_INFO_GOOD:
			case TYPE_TREASUREBOX_INFO:
			case TYPE_MAPLEVELUP_ENABLE:
				Host.GetViewCls().playSound(19);
				break;
			case TYPE_DANGEROUS_INFO:
			case TYPE_COMMON_INFO_BAD:
			case TYPE_THIEF_INFO_BAD:
				Host.GetViewCls().playSound(18);
				break;

			// Several types, such as map level-up, both boss pre-start types, boss start, boss
			// assault end and fever start, play no sound here.
			case TYPE_ACHIEVE_COMPLETED:
				Host.GetViewCls().playSound(0);
				break;

			case TYPE_THIEF_CAUGHT:
				/* 泥棒逮捕 */
				Host.GetViewCls().playSound(28);
				break;
			case TYPE_THIEF_ESCAPED:
				/* 泥棒逃走 */
				Host.GetViewCls().playSound(27);
				break;
			case TYPE_THIEF_FOUND:
				/* 泥棒発見 */
				Host.GetViewCls().playSound(27);
				break;
			case TYPE_ASSAULT_START:
				/* テロップ表示 */
				Host.GetViewCls().playSound(27);
				break;
			case TYPE_ASSAULT_END:
				/* テロップ表示 */
				Host.GetViewCls().playSound(28);
				break;
			case TYPE_FEVER_START:
				break;
			default:
				break;
			}
			// Cleared whatever the type, so a caption never plays its sound twice.
			telop.FirstFlag = false;
		}

		float allalpha;
		float per;
		// Each case draws one frame of its caption, raises FrameNo and sets finishflag at its own
		// end frame. Cases that ease a pulse call AccelParam.Initialize on the exact start frame,
		// so the >= and == tests for that frame have to change together.
		switch (telop.Type) {
		case TYPE_COMMON_INFO_BAD:
		case TYPE_COMMON_INFO_GOOD:
		case TYPE_DANGEROUS_INFO:
		case TYPE_THIEF_INFO_BAD:
		case TYPE_THIEF_INFO_GOOD:
		case TYPE_TREASUREBOX_INFO:
		case TYPE_ACHIEVE_COMPLETED:
		case TYPE_MAPLEVELUP_ENABLE:
		{
			// posper offsets the banner from its resting height by Dis(64)*posper inside the y
			// formula. It stays 0 for the hold part of the timeline.
			float posper = 0.0f;

			// Frames 0-14 use the entry easing, taking one minus each eased value as posper.
			if (telop.FrameNo == 0) {
				telop.AccelParam[0].Initialize(0.0f, 1.00f, 1.10f, 0.05f, 0.01f, -0.20f, 0);
			}
			if (telop.FrameNo < 15) {
				posper = 1.0f - telop.AccelParam[0].GetNextParam();
			} else if (telop.FrameNo < 105) {
				// The exit easing is set up one frame before it is first read at 105, so frame 105
				// already gets a stepped value.
				if (telop.FrameNo == 104) {
					/* 終了エフェクト */
					telop.AccelParam[0].Initialize(0.0f, 1.00f, 1.00f, 0.20f, 0.05f, -1.00f, 0);
				}
			} else {
				// Frames 105-119 slide out with the exit easing, and the caption ends when FrameNo
				// reaches 120.
				posper = telop.AccelParam[0].GetNextParam();
			}


			/* 文字列長さ取得 */
			DWM_G2D_VSP_MES.CalcStringWidth(Host.GetViewCls().GetGraphics(), telop.StringParam, 0, 0, 0, 0, 0, VecWork[0], Host.Dis(0.5f), Host.Dis(0.5f));

			// CalcStringWidth writes into VecWork[0], and its X at half scale (Host.Dis(0.5f)) is
			// taken as the message width. Every piece of the banner is placed from it.
			float len = VecWork[0].X;
			// The banner is centred on a point 38 units left of screen centre: half the width is
			// subtracted so longer messages grow evenly both ways.
			float helptextbasex = Host.Dx(MainView.SCREEN_W / 2.0f - 38.0f) - (len / 2);
			float y = Host.Dy(MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 96.0f + Host.Dis(64) * posper);


			// The first sprite number depends on the type. The good and bad thief-info types share
			// one, the two common-info types share one, and MAPLEVELUP_ENABLE falls through to the
			// else.
			DWM_G2D_VSP_SPRITE vsps_help1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
			if (telop.Type == TYPE_ACHIEVE_COMPLETED) {
				vsps_help1.SetParams(4, 341);
			} else
			if (telop.Type == TYPE_THIEF_INFO_GOOD) {
				vsps_help1.SetParams(4, 345);
			} else
			if (telop.Type == TYPE_THIEF_INFO_BAD) {
				vsps_help1.SetParams(4, 345);
			} else
			if (telop.Type == TYPE_DANGEROUS_INFO) {
				vsps_help1.SetParams(4, 346);
			} else
			if (telop.Type == TYPE_COMMON_INFO_GOOD) {
				vsps_help1.SetParams(4, 347);
			} else
			if (telop.Type == TYPE_COMMON_INFO_BAD) {
				vsps_help1.SetParams(4, 347);
			} else
				if (telop.Type == TYPE_TREASUREBOX_INFO) {
					vsps_help1.SetParams(4, 348);
				} else {
				vsps_help1.SetParams(4, 344);
			}
			// This sprite sits at the start of the text, 54 units past the base.
			vsps_help1.SetAffin(helptextbasex + (Host.Dis(54)), y, scl, scl);
			vsps_help1.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);

			// This sprite sits at the far end, offset by the measured width.
			DWM_G2D_VSP_SPRITE vsps_help3 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
			vsps_help3.SetParams(4, 343);
			vsps_help3.SetAffin(helptextbasex + (Host.Dis(54)) + len, y, scl, scl);
			vsps_help3.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);


			// The middle piece starts one unit earlier and has width-based horizontal scale
			// Dis(3)+len, so it spans the text between the two end sprites.
			DWM_G2D_VSP_SPRITE vsps_help2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
			vsps_help2.SetParams(4, 342);
			vsps_help2.SetAffin(helptextbasex + (Host.Dis(53)), y, (Host.Dis(3)) + len, scl);
			vsps_help2.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);

			// A black copy of the message, one unit right and one down from the coloured text, is
			// queued before it.
			DWM_G2D_VSP_MES vsp_mesh = (DWM_G2D_VSP_MES)_vsb.Get(VSNo).CreatePacket(3);
			vsp_mesh.SetParams(0, telop.StringParam, 0);
			vsp_mesh.SetAffin(helptextbasex + (Host.Dis(55)), y + Host.Dis(8), Host.Dis(0.5f), Host.Dis(0.5f));
			vsp_mesh.SetBaseColor(0.0f, 0.0f, 0.0f, 1.0f);

			// The coloured text uses the slot's Color set by AddTelop.
			DWM_G2D_VSP_MES vsp_mes = (DWM_G2D_VSP_MES)_vsb.Get(VSNo).CreatePacket(3);
			vsp_mes.SetParams(0, telop.StringParam, 0);
			vsp_mes.SetAffin(helptextbasex + (Host.Dis(54)), y + (Host.Dis(7)), Host.Dis(0.5f), Host.Dis(0.5f));
			vsp_mes.SetBaseColor(telop.Color);

			// 120 frames in total: 15 in, 90 held, 15 out.
			telop.FrameNo++;
			if (telop.FrameNo == 120) {
				finishflag = true;
			}
		}
		break;
		case TYPE_ASSAULT_START:
			/* テロップ表示 */
			allalpha = 1.0f;

			// Fade-out: allalpha is 1.0 at frame 65, 0.5 at 70, and clamps to 0 from 75. The
			// caption ends as FrameNo reaches 75, so frame 74, at 0.1, is the last one drawn.
			if (telop.FrameNo >= 65) {
				allalpha = 1.0f - (telop.FrameNo - 65) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}
			// Each of the three pieces wipes in over 3 frames through a clip rectangle whose width
			// is SCREEN_W*per. At per 0 the clip would be empty, so no packet is made: frame 0
			// draws nothing, frame 1 shows a third and frame 3 the full width.
			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_A = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_A.SetParams(4, 287);
					vsps_A.SetAffin(cx, cy - Host.Dis(20), 0.0f, 0.0f, scl, scl, -0.17453294f);
					// This wipe grows from the left edge; the next piece's wipe grows from the
					// right edge, with left side SCREEN_W - SCREEN_W*per.
					vsps_A.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_A.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			if (telop.FrameNo >= 5) {
				per = (telop.FrameNo - 5) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_A = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_A.SetParams(4, 287);
					vsps_A.SetAffin(cx, cy - Host.Dis(20), 0.0f, 0.0f, scl, scl, 0.17453294f);
					vsps_A.SetClipArea(Host.Dx(MainView.SCREEN_W - MainView.SCREEN_W * per), Host.Dy(0), Host.Dx(MainView.SCREEN_W), Host.Dy(MainView.SCREEN_H));
					vsps_A.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			if (telop.FrameNo >= 10) {
				per = (telop.FrameNo - 10) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_A = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_A.SetParams(4, 287);
					vsps_A.SetAffin(cx, cy + Host.Dis(80), scl, scl);
					vsps_A.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_A.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			// From frame 30 a pulsing pair is drawn. The first sprite's scale is 1.20-p, with p
			// from the easing, and its alpha is 0.5 rising to 1.0 over 5 frames; the second fades
			// in from 0 over the same 5 frames.
			if (telop.FrameNo >= 30) {
				if (telop.FrameNo == 30) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				// This is stepped on every frame from 30 on, after the Initialize on frame 30
				// itself.
				float p = telop.AccelParam[0].GetNextParam();
				per = ((float)(telop.FrameNo - 30)) / ((float)5);
				if (per > 1.0f) {
					per = 1.0f;
				}
				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU.SetParams(4, 283);
				vsps_PIPO_KEIHOU.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_PIPO_KEIHOU.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU2.SetParams(4, 284);
				vsps_PIPO_KEIHOU2.SetAffin(cx, cy, scl, scl);
				vsps_PIPO_KEIHOU2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			// 75 frames in total, the end frame of the fade.
			telop.FrameNo++;
			if (telop.FrameNo == 75) {
				finishflag = true;
			}
			break;
		// The sign fades in over frames 0-5 and the pulse starts at 10. The fade-out runs over
		// frames 50-59, and the telop ends at 60. A boss assault's end shows the same sign.
		case TYPE_BOSSASSAULT_END:
		case TYPE_ASSAULT_END:
			/* テロップ表示 */
			allalpha = 1.0f;

			if (telop.FrameNo >= 50) {
				allalpha = 1.0f - (telop.FrameNo - 50) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}
			if (telop.FrameNo >= 0) {
				per = ((float)(telop.FrameNo)) / ((float)5);
				if(per > 1.0f){
					per = 1.0f;
				}
				DWM_G2D_VSP_SPRITE vsps_EISE = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_EISE.SetParams(4, 291);
				vsps_EISE.SetAffin(cx, cy, scl, scl);
				vsps_EISE.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			if (telop.FrameNo >= 10) {
				per = ((float)(telop.FrameNo - 10)) / ((float)5);
				if(per > 1.0f){
					per = 1.0f;
				}
				if(telop.FrameNo == 10){
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f,
												   0.01f,0.05f,-0.1f,
												   0);
				}
				// p is stepped every frame from 10 on, right after the Initialize on frame 10.
				float p = telop.AccelParam[0].GetNextParam();

				DWM_G2D_VSP_SPRITE vsps_MAMORI_KEIHOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_MAMORI_KEIHOU.SetParams(4, 285);
				vsps_MAMORI_KEIHOU.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_MAMORI_KEIHOU.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_MAMORI_KEIHOU2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_MAMORI_KEIHOU2.SetParams(4, 286);
				vsps_MAMORI_KEIHOU2.SetAffin(cx, cy, scl, scl);
				vsps_MAMORI_KEIHOU2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			telop.FrameNo++;
			if (telop.FrameNo == 60) {
				finishflag = true;
			}
			break;
		case TYPE_THIEF_FOUND:
			/* 泥棒発見 */
			allalpha = 1.0f;
			// The fade starts at 60 and reaches 0 at 70, but the caption runs to 75, so frames
			// 70-74 draw at alpha 0.
			if (telop.FrameNo >= 60) {
				allalpha = 1.0f - (telop.FrameNo - 60) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}
			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_A = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_A.SetParams(4, 282);
					vsps_A.SetAffin(cx, cy - Host.Dis(20), 0.0f, 0.0f, scl, scl, -0.17453294f);
					vsps_A.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_A.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			if (telop.FrameNo >= 5) {
				per = (telop.FrameNo - 5) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_A = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_A.SetParams(4, 282);
					vsps_A.SetAffin(cx, cy - Host.Dis(20), 0.0f, 0.0f, scl, scl, 0.17453294f);
					vsps_A.SetClipArea(Host.Dx(MainView.SCREEN_W - MainView.SCREEN_W * per), Host.Dy(0), Host.Dx(MainView.SCREEN_W), Host.Dy(MainView.SCREEN_H));
					vsps_A.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			if (telop.FrameNo >= 10) {
				per = (telop.FrameNo - 10) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_CATCHTHIEF = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_CATCHTHIEF.SetParams(4, 282);
					// The third wipe uses the same sprite number as the first two, placed 80 units
					// below centre with its own rotation argument.
					vsps_CATCHTHIEF.SetAffin(cx, cy + Host.Dis(80), 0.0f, 0.0f, scl, scl, -0.08726647f);
					vsps_CATCHTHIEF.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_CATCHTHIEF.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			// The pulse starts at 25 and, like the other cases, re-initializes AccelParam[0] only
			// on that frame.
			if (telop.FrameNo >= 25) {
				if (telop.FrameNo == 25) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				float p = telop.AccelParam[0].GetNextParam();
				per = ((float)(telop.FrameNo - 25)) / ((float)5);
				if (per > 1.0f) {
					per = 1.0f;
				}
				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU.SetParams(4, 276);
				vsps_PIPO_KEIHOU.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_PIPO_KEIHOU.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU2.SetParams(4, 277);
				vsps_PIPO_KEIHOU2.SetAffin(cx, cy, scl, scl);
				vsps_PIPO_KEIHOU2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			telop.FrameNo++;
			if (telop.FrameNo == 75) {
				finishflag = true;
			}
			break;
		case TYPE_THIEF_CAUGHT:
			/* 泥棒逮捕 */
			allalpha = 1.0f;

			if (telop.FrameNo >= 50) {
				allalpha = 1.0f - (telop.FrameNo - 50) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}

			// The first sprite fades in over 5 frames (per = FrameNo/5), without a clip wipe.
			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 5.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}

				DWM_G2D_VSP_SPRITE vsps_thief = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_thief.SetParams(4, 288);
				vsps_thief.SetAffin(cx, cy, scl, scl);
				vsps_thief.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			if (telop.FrameNo >= 10) {
				per = (telop.FrameNo - 10) / 5.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				// Pulse from frame 10; the fade runs 50-59 and the caption ends at 60.
				if (telop.FrameNo == 10) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				float p = telop.AccelParam[0].GetNextParam();

				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU.SetParams(4, 278);
				vsps_PIPO_KEIHOU.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_PIPO_KEIHOU.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU2.SetParams(4, 279);
				vsps_PIPO_KEIHOU2.SetAffin(cx, cy, scl, scl);
				vsps_PIPO_KEIHOU2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			telop.FrameNo++;
			if (telop.FrameNo == 60) {
				finishflag = true;
			}
			break;
		case TYPE_THIEF_ESCAPED:
			/* 泥棒逃走 */
			allalpha = 1.0f;

			if (telop.FrameNo >= 45) {
				allalpha = 1.0f - (telop.FrameNo - 45) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}
			// Two different sprite numbers wipe in, one from the left starting at frame 0 and one
			// from the right starting at 5.
			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 3.0f;
				if(per > 1.0f){
					per = 1.0f;
				}
				if(per != 0.0f){
					DWM_G2D_VSP_SPRITE vsps_XXX0 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_XXX0.SetParams(4, 289);
					vsps_XXX0.SetAffin(cx, cy, scl, scl);
					vsps_XXX0.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_XXX0.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			if (telop.FrameNo >= 5) {
				per = (telop.FrameNo - 5) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_XXX0 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_XXX0.SetParams(4, 290);
					vsps_XXX0.SetAffin(cx, cy, scl, scl);
					vsps_XXX0.SetClipArea(Host.Dx(MainView.SCREEN_W - MainView.SCREEN_W * per), Host.Dy(0), Host.Dx(MainView.SCREEN_W), Host.Dy(MainView.SCREEN_H));
					vsps_XXX0.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			// The pulse starts at 20; the fade runs 45-54 and the caption ends at 55, 5 frames
			// sooner than most.
			if (telop.FrameNo >= 20) {
				if (telop.FrameNo == 20) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				float p = telop.AccelParam[0].GetNextParam();
				per = (telop.FrameNo - 20) / 5.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				DWM_G2D_VSP_SPRITE vsps_XXX0 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_XXX0.SetParams(4, 280);
				vsps_XXX0.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_XXX0.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_XXX1 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_XXX1.SetParams(4, 281);
				vsps_XXX1.SetAffin(cx, cy, scl, scl);
				vsps_XXX1.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}

			telop.FrameNo++;
			if (telop.FrameNo == 55) {
				finishflag = true;
			}
			break;
		case TYPE_FEVER_START:
			/* テロップ表示 */
			allalpha = 1.0f;

			if (telop.FrameNo >= 50) {
				allalpha = 1.0f - (telop.FrameNo - 50) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}

			// per climbs from 0 to 1 over frames 0-15 and is then passed through Sin.
			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 15.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				/* 横方向に反転しながら現れる */
				per = (float)DWM_GCALC.Sin(3.1415927f + 4.712389f * per);

				// The Sin argument runs from 3.1415927 to 3.1415927+4.712389, giving horizontal
				// scale 0 at frame 0, -1 at frame 5, 0 at frame 10 and 1 from frame 15 on, so the
				// sprite mirrors before it settles.
				DWM_G2D_VSP_SPRITE vsps_fever = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_fever.SetParams(4, 329);
				vsps_fever.SetAffin(cx, cy, per * scl, scl);
				vsps_fever.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
			}
			if (telop.FrameNo >= 10) {
				per = (telop.FrameNo - 10) / 5.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (telop.FrameNo == 10) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				float p = telop.AccelParam[0].GetNextParam();

				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU.SetParams(4, 327);
				vsps_PIPO_KEIHOU.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_PIPO_KEIHOU.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU2.SetParams(4, 328);
				vsps_PIPO_KEIHOU2.SetAffin(cx, cy, scl, scl);
				vsps_PIPO_KEIHOU2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			telop.FrameNo++;
			if (telop.FrameNo == 60) {
				finishflag = true;
			}
			break;
		case TYPE_MAPLEVELUP:
		{
			/* テロップ表示 */
			allalpha = 1.0f;

			// All 8 letter easings start together on frame 0. Each is stepped only once its letter
			// appears, so every letter runs the same easing from its own start frame.
			if (telop.FrameNo == 0) {
				for (int i = 0; i < 8; i++) {
					telop.AccelParam[i].Initialize(0.0f, 1.00f, 1.50f,
													0.20f,0.05f,-0.1f,
													0);
				}
			}
			if (telop.FrameNo >= 50) {
				allalpha = 1.0f - (telop.FrameNo - 50) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}

			// The two background sprites fade in over 5 frames, with no wipe.
			per = (telop.FrameNo + 0) / 5.0f;
			if (per > 1.0f) {
				per = 1.0f;
			}
			DWM_G2D_VSP_SPRITE vsps_YOKOKEN = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
			vsps_YOKOKEN.SetParams(4, 356);
			vsps_YOKOKEN.SetAffin(cx, cy, scl, scl);
			vsps_YOKOKEN.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);

			DWM_G2D_VSP_SPRITE vsps_LEVELUP = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
			vsps_LEVELUP.SetParams(4, 365);
			vsps_LEVELUP.SetAffin(cx, cy, scl, scl);
			vsps_LEVELUP.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);

			float xtmp = Host.Dx(112);
			// Offsets for each letter, added to Host.Dx(112) after subtracting 20. There must be
			// no more entries than the 8 easings initialized above and the 10 slots in AccelParam.
			float[] XINCRE = new float[] {21,65,111,157,201,245,289,323};
			int cnt = XINCRE.length;

			/* 文字を1つずつずらして表示 */
			for (int i = 0; i < cnt; i++) {
				// Letter i appears at frame 3*i, so the last of the 8 starts at frame 21. Its
				// sprite number is 357+i, so the letters need consecutive numbers.
				if (telop.FrameNo >= i * 3) {
					float pper = telop.AccelParam[i].GetNextParam();

					DWM_G2D_VSP_SPRITE vsps_YOKOKEN_ATAMA = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_YOKOKEN_ATAMA.SetParams(4, i + 357);
					// Each letter's scale is Host.Dis of its own eased value, so it grows in its
					// own time.
					vsps_YOKOKEN_ATAMA.SetAffin(xtmp + Host.Dis(XINCRE[i]-20), cy+Host.Dis(64), Host.Dis(1.00f * pper), Host.Dis(1.00f * pper));
					vsps_YOKOKEN_ATAMA.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			telop.FrameNo++;
			if (telop.FrameNo == 60) {
				finishflag = true;
			}
		}
		break;
		case TYPE_BOSS_START:
			/* テロップ表示 */
			allalpha = 1.0f;

			if (telop.FrameNo >= 65) {
				allalpha = 1.0f - (telop.FrameNo - 65) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}

			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_A = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_A.SetParams(4, 287);
					vsps_A.SetAffin(cx, cy - Host.Dis(20), 0.0f, 0.0f, scl, scl, -0.17453294f);
					vsps_A.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_A.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			if (telop.FrameNo >= 5) {
				per = (telop.FrameNo - 5) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_A = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_A.SetParams(4, 287);
					vsps_A.SetAffin(cx, cy - Host.Dis(20), 0.0f, 0.0f, scl, scl, 0.17453294f);
					vsps_A.SetClipArea(Host.Dx(MainView.SCREEN_W - MainView.SCREEN_W * per), Host.Dy(0), Host.Dx(MainView.SCREEN_W), Host.Dy(MainView.SCREEN_H));
					vsps_A.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			// After the two wipes at frames 0 and 5, two more sprite numbers wipe in at centre,
			// from the left at 10 and from the right at 15.
			if (telop.FrameNo >= 10) {
				per = ((float)(telop.FrameNo - 10)) / ((float)3);
				if(per > 1.0f){
					per = 1.0f;
				}
				if(per != 0.0f){
					DWM_G2D_VSP_SPRITE vsps_CATCHTHIEF = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_CATCHTHIEF.SetParams(4, 368);
					vsps_CATCHTHIEF.SetAffin(cx, cy, scl, scl);
					vsps_CATCHTHIEF.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_CATCHTHIEF.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			if (telop.FrameNo >= 15) {
				per = ((float)(telop.FrameNo - 15)) / ((float)3);
				if(per > 1.0f){
					per = 1.0f;
				}
				if(per != 0.0f){
					DWM_G2D_VSP_SPRITE vsps_XXX = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_XXX.SetParams(4, 369);
					vsps_XXX.SetAffin(cx, cy, scl, scl);
					vsps_XXX.SetClipArea(Host.Dx(MainView.SCREEN_W - MainView.SCREEN_W * per), Host.Dy(0), Host.Dx(MainView.SCREEN_W), Host.Dy(MainView.SCREEN_H));
					vsps_XXX.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}

			// Pulse from frame 30; the fade runs 65-74 and the caption ends at 75.
			if (telop.FrameNo >= 30) {
				if (telop.FrameNo == 30) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				float p = telop.AccelParam[0].GetNextParam();
				per = ((float)(telop.FrameNo - 30)) / ((float)5);
				if (per > 1.0f) {
					per = 1.0f;
				}
				DWM_G2D_VSP_SPRITE vsps_BOSS_KEIHOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_BOSS_KEIHOU.SetParams(4, 366);
				vsps_BOSS_KEIHOU.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_BOSS_KEIHOU.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_BOSS_KEIHOU2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_BOSS_KEIHOU2.SetParams(4, 367);
				vsps_BOSS_KEIHOU2.SetAffin(cx, cy, scl, scl);
				vsps_BOSS_KEIHOU2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			telop.FrameNo++;
			if (telop.FrameNo == 75) {
				finishflag = true;
			}
			break;
		case TYPE_BOSS_WIN:
			/* テロップ表示 */
			allalpha = 1.0f;

			if (telop.FrameNo >= 110) {
				allalpha = 1.0f - (telop.FrameNo - 110) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}

			// This block draws its sprite before the wipes, so its packet is created first. Its
			// GetNextParam result is not used; this call and the one in the later >= 20 block both
			// run on AccelParam[0] each frame, and the later block initializes it again on frame
			// 20.
			if (telop.FrameNo >= 20) {
				if (telop.FrameNo == 20) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				telop.AccelParam[0].GetNextParam();
				per = (telop.FrameNo - 20) / 5.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				DWM_G2D_VSP_SPRITE vsps_win = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_win.SetParams(4, 374);
				vsps_win.SetAffin(cx, cy, scl, scl);
				vsps_win.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			// Two sprite numbers wipe in from the left at frame 0 and from the right at frame 5.
			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_win = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_win.SetParams(4, 372);
					vsps_win.SetAffin(cx, cy, scl, scl);
					vsps_win.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_win.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			if (telop.FrameNo >= 5) {
				per = (telop.FrameNo - 5) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_win = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_win.SetParams(4, 373);
					vsps_win.SetAffin(cx, cy, scl, scl);
					vsps_win.SetClipArea(Host.Dx(MainView.SCREEN_W - MainView.SCREEN_W * per), Host.Dy(0), Host.Dx(MainView.SCREEN_W), Host.Dy(MainView.SCREEN_H));
					vsps_win.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}
			// Pulse from frame 20, held until the fade at 110-119; the caption ends at 120, the
			// longest of the fixed-length types.
			if (telop.FrameNo >= 20) {
				if (telop.FrameNo == 20) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				float p = telop.AccelParam[0].GetNextParam();
				per = (telop.FrameNo - 20) / 5.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU.SetParams(4, 370);
				vsps_PIPO_KEIHOU.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_PIPO_KEIHOU.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_PIPO_KEIHOU2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_PIPO_KEIHOU2.SetParams(4, 371);
				vsps_PIPO_KEIHOU2.SetAffin(cx, cy, scl, scl);
				vsps_PIPO_KEIHOU2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			telop.FrameNo++;
			if (telop.FrameNo == 120) {
				finishflag = true;
			}
			break;
		case TYPE_BOSS_LOSE:
			/* テロップ表示 */
			allalpha = 1.0f;

			// The same 120-frame timeline as a boss win: wipes at 0 and 5, pulse at 20, fade from
			// 110.
			if (telop.FrameNo >= 110) {
				allalpha = 1.0f - (telop.FrameNo - 110) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}

			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_YOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_YOU.SetParams(4, 377);
					vsps_YOU.SetAffin(cx, cy, scl, scl);
					vsps_YOU.SetClipArea(Host.Dx(0), Host.Dx(0), Host.Dx(MainView.SCREEN_W * per), Host.Dy(MainView.SCREEN_H));
					vsps_YOU.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}

			if (telop.FrameNo >= 5) {
				per = (telop.FrameNo - 5) / 3.0f;
				if (per > 1.0f) {
					per = 1.0f;
				}
				if (per != 0.0f) {
					DWM_G2D_VSP_SPRITE vsps_YOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
					vsps_YOU.SetParams(4, 378);
					vsps_YOU.SetAffin(cx, cy, scl, scl);
					vsps_YOU.SetClipArea(Host.Dx(MainView.SCREEN_W - MainView.SCREEN_W * per), Host.Dy(0), Host.Dx(MainView.SCREEN_W), Host.Dy(MainView.SCREEN_H));
					vsps_YOU.SetBaseColor(1.0f, 1.0f, 1.0f, allalpha);
				}
			}

			// p is stepped only here, so this pulse eases at one step per frame.
			if (telop.FrameNo >= 20) {
				if (telop.FrameNo == 20) {
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f, 0.01f, 0.05f, -0.1f, 0);
				}
				float p = telop.AccelParam[0].GetNextParam();
				per = ((float)(telop.FrameNo - 20)) / ((float)5);
				if (per > 1.0f) {
					per = 1.0f;
				}
				DWM_G2D_VSP_SPRITE vsps_KABAN = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_KABAN.SetParams(4, 375);
				vsps_KABAN.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_KABAN.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_KABAN2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_KABAN2.SetParams(4, 376);
				vsps_KABAN2.SetAffin(cx, cy, scl, scl);
				vsps_KABAN2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}

			telop.FrameNo++;
			if (telop.FrameNo == 120) {
				finishflag = true;
			}
			break;
		case TYPE_BOSS_PRE_START0:
		{
			/* 15フレーム目からアニメーション開始、最終コマで停止 */
			if (telop.FrameNo >= 15) {
				// Nothing is drawn for frames 0-14. The packet is made only once the animation
				// starts.
				DWM_G2D_VSP_SPRITE vsps_anima =  (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				// Frames 15-32 show sprite numbers 386-403 in turn (FrameNo-15+386). From frame 33
				// the last one, 403, is held until the caption ends at 75.
				if (telop.FrameNo >= (15 + 18)) {
					vsps_anima.SetParams(4, 403);
				} else {
					vsps_anima.SetParams(4, telop.FrameNo - 15 + 386);
				}
				// The sprite is placed at the top of the area below the status bar, with scale set
				// from Host.Dis of the screen width and of the height between the two bars, each
				// divided by 8, and adjusted by one or two units.
				vsps_anima.SetAffin(
						Host.Dx(0),
						Host.Dy(SectionGame.STATUSBAR_H)-1,
						((float)Host.Dis(MainView.SCREEN_W)+1)/8,
						((float)Host.Dis(MainView.SCREEN_H-SectionGame.STATUSBAR_H-SectionGame.MAINMENUBAR_H)+2)/8);
				vsps_anima.SetBaseColor(1.0f,1.0f, 1.0f, 1.0f);
				vsps_anima.SetClipArea(Host.Dx(0), Host.Dy(0), Host.Dis(MainView.SCREEN_W), Host.Dis(MainView.SCREEN_H));
			}
			telop.FrameNo++;
			if (telop.FrameNo == 75) {
				finishflag = true;
			}
		}
		break;
		case TYPE_BOSS_PRE_START1:
		{
			/* アニメーションを逆再生 */
			DWM_G2D_VSP_SPRITE vsps_anima =  (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
			// Frames 0-17 show 403 down to 386, the pre-start animation in reverse, using the same
			// placement.
			vsps_anima.SetParams(4, (403-telop.FrameNo));
			vsps_anima.SetAffin(
					Host.Dx(0),
					Host.Dy(SectionGame.STATUSBAR_H)-1,
					((float)Host.Dis(MainView.SCREEN_W)+1)/8,
					((float)Host.Dis(MainView.SCREEN_H-SectionGame.STATUSBAR_H-SectionGame.MAINMENUBAR_H)+2)/8);
			vsps_anima.SetBaseColor(1.0f, 1.0f, 1.0f,1.0f);
			vsps_anima.SetClipArea(Host.Dx(0), Host.Dy(0), Host.Dis(MainView.SCREEN_W), Host.Dis(MainView.SCREEN_H));

			telop.FrameNo++;
			// Ending at 18 frames covers exactly the 18 numbers 386-403. Changing one range needs
			// the matching change here and in the forward case.
			if (telop.FrameNo == 18) {
				finishflag = true;
			}
		}
		break;

		case TYPE_BOSSASSAULT_START:
		{
			/* テロップ表示 */
			allalpha = 1.0f;

			if (telop.FrameNo >= 65) {
				allalpha = 1.0f - (telop.FrameNo - 65) / 10.0f;
				if (allalpha < 0.0f) {
					allalpha = 0.0f;
				}
			}

			// The first sprite fades in over 10 frames, more slowly than the 3- or 5-frame ramps
			// of the other types.
			if (telop.FrameNo >= 0) {
				per = (telop.FrameNo + 0) / 10.0f;
				if (per >= 1.0f) {
					per = 1.0f;
				}

				DWM_G2D_VSP_SPRITE vsps_anima = (DWM_G2D_VSP_SPRITE) _vsb.Get(VSNo).CreatePacket(1);
				vsps_anima.SetParams(4, 294);
				vsps_anima.SetAffin(cx, cy, scl, scl);
				vsps_anima.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			// Pulse from frame 25; the fade runs 65-74 and the caption ends at 75.
			if (telop.FrameNo >= 25) {
				per = (telop.FrameNo - 25) / 5.0f;
				if(per > 1.0f){
					per = 1.0f;
				}
				if(telop.FrameNo == 25){
					telop.AccelParam[0].Initialize(0.0f, 0.2f, 0.3f,
												   0.01f,0.05f,-0.1f,
												   0);
				}
				float p = telop.AccelParam[0].GetNextParam();

				DWM_G2D_VSP_SPRITE vsps_AWAKE_KEIHOU = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_AWAKE_KEIHOU.SetParams(4, 292);
				vsps_AWAKE_KEIHOU.SetAffin(cx, cy, (1.20f - p) * scl, (1.20f - p) * scl);
				vsps_AWAKE_KEIHOU.SetBaseColor(1.0f, 1.0f, 1.0f, (0.50f + 0.50f * per) * allalpha);

				DWM_G2D_VSP_SPRITE vsps_AWAKE_KEIHOU2 = (DWM_G2D_VSP_SPRITE)_vsb.Get(VSNo).CreatePacket(1);
				vsps_AWAKE_KEIHOU2.SetParams(4, 293);
				vsps_AWAKE_KEIHOU2.SetAffin(cx, cy, scl, scl);
				vsps_AWAKE_KEIHOU2.SetBaseColor(1.0f, 1.0f, 1.0f, per * allalpha);
			}
			// The spawn below runs only on the ending call, before the slot is removed, so it
			// happens once per caption.
			telop.FrameNo++;
			if (telop.FrameNo == 75) {
				finishflag = true;

				/* 街のランダムな位置にアクションを発生させる */
				int cnt = Host.GetGameControl().GetMapLevel() * 3 + 30;
				// The action count grows with map level: level 0 gives 30, and level 4 gives
				// 4*3+30 = 42.
				for (int i = 0; i < cnt; i++) {
					// Each action gets its own delay from Get(61L) on the game's random source, so
					// they start spread out rather than together.
					int delay = (int)Host.GetGameControl().GetRandomCls().Get(61L) + 0;
					IndependentActionControl.IndependentActionParam param = Host.GetIndependentActionControl().AddAction(1, delay);
					// A random city point is written into VecWork[0] and copied into the new
					// action's Position, so the scratch point can be reused on the next iteration.
					Host.GetGameControl().SearchCityRandomPoint(VecWork[0]);
					param.Position.X = VecWork[0].X;
					param.Position.Y = VecWork[0].Y;
				}
			}
		}
		break;
		// An unlisted type draws nothing and never sets finishflag, so it stays at the head and
		// captions queued behind it never play.
		default:break;
		}

		// On the ending frame the tutorial system is told which type finished, and then the slot
		// is released.
		if (finishflag) {
			/* チュートリアルトリガー */
			Host.TriggerForTutorial(23, telop.Type);

			/* 終了 */
			RemoveCurrentTelop();
			// True only when the queue has emptied; otherwise false, and the next caption starts
			// with its first frame on the next call.
			if (Count == 0) {
				return true;
			}
		}

		// false means a caption is still playing or another is waiting.
		return false;
	}
}
