/*
 * Plain record; battlePoint and maxPoint bound a tier's span, and index is kept as a field
 * separate from level.
 */
package xyj.data.rank;

/**
 * A rank tier: its level, name, the battle points it spans and the bonus it gives.
 */
public class RankVo {
	public int index;
	public int level;
	public String name;
	/** 本级所需战斗力 */
	public int battlePoint;
	/** 本级战斗力上限 */
	public int maxPoint;
	/** 军衔加成属性 */
	public String rankAdditionProperty;
}
