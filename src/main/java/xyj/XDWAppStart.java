/*
 * Asks the user to confirm quitting. OK exits the channel SDK and then finishes the activity; the
 * back button only dismisses the dialog.
 */
package xyj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.service.picPick.AndroidAppStart;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;

import xyj.resource.Strings;
import xyj.service.channel.ChannelServer;

public class XDWAppStart extends AndroidAppStart {

	public XDWAppStart(XYJApplication app) {
		super(app);
	}
	
	@Override
	public void quitGame() {
		// The dialog is built and shown on the UI thread, because Android dialogs must be created
		// there.
		GameDriver.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(app);
				b.setTitle(Strings.getString(R.string.string_exit));
				b.setMessage(Strings.format(R.string.string_exitquery, new Object[]{app.getString(R.string.app_name)}));
				b.setPositiveButton(Strings.getString(R.string.string_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ChannelServer.channel.exitSDK();
						app.finish();
					}
				});
				b.setNegativeButton(Strings.getString(R.string.string_back), null);
				b.show();
			}
		});
	}
	
}
