/*
 * Lazily created singleton around the system Vibrator. Both vibrate overloads act only when
 * shakeEnable is true and GameDriver.outGame is true; otherwise the call does nothing. The
 * constructor reads GameDriver.ANDROID_ACTIVITY, so the first getInstance() call must come after
 * that field is set.
 */
package xyj.service;

import android.content.Context;
import android.os.Vibrator;

import com.qq.engine.GameDriver;

/**
 * 设备管理(震动)
 */
public class Devices{
	private static Devices instance;
	
	/*
	 * 震动服务
	 */
	private Vibrator vibrator;
	private boolean shakeEnable=true;
	/**
	 * 震动是否开启
	 */
	public boolean shakeEnable() {
		return shakeEnable;
	}
	
	/**
	 * 设置震动是否开启
	 * @param shakeEnable
	 */
	public void setShakeEnable(boolean shakeEnable) {
		this.shakeEnable = shakeEnable;
	}
	
	
	private Devices() {
		vibrator = (Vibrator) GameDriver.ANDROID_ACTIVITY.getSystemService(Context.VIBRATOR_SERVICE);
	}
	public static Devices getInstance() {
		// The null check is not synchronized, so first use is expected from a single thread.
		if(instance == null)
			instance = new Devices();
		return instance;
	}
	
	/**
	 * 震动
	 * @param ms 毫秒
	 */
	public void vibrate(int ms){
		if(shakeEnable && GameDriver.outGame)
			vibrator.vibrate(ms);
	}
	/**
	 * 自定义节奏
	 * @param pattern
	 * 				震动与不震之间的时间片段,在pattern[0]与pattern[1]之间是震动(毫秒)
	 * @param repeat
	 * 				pattern中第几个数开始循环.或者不循环，传-1
	 */
	public void vibrate(long[] pattern, int repeat){
		// As in Android's Vibrator API, repeat is an index into pattern, and -1 plays the pattern
		// once.
		if(shakeEnable && GameDriver.outGame)
			vibrator.vibrate(pattern, repeat);
	}
	
	
}
