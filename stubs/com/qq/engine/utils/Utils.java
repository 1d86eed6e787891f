/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.utils;

public class Utils {

	/** The number of decimal digits of a number. */
	public static int getIntLength(int num) {
		return String.valueOf(Math.abs((long) num)).length();
	}
}
