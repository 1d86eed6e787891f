/*
 * Inline image tag: init loads img from imgPath, draw paints it centered in its own width by
 * height box, and createNode wraps it in a Sprite. Layout treats it as one character that is width
 * pixels wide; copies carry only the path and size and need init.
 */
package xyj.utils.styles;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import xyj.resource.ImagesUtil;

public class ImageTag extends Tag {

	public String imgPath;
	public Image img;
	public int width;
	public int height;

	@Override
	public void clean() {
		super.clean();
		if (img != null) {
			img.recycle();
			img = null;
		}
	}

	@Override
	public Tag copyNew() {
		ImageTag it = new ImageTag();
		it.imgPath = imgPath;
		it.width = width;
		it.height = height;
		return it;
	}

	@Override
	public Node createNode(int resizeType) {
		Sprite s = Sprite.create(img);
		s.setPosition(width / 2, height / 2);
		return s;
	}

	@Override
	void draw(Graphics g, int x, int y, int height, int collectionWidth) {
		Image draw = img;
		// Uses the gray version only once it has loaded; until then this frame falls back to the
		// color image.
		if (gray) {
			draw = img.getGrayImage();
			draw.checkLoadDone();
			if (!draw.isLoadDone()) {
				draw = img;
			}
		}
		// 96: 以中心点绘制
		g.drawImage(draw, width / 2 + x, this.height / 2 + y, 96);
	}

	@Override
	void drawInCount(Graphics g, int x, int y, int height,int collectionWidth, int count,
			int maxLength) {
		// An image is not split, so the count limits are ignored and it is drawn whole.
		draw(g, x, y, height, collectionWidth);
	}

	@Override
	public void init() {
		img = ImagesUtil.createImage(imgPath);
	}

	@Override
	public int getCharCount() {
		return 1;
	}

	@Override
	public int getCharWidth(int n, GFont gFont) {
		return width;
	}

	@Override
	public int getLength(GFont f) {
		return width;
	}

}
