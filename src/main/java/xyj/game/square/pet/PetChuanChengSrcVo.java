/*
 * Plain record; option decides which fields a reader should use, and the stat fields pair current
 * values with their Src values in the same four-stat order.
 */
package xyj.game.square.pet;

/**
 * The tradition (chuancheng) view of the current pet: option 0 carries its stage, name, stats and
 * gold cost; option 1 only a tip why it can not pass its stats on.
 */
public class PetChuanChengSrcVo {
	public byte option;
	public String tipMsg;

	public String Jinhuaname;
	public String Name;

	public int nAttack;
	public int nDefense;
	public int nAgility;
	public int nLuck;

	public int nAttackSrc;
	public int nDefenseSrc;
	public int nAgilitySrc;
	public int nLuckSrc;

	public int nJinBi;

	public String strIcon;
}
