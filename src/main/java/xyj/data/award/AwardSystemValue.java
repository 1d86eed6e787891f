/*
 * Decodes a type 0 system award from a packet in the order read here, and names its image file
 * from the image index, so index 7 gives 7.png.
 */
package xyj.data.award;

import com.qq.engine.net.Packet;

import xyj.resource.download.DownloadImage;

public class AwardSystemValue extends AwardValue {

	public int exp1;
	public int exp2;
	
	public AwardSystemValue(Packet packet) {
		type = 0;
		id = packet.decodeInt();
		title = packet.decodeString();
		imgIndex =  packet.decodeInt();
		condition =  packet.decodeString();
		exp1 = packet.decodeInt();
		exp2 = packet.decodeInt();
		canGet  = packet.decodeBoolean();
		detail = packet.decodeString();
		di = new DownloadImage(false, (byte) 11, imgIndex+".png");
	}

}
