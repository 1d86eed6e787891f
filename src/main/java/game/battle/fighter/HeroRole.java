/*
 * A lazily created singleton that stands for the local player: its id is read from HeroData on
 * every call, and its fighter is found by looking that id up in BattleRoles.
 */
package game.battle.fighter;

import xyj.data.role.HeroData;

/**
 * The local player in the battle: its role id is the hero's id.
 */
public class HeroRole {
	private static HeroRole instance;

	public static HeroRole getInstance() {
		if (instance == null) {
			instance = new HeroRole();
		}
		return instance;
	}

	public int getID() {
		return HeroData.getInstance().id;
	}

	/**
	 * The hero's fighter in the running battle, or null outside one.
	 */
	public BattleFighter getFighter() {
		return BattleRoles.getInstance().get(getID());
	}
}
