/*
 * Base for battle screens loaded step by step through init(int); battleType is static, so all
 * battle scenes share it and read it through getBattleType.
 */
package game.battle;

import xyj.window.Activity;

/**
 * A battle screen that loads itself step by step while the wait view shows the players' loading
 * progress, from step 0 to STEP_MAX.
 */
public abstract class BattleScene extends Activity {

	/** Loading is over at this step. */
	public static int STEP_MAX = 40;

	/** Type of the running battle, as WaitBattleView.battle_flag. */
	protected static byte battleType;

	public static byte getBattleType() {
		return battleType;
	}

	/**
	 * Does the loading work of the given step and returns the next step, or the same step while
	 * it is still waiting for downloads.
	 */
	public abstract int init(int step);
}
