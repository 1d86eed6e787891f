/*
 * Kills the role named by the packet id. If the body's action is above 0 and the role's resources
 * are downloaded, it then plays that animation. Zero and negative values leave only the dead call,
 * and a missing role is skipped.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A role dies by its own choice (reqDeadAction). Body: byte the action it dies with, 0 for the
 * dead animation; the packet id is the role's id.
 */
public class DeadActionTask implements ITask {
	private int roleId;
	private byte actionId;

	public DeadActionTask(Packet packet) {
		roleId = packet.getId();
		actionId = packet.decodeByte();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.dead();
			if (actionId > 0 && role.isDownloaded()) {
				role.getRoleAnimi().setInvoke(actionId);
			}
		}
		return true;
	}
}
