/*
 * Holds a number and rebuilds its decimal digits every frame, and for the gold types it also draws
 * them as sprites 16 pixels apart. In tracer mode ChangeValue only sets a target and a per-frame
 * step, and FrameFunction moves the shown value toward it, so the display counts over several
 * frames. Initialize must run before use. SetColor and SetClipRect then apply to every sprite
 * drawn after them. FrameFunction returns the shared digit buffer, least significant digit first,
 * with -1 marking blank places.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GRECT;

public class GameValue {
	public static final int TYPE_NOTMAL = 0;
	public static final int TYPE_G_GOLD = 1;
	public static final int TYPE_S_GOLD = 2;
	public static final int TYPE_M_GOLD = 3;
	public static final int TYPE_NONE = 4;
	
	public static final int MODE_NORMAL = 0;
	public static final int MODE_TRACER = 1;
	
	SectionGame Host;
	/**
	 * The value currently shown; in tracer mode it lags behind Value until FrameFunction catches
	 * up.
	 */
	private long CurValue;
	private long Value;
	private long Speed;
	private long DivCnt;
	private int ColCount;
	private boolean CenteringFlag;
	private boolean ZeroFlag;
	private int Mode;
	private DWM_GCOLOR Color;
	private DWM_GRECT ClipRect;
	private boolean ClipFlag;
	
	private int Type;
	/**
	 * Digits least significant first, -1 for blank. The 21 entries fit a ColCount of up to 21, or
	 * a long's 19 digits plus the terminator.
	 */
	private int[] ColBuffer;
	private float Per;
	
	public GameValue(SectionGame _host){
		Host = _host;
		Color = new DWM_GCOLOR();
		ClipRect = new DWM_GRECT();
		ColBuffer = new int[21];
	}
	
	public void Initialize(int _type, int _mode, int _colcount, boolean _zeroflag, long _initvalue, long _div, boolean _centering, float _per){
		Type = _type;
		Mode = _mode;
		Value = _initvalue;
		CurValue = _initvalue;
		ColCount = _colcount;
		ZeroFlag = _zeroflag;
		CenteringFlag = _centering;
		Speed = 0;
		DivCnt = _div;
		Color.R = 1.0f;
		Color.G = 1.0f;
		Color.B = 1.0f;
		Color.A = 1.0f;
		
		ClipRect.X = -1;
		ClipFlag = false;
		
		Per = _per;
	}
	
	public void SetColor(float _r, float _g, float _b, float _a){
		Color.R = _r;
		Color.G = _g;
		Color.B = _b;
		Color.A = _a;
	}
	
	public void SetClipRect(int _x, int _y, int _w, int _h){
		ClipRect.X = _x;
		ClipRect.Y = _y;
		ClipRect.W = _w;
		ClipRect.H = _h;
		ClipFlag = true;
	}
	
	public void ChangeValue(long _value){
		switch(Mode){
		case MODE_NORMAL:
			Value = _value;
			CurValue = _value;
			break;
		case MODE_TRACER:
			if(Value != _value){
				// DivCnt must be non-zero here or the long division throws. Going from 0 to 250
				// with DivCnt 10 gives a step of 25, so the target is reached in 10 frames.
				Speed = (_value - CurValue) / DivCnt;
				// Integer division can round a small gap to 0 (5 / 10), so the step is forced to
				// at least 1 in the right direction.
				if(Math.abs(Speed) < 1){
					if(CurValue < _value){
						Speed = 1;
					}else{
						Speed = -1;
					}
				}
				Value = _value;
			}
			break;
		}
	}
	
	public void FrameFunction(DWM_G2D_VSB _vsb, int _vsno, int _x, int _y){
		FrameFunction(_vsb, _vsno, _x, _y, false);
	}
	
	public void FrameFunction(DWM_G2D_VSB _vsb, int _vsno, int _x, int _y, boolean _stopflag){
		FrameFunction(_vsb, _vsno, _x, _y, null, _stopflag);
	}
	
	public int[] FrameFunction(DWM_G2D_VSB _vsb, int _vsno, int _x, int _y, SectionBase _base){
		return FrameFunction(_vsb, _vsno, _x, _y, _base, false);
	}
	
	public int[] FrameFunction(DWM_G2D_VSB _vsb, int _vsno, int _x, int _y, SectionBase _base, boolean _stopflag){
		int lp;
		int no;
		int len;
		long tmp;
		int notmp;
		int x;
		int y;
		DWM_G2D_VSP_SPRITE vsp;
		
		// When stopped the shown value freezes, but the digits are still rebuilt and drawn.
		if(!_stopflag){
			if(Value != CurValue){
				if(Speed > 0){
					CurValue += Speed;
					// Clamping keeps a step larger than the remaining gap from overshooting the
					// target.
					if(CurValue > Value){
						CurValue = Value;
					}
				}else{
					CurValue += Speed;
					if(CurValue < Value){
						CurValue = Value;
					}
				}
			}
		}
		
		// With no fixed width the length is the number of decimal digits, and 0 counts as one
		// digit; 305 gives [5, 0, 3, -1].
		if(ColCount == 0){
			tmp = CurValue;
			
			if(tmp == 0){
				len = 1;
			}else{
				len = 0;
			}
			
			while(tmp != 0){
				tmp /= 10;
				len++;
			}
			
			
			no = 0;
			tmp = CurValue;
			for(lp = 0;lp < len;lp++){
				if(tmp != 0){
					ColBuffer[no++] = (int)(tmp % 10);
				}else{
					ColBuffer[no++] = -1;
				}
				tmp /= 10;
			}
			tmp = CurValue;
			// For a zero value the loop wrote -1, so the single place is set to show 0.
			if(tmp == 0){
				ColBuffer[0] = 0;
			}
			ColBuffer[no] = -1;
		}else{
			len = ColCount;
			
			tmp = CurValue;
			
			no = 0;
			// With ZeroFlag, places above the highest non-zero digit are filled with 0 up to
			// ColCount.
			if(ZeroFlag){
				for(lp = 0;lp < len;lp++){
					if(tmp != 0){
						ColBuffer[no++] = (int)(tmp % 10);
					}else{
						ColBuffer[no++] = 0;
					}
					tmp /= 10;
				}
			}else{
				// Without ZeroFlag the upper places are blank, so ColCount 5 and value 42 give [2,
				// 4, -1, -1, -1]. Digits beyond ColCount are dropped.
				for(lp = 0;lp < len;lp++){
					if(tmp != 0){
						ColBuffer[no++] = (int)(tmp % 10);
					}else{
						ColBuffer[no++] = -1;
					}
					tmp /= 10;
				}
				tmp = CurValue;
				if(tmp == 0){
					ColBuffer[0] = 0;
				}
			}
		}
		
		// These types only fill the buffer for the caller and draw nothing.
		if(Type == TYPE_NONE || Type == TYPE_NOTMAL){
			return ColBuffer;
		}
		
		x = _x;
		y = _y;
		// Shifts x left by half the width at 16 pixels per slot. TYPE_M_GOLD counts two extra
		// slots for its leading and trailing sprites and also moves up by 8. TYPE_G_GOLD with 3
		// digits moves left by 32.
		if(CenteringFlag){
			if(Type == TYPE_M_GOLD){
				y -= 8;
				x -= (len+2)*16/2;
			}
			if(Type == TYPE_G_GOLD){
				x -= (len+1)*16/2;
			}
			if(Type == TYPE_S_GOLD){
				x -= (len+1)*16/2;
			}
		}
		
		if(Type == TYPE_M_GOLD){
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(_vsno).CreatePacket(1);
			vsp.SetParams(4, 121);
			if(_base == null){
				vsp.SetAffin(x, y);
			}else{
				// With a base section, the position goes through its Dx and Dy and the scale
				// through Dis(0.66f).
				vsp.SetAffin(_base.Dx(x), _base.Dy(y), _base.Dis(0.66f), _base.Dis(0.66f));
			}
			vsp.SetBaseColor(Color.R, Color.G, Color.B, Color.A);
			vsp.SetFlags(2);
			if(ClipFlag){
				vsp.SetClipArea(ClipRect.X, ClipRect.Y, ClipRect.W, ClipRect.H);
			}
			x += 16;
		}
		notmp = len-1;
		// Walks from the most significant place down. Blank places draw nothing but still advance
		// x, so each digit keeps a fixed position.
		for(lp = 0;lp < len;lp++){
			if(ColBuffer[notmp] != -1){
				// Digit d uses sprite index d + 110.
				no = ColBuffer[notmp] + 110;
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(_vsno).CreatePacket(1);
				vsp.SetParams(4, no);
				if(_base == null){
					vsp.SetAffin(x, y);
				}else{
					vsp.SetAffin(_base.Dx(x), _base.Dy(y), _base.Dis(0.66f), _base.Dis(0.66f));
				}
				vsp.SetBaseColor(Color.R, Color.G, Color.B, Color.A);
				vsp.SetFlags(2);
				if(ClipFlag){
					vsp.SetClipArea(ClipRect.X, ClipRect.Y, ClipRect.W, ClipRect.H);
				}
			}
			notmp--;
			x += 16;
		}
		if(Type == TYPE_M_GOLD){
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(_vsno).CreatePacket(1);
			vsp.SetParams(4, 120);
			if(_base == null){
				vsp.SetAffin(x, y);
			}else{
				vsp.SetAffin(_base.Dx(x), _base.Dy(y), _base.Dis(0.66f), _base.Dis(0.66f));
			}
			vsp.SetBaseColor(Color.R, Color.G, Color.B, Color.A);
			vsp.SetFlags(2);
			if(ClipFlag){
				vsp.SetClipArea(ClipRect.X, ClipRect.Y, ClipRect.W, ClipRect.H);
			}
		}
		
		return ColBuffer;
	}

	/**
	 * Returns the target, not the value currently shown.
	 */
	public long GetValue(){
		return Value;
	}
}
