/*
 * Keeps one lazily created instance; clean() clears the static reference only for the current
 * instance, so a stale instance calling it leaves the newer one in place.
 */
package xyj.data.sociaty;

/**
 * The guild world tree for the current session; cleaned when the game controller ends.
 */
public class WorldTreeData {
	private static WorldTreeData instance;

	private WorldTreeData() {
	}

	public static WorldTreeData getInstance() {
		if (instance == null) {
			instance = new WorldTreeData();
		}
		return instance;
	}

	public void clean() {
		if (instance == this) {
			instance = null;
		}
	}
}
