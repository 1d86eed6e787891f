/*
 * Animation actor used for heroes. create_2 builds it at scale 1 around a given animation info and
 * initialises it with no extra parameters and a zero offset. Frame setup marks it as loaded
 * straight away.
 */
package xyj.game.resource.roleanimi;

import xyj.resource.animi.AnimiActor;
import xyj.resource.animi.AnimiInfo;

public class HeroAnimiPlayer extends AnimiActor {
    
    public static AnimiActor create(AnimiInfo animi) {
        return create_2(animi);
    }
    
    public static HeroAnimiPlayer create_2(AnimiInfo animi) {
        HeroAnimiPlayer animiPlayer = new HeroAnimiPlayer();
        animiPlayer.animiInfo = animi;
        
        animiPlayer.setScale(1f);
        
        animiPlayer.init(null, 0, 0);
        return animiPlayer;
    }
    
    @Override
    protected void initAnimiFrame() {
        super.initAnimiFrame();
        // Marked loaded as soon as frames are set up, so it is drawable without a separate image
        // check.
        animiLoadOk = true;
    }

    @Override
    public HeroAnimiPlayer getCopy() {
        // The copy gets a fresh actor on the same info and is given the same frame array, layer
        // and offset references. Scale is not copied here; getAnimiPlayerCopy sets it afterwards.
        HeroAnimiPlayer animiPlayer = HeroAnimiPlayer.create_2(animiInfo);
        animiPlayer.duration = duration;
        animiPlayer.animiFrames = animiFrames;
        animiPlayer.layer = layer;
        animiPlayer.frameOffx = frameOffx;
        animiPlayer.frameOffy = frameOffy;
        animiPlayer.animiLoadOk = true;
        return animiPlayer;
    }
}
