/*
 * Shows a married couple's shared screen: their two characters, a shared level, life, experience
 * and intimacy bar, and up to three gifts that can be sent to raise intimacy. init allocates the
 * label and sprite arrays, builds the layout through a UIEditor whose per-widget callback
 * UIWidgetInit creates and places each control, then sends the first request to the wedding
 * handler. update polls flags on that handler. The first reply fills in gifts, characters and
 * values and decides canOperate; a later gift reply refreshes the numbers. Sending a gift runs
 * eventCallback, then presentGift(false) to ask for confirmation, then presentGift(true).
 */
package xyj.game.square.match;

import com.solderen.xdw.R;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.match.Gift;
import xyj.data.match.LoveEathOtherValue;
import xyj.data.match.Master;
import xyj.game.commonui.res.CommonImages;
import xyj.game.resource.show.RoleShow;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.WeddingHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.ProgressBar;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class WeddingLoveEachOtherView extends Activity implements
		IUIWidgetInit, IEventCallback {

	/**
	 * Image and layout resources passed to create; every box, token and background sprite here is
	 * taken from it.
	 */
	private MatchRes matchRes;
	/**
	 * False until the handler's first reply carries option 0; while false, tab changes and gift
	 * sending are ignored.
	 */
	private boolean canOperate;

	private WeddingHandler weddingHandler;

	/** 钱的名称 */
	private String[] money;

	private UIEditor ue;
	private TabLayer tabLayer;

	/**
	 * Two slots, filled in update in the order of the handler's master array.
	 */
	private RoleShow[] roleShow;
	private TextLable name1, name2;
	private TextLable intimacyRate;// 亲密度比
	private ProgressBar bar;// 亲密度条

	/** 礼物列表 */
	private ArrayList<Gift> giftList;
	/** 信物 */
	private Sprite[] spToken;
	private Sprite spToeknBg;
	/** 信物名称 */
	private TextLable[] tlName, tlPrice;
	/** 比翼信息 */
	private TextLable[] tlloveEathOtherValue;
	private TextLable tlTip;
	private LoveEathOtherValue loveEathOtherValue;

	private MessageBox mb;

	/**
	 * Index into giftList of the selected tab; stays -1 until changeTableLayer first succeeds, and
	 * giftId caches that gift's id for the send request.
	 */
	private int giftIndex = -1;
	private byte giftId;

	/**
	 * Widget keys of the three tab buttons; they match keys 24 to 26 in UIWidgetInit, so tab index
	 * i shows spToken[i] and gift i.
	 */
	private short[][] ueKeys = { { 24 }, { 25 }, { 26 } };// TabLayer用
	/**
	 * Set by widget key 9 as the bottom centre of that widget, 50 pixels up; the two characters
	 * stand 62 pixels either side of it.
	 */
	private PointF rolePosition;

	/**
	 * Bounds-checks i against giftList so a tab with no matching gift does nothing, then
	 * highlights the tab and writes that gift's intimacy into the tip. Example: with two gifts, i
	 * = 2 is ignored.
	 */
	private void changeTableLayer(int i) {
		if (canOperate && i < giftList.size()) {
			giftIndex = i;
			giftId = giftList.get(giftIndex).id;
			tabLayer.setSelectBtn(giftIndex);
			tlTip.setText(Strings.format(
					R.string.wedding_love_eath_other_intimacy_tip,
					new Object[] { giftList.get(giftIndex).intimacy }));
		}
	}

	/**
	 * 工厂输出
	 * 
	 * @param matchRes
	 */
	public static Activity create(final MatchRes matchRes) {
		// The view is built when the loader is created, but init runs only inside load();
		// loading() reports the view's progress meanwhile.
		return LoadActivity.create(new ILoading() {

			WeddingLoveEachOtherView view = new WeddingLoveEachOtherView();

			@Override
			public Activity load() {
				view.init(matchRes);
				return view;
			}

			@Override
			public float loading() {
				return view.getLoadProgress();
			}
		});
	}

	/**
	 * 送礼物
	 * 
	 * @param ok
	 */
	private void presentGift(boolean ok) {
		// With ok false it only opens a query box naming price, currency, gift and intimacy; when
		// that box returns -1, eventCallback calls back with ok true, which sends the request for
		// the cached giftId.
		if (canOperate) {
			if (ok) {
				weddingHandler.reqWeddingLoveEathOtherPresentGift(giftId);
			} else {
				// The currency word follows the slot: gift 0 uses money[3], the others money[1],
				// the same rule as the price labels in update.
				Gift gift = giftList.get(giftIndex);
				mb = MessageBox
						.createQuery(Strings
								.format(R.string.wedding_love_eath_other_present_gift_tip,
										new Object[] { gift.price,
										giftIndex == 0 ? money[3] : money[1],
										gift.name, gift.intimacy }));
				mb.setIEventCallback(this);
				show(mb);
			}
		}
	}

	/**
	 * 送礼完成后更新数据
	 */
	private void updateAfterPresentGift() {
		// Reads loveEathOtherValue, so it only works after update has copied that object from the
		// handler.
		tlloveEathOtherValue[1].setText("LV." + loveEathOtherValue.level);
		tlloveEathOtherValue[2].setText(Strings.format(
				R.string.wedding_love_eath_other_life,
				new Object[] { loveEathOtherValue.life }));
		// A zero maximum would divide by zero, so the bar is shown full with no text. Otherwise,
		// for example, intimacy1 = 30 and intimacy2 = 120 give progress 0.25 and the text
		// "30/120".
		if (loveEathOtherValue.intimacy2 == 0) {
			bar.setProgress(1.f);
			intimacyRate.setText("");
		} else {
			bar.setProgress(loveEathOtherValue.intimacy1 * 1.f
					/ loveEathOtherValue.intimacy2);
			intimacyRate.setText(loveEathOtherValue.intimacy1 + "/"
					+ loveEathOtherValue.intimacy2);
		}
	}

	// 栏界面编辑器
	@Override
	public void UIWidgetInit(UEWidget sender) {
		// Called for each widget of the editor layout; sender.key picks what to build. Children
		// are placed relative to the widget's own layer, hence the rect.w / 2 centring. Keys not
		// listed get nothing.
		Rectangle rect = sender.getRect();
		BoxesLable lable;
		switch (sender.key) {
		case 0:
			lable = BoxesLable.create(matchRes.imgBox04, new RectangleF(0, 0,
					rect.w, rect.h));
			sender.layer.addChild(lable);
			break;
		case 1:
			lable = BoxesLable.create(matchRes.imgBox02, new RectangleF(0, 0,
					rect.w, rect.h));
			sender.layer.addChild(lable);
			break;
		case 2:
			lable = BoxesLable.create(matchRes.imgBox05, new RectangleF(0, 0,
					rect.w, rect.h));
			sender.layer.addChild(lable);
			// The four value labels share one box. The first row holds token name, level and life,
			// and experience sits below; update and updateAfterPresentGift fill them by these
			// indices.
			for (int i = 0; i < tlloveEathOtherValue.length; i++) {
				tlloveEathOtherValue[i] = TextLable.create("",
						GFont.create(25, 0xf1e199));
				tlloveEathOtherValue[i].setAnchor(40);
			}
			tlloveEathOtherValue[0].setPosition(125, 27);
			tlloveEathOtherValue[1].setPosition(245, 27);
			tlloveEathOtherValue[2].setPosition(340, 27);
			tlloveEathOtherValue[3].setPosition(125, 65);
			for (int i = 0; i < tlloveEathOtherValue.length; i++)
				sender.layer.addChild(tlloveEathOtherValue[i]);// 把比翼值显示添加到图层中
			break;
		case 3:
			lable = BoxesLable.create(matchRes.imgBox03, new RectangleF(0, 0,
					rect.w, rect.h));
			sender.layer.addChild(lable);
			break;
		case 4:
			name1 = TextLable.create("", GFont.create(25, 0xf1e199));
			name1.setAnchor(96);
			name1.setPosition(rect.w / 2, rect.h / 2);
			sender.layer.addChild(name1);
			break;
		case 5:
			name2 = TextLable.create("", GFont.create(25, 0xf1e199));
			name2.setAnchor(96);
			name2.setPosition(rect.w / 2, rect.h / 2);
			sender.layer.addChild(name2);
			break;
		case 9: // 两个角色的径直位置
			// Unlike the other cases this uses rect.x and rect.y, because the characters are added
			// to the editor itself rather than to this widget's layer.
			rolePosition = new PointF(rect.x + rect.w / 2, rect.y + rect.h - 50);
			break;
		case 14:
			// The widget's own layer becomes the bar; update calls bar.update every frame, so it
			// relies on this widget having been built.
			bar = ProgressBar.create((Sprite) sender.layer);
			intimacyRate = TextLable.create("", GFont.create(25, 0xffffff));
			intimacyRate.setAnchor(96);
			intimacyRate.setPosition(rect.w / 2, rect.h / 2);
			sender.layer.addChild(intimacyRate);
			break;
		case 18:
			lable = BoxesLable.create(matchRes.imgBox02, new RectangleF(0, 0,
					rect.w, rect.h));
			sender.layer.addChild(lable);
			break;
		case 19:
			lable = BoxesLable.create(matchRes.imgBox03, new RectangleF(0, 0,
					rect.w, rect.h));
			sender.layer.addChild(lable);
			break;
		case 20: {
			Sprite sprite = Sprite.create(matchRes.imgBox10);
			sprite.setPosition(rect.w / 2, rect.h / 2);
			sender.layer.addChild(sprite);// 角色图片底背景
			// Token slot behind the couple; update later adds the couple's own token sprite as its
			// child, centred on it.
			spToeknBg = Sprite
					.create(CommonImages.getInstance().imgBtnItem1);// 把图片放到道具图里面去
			spToeknBg.setPosition(rect.w / 2, rect.h / 2);
			sender.layer.addChild(spToeknBg);// 人物背后的信物象征图
			break;
		}
		case 24:
			// The tabs show images 3 to 5 of matchRes.imgTokens. The name sits 30 pixels from the
			// top and the price 25 from the bottom, and their texts are filled in update.
			spToken[0] = Sprite.create(matchRes.imgTokens[3]);
			spToken[0].setPosition(rect.w / 2, rect.h / 2);
			tlName[0] = TextLable.create("", GFont.create(25, 0xf1e199));
			tlName[0].setAnchor(96);
			tlName[0].setPosition(rect.w / 2, 30);
			tlPrice[0] = TextLable.create("", GFont.create(25, 0xf1e199));
			tlPrice[0].setAnchor(96);
			tlPrice[0].setPosition(rect.w / 2, rect.h - 25);
			sender.layer.addChild(spToken[0]);
			sender.layer.addChild(tlName[0]);
			sender.layer.addChild(tlPrice[0]);
			break;
		case 25:
			spToken[1] = Sprite.create(matchRes.imgTokens[4]);
			spToken[1].setPosition(rect.w / 2, rect.h / 2);
			tlName[1] = TextLable.create("", GFont.create(25, 0xf1e199));
			tlName[1].setAnchor(96);
			tlName[1].setPosition(rect.w / 2, 30);
			tlPrice[1] = TextLable.create("", GFont.create(25, 0xf1e199));
			tlPrice[1].setAnchor(96);
			tlPrice[1].setPosition(rect.w / 2, rect.h - 25);
			sender.layer.addChild(spToken[1]);
			sender.layer.addChild(tlName[1]);
			sender.layer.addChild(tlPrice[1]);
			break;
		case 26:
			spToken[2] = Sprite.create(matchRes.imgTokens[5]);
			spToken[2].setPosition(rect.w / 2, rect.h / 2);
			tlName[2] = TextLable.create("", GFont.create(25, 0xf1e199));
			tlName[2].setAnchor(96);
			tlName[2].setPosition(rect.w / 2, 30);
			tlPrice[2] = TextLable.create("", GFont.create(25, 0xf1e199));
			tlPrice[2].setAnchor(96);
			tlPrice[2].setPosition(rect.w / 2, rect.h - 25);
			sender.layer.addChild(spToken[2]);
			sender.layer.addChild(tlName[2]);
			sender.layer.addChild(tlPrice[2]);
			break;
		case 27:
			tlTip = TextLable.create("", GFont.create(25, 0xf1e199));
			tlTip.setAnchor(40);
			tlTip.setPosition(10, rect.h / 2);
			sender.layer.addChild(tlTip);
			break;
		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object o) {
		// Only event 0 is handled. Non-negative values come from editor buttons (10 asks to send a
		// gift, 11 leaves) or are a tab index. From the query box, -1 confirms the gift, and mb is
		// cleared whatever the answer.
		if (result.event == 0) {
			if (result.value > -1) {
				if (o == ue) {
					switch (result.value) {
					case 10:
						presentGift(false);
						break;
					case 11:
						back();
						break;
					}
				} else if (o == tabLayer) {
					changeTableLayer(result.value);
				}
			} else if (o == mb) {
				if (result.value == -1) {
					presentGift(true);
				}
				mb = null;
			}
		}
	}

	/**
	 * 构造
	 */
	protected void init(MatchRes matchRes) {
		// The arrays are allocated before UIEditor.create because the widget callbacks write into
		// them by index.
		super.init();

		this.matchRes = matchRes;
		weddingHandler = HandlerManage.getWeddingHandler();

		money = Strings.getStringArray(R.array.user_money);

		roleShow = new RoleShow[2];
		giftList = new ArrayList<Gift>();

		spToken = new Sprite[3];
		tlName = new TextLable[3];
		tlPrice = new TextLable[3];
		tlloveEathOtherValue = new TextLable[4];// 比翼值界面初始化

		// 背景
		Sprite sprite = Sprite.create(matchRes.imgBg);
		// Scales the background separately on each axis to fill the screen, so its aspect ratio
		// can change.
		sprite.setScale(size.width / sprite.getWidth(), size.height
				/ sprite.getHeight());
		sprite.setPosition(size.width / 2.f, size.height / 2.f);
		addChild(sprite);

		ue = UIEditor.create(this.matchRes.ueRes_weddingLoveEachOther(), this);
		ue.setEventCallback(this);
		addChild(ue);
		// The tab layer is built from ueKeys and reports the chosen index to eventCallback; the
		// reply to the request below is picked up later in update.
		tabLayer = ue.getTabLayer(ueKeys, this);
		ue.addChild(tabLayer);

		// 请求
		weddingHandler.reqWeddingLoveEathOther();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		bar.update(dt);
		// The handler sets this flag when the reply arrives; clearing it first means each reply is
		// handled once. Option 0 grants operation; any other value leaves the screen unfilled and
		// locked.
		if (weddingHandler.weddingLoveEathOtherEnable) {
			weddingHandler.weddingLoveEathOtherEnable = false;
			canOperate = weddingHandler.weddingLoveEathOtherOption == 0;// 操作权限
			if (canOperate) {
				giftList = weddingHandler.giftList;
				// Only as many slots as there are gifts get text; extra slots stay blank.
				for (int i = 0; i < tlName.length; i++) {// 显示信物的名字和价格
					if (i < giftList.size()) {
						tlName[i].setText(giftList.get(i).name);
						tlPrice[i].setText(new StringBuilder().append(
								giftList.get(i).price).append(
								i == 0 ? money[3] : money[1]).toString());
					}
				}
				// Selects the first gift so giftId is valid before the send button is used.
				changeTableLayer(0);// 默认显示第一个信物的信息
				// 角色
				for (int i = 0; i < weddingHandler.master.length; i++) {
					Master master = weddingHandler.master[i];// 遍历角色
					roleShow[i] = RoleShow.create(master.gender,
							master.equipData);// 生成一对人物
					roleShow[i].getHea().setLeft(
							master.gender == 0);
					// Gender 0 gets setLeft(true) and stands 62 pixels left of rolePosition; any
					// other gender stands 62 pixels right. Example: rolePosition.x = 400 gives 338
					// and 462.
					roleShow[i].setPosition(
							rolePosition.x
									- (master.gender == 0 ? 1
											: -1) * 62, rolePosition.y);
					ue.addChild(roleShow[i]);
					if (master.gender == 0)
						name1.setText(master.name);// 两个人的姓名
					else
						name2.setText(master.name);
				}
				loveEathOtherValue = weddingHandler.loveEathOtherValue;
				tlloveEathOtherValue[0].setText(loveEathOtherValue.tokenName);// 显示信物的名字
				tlloveEathOtherValue[3] // 显示比翼经验
						.setText(
								Strings.format(R.string.wedding_love_eath_other_exp,
										new Object[] { loveEathOtherValue.exp }));
				// 亲密度和生命
				updateAfterPresentGift();
				// tokenId starts at 1: id 1 uses imgTokens[0] at full size, and any other id is
				// drawn at 90%. The sprite sits 2 pixels below the centre of spToeknBg.
				Sprite s = Sprite
						.create(matchRes.imgTokens[loveEathOtherValue.tokenId - 1]);
				if (loveEathOtherValue.tokenId != 1)
					s.setScale(.9f, .9f);
				s.setPosition(spToeknBg.getWidth() / 2.f,
						spToeknBg.getHeight() / 2.f + 2);
				spToeknBg.addChild(s);// 人物信物
			}
		}

		// 送礼反馈更新
		if (weddingHandler.weddingLoveEathOtherPresentGiftEnable) {
			// Only option 0 refreshes level, life and intimacy from loveEathOtherValue; other
			// results leave the display unchanged.
			weddingHandler.weddingLoveEathOtherPresentGiftEnable = false;
			if (weddingHandler.weddingLoveEathOtherPresentGiftOption == 0) {
				updateAfterPresentGift();
			}
		}
	}
}
