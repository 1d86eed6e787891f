/*
 * Plain record with three parallel groups of four ints in the same stat order: current values, the
 * Src values and the Gold values; two strings hold the stage names.
 */
package xyj.game.square.pet;

/**
 * The pet chosen to receive a tradition: its name, icon, stats, trained parts, the stats it gets
 * by a gold tradition, and its stage after a plain and after a gold tradition.
 */
public class PetChuanChengSelPidVo {
	public String strPetName;
	public String strIcon;

	public int nAttack;
	public int nDefense;
	public int nAgility;
	public int nLuck;

	public int nAttackSrc;
	public int nDefenseSrc;
	public int nAgilitySrc;
	public int nLuckSrc;

	public int nGoldAttack;
	public int nGoldDefense;
	public int nGoldAgility;
	public int nGoldLuck;

	public String Jinhuaname;
	public String goldJinhuaname;
}
