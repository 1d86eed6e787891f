/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.graphics;

import com.qq.engine.GameDriver;

/**
 * Runs tasks on the game thread.
 */
public class GGamePerform {

	private static GGamePerform instance;

	public static GGamePerform getInstance() {
		if (instance == null) {
			instance = new GGamePerform();
		}
		return instance;
	}

	public void perform(final GPerformTask task) {
		GameDriver.runOnUIThread(new Runnable() {

			@Override
			public void run() {
				task.perform();
			}
		});
	}

	/**
	 * A piece of work for the game thread.
	 */
	public static abstract class GPerformTask {

		public abstract void perform();
	}
}
