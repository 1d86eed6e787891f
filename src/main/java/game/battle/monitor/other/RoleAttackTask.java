/*
 * Plays a shot's flight by moving the camera over the points given by init, one point every
 * STEP_TIME seconds. The flight sound plays on the first call and the landing sound on the last,
 * when the task reports that it is done.
 */
package game.battle.monitor.other;

import game.battle.BattleView;
import game.battle.task.ITask;

import xyj.service.SoundManager;

/**
 * The flight of a shot through the points its PrepareAttackTask read, with the camera following
 * it to where it lands.
 */
public class RoleAttackTask implements ITask {
	/** Seconds per point of the flight. */
	private static final float STEP_TIME = 0.02f;

	private short[] xs = new short[0];
	private short[] ys = new short[0];
	private float time;
	private boolean started;

	/**
	 * The arrays are kept as given and not copied.
	 */
	public void init(short[] xs, short[] ys) {
		this.xs = xs;
		this.ys = ys;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// With no points, as for an item shot, the task ends at once and plays no sound.
		if (xs.length == 0) {
			return true;
		}
		if (!started) {
			started = true;
			SoundManager.getInstance().playEffect(SoundManager.ID_BATTLE_BOMB_FLY);
		}
		time += dt;
		// The index follows the time elapsed, so slow frames skip points; at 0.05 s the index is
		// 2, and with 10 points it is capped at 9 from 0.18 s on.
		int index = Math.min((int) (time / STEP_TIME), xs.length - 1);
		battle.getMap().setCamera(xs[index], ys[index]);
		if (index == xs.length - 1) {
			SoundManager.getInstance().playEffect(SoundManager.ID_BATTLE_BOMB_NORMAL);
			return true;
		}
		return false;
	}
}
