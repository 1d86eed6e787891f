/*
 * Routes incoming team chat lines by sender ID to the RoomSender views registered with
 * setRoomSender, through one lazily created shared instance.
 */
package xyj.game.room.chat;

import com.qq.engine.utils.Debug;

/** 队伍对话 */
public class RoomChat {
	private static RoomChat instance;

	public static RoomChat getInstance() {
		if (instance == null)
			instance = new RoomChat();
		return instance;
	}

	private RoomSender[] senders;
	private boolean isHas;

	public void add(int id, String msg) {
		if (!isHas)
			return;
		for (int i = 0; i < senders.length; i++) {
			if (senders[i].getSenderID() == id) {
				senders[i].addQueue(msg);
				Debug.i("RoomChat  add=" + id + "  msg=" + msg);
			}
		}
	}

	public void setRoomSender(RoomSender[] senders) {
		// A null or empty array only clears isHas: the previous array is kept, but add ignores it.
		if (senders == null || senders.length <= 0) {
			isHas = false;
		} else {
			this.senders = senders;
			isHas = true;
		}
	}

}
