/*
 * Axis-aligned float rectangle held as origin X,Y plus width W and height H, with point
 * containment tests and a rectangle overlap test that can also write the overlap into a
 * caller-supplied rectangle. Containment is half-open: the left and top edges are inside, while
 * the right and bottom edges X+W and Y+H are outside.
 */
package DWMG;

//---------------------------------------------------
// 矩形 
//---------------------------------------------------
public class DWM_GRECT
{
	public float X;		//!< X座標.
	public float Y;		//!< Y座標.
	public float W;		//!< 幅.
	public float H;		//!< 高さ.
	
	//!< 座標設定コンストラクタ
	public DWM_GRECT( float _x, float _y, float _w, float _h ) 
	{
		X = _x;
		Y = _y;
		W = _w;
		H = _h;
	}
	
	//!< 座標設定.
	public void Set( float _x, float _y, float _w, float _h ) 
	{
		X = _x;
		Y = _y;
		W = _w;
		H = _h;
	}
	
	//!< デフォルトコンストラクタ
	public DWM_GRECT() 
	{
		X = 0;
		Y = 0;
		W = 0;
		H = 0;			
	}

	//!< 点のヒットチェック( 座標 )
	public boolean CheckHit( DWM_GPOS2 _pos ) 
	{ 
		if( _pos.X < X ){ return false; }
		if( _pos.Y < Y ){ return false; }
		// Example: with X=10 and W=5, x from 10 up to just under 15 hits, and x=15 is rejected
		// here; a negative W or H makes every point miss.
		if( _pos.X >= X+W ){ return false; }
		if( _pos.Y >= Y+H ){ return false; }
		return true;
	}

	//!< 点のヒットチェック( 座標 )
	public boolean CheckHit( float _x, float _y ) 
	{ 
		if( _x < X ){ return false; }
		if( _y < Y ){ return false; }
		if( _x >= X+W ){ return false; }
		if( _y >= Y+H ){ return false; }
		return true;
	}
		
	//!< コピー
	public void Copy( DWM_GRECT _rect ) 
	{
		X = _rect.X;
		Y = _rect.Y;
		W = _rect.W;
		H = _rect.H;				
	}
	
	//!< 矩形のヒットチェック.
	public boolean CheckHit( DWM_GRECT _rect, DWM_GRECT _col ) 
	{
		float	dx0 = _rect.X;
		float	dx1 = _rect.X+_rect.W;
		float	dy0 = _rect.Y;
		float	dy1 = _rect.Y+_rect.H;
		
		float	sx0 = X;
		float	sx1 = X+W;
		float	sy0 = Y;
		float	sy1 = Y+H;
		
		// Rectangles that only touch along an edge do not count as overlapping, because the far
		// edge is compared with >= and <=.
		if( sx0 >= dx1 ){ return false; }
		if( dx0 >= sx1 ){ return false; }
		if( sy0 >= dy1 ){ return false; }
		if( dy0 >= sy1 ){ return false; }		
		if( sx1 <= dx0 ){ return false; }
		if( dx1 <= sx0 ){ return false; }
		if( sy1 <= dy0 ){ return false; }
		if( dy1 <= sy0 ){ return false; }
		
		// _col is only written on a hit; on a miss it keeps its previous contents.
		if( _col != null )
		{
			// The overlap runs from the larger near edge to the smaller far edge, e.g. this X span
			// 0..10 and _rect X span 6..20 give _col.X=6, W=4.
			float x0 = sx0 > dx0 ? sx0 : dx0;
			float y0 = sy0 > dy0 ? sy0 : dy0;
			float x1 = sx1 < dx1 ? sx1 : dx1;		
			float y1 = sy1 < dy1 ? sy1 : dy1;	
			_col.X = x0;
			_col.Y = y0;
			_col.W = x1-x0;
			_col.H = y1-y0;
		}			
		
		return true;
	}
		
}
