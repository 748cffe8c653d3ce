/*
 * Holds one map layer: a 52-row by 64-column byte grid, a maze object, and three tables of points,
 * rectangles and routes keyed by name. Each Create method allocates an object, stores it under the
 * name and returns it, so the loader fills its fields in place. The matching Get methods later
 * return those same objects. Reusing a name replaces the earlier entry.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_MAZE;

import java.util.Hashtable;

public class MapParameter {
	private byte[][] Map;
	private Hashtable PointList;
	private Hashtable AreaList;
	private Hashtable RouteList;
	
	BELNONIA_MAZE MazeParam;
	//**********************************************************
	// コンストラクタ
	//**********************************************************
	public  MapParameter(){
		// The grid is indexed [y][x] so that GetMap(y) can return a whole 64-byte row for a reader
		// to fill.
		Map=new byte[52][64];
		PointList=new Hashtable();
		AreaList=new Hashtable();
		RouteList=new Hashtable();
		
		MazeParam=new BELNONIA_MAZE();
		
	}
	//**********************************************************
	// ポイントの作成
	//**********************************************************
	public DWM_GPOS2 CreatePoint(String _name){
		DWM_GPOS2 addr=new DWM_GPOS2();
		PointList.put(_name, addr);
		return addr;
	}
	//**********************************************************
	// 矩形の作成
	//**********************************************************
	public DWM_GRECT CreateArea(String _name){
		DWM_GRECT addr=new DWM_GRECT();
		AreaList.put(_name,addr);
		return addr;
	}
	//**********************************************************
	// ルートの作成
	//**********************************************************
	public DWM_GPOS2[] CreateRoute(String _name,int _count){
		// The array is stored before it is filled, and after the loop every slot holds a non-null
		// position.
		DWM_GPOS2[] addr=new DWM_GPOS2[_count];
		RouteList.put(_name,addr);
		for(int loop=0;loop<_count;loop++){
			addr[loop]=new DWM_GPOS2();
		}
		return addr;
	}
	//**********************************************************
	// ポイントの受け取り
	//**********************************************************
	public DWM_GPOS2 GetPoint(String _name){
		// An unknown name returns null.
		return (DWM_GPOS2)PointList.get(_name);
	}
	//**********************************************************
	// 矩形の受け取り
	//**********************************************************
	public DWM_GRECT GetArea(String _name){
		return (DWM_GRECT)AreaList.get(_name);
	}
	//**********************************************************
	// ルートの受け取り
	//**********************************************************
	public DWM_GPOS2[] GetRoute(String _name){
		return (DWM_GPOS2[])RouteList.get(_name);
	}
	public int GetRouteCount(String _name){
		// An unknown name leaves ret null, so reading its length throws NullPointerException.
		DWM_GPOS2[] ret=(DWM_GPOS2[])RouteList.get(_name);
		return ret.length;

	}
	//**********************************************************
	// マップの受け取り
	//**********************************************************
	public byte GetMap(int _x,int _y){return Map[_y][_x];}
	/**
	 * Returns the live row rather than a copy, so writing into it changes the map.
	 */
	public byte[] GetMap(int _y){return Map[_y];}
	//**********************************************************
	// マップパラメータの受け取り
	//**********************************************************
	public BELNONIA_MAZE GetMazeParam(){return MazeParam;}
}
