/*
 * Holds a 2D affine transform as nine floats in row-major order. SetAffin builds it from a center,
 * a rotation, a scale and a translation, and TransformCoord applies it to points.
 */
package DWMG;

//---------------------------------------------------
// ３×３マトリックス(２次元アフィン変換)
//   p' = M * (x, y, 1)  (M[行*3+列])
//---------------------------------------------------
public class DWM_GMAT33
{
	private float[] M;		//!< 要素.

	//!< コンストラクタ(単位行列)
	public DWM_GMAT33()
	{
		M = new float[9];
		Identity();
	}

	//!< 単位行列
	public void Identity()
	{
		M[0] = 1;	M[1] = 0;	M[2] = 0;
		M[3] = 0;	M[4] = 1;	M[5] = 0;
		M[6] = 0;	M[7] = 0;	M[8] = 1;
	}

	//!< アフィン変換行列を設定
	//   p' = R(_rot)・S(_scl)・(p - _center) + _center + _trans
	//   _rot はラジアン(R = [[cos,-sin],[sin,cos]])
	public void SetAffin( DWM_GPOS2 _center, float _rot, DWM_GPOS2 _scl, DWM_GPOS2 _trans )
	{
		float c = (float)Math.cos(_rot);
		float s = (float)Math.sin(_rot);

		// 回転×拡縮
		M[0] = c * _scl.X;	M[1] = -s * _scl.Y;
		M[3] = s * _scl.X;	M[4] =  c * _scl.Y;

		// 平行移動(中心を戻してから移動)
		M[2] = _center.X + _trans.X - (M[0] * _center.X + M[1] * _center.Y);
		M[5] = _center.Y + _trans.Y - (M[3] * _center.X + M[4] * _center.Y);

		M[6] = 0;	M[7] = 0;	M[8] = 1;
	}

	//!< 座標変換(_dstがnullの場合は_srcに結果を返す)
	public void TransformCoord( DWM_GPOS2 _src, DWM_GPOS2 _dst )
	{
		// x and y are read before anything is written, so the same object can be passed as both
		// _src and _dst.
		float x = _src.X;
		float y = _src.Y;

		if( _dst == null ){ _dst = _src; }
		_dst.X = M[0] * x + M[1] * y + M[2];
		_dst.Y = M[3] * x + M[4] * y + M[5];
	}
}
