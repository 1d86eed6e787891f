/*
 * Looks up Android string resources through the activity held by GameDriver. format falls back to
 * the raw pattern when String.format throws, for example on a bad conversion.
 */
package xyj.resource;

import com.qq.engine.GameDriver;

public class Strings {
	
	public static String format(int resId, Object... args) {
		return format(getString(resId), args);
	}

	public static String format(String strValue, Object... args) {
		String result = strValue;
		try {
			result = String.format(result, args);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getString(int resId) {
		return GameDriver.ANDROID_ACTIVITY.getString(resId);
	}
	
	public static String[] getStringArray(int resId){
		return  GameDriver.ANDROID_ACTIVITY.getResources().getStringArray(resId);
	}
}
