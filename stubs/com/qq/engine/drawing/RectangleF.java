/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.drawing;

/** A rectangle in game space: top-left corner, width and height. */
public class RectangleF {

	public float x;
	public float y;
	public float width;
	public float height;

	public RectangleF() {
	}

	public RectangleF(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static boolean isIn(float px, float py, RectangleF r) {
		return r != null && px >= r.x && py >= r.y && px < r.x + r.width && py < r.y + r.height;
	}

	public static boolean isIn(PointF p, RectangleF r) {
		return isIn(p.x, p.y, r);
	}

	@Override
	public String toString() {
		return "[" + x + "," + y + " " + width + "x" + height + "]";
	}
}
