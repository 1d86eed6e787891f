/*
 * Decodes the role id from the packet id, then hp and hp maximum from the body; when run, it
 * updates a role found in BattleRoles and skips any other.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A role's hp and hp maximum are set anew. Body: int hp, int hp maximum; the packet id is the
 * role's id.
 */
public class ResetHp implements ITask {
	private int roleId;
	private int hp;
	private int hpMax;

	public ResetHp(Packet packet) {
		roleId = packet.getId();
		hp = packet.decodeInt();
		hpMax = packet.decodeInt();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			// hpMax is set first, so whatever setHp reads of hpMax is already the new value.
			role.getPlayer().hpMax = hpMax;
			role.setHp(hp);
		}
		return true;
	}
}
