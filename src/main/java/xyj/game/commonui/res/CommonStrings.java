/*
 * Caches localized labels for currencies, gender, mute time and leaderboard entries in static
 * fields that stay null until load() runs.
 */
package xyj.game.commonui.res;

import com.solderen.xdw.R;

import xyj.resource.Strings;

public class CommonStrings {
	/**
	 * 金币
	 */
	public static String jinbiText;
	/**
	 * 银币
	 */
	public static String yinbiText;
	/**
	 * 铜币
	 */
	public static String tongbiText;
	/**
	 * 声望
	 */
	public static String shengwangText;
	/**
	 * 声势
	 */
	public static String shengshiText;
	/**
	 * 战魂
	 */
	public static String zhanhunText;
	/**
	 * 积分
	 */
	public static String jifenText;

	/**
	 * 体力
	 */
	public static String tiliText;
	public static String maleText;
	public static String femaleText;
	/**
	 * 禁言时间描述
	 */
	public static String jinyanText;
	/**
	 * 竞技场排行数据描述
	 */
	public static String[] leaderboardTexts;

	/**
	 * Maps fixed positions of the user_money array: index 0 goes to jinyanText, 1 to 3 to the coin
	 * names, then 4 to shengwang, 5 to jifen, 6 to zhanhun and 7 to shengshi. That array needs at
	 * least eight entries and user_pro at least nine, or an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public static void load() {
		// 货币
		String[] texts = Strings.getStringArray(R.array.user_money);
		jinyanText = texts[0];
		jinbiText = texts[1];
		yinbiText = texts[2];
		tongbiText = texts[3];
		shengwangText = texts[4];
		jifenText = texts[5];
		zhanhunText = texts[6];
		shengshiText = texts[7];
		tiliText = Strings.getStringArray(R.array.user_pro)[8];
		texts = Strings.getStringArray(R.array.user_gender);
		maleText = texts[0];
		femaleText = texts[1];
		leaderboardTexts = Strings
				.getStringArray(R.array.user_leaderboard_texts);
	}
}
