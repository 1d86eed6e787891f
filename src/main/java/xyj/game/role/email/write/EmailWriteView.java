/*
 * Shows a pop-up for writing a mail. The UI editor layout from EmailWriteRes drives UIWidgetInit,
 * which fills each keyed widget with a background box, a text input or the item button and keeps
 * the controls it needs in fields. The user types a recipient or picks one from a role list, may
 * attach an item chosen in an AuctionBag, and send() packs the inputs into a request on the shared
 * MailHandler. The handler's sendMailEnable flag links the two halves: send() clears it and shows
 * a waiting indicator, and update() polls it to react to the reply.
 */
package xyj.game.role.email.write;

import android.service.picPick.AndroidEditable;
import android.service.picPick.AndroidTextWatcher;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.data.citysuqare.PeopleVo;
import xyj.data.item.ICheckItemValue;
import xyj.data.item.ItemValue;
import xyj.game.commonui.RoleListPopBox;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.square.auction.AuctionBag;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.MailHandler;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.BarLable;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class EmailWriteView extends PopBox implements IUIWidgetInit,
		ICheckItemValue {

	/**
	 * The two strings prefill the recipient and title inputs once their widgets are built.
	 */
	public static EmailWriteView create(String sendToName, String sendTitle) {
		final EmailWriteView view = new EmailWriteView();
		view.init(sendToName, sendTitle);
		return view;
	}

	private EmailWriteRes res;

	private EditTextLable nameInputLable;
	private EditTextLable titleInputLable;
	private EditTextLable contentInputLable;
	private EditTextLable priceInputLable;
	private BagItemButton itemBtn;
	private boolean free;
	private Node gouNode;

	private UIEditor ue;
	private ItemValue selectItem;
	private AuctionBag auctionBag;

	private String sendToName;
	private String sendTitle;
	private ButtonLayer btnLayer;
	private MailHandler mailHandler;
	// 选择收信人
	private RoleListPopBox mRoleListPopBox;
	/**
	 * Attachment count taken from the bag as a byte; it is passed to the request even when no item
	 * is attached.
	 */
	private byte count;

	protected void init(String sendToName, String sendTitle) {
		super.init();
		mailHandler = HandlerManage.getMailHandler();
		this.sendToName = sendToName;
		this.sendTitle = sendTitle;
		res = new EmailWriteRes(loaderManager);
		ue = UIEditor.create(res.ueMailWriteRes, this);
		ue.setEventCallback(this);
		this.addChild(ue);

		// btnLayer is only assigned in UIWidgetInit for key 24, and setFree below uses gouNode and
		// priceInputLable from the same method, so these lines must follow the UIEditor creation.
		ue.addChild(btnLayer);

		selectItem = null;
		setFree(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		nameInputLable.onPause();
		titleInputLable.onPause();
		contentInputLable.onPause();
		priceInputLable.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		nameInputLable.onResume();
		titleInputLable.onResume();
		contentInputLable.onResume();
		priceInputLable.onResume();
	}

	/**
	 * Null or empty text gives 0; text that Integer.parseInt rejects, such as "12a" or
	 * "3000000000", is logged and also gives 0.
	 */
	private int getPrice(String priceStr) {
		int price = 0;
		if (priceStr != null && priceStr.length() > 0) {
			try {
				price = Integer.parseInt(priceStr);
			} catch (Exception e) {
				e.printStackTrace();
				Debug.initError(e, false);
			}
		}
		return price;
	}

	/**
	 * Toggles: with an item attached it clears it from the button, otherwise it opens a new
	 * AuctionBag with count selection, passing this view for both arguments.
	 */
	private void itemBtnCallback() {
		if (selectItem != null) {
			selectItem = null;
			itemBtn.setItemValue(null);
		} else {
			auctionBag = AuctionBag.create(this, this);
			auctionBag.setSelectNum(true);
			show(auctionBag);
		}
	}

	/**
	 * The byte cast wraps large counts, e.g. 300 becomes 44 and 200 becomes -56; a count of 0 or
	 * below makes send() treat the mail as carrying no item.
	 */
	private void selectItemCallback() {
		selectItem = auctionBag.iv.getCopy();
		if (selectItem != null) {
			count = (byte) auctionBag.count;
			selectItem.setCount(count);
			itemBtn.setItemValue(selectItem);
		}
	}

	/**
	 * No item or count <= 0 gives type 1, price 0 and itemKey -1; an item with free set gives type
	 * 2 and price 0; an item with free cleared gives type 3 when the price is non-zero, else type
	 * 2. E.g. an item, free false and price text "50" give type 3 with price 50.
	 */
	private void send() {
		int price;
		int type;
		short itemKey;
		price = getPrice(priceInputLable.getText());
		if (selectItem != null && count > 0) {
			if (!free) {
				if (price != 0) {
					type = 3;
				} else {
					type = 2;
				}
			} else {
				type = 2;
				price = 0;
			}
			itemKey = selectItem.getKey();
		} else {
			type = 1;
			price = 0;
			itemKey = -1;
		}
		// Clearing the flag first means update() reacts only once the handler sets it again, not
		// to an earlier result.
		mailHandler.sendMailEnable = false;
		mailHandler.reqSendMail(-1, nameInputLable.getText(),
				titleInputLable.getText(), contentInputLable.getText(),
				(byte) type, (byte) 1, price, itemKey, count);
		WaitingShow.show();
	}

	/**
	 * true hides gouNode, the price input and widgets 19 and 21; false shows them and resets the
	 * price text to "0".
	 */
	private void setFree(boolean bValue) {
		gouNode.setVisible(!bValue);
		priceInputLable.setVisible(!bValue);

		ue.getWidget(19).layer.setVisible(!bValue);
		ue.getWidget(21).layer.setVisible(!bValue);

		if (!bValue) {
			priceInputLable.setText("0");
		}
		free = bValue;
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		final Rectangle rect = widget.getRect();

		switch (widget.key) {
		// Keys 0 to 4 and 10 get a box image stretched over the widget's full size.
		case 0: {
			BoxesLable imgLayer = BoxesLable.create(res.imgBox04,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(imgLayer);
		}
			break;
		case 1: {
			BoxesLable imgLayer = BoxesLable.create(res.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(imgLayer);
		}
			break;
		case 2: {
			BoxesLable imgLayer = BoxesLable.create(res.imgBox05,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(imgLayer);
		}
			break;
		case 3: {
			BoxesLable imgLayer = BoxesLable.create(res.imgBox05,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(imgLayer);
		}
			break;
		case 4: {
			BoxesLable imgLayer = BoxesLable.create(res.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(imgLayer);
		}
			break;

		// Keys 8, 9 and 18 are greyed; key 9 is also kept as gouNode for setFree.
		case 8:
		case 18:
			widget.layer.setGray(true);
			break;

		case 9:
			gouNode = widget.layer;
			widget.layer.setGray(true);
			break;

		case 10: {
			BoxesLable imgLayer = BoxesLable.create(res.imgBox03,
					new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(imgLayer);
		}
			break;
		case 30: {
			BarLable lable = BarLable.create(res.imgBar, rect.w);
			widget.layer.addChild(lable);
		}
			break;
		case 19: {
			priceInputLable = EditTextLable.create(
					new Rectangle(0, 0, rect.w, rect.h), 10);
			priceInputLable.setTextColor(0xFFFF99);
			priceInputLable.setTextSize(25);
			priceInputLable.setHintTextSize(25);
			priceInputLable
					.setHint(Strings.getString(R.string.square_tip27), 0x615142);
			priceInputLable.setInputType(2);
			widget.layer.addChild(priceInputLable);
		}
			break;

		case 20:
			widget.layer.setVisible(false);
			break;

		// The item button comes from the shared CommonRes buttons and is placed at the widget's
		// centre point.
		case 24: {
			btnLayer = ButtonLayer.create(this);
			itemBtn = ((EmailWriteRes) res).commonBtns.getBtnItem();

			itemBtn.setAnchor(96);
			itemBtn.setPosition(rect.x + rect.w / 2, rect.y + rect.h / 2);
			itemBtn.setFlag(1);
		}
			break;
		case 27: {
			contentInputLable = EditTextLable
					.create(new Rectangle(0, 0, rect.w - 10, rect.h), 72);
			contentInputLable.setTextColor(0xFFFF99);
			contentInputLable.setTextSize(25);
			contentInputLable.setHintTextSize(25);
			contentInputLable
					.setHint(Strings.getString(R.string.square_text11), 0x615142);
			contentInputLable.setText(Strings.getString(R.string.square_text8));
			widget.layer.addChild(contentInputLable);
		}
			break;
		case 28: {

			nameInputLable = EditTextLable.create(new Rectangle(0, -10,
					rect.w, rect.h + 10), 10);
			nameInputLable.setTextColor(0xFFFF99);
			nameInputLable.setTextSize(25);
			nameInputLable.setSingleLine();

			nameInputLable.addTextChangedListener(new AndroidTextWatcher() {

				@Override
				public void beforeChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void changed(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void afterChanged(AndroidEditable s) {
					if (ue != null)
						ue.getWidget(25).layer.setVisible(s.e.length() <= 0);
				}
			});

			nameInputLable.setText(sendToName);
			widget.layer.addChild(nameInputLable);
		}
			break;
		case 29: {
			titleInputLable = EditTextLable.create(new Rectangle(0, -10,
					rect.w, rect.h + 10), 11);
			titleInputLable.setTextColor(0xFFFF99);
			titleInputLable.setTextSize(25);
			titleInputLable.setSingleLine();

			titleInputLable.addTextChangedListener(new AndroidTextWatcher() {

				@Override
				public void beforeChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void changed(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void afterChanged(AndroidEditable s) {
					if (ue != null)
						ue.getWidget(26).layer.setVisible(s.e.length() <= 0);

				}
			});

			titleInputLable.setText(sendTitle);
			widget.layer.addChild(titleInputLable);
		}
			break;

		}
	}

	/**
	 * Returns false for items whose base is bound.
	 */
	@Override
	public boolean checkItemValue(ItemValue iv) {
		return !iv.getItemBase().isBind();
	}

	/**
	 * Handles only event 0. From the editor, values 5, 6, 7 and 8 close the box, send, open the
	 * role list and show a tip; any event from the bag stores its chosen item; from the role list,
	 * a value of 0 or more is the picked index, whose name replaces the recipient text before the
	 * list is closed and dropped.
	 */
	@Override
	public void eventCallback(EventResult eventResult, Object sender) {
		super.eventCallback(eventResult, sender);
		if (eventResult.event == 0) {
			if (sender == ue) {
				if (eventResult.value == 5) {
					closeBox();
				} else if (eventResult.value == 6) {
					send();
				} else if (eventResult.value == 7) {// 从列表中选人
					mRoleListPopBox = RoleListPopBox.create(
							(byte) 0, true, this);
					show(mRoleListPopBox);
				} else if (eventResult.value == 8) {
					MessageManager.getInstance().addMessageItem(
							new MessageItemString(Strings
									.getString(R.string.version_tip1)));
				}

			} else if (sender == auctionBag) {
				selectItemCallback();
			} else if (sender == btnLayer) {
				if (eventResult.value == 1) {
					MessageManager.getInstance().addMessageItem(
							new MessageItemString(Strings
									.getString(R.string.version_tip1)));
				}
			} else if (sender == mRoleListPopBox
					&& eventResult.value > -1) {
				PeopleVo people = mRoleListPopBox.getRole(eventResult.value);
				if (people != null) {
					nameInputLable.setText(people.name);
				}
				mRoleListPopBox.closeBox();
				mRoleListPopBox = null;
			}
		}
	}

	/**
	 * When a reply has set sendMailEnable, hides the waiting indicator and clears the flag so the
	 * reply is handled once, closes the box only when sendMailOption is 0, and always shows
	 * sendMailStr; a null string shows as "null" through the concatenation.
	 */
	@Override
	public void update(float dt) {
		super.update(dt);
		if (mailHandler.sendMailEnable) {
			WaitingShow.cancel();
			mailHandler.sendMailEnable = false;

			if (mailHandler.sendMailOption == (byte) 0) {
				closeBox();
			}
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(mailHandler.sendMailStr + ""));
		}
	}
}
