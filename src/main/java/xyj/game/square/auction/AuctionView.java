/*
 * Runs the auction screen, where the player switches between a buy panel and a sell panel and
 * confirms a buy, a listing or a cancelled listing. init builds the editor layout, the tab layer
 * and the buy panel; the editor calls UIWidgetInit to hand back widgets such as the three action
 * sprites. eventCallback routes tab events to changeTab and the confirm button to
 * showQueryMessage, which opens a query box. Confirming that box reaches buyOrSell, which sends
 * the request that matches the current type.
 */
package xyj.game.square.auction;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.game.commonui.property.HeroPropertyUIFactory;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class AuctionView extends Activity implements IEventCallback,
		IUIWidgetInit {

	/**
	 * Passed to the editor's getTabLayer; tab 0 opens the buy panel and tab 1 opens the sell
	 * panel.
	 */
	private short[][] auctionTypeUEKeys = new short[][] {
			{ 20 }, { 21 } };

	private UIEditor ue;
	private AuctionRes auctionRes;

	/**
	 * Values for type; setType shows the one action sprite that matches.
	 */
	public static final int BUY = 0;
	public static final int STARTSELL = 1;
	public static final int CANCELSELL = 2;
	private AuctionBuy auctionBuy;
	private AuctionSell auctionSell;
	private TabLayer tabAuctionTypeLayer;
	private int type;
	private MessageBox mb;
	private Sprite spBuy;
	private Sprite spStartSell;
	private Sprite spCancelSell;

	private HeroPropertyUIFactory mHeroPropertyUIFactory;

	/**
	 * 购买选中的物品
	 */
	private void buy() {
		// buyItemValue stays null until the player picks an item in the buy panel, so a confirm
		// with nothing picked only shows a prompt.
		if (auctionBuy.buyItemValue != null) {
			auctionBuy.auctionControl.reqBuy(auctionBuy.buyItemValue
					.getAuctionId());
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings
							.getString(R.string.auction_select_things)));
		}
	}

	private void buyOrSell() {
		switch (type) {
		case BUY:
			buy();
			break;
		case STARTSELL:
			startSell();
			break;
		case CANCELSELL:
			cancelSell();
			break;
		}
	}

	/**
	 * 取消出售
	 */
	private void cancelSell() {
		if (auctionSell.cancelItemValue != null) {
			auctionSell.auctionControl.reqCancelSell(auctionSell.cancelItemValue
					.getAuctionId());
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings
							.getString(R.string.auction_select_things)));
		}
	}

	/**
	 * 设置标签
	 * 
	 * @param tab
	 *            标签
	 */
	private void changeTab(int tab) {
		// A tab that is already showing does nothing, because its panel is not null. Switching
		// removes and nulls the other panel first, so at most one panel sits in the editor. Tab
		// values other than 0 and 1 are ignored.
		switch (tab) {
		case 0:
			if (auctionBuy == null) {
				if (auctionSell != null) {
					auctionSell.removeSelf();
					auctionSell = null;
				}
				auctionBuy = AuctionBuy.create(AuctionView.this, auctionRes);
				ue.addChild(auctionBuy);
				setType(BUY);
			}
			break;
		case 1:
			if (auctionSell == null) {
				if (auctionBuy != null) {
					auctionBuy.removeSelf();
					auctionBuy = null;
				}
				auctionSell = AuctionSell.create(AuctionView.this, auctionRes);
				ue.addChild(auctionSell);
				setType(STARTSELL);
			}
			break;
		}

	}

	public static Layer create() {
		return create_2();
	}

	/**
	 * 异步方式创建
	 * 
	 * @return 加载界面
	 */
	public static Activity create_2() {
		// LoadActivity shows progress through loading() while load() builds and initialises the
		// view.
		return LoadActivity.create(new ILoading() {
			private AuctionView av = null;

			@Override
			public Activity load() {
				av = new AuctionView();
				av.init();
				return av;
			}

			@Override
			public float loading() {
				return av.getLoadProgress();
			}
		});
	}

	/**
	 * 开始出售
	 */
	private void startSell() {
		// With no item in the sell slot nothing is sent, and no prompt is shown, unlike buy and
		// cancel. The duration in auctionSell.time is narrowed to a byte for the request.
		ItemValue itemValue = auctionSell.sellButton.getItemValue();
		if (itemValue != null) {
			auctionSell.auctionControl.reqStartSell(itemValue,
					(byte) auctionSell.time);
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		// Widget rect sizes the box backgrounds; for keys 7 and 8 it also places the currency
		// labels just past the widget's right edge, at its vertical middle.
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 0: {
			BoxesLable lable = BoxesLable.create(auctionRes.imgBox01,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(lable);
		}
			break;
		case 1: {
			BoxesLable lable = BoxesLable.create(auctionRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(lable);
		}
			break;
		case 2:
			// The sprites for keys 2, 3 and 31 are kept so setType can toggle them.
			spStartSell = (Sprite) widget.layer;
			break;
		case 3:
			spCancelSell = (Sprite) widget.layer;
			break;
		case 7: {
			TextLable yinBiLable = mHeroPropertyUIFactory.yinBiLable;
			yinBiLable.setAnchor(40);
			yinBiLable.setPosition(rect.w + 2, rect.h / 2 + 2);
			widget.layer.addChild(yinBiLable);
		}
			break;
		case 8: {
			TextLable tongBiLable = mHeroPropertyUIFactory.tongBiLable;
			tongBiLable.setAnchor(40);
			tongBiLable.setPosition(rect.w + 2, rect.h / 2 - 2);
			widget.layer.addChild(tongBiLable);
		}
			break;
		case 31:
			spBuy = (Sprite) widget.layer;
			break;
		}
	}

	@Override
	public void clean() {
		if (auctionBuy != null) {
			auctionBuy.removeSelf();
			auctionBuy = null;
		}
		if (auctionSell != null) {
			auctionSell.removeSelf();
			auctionSell = null;
		}
		// The panels are removed before the shared resources are recycled, and super.clean runs
		// last.
		auctionRes.recycle();
		mHeroPropertyUIFactory.clean();
		mHeroPropertyUIFactory = null;
		super.clean();
	}

	@Override
	public void eventCallback(EventResult event, Object sender) {
		// Non-negative values come from the editor buttons or the tab layer. A negative value is
		// handled only when it comes from the open query box, where -1 confirms the action.
		if (event.event == 0) {
			if (event.value > -1) {
				if (sender == ue) {
					switch (event.value) {
					case 22:
						showQueryMessage();
						break;
					case 23:
						back();
						break;
					}
				} else if (sender == tabAuctionTypeLayer) {
					changeTab(event.value);
				}
			} else {
				if (sender == mb && mb != null) {
					switch (event.value) {
					case -1:
						buyOrSell();
						break;
					}
				}
			}
		}
	}

	@Override
	public void init() {
		super.init();
		// The coin labels are built before the editor, because UIWidgetInit keys 7 and 8 read
		// them.
		mHeroPropertyUIFactory = HeroPropertyUIFactory.create();
		mHeroPropertyUIFactory.createYinBiLayer();
		mHeroPropertyUIFactory.createTongBiLayer();
		auctionRes = new AuctionRes(loaderManager);
		ue = UIEditor.create(auctionRes.ueRes_auction, this);
		ue.setEventCallback(this);
		// Centres the layout: a 960-wide screen with an 800-wide layout gives x = 480 - 400 = 80.
		ue.setPosition(size.width / 2.0F - ue.getSize().width / 2.0F, size.height / 2.0F
				- ue.getSize().height / 2.0F);
		this.addChild(ue);
		tabAuctionTypeLayer = ue.getTabLayer(auctionTypeUEKeys, this);
		ue.addChild(tabAuctionTypeLayer);

		auctionBuy = AuctionBuy.create(AuctionView.this, auctionRes);
		ue.addChild(auctionBuy);
		// The buy panel is the starting state, matching tab 0.
		setType(BUY);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (auctionSell != null) {
			// The price input lives only in the sell panel, so pause and resume are forwarded only
			// while that panel exists.
			auctionSell.etlPrice.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (auctionSell != null) {
			auctionSell.etlPrice.onResume();
		}
	}

	/**
	 * Needs spBuy, spStartSell and spCancelSell to have been captured by UIWidgetInit first.
	 */
	public void setType(int type) {
		this.type = type;
		spBuy.setVisible(type == BUY);
		spStartSell.setVisible(type == STARTSELL);
		spCancelSell.setVisible(type == CANCELSELL);
	}

	public void showQueryMessage() {
		String str = null;
		switch (type) {
		case BUY:
			ItemValue buyItemValue = auctionBuy.buyItemValue;
			if (buyItemValue != null) {
				str = Strings.format(R.string.auction_buy_tip, buyItemValue
						.getBuyPrice(), buyItemValue.getCount(), buyItemValue
						.getItemBase().getName());
			}
			break;
		case STARTSELL:
			ItemValue itemValue = auctionSell.sellButton.getItemValue();
			if (itemValue != null) {
				int price = auctionSell.getPrice();
				if (price > 0) {
					// The entered price is written onto the item before asking. A price of 0 or
					// less shows a prompt and opens no box.
					itemValue.setBuyPrice(price);
					str = Strings.format(R.string.auction_sell_tip, itemValue
							.getBuyPrice(), itemValue.getCount(), itemValue
							.getItemBase().getName());
				} else {
					MessageManager.getInstance().addMessageItem(
							new MessageItemString(Strings
									.getString(R.string.auction_price)));
				}
			}
			break;
		case CANCELSELL:
			ItemValue cancelItemValue = auctionSell.cancelItemValue;
			if (cancelItemValue != null) {
				str = Strings.format(R.string.auction_cancel_sell_tip,
						cancelItemValue.getCount(), cancelItemValue
								.getItemBase().getName());
			}
			break;
		}
		// str stays null when nothing is selected or the price is invalid, so no box opens.
		if (str != null) {
			mb = MessageBox.createQuery(str);
			mb.setIEventCallback(this);
			show(mb);
		}
	}
}
