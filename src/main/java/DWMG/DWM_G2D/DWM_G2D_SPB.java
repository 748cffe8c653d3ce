/*
 * Holds an ordered list of sprite parts that share one texture block. Parts live in a LinkedList,
 * and an array snapshot of it is rebuilt by RegIndex after each Insert and Remove so that Get can
 * index quickly. ReadFile checks a DWMS marker, skips the version, reads the part count, and
 * replaces all parts with new ones read from the stream. Link sets the texture block, then
 * resolves each part's texture, so it must come after the parts are loaded. When a memory file is
 * set, ReadFile reads from it instead of the given stream and keeps it open for Release to close.
 */
package DWMG.DWM_G2D;

import DWM.DWM_FILE;
import DWM.DWM_FUNC;

import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GTEXS;

import java.util.LinkedList;

//
// スプライターパーツブロック
//

public class DWM_G2D_SPB {

	 ////////////////////////////////
	//  変数
// // // // // // // // // // // // //
//

	// ホスト
	private DWM_G2D_SPS Host;

	// パーツリスト
	private LinkedList<DWM_G2D_SP> LList;
	/**
	 * Mirrors LList in the same order and is null when the list is empty; Get falls back to LList
	 * when it is null.
	 */
	private DWM_G2D_SP[] IList;

	// テクスチャブロックＮｏ
	private int TextureBlockNo;

	// テクスチャブロック名
	private String TextureBlockName;

	// メモリーファイル
	private DWM_FILE MemoryFile;


	 ////////////////////////////////
	//  機能
// // // // // // // // // // // // //
//

	// ゲッター
	public DWM_G2D_SPS GetHost() { return Host; }
	public int GetTextureBlockNo() { return TextureBlockNo; }
	public String GetTextureBlockName() { return TextureBlockName; }

	// 初期化処理
	public DWM_G2D_SPB( DWM_G2D_SPS _host ) {
		Host = _host;
		LList = new LinkedList<DWM_G2D_SP>();
		IList = null;
		TextureBlockNo = -1;
		TextureBlockName = null;
		MemoryFile = null;
	}

	// 解放処理
	public void Release() {

		int cnt = GetCount();
		for( int i=0; i<cnt; i++ ) {
			DWM_G2D_SP sp = Get(i);
			sp.Release();
		}
		LList = new LinkedList<DWM_G2D_SP>();
		IList = null;
		TextureBlockNo = -1;
		TextureBlockName = null;

		// The memory file is owned here and closed on Release.
		if( MemoryFile != null ) {
			MemoryFile.Close();
			MemoryFile = null;
		}
	}

	// メモリーファイルの設定
	public void SetMemoryFile( DWM_FILE file ) {
		MemoryFile = file;
	}

	// メモリーファイルの取得
	public DWM_FILE GetMemoryFile() {
		return MemoryFile;
	}

	// 挿入
	public DWM_G2D_SP Insert( int _no ) {
		int no;

		// -1 appends; any other index inserts there and shifts later parts up by one.
		if( _no == -1 ) {
			no = LList.size();
			LList.add(new DWM_G2D_SP(this));
		} else {
			no = _no;
			LList.add( no, new DWM_G2D_SP(this) );
		}

		RegIndex();

		return Get(no);
	}

	// シリアル化
	public void RegIndex() {
		int cnt = LList.size();

		if( cnt == 0 ) {
			IList = null;
		} else {
			// 配列を作成
			IList = new DWM_G2D_SP[cnt];
			// インデックス化
			for( int i=0; i<cnt; i++ ) {
				IList[i] = LList.get(i);
			}
		}
	}



	// 削除
	public void Remove( int _no ) {

		LList.remove(_no);;

		RegIndex();
	}

	// カウント取得
	public int GetCount() {
		return LList.size();
	}

	// 取得
	public DWM_G2D_SP Get( int _no ) {
		// Correct only while IList matches LList, which holds because every change to LList here
		// is followed by RegIndex.
		return IList==null?LList.get(_no):IList[_no];
	}


	// ファイルの読み込み
	public Boolean ReadFile( DWM_FILE _fp ) {
		byte buff[] = new byte[1024];

		// メモリーファイルがあれば、既に読み込み済みなので、先頭に戻す
		if( MemoryFile != null ) {
			// The stream passed in is then ignored, and the memory file is rewound to re-read from
			// the start.
			_fp = MemoryFile;
			_fp.Seek( 0, 0L );
		}

		// ファイルマーキング読み込み
		if( _fp.Read( buff, 4) == false ) return false;
		// The first 4 bytes must be the characters D, W, M, S.
		if( buff[0] != 'D' ) return false;
		if( buff[1] != 'W' ) return false;
		if( buff[2] != 'M' ) return false;
		if( buff[3] != 'S' ) return false;

		// バージョン番号を読み飛ばす
		if( _fp.Read( buff, Integer.SIZE/Byte.SIZE) == false ) return false;

		// スプライトパーツ数取得
		int count;
		if( _fp.Read( buff, Integer.SIZE/Byte.SIZE) == false ) return false;
		count = DWM_FUNC.Char4ToInt( buff, 0 );

		// Parts from an earlier read are released and dropped before the new ones are added.
		for( int i=GetCount()-1; i>=0; i-- ) {
			Get(i).Release();
		}
		LList.clear();
		RegIndex();

		for( int i=0; i<count; i++ ) {
			// Inserting at i for i = 0, 1, 2... appends each time, so parts keep their file order.
			DWM_G2D_SP sp = this.Insert(i);
			// On failure, the parts read so far remain and the stream is not closed.
			if( sp.ReadFile( _fp ) == false ) return false;
		}

		// A memory file stays open for later re-reads.
		if( MemoryFile == null ) _fp.Close();

		return true;
	}

	// ファイルの書き出し
	public Boolean WriteFile( DWM_FILE _fp ) {
		Boolean ret = true;

		return ret;
	}

	// 関連付け
	public void Link( String _name ) {
		DWM_GRAPHICS gr = Host.GetHost().GetHost();
		DWM_GTEXS texs = gr.GetGTEXClass();

		TextureBlockName = _name;
		// Must be set before the loop, because each part's Link reads TextureBlockNo from this
		// block.
		TextureBlockNo = texs.GetTexBlockNo( TextureBlockName );
		
		int cnt = GetCount();
		for( int i=0; i<cnt; i++ ) {
			DWM_G2D_SP sp = Get(i);
			sp.Link();
		}
	}

}
