/*
 * Loads a set of parameter tables from a binary stream and looks up values by table number, row
 * and column. ReadFile clears the set, reads a 4-byte version and a 4-byte table count, and then
 * hands the parsing of each table, along with the version, to BELNONIA_PARAMTABLE_TABLE. Each
 * table is stored under its own table number. The lookup and search methods pass their arguments
 * on to the table with that number.
 */
package BELNONIA;

import DWM.DWM_FILE;
import DWM.DWM_FUNC;

import java.util.HashMap;

public class BELNONIA_PARAMTABLE 
{
	private HashMap<Integer,BELNONIA_PARAMTABLE_TABLE>		Tables = new HashMap<Integer,BELNONIA_PARAMTABLE_TABLE>();

	public BELNONIA_PARAMTABLE() 
	{
	}

	public void Release() 
	{
		Tables = new HashMap<Integer,BELNONIA_PARAMTABLE_TABLE>();
	}

	/**
	 * The file-name overload reads nothing and always reports false; stream reading goes through
	 * the DWM_FILE overload.
	 */
	public boolean ReadFile(String _filename) 
	{
		return false;
	}

	public boolean ReadFile(DWM_FILE _fp) 
	{
		boolean						ret = false;
		byte[]	 					buff = new byte[1024];

		// The set is cleared up front, so a failed read keeps only the tables stored before the
		// failure.
		Release();

		if(_fp.Read(buff,4))
		{
			int verno = DWM_FUNC.Char4ToInt(buff,0);
			if(_fp.Read(buff,4))
			{
				int count = DWM_FUNC.Char4ToInt(buff,0);
				// A count of zero, or any negative count, reads no tables and still succeeds.
				if(count != 0)
				{
					for(int i=0;i<count;i++)
					{
						BELNONIA_PARAMTABLE_TABLE tbl = new BELNONIA_PARAMTABLE_TABLE();
						if(!tbl.ReadFile(_fp,verno)) return ret;

						// A later table with the same number replaces the earlier one.
						Tables.put(tbl.GetTableNo(),tbl);
					}
					ret = true;
				}
				else
				{
					ret = true;
				}
			}
		}
		return ret;
	}

	public BELNONIA_PARAMTABLE_TABLE GetTable(int _tblno)
	{
		// Returns null for an unknown number, so each forwarding method below throws
		// NullPointerException for it.
		return Tables.get(_tblno);
	}

	//_tblno		テーブル番号
	//_row		行番号
	//_col		列番号
	public int GetIntValue(int _tblno,int _row,int _col)
	{
		return GetTable(_tblno).GetIntValue(_row,_col);
	}

	public float GetFloatValue(int _tblno,int _row,int _col)
	{
		return GetTable(_tblno).GetFloatValue(_row,_col);
	}

	public String GetStrings(int _tblno,int _row,int _col)
	{
		return GetTable(_tblno).GetStrings(_row,_col);
	}

	public int SearchRow(int _tblno,int _cno,int _value)
	{
		return GetTable(_tblno).SearchRow(_cno,_value);
	}

	public int SearchRow(int _tblno,int _cno,String _value)
	{
		return GetTable(_tblno).SearchRow(_cno,_value);
	}

	public int SearchRow(int _tblno,int _cno0,int _value0,int _cno1,int _value1)
	{
		return GetTable(_tblno).SearchRow(_cno0,_value0,_cno1,_value1);
	}

	public int SearchRow(int _tblno,int _cno0,int _value0,int _cno1,String _value1)
	{
		return GetTable(_tblno).SearchRow(_cno0,_value0,_cno1,_value1);
	}

	public int SearchRow(int _tblno,int _cno0,String _value0,int _cno1,int _value1)
	{
		return GetTable(_tblno).SearchRow(_cno0,_value0,_cno1,_value1);
	}

	public int SearchRow(int _tblno,int _cno0,String _value0,int _cno1,String _value1)
	{
		return GetTable(_tblno).SearchRow(_cno0,_value0,_cno1,_value1);
	}

	public int SearchLastRow(int _tblno,int _cno,int _value)
	{
		return GetTable(_tblno).SearchLastRow(_cno,_value);
	}

	public int SearchLastRow(int _tblno,int _cno,String _value)
	{
		return GetTable(_tblno).SearchLastRow(_cno,_value);
	}

	public int SearchLastRow(int _tblno,int _cno0,int _value0,int _cno1,int _value1)
	{
		return GetTable(_tblno).SearchLastRow(_cno0,_value0,_cno1,_value1);
	}

	public int SearchLastRow(int _tblno,int _cno0,int _value0,int _cno1,String _value1)
	{
		return GetTable(_tblno).SearchLastRow(_cno0,_value0,_cno1,_value1);
	}

	public int SearchLastRow(int _tblno,int _cno0,String _value0,int _cno1,int _value1)
	{
		return GetTable(_tblno).SearchLastRow(_cno0,_value0,_cno1,_value1);
	}

	public int SearchLastRow(int _tblno,int _cno0,String _value0,int _cno1,String _value1)
	{
		return GetTable(_tblno).SearchLastRow(_cno0,_value0,_cno1,_value1);
	}
}
