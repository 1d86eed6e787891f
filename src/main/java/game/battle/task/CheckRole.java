/*
 * Hides the role when option is 0 and shows it for any other value. It sets both the player's hide
 * flag and the node's visibility, so the two agree; a missing role is skipped.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A role is shown (option not 0) or hidden (option 0).
 */
public class CheckRole implements ITask {
	private int roleId;
	private byte option;

	public CheckRole(int roleId, byte option) {
		this.roleId = roleId;
		this.option = option;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.getPlayer().hide = option == 0;
			role.setVisible(option != 0);
		}
		return true;
	}
}
