/*
 * Loads short sound effects into an Android SoundPool and plays them by slot number. ReadSound
 * starts an asynchronous load, whose result onLoadComplete stores in LoadedSoundID, and
 * CheckCompleteReadingAllSound polls that state and retries a failed load once. Pause unloads the
 * samples and Resume loads them again from the stored resource IDs. LockObj guards the load state
 * shared between the callback and callers, and Play stays silent until SetPlayMode(true).
 */
package DWMS;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

//  SE用クラス
public class DWM_SOUND implements SoundPool.OnLoadCompleteListener
{
	/**
	 * READ_EMPTY marks a slot whose load has not reported back yet; the other two hold the
	 * callback's success or failure.
	 */
	public static final int READ_EMPTY			= -1;
	public static final int READ_TRUE			= 1;
	public static final int READ_FALSE			= 2;

	private SoundPool			SoundCls					= null;
	/**
	 * Sample ID returned by SoundPool.load, or -1 for an unused slot; onLoadComplete matches its
	 * sampleId against these.
	 */
	private int[]				SoundID						= null;
	private int[]				LoadedSoundID				= null;
	private int[]				SoundResourceID				= null;
	private int[]				SoundRetryCount				= null;
	/**
	 * Stream ID of the slot's last play, so a replay can stop the earlier stream; starts as 0 from
	 * array allocation.
	 */
	private int[]				SoundStreamID				= null;
	private Context				ContextCls;
	private float				Volume;
	private Object				LockObj;
	
	private boolean				PlayMode;

	//-------------------------------------------------------------------
	// コンストラクタ
	// 引数   : _con : コンテキスト
	// 戻り値 ; 無し
	//-------------------------------------------------------------------
	public DWM_SOUND( Context _con )
	{
		ContextCls				= _con;
		SoundCls				= null;
		SoundID					= null;
		Volume					= 1.0f;
		LockObj					= new Object();

		// Play returns false and makes no sound until SetPlayMode(true) is called.
		PlayMode				= false;
	}
	
	//-------------------------------------------------------------------
	// 初期化関数
	// 引数	 : _count : サウンド数
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean Initialize( int _count )
	{
		return	Initialize( _count, 1.0f );
	}
	
	//-------------------------------------------------------------------
	// 初期化関数
	// 引数	 : _count : サウンド数  _vol : 音量
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean Initialize( int _count, float _vol )
	{
		Release();

		// The pool allows as many simultaneous streams as there are slots.
		SoundCls = new SoundPool( _count, AudioManager.STREAM_MUSIC, 0 );
		// Set before any load so that no completion callback can be missed.
		SoundCls.setOnLoadCompleteListener( this );
		SoundID					= new int[ _count ];
		LoadedSoundID			= new int[ _count ];
		SoundResourceID			= new int[ _count ];
		SoundRetryCount			= new int[ _count ];
		SoundStreamID			= new int[ _count ];
		for ( int i = 0; i < _count; i ++ )
		{
			SoundID[ i ]		= -1;
			LoadedSoundID[ i ]	= -1;
			SoundResourceID[ i ] = -1;
			SoundRetryCount[ i ] = 0;
		}
		Volume					= _vol;

		return true;
	}
	
	//-------------------------------------------------------------------
	// リソースから再生する音を準備する
	// 引数	 : _no : サウンド番号  _resid : リソースID
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean ReadSound( int _no, int _resid )
	{
		synchronized( LockObj )
		{
			// Reset before load is called so that a fast completion for the new sample cannot be
			// overwritten by this reset.
			LoadedSoundID[ _no ]	= -1;
		}
		SoundResourceID[ _no ]	= _resid;
		SoundID[ _no ]		= SoundCls.load( ContextCls, _resid, 1 );
		return	true;
	}
	
	//-------------------------------------------------------------------
	// ポーズする
	// 引数	 : 無し
	// 戻り値 ; 無し
	//-------------------------------------------------------------------
	public void Pause()
	{
		// SoundID values are kept after unloading, which is how Resume knows which slots to
		// reload.
		int count = SoundID.length;
		for ( int i = 0; i < count; i ++ )
		{
			synchronized( LockObj )
			{
				if ( SoundID[ i ] != -1 )
					SoundCls.unload( SoundID[ i ] );
			}
		}
	}

	//-------------------------------------------------------------------
	// 再開する
	// 引数	 : 無し
	// 戻り値 ; 無し
	//-------------------------------------------------------------------
	public void Resume()
	{
		int count = SoundID.length;
		for ( int i = 0; i < count; i ++ )
		{
			synchronized( LockObj )
			{
				if ( SoundID[ i ] != -1 )
				{
					LoadedSoundID[ i ] = -1;
					SoundRetryCount[ i ] = 0;
					// The new sample ID replaces the old one, and the retry count is reset, so a
					// failure after resuming again gets one retry.
					SoundID[ i ] = SoundCls.load( ContextCls, SoundResourceID[ i ], 1 );
				}
			}
		}
	}


	//-------------------------------------------------------------------
	// 全てのサウンドリソースの読み込みが完了したかどうかを判別する
	// 読み込みに失敗したサウンドは一度だけ読み込み直す
	// 引数	 : 無し
	// 戻り値 ; true:全て読み込み完了　false:全ては読み込めていない
	//-------------------------------------------------------------------
	public boolean CheckCompleteReadingAllSound()
	{
		int count = SoundID.length;
		boolean ret = true;
		for ( int i = 0; i < count; i ++ )
		{
			synchronized( LockObj )
			{
				if ( SoundID[ i ] == -1 ) continue;

				// Returns false while a load is pending and in a call that restarts a failed load.
				// Loads that failed again after their one retry leave the result true.
				if ( LoadedSoundID[ i ] != READ_TRUE )
				{
					if ( LoadedSoundID[ i ] == READ_EMPTY ) ret = false;
					if ( LoadedSoundID[ i ] == READ_FALSE )
					{
						// ReadSound is called while LockObj is held; Java monitors are reentrant,
						// so its own synchronized block does not block. Raising the count to 1
						// means a second failure is left as READ_FALSE and no longer makes the
						// result false.
						if ( SoundRetryCount[ i ] == 0 )
						{
							ReadSound( i, SoundResourceID[ i ] );
							ret = false;
							SoundRetryCount[ i ] ++;
						}
					}
				}
			}
		}
		return	ret;
	}
	
	//-------------------------------------------------------------------
	// サウンドを再生する
	// 引数	 : no : サウンド番号
	// 戻り値 ; true:成功 false:失敗
	//-------------------------------------------------------------------
	public boolean Play( int _no )
	{
		boolean ret = false;
		if ( PlayMode )
		{
			if ( SoundID[ _no ] != -1 )
			{
				// Stops this slot's previous stream so that repeated plays of the same effect do
				// not overlap; it plays once at normal rate and priority 0.
				SoundCls.stop( SoundStreamID[ _no ] );
				SoundStreamID[ _no ] = SoundCls.play( SoundID[ _no ], Volume, Volume, 0, 0, 1.0f );
			}
			// True whenever PlayMode is on, even when the slot has no sample.
			ret = true;
		}
		
		return	ret;
	}
	
	//-------------------------------------------------------------------
	// 音量を設定する
	// 引数	 : _vol : 音量
	// 戻り値 ; なし
	//-------------------------------------------------------------------
	public void SetVolume( float _vol )
	{
		// Affects only later Play calls; streams already playing keep their volume.
		Volume							= _vol;
	}

	
	//-------------------------------------------------------------------
	// 音量を取得する
	// 引数	 : 無し
	// 戻り値 ; 音量
	//-------------------------------------------------------------------
	public float GetVolume()
	{
		return	Volume;
	}
	
	//-------------------------------------------------------------------
	// サウンドを再生するかどうかを設定する
	// 引数	 : _mode ： 再生モード（true==音を鳴らす）
	// 戻り値 ; 無し
	//-------------------------------------------------------------------
	public void SetPlayMode( boolean _mode )
	{
		PlayMode				= _mode;
	}

	//-------------------------------------------------------------------
	// 解放する
	// 引数	 : 無し
	// 戻り値 ; 無し
	//-------------------------------------------------------------------
	public void Release()
	{
		if ( SoundCls != null )
		{
			SoundCls.release();
			SoundCls							= null;
		}
		
		// With SoundID null, Pause, Resume, CheckCompleteReadingAllSound and Play need Initialize
		// to be called again.
		SoundID					= null;

		Volume					= 1.0f;

		System.gc();
	}

	//--------------------------------------------
	// ロード完了時の処理
	//--------------------------------------------
	@Override
	public void onLoadComplete( SoundPool soundPool, int sampleId, int status )
	{
		synchronized( LockObj )
		{
			// A sample ID identifies one slot, so the search stops at the first match; a callback
			// for an ID no slot holds changes nothing.
			for ( int i = 0; i < SoundID.length; i ++ )
			{
				if ( sampleId == SoundID[ i ] )
				{
					if ( status == 0 )
					{
						LoadedSoundID[ i ] = READ_TRUE;
					}
					else
					{
						LoadedSoundID[ i ] = READ_FALSE;
					}
					break;
				}
			}
		}
	}
}
