/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.drawing;

/** An integer point. */
public class Point {

	public int x;
	public int y;

	public static Point create(int x, int y) {
		Point p = new Point();
		p.x = x;
		p.y = y;
		return p;
	}

	public static Point zeroPoint() {
		return new Point();
	}
}
