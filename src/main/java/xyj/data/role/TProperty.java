package xyj.data.role;

//人物属性
public enum TProperty {
	/**战斗力*/
	FIGHT(1<<0),
	/**胜利率*/
	SHENGLV(1<<1),
	/**等级*/
	LEVEL(1<<2),
	/**经验*/
	EXP(1<<3),
	/**抽奖*/
	LOTTERY(1<<4),
	/**体力*/
	TILI(1<<5),
	/**攻击力*/
	ATTACK(1<<6),
	/**防御力*/
	DEFENSE(1<<7),
	/**敏捷*/
	AGILITY(1<<8),
	/**幸运*/
	LUCK(1<<9),
	/**伤害*/
	HURT(1<<10),
	/**护甲*/
	ARMOR(1<<11),
	/**暴击*/
	CRIT(1<<12),
	/**生命*/
	LIFE(1<<13),
	/**会心*/
	KNOWING(1<<14),
	/**必杀*/
	BISHA(1<<15),
	/**攻击速度*/
	ATTACK_SPEED(1<<16),
	/**铜币*/
	COPPER(1<<17),
	/**元宝*/
	GOLD(1<<18),
	/**积分*/
	INTEGRAL(1<<19),
	/**礼金*/
	SILVER(1<<20),
	/**神石*/
	SHENSHI(1<<21),
	/***增加一次点击攻击力技能的次数*/
	ADDSKILL(1<<22),
	/***增加一次点击回血力技能的次数*/
	HPSKILL(1<<23),
	/**增加一次使用攻击力上升技能的次数*/
	POWERSKILL(1<<24),
	/**VIP*/
	VIP(1<<25),
	/**声望*/
	PRESTIGE(1<<26),
	/**战魂*/
	ZHANHUN(1<<27),
	/**战绩*/
	BATTLE_POINT(1<<28),
	/**天赋点*/
	TALENT_POINT(1<<29),
	/**最高战绩*/
	HIGHEST_BATTLE_POINT(1<<30)
	;
	
	/**
	 * POS holds a single bit of the mask in HeroData.updateProperty, and values are decoded in
	 * ascending bit order. A new property needs the free bit 1<<31 and a decode block placed at
	 * the matching position.
	 */
	public int POS;
	
	private TProperty(int pos) {
		this.POS = pos;
	}
}
