/*
 * Runs the smithy screen: a tab bar switches between strengthen, append, inlay, melting and extend
 * panels, each a function layer created on demand, alongside three currency labels and a
 * material-purchase flow. init builds the UIEditor layout, decorates its numbered widgets and then
 * calls initContent, which removes any existing panel and attaches the one matching the shared
 * field flag. Tab events rewrite flag and rebuild the panel; the buy button sends a list request,
 * and update polls the item handler until the reply arrives, then opens the purchase list, whose
 * selection sends a buy request. clean releases what init loaded.
 */
package xyj.game.square.smithy;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.store.BuyItemVo;
import xyj.data.store.StoreItemVo;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.game.square.menu.MenuBtns;
import xyj.game.square.smithy.data.HelpData;
import xyj.game.square.smithy.data.SmithyBuyList;
import xyj.game.square.smithy.function.AppendFunction;
import xyj.game.square.smithy.function.ExtendFunction;
import xyj.game.square.smithy.function.InlayFunction;
import xyj.game.square.smithy.function.MeltingFunction;
import xyj.game.square.smithy.function.StrengthFunction;
import xyj.game.square.smithy.popbox.SmithyBuyListView;
import xyj.game.view.SystemOpenManager;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.UIEditor;

/**
 * 铁匠铺主界面
 */
public class SmithyView extends Activity implements IEventCallback {
	public SmithyRes smithyImages;
	private UIEditor ue;
	private ItemHandler itemHandler;
	public static final byte TYPE_STRENGTH = 0; // 强化
	public static final byte TYPE_APPEND = 1; // 追加
	public static final byte TYPE_INLAY = 2; // 镶嵌
	public static final byte TYPE_MELTING = 3; // 熔炼
	public static final byte TYPE_EXTEND = 4; // 扩展
	public static final byte TYPE_CHANGE = 5; // 洗练
	public static final byte TYPE_SHIELD = 6; // 屏蔽
	// 功能层
	private StrengthFunction strengthFunction; // 装备强化功能
	private AppendFunction appendFunction; // 追加属性功能
	private InlayFunction inlayFunction; // 镶嵌功能
	private MeltingFunction meltingFunction; // 熔炼功能
	private ExtendFunction extendFunction; // 扩展功能
	private ButtonSprite buyButton;

	private HeroPropertyUIFactory mHeroPropertyUIFactory;

	/** 三种货币值TextLable */
	private TextLable money1, money2, money3;

	private TabLayer tabLayer;

	private SmithyBuyListView smithyBuyListView;
	/**
	 * 各功能对应于UE中的数字标号
	 */
	private short[][] smithyTypeUEKeys = { { 3 }, { 14 }, { 15 }, { 16 },
			{ 27 } };

	private String[] guideTips;
	/**
	 * One slot per guide stage, set by setGuideFinish; drawGuide reads slots 0 to 4 to skip tips
	 * for stages already done.
	 */
	private boolean[] guideFinish = new boolean[5];

	public static Activity create(final byte type) {
		return LoadActivity.create(new ILoading() {
			SmithyView lv = null;

			@Override
			public Activity load() {
				lv = new SmithyView();
				lv.init(type);
				return lv;
			}

			@Override
			public float loading() {
				return lv.getLoadProgress();
			}

		});
	}

	/**
	 * Extend is always open; every other type is checked against the system-open table through its
	 * flag from getRealFuctionFlag, e.g. TYPE_INLAY (2) is checked as flag 3.
	 */
	private boolean checkFuction(int type) {
		boolean open = false;
		if (type == TYPE_EXTEND) {
			open = true;
		} else {
			byte flag = getRealFuctionFlag(type);
			open = SystemOpenManager.getInstance().checkOpen(flag, false);
		}
		return open;
	}

	private boolean checkSelf(int type) {
		return this.flag == type;
	}

	/**
	 * Tab button indices equal the type values, so TYPE_MELTING (3) gives button 3; an unknown
	 * type falls back to button 0.
	 */
	private byte getBtnIndexByType(byte type) {
		int index = 0;
		switch (type) {
		case SmithyView.TYPE_STRENGTH:
			index = 0;
			break;
		case SmithyView.TYPE_APPEND:
			index = 1;
			break;
		case SmithyView.TYPE_INLAY:
			index = 2;
			break;
		case SmithyView.TYPE_MELTING:
			index = 3;
			break;
		case SmithyView.TYPE_EXTEND:
			index = 4;
			break;
		case SmithyView.TYPE_CHANGE:
			index = 5;
			break;
		case SmithyView.TYPE_SHIELD:
			index = 6;
			break;
		}
		return (byte) index;
	}

	/**
	 * Maps a type to its system-open flag, whose order differs from the type order (append 4,
	 * inlay 3). TYPE_EXTEND and unknown values fall to the default 2, which is why checkFuction
	 * handles extend before calling this.
	 */
	private byte getRealFuctionFlag(int type) {
		int index = 2;
		switch (type) {
		case SmithyView.TYPE_STRENGTH:
			index = 2;
			break;
		case SmithyView.TYPE_APPEND:
			index = 4;
			break;
		case SmithyView.TYPE_INLAY:
			index = 3;
			break;
		case SmithyView.TYPE_MELTING:
			index = 5;
			break;
		case SmithyView.TYPE_CHANGE:
			index = 6;
			break;
		case SmithyView.TYPE_SHIELD:
			index = 7;
			break;
		}
		return (byte) index;
	}

	/**
	 * Turns a tab index from a tab event back into a type; values outside 0 to 6 become
	 * TYPE_STRENGTH.
	 */
	private byte getRealType(int value) {
		int index = 0;
		switch (value) {
		case 0:
			index = SmithyView.TYPE_STRENGTH;
			break;
		case 1:
			index = SmithyView.TYPE_APPEND;
			break;
		case 2:
			index = SmithyView.TYPE_INLAY;
			break;
		case 3:
			index = SmithyView.TYPE_MELTING;
			break;
		case 4:
			index = SmithyView.TYPE_EXTEND;
			break;
		case 5:
			index = SmithyView.TYPE_CHANGE;
			break;
		case 6:
			index = SmithyView.TYPE_SHIELD;
			break;
		}
		return (byte) index;
	}

	/**
	 * Every existing panel is removed before the new one is created, so at most one panel is
	 * attached to the layout at a time. Melting and extend also hide the buy widgets, and extend
	 * hides its own tab. If flag is TYPE_CHANGE or TYPE_SHIELD and open, the old panels are
	 * removed but nothing is added. A closed function shows a message built from its open-check
	 * result and destroys the whole screen.
	 */
	private void initContent() {
		if (checkFuction(flag)) {
			if (strengthFunction != null)
				strengthFunction.removeSelf();
			if (appendFunction != null)
				appendFunction.removeSelf();
			if (inlayFunction != null)
				inlayFunction.removeSelf();
			if (meltingFunction != null)
				meltingFunction.removeSelf();
			if (extendFunction != null)
				extendFunction.removeSelf();
			switch (flag) {
			case TYPE_STRENGTH:
				strengthFunction = StrengthFunction.create(this);
				setExtendButtonVisible(true);
				setBuyButtonVisible(true);
				if (strengthFunction != null)
					ue.addChild(strengthFunction);
				break;
			case TYPE_APPEND:
				appendFunction = AppendFunction.create(this);
				setExtendButtonVisible(true);
				setBuyButtonVisible(true);
				if (appendFunction != null)
					ue.addChild(appendFunction);
				break;
			case TYPE_INLAY:
				inlayFunction = InlayFunction.create(this);
				setExtendButtonVisible(true);
				setBuyButtonVisible(true);
				if (inlayFunction != null)
					ue.addChild(inlayFunction);
				break;
			case TYPE_MELTING:
				meltingFunction = MeltingFunction.create(this);
				setExtendButtonVisible(true);
				setBuyButtonVisible(false);
				if (meltingFunction != null)
					ue.addChild(meltingFunction);
				break;
			case TYPE_EXTEND:
				extendFunction = ExtendFunction.create(this);
				setExtendButtonVisible(false);
				setBuyButtonVisible(false);
				if (extendFunction != null)
					ue.addChild(extendFunction);
				break;
			}
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings.format(
							R.string.square_tip31,
							SystemOpenManager.getInstance().checkOpen(
									getRealFuctionFlag(flag)))));
			destroy();
		}
	}

	private void initSmithyTypeLayer() {
		// flag must be set before this call, since the selected button is derived from it.
		tabLayer.setSelectBtn(getBtnIndexByType(flag));
		updateTabBtn();
	}

	/**
	 * Widgets 28, 29 and 30 are shown or hidden together; getBuyRect and getBuyBtnRect read 28 and
	 * 30, and 29 raises the buy event in eventCallback.
	 */
	private void setBuyButtonVisible(boolean visible) {
		ue.getWidget(28).layer.setVisible(visible);
		ue.getWidget(29).layer.setVisible(visible);
		ue.getWidget(30).layer.setVisible(visible);
	}

	private void setExtendButtonVisible(boolean visible) {
		// When shown again the extend tab is also unselected, so it does not keep a selected look
		// from an earlier visit.
		tabLayer.getButtonByFlag(getBtnIndexByType(TYPE_EXTEND)).setVisible(
				visible);
		if (visible) {
			tabLayer.getButtonByFlag(getBtnIndexByType(TYPE_EXTEND))
					.unselected();
		}
	}

	/**
	 * Only the four lockable tabs are refreshed; the extend tab's visibility is set by
	 * setExtendButtonVisible instead.
	 */
	private void updateTabBtn() {
		// 强化
		boolean open = checkFuction(TYPE_STRENGTH);
		tabLayer.getButtonByFlag(getBtnIndexByType(TYPE_STRENGTH)).setVisible(
				open);
		// 追加
		open = checkFuction(TYPE_APPEND);
		tabLayer.getButtonByFlag(getBtnIndexByType(TYPE_APPEND)).setVisible(
				open);
		// 镶嵌
		open = checkFuction(TYPE_INLAY);
		tabLayer.getButtonByFlag(getBtnIndexByType(TYPE_INLAY)).setVisible(open);
		// 熔炼
		open = checkFuction(TYPE_MELTING);
		tabLayer.getButtonByFlag(getBtnIndexByType(TYPE_MELTING)).setVisible(
				open);
	}

	@Override
	public void clean() {
		super.clean();
		MenuBtns.setCurrentOpenFlag(-1);
		this.smithyImages.recycle();
		SoundManager.getInstance().unloadEffect(
				SoundManager.ID_EVENT_SMITHY_FAIL);
		SoundManager.getInstance().unloadEffect(
				SoundManager.ID_EVENT_SMITHY_SUCCESS);
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
	}

	/**
	 * Tips are shown only below level 51. Steps 7 to 11 share guideTips[0] and return early once
	 * the matching slot 0 to 4 is finished (step 9 checks slot 2). Steps 1 to 6 and 12 pick
	 * guideTips[1] to [7], each guarded by its stage slot, so steps 1 and 2 both depend on slot 0
	 * and steps 5 and 6 both on slot 3.
	 */
	public void drawGuide(Graphics g, int step, int xOffset, int yOffset) {
		if (HeroData.getInstance().level < 51) {

			StringBuffer tipText = new StringBuffer();
			if (step > 6 && step < 12) {
				switch (step) {
				case 7:
					if (guideFinish[0]) {
						return;
					}
					break;
				case 8:
					if (guideFinish[1]) {
						return;
					}
					break;

				case 9:
					if (guideFinish[2]) {
						return;
					}
					break;
				case 10:
					if (guideFinish[3]) {
						return;
					}
					break;
				case 11:
					if (guideFinish[4]) {
						return;
					}
					break;
				default:
					break;
				}
				tipText.append(guideTips[0]);
			} else {
				switch (step) {
				case 1:
					if (!guideFinish[0]) {
						tipText.append(guideTips[1]);
					}
					break;
				case 2:
					if (!guideFinish[0]) {
						tipText.append(guideTips[2]);
					}
					break;
				case 3:
					if (!guideFinish[1]) {
						tipText.append(guideTips[3]);
					}
					break;
				case 4:
					if (!guideFinish[2]) {
						tipText.append(guideTips[4]);
					}
					break;
				case 5:
					if (!guideFinish[3]) {
						tipText.append(guideTips[5]);
					}
					break;
				case 6:
					if (!guideFinish[3]) {
						tipText.append(guideTips[6]);
					}
					break;
				case 12:
					if (!guideFinish[4]) {
						tipText.append(guideTips[7]);
					}
					break;
				default:
					break;
				}
			}

		}

	}

	@Override
	public void eventCallback(EventResult result, Object actor) {
		// Only event 0 with a non-negative value is handled; the actor decides whether value is a
		// widget key, a tab index or a list row.
		if (result.event == 0 && result.value > -1) {
			if (actor == ue) {
				switch (result.value) {
				case 13: // 关闭
					back();
					break;
				case 29: // 购买一般材料
					// The request category follows the active panel: strengthen 0, append 1, inlay
					// 2. The waiting indicator stays up until update sees the reply; melting sends
					// nothing, as its buy widgets are hidden.
					switch (flag) {
					case TYPE_STRENGTH:
						WaitingShow.show();

						itemHandler.reqSmithyBuyList(0);
						break;
					case TYPE_APPEND:
						WaitingShow.show();

						itemHandler.reqSmithyBuyList(1);
						break;
					case TYPE_INLAY:
						WaitingShow.show();

						itemHandler.reqSmithyBuyList(2);
						break;

					case TYPE_MELTING:
						break;

					default:
						break;
					}
					break;

				default:
					break;
				}
			} else if (actor == tabLayer) {
				// Re-selecting the current tab is ignored, so the active panel is not torn down
				// and rebuilt.
				byte value = getRealType(result.value);
				if (!checkSelf(value)) {
					this.flag = value;
					initContent();
				}
			} else if (actor == smithyBuyListView) {
				// value is a row index into SmithyBuyList. The handler's buyItemEnable is cleared
				// before the request is sent, and the currency type comes from the first price
				// entry, cast to a byte.
				StoreItemVo vo = SmithyBuyList.getInstance().get(result.value);
				HandlerManage.getItemHandler().buyItemEnable = false;
				HandlerManage.getItemHandler().reqBuyItem(
						new BuyItemVo(vo.num, (byte) vo.prices[0][0], vo));
			}
		}
	}

	public Rectangle getBuyBtnRect() {
		return ue.getWidget(30).getRect();
	}

	public Rectangle getBuyRect() {
		return ue.getWidget(28).getRect();
	}

	public Rectangle getEquipListRect() {
		return ue.getWidget(2).getRect();
	}

	public Rectangle getFunctionRect() {
		return ue.getWidget(1).getRect();
	}

	/**
	 * Order matters: the property factory must create its three currency layers before their
	 * labels are read below, and flag must be set before the tab layer is built and selected.
	 * initContent runs last, after the layout, tabs, labels, sounds and guide tips exist.
	 */
	public void init(final byte flag) {
		super.init();
		MenuBtns.setOpening(2, true);
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		this.mHeroPropertyUIFactory.createGoldLayer();
		this.mHeroPropertyUIFactory.createTongBiLayer();
		this.mHeroPropertyUIFactory.createYinBiLayer();
		smithyImages = new SmithyRes(loaderManager);
		itemHandler = HandlerManage.getItemHandler();
		// The build callback puts box-image backgrounds sized to widgets 0, 1, 2 and 26, and keeps
		// widget 29's layer as the buy button.
		ue = UIEditor.create(smithyImages.ueRes_smithy, (w) -> {

			Rectangle rect = w.getRect();
			switch (w.key) {
			case 0: {

				BoxesLable lable = BoxesLable.create(smithyImages.imgBox02,
						new RectangleF(0, 0, rect.w, rect.h));
				w.layer.addChild(lable);
				break;
			}
			case 29:
				buyButton = (ButtonSprite) w.layer;
				break;
			case 1: {

				BoxesLable lable = BoxesLable.create(smithyImages.imgBox02,
						new RectangleF(0, 0, rect.w, rect.h));
				w.layer.addChild(lable);

				break;
			}
			case 2: {

				BoxesLable lable = BoxesLable.create(smithyImages.imgBox03,
						new RectangleF(0, 0, rect.w, rect.h));
				w.layer.addChild(lable);
				break;
			}

			case 26: {

				BoxesLable lable = BoxesLable.create(smithyImages.imgBox01,
						new RectangleF(0, 0, rect.w, rect.h));
				w.layer.addChild(lable);
				break;
			}
			}
		});

		ue.setEventCallback(this);
		// Centres the layout in the screen, e.g. a 800-wide screen and a 600-wide layout give x =
		// 400 - 300 = 100.
		ue.setPosition(this.size.width / 2.0F - ue.getSize().width / 2.0F,
				this.size.height / 2.0F - ue.getSize().height / 2.0F);

		this.addChild(ue);
		this.flag = flag;
		this.tabLayer = ue.getTabLayer(smithyTypeUEKeys, this);
		ue.addChild(tabLayer);
		this.initSmithyTypeLayer();
		// 三种货币的TextLable
		int xwidth = ue.getWidget(10).getRect().w + 2;
		int yPadding = ue.getWidget(5).getRect().h / 2;
		money1 = this.mHeroPropertyUIFactory.goldLable;
		money1.setAnchor(40);
		money1.setPosition(xwidth, yPadding);
		ue.getWidget(5).layer.addChild(money1);

		money2 = this.mHeroPropertyUIFactory.yinBiLable;
		money2.setAnchor(40);
		money2.setPosition(xwidth, yPadding);
		ue.getWidget(6).layer.addChild(money2);

		money3 = this.mHeroPropertyUIFactory.tongBiLable;
		money3.setAnchor(40);
		money3.setPosition(xwidth, yPadding);
		ue.getWidget(7).layer.addChild(money3);

		SoundManager.getInstance().loadEffect(SoundManager.ID_EVENT_SMITHY_FAIL);
		SoundManager.getInstance().loadEffect(
				SoundManager.ID_EVENT_SMITHY_SUCCESS);
		HelpData.init();
		this.guideTips = Strings.getStringArray(R.array.smithy_guide_tips);

		this.initContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuBtns.setOpening(2, false);
		switch (flag) {
		case TYPE_STRENGTH:
			if (strengthFunction != null) {
				strengthFunction.onResume();
			}
			break;
		case TYPE_APPEND:
			if (appendFunction != null) {
				appendFunction.onResume();
			}
			break;
		case TYPE_INLAY:
			if (inlayFunction != null) {
				inlayFunction.onResume();
			}
			break;
		case TYPE_MELTING:
			if (meltingFunction != null) {
				meltingFunction.onResume();
			}
			break;
		case TYPE_EXTEND:
			if (extendFunction != null) {
				extendFunction.onResume();
			}
			break;
		}
	}

	public void setGuideFinish(int pos) {
		// pos must be 0 to 4, the length of guideFinish.
		guideFinish[pos] = true;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// The handler flag is cleared first so that one reply opens exactly one list view; the
		// view is built for the current flag, so its contents follow the active panel.
		if (itemHandler.smithyBuyListEnable) {
			itemHandler.smithyBuyListEnable = false;
			WaitingShow.cancel();
			smithyBuyListView = SmithyBuyListView.create(flag);
			smithyBuyListView.setIEventCallback(this);
			this.show(smithyBuyListView);
		}
	}

}
