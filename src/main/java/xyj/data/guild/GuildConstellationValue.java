/*
 * Decodes one guild constellation entry from a packet and builds its icon handle on demand.
 */
package xyj.data.guild;

import com.qq.engine.net.Packet;

import xyj.resource.download.DownloadImage;

/**
 * @帮派星宿信息
 */
public class GuildConstellationValue {
	public int id; // 星宿id
	public String name;// 星宿名字
	public int imgIndex; // 星宿图标
	public String desc; // 描述
	public boolean isOpen; // 是否开启状态
	public short openLevel; // 开启等级

	public GuildConstellationValue(Packet msg) {
		id = msg.decodeInt(); // 星宿id
		name = msg.decodeString();// 星宿名字
		imgIndex = msg.decodeInt(); // 星宿图标
		desc = msg.decodeString(); // 描述
		isOpen = msg.decodeBoolean(); // 是否开启状态
		// openLevel is only sent for locked constellations; for open ones it stays 0.
		if (!isOpen) {
			openLevel = msg.decodeShort(); // 开启等级
		}
	}
	/**
	 * Each call creates a new DownloadImage for the icon rather than reusing one.
	 */
	public DownloadImage getDi(){
		return new DownloadImage(true, (byte) 11, imgIndex + ".png");
	}
}
