/*
 * Wraps the scroll layer as a touch-driven camera: a vwidth by vheight viewport over a widthc by
 * heightc touch area, with out-of-bounds animation turned off. Scroll offsets are not applied to
 * this layer but are forwarded to the attached ICamera.
 */
package xyj.game.square.square.camera;

import com.qq.engine.drawing.SizeF;

import xyj.window.control.scroll.ScrollLayer;

public class SquareCamera extends ScrollLayer {
	private ICamera camera;

	public static SquareCamera create(int vwidth, int vheight, int widthc,
			int heightc) {
		SquareCamera t = new SquareCamera();
		t.init(vwidth, vheight, widthc, heightc);
		return t;
	}

	protected void init(int vwidth, int vheight, int widthc, int heightc) {
		super.init(SizeF.create(vwidth, vheight), 1);
		setTouchContentSize(SizeF.create(widthc, heightc));
		hasOutBoundsAnimi(false);
	}

	/**
	 * 初始化滚动位置
	 */
	public void initScrollPosition(float px, float py) {
		mScrollData.scroll(px, py);
	}
	
	@Override
	public void scroll(float offx, float offy) {
		if(camera!=null){
			// Only x is negated before forwarding; with no camera set, the scroll is dropped.
			camera.move(-offx, offy);
		}
	}

	public void setCamera(ICamera camera) {
		this.camera = camera;
	}

	public void setTouchScrollOff(int offx, int offy) {
		scrollTo(offx, offy);
	}

}
