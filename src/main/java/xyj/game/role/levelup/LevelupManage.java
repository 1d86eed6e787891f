/*
 * Queues level-up popups and shows them one at a time through the game controller. Callers add
 * views. Each update call moves the head of the queue into the controller, but only when canDo is
 * true and the previous view reports isOver. clean empties the queue and drops the shared
 * instance.
 */
package xyj.game.role.levelup;

import java.util.ArrayList;

import xyj.game.GameController;
import xyj.window.Controller;

public class LevelupManage {
	private static LevelupManage instance;
	private LevelupView currentLevelup;
	private boolean canDo = true;

	public static LevelupManage getInstance() {
		if (instance == null) {
			instance = new LevelupManage();
		}
		return instance;
	}

	private ArrayList<LevelupView> levelups = new ArrayList<LevelupView>();

	private LevelupManage() {

	}

	public void add(LevelupView v) {
		levelups.add(v);
	}

	/**
	 * Clearing instance makes the next getInstance build a fresh manager, with canDo back at true.
	 */
	public void clean() {
		levelups.clear();
		instance = null;
	}

	public boolean isCanDo() {
		return canDo;
	}

	public void setCanDo(boolean canDo) {
		this.canDo = canDo;
	}

	public void update() {
		// When nothing can be shown, a finished current view is still released, so the next
		// allowed update can show the next popup at once.
		if (!(levelups.size() > 0 && canDo)) {
			if (currentLevelup != null) {
				if (currentLevelup.isOver()) {
					currentLevelup = null;
				}
			}
			return;
		}
		if (currentLevelup == null || currentLevelup.isOver()) {
			currentLevelup = levelups.get(0);
			levelups.remove(0);
			Controller my = GameController.getInstance();
			if (my != null) {
				my.show(currentLevelup);
			}
		}
	}
}
