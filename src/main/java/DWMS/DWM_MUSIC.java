package DWMS;

import android.content.Context;
import android.media.MediaPlayer;

public class DWM_MUSIC
{
	// バックミュージック管理用構造体
	class DWM_MUSIC_PARAM
	{
		public MediaPlayer	Music;				// 音楽読み込み用ハンドル
		public int			ResId;				// リソースID
		public boolean 		PausedFlag;
		public boolean 		StopFlag;
		public boolean 		LoopFlag;
		public float		Volume;				// 音量
		
		public DWM_MUSIC_PARAM()
		{
			Music = null;
			ResId = -1;
			
            // 一時停止中かどうかを表すフラグ
            PausedFlag				= false;
            StopFlag				= false;
            LoopFlag				= false;

            Volume					= -1.0f;
		}
	}

	
	private Context				ContextCls;
	private DWM_MUSIC_PARAM[]	MusicParams		= null;		// 音楽データ
	private float				Volume;
	/**
	 * After Initialize, -1 means nothing has been played yet. The Stop/Pause-and-Play methods skip
	 * their stop or pause in that case.
	 */
	int LastPlayedMusicNo;
	
	private boolean				PlayMode;
	
	//-------------------------------------------------------------------
	// コンストラクタ
	// 引数   : _con : コンテキスト
	// 戻り値 ; 無し
	//-------------------------------------------------------------------
	public DWM_MUSIC( Context _con )
	{
		ContextCls				= _con;
		MusicParams				= null;

		Volume					= 1.0f;
		LastPlayedMusicNo		= 0;
		
		PlayMode				= true;
	}
	
	//-------------------------------------------------------------------
	// 初期化関数
	// 引数	 : _count : 音楽数
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean Initialize( int _count )
	{
		return	Initialize( _count, 1.0f );
	}
	
	//-------------------------------------------------------------------
	// 初期化関数
	// 引数	 : _count : 音楽数  _vol : 音量
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean Initialize( int _count, float _vol )
	{
		// Releases the players from any earlier Initialize before the slots are replaced.
		Release();
		MusicParams = new DWM_MUSIC_PARAM[ _count ];
		for ( int i = 0; i < _count; i ++ )
			MusicParams[ i ] = new DWM_MUSIC_PARAM();

		Volume							= _vol;
		LastPlayedMusicNo				= -1;
		
		return true;
	}
	
	//-------------------------------------------------------------------
	// リソースから音楽再生を準備する
	// 引数	 : _no : 音楽番号  _resid ： リソースID  _loop : ループ再生するか
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean ReadMusic( int _no, int _resid, boolean _loop )
	{
		// Reading into an occupied slot releases its old player first so that player's resources
		// are freed.
		if ( MusicParams[ _no ].Music != null )
		{
			MusicParams[ _no ].Music.release();
			MusicParams[ _no ].Music = null;
		}

		MusicParams[ _no ].Music = MediaPlayer.create( ContextCls, _resid );
		MusicParams[ _no ].ResId = _resid;
		MusicParams[ _no ].LoopFlag = _loop;
		
		MusicParams[ _no ].PausedFlag = false;
		if ( _loop )
			MusicParams[ _no ].Music.setLooping( true );

		return true;
	}
	
	//-------------------------------------------------------------------
	// 音楽再生を行う
	// 引数	 : _no : 音楽番号
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean Play( int _no )
	{
		return	Play( _no, Volume );
	}
	
	//-------------------------------------------------------------------
	// 音楽再生を行う
	// 引数	 : _no : 音楽番号  _volume : 音量
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean Play( int _no, float _volume )
	{
		// The slot must have been filled by ReadMusic. The level is stored even while muted, so
		// SetPlayMode(true) and AllRestart can put it back.
		MusicParams[ _no ].Volume = _volume;

		if ( PlayMode )
		{
			MusicParams[ _no ].Music.setVolume( _volume, _volume );
		}
		else
		{
			MusicParams[ _no ].Music.setVolume( 0, 0 );
		}

		// Stop sets StopFlag and Play clears it after rewinding, so only the first Play after a
		// Stop starts the track from the beginning.
		if ( MusicParams[ _no ].StopFlag )
		{
			MusicParams[ _no ].Music.seekTo( 0 );
			MusicParams[ _no ].StopFlag = false;
		}
		
		MusicParams[ _no ].Music.start();
		
		LastPlayedMusicNo								= _no;
		return	true;
	}

	//-------------------------------------------------------------------
	// 最後に再生した音楽を停止して指定した音楽を再生する
	// 引数	 : _no : 音楽番号
	// 戻り値 ; なし
	//-------------------------------------------------------------------
	public void StopLastMusicAndPlay( int _no )
	{
		StopLastMusicAndPlay( _no, Volume );
	}
	
	//-------------------------------------------------------------------
	// 最後に再生した音楽を停止して指定した音楽を再生する
	// 引数	 : _no : 音楽番号  _volume : 音量
	// 戻り値 ; なし
	//-------------------------------------------------------------------
	public void StopLastMusicAndPlay( int _no, float _volume )
	{
		// If _no is the track last played, it is stopped and then restarted from the beginning.
		if ( LastPlayedMusicNo != -1 )
			Stop( LastPlayedMusicNo );

		Play( _no, _volume );
	}

	//-------------------------------------------------------------------
	// 最後に再生した音楽を一時停止して指定した音楽を再生する
	// 引数	 : _no : 音楽番号
	// 戻り値 ; なし
	//-------------------------------------------------------------------
	public void PauseLastMusicAndPlay( int _no )
	{
		PauseLastMusicAndPlay( _no, Volume );
	}
	
	//-------------------------------------------------------------------
	// 最後に再生した音楽を一時停止して指定した音楽を再生する
	// 引数	 : _no : 音楽番号  _volume : 音量
	// 戻り値 ; なし
	//-------------------------------------------------------------------
	public void PauseLastMusicAndPlay( int _no, float _volume )
	{
		// If _no is the track last played, it is paused and then resumes from where it was.
		if ( LastPlayedMusicNo != -1 )
			Pause( LastPlayedMusicNo );

		Play( _no, _volume );
	}

	//-------------------------------------------------------------------
	// 音楽再生を停止する
	// 引数	 : _no : 音楽番号
	// 戻り値 ; true
	//-------------------------------------------------------------------
	public boolean Stop( int _no )
	{
		// A track that is not playing only loses its PausedFlag, so AllRestart leaves it; its
		// StopFlag is not set and a paused track still resumes mid-way. Pausing keeps the player
		// prepared; a MediaPlayer stopped with stop() needs prepare() before it can start again.
		MusicParams[ _no ].PausedFlag = false;
		if ( MusicParams[ _no ].Music.isPlaying() )
		{
			// stop()ではなくpause()し、次の再生時に先頭へ戻す
			MusicParams[ _no ].StopFlag = true;
			MusicParams[ _no ].Music.pause();
		}
		
		return	true;
	}

	
	//-------------------------------------------------------------------
	// 音量を設定する
	// 引数	 : _vol : 音量
	// 戻り値 ; なし
	//-------------------------------------------------------------------
	public void SetVolume( float _vol )
	{
		// Also overwrites every loaded track's stored level, so a per-track volume given to Play
		// is lost. While muted the players stay at 0, and the new level applies on unmute.
		Volume							= _vol;
		if ( MusicParams != null )
		{
			for ( int i = 0; i < MusicParams.length; i ++ )
			{
				if ( MusicParams[ i ].Music == null ) continue;
				if ( PlayMode )
				{
					MusicParams[ i ].Music.setVolume( Volume, Volume );
				}
				else
				{
					MusicParams[ i ].Music.setVolume( 0, 0 );
				}

				MusicParams[ i ].Volume					= _vol;
			}
		}
	}

	//-------------------------------------------------------------------
	// 音楽再生を一時停止する
	// 引数	 : _no : 音楽番号
	// 戻り値 ; なし
	//-------------------------------------------------------------------
	public void Pause( int _no )
	{
		// Does not set PausedFlag, so AllRestart will not resume a track paused here.
		if ( MusicParams[ _no ].Music.isPlaying() )
		{
			MusicParams[ _no ].Music.pause();
		}
	}

	//-------------------------------------------------------------------
	// 一時停止した音楽再生を再開する
	// 引数 : _no : 音楽番号
	// 戻り値 ; なし
	//-------------------------------------------------------------------
	public void Restart( int _no )
	{
		MusicParams[ _no ].Music.start();
		return;
	}

	//-------------------------------------------------------------------
	// BGMを一時停止する
	// 引数 : なし
	// 戻り値 : なし
	//-------------------------------------------------------------------
	public void AllPause()
	{
		if ( MusicParams != null )
		{
			for ( int i = 0; i < MusicParams.length; i ++ )
			{
				if ( MusicParams[ i ].Music == null ) continue;
				// Only tracks that were actually playing are flagged, so AllRestart resumes
				// exactly those.
				if ( MusicParams[ i ].Music.isPlaying() )
				{
					MusicParams[ i ].Music.pause();
					MusicParams[ i ].PausedFlag = true;
				}
			}
		}
	}

	//-------------------------------------------------------------------
	// BGMの再生を再開する
	// 引数 : なし
	// 戻り値 : なし
	//-------------------------------------------------------------------
	public void AllRestart()
	{
		if ( MusicParams != null )
		{
			for ( int i = 0; i < MusicParams.length; i ++ )
			{
				if ( MusicParams[ i ].Music == null ) continue;

				if ( MusicParams[ i ].PausedFlag )
				{
					// Volume is applied again because PlayMode may have changed while the tracks
					// were paused.
					if ( PlayMode )
					{
						MusicParams[ i ].Music.setVolume( MusicParams[ i ].Volume, MusicParams[ i ].Volume );
					}
					else
					{
						MusicParams[ i ].Music.setVolume( 0, 0 );
					}

					MusicParams[ i ].Music.start();
				}
				// Cleared for every loaded track, so a second AllRestart does nothing.
				MusicParams[ i ].PausedFlag = false;
			}
		}
	}

	//-------------------------------------------------------------------
	// 全てのBGMの再生を停止する
	// 引数 : なし
	// 戻り値 : なし
	//-------------------------------------------------------------------
	public void AllStop()
	{
		if ( MusicParams != null )
		{
			for ( int i = 0; i < MusicParams.length; i ++ )
			{
				if ( MusicParams[ i ].Music == null ) continue;
				// Goes through Stop so the track restarts from the beginning on its next Play.
				Stop( i );
			}
		}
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
	// 音楽を再生するかどうかを設定する
	// 引数	 : _flg ： 音楽再生モード（true==音楽を流す）
	// 戻り値 ; 無し
	//-------------------------------------------------------------------
	public void SetPlayMode( boolean _flg )
	{
		// Muting sets volume 0 rather than pausing, so tracks keep playing silently and their
		// positions advance. Unmuting restores each track's stored level.
		PlayMode						= _flg;
		if ( MusicParams != null )
		{
			for ( int i = 0; i < MusicParams.length; i ++ )
			{
				if ( MusicParams[ i ].Music == null ) continue;
				if ( PlayMode )
				{
					MusicParams[ i ].Music.setVolume( MusicParams[ i ].Volume, MusicParams[ i ].Volume );
				}
				else
				{
					MusicParams[ i ].Music.setVolume( 0, 0 );
				}
			}
		}
	}

	//-------------------------------------------------------------------
	// BGM読み込みテーブルを解放する
	// 引数 : 無し
	// 戻り値 : なし
	//-------------------------------------------------------------------
	public void Release()
	{
		if ( MusicParams != null )
		{
			for ( int i = 0; i < MusicParams.length; i ++ )
			{
				if ( MusicParams[ i ].Music == null ) continue;
				MusicParams[ i ].Music.stop();
				MusicParams[ i ].Music.release();
				MusicParams[ i ].Music = null;
			}
			// After this, every method that indexes MusicParams directly throws until Initialize
			// is called again. The all-track loops check for null and do nothing.
			MusicParams = null;
		}

		System.gc();
	}
}
