/*
 * Decodes one server entry (id, name, packed IPv4 address, port, load state, label) and formats
 * the address as dotted text.
 */
package xyj.data.welcome;

import com.qq.engine.net.Packet;

public class ServerVo {

	public static final byte STATE_CLOSE = 0;
	public static final byte STATE_LOW = 1;
	public static final byte STATE_MID = 2;
	public static final byte STATE_HEIGHT = 3;

	public static final byte LABLE_COMMON = 0;
	public static final byte LABLE_RECOMMOND = 1;
	public static final byte LABLE_NEW = 2;

	public short currPlayer;// 当前在线人数
	public String desc;
	public String domian;// 域名
	public int ip; // IP
	public byte lable;
	public short maxPlayer;// 最大在线
	public String name;
	public int port;// 端口
	public short serverID;// 服务器ID
	public byte state;
	public short zoneID;

	public ServerVo(Packet in) {
		this.serverID = in.decodeShort();// 服务器ID
		this.name = in.decodeString();
		this.ip = in.decodeInt();
		this.port = in.decodeInt();
		this.state = in.decodeByte();// 状态
		this.lable = in.decodeByte();// 标签0正常，1推荐，2新区
	}

	public String getHost() {
		return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "."
				+ ((ip >> 8) & 0xff) + "." + (ip & 0xff);
	}

}
