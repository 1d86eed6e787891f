/*
 * Shows one mail in detail: the counterpart's name, the title, the content and an attachment area
 * whose layout depends on the mail type. create runs init, which places the labels and then fills
 * them from the data in initWidthData. Tapping an attachment sends an access-info request through
 * the shared mail handler and shows a waiting overlay. update polls the handler's flag each frame
 * and opens an item tip box when the reply arrives. For inbox mails that box reports back through
 * eventCallback, which asks the view to take the single attachment.
 */
package xyj.game.role.email;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.data.mail.MailData;
import xyj.data.mail.PropData;
import xyj.game.commonui.DownloadImageLable;
import xyj.game.commonui.items.BagItemButton;
import xyj.game.popbox.SeeItemTipBox;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.MailHandler;
import xyj.resource.Strings;
import xyj.resource.download.DownloadImage;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.UIEditor;

/**
 * 邮件详细信息
 * 
 */
public class EmailDetail extends Layer implements IEventCallback, IListItem {
	/**
	 * Widget keys in the view's UI editor, by use: [0] name area, [1] title area, [2] content
	 * area, [3] attachment area.
	 */
	public static final short[] UE_KEYS = { 36, 37, 38, 39 };

	/**
	 * Index 0 is made visible only for inbox mails and index 1 only for sent mails.
	 */
	public static final short[] UE_SEND_OR_RECEIVE_KEYS = { 25, 40 };
	private StylesLable contentLable; // 正文
	private TextLable titleLable;
	private TextLable nameLable; // 名字
	private EmailView mEmailView;
	private ButtonLayer btnLayer;
	private ListView mListView;
	private MailData mMailData;
	/**
	 * Size of one attachment cell, 110 by 85; it is used both for list cells and for positions in
	 * the paid-mail layout.
	 */
	private int itemWidth;
	private int itemHeight;
	/**
	 * Chooses which name is shown, which of the two widgets is visible and the box flag sent in
	 * reqAccessInfo.
	 */
	private boolean isSendEmail;
	private MailHandler mailHandler;
	/**
	 * Tip box that is open for an attachment; it is set to null once its callback is handled.
	 */
	private SeeItemTipBox mItemtBox;

	public static EmailDetail create(EmailView emailView, MailData data) {
		EmailDetail emailDetail = new EmailDetail();
		emailDetail.init(emailView, data);
		return emailDetail;
	}

	/**
	 * mEmailView and the cell size must be set before initWidthData, because that method reads the
	 * view's UI editor and resources and uses itemWidth/itemHeight for positions.
	 */
	protected void init(EmailView emailView, MailData data) {
		super.init();
		mEmailView = emailView;
		mailHandler = HandlerManage.getMailHandler();
		itemWidth = 110;
		itemHeight = 85;
		// 是发件箱|收件箱
		isSendEmail = mEmailView.getListState() != 0 ? true : false;
		UIEditor ue = mEmailView.getUe();
		// 姓名
		Rectangle nameRect = ue.getWidget(UE_KEYS[0]).getRect();
		nameLable = TextLable.create("",
				GFont.create(26, 15851929));
		// Left edge of the widget plus 10 pixels, at the widget's vertical centre.
		nameLable.setPosition(nameRect.x + 10, nameRect.y + nameRect.h / 2);
		nameLable.setBold(true);
		nameLable.setAnchor(40);
		addChild(nameLable);
		// 邮件标题
		Rectangle titleRect = ue.getWidget(UE_KEYS[1]).getRect();
		titleLable = TextLable.create("", GFont.create(26,
				15851929));
		titleLable.setBold(true);
		titleLable.setPosition(titleRect.x + 10, titleRect.y + titleRect.h / 2);
		titleLable.setAnchor(40);
		addChild(titleLable);
		// The name and title labels already exist here, so initWidthData can set their text.
		initWidthData(data);
		
		itemWidth = 110;
		itemHeight = 85;
	}

	/**
	 * Takes a bag button from the view's common resources, adds the icon downloaded as itemIcon +
	 * ".png" centred on it, and adds a count label 9 pixels in from the bottom-right only when the
	 * count is above 1. The default position (55, 42 - 25 = 17) is overridden by both callers.
	 */
	private Button createPropdataBtn(PropData prop, int flage) {
		BagItemButton itemBtn = mEmailView.getRes().commonBtns.getBtnItem();
		itemBtn.setPosition(itemWidth / 2, itemHeight / 2 - 25);
		itemBtn.setFlag(flage);
		DownloadImageLable lable = DownloadImageLable
				.create(new DownloadImage((byte) 1, prop.itemIcon
						+ ".png"));
		lable.setPosition(itemBtn.getWidth() / 2f, itemBtn.getHeight() / 2f);
		itemBtn.addChild(lable);
		if (prop.itemCount > 1) {
			TextLable ll = TextLable.create(prop.itemCount + "", GFont.create(
					25, 0xffffff));
			ll.setStroke(true);
			ll.setStrokeColor(0x000000);
			ll.setPosition(itemBtn.getWidth() - 9, itemBtn.getHeight() - 9);
			ll
					.setAnchor(20);
			itemBtn.addChild(ll);
		}
		return itemBtn;
	}

	/**
	 * With null data the labels stay empty and no content or attachment nodes are added.
	 */
	private void initWidthData(MailData data) {
		mMailData = data;
		if (mMailData != null) {
			UIEditor ue = mEmailView.getUe();
			ue.getWidget(UE_SEND_OR_RECEIVE_KEYS[0]).layer
					.setVisible(!isSendEmail);
			ue.getWidget(UE_SEND_OR_RECEIVE_KEYS[1]).layer
					.setVisible(isSendEmail);

			nameLable.setText(isSendEmail ? mMailData.receiverName
					: mMailData.senderName);

			titleLable.setText(mMailData.title);

			// 内容
			Rectangle contentRect = mEmailView.getUe().getWidget(UE_KEYS[2])
					.getRect();
			GFont gf = GFont.create(26, 15851929);
			gf.setBold(true);
			contentLable = StylesLable.create(mMailData.content, gf,
					contentRect.w, 35);
			contentLable.setPosition(contentRect.x, contentRect.y);

			addChild(contentLable);

			// mailOfficialIco
			if (mMailData.isOfficialEmail) {
				Sprite officialIco = Sprite.create(mEmailView.getRes().mailOfficialIco);
				officialIco.setPosition(contentRect.x + contentRect.w,
						contentRect.y + contentRect.h);
				officialIco.setAnchor(20);
				addChild(officialIco);
			}
			Rectangle itemRect = mEmailView.getUe().getWidget(UE_KEYS[3])
					.getRect();
			// Raises the attachment area by 4 pixels for all mail types.
			itemRect.y -= 4;
			// Any earlier list is removed first so a repeat call does not stack lists; this layer
			// supplies the cells and receives the taps.
			if (mMailData.mailType == 2) {// 普通道具
				if (mListView != null) {
					mListView.removeSelf();
					mListView = null;
				}

				mListView = ListView.create(SizeF.create(itemRect.w,
						itemRect.h + 10), mMailData.propDatas.size(), this,
						this, 1);
				mListView.setPosition(itemRect.x, itemRect.y);

				addChild(mListView);
			} else if (mMailData.mailType == 3) { // 有钱
				if (mMailData.propDatas.size() > 0) {
					if (btnLayer != null) {
						btnLayer.removeSelf();
						btnLayer = null;
					}
					btnLayer = ButtonLayer.create(this);
					PropData prop = mMailData.propDatas.get(0);
					Button itemBtn = createPropdataBtn(prop, 1);
					itemBtn.setPosition(itemRect.x + 10, itemRect.y);
					btnLayer.addButton(itemBtn);
					addChild(btnLayer);
					Sprite igo = Sprite.create(mEmailView.getRes().mailFufeiQujian);
					igo.setAnchor(12);
					// With itemHeight 85 the image sits at y + 39 and the price at y + 45, 3
					// pixels either side of the cell centre.
					igo.setPerXY(itemRect.x + 120, itemRect.y + itemHeight / 2-3);
					addChild(igo);

					TextLable moneyLable = TextLable.create(Strings
							.getString(R.string.square_text2)
							+ mailHandler.mailData.money
							+ ItemValue.getMoneyType(mailHandler.mailData.payType),
							GFont.create(27, 0xff0000));
					moneyLable.setAnchor(10);
					moneyLable.setPosition(itemRect.x + 120, itemRect.y + itemHeight / 2+3);
					addChild(moneyLable);
				}
			} else if (mMailData.mailType == 4) { // 有钱
				if (mMailData.showMoney == 0) {
					TextLable moneyLable = TextLable.create(Strings
							.getString(R.string.square_text3)
							+ mailHandler.mailData.money
							+ ItemValue.getMoneyType(mailHandler.mailData.payType),
							GFont.create(27, 0xff0000));
					moneyLable.setPosition(itemRect.x + 10, itemRect.y + itemHeight / 2);
					moneyLable.setAnchor(10);
					addChild(moneyLable);
				}
			}
		}
	}
	
	/**
	 * Sends the handler's current mail id, flag 1 for sent or 0 for inbox, and the attachment key;
	 * update cancels the waiting overlay once the reply is flagged.
	 */
	private void reqAccessInfo(short key) {
		mailHandler.reqAccessInfo(mailHandler.mailDataId, isSendEmail ? (byte) 1
				: (byte) 0, key);
		WaitingShow.show();
	}
	
	/**
	 * Only event 0 is handled, and negative values are ignored. A list tap picks the attachment at
	 * that index, while a button-layer tap always uses the first attachment. A tip-box event
	 * requests that item through the view, then closes the box.
	 */
	@Override
	public void eventCallback(EventResult result, Object obj) {
		if (result.event == 0) {
			if (obj == mListView) {
				if (result.value > -1) {
					PropData prop = mMailData.propDatas.get(result.value);
					if (prop != null) {
						reqAccessInfo(prop.key);
					}
				}
			} else if(obj == btnLayer){
				if (result.value > -1) {
					PropData prop = mMailData.propDatas.get(0);
					if (prop != null) {
						reqAccessInfo(prop.key);
					}
				}	
			} else if (obj == mItemtBox) {
				ItemValue itemValue = mItemtBox.getItem();
				if (itemValue != null) {
					mEmailView.reqGetSingleAccess(itemValue.getKey());
				}
				mItemtBox.back();
				mItemtBox = null;
			}
		}
	}

	/**
	 * Returns null for an index past the list or a null entry; otherwise returns a 110x85 cell
	 * with the button at the top centre, flagged with its index.
	 */
	@Override
	public Node listItem(int index) {
		if (index < mMailData.propDatas.size()) {
			PropData data = mMailData.propDatas.get(index);
			if (data != null) {
				Layer layer = Layer.create();
				layer.setContentSize(itemWidth, itemHeight); // 设置大小
				Button itemBtn = createPropdataBtn(data, index);
				itemBtn.setAnchor(66);
				itemBtn.setPosition(itemWidth / 2, 0);
				layer.addChild(itemBtn);
				return layer;

			}
		}
		return null;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// The flag is reset at once, so each reply opens at most one tip box.
		if (mailHandler.accessInfoEnable) {
			WaitingShow.cancel();
			mailHandler.accessInfoEnable = false;
			if (mailHandler.accessInfoOption == 0) {
				// A sent mail gets a view-only box with no callback; an inbox box calls back here
				// so the attachment can be taken.
				if (isSendEmail) {
					mItemtBox = SeeItemTipBox.create_2(mailHandler.itemValue);
					mEmailView.show(mItemtBox);
				} else {
					mItemtBox = SeeItemTipBox.create(mailHandler.itemValue,
							(byte) 14, (byte) -1);
					mItemtBox.setIEventCallback(this);
					mEmailView.show(mItemtBox);
				}
			}
		}
	}

}
