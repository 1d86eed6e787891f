/*
 * Builds an editor button as a scene node. The node is a ButtonSprite made from the normal and
 * selected images and placed at x, y, with a text label added as its child and positioned from the
 * alignment flags. createNode also records the button's bounds, so getRect returns null until
 * initNode or createNode has run.
 */
package xyj.window.uieditor.widget;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.window.control.button.ButtonSprite;

/** 按钮 */
public class ButtonWidget extends UEWidget {
	public int x;
	public int y;
	public String text;
	public int textSize;
	public boolean bold;
	public int color;
	public int halign;
	public int valign;
	public String imgNormalUrl;
	public String imgSelectUrl;
	public Image imgNormal;
	public Image imgSelected;

	private Rectangle bounds;

	@Override
	public void initNode() {
		layer = createNode();
	}

	@Override
	public Node createNode() {
		Node bsp = ButtonSprite.create(imgNormal, imgSelected, key);
		bsp.setPosition(x, y);

		TextLable label = TextLable.create(text, GFont.create(textSize, color));

		// The same flags, OR-ed together, also become the label's anchor.
		label.setAnchor(halign | valign);

		float xOffsetRate;
		float yOffsetRate;

		bounds = new Rectangle(x, y, bsp.getSize().width, bsp.getSize().height);

		// 按对齐标志计算文字在按钮内的相对位置
		if ((halign & 8) == 8) {
			xOffsetRate = 0f;
		} else if ((halign & 0x40) == 0x40) {
			xOffsetRate = 0.5f;
		} else if ((halign & 0x10) == 0x10) {
			xOffsetRate = 1f;
		} else {
			xOffsetRate = 0f;
		}

		if ((valign & 2) == 2) {
			yOffsetRate = 0f;
		} else if ((valign & 0x20) == 0x20) {
			yOffsetRate = 0.5f;
		} else if ((valign & 4) == 4) {
			yOffsetRate = 1f;
		} else {
			yOffsetRate = 0f;
		}

		label.setPosition(xOffsetRate * bsp.getSize().width, bsp.getSize().height
				* yOffsetRate);
		label.setBold(bold);

		bsp.addChild(label);

		return bsp;
	}

	@Override
	public void setImage(Image img) {
	}

	@Override
	public int getImageIndex() {
		return 0;
	}

	@Override
	public Rectangle getRect() {
		return bounds;
	}

	@Override
	public void clean() {
		super.clean();
	}

}
