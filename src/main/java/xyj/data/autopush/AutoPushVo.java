/*
 * Plain data holder with public fields and no behaviour; callers read and write each field
 * directly.
 */
package xyj.data.autopush;

/**
 * One auto-push (offline experience) slot by VIP level: the experience gathered, its cap and the
 * time pushed.
 */
public class AutoPushVo {
	public int vipLevel;
	public int curExp;
	public int maxExp;
	/** 推图时长 */
	public short pushTime;
}
