/*
 * Plain record: the Src fields and the plain stat fields form two parallel sets in the same order,
 * with nLimited kept beside them.
 */
package xyj.game.square.pet;

/**
 * Reply to a training (peiyang): the trained parts of the four stats, the stats, and the limit a
 * trained part can reach.
 */
public class PetChuanChengVo {
	public int nowAtSrc;
	public int nowdfSrc;
	public int nowdxSrc;
	public int nowlkSrc;

	public int nAttack;
	public int nDefense;
	public int nAgility;
	public int nLuck;

	public int nLimited;
}
