/*
 * Button built from two arbitrary nodes: a normal one and an optional pressed one, each anchored
 * at (0, 0). The button takes the normal node's size and starts with the pressed node hidden.
 * selected and unselected swap the two nodes, but only while the button is visible and enabled.
 */
package xyj.window.control.button;

import com.qq.engine.scene.Node;

public class CustomButton extends Button {
    public static CustomButton create(Node normal, int flag) {
        return CustomButton.create(normal, null, flag);
    }

    public static CustomButton create(Node normal, Node selected, int flag) {
        CustomButton btn = new CustomButton();
        btn.init(normal, selected, flag);
        return btn;
    }

    protected Node normalNode;
    protected Node selectedNode;

    @Override
    public Node getNormal() {
        return normalNode;
    }

    @Override
    public Node getSelect() {
        return selectedNode;
    }

    protected void init(Node normalNode, Node selectedNode, int flag) {
        super.init();
        this.normalNode = normalNode;
        this.selectedNode = selectedNode;
        setFlag(flag);

        if (this.normalNode != null) {
            // Anchor (0, 0) puts the node's corner at the button's origin rather than centring it.
            this.normalNode.setAnchorPoint(0.0F, 0.0F);
            addChild(normalNode);
        }
        if (this.selectedNode != null) {
            this.selectedNode.setAnchorPoint(0.0F, 0.0F);
            addChild(selectedNode);
            this.selectedNode.setVisible(false);
        }

        // Content size comes from the normal node, so normalNode must not be null here.
        setContentSize(normalNode.getSize().width, normalNode.getSize().height);
    }

    @Override
    public void selected(boolean playEffect) {
        // Hidden or disabled buttons keep their look, but the click sound below still plays when
        // requested.
        if (visible && isEnabled) {
            if (selectedNode != null) {
                selectedNode.setVisible(true);
                normalNode.setVisible(false);
            } else {
                normalNode.setVisible(true);
            }
        }
        super.selected(playEffect);
    }

    @Override
    public void unselected() {
        // The same gate applies on release, so a button disabled while pressed keeps its pressed
        // look.
        if (visible && isEnabled) {
            normalNode.setVisible(true);
            if (selectedNode != null) {
                selectedNode.setVisible(false);
            }
        }

        super.unselected();
    }

}
