/*
 * Plain record of public fields and no logic; ints hold the level, two properties, exp and counts,
 * while strTsy and strMsg carry the text.
 */
package xyj.game.square.pet;

/**
 * Reply to opening or levelling up the pet's shenbing: option 0 carries the new weapon view,
 * any other option only a message.
 */
public class PetWeaponLevelupVo {
	public byte option;

	public int nowLevel;
	public int nowPro1;
	public int nowPro2;
	public int nExp;
	/** 升级消耗的神兵石数 */
	public int nUseShenShi;
	/** 距离下级所需经验 */
	public int nremainExp;
	public int nNum;
	public int nSum;
	public int njinBi;
	/** 图示修为 */
	public String strTsy;

	public String strMsg;
}
