/*
 * Factory callback a grid calls with a cell index and that cell's width and height.
 */
package xyj.window.control.scroll;

import com.qq.engine.scene.Node;

/** Builds the node of one cell of a grid; null leaves the cell empty. */
public interface IGridCreate {
	Node createGrid(int index, int width, int height);
}
