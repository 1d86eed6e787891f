/*
 * Static tables of UI-editor widget keys for the Competition32 screens; the nested arrays are
 * grouped by row. getIndex turns a battle-button key back into a position. getRoleWinUEKeys reads
 * a winner key by row and column, with bounds checks.
 */
package xyj.game.role.competition.ko32;

public class Competition32Datas {

	public static final short myRuleUEKeys = 92;
	// 我的神佳
	public static final short myShenJiaUEKeys = 91;
	// 我的支持
	public static final short mySupportUEKeys = 90;
	public static short[] roleNameBgUEKeys = { 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 };

	// 胜者
	public static short[][] roleWinUEKeys = { { 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70 }, { 71, 72, 73, 74, 75, 76, 77, 78 }, { 79, 80, 81, 82 }, { 83, 84 } };

	// VS
	public static final short vsUEKeys = 87;

	// 战斗 按钮 注意修改的时候需要同步 getIndex
	public static short[][] roleBattleBtnUEKeys = { { 93, 94, 95, 96, 97, 98, 99, 100 }, { 101, 102, 103, 104 }, { 105, 106 } };
	// 我的战斗
	public static short[] startBattleBtnUEKeys = { 108, 109 };

	// 查看排名 按钮
	public static short[][] rankBtnUEKeys = { { 88 }, { 89 } };

	
	/**
	 * Returns {row + 1, column}: key 101 gives {2, 0}, and a key that is not in the table gives
	 * {-1, -1}. The row is 1-based and the column 0-based, and the first match returns.
	 */
	public static int[] getIndex(short keys) {
		int[] index = new int[] { -1, -1 };
		for (int i = 0; i < roleBattleBtnUEKeys.length; i++) {
			short[] tmp = roleBattleBtnUEKeys[i];
			for (int j = 0; j < tmp.length; j++) {
				if (tmp[j] == keys) {
					index[0] = i + 1;
					index[1] = j;
					return index;
				}
			}
		}
		return index;
	}
	
	// 获取 胜者 key
	public static short getRoleWinUEKeys(int x, int y){
		// Only upper bounds are checked, so x and y must be non-negative. (1, 3) gives 74, and (3,
		// 5) gives -1 because row 3 holds only two keys.
		short rest=-1;
		if(x < roleWinUEKeys.length){
			short[] keys = roleWinUEKeys[x];
			if(y < keys.length){
				rest = keys[y];
			}
		}
		return rest;
	} 
}
