/*
 * Fetches a URL with an HTTP GET and returns the whole body as a String decoded with the platform
 * default charset. The bytes are collected by StreamTool.readInputSream. Any failure, whether a
 * malformed URL, an I/O error or an error response that makes getInputStream throw, returns null
 * instead of propagating.
 */
package com.velvovan.gamesdk.tools;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class JsonTools {

	private static final String Tag = "JsonTools";
	static Context context;

	public static String getContent(String path) {
		URL url;
		String json = null;
		try {
			url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the read wait is bounded to five seconds; connecting uses the connection's
			// default timeout.
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			Log.i(Tag, "conn.setRequestMethod().....");
			InputStream inStream = conn.getInputStream();
			Log.i(Tag, "InputStream inStream = conn.getInputStream();.....");
			byte[] data = StreamTool.readInputSream(inStream);
			Log.i(Tag, " StreamTool.readInputSream.....");
			json = new String(data);
			Log.i(Tag, " json = new String.....");
		} catch (MalformedURLException e) {
			Log.i(Tag, "请求URL地址错误.....");
			return null;
		} catch (IOException e) {
			Log.i(Tag, "IO异常.......");
			return null;
		} catch (Exception e) {
			Log.i(Tag, "其它异常.......");
			e.printStackTrace();
			return null;
		}
		return json;
	}
}
