/*
 * Times the wait for the next round from the update calls it receives. When WAIT_MAX seconds pass,
 * it sends one timeout request through the battle handler and logs the round.
 */
package game.battle.monitor.waiting;

import com.qq.engine.utils.Debug;

import game.battle.BattleView;

import xyj.net.handler.HandlerManage;

/**
 * The battle waits for the server to start the next round (CurrentPlayerTask ends the wait).
 * When no round comes for WAIT_MAX seconds, the server is told once that the battle timed out.
 */
public class WaitingNewRound {
	private static final float WAIT_MAX = 30;

	private BattleView battle;
	private float time;
	private boolean timeoutSent;

	public WaitingNewRound(BattleView battle) {
		this.battle = battle;
	}

	/**
	 * The time builds up from frame deltas and is never reset here, so a fresh wait needs a new
	 * instance.
	 */
	public void update(float dt) {
		time += dt;
		if (time >= WAIT_MAX && !timeoutSent) {
			// The flag is set before the request, so later updates past 30 s send nothing more.
			timeoutSent = true;
			Debug.w("WaitingNewRound: no round for ", WAIT_MAX, "s, round = ", battle.round);
			HandlerManage.getBattleHandler().reqTimeout();
		}
	}
}
