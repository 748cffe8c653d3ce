/*
 * A three-float vector with public fields that can scale itself to unit length.
 */
package DWMG;

//---------------------------------------------------
// ３次元ベクトル
//---------------------------------------------------
public class DWM_GPOS3
{
	public float X;		//!< X座標.
	public float Y;		//!< Y座標.
	public float Z;		//!< Z座標.

	//!< コンストラクタ
	public DWM_GPOS3()
	{
		X = 0;
		Y = 0;
		Z = 0;
	}

	//!< ノーマライズ(長さ0の場合は変更せずfalseを返す)
	public boolean Normalize()
	{
		float l = (float)Math.sqrt( X * X + Y * Y + Z * Z );

		// An exact zero length is refused so the divisions below never divide by zero.
		if( l == 0 ){ return false; }
		X /= l;
		Y /= l;
		Z /= l;
		return true;
	}
}
