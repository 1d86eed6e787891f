/*
 * Shows the login form with the last saved name filled in. On a click it checks the input and the
 * network, builds the login URL from the typed name and password plus the game, channel and device
 * ids held by VelvoVanGameSdk, and runs LoginTask. The task fetches the reply off the UI thread.
 * onPostExecute parses the reply's "login" object; on type "1" it saves uid, name and sign,
 * reports SUCCESS with the uid to the login listener and finishes. The back key reports
 * LOGIN_CLOSE instead. lUrl is written on the UI thread before execute and only read by the task.
 */
package com.velvovan.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.velvovan.gamesdk.tools.Helper;
import com.velvovan.gamesdk.tools.JsonTool;
import com.velvovan.gamesdk.tools.NetCheck;
import com.velvovan.gamesdk.tools.StaticVariable;
import com.velvovan.gamesdk.tools.VelvovanStatusCode;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：账号密码登录，成功后保存uid、name、sign并回调游戏（message为uid），
 * 返回键关闭时回调LOGIN_CLOSE
 */
public class LoginActivity extends Activity {

	private static final String Tag = "LoginActivity";
	private EditText uidEdit;
	private EditText pasEdit;
	private Button loginBtn;
	private String lUrl;
	private LoginTask loginTask;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Helper.getLayoutId(this, "xdw_login"));
		// The same private preferences receive uid, name and sign after a successful login, so the
		// next launch starts with that name filled in.
		sharedPreferences = getSharedPreferences("velvovan_fytx_user_info",
				Context.MODE_PRIVATE);

		uidEdit = (EditText) findViewById(Helper.getResId(this, "xdw_l_uid"));
		pasEdit = (EditText) findViewById(Helper.getResId(this, "xdw_l_pas"));
		loginBtn = (Button) findViewById(Helper.getResId(this, "xdw_login_btn"));
		uidEdit.setText(sharedPreferences.getString("name", ""));

		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the name is trimmed; the password is sent exactly as typed, spaces
				// included.
				String name = uidEdit.getText().toString().trim();
				String pas = pasEdit.getText().toString();
				if (name.equals("") || pas.equals("")) {
					Helper.toastShow("账号或密码不能为空", LoginActivity.this);
					return;
				}
				if (!NetCheck.isNetworkAvailable(LoginActivity.this)) {
					Helper.toastShow("没有网络连接", LoginActivity.this);
					return;
				}
				lUrl = StaticVariable.LOGIN_URL + "&username="
						+ URLEncoder.encode(name) + "&password="
						+ URLEncoder.encode(pas) + "&gameid="
						+ String.valueOf(VelvoVanGameSdk.gameId) + "&channelid="
						+ String.valueOf(VelvoVanGameSdk.channalId)
						+ "&pchannelid="
						+ String.valueOf(VelvoVanGameSdk.pachannalId) + "&mid="
						+ VelvoVanGameSdk.IMEI;
				Log.i(Tag, "登录URL==" + StaticVariable.LOGIN_URL);
				// Stays disabled until onPostExecute, so a second click can't start another task
				// while one is running.
				loginBtn.setEnabled(false);
				loginTask = new LoginTask();
				loginTask.execute("");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			VelvoVanGameSdk.loginListener.callback(
					VelvovanStatusCode.LOGIN_CLOSE, "关闭登录");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class LoginTask extends AsyncTask<String, Integer, String> {
		String body;

		@Override
		protected String doInBackground(String... params) {
			body = JsonTool.getContent(lUrl);
			return body;
		}

		@Override
		protected void onPostExecute(String result) {
			loginBtn.setEnabled(true);
			// A null body, when JsonTool.getContent returned nothing, is shown as a network
			// failure. A reply without the expected keys throws JSONException and is shown as a
			// server data error.
			if (body != null) {
				try {
					JSONObject jo = new JSONObject(body).getJSONObject("login");
					if (jo.getString("type").equals("1")) {
						String uid = jo.getString("uid");
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("uid", uid);
						editor.putString("name", jo.getString("name"));
						editor.putString("sign", jo.getString("sign"));
						// commit writes synchronously, so the saved values are in place before the
						// listener is called.
						editor.commit();
						Log.i(Tag, "登录成功 uid=" + uid);
						VelvoVanGameSdk.loginListener.callback(
								VelvovanStatusCode.SUCCESS, uid);
						finish();
					} else {
						Helper.toastShow(jo.getString("msg"), LoginActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.toastShow("服务器数据错误!", LoginActivity.this);
				}
			} else {
				Helper.toastShow("网络连接失败!", LoginActivity.this);
			}
		}
	}
}
