/*
 * Colored text run: createNode builds a TextLable for scene use, while draw and drawInCount paint
 * partText directly, either centered in the given width or at partOffX.
 */
package xyj.utils.styles;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

public class ColorTag extends Tag {

	public int color;

	@Override
	public Tag copyNew() {
		ColorTag ct = new ColorTag();
		ct.color = color;
		return ct;
	}

	@Override
	public Node createNode(int resizeType) {
		// Without a default font this is a new size-25 font in this color; otherwise a font is
		// built from the default and then recolored.
		GFont fontCopy = null;
		if(defaultFont == null){
			fontCopy = GFont.create(25, color);
		}else{
			fontCopy = GFont.create(defaultFont);
			fontCopy.setColor(color);
		}
		TextLable lable = TextLable.create(partText,fontCopy ,true);
		lable.setAnchorPointForPosition(true);
		// Centers the label vertically: a resizeType of 40 and a label height of 20 give y = 10.
		lable.setPositionY(resizeType/2 - lable.getHeight()/2.0f);
		return lable;
	}

	@Override
	void draw(Graphics g, int x, int y, int height, int width) {
		String s = partText;
		int xx = 0;
		int anchor = 0;
		// 1: 居中显示
		if (partPosition == 1) {
			xx = (width >> 1) + x;
			anchor = 66;
		} else {
			xx = partOffX + x;
			anchor = 10;
		}
		g.setColor(color);
		g.drawString(s, xx, y, anchor, gray,textLoadAsyn);
	}

	@Override
	void drawInCount(Graphics g, int x, int y, int height, int width, int count,
			int maxLength) {
		String s = partText;
		int xx = 0;
		int anchor = 0;
		// 1: 居中显示
		if (partPosition == 1) {
			xx = (width >> 1) + x;
			anchor = 66;
		} else {
			xx = partOffX + x;
			anchor = 10;
		}
		g.setColor(color);
		Debug.w("color:"+color);
		// Clips the text to the characters left before maxLength: 5 characters with count 3 and
		// maxLength 6 draw only the first 3; count must not exceed maxLength.
		if(s.length() + count > maxLength){
			g.drawString(s.substring(0, maxLength - count), xx, y, anchor, gray,textLoadAsyn);
		}else{
			g.drawString(s, xx, y, anchor, gray,textLoadAsyn);
		}
	}

}
