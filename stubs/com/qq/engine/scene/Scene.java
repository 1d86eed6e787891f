/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.scene;

import com.qq.engine.view.Screen;

/** The root of what the driver shows: the whole game space. */
public class Scene extends Node {

	public static Scene create() {
		Scene scene = new Scene();
		scene.init();
		return scene;
	}

	@Override
	protected void init() {
		super.init();
		setContentSize(Screen.GAME_W, Screen.GAME_H);
	}
}
