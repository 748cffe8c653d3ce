/*
 * Produces a value that moves linearly from a minimum up to a maximum and back, one step per
 * frame. Initialize sets the range and cycle, Clear resets the frame counter to the start frame,
 * GetNext advances one frame and returns the value, and GetParam computes it without advancing.
 */
package BELNONIA;

public class BELNONIA_REBOUNDPARAM
{
	protected int		mStartFrameNo;
	protected float		mMinScale;
	protected float		mMaxScale;
	protected int		mLoopFrameCount;
	
	protected int		mFrameNo;
	
	//---------------------------------------------------------------
	// 初期化関数
	//---------------------------------------------------------------
	public void Initialize( float _min, float _max, int loopframecount, int _startframeno )
	{
		// Stored as the full up-and-down cycle and used as a modulo divisor, so loopframecount
		// must be at least 1. With loopframecount 4, min 1 and max 2, frames 0, 2, 4, 6 and 8 give
		// 1, 1.5, 2, 1.5 and 1.
		mLoopFrameCount	= loopframecount *2;
		mStartFrameNo	= _startframeno;
		mMinScale		= _min;
		mMaxScale		= _max;
	}
	
	//---------------------------------------------------------------
	// 実行前のクリア処理
	//---------------------------------------------------------------
	public void Clear()
	{
		mFrameNo	= mStartFrameNo;
	}
	
	//---------------------------------------------------------------
	// 次のパラメータを取得する
	//---------------------------------------------------------------
	public float GetNext()
	{
		mFrameNo ++;
		return	GetParam();
	}
	public float GetParam()
	{
		int fno;
		if ( ( mFrameNo % mLoopFrameCount ) < ( mLoopFrameCount / 2 ) )
			fno = mFrameNo % mLoopFrameCount;
		else
			fno = ( mLoopFrameCount / 2 ) - ( ( mFrameNo % mLoopFrameCount ) - ( mLoopFrameCount / 2 ) );
		return	mMinScale + ( mMaxScale - mMinScale ) * ( (float)fno / (float)( mLoopFrameCount / 2 ) );
	}
	
}
