/*
 * Remembers the last chat recipient for each server, keyed by the server id as text, and stores
 * the whole map through ResSetting. init() reloads it and sets curServerChatName for the current
 * server; addName() updates both and rewrites storage.
 */
package xyj.game.square.chat.sender;

import com.qq.engine.net.StreamIO;
import com.qq.engine.utils.Debug;

import java.util.HashMap;
import java.util.Map;

import xyj.config.XConfig;
import xyj.resource.ResSetting;

public class LastChatNames {
	private static LastChatNames instance;
	private HashMap<String, String> lastChatNames = new HashMap<>();
	public String curServerChatName = "";
	
	public static LastChatNames getInstance() {
		if(instance == null) {
			instance = new LastChatNames();
		}
		return instance;
	}
	
	/**
	 * Expects an int count followed by that many key/value string pairs, the same layout write()
	 * produces; with no stored data the map stays empty.
	 */
	private void read() {
		lastChatNames.clear();
		StreamIO sio = ResSetting.getInstance().readChatNames();
		if(sio != null) {
			int count = sio.decodeInt();
			for(int i = 0; i < count; i++) {
				String key = sio.decodeString();
				String value = sio.decodeString();
				lastChatNames.put(key, value);
			}
		}
		curServerChatName = lastChatNames.get(new StringBuilder().append(
				XConfig.current_server_id).toString());
		// No entry for this server yields null, which is normalised to empty.
		if (curServerChatName == null) {
			curServerChatName = "";
		}
	}
	
	public void addName(String name) {
		// Null or empty names are ignored, so sending without a recipient never clears the
		// remembered one.
		if(name != null && name.length() > 0) {
			curServerChatName = name;
			lastChatNames.put(new StringBuilder().append(
					XConfig.current_server_id).toString(), name);
			write();
		}
	}
	
	public void init() {
		curServerChatName = "";
		read();
	}
	
	/**
	 * Rewrites every entry on each call, not just the changed one.
	 */
	public void write() {
		StreamIO sio = new StreamIO();
		sio.enter(lastChatNames.size());
		for(Map.Entry<String, String> ds : lastChatNames.entrySet()) {
			sio.enter(ds.getKey());
			sio.enter(ds.getValue());
			Debug.i(getClass().getSimpleName(), "write key=", ds.getKey(), " value=", ds.getValue());
		}
		ResSetting.getInstance().writeChatNames(sio);
	}
	
}
