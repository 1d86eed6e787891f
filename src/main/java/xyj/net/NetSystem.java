/*
 * Makes the shared connection pool a per-frame task. The constructor, reached through register,
 * adds the instance to the Scheduler, and update checks the pool's timeout flag on each tick. A
 * timeout runs the callback given to registerNetTimeOut on the GGamePerform queue, and the flag is
 * cleared only if that callback returns true. openDirect drops unfinished downloads and resets
 * timeOption before reconnecting, and getTimeDesc turns the failure state into a message.
 */
package xyj.net;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdate;
import com.qq.engine.action.Scheduler;
import com.qq.engine.graphics.GGamePerform;
import com.qq.engine.net.ConnPool;

import xyj.resource.Strings;
import xyj.resource.avatar.AvatarArray;
import xyj.resource.download.DownloadBins;
import xyj.service.DoingManager;

public class NetSystem extends ConnPool implements IUpdate {

	public static final byte TIMEOUT_NORMAL = 0;
	public static final byte TIMEOUT_LOGIN_AGAIN = 1;

	public static byte timeOption;

	/** 注册时间的接口 */
	protected static INetTimeOut timeOut;

	protected NetSystem() {
		Scheduler.getInstance().add(this);
	}

	public static boolean checkOpened(String password) {
		return getGameConn().checkOpened(password);
	}

	public static String getTimeDesc() {

		// A failed open takes precedence; only otherwise does timeOption choose between the normal
		// text and the login-again text.
		return isOpenConnectFailure() ? Strings.getString(R.string.net_timeout5)
				: (timeOption == TIMEOUT_NORMAL ? Strings
						.getString(R.string.net_timeout1) : Strings
						.getString(R.string.net_timeout2));
	}

	public static void openDirect(String url) {
		openDirect(url, true);
	}

	public static void openDirect(String url, boolean force) {
		DoingManager.getInstance().cleanNotDownloaded();
		// 清除srouces中未下载完成数据
		DownloadBins.getInstance().clearNotDownloaded();
		// 清除avatar中未下载完成的数据
		AvatarArray.getInstance().cleanAll();
		timeOption = 0;
		getGameConn().openDirect(url, force);
	}

	public static void register() {
		instance = new NetSystem();
	}

	public static void registerNetTimeOut(INetTimeOut timeOut) {
		NetSystem.timeOut = timeOut;
	}

	@Override
	public void handTimeOut() {
		if (timeOut == null) {
			return;
		}
		GGamePerform.getInstance().perform(new GGamePerform.GPerformTask() {

			@Override
			public void perform() {
				// Returning false leaves the flag set, so the next update queues this check again.
				if (timeOut.timeOut()) {
					setNetTimeout(false);
				}
			}
		});
	}

	@Override
	public void update(float dt) {
		// 网络超时
		if (isNetTimeout()) {
			handTimeOut();
		}
	}
}
