/*
 * Wraps one GLES 2.0 shader program: Initialize compiles a vertex and a fragment source, links
 * them and caches the uniform and attribute locations that SetScreenMatrix, SetMaterial and
 * SetTexture later feed. Locations are filled only on a successful link, and every GL call needs
 * the host's GL context current on the calling thread. SetShader must precede the uniform setters,
 * since glUniform calls act on the program in use. Release deletes any nonzero handles and also
 * runs at the start of Initialize, so an instance can be initialized again.
 */
package DWMG;

import android.opengl.GLES20;

//---------------------------------------------------
// シェーダのラッピングクラス
//---------------------------------------------------
public class DWM_GSHADER
{

	public static final int		PROG_FONT			= 0;								//!< シェーダプログラム.フォント.
	public static final int		PROG_FONT_NCA		= 1;								//!< シェーダプログラム.フォント( 中間色用 ).
	public static final int		PROG_2DC			= 2;								//!< シェーダプログラム.2D平面(色)
	public static final int		PROG_2DT			= 3;								//!< シェーダプログラム.2D平面(テクスチャ).
	public static final int		PROG_2DT_NC			= 4;								//!< シェーダプログラム.2D平面(テクスチャ).
	public static final int		PROG_2DTD			= 5;								//!< シェーダプログラム.2D平面(テクスチャ).
	public static final int		PROG_2DTD_NCA		= 6;								//!< シェーダプログラム.2D平面(テクスチャ).
	public static final int		PROG_COUNT			= 7;								//!< シェーダ種類数.
	
	public static final int		MAXLIGHTS			= 8;								//!< 最大ライト数.
	public static final int		MAXSKINMAT			= 32;								//!< 最大スキンマトリクス数.
	public static final int		MAXTEXTURE			= 4;								//!< 最大テクスチャ数.
	
	DWM_GRAPHICS			Host;							//!< シェーダホスト.
	int						Handle;							//!< 所有プログラムハンドル.
	int						VHandle;						//!< 所有頂点シェーダハンドル.
	int						PHandle;						//!< 所有フラグメントシェーダハンドル.
	
	String					VCode;							//!< 頂点シェーダコード.
	String					PCode;							//!< フラグメントシェーダコード.
	
	int						ScreenMatID;					//!< ScreenMat を送信するシェーダ変数ID.
	int						VPosID;							//!< 頂点座標を送信するシェーダ変数ID.
	int						VColID;							//!< 頂点色を送信するシェーダ変数ID.
	int						VTexID;							//!< 頂点UVを送信するシェーダ変数ID.

	int						WorldMatrixID;					//!< ワールドマトリックス.
	int						ViewMatrixID;					//!< ビューマトリックス.											
	int						ProjMatrixID;					//!< プロジェクションマトリックス.
	/**
	 * Indexed [matrix][row]; entry [i][j] holds the location of SMat[i*3+j], e.g. [2][1] is
	 * SMat[7].
	 */
	int						SkinMatrixID[][];				//!< スキンメッシュは32メッシュ.
	int						TextureID[];					//!< テクスチャーIDを送信するシェーダ変数ID.
		
	int						MaterialAmbientID;				//!< マテリアルのAmbientの描画時用の色.
	int						MaterialDiffuseID;				//!< マテリアルのDiffuseの描画時用の色.
	int						MaterialSpecularID;				//!< マテリアルのSpecularの描画時用の色.
	int						MaterialSpecularPowerID;		//!< マテリアルのSpecularPowerの描画時用の色.
	
	/**
	 * 平行光源
	 */
	int					LightAmbientID;					//!< ライトのAmbientの描画時用の色.
	int					LightDiffuseID;					//!< ライトのDiffuseの描画時用の色.
	int					LightSpecularID;				//!< ライトのSpecularの描画時用の色.
	int					LightDirectionID;				//!< ライトの向きベクトル.		
	int					LightHalfPlaneID;				//!< ハーフベクトル.

	/**
	 * Scratch array for one 4x4 matrix, reused by SetScreenMatrix instead of allocating per call.
	 */
	float				FloatWork[];					//!< 汎用float
	DWM_GMAT44			SCMatWork;						//!< 汎用マトリックス.
	
	public DWM_GSHADER( DWM_GRAPHICS _host )
	{
		Host	= _host;
		// The loops in Initialize walk exactly these sizes, so changing MAXSKINMAT or MAXTEXTURE
		// resizes both the arrays and the uniform names looked up.
		SkinMatrixID	= new int[MAXSKINMAT][3];
		TextureID		= new int[MAXTEXTURE];
		FloatWork		= new float[16];
		SCMatWork		= new DWM_GMAT44();
	}


	private void	InitAttibutes( int _meshtype )
	{

	}
	
	//!< 初期化.
	public boolean Initialize( String _vcode, String _pcode, int _meshtype )
	{
		boolean ret = false;

		int[]	compiled = new int[1];

		// Deleting the objects of a previous Initialize first keeps repeated calls from leaking
		// program and shader objects.
		Release();

		//!< コンパイル.
		VHandle					= GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		VCode					= _vcode;
		GLES20.glShaderSource(VHandle, VCode);
		GLES20.glCompileShader(VHandle);
	
		// コンパイル失敗チェック.
		GLES20.glGetShaderiv(VHandle, GLES20.GL_COMPILE_STATUS, compiled, 0);
		Host.CheckGlError("glGetShaderiv:VERTEX");
		// compiled[0] holds GL_COMPILE_STATUS; zero means failure, and the method returns false
		// with VHandle still set, so the next Release deletes it.
		if ( compiled[0] != 0 )
		{
			PHandle					= GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
			PCode					= _pcode;

			GLES20.glShaderSource(PHandle, PCode);
			GLES20.glCompileShader(PHandle);
	
			// コンパイル失敗チェック.
			GLES20.glGetShaderiv(PHandle, GLES20.GL_COMPILE_STATUS, compiled, 0);
			Host.CheckGlError("glGetShaderiv:FLAGMENT");
			if ( compiled[0] != 0 )
			{
				Handle					= GLES20.glCreateProgram();
				GLES20.glAttachShader(Handle, PHandle);
				Host.CheckGlError("glAttachShader:VERTEX");
				GLES20.glAttachShader(Handle, VHandle);
				Host.CheckGlError("glAttachShader:FLAGMENT");	
				
				// A _meshtype of -1 skips InitAttibutes; any other value calls it before
				// glLinkProgram.
				if( _meshtype != -1 )
				{
					//!< メッシュタイプによって初期化を呼び出す.
					InitAttibutes( _meshtype );
				}
					
				GLES20.glLinkProgram(Handle);
				Host.CheckGlError("glLinkProgram");
				// リンク失敗チェック.
				GLES20.glGetProgramiv(Handle, GLES20.GL_LINK_STATUS, compiled, 0);
				Host.CheckGlError("glGetProgramiv");
				// Only a successful link refreshes the location fields; on failure they keep their
				// earlier values and false is returned.
				if ( compiled[0] != 0 )
				{
					// ハンドル取得
					MaterialAmbientID		= GLES20.glGetUniformLocation(Handle, "Material.Ambient");
					MaterialDiffuseID		= GLES20.glGetUniformLocation(Handle, "Material.Diffuse");		
					MaterialSpecularID	= GLES20.glGetUniformLocation(Handle, "Material.Specular");	
					MaterialSpecularPowerID	= GLES20.glGetUniformLocation(Handle, "Material.SpecularPower");	
	
					LightAmbientID			= GLES20.glGetUniformLocation(Handle, "Light.Ambient");
					LightDiffuseID			= GLES20.glGetUniformLocation(Handle, "Light.Diffuse");		
					LightSpecularID		= GLES20.glGetUniformLocation(Handle, "Light.Specular");	
					LightDirectionID		= GLES20.glGetUniformLocation(Handle, "Light.Direction");	
					LightHalfPlaneID		= GLES20.glGetUniformLocation(Handle, "Light.HalePlane");	
		
					ScreenMatID			= GLES20.glGetUniformLocation(Handle, "ScrMat");

					// Attribute locations are -1 when absent, e.g. a program built from
					// VSHADER_2DT has no VCol, so GetVColID returns -1.
					VPosID					= GLES20.glGetAttribLocation(Handle, "VPos");
					VColID					= GLES20.glGetAttribLocation(Handle, "VCol");
					VTexID					= GLES20.glGetAttribLocation(Handle, "VTex");

					WorldMatrixID			= GLES20.glGetUniformLocation(Handle, "WMat");		
					ViewMatrixID			= GLES20.glGetUniformLocation(Handle, "VMat");		
					ProjMatrixID			= GLES20.glGetUniformLocation(Handle, "PMat");				
					
					String stmp;		
					
					//!< スキンメッシュのID
					for( int i=0;i<MAXSKINMAT;i++ )
					{
						for( int j=0;j<3;j++ )
						{
							// Each skin matrix takes three consecutive SMat elements, giving names
							// SMat[0] to SMat[95].
							stmp = "SMat["+(i*3+j)+"]";
							SkinMatrixID[i][j] = GLES20.glGetUniformLocation(Handle, stmp);	
						}
					}
					
					//!< テクスチャーのID
					for( int i=0;i<MAXTEXTURE;i++ )
					{
						// Names Tex[0] to Tex[3] match the sampler2D Tex[4] array declared in the
						// fragment sources.
						stmp = "Tex["+i+"]";
						TextureID[i] = GLES20.glGetUniformLocation(Handle, stmp);	
					}
					
					ret = true;
				}
			}
		}
	
		return ret;
	}
	
	//!< 解放.
	public void Release()
	{
		// Zero serves as "no object", which GL never uses as a valid program or shader name; the
		// program is deleted before its shaders.
		if ( Handle != 0 )
		{
			GLES20.glDeleteProgram(Handle);
			Handle = 0;
		}
		if ( VHandle != 0 )
		{
			GLES20.glDeleteShader(VHandle);
			VHandle = 0;
		}
		if ( PHandle != 0 )
		{
			GLES20.glDeleteShader(PHandle);
			PHandle = 0;
		}
	}
	
	//!< シェーダーセット処理.
	public void SetShader()
	{
		// After a failed Initialize, Handle is 0, and glUseProgram(0) leaves no program in use.
		GLES20.glUseProgram(Handle);
		Host.CheckGlError("glUseProgram");
	}
	
	//!< 描画マテリアルを設定.
	public void SetMaterial( DWM_GCOLOR _amb, DWM_GCOLOR _dif, DWM_GCOLOR _spe, float _pow )
	{
		// Applies to the program in use, so SetShader has to be called first.
		GLES20.glUniform4f(MaterialAmbientID,_amb.R,_amb.G,_amb.B,_amb.A);
		GLES20.glUniform4f(MaterialDiffuseID,_dif.R,_dif.G,_dif.B,_dif.A);
		GLES20.glUniform4f(MaterialSpecularID,_spe.R,_spe.G,_spe.B,_spe.A);
		GLES20.glUniform1f(MaterialSpecularPowerID,_pow);
	}

	//!< スクリーン変換マトリクスを適用
	public	void	SetScreenMatrix(  )
	{
		float w = Host.GetViewPort().W;
		float h = Host.GetViewPort().H;
		DWM_GMAT44		mat;

		/**
		 * モデル等を設置しないし、
		 * 移動するときはマトリックス変換自体ではなく、
		 * すべて頂点操作で動かす.
		 */

		mat = SCMatWork;		

		mat.Identity();
		// Translation by minus half the viewport, then scaling by 2/w and -2/h with the Y factor
		// negated; a zero viewport width or height makes these factors infinite.
		mat.Translate( -w/2, -h/2, 0 );
		mat.Scaling( 2/w, -2/h, 0 );
		mat.SetToFloatList(FloatWork);
		// Transpose must be false in GLES 2.0; the count of 1 sends the single matrix in
		// FloatWork.
		GLES20.glUniformMatrix4fv(ScreenMatID, 1, false, FloatWork, 0);
	}		
	
	//!< テクスチャーを設定.
	public void	SetTexture( int _no, int _tex, int _filter, int _wrap )
	{
		// No glActiveTexture call is made, so the texture binds to whatever unit is currently
		// active, and _no must match that unit for the sampler to read it.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _tex);
		Host.CheckGlError("glBindTexture");
		// Filter and wrap settings are stored on the texture object, so they persist for later
		// draws with the same texture.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, _filter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, _filter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, _wrap);  
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, _wrap);
		Host.CheckGlError("glTexParameteri");
		// _no must be 0 to 3; a larger value throws ArrayIndexOutOfBoundsException from TextureID.
		GLES20.glUniform1i(TextureID[_no],_no);
		Host.CheckGlError("glUniform1i");
	 }			

	//!< テクスチャーを設定.
	public void	SetTexture( int _no, int _tex )
	{
		// Defaults to linear filtering for both minification and magnification, and repeat
		// wrapping on both axes.
		SetTexture( _no, _tex, GLES20.GL_LINEAR, GLES20.GL_REPEAT );
	 }			

	//!< プロパティの取得.
	public int GetHandle()
	{
		return Handle;
	}

	//!< プロパティの取得.
	public int GetVHandle()
	{
		return VHandle;
	}
	
	//!< プロパティの取得.
	public int GetPHandle()
	{
		return PHandle;
	}
	
	//!< プロパティの取得.
	public String GetVCode()
	{
		return VCode;
	}
	
	//!< プロパティの取得.
	public String GetPCode()
	{
		return PCode;
	}
	
	//!< プロパティの取得.
	public int	GetVPosID(){ return VPosID; }
	public int	GetVColID(){ return VColID; }
	public int	GetVTexID(){ return VTexID; }

}
