/*
 * Keeps the ordered list of sprite-part blocks owned by one DWM_G2D, as a LinkedList plus an array
 * snapshot that RegIndex rebuilds after each Insert and Remove. Release releases every block and
 * empties the list.
 */
package DWMG.DWM_G2D;

import java.util.LinkedList;

//
// スプライターパーツブロックセクション
//
public class DWM_G2D_SPS {

	 ////////////////////////////////
	//  変数
// // // // // // // // // // // // //
//

	// ホスト
	DWM_G2D GetHost() { return Host; }

	private DWM_G2D Host;

	// スプライトパーツブロックリスト
	private LinkedList<DWM_G2D_SPB> BList;
	private DWM_G2D_SPB[] IList;


	 ////////////////////////////////
	//  機能
// // // // // // // // // // // // //
//

	// コンストラクター
	public DWM_G2D_SPS( DWM_G2D _host ) {
		Host = _host;
		BList = new LinkedList<DWM_G2D_SPB>();
		IList = null;
	}

	// 解放処理
	public void Release() {
		int cnt = GetCount();
		for( int i=0; i<cnt; i++ ) {
			DWM_G2D_SPB spb = Get(i);
			spb.Release();
		}
		BList = new LinkedList<DWM_G2D_SPB>();
		IList = null;
	}


	// 挿入
	public DWM_G2D_SPB Insert( int _no ) {
		int no;

		// -1 appends; any other index inserts there and shifts later blocks.
		if( _no == -1 ) {
			no = BList.size();
			BList.add(new DWM_G2D_SPB(this));
		} else {
			no = _no;
			BList.add( no, new DWM_G2D_SPB(this) );
		}

		RegIndex();

		return Get(no);
	}

	// シリアル化
	public void RegIndex() {
		int cnt = BList.size();

		if( cnt == 0 ) {
			IList = null;
		} else {
			// 配列を作成
			IList = new DWM_G2D_SPB[cnt];
			// インデックス化
			for( int i=0; i<cnt; i++ ) {
				IList[i] = BList.get(i);
			}
		}
	}


	// 削除
	public void Remove( int _no ) {

		BList.remove(_no);;

		RegIndex();
	}

	// カウント取得
	public int GetCount() {
		return BList.size();
	}

	// 取得
	public DWM_G2D_SPB Get( int _no ) {
		// Uses the array snapshot when present, and otherwise the list, which is only when it is
		// empty.
		return IList==null?BList.get(_no):IList[_no];
	}


}
