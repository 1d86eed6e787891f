/*
 * Reference-counted pair made of a packed image and an animation, both named by the same id. The
 * first load queues both with DoingManager, and destroy releases them when the count returns to
 * zero.
 */
package xyj.game.resource;

import xyj.resource.download.DownloadAnimiInfo;
import xyj.resource.download.DownloadPackerImage;
import xyj.service.DoingManager;

/**
 * 日食
 * 
 *
 */
public class RiShiRes {

	public static DownloadAnimiInfo da;
	public static DownloadPackerImage di;
	
	private static int count = 0;
	
	public static void destroy(){
		if(count > 0){
			count--;
			if(count==0){
				if(da!=null){
					da.getAnimi().recycle();
					da = null;
					// The image field is cleared only inside the animation's null check, so it is
					// dropped together with the animation.
					di = null;
				}
			}
		}
	}
	
	public static boolean isDownloaded(){
		return count > 0 &&  di.isDownloaded() && da.isDownloaded();
	}
	
	/**加载资源，id为资源编号
	 * @param id
	 */
	public static void load(int id) {
		count++;
		if(count==1){
			// Unlike the animation, the image is rebuilt every time the count reaches one, even if
			// a previous instance is still referenced.
			di = new DownloadPackerImage((byte) 7, String.valueOf(id));
			
			DoingManager.getInstance().put(di);
			
			if(da == null){
				da = new DownloadAnimiInfo((byte)10, id+".ani2");
				DoingManager.getInstance().put(da);
				
			}
		}
	}
}
