/*
 * Turns Android touch events into a per-frame touch history with tap, release and pinch states.
 * EventFunction runs on the event thread and only updates a small live state: position, an
 * internal status code and pinch measurements. FrameFunction is called once per frame; it copies
 * that state into ring buffers and clears the one-shot states, so each tap or release is reported
 * for exactly one frame. EventFunction, FrameFunction and Clear are synchronized on the instance,
 * so a frame snapshot never sees a half-applied event. Initialize must run first because it
 * allocates the rings that FrameFunction and every getter index.
 */
package DWM;

import android.view.MotionEvent;

//-------------------------------------------------------------------------------------------------------------------------------

public class DWM_INPUT {
    /**
     * These are bit flags for the history status. A tap is stored as 6, which is
     * STATUS_UP|STATUS_PUSH, and a release after a drag is stored as plain STATUS_UP.
     */
    public static final int STATUS_DOWN = 1;
    public static final int STATUS_UP = 2;
    public static final int STATUS_PUSH = 4;
    public static final int STATUS_PINCH = 8;

    // 履歴配列
    private int MaxPosListCount = 0;
    /**
     * PosListNo is the next slot FrameFunction will write, so the newest entry sits one slot
     * behind it. PosListCount counts the filled slots and is capped at MaxPosListCount.
     */
    private int PosListCount = 0;
    private int PosListNo = 0;
    private int PosListX[];
    private int PosListY[];
    private int PosListStat[];

    // TOUCH処理用
    private int LastX;
    private int LastY;
    /**
     * LastStat holds the internal code: 0 idle, 1 down, 2 released without moving, 3 pinching, and
     * -1 released after moving. FrameFunction maps these codes to the history flags.
     */
    private int LastStat;
    private int DownX;
    private int DownY;
    /**
     * Screen size is used only to derive the minimum finger spacing that starts a pinch.
     */
    private int ScreenW,ScreenH;

    // ピンチ処理用
    private float PinchStartX;
    private float PinchStartY;
    /**
     * PinchStartDistance is the finger spacing when the pinch was recognised. PinchDistance is
     * updated on each two-finger move while the pinch lasts.
     */
    private float PinchStartDistance;
    private float PinchDistance;

    //=============================================================================================================================
    // 初期化処理
    //=============================================================================================================================
    // ---- 引数 : _hiscount        配列数
    //=============================================================================================================================
    public void Initialize(int _hiscount,int _scw,int _sch) {
        // _hiscount must be at least 1, because FrameFunction and the getters take a modulo by it
        // and zero throws ArithmeticException.
        MaxPosListCount=_hiscount;
        PosListCount=0;
        PosListNo=0;
        PosListX=new int[MaxPosListCount];
        PosListY=new int[MaxPosListCount];
        PosListStat=new int[MaxPosListCount];
        LastX=0;
        LastY=0;
	LastStat=0;
	ScreenW=_scw;
        ScreenH=_sch;
    }

    //=============================================================================================================================
    // リセット
    //=============================================================================================================================
    // ---- 引数 :
    //=============================================================================================================================
    public void Reset() {
        // The history arrays and their contents are kept, and only the indices and the live touch
        // state are cleared. Down position and pinch values are left as they are.
        PosListCount=0;
        PosListNo=0;
        LastX=0;
        LastY=0;
	LastStat=0;
    }

    //=============================================================================================================================
    // イベント処理
    //=============================================================================================================================
    // ---- 引数 : _ev              タッチデータ
    //=============================================================================================================================
synchronized public void EventFunction(MotionEvent _ev) {
    // ACTION_MASK removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
    // finger caused them.
    switch(_ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
	    // A new first-finger down is ignored while a pinch is active.
	    if(LastStat==3) return;

            // タッチ中の情報を保存
            LastStat=STATUS_DOWN;
            // The down position is kept so that the release can tell a tap from a drag.
            DownX=LastX=(int)_ev.getX();
            DownY=LastY=(int)_ev.getY();
	    break;
        case MotionEvent.ACTION_MOVE:
	    // While pinching, moves only update the spacing, and the reported position stays frozen.
	    if(LastStat==3) {
                if(_ev.getPointerCount()>=2) {
                    PinchDistance=CalcPinchDistance(_ev);
                }
	    	break;
	    }

	    // シングルタッチ中
            if(_ev.getPointerCount()>=2) {
	    	// 2点間の距離が画面サイズの1/10以上ならピンチ開始とする
	    	PinchStartDistance=CalcPinchDistance(_ev);
	    	// The threshold here is a tenth of the mean of width and height: 1080x1920 gives scr
	    	// 1500, so fingers must be at least 150 px apart.
	    	int scr=(ScreenW+ScreenH)/2;
	    	if(PinchStartDistance>=((float)scr)/10.0f) {
	    		PinchDistance=PinchStartDistance;
	    		CalcPinchCenterPoint(_ev); // ピンチイン・アウトの中心を求めて作業エリアX・Yをセットする
	    		LastStat=3;
	    	}
	    }
	    else {
	    	// LastStat is not changed, so a drag keeps reporting status 1 with the new position.
	    	LastX=(int)_ev.getX();
	    	LastY=(int)_ev.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
	    // Ending a pinch returns to idle without producing any release status.
	    if(LastStat==3) {LastStat=0;return;}

            // ダウン時から動いていない場合はタップとして扱う
            if(LastX==DownX && LastY==DownY)
		{LastStat=STATUS_UP;break;}
	    // Any change from the down position, even one pixel, counts as a drag. FrameFunction
	    // reports it as STATUS_UP once and then resets it.
	    LastStat=-1; // アップ処理は１回のみ有効にする

            break;
	case MotionEvent.ACTION_POINTER_DOWN:
           // 複数タッチ開始：2点間の距離が画面幅の1/10以上ならピンチ開始とする
	   if(_ev.getPointerCount()>=2) {
	   	PinchStartDistance=CalcPinchDistance(_ev);
          	// For a second finger, the threshold uses width only: a 1080 px wide screen needs 108
          	// px of spacing.
          	if(PinchStartDistance>=ScreenW/10.0f) {
          		PinchDistance=PinchStartDistance;
          		CalcPinchCenterPoint(_ev); // ピンチイン・アウトの中心を求めて作業エリアX・Yをセットする
          		LastStat=3;
		}
	    }
	    break;
	case MotionEvent.ACTION_POINTER_UP:
          	// Lifting any one finger ends the pinch. Later single-finger moves then update the
          	// position again.
          	if(LastStat==3) LastStat=0; // ピンチ終了
	    break;
        }
}

    //=============================================================================================================================
    // フレーム処理
    //=============================================================================================================================
    // ---- 引数 :
    //=============================================================================================================================
synchronized public void FrameFunction() {
    // The snapshot is written at the current slot before the index advances, so the getters find
    // it one slot behind.
    PosListX[PosListNo]=LastX;
    PosListY[PosListNo]=LastY;

    // 内部状態を履歴用のステータスに変換する
    if(LastStat==0) PosListStat[PosListNo]=0;
    else if(LastStat==1) PosListStat[PosListNo]=1;
    else if(LastStat==2) {PosListStat[PosListNo]=6; LastStat=0;}
    else if(LastStat==3) PosListStat[PosListNo]=STATUS_PINCH;
    else if(LastStat==-1){PosListStat[PosListNo]=2; LastStat=0;}

    // The write index wraps: with 4 slots, after writing slot 3 it returns to 0 and overwrites the
    // oldest entry.
    PosListNo++; PosListNo%=MaxPosListCount;

    PosListCount++;
    if(PosListCount>MaxPosListCount) PosListCount=MaxPosListCount;
}

/**
 * Leaves the history as a single idle entry in slot 0, so GetStat() returns 0 until the next
 * frame. Only that slot's status is overwritten; the coordinates in slot 0 are kept.
 */
synchronized public void Clear() {
    PosListNo=1;
    PosListCount=1;
    PosListStat[PosListNo-1]=0;
    LastStat=0;
}

/**
 * Only pointers 0 and 1 are measured, and any extra fingers are ignored.
 */
private float CalcPinchDistance(MotionEvent _ev) {
    float w=_ev.getX(0)-_ev.getX(1);
    float h=_ev.getY(0)-_ev.getY(1);
    return (float)Math.sqrt(w*w+h*h);
}

private void CalcPinchCenterPoint(MotionEvent _ev) { // ピンチイン・アウトの中心(平均)を求めてX・Yにセットする
    // The midpoint is taken once, when the pinch starts, and is not updated by later moves.
    PinchStartX=(_ev.getX(0)+_ev.getX(1))/2;
    PinchStartY=(_ev.getY(0)+_ev.getY(1))/2;
}

    //=============================================================================================================================
    // タッチ座標取得(最新)
    //=============================================================================================================================
    // ---- 引数 :
    //=============================================================================================================================
public int GetX() {return PosListX[(PosListNo-1+MaxPosListCount)%MaxPosListCount];}
/**
 * PosListNo-1 is the newest slot. Adding MaxPosListCount keeps the value non-negative when
 * PosListNo is 0, because Java's % keeps the sign.
 */
public int GetY() {return PosListY[(PosListNo-1+MaxPosListCount)%MaxPosListCount];}
public int GetStat() {return PosListStat[(PosListNo-1+MaxPosListCount)%MaxPosListCount];}

    //=============================================================================================================================
    // タッチ座標取得(履歴指定)
    //=============================================================================================================================
    // ---- 引数 :
    //=============================================================================================================================
public int GetX(int _his) {return PosListX[(PosListNo+_his-1+MaxPosListCount*2)%MaxPosListCount];}
/**
 * _his is an offset from the newest entry: 0 is the latest and -1 the one before. With 4 slots and
 * PosListNo 2, _his -1 gives (2-1-1+8)%4=0. PosListCount is not checked, so offsets past the
 * filled entries return stale or zero data.
 */
public int GetY(int _his) {return PosListY[(PosListNo+_his-1+MaxPosListCount*2)%MaxPosListCount];}
public int GetStat(int _his) {return PosListStat[(PosListNo+_his-1+MaxPosListCount*2)%MaxPosListCount];}

/**
 * The pinch values keep their last settings after a pinch ends.
 */
public float GetPinchStartX() {return PinchStartX;}
public float GetPinchStartY() {return PinchStartY;}

public float GetPinchStartDistance() {return PinchStartDistance;}
public float GetPinchDistance() {return PinchDistance;}
}

//-------------------------------------------------------------------------------------------------------------------------------
