/*
 * Supplies message strings from parameter table 400, keyed in column 0 with the text in column 1.
 * FrameFunction returns "" except every 300th call: then it returns the next unseen tutorial line
 * up to a level capped by the map level, and once those run out it returns a random tutorial or
 * serif line of that level. GetEventString returns a random line from the small block tied to an
 * event code. MaxTutorialNo records the key of the last tutorial line shown and is carried between
 * calls.
 */
package com.gardebex.android.muracity;

import DWM.DWM_RANDOM;

import BELNONIA.BELNONIA_PARAMTABLE;
import BELNONIA.BELNONIA_PARAMTABLE_TABLE;

public class SerifManager {
	
	// Resources
	
	static final int SERIF_STARTNO = 20100;
	/**
	 * Level n owns keys start + n * 100 up to start + n * 100 + 99, for both the tutorial and the
	 * serif ranges.
	 */
	static final int TUTORIAL_STARTNO = 10100;
	static final int SERIF_STARTCOUNT = 100;
	static final int TUTORIAL_STARTCOUNT = 100;
	
	static final int INTERVAL_TUTORIAL = 300;
	
	static final int EVENT_GOMI_GO = 1;
	static final int EVENT_GOMI_FAULT = 2;
	static final int EVENT_BOMB_GO = 3;
	static final int EVENT_BOMB_FAULT = 4;
	static final int EVENT_THIEF_FOUND = 5;
	static final int EVENT_THIEF_CAUGHT = 6;
	static final int EVENT_THIEF_ESCAPED = 7;
	static final int EVENT_ASSULT_PRE = 8;
	static final int EVENT_ASSULT_END = 9;
	static final int EVENT_TBOX_GO = 10;
	
	/**
	 * Each event owns a block of up to 3 consecutive keys from its start key.
	 */
	static final int EX_GOMI_SUCCESS_STARTNO = 10;
	static final int EX_GOMI_SUCCESS_BLOCK = 3;
	static final int EX_GOMI_FAULT_STARTNO = 15;
	static final int EX_GOMI_FAULT_BLOCK = 3;
	static final int EX_BOMB_SUCCESS_STARTNO = 20;
	static final int EX_BOMB_SUCCESS_BLOCK = 3;
	static final int EX_BOMB_FAULT_STARTNO = 25;
	static final int EX_BOMB_FAULT_BLOCK = 3;
	static final int EX_THIEF_FOUND_STARTNO = 30;
	static final int EX_THIEF_FOUND_BLOCK = 3;
	static final int EX_THIEF_CAUGHT_STARTNO = 40;
	static final int EX_THIEF_CAUGHT_BLOCK = 3;
	static final int EX_THIEF_ESCAPED_STARTNO = 50;
	static final int EX_THIEF_ESCAPED_BLOCK = 3;
	static final int EX_ASSULT_PRE_STARTNO = 60;
	static final int EX_ASSULT_PRE_BLOCK = 3;
	static final int EX_ASSULT_END_STARTNO = 70;
	static final int EX_ASSULT_END_BLOCK = 3;
	static final int EX_TBOX_SUCCESS_STARTNO = 80;
	static final int EX_TBOX_SUCCESS_BLOCK = 3;
	
	// Fields
	
	private int MaxTutorialNo;
	
	DWM_RANDOM RandomCls;
	
	private int NextFrameCount = INTERVAL_TUTORIAL;
	
	BELNONIA_PARAMTABLE_TABLE TableCls;
	
	// Constructor
	
	SerifManager(BELNONIA_PARAMTABLE _tbl, DWM_RANDOM _randcls) {
		TableCls = _tbl.GetTable(400);
		RandomCls = _randcls;
	}
	
	// Methods
	
	void Initialize(int _maxtutorialno) {
		MaxTutorialNo = _maxtutorialno;
	}
	
	int GetMaxTutorialNo() {
		return MaxTutorialNo;
	}
	
	String FrameFunction(int _playerlv, int _maplv) {
		// NextFrameCount for Tutorial
		
		NextFrameCount--;
		if (NextFrameCount == 0)
		{
			// Reset NextFrameCount
			
			NextFrameCount = INTERVAL_TUTORIAL;
			
			// Decide Target Level
			
			int targetlv = _playerlv;
			// The target level is capped at (maplv + 1) * 4 - 1: with maplv 0, playerlv 5 becomes
			// 3.
			if (targetlv >= (_maplv + 1) * 4)
				{targetlv = (_maplv + 1) * 4 - 1;}
			
			// Search and Return Tutorial String
			
			int start;
			String s;
			
			for (;;) {
				// Get Start No
				
				if (MaxTutorialNo < TUTORIAL_STARTNO)
					{start = TUTORIAL_STARTNO;}
				else
					{start = MaxTutorialNo + 1;}
				
				// Search Start No
				
				int row = TableCls.SearchRow(0, start);
				if (row != -1)
				{
					s = TableCls.GetStrings(row, 1);
					if (!s.equals(""))
					{
						MaxTutorialNo = start;
						return s;
					}
				}
				
				// Search Check for All Clear by Target Level
				
				if (start >= targetlv * 100 + TUTORIAL_STARTNO)
					{break;}
				
				// This skips to the end of the current block: start 10103 gives (0 + 1) * 100 +
				// 10099 = 10199, so the next try is 10200.
				MaxTutorialNo =
						((start - TUTORIAL_STARTNO) / 100 + 1) * 100 +
						TUTORIAL_STARTNO - 1;
			}
			
			// Return Serif of Current Level
			
			int cnt = 0;
			
			// The first pass counts consecutive non-empty lines from the level's tutorial key,
			// then from its serif key, at most 100 each.
			start = targetlv * 100 + TUTORIAL_STARTNO;
			
			int row = TableCls.SearchRow(0, start);
			int i;
			if (row != -1)
			{
				for (i = 0; i < TUTORIAL_STARTCOUNT; i++)
				{
					if (!TableCls.GetStrings(row + i, 1).equals(""))
					{
						cnt++;
					} else {
						break;
					}
				}
			}
			
			start = targetlv * 100 + SERIF_STARTNO;
			
			row = TableCls.SearchRow(0, start);
			int j;
			if (row != -1)
			{
				for (j = 0; j < SERIF_STARTCOUNT; j++)
				{
					if (!TableCls.GetStrings(row + j, 1).equals(""))
					{
						cnt++;
					} else {
						break;
					}
				}
			}
			
			if (cnt == 0) return "";
			
			// The second pass walks the same lines in the same order and returns the one whose
			// running index equals tagno.
			int tagno = (int)RandomCls.Get(cnt);
			int no = 0;
			
			start = targetlv * 100 + TUTORIAL_STARTNO;
			
			row = TableCls.SearchRow(0, start);
			if (row != -1)
			{
				for (i = 0; i < TUTORIAL_STARTCOUNT; i++)
				{
					s = TableCls.GetStrings(row + i, 1);
					if (s.equals("")) break;
					if (no == tagno)
					{
						return s;
					} else {
						no++;
					}
				}
			}
			
			start = targetlv * 100 + SERIF_STARTNO;
			
			row = TableCls.SearchRow(0, start);
			if (row != -1)
			{
				for (i = 0; i < SERIF_STARTCOUNT; i++)
				{
					s = TableCls.GetStrings(row + i, 1);
					if (s.equals("")) break;
					if (no == tagno)
					{
						return s;
					} else {
						no++;
					}
				}
			}
			
			return "***？？？***";
		}
		return "";
	}
	
	String GetEventString(int _no) {
		int start = 0;
		int count = 0;
		
		switch (_no) {
		// An unknown code leaves start and count at 0, so nothing is counted and "" is returned.
		case EVENT_GOMI_GO:
			start = EX_GOMI_SUCCESS_STARTNO;
			count = EX_GOMI_SUCCESS_BLOCK;
			break;
		case EVENT_GOMI_FAULT:
			start = EX_GOMI_FAULT_STARTNO;
			count = EX_GOMI_FAULT_BLOCK;
			break;
		case EVENT_BOMB_GO:
			start = EX_BOMB_SUCCESS_STARTNO;
			count = EX_BOMB_SUCCESS_BLOCK;
			break;
		case EVENT_BOMB_FAULT:
			start = EX_BOMB_FAULT_STARTNO;
			count = EX_BOMB_FAULT_BLOCK;
			break;
		case EVENT_THIEF_FOUND:
			start = EX_THIEF_FOUND_STARTNO;
			count = EX_THIEF_FOUND_BLOCK;
			break;
		case EVENT_THIEF_CAUGHT:
			start = EX_THIEF_CAUGHT_STARTNO;
			count = EX_THIEF_CAUGHT_BLOCK;
			break;
		case EVENT_THIEF_ESCAPED:
			start = EX_THIEF_ESCAPED_STARTNO;
			count = EX_THIEF_ESCAPED_BLOCK;
			break;
		case EVENT_ASSULT_PRE:
			start = EX_ASSULT_PRE_STARTNO;
			count = EX_ASSULT_PRE_BLOCK;
			break;
		case EVENT_ASSULT_END:
			start = EX_ASSULT_END_STARTNO;
			count = EX_ASSULT_END_BLOCK;
			break;
		case EVENT_TBOX_GO:
			start = EX_TBOX_SUCCESS_STARTNO;
			count = EX_TBOX_SUCCESS_BLOCK;
			break;
		}
		
		int cnt = 0;
		
		int row = TableCls.SearchRow(0, start);
		int i;
		for (i = 0; i < count; i++)
		{
			if (!TableCls.GetStrings(row + i, 1).equals(""))
			{
				cnt++;
			} else {
				break;
			}
		}
		
		if (cnt == 0)
			{return "";}
		
		int tagno = (int)RandomCls.Get(cnt);
		int no = 0;
		
		// The rows are walked again in the same order as the count, returning the tagno-th
		// non-empty line.
		int row2 = TableCls.SearchRow(0, start);
		String s;
		for (i = 0; i < count; i++)
		{
			s = TableCls.GetStrings(row2 + i, 1);
			if (s.equals("")) break;
			if (no == tagno)
			{
				return s;
			} else {
				no++;
			}
		}
		
		return "";
	}
}
