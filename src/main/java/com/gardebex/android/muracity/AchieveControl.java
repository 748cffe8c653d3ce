/*
 * Tracks achievement progress as a two-level tree of groups and items loaded from parameter table
 * 600, saves and restores that progress, and draws the scrollable achievements dialog.
 * RegisterFromTable must run first: it builds Root, the groups in table order, each holding the
 * item rows that follow it as Children. It also builds SortedParams, a flat group-then-children
 * copy that GetByCode binary-searches by Code. Register feeds game events into a group's Current
 * and its in-progress item, clearing items and moving on to the next; Read and Write persist
 * Current and Status in one shared layout. GetCount and Get share one row-numbering scheme, which
 * DrawDialog uses both to draw rows and to map taps back to entries.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;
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

import BELNONIA.BELNONIA_PARAMTABLE;
import BELNONIA.BELNONIA_PARAMTABLE_TABLE;

public class AchieveControl 
{
	/**
	 * Code given to RootDummy; DrawDialog and the tap handler compare against it to treat that
	 * header row specially: no toggle sprite, and a claim on it pays every group.
	 */
	static final int CODE_DUMMYROOT	= 0;

	/**
	 * Values of table column 1: 0 marks a group row, and RegisterFromRow maps any other value to
	 * TYPE_ITEM.
	 */
	static final int TYPE_GROUP		= 0;
	static final int TYPE_ITEM		= 1;
	
	
	/**
	 * One entry of the tree, either a group header or an achievement item. Groups keep the running
	 * total for their kind in Current and hold items in Children; items move through the STAT_
	 * values toward Norma.
	 */
	private class AchieveParam
	{
		//--------------------------------------------------------
		/**
		 * 状態：初期状態
		 */
		static final int STAT_NONE 		= 0;
		/**
		 * 状態：進行中
		 */
		static final int STAT_CURRENT 	= 1;
		/**
		 * 状態：達成済み
		 */
		static final int STAT_CLEARED 	= 2;
		/**
		 * 状態：報酬取得済み
		 */
		static final int STAT_REWARD 	= 3;
		
		public int Type;
		public int Code;
		public String LogKey;	//LOG用にコードを渡すためのキー
		public String Title;
		public String SubTitle;
		public int Default;		//初期値
		public int Norma;		//ノルマ量
		public int Reward;		//報酬
		/**
		 * Read only for groups: when true, or when a caller passes _status false, GetCount and Get
		 * include the group's children.
		 */
		public boolean Expanded;
		/**
		 * Register only advances items in STAT_CURRENT, and moving one to STAT_CLEARED promotes
		 * the next sibling to STAT_CURRENT.
		 */
		public int Status;
		/**
		 * For items, Register and Read keep this at or below Norma.
		 */
		public int Current;
		/**
		 * Item rows that followed this group in the table; stays null on items.
		 */
		public AchieveParam[] Children;

		//==============================================
		// メソッド群
		//----------------------------------------------
		public void ToggleExpand()
		{
			if( Expanded == true )
			{
				Expanded = false;
			}
			else
			{
				Expanded = true;
			}
		}
		
		/**
		 * Fills this entry from row _row: column 0 Code, 1 type, 2 Title, 3 SubTitle, 4 Norma, 5
		 * Reward, 6 LogKey. _default seeds both Default and Current, so a fresh item's progress
		 * bar starts empty.
		 */
		public void RegisterFromRow( BELNONIA_PARAMTABLE_TABLE _tbl, int _row, int _default )
		{
			if( _tbl.GetIntValue(_row, 1) == TYPE_GROUP )
			{
				Type = TYPE_GROUP;
			}
			else
			{
				Type = TYPE_ITEM;
			}
			LogKey = _tbl.GetStrings(_row, 6);
			// A "-" or empty cell becomes null, so makeLogParam skips the group.
			if(LogKey != null){
				if(LogKey.equals("-") || LogKey.equals("")){
					LogKey = null;
				}
			}
			Code = _tbl.GetIntValue(_row, 0);
			Title = _tbl.GetStrings(_row, 2);
			SubTitle = _tbl.GetStrings(_row, 3);
			Default = _default;
			Current = _default;
			Norma = _tbl.GetIntValue(_row, 4);
			Reward = _tbl.GetIntValue(_row, 5);
			Expanded = false;
			Status = STAT_NONE;
		}
	};
	
	/**
	 * Groups in table order, filled by RegisterFromTable; every method that walks it needs that
	 * call first.
	 */
	private AchieveParam[] Root;
	/**
	 * Each group followed by its children, in table order; the binary search in GetByCode needs
	 * Codes to rise through the table in that order.
	 */
	private AchieveParam[] SortedParams;
	/**
	 * Synthetic header shown as row 0 when AllOpenFlag is false; it is not in Root or
	 * SortedParams, so GetByCode never returns it.
	 */
	protected AchieveParam RootDummy;
	/**
	 * List mode. False shows the dummy header plus the in-progress and cleared items of expanded
	 * groups; true shows every group header plus all items of expanded groups.
	 */
	private boolean AllOpenFlag;
	//--------------------------------------------------------

	protected int[] IntWork;
	/**
	 * Scratch objects reused every frame: DrawDialog uses VecWork[0] for text widths, VecWork[9]
	 * for the slide function and RectWork[0] for hit tests.
	 */
	protected DWM_GPOS2[] VecWork;
	protected DWM_GRECT[] RectWork;
	
	/**
	 * Host section; supplies the scaling helpers Dx, Dy and Dis, plus input, sound, gold and the
	 * dialog object.
	 */
	private SectionGame H;
	private SectionGameDialog HDlg;
	
	
	//--------------------------------------------------------
	
	public AchieveControl( SectionGame _host )
	{
		int i;
		
		Root = null;
		H = _host;
		// DrawDialog reads and writes this dialog's DialogContentH, DialogCurOffY and
		// SubDialogMode.
		HDlg = _host.GameDialogCls;
		
		IntWork = new int[ 10 ];
		
		VecWork = new DWM_GPOS2[ 10 ];
		for( i = 0; i < 10; i++ )
		{
			VecWork[ i ] = new DWM_GPOS2();
		}
		RectWork = new DWM_GRECT[ 10 ];
		for( i = 0; i < 10; i++ )
		{
			RectWork[ i ] = new DWM_GRECT();
		}
		
		// RootDummy has Type TYPE_GROUP and no Children, so the code paths that show it guard it
		// by its Code.
		RootDummy = new AchieveParam();
		RootDummy.Type = TYPE_GROUP;
		RootDummy.Code = CODE_DUMMYROOT;
		RootDummy.Title = "挑戦中";
		RootDummy.SubTitle = "";
	}
	
	/**
	 * Builds the tree in two passes: first counts group rows to size Root, then gives each group
	 * the consecutive non-group rows after it as Children. Example rows G100, I, I, G200, I: Root
	 * gets two groups with 2 and 1 children, and SortedParams holds 100, its two items, 200 and
	 * its item, 5 entries in all.
	 */
	public void RegisterFromTable( BELNONIA_PARAMTABLE _table )
	{
		int cnt, no;
		int i, j;
		int p;
		int fullcnt;
		BELNONIA_PARAMTABLE_TABLE tbl;
		int rcnt, ccnt;
		int start;
		int cno;
		int d;
		
		fullcnt = 0;
		
		tbl = _table.GetTable( 600 );

		rcnt = 0;
		cnt = tbl.GetRowCount();
		for( i = 0; i < cnt; i++ )
		{
			p = tbl.GetIntValue(i, 1);
			if( p == TYPE_GROUP ){
				rcnt++;
			}
		}

		no = 0;
		Root = new AchieveParam[ rcnt ];
		for( i = 0; i < cnt; i++ )
		{
			p = tbl.GetIntValue(i, 1);
			if( p == TYPE_GROUP ){
				// The group row's column 4 becomes Default and starting Current for the group and
				// for all of its children.
				d = tbl.GetIntValue( i, 4 );
				Root[ no ] = new AchieveParam();
				Root[ no ].RegisterFromRow( tbl, i, d );
				
				fullcnt += 1;
				
				// Children run from the next row up to, but not including, the next group row or
				// the table end.
				start = i + 1;
				ccnt = 0;
				for( j = start; j < cnt; j++ ){
					p = tbl.GetIntValue(j, 1);
					if( p == TYPE_GROUP ){
						break;
					}
					ccnt += 1;
				}
				if( ccnt != 0 )
				{
					Root[ no ].Children = new AchieveParam[ ccnt ];
					for( j = 0; j < ccnt; j++ ){
						Root[ no ].Children[ j ] = new AchieveParam();
						Root[ no ].Children[ j ].RegisterFromRow( tbl, start + j, d );
						
						fullcnt += 1;
						
						// Only the first child starts in progress; the rest stay STAT_NONE until
						// Register clears the one before them.
						if( j == 0 ){
							Root[ no ].Children[ j ].Status = AchieveParam.STAT_CURRENT;
						}
					}
					
					// Skips the child rows, so the outer loop resumes at the next group.
					i += ccnt;
				}
				
				no += 1;
			}
		}

		
		// fullcnt counted every group and child, so this flat copy is filled exactly.
		SortedParams = new AchieveParam[ fullcnt ];
		rcnt = Root.length;
		cno = 0;
		for( i = 0; i < rcnt; i++ )
		{
			AchieveParam ap = Root[ i ];
			
			SortedParams[ cno++ ] = Root[ i ];
			
			ccnt = ap.Children.length;
			for( j = 0; j < ccnt; j++ )
			{
				SortedParams[ cno++ ] = ap.Children[ j ];
			}
		}
		
		// Starts in collapsed-list mode with every group expanded, so row 0 is RootDummy and all
		// in-progress items show beneath it.
		AllOpenFlag = false;
		ChangeAllStatus( true );
	}
	
	

	
	
	/**
	 * Returns the stored total for a group code; the code has to exist in SortedParams.
	 */
	public int GetRootCurrentValue(int _kind ){
		AchieveParam root = GetByCode( _kind );
		return root.Current;
	}

	
	/**
	 * Overwrites a group's total. For kind 600 it also lowers any in-progress child above the new
	 * value, so value 5 turns a child at 8 into 5; other kinds change only the group.
	 */
	public void SetRootCurrentValueForRepair(int _kind ,int _value){
		AchieveParam root = GetByCode( _kind );
		root.Current = _value;
		// そのルートにぶらさがっているものを補正
		int ccnt = root.Children.length;
		for( int i = 0; i < ccnt; i++ ) {
			AchieveParam ap = root.Children[ i ];
			if(ap.Status == AchieveParam.STAT_CURRENT){
				switch( _kind )
				{
				case 600:
					// 600は値を超えないように補正する
					if( ap.Current > _value ){
						ap.Current = _value;
					}
					break;
				}
			}
		}
		
	}
	
	/**
	 * Restores the layout Write produces: a count, then for each entry its code followed by
	 * Current for a group, or Status and Current for an item. Entries are looked up by code, so
	 * their order in the stream does not have to match the table.
	 */
	public boolean Read( DWM_FILE _fp )
	{
		int i;
		int pcnt;
		int code;
		AchieveParam ap;
		
		pcnt = _fp.ReadInt();
		for( i = 0; i < pcnt; i++ )
		{
			code = _fp.ReadInt();
			ap = GetByCode( code );
			if( ap != null )
			{
				if( ap.Type == TYPE_GROUP )
				{
					ap.Current = _fp.ReadInt();
				}
				else
				{
					ap.Status = _fp.ReadInt();
					ap.Current = _fp.ReadInt();
					// Cleared or rewarded items are pinned to Norma. Any other item above Norma is
					// set to Norma - 1, so Norma 10 with a saved 12 gives 9, short of completion,
					// and Status is left as read.
					switch( ap.Status ){
					case AchieveParam.STAT_CLEARED:
					case AchieveParam.STAT_REWARD:
						ap.Current = ap.Norma;
						break;
					default:
						if( ap.Current > ap.Norma ){
							ap.Current = ap.Norma - 1;
						}
						break;
					}
				}
			}
		}
		
		return true;
	}
	
	
	/**
	 * Writes the total count of groups and items first, then each group's code and Current
	 * followed by each child's code, Status and Current. Returns false as soon as any WriteInt
	 * fails, leaving a partial record.
	 */
	public boolean Write( DWM_FILE _fp )
	{
		int cnt, i;
		int pcnt;
		int j, ccnt;
		AchieveParam ap;
		AchieveParam aptmp;
		
		pcnt = 0;
		cnt = Root.length;
		for( i = 0; i < cnt; i++ )
		{
			ap = Root[ i ];
			
			pcnt += 1;
			pcnt += ap.Children.length;
		}
		
		if( _fp.WriteInt(pcnt) != true ){
			return false;
		}
		
		for( i = 0; i < cnt; i++ )
		{
			ap = Root[ i ];

			if( _fp.WriteInt( ap.Code ) != true ){
				return false;
			}
			if( _fp.WriteInt( ap.Current ) != true ){
				return false;
			}
			
			ccnt = ap.Children.length;
			for( j = 0; j < ccnt; j++ ){
				aptmp = ap.Children[ j ];
				if( _fp.WriteInt( aptmp.Code ) != true ){
					return false;
				}
				if( _fp.WriteInt( aptmp.Status ) != true ){
					return false;
				}
				if( _fp.WriteInt( aptmp.Current ) != true ){
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Binary search over SortedParams by Code; returns null before RegisterFromTable or when no
	 * entry has the code. With codes 100, 101, 102, 200, 201, searching 200 checks index 2 (102),
	 * moves low to 3, and mid 3 then matches.
	 */
	public AchieveParam GetByCode( int _code )
	{
		int cnt;
		int low, high;
		int mid;
		
		if( SortedParams == null )
		{
			return null;
		}
		
		cnt = SortedParams.length;
		
		// 二分探索
		low = 0;
		high = cnt - 1;
		while( low <= high )
		{
			mid = ( low + high ) / 2;
			if( _code == SortedParams[ mid ].Code )
			{
				return SortedParams[ mid ];
			}
			if( _code < SortedParams[ mid ].Code )
			{
				high = mid - 1;
			}
			else
			{
				low = mid + 1;
			}
		}
		
		return null;
	}
	
	/**
	 * Sets Expanded on every group in Root; RootDummy is left as it is.
	 */
	public void ChangeAllStatus( boolean _expand )
	{
		int cnt, i;
		
		cnt = Root.length;
		for( i = 0; i < cnt; i++ )
		{
			Root[ i ].Expanded = _expand;
		}
	}
	
	/**
	 * Counts the rows Get can return, by the same rules. With AllOpenFlag false: 1 row for
	 * RootDummy plus the STAT_CURRENT or STAT_CLEARED children of each expanded group (every group
	 * if _status is false). With it true: 1 row per group plus all children of expanded groups.
	 * Example: A has children cleared, current, none and B has current, none, none. False mode
	 * with all groups expanded gives 1+2+1=4; true mode with only A expanded gives 2+3=5.
	 */
	public int GetCount(boolean _status){
		int ret;
		int cnt, i;
		int ccnt, j;
		
		ret = 0;
		if(AllOpenFlag == false) {
			ret = 1;
		}
		cnt = Root.length;
		for(i = 0; i < cnt; i++)
		{
			if(AllOpenFlag == true) {
				ret++;
			}
			if(Root[i].Expanded == true || _status == false)
			{
				ccnt = Root[i].Children.length;
				for(j = 0; j <ccnt; j++) {
					if(Root[i].Children[j].Status == AchieveParam.STAT_CURRENT|| Root[i].Children[j].Status == AchieveParam.STAT_CLEARED || AllOpenFlag == true) {
						ret++;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Counts items waiting for reward collection across all groups; DrawDialog shows this number
	 * on the RootDummy header.
	 */
	public int GetClearedCount(){
		int ret;
		int cnt, i;
		int ccnt, j;
		
		ret = 0;
		cnt = Root.length;
		for(i = 0; i < cnt; i++)
		{
			ccnt = Root[i].Children.length;
			for(j = 0; j <ccnt; j++) {
				if(Root[i].Children[j].Status == AchieveParam.STAT_CLEARED)
				{
					ret++;
				}
			}
		}
		return ret;
	}

	/**
	 * Pays each cleared item's Reward in gold and marks it STAT_REWARD. Returns true if at least
	 * one item was paid, which decides whether the claim sound plays.
	 */
	public boolean PayAllCleared(){
		boolean flag = false;
		int cnt, i;
		int ccnt, j;
		
		cnt = Root.length;
		for(i = 0; i < cnt; i++)
		{
			ccnt = Root[i].Children.length;
			for(j = 0; j <ccnt; j++) {
				if(Root[i].Children[j].Status == AchieveParam.STAT_CLEARED)
				{
					H.GetGameControl().AddGold(Root[i].Children[j].Reward,false);
					Root[i].Children[j].Status = AchieveParam.STAT_REWARD;
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Returns the entry at list row _no under GetCount's numbering, or null past the end. In
	 * AllOpenFlag true mode every child of an expanded group is listed, so it indexes Children
	 * directly by _no - no; otherwise it walks the children and counts only current or cleared
	 * ones.
	 */
	public AchieveParam Get( int _no, boolean _status ){
		int no;
		int cnt, i;
		int ccnt, j;
		AchieveParam param;
		
		no = 0;
		if( AllOpenFlag == false ){
			if(_no == 0){
				return RootDummy;
			}
			no +=1;
		}
		cnt = Root.length;
		for( i = 0; i < cnt; i++ )
		{
			if(AllOpenFlag == true) {
				if(no == _no){
					param = Root[i];
					return param;
				}
				no++;
			}
			if(Root[i].Expanded == true || _status == false)
			{
				ccnt = Root[i].Children.length;
				if(AllOpenFlag == true) {
					if(_no < no + ccnt) {
						param = Root[i].Children[_no - no];
						return param;
					}
					no += ccnt;
				}
				else{
					for(j = 0; j <ccnt; j++) {
						if(Root[i].Children[j].Status == AchieveParam.STAT_CURRENT || Root[i].Children[j].Status == AchieveParam.STAT_CLEARED || AllOpenFlag == true) {
							if(no == _no){
								param = Root[i].Children[j];
								return param;
							}
							no++;
						}
					}
				}
			}
		}
		
		return null;
	}

	
	/**
	 * For the listed group kinds, divides the group's total by its number of children with integer
	 * division, so 31 over 3 gives 10. It then lowers each in-progress child by the number of
	 * cleared or rewarded siblings before it: with statuses cleared, rewarded, current, the
	 * current child's Current drops by 2. Kinds not listed are untouched.
	 */
	public void Recovery102()
	{
		int rcnt,ccnt;
		int j;
		int clearcount;
		
		rcnt = Root.length;
		for(int i = 0; i < rcnt; i++){
			AchieveParam root = Root[i];
			ccnt = root.Children.length;
			switch(Root[i].Code){
			case 150:
			case 200:
			case 300:
			case 400:
			case 500:
			case 700:
			case 810:
			case 820:
			case 830:
			case 900:
			case 1000:
			case 1100:
			case 1200:
			case 1300:
			case 1350:
			case 1500:
			case 1600:
			case 1700:
			case 1710:
			case 1720:
			case 1800:
			case 1900:
			case 2000:
			case 2100:
				root.Current = root.Current / ccnt;
				// 解除された達成度があるので取り消す
				clearcount = 0;
				for( j = 0; j < ccnt; j++ ) {
					AchieveParam ap = root.Children[ j ];
					if(ap.Status == AchieveParam.STAT_CLEARED || ap.Status == AchieveParam.STAT_REWARD){
						// 解除されたものは進めた分だけ余分に引く
						clearcount += 1;
					}
					else if(ap.Status == AchieveParam.STAT_CURRENT){
						ap.Current -= clearcount;
					}
				}
				break;
			}
		}
		
		
	}

	// CODES, VALUE は定数定義参照のこと
    public void Register(int _kind, int _value)
    {
		// Applies an event of kind _kind, a group code, with value _value. Kinds 100, 800, 1400
		// and 600 treat the value as a high mark and keep the maximum; the other listed kinds add
		// it as an increment. The group total is updated first, then its in-progress children
		// below.
		AchieveParam root = GetByCode( _kind );
		
	    // 現在いくつたまったかはルートにその都度セットする
		switch( _kind )
		{
		case 100:
		case 800:
		case 1400:
			if(root.Current < _value){
				root.Current = _value;
			}
			break;
		case  150:
		case  200:
		case  300:
		case  400:
		case  500:
		case  700:
		case  810:
		case  820:
		case  830:
		case  900:
		case 1000:
		case 1100:
		case 1200:
		case 1300:
		case 1350:
		case 1500:
		case 1600:
		case 1700:
		case 1710:
		case 1720:
		case 1800:
		case 1810:
		case 1900:
		case 2000:
		case 2100:
			root.Current += _value;
		break;

		case 600:
			if(root.Current < _value){
				root.Current = _value;
			}
			break;
		}

		// ルートにぶらさがっているものを補正
		
		boolean clearflag = false;
		// clearflag limits an additive increment to one child per call; defvalue carries the
		// uncapped progress of a child that clears over to the next child.
		int ccnt = root.Children.length;
		int defvalue = -1;
		for( int i = 0; i < ccnt; i++ ) {
			AchieveParam ap = root.Children[ i ];
			if(ap.Status == AchieveParam.STAT_CURRENT){
				switch( _kind )
				{
				case 100:
				case 800:
				case 1400:
					// 100 or 800 or 1400 は渡された値が大きければそのままセットする
					if(ap.Current < _value){
						ap.Current = _value;
					}
					// Saved before capping, so the next item inherits the full value rather than
					// Norma.
					defvalue = ap.Current;
					if(ap.Current > ap.Norma){
						ap.Current = ap.Norma;
					}
					if(ap.Current == ap.Norma){
						ap.Status = AchieveParam.STAT_CLEARED;
					}
					break;
				case  150:
				case  200:
				case  300:
				case  400:
				case  500:
				case  700:
				case  810:
				case  820:
				case  830:
				case  900:
				case 1000:
				case 1100:
				case 1200:
				case 1300:
				case 1350:
				case 1500:
				case 1600:
				case 1700:
				case 1710:
				case 1720:
				case 1800:
				case 1810:
				case 1900:
				case 2000:
				case 2100:
					{
						// Once a child has cleared in this call, the promoted next child already
						// holds the carried value, so adding again would count the event twice.
						// Example: norms 10 and 20, child at 8, value 5. The child reaches 13,
						// defvalue becomes 13, it is capped to 10 and cleared; the next child is
						// set to 13 and, on the following iteration, stays current at 13 of 20.
						if(clearflag == false){
							ap.Current += _value;
						}
						// Raises the group total to at least the child's uncapped value.
						if(root.Current < ap.Current){
							root.Current = ap.Current;
						}
	
						defvalue = ap.Current;
						if(ap.Current > ap.Norma){
							ap.Current = ap.Norma;
						}
						if(ap.Current == ap.Norma){
							ap.Status = AchieveParam.STAT_CLEARED;
						}
					}
					break;
				// Kind 600 leaves defvalue at -1, so a promoted next child keeps its own starting
				// Current, which this same loop then raises to _value.
				case 600:
					// 600は渡された値が大きければそのままセットする
					if(ap.Current < _value){
						ap.Current = _value;
					}
					if(ap.Current > ap.Norma){
						ap.Current = ap.Norma;
					}
					if(ap.Current == ap.Norma){
						ap.Status = AchieveParam.STAT_CLEARED;
					}
					break;
				}
				
				// Runs for the child just cleared: triggers tutorial 17 and shows a telop made of
				// the group and item titles. The loop then continues at i + 1, so the promoted
				// child is checked in the same call and can clear in turn, cascading through
				// several items.
				if( ap.Status == AchieveParam.STAT_CLEARED ){
					H.TriggerForTutorial( 17 );
					H.GetAchieveTelopControl().AddTelop(100, root.Title + ":" + ap.Title,1.0f,1.0f,1.0f);
					clearflag = true;
					
					// 次の実績を進行中にする
					if( i + 1 != ccnt ){
						AchieveParam apn = root.Children[ i + 1 ];
						apn.Status = AchieveParam.STAT_CURRENT;
						if( defvalue != -1 ){
							apn.Current = defvalue;
						}
					}
				}
			}
		}
    }
    
	
	//--------------------------------------------------------

	
    public void DrawDialog( DWM_G2D_VSB _vsb )
	{
		// Queues one frame of the achievements dialog into layers 7 and 8 of _vsb, records in
		// lastcur which control lies under the pointer, and applies the tap only at the end.
		// lastcur codes: -1 for none, a row index below 10000 to claim rewards, 10000 plus a row
		// index to toggle a group, 20000 for the open-all button and 20001 for the report button.
		DWM_G2D g2d;
		DWM_G2D_SPS sps;
		DWM_GRAPHICS hg;
		DWM_INPUT input;
		
		int i, j;
		int cnt;
		float px, py;
		int w, h;
		DWM_G2D_VSP_FILL vfl;
		DWM_G2D_VSP_SPRITE vsp;
		DWM_G2D_VSP_MES vms;
		int x, y;
		DWM_G2D_SP sp;
		boolean decideflag;
		
		int lastcur;
		int y_off;
		
		lastcur = -1;
		// Row height in base units; row i is drawn at i times Dis(y_off) from the list origin.
		y_off = 82;
		
		hg = H.GetViewCls().GetGraphics();
		g2d = hg.GetG2DClass();
		sps = g2d.GetSPSection();
		input = H.GetViewCls().GetInputClass();
		
		cnt = GetCount(true);
		w = H.GetScreenW();
		h = H.GetScreenH();
		
		// Scrollable height is all rows plus 160 units for the header area, so 4 rows give
		// 82*4+160 = 488 before scaling.
		HDlg.DialogContentH = H.Dis( ( y_off * cnt ) + 112 + 16 + 32 );
		
		decideflag = false;
		if( HDlg.SubDialogMode == false )
		{
			// Taps are acted on only in frames where DialogSlideFunction returns true.
			if( HDlg.DialogSlideFunction(true, VecWork[9]) ) {
				decideflag = true;
			}
		}
		else
		{
			// While a sub-dialog is open, this dialog is dimmed on layer 7 and the sub-dialog
			// frame runs; its result is not used here.
			vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket( 2 );
			vfl.SetParams( 0.0f, H.Dis( SectionGame.STATUSBAR_H ), w, h - H.Dis( SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H ) );
			vfl.SetBaseColor( 0.0f, 0.0f, 0.0f, 0.6f );
			switch( HDlg.DialogSub_FrameFunction(_vsb) )
			{
			case 0:
				break;
			default:
				break;
			}
		}

		y = H.Dy( SectionGame.STATUSBAR_H );
		vfl = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket( 2 );
		vfl.SetParams( 0.0f, H.Dis( SectionGame.STATUSBAR_H ), w, h - H.Dis( SectionGame.STATUSBAR_H + SectionGame.MAINMENUBAR_H ) );
		vfl.SetBaseColor( 251.0f / 255.0f, 247.0f / 255.0f, 238.0f / 255.0f, 1.0f );
		
		vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
		vsp.SetParams( 4, 247 );
		vsp.SetAffin( H.Dx( 12.0f ), y, H.Dis( 1.0f ), H.Dis( 1.0f ) );
		vsp.SetFlags( 64 );
		vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
		vsp.SetParams( 4, 248 );
		vsp.SetAffin( H.Dx( 12.0f ), H.Dy( MainView.SCREEN_H - SectionGame.MAINMENUBAR_H - 30.0f ), H.Dis( 1.0f ), H.Dis( 1.0f ) );
		vsp.SetFlags( 64 );
		vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
		vsp.SetParams( 4, 249 );
		vsp.SetAffin( H.Dx( 0.0f ), y, H.Dis( 1.0f ), H.Dis( 1.0f ) );
		vsp.SetFlags( 64 );
		vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
		vsp.SetParams( 4, 250 );
		vsp.SetAffin( H.Dx( 468.0f ), y, H.Dis( 1.0f ), H.Dis( 1.0f ) );
		vsp.SetFlags( 64 );
		// 中央の帯は画面中央に配置する
		sp = sps.Get( 4 ).Get( 251 );
		vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
		vsp.SetParams( 4, 251 );
		// Centers the band by its sprite width: the UV span plus one is taken from the 480-unit
		// width and the rest is halved.
		vsp.SetAffin( H.Dx( ( 480.0f - ( sp.GetEndUV().X - sp.GetStartUV().X + 1.0f ) ) / 2.0f ), y, H.Dis( 1.0f ), H.Dis( 1.0f ) );
		
		y = (int)H.Dis( SectionGame.STATUSBAR_H + 64 );
		vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
		vms.SetParams( 0, "実績リスト", 0 );
		vms.SetAffin( 0.0f, 0.0f, H.Dis( 0.8f ), H.Dis( 0.8f ) );
		// The title is first measured at the origin so its width in VecWork[0] can center it; the
		// arrows and the open-all button below are placed from the same width.
		vms.CalcStringWidth(VecWork[0]);
		px = H.Dx( MainView.SCREEN_W / 2.0f ) - VecWork[0].X / 2.0f;
		vms.SetAffin( px, y, H.Dis( 0.8f ), H.Dis( 0.8f ) );
		vms.SetBaseColor( 0.2f, 0.2f, 0.2f, 1.0f );
		
		px = H.Dx( 8.0f );
		vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
		vsp.SetParams( 4, 354 );
		vsp.SetAffin( px, y - H.Dis( 24.0f ), H.Dis( 1.0f ), H.Dis( 1.0f ) );
		
		//レポートボタン
		H.GetGameControl().GetReportControl().BeforeOpenFunction();
		// Report button hit area. Later hit tests that assign lastcur replace this code when they
		// also match.
		RectWork[0].Set( px, y - H.Dis( 24.0f ), H.Dis( 84.0f ), H.Dis( 54.0f ) );
		if( RectWork[0].CheckHit( input.GetX(), input.GetY() ) == true )
		{
			lastcur = 20001;
		}
		
		{
			//矢印ボタン
			px = H.Dx( MainView.SCREEN_W / 2.0f ) - VecWork[0].X / 2.0f - H.Dis( 52.0f );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			vsp.SetParams( 4, 336 );
			vsp.SetAffin( px, y, H.Dis( 1.0f ), H.Dis( 1.0f ) );
			
			px = H.Dx( MainView.SCREEN_W / 2.0f ) + VecWork[0].X / 2.0f + H.Dis( 8.0f );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			vsp.SetParams( 4, 336 );
			vsp.SetAffin( px, y, H.Dis( 1.0f ), H.Dis( 1.0f ) );
			
			//すべて開くボタン
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			if( AllOpenFlag == true )
			{
				vsp.SetParams( 4, 338 );
				vsp.SetAffin( px + H.Dis( 56.0f ), y + H.Dis( 8.0f ), H.Dis( 1.0f ), H.Dis( 1.0f ) );
			}
			else
			{
				vsp.SetParams( 4, 339 );
				vsp.SetAffin( px + H.Dis( 56.0f ), y + H.Dis( 8.0f ), H.Dis( 1.0f ), H.Dis( 1.0f ) );
			}
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			vsp.SetParams( 4, 340 );
			if( AllOpenFlag == true ){
				vsp.SetAffin( px + H.Dis( 56.0f ), y + H.Dis( 8.0f ), H.Dis( 1.0f ), H.Dis( 1.0f ) );
			} else {
				vsp.SetAffin( px + H.Dis( 93.0f ), y + H.Dis( 8.0f ), H.Dis( 1.0f ), H.Dis( 1.0f ) );
			}
			// The open-all button's hit area starts at the right arrow's x.
			RectWork[0].Set( px, y + H.Dis( 8.0f ), H.Dis( 108.0f ), H.Dis( 32.0f ) );
			if( RectWork[0].CheckHit( input.GetX(), input.GetY() ) == true )
			{
				lastcur = 20000;
			}
		}
		
		// List origin below the header, shifted by the dialog's scroll offset DialogCurOffY.
		y = (int)H.Dis( SectionGame.STATUSBAR_H + 64 + 48 ) + (int)HDlg.DialogCurOffY;
		x = H.Dx( 24.0f );
		
		//描画クリップ
		int clx, cly, clw, clh;
		// Clip rectangle for the list; every row part is clipped to it so nothing draws over the
		// header or the bottom frame.
		clx = H.Dx( 24.0f );
		cly = H.Dy( SectionGame.STATUSBAR_H + 64 + 48 );
		clw = (int)( w - H.Dis( 48.0f ) );
		clh = H.Dy( MainView.SCREEN_H - SectionGame.STATUSBAR_H - 64.0f - 48.0f - SectionGame.MAINMENUBAR_H - 30.0f - 16.0f );
		
		for( i = 0; i < cnt; i++ )
		{
			//再表示
			py = y + ( i * H.Dis( y_off ) );
			// Rows entirely below or above the clip area are skipped without calling Get.
			if( py > ( cly + clh ) ){
				continue;
			}
			if( py + H.Dis( y_off ) < cly ){
				continue;
			}
			
			//パラメータ取得
			AchieveParam ap = Get( i, true );
			
			vfl = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket( 2 );
			vfl.SetParams( x, py, clw, H.Dis( y_off ) );
			if( ap.Type == TYPE_GROUP )
				vfl.SetBaseColor( 223.0f / 255.0f, 208.0f / 255.0f, 178.0f / 255.0f, 1.0f );
			else
				vfl.SetBaseColor( 239.0f / 255.0f, 226.0f / 255.0f, 199.0f / 255.0f, 1.0f );
			vfl.SetClipArea(clx, cly, clw, clh);
			
			if( ap.Type == TYPE_GROUP )
			{
				//メッセージ
				vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
				vms.SetParams( 0, ap.Title, 0 );
				vms.SetAffin( x + H.Dis( 16.0f * 2 + 4.0f ), H.Dis( 16.0f + 4.0f ) + py, H.Dis( 0.8f ), H.Dis( 0.8f ) );
				vms.SetBaseColor( 0.0f, 0.0f, 0.0f, 1.0f );
				vms.SetClipArea(clx, cly, clw, clh);
				
				//トグルボタン
				if( ap.Code != CODE_DUMMYROOT )
				{
					vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
					if( ap.Expanded == true )
					{
						vsp.SetParams( 4, 330 );
					}
					else
					{
						vsp.SetParams( 4, 331 );
					}
					vsp.SetAffin( x + H.Dis( 8.0f ), H.Dis( 16.0f * 2.0f ) + py, H.Dis( 1.0f ), H.Dis( 1.0f ) );
					vsp.SetClipArea(clx, cly, clw, clh);
				}
				
				//達成件数
				int wcnt = 0;
				
				// RootDummy's badge counts cleared items from every group; a real group counts
				// only its own.
				if( ap.Code != CODE_DUMMYROOT )
				{
					for( j = 0; j < ap.Children.length; j++ )
					{
						AchieveParam aptmp = ap.Children[ j ];
						if( aptmp.Status == AchieveParam.STAT_CLEARED )
						{
							wcnt += 1;
						}
					}
				}
				else
				{
					wcnt = GetClearedCount();
				}
				
				// The unclaimed badge and its claim hit area appear only when something is
				// waiting; a hit there records the row index as a claim.
				if( wcnt != 0 )
				{
					vfl = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket( 2 );
					vfl.SetParams( x + clw - H.Dis( 16.0f * 7 + 12.0f ), H.Dis( 25.0f ) + py, H.Dis( 16.0f * 6.75f ), H.Dis( 16.0f * 1.875f ) );
					vfl.SetBaseColor( 125.0f / 255.0f, 136.0f / 255.0f, 44.0f / 255.0f, 1.0f );
					vfl.SetClipArea(clx, cly, clw, clh);
					vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
					vms.SetParams( 0, "未受領" + ":" + Integer.toString( wcnt ) + "件", 0 );
					vms.SetAffin( x + clw - H.Dis( 16.0f * 7 + 4.0f ), H.Dis( 27.0f ) + py, H.Dis( 0.5f ), H.Dis( 0.5f ) );
					vms.SetBaseColor( 1.0f, 1.0f, 1.0f, 1.0f );
					vms.SetClipArea(clx, cly, clw, clh);
					RectWork[0].Set( x + clw - H.Dis( 16.0f * 7 + 12.0f ), py, H.Dis( 16.0f * 6.75f ), H.Dis( y_off ) );
					if( RectWork[0].CheckHit( input.GetX(), input.GetY() ) == true )
					{
						lastcur = i + 0x0000;
					}
				}
				// The rest of the header toggles expansion, but only when nothing is under the
				// pointer yet, so the badge keeps priority.
				if(lastcur== -1)
				{
					RectWork[0].Set( x, py, clw, H.Dis( y_off ) );
					if( RectWork[0].CheckHit( input.GetX(), input.GetY() ) == true )
					{
						lastcur = i + 10000;
					}
				}
			}
			else
			{
				//アイコン
				switch( ap.Status )
				{
				case AchieveParam.STAT_CLEARED:
				case AchieveParam.STAT_REWARD:
					vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
					vsp.SetParams( 4, 335 );
					vsp.SetAffin( clw / 2 + x, py, H.Dis( 1.0f ), H.Dis( 1.0f ) );
					vsp.SetClipArea(clx, cly, clw, clh);
					break;
				}
				
				vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
				vms.SetParams( 0, ap.Title, 0 );
				vms.SetAffin( x + H.Dis( 32.0f ), H.Dis( 4.0f ) + py, H.Dis( 0.6f ), H.Dis( 0.6f ) );
				vms.SetBaseColor( 0.0f, 0.0f, 0.0f, 1.0f );
				vms.SetClipArea(clx, cly, clw, clh);
				vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
				vms.SetParams( 0, ap.SubTitle, 0 );
				vms.SetAffin( x + H.Dis( 32.0f ), H.Dis( 34.0f ) + py, H.Dis( 0.4f ), H.Dis( 0.4f ) );
				vms.SetBaseColor( 125.0f / 255.0f, 136.0f / 255.0f, 44.0f / 255.0f, 1.0f );
				vms.SetClipArea(clx, cly, clw, clh);
				
				//バー
				vfl = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket( 2 );
				vfl.SetParams( x + H.Dis( 32.0f ), H.Dis( 60.0f ) + py, H.Dis( 184.0f ), H.Dis( 10.0f ) );
				vfl.SetClipArea(clx, cly, clw, clh);
				switch( ap.Status )
				{
				case AchieveParam.STAT_NONE:
				case AchieveParam.STAT_CLEARED:
				case AchieveParam.STAT_REWARD:
					vfl.SetBaseColor( 163.0f / 255.0f, 139.0f / 255.0f, 93.0f / 255.0f, 1.0f );
					break;
				case AchieveParam.STAT_CURRENT:
					vfl.SetBaseColor( 125.0f / 255.0f, 136.0f / 255.0f, 44.0f / 255.0f, 1.0f );	//条件達成中
					break;
				}
				
				if( ap.Status == AchieveParam.STAT_CURRENT )
				{
					float per;
					
					vfl = (DWM_G2D_VSP_FILL)_vsb.Get(8).CreatePacket( 2 );
					
					// Fraction of the way from Default to Norma: Default 0, Norma 10 and Current 4
					// give 0.4, a fill 73.6 units wide on the 184-unit bar.
					per = (float)( ap.Current - ap.Default ) / (float)( ap.Norma - ap.Default );
						
					vfl.SetParams( x + H.Dis( 32.0f ), H.Dis( 60.0f ) + py, H.Dis( 184.0f * per ), H.Dis( 10.0f ) );
					vfl.SetClipArea(clx, cly, clw, clh);
					vfl.SetBaseColor( 159.0f / 255.0f, 169.0f / 255.0f, 84.0f / 255.0f, 1.0f );	//条件達成済分
					
					vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
					vms.SetParams( 0, Integer.toString( ap.Current ) + "/" + Integer.toString( ap.Norma ), 0 );
					vms.SetAffin( x + H.Dis( 220.0f ), H.Dis( 53.0f ) + py, H.Dis( 0.4f ), H.Dis( 0.4f ) );
					vms.SetBaseColor( 125.0f / 255.0f, 136.0f / 255.0f, 44.0f / 255.0f, 1.0f );
					vms.SetClipArea(clx, cly, clw, clh);
				}
				// Rewarded items show only the collected icon. Other items show a reward icon and
				// the amount, and cleared ones also get a claim hit area over that icon column.
				if( ap.Status == AchieveParam.STAT_REWARD )
				{
					//報酬アイコン
					vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
					vsp.SetParams( 4, 333 );
					vsp.SetAffin( x + clw - H.Dis( 32.0f + 4.0f * 6.5f ), H.Dis( 10.0f ) + py, H.Dis( 1.0f ), H.Dis( 1.0f ) );
					vsp.SetClipArea(clx, cly, clw, clh);
				}
				else
				{
					//報酬アイコン
					vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
					if( ap.Status == AchieveParam.STAT_CLEARED )
					{
						vsp.SetParams( 4, 332 );
					}
					else
					{
						vsp.SetParams( 4, 334 );
					}
					vsp.SetAffin( x + clw - H.Dis( 32.0f + 4.0f * 6.5f ), H.Dis( 10.0f ) + py, H.Dis( 1.0f ), H.Dis( 1.0f ) );
					vsp.SetClipArea(clx, cly, clw, clh);
					
					if( ap.Status == AchieveParam.STAT_CLEARED )
					{
						RectWork[0].Set( x + clw - H.Dis( 32.0f + 4.0f * 6.5f ), py, H.Dis( 32.0f + 4.0f * 6.5f ), H.Dis( y_off ) );
						if( RectWork[0].CheckHit( input.GetX(), input.GetY() ) == true )
						{
							lastcur = i + 0x0000;
						}
					}

					vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket( 3 );
					vms.SetParams( 0, ap.Reward + "G", 0 );
					vms.SetAffin( 0.0f, 0.0f, H.Dis( 0.4f ), H.Dis( 0.4f ) );
					// Measured first so the amount text centers under the reward icon.
					vms.CalcStringWidth(VecWork[0]);
					vms.SetAffin( x + clw - H.Dis( 16.0f * 2 + 4.0f ) - VecWork[0].X / 2.0f, H.Dis( 16.0f * 3.5f ) + py, H.Dis( 0.4f ), H.Dis( 0.4f ) );
					vms.SetBaseColor( 0.0f, 0.0f, 0.0f, 1.0f );
					vms.SetClipArea(clx, cly, clw, clh);
				}
			}
			
			//区切り
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket( 1 );
			vsp.SetParams( 4, 337 );
			// Separator stretched across the list width near the bottom of each 82-unit row.
			vsp.SetAffin( x, H.Dis( 80 ) + py, clw, H.Dis( 1.0f ) );
			vsp.SetClipArea(clx, cly, clw, clh);
		}

		//フレーム明け時の処理
		//・他の描画処理とは順番が入れ替わるので注意
		if( HDlg.SubDialogMode == false )
		{
			// Taps are handled only once FirstReleaseFlag is set; until then each frame just waits
			// for bit 0 of the input state to be clear and then sets it.
			if(H.FirstReleaseFlag == true){
				if( decideflag == true && lastcur != -1 )
				{
					if( lastcur < 10000 )
					{
						// Touches above the list top are ignored, so rows scrolled beneath the
						// header can't be claimed or toggled.
						if( input.GetY() >= (int)H.Dis( SectionGame.STATUSBAR_H + 64 + 48 ) )
						{
							boolean rewardflag;
							
							// For claim codes lastcur % 10000 is the row index itself; Get
							// resolves it with the same numbering that drew this frame.
							AchieveParam ap = Get( lastcur % 10000, true );
							if( ap.Type == TYPE_GROUP )
							{
								
								rewardflag = false;
								if( ap.Code != CODE_DUMMYROOT )
								{
									for( j = 0; j < ap.Children.length; j++ )
									{
										AchieveParam aptmp = ap.Children[ j ];
										if( aptmp.Status == AchieveParam.STAT_CLEARED )
										{
											H.GetGameControl().AddGold( aptmp.Reward, false );
											aptmp.Status = AchieveParam.STAT_REWARD;
											
											rewardflag = true;
										}
									}
								}
								else
								{
									rewardflag = PayAllCleared();
								}
									
								if( rewardflag == true )
								{
									H.GetViewCls().playSound(23);
								}
							}
							else
							{
								// An item only reaches here through the claim area drawn for
								// STAT_CLEARED items.
								H.GetGameControl().AddGold( ap.Reward, false );
								ap.Status = AchieveParam.STAT_REWARD;
								
								H.GetViewCls().playSound(23);
							}
						}
					}
					else if( lastcur < 20000 )
					{
						if( input.GetY() >= (int)H.Dis( SectionGame.STATUSBAR_H + 64 + 48 ) )
						{
							AchieveParam ap = Get( lastcur % 10000, true );
							if( ap.Expanded )
							{
								ap.Expanded = false;
								H.GetViewCls().playSound(33);
							}
							else
							{
								ap.Expanded = true;
								H.GetViewCls().playSound(32);
							}
							
							// The row count changed, so the content height is recomputed; if the
							// content now fits between the status and menu bars, the scroll
							// returns to the top.
							cnt = GetCount(true);
							HDlg.DialogContentH = H.Dis( ( y_off * cnt ) + 112 + 16 + 32 );
							if( HDlg.DialogContentH < H.Dis( MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H ) )
							{
								HDlg.DialogCurOffY = 0.0f;
							}
						}
					}
					else if( lastcur == 20000 )
					{
						// Leaving open-all mode expands every group, so the RootDummy list shows
						// all in-progress items; entering it collapses every group so only headers
						// show.
						if( AllOpenFlag == true )
						{
							H.GetViewCls().playSound(32);
							AllOpenFlag = false;
							ChangeAllStatus( true );
						}
						else
						{
							H.GetViewCls().playSound(33);
							AllOpenFlag = true;
							ChangeAllStatus( false );
						}
						HDlg.DialogCurOffY = 0.0f;
					}
					else if( lastcur == 20001 ){
						//ダイアログを変更する
						H.GameDialogCls.ChangeToDialogMode( 5 );
						H.GetViewCls().playSound(15);
					}
				}
			}else{
				if((input.GetStat() & 1) == 0){
					H.FirstReleaseFlag = true;
				}
			}
		}
	}
    
    
	/**
	 * Builds a log string from every group that has a LogKey: a tab, the key, a tab, then the
	 * in-progress child's Current, a comma and the group total. Key K, child at 3 and total 15
	 * give tab, K, tab, "3,15". If no child is in progress, the loop runs to the end and the last
	 * child's Current is used.
	 */
	public String makeLogParam(){
		int cnt = Root.length;
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < cnt; i++)
		{
			AchieveParam root = Root[i];
			if(root.LogKey != null){
				sb.append("\t");
				sb.append(root.LogKey);
				sb.append("\t");
				
				int ccnt = root.Children.length;
				AchieveParam ap = null;
				for(int j = 0; j <ccnt; j++) {
					ap = root.Children[j];
					if(ap.Status == AchieveParam.STAT_CURRENT)
					{
						break;
					}
				}
				int acv = ap.Current;
				sb.append(acv +"," + root.Current);
			}
		}
		return sb.toString();
	}

}
