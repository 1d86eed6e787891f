/*
 * getResult takes the text between "result={" and the last "}". getContent() returns that text up
 * to "&sign_type="; getContent(signContent) returns the quoted sign that follows it. A missing key
 * throws IllegalArgumentException.
 */
package com.velvovan.gamesdk.zhifu;

/**
 * 解析支付宝返回的结果串：
 * resultStatus={9000};memo={...};result={待签名内容&sign_type="RSA"&sign="签名"}
 */
public class ResultChecker {

	private String mContent;

	public ResultChecker(String content) {
		this.mContent = content;
	}

	/**
	 * 结果中的待签名内容（sign_type之前的部分）
	 */
	public String getContent() {
		String result = getResult();
		return result.substring(0, indexOf(result, "&sign_type=", 0));
	}

	/**
	 * 结果中跟在待签名内容signContent之后的签名
	 */
	public String getContent(String signContent) {
		String result = getResult();
		String key = "&sign=\"";
		// Looks for the sign only after the end of signContent, then reads up to the next quote.
		// In a=1&sign_type="RSA"&sign="xyz" with signContent a=1, start lands just after &sign="
		// and xyz is returned.
		int start = indexOf(result, key,
				indexOf(result, signContent, 0) + signContent.length())
				+ key.length();
		return result.substring(start, indexOf(result, "\"", start));
	}

	private String getResult() {
		String key = "result={";
		int start = indexOf(mContent, key, 0) + key.length();
		return mContent.substring(start, mContent.lastIndexOf("}"));
	}

	private static int indexOf(String str, String key, int from) {
		int index = str.indexOf(key, from);
		if (index < 0) {
			throw new IllegalArgumentException("结果中没有" + key);
		}
		return index;
	}
}
