/*
 * Owns a fixed pool of message boxes that all share the graphics object passed to the constructor.
 * Initialize must run before GetMessage; it replaces any earlier pool with _count freshly cleared
 * boxes, numbered 0 to _count-1.
 */
package com.gardebex.android.muracity;

import DWMG.DWM_GRAPHICS;

public class MessageControl {
	private DWM_GRAPHICS GraphicsCls;				// メッセージ表示クラス
	
	private MessageParam[] Messages;		// メッセージクラス配列
	//**********************************************************
	// コンストラクタ
	//**********************************************************
	public MessageControl(DWM_GRAPHICS _host){
		GraphicsCls=_host;
	}
	//**********************************************************
	// 初期化
	//**********************************************************
	public void Initialize(int _count){
		Messages=new MessageParam[_count];
		for(int loop=0;loop<_count;loop++){
			Messages[loop]=new MessageParam(GraphicsCls);
		}
	}
	//**********************************************************
	// 取得
	//**********************************************************
	public MessageParam GetMessage(int _no){
		return Messages[_no];
	}

}
