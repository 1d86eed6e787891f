/*
 * Maps a scroll offset to the index of the child under the centre of selectedRect. While no touch
 * is in progress, setScrollLayer records that index as targetIndex. start and stop only toggle a
 * flag, and scroll and update do nothing.
 */
package xyj.window.control.scroll.slidetab;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Node;

import java.util.ArrayList;

import xyj.window.control.scroll.ScrollLayer;
import xyj.window.control.scroll.TouchScroll;

public class SlideScroll {
	private boolean scrollToTarget;
	private int targetIndex;
	private ScrollLayer mScrollLayer;
	private RectangleF selectedRect;
	private int direction;
	private int selectedIndex;
	private float nextOffx;
	private float nextOffy;
	private float curOffx;
	private float curOffy;
	private TouchScroll mTouchScroll;
	private boolean start;
	private int count;

	
	private int getSelectIndex(float offX, float offY) {
		ArrayList<Node> childrens = mScrollLayer.getScrollLayer()
				.getChildrens();
		if (childrens != null) {
			// The probe point is the rect's centre shifted by the offset: a rect at x 0, width
			// 100, with offX 250 probes x 300.
			float px = selectedRect.x + selectedRect.width / 2 + offX;
			float py = selectedRect.y + selectedRect.height / 2 + offY;
			boolean horizontal = mScrollLayer.isHorizontalScroll();
			boolean vertical = mScrollLayer.isVerticalScroll();
			int index = 0;
			for (int i = 0, len = childrens.size(); i < len; i++) {
				Node node = childrens.get(i);

				// The scan stops at the first hidden child, so later children are never matched
				// and the result is -1 if no earlier one matched.
				if (!node.isVisible()) {
					break;
				}
				// With both axes scrolling, the point must lie inside the child's box; with one
				// axis, only that coordinate is compared. Edges are inclusive, so a point on a
				// shared edge goes to the earlier child.
				if (horizontal && vertical) {

					if (px >= node.getPositionX()
							&& px <= (node.getPositionX() + node.getWidth())
							&& py >= node.getPositionY()
							&& py <= (node.getPositionY() + node.getHeight())) {
						index = i;
						return index;
					}
				} else if (horizontal) {
					if (px >= node.getPositionX()
							&& px <= (node.getPositionX() + node.getWidth())) {
						index = i;
						return index;
					}
				} else if (vertical) {
					if (py >= node.getPositionY()
							&& py <= (node.getPositionY() + node.getHeight())) {
						index = i;
						return index;
					}
				}
			}
			return -1;
		}
		return -1;
	}

	public void scroll(float offx, float offy) {

	}

	public void setScrollLayer(float offx, float offy) {
		// During a touch the target is left unchanged, so it follows the offset only between
		// gestures.
		if (!mTouchScroll.isTouching()) {
			targetIndex = getSelectIndex(offx, offy);
		}

  
	}

	public void start() {
		start = true;
	}

	public void stop() {
		start = false;
	}

	public void update(float delta) {
	}

}
