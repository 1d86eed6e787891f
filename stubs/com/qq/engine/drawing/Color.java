/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.drawing;

/** A colour with red, green, blue and alpha from 0 to 1, used to tint what a node draws. */
public class Color {

	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1);
	public static final Color GREEN = new Color(0, 1, 0, 1);

	public float r;
	public float g;
	public float b;
	public float a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void set(Color c) {
		r = c.r;
		g = c.g;
		b = c.b;
		a = c.a;
	}

	public void mul(Color c) {
		r *= c.r;
		g *= c.g;
		b *= c.b;
		a *= c.a;
	}

	/** ARGB bits, as the text colours take them. */
	public int toIntBits() {
		return ((int) (a * 255) << 24) | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
	}
}
