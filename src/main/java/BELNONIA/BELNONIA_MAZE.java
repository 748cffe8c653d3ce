/*
 * Holds a row-major grid of int cells (index W*y+x, so with W=5 cell (2,3) is index 17) and works
 * out, for each cell, which of its four neighbours is free of FLAGS_EXIST bits. Callers set cells
 * with SetFlags and then call CalcFlags to refresh the direction bits. Reads outside the grid
 * return the IgnoreFlag given to Initialize, so that value decides whether the border counts as
 * open.
 */
package BELNONIA;

/**
 * Each cell packs blocking bits (FLAGS_EXIST) and open-direction bits; bit numbers 0-3 of the
 * direction flags double as direction indices in BELNONIA_MAZEANALYZE.
 */
public class BELNONIA_MAZE
{
	public static final int FLAGS_EXIST0	= 1<<28;
	public static final int FLAGS_EXIST1	= 1<<29;
	public static final int FLAGS_EXIST		= FLAGS_EXIST0|FLAGS_EXIST1;
	public static final int FLAGS_NEXT_UP	= 1<<0;
	public static final int FLAGS_NEXT_DOWN	= 1<<1;
	public static final int FLAGS_NEXT_LEFT	= 1<<2;
	public static final int FLAGS_NEXT_RIGHT= 1<<3;

	private int	W				= 0;
	private int	H				= 0;
	private int	IgnoreFlag		= 0;
	private int[]	Maze		= null;

	public void Initialize(int _w,int _h,int _ignoreflag)
	{
		Release();

		W				= _w;
		H				= _h;
		Maze			= new int[W*H];
		for(int i=0;i<W*H;i++) { Maze[i] = 0; }
		IgnoreFlag		= _ignoreflag;
	}

	public int GetWidth()
	{
		return W;
	}

	public int GetHeight()
	{
		return H;
	}

	public int GetFlags(int _x,int _y)
	{
		return _x<0 ? IgnoreFlag : (_y<0 ? IgnoreFlag : (_x>=W ? IgnoreFlag : (_y>=H ? IgnoreFlag : Maze[W*_y+_x] )));
	}

	public boolean SetFlags(int _x,int _y,int _flag)
	{
		boolean	ret;

		if(_x < 0 || _y < 0 || _x >= W || _y >= H)
		{
			ret = false;
		}
		else
		{
			// The whole cell value is replaced, so its direction bits stay stale until CalcFlags
			// runs again.
			Maze[W*_y+_x] = _flag;
			ret = true;
		}

		return ret;
	}

	public void CalcFlags()
	{
		int	cnt = W*H;
		int i;
		for(i=0;i<cnt;i++)
		{
			// Old direction bits are cleared first so the ORs below rebuild them with no
			// leftovers; only a neighbour's EXIST bits matter, not the cell's own.
			Maze[i] &= ~(FLAGS_NEXT_UP|FLAGS_NEXT_DOWN|FLAGS_NEXT_LEFT|FLAGS_NEXT_RIGHT);
		}
		for(i=0;i<H;i++)
		{
			for(int j=0;j<W;j++)
			{
				if((GetFlags(j,i-1)&FLAGS_EXIST) == 0) Maze[W*i+j] |= FLAGS_NEXT_UP;
				if((GetFlags(j,i+1)&FLAGS_EXIST) == 0) Maze[W*i+j] |= FLAGS_NEXT_DOWN;
				if((GetFlags(j-1,i)&FLAGS_EXIST) == 0) Maze[W*i+j] |= FLAGS_NEXT_LEFT;
				if((GetFlags(j+1,i)&FLAGS_EXIST) == 0) Maze[W*i+j] |= FLAGS_NEXT_RIGHT;
			}
		}
	}

	public void Release()
	{
		W					= 0;
		H					= 0;
		IgnoreFlag			= 0;
		Maze				= null;
	}
}
