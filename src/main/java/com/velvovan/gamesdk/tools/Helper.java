/*
 * Looks up layout, view, drawable, string and style ids by name at runtime in the app's own
 * package. It also shows short toasts, masks the middle of a string and tells whether the screen
 * is large.
 */
package com.velvovan.gamesdk.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

/**
 * 按名字查找资源（布局、控件、图片、字符串、样式）及一些小工具
 */
public class Helper {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getResId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getResDraw(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getResStr(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getResStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	/**
	 * Resources.getIdentifier returns 0 when the app's package has no resource of that name and
	 * type.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	public static void toastShow(String mes, Context context) {
		Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 隐藏字符串中间的count个字符，如手机号138****5678
	 */
	public static String replaceString(String str, int count) {
		if (str == null || str.length() <= count) {
			return str;
		}
		// Centres the mask. For an 11-character string and count 4, start is (11 - 4) / 2 = 3, so
		// characters 3 to 6 become stars and the last 4 stay.
		int start = (str.length() - count) / 2;
		StringBuilder sb = new StringBuilder(str.substring(0, start));
		for (int i = 0; i < count; i++) {
			sb.append("*");
		}
		sb.append(str.substring(start + count));
		return sb.toString();
	}

	/**
	 * 是否平板（屏幕尺寸为large及以上）
	 */
	public static boolean isTabletDevice(Context context) {
		// Masks out the size bits of screenLayout; the >= comparison makes xlarge screens count
		// too.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
