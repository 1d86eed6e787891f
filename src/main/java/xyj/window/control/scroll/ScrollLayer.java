/*
 * Shows scrollable content: children added through addScrollChild sit in an inner layer inside a
 * clipping layer sized to the view, and moving that inner layer does the scrolling. A ScrollData
 * created in init holds the offsets and the scroll commands; this node forwards touches and
 * per-frame updates to it and gets the resulting offsets back through scroll(). The content size
 * starts empty, so neither scrolling nor the scroll bar appears until setTouchContentSize gives
 * content larger than the view.
 */
package xyj.window.control.scroll;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import xyj.common.IEventCallback;
import xyj.window.control.scroll.command.ScrollByCommand;
import xyj.window.control.scroll.command.ScrollToCommand;

/**
 * 专门用来执行滚动的层 主要实现 1.对于不同的滚动封装了Command 用来移动层数，具体结构见mScrollData 里面的介绍
 * 2.用一个clipLayer用来裁剪滚动的层数
 * 
 */
public class ScrollLayer extends Node implements IScrolling {

	public Layer scrollLayer;
	protected ClipLayer clipLayer;

	/**
	 * 滚动条
	 */
	protected ScrollBar scrollBar;
	public boolean hasScrollBar;
	public boolean isBarVisible;

	/**
	 * 面板滚动方向
	 */
	protected int direction;

	/**
	 * 支持的滚动行为
	 */
	protected ScrollData mScrollData;
	private IEventCallback callback;

	public static ScrollLayer create(SizeF viewSize, int scrollDirection) {
		ScrollLayer item = new ScrollLayer();
		item.init(viewSize, scrollDirection);
		return item;
	}

	public void addScrollChild(Node child) {
		scrollLayer.addChild(child);
	}

	protected ScrollData createScrollData(SizeF contentSize, SizeF scrollSize,
			IScrolling scrolling, int scrollDirection) {
		return new ScrollData(contentSize, scrollSize, scrolling, scrollDirection);
	}

	public IEventCallback getCallback() {
		return callback;
	}

	public int getDirection() {
		return direction;
	}

	public float getScrollAutoSpeedX() {
		return this.mScrollData.getScrollAutoSpeedX();
	}

	public float getScrollAutoSpeedY() {
		return this.mScrollData.getScrollAutoSpeedY();

	}

	public ScrollBar getScrollBar() {
		return scrollBar;
	}

	public Layer getScrollLayer() {
		return scrollLayer;
	}

	public void hasOutBoundsAnimi(boolean flag) {
		this.mScrollData.setHasOutBoundsAnimi(flag);
		return;
	}

	/**
	 * The view size becomes the size of this node and of the clip layer. The data is created
	 * afterwards with an empty content size and this node as its scroll target, and its init
	 * installs the common command.
	 */
	protected void init(SizeF viewSize, int scrollDirection) {
		super.init();
		setTouchEnabled(true);
		scrollLayer = Layer.create();
		clipLayer = ClipLayer.create_2();
		setDirection(scrollDirection);
		setContentSize(viewSize.width, viewSize.height);
		clipLayer.setContentSize(viewSize);
		addChild(clipLayer);
		clipLayer.addChild(scrollLayer);

		SizeF cSize = new SizeF();

		mScrollData = createScrollData(cSize, viewSize, this, scrollDirection);
		mScrollData.init();
	}

	/**
	 * The bar is shown only when both flags are set and the content exceeds the view on some axis;
	 * otherwise an existing bar is hidden.
	 */
	protected void initScrollBar() {
		if (hasScrollBar && isBarVisible) {
			if (mScrollData.checkScrollEnabled()) {
				this.scrollBar.setVisible(true);
				this.scrollBar.setTouchContentSize(mScrollData.contentSize);
			} else {
				this.scrollBar.setVisible(false);
			}
		} else if (scrollBar != null && scrollBar.isVisible()) {
			this.scrollBar.setVisible(false);
		}
	}

	public boolean isBarVisible() {
		return isBarVisible;
	}

	public boolean isHasScrollBar() {
		return hasScrollBar;
	}

	public boolean isHorizontalScroll() {
		return (direction & 1) != 0;
	}

	@Override
	public boolean isInterruptOther() {
		return this.mScrollData.isInterruptOther();
	}

	public boolean isScrollAuto(boolean auto) {
		return this.mScrollData.isScrollAuto();

	}

	public boolean isScrollEnable() {
		return this.mScrollData.isScrollEnable();
	}

	public boolean isTouched(int X, int Y) {
		return RectangleF.isIn(X, Y, this.getWorldRect());
	}

	public boolean isVerticalScroll() {
		return (direction & 2) != 0;
	}

	/**
	 * Any touch inside the world rect goes to the data, but whether the touch is claimed depends
	 * on visibility.
	 */
	@Override
	public boolean onTouchBegan(int X, int Y) {
		boolean ret = false;
		if (isTouched(X, Y)) {
			mScrollData.touchBegan(X, Y);
			ret = this.visible;
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	public void onTouchEnded(int X, int Y) {
		mScrollData.touchEnd(X, Y);
	}

	@Override
	public void onTouchInterrupted() {

	}

	@Override
	public void onTouchMoved(int X, int Y) {
		this.mScrollData.touchMove(X, Y);
	}

	/**
	 * The content moves opposite to the offset: an offset of (30, 50) places the inner layer at
	 * (-30, -50).
	 */
	@Override
	public void scroll(float x, float y) {
		scrollLayer.setPosition(-x, -y);

		if (this.scrollBar != null && this.scrollBar.isVisible()) {
			this.scrollBar.setOffXY(x, y);
		}
	}

	public void scrollBy(float offset_x, float offset_y) {
		scrollBy(1.0f, offset_x, offset_y);
	}

	/**
	 * Ignored while a finger is down, so a drag is not replaced by a scroll from code; otherwise
	 * the new command replaces whatever is running.
	 */
	public void scrollBy(float time, float offset_x, float offset_y) {
		if (mScrollData.isTouching()) {
			return;
		}
		this.mScrollData.setScrollCommand(new ScrollByCommand(time, offset_x,
				offset_y));
	}

	public void scrollTo(float scrollX, float scrollY) {
		scrollTo(1.0f, scrollX, scrollY);
	}

	public void scrollTo(float time, float scrollX, float scrollY) {
		if (mScrollData.isTouching()) {
			return;
		}
		this.mScrollData.setScrollCommand(new ScrollToCommand(time, scrollX,
				scrollY));
	}

	public void setBarVisible(boolean bVisible) {
		this.isBarVisible = bVisible;
		initScrollBar();
	}

	public void setCallback(IEventCallback callback) {
		this.callback = callback;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * Creates a bar from this node's size and the data's content size only when none exists, then
	 * always sets the visible flag, so turning the bar off depends on initScrollBar hiding it
	 * because hasScrollBar is false.
	 */
	public void setHasScrollBar(boolean hasScrollBar) {
		this.hasScrollBar = hasScrollBar;
		if (this.hasScrollBar && this.scrollBar == null) {
			setScrollBar(ScrollBar.create(size, this.mScrollData
					.getContentSize()));
		}
		setBarVisible(true);
	}

	public void setScrollAuto(boolean auto) {
		this.mScrollData.setScrollAuto(auto);
	}

	public void setScrollAutoSpeedX(float autoSpeedX) {
		this.mScrollData.setScrollAutoSpeedX(autoSpeedX);
	}

	public void setScrollAutoSpeedY(float autoSpeedY) {
		this.mScrollData.setScrollAutoSpeedY(autoSpeedY);

	}

	/**
	 * Any previous bar is detached before the new one is added, and the bar is placed at the right
	 * edge, where x equals the view width.
	 */
	public void setScrollBar(ScrollBar scrollBar) {
		if (scrollBar == null) {
			Debug.e("ScrollLayer  setScrollBar  scrollBar = null");
			return;
		}
		if (this.scrollBar != null) {
			this.scrollBar.removeSelf();
		}

		this.scrollBar = scrollBar;
		addChild(this.scrollBar);

		this.scrollBar.setPosition(this.size.width, 0);

		initScrollBar();

	}

	public void setScrollEnable(boolean scrollLayerEnable) {
		this.mScrollData.setScrollEnable(scrollLayerEnable);

	}

	public void setScrollOff(float X, float Y) {
		this.mScrollData.scroll(X, Y);
	}

	/**
	 * The data limits each axis of the new content size by the scroll direction, then the bar is
	 * refreshed to match.
	 */
	public void setTouchContentSize(SizeF SizeF) {
		this.mScrollData.setContentSize(SizeF);
		initScrollBar();
	}

	/**
	 * The data is advanced after the node's own update, which may switch back to the common
	 * command once the current one is over.
	 */
	@Override
	public void update(float delta) {
		super.update(delta);
		this.mScrollData.updating(delta);

	}
}
