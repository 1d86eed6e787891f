/*
 * Holds one prize's name and description, decoded in that order from a packet.
 */
package xyj.game.square.mall.lattery;

import com.qq.engine.net.Packet;

public class Lottery {

	public String name;
	public String desc;

	public Lottery(Packet msg) {
		name = msg.decodeString();
		desc = msg.decodeString();
	}

}
