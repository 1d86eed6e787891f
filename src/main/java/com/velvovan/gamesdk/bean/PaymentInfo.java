/*
 * Immutable holder of a payment's server id, role name, role level and extra info, all set once in
 * the constructor.
 */
package com.velvovan.gamesdk.bean;

/**
 * 支付参数：区服ID、角色名、角色等级、扩展信息
 */
public class PaymentInfo {

	private int serverId;
	private String gameRole;
	private int roleLevel;
	private String extraInfo;

	public PaymentInfo(int serverId, String gameRole, int roleLevel,
			String extraInfo) {
		this.serverId = serverId;
		this.gameRole = gameRole;
		this.roleLevel = roleLevel;
		this.extraInfo = extraInfo;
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

	public String getExtraInfo() {
		return extraInfo;
	}

}
