/*
 * A pseudo-random generator that follows the xorshift128 step with shifts 11, 8 and 19, but on
 * 64-bit signed longs. Both constructors start from the same fixed state. Seeding XORs into the
 * current state rather than replacing it, so repeated seeding accumulates.
 */
package DWM;

////////////////////////////////////////////////////////////////////////////////////
//  DWM_RANDOM.java
//  乱数発生方法
//-- DWMタイプ定義 --------------------------------------------------------------------------------
////////////////////////////////////////////////////////////////////////////////////

public class DWM_RANDOM {
    private long x,y,z,w;

    //---------------------------------------------------------------------------------------------
    // コンストラクタ
    //---------------------------------------------------------------------------------------------
    public DWM_RANDOM() {
        InitSeed(123456789,362436069,521288629,88675123);
    }

    public DWM_RANDOM(long _s) {
        InitSeed(123456789,362436069,521288629,88675123);
        InitSeed(_s);
    }

    //---------------------------------------------------------------------------------------------
    // 乱数の初期化
    //---------------------------------------------------------------------------------------------
    public boolean InitSeed(long _x,long _y,long _z,long _w) {
        // An all-zero input is rejected and the state is left unchanged.
        if(_x==0 && _y==0 && _z==0 && _w==0) return false;

        x^=_x; y^=_y; z^=_z; w^=_w;

        return true;
    }

    public boolean InitSeed(long _s) {
        // The seed is applied before the check, so the state is already modified even when the
        // method returns false.
        x^=_s; y^=_s; z^=_s; w^=_s;
        if(x==0 && y==0 && z==0 && w==0) return false;

        return true;
    }

    //---------------------------------------------------------------------------------------------
    // 乱数の取得
    //---------------------------------------------------------------------------------------------
    // ---- 引数 : _per              0以外なら_perで割った余りを返す
    //             _per==0           そのままの乱数を返す
    //---------------------------------------------------------------------------------------------
    public long Get(long _per) {
        long t;
        // >> is an arithmetic shift, so sign bits spread and raw results can be negative.
        t=x; t^=x<<11; t^=t>>8;
        x=y; y=z; z=w;
        if(_per==0) {w^=w>>19; w^=t; return w;}
        // Java's % keeps the dividend's sign: -7 % 5 is -2. Results therefore fall between -_per
        // and _per.
        w^=w>>19; w^=t; return w%_per;
    }
}

////////////////////////////////////////////////////////////////////////////////////
