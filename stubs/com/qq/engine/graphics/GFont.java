/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics;

/**
 * A font: size in pixels, colour (0xRRGGBB, or with alpha) and bold. Widths are measured as the
 * renderer lays text out: half the size for a narrow (ASCII) character, the full size for others.
 */
public class GFont {

	private int size;
	private int color;
	private boolean bold;

	public static GFont create(int size) {
		return create(size, 0xffffff);
	}

	public static GFont create(int size, int color) {
		GFont f = new GFont();
		f.size = size;
		f.color = color;
		return f;
	}

	public static GFont create(GFont font) {
		GFont f = create(font.size, font.color);
		f.bold = font.bold;
		return f;
	}

	public static GFont getDefaultFont() {
		return create(20);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setAlpha(int alpha) {
		color = (color & 0xffffff) | ((alpha & 0xff) << 24);
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public int lineHeight() {
		return size + size / 4;
	}

	public int charWidth(char c) {
		return c < 0x80 ? (size + 1) / 2 : size;
	}

	public int stringWidth(String s) {
		int w = 0;
		for (int i = 0; s != null && i < s.length(); i++) {
			w += charWidth(s.charAt(i));
		}
		return w;
	}
}
