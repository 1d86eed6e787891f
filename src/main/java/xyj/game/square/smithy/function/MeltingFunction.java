/*
 * Runs the smithy melting panel, in which up to three slots are filled with copies of one kind of
 * item. Each change to the slots asks the server for a success-rate and cost preview, and the melt
 * button sends the real request. Slot 0 fixes the type and base id that the other slots must
 * match, and clearing slot 0 clears all three. Server replies arrive as flags on itemHandler,
 * which update polls each frame. A melt result waits in newItemValueCache until
 * checkNewItemValueCache folds it back into the bag, which happens before a new melt is sent,
 * before slots are edited by hand, and on clean.
 */
package xyj.game.square.smithy.function;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.net.Packet;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.item.BagItems;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.role.HeroData;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.commonui.items.ItemIcon;
import xyj.game.square.smithy.SmithyRes;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.smithy.equip.MeltingEquipList;
import xyj.game.square.smithy.popbox.HelpTipBox;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;
import xyj.window.control.ProgressBar;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 熔练
 * 
 */
public class MeltingFunction extends SmithyFunction {
	/* 显示成功率 */
	private TextLable meltingSucLable;
	/**
	 * Shows the VIP level text from rateType[0] followed by the VIP bonus rate taken from
	 * sucRates[1].
	 */
	private TextLable vipSucLable;
	/* 显示熔练费用 */
	private TextLable costMoneyLable;
	/**
	 * Percentage copied from sucRates[0] when a preview reply arrives; 0 means there is no usable
	 * preview.
	 */
	private float successTotalRate; //总成功率
	/* 熔练后的物品的icon */
	private ItemIcon newItemIcon;
	/* 熔练后的物品及对应的按钮 */
	private ButtonSprite newItemBS;
	/**
	 * Item returned by the last melt result. While it is non-null, update highlights the result
	 * button and the item is not yet back in the bag.
	 */
	private ItemValue newItemValueCache;
	/**
	 * Index 0 is formatted with the VIP level and index 2 with the gold cost, in refreshView.
	 */
	private String[] rateType; //成功率及费用的显示格式
	/**
	 * Cost from the latest preview reply; isCanMelting compares it against the hero's copper.
	 */
	private int meltingGold;
	private int[] selectStone;
	/**
	 * Holds the clicked slot item only for the duration of the btnLayer branch of callback.
	 */
	private ItemValue tempItem;

	/**
	 * Returns false only when no result is pending. Otherwise it merges the result into the bag,
	 * clears the result display and returns true, whether or not a bag entry matched.
	 */
	private boolean checkNewItemValueCache() {
		boolean flag=false;
		if (newItemValueCache != null) {
			for (int i = 0; i < BagItems.getInstance().getSize(); i++) {
				ItemValue itemValue=BagItems.getInstance().getByIndex(i);
				// A bag entry counts as the same item only if key, equipped state and base id all
				// agree.
				if (itemValue!=null&&newItemValueCache.getKey()==itemValue.getKey()
						&&newItemValueCache.isEquiped()==itemValue.isEquiped()
						&&newItemValueCache.getItemBase().getId()==itemValue.getItemBase().getId()){
						// Raises the count on both the entry and its item base, so a matching
						// stack of 3 becomes 4 in both places.
						int count=itemValue.getCount()+1;
						itemValue.setCount(count);
						itemValue.getItemBase().setCount((short) count);
						flag=true;
						break;
				}
			}
			// With no match, the result is added to the bag as a new entry under its own key.
			if (!flag) {
				BagItems.getInstance().appendByKey(newItemValueCache.getKey(),newItemValueCache);
			}
			// Refreshes first so later resumeItemValue calls see the bag after the result was
			// added.
			smithyEquipList.refreshEqipList();
			newItemIcon.updateIcon(null);
			newItemBS.unselected();
			newItemValueCache = null;
			return true;
		}
		return flag;
	}

	public MeltingFunction(SmithyView smithyView) {
		super(smithyView);
	}

	/**
	 * Calls init right after construction, because every UI field and the slot arrays are created
	 * there.
	 */
	public static MeltingFunction create(SmithyView smithyView) {
		MeltingFunction ret = new MeltingFunction(smithyView);
		ret.init();
		return ret;
	}

	/**
	 * 自动填充
	 */
	private void initStone() {
		// Refills the slots from the equip list after a melt result or an auto-fill. The refresh
		// makes the list reflect any result that was just folded into the bag.
		smithyEquipList.refreshEqipList();
		
		//去重
		ItemValue stones[] = new ItemValue[3];
		// Collects the distinct items, by key, that the current slots hold, swapped for their
		// current equip-list versions; at most three exist because there are three slots.
		int com = 0, coms = 0;
		for (int k = 0; k < smithyItems.getSize(); k++) {
			ItemValue itemValue = smithyItems.getByIndex(k);
			if (itemValue != null) {
				// Slot items with no equip-list counterpart come back null and are skipped.
				ItemValue singleStone = smithyEquipList.resumeItemValue(itemValue,
						smithyEquipList.getTypeByItemValue(itemValue));
				if (singleStone != null) {
					for (com = 0; com < coms; com++) {
						if (stones[com].getKey() == singleStone.getKey()) {
							break;
						}
					}
					if (com >= coms) {
						stones[coms] = singleStone;
						coms++;
					}
				}
			}
		}
		// Clearing slot 0 empties all three slots and resets the rate values, so the refill starts
		// from nothing.
		removeItem(0);
		//向熔练格中添加
		for (int i = 0; i < coms; i++) {
			// Finds the first empty slot; -1 means every slot is taken.
			int index = -1;
			for (int t = 0; t < smithyItems.getSize(); t++) {
				if (smithyItems.getByIndex(t) == null) {
					index = t;
					break;
				}else{
					index=-1;
				}
			}
			if (index != -1) {
				ItemValue itemValue = stones[i];
				int count=itemValue.getCount();
				if (count==1) {
					equipListAdded(index, itemValue);
					smithyItems.replaceByIndex(index, itemValue);
					((BagItemButton) smithyItemBtns[index])
					.setItemValue(itemValue);
					smithyImageBgs[index].setVisible(itemValue == null);
				}else if (count>1) {
					// Splits the stack over the remaining slots. At index 0 a count of 5 gives
					// remain 2 and billion 1, so list is [2,2,1]. A count of 2 gives [1,1,0], so
					// slot 2 stays empty for the next distinct item.
					int remain=count%(3-index); //平分剩余数量
					int billion=count/(3-index); //一份数量
					//平分能放置的空间格
					int list[]=new int[3-index];
					for (int j = 0; j < list.length; j++) {
						int fen8=0;
						if (remain>0) {
							fen8=1;
						}
						list[j]=billion+fen8;
						remain--;
					}
					// Each slot gets its own copy carrying its share; slots with a zero share are
					// left untouched. equipListAdded receives the original item, not the copy.
					for (int l = index; l < 3; l++) {
						ItemValue itemmm=itemValue.getCopy();
						if (list[l-index]>0) {
							itemmm.setCount(list[l-index]);
							equipListAdded(l, itemValue);
							smithyItems.replaceByIndex(l, itemmm);
							((BagItemButton) smithyItemBtns[l])
							.setItemValue(itemmm);
							smithyImageBgs[l].setVisible(itemmm == null);
						}
					}
				}
			} else {//熔练格满了
				break;
			}
		}
		// Asks for a fresh preview of the refilled slots.
		reqMelting(0);
	}

	/**
	 * 初始化变量的值
	 */
	private void initValue() {
		// Resets the rate, the cost and the stone selection to the state used when slot 0 is
		// empty.
		successTotalRate = 0;
		cleanSucRates();
		meltingGold = 0;
		selectStone = new int[2];
		selectStone[0] = -1;
		selectStone[1] = -1;
	}

	/**
	 * 熔练参数检查,能否熔练
	 * 
	 * @param isCallback 是否提示消息
	 * @return 能否熔练
	 */
	private boolean isCanMelting(boolean isCallback) {
		// Checks run in order: an empty slot 0 shows msgTips[0], otherwise a cost above the hero's
		// copper shows msgTips[2]. Messages appear only when isCallback is true.
		boolean ret = false;
		//设置熔练要求检查
		if ((smithyItems.getByIndex(0)) == null) {
			if (isCallback) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(msgTips[0]));
			}
		} else if (meltingGold > HeroData.getInstance().copper) {
			if (isCallback) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(msgTips[2]));
			}
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Option 0 asks for a preview and option 1 asks for the real melt. A request goes out only
	 * when all three slots are filled. Any empty slot cancels it: option 0 clears the preview
	 * display, while option 1 shows msgTips[0].
	 */
	private void reqMelting(int option) {
		int len = smithyItems.getSize();
		// Parallel arrays holding each slot's equipped flag and key, in slot order, for the melt
		// request.
		boolean[] LBxx = new boolean[len];
		short[] IDXX = new short[len];
		if (len == 3) {
			Packet packet = new Packet(236);
			packet.setOption((byte) 0x00);
			packet.enter((byte) 3);
			for (int i = 0; i < len; i++) {
				ItemValue itemValue = smithyItems.getByIndex(i);
				if (itemValue == null) {
					if (option == 0) {
						successTotalRate = 0;
						cleanSucRates();
						cleanView();
					} else if (option == 1) {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(msgTips[0]));
					}
					return;
				}
				LBxx[i] = itemValue.isEquiped();
				IDXX[i] = itemValue.getKey();
			}
			// Before a real melt, any earlier result is put back in the bag. The waiting indicator
			// shown here is cancelled in update when the melt reply arrives.
			if (option == 1) {
				checkNewItemValueCache();
				WaitingShow.show();
			}
			itemHandler.reqEquipMelting((byte) len, LBxx, IDXX, (byte) option);
		} else if (option == 0) {
			successTotalRate = 0;
			cleanSucRates();
			cleanView();
		} else if (option == 1) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(msgTips[0]));
		}
	}

	/**
	 * Always validates with messages shown, then sends the real melt.
	 */
	private void reqMeltingTry(boolean isCallback) {
		if (isCanMelting(true)) {
			reqMelting(1);
		}
	}

	@Override
	protected void addEquipItem(ItemValue itemValue) {
		// If a pending result was just merged into the bag, the item is re-fetched from the equip
		// list so its data matches the bag; the original is used if no counterpart is found.
		if (checkNewItemValueCache()) {//刚熔练好的物品放回装备列表时的检查
			ItemValue newItemValue=smithyEquipList.resumeItemValue(itemValue, 1);
			if (newItemValue==null) {
				addEquipItem(itemValue,true);
			}else{
				addEquipItem(newItemValue,true);
			}
		} else {
			addEquipItem(itemValue,true);
		}
	}
	
	/**
	 * Puts an item into the first empty slot and splits stacks across the remaining slots.
	 */
	protected void addEquipItem(ItemValue itemValue,boolean fetchFirst){
		if (itemValue != null) {
			// Adding an item of the currently selected type clears that selection in both this
			// panel and the equip list.
			int typeAdd = getIndexByItemValue(itemValue);
			if (typeAdd == selectedBtnIndex) {
				//清空选择装备的相关信息
				selectedBtnIndex = -1;
				smithyEquipList.cleanSelectType();
			}
			int i = 0;
			for (i = 0; i < smithyItems.getSize(); i++) {
				if (smithyItems.getByIndex(i) == null) {
					break;
				}
			}
			// With all three slots full, msgTips[1] is shown and nothing changes.
			if (i == smithyItems.getSize()){
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(msgTips[1]));
				return;
			}
			// Once slot 0 is filled, a new item must have the same slot type and the same base id,
			// or the melting error message is shown.
			if (smithyItems.getByIndex(0) != null
					&& (typeAdd != getIndexByItemValue(smithyItems.getByIndex(0))
					|| itemValue.getItemBase().getId()!=smithyItems.getByIndex(0).getItemBase().getId())) {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(Strings
								.getString(R.string.smithy_melting_error)));
				return;
			} 
			int index = i; //位置
			int count=itemValue.getCount();  //数量
			if (count==1) {
				equipListAdded(index, itemValue);
				smithyItems.replaceByIndex(index, itemValue);
				((BagItemButton) smithyItemBtns[index])
				.setItemValue(itemValue);
				smithyImageBgs[index].setVisible(itemValue == null);
			}else if (count>1) {
				// Same split as in initStone. For example, a count of 3 at index 1 gives remain 1
				// and billion 1, so slots 1 and 2 get 2 and 1.
				int remain=count%(3-index); //平分剩余数量
				int billion=count/(3-index); //一份数量
				//平分能放置的空间格
				int list[]=new int[3-index];
				for (int j = 0; j < list.length; j++) {
					int fen8=0;
					if (remain>0) {
						fen8=1;
					}
					list[j]=billion+fen8;
					remain--;
				}
				for (int l = index; l < 3; l++) {
					ItemValue itemmm=itemValue.getCopy();
					if (list[l-index]>0) {
						itemmm.setCount(list[l-index]);
						equipListAdded(l, itemValue);
						smithyItems.replaceByIndex(l, itemmm);
						((BagItemButton) smithyItemBtns[l])
						.setItemValue(itemmm);
						smithyImageBgs[l].setVisible(itemmm == null);
					}
				}
			}
			// Every successful add triggers a new preview request.
			reqMelting(0);
		}
	}

	@Override
	protected void callback(EventResult result, Object sender) {
		super.callback(result, sender);
		
		// Only event 0 with a non-negative value is handled: 20 opens help, 19 melts, and 18
		// auto-fills.
		if (result.event == 0
				&& result.value > -1) {
			if (sender == ueBg) {
				switch (result.value) {
				case 20:
					//帮助，熔练
					smithyView.show(HelpTipBox.create((byte) 0));
					break;
				case 19:
					// Melting is allowed only when the last preview reply had option 0; otherwise
					// the server's error text is shown instead.
					if (itemHandler.meltingSuccessRateOption == 0x00) {
						reqMeltingTry(false);
					} else {
						MessageManager.getInstance().addMessageItem(
								new MessageItemString(
										itemHandler.meltingSuccessRateError));
					}
					break;
				case 18:
					//自动填充
					if (newItemValueCache != null) {
						checkNewItemValueCache();
						initStone();
					}
					break;
				default:
					break;
				}
			} else if (sender == btnLayer) {
				//点击熔练格中的物品
				tempItem = smithyItems.getByIndex(result.value);
				if (tempItem != null) {
					checkNewItemValueCache();
					// Empties every slot that holds the clicked item's key. Because slot 0
					// cascades, clicking the slot 0 item empties all three slots.
					for (int i = 0; i < smithyItems.getSize(); i++) {
						ItemValue itemValue = smithyItems.getByIndex(i);
						if (itemValue != null) {
							if (itemValue.getKey() == tempItem.getKey()) {
								removeItem(i);
								equipListDel(i);
							}
						}
					}
					cleanView();
				}
				tempItem = null;
			} else if (sender == smithyEquipList) {
				// 物品信息
				selectedItemIndex = result.value;
				// Opens an item tip box in mode 10 for the clicked equip-list entry, with this
				// panel as its callback.
				if (smithyEquipList.getItemArray().getByIndex(selectedItemIndex) != null) {
					itemTipBox = SmithyItemTipBox.create(smithyEquipList.getItemArray().getByIndex(selectedItemIndex),(byte) 10,null);
					itemTipBox.setIEventCallback(this);
					smithyView.show(itemTipBox);
				}
			} else if (sender == itemTipBox) {
				// Value 10 from the tip box puts its item into the slots; any other value just
				// closes the box.
				if (result.value == 10) {
					// 放入熔练格
					addEquipItem(itemTipBox.getItem());
				}
				itemTipBox.back();
				itemTipBox = null;
			}
		}
	}

	@Override
	public void clean() {
		// Returns any pending result to the bag before the slot array is dropped.
		checkNewItemValueCache();
		smithyItems = null;
		super.clean();
	}

	protected void cleanView() {
		progressBar.setProgress(0);
		meltingSucLable.setText("");
		vipSucLable.setText("");
		costMoneyLable.setText("");
	}

	/*
	 * 修改唯一熔练栏显示
	 */
	@Override
	protected void equipListDel(int index) {
		super.equipListDel(index);
		// A change to slot 0 also releases slots 1 and 2 in the equip list, matching the cascade
		// in removeItem.
		if (index==0) { //第一个格有变化
			for (int i = 1; i < smithyItemBtns.length; i++) {
				super.equipListDel(i);
			}
		}
	}

	/**
	 * 根据装备类型取得熔练格位置
	 * 
	 * @param tempItem
	 * @return 类型0为0，类型1为1，其他为-1
	 */
	@Override
	protected int getIndexByItemValue(ItemValue tempItem) {
		// Maps equip-list type 0 to slot 0 and type 1 to slot 1; every other type gives -1.
		int idxType = smithyEquipList.getTypeByItemValue(tempItem);
		int index = -1;
		switch (idxType) {
		case 0:
			index = 0;
			break;
		case 1:
			index = 1;
			break;
		default:
			break;
		}
		return index;
	}

	@Override
	public void init() {
		super.init();

		// 根据UE生成默认显示内容
		smithyImageBgs = new Sprite[3];
		smithyItemBtns = new Button[3];
		// Three slots back the three item buttons; index i in this array pairs with
		// smithyItemBtns[i] and smithyImageBgs[i].
		smithyItems = new ItemsArray((short)3, true);
		smithyEquipList = MeltingEquipList.create(smithyView);
		smithyEquipList.setPosition(smithyView.getEquipListRect().x + 15,
				smithyView.getEquipListRect().y + 10);
		smithyEquipList.setEventCallback(this);
		addChild(smithyEquipList);

		ueBg = UIEditor.create(smithyImages.get_ueRes_smithy_smelting(),
				new IUIWidgetInit() {
					@Override
					public void UIWidgetInit(UEWidget widget) {
						Rectangle r = widget.getRect();

						// Widget key 11 becomes slot 0, key 10 becomes slot 1, and key 12 becomes
						// slot 2.
						switch (widget.key) {
						case 1:
							BoxesLable boxesLable = BoxesLable.create(
									smithyImages.imgBox03, new RectangleF(0, 0,
											r.w, r.h));
							widget.layer.addChild(boxesLable);

							break;
						case 2:
							BarLable barLable = BarLable.create(
									smithyImages.imgBoxBar01, r.w);
							widget.layer.addChild(barLable);
							break;
						case 10:
							Button btn = (((SmithyRes) smithyImages).commonBtns.getBtnItem());
							btn.setAnchor(96);
							btn.setPosition(r.x + r.w / 2, r.y + r.h / 2);
							smithyItemBtns[1] = btn;
							break;
						case 11:
							Button btn0 = (((SmithyRes) smithyImages).commonBtns.getBtnItem());
							btn0.setAnchor(96);
							btn0
									.setPosition(r.x + r.w / 2, r.y + r.h
											/ 2);
							smithyItemBtns[0] = btn0;
							break;
						case 12:
							Button btn2 = (((SmithyRes) smithyImages).commonBtns.getBtnItem());
							btn2.setAnchor(96);
							btn2
									.setPosition(r.x + r.w / 2, r.y + r.h
											/ 2);
							smithyItemBtns[2] = btn2;
							break;
						case 17:
							progressBar = ProgressBar.create((Sprite) widget
									.layer);
							progressBar.setProgress(0);
							break;
						// Key 18 supplies both the result button and playerAni, so the addChild of
						// playerAni after this callback depends on this widget being present.
						case 18: //新物品背景
							newItemBS = (ButtonSprite) widget.layer;

							newItemIcon = ItemIcon.create(null);
							newItemIcon.setHasBackground(false);
							newItemIcon.setPosition(r.w / 2, r.h / 2);

							newItemBS.addChild(newItemIcon);

							 playerAni = AnimiSprite.create(AnimiInfo
									.create("animi/citysquare/tx_ui_ronglian"));
							 playerAni.setDuration(3);
							 playerAni.setPosition(r.x + r.w / 2, r.y + r.h
									/ 2);

							break;

						case 23: //成功率
							meltingSucLable = (TextLable) widget.layer;
							meltingSucLable.setAnchor(96);
							meltingSucLable.setPosition(r.x + r.w / 2 + 5,
									r.y + r.h / 2);
							meltingSucLable.setBold(true);
							meltingSucLable.setText("");
							break;
						case 24: //vip成功率
							vipSucLable = (TextLable) widget.layer;
							vipSucLable.setAnchor(96);
							vipSucLable.setPosition(r.x + r.w / 2 + 5, r.y + r.h
									/ 2);
							vipSucLable.setText("");
							vipSucLable.setBold(true);
							break;
						case 25: //熔练费用
							costMoneyLable = (TextLable) widget.layer;
							costMoneyLable.setAnchor(96);
							costMoneyLable.setPosition(r.x + r.w / 2, r.y + r.h
									/ 2);
							costMoneyLable.setText("");
							costMoneyLable.setBold(true);
							break;
						default:
							break;
						}
					}
				});
		ueBg.setEventCallback(this);
		ueBg.setPosition(smithyView.getFunctionRect().x,
				smithyView.getFunctionRect().y);
		addChild(ueBg);
		ueBg.addChild(playerAni,10);
		// initItemBtns must follow UIEditor.create because it uses the buttons and widgets built
		// in the callback above; initValue comes last to reset the rate state.
		rateType = Strings.getStringArray(R.array.smithy_success_rate);
		msgTips = Strings.getStringArray(R.array.smithy_melting_msg);
		initItemBtns();
		initValue();
	}

	@Override
	protected void initItemBtns() {
		super.initItemBtns();

		// Widgets 13 to 15 are moved out of ueBg and centered inside the matching slot buttons.
		// removeItem shows them again to mark empty slots.
		UEWidget widget = ueBg.getWidget(13);
		ueBg.removeWidget(widget.key);
		smithyImageBgs[0] = ((Sprite) widget.layer);
		smithyImageBgs[0].setPosition(smithyItemBtns[0].getSize().width / 2.0f,
				smithyItemBtns[0].getSize().height / 2.0f);
		smithyImageBgs[0].setAnchor(96);
		smithyItemBtns[0].addChild(smithyImageBgs[0]);

		UEWidget widget1 = ueBg.getWidget(14);
		ueBg.removeWidget(widget1.key);
		smithyImageBgs[1] = ((Sprite) widget1.layer);
		smithyImageBgs[1].setPosition(smithyItemBtns[1].getSize().width / 2.0f,
				smithyItemBtns[1].getSize().height / 2.0f);
		smithyImageBgs[1].setAnchor(96);
		smithyItemBtns[1].addChild(smithyImageBgs[1]);

		UEWidget widget2 = ueBg.getWidget(15);
		ueBg.removeWidget(widget2.key);
		smithyImageBgs[2] = ((Sprite) widget2.layer);
		smithyImageBgs[2].setPosition(smithyItemBtns[2].getSize().width / 2.0f,
				smithyItemBtns[2].getSize().height / 2.0f);
		smithyImageBgs[2].setAnchor(96);
		smithyItemBtns[2].addChild(smithyImageBgs[2]);

		for (int i = 0; i < smithyItemBtns.length; i++) {
			// Each button is flagged with its slot index, which the btnLayer branch of callback
			// uses as the slot to clear.
			smithyItemBtns[i].setFlag(i);
			btnLayer.addButton(smithyItemBtns[i]);
		}
		ueBg.addChild(btnLayer);
	}

	@Override
	protected void refreshView(int option) {
		if (option == 0) {
			//修改显示成功率
			progressBar.setProgress((float) successTotalRate / 100.0f);
			meltingSucLable.setText("["+format(successTotalRate)+"%]");
			vipSucLable.setText(String.format(rateType[0],
					HeroData.getInstance().vipLevel)+" +"+format(sucRates[1])+"%");
			costMoneyLable.setText(String.format(rateType[2], meltingGold)); //修改费用
		}
	}

	@Override
	protected void removeItem(int index) {
		// Clears a single slot and shows its placeholder; index 0 additionally clears slots 1 and
		// 2 and resets the rate values.
		smithyItems.remove(index);
		if (index < smithyItemBtns.length) {
			((BagItemButton) smithyItemBtns[index]).setItemValue(null);
			smithyImageBgs[index].setVisible(true);
		}
		if (index==0) { //第一个格有变化
			for (int i = 1; i < smithyItemBtns.length; i++) {
				smithyItems.remove(i);
				((BagItemButton) smithyItemBtns[i]).setItemValue(null);
				smithyImageBgs[i].setVisible(true);
			}
			initValue();
		}		
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (progressBar != null) {
			progressBar.update(delta);
		}
		//熔练成功率返回
		if (itemHandler.meltingSuccessRateEnable) {
			itemHandler.meltingSuccessRateEnable = false;
			if (itemHandler.meltingSuccessRateOption == 0) {
				meltingGold = itemHandler.meltingUseGold;
				// A zero total rate also clears sucRates, so no stale VIP bonus is shown.
				successTotalRate = sucRates[0];
				if (successTotalRate == 0) {
					cleanSucRates();
				}
				refreshView(0);
			} else if (itemHandler.meltingSuccessRateOption == 1) {
				successTotalRate = 0;
				cleanSucRates();
				cleanView();
			}
		}
		//熔练结果返回
		if (itemHandler.equipMeltingEnable) {
			itemHandler.equipMeltingEnable = false;
			//获得物品，修改显示
			newItemValueCache = itemHandler.meltingItem;
			if (itemHandler.equipMeltingOption == 0) {
				SoundManager.getInstance()
						.playEffect(SoundManager.ID_EVENT_SMITHY_SUCCESS);
				newItemIcon.updateIcon(newItemValueCache);
				newItemIcon.setShowNum(false);
				playerAni.setCurrentAction(0);
				playerAni.start(false);
				// Refills the slots right after a success, which also requests a new preview.
				initStone();

			} else if (itemHandler.equipMeltingOption == 1) {
				SoundManager.getInstance()
						.playEffect(SoundManager.ID_EVENT_SMITHY_FAIL);
				newItemIcon.updateIcon(null);
				newItemBS.unselected();
				playerAni.setCurrentAction(1);
				playerAni.start(false);
				// A failure refills the slots the same way, from the equip list as it now stands.
				initStone();
			}
			// Ends the waiting indicator shown when the melt was sent.
			WaitingShow.cancel();
		}
		//有熔练出的物品，高亮ITEM显示
		if (newItemValueCache != null) {	
			newItemBS.selected(false);
		}
	}
}
