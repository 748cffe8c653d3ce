package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_G2D.DWM_G2D_VSP_MES;
import DWMG.DWM_G2D.DWM_G2D_VSP_SPRITE;
import DWMG.DWM_GCOLOR;
import DWMG.DWM_GPOS2;
import DWMG.DWM_GRAPHICS;
import DWMG.DWM_GRECT;

public class MessageParam {
	/**
	 * Indices match the ATTRIB_* constants below. A tag is matched at a '<' under the cursor, and
	 * the first matching entry wins. "<se_" has no closing '>' because a six-character sound key
	 * and '>' follow it.
	 */
	public  final static String[] ATTRIB={
		"<ws>","<wl>","<atk>","<hel>","<dam>","<wk>","<clr>","<sw>","<se_"
	};
	
	public final static int ATTRIB_WAIT_SHORT=0;
	public final static int ATTRIB_WAIT_LONG=1;
	public final static int ATTRIB_WAIT_ATTACK=2;
	public final static int ATTRIB_WAIT_HEAL=3;
	public final static int ATTRIB_WAIT_DAMAGE=4;
	public final static int ATTRIB_WAIT_WAITKEY=5;
	public final static int ATTRIB_WAIT_CLEARPAGE=6;
	public final static int ATTRIB_WAIT_START=7;
	public final static int ATTRIB_WAIT_SE=8;
	/**
	 * Counts are in FrameFunction passes; at 2 frames per character, a 10-character message takes
	 * about 20 frames at normal speed.
	 */
	public final static int SHORTWAIT_FRAMECOUNT=5;	// ウエイト系のフレームカウント数
	public final static int LONGWAIT_FRAMECOUNT=10;
	public final static int STARTWAIT_FRAMECOUNT=30;
	public final static int PUTCHAR_FRAMECOUNT=2;		// 1文字表示フレームカウント
	public final static int SCROLLTYPE_NEXTPAGE=0;
	public final static int SCROLLTYPE_NEXTSCROLL=1;
	
	/**
	 * Sound keys are exactly six characters, padded with '@', because FrameFunction reads six
	 * characters after "<se_", for example "<se_heal@@>".
	 */
	public final static String SEKEY_ATTACK="atk@@@";
	public final static String SEKEY_ATTACK_HIT="hitatk";
	public final static String SEKEY_ATTACK_CRIT="crtatk";
	
	public final static String SEKEY_MAGIC="mag@@@";
	public final static String SEKEY_MAGIC_HIT="hitmag";
	public final static String SEKEY_MAGIC_CRIT="crtmag";
	public final static String SEKEY_MISS="miss@@";
	public final static String SEKEY_HEAL="heal@@";
	public final static String SEKEY_FINISH="finish";
	public final static String SEKEY_ITEMGET="item@@";
	public final static String SEKEY_ESCAPE="escape";
	
	
	private DWM_GRAPHICS GraphicsCls;	// IMAGEっぽいメッセージ表示クラス
	
	private DWM_GRECT Rect;		// 基準矩形
	private DWM_GPOS2 WorkPos;	// ワーク座標
	private DWM_GPOS2 Scaling;	// スケール
	
	private String Message;		// メッセージ文字列
	private int FrameNo;		// 共通フレームカウンター
	private int CursorNo;		// 走査文字カーソル(0から開始)
	private int RowHeight;		// 行の高さ
	
	private int FontNo;			// 使用フォントタイプ
	
	private int CharFrameCount;		// 表示カウント
	private int WaitFrameCount;		// ウエイトカウント1
	private int AttackFrameCount;	// ウエイトカウント2(攻撃)
	private int HealFrameCount;
	private int DamageFrameCount;	// ウエイトカウント3(ダメージ時)
	
	private boolean EnterWait;		// ユーザー入力待ち時
	/**
	 * When true, text that overflows the rectangle also starts a key wait.
	 */
	private boolean ReturnWait;		// 復帰時にもおｋ
					
	/**
	 * LastString is the text shown now; BackString is the snapshot drawn while a key wait is
	 * pending.
	 */
	private String LastString;		// 現在の最終文字列
	private String BackString;
	
	private int ScrollType;			// スクロール行動(ページリセットモードか、複数行スクロールか)
	/**
	 * Counts rows dropped in scroll mode.
	 */
	private int ScrollRow;
	
	private DWM_GCOLOR FontColor;
	
	public MessageParam(DWM_GRAPHICS _graph){
		GraphicsCls=_graph;
		Rect=new DWM_GRECT();
		WorkPos=new DWM_GPOS2();
		Scaling=new DWM_GPOS2();
		FontColor=new DWM_GCOLOR();
		// Clear writes into Rect, FontColor and Scaling, so those must be allocated first.
		Clear();
		FrameNo=0;
		ScrollRow=0;
	}
	//**********************************************************
	// 初期状態に戻る
	//**********************************************************
	public void Clear(){
		FrameNo=0;
		Message="";
		BackString="";
		LastString="";
		FontNo=0;
		CursorNo=0;
		CharFrameCount=0;
		WaitFrameCount=0;
		AttackFrameCount=0;
		HealFrameCount=0;
		DamageFrameCount=0;
		RowHeight=0;
		Rect.Set(0.0f, 0.0f, 0.0f, 0.0f);
		FontColor.Set(1.0f, 1.0f, 1.0f, 1.0f);
		EnterWait=false;
		ReturnWait=false;
		ScrollType=SCROLLTYPE_NEXTPAGE;
		Scaling.X=1.0f;
		Scaling.Y=1.0f;
		ScrollRow=0;

	}
	//**********************************************************
	// パラメータ設定1
	//**********************************************************
	public void Set(int _fontno,String _mes,int _x,int _y,int _w,int _h,int _rowh,
			int _sctype,boolean _retwait){
		Set(_fontno, _mes, _x, _y, _w, _h, _rowh, _sctype, _retwait,1.0f,1.0f);
	}
	//**********************************************************
	// パラメータ設定2
	//**********************************************************
	public void Set(int _fontno,String _mes,int _x,int _y,int _w,int _h,int _rowh,
			int _sctype,boolean _retwait,float _sclx,float _scly){
		Clear();
		
		FontNo=_fontno;
		// Concatenating with "" turns a null argument into the text "null" instead of leaving
		// Message null.
		Message=""+_mes;
		RowHeight=_rowh;
		Rect.Set(_x, _y, _w, _h);
		ReturnWait=_retwait;
		ScrollType=_sctype;
		Scaling.X=_sclx;
		Scaling.Y=_scly;
		
	}
	//**********************************************************
	// 文字色の決定
	//**********************************************************
	public void SetColor(float _r,float _g,float _b,float _a){
		FontColor.Set(_r, _g, _b, _a);
	}
	//**********************************************************
	// 基準点を直接移動
	//**********************************************************
	public void SetPosition(float _x,float _y){
		Rect.X=_x;
		Rect.Y=_y;
	}
	
	//**********************************************************
	// フラグチェック(関数完了)
	//**********************************************************
	public boolean CheckFinished(){
		// True only when every timer is zero, no key wait is pending and the cursor has reached
		// the end; after Clear, the empty message counts as finished at once.
		if(CharFrameCount!=0)return false;
		if(WaitFrameCount!=0)return false;
		if(HealFrameCount!=0)return false;
		if(AttackFrameCount!=0)return false;
		if(DamageFrameCount!=0)return false;
		if(EnterWait)return false;
		if(CursorNo!=Message.length())return false;
		return true;
	}
	public boolean CheckNeedPushKey(){
		return EnterWait;
	}
	public void PushKey(){
		EnterWait=false;
	}
	public boolean CheckAttacking(){
		return (AttackFrameCount!=0);
	}
	public boolean CheckHealing(){
		return (HealFrameCount!=0);
	}
	public boolean CheckDamages(){
		return (DamageFrameCount!=0);
	}
	//**********************************************************
	// 毎フレーム関数
	//**********************************************************
	public boolean FrameFunction(DWM_G2D_VSB _vsb,int _vsno,boolean _drawcursor,SectionGame _gamesec){
		
		// カウンターデクリメント(入力中は早送り)
		int loop=1;
		// While input bit 0 is held, the boss object's skip-wait count is used up one per frame
		// first; once it reaches zero, the update loop runs 5 times per frame as a fast-forward.
		if((_gamesec.GetViewCls().GetInputClass().GetStat() & 1)!=0){
			if(_gamesec.GameBossCls.GetSkipWait()!=0){
				_gamesec.GameBossCls.DecreaseSkipWait();
			}
			else	loop=5;
		}
		for(int l=0;l<loop;l++){
		
		// Timers are decremented before the advance check, so a timer set to N blocks the cursor
		// for N passes.
		if(CharFrameCount!=0)CharFrameCount--;
		if(WaitFrameCount!=0)WaitFrameCount--;
		if(AttackFrameCount!=0)AttackFrameCount--;
		if(HealFrameCount!=0)HealFrameCount--;
		if(DamageFrameCount!=0)DamageFrameCount--;
		
		// 一文字ページアップ
		if(CharFrameCount==0 && WaitFrameCount==0 && AttackFrameCount==0 &&
				HealFrameCount==0 && DamageFrameCount==0 && !EnterWait && CursorNo<Message.length()){
			// 代入
			String ch=Message.substring(CursorNo,CursorNo+1);
			// 属性チェック
			if(ch.compareTo("<")==0){
				int ano=-1;
				for(int i=0;i<ATTRIB.length;i++){
					// Tags that would run past the end of the string are skipped.
					if(Message.length()<CursorNo+ATTRIB[i].length())continue;
					String sub=Message.substring(CursorNo,CursorNo+ATTRIB[i].length());
					if(sub.compareTo(ATTRIB[i])==0){
						ano=i;
						CursorNo+=ATTRIB[i].length();
						break;
					}
				}
				
				// ano stays -1 when '<' starts no known tag; then the switch does nothing and '<'
				// is shown as an ordinary character.
				switch(ano){
				// 短い遅延
				case ATTRIB_WAIT_SHORT:
					WaitFrameCount=SHORTWAIT_FRAMECOUNT;
					break;
				// 長い遅延
				case ATTRIB_WAIT_LONG:
					WaitFrameCount=LONGWAIT_FRAMECOUNT;
					break;
				// スタート遅延
				case ATTRIB_WAIT_START:
					WaitFrameCount=STARTWAIT_FRAMECOUNT;
					break;
				// 回復エフェクト
				case ATTRIB_WAIT_HEAL:
					// A heal lasts a single pass, so CheckHealing is true only until the next
					// decrement.
					HealFrameCount=1;
					break;
				// ヒットエフェクト
				case ATTRIB_WAIT_DAMAGE:
					DamageFrameCount=12;
					break;
				// 攻撃エフェクト
				case ATTRIB_WAIT_ATTACK:
					AttackFrameCount=12;
					break;
				// クリアページ
				case ATTRIB_WAIT_CLEARPAGE:
					LastString="";
					break;
				// 入力待ち
				case ATTRIB_WAIT_WAITKEY:
					BackString=""+LastString;
					EnterWait=true;
					_gamesec.FirstReleaseFlag=false;
					break;
				case ATTRIB_WAIT_SE:
					{
						// This needs six characters after the tag; a shorter remainder throws
						// StringIndexOutOfBoundsException. An unknown key plays no sound but is
						// still skipped.
						String setype=Message.substring(CursorNo,CursorNo+6);
						if(setype.equals(SEKEY_ATTACK)){
							_gamesec.GetViewCls().playSound(1);
						}
						else if(setype.equals(SEKEY_MAGIC)){
							_gamesec.GetViewCls().playSound(6);
						}
						else if(setype.equals(SEKEY_ATTACK_HIT)){
							_gamesec.GetViewCls().playSound(3);
						}
						else if(setype.equals(SEKEY_MAGIC_HIT)){
							_gamesec.GetViewCls().playSound(8);
						}
						else if(setype.equals(SEKEY_ATTACK_CRIT)){
							_gamesec.GetViewCls().playSound(2);
						}
						else if(setype.equals(SEKEY_MAGIC_CRIT)){
							_gamesec.GetViewCls().playSound(7);
						}
						else if(setype.equals(SEKEY_MISS)){
							_gamesec.GetViewCls().playSound(9);
						}
						else if(setype.equals(SEKEY_HEAL)){
							_gamesec.GetViewCls().playSound(5);
						}
						else if(setype.equals(SEKEY_FINISH)){
							_gamesec.GetViewCls().playSound(4);
						}
						else if(setype.equals(SEKEY_ITEMGET)){
							_gamesec.GetViewCls().playSound(26);
						}
						else if(setype.equals(SEKEY_ESCAPE)){
							_gamesec.GetViewCls().playSound(38);
						}
						
						// キー6文字と閉じ括弧を読み飛ばす
						CursorNo+=7;
						break;
					}
				}
				// A tag shows no character and does not set CharFrameCount, so it uses one loop
				// pass; at normal speed the next character then appears on the next frame.
				if(ano!=-1)continue;
			}
			
			LastString+=ch;
			
			// Lays out the whole visible text in width Rect.W with row height RowHeight; WorkPos
			// receives the end position, and its Y serves as the text height.
			DWM_G2D_VSP_MES.CalcStringWidth
				(GraphicsCls,LastString, FontNo, 
				0,0,(int)Rect.W,(int)RowHeight,WorkPos,Scaling.X,Scaling.Y);
			// スクロールチェック
			if(WorkPos.Y>Rect.H){
				if(ReturnWait){
					BackString=""+LastString;
					EnterWait=true;
				}
				// リセットか
				switch(ScrollType){
				case SCROLLTYPE_NEXTPAGE:
					// In page mode the new page holds only the character that overflowed.
					LastString=ch;
					break;
				// 下にずらす
				case SCROLLTYPE_NEXTSCROLL:
					// In scroll mode, the loop finds the shortest prefix that measures taller than
					// one row and cuts LastString just after it, moving the text up.
					for(int loopls=0;loopls<LastString.length();loopls++){
						String work=LastString.substring(0, loopls+1);
						GraphicsCls.GetGFont(FontNo);
						DWM_G2D_VSP_MES.CalcStringWidth
						(GraphicsCls,work, FontNo, 
						0,0,(int)Rect.W,(int)RowHeight,WorkPos,Scaling.X,Scaling.Y);
						if(WorkPos.Y>RowHeight){
							LastString=LastString.substring(loopls+1);
							ScrollRow++;
							break;
						}
					}
					
					break;
				}
			}
			// Every shown character starts the per-character delay before the next one may appear.
			CharFrameCount=PUTCHAR_FRAMECOUNT;
			CursorNo++;
		}
		
		}
		
		// 描画フェーズ
		float bwidth=0.0f,bheight=0.0f;
		
		//描画準備
		DWM_G2D_VSP_MES vms=(DWM_G2D_VSP_MES)_vsb.Get(_vsno).CreatePacket(3);
		
		// While waiting for a key, the snapshot is drawn and measured, so the cursor sprite can
		// sit at its end; otherwise bwidth and bheight stay 0.
		if(EnterWait){
			vms.SetParams(0, BackString, 0, (int)Rect.W, (int)RowHeight);
			vms.SetAffin(0.0f, 0.0f, Scaling.X, Scaling.Y);
			vms.CalcStringWidth(WorkPos, 0x10000000);
			bwidth=WorkPos.X;
			bheight=WorkPos.Y;
		}
		else{
			vms.SetParams(0, LastString, 0, (int)Rect.W, (int)RowHeight);
		}
		
		// This replaces the origin used for measuring above with the rectangle's screen position.
		vms.SetAffin(Rect.X, Rect.Y, Scaling.X, Scaling.Y);
		vms.SetBaseColor(FontColor.R, FontColor.G, FontColor.B, FontColor.A);
		
		// カーソル点滅部
		if(_drawcursor){
			// The cursor is visible for 20 of every 30 frames.
			if(EnterWait && FrameNo%30 < 20){
				DWM_G2D_VSP_SPRITE vsp2=(DWM_G2D_VSP_SPRITE)_vsb.Get(_vsno).CreatePacket(1);
				vsp2.SetParams(4, 30);
				vsp2.SetAffin(
						Rect.X + bwidth,
						Rect.Y + bheight - RowHeight,
						Scaling.X, Scaling.Y);
					
			}
		}
		
		FrameNo++;
		// Returns true only on fast-forward frames.
		if(loop!=1)return true;
		return false;
	}
	
}
