/*
 * Mutable two-component float vector whose arithmetic either changes the vector itself or writes
 * into a given result object.
 */
package DWMG;

import DWM.DWM_FUNC;

/*----------------------------------------------
                  ２次元ベクトル
 ----------------------------------------------*/
public class DWM_GPOS2 {

//----------------------------------------------
// 変数
//----------------------------------------------
    //＜座標＞
    public float X;
    public float Y;

//----------------------------------------------
// コンストラクタ
//----------------------------------------------
    public DWM_GPOS2(
            float _x,
            float _y
    ) {
        X = _x;
        Y = _y;
    }

    public DWM_GPOS2() {
        X = 0;
        Y = 0;
    }

//----------------------------------------------
// データコンバート
//----------------------------------------------
//＜バイト列から値を取得＞
    public void SetFromByte(byte[] _src, int _start){
        // Reads two floats from 8 consecutive bytes starting at _start, X first and then Y.
        X = DWM_FUNC.Char4ToFloat(_src, _start + 0);
        Y = DWM_FUNC.Char4ToFloat(_src, _start + 4);
    }

//----------------------------------------------
// ベクトル演算（既存データの変更）
//----------------------------------------------
//＜コピー＞
    public void Copy(DWM_GPOS2 _src){
        X = _src.X;
        Y = _src.Y;
    }
//＜内積＞
    public float Dot(DWM_GPOS2 _src){
        return(X * _src.X) + (Y * _src.Y);
    }
//＜長さ計算＞
    public float CalcLength(){
        return (float) Math.sqrt(X * X + Y * Y);
    }
//＜ノーマライズ＞
    //ノーマライズができない場合falseを戻す
    public boolean Normalize(){
        // A zero length returns false and leaves the vector unchanged, and a length of exactly 1
        // skips the division. For (3, 4) the length is 5 and the result is (0.6, 0.8).
        float l = CalcLength();
        if (l == 0) {
            return false;
        }
        if (l != 1) {
            X /= l;
            Y /= l;
        }
        return true;
    }

//----------------------------------------------
//＜四則演算＞
//  _dstがnullの場合は自分に足し算し、
//　自分に結果を返す
//  _dstがnull以外の場合は計算結果を_dstに格納
//----------------------------------------------
//＜足し算＞
    public void Add(DWM_GPOS2 _src, DWM_GPOS2 _dst){
        // Passing this as _dst works like null, and _src may be this object, since each component
        // is read before it is written.
        if (_dst == null) {
            X += _src.X;
            Y += _src.Y;
        } else {
            _dst.X = X + _src.X;
            _dst.Y = Y + _src.Y;
        }
    }
//＜引き算＞
    public void Subtract(DWM_GPOS2 _src, DWM_GPOS2 _dst){
        if (_dst == null) {
            X -= _src.X;
            Y -= _src.Y;
        } else {
            _dst.X = X - _src.X;
            _dst.Y = Y - _src.Y;
        }
    }
//＜定数かけ算＞
    public void Multiply(float _t,DWM_GPOS2 _dst){
        if (_dst == null) {
            X *= _t;
            Y *= _t;
        } else {
            _dst.X = X*_t;
            _dst.Y = Y*_t;
        }
    }
//＜定数割り算＞
    public void Divide(float _t,DWM_GPOS2 _dst){
        if (_dst == null) {
            // Float division by 0 gives infinity or NaN rather than throwing.
            X /= _t;
            Y /= _t;
        } else {
            _dst.X = X/_t;
            _dst.Y = Y/_t;
        }
    }


}
