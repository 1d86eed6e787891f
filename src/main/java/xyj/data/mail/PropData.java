/*
 * Decodes one attached item as a key short, count byte, id int, icon int and name string, in that
 * order; di is not set here.
 */
package xyj.data.mail;

import com.qq.engine.net.Packet;

import xyj.resource.download.DownloadImage;

public class PropData {
	public short key;

	public byte itemCount;

	public int itemId;

	public int itemIcon;

	public String itemName;

	public DownloadImage di;

	public PropData(Packet data) {
		key = data.decodeShort();
		itemCount = data.decodeByte();
		itemId = data.decodeInt();
		itemIcon = data.decodeInt();
		itemName = data.decodeString();
	}
}
