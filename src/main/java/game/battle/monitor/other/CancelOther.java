/*
 * Handles another player's timeout by marking that player's fighter offline and setting it back to
 * the wait animation. The role id comes from the caller rather than from a packet.
 */
package game.battle.monitor.other;

import com.qq.engine.utils.Debug;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

import xyj.game.resource.roleanimi.FighterAnimi;

/**
 * Another player has timed out: the role is marked offline and goes back to waiting.
 */
public class CancelOther implements ITask {
	private int roleId;

	public CancelOther(int roleId) {
		this.roleId = roleId;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		// An unknown id is only logged, and the task still ends.
		if (role != null) {
			role.getPlayer().offline = true;
			role.setAction(FighterAnimi.FLAG_WAIT);
		}
		Debug.d("CancelOther roleid = ", roleId);
		return true;
	}
}
