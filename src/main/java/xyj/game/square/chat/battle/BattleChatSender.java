/*
 * Adapts the shared ChatSender to the battle chat popup. On error code 3 it reopens the owning
 * view's recent-contacts picker. For tip types 2, 3 and 5 it posts a local system message into the
 * shared ChatMessages store.
 */
package xyj.game.square.chat.battle;

import com.solderen.xdw.R;

import xyj.data.Message;
import xyj.game.square.chat.msg.ChatMessages;
import xyj.game.square.chat.sender.ChatSender;
import xyj.resource.Strings;

public class BattleChatSender extends ChatSender {
	private BattleChatView mChatView;

	public BattleChatSender(BattleChatView mChatView) {
		this.mChatView = mChatView;
	}

	@Override
	protected void sendError(int code) {
		super.sendError(code);
		// After the base class has handled the error, code 3 sends the player back to the
		// recent-contacts list to choose a recipient.
		if (code == 3) {
			mChatView.selectContactRoleFromRecentlyRoles();
		}
	}

	@Override
	protected void tipMessage(int type) {
		// Any tip type other than 2, 3 or 5 posts nothing.
		Message message = null;
		switch (type) {
		case 2:
			message = new Message((byte) 0, 1, "", Strings.getString(R.string.chat_tip7));
			ChatMessages.getInstance().addMessage(message);
			break;
		case 3:
			message = new Message((byte) 0, 1, "", Strings.getString(R.string.chat_tip6));
			ChatMessages.getInstance().addMessage(message);
			break;
		case 5:
			message = new Message((byte) 0, 1, "", Strings.format(R.string.chat_tip2, new Object[] { "" }));
			ChatMessages.getInstance().addMessage(message);
			break;
		}
	}
}
