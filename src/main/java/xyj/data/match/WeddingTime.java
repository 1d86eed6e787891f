/*
 * Holds one wedding time slot. The packet layout after id, time and state depends on the state
 * byte; the no-argument constructor leaves every field at its default.
 */
package xyj.data.match;

import com.qq.engine.net.Packet;

/** 婚礼时间 */
public class WeddingTime {

	/** 编号 */
	public int id;
	/** 婚礼时间 */
	public String time;
	/** 状态 */
	public byte state;
	/** 婚礼类型 */
	public byte type;
	/** 名称 */
	public String name;
	/** 是否是自己 */
	public boolean isMySelf;
	/** 是否能进入婚宴 */
	public boolean canJoyWeddingParty;

	/** 构造器 */
	public WeddingTime() {
	}

	public WeddingTime(Packet in) {
		id = in.decodeInt();
		time = in.decodeString();
		state = in.decodeByte();
		// State 0 carries only a type, and states 1 and 3 carry a name and a self flag. Any other
		// state reads nothing more. For the player's own slot no party flag is sent, and entry is
		// set to true.
		if (state == 0) {
			type = in.decodeByte();
		} else if (state == 1 || state == 3) {
			name = in.decodeString();
			isMySelf = in.decodeBoolean();
			if (isMySelf) {
				canJoyWeddingParty = true;
			} else {
				canJoyWeddingParty = in.decodeBoolean();
			}
		}
	}
}
