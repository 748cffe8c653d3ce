/*
 * Loads a column-oriented parameter table from a DWM_FILE stream and answers lookups by row and
 * column. ReadFile reads the table name, number, row count and column count, then for each column
 * its type word followed by all of that column's row values. SearchRow returns the first row whose
 * one or two column values match; a one-key search uses the column's hash index when its type has
 * bit 0x40000000, otherwise it scans. SearchLastRow scans from the top and returns the last row of
 * the first unbroken run of matches. Release resets every field, and both the constructor and
 * ReadFile start with it.
 */
package BELNONIA;

import DWM.DWM_FILE;
import DWM.DWM_FUNC;

public class BELNONIA_PARAMTABLE_TABLE
{
	private String TableName;
	private int TableNo;		   /* テーブル番号 */
	private int RowCount;	           /* 行数                */
	private int ColCount;	           /* 列数                */
	/**
	 * One entry per column, each holding RowCount values of its own type; null until ReadFile has
	 * read the column count.
	 */
	private BELNONIA_PARAMTABLE_COLUMN Column[];	       /* 列の情報            */

	public BELNONIA_PARAMTABLE_TABLE()
	{
		Release();
	}

	public void Release()
	{
	    TableName = "";
		TableNo = -1;
		RowCount = 0;
		ColCount = 0;
		Column = null;
	}

	/**
	 * Returns true only after every column type and every row value has been read; any short read
	 * or null string returns false at once, keeping whatever was filled before that point.
	 */
	public boolean ReadFile( DWM_FILE _fp, int _ver )
	{
		boolean Flag = false;
		// Reused for every 4-byte field; only its first four bytes are ever filled and decoded.
		byte [] buff = new byte[1024];
	
		Release();

		// テーブル名
		this.TableName = DWM_FUNC.ReadDWMSTR( _fp );
		if ( this.TableName == null ) return false;
	
		// テーブルNo
		if ( !_fp.Read( buff, 4 ) ) return false;
		this.TableNo = DWM_FUNC.Char4ToInt( buff, 0 );

		// 行数
		if ( !_fp.Read( buff, 4 ) ) return false;
		this.RowCount = DWM_FUNC.Char4ToInt( buff, 0 );
		
		// 列数
		if ( !_fp.Read( buff, 4 ) ) return false;
		this.ColCount = DWM_FUNC.Char4ToInt( buff, 0 );
		// The array is sized from the count in the stream, so a negative count throws
		// NegativeArraySizeException.
		this.Column = new BELNONIA_PARAMTABLE_COLUMN[ this.ColCount ];

		for ( int i = 0; i < this.ColCount; i ++ )
		{
			if ( !_fp.Read( buff, 4 ) ) return false;
			int type = DWM_FUNC.Char4ToInt( buff, 0 );
			// Values are stored column by column: for 2 rows with an int column then a string
			// column, the stream holds type0, int row0, int row1, type1, string row0, string row1.
			this.Column[ i ] = new BELNONIA_PARAMTABLE_COLUMN( type, this.RowCount );
			BELNONIA_PARAMTABLE_COLUMN col = this.Column[ i ];
			for ( int j = 0; j < this.RowCount; j ++ )
			{
				// 下位4ビットが値の型（0:文字列 1:int 2:float）、0x40000000がインデックス有りフラグ
				switch ( col.GetType() & 0x0f )
				{
					// A type whose low bits are not 0, 1 or 2 matches no case, so no bytes are
					// read for its rows.
					case 0:
						String str = DWM_FUNC.ReadDWMSTR( _fp );
						if ( str == null ) return false;
						col.SetStrings( j, str );
						if ( ( col.GetType() & 0x40000000 ) != 0 )
							col.GetStringIndex().put( str, j );
						break;
					case 1:
						if ( !_fp.Read( buff, 4 ) ) return false;
						int ival = DWM_FUNC.Char4ToInt( buff, 0 );
						col.SetIntValue( j, ival );
						if ( ( col.GetType() & 0x40000000 ) != 0 )
							col.GetIntIndex().put( ival, j );
						break;
					case 2:
						if ( !_fp.Read( buff, 4 ) ) return false;
						float fval = DWM_FUNC.Char4ToFloat( buff, 0 );
						// Float columns never get an index entry, even with the index bit set.
						col.SetFloatValue( j, fval );
						break;
				}
			}
		}
	
		Flag = true;
	
		return Flag;
	}

	public int GetTableNo()
	{
		return this.TableNo;
	}

	public int GetRowCount()
	{
		return this.RowCount;
	}

	public int GetColCount()
	{
		return this.ColCount;
	}

	/**
	 * _col indexes the Column array directly, with no range check.
	 */
	public int GetIntValue( int _row, int _col )
	{
		return this.Column[ _col ].GetIntValue( _row );
	}

	public float GetFloatValue( int _row, int _col )
	{
		return this.Column[ _col ].GetFloatValue( _row );
	}

	public String GetStrings( int _row, int _col )
	{
		return this.Column[ _col ].GetStrings( _row );
	}

	/**
	 * Returns the first matching row or -1 when the column has no index. An indexed column returns
	 * the row kept by the index, which is the last duplicate: for values [5, 7, 5], the scan gives
	 * 0 but the index gives 2.
	 */
	public int SearchRow( int _cno, int _value )
	{
		BELNONIA_PARAMTABLE_COLUMN tag = this.Column[ _cno ];
		if ( ( tag.GetType() & 0x40000000 ) == 0 )
		{
			for ( int j = 0; j < RowCount; j ++ )
				if ( tag.GetIntValue( j ) == _value ) return j;
		}
		else
		{
			if ( tag.GetIntIndex().containsKey( _value ) )
				return (Integer)tag.GetIntIndex().get( _value );
		}
		return -1;
	}

	/**
	 * Equality is compareTo == 0, so string contents must match exactly; a null _value throws from
	 * compareTo.
	 */
	public int SearchRow( int _cno, String _value )
	{
		BELNONIA_PARAMTABLE_COLUMN tag = this.Column[ _cno ];
		if ( ( tag.GetType() & 0x40000000 ) == 0 )
		{
			for ( int j = 0; j < RowCount; j ++ )
				if ( tag.GetStrings( j ).compareTo( _value ) == 0 ) return j;
		}
		else
		{
			if ( tag.GetStringIndex().containsKey( _value ) )
				return (Integer)tag.GetStringIndex().get( _value );
		}
		return -1;
	}

	/**
	 * Two-key searches never use an index: each row is scanned and both columns must match on the
	 * same row.
	 */
	public int SearchRow( int _cno0, int _value0, int _cno1, int _value1 )
	{
		BELNONIA_PARAMTABLE_COLUMN tag0 = this.Column[ _cno0 ];
		BELNONIA_PARAMTABLE_COLUMN tag1 = this.Column[ _cno1 ];
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag0.GetIntValue( j ) != _value0 ) continue;
			if ( tag1.GetIntValue( j ) != _value1 ) continue;
			return j;
		}
		return -1;
	}

	public int SearchRow( int _cno0, int _value0, int _cno1, String _value1 )
	{
		BELNONIA_PARAMTABLE_COLUMN tag0 = this.Column[ _cno0 ];
		BELNONIA_PARAMTABLE_COLUMN tag1 = this.Column[ _cno1 ];
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag0.GetIntValue( j ) != _value0 ) continue;
			if ( tag1.GetStrings( j ).compareTo( _value1 ) != 0 ) continue;
			return j;
		}
		return -1;
	}

	public int SearchRow( int _cno0, String _value0, int _cno1, int _value1 )
	{
		BELNONIA_PARAMTABLE_COLUMN tag0 = this.Column[ _cno0 ];
		BELNONIA_PARAMTABLE_COLUMN tag1 = this.Column[ _cno1 ];
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag0.GetStrings( j ).compareTo( _value0 ) != 0 ) continue;
			if ( tag1.GetIntValue( j ) != _value1 ) continue;
			return j;
		}
		return -1;
	}

	public int SearchRow( int _cno0, String _value0, int _cno1, String _value1 )
	{
		BELNONIA_PARAMTABLE_COLUMN tag0 = this.Column[ _cno0 ];
		BELNONIA_PARAMTABLE_COLUMN tag1 = this.Column[ _cno1 ];
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag0.GetStrings( j ).compareTo( _value0 ) != 0 ) continue;
			if ( tag1.GetStrings( j ).compareTo( _value1 ) != 0 ) continue;
			return j;
		}
		return -1;
	}

	/**
	 * Returns the end of the first unbroken run of matches, not the last match in the table. For
	 * values [3, 5, 5, 3, 5] and _value 5, rows 1 and 2 set flg, row 3 returns 2, and row 4 is
	 * never examined. A run reaching the end gives RowCount - 1; no match gives -1.
	 */
	public int SearchLastRow( int _cno, int _value )
	{
		BELNONIA_PARAMTABLE_COLUMN tag = this.Column[ _cno ];
		boolean flg = false;
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag.GetIntValue( j ) == _value )
			{
				flg = true;
			}
			else
			{
				if ( flg ) return j - 1;
			}
		}
		return flg ? RowCount - 1 : -1;
	}

	public int SearchLastRow( int _cno, String _value )
	{
		BELNONIA_PARAMTABLE_COLUMN tag = this.Column[ _cno ];
		boolean flg = false;
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag.GetStrings( j ).compareTo( _value ) == 0 )
			{
				flg = true;
			}
			else
			{
				if ( flg ) return j - 1;
			}
		}
		return flg ? RowCount - 1 : -1;
	}

	/**
	 * Same run rule as the one-key form, with a row counting as a match only when both columns
	 * match.
	 */
	public int SearchLastRow( int _cno0, int _value0, int _cno1, int _value1 )
	{
		BELNONIA_PARAMTABLE_COLUMN tag0 = this.Column[ _cno0 ];
		BELNONIA_PARAMTABLE_COLUMN tag1 = this.Column[ _cno1 ];
		boolean flg = false;
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag0.GetIntValue( j ) != _value0 ||
			     tag1.GetIntValue( j ) != _value1 )
			{
				if ( flg ) return j - 1;
				continue;
			}
			flg = true;
		}
		return flg ? RowCount - 1 : -1;
	}

	public int SearchLastRow( int _cno0, int _value0, int _cno1, String _value1 )
	{
		BELNONIA_PARAMTABLE_COLUMN tag0 = this.Column[ _cno0 ];
		BELNONIA_PARAMTABLE_COLUMN tag1 = this.Column[ _cno1 ];
		boolean flg = false;
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag0.GetIntValue( j ) != _value0 ||
			     tag1.GetStrings( j ).compareTo( _value1 ) != 0 )
			{
				if ( flg ) return j - 1;
				continue;
			}
			flg = true;
		}
		return flg ? RowCount - 1 : -1;
	}

	public int SearchLastRow( int _cno0, String _value0, int _cno1, int _value1 )
	{
		BELNONIA_PARAMTABLE_COLUMN tag0 = this.Column[ _cno0 ];
		BELNONIA_PARAMTABLE_COLUMN tag1 = this.Column[ _cno1 ];
		boolean flg = false;
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag0.GetStrings( j ).compareTo( _value0 ) != 0 ||
			     tag1.GetIntValue( j ) != _value1 )
			{
				if ( flg ) return j - 1;
				continue;
			}
			flg = true;
		}
		return flg ? RowCount - 1 : -1;
	}

	public int SearchLastRow( int _cno0, String _value0, int _cno1, String _value1 )
	{
		BELNONIA_PARAMTABLE_COLUMN tag0 = this.Column[ _cno0 ];
		BELNONIA_PARAMTABLE_COLUMN tag1 = this.Column[ _cno1 ];
		boolean flg = false;
		for ( int j = 0; j < RowCount; j ++ )
		{
			if ( tag0.GetStrings( j ).compareTo( _value0 ) != 0 ||
			     tag1.GetStrings( j ).compareTo( _value1 ) != 0 )
			{
				if ( flg ) return j - 1;
				continue;
			}
			flg = true;
		}
		return flg ? RowCount - 1 : -1;
	}
}
