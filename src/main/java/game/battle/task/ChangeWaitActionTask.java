/*
 * Decodes the role id from the packet id and two bytes, the action type and then the animation
 * index, in that order. When run, it maps that action to that index on the role's animation,
 * skipping a role that isn't found.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A role's action is mapped to another animation. Body: byte action type, byte animation index;
 * the packet id is the role's id.
 */
public class ChangeWaitActionTask implements ITask {
	private int roleId;
	private byte actionType;
	private byte actionFlag;

	public ChangeWaitActionTask(Packet packet) {
		roleId = packet.getId();
		actionType = packet.decodeByte();
		actionFlag = packet.decodeByte();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.getRoleAnimi().setActionFlag(actionType, actionFlag);
		}
		return true;
	}
}
