/*
 * Formats the current time, converts server time strings to the local format and compares local
 * time strings. Every call creates its own SimpleDateFormat, so no formatter is shared between
 * calls or threads.
 */
package com.velvovan.gamesdk.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：本地时间格式为yyyy-MM-dd HH:mm:ss，服务器时间格式为yyyy/MM/dd HH:mm:ss
 */
public class LoginCheckVild {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String SERVER_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/**
	 * 当前时间
	 */
	public static String getCurrTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/**
	 * 把服务器时间转为本地时间格式，无法解析时原样返回
	 */
	public static String getTurnTime(String time) {
		try {
			Date date = new SimpleDateFormat(SERVER_TIME_FORMAT).parse(time);
			return new SimpleDateFormat(TIME_FORMAT).format(date);
		} catch (ParseException e) {
			// A string that isn't in the server format comes back unchanged, so a caller can't
			// tell from the result whether it was converted.
			return time;
		}
	}

	/**
	 * 比较两个时间：time2晚于time1返回1，相同返回0，早于返回-1；无法解析时返回-1
	 */
	public static int compare2(String time1, String time2) {
		SimpleDateFormat df = new SimpleDateFormat(TIME_FORMAT);
		try {
			long t1 = df.parse(time1).getTime();
			long t2 = df.parse(time2).getTime();
			if (t2 > t1) {
				return 1;
			} else if (t2 == t1) {
				return 0;
			}
			return -1;
		} catch (ParseException e) {
			// An unparsable time also gives -1, the same result as time2 being earlier.
			return -1;
		}
	}
}
