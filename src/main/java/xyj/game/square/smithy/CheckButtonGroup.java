/*
 * Turns a ButtonLayer into a group where at most one button stays committed as selectTab, and
 * tapping it again clears it. onTouchBegan highlights the touched button as a pending press;
 * onTouchEnded commits or clears it and reports the result through callback. A drag of at least
 * five units onto another button, or an interruption, drops the pending press. setSelectBtn and
 * cancelSelectedBtn change the selection from code without calling back.
 */
package xyj.game.square.smithy;

import com.qq.engine.drawing.PointF;
import com.qq.engine.utils.Debug;

import xyj.common.IEventCallback;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;

/**
 * 多选按钮
 */
public class CheckButtonGroup extends ButtonLayer {

	private Button selectTab;
	private boolean isTabSelected;

	public static CheckButtonGroup create_2(IEventCallback callback) {
		CheckButtonGroup layer = new CheckButtonGroup();
		layer.init();
		layer.setIEventCallback(callback);
		return layer;
	}

	public static ButtonLayer create(IEventCallback callback) {
		return create_2(callback);
	}

	public void cancelSelectedBtn() {
		if (selectTab != null) {
			selectTab.unselected();
			selectTab = null;
		}
	}

	/**
	 * Returns the committed button's flag, or -1 when nothing is committed.
	 */
	public int getSelectedIndex() {
		if (selectTab != null) {
			return selectTab.getFlag();
		}
		return -1;
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		Debug.i(this, " x=" + x, "  y=" + y);
		if (touchState != 0 || !visible || !isEnable) {
			return false;
		}
		selectBtn = getTouchedButton(new PointF(x, y));
		if (selectBtn != null) {
			selectBtn.selected();
			beganPoint.x = x;
			beganPoint.y = y;
			touchState = 1;
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEnded(int x, int y) {

		if (touchState != 1) {
			return;
		}
		if (selectBtn != null) {
			if (selectTab != selectBtn) {// 不同按钮，选中当前
				if (selectTab != null) {
					selectTab.unselected();
				}
				selectTab = selectBtn;
				isTabSelected = true;
			} else {
				if (isTabSelected) {// 两个按钮相同，且已经选中，设置为未选中
					if (selectTab != null) {
						selectTab.unselected();
					}
					isTabSelected = false;
					selectTab = null;
				} else {
					// 两个按钮相同，且未选中，设置为选中
					isTabSelected = true;
				}
			}
			selectBtn = null;
			// selectTab is null here when the tap cleared the selection, so the callback can
			// receive null.
			callback(selectTab, false);
		}
		touchState = 0;
	}

	@Override
	public void onTouchInterrupted() {
		super.onTouchInterrupted();
		// The committed tab keeps its highlight; only a pending press on some other button is
		// undone.
		if (selectBtn != null && selectBtn != selectTab) {
			selectBtn.unselected();
		}
		selectBtn = null;
		touchState = 0;
	}

	@Override
	public void onTouchMoved(int x, int y) {

		// Moves under five units from the press point are treated as jitter and ignored.
		if (touchState != 1
				|| (float) Math.hypot(x - beganPoint.x, y - beganPoint.y) < 5.0F) {
			return;
		}

		Button newSelect = getTouchedButton(new PointF(x, y));
		if (newSelect != selectBtn) {
			if (selectBtn != null) {
				selectBtn.unselected();
				// Dragging off the committed button after pressing it again also clears the
				// committed selection.
				if (selectTab == selectBtn) {
					selectTab = null;
					isTabSelected = false;
				}
			}
			selectBtn = null;
		}
	}

	public void setSelectBtn(int index) {
		Button newSelect = getButtonByFlag(index);
		if (newSelect != null && newSelect != selectTab) {
			if (selectTab != null) {
				selectTab.unselected();
			}
			selectTab = newSelect;
			selectTab.selected(false);
		}

	}

}
