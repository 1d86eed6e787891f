/*
 * Decodes one herb entry from a packet in fixed wire order and builds a download handle for its
 * icon.
 */
package xyj.data.elementskill;

import com.qq.engine.net.Packet;

import xyj.resource.download.DownloadImage;

/**
 * @草药修灵界面草药数据
 */
public class EBaseData {
	public String name; // 名字
	public byte num; // 个数
	public byte level; // 等级
	public DownloadImage di;
	public short imgIndex;

	public EBaseData(Packet _msg) {
		num = _msg.decodeByte();
		name = _msg.decodeString();
		level = _msg.decodeByte();
		imgIndex = _msg.decodeShort();
		// Index 7 gives icon file 7.png, requested with type byte 11.
		di = new DownloadImage(true, (byte) 11, imgIndex + ".png");
	}
}
