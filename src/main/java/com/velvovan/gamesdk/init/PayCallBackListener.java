/*
 * Callback reporting a payment's int state together with its PaymentInfo.
 */
package com.velvovan.gamesdk.init;

import com.velvovan.gamesdk.bean.PaymentInfo;

public interface PayCallBackListener {
	public void callback(int state_changed,PaymentInfo info);
}
