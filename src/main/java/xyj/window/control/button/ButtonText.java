/*
 * Button whose look is a single text label; the button takes the label's size and keeps the label
 * centred whenever its content size changes.
 */
package xyj.window.control.button;

import com.qq.engine.scene.TextLable;

public class ButtonText extends Button {

    public static ButtonText create(String string, int flag) {
        ButtonText buttonText = new ButtonText();
        buttonText.init();
        buttonText.setFlag(flag);
        buttonText.initText(string);
        return buttonText;
    }

    private TextLable textLable;

    public TextLable getTextLable() {
        return textLable;
    }

    public void initText(String string) {
        this.textLable = TextLable.create(string);
        // The label is assigned before sizing so that the overridden setContentSize can centre it.
        setContentSize(textLable.getSize().width, textLable.getSize().height);
        addChild(this.textLable);
    }

    @Override
    public void setContentSize(float width, float height) {
        super.setContentSize(width, height);
        // The null check covers sizing calls made before initText assigns a label.
        if (this.textLable != null) {
            this.textLable.setPosition(width / 2, height / 2);
        }
    }

    public void setTextLable(TextLable textLable) {
        this.textLable = textLable;
    }
}
