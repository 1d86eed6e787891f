/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics.text;

import com.qq.engine.graphics.GFont;

/** A text to be made into a texture, with its font settings. */
public class TextTextureData {

	String text;
	GFont font;

	public void init(String text, int size, int color, boolean bold, int strokeColor, byte anchor) {
		this.text = text;
		font = GFont.create(size, color);
		font.setBold(bold);
	}
}
