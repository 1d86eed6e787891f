/*
 * Tells single clicks from double clicks by timing. click records the first press and marks a
 * second one, and update, polled regularly, decides. A second click within GAP_TIME milliseconds
 * of the first gives the callback code 3, and a gap that passes without one gives code 0. In
 * single-click-only mode, click reports code 0 at once and update does nothing.
 */
package xyj.window.control;

import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;

/**
 * @desc 鼠标单击，双击事件
 *
 */
public class ClickEvent {
	public static final int GAP_TIME = 200;
	public final static byte DOUBLE_CLICK = 1;
	public final static byte SINGLE_CLICK = 2;
	public final static byte NONE_CLICK = 2;

	private long lastReleasedTime;
	private boolean frist;
	private boolean second;
	private IEventCallback callback;
	private boolean isOnlySingleClick;

	public ClickEvent(IEventCallback callback) {
		this.callback = callback;
	}

	public void setOnlySingleClick(boolean isOnlySingleClick) {
		this.isOnlySingleClick = isOnlySingleClick;
	}

	public boolean isOnlySingleClick() {
		return isOnlySingleClick;
	}

	public void click() {
		if (isOnlySingleClick) {
			singleClick();
			return;
		}
		if (!frist) {
			frist = true;
			lastReleasedTime = System.currentTimeMillis();
		} else {
			second = true;
		}
	}

	private void singleClick() {
		Debug.i("ClickEvent   单击");
		callback.eventCallback(new EventResult(0), this);
	}

	private void doubleClick() {
		Debug.i("ClickEvent   双击");
		callback.eventCallback(new EventResult(3), this);
	}

	public void update() {
		if (isOnlySingleClick) {
			return;
		}
		if (!frist) {
			return;
		}
		// The decision happens only here, so how often update is called sets how precisely the 200
		// ms window is kept.
		if (System.currentTimeMillis() - lastReleasedTime < GAP_TIME) {
			if (!second) {
				return;
			}
			Debug.i("ClickEvent   second");
			over();
			doubleClick();
		} else {
			over();
			singleClick();
		}

	}

	public void over() {
		frist = false;
		second = false;
	}

	public boolean isPressing() {
		return frist;
	}

	public boolean isFrist() {
		return frist;
	}

	public boolean isSecond() {
		return second;
	}
}
