/*
 * Plain record of public fields: five stat ints, three cost ints, display strings, and two skill
 * strings.
 */
package xyj.game.square.pet;

/**
 * Details of a tavern pet before recruiting: its stats, its recruit costs, and either its level
 * name (owned pet) or the level it needs (not owned).
 */
public class PetListDetail {
	public int nHp;
	public int nAttack;
	public int nDefense;
	public int nAgility;
	public int nLuck;

	public int nShengwang;
	public int nCoin;
	public int nCash;
	public String strPetName;
	public String strIcon;

	public String levelName;
	public int nNeedLevel;

	public String nSkillSB;
	public String nSkillSJ;
}
