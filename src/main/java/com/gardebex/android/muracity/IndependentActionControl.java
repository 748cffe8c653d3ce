/*
 * Runs timed thunder and fireworks effects from a fixed pool of 300 reusable slots. AddAction
 * claims a free slot, and the caller fills in its position and duration. FrameFunction then
 * advances each active slot once per frame and waits out its delay. It adds sprite packets to
 * entry 14 of the sprite buffer, clipped to the map area, and frees the slot when the effect ends.
 * Count tracks how many slots are in use.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_ACCELPARAM;

public class IndependentActionControl {
	public static final int TYPE_NOACTION = 0;
	public static final int TYPE_THUNDER = 1;
	public static final int TYPE_FIREWORKS = 2;
	private static final int MAX_COUNT = 300;
	
	/**
	 * Per-slot state. IntParams is scratch whose meaning depends on Type.
	 */
	protected class IndependentActionParam{
		public int Type;
		public int FrameNo;
		public int FrameCount;
		public int DelayFrameCount;
		BELNONIA_ACCELPARAM[] AccelParam;
		public int[] IntParams;
		public DWM_GPOS2 Position;
		
		public IndependentActionParam(){
			AccelParam = new BELNONIA_ACCELPARAM[5];
			for(int lp = 0;lp < 5;lp++){
				AccelParam[lp] = new BELNONIA_ACCELPARAM();
			}
			IntParams = new int[10];
			
			Position = new DWM_GPOS2();
		}
	}
	
	private SectionGame Host;
	IndependentActionParam[] Param;
	private int Count;
	private int VSNo;
	
	protected DWM_GPOS2[] VecWork;
	public DWM_GRECT[] RectWork;

	public IndependentActionControl(SectionGame _host){
		Host = _host;
		Param = new IndependentActionParam[MAX_COUNT];
		for(int lp = 0;lp < MAX_COUNT;lp++){
			Param[lp] = new IndependentActionParam();
		}
		Count = 0;
		
		VecWork = new DWM_GPOS2[10];
		for(int lp = 0;lp < 10;lp++){
			VecWork[lp] = new DWM_GPOS2();
		}
		RectWork = new DWM_GRECT[10];
		for(int lp = 0;lp < 10;lp++){
			RectWork[lp] = new DWM_GRECT();
		}
	}
	
	public SectionGame GetHost(){
		return Host;
	}
	
	public void Initialize(){
	}
	
	/**
	 * Returns null when every slot is busy. FrameCount and Position keep whatever the previous
	 * occupant left, so the caller must set them.
	 */
	public IndependentActionParam AddAction(int _type, int _delay){
		if(Count == MAX_COUNT){
			return null;
		}
		
		IndependentActionParam p = null;
		for(int lp = 0;lp < MAX_COUNT;lp++){
			if(Param[lp].Type == TYPE_NOACTION){
				p = Param[lp];
				break;
			}
		}
		
		p.Type = _type;
		p.FrameNo = 0;
		p.DelayFrameCount = _delay;
		for(int lp = 0;lp < p.IntParams.length;lp++){
			p.IntParams[lp] = 0;
		}
		
		
		Count++;
		
		return p;
	}
	
	public boolean CheckActionExist(){
		if(Count == 0){
			return false;
		}
		return true;
	}
	
	public void Clear(){
		int  lp;
		Count = 0;
		for(lp = 0;lp < MAX_COUNT;lp++){
			Param[lp].Type = TYPE_NOACTION;
		}
	}
	
	public boolean FrameFunction(DWM_G2D_VSB _vsb, SectionBase _base, boolean _stopflag){
		DWM_G2D_VSP_SPRITE vsp;
		
		// RectWork[9] receives the map clip area that every sprite uses this frame.
		Host.GameMapCls.CalcClipArea(RectWork[9]);
		
		for(int lp = 0;lp < MAX_COUNT;lp++){
			IndependentActionParam p = Param[lp];
			if(p.Type == TYPE_NOACTION){
				continue;
			}
			// Frames elapsed since the delay ran out.
			int fno = p.FrameNo - p.DelayFrameCount;
			if(fno < 0){
				// still waiting for the start delay
				if(!_stopflag){
					p.FrameNo++;
				}
				continue;
			}
			
			switch(p.Type){
			case TYPE_THUNDER:
				float allalpha = 1.0f;
				
				if(fno == 0){
					if(!_stopflag){
						Host.GetViewCls().playSound(11);
					}
				}
				// Every second frame a new random value is picked and doubled, plus 1 on alternate
				// pairs, so the sprite index 529 + IntParams[0] alternates between even and odd
				// entries.
				if((fno % 2) == 0){
					p.IntParams[0] = (int)Host.GetGameControl().GetRandomCls().Get(12);
					if(((fno/2) % 2) == 0){
						p.IntParams[0] = p.IntParams[0] * 2;
					}else{
						p.IntParams[0] = p.IntParams[0] * 2 + 1;
					}
				}

				GCalc.CalcBlockCenterScreen((int)p.Position.X,(int)p.Position.Y,VecWork[0]);
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
				vsp.SetParams(4, 529+p.IntParams[0]);
				vsp.SetAffin(VecWork[0].X,VecWork[0].Y);
				vsp.SetClipArea(RectWork[9].X, RectWork[9].Y, RectWork[9].W, RectWork[9].H);
				vsp.SetBaseColor(1.0f,1.0f,1.0f,allalpha);
				vsp.SetFlags(2);
				
				if(!_stopflag){
					p.FrameNo++;
				}
				
				// The effect lasts 60 drawn frames after its delay.
				if((p.FrameNo - p.DelayFrameCount) == 60){
					p.Type = TYPE_NOACTION;
					Count--;
				}
				
				break;
				
			case TYPE_FIREWORKS:
				float allalpha_f = 1.0f;
				
				// each burst is 19 frames long
				fno = fno % 19;
				
				if(fno == 0){
					// IntParams[2] latches the start of a burst. While stopped, FrameNo stays put
					// and fno stays 0. The latch keeps the position, variant, height and size from
					// being re-rolled each frame.
					if(p.IntParams[2] == 0){
						Host.GetGameControl().SearchCityRandomPoint(VecWork[0]);
						p.Position.X = VecWork[0].X;
						p.Position.Y = VecWork[0].Y;
						p.IntParams[0] = (int)Host.GetGameControl().GetRandomCls().Get(5);
						// IntParams[1] is a negative vertical offset. IntParams[3] is a size in
						// percent, divided by 100 for the scale.
						p.IntParams[1] = -50 - (int)Host.GetGameControl().GetRandomCls().Get(60);
						p.IntParams[2] = 1;
						
						p.IntParams[3] = (int)Host.GetGameControl().GetRandomCls().Get(101) + 100;
						if(!_stopflag){
							Host.GetViewCls().playSound(35);
						}
					}
				}else{
					p.IntParams[2] = 0;
				}
				GCalc.CalcBlockCenterScreen((int)p.Position.X,(int)p.Position.Y,VecWork[0]);
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(14).CreatePacket(1);
				// Each variant owns 19 consecutive sprites, so variant 2 at frame 5 uses index 43.
				vsp.SetParams(6, 0+(p.IntParams[0]*19)+fno);
				vsp.SetAffin(VecWork[0].X,VecWork[0].Y+p.IntParams[1],0.0f,-p.IntParams[1],p.IntParams[3]/100.0f,p.IntParams[3]/100.0f,0.0f);
				vsp.SetClipArea(RectWork[9].X, RectWork[9].Y, RectWork[9].W, RectWork[9].H);
				vsp.SetBaseColor(1.0f,1.0f,1.0f,allalpha_f);
				
				if(!_stopflag){
					p.FrameNo++;
				}
				
				// The effect ends only after FrameCount is exceeded and the current burst has
				// shown its last frame, so a burst is never cut off.
				if((p.FrameNo - p.DelayFrameCount) > p.FrameCount && fno == 18){
					p.Type = TYPE_NOACTION;
					Count--;
				}
				
				break;
			}
		}
		
		return false;
	}
}
