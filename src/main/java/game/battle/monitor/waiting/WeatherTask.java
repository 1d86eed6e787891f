/*
 * Stores the weather code sent by the server on the battle view and logs it; the task always ends
 * in one call.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import game.battle.BattleView;
import game.battle.task.ITask;

/**
 * The weather changes. Body: short weather (ShaperDao.WEATHER_*, 0 for none).
 */
public class WeatherTask implements ITask {
	private short weather;

	public WeatherTask(Packet packet) {
		weather = packet.decodeShort();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// The value replaces the previous weather whatever it is, including 0.
		battle.weather = weather;
		Debug.d("WeatherTask weather = ", weather);
		return true;
	}
}
