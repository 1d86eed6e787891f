/*
 * Reads the new battle goal from the packet body and, when run, stores it on the room handler's
 * gameTask, finishing in the same update.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;

import xyj.net.handler.HandlerManage;

/**
 * The battle's goal changes. Body: String goal, which the battle panel shows.
 */
public class BattleTask implements ITask {
	private String task;

	public BattleTask(Packet packet) {
		task = packet.decodeString();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		HandlerManage.getRoomHandler().gameTask = task;
		return true;
	}
}
