/*
 * Manages one named texture block as an ordered list of DWM_GTEX entries. Insert and Remove change
 * the LinkedList and then rebuild IList, an array mirror that Get indexes. ReadFile checks the
 * DWMT magic, reads the entry count, then inserts and parses each entry in turn; it can also
 * create GL textures and upload them. If a MemoryFile is set, ReadFile rewinds it and reads from
 * it in place of the passed file, and entries later re-read their image bytes from it. Release
 * cascades to every entry and closes the memory file.
 */
package DWMG;

import DWM.DWM_FILE;
import DWM.DWM_FUNC;

import java.util.LinkedList;

//--------------------------------------------------------------------------------------
// テクスチャブロッククラス Android版
//--------------------------------------------------------------------------------------
public class DWM_GTEXB {
	// 本体
	private DWM_GTEXS Host;
	/**
	 * Entries follow this link up to DWM_GTEXS and then to DWM_GRAPHICS to reach the shared
	 * texture work arrays.
	 */
	DWM_GTEXS GetHost(){return Host;}

	// テクスチャ名
	private String Name;
	String GetName(){return Name;}

	// インデックスリスト
	private LinkedList<DWM_GTEX> LList;
	/**
	 * A copy of LList in the same order, rebuilt by RegIndex after every change; it is null when
	 * the list is empty.
	 */
	private DWM_GTEX []IList;

	/**
	 * Owned by this block once set, since Release closes it; it replaces the file passed to
	 * ReadFile.
	 */
	private DWM_FILE MemoryFile;

	// レンダーテクスチャブロック例外割り当て番号
	public static final int TEBNO_RENDERBUFF = -1;

	//--------------------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------------------
	public DWM_GTEXB(DWM_GTEXS _host) {
		Host = _host;

		LList = new LinkedList<DWM_GTEX>();
		IList = null;

		MemoryFile = null;
	}

	//--------------------------------------------------------------------------------------
	// 解放
	//--------------------------------------------------------------------------------------
	public void Release(){
		// パラメータ解放
		int cnt = GetCount();
		int i;
		for(i=0;i<cnt;i++){
			DWM_GTEX tx = Get(i);

			// Each entry's Release also deletes its GL texture through ReleaseBuffer.
			tx.Release();
		}

		LList = new LinkedList<DWM_GTEX>();
		IList = null;

		if(MemoryFile != null){
			MemoryFile.Close();
			MemoryFile = null;
		}
	}

	public void SetMemoryFile(DWM_FILE file){
		MemoryFile = file;
	}

	public DWM_FILE GetMemoryFile(){
		return MemoryFile;
	}

	//--------------------------------------------------------------------------------------
	// テクスチャ追加
	//--------------------------------------------------------------------------------------
	public DWM_GTEX Insert(
		int _no				// (I)   挿入位置
	) {
		int no;

		// -1 appends; any other value must be from 0 to the current size, or LinkedList.add
		// throws.
		if(_no == -1){
			// 最後尾に追加
			no = LList.size();
			LList.add(new DWM_GTEX(this));
		}
		else{
			// 指定位置追加
			no = _no;
			LList.add(no, new DWM_GTEX(this));
		}

		// Rebuilding IList here keeps Get(no) returning the entry just added.
		RegIndex();

		return Get(no);
	}

	public void RegIndex(){
		// インデックスリスト作成
		int cnt = LList.size();
		int i;

		if(cnt == 0){
			IList = null;
		}
		else{
			IList = new DWM_GTEX[cnt];
			for(i=0;i<cnt;i++){
				IList[i] = LList.get(i);
			}
		}
	}

	//--------------------------------------------------------------------------------------
	// テクスチャ削除
	//--------------------------------------------------------------------------------------
	public void Remove(
		int _no				// (I)   削除位置
	) {
		// Remove only unlinks the entry; it doesn't call Release or ReleaseBuffer on it.
		LList.remove(_no);

		RegIndex();
	}

	//--------------------------------------------------------------------------------------
	// テクスチャ個数取得
	//--------------------------------------------------------------------------------------
	public int GetCount(){
		return LList.size();
	}

	//--------------------------------------------------------------------------------------
	// テクスチャ取得
	//--------------------------------------------------------------------------------------
	public DWM_GTEX Get(
		int _no 			// (I)   テクスチャ番号
	){
		// The LinkedList branch is reached only when IList is null, which happens only when the
		// list is empty.
		return (IList == null) ? LList.get(_no) : IList[_no];
	}

	//--------------------------------------------------------------------------------------
	// テクスチャのファイル読み込み
    //--------------------------------------------------------------------------------------
    public Boolean ReadFile(
		DWM_FILE _fp,		// (I)   入力ファイル
		String _name,		// (I)   テクスチャブロック名
		boolean _settovram	// (I)   VRAMに読み込み
	) {
    	byte []buff = new byte[1024];
		int count;
		int i;
		DWM_GTEX tex;

    	if(MemoryFile != null){
    		_fp = MemoryFile;
    		// Rewinding lets the same memory stream be parsed from its header on each ReadFile
    		// call.
    		_fp.Seek(0, 0L);
		}

    	// ブロック名
		Name = new String(_name);

		// マジック
		if(_fp.Read(buff, 4) == false){return false;}
		if(buff[0] != 'D'){return false;}
		if(buff[1] != 'W'){return false;}
		if(buff[2] != 'M'){return false;}
		if(buff[3] != 'T'){return false;}

		// ブロックサイズ
		if(_fp.Read(buff, 4) == false){return false;}

		// テクスチャの数
		if(_fp.Read(buff, 4) == false){return false;}
		// The entry count follows the magic and the block size, whose value is not used.
		count = DWM_FUNC.Char4ToInt(buff, 0);

		// インデックスバッファ確保
		for(i=0;i<count;i++){
			// Entries go to positions 0 through count-1, ahead of any entries already present.
			tex = Insert(i);

			// テクスチャ読み込み
			if(tex.ReadFile(_fp) == false){return false;}
		}

		// A memory stream stays open because SetToBuffer reads image bytes back from it later.
		if(MemoryFile == null){
			_fp.Close();
		}

		// バッファに作成
		if(_settovram){
			for(i=0;i<count;i++){
                tex = Get(i);
                // CreateBuffer has to come before SetToBuffer, which returns false while TexID is
                // -1.
                tex.CreateBuffer();
                tex.SetToBuffer();
			}
		}

		return true;
    }

    //--------------------------------------------------------------------------------------
	// テクスチャのファイル書き込み
    //--------------------------------------------------------------------------------------
    public Boolean WriteFile(
		DWM_FILE _fp		// (I)   出力ファイル
	) {
		return true;
    }

	//--------------------------------------------------------------------------------------
	// 指定名のテクスチャ番号を取得
	//--------------------------------------------------------------------------------------
	public int GetTextureNo(
		String _name	// (I)   テクスチャ名
	){
		int no;
		int cnt = GetCount();

		for(no=0;no<cnt;no++){
			// Compares by content with equals; _name must be non-null, while entries with a null
			// name just don't match.
			if(_name.equals(Get(no).GetName())){
				break;
			}
		}
		// The loop ran to the end without a match.
		if(no == cnt){
			return -1;
		}

		return no;
	}

	//--------------------------------------------------------------------------------------
	// テクスチャバッファ解放
	//--------------------------------------------------------------------------------------
	public void ReleaseBuffer(){
		int cnt = GetCount();
		int i;

		for(i=0;i<cnt;i++){
			// Deletes the GL textures but keeps each entry's header and source location, so Resume
			// or CreateBuffer plus SetToBuffer can rebuild them.
			Get(i).ReleaseBuffer();
		}
	}

}
