/*
 * Manages a fixed set of view screens and per-kind pools of draw packets that are all built in
 * advance and handed out again on every pass. Initialize creates the view screens and fills one
 * pool per packet kind. CreatePacket and AllocLineBuffer then hand out pooled objects by moving a
 * cursor forward, and Clear rewinds every cursor, clears each view screen and zeroes the clip
 * counters. Run executes a range of view screens. Initialize must come before CreatePacket, Clear
 * or Run, because the counter and pool arrays are null until then.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

public class DWM_G2D_VSB
{
	//********************************************************************************************************************************************************
	//定数
	private static final int COUNT_VSP_TEXTURE  = 500;		//テクスチャ
	/**
	 * Pool sizes per packet kind; Initialize(int) passes them in KIND_ index order.
	 */
	private static final int COUNT_VSP_SPRITE   = 1500;		//スプライトはとりあえず一応１５００設定
	private static final int COUNT_VSP_FILL	    = 200;		//矩形塗りつぶし
	private static final int COUNT_VSP_MESSAGE  = 200;		//メッセージ
	private static final int COUNT_VSP_DMESSAGE = 20;		//デバグ用メッセージ
	private static final int COUNT_VSP_RBUFF	= 20;		//レンダーバッファ
	private static final int COUNT_VSP_VIEWPORT	= 10;		//ビューポート
	/**
	 * Capacity of the AllocLineBuffer point pool, separate from the COUNT_VSP_LINE packet pool
	 * below.
	 */
	private static final int COUNT_LINES		= 10000;	//ラインの数
	private static final int COUNT_VSP_LINE		= 100;		//ラインパケット
	/**
	 * Number of scratch rectangles; GetRectWork accepts indices 0 to 9 only.
	 */
	private static final int COUNT_RECTWORK		= 10;		//矩形ワーク
	
	//********************************************************************************************************************************************************
	//ホスト
	private DWM_G2D_VSS Host;
	public DWM_G2D_VSS GetHost(){return(Host);}

	//********************************************************************************************************************************************************
	//ビューステート
	private int VSCount;
	public int GetVSCount(){return(VSCount);}
	
	/**
	 * One entry per view screen; null until Initialize and again after Release.
	 */
	private DWM_G2D_VS VSList[];					//ビュースクリーン
	
	/**
	 * Indexed [kind][slot]; VSPCounts holds each pool's size and VSPCounter the next free slot.
	 */
	private DWM_G2D_VSP Packets[][];				//パケット
	private int VSPCounts[];
	private int VSPCounter[];
	
	/**
	 * Sized by Initialize(int) to hold every pooled packet at once.
	 */
	private DWM_G2D_VSP SortWork[];					//ソートワーク
	
	private DWM_GRECT RectWork[];					//矩形の作業用
	
	/**
	 * Index of the next unused entry in LineBuffers; reset by Initialize(int) and Clear.
	 */
	private int LineBufferCursor;
	private DWM_GPOS2 LineBuffers[];
	
	/**
	 * Per-kind tallies fed by AddUnclipedPacket and AddClipedPacket, zeroed by Clear.
	 */
	private int UnclippedPackets[];					//クリップ無しパケット
	private int ClippedPackets[];					//クリップ有りパケット
	
	
	//********************************************************************************************************************************************************
	//コンストラクタ

	public DWM_G2D_VSB(DWM_G2D_VSS _host)
	{
		Host = _host;

		VSList = null;
		
		SortWork = null;
		
		// The rectangle and line-point pools are built once here, and Initialize does not rebuild
		// them.
		RectWork = new DWM_GRECT[COUNT_RECTWORK];
		for(int i=0;i<COUNT_RECTWORK;i++){RectWork[i] = new DWM_GRECT();}
		
		LineBufferCursor = 0;
		LineBuffers = new DWM_GPOS2[COUNT_LINES];
		for(int i=0;i<COUNT_LINES;i++){LineBuffers[i] = new DWM_GPOS2();}
		
		// Sized by KIND_COUNT, so every kind constant has a slot.
		UnclippedPackets = new int[DWM_G2D_VSP.KIND_COUNT];
		ClippedPackets = new int[DWM_G2D_VSP.KIND_COUNT];
	}
	
	
	//********************************************************************************************************************************************************
	//初期化
	public void Initialize(int _vscount)
	{
		// The order must match KIND_TEXTURE through KIND_LINE, because counts[i] becomes the size
		// of pool i.
		int counts[] = {
			COUNT_VSP_TEXTURE,
			COUNT_VSP_SPRITE,
			COUNT_VSP_FILL,
			COUNT_VSP_MESSAGE,
			COUNT_VSP_DMESSAGE,
			COUNT_VSP_RBUFF,
			COUNT_VSP_VIEWPORT,
			COUNT_VSP_LINE};
		int cnt=0;
		// Sums the pool sizes: 500+1500+200+200+20+20+10+100 = 2550 sort slots.
		for(int i=0;i<DWM_G2D_VSP.KIND_COUNT;i++){cnt+=counts[i];}
		SortWork = new DWM_G2D_VSP[cnt];
		
		LineBufferCursor = 0;
		
		// Only this overload allocates SortWork; calling the two-argument form directly leaves
		// SortWork as it was.
		Initialize(_vscount,counts);
	}
	
	/**
	 * _counts needs at least KIND_COUNT entries. Each pool is filled with the subclass for its
	 * kind, so CreatePacket returns the matching type; the viewport kind has no subclass and gets
	 * base packets. Calling this again replaces all view screens and pools.
	 */
	public void Initialize(int _vscount,int _counts[])
	{
		VSCount = _vscount;
		VSList = new DWM_G2D_VS[_vscount];
		for(int i=0;i<_vscount;i++){VSList[i] = new DWM_G2D_VS(this);}
		
		Packets = new DWM_G2D_VSP[DWM_G2D_VSP.KIND_COUNT][];
		VSPCounts = new int[DWM_G2D_VSP.KIND_COUNT];
		VSPCounter = new int[DWM_G2D_VSP.KIND_COUNT];
		for(int i=0;i<DWM_G2D_VSP.KIND_COUNT;i++)
		{
			VSPCounter[i] = 0;
			VSPCounts[i] = _counts[i];
			
			switch(i)
			{
				case DWM_G2D_VSP.KIND_TEXTURE:
					Packets[i]= new DWM_G2D_VSP_TEX[VSPCounts[i]];
					for(int j=0;j<VSPCounts[i];j++){Packets[i][j] = new DWM_G2D_VSP_TEX(this);}
					break;
				case DWM_G2D_VSP.KIND_SPRITE:
					Packets[i]= new DWM_G2D_VSP_SPRITE[VSPCounts[i]];
					for(int j=0;j<VSPCounts[i];j++){Packets[i][j] = new DWM_G2D_VSP_SPRITE(this);}
					break;
				case DWM_G2D_VSP.KIND_FILL:
					Packets[i]= new DWM_G2D_VSP_FILL[VSPCounts[i]];
					for(int j=0;j<VSPCounts[i];j++){Packets[i][j] = new DWM_G2D_VSP_FILL(this);}
					break;
				case DWM_G2D_VSP.KIND_MESSAGE:
					Packets[i]= new DWM_G2D_VSP_MES[VSPCounts[i]];
					for(int j=0;j<VSPCounts[i];j++){Packets[i][j] = new DWM_G2D_VSP_MES(this);}
					break;
				case DWM_G2D_VSP.KIND_DMESSAGE:
					Packets[i]= new DWM_G2D_VSP_DMES[VSPCounts[i]];
					for(int j=0;j<VSPCounts[i];j++){Packets[i][j] = new DWM_G2D_VSP_DMES(this);}
					break;
				case DWM_G2D_VSP.KIND_RBUFF:
					Packets[i]= new DWM_G2D_VSP_RBUFF[VSPCounts[i]];
					for(int j=0;j<VSPCounts[i];j++){Packets[i][j] = new DWM_G2D_VSP_RBUFF(this);}
					break;
				case DWM_G2D_VSP.KIND_VIEWPORT:
					Packets[i]= new DWM_G2D_VSP[VSPCounts[i]];
					// The base constructor does not set Kind, so it is set here; otherwise it
					// would stay 0, which equals KIND_TEXTURE.
					for(int j=0;j<VSPCounts[i];j++){Packets[i][j] = new DWM_G2D_VSP(this);Packets[i][j].SetKind(i);}
					break;
				case DWM_G2D_VSP.KIND_LINE:
					Packets[i]= new DWM_G2D_VSP_LINE[VSPCounts[i]];
					for(int j=0;j<VSPCounts[i];j++){Packets[i][j] = new DWM_G2D_VSP_LINE(this);}
					break;
			}
		}
	}
	
	//********************************************************************************************************************************************************
	//開放
	public void Release()
	{
		// Only the screens and pools are dropped; SortWork, RectWork and LineBuffers stay, and
		// Initialize must run again before CreatePacket.
		VSList = null;
		Packets = null;
		VSCount = 0;
	}
	
	
	//********************************************************************************************************************************************************
	//
	public DWM_G2D_VSP[] GetSortWork(){return(SortWork);}
	public DWM_GRECT GetRectWork(int _no){return(RectWork[_no]);}
	
	
	//********************************************************************************************************************************************************
	//パケット作成
	public DWM_G2D_VSP CreatePacket(int _kind)
	{
		// Hands out slots in index order and returns null once the pool is used up, without moving
		// the counter; for example, the 1501st sprite request returns null until Clear.
		return((VSPCounter[_kind]>=VSPCounts[_kind])?null:Packets[_kind][VSPCounter[_kind]++]);
	}
	
	//********************************************************************************************************************************************************
	//取得
	public DWM_G2D_VS Get(int _no){return(VSList[_no]);}
	
	//********************************************************************************************************************************************************
	//クリア
	public void Clear()
	{
		int i;
		// Rewinding the counters makes the same packet objects available again without
		// reallocation.
		for(i=0;i<DWM_G2D_VSP.KIND_COUNT;i++){VSPCounter[i] = 0;}
		for(i=0;i<VSCount;i++){VSList[i].Clear();}
		
		LineBufferCursor = 0;
		
		for(i=0;i<DWM_G2D_VSP.KIND_COUNT;i++){UnclippedPackets[i] = 0;ClippedPackets[i] = 0;}
	}
	
	//********************************************************************************************************************************************************
	//実行
	public void Run(int _start,int _end)
	{
		// -1 selects the first or last screen. If _start is greater than _end, the screens run in
		// reverse: Run(2,0) runs 2, 1 and then 0.
		if(_start==-1){_start=0;}
		if(_end==-1){_end=VSCount-1;}
		if(_start<=_end)
		{
			for(int i=_start;i<=_end;i++){VSList[i].Run();}
		}
		else
		{
			for(int i=_start;i>=_end;i--){VSList[i].Run();}
		}
	}
	
	//********************************************************************************************************************************************************
	//アンクリップパケットの追加
	public void AddUnclipedPacket(int _kind,int _count)
	{
		UnclippedPackets[_kind]+=_count;
	}
	
	//********************************************************************************************************************************************************
	//クリップパケットの追加
	public void AddClipedPacket(int _kind,int _count)
	{
		ClippedPackets[_kind]+=_count;
	}
	
	//********************************************************************************************************************************************************
	//アンクリップパケットの取得
	public int GetUnclipedPacket(int _kind)
	{
		return(UnclippedPackets[_kind]);
	}
	
	//********************************************************************************************************************************************************
	//クリップパケットの取得
	public int GetClipedPacket(int _kind)
	{
		return(ClippedPackets[_kind]);
	}

	//********************************************************************************************************************************************************
	//ライン用バッファ
	public DWM_GPOS2 AllocLineBuffer()
	{
		// Returns null once all 10000 points are taken; after Clear the same point objects are
		// handed out again.
		return((LineBufferCursor==COUNT_LINES)?null:LineBuffers[LineBufferCursor++]);
	}
	
}
