/*
 * Shows the hero's bag beside the list of items already sold. A tap on a bag item sells its whole
 * stack, and a tap on a sold entry buys it back. init loads the layout and builds its widgets
 * through the UIEditor callback, wiring the bag box, the sold list, the coin label and the
 * bag-full notice. Events from the layout, the tabs, the bag box and the sold list all arrive in
 * eventCallback and become requests on the item handler. update polls flags on that handler to
 * rebuild the sold list, while bag changes arrive through bagUpdate.
 */
package xyj.game.role.self.sell;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.BagItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.item.SellItemList;
import xyj.data.item.update.IBagUpdate;
import xyj.game.commonui.items.ItemsBox;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.role.self.BagRes;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.window.Activity;
import xyj.window.control.button.Button;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.scroll.IGridCreate;
import xyj.window.control.scroll.ScrollGrids;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 主人公出售物品的页面
 * 
 */
public class RoleSellView extends Activity implements
		IEventCallback, IGridCreate, IBagUpdate {

	private BagRes bagRes;
	private UIEditor ue;
	private HeroPropertyUIFactory mHeroPropertyUIFactory;
	private TextLable bagTotal;// 背包物品数量
	private ItemsBox mBagBox;// 可以出售的物品集合
	/**
	 * Widget keys for the tabs; tab 0 shows every item and tab 1 only items that can be equipped.
	 */
	private short[][] bagTypeBtnKeys = new short[][] { { 23 }, { 24 },
	};
	private TabLayer tabLayer;
	private ICheckItemValue allCheckItem;

	private ICheckItemValue equipCheckItem;

	private ICheckItemValue itemCheckItem;

	private ItemHandler itemHandler;

	private ScrollGrids sellLists;

	/**
	 * 背包已满
	 */
	private Node fullTextLable;
	public static Layer create(){
		return createView();
	}
	public static RoleSellView createView() {
		RoleSellView temp = new RoleSellView();
		temp.init();
		return temp;
	}

	private void reqSellItem(ItemValue tempItem) {
		if (tempItem == null)
			return;
		Debug.e("RoleSellView 出售道具  " + tempItem.getItemBase().getName());
		// Sells the full stack, with the count narrowed to short for the request.
		itemHandler.reqSaleItem(tempItem.getKey(), (short) tempItem.getCount());
	}

	@Override
	public void bagUpdate(ItemsArray items) {
		// Called by BagItems after a bag change; refreshes the used/unlocked counter and rebuilds
		// the grid from the new items.
		if (bagTotal != null)
			bagTotal.setText(mBagBox.getRealItemCount() + "/" + BagItems.unlockSize);
		mBagBox.setItemsSources(items);
		mBagBox.initScrollGrids();
	}

	@Override
	public void clean() {
		super.clean();
		// Unregisters from BagItems so bag changes stop reaching this closed page, then frees the
		// loaded images and the property factory.
		BagItems.getInstance().removeBagUpdate(this);
		bagRes.recycle();
		bagRes = null;

		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
	}

	@Override
	public Node createGrid(int keyValue, int screenWidth, int screenHeight) {

		Button temp = null;
		// Keys at or past the sold list size get no grid cell and return null.
		if (keyValue < SellItemList.getInstance().size()) {
			SellBtn selfBtn = SellBtn.create(bagRes.imgBagBtnSell1,
					bagRes.imgBagBtnSell2, keyValue,
					SellItemList.getInstance().get(keyValue));
			selfBtn.btn.setAnchor(96);
			selfBtn.btn.setPosition(screenWidth / 2, screenHeight / 2);
			temp = selfBtn.btn;
		}
		return temp;
	}

	@Override
	public void eventCallback(EventResult result, Object target) {
		// Only event 0 is handled. Its value is a widget key, tab index, bag cell or sold-list
		// row, depending on which control sent it.
		if (result.event == 0) {
			if (target == ue) {
				// Layout buttons: 20 closes the page, 39 sends the sell-all request and 40 jumps
				// to view 30.
				if (result.value == 20) {
					back();
				} else if (result.value == 39) {// 所有物品卖掉
					HandlerManage.getItemHandler().reqCleanBags();
				} else if (result.value == 40) {
					ViewJump.getInstance().jumpView(30);
				}
			} else if (target == tabLayer) {
				if (result.value == 0) {
					mBagBox.setCheckItem(allCheckItem);
					mBagBox.initScrollGrids();
				} else if (result.value == 1) {
					mBagBox.setCheckItem(equipCheckItem);
					mBagBox.initScrollGrids();
				}
			} else if (target == mBagBox) {
				// 点击物品，直接请求出售
				ItemValue item = mBagBox.getItemValue(result.value);
				reqSellItem(item);
			} else if (target == sellLists) {
				if(result.value>-1){
					// The row index is narrowed to byte and sent with the item's type id, so the
					// buy-back request names both.
					byte index = (byte) (result.value);
					short typeId = SellItemList.getInstance().get(index).getItemBase().getId();
					itemHandler.reqBuyFromSellItemList(index, typeId);
				}
				
			}
		}
	}

	@Override
	public void init() {
		super.init();

		itemHandler = HandlerManage.getItemHandler();
		BagItems.getInstance().addBagUpdate(this);

		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();

		// 加载资源
		bagRes = new BagRes(loaderManager);
		bagRes.loadBagSellUE();

		// 铜币
		mHeroPropertyUIFactory.createTongBiLayer();

		allCheckItem = new ICheckItemValue() {// 所有
			@Override
			public boolean checkItemValue(ItemValue item) {
				return true;
			}
		};
		equipCheckItem = new ICheckItemValue() {// 装备
			@Override
			public boolean checkItemValue(ItemValue item) {
				return item.isCanEquip();
			}
		};

		ue = UIEditor.create(bagRes.ueBagSellRes, new IUIWidgetInit() {
			@Override
			public void UIWidgetInit(UEWidget widget) {
				Rectangle rect = widget.getRect();
				BoxesLable boxes = null;
				switch (widget.key) {
				case 0:
					boxes = BoxesLable.create(bagRes.imgBox01,
							new RectangleF(0.0F, 0.0F, rect.w, rect.h));
					widget.layer.addChild(boxes);
					break;
				case 1:
					boxes = BoxesLable.create(bagRes.imgBox02,
							new RectangleF(0.0F, 0.0F, rect.w, rect.h));
					widget.layer.addChild(boxes);
					break;
				case 2:
					boxes = BoxesLable.create(bagRes.imgBox02,
							new RectangleF(0.0F, 0.0F, rect.w, rect.h));
					widget.layer.addChild(boxes);
					break;
				case 3:// 该处创建ItemsBox
					boxes = BoxesLable.create(bagRes.imgBox03,
							new RectangleF(0.0F, 0.0F, rect.w, rect.h));
					widget.layer.addChild(boxes);
					// mBagBox is created here, inside the layout callback, so it exists before
					// init reads its count for bagTotal.
					mBagBox = ItemsBox.create(SizeF.create(441f, 330f), BagItems.getInstance(), allCheckItem, RoleSellView.this);
					mBagBox.setPosition(15, 10);
					boxes.addChild(mBagBox);
					break;
				case 7:// 滚动集合
					boxes = BoxesLable.create(bagRes.imgBox03,
							new RectangleF(0.0F, 0.0F, rect.w, rect.h));
					widget.layer.addChild(boxes);
					// Cell height matches the sell button image; this page supplies the cells
					// through createGrid and receives row taps.
					sellLists = ScrollGrids.create(0, 2,
							SizeF.create(rect.w, rect.h - 20),
							bagRes.imgBagBtnSell1.getHeight(), RoleSellView.this);
					sellLists.setPosition(0, 10);
					sellLists.setIEventCallback(RoleSellView.this);
					widget.layer.addChild(sellLists);
					BagItems.getInstance().addBagUpdate(RoleSellView.this);
					break;

				case 12:// 铜币
					TextLable coinLable = mHeroPropertyUIFactory.tongBiLable;
					coinLable.setPosition(50, rect.h / 2);
					coinLable.setAnchor(40);
					widget.layer.addChild(coinLable);
					break;
				case 18:// 提示满了

					// The whole widget layer serves as the bag-full notice, shown by update while
					// BagItems.isFull is set.
					fullTextLable = widget.layer;
					fullTextLable.setVisible(false);
					break;

				default:
					break;
				}
			}
		});
		ue.setEventCallback(this);
		// Centres the layout: a 960-wide page and an 800-wide layout give x = 80.
		ue.setPosition(size.width / 2 - ue.getSize().width / 2, size.height / 2
				- ue.getSize().height / 2);
		addChild(ue);

		// 背包分类标签
		tabLayer = ue.getTabLayer(bagTypeBtnKeys, this);
		ue.addChild(tabLayer);

		// 背包物品数量
		bagTotal = TextLable.create(mBagBox.getRealItemCount() + "/" + BagItems.unlockSize,
				0xff9933);
		UEWidget wid = ue.getWidget(4);
		Rectangle wRect = wid.getRect();
		bagTotal.setPosition(wRect.w / 2, wRect.h / 2);
		bagTotal.setTextSize(27);
		wid.layer.addChild(bagTotal);

		// Clearing both flags drops any pending signal, so update does not rebuild again right
		// after this first fill.
		itemHandler.saleItemRecordUpdateEnable = false;
		itemHandler.saleItemRecordEnable = false;
		sellLists.resumeItems(SellItemList.getInstance().size());
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Either handler flag rebuilds the list from SellItemList's current size. Each flag is
		// cleared so one signal triggers one rebuild.
		if (itemHandler.saleItemRecordEnable) {
			itemHandler.saleItemRecordEnable = false;
			sellLists.resumeItems(SellItemList.getInstance().size());
		}
		if (itemHandler.saleItemRecordUpdateEnable) {
			itemHandler.saleItemRecordUpdateEnable = false;
			sellLists.resumeItems(SellItemList.getInstance().size());
		}
		// The bag-full notice follows BagItems.isFull only while isOnStarting returns true.
		if (this.isOnStarting()){
			fullTextLable.setVisible(BagItems.isFull);
		}
	}
}
