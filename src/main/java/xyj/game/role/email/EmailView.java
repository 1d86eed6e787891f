/*
 * Runs the mail screen: it builds the inbox/sent list and its tabs, and turns button, tab and list
 * events into mail requests. Each request clears a pending flag on the shared mail handler, sends
 * the request and shows a waiting indicator. Each frame, `update` polls those flags. When one is
 * set, it hides the indicator, clears the flag and applies the result to the list or the detail
 * panel. Then it shows the server's message. Delete and collect-all keep the selection they
 * checked in fields, so a later confirmation or reply can reuse it.
 */
package xyj.game.role.email;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.mail.MailData;
import xyj.data.mail.MailListData;
import xyj.game.role.email.emaillist.EmailAccessDatas;
import xyj.game.role.email.emaillist.EmailListView;
import xyj.game.role.email.write.EmailWriteView;
import xyj.game.square.menu.MenuBtns;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.MailHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class EmailView extends Activity implements IUIWidgetInit, IEventCallback {
	/**
	 * Tab widget keys; the tab at index 0 (key 10) is the inbox and index 1 (key 11) is the sent
	 * list, matching the tab event values handled in `eventCallback`.
	 */
	private static final short[][] tabUeKeys = { { 10 }, { 11 } };

	/**
	 * Result codes returned by `checkDelMails` and `getAccess` and branched on by their callers.
	 */
	private static final byte DEL_EMAIL_HAS_ACCESS = 3;
	private static final byte DEL_EMAIL_OK = 1;
	private static final byte DEL_EMAIL_FAILED = 2;
	private static final byte GET_ACCESS_FAILED = 0;
	private static final byte GET_ACCESS_OK = 1;
	private static final byte GET_ACCESS_TIP_FUFEI = 2;
	private static final byte GET_ACCESS_NO = 3;
	private static final byte GET_SELECT_EMAIL = 4;

	/**
	 * List states; whenever a state goes to the server, `STATE_SEND` is sent as byte 1 and every
	 * other state as 0.
	 */
	public static final byte STATE_IN_ALL = 0;
	public static final byte STATE_SEND = 2;

	public static Layer create() {// 建立视图
		return create_2();
	}

	public static Activity create_2() {
		// The loading wrapper calls `load()` to build and initialise the view, then reports
		// progress through the created instance.
		return LoadActivity.create(new ILoading() {
			EmailView ev = null;

			@Override
			public float loading() {
				return ev.getLoadProgress();
			}

			@Override
			public Activity load() {
				ev = new EmailView();
				ev.init();
				return ev;
			}
		});
	}

	private UIEditor ue;
	public EmailRes res;
	private EmailListView mEmailListView;
	/**
	 * tab选择
	 */
	private TabLayer mTablLayer;

	/**
	 * 处理类
	 */
	private MailHandler mailHandler;

	/**
	 * 邮件包裹
	 */
	private MailData mailData;

	private EmailDetail mEmailDetail;

	private MessageBox getAccessMb;
	private MessageBox delMb;
	private EmailAccessDatas selectedEmailDatas;
	private EmailAccessDatas selectedDelEmailDatas;
	private MailListData selectedMail;

	/**
	 * Snapshots the selection so a confirmed delete can reuse it. Returns FAILED when nothing is
	 * selected. In the inbox, it returns HAS_ACCESS if any selected mail still holds attachments,
	 * so the user can be asked first; the sent list never asks.
	 */
	private int checkDelMails() {
		selectedDelEmailDatas = mEmailListView.getSelectedMailIds();
		if (selectedDelEmailDatas.mailIds.length() <= 0) {
			return DEL_EMAIL_FAILED;
		}
		if (getListState() == STATE_IN_ALL
				&& selectedDelEmailDatas.hasAccessMailCount > 0) {
			return DEL_EMAIL_HAS_ACCESS;
		}
		return DEL_EMAIL_OK;
	}

	private void createEmailDetail() {
		// Closes any open detail first so only one panel exists. Then it marks the mail read in
		// the list and shows the newly received mail data.
		removeEmailDetail();
		mailData = mailHandler.mailData;
		if (mailData != null) {
			mEmailListView.readEmail(mailHandler.mailDataId, mailHandler.mailData);
			mEmailDetail = EmailDetail.create(this, mailHandler.mailData);
			ue.addChild(mEmailDetail);
		}
	}

	/**
	 * Checks run in priority order: no selection, then any paid mail, then any mail with
	 * attachments. For example, 3 selected mails with 1 paid and 2 with attachments give
	 * TIP_FUFEI, not OK. Outside the inbox the result is always FAILED.
	 */
	private int getAccess() {
		if (getListState() == STATE_IN_ALL) {
			selectedEmailDatas = mEmailListView.getSelectedMailIds();
			if (selectedEmailDatas.mailIds.length() <= 0) {
				return GET_SELECT_EMAIL;
			}
			if (selectedEmailDatas.needPayMailCount > 0) {
				return GET_ACCESS_TIP_FUFEI;
			}
			if (selectedEmailDatas.hasAccessMailCount > 0) {
				return GET_ACCESS_OK;
			}
			if (selectedEmailDatas.hasAccessMailCount == 0) {
				return GET_ACCESS_NO;
			}
			return GET_ACCESS_FAILED;
		}
		return GET_ACCESS_FAILED;
	}

	private void getAllAccessEnable(boolean showTip, boolean needCheck) {
		if (needCheck) {
			int canGetAccess = getAccess();
			if (canGetAccess == GET_ACCESS_OK) {
				reqGetAllAccess(selectedEmailDatas.mailIds);
			} else if (canGetAccess == GET_ACCESS_NO) {
				if (showTip) {
					MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.square_tip22)));
				}
			} else if (canGetAccess == GET_ACCESS_TIP_FUFEI) {
				if (showTip) {
					MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.square_tip21)));
				}
			} else if (canGetAccess == GET_SELECT_EMAIL) {
				if (showTip) {
					MessageManager.getInstance().addMessageItem(new MessageItemString(Strings.getString(R.string.square_tip19)));
				}
			}
		} else {
			// Skipping the check reuses `selectedEmailDatas` from an earlier `getAccess` call.
			reqGetAllAccess(selectedEmailDatas.mailIds);
		}
	}

	/**
	 * 邮件包裹关闭
	 */
	private void removeEmailDetail() {
		if (mEmailDetail != null) {
			mEmailDetail.removeSelf();
		}
	}

	private void reqDeleteMail(String mailids) {
		mailHandler.deleAllMailEnable = false;
		// The byte tells the server which list the ids come from: 1 for sent, 0 otherwise.
		mailHandler.reqDeleAllMail(mailids, getListState() == STATE_SEND ? (byte) 1 : (byte) 0);
		WaitingShow.show();
	}

	private void reqEmailDetail(MailListData data, int state) {
		if (data != null) {
			mailHandler.mailInfoEnable = false;
			// Clearing `mailData` disables Reply until the new detail arrives.
			mailData = null;
			selectedMail = data;
			mailHandler.reqMailInfo(data.mailId, state == STATE_SEND ? (byte) 1 : (byte) 0);
			WaitingShow.show();
		}
	}

	private void reqGetAllAccess(String mailids) {
		mailHandler.getAllAccessEnable = false;
		mailHandler.reqGetAllAccess(mailids);
		WaitingShow.show();
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		BoxesLable boxesLable;

		// Keys 0–7 each get a box background stretched to the widget's size. Key 7 also hosts the
		// mail list.
		switch (widget.key) {
		case 0:
			boxesLable = BoxesLable.create(res.imgBox01, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		case 1:
			boxesLable = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		case 2:
			boxesLable = BoxesLable.create(res.imgBox05, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		case 3:
			boxesLable = BoxesLable.create(res.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		case 4:
			boxesLable = BoxesLable.create(res.imgBox05, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		case 5:
			boxesLable = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		case 6:
			boxesLable = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			break;
		case 7:
			boxesLable = BoxesLable.create(res.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			widget.layer.addChild(boxesLable);
			// Inset inside the box. For example, a 400×300 widget gives a 360×280 list placed at
			// (10,10).
			mEmailListView = EmailListView.create(SizeF.create(rect.w - 40, rect.h - 20), res, this);
			mEmailListView.setPosition(10, 10);
			mEmailListView.initWithState(STATE_IN_ALL, false);
			widget.layer.addChild(mEmailListView);
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
		// Resets the menu's open marker when the view is cleaned up.
		MenuBtns.setCurrentOpenFlag(-1);
	}

	public void delMail(boolean showTip, boolean needCheck) {
		if (needCheck) {
			int des = checkDelMails();
			// A query box is shown; on confirmation `eventCallback` calls `delMail(false, false)`,
			// which reuses `selectedDelEmailDatas`. A FAILED result does nothing.
			if (des == DEL_EMAIL_HAS_ACCESS) {
				delMb = MessageBox.createQuery(Strings.getString(R.string.square_tip18));
				delMb.setIEventCallback(this);
				show(delMb);
			} else if (des == DEL_EMAIL_OK) {
				reqDeleteMail(selectedDelEmailDatas.mailIds);
			}
		} else {
			reqDeleteMail(selectedDelEmailDatas.mailIds);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 is handled. The sender decides the meaning: UI buttons 12–17, a list row
		// index, a tab index, or a confirmation box.
		if (result.event == 0) {
			if (sender == ue) {
				if (result.value == 12) {// 删除
					delMail(true, true);
				} else if (result.value == 13) {// 一键获取
					getAllAccessEnable(true, true);
				} else if (result.value == 14) {// 全选
					mEmailListView.selectedAll();
				} else if (result.value == 15) {// 回复
					if (mailData != null) {
						show(EmailWriteView.create(mailData.senderName, "RE:" + mailData.title));
					}
				} else if (result.value == 16) {// 返回
					back();
				} else if (result.value == 17) {// 写信
					show(EmailWriteView.create("", ""));
				}
			} else if (sender == mEmailListView) {
				// `result.value` is the clicked row, mapped to its mail data; null data sends no
				// request.
				reqEmailDetail(mEmailListView.getMailListData(result.value), getListState());
			} else if (sender == mTablLayer) {// tab切换
				if (result.value == 0) {
					mEmailListView.initWithState(STATE_IN_ALL, true);
					// Switching tabs reloads the list and closes the detail panel, because the
					// panel belongs to the other list.
					removeEmailDetail();
				} else if (result.value == 1) {
					mEmailListView.initWithState(STATE_SEND, true);
					removeEmailDetail();
				}
			} else if (sender == getAccessMb) {
				getAllAccessEnable(false, false);
			} else if (sender == delMb) {
				delMail(false, false);
			}
		}
	}

	public byte getListState() {
		return mEmailListView.getCurrentState();
	}

	public EmailRes getRes() {
		return res;
	}

	public UIEditor getUe() {
		return ue;
	}

	@Override
	protected void init() {
		// `res` must exist before `UIEditor.create`, because the editor layout comes from
		// `res.ueMailListRes`, and `UIWidgetInit` draws boxes from `res`.
		super.init();
		MenuBtns.setOpening(31, true);
		res = new EmailRes(loaderManager);
		mailHandler = HandlerManage.getMailHandler();
		ue = UIEditor.create(res.ueMailListRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		// Builds the two tabs from `tabUeKeys`; their events come back to this view.
		mTablLayer = ue.getTabLayer(tabUeKeys, this);
		ue.addChild(mTablLayer);
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuBtns.setOpening(31, false);
		// Clears the handler's unread-mail tip flag when the view resumes.
		HandlerManage.getMailHandler().tipReadMail = false;
	}

	public void reqGetSingleAccess(short accessId) {
		mailHandler.getSingleAccessEnable = false;
		// Acts on the mail currently open in the detail panel, identified by the handler's
		// `mailDataId`.
		mailHandler.reqGetSingleAccess(mailHandler.mailDataId, accessId, mEmailListView
				.getCurrentState() == STATE_SEND ? (byte) 1 : (byte) 0);
		WaitingShow.show();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// The same pattern repeats for each request: each flag is set when its response arrives.
		// Clearing it here makes each response handled once; option 0 means success.
		if (mailHandler.mailInfoEnable) {
			WaitingShow.cancel();
			mailHandler.mailInfoEnable = false;

			if (mailHandler.mailInfoOption == 0) {
				createEmailDetail();
			} else if (mailHandler.mailInfoOption == 1) {
				MessageManager.getInstance().addMessageItem(new MessageItemString(mailHandler.mailInfoStr));
			}
		}
		if (mailHandler.getSingleAccessEnable) {
			WaitingShow.cancel();
			mailHandler.getSingleAccessEnable = false;
			if (mailHandler.getSingleAccessOption == 0) {
				// After a successful single collect, mail info is requested again, so the next
				// `mailInfoEnable` response rebuilds the detail with updated attachments.
				mailHandler.reqMailInfo(mailHandler.mailDataId, mEmailListView.getCurrentState() == STATE_SEND ? (byte) 1
						: (byte) 0);
			}
			// The server message is shown whether the request succeeded or failed.
			MessageManager.getInstance().addMessageItem(new MessageItemString(mailHandler.getSingleAccessStr));
		}
		if (mailHandler.getAllAccessEnable) {
			WaitingShow.cancel();
			mailHandler.getAllAccessEnable = false;
			if (mailHandler.getAllAccessOption == 0) {
				// Updates only the mails captured when the request was made, then drops that
				// snapshot.
				mEmailListView.getAllAccessSuc(selectedEmailDatas.mailList);
				selectedEmailDatas = null;
			}
			MessageManager.getInstance().addMessageItem(new MessageItemString(mailHandler.getAllAccessStr));
		}
		if (mailHandler.deleAllMailEnable) {
			WaitingShow.cancel();
			mailHandler.deleAllMailEnable = false;
			if (mailHandler.deleAllMailOption == 0) {
				// Removes the mails captured when the delete was requested, then drops that
				// snapshot.
				mEmailListView.delEmailsSuc(selectedDelEmailDatas.mailList);
				selectedDelEmailDatas = null;
			}
			MessageManager.getInstance().addMessageItem(new MessageItemString(mailHandler.deleAllMailStr));
		}
	}
}
