/*
 * Decodes one element skill book entry from a packet, reading fields strictly in wire order; the
 * book section is present only for a nonzero book id.
 */
package xyj.data.elementskill;

import com.qq.engine.net.Packet;

/**
 * @元素技能书数据
 */
public class SkillData {
	public int id;
	public String name; // 名字
	public byte level; // 等级
	public int totalReiki; // 总灵气
	public short openlevel;
	public short bookId; // 技能书 id
	public String bookName; // 技能书 名字
	public int money; // 技能学习费用
	public byte haveBook; // 是否有技能书
	public byte bookQuality;
	public String describe; // 描述
	public String specialAttri; // 附加属性

	public SkillData(Packet _msg) {
		id = _msg.decodeInt();
		name = _msg.decodeString();
		level = _msg.decodeByte();
		totalReiki = _msg.decodeInt();
		openlevel = _msg.decodeShort();
		bookId = _msg.decodeShort();
		// A zero bookId means the packet has no fee, ownership flag, book name or quality, so
		// those fields keep their defaults of 0 and null.
		if (bookId != 0) {
			money = _msg.decodeInt();
			haveBook = _msg.decodeByte();
			bookName = _msg.decodeString();
			bookQuality = _msg.decodeByte();
		}
		describe = _msg.decodeString();
		specialAttri = _msg.decodeString();
	}
}
