/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine;

import android.app.Activity;

public class GameDriver {

	/** The Activity that the game runs in. */
	public static Activity ANDROID_ACTIVITY;

}
