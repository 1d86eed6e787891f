/*
 * Shared store of received chat messages, capped at MAX_COUNT with the oldest entries dropped
 * first. addMessage sets an update flag. The list view polls that flag and clears it, then asks
 * for the channel-filtered copy of the list.
 */
package xyj.game.square.chat.msg;

import java.util.ArrayList;

import xyj.data.Message;
import xyj.game.square.chat.ChatChannel;

public class ChatMessages {

	private static ChatMessages instance;
	private ArrayList<Message> list;
	/**
	 * With 51 messages, updateMsg removes index 0 once, leaving the newest 50.
	 */
	private short MAX_COUNT = 50;
	private boolean update;
	private Message selectedMessage;
	private Message chatSelectMsg;

	public static ChatMessages getInstance() {
		if (instance == null) {
			instance = new ChatMessages();
		}
		return instance;
	}

	public ChatMessages() {
		list = new ArrayList<Message>();
	}

	/**
	 * Trimming happens before the flag is raised, so readers never see more than MAX_COUNT
	 * entries.
	 */
	public void addMessage(Message msg) {
		list.add(msg);
		updateMsg();
		update = true;
	}

	public boolean canShow(Message msg) {
		return ChatChannel.checkChannelMsgShow(msg.getChannel());
	}

	public void cancelSelected() {
		this.selectedMessage = null;
	}

	/**
	 * Also drops the singleton, so the next getInstance() creates a fresh store.
	 */
	public void clean() {
		list.clear();
		instance = null;
	}

	public Message getByIndex(int index) {
		return list.get(index);
	}

	public Message getChatSelectMsg() {
		return chatSelectMsg;
	}

	/**
	 * Builds a new list on every call, in arrival order, keeping only messages whose channel
	 * ChatChannel currently shows.
	 */
	public ArrayList<Message> getCurrentFilterMessage() {
		ArrayList<Message> tl = new ArrayList<Message>();
		for (Message msg : list) {
			if (canShow(msg)) tl.add(msg);
		}
		return tl;
	}

	public Message getSelectedMessage() {
		return selectedMessage;
	}

	public void init() {
		

	}

	public boolean isUpdate() {
		return update;
	}

	public void removeMessages() {
		list.clear();
	}

	public void setChatSelectMsg(Message chatSelectMsg) {
		this.chatSelectMsg = chatSelectMsg;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public int size() {
		return list.size();
	}

	protected void updateMsg() {
		while (list.size() > MAX_COUNT) {
			list.remove(0);
		}
	}

	public void updateRect(int index) {
	}

}
