/*
 * Holds a bitmap font's per-glyph table read from a binary file whose header starts with "DWMF".
 * Each glyph has nine signed 16-bit values stored in parallel arrays. ReadFile checks the header,
 * sizes the arrays according to the double-byte flag, and fills one record per glyph. GetNo turns
 * a one- or two-byte character into an array index, and the Get accessors read entries by that
 * index. The arrays stay null until ReadFile reaches Initialize, so the accessors throw if called
 * before that.
 */
package DWMG;

import DWM.DWM_FILE;
import DWM.DWM_FUNC;

//////////////////////////////////////////////////////////////////////////////////
//  DWM_GFONT
//  FONT制御クラス
//-- DWMGタイプ定義 --------------------------------------------------------------------------------
///////////////////////////////////////////////////////////////////////////////

public class DWM_GFONT {
    /**
     * Count is 256 for single-byte fonts and 16384 when double-byte support is on.
     */
    private int Count;
    private boolean DoubleByteFlag;
    private int TextureBlockNo;
    private int FontHeight;

    private short Page[];
    private short LayerNo[];
    private short TX[];
    private short TY[];
    private short BW[];
    private short BH[];
    private short OX[];
    private short OY[];
    private short W[];

	//------------------------------------------------------------------------------------------------
	// コンストラクタ
	//------------------------------------------------------------------------------------------------
	public DWM_GFONT(DWM_GRAPHICS _host) {
    }

    //=============================================================================================================================
    // 内部領域初期化
    //=============================================================================================================================
    // ---- 引数 :
    //=============================================================================================================================
private void Initialize()
{
    // 256*64 = 16384 matches GetNo: the largest index it can produce,
    // (0xFF-0xE0)*0x100+0x2000+0xFF, is 0x3FFF = 16383.
    if(DoubleByteFlag==true) Count=256*64;
    else Count=256;

    Page=new short[Count];
    LayerNo=new short[Count];
    TX=new short[Count];
    TY=new short[Count];
    BW=new short[Count];
    BH=new short[Count];
    OX=new short[Count];
    OY=new short[Count];
    W=new short[Count];
}

    //=============================================================================================================================
    // ファイルの読み込み
    //=============================================================================================================================
    // ---- 引数 : _fp        ファイル構造体
    //=============================================================================================================================
public boolean ReadFile(DWM_FILE _fp)
{
    // The buffer is reused for every field. Only the first 18 bytes are ever filled.
    byte buff[]=new byte[1024];


    // ヘッダ確認
    if(_fp.Read(buff,4)==false) return false;
    // On a header mismatch, the four header bytes have already been consumed from the file.
    if(buff[0]!='D' || buff[1]!='W' || buff[2]!='M' || buff[3]!='F') return false;
    // バージョン(未使用)
    if(_fp.Read(buff,4)==false) return false;

    // フォントの高さ
    if(_fp.Read(buff,4)==false) return false;
    FontHeight=DWM_FUNC.Char4ToInt(buff,0);

    // 全角文字サポート
    if(_fp.Read(buff,4)==false) return false;
    int dbflg=DWM_FUNC.Char4ToInt(buff,0);
    // Only a flag value of exactly 1 enables double-byte glyphs; any other value means
    // single-byte.
    if(dbflg==1) DoubleByteFlag=true;
    else DoubleByteFlag=false;

    // データ数
    if(_fp.Read(buff,4)==false) return false;
    // The record count in the file must equal the size implied by the flag.
    int cnt=DWM_FUNC.Char4ToInt(buff,0);

    // 内部領域初期化
    Initialize();

    // サイズ確認
    if(Count!=cnt) return false;

// Initialize has already run by this point, so a count mismatch still leaves freshly zeroed arrays
// and updated height and flag even though false is returned.
int i;
    // Each record is 18 bytes holding nine little-endian shorts at offsets 0, 2, 4 and so on up to
    // 16, in the same order as the arrays.
    for(i=0;i<Count;i++) {
	    if(_fp.Read(buff,18)==false) return false;
	    Page[i]=DWM_FUNC.Char2ToShort(buff,0);
	    LayerNo[i]=DWM_FUNC.Char2ToShort(buff,2);
	    TX[i]=DWM_FUNC.Char2ToShort(buff,4);
	    TY[i]=DWM_FUNC.Char2ToShort(buff,6);
	    BW[i]=DWM_FUNC.Char2ToShort(buff,8);
	    BH[i]=DWM_FUNC.Char2ToShort(buff,10);
	    OX[i]=DWM_FUNC.Char2ToShort(buff,12);
	    OY[i]=DWM_FUNC.Char2ToShort(buff,14);
	    W[i]=DWM_FUNC.Char2ToShort(buff,16);
	}

	// Data after the last record is not checked.
	return true;

}

    //=============================================================================================================================
    // 番号取得
    //=============================================================================================================================
    // ---- 引数 : _c0,_c1        文字
    // ---- 戻り値 : 全角文字で全角未対応の場合は-1
    //=============================================================================================================================
public int GetNo(int _c0,int _c1)
{
    // Lead bytes 0x81–0x9F and 0xE0–0xFF mark two-byte characters. Any other _c0 is returned
    // unchanged, and _c1 is then ignored.
    int ret=-1;

    if((_c0>=0x81 && _c0<=0x9f) || (_c0>=0xE0 && _c0<=0xFF)){
        if(DoubleByteFlag==true) {
            // The first lead range maps to 0x100–0x1FFF and the second to 0x2000–0x3FFF. For
            // example, 0x82,0xA0 gives 1*0x100+0x100+0xA0 = 0x2A0, and 0xE0,0x40 gives 0x2040. _c1
            // is assumed to lie in 0–0xFF.
            if(_c0>=0x81 && _c0<=0x9f) ret=(_c0-0x81)*0x100+0x100+_c1;
            else if(_c0>=0xe0 && _c0<=0xff) ret=(_c0-0xe0)*0x100+0x2000+_c1;
        }
    }
    else ret=_c0;

    // -1 is returned for a two-byte lead byte when the font is single-byte. Passing it to the
    // accessors throws.
    return ret;
}

    //=============================================================================================================================
    // テキストの幅と高さ取得
    //=============================================================================================================================
    // ---- 引数 : _mes              文字
    //　       _height           高さ
    //=============================================================================================================================
public void CalcTextRect(String _mes,int _height,DWM_GRECT _rect)
{
}

public int GetFontHeight()
{
    return FontHeight;
}

public boolean GetDoubleByteFlag()
{
    return DoubleByteFlag;
}

/**
 * The block number is only stored here and returned by GetTextureBlockNo.
 */
public void SetTextureBlockNo(int _no)
{
    TextureBlockNo=_no;
}

public int GetTextureBlockNo()
{
    return TextureBlockNo;
}

/**
 * _no must be an index from GetNo below Count; anything else throws
 * ArrayIndexOutOfBoundsException.
 */
public short GetPage(int _no)
{
    return Page[_no];
}

public short GetLayerNo(int _no)
{
    return LayerNo[_no];
}

public short GetTX(int _no)
{
    return TX[_no];
}

public short GetTY(int _no)
{
    return TY[_no];
}

public short GetBW(int _no)
{
    return BW[_no];
}

public short GetBH(int _no)
{
    return BH[_no];
}

public short GetOX(int _no)
{
    return OX[_no];
}

public short GetOY(int _no)
{
    return OY[_no];
}

public short GetW(int _no)
{
    return W[_no];
}

}

///////////////////////////////////////////////////////////////////////////////
