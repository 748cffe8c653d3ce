/*
 * Switches rendering between a numbered render buffer and the main screen. With a buffer number,
 * Run passes it to SaveScreenViewPort and, when ClearFlag is set, clears with BaseColor.
 * RBUFFNO_RETURN instead routes to LoadScreenViewPort.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GCOLOR;
import DWMG.DWM_GRAPHICS;

import android.opengl.GLES20;

public class DWM_G2D_VSP_RBUFF extends DWM_G2D_VSP
{

    public DWM_G2D_VSP_RBUFF(DWM_G2D_VSB _host)
    {
        super(_host);
        super.Kind = 5;
        BaseColor = new DWM_GCOLOR();
        ClearFlag = true;
    }

    private int RBufferNo;
    private DWM_GCOLOR BaseColor;
    private boolean ClearFlag;

    /**
     * This sentinel marks the step that returns from a render buffer rather than entering one.
     */
    public static final int RBUFFNO_RETURN = -1;

    /**
     * Defaults to clearing with transparent black.
     */
    public void SetParams(int _rbno)
    {
        RBufferNo = _rbno;
        ClearFlag = true;
        BaseColor.R = 0;
        BaseColor.G = 0;
        BaseColor.B = 0;
        BaseColor.A = 0;
    }

    public void SetParams(int _rbno, boolean _clrflg)
    {
        RBufferNo = _rbno;
        ClearFlag = _clrflg;
        BaseColor.R = 0;
        BaseColor.G = 0;
        BaseColor.B = 0;
        BaseColor.A = 0;
    }

    public void SetParams(int _rbno, boolean _clrflg, float _r, float _g, float _b, float _a)
    {
        RBufferNo = _rbno;
        ClearFlag = _clrflg;
        BaseColor.R = _r;
        BaseColor.G = _g;
        BaseColor.B = _b;
        BaseColor.A = _a;
    }

    @Override
    public void Release()
    {
        super.Release();
    }

    @Override
    public boolean Run()
    {
        if(RBufferNo != RBUFFNO_RETURN)
        {
            Host.GetHost().GetHost().SaveScreenViewPort(RBufferNo);
            if(ClearFlag == true)
            {
                GLES20.glClearColor(BaseColor.R, BaseColor.G, BaseColor.B, BaseColor.A);
                DWM_GRAPHICS.CheckGlError("glClearColor");

                // The depth buffer is cleared as well only when the graphics host reports 3D use.
                if( Host.GetHost().GetHost().GetHost().GetUse3DFlag() == true )
                {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                }
                else
                {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }
            }
        }
        else
        {
            // Only LoadScreenViewPort is called, with no clear. Run returns false on both paths.
            Host.GetHost().GetHost().LoadScreenViewPort();
        }
        return(false);
    }
}
