/*
 * Builds a text label from text, size, color and bold, positioned at x, y. initNode records the
 * label's bounds from its created size, so getRect is null before initNode runs.
 */
package xyj.window.uieditor.widget;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

/** 文本组件 */
public class TextWidget extends UEWidget {
	public int x;
	public int y;

	public String text;
	public int textSize;
	public boolean bold;

	public int color;
	
	private Rectangle bounds;
	
	@Override
	public void initNode() {
		// Each call to initNode moves the text 5 further right and down, and the bounds use the
		// shifted x, y.
		this.x += 5;
		this.y += 5;
		layer = createNode();
		bounds = new Rectangle(x, y, layer.getSize().width, layer.getSize().height);
	}

	@Override
	public Node createNode() {
		GFont font = GFont.create(textSize, color);
		TextLable label = TextLable.create(text, font);
		label.setPosition(x, y);
		label.setAnchor(10);
		label.setBold(bold);

		return label;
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

}
