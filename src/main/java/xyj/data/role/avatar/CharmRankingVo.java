/*
 * Plain record of public fields with no logic; charmChanging holds a small byte code.
 */
package xyj.data.role.avatar;

/**
 * A row of the charm ranking.
 */
public class CharmRankingVo {
	/** 名次 */
	public int ranking;
	public String name;
	/** 捧场次数 */
	public int boostCount;
	/** 爱慕次数 */
	public int adoreCount;
	public int charmValue;
	/** 名次变化: 0, 1 or 2 */
	public byte charmChanging;
}
