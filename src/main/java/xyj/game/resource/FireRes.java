/*
 * Reference-counted holder for two downloaded animations: a main one named by the id, and a fixed
 * tail. The first load creates both and queues them with DoingManager. Later loads only raise the
 * count. Each load must be matched by a destroy, and only the destroy that brings the count back
 * to zero recycles both animations and clears the fields.
 */
package xyj.game.resource;

import xyj.resource.download.DownloadAnimiInfo;
import xyj.service.DoingManager;

/**
 * 火咒
 *
 */
public class FireRes {

	public static DownloadAnimiInfo da,daTail;
	
	private static int count = 0;
	
	public static void destroy(){
		if(count > 0){
			count--;
			if(count==0){
				if(da!=null){
					da.getAnimi().recycle();
					da = null;
				}
				if(daTail!=null) {
					daTail.getAnimi().recycle();
					daTail = null;
				}
			}
		}
	}
	
	public static boolean isDownloaded(){
		// The count check comes first, so the two fields are read only while a load is
		// outstanding, which is when they are set.
		return count > 0 && da.isDownloaded()  && daTail.isDownloaded();
	}
	
	/**
	 * 加载资源，id为动画文件编号
	 * @param id
	 */
	public static void load(int id) {
		count++;
		if(count==1){
			if(da == null){
				da = new DownloadAnimiInfo((byte)10, id+".ani2");
				DoingManager.getInstance().put(da);
			}
			
			if(daTail == null) {
			    daTail = new DownloadAnimiInfo((byte)8, "huotuowei.ani2");
			    DoingManager.getInstance().put(daTail);
			}
		}
	}
}
