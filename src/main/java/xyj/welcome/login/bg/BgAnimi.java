/*
 * Turns a point route into move actions whose durations split the total time by each segment's
 * share of the overall x distance. The last action repeats the final segment's offset and
 * duration, and fewer than two points give null.
 */
package xyj.welcome.login.bg;

import com.qq.engine.action.interval.MoveBy;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;

public class BgAnimi {
	public static MoveTo[] getRouteAction(PointF[] dots, float time) {
		int len = dots.length;
		MoveTo[] actions = null;
		float dur = 0;
		if (len > 1) {
			actions = new MoveTo[len];
			float totalDx = dots[len - 1].x - dots[0].x;
			for (int i = 0; i < actions.length - 1; i++) {

				float dx = dots[i + 1].x - dots[i].x;
				dur = Math.abs(dx / totalDx * time);
				actions[i] = MoveTo.create(dur, dots[i + 1]);
			}
			actions[len - 1] = MoveBy.create_2(dur,
					PointF.sub(dots[len - 1], dots[len - 2]));
		}
		return actions;
	}
}
