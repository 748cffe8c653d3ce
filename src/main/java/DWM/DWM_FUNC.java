/*
 * Decodes little-endian binary data: it builds 32-bit ints and 16-bit shorts from a byte array by
 * placing the byte at start+k at bit 8k, and it reinterprets four such bytes as an IEEE 754 float.
 * It also reads a length-prefixed UTF-16 string from a DWM_FILE. The float and string readers both
 * build on Char4ToInt. The string reader asks the file for 4 bytes, then 4 bytes, then the string
 * length in that order, so the file is consumed in that order. Masking each byte with 0xff stops
 * sign extension, so bytes 78 56 34 12 give 0x12345678 and bytes FF 00 00 00 give 255 rather than
 * -1.
 */
package DWM;

import java.io.UnsupportedEncodingException;

//-------------------------------------------------------------------------------------------------------------------------------

public final class DWM_FUNC {

    //=============================================================================================================================
    // 4byte リトルエンディアン変換
    //=============================================================================================================================
    // ---- 引数 : _src             バイト列
    //             _start           開始位置
    //----- 戻り値 :                復帰値
    //=============================================================================================================================
    public static final int Char4ToInt(byte _src[],int _start) {
        // 戻り型の上位側に書き込んでいく
        return ((_src[_start+3]&0xff)<<24)
	  | ((_src[_start+2]&0xff)<<16)
	  | ((_src[_start+1]&0xff)<< 8)
	  | ((_src[_start+0]&0xff)<< 0);
    }

    //=============================================================================================================================
    // 2byte リトルエンディアン変換
    //=============================================================================================================================
    // ---- 引数 : _src             バイト列
    //             _start           開始位置
    //----- 戻り値 :                復帰値
    //=============================================================================================================================
    public static final short Char2ToShort(byte _src[],int _start) {
        // 戻り型の上位側に書き込んでいく
        return (short)(((_src[_start+1]&0xff)<< 8)
	|((_src[_start+0]&0xff)<< 0));
    }

    //=============================================================================================================================
    // 4Char→float変換
    //=============================================================================================================================
    // ---- 引数 : _src             バイト列
    //             _start           開始位置
    //----- 戻り値 :                復帰値
    //=============================================================================================================================
    public static final float Char4ToFloat(byte _src[], int _start) {
        // The four bytes are copied into a fresh buffer so that Char4ToInt can read at offset 0.
        // The result is the same as reading _src at _start directly, and _start+3 must still lie
        // inside _src.
        byte buff[]=new byte[4];

        buff[0]=_src[_start+0];
        buff[1]=_src[_start+1];
        buff[2]=_src[_start+2];
        buff[3]=_src[_start+3];

        // リトルエンディアン変換(4byte)
        int accum=Char4ToInt(buff,0);

        // The bits are reinterpreted, not converted numerically: bytes 00 00 80 3F form
        // 0x3F800000, which gives 1.0f.
        return Float.intBitsToFloat(accum);
    }

    //=============================================================================================================================
    // DWMからwstrの読み込み
    //=============================================================================================================================
    // ---- 引数 : _fp              ファイル構造体
    // ---- 備考 : 2バイトごとにバイト入れ替えを行なってからUTF-16として変換する
    //=============================================================================================================================
    static public final String ReadDWMSTR(DWM_FILE _fp) {
        // ret stays null if the charset lookup throws, so the caller sees null both for a failed
        // read and for a failed decode.
        String ret=null;

        byte buff[]=new byte[4];
        // 先頭4バイト(未使用)
        if(_fp.Read(buff,4)==false) return null;

        // 文字列バイト数
        if(_fp.Read(buff,4)==false) return null;
        // The length is a signed byte count, not a character count, and it is not range-checked. A
        // value with the top bit set is negative, and new byte[] then throws
        // NegativeArraySizeException.
        int ssize=Char4ToInt(buff,0);

        // 文字列読み込み(UTF-16)
        byte sbuff[]=new byte[ssize];
        if(_fp.Read(sbuff,ssize)==false) return null;

        // バイト入れ替え
        byte swap;
        // Each byte pair is swapped, which turns little-endian UTF-16 code units into big-endian
        // ones: 41 00 becomes 00 41, which is 'A'. With an odd ssize, the last byte is left as it
        // is.
        for(int i=0;i<(ssize/2);i++) {
            swap=sbuff[i*2+0];
            sbuff[i*2+0]=sbuff[i*2+1];
            sbuff[i*2+1]=swap;
        }

        try{
            // Java's "UTF-16" charset decodes as big-endian when no byte-order mark is present,
            // which is why the swap has to come first.
            ret=new String(sbuff,"UTF-16");
        } catch (UnsupportedEncodingException e) {

        }

        return ret;
    }

}
