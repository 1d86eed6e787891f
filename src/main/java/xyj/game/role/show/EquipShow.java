/*
 * Shows a role's equipment panel from the ui/role layout: ten equipment slots, a role model over a
 * rotating background, and a fighting-power number. Widget keys and equipment keys are converted
 * by changeToEquipKey and changeToUeKey. create runs init and then initRole, which calls initWith.
 * initWith places the model and then refreshes the slot icons. Slot clicks reach the registered
 * callback as equipment keys.
 */
package xyj.game.role.show;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.RDetData;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.role.EquipData;
import xyj.game.commonui.items.ItemIcon;
import xyj.game.resource.show.RoleShow;
import xyj.resource.Numbers;
import xyj.window.control.NumberImage;
import xyj.window.control.lable.NumbersLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/*
 * 角色 装备 显示
 */
public class EquipShow extends Layer implements IEventCallback, IUIWidgetInit {

	// 外部指定 坐标顺序
	protected short[] equipUEKeys = { 0, 7, 3, 8, 9, 10, 11, 4, 2, 6, };

	// 外部指定 坐标顺序
	protected short[] equipIcoUEKeys = { 19, 14, 16, 20, 13, 15, 17, 5, 12, 18, };

	/** 图片加载 */
	private GLImageLoaderManager loaderManager;
	/** UI */
	protected UIEditor ue;

	/** 玩家信息 */
	protected RDetData roleData;
	/** 玩家 模型 */
	protected RoleShow roleShow;
	/** 玩家装备 数据 */
	protected EquipData equipData;

	/**
	 * Items looked up by equipment key; when null, initEquipBtns leaves every slot empty.
	 */
	protected ItemsArray equipItems;

	/**
	 * Gets slot clicks as EventResult(0, equipKey) with this layer as sender; may stay null.
	 */
	protected IEventCallback eventCallback;

	/**
	 * Stays 0 until initRole or a subclass sets it.
	 */
	protected int fighting;

	/** E图片 战力数字 */
	protected NumberImage imgFightingNum;
	/** 战力 Label */
	protected NumbersLable fightingLable;

	/** 角色 旋转背景 */
	protected RoleBg roleBg;
	/** 装备 按钮 */
	protected ItemIcon[] itemIcon;

	// ============ methods
	public static EquipShow create(RDetData role) {
		EquipShow node = new EquipShow();
		node.init(role);
		return node;
	}

	/**
	 * Widget 37 gets the rotating background, centred horizontally and raised 100 above its
	 * origin. Widget 46 gets the fighting number, which reads imgFightingNum and fighting.
	 */
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 37:
			roleBg = RoleBg.create_2();
			roleBg.setPosition(rect.w / 2, -100);
			widget.layer.addChild(roleBg);
			break;
		case 46:
			fightingLable = Numbers.createNumberLayer(imgFightingNum, fighting, 1, 70, rect.h / 2, 40);
			widget.layer.addChild(fightingLable);
			break;
		}
	}

	/**
	 * Inverse of changeToUeKey: widget 4 gives equipment key 8, and changeToUeKey(8) gives 4.
	 * Widget keys not in equipUEKeys, such as 1 or 5, give -1.
	 */
	protected int changeToEquipKey(int key) {
		int equipKey = -1;
		switch (key) {
		case 0:
			equipKey = 1;
			break;
		case 2:
			equipKey = 3;
			break;
		case 3:
			equipKey = 4;
			break;
		case 4:
			equipKey = 8;
			break;
		case 6:
			equipKey = 0;
			break;
		case 7:
			equipKey = 2;
			break;
		case 8:
			equipKey = 7;
			break;
		case 9:
			equipKey = 6;
			break;
		case 10:
			equipKey = 9;
			break;
		case 11:
			equipKey = 5;
			break;
		}
		return equipKey;
	}

	// 装备 key 在 equipUEKeys 中的下标
	public int changeToIconIndex(int equipKey) {
		// Equipment key 3 gives widget 2, which sits at index 8 of equipUEKeys, so 8 is returned.
		// An unknown key gives widget -1, which matches nothing, so the result is -1.
		int index = -1;
		int key = changeToUeKey(equipKey);
		for (int i = 0; i < equipUEKeys.length; i++) {
			if (equipUEKeys[i] == key) {
				index = i;
				break;
			}
		}
		return index;
	}

	public int changeToUeKey(int equipKey) {
		int uiKey = -1;
		switch (equipKey) {
		case 0:
			uiKey = 6;
			break;
		case 1:
			uiKey = 0;
			break;
		case 2:
			uiKey = 7;
			break;
		case 3:
			uiKey = 2;
			break;
		case 4:
			uiKey = 3;
			break;
		case 5:
			uiKey = 11;
			break;
		case 6:
			uiKey = 9;
			break;
		case 7:
			uiKey = 8;
			break;
		case 8:
			uiKey = 4;
			break;
		case 9:
			uiKey = 10;
			break;
		}
		return uiKey;
	}

	@Override
	public void clean() {
		loaderManager.recycle();
		super.clean();
	}

	protected void createRoleShow() {
		// Removes the old model, so repeated calls leave one model attached.
		if (roleShow != null) {
			roleShow.removeSelf();
		}
		roleShow = RoleShow.create(roleData.gender, equipData, 0);
	}

	@Override
	public void eventCallback(EventResult event, Object sender) {
		// Event 0 from the UI holds the clicked widget key in value. It is sent on as an equipment
		// key, and clicks on unmapped widgets are dropped.
		if (event.event == 0) {
			if (sender == ue) {
				final int equipKey = changeToEquipKey(event.value);
				if (equipKey != -1) {
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(0, equipKey), this);
					}
				}
			}
		}
	}

	public Node getEquipNode(int key) {
		int uiKey = changeToUeKey(key);
		return ue.getWidget(uiKey).layer;
	}

	public IEventCallback getEventCallback() {
		return eventCallback;
	}

	public ItemIcon[] getItemIcon() {
		return itemIcon;
	}

	public ItemValue getItemValue(int key) {
		return equipItems.getByKey((short) key);
	}

	public RectangleF getPositionByEquipKey(int key) {
		int uiKey = changeToUeKey(key);
		return ue.getWidget(uiKey).layer.getWorldRect();
	}

	public RoleShow getRoleShow() {
		return roleShow;
	}

	/**
	 * The number image is made before the UIEditor, which gets this object as its widget
	 * initialiser, so widget 46 can use it. itemIcon holds one entry per slot.
	 */
	@Override
	protected void init() {
		super.init();
		itemIcon = new ItemIcon[equipUEKeys.length];

		loaderManager = new GLImageLoaderManager();
		imgFightingNum = Numbers.createImage(loaderManager, (byte) 10);

		ue = UIEditor.create(loaderManager, "ui/role", this);
		ue.setEventCallback(this);
		addChild(ue);

		setContentSize(ue.getSize());
	}

	protected void init(RDetData role) {
		init();
		initRole(role);
	}

	/**
	 * Slot i pairs widget equipUEKeys[i] with placeholder equipIcoUEKeys[i]. Each icon is made
	 * once, centred in its widget, and reused on later calls.
	 */
	protected void initEquipBtns() {
		for (int i = 0; i < equipUEKeys.length; i++) {
			ItemValue iv = null;

			UEWidget equipWidget = ue.getWidget(equipUEKeys[i]);
			UEWidget equipIco = ue.getWidget(equipIcoUEKeys[i]);

			Rectangle rect = equipWidget.getRect();

			ItemIcon icon = itemIcon[i];
			if (icon == null) {
				icon = ItemIcon.create(null);
				icon.setPosition(rect.w / 2, rect.h / 2);
				equipWidget.layer.addChild(icon);
				itemIcon[i] = icon;
			}
			equipIco.layer.setVisible(true);

			if (equipItems != null) {
				int equipKey = changeToEquipKey(equipUEKeys[i]);
				if (equipKey != -1) {
					iv = equipItems.getByKey((short) equipKey);
				}
			}

			icon.setVisible(true);
			icon.updateIcon(iv);

			// The placeholder shows only while the slot has no item.
			equipIco.layer.setVisible(iv == null);
		}
	}

	public void initRole(RDetData role) {
		// A null role empties the icons, shows the placeholders, hides the model and shows 0.
		// roleData and fighting keep their old values, and icons not yet made are skipped.
		if (role == null) {
			for (int i = 0; i < itemIcon.length; i++) {
				ItemIcon icon = itemIcon[i];
				UEWidget equipIco = ue.getWidget(equipIcoUEKeys[i]);
				if (icon != null) {
					icon.updateIcon(null);
				}
				equipIco.layer.setVisible(true);
			}
			if (roleShow != null) {
				roleShow.setVisible(false);
			}
			fightingLable.setNum(0);
			return;
		}
		roleData = role;
		fighting = roleData.fighting;
		initWith(roleData.items, roleData.equipData);
	}

	protected void initRoleShow() {
		createRoleShow();

		UEWidget rb = ue.getWidget(37);
		Rectangle rc = rb.getRect();
		roleShow.setPosition(rc.w / 2, rc.h / 2);
		rb.layer.addChild(roleShow);

		// roleData stays null when a subclass calls initWith without initRole.
		if (roleData != null) {
			roleShow.updateRoleLevel(roleData.level);
		}
		fightingLable.setNum(fighting);
	}

	protected void initWith(ItemsArray equipItems, EquipData equipData) {
		this.equipItems = equipItems;
		this.equipData = equipData;

		initRoleShow();
		initEquipBtns();
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setRoleShow(RoleShow roleShow) {
		this.roleShow = roleShow;
	}

	protected void updateFightLable(int fighting) {
		this.fighting = fighting;
		fightingLable.setNum(fighting);
	}

	protected void updateLevel(int level) {
		roleShow.updateRoleLevel(level);
	}

	public void updateVipLevel(int vipLevel) {
		if (roleShow != null) {
			roleShow.updateRoleVipLevel(vipLevel);
		}
	}

}
