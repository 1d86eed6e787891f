/*
 * Decodes damage, then the boss's remaining hp, in that order from the packet. doTask applies them
 * to the fighter with the packet's id, if it exists, and adds the damage to a WorldBossView's
 * total.
 */
package game.battle.boss.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.boss.WorldBossView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

/**
 * Damage done to the world boss. Body: int damage, int the boss's hp left; the packet id is the
 * boss's role id.
 */
public class BossDamageTask implements ITask {
	private int bossId;
	private int damage;
	private int hp;

	public BossDamageTask(Packet packet) {
		bossId = packet.getId();
		damage = packet.decodeInt();
		hp = packet.decodeInt();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter boss = BattleRoles.getInstance().get(bossId);
		if (boss != null) {
			boss.hurt(damage, hp);
		}
		// The damage is counted even when the boss fighter isn't found; other battle views don't
		// count it.
		if (battle instanceof WorldBossView) {
			((WorldBossView) battle).addDamage(damage);
		}
		return true;
	}
}
