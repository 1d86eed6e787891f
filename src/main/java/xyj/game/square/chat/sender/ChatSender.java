/*
 * Validates and sends a chat message on the current channel, optionally with one attached item.
 * send() runs checkSend, which checks for a recipient on channel 5 and guild membership on channel
 * 3, and marks whether an item is attached. A plain message goes out at once through
 * reqSendMessage. With an item, the item is sent first through reqSendProp while a waiting display
 * is shown. The text follows later, when the per-frame doing() sees the handler's sendPropEnable
 * flag and uses its msgIndex. Failures reach the sendError and tipMessage hooks, which are empty
 * here and meant for subclasses.
 */
package xyj.game.square.chat.sender;

import com.qq.engine.utils.Debug;

import xyj.data.item.ItemValue;
import xyj.data.role.HeroData;
import xyj.game.square.chat.shortcut.ShortcutInputList;
import xyj.net.handler.AttachHandler;
import xyj.net.handler.HandlerManage;
import xyj.utils.styles.Styles;
import xyj.window.WaitingShow;

public class ChatSender {
	/** 不合法字符 */
	protected static final String[] filterStrs = new String[] { "<", ">" };
	/** 发送成功 */
	protected static final byte SEND_SUCCESS = 1;
	/** 发送消息为空 */
	protected static final byte SEND_EMPTY = 2;
	/** 无发送人 */
	protected static final byte SEND_NO_SEND_NAME = 3;
	/** 没有喇叭 */
	protected static final byte SEND_NOT_HAS_LABA = 4;
	/** 不在帮派 */
	protected static final byte SEND_NOT_GUILD = 5;
	protected byte channel;
	protected String sendToName = "";
	protected ItemValue mItemValue;
	/* 发送的道具只能有一件 */
	protected String itemStyleString = "";
	protected String sendMsg = "";
	protected AttachHandler mAttachHandler;
	protected ItemValue cacheItem;
	
	/**
	 * Builds the bracketed item name, adding "+level" when the strength level is above zero, so a
	 * level 3 item gives "[Name+3]". Styles.createItemString then wraps it with the message index,
	 * the first quality color and the hero's id.
	 */
	public static String getItemTagString(ItemValue itemValue, int msgIndex) {
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(itemValue.getItemBase().getName());
		if(itemValue.getItemBase().getStrengthLevel() > 0) {
			sb.append("+").append(itemValue.getItemBase().getStrengthLevel());
		}
		sb.append("]");
		return Styles.createItemString(msgIndex, itemValue.getQualityColor()[0], HeroData.getInstance().id,
				sb.toString());
	}
	
	public ChatSender() {
		mAttachHandler = HandlerManage.getAttachHandler();
	}
	
	private String handleIllegalChar(String msg, String... strings){
		return msg;
	}
	
	private String initSendMsg(String msg){
		return handleIllegalChar(msg, filterStrs);
	}

	private void reqSendMessage(String msg) {
		reqSendMessage(msg, -1);
	}
	
	/**
	 * After an item send, cacheItem is set and the tag is rebuilt with the server's msgIndex;
	 * otherwise the itemStyleString left by checkSend is sent as is. The text and item become the
	 * shortcut list's last chat, and the recipient is remembered before the request goes out.
	 */
	private void reqSendMessage(String msg, int msgIndex){
		ItemValue itemValue = null;
		if(cacheItem != null) {
			itemStyleString = getItemTagString(cacheItem, msgIndex);
			itemValue = cacheItem;
		} else {
			itemValue = mItemValue;
		}
		ShortcutInputList.getInstance().setLastChatMsg(msg, itemValue);
		LastChatNames.getInstance().addName(sendToName);
		HandlerManage.getAttachHandler().reqSendMessage(channel, -1, sendToName, msg, itemStyleString);
	}

	/**
	 * The recipient and guild checks run before itemStyleString is reset, so on those failures it
	 * keeps its previous value. "item" is only a marker that an item is attached: a message counts
	 * as empty only when both text and item are absent.
	 */
	protected int checkSend(String msg) {
		if (channel == 5 && sendToName.length() == 0) {
			return SEND_NO_SEND_NAME;
		}
		if (channel == 3 && !HeroData.getInstance().isHasSociaty()) {
			return SEND_NOT_GUILD;
		}
		
		/* 发送的道具只能有一件 */
		if(mItemValue == null){
			itemStyleString = "";
		} else {
			itemStyleString = "item";
		}
		sendMsg = initSendMsg(msg);
		if (sendMsg.length() == 0 && itemStyleString.length() == 0) {
			return SEND_EMPTY;
		}
				
		if(channel == 1) {
			hasLaBa();
		}
		
		return SEND_SUCCESS;
	}

	/**
	 * Called every frame; the flag is cleared before sending so each prop reply releases the
	 * pending message once.
	 */
	public void doing(float progressValue) {
		if (mAttachHandler.sendPropEnable) {
			mAttachHandler.sendPropEnable = false;
			reqSendMessage(sendMsg, mAttachHandler.msgIndex);
			WaitingShow.cancel();
		}
	}

	public byte getChannel() {
		return channel;
	}

	public ItemValue getmItemValue() {
		return mItemValue;
	}
	
	public boolean hasLaBa() {
		return true;
	}

	/**
	 * cacheItem is cleared first so a plain send never reuses the item from an earlier send.
	 */
	public void send(String msg, boolean showTip) {
		cacheItem = null;
		sendMsg = msg;
		final int state = checkSend(msg);
		switch (state) {
		case SEND_SUCCESS:
			if (itemStyleString.length() > 0) {
				cacheItem = mItemValue;
				// Clearing the flag before the request keeps a stale true from an earlier reply
				// from making doing() send early.
				mAttachHandler.sendPropEnable = false;
				mAttachHandler.reqSendProp(mItemValue.isEquiped() ? (byte) 1
						: (byte) 0, mItemValue.getItemBase().getKey());
				WaitingShow.show();
			} else {
				reqSendMessage(sendMsg);
			}
			Debug.i(getClass().getSimpleName(), "  send sendMsg=" + sendMsg + " msg=", msg, " 成功！");
			break;
		default:
			sendError(state);
			if(showTip) {
				tipMessage(state);
			}
			break;
		}
	}

	protected void sendError(int state) {

	}
	
	protected void tipMessage(int state) {
		
	}

	public void setChannel(byte channel) {
		this.channel = channel;
	}
	
	public void setSendToName(String sendToName) {
		// String.valueOf turns a null name into the text "null", so the field itself never becomes
		// null.
		this.sendToName = new StringBuilder(String.valueOf(sendToName)).toString();
	}

	public void setmItemValue(ItemValue mItemValue) {
		this.mItemValue = mItemValue;
	}

}
