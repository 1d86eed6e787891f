/*
 * A caller polls doing() repeatedly; once at least INVITE_TIME milliseconds have passed since the
 * object was built, over becomes true and nothing here sets it back.
 */
package xyj.data.invite;

/**
 * A player invited a moment ago; while it lasts the same player is not invited again.
 */
public class InviteItem {
	/** 邀请的冷却时间(毫秒) */
	private static final long INVITE_TIME = 10000;

	/** 被邀请的角色id */
	public int inviteId;
	public boolean over;

	private long beginTime = System.currentTimeMillis();

	public void doing() {
		if (System.currentTimeMillis() - beginTime >= INVITE_TIME) {
			over = true;
		}
	}
}
