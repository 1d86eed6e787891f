/*
 * Shows either the received or the sent mail list in a ListView, taking rows from lists cached by
 * the mail handler and requesting them when that cache is empty. Replies arrive asynchronously as
 * enable flags on the handler, which update polls every frame to rebuild rows and close the
 * waiting indicator. A per-entry map holds multi-select state, and getSelectedMailIds turns it
 * into an EmailAccessDatas. Row clicks come in through eventCallback, which splits the button id
 * into row and button and forwards the row index to the owner.
 */
package xyj.game.role.email.emaillist;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.mail.MailData;
import xyj.data.mail.MailListData;
import xyj.game.role.email.EmailRes;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.MailHandler;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;

/**
 * 邮件列表框
 * 
 */
public class EmailListView extends Layer implements IEventCallback, IListItem,IListItemSelected {
	/** 回调 **/
	private IEventCallback eventCallback;
	private ListView mListView;
	/** 邮件资源 **/
	private EmailRes res;
	/** 邮件数据列表(用于显示) **/
	private ArrayList<MailListData> mailLists;
	private MailHandler mailHandler;
	/** 点击的位置 **/
	private int selectedIndex;
	/** 当前的列表状态 **/
	private byte currentState;
	/** 选中状态 **/
	private HashMap<MailListData, Boolean> selectedMap;

	public static EmailListView create(SizeF viewSize, EmailRes res,
			IEventCallback eventCallback) {
		EmailListView view = new EmailListView();
		view.init(viewSize, res, eventCallback);
		return view;
	}

	protected void init(SizeF viewSize, EmailRes res,
			IEventCallback eventCallback) {
		super.init();
		mailHandler = HandlerManage.getMailHandler();
		selectedMap = new HashMap<MailListData, Boolean>();
		this.res = res;
		this.eventCallback = eventCallback;
		mailLists = new ArrayList<MailListData>();
		mListView = ListView.create(viewSize, 0, this, this);
		mListView.setListItemSelected(this);
		mListView.openKeepSelectState(1);
		addChild(mListView);
	}

	/**
	 * 设置对应的状态:请求对应状态的数据 接收,发送
	 * 
	 * @param state
	 * @param reset
	 *            是否重置当前选中状态和当前列表长度(主要在更新邮件列表时,state也不变的情况,清除原先的邮件列表)
	 */
	public void initWithState(byte state, boolean reset) {
		// State 0 is the received list and state 2 the sent list; any other value leaves the rows
		// empty after reqList clears them.
		currentState = state;
		if (reset)
			mListView.resumeItems(0);
		// 请求邮件列表
		reqList();
	}

	private void reqList() {
		// Rows, selection and selectedIndex are reset before reloading or requesting, so no
		// selection carries over into the newly shown list.
		mailLists.clear();
		selectedMap.clear();
		selectedIndex = -1;
		switch (currentState) {
		case 0:
			Debug.w("mailHandler.receiveListDatas.size():"
					+ mailHandler.receiveListDatas.size());
			// Clearing the flag here stops an earlier reply from making update rebuild the list
			// again.
			mailHandler.mailListEnable = false;
			// An empty cache triggers a server request, and a waiting indicator is shown until
			// update sees the reply.
			if (mailHandler.receiveListDatas.size() == 0) {
				reqMailList();
				WaitingShow.show();
			} else {
				resumeReceiveList();
				Debug.w("从缓存里边加载进来mailLists.size():" + mailLists.size());
			}
			break;
		case 2:
			mailHandler.preSendListEnable = false;
			if (mailHandler.sendListDatas.size() == 0) {
				reqPreSendList();
				WaitingShow.show();
			} else
				resumeSendList();
			break;
		}
	}

	/**
	 * 请求收件列表
	 */
	private void reqMailList() {
		mailHandler.mailListEnable = false;
		mailHandler.reqMailList();
	}

	/**
	 * 请求发件列表
	 */
	private void reqPreSendList() {
		mailHandler.preSendListEnable = false;
		mailHandler.reqPreSendList();
	}

	/**
	 * 恢复收件列表
	 */
	private void resumeReceiveList() {
		mailLists.clear();
		for (int i = 0; i < mailHandler.receiveListDatas.size(); i++) {
			MailListData data = mailHandler.receiveListDatas.get(i);
			mailLists.add(data);
			// Every cached entry starts unselected; the map is keyed by the entry object itself.
			selectedMap.put(data, false);
		}
		mListView.resumeItems(mailLists.size());
	}

	/**
	 * 恢复发件列表
	 */
	private void resumeSendList() {
		mailLists.clear();
		for (int i = 0; i < mailHandler.sendListDatas.size(); i++) {
			MailListData data = mailHandler.sendListDatas.get(i);
			mailLists.add(data);
			selectedMap.put(data, false);
		}
		mListView.resumeItems(mailLists.size());
	}

	@Override
	public Button listItemSelected(int index) {
		// Button ids are row*2 plus 0 for the state button or 1 for the middle button, so id 7
		// maps to row 3; an id past the end is clamped to the last row.
		int newIndex = index / 2;
		if (newIndex >= mailLists.size()) {
			newIndex = mailLists.size() - 1;
		}
		Node item = mListView.getListItem(newIndex);
		if (item != null) {
			Node btn = item.getChildByTag(EmailListItem.EMAIL_BTN_TAG);
			if (btn != null)
				return (Button) btn;
			else
				return null;
		} else
			return null;
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (result.event == 0) {
			if (source == mListView) {
				// Uses the same decoding as listItemSelected: value 6 gives row 3 with remainder
				// 0, the state button, which toggles that row's check; either button then records
				// the row as selectedIndex and forwards it as event 0.
				if (result.value > -1 && eventCallback != null) {
					int resultValue = result.value / 2;
					int index = result.value % 2;
					if (resultValue < mailLists.size()) {
						if (index == 0) {
							selectListItem(resultValue);
						}
						selectedIndex = resultValue;
						eventCallback.eventCallback(new EventResult(
								0, resultValue), this);
					}
				}
			}
		}

	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// Receive-list replies are handled only outside state 2 and sent-list replies only in
		// state 2, so a reply for the list that is not shown leaves the current rows alone.
		if (mailHandler.mailListEnable && currentState != 2) {
			mailHandler.mailListEnable = false;
			WaitingShow.cancel();
			// Option 0 empties the view, options 1 and 2 reload rows from the cache, and option 2
			// also moves the selection down by the number of new mails and plays a sound.
			if (mailHandler.mailListOption == 0) {
				mListView.resumeItems(0);
			} else if (mailHandler.mailListOption == 1
					|| mailHandler.mailListOption == 2) {
				resumeReceiveList();
			}
			if (mailHandler.mailListOption == 2) {
				changeSelectedEmail(mailHandler.rMailCount);
				SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_INVITE);
			}
		}
		if (mailHandler.preSendListEnable&& currentState == 2) {
			WaitingShow.cancel();
			mailHandler.preSendListEnable = false;
			if (mailHandler.preSendListOption == 0) {
				mListView.resumeItems(0);
			} else if (mailHandler.preSendListOption == 1
					|| mailHandler.preSendListOption == 2) {
				resumeSendList();

			}
			if (mailHandler.preSendListOption == 2) {
				changeSelectedEmail(mailHandler.sMailCount);
			}
		}
		if(MailHandler.newMailOption == 1){
			MailHandler.newMailOption = 0;
		}
	}

	/**
	 * 当出现新邮件时,选择新邮件(收件状态时)
	 * 
	 * @param sendOrReceiverMaillCount
	 *            新邮件数
	 */
	private void changeSelectedEmail(int sendOrReceiverMaillCount) {
		// Shifts the selected button id by whole rows: selected id 5 (row 2, middle button) with 3
		// new mails gives index 2+3=5 and tag 5*2+1=11, keeping the same button type on the mail
		// that moved down.
		int pos = mListView.getSelectedBtnFlag();
		int index = pos / 2 + sendOrReceiverMaillCount;
		int tag = index * 2 + pos % 2;
		mListView.selectedItem(tag);
	}

	@Override
	public Node listItem(int index) {
		EmailListItem item;
		if (index < mailLists.size()) {
			MailListData data = mailLists.get(index);
			// The map value is unboxed, so the entry must have been put into selectedMap when the
			// rows were loaded.
			boolean selected = selectedMap.get(data);
			item = EmailListItem.create(data, res, currentState == 2, index,selected);
		} else {
			item = null;
		}
		return item;
	}

	public MailListData getMailListData(int pressId) {
		if (pressId > -1 && pressId < mailLists.size()) {
			return mailLists.get(pressId);
		}
		return null;
	}

	/**
	 * 全选:切换每一项的选中状态
	 */
	public void selectedAll() {
		// Each row is toggled rather than set, so rows that are already checked become unchecked.
		int len = mailLists.size();
		for (int i = 0; i < len; i++) {
			selectListItem(i);
		}
	}

	/**
	 * 选择列表某项点击时调用
	 */
	private void selectListItem(int index) {
		MailListData data = mailLists.get(index);
		boolean selected = !selectedMap.get(data);
		selectedMap.put(data, selected);
		((EmailListItem) mListView.getListItem(index)).setSelected(selected);
	}

	/**
	 * 获取列表中选中的邮件id,每个id以;隔开(删除邮件,或者领取附件时调用)
	 */
	public EmailAccessDatas getSelectedMailIds() {
		EmailAccessDatas accessDatas=new EmailAccessDatas();
		Iterator<Map.Entry<MailListData, Boolean>> iterator=selectedMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<MailListData, Boolean> entry=iterator.next();
			boolean isSelected=entry.getValue();
			MailListData data=entry.getKey();
			if(isSelected){
				accessDatas.add(data);
			}
		}
		// When nothing is checked, the last clicked row is used instead; the result stays empty
		// only if no valid row was clicked.
		if(accessDatas.mailIds.length()==0&&selectedIndex>-1&&selectedIndex<mailLists.size()){
			accessDatas.add(mailLists.get(selectedIndex));
		}
		Debug.i(getClass().getSimpleName(),"  getSelectedMailIds  selectedIndex=",selectedIndex,"   length=",accessDatas.mailIds.length(),"  mailIds=",accessDatas.mailIds);
		return accessDatas;
	}

	/**
	 * 删除邮件成功,更新列表(显示并缓存)
	 * 
	 * @param datas
	 */
	public void delEmailsSuc(ArrayList<MailListData> datas) {
		for (MailListData data : datas) {
			// Entries are dropped from the map, the visible list and the cached list for the
			// current state, so reloading from the cache does not bring them back.
			selectedMap.remove(data);
		}
		mailLists.removeAll(datas);
		// 更新缓存的邮件列表
		if (currentState == 2)
			mailHandler.sendListDatas.removeAll(datas);
		else {
			mailHandler.receiveListDatas.removeAll(datas);
		}

		mListView.resumeItems(mailLists.size());
	}

	/**
	 * 阅读邮件:并更新邮件的信息
	 * 
	 * @param mailId
	 */
	public void readEmail(int mailId, MailData data) {
		// 获取对应邮件数据
		MailListData pressData = null;
		int index = -1;
		// Linear search by mail id; an id that is not in the list leaves index at -1, and nothing
		// changes.
		for (int i = 0; i < mailLists.size(); i++) {
			MailListData mailListData = mailLists.get(i);
			if (mailListData.mailId == mailId) {
				index = i;
				pressData = mailListData;
				break;
			}
		}
		// Only the first read of an unread mail updates its entry: it is marked read, its storage
		// life is set to 7, and hasAccessory is recomputed with && binding before ||, so any props
		// count while money counts only for mailType 4.
		if (index > -1 && pressData.read == 0) {
			pressData.read = 1;
			pressData.storLife = 7;// 存储时间为7天
			pressData.hasAccessory = (byte) (data.propDatas.size() > 0 || data.money > 0 && data.mailType == 4 ? 1 : 0);
			((EmailListItem) mListView.getListItem(index)).initWithMaillListData(pressData,selectedMap.get(pressData));
		}
	}

	/**
	 * 领取附件成功
	 * 
	 * @param selectedList
	 */
	public void getAllAccessSuc(ArrayList<MailListData> selectedList) {
		for (MailListData data : selectedList) {
			// Entries are updated in place by getAllAccess, and the rows are then rebuilt so they
			// redraw from the changed entries.
			data.getAllAccess();
		}

		// 更新列表显示
		mListView.resumeItems(mailLists.size());
	}

	public byte getCurrentState() {
		return currentState;
	}

}
