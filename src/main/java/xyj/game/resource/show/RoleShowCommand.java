/*
 * Drives a RoleShowAnimi with an action flag and a countdown: init stores both and pushes the flag
 * to the hero, and doingCommand decrements dick on each call. canBreak returns false here, so
 * doingCommand only counts down unless canBreak is overridden; when it returns true, a random
 * entry of actions replaces the current action.
 */
package xyj.game.resource.show;

import xyj.utils.GameUtils;

public class RoleShowCommand {
	protected int dick;
	protected byte direct;
	protected byte action;

	protected byte[] actions = new byte[] { 0, 0, 0, 0, 0, 0, 2, 1, 1, 2 };

	protected RoleShowAnimi hero;

	public boolean canBreak() {
		return false;
	}

	public RoleShowCommand(RoleShowAnimi hero, byte direct, int dick) {
		this.hero = hero;
		init(direct, dick);
	}

	public void init() {
	}

	public void setFlag(byte direct) {
		hero.setFlag(direct);
	}

	public void init(byte direct, int dick) {
		this.action = direct;
		this.dick = dick;
		hero.setFlag(direct);
	}

	public void destroy() {
	}

	public void doingCommand() {
		if (canBreak()) {
			init(actions[GameUtils.getRnd(0, 9)], GameUtils
					.getRnd(100, 100));
		}
		dick--;
	}

	public byte getDirect() {
		return direct;
	}

}
