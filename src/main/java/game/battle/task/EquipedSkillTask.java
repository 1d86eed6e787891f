/*
 * Decodes the skill ids when the packet arrives. When run, it passes them to EquipedSkills only if
 * the packet's role id is the hero's; other players' lists are read and dropped.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.attack.skill.EquipedSkills;
import game.battle.fighter.HeroRole;

/**
 * The skills a player has equipped for the battle. Body: byte count, then count times short
 * skill id; the packet id is the player's id. Only the hero's are kept.
 */
public class EquipedSkillTask implements ITask {
	private int roleId;
	private short[] skills;

	public EquipedSkillTask(Packet packet) {
		roleId = packet.getId();
		byte count = packet.decodeByte();
		// A negative count byte gives an empty array, so no shorts are read; count 3 reads three
		// shorts.
		skills = new short[Math.max(count, 0)];
		for (int i = 0; i < skills.length; i++) {
			skills[i] = packet.decodeShort();
		}
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		if (roleId == HeroRole.getInstance().getID()) {
			EquipedSkills.getInstance().setSkills(skills);
		}
		return true;
	}
}
