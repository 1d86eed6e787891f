/*
 * Decodes one fighter's attributes for a fight replay: basic stats, equipment and weapon, six
 * resource names, then optional clothes and cloak items. Each resource name produces an animation
 * download and an image download, and both are queued with DoingManager as soon as the name is
 * read.
 */
package xyj.data.halloffame;

import com.qq.engine.net.Packet;

import xyj.data.item.ItemValue;
import xyj.data.role.EquipData;
import xyj.resource.download.DownloadAnimiInfo;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * @和角色战斗信息录像2角色属性
 */
public class HPlayerData {
	/**
	 * Fixed count of resource names read from the packet; it sizes all three resource arrays.
	 */
	private byte option = 6;
	public String name;
	public short level;
	public byte gender;			// 1-male, anywhere else is female
	public int life;
	public short anger;
	public int fighting;
	public EquipData equip;
	public ItemValue weaponInfo;
	private String[] strRes;
	public DownloadAnimiInfo[] aniRes;
	public DownloadImage[] imgRes;
	public ItemValue clothesInfo;
	public ItemValue cloakInfo;

	public HPlayerData(Packet msg) {
		name = msg.decodeString();
		level = msg.decodeShort();
		gender = msg.decodeByte();
		life = msg.decodeInt();
		anger = msg.decodeShort();
		fighting = msg.decodeInt();
		equip = new EquipData(msg);
		weaponInfo = new ItemValue(msg);

		strRes = new String[option];
		aniRes = new DownloadAnimiInfo[option];
		imgRes = new DownloadImage[option];

		for (int i = 0; i < option; i++) {
			strRes[i] = msg.decodeString();
			aniRes[i] = new DownloadAnimiInfo((byte) 8, strRes[i] + ".ani");
			DoingManager.getInstance().put(aniRes[i]);
			imgRes[i] = new DownloadImage(true, (byte) 8, strRes[i] + ".png");
			DoingManager.getInstance().put(imgRes[i]);
		}

		// Each optional item is preceded by a boolean presence flag. When the flag is false, the
		// field stays null and nothing more is read for it.
		if (msg.decodeBoolean()) {
			clothesInfo = new ItemValue(msg);
		}

		if (msg.decodeBoolean()) {
			cloakInfo = new ItemValue(msg);
		}
	}
}
