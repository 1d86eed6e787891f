/*
 * Creates an empty layer with the module's position and clip size, tagged with key, to mark a
 * rectangular area. It holds no image, so setImage does nothing and getImageIndex returns -1.
 */
package xyj.window.uieditor.widget;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

/** 矩形区域 */
public class RectWidget extends UEWidget {

	@Override
	public void initNode() {
		layer = createNode();
	}

	@Override
	public Node createNode() {
		Node rectlayer = Layer.create();
		rectlayer.setPosition(module.x, module.y);
		rectlayer.setContentSize(module.clip.width, module.clip.height);
		rectlayer.setTag(key);
		return rectlayer;
	}

	@Override
	public void setImage(Image img) {
	}

	@Override
	public int getImageIndex() {
		return -1;
	}

	@Override
	public Rectangle getRect() {
		return new Rectangle(module.x, module.y, module.clip.width,
				module.clip.height);
	}
}
