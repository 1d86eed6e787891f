/*
 * Holds the queue until the summed update time reaches waitTime; a waitTime of 0 or less ends on
 * the first update.
 */
package game.battle.task;

import game.battle.BattleView;

/**
 * The battle waits the given milliseconds before the next task.
 */
public class WaitTask implements ITask {
	private int waitTime;
	private float time;

	public WaitTask(int waitTime) {
		this.waitTime = waitTime;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// dt is in seconds and is turned into milliseconds: waitTime 500 at dt 0.25 ends on the
		// second update.
		time += dt * 1000;
		return time >= waitTime;
	}
}
