/*
 * Runs the mall screen. It builds its layout from a UI editor resource and has three tab rows:
 * gender, base category and second category. The chosen second-category id and gender are sent as
 * a store request, and the resulting items are shown in a MallList. Picking an item opens a
 * MallBuyBox, whose buy, gift and try-on events come back to eventCallback. Buy and gift go
 * through the item handler. Try-on changes the role preview through a shared EquipData. The static
 * jump ids preselect categories, but only when init runs.
 */
package xyj.game.square.mall;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.EquipedItems;
import xyj.data.item.ItemValue;
import xyj.data.role.EquipData;
import xyj.data.role.HeroData;
import xyj.data.store.BuyItemVo;
import xyj.data.store.RechargeItemList;
import xyj.data.store.StoreItemVo;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.resource.show.RoleShow;
import xyj.game.role.show.RoleBg;
import xyj.game.square.mall.menu.MallMenuItem;
import xyj.game.square.mall.menu.MallMenuItems;
import xyj.game.square.mall.popbox.MallBuyBox;
import xyj.game.square.menu.MenuBtns;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.region.Region;
import xyj.service.channel.ChannelServer;
import xyj.window.Activity;
import xyj.window.control.button.Button;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 商城
 */
public class MallView extends Activity implements IUIWidgetInit,
		IEventCallback {

	/**
	 * Read only in init. They are matched against menu ids, and a value of zero or less, or one
	 * with no match, leaves the index at 0.
	 */
	public static int jumpBaseId;// 一级商城
	public static int jumpSecondId;// 二级商城

	private UIEditor ue;
	private TabLayer genderSelectLayer;
	/**
	 * The position of each row is the tab flag. That flag is used directly as baseIndex or
	 * secondIndex, so row k must line up with menu entry k.
	 */
	private short[][] genderUeKey = { { 13 }, { 14 } };
	private TabLayer baseClassLayer;
	private short[][] baseClassUeKey = { { 17 }, { 18 }, { 19 }, { 20 }, { 21 } };
	private TabLayer secondClassLayer;
	private short[][] secondClassUeKey = { { 23 }, { 24 }, { 25 }, { 26 },
			{ 27 } };
	/**
	 * The second-level items of the active base menu, always menus.get(baseIndex).
	 */
	private MallMenuItem[] secondMenu;

	private MallRes mallRes;

	/**
	 * Replaced in init by the list from mallRes, which holds one second-level array per base menu.
	 */
	private ArrayList<MallMenuItem[]> menus = new ArrayList<MallMenuItem[]>();
	/* 激活的一级菜单码 */
	private int baseIndex = 0;
	/* 激活的二级菜单码 */
	private int secondIndex = 0;
	/**
	 * The gender whose goods are requested. It starts as the hero's gender and changes only
	 * through changeGender.
	 */
	private byte gender;

	private RoleShow mRoleShow;

	private RoleBg mRoleBg;

	private HeroPropertyUIFactory mHeroPropertyUIFactory;

	/**
	 * True only when the current region is 1. In that case init also calls RechargeItemList.init.
	 */
	public static boolean isCoinRecharge() {
		return Region.CURRENT_REGION == 1;
	}

	private MallList mallList;

	/**
	 * The equipment drawn by mRoleShow, which tryAvatar writes into. It is filled from
	 * equip.copy() or a new EquipData, not from the hero's own equip object.
	 */
	private EquipData mRoelEquipData;// 装备者装备数据

	/**
	 * The item last picked from mallList. Buy, gift and try-on all read it.
	 */
	private StoreItemVo siv;
	/**
	 * Reset to -1 every time the list is reloaded.
	 */
	private int selectedIndex;

	private MallBuyBox buyBox;

	public static Layer create() {
		return createInstance();
	}

	/* 创建对象的标准方法 */
	public static MallView createInstance() {
		MallView view = new MallView();
		view.init();
		return view;
	}

	/**
	 * Does nothing for null or untryable items. Otherwise it looks up the slot for the item's
	 * equip key, stores the base equip key in that slot, and redraws only that slot.
	 */
	private void tryAvatar(ItemValue iv) {
		if (iv == null || (!iv.isCanTry())) {
			return;
		}
		byte pos = EquipedItems.getEquipPos(EquipedItems.getEquipKey(iv));
		boolean fashinDress = iv.isFashionDress();
		mRoelEquipData.setEquipKey(pos, iv.getItemBase().getEquipKey());
		// 更新图像
		mRoleShow.setShowFashion(fashinDress, false);
		mRoleShow.updatePos(pos);
	}

	/**
	 * Centres the role on widget 11. For example, a rect with x=100 and w=200 gives x=200. The
	 * role is added to ue itself, not to the widget's layer.
	 */
	private void addRoleShow(byte gender, EquipData equip) {
		mRoelEquipData = equip;
		UEWidget ueWidget = ue.getWidget(11);
		mRoleShow = RoleShow.create(gender, equip, HeroData.getInstance().level);
		mRoleShow.updateRoleVipLevel(HeroData.getInstance().vipLevel);
		mRoleShow.setPosition(ueWidget.getRect().x + ueWidget.getRect().w / 2,
				ueWidget.getRect().y + ueWidget.getRect().h / 2);
		ue.addChild(mRoleShow);
	}

	/**
	 * Clears the selection and the list, then asks for items starting at offset 0.
	 */
	public void initReqStoreItems() {
		selectedIndex = -1;
		mallList.initList();
		reqStoreItems((short) 0);
	}

	@Override
	public void init() {
		super.init();
		MenuBtns.setOpening(32, true);
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createGoldLayer();
		mHeroPropertyUIFactory.createYinBiLayer();
		mHeroPropertyUIFactory.createTongBiLayer();
		mHeroPropertyUIFactory.createLotteryLayer();
		// Must come before UIEditor.create, because UIWidgetInit reads the box images and the
		// labels of mHeroPropertyUIFactory.
		mallRes = new MallRes(loaderManager);
		menus = mallRes.mallMenuItems.menus;
		// 跳转 ID
		if (jumpBaseId > 0) {
			for (int i = 0; i < mallRes.mallMenuItems.baseMenus.length; i++) {
				if (mallRes.mallMenuItems.baseMenus[i].id == jumpBaseId) {
					baseIndex = i;
					break;
				}
			}
		}
		// Picked after baseIndex is settled, so the second jump id is searched within the right
		// base menu.
		secondMenu = menus.get(baseIndex);
		if (jumpSecondId > 0) {
			for (int i = 0; i < secondMenu.length; i++) {
				if (secondMenu[i].id == jumpSecondId) {
					secondIndex = i;
					break;
				}
			}
		}

		gender = HeroData.getInstance().gender;

		if (isCoinRecharge()) {
			RechargeItemList.init();
		}

		// this is passed as the widget initializer and as the event receiver.
		ue = UIEditor.create(mallRes.ueRes, this);
		ue.setEventCallback(this);
		// Centres the editor. A width of 800 with a ue width of 600 gives x=100.
		ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F, size.height / 2.0F
				- ue.getSize().height / 2.0F);
		addChild(ue);

		genderSelectLayer = ue.getTabLayer(genderUeKey, this);
		ue.addChild(genderSelectLayer);

		baseClassLayer = ue.getTabLayer(baseClassUeKey, this);
		ue.addChild(baseClassLayer);
		// Needs ue to exist, since it reads widget 11.
		addRoleShow(HeroData.getInstance().gender,
				HeroData.getInstance().equip.copy());
		secondClassLayer = ue.getTabLayer(secondClassUeKey, this);
		ue.addChild(secondClassLayer);

		// Must exist before initSecondMenu, which calls mallList.initList through
		// initReqStoreItems.
		mallList = MallList.create(this, this);
		ue.getWidget(3).layer.addChild(mallList);

		// Sets the base icons, then the second-level icons, selects the base tab, and finally
		// selects the second tab and sends the first request.
		initBaseMenu();
		changeBaseMenu();
		baseClassLayer.setSelectBtn(baseIndex);
		initSecondMenu();
	}

	@Override
	public void UIWidgetInit(UEWidget w) {
		// Decorates each editor widget by its key. Keys not listed here are left as they are.
		Rectangle rect = w.getRect();
		switch (w.key) {
		case 1: {
			BoxesLable boxLable = BoxesLable.create(mallRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			w.layer.addChild(boxLable);
			break;
		}
		case 2: {
			BoxesLable boxLable = BoxesLable.create(mallRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			w.layer.addChild(boxLable);
			break;
		}
		case 3: {
			BoxesLable boxLable = BoxesLable.create(mallRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			w.layer.addChild(boxLable);
			break;
		}
		case 4: {
			TextLable nameLable = TextLable.create(HeroData.getInstance().name,
					GFont.create(27, 15851929));
			nameLable.setPosition(rect.w / 2, rect.h / 2 - 3);
			w.layer.addChild(nameLable);
			break;
		}
		case 6: {
			BoxesLable boxLable = BoxesLable.create(mallRes.imgBox01,
					new RectangleF(0, 0, rect.w, rect.h));
			w.layer.addChild(boxLable);
			break;
		}
		case 11: {
			mRoleBg = RoleBg.create_2();
			mRoleBg.setPosition(rect.w / 2, -100);
			w.layer.addChild(mRoleBg);
			break;
		}
		case 9: {
			TextLable goldLable = mHeroPropertyUIFactory.goldLable;
			goldLable.setPosition(50, rect.h / 2);
			goldLable.setAnchor(40);
			w.layer.addChild(goldLable);

			break;
		}
		case 10: {
			TextLable yinbiLable = mHeroPropertyUIFactory.yinBiLable;
			yinbiLable.setPosition(50, rect.h / 2);
			yinbiLable.setAnchor(40);
			w.layer.addChild(yinbiLable);

			break;
		}
		case 12: {
			TextLable tongbiLable = mHeroPropertyUIFactory.tongBiLable;
			tongbiLable.setPosition(50, rect.h / 2);
			tongbiLable.setAnchor(40);
			w.layer.addChild(tongbiLable);
			break;
		}
		case 38: {
			TextLable ziLable = mHeroPropertyUIFactory.lotteryLable;
			ziLable.setPosition(rect.w / 2, 65);
			ziLable.setAnchor(96);
			w.layer.addChild(ziLable);
			// The lottery label is added, but its widget is hidden.
			w.layer.setVisible(false);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows one button per second-level item and hides the rest. For example, 3 items out of a
	 * maximum of 5 leave flags 0–2 visible and 3–4 hidden. Old icons are removed by tag 20 or 21
	 * first, so switching base menus replaces icons instead of stacking them.
	 */
	private void changeBaseMenu() {
		for (int i = 0; i < MallMenuItems.MAX_SECOND_MENU_LENGTH; i++) {
			Button btn = secondClassLayer.getButtonByFlag(i);
			if (i < secondMenu.length) {
				btn.setVisible(true);
				float w = btn.getWidth() / 2.0F;
				float h = btn.getHeight() / 2.0F;
				Sprite icon1 = Sprite.create(secondMenu[i].imgIcon);
				icon1.setTag(20);
				icon1.setPosition(w, h);
				btn.getNormal().removeChildByTag(20);
				btn.getNormal().addChild(icon1);

				Sprite icon2 = Sprite.create(secondMenu[i].imgIcon2);
				icon2.setTag(21);
				icon2.setPosition(w, h);
				btn.getSelect().removeChildByTag(21);
				btn.getSelect().addChild(icon2);

			} else {
				btn.setVisible(false);
			}
		}
	}

	/**
	 * Selects secondIndex, hides unused buttons, then reloads the list.
	 */
	private void initSecondMenu() {
		for (int i = 0; i < MallMenuItems.MAX_SECOND_MENU_LENGTH; i++) {
			secondClassLayer.setSelectBtn(secondIndex);
			secondClassLayer.getButtonByFlag(i)
					.setVisible(i < secondMenu.length);
		}
		initReqStoreItems();
	}

	/**
	 * Adds icons without tags, so it is meant to run once, from init.
	 */
	private void initBaseMenu() {
		for (int i = 0; i < MallMenuItems.MAX_SECOND_MENU_LENGTH; i++) {
			Button btn = baseClassLayer.getButtonByFlag(i);
			float w = btn.getWidth() / 2.0F;
			float h = btn.getHeight() / 2.0F;
			Sprite icon1 = Sprite.create(mallRes.mallMenuItems.baseMenus[i].imgIcon);
			icon1.setPosition(w, h);
			btn.getNormal().addChild(icon1);
			Sprite icon2 = Sprite.create(mallRes.mallMenuItems.baseMenus[i].imgIcon2);
			icon2.setPosition(w, h);
			btn.getSelect().addChild(icon2);
		}
	}

	/**
	 * Does nothing if the gender is unchanged. For the hero's own gender, the preview uses a copy
	 * of the hero's equipment; for the other gender it uses an empty EquipData. Either way fashion
	 * dress is drawn, and the list is reloaded for that gender.
	 */
	private void changeGender(byte gender) {
		if (this.gender != gender) {
			this.gender = gender;
			if (mRoleShow != null)
				mRoleShow.removeSelf();
			EquipData equip = null;
			if (HeroData.getInstance().gender == gender)
				equip = HeroData.getInstance().equip.copy();
			else
				equip = new EquipData();
			equip.drawFashionDress = true;
			addRoleShow(gender, equip);
			initReqStoreItems();
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (result.event == 0) {
			if (sender == ue) {
				switch (result.value) {
				case 7: {
					ChannelServer.channel.FLAG = 1;
					ChannelServer.channel.gotoPayView(this.getController());
					break;
				}
				case 34: {
					back();
					break;
				}
				case 16: {
					ViewJump.getInstance().jumpView(30);
					break;
				}
				default:
					break;
				}
			} else if (sender == baseClassLayer) {
				// A value of -1 is ignored. secondIndex goes back to 0 because the new second menu
				// may be shorter than the old one.
				if (result.value > -1) {
					baseIndex = result.value;
					secondMenu = menus.get(baseIndex);
					changeBaseMenu();
					secondIndex = 0;
					initSecondMenu();
				}
			} else if (sender == secondClassLayer) {
				if (result.value > -1) {
					secondIndex = result.value;
					initReqStoreItems();
				}
			} else if (sender == genderSelectLayer) {
				if (result.value == 0) {
					changeGender((byte) 0);
				} else if (result.value == 1) {
					changeGender((byte) 1);
				}
			} else if (sender == mallList) {
				if (result.value > -1) {
					selectedIndex = result.value;
					siv = null;
					siv = mallList.get(selectedIndex);
					if (siv != null) {
						// Closes any open buy box before opening one for the newly picked item.
						if (buyBox != null) {
							buyBox.back();
							buyBox = null;
						}
						buyBox = MallBuyBox.create(siv, true, siv.isCanTry());
						buyBox.setIEventCallback(this);
						show(buyBox);
					}
				}
			} else if (sender == buyBox) {
				switch (result.value) {
				/* 购买 */
				case 6: {
					// The flag is cleared before the request. Count and currency, which is the
					// first entry of the first price row, are both cast to byte.
					HandlerManage.getItemHandler().buyItemEnable = false;
					HandlerManage.getItemHandler().reqBuyItem(
							new BuyItemVo((byte) buyBox.getBuyCount(),
									(byte) siv.prices[0][0], siv));
					buyBox.back();
					break;
				}
				/* 赠送 */
				case 7: {
					buyBox.back();
					HandlerManage.getItemHandler().reqHandselItem(
							buyBox.getSendPeople().id,
							new BuyItemVo((byte) buyBox.getBuyCount(),
									(byte) siv.prices[0][0], siv));
					break;
				}
				/* 试装 */
				case 8:
					tryAvatar(siv);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * True only in a coin-recharge region, on the first base menu, with a negative secondIndex.
	 */
	public boolean currentTypeCoinRecharge() {
		return isCoinRecharge() && baseIndex == 0 && secondIndex < 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the flag 32 opening state that init set to true.
		MenuBtns.setOpening(32, false);
	}

	/**
	 * Requests the page starting at begin for the current second-level id and gender, and clears
	 * storeEnable first.
	 */
	public void reqStoreItems(short begin) {
		byte second = secondMenu[secondIndex].id;
		HandlerManage.getItemHandler().storeEnable = false;
		HandlerManage.getItemHandler().reqStore(second, begin, gender);
		Debug.i("StoreView.请求商城数据  beginIndex=" + begin + "   id=" + second);
	}

	public Rectangle getMallListRect() {
		return ue.getWidget(3).getRect();
	}

	public Rectangle getItemListRect() {
		return ue.getWidget(3).getRect();
	}

	@Override
	public void clean() {
		// Frees the property labels and mall resources, then resets the open flag to -1.
		super.clean();
		Debug.i("Mallview clean");
		isCoinRecharge();
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
		mallRes.recycle();
		MenuBtns.setCurrentOpenFlag(-1);
	}

	public MallRes getMallRes() {
		return mallRes;
	}

}
