/*
 * Builds one row of the mail list: a state button on the left holding the read, unread and
 * attachment icons plus a selection envelope, a wide middle button showing title and sender, and a
 * countdown icon with a remaining-days label on the right. create calls init, which lays out every
 * child once and then calls initWithMaillListData to fill the texts. setSelected later only
 * toggles icon visibility from the stored data. The two buttons get ids index*2 and index*2+1,
 * which EmailListView decodes back into the row index and the button that was hit.
 */
package xyj.game.role.email.emaillist;

import com.solderen.xdw.R;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.mail.MailListData;
import xyj.game.role.email.EmailRes;
import xyj.resource.Strings;
import xyj.window.control.button.ButtonSprite;

/**
 * 邮件列表,邮件项
 * 
 */
public class EmailListItem extends Layer {
	/** 邮件按钮tag **/
	public static final int EMAIL_BTN_TAG = 20;
	/** 邮件的按钮,点击查看邮件 **/
	private ButtonSprite btnSprite;
	/** 邮件状态-按钮 **/
	private ButtonSprite stateBtn;
	/** 邮件状态图标:未读,已读,带附件(未读) **/
	private Sprite[] emailStateSprites;
	/** 邮件标题 **/
	private TextLable titleLable;
	/** 发件人姓名/收件人姓名 **/
	private TextLable senderNameLable;
	/**
	 * Holds the same text as senderNameLable in a darker colour and sits on the button's pressed
	 * image, so the sender line stays readable while the button is selected.
	 */
	private TextLable senderNameLable2;
	/** 邮件剩余保存天数 **/
	private TextLable timeDayLable;
	/** 倒计时图标 **/
	private Sprite timeSprite;
	/** 倒计时背景图 **/
	private Sprite timeBgSprite;
	/** 邮件选择状态 **/
	private Sprite selectStateIcon;
	/** 邮件是否为系统邮件图标 **/
	private Sprite officialSprite;
	/** 邮件数据 **/
	private MailListData mData;
	/** 是否是发件列表 **/
	private boolean isSendList;

	public static EmailListItem create(MailListData data, EmailRes res,
			boolean isSendList, int index, boolean isSelected) {
		EmailListItem item = new EmailListItem();
		item.init(data, res, isSendList, index, isSelected);
		return item;
	}

	protected void init(MailListData data, EmailRes res, boolean isSendList,
			int index, boolean isSelected) {
		super.init();
		setContentSize(524, 100);
		this.isSendList = isSendList;
		/** 各控件起始x坐标 **/
		float x = 0;
		float y = size.height / 2;
		/** 邮件状态图标 **/
		emailStateSprites=new Sprite[3];
		// Id index*2 marks this row's state button; row 3, for example, gets 6 while its middle
		// button gets 7.
		stateBtn = ButtonSprite.create(res.mailListStateBg, index * 2);
		for (int i = 0; i < emailStateSprites.length; i++) {
			emailStateSprites[i]=Sprite.create(res.mailListStateIcos[i]);
			emailStateSprites[i].setPosition(stateBtn.getWidth()/2,stateBtn.getHeight()/2);
			emailStateSprites[i].setVisible(false);
			stateBtn.addChild(emailStateSprites[i]);
		}
		stateBtn.setAnchor(40);
		stateBtn.setPosition(2, y);
		addChild(stateBtn);
		/** 选中状态图标信封图标 **/
		selectStateIcon = Sprite.create(res.mailItemSelectIcon);
		selectStateIcon.setPosition(stateBtn.getWidth() / 2,
				stateBtn.getHeight() / 2);
		selectStateIcon.setVisible(false);
		stateBtn.addChild(selectStateIcon);
		// x moves past the state button plus a 2-pixel gap, so the middle button starts right
		// after it.
		x = x + stateBtn.getWidth() + 2;

		/** 中间按钮 **/
		btnSprite = ButtonSprite.create(res.mailListItemBtn1,res.mailListItemBtn2, index * 2 + 1);
		btnSprite.setAnchor(96);
		btnSprite.setPosition(x + btnSprite.getWidth() / 2, y);
		btnSprite.setTag(EMAIL_BTN_TAG);
		/** 邮件标题 **/
		titleLable = TextLable.create("", GFont.create(25, 0xf1e199));
		titleLable.setPosition(btnSprite.getWidth() / 2, 30);
		btnSprite.addChild(titleLable);

		senderNameLable = TextLable.create("", GFont.create(25, 0xf1e199));
		senderNameLable.setPosition(btnSprite.getWidth() / 2, 72);
		btnSprite.getNormal().addChild(senderNameLable);

		senderNameLable2 = TextLable.create("", GFont.create(25, 0x894b08));
		senderNameLable2.setPosition(btnSprite.getWidth() / 2, 72);
		btnSprite.getSelect().addChild(senderNameLable2);

		/** 是否为官方邮件 **/
		officialSprite = Sprite.create(res.mailOfficialIco);
		officialSprite.setPosition(btnSprite.getWidth(), btnSprite.getHeight());
		officialSprite.setAnchor(20);
		btnSprite.addChild(officialSprite);

		addChild(btnSprite);
		x = x + btnSprite.getWidth();

		/** 倒计时图标 **/
		timeSprite = Sprite.create(res.mailListTimeIco);
		x = x + timeSprite.getWidth() / 2 + 4;
		timeSprite.setPosition(x, 32);
		addChild(timeSprite);

		/** 倒计时背景图 **/
		timeBgSprite = Sprite.create(res.mailListTimeBg);
		timeBgSprite.setPosition(x, 65);

		timeDayLable = TextLable.create("", GFont.create(25, 0xffcc66));
		timeDayLable.setPosition(timeBgSprite.getWidth() / 2,
				timeBgSprite.getHeight() / 2);
		timeBgSprite.addChild(timeDayLable);

		addChild(timeBgSprite);

		// Texts are filled only after every label exists, because initWithMaillListData writes
		// into them.
		initWithMaillListData(data, isSelected);
	}

	/**
	 * 初始化数据
	 */
	public void initWithMaillListData(MailListData data, boolean isSelected) {
		mData = data;
		// With null data the labels keep their empty text and setSelected is not called, since
		// setSelected reads mData.
		if (mData != null) {
			/** 邮件标题 **/
			titleLable.setText(data.mailTitle);
			/** 邮件发件人,收件人名字 **/
			String sender = "";
			if (isSendList) {
				sender = Strings.getString(R.string.square_text4);
			} else {
				sender = Strings.getString(R.string.square_text5)
						+ data.senderName;
			}
			senderNameLable.setText(sender);
			senderNameLable2.setText(sender);
			/** 邮件剩余天数 **/
			timeDayLable.setText(data.storLife + Strings.getString(R.string.day));
			/** 是否为官方邮件 **/
			officialSprite.setVisible(data.isOfficialEmail);
			/** 初始化邮件读取图标状态 **/
			setSelected(isSelected);
		}
	}

	public void setSelected(boolean isSelected) {
		selectStateIcon.setVisible(isSelected);
		for (int i = 0; i < emailStateSprites.length; i++) {
			if (i == 0) {
				// Icon 0 shows for unread, icon 1 for read, and icon 2 for unread with an
				// attachment, so icons 0 and 2 can be visible together; all of them are hidden
				// while the envelope marks the row as selected.
				emailStateSprites[i].setVisible(mData.read == 0 && !isSelected);
			} else if (i == 1) {
				emailStateSprites[i].setVisible(mData.read == 1 && !isSelected);
			} else {
				emailStateSprites[i].setVisible(mData.read == 0
						&& mData.hasAccessory == 1 && !isSelected);
			}
		}
	}
}
