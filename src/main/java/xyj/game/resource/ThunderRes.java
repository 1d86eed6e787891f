/*
 * Reference-counted set of six downloads for the thunder effect: the id-named main animation, two
 * fixed effect animations, two fixed images and a tail animation. load raises the count and, on
 * the first call only, creates and queues all six with DoingManager. destroy lowers the count and,
 * when it reaches zero, calls destroy on each one and clears it. Both methods log the new count.
 */
package xyj.game.resource;

import com.qq.engine.utils.Debug;

import xyj.resource.download.DownloadAnimiInfo;
import xyj.resource.download.DownloadImage;
import xyj.service.DoingManager;

/**
 * 雷咒
 *
 */
public class ThunderRes {

	public static DownloadAnimiInfo da;
	public static DownloadAnimiInfo daLightBombEffect;
	public static DownloadAnimiInfo daLightEffect;
	public static DownloadAnimiInfo daTail;
	public static DownloadImage diBombHole;
	public static DownloadImage diBombVein;
	
	private static int count = 0;
	
	/**
	 * A destroy without a matching load is ignored, because the count never drops below zero.
	 */
	public static void destroy(){
		if(count > 0){
			count--;
			Debug.d("ThunderRes.destroy...count = ", count);
			if(count==0){
				if(da!=null){
					da.destroy();
					da = null;
				}
				
				if(daLightEffect != null){
				    daLightEffect.destroy();
				    daLightEffect = null;
				}
				
				if(daLightBombEffect != null){
				    daLightBombEffect.destroy();
			        daLightBombEffect = null;
			    }
				
				if(diBombHole!=null){
					diBombHole.destroy();
					diBombHole = null;
				}
				
				if(diBombVein!=null){
					diBombVein.destroy();
					diBombVein = null;
				}
				
				if(daTail!=null) {
				    daTail.destroy();
				    daTail = null;
				}
			}
			
		}
	}
	
	/**
	 * The result is true only while a load is outstanding and all six downloads report complete.
	 * The count test comes first, so the null fields are never touched after the last destroy.
	 */
	public static boolean isDownloaded(){
		return count > 0 && da.isDownloaded()&& daLightEffect.isDownloaded()
							&& daLightBombEffect.isDownloaded()
		 					&& diBombHole.isDownloaded() && diBombVein.isDownloaded() 
		 					&& daTail.isDownloaded();
	}
	
	/**加载资源，id为动画文件编号
	 * @param id
	 */
	public static void load(int id) {
		count++;
		Debug.d("ThunderRes.load...count = ", count);
		// All six objects are recreated here without null checks; this relies on the last destroy
		// having cleared them.
		if(count==1){
				
				da = new DownloadAnimiInfo((byte)10, id+".ani2");
				DoingManager.getInstance().put(da);
				
				daLightEffect = new DownloadAnimiInfo((byte)8, "lighteffect.ani2");
				daLightBombEffect = new DownloadAnimiInfo((byte)8,"lightbombeffect.ani2");
				DoingManager.getInstance().put(daLightEffect);
				DoingManager.getInstance().put(daLightBombEffect);
				
				diBombHole = new DownloadImage(true, (byte) 15, "5_hole.png");
				diBombVein = new DownloadImage(true, (byte) 15,"5_vein.png");
				DoingManager.getInstance().put(diBombHole);
				DoingManager.getInstance().put(diBombVein);
				
				daTail = new DownloadAnimiInfo((byte)8, "shandiantuowei.ani2");
				DoingManager.getInstance().put(daTail);
		}
	}
}
