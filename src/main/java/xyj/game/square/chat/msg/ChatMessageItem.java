/*
 * One chat line in the message list. It is a button that wraps a styled label coloured by the
 * message's channel and sized to the label's height. After parsing the text, it keeps the item key
 * and role id found in any item tag.
 */
package xyj.game.square.chat.msg;

import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;

import xyj.data.Message;
import xyj.game.square.chat.ChatChannel;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.control.button.Button;

public class ChatMessageItem extends Layer {

	private Message msg;
	private StylesLable mStylesLable;
	private short key;
	private int roleId;

	public static ChatMessageItem create(Message msg, float cw, int selectedIndex) {
		ChatMessageItem chatMessageItem = new ChatMessageItem();
		chatMessageItem.init(msg, cw, selectedIndex);
		return chatMessageItem;
	}

	public short getKey() {
		return key;
	}

	public Message getMsg() {
		return msg;
	}

	public int getRoleId() {
		return roleId;
	}

	protected void init(Message msg, float width, int selectedIndex) {
		super.init();
		this.msg = msg;
		// Adding "" turns the chat content into a String before msgChange processes it.
		String str = Message.msgChange(msg.getChatMsg() + "");
		Button btn = Button.create(selectedIndex);
		mStylesLable = StylesLable.create(str, 
				GFont.create(27, ChatChannel.getColor(msg.getChannel())), 
				(int)width - 20, 40);
		btn.addChild(mStylesLable);
		// The button and the layer both take the label's wrapped height, so long messages produce
		// taller rows.
		btn.setContentSize(width, mStylesLable.getHeight());
		addChild(btn);
		setContentSize(width, mStylesLable.getHeight());
		// ChatMsgListView treats a key above -1 as a clickable item link.
		key = mStylesLable.getStyles().getItemTagItemKey();
		roleId = mStylesLable.getStyles().getItemTagRoleID();
	}

	public void setKey(short key) {
		this.key = key;
	}

	public void setMsg(Message msg) {
		this.msg = msg;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	
}
