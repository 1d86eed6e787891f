/*
 * Reports a chosen game server and role to the backend and relays the outcome to
 * VelvoVanGameSdk.serListener. pass() builds a query string on PASS_SER from the SerInfo plus the
 * SDK's gameId and IMEI. An AsyncTask then POSTs it through JsonTool off the main thread.
 * onPostExecute reads loginfo.type, where 1 maps to SUCCESS and any other value, a JSON error or
 * an empty response maps to PASS_FAIL.
 */
package com.velvovan.gamesdk.tools;

import android.os.AsyncTask;
import android.util.Log;

import com.velvovan.gamesdk.VelvoVanGameSdk;
import com.velvovan.gamesdk.bean.SerInfo;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo {

	public static final String TAG = "RoleInfo";
	public String Url;
	public PassTask pTask;
	public SerInfo info = null;
	public String gameRole = null;
	public RoleInfo(SerInfo info) {
		this.info = info;

	}

	public void pass() {
		
		// The role name is URL-encoded only when it is non-empty, so spaces and non-ASCII names
		// survive in the query string.
		if(info.getGameRole()!=null&&!info.getGameRole().equals("")){
			gameRole = URLEncoder.encode(info.getGameRole());
		}

		Url = StaticVariable.PASS_SER + "&uid=" + info.getUid() + "&gameid="
				+ VelvoVanGameSdk.gameId + "&serverid=" + info.getServerId()
				+ "&role=" + gameRole + "&Level=" + info.getRoleLevel()
				+ "&mid=" + VelvoVanGameSdk.IMEI;
		Log.i(TAG, "选服传参URL===" + Url);

		pTask = new PassTask();
		pTask.execute("");

	}

	private class PassTask extends AsyncTask<String, Integer, String> {
		String body;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			Log.i(TAG, "===start passinfo========");
			body = JsonTool.getContent(Url);
			return body;
		}

		@Override
		protected void onPostExecute(String result) {
			// Tests the field set in doInBackground, which holds the same value as result;
			// serListener must already be set by this point.
			if (body != null) {
				try {

					JSONObject json = new JSONObject(body);
					JSONObject loginfo = json.getJSONObject("loginfo");
					String pass_state = loginfo.getString("type");

					if (Integer.parseInt(pass_state) == 1) {

						VelvoVanGameSdk.serListener
								.callback(VelvovanStatusCode.SUCCESS);

					} else {

						VelvoVanGameSdk.serListener
								.callback(VelvovanStatusCode.PASS_FAIL);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					VelvoVanGameSdk.serListener.callback(VelvovanStatusCode.PASS_FAIL);
				}

			} else {

				VelvoVanGameSdk.serListener.callback(VelvovanStatusCode.PASS_FAIL);

			}
		}
	}

}
