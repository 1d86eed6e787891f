/*
 * Reads the element id when the packet arrives. When the task runs, it removes that Shaper from
 * Shapers, which also destroys it and its downloads. An id that isn't found, such as one already
 * removed, is ignored.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.shape.Shaper;
import game.battle.shape.Shapers;

/**
 * An element of the map disappears. Body: short element id.
 */
public class ElementDoActionDisappearTask implements ITask {
	private short id;

	public ElementDoActionDisappearTask(Packet packet) {
		id = packet.decodeShort();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		Shaper shaper = Shapers.getInstance().get(id);
		if (shaper != null) {
			Shapers.getInstance().remove(shaper);
		}
		return true;
	}
}
