/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.instant;

import com.qq.engine.scene.Node;

/** Calls a method, named by string, of an object once with the node the action runs on. */
public class CallbackNAction extends CallbackAction {

	public static CallbackNAction create_2(Object owner, String method) {
		return new CallbackNAction(owner, method);
	}

	private CallbackNAction(Object owner, String method) {
		super(owner, method);
	}

	@Override
	public void update(float t) {
		call(new Class<?>[] { Node.class }, target);
	}
}
