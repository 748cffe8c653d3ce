/*
 * Holds a fixed set of DWM_G2D_VSB objects created by Initialize, plus a pool of scratch objects
 * and direct float buffers that primitives borrow while drawing. Nothing is allocated per draw:
 * the same position, color, texel and matrix slots and the same three FloatBuffers go to every
 * caller, so each caller must finish with them before another uses them. The static helpers create
 * native-order direct buffers for OpenGL ES attribute pointers and refill them from Java arrays.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GCOLOR;
import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

//2Dシーン(バーチャル2Dシーン/レイヤーオブジェクト)
public class DWM_G2D_VSS
{
	//定数
	private static final int MAX_FLOATWORK = 1024*4;
	private static final int MAX_BYTEWORK = 1024*2;
	/**
	 * Capacities count vertices; positions take 3 floats, UVs 2 and colors 4, giving 3072, 2048
	 * and 4096 floats.
	 */
	private static final int MAX_VTXBUFFER = 1024;
	private static final int MAX_VCOLBUFFER = 1024;

	//変数
	private DWM_G2D Host;
	private DWM_G2D_VSB[] VSBList;
	private int VSBCount;

	//ワーク領域
	private float[] FloatWork;
	private Byte[] ByteWork;

	//バッファ用のFloatBufferクラス(非公開)
	private FloatBuffer POSFBuff;//座標バッファの生成(×3)
	private FloatBuffer UVFBuff;//UVバッファの生成
	private FloatBuffer VCOLFBuff;//色バッファの生成

	//バッファ領域
	DWM_GPOS2[] PosBuff;
	DWM_GCOLOR[] ColBuff;
	DWM_GPOS2[] TexelBuff;
	DWM_GMAT33[] MatBuff;
	//4頂点分のバッファ
	DWM_GPOS2[] TempPos;
	DWM_GCOLOR[] TempCol;
	DWM_GPOS2[] TempTexel;

	//ホストの取得
	DWM_G2D GetHost() { return(Host); }
	//ワーク領域の取得
	float[] GetFloatWork() { return(FloatWork); }
	Byte[] GetByteWork() { return(ByteWork); }

	//コンストラクタ
	public DWM_G2D_VSS(DWM_G2D _host)
	{
		Host = _host;
		VSBList = null;

		//ワーク領域の確保
		FloatWork = new float[MAX_FLOATWORK];
		ByteWork = new Byte[MAX_BYTEWORK];

		//GPUバッファ用のバッファの生成
		POSFBuff = CreateFloatBuffer(MAX_VTXBUFFER*3);
		UVFBuff = CreateFloatBuffer(MAX_VTXBUFFER*2);
		VCOLFBuff = CreateFloatBuffer(MAX_VCOLBUFFER*4);

		//作業バッファの生成
		int i;
		// Ten slots in each pool; an index of 10 or more passed to the getters throws.
		PosBuff = new DWM_GPOS2[10];
		ColBuff = new DWM_GCOLOR[10];
		TexelBuff = new DWM_GPOS2[10];
		MatBuff = new DWM_GMAT33[10];
		for(i=0;i<10;i++)
		{
			PosBuff[i] = new DWM_GPOS2();
			ColBuff[i] = new DWM_GCOLOR();
			TexelBuff[i] = new DWM_GPOS2();
			MatBuff[i] = new DWM_GMAT33();
		}

		//4頂点分のバッファ
		TempPos = new DWM_GPOS2[4];
		TempCol = new DWM_GCOLOR[4];
		TempTexel = new DWM_GPOS2[4];
		for(i=0;i<4;i++) TempPos[i] = new DWM_GPOS2();
		for(i=0;i<4;i++) TempCol[i] = new DWM_GCOLOR();
		for(i=0;i<4;i++) TempTexel[i] = new DWM_GPOS2();
	}

	//開放
	public void Release()
	{
		// After this, Get fails until Initialize is called again.
		VSBList = null;
	}
	//初期化
	public void Initialize(int _count)
	{
		// Replaces any previous list; Get cannot be used before this because VSBList starts as
		// null.
		VSBCount = _count;
		VSBList = new DWM_G2D_VSB[_count];
		for(int i=0;i<_count;i++) VSBList[i] = new DWM_G2D_VSB(this);
	}
	//バーチャル2Dシーンインターフェイスの取得
	public DWM_G2D_VSB Get(int _no)
	{
		return(VSBList[_no]);
	}
	//バーチャル2Dシーンの個数の取得
	public int GetVSBCount() { return(VSBCount); }
	public DWM_GPOS2 GetPosBuff(int _no) { return(PosBuff[_no]); }
	public DWM_GCOLOR GetColBuff(int _no) { return(ColBuff[_no]); }
	public DWM_GPOS2 GetTexelBuff(int _no) { return(TexelBuff[_no]); }
	public DWM_GMAT33 GetMatBuff(int _no) { return(MatBuff[_no]); }
	public FloatBuffer GetPOSFBuff() { return(POSFBuff); }
	public FloatBuffer GetUVFBuff() { return(UVFBuff); }
	public FloatBuffer GetVCOLFBuff() { return(VCOLFBuff); }
	public DWM_GPOS2[] GetTempPos() { return(TempPos); }
	public DWM_GCOLOR[] GetTempCol() { return(TempCol); }
	public DWM_GPOS2[] GetTempTexel() { return(TempTexel); }

	//FloatBufferの生成
	public static FloatBuffer CreateFloatBuffer(int _count)
	{
		// 4 bytes per element, in native byte order, because GL reads the raw memory of this
		// direct buffer.
		ByteBuffer bb = ByteBuffer.allocateDirect(_count*4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();

		return(fb);
	}
	public static void SetFloatBuffer(FloatBuffer _tag,float[] _src,int _count)
	{
		// put writes from the current position, and the rewind afterwards makes the next fill and
		// any reader start at element 0; _count must fit the buffer's capacity.
		_tag.put(_src,0,_count);
		((Buffer)_tag).position(0);
	}
	public static IntBuffer CreateIntBuffer(int _count)
	{
		ByteBuffer bb = ByteBuffer.allocateDirect(_count*4);
		bb.order(ByteOrder.nativeOrder());
		IntBuffer ib = bb.asIntBuffer();

		return(ib);
	}
	public static void SetIntBuffer(IntBuffer _tag,int[] _src,int _count)
	{
		_tag.put(_src,0,_count);
		((Buffer)_tag).position(0);
	}
}
