/*
 * Stand-in for Alipay's secure pay service (MobileSecurePayer), which is not rebuilt: every
 * payment is answered as unpaid. The result string has the service's form,
 * resultStatus={4000};memo={...};result={order info&success="false"&sign_type="RSA"&sign="..."},
 * and it goes to the caller's Handler as the message `what`, as the service's callback does.
 */
package com.velvovan.gamesdk.zhifu;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class MobileSecurePayer {

	static String TAG = "MobileSecurePayer";

	/** 订单支付失败 */
	public static final String STATUS_NOT_PAID = "4000";

	/**
	 * 发起支付：结果总是未支付
	 */
	public boolean pay(String strOrderInfo, Handler callback, int myWhat,
			Activity activity) {
		if (strOrderInfo == null || callback == null) {
			return false;
		}
		int signStart = strOrderInfo.indexOf("&sign=");
		String orderInfo = signStart < 0 ? strOrderInfo : strOrderInfo
				.substring(0, signStart);
		String sign = "";
		String key = "&sign=\"";
		int start = strOrderInfo.indexOf(key);
		if (start >= 0) {
			start += key.length();
			int end = strOrderInfo.indexOf("\"", start);
			if (end > start) {
				sign = strOrderInfo.substring(start, end);
			}
		}
		String strRet = "resultStatus={" + STATUS_NOT_PAID + "};memo={订单未支付};result={"
				+ orderInfo + "&success=\"false\"&sign_type=\"RSA\"&sign=\""
				+ sign + "\"}";
		Log.i(TAG, "pay result=" + strRet);
		callback.sendMessage(callback.obtainMessage(myWhat, strRet));
		return true;
	}
}
