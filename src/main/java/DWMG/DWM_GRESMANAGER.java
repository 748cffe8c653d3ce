/*
 * Maps coordinates between a fixed virtual screen and the real screen. Initialize reads a mode
 * word whose low nibble picks how the scale factors are derived and whose 0x0300 and 0x0C00 bits
 * pick the horizontal and vertical placement of the spare space. It stores SclX, SclY, OffX and
 * OffY, which every later conversion reads, so Initialize must run before the Calc methods.
 * SetOffset can overwrite the computed offsets afterwards, and the base image scaling only affects
 * the CalcImg methods.
 */
package DWMG;

//---------------------------------------------------
// 解像度管理
//---------------------------------------------------
public class DWM_GRESMANAGER
{
	public static final int		MODE_BASE_FIT	= 0x1;										//!< 原寸切捨て.
	public static final int		MODE_BASE_SHORT	= 0x2;										//!< 短いほうに合わせる.
	public static final int		MODE_BASE_W		= 0x4;										//!< 横幅に合わせる.
	public static final int		MODE_BASE_H		= 0x8;										//!< 高さに合わせる.	
	public static final int		MODE_BASE_AND	= 0x0000000F;								//!< 計算式抽出用. 

	public static final int		MODE_OFFSET_LEFT= 0x0100;									//!< 左寄せ 
	public static final int		MODE_OFFSET_RIGHT= 0x0200;									//!< 右寄せ 
	public static final int		MODE_OFFSET_XAND= 0x0300;									//!< 横位置抽出用. 
	public static final int		MODE_OFFSET_TOP = 0x0400;									//!< 上寄せ 
	public static final int		MODE_OFFSET_BOTTOM= 0x0800;									//!< 下寄せ 
	public static final int		MODE_OFFSET_YAND= 0x0C00;									//!< 縦位置抽出用. 
	
	
	int			Mode;											//!< 計算式.
	int			Width;											//!< 実画面の幅.
	int			Height;											//!< 実画面の高さ.
	float		VWidth;											//!< 仮想画面の幅.
	float		VHeight;										//!< 仮想画面の高さ.
	int			OffX;											//!< オフセットX.
	int			OffY;											//!< オフセットY.
	float		SclX;											//!< 変換倍率X.
	float		SclY;											//!< 変換倍率Y.
	
	float		ImageScaling;									//!< ベース画像のスケーリング.	

	//!< 初期化.
	public void	Initialize( int _mode, int _width, int _height, float _vwidth, float _vheight )
	{
		Mode		= _mode;
		Width		= _width;
		Height		= _height;
		VWidth		= _vwidth;
		VHeight		= _vheight;		
		
		// Initialize resets any value set earlier by SetBaseImageScl, so that call has to come
		// after Initialize.
		ImageScaling = 1;
		
		float offx = 0;
		float offy = 0;
		// Only a single base bit is matched; a nibble with no bit or several bits set hits
		// default, leaving SclX and SclY unchanged and no spare space.
		switch( Mode&MODE_BASE_AND )
		{
			case MODE_BASE_FIT:						//!< 原寸切捨て.					
				SclX = Width/VWidth;
				SclY = Height/VHeight;
				offx = 0;
				offy = 0;	
				break;
							
			case MODE_BASE_SHORT:					//!< 短いほうに合わせる.
				SclX = Width/VWidth;
				SclY = Height/VHeight;	
				// Example: real 1080x2400 for virtual 720x1280 gives SclX 1.5 and SclY 1.875; X is
				// smaller, so both become 1.5 and offy is 2400-1920 = 480.
				if( SclX < SclY )
				{
					SclY = SclX;
					offx = 0;
					offy = (int)(Height-SclY*VHeight);				
				}else{
					SclX = SclY;
					offx = (int)(Width-SclX*VWidth);
					offy = 0;				
				}				
				break;
									
			case MODE_BASE_W:						//!< 横幅に合わせる.
				SclX = Width/VWidth;
				SclY = SclX;	
				offx = 0;
				offy = (int)(Height-SclY*VHeight);					
				break;
									
			case MODE_BASE_H:						//!< 高さに合わせる.	
				SclY = Height/VHeight;	
				SclX = SclY;
				offx = (int)(Width-SclX*VWidth);
				offy = 0;			
				break;
							
			default:
				break;
		}

		switch( Mode&MODE_OFFSET_XAND )
		{
			// Centering takes half the spare space, truncated, e.g. 480 gives OffX or OffY 240.
			case 0:				//!< 中央寄せ 
				OffX = (int)(offx/2);
				break;
			case MODE_OFFSET_LEFT:
				OffX = 0;
				break;
				
			// Any other horizontal value, including LEFT and RIGHT both set, falls through to
			// right alignment.
			default:
			case MODE_OFFSET_RIGHT:
				if( (int)offx != Math.floor(offx) )
				{
					OffX = (int)offx-1;	
				}else{
					OffX = (int)offx;	
				}
				break;
		}


		switch( Mode&MODE_OFFSET_YAND )
		{
			case 0:				//!< 中央寄せ 
				OffY = (int)(offy/2);
				break;
			case MODE_OFFSET_TOP:
				OffY = 0;
				break;
				
			// Any other vertical value, including TOP and BOTTOM both set, falls through to bottom
			// alignment.
			default:
			case MODE_OFFSET_BOTTOM:
				if( (int)offy != Math.floor(offy) )
				{
					OffY = (int)offy-1;	
				}else{
					OffY = (int)offy;	
				}
				break;
		}
		
	}
	
	//!< 値を設定.
	public void SetOffset( int _x, int _y )
	{
		OffX = _x;
		OffY = _y;
	}

	//!< ベースの画像自体のスケーリングを設定.
	public void SetBaseImageScl( float _scl )
	{
		ImageScaling = _scl;
	}

	//!< ベースの画像自体のスケーリングを取得.
	public float GetBaseImageScl()
	{
		return ImageScaling;
	}

	//!< オフセット値を取得
	public void CalcOffset( DWM_GPOS2 output )
	{
		output.X = OffX;
		output.Y = OffY;
	}

	//!< 変換倍率を計算.(画像サイズ準拠.)
	public void	CalcSclVtoR( DWM_GPOS2 output )
	{
		output.X = SclX;
		output.Y = SclY;
	}

	//!< 変換倍率を計算.(画像サイズ準拠.)(縦横で倍率が違うときは横の倍率を返します)
	public float	CalcScl()
	{
		// Only the horizontal factor is used; it equals SclY in the SHORT, W and H modes but can
		// differ in FIT mode.
		return SclX;
	}

	//!< 変換倍率を計算.(生画像サイズ準拠)
	public void	CalcImgSclVtoR( DWM_GPOS2 output )
	{
		// Example: SclX 1.5 with ImageScaling 2 gives 0.75.
		output.X = SclX/ImageScaling;
		output.Y = SclY/ImageScaling;
	}

	//!< 変換倍率を計算.
	public float	CalcImgScl()
	{
		return SclX/ImageScaling;
	}

	//!< 長さVtoR
	public float	CalcLenVtoR( float _len ){ return _len*SclX; }

	//!< 長さRtoV
	public float	CalcLenRtoV( float _len ){ return _len/SclX; }
	
	//!< 値VtoR計算.	
	public void	CalcPosVtoR( float _x, float _y, DWM_GPOS2 output )
	{
		// Example: OffY 240 and SclY 1.5 map virtual y=100 to real 390; CalcPosRtoV maps 390 back
		// to 100.
		output.X = OffX + SclX*_x;
		output.Y = OffY + SclY*_y;
	}

	//!< 値RtoV計算.	
	public void	CalcPosRtoV( float _x, float _y, DWM_GPOS2 output )
	{
		// Before Initialize the scale fields are 0, so this division yields Infinity or NaN.
		output.X = (_x-OffX)/SclX;
		output.Y = (_y-OffY)/SclY;
	}	
}
