/*
 * Removes the role with this id from BattleRoles when its turn in the queue comes, ending in the
 * same update.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleRoles;

/**
 * A role leaves the battle.
 */
public class RemoveRoleTask implements ITask {
	private int roleId;

	public RemoveRoleTask(int roleId) {
		this.roleId = roleId;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleRoles.getInstance().remove(roleId);
		return true;
	}
}
