/*
 * SHENGWANGS is a non-final static array shared by all callers; the instance fields describe one
 * pet, with byCanTradition stored as a byte.
 */
package xyj.game.square.pet;

/**
 * One pet of a list: the tavern tiers (level, name, icon, id) and the switch lists (name, level,
 * id, icon and, for the tradition list, whether it can take part).
 */
public class PetListVo {
	/**
	 * Shengwang thresholds of the tavern's five tiers; entry i + 1 is the upper bound of tier i.
	 */
	public static int[] SHENGWANGS = { -1, 1000, 3000, 6000, 10000, Integer.MAX_VALUE };

	public int npetlevel;
	public String strname;
	public String stricon;
	public int npetid;
	public byte byCanTradition;
}
