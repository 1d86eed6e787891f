/*
 * Sets the role's action to the given flag through setAction, ending in one update. Unlike
 * InvokeRole it doesn't check the role's download state; a missing role is skipped.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A role switches to one of its actions (FighterAnimi.FLAG_*).
 */
public class InvokeFlag implements ITask {
	private int roleId;
	private byte flag;

	public InvokeFlag(int roleId, byte flag) {
		this.roleId = roleId;
		this.flag = flag;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.setAction(flag);
		}
		return true;
	}
}
