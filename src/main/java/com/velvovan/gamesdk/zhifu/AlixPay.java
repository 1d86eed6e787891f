/*
 * Runs one payment for an order. pay() joins the order info, the quoted signature and the RSA
 * sign_type, then hands them to MobileSecurePayer with mHandler and RQF_PAY. The returned result
 * string is split into a trade status, content and signature, and tradeBack verifies these against
 * SIGN_POST on a worker thread. The verdict comes back to mHandler as ZHIFU_MES, and the decided
 * outcome goes to PayMoney.PayAct.pHandler as PAY_SUCCESS or PAY_FAIL with a text.
 */
package com.velvovan.gamesdk.zhifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.velvovan.gamesdk.PayMoney;
import com.velvovan.gamesdk.tools.Helper;
import com.velvovan.gamesdk.tools.JsonTool;
import com.velvovan.gamesdk.tools.StaticVariable;
import com.velvovan.gamesdk.tools.VelvovanStatusCode;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class AlixPay {
	static String TAG = "AlixPay";

	private Activity mActivity = null;

	private String oInfo = null;
	private String strSign = null;
	private String out_order = null;
	private String mUrl = null;
	private ProgressDialog mProgress = null;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case AlixId.RQF_PAY: {

					closeProgress();

					BaseHelper.log(TAG, strRet);
					try {

						// 处理交易结果
						// 获取交易状态码
						String tradeStatus = "resultStatus={";
						// Takes the text between resultStatus={ and };memo=. For
						// resultStatus={9000};memo=..., the start moves past the 14-character
						// prefix and tradeStatus becomes 9000. If };memo= is missing, indexOf
						// gives -1, substring throws, and the catch below reports PAY_FAIL.
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						// 先验签通知
						ResultChecker resultChecker = new ResultChecker(strRet);
						String con = resultChecker.getContent();
						String sign = resultChecker.getContent(con);
						// Both values are URL-encoded because tradeBack puts them straight into a
						// query string.
						con = URLEncoder.encode(con);
						sign = URLEncoder.encode(sign);

						tradeBack(con, sign, tradeStatus);

					} catch (Exception e) {
						e.printStackTrace();
						Message mw = new Message();
						mw.what = VelvovanStatusCode.PAY_FAIL;
						mw.obj = "支付失败!";
						PayMoney.PayAct.pHandler.sendMessage(mw);
					}
					break;
				}
				case VelvovanStatusCode.ZHIFU_MES: {
					Bundle bundle = msg.getData();
					String reval = bundle.getString("ve");
					String ts = bundle.getString("ts");

					// A ve of 1 shows the sign-failed alert and sends PAY_FAIL. Any other ve
					// defers to the trade status, where only the exact string 9000 yields
					// PAY_SUCCESS.
					if (reval.equals("1")) {

						BaseHelper.showDialog(
								mActivity,
								"提示",
								mActivity
										.getResources()
										.getString(
												Helper.getResStr(mActivity,
														"xdw_check_sign_failed")),
								android.R.drawable.ic_dialog_alert);

						Message m = new Message();
						m.what = VelvovanStatusCode.PAY_FAIL;
						m.obj = "支付失败，订单信息被非法篡改!";
						PayMoney.PayAct.pHandler.sendMessage(m);

					} else {

						if (ts.equals("9000")) {

							Message m = new Message();
							m.what = VelvovanStatusCode.PAY_SUCCESS;
							m.obj = "支付成功!订单号:" + out_order;
							PayMoney.PayAct.pHandler.sendMessage(m);

						} else {
							Message mw = new Message();
							mw.what = VelvovanStatusCode.PAY_FAIL;
							mw.obj = "支付失败!" + ts;
							PayMoney.PayAct.pHandler.sendMessage(mw);
						}

					}
					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public AlixPay(Activity activity, String ordid, String orderinfo,
			String sign) {

		mActivity = activity;
		oInfo = orderinfo;
		strSign = sign;
		out_order = ordid;
	}

	public void tradeBack(String content, String sign, String tradeStatus) {
		// Copied into a final local because the anonymous Thread below can capture only final
		// variables.
		final String ts = tradeStatus;
		mUrl = StaticVariable.SIGN_POST + "&sign=" + sign + "&content="
				+ content;
		Log.i(TAG, "murl=====" + mUrl);
		Thread th = new Thread() {
			public void run() {
				String body = JsonTool.getContent(mUrl);
				String ve = null;

				// 请求失败时没有返回内容
				if (body == null) {
					return;
				}

				try {
					JSONObject json = new JSONObject(body);
					JSONObject checksign = json.getJSONObject("checksign");
					ve = checksign.getString("type");

					Message mw = new Message();
					Bundle bd = new Bundle();
					bd.putString("ve", ve);
					bd.putString("ts", ts);
					mw.setData(bd);
					mw.what = VelvovanStatusCode.ZHIFU_MES;
					mHandler.sendMessage(mw);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		th.start();

	}

	// Dismisses and forgets the progress dialog; a null or already-closed dialog is tolerated
	// because exceptions are caught.
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发起支付宝支付请求
	 */
	public void pay() {
		try {

			// String.valueOf turns a null oInfo into the text null. The result has the form
			// info&sign="sig"&sign_type="RSA".
			String info = new StringBuilder(String.valueOf(oInfo)).append("&sign=")
					.append("\"").append(strSign).append("\"").append("&")
					.append(getSignType()).toString();

			Log.i(TAG, "info==" + info);
			MobileSecurePayer msp = new MobileSecurePayer();
			boolean bRet = msp.pay(info, mHandler, AlixId.RQF_PAY, mActivity);

			if (bRet) {
				// 显示等待对话框
				closeProgress();
				mProgress = BaseHelper.showProgress(mActivity, null, "正在支付",
						false, true);
			}
		} catch (Exception ex) {
			// Any exception while starting the payment is reported to pHandler as PAY_FAIL, and no
			// progress dialog is shown.
			Message msg = new Message();
			msg.what = VelvovanStatusCode.PAY_FAIL;
			msg.obj = "远程服务开启失败!";
			PayMoney.PayAct.pHandler.sendMessage(msg);
		}
	}

	String getSignType() {
		return "sign_type=" + "\"RSA\"";
	}

	// Turns a cancelled dialog into a back-key press on the given activity, passing a null
	// KeyEvent.
	static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
}
