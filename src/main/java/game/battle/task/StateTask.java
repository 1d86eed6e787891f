/*
 * Adds or removes one state on a role. Tasks.addDoNowTask accepts only this type, so a StateTask
 * can also run ahead of the queued tasks.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A state is added to or removed from a role.
 */
public class StateTask implements ITask {
	private int roleId;
	private byte state;
	private boolean add;

	public StateTask(int roleId, byte state, boolean add) {
		this.roleId = roleId;
		this.state = state;
		this.add = add;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.setState(state, add);
		}
		return true;
	}
}
