/*
 * Loads a set of map layers from a binary stream and hands them out by index. ReadFile checks a
 * four-byte header, reads a version word and a layer count, then for each layer reads 52 rows of
 * 64 cell bytes, copies them into that layer's maze object as wall or path flags, and reads its
 * named points, rectangles and routes. Every read is checked, and a short read returns false,
 * leaving Maps partly filled. Maps stays null until ReadFile runs, so GetMapLayer needs a prior
 * load.
 */
package com.gardebex.android.muracity;

import DWM.DWM_FILE;
import DWM.DWM_FUNC;

import DWMG.DWM_GPOS2;
import DWMG.DWM_GRECT;

import BELNONIA.BELNONIA_MAZE;

public class MapControl {
	MapParameter[] Maps;
	//**********************************************************
	// コンストラクタ
	//**********************************************************
	public MapControl(){
		Maps=null;
	}
	//**********************************************************
	// マップの受け取り
	//**********************************************************
	public MapParameter GetMapLayer(int _no){return Maps[_no];}
	//**********************************************************
	// ファイル読み込み
	//**********************************************************
	public boolean ReadFile(DWM_FILE _fp){
		byte[] buff=new byte[1024];
		
		// ヘッダ
		if(!_fp.Read(buff,4))return false;
		if(buff[0]!=(byte)'D')return false;
		if(buff[1]!=(byte)'M')return false;
		if(buff[2]!=(byte)'A')return false;
		if(buff[3]!=(byte)'P')return false;
		
		// バージョン
		if(!_fp.Read(buff,4))return false;
		// The version value is parsed and then discarded; nothing later depends on it.
		DWM_FUNC.Char4ToInt(buff,0);
		
		
		if(!_fp.Read(buff,4))return false;
		int maxma=DWM_FUNC.Char4ToInt(buff,0);
		
		// A layer count of zero gives an empty array, and the method still returns true.
		Maps=new MapParameter[maxma];
		for(int loopm=0;loopm<maxma;loopm++){
			Maps[loopm]=new MapParameter();
			
			// マップ本体
			for(int loopy=0;loopy<52;loopy++){
				// Each read goes straight into the layer's live row array, so the file stores the
				// grid row by row, top to bottom, 64 bytes per row.
				if(!_fp.Read(Maps[loopm].GetMap(loopy), 64))return false;
			}
			
			// MAZEパラメータへの移し替え
			BELNONIA_MAZE mp=Maps[loopm].GetMazeParam();
			mp.Initialize(64, 52, 0x10000000);
			for(int loopy=0;loopy<52;loopy++){
				for(int loopx=0;loopx<64;loopx++){
					// Only a cell byte of exactly 1 becomes a wall flag; every other value is
					// treated as path.
					if(Maps[loopm].GetMap(loopx, loopy)==1){
						mp.SetFlags(loopx, loopy, 0x10000000); // かべ
					}
					else{
						mp.SetFlags(loopx, loopy, 0x0000000); // みち
					}
				}
			}
			// CalcFlags runs only after every one of the 64×52 cells has its flag set.
			mp.CalcFlags();
			
			// ポイント
			if(!_fp.Read(buff,4))return false;
			int pmax=DWM_FUNC.Char4ToInt(buff,0);
			for(int loopp=0;loopp<pmax;loopp++){
				// Each record starts with its name string; a null result means the read failed.
				String addr=DWM_FUNC.ReadDWMSTR(_fp);
				if(addr==null)return false;
				// The point is registered under its name before its coordinates are read, so a
				// repeated name replaces the earlier entry.
				DWM_GPOS2 pos=Maps[loopm].CreatePoint(addr);
				if(!_fp.Read(buff,4))return false;
				pos.X=DWM_FUNC.Char4ToInt(buff,0);
				if(!_fp.Read(buff,4))return false;
				pos.Y=DWM_FUNC.Char4ToInt(buff,0);
			}
			
			// 矩形
			if(!_fp.Read(buff,4))return false;
			pmax=DWM_FUNC.Char4ToInt(buff,0);
			for(int loopp=0;loopp<pmax;loopp++){
				String addr=DWM_FUNC.ReadDWMSTR(_fp);
				if(addr==null)return false;
				DWM_GRECT pos=Maps[loopm].CreateArea(addr);
				
				if(!_fp.Read(buff,4))return false;
				pos.X=DWM_FUNC.Char4ToInt(buff,0);
				if(!_fp.Read(buff,4))return false;
				pos.Y=DWM_FUNC.Char4ToInt(buff,0);
				if(!_fp.Read(buff,4))return false;
				pos.W=DWM_FUNC.Char4ToInt(buff,0);
				if(!_fp.Read(buff,4))return false;
				pos.H=DWM_FUNC.Char4ToInt(buff,0);
			}
			
			// ルート
			if(!_fp.Read(buff,4))return false;
			pmax=DWM_FUNC.Char4ToInt(buff,0);
			for(int loopp=0;loopp<pmax;loopp++){
				// 属するキー
				String addr=DWM_FUNC.ReadDWMSTR(_fp);
				if(addr==null)return false;
				
				if(!_fp.Read(buff,4))return false;
				int rmax=DWM_FUNC.Char4ToInt(buff,0);
				// CreateRoute pre-fills the array with rmax fresh position objects, so the loop
				// below only writes X and Y into existing entries.
				DWM_GPOS2[] rpos=Maps[loopm].CreateRoute(addr,rmax);
				for(int loopr=0;loopr<rmax;loopr++){
					if(!_fp.Read(buff,4))return false;
					rpos[loopr].X=DWM_FUNC.Char4ToInt(buff,0);
					if(!_fp.Read(buff,4))return false;
					rpos[loopr].Y=DWM_FUNC.Char4ToInt(buff,0);
				}
			}
		}
		
		return true;
	}
}
