/*
 * Plain record; rank is a byte, so it holds values from -128 to 127.
 */
package xyj.data.rank;

/**
 * A role in the rank list.
 */
public class RankPeople {
	public int roleId;
	public String name;
	public byte rank;
	public int battlePoint;
}
