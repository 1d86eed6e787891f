/*
 * Walks a role along the server's positions, one every STEP_TIME seconds. The walk animation is
 * set on the first call, each step faces the role toward the next x and moves it there, and once
 * the positions are used up the role is set to wait and the task ends. The task also ends if the
 * role is gone.
 */
package game.battle.monitor.other;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

import xyj.game.resource.roleanimi.FighterAnimi;

/**
 * A role walks along the positions it sent with reqMove. Body: byte count, then count times short
 * x, short y; the packet id is the role's id.
 */
public class SyncPositionTask implements ITask {
	/** Seconds per position. */
	private static final float STEP_TIME = 0.05f;

	private int roleId;
	private short[] xs;
	private short[] ys;
	private int index;
	private float time;

	public SyncPositionTask(Packet packet) {
		roleId = packet.getId();
		byte count = packet.decodeByte();
		// A negative count gives no positions, and then the first call only sets the role to wait.
		xs = new short[Math.max(count, 0)];
		ys = new short[xs.length];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = packet.decodeShort();
			ys[i] = packet.decodeShort();
		}
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role == null || index >= xs.length) {
			if (role != null) {
				role.setAction(FighterAnimi.FLAG_WAIT);
			}
			return true;
		}
		// Only the very first call, with nothing moved and no time yet, starts the walk animation.
		if (index == 0 && time == 0) {
			role.setAction(FighterAnimi.FLAG_WALK);
		}
		time += dt;
		// Several steps can run in one frame; a dt of 0.12 s makes two moves and carries 0.02 s
		// over to the next call.
		while (time >= STEP_TIME && index < xs.length) {
			time -= STEP_TIME;
			// A step to the left sets direct to 0 and a step to the right sets it to 1; a purely
			// vertical step keeps the current facing.
			if (xs[index] < role.getPositionX()) {
				role.getPlayer().direct = 0;
			} else if (xs[index] > role.getPositionX()) {
				role.getPlayer().direct = 1;
			}
			role.moveTo(xs[index], ys[index]);
			index++;
		}
		// The task stays active after the last move, so the switch to wait happens on the next
		// call.
		return false;
	}
}
