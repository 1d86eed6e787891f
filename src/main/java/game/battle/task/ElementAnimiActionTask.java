/*
 * Applied straight from the packet handler rather than queued: reads the element id, then the
 * shown flag, and passes the flag to that Shaper's setShow, ignoring unknown ids.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.shape.Shaper;
import game.battle.shape.Shapers;

/**
 * An element of the map is shown or hidden at once, outside the task queue. Body: short element
 * id, boolean shown.
 */
public class ElementAnimiActionTask {

	public static void doElementAnimiActionTask(Packet packet) {
		short id = packet.decodeShort();
		boolean show = packet.decodeBoolean();
		Shaper shaper = Shapers.getInstance().get(id);
		if (shaper != null) {
			shaper.setShow(show);
		}
	}
}
