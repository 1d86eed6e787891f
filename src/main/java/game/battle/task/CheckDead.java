/*
 * Walks every role in BattleRoles and calls dead on each one that is alive with hp of zero or
 * less, so a role already dead isn't killed twice; ends in one update.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * Every role left without hp dies.
 */
public class CheckDead implements ITask {

	@Override
	public boolean doTask(BattleView battle, float dt) {
		for (BattleFighter role : BattleRoles.getInstance().getRoles()) {
			if (!role.isDead() && role.getPlayer().hp <= 0) {
				role.dead();
			}
		}
		return true;
	}
}
