/*
 * Singleton holding two quick chat phrase lists, square and battle, plus the last sent message and
 * item. reqList asks the server through RoleHandler only while a list is empty. Server replies are
 * picked up by polling update(), which reads and clears RoleHandler flags and then notifies the
 * registered callback. setLastChatMsg also raises the refresh flag so the popup's last-sent row is
 * rebuilt. update(type, index, text) replaces one phrase locally and, for square phrases only,
 * sends the change to the server.
 */
package xyj.game.square.chat.shortcut;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoleHandler;
import xyj.window.WaitingShow;

public class ShortcutInputList {
	public static final byte TYPE_SQUARE = 0;
	public static final byte TYPE_BATTLE = 1;
	
	/**
	 * Used by ShortcutPopbox as the edit field's size limit.
	 */
	public static final int MAX_TEXT_COUNT = 20;
	private static ShortcutInputList instance;
	private ArrayList<String> squareShortcutList = new ArrayList<>();
	private ArrayList<String> battleShortcutList = new ArrayList<>();
	private RoleHandler roleHandler = HandlerManage.getRoleHandler();
	
	private IEventCallback eventCallback;
	
	/**
	 * Set by setLastChatMsg or by a server reply, and cleared only in updateCallback.
	 */
	private boolean update;
	
	private String lastChatMsg = "";
	private ItemValue lastSendItem;

	private ShortcutInputList() {
	}

	public static ShortcutInputList getInstance() {
		if (instance == null) {
			instance = new ShortcutInputList();
		}
		return instance;
	}

	public static void setInstance(ShortcutInputList instance) {
		ShortcutInputList.instance = instance;
	}
	
	private void updateCallback() {
		update = false;
		if (eventCallback != null) {
			// Listeners receive event 0 with value 1, which ShortcutPopbox treats as a reason to
			// rebuild its list.
			eventCallback.eventCallback(new EventResult(0, 1), this);
		}
	}

	public void add(byte type, String string) {
		if (type == TYPE_BATTLE) {
			battleShortcutList.add(string);
		} else if (type == TYPE_SQUARE) {
			squareShortcutList.add(string);
		}
	}

	public ArrayList<String> getBattleShortcutList() {
		return battleShortcutList;
	}

	public IEventCallback getEventCallback() {
		return eventCallback;
	}

	public String getLastChatMsg() {
		return lastChatMsg;
	}

	public ItemValue getLastSendItem() {
		return lastSendItem;
	}

	public ArrayList<String> getShortcutList(byte shortcutType) {
		// Any other type gives null.
		return shortcutType == TYPE_BATTLE ? battleShortcutList : (shortcutType == TYPE_SQUARE ? squareShortcutList
				: null);
	}

	public ArrayList<String> getSquareShortcutList() {
		return squareShortcutList;
	}

	public void reqList(byte shortcutType) {
		ArrayList<String> list = null;
		if (shortcutType == TYPE_BATTLE) {
			list = battleShortcutList;
		} else if (shortcutType == TYPE_SQUARE) {
			list = squareShortcutList;
		}
		// A list that already has entries is not fetched again.
		if (list.size() == 0) {
			roleHandler.reqShortInputStr(shortcutType);
		}
	}

	public void setBattleShortcutList(ArrayList<String> battleShortcutList) {
		this.battleShortcutList = battleShortcutList;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}
	
	public void setLastChatMsg(String lastChatMsg, ItemValue lastSendItem) {
		this.lastChatMsg = lastChatMsg;
		this.lastSendItem = lastSendItem;
		update = true;
	}

	public void setSquareShortcutList(ArrayList<String> squareShortcutList) {
		this.squareShortcutList = squareShortcutList;
	}

	public void update() {
		// Each flag is cleared as soon as it is read, so every reply is handled once.
		if (roleHandler.shortInputStrEnable) {
			WaitingShow.cancel();
			roleHandler.shortInputStrEnable = false;
			if (roleHandler.shortInputStrOption == 0 || roleHandler.shortInputStrOption == 1) {
				update = true;
			}
		}
		if (roleHandler.resetShortInputEnable) {
			roleHandler.resetShortInputEnable = false;
			if (roleHandler.resetShortInputOption == 0) {
				update = true;
			}
		}
		
		if(update) {
			updateCallback();
		}
	}

	/**
	 * index is the zero-based position in the chosen list. Equal text changes nothing and sends no
	 * request.
	 */
	public void update(byte shortcutType, int index, String string) {
		ArrayList<String> list = null;
		if (shortcutType == TYPE_BATTLE) {
			list = battleShortcutList;
		} else if (shortcutType == TYPE_SQUARE) {
			list = squareShortcutList;
		}
		if (!list.get(index).equals(string)) {
			// Removing and then inserting at the same index keeps the order of the other phrases.
			list.remove(index);
			list.add(index, string);
			if (shortcutType == TYPE_SQUARE) {
				roleHandler.reqResetShortInput((byte) index, string);
			}
		}
	}

}
