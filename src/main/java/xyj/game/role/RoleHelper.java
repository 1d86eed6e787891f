/*
 * Lazily created singleton that turns actions on another player into requests on the shared role
 * and room handlers. Each request first clears that handler's matching enable flag and then sends.
 * The player's own id is read once, when the instance is first created.
 */
package xyj.game.role;

import xyj.data.role.HeroData;
import xyj.net.handler.HandlerManage;

public class RoleHelper {
	private static RoleHelper instance;
	public int roleId;

	private RoleHelper() {
		roleId = HeroData.getInstance().id;// 角色id
	}

	public static RoleHelper getInstance() {
		if (instance == null) {
			instance = new RoleHelper();
		}
		return instance;
	}

	public void reqAddBlacklist(int id) {
		HandlerManage.getRoleHandler().addToBlackEnable = false;
		HandlerManage.getRoleHandler().reqAddBlackList(id);
	}

	public void reqAddFriend(int id) {
		HandlerManage.getRoleHandler().makeFriendsEnable = false;
		HandlerManage.getRoleHandler().reqMakeFriends(id);
	}

	public void reqChat(int id) {
	}

	public void reqKick(int id) {
		HandlerManage.getRoomHandler().kickHandlerEnable = false;
		HandlerManage.getRoomHandler().reqKickRoom(id);
	}

	public void reqShowEquip(int id) {
		HandlerManage.getRoleHandler().friendsDetailEnable = false;
		HandlerManage.getRoleHandler().reqFriendsDetail(id);
	}
}
