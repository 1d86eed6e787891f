/*
 * On release, replaces the plain flick with a gallery snap. The flick gap is capped at 50 px per
 * axis. Its coasting distance is summed, with 5% decay per step, until the speed drops to 1 or
 * less. The total goes to a GalleryCommand, so a capped flick of 50 projects just under 1000 px.
 */
package xyj.window.control.scroll.gallery;

import com.qq.engine.drawing.Point;
import com.qq.engine.drawing.PointF;

import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.command.TouchCommand;

public class GalleryTouchCommand extends TouchCommand {

	private Point alignPoint;
	private ListView mListView;

	public GalleryTouchCommand(Point p, ListView listView) {
		mListView = listView;
		this.alignPoint = p;
	}

	private float getDistanceBySpeed(float distance, float speed) {
		if (speed != 0) {
			return getDistanceBySpeed(distance + speed, nextSpeed(speed));
		} else {
			return distance;
		}
	}

	private float nextSpeed(float f) {
		if (Math.abs(f) > 1) {
			f *= 0.95f;
		} else {
			f = 0;
		}
		return f;
	}

	@Override
	protected void changeToNextCommand() {
		if (gapx != 0) {
			// Math.abs(gapx)/gapx is the sign, so -80 becomes -50.
			gapx = Math.min(50, Math.abs(gapx)) * (Math.abs(gapx) / gapx);
		}
		if (gapy != 0) {
			gapy = Math.min(50, Math.abs(gapy)) * (Math.abs(gapy) / gapy);
		}
		gotoCommand(new GalleryCommand(alignPoint, mListView, PointF.create(
				getDistanceBySpeed(gapx, nextSpeed(gapx)),
				getDistanceBySpeed(gapy, nextSpeed(gapy)))));

	}

}
