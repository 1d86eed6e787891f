/*
 * Keeps one shared, static on/off flag for each chat channel and supplies each channel's display
 * name and text colour. The flag array is indexed directly by the channel byte, so only channels 0
 * to 6 have a flag. setAllShowOrNot and setOnlyShowOrNot always switch the system channel back on
 * after writing the flags. clean is the only method here that leaves it off. init leaves exactly
 * the city square and system channels visible.
 */
package xyj.game.square.chat;

import com.solderen.xdw.R;

import xyj.data.role.HeroData;
import xyj.resource.Strings;

public class ChatChannel {
	public static final byte CHANNEL_CITYSUQARE = 2;
	public static final byte CHANNEL_COMMONALITY = 1;
	public static final byte CHANNEL_PRIVATE = 5;
	public static final byte CHANNEL_ROOM = 100;
	public static final byte CHANNEL_SOCIATY = 3;
	public static final byte CHANNEL_SYSSPECIAL = 6;
	public static final byte CHANNEL_SYSTEM = 0;

	public static final byte CHANNEL_TEAM = 4;

	public static final byte MAX_COUNT = 72;
	public static final byte MAX_SIZE = 7;

	/**
	 * One flag per channel byte, all false until init or a setter runs.
	 */
	private static boolean[] isShow;

	static {
		isShow = new boolean[MAX_SIZE];
	}

	/**
	 * 检测频道的信息是否能显示出来
	 * 
	 * @return
	 */
	public static boolean checkChannelMsgShow(byte channel) {
		// The channel byte is used directly as the array index, so it must be below MAX_SIZE.
		return isShow[channel];
	}

	/**
	 * Clears every flag, including the system channel, which the setters below would otherwise
	 * force back on.
	 */
	public static void clean() {
		for (int i = 0; i < isShow.length; i++) {
			isShow[i] = false;
		}
	}

	/**
	 * 强制系统频道为显示状态
	 */
	private static void enforceSystemChannelShow() {
		isShow[CHANNEL_SYSTEM] = true;
	}

	/**
	 * 可显示频道的数量
	 * 
	 * @return
	 */
	public static int getCanShowSize() {
		int res = 0;
		// For example, after init only index 0 and index 2 are true, so this returns 2.
		for (int i = 0; i < MAX_SIZE; i++) {
			if (isShow[i]) {
				res++;
			}
		}
		return res;
	}

	public static int getColor(final byte channel) {
		int res = 0xff7f02;
		// The special system channel shares the system colour, and any channel not listed falls to
		// the default colour.
		switch (channel) {
		case CHANNEL_SYSTEM:
		case CHANNEL_SYSSPECIAL:
			res = 0xff7f02;
			break;
		case CHANNEL_COMMONALITY:
			res = 0xfffc00;
			break;
		case CHANNEL_CITYSUQARE:
			res = 0xe3e3e3;
			break;
		case CHANNEL_SOCIATY:
			boolean hasSociaty = HeroData.getInstance().isHasSociaty();
			// 有帮会则显示绿色，否则显示灰色
			res = hasSociaty ? 0x2de0a : 0xff888888;
			break;
		case CHANNEL_TEAM:
			res = 0x52d0ff;
			break;
		case CHANNEL_PRIVATE:
			res = 0xff5cd3;
			break;
		default:
			res = 0xfdefb2;
			break;
		}
		return res;
	}

	/**
	 * 获取中文名字
	 * 
	 * @param channel
	 * @return
	 */
	public static String getName(final byte channel) {
		String res = "";
		// The special system channel shares the system name; any other unlisted channel gets the
		// empty string.
		switch (channel) {
		case CHANNEL_SYSTEM:
		case CHANNEL_SYSSPECIAL:
			res = Strings.getString(R.string.data_channel1);
			break;
		case CHANNEL_COMMONALITY:
			res = Strings.getString(R.string.data_channel2);
			break;
		case CHANNEL_CITYSUQARE:
			res = Strings.getString(R.string.data_channel3);
			break;
		case CHANNEL_SOCIATY:
			res = Strings.getString(R.string.data_channel4);
			break;
		case CHANNEL_TEAM:
			res = Strings.getString(R.string.data_channel5);
			break;
		case CHANNEL_PRIVATE:
			res = Strings.getString(R.string.data_channel6);
			break;
		default:
			break;
		}
		return res;
	}

	public static void init() {
		// 初始化只显示城市频道，不显示其他频道
		setOnlyShowOrNot(CHANNEL_CITYSUQARE, true);
	}

	/**
	 * 设置全部消息为显示或不显示
	 */
	public static void setAllShowOrNot(final boolean show) {
		for (int i = 0; i < isShow.length; i++) {
			isShow[i] = show;
		}
		enforceSystemChannelShow();
	}

	/**
	 * 设置只有某个频道的消息显示，其他频道的不显示。
	 */
	public static void setOnlyShowOrNot(final byte channel, final boolean show) {
		// With show false the effect is inverted: every channel except the given one is switched
		// on.
		for (int i = 0; i < MAX_SIZE; i++) {
			if (channel == i) {
				isShow[i] = show;
			} else {
				isShow[i] = !show;
			}
		}
		// Runs after the loop so that hiding everything, or choosing a channel other than 0, still
		// keeps system messages visible.
		enforceSystemChannelShow();
	}

}
