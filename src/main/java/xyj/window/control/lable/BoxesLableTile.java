/*
 * Lays out the same nine-cell box from a three by three image grid of gridWH cells. Here every
 * edge and the centre is a TileLable built from a SpriteFrame rather than a StretchingLable. init
 * sets position and size from the given rectangle. initLines then adds the edge and centre pieces,
 * and initCorners adds the four corners after them. Pieces shrink to half the box size on any axis
 * shorter than two cells.
 */
package xyj.window.control.lable;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.Graphics;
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
public class BoxesLableTile extends Node {
	private TileLable[] bars;
	private Sprite[] cornerSps;

	private Image boxImg;
	private int gridWH;

	public static BoxesLableTile create(Image boxImg, RectangleF boxRect) {
		BoxesLableTile boxes = new BoxesLableTile();
		// Assumes the image is three cells wide when no cell size is given.
		boxes.init(boxImg, boxRect, boxImg.getWidth() / 3);
		return boxes;
	}

	public static BoxesLableTile create(Image boxImg, RectangleF boxRect,
			int gridWH) {
		BoxesLableTile boxes = new BoxesLableTile();
		boxes.init(boxImg, boxRect, gridWH);
		return boxes;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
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
		// On a small axis the corners are half-size, and locX and locY move the far crops to start
		// at three cells minus that half size. Example, gridWH 12 and height 16: h is 8 and locY
		// is 4, so the bottom corners crop from y 28 and are placed at y 8.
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
		// Sizes are truncated to whole pixels here, unlike initCorners, which uses the float size.
		int w = (int) size.width;
		int h = (int) size.height;
		bars = new TileLable[5];

		// Edge thickness. It is halved when the box is at most two cells tall, so the top and
		// bottom edges each take half the height. The bottom crop then starts at 3*gridWH - height
		// to keep the image's lower border.
		float height = gridWH;
		if (w > gridWH * 2) {
			if (h <= gridWH * 2) {
				height = h / 2.0f;
			}
			bars[0] = TileLable.create(SpriteFrame.create(boxImg,
					new RectangleF(gridWH, 0, gridWH, height)), w - gridWH * 2,
					height);
			bars[0].setPosition(gridWH, 0);
			bars[0].setAnchor(10);
			addChild(bars[0]);

			bars[1] = TileLable.create(SpriteFrame.create(boxImg,
					new RectangleF(gridWH, gridWH * 3 - height, gridWH, height)),
					w - gridWH * 2, height);
			bars[1].setPosition(gridWH, h - height);
			bars[1].setAnchor(10);
			addChild(bars[1]);
		}
		float width = gridWH;
		// Side columns appear only when the box is taller than two cells. Their thickness halves
		// when the box is at most two cells wide, and the right column is then cropped from
		// 3*gridWH - width.
		if (h > gridWH * 2) {
			if (w <= gridWH * 2) {
				width = w / 2.0f;
			}
			bars[2] = TileLable.create(SpriteFrame.create(boxImg,
					new RectangleF(0, gridWH, width, gridWH)), width, h - gridWH
					* 2);
			bars[2].setPosition(0, gridWH);
			bars[2].setAnchor(10);
			addChild(bars[2]);

			bars[3] = TileLable.create(SpriteFrame.create(boxImg,
					new RectangleF(gridWH * 3 - width, gridWH, width, gridWH)),
					width, h - gridWH * 2);
			bars[3].setPosition(w - width, gridWH);
			bars[3].setAnchor(10);
			addChild(bars[3]);

		}

		// The centre cell fills the interior only when both axes leave room beyond the corners.
		if (w > gridWH * 2 && h > gridWH * 2) {
			bars[4] = TileLable.create(SpriteFrame.create(boxImg,
					new RectangleF(gridWH, gridWH, gridWH, gridWH)), w - gridWH
					* 2, h - gridWH * 2);
			bars[4].setPosition(gridWH, gridWH);
			bars[4].setAnchor(10);
			addChild(bars[4]);
		}

	}

	@Override
	public void visit(Graphics g) {
		super.visit(g);
	}
}
