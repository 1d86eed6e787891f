/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.utils;

import android.util.Log;

/** The game's log: each call joins its arguments into one line of android.util.Log. */
public class Debug {

	private static final String TAG = "xyj";

	/** Whether the in-game console is shown. */
	public static boolean CONSOLE_ENABLE = false;

	private static String join(Object... args) {
		StringBuilder sb = new StringBuilder();
		for (Object o : args) {
			sb.append(o instanceof String ? (String) o : o instanceof Class ? ((Class<?>) o).getSimpleName() : String.valueOf(o));
		}
		return sb.toString();
	}

	public static void v(Object... args) {
		Log.v(TAG, join(args));
	}

	public static void d(Object... args) {
		Log.d(TAG, join(args));
	}

	public static void i(Object... args) {
		Log.i(TAG, join(args));
	}

	public static void w(Object... args) {
		Log.w(TAG, join(args));
	}

	public static void e(Object... args) {
		Log.e(TAG, join(args));
	}

	public static void initError(Exception e, boolean exit) {
		Log.e(TAG, "error", e);
		if (exit) {
			throw new RuntimeException(e);
		}
	}
}
