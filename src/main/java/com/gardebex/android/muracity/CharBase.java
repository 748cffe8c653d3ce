/*
 * Base for map characters: it holds kind, position, speed, facing angle, a speech-bubble (pop)
 * state and a waypoint route. The SetRoute* methods and SetPlaceRoute ask the host's maze analyzer
 * for a block path. They turn each block into game coordinates at its centre (block*10+5), patch
 * the start or end with exact positions, and place Position on the first waypoint. MoveFunction
 * then walks that route one frame at a time until RouteNo reaches GoalNo. PopFrameFunction draws a
 * bubble set by SetPop and counts it down. WorkVec[0] and WorkVec[1] are scratch that these
 * methods overwrite, so a caller must not keep a value there across another call.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCALC;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_MAZE;
import BELNONIA.BELNONIA_MAZEANALYZE;

/////////////////////////////////////////////////////////////////////////////
// キャラクタ基底クラス
/////////////////////////////////////////////////////////////////////////////
public class CharBase {
	// 定数
	public static final int KIND_BRAVER = 0;
	public static final int KIND_PEOPLE = 1;
	public static final int KIND_SOLDIER = 2;
	public static final int KIND_ENEMY = 3;
	public static final int KIND_THIEF = 4;
	public static final int KIND_SHIP = 5;
	public static final int KIND_AIRSHIP = 6;
	public static final int KIND_GARBAGE = 7;
	public static final int KIND_BOMB = 8;
	public static final int KIND_TBOX = 9;
	public static final int KIND_KING = 10;
	public static final int KIND_COUNT = 11;
	public static final int ROUTECOUNT = 1000;
	public static final int BATTLEFRAMECOUNT = 90;
	public static final int POPTYPE_NONE = -1;
	public static final int POPTYPE_OK = 0;
	public static final int POPTYPE_ANGRY = 1;
	public static final int POPTYPE_REGRET = 2;
	public static final int POPTYPE_EX = 3;
	public static final int POPFRAMECOUNT = 75;
	// メンバ
	protected boolean ActiveFlag;				// アクティブフラグ

	protected int Kind;							// キャラ種別
	protected float Speed;						// 速度

	protected DWM_GPOS2 Position;				// 座標

	protected float Angle;						// 角度
	protected int FrameNo;						// フレームカウンタ
	protected int PopStatus;					// ポップ状態
	protected int PopFrameCount;				// ポップフレーム数
	/**
	 * Ten preallocated scratch vectors; slots 0 and 1 are overwritten by the pop, route and move
	 * methods.
	 */
	protected DWM_GPOS2[] WorkVec;				// 座標ワーク
	/**
	 * Multiplier applied to Speed in MoveFunction to get the distance moved per call.
	 */
	protected float SpeedScl;					// 速度倍率

	/**
	 * Fixed pool of ROUTECOUNT waypoint objects reused for every route. Only indices below
	 * RouteCount are meaningful, and the shifting branches also write the slot at RouteCount.
	 */
	private DWM_GPOS2[] Route;					// 経路
	private int RouteNo;						// 経路番号
	private int RouteCount;						// 経路数
	/**
	 * Index at which MoveFunction stops walking. It is only assigned when a route is built with
	 * _goal true, or in the two-point and SetPlaceRoute branches; otherwise it keeps its earlier
	 * value.
	 */
	private int GoalNo;							// ゴール番号

	private int TargetPlaceNo;					// 目的場所番号

	protected SectionGame Host;					// 親セクション

	///////////////////////////////////////////////////////////////////////////
	// コンストラクタ
	///////////////////////////////////////////////////////////////////////////
	public CharBase(SectionGame _host , int _kind){
		Host = _host;
		Kind = _kind;
		ActiveFlag = false;
		Position = new DWM_GPOS2();
		Angle = 0.0f;
		FrameNo = 0;
		PopStatus = POPTYPE_NONE;
		PopFrameCount = 0;
		// All vectors are allocated once here, so the per-frame and route code reuses them instead
		// of allocating.
		WorkVec = new DWM_GPOS2[10];
		int i;
		for( i = 0 ; i < 10 ; i++ ){
			WorkVec[i] = new DWM_GPOS2();
		}
		RouteCount = 0;
		RouteNo = 0;
		Route = new DWM_GPOS2[ROUTECOUNT];
		for( i = 0 ; i < ROUTECOUNT ; i++ ){
			Route[i] = new DWM_GPOS2();
		}
		SpeedScl = 1.0f;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 公開メソッド
	//
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	// フレーム処理
	// 引数：_vsb … DWM_G2D_VisualStackBuffer
	//       _clip … DWM_G2D_VisualSpritePacketのクリップ矩形
	//       _stopflag …処理停止状態ならtrue、処理するならfalse
	// 　停止状態でもフレームカウンタを停止するかどうかはサブクラスに依存する
	// 返値：true…その他、継続
	//       false…その他、消滅要求
	///////////////////////////////////////////////////////////////////////////
	public boolean FrameFunction( DWM_G2D_VSB _vsb , DWM_GRECT _clip , boolean _stopflag ){
		// The default keeps the character alive and does nothing; subclasses do their update and
		// drawing here.
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// 吹き出し設定
	// 一時間停止状態でも有効
	// 引数：_type … 吹き出しの種類
	///////////////////////////////////////////////////////////////////////////
	protected void SetPop( int _type ){
		// Uses POPFRAMECOUNT (75) as the display length.
		SetPop( _type , POPFRAMECOUNT );
	}

	///////////////////////////////////////////////////////////////////////////
	// 吹き出し設定（ポップフレーム数指定）
	// 引数：_type … 吹き出しの種類
	//       _framecount … 吹き出しを表示するフレーム数
	///////////////////////////////////////////////////////////////////////////
	protected void SetPop( int _type , int _framecount ){
		PopStatus = _type;
		PopFrameCount = _framecount;
	}

	///////////////////////////////////////////////////////////////////////////
	// 吹き出し中止
	///////////////////////////////////////////////////////////////////////////
	protected void RemovePop(){
		PopStatus = POPTYPE_NONE;
	}

	///////////////////////////////////////////////////////////////////////////
	// 吹き出し表示フレーム処理
	// 引数：_vsb … DWM_G2D_VisualStackBuffer
	//       _clip … DWM_G2D_VisualSpritePacketのクリップ矩形
	//       _show … 表示フラグ
	//       _stopflag … 処理停止状態ならtrue、処理するならfalse
	///////////////////////////////////////////////////////////////////////////
	protected void PopFrameFunction( DWM_G2D_VSB _vsb , DWM_GRECT _clip , boolean _show , boolean _stopflag ){
		// 非表示か吹き出しなしの場合は終了
		if( _show == false || PopStatus == POPTYPE_NONE ){
			return;
		}

		// パラメータセット
		DWM_GPOS2 vec = WorkVec[0];
		// The bubble is anchored at the character's screen position, which is computed into
		// WorkVec[0].
		GCalc.GameToScreen( Position.X , Position.Y , vec );
		int spno = 0;
		// Each pop type maps to sprite index 23 to 26; any other value leaves index 0.
		switch( PopStatus ){
		case POPTYPE_OK:
			spno = 23;
			break;
		case POPTYPE_ANGRY:
			spno = 24;
			break;
		case POPTYPE_REGRET:
			spno = 25;
			break;
		case POPTYPE_EX:
			spno = 26;
			break;
		}
		DWM_G2D_VSP_SPRITE vsp;
		vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
		vsp.SetParams(4,spno);
		vsp.SetAffin( (int)vec.X , (int)vec.Y );
		vsp.SetClipArea( _clip.X , _clip.Y , _clip.W , _clip.H );
		vsp.SetFlags(2);

		// The countdown pauses while stopped, so the bubble stays up; with the default 75 it
		// clears after 75 unstopped frames.
		if( !_stopflag ){
			PopFrameCount--;
		}
		if( PopFrameCount == 0 ){
			PopStatus = POPTYPE_NONE;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// 経路リセット
	///////////////////////////////////////////////////////////////////////////
	protected void ResetRoute(){
		// With a count of zero, MoveFunction treats the character as having no route.
		RouteCount = 0;
		RouteNo = 0;
	}

	///////////////////////////////////////////////////////////////////////////
	// 共通初期化処理
	///////////////////////////////////////////////////////////////////////////
	protected void InitBase(){
		PopStatus = POPTYPE_NONE;
	}

	///////////////////////////////////////////////////////////////////////////
	// 経路設定（ブロック指定から別ブロックへ）
	// 引数：_x0 … 経路計算始点ブロックのＸ位置
	//       _y0 … 経路計算始点ブロックのＹ位置
	//       _x1 … 経路計算終点ブロックのＸ位置
	//       _y1 … 経路計算終点ブロックのＹ位置
	//       _goal … ゴールかどうか
	// 返値：true … 経路計算成功
	//       false … 経路計算失敗
	///////////////////////////////////////////////////////////////////////////
	protected boolean SetRouteBlockToBlock( int _x0 , int _y0 , int _x1 , int _y1 , boolean _goal ){
		// 経路解析準備
		MapParameter map = Host.GetMapLayer(-1);
		BELNONIA_MAZE maze = map.GetMazeParam();
		BELNONIA_MAZEANALYZE mazeanalyze = Host.GetGameControl().GetMazeControl();
		// Start and goal are the same block: the route is emptied and the call succeeds, with
		// Position left unchanged.
		if( _x0 == _x1 && _y0 == _y1 ){
			RouteCount = 0;
			RouteNo = 0;
			return true;
		}
		// 経路解析
		if( !mazeanalyze.Analyze( maze , _x0 , _y0 , _x1 , _y1 ) ){
			RouteCount = 0;
			RouteNo = 0;
			return false;
		}
		// 経路数取得
		RouteCount = mazeanalyze.GetRoute(null);
		// 同じブロックの場合
		if( RouteCount == 1 ){
			RouteCount = 0;
			RouteNo = 0;
			return true;
		}
		// 経路取得
		RouteNo = 0;
		mazeanalyze.GetRoute(Route);
		// Block indices become game coordinates at the block centre, e.g. block (3,4) becomes
		// (35,45).
		for( int i = 0 ; i < RouteCount ; i++ ){
			Route[i].X = Route[i].X * 10.0f + 5.0f;
			Route[i].Y = Route[i].Y * 10.0f + 5.0f;
		}

		// 座標設定
		Position.X = Route[0].X;
		Position.Y = Route[0].Y;

		// ゴールの場合
		if( _goal ){
			GoalNo = RouteCount - 1;
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// 経路設定（開始ポジション指定からブロック指定へ）
	// 引数：_x0 … 経路計算始点ポジションのＸ位置
	//       _y0 … 経路計算始点ポジションのＹ位置
	//       _x1 … 経路計算終点ブロックのＸ位置
	//       _y1 … 経路計算終点ブロックのＹ位置
	//       _goal … ゴールかどうか
	// 返値：true … 経路計算成功
	//       false … 経路計算失敗
	///////////////////////////////////////////////////////////////////////////
	protected boolean SetRoutePosToBlock( float _x0 , float _y0 , int _x1 , int _y1 , boolean _goal ){
		// 経路解析準備
		MapParameter map = Host.GetMapLayer(-1);
		BELNONIA_MAZE maze = map.GetMazeParam();
		BELNONIA_MAZEANALYZE mazeanalyze = Host.GetGameControl().GetMazeControl();
		DWM_GPOS2 vec = WorkVec[0];
		DWM_GPOS2 vec1 = WorkVec[1];
		GCalc.CalcBlockCenterGame( _x1 , _y1 , vec );
		// Already exactly at the target block's centre, so there is nothing to walk.
		if( _x0 == vec.X && _y0 == vec.Y ){
			RouteCount = 0;
			RouteNo = 0;
			return true;
		}

		// vec is reused to hold the block that contains the start position.
		GCalc.CalcBlockCoordinate( _x0 , _y0 , vec );
		// 始点ブロックと終点が同じ場合そのまま終点向う
		if( (int)vec.X == _x1 && (int)vec.Y == _y1 ){
			Route[0].X = _x0;
			Route[0].Y = _y0;
			GCalc.CalcBlockCenterGame( _x1 , _y1 , Route[1] );
			RouteCount = 2;
			Position.X = Route[0].X;
			Position.Y = Route[0].Y;
			GoalNo = RouteCount - 1;
			return true;
		}

		// 経路解析
		if( !mazeanalyze.Analyze( maze , (int)vec.X , (int)vec.Y , _x1 , _y1 ) ){
			RouteCount = 0;
			RouteNo = 0;
			return false;
		}
		// 経路数取得
		RouteCount = mazeanalyze.GetRoute(null);
		// ルートカウントが自身以外存在しない場合の処理
		if( RouteCount == 1 ){
			Route[0].X = _x0;
			Route[0].Y = _y0;
			GCalc.CalcBlockCenterGame( _x1 , _y1 , Route[1] );

			// 座標設定
			Position.X = Route[0].X;
			Position.Y = Route[0].Y;
			RouteCount = 2;
			GoalNo = RouteCount - 1;
			return true;
		}

		// 経路取得
		RouteNo = 0;
		mazeanalyze.GetRoute(Route);
		// vec1 becomes the offset from the start position to the centre of the second route block,
		// which is still raw block indices at this point.
		vec1.X = Route[1].X;
		vec1.Y = Route[1].Y;
		vec1.X = vec1.X * 10.0f + 5.0f - _x0;
		vec1.Y = vec1.Y * 10.0f + 5.0f - _y0;
		// If the start is within 10 units of the next block centre, the start block's centre is
		// replaced by the exact start, so the character does not step back; e.g. start (37,45)
		// against centre (45,45) gives 8.
		if( vec1.CalcLength() <= 10.0f ){	// 距離が10以下の場合0番目を始点で置き換え
			Route[0].X = _x0;
			Route[0].Y = _y0;
			for( int i = 1 ; i < RouteCount ; i++ ){
				Route[i].X = Route[i].X * 10.0f + 5.0f;
				Route[i].Y = Route[i].Y * 10.0f + 5.0f;
			}
		}
		else{									// 距離が10より大きい場合
			// 一個分ずらす
			for( int i = RouteCount ; i >= 1 ; i-- ){
				Route[i].X = Route[i-1].X * 10.0f + 5.0f;
				Route[i].Y = Route[i-1].Y * 10.0f + 5.0f;
			}
			// The exact start is put in the freed first slot, and the count grows by one.
			Route[0].X = _x0;
			Route[0].Y = _y0;
			RouteCount++;
		}

		// 座標設定
		Position.X = Route[0].X;
		Position.Y = Route[0].Y;

		// ゴールの場合
		if( _goal ){
			GoalNo = RouteCount - 1;
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// 経路設定（開始ポジション指定からポジション指定へ）
	// 引数：_x0 … 経路計算始点ポジションのＸ位置
	//       _y0 … 経路計算始点ポジションのＹ位置
	//       _x1 … 経路計算終点ポジションのＸ位置
	//       _y1 … 経路計算終点ポジションのＹ位置
	//       _goal … ゴールかどうか
	// 返値：true … 経路計算成功
	//       false … 経路計算失敗
	///////////////////////////////////////////////////////////////////////////
	protected boolean SetRoutePosToPos( float _x0 , float _y0 , float _x1 , float _y1 , boolean _goal ){
		// 経路解析準備
		MapParameter map = Host.GetMapLayer(-1);
		BELNONIA_MAZE maze = map.GetMazeParam();
		BELNONIA_MAZEANALYZE mazeanalyze = Host.GetGameControl().GetMazeControl();
		DWM_GPOS2 vec = WorkVec[0];
		DWM_GPOS2 vec1 = WorkVec[1];
		// Identical start and end count as a failure here, unlike in the other route setters.
		if( _x0 == _x1 && _y0 == _y1 ){
			RouteCount = 0;
			RouteNo = 0;
			return false;
		}

		GCalc.CalcBlockCoordinate( _x0 , _y0 , vec );
		GCalc.CalcBlockCoordinate( _x1 , _y1 , vec1 );
		// 始点ブロックと終点が同じ場合そのまま終点向う
		if( vec.X == vec1.X && vec.Y == vec1.Y ){
			Route[0].X = _x0;
			Route[0].Y = _y0;
			Route[1].X = _x1;
			Route[1].Y = _y1;
			// 座標設定
			Position.X = Route[0].X;
			Position.Y = Route[0].Y;
			RouteCount = 2;
			GoalNo = RouteCount - 1;
			return true;
		}

		// 経路解析
		if( !mazeanalyze.Analyze( maze , (int)vec.X , (int)vec.Y , (int)vec1.X , (int)vec1.Y ) ){
			RouteCount = 0;
			RouteNo = 0;
			return false;
		}
		// 経路数取得
		RouteCount = mazeanalyze.GetRoute(null);
		// ルートカウントが自身以外存在しない場合の処理
		if( RouteCount == 1 ){
			Route[0].X = _x0;
			Route[0].Y = _y0;
			Route[1].X = _x1;
			Route[1].Y = _y1;
			// 座標設定
			Position.X = Route[0].X;
			Position.Y = Route[0].Y;
			RouteCount = 2;
			GoalNo = RouteCount - 1;
			return true;
		}

		// 経路取得
		RouteNo = 0;
		mazeanalyze.GetRoute(Route);
		// 始点がブロックの中心でなければ経路をずらす
		vec1.X = Route[1].X;
		vec1.Y = Route[1].Y;
		vec1.X = vec1.X * 10.0f + 5.0f - _x0;
		vec1.Y = vec1.Y * 10.0f + 5.0f - _y0;
		if( vec1.CalcLength() <= 10.0f ){	// 距離が10以下の場合0番目を始点で置き換え
			Route[0].X = _x0;
			Route[0].Y = _y0;
			for( int i = 1 ; i < RouteCount ; i++ ){
				Route[i].X = Route[i].X * 10.0f + 5.0f;
				Route[i].Y = Route[i].Y * 10.0f + 5.0f;
			}
		}
		else{									// 距離が10より大きい場合
			// 一個分ずらす
			for( int i = RouteCount ; i >= 1 ; i-- ){
				Route[i].X = Route[i-1].X * 10.0f + 5.0f;
				Route[i].Y = Route[i-1].Y * 10.0f + 5.0f;
			}
			Route[0].X = _x0;
			Route[0].Y = _y0;
			RouteCount++;
		}

		// 終点がブロックの中心でなければ経路を延ばす
		vec1.X = Route[RouteCount - 2].X - _x1;
		vec1.Y = Route[RouteCount - 2].Y - _y1;
		if( vec1.CalcLength() <= 10.0f ){	// 距離が10以下の場合最後を終点で置き換え
			Route[RouteCount - 1].X = _x1;
			Route[RouteCount - 1].Y = _y1;
		}
		else{									// 距離が10より大きい場合
			Route[RouteCount].X = _x1;
			Route[RouteCount].Y = _y1;
			RouteCount++;
		}

		// 座標設定
		Position.X = Route[0].X;
		Position.Y = Route[0].Y;

		// ゴールの場合
		if( _goal ){
			GoalNo = RouteCount - 1;
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// 場所選択経路設定
	// 引数：_x0 … 経路計算始点ブロックのＸ位置
	//       _y0 … 経路計算始点ブロックのＹ位置
	//       _placeno … 目的場所の場所番号
	//                … -1の場合ランダム、0の場合城
	// 返値：true … 経路計算成功
	//       false … 経路計算失敗
	///////////////////////////////////////////////////////////////////////////
	public boolean SetPlaceRoute( int _x0 , int _y0 , int _placeno ){
		MapParameter map = Host.GetMapLayer(-1);
		DWM_GPOS2 st = null;
		// revy moves the target two blocks down in Y for castle and place points; a random point
		// is used as is.
		int revy = 2;
		if( _placeno == -1 ){
			// ランダムの場合のポイント取得（値はWorkVec[0]にセット）
			st = WorkVec[0];
			Host.GetGameControl().SearchCityRandomPoint( st );
			revy = 0;
		}
		else if( _placeno == 0 ){
			// 城の場合
			st = map.GetPoint( "CASTLE" );
			if( st == null ){
				return false;
			}
		}
		else{
			// 普通の場所の場合
			st = map.GetPoint( "PLACE" + String.format("%1$02d",_placeno-1) );
			if( st == null ){
				return false;
			}
		}
		// The target is recorded only after its point was found.
		TargetPlaceNo = _placeno;
		// 経路解析準備
		BELNONIA_MAZE maze = map.GetMazeParam();
		BELNONIA_MAZEANALYZE mazeanalyze = Host.GetGameControl().GetMazeControl();
		// Already at the target block: Position snaps to that block's centre and the route is
		// empty.
		if( _x0 == (int)st.X && _y0 == (int)st.Y + revy ){
			GCalc.CalcBlockCenterGame( _x0 , _y0 , Position );
			RouteCount = 0;
			RouteNo = 0;
			return true;
		}

		// 経路解析
		if( !mazeanalyze.Analyze( maze , _x0 , _y0 , (int)st.X , (int)st.Y + revy ) ){
			RouteCount = 0;
			RouteNo = 0;
			return false;
		}
		// 経路数取得
		RouteCount = mazeanalyze.GetRoute(null);
		// 経路取得
		RouteNo = 0;
		mazeanalyze.GetRoute(Route);
		for( int i = 0 ; i < RouteCount ; i++ ){
			Route[i].X = Route[i].X * 10.0f + 5.0f;
			Route[i].Y = Route[i].Y * 10.0f + 5.0f;
		}
		// 座標設定
		Position.X = Route[0].X;
		Position.Y = Route[0].Y;
		// The final waypoint is always the goal here, whatever GoalNo held before.
		GoalNo = RouteCount - 1;
		return true;

	}

	///////////////////////////////////////////////////////////////////////////
	// 経路に沿って移動
	// 返値：true … 経路終点まで移動完了
	//       false … 経路途中（または未設定状態）
	///////////////////////////////////////////////////////////////////////////
	public boolean MoveFunction(){
		boolean stateflag = true;
		DWM_GPOS2 vec = WorkVec[0];
		DWM_GPOS2 epos;						// 有効ポジション
		float vlen;
		// Movement budget for this call; e.g. Speed 2 with SpeedScl 1.5 gives 3 units.
		float speed = Speed * SpeedScl;

		for( ; ; ){
			// Returns false once the budget is spent, or at once if Speed*SpeedScl is not
			// positive; this means the route is still in progress.
			if( speed <= 0 ){
				stateflag = false;
				break;
			}
			// With no route, it returns true immediately.
			if( GetRouteCount() == 0 ){
				break;
			}
			// Heads for the waypoint after RouteNo, and refreshes Angle each leg so the character
			// faces it.
			epos = GetRoute( GetRouteNo() + 1 );
			vec.X = epos.X - Position.X;
			vec.Y = epos.Y - Position.Y;
			Angle = DWM_GCALC.CalcAngle( vec.X , vec.Y , true );
			vlen = vec.CalcLength();
			// The waypoint is reachable this call, so the character lands on it and the leftover
			// budget carries on; e.g. budget 3 with 1 unit to go leaves 2 for the next leg.
			if( vlen <= speed ){
				// 距離が移動値以下の場合、次の地点へ
				Position.X = epos.X;
				Position.Y = epos.Y;
				speed -= vlen;
				// ゴールまで来たかチェック
				IncrementRouteNo();
				// Reaching GoalNo ends the walk with true, even if budget remains.
				if( GetRouteNo() == GetGoalNo() ){
					break;
				}
			}
			else{
				// Otherwise it moves the whole remaining budget along the unit direction; the next
				// loop pass then exits with false.
				vec.Normalize();
				Position.X += vec.X * speed;
				Position.Y += vec.Y * speed;
				speed = 0;
			}
		}
		return stateflag;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// イベントリスナー
	//    (サブクラスでオーバーライドすること)
	//
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	// 攻めてきたブレイブにたいするイベント
	///////////////////////////////////////////////////////////////////////////
	public void EVENT_Assault(){}

	///////////////////////////////////////////////////////////////////////////
	// 攻撃終了イベント
	///////////////////////////////////////////////////////////////////////////
	public void EVENT_AssaultFinish(){}

	///////////////////////////////////////////////////////////////////////////
	// 盗賊が襲ってきたときのイベント
	///////////////////////////////////////////////////////////////////////////
	public void EVENT_Thief(){}

	///////////////////////////////////////////////////////////////////////////
	// 盗賊に対する攻撃終了イベント
	///////////////////////////////////////////////////////////////////////////
	public void EVENT_ThiefFinish(){}

	///////////////////////////////////////////////////////////////////////////
	// 盗賊の逃亡イベント
	///////////////////////////////////////////////////////////////////////////
	public void EVENT_ThiefEscaped(){}

	///////////////////////////////////////////////////////////////////////////
	//
	// パブリックメソッド
	//
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	// アクティブフラグ取得
	///////////////////////////////////////////////////////////////////////////
	public boolean GetActiveFlag(){
		return ActiveFlag;
	}

	///////////////////////////////////////////////////////////////////////////
	// アクティブフラグ設定
	///////////////////////////////////////////////////////////////////////////
	public void SetActiveFlag( boolean _flag ){
		ActiveFlag = _flag;
	}

	///////////////////////////////////////////////////////////////////////////
	// キャラタイプ種別取得
	///////////////////////////////////////////////////////////////////////////
	public int GetKind(){
		return Kind;
	}

	///////////////////////////////////////////////////////////////////////////
	// 目的地場所番号の取得
	///////////////////////////////////////////////////////////////////////////
	public int GetTargetPlaceNo(){
		return TargetPlaceNo;
	}

	///////////////////////////////////////////////////////////////////////////
	// 目的地場所番号の設定
	///////////////////////////////////////////////////////////////////////////
	public void SetTargetPlaceNo( int _no ){
		TargetPlaceNo = _no;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 保護メソッド
	//
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	// 経路情報の取得
	///////////////////////////////////////////////////////////////////////////
	protected int GetRouteNo(){
		return RouteNo;
	}

	protected void IncrementRouteNo(){
		RouteNo++;
	}

	protected int GetRouteCount(){
		return RouteCount;
	}

	protected int GetGoalNo(){
		return GoalNo;
	}

	/**
	 * There is no bounds check here; MoveFunction passes RouteNo+1, so _no must stay below
	 * ROUTECOUNT.
	 */
	protected DWM_GPOS2 GetRoute( int _no ){
		return Route[_no];
	}
}
