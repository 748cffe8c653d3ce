/*
 * A mutable RGBA colour made of four public floats, with set, copy and an easing step. RevColor
 * moves the current colour's R, G and B toward a target by a fraction of the remaining difference
 * on each call, and snaps to the target when a step would pass it. Alpha is never touched by
 * RevColor.
 */
package DWMG;

////////////////////////////////////////////////////////////////////////////////////
//  DWM_GCOLOR.java
//  色クラス
//-- DWMGタイプ定義 --------------------------------------------------------------------------------
////////////////////////////////////////////////////////////////////////////////////

public class DWM_GCOLOR {

    /**
     * No range is enforced on the four fields.
     */
    public float R,G,B,A;

    public DWM_GCOLOR(float _r,float _g,float _b,float _a) {
        R=_r; G=_g; B=_b; A=_a;
    }

    /**
     * All channels stay 0.0f.
     */
    public DWM_GCOLOR() {

    }

    //---------------------------------------------------------------------------------------------
    // セット
    //---------------------------------------------------------------------------------------------
    public void Set(float _r,float _g,float _b,float _a) {
        R=_r; G=_g; B=_b; A=_a;
    }

    //---------------------------------------------------------------------------------------------
    // 色のコピー
    //---------------------------------------------------------------------------------------------
    public void Copy(DWM_GCOLOR _src) {
        // Values are copied, so later changes to _src do not affect this object.
        R=_src.R;
        G=_src.G;
        B=_src.B;
        A=_src.A;
    }

    //---------------------------------------------------------------------------------------------
    // 色再計算
    //---------------------------------------------------------------------------------------------
    // ---- 引数 : _cur              現在のカラー情報
    //             _tag              目標とするカラー情報
    //             _div              差分の分割数 (差分/_divずつ_tagに近づける)
    //             _min              変化量の下限
    // R,G,Bのみを_curから_tagへ近づける (Aは変化させない)
    public static void RevColor(DWM_GCOLOR _cur,DWM_GCOLOR _tag,float _div,float _min) {
        float sub,rev;
        // Each call closes 1/_div of the gap. With cur 0, tag 1 and _div 4, R goes 0.25, then
        // 0.4375, and so on; it only meets the target through float rounding or the clamp. _div of
        // 0 gives an infinite step, which the clamp turns into an immediate jump to the target.
        if(_tag.R!=_cur.R) {
            sub=_tag.R-_cur.R;
            rev=sub/_div;
            if(Math.abs(rev)<_min) {
                if(sub==0) {}
                else if(sub>0) {}
                else {}
            }
            _cur.R+=sub/_div;
            // If the step passed the target, R is snapped back to it. With _div 0.5, a step from 0
            // toward 1 lands on 2, and because sub>0 it is clamped to 1.
            if(_cur.R<_tag.R) {if(sub<0) _cur.R=_tag.R;}
            else if(_cur.R>_tag.R) {if(sub>0) _cur.R=_tag.R;}
        }
        // G follows the same step-and-clamp rule as R.
        if(_tag.G!=_cur.G) {
            sub=_tag.G-_cur.G;
            rev=sub/_div;
            if(Math.abs(rev)<_min) {
                if(sub==0) {}
                else if(sub>0) {}
                else {}
            }
            _cur.G+=sub/_div;
            if(_cur.G<_tag.G) {if(sub<0) _cur.G=_tag.G;}
            else if(_cur.G>_tag.G) {if(sub>0) _cur.G=_tag.G;}
        }
        // B follows the same step-and-clamp rule as R.
        if(_tag.B!=_cur.B) {
            sub=_tag.B-_cur.B;
            rev=sub/_div;
            if(Math.abs(rev)<_min) {
                if(sub==0) {}
                else if(sub>0) {}
                else {}
            }
            _cur.B+=sub/_div;
            if(_cur.B<_tag.B) {if(sub<0) _cur.B=_tag.B;}
            else if(_cur.B>_tag.B) {if(sub>0) _cur.B=_tag.B;}
        }
    }

}

////////////////////////////////////////////////////////////////////////////////////
