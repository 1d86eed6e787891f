/*
 * Sets a role's hp and anger from the server's values. A missing role is skipped.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

/**
 * A role's hp and anger change. Body: int hp, short anger; the packet id is the role's id.
 */
public class PropChange implements ITask {
	private int roleId;
	private int hp;
	private short anger;

	public PropChange(Packet packet) {
		roleId = packet.getId();
		hp = packet.decodeInt();
		anger = packet.decodeShort();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			// Both values replace the current ones; nothing is added to them.
			role.setHp(hp);
			role.getPlayer().anger = anger;
		}
		return true;
	}
}
