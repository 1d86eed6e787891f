/*
 * Moves a role straight to a new point sent by the server, with no walk. A missing role is
 * skipped.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

/**
 * A role is put at another place. Body: short x, short y; the packet id is the role's id.
 */
public class PlayerChangePositionTask implements ITask {
	private int roleId;
	private short x;
	private short y;

	public PlayerChangePositionTask(Packet packet) {
		roleId = packet.getId();
		x = packet.decodeShort();
		y = packet.decodeShort();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			// The role moves in a single step; compare SyncPositionTask, which walks a role point
			// by point.
			role.moveTo(x, y);
		}
		return true;
	}
}
