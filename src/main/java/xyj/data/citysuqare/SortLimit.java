/*
 * Decodes one city-square sort condition from a packet: an id byte, whether the player's own entry
 * is shown, and a priority byte, logging each value.
 */
package xyj.data.citysuqare;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

/**
 * 城市广场 Sort 条件
 */
public class SortLimit {

	public byte id;
	public boolean showSelf;
	public byte priority;

	public SortLimit(Packet packet) {
		this.id = packet.decodeByte();
		Debug.w("id : " + id);

		this.showSelf = packet.decodeBoolean();
		Debug.w("showSelf : " + showSelf);

		this.priority = packet.decodeByte();
		Debug.w("priority : " + priority);

	}

}
