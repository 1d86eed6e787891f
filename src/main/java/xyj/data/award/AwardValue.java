/*
 * Plain record with public fields and no logic; di keeps a DownloadImage object next to the
 * numeric imgIndex.
 */
package xyj.data.award;

import xyj.resource.download.DownloadImage;

/**
 * One award in the award centre; subclasses read it from the reply.
 */
public class AwardValue {
	/** 0系统 1体力 */
	public int type;
	public int id;
	public String title;
	public String condition;
	public String detail;
	public int imgIndex;
	/** 是否可领取 */
	public boolean canGet;
	public DownloadImage di;
}
