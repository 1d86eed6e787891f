/*
 * Marks a role as having extra shots this turn: the count is stored on the battle view only for
 * the hero, and any role in the battle shows it as a number over its head.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.HeroRole;
import game.battle.task.ITask;

/**
 * A role gets several shots this turn. Body: byte shot count; the packet id is the role's id.
 */
public class DoubleShotTask implements ITask {
	private int roleId;
	private byte count;

	public DoubleShotTask(Packet packet) {
		roleId = packet.getId();
		count = packet.decodeByte();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// The count only goes into battle.doubleShot when the role is the hero.
		if (roleId == HeroRole.getInstance().getID()) {
			battle.doubleShot = count;
		}
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			// A count of 2 shows "x2" over the role.
			role.showNumber("x" + count, 0xffcc00);
		}
		return true;
	}
}
