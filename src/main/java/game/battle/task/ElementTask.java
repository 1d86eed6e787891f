/*
 * Looks the element up in BattleRoles, not Shapers. For type 0 it sets the element's hp to value
 * and floats the change over it in white; other types are read and ignored.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * An element role's value changes: type 0 is its hp. value is the new value, single the change
 * that brought it there, shown over the element when not 0.
 */
public class ElementTask implements ITask {
	private static final byte TYPE_HP = 0;

	private int id;
	private byte type;
	private short value;
	private short single;

	public ElementTask(int id, byte type, short value, short single) {
		this.id = id;
		this.type = type;
		this.value = value;
		this.single = single;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter element = BattleRoles.getInstance().get(id);
		if (element != null && type == TYPE_HP) {
			element.setHp(value);
			if (single != 0) {
				// A positive change gets a plus sign and a negative one keeps its minus: single 15
				// shows "+15" and single -20 shows "-20".
				element.showNumber(single > 0 ? "+" + single : String.valueOf(single), 0xffffff);
			}
		}
		return true;
	}
}
