/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

/** Fades the node to transparent. */
public class FadeOut extends FadeTo {

	public static FadeOut create(float duration) {
		return new FadeOut(duration);
	}

	public static FadeOut create_2(float duration) {
		return new FadeOut(duration);
	}

	private FadeOut(float duration) {
		super(duration, 0);
	}
}
