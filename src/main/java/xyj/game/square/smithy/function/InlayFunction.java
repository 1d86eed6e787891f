/*
 * Drives the smithy's gem inlay panel: slot 0 holds the chosen equipment and slots 1–8 mirror its
 * holes, with hole slot i reading hole data i-1. Clicks arrive through callback, which opens tip
 * boxes, a quantity box and a confirmation query; their answers lead to inlay, removal or punch
 * requests sent through itemHandler while a waiting overlay shows. update polls the handler's
 * result flags each frame, plays the success or failure animation at inlayHoleIndex and reloads
 * the equipment from the refreshed list. Which slots are shown or locked depends on hero level,
 * VIP level and each hole's open state.
 */
package xyj.game.square.smithy.function;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.data.item.InlayData;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.role.HeroData;
import xyj.game.commonui.NumberInputBox;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.square.smithy.CheckButtonGroup;
import xyj.game.square.smithy.SmithyRes;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.smithy.equip.EquipList;
import xyj.game.square.smithy.equip.InlayEquipList;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class InlayFunction extends SmithyFunction {

	/**
	 * Passed to refreshView, which rewrites the equipment label whatever flag it gets.
	 */
	private static final byte REFRESH_ITEM_NAME = 1;// 名字

	/**
	 * Confirmation query for punching; callback recognises its reply by comparing the source
	 * reference.
	 */
	private MessageBox mb;

	/**
	 * Check group holding hole slots 1–8; each button's flag equals its slot index, so a click's
	 * result.value is the slot number.
	 */
	private CheckButtonGroup buttonGroup;
	/**
	 * Punch buttons for holes 5 and 6, taken from widget keys 24 and 25; hidden until the hero
	 * level allows.
	 */
	private ButtonSprite[] drillButton;
	/**
	 * Nine labels: element 0 names the equipment, elements 1–8 show the stone or the gray hint of
	 * the matching hole slot.
	 */
	private TextLable[] lables;
	private String[] lablesHint;
	/**
	 * Slot backgrounds, offset by one: element k belongs to slot k+1.
	 */
	private Sprite[] spItemBtnBg;

	/**
	 * Shows the punch-stone count; rewritten after every punch result.
	 */
	private TextLable num;
	/**
	 * Quantity chosen in the number box, sent by reqUpgradeSeal once the query is confirmed.
	 */
	private int drillNum;
	/**
	 * Hole (5 or 6) that the pending punch targets.
	 */
	private int drillIndex;

	private NumberInputBox mNumberInputBox;


	/**
	 * Stone picked in the tip box; isCanInlay dereferences it, and reqInlay clears it after every
	 * attempt.
	 */
	private ItemValue inlayItemValue;
	/**
	 * Seconds accumulated toward the next 0.3 s blink of the shaken slot.
	 */
	private float shakeTime;
	private int shakeHoleIndex;
	private int shakeCount;
	/**
	 * Hole for the pending inlay, removal or punch; update also places the result animation on
	 * this slot's button.
	 */
	private int inlayHoleIndex;
	/**
	 * Reset to {-1, -1} by initValue whenever the equipment slot is cleared.
	 */
	private int[] selectStone;

	/**
	 * Scratch for the slot clicked in callback; both branches that set it null it again before
	 * returning.
	 */
	private ItemValue tempItem;

	public InlayFunction(SmithyView smithyView) {
		super(smithyView);
	}

	/**
	 * Locks and grays the four base hole slots; showInalyStones later unlocks the ones whose holes
	 * are open.
	 */
	private void cancelItemBtns() {
		for (int i = 1; i < 5; i++) {
			((BagItemButton) smithyItemBtns[i]).setLock(true);
			setLableToGray(i);
		}
	}

	/**
	 * init must run right after construction because it builds every widget array the other
	 * methods index.
	 */
	public static InlayFunction create(SmithyView smithyView) {
		InlayFunction deleteStone = new InlayFunction(smithyView);
		deleteStone.init();
		return deleteStone;
	}

	/**
	 * Hides slots 5–8, then reveals them by level: e.g. level 17 shows slot 5 and punch button 0,
	 * slot 7 unlocked and slot 6 locked; slot 6 unlocks and gets its punch button at 20.
	 */
	private void initShowByLevel() {
		short level = HeroData.getInstance().level;
		byte vipLevel = HeroData.getInstance().vipLevel;

		cancelItemBtns();
		for (int i = 5; i < smithyItemBtns.length; i++) {
			setItemBtnsVisible(i, false);
		}

		if (level >= 10) {
			setItemBtnsVisible(5, true);
			drillButton[0].setVisible(true);
			setItemBtnsVisible(7, true);
			((BagItemButton) smithyItemBtns[7]).setLock(true);
		}
		if (level >= 15) {
			((BagItemButton) smithyItemBtns[7]).setLock(false);
			setItemBtnsVisible(6, true);
			((BagItemButton) smithyItemBtns[6]).setLock(true);
		}
		if (level >= 20) {
			((BagItemButton) smithyItemBtns[6]).setLock(false);
			drillButton[1].setVisible(true);
		}

		// Slot 8 is always shown but stays locked below VIP level 1.
		setItemBtnsVisible(8, true);
		if (vipLevel < 1) {
			((BagItemButton) smithyItemBtns[8]).setLock(true);
		}
	}

	/**
	 * Reloads the equipment after a server result: the refreshed list yields the updated item, or
	 * null when it is gone, in which case every slot is cleared and the level layout restored.
	 */
	private void initStone() {
		smithyEquipList.refreshEqipList();
		ItemValue equipItemValue = smithyItems.getByIndex(0);
		ItemValue itemValue = smithyEquipList.resumeItemValue(equipItemValue, 0);
		if (null == itemValue) {
			removeItem(0);
			cleanView();
		} else {
			smithyItems.replaceByIndex(0, itemValue);
			((BagItemButton) smithyItemBtns[0]).setItemValue(smithyItems.getByIndex(0));
			smithyEquipList.addSelItemIndex(0, itemValue);
			showInalyStones(itemValue);
			refreshView(REFRESH_ITEM_NAME);
		}
	}

	/**
	 * Runs on every equipment removal as well as at init, so success rates are cleared together
	 * with the slots.
	 */
	private void initValue() {
		cleanSucRates();
		selectStone = new int[2];
		selectStone[0] = -1;
		selectStone[1] = -1;
	}

	/**
	 * Checks whether inlayItemValue may go into hole slot index, or with index -1 searches for
	 * one; on success it sets inlayHoleIndex and returns true. With isShowTip false it posts no
	 * messages, which lets searchCanInlayHoleIndex probe holes silently.
	 */
	private boolean isCanInlay(int index, boolean isShowTip) {
		boolean isCanInlay = false;
		ItemValue equipItemValue = smithyItems.getByIndex(0);
		short level = HeroData.getInstance().level;
		byte vipLevel = HeroData.getInstance().vipLevel;
		byte inlayItemLevel = inlayItemValue.getItemBase().getLevel();

		if (null == equipItemValue) {
			if (isShowTip) {
				MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[3]));
			}
		} else if (index == -1) {
			// Search result: a slot number, 0 when every open hole is filled, -1 when empty open
			// holes exist but none accepts this stone.
			int i = searchCanInlayHoleIndex(equipItemValue);
			if (i == -1) {
				// Finds the first open empty hole, shakes its slot, and with tips on re-runs the
				// check on that slot so the player sees the specific level cap that blocked it.
				InlayData.HoleData[] ss = equipItemValue.getItemBase().getInlayData().getHoleDatas();
				for (i = 0; i < ss.length; i++) {
					InlayData.HoleData holeData = ss[i];
					if (holeData.isOpen(i)) {
						if (!holeData.hasSarah) {
							break;
						}
					}
				}
				shake(i + 1);
				if (isShowTip) {
					isCanInlay(i + 1, true);
				}

			} else if (i == 0) {
				// Every open hole already holds a stone.
				if (isShowTip) {
					MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[8]));
				}
			} else {
				// The searched slot already passed the silent check, which set inlayHoleIndex to
				// the same value.
				inlayHoleIndex = i;
				shake(inlayHoleIndex);
				isCanInlay = true;
			}
		} else {
			// Punched holes cap the stone level at twice the hole level: hole level 3 allows
			// stones up to 6, so a level 7 stone is refused with 6 in the message.
			if (index == 5 || index == 6) {
				byte equipLevel = equipItemValue.getItemBase().getInlayData().getHoleDatas()[index - 1].level;
				if (inlayItemLevel > 2 * equipLevel) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 2 * equipLevel)));
					}
					return isCanInlay;
				}
			} else if (index == 7) {

				// Slot 7 caps by hero level in bands of 8: 15–22 allows 2, 23–30 allows 4, 31–38
				// allows 6, 39–46 allows 8; outside these bands no cap applies here.
				if (level >= 15 && level < 23 && inlayItemLevel > 2) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 2)));
					}
					return isCanInlay;
				} else if (level >= 23 && level < 31 && inlayItemLevel > 4) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 4)));
					}
					return isCanInlay;
				} else if (level >= 31 && level < 39 && inlayItemLevel > 6) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 6)));
					}
					return isCanInlay;
				} else if (level >= 39 && level < 47 && inlayItemLevel > 8) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 8)));
					}
					return isCanInlay;
				}
			} else if (index == 8) {
				// Slot 8 needs VIP 1; VIP 1–2 allows level 2, 3–4 level 4, 5–6 level 6, 7–8 level
				// 8, and VIP 9 or more has no cap.
				if (vipLevel < 1) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[10]));
					}
					return isCanInlay;
				} else if (vipLevel >= 1 && vipLevel < 3 && inlayItemLevel > 2) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 2)));
					}
					return isCanInlay;
				} else if (vipLevel >= 3 && vipLevel < 5 && inlayItemLevel > 4) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 4)));
					}
					return isCanInlay;
				} else if (vipLevel >= 5 && vipLevel < 7 && inlayItemLevel > 6) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 6)));
					}
					return isCanInlay;
				} else if (vipLevel >= 7 && vipLevel < 9 && inlayItemLevel > 8) {
					if (isShowTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[0], 8)));
					}
					return isCanInlay;
				}
			}
			// Reached by base holes 1–4, which have no cap, and by any stone within its slot's
			// cap.
			inlayHoleIndex = index;
			isCanInlay = true;
		}
		return isCanInlay;
	}

	/**
	 * Sends the inlay request for inlayHoleIndex; the result comes back through the handler flags
	 * read in update.
	 */
	private void reqInlay() {
		ItemValue equipItemValue = smithyItems.getByIndex(0);
		if (null != equipItemValue && null != inlayItemValue) {
			WaitingShow.show();
			itemHandler.reqEquipInlay(equipItemValue, inlayItemValue.getKey(), inlayHoleIndex);
		} else {
			cleanSucRates();
		}
		// Cleared on both paths so a later inlay needs a fresh stone choice.
		inlayItemValue = null;
	}

	private void reqInlayTry(boolean showTips) {
		// Uses the hole the player selected in the group; an index of -1 makes isCanInlay search
		// for a hole.
		if (isCanInlay(buttonGroup.getSelectedIndex(), true)) {
			reqInlay();
		}
	}

	/**
	 * Removes the stone from inlayHoleIndex, which callback set when the slot's tip box was
	 * opened.
	 */
	private void reqOutlayTry() {
		ItemValue equipItemValue = smithyItems.getByIndex(0);
		if (null != equipItemValue) {
			WaitingShow.show();
			itemHandler.reqEquipRemove(equipItemValue, inlayHoleIndex);
		} else {
			cleanSucRates();
		}
	}

	/**
	 * Walks the hole slots in order and returns the first open empty one that passes the silent
	 * isCanInlay check. Example: holes 1–3 open with 1 and 2 filled gives 3; all open holes
	 * filled, or none open, gives 0; otherwise -1.
	 */
	private int searchCanInlayHoleIndex(ItemValue equipItemValue) {
		int holeCount = 0;
		int sarahCount = 0;
		int index = -1;
		for (int i = 1; i < smithyItemBtns.length; i++) {
			InlayData.HoleData holeData = equipItemValue.getItemBase().getInlayData().getHoleDatas()[i - 1];
			if (holeData.isOpen(i - 1)) {
				holeCount++;
				if (holeData.hasSarah) {
					sarahCount++;
				} else {
					if (isCanInlay(i, false)) {
						index = i;
						break;
					}
				}
			}
		}
		// every open hole already holds a stone
		if (index < 1 && holeCount == sarahCount) {
			index = 0;
		}
		return index;
	}

	/**
	 * index must be at least 1 because backgrounds are offset by one; showing a slot also resets
	 * its label to the gray hint.
	 */
	private void setItemBtnsVisible(int index, boolean isVisible) {
		((BagItemButton) smithyItemBtns[index]).setVisible(isVisible);
		spItemBtnBg[index - 1].setVisible(isVisible);
		if (isVisible) {
			setLableToGray(index);
		} else {
			lables[index].setVisible(isVisible);
		}
	}

	private void setLableNoInlay(int index) {
		lables[index].setVisible(true);
		lables[index].setText("");
	}

	/**
	 * Label 0 shows the equipment name plus " +N" when strengthened (level 3 gives "name +3");
	 * hole labels format level and name through msgTips[6]; the colour comes from the item's first
	 * quality colour.
	 */
	private void setLableText(int index, ItemValue itemValue) {
		String name;
		if (index == 0) {
			byte strengthen = itemValue.getItemBase().getStrengthLevel();
			name = strengthen > 0 ? itemValue.getItemBase().getName() + " +" + strengthen : itemValue.getItemBase().getName();
		} else {
			name = String.format(msgTips[6], itemValue.getItemBase().getLevel(), itemValue.getItemBase().getName());
		}
		lables[index].setTextColor(itemValue.getQualityColor()[0]);
		lables[index].setText(name);
	}

	private void setLableToGray(int index) {
		lables[index].setVisible(true);
		lables[index].setText(lablesHint[index]);
		lables[index].setTextColor(0x999999);
	}

	/**
	 * Selects the slot now; shakeUpdate then blinks it from the next frames on.
	 */
	private void shake(int index) {
		shakeHoleIndex = index;
		shakeTime = 0;
		shakeCount = 0;
		buttonGroup.setSelectBtn(shakeHoleIndex);

	}

	/**
	 * Toggles every 0.3 s: even counts deselect, odd counts reselect. After 7 toggles (about 2.1
	 * s) it stops on count 6, leaving the slot deselected.
	 */
	private void shakeUpdate(float time) {
		if (shakeCount >= 7) {
			return;
		} else {
			shakeTime += time;
			if (shakeTime > 0.3f) {
				shakeTime -= 0.3f;
				if (shakeCount % 2 == 0) {
					buttonGroup.cancelSelectedBtn();
				} else {
					buttonGroup.setSelectBtn(shakeHoleIndex);
				}
				shakeCount++;
			}
		}
	}

	/**
	 * Copies the equipment's hole contents into slots 1–8 and smithyItems; items that cannot be
	 * inlaid leave the slots as they are.
	 */
	private void showInalyStones(ItemValue itemValue) {
		if (null == itemValue || !itemValue.getItemBase().isCanInlay()) {
			return;
		}
		buttonGroup.cancelSelectedBtn();
		BagItemButton btn;
		InlayData.HoleData holeData;
		for (int i = 1; i < smithyItemBtns.length; i++) {
			btn = (BagItemButton) smithyItemBtns[i];
			holeData = itemValue.getItemBase().getInlayData().getHoleDatas()[i - 1];
			// Only base slots 1–4 take their lock from the open state; slots 5–8 keep the locks
			// set by initShowByLevel.
			if (i < 5) {
				btn.setLock(!holeData.isOpen(i - 1));
			}
			if (holeData.isOpen(i - 1)) {
				if (holeData.hasSarah) {
					ItemValue _itemValue = holeData.iv;
					smithyItems.replaceByIndex(i, _itemValue);
					btn.setItemValue(_itemValue);
					setLableText(i, _itemValue);
				} else {
					smithyItems.replaceByIndex(i, null);
					btn.setItemValue(null);
					setLableNoInlay(i);
				}
			} else {
				// Hidden closed slots are left untouched so they stay invisible.
				if (btn.isVisible()) {
					smithyItems.replaceByIndex(i, null);
					btn.setItemValue(null);
					setLableToGray(i);
				}
			}
		}
	}

	@Override
	protected void addEquipItem(ItemValue equipItemValue) {
		addEquipItem(equipItemValue, true);
	}

	/**
	 * Puts equipment into slot 0, replacing any current one, and fills the hole slots from it.
	 */
	protected void addEquipItem(ItemValue equipItemValue, boolean isReqDraw) {

		if (null == equipItemValue)
			return;

		getIndexByItemValue(equipItemValue);

		if (0 == selectedBtnIndex) {
			selectedBtnIndex = -1;
			smithyEquipList.cleanSelectType();
		}

		/** 替换判断 */
		if (null != smithyItems.getByIndex(0)) {
			// Removing slot 0 also clears every hole slot, and equipListDel lets the list drop its
			// selection mark.
			removeItem(0);
			equipListDel(0);
		}

		smithyItems.replaceByIndex(0, equipItemValue);

		if (0 < smithyItemBtns.length) {
			((BagItemButton) smithyItemBtns[0]).setItemValue(equipItemValue);
			showInalyStones(equipItemValue);
		}
		// Marks the new equipment as selected in the list.
		equipListAdded(0, equipItemValue);

		if (null != smithyItems.getByIndex(0)) {
			refreshView(REFRESH_ITEM_NAME);
		}

	}

	@Override
	protected void callback(EventResult result, Object source) {
		super.callback(result, source);
		// Only event 0 is handled; non-negative values are widget, slot or list selections, while
		// the query box answers with -1 or lower.
		int event = result.event;
		switch (event) {
		case 0: {
			/***** 控件处理 ******/
			if (result.value > -1) {
				/***** mNumberInputBox ******/
				if (source == ueBg) {
					switch (result.value) {
					case 24:
					case 25:
						// Widget keys 24 and 25 map to holes 5 and 6.
						int index = result.value - 19;
						if (smithyItems.getByIndex(0) == null) {
							MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[3]));
							break;
						}
						if (smithyItems.getByIndex(0).getItemBase().getInlayData().getHoleDatas()[index - 1].isMaxLevel()) {
							MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[2]));
							break;
						}
						if (EquipList.getStonePunchCount() > 0) {
							drillIndex = index;
							inlayHoleIndex = drillIndex;
							// The quantity box allows at most 99 even with more stones: 150 stones
							// gives a limit of 99.
							mNumberInputBox = NumberInputBox.create(Math.min(99, EquipList.getStonePunchCount()), this);
							smithyView.show(mNumberInputBox);
							break;
						}
						MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[9]));
						break;
					}
				}
				/***** 镶嵌 ******/
				else if (source == buttonGroup) {
					// A clicked hole slot opens its tip box when it holds a stone, or when it is
					// empty hole 5 or 6; an empty unlocked base slot stays selected as the inlay
					// target.
					boolean canTakeOff = false;
					if (smithyItems.getByIndex(0) == null) {
						buttonGroup.cancelSelectedBtn();
					} else {
						tempItem = smithyItems.getByIndex(result.value);
						if (tempItem == null) {
							if (((BagItemButton) smithyItemBtns[result.value]).isLock()) {
								buttonGroup.cancelSelectedBtn();
								MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[5]));
							} else if (result.value == 5 || result.value == 6) {
								canTakeOff = true;
							}
						} else {
							buttonGroup.cancelSelectedBtn();
							canTakeOff = true;
						}
						if (canTakeOff) {
							inlayHoleIndex = result.value;
							// tempItem may be null here for an empty hole 5 or 6; the tip box
							// receives that hole's data.
							itemTipBox = SmithyItemTipBox.create(tempItem, (byte) 9, smithyItems.getByIndex(0).getItemBase().getInlayData().getHoleDatas()[result.value - 1]);
							itemTipBox.setIEventCallback(this);
							smithyView.show(itemTipBox);
						}
					}

					tempItem = null;
				}
				else if (source == btnLayer) {
					// Clicking the equipment slot takes the equipment off and resets the whole
					// panel.
					tempItem = smithyItems.getByIndex(result.value);
					if (tempItem != null) {
						selectedItemIndex = -1;
						buttonGroup.cancelSelectedBtn();
						removeItem(result.value);
						equipListDel(result.value);
						cleanView();
					}
					tempItem = null;
				}
				/***** 选择强化物品 ******/
				else if (source == smithyEquipList) {
					// A list click opens the equipment tip box for type 0; a stone opens the inlay
					// tip box, and only once equipment is in slot 0.
					ItemValue itemValue = smithyEquipList.getItemArray().getByIndex(result.value);
					if (null != itemValue) {
						// 镶嵌
						if (getIndexByItemValue(itemValue) == 0) {
							selectedItemIndex = result.value;
							itemTipBox = SmithyItemTipBox.create(itemValue, (byte) 10, null);
							itemTipBox.setIEventCallback(this);
							smithyView.show(itemTipBox);
						}
						// 宝石
						else if (getIndexByItemValue(itemValue) == 1) {
							if (smithyItems.getByIndex(0) == null) {
								MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[3]));
							} else {
								itemTipBox = SmithyItemTipBox.create(itemValue, (byte) 8, null);
								itemTipBox.setIEventCallback(this);
								smithyView.show(itemTipBox);
							}
						}
					}
				}
				/***** 卸下, 替换 ******/
				else if (source == itemTipBox) {
					// 10 places the item as equipment, 8 attempts the inlay, 9 removes the stone
					// at inlayHoleIndex.
					switch (result.value) {
					case 10:
						addEquipItem(itemTipBox.getItem());
						break;
					case 8:
						inlayItemValue = itemTipBox.getItem();
						reqInlayTry(false);
						break;
					case 9:
						reqOutlayTry();
						break;
					}
					// The tip box is closed whatever the answer.
					itemTipBox.back();
					itemTipBox = null;
				}

				/*****    打孔 ******/
				else if (source == mNumberInputBox) {
					// The query shows the chosen count and the hole being punched.
					drillNum = result.value;
					mb = MessageBox.createQuery(String.format(Strings.getString(R.string.smithy_query_inlay_num), drillNum, inlayHoleIndex));
					mb.setIEventCallback(this);
					smithyView.show(mb);
				}

			} else if (source == mb) {
				// A value of -1 from the query is the answer that sends the punch request.
				if (result.value == -1) {
					reqUpgradeSeal(drillNum);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
		// After the base cleanup, smithyItems is dropped; the panel cannot be used again without
		// init.
		smithyItems = null;
	}

	/**
	 * Grays the equipment label and restores the level-based slot layout.
	 */
	protected void cleanView() {
		setLableToGray(0);
		initShowByLevel();
	}

	@Override
	protected int getIndexByItemValue(ItemValue itemValue) {
		// Maps the list's item type to a slot: type 0 equipment goes to slot 0, type 1 stones to
		// 1, anything else gives -1.
		int localIndex = -1;
		switch (smithyEquipList.getTypeByItemValue(itemValue)) {
		case 0:
			localIndex = 0;
			break;
		case 1:
			localIndex = 1;
			break;
		}
		return localIndex;
	}

	@Override
	public void init() {
		// Order matters: lablesHint must exist before setLableToGray, ueBg before initItemBtns,
		// and the UI editor callback must fill drillButton and spItemBtnBg before initShowByLevel.
		super.init();
		selectedItemIndex = -1;
		drillButton = new ButtonSprite[2];
		// Nine slots: equipment at 0 and holes 1–8, matching the nine labels and nine-entry
		// smithyItems.
		smithyItemBtns = new Button[9];
		spItemBtnBg = new Sprite[8];

		lables = new TextLable[9];
		lablesHint = Strings.getStringArray(R.array.smithy_smithy_lables_hint);

		for (int i = 0; i < lables.length; i++) {
			lables[i] = TextLable.create("");
			setLableToGray(i);
			lables[i].setTextSize(22);
		}

		smithyEquipList = InlayEquipList.create(smithyView);
		smithyEquipList.setPosition(smithyView.getEquipListRect().x + 15, smithyView.getEquipListRect().y + 10);
		smithyEquipList.setEventCallback(this);
		addChild(smithyEquipList);
		smithyItems = new ItemsArray((short) 9, true);

		// Each widget key is bound to a slot button, a label, a punch button, the punch count
		// label or a background; buttons and labels are centred in their widget's rectangle.
		ueBg = UIEditor.create(smithyImages.get_ueRes_smithy_inlay(), new IUIWidgetInit() {
			public void UIWidgetInit(UEWidget widget) {
				Rectangle r = widget.getRect();
				switch (widget.key) {
				case 11: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[0] = b;
				}
					break;
				case 0: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[1] = b;
				}
					break;
				case 5: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[2] = b;
				}
					break;
				case 6: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[3] = b;
				}
					break;
				case 7: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[4] = b;
				}
					break;
				case 10: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[5] = b;
				}
					break;
				case 26: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[6] = b;
				}
					break;
				case 8: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[7] = b;
				}
					break;
				case 9: {
					Button b = ((SmithyRes) smithyImages).commonBtns.getBtnItem();
					b.setAnchor(96);
					b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
					smithyItemBtns[8] = b;
				}
					break;

				case 14:
					lables[1].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;
				case 20:
					lables[2].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;
				case 13:
					lables[3].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;
				case 17:
					lables[4].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;
				case 16:
					lables[5].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;
				case 18:
					lables[6].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;
				case 21:
					lables[0].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;
				case 15:
					lables[7].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;
				case 19:
					lables[8].setPosition(r.x + r.w / 2, r.y + r.h / 2);
					break;

				// Key 24 becomes drillButton[0] and key 25 drillButton[1], both hidden until
				// initShowByLevel.
				case 24:
				case 25:
					widget.layer.setVisible(false);
					drillButton[widget.key - 24] = (ButtonSprite) widget.layer;
					break;
				case 23:
					num = (TextLable) widget.layer;
					num.setBold(true);
					num.setText("" + EquipList.getStonePunchCount());
					break;

				// Background keys are bound out of order; the array position is the slot number
				// minus one.
				case 34:
					spItemBtnBg[1] = (Sprite) widget.layer;
					break;
				case 32:
					spItemBtnBg[2] = (Sprite) widget.layer;
					break;
				case 30:
					spItemBtnBg[3] = (Sprite) widget.layer;
					break;
				case 29:
					spItemBtnBg[4] = (Sprite) widget.layer;
					break;
				case 31:
					spItemBtnBg[5] = (Sprite) widget.layer;
					break;
				case 27:
					spItemBtnBg[6] = (Sprite) widget.layer;
					break;
				case 33:
					spItemBtnBg[7] = (Sprite) widget.layer;
					break;
				case 28:
					spItemBtnBg[0] = (Sprite) widget.layer;
					break;
				}
			}
		});
		ueBg.setEventCallback(this);
		ueBg.setPosition(smithyView.getFunctionRect().x, smithyView.getFunctionRect().y);
		addChild(ueBg);

		spSmithyStoneTexts = Sprite.create(smithyImages.imgSmithyStoneTexts[2]);
		spSmithyStoneTexts.setPosition(smithyView.getBuyRect().x + (smithyView.getBuyRect().w - smithyView.getBuyBtnRect().w) / 2, smithyView
				.getBuyRect().y
				+ smithyView.getBuyRect().h / 2);
		addChild(spSmithyStoneTexts);

		ueBg.addChild(playerAni, 10);
		msgTips = Strings.getStringArray(R.array.smithy_inlay_msg);

		initItemBtns();
		initValue();
		initShowByLevel();
	}

	@Override
	protected void initEquipList() {
		super.initEquipList();
	}

	@Override
	protected void initItemBtns() {
		super.initItemBtns();
		buttonGroup = CheckButtonGroup.create_2(this);
		// Flags equal slot indices so group results identify the hole slot directly.
		for (int i = 1; i < (smithyItemBtns.length); i++) {
			smithyItemBtns[i].setFlag(i);
			buttonGroup.addButton(smithyItemBtns[i]);
		}
		ueBg.addChild(buttonGroup);
		// The equipment slot sits in its own layer, so its clicks come from btnLayer rather than
		// the hole group.
		smithyItemBtns[0].setFlag(0);
		btnLayer.addButton(smithyItemBtns[0]);
		ueBg.addChild(btnLayer);

		for (int i = 0; i < lables.length; i++) {
			ueBg.addChild(lables[i]);
		}
	}

	@Override
	public void nextReq(boolean isAutoReq) {

	}

	@Override
	protected void refreshView(int flag) {
		// The flag is ignored; slot 0 must hold equipment because setLableText dereferences it.
		setLableText(0, smithyItems.getByIndex(0));
	}

	@Override
	protected void removeItem(int index) {
		// Removing the equipment clears all hole slots and resets selection state; every call then
		// relocks base slots 1–4.
		smithyItems.remove(index);
		if (index < smithyItemBtns.length) {
			((BagItemButton) smithyItemBtns[index]).setItemValue(null);
		}
		if (index == 0) {
			initValue();
			for (int i = 1; i < smithyItemBtns.length; i++) {
				smithyItems.remove(i);
				((BagItemButton) smithyItemBtns[i]).setItemValue(null);
			}

		}
		cancelItemBtns();
	}

	/**
	 * Checks the equipment and the stone count before sending the punch for drillIndex; e.g.
	 * asking for 5 with 3 stones posts msgTips[1] instead.
	 */
	public void reqUpgradeSeal(int num) {
		if (smithyItems.getByIndex(0) == null) {
			MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[3]));
		} else {
			if (num > EquipList.getStonePunchCount()) {
				MessageManager.getInstance().addMessageItem(new MessageItemString(String.format(msgTips[1], num)));
			} else {
				itemHandler.reqEquipPunch(smithyItems.getByIndex(0), (short) num, (byte) drillIndex);
				WaitingShow.show();
			}
		}
	}

	@Override
	public void update(float dt) {
		// Advances the blink, then consumes result flags set by the item handler; each flag is
		// reset before handling so a result runs only once.
		super.update(dt);
		shakeUpdate(dt);
		// 镶嵌动画判断
		if (itemHandler.equipInlayEnable) {
			itemHandler.equipInlayEnable = false;
			// Option 0 is success (action 0, success sound), option 1 failure (action 1, failure
			// sound), both at the target hole's button.
			if (itemHandler.equipInlayOption == 0) {
				Debug.i("------------Inlay.镶嵌成功");
				SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_SMITHY_SUCCESS);
				buttonGroup.cancelSelectedBtn();
				playerAni.setPosition(smithyItemBtns[inlayHoleIndex].getPosition());
				playerAni.setCurrentAction(0);
				playerAni.start(false);
			} else if (itemHandler.equipInlayOption == 1) {
				Debug.i("------------Inlay.镶嵌失败");
				SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_SMITHY_FAIL);
				playerAni.setPosition(smithyItemBtns[inlayHoleIndex].getPosition());
				playerAni.setCurrentAction(1);
				playerAni.start(false);
			}
			// Reloads the equipment so the slots show the stones the server now reports.
			initStone();
			WaitingShow.cancel();
		} else if (itemHandler.equipRemoveEnable) {
			// Being an else branch, a removal result arriving in the same frame as an inlay result
			// waits for the next frame.
			itemHandler.equipRemoveEnable = false;
			if (itemHandler.equipRemoveOption == 0) {
				playerAni.setPosition(smithyItemBtns[inlayHoleIndex].getPosition());
				playerAni.setCurrentAction(0);
				playerAni.start(false);
			} else if (itemHandler.equipRemoveOption == 1) {
				playerAni.setPosition(smithyItemBtns[inlayHoleIndex].getPosition());
				playerAni.setCurrentAction(1);
				playerAni.start(false);
			}
			initStone();
			WaitingShow.cancel();
		}

		if (itemHandler.equipPunchEnable) {
			// On a successful punch the equipment in slot 0 is swapped for its refreshed copy; the
			// count label is updated on every outcome.
			itemHandler.equipPunchEnable = false;
			if (itemHandler.equipPunchOption == 0) {
				smithyEquipList.refreshEqipList();
				ItemValue equipItemValue = smithyItems.getByIndex(0);
				int sellectedIndex = getIndexByItemValue(equipItemValue);
				equipItemValue = smithyEquipList.resumeItemValue(equipItemValue, sellectedIndex);
				smithyItems.replaceByIndex(0, equipItemValue);
				smithyEquipList.addSelItemIndex(0, equipItemValue);

			}
			num.setText("" + EquipList.getStonePunchCount());
			WaitingShow.cancel();
		}

		if (itemHandler.buyItemEnable) {
			// After a successful purchase the list is refreshed and the equipment reloaded into
			// slot 0 when it is still found.
			itemHandler.buyItemEnable = false;
			WaitingShow.cancel();
			if (itemHandler.buyItemOption == 0) {
				smithyEquipList.refreshEqipList();
				ItemValue equipItemValue = smithyItems.getByIndex(0);
				if (null != equipItemValue) {
					ItemValue itemValue = smithyEquipList.resumeItemValue(equipItemValue, 0);
					if (itemValue != null) {
						smithyItems.replaceByIndex(0, itemValue);
						((BagItemButton) smithyItemBtns[0]).setItemValue(smithyItems.getByIndex(0));
						smithyEquipList.addSelItemIndex(0, itemValue);
					}
				}
			}
		}
	}

}
