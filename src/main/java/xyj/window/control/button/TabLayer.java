/*
 * ButtonLayer variant for tabs. A pressed button becomes the current tab and stays highlighted
 * after release, and the previous tab is unselected. The listener is told on every release, even
 * when the current tab is pressed again. Moving the finger never cancels a press, and ClickEvent
 * is not used, so no double clicks are reported.
 */
package xyj.window.control.button;

import com.qq.engine.drawing.PointF;
import com.qq.engine.utils.Debug;

import xyj.common.IEventCallback;

/**
 * @title:TabLayer
 */
public class TabLayer extends ButtonLayer {
	private Button selectTab;

	/**
	 * Returns the TabLayer built by create_2, typed as ButtonLayer; use create_2 to reach TabLayer
	 * methods such as setSelectBtn.
	 */
	public static ButtonLayer create(IEventCallback callback) {
		return create_2(callback);
	}

	public static TabLayer create_2(IEventCallback callback) {
		TabLayer tabLayer = new TabLayer();
		tabLayer.init();
		tabLayer.setIEventCallback(callback);
		return tabLayer;

	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		Debug.i(this, " x=" + x, "  y=" + y);
		if (touchState == TOUCH_WAIT && visible && isEnable) {

			this.selectBtn = getTouchedButton(new PointF(x, y));
			if (this.selectBtn != null) {
				selectBtn.selected(true);
				touchState = TOUCH_BEGAN;
				return true;
			}
		}

		return false;
	}

	@Override
	public void onTouchEnded(int x, int y) {
		if (touchState == TOUCH_BEGAN) {
			if (this.selectBtn != null) {
				if (selectTab != this.selectBtn) {
					if (selectTab != null) {
						selectTab.unselected();
					}
					selectTab = this.selectBtn;
				}
				this.selectBtn = null;
				callback(selectTab, false);
			}

			touchState = TOUCH_WAIT;
		}
	}

	@Override
	public void onTouchInterrupted() {
		super.onTouchInterrupted();
		if (selectBtn != null) {
			if (selectBtn != selectTab) {
				selectBtn.unselected();
			}
		}
		selectBtn = null;
		touchState = TOUCH_WAIT;
	}

	@Override
	public void onTouchMoved(int x, int y) {

	}

	/**
	 * Picks a tab by flag from code and highlights it with no sound and no listener call; unknown
	 * flags and the current tab are ignored.
	 */
	public void setSelectBtn(int flag) {
		Button btn = this.getButtonByFlag(flag);
		if (btn != null && btn != selectTab) {
			if (selectTab != null) {
				selectTab.unselected();
			}
			selectTab = btn;
			selectTab.selected(false);
		}
	}

}
