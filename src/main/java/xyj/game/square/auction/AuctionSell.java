/*
 * Runs the auction "sell" screen: a layer that lists the player's own listings in a ListView and
 * offers a slot for picking an item to sell, with a price and a duration. init builds the
 * controller, list and button layers. The UIEditor resource then reports each widget to
 * UIWidgetInit, which creates the labels, header sort buttons, price field and sell slot, and
 * records the column x offsets that listItem later uses to place row text. User actions arrive in
 * eventCallback and are routed by sender. Server results arrive as flags on AuctionHandler, which
 * update polls each frame and clears. setCanOperate keeps the price and time inputs enabled only
 * while an item sits in the sell slot.
 */
package xyj.game.square.auction;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.square.smithy.popbox.SmithyItemTipBox;
import xyj.net.handler.AuctionHandler;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class AuctionSell extends Layer implements IEventCallback,
		IListItem, IListItemSelected, IUIWidgetInit,
		ICheckItemValue {

	/**
	 * sellButton, etlPrice, tlTime and tlTip are assigned only in UIWidgetInit, yet they are used
	 * right after the UIEditor is built. infoPosition, listView and orderButtonLayer are what that
	 * callback writes into, so they must exist before UIEditor.create.
	 */
	protected void init(AuctionView activity, AuctionRes auctionRes) {
		this.init();
		this.activity = activity;
		this.auctionRes = auctionRes;
		auctionControl = new AuctionControl();
		auctionHandler = auctionControl.auctionHandler;

		// Holds the x offsets of the five row columns (name, level, count, time, price), filled by
		// widget keys 2, 6, 10, 16 and 20.
		infoPosition = new float[5];

		timeSelectList = new ArrayList<String>();
		strTimes = Strings.getStringArray(R.array.auction_time);
		for (String t : strTimes) {
			timeSelectList.add(t);
		}

		listView = ListView.create(SizeF.create(714, 300), 0, this, this);
		listView.setListItemSelected(this);
		listView.openKeepSelectState(-1);

		orderButtonLayer = ButtonLayer.create(this);

		ue = UIEditor.create(auctionRes.ueRes_auction_jishou(), this);
		ue.setEventCallback(this);
		// Centres the editor layout inside this layer's size.
		ue.setPosition(size.width / 2 - ue.getSize().width / 2, size.height / 2
				- ue.getSize().height / 2);
		this.addChild(ue);

		sellButtonLayer = ButtonLayer.create(this);
		sellButtonLayer.addButton(sellButton);

		ue.addChild(sellButtonLayer);
		ue.addChild(orderButtonLayer);

		ue.removeWidget(50);

		// The screen opens with an empty slot, so the price and time inputs start disabled and
		// blank.
		setCanOperate(false);

		// Requests the first page. The answer is picked up later in update through the handler
		// flags.
		auctionControl.reqAuctionSellList();
	}

	private AuctionView activity;
	private AuctionRes auctionRes;
	public AuctionControl auctionControl;
	private AuctionHandler auctionHandler;
	private float[] infoPosition;

	/**
	 * Holds the x of the list widget (key 4). Column offsets are only list-relative if key 4 is
	 * initialised before the column widgets; otherwise this is still 0.
	 */
	private float basePosition;

	private ArrayList<ItemValue> itemValueList;

	private ListView listView;

	private UIEditor ue;

	private ButtonLayer sellButtonLayer;
	private ButtonLayer orderButtonLayer;

	public BagItemButton sellButton;

	private ArrayList<String> timeSelectList;
	private SelectStringItemPopBox timeSelectPopBox;

	private SmithyItemTipBox itemTipBox;

	private AuctionBag auctionBag;

	private String[] strTimes;
	public int time;
	private final int BUTTON_TAG = 1;
	/**
	 * Entry 2 of this array is appended to every price shown in a row.
	 */
	private String[] money = Strings.getStringArray(R.array.user_money);

	/**
	 * Holds the listing last opened from the list. It is cleared once a cancel-sell response
	 * reports success.
	 */
	public ItemValue cancelItemValue;
	private TextLable tlPageView;

	public EditTextLable etlPrice;

	private TextLable tlTime;
	private TextLable tlTip;

	private boolean canOperate;

	public AuctionSell() {
		super();
	}

	public static AuctionSell create(AuctionView activity, AuctionRes auctionRes) {
		AuctionSell auction = new AuctionSell();
		auction.init(activity, auctionRes);
		return auction;
	}

	private int getRealTimeIndex(int i) {
		// Out-of-range indexes fall back to 1. With a three-entry array, both -1 and 3 map to 1.
		return i <= -1 || i >= strTimes.length ? 1 : i;
	}

	private int getRealTimeValue(int i) {
		// Maps index 0, 1 and 2 to 8, 24 and 48 hours, also storing the result in time. A valid
		// index above 2 leaves time unchanged, so the previous value is returned.
		switch (getRealTimeIndex(i)) {
		case 0:
			time = 8;
			break;
		case 1:
			time = 24;
			break;
		case 2:
			time = 48;
			break;
		}
		return time;
	}

	private void intitTextLable(TextLable textLable, boolean selected) {
		textLable.setTextSize(26);
		textLable.setBold(true);
		textLable.setStroke(false);
		textLable.setTextColor(selected ? 0x894B08 : 0xF1E199);
	}

	/**
	 * Moves one page back (0) or forward (1) and requests the list again.
	 * 
	 * @param index
	 */
	private void pageUpDown(int index) {
		// Pages are 1-based. Going back stops at page 1 and going forward stops at pageCount. A
		// blocked move sends no request.
		if (index == 0) {
			if (auctionControl.pageIndex > 1) {
				auctionControl.pageIndex--;
				auctionControl.reqAuctionSellList();
			}
		} else if (index == 1) {
			if (auctionControl.pageIndex < auctionControl.pageCount) {
				auctionControl.pageIndex++;
				auctionControl.reqAuctionSellList();
			}
		}
	}

	/**
	 * An empty slot opens the bag picker. A filled slot opens a tip box built with action 9; value
	 * 9 coming back in eventCallback removes the item.
	 */
	private void addOrRemoveItem() {
		ItemValue iv = sellButton.getItemValue();
		if (iv == null) {
			auctionBag = AuctionBag.create(this, this);
			auctionBag.setSelectNum(true);
			activity.show(auctionBag);
		} else {
			itemTipBox = SmithyItemTipBox.create(iv, (byte) 9, null);
			itemTipBox.setIEventCallback(this);
			activity.show(itemTipBox);
		}
	}

	private void setCanOperate(boolean isCan) {
		this.canOperate = isCan;
		etlPrice.setEnabled(isCan);
		// Enabling the inputs defaults the duration to index 1 (24 hours). Disabling them clears
		// the price, time and tip text.
		if (isCan) {
			setTimeTip(1);
		} else {
			etlPrice.setText("");
			tlTime.setText("");
			tlTip.setText("");
		}
	}

	private void setTimeTip(int i) {
		tlTime.setText(strTimes[getRealTimeIndex(i)]);
		// The tip is the hours times 300 divided by 8: 8 gives 300, 24 gives 900 and 48 gives
		// 1800.
		tlTip.setText(getRealTimeValue(i) * 300 / 8 + "");
	}

	@Override
	public boolean checkItemValue(ItemValue iv) {
		// Returns false for bound items.
		return !iv.getItemBase().isBind();
	}

	@Override
	public void clean() {
		// Drops the listing entries and the list reference before the base layer's own cleanup.
		if (itemValueList != null) {
			for (int i = 0; i < itemValueList.size(); i++) {
				itemValueList.remove(i);
			}
			itemValueList = null;
		}
		super.clean();
	}

	@Override
	public void eventCallback(EventResult eventResult, Object sende) {
		// Only event 0 with a non-negative value is handled; everything else is ignored.
		if (eventResult.event == 0
				&& eventResult.value > -1) {
			if (sende == ue) {
				switch (eventResult.value) {
				case 1:// previous page
					pageUpDown(0);
					break;
				case 7:// next page
					pageUpDown(1);
					break;
				case 39:
					// The duration picker opens only while an item is in the sell slot.
					if (canOperate) {
						timeSelectPopBox = SelectStringItemPopBox.create(3,
								timeSelectList);
						timeSelectPopBox.setPosition(70, 480);
						timeSelectPopBox.setIEventCallback(this);
						activity.show(timeSelectPopBox, false);
					}
					break;
				}
			} else if (sende == orderButtonLayer) {
				auctionControl.orderType = (byte) eventResult.value;
				// Any header button sets the order column and toggles sortType between 0 and 1, so
				// tapping again reverses the order. For example, 0 becomes 1 and 1 becomes 0. The
				// list is then requested again.
				auctionControl.sortType = (byte) (auctionControl.sortType != 0 ? 0
						: 1);
				auctionControl.reqAuctionSellList();
			} else if (sende == listView) {
				// From Click AuctionList
				activity.setType(2);
				// Guards against a row index that is no longer in the current list.
				if (eventResult.value < itemValueList.size()) {
					cancelItemValue = itemValueList.get(eventResult.value);
					cancelItemValue.setAuctionId(itemValueList.get(
							eventResult.value).getAuctionId());
					activity.show(SeeItemTipBox.create_2(cancelItemValue));
				}
			} else if (sende == sellButtonLayer) {
				activity.setType(1);
				addOrRemoveItem();
			} else if (sende == itemTipBox) {
				// Value 9 empties the slot and disables the inputs. The tip box is closed and
				// forgotten in every case.
				if (eventResult.value == 9) {
					sellButton.setItemValue(null);
					setCanOperate(false);
				}
				itemTipBox.back();
				itemTipBox = null;
			} else if (sende == auctionBag) {
				// Value 10 confirms the bag choice. The slot receives the getCopy result with its
				// count set to the amount chosen in the bag, and the inputs are enabled.
				if (eventResult.value == 10) {
					ItemValue iv = auctionBag.iv.getCopy();
					if (iv != null) {
						iv.setCount(auctionBag.count);
						sellButton.setItemValue(iv);
						setCanOperate(true);
					}
				}
			} else if (sende == timeSelectPopBox) {
				// The popup index goes through getRealTimeIndex, so an invalid index shows 24
				// hours.
				setTimeTip(eventResult.value);
			}
		}
	}

	/**
	 * Empty or non-numeric text gives 0, after printing the stack trace.
	 */
	public int getPrice() {
		int money = 0;
		try {
			money = Integer.parseInt(etlPrice.getText());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return money;
	}

	@Override
	public Node listItem(int index) {
		Layer layer = Layer.create();
		ItemValue iv = itemValueList.get(index);
		ButtonSprite bs = auctionRes.getButtonItem(index);
		bs.setTag(1);
		layer.setContentSize(bs.getSize());

		TextLable l = TextLable.create(iv.getItemBase().getName());
		this.intitTextLable(l, false);
		l.setPosition(infoPosition[0], bs.getHeight() / 2.0F);
		bs.getNormal().addChild(l);

		l = TextLable.create(iv.getItemBase().getName());
		this.intitTextLable(l, true);
		l.setPosition(infoPosition[0], bs.getHeight() / 2.0F);
		bs.getSelect().addChild(l);

		l = TextLable.create(iv.getItemBase().getLevel() + "");
		this.intitTextLable(l, false);
		l.setPosition(infoPosition[1], bs.getHeight() / 2.0F);
		bs.getNormal().addChild(l);

		l = TextLable.create(iv.getItemBase().getLevel() + "");
		this.intitTextLable(l, true);
		l.setPosition(infoPosition[1], bs.getHeight() / 2.0F);
		bs.getSelect().addChild(l);

		l = TextLable.create(iv.getCount() + "");
		this.intitTextLable(l, false);
		l.setPosition(infoPosition[2], bs.getHeight() / 2.0F);
		bs.getNormal().addChild(l);

		l = TextLable.create(iv.getCount() + "");
		this.intitTextLable(l, true);
		l.setPosition(infoPosition[2], bs.getHeight() / 2.0F);
		bs.getSelect().addChild(l);

		l = TextLable.create(iv.getAuctionTime());
		this.intitTextLable(l, false);
		l.setPosition(infoPosition[3], bs.getHeight() / 2.0F);
		bs.getNormal().addChild(l);

		l = TextLable.create(iv.getAuctionTime());
		this.intitTextLable(l, true);
		l.setPosition(infoPosition[3], bs.getHeight() / 2.0F);
		bs.getSelect().addChild(l);

		l = TextLable.create(iv.getBuyPrice() + money[2]);
		this.intitTextLable(l, false);
		// The price column offset is the widget's right edge, not its centre; the label is shifted
		// 10 and uses anchor 48.
		l.setPosition(infoPosition[4] + 10, bs.getHeight() / 2.0F);
		l.setAnchor(48);
		bs.getNormal().addChild(l);

		l = TextLable.create(iv.getBuyPrice() + money[2]);
		this.intitTextLable(l, true);
		l.setPosition(infoPosition[4] + 10, bs.getHeight() / 2.0F);
		l.setAnchor(48);
		bs.getSelect().addChild(l);

		layer.addChild(bs);

		return layer;
	}

	@Override
	public Button listItemSelected(int selectIndex) {
		if (selectIndex > -1) {
			Node n = listView.getListItem(selectIndex);
			if (n != null) {
				n = n.getChildByTag(1);
				if (n != null) {
					return (Button) n;
				}
			}
		}
		return null;
	}

	@Override
	public void UIWidgetInit(UEWidget d) {
		Rectangle r = d.getRect();
		TextLable l;
		// Each case is driven by the widget key from the editor resource; keys not listed keep
		// their default setup.
		switch (d.key) {
		case 0:
			tlPageView = TextLable.create("", GFont.create(26, 0xAC6E1C));
			tlPageView.setAnchor(96);
			tlPageView.setPosition(r.w / 2, r.h / 2);
			tlPageView.setBold(true);
			tlPageView.setStroke(false);
			d.layer.addChild(tlPageView);
			break;
		case 2:
			// Converts the widget centre to a list-relative offset. For example, r.x 120,
			// basePosition 20 and r.w 200 give 200.
			infoPosition[0] = r.x - basePosition + r.w / 2;
			// Header buttons with ids 1, 2 and 3 come from keys 2, 16 and 20 and all share
			// orderButtonLayer.
			Button b = Button.create(1);
			b.setContentSize(r.w, r.h);
			b.setAnchor(96);
			b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
			orderButtonLayer.addButton(b);
			break;
		case 3:
			BoxesLable boxes = BoxesLable.create(auctionRes.imgBox03,
					new RectangleF(0, 0, r.w, r.h));
			d.layer.addChild(boxes);
			break;
		case 4:
			boxes = BoxesLable.create(auctionRes.imgBox03, new RectangleF(0, 0,
					r.w, r.h));
			d.layer.addChild(boxes);
			// Places the list inside the key-4 widget and records its x as the base for column
			// offsets.
			listView.setPosition(5, 10);
			d.layer.addChild(listView);
			basePosition = r.x;
			break;
		case 5:
			BarLable bar = BarLable.create(auctionRes.imgBox11, r.w);
			d.layer.addChild(bar);
			break;
		case 6:// level
			infoPosition[1] = r.x - basePosition + r.w / 2;
			break;
		case 10:// count
			infoPosition[2] = r.x - basePosition + r.w / 2;
			break;
		case 14:// add_btn
			// The sell slot comes from the shared common buttons and is added to sellButtonLayer
			// back in init.
			sellButton = ((AuctionRes) auctionRes).commonBtns.getBtnItem();
			sellButton.setAnchor(96);
			sellButton.setPosition(r.x + r.w / 2, r.y + r.h / 2);
			sellButton.setFlag(0);
			break;
		case 16:
			infoPosition[3] = r.x - basePosition + r.w / 2;
			b = Button.create(2);
			b.setContentSize(r.w, r.h);
			b.setAnchor(96);
			b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
			orderButtonLayer.addButton(b);
			break;
		case 17:
			etlPrice = EditTextLable.create("", new Rectangle(0, 0, r.w - 10,
					r.h - 3), 6);
			etlPrice.setTextSize(28);
			etlPrice.setTextColor(0xF1E199);
			etlPrice.setInputType(2);
			etlPrice.setHint(Strings.getString(R.string.auction_price),
					0x996666);
			etlPrice.setHintTextSize(22);
			d.layer.addChild(etlPrice);
			break;
		case 20:
			// Uses the widget's right edge, because the price label is drawn with anchor 48.
			infoPosition[4] = r.x - basePosition + r.w;
			b = Button.create(3);
			b.setContentSize(r.w, r.h);
			b.setAnchor(96);
			b.setPosition(r.x + r.w / 2, r.y + r.h / 2);
			orderButtonLayer.addButton(b);
			break;
		case 44:
			l = (TextLable) d.layer;
			l.setTextColor(0xF1E199);
			break;
		case 51:
			// tlTime and tlTip reuse the editor's own labels, which setCanOperate and setTimeTip
			// then write to.
			tlTime = (TextLable) d.layer;
			tlTime.setText("");
			tlTime.setTextColor(0xF1E199);
			break;
		case 52:
			tlTip = (TextLable) d.layer;
			tlTip.setText("");
			tlTip.setTextColor(0xF1E199);
			break;
		case 53:
			l = (TextLable) d.layer;
			l.setText("");
			break;
		case 54:
			l = (TextLable) d.layer;
			l.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// auction list
		if (auctionHandler.auctionBuyListEnable) {
			auctionHandler.auctionBuyListEnable = false;
			if (auctionHandler.auctionBuyListOption == 0) {
				itemValueList = auctionControl.getListAll();
				listView.openKeepSelectState(-1);
				listView.resumeItems(itemValueList.size());
			}
			tlPageView.setText(auctionControl.pageIndex + "/"
					+ auctionControl.pageCount);
		}

		// start sell
		if (auctionHandler.auctionStartSellEnable) {
			auctionHandler.auctionStartSellEnable = false;
			// A successful sale empties the slot and locks the inputs again.
			if (auctionHandler.auctionStartSellOption == 0) {
				sellButton.setItemValue(null);
				setCanOperate(false);
			}
		}

		// cancel sell
		if (auctionHandler.auctionCancelSellEnable) {
			auctionHandler.auctionCancelSellEnable = false;
			// A successful cancel forgets the opened listing and resets the list selection.
			if (auctionHandler.auctionCancelSellOption == 0) {
				cancelItemValue = null;
				listView.openKeepSelectState(-1);
			}
		}
	}
}
