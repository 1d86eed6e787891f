/*
 * Holds the numeric leaderboard type codes used in requests and replies, and maps a code to its
 * display label. Player and guild codes reuse the same small numbers, so the caller must also pass
 * a main type to tell them apart.
 */
package xyj.game.role.leaderboard;

import xyj.game.commonui.res.CommonStrings;

public class LeaderboardType {

//排行类型【玩家】（1、等级  2、战力  3  通币   4  声望  5 炼魂塔   7  副本    11仙界   12积分  13斩妖榜） 

//排行类型【工会】（1、工会  2、工会战 3、秋乾）

	public static final byte TYPE_LEVEL = 1;

	public static final byte TYPE_FIGHTING = 2;

	public static final byte TYPE_TONGBI = 3;

	public static final byte TYPE_SHENGWANG = 4;

	public static final byte TYPE_LIANHUN = 5;

	public static final byte TYPE_FUBEN=7;
	
	public static final byte TYPE_XIANJIE=11;
	
	public static final byte TYPE_JIFEN = 12;
	
	public static final byte TYPE_ZHANJI=13;

	public static final byte TYPE_GONGHUI =1;

	public static final byte TYPE_GONGHUI_FIGHTING = 2;

	public static final byte TYPE_GONGHUI_QIUQIAN = 3;
	
	public static final byte MAIN_TYPE_ROLE = 1;

	public static final byte MAIN_TYPE_GONGHUI = 2;

	/**
	 * Returns an entry of CommonStrings.leaderboardTexts. Player codes map to indices 0 to 7, with
	 * level and dungeon both on 0, and guild codes 1 and 2 map to 0 and 1. Any other pair falls
	 * back to index 0, including guild code 3 and an unknown main type. For example, type 3 gives
	 * index 2 as a player board but index 0 as a guild board.
	 */
	public static String getTypeText(byte type, byte mainType) {

		String[] leaderboardTexts = CommonStrings.leaderboardTexts;
		if (mainType == MAIN_TYPE_ROLE) {
			switch (type) {
			case TYPE_LEVEL:
			case TYPE_FUBEN:
				return leaderboardTexts[0];
			case TYPE_FIGHTING:
				return leaderboardTexts[1];
			case TYPE_TONGBI:
				return leaderboardTexts[2];
			case TYPE_SHENGWANG:
				return leaderboardTexts[3];
			case TYPE_LIANHUN:
				return leaderboardTexts[4];
			case TYPE_XIANJIE:
				return leaderboardTexts[5];
			case TYPE_JIFEN:
				return leaderboardTexts[6];
			case TYPE_ZHANJI:
				return leaderboardTexts[7];
			default:
				break;
			}
		} else if (mainType == MAIN_TYPE_GONGHUI) {
			switch (type) {
			case TYPE_GONGHUI:
				return leaderboardTexts[0];
			case TYPE_GONGHUI_FIGHTING:
				return leaderboardTexts[1];
			default:
				break;
			}
		}
		return leaderboardTexts[0];
	}
}
