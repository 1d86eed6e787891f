/*
 * Tracks the content size, the visible (scroll) size and the current offset of a scrolling view,
 * and passes touch events and per-frame updates to whichever ScrollCommand is currently installed.
 * Installing a command gives it this object and the values in curOff. Offsets reach the view
 * through scroll(), which stores them in curOff and forwards them to the IScrolling target. init()
 * must run before any touch, update or auto-speed call, because those use the command fields,
 * which stay null until init creates them and installs the common command.
 */
package xyj.window.control.scroll;

import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.SizeF;

import xyj.window.control.scroll.command.AutoScrollCommand;
import xyj.window.control.scroll.command.CommonCommand;
import xyj.window.control.scroll.command.ScrollCommand;
import xyj.window.control.scroll.command.TouchCommand;

public class ScrollData {

	public SizeF contentSize;
	public PointF curOff;
	private IScrolling scrolling;
	protected ScrollCommand mScrollCommand;
	// TODO 确认2个的区别
	protected ScrollCommand mCommonCommand;
	protected AutoScrollCommand mAutoScrollCommand;

	public SizeF scrollSize;

	/**
	 * Bit flags: bit 1 turns on horizontal scrolling and bit 2 vertical, so 3 turns on both; the
	 * three-argument constructor passes 2, vertical only.
	 */
	protected int direction;

	protected boolean scrollAuto;

	protected boolean scrollEnable;
	protected boolean touching;
	protected boolean hasOutBoundsAnimi;

	public ScrollData(IScrolling scrolling) {
		this(SizeF.create(0, 0), SizeF.create(0, 0), scrolling);
	}

	public ScrollData(SizeF contentSize, SizeF vs, IScrolling scrolling) {
		this(contentSize, vs, scrolling, 2);
	}

	/**
	 * 
	 * @param contentSize
	 *            内容部分
	 * @param viewSize
	 *            显示部分
	 * @param scrolling
	 */
	public ScrollData(SizeF contentSize, SizeF viewSize, IScrolling scrolling,
			int direction) {
		this.scrolling = scrolling;
		this.curOff = PointF.zeroPoint();
		this.contentSize = SizeF.create(contentSize);
		this.scrollSize = SizeF.create(viewSize);
		this.direction = direction;
		hasOutBoundsAnimi = true;
		scrollEnable = true;
	}

	private boolean checkScrollXEnabled() {
		return contentSize.width > scrollSize.width;
	}

	private boolean checkScrollYEnabled() {
		return contentSize.height > scrollSize.height;
	}

	public boolean checkScrollEnabled() {
		return checkScrollXEnabled() || checkScrollYEnabled();
	}

	public SizeF getContentSize() {
		return contentSize;
	}

	public int getDirection() {
		return direction;
	}

	public float getScrollAutoSpeedX() {
		return mAutoScrollCommand.getScrollAutoSpeedX();
	}

	public float getScrollAutoSpeedY() {
		return mAutoScrollCommand.getScrollAutoSpeedY();
	}

	public ScrollCommand getScrollCommand() {
		return mScrollCommand;
	}

	public SizeF getScrollSize() {
		return scrollSize;
	}

	public TouchCommand getTouchCommand() {
		return new TouchCommand();
	}

	protected void gotoCommonCommand() {
		setScrollCommand(mCommonCommand);
	}

	public void init() {
		mCommonCommand = new CommonCommand();
		mAutoScrollCommand = new AutoScrollCommand();
		gotoCommonCommand();
	}

	public boolean isHasOutBoundsAnimi() {
		return hasOutBoundsAnimi;
	}

	public boolean isHorizontalScroll() {
		return (direction & 1) != 0;
	}

	public boolean isInterruptOther() {
		return mScrollCommand.isInterruptOther();
	}

	public boolean isScrollAuto() {
		return scrollAuto;
	}

	public boolean isScrollEnable() {
		return scrollEnable;
	}

	public boolean isTouching() {
		return touching;
	}

	public boolean isVerticalScroll() {
		return (direction & 2) != 0;
	}

	public void scroll(float X, float Y) {
		curOff.x = X;
		curOff.y = Y;

		scrolling.scroll(X, Y);
	}

	/**
	 * Uses the argument, not the field. It returns true when the view's far edge has reached the
	 * end of the content on every requested axis, and false when the view is strictly larger than
	 * the content on those axes, or when neither bit is set. Example: vertical, view height 200,
	 * content 500, curOff.y 300 gives 500 >= 500, which is true.
	 */
	public boolean scrollBottom(byte direction) {
		boolean result = false;
		if (((direction & 1) != 0)
				&& ((direction & 2) != 0)) // 都能可以滚动
		{
			if (this.scrollSize.width > contentSize.width
					&& this.scrollSize.height > contentSize.height) {
				result = false;
			} else {
				result = (curOff.x + scrollSize.width >= contentSize.width)
						&& (curOff.y + scrollSize.height >= contentSize.height);
			}

		} else if ((direction & 1) != 0) // 水平可以滚动
		{
			if (this.scrollSize.width > contentSize.width) {
				result = false;
			} else {
				result = curOff.x + scrollSize.width >= contentSize.width;
			}
		} else if ((direction & 2) != 0)// 垂直可以滚动
		{
			if (this.scrollSize.height > contentSize.height) {
				result = false;
			} else {
				result = curOff.y + scrollSize.height >= contentSize.height;
			}
		}
		return result;
	}

	/**
	 * Changes the existing contentSize object in place. It first resets it to the view size, then
	 * takes the given width or height only for the axes that direction turns on, so an axis that
	 * doesn't scroll keeps the view's size. Example: direction 2, view 100x200, argument 300x500
	 * gives content 100x500.
	 */
	public void setContentSize(SizeF scrollSize) {
		contentSize.width = this.scrollSize.width;
		contentSize.height = this.scrollSize.height;
		if (isVerticalScroll()) {
			contentSize.height = scrollSize.height;
		}
		if (isHorizontalScroll()) {
			contentSize.width = scrollSize.width;
		}
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setHasOutBoundsAnimi(boolean flag) {
		this.hasOutBoundsAnimi = flag;
	}

	public void setScrollAuto(boolean auto) {
		this.scrollAuto = auto;
		if (auto) {
			// 自动滚动模式
			setScrollCommand(mAutoScrollCommand);
		} else {
			// 普通模式
			gotoCommonCommand();
		}
	}

	public void setScrollAutoSpeedX(float speedX) {
		mAutoScrollCommand.setScrollAutoSpeedX(speedX);
	}

	public void setScrollAutoSpeedY(float speedY) {
		mAutoScrollCommand.setScrollAutoSpeedY(speedY);
	}

	/**
	 * Every installation binds the command to this data and seeds it with curOff, so installing
	 * the same command again also resets its starting offset.
	 */
	public void setScrollCommand(ScrollCommand scroll) {
		this.mScrollCommand = scroll;
		if (this.mScrollCommand != null) {
			this.mScrollCommand.setmScrollData(this);
			this.mScrollCommand.initOff(curOff.x, curOff.y);
		}
	}

	public void setScrollEnable(boolean scrollEnable) {
		this.scrollEnable = scrollEnable;
	}

	public void setScrollSize(SizeF scrollSize) {
		this.scrollSize = scrollSize;

	}

	public void setTouching(boolean touching) {
		this.touching = touching;
	}

	/**
	 * When scrolling is disabled the command never sees the touch and touching stays false, so
	 * ScrollLayer's scrollBy and scrollTo are not blocked.
	 */
	public boolean touchBegan(int X, int Y) {
		boolean result = false;
		if (scrollEnable == false) {
			touching = false;
			result = false;
		} else {
			mScrollCommand.touchBegan(X, Y);
			touching = true;
			result = true;
		}

		return result;
	}

	public void touchEnd(int X, int Y) {
		mScrollCommand.touchEnd(X, Y);
		touching = false;
	}

	public void touchMove(int X, int Y) {
		mScrollCommand.touchMove(X, Y);
	}

	/**
	 * When the current command reports that it is over, the common command is installed again from
	 * curOff; scrollAuto is left unchanged by this switch.
	 */
	public void updating(float delta) {
		mScrollCommand.update(delta);
		if (mScrollCommand.isOver()) {
			gotoCommonCommand();
		}
	}

}
