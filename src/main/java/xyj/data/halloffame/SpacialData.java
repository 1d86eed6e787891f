/*
 * Decodes an optional special NPC; a leading flag says whether id, name and level follow, and when
 * it is false they keep their defaults.
 */
package xyj.data.halloffame;

import com.qq.engine.net.Packet;

/**
 * @特殊NPC
 */
public class SpacialData {
	public boolean isExisted;			// 是否存在
	public int id;						// 特殊NPC数据
	public String name;
	public short level;

	public SpacialData(Packet msg) {
		isExisted = msg.decodeBoolean();
		if (isExisted) {
			id = msg.decodeInt();
			name = msg.decodeString();
			level = msg.decodeShort();
		}
	}
}
