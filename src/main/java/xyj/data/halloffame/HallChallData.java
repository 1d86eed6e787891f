/*
 * Holds one hall of fame challenge candidate, built either from explicit values or from a packet.
 * Both constructors derive an image and an animation from the helmet name and queue both downloads
 * with DoingManager.
 */
package xyj.data.halloffame;

import com.qq.engine.net.Packet;

import xyj.resource.download.DownloadAnimiInfo;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * @名人堂挑战裸数据
 */
public class HallChallData {
	public int id;
	public String name;
	public short level;
	public int ranking;
	public int fighting;
	public byte sex;
	public String helmet;

	public DownloadImage di;
	public DownloadAnimiInfo animi;

	public HallChallData(int id, String name, short level, int ranking,
			int fighting, byte sex, String helmet) {
		this.id = id;
		this.name = name;
		this.level = level;
		this.ranking = ranking;
		this.fighting = fighting;
		this.sex = sex;
		this.helmet = helmet;

		// A helmet named h1, for example, queues h1.jpg and h1.ani2, both with type byte 14.
		di = new DownloadImage((byte) 14, helmet + ".jpg");
		DoingManager.getInstance().put(di);

		animi = new DownloadAnimiInfo((byte) 14, helmet + ".ani2");
		DoingManager.getInstance().put(animi);
	}

	/**
	 * The packet carries no ranking, so ranking stays 0 here, unlike with the value constructor.
	 */
	public HallChallData(Packet msg) {
		id = msg.decodeInt(); // 玩家id
		name = msg.decodeString(); // 玩家名称
		level = msg.decodeShort(); // 玩家等级
		fighting = msg.decodeInt(); // 玩家战斗力
		sex = msg.decodeByte(); // 性别
		helmet = msg.decodeString(); // 头盔

		di = new DownloadImage((byte) 14, helmet + ".jpg");
		DoingManager.getInstance().put(di);

		animi = new DownloadAnimiInfo((byte) 14, helmet + ".ani2");
		DoingManager.getInstance().put(animi);
	}
}
