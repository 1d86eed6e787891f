/*
 * Runs the smithy extend panel, which pairs an equipment piece in slot 0 with a same-type piece of
 * lower strength in slot 1. Items come from the equipment list through a tip box into
 * addEquipItem, which checks them, fills a slot, refreshes the labels and asks the item handler
 * for the cost. Clicking the confirm widget checks the hero's funds against that cost and sends
 * the extend request. update polls flags that the handler sets when replies arrive, then redraws
 * the panel or, after a success, resets the slots. The spGouIcon visibility acts as a payment
 * toggle that the cost, level and request code all read. init must run first because it builds the
 * slot arrays, widgets and string tables.
 */
package xyj.game.square.smithy.function;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.role.HeroData;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.square.smithy.SmithyRes;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.smithy.equip.ExtendEquipList;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class ExtendFunction extends SmithyFunction {
	/**
	 * REFRESH_ITEM_OLD (1) is used both as the slot-1 index and as refreshView type 1, which
	 * clears the right side; REFRESH_ITEM_NEW (2) is refreshView type 2, which only rewrites the
	 * slot-1 name.
	 */
	private final static byte REFRESH_ITEM_OLD = 1;
	private final static byte REFRESH_ITEM_NEW = 2;

	private Button buttonGou;
	private ButtonLayer buttonLayerGou;
	/**
	 * When spGouIcon is visible, the coin cost is checked against gold and shown with rateType[4];
	 * when hidden, the gold cost is checked against silver and shown with rateType[3].
	 */
	private Sprite spGouIcon, spStrengthLevel;
	private TextLable costMoneyLable, equipNameOldLable, equipNameNewLable,
			equipLevelOldLable, equipLevelNewLable, tipToLable;
	/**
	 * Holds an item only while a slot-button click is being handled, and is reset to null
	 * afterwards.
	 */
	private ItemValue tempItem;
	/**
	 * Placeholder sprites, one per slot, shown while that slot is empty and hidden once an item is
	 * placed.
	 */
	private Sprite[] spPutItem;
	/**
	 * Loaded at the end of init; entries 3 to 7 are used as cost format patterns and level-text
	 * suffixes.
	 */
	private String[] rateType;

	/**
	 * The constructor builds no widgets, so instances must come from here, where init runs before
	 * the object is returned.
	 */
	public static ExtendFunction create(SmithyView smithyView) {
		ExtendFunction extendFun = new ExtendFunction(smithyView);
		extendFun.init();
		return extendFun;
	}

	public ExtendFunction(SmithyView smithyView) {
		super(smithyView);
	}

	/**
	 * Runs after a successful extend: it reloads the equipment list, empties both slots and
	 * buttons, then picks a redraw from the first empty slot it finds.
	 */
	private void initStone() {
		int addStoneIndex = -1;
		smithyEquipList.refreshEqipList();
		smithyItems.cleanAll();
		for (int i = 0; i < smithyItemBtns.length; i++) {
			((BagItemButton) smithyItemBtns[i]).setItemValue(null);
			spPutItem[i].setVisible(true);
		}
		// addStoneIndex is set back to -1 on every filled slot, so it stays -1 only when no slot
		// is empty; for example, slots [item, null] give 1.
		for (int i = 0, length = smithyItems.getSize(); i < length; i++) {
			if (smithyItems.getByIndex(i) == null) {
				addStoneIndex = i;
				break;
			}
			addStoneIndex = -1;
		}

		if (addStoneIndex == 0) {
			cleanView();
		} else if (addStoneIndex == 1) {
			refreshView(1);
		} else {
			refreshView(REFRESH_ITEM_NEW);
			reqExtendCost();
		}
	}

	private void initValue() {
		cleanSucRates();
	}

	/**
	 * Index 0 requires the candidate's strength level to be above 0. Index 1 requires the stone to
	 * match the slot-0 item's ptype and subtype and to have a strictly lower strength level. For
	 * example, with slot 0 at +5, a same-type +3 passes and a +5 fails with msgTips[4] formatted
	 * with 5. Any other index returns false without a message.
	 */
	private boolean isCanAddEquip(ItemValue equipItem, ItemValue stoneItem,
			int index) {
		byte leftSubType = 0;
		byte rightSubType = 0;
		byte leftPtype = 0;
		byte rightPtype = 0;
		String tipString = "";
		if (index == 0) {
			if (equipItem.getItemBase().getStrengthLevel() <= 0) {
				tipString = msgTips[5];
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(tipString));
			} else {
				return true;
			}
		} else if (index == 1) {
			leftPtype = equipItem.getItemBase().getPtype();
			leftSubType = equipItem.getItemBase().getSubtype();
			rightPtype = stoneItem.getItemBase().getPtype();
			rightSubType = stoneItem.getItemBase().getSubtype();
			if (leftPtype != rightPtype || leftSubType != rightSubType) {
				tipString = msgTips[6];
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(tipString));
			} else if (equipItem.getItemBase().getStrengthLevel() <= stoneItem
					.getItemBase().getStrengthLevel()) {
				tipString = String.format(msgTips[4],smithyItems.getByIndex(0).getItemBase().getStrengthLevel());
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(tipString));
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fails with a message when either slot is empty or the hero cannot cover the cost for the
	 * current toggle state. For example, a coin cost of 100 against 80 gold gives msgTips[2]. The
	 * flag only decides whether the message is shown.
	 */
	private boolean isCanExtend(boolean bool) {
		String tipString = "";
		ItemValue equipItem = smithyItems.getByIndex(0);
		ItemValue stoneItem = smithyItems.getByIndex(1);
		if (equipItem != null && stoneItem != null) {
			if (this.spGouIcon.isVisible()) {
				if (itemHandler.equipExtendCostCoin > HeroData.getInstance().gold) {
					tipString = msgTips[2];
					if (bool) {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(tipString));
					}
					return false;
				}
			} else {
				if (itemHandler.equipExtendCostGold > HeroData.getInstance().silver) {
					tipString = msgTips[3];
					if (bool) {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(tipString));
					}
					return false;
				}
			}
		} else {
			tipString = msgTips[1];
			if (bool) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(tipString));
			}
			return false;
		}
		return true;
	}

	/**
	 * The waiting indicator shown here is closed in update once the handler raises
	 * equipExtendEnable; the toggle state tells the handler which currency to use.
	 */
	private void reqExtend() {
		ItemValue equipItem = smithyItems.getByIndex(0);
		ItemValue stoneItem = smithyItems.getByIndex(1);
		if (equipItem != null && stoneItem != null) {
			WaitingShow.show();
			itemHandler.reqEquipExtend(equipItem, stoneItem, spGouIcon
					.isVisible());
		} else {
			cleanSucRates();
		}
	}

	/**
	 * The reply is not returned here: the handler later sets equipExtendCostEnable, and update
	 * then redraws with the new costs and levels.
	 */
	private void reqExtendCost() {
		ItemValue equipItem = smithyItems.getByIndex(0);
		ItemValue stoneItem = smithyItems.getByIndex(1);
		if (equipItem != null && stoneItem != null) {
			itemHandler.reqEquipExtendCost(equipItem, stoneItem);
		} else {
			cleanSucRates();
		}
	}

	/**
	 * Always calls isCanExtend(true), so every failed check shows its tip before the request is
	 * skipped.
	 */
	private void reqExtendTry(boolean bool) {
		if (isCanExtend(true)) {
			reqExtend();
		}
	}

	private void setCostLable() {
		if (!this.spGouIcon.isVisible()) {
			this.costMoneyLable.setText(String.format(rateType[3],
					itemHandler.equipExtendCostGold));
		} else {
			this.costMoneyLable.setText(String.format(rateType[4],
					itemHandler.equipExtendCostCoin));
		}
	}

	private void setGouVisible(boolean bool) {
		this.spGouIcon.setVisible(bool);
	}

	protected void addEquipItem(ItemValue addItem) {
		addEquipItem(addItem, true);
	}

	/**
	 * Fills the first empty slot. When both slots are full, the candidate can only replace slot 1,
	 * and it must pass the slot-1 check against slot 0. The old slot-1 item is given back to the
	 * list with equipListDel before the new one is stored. Filling slot 0 uses refreshView type 1,
	 * and filling slot 1 uses type 2. Each path that stores an item ends with a fresh cost
	 * request.
	 */
	protected void addEquipItem(ItemValue addItem, boolean bool) {
		if (addItem != null) {
			int addStoneIndex = -1;
			// A pending selection on slot 0 is dropped so the list's selection highlight does not
			// stay stale after the slots change.
			if (0 == this.selectedBtnIndex) {
				this.selectedBtnIndex = -1;
				this.smithyEquipList.cleanSelectType();
			}
			for (int i = 0, length = smithyItems.getSize(); i < length; i++) {
				if (smithyItems.getByIndex(i) == null) {
					addStoneIndex = i;
					break;
				}
				addStoneIndex = -1;
			}
			if (addStoneIndex == -1) {
				if (isCanAddEquip(smithyItems.getByIndex(0), addItem,
						REFRESH_ITEM_OLD)) {
					addStoneIndex = REFRESH_ITEM_OLD;
					equipListDel(addStoneIndex);
				} else {
					return;
				}
			} else {
				if (addStoneIndex == 0) {
					if (!isCanAddEquip(addItem, null, addStoneIndex)) {
						return;
					}
				} else if (addStoneIndex == REFRESH_ITEM_OLD) {
					if (!isCanAddEquip(smithyItems.getByIndex(0), addItem,
							addStoneIndex)) {
						return;
					}
				}
			}
			equipListAdded(addStoneIndex, addItem);
			smithyItems.replaceByIndex(addStoneIndex, addItem);
			((BagItemButton) smithyItemBtns[addStoneIndex]).setItemValue(addItem);
			// addItem is non-null on this path, so the placeholder is always hidden here.
			spPutItem[addStoneIndex].setVisible(addItem == null);
			if (addStoneIndex == 0) {
				refreshView(REFRESH_ITEM_OLD);
			} else {
				refreshView(REFRESH_ITEM_NEW);
			}
			reqExtendCost();
		}
	}

	/**
	 * Only click events (event 0) with a non-negative value are handled; value is a widget key,
	 * button flag or list index, depending on the source.
	 */
	protected void callback(EventResult result, Object source) {
		super.callback(result, source);
		if (result.event == 0 && result.value > -1) {
			if (source == this.ueBg) {
				switch (result.value) {
				case 48:
					// Widget key 48 sends the extend only when the handler's last cost option is
					// 0; otherwise the handler's cost error text is shown instead.
					if (itemHandler.equipExtendCostOption == 0) {
						reqExtendTry(false);
					} else {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(
										itemHandler.equipExtendCostError));
					}
					break;
				}
			} else if (source == this.buttonLayerGou) {
				// The toggle only flips once slot 1 is filled. The new-level label is then rebuilt
				// the same way as in refreshView type 0: red, with an extra suffix, for the hidden
				// state, and green for the visible state.
				if (smithyItems.getByIndex(1) != null) {
					setGouVisible(!spGouIcon.isVisible());
					equipLevelNewLable
							.setText(!this.spGouIcon.isVisible() ? (new StringBuilder(
									String
											.valueOf(itemHandler.equipExtendGoldLevel)))
									.append(rateType[6]).append(rateType[7])
									.toString()
									: (new StringBuilder(
											String
													.valueOf(itemHandler.equipExtendCoinLevel)))
											.append(rateType[6]).toString());
					equipLevelNewLable
							.setTextColor(!this.spGouIcon.isVisible() ? 0xd5140f
									: 0x49d22e);
					setCostLable();
				}
			} else if (source == btnLayer) {
				// result.value is the slot button's flag (0 or 1) set in initItemBtns, so it
				// indexes smithyItems directly.
				tempItem = (ItemValue) smithyItems.getByIndex(result.value);
				if (tempItem != null) {
					removeItem(result.value);
					equipListDel(result.value);
				}
				tempItem = null;
			} else if (source == smithyEquipList) {
				// Opens a tip box in mode 10 for the chosen list item; the box answers with value
				// 10 when the item should be placed in a slot.
				selectedItemIndex = result.value;
				if ((ItemValue) smithyEquipList.getItemArray().getByIndex(
						selectedItemIndex) != null) {
					itemTipBox = SmithyItemTipBox.create(
							(ItemValue) smithyEquipList.getItemArray()
									.getByIndex(selectedItemIndex),
							(byte) 10, null);
					itemTipBox.setIEventCallback(this);
					smithyView.show(itemTipBox);
				}
			} else if (source == itemTipBox) {
				if (result.value == 10) {
					addEquipItem(itemTipBox.getItem());
				}
				// The tip box is closed and dropped whatever the answer, so a later list click
				// always creates a new one.
				itemTipBox.back();
				itemTipBox = null;
			}
		}
	}

	/**
	 * smithyItems is null after this, so no slot method may run once clean has been called.
	 */
	public void clean() {
		if (smithyItems != null) {
			smithyItems.cleanAll();
			smithyItems = null;
		}
		super.clean();
	}

	/**
	 * Besides blanking the labels, this hides the toggle icon, which puts the payment choice back
	 * to the gold/silver state.
	 */
	protected void cleanView() {
		costMoneyLable.setText("");
		equipNameOldLable.setText("");
		equipNameNewLable.setText("");
		equipLevelOldLable.setText("");
		equipLevelNewLable.setText("");
		spStrengthLevel.setVisible(false);
		tipToLable.setVisible(false);
		setGouVisible(false);
	}

	public void init() {
		super.init();
		// Both arrays hold two slots: index 0 for the equipment and index 1 for the stone.
		smithyItemBtns = new Button[2];
		smithyItems = new ItemsArray((short) smithyItemBtns.length, true);
		spPutItem = new Sprite[2];
		smithyEquipList = ExtendEquipList.create(this.smithyView);
		smithyEquipList.setPosition(this.smithyView.getEquipListRect().x + 15,
				this.smithyView.getEquipListRect().y + 10);
		smithyEquipList.setEventCallback(this);
		addChild(smithyEquipList);

		// The widget callback captures labels and sprites by widget key while the UI is built, so
		// buttonGou and spGouIcon exist only after this call returns.
		ueBg = UIEditor.create(smithyImages.get_ueRes_smithy_inherit(),
				new IUIWidgetInit() {
					public void UIWidgetInit(UEWidget widget) {
						Rectangle rec = widget.getRect();
						switch (widget.key) {
						case 4:
							spStrengthLevel = (Sprite) widget.layer;
							break;
						case 5:
						case 16:
						case 17:
						case 22:
							((TextLable) widget.layer).setBold(true);
							break;
						case 9:
							buttonGou = Button.create();
							buttonGou.setContentSize(rec.w, rec.h);
							buttonGou.setAnchor(96);
							buttonGou.setPosition(rec.x + rec.w / 2, rec.y
									+ rec.h / 2);
							break;
						case 10:
							spGouIcon = (Sprite) widget.layer;
							break;
						case 12:
							costMoneyLable = (TextLable) widget.layer;
							costMoneyLable.setAnchor(96);
							// The cost label sits 5 units left of its widget's centre; the other
							// labels are placed at the exact centre.
							costMoneyLable.setPosition(rec.x + rec.w / 2 - 5,
									rec.y + rec.h / 2);
							costMoneyLable.setText("");
							costMoneyLable.setBold(true);
							break;
						case 13:
							equipLevelOldLable = (TextLable) widget.layer;
							equipLevelOldLable.setAnchor(96);
							equipLevelOldLable.setPosition(rec.x + rec.w / 2,
									rec.y + rec.h / 2);
							equipLevelOldLable.setBold(true);
							break;
						case 14:
							tipToLable = (TextLable) widget.layer;
							tipToLable.setBold(true);
							break;
						case 15:
							equipLevelNewLable = (TextLable) widget.layer;
							equipLevelNewLable.setAnchor(96);
							equipLevelNewLable.setPosition(rec.x + rec.w / 2,
									rec.y + rec.h / 2);
							equipLevelNewLable.setBold(true);
							break;
						case 18:
							equipNameOldLable = (TextLable) widget.layer;
							equipNameOldLable.setAnchor(96);
							equipNameOldLable.setPosition(rec.x + rec.w / 2,
									rec.y + rec.h / 2);
							equipNameOldLable.setBold(true);
							break;
						case 19:
							equipNameNewLable = (TextLable) widget.layer;
							equipNameNewLable.setAnchor(96);
							equipNameNewLable.setPosition(rec.x + rec.w / 2,
									rec.y + rec.h / 2);
							equipNameNewLable.setBold(true);
							break;
						// Keys 20 and 26 get a box frame sized to the widget, and key 27 gets a
						// bar as wide as the widget.
						case 20:
							BoxesLable enchantLamp = BoxesLable
									.create(
											smithyImages.imgBox03,
											new RectangleF(0, 0,
													rec.w, rec.h));
							widget.layer.addChild(enchantLamp);
							break;
						case 26:
							BoxesLable enchantER = BoxesLable
									.create(
											smithyImages.imgBox03,
											new RectangleF(0, 0,
													rec.w, rec.h));
							widget.layer.addChild(enchantER);
							break;
						case 27:
							BarLable barChoose = BarLable
									.create(
											smithyImages.imgBoxBar01,
											rec.w);
							widget.layer.addChild(barChoose);
							break;
						}
					}
				});
		ueBg.setEventCallback(this);
		ueBg.setPosition(smithyView.getFunctionRect().x, smithyView
				.getFunctionRect().y);
		addChild(ueBg);

		// buttonGou is created inside the widget callback above, so this setup has to follow
		// UIEditor.create.
		buttonLayerGou = ButtonLayer.create(this);
		buttonGou.setFlag(0);
		buttonLayerGou.addButton(buttonGou);
		ueBg.addChild(buttonLayerGou);

		// The slot buttons read widget rectangles from ueBg, and the string tables are loaded last
		// because cleanView does not use them.
		initItemBtns();
		initValue();
		cleanView();
		rateType = Strings.getStringArray(R.array.smithy_success_rate);
		msgTips = Strings.getStringArray(R.array.smithy_extend_msg);
	}

	protected void initEquipList() {
		super.initEquipList();
	}

	/**
	 * Places the two slot buttons at the centres of widgets 0 and 2. The placeholder sprites from
	 * widgets 11 and 24 are detached from ueBg and re-parented into those buttons, centred. Each
	 * button's flag is set to its slot index, so btnLayer events report which slot was clicked.
	 */
	protected void initItemBtns() {
		super.initItemBtns();
		Rectangle rec = ueBg.getWidget(0).getRect();
		Button equip_item = ((SmithyRes) this.smithyImages).commonBtns.getBtnItem();
		equip_item.setAnchor(96);
		equip_item.setPosition(rec.x + rec.w / 2, rec.y + rec.h / 2);
		smithyItemBtns[0] = equip_item;
		UEWidget layer = ueBg.getWidget(11);
		ueBg.removeWidget(layer.key);
		spPutItem[0] = (Sprite) layer.layer;
		spPutItem[0].setPosition(smithyItemBtns[0].getSize().width / 2f,
				smithyItemBtns[0].getSize().height / 2f);
		spPutItem[0].setAnchor(96);
		smithyItemBtns[0].addChild(spPutItem[0]);

		rec = ueBg.getWidget(2).getRect();
		equip_item = ((SmithyRes) this.smithyImages).commonBtns.getBtnItem();
		equip_item.setAnchor(96);
		equip_item.setPosition(rec.x + rec.w / 2, rec.y + rec.h / 2);
		smithyItemBtns[1] = equip_item;
		layer = ueBg.getWidget(24);
		ueBg.removeWidget(layer.key);
		spPutItem[1] = (Sprite) layer.layer;
		spPutItem[1].setPosition(smithyItemBtns[0].getSize().width / 2f,
				smithyItemBtns[0].getSize().height / 2f);
		spPutItem[1].setAnchor(96);
		smithyItemBtns[1].addChild(spPutItem[1]);

		for (int i = 0; i < smithyItemBtns.length; i++) {
			smithyItemBtns[i].setFlag(i);
			btnLayer.addButton(smithyItemBtns[i]);
		}
		ueBg.addChild(btnLayer);
	}

	/**
	 * Always fills the left side from slot 0, so slot 0 must hold an item. Type 0 draws both sides
	 * and needs slot 1 as well. Type 1 clears the right side. Type 2 only rewrites the slot-1
	 * name.
	 */
	protected void refreshView(int type) {
		this.spStrengthLevel.setVisible(true);
		// For example, an item named Sword at strength 3 shows as Sword +3.
		equipNameOldLable.setText((new StringBuilder(String
				.valueOf(smithyItems.getByIndex(0).getItemBase().getName())))
				.append(" +").append(
						smithyItems.getByIndex(0).getItemBase()
								.getStrengthLevel()).toString());
		equipNameOldLable.setTextColor(smithyItems.getByIndex(0)
				.getQualityColor()[0]);
		equipLevelOldLable.setText((new StringBuilder(String.valueOf(
				smithyItems.getByIndex(0).getItemBase().getStrengthLevel())))
				.append(rateType[5]).toString());
		if (type == 0) {
			tipToLable.setVisible(true);
			// A stone with strength above 0 gets the same +level suffix; otherwise only its name
			// is shown.
			if (smithyItems.getByIndex(1).getItemBase().getStrengthLevel() > 0) {
				equipNameNewLable
						.setText((new StringBuilder(String.valueOf(smithyItems
								.getByIndex(1).getItemBase().getName())))
								.append(" +").append(
										smithyItems.getByIndex(1).getItemBase()
												.getStrengthLevel()).toString());
			} else {
				equipNameNewLable.setText(smithyItems.getByIndex(1)
						.getItemBase().getName());
			}
			equipNameNewLable.setTextColor(smithyItems.getByIndex(1)
					.getQualityColor()[0]);
			// The level number and suffix depend on the toggle: gold level plus rateType[6] and
			// rateType[7] when hidden, coin level plus rateType[6] when visible.
			equipLevelNewLable.setText((new StringBuilder(String
					.valueOf(!spGouIcon.isVisible() ? itemHandler.equipExtendGoldLevel
							: itemHandler.equipExtendCoinLevel)))
					.append(rateType[6]).append(
							!spGouIcon.isVisible() ? rateType[7] : "")
					.toString());
			equipLevelNewLable.setTextColor(!this.spGouIcon.isVisible() ? 0xd5140f
					: 0x49d22e);
			setCostLable();
		} else if (type == 1) {
			tipToLable.setVisible(false);
			costMoneyLable.setText("");
			equipNameNewLable.setText("");
			equipLevelNewLable.setText("");
			setGouVisible(false);
		} else if (type == 2) {
			if (smithyItems.getByIndex(1).getItemBase().getStrengthLevel() > 0) {
				equipNameNewLable
						.setText((new StringBuilder(String.valueOf(smithyItems
								.getByIndex(1).getItemBase().getName())))
								.append(" +").append(
										smithyItems.getByIndex(1).getItemBase()
												.getStrengthLevel()).toString());
			} else {
				equipNameNewLable.setText(smithyItems.getByIndex(1)
						.getItemBase().getName());
			}
		}
	}

	/**
	 * Removing slot 0 also empties slot 1, because the stone was only valid against that
	 * equipment. The stone is then handed back to the list and the panel is cleared. Removing slot
	 * 1 only clears the right side. The removed item's own equipListDel is done by the caller.
	 */
	protected void removeItem(int removeIndex) {
		smithyItems.remove(removeIndex);
		if (removeIndex < smithyItemBtns.length) {
			((BagItemButton) smithyItemBtns[removeIndex]).setItemValue(null);
			spPutItem[removeIndex].setVisible(true);
		}
		if (removeIndex == 0) {
			smithyItems.remove(1);
			((BagItemButton) smithyItemBtns[1]).setItemValue(null);
			spPutItem[1].setVisible(true);
			equipListDel(1);
			initValue();
			cleanView();
		} else {
			refreshView(REFRESH_ITEM_OLD);
		}
	}

	/**
	 * Each flag is reset as soon as it is read, so each reply is handled once. For a cost reply,
	 * option 0 redraws both sides when both slots are filled, and option 1 clears the rates and
	 * labels. For an extend reply, option 0 plays the success sound and resets the slots through
	 * initStone, while option 1 only plays the fail sound and keeps the slots.
	 */
	public void update(float f) {
		super.update(f);
		if (itemHandler.equipExtendCostEnable) {
			itemHandler.equipExtendCostEnable = false;
			if (itemHandler.equipExtendCostOption == 0) {
				if (sucRates[0] == 0f) {
					cleanSucRates();
				}
				if (smithyItems.getByIndex(0) != null && smithyItems.getByIndex(1) != null) {
					refreshView(0);
				}
			} else if (itemHandler.equipExtendCostOption == 1) {
				cleanSucRates();
				cleanView();
			}
			// Both reply paths close the waiting indicator, including the cost reply, which was
			// requested without opening one.
			WaitingShow.cancel();
		}
		if (itemHandler.equipExtendEnable) {
			itemHandler.equipExtendEnable = false;
			if (itemHandler.equipExtendOption == 0) {
				SoundManager.getInstance().playEffect(
						SoundManager.ID_EVENT_SMITHY_SUCCESS);
				initStone();
			} else if (itemHandler.equipExtendOption == 1) {
				SoundManager.getInstance().playEffect(
						SoundManager.ID_EVENT_SMITHY_FAIL);
			}
			WaitingShow.cancel();
		}
	}
}
