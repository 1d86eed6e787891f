/*
 * Lists hero attributes as single-bit flags, so a set of changed attributes fits in one int mask
 * combined with OR.
 */
package xyj.data.welcome;

public enum TProperty {
	/**
	 * 人物属性修改，用于标识。
	 */
	FIGHT(1), SHENGLV(2), LEVEL(4), EXP(8), EXP_MAX(16), TILI(32), ATTACK(64), DEFENSE(
			128), AGILITY(256), LUCK(512), HURT(1 << 10), ARMOR(1 << 11), CRIT(
			1 << 12), LIFE(1 << 13), KNOWING(1 << 14), DODGE(1 << 15), ATTACK_SPEED(
			1 << 16), COPPER(1 << 17), GOLD(1 << 18), HONOR(1 << 19), SILVER(
			1 << 20), // 银币
	RANKEXP(1 << 21), // 官值（职位的历练值）
	RANKLEVEL(1 << 22), // 官阶
	RANKTITLE(1 << 23), // 爵位
	RANKMAXEXP(1 << 24),
	VIP(1 << 25), // vip等级
	PRESTIGE(1 << 26), // 威望
	ZHANHUN(1 << 27), // 战魂
	BATTLE_POINT(1 << 28),
	TALENT_POINT(1 << 29); // 天赋点

	/**
	 * Bit value of the flag; test membership with (mask & POS) == POS.
	 */
	public int POS;

	private TProperty(int p) {
		POS = p;
	}

}
