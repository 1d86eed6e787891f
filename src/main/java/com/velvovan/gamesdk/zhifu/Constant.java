/*
 * Holds one fixed payment server address in server_url.
 */
package com.velvovan.gamesdk.zhifu;

public class Constant {
	public static final String server_url = "https://msp.alipay.com/x.htm";
}
