/*
 * Manages one offscreen target: a framebuffer, a color texture and, when the host is in 3D mode, a
 * depth texture. Initialize creates them with a format picked from the alpha flag and bit count.
 * SetRenderingTarget binds them and points the host's screen size and viewport at the buffer.
 * Resume recreates them from the remembered size, bit count and alpha flag.
 */
package DWMG;

import android.opengl.GLES20;

public class DWM_GRBUFF {
	DWM_GRAPHICS Host;
	DWM_GPOS2  BufferSize;
	int FrameBufferID;
	int DepthBufferID;
	int ColorBufferID;
	boolean AlphaFlag;
	int BitCount;

	public DWM_GRBUFF(DWM_GRAPHICS _host){
		Host=_host;
		BufferSize=new DWM_GPOS2();
		// -1 means no GL object; Release deletes only IDs that are not -1 and resets them to -1,
		// so a second call does nothing.
		FrameBufferID=-1;
		DepthBufferID=-1;
		ColorBufferID=-1;
	}
	
	public void Release(){
		int[] ids=new int[1];
		
		if(FrameBufferID!=-1){
			ids[0]=FrameBufferID;
			GLES20.glDeleteFramebuffers(1,ids,0);
			DWM_GRAPHICS.CheckGlError("glDeleteFramebuffers");
			FrameBufferID=-1;
		}

		if(ColorBufferID!=-1){
			ids[0]=ColorBufferID;
	        GLES20.glDeleteTextures(1,ids,0);
	        DWM_GRAPHICS.CheckGlError("glDeleteTextures");
			ColorBufferID=-1;
		}
		
		if(DepthBufferID!=-1){
			ids[0]=DepthBufferID;
	        GLES20.glDeleteTextures(1,ids,0);
	        DWM_GRAPHICS.CheckGlError("glDeleteTextures");
			DepthBufferID=-1;
		}

	}

	/**
	 * Attachments are made on every call, not at creation. Screen size is set before the viewport
	 * because SetViewPort flips Y using ScreenSize. The host keeps the buffer size until the
	 * caller restores it, for example with ChangeSize.
	 */
	public void SetRenderingTarget(){
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,FrameBufferID);
		DWM_GRAPHICS.CheckGlError("glBindFramebuffer");
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D,ColorBufferID,0);
		DWM_GRAPHICS.CheckGlError("glFramebufferTexture2D");
		if(Host.GetUse3DFlag()){
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_DEPTH_ATTACHMENT,GLES20.GL_TEXTURE_2D,DepthBufferID,0);
			DWM_GRAPHICS.CheckGlError("glFramebufferTexture2D");
        }
		Host.SetScreenSize(BufferSize.X,BufferSize.Y);
		Host.SetViewPort(0,0,BufferSize.X,BufferSize.Y);
	}
	
	public void Resume(){
		// A zero size means Initialize never ran, so there is nothing to recreate.
		if(BufferSize.X!=0 && BufferSize.Y!=0){
			Initialize((int)BufferSize.X,(int)BufferSize.Y,BitCount,AlphaFlag,true);
		}
	}
	
	public boolean Initialize(int _w,int _h,int _bit,boolean _alpha){
		return Initialize(_w,_h,_bit,_alpha,false);
	}
	
	/**
	 * With _resume true, Release is skipped, and newly generated IDs are stored over the current
	 * ones.
	 */
	public boolean Initialize(int _w,int _h,int _bit,boolean _alpha,boolean _resume){
		int[] ids;
		if(_resume==false)Release();
		BufferSize.X=_w;
		BufferSize.Y=_h;
		AlphaFlag=_alpha;
		BitCount=_bit;

		ids=new int[1];
    	GLES20.glGenFramebuffers(1,ids,0);
    	DWM_GRAPHICS.CheckGlError("glGenFramebuffers");
    	FrameBufferID=ids[0];
    
    	GLES20.glGenTextures(1,ids,0);
    	DWM_GRAPHICS.CheckGlError("glGenTextures");
    	ColorBufferID=ids[0];
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,ColorBufferID);
        DWM_GRAPHICS.CheckGlError("glBindTexture");
        // Examples: _alpha true with _bit 32 gives RGBA at 8 bits per channel, and with _bit 16
        // gives RGBA 5551. _alpha false with _bit 16 gives RGB 565. Null data allocates storage
        // with undefined contents.
        if(_alpha){
        	if(BitCount>16){
        		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,_w,_h,
        				0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);
        	}
        	else{
        		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,_w,_h,
        				0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_SHORT_5_5_5_1,null);
        	}
        }
        else{
        	if(BitCount>16){
        		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGB,_w,_h,
        				0,GLES20.GL_RGB,GLES20.GL_UNSIGNED_BYTE,null);
        	}
        	else{
        		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGB,_w,_h,
        				0,GLES20.GL_RGB,GLES20.GL_UNSIGNED_SHORT_5_6_5,null);
        	}
        }
        DWM_GRAPHICS.CheckGlError("glTexImage2D");
        
        // The depth texture holds 16-bit unsigned depth values at the same size as the color
        // texture.
        if(Host.GetUse3DFlag()){
        	GLES20.glGenTextures(1,ids,0);
        	DWM_GRAPHICS.CheckGlError("glGenTextures");
        	DepthBufferID=ids[0];
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,DepthBufferID);
            DWM_GRAPHICS.CheckGlError("glBindTexture");
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_DEPTH_COMPONENT,_w,_h,
            		0,GLES20.GL_DEPTH_COMPONENT,GLES20.GL_UNSIGNED_SHORT,null);
            DWM_GRAPHICS.CheckGlError("glTexImage2D");
        }

        // Returns true on every path; no GL error is checked for here.
        return true;
	}

	public DWM_GRAPHICS GetHost(){
		return Host;
	}

	public int GetColorBufferID(){
		return ColorBufferID;
	}

	public DWM_GPOS2 GetBufferSize(){
		return BufferSize;
	}
}
