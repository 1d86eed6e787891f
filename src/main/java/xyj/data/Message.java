/*
 * One chat message whose fields are set only by the constructor; only channel and text have
 * getters. msgChange is static, doesn't use these fields and passes the text straight to the
 * ChatExpression singleton.
 */
package xyj.data;

import xyj.game.square.chat.expression.ChatExpression;

/**
 * One chat message: its channel, the sender's role id and name, and the text shown.
 */
public class Message {
	private byte channel;
	private int roleId;
	private String name;
	private String chatMsg;

	public Message(byte channel, int roleId, String name, String chatMsg) {
		this.channel = channel;
		this.roleId = roleId;
		this.name = name;
		this.chatMsg = chatMsg;
	}

	/**
	 * 把表情输入文字替换成表情动画样式
	 */
	public static String msgChange(String msg) {
		return ChatExpression.getInstance().getExpStyles(msg);
	}

	public byte getChannel() {
		return channel;
	}

	public String getChatMsg() {
		return chatMsg;
	}
}
