/*
 * Runs the smithy screen where the player puts an equipment item in slot 0 and a stone in slot 1,
 * then asks the server for a success rate (packet 240) and sends the upgrade request (packet 241).
 * Replies do not return to the caller: ItemHandler raises flags that update() polls every frame,
 * clears, and turns into slot, label, sound and animation changes. The two-slot items array is
 * mirrored by itemBtns, imageBgs and the selected indices in equipList, and every add or remove
 * path updates all of them together. init must finish building the UIEditor before it wires the
 * slot buttons, because those buttons are created inside UIWidgetInit.
 */
package xyj.game.square.smithy;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.net.Packet;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.text.DecimalFormat;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.BagItems;
import xyj.data.item.EquipedItems;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.role.HeroData;
import xyj.data.store.BuyItemVo;
import xyj.data.store.StoreItemVo;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.square.smithy.data.SmithyBuyList;
import xyj.game.square.smithy.equip.DujinEquipList;
import xyj.game.square.smithy.function.SmithyFunction;
import xyj.game.square.smithy.popbox.SmithyBuyListView;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.ProgressBar;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class DujinView extends Activity implements IUIWidgetInit,
		IEventCallback {

	/**
	 * Gold cost copied from itemHandler when a rate reply succeeds; shown only through
	 * costMoneyLable in refreshView(2).
	 */
	private int strengthGold;
	private float successTotalRate;
	/**
	 * Gates playBaijinAni in update; set by startPalyBaijinAni and cleared by playBaijinAni once
	 * its steps run out.
	 */
	private boolean isBaijinAniPlaying;
	/**
	 * count tallies frames within a step and step tallies colour toggles; see playBaijinAni for
	 * the timing.
	 */
	private int step, count;

	/**
	 * Two slots: index 0 holds the equipment and index 1 the stone, matching the indices of
	 * itemBtns and imageBgs.
	 */
	private ItemsArray items;
	private Button[] itemBtns;
	/**
	 * Placeholder sprites taken from editor widgets 13 and 12; visible only while the matching
	 * slot is empty.
	 */
	private Sprite[] imageBgs;
	public DujinRes dujinRes;
	private ButtonLayer btnLayer;
	private UIEditor ue;
	private ProgressBar progressBar;
	private DujinEquipList equipList;

	/** 装备名称 */
	private TextLable equipNameLable;
	/** 石头名称 */
	private TextLable stoneNameLable;
	private TextLable costMoneyLable;
	private TextLable dujinSucLable;
	private TextLable vipSucLable;
	private TextLable baijinSucLable;
	private TextLable money1, money2, money3;

	private ItemHandler itemHandler;
	private HeroPropertyUIFactory mHeroPropertyUIFactory;
	private SmithyItemTipBox itemTipBox;
	private SmithyBuyListView smithyBuyListView;

	/**
	 * Tip texts indexed by position; this screen uses 6 (no stone), 8 (no equipment) and 9
	 * (already at +15).
	 */
	private String[] msgTips;
	/**
	 * Format strings: 0 takes the VIP level, 1 prefixes the second bonus rate, 2 takes the gold
	 * cost.
	 */
	private String[] rateType;

	private AnimiSprite playerAni;

	/**
	 * equipList classifies the value as 0 (equipment) or 1 (stone), and that type is also the
	 * target slot; any other type is ignored. The old occupant is cleared first so its equipList
	 * selection and labels are dropped before the new value is recorded, shown and sent off for a
	 * fresh rate request.
	 */
	private void addEquipItem(ItemValue value) {
		if (equipList.getTypeByItemValue(value) == 0
				|| equipList.getTypeByItemValue(value) == 1) {
			removeItemByIndex(equipList.getTypeByItemValue(value));

			equipList.addSelItemIndex(equipList.getTypeByItemValue(value),
					value);

			((BagItemButton) itemBtns[equipList.getTypeByItemValue(value)])
					.setItemValue(value);
			imageBgs[equipList.getTypeByItemValue(value)].setVisible(value == null);

			items.replaceByIndex(equipList.getTypeByItemValue(value), value);

			refreshView(equipList.getTypeByItemValue(value));

			reqSuccessRate();
		}
	}

	/**
	 * 检测强化等级是否6,9,12,15.
	 */
	private void checkIsStrLv6() {
		// Runs after a successful upgrade; it reads slot 0, which initStone has just refreshed.
		ItemValue strItem = items.getByIndex(0);
		if (strItem == null) {
			return;
		}
		byte level = strItem.getItemBase().getStrengthLevel();
		ItemValue strHero = null;

		// Only at +6, +9, +12 and +15 is the live copy looked up, either in the equipped set by
		// its equip position or in the bag by key.
		if (level == 6 || level == 9 || level == 12 || level == 15) {
			// 是否穿上装备.
			if (strItem.isEquiped()) {
				strHero = EquipedItems.getInstance().getByIndex(
						EquipedItems.getEquipPos(strItem.getKey()));
			} else {
				// 未穿上，在背包中按key查找.
				strHero = BagItems.getInstance().getByKey(strItem.getKey());
			}
		}

		// Weapons and shields redraw their icon; if worn, the hero's equip key for slot 1 is
		// updated as well.
		if (strHero != null
				&& (strHero.getItemBase().isWeapon() || strHero.getItemBase()
						.isShield())) {
			// 更新图标
			strHero.getItemBase().updateIcon();

			if (strItem.isEquiped()) {
				HeroData.getInstance().setEquipDataKey((byte) 1,
						strHero.getItemBase().getEquipKey());
			}
		}
	}

	public static Layer create() {
		return createActivity();
	}

	/**
	 * @return Activity
	 */
	public static Activity createActivity() {
		// load() builds and initialises the view; loading() reports that view's progress, so it
		// reads lv only after load has assigned it.
		return LoadActivity.create(new ILoading() {
			DujinView lv = null;

			@Override
			public Activity load() {
				lv = new DujinView();
				lv.init();
				return lv;
			}

			@Override
			public float loading() {
				return lv.getLoadProgress();
			}
		});
	}

	/**
	 * Non-positive rates print as "0"; others always get two decimals, e.g. 12.5 prints "12.50".
	 */
	private String format(float f) {
		if (f <= 0)
			return "0";
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(f);
	}

	/**
	 * Called after an upgrade reply; isexist is true only for reply option 9. When false, the
	 * equipment list is reloaded from the bag first so resumeItemValue can find the current copies
	 * of the slot items.
	 */
	private void initStone(boolean isexist) {
		if (!isexist) {
			equipList.refreshEqipList();
		}

		ItemValue yiWuProduct = items.getByIndex(0);
		ItemValue item = equipList.resumeItemValue(yiWuProduct, 0);
		boolean isempty=false;

		// 合成的产物不存在于列表当中
		if (item == null) {
			removeItem(0);

			Debug.d("==================== 没有装备剩余 ！ ！ ！");
		} else {
			items.replaceByIndex(0, item);

			((BagItemButton) itemBtns[0]).setItemValue(items.getByIndex(0));
			imageBgs[0].setVisible(false);

			equipList.addSelItemIndex(0, item);
			refreshView(0);

			// 达到+15、无法继续锻金。
			byte level = item.getItemBase().getStrengthLevel();
			// At +15 the stone slot is cleared and the restore below is skipped, since both
			// tryAddEquipItem and reqSuccessRate reject +15 equipment.
			if (level == 15) {
				removeItem(1);
				isempty = true;
			}
		}

		// 未达到+15时，恢复石头
		if (isempty == false) {
			// The stone is re-resolved only after a list reload; with isexist true the old stone
			// value stays in place and no rate request is sent.
			if((!isexist)){
				// An empty stone slot is still passed through removeItem so the rate labels are
				// cleared.
				if(items.getByIndex(1)==null){
					removeItem(1);
					return;
				}
				
				item = equipList.resumeItemValue(items.getByIndex(1), 1);

				// A null result means no stone of that kind is left, for example when the last one
				// was used up.
				if (item == null) {
					removeItem(1);
				} else {
					((BagItemButton) itemBtns[1]).setItemValue(item);
					imageBgs[1].setVisible(false);

					equipList.addSelItemIndex(1, item);
					reqSuccessRate();
				}
			}
		}
	}

	/**
	 * Called once per frame while the flag is set. Every fifth call advances step and swaps the
	 * colour: steps 1, 3 and 5 use one colour, steps 2, 4 and 6 the other. After step reaches 6
	 * (30 calls), the next call ends the animation on the even-step colour.
	 */
	private void playBaijinAni() {
		if (step < 6) {
			count++;
			if (count >= 5) {
				count = 0;
				step++;

				if (step % 2 == 0) {
					baijinSucLable.setTextColor(65298);
				} else {
					baijinSucLable.setTextColor(15851929);
				}
			}
		} else {
			isBaijinAniPlaying = false;
		}
	}

	/**
	 * 0 and 1 redraw the name label of that slot and expect the slot to be filled; 2 redraws both
	 * names plus every rate and cost label. Example: an item at level 3 shows "name +3", while
	 * level 0 shows only the name.
	 */
	private void refreshView(int typeNum) {
		if (typeNum == 0) {
			if (items.getByIndex(0).getItemBase().getStrengthLevel() > 0)
				equipNameLable.setText(items.getByIndex(0).getItemBase()
						.getName()
						+ " +"
						+ items.getByIndex(0).getItemBase().getStrengthLevel());
			else
				equipNameLable.setText(items.getByIndex(0).getItemBase()
						.getName());
			equipNameLable.setTextColor(items.getByIndex(0).getQualityColor()[0]);
		} else if (typeNum == 1) {
			stoneNameLable.setText(items.getByIndex(1).getItemBase().getName());
			stoneNameLable.setTextColor(items.getByIndex(1).getQualityColor()[0]);
		} else if (typeNum == 2) {
			refreshView(0);
			refreshView(1);
			// The rate is a percentage, so 45 fills the bar to 0.45; sucRates indices 0, 2 and 3
			// feed the total, VIP and second bonus labels.
			progressBar.setProgress(SmithyFunction.sucRates[0] / 100.0F);
			dujinSucLable.setText("[" + format(SmithyFunction.sucRates[0])
					+ "%]");
			vipSucLable.setText(String
					.format(rateType[0], HeroData.getInstance().vipLevel)
					+ " +" + format(SmithyFunction.sucRates[2]) + "%");
			baijinSucLable.setText(rateType[1] + " +"
					+ format(SmithyFunction.sucRates[3]) + "%");
			costMoneyLable.setText(String.format(rateType[2], strengthGold));
		}
	}

	/**
	 * Clears the slot, its button and its name label but keeps the equipList selection;
	 * removeItemByIndex also drops that selection.
	 */
	private void removeItem(int index) {
		items.remove(index);
		if (index < itemBtns.length) {
			((BagItemButton) itemBtns[index]).setItemValue(null);
			imageBgs[index].setVisible(true);
		}

		cleanView(index);
	}

	private void removeItemByIndex(int index) {
		if (index == 0) {
			removeItem(0);
			equipList.delSelItemIndex(0);
		} else if (index == 1) {
			removeItem(1);
			equipList.delSelItemIndex(1);
		}
	}

	/**
	 * The waiting overlay stays up until update handles the upgrade reply and cancels it.
	 */
	private void reqDujin() {
		WaitingShow.show();
		// 锻金
		Packet packet = new Packet(241);

		int maxCount = items.getMaxCount();
		for (int i = 0; i < maxCount; i++) {
			ItemValue itemValue = items.getByIndex(i);
			// A slot that is null or has a count of 0 is sent as a short -1. The equipped flag
			// comes before the key only when slot 0 is filled, so an empty slot 0 writes just -1.
			if (itemValue != null && itemValue.getCount() != 0) {
				if (i == 0)
					packet.enter(itemValue.isEquiped());

				packet.enter(itemValue.getKey());
			} else
				packet.enter((short) -1);
		}

		itemHandler.send(packet);
	}

	/**
	 * Sent only when the equipment is below +15 and the stone slot has a positive count, so slots
	 * 0 and 1 are non-null inside this block.
	 */
	private void reqSuccessRate() {
		ItemValue equip = items.getByIndex(0);
		if (equip != null && equip.getItemBase().getStrengthLevel() < 15) {
			if (items.getByIndex(1) != null && items.getByIndex(1).getCount() > 0) {
				Packet packet = new Packet(240);

				packet.setOption((byte) 0);

				// 第一项前先写入是否已装备，空位写 -1
				for (int i = 0; i < 3; i++) {
					if (i == 0)
						packet.enter(items.getByIndex(i).isEquiped());

					if (items.getByIndex(i) == null) {
						packet.enter((short) -1);
					} else {
						packet.enter(items.getByIndex(i).getKey());
					}
				}

				itemHandler.send(packet);
			}
		}
	}

	/**
	 * Resets both counters so a new rate reply restarts the flashing from the first step, even
	 * while an earlier run is still going.
	 */
	private void startPalyBaijinAni() {
		step = 0;
		count = 0;
		isBaijinAniPlaying = true;
	}

	/**
	 * Checks the value from the tip box before it is placed. Equipment at +15 or above is refused
	 * with tip 9. A stone needs equipment already in slot 0 (tip 8) and that equipment must be
	 * below +15 (tip 9). Null values and other types do nothing.
	 */
	private void tryAddEquipItem(ItemValue value) {
		if (value != null) {
			ItemValue equip = items.getByIndex(0);

			if (equipList.getTypeByItemValue(value) == 0) {
				if (value.getItemBase().getStrengthLevel() >= 15) {
					MessageManager.getInstance().addMessageItem(
							new MessageItemString(msgTips[9]));
				} else {
					addEquipItem(value);
				}
			} else if (equipList.getTypeByItemValue(value) == 1) {
				if (equip == null) {
					MessageManager.getInstance().addMessageItem(
							new MessageItemString(msgTips[8]));
				} else {
					if (equip.getItemBase().getStrengthLevel() >= 15) {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(msgTips[9]));
					} else {
						addEquipItem(value);
					}
				}
			}
		}
	}

	/**
	 * Called by the UIEditor for each widget key while the editor is built. It fills in the
	 * lables, the slot buttons and the progress bar that the rest of the class later uses without
	 * null checks.
	 */
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rectangle = widget.getRect();
		switch (widget.key) {
		case 0:
			BoxesLable boxes1 = BoxesLable.create(dujinRes.imgBox01,
					new RectangleF(0, 0, rectangle.w, rectangle.h));
			widget.layer.addChild(boxes1);

			break;
		case 1:
		case 2:
			BoxesLable boxes2 = BoxesLable.create(dujinRes.imgBox02,
					new RectangleF(0, 0, rectangle.w, rectangle.h));
			widget.layer.addChild(boxes2);
			break;
		case 3:
			BoxesLable boxes3 = BoxesLable.create(dujinRes.imgBox03,
					new RectangleF(0, 0, rectangle.w, rectangle.h));
			widget.layer.addChild(boxes3);
			// The cost label is placed 10 pixels from the right edge and 5 pixels from the bottom
			// edge of its widget.
			costMoneyLable = TextLable.create("",
					GFont.create(25, 15851929));
			costMoneyLable.setAnchor(20);
			costMoneyLable.setPosition(rectangle.w - 10, rectangle.h - 5);
			costMoneyLable.setBold(true);
			widget.layer.addChild(costMoneyLable);
			break;
		case 4:
			BoxesLable boxes4 = BoxesLable.create(dujinRes.imgBox03,
					new RectangleF(0, 0, rectangle.w, rectangle.h));
			widget.layer.addChild(boxes4);
			// The bag item list is placed inside widget 4, so equipList must exist before the
			// UIEditor is created.
			equipList.setPosition(15, 10);
			widget.layer.addChild(equipList);
			break;
		case 5:
			BoxesLable boxes5 = BoxesLable.create(dujinRes.imgBox05,
					new RectangleF(0, 0, rectangle.w, rectangle.h));
			widget.layer.addChild(boxes5);
			break;
		case 6:
			BarLable lable = BarLable.create(dujinRes.imgBoxBar01, rectangle.w);
			widget.layer.addChild(lable);
			break;
		case 10:
			progressBar = ProgressBar.create((Sprite) widget.layer);
			break;
		case 12:
			// Widget 12's layer becomes the stone placeholder, and a fresh item button is centred
			// on that widget's rectangle; setFlag stores the slot index 1.
			imageBgs[1] = (Sprite) widget.layer;
			itemBtns[1] = ((DujinRes) dujinRes).commonBtns.getBtnItem();
			itemBtns[1].setAnchor(96);
			itemBtns[1].setPosition(rectangle.x + rectangle.w / 2, rectangle.y
					+ rectangle.h / 2);
			itemBtns[1].setFlag(1);
			break;
		case 13:
			// Widget 13 is the equipment slot; same setup as 12 with index 0.
			imageBgs[0] = (Sprite) widget.layer;
			itemBtns[0] = ((DujinRes) dujinRes).commonBtns.getBtnItem();
			itemBtns[0].setAnchor(96);
			itemBtns[0].setPosition(rectangle.x + rectangle.w / 2, rectangle.y
					+ rectangle.h / 2);
			itemBtns[0].setFlag(0);
			break;
		case 25:
			TextLable tl = (TextLable) widget.layer;
			tl.setBold(true);
			break;

		case 26:
			vipSucLable = (TextLable) widget.layer;
			vipSucLable.setAnchor(96);
			vipSucLable.setPosition(rectangle.x + rectangle.w / 2, rectangle.y
					+ rectangle.h / 2);
			vipSucLable.setText("");
			vipSucLable.setBold(true);
			break;
		case 27:
			baijinSucLable = (TextLable) widget.layer;
			baijinSucLable.setAnchor(96);
			baijinSucLable
					.setPosition(rectangle.x + rectangle.w / 2 - 7, rectangle.y
							+ rectangle.h / 2 + 3);
			baijinSucLable.setText("");
			baijinSucLable.setBold(true);
			break;
		case 28:
			equipNameLable = TextLable
					.create("", GFont.create(25, 15851929));
			equipNameLable.setAnchor(96);
			equipNameLable.setPosition(rectangle.w / 2,
					rectangle.h / 2 );
			equipNameLable.setBold(true);
			widget.layer.addChild(equipNameLable);
			break;
		case 29:
			stoneNameLable = TextLable.create("",
					GFont.create(25, 15851929));
			stoneNameLable.setAnchor(96);
			stoneNameLable.setPosition(rectangle.w / 2,
					rectangle.h / 2 );
			stoneNameLable.setBold(true);
			widget.layer.addChild(stoneNameLable);
			break;
		case 30:
			dujinSucLable = TextLable.create("",
					GFont.create(22, 15851929));
			dujinSucLable.setAnchor(96);
			dujinSucLable.setPosition(rectangle.w / 2,
					rectangle.h / 2 - 2);
			dujinSucLable.setBold(true);
			widget.layer.addChild(dujinSucLable);
			break;
		// Keys 31 to 33 take the currency lables that init creates on the factory before the
		// UIEditor is built.
		case 31:
			money1 = mHeroPropertyUIFactory.goldLable;
			money1.setAnchor(40);
			money1.setPosition(2, rectangle.h / 2);
			widget.layer.addChild(money1);
			break;
		case 32:
			money2 = mHeroPropertyUIFactory.yinBiLable;
			money2.setAnchor(40);
			money2.setPosition(2, rectangle.h / 2);
			widget.layer.addChild(money2);
			break;
		case 33:
			money3 = mHeroPropertyUIFactory.tongBiLable;
			money3.setAnchor(40);
			money3.setPosition(2, rectangle.h / 2);
			widget.layer.addChild(money3);
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();

		dujinRes.recycle();

		SoundManager.getInstance().unloadEffect(SoundManager.ID_EVENT_SMITHY_FAIL);
		SoundManager.getInstance().unloadEffect(SoundManager.ID_EVENT_SMITHY_SUCCESS);

		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
	}

	/**
	 * Clearing either slot also clears the rate area (index 2), because a rate only applies to the
	 * full pair.
	 */
	protected void cleanView(int index) {
		if (index == 0 || index == 1) {
			if (index == 0) {
				equipNameLable.setText("");
			} else {
				stoneNameLable.setText("");
			}

			cleanView(2);

		} else if (index == 2) {
			progressBar.setProgress(0);
			dujinSucLable.setText("");
			vipSucLable.setText("");
			baijinSucLable.setText("");
			costMoneyLable.setText("");
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 with a non-negative value is handled; everything else is dropped.
		if (result.event != 0 || result.value <= -1) {
			return;
		}

		if (sender == ue) {
			switch (result.value) {
			case 20:
				back();
				break;
			case 21:// 购买
				// Requests smithy buy list 3; update shows SmithyBuyListView and removes the
				// waiting overlay when the reply flag is set.
				WaitingShow.show();
				itemHandler.reqSmithyBuyList(3);
				break;
			case 22:// 出发锻金
				// Both slots are checked before reqDujin, equipment first, so a missing equipment
				// item shows tip 8 even when the stone slot is also empty.
				if (null == items.getByIndex(0)) {
					MessageManager.getInstance().addMessageItem(
							new MessageItemString(msgTips[8]));
				} else if (null == items.getByIndex(1)) {
					MessageManager.getInstance().addMessageItem(
							new MessageItemString(msgTips[6]));
				} else {
					reqDujin();
				}
				break;
			}
		} else if (sender == btnLayer) {
			// Tapping a filled slot empties it. Emptying the equipment slot also empties the stone
			// slot, since a stone cannot stay without equipment.
			if (items.getByIndex(result.value) != null) {
				removeItemByIndex(result.value);

				if(result.value==0){
					removeItemByIndex(1);
				}
			}
		} else if (sender == equipList) {
			// 背包当中的选择物品
			ItemValue item = equipList.getItemArray().getByIndex(result.value);

			// A stone tapped while no equipment is placed shows tip 8 and opens no tip box.
			if (equipList.getTypeByItemValue(item) == 1
					&& items.getByIndex(0) == null) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(msgTips[8]));

				return;
			}

			if (item != null) {
				itemTipBox = SmithyItemTipBox.create(item, (byte) 10, null);
				itemTipBox.setIEventCallback(this);
				show(itemTipBox);
			}

		} else if (sender == itemTipBox) {
			// Value 10 is the confirm option that the tip box was created with; any other value
			// just closes the box.
			if (result.value == 10) {
				tryAddEquipItem(itemTipBox.getItem());
			}

			// The box is always closed and the reference dropped, so later events cannot match a
			// stale sender.
			itemTipBox.back();
			itemTipBox = null;
		} else if (sender == smithyBuyListView) {
			SmithyBuyList list = SmithyBuyList.getInstance();
			StoreItemVo item = list.get(result.value);
			
			// The flag is cleared before the request so that update reacts only to the reply for
			// this purchase.
			itemHandler.buyItemEnable = false;
			itemHandler.reqBuyItem(new BuyItemVo(item.num,
					(byte) item.prices[0][0], item));
		}
	}

	@Override
	public void init() {
		super.init();

		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createGoldLayer();
		mHeroPropertyUIFactory.createTongBiLayer();
		mHeroPropertyUIFactory.createYinBiLayer();

		dujinRes = new DujinRes(loaderManager);
		itemHandler = HandlerManage.getItemHandler();

		rateType = Strings.getStringArray(R.array.smithy_success_rate);
		msgTips = Strings.getStringArray(R.array.smithy_strength_msg);
		itemBtns = new Button[2];
		imageBgs = new Sprite[2];

		items = new ItemsArray((short) 2, true);
		equipList = DujinEquipList.create(this);

		ue = UIEditor.create(dujinRes.ueRes, this);
		ue.setEventCallback(this);
		ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F, size.height
				/ 2.0F - ue.getSize().height / 2.0F);
		this.addChild(ue);
		equipList.setEventCallback(this);
		// Widgets 12 and 13 are removed from the editor; their layers live on as placeholders that
		// the loop below attaches to the item buttons.
		ue.removeWidget(12);
		ue.removeWidget(13);

		btnLayer = ButtonLayer.create(this);
		for (int i = 0; i < itemBtns.length; i++) {
			btnLayer.addChild(itemBtns[i]);
			// Each placeholder is centred inside its own button so it shows through while the slot
			// is empty.
			imageBgs[i].setPosition(itemBtns[i].getSize().width / 2.0F,
					itemBtns[i].getSize().height / 2.0F);
			imageBgs[i].setAnchor(96);
			itemBtns[i].addChild(imageBgs[i]);
		}

		this.addChild(btnLayer);

		// 强化动画
		playerAni = AnimiSprite.create(AnimiInfo
				.create("animi/citysquare/tx_ui_qianghua"));
		playerAni.setDuration(3);
		playerAni.setPosition(size.width / 2.0F, size.height / 2.0F);
		// Drawn at z-order 10; the second setPosition overrides the first, so the effect plays
		// over the equipment button.
		this.addChild(playerAni, 10);
		playerAni.setPosition(itemBtns[0].getPosition());

		SoundManager.getInstance().loadEffect(SoundManager.ID_EVENT_SMITHY_FAIL);
		SoundManager.getInstance().loadEffect(SoundManager.ID_EVENT_SMITHY_SUCCESS);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Polls the ItemHandler reply flags once per frame. Each handled flag is cleared first so the
	 * same reply is never processed twice.
	 */
	@Override
	public void update(float dt) {
		super.update(dt);

		progressBar.update(dt);

		if (isBaijinAniPlaying) {
			playBaijinAni();
		}

		if (playerAni.isVisible() && playerAni.isLastFrame()) {
			playerAni.setVisible(false);
		}

		if (itemHandler.equipStrengthEnable) {
			itemHandler.equipStrengthEnable = false;
			// Options 0 and 9 count as success and 10 as failure; any other option only removes
			// the waiting overlay. checkIsStrLv6 runs after initStone so that it sees the
			// refreshed slot-0 item.
			if (itemHandler.equipStrengthOption == 0
					|| itemHandler.equipStrengthOption == 9) {
				SoundManager.getInstance().playEffect(
						SoundManager.ID_EVENT_SMITHY_SUCCESS);

				playerAni.setCurrentAction(0);
				playerAni.start(false);

				initStone((itemHandler.equipStrengthOption == 9));
				checkIsStrLv6();
			} else if (itemHandler.equipStrengthOption == 10) {
				SoundManager
						.getInstance()
						.playEffect(SoundManager.ID_EVENT_SMITHY_FAIL);
				playerAni.setCurrentAction(1);
				playerAni.start(false);

				initStone(false);
			}

			if (items.getByIndex(0) != null) {
				Debug.i("Strength.强化等级="
						+ items.getByIndex(0).getItemBase().getStrengthLevel());
			}

			WaitingShow.cancel();
		}

		if (itemHandler.strengthSuccessRateEnable) {
			itemHandler.strengthSuccessRateEnable = false;
			// Option 0 copies the total rate and gold cost, and starts the flashing when the
			// second bonus rate is positive; any other option clears the rate area.
			if (itemHandler.strengthSuccessRateOption == 0) {
				Debug.d("------------ 强化概率获取成功");
				successTotalRate = SmithyFunction.sucRates[0];
				strengthGold = itemHandler.strengthGold;
				refreshView(2);

				if (SmithyFunction.sucRates[3] > 0)
					startPalyBaijinAni();
			} else {
				Debug.d("------------ 强化概率获取失败");
				cleanView(2);
			}

			WaitingShow.cancel();
		}

		if (itemHandler.smithyBuyListEnable) {
			itemHandler.smithyBuyListEnable = false;

			WaitingShow.cancel();

			smithyBuyListView = SmithyBuyListView.create(3);
			smithyBuyListView.setIEventCallback(this);
			show(smithyBuyListView);
		}

		if (itemHandler.buyItemEnable) {
			itemHandler.buyItemEnable = false;

			WaitingShow.cancel();

			// After a purchase the list is reloaded and each filled slot is swapped for its
			// current copy. A slot whose item is not found keeps its old value.
			if (itemHandler.buyItemOption == 0) {
				equipList.refreshEqipList();

				for (int i = 0; i < items.getMaxCount(); i++) {
					ItemValue addItem = items.getByIndex(i);

					if (addItem != null) {
						ItemValue newItem = equipList.resumeItemValue(
								addItem, i);

						if (newItem != null) {
							items.replaceByIndex(i, newItem);

							((BagItemButton) itemBtns[i]).setItemValue(items
									.getByIndex(i));
							imageBgs[i].setVisible(false);

							equipList.addSelItemIndex(i, newItem);
						}
					}
				}
			}
		}
	}

}
