/*
 * Holds one activity entry decoded from a packet as id, image name and open flag, and prepares a
 * DownloadImage for that image name.
 */
package xyj.data.activity;

import com.qq.engine.net.Packet;

import xyj.resource.download.DownloadImage;

public class ActivityVo {

	public int id;
	public String desc;
	public DownloadImage di;
	public String imgName;
	public boolean open;
	
	public ActivityVo(int id) {
		this.id = id;
		
	}

	public ActivityVo(Packet packet) {
		id = packet.decodeInt();
		imgName = packet.decodeString();
		open = packet.decodeBoolean();
		di = new DownloadImage(false, (byte) 17, imgName);
	}
	
	
}
