/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action;

/** Something the Scheduler updates once a frame. */
public interface IUpdate {

	void update(float dt);
}
