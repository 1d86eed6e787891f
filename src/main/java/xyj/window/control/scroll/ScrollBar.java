/*
 * Vertical scroll indicator: a BarLable thumb built from a common image, whose length and position
 * follow the ratio of view height to content height. setOffXY relies on barHeight and barBgHeight,
 * which setTouchContentSize fills; until then both are zero and the computed thumb offset is 0.
 * The sizes are copied at init, and later content sizes are copied into the stored instance.
 */
package xyj.window.control.scroll;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.commonui.res.CommonImages;
import xyj.window.control.lable.BarLable;

public class ScrollBar extends Layer implements IEventCallback {
	protected SizeF scrollSize;
	protected SizeF scrollContenteSize;
	protected Image imgBar;
	protected BarLable bar;
	protected float barHeight;
	protected float barBgHeight;
	protected float barPer;
	protected float barOffy;
	protected TouchScroll touchScroll;

	public static ScrollBar create(SizeF scrollSize, SizeF contentSize) {
		ScrollBar scb = new ScrollBar();
		scb.init(scrollSize, contentSize);
		return scb;
	}

	@Override
	public void eventCallback(EventResult re, Object obj) {
	}

	protected void init(SizeF scrollSize, SizeF contentSize) {
		super.init();
		this.scrollSize = SizeF.create(scrollSize);
		this.scrollContenteSize = SizeF.create(contentSize);
		imgBar = CommonImages.imgCommons.getImage("game_scroll_bar.png");
		this.bar = BarLable.create(imgBar, scrollSize.height, false);
		this.bar.setPosition(15, 0);
		bar.setAnchor(66);
		this.addChild(bar);
		barOffy = 0;
	}

	public void setOffXY(float x, float y) {
		// Maps the scroll offset onto thumb travel. With view 200, content 800 and thumb 50, per
		// is 150 / 600 = 0.25, so offset 400 moves the thumb 100; the result is clamped to 0
		// through 150 and then shifted by barOffy.
		float per = (barBgHeight - barHeight) / (scrollContenteSize.height - scrollSize.height);
		float yy = per * y;
		if (yy < 0) {
			yy = 0;
		}
		if (yy > (barBgHeight - barHeight)) {
			yy = barBgHeight - barHeight;
		}
		this.bar.setPosition(bar.getPosition().x, yy + barOffy);
	}

	public void setTouchContentSize(SizeF sizeF) {
		this.scrollContenteSize.set(sizeF);
		// The thumb length is the view height times the view-to-content ratio, e.g. 200 * 200 /
		// 800 = 50, but it is never shorter than two thirds of the bar image height.
		barPer = scrollSize.height / scrollContenteSize.height;
		barBgHeight = scrollSize.height;
		barHeight = scrollSize.height * barPer;
		float barMinHeight = imgBar.getHeight() * 2 / 3;
		if (barHeight < barMinHeight) {
			barHeight = barMinHeight;
		}
		bar.initWithLength(barHeight);
	}

}
