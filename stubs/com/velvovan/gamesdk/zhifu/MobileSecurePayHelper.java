/*
 * Stand-in for Alipay's secure pay service check (MobileSecurePayHelper), which is not rebuilt:
 * the service always counts as installed, so the SDK goes on to ask the web API for the order;
 * the payment itself is answered by the MobileSecurePayer stand-in, always as unpaid.
 */
package com.velvovan.gamesdk.zhifu;

import android.content.Context;

public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	/**
	 * 检查安全支付服务是否已安装
	 */
	public boolean detectMobile_sp() {
		return true;
	}
}
