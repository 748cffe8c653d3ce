/*
 * Stores one typed column of a parameter table. The low four bits of the type select string,
 * integer or float storage, and TYPE_INDEX adds a lookup map for string or integer columns. Only
 * the matching buffer is allocated, so reading through another type's accessor hits a null array.
 */
package BELNONIA;

import java.util.HashMap;

public class BELNONIA_PARAMTABLE_COLUMN 
{
	public static final int       	TYPE_STRINGS     = 0x00000000;
	public static final int			TYPE_INTEGER     = 0x00000001;
	public static final int			TYPE_FLOAT       = 0x00000002;
	public static final int			TYPE_AND         = 0x0000000f;

	public static final int			TYPE_HEX         = 0x20000000;
	public static final int			TYPE_INDEX       = 0x40000000;

	private int 					Type;
	private int 					RowCount;
	private String[]				StrBuffer;
	private int[]					IntBuffer;
	private float[] 				FloatBuffer;
	private HashMap<String,Integer>	StringIndex;
	private HashMap<Integer,Integer> IntIndex;

	public BELNONIA_PARAMTABLE_COLUMN(int _type,int _rowcount) 
	{
		Type = _type;
		RowCount = _rowcount;
		switch(Type&TYPE_AND)
		{
		case TYPE_STRINGS :
			StrBuffer = new String[RowCount];
			// String cells start as empty strings rather than null.
			for(int i=0;i<RowCount;i++) StrBuffer[i] = new String();
			break;
		case TYPE_INTEGER :
			IntBuffer = new int[RowCount];
			break;
		case TYPE_FLOAT :
			FloatBuffer = new float[RowCount];
			break;
		}
		// A float column with TYPE_INDEX gets no map, and a type whose low bits are not 0-2 gets
		// no buffer at all.
		if((Type&TYPE_INDEX) != 0) {
			switch(Type&TYPE_AND)
			{
			case TYPE_STRINGS :
				StringIndex = new HashMap<String,Integer>();
				break;
			case TYPE_INTEGER :
				IntIndex = new HashMap<Integer,Integer>();
				break;
			}
		}
	}

	public int GetType()
	{
		return Type;
	}

	public int GetIntValue(int _no)
	{
		return IntBuffer[_no];
	}

	public void SetIntValue(int _no,int _value)
	{
		IntBuffer[_no] = _value;
	}

	public float GetFloatValue(int _no)
	{
		return FloatBuffer[_no];
	}

	public void SetFloatValue(int _no,float _value)
	{
		FloatBuffer[_no] = _value;
	}

	public String GetStrings(int _no)
	{
		return StrBuffer[_no];
	}

	/**
	 * Setters write only to the buffer and never touch IntIndex or StringIndex; the getters below
	 * return those map objects themselves, not copies.
	 */
	public void SetStrings(int _no,String _str)
	{
		StrBuffer[_no] = _str;
	}

	public HashMap<Integer,Integer> GetIntIndex()
	{
		return IntIndex;
	}

	public HashMap<String,Integer> GetStringIndex()
	{
		return StringIndex;
	}
}
