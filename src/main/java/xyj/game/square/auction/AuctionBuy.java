/*
 * Builds the auction buy screen: a category tree, a paged list of listings, header buttons for
 * sorting, and page buttons. Each filter, sort or page change edits fields of its own
 * AuctionControl and calls reqAuctionBuyList. The reply is not handled in a callback; update picks
 * it up by polling flags on the AuctionHandler and then rebuilds the list. itemList builds the
 * rows on demand, placing text at column offsets that UIWidgetInit measures from the layout.
 * Clicking a row opens an item tip box whose result can pass the purchase to the owning
 * AuctionView.
 */
package xyj.game.square.auction;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.game.popbox.SeeItemTipBox;
import xyj.net.handler.AuctionHandler;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class AuctionBuy extends Layer  implements
		IEventCallback, IUIWidgetInit, IListItemSelected {
	
	private UIEditor ue;
	private AuctionExpandableListView eListView;
	private ButtonLayer orderButtonLayer;
	private TextLable tlPageView;
	private ListView listView;
	private SeeItemTipBox seeItemTipBox;
	/**
	 * Tag used to find a row's button again in listItemSelected.
	 */
	private final int BUTTON_TAG = 1;
	/**
	 * Currency names; index 2 is appended to every price.
	 */
	private String[] money = Strings.getStringArray(R.array.user_money);

	
	private AuctionView activity;
	private AuctionRes auctionRes;
	public  AuctionControl auctionControl;
	private ArrayList<ItemValue> itemValueList;
	public  ItemValue buyItemValue;
	private AuctionHandler auctionHandler;
	/**
	 * Column x offsets for name, level, count, time and price, measured from basePosition, the
	 * list widget's left edge.
	 */
	private float[] infoPosition;
	private float basePosition;
	
	
	public static AuctionBuy create(AuctionView activity, AuctionRes auctionRes) {
		AuctionBuy buy = new AuctionBuy();
		buy.init(activity , auctionRes);
		return buy;
	}
	
	
	/**
	 * Builds the row at position from itemValueList. Each label is created twice, once for the
	 * button's normal image and once for its selected image, so the text colour follows the
	 * highlight.
	 */
	IListItem itemList = new IListItem() {
		@Override
		public Node listItem(int position) {
			Layer node = Layer.create();
			ItemValue itemValue = itemValueList.get(position);
			ButtonSprite bs = auctionRes.getButtonItem(position);
			bs.setTag(BUTTON_TAG);
			
			node.setContentSize(bs.getSize());
			
			TextLable tItemName =  TextLable.create(itemValue.getItemBase().getName());
			intitTextLable(tItemName,false);
			tItemName.setPosition(infoPosition[0], bs.getHeight()/2);
			bs.getNormal().addChild(tItemName);
			tItemName =  TextLable.create(itemValue.getItemBase().getName());
			intitTextLable(tItemName,true);
			tItemName.setPosition(infoPosition[0],	bs.getHeight() / 2 );
			bs.getSelect().addChild(tItemName);
	
			TextLable tLevel =  TextLable.create(itemValue.getItemBase().getLevel() + "");
			intitTextLable(tLevel,false);
			tLevel.setPosition(infoPosition[1],	bs.getHeight() / 2 );
			bs.getNormal().addChild(tLevel);
			tLevel =  TextLable.create( itemValue.getItemBase().getLevel() + "");
			intitTextLable(tLevel,true);
			tLevel.setPosition(infoPosition[1], bs.getHeight() / 2);
			bs.getSelect().addChild(tLevel);
	
			TextLable tItemCount =  TextLable.create(itemValue.getCount() + "");
			intitTextLable(tItemCount,false);
			tItemCount.setPosition(infoPosition[2], bs.getHeight() / 2);
			bs.getNormal().addChild(tItemCount);
			tItemCount =  TextLable.create( itemValue.getCount() + "");
			intitTextLable(tItemCount,true);
			tItemCount.setPosition(infoPosition[2], bs.getHeight() / 2);
			bs.getSelect().addChild(tItemCount);
	
			TextLable tAuctionTime =  TextLable.create(itemValue.getAuctionTime());
			intitTextLable(tAuctionTime,false);
			tAuctionTime.setPosition(infoPosition[3],	bs.getHeight() / 2);
			bs.getNormal().addChild(tAuctionTime);
			tAuctionTime =  TextLable.create( itemValue.getAuctionTime());
			intitTextLable(tAuctionTime,true);
			tAuctionTime.setPosition(infoPosition[3],	bs.getHeight() / 2);
			bs.getSelect().addChild(tAuctionTime);
	
			// infoPosition[4] holds the price column's right edge rather than its centre; the
			// label sits 10 past it and sets its own anchor.
			TextLable mPrice =  TextLable.create(itemValue.getBuyPrice()	+ money[2]);
			intitTextLable(mPrice,false);
			mPrice.setPosition(infoPosition[4] + 10, bs.getHeight() / 2);
			mPrice.setAnchor(48);
			bs.getNormal().addChild(mPrice);
			mPrice =  TextLable.create( itemValue.getBuyPrice() + money[2]);
			intitTextLable(mPrice,true);
			mPrice.setPosition(infoPosition[4] + 10,	bs.getHeight() / 2);
			mPrice.setAnchor(48);
			bs.getSelect().addChild(mPrice);
	
			node.addChild(bs);
			return node;
		}
	};

	/**
	 * Only the colour differs between the normal and selected copies.
	 */
	private void intitTextLable(TextLable takeName, boolean isSelect) {
		takeName.setTextSize(26);
		takeName.setBold(true);
		takeName.setStroke(false);
		takeName.setTextColor(isSelect ? 0x894B08 : 0xF1E199);
	}

	/**
	 * Flag 0 goes back a page and flag 1 goes forward. Both stop at the ends, so on page 3 of 3 a
	 * forward press sends no request.
	 */
	private void pageUpDown(int flag) {
		// 分页查询
		if (flag == 0) {
			if (auctionControl.pageIndex > 1) {
				auctionControl.pageIndex--;
				auctionControl.reqAuctionBuyList();
			}
		} else if (flag == 1) {
			if (auctionControl.pageIndex < auctionControl.pageCount) {
				auctionControl.pageIndex++;
				auctionControl.reqAuctionBuyList();
			}
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rc = widget.getRect();
		switch (widget.key) {
		case 40:
			// The page label is filled by update once a list arrives.
			tlPageView = (TextLable) widget.layer;
			tlPageView.setAnchor(96);
			tlPageView.setPosition(rc.x + rc.w / 2, (rc.y + rc.h / 2) );
			tlPageView.setText("");
			tlPageView.setBold(true);
			tlPageView.setStroke(false);
			tlPageView.setTextColor(0xAC6E1C);
			break;

		case 34:
			((TextLable) widget.layer).setTextColor(0xF1E199);
			break;

		case 3:
			BoxesLable auctionBuyListBox = BoxesLable.create(auctionRes.imgBox03,
					new RectangleF(0, 0, rc.w, rc.h));
			widget.layer.addChild(auctionBuyListBox);
				
			listView.setPosition(5,10);
			widget.layer.addChild(listView , 5);
			
			// The list widget's x is the origin for the column offsets. The header cases below
			// compute infoPosition against it, so they depend on this widget being set up first;
			// otherwise basePosition is still 0.
			basePosition = rc.x ;
			break;

		case 4:
			BoxesLable eBuyListBox = BoxesLable.create(auctionRes.imgBox03,
					new RectangleF(0, 0, rc.w, rc.h));
			widget.layer.addChild(eBuyListBox);
					
			eListView.setPosition(8,10);
			widget.layer.addChild(eListView , 5);
			break;

		case 5: {
			BarLable bar = BarLable.create(auctionRes.imgBox11 , rc.w );
			widget.layer.addChild(bar);
		}
			break;

		case 2:
			// Column centre relative to the list: for example, list x 100, header x 130 and width
			// 200 give 130 - 100 + 100 = 130.
			infoPosition[0] = rc.x - basePosition  + rc.w / 2 ;
			// The name, time and price headers also get a button in orderButtonLayer, and those
			// buttons drive sorting.
			Button btn = Button.create(1);
			btn.setContentSize(rc.w, rc.h);
			btn.setAnchor(96);
			btn.setPosition( rc.x + rc.w / 2, rc.y + rc.h / 2 );
			
			orderButtonLayer.addButton( btn );
			break;
		case 6:
			infoPosition[1] = rc.x - basePosition  +  rc.w / 2 ;
			break;
		case 10:
			infoPosition[2] = rc.x - basePosition  + rc.w / 2;
			break;
		case 11:
			infoPosition[3] = rc.x - basePosition  +   rc.w / 2;
			Button btn3 = Button.create(2);
			btn3.setContentSize(rc.w, rc.h);
			btn3.setAnchor(96);
			btn3.setPosition( rc.x + rc.w / 2, rc.y + rc.h / 2 );
			
			orderButtonLayer.addButton( btn3 );
			break;
		case 12:
			// Stores the right edge, not the centre, because the price label is placed against it.
			infoPosition[4] = rc.x - basePosition  + rc.w;
			Button btn5 = Button.create(3);
			btn5.setContentSize(rc.w, rc.h);
			btn5.setAnchor(96);
			btn5.setPosition( rc.x + rc.w / 2, rc.y + rc.h / 2 );
			
			orderButtonLayer.addButton( btn5 );
			break;

		}
			
	}

	@Override
	public void clean() {
		if (itemValueList != null) {
			for (int i = 0; i < itemValueList.size(); i++) {
				itemValueList.remove(i);
			}
			itemValueList = null;
		}
		super.clean();
	}

	@Override
	public void eventCallback(EventResult result, Object dest) {
		switch (result.event) {
		case 0:
			if (result.value > -1) {
				if (dest == ue) {
					switch (result.value) {
					// Editor buttons 1 and 7 page back and forward.
					case 1:
						pageUpDown(0);
						break;
					case 7:
						pageUpDown(1);
						break;
					}
				} else if (dest == orderButtonLayer) {
					// Each header press sorts by that header and flips the direction. After a
					// category change the direction is -1, so the first press gives 0, then 1,
					// then 0, and so on.
					auctionControl.orderType = (byte) result.value;
					auctionControl.sortType = (byte) ((auctionControl.sortType == 0) ? 1	: 0);
					auctionControl.reqAuctionBuyList();
				} else if (dest == listView) {
					// Guards against a click on a row that no longer exists after a list refresh.
					if ( result.value < itemValueList.size() ) {
						buyItemValue = itemValueList.get(result.value);
						buyItemValue.setAuctionId(itemValueList.get(result.value).getAuctionId());
						// The tip box is given 6, and a result of 6 from it hands the purchase to
						// the view's query message. Any result closes the box.
						seeItemTipBox = SeeItemTipBox.create(buyItemValue, (byte) 6 ,   (byte)-1);
						seeItemTipBox.setIEventCallback(this);
						activity.show(seeItemTipBox);
					}
				} else if (dest == seeItemTipBox) {
					seeItemTipBox.back();
					if (result.value == 6) {
						activity.showQueryMessage();
					}
				}else if (dest == eListView) {
					// Reselecting the current category sends nothing. A new category resets the
					// order to 0 with direction -1 and returns to page 1.
					if (auctionControl.searchType != (byte) eListView.parentId
							|| auctionControl.searchSubType != (byte) eListView.childId) {
						auctionControl.orderType = 0;
						auctionControl.sortType = -1;
						auctionControl.searchType = (byte) eListView.parentId;
						auctionControl.searchSubType = (byte) eListView.childId;
						auctionControl.pageIndex = 1;
						auctionControl.reqAuctionBuyList();
					}
				}
			}
			break;

		}
	}

	/**
	 * UIWidgetInit writes into listView, eListView, orderButtonLayer, infoPosition and auctionRes,
	 * so all of them are set before the editor that gets this as its widget initialiser is
	 * created.
	 */
	protected void init(AuctionView activity, AuctionRes auctionRes) {
		super.init();
		
		this.activity = activity;
		this.auctionRes = auctionRes;

		// Each buy screen owns its own AuctionControl; auctionHandler is kept so that update can
		// poll the reply flags.
		auctionControl = new AuctionControl();
		auctionHandler = auctionControl.auctionHandler;
		
		infoPosition = new float[5];

		listView = ListView.create(SizeF.create(714, 300), 0, itemList, this);
		listView.setListItemSelected(this);
		listView.openKeepSelectState(-1);

		eListView = AuctionExpandableListView.create(auctionRes, SizeF.create(156, 376) , this);
		orderButtonLayer = ButtonLayer.create(this);

		ue = UIEditor.create(auctionRes.ueRes_auction_buy, this);
		ue.setEventCallback(this);
		ue.setPosition( size.width/2 - ue.getSize().width/2,   size.height/2 - ue.getSize().height/2);
		this.addChild(ue);
		ue.addChild(orderButtonLayer);

		// The first request asks for category 0/0, and update shows its reply.
		auctionControl.searchType = 0;
		auctionControl.searchSubType = 0;
		auctionControl.reqAuctionBuyList();
	}

	@Override
	public Button listItemSelected(int position) {
		if (position > -1) {
			Node cell = listView.getListItem(position);
			if (cell != null) {
				Node btn = cell.getChildByTag(BUTTON_TAG);
				if (btn != null)
					return (Button) btn;
			}
		}
		return null;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Each flag is cleared before it is handled, so each reply is processed on one frame only.
		if (auctionHandler.auctionBuyListEnable) {
			auctionHandler.auctionBuyListEnable = false;
			itemValueList = auctionControl.getListAll();
			listView.openKeepSelectState(-1);
			listView.resumeItems(itemValueList.size());
			// For example, page 2 of 5 shows "2/5".
			tlPageView.setText(auctionControl.pageIndex + "" + "/" + auctionControl.pageCount);
		}
		if (auctionHandler.auctionBuyEnable) {
			auctionHandler.auctionBuyEnable = false;
			// Option 0 drops the chosen listing and the kept row selection; other options leave
			// both unchanged.
			if (auctionHandler.auctionBuyOption == 0) {
				buyItemValue = null;
				listView.openKeepSelectState(-1);
			}
		}
	}
}
