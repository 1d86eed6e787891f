/*
 * Sets or clears one buff on the role with the given id, finishing in one update; a role that
 * isn't in BattleRoles is skipped.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A buff is added to or removed from a role.
 */
public class BuffNotice implements ITask {
	private int roleId;
	private boolean add;
	private byte buff;

	public BuffNotice(int roleId, boolean add, byte buff) {
		this.roleId = roleId;
		this.add = add;
		this.buff = buff;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.setBuff(buff, add);
		}
		return true;
	}
}
