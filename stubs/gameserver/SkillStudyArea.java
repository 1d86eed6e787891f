/*
 * Stand-in for the game's server (see GameServer): learning a skill of the hero's list
 * (SkillArea) and raising it a level, for the gold or copper and at the hero's level that the
 * next level asks; the changed skill is pushed after the answer (handler 7, SkillHandler).
 */
package gameserver;

import com.qq.engine.net.Packet;

public class SkillStudyArea extends Area {

	SkillStudyArea(GameServer server) {
		super(server, 7);
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 3 && p.getType() != 5) {
			return false;
		}
		int id = p.decodeInt();
		RoleArea.Hero h = server.area(RoleArea.class).hero(c.heroId);
		SkillArea.Skill skill = null;
		for (SkillArea.Skill s : server.area(SkillArea.class).skills(c.heroId)) {
			if (s.level < s.maxLevel && s.id(s.level + 1) == id) {
				skill = s;
			}
		}
		String error = null;
		if (skill == null) {
			error = "No such skill to learn";
		} else if (h.level < skill.needLevel) {
			error = "Needs level " + skill.needLevel;
		} else if ((skill.payType == 0 ? h.gold : h.copper) < skill.money) {
			error = skill.payType == 0 ? "Not enough gold" : "Not enough copper";
		}
		Packet r = reply(p.getType() + 1, error == null ? 0 : 1);
		if (error != null) {
			r.enter(error);
			c.send(p, r);
			return true;
		}
		if (skill.payType == 0) {
			h.gold -= skill.money;
		} else {
			h.copper -= skill.money;
		}
		skill.level++;
		r.enter(skill.name + " is now level " + skill.level);
		c.send(p, r);
		server.area(RoleArea.class).pushProperty(h);
		Packet changed = reply(2, 1);
		changed.enter((short) 1);
		SkillArea.enterSkill(changed, skill);
		c.send(p, changed);
		return true;
	}
}
