/*
 * Fills a fixed list of 32 placeholder contestants whose ids are 0 to 31 and whose names are a
 * fixed prefix followed by the same index.
 */
package xyj.data.competition;

/**
 * 存放32个人
 */
public class Competition32Roles {
	public ComRole[] name32 = new ComRole[32];

	public Competition32Roles() {
		for (int i = 0; i < 32; i++) {
			ComRole role = new ComRole();
			role.id = i;
			role.name = "玩家" + i;
			this.name32[i] = role;
		}
	}

}
