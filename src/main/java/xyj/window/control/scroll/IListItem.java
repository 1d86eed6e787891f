/*
 * Factory callback a list calls with a row index to obtain that row's node.
 */
package xyj.window.control.scroll;

import com.qq.engine.scene.Node;

/** Builds the node of one row of a list. */
public interface IListItem {
	Node listItem(int index);
}
