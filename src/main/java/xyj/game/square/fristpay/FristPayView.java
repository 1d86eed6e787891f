/*
 * Builds a first-pay popup from the ui/firstpay editor layout that shows either a pay button or an
 * award-claim button, depending on FristPayDatas.payType. Both buttons start hidden in
 * UIWidgetInit. update() reveals the matching one once the data is present and payType differs
 * from the last value seen. eventCallback then routes clicks: the pay button jumps to view 17, the
 * award button sends the claim request and closes, widgets 7 to 10 open item tips, and widget 11
 * closes.
 */
package xyj.game.square.fristpay;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import xyj.common.EventResult;
import xyj.data.item.ItemValue;
import xyj.data.pay.FristPayDatas;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UEImagePacker;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class FristPayView extends PopBox implements IUIWidgetInit {

	public static Layer create() {
		return create_2();
	}

	public static Activity create_2() {
		return LoadActivity.create(new ILoading() {

			FristPayView fpv = null;

			@Override
			public Activity load() {
				fpv = new FristPayView();
				fpv.init();
				return fpv;
			}

			@Override
			public float loading() {
				float progress = fpv.getLoadProgress();
				// Once loading has finished and the data is present, progress is pinned at exactly
				// 1.0.
				if (progress >= 1.0f && FristPayDatas.getInstance().hasData) {
					progress = 1.0f;
				}
				return progress;
			}
		});
	}

	private UEImagePacker res;

	private UIEditor ue;

	private Node payBtn, awardBtn;

	private ButtonLayer btnLayer;

	private byte payType;

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		switch (widget.key) {

		case 5:
			payBtn = widget.layer;
			payBtn.setVisible(false);
			break;
		case 6:
			awardBtn = widget.layer;
			awardBtn.setVisible(false);
			break;

		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			// 添加按钮
			Button btn = Button.create(widget.key);
			btn.setContentSize(rect.w, rect.h);
			btn.setPosition(rect.x, rect.y);
			btnLayer.addButton(btn);
			break;

		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		super.eventCallback(result, source);
		if (result.event == 0) {
			if (source == ue) {
				if (result.value == 5) {
					// Each button acts only for its own payType, so a click that does not match
					// the current payType does nothing.
					if (payType == 0) {
						ViewJump.getInstance().jumpView(17);
					}
				} else if (result.value == 6) {
					if (payType == 1) {
						HandlerManage.getPayHandler().reqFristPay((byte) 1);
						// 关闭界面
						closeBox();
					}
				}
			} else if (source == btnLayer) {
				// 道具显示
				if (result.value > 6 && result.value < 11) {
					// Buttons 7 to 10 map to items 0 to 3, e.g. value 9 shows items[2]; 11 is
					// excluded here and closes the box instead.
					int index = result.value - 7;
					if (FristPayDatas.getInstance().hasData) {
						ItemValue[] itemsValue = FristPayDatas.getInstance().items;
						if (itemsValue != null && index < itemsValue.length
								&& itemsValue[index] != null) {
							this.show(SeeItemTipBox.create_2(itemsValue[index]));
						}
					}
				} else if (result.value == 11) {
					// 关闭
					closeBox();
				}
			}
		}
	}

	@Override
	protected void init() {
		super.init();
		res = UEImagePacker.create(loaderManager, "ui/firstpay");

		// Starting at -1 makes the first update() with data apply button visibility, unless the
		// data's payType is also -1.
		payType = -1;
		// btnLayer must exist before UIWidgetInit handles keys 7 to 11, since those cases add
		// buttons to it.
		btnLayer = ButtonLayer.create(this);
		addChild(btnLayer);
		ue = UIEditor.create(res, this);
		ue.setEventCallback(this);
		addChild(ue);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (payType != FristPayDatas.getInstance().payType
				&& FristPayDatas.getInstance().hasData) {
			payType = FristPayDatas.getInstance().payType;
			awardBtn.setVisible(payType == 1);
			payBtn.setVisible(payType == 0);
		}
	}

}
