/*
 * Colored text tag that carries key and roleId, both copied by copyNew; its scene node is a
 * vertically centered TextLable, and draw paints partText either centered or at partOffX.
 */
package xyj.utils.styles;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

public class ItemTag extends Tag {

	public int key;
	public int color;
	public int roleId;

	@Override
	public ItemTag copyNew() {
		ItemTag at = new ItemTag();
		at.key = key;
		at.color = color;
		at.roleId = roleId;
		return at;
	}

	@Override
	public Node createNode(int resizeType) {
		GFont fontCopy = null;
		if (defaultFont == null) {
			fontCopy = GFont.create(25, color);
		} else {
			fontCopy = GFont.create(defaultFont);
			fontCopy.setColor(color);
		}
		TextLable lable = TextLable.create(partText, fontCopy, textLoadAsyn);
		lable.setAnchorPointForPosition(true);
		// resizeType / 2 is integer division, so an odd resizeType loses half a pixel.
		lable.setPositionY(resizeType / 2 - lable.getHeight() / 2.0f);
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


		// The color is passed as a drawString argument rather than set on g first.
		g.drawString(s, xx, y, color, anchor, gray, textLoadAsyn);
	}
}
