/*
 * Produces a value that advances by a growing step each frame until it reaches an overshoot limit.
 * It then moves back under a second acceleration until it settles on the end value, after which a
 * frame counter runs out a closing wait. Initialize stores the settings and resets through Clear;
 * GetNextParam is then called once per frame, and CheckFinished reports when both the motion and
 * the wait are done.
 */
package BELNONIA;

//アクセルのみ
public class BELNONIA_ACCELPARAM
{
	//パラメータ関係
	private float	Start;
	private float	End;
	private float	InitSpeed;
	private float	Accel;
	private float	BackAccel;
	private float	Over;
	private int		LastWait;
	//作業用
	private float	Speed;
	private float	Param;
	private boolean	BackFlag;
	private boolean	FinishFlag;
	private int		LastFrameNo;

	public final void Initialize(float _start,float _end,float _over,float _speed,float _accel,float _baccel,int _lastwait)
	{
		Start		= _start;
		End			= _end;
		InitSpeed	= _speed;
		Accel		= _accel;
		BackAccel	= _baccel;
		Over		= _over;
		LastWait	= _lastwait;
		Clear();
	}

	public final void Clear()
	{
		Speed			= InitSpeed;
		Param			= Start;
		BackFlag		= false;
		FinishFlag		= false;
		LastFrameNo		= 0;
	}

	public final void SetFinished()
	{
		Speed			= InitSpeed;
		Param			= End;
		BackFlag		= true;
		FinishFlag		= true;
		LastFrameNo		= LastWait;
	}

	public final boolean CheckFinished()
	{
		return FinishFlag?(LastFrameNo == LastWait):false;
	}

	public float GetParam()
	{
		return Param;
	}

	/**
	 * Each call adds the current Speed first and adjusts Speed afterwards. Example with Start 0,
	 * Over 10, End 8, speed 4, Accel 2 and BackAccel -3: Param goes 4, then 10 (turns back), 13,
	 * 13, 10, and the next value 4 is clamped to 8, which finishes the motion.
	 */
	public float GetNextParam()
	{
		if(!FinishFlag)
		{
			if(!BackFlag)
			{
				Param += Speed;
				if(Param >= Over)
				{
					Speed += BackAccel;
					BackFlag = true;
					if(BackAccel == 0.0f) {
						Param = End;
						FinishFlag = true;
					}
				}
				else
				{
					Speed += Accel;
				}
			}
			else
			{
				Param += Speed;
				if(Param <= End)
				{
					Param = End;
					FinishFlag = true;
				}
				else
				{
					Speed += BackAccel;
				}
			}
		}
		else
		{
			if(LastFrameNo != LastWait) LastFrameNo++;
		}

		return Param;
	}
}
