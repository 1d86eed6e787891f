/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.instant;

/** Calls a method, named by string, of an object once with an Integer given at creation. */
public class CallbackNDAction extends CallbackAction {

	public static CallbackNDAction create(Object owner, String method, int data) {
		return new CallbackNDAction(owner, method, data);
	}

	private final Integer data;

	private CallbackNDAction(Object owner, String method, int data) {
		super(owner, method);
		this.data = data;
	}

	@Override
	public void update(float t) {
		call(new Class<?>[] { Integer.class }, data);
	}
}
