/*
 * Singleton store of pending invites. update() removes answered invites, ticks the rest, then
 * polls room handler flags to act once on a group invite result, either by jumping to a view or by
 * showing a message. clean() empties both lists and drops the instance, so the next getInstance
 * builds new lists.
 */
package xyj.game.role.invite;

import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.room.RoomInfo;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class InviteMessages {
	public static final byte MAX_HANDLE_COUNT = 2;
	public static InviteMessages instance;

	public ArrayList<InviteMessage> msges = new ArrayList<InviteMessage>();

	/**
	 * In this code it is only marked by handleAll and emptied by clean.
	 */
	public ArrayList<InviteMessage> handleMsges = new ArrayList<InviteMessage>();

	private InviteMessages() {
	}

	public static InviteMessages getInstance() {
		if (instance == null) {
			instance = new InviteMessages();
		}
		return instance;
	}

	public void addMsg(InviteMessage msg) {
		msges.add(msg);
	}

	public void clean() {
		handleMsges.clear();
		msges.clear();
		instance = null;
	}

	/**
	 * Marks every stored invite as answered; update removes them and their cards close on their
	 * next frame.
	 */
	public void handleAll() {
		for (int i = 0, size = msges.size(); i < size; i++) {
			InviteMessage msg = msges.get(i);
			msg.handle = true;
		}
		for (int i = 0, size = handleMsges.size(); i < size; i++) {
			InviteMessage msg = handleMsges.get(i);
			msg.handle = true;
		}
	}

	public void update(float dt) {
		for (int i = 0; i < msges.size(); i++) {
			InviteMessage msg = msges.get(i);
			if (msg.handle) {
				// After a removal the next element moves into index i and is skipped this pass, so
				// it is visited on the next update.
				msges.remove(msg);
			} else {
				msges.get(i).update(dt);
			}
		}
		// 判断群邀请是否可以执行
		if (HandlerManage.getRoomHandler().resInvitedEnable) {
			// The flag is cleared at once, so each result is acted on once.
			HandlerManage.getRoomHandler().resInvitedEnable = false;
			Debug.i("InviteDoing  resInvitedModel=" + HandlerManage.getRoomHandler().resInvitedModel + " resInvitedModel" + HandlerManage.getRoomHandler().resInvitedModel);
			// Option 0 jumps to a view chosen by the invited model (arena rooms to 1, model 2 to
			// 37); option 1 shows resMessage as a message item.
			if (HandlerManage.getRoomHandler().resSenderOption == 0) {
				if (RoomInfo.isRoomInArena(HandlerManage.getRoomHandler().resInvitedModel)) {
					ViewJump.getInstance().jumpView(1);
				} else if (HandlerManage.getRoomHandler().resInvitedModel == 2) {
					ViewJump.getInstance().jumpView(37);
				}
			} else if (HandlerManage.getRoomHandler().resSenderOption == 1) {
				MessageItemString messageItem = new MessageItemString(HandlerManage.getRoomHandler().resMessage);
				MessageManager.getInstance().addMessageItem(messageItem);
			}
		}
		if (HandlerManage.getSociatyHandler().receiveJoinSociatyEnable) {
			// This flag is only cleared and logged here.
			HandlerManage.getSociatyHandler().receiveJoinSociatyEnable = false;
			Debug.w("准备创建公会相关邀请按钮");
		}
	}

}
