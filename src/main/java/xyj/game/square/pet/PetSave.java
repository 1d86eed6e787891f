/*
 * Plain record: four stat ints and their four Src counterparts, in the same order.
 */
package xyj.game.square.pet;

/**
 * Reply to keeping or discarding a training result: the pet's stats and their trained parts.
 */
public class PetSave {
	public int nowAt;
	public int nowdf;
	public int nowdx;
	public int nowlk;

	public int nowAtSrc;
	public int nowdfSrc;
	public int nowdxSrc;
	public int nowlkSrc;
}
