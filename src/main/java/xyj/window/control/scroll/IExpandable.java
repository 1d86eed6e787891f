/*
 * Data source for an expandable list, which asks for parent and child counts and child visibility,
 * then for one view node per row index.
 */
package xyj.window.control.scroll;

import com.qq.engine.scene.Node;

/** The rows of an expandable list: parent rows, each with its child rows. */
public interface IExpandable {
	int getParentCount();

	int getChildCount(int parentIndex);

	boolean isChildrenVisible(int parentIndex);

	Node createParentView(int parentIndex);

	Node createChildView(int parentIndex, int childIndex);
}
