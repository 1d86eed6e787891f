/*
 * Static helpers shared by the game: font line heights, string checks and formatting, second-based
 * time conversions, random numbers, stream and file reading, and array cleanup. The fonts are
 * created once at class load and only their line heights are exposed. Some formatters build on
 * others, such as formatTime on format2 and getStringByNumber on getIntLength.
 */
package xyj.utils;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;
import com.qq.engine.graphics.GFont;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Random;

import xyj.resource.ResLoader;
import xyj.resource.Strings;

public class GameUtils {

	private static Random rnd = new Random();
	private static final GFont SMALL_FONT = GFont.create(20);
	public static int SMALL_FONT_HEIGHT = SMALL_FONT.lineHeight();

	private static final GFont MEDIUM_FONT = GFont.create(25);
	public static int MEDIUM_FONT_HEIGHT = MEDIUM_FONT.lineHeight();

	private static final GFont MEDIUM2_FONT = GFont.create(25);
	public static int MEDIUM_FONT2_HEIGHT = MEDIUM2_FONT.lineHeight();

	private static final GFont LARGE_FONT = GFont.create(27);
	public static int LARGE_FONT_HEIGHT = LARGE_FONT.lineHeight();

	private static final GFont LARGER_FONT = GFont.create(40);
	public static int LARGER_FONT_HEIGHT = LARGER_FONT.lineHeight();

	public static String capitalizeToFristLetter(String str) {
		if (str.length() > 0) {
			int c = str.charAt(0);
			// Subtracting 32 turns an ASCII lowercase code into uppercase, e.g. 'b' 98 becomes 'B'
			// 66; other first characters and empty strings come back unchanged.
			if (c <= 'z' && c >= 'a') {
				c = c - 32;
				String letter = String.valueOf((char) c);
				str = letter + str.substring(1);
			}
		}
		return str;
	}

	/*
	 * 检查字符串 布尔参数选择是否允许出现 数字和字母
	 */

	public static boolean checkString(String str, boolean digit, boolean letter) {
		// Each character must match an enabled class; an empty string passes, and with both flags
		// false any non-empty string fails.
		boolean pass = false;
		char c = 0;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (digit && (c <= '9') & (c >= '0')) {
				pass = true;
			}
			if (letter) {
				if (((c <= 'z') & (c >= 'a')) || ((c <= 'Z') & (c >= 'A'))) {
					pass = true;
				}
			}
			if (!pass) {
				return false;
			} else {
				pass = false;
			}
		}
		return true;
	}

	public static void deleteArray(Object[] objs) {
		// Nulls each slot in place; the array keeps its length and a null array is ignored.
		if (objs != null) {
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] != null) {
					objs[i] = null;
				}
			}
		}
	}

	public static String format2(int value) {
		return new DecimalFormat("00").format(value);
	}

	/**
	 * 时间格式化 输入时间（按秒）转换位时分秒
	 */
	public static String formatTime(int second, boolean txt) {
		int h = 0;
		int s = 0;
		// Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2, 5 and "01:02:05",
		// while 125 gives "02:05" since hours show only when above zero; txt swaps colons for
		// localized unit suffixes.
		int temp = second % 3600;
		int minute = 0;
		if (second >= 3600) {
			h = second / 3600;
			if (temp != 0) {
				if (temp >= 60) {
					minute = temp / 60;
					if (temp % 60 != 0) {
						s = temp % 60;
					}
				} else {
					s = temp;
				}
			}
		} else {
			h = 0;
			minute = second / 60;
			if (second % 60 != 0) {
				s = second % 60;
			}
		}
		StringBuffer sb = new StringBuffer();
		if (txt) {
			if (h > 0)
				sb.append(format2(h)).append(Strings.getString(R.string.sign_hour2));
			sb.append(format2(minute)).append(Strings.getString(R.string.sign_minute)).append(format2(s)).append(Strings.getString(R.string.sign_second));
		} else {
			if (h > 0)
				sb.append(format2(h)).append(":");
			sb.append(format2(minute)).append(":")
					.append(format2(s));
		}
		return sb.toString();
	}

	/**
	 * 获取天数 按秒
	 */
	public static int getDaysBySecond(int second) {
		// Rounds up to whole days, e.g. 90000 seconds is 1 day plus a remainder, so 2.
		int temp = second / (24 * 60 * 60);
		return second % (24 * 60 * 60) > 0 ? temp + 1
				: temp;
	}

	/**
	 * 获取小时数 按秒
	 */
	public static int getHoursBySecond(int second) {
		int temp = second / 3600;
		// Rounds up only when at least one full hour exists: 5400 gives 2, but 1800 gives 0.
		return second % 3600 > 0 && temp > 0 ? temp + 1
				: temp;
	}

	/**
	 * 获取整数位数
	 * 2-->1 30-->2
	 */
	public static int getIntLength(int value) {
		int temp = value;
		int num = 1;
		// Counts digits by repeated division; 0 and negative values give 1.
		while (temp / 10 > 0) {
			temp /= 10;
			num++;
		}
		return num;
	}

	/**
	 * 获取分钟数 按秒
	 */
	public static int getMinutesBySecond(int second) {
		int temp = second / 60;
		// Rounds up, e.g. 61 seconds gives 2.
		return second % 60 > 0 ? temp + 1 : temp;
	}

	/** 取得百分比 */
	public static float getPercentage(int a, int b) {
		// Double division, so b of 0 yields infinity or NaN instead of an exception.
		return (float) (a * 1.0 / b);
	}

	public static int getRnd(int range) {
		if (range == 0) {
			return 0;
		}
		// For a positive range the absolute remainder lies in 0 to range-1.
		return Math.abs(rnd.nextInt() % range);
	}

	public static int getRnd(int min, int max) {
		// The result runs from min up to but not including max; getRndAt includes max.
		return getRnd(max - min) + min;
	}

	public static int getRndAt(int min, int max) {
		return Math.abs(rnd.nextInt() % (max - min + 1)) + min;
	}

	/**
	 * 用0填充int数字到指定位数
	 * 例:
	 * number=2 len=2 --> 02
	 * number=3 len=2 --> 03
	 */
	public static String getStringByNumber(int number, int len) {
		StringBuffer sb = new StringBuffer();
		int intLen = getIntLength(number);
		// Writes one zero per step until the remaining length fits the digits, e.g. 7 with len 3
		// gives "007"; a number longer than len is written in full, and len of 0 gives an empty
		// string.
		while (len > 0) {
			if (intLen >= len) {
				sb.append(number);
				break;
			}
			sb.append("0");
			len--;
		}
		return sb.toString();
	}

	/**
	 * Returns the width of the given string in the given font.
	 */
	public static int getStringLength(String str, GFont f) {
		return f.stringWidth(str);
	}

	public static String getWealthString(int value) {
		String str = null;
		// Large values are shortened: 300000000 gives "3亿", 2500000 gives "250万", and anything
		// below 1000000 is written in full.
		if (value >= 100000000) {
			str = "" + value / 100000000 + "亿";
		} else if (value >= 1000000) {
			str = "" + value / 10000 + "万";
		} else {
			str = "" + value;
		}
		return str;
	}

	public static byte[] inputstreamToBytes(InputStream is) {
		byte[] buf = null;
		try {
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			// Copies in 128 KB chunks until end of stream; an IOException returns null, and
			// closing the stream is left to the caller.
			byte[] buffer = new byte[1024 * 128];
			int read = 0;
			while ((read = is.read(buffer, 0, buffer.length)) != -1) {
				bais.write(buffer, 0, read);
			}
			buf = bais.toByteArray();
		} catch (IOException e) {
		}
		return buf;
	}

	public static InputStream openRawResource(int resId) {

		return GameDriver.ANDROID_ACTIVITY.getResources().openRawResource(resId);
	}

	public static byte[] readFile(String fileName) {
		byte[] content = null;
		try {
			InputStream is = ResLoader.getResourceAsStream(fileName);
			DataInputStream dis = new DataInputStream(is);
			// Sizes the buffer from available() and fills it with a single read; any failure
			// returns null.
			content = new byte[dis.available()];

			is.read(content);
			dis.close();
		} catch (Exception e) {
			content = null;
		}
		return content;
	}

	public static void remove(Object[] temp, int index) {
		// Shifts later elements left and nulls each vacated slot, e.g. [a,b,c,d] at index 1
		// becomes [a,c,d,null].
		for (int i = index; i < temp.length - 1; i++) {
			temp[i] = temp[i + 1];
			temp[i + 1] = null;
		}
	}

}
