/*
 * Base class for boxes that pop up at the bottom of the screen. It keeps the side the box appears
 * on, right by default, and the BottomBoxManager that BottomBoxView links to it; add and
 * removeItem raise and lower that side's count.
 */
package xyj.game.commonui.bottombox;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.common.IEventCallback;

/**
 * 底部弹出框item 基类
 */
public class BottomBoxItem extends Node implements IEventCallback {

	private byte direct = BottomBoxManager.BOX_DIRECT_RIGHT;
	private BottomBoxManager mBottomBoxManager;

	public void add() {
		if (mBottomBoxManager != null) {
			mBottomBoxManager.add(direct);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {

	}

	public byte getDirect() {
		return direct;
	}

	public BottomBoxManager getmBottomBoxManager() {
		return mBottomBoxManager;
	}

	@Override
	protected void init() {
		super.init();
		this.setTouchEnabled(true);
		this.setSwallowsTouches(true);
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		// Touches inside the box are claimed, so they do not reach what lies beneath it.
		if (worldRect != null && RectangleF.isIn(x, y, worldRect)) {
			return true;
		}
		return super.onTouchBegan(x, y);
	}

	/**
	 * Returning false lets BottomBoxView move this box aside when a newer box arrives on the same
	 * side.
	 */
	public boolean popOver() {
		return false;
	}

	public void removeItem() {
		if (mBottomBoxManager != null) {
			mBottomBoxManager.remove(direct);
			mBottomBoxManager.setCanAddNext(true);
		}
	}

	public void setDirect(byte direct) {
		this.direct = direct;
	}

	public void setmBottomBoxManager(BottomBoxManager mBottomBoxManager) {
		this.mBottomBoxManager = mBottomBoxManager;
	}

}
