/*
 * Wraps one source of bytes at a time behind a single Read, Seek and GetCurOffset interface: a
 * file through RandomAccessFile, or a raw resource that is either copied whole into a byte array
 * or kept as an InputStream. Each open call first closes whatever was open, so at most one of Raf,
 * Stream and Memory is non-null afterwards, and the read and seek paths choose by testing them in
 * that order. Integers are packed through byte buffers least-significant byte first, and failures
 * come back as false or -1 rather than as exceptions. Writing only reaches Raf, so it needs Open
 * with mode 2.
 */
package DWM;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

//-------------------------------------------------------------------------------------------------------------------------------
// ファイル入出力
//   失敗は例外ではなく戻り値で返す。数値はリトルエンディアン。
//   開き方は3通り:
//     ファイル(パス指定・アプリファイル)  … RandomAccessFile(書き込み中のシークも可)
//     リソース(メモリ)                     … 全体をメモリに読み込み、任意位置へシーク可
//     リソース(ストリーム)                 … 前方へのシークのみ可
//-------------------------------------------------------------------------------------------------------------------------------
public class DWM_FILE
{
	/**
	 * Set by Open in both modes; while it is non-null it owns the position, and CurOffset is not
	 * used.
	 */
	private RandomAccessFile	Raf;		//!< ファイル.
	/**
	 * Kept only when OpenResource is called with _mem false; the stream reports no position, so
	 * CurOffset counts the bytes consumed from it.
	 */
	private InputStream			Stream;		//!< リソース(ストリーム).
	/**
	 * The whole resource when OpenResource is called with _mem true; Seek may move CurOffset
	 * anywhere from 0 up to its length.
	 */
	private byte[]				Memory;		//!< リソース(メモリ).
	private long				CurOffset;	//!< リソースの現在位置.

	/**
	 * Close does not reset this, Filename, ResContext or ResID, so after closing they still hold
	 * the last successful open.
	 */
	private int					OpenMode;	//!< オープンモード(1:リソース 2:書き込み 3:読み込み).
	private String				Filename;	//!< ファイル名.
	private Context				ResContext;	//!< リソースのコンテキスト.
	private int					ResID;		//!< リソースID.

	//=============================================================================================================================
	// コンストラクタ
	//=============================================================================================================================
	public DWM_FILE()
	{
		Raf = null;
		Stream = null;
		Memory = null;
		CurOffset = 0;
		OpenMode = 0;
		Filename = null;
		ResContext = null;
		ResID = 0;
	}

	//=============================================================================================================================
	// ファイルを開く
	//=============================================================================================================================
	// ---- 引数 : _path            ファイルパス
	//             _mode            2:書き込み(切り詰め) 3:読み込み
	//----- 戻り値 :                成功ならtrue
	//=============================================================================================================================
	public boolean Open(String _path, int _mode)
	{
		// Any previous source is released first, even when the mode then turns out invalid, so a
		// failed call leaves nothing open.
		Close();

		if (_mode != 2 && _mode != 3)
		{
			return false;
		}

		try
		{
			if (_mode == 3)
			{
				Raf = new RandomAccessFile(_path, "r");
			}
			else
			{
				// Mode "rw" creates the file if it is missing, and setLength(0) drops old content
				// so a shorter new file keeps no stale tail bytes.
				Raf = new RandomAccessFile(_path, "rw");
				Raf.setLength(0);
			}
		}
		catch (IOException e)
		{
			// Needed when the RandomAccessFile opened but the truncation threw, so Raf is already
			// set and must be closed.
			Close();
			return false;
		}

		OpenMode = _mode;
		Filename = _path;
		return true;
	}

	//=============================================================================================================================
	// アプリ専用領域(getFilesDir)のファイルを開く
	//=============================================================================================================================
	public boolean OpenReadAppFile(Context _con, String _name)
	{
		return Open(new File(_con.getFilesDir(), _name).getPath(), 3);
	}

	public boolean OpenWriteAppFile(Context _con, String _name)
	{
		return Open(new File(_con.getFilesDir(), _name).getPath(), 2);
	}

	//=============================================================================================================================
	// rawリソースを開く
	//=============================================================================================================================
	// ---- 引数 : _con             コンテキスト
	//             _resid           リソースID
	//             _mem             trueなら全体をメモリに読み込む(任意位置へシーク可)
	//----- 戻り値 :                成功ならtrue
	//=============================================================================================================================
	public boolean OpenResource(Context _con, int _resid, boolean _mem)
	{
		Close();

		try
		{
			// openRawResource throws Resources.NotFoundException for an unknown id, which is
			// caught below together with read errors.
			Stream = _con.getResources().openRawResource(_resid);

			if (_mem)
			{
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				byte[] buff = new byte[0x10000];
				int len;

				// Copies in 64 KiB chunks until read returns -1; the stream is then closed and
				// dropped, so Memory alone marks this mode.
				while ((len = Stream.read(buff)) != -1)
				{
					bs.write(buff, 0, len);
				}
				Stream.close();
				Stream = null;
				Memory = bs.toByteArray();
			}
		}
		catch (IOException | Resources.NotFoundException e)
		{
			// Releases a half-read stream; Memory is still null here because it is assigned only
			// after the copy completes.
			Close();
			return false;
		}

		// The mode and resource fields are set only after every step has succeeded.
		CurOffset = 0;
		OpenMode = 1;
		ResContext = _con;
		ResID = _resid;
		return true;
	}

	//=============================================================================================================================
	// 閉じる(2回呼んでもよい)
	//=============================================================================================================================
	public void Close()
	{
		// Close errors are swallowed and the fields are nulled regardless, which makes a second
		// call a no-op.
		try
		{
			if (Raf != null)
			{
				Raf.close();
			}
			if (Stream != null)
			{
				Stream.close();
			}
		}
		catch (IOException e)
		{
		}
		Raf = null;
		Stream = null;
		Memory = null;
		CurOffset = 0;
	}

	//=============================================================================================================================
	// アプリ専用領域のファイルを削除
	//=============================================================================================================================
	//----- 戻り値 :                削除後にファイルが無ければtrue(元から無い場合もtrue)
	//=============================================================================================================================
	public static boolean DeleteAppFile(Context _con, String _name)
	{
		File f = new File(_con.getFilesDir(), _name);

		// The result of delete is ignored; checking exists afterwards also reports true when the
		// file was never there.
		f.delete();
		return !f.exists();
	}

	//=============================================================================================================================
	// ファイルコピー
	//=============================================================================================================================
	public static boolean Copy(String _src, String _dst)
	{
		// Try-with-resources closes both streams on every path. FileOutputStream creates or
		// truncates _dst, and a failure midway returns false with whatever part was already
		// written left in _dst.
		try (InputStream in = new FileInputStream(_src);
			FileOutputStream out = new FileOutputStream(_dst))
		{
			byte[] buff = new byte[0x10000];
			int len;

			while ((len = in.read(buff)) != -1)
			{
				out.write(buff, 0, len);
			}
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	//=============================================================================================================================
	// 読み込み
	//=============================================================================================================================
	// ---- 引数 : _buff            格納先
	//             _size            バイト数
	//----- 戻り値 :                _sizeバイト全て読めたらtrue(_sizeが0ならtrue)
	//=============================================================================================================================
	public boolean Read(byte[] _buff, int _size)
	{
		int pos = 0;
		int len;

		if (Memory != null)
		{
			// Copies what is left, up to _size. For example, with 10 bytes, CurOffset 8 and _size
			// 4, len is 2, CurOffset moves to 10 and the result is false; max(0, …) keeps len from
			// going negative.
			len = (int) Math.max(0, Math.min(_size, Memory.length - CurOffset));
			System.arraycopy(Memory, (int) CurOffset, _buff, 0, len);
			CurOffset += len;
			return len == _size;
		}

		try
		{
			// read may return fewer bytes than asked, so this loops until _size bytes have arrived
			// or the end of data (-1) is reached.
			while (pos < _size)
			{
				if (Raf != null)
				{
					len = Raf.read(_buff, pos, _size - pos);
				}
				else if (Stream != null)
				{
					len = Stream.read(_buff, pos, _size - pos);
				}
				else
				{
					// Reached only when nothing is open and _size is above 0; with _size 0 the
					// loop is skipped and true is returned.
					return false;
				}
				if (len == -1)
				{
					break;
				}
				pos += len;
				// RandomAccessFile keeps its own pointer, so CurOffset is advanced only for the
				// stream.
				if (Raf == null)
				{
					CurOffset += len;
				}
			}
		}
		catch (IOException e)
		{
			return false;
		}
		return pos == _size;
	}

	//=============================================================================================================================
	// 書き込み
	//=============================================================================================================================
	private boolean Write(byte[] _buff, int _size)
	{
		// Only files can be written, so resources and a closed object fail here; a file opened
		// with mode 3 is read-only, so write throws and false is returned.
		if (Raf == null)
		{
			return false;
		}
		try
		{
			Raf.write(_buff, 0, _size);
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	//=============================================================================================================================
	// 数値の読み込み(リトルエンディアン)
	//=============================================================================================================================
	//----- 戻り値 :                値(失敗時は-1)
	//=============================================================================================================================
	public int ReadInt()
	{
		byte[] buff = new byte[4];

		// Fewer than 4 bytes left yields -1.
		if (Read(buff, 4) == false)
		{
			return -1;
		}
		return DWM_FUNC.Char4ToInt(buff, 0);
	}

	public long ReadLong()
	{
		byte[] buff = new byte[8];

		if (Read(buff, 8) == false)
		{
			return -1;
		}
		// The low word is masked with 0xffffffffL so its sign bit does not spread over the high 32
		// bits; for example, low -1 and high 0 give 4294967295 rather than -1.
		return (DWM_FUNC.Char4ToInt(buff, 0) & 0xffffffffL) | ((long) DWM_FUNC.Char4ToInt(buff, 4) << 32);
	}

	public boolean ReadInts(int[] _dst, int _count)
	{
		// _dst must hold at least _count entries, and nothing is written to it unless all _count*4
		// bytes were read.
		byte[] buff = new byte[_count * 4];

		if (Read(buff, _count * 4) == false)
		{
			return false;
		}
		for (int i = 0; i < _count; i++)
		{
			_dst[i] = DWM_FUNC.Char4ToInt(buff, i * 4);
		}
		return true;
	}

	//=============================================================================================================================
	// 数値の書き込み(リトルエンディアン)
	//=============================================================================================================================
	public boolean WriteInt(int _val)
	{
		byte[] buff = new byte[4];

		SetInt(buff, 0, _val);
		return Write(buff, 4);
	}

	public boolean WriteLong(long _val)
	{
		byte[] buff = new byte[8];

		// (int) keeps the low 32 bits and _val >> 32 the high ones, so the low word is stored
		// first, matching the order ReadLong expects.
		SetInt(buff, 0, (int) _val);
		SetInt(buff, 4, (int) (_val >> 32));
		return Write(buff, 8);
	}

	public boolean WriteInts(int[] _src, int _count)
	{
		byte[] buff = new byte[_count * 4];

		for (int i = 0; i < _count; i++)
		{
			SetInt(buff, i * 4, _src[i]);
		}
		return Write(buff, _count * 4);
	}

	/**
	 * Stores _val least-significant byte first; for example, 0x12345678 becomes 78 56 34 12 at
	 * _start through _start+3.
	 */
	private static void SetInt(byte[] _dst, int _start, int _val)
	{
		_dst[_start + 0] = (byte) (_val);
		_dst[_start + 1] = (byte) (_val >> 8);
		_dst[_start + 2] = (byte) (_val >> 16);
		_dst[_start + 3] = (byte) (_val >> 24);
	}

	//=============================================================================================================================
	// シーク
	//=============================================================================================================================
	// ---- 引数 : _origin          0:先頭から 1:現在位置から
	//             _offset          オフセット
	//----- 戻り値 :                成功ならtrue(ストリームのリソースは前方のみ)
	//=============================================================================================================================
	public boolean Seek(int _origin, long _offset)
	{
		// The position is taken before branching so that origin 1 is relative to it. For example,
		// cur 100 and _offset -20 give pos 80; a negative pos, or -1 from a failed GetCurOffset,
		// is refused.
		long cur = GetCurOffset();
		long pos;

		if (_origin == 0)
		{
			pos = _offset;
		}
		else if (_origin == 1)
		{
			pos = cur + _offset;
		}
		else
		{
			return false;
		}
		if (cur < 0 || pos < 0)
		{
			return false;
		}

		try
		{
			if (Raf != null)
			{
				// RandomAccessFile accepts positions past the end, and a later read there simply
				// finds no data.
				Raf.seek(pos);
			}
			else if (Memory != null)
			{
				// pos equal to the length is allowed, and the next Read there returns no bytes.
				if (pos > Memory.length)
				{
					return false;
				}
				CurOffset = pos;
			}
			else if (Stream != null)
			{
				// A consumed stream cannot go back, so only forward moves are possible.
				if (pos < cur)
				{
					return false;
				}
				while (CurOffset < pos)
				{
					// skip may move less than asked, so this loops, and CurOffset grows with each
					// step until it reaches pos.
					long len = Stream.skip(pos - CurOffset);

					if (len <= 0)
					{
						// skipが進まない場合は1バイト読んで終端を確認
						if (Stream.read() == -1)
						{
							return false;
						}
						len = 1;
					}
					CurOffset += len;
				}
			}
			else
			{
				return false;
			}
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	//=============================================================================================================================
	// 情報取得
	//=============================================================================================================================
	//＜先頭からの現在位置(失敗時は-1)＞
	public long GetCurOffset()
	{
		// Files answer with the RandomAccessFile pointer and resources with CurOffset, which is 0
		// when nothing is open.
		if (Raf != null)
		{
			try
			{
				return Raf.getFilePointer();
			}
			catch (IOException e)
			{
				return -1;
			}
		}
		return CurOffset;
	}

	//＜オープンモード(1:リソース、それ以外はOpenに渡したモード)＞
	public int GetOpenMode()
	{
		return OpenMode;
	}

	public Context GetResContext()
	{
		return ResContext;
	}

	public int GetResID()
	{
		return ResID;
	}

	public String GetFilename()
	{
		return Filename;
	}
}
