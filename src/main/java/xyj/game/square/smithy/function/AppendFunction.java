/*
 * Runs the enchanting panel of the smithy: the player picks a part slot from a scrolling list,
 * places one equipment item in the single equipment slot, and the panel shows up to four stones
 * owned for that part along with success rate and copper cost. Placing or refreshing the item
 * sends packet 64, and pressing widget 17 sends packet 66 with the part index and item key.
 * Replies are not handled here directly; update polls flags and values on itemHandler, then plays
 * the result animation and reloads the item. The class also listens to PartItems through
 * equipUpdate, so the stone slots redraw whenever the part list changes, until clean detaches it.
 */
package xyj.game.square.smithy.function;

import com.solderen.xdw.R;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.net.Packet;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.item.PartItems;
import xyj.data.item.update.IEquipUpdate;
import xyj.data.role.HeroData;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.square.smithy.SmithyRes;
import xyj.game.square.smithy.SmithyView;
import xyj.game.square.smithy.equip.AppendStoneList;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;
import xyj.window.control.ProgressBar;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class AppendFunction extends SmithyFunction implements IListItem, IListItemSelected, IEquipUpdate {
	/**
	 * Tag put on each list row's ButtonSprite so listItemSelected can find it again inside the row
	 * layer.
	 */
	private final int BUTTON_TAG = 1;

	private ListView partListView; // 列表控件
	/**
	 * Passed to refreshView to update only the item name; 0 updates the name and every rate and
	 * cost label.
	 */
	private static final byte REFRESH_ITEM_NAME = 1; // 显示武器名称			
	private TextLable equipNameLable; // 装备名称
	private TextLable appendSucLable; // 附魔成功率
	private TextLable vipSucLable; // vip加成成功率
	private TextLable costMoneyLable; // 金币消耗
	/**
	 * Set to {-1, -1} by initValue on every reset.
	 */
	private int[] selectStone; // 选中的镶嵌宝石的部位
	private float successTotalRate; // 附魔的总成功率
	private String[] msgType; // 附魔类型
	private String[] rateType; // 成功率
	private TextLable[] tlStonetype; // 宝石类型
	private int appendGold; // 附魔花费铜钱
	/**
	 * Scratch holder used only inside removeAppendStone and cleared before it returns.
	 */
	private ItemValue tempItem;
	/**
	 * Currently chosen part index from the list; -1 means none, set both in the constructor and
	 * again at the end of init.
	 */
	private int selectedPartIndex;
	/**
	 * Captured from the item in reqAppend so setAniPosition can choose where to play the result
	 * animation once the reply arrives.
	 */
	private byte honorLevelDemand; // 当前部件，需求的装备品质

	/**
	 * Four stone buttons built in initItemBtns; their flags 0 to 3 are the values partButtonLayer
	 * reports to callback.
	 */
	private Button[] partStonesInfo; // 宝石的显示信息
	/**
	 * Per stone slot marker: 1 means initPartStonesInfo filled it on the current pass, 0 means it
	 * gets cleared.
	 */
	private byte[] stoneType; // 宝石类型控制
	private ButtonLayer partButtonLayer; // 镶嵌宝石按钮
	
	/**
	 * Construction alone leaves every widget null; create calls init, which must run before any
	 * other method.
	 */
	public AppendFunction(SmithyView smithyView) {
		super(smithyView);
		selectedPartIndex = -1;
	}

	/**
	 * Resets every stone slot marker to 0 so a rebuild starts with all four slots counted as
	 * empty.
	 */
	private void cleanStoneType() {
		for(int i = 0;i< stoneType.length;i++){
			stoneType[i] = 0;
		}
	}

	public static AppendFunction create(SmithyView smithyView) {
		AppendFunction afc = new AppendFunction(smithyView);
		afc.init();
		return afc;
	}
	
	/**
	 * Rebuilds the four stone slots for selectedPartIndex from PartItems: matching entries are
	 * shown with their quality colour and a "type+count" label, and every slot not filled on this
	 * pass is emptied and gets its placeholder image back.
	 */
	private void initPartStonesInfo(){
		cleanStoneType();
		int size = 0;
		for(int i=0;i<PartItems.getInstance().getSize();i++){//初始化宝石信息
			ItemValue part = PartItems.getInstance().getByIndex(i);
			if(part != null){
				short partKey = part.getKey();
				// The tens digit of a key picks the part and the key modulo 5, minus one, picks
				// the slot; for example key 23 gives part 2 and slot 23 % 5 - 1 = 2, while key 25
				// gives -1 and is skipped.
				int typeIndex = partKey / 10;
				if(typeIndex == selectedPartIndex){
					int pi = (partKey)%5 -1;
					if(pi > -1 && pi < partStonesInfo.length){
						((BagItemButton)partStonesInfo[pi]).setItemValue(part);
						smithyImageBgs[pi].setVisible(false);
						stoneType[pi] = 1;
						tlStonetype[pi].setTextColor(part.getQualityColor()[0]);
						tlStonetype[pi].setText(msgType[pi]+"+"+part.getItemBase().getMaxCount());
						size++;
					}
					// Stops scanning once the number of filled slots reaches four.
					if(size >= partStonesInfo.length){//宝石信息更新
						break;
					}
				}
			}
		}
		// Second pass clears the slots that no PartItems entry filled above.
		for(int i = 0;i<stoneType.length;i++){
			if(stoneType[i] !=1){
				((BagItemButton)partStonesInfo[i]).setItemValue(null);//宝石信息清空
				smithyImageBgs[i].setVisible(true);
				tlStonetype[i].setText("");
			}
		}
	}
	
	/**
	 * Called after an append result: reloads the equipment list and looks up the refreshed copy of
	 * the item in slot 0. If none is found the slot and labels are cleared; otherwise the slot,
	 * its selection and the name are rebound and a new success rate is requested.
	 */
	private void initStone() {
		smithyEquipList.refreshEqipList();
		ItemValue pre = smithyItems.getByIndex(0);
		ItemValue newEquip = smithyEquipList.resumeItemValue(pre, 0);
		smithyImageBgs[4].setVisible(newEquip == null);
		if(newEquip==null){
			removeItem(0);
			cleanView();
		}else{
			smithyItems.replaceByIndex(0, newEquip);
			((BagItemButton) smithyItemBtns[0]).setItemValue(smithyItems.getByIndex(0));
			smithyEquipList.addSelItemIndex(0, newEquip);
			refreshView(REFRESH_ITEM_NAME);
			reqAppendSuccessRate();
		}
	}

	/**
	 * Zeroes rate and cost state; removeItem calls it whenever slot 0 is emptied, so stale numbers
	 * do not survive a removed item.
	 */
	private void initValue() {
		successTotalRate = 0;
		cleanSucRates();
		appendGold = 0;
		selectStone = new int[2];
		selectStone[0] = -1;
		selectStone[1] = -1;
	}
	
	/**
	 * Checks in order: an item is in slot 0, a part is chosen, and the hero has at least
	 * appendGold copper; on the first failure it can post the matching msgTips entry. With
	 * isErroMeg false, an unchosen part does not stop the check and it goes on to the copper test.
	 */
	private boolean isCanAppend(boolean isErroMeg) {
		boolean canAppend = false;
		if (smithyItems.getByIndex(0) == null) {
			if (isErroMeg) {
				MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[0]));
			}
		} else if (selectedPartIndex == -1 && isErroMeg) {
			MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[1]));
		} else {
			if (appendGold > HeroData.getInstance().copper) {
				if (isErroMeg) {
					MessageManager.getInstance().addMessageItem(new MessageItemString(msgTips[2]));
				}
			} else {
				canAppend = true;
			}
		}
		return canAppend;
	}
	
	// 列表视图的索引转换成 - 开放索引
	private int listIndex2selectedPartIndex(int index) {
		// Returns the index unchanged for 1 through 15 and 0 for every other value, including 0;
		// callers use the result to index PartItems.openLevel and to choose list icons.
		int ret = 0;
		switch (index) {
		case 1:
			ret = 1;
			break;
		case 2:
			ret = 2;
			break;
		case 3:
			ret = 3;
			break;
		case 4:
			ret = 4;
			break;
		case 5:
			ret = 5;
			break;
		case 6:
			ret = 6;
			break;
		case 7:
			ret = 7;
			break;
		case 8:
			ret = 8;
			break;
		case 9:
			ret = 9;
			break;
		case 10:
			ret = 10;
			break;
		case 11:
			ret = 11;
			break;
		case 12:
			ret = 12;
			break;
		case 13:
			ret = 13;
			break;
		case 14:
			ret = 14;
			break;
		case 15:
			ret = 15;
			break;
		}
		return ret;
	}
	
	/**
	 * Empties the given equipment slot, drops it from the equipment list and clears the labels;
	 * nothing happens when the slot is already empty.
	 */
	private void removeAppendStone(int index ){
		tempItem = smithyItems.getByIndex(index);//得到当前物品
		if(tempItem != null){ //存在转移
			removeItem(index);//移除物品
			equipListDel(index);//列表删除
			cleanView();
		}
		tempItem = null;
	}
	
	/**
	 * Sends the append request only when isCanAppend(true) passes, so any failure shows its
	 * message to the player.
	 */
	private void reqApeendTry(boolean isErroMeg) {
		if (isCanAppend(true)) {
			reqAppend();
		}
	}

	/**
	 * Shows the waiting overlay, which update cancels once itemHandler reports the append result;
	 * with no item it only resets the rate values.
	 */
	private void reqAppend() {
		ItemValue item = smithyItems.getByIndex(0);
		if (item != null) {
			honorLevelDemand = item.getItemBase().getHonorLevelDemand();
			WaitingShow.show();
			// Packet 66 carries the part index as a byte followed by the item key, so
			// selectedPartIndex must already be valid.
			Packet packet = new Packet(66);
			packet.enter((byte)selectedPartIndex);
			packet.enter(item.getKey());
			itemHandler.send(packet);
		} else {
			successTotalRate = 0;
			cleanSucRates();
		}
	}
	
	/**
	 * Packet 64 with option 0 carries only the item key; update reads the reply through
	 * itemHandler.appendSucEnable.
	 */
	private void reqAppendSuccessRate() {
		ItemValue item = smithyItems.getByIndex(0);
		if (item != null) {
			Packet packet = new Packet(64);
			packet.setOption((byte) 0);
			packet.enter(item.getKey());
			itemHandler.send(packet);
		} else {
			successTotalRate = 0;
			cleanSucRates();
		}
	}
		
	/**
	 * Demand levels 1 to 4 place the animation on stone buttons 0 to 3, and every other value
	 * places it on the equipment slot.
	 */
	private void setAniPosition() {
		PointF pf = null;
		switch (honorLevelDemand) {
		case 1:
			pf = partStonesInfo[0].getPosition();
			break;
		case 2:
			pf = partStonesInfo[1].getPosition();
			break;
		case 3:
			pf = partStonesInfo[2].getPosition();
			break;
		case 4:
			pf = partStonesInfo[3].getPosition();
			break;
		default:
			pf = smithyItemBtns[0].getPosition();
			break;
		}
		playerAni.setPosition(pf);
	}

	// 装备窗口添加装备
	@Override
	protected void addEquipItem(ItemValue item) {
		// Adds the item and gives focus by default.
		addEquipItem(item, true);
	}

	// 装备窗口添加装备
	protected void addEquipItem(ItemValue item, boolean focus) {
		// Only slot 0 exists, so index is fixed at 0; a pending selection on that slot is cleared
		// first, and any item already there is removed so the new one replaces it.
		if(item == null)return;
		int index = 0;
		if(index == selectedBtnIndex){
			selectedBtnIndex = -1;
			smithyEquipList.cleanSelectType();
		}
		if(smithyItems.getByIndex(0) != null){
			removeItem(index);//锻造台物品数组移除
			equipListDel(index);//锻造列表移除
		}
		smithyItems.replaceByIndex(index, item);
		if(index < smithyItemBtns.length){
			((BagItemButton)smithyItemBtns[index]).setItemValue(item);//按钮设置物品
			smithyImageBgs[4].setVisible(item ==null);
		}
		// The rate request goes out before the list update; the name refresh below runs only when
		// slot 0 holds an item.
		reqAppendSuccessRate();//请求成功率
		equipListAdded(index, item);//锻造列表增加
		if(smithyItems.getByIndex(0) != null){
			refreshView(REFRESH_ITEM_NAME);//刷新物品名称
		}
	}

	/**
	 * Routes widget events by source object; events whose event code is not 0, or whose value is
	 * negative, are ignored.
	 */
	@Override
	protected void callback(EventResult result, Object object) {
		super.callback(result, object);
		if (result.event != 0 || result.value <= -1) {
			return;
		}
		if (object == ueBg) {
			switch (result.value) {
			// Widget 17 starts the append only when the last rate request succeeded (option 0);
			// otherwise it shows the error text that itemHandler holds.
			case 17:
				if(itemHandler.appendSucOption == 0){
					reqApeendTry(false);
				}else {
					MessageManager.getInstance().addMessageItem(new MessageItemString(itemHandler.appendSucError));
				}
				break;
			default:
				break;
			}
		} else if (object == partListView) {
			int partIndex = listIndex2selectedPartIndex(result.value);
			// A locked part shows the level it opens at and restores the previous selection in the
			// list; choosing the same part again does nothing.
			if (PartItems.openLevel[partIndex]>HeroData.getInstance().level) {
				MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.format(R.string.user_level_open, PartItems.openLevel[partIndex])));
				partListView.selectedItem(selectedPartIndex);
			} else {
				if(selectedPartIndex != partIndex){
					selectedPartIndex = partIndex; 
					initPartStonesInfo();
					// Changing part rebuilds the stone slots and empties slot 0, because the rate
					// and cost depend on both the part and the item.
					removeAppendStone(0);
				}
			}
		} else if (object == btnLayer) {
			// Tapping the filled equipment slot removes its item.
			removeAppendStone(result.value);
		} else if (object == smithyEquipList) {
			// Opens a tip box for the tapped list entry; its result value 10 comes back below as
			// an add to the slot.
			selectedItemIndex = result.value;
			if(smithyEquipList.getItemArray().getByIndex(selectedItemIndex) != null){
				itemTipBox = SmithyItemTipBox.create(smithyEquipList.getItemArray().getByIndex(selectedItemIndex), (byte) 10, null);
				itemTipBox.setIEventCallback(this);
				smithyView.show(itemTipBox);
			}
		} else if (object == partButtonLayer) {
			// The stone button flag equals its partStonesInfo index, so the value selects the
			// stone to preview.
			ItemValue partItem = ((BagItemButton)partStonesInfo[result.value]).getItemValue();
			if(partItem !=null){
				SeeItemTipBox updateTipBox = SeeItemTipBox.create_2(partItem);
				smithyView.show(updateTipBox);
			}
		}else if(object == itemTipBox){
				// Any result from the tip box closes it and drops the reference so the next list
				// tap can open a new one.
				if(result.value == 10){//装备界面添加
					addEquipItem(itemTipBox.getItem());
				}
				itemTipBox.back();
				itemTipBox = null;
		}
	}

	/**
	 * Detaches from PartItems before the base cleanup so equipUpdate cannot run against released
	 * state.
	 */
	@Override
	public void clean() {
		smithyItems.cleanAll();
		smithyItems = null;
		PartItems.getInstance().removePartUpdate(this);
		super.clean();
	}

	protected void cleanView() {
		equipNameLable.setText("");
		progressBar.setProgress(0);
		appendSucLable.setText("");
		vipSucLable.setText("");
		costMoneyLable.setText("");
	}

	/**
	 * Invoked through PartItems whenever its parts change, keeping the stone slots in step with
	 * them.
	 */
	@Override
	public void equipUpdate(ItemsArray items) {
		initPartStonesInfo();
	}
	
	/**
	 * Order matters here: partListView is created before the UIEditor, because widget 1's init
	 * adds it to the layout; the four TextLables are filled in during that init; and initItemBtns
	 * runs after ueBg exists, because it reads ueBg's widgets.
	 */
	@Override
	public void init() {
		super.init();
		PartItems.getInstance().addPartUpdate(this);
		// Four stone placeholders plus index 4 for the equipment slot placeholder.
		smithyImageBgs = new Sprite[5];
		smithyItemBtns = new Button[1];
		partStonesInfo = new Button[4]; // 宝石信息
		tlStonetype = new TextLable[4];
		stoneType = new byte[4];
		cleanStoneType();
		smithyEquipList = AppendStoneList.create(smithyView);
		
		smithyEquipList.setPosition(smithyView.getEquipListRect().x + 15, smithyView.getEquipListRect().y + 10);
		smithyEquipList.setEventCallback(this);
		addChild(smithyEquipList);
		
		smithyItems = new ItemsArray((short) 1,true);
		// Creates one row per entry in PartItems.openLevel, using this class as both the row
		// factory and the selection lookup.
		partListView = ListView.create(SizeF.create(147f, 400f), 0, this, this);
		partListView.setPosition(1, 10);
		partListView.setBarVisible(false);
		
		ueBg = UIEditor.create(smithyImages.get_ueRes_smithy_enchants(), new IUIWidgetInit() {
			@Override
			public void UIWidgetInit(UEWidget w) {
				Rectangle rect = w.getRect();
				switch (w.key) {
				// Widgets 5 to 8 are the four stone positions; each gets a stone type label placed
				// just under its rect, stored in tlStonetype 0 to 3.
				case 1:
					BoxesLable bl = BoxesLable.create(smithyImages.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
					w.layer.addChild(bl);
					w.layer.addChild(partListView);
					break;
				case 16:
					progressBar = ProgressBar.create((Sprite) w.layer);
					progressBar.setProgress(0f);
					break;
				case 19:
					costMoneyLable = (TextLable) w.layer;
					costMoneyLable.setAnchor(96);
					costMoneyLable.setPosition(rect.x + rect.w/2, rect.y + rect.h/2);
					costMoneyLable.setTextColor(0xf1e199);
					costMoneyLable.setText("");
					costMoneyLable.setBold(true);
					break;
				case 21:
					appendSucLable = (TextLable) w.layer;
					appendSucLable.setText("");
					appendSucLable.setBold(true);
					break;
				case 22:
					vipSucLable = (TextLable)w.layer;
					vipSucLable.setAnchor(96);
					vipSucLable.setPosition(rect.x + rect.w/2 + 5, rect.y + rect.h/2);
					vipSucLable.setTextColor(0xf1e199);
					vipSucLable.setText("");
					vipSucLable.setBold(true);;
					break;
				case 5:
					TextLable tlStonetype1 = TextLable.create("");
					tlStonetype1.setTextSize(25);
					tlStonetype1.setPosition(rect.w/2 , rect.h + 10);
					w.layer.addChild(tlStonetype1);
					tlStonetype[0] = tlStonetype1;
					break;
				case 6:
					TextLable tlStonetype2 = TextLable.create("");
					tlStonetype2.setTextSize(25);
					tlStonetype2.setPosition(rect.w/2 , rect.h + 10);
					w.layer.addChild(tlStonetype2);
					tlStonetype[1] = tlStonetype2;
					break;
				case 7:
					TextLable tlStonetype3 = TextLable.create("");
					tlStonetype3.setTextSize(25);
					tlStonetype3.setPosition(rect.w/2 , rect.h + 10);
					w.layer.addChild(tlStonetype3);
					tlStonetype[2] = tlStonetype3;
					break;
				case 8:
					TextLable tlStonetype4 = TextLable.create("");
					tlStonetype4.setTextSize(25);
					tlStonetype4.setPosition(rect.w/2 , rect.h + 10);
					w.layer.addChild(tlStonetype4);
					tlStonetype[3] = tlStonetype4;
					break;
				default:
					break;
				}
			}
		});
		ueBg.setEventCallback(this);
		ueBg.setPosition(smithyView.getFunctionRect().x, smithyView.getFunctionRect().y);
		addChild(ueBg);
		
		spSmithyStoneTexts = Sprite.create(smithyImages.imgSmithyStoneTexts[1]);
		spSmithyStoneTexts.setPosition(smithyView.getBuyRect().x + (smithyView.getBuyRect().w - smithyView.getBuyBtnRect().w) / 2, smithyView.getBuyRect().y+smithyView.getBuyRect().h / 2);
		addChild(spSmithyStoneTexts);

		// The list row count comes from openLevel, so row index i reads openLevel[i] for its lock
		// state.
		partListView.resumeItems(PartItems.openLevel.length);
		initItemBtns();
		//初始化
		initValue();
		//附魔配置信息
		rateType = Strings.getStringArray(R.array.smithy_success_rate);
		msgTips = Strings.getStringArray(R.array.smithy_append_msg);
		msgType = Strings.getStringArray(R.array.user_pro);

		selectedPartIndex = -1;
		partListView.setListItemSelected(this);
		// Keeps the selected row highlighted in the list.
		partListView.openKeepSelectState(0);
	}

	@Override
	protected void initEquipList() {
		super.initEquipList();
	}
	
	/**
	 * For each stone widget 5 to 8, builds a button centred on it and moves the placeholder sprite
	 * of widget 10 to 13 out of the layout into that button's centre; widget 9 and placeholder 14
	 * build the equipment slot the same way.
	 */
	@Override
	protected void initItemBtns() {
		super.initItemBtns();
		// 初始化锻造按钮
		UEWidget widget = null;
		Button btn = null;
		Rectangle rect = null;
		rect = ueBg.getWidget(5).getRect();
		btn = ((SmithyRes)smithyImages).commonBtns.getBtnItem();
		btn.setAnchor(96);
		btn.setPosition(rect.x + rect.w/2, rect.y + rect.h/2);
		widget = ueBg.getWidget(10);
		ueBg.removeWidget(widget.key);
		smithyImageBgs[0] = (Sprite) widget.layer;
		smithyImageBgs[0].setPosition(btn.getSize().width / 2f,btn.getSize().height / 2f);
		smithyImageBgs[0].setAnchor(96);
		btn.addChild(smithyImageBgs[0]);
		partStonesInfo[0] = btn;
		
		rect = ueBg.getWidget(6).getRect();
		btn = ((SmithyRes)smithyImages).commonBtns.getBtnItem();
		btn.setAnchor(96);
		btn.setPosition(rect.x + rect.w/2, rect.y + rect.h/2);
		widget = ueBg.getWidget(11);
		ueBg.removeWidget(widget.key);
		smithyImageBgs[1] = (Sprite) widget.layer;
		smithyImageBgs[1].setPosition(btn.getSize().width / 2f,btn.getSize().height / 2f);
		smithyImageBgs[1].setAnchor(96);
		btn.addChild(smithyImageBgs[1]);
		partStonesInfo[1] = btn;
		
		rect = ueBg.getWidget(7).getRect();
		btn = ((SmithyRes)smithyImages).commonBtns.getBtnItem();
		btn.setAnchor(96);
		btn.setPosition(rect.x + rect.w/2, rect.y + rect.h/2);
		widget = ueBg.getWidget(12);
		ueBg.removeWidget(widget.key);
		smithyImageBgs[2] = (Sprite) widget.layer;
		smithyImageBgs[2].setPosition(btn.getSize().width / 2f,btn.getSize().height / 2f);
		smithyImageBgs[2].setAnchor(96);
		btn.addChild(smithyImageBgs[2]);
		partStonesInfo[2] = btn;
		
		rect = ueBg.getWidget(8).getRect();
		btn = ((SmithyRes)smithyImages).commonBtns.getBtnItem();
		btn.setAnchor(96);
		btn.setPosition(rect.x + rect.w/2, rect.y + rect.h/2);
		widget = ueBg.getWidget(13);
		ueBg.removeWidget(widget.key);
		smithyImageBgs[3] = (Sprite) widget.layer;
		smithyImageBgs[3].setPosition(btn.getSize().width / 2f,btn.getSize().height / 2f);
		smithyImageBgs[3].setAnchor(96);
		btn.addChild(smithyImageBgs[3]);
		partStonesInfo[3] = btn;
		
		// A separate button layer keeps stone taps apart from equipment slot taps in callback.
		partButtonLayer = ButtonLayer.create(this);
		for(int i=0;i<partStonesInfo.length;i++){
			partStonesInfo[i].setFlag(i);
			partButtonLayer.addButton(partStonesInfo[i]);
		}
		ueBg.addChild(partButtonLayer);
		
		
		rect = ueBg.getWidget(9).getRect();
		btn = ((SmithyRes)smithyImages).commonBtns.getBtnItem();
		btn.setAnchor(96);
		btn.setPosition(rect.x + rect.w/2, rect.y + rect.h/2);
		btn.setFlag(0);
		smithyItemBtns[0] = btn;
		// The animation is added at z order 10 so it draws above the buttons.
		ueBg.addChild(playerAni, 10);//加载按钮到界面显示
		widget = ueBg.getWidget(14);
		ueBg.removeWidget(widget.key);
		smithyImageBgs[4] = (Sprite) widget.layer;
		smithyImageBgs[4].setPosition(btn.getSize().width / 2f,btn.getSize().height / 2f);
		smithyImageBgs[4].setAnchor(96);
		btn.addChild(smithyImageBgs[4]);

		// Only the equipment slot goes into btnLayer, whose events callback turns into
		// removeAppendStone.
		for (int i = 0; i < smithyItemBtns.length; i++) {
			btnLayer.addButton(smithyItemBtns[i]);
		}
		ueBg.addChild(btnLayer);
		
	}

	/**
	 * Builds one list row: a ButtonSprite whose normal and selected states carry icons 2n and 2n +
	 * 1 for mapped part n, so index 3 uses icons 6 and 7, plus a lock overlay with the opening
	 * level when the hero is below openLevel[index].
	 */
	@Override
	public Node listItem(final int index) {
		Layer item = Layer.create();
		ButtonSprite buttonSprite = ButtonSprite.create(smithyImages.enchantsButs[1], smithyImages.enchantsButs[2], index);
		buttonSprite.setTag(BUTTON_TAG);
		item.setContentSize(buttonSprite.getSize());
		Sprite normal = null, select = null;
		switch (listIndex2selectedPartIndex(index)) {
		case 0:
			normal = Sprite.create(smithyImages.enchantsIcons[0]);
			select = Sprite.create(smithyImages.enchantsIcons[1]);
			break;
		case 1:
			normal = Sprite.create(smithyImages.enchantsIcons[2]);
			select = Sprite.create(smithyImages.enchantsIcons[3]);
			break;
		case 2:
			normal = Sprite.create(smithyImages.enchantsIcons[4]);
			select = Sprite.create(smithyImages.enchantsIcons[5]);
			break;
		case 3:
			normal = Sprite.create(smithyImages.enchantsIcons[6]);
			select = Sprite.create(smithyImages.enchantsIcons[7]);
			break;
		case 4:
			normal = Sprite.create(smithyImages.enchantsIcons[8]);
			select = Sprite.create(smithyImages.enchantsIcons[9]);
			break;
		case 5:
			normal = Sprite.create(smithyImages.enchantsIcons[10]);
			select = Sprite.create(smithyImages.enchantsIcons[11]);
			break;
		case 6:
			normal = Sprite.create(smithyImages.enchantsIcons[12]);
			select = Sprite.create(smithyImages.enchantsIcons[13]);
			break;
		case 7:
			normal = Sprite.create(smithyImages.enchantsIcons[14]);
			select = Sprite.create(smithyImages.enchantsIcons[15]);
			break;
		case 8:
			normal = Sprite.create(smithyImages.enchantsIcons[16]);
			select = Sprite.create(smithyImages.enchantsIcons[17]);
			break;
		case 9:
			normal = Sprite.create(smithyImages.enchantsIcons[18]);
			select = Sprite.create(smithyImages.enchantsIcons[19]);
			break;
		case 10:
			normal = Sprite.create(smithyImages.enchantsIcons[20]);
			select = Sprite.create(smithyImages.enchantsIcons[21]);
			break;
		case 11:
			normal = Sprite.create(smithyImages.enchantsIcons[22]);
			select = Sprite.create(smithyImages.enchantsIcons[23]);
			break;
		case 12:
			normal = Sprite.create(smithyImages.enchantsIcons[24]);
			select = Sprite.create(smithyImages.enchantsIcons[25]);
			break;
		case 13:
			normal = Sprite.create(smithyImages.enchantsIcons[26]);
			select = Sprite.create(smithyImages.enchantsIcons[27]);
			break;
		case 14:
			normal = Sprite.create(smithyImages.enchantsIcons[28]);
			select = Sprite.create(smithyImages.enchantsIcons[29]);
			break;
		case 15:
			normal = Sprite.create(smithyImages.enchantsIcons[30]);
			select = Sprite.create(smithyImages.enchantsIcons[31]);
			break;
		}
		// Every mapped value from 0 to 15 has a case above, so normal and select are always set
		// before use here.
		normal.setPosition(buttonSprite.getWidth() / 2f, buttonSprite.getHeight() / 2f);
		select.setPosition(buttonSprite.getWidth() / 2f, buttonSprite.getHeight() / 2f);
		buttonSprite.getNormal().addChild(normal);
		buttonSprite.getSelect().addChild(select);
		if (PartItems.openLevel[index]>HeroData.getInstance().level) {
			Sprite lockBg = Sprite.create(smithyImages.enchantsButs[0]);
			lockBg.setAnchor(96);
			lockBg.setPosition(buttonSprite.getWidth() / 2f, buttonSprite.getHeight() / 2f);
			TextLable grayLable = TextLable.create(Strings.format(R.string.user_level_open,PartItems.openLevel[index]), GFont.create(22, 0xd2d2d2));
			grayLable.setAnchor(96);
			grayLable.setPosition(lockBg.getWidth()/2f, lockBg.getHeight() - 30f);
			lockBg.addChild(grayLable);
			buttonSprite.addChild(lockBg);
		}
		item.addChild(buttonSprite);
		return item;
	}

	/**
	 * Returns the row's tagged button so the list can apply its kept selection state, or null when
	 * the row or button is missing.
	 */
	@Override
	public Button listItemSelected(int key) {
		Node item = partListView.getListItem(key);
		if (item != null) {
			Node child = item.getChildByTag(BUTTON_TAG);
			if (child != null) {
				return (Button) child;
			}
		}
		return null;
	}

	@Override
	public void nextReq(boolean reverse) {
	}

	@Override
	protected void refreshView(int widget) {
		// The name label is made on the first call and placed above widget 16's rect; later calls
		// reuse it.
		if (equipNameLable == null) {
			UEWidget tmp = ueBg.getWidget(16);
			Rectangle rect = tmp.getRect();
			equipNameLable = TextLable.create("",0xf1e199);
			equipNameLable.setTextSize(25);
			equipNameLable.setBold(true);
			equipNameLable.setPosition(rect.x + rect.w/2, rect.y -25);
			ueBg.addChild(equipNameLable);
		}
		// Both modes read the name from slot 0, so callers must first make sure an item is there.
		if (widget == 0 || widget == REFRESH_ITEM_NAME) {
			equipNameLable.setText(smithyItems.getByIndex(0).getItemBase().getName());
		}
		if (widget == 0) {
			// Rates are percentages, so a rate of 55 fills the bar to 0.55.
			progressBar.setProgress(sucRates[0] / 100f);
			appendSucLable.setText("["+format(sucRates[0])+"%]");
			vipSucLable.setText(String.format(rateType[0], HeroData.getInstance().vipLevel) + " +"+ format(sucRates[2]) + "%");
			costMoneyLable.setText(String.format(rateType[2], appendGold));
		}
	}

	/**
	 * Clears the item and its button and shows the placeholder again; emptying slot 0 also resets
	 * rate and cost.
	 */
	@Override
	protected void removeItem(int index) {
		smithyItems.remove(index);
		if(index < smithyItemBtns.length){
			((BagItemButton)smithyItemBtns[index]).setItemValue(null);
			smithyImageBgs[4].setVisible(true);
		}
		if (index == 0) {
			initValue();
		}
		
	}
	
	/**
	 * Polls result flags on itemHandler once per frame; each flag is cleared before it is handled,
	 * so every reply is processed once.
	 */
	@Override
	public void update(float dt) {
		super.update(dt);
		if (progressBar != null) {
			progressBar.update(dt);
		}
		
		if (itemHandler.appendSucEnable) { //附魔概率获取
			itemHandler.appendSucEnable = false;
			if (itemHandler.appendSucOption == 0) {
				Debug.d("------------ 附魔概率获取成功");
				// A total of 0 also clears the per-part rates before the labels are redrawn.
				successTotalRate = sucRates[0];
				if (successTotalRate == 0){
					cleanSucRates();
				}
				// The cost is copied before refreshView so the cost label shows the new value;
				// refreshView only runs when slot 0 still holds an item.
				appendGold = itemHandler.appendGold;// 附魔花费数值
				if (smithyItems.getByIndex(0) != null) {
					refreshView(0);
				}
			} else if (itemHandler.appendSucOption == 1) {
				Debug.d("------------ 附魔概率获取失败");
				successTotalRate = 0;
				cleanSucRates();
				cleanView();
			}
			WaitingShow.cancel();
		}
		if (itemHandler.appendEnable) {
			itemHandler.appendEnable = false;
			if (itemHandler.appendOption == 0) {
				Debug.i("------------Append.附魔成功");
				SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_SMITHY_SUCCESS);
				// 播放动画
				setAniPosition();
				// Action 0 on success and 1 on failure; both then reload the item through
				// initStone, because the server changed it.
				playerAni.setCurrentAction(0);// 动画帧
				playerAni.start(false);
				initStone();
			} else if (itemHandler.appendOption == 1) {
				Debug.i("------------Append.附魔失败");
				SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_SMITHY_FAIL);
				setAniPosition();
				playerAni.setCurrentAction(1);// 动画帧
				playerAni.start(false);
				initStone();
			}
			WaitingShow.cancel();
		}
		// After a successful purchase, slot 0 is rebound to the refreshed copy of its item when
		// one is found, keeping button, placeholder and list selection consistent.
		if(itemHandler.buyItemEnable){
			itemHandler.buyItemEnable = false;
			WaitingShow.cancel();
			if(itemHandler.buyItemOption == 0){
				smithyEquipList.refreshEqipList();
				ItemValue pre = smithyItems.getByIndex(0);
				if (pre != null) {
					ItemValue newEquip = smithyEquipList.resumeItemValue(pre, 0);
					if(newEquip != null){
						smithyItems.replaceByIndex(0, newEquip);
						((BagItemButton) smithyItemBtns[0]).setItemValue(smithyItems.getByIndex(0));
						smithyImageBgs[4].setVisible(false);
						smithyEquipList.addSelItemIndex(0, newEquip);
					}
					
				}
			}
		}
	}
}
