/*
 * Animates an experience bar toward a target in timed steps and reports each change to the
 * callback with a flag code. When the maximum grows, setCurrentExp fills the bar only to the old
 * maximum. update then signals an upgrade and freezes until doNext loads the new maximum and
 * experience.
 */
package xyj.game.square.ttower;

import xyj.common.EventResult;
import xyj.common.IEventCallback;

public class TowerAnimi {
	public static final byte FALG_EXP = 1;
	public static final byte FALG_MAX_EXP = 2;
	public static final byte FALG_UPGRADE = 3;
	public int targetExp;
	public int drawExp;
	public int targetMaxExp;
	public int drawMaxExp;
	public int nextMaxExp;
	public int nextExp;
	public boolean canDoNext;
	public boolean adding;
	public boolean upgrade;
	private long time;
	private int addStep;
	private IEventCallback callback;

	public TowerAnimi(IEventCallback callback) {
		this.callback = callback;
		drawExp = -1;
	}

	/**
	 * The first call jumps straight to the target, since drawExp starts at -1. Later calls step a
	 * thirtieth of the gap, at least 3: a gap of 300 moves 10 per tick, and a gap of 60 moves 3.
	 */
	private void calcStep() {
		if (drawExp == -1) {
			drawExp = 0;
			addStep = targetExp - drawExp;
		} else {
			addStep = (targetExp - drawExp) / 30;
			addStep = addStep >= 3 ? addStep : 3;
		}
	}

	private void callback(int flag) {
		if (callback != null) {
			callback.eventCallback(new EventResult(0, flag), this);
		}
	}

	private void check() {
		if (drawExp > -1) {
			adding = drawExp < targetExp;
			upgrade = drawExp == targetMaxExp && targetMaxExp < nextMaxExp;
		} else {
			adding = false;
			upgrade = false;
		}
	}

	public void doNext() {
		upgrade = false;
		drawExp = 0;
		targetMaxExp = nextMaxExp;
		targetExp = nextExp;
		calcStep();
	}

	public void setCurrentExp(int nextExp, int nextMaxExp) {
		adding = false;
		upgrade = false;
		if (targetMaxExp == 0) {
			targetMaxExp = nextMaxExp;
		}
		this.nextExp = nextExp;
		this.nextMaxExp = nextMaxExp;
		targetExp = this.nextExp;
		// A level-up caps this pass at the old maximum.
		if (this.nextMaxExp > targetMaxExp) {
			targetExp = targetMaxExp;
		}
		calcStep();
	}

	public void update(float delta) {
		if (upgrade) {
			return;
		} else {
			check();
			if (upgrade) {
				callback(FALG_UPGRADE);
			}
		}
		if (drawMaxExp != targetMaxExp) {
			drawMaxExp = targetMaxExp;
			callback(FALG_MAX_EXP);
		}
		if (adding) {
			// Steps are spaced by more than 100 ms of wall time, whatever delta is.
			if (System.currentTimeMillis() - time > 100) {
				time = System.currentTimeMillis();
				drawExp += addStep;
				if (drawExp > targetExp) {
					drawExp = targetExp;
				}
				callback(FALG_EXP);
			}
		}
	}
}
