/*
 * Applies one shot's damage to several roles. The constructor reads parallel arrays of id, damage
 * and remaining hp, and doTask passes each entry to that role's hurt. Ids with no fighter are
 * skipped.
 */
package game.battle.monitor.play;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

/**
 * Damage done by a shot. Body: byte count, then count times int role id, int damage, int the
 * role's hp left.
 */
public class DoDamageTask implements ITask {
	private int[] roleIds;
	private int[] damages;
	private int[] hps;

	public DoDamageTask(Packet packet) {
		byte count = packet.decodeByte();
		// A negative count becomes 0, and index i of all three arrays describes the same role.
		roleIds = new int[Math.max(count, 0)];
		damages = new int[roleIds.length];
		hps = new int[roleIds.length];
		for (int i = 0; i < roleIds.length; i++) {
			roleIds[i] = packet.decodeInt();
			damages[i] = packet.decodeInt();
			hps[i] = packet.decodeInt();
		}
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		for (int i = 0; i < roleIds.length; i++) {
			BattleFighter role = BattleRoles.getInstance().get(roleIds[i]);
			if (role != null) {
				// Both the damage and the hp left as the server gave it are passed on, so the role
				// does not have to work out its hp itself.
				role.hurt(damages[i], hps[i]);
			}
		}
		return true;
	}
}
