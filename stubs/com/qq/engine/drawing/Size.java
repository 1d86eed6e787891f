/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.drawing;

public class Size {

	public int width;
	public int height;

	public static Size create(int width, int height) {
		Size s = new Size();
		s.width = width;
		s.height = height;
		return s;
	}
}
