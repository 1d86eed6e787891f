/*
 * Shows a friend's role details from an RDetData record: a name label on one widget and an
 * equipment display on another. create runs init, which adds the name label and then fills or
 * clears the view through initFriendValue. The equipment display is built lazily on the first fill
 * or clear, tracked by isAddShow, and later records reuse it. Clicks on an equipment slot open an
 * item tip box through the owning FriendView, but only while a record is loaded.
 */
package xyj.game.role.friend;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.RDetData;
import xyj.data.item.ItemValue;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.role.show.EquipShow;
import xyj.window.uieditor.widget.UEWidget;

public class FriendDetail implements IEventCallback {
	private UEWidget roleWidget;
	private TextLable nameLable;

	private EquipShow equipShow;
	private FriendView friendView;
	private RDetData rDetData;
	private boolean isAddShow;
	private SeeItemTipBox itemBox;

	public static FriendDetail create(FriendView friendView, RDetData data,
			UEWidget rolewWidget, UEWidget loopWidget) {
		FriendDetail rd = new FriendDetail();
		rd.init(friendView, data, rolewWidget, loopWidget);
		return rd;
	}

	public void clean() {
		nameLable.removeSelf();
		equipShow.removeSelf();
		if (itemBox != null) {
			itemBox.clean();
		}
	}

	/***
	 * 清空角色信息
	 */
	public void clearFriendValue() {
		// On the first call the display does not exist yet, so it is created empty. isAddShow is
		// then true, so the second block also runs and resets the display with a null role in both
		// cases.
		if (!isAddShow) {
			isAddShow = true;
			rDetData = null;
			addEquipShow(rDetData);
		}
		if (isAddShow) {
			equipShow.initRole(null);
			rDetData = null;
		}
		nameLable.setText("");
	}

	@Override
	public void eventCallback(EventResult er, Object whichWidgetItem) {
		// Event 0 with a non-negative slot index from the equipment display counts as a slot
		// click. It is ignored while no record is loaded, for example after clearFriendValue.
		if (er.event == 0 && er.value > -1
				&& whichWidgetItem == equipShow) {
			// 点击装备背包
			if (rDetData != null) {
				ItemValue itemValue = equipShow.getItemValue(er.value);
				if (itemValue != null) {
					// Only the latest box is kept, so clean can dispose of it.
					itemBox = SeeItemTipBox.create_2(itemValue);
					friendView.show(itemBox);
				}
			}

		}
	}

	protected void init(FriendView friendView, RDetData data,
			UEWidget rolewWidget, UEWidget loopWidget) {
		this.friendView = friendView;
		this.roleWidget = rolewWidget;
		Rectangle r = loopWidget.getRect();

		// The label must exist before initFriendValue, which sets its text on every path.
		nameLable = TextLable.create("", 0xf1e199);
		nameLable.setTextSize(27);
		nameLable.setBold(true);
		nameLable.setStroke(false);
		// Centred horizontally, 31 above the bottom edge of the loop widget's rectangle.
		nameLable.setPosition(r.w / 2, r.h - 31);
		loopWidget.layer.addChild(nameLable);
		friendView.setButtonIcon();

		initFriendValue(data);
	}

	/***
	 * 初始化角色信息
	 * 
	 * @param data
	 *            用户
	 */
	public void initFriendValue(RDetData data) {
		rDetData = data;
		if (rDetData != null) {
			// Only the first non-null record builds the display, through addEquipShow; later
			// records reuse it.
			if (isAddShow) {
				equipShow.initRole(data);
				equipShow.updateVipLevel(data.vipLevel);
				nameLable.setText(data.name);
			} else {
				isAddShow = true;
				addEquipShow(data);
				nameLable.setText(data.name);
			}
		} else {
			clearFriendValue();
		}
	}

	private void addEquipShow(RDetData rDetData) {
		equipShow = EquipShow.create(rDetData);
		if (rDetData != null) {
			equipShow.updateVipLevel(rDetData.vipLevel);
		}
		equipShow.setEventCallback(this);
		equipShow.setAnchor(96);
		// Centred on the role widget, shifted 20 below its vertical middle.
		equipShow.setPosition(roleWidget.getRect().w / 2,
				roleWidget.getRect().h / 2 + 20);
		roleWidget.layer.addChild(equipShow);
	}
}
