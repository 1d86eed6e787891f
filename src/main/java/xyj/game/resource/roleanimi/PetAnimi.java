/*
 * Wraps an AnimiSprite in a Layer that shows a companion. create starts the sprite, puts it on the
 * close-attack action and adds it as a child. setFlag maps its three flags to actions with the
 * same numbers; only the wait action loops.
 */
package xyj.game.resource.roleanimi;

import com.qq.engine.scene.Layer;

import xyj.resource.animi.AnimiSprite;

/**
 * 伙伴动画
 */
public class PetAnimi extends Layer {
    public static final byte FLAG_WAIT = 0;// 休息
    public static final byte FLAG_HURT = 1;// 受伤
    public static final byte FLAG_ATTACK_CLOSE = 2;// 攻击

    private AnimiSprite animi;

    public static PetAnimi create(AnimiSprite animi) {
        PetAnimi pa = new PetAnimi();
        pa.init(animi);
        return pa;
    }

    public AnimiSprite getAnimi() {
        return animi;
    }

    protected void init(AnimiSprite animi) {
        super.init();
        this.animi = animi;
        this.animi.start();
        setFlag(FLAG_ATTACK_CLOSE);
        addChild(animi);
    }

    /**
     * Replaces only the reference: the new sprite is neither started nor added as a child, and the
     * old child stays in place.
     */
    public void setAnimi(AnimiSprite animi) {
        this.animi = animi;
    }

    /**
     * 设置动画标记
     * 
     * @param flag
     */
    public void setFlag(final byte flag) {
        // An unknown flag keeps the current action and loop setting, but the duration is still
        // set.
        int animAction = -1;
        switch (flag) {
            case FLAG_WAIT:
                animi.setLoop(true);
                animAction = FLAG_WAIT;
                break;
            case FLAG_HURT:
                animi.setLoop(false);
                animAction = FLAG_HURT;
                break;
            case FLAG_ATTACK_CLOSE:
                animi.setLoop(false);
                animAction = FLAG_ATTACK_CLOSE;
                break;
        }

        if (animAction != -1) {
            animi.setCurrentAction(animAction);
        }

        // 设置播放时长
        animi.setDuration(2);
    }
}
