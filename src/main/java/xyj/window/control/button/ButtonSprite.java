/*
 * Button that shows one sprite normally and an optional second sprite while pressed. Each create
 * overload builds sprites from images or frames and passes them to init. init sizes the button to
 * the normal sprite, centres both sprites in it and hides the pressed one. selected shows the
 * pressed sprite and unselected shows the normal one again, and each then chains to Button for the
 * click sound.
 */
package xyj.window.control.button;

import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.SpriteFrame;
import com.qq.engine.utils.Debug;

public class ButtonSprite extends Button {
    public static ButtonSprite create(Image normal, int flag) {
        // With no pressed image, the button keeps its normal sprite while pressed.
        Sprite normalSprite = Sprite.create(normal);
        return ButtonSprite.create(normalSprite, null, flag);
    }

    public static ButtonSprite create(Image normal, Image selected, int flag) {
        Sprite normalSprite = Sprite.create(normal);
        Sprite selectedSprite = Sprite.create(selected);
        return ButtonSprite.create(normalSprite, selectedSprite, flag);
    }

    public static ButtonSprite create(Sprite normal, int flag) {
        return ButtonSprite.create(normal, null, flag);
    }

    public static ButtonSprite create(Sprite normal, Sprite selected, int flag) {
        ButtonSprite btn = new ButtonSprite();
        btn.init(normal, selected, flag);
        return btn;
    }

    public static ButtonSprite create(SpriteFrame normal, int flag) {
        Sprite sprite = Sprite.create(normal);
        return ButtonSprite.create(sprite, null, flag);
    }

    public static ButtonSprite create(SpriteFrame normal, SpriteFrame selected, int flag) {
        Sprite normalSprite = Sprite.create(normal);
        Sprite selectedSprite = Sprite.create(selected);
        return ButtonSprite.create(normalSprite, selectedSprite, flag);
    }

    protected Sprite normalSprite;
    protected Sprite selectedSprite;

    @Override
    public Node getNormal() {
        return normalSprite;
    }

    @Override
    public Node getSelect() {
        return selectedSprite;
    }

    /**
     * The fields and flag are set before the null check, so a button with no normal sprite still
     * keeps its flag but is not sized and gets no children.
     */
    protected void init(Sprite normal, Sprite selected, int flag) {
        super.init();
        normalSprite = normal;
        selectedSprite = selected;
        setFlag(flag);
        if (normal == null) {
            Debug.e(this, " create buttonsprite error normalSprite=null");
            return;
        }
        // Example: a 120 by 40 normal sprite makes the button 120 by 40, and both sprites sit at
        // (60, 20).
        setContentSize(normal.getSize().width, normal.getSize().height);
        if (normalSprite != null) {
            normalSprite.setPosition(size.width / 2, size.height / 2);
            addChild(normal);
        }
        if (selectedSprite != null) {
            selectedSprite.setPosition(size.width / 2, size.height / 2);
            addChild(selected);
            // The pressed sprite starts hidden, so only the normal look shows until the button is
            // selected.
            selectedSprite.setVisible(false);
        }

    }

    @Override
    public void selected(boolean playEffect) {
        if (selectedSprite != null) {
            selectedSprite.setVisible(true);
            normalSprite.setVisible(false);
        } else {
            // Without a pressed sprite, the normal one simply stays visible.
            normalSprite.setVisible(true);
        }
        super.selected(playEffect);
    }

    @Override
    public void unselected() {
        normalSprite.setVisible(true);
        if (selectedSprite != null) {
            selectedSprite.setVisible(false);
        }
        super.unselected();
    }

}
