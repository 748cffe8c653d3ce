/*
 * Draws one axis-aligned rectangle as a filled quad through OpenGL ES 2.0. The caller first calls
 * SetParams, then optionally SetAffin, SetBaseColor and SetVtxColor, and later Run draws it. Run
 * can reject the quad against ClipArea, narrows the viewport to the clip area while drawing, and
 * transforms the four corners by plain translation or by an affine matrix. It then builds
 * per-corner colors, optionally mirrors them by flag, and streams positions and colors from a
 * shared float array into the host's vertex buffers before a four-vertex triangle strip.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GCOLOR;
import DWMG.DWM_GMAT33;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;
import DWMG.DWM_GSHADER;

import android.opengl.GLES20;

public class DWM_G2D_VSP_FILL extends DWM_G2D_VSP
{

    /**
     * Kind 2 tags this step as a fill. The four vertex color slots are allocated here and reused
     * on every draw.
     */
    public DWM_G2D_VSP_FILL(DWM_G2D_VSB _host)
    {
        super(_host);
        super.Kind = 2;
        Rect = new DWM_GRECT();
        BaseColor = new DWM_GCOLOR();
        AffinTrans = new DWM_GPOS2();
        AffinCenter = new DWM_GPOS2();
        AffinScaling = new DWM_GPOS2(1f, 1f);
        AffinRotation = 0f;
        VtxColor = new DWM_GCOLOR[4];
        for(int ii=0;ii<4;ii++)
            VtxColor[ii] = new DWM_GCOLOR();
    }

    /**
     * This is a boxed Boolean that stays unassigned until SetParams or SetVtxColor runs. Run
     * unboxes it in its comparison with false, so one of those calls must come before Run.
     */
    private Boolean VtxColorFlag;
    private DWM_GRECT Rect;
    private DWM_GCOLOR BaseColor;
    private DWM_GPOS2 AffinTrans;
    private DWM_GPOS2 AffinCenter;
    private DWM_GPOS2 AffinScaling;
    private float AffinRotation;
    /**
     * Index order matches the corners built in Run: 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right.
     */
    private DWM_GCOLOR[] VtxColor;

    /**
     * Resets the transform to no translation, scale 1 and rotation 0, sets the base color to
     * opaque white and switches per-vertex colors off. Stored VtxColor values are kept but ignored
     * until SetVtxColor is called again, so call SetParams first.
     */
    public void SetParams(float _x, float _y, float _w, float _h)
    {
        SetAffin(0,0,0,0, 1f,1f, 0);
        Rect.X = _x;
        Rect.Y = _y;
        Rect.W = _w;
        Rect.H = _h;
        BaseColor.R = 1;
        BaseColor.G = 1;
        BaseColor.B = 1;
        BaseColor.A = 1;
        VtxColorFlag = false;
    }

    /**
     * The center is the pivot handed to the matrix. Run uses the matrix only when scale differs
     * from 1 or rotation from 0; otherwise it just adds the translation.
     */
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

    /**
     * _no must be 0 to 3. Setting any corner turns on multiplication with BaseColor for all four
     * corners.
     */
    public void SetVtxColor(int _no, float _r, float _g, float _b, float _a)
    {
        VtxColor[_no].R = _r;
        VtxColor[_no].G = _g;
        VtxColor[_no].B = _b;
        VtxColor[_no].A = _a;
        VtxColorFlag = true;
    }

    @Override
    public void Release()
    {
        super.Release();
    }

    @Override
    public boolean Run()
    {
        // fbuff is a shared work array that holds positions first and is then overwritten with
        // colors.
        DWM_GRAPHICS hg = Host.GetHost().GetHost().GetHost();
        float[] fbuff = Host.GetHost().GetFloatWork();



        float offx, offy;
        float vx, vy, vw, vh;


        //クリッピングが設定されている時
        if(ClipArea.W != 0)
        {
            // This quick reject is valid only when the quad is untransformed, because then the
            // drawn area is Rect shifted by AffinTrans. For example, Rect (10,20,30,40) with
            // translation (5,5) tests (15,25,30,40). It returns before the viewport is changed, so
            // there is nothing to restore.
            if( (AffinScaling.X == 1f) && (AffinScaling.Y == 1f) && (AffinRotation == 0f) )
            {
                DWM_GRECT rect = Host.GetRectWork(0);
                rect.X = Rect.X + AffinTrans.X;
                rect.Y = Rect.Y + AffinTrans.Y;
                rect.W = Rect.W;
                rect.H = Rect.H;
                if(rect.CheckHit(ClipArea, null) == false)
                {
                    return(true);
                }
            }
            // Vertices are moved into clip-relative coordinates to match the narrowed viewport.
            // For example, with the clip origin at (100,50), a corner at (120,60) becomes (20,10).
            // The current viewport is saved for restoring afterwards.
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
            // These zeros are never applied, because the viewport is restored only when a clip is
            // set.
            vx = vy = vw = vh = 0;
        }

        int pno = 0;

        DWM_GMAT33 mat = Host.GetHost().GetMatBuff(0);
        DWM_GPOS2[] pos = Host.GetHost().GetTempPos();
        DWM_GCOLOR[] col = Host.GetHost().GetTempCol();
        // Pooled buffers are used: position slots 0 to 3 hold the corners, slot 4 is scratch,
        // color slots 0 to 3 hold the corners, and slot 5 is used for swaps.
        for(int ii=0;ii<4;ii++)
        {
            pos[ii] = Host.GetHost().GetPosBuff(pno++);
            col[ii] = Host.GetHost().GetColBuff(ii);
        }
        DWM_GPOS2 ptmp = Host.GetHost().GetPosBuff(pno++);
        DWM_GCOLOR swp = Host.GetHost().GetColBuff(5);

        // Corners are laid out in triangle-strip order, so triangles 0-1-2 and 1-2-3 cover the
        // rectangle.
        pos[0].X = Rect.X;
        pos[0].Y = Rect.Y;
        pos[1].X = Rect.X + Rect.W;
        pos[1].Y = Rect.Y;
        pos[2].X = Rect.X;
        pos[2].Y = Rect.Y + Rect.H;
        pos[3].X = Rect.X + Rect.W;
        pos[3].Y = Rect.Y + Rect.H;

        if( (AffinScaling.X == 1f) && (AffinScaling.Y == 1f) && (AffinRotation == 0f) )
        {
            for(int ii=0;ii<4;ii++)
            {
                pos[ii].X += AffinTrans.X + offx;
                pos[ii].Y += AffinTrans.Y + offy;
            }
        }
        else
        {
            mat.SetAffin(AffinCenter, AffinRotation, AffinScaling, AffinTrans);
            for(int ii=0;ii<4;ii++)
            {
                // The source is copied into ptmp so the matrix reads a separate object from the
                // destination pos[ii].
                ptmp.X = pos[ii].X;
                ptmp.Y = pos[ii].Y;
                mat.TransformCoord(ptmp, pos[ii]);
                pos[ii].X += offx;
                pos[ii].Y += offy;
            }
        }

        // A second reject covers quads that are scaled but not rotated, using the transformed
        // corners. The clip offset is removed to compare in screen space, and 1 is added to each
        // span; for example, a 10-wide rect scaled by 2 about 0 spans from 0 to 20, giving W 21.
        // The viewport is already narrowed here, so it is restored before returning. Rotated quads
        // are never rejected.
        if( (AffinRotation == 0f) && ( (AffinScaling.X != 1f) || (AffinScaling.Y != 1f) ) )
        {
            if(ClipArea.W != 0)
            {
                DWM_GRECT rect = Host.GetRectWork(0);
                rect.X = pos[0].X - offx;
                rect.Y = pos[0].Y - offy;
                rect.W = (pos[1].X - pos[0].X) + 1;
                rect.H = (pos[2].Y - pos[0].Y) + 1;
                if(rect.CheckHit(ClipArea, null) == false)
                {
                    hg.SetViewPort(vx, vy, vw, vh);
                    return(true);
                }
            }
        }

        if(VtxColorFlag == false)
        {
            for(int ii=0;ii<4;ii++)
            {
                col[ii].R = BaseColor.R;
                col[ii].G = BaseColor.G;
                col[ii].B = BaseColor.B;
                col[ii].A = BaseColor.A;
            }
        }
        else
        {
            // Each channel is modulated. For example, base (1,1,1,0.5) times corner (1,0,0,1)
            // gives (1,0,0,0.5).
            for(int ii=0;ii<4;ii++)
            {
                col[ii].R = BaseColor.R * VtxColor[ii].R;
                col[ii].G = BaseColor.G * VtxColor[ii].G;
                col[ii].B = BaseColor.B * VtxColor[ii].B;
                col[ii].A = BaseColor.A * VtxColor[ii].A;
            }
        }

        // 0x10: swap vertex colors horizontally
        if((Flags & 0x10) != 0)
        {
            swp.Copy(col[0]);
            col[0].Copy(col[1]);
            col[1].Copy(swp);
            swp.Copy(col[2]);
            col[2].Copy(col[3]);
            col[3].Copy(swp);
        }
        // 0x20: swap vertex colors vertically
        if((Flags & 0x20) != 0)
        {
            swp.Copy(col[0]);
            col[0].Copy(col[2]);
            col[2].Copy(swp);
            swp.Copy(col[1]);
            col[1].Copy(col[3]);
            col[3].Copy(swp);
        }


        DWM_GSHADER prog = hg.GetShader(2);
        prog.SetShader();
        DWM_GRAPHICS.CheckGlError("prog.SetShader");

        for(int ii=0;ii<4;ii++)
        {
            fbuff[ii*3+0] = pos[ii].X;
            fbuff[ii*3+1] = pos[ii].Y;
            fbuff[ii*3+2] = 0f;
        }

        // The positions are uploaded before fbuff is reused for colors below, so this call must
        // stay ahead of the color loop.
        DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetPOSFBuff(), fbuff, 3 * Float.BYTES);
        GLES20.glEnableVertexAttribArray(prog.GetVPosID());
        DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:POS");
        GLES20.glVertexAttribPointer(prog.GetVPosID(), 3, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetPOSFBuff());
        DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:POS");

        for(int ii=0;ii<4;ii++)
        {
            fbuff[ii*4+0] = col[ii].R;
            fbuff[ii*4+1] = col[ii].G;
            fbuff[ii*4+2] = col[ii].B;
            fbuff[ii*4+3] = col[ii].A;
        }

        DWM_G2D_VSS.SetFloatBuffer(Host.GetHost().GetVCOLFBuff(), fbuff, 4 * Float.BYTES);
        GLES20.glEnableVertexAttribArray(prog.GetVColID());
        DWM_GRAPHICS.CheckGlError("glEnableVertexAttribArray:COL");
        GLES20.glVertexAttribPointer(prog.GetVColID(), 4, GLES20.GL_FLOAT, false, 0, Host.GetHost().GetVCOLFBuff());
        DWM_GRAPHICS.CheckGlError("glVertexAttribPointer:COL");

        prog.SetScreenMatrix();
        DWM_GRAPHICS.CheckGlError("prog.SetScreenMatrix");

        // 0x40: draw without alpha blending
        if( (GetFlags() & 0x40) == 0)
        {
            GLES20.glEnable(GLES20.GL_BLEND);
            DWM_GRAPHICS.CheckGlError("glEnable");
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            DWM_GRAPHICS.CheckGlError("glBlendFunc");
        }
        else
        {
            // With blending disabled, the blend factors do not affect this draw, and the quad's
            // colors including alpha overwrite the target.
            GLES20.glDisable(GLES20.GL_BLEND);
            DWM_GRAPHICS.CheckGlError("glEnable");
            GLES20.glBlendFunc(GLES20.GL_SRC_COLOR, GLES20.GL_ZERO);
            DWM_GRAPHICS.CheckGlError("glBlendFunc");
        }

        // Culling is turned off so a quad mirrored by negative scaling, which reverses its
        // winding, is still drawn.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        DWM_GRAPHICS.CheckGlError("glDisable:GL_CULL_FACE");
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        DWM_GRAPHICS.CheckGlError("glDisable:GL_DEPTH_TEST");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        DWM_GRAPHICS.CheckGlError("glDrawArrays:GL_TRIANGLE_STRIP");

        GLES20.glDisableVertexAttribArray(prog.GetVPosID());
        GLES20.glDisableVertexAttribArray(prog.GetVColID());
        DWM_GRAPHICS.CheckGlError("glDisableVertexAttribArrayx3");

        //クリッピングが設定されている時
        if(ClipArea.W != 0)
        {
            hg.SetViewPort(vx, vy, vw, vh);
        }
        // The return value is false when the quad was drawn and true on the early rejects above.
        return(false);
    }
}
