package game.battle.monitor.other;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.HeroRole;
import game.battle.task.ITask;

import xyj.game.resource.roleanimi.FighterAnimi;
import xyj.service.SoundManager;

/**
 * A role takes aim and fires; the flight itself is the RoleAttackTask queued after it. Built
 * from a packet, the id is the attacker's role id and, for every type but TYPE_ITEM, the body is
 * short angle, short strength, byte count, then count times short x, short y: the points the shot
 * passes through. Built without a packet it is the hero's own aim (the battle's power attack).
 */
public class PrepareAttackTask implements ITask {
	private static final byte TYPE_ITEM = 1;

	private int roleId;
	private byte type;
	private short angle;
	private short strength;

	public PrepareAttackTask() {
	}

	public PrepareAttackTask(Packet packet, RoleAttackTask attack, byte type) {
		this.type = type;
		roleId = packet.getId();
		short[] xs = new short[0];
		short[] ys = xs;
		if (type != TYPE_ITEM) {
			angle = packet.decodeShort();
			strength = packet.decodeShort();
			byte count = packet.decodeByte();
			xs = new short[Math.max(count, 0)];
			ys = new short[xs.length];
			for (int i = 0; i < xs.length; i++) {
				xs[i] = packet.decodeShort();
				ys[i] = packet.decodeShort();
			}
		}
		attack.init(xs, ys);
	}

	public void setRole(HeroRole hero) {
		roleId = hero.getID();
	}

	/**
	 * Gets the hero's aim ready for a new shot, from the angle it last fired at.
	 */
	public void init() {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		angle = role != null ? role.getPlayer().angle : 0;
		strength = 0;
	}

	/**
	 * Stops aiming: the strength is dropped with its sound.
	 */
	public void stop() {
		SoundManager.getInstance().stopEffect(SoundManager.ID_BATTLE_PRESS_STRENGTH);
		strength = 0;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			if (type != TYPE_ITEM) {
				role.getPlayer().angle = angle;
				role.setAction(FighterAnimi.FLAG_ATTACK_LONG);
				SoundManager.getInstance().playEffect(SoundManager.ID_BATTLE_RELEASE_STRENGTH);
			}
		}
		return true;
	}
}
