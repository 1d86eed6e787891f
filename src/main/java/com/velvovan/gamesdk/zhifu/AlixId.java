/*
 * Message.what codes for payment handlers; AlixPay passes RQF_PAY to MobileSecurePayer.pay.
 */
package com.velvovan.gamesdk.zhifu;

/**
 * 定义一系列常量和消息响应。
 */
public final class AlixId {

	public static final int BASE_ID = 0;
	public static final int RQF_PAY = BASE_ID + 1;
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

	public static final int CK = 3;

}
