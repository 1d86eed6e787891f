/*
 * Keeps one lazily created instance; destroy() clears the static reference only when called on the
 * current instance, so the next getInstance() builds a fresh one.
 */
package xyj.data.sociaty;

/**
 * The hero's guild for the current session; destroyed when the game controller ends.
 */
public class SociatyVo {
	private static SociatyVo instance;

	private SociatyVo() {
	}

	public static SociatyVo getInstance() {
		if (instance == null) {
			instance = new SociatyVo();
		}
		return instance;
	}

	public void destroy() {
		if (instance == this) {
			instance = null;
		}
	}
}
