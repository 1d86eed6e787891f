/*
 * Lays out a number of grid cells in rows of a fixed column count, each row being one item of the
 * underlying ListView, with every cell sharing the height given at creation. create sets cols
 * before the count, because the row count divides by it.
 */
package xyj.window.control.scroll;

import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

/**
 * 根据列数自动排版，同一行高度一致
 */
public class ScrollGrids extends ListView implements IListItem {

	public static ScrollGrids create(int count, int col, SizeF size, int h,
			IGridCreate gridCreate) {
		ScrollGrids sg = new ScrollGrids();
		sg.cols = col;
		sg.gridH = h;
		sg.gridCreate = gridCreate;
		sg.setGridCount(count);
		sg.init(size);
		return sg;
	}
	private int cols;
	private int rows;
	private int gridCount;
	private int gridH;
	private int gridW;
	private IGridCreate gridCreate;

	public Node getGrid(int gridIndex) {
		// Example: with 3 columns, index 5 maps to row 1, column 2; each cell is found by its
		// column tag.
		int row = gridIndex / cols;
		int col = gridIndex % cols;
		Node item = this.getListItem(row);
		return item != null ? item.getChildByTag(col) : null;
	}

	public void init(SizeF size) {
		gridW = (int) (size.width / cols);
		super.init(size, rows, this, 2);
	}

	@Override
	public Node listItem(int index) {
		Layer item = Layer.create();
		for (int i = 0; i < cols; i++) {
			Node g = gridCreate.createGrid(index * cols + i, gridW, gridH);
			if (g != null) {
				PointF pos = g.getPosition();
				pos.x += gridW * i;
				g.setPosition(pos);

				g.setTag(i);
				item.addChild(g);
			}
		}
		item.setContentSize(size.width, gridH);
		return item;
	}

	@Override
	public void resumeItems(int itemCount) {
		setGridCount(itemCount);
		super.resumeItems(rows);
	}

	public void setGridCount(int count) {
		// Rounds up: 7 cells in 3 columns give 2 + 1 = 3 rows.
		rows = count / cols + (count % cols > 0 ? 1 : 0);
		gridCount = count;
	}
}
