/*
 * Decodes a type 1 stamina award, whose field order differs from the system award, with detail
 * before image index and the stamina amount last.
 */
package xyj.data.award;

import com.qq.engine.net.Packet;

import xyj.resource.download.DownloadImage;

public class AwardTiliValue extends AwardValue {

	public int tili;
	
	public AwardTiliValue(Packet packet) {
		type = 1;
		id = packet.decodeInt();
		title = packet.decodeString();
		condition =  packet.decodeString();
		detail = packet.decodeString();
		imgIndex =  packet.decodeInt();
		canGet  = packet.decodeBoolean();
		tili = packet.decodeInt();
		di = new DownloadImage(false, (byte) 11, imgIndex+".png");
	}

}
