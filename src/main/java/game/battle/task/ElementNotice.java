/*
 * Reads the notice text when the packet arrives and, when its turn in the queue comes, adds it to
 * the message manager as a plain string item, ending in that same update.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;

import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

/**
 * A notice about the map's elements. Body: String text, shown as a message.
 */
public class ElementNotice implements ITask {
	private String text;

	public ElementNotice(Packet packet) {
		text = packet.decodeString();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		MessageManager.getInstance().addMessageItem(new MessageItemString(text));
		return true;
	}
}
