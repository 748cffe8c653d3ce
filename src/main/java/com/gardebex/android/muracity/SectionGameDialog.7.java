package com.gardebex.android.muracity;

import DWM.DWM_INPUT;

import DWMG.DWM_G2D.DWM_G2D;
import DWMG.DWM_G2D.DWM_G2D_SP;
import DWMG.DWM_G2D.DWM_G2D_SPS;
import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_FILL;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;

public class SectionGameDialog
{
	//------------------------ Variables
	private SectionGame H;
	
	protected boolean	SubDialogMode;
	protected int SubDialogType;
	protected int[] SubDialogParam;
	protected float	DialogContentH;
	protected int[] IntWork;
	protected DWM_GPOS2[] VecWork;
	protected float DialogCurOffY;
	
	//New building list dialog
	public void Dialog_Building(DWM_G2D_VSB _vsb)
	{
		final int	chip_h = 194;
		final int	chip_w = 440;
		DWM_GRAPHICS	hg = H.GetViewCls().GetGraphics();
		DWM_G2D			g2d = hg.GetG2DClass();
		DWM_G2D_SPS		sps = g2d.GetSPSection();
		//----- Dialog Prepare
		DWM_INPUT		input = H.GetViewCls().GetInputClass();
		//----- Build Data Making
		// IntWork entry: bits 0-15 kind, bits 16-23 max count, bits 24-31 current count
		int	cnt = 0;
		int bcnt = H.GetTableControl().GetTable(100).GetRowCount();
		// Row 0 is never listed. Kinds above the player level are left out.
		for( int i=1; i<bcnt; i++ )
		{
			int	lv = H.GetTableControl().GetIntValue( 100, i, 1 );
			if( lv > H.GetGameControl().GetPlayerLevel() )continue;
			IntWork[cnt] = i;
			int	maxp = H.GetTableControl().GetIntValue( 100, i, 3 );
			// A limit of 99 leaves the max and count bits at zero, and max 0 later means no limit.
			// Any other limit must fit in 8 bits, or it runs into the count bits.
			if( maxp != 99 )
			{
				IntWork[cnt] = IntWork[cnt] | (maxp<<16);
				int		kcnt = 0;
				// Counts how many of the 27 building slots already hold this kind.
				for( int j=0; j<27; j++ )
				{
					GameBuilding bld = H.GetGameControl().GetBuilding(j);
					if( bld.GetKind() == i )kcnt++;
				}
				IntWork[cnt] = IntWork[cnt] | (kcnt<<24);
			}
			cnt++;
		}
		//----- Slide Settings
		int w = H.GetScreenW();
		int h = H.GetScreenH();
		// Height covers all rows plus title and margins. Five rows give 194*5+128 = 1098 before
		// scaling.
		DialogContentH = H.Dis( chip_h * cnt + 80 + 32 + 16 );
		//----- Dialog BG
		boolean	decideflag = false;
		if( !SubDialogMode )
		{
			if( DialogSlideFunction( true, VecWork[9] ) )decideflag = true;
		}
		else
		{
			// The dim backdrop is left out while placing, so the map stays visible.
			if( SubDialogType != 20 || !H.BuildingMoveMode )
			{
				DWM_G2D_VSP_FILL vfl = (DWM_G2D_VSP_FILL)_vsb.Get(7).CreatePacket(2);
				vfl.SetParams( 	0, H.Dis(SectionGame.STATUSBAR_H), w, h - H.Dis( SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H ) );
				vfl.SetBaseColor( 0, 0, 0, 0.6f );
			}
			switch( DialogSub_FrameFunction( _vsb ) )
			{
			// Confirm. Type 20 (place chosen) moves on to the purchase prompt. Type 4 charges the
			// scaled price, starts construction and closes.
			case 1:
				if( SubDialogType == 4 )//Buy New Building
				{
					float	per = H.GetGameControl().GetBuildPricePer();
					int		gold = H.GetTableControl().GetIntValue( 101, SubDialogParam[0]*8, 1 );
					// The price is scaled by the build rate and truncated, so 1000 at 0.9 gives
					// 900.
					gold = (int)(((float)gold)*per);
					H.GetGameControl().SubGold( gold );
					GameBuilding	bld = H.GetGameControl().GetBuilding( H.MoveTargetPlaceNo );
					bld.StartConstruct( SubDialogParam[0], 0, false, false, false );
					CloseDialogMode();	return;
				}
				else if( SubDialogType == 20 )
				{
					ChangeToSubDialogMode( 4 );
				}
				break;
			}
		}
		// While the player picks a place for the new building, nothing below is drawn and no tap
		// is read, so the map stays visible.
		if( SubDialogMode && SubDialogType == 20 && H.BuildingMoveMode )return;
		//----- BG
		int	cx = 0,		cw = w;
		int	cy = (int)H.Dis( SectionGame.STATUSBAR_H + 8 + 64 + 8 );
		int	ch = h - (int)H.Dis( SectionGame.STATUSBAR_H+SectionGame.MAINMENUBAR_H+8+64+8 );
		int	mh = (int)MainView.SCREEN_H - SectionGame.STATUSBAR_H - SectionGame.MAINMENUBAR_H;
		DWM_G2D_SP	sp = sps.Get( 4 ).Get( 175 );
		int		texh = (int)( sp.GetEndUV().Y - sp.GetStartUV().Y + 1.0f );
		int		texw = (int)( sp.GetEndUV().X - sp.GetStartUV().X + 1.0f );
		// Two columns of the tile cover the area, one tile height at a time.
		for( int th=0; th<mh; th+=texh )
		{
			DWM_G2D_VSP_SPRITE	vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 175 );
			vsp.SetAffin( H.Dx(0), H.Dy(SectionGame.STATUSBAR_H+th), H.Dis(1), H.Dis(1) );
			vsp.SetFlags( 64 );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 175 );
			vsp.SetAffin( H.Dx(texw), H.Dy(SectionGame.STATUSBAR_H+th), H.Dis(1.0f), H.Dis(1.0f) );
			vsp.SetFlags( 64 );
		}
		//----- Common Title
		float	csz = H.Dis( 8 );
		DrawCommonTitle( _vsb, "新規建築", csz );
		csz += H.Dis( 64 );
		csz += H.Dis( 8 );
		//----- Build List
		int	x = ((int)MainView.SCREEN_W - chip_w) /2 + 12;
		int	y = (int)H.Dis(SectionGame.STATUSBAR_H) + (int)csz + (int)DialogCurOffY;
		for( int i=0; i<cnt; i++ )
		{
			// Rows outside the clip area are skipped but still move y, so later rows keep their
			// place and y ends at the list bottom.
			if( y + H.Dis( chip_h ) < cy || y >= cy+ch )
			{
				y = (int)( y + H.Dis( chip_h ) );	continue;
			}
			String	kstr;
			float	bbx, bby;
			int		gold= H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8, 1 );
			float	per = H.GetGameControl().GetBuildPricePer();
			gold = (int)(((float)gold)*per);
			int		income = H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8, 4 );
			// Table 101 has 8 rows per kind, and this column is indexed by map level. Kind 3 at
			// map level 2 reads row 26, so map level must stay within 0..7.
			int		cpower = H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8+H.GetGameControl().GetMapLevel(), 7 );
			//Name
			kstr = H.GetTableControl().GetStrings( 100, (IntWork[i]&0xffff), 0 );
			DrawCommonText( _vsb, 8, H.Dx(x+4), y, cx, cy, cw, ch, kstr, 0.7f, 0.0f, 0, 0, 1.0f,1.0f,1.0f,1.0f,  0.7f );
			//Chip
			DWM_G2D_VSP_SPRITE vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 46 );
			vsp.SetClipArea( cx,cy,cw,ch );
			vsp.SetAffin( H.Dx(x+4), y + H.Dis( 40 ), H.Dis(1.0f), H.Dis(1.0f) );
			//Icon Batch
			int	bpno = H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8, 10 );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 2, bpno );
			vsp.SetAffin( H.Dx(x+4+59), y + H.Dis( 122 ), H.Dis(1.0f), H.Dis(1.0f) );
			vsp.SetFlags( 2 );
			vsp.SetClipArea( cx,cy,cw,ch );
			//Icon Frame
			int	maxp = H.GetTableControl().GetIntValue( 101, (IntWork[i]&0xffff)*8, 6 );
			if( maxp != 0 )
			{
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams( 4, 68 );
				vsp.SetAffin( H.Dx(x+4+40), y + H.Dis( 196 ), H.Dis(2.0f), H.Dis(2.0f) );
				vsp.SetClipArea( cx,cy,cw,ch );
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams( 4, maxp+70 );
				vsp.SetAffin( H.Dx(x+4+40), y + H.Dis( 196 ), H.Dis(2.0f), H.Dis(2.0f) );
				vsp.SetClipArea( cx,cy,cw,ch );
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams( 4, 90 );
				vsp.SetAffin( H.Dx(x+4+40), y + H.Dis( 196 ), H.Dis(2.0f), H.Dis(2.0f) );
				vsp.SetClipArea( cx,cy,cw,ch );
			}
			//CP
			bbx = H.Dx(x + 132);
			bby = y + H.Dis(48);
			kstr = "集客力";
			DWM_G2D_VSP_MES vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			vms.SetParams( 0, kstr, 0 );
			vms.SetAffin( bbx,bby, H.Dis(0.6f),H.Dis(0.6f) );
			vms.SetBaseColor( 0,0,0, 0.8f );
			vms.SetClipArea( cx,cy,cw,ch );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 184 );
			vsp.SetClipArea( cx,cy,cw,ch );
			vsp.SetAffin( bbx+H.Dis(102),bby+H.Dis(2),H.Dis(1),H.Dis(1) );
			if( cpower != 0 )
			{
				for( int j=0; j<5; j++ )
				{
					vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
					if( cpower > j )vsp.SetParams( 4, 177 );
					else			vsp.SetParams( 4, 176 );
					vsp.SetAffin( bbx+H.Dis(128+j*28),bby+H.Dis(8),H.Dis(1),H.Dis(1) );
					vsp.SetClipArea( cx,cy,cw,ch );
				}
			}
			//Price
			bbx = H.Dx(x + 132);
			bby = y + H.Dis(84);
			kstr = "売上単価";
			vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			vms.SetParams( 0, kstr, 0 );
			vms.SetAffin( bbx,bby, H.Dis(0.6f),H.Dis(0.6f) );
			vms.SetBaseColor( 0,0,0, 0.8f );
			vms.SetClipArea( cx,cy,cw,ch );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 184 );
			vsp.SetClipArea( cx,cy,cw,ch );
			vsp.SetAffin( bbx+H.Dis(102),bby+H.Dis(2),H.Dis(1),H.Dis(1) );
			if( income != 0 )	kstr = "" + income + "G";
			else				kstr = "0G";
			DWM_G2D_VSP_MES vmk = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			vmk.SetParams( 0, kstr, 0 );
			vmk.SetAffin( 0,0, H.Dis(0.6f),H.Dis(0.6f) );
			vmk.CalcStringWidth( VecWork[0] );
			// The width is measured at the origin first, then the text is centered in the 182-wide
			// box.
			vmk.SetAffin( bbx+H.Dis(102) + (H.Dis(182)-VecWork[0].X)/2.0f,bby+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f) );
			vmk.SetBaseColor( 0,0,0, 1.0f );
			vmk.SetClipArea( cx,cy,cw,ch );
			//Create Price
			bbx = H.Dx(x + 132);
			bby = y + H.Dis(120);
			int max = IntWork[i]>>16 & 0xff;
			int cur = IntWork[i]>>24 & 0xff;
			kstr = "建築費用";
			vms = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			vms.SetParams( 0, kstr, 0 );
			vms.SetAffin( bbx,bby, H.Dis(0.6f),H.Dis(0.6f) );
			vms.SetBaseColor( 0,0,0, 0.8f );
			vms.SetClipArea( cx,cy,cw,ch );
			vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
			vsp.SetParams( 4, 184 );
			vsp.SetClipArea( cx,cy,cw,ch );
			vsp.SetAffin( bbx+H.Dis(102),bby+H.Dis(2),H.Dis(1),H.Dis(1) );
			// Max 0 means no limit. Only when the count equals a set limit is the limit text shown
			// instead of the price.
			if( max != cur || max == 0 )	kstr = "" + gold + "G";
			else							kstr = "建築数上限";
			DWM_G2D_VSP_MES	vmj = (DWM_G2D_VSP_MES)_vsb.Get(8).CreatePacket(3);
			if( max != cur || max == 0 )
			{
				vmj.SetParams( 0, kstr, 0 );
				vmj.SetAffin( 0,0, H.Dis(0.6f),H.Dis(0.6f) );
				vmj.CalcStringWidth( VecWork[0] );
				vmj.SetAffin( bbx+H.Dis(102) + (H.Dis(182)-VecWork[0].X)/2.0f,bby+H.Dis(1),H.Dis(0.6f),H.Dis(0.6f) );
				if( H.GetGameControl().GetGold() < gold )	vmj.SetBaseColor( 1.0f,0,0, 1.0f );
				else										vmj.SetBaseColor( 0,0,0, 1.0f );
			}
			else
			{
				vmj.SetParams( 0, kstr, 0 );
				vmj.SetAffin( 0,0, H.Dis(0.5f),H.Dis(0.5f) );
				vmj.CalcStringWidth( VecWork[0] );
				vmj.SetAffin( bbx+H.Dis(102) + (H.Dis(182)-VecWork[0].X)/2.0f,bby+H.Dis(3),H.Dis(0.5f),H.Dis(0.5f) );
				vmj.SetBaseColor( 0.9f,0,0, 1.0f );
			}
			vmj.SetClipArea( cx,cy,cw,ch );
			// There is no divider after the last row.
			if( i+1 != cnt )
			{
				vsp = (DWM_G2D_VSP_SPRITE)_vsb.Get(8).CreatePacket(1);
				vsp.SetParams( 4, 190 );
				vsp.SetAffin( x+H.Dis(80), y+H.Dis(176), H.Dis(1),H.Dis(1) );
				vsp.SetClipArea( cx,cy,cw,ch );
			}
			y = (int)( y + H.Dis( chip_h ) );
		}
		y += H.Dis( 8 );
		//----- Calc
		if( !SubDialogMode )
		{
			// A tap is ignored until the touch bit has cleared once, so the press that opened the
			// dialog cannot also pick a row.
			if( !H.FirstReleaseFlag )
			{
				if( (input.GetStat()&1) == 0 )H.FirstReleaseFlag = true;
			}
			else
			{
				// Taps count only while the list bottom is below the title, and only above the
				// bottom 110 units.
				if( decideflag && y >= (int)H.Dis( SectionGame.STATUSBAR_H+8+64+8 ) && input.GetY() < H.Dy( MainView.SCREEN_H-110.0f ) )
				{
					//Check Position
					y = input.GetY() - (int)H.Dis( SectionGame.STATUSBAR_H+8+64+8 ) - (int)DialogCurOffY;
					// The row is the touch offset divided by the scaled chip height. At scale 1,
					// an offset of 400 gives 400/194, which is row 2.
					y = (int)(((float)y) / H.Dis( chip_h ));
					if( y >= 0 && y < cnt )
					{
						int	maxp = (IntWork[y]>>16) & 0xff;
						int	curp = (IntWork[y]>>24) & 0xff;
						// A row at its limit cannot be picked. Gold is not checked here, only
						// shown in red.
						if( maxp != curp || maxp == 0 )
						{
							SubDialogParam[0] = IntWork[y]&0xffff;
							ChangeToSubDialogMode( 20 );
							// Place numbers of -1 mean no spot has been chosen yet.
							H.BuildingMoveMode = true;	H.MoveTargetPlaceNo = -1;	H.MoveSourcePlaceNo = -1;
							H.GameDialogCls.SubDialogParam[1] = -1;
							H.GetViewCls().playSound( 21 );
						}
					}
				}
			}
		}
	}
}
