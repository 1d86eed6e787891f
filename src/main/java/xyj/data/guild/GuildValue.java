package xyj.data.guild;

import com.qq.engine.net.Packet;

/**
 * 帮派基本信息
 */
public class GuildValue {
	public int id;
	public String name = "";
	public byte level;
	public short memberCount;
	public short memberMaxCount;
	public boolean isMaxLevel;
	public int exp;
	public int expNext;
	public int ranking;
	public String notice = "";
	public String leader = "";
	public byte state; // 状态 '0x01'未加任何帮派, '0x02'已加帮, '0x03'已申请了某个帮派，成员列表中填写这个帮派信息
										// '0x04'已经被邀请了某个帮派，成员列表中填写这个帮派信息
	public byte myPost; // 自己的帮派职位 1=帮主，2=副帮主，3=长老

	/**
	 * int，帮派id，当前状态为1时，为0无意义，为其他值时此值为需要显示的帮派id
	 * String，帮派名称，当前状态为1时为空，为2时为自己已加入帮派名称，为3，4时为已申请或已邀请帮派名称
	 * byte，帮派等级，当前状态为1时无意义，为其他值时此值为需要显示的帮派等级
	 * short，帮派成员数量，当前状态为1时无意义，为其他值时此值为需要显示的帮派成员数量
	 * short，帮派最大成员量，当前状态为1时无意义，为其他值时此值为需要显示的帮派成员最大量
	 * byte，帮派等级是否满级，0没满级，1满级，当前状态为1时无意义，为其他值时此值为需要显示的帮派是否满级
	 * int，没满级情况下，当前帮派经验，满级时无此字段（此字段只需在加入帮派状态才需要）
	 * int，没满级情况下，帮派升级所需经验，满级时无此字段（此字段只需在加入帮派状态才需要）
	 * String，帮派公告，当前状态为1时无意义，为其他值时此值为需要显示的帮派公告
	 * String，帮主名称，当前状态为1时无意义，为其他值时此值为需要显示的帮派帮主名称
	 * int，排名，状态为1时为0，为2，3，4时显示自己帮派排名
	 * byte, 状态，1=无帮派，2=已加入帮派，3=已提交申请，4=被邀请
	 * byte, 自己的帮派职位，若加入帮派，则为1=帮主，2=副帮主，3=长老
	 */

	public GuildValue(Packet msg) {
		id = msg.decodeInt(); // 帮派id
		name = msg.decodeString(); // 帮派名称
		level = msg.decodeByte(); // 等级
		memberCount = msg.decodeShort(); // 成员数量
		memberMaxCount = msg.decodeShort(); // 成员最大量
		isMaxLevel = msg.decodeBoolean(); // 等级是否满级
		// exp and expNext are sent only below max level; at max level both stay 0.
		if (!isMaxLevel) {
			exp = msg.decodeInt(); // 当前经验
			expNext = msg.decodeInt(); // 升级所需经验
		}
		notice = msg.decodeString(); // 帮派公告
		leader = msg.decodeString(); // 帮主名称
		ranking = msg.decodeInt(); // 排名
		state = msg.decodeByte(); // 状态
		// myPost is sent only in state 2. In other states it stays 0, which is outside the 1–3
		// post range.
		if (state == 2) // 状态 是2 才有
			myPost = msg.decodeByte(); // 自己的帮派职位
	}
}
