/*
 * Singleton list of invited roles that records the role id from each PeopleVo; addInvitedRole
 * appends without checking for duplicates.
 */
package xyj.game.role.invite;

import java.util.ArrayList;

import xyj.data.citysuqare.PeopleVo;

public class InvitedRoles {
	private static InvitedRoles instance;
	private ArrayList<InvitedRole> roles;

	private InvitedRoles() {
		roles = new ArrayList<InvitedRole>();
	}

	class InvitedRole {
		/**
		 * addInvitedRole never sets this, so it stays 0.
		 */
		public long time;
		public int roleId;
	}

	public static InvitedRoles getInstance() {
		if (instance == null) {
			instance = new InvitedRoles();
		}
		return instance;
	}

	public void addInvitedRole(PeopleVo vo) {
		InvitedRole role = new InvitedRole();
		role.roleId = vo.id;
		roles.add(role);
	}
}
