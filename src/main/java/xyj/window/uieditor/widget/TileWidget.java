/*
 * Builds a tiled image node that repeats the clip of img tileXSize by tileYSize times. The node is
 * placed at the module's position and tagged with key. Bounds are set only in initNode, so getRect
 * returns null before it runs.
 */
package xyj.window.uieditor.widget;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;

import xyj.window.control.lable.TileLable;

/** 平铺图像组件 */
public class TileWidget extends UEWidget {
	public byte imgindex;
	public Image img;
	private Rectangle bounds;

	/** X、Y方向重复平铺图片的次数 */
	public short tileXSize;
	public short tileYSize;

	@Override
	public void initNode() {
		layer = createNode();
		// For a 16 by 8 clip with tileXSize 3 and tileYSize 2, the bounds are 48 by 16, the same
		// size passed to TileLable.
		bounds = new Rectangle(module.x, module.y, module.clip.width * tileXSize, module.clip.height * tileYSize);
	}

	@Override
	public Node createNode() {
		TileLable tile = TileLable.create(img, module.clip, tileXSize
				* (int) module.clip.width, tileYSize * (int) module.clip.height);
		tile.setAnchor(10);
		tile.setPosition(module.x, module.y);
		tile.setTransRot(module.transRotate);
		tile.setTag(key);
		return tile;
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
		return bounds;
	}

}
