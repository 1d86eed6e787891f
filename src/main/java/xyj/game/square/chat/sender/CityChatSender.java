/*
 * Chat sender for the city chat view: a missing recipient makes the view offer a pick from recent
 * contacts, and each failure code is shown as a ChatView tip.
 */
package xyj.game.square.chat.sender;

import xyj.game.square.chat.ChatView;

public class CityChatSender extends ChatSender {
	private ChatView mChatView;
	
	public CityChatSender(ChatView cityChatView) {
		super();
		this.mChatView = cityChatView;
	}
	
	@Override
	protected void sendError(int state) {
		super.sendError(state);
		if (state == SEND_NO_SEND_NAME) {
			mChatView.selectContactRoleFromRecentlyRoles();
		}
	}
	
	@Override
	protected void tipMessage(int state) {
		// Codes without a case, such as success, show no tip.
		switch (state) {
		case SEND_EMPTY://不能发空消息
			ChatView.tipMessage(2);
			break;
		case SEND_NO_SEND_NAME://未设置玩家名字
			ChatView.tipMessage(4);
			break;
		case SEND_NOT_HAS_LABA://没有喇叭
			ChatView.tipMessage(3);
			break;
		case SEND_NOT_GUILD://不在帮派
			ChatView.tipMessage(1);
			break;
		default:
			break;
		}
	}
}
