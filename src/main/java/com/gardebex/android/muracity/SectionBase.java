package com.gardebex.android.muracity;

import DWMG.DWM_G2D.DWM_G2D_VSB;
import DWMG.DWM_GPOS2;

/**
 * シーン用ベースセクションクラス <BR>
 */
public class SectionBase {
	//各アスペクト比でのベース画像スケーリング値
	protected float BaseImageScaling;
	//基本描画座標移動値
	protected float BaseOffsetX,BaseOffsetY;
	//基本デバイス座標スケーリング値
	protected float BaseScaling;
	//ビュークラスへの参照クラスポインタ
	private MainView ViewCls;
	//作業用座標クラス
	private DWM_GPOS2 BaseWork;
	
	/**
	 * コンストラクタ <BR>
	 */
	public SectionBase(MainView _mv){
		ViewCls = _mv;
		// One scratch position is shared by every conversion method. Each call overwrites it, so
		// calls from different threads would overwrite each other's results.
		BaseWork = new DWM_GPOS2();
	}
	
	/**
	 * 初期化処理 <BR>
	 */
	public void Initialize(){
		//各アスペクト比でのベース画像スケーリング値を求める。
		BaseImageScaling = ViewCls.GetResoCls().CalcImgScl();
		//各アスペクト比でのオフセットを求める。
		ViewCls.GetResoCls().CalcOffset(BaseWork);
		// The offset is captured only here. Ox and Oy go on using it until Initialize runs again,
		// while Ds and Ss fetch CalcScl on every call.
		BaseOffsetX = BaseWork.X;
		BaseOffsetY = BaseWork.Y;
		//各アスペクト比での基本デバイス座標スケーリング値を求める。
		BaseScaling = ViewCls.GetResoCls().CalcScl();
	}

	/**
	 * セクション固有の初期化処理 <BR>
	 */
	public void InitSection(){
	}

	/**
	 * フレーム処理 <BR>
	 */
	public void FrameFunction(DWM_G2D_VSB _vsb){
	}

	/**
	 * サンプリング前処理 <BR>
	 */
	public void BeforeDrawFunction(){
	}

	/**
	 * セクション固有のリソース開放処理 <BR>
	 */
	public void ReleaseSection(){
	}
	
	/**
	 * 論理から実機へのX座標変換 <BR>
	 * @param _x [in ] : 論理座標値<BR>
	 * @return 実機座標値(int)<BR>
	 */
	public int Dx(float _x){
		// The other axis is passed as 0 and only X is read back.
		ViewCls.GetResoCls().CalcPosVtoR(_x, 0.0f, BaseWork);
		return (int)(BaseWork.X);
	}

	/**
	 * 論理から実機へのY座標変換 <BR>
	 * @param _y [in ] : 論理座標値<BR>
	 * @return 実機座標値(int)<BR>
	 */
	public int Dy(float _y){
		ViewCls.GetResoCls().CalcPosVtoR(0.0f, _y, BaseWork);
		return (int)(BaseWork.Y);
	}
	
	/**
	 * 論理からオフセット付き実機へのX座標変換 <BR>
	 * @param _x [in ] : 論理座標値<BR>
	 * @return 実機座標値(int)<BR>
	 */
	public int Ox(float _x){
		ViewCls.GetResoCls().CalcPosVtoR(_x, 0.0f, BaseWork);
		return (int)(BaseWork.X - BaseOffsetX);
	}

	/**
	 * 論理からオフセット付き実機へのY座標変換 <BR>
	 * @param _y [in ] : 論理座標値<BR>
	 * @return 実機座標値(int)<BR>
	 */
	public int Oy(float _y){
		ViewCls.GetResoCls().CalcPosVtoR(0.0f, _y, BaseWork);
		return (int)(BaseWork.Y - BaseOffsetY);
	}
	
	/**
	 * 実機から論理へのX座標変換 <BR>
	 * @param _x [in ] : 実機座標値<BR>
	 * @return 論理座標値(int)<BR>
	 */
	public float Sx(int _x){
		ViewCls.GetResoCls().CalcPosRtoV(_x, 0.0f, BaseWork);
		// The cast truncates toward zero before widening back to float, so the result is always a
		// whole number.
		return (int)(BaseWork.X);
	}

	/**
	 * 実機から論理へのY座標変換 <BR>
	 * @param _y [in ] : 実機座標値<BR>
	 * @return 論理座標値(int)<BR>
	 */
	public float Sy(int _y){
		ViewCls.GetResoCls().CalcPosRtoV(0.0f, _y, BaseWork);
		return (int)(BaseWork.Y);
	}

	/**
	 * 論理距離から実機距離への変換 <BR>
	 * @param _s [in ] : 論理距離(ベース画像)<BR>
	 * @return 実機スケーリング値<BR>
	 */
	public float Dis(float _s){
		// This uses the image scaling cached in Initialize. For example, BaseImageScaling 1.5
		// gives Dis(10) = 15.
		return BaseImageScaling * _s;
	}

	/**
	 * 実機距離から論理距離への変換 <BR>
	 * @param _s [in ] : 実機距離<BR>
	 * @return 論理距離<BR>
	 */
	public float Sis(float _s){
		// Before Initialize, BaseImageScaling is still 0.0f, so this float division yields
		// Infinity or NaN rather than throwing.
		return _s / BaseImageScaling;
	}

	/**
	 * 論理長さから実機長さへの変換 <BR>
	 * @param _s [in ] : 論理長さ<BR>
	 * @return 実機スケーリング値<BR>
	 */
	public float Ds(float _s){
		return ViewCls.GetResoCls().CalcScl() * _s;
	}

	/**
	 * 実機長さから論理長さへの変換 <BR>
	 * @param _s [in ] : 実機長さ<BR>
	 * @return 論理長さ<BR>
	 */
	public float Ss(float _s){
		return _s / ViewCls.GetResoCls().CalcScl();
	}
	
	//***********************************************************
	//ここから下は取得ジャンクション
	protected MainView GetViewCls(){
		return ViewCls;
	}
	protected int GetScreenW(){
		return ViewCls.getWidth();
	}
	protected int GetScreenH(){
		return ViewCls.getHeight();
	}
	
	//***********************************************************
	/**
	 * レジューム時サウンド待ち処理<BR>
	 * @return レジュームフラグ<BR>
	 */
	public boolean WaitingResumeSound(){
		// Returns true while sounds are still reloading after a resume. On the first frame all are
		// read, it clears the resume flag and returns false.
		boolean flag = false;
		//レジューム時はサウンドの復帰待ち
		if(GetViewCls().GetResumeSoundFlag()){
			if(GetViewCls().GetSoundCls().CheckCompleteReadingAllSound()){
				GetViewCls().SetResumeSoundFlag(false);
			}
			else{
				flag = true;
			}
		}
		return flag;
	}
	
	//***********************************************************
}
