/*
 * Central list of backend endpoint URLs. Each constant already ends in a question mark or carries
 * a t action parameter. Callers therefore append further name=value pairs starting with an
 * ampersand, as RoleInfo does with PASS_SER and AlixPay with SIGN_POST.
 */
package com.velvovan.gamesdk.tools;

public class StaticVariable {

	/**
	 * 向服务器传参
	 */
	public static final String PASS_ACT = "http://api.gameportal.example/wap/api/game_activation.ashx?";// 激活
	/**
	 * RoleInfo appends uid, gameid, serverid, role, Level and mid to this address to report the
	 * chosen server.
	 */
	public static final String PASS_SER = "http://api.gameportal.example/wap/api/getlogininfo.ashx?";// 选择服务器

	// 支付宝签名数据地址
	public static final String SIGN_POST = "http://api.gameportal.example/wap/api/getVerification_Alipay.ashx?";
	// 查询max和ule币数
	public static final String GET_ULE_POINTS = "http://api.gameportal.example/wap/api/game.ashx?t=USER-MONEY";// 查询max币和ule币数

	// 账号登录密码修改等
	// 注册，登录
	public static final String REGISTER_URL = "http://api.gameportal.example/wap/api/game.ashx?t=USER-REG";// 用户注册
	/**
	 * This and the following game.ashx endpoints share one path and differ only in the t value.
	 * Any extra parameters must therefore be appended after an ampersand.
	 */
	public static final String FAST_REGISTER = "http://api.gameportal.example/wap/api/game.ashx?t=USER-FASTREG";// 快速注册
	public static final String LOGIN_URL = "http://api.gameportal.example/wap/api/game.ashx?t=USER-SIGN";// 用户登录
	public static final String BANG_PHONE = "http://api.gameportal.example/wap/api/game.ashx?t=USER-BINDHONE";// 用户绑定手机
	public static final String GET_PHONECHECK = "http://api.gameportal.example/wap/api/game.ashx?t=USER-GETMOBILECODE";// 获取绑定手机验证码
	public static final String IS_FIRST = "http://api.gameportal.example/wap/api/game.ashx?t=USER-LOADING";// 启动加载
	// 找回密码，修改密码
	public static final String GET_FINDCHECK = "http://api.gameportal.example/wap/api/game.ashx?t=USER-FINDPWDCODE";// 获取找回密码验证码
	public static final String FIND = "http://api.gameportal.example/wap/api/game.ashx?t=USER-FINDPWD";// 找回密码
	public static final String MODIFY = "http://api.gameportal.example/wap/api/game.ashx?t=USER-UPDATEPWD";// 密码修改

	public static final String USER_TELEMA = "http://api.gameportal.example/wap/api/game.ashx?t=USER-GETPHONE";// 获取手机验证码

	public static final String USER_PAYPOST = "http://api.gameportal.example/wap/api/game.ashx?t=USER-PAYPOST";// 初始化订单
	public static final String USER_PAYLIST = "http://api.gameportal.example/wap/api/game.ashx?t=USER-PAYLIST";// 获取支付方式内容

	public static final String UNION_LIST = "http://api.gameportal.example/wap/api/game.ashx?t=USER-PAYPOST-SECOND";// 获取银联支付下发短信
	// 用户申请支付(银联卡)
	public static final String UNION_SUBMIT = "http://api.gameportal.example/wap/api/game.ashx?t=USER-PAYPOST-SECOND-CONFIRMPAY";// 确认银联支付

	/**
	 * Belongs with UNION_LIST and UNION_SUBMIT as the USER-PAYPOST-SECOND family of card-payment
	 * actions.
	 */
	public static final String UNION_NUM_CHECK = "http://api.gameportal.example/wap/api/game.ashx?t=USER-PAYPOST-SECOND-SENDCODE";// 获取银联支付下发短信
	/**
	 * Ends in a question mark like PASS_ACT and PASS_SER, so the payment-status query parameters
	 * are appended directly.
	 */
	public static final String CHECK_PAY = "http://api.gameportal.example/wap/api/getpaymentstatus.ashx?";// 获取支付结果

}
