/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.drawing;

public class SizeF {

	public float width;
	public float height;

	public SizeF() {
	}

	public SizeF(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static SizeF create(float width, float height) {
		return new SizeF(width, height);
	}

	public static SizeF create(SizeF s) {
		return new SizeF(s.width, s.height);
	}

	public void set(SizeF s) {
		width = s.width;
		height = s.height;
	}
}
