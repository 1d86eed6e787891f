/*
 * Base pressable node that every button type here extends. It holds an integer flag that
 * identifies the button to listeners, an enabled switch and a sound switch, and it plays the
 * normal click sound when selected. Subclasses override selected(boolean) and unselected() to
 * change their look and then chain to these versions. A layer such as ButtonLayer calls them as
 * touches begin and end.
 */
package xyj.window.control.button;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;

import xyj.service.SoundManager;

/**
 * @title:Button
 */
public class Button extends Node {
    /**
     * Default flag for buttons created without one, so getButtonByFlag(-1) returns the first child
     * whose flag was never set.
     */
    protected static final byte FLAG_NULL = -1;

    public static Button create() {
        Button btn = new Button();
        btn.init();
        return btn;
    }

    public static Button create(int flag) {
        Button btn = new Button();
        btn.init();
        btn.setFlag(flag);
        return btn;
    }

    protected boolean isEnabled;
    protected int flag;
    protected boolean playEffectEnable;

    public Button() {
        isEnabled = true;
        flag = Button.FLAG_NULL;
        playEffectEnable = true;
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
    }

    /**
     * Searches only direct children, in insertion order, and returns the first button whose flag
     * matches; returns null when none match or there are no children.
     */
    public Button getButtonByFlag(int flag) {
        if (childrens != null && childrens.size() > 0) {
            for (int i = 0; i < childrens.size(); i++) {
                Node o = childrens.get(i);
                if (o instanceof Button) {
                    Button btn = (Button) o;
                    if (btn.getFlag() == flag) {
                        return btn;
                    }
                }
            }
        }
        return null;
    }

    public int getFlag() {
        return flag;
    }

    public Node getNormal() {
        return null;
    }

    public Node getSelect() {
        return null;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isPlayEffectEnable() {
        return playEffectEnable;
    }

    public void playClickEffect() {
        if (playEffectEnable) {
            SoundManager.getInstance().playEffect(SoundManager.ID_CLICK_NORMAL);
        }
    }

    public void selected() {
        this.selected(true);
    }

    /**
     * Hook for subclass visuals; the base version only plays the click sound, and only when both
     * playEffect and playEffectEnable are true.
     */
    public void selected(boolean playEffect) {
        if (playEffect) {
            playClickEffect();
        }
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPlayEffectEnable(boolean playEffectEnable) {
        this.playEffectEnable = playEffectEnable;
    }

    /**
     * Does nothing here; subclasses restore their normal look in overrides.
     */
    public void unselected() {
    }

}
