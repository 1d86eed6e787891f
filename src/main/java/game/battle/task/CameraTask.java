/*
 * Points the map camera at the role's position when the task runs, not when it is built; a null
 * role leaves the camera where it is.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;

/**
 * The camera moves to a role.
 */
public class CameraTask implements ITask {
	private BattleFighter role;

	public CameraTask(BattleFighter role) {
		this.role = role;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		if (role != null) {
			battle.getMap().setCamera(role.getPositionX(), role.getPositionY());
		}
		return true;
	}
}
