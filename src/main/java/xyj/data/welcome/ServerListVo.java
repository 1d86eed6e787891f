/*
 * Decodes a count-prefixed list of servers from a packet, reading each entry with ServerVo in
 * sequence.
 */
package xyj.data.welcome;

import com.qq.engine.net.Packet;

import java.util.ArrayList;

public class ServerListVo {

	public short zoneId;
	public String zoneName;
	public ArrayList<ServerVo> serverVos;
	public short serverCount;

	public ServerListVo(Packet in) {
		if (serverVos == null) {
			serverVos = new ArrayList<ServerVo>();
		}
		// A count of zero leaves an empty list rather than null.
		serverCount = in.decodeShort();// 服务器数量
		for (int i = 0; i < serverCount; i++) {
			serverVos.add(new ServerVo(in));
		}
	}

	public void destroy() {
		for (int i = 0; i < serverVos.size(); i++) {
			serverVos.clear();
		}

	}

}
