/*
 * Keeps a shared battle-preparation animation info and image in static fields, plus one actor per
 * instance; load, init, both draw methods and doing have empty bodies, so clean is the only method
 * with an effect. It recycles the shared image and nulls the field, so a repeated call does
 * nothing.
 */
package xyj.game.resource;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;

import xyj.resource.animi.AnimiActor;
import xyj.resource.animi.AnimiInfo;

/**
* 战斗开始动画类 
*/
public class BattleWaitAnim {
    
    private static AnimiInfo animiRoomStart; //备战
	
	private static Image imgRoomSzc;
	
	private AnimiActor player;
    
    public static void load() {
    } 
    
    public static void clean() {
        if(imgRoomSzc != null) {
            imgRoomSzc.recycle();
            imgRoomSzc = null;
        }        
    }
    
    public void init() {
    }
    
    public void draw(Graphics g, int x, int y) {
    }
    
    public void draw(Graphics g, int x, int y, int anchor) {
    }
    
   public void doing() {}
    
    
}
