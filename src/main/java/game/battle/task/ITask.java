package game.battle.task;

import game.battle.BattleView;

/**
 * One step of a battle, queued on Tasks in arrival order and run by the battle view.
 */
public interface ITask {

	/**
	 * Runs the task for one update of the battle; returns true once it is over.
	 */
	boolean doTask(BattleView battle, float dt);
}
