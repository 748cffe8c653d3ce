/*
 * Finds a shortest four-way route between two cells of a BELNONIA_MAZE with A*, using unit step
 * costs and Manhattan distance as the heuristic. Initialize must build the node grid at the maze's
 * size before Analyze is called. The open list is a doubly linked list through Prev and Next, kept
 * in ascending Cost+Heu order, so its head is the next node to expand. Each expansion tries the
 * four directions in a random order, which varies the route among equal-cost ties, and GetRoute
 * reads the result left in OpenNode and the Parent links.
 */
package BELNONIA;

import DWM.DWM_RANDOM;

import DWMG.DWM_GPOS2;

import java.util.Date;

/**
 * A* route search over a BELNONIA_MAZE. It searches from the end point back to the start, so
 * following Parent from the found start node walks forward to the end.
 */
public class BELNONIA_MAZEANALYZE
{
	static final int PARAM_STATUS_NONE	= 0;
	static final int PARAM_STATUS_OPEN	= 1;
	static final int PARAM_STATUS_CLOSE	= 2;

	private class BELNONIA_MAZEANALYZE_PARAM
	{
		//基本パラメータ
		private int	X;
		private int	Y;
		private int Status;

		/**
		 * Cost counts steps from the end cell; Heu is the Manhattan distance to the start cell,
		 * e.g. node (2,5) aiming at (4,1) gets 2+4 = 6.
		 */
		private int	Cost;
		private int	Heu;
		//その他パラメータ
		BELNONIA_MAZEANALYZE_PARAM Parent;
		BELNONIA_MAZEANALYZE_PARAM Prev;
		BELNONIA_MAZEANALYZE_PARAM	Next;

		public BELNONIA_MAZEANALYZE_PARAM(int _x,int _y)
		{
			X			= _x;
			Y			= _y;
		}

		public void Clear()
		{
			Status				= PARAM_STATUS_NONE;
			Cost				= 0;
			Heu					= 0;
			Parent				= null;
		}

		public void CalcHeu(int _x,int _y)
		{
			Heu = Math.abs(X-_x)+Math.abs(Y-_y);
		}
	}

	private BELNONIA_MAZEANALYZE_PARAM[][]	NodeMap			= null;
	private BELNONIA_MAZEANALYZE_PARAM		OpenNode		= null;
	private int							EndX,EndY;

	//ランダムマップ登録用
	private int		randmap[][];
	//ランダムクラス
	DWM_RANDOM		RandomCls;

	public BELNONIA_MAZEANALYZE()
	{
		//ランダムマップ登録
		randmap = new int[24][4];
		randmap[0][0] = 0;		randmap[0][1] = 1;		randmap[0][2] = 2;		randmap[0][3] = 3;
		randmap[1][0] = 0;		randmap[1][1] = 1;		randmap[1][2] = 3;		randmap[1][3] = 2;
		randmap[2][0] = 0;		randmap[2][1] = 2;		randmap[2][2] = 1;		randmap[2][3] = 3;
		randmap[3][0] = 0;		randmap[3][1] = 2;		randmap[3][2] = 3;		randmap[3][3] = 1;
		randmap[4][0] = 0;		randmap[4][1] = 3;		randmap[4][2] = 1;		randmap[4][3] = 2;
		randmap[5][0] = 0;		randmap[5][1] = 3;		randmap[5][2] = 2;		randmap[5][3] = 1;
		randmap[6][0] = 1;		randmap[6][1] = 0;		randmap[6][2] = 2;		randmap[6][3] = 3;
		randmap[7][0] = 1;		randmap[7][1] = 0;		randmap[7][2] = 3;		randmap[7][3] = 2;
		randmap[8][0] = 2;		randmap[8][1] = 0;		randmap[8][2] = 1;		randmap[8][3] = 3;
		randmap[9][0] = 2;		randmap[9][1] = 0;		randmap[9][2] = 3;		randmap[9][3] = 1;
		randmap[10][0] = 3;		randmap[10][1] = 0;		randmap[10][2] = 1;		randmap[10][3] = 2;
		randmap[11][0] = 3;		randmap[11][1] = 0;		randmap[11][2] = 2;		randmap[11][3] = 1;
		randmap[12][0] = 2;		randmap[12][1] = 1;		randmap[12][2] = 0;		randmap[12][3] = 3;
		randmap[13][0] = 3;		randmap[13][1] = 1;		randmap[13][2] = 0;		randmap[13][3] = 2;
		randmap[14][0] = 1;		randmap[14][1] = 2;		randmap[14][2] = 0;		randmap[14][3] = 3;
		randmap[15][0] = 3;		randmap[15][1] = 2;		randmap[15][2] = 0;		randmap[15][3] = 1;
		randmap[16][0] = 1;		randmap[16][1] = 3;		randmap[16][2] = 0;		randmap[16][3] = 2;
		randmap[17][0] = 2;		randmap[17][1] = 3;		randmap[17][2] = 0;		randmap[17][3] = 1;
		randmap[18][0] = 3;		randmap[18][1] = 1;		randmap[18][2] = 2;		randmap[18][3] = 0;
		randmap[19][0] = 2;		randmap[19][1] = 1;		randmap[19][2] = 3;		randmap[19][3] = 0;
		randmap[20][0] = 3;		randmap[20][1] = 2;		randmap[20][2] = 1;		randmap[20][3] = 0;
		randmap[21][0] = 1;		randmap[21][1] = 2;		randmap[21][2] = 3;		randmap[21][3] = 0;
		randmap[22][0] = 2;		randmap[22][1] = 3;		randmap[22][2] = 1;		randmap[22][3] = 0;
		randmap[23][0] = 1;		randmap[23][1] = 3;		randmap[23][2] = 2;		randmap[23][3] = 0;

		//ランダム初期化
		Date datetmp = new Date();		//現在時間を取得
		RandomCls = new DWM_RANDOM();
		RandomCls.InitSeed(datetmp.getTime());
	}

	public void Release()
	{
		NodeMap			= null;
		OpenNode		= null;
	}

	public void Initialize(int _w,int _h)
	{
		Release();
		NodeMap = new BELNONIA_MAZEANALYZE_PARAM[_h][];
		int i;
		for(i=0;i<_h;i++) { NodeMap[i] = new BELNONIA_MAZEANALYZE_PARAM[_w]; }
		for(i=0;i<_h;i++)
		{
			for(int j=0;j<_w;j++)
			{
				NodeMap[i][j] = new BELNONIA_MAZEANALYZE_PARAM(j,i);
				NodeMap[i][j].Clear();
			}
		}
		OpenNode = null;
	}

	/**
	 * Inserts before the first node whose Cost+Heu is strictly greater, so nodes with equal scores
	 * keep their arrival order; if none is greater, the node is appended at the tail. The list is
	 * never empty here, because Analyze closes the expanded node only after all four of its
	 * neighbours are handled.
	 */
	private void RegisterToOpenNode(BELNONIA_MAZEANALYZE_PARAM _node)
	{
		BELNONIA_MAZEANALYZE_PARAM	scnprev = null;
		BELNONIA_MAZEANALYZE_PARAM	scn = OpenNode;
		while(scn != null)
		{
			if((scn.Cost+scn.Heu) > (_node.Cost+_node.Heu))
			{
				if(scnprev == null)
				{
					_node.Next		= OpenNode;
					OpenNode		= _node;
					if(_node.Next != null) _node.Next.Prev = _node;
				}
				else
				{
					_node.Prev		= scnprev;
					_node.Next		= scnprev.Next;
					scnprev.Next	= _node;
					if(_node.Next != null) _node.Next.Prev = _node;
				}
				break;
			}
			scnprev = scn;
			scn = scn.Next;
		}
		if(scn == null)
		{
			_node.Prev		= scnprev;
			_node.Next		= scnprev.Next;
			scnprev.Next	= _node;
			if(_node.Next != null) _node.Next.Prev = _node;
		}
	}

	/**
	 * Relinks the neighbours through the node's own Prev and Next; removing the head moves
	 * OpenNode on to the next node.
	 */
	private void RemoveFromOpenNode(BELNONIA_MAZEANALYZE_PARAM _node)
	{
		if(_node.Prev == null)
		{
			OpenNode		= _node.Next;
			if(OpenNode != null) OpenNode.Prev = null;
		}
		else
		{
			_node.Prev.Next = _node.Next;
			if(_node.Next != null) _node.Next.Prev = _node.Prev;
		}
	}

	public boolean Analyze(BELNONIA_MAZE _maze,int _sx,int _sy,int _ex,int _ey)
	{
		int w				= _maze.GetWidth();
		int h				= _maze.GetHeight();
		EndX				= _ex;
		EndY				= _ey;

		int i,j;
		//NodeMapの初期化
		for(i=0;i<h;i++) {
			for(j=0;j<w;j++)
			{
				NodeMap[i][j].Clear();
			}
		}
		//くぐりぬけ開始
		BELNONIA_MAZEANALYZE_PARAM	addr = NodeMap[_ey][_ex];
		addr.Status							= PARAM_STATUS_OPEN;
		addr.CalcHeu(_sx,_sy);
		addr.Cost							= 0;
		addr.Next							= null;
		addr.Prev							= null;

		OpenNode							= addr;

		while(OpenNode != null)
		{
			//終了
			if(OpenNode.X == _sx && OpenNode.Y == _sy) break;
			addr = OpenNode;
			//ランダムの設定
			int rndno = (int)RandomCls.Get(24L);

			//拡張
			int flg = _maze.GetFlags(addr.X,addr.Y);
			for(i=0;i<4;i++)
			{
				//移動可能かの判断
				if((1<<randmap[rndno][i]&flg) != 0)
				{
					BELNONIA_MAZEANALYZE_PARAM tag = null;
					switch(randmap[rndno][i])
					{
					case 0 :	//上
						tag = NodeMap[addr.Y-1][addr.X];
						break;
					case 1 :	//下
						tag = NodeMap[addr.Y+1][addr.X];
						break;
					case 2 :	//左
						tag = NodeMap[addr.Y][addr.X-1];
						break;
					case 3 :	//右
						tag = NodeMap[addr.Y][addr.X+1];
						break;
					}
					switch(tag.Status)
					{
					case PARAM_STATUS_NONE :
						tag.Status						= PARAM_STATUS_OPEN;
						tag.CalcHeu(_sx,_sy);
						tag.Cost						= addr.Cost+1;
						tag.Parent						= addr;

						//過去の情報を削除
						tag.Prev						= null;
						tag.Next						= null;
						//登録
						RegisterToOpenNode(tag);
						break;

					case PARAM_STATUS_OPEN :
						// A shorter path to a node already in the list updates its cost and
						// parent, then moves it to its new sorted place.
						if(tag.Cost > (addr.Cost+1))
						{
							tag.Status						= PARAM_STATUS_OPEN;
							tag.CalcHeu(_sx,_sy);
							tag.Cost						= addr.Cost+1;
							tag.Parent						= addr;

							//現在の登録を外して再登録
							RemoveFromOpenNode(tag);
							RegisterToOpenNode(tag);
						}
						break;
					case PARAM_STATUS_CLOSE :
						// A closed node reached more cheaply is reopened, so the saving spreads on
						// to its neighbours.
						if(tag.Cost > (addr.Cost+1))
						{
							tag.Status						= PARAM_STATUS_OPEN;
							tag.CalcHeu(_sx,_sy);
							tag.Cost						= addr.Cost+1;
							tag.Parent						= addr;

							//過去の情報を削除
							tag.Prev						= null;
							tag.Next						= null;
							//登録
							RegisterToOpenNode(tag);
						}
						break;
					}
				}
			}
			//完全に終了したのでCLOSEに移す
			addr.Status							= PARAM_STATUS_CLOSE;
			RemoveFromOpenNode(addr);
		}
		return (OpenNode != null);
	}

	/**
	 * Returns -1 when no route is stored. Otherwise it follows Parent links from the start node,
	 * writes each cell into the preallocated _list entries in order from start toward end, and
	 * counts them. With a null _list only the Parent chain is counted.
	 */
	public int GetRoute(DWM_GPOS2[] _list)
	{
		int cnt;
		if(OpenNode == null)
		{
			cnt = -1;
		}
		else
		{
			cnt = 0;
			BELNONIA_MAZEANALYZE_PARAM param = OpenNode;
			while(param != null)
			{
				if(_list != null) { _list[cnt].X = param.X; _list[cnt].Y = param.Y; }
				cnt++;
				param = param.Parent;
			}
			if(_list != null) { _list[cnt].X = EndX; _list[cnt].Y = EndY; cnt++; }
		}
		return cnt;
	}
}
