/*
 * Static angle helpers: thin sin and cos wrappers plus functions that bring an angle into a single
 * turn.
 */
package DWMG;

//---------------------------------------------------
// 計算関数
//---------------------------------------------------
public class DWM_GCALC
{
	//!< サイン(ラジアン)
	public static double Sin( double _rad )
	{
		return Math.sin( _rad );
	}

	//!< コサイン(ラジアン)
	public static double Cos( double _rad )
	{
		return Math.cos( _rad );
	}

	//!< ベクトル(_x,_y)の角度(+Xから+Y方向)
	//   _deg がtrueなら度[0,360)、falseならラジアン[0,2π)。ゼロベクトルは0。
	public static float CalcAngle( float _x, float _y, boolean _deg )
	{
		double a = Math.atan2( _y, _x );
		float cycle = _deg ? 360.0f : (float)(Math.PI * 2);
		float ret;

		// atan2 returns (-π, π], so adding 2π to negatives maps (0,-1) from -π/2 to 3π/2, that is,
		// 270 degrees.
		if( a < 0 ){ a += Math.PI * 2; }
		ret = (float)(_deg ? Math.toDegrees( a ) : a);
		// 丸めで1周分になった場合は0
		if( ret >= cycle ){ ret = 0; }
		return ret;
	}

	//!< 角度(度)を[0,360)に収める
	public static float RevAngleOneCycle( float _deg )
	{
		float a = _deg % 360.0f;

		// % keeps the sign of _deg, so -30 gives -30, which becomes 330 here.
		if( a < 0 ){ a += 360.0f; }
		if( a >= 360.0f ){ a = 0; }
		return a;
	}
}
