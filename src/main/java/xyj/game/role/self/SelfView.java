/*
 * Shows the player's own bag, equipped items, coin counts, experience bar, name and avatar, all
 * built from a UI editor layout. init loads the bag resources, builds each layout widget through a
 * per-key callback, and registers this view for bag updates and newhand guide steps; clean undoes
 * those registrations. eventCallback routes code-0 events by their source: layout buttons, the
 * all/equipment tabs, equipment and bag grid cells (which open an item tip box), tip box actions
 * (handed to ItemOperateHelper) and the bag expansion query. update polls shared state each frame:
 * it binds the real bag data on the first frame, redraws the experience bar when experience
 * changes, and consumes one-shot reply flags set on the item and role handlers.
 */
package xyj.game.role.self;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.BagItems;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.item.update.IBagUpdate;
import xyj.data.role.HeroData;
import xyj.game.commonui.SmallAvatarLable;
import xyj.game.commonui.items.ItemIcon;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.popbox.BagItemTipBox;
import xyj.game.role.friend.FriendRes;
import xyj.game.role.self.equip.ItemsEquipManage;
import xyj.game.role.show.EquipShow;
import xyj.game.role.show.EquipShowSelf;
import xyj.game.square.guild.GuildMemberDetailView;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.EquipClothGuideStep;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.SelectClothGuideStep;
import xyj.game.view.SystemOpenManager;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class SelfView extends Activity implements IEventCallback, IBagUpdate, IGuideStepCreate, IGuideStepHandle {
	private UIEditor ue;
	private BagBox mBagBox;
	public FriendRes friendRes;;
	private BagItemTipBox itemBox;
	private MessageBox expansionMb;
	private EquipShow equipShow;
	private ItemOperateHelper itemHelper;
	private ItemHandler itemHandler;
	private Sprite expSprite;
	private TextLable expTextLable;
	private Node fullTextLable;
	/**
	 * Set when the bag widget (key 1) is built; update clears it on the next frame and only then
	 * binds the real bag items to the grid.
	 */
	private boolean fristLoad;
	private TextLable bagTotal;
	private HeroPropertyUIFactory mHeroPropertyUIFactory;
	private ItemsEquipManage itemsEquipManage;
	private BagRes bagRes;
	private TabLayer tabLayer;

	/**
	 * Widget keys 23 and 24 become the tab buttons; tab index 0 shows all items and index 1 shows
	 * equipment only (see eventCallback).
	 */
	private short[][] bagTypeBtnKeys = { { 23 }, { 24 } };
	private ICheckItemValue allCheckItem;
	private ICheckItemValue itemCheckItem;
	private ICheckItemValue equipCheckItem;

	public static Layer create() {
		return create_2();
	}

	private void closeItemBox() {
		if (itemBox != null) {
			itemBox.closeBox();
			itemBox = null;
		}
	}

	/**
	 * load() constructs and initialises the view, and loading() reports that same instance's load
	 * progress to the loading screen.
	 */
	public static Activity create_2() {
		return LoadActivity.create(new ILoading() {
			SelfView rv = null;

			@Override
			public Activity load() {
				rv = new SelfView();
				rv.init();
				return rv;

			}

			@Override
			public float loading() {
				return rv.getLoadProgress();
			}

		});
	}

	/**
	 * Any code-0 event from this query box reaches the expansionMb branch of eventCallback, which
	 * sends the bag expansion request.
	 */
	private void expansionBag(String text) {
		expansionMb = MessageBox.createQuery(text);
		expansionMb.setIEventCallback(this);
		show(expansionMb);
	}

	/**
	 * With no cached detail data, the request is sent and a waiting indicator shown; update later
	 * stores the reply and calls this method again, which then opens the detail view.
	 */
	private void showPhoto() {
		if (HeroData.getInstance().rDetData == null) {
			HandlerManage.getRoleHandler().reqFriendsDetail(HeroData.getInstance().id);
			WaitingShow.show();
		} else {
			show(GuildMemberDetailView.create(friendRes, HeroData.getInstance().rDetData, true));
		}
	}

	/**
	 * Reverses what init registered and releases the bag resources; it relies on init having
	 * created itemsEquipManage, bagRes and the property factory.
	 */
	@Override
	public void clean() {
		super.clean();
		MenuBtns.setCurrentOpenFlag(-1);
		BagItems.getInstance().removeBagUpdate(this);
		NewhandGuide.getInstance().removeCreater(this);
		itemsEquipManage.finishAll();
		bagRes.recycle();
		bagRes = null;
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
		itemHelper = null;
	}

	@Override
	public void init() {
		super.init();
		// onResume sets this same opening entry back to false.
		MenuBtns.setOpening(30, true);
		itemHandler = HandlerManage.getItemHandler();
		itemHelper = new ItemOperateHelper();
		itemHelper.setEventCallback(this);
		BagItems.getInstance().addBagUpdate(this);
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();

		System.currentTimeMillis();

		// Bag resources must be loaded before UIEditor.create, because the widget callback reads
		// bagRes images and the layout data.
		bagRes = new BagRes(loaderManager);
		bagRes.loadBagUE();
		friendRes = new FriendRes(loaderManager);
		mHeroPropertyUIFactory.createGoldLayer();
		mHeroPropertyUIFactory.createTongBiLayer();
		mHeroPropertyUIFactory.createYinBiLayer();
		mHeroPropertyUIFactory.createLevelLayer();

		// Accepts every item; used for the "all" tab and as the bag box's initial filter.
		allCheckItem = new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue itemValue) {
				return true;
			}
		};

		equipCheckItem = new ICheckItemValue() {
			@Override
			public boolean checkItemValue(ItemValue itemValue) {
				return itemValue.isCanEquip();
			}
		};

		IUIWidgetInit init = new IUIWidgetInit() {

			@Override
			public void UIWidgetInit(UEWidget w) {

				// Each case builds the content of one layout widget; keys not listed keep the
				// layout's own content.
				Rectangle r = w.getRect();
				switch (w.key) {
				case 0:// 背景box
				{
					BoxesLable bl = BoxesLable.create(bagRes.imgBox01, new RectangleF(0, 0, r.w, r.h));
					w.layer.addChild(bl);
				}
					break;
				case 1:// 背包box
				{
					BoxesLable bl = BoxesLable.create(bagRes.imgBox03, new RectangleF(0, 0, r.w, r.h));
					w.layer.addChild(bl);
					// The grid starts on an empty array; the real BagItems source is attached in
					// update once fristLoad is seen.
					mBagBox = BagBox.create(new ItemsArray((short) 0, false), allCheckItem, SelfView.this,
							true);

					mBagBox.setPosition(15, 10);

					fristLoad = true;
					bl.addChild(mBagBox);

				}
					break;
				case 2: {// 装备box
					BoxesLable bl = BoxesLable.create(bagRes.imgBox02, new RectangleF(0, 0, r.w, r.h));
					w.layer.addChild(bl);
					equipShow = EquipShowSelf.create_2();
					equipShow.setEventCallback(SelfView.this);
					equipShow.getRoleShow().getNameLable().setVisible(false);
					w.layer.addChild(equipShow);
				}
					break;
				case 3:// 称号box
				{
					BoxesLable bl = BoxesLable.create(bagRes.imgBox02, new RectangleF(0, 0, r.w, r.h));
					w.layer.addChild(bl);
				}
					break;
				case 9: // 头像上面经验条
				{
					// The key 9 widget's own layer is the bar sprite; setPerx sets its fill
					// fraction, starting empty.
					expSprite = (Sprite) w.layer;
					expTextLable = TextLable.create("", GFont.create(20, 0x00ffffff));
					expTextLable.setPosition(expSprite.getWidth() / 2.0F, expSprite.getHeight() / 2.0F);
					expSprite.addChild(expTextLable);
					expSprite.setPerx(0);
				}
					break;
				case 10:
				case 11:
				case 12: {
					/**
					 * 金币。银币。铜币
					 */

					TextLable lable = null;

					// Keys 10, 11 and 12 take the gold, silver (yinBi) and copper (tongBi) labels
					// that the property factory created earlier in init.
					if (w.key == 10) {
						lable = mHeroPropertyUIFactory.goldLable;
					} else if (w.key == 11) {
						lable = mHeroPropertyUIFactory.yinBiLable;
					} else {
						lable = mHeroPropertyUIFactory.tongBiLable;
					}

					lable.setPosition(50, r.h / 2);
					lable.setAnchor(40);
					w.layer.addChild(lable);
				}
					break;
				case 18: {
					fullTextLable = w.layer;
					fullTextLable.setVisible(false);
				}

					break;
				case 25: {
					TextLable nameLable = TextLable.create(HeroData.getInstance().name, GFont.create(27, 0xf1e199));
					nameLable.setPosition(r.w / 2, r.h / 2 - 2);
					nameLable.setBold(true);
					w.layer.addChild(nameLable);
				}

					break;
				case 27: {
					SmallAvatarLable sal = SmallAvatarLable.create(HeroData.getInstance().gender,
							HeroData.getInstance().id);
					sal.setPosition(r.w / 2, r.h / 2);
					w.layer.addChild(sal, -1);
				}

					break;
				}

			}
		};
		// The widget callback runs during create, so mBagBox, equipShow and expSprite are set
		// before the lines below use them.
		ue = UIEditor.create(bagRes.ueBagRes, init);
		ue.setEventCallback(this);
		ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F, size.height / 2.0F - ue.getSize().height / 2.0F);
		addChild(ue);

		tabLayer = ue.getTabLayer(bagTypeBtnKeys, this);
		ue.addChild(tabLayer);

		itemsEquipManage = ItemsEquipManage.create(this);
		addChild(itemsEquipManage);

		// At this point mBagBox still holds the empty initial array; updateBagTotal later replaces
		// the text with the BagItems count.
		bagTotal = TextLable.create(mBagBox.getRealItemCount() + "/" + BagItems.unlockSize, 0x00f1e199);
		bagTotal.setBold(true);
		UEWidget wt = ue.getWidget(4);
		Rectangle r = wt.getRect();
		bagTotal.setTextSize(27);
		bagTotal.setPosition(r.w / 2, r.h / 2);

		wt.layer.addChild(bagTotal);

		NewhandGuide.getInstance().addCreater(this);

		// Widget 40 stays hidden until system 32 is open; its click handler checks the same system
		// again before jumping.
		if (!SystemOpenManager.getInstance().checkOpen(32, false)) {
			ue.getWidget(40).layer.setVisible(false);
		}

		// Any non-negative experience value differs from -1, so the first update redraws the bar
		// and its text.
		curExp = -1;
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuBtns.setOpening(30, false);
	}

	@Override
	public void bagUpdate(ItemsArray items) {
		updateBagTotal();

	}

	@Override
	public void eventCallback(EventResult event, Object obj) {
		// Only event code 0 is handled; the value field carries the button key, tab index or grid
		// index.
		if (event.event == 0) {
			if (obj == ue) {
				if (event.value == 20) {
					back();
				} else if (event.value == 27) {// 显示头像
					showPhoto();
				} else if (event.value == 38) {
					show(RoleProperty.create_2());
				} else if (event.value == 39) {// 整理背包
					HandlerManage.getItemHandler().reqCleanBags();
				} else if (event.value == 40) {
					if (SystemOpenManager.getInstance().checkOpen(32)) {
						ViewJump.getInstance().jumpView(44);
					}
				}
			} else if (obj == tabLayer) {
				// "All" shows locked cells and keys cells by item index; "equipment" hides locked
				// cells and filters with isCanEquip.
				if (event.value == 0) {// 全部
					mBagBox.setShowBagUnlock(true);
					mBagBox.setItemIndexAsKey(true);
					mBagBox.setCheckItem(allCheckItem);
					mBagBox.initScrollGrids();
				} else if (event.value == 1) {// 装备
					mBagBox.setShowBagUnlock(false);
					mBagBox.setItemIndexAsKey(false);
					mBagBox.setCheckItem(equipCheckItem);
					mBagBox.initScrollGrids();
				}
			} else if (obj == equipShow) {
				ItemValue value = equipShow.getItemValue(event.value);
				if (value != null) {
					itemBox = BagItemTipBox.create_2(value);
					itemBox.setIEventCallback(this);
					show(itemBox);
				}

			} else if (obj == mBagBox) {

				// A grid index at or beyond unlockSize is a locked cell, so tapping it offers bag
				// expansion instead of an item tip.
				if (event.value < BagItems.unlockSize) {
					ItemValue value = mBagBox.getItemValue(event.value);
					if (value != null) {
						itemBox = BagItemTipBox.create_2(value);
						itemBox.setIEventCallback(this);
						show(itemBox);
					}
				} else {
					expansionBag(Strings.getString(R.string.bag_expansion_2));
				}
			}
			else if (obj == itemBox) {// 物品操作
				// The tip box closes first and its selected action goes to the helper; when the
				// helper later reports back, the itemHelper branch closes any tip box still open.
				itemBox.back();
				itemHelper.handleItemValue(itemBox.getItem(), event.value);
				itemBox = null;
				Debug.e("SelfView itembox callback value=" + event.value);
			} else if (obj == itemHelper) {

				closeItemBox();

			} else if (obj == expansionMb) {
				itemHandler.reqExpansionBags();
			}
		}
	}

	private int curExp;

	@Override
	public void update(float dt) {
		super.update(dt);

		// The full-bag prompt appears only once, guarded by the static isFrist flag, and the
		// "full" label follows isFull every frame while starting.
		if (isOnStarting()) {
			if (BagItems.isFull && !BagItems.isFrist) {
				BagItems.isFrist = true;
				expansionBag(Strings.getString(R.string.bag_expansion));
			}
			fullTextLable.setVisible(BagItems.isFull);
		}

		if (fristLoad) {
			fristLoad = false;
			mBagBox.setItemIndexAsKey(true);
			mBagBox.setItemsSources(BagItems.getInstance());
			mBagBox.initScrollGrids();
			updateBagTotal();

		}

		// Example: exp 150 and maxExp 600 give a fill of 0.25 and the text "150/600"; caching
		// curExp avoids resetting the text every frame.
		if (curExp != HeroData.getInstance().exp) {
			expSprite.setPerx((HeroData.getInstance().exp * 1.0f) / HeroData.getInstance().maxExp);
			expTextLable.setText(HeroData.getInstance().exp + "/" + HeroData.getInstance().maxExp);
			curExp = HeroData.getInstance().exp;
		}

		// This one-shot flag on the item handler is cleared here so each expansion reply refreshes
		// the grid and total only once.
		if (itemHandler.expansionBagsEnable) {
			itemHandler.expansionBagsEnable = false;
			WaitingShow.cancel();
			mBagBox.initScrollGrids();
			updateBagTotal();
		}

		// Only option 0 caches the received detail data and reopens the photo; the waiting
		// indicator is cancelled in every case.
		if (HandlerManage.getRoleHandler().friendsDetailEnable) {
			HandlerManage.getRoleHandler().friendsDetailEnable = false;
			if (HandlerManage.getRoleHandler().friendsDetailOption == 0) {
				HeroData.getInstance().rDetData = HandlerManage.getRoleHandler().rDetData;
				showPhoto();
			}
			WaitingShow.cancel();
		}

	}

	/**
	 * bagTotal is null until late in init, so bag updates arriving before that are ignored.
	 */
	private void updateBagTotal() {
		if (bagTotal != null) {
			bagTotal.setText(BagItems.getInstance().itemCount + "/" + BagItems.unlockSize);
		}
	}

	/**
	 * A negative icon index from changeToIconIndex means no icon matches the key, and null is
	 * returned.
	 */
	public ItemIcon getEquipedItemIcon(int itemkey) {
		ItemIcon[] equipsItemIcon = equipShow.getItemIcon();
		int key = equipShow.changeToIconIndex(itemkey);
		if (key < 0) {
			return null;
		} else {
			return equipsItemIcon[key];
		}
	}

	/**
	 * isBag picks the bag grid, where the key is first mapped to a grid index, or the equipment
	 * display, which is looked up by key directly.
	 */
	public Node getNodeByItemKey(int key, boolean isBag) {
		if (isBag) {
			int index = mBagBox.getIndexByItemKey(key);
			Node node = mBagBox.getGridNode(index);
			return node;

		} else {
			Node node = equipShow.getEquipNode(key);
			return node;
		}
	}

	public RectangleF getEquipPosition(int key, boolean isBag) {

		if (isBag) {
			int index = mBagBox.getIndexByItemKey(key);
			RectangleF itemPos;
			itemPos = mBagBox.getGridPosition(index);
			return itemPos;
		} else {

			return equipShow.getPositionByEquipKey(key);
		}

	}

	/**
	 * Steps are created only while the view is starting: id 10 targets the first weapon cell and
	 * id 11 targets button 2 of an open tip box; otherwise the result is null.
	 */
	@Override
	public GuideStep createGuideStep(int id) {
		GuideStep guideStep = null;
		if (isOnStarting()) {
			if (id == 10) {
				Button frist = getFristWeaponBtn();
				if (frist != null) {
					guideStep = SelectClothGuideStep.create(frist);
					guideStep.setHandle(this);
				}
			} else if (id == 11) {
				if (itemBox != null) {
					Button frist = itemBox.getFlagBtn(2);
					if (frist != null) {
						guideStep = EquipClothGuideStep.create(frist);
						guideStep.setHandle(this);
					}
				}
			}
		}
		return guideStep;
	}

	/**
	 * An index of -1 means there is no such item; the grid node is cast to Button because grid
	 * cells are buttons.
	 */
	protected Button getFristClothBtn() {
		int index = mBagBox.getFristClothIndex();
		if (index > -1) {
			Node nn = mBagBox.getGridNode(index);
			if (nn != null) {
				Button b = (Button) nn;
				return b;
			}
		}
		return null;
	}

	protected Button getFristWeaponBtn() {
		int index = mBagBox.getFristWeaponIndex();
		if (index > -1) {
			Node nn = mBagBox.getGridNode(index);
			if (nn != null) {
				Button b = (Button) nn;
				return b;
			}
		}
		return null;
	}

	/**
	 * Step 10 opens the first weapon's tip box as a tap would; step 11 expects that box to be open
	 * and applies action 2 through the helper, like the itemBox branch of eventCallback.
	 */
	@Override
	public boolean guideHandle(int index) {
		if (index == 10) {
			ItemValue value = mBagBox.getItemValue(mBagBox.getFristWeaponIndex());
			if (value != null) {
				itemBox = BagItemTipBox.create_2(value);
				itemBox.setIEventCallback(this);
				show(itemBox);
				return true;
			}
		} else if (index == 11) {
			itemBox.back();
			itemHelper.handleItemValue(itemBox.getItem(), 2);
			itemBox = null;
			return true;
		}
		return false;
	}

	/**
	 * Reports true for exactly the two step ids this view handles, 10 and 11.
	 */
	@Override
	public boolean remove(int index) {
		return index == 10 || index == 11;
	}
}
