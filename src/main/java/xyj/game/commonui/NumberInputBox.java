/*
 * Pop-up for picking a quantity within a range. It builds its layout from the smithy_buy editor
 * file, then hides some widgets and dresses others as each one is initialised. The editor's button
 * values become steps of 1, 3 or 9 either way, or jumps to the maximum or minimum. Every change
 * goes through updateCount, which clamps the value to minCount..maxCount. Confirming sends the
 * count to the caller's callback as event 0 and then closes the box.
 */
package xyj.game.commonui;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.commonui.res.CommonImages;
import xyj.resource.Boxes;
import xyj.resource.Strings;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class NumberInputBox extends PopBox implements IUIWidgetInit {

	private int maxCount = 99;
	private int minCount = 1;
	private int count;
	private TextLable countTextLable;
	private UIEditor ue;
	/**
	 * 确认后回调,返回选定的数量
	 */
	private IEventCallback eventCallback;

	/**
	 * Allows 1..maxCount, starting at 1.
	 */
	public static NumberInputBox create(int maxCount, IEventCallback eventCallback) {
		return create(1, maxCount, 1, eventCallback);
	}

	public static NumberInputBox create(IEventCallback eventCallback) {
		return create(1, 99, 1, eventCallback);
	}

	/**
	 * initCount is added to a count of zero and then clamped, so create(150, 99, 1, cb) starts at
	 * 99.
	 */
	public static NumberInputBox create(int initCount, int maxCount, int minCount,
			IEventCallback eventCallback) {
		NumberInputBox layer = new NumberInputBox();
		layer.init(initCount, maxCount, minCount, eventCallback);
		return layer;
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Node widgetLayer = widget.layer;
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 1: {
			String txt = Strings.format(R.string.input_num);
			TextLable lable = TextLable.create(txt, GFont.create(27, 0xFF9933));
			lable.setStroke(true);
			lable.setStrokeColor(0);
			lable.setPosition(rect.w / 2 - 10, rect.h / 2);
			widgetLayer.addChild(lable);
		}
			break;
		case 35:
			widgetLayer.setVisible(false);
			break;
		case 32:
			widgetLayer.setVisible(false);
			break;
		case 31:
			widgetLayer.setVisible(false);
			break;
		case 12: {
			// 背景框
			widgetLayer.addChild(BoxesLable.create(
					Boxes.createBoxesImage(loaderManager, "game_bg_07.png"), new RectangleF(0, 0,
							rect.w, rect.h)));
		}
			break;
		case 11: {
			Sprite btn = Sprite.create(CommonImages.getInstance().imgGameBtns
					.getImage("game_text_confirm_up.png"));
			btn.setPosition(rect.w / 2, rect.h / 2);
			widgetLayer.addChild(btn);
		}
			break;
		case 33: {
			// setCount writes to this label, so widget 33 must be initialised before init changes
			// the count.
			countTextLable = (TextLable) widgetLayer;
			countTextLable.setAnchor(96);
			countTextLable.setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2 + 3);
		}
			break;
		case 34:
			widgetLayer.setVisible(false);
			break;
		case 14:
			widgetLayer.setVisible(false);
			break;
		case 2:
			widgetLayer.setVisible(false);
			break;
		}
	}

	protected void callback(int count) {
		if (eventCallback != null) {
			// Reports event 0, with the count as the value and this box as the source.
			eventCallback.eventCallback(new EventResult(0, count), this);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 coming from the editor is handled. Values 3, 4 and 5 add 1, 3 and 9; values
		// 7, 8 and 9 subtract them; 6 and 10 jump to the maximum and minimum; 0 goes back; 11
		// confirms.
		if (result.event == 0 && source == ue) {
			switch (result.value) {
			case 0: {
				back();
			}
				break;
			case 3: {
				updateCount(1);
			}
				break;
			case 7: {
				updateCount(-1);
			}
				break;
			case 4: {
				updateCount(3);
			}
				break;
			case 8: {
				updateCount(-3);
			}
				break;
			case 5: {
				updateCount(9);
			}
				break;
			case 9: {
				updateCount(-9);
			}
				break;
			case 6: {
				// Adding maxCount - count lands exactly on the maximum; for example, at count 4
				// with max 99 it adds 95.
				updateCount(maxCount - count);
			}
				break;
			case 10: {
				updateCount(minCount - count);
			}
				break;
			case 11: {
				callback(count);
				// The callback fires before the box closes.
				closeBox();
			}
				break;
			}
		}
	}

	protected void init(int initCount, int maxCount, int minCount, IEventCallback eventCallback) {
		super.init();
		this.eventCallback = eventCallback;
		this.maxCount = maxCount;
		this.minCount = minCount;
		setNoShadow(false);
		ue = UIEditor.create(loaderManager, "ui/smithy_buy", this);
		ue.setEventCallback(this);
		addChild(ue);
		setContentSize(ue.getSize());
		setContentSize(ue.getSize());
		// 保证居中
		backgroundLable.setPosition(size.width / 2 + 300, size.height / 2 - 40);
		count = 0;
		updateCount(initCount);
		setPosition(-300, 40);
	}

	/**
	 * Unlike updateCount, this does not clamp.
	 */
	public void setCount(int count) {
		this.count = count;
		countTextLable.setText("" + count);
	}

	protected void updateCount(int c) {
		int old = count;
		count += c;
		// For example, 97 + 9 = 106 becomes 99 at max 99, and 2 - 3 = -1 becomes minCount 1.
		count = Math.min(maxCount, Math.max(minCount, count));
		// The label is rewritten only on a real change, so presses at a limit do nothing. The same
		// rule means a clamped start of 0 leaves the label untouched.
		if (count != old) {
			setCount(count);
		}
	}

}
