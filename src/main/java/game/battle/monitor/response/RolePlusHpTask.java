/*
 * Heals one role: the amount added and the resulting hp are read from the packet, and both are
 * passed to the role's addHp.
 */
package game.battle.monitor.response;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

/**
 * A role gains hp. Body: int hp added, int the role's hp now; the packet id is the role's id.
 */
public class RolePlusHpTask implements ITask {
	private int roleId;
	private int addHp;
	private int hp;

	public RolePlusHpTask(Packet packet) {
		roleId = packet.getId();
		addHp = packet.decodeInt();
		hp = packet.decodeInt();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			// A missing role is skipped, and the task still ends.
			role.addHp(addHp, hp);
		}
		return true;
	}
}
