/*
 * Stores the server's wind value on the battle view and plays the wind sound when the wind
 * changes.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.task.ITask;

import xyj.service.SoundManager;

/**
 * The wind changes. Body: short wind, negative blowing to the left.
 */
public class WindTask implements ITask {
	private short wind;

	public WindTask(Packet packet) {
		wind = packet.decodeShort();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// The sound plays only when the wind changes to a value other than 0; a repeated value or
		// a drop to calm is silent.
		if (battle.wind != wind && wind != 0) {
			SoundManager.getInstance().playEffect(SoundManager.ID_BATTLE_WIND);
		}
		battle.wind = wind;
		return true;
	}
}
