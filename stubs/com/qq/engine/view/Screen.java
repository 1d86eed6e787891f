/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.view;

/** The game space that the code lays its screens out in, and the size of the real screen. */
public class Screen {

	public static int GAME_W;
	public static int GAME_H;
	public static float HALF_SW;
	public static float HALF_SH;
	public static int SCREEN_W;
	public static int SCREEN_H;

	public static void set(int gameW, int gameH, int screenW, int screenH) {
		GAME_W = gameW;
		GAME_H = gameH;
		HALF_SW = gameW / 2f;
		HALF_SH = gameH / 2f;
		SCREEN_W = screenW;
		SCREEN_H = screenH;
	}

	/** A length in game space, in screen pixels. */
	public static float gameConvertToScreenWH(int v) {
		return GAME_H == 0 ? v : v * (float) SCREEN_H / GAME_H;
	}
}
