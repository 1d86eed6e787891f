/*
 * Shows a meteorite rain by moving the camera to each impact point in turn, one every STEP_TIME
 * seconds, with a fire sound at each point. The task ends once the time covers all the points.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.task.ITask;

import xyj.service.SoundManager;

/**
 * A meteorite rain: the camera visits each point where a meteorite falls. Body: byte count, then
 * count times short x, short y.
 */
public class WeatherMeteoriteTask implements ITask {
	/** Seconds per meteorite. */
	private static final float STEP_TIME = 0.3f;

	private short[] xs;
	private short[] ys;
	private float time;
	/**
	 * Starting at -1 makes the first point show on the first call, since time / STEP_TIME is then
	 * 0.
	 */
	private int index = -1;

	public WeatherMeteoriteTask(Packet packet) {
		byte count = packet.decodeByte();
		xs = new short[Math.max(count, 0)];
		ys = new short[xs.length];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = packet.decodeShort();
			ys[i] = packet.decodeShort();
		}
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		time += dt;
		// next is the point that matches the time elapsed; with three points it is 0 until 0.3 s,
		// then 1, then 2, and the task ends at 0.9 s.
		int next = (int) (time / STEP_TIME);
		// A long frame can skip a point: a jump from 0.2 s to 0.7 s goes straight from index 0 to
		// index 2.
		if (next != index && next < xs.length) {
			index = next;
			battle.getMap().setCamera(xs[index], ys[index]);
			SoundManager.getInstance().playEffect(SoundManager.ID_WEATHER_FIRE);
		}
		// With a count of 0, next is 0, which already equals the length, so the task ends on its
		// first call.
		return next >= xs.length;
	}
}
