/*
 * Shows a top-up dialog with a text field and passes the parsed whole-number amount to a
 * MoneyInputedListener when the confirm button is pressed; the cancel button has no listener and
 * only closes the dialog.
 */
package xyj.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;

public class PayView {

	public static void show(final MoneyInputedListener listener) {
		// Dialog creation goes through GameDriver.runOnUIThread because Android views must be
		// created and shown on the UI thread.
		GameDriver.runOnUIThread(new Runnable() {

			@Override
			public void run() {
				final View view = LayoutInflater.from(GameDriver.ANDROID_ACTIVITY).inflate(R.layout.pay_dialog,
						null);
				new AlertDialog.Builder(GameDriver.ANDROID_ACTIVITY).setTitle("充值").setView(view)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								EditText editText = (EditText) view.findViewById(R.id.money_edit);
								String money = editText.getText().toString();
								// Stays 0 when the text is empty, not a number or out of int
								// range, so "abc" gives 0 while "50" gives 50. The listener is
								// called in every case.
								int moneyi = 0;
								try {
									moneyi = Integer.parseInt(money);
								} catch (NumberFormatException e) {
								}
								listener.callback(moneyi);
							}
						}).setNegativeButton("取消", null).create().show();
			}
		});
	}
}
