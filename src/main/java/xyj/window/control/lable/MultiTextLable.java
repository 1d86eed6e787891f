/*
 * Shows a string either as wrapped, styled lines that Styles parses within a fixed width, or, with
 * styling off, as one plain drawString call. setText and setTextSize reparse the text and set the
 * content size. draw saves the graphics colour and matrix, applies the node's colour, world matrix
 * and font settings, draws, then restores them. Setters for gray, async loading and alpha pass the
 * setting to both the parsed Styles and the GFont given at creation, which is changed in place
 * rather than copied.
 */
package xyj.window.control.lable;

import com.qq.engine.drawing.Color;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;

import xyj.utils.styles.Styles;

public class MultiTextLable extends Node {

	private String text;
	private GFont font;
	private Styles mt;
	private int lineHeight;
	private int mtWidth;
	private boolean canStyle;
	private int linePadding;
	private boolean isAsyn;
	private byte drawType;
	private int drawCharCount;
	public static final byte DRAW_ONE_BY_ONE = 1;
	public static final byte DRAW_ALL = 2;

	public static MultiTextLable create(String string, int mtWidth) 
	{
		return create(string, 0, mtWidth);
	}

	public static MultiTextLable create(String string, int linePadding,
										int mtWidth) 
	{
		return create(string, linePadding, mtWidth, GFont.getDefaultFont());
	}

	public static MultiTextLable create(String text, int linePadding,
										int mtWidth, GFont font) 
	{
		MultiTextLable mtl = new MultiTextLable();
		mtl.init(text, linePadding, mtWidth, font);
		return mtl;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// Styled text with no parsed lines draws nothing; plain text always draws.
		if ((canStyle && mt.getLineCount() > 0) || !canStyle) 
		{
			pushMatrix(g.matrix);
			Color oldColor = new Color(1.0f, 1.0f, 1.0f, 1f);
			oldColor.set(g.color);
			if (color == null)
				color = new Color(1.0f, 1.0f, 1.0f, 1f);
			g.color.mul(color);
			if (worldMatrix != null)
				g.matrix.set(worldMatrix);

			// Font size and bold apply to this draw only and are reset to not bold and medium size
			// afterwards.
			g.setTextSize(font.getSize());
			g.setTextBold(font.isBold());
			if (canStyle) 
			{
				// DRAW_ONE_BY_ONE passes drawCharCount on to limit how much is drawn. Any other
				// drawType value draws no text.
				if (drawType == DRAW_ALL) {
					mt.draw(g, 0, 0, lineHeight, font.getColor());
				} else if (drawType == DRAW_ONE_BY_ONE) {
					mt.drawInCount(g, 0, 0, lineHeight, font.getColor(),
							drawCharCount);
				}
			} 
			else 
			{
				g.drawString(text, 0, lineHeight / 2, font.getColor(),
						40, isGray, isAsyn);
			}

			g.setTextBold(false);
			g.setTextSizeMedium();
			popMatrix(g.matrix);
			g.color.set(oldColor);
		}
	}

	public int getDrawCharCount() {
		return drawCharCount;
	}

	public byte getDrawType() {
		return drawType;
	}

	/**
	 * Returns what Styles reports from getLinesCharCount. It needs mt, so it works only after
	 * styled text has been parsed.
	 */
	public int getLinesCount() {
		return mt.getLinesCharCount();
	}

	public String getText() {
		return text;
	}

	public void init(String text, int linePadding, int mtWidth, GFont font) {
		super.init();
		this.font = font;
		this.font.setAlpha(alpha);
		this.mtWidth = mtWidth;
		drawType = DRAW_ALL;
		this.linePadding = linePadding;
		canStyle = true;
		isAsyn = false;
		setText(text);
	}

	protected void initMt() {
		if (canStyle) 
		{
			// Example: a font line height of 20 and linePadding 2 give 24 per line, so three
			// parsed lines give a height of 72 and a width of mtWidth. A single line is sized to
			// that line's own string width instead.
			lineHeight = font.lineHeight() + linePadding * 2;
			mt = Styles.parse(text, font, mtWidth);
			mt.setGray(isGray);
			mt.setTextLoadAysn(isAsyn);
			int mtHeight = mt.getLineCount() * lineHeight;
			if (mt.getLineCount() == 1) 
			{
				setContentSize(font.stringWidth(mt.getPartText(0)), mtHeight);
			} else 
			{
				setContentSize(mtWidth, mtHeight);
			}

		} else {
			// Reached only through setTextSize with styling off; lineHeight keeps the value from
			// the last styled parse.
			setContentSize(font.stringWidth(text), lineHeight);
		}
	}

	public boolean isAsyn() {
		return isAsyn;
	}

	public boolean isCanStyle() {
		return canStyle;
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		if (font != null)
			font.setAlpha(alpha);
	}

	public void setAsyn(boolean isAsyn) {
		this.isAsyn = isAsyn;
		if (canStyle) {
			if (mt != null) {
				mt.setTextLoadAysn(isAsyn);
			}
		}
	}

	/**
	 * Turning styling back on reparses the current text. Turning it off leaves mt and the content
	 * size as they were.
	 */
	public void setCanStyle(boolean canStyle) {
		this.canStyle = canStyle;
		if (canStyle)
			setText(this.text);
	}

	public void setDrawCharCount(int drawCharCount) {
		this.drawCharCount = drawCharCount;
	}

	public void setDrawType(byte drawType) {
		this.drawType = drawType;
	}

	@Override
	public void setGray(boolean isGray) {
		super.setGray(isGray);
		if (canStyle) {
			if (mt != null) {
				mt.setGray(isGray);
			}
		}
	}

	public void setText(String text) {
		this.text = text;
		if (canStyle) {
			initMt();
		}
	}

	public void setTextBold(boolean bold) {
		font.setBold(bold);
	}

	public void setTextColor(int color) {
		font.setColor(color);
	}

	public void setTextSize(int size) {
		font.setSize(size);
		initMt();
	}
}
