/*
 * Converts between game space, where each map cell is 10 by 10 units on a 64 by 52 grid, and
 * isometric screen positions. It also gives cell centres and maps points back to cells. Every
 * method writes its result into the caller's DWM_GPOS2 instead of returning it.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_GCALC;
import DWMG.DWM_GPOS2;

public class GCalc {
	public static final int MAPCHIPCOUNT_X = 64;
	public static final int MAPCHIPCOUNT_Y = 52;
	
	public static final float MAPCHIPSIZE_W = 10;
	public static final float MAPCHIPSIZE_H = 10;
	
	// isometric projection: rotate by 45 degrees, scale, and halve the height
	public static void GameToScreen(float _x, float _y,DWM_GPOS2 _dst){
		
		// The origin and the 1.697 scale must match ScreenToGame exactly, or the two conversions
		// stop being inverses.
		float ox = 530.0f;
		float oy = -113.0f;
		
		_dst.X =  (float)(ox + (_x * 1.697f *DWM_GCALC.Cos(0.7853982f))
				- (_y * 1.697f * DWM_GCALC.Sin(0.7853982f)));
		_dst.Y =  (float)(oy + ((_x * 1.697f * DWM_GCALC.Sin(0.7853982f))
				 + (_y * 1.697f * DWM_GCALC.Cos(0.7853982f)))/2);
	}
	
	/**
	 * Undoes GameToScreen: it removes the origin, doubles Y to undo the halving, rotates by -45
	 * degrees and divides by the same scale.
	 */
	public static void ScreenToGame(float _x, float _y,DWM_GPOS2 _dst){
		
		float ox = 530.0f;
		float oy = -113.0f;
		
		_dst.X =  (float)((((_x - ox)*DWM_GCALC.Cos(-0.7853982f))
				- (((_y - oy)*2)*DWM_GCALC.Sin(-0.7853982f))) / 1.697f);
		_dst.Y =  (float)((((_x - ox)*DWM_GCALC.Sin(-0.7853982f))
				+ (((_y - oy)*2)*DWM_GCALC.Cos(-0.7853982f))) / 1.697f);
	
	}
	
	/**
	 * Cell (3, 2) gives the centre (35, 25).
	 */
	public static void CalcBlockCenterGame(long _x, long _y,DWM_GPOS2 _dst){
		_dst.X = (float)((_x)*MAPCHIPSIZE_W + MAPCHIPSIZE_W / 2);
		_dst.Y = (float)((_y)*MAPCHIPSIZE_H + MAPCHIPSIZE_H / 2);
	}
	
	public static void CalcBlockCenterScreen(long _x, long _y,DWM_GPOS2 _dst){
		
		float x = ((_x)*MAPCHIPSIZE_W + MAPCHIPSIZE_W / 2);
		float y = ((_y)*MAPCHIPSIZE_H + MAPCHIPSIZE_H / 2);
		
		GameToScreen(x, y, _dst);
	}
	
	public static boolean CalcBlockCoordinate(float _x, float _y,DWM_GPOS2 _dst){
		
		// Negative input is rejected first because the int cast truncates toward zero, so -5 would
		// otherwise land in cell 0.
		if(_x < 0 || _y < 0){
			return false;
		}
		
		_dst.X = (int)(_x / MAPCHIPSIZE_W);
		_dst.Y = (int)(_y / MAPCHIPSIZE_H);
		
		// On failure _dst still holds the computed cell; x = 645 gives X = 64 and returns false.
		if(_dst.X < 0 || _dst.Y < 0 || _dst.X >= MAPCHIPCOUNT_X || _dst.Y >= MAPCHIPCOUNT_Y){
			return false;
		}
		
		return true;
	}
}
