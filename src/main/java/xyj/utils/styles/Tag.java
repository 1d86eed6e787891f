/*
 * Holds the text and layout flags of one styled part and renders it either straight through
 * Graphics or as a scene node. draw and drawInCount share one placement rule: the text is centred
 * in the given width when partPosition is 1, and shifted by partOffX otherwise.
 */
package xyj.utils.styles;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.utils.GameUtils;

/**
 * 
 *  一个Tag对应一行或一段的样式
 *
 */
public class Tag {
	public GFont defaultFont;
	/**段落文字**/
	public String partText;
	/**段落偏移**/
	public int partOffX;
	/**段落对齐，1为居中**/
	public byte partPosition;
	/**段落是否换行**/
	public boolean partNewLine;
	/**变灰**/
	public boolean gray;
	public boolean textLoadAsyn;

	void draw(Graphics g, int x, int y, int partColor, int width) {
		String s = partText;
		int sx;
		int anchor;
		if (partPosition == 1) {
			sx = (x += width >> 1);
			anchor = 66;
		} else {
			sx = (x += partOffX);
			anchor = 10;
		}
		g.setColor(partColor);
		g.drawString(s, sx, y, anchor, gray, textLoadAsyn);
	}
	
	/**
	 * Draws only the characters left in a budget of chars when charsOffset are already shown. For
	 * example, with text "hello", charsOffset 3 and chars 6, 5+3 exceeds 6, so only "hel" is
	 * drawn.
	 */
	void drawInCount(Graphics g, int x, int y, int partColor, int width,int charsOffset,int chars) {
		String s = partText;
		int sx;
		int anchor;
		if (partPosition == 1) {
			sx = (x += width >> 1);
			anchor = 66;
		} else {
			sx = (x += partOffX);
			anchor = 10;
		}
		g.setColor(partColor);
		if(partText.length()+charsOffset>chars)
			g.drawString(s.substring(0,(chars-charsOffset)), sx, y, anchor, gray, textLoadAsyn);
		else
			g.drawString(s, sx, y, anchor, gray, textLoadAsyn);
	}
	
	public int getCharCount() {	return partText.length(); }
	public int getCharWidth(int charIndex,GFont font){ return font.charWidth(partText.charAt(charIndex)); }
	public int getLength(GFont font) { return GameUtils.getStringLength(partText, font); }
	public void init(){};
	public void clean(){};
	
	public Node createNode(int lineHeight) {
		GFont font = defaultFont==null?GFont.create(25, 0):GFont.create(defaultFont);
		TextLable lable  =TextLable.create(partText, font, textLoadAsyn);
		lable.setAnchorPointForPosition(true);
		// Centres the label vertically in the line. With lineHeight 30 and a label 20 high it sits
		// at y 5; lineHeight/2 is integer division.
		lable.setPositionY(lineHeight/2-lable.getHeight()/2f);
		return lable;
	}
	
	public Tag copyNew() {return new Tag();}
}
