/*
 * Takes the role id from the packet id and one boolean from the body, then passes the boolean to
 * the role animation's setWaitControlToServer. A missing role is skipped, and the task always ends
 * at once.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * Who switches a role's two wait animations changes. Body: boolean true when the server does;
 * the packet id is the role's id.
 */
public class ChangeControlTask implements ITask {
	private int roleId;
	private boolean byServer;

	public ChangeControlTask(Packet packet) {
		roleId = packet.getId();
		byServer = packet.decodeBoolean();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.getRoleAnimi().setWaitControlToServer(byServer);
		}
		return true;
	}
}
