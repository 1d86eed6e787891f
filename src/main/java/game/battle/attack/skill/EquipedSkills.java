/*
 * Holds the equipped skill ids and a matching selection array. setSkills replaces the selection
 * with one of the new length, all false; initSelected clears it in place. Both arrays start empty
 * rather than null.
 */
package game.battle.attack.skill;

/**
 * The skills the hero has equipped for the battle, and which of them are selected for the
 * coming shot.
 */
public class EquipedSkills {
	private static EquipedSkills instance;
	private short[] skills = new short[0];
	private boolean[] selected = new boolean[0];

	public static EquipedSkills getInstance() {
		if (instance == null) {
			instance = new EquipedSkills();
		}
		return instance;
	}

	public void setSkills(short[] skills) {
		this.skills = skills;
		selected = new boolean[skills.length];
	}

	public void initSelected() {
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
	}
}
