/*
 * Nodes link into a binary tree through battleNode1 and battleNode2, and depth with index places
 * each node within its layer.
 */
package xyj.data.competition;

/**
 * A node of the competition bracket: the role that holds it and the two matches below it.
 */
public class BattleNode {
	/** 层次，叶子为0 */
	public int depth;
	/** 本层中的序号 */
	public int index;
	public ComRole role;
	public BattleNode battleNode1;
	public BattleNode battleNode2;
	/** 是否胜出 */
	public boolean win;
	/** 对阵是否结束 */
	public boolean end;
}
