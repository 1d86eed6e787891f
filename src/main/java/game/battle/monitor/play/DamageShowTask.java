/*
 * Shows a damage number over a role, using a critical colour for critical hits. The critical sound
 * plays even when the role is not found.
 */
package game.battle.monitor.play;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

import xyj.service.SoundManager;

/**
 * Shows a damage number over a role. Body: int damage, boolean critical; the packet id is the
 * role's id.
 */
public class DamageShowTask implements ITask {
	private int roleId;
	private int damage;
	private boolean critical;

	public DamageShowTask(Packet packet) {
		roleId = packet.getId();
		damage = packet.decodeInt();
		critical = packet.decodeBoolean();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			// A damage of 120 shows as "-120", in 0xffcc00 for a critical hit and 0xff3300
			// otherwise.
			role.showNumber("-" + damage, critical ? 0xffcc00 : 0xff3300);
		}
		if (critical) {
			SoundManager.getInstance().playEffect(SoundManager.ID_BATTLE_BOMB_CRITAL);
		}
		return true;
	}
}
