/*
 * Decodes a player's full profile from one packet in a strict field order: basic identity, rank
 * and fighting power, then the worn equipment, equipment stats, experience, honour, wins,
 * distance, relation, avatar and VIP level. Each read consumes the packet in sequence, so the
 * order of steps must match the sender exactly. The object owns an avatar, which destroy releases.
 */
package xyj.data.citysuqare;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import xyj.data.item.ItemValue;
import xyj.data.item.ItemsArray;
import xyj.data.role.EquipData;
import xyj.data.role.avatar.AvatarData;

/**
 * 城市广场 玩家属性信息
 */
public class RDetData {

	public int id;
	public String name;// 名称
	/**
	 * 称号
	 */
	public String title;

	public byte gender;// 性别
	public short level;// 等级
	public String sociatyName;// 帮派名称
	/**
	 * 排行
	 */
	public int rank;// 排行
	public int fighting;
	public byte count;
	public ItemsArray items;

	public EquipData equipData; // 装备属性
	public String location;// 地点
	public int currExp;// 当前经验
	public int totalExp;// 总经验
	public String hornorStr;// 荣誉
	public int winCount;// 胜利场次
	public String distance;// 距离
	public byte relation;// 关系
	public AvatarData mAvatarData;
	/**
	 * VIP等级
	 */
	public byte vipLevel;

	public RDetData() {
	}

	public RDetData(Packet packet) {
		// Room for twelve equipped items, keyed by each item's own key.
		this.items = new ItemsArray((short) 12, true);

		// The id comes from the packet itself rather than from a decoded field, so no body bytes
		// are read for it.
		this.id = packet.getId();
		Debug.w("id:" + this.id);

		this.name = packet.decodeString();
		Debug.w("name:" + name);

		this.title = packet.decodeString();
		Debug.w("title:" + title);

		this.gender = packet.decodeByte();// 性别
		Debug.w("gender:" + gender);

		this.level = packet.decodeShort();// 等级
		Debug.w("level:" + level);

		this.sociatyName = packet.decodeString();// 帮派名称
		Debug.w("sociatyName:" + sociatyName);

		this.rank = packet.decodeInt();// 排行
		Debug.w("rank:" + rank);

		this.fighting = packet.decodeInt();// 战斗力
		Debug.w("fighting:" + fighting);

		this.count = packet.decodeByte();// 数量
		Debug.w("count:" + count);

		// Reads count items, each marked as equipped; with a count of zero none are read and the
		// next bytes go straight to the equipment stats.
		for (int i = 0; i < count; i++) {// 穿着装备count个
			ItemValue item = new ItemValue(packet);
			item.setEquiped(true);
			items.appendByKey(item.getKey(), item);
		}
		// Must come after the item loop, since it reads from the same packet position.
		this.equipData = new EquipData(packet);

		this.location = packet.decodeString();
		Debug.w("location:" + location);

		this.currExp = packet.decodeInt();
		Debug.w("currExp:" + currExp);

		this.totalExp = packet.decodeInt();
		Debug.w("totalExp:" + totalExp);

		this.hornorStr = packet.decodeString();
		Debug.w("hornorStr:" + hornorStr);

		this.winCount = packet.decodeInt();
		Debug.w("winCount:" + winCount);

		this.distance = packet.decodeString();
		Debug.w("distance:" + distance);

		this.relation = packet.decodeByte();
		// The avatar is built from the packet and tied to this player's id.
		mAvatarData = new AvatarData(packet, this.id);
		vipLevel = packet.decodeByte();
	}

	/**
	 * Releases the avatar if one was decoded; the no-argument constructor leaves it null, so the
	 * check is needed.
	 */
	public void destroy() {
		if (mAvatarData != null) {
			mAvatarData.destroy();
		}
	}
}
