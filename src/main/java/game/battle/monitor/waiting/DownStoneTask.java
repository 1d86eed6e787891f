/*
 * Drops a stone onto the map. The Shaper is created and added to Shapers on the first call, and
 * the task then runs each frame until the stone's image is downloaded or MAX_WAIT seconds have
 * passed. At that point the Shaper is initialised and the task ends.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.shape.Shaper;
import game.battle.shape.Shapers;
import game.battle.task.ITask;

import xyj.data.room.ShaperDao;

/**
 * A stone falls onto the map. Body: the stone as a ShaperDao. It is put on the map once its image
 * is downloaded, or after MAX_WAIT seconds without it.
 */
public class DownStoneTask implements ITask {
	private static final float MAX_WAIT = 3;

	private ShaperDao dao;
	private Shaper shaper;
	private float time;

	public DownStoneTask(Packet packet) {
		dao = new ShaperDao(packet);
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// Creating the Shaper on the first call, not in the constructor, means a repeated call
		// never adds it to Shapers twice.
		if (shaper == null) {
			shaper = Shaper.createShaper(dao);
			Shapers.getInstance().add(shaper);
		}
		time += dt;
		// If the image never arrives, init still runs after 3 s, for example on the 60th frame of
		// 0.05 s.
		if (shaper.isDownloaded() || time >= MAX_WAIT) {
			shaper.init();
			return true;
		}
		return false;
	}
}
