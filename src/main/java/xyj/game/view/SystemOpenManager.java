/*
 * Keeps the server's list of which features, keyed by view flag, are unlocked, and answers whether
 * one may be opened. parse replaces the whole list from a packet, checkOpen reads it and queues
 * the stored tip for a locked feature, and open unlocks one flag and notifies each registered
 * listener in order. Flags absent from the list count as open.
 */
package xyj.game.view;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;
import java.util.HashMap;

import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

/**
 * 系统开放管理器,包括判断功能是否开放,开放监听
 * 
 */
public class SystemOpenManager {
	
	private static SystemOpenManager instance;
	
	public HashMap<String, SystemOpenVo> openList = new HashMap<String, SystemOpenVo>();
	
	private ArrayList<IOnOpenListener> listeners = new ArrayList<IOnOpenListener>();
	
	public static SystemOpenManager getInstance() {
		if (instance == null) {
			instance = new SystemOpenManager();
		}
		return instance;
	}
	
	public void addOpenListener(IOnOpenListener listener) {
		listeners.add(listener);
	}
	
	public boolean checkOpen(int viewFlag) {
		return checkOpen(viewFlag, true);
	}

	/**
	 * Example: after parse stores flag 5 as closed, checkOpen(5, true) queues its tip and returns
	 * false, while checkOpen(99, false) returns true because no entry exists.
	 */
	public boolean checkOpen(int viewFlag, boolean isTipMsg) {
		boolean isOpen = false;
		SystemOpenVo v = get(viewFlag);
		if (v != null && !v.isOpen) {
			if (isTipMsg) {
				MessageItemString msg = new MessageItemString(v.openTip);
				MessageManager.getInstance().addMessageItem(msg);
			}
		} else {
			isOpen = true;
		}
		return isOpen;
	}

	public void clean() {
		instance = null;
	}

	public SystemOpenVo get(int type) {
		// Keys are decimal strings, so the int 5 finds the entry parse stored under the byte 5.
		return openList.get(type + "");
	}

	public void open(int viewFlag) {
		SystemOpenVo v = get(viewFlag);
		if (v != null) {
			v.isOpen = true;
			Debug.i(getClass().getSimpleName(), "  open flag=", viewFlag);
			for (IOnOpenListener listener : listeners) {
				Debug.i(getClass().getSimpleName(), "  openListener=", listener);
				listener.onOpenListener(v);
			}
		}
	}

	public void parse(Packet packet) {
		Debug.i(getClass().getSimpleName(), "  parse");
		openList.clear();
		byte size = packet.getOption();
		for (int i = 0; i < size; i++) {
			SystemOpenVo v = new SystemOpenVo();
			v.viewFlag = packet.decodeByte();
			v.isOpen = packet.decodeBoolean();
			// Only closed entries carry a tip, so open ones keep openTip unset.
			if (!v.isOpen) {
				v.openTip = packet.decodeString();
			}
			openList.put(v.viewFlag + "", v);
		}
	}

	public void removeOpenListener(IOnOpenListener listener) {
		listeners.remove(listener);
	}

	public void update() {

	}

}
