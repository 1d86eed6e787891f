/*
 * Applies weather healing to several roles. The constructor reads parallel arrays of id, hp added
 * and resulting hp, and doTask passes each entry to that role's addHp.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

/**
 * The weather (sweet dew) heals roles. Body: byte count, then count times int role id, int hp
 * added, int the role's hp now.
 */
public class WeatherAddHPTask implements ITask {
	private int[] roleIds;
	private int[] addHps;
	private int[] hps;

	public WeatherAddHPTask(Packet packet) {
		byte count = packet.decodeByte();
		// A negative count becomes 0, and index i of all three arrays belongs to the same role.
		roleIds = new int[Math.max(count, 0)];
		addHps = new int[roleIds.length];
		hps = new int[roleIds.length];
		for (int i = 0; i < roleIds.length; i++) {
			roleIds[i] = packet.decodeInt();
			addHps[i] = packet.decodeInt();
			hps[i] = packet.decodeInt();
		}
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		for (int i = 0; i < roleIds.length; i++) {
			BattleFighter role = BattleRoles.getInstance().get(roleIds[i]);
			if (role != null) {
				// Roles not in BattleRoles are skipped, and the rest are still healed.
				role.addHp(addHps[i], hps[i]);
			}
		}
		return true;
	}
}
