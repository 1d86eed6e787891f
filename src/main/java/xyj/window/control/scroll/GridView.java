/*
 * Lays out a vertical list in which each row is a layer of cols grid nodes from IGridCreate, with
 * grid index = cols * line + col. Each grid is centred in its column and tagged with its column
 * number, so getGrid can find a grid by its flag through row = flag / cols and col = flag % cols.
 * selectedItem swallows the call made by each rebuild.
 */
package xyj.window.control.scroll;

import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import xyj.common.IEventCallback;

/**
 * list节点为网格
 */
public class GridView extends ListView implements IListItem {
	private int cols;// 列数
	private IGridCreate gridCreate;// 创建单个grid节点

	/**
	 * The SizeF passed to create, used for column centres and row width.
	 */
	private SizeF size;

	private int mHeight;
	private boolean needCallBack;

	/**
	 * 
	 * @param size
	 *            - size 整体View 的大小
	 * @param listCount
	 *            - listCount 是列表不是总grid个数
	 * @param cols
	 *            单行的grid个数
	 */
	public static GridView create(SizeF size, int listCount, int cols, IGridCreate gridCreate,
			IEventCallback callback) {

		GridView gridView = new GridView();
		gridView.size = size;
		gridView.cols = cols;
		gridView.gridCreate = gridCreate;
		gridView.init(size, listCount, callback);
		return gridView;
	}

	/**
	 * 获取第col列中心的x坐标
	 */
	private float getPositionX(int col) {
		// Centre x of column col when the width is split into equal columns: width 300 with 3
		// columns gives 150 for col 1.
		return (col * 2 + 1) * this.size.width / cols / 2;
	}

	/**
	 * 获取Grid按钮
	 * 
	 * @param flag
	 */
	public Node getGrid(int flag) {
		int row = flag / cols;
		int col = flag % cols;
		Node list = getListItem(row);

		return list != null ? list.getChildByTag(col) : null;
	}

	public void init(SizeF size, int listCount, IEventCallback callback) {

		super.init(size, listCount, this, 2);
		setIEventCallback(callback);
	}

	@Override
	public Node listItem(int line) {

		Layer list = Layer.create();
		mHeight = 0; // 当前行高度

		// 创建这一行的grid
		for (int col = 0; col < cols; col++) {

			int index = cols * line + col;
			Node grid = gridCreate.createGrid(index, 0, 0);

			if (grid != null) {
				mHeight = Math.max(mHeight, (int) grid.getHeight());
				// 设置坐标与Tag
				PointF pt = grid.getPosition();
				pt.x += getPositionX(col);

				// 行高一半
				pt.y = mHeight / 2;
				grid.setAnchor(96);
				grid.setPosition(pt);
				grid.setTag(col);
				list.addChild(grid);
			}
		}

		// 设置原大小
		list.setContentSize(size.width, mHeight);
		return list;
	}

	/**
	 * @param needCallBack
	 *            -当用户点击菜单后是否调用父类方法
	 */
	public void resumeItems(int count, boolean needCallBack) {
		this.needCallBack = needCallBack;
		resumeItems(count);
	}

	/**
	 * initItems ends each rebuild with a selectedItem call; while needCallBack is false that call
	 * is swallowed and the flag is set, so later selections reach ListView.selectedItem.
	 */
	@Override
	public void selectedItem(int selectedBtnFlag) {
		// 第一次选中时不回调, 之后才回调

		if (needCallBack) {
			super.selectedItem(selectedBtnFlag);
		} else {
			needCallBack = true;
		}

	}
}
