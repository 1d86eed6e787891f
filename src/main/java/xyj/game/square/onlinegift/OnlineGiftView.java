/*
 * Shows the online gift bag's items and a countdown until it can be claimed. create wraps
 * construction in a LoadActivity; init requests gift info and starts a one-second timer. update
 * polls ItemHandler flags: giftInfoEnable builds the item grid and starts the countdown, and
 * giftBagEnable closes the screen. Each timer tick recomputes the remaining seconds from
 * giftBagBeginTime and giftBagLastTime; at zero the claim button and its companion sprite become
 * visible. The grid relies on the rect captured for editor widget 3 and the countdown on the label
 * made for widget 5.
 */
package xyj.game.square.onlinegift;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.commonui.res.CommonButtons;
import xyj.game.popbox.SeeItemTipBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.resource.Strings;
import xyj.utils.GameUtils;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class OnlineGiftView extends Activity implements IEventCallback, IUIWidgetInit, IUpdateCallback {

	public static Activity create(final boolean canGet) {
		return LoadActivity.create(new ILoading() {
			OnlineGiftView sv = null;

			@Override
			public Activity load() {
				sv = new OnlineGiftView();
				sv.init(canGet);
				return sv;
			}

			@Override
			public float loading() {
				return sv.getLoadProgress();
			}
		});
	}

	/**
	 * Margins kept clear inside the grid rect on the left/right and top/bottom.
	 */
	private float offX = 5, offY = 10;

	private ItemHandler itemHandler;

	private OnlineGiftRes onlineGiftRes;
	private BagItemButton[] bsGifts;
	private UIEditor ue;
	private Timer timer;

	private TextLable tlTime;

	private String strGet = "";

	private Sprite spButton;

	private ButtonLayer buttonLayer;

	private ButtonSprite button;

	private boolean getGiftInfo;

	private Rectangle rect;
	
	// 根据格子的位置得到ItemButton的坐标
	private PointF getPositionByIndex(int index) {
		// Lays items on a 3-column, 2-row grid, centring each at odd sixths across and odd
		// quarters down the rect minus margins; with x 0, w 310, y 0, h 220, index 4 (column 1,
		// row 1) gives 5 + 3*300/6 = 155 and 10 + 3*200/4 = 160. Indexes from 6 on fall below the
		// second row.
		return PointF.create(rect.x + offX + (index % 3 * 2 + 1) * (rect.w - offX * 2) / 6,
				rect.y + offY + (index / 3 * 2 + 1) * (rect.h - offY * 2) / 4);
	}
	
	// 设置按钮可显
	private void setButtonVisible(boolean visible) {
		button.setVisible(visible);
		spButton.setVisible(visible);
	}

	// 显示礼包道具
	private void showGiftInfo() {
		// Each button's flag is its giftList index, so the buttonLayer event value maps straight
		// back to the item.
		bsGifts = new BagItemButton[itemHandler.giftList.size()];
		buttonLayer = ButtonLayer.create(this);
		for (int i = 0; i < bsGifts.length; i++) {
			bsGifts[i] = CommonButtons.create().getBtnItem();
			bsGifts[i].setFlag(i);
			bsGifts[i].setAnchor(96);
			bsGifts[i].setPosition(getPositionByIndex(i));
			ItemValue itemValue = itemHandler.giftList.get(i);
			bsGifts[i].setItemValue(itemValue);
			buttonLayer.addButton(bsGifts[i]);
		}
		ue.addChild(buttonLayer);
	}

	// 显示剩余时间
	private void showRemainTime() {
		// Runs only after gift info arrived, when giftBagOpiton is 1 and the label exists;
		// otherwise the label is left as is.
		if (getGiftInfo && itemHandler.giftBagOpiton == 1 && tlTime != null) {
			if (itemHandler.giftBagLastTime > 0) {
				// Elapsed whole seconds since the begin time; begun 90 s ago with 300 s to wait
				// gives 210 remaining, while zero or less clears the text and shows the button.
				int offset = (int) ((System.currentTimeMillis() - itemHandler.giftBagBeginTime)/ 1000);
				int remainTime = itemHandler.giftBagLastTime - offset;
				if (remainTime > 0) {
					strGet = change(remainTime);
				} else {
					strGet = "";
					setButtonVisible(true);
				}
			} else {
				strGet = "";
				setButtonVisible(true);
			}
			tlTime.setText(strGet);
		}
	}

	// 初始化UI编辑器控件
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		// 道具框1
		case 0:
			BoxesLable boxesLable = BoxesLable.create(onlineGiftRes.imgBox01,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		// 领取按钮
		case 1:
			button = (ButtonSprite) widget.layer;
			button.setVisible(false);
			break;
		// 道具框2
		case 2:
			BoxesLable boxesLable02 = BoxesLable.create(onlineGiftRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable02);
			break;
		// 道具框3
		case 3:
			BoxesLable boxesLable03 = BoxesLable.create(onlineGiftRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable03);
			// Only this box's rect is kept, as the area the gift buttons are laid out in.
			this.rect = rect;
			break;
		// 定时器面板
		case 5:
			BarLable barLable = BarLable.create(onlineGiftRes.imgBoxBar01, rect.w);
			widget.layer.addChild(barLable);
			
			tlTime = TextLable.create("", GFont.create(25, 0xffff33));
			tlTime.setAnchor(96);
			tlTime.setPosition(rect.w/2, rect.h/2);
			tlTime.setText("");
			widget.layer.addChild(tlTime);
			break;
		// 与领取按钮同时显示的图片
		case 8:
			spButton = (Sprite) widget.layer;
			spButton.setVisible(false);
			break;
		}
	}

	// 格式化剩余时间
	public String change(int second) {
		return Strings.format(R.string.onlinegift_get_remain_time,
				GameUtils.formatTime(second, true));
	}

	// 清场
	@Override
	public void clean() {
		itemHandler.giftBagEnable = true;
		onlineGiftRes.recycle();
		super.clean();
	}

	// 按钮事件
	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 is handled.
		if (result.event != 0)
			return;
		
		if (sender == ue) {
			switch (result.value) {
			case 4:
				back();
				break;
			case 1:
				// After a successful claim the handler sets giftBagEnable, which makes update
				// close the screen.
				itemHandler.reqGetGiftBag();
				break;
			}
		} else if (sender == buttonLayer) {
			// The value is the pressed button's flag, a giftList index; -1 is ignored.
			if (result.value > -1) {
				ItemValue itemValue = itemHandler.giftList.get(result.value);
				if (itemValue != null) {
					show(SeeItemTipBox.create_2(itemValue));
				}
			}
		}
	}
	
	public void init(boolean canGet) {
		super.init();

		itemHandler = HandlerManage.getItemHandler();
		onlineGiftRes = new OnlineGiftRes(loaderManager);

		// 初始化主界面
		ue = UIEditor.create(onlineGiftRes.UEPacker, this);
		ue.setEventCallback(this);
		// 置于屏幕中央
		ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F, size.height / 2.0F
				- ue.getSize().height / 2.0F);
		addChild(ue);

		// The reply is picked up in update through giftInfoEnable.
		itemHandler.reqGiftInfo();
		// The timer calls updateCallback each second; it only advances because update feeds it
		// delta.
		timer = Timer.create(this, 1);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		timer.update(delta);
		
		// The flag is consumed so the grid is built once; getGiftInfo opens the countdown guard,
		// and the immediate showRemainTime fills the label without waiting a tick.
		if (itemHandler.giftInfoEnable) {
			itemHandler.giftInfoEnable = false;
			showGiftInfo();
			getGiftInfo = true;
			showRemainTime();
		}

		// Set once the gift bag is claimed, so the screen closes itself.
		if (itemHandler.giftBagEnable) {
			itemHandler.giftBagEnable = false;
			back();
		}
	}

	@Override
	public void updateCallback(float delta) {
		showRemainTime();
	}

}
