/*
 * Bomb character whose timed blast hits nearby people and buildings. Initialize arms a frame
 * countdown, and FrameFunction ticks it while not stopped. At zero it switches to ACT_BOMB, plays
 * a sound, reports the event and shows a telop. It then calls Bomb(true) on each person, and
 * empties each building whose block centre is within BOMB_DISTANCE of the bomb's block centre.
 * Next it plays a 12-frame blast and returns false to ask for removal. While idle it draws a
 * shadow, the bomb and a mark above it, and the mark changes once SetChecked is called.
 * CaughtByBraver flags an idle bomb so that the next FrameFunction returns false.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_ACCELPARAM;
import BELNONIA.BELNONIA_REBOUNDPARAM;

/////////////////////////////////////////////////////////////////////////////
// 爆弾キャラクタ
/////////////////////////////////////////////////////////////////////////////
public class CharBomb extends CharBase {
	// 定数
	public static final float BOMB_DISTANCE = 50.0f;
	public static final int BOMB_FRAMECOUNT = 12;
	public static final int ACT_IDLE = 0;
	public static final int ACT_BOMB = 1;
	public static final int FLASH_TIME = 60;
	// メンバ
	private BELNONIA_REBOUNDPARAM BombSclParam;
	BELNONIA_ACCELPARAM MarkAccelParam;
	private int ActionType;						// アクションタイプ
	/**
	 * Frames left until the blast; when it is 0, no countdown runs.
	 */
	protected int BombFrameCount;				// 爆発フレーム数
	private int BombFrameNo;					// 爆発フレーム番号（表示用）
	private boolean CheckedFlag;				// ブレイブにより見つかっているかのフラグ
	private boolean CaughtFlag;					// ブレイブにより捕まっているかのフラグ
	///////////////////////////////////////////////////////////////////////////
	// コンストラクタ
	///////////////////////////////////////////////////////////////////////////
	public CharBomb( SectionGame _host ){
		super( _host , KIND_BOMB );
		BombSclParam = new BELNONIA_REBOUNDPARAM();
		MarkAccelParam = new BELNONIA_ACCELPARAM();
	}

	///////////////////////////////////////////////////////////////////////////
	// 初期化
	// 引数：_time…爆発時間
	///////////////////////////////////////////////////////////////////////////
	public void Initialize( int _time ){
		InitBase();
		ActionType = ACT_IDLE;
		Speed = 0.0f;
		SpeedScl = 1.0f;
		CaughtFlag = false;
		// With _time 0 the bomb never explodes by itself, because FrameFunction only decrements a
		// non-zero count.
		BombFrameCount = _time;
		BombSclParam.Initialize( 1.0f , 1.2f , 10 , 0 );
		CheckedFlag = false;
		MarkAccelParam.Initialize( 0.0f , 1.0f , 1.1f , 0.2f , 0.2f , -0.2f , 0 );
	}

	///////////////////////////////////////////////////////////////////////////
	// アクションタイプ取得
	///////////////////////////////////////////////////////////////////////////
	public int GetActionType(){
		return ActionType;
	}

	///////////////////////////////////////////////////////////////////////////
	// アクションタイプセット
	///////////////////////////////////////////////////////////////////////////
	public void SetActionType( int _type ){
		ActionType = _type;
	}

	///////////////////////////////////////////////////////////////////////////
	// 位置セット
	///////////////////////////////////////////////////////////////////////////
	public void SetPosition( float _x , float _y ){
		Position.X = _x;
		Position.Y = _y;
	}

	///////////////////////////////////////////////////////////////////////////
	// チェック完了
	///////////////////////////////////////////////////////////////////////////
	public void SetChecked(){
		// Switches the mark drawn in FrameFunction to the checked sprite.
		CheckedFlag = true;
		MarkAccelParam.Clear();
	}

	///////////////////////////////////////////////////////////////////////////
	// フレーム処理
	// 返値：true…継続
	//       false…消滅要求
	///////////////////////////////////////////////////////////////////////////
	@Override
	public boolean FrameFunction( DWM_G2D_VSB _vsb , DWM_GRECT _clip , boolean _stopflag ){
		// A caught bomb asks for removal before anything is drawn.
		if( CaughtFlag ) return false;

		// フレームカウンタ処理
		if( !_stopflag ){
			FrameNo++;
		}
		
		boolean stateflag = true;
		DWM_GPOS2 vec = Host.GetVecWork(0);
		DWM_GPOS2 vec1 = Host.GetVecWork(1);
		// vec is the blast origin used by both the people and the building distance checks.
		GCalc.CalcBlockCenterGame( (int)Position.X , (int)Position.Y , vec );
		// The countdown runs only while not stopped; e.g. Initialize(300) explodes on the 300th
		// unstopped frame.
		if( BombFrameCount != 0 && !_stopflag ){
			BombFrameCount--;
			if( BombFrameCount == 0 ){
				// 爆発完了
				ActionType = ACT_BOMB;
				BombFrameNo = 0;
				Host.GetViewCls().playSound(10);
				// 爆発イベント登録
				Host.GetGameControl().RegisterToReport( 10 , 1 );
				// テロップ表示
				Host.GetAchieveTelopControl().AddTelop( 18 , "爆弾が爆発してしまいました！" , 0.9f , 0.4f , 0.4f );

				// 周りにいる人をチェック
				CharControl cctrl = Host.GetGameControl().GetCharControl();
				int cpplcnt = cctrl.GetActiveCountByKind( KIND_PEOPLE );
				for( int i = 0 ; i < cpplcnt ; i++ ){
					CharPeople ppl = (CharPeople)cctrl.GetCharacterByKind( KIND_PEOPLE , i );
					// People already bombed are skipped, so each one is hit, and counted for the
					// achievement, only once.
					if( ppl.GetActionType() == CharPeople.ACT_BOMB ) continue;	// 既に爆死している場合は無視
					vec1.X = ppl.Position.X - vec.X;
					vec1.Y = ppl.Position.Y - vec.Y;
					if( vec1.CalcLength() <= BOMB_DISTANCE ){
						ppl.Bomb( true );
						// 実績取得
						Host.GetGameControl().GetAchieveControl().Register( 2000 , 1 );
					}
				}

				// 周りにある建物をチェック
				for( int i = 0 ; i < 27 ; i++ ){
					GameBuilding bld = Host.GetGameControl().GetBuilding(i);
					if( bld.GetActiveFlag() ){
						if( bld.GetKind() != -1 && bld.GetKind() != 2 ){
							GCalc.CalcBlockCenterGame( (int)bld.GetBlockPos().X , (int)bld.GetBlockPos().Y , WorkVec[0] );
							// Same radius test as for people, with the building's block centre
							// computed into WorkVec[0].
							if( (float)Math.sqrt( (WorkVec[0].X - vec.X) * ( WorkVec[0].X - vec.X ) + ( WorkVec[0].Y - vec.Y ) * ( WorkVec[0].Y - vec.Y ) ) <= BOMB_DISTANCE ){
								// 範囲内の場所処理
								Host.GetGameControl().GetCharControl().BombPeopleInBuilding( bld.GetPlaceNo() );
								bld.SetPeopleCount( 0 );
							}
						}
					}
				}
			}
		}

		DWM_G2D_VSP_SPRITE vsp;
		// 行動別処理
		GCalc.GameToScreen( vec.X , vec.Y , vec1 );
		boolean showflag = true;			// 表示フラグ
		boolean whiteflag = false;			// 白表示フラグ
		switch( ActionType ){
		case ACT_IDLE:
			// In the last 60 frames the bomb flashes white two frames on, two off: 59 (59%4=3) is
			// white, 57 (57%4=1) is normal.
			if( BombFrameCount < FLASH_TIME && ( BombFrameCount % 4 ) >= 2 ){
				whiteflag = true;
			}
			break;
		case ACT_BOMB:
			// 爆発エフェクト表示
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			// The sprite index is 64+(12-BombFrameNo)/3%4: BombFrameNo 0 gives 64, 1 to 3 give 67,
			// 4 to 6 give 66, 7 to 9 give 65 and 10 to 11 give 64.
			vsp.SetParams( 4 , 64 + ( BOMB_FRAMECOUNT - BombFrameNo ) / 3 % 4 );
			vsp.SetAffin( (int)vec1.X , (int)vec1.Y , 2.0f ,2.0f );
			vsp.SetClipArea( _clip.X , _clip.Y , _clip.W , _clip.H );
			vsp.SetFlags(2);
			// The body and mark are not drawn during the blast.
			showflag = false;
			BombFrameNo++;
			// After 12 blast frames the bomb asks to be removed.
			if( BombFrameNo == BOMB_FRAMECOUNT ){
				stateflag = false;
			}
			break;
		}
		if( showflag ){
			float scl = BombSclParam.GetNext();
			float mscl = MarkAccelParam.GetNextParam();
			// 落ち影
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			vsp.SetParams( 3 , 1 );
			vsp.SetAffin( (int)vec1.X , (int)vec1.Y );
			vsp.SetClipArea( _clip.X , _clip.Y , _clip.W , _clip.H );
			vsp.SetFlags(2);
			vsp.SetBaseColor( 1.0f , 1.0f , 1.0f , 0.25f );
			// 爆弾
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
			// The bomb sprite alternates every two frames of FrameNo, which does not advance while
			// stopped.
			if( FrameNo % 4 < 2 ){
				vsp.SetParams(4,123);
			}
			else{
				vsp.SetParams(4,124);
			}
			vsp.SetAffin( (int)vec1.X , (int)vec1.Y , scl , scl );
			vsp.SetClipArea( _clip.X , _clip.Y , _clip.W , _clip.H );
			if( whiteflag ){
				vsp.SetBaseColor( 1.0f , 1.0f , 1.0f , 1.0f );
				vsp.SetFlags(128);
			}
			else{
				vsp.SetBaseColor( Host.GetCharColor().R , Host.GetCharColor().G , Host.GetCharColor().B , 1.0f );
			}
			// マーク
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(13).CreatePacket(1);
			if( CheckedFlag ){
				vsp.SetParams( 4 , 599 );
			}
			else{
				vsp.SetParams( 4 , 600 );
			}
			// The mark is drawn 32 units above the bomb on layer 13, scaled by mscl.
			vsp.SetAffin( (int)vec1.X , (int)( vec1.Y - 32.0f ) , 0.0f , 0.0f , mscl , mscl , 0.0f );
			vsp.SetClipArea( _clip.X , _clip.Y , _clip.W , _clip.H );
			vsp.SetBaseColor( Host.GetCharColor().R , Host.GetCharColor().G , Host.GetCharColor().B , 1.0f );
		}

		return stateflag;
	}

	///////////////////////////////////////////////////////////////////////////
	// チェックされているかの確認
	// 返値：true…継続
	//       false…消滅要求
	///////////////////////////////////////////////////////////////////////////
	public boolean CheckActive(){
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// ブレイブに掴まれたときの処理
	// 返値：true…掴み成功（消滅）
	//       false…掴み失敗
	///////////////////////////////////////////////////////////////////////////
	public boolean CaughtByBraver(){

		boolean retcode = true;
		
		// Only an idle bomb can be caught; during the blast this returns false and changes
		// nothing.
		switch( ActionType ){
		case ACT_IDLE:
			CaughtFlag = true;
			Host.GetViewCls().playSound(38);
			break;
		default:
			retcode = false;
			break;
		}
		return retcode;
	}
}
