/*
 * A plain four-float value holder with public X, Y, Z and W fields, all starting at 0.
 */
package DWMG;

//---------------------------------------------------
// ４次元ベクトル
//---------------------------------------------------
public class DWM_GPOS4
{
	public float X;		//!< X.
	public float Y;		//!< Y.
	public float Z;		//!< Z.
	public float W;		//!< W.

	//!< コンストラクタ
	public DWM_GPOS4()
	{
		X = 0;
		Y = 0;
		Z = 0;
		W = 0;
	}
}
