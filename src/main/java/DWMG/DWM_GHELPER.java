/*
 * Hosts an OpenGL ES 2.0 view that is its own renderer and also drives a worker thread that paces
 * frames at FPS. The worker picks a free buffer among three VSB slots and lets FrameFunction fill
 * it. It then waits for the next tick, publishes the buffer as the waiting one and requests a
 * render. On the GL thread, onDrawFrame promotes the waiting buffer to current, draws it and
 * releases the slot. Slot numbers, the draw-request flag and FPS counters are shared under
 * DrawLockObj, surface mode under DrawingLockObj, and init and suspend state under InitLockObj.
 * Initialize must run before Start, run or onDrawFrame do anything.
 */
package DWMG;

import DWMG.DWM_G2D.DWM_G2D_VSB;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*----------------------------------------------
                  グラフィックス関連ヘルパー
 ----------------------------------------------*/
public class DWM_GHELPER extends GLSurfaceView implements GLSurfaceView.Renderer,Runnable {
//←void onDrawFrameでのDraw処理中にonPauseが発生するとスレッドがjoin待ちを行い
//　スレッドの処理途中でnullになるため、DrawingLockObj内でスレッドの生存チェックを行っている

//----------------------------------------------
// 定数
//----------------------------------------------
//＜サーフェス状態＞
    public static final int MODE_ACTIVE       =0;
    public static final int MODE_PAUSE        =1;


//----------------------------------------------
// 変数
//----------------------------------------------
//＜コンテキスト＞
    private Context ContextCls;
//＜スレッド＞
    private Thread mThread;
    /**
     * Target frames per second for the worker, 30 unless given; it must be above 0 because run
     * divides by it.
     */
    private int FPS;
//＜描画解像度＞
    private DWM_GPOS2 WindowSize;
//＜グラフィックス＞
    private DWM_GRAPHICS GraphicsClass;
//＜同期用＞
    private Object DrawingLockObj;		//描画時ロックオブジェクト
    private Object DrawLockObj;         //ユーザ側処理とGL描画側処理とのロックオブジェクト
    private Object InterruptLockObj;    //割り込み処理とGL描画側処理とのロックオブジェクト
    private Object InitLockObj;         //初期設定時ロックオブジェクト
    private Object FrameLockObj;        //フレーム処理とGL描画側処理とのロックオブジェクト
    private Object PacketCounterLockObj;//パケットカウンタロックオブジェクト
//＜サーフェス状態＞
    private int SurfaceMode;
//＜初期化＞
    private boolean InitFlag;
//＜中断要求＞
    private int SuspendReq;
//＜FPS＞
    private int CurDrawFPS;
    private int CurFrameFPS;
    private int PrevDrawFPS;
    private int PrevFrameFPS;
//＜バッチステータス＞
	private int DrawReqStatus;
//＜VSBステータス＞
    private volatile int CurVSBNo;            //現在描画中のVSBNo
    private volatile int RegVSBNo;            //描画登録中のVSBNo
    private volatile int WaitVSBNo;           //描画待ちVSBNo（-1で待ちなし）
//＜パケットカウンタ＞
    private int UnclippedPackets[];       // クリッピングなしのパケット送信数
    private int ClippedPackets[];         // クリッピングが行われたパケット送信数
//＜リスナ＞
    public interface DWM_GHELPER_Listener{
        //onPauseからonResume復帰時処理（onSurfaceCreated）前処理
        void startResume();
        //onPauseからonResume復帰時処理（onSurfaceCreated）後処理
        void finishResume();
    }
    /**
     * Set only through Initialize, and called around GraphicsClass.Resume when the surface is
     * created again.
     */
    private DWM_GHELPER_Listener mListener;




//----------------------------------------------
// コンストラクタ
//----------------------------------------------
//＜コンストラクタ＞
    //_fps   FPS
    public DWM_GHELPER(
        Context _context){

        // setEGLContextClientVersion must come before setRenderer, and setRenderMode is only
        // allowed after it; with RENDERMODE_WHEN_DIRTY the GL thread draws only when requestRender
        // is called.
        super(_context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        ContextCls = _context;
        mThread = null;
        FPS = 30;
        WindowSize = new DWM_GPOS2();
        GraphicsClass = new DWM_GRAPHICS();
        DrawingLockObj=new Object();
        DrawLockObj=new Object();
        InterruptLockObj=new Object();
        InitLockObj=new Object();
        FrameLockObj=new Object();
        PacketCounterLockObj=new Object();
        SurfaceMode=MODE_PAUSE;
        // Before layout getWidth and getHeight return 0, so the real size arrives through
        // onSurfaceChanged.
        WindowSize.X = getWidth();
        WindowSize.Y = getHeight();
        InitFlag=false;
        SuspendReq=0;
        UnclippedPackets = new int[8];
        ClippedPackets = new int[8];
        mListener=null;
    }

    /**
     * Same setup as the one-argument constructor, but the worker rate comes from _fps, which must
     * be above 0.
     */
    public DWM_GHELPER(
        Context _context,
        int _fps){

        super(_context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        ContextCls = _context;
        mThread = null;
        FPS = _fps;
        WindowSize = new DWM_GPOS2();
        GraphicsClass = new DWM_GRAPHICS();
        DrawingLockObj=new Object();
        DrawLockObj=new Object();
        InterruptLockObj=new Object();
        InitLockObj=new Object();
        FrameLockObj=new Object();
        PacketCounterLockObj=new Object();
        SurfaceMode=MODE_PAUSE;
        WindowSize.X = getWidth();
        WindowSize.Y = getHeight();
        InitFlag=false;
        SuspendReq=0;
        UnclippedPackets = new int[8];
        ClippedPackets = new int[8];
        mListener=null;
    }

    protected void Initialize(){
        Initialize(null);
    }

    /**
     * Resets slot numbers and FPS counters and creates the worker without starting it; InitFlag is
     * set last so onDrawFrame, run and Start start working only after this.
     */
    protected void Initialize(DWM_GHELPER_Listener _listener){
        CurVSBNo = -1;
        RegVSBNo = -1;
        WaitVSBNo = -1;
        CurDrawFPS = 0;
        CurFrameFPS = 0;
        PrevDrawFPS = 0;
        PrevFrameFPS = 0;
        mThread = new Thread(this);
        DrawReqStatus = 0;
        InitFlag=true;
        mListener=_listener;
    }


    /**
     * Restarts the worker only when a pause has fully completed. SuspendReq goes to 1 in onPause,
     * to 2 when run leaves its loop, and back to 0 here with a new Thread, since a finished Thread
     * cannot be started again.
     */
    public void onResume(){
        super.onResume();
        synchronized(InitLockObj){
            if(InitFlag==true) {
                if (SuspendReq == 2) {
                    SuspendReq = 0;
                    mThread = new Thread(this);
                    mThread.start();
                }
            }
        }
        synchronized(DrawingLockObj){
            SurfaceMode=MODE_ACTIVE;
        }
    }

    /**
     * Marks the surface paused first, so the worker stops requesting renders and onDrawFrame stops
     * drawing, then asks run to exit after its current frame.
     */
    public void onPause(){
        synchronized(DrawingLockObj){
            SurfaceMode=MODE_PAUSE;
        }
        synchronized(InitLockObj){
            if(InitFlag==true) {
                SuspendReq = 1;
            }
        }
        if(mThread!=null) {
            // The wait for the worker runs as a GL-thread event, and mThread stays null afterwards
            // until onResume replaces it.
            queueEvent(new Runnable() {
                public final void run() {
                    try{
                        mThread.join();
                    }catch(InterruptedException ex){
                        Thread.currentThread().interrupt();
                    }
                    mThread=null;
                }
            });
        }
        super.onPause();
    }

//----------------------------------------------
// 初回描画時はonSurfaceCreated
// onPause/onSurfaceCreated復帰時もこの関数でグラフィックの再構築を行う
//----------------------------------------------
    public void onSurfaceCreated(GL10 gl,EGLConfig config){
        // The first surface creation initializes without a listener; later creations rebuild
        // graphics through GraphicsClass.Resume, between the listener hooks.
        if(InitFlag==false){
            Initialize();
        }
        else{
            //onPause復帰時
            if(mListener!=null){
                mListener.startResume();
            }
            GraphicsClass.Resume();
            if(mListener!=null){
                mListener.finishResume();
            }
        }
    }

    public void onSurfaceChanged(GL10 gl,int w,int h){
        // The size and the graphics resize are updated under DrawingLockObj, the same lock used by
        // drawing and by surface-mode changes.
        synchronized(DrawingLockObj){
            WindowSize.X = w;
            WindowSize.Y = h;
            GraphicsClass.ChangeSize(new DWM_GPOS2(w,h));
        }
    }




//----------------------------------------------
// ドロー
// ここで時間のかかる処理を行うとドロー間隔が開いてしまい、
// カクカクになるのでここでは時間のかかる処理を行わず、
// フリップのみ行うようにする
//----------------------------------------------
    public void onDrawFrame(GL10 gl){
    	int vsbno;
    	boolean flag;
    	
        // Does nothing until Initialize has run.
        synchronized(InitLockObj){
            if(InitFlag==false){
                return;
            }
        }
        // InterruptFunction runs under InterruptLockObj, which user code can take through
        // GetInterruptLockObj to keep its own work from overlapping it; the result chooses the
        // drawing branch.
        synchronized(InterruptLockObj){
            synchronized(DrawingLockObj){
                flag = InterruptFunction();
            }
        }
        if(flag==true){
        	//割り込み
            synchronized(DrawLockObj) {
                // A waiting buffer is promoted only after the previous draw has released CurVSBNo,
                // so a buffer published by FlipVSB waits here until the GL side is free.
                if (CurVSBNo == -1 && WaitVSBNo != -1) {    //CurVSB描画処理完了
                    //WaitVSBをバックVSBに切り替え
                    CurVSBNo = WaitVSBNo;
                    WaitVSBNo = -1;
                }
                vsbno=CurVSBNo;     //ローカル変数にdeep copy
            }
            // -1 means nothing has been published, so this frame only clears the request flag.
            if(vsbno!=-1){
                synchronized(DrawingLockObj) {
                    if (SurfaceMode == MODE_ACTIVE) {
                        if (mThread.isAlive() == true) {
                            GraphicsClass.GetG2DClass().ClearPacketCounter();
                            DWM_G2D_VSB vsb = GraphicsClass.GetG2DClass().GetVSSection().Get(vsbno);
                            // Draws the promoted slot using its last VS index, then keeps that
                            // buffer's packet counts for GetUnclipedPacket and GetClipedPacket.
                            GraphicsClass.Draw(vsbno, vsb.GetVSCount() - 1, 0, false);
                            BackupPacketCounter(vsb);
                        }
                    }
                }
                synchronized(DrawLockObj) {
                    CurDrawFPS++;
                    // Releasing CurVSBNo frees the slot for GetRegVSB, and clearing DrawReqStatus
                    // lets run request the next render.
                    CurVSBNo = -1;
                    DrawReqStatus = 0;
                }
            }else{
                synchronized(DrawLockObj) {
                    //描画中でない
                    DrawReqStatus = 0;
                }
            }
        }else{
        	//通常処理
            synchronized(DrawLockObj) {
                if (CurVSBNo == -1 && WaitVSBNo != -1) {    //CurVSB描画処理完了
                    //WaitVSBをバックVSBに切り替え
                    CurVSBNo = WaitVSBNo;
                    WaitVSBNo = -1;
                }
                vsbno=CurVSBNo;     //ローカル変数にdeep copy
            }
            if(vsbno!=-1){
                synchronized(DrawingLockObj) {
                    if (SurfaceMode == MODE_ACTIVE) {
                        if (mThread.isAlive() == true) {
                            GraphicsClass.GetG2DClass().ClearPacketCounter();
                            // This branch draws with fixed arguments rather than the promoted slot
                            // number, and it zeroes the saved packet counts.
                            GraphicsClass.Draw(0, 0, 0, true);
                            BackupPacketCounter(null);
                        }
                    }
                }
                synchronized(DrawLockObj) {
                    CurDrawFPS++;
                    CurVSBNo = -1;
                    DrawReqStatus = 0;
                }
            }else{
                synchronized(DrawLockObj) {
                    //描画中でない
                    DrawReqStatus = 0;
                }
            }
        }
    }


//----------------------------------------------
// スレッド
//----------------------------------------------
    public void run(){
        // Period in nanoseconds: at 30 FPS this is 1,000,000,000 / 30 = 33,333,333. An FPS of 0
        // would throw ArithmeticException here.
        long bet = 1000000000L/(long)FPS;
        long lasttick,next,ntim,timetmp;
        boolean fpsflg;

        synchronized(InitLockObj){
            if(InitFlag==false){
                return;
            }
        }

        CurDrawFPS = 0;
        CurFrameFPS = 0;
        PrevDrawFPS = 0;
        PrevFrameFPS = 0;
        lasttick= System.nanoTime();
        next = bet+lasttick;
        while (mThread!=null){
            synchronized(InitLockObj){
                if(InitFlag==false){
                    continue;
                }
            }
            fpsflg=false;
            ntim= System.nanoTime();
            // About once a second the current counts become the values reported by GetDrawFPS and
            // GetFrameFPS, and the counts restart from 0.
            if(ntim-lasttick>=1_000_000_000L){
                fpsflg=true;
                lasttick=ntim;
            }

            if(fpsflg==true){
                synchronized(DrawLockObj) {
                    PrevDrawFPS = CurDrawFPS;
                    PrevFrameFPS = CurFrameFPS;
                    CurDrawFPS = 0;
                    CurFrameFPS = 0;
                }
            }
            // FrameFunction fills the freshly cleared registration slot under FrameLockObj, which
            // user code can take through GetFrameLockObj.
            synchronized(FrameLockObj){
                FrameFunction(GetRegVSB());
            }
            CurFrameFPS++;
            // Sleeps in 1 µs steps until the deadline passes, then moves the deadline one period
            // on; if that is already behind, the schedule restarts from now instead of catching
            // up. With a 33.3 ms period and next at 100 ms, waking at 100.5 ms sets next to 133.3
            // ms, while waking at 150 ms sets it to 183.3 ms.
            for(;;) {
                timetmp= System.nanoTime();
                if(next<timetmp) {
                    next = next + bet;
                    if(timetmp>=next)
                    {
                        next=timetmp+bet;
                    }
                    break;
                }
                try{
                    TimeUnit.NANOSECONDS.sleep(1000);
                } catch(InterruptedException e){
                    //空コード
                }
            }
            // Publishing happens only after the wait, so at most one new buffer reaches the
            // waiting role per period.
            FlipVSB();

            synchronized(DrawingLockObj){
                if(SurfaceMode==MODE_ACTIVE){
                    // DrawReqStatus 1 marks a render already requested, so requestRender is not
                    // repeated until onDrawFrame sets it back to 0.
                    if((DrawReqStatus==0)&&
                        (WaitVSBNo!=-1)){
                        DrawReqStatus=1;
                        requestRender();
                    }
                }
            }
            
            // Leaving the loop here, after a whole frame, with SuspendReq at 2 is what allows
            // onResume to start a new worker.
            synchronized(InitLockObj) {
                if (SuspendReq == 1) {
                    SuspendReq = 2;
                    break;
                }
            }
        }
    }




//----------------------------------------------
// スレッドからGLスレッドへ通信(更新画面)
//----------------------------------------------
//＜最新のVS取得＞
    private DWM_G2D_VSB GetRegVSB(){
        DWM_G2D_VSB vsb;
        synchronized(DrawLockObj) {
            int i;
            // Picks the highest slot that is neither current nor waiting. With three slots and at
            // most two taken, one is always free; for example, Cur 2 and Wait 1 give 0.
            for(i=2;i>=0;i--){
                if((CurVSBNo!=i)&&(WaitVSBNo!=i)){
                    break;
                }
            }
            RegVSBNo=i;
        }
        vsb=GraphicsClass.GetG2DClass().GetVSSection().Get(RegVSBNo);
        // The chosen buffer is emptied before FrameFunction receives it.
        vsb.Clear();
        return vsb;
    }

//＜VSBのフリップ＞
    private void FlipVSB(){
        synchronized(DrawLockObj) {
            // A waiting buffer the GL thread never promoted is cleared and replaced, so only the
            // newest frame gets drawn.
            if(WaitVSBNo != -1){
                DWM_G2D_VSB vsb=GraphicsClass.GetG2DClass().GetVSSection().Get(WaitVSBNo);
                vsb.Clear();
            }
            WaitVSBNo=RegVSBNo;
            RegVSBNo=-1;
        }
    }




//----------------------------------------------
// 継承関数
//----------------------------------------------
//＜フレーム関数（オーバーライド推奨）＞
    protected void FrameFunction(DWM_G2D_VSB _vsb){return;}

//＜割り込み関数（オーバーライド推奨）＞
    protected boolean InterruptFunction(){return true;}




//----------------------------------------------
// 継承関数（固定）
//----------------------------------------------
//＜スレッド開始＞
    protected void Start(){
        synchronized(InitLockObj){
            if(InitFlag==false){
                return;
            }
        }

        // Starts the thread created by Initialize if it is not already running; before Initialize
        // this returns without doing anything.
        if(mThread.isAlive()==false){
            mThread.start();
        }
    }

//＜パケットカウンタのバックアップ＞
    private void BackupPacketCounter(DWM_G2D_VSB vsb){
        // Copies the eight per-kind counts from the drawn buffer, or zeroes them when no buffer is
        // given.
        synchronized(PacketCounterLockObj) {
            if(vsb == null) {
                for (int i = 0; i < 8; i++) {
                	UnclippedPackets[i] = 0;
                	ClippedPackets[i] = 0;
                }
            }
            else{
                for (int i = 0; i < 8; i++) {
                	UnclippedPackets[i] = vsb.GetUnclipedPacket(i);
                	ClippedPackets[i] = vsb.GetClipedPacket(i);
                }
            }
        }
    }
    
    /**
     * _kind must be 0 to 7. Reads take no lock, so callers that want a consistent set should hold
     * GetPacketCounterLockObj.
     */
    public int GetUnclipedPacket(int _kind){
        return UnclippedPackets[_kind];
    }

    public int GetClipedPacket(int _kind){
        return ClippedPackets[_kind];
    }


//＜描画解像度取得＞
    public DWM_GPOS2 GetWindowSize(){return WindowSize;}

//＜コンテキスト取得＞
    public Context GetContextCls(){return ContextCls;}

//＜FPS取得＞
//＜提供：PrevDrawFPS＞
    public int GetDrawFPS(){return PrevDrawFPS;}
//＜提供：PrevFrameFPS＞
    public int GetFrameFPS(){return PrevFrameFPS;}

//＜取得：グラフィックス＞
    public DWM_GRAPHICS GetGraphics(){return GraphicsClass;}

//＜割り込みロックオブジェクトの取得＞
    public Object GetInterruptLockObj(){return InterruptLockObj;}

//＜フレームロックオブジェクトの取得＞
    public Object GetFrameLockObj(){return FrameLockObj;}

//＜パケットカウンタ処理ロックオブジェクトの取得＞
    public Object GetPacketCounterLockObj(){return PacketCounterLockObj;}
}
