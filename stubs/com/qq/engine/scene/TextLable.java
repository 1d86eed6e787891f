/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.scene;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;

/** A line of text in a font; its content size is the measured text. */
public class TextLable extends Node {

	protected String text;
	protected GFont font;
	protected boolean stroke;
	protected int strokeColor;

	/** Like every sprite and text, it is placed by its centre unless told otherwise. */
	public TextLable() {
		anchorX = 0.5f;
		anchorY = 0.5f;
	}

	public static TextLable create(String text) {
		return create(text, GFont.getDefaultFont());
	}

	public static TextLable create(String text, int color) {
		return create(text, GFont.create(GFont.getDefaultFont().getSize(), color));
	}

	public static TextLable create(String text, GFont font) {
		TextLable t = new TextLable();
		t.init();
		t.font = GFont.create(font);
		t.setText(text);
		return t;
	}

	public static TextLable create(String text, GFont font, boolean asyn) {
		return create(text, font);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		measure();
	}

	public String getText() {
		return text;
	}

	public GFont getFont() {
		return font;
	}

	protected void measure() {
		setContentSize(font.stringWidth(text), font.lineHeight());
	}

	public void setTextSize(int size) {
		font.setSize(size);
		measure();
	}

	public void setBold(boolean bold) {
		font.setBold(bold);
	}

	public void setTextColor(int color) {
		font.setColor(color);
	}

	public void setStroke(boolean stroke) {
		this.stroke = stroke;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	/** Text is laid out at once here, so there is no background rendering to turn on or off. */
	public void setAsyn(boolean asyn) {
	}

	@Override
	public void draw(Graphics g) {
		if (stroke) {
			g.drawStrokeString(text, 0, 0, font.getColor(), strokeColor, (byte) 0, 0);
		} else {
			g.drawString(text, 0, 0, font.getColor());
		}
	}
}
