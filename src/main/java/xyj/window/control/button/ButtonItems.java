/*
 * Groups several buttons as children of one sized node so that they highlight together. Selecting
 * the group selects every child button silently and then plays a single click sound for the group.
 */
package xyj.window.control.button;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Node;

public class ButtonItems extends Button {
    public static ButtonItems create(SizeF size, int flag) {
        ButtonItems btn = new ButtonItems();
        btn.init(size);
        btn.setFlag(flag);
        return btn;
    }

    public void addItem(Button btn) {
        addChild(btn);
    }

    public void init(SizeF size) {
        super.init();
        setContentSize(size);
    }

    public void selected(boolean playEffect) {
        for (Node node : childrens) {
            if (node instanceof Button) {
                ((Button) node).selected(false);
            }
        }
        // Children were selected with false, so a group of three buttons makes one click sound,
        // not four.
        super.selected(playEffect);
    }

    public void unselected() {
        for (Node node : childrens) {
            if (node instanceof Button) {
            }
        }
        super.unselected();
    }
}
