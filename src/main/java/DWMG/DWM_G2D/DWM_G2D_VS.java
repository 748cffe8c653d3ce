/*
 * Holds one ordered set of vertex packets as a doubly linked chain; the packets are created
 * through the owning block and run in that order or sorted by screen position. Run reports each
 * packet's result to the block's per-kind counters: true counts as clipped and false as unclipped.
 * Sorting copies the chain into the block's shared sort array, then orders it by Y and then by X
 * with a comparator that treats packets as sprite packets.
 */
package DWMG.DWM_G2D;

import DWMG.DWM_GPOS2;

import java.util.Arrays;
import java.util.Comparator;

//
// 頂点セクション
//
public class DWM_G2D_VS {

	 ////////////////////////////////
	//  変数
// // // // // // // // // // // // //
//

	// ホスト
	private DWM_G2D_VSB Host;

	// 頂点パケットリスト
	private DWM_G2D_VSP Head;
	/**
	 * Ends of the chain in creation order; both are null when empty.
	 */
	private DWM_G2D_VSP Last;

	// フラグ
	private int Flags;

	// ソートフラグ
	public static final int FLAGS_YXSORT	=(0x00000001);		// YXソート
	public static final int FLAGS_YXCSORT	=(0x00000002);		// YXCソート

	// 比較クラス
	XYSORTCompare XYSortComp;
	/**
	 * The comparators are reused across runs, and each keeps scratch positions P0 and P1.
	 */
	XYCSORTCompare XYCSortComp;


	 ////////////////////////////////
	//  機能
// // // // // // // // // // // // //
//

	// ゲッター
	public DWM_G2D_VSB GetHost() { return Host; }
	public int GetFlags() { return Flags; }
	public void SetFlags(int _flags) { Flags = _flags; }

	// 初期化
	public DWM_G2D_VS( DWM_G2D_VSB _host ) {
		Host = _host;
		Flags = 0;
		XYSortComp = new XYSORTCompare();
		XYCSortComp = new XYCSORTCompare();
	}

	// 解放
	public void Release() {
		Head = null;
		Last = null;
		Flags = 0;
	}

	// クリヤー
	public void Clear() {
		DWM_G2D_VSP addr = Head;
		
		// Clear releases each packet before dropping the chain, while Release only drops the
		// references.
		while( addr != null ) {
			addr.Release();
			addr = addr.GetNext();
		}
		Head = null;
		Last = null;
	}

	// 頂点パケットの作成
	public DWM_G2D_VSP CreatePacket( int _kind ) {
		DWM_G2D_VSP pct = Host.CreatePacket( _kind );
		// If the block cannot create a packet, the chain is left unchanged.
		if( pct == null ) return null;

		if( Last != null ) Last.SetNext( pct );
		if( Head == null ) Head = pct;
		pct.SetPrev( Last );
		pct.SetNext( null );
		pct.Release();
		Last = pct;

		return pct;
	}

	// 描画
	public void Run() {
		int cnt = 0;
		DWM_G2D_VSP[] swork;

		// With neither sort flag set, packets run in creation order.
		if( (Flags & (FLAGS_YXCSORT|FLAGS_YXSORT)) == 0 ) {
			DWM_G2D_VSP addr = Head;
			while( addr != null ) {
				if( addr.Run() ) {
					Host.AddClipedPacket( addr.Kind, 1 );
				} else {
					Host.AddUnclipedPacket( addr.Kind, 1 );
				}
				addr = addr.GetNext();
			}
		} else {
			// パケットをワークにコピー
			DWM_G2D_VSP addr = Head;
			swork = Host.GetSortWork();
			while( addr != null ) {
				// The shared array is filled from index 0, and only the first cnt entries are
				// sorted and run.
				swork[cnt] = (DWM_G2D_VSP)addr;
				cnt++;
				addr = addr.GetNext();
			}
			if( cnt != 0 ) {
				// ソート
				if( (Flags & FLAGS_YXSORT) != 0 ) {
					Arrays.sort( swork, 0, cnt, XYSortComp );
				} else {
					Arrays.sort( swork, 0, cnt, XYCSortComp );
				}

				// 描画
				for( int i=0; i<cnt; i++ ) {
					if( swork[i].Run() ) {
						Host.AddClipedPacket( swork[i].Kind, 1 );
					} else {
						Host.AddUnclipedPacket( swork[i].Kind, 1 );
					}
				}
			}
		}
	}

	////////////////////////////////////////////////////
	// ソート用
	public class XYCSORTCompare implements Comparator {
		private DWM_GPOS2 P0 = new DWM_GPOS2();
		private DWM_GPOS2 P1 = new DWM_GPOS2();

		public int compare( Object _o1, Object _o2 ) {
			DWM_G2D_VSP_SPRITE o1 = (DWM_G2D_VSP_SPRITE)_o1;
			// The casts require every packet in a sorted set to be a sprite packet; any other kind
			// throws ClassCastException.
			DWM_G2D_VSP_SPRITE o2 = (DWM_G2D_VSP_SPRITE)_o2;

			o1.CalcSpriteXYC( P0 );
			o2.CalcSpriteXYC( P1 );

			// Ascending Y, then ascending X. Example: (5,10) comes before (3,12) because 10 < 12,
			// and (3,10) comes before (5,10).
			if( P0.Y < P1.Y ) return -1;
			if( P0.Y > P1.Y ) return 1;

			if( P0.X < P1.X ) return -1;
			if( P0.X > P1.X ) return 1;

			return 0;
		}
	}


	////////////////////////////////////////////////////
	// ソート用
	public class XYSORTCompare implements Comparator {
		private DWM_GPOS2 P0 = new DWM_GPOS2();
		private DWM_GPOS2 P1 = new DWM_GPOS2();

		public int compare( Object _o1, Object _o2 ) {
			DWM_G2D_VSP_SPRITE o1 = (DWM_G2D_VSP_SPRITE)_o1;
			DWM_G2D_VSP_SPRITE o2 = (DWM_G2D_VSP_SPRITE)_o2;

			// Same ordering as above, but from CalcSpriteXY instead of CalcSpriteXYC.
			o1.CalcSpriteXY( P0 );
			o2.CalcSpriteXY( P1 );

			if( P0.Y < P1.Y ) return -1;
			if( P0.Y > P1.Y ) return 1;

			if( P0.X < P1.X ) return -1;
			if( P0.X > P1.X ) return 1;

			return 0;
		}
	}

}
