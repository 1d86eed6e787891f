/*
 * Holds the server id, role name and level given by the game; uid is the only field set later,
 * through setUid, and is null until then.
 */
package com.velvovan.gamesdk.bean;

/**
 * 选服参数：区服ID、角色名、角色等级，及SDK填入的用户ID
 */
public class SerInfo {

	private String uid;
	private int serverId;
	private String gameRole;
	private int roleLevel;

	public SerInfo(int serverId, String gameRole, int roleLevel) {
		this.serverId = serverId;
		this.gameRole = gameRole;
		this.roleLevel = roleLevel;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getServerId() {
		return serverId;
	}

	public String getGameRole() {
		return gameRole;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

}
