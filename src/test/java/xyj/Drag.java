/*
 * Turns a drag given in game space into the three touch events a finger would make on the game's
 * view, scaled to the view's size. It then runs the game 100 ms so the game handles them.
 */
package xyj;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Node;
import com.qq.engine.view.Screen;

/** A finger's drag on the game, through the launcher's view, as GameHarness taps. */
public class Drag {

	/** Drags from the middle of the node by dx, dy (game space) and lets go. */
	public static void drag(GameHarness game, Node n, float dx, float dy) {
		View v = ((ViewGroup) ((ViewGroup) game.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Scale from game space to view pixels: a view twice GAME_W wide gives sx 2. A view not
		// yet laid out (size 0) keeps 1, so game and view coordinates are taken as equal.
		float sx = v.getWidth() > 0 ? v.getWidth() / (float) Screen.GAME_W : 1;
		float sy = v.getHeight() > 0 ? v.getHeight() / (float) Screen.GAME_H : 1;
		RectangleF r = n.getWorldRect();
		float x = (r.x + r.width / 2) * sx, y = (r.y + r.height / 2) * sy;
		long t = SystemClock.uptimeMillis();
		// DOWN, MOVE and UP share down time t and are 50 ms apart, and dx and dy are scaled like
		// the start point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx * sx, y + dy * sy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx * sx, y + dy * sy, 0));
		game.run(100);
	}
}
