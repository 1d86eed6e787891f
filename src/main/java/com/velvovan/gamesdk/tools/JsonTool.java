/*
 * Sends an HTTP POST with no body to a full URL and returns the trimmed response text. It returns
 * null when the status is not 200 or when the request throws. Callers such as RoleInfo and AlixPay
 * put all their parameters in the URL's query string. The call blocks, and the shown callers make
 * it off the main thread.
 */
package com.velvovan.gamesdk.tools;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JsonTool {
	public static final String TAG = "JsonTool";
	static Context context;

	public static String getContent(String url) {

		String body = null;
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		HttpResponse response;

		try {
			response = client.execute(httpPost);

			Log.i(TAG, "=-======url connection=========");

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				body = EntityUtils.toString(response.getEntity()).trim();
			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return body;
	}

}
