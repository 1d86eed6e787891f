/*
 * Creates an image sprite from img, cut to the inherited module's clip and tagged with key. The
 * sprite gets the module's position, trans-rotation, rotation and scale.
 */
package xyj.window.uieditor.widget;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

/** 图像组件 */
public class ImageWidget extends UEWidget {
	public byte imgindex;
	public Image img;

	@Override
	public void initNode() {
		layer = createNode();
	}

	@Override
	public Node createNode() {
		Node image = Sprite.create(img, module.clip);
		image.setAnchor(10);
		image.setTag(key);
		image.setPosition(module.x, module.y);
		image.setTransRot(module.transRotate);
		image.setRotation(module.angle);
		image.setScale(module.scaleX, module.scaleY);
		return image;
	}

	@Override
	public void setImage(Image img) {
		this.img = img;
	}

	@Override
	public int getImageIndex() {
		return imgindex;
	}

	@Override
	public Rectangle getRect() {
		// The rectangle uses the unscaled clip size, so scale and rotation on the node do not
		// change it.
		return new Rectangle(module.x, module.y, module.clip.width,
				module.clip.height);
	}
}
