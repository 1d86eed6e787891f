/*
 * Builds a vertical list whose rows are parent entries, each optionally followed by its child
 * entries, all supplied by an IExpandable. resumeItems reads the parent count and resets
 * parentIndex, then the inherited rebuild calls addItem once per row, which fetches the next
 * parent's child count before listItem stacks the parent and its children top to bottom in one
 * layer. A needCallBack flag swallows the selection call made during a rebuild.
 */
package xyj.window.control.scroll;

import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

/**
 * 可折叠的ListView
 */
public class ExpandableListViewController extends ListView implements
		IListItem {
	private int childIndex;
	private int childCount;
	private int parentCount;
	private int parentIndex;
	private int mHeight;
	private boolean needCallBack;
	private IExpandable expandable;

	public static ExpandableListViewController create(SizeF sizeF, int count,
			IExpandable expandable) {
		ExpandableListViewController expandableListViewController = new ExpandableListViewController();
		expandableListViewController.expandable = expandable;
		expandableListViewController.init(sizeF, count);

		return expandableListViewController;
	}

	/**
	 * Reads the child count for the current parent and advances parentIndex, so rows must be added
	 * once each, in order from zero, after setParentCount has reset the index.
	 */
	private void setChildCount() {

		childCount = expandable.getChildCount(parentIndex++);

	}

	private void setParentCount() {
		parentCount = expandable.getParentCount();
		parentIndex = 0;
	}

	@Override
	public void addItem(int index) {
		setChildCount();
		super.addItem(index);
	}

	@Override
	public void init(SizeF sizeF, int count) {
		// ListView(直接设置成Vertical)
		super.init(sizeF, count, this, 2);
	}

	@Override
	public Node listItem(int index) {
		int posy = 0;
		Layer l = Layer.create();
		int i = 0;
		Node node = null;
		// Runs childCount + 1 steps: step 0 creates the parent view, and if its children are
		// hidden, i jumps past the end so only the parent is added. With 3 visible children the
		// layer holds the parent plus children 0 to 2.
		while (i < childCount + 1) {
			if (i == 0) {

				node = expandable.createParentView(index);
				if (!expandable.isChildrenVisible(index)) { // 判断子菜单是否可见
					i = childCount + 1;
				}

			} else {
				childIndex = i - 1; // 子菜单索引
				node = expandable.createChildView(index, childIndex);

			}
			if (node != null) {
				PointF pt = node.getPosition();
				mHeight = (int) node.getHeight();
				pt.y = posy;
				posy += mHeight;
				node.setPosition(pt);
				l.addChild(node);
			}

			i++;
		}
		// The row's height is the sum of the heights of its added nodes; nodes that came back null
		// take no space.
		l.setContentSize(size.width, posy);
		return l;
	}

	@Override
	public void resumeItems(int count) {// 建议用resumeItems(int count ,boolean needCallBack)

		setParentCount();
		// Caps the rows at the number of parents, e.g. count 10 with 4 parents rebuilds 4 rows.
		parentCount = Math.min(count, parentCount);// 行数不超过父菜单个数
		super.resumeItems(parentCount);
	}

	/***
	 * @param needCallBack
	 *            -当用户点击菜单后是否调用父类方法
	 */
	public void resumeItems(int count, boolean needCallBack) {
		this.needCallBack = needCallBack;
		resumeItems(count);
	}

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
