/*
 * Runs the smithy's strengthen panel, where slot 0 takes the item to strengthen and slot 1 takes a
 * matching stone. Items arrive from the equipment list or an item tip box through callback and
 * pass through addEquipItem, and each placement sends a success-rate query. Server replies are not
 * handled in callbacks: update polls flags on itemHandler every frame, clears each flag, and
 * refreshes labels or re-binds the placed items through initStone. Clearing slot 0 always clears
 * slot 1 and resets the rate and cost state. init must run before any other call, because every
 * method uses the labels, buttons and arrays it builds; create does this, and clean undoes the
 * guide registration made in init.
 */
package xyj.game.square.smithy.function;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.net.Packet;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.data.item.BagItems;
import xyj.data.item.EquipedItems;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.role.HeroData;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.SmithyPutGuideStep;
import xyj.game.square.newhand.guide.step.SmithyStrengthGuideStep;
import xyj.game.square.smithy.SmithyRes;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.smithy.equip.StrengthEquipList;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.game.view.SystemOpenManager;
import xyj.game.view.ViewJump;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;
import xyj.window.control.ProgressBar;
import xyj.window.control.button.Button;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * Implements both guide interfaces so the newhand guide can ask this panel for steps 16 and 19 and
 * have it carry them out.
 */
public class StrengthFunction extends SmithyFunction implements
		IGuideStepCreate, IGuideStepHandle {

	/**
	 * 称号白金
	 */
	private Sprite spBaijin;

	/**
	 * Labels bound in init from UI widgets keyed 1, 8, 6, 10, 7 and 12; refreshView fills them and
	 * cleanView empties them.
	 */
	private TextLable stoneNameLable;
	private TextLable equipNameLable;
	private TextLable costMoneyLable;
	private TextLable strengthSucLable;
	private TextLable vipSucLable;
	private TextLable baijinSucLable;

	/**
	 * 临时道具
	 */
	private ItemValue tempItem;
	/**
	 * 执行到哪一步了
	 */
	private int step;
	/**
	 * 白金动画的帧计数
	 */
	private int count;

	/**
	 * 强化成功的总概率
	 */
	private float successTotalRate;

	/**
	 * 花费的钱数
	 */
	private int strengthGold;

	/**
	 * Set by startPalyBaijinAni and cleared by playBaijinAni once step passes 6; update checks it
	 * every frame.
	 */
	private boolean isBaijinAniPlaying;

	/**
	 * Format strings loaded in init: entry 0 takes the VIP level, entry 1 prefixes the title
	 * bonus, entry 2 takes the cost.
	 */
	private String[] rateType;

	private int[] selectStone;

	/**
	 * Grayed in init unless system 17 is open, and hidden together with spBaijin and spVip3 for
	 * VIP level 3 and above.
	 */
	private Button btnBaijin;

	private Sprite spVip3;

	public StrengthFunction(SmithyView smithyView) {
		super(smithyView);
	}

	/**
	 * 判断能否放进去
	 * @param item
	 * @param showtips
	 * @return
	 */
	private boolean canMatch(ItemValue item, boolean showtips) {
		// Returns true only when showtips is true, slot 0 is filled, and slot 0's strength level
		// is below the candidate's maximum strength level. For example, equipment at +5 with a
		// stone whose maximum is 9 gives true; at +9 it shows msgTips[7] and gives false.
		boolean result = false;
		if (super.smithyItems.getByIndex(0) != null) {
			if (showtips) {
				if (smithyItems.getByIndex(0).getItemBase()
						.getStrengthLevel() < item.getItemBase()
						.getCanStrengthMaxLevel()) {
					result = true;
				} else {
					MessageManager.getInstance().addMessageItem(new MessageItemString(
							msgTips[7]));
				}
			}
		}

		return result;
	}

	private void checkCanFlicker() {

		// Called every frame from update to choose the hint animation. With slot 0 empty it
		// flashes the equipment buttons; with only slot 0 filled it flashes the stone buttons for
		// the equipment's current strength level; with both slots filled it clears the hints. The
		// aniList size checks stop the hints from being rebuilt every frame while they exist.
		if (this.smithyItems.getByIndex(0) != null) {
			if (smithyItems.getByIndex(1) == null) {
				if(aniList.size() == 0){
					this.creatAniTip(this.smithyEquipList.getStoneBagButtons(this.smithyItems.getByIndex(0).getItemBase().getStrengthLevel()));
					if(aniList.size() == 0){
						this.smithyItems.getByIndex(0).getItemBase().getStrengthLevel();
					}
				}
			} else {
				this.clearAniTip();
			}
		} else {
			if (this.aniList.size() == 0) {
				this.creatAniTip(this.smithyEquipList
						.getEquipBagButtons());
			}
		}
	}

	/**
	 * 判断强化的道具是否已经是6 9 12 15级,
	 * 并且是武器或盾牌的话就把图标更新一下
	 */
	private void checkIsStrLv6() {
		ItemValue item = this.smithyItems.getByIndex(0);
		if (item == null) {
			return;
		}
		// The item is looked up again by key in EquipedItems or BagItems, so the icon update acts
		// on the entry held by those collections.
		ItemValue item2 = null;
		byte strLv = item.getItemBase().getStrengthLevel();
		// Only levels 6, 9, 12 and 15 pass. A level 9 weapon refreshes its icon; a level 7 item
		// leaves item2 null, so nothing happens.
		if (strLv == 6 || strLv == 9 || strLv == 12 || strLv == 15) {
			if (item.isEquiped()) {
				int pos = EquipedItems.getEquipPos(item.getKey());
				item2 = EquipedItems.getInstance().getByIndex(pos);
			} else {
				item2 = BagItems.getInstance().getByKey(item.getKey());
			}
		}
		if (item2 != null
				&& (item2.getItemBase().isWeapon() || item2.getItemBase()
						.isShield())) {
			item2.getItemBase().updateIcon();
			if (item.isEquiped()) {
				// 更新头像
				HeroData.getInstance().setEquipDataKey(
						(byte) 1, item2
								.getItemBase().getEquipKey());
			}
		}

	}

	/**
	 * Factory that runs init right after construction; building the object with the constructor
	 * alone leaves labels and arrays unset.
	 */
	public static StrengthFunction create(SmithyView smithyView) {
		StrengthFunction strengthenFunction = new StrengthFunction(smithyView);
		strengthenFunction.init();
		return strengthenFunction;
	}

	/**
	 * 强化后 对装备和宝石 进行初始化 把宝石的list 刷新解决选择异常等等 如果force 为true 则不刷新装备列表
	 * 
	 * @param force
	 */
	private void initStone(boolean force) {
		/**
		 * 表示是否已经删除掉宝石
		 */
		boolean removeStone = false;
		// Runs after a strengthen reply. With force false, the list is rebuilt first and both
		// slots are re-resolved against it. With force true (reply option 9), the rebuild and the
		// stone check are both skipped.
		if (!force) {
			smithyEquipList.refreshEqipList();// 强制刷新
		}

		// 解决 装备没有改变的时候 被强化的装备不在装备列表里面 表示装备 被玩家卖掉了
		ItemValue item = smithyEquipList.resumeItemValue(
				smithyItems.getByIndex(0), 0);
		// No matching list entry for slot 0 empties the slot; through removeItem this also resets
		// the rate and cost via initValue.
		if (item == null) {
			removeItem(0);// remove
			Debug.d("==================== 没有装备剩余 ！ ！ ！");
		} else {
			smithyItems.replaceByIndex(0, item);
			((BagItemButton) smithyItemBtns[0])
					.setItemValue(smithyItems.getByIndex(0));
			smithyImageBgs[0].setVisible(false);
			smithyEquipList.addSelItemIndex(0, item);
			// 装备刷新
			refreshView(0);
			// 已强化到最高等级 移除宝石
			if (item.getItemBase().getStrengthLevel() == 12) {
				removeItem(1);
				removeStone = true;
			}
		}

		// 检查宝石列表
		if (!removeStone && !force) {
			if (smithyItems.getByIndex(1) == null) {
				removeItem(1);
				removeStone = true;
			} else {
				// 如果宝石也被卖掉了 那么移除宝石
				ItemValue stone = smithyEquipList.resumeItemValue(
						smithyItems.getByIndex(1), 1);
				if (stone == null) {
					removeItem(1);
					removeStone = true;
				} else {
					((BagItemButton) this.smithyItemBtns[1])
							.setItemValue(stone);
					smithyImageBgs[1].setVisible(false);
					smithyEquipList.addSelItemIndex(1, stone);
					// 重新请求成功率
					this.reqSuccessRate();
				}
			}
		}
	}

	private void initValue() {
		// Called from init and whenever slot 0 is emptied through removeItem.
		successTotalRate = 0;
		this.cleanSucRates();
		strengthGold = 0;

		selectStone = new int[2];
		this.selectStone[0] = -1;
		this.selectStone[1] = -1;
	}

	/**
	 * 计算是否可以强化，是否提示玩家信息
	 * 
	 * @param isTip
	 * @return
	 */
	private boolean isCanStrengthen(boolean isTip) {
		// Checks the slots in order, and the first failure returns false, with its msgTips entry
		// shown when isTip is set. For example, strengthGold 500 against 300 copper shows
		// msgTips[2].
		for (int i = 0; i < smithyItems.getSize(); i++) {
			ItemValue item = smithyItems.getByIndex(i);
			if (i == 0) {
				// 检查是否有装备
				if (item == null) {
					if (isTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(
								msgTips[0]));
					}
					return false;
				}
				// 检查等级是否可强化
				if (item.getItemBase().getStrengthLevel() >= 12) {
					if (isTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(
								msgTips[1]));
					}
					return false;
				}
				// 检查是否有足够的铜钱
				if (strengthGold > HeroData.getInstance().copper) {
					if (isTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(
								msgTips[2]));
					}
					return false;
				}
			} else if (i == 1) {
				// 检查是否有宝石
				if (item == null || item.getCount() == 0) {
					if (isTip) {
						MessageManager.getInstance().addMessageItem(new MessageItemString(
								msgTips[3]));
					}
					return false;
				}

				// A stone that no longer fits the equipment's level is taken out of slot 1 rather
				// than left in place.
				if (!canMatch(item, true)) {
					// 现在的宝石和装备不匹配 则去除宝石
					this.removeItemByIndex(1);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 播放白金符号
	 */
	private void playBaijinAni() {

		// Each call counts one frame, and every fifth call advances step and swaps the bonus label
		// colour: even steps use one colour, odd steps the other. From step 0, the six advances
		// take 30 calls and end on step 6 with the even colour; the following call ends the
		// animation.
		if (step < 6) {
			count++;
			if (count >= 5) {
				count = 0;
				step++;
				if (step % 2 == 0) {
					this.baijinSucLable.setTextColor(0xf1e199);
				} else {
					this.baijinSucLable.setTextColor(0xff12);
				}
			}
		} else {
			isBaijinAniPlaying = false;
		}
	}

	/**
	 * 去除放入的道具 去除装备时也要去除宝石
	 * 
	 * @param index
	 */
	private void removeItemByIndex(int index) {
		// Clearing slot 0 cascades to slot 1, so the stone never stays without equipment.
		if (index == 0) {
			this.removeItem(0);
			equipListDel(0);
			this.removeItemByIndex(1);
		} else if (index == 1) {
			this.removeItem(1);
			equipListDel(1);
		}
	}

	/**
	 * 请求强化
	 */
	private void reqStrength() {
		// 请求强化
		WaitingShow.show();
		// Packet 241 holds one entry per slot up to getMaxCount. An empty or zero-count slot
		// writes short -1. A filled slot 0 writes its equipped flag and then its key, while a
		// filled slot 1 writes only its key. The waiting overlay shown here is cancelled in update
		// when the reply flag arrives.
		Packet packet = new Packet(241);
		int size = smithyItems.getMaxCount();
		for (int i = 0; i < size; i++) {
			ItemValue item = smithyItems.getByIndex(i);
			if (item == null || item.getCount() == 0) {
				packet.enter((short) -1);
			} else {
				if (i == 0)
					packet.enter(item.isEquiped());
				packet.enter(item.getKey());
			}
		}
		itemHandler.send(packet);
	}

	/**
	 * 强化装备的遍历
	 * 
	 * @param noConfirm
	 */
	private boolean reqStrengthenEquip(boolean noConfirm) {
		// Sends only when isCanStrengthen passes and the last rate query returned option 0;
		// otherwise it shows the server's error text. The return value tells guideHandle whether
		// guide step 16 was done.
		boolean isSend = false;
		if (isCanStrengthen(true)) {
			// 请求强化
			if (itemHandler.strengthSuccessRateOption == 0) {
				this.reqStrength();
				isSend = true;
			} else {
				MessageManager.getInstance()
						.addMessageItem(new MessageItemString(
								itemHandler.strengthSuccessRateError));
			}
		}
		return isSend;
	}

	/**
	 * 发送强化概率的查询
	 */
	private void reqSuccessRate() {
		ItemValue item = smithyItems.getByIndex(0);
		// No query is sent, and rates are zeroed, when slot 0 is empty or at level 12 or above, or
		// when slot 1 is empty or has a zero count.
		if ((item == null || item.getItemBase().getStrengthLevel() >= 12)
				|| (smithyItems.getByIndex(1) == null || smithyItems
						.getByIndex(1).getCount() <= 0)) {
			successTotalRate = 0;
			this.cleanSucRates();
			return;
		}
		Packet p = new Packet(240);
		p.setOption((byte) 0);
		for (int i = 0; i < 3; i++) {
			// Slot 0 is non-null here because of the guard above. Indices 0 to 2 each write a key,
			// or short -1 when the slot is empty.
			if (i == 0)
				p.enter(smithyItems.getByIndex(i).isEquiped());
			if (smithyItems.getByIndex(i) == null) {
				p.enter((short) -1);
			} else {
				p.enter(smithyItems.getByIndex(i).getKey());
			}
		}
		itemHandler.send(p);
	}

	/**
	 * 开始播放动画
	 */
	private void startPalyBaijinAni() {
		// Restarts the flashing from step 0 even if a previous run is still playing.
		step = 0;
		count = 0;
		isBaijinAniPlaying = true;
	}

	@Override
	protected void addEquipItem(ItemValue itemValue) {
		// Routes to the two-argument form with dragDrop set to true.
		addEquipItem(itemValue, true);
	}

	/**
	 * 适合拖动操作等
	 */
	protected void addEquipItem(ItemValue itemValue, boolean dragDrop) {
		if (itemValue == null) {
			return;
		}
		// Any new placement clears the hints; checkCanFlicker rebuilds them on the next frame.
		this.clearAniTip();// 清除提示 有新的动作产生了
		if (itemValue != null) {
			// 判断能够放入
			int index = getIndexByItemValue(itemValue);
			boolean isPut = false;
			// Slot 0 refuses items at level 12 or above and shows msgTips[1]. Slot 1 needs
			// canMatch. Any other type returns without change.
			switch (index) {
			case 0:
				// 判断是否等级可以强化
				if (itemValue.getItemBase().getStrengthLevel() >= 12) {
					// 等级强化太高
					MessageManager.getInstance().addMessageItem(new MessageItemString(
							msgTips[1]));
				} else {
					isPut = true;
				}
				break;
			case 1:
				// 也要判断是否和装备匹配 不匹配则不放入
				isPut = canMatch(itemValue, true);
				break;
			case -1:
			default:
				return;
			}
			if (isPut) {
				// 判断是否已经存在，存在则替换 取出后放入背包
				if (smithyItems.getByIndex(index) != null) {
					// Replacing slot 0 also empties slot 1 through the cascade, so the stone must
					// be put again.
					removeItemByIndex(index);
				}
				// 放入，更改按钮和数组
				smithyItems.replaceByIndex(index, itemValue);
				if (index < smithyItemBtns.length) {
					((BagItemButton) smithyItemBtns[index])
							.setItemValue(itemValue);
					smithyImageBgs[index].setVisible(itemValue == null);
				}

				refreshView(index);
				// 放入道具后请求成功率
				reqSuccessRate();

				// all items on strengthen view was from equip list
				equipListAdded(index, itemValue);
			}
		}
	}

	@Override
	protected void callback(EventResult event, Object index) {
		// Events are dispatched by source. ueBg menu key 44 opens the title view and key 48 starts
		// strengthening. For btnLayer, event.value is the slot to empty. A list pick opens a tip
		// box, and a tip box reply of 10 places its item.
		super.callback(event, index);
		// 检测菜单调用
		if (event.event == 0 && event.value > -1) {
			if (index == ueBg) {
				switch (event.value) {
				case 44:
					// 强化白金功能
					if(SystemOpenManager.getInstance().checkOpen(17, false)){
						ViewJump.getInstance().jumpView(17);
					}
					break;
				case 48:
					this.reqStrengthenEquip(false);
					break;
				default:
					break;
				}
			} else if (index == this.btnLayer) {
				// 去除按钮索引对应的道具
				tempItem = this.smithyItems.getByIndex(event.value);
				if (tempItem != null) {
					this.removeItemByIndex(event.value);
				}
				tempItem = null;
			} else if (index == smithyEquipList) {
				// 放入操作
				this.selectedItemIndex = event.value;// 选中索引
				ItemValue itemValue = smithyEquipList.getItemArray().getByIndex(
						this.selectedItemIndex);

				// A slot 1 item picked before any equipment is placed is refused with msgTips[0].
				if (getIndexByItemValue(itemValue) == 1
						&& smithyItems.getByIndex(0) == null) {
					// 需要先放入一个强化装备
					MessageManager.getInstance().addMessageItem(new MessageItemString(
							msgTips[0]));
				} else if (itemValue != null) {

					itemTipBox = SmithyItemTipBox.create(itemValue,
							(byte) 10, null);
					itemTipBox.setIEventCallback(this);
					smithyView.show(itemTipBox);
				}
			} else if (index == itemTipBox) {// 如果索引 是从放入的tipbox
				ItemValue m = this.smithyItems.getByIndex(0);
				ItemValue newItem = itemTipBox.getItem();
				// 如果已经放进去了一个装备 并且已经强化到最大等级不能再强化了
				// 此时又想在放入一个宝石 此时tipbox不应该再放
				byte oldPtype = newItem.getItemBase().getPtype();
				byte oldsubtype = newItem.getItemBase().getSubtype();
				// An item of ptype 4 and subtype 1, offered while slot 0 is at level 12 or above,
				// has event.value forced to -1, so the put branch below is skipped.
				if (m != null && oldPtype == 4 && oldsubtype == 1) {
					if (m.getItemBase().getStrengthLevel() >= 12) {
						event.value = -1;
						MessageManager.getInstance().addMessageItem(new MessageItemString(
								msgTips[1]));
					}
				}
				if (event.value == 10) {
					this.addEquipItem(newItem);
				}
				itemTipBox.back();
				itemTipBox = null;
			}
		}
	}

	@Override
	public void clean() {
		// Drops the guide creator registered in init; smithyItems is null afterwards.
		super.clean();
		smithyItems = null;
		// 解除强化的guide
		NewhandGuide.getInstance().removeCreater(this);
	}

	protected void cleanView(int type) {
		// Types 0 and 1 clear the name label and then fall into type 2, which clears the progress
		// bar, the rate labels and the cost label. removeItem passes the slot index, so emptying
		// either slot wipes the rate display.
		if (type == 0) {
			// 装备名称
			equipNameLable.setText("");
			this.cleanView(2);
		} else if (type == 1) {
			// 宝石名称
			stoneNameLable.setText("");
			this.cleanView(2);

		} else if (type == 2) {
			// 强化成功率
			// 清除进度
			progressBar.setProgress(0);
			strengthSucLable.setText("");
			vipSucLable.setText("");
			baijinSucLable.setText("");
			costMoneyLable.setText("");
		}
	}

	@Override
	public GuideStep createGuideStep(int step) {
		// Step 16 wraps the button of widget 48, the same key that callback treats as strengthen.
		// Step 19 is created only while a tip box is open and has flag button 10, the value
		// callback treats as put. All other cases return null.
		if (step == 16) {
			GuideStep smithyStrengthGuideStep = SmithyStrengthGuideStep
					.create((Button) this.ueBg.getWidget(48).layer);
			smithyStrengthGuideStep.setHandle(this);
			return smithyStrengthGuideStep;
		} else if (step == 19 && this.itemTipBox != null) {
			Button b = itemTipBox.getFlagBtn(10);
			if (b != null) {
				GuideStep smithyPutGuideStep = SmithyPutGuideStep
						.create(b);
				smithyPutGuideStep.setHandle(this);
				return smithyPutGuideStep;
			}
		}
		return null;
	}

	@Override
	protected int getIndexByItemValue(ItemValue item) {
		// List type 0 maps to slot 0 and type 1 to slot 1. Anything else gives -1, which
		// addEquipItem treats as not placeable.
		switch (smithyEquipList.getTypeByItemValue(item)) {
		case 0:
			return 0;
		case 1:
			return 1;
		default:
			break;
		}
		return -1;
	}

	@Override
	public boolean guideHandle(int step) {
		// Step 16 reports whether a request was sent. Step 19 places the tip box item, closes the
		// box and always reports true. It uses itemTipBox without a check, which matches
		// createGuideStep creating step 19 only while a box is open.
		boolean operated = false;
		if (step == 16) {
			operated = this.reqStrengthenEquip(false);
		} else if (step == 19) {
			this.addEquipItem(itemTipBox.getItem());
			itemTipBox.back();
			itemTipBox = null;
			operated = true;
		}
		return operated;
	}

	@Override
	public void init() {
		// Order matters here. ueBg must exist before initItemBtns reads widgets 0, 2, 40 and 41.
		// The widget callback must assign btnBaijin, spBaijin and spVip3 before the VIP check
		// below hides them.
		super.init();
		smithyItemBtns = new Button[2];
		smithyImageBgs = new Sprite[smithyItemBtns.length];

		smithyEquipList = StrengthEquipList.create(smithyView);
		smithyEquipList.setPosition(smithyView.getEquipListRect().x + 15,
				smithyView.getEquipListRect().y + 10);
		smithyEquipList.setEventCallback(this);
		this.addChild(smithyEquipList);

		smithyItems = new ItemsArray((short) smithyItemBtns.length, true);
		ueBg = UIEditor.create(this.smithyImages.get_ueRes_strengthen(),
				new IUIWidgetInit() {
					@Override
					public void UIWidgetInit(UEWidget uw) {
						Rectangle r = uw.getRect();
						switch (uw.key) {
						// Each label is placed at the centre of its widget rect and starts empty.
						case 1:// 宝石名称标签
							stoneNameLable = (TextLable) uw.layer;
							stoneNameLable.setAnchor(96);
							stoneNameLable.setPosition(r.x + r.w / 2, r.y
									+ r.h / 2);
							stoneNameLable.setText("");
							stoneNameLable.setBold(true);
							break;
						case 4:
						case 5:
							((TextLable) uw.layer).setBold(true);
							break;
						case 6:// cost tip
							costMoneyLable = (TextLable) uw.layer;
							costMoneyLable.setAnchor(96);
							costMoneyLable.setPosition(r.x + r.w / 2 + 1, r.y
									+ r.h / 2);
							costMoneyLable.setText("");
							costMoneyLable.setBold(true);
							break;
						case 7:// vip 概率
							vipSucLable = (TextLable) uw.layer;
							vipSucLable.setAnchor(96);
							vipSucLable.setPosition(r.x + r.w / 2, r.y + r.h
									/ 2);
							vipSucLable.setText("");
							vipSucLable.setBold(true);
							break;
						case 8:// 装备名称标签
							equipNameLable = (TextLable) uw.layer;
							equipNameLable.setAnchor(96);
							equipNameLable.setPosition(r.x + r.w / 2, r.y
									+ r.h / 2);
							equipNameLable.setText("");
							equipNameLable.setBold(true);// 加粗
							break;
						case 10:// 强化概率文本
							strengthSucLable = (TextLable) uw.layer;
							strengthSucLable.setAnchor(96);
							strengthSucLable.setPosition(r.x + r.w / 2, r.y
									+ r.h / 2);
							strengthSucLable.setText("");
							strengthSucLable.setBold(true);// 加粗
							break;
						case 11:// 方框背景
							BoxesLable boxesLable = BoxesLable.create(
									smithyImages.imgBox03, new RectangleF(0, 0,
											r.w, r.h));
							uw.layer.addChild(boxesLable);
							break;
						case 12:// 白金几率文本
							baijinSucLable = (TextLable) uw.layer;
							baijinSucLable.setAnchor(96);
							baijinSucLable
									.setPosition(r.x + r.w / 2, r.y + r.h / 2);
							baijinSucLable.setText("");
							baijinSucLable.setBold(true);// 加粗
							break;
						case 20:// 方框背景
							BoxesLable boxesLable1 = BoxesLable.create(
									smithyImages.imgBox03,
									new RectangleF(0, 0, r.w, r.h));
							uw.layer.addChild(boxesLable1);
							break;
						case 43:
							progressBar = ProgressBar.create((Sprite) uw.layer);
							progressBar.setProgress(0);
							break;
						case 44:
							btnBaijin = (Button) uw.layer;
							btnBaijin.setGray(!SystemOpenManager.getInstance().checkOpen(17, false));
							break;
						case 45:
							spBaijin = (Sprite) uw.layer;
							spBaijin.setGray(true);
							break;
						case 47:
							spVip3 = (Sprite) uw.layer;
						// Key 47 falls into default, which does nothing more.
						default:
							break;
						}
					}
				});
		ueBg.setEventCallback(this);
		ueBg.setPosition(smithyView.getFunctionRect().x, smithyView
				.getFunctionRect().y);
		this.addChild(ueBg);
		spSmithyStoneTexts = Sprite.create(smithyImages.imgSmithyStoneTexts[0]);
		spSmithyStoneTexts.setPosition(smithyView.getBuyRect().x
				+ (smithyView.getBuyRect().w - smithyView.getBuyBtnRect().w)
				/ 2, smithyView.getBuyRect().y + smithyView.getBuyRect().h / 2);
		this.addChild(spSmithyStoneTexts);

		initItemBtns();

		initValue();

		// msgTips is loaded here, so any message shown before this point would find it unset.
		rateType = Strings.getStringArray(R.array.smithy_success_rate);
		msgTips = Strings.getStringArray(R.array.smithy_strength_msg);

		if (HeroData.getInstance().vipLevel >= 3) {
			btnBaijin.setVisible(false);
			spBaijin.setVisible(false);
			spVip3.setVisible(false);
		}

		NewhandGuide.getInstance().addCreater(this);

	}

	@Override
	protected void initEquipList() {
		super.initEquipList();
	}

	@Override
	protected void initItemBtns() {
		// Builds the two slot buttons at the centres of widgets 0 and 2, with flags set to their
		// slot index. Widgets 40 and 41 are taken out of ueBg and re-parented into the buttons as
		// placeholder images, centred, that show while a slot is empty.
		super.initItemBtns();
		// item按钮
		// ===============================
		Rectangle ueRect = ueBg.getWidget(0).getRect();
		Button btn = ((SmithyRes) this.smithyImages).commonBtns.getBtnItem();
		btn.setAnchor(96);
		btn.setPosition(ueRect.x + ueRect.w / 2, ueRect.y + ueRect.h / 2);
		btn.setFlag(0);
		smithyItemBtns[0] = btn;
		UEWidget uw = ueBg.getWidget(40);
		ueBg.removeWidget(uw.key);
		smithyImageBgs[0] = (Sprite) uw.layer;
		smithyImageBgs[0].setPosition(btn.getSize().width / 2.0f,
				btn.getSize().height / 2.0f);
		smithyImageBgs[0].setAnchor(96);
		btn.addChild(smithyImageBgs[0]);

		ueRect = this.ueBg.getWidget(2).getRect();
		btn = ((SmithyRes) this.smithyImages).commonBtns.getBtnItem();
		btn.setAnchor(96);
		btn.setPosition(ueRect.x + ueRect.w / 2, ueRect.y + ueRect.h / 2);
		btn.setFlag(1);
		smithyItemBtns[1] = btn;
		uw = ueBg.getWidget(41);
		ueBg.removeWidget(uw.key);
		smithyImageBgs[1] = (Sprite) uw.layer;
		smithyImageBgs[1].setPosition(btn.getSize().width / 2.0f,
				btn.getSize().height / 2.0f);
		smithyImageBgs[1].setAnchor(96);
		btn.addChild(smithyImageBgs[1]);

		for (int i = 0; i < smithyItemBtns.length; i++) {
			btnLayer.addButton(smithyItemBtns[i]);
		}

		// ===============================
		ueBg.addChild(btnLayer);

		// 加入动画
		ueBg.addChild(playerAni, 10);

		// The strengthen animation is drawn over the slot 0 button.
		playerAni.setPosition(smithyItemBtns[0].getPosition());

	}

	@Override
	protected void refreshView(int index) {
		// update view
		if (index == 0) {
			// 装备
			// 要表记强化等级
			if (smithyItems.getByIndex(0).getItemBase().getStrengthLevel() > 0) {
				equipNameLable.setText(smithyItems.getByIndex(0).getItemBase()
						.getName()
						+ " +"
						+ smithyItems.getByIndex(0).getItemBase()
								.getStrengthLevel());
			} else {
				equipNameLable.setText(smithyItems.getByIndex(0).getItemBase()
						.getName());
			}
			equipNameLable.setTextColor(smithyItems.getByIndex(0)
					.getQualityColor()[0]);
		} else if (index == 1) {
			// 宝石
			stoneNameLable.setText(smithyItems.getByIndex(1).getItemBase()
					.getName());
			stoneNameLable.setTextColor(smithyItems.getByIndex(1)
					.getQualityColor()[0]);
		} else if (index == 2) {
			// update 成功率
			refreshView(0);
			refreshView(1);
			progressBar.setProgress(sucRates[0] / 100.0f);
			strengthSucLable.setText("[" + format(sucRates[0]) + "%]");

			vipSucLable.setText(String.format(rateType[0],
					HeroData.getInstance().vipLevel)
					+ " +" + format(sucRates[2]) + "%");
			baijinSucLable.setText(rateType[1] + " +"

			+ format(sucRates[3]) + "%");

			costMoneyLable.setText(String.format(rateType[2], strengthGold));

		}
	}

	@Override
	public boolean remove(int step) {
		// The guide may drop steps 16 and 19 once they are handled.
		if (step == 16 || step == 19) {
			return true;
		}
		return false;
	}

	@Override
	protected void removeItem(int index) {
		clearAniTip();
		smithyItems.remove(index);
		if (index < smithyItemBtns.length) {
			((BagItemButton) smithyItemBtns[index]).setItemValue(null);
			smithyImageBgs[index].setVisible(true);
		}
		cleanView(index);
		if (index == 0) {
			initValue();
		}

	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (progressBar != null)
			progressBar.update(dt);
		if (isBaijinAniPlaying) {
			this.playBaijinAni();
		}

		checkCanFlicker();

		if (itemHandler.equipStrengthEnable) {
			itemHandler.equipStrengthEnable = false;
			// Options 0 and 9 play the success effect and animation, and option 10 plays the
			// failure ones. Any other option only cancels the waiting overlay.
			if (itemHandler.equipStrengthOption == 0
					|| itemHandler.equipStrengthOption == 9) {
				SoundManager.getInstance().playEffect(
						SoundManager.ID_EVENT_SMITHY_SUCCESS);
				// 播放强化动画
				playerAni.setCurrentAction(0);// 强化装备动画
				playerAni.start(false);
				// 如果强化装备的话需要判断是否被删除 否则只用刷新一下装备栏
				initStone(itemHandler.equipStrengthOption == 9 ? true : false);
				this.checkIsStrLv6();
			} else if (itemHandler.equipStrengthOption == 10) {
				SoundManager.getInstance().playEffect(
						SoundManager.ID_EVENT_SMITHY_FAIL);
				// 强化失败让宝石栏 重新刷一下
				playerAni.setCurrentAction(1);
				playerAni.start(false);
				initStone(false);
			}
			ItemValue strengthened = smithyItems.getByIndex(0);
			if (strengthened != null) {
				Debug.i("Strength.强化等级="
						+ strengthened.getItemBase()
								.getStrengthLevel());
			}
			WaitingShow.cancel();
		}

		if (itemHandler.strengthSuccessRateEnable) {
			itemHandler.strengthSuccessRateEnable = false;
			if (itemHandler.strengthSuccessRateOption == 0) {
				Debug.d("------------ 强化概率获取成功");
				// The total rate comes from sucRates[0]; a zero total clears every rate entry.
				successTotalRate = sucRates[0];
				if (successTotalRate == 0) {
					this.cleanSucRates();
				}
				strengthGold = itemHandler.strengthGold;
				// 成功率
				// update
				if (smithyItems.getByIndex(0) != null && smithyItems.getByIndex(1) != null) {
					refreshView(2);
				}

				// 称号白金添加成功率之后，播放一下效果
				if (sucRates[3] > 0) {
					// The flashing plays only when the title bonus sucRates[3] is above zero.
					startPalyBaijinAni();
				}

			} else {
				Debug.d("------------ 强化概率获取失败");
				cleanView(2);
			}
			WaitingShow.cancel();
		}
		if (itemHandler.buyItemEnable) {
			itemHandler.buyItemEnable = false;
			WaitingShow.cancel();
			if (itemHandler.buyItemOption == 0) {
				// After a purchase the list is rebuilt and each placed item is re-resolved. Items
				// no longer found keep their old slot value.
				smithyEquipList.refreshEqipList();

				// 刷新列表后 重新找回放入的道具
				for (int i = 0; i < smithyItems.getMaxCount(); i++) {
					ItemValue it = smithyItems.getByIndex(i);
					if (it == null) {
						continue;
					}
					ItemValue item = smithyEquipList.resumeItemValue(it, i);
					if (item != null) {
						smithyItems.replaceByIndex(i, item);
						((BagItemButton) smithyItemBtns[i])
								.setItemValue(smithyItems.getByIndex(i));
						smithyImageBgs[i].setVisible(false);
						smithyEquipList.addSelItemIndex(i, item);
					}
				}

				// 后台花费数据 发过来了 那么更新强化费用
				if (itemHandler.equipStrengthProEnable) {
					itemHandler.equipStrengthProEnable = false;
					if (smithyItems.getByIndex(0) != null) {
						this.strengthGold = itemHandler.strPay;
					}
				}

			}

		}
	}
}
