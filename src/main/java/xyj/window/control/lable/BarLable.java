/*
 * Builds a horizontal or vertical bar of any length from one image cut into three equal parts
 * along the bar's axis. The two end pieces are cropped from the image's outer edges, and the
 * middle third goes to a TileLable that fills the span between them. init crops and places the
 * three children once. initWithLength later resizes the same children, recropping the ends only
 * when their length changes. Both methods cap the end length at one third of the requested length
 * and at one cut of the image.
 */
package xyj.window.control.lable;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.utils.Debug;

/**
 * <pre>
 *  属性条 左中右3部分 
 * </pre>
 */
public class BarLable extends Node{
	/**
	 * Set once in init; decides whether widths or heights are split, and initWithLength follows
	 * the same choice.
	 */
	private boolean isLandscape;
	private Sprite spLeft, spRight;
	private TileLable spCenter;
	private Image imgBar;
	private int clipWidth, clipHeight;
	/**
	 * Length of each end piece along the bar axis. init and initWithLength share it, so the centre
	 * starts at gLength and spans the length minus twice gLength.
	 */
	private float gLength;

	public static BarLable create(Image imgBar, float showLength) {
		return create(imgBar, showLength, true);
	}

	public static BarLable create(Image imgBar, float showLength,
								  boolean isLandscape) {
		BarLable bar = new BarLable();
		bar.init(imgBar, showLength, isLandscape);
		return bar;
	}

	/**
	 * With a null image only an error is logged and no children are created. Example, landscape
	 * image 30 wide with showLength 24: a third is 8, under the cut width of 10, so the left crop
	 * is x 0..8 and the right crop is x 22..30 placed at x 24. The centre is then 8 wide at x 8.
	 * With showLength 60 the ends clamp to 10 and the centre is 40.
	 */
	protected void init(Image imgBar, float showLength, boolean isLandscape) {
		super.init();
		if (imgBar == null) {
			Debug.e("Barlable init error  imgbar==null");
		} else {
			this.isLandscape = isLandscape;
			this.imgBar = imgBar;
			float _glength = showLength / 3;
			if (isLandscape) {
				clipWidth = imgBar.getWidth() / 3;
				clipHeight = imgBar.getHeight();
				if (_glength >= clipWidth) {
					gLength = clipWidth;
				} else
					gLength = _glength;
				setContentSize(showLength, imgBar.getHeight());
				RectangleF lr = new RectangleF(0, 0, gLength, clipHeight);
				spLeft = Sprite.create(imgBar, lr);
				spLeft.setAnchor(10);
				// The right piece is cropped from the image's far edge, so it ends at the image's
				// last column however short gLength is.
				RectangleF rr = new RectangleF((imgBar.getWidth() - gLength), 0,
						gLength, clipHeight);
				spRight = Sprite.create(imgBar, rr);
				spRight.setPosition(showLength, 0);
				spRight.setAnchor(18);
				RectangleF cr = new RectangleF(clipWidth, 0, clipWidth,
						clipHeight);
				spCenter = TileLable.create(imgBar, cr, showLength - gLength * 2,
						clipHeight);
				spCenter.setPosition(gLength, 0);
			} else {
				clipWidth = imgBar.getWidth();
				clipHeight = imgBar.getHeight() / 3;
				setContentSize(clipWidth, showLength);
				if (_glength >= clipHeight) {
					gLength = clipHeight;
				} else
					gLength = _glength;

				RectangleF tr = new RectangleF(0, 0, clipWidth, gLength);
				spLeft = Sprite.create(imgBar, tr);
				spLeft.setAnchor(10);

				RectangleF br = new RectangleF(0,

						(imgBar.getHeight() - gLength), clipWidth, gLength);
				spRight = Sprite.create(imgBar, br);
				spRight.setPosition(0, showLength);
				spRight.setAnchor(12);

				RectangleF cr = new RectangleF(0, clipHeight, clipWidth,
						clipHeight);
				spCenter = TileLable.create(imgBar, cr, clipWidth, showLength
						- gLength * 2);
				spCenter.setPosition(0, gLength);
				
			}
			addChild(spLeft);
			addChild(spRight);
			addChild(spCenter);
		}
	}

	public void initWithLength(float length) {
		float _glength = length / 3;
		RectangleF lr, rr;
		if (isLandscape) {
			// Ends are recropped only when a third of the new length differs from the stored
			// gLength. The content size, the right end's position and the centre's position and
			// size are refreshed on every call.
			if (_glength != gLength) {
				if (_glength >= clipWidth) {
					gLength = clipWidth;
				} else
					gLength = _glength;

				Debug.i("" + this.getClass().getSimpleName(),
						"_glength=", gLength);

				rr = new RectangleF(imgBar.getWidth() - gLength, 0, gLength,
						clipHeight);
				spRight.initWithImage(imgBar, rr);
				lr = new RectangleF(0, 0, gLength, clipHeight);
				spLeft.initWithImage(imgBar, lr);
			}
			this.setContentSize(length, clipHeight);
			spRight.setPosition(length, 0);
			spCenter.setPositionX(gLength);
			spCenter.setContentSize(length - gLength * 2, clipHeight);
		} else {
			if (_glength != gLength) {
				if (_glength >= clipHeight) {
					gLength = clipHeight;
				} else
					gLength = _glength;

				rr = new RectangleF(0,

						(imgBar.getHeight() - gLength), clipWidth, gLength);
				spRight.initWithImage(imgBar, rr);

				lr = new RectangleF(0, 0, clipWidth, gLength);
				spLeft.initWithImage(imgBar, lr);

			}
			this.setContentSize(clipWidth, length);
			spRight.setPosition(0, length);
			spCenter.setPositionY(gLength);
			spCenter.setContentSize(clipWidth, length - gLength * 2);
		}
	}
}
