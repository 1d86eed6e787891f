/*
 * Logs at info level, shows an alert with a single confirm button, or shows a progress dialog
 * whose cancel is handled by AlixPay.AlixOnCancelListener.
 */
package com.velvovan.gamesdk.zhifu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * 支付宝支付用到的日志与对话框
 */
public class BaseHelper {

	public static void log(String tag, String info) {
		Log.i(tag, info);
	}

	public static void showDialog(Activity context, String strTitle,
			String strText, int icon) {
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setIcon(icon);
		tDialog.setTitle(strTitle);
		tDialog.setMessage(strText);
		// A null listener means the button only closes the dialog.
		tDialog.setPositiveButton("确定", null);
		tDialog.show();
	}

	/**
	 * 等待对话框，取消时按返回键处理
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		dialog.setOnCancelListener(new AlixPay.AlixOnCancelListener(
				(Activity) context));
		dialog.show();
		return dialog;
	}
}
