/*
 * Any non-zero status turns trusteeship on and hides the panel. Status 0 turns it off but leaves
 * the panel's visibility as it was.
 */
package game.battle.task;

import game.battle.BattleView;

/**
 * The hero's battle is handed to (status not 0) or taken back from the server's trustee; while
 * it is, the hero's panel stays hidden.
 */
public class TrusteeshipTask implements ITask {
	private int status;

	public TrusteeshipTask(int status) {
		this.status = status;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		battle.trusteeship = status != 0;
		if (battle.trusteeship) {
			battle.setShowPanel(false);
		}
		return true;
	}
}
