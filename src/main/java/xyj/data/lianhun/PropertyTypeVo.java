/*
 * Each new instance allocates a LEVEL_COUNT by 2 array of zeros, so every range reads {0, 0} until
 * it is filled.
 */
package xyj.data.lianhun;

/**
 * A refinable property: its type, its name and the value range at each beast-soul level.
 */
public class PropertyTypeVo {
	/** 神兽等级数 */
	public static final int LEVEL_COUNT = 3;

	public byte type;
	public String string;
	/** 每级的取值范围 {min, max}，按等级减一索引 */
	public short[][] valueRanges = new short[LEVEL_COUNT][2];
}
