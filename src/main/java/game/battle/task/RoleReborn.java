/*
 * Decodes the role id and the hp the role comes back with. When run, it calls reborn with that hp,
 * skipping a role not in BattleRoles, and ends in the same update.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A dead role comes back. Body: int hp; the packet id is the role's id.
 */
public class RoleReborn implements ITask {
	private int roleId;
	private int hp;

	public RoleReborn(Packet packet) {
		roleId = packet.getId();
		hp = packet.decodeInt();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.reborn(hp);
		}
		return true;
	}
}
