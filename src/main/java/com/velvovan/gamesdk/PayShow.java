/*
 * Runs the second step of a payment: requesting an SMS verification code for an order, submitting
 * the code the user types, then polling the order's status and showing the outcome. The send
 * button starts NumTask; on success it sets hasPress and posts handler message 0, which starts a
 * 60-second countdown thread that posts message 1 each second. The check button only runs SubTask
 * once hasPress is 1; a confirmed payment posts message 2, whose thread waits, queries the status
 * and posts message 3 to show the result dialog. The orderid, dialogs and handler are shared by
 * all of these steps.
 */
package com.velvovan.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovan.gamesdk.tools.ExDialog;
import com.velvovan.gamesdk.tools.Helper;
import com.velvovan.gamesdk.tools.JsonTool;
import com.velvovan.gamesdk.tools.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 二次支付界面类
 */
public class PayShow extends Activity {
	/**
	 * A new task is created for every press because an AsyncTask instance can only be executed
	 * once.
	 */
	private NumTask nTask;
	private SubTask sTask;
	private Handler handler;
	private String orderid;
	private String phone;
	private String code;
	private String nURL;
	private String tURL;
	private Dialog dialog;
	private Dialog subDialog;
	private Dialog resultDialog;
	private TextView cardCate;
	private String cardName;
	private Button check;
	private Button send;
	private ImageButton back;
	private EditText checkNum_ediot;
	/**
	 * Set to 1 only when NumTask's response has type "1", and reset to 0 on every failure path;
	 * the check button refuses to submit unless it is 1.
	 */
	private int hasPress = 0;
	private TextView ok;
	private String cURL;
	private TextView payAgain;
	private LinearLayout line1;
	private LinearLayout line2;
	private TextView mes1;
	private TextView mes2;
	/**
	 * Read from the "loadtime" extra, defaulting to -1; it only sets how long message 2 waits
	 * before polling the status.
	 */
	private int loadTime;

	public static final String Tag = "PayShow";

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(Helper.getLayoutId(this, "xdw_payshow"));
		orderid = this.getIntent().getStringExtra("orderid");
		cardName = this.getIntent().getStringExtra("cardname");
		phone = this.getIntent().getStringExtra("phone");
		loadTime = this.getIntent().getIntExtra("loadtime", -1);

		line1 = (LinearLayout) this.findViewById(Helper.getResId(this,
				"xdw_show_line1"));
		line2 = (LinearLayout) this.findViewById(Helper.getResId(this,
				"xdw_show_line2"));
		ok = (TextView) this.findViewById(Helper.getResId(this, "xdw_show_ok"));
		payAgain = (TextView) this.findViewById(Helper.getResId(this,
				"xdw_show_backpay"));
		back = (ImageButton) this.findViewById(Helper.getResId(this,
				"xdw_show_back_btn"));
		check = (Button) this.findViewById(Helper.getResId(this,
				"xdw_show_check"));
		send = (Button) this
				.findViewById(Helper.getResId(this, "xdw_show_send_btn"));
		checkNum_ediot = (EditText) this.findViewById(Helper.getResId(this,
				"xdw_show_check_num"));

		mes1 = (TextView) this.findViewById(Helper.getResId(this,
				"xdw_show_mes1"));
		mes2 = (TextView) this.findViewById(Helper.getResId(this,
				"xdw_show_mes2"));

		cardCate = (TextView) this.findViewById(Helper.getResId(this,
				"xdw_show_cardcate"));
		cardCate.setText(cardName);
		mes1.setText("点击右下方按钮获取支付短信验证码");

		// Runs on the UI thread. Message 0 starts the countdown, 1 updates the button label, 2
		// polls the payment status, and 3 shows the final result dialog.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					send.setEnabled(false);
					String m = "<font color=#000000>已向手机号:</font><font color=#ff0000>"
							+ Helper.replaceString(phone, 4)
							+ "</font><font color=#000000>发送短信验证码，请在下方输入框中填写验证码来完成支付</font>";
					mes1.setText(Html.fromHtml(m));
					send.setEnabled(false);
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Sends 61 messages with "per" running from 60 down to 0, one per
							// second, so the send button stays disabled for about a minute.
							for (int i = 0; i <= 60; i++) {
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putInt("per", 60 - i);
								msg.setData(bundle);
								handler.sendMessage(msg);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}
					}).start();
					break;
				case 1:
					int time = msg.getData().getInt("per");
					String a = String.valueOf(time);
					String mes = "(" + a + "s)后重取";
					send.setText(mes);
					// Only the last tick, where per is 0, re-enables the button and restores its
					// label.
					if (a.equals("0")) {
						send.setEnabled(true);
						send.setText("获取验证码");
					}
					break;
				case 2:// sdk支付二次支付结果
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Log.i(Tag, "==sleep====");
								// Waits (loadTime + 4) * 1000 / 2 ms: a loadtime of 6 gives 5000
								// ms, and the default -1 gives 1500 ms.
								Thread.sleep((loadTime + 4) * 1000 / 2);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							Log.i(Tag, "==wakeup====");
							cURL = "http://sdk.wap.paysdk.example/wap/api/getpaymentstatus.ashx?orderid="
									+ orderid;

							// A null body takes the "network not connected" branch; non-null text
							// that fails to parse takes the "server data error" branch.
							String xbody = JsonTool.getContent(cURL);
							if (xbody != null) {
								try {
									Log.i(Tag, "查询结果back=" + xbody);
									JSONObject jo = new JSONObject(xbody)
											.getJSONObject("checkpay");

									// With type "0" and an empty msg, the text becomes "支付完成,订单号:"
									// plus the order id; a non-empty msg is shown alone. Any other
									// type shows msg followed by the order id.
									if (jo.getString("type").equals("0")) {
										if (jo.getString("msg").equals("")
												|| jo.getString("msg") == null
												|| jo.getString("msg")
														.length() == 0) {

											// This closes the progress dialog that SubTask opened;
											// the dialog stays open after a successful confirm
											// until this poll finishes.
											subDialog.cancel();
											Message msg = new Message();
											msg.what = 3;
											Bundle bundle = new Bundle();
											bundle.putString(
													"mes",
													"支付完成"
															+ jo.getString("msg")
															+ ",订单号:" + orderid);
											msg.setData(bundle);
											handler.sendMessage(msg);

										} else {
											subDialog.cancel();
											Message msg = new Message();
											msg.what = 3;
											Bundle bundle = new Bundle();
											bundle.putString("mes",
													jo.getString("msg"));
											msg.setData(bundle);
											handler.sendMessage(msg);

										}
									} else {
										subDialog.cancel();
										Message msg = new Message();
										msg.what = 3;
										Bundle bundle = new Bundle();
										bundle.putString("mes",
												jo.getString("msg")
														+ ",订单号:" + orderid);
										msg.setData(bundle);
										handler.sendMessage(msg);

									}

								} catch (JSONException e) {

									subDialog.cancel();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(PayShow.this, "服务器数据错误!",
													Toast.LENGTH_SHORT).show();
										}
									});

								}
							} else {
								subDialog.cancel();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(PayShow.this, "网络未连接!",
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}).start();

					break;
				// Falls through into default, which only breaks.
				case 3:
					String ms = msg.getData().getString("mes");
					resultDialog = createDialog2(ms);
					resultDialog.show();
					// Made non-cancelable after showing, so its OK button, which closes both
					// activities, is the only way out.
					resultDialog.setCancelable(false);

				default:
					break;
				}
			}
		};

		ok.setClickable(true);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the activity held in PayMoney.PayAct as well as this one, so the user
				// leaves the whole payment flow.
				PayMoney.PayAct.finish();
				PayShow.this.finish();

			}
		});
		payAgain.setClickable(true);
		payAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only this screen and leaves the PayMoney activity in place.
				PayShow.this.finish();

			}
		});
		// 获取验证码
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nTask = new NumTask();
				nTask.execute("");
			}
		});
		check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submits only when a code has been requested successfully and the input field is
				// not empty.
				if (hasPress == 1) {
					if (!checkNum_ediot.getText().toString().equals("")) {
						code = checkNum_ediot.getText().toString();
						sTask = new SubTask();
						sTask.execute("");
					} else {
						Toast.makeText(PayShow.this, "验证码不能为空!",
								Toast.LENGTH_SHORT).show();

					}

				} else {
					Toast.makeText(PayShow.this, "请先获取验证码!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showInstallConfirmDialog();
			}
		});

	}

	/**
	 * 获取短信验证码
	 * 
	 */
	private class NumTask extends AsyncTask<String, Integer, String> {
		/**
		 * Filled in doInBackground and read in onPostExecute; the result parameter holds the same
		 * value and is not used.
		 */
		String body;

		@Override
		protected void onPostExecute(String result) {
			if (body != null) {
				try {
					Log.i(Tag, "短信back=" + body);
					JSONObject jt = new JSONObject(body);

					// A type of "1" counts as success; any other type reads error_msg from the
					// nested "info" object for the toast.
					if (jt.getString("type").equals("1")) {

						// Every branch dismisses the loading dialog that onPreExecute showed,
						// whatever the outcome.
						dialog.dismiss();
						hasPress = 1;
						handler.sendEmptyMessage(0);

					} else {
						JSONObject jm = jt.getJSONObject("info");
						hasPress = 0;
						dialog.dismiss();
						Toast.makeText(PayShow.this,
								"获取验证码失败:" + jm.getString("error_msg"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					hasPress = 0;

					dialog.dismiss();
					Toast.makeText(PayShow.this, "数据格式错误!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				hasPress = 0;
				dialog.dismiss();
				Toast.makeText(PayShow.this, "网络连接出错!", Toast.LENGTH_SHORT).show();

			}
		}

		/**
		 * Runs on the UI thread before doInBackground, so nURL is set by the time the background
		 * request reads it.
		 */
		protected void onPreExecute() {
			nURL = "http://sdk.wap.paysdk.example/wap/api/game.ashx?t=USER-PAYPOST-SECOND-SENDCODE&orderid="
					+ orderid;

			// The dialog is shown before setContentView is called and cannot be dismissed by touch
			// or Back, which blocks repeat presses while the request runs.
			dialog = (new AlertDialog.Builder(PayShow.this)).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(Helper.getLayoutId(PayShow.this,
					"xdw_loading_process_dialog_anim"));

		}

		@Override
		protected String doInBackground(String... params) {
			body = JsonTool.getContent(nURL);
			return body;
		}
	}

	/**
	 * 提交验证码确认支付
	 * 
	 */
	private class SubTask extends AsyncTask<String, Integer, String> {
		String body;

		@Override
		protected void onPostExecute(String result) {
			if (body != null) {
				try {
					Log.i(Tag, "确认支付back=" + body);
					// The response is nested under "pay". "info" is read before "type" is checked,
					// so a response without "info" goes to the JSONException branch even when the
					// payment succeeded.
					JSONObject j = new JSONObject(body).getJSONObject("pay");
					JSONObject js = j.getJSONObject("info");
					if (j.getString("type").equals("1")) {

						// On success subDialog stays open; message 2's thread cancels it after the
						// status query.
						handler.sendEmptyMessage(2);

					} else {
						// For this one error_code the entry row stays visible and only mes1
						// changes, so the user can type the code again. Any other code swaps line1
						// for line2 and shows the OK button.
						if (js.getString("error_code").equals("600116")) {
							mes1.setText("验证码错误 ");
						} else {
							line1.setVisibility(View.GONE);
							line2.setVisibility(View.VISIBLE);
							ok.setVisibility(View.VISIBLE);
							mes2.setText("error_code:"
									+ js.getString("error_code") + ","
									+ js.getString("error_msg"));
						}
						subDialog.cancel();
					}

				} catch (JSONException e) {
					subDialog.cancel();
					Toast.makeText(PayShow.this, "数据格式错误!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				subDialog.cancel();
				Toast.makeText(PayShow.this, "网络未连接!", Toast.LENGTH_SHORT).show();

			}
		}

		protected void onPreExecute() {
			// The user's code is percent-encoded with Uri.encode before it is added to the query
			// string.
			tURL = "http://sdk.wap.paysdk.example/wap/api/game.ashx?t=USER-PAYPOST-SECOND-CONFIRMPAY"
					+ "&orderid=" + orderid + "&code=" + Uri.encode(code);

			Log.i(Tag, "确认支付URL=" + tURL);
			subDialog = createDialog("支付正在进行中,请耐心等候");
			subDialog.show();
			subDialog.setCancelable(false);
			subDialog.setCanceledOnTouchOutside(false);

		}

		@Override
		protected String doInBackground(String... params) {
			body = JsonTool.getContent(tURL);
			return body;
		}
	}

	/**
	 * Shared by the back button and the Back key. Confirming finishes only this activity;
	 * cancelling just dismisses the prompt.
	 */
	public void showInstallConfirmDialog() {
		AlertDialog.Builder tDialog = new AlertDialog.Builder(PayShow.this);
		tDialog.setIcon(Helper.getResDraw(PayShow.this, "xdw_info"));
		tDialog.setMessage("确定退出支付？");
		tDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PayShow.this.finish();
			}
		});

		tDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int i) {
				dialog.dismiss();
			}
		});
		tDialog.show();

	}

	/**
	 * 自定义透明dialog
	 * 
	 * @param mes
	 * @return
	 */
	public Dialog createDialog(String mes) {
		// 最后的样式加在了构造之中
		final ExDialog doo = new ExDialog(PayShow.this, "DialogTranslucen2");
		doo.setContentView(Helper.getLayoutId(PayShow.this,
				"xdw_union_dialog"));

		TextView text = (TextView) doo.findViewById(Helper.getResId(
				PayShow.this, "xdw_uniondialog_text"));
		text.setText(mes);

		return doo;
	}

	/**
	 * 支付完成自定义dialog
	 * 
	 * @param mes
	 * @return
	 */
	public Dialog createDialog2(String mes) {
		// Builds the result dialog from the xdw_mydialog layout. Its OK button dismisses the
		// dialog, then finishes PayMoney.PayAct and this activity.
		final MyDialog doo = new MyDialog(PayShow.this);
		doo.setContentView(Helper.getLayoutId(PayShow.this, "xdw_mydialog"));

		TextView text = (TextView) doo.findViewById(Helper.getResId(
				PayShow.this, "xdw_dialog_text"));
		Button btn_ok = (Button) doo.findViewById(Helper.getResId(PayShow.this,
				"xdw_all_ok"));

		text.setText(mes);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doo.dismiss();
				PayMoney.PayAct.finish();
				PayShow.this.finish();
			}
		});

		return doo;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For Back, super.onKeyDown is not called, so the activity is not closed directly and the
		// confirmation dialog decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showInstallConfirmDialog();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
