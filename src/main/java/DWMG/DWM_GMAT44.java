/*
 * Keeps a 4×4 float matrix in column-major order, composes translations and scalings onto it, and
 * copies it out as 16 floats.
 */
package DWMG;

//---------------------------------------------------
// ４×４マトリックス
//   OpenGLと同じ列優先(M[列*4+行])、列ベクトルに左から掛ける。
//   Translate / Scaling はそれまでの変換の後に追加される。
//---------------------------------------------------
public class DWM_GMAT44
{
	private float[] M;		//!< 要素.

	//!< コンストラクタ(単位行列)
	public DWM_GMAT44()
	{
		M = new float[16];
		Identity();
	}

	//!< 単位行列
	public void Identity()
	{
		for( int i = 0; i < 16; i++ )
		{
			// Indices 0, 5, 10 and 15 form the diagonal of the 16-element array.
			M[i] = (i % 5 == 0) ? 1 : 0;
		}
	}

	//!< 平行移動を追加(M = T・M)
	public void Translate( float _x, float _y, float _z )
	{
		for( int i = 0; i < 4; i++ )
		{
			// Adds the translation times row 3 to rows 0 to 2 in every column; starting from
			// identity, Translate(1,2,3) sets M[12..14] to 1, 2 and 3.
			M[i*4+0] += _x * M[i*4+3];
			M[i*4+1] += _y * M[i*4+3];
			M[i*4+2] += _z * M[i*4+3];
		}
	}

	//!< 拡縮を追加(M = S・M)
	public void Scaling( float _x, float _y, float _z )
	{
		for( int i = 0; i < 4; i++ )
		{
			M[i*4+0] *= _x;
			M[i*4+1] *= _y;
			M[i*4+2] *= _z;
		}
	}

	//!< float配列(16個、列優先)に書き出す
	public void SetToFloatList( float[] _dst )
	{
		System.arraycopy( M, 0, _dst, 0, 16 );
	}
}
