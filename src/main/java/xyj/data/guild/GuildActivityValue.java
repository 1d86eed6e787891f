/*
 * Decodes one guild activity from a packet. The leading id selects which type-specific block
 * follows, and the shared name, open flag and optional open level come after it.
 */
package xyj.data.guild;

import com.qq.engine.net.Packet;

/**
 * @帮派活动动态信息
 */
public class GuildActivityValue {
	public final static byte TYPE_FENGLU = 1;
	public final static byte TYPE_QIUQIAN = 2;

	public byte id;
	public boolean isOpen;
	public short openLevel;
	public String name;

	public int fengluCount; // type == TYPE_FENGLU，封禄次数

	public int qiuqianCountTB; // type == TYPE_QIUQIAN，铜币求签次数
	public int qiuqianCostTB; // type == TYPE_QIUQIAN，铜币求签费用，只有铜币求签次数不为0时，才有值
	public int qiuqianCountJB;// type == TYPE_QIUQIAN，金币求签次数
	public int qiuqianCostJB; // type == TYPE_QIUQIAN，金币求签费用，只有金币求签次数不为0时，才有值
	public byte[] qiuqianResult;
	public byte vipOpenLevel; // VIP开启金币求签的等级，为0时，不显示金币求签条目
	public int shengwang1; // 铜币求签获得声望值
	public int shengwang2; // 金币求签获得声望值

	public GuildActivityValue(Packet msg) {
		id = msg.decodeByte();
		if (id == TYPE_FENGLU) {
			fengluCount = msg.decodeInt();
		} else if (id == TYPE_QIUQIAN) {
			qiuqianCountTB = msg.decodeInt();
			// Each cost is sent only when its count is positive, so with a zero count the cost
			// stays 0.
			if (qiuqianCountTB > 0) {
				qiuqianCostTB = msg.decodeInt();
			}
			qiuqianCountJB = msg.decodeInt();
			if (qiuqianCountJB > 0) {
				qiuqianCostJB = msg.decodeInt();
			}

			// The server sends a length-prefixed result list, but only the first six values are
			// kept. Extra bytes are still read so later fields stay aligned, and slots not sent
			// stay 0.
			qiuqianResult = new byte[6];
			byte length = msg.decodeByte();
			for (int i = 0; i < length; i++) {
				byte value = msg.decodeByte();
				if (i < qiuqianResult.length) {
					qiuqianResult[i] = value;
				}
			}
			vipOpenLevel = msg.decodeByte();
			shengwang1 = msg.decodeInt();
			shengwang2 = msg.decodeInt();
		}
		name = msg.decodeString();
		isOpen = msg.decodeBoolean();
		// openLevel is only on the wire for activities that are not open.
		if (!isOpen) {
			openLevel = msg.decodeShort();
		}
	}
}
