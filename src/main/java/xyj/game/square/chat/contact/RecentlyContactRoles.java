/*
 * Keeps a single shared, most-recent-first list of at most ten contacted roles. Adding an existing
 * role moves it to the front, and roles with a null or empty name are ignored. clean empties the
 * list and drops the instance, so the next getInstance starts fresh.
 */
package xyj.game.square.chat.contact;

import java.util.ArrayList;

import xyj.data.chat.RecentRole;

/**
 * 最近联系的人
 */
public class RecentlyContactRoles {

	private static final int MAX_SIZE = 10;
	private static RecentlyContactRoles instance;

	public static RecentlyContactRoles getInstance() {
		if (instance == null) {
			instance = new RecentlyContactRoles();
		}
		return instance;
	}

	private ArrayList<RecentRole> roles;

	private RecentlyContactRoles() {
		roles = new ArrayList<RecentRole>();
	}

	private boolean hasRole(RecentRole role) {
		return roles.contains(role);
	}

	public void addRole(RecentRole role) {
		if (role.name == null || role.name.length() == 0) {
			return;
		}
		// Duplicates are found with equals, and a repeated role moves to index 0. When the list is
		// full, the oldest role at index 9 is dropped before the insert.
		if (hasRole(role)) {
			roles.remove(role);
		} else if (roles.size() == MAX_SIZE) {
			roles.remove(MAX_SIZE - 1);
		}
		roles.add(0, role);
	}

	public void clean() {
		roles.clear();
		instance = null;
	}

	/**
	 * 获取数量
	 * 
	 * @return 返回联系人数量
	 */
	public int getCount() {
		return roles.size();
	}

	/**
	 * 获取联系人
	 * 
	 * @param flag
	 *            索引
	 * @return 返回RecentRole
	 */
	public RecentRole getRole(int flag) {
		return roles.get(flag);
	}
}
