/*
 * Decodes one skill from a packet and answers whether the hero can learn or upgrade it. The
 * upgrade block, including prerequisite skills, is read only when the flag after type is true.
 * Otherwise isMaxLevel is true and those fields keep their defaults. isCanStudy and isCanUpgrade
 * combine hero level, the unlock flag, funds and prerequisites, looking each prerequisite up in
 * SkillArray by index.
 */
package xyj.data.skill;

import com.qq.engine.net.Packet;

import xyj.data.role.HeroData;
import xyj.resource.download.DownloadImage;

public class SkillValue {
	public static final byte	TYPE_1	= 0;
	public static final byte	TYPE_2	= 1;
	public class NeedSkill {
		public String	name;	// #技能名称
		public short	nIndex;	// #技能编号
		public short	needLevel;// #技能需求等级

		public NeedSkill(Packet p) {
			nIndex = p.decodeShort();
			name = p.decodeString();
			needLevel = p.decodeShort();
		}
	}

	public short			index;			// #技能index 某个角色第几个技能
	public int				id;				// #技能唯一id
	public int				imgIndex;		// #技能图片id
	public DownloadImage	di;
	public String			name;			// #技能名称
	public byte				level;			// #技能等级
	public String			skillInfo;		// #技能介绍
	public String			skillDescription;		// #技能描述
	public String nextSkillDesc;		// #下一级技能描述
	public boolean			unlock;			// #技能解锁
	public byte				type;			// #类型
	public boolean			isMaxLevel;		// #已达最高等级
	public int				nextId;			// #下一级id
	public short			upgradeLevel;	// #升级等级
	public byte				payType;		// #支付的货币类型
	public int				money;			// #金钱
	public boolean			isNeedSkill;	// #是否需要技能
	public NeedSkill[]		needSkills;		// #需要的技能
	public byte area;

	public SkillValue(Packet p) {
		index = p.decodeShort();
		id = p.decodeInt();
		imgIndex = p.decodeInt();
		name = p.decodeString();
		level = p.decodeByte();
		skillDescription = p.decodeString();
		unlock = p.decodeBoolean();
		type = p.decodeByte();
		// The flag on the wire means a next level exists, hence the negation.
		isMaxLevel = !p.decodeBoolean();
		if (!isMaxLevel) {
			nextId = p.decodeInt();
			nextSkillDesc = p.decodeString();
			upgradeLevel = p.decodeShort();
			payType = p.decodeByte();
			money = p.decodeInt();
			isNeedSkill = p.decodeBoolean();
			if (isNeedSkill) {
				byte len = p.decodeByte();
				needSkills = new NeedSkill[len];
				for (int i = 0; i < len; i++) {
					needSkills[i] = new NeedSkill(p);
				}
			}
		}

		di = new DownloadImage(false, (byte) 11, imgIndex + ".png");
	}

	public boolean isCanOperate() {
		boolean result = !isMaxLevel && isMoneyEnough();
		return result;
	}

	public boolean isCanStudy() {
		boolean result = false;
		// Requires level 0, meaning not yet learned. Any prerequisite missing from SkillArray or
		// below its needLevel makes the result false; e.g. needLevel 3 against a skill at level 2
		// fails.
		if (isStudy() && unlock && HeroData.getInstance().level >= upgradeLevel && isMoneyEnough()) {
			if (isNeedSkill) {
				for (int i = 0; i < needSkills.length; i++) {
					SkillValue sv = SkillArray.getInstance().getSkillByIndex(needSkills[i].nIndex);

					if(sv == null || needSkills[i].needLevel > sv.level){
						return result;
					}
				}
			}
			result = true;
		}
		return result;
	}

	public boolean isCanUpgrade() {
		boolean result = false;
		// Same checks as isCanStudy but with !isMaxLevel in place of isStudy, so a level 0 skill
		// that has a next level also passes here.
		if (!isMaxLevel && HeroData.getInstance().level >= upgradeLevel && unlock && isMoneyEnough()) {
			if (isNeedSkill) {
				for (int i = 0; i < needSkills.length; i++) {
					SkillValue sv = SkillArray.getInstance().getSkillByIndex(needSkills[i].nIndex);
					if (sv == null || needSkills[i].needLevel > sv.level) {
						return result;
					}
				}
			}
			result = true;
		}
		return result;
	}

	public boolean isHasNextLevel() {
		return !isMaxLevel;
	}

	/**
	 * payType 0 is compared against gold and 1 against copper; any other type counts as
	 * affordable.
	 */
	public boolean isMoneyEnough() {
		if (payType == 0) {
			return HeroData.getInstance().gold >= money;
		} else if (payType == 1) {
			return HeroData.getInstance().copper >= money;
		} else {
			return true;
		}
	}

	/**
	 * A skill below level 1 is treated as not yet learned.
	 */
	public boolean isStudy() {
		return level < 1;
	}

	public boolean isUpgrade() {
		return level > 0 && !isMaxLevel;
	}
}
