/*
 * Shows the login screen used when a channel SDK handles sign-in. It builds a UI editor layout
 * with a paged notice list and a version label. The login button goes either to the channel SDK or
 * to a package version check first. Network replies arrive as flags on the shared login handler,
 * and update polls them every frame, clearing each flag before acting on it. init must run before
 * onEnter and update, because both read the handler, channel and list fields that init and the
 * widget callback set.
 */
package xyj.welcome.login;

import android.service.picPick.AndroidAppStart;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.config.XConfig;
import xyj.game.square.set.SettingView;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.LoginHandler;
import xyj.region.Region;
import xyj.resource.Strings;
import xyj.service.channel.Channel;
import xyj.service.channel.ChannelServer;
import xyj.utils.styles.lable.StylesLable;
import xyj.welcome.WelcomeController;
import xyj.welcome.login.res.LoginRes;
import xyj.window.Activity;
import xyj.window.WaitingShow;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.downloadmore.IDownloadMore;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UEImagePacker;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 渠道SDK登陆界面
 * 
 */
public class LoginViewSDK extends Activity implements IUIWidgetInit,
		IEventCallback, IListItem, IDownloadMore {

	/** 触屏创建 */
	public static Layer create() {
		return LoginViewSDK.create_2();
	}

	/**
	 * Builds the view and runs init, so callers always receive a view that is ready to use.
	 */
	public static Activity create_2() {
		LoginViewSDK lv = new LoginViewSDK();
		lv.init();
		return lv;
	}

	/**
	 * Set from ChannelServer in init. It drives the SDK login view, the menu bar and whether a
	 * version check is needed.
	 */
	protected Channel mChannel;

	/** 是否是快速登录 */
	protected boolean quickLogin;

	/**
	 * Shared handler whose reply flags update polls and clears.
	 */
	protected LoginHandler loginHandler;

	/**
	 * Created only in UIWidgetInit for widget key 5. listItem and update read its width and items,
	 * so they rely on that widget existing.
	 */
	protected ListView noticeListView;

	protected UIEditor ue;

	protected LoginRes res;

	/**
	 * Separator image drawn under each notice title in listItem.
	 */
	protected Image imgTitleBar;

	/**
	 * Non-null while the version prompt is showing, so update never stacks a second prompt.
	 * eventCallback resets it.
	 */
	private MessageBox mbVersion;

	/**
	 * Reconnects only when the default address is not already open, closing any other connection
	 * first. Repeated calls therefore do not drop a live login connection.
	 */
	private void openLoginIp() {
		if (!NetSystem.checkOpened(XConfig.DEFAULT_IP)) {
			Debug.i(this.getClass().getSimpleName(), "openLoginIp");
			NetSystem.close();
			NetSystem.openDirect(XConfig.DEFAULT_IP, false);
		}
	}

	/**
	 * The connection is opened first so the version request goes out on the login address.
	 */
	private void reqCheckVersion() {
		openLoginIp();
		HandlerManage.getLoginHandler().reqCheckVersion();
	}

	/**
	 * Called for each widget of the layout. Key 5 hosts the notice list and key 6 the version
	 * text.
	 */
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 5:
			// The list is 40 narrower and 10 shorter than its widget and is placed at (5,5) inside
			// it.
			noticeListView = ListView.create(new SizeF(rect.w - 40, rect.h - 10),
					0, this, this);
			noticeListView.setPosition(5, 5);
			noticeListView.setDownloadMore(this);
			widget.layer.addChild(noticeListView);
			break;
		case 6:
			TextLable vnString = TextLable.create(
					Strings.getString(R.string.game_version) + ":"
							+ Region.getVersionString(), GFont.create(27,
							0x97caff));
			vnString.setBold(true);
			vnString.setAnchor(40);
			// Vertically centred within the widget's height.
			vnString.setPosition(0, rect.h / 2);
			widget.layer.addChild(vnString);
			break;

		default:
			break;
		}

	}

	/**
	 * Back quits the application instead of returning to an earlier screen.
	 */
	public void back() {
		AndroidAppStart.getInstance().quitGame();
	}

	public void clean() {
		super.clean();
		res.recycle();
		res = null;
		// Clears the flag that onEnter sets.
		WelcomeController.isLogin = false;

	}

	public void downloadMore() {
		// Asks for the next page only until the server reports the end. For example, after page 2
		// it requests page 3, cast to byte.
		if (!loginHandler.noticeEnd) {
			loginHandler.reqNotice((byte) (loginHandler.noticePage + 1));
		}

	}

	public boolean downloadOver() {
		return loginHandler.noticeAdded;
	}

	public void eventCallback(EventResult result, Object sender) {
		// Event 0 from the UI editor is a button press. Any other event is treated as a message
		// box result.
		if (result.event == 0) {
			if (sender == ue) {
				switch (result.value) {
				case 3:
					// When the channel needs a check and the last known option is non-zero, the
					// version is queried again. Otherwise the SDK login opens directly.
					if (mChannel.isNeedCheckVersion()
							&& loginHandler.versionCheckOption != 0) {
						reqCheckVersion();
					} else {
						mChannel.openSDKLoginView();
					}
					break;
				case 13:// 游戏设置
					show(SettingView.create_2());
				default:
					break;
				}
			}
		} else {
			if (sender == mbVersion) {
				// Result -2 with an update link opens the browser, exits the SDK and finishes the
				// Android activity. Any result clears mbVersion so a later check can prompt again.
				if (result.value == -2) {
					if (loginHandler.versionUpdateLink != null) {
						AndroidAppStart
								.openBrowser(loginHandler.versionUpdateLink);
						ChannelServer.channel.exitSDK();
						GameDriver.ANDROID_ACTIVITY.finish();
					}
				}
				mbVersion = null;
			}

		}

	}

	protected void init() {
		super.init();
		res = new LoginRes(loaderManager);

		mChannel = ChannelServer.channel;
		loginHandler = HandlerManage.getLoginHandler();
		UEImagePacker uip = UEImagePacker.create(loaderManager, "ui/notice");
		imgTitleBar = uip.getImage("notice_line.png");
		ue = UIEditor.create(uip, this);
		ue.setEventCallback(this);
		// The UI editor is added at z-order 1.
		addChild(ue, 1);
		openLoginIp();
	}

	/**
	 * Builds one notice row and returns null past the end of the list. Rows stack the title, then
	 * the bar 2 below it, then the body 4 below the bar, with 5 extra at the bottom. For example,
	 * a title 30 high and a bar 6 high give the bar at 32 and the body at 42; a body 60 high gives
	 * a row height of 107.
	 */
	public Node listItem(int index) {
		if (index >= loginHandler.noticeMessages.size()) {
			return null;
		}
		int y = 0;
		Layer layer = Layer.create();

		// Each entry holds the title at index 0 and the body at index 1.
		String[] infos = loginHandler.noticeMessages.get(index);
		// 标题
		TextLable sTitle = TextLable.create(infos[0],
				GFont.create(25, 0xFFBA00));
		sTitle.setAnchor(10);
		layer.addChild(sTitle);
		// 加粗
		sTitle.setBold(true);
		// 标题栏
		y += (int) (sTitle.getHeight() + 2);
		Sprite group = Sprite.create(imgTitleBar);
		group.setAnchor(10);
		group.setPositionY(y);
		layer.addChild(group);
		// 内容
		y += (int) (group.getHeight() + 4);
		// The body wraps to the list's width.
		StylesLable sMessage = StylesLable.create(infos[1],
				GFont.create(23, 0xdbdbdb), (int) noticeListView.getWidth(), 26);
		sMessage.setPositionY(y);
		layer.addChild(sMessage);
		y = (int) (y + sMessage.getHeight() + 5);

		layer.setContentSize(noticeListView.getWidth(), y);
		return layer;
	}

	public void onEnter() {
		super.onEnter();
		WelcomeController.isLogin = true;
		this.mChannel.showMenuBar();
		WelcomeController.getInstance().setBackgroundVisible(true);
		WelcomeController.getInstance().getVersionLable().setVisible(false);
		// Notices always start from page 0 when the screen is entered.
		loginHandler.reqNotice((byte) 0);
	}

	public void onResume() {
		super.onResume();
		// The version is checked again on resume, using the same condition as the login button.
		if (mChannel.isNeedCheckVersion()
				&& loginHandler.versionCheckOption != 0) {
			reqCheckVersion();
		}
	}

	public void update(float dt) {
		super.update(dt);
		if (loginHandler.loginEnable) {
			loginHandler.loginEnable = false;
			WaitingShow.cancel();
			// Option 1 is a failure shown as a tip. Any other option requests the server list, and
			// quickLogin is kept only when the server reported a last server id above 0.
			if (loginHandler.loginOption == 1) {
				MessageBox mbTip = MessageBox
						.createTip(loginHandler.loginError);
				mbTip.setIEventCallback(this);
				show(mbTip);
			} else {
				Debug.i("loginHandler.lastServerId:"+loginHandler.lastServerId);
				quickLogin = loginHandler.lastServerId > 0 && quickLogin;
				// Cleared before the request, so a stale flag cannot switch to the server view
				// early.
				loginHandler.serverListEnable = false;
				loginHandler.reqServerList();
				WaitingShow.show();
			}
		}

		if (loginHandler.serverListEnable) {
			WaitingShow.cancel();
			loginHandler.serverListEnable = false;
			replace(ServerView.create_2());
		}
		if (loginHandler.noticeEnable) {
			loginHandler.noticeEnable = false;
			// The list is given the full message count, and noticeAdded lets downloadOver report
			// completion.
			noticeListView.resumeItems(loginHandler.noticeMessages.size());
			loginHandler.noticeAdded = true;
		}

		if (loginHandler.closeServerEnable) {
			WaitingShow.cancel();
			loginHandler.closeServerEnable = false;
			NetSystem.close();
		}

		// 包版本查询
		if (loginHandler.versionCheckEnable) {
			loginHandler.versionCheckEnable = false;
			// Option 0 opens the SDK login and option 1 shows the prompt once. Any other value
			// does nothing.
			if (loginHandler.versionCheckOption == 0) {
				mChannel.openSDKLoginView();
			} else if (loginHandler.versionCheckOption == 1) {
				if (mbVersion == null) {
					mbVersion = MessageBox
							.createTip(Strings
									.getString(R.string.string_version_query));
					mbVersion.setIEventCallback(this);
					show(mbVersion);
				}

			}
		}
	}
}
