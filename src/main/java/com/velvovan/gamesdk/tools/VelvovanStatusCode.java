/*
 * Shared int result codes passed to SDK callbacks and used as Message.what values. RoleInfo sends
 * SUCCESS or PASS_FAIL, and AlixPay sends PAY_SUCCESS or PAY_FAIL while using ZHIFU_MES
 * internally.
 */
package com.velvovan.gamesdk.tools;

public class VelvovanStatusCode {

	public static final int INIT_FAIL = 0; // 初始化失败
	public static final int SUCCESS = 1; // 成功
	public static final int LOGIN_CLOSE = 2; // 关闭
	public static final int ZHIFU_MES = 3; // 支付
	public static final int PASS_FAIL = 4; // 选服失败
	public static final int CHECK_NAME = 5; // 检查合法
	public static final int CHECK_PASSWORD = 6; // 检查合法
	public static final int DIALOG_MES = 7; // 弹窗消息
	public static final int PAY_SUCCESS = 8; // 支付成功
	public static final int PAY_FAIL = 9; // 支付
	public static final int PAY_NO_MESSAGE = 10; // 支付
	public static final int PAY_SLEEP = 20000; // 支付

}
