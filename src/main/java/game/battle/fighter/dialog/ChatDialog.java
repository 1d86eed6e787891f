/*
 * Shows a text bubble for a fighter as a zero-size layer: the label is centred on the layer's
 * origin and offset by the fighter's height, and update adds up frame time until SHOW_TIME passes,
 * when the layer removes itself.
 */
package game.battle.fighter.dialog;

import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import game.battle.fighter.BattleFighter;

/**
 * A speech bubble over a fighter's head, shown for a few seconds.
 */
public class ChatDialog extends Layer {
	/** Seconds a dialog stays up. */
	private static final float SHOW_TIME = 3;

	private float time;

	public ChatDialog(BattleFighter role, String text) {
		init();
		setContentSize(0, 0);
		TextLable textLable = TextLable.create(text, 0xffffff);
		textLable.setTextSize(22);
		// Setting x to minus half the label width centres the text on x 0; y moves it by the
		// role's height plus 40, measured from the layer's origin.
		textLable.setPosition(-textLable.getWidth() / 2, -role.getHeight() - 40);
		addChild(textLable);
	}

	public boolean isOver() {
		return time >= SHOW_TIME;
	}

	@Override
	public void update(float dt) {
		// The time builds up from frame deltas; for example, 60 frames of 0.05 s reach 3 s, and on
		// that frame the dialog removes itself.
		time += dt;
		if (isOver()) {
			removeSelf();
		}
	}
}
