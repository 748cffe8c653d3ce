/*
 * Draws a polyline of points through OpenGL ES 2.0 in one uniform color. SetParams allocates the
 * point array and resets state, and SetPoint fills points while growing a bounding box. Run uses
 * that box to reject the strip against ClipArea when it is untransformed. It then shifts or
 * matrix-transforms each point into clip-relative coordinates under a narrowed viewport, uploads
 * positions and colors through a shared float array, and draws a line strip with blending on.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GCOLOR;
import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GSHADER;

import android.opengl.GLES20;

public class DWM_G2D_VSP_LINE extends DWM_G2D_VSP
{

    /**
     * Kind 7 tags this step as a line. Lines stays null until SetParams, so Run needs SetParams
     * first.
     */
    public DWM_G2D_VSP_LINE(DWM_G2D_VSB _host)
    {
        super(_host);
        super.Kind = 7;
        Lines = null;
        BaseColor = new DWM_GCOLOR();
        AffinTrans = new DWM_GPOS2();
        AffinCenter = new DWM_GPOS2();
        AffinScaling = new DWM_GPOS2(1f, 1f);
        AffinRotation = 0f;
        LineWidth = 1f;
        MinPos = new DWM_GPOS2();
        MaxPos = new DWM_GPOS2();
    }

    /**
     * This is false until the first SetPoint after SetParams, which seeds the bounding box from
     * that point.
     */
    private boolean MinMaxInit;
    private DWM_GPOS2[] Lines;
    private DWM_GCOLOR BaseColor;
    private DWM_GPOS2 AffinTrans;
    private DWM_GPOS2 AffinCenter;
    private DWM_GPOS2 AffinScaling;
    private float AffinRotation;
    private float LineWidth;
    /**
     * The box only grows. Overwriting a point with a value inside the old extremes does not shrink
     * it.
     */
    private DWM_GPOS2 MinPos;
    private DWM_GPOS2 MaxPos;

    /**
     * Allocates _max points from the host on every call, and resets color, transform, width and
     * the bounding box.
     */
    public void SetParams(int _max)
    {
        SetAffin(0,0,0,0, 1f,1f, 0);
        BaseColor.R = 1;
        BaseColor.G = 1;
        BaseColor.B = 1;
        BaseColor.A = 1;
        Lines = new DWM_GPOS2[_max];
        for(int ii=0;ii<_max;ii++) Lines[ii] = Host.AllocLineBuffer();
        MinMaxInit = false;
        LineWidth = 1f;
    }

    public void SetAffin(float _x, float _y, float _cx, float _cy, float _sx, float _sy, float _rot)
    {
        AffinTrans.X = _x;
        AffinTrans.Y = _y;
        AffinCenter.X = _cx;
        AffinCenter.Y = _cy;
        AffinScaling.X = _sx;
        AffinScaling.Y = _sy;
        AffinRotation = _rot;
    }

    public void SetBaseColor(float _r, float _g, float _b, float _a)
    {
        BaseColor.R = _r;
        BaseColor.G = _g;
        BaseColor.B = _b;
        BaseColor.A = _a;
    }

    public void SetLineWidth(float _w)
    {
        LineWidth = _w;
    }

    /**
     * _no must be below the size given to SetParams. For example, points (0,0) then (10,5) give
     * Min (0,0) and Max (10,5).
     */
    public void SetPoint(int _no, float _x, float _y)
    {
        Lines[_no].X = _x;
        Lines[_no].Y = _y;
        if(MinMaxInit == true)
        {
            if(MinPos.X > _x) MinPos.X = _x;
            if(MaxPos.X < _x) MaxPos.X = _x;
            if(MinPos.Y > _y) MinPos.Y = _y;
            if(MaxPos.Y < _y) MaxPos.Y = _y;
        }
        else
        {
            MinPos.X = _x;
            MinPos.Y = _y;
            MaxPos.X = _x;
            MaxPos.Y = _y;
            MinMaxInit = true;
        }
    }

    @Override
    public void Release()
    {
        super.Release();
    }

    @Override
    public boolean Run()
    {
        // Every allocated point is drawn, so each index up to the size given to SetParams should
        // be set.
        int cnt = Lines.length;

        DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();


        float offx, offy;
        float vx, vy, vw, vh;


        //クリッピングが設定されている時
        if(ClipArea.W != 0)
        {
            // The box is tested with an extra 1 on each span. For example, Min (0,0), Max (10,5)
            // and translation (3,3) test (3,3,11,6).
            if( (AffinScaling.X == 1f) && (AffinScaling.Y == 1f) && (AffinRotation == 0f) )
            {
                DWM_GRECT rect = Host.GetRectWork(0);
                rect.X = AffinTrans.X + MinPos.X;
                rect.Y = AffinTrans.Y + MinPos.Y;
                rect.W = (MaxPos.X - MinPos.X) + 1;
                rect.H = (MaxPos.Y - MinPos.Y) + 1;
                if(rect.CheckHit(ClipArea, null) == false)
                {
                    return(true);
                }
            }
            // The offset moves points into clip-relative coordinates for the narrowed viewport, as
            // in the fill step.
            offx = -ClipArea.X;
            offy = -ClipArea.Y;
            vx = hg.GetViewPort().X;
            vy = hg.GetViewPort().Y;
            vw = hg.GetViewPort().W;
            vh = hg.GetViewPort().H;
            hg.SetViewPort(ClipArea.X, ClipArea.Y, ClipArea.W, ClipArea.H);
        }
        else
        {
            offx = 0;
            offy = 0;
            vx = vy = vw = vh = 0;
        }


        DWM_GMAT33 mat = Host.GetHost().GetMatBuff(0);
        int pno = 0;
        DWM_GPOS2 ptmp = Host.GetHost().GetPosBuff(pno++);
        DWM_GPOS2 ptmp1 = Host.GetHost().GetPosBuff(pno++);


        float[] fbuff = Host.GetHost().GetFloatWork();
        if( (AffinScaling.X == 1f) && (AffinScaling.Y == 1f) && (AffinRotation == 0f) )
        {
            for(int ii=0;ii<cnt;ii++)
            {
                fbuff[ii*3+0] = Lines[ii].X + AffinTrans.X + offx;
                fbuff[ii*3+1] = Lines[ii].Y + AffinTrans.Y + offy;
                fbuff[ii*3+2] = 0f;
            }
        }
        else
        {
            mat.SetAffin(AffinCenter, AffinRotation, AffinScaling, AffinTrans);
            for(int ii=0;ii<cnt;ii++)
            {
                ptmp.X = Lines[ii].X;
                ptmp.Y = Lines[ii].Y;
                mat.TransformCoord(ptmp, ptmp1);

                fbuff[ii*3+0] = ptmp1.X + offx;
                fbuff[ii*3+1] = ptmp1.Y + offy;
                fbuff[ii*3+2] = 0f;
            }
        }

        DWM_GSHADER prog = hg.GetShader(2);
        prog.SetShader();
        DWM_GRAPHICS.CheckGlError("prog.SetShader");

        // cnt*3 floats are uploaded before fbuff is overwritten by colors, and fbuff must hold at
        // least cnt*4 floats.
        DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetPOSFBuff(), fbuff, cnt * 3);
        GLES20.glEnableVertexAttribArray(prog.GetVPosID());
        DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:POS");
        GLES20.glVertexAttribPointer(prog.GetVPosID(), 3, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetPOSFBuff());
        DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:POS");

        for(int ii=0;ii<cnt;ii++)
        {
            fbuff[ii*4+0] = BaseColor.R;
            fbuff[ii*4+1] = BaseColor.G;
            fbuff[ii*4+2] = BaseColor.B;
            fbuff[ii*4+3] = BaseColor.A;
        }

        DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetVCOLFBuff(), fbuff, cnt * 4);
        GLES20.glEnableVertexAttribArray(prog.GetVColID());
        DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:COL");
        GLES20.glVertexAttribPointer(prog.GetVColID(), 4, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetVCOLFBuff());
        DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:COL");

        prog.SetScreenMatrix();
        DWM_GRAPHICS.CheckGlError("prog.SetScreenMatrix");

        // Blending is always on here; no flag switches it off.
        GLES20.glEnable(GLES20.GL_BLEND);
        DWM_GRAPHICS.CheckGlError("glEnable");
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        DWM_GRAPHICS.CheckGlError("glBlendFunc");

        GLES20.glDisable(GLES20.GL_CULL_FACE);
        DWM_GRAPHICS.CheckGlError("glDisable:GL_CULL_FACE");
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        DWM_GRAPHICS.CheckGlError("glDisable:GL_DEPTH_TEST");

        // The line width stays in GL state for later line draws, and drivers clamp it to their
        // supported range.
        GLES20.glLineWidth(LineWidth);
        // Consecutive points are joined, so cnt points give cnt-1 segments; for example, 3 points
        // make 2 segments, and fewer than 2 points draw nothing.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, cnt);
        DWM_GRAPHICS.CheckGlError("glDrawArrays:GL_LINE_STRIP");

        GLES20.glDisableVertexAttribArray(prog.GetVPosID());
        GLES20.glDisableVertexAttribArray(prog.GetVColID());
        DWM_GRAPHICS.CheckGlError("glDisableVertexAttribArrayx3");

        //クリッピングが設定されている時
        if(ClipArea.W != 0)
        {
            hg.SetViewPort(vx, vy, vw, vh);
        }
        return(false);
    }
}
