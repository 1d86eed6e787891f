/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.drawing;

/** An integer rectangle: top-left corner, width and height. */
public class Rectangle {

	public int x;
	public int y;
	public int w;
	public int h;

	public Rectangle() {
	}

	public Rectangle(float x, float y, float w, float h) {
		this.x = (int) x;
		this.y = (int) y;
		this.w = (int) w;
		this.h = (int) h;
	}

	public static boolean isIn(int px, int py, Rectangle r) {
		return px >= r.x && py >= r.y && px < r.x + r.w && py < r.y + r.h;
	}
}
