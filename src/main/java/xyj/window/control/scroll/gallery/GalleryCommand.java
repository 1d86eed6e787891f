/*
 * Snaps a gallery list to an item boundary. It adds a projected scroll distance to the starting
 * offset and clamps the result to the scrollable range. It then finds the child whose span
 * contains that offset and picks that child's nearer edge. If the edge differs from the start, it
 * hands over to an eased ScrollToCommand.
 */
package xyj.window.control.scroll.gallery;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.PointF;
import com.qq.engine.scene.Node;

import java.util.ArrayList;

import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.command.ScrollCommand;
import xyj.window.control.scroll.command.ScrollToCommand;

public class GalleryCommand extends ScrollCommand {

	private Point alignPoint;
	private ListView mListView;
	private PointF scrollBy;

	public GalleryCommand(Point p, ListView listview, PointF scrollby) {
		this.alignPoint = p;
		this.mListView = listview;
		this.scrollBy = scrollby;
	}

	@Override
	public void initOff(float initOffx, float initOffy) {
		super.initOff(initOffx, initOffy);

		float offx = initOffx + scrollBy.x;
		float offy = initOffy + scrollBy.y;
		// This clamps to 0..content-view. The !(offx > 0) test also maps a negative range or NaN
		// to 0.
		offx = Math.min(offx, mScrollData.contentSize.width
				- mScrollData.scrollSize.width);
		if (!(offx > 0)) {
			offx = 0;
		}
		offy = Math.min(offy, mScrollData.contentSize.height
				- mScrollData.scrollSize.height);
		if (!(offy > 0)) {
			offy = 0;
		}

		float nx = 0, ny = 0;
		ArrayList<Node> childs = mListView.getScrollLayer().getChildrens();

		// 对齐到偏移所在子项的起点或终点
		if (mScrollData.isHorizontalScroll() && childs != null) {
			for (Node child : childs) {
				// Child positions are shifted by alignPoint, so edges are measured relative to
				// that point rather than the layer origin.
				float x = child.getPositionX() - alignPoint.x;
				if (x <= offx
						&& offx < (x + child.getWidth())) {
					// Offsets before a child's midpoint snap to its start and the rest to its end;
					// a 100-wide child at 0 with offx 60 snaps to 100. If no child contains the
					// offset, nx stays 0.
					if (offx < (x + child.getWidth() / 2f)) {
						nx = x;
					} else {
						nx = x + child.getWidth();
					}
					break;
				}
			}
		}
		if (mScrollData.isVerticalScroll() && childs != null) {
			for (Node child : childs) {
				float y = child.getPositionY() - alignPoint.y;
				if (y <= offy
						&& offy < (y + child.getHeight())) {
					if (offy < (y + child.getHeight() / 2f)) {
						ny = y;
					} else {
						ny = y + child.getHeight();
					}
					break;
				}
			}
		}
		nx = Math.min(nx, mScrollData.contentSize.width
				- mScrollData.scrollSize.width);
		if (!(nx > 0)) {
			nx = 0;
		}
		ny = Math.min(ny, mScrollData.contentSize.height
				- mScrollData.scrollSize.height);
		if (!(ny > 0)) {
			ny = 0;
		}
		if (nx == initOffx && ny == initOffy) {

		} else {
			float timex = Math.abs(nx - mScrollData.curOff.x);
			float timey = Math.abs(ny - mScrollData.curOff.y);
			// Duration is distance/100 seconds, clamped to 0.2..3: 50 px takes 0.2 s and 250 px
			// takes 2.5 s. The longer axis decides.
			timex = Math.max(0.2f, Math.min(3, timex / 100f));
			timey = Math.max(0.2f, Math.min(3, timey / 100f));
			float time = timex > timey ? timex : timey;
			gotoCommand(new ScrollToCommand(time, nx, ny, 2), true);
		}

	}

}
