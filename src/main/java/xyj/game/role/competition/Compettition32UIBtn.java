/*
 * A Layer with no content of its own; create_2 builds it and runs init before returning it.
 */
package xyj.game.role.competition;

import com.qq.engine.scene.Layer;

public class Compettition32UIBtn extends Layer {

	public static Layer create() {
		return create_2();
	}

	public static Compettition32UIBtn create_2() {

		Compettition32UIBtn btn = new Compettition32UIBtn();
		btn.init();
		return btn;
	}

}
