/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action;

/** What a Timer calls each time its interval has passed. */
public interface IUpdateCallback {

	void updateCallback(float dt);
}
