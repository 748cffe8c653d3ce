/*
 * Holds one texture from a block file and turns its stored image bytes into a GLES texture.
 * ReadFile parses the entry's header and records where the image bytes lie (a stream offset and
 * length, plus a resource context and ID or a filename) instead of keeping the bytes. CreateBuffer
 * allocates a GL texture name, and SetToBuffer needs that name: it re-reads the bytes into a
 * shared work array reached through Host, decodes them and uploads them. Resume repeats allocation
 * and upload for entries that already had a name. The static helpers measure a string with Paint
 * and render it into a power-of-two texture of white pixels carrying the text's alpha.
 */
package DWMG;

import DWM.DWM_FILE;
import DWM.DWM_FUNC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

//--------------------------------------------------------------------------------------
// テクスチャパラメータクラス Android版
//--------------------------------------------------------------------------------------
public class DWM_GTEX {
	// オープンタイプ
	public static final int TYPE_8BIT     = 0x00000008;		// 8bitUINTテクスチャ
	public static final int TYPE_16BIT    = 0x00000001;		// 16bitテクスチャ
	public static final int TYPE_32BIT    = 0x00000002;		// 32bitテクスチャ(RGBA8)
	/**
	 * Unlike the other types, SetToBuffer does not decode this one with BitmapFactory; the stored
	 * bytes are uploaded directly as a width×height single-byte alpha image.
	 */
	public static final int TYPE_8BITBETA = 0x00000010;		// 8bitUINTテクスチャ(Texture[X],Alpha[A])

	// テクスチャ修飾タイプ
	public static final int TYPE_SRCALPHA   = 0x80000000;   // テクスチャのアルファを使用する
	public static final int TYPE_SRCPIXEL   = 0x40000000;   // テクスチャのピクセルを使用する
	// テクスチャ拡張タイプ
	public static final int TYPE_NOTLINEAR  = 0x10000000;   // テクスチャ読み込み時に線形補間をしない
	/**
	 * When this flag is set, ReadFile reads a 4-byte count after the name and skips that many
	 * bytes before reading the image size.
	 */
	public static final int TYPE_INCTEXBUFF = 0x20000000;	// 名前の次に格納バッファ用サイズ情報がある場合

	// 親
	private DWM_GTEXB Host;
	public DWM_GTEXB GetHost(){return Host;}

	// テクスチャ名
	private String Name;
	public String GetName(){return Name;}

	// 種類(テクスチャタイプ)
	// TYPE_8BIT        八ビットテクスチャタイプ
	// TYPE_16BIT       16ビットテクスチャタイプ
	// TYPE_32BIT       32ビットテクスチャタイプ
	// TYPE_8BITBETA    8ビットテクスチャタイプ(Texture[X],Alpha[A])
	private int Type;
	public int GetType(){return Type;}

	// テクスチャのID
	private int TexID;
    /**
     * -1 means no GL texture exists; ReleaseBuffer, SetToBuffer and Resume all test for it.
     */
    public int GetTexID(){return TexID;}

	// テクスチャのXY幅
	private DWM_GPOS2 Size;
	public DWM_GPOS2 GetSize(){return Size;}

	// テクスチャファイルサイズ
	private int TexFileSize;

	// ロード時のファイル情報パラメータ
	private long Offset;	// 読み込みオフセット
	/**
	 * 1 means the entry was read from a resource, so ResContext and ResID are valid; any other
	 * value means Filename is valid instead.
	 */
	private int OpenMode;	// オープンモード(ファイルは使用しないが、モードを追加)
	private String Filename;// ファイル名
	private int ResID;
	private Context ResContext;

	//--------------------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------------------
	public DWM_GTEX(DWM_GTEXB _host) {
		Host = _host;

		Name = null;
		Type = 0;
		// Starting at -1 keeps ReleaseBuffer from deleting a name until CreateBuffer has assigned
		// one.
		TexID = -1;
		Size = new DWM_GPOS2();

		TexFileSize = 0;

		Offset = 0;
	}

	//--------------------------------------------------------------------------------------
	// 初期化
	//--------------------------------------------------------------------------------------
	public Boolean Initialize(
		int _type,				// (I)   種類
		int _w,					// (I)   XY幅
		int _h,					// (I)   XY高さ
		Boolean _settovram		// (I)   バッファ作成
	) {
		// 解放
		Release();

		// 種類
		Type = _type;

		// XY幅
		Size.X = _w;
		Size.Y = _h;

		// バッファ作成
		if(_settovram != false){
			// CreateBuffer as shown always returns true, so this path only fails if that changes.
			if(CreateBuffer() == false){
				return false;
			}
		}

		return true;
	}

	//--------------------------------------------------------------------------------------
	// 解放
	//--------------------------------------------------------------------------------------
	public void Release(){
		// 名前
		Name = null;

		// 種類
		Type = 0;

		// XY幅
		Size = new DWM_GPOS2();

		// 色設定
		TexFileSize = 0;

		// バッファ解放
		ReleaseBuffer();
	}

    //--------------------------------------------------------------------------------------
	// テクスチャのファイル読み込み
    //--------------------------------------------------------------------------------------
    public Boolean ReadFile(
		DWM_FILE _fp		// (I)   入力ファイル
	) {
		// Only the first 8 bytes are ever used; every fixed-size field below is read into the
		// start of this array.
		byte []buff = new byte[1024];
		int count;

		// マジック
		if(_fp.Read(buff, 4) == false){
			return false;
		}

		// ブロックサイズ
		if(_fp.Read(buff, 4) == false){
			return false;
		}

		// テクスチャタイプ
		Type = DWM_FUNC.Char4ToInt(buff, 0);

		// テクスチャXY縮尺
		if(_fp.Read(buff, 8) == false){
			return false;
		}
		// The 8 bytes go to SetFromByte, which fills both Size.X and Size.Y; SetToBuffer later
		// truncates them to int pixel dimensions.
		Size.SetFromByte(buff, 0);

		// テクスチャ名
		Name = DWM_FUNC.ReadDWMSTR(_fp);
		// A null from ReadDWMSTR is treated as a read failure for the whole entry.
		if(Name == null){
			return false;
		}

		// バッファサイズ情報があったら読み飛ばし
		if((Type & TYPE_INCTEXBUFF) != 0){
			if(_fp.Read(buff, 4) == false){
				return false;
			}
			// The 4-byte count gives the length of the extra data that follows the name; it is
			// skipped, not stored.
			count = DWM_FUNC.Char4ToInt(buff, 0);

			if(_fp.Seek(1, count) == false){
				return false;
			}
		}

		// テクスチャファイルサイズ
		if(_fp.Read(buff, 4) == false){
			return false;
		}
		TexFileSize = DWM_FUNC.Char4ToInt(buff, 0);

		// ロードバッファ準備(オープンモード1はリソース)
		Offset = _fp.GetCurOffset();
		// Skipping the image bytes leaves the stream at the next entry's header, which
		// DWM_GTEXB.ReadFile relies on when it loops; the bytes themselves are re-read by offset
		// in SetToBuffer.
		_fp.Seek(1, TexFileSize);
		OpenMode = _fp.GetOpenMode();
		// Only the fields needed to reopen the source are kept: the resource context and ID for
		// mode 1, the filename otherwise.
		if(OpenMode == 1){
			ResContext = _fp.GetResContext();
			ResID = _fp.GetResID();
		}
		else{
			Filename = "" + _fp.GetFilename();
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
	// バッファ作成
	//--------------------------------------------------------------------------------------
	public Boolean CreateBuffer(){
		int[] textures = new int[1];

		// 前のバッファを破棄
		ReleaseBuffer();

		// テクスチャ作成
		GLES20.glGenTextures(1, textures, 0);
		DWM_GRAPHICS.CheckGlError("glGenTextures");
		// The previous name was released above, so calling CreateBuffer twice does not leave two
		// textures behind.
		TexID = textures[0];

		return true;
	}

	//--------------------------------------------------------------------------------------
	// バッファ解放
	//--------------------------------------------------------------------------------------
	public void ReleaseBuffer(){
		int[] textures;

		if(TexID != -1){
			textures = new int[1];
			textures[0] = TexID;

			// テクスチャ削除
            GLES20.glDeleteTextures(1, textures, 0);
			DWM_GRAPHICS.CheckGlError("glDeleteTextures");

            // Resetting to -1 makes a second ReleaseBuffer call a no-op.
            TexID = -1;
		}
	}

	//--------------------------------------------------------------------------------------
	// テクスチャをバッファに転送
	//--------------------------------------------------------------------------------------
	public boolean SetToBuffer(){
		Bitmap bmp;
		int[] texpixels;
		int i, j;
		int aind;
		int texw = (int)Size.X;
		int texh = (int)Size.Y;
		ByteBuffer texbuff;

		// A name must already exist, so CreateBuffer has to run first, as DWM_GTEXB.ReadFile does.
		if(TexID == -1){
			return false;
		}

		// テクスチャID設定
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TexID);
		DWM_GRAPHICS.CheckGlError("glBindTexture:GL_TEXTURE_2D" + TexID);

		// テクスチャユニットの初期化
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		DWM_GRAPHICS.CheckGlError("glActiveTexture");

		// テクスチャメモリアライメント
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		DWM_GRAPHICS.CheckGlError("glPixelStorei");

		// テクスチャ転送バッファ取得
		byte[] textureFile = Host.GetHost().GetHost().GetTextureReadWork();
		if(Host.GetMemoryFile() != null){
			// The shared memory stream is positioned with mode 0 at the stored Offset; for file
			// sources a freshly opened stream starts at 0, so Seek(1, Offset) reaches the same
			// place.
			Host.GetMemoryFile().Seek(0, Offset);
			Host.GetMemoryFile().Read(textureFile, TexFileSize);
		}
		else{
			if(OpenMode == 1){
				DWM_FILE fp = new DWM_FILE();

				fp.OpenResource(ResContext, ResID, false);
				fp.Seek(1, Offset);
				fp.Read(textureFile, TexFileSize);
				fp.Close();
			}
			else{
				DWM_FILE fp = new DWM_FILE();

				fp.Open(Filename, 3);
				fp.Seek(1, Offset);
				fp.Read(textureFile, TexFileSize);
				fp.Close();
			}
		}

		// テクスチャ転送
		if((Type & DWM_GTEX.TYPE_8BITBETA) == 0){
			texpixels = Host.GetHost().GetHost().GetTextureReadBuffer();

			bmp = BitmapFactory.decodeByteArray(textureFile, 0, TexFileSize);
			// Decoded pixels are ARGB ints laid out in rows of texw; texpixels must hold at least
			// texw×texh ints.
			bmp.getPixels(texpixels, 0, texw, 0, 0, texw, texh);

			if((Type & TYPE_8BIT) != 0){
				// テクスチャ転送(アルファ値のみ抽出)
				for(i=0;i<texh;i++){
					for(j=0;j<texw;j++){
						// Keeps only the top byte of each ARGB pixel; for example, 0x80FF0000
						// yields 0x80.
						aind = (int)((texpixels[i*texw+j] >> 24) & 0xFF);

						// Overwriting the encoded file bytes in place is possible because the
						// decoded pixels already live in texpixels; a 4×2 texture fills the first
						// 8 bytes.
						textureFile[i*texw+j] = (byte)aind;
					}
				}

				texbuff = ByteBuffer.wrap(textureFile);
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_ALPHA, texw, texh, 0, GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, texbuff);

				DWM_GRAPHICS.CheckGlError("glTexImage2D");
			}
			else if((Type & DWM_GTEX.TYPE_16BIT) != 0){
				// テクスチャ転送
				IntBuffer texintbuff = IntBuffer.wrap(texpixels);
				// The 16-bit type and every type handled by the else branch below upload the same
				// way, as RGBA unsigned bytes from the int array.
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, texw, texh, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, texintbuff);

				DWM_GRAPHICS.CheckGlError("glTexImage2D");
			}
			else{
				// テクスチャ転送
				IntBuffer texintbuff = IntBuffer.wrap(texpixels);
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, texw, texh, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, texintbuff);

				DWM_GRAPHICS.CheckGlError("glTexImage2D");
			}
            // The bitmap is recycled only on this branch because the alpha-only branch below never
            // creates one.
            bmp.recycle();
		}
		else{
			texbuff = ByteBuffer.wrap(textureFile);

			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_ALPHA, texw, texh, 0, GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, texbuff);
			DWM_GRAPHICS.CheckGlError("glTexImage2D");
		}

		// テクスチャ設定
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		DWM_GRAPHICS.CheckGlError("glBindTexture");

		return true;
	}

	//--------------------------------------------------------------------------------------
	// テクスチャ再作成と再転送
	//--------------------------------------------------------------------------------------
	public void Resume(){
		// Only entries that had a texture name get a new one; the old TexID is overwritten without
		// glDeleteTextures, and SetToBuffer then re-reads the bytes from the stored source.
		if(TexID != -1){
			int[] textures;

			textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			DWM_GRAPHICS.CheckGlError("glGenTextures");
			TexID = textures[0];

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TexID);
			DWM_GRAPHICS.CheckGlError("glBindTexture");

			SetToBuffer();
		}
	}

	//--------------------------------------------------------------------------------------
	// テクスチャのメッセージ作成
	//--------------------------------------------------------------------------------------
	public static boolean CreateAndDrawMessage(
		int _texid,			// (I)   テクスチャID
		String _mes,	    // (I)   文字列
		int _fsize,		    // (I)   フォントサイズ
		DWM_GPOS2 _size,	// (O)   表示XY幅
		DWM_GPOS2 _tsize,	// (O)   テクスチャXY幅
		DWM_GPOS2 _toff,	// (O)   テクスチャのXYオフセット
		DWM_GPOS2 _doff		// (O)   表示XYオフセット(NULLの時は、未使用)
	) {
		// _size and _tsize must be non-null, because CalcMesTexSize reads _size and writes _tsize.
		if(CalcMesTexSize(_mes, _fsize, _size, _tsize, _toff, _doff) == false){
			return false;
		}

		int texw = (int)_tsize.X;
		int texh = (int)_tsize.Y;

		// Dimensions come from _tsize, so both are powers of two at least as large as the measured
		// text.
		Bitmap bitmap = Bitmap.createBitmap(texw, texh, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		// Clearing to 0 makes every pixel the text doesn't touch fully transparent.
		bitmap.eraseColor(0);
		Paint textPaint = new Paint();
		textPaint.setTextSize(_fsize);
		textPaint.setAntiAlias(true);
		textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
		// The baseline sits at _toff.Y, which is -fmet.top, so the tallest glyph extent starts at
		// row 0.
		canvas.drawText(_mes, 0, (int)_toff.Y, textPaint);

		int[] pixels = new int[texw * texh];
		bitmap.getPixels(pixels, 0, texw, 0, 0, texw, texh);

		// Four bytes per pixel match the GL_RGBA, GL_UNSIGNED_BYTE upload below.
		ByteBuffer texbuff = ByteBuffer.allocateDirect(texw * texh * 4);
		texbuff.order(ByteOrder.BIG_ENDIAN);
		IntBuffer texintbuff = texbuff.asIntBuffer();
		int i, j;
		int col;
		int alpha;
		for(i=0;i<texh;i++){
			for(j=0;j<texw;j++){
				col = pixels[i*texw+j];
				// With BIG_ENDIAN order, 0xFFFFFF00|v is stored as bytes FF FF FF v. GL_RGBA reads
				// that as white with alpha v, where v is the alpha (top) byte of the source pixel.
				alpha = (col >> 24) & 0xff;

				texintbuff.put(0xFFFFFF00 | alpha);
			}
		}
		// The puts advanced the buffer position, so it is reset for GL to read from the first
		// pixel.
		texintbuff.position(0);
		texbuff.position(0);

		// テクスチャID設定
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _texid);
		DWM_GRAPHICS.CheckGlError("glBindTexture:GL_TEXTURE_2D" + _texid);

		// テクスチャ転送
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, texw, texh, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, texintbuff);

		DWM_GRAPHICS.CheckGlError("glTexImage2D");

		// テクスチャ設定
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		DWM_GRAPHICS.CheckGlError("glBindTexture");

		bitmap.recycle();

		return true;
	}

	public static boolean CalcMesSize(
		String _mes,		    // (I)   文字列
		int _fsize,		// (I)   フォントサイズ
		DWM_GPOS2 _size,	// (O)   表示XY幅(NULLの時は、未使用)
		DWM_GPOS2 _toff,	// (O)   テクスチャのXYオフセット(NULLの時は、未使用)
		DWM_GPOS2 _doff		// (O)   表示XYオフセット(NULLの時は、未使用)
	) {
		// ペイント作成
		Paint textPaint = new Paint();
		textPaint.setTextSize(_fsize);
		textPaint.setAntiAlias(true);

		Paint.FontMetrics fmet = textPaint.getFontMetrics();

		// 計算
		if(_size != null){
			// Width comes from measureText; height spans the whole font box. For example, top -30
			// and bottom 8 give a height of 38.
			_size.X = (float)textPaint.measureText(_mes);
			_size.Y = (float)(fmet.bottom - fmet.top);
		}
		if(_toff != null){
			_toff.X = 0;
			// With top -30, the text offset is 30, the baseline row used by CreateAndDrawMessage.
			_toff.Y = -fmet.top;
		}
		if(_doff != null){
			_doff.X = 0;
			// Example: _fsize 24, top -30 and ascent -28 give 24 - 30 - (-28 + 30) = -8.
			_doff.Y = _fsize + fmet.top - (fmet.ascent - fmet.top);
		}

		return true;
	}

	// テクスチャに必要なサイズを計算
	public static boolean CalcMesTexSize(
		String _mes,		    // (I)   文字列
		int _fsize,		// (I)   フォントサイズ
		DWM_GPOS2 _size,	// (O)   表示XY幅
		DWM_GPOS2 _tsize,	// (O)   テクスチャXY幅
		DWM_GPOS2 _toff,	// (O)   テクスチャのXYオフセット(NULLの時は、未使用)
		DWM_GPOS2 _doff		// (O)   表示XYオフセット(NULLの時は、未使用)
	) {
		if(CalcMesSize(_mes, _fsize, _size, _toff, _doff) == false){return false;}

		// テクスチャに必要なサイズを計算(2のべき乗)
		int pt;
		// Doubles pt until it reaches the measured size: a width of 100.5 gives 128, and a width
		// of 0 gives 1.
		for(pt=1;pt<_size.X;pt*=2);
		_tsize.X = pt;
		for(pt=1;pt<_size.Y;pt*=2);
		_tsize.Y = pt;

		return true;
	}
}
