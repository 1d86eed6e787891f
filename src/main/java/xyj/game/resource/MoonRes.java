/*
 * Same reference-counted pattern as the other spell resources: the first load queues the id-named
 * animation and a fixed tail animation, and the last matching destroy recycles both. Here both
 * downloads are built with the extra false argument.
 */
package xyj.game.resource;

import xyj.resource.download.DownloadAnimiInfo;
import xyj.service.DoingManager;

/**
 * 月咒
 *
 */
public class MoonRes {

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
		// The count is tested before the fields; at count zero they may be null.
		return count > 0 && da.isDownloaded() && daTail.isDownloaded();
	}
	
	/**
	 * 加载资源，id为动画文件编号
	 * @param id
	 */
	public static void load(int id) {
		count++;
		if(count==1){
			if(da == null){
				da = new DownloadAnimiInfo((byte)10, id+".ani2", false);
				DoingManager.getInstance().put(da);
			}
			
			if(daTail == null) {
			    daTail = new DownloadAnimiInfo((byte)8, "antuowei.ani2", false);
			    DoingManager.getInstance().put(daTail);
			}
		}
	}
}
