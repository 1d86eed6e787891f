/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.interval;

/** Fades the node to opaque. */
public class FadeIn extends FadeTo {

	public static FadeIn create_2(float duration) {
		return new FadeIn(duration);
	}

	private FadeIn(float duration) {
		super(duration, 255);
	}
}
