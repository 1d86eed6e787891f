/*
 * Draws a resizable framed box from an image laid out as a three by three grid of square cells,
 * each gridWH wide: four corner cells, four edge cells and a centre cell. init stores the image
 * and size. initLines then creates the edge and centre pieces as StretchingLable children sized to
 * fill the gaps, and initCorners adds the four corners after them. When the box is narrower or
 * shorter than two cells, edges and corners are cut to half the box size on that axis so the
 * pieces meet in the middle.
 */
package xyj.window.control.lable;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.SpriteFrame;

/**
 * <pre>
 *         1 3 
 *  1 2 3  2 4
 *  8 0 4  7 5
 *  7 6 5  8 6    
 *         1 2
 * 
 *  </pre>
 */
public class BoxesLable extends Node {
	private StretchingLable[] bars;
	private Sprite[] cornerSps;
	private Image boxImg;
	private int gridWH;

	public static BoxesLable create(Image boxImg, RectangleF boxRect) {
		BoxesLable boxes = new BoxesLable();
		// The default cell size assumes the image width holds exactly three cells.
		boxes.init(boxImg, boxRect, boxImg.getWidth() / 3);
		return boxes;
	}

	public static BoxesLable create(Image boxImg, RectangleF boxRect,
			int gridWH) {
		BoxesLable boxes = new BoxesLable();
		boxes.init(boxImg, boxRect, gridWH);
		return boxes;
	}

	public void init(Image boxImg, RectangleF boxRect, int gridWH) {
		super.init();
		setPosition(boxRect.x, boxRect.y);
		setContentSize(boxRect.width, boxRect.height);
		this.boxImg = boxImg;
		this.gridWH = gridWH;
		initLines();
		initCorners();
	}

	protected void initCorners() {
		float width = size.width;
		float height = size.height;
		float w = gridWH;
		float h = gridWH;
		float locX = 0, locY = 0;
		// Too narrow for two full corners, so each corner gets half the width, and locX shifts the
		// right-hand crops so they still end at the image's right edge. Example, gridWH 10 and
		// width 12: w is 6, locX is 4, and the right corners crop x 24..30 and sit at x 6.
		if (width < gridWH * 2) {
			w = width / 2;
			locX = gridWH - w;
		}
		if (height < gridWH * 2) {
			h = height / 2;
			locY = gridWH - h;
		}

		cornerSps = new Sprite[4];
		for (int i = 0; i < cornerSps.length; i++) {
			float tx = (i % 2 == 0) ? 0 : (gridWH * 2 + locX);
			float ty = (i < 2) ? 0 : (gridWH * 2 + locY);
			cornerSps[i] = Sprite.create(boxImg, new RectangleF(tx, ty, w, h));
			cornerSps[i].setAnchor(10);
			addChild(cornerSps[i]);
		}

		cornerSps[0].setPosition(0, 0);
		cornerSps[1].setPosition(width - w, 0);
		cornerSps[2].setPosition(0, height - h);
		cornerSps[3].setPosition(width - w, height - h);

	}

	protected void initLines() {
		int w = (int) size.width;
		int h = (int) size.height;
		// Slots stay null for pieces skipped because the box is too small on that axis. Index 4,
		// the centre, is set only when both sides exceed two cells.
		bars = new StretchingLable[5];

		float height = gridWH;
		if (w > gridWH * 2) {
			// Example, gridWH 10 and a box of 50 by 16: height becomes 8. The top edge crops
			// (10,0,10,8) and the bottom edge crops from y 22. Both stretch to 30 wide, and no
			// side or centre pieces are made.
			if (h <= gridWH * 2) {
				height = h / 2.0f;
			}
			bars[0] = StretchingLable.create(SpriteFrame.create(boxImg,
					new RectangleF(gridWH, 0, gridWH, height)), w - gridWH * 2,
					height);
			bars[0].setPosition(gridWH, 0);
			bars[0].setAnchor(10);
			addChild(bars[0]);

			bars[1] = StretchingLable.create(SpriteFrame.create(boxImg,
					new RectangleF(gridWH, gridWH * 3 - height, gridWH, height)),
					w - gridWH * 2, height);
			bars[1].setPosition(gridWH, h - height);
			bars[1].setAnchor(10);
			addChild(bars[1]);
		}
		float width = gridWH;
		if (h > gridWH * 2) {
			if (w <= gridWH * 2) {
				width = w / 2.0f;
			}
			bars[2] = StretchingLable.create(SpriteFrame.create(boxImg,
					new RectangleF(0, gridWH, width, gridWH)), width, h - gridWH
					* 2);
			bars[2].setPosition(0, gridWH);
			bars[2].setAnchor(10);
			addChild(bars[2]);

			bars[3] = StretchingLable.create(SpriteFrame.create(boxImg,
					new RectangleF(gridWH * 3 - width, gridWH, width, gridWH)),
					width, h - gridWH * 2);
			bars[3].setPosition(w - width, gridWH);
			bars[3].setAnchor(10);
			addChild(bars[3]);

		}

		if (w > gridWH * 2 && h > gridWH * 2) {
			bars[4] = StretchingLable.create(SpriteFrame.create(boxImg,
					new RectangleF(gridWH, gridWH, gridWH, gridWH)), w - gridWH
					* 2, h - gridWH * 2);
			bars[4].setPosition(gridWH, gridWH);
			bars[4].setAnchor(10);
			addChild(bars[4]);
		}

	}

}
