/*
 * Runs the wedding party booking screen, which lists party time slots from the wedding network
 * handler and lets the player either order a free slot at a chosen party size or enter a slot that
 * is already booked. The static factory loads the screen, and init builds the widgets and sends
 * the first data request. From then on, update polls flags that the handler raises when replies
 * arrive and refreshes the list. Clicks from the editor layout, the slot list, the size tabs and
 * the confirmation box all pass through eventCallback, and weddingParty turns them into requests,
 * messages or a switch to the party view. These paths share the selected slot, the grey flag, the
 * button mode and the chosen size index.
 */
package xyj.game.square.match;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.match.WeddingSize;
import xyj.data.match.WeddingTime;
import xyj.data.role.HeroData;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.WeddingHandler;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * Serves as its own editor widget initializer, event sink, list item factory and list selection
 * policy, so the UI editor, list view and message box all call back into this one instance.
 */
public class WeddingPartyView extends Activity implements IUIWidgetInit, IEventCallback, IListItem, IListItemSelected {
	private MatchRes			matchRes;
	private UIEditor			ue;
	private WeddingHandler		weddingHandler;
	// Layer
	private TabLayer			tabLayer;
	private ButtonSprite		button;
	private Sprite				spWeddingParty, spJoyWedding, spIcon;
	private TextLable			tlTip, tlPrice[];
	// List
	private ListView			listView;
	private MessageBox			mb;
	// Data
	public ArrayList<WeddingTime>	weddingTimeList;
	/**
	 * Holds the slot last tapped in the list; setButtonGray(true) resets it to null, and
	 * weddingParty treats null as no slot chosen.
	 */
	private WeddingTime        weddingTime;
	public ArrayList<WeddingSize>	weddingSizeList;
	private String				money[];
	private String				state[];
	private String				partySize[];
	private String				tips[];
	/**
	 * Mirrors the tint last applied by setButtonGray; while true, the action button only shows a
	 * tip.
	 */
	private boolean				gray;
	/**
	 * Holds the slot id and size id for a pending order, captured before the confirmation box
	 * opens so that the request uses the values that were confirmed.
	 */
	private int 				timeId;
	private byte 				sizeId;
	/**
	 * Set only from the handler's party reply, where an option of 0 means the data can be used;
	 * otherwise the action button shows the handler's error text.
	 */
	private boolean				canOperate;
	/**
	 * Recomputed by checkInfo after every reply: any slot in state 1, and any such slot that
	 * belongs to the player.
	 */
	private boolean				hasOrdered, hasOrderedMySelf;
	
    /**
     * Tag put on each row's button so that listItemSelected can find it inside the row layer.
     */
    private final int BUTTON_TAG = 1;
    
    private final byte STATE_ORDER = 0;
    private final byte STATE_JOY = 1;
    private byte stateType = STATE_ORDER;
    /**
     * Index of the selected size tab, which is also the index into weddingSizeList and partySize;
     * it stays -1 until initData selects tab 0.
     */
    private int sizeIndex = -1;
	/**
	 * Builds the view eagerly inside a LoadActivity so that the loader can report its progress,
	 * but init runs only when load is called.
	 */
	public static Activity create(final MatchRes matchRes) {
		return LoadActivity.create(new ILoading() {
			WeddingPartyView view = new WeddingPartyView();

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

	protected void init(MatchRes matchRes) {
		super.init();
		this.matchRes = matchRes;
		weddingHandler = HandlerManage.getWeddingHandler();
		// String
		money = Strings.getStringArray(R.array.user_money);
		state = Strings.getStringArray(R.array.wedding_party_time_state);
		partySize = Strings.getStringArray(R.array.wedding_party_size);
		tips = Strings.getStringArray(R.array.wedding_party_tips);
		// List
		tlPrice = new TextLable[6];
		// The list reports clicks through this activity as event source listView, and gets rows
		// from listItem and selection buttons from listItemSelected.
		listView = ListView.create(SizeF.create(584, 400), 0, this, this);
		listView.setPosition(15, 15);
		listView.setBarVisible(false);
		listView.setListItemSelected(this);
		// Keeps the highlighted row across list rebuilds, which matters because resumeItems
		// refreshes the rows after every reply.
		listView.openKeepSelectState(-1);
		// UIEditor
		this.matchRes.ueRes_weddingParty();

		spJoyWedding = Sprite.create(matchRes.imgJoyWedding);

		Sprite bg = Sprite.create(matchRes.imgBg);
		// Stretches the background on each axis independently to fill the screen, so its aspect
		// ratio is not kept.
		bg.setScale(size.width / bg.getWidth(), size.height / bg.getHeight());
		bg.setPosition(size.width / 2, size.height / 2);
		this.addChild(bg);

		// UIEditor.create calls UIWidgetInit for each widget, which fills tlTip, tlPrice, button,
		// spIcon and spWeddingParty, so it must run before the setButton calls below.
		ue = UIEditor.create(this.matchRes.ueRes_weddingParty(), this);
		ue.setEventCallback(this);
		addChild(ue);

		// Layer
		tabLayer = ue.getTabLayer(ueKeys, this);
		ue.addChild(tabLayer);

		// Starts in order mode with everything greyed and no slot selected, until the server reply
		// arrives in update.
		setButtonState(STATE_ORDER);
		setButtonGray(true);

		// The reply is handled asynchronously, and update picks it up through weddingPartyEnable.
		weddingHandler.reqWeddingParty();
	}
	
	/**
	 * Editor widget keys for the size tabs; keys 14, 15 and 21 are also the widgets whose price
	 * labels are built in UIWidgetInit.
	 */
	private short[][] ueKeys={
			{14,22,25},
			{15,23,26},
			{21,24,27}
	};

	@Override
	public void update(float delta) {
		super.update(delta);
		// Each flag is cleared before it is handled, so each reply is handled once per flag raise.
		if (weddingHandler.weddingPartyEnable) {
			weddingHandler.weddingPartyEnable = false;
			canOperate = weddingHandler.weddingPartyOption == 0;
			if (canOperate) {
				weddingTimeList = weddingHandler.weddingTimeList;
				weddingSizeList = weddingHandler.weddingSizeList;
				checkInfo();
				initData();
			}
		}
		// The order reply only reloads the slot list and the booking flags; the tabs and prices
		// stay as they were.
		if (weddingHandler.weddingPartyOrderEnable) {
			weddingHandler.weddingPartyOrderEnable = false;
			if (weddingHandler.weddingPartyOrderOption == 0) {
				weddingTimeList = weddingHandler.weddingTimeList;
				listView.resumeItems(weddingTimeList.size());
				checkInfo();
			}
		}
	}

	/**
	 * Example: with slot states [1 other player, 0, 1 mine], hasOrdered becomes true at the first
	 * slot and hasOrderedMySelf at the third. The loop stops at the first slot the player owns,
	 * because both flags are then final.
	 */
	private void checkInfo() {
		hasOrdered = false;
		hasOrderedMySelf=false;
		for (WeddingTime info : weddingTimeList) {
			if (info.state == 1) {
				hasOrdered = true;
				if(info.isMySelf){
					hasOrderedMySelf=true;
					break;
				}
			}
		}
	}

	/**
	 * Needs at least three entries in weddingSizeList and all six price labels already built.
	 */
	private void initData() {
		listView.resumeItems(weddingTimeList.size());
		// Each size tab has a normal and a selected label, so index i maps to size i / 2; for
		// example, labels 4 and 5 both show the price of size 2.
		for (int i = 0; i < tlPrice.length; i++) {
			tlPrice[i].setText(new StringBuilder(String
					.valueOf(weddingSizeList.get(i / 2).price)).append(money[1])
					.toString());
		}
		// Resets to tab 0 after every full party reply, which also sets the reward tip.
		changeTableLayer(0);
		// Players whose marry status is not 2, or who have already held a party, start in join
		// mode instead of order mode.
		if(HeroData.getInstance().marryStatus != 2||weddingHandler.HadWeddingParty){
			setButtonState(STATE_JOY);
		}
		
	}

	/**
	 * Assumes key is a valid index into weddingSizeList and that the size's award array has at
	 * least three entries.
	 */
	private void changeTableLayer(int key) {
		sizeIndex = key;
		tabLayer.setSelectBtn(sizeIndex);
		tlTip.setText(Strings.format(R.string.wedding_party_size_award,
				weddingSizeList.get(sizeIndex).award[0], 
				weddingSizeList.get(sizeIndex).award[1],
				weddingSizeList.get(sizeIndex).award[2]));
	}

	/**
	 * Called once per widget while the UI editor builds its layout; keys with no case are left as
	 * the editor made them.
	 */
	@Override
	public void UIWidgetInit(UEWidget uiWidget) {
		Rectangle rect = uiWidget.getRect();
		switch (uiWidget.key) {
		case 0: {
			BoxesLable boxesLable = BoxesLable.create(
					matchRes.imgBox04,
					new RectangleF(0, 0, rect.w, rect.h));
			uiWidget.layer.addChild(boxesLable);
			break;
		}
		case 1: {
			BoxesLable boxesLable = BoxesLable.create(matchRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			uiWidget.layer.addChild(boxesLable);
			break;
		}
		case 2: {
			BoxesLable boxesLable = BoxesLable.create(matchRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));

			uiWidget.layer.addChild(boxesLable);
			break;
		}
		case 3: {
			BoxesLable boxesLable = BoxesLable.create(matchRes.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			uiWidget.layer.addChild(boxesLable);
			// The slot list lives inside this widget, so its position of (15, 15) is relative to
			// the widget.
			uiWidget.layer.addChild(listView);
			break;
		}
		case 9: {
			tlTip = TextLable.create("", GFont.create(25, 0xF1E199));
			tlTip.setAnchor(0x28);
			tlTip.setPosition(10, rect.h / 2);
			uiWidget.layer.addChild(tlTip);
			break;
		}
		case 10: {
			spJoyWedding.setPosition(179, rect.h / 2);
			uiWidget.layer.addChild(spJoyWedding);

			// Keeps the action button widget so setButtonGray can tint it; the join sprite sits on
			// it beside the order sprite from key 13.
			button = (ButtonSprite) uiWidget.layer;
			break;
		}
		case 12: {
			BoxesLable boxesLable = BoxesLable.create(matchRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			uiWidget.layer.addChild(boxesLable);
			break;
		}
		case 13: {
			spWeddingParty = (Sprite) uiWidget.layer;
			break;
		}
		case 14: {
			ButtonSprite btn = (ButtonSprite) uiWidget.layer;
			
			// Each size tab gets one price label on its normal face and one on its selected face,
			// in different colours, and initData fills both with the same text.
			tlPrice[0] = TextLable.create("", GFont.create(25, 0x361203));
			tlPrice[0].setAnchor(0x60);
			tlPrice[0].setPosition(rect.w / 2, rect.h - 25);			
			btn.getNormal().addChild(tlPrice[0]);
			
			tlPrice[1] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlPrice[1].setAnchor(0x60);
			tlPrice[1].setPosition(rect.w / 2, rect.h - 25);
			btn.getSelect().addChild(tlPrice[1]);
			break;
		}
		case 15: {
			ButtonSprite btn = (ButtonSprite) uiWidget.layer;

			tlPrice[2] = TextLable.create("", GFont.create(25, 0x361203));
			tlPrice[2].setAnchor(0x60);
			tlPrice[2].setPosition(rect.w / 2, rect.h - 25);
			btn.getNormal().addChild(tlPrice[2]);

			tlPrice[3] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlPrice[3].setAnchor(0x60);
			tlPrice[3].setPosition(rect.w / 2, rect.h - 25);
			btn.getSelect().addChild(tlPrice[3]);
			break;
		}
		case 21: {
			ButtonSprite btn = (ButtonSprite) uiWidget.layer;

			tlPrice[4] = TextLable.create("", GFont.create(25, 0x361203));
			tlPrice[4].setAnchor(0x60);
			tlPrice[4].setPosition(rect.w / 2, rect.h - 25);
			btn.getNormal().addChild(tlPrice[4]);

			tlPrice[5] = TextLable.create("", GFont.create(25, 0x7A2B00));
			tlPrice[5].setAnchor(0x60);
			tlPrice[5].setPosition(rect.w / 2, rect.h - 25);
			btn.getSelect().addChild(tlPrice[5]);
			break;
		}
		case 28: {
			spIcon = (Sprite) uiWidget.layer;
			break;
		}
		}
	}
	
	/**
	 * Only the first slot whose state is 0 or 1 is checked. For example, with states [2, 0 (id 5),
	 * 1 (id 6)], isInTime(6) returns false because slot 5 is found first.
	 */
	private boolean isInTime(int tid){
		for (WeddingTime wt : weddingTimeList) {
			if ((wt.state == 0 ||wt.state == 1)) {
				return wt.id == tid;
			}
		}
		return false;
	}

	private void setButtonGray(boolean grey) {
		gray = grey;
		button.setColor(gray ? new Color(0.5f, 0.5f, 0.5f, 1)
				: new Color(1, 1, 1, 1));
		spIcon.setColor(gray ? new Color(0.5f, 0.5f, 0.5f, 1)
				: new Color(1, 1, 1, 1));
		spWeddingParty.setColor(gray ? new Color(0.5f, 0.5f, 0.5f, 1)
				: new Color(1, 1, 1, 1));
		// Clearing the selection means the tab handler will not force tab 2 from a stale slot.
		if (gray) {
			weddingTime = null;
		}
	}

	private void setButtonState(byte type) {
		stateType = type;
		spWeddingParty.setVisible(stateType == STATE_ORDER);
		spJoyWedding.setVisible(stateType == STATE_JOY);
	}
	
	/**
	 * With isSure false, a click is checked against the selected slot; with isSure true, after
	 * confirmation, the stored ids are sent if the view is in order mode.
	 */
	private void weddingParty(boolean isSure){
		if(canOperate){
			if(gray){
				MessageManager.getInstance().addMessageItem(new MessageItemString(hasOrdered?tips[0]:tips[1]));
			}else{
				if(isSure){
					if(stateType == STATE_ORDER){
						weddingHandler.reqWeddingPartyOrder(timeId, sizeId);
					}
				}else{
					if( weddingTime==null){
						MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.wedding_party_time_order_none)));
					}else{
						// Read before the branches, so sizeIndex must already be set by initData.
						WeddingSize ws = weddingSizeList.get(sizeIndex);
						if(weddingTime.state==1 ){
							if(!isInTime(weddingTime.id)){
								MessageManager.getInstance().addMessageItem(new MessageItemString(tips[2]));
							}else{
								if(weddingTime.canJoyWeddingParty){
									// Opens the party view, passing whether this slot is the
									// player's own, and then tears this screen down.
									show(WeddingPartyingView.create(matchRes,weddingTime.isMySelf));
									destroy();
								}else{
									MessageManager.getInstance().addMessageItem(new MessageItemString(weddingTime.name+tips[3]));
								}
							}
						}else if(weddingTime.state == 2 || weddingTime.state==3){
							MessageManager.getInstance().addMessageItem(new MessageItemString(
									Strings.format(R.string.wedding_party_time_order_overdue, weddingTime.time)));
						}else{
							if(hasOrderedMySelf){
								MessageManager.getInstance().addMessageItem(new MessageItemString(tips[4]));
							}else{
								// Only a state 0 slot reaches this point, and only when the player
								// holds no booking of their own.
								timeId=weddingTime.id;
								sizeId=ws.id;
								mb = MessageBox.createQuery(Strings.format(
										R.string.wedding_party_time_order,
										Styles.getColorString(0xFF9933,
												String.valueOf(ws.price)),
										Styles.getColorString(0xFF9933,
												weddingTime.time),
										Styles.getColorString(0xFF9933,
												partySize[sizeIndex])));
								// The box answers through eventCallback with source mb, and a
								// negative value there leads to the order request.
								mb.setIEventCallback(this);
								show(mb);
							}
							
						}
					}
					
				}
			}
		}else{
			MessageManager.getInstance().addMessageItem(new MessageItemString(weddingHandler.weddingPartyError));
		}
	}
	
	@Override
	public void eventCallback(EventResult result, Object source) {
		// Non-negative values are button, row or tab indices; negative values come from the
		// message box.
		if (result.event == 0) {
			if (result.value > -1) {
				if (source == ue) {

					switch (result.value) {
					case 10://操作
						weddingParty(false);
						break;
					case 11://返回
						back();
						break;
					}
				} else if (source == listView) {
					// Rebuilds the button from the tapped slot; it follows the same rules as
					// listItemSelected, so the highlight and the button stay in step.
					weddingTime = weddingTimeList.get(result.value);
					if (weddingTime.state == 0) {
						if ((HeroData.getInstance().marryStatus == 0 || HeroData
								.getInstance().marryStatus == 1)
								|| weddingHandler.HadWeddingParty || hasOrderedMySelf) {
							setButtonState(STATE_JOY);
							setButtonGray(true);
						} else {
							// Slots of type 1 force the third size tab (index 2).
							if (weddingTime.type == 1) {
								changeTableLayer(2);
							}
							setButtonState(STATE_ORDER);
							setButtonGray(false);
						}
					} else if (weddingTime.state == 1) {
						setButtonState(STATE_JOY);
						setButtonGray(false);
					} else {
						// Any other state greys the button, which also clears weddingTime.
						setButtonGray(true);
					}
				} else if (source == tabLayer && canOperate) {
					// Tab taps are ignored in favour of tab 2 while a free slot of type 1 is
					// selected; otherwise the tapped tab is used.
					changeTableLayer(weddingTime == null ? result.value
							: weddingTime.state == 0 && weddingTime.type == 1 ? 2
							: result.value);
				}
			} else {
				if (source == mb) {
					if (result.value == -1) {
						weddingParty(true);
					}
					// Any answer from the box closes the query, so a later answer cannot match the
					// old box.
					mb = null;
				}
			}
		}
	}

	/**
	 * Returns null for positions past the end of the slot list.
	 */
	@Override
	public Node listItem(int pos) {
		Layer layer = null;
		WeddingTime info = null;
		if (pos < weddingTimeList.size()) {
			info = weddingTimeList.get(pos);
			layer = Layer.create();
			
			ButtonSprite btn = ButtonSprite.create(matchRes.imgNormal2,
					matchRes.imgSelect2, pos);
			btn.setTag(BUTTON_TAG);
			layer.setContentSize(btn.getSize());
			
			// Every text is added twice, once to the normal face and once to the selected face, so
			// that it stays visible in both button states.
			TextLable timeLbl = TextLable.create(info.time, 0xF1E199);
			timeLbl.setPosition(110, btn.getSize().height / 2);
			timeLbl.setTextSize(25);
			timeLbl.setBold(true);
			timeLbl.setStroke(false);
			btn.getNormal().addChild(timeLbl);
			
			TextLable timeLblS = TextLable.create(info.time, 0x894B08);
			timeLblS.setPosition(110, btn.getSize().height / 2);
			timeLblS.setTextSize(25);
			timeLblS.setBold(true);
			timeLblS.setStroke(false);
			btn.getSelect().addChild(timeLblS);

			TextLable stateLbl = null, stateLblS = null;
			TextLable statusLbl = null, statusLblS = null;
			Sprite sp = null;
			// State 0 shows a status text and the state[1] label, with the state[0] text in the
			// status column only for type 1. States 1 and 3 show the booker's name and a marker
			// sprite. State 2 shows only the state[2] label.
			if (info.state == 0) {
				if (info.type == 1) {
					statusLbl = TextLable.create(state[0], 0xF1E199);
					statusLblS = TextLable.create(state[0], 0x894B08);
				}
				stateLbl = TextLable.create(state[1], 0xFFBA00);
				stateLblS = TextLable.create(state[1], 0x894B08);
			} else if (info.state == 1 || info.state == 3) {
				statusLbl = TextLable.create(info.name, 0xAC6E1C);
				statusLblS = TextLable.create(info.name, 0x894B08);
				sp = Sprite.create(matchRes.imgYuyue);
			} else if (info.state == 2) {
				stateLbl = TextLable.create(state[2], 0x999999);
				stateLblS = TextLable.create(state[2], 0x894B08);
			}
			if(statusLbl != null){
				statusLbl.setPosition(305, btn.getSize().height / 2);
				statusLbl.setTextSize(25);
				statusLbl.setBold(true);
				statusLbl.setStroke(false);
				btn.getNormal().addChild(statusLbl);

				statusLblS.setPosition(305, btn.getSize().height / 2);
				statusLblS.setTextSize(25);
				statusLblS.setBold(true);
				statusLblS.setStroke(false);
				btn.getSelect().addChild(statusLblS);
			}
			if (stateLbl != null) {
				stateLbl.setPosition(485, btn.getSize().height / 2);
				stateLbl.setTextSize(25);
				stateLbl.setBold(true);
				stateLbl.setStroke(false);
				btn.getNormal().addChild(stateLbl);

				stateLblS.setPosition(485, btn.getSize().height / 2);
				stateLblS.setTextSize(25);
				stateLblS.setBold(true);
				stateLblS.setStroke(false);
				btn.getSelect().addChild(stateLblS);
			}
			if (sp != null) {
				sp.setPosition(520, btn.getSize().height / 2 - 2);
				btn.addChild(sp);
			}

			// States 2 and 3 are greyed, but tapping them still reaches eventCallback.
			if (info.state == 2 || info.state == 3) {
				timeLbl.setTextColor(0x999999);
				if(statusLbl != null){
					statusLbl.setTextColor(0x999999);
				}
				btn.setGray(true);
			}
			layer.addChild(btn);
		}

		return layer;
	}

	/**
	 * Returns the row's button for the list to keep highlighted, or null to refuse the highlight;
	 * state 0 rows are accepted only when the player may order.
	 */
	@Override
	public Button listItemSelected(int pos) {
		if (pos > -1) {
			WeddingTime info = weddingTimeList.get(pos);
			boolean enable = false;
			if (info.state == 0) {
				if (HeroData.getInstance().marryStatus == 2 && !weddingHandler.HadWeddingParty && !hasOrderedMySelf) {
					enable = true;
				}
			} else if (info.state == 1) {
				enable = true;
			} else {
				// Slots in any state other than 0 or 1 show the overdue message instead of being
				// highlighted.
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(Strings
								.format(R.string.wedding_party_time_order_overdue,
										info.time)));
			}
			if (enable) {
				Node layer = listView.getListItem(pos);
				if (layer != null) {
					Node node = layer.getChildByTag(BUTTON_TAG);
					if (node != null) {
						Button btn = (Button) node;
						return btn;
					}
				}
			}
		}
		return null;
	}
}
