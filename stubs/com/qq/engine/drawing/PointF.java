/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.drawing;

/** A point in game space (y grows downwards). */
public class PointF {

	public float x;
	public float y;

	public PointF() {
	}

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static PointF create(float x, float y) {
		return new PointF(x, y);
	}

	public static PointF create(PointF p) {
		return new PointF(p.x, p.y);
	}

	public static PointF zeroPoint() {
		return new PointF();
	}

	public static PointF sub(PointF a, PointF b) {
		return new PointF(a.x - b.x, a.y - b.y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
