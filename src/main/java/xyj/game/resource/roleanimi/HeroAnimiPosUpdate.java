/*
 * Queued task that downloads one equipment slot's animation for a hero and installs it through
 * updatePos. It clears the slot's downloaded flag on creation. DoingManager then calls doing
 * repeatedly until isDoingOver returns true.
 */
package xyj.game.resource.roleanimi;

import xyj.resource.download.DownloadAnimiInfo;
import xyj.service.IDoing;

public class HeroAnimiPosUpdate implements IDoing {
	
	private HeroAnimi heroAnimi;
	
	/** 装备位置*/
	private byte pos;
	
	private String key;
	
	private DownloadAnimiInfo da;
	
	private boolean over;
	
	private byte weaponFront;
	
	public HeroAnimiPosUpdate(HeroAnimi heroAnimi, byte pos, String key) {
		this(heroAnimi, pos, key, heroAnimi.equip.weaponFront);
	}
	
	public HeroAnimiPosUpdate(HeroAnimi heroAnimi, byte pos, String key, byte weaponFront) {
		this.heroAnimi = heroAnimi;
		this.pos = pos;
		this.key = key;
		this.weaponFront = weaponFront;
		// Clearing the flag makes the hero's isDownloaded wait for this slot.
		heroAnimi.downloadeds[pos] = false;
		// An empty key finishes in the constructor: the slot is cleared through updatePos with
		// null, and doing does nothing.
		if(this.key.length() == 0) { //key为空时直接当成下载完毕
		    heroAnimi.downloadeds[pos] = true;
			heroAnimi.updatePos(pos, key, null, weaponFront, true);//没有装备时
			over = true;
		}
	}

    @Override
    public void doing() {
    	if(!over) {
    		if(da == null) {
    		    // The pet slot downloads with resource type 19; every other slot uses 14.
    		    if(pos == 4) {//位置4使用另一种资源类型
    		        da = new DownloadAnimiInfo((byte) 19, key + ".ani2");
    		    } else {
    		        da = new DownloadAnimiInfo((byte) 14, key + ".ani2");
    		    }
    		    
    		}
    		// download is called on every tick until the animation reports complete; then the slot
    		// is installed once and the task ends.
    		da.download();
    		if(da.isDownloaded()) {
    			heroAnimi.updatePos(pos, key, da.getAnimi(), weaponFront, true);
    			over = true;
    		}
    	}
    }

    @Override
    public boolean isDoingOver() {
        return over;
    }

}
