/*
 * Plays the body's animation index on the role named by the packet id, but only when the role is
 * found and its resources are downloaded. Otherwise the action is dropped rather than retried, and
 * the task still ends.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A role plays one animation of its own by index. Body: byte animation index; the packet id is
 * the role's id.
 */
public class InvokeRole implements ITask {
	private int roleId;
	private byte action;

	public InvokeRole(Packet packet) {
		roleId = packet.getId();
		action = packet.decodeByte();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null && role.isDownloaded()) {
			role.getRoleAnimi().setInvoke(action);
		}
		return true;
	}
}
