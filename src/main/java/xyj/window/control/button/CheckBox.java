/*
 * Toggle that wraps another button: each selection flips a checked state and shows the wrapped
 * button pressed or normal to match.
 */
package xyj.window.control.button;

public class CheckBox extends Button {
    public static CheckBox create(Button btn) {
        CheckBox checkBox = new CheckBox();
        checkBox.init(btn);
        return checkBox;
    }

    private boolean isSelect;
    private Button btn;

    protected void init(Button btn) {
        super.init();
        this.btn = btn;
        addChild(this.btn);
        setContentSize(this.btn.getSize());
        isSelect = false;
    }

    @Override
    public void selected(boolean playEffect) {
        // Sound comes only from the wrapped button, and only when it switches on.
        isSelect = !isSelect;
        if (isSelect) {
            btn.selected(playEffect);
        } else {
            btn.unselected();
        }
    }

    /**
     * Empty, so a touch release leaves the check state as it was set.
     */
    @Override
    public void unselected() {
    }

}
