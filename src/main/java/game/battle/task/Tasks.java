/*
 * A singleton queue shared by the packet handlers, which add tasks, and the battle view, which
 * calls doing once per update.
 */
package game.battle.task;

import com.qq.engine.utils.Debug;

import game.battle.BattleView;

import java.util.ArrayList;

/**
 * The battle's task queue. Handlers add tasks in the order their packets arrive; the battle view
 * runs them one after another, each until it is over. Tasks added with addDoNowTask run ahead of
 * the queue on the next update.
 */
public class Tasks {
	private static Tasks instance;
	private ArrayList<ITask> tasks = new ArrayList<ITask>();
	private ArrayList<ITask> doNowTasks = new ArrayList<ITask>();

	public static Tasks getInstance() {
		if (instance == null) {
			instance = new Tasks();
		}
		return instance;
	}

	public void add(ITask task) {
		tasks.add(task);
	}

	public void addDoNowTask(StateTask task) {
		doNowTasks.add(task);
	}

	public void clear() {
		tasks.clear();
		doNowTasks.clear();
	}

	/**
	 * Runs every immediate task, then the queue from its head while tasks finish, so one update
	 * stops at the first task that is still running.
	 */
	public void doing(BattleView battle, float dt) {
		while (doNowTasks.size() > 0) {
			// Immediate tasks run once each and are dropped whatever doTask returns, so a task
			// here can't span updates.
			doNowTasks.remove(0).doTask(battle, dt);
		}
		while (tasks.size() > 0) {
			ITask task = tasks.get(0);
			// A task still running stays at the head and ends this update; the same task is called
			// again on the next update with the next dt.
			if (!task.doTask(battle, dt)) {
				return;
			}
			// clear() may have run inside the task.
			if (tasks.size() > 0 && tasks.get(0) == task) {
				tasks.remove(0);
			}
			Debug.v("Tasks.doing over: ", task.getClass().getSimpleName());
		}
	}
}
