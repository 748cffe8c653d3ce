/*
 * Holds the OpenGL ES 2.0 rendering state for one view: screen size and viewport, background
 * color, seven built-in shader programs, offscreen render buffers, fonts, texture-read scratch
 * arrays, and the 2D object that does the actual drawing. Initialize must run first; it sizes
 * everything from the view and compiles the shaders. Resume recompiles the same shaders and then
 * asks the 2D object, every texture and every render buffer to resume. Draw reapplies the
 * viewport, clears according to the flags and hands the frame to the 2D object. Render buffers
 * write their own size into ScreenSize and ViewPort when they become the target.
 */
package DWMG;

import DWMG.DWM_G2D.DWM_G2D;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class DWM_GRAPHICS {
	/**
	 * Single-precision pi to six decimals, so less precise than Math.PI.
	 */
	public static final float PI=3.141592f;

	private DWM_G2D  G2DClass=null;
	private DWM_GTEXS GDTEXClass=new DWM_GTEXS(this);
	/**
	 * Starts as opaque green (R 0, G 1, B 0, A 1) until SetBackColor changes it; Draw clears to it
	 * only while ClearBackFlag is true.
	 */
	private DWM_GCOLOR BackColor=new DWM_GCOLOR(0.0f,1.0f,0.0f,1.0f);
	private DWM_GPOS2 ScreenSize=new DWM_GPOS2();
	private DWM_GPOS2 TextBufferSize=new DWM_GPOS2();

	/**
	 * Filled by Initialize; stays null when the render-buffer count is zero.
	 */
	private DWM_GRBUFF[] GRBuffers;
	private DWM_GFONT[] GFonts;
	private DWM_GRECT ViewPort=new DWM_GRECT();
	private SurfaceView ViewClass=null;
	private EGLContext EglContext=null;  
	private EGLDisplay EglDisplay=null;
	private EGLSurface EglSurface=null;
	private EGLConfig EglConfig=null;
	/**
	 * Decides whether Draw clears depth and whether render buffers get a depth texture.
	 */
	private Boolean Use3DFlag=false;
	/**
	 * Scratch arrays sized in Initialize and handed out through the getters below.
	 */
	private int[] TextureReadBuffer=null;
	private byte[] TextureReadWork;
	private Paint TextPainter;
	private DWM_GSHADER[] Shaders;
	/**
	 * When false, Draw keeps the previous color contents and clears only depth, and only in 3D
	 * mode.
	 */
	private Boolean ClearBackFlag=true;
	
	int GRBufferCount=0;
	int GFontCount=0;
	int TextureReadBufferSize=0;
	int TextureReadWorkSize=0;
	/**
	 * Set by Resume so that ResumeTextures walks the textures once; the walk clears it again.
	 */
	private boolean mResumeTextureNextDraw=false;
	   
	public DWM_G2D GetG2DClass(){
		return G2DClass;
	}
	
	public DWM_GTEXS GetGTEXClass(){
		return GDTEXClass;
	}
	
	public DWM_GCOLOR GetBackColor(){
		return BackColor;
	}
	
	public DWM_GPOS2  GetScreenSize(){
		return ScreenSize;
	}
	
	public DWM_GPOS2  GetTextBufferSize(){
		return TextBufferSize;
	}

	public SurfaceView GetViewClass(){
		return ViewClass;
	}
	
	public EGLContext GetEglContext(){
		return EglContext;
	}
	
	public EGLDisplay GetEglDisplay(){
		return EglDisplay;
	}
	
	public EGLSurface GetEglSurface(){
		return EglSurface;
	}
	
	public EGLConfig GetEglConfig(){
		return EglConfig;
	}
	
	public Boolean GetUse3DFlag(){
		return Use3DFlag;
	}
	
	/**
	 * Valid indices are 0 to GRBufferCount-1; when Initialize got a count of zero the array is
	 * null.
	 */
	public DWM_GRBUFF GetRenderBuffer(int _no){
		return GRBuffers[_no];
	}

	/**
	 * Valid indices are 0 to GFontCount-1; with a font count of zero the array is null.
	 */
	public DWM_GFONT GetGFont(int _no){
		return GFonts[_no];
	}

	/**
	 * Writes into the shared BackColor object, so a reference obtained from GetBackColor sees the
	 * change.
	 */
	public void SetBackColor(float _r,float _g,float _b,float _a){
		BackColor.R=_r;
		BackColor.G=_g;
		BackColor.B=_b;
		BackColor.A=_a;
	}
	
	public int[] GetTextureReadBuffer(){
		return TextureReadBuffer;
	}

	public byte[] GetTextureReadWork(){
		return TextureReadWork;
	}

	/**
	 * Replaces the array with a new zero-filled one; references taken earlier through
	 * GetTextureReadBuffer still point at the old array.
	 */
	public void AllocTextureReadBuffer(int _size){
		TextureReadBuffer=new int[_size];
	}

	public void AllocTextureReadWork(int _size){
		TextureReadWork=new byte[_size];
	}

	static public void CheckGlError(String op) {
	}
	
	/**
	 * Resets the viewport to cover the whole new size but does not call glViewport; Draw applies
	 * it through SetViewPort() at the start of the next frame.
	 */
	public void ChangeSize(DWM_GPOS2 _size){
        ScreenSize.X=_size.X;
        ScreenSize.Y=_size.Y;
        ViewPort.X=0.0f;
        ViewPort.Y=0.0f;
        ViewPort.W=ScreenSize.X;
        ViewPort.H=ScreenSize.Y;
        System.gc();
    }
	
	/**
	 * reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0 and any 2.x
	 * or later passes.
	 */
	public static boolean CheckGLES20(Activity _activity) {
        ActivityManager am = (ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return info.reqGlEsVersion >= 0x20000;
	}
	
	public DWM_GSHADER GetShader(int _no){
		return Shaders[_no];
	}
	
	/**
	 * Shortcut with no render buffers, background clearing on, a 1024*2048 = 2,097,152-byte work
	 * array and a 1024*1024 = 1,048,576-int read buffer.
	 */
	public Boolean Initialize(GLSurfaceView _view,Boolean _3dflag,int _fcnt){
		return Initialize(_view,_3dflag,0,_fcnt,true,1024*2048,1024*1024);
	}
	
	/**
	 * Reads the view's current width and height; before layout Android reports 0, which gives a
	 * zero viewport until ChangeSize supplies a real size.
	 */
	public Boolean Initialize(GLSurfaceView _view,Boolean _3dflag,int _rbcnt,int _fcnt,Boolean _clearflag,int _texreadsize,int _texdecsize){
		String s1,s2;
		
		ViewClass=_view;
		Use3DFlag=_3dflag;
		ClearBackFlag=_clearflag;
        ScreenSize.X=ViewClass.getWidth();
        ScreenSize.Y=ViewClass.getHeight();
        ViewPort.X=0.0f;
        ViewPort.Y=0.0f;
        ViewPort.W=ScreenSize.X;
        ViewPort.H=ScreenSize.Y;
		// _texreadsize sizes the byte work array and _texdecsize sizes the int read buffer.
		TextureReadWorkSize=_texreadsize;
		TextureReadBufferSize=_texdecsize;
		AllocTextureReadBuffer(TextureReadBufferSize);
		AllocTextureReadWork(TextureReadWorkSize);
		mResumeTextureNextDraw=false;

		GRBufferCount=_rbcnt;
        if(GRBufferCount!=0){
			GRBuffers=new DWM_GRBUFF[GRBufferCount];
    		for(int i=0;i<GRBufferCount;i++){
    			GRBuffers[i]=new DWM_GRBUFF(this);
    		}
		}
		
		GFontCount=_fcnt;
        if(GFontCount!=0){
			GFonts=new DWM_GFONT[GFontCount];
    		for(int i=0;i<GFontCount;i++){
    			GFonts[i]=new DWM_GFONT(this);
    		}
		}
        
		G2DClass=new DWM_G2D(this);

		// The index is the program's identity; Resume compiles the same sources in the same order,
		// so indices used with GetShader keep their meaning. Each vertex stage multiplies VPos by
		// ScrMat.
		Shaders=new DWM_GSHADER[7];
		for(int i=0;i<7;i++)Shaders[i]=new DWM_GSHADER(this);
		
		// Shader 0: RGB from the vertex color; alpha is the texture alpha times the vertex alpha.
		s1="	attribute highp vec4 VPos;\n"+
				"	attribute highp vec4 VCol;\n"+
				"	attribute highp vec2 VTex;\n"+
				"	uniform mediump mat4 ScrMat;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_Position   = ScrMat  * VPos;\n"+
				"		OTex = VTex;\n"+
				"		OCol = VCol;\n"+
				"	}\n";
		s2="	precision mediump float;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	uniform sampler2D Tex[4];\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_FragColor   = OCol;\n"+
				"		gl_FragColor.a = texture2D( Tex[0], OTex ).a * OCol.a;\n"+
				"	}\n";
		Shaders[0].Initialize(s1, s2,-1);

		// Shader 1: RGB from the vertex color; alpha comes from the texture alone, and the vertex
		// alpha is ignored.
		s1="	attribute highp vec4 VPos;\n"+
				"	attribute highp vec4 VCol;\n"+
				"	attribute highp vec2 VTex;\n"+
				"	uniform mediump mat4 ScrMat;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_Position   = ScrMat  * VPos;\n"+
				"		OTex = VTex;\n"+
				"		OCol = VCol;\n"+
				"	}\n";
		s2="	precision mediump float;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	uniform sampler2D Tex[4];\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_FragColor   = OCol;\n"+
				"		gl_FragColor.a = texture2D( Tex[0], OTex ).a;\n"+
				"	}\n";
		Shaders[1].Initialize(s1,s2,-1);

		// Shader 2: untextured; outputs the interpolated vertex color and declares no VTex
		// attribute.
		s1="	attribute highp vec4 VPos;\n"+
				"	attribute highp vec4 VCol;\n"+
				"	uniform mediump mat4 ScrMat;\n"+
				"	varying vec4 OCol;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_Position   = ScrMat  * VPos;\n"+
				"		OCol = VCol;\n"+
				"	}\n";
		s2="	precision mediump float;\n"+
				"	varying vec4 OCol;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_FragColor = OCol;\n"+
				"	}\n";
		Shaders[2].Initialize(s1,s2,-1);
		
		// Shader 3: the texture color multiplied channel by channel by the vertex color.
		s1="	attribute highp vec4 VPos;\n"+
				"	attribute highp vec4 VCol;\n"+
				"	attribute highp vec2 VTex;\n"+
				"	uniform mediump mat4 ScrMat;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_Position   = ScrMat  * VPos;\n"+
				"		OTex = VTex;\n"+
				"		OCol = VCol;\n"+
				"	}\n";
		s2="	precision mediump float;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	uniform sampler2D Tex[4];\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_FragColor = texture2D( Tex[0], OTex ) * OCol;\n"+
				"	}\n";
		Shaders[3].Initialize(s1,s2,-1);
		
		// Shader 4: the texture sampled unchanged; there is no VCol attribute, so vertex color has
		// no effect.
		s1="	attribute highp vec4 VPos;\n"+
			"	attribute highp vec2 VTex;\n"+
			"	uniform mediump mat4 ScrMat;\n"+
			"	varying vec2 OTex;\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_Position   = ScrMat  * VPos;\n"+
			"		OTex = VTex;\n"+
			"	}\n";
		s2="	precision mediump float;\n"+
			"	varying vec2 OTex;\n"+
			"	uniform sampler2D Tex[4];\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_FragColor = texture2D( Tex[0], OTex );\n"+
			"	}\n";
		Shaders[4].Initialize(s1,s2,-1);
		
		// Shader 5: same output as shader 0, texture alpha times vertex alpha.
		s1="	attribute highp vec4 VPos;\n"+
			"	attribute highp vec4 VCol;\n"+
			"	attribute highp vec2 VTex;\n"+
			"	uniform mediump mat4 ScrMat;\n"+
			"	varying vec4 OCol;\n"+
			"	varying vec2 OTex;\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_Position   = ScrMat  * VPos;\n"+
			"		OTex = VTex;\n"+
			"		OCol = VCol;\n"+
			"	}\n";
		s2="	precision mediump float;\n"+
			"	varying vec4 OCol;\n"+
			"	varying vec2 OTex;\n"+
			"	uniform sampler2D Tex[4];\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_FragColor = OCol;\n"+
			"		gl_FragColor.a = texture2D( Tex[0], OTex ).a*OCol.a;\n"+
			"	}\n";
		Shaders[5].Initialize(s1,s2,-1);

		// Shader 6: same output as shader 1, texture alpha only.
		s1="	attribute highp vec4 VPos;\n"+
			"	attribute highp vec4 VCol;\n"+
			"	attribute highp vec2 VTex;\n"+
			"	uniform mediump mat4 ScrMat;\n"+
			"	varying vec4 OCol;\n"+
			"	varying vec2 OTex;\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_Position   = ScrMat  * VPos;\n"+
			"		OTex = VTex;\n"+
			"		OCol = VCol;\n"+
			"	}\n";
		s2="	precision mediump float;\n"+
			"	varying vec4 OCol;\n"+
			"	varying vec2 OTex;\n"+
			"	uniform sampler2D Tex[4];\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_FragColor = OCol;\n"+
			"		gl_FragColor.a = texture2D( Tex[0], OTex ).a;\n"+
			"	}\n";
		Shaders[6].Initialize(s1,s2,-1);

		// Only a hint to the runtime after the large allocations above.
		System.gc();
		return true;
	}

	/**
	 * Needs Initialize to have run and Release not since, because G2DClass is dereferenced; the
	 * GRBufferCount saved by Initialize decides which buffers resume.
	 */
	public void Resume(){
		String s1,s2;
		Shaders=new DWM_GSHADER[7];
		for(int i=0;i<7;i++)Shaders[i]=new DWM_GSHADER(this);
		
		s1="	attribute highp vec4 VPos;\n"+
				"	attribute highp vec4 VCol;\n"+
				"	attribute highp vec2 VTex;\n"+
				"	uniform mediump mat4 ScrMat;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_Position   = ScrMat  * VPos;\n"+
				"		OTex = VTex;\n"+
				"		OCol = VCol;\n"+
				"	}\n";
		s2="	precision mediump float;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	uniform sampler2D Tex[4];\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_FragColor   = OCol;\n"+
				"		gl_FragColor.a = texture2D( Tex[0], OTex ).a * OCol.a;\n"+
				"	}\n";
		Shaders[0].Initialize(s1, s2,-1);

		s1="	attribute highp vec4 VPos;\n"+
				"	attribute highp vec4 VCol;\n"+
				"	attribute highp vec2 VTex;\n"+
				"	uniform mediump mat4 ScrMat;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_Position   = ScrMat  * VPos;\n"+
				"		OTex = VTex;\n"+
				"		OCol = VCol;\n"+
				"	}\n";
		s2="	precision mediump float;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	uniform sampler2D Tex[4];\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_FragColor   = OCol;\n"+
				"		gl_FragColor.a = texture2D( Tex[0], OTex ).a;\n"+
				"	}\n";
		Shaders[1].Initialize(s1,s2,-1);

		s1="	attribute highp vec4 VPos;\n"+
				"	attribute highp vec4 VCol;\n"+
				"	uniform mediump mat4 ScrMat;\n"+
				"	varying vec4 OCol;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_Position   = ScrMat  * VPos;\n"+
				"		OCol = VCol;\n"+
				"	}\n";
		s2="	precision mediump float;\n"+
				"	varying vec4 OCol;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_FragColor = OCol;\n"+
				"	}\n";
		Shaders[2].Initialize(s1,s2,-1);
		
		s1="	attribute highp vec4 VPos;\n"+
				"	attribute highp vec4 VCol;\n"+
				"	attribute highp vec2 VTex;\n"+
				"	uniform mediump mat4 ScrMat;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_Position   = ScrMat  * VPos;\n"+
				"		OTex = VTex;\n"+
				"		OCol = VCol;\n"+
				"	}\n";
		s2="	precision mediump float;\n"+
				"	varying vec4 OCol;\n"+
				"	varying vec2 OTex;\n"+
				"	uniform sampler2D Tex[4];\n"+
				"	void main(void)\n"+
				"	{\n"+
				"		gl_FragColor = texture2D( Tex[0], OTex ) * OCol;\n"+
				"	}\n";
		Shaders[3].Initialize(s1,s2,-1);
		
		s1="	attribute highp vec4 VPos;\n"+
			"	attribute highp vec2 VTex;\n"+
			"	uniform mediump mat4 ScrMat;\n"+
			"	varying vec2 OTex;\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_Position   = ScrMat  * VPos;\n"+
			"		OTex = VTex;\n"+
			"	}\n";
		s2="	precision mediump float;\n"+
			"	varying vec2 OTex;\n"+
			"	uniform sampler2D Tex[4];\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_FragColor = texture2D( Tex[0], OTex );\n"+
			"	}\n";
		Shaders[4].Initialize(s1,s2,-1);
		
		s1="	attribute highp vec4 VPos;\n"+
			"	attribute highp vec4 VCol;\n"+
			"	attribute highp vec2 VTex;\n"+
			"	uniform mediump mat4 ScrMat;\n"+
			"	varying vec4 OCol;\n"+
			"	varying vec2 OTex;\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_Position   = ScrMat  * VPos;\n"+
			"		OTex = VTex;\n"+
			"		OCol = VCol;\n"+
			"	}\n";
		s2="	precision mediump float;\n"+
			"	varying vec4 OCol;\n"+
			"	varying vec2 OTex;\n"+
			"	uniform sampler2D Tex[4];\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_FragColor = OCol;\n"+
			"		gl_FragColor.a = texture2D( Tex[0], OTex ).a*OCol.a;\n"+
			"	}\n";
		Shaders[5].Initialize(s1,s2,-1);

		s1="	attribute highp vec4 VPos;\n"+
			"	attribute highp vec4 VCol;\n"+
			"	attribute highp vec2 VTex;\n"+
			"	uniform mediump mat4 ScrMat;\n"+
			"	varying vec4 OCol;\n"+
			"	varying vec2 OTex;\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_Position   = ScrMat  * VPos;\n"+
			"		OTex = VTex;\n"+
			"		OCol = VCol;\n"+
			"	}\n";
		s2="	precision mediump float;\n"+
			"	varying vec4 OCol;\n"+
			"	varying vec2 OTex;\n"+
			"	uniform sampler2D Tex[4];\n"+
			"	void main(void)\n"+
			"	{\n"+
			"		gl_FragColor = OCol;\n"+
			"		gl_FragColor.a = texture2D( Tex[0], OTex ).a;\n"+
			"	}\n";
		Shaders[6].Initialize(s1,s2,-1);

		G2DClass.Resume();

		// Setting the flag and calling ResumeTextures straight away resumes every texture now and
		// clears the flag, so later calls do nothing until the next Resume.
		mResumeTextureNextDraw=true;
		ResumeTextures();
		if(GRBufferCount!=0){
    		for(int i=0;i<GRBufferCount;i++){
    			GRBuffers[i].Resume();
    		}
		}
		
		System.gc();
	}
	
	/**
	 * Walks the two-level texture collection, each group from GDTEXClass and each texture inside
	 * it, resuming every one. Without the flag it returns at once.
	 */
	public void ResumeTextures() {
		if(mResumeTextureNextDraw) {
			int tcnt=GDTEXClass.GetCount();
			for(int i=0;i<tcnt;i++) {
				DWM_GTEXB texb=GDTEXClass.Get(i);
				int tscnt=texb.GetCount();
				for(int j=0;j<tscnt;j++) {
					DWM_GTEX tex=texb.Get(j);
					tex.Resume();
				}
			}
			mResumeTextureNextDraw=false;
		}
	}

	/**
	 * Releases only the 2D object and the textures; shaders, fonts and render buffers are left as
	 * they are. G2DClass is null afterwards, and both Resume and Draw (unless _clearonly)
	 * dereference it.
	 */
	public void Release(){
		if(G2DClass!=null){
			G2DClass.Release();
			G2DClass=null;
		}
		GDTEXClass.Release();
	}
			
	public void SetViewPort(float _x,float _y,float _w,float _h){
		ViewPort.X=_x;
		ViewPort.Y=_y;
		ViewPort.W=_w;
		ViewPort.H=_h;
        // GL puts y=0 at the bottom, so the top-origin Y is flipped. With ScreenSize.Y 800, _y 100
        // and _h 200, glViewport gets y = 800-100-200 = 500. All values are truncated to int.
        GLES20.glViewport((int)ViewPort.X,(int)(ScreenSize.Y-ViewPort.Y-ViewPort.H),(int)ViewPort.W,(int)ViewPort.H);
        CheckGlError("SetViewPort");
	}

	public void SetViewPort(){
        // Converts the stored top-left-origin rectangle to GL's bottom-left origin, as the
        // four-argument setter does.
        GLES20.glViewport((int)ViewPort.X,(int)(ScreenSize.Y-ViewPort.Y-ViewPort.H),(int)ViewPort.W,(int)ViewPort.H);
        CheckGlError("SetViewPort");
	}
	
	/**
	 * Changes only the height used by the viewport flip, not ViewPort itself.
	 */
	public void SetScreenSize(float _w,float _h){
		ScreenSize.X=_w;
		ScreenSize.Y=_h;
    }
	
	public DWM_GRECT GetViewPort(){
		return ViewPort;
	}

	public Paint GetTextPainter(){
		return TextPainter;
	}

	public void SetClearBackFlag(boolean _flag){
		ClearBackFlag=_flag;
	}

	
	/**
	 * Reapplies the stored viewport first, so the clear and the 2D drawing use whatever rectangle
	 * was last stored. The three ints go unchanged to G2DClass.Draw.
	 */
	public void Draw(int _vsbno,int _startvsno,int _endvsno,boolean _clearonly){
    	SetViewPort();

    	// Three cases: flag on clears color, plus depth in 3D; flag off in 3D clears only depth,
    	// so depth testing starts fresh while the old image stays; flag off in 2D clears nothing.
    	if(ClearBackFlag){
            GLES20.glClearColor(BackColor.R,BackColor.G,BackColor.B,BackColor.A);
            CheckGlError("glClearColor");
            
            if(Use3DFlag){
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
            }
            else{
    	        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            CheckGlError("glClear");
    	}
    	else if(Use3DFlag){
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
            CheckGlError("glClear");
    	}
    	
    	// With _clearonly true the frame is only cleared, which also avoids touching G2DClass.
    	if(_clearonly==false){
    		G2DClass.Draw(_vsbno,_startvsno,_endvsno);
    	}
	}

}
