/*
 * Decodes one wedding record from a server packet: both partners' id, level, name, area and
 * gender, then the gift and day counters, the gift price and a red-packet item. It ends by queuing
 * a download of the ring icon image. Each decode call consumes the next bytes, so the field order
 * must match the packet layout exactly.
 */
package xyj.data.marry;

import com.qq.engine.net.Packet;

import xyj.data.item.ItemValue;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * 婚礼数据
 * 
 */
public class WeddingPo {

	/** 编号 */
	public int id;
	/** 婚戒图标 */
	public short ringIconId;
	/** 求婚者编号 */
	public int sender;
	/** 求婚者等级 */
	public short leve;
	/** 求婚者名称 */
	public String name;
	/** 求婚者所在区域 */
	public String area;
	/** 求婚者性别 */
	public byte gender;
	/** 求婚应答者编号 */
	public int receiver;
	/** 应答者等级 */
	public short leve2;
	/** 应答者名字 */
	public String name2;
	/** 应答者所在区域 */
	public String area2;
	/** 应答者性别 */
	public byte gender2;
	/** 剩余礼物数量 */
	public int remainGiftCount;
	/** 剩余天数 */
	public int remainDays;
	/** 礼物单价 */
	public int giftPrice;
	/** 红包 */
	public ItemValue redPacketItem;
	/** 婚戒图片 */
	public DownloadImage ringImage;

	public WeddingPo(Packet in) {
		id = in.decodeInt();
		ringIconId = in.decodeShort();
		sender = in.decodeInt();
		leve = in.decodeShort();
		name = in.decodeString();
		area = in.decodeString();
		gender = in.decodeByte();
		receiver = in.decodeInt();
		leve2 = in.decodeShort();
		name2 = in.decodeString();
		area2 = in.decodeString();
		gender2 = in.decodeByte();
		remainGiftCount = in.decodeInt();
		remainDays = in.decodeInt();
		giftPrice = in.decodeInt();
		// ItemValue reads its own fields from the same packet, continuing right after giftPrice.
		redPacketItem = new ItemValue(in);

		// 下载图片
		ringImage = new DownloadImage(true, (byte) 1,
				ringIconId + ".png");
		// The file name is the icon id plus ".png", e.g. icon 12 gives "12.png". The image is
		// registered with the shared DoingManager instance.
		DoingManager.getInstance().put(ringImage);
	}
}
