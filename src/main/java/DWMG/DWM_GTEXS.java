/*
 * Top-level registry of texture blocks for one DWM_GRAPHICS object. Blocks are kept in a
 * LinkedList with an array mirror that is rebuilt after every Insert or Remove, so Get indexes the
 * array. GetTexBlockNo finds a block by name. Release releases every block and then empties the
 * list.
 */
package DWMG;

import java.util.LinkedList;

//--------------------------------------------------------------------------------------
// テクスチャ管理クラス Android版
//--------------------------------------------------------------------------------------
public class DWM_GTEXS {
	// 本体
	private DWM_GRAPHICS Host;
	/**
	 * Entries reach this through Host.GetHost().GetHost() to get the shared texture work arrays.
	 */
	public DWM_GRAPHICS GetHost(){return Host;}

	// インデックスリスト
	private LinkedList<DWM_GTEXB> BList;
	/**
	 * Mirrors BList in the same order; it is null when BList is empty.
	 */
	private DWM_GTEXB []IList;

	//--------------------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------------------
	public DWM_GTEXS(DWM_GRAPHICS _host) {
		Host = _host;

		BList = new LinkedList<DWM_GTEXB>();
		IList = null;
	}

	//--------------------------------------------------------------------------------------
	// 解放
	//--------------------------------------------------------------------------------------
	public void Release(){
		// パラメータ解放
		int cnt = GetCount();
		int i;
		for(i=0;i<cnt;i++){
			DWM_GTEXB txb = Get(i);

			txb.Release();
		}

		BList = new LinkedList<DWM_GTEXB>();
		IList = null;
	}

	//--------------------------------------------------------------------------------------
	// テクスチャブロック追加
	//--------------------------------------------------------------------------------------
	public DWM_GTEXB Insert(
		int _no				// (I)   挿入位置
	) {
		int no;

		// -1 appends; any other index must be from 0 to the current size.
		if(_no == -1){
			// 最後尾に追加
			no = BList.size();
			BList.add(new DWM_GTEXB(this));
		}
		else{
			// 指定位置追加
			no = _no;
			BList.add(no, new DWM_GTEXB(this));
		}

		// Without this rebuild, Get would keep returning blocks from the old array.
		RegIndex();

		return Get(no);
	}

	public void RegIndex(){
		// インデックスリスト作成
		int cnt = BList.size();
		int i;

		if(cnt == 0){
			IList = null;
		}
		else{
			IList = new DWM_GTEXB[cnt];
			for(i=0;i<cnt;i++){
				IList[i] = BList.get(i);
			}
		}
	}

	//--------------------------------------------------------------------------------------
	// テクスチャブロック削除
	//--------------------------------------------------------------------------------------
	public void Remove(
		int _no				// (I)   削除位置
	) {
		// The removed block is not released here; its entries keep their GL textures.
		BList.remove(_no);

		RegIndex();
	}

	//--------------------------------------------------------------------------------------
	// テクスチャブロック個数取得
	//--------------------------------------------------------------------------------------
	public int GetCount(){
		return BList.size();
	}

	//--------------------------------------------------------------------------------------
	// テクスチャブロック取得
	//--------------------------------------------------------------------------------------
	public DWM_GTEXB Get(
		int _no 			// (I)   テクスチャブロック番号
	){
		// The list branch is used only when IList is null, which means the list is empty.
		return (IList == null) ? BList.get(_no) : IList[_no];
	}

	//--------------------------------------------------------------------------------------
	// 指定名のテクスチャブロック番号を取得
	//--------------------------------------------------------------------------------------
	public int GetTexBlockNo(
		String _name	// (I)   テクスチャブロック名
	){
		int no;
		int cnt = GetCount();

		// A linear search by block name; the first match wins, and -1 means no block has that
		// name.
		for(no=0;no<cnt;no++){
			if(_name.equals(Get(no).GetName())){
				break;
			}
		}
		if(no == cnt){
			return -1;
		}

		return no;
	}
}
