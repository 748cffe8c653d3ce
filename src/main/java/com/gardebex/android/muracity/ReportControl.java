/*
 * Keeps the city's statistics and draws the report dialog from them. Kinds below 100 are running
 * totals in ReportSingleParam. Kinds from 100 upward are per-day values in ReportParam, a 700-slot
 * ring per kind indexed by PastDays modulo 700. Game code adds values through Register during a
 * day. DayShift closes the day by storing gold, feeding the achievement control and an async game
 * log, advancing PastDays and clearing the next slot. DrawDialog reads the rings through GetDaily,
 * GetWeekly and the max helpers to render a daily or weekly sales graph, totals and per-building
 * sales, and handles taps that move DisplayDay or switch mode.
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
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_ACCELPARAM;

public class ReportControl {

	private SectionGame H;
	private SectionGameDialog HDlg;
	private GameControl GameCls;
	
	private int PastDays;
	/**
	 * Running totals for kinds 0 to 99, indexed directly by kind. These keep no per-day history,
	 * so day and week queries return the total.
	 */
	private int[] ReportSingleParam;
	/**
	 * Per-day history: row is kind-100 (30 rows, kinds 100 to 129), column is day%700. Only the
	 * latest 700 days are held, because older days share slots with newer ones.
	 */
	private int[][] ReportParam;
	/**
	 * Day selected in the dialog, kept between the oldest retained week start and PastDays. In
	 * weekly mode it is kept at a week start, a multiple of 7.
	 */
	private int DisplayDay;
	protected int ReportGraphMode;
	public static final int REPORTMODE_WEEKLY = 0;
	public static final int REPORTMODE_60DAYS = 1;

	public static final int REPORT_KIND_CHAIN = 0;			// 全世代連鎖回数
	public static final int REPORT_KIND_COMBO = 1;			// 全世代合体数
	public static final int REPORT_KIND_FEVER = 2;			// 全世代フィーバー回数
	public static final int REPORT_KIND_DEAD = 3;			// 全世代ダメージ回数
	public static final int REPORT_KIND_BDEAD = 4;			// 全世代盤面全滅数
	public static final int REPORT_KIND_SLAY = 5;			// 全世代撃破回数
	public static final int REPORT_KIND_MONSBREAK = 6;		// 全世代MAX突破回数
	public static final int REPORT_KIND_SAVECOUNT = 7;		// 全世代仲間救出数
	public static final int REPORT_KIND_THIEFCOUNT = 8;		// 全世代にゃんこ強盗回数
	public static final int REPORT_KIND_BOMBSAVE = 9;		// 全世代爆弾回避回数
	public static final int REPORT_KIND_BOMBCOUNT = 10;		// 全世代爆弾使用回数
	public static final int REPORT_KIND_TBOXSAVE = 11;		// トレジャーBOX救出回数
	public static final int REPORT_KIND_TBOXVANISH = 12;	// トレジャーBOX没収回数
	/**
	 * Kinds at or above this value index ReportParam rows as kind-100. Kinds below it index
	 * ReportSingleParam.
	 */
	public static final int REPORT_SINGLE_COUNT = 100;		// ReportParam共通し始まるタイプ

	public static final int REPORT_KIND_SALES = 101;		// 売上

	/**
	 * Shares row 0 with REPORT_SINGLE_COUNT. Register overwrites this row's day slot instead of
	 * adding, so the slot holds a gold snapshot.
	 */
	public static final int REPORT_KIND_GOLD = 100;			// 所持金

	public static final int REPORT_PARAM_WCOUNT = 100;		// 毎週集計用用データ保存数
	/**
	 * Ring length in days for each ReportParam row. 700 days is 100 weeks, and since 700 is a
	 * multiple of 7, every week starts at a slot that is a multiple of 7.
	 */
	public static final int REPORT_PARAM_COUNT = 700;		// ReportParam配下のデータ数・100週
	
	/**
	 * Number of ReportParam rows, so per-day kinds run from 100 to 129.
	 */
	public static final int REPORT_HISTROY_COUNT = 30;
	
	// 建物成績
	public static final int REPORT_KIND_BLDSALES_CHURCH = 103;
	public static final int REPORT_KIND_BLDSALES_BAR = 104;
	public static final int REPORT_KIND_BLDSALES_BANK = 105;
	public static final int REPORT_KIND_BLDSALES_LOTO = 106;
	public static final int REPORT_KIND_BLDSALES_CASINO = 107;
	public static final int REPORT_KIND_BLDSALES_ARENA = 108;
	public static final int REPORT_KIND_BLDSALES_INN = 109;
	public static final int REPORT_KIND_BLDSALES_ITEM = 110;
	public static final int REPORT_KIND_BLDSALES_WEAPON = 111;
	public static final int REPORT_KIND_BLDSALES_ARMOR = 112;
	public static final int REPORT_KIND_BLDSALES_MAGIC = 113;
	public static final int REPORT_KIND_BLDSALES_AMUSEMENT = 114;
	public static final int REPORT_KIND_BLDSALES_H_INN = 115;
	public static final int REPORT_KIND_BLDSALES_H_ITEM = 116;
	public static final int REPORT_KIND_BLDSALES_H_WEAPON = 117;
	public static final int REPORT_KIND_BLDSALES_H_ARMOR = 118;
	public static final int REPORT_KIND_BLDSALES_H_MAGIC = 119;
	public static final int REPORT_KIND_BLDSALES_H_AMUSEMENT = 120;
	public static final int REPORT_KIND_BLDSALES_JWEL = 121;
	
	/**
	 * Scratch objects reused by DrawDialog every frame. VecWork[0] receives measured text sizes,
	 * VecWork[9] is passed to the slide function, and RectWork[0] is the hit-test rectangle.
	 */
	protected DWM_GPOS2[] VecWork;
	protected DWM_GRECT[] RectWork;
	/**
	 * Multiplies every bar height in DrawDialog. It is re-initialised on the dialog's first frame
	 * and cleared when a mode button is tapped, so the bars animate again.
	 */
	BELNONIA_ACCELPARAM AccelParam;
	/**
	 * Scale of the achievement badge, read once per frame while any achievement is cleared.
	 */
	private BELNONIA_ACCELPARAM BadgeAccelParam;

	protected int FrameNo;

	public ReportControl(SectionGame _host,GameControl _game) {
		H=_host;
		HDlg=H.GameDialogCls;
		GameCls=_game;
		// Starts in daily mode; DrawDialog's first frame then sets the mode from DialogParam.
		ReportGraphMode=REPORTMODE_60DAYS;
		VecWork=new DWM_GPOS2[10];
		int i;
		for(i=0;i<10;i++){VecWork[i]=new DWM_GPOS2();}
		RectWork=new DWM_GRECT[10];
		for(i=0;i<10;i++){RectWork[i]=new DWM_GRECT();}


		// The getters below return these live arrays, so writes through them change this object's
		// data.
		ReportSingleParam=new int[REPORT_SINGLE_COUNT];

		ReportParam=new int[REPORT_HISTROY_COUNT][];
		for(i=0;i<REPORT_HISTROY_COUNT;i++) { ReportParam[i]=new int[REPORT_PARAM_COUNT]; }

		AccelParam=new BELNONIA_ACCELPARAM();
		BadgeAccelParam=new BELNONIA_ACCELPARAM();
		BadgeAccelParam.Initialize(0.0f, 1.0f, 1.2f, 0.05f, 0.02f, -0.1f, 0);
		FrameNo=0;
	}

	/*-----------------------------------------------------

		Window開く前の実行項目

	-----------------------------------------------------*/
	public void BeforeOpenFunction() {
		// Restarts the badge scale animation so it plays again on each opening.
		BadgeAccelParam.Clear();
	}

	/*-----------------------------------------------------
		日をまたいだ時の処理
	-----------------------------------------------------*/
	public void DayShift(){
		// Gold is written before PastDays moves, so the closing day's slot keeps the end-of-day
		// gold. GetDaily reads live gold only for the current day.
		Register(REPORT_KIND_GOLD,(int)GameCls.GetGold());
		H.GetGameControl().GetAchieveControl().Register(600, GetDaily(REPORT_KIND_SALES, PastDays));
		// Day indexes 6, 13, 20 and so on are the last day of a week, so (PastDays+1)/7 is the
		// number of completed weeks. For example, PastDays 13 gives 2.
		if(PastDays%7==6) {
			H.GetGameControl().GetAchieveControl().Register(1400, (PastDays+1)/7);
		}
		String param = GardeBexAsyncHttp.makeGameLogString("DAYSHIFT", H.GetGameControl());
		new GardeBexAsyncHttp(H.GetViewCls().GetContextCls().getApplicationContext()).execute(new String[]{"GAMELOG", param});

		// The new day's slot last held the day 700 earlier, so every row is zeroed before Register
		// adds to it.
		PastDays++;
		for(int i=0;i<REPORT_HISTROY_COUNT;i++) { ReportParam[i][PastDays%REPORT_PARAM_COUNT]=0; }

	}

	/*-----------------------------------------------------
		1日で得られる最大売上（修理費用計算時に使用）
	-----------------------------------------------------*/
	public int GetMaxSalesForRepair(){
		// Row 1 is REPORT_KIND_SALES (101-100). All 700 slots are scanned, including ones not yet
		// reached, which hold zero. The result is 0 when no day had positive sales.
		int i,d,maxs;
		d=1;
		maxs=0;
		for(i=0;i<REPORT_PARAM_COUNT;i++){
			if(ReportParam[d][i]>maxs) maxs=ReportParam[d][i];
		}
		return(maxs);
	}
	
	/*-----------------------------------------------------
		データ登録
	-----------------------------------------------------*/
	public void Register(int _kind,int _cnt) {
		// Kinds below 100 add to the running total whatever the day. Kind 100 replaces today's
		// slot and any other kind adds to it; for example, two calls of 50 for kind 101 leave
		// today's sales at 100. The row is kind-100, so the kind must be below 130.
		if(_kind<REPORT_SINGLE_COUNT) {ReportSingleParam[_kind]+=_cnt;return;}
		switch(_kind){
			case REPORT_KIND_GOLD: ReportParam[_kind-REPORT_SINGLE_COUNT][PastDays%REPORT_PARAM_COUNT]=_cnt; break;
			default: ReportParam[_kind-REPORT_SINGLE_COUNT][PastDays%REPORT_PARAM_COUNT]+=_cnt; break;
		}
	}
	/*-----------------------------------------------------
		日データ取得
	-----------------------------------------------------*/
	public int GetDaily(int _kind,int _pos) {
		// Returns 0 for days before day 0 or after today, so callers can ask for DisplayDay-1 or a
		// whole week without range checks. Gold for today comes live from GameControl, since its
		// slot is written only at day end. Kinds below 100 return the running total and ignore the
		// day.
		int r=0;
		if(_pos<0) return(r);
		if(_pos==PastDays) {
			switch(_kind){
				case REPORT_KIND_GOLD: return((int)GameCls.GetGold());
			}
		}
		if(_pos>PastDays) return(r);
		r=_kind<REPORT_SINGLE_COUNT?ReportSingleParam[_kind]:ReportParam[_kind-REPORT_SINGLE_COUNT][_pos%REPORT_PARAM_COUNT];
		return(r);
	}

	/*-----------------------------------------------------
		週データ取得
	-----------------------------------------------------*/
	public int GetWeekly(int _kind,int _pos) {
		// Week n covers days 7n to 7n+6. Gold is a snapshot, so it takes the week's last day, or
		// today for the current week. Other per-day kinds sum the seven days; for example, week 2
		// sums days 14 to 20. Days after today count as 0 through GetDaily, and week -1 yields 0
		// in both cases.
		int i,r=0,d=_pos*7;
		switch(_kind){
			case REPORT_KIND_GOLD:
				if(_pos==PastDays/7)r=GetDaily(_kind,PastDays);
				else r=GetDaily(_kind,_pos*7+6);
				break;
			default:
				if(_kind<REPORT_SINGLE_COUNT) r=ReportSingleParam[_kind];
				else {
					for(i=0;i<7;i++){ r+=GetDaily(_kind,d+i); }
				}
				break;
		}
		return(r);
	}
	
	/*-----------------------------------------------------
		各履歴の全情報取得
	-----------------------------------------------------*/
	public int[] GetReportParam(int _kind) { return(ReportParam[_kind]); }
	
	/*-----------------------------------------------------
		経過日取得
	-----------------------------------------------------*/
	public int GetPastDays(){return(PastDays);}
	/**
	 * Moves which ring slot Register and GetDaily use. Nothing is cleared here.
	 */
	public void SetPastDays(int _pdays){ PastDays=_pdays;}
	
	/*-----------------------------------------------------
		総合データ取得
	-----------------------------------------------------*/
	public int[] GetReportSingleParam() {return(ReportSingleParam);}

	/*-----------------------------------------------------
		各週の最大値演算
	-----------------------------------------------------*/
	public int CalcMaxValueOfTheWeek(int _kind,int _week){
		// Maximum over the week's days up to today. It starts at -1, so a week starting after
		// today returns -1. Days after today are cut off by the break rather than read as 0.
		int i,d,p,max=-1;
		d=_week*7;
		for(i=0;i<7;i++){
			if(d+i>PastDays) break;
			p=GetDaily(_kind,d+i);
			if(p>max) max=p;
		}
		return(max);
	}

	/*-----------------------------------------------------
		最大値演算
	-----------------------------------------------------*/
	public int CalcMaxValueInterval(int _kind,int _start,int _end){
		// Same as CalcMaxValueOfTheWeek over an inclusive day range. It stops at today and returns
		// -1 if _start is after today.
		int i,p,max=-1;
		for(i=_start;i<=_end;i++){
			if(i>PastDays) break;
			p=GetDaily(_kind,i);
			if(p>max) max=p;
		}
		return(max);
	}

	/*-----------------------------------------------------
		売上の場合、変換する
	-----------------------------------------------------*/
	static public int ConvertBnoToRno(int _no) {
		// Maps a building table row number to its per-building sales kind. Rows with no sales kind
		// give -1, which DrawDialog uses to skip them.
		int ret=-1;
		switch(_no){
			case 3: ret=REPORT_KIND_BLDSALES_CHURCH; break;
			case 5: ret=REPORT_KIND_BLDSALES_BAR; break;
			case 7: ret=REPORT_KIND_BLDSALES_BANK; break;
			case 9: ret=REPORT_KIND_BLDSALES_LOTO; break;
			case 10: ret=REPORT_KIND_BLDSALES_CASINO; break;
			case 11: ret=REPORT_KIND_BLDSALES_ARENA; break;
			case 12: ret=REPORT_KIND_BLDSALES_INN; break;
			case 13: ret=REPORT_KIND_BLDSALES_ITEM; break;
			case 14: ret=REPORT_KIND_BLDSALES_WEAPON; break;
			case 15: ret=REPORT_KIND_BLDSALES_ARMOR; break;
			case 16: ret=REPORT_KIND_BLDSALES_MAGIC; break;
			case 17: ret=REPORT_KIND_BLDSALES_AMUSEMENT; break;
			case 18: ret=REPORT_KIND_BLDSALES_H_INN; break;
			case 19: ret=REPORT_KIND_BLDSALES_H_ITEM; break;
			case 20: ret=REPORT_KIND_BLDSALES_H_WEAPON; break;
			case 21: ret=REPORT_KIND_BLDSALES_H_ARMOR; break;
			case 22: ret=REPORT_KIND_BLDSALES_H_MAGIC; break;
			case 23: ret=REPORT_KIND_BLDSALES_H_AMUSEMENT; break;
			case 24: ret=REPORT_KIND_BLDSALES_JWEL; break;
		}
		return(ret);
	}

	/*-----------------------------------------------------
		Window表示処理
	-----------------------------------------------------*/
	public void DrawDialog(DWM_G2D_VSB _vsb) {
		// Runs once per displayed frame. It builds draw packets on layers 7 and 8 of _vsb, records
		// in lastcur which hot area the pointer is over, and acts on that at the end once input is
		// released.
		DWM_GRAPHICS hg=H.GetViewCls().GetGraphics();
		DWM_G2D g2d=hg.GetG2DClass();
		DWM_G2D_SPS sps=g2d.GetSPSection();
		DWM_INPUT input=H.GetViewCls().GetInputClass();
		
		int i,wk,work,bldcnt,bp,ti,bcnt,cnt,cnt2,unit,sday,x,y,cx,cy,cw,ch;
		long sval,max;
		float px,py,ccx,ccy,r,g,b,per,aper;
		String stmp;
		boolean cflag,flag;
		int lastcur=-1;
		int chip_h=72;
		
		ReportControl report=H.GetGameControl().GetReportControl();

		// First frame only: DialogParam picks the mode and DisplayDay starts one step before
		// today. DialogParam is then set to -1 so it is read only once.
		if(HDlg.DialogFirstFlag){
			AccelParam.Initialize(0.0f, 1.0f, 1.0f, 0.1f, 0.0f, 0.0f, 0);

			DisplayDay=PastDays;
			switch(HDlg.DialogParam){
				case REPORTMODE_WEEKLY:
					ReportGraphMode=REPORTMODE_WEEKLY;
					// work is the first day of the oldest week still fully in the 700-day ring.
					// For example, PastDays 710 gives 707-700+7 = 14. It stays 0 until the ring
					// has wrapped.
					work=(PastDays/7)*7-REPORT_PARAM_COUNT+7;
					if(work<0) work=0;
					DisplayDay-=7;
					if(DisplayDay<work) DisplayDay=work;
					// Snaps to the week start, for example 23 becomes 21.
					DisplayDay=(DisplayDay/7)*7;
					break;

				case REPORTMODE_60DAYS:
					ReportGraphMode=REPORTMODE_60DAYS;
					work=(PastDays/7)*7-REPORT_PARAM_COUNT+7;
					if(work<0) work=0;
					DisplayDay-=1;
					if(DisplayDay<work) DisplayDay=work;
					if(DisplayDay>PastDays) DisplayDay=PastDays;
					break;
			}
			HDlg.DialogParam=-1;
		}

		// base coordinate
		int w=H.GetScreenW();
		int h=H.GetScreenH();

		// Calc Content Size
		bldcnt=0;
		// Counts rows of table 100, from row 1, whose column 1 level is reached and whose column 4
		// flag is 1. The list shows two entries per 72-unit row, so the height is ceil(count/2)*72
		// plus 480. For example, 5 buildings give 3*72+480 = 696 before scaling.
		bcnt=H.GetTableControl().GetTable(100).GetRowCount();
		for(i=1;i<bcnt;i++){
			ti=H.GetTableControl().GetIntValue(100, i, 1);
			if(ti>H.GetGameControl().GetPlayerLevel()) continue;
			flag=H.GetTableControl().GetIntValue(100, i, 4)==1;
			if(flag) bldcnt++;
		}
		HDlg.DialogContentH = H.Dis((bldcnt+1)/2*chip_h+432+16+32);

		// Dialog Slide Check
		cflag=false;
		// cflag from the slide function gates the tap actions at the end. In sub-dialog mode the
		// report is dimmed on layer 7, and drawing stops when the sub frame function returns 1.
		if(!HDlg.SubDialogMode){
			cflag=HDlg.DialogSlideFunction(true, VecWork[9]);
		}
		else{
			DWM_G2D_VSP_FILL vfl=(DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
			vfl.SetParams(0, H.Dis(SectionGame.STATUSBAR_H), w, h-H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H));
			vfl.SetBaseColor(0.0f, 0.0f, 0.0f, 0.6f);
			
			switch(HDlg.DialogSub_FrameFunction(_vsb)){
				case 1: return;
			}
		}

		// Clip Area
		cx=0;
		cw=w;
		cy=(int)H.Dis(SectionGame.STATUSBAR_H);
		ch=h-(int)H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H);
		y=H.Dy(0)+(int)H.Dis(SectionGame.STATUSBAR_H);
		
		// Background
		DWM_G2D_VSP_FILL vfl=(DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
		vfl.SetParams(0,H.Dis(SectionGame.STATUSBAR_H),w,h-H.Dis(SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H));
		vfl.SetBaseColor(251.0f/255,247.0f/255,238.0f/255,1.0f);
		
		// frame sprites
		DWM_G2D_VSP_SPRITE vsp;
		vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4, 247);
		vsp.SetAffin(cx+H.Dx(12), y, H.Dis(1), H.Dis(1));
		vsp.SetFlags(64);
		vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4, 248);
		vsp.SetAffin(cx+H.Dx(12), y+ch-H.Dis(30), H.Dis(1), H.Dis(1));
		vsp.SetFlags(64);
		vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4, 249);
		vsp.SetAffin(cx+H.Dx(0), y, H.Dis(1), H.Dis(1));
		vsp.SetFlags(64);
		vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4, 250);
		vsp.SetAffin(cx+H.Dx(468), y, H.Dis(1), H.Dis(1));
		vsp.SetFlags(64);


		// Title Print
		vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4, 251);
		DWM_G2D_SP sp=sps.Get(4).Get(251);
		// Centres the title sprite from its UV width within the 480-wide layout.
		vsp.SetAffin(cx+H.Dx((480-(sp.GetEndUV().X-sp.GetStartUV().X+1))/2.0f),y,H.Dis(1), H.Dis(1));
		y+=H.Dis(64);
		DWM_G2D_VSP_MES vms=(DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vms.SetParams(0, "成績レポート", 0);
		vms.SetAffin(0, 0, H.Dis(0.8f), H.Dis(0.8f));
		vms.CalcStringWidth(VecWork[0]);
		px=H.Dx(MainView.SCREEN_W/2.0f)-VecWork[0].X/2;
		vms.SetAffin(px, y, H.Dis(0.8f), H.Dis(0.8f));
		vms.SetBaseColor(0.2f, 0.2f, 0.2f, 1.0f);
		
		// Achieve
		px=H.Dx(8);
		py=y-H.Dis(24);
		vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
		vsp.SetParams(4, 355);
		vsp.SetAffin(px, py, H.Dis(1), H.Dis(1));
		
		wk=H.GetGameControl().GetAchieveControl().GetClearedCount();
		// The badge appears only when at least one achievement is cleared. The count is written
		// over it once its scale animation reaches 1.
		if(wk!=0){
			float bscl=BadgeAccelParam.GetNextParam();
			vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams(4, 404);
			vsp.SetAffin(px+H.Dis(80), py+H.Dis(0), H.Dis(bscl), H.Dis(bscl));
			
			if(bscl>=1.0f){
				ccx=px+H.Dis(80);
				ccy=py+H.Dis(0);
				vms=(DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
				vms.SetParams(0, ""+wk, 0);
				vms.SetAffin(0, 0, H.Dis(0.4f), H.Dis(0.4f));
				vms.CalcStringWidth(VecWork[0]);
				vms.SetAffin(ccx-VecWork[0].X/2, ccy-VecWork[0].Y/2, H.Dis(0.4f), H.Dis(0.4f));
				vms.SetBaseColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
			
		}

		// The badge area is hot area 4, which switches the dialog to mode 7 on release.
		RectWork[0].Set(px, y-H.Dis(24), H.Dis(82), H.Dis(54));
		if(RectWork[0].CheckHit(input.GetX(), input.GetY())){
			lastcur=4;
		}

		y+=H.Dis(48);

		
		if(ReportGraphMode==REPORTMODE_60DAYS){
			// day number
			wk=DisplayDay+1;
			stmp=""+wk;
			x=26;
			cnt=stmp.length();
			unit=1;
			// Digits are drawn as sprites 259+digit, most significant first. unit starts at
			// 10^length, so for 37 the first digit is (37%100)/10 = 3, then (37%10)/1 = 7. Sprite
			// 256 follows a day number and sprite 257 follows a week number.
			for(i=0;i<cnt;i++){ unit*=10; }
			for(i=0;i<cnt;i++){
				vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams(4, 259+(wk%unit)/(unit/10));
				vsp.SetAffin(H.Dx(x), y+H.Dis(6), H.Dis(1), H.Dis(1));
				x+=26;
				unit/=10;
			}
			vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams(4, 256);
			vsp.SetAffin(H.Dx(x), y+H.Dis(4), H.Dis(1), H.Dis(1));
		} else {
			// week number
			wk=(DisplayDay/7)+1;
			stmp=""+wk;
			x=26;
			cnt=stmp.length();
			unit=1;
			for(i=0;i<cnt;i++){ unit*=10; }
			for(i=0;i<cnt;i++){
				vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams(4, 259+(wk%unit)/(unit/10));
				vsp.SetAffin(H.Dx(x), y+H.Dis(6), H.Dis(1), H.Dis(1));
				x+=26;
				unit/=10;
			}
			vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams(4, 257);
			vsp.SetAffin(H.Dx(x), y+H.Dis(4), H.Dis(1), H.Dis(1));
		}
		
		
		// graph select button
		// 日間
		if(ReportGraphMode==REPORTMODE_60DAYS){
			vfl=(DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
			vfl.SetParams(H.Dx(253), y, H.Dis(100), H.Dis(36));
			vfl.SetBaseColor(217.0f/255, 217.0f/255, 217.0f/255, 1);
		}
		else {
			vfl=(DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
			vfl.SetParams(H.Dx(253), y, H.Dis(100), H.Dis(36));
			vfl.SetBaseColor(217.0f/255, 217.0f/255, 217.0f/255, 1);
			vfl.SetBaseColor(128.0f/255, 128.0f/255, 128.0f/255, 1);
		}
		vms=(DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vms.SetParams(0, "DAILY", 0);
		vms.SetAffin(H.Dx(256+15), y+H.Dis(4), H.Dis(0.6f), H.Dis(0.6f));
		vms.SetBaseColor(0, 0, 0, 1);
		vms.SetClipArea(cx, cy, cw, ch);
		// DAILY is hot area 0 and WEEKLY is hot area 1. The active mode's fill is light gray and
		// the other is darker.
		RectWork[0].Set(H.Dx(253), y, H.Dis(100), H.Dis(36));
		if(RectWork[0].CheckHit(input.GetX(), input.GetY())){
			lastcur=0;
		}
		
		// 週間
		if(ReportGraphMode==REPORTMODE_WEEKLY){
			vfl=(DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
			vfl.SetParams(H.Dx(355), y, H.Dis(100), H.Dis(36));
			vfl.SetBaseColor(217.0f/255, 217.0f/255, 217.0f/255, 1);
		}
		else {
			vfl=(DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
			vfl.SetParams(H.Dx(355), y, H.Dis(100), H.Dis(36));
			vfl.SetBaseColor(128.0f/255, 128.0f/255, 128.0f/255, 1);
		}
		vms=(DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
		vms.SetParams(0, "WEEKLY", 0);
		vms.SetAffin(H.Dx(363), y+H.Dis(4), H.Dis(0.6f), H.Dis(0.6f));
		vms.SetBaseColor(0, 0, 0, 1);
		vms.SetClipArea(cx, cy, cw, ch);
		RectWork[0].Set(H.Dx(355), y, H.Dis(100), H.Dis(36));
		if(RectWork[0].CheckHit(input.GetX(), input.GetY())){
			lastcur=1;
		}

		y+=H.Dis(36);

		
		// graph background
		vfl=(DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
		vfl.SetParams(H.Dx(25), y, H.Dis(430), H.Dis(200));
		vfl.SetBaseColor(217.0f/255, 217.0f/255, 217.0f/255, 1);
		
		// The left part of the graph is hot area 2, which steps back, and the right part is hot
		// area 3, which steps forward. The right test runs second, so it wins where the two meet.
		RectWork[0].Set(H.Dx(0), y, H.Dis(240), H.Dis(200));
		if(RectWork[0].CheckHit(input.GetX(), input.GetY())){
			lastcur=2;
		}
		RectWork[0].Set(H.Dx(240), y, H.Dis(430), H.Dis(200));
		if(RectWork[0].CheckHit(input.GetX(), input.GetY())){
			lastcur=3;
		}

		if(ReportGraphMode==REPORTMODE_60DAYS){
			// Print Graphs
			String[] wkwork=new String[7];
			wkwork[0]="MON";
			wkwork[1]="TUE";
			wkwork[2]="WED";
			wkwork[3]="THU";
			wkwork[4]="FRI";
			wkwork[5]="SAT";
			wkwork[6]="SUN";
			
			// Daily mode draws the seven days of DisplayDay's week, scaled against that week's
			// highest sales so a full bar is 184 units high.
			aper=AccelParam.GetNextParam();
			max=CalcMaxValueOfTheWeek(REPORT_KIND_SALES,DisplayDay/7);
			sday=(DisplayDay/7)*7;
			work=(PastDays/7)*7-REPORT_PARAM_COUNT+7;
			if(work<0) work=0;
			// sday is the week start, moved forward to the oldest retained day.
			if(sday<=work) sday=work;
			
			for(i=0;i<7;i++){
				sval=GetDaily(REPORT_KIND_SALES,sday+i);
				// Days with zero sales, or a week whose maximum is zero, draw no bar, which also
				// avoids dividing by zero. For example, sales of 300 against a max of 600 with
				// aper 1 give a 92-unit bar rising to the 194 baseline.
				if((max!=0) && (sval!=0)){
					per=(float)((double)sval/max)*aper;
					vfl=(DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
					vfl.SetParams(H.Dx(32)+H.Dis(i*64), y+H.Dis(194-(int)(184*per)), H.Dis(34), H.Dis((int)(184*per)));
					if(sday+i==DisplayDay){
						vfl.SetBaseColor(56.0f/255, 131.0f/255, 198.0f/255, 0.8f);
					}
					else {
						vfl.SetBaseColor(0.3f,0.7f,0.3f,0.8f);
					}
				}
				vms=(DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
				vms.SetParams(0, wkwork[i], 0);
				vms.SetAffin(H.Dx(32)+H.Dis(i*64), y+H.Dis(208), H.Dis(0.4f), H.Dis(0.4f));
				vms.CalcStringWidth(VecWork[0]);
				vms.SetAffin(H.Dx(32)+H.Dis(i*64)+(H.Dis(32)-VecWork[0].X)/2, y+H.Dis(202), H.Dis(0.4f), H.Dis(0.4f));
				vms.SetBaseColor(0, 0, 0, 1);
				vms.SetClipArea(cx, cy, cw, ch);
			}
		} else {
			// week
			int wktmp;
			float xtmp;
			wk=-1;
			// Weekly mode shows a 60-day window. It starts 59 days before DisplayDay and is pushed
			// right so the selected week fits. It is then pulled back to end at today when
			// possible, and clamped to day 0 and to the oldest retained day. For example, PastDays
			// 100 and DisplayDay 70 give 11, then 76-59 = 17; 100 is not below 76, so days 17 to
			// 76 are drawn.
			sday=DisplayDay-59;
			if(sday<0) sday=0;
			if(DisplayDay+6 > sday+59) sday=DisplayDay+6-59;
			if(PastDays<sday+59) sday=PastDays-59;

			if(sday<0) sday=0;
			work=(PastDays/7)*7-REPORT_PARAM_COUNT+7;
			if(work<0) work=0;
			if(sday<=work) sday=work;
			
			max=CalcMaxValueInterval(REPORT_KIND_SALES,sday,sday+59);
			aper=AccelParam.GetNextParam();
			for(i=0;i<60;i++){
				wktmp=(sday+i)/7;
				// Weeks alternate between two greens so their boundaries show, and the selected
				// week is blue.
				if((wktmp%2)==0) { r=0.30f; g=0.70f; b=0.30f;} else { r=0.20f; g=0.50f; b=0.20f;}
				if((sday+i)/7==DisplayDay/7){ r=56.0f/255; g=131.0f/255; b=198.0f/255;}
				sval=GetDaily(REPORT_KIND_SALES,sday+i);
				if((max!=0) && (sval!=0)){
					per=(float)((double)sval/max)*aper;
					vfl=(DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket(2);
					// Each day is a 6-unit bar on a 7-unit pitch, so a week spans 49 units.
					vfl.SetParams(H.Dx(32)+H.Dis(i*7), y+H.Dis(194-(int)(184*per)), H.Dis(6), H.Dis((int)(184*per)));
					vfl.SetBaseColor(r,g,b,0.8f);
				}
				// A label is placed at the first day of each new week. xtmp is that week's middle
				// (day 3), and labels whose middle falls within 48 of either edge are skipped,
				// which drops a week cut off at the left. The label is the 1-based week number,
				// centred over the week's 49 units.
				if(wk!=wktmp){
					wk=wktmp;
					xtmp=H.Dx(32)+H.Dis((wk*7-sday+3)*7);
					if(xtmp<H.Dx(48)) continue;
					if(xtmp>H.Dx(MainView.SCREEN_W-48)) continue;
					
					vms=(DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
					vms.SetParams(0, ""+(wk+1), 0);
					vms.SetAffin(H.Dx(32)+H.Dis((wk*7-sday)*7), y+H.Dis(208), H.Dis(0.4f), H.Dis(0.4f));
					vms.CalcStringWidth(VecWork[0]);
					xtmp=H.Dx(32)+H.Dis((wk*7-sday)*7)+(H.Dis(49)-VecWork[0].X)/2;
					vms.SetAffin(xtmp, y+H.Dis(202), H.Dis(0.4f), H.Dis(0.4f));
					vms.SetBaseColor(0, 0, 0, 1);
					vms.SetClipArea(cx, cy, cw, ch);
				}
			}
				
		}
		
		// cursor
		if(ReportGraphMode==REPORTMODE_60DAYS){
			// Arrows appear only where a step is possible. In daily mode the left arrow shows
			// unless at day 0 and the right arrow unless at today. In weekly mode the left arrow
			// shows unless at the oldest retained week and the right arrow unless in the current
			// week.
			if(DisplayDay!=0){
				vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams(4, 274);
				vsp.SetAffin(H.Dx(26), y+H.Dis(104), H.Dis(1), H.Dis(1));
			}
			if(DisplayDay!=PastDays){
				vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams(4, 275);
				vsp.SetAffin(H.Dx(MainView.SCREEN_W-26), y+H.Dis(104), H.Dis(1), H.Dis(1));
			}
		}
		else {
			work=(PastDays/7)*7-REPORT_PARAM_COUNT+7;
			if(work<0) work=0;
			if((DisplayDay/7)*7>work){
				vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams(4, 274);
				vsp.SetAffin(H.Dx(26), y+H.Dis(104), H.Dis(1), H.Dis(1));
			}
			if(DisplayDay/7!=PastDays/7){
				vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams(4, 275);
				vsp.SetAffin(H.Dx(MainView.SCREEN_W-26), y+H.Dis(104), H.Dis(1), H.Dis(1));
			}
		}

		
		// The lower section scrolls with DialogCurOffY and is clipped to the area between the
		// graph and the bottom bar.
		y=H.Dy(SectionGame.STATUSBAR_H+64+48+272)+(int)HDlg.DialogCurOffY;
		cx = H.Dx(0);
		cy = H.Dy(SectionGame.STATUSBAR_H+64+48+272);
		cw = w;
		ch = H.Dy(MainView.SCREEN_H-SectionGame.STATUSBAR_H-64-48-272-SectionGame.MAINMENUBAR_H-30-16);
		
		// Print Gross Domestic Product
		long prev,cur;
		// Compares the selected period with the one before it: cnt is 1 for a rise, -1 for a fall
		// and 0 otherwise. No trend is shown when the earlier value is 0, which also covers day -1
		// and week -1, since both read as 0.
		if(ReportGraphMode==REPORTMODE_WEEKLY){
			prev=report.GetWeekly(REPORT_KIND_SALES, DisplayDay/7-1);
			cur=report.GetWeekly(REPORT_KIND_SALES, DisplayDay/7);
		}
		else {
			prev=report.GetDaily(REPORT_KIND_SALES, DisplayDay-1);
			cur=report.GetDaily(REPORT_KIND_SALES, DisplayDay);
		}
		cnt=0;
		r=g=b=0;
		if(prev!=0){
			if(prev<cur){cnt=1;r=g=b=1;}
			else if(prev>cur){cnt=-1;r=g=b=1;}
			else cnt=0;
		}
		HDlg.DrawCommonFrame(_vsb, H.Dx(-16),(int)(y+H.Dis(0)), "売上", cur+" G", cnt, cx, cy, cw, ch, 0.5f, 0.5f, 2, r, g, b, true);
		// Print Gold
		if(ReportGraphMode==REPORTMODE_WEEKLY){
			prev=report.GetWeekly(REPORT_KIND_GOLD, DisplayDay/7-1);
			cur=report.GetWeekly(REPORT_KIND_GOLD, DisplayDay/7);
		}
		else {
			prev=report.GetDaily(REPORT_KIND_GOLD, DisplayDay-1);
			cur=report.GetDaily(REPORT_KIND_GOLD, DisplayDay);
		}
		cnt=0;
		r=g=b=0;
		if(prev!=0){
			if(prev<cur){cnt=1;r=g=b=1;}
			else if(prev>cur){cnt=-1;r=g=b=1;}
			else cnt=0;
		}
		HDlg.DrawCommonFrame(_vsb, H.Dx(208),(int)(y+H.Dis(0)), "所持金", cur+" G", cnt, cx, cy, cw, ch, 0.5f, 0.5f, 2, r, g, b, true);
		y+=H.Dis(48);

		// Print Each Gross Domestic Product

		cnt=0;
		bcnt=H.GetTableControl().GetTable(100).GetRowCount();
		// Uses the same table filter as the height count above. Rows with no sales kind are
		// skipped.
		for(i=1;i<bcnt;i++){
			ti=H.GetTableControl().GetIntValue(100, i, 1);
			if(ti>H.GetGameControl().GetPlayerLevel()) continue;
			flag=H.GetTableControl().GetIntValue(100, i, 4)==1;
			if(flag){
				wk=ConvertBnoToRno(i);
				if(wk==-1) continue;
				// Entries scrolled above the clip top are not drawn, but cnt and y still advance
				// as if they were, so later entries keep their column and row.
				if(y+H.Dis(chip_h)<cy){
					if(cnt%2==1) y+=H.Dis(chip_h);
					cnt++;
					continue;
				}
				if(cnt%2==0) x=H.Dx(24);
				else x=H.Dx(246);
				// The icon sprite number comes from table 101, row i*8, column 10.
				bp=H.GetTableControl().GetIntValue(101, i*8, 10);

				vsp=(DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams(2, bp);
				vsp.SetAffin(x+H.Dis(24), y+H.Dis(48), H.Dis(0.75f), H.Dis(0.75f));
				vsp.SetFlags(2);
				vsp.SetClipArea(cx, cy, cw, ch);

				if(ReportGraphMode==REPORTMODE_WEEKLY){
					prev=report.GetWeekly(wk, DisplayDay/7-1);
					cur=report.GetWeekly(wk, DisplayDay/7);
				}
				else {
					prev=report.GetDaily(wk, DisplayDay-1);
					cur=report.GetDaily(wk, DisplayDay);
				}

				// Same trend rule as the totals, without the highlight colour.
				cnt2=0;
				if(prev!=0){
					if(prev<cur){cnt2=1;}
					else if(prev>cur){cnt2=-1;}
					else cnt2=0;
				}
				
				stmp=H.GetTableControl().GetStrings(100, i, 0);
				// name
				vms=(DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
				vms.SetParams(0, stmp, 0);
				vms.SetBaseColor(0, 0, 0, 1);
				vms.SetClipArea(cx, cy, cw, ch);
				// income
				if(cnt%2==0) {
					vms.SetAffin(H.Dis(84), y+H.Dis(4), H.Dis(0.5f), H.Dis(0.5f));
					HDlg.DrawCommonFrame(_vsb, H.Dx(-16), (int)(y+H.Dis(32)),  "",  cur+" G", cnt2, cx, cy, cw, ch, 0.5f, 0.5f);
				}
				else {
					vms.SetAffin(H.Dis(84+224), y+H.Dis(4), H.Dis(0.5f), H.Dis(0.5f));
					HDlg.DrawCommonFrame(_vsb, H.Dx(208),  (int)(y+H.Dis(32)),  "",  cur+" G", cnt2, cx, cy, cw, ch, 0.5f, 0.5f);
					y+=H.Dis(chip_h);
				}
				cnt++;

				// Stops once the next row would start below the clip area.
				if(y>=cy+ch){
					break;
				}
			}
			
			
		}


		// A tap acts only after a release has been seen (FirstReleaseFlag). It then needs a frame
		// where bit 0 of the input state is clear, the pointer is over a hot area, and the slide
		// function returned true.
		if(!HDlg.SubDialogMode){
			if(H.FirstReleaseFlag){
				if((lastcur!=-1)&&((input.GetStat()&(1))==0)&&(cflag)){
					switch(lastcur){
						case 0:
							// Switching mode jumps to today and restarts the bar animation.
							ReportGraphMode=REPORTMODE_60DAYS;
							DisplayDay=PastDays;
							AccelParam.Clear();
							H.GetViewCls().playSound(34);
							break;
						case 1:
							ReportGraphMode=REPORTMODE_WEEKLY;
							DisplayDay=PastDays;
							AccelParam.Clear();
							H.GetViewCls().playSound(34);
							break;
						case 2:
							// Steps back one day, or one week snapped to its start, never before
							// the oldest retained day.
							if(DisplayDay==0) break;
							work=(PastDays/7)*7-REPORT_PARAM_COUNT+7;
							if(work<0) work=0;
							if(ReportGraphMode==REPORTMODE_WEEKLY){
								DisplayDay-=7;
								if(DisplayDay<work) DisplayDay=work;
								DisplayDay=(DisplayDay/7)*7;
							}
							else{
								DisplayDay-=1;
								if(DisplayDay<work) DisplayDay=work;
								if(DisplayDay>PastDays) DisplayDay=PastDays;
							}
							H.GetViewCls().playSound(34);
							break;
						case 3:
							// Steps forward, capped at today. In weekly mode the result snaps to a
							// week start; for example, PastDays 45 with DisplayDay 42 gives 49,
							// capped to 45, snapped back to 42.
							if(DisplayDay==PastDays) break;
							if(ReportGraphMode==REPORTMODE_WEEKLY){
								DisplayDay+=7;
								if(DisplayDay>PastDays) DisplayDay=PastDays;
								DisplayDay=(DisplayDay/7)*7;
							}
							else {
								DisplayDay+=1;
								if(DisplayDay>PastDays) DisplayDay=PastDays;
							}
							H.GetViewCls().playSound(34);
							break;
						case 4:
							H.GetViewCls().playSound(15);
							H.GameDialogCls.ChangeToDialogMode(7);
							break;
					}
					H.PressFlag=0;
				}
			}
			else{
				// Until a release is seen, a frame with bit 0 clear only sets FirstReleaseFlag.
				if((input.GetStat()&(1))==0) H.FirstReleaseFlag=true;
			}
		}
		
		
		// Frame counter, incremented once per DrawDialog call that draws in full.
		FrameNo++;
	}

}
