/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.scene;

import com.qq.engine.view.Screen;

/** A node that groups others and takes touches and keys when enabled; it starts screen-sized. */
public class Layer extends Node {

	public static Layer create() {
		Layer layer = new Layer();
		layer.init();
		return layer;
	}

	@Override
	protected void init() {
		super.init();
		setContentSize(Screen.GAME_W, Screen.GAME_H);
	}
}
