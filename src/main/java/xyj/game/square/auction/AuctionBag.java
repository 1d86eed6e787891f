/*
 * Shows the player's bag as a pop-up so that one item can be picked. init builds the resources,
 * three item filters and the editor layout, and UIWidgetInit then fills in the bag grid. Clicks
 * all pass through eventCallback. Tab buttons swap the grid's filter, and a grid cell opens an
 * item tip box. Confirming that box may open a number input, and selectOk then reports to the
 * caller and closes. The chosen item and quantity stay in the public iv and count fields for the
 * caller to read.
 */
package xyj.game.square.auction;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.BagItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.game.commonui.NumberInputBox;
import xyj.game.commonui.items.ItemsBox;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class AuctionBag extends PopBox implements IEventCallback, IUIWidgetInit {

	private UIEditor ue;

	private ItemsBox mBagBox;
	/**
	 * Item last clicked in the grid; the caller reads it after it receives the selection event.
	 */
	public ItemValue iv;

	/**
	 * Grid filters for the three tabs. All three also apply the optional caller filter mCheck,
	 * which accepts every item when it is null.
	 */
	private ICheckItemValue allCheckItem;
	private ICheckItemValue equipCheckItem;
	private ICheckItemValue itemCheckItem;
	private ICheckItemValue mCheck;
	
	/**
	 * Passed to the tip box as its confirm value and sent back as the selection event's value; a
	 * tip box result equal to it counts as confirmation.
	 */
	private byte itemTipFlag;

	private AuctionBagRes auctionBagRes;

	private TabLayer tabLayer;

	private SmithyItemTipBox itemTipBox;
	private NumberInputBox mNumberInputBox;
	private boolean isSelectNum;
	
	
	/**
	 * Quantity chosen: either the whole stack or the number entered when quantity selection is on.
	 * init resets it to 0.
	 */
	public int count;

	/**
	 * One widget key per tab group. Tab results 0, 1 and 2 index these groups in order and select
	 * the all, equip and non-equip filters.
	 */
	private short[][] bagTypeBtnKeys = new short[][] { new short[] { 4 },
			new short[] { 5 }, new short[] { 6 } };
	
	/**
	 * With no caller filter, every bag item is listed.
	 */
	public static AuctionBag create(IEventCallback eventCallback ) {
		return create(eventCallback, null);
	}

	public static AuctionBag create(IEventCallback eventCallback,
			ICheckItemValue mCheck) {
		// 10 is the default tip flag.
		return create(eventCallback, mCheck, (byte) 10 );
	}

	public static AuctionBag create(IEventCallback eventCallback,
			ICheckItemValue mCheck, byte flag) {
		AuctionBag bag = new AuctionBag();
		bag.init(eventCallback, mCheck, flag);
		return bag;
	}

	/**
	 * Tells the caller with event 0 and itemTipFlag as the value, passing this so that iv and
	 * count can be read, then closes the pop-up. With no callback it only closes.
	 */
	private void selectOk() {
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0,
					itemTipFlag), this);
		}
		back();
	}
	
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rc = widget.getRect();
		// allCheckItem and auctionBagRes are used here, so init creates them before the UIEditor
		// that receives this as its widget initialiser.
		switch (widget.key) {
		case 0:
			BoxesLable box = BoxesLable.create(auctionBagRes.imgBox04, new RectangleF(0, 0, rc.w, rc.h));
			widget.layer.addChild(box);
			break;
		case 2:   //背包
			BoxesLable boxesLable02 = BoxesLable.create(auctionBagRes.imgBox02, new RectangleF(0, 0, rc.w, rc.h));
			widget.layer.addChild(boxesLable02);
			// The grid starts on the all-items filter, which matches tab 0.
			mBagBox = ItemsBox.create(new SizeF(434, 354), BagItems
					.getInstance(), allCheckItem, this);
			mBagBox.setPosition(15, 10);
			mBagBox.setItemIndexAsKey(false);
			mBagBox.initScrollGrids();
			boxesLable02.addChild(mBagBox);
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void eventCallback(EventResult result, Object obj) {
		// Only event 0 with a non-negative value is acted on; the source object tells which
		// control raised it.
		switch (result.event) {
		case 0: {
			if (result.value > -1) {
				if (obj == ue) {
					switch (result.value) {
					// Editor button 7 closes without notifying the caller, so iv and count are not
					// reported.
					case 7:
						back();
						break;
					}
				} else if (obj == tabLayer) {
					// Each tab sets the grid's filter and rebuilds its cells with initScrollGrids
					// so the new filter takes effect.
					if (result.value == 0) {
						mBagBox.setItemIndexAsKey(false);
						mBagBox.setCheckItem(allCheckItem);
						mBagBox.initScrollGrids();
					} else if (result.value == 1) {
						mBagBox.setItemIndexAsKey(false);
						mBagBox.setCheckItem(equipCheckItem);
						mBagBox.initScrollGrids();
					} else if (result.value == 2) {
						mBagBox.setItemIndexAsKey(false);
						mBagBox.setCheckItem(itemCheckItem);
						mBagBox.initScrollGrids();
					}
				}else if (obj == mBagBox) {
					// result.value is the grid index. An empty slot gives null and nothing opens.
					iv = mBagBox.getItemValue(result.value);
					if (iv != null) {
						itemTipBox = SmithyItemTipBox.create(iv, itemTipFlag,null);
						itemTipBox.setIEventCallback(this);
						this.show(itemTipBox);
					}
				} else if(obj == itemTipBox) {
					// Any other tip box result is ignored and the box stays open.
					if (result.value == itemTipFlag) {
						itemTipBox.back();
						itemTipBox = null;
						// A stack of one never asks for a number. For example, with isSelectNum
						// on, a count of 5 opens an input created with 5, while a count of 1
						// reports 1 directly.
						if(isSelectNum && iv.getCount() > 1) {
							mNumberInputBox = NumberInputBox.create(iv.getCount(), this);
							this.show(mNumberInputBox);
						}else {
							count = iv.getCount();
							selectOk();
						}
					}
				}else if(obj == mNumberInputBox) {
					if(result.value > -1) {
						count = result.value;
						selectOk();
					}
				}
			}
		}
			break;
		}
	}

	/**
	 * Must run once before the pop-up is shown. The filters and resources are created before the
	 * UIEditor because UIWidgetInit uses them.
	 */
	public void init(IEventCallback eventCallback, ICheckItemValue mCheck,
			byte flag) {
		super.init();
		
		this.eventCallback = eventCallback;
		this.mCheck = mCheck;
		this.itemTipFlag = flag;
		this.count = 0;
		
		auctionBagRes = new AuctionBagRes(loaderManager);

		// The filters read AuctionBag.this.mCheck at each call rather than keeping a copy of it.
		allCheckItem = new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue iv) {
				if (AuctionBag.this.mCheck == null
						|| AuctionBag.this.mCheck.checkItemValue(iv)) {
					return true;
				} else
					return false;
			}
		};

		equipCheckItem = new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue iv) {
				boolean isPassed = AuctionBag.this.mCheck == null
						|| AuctionBag.this.mCheck.checkItemValue(iv);
				if (iv.isCanEquip() && isPassed)
					return true;
				else
					return false;
			}
		};

		itemCheckItem = new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue iv) {
				boolean isPassed = AuctionBag.this.mCheck == null
						|| AuctionBag.this.mCheck.checkItemValue(iv);
				if (!iv.isCanEquip() && isPassed)
					return true;
				else
					return false;
			}
		};

		ue = UIEditor.create(auctionBagRes.ueRes_auction_bag, this);
		ue.setEventCallback(this);
		// Centres the layout: for example, a width of 960 and a layout width of 800 give x = 80.
		ue.setPosition( size.width/2 - ue.getSize().width/2,   size.height/2 - ue.getSize().height/2);
		addChild(ue);

		// The tab layer reports its clicks to this object, which is how tabLayer events reach
		// eventCallback.
		tabLayer = ue.getTabLayer(bagTypeBtnKeys, this);
		ue.addChild(tabLayer);
	}


	public boolean isSelectNum() {
		return isSelectNum;
	}

	/**
	 * Read when the tip box is confirmed, so it must be set before the player picks an item.
	 */
	public void setSelectNum(boolean isSelectNum) {
		this.isSelectNum = isSelectNum;
	}

	
	
}
