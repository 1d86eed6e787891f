/*
 * Keeps one lazily created shared queue of chat messages for the top banner, capped at MAX_COUNT
 * by dropping the oldest entry, plus a canDoNext flag the banner reads to decide whether it may be
 * shown. clean() empties the list and drops the shared instance, so the next getInstance() builds
 * a new one.
 */
package xyj.game.square.chat.top;

import java.util.ArrayList;

import xyj.data.Message;

public class TopChatMessages {

	private static final int MAX_COUNT = 100;

	private static TopChatMessages instance;

	public static TopChatMessages getInstance() {
		if (instance == null) {
			instance = new TopChatMessages();
		}
		return instance;
	}

	private ArrayList<Message> messages;

	private boolean canDoNext;

	public TopChatMessages() {
		canDoNext = true;
		messages = new ArrayList<Message>();
	}

	public void addMessage(Message msg) {
		messages.add(msg);
		if (messages.size() > MAX_COUNT) {
			messages.remove(0);
		}
	}

	public void clean() {
		messages.clear();
		messages = null;
		instance = null;
	}

	public ArrayList<Message> getMessages() {
		return messages;
	}

	public boolean isCanDoNext() {
		return canDoNext;
	}

	public void removeAllMessages() {
		messages.clear();
	}

	public void removeMsg(int index) {
		messages.remove(index);
	}

	public void setCanDoNext(boolean canDoNext) {
		this.canDoNext = canDoNext;
	}

	public void setMessages(ArrayList<Message> messages) {
		this.messages = messages;
	}

}
