/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action;

import com.qq.engine.scene.Node;

/** Something that changes a node over game time; ActionManger steps it once a frame until it is done. */
public abstract class Action {

	protected Node target;
	private int tag = -1;

	/** Binds the action to the node it changes and reads its starting values. */
	public void start(Node node) {
		target = node;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}
}
