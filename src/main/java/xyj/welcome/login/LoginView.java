/*
 * The login screen builds account and password fields over a UI-editor layout, checks what the
 * user typed, and sends the login request through the channel. The reply arrives later as flags on
 * the login and role handlers. update() polls these flags every frame, clears each one, and then
 * takes the next step: login result, then server list, then (for quick login) connecting to the
 * last server and asking for its role list, then role login, and finally entering the game. The
 * version-check flags can take the place of a login at several points.
 */
package xyj.welcome.login;

import android.service.picPick.AndroidAppStart;

import com.solderen.xdw.R;
import com.qq.engine.GameDriver;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.config.XConfig;
import xyj.data.welcome.AccountVo;
import xyj.data.welcome.LoginData;
import xyj.data.welcome.ServerVo;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.square.set.SettingView;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.service.channel.ChannelServer;
import xyj.utils.Imei;
import xyj.welcome.WelcomeController;
import xyj.welcome.login.res.LoginRes;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.androidUI.AccountTextFilter;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 手机登录界面
 */
public class LoginView extends Activity implements IUIWidgetInit, IEventCallback {

	/**
	 * Loaded in init and recycled then nulled in clean, so clean must run only after init.
	 */
	private LoginRes res;
	/**
	 * Static request flag. update consumes it once, asks for the server list and turns off
	 * quickLogin, so the reply opens ServerView.
	 */
	public static boolean showServer;
	// 登录验证错误
	private String[] loginErrors;

	// 编辑框
	private EditTextLable accoutEdit;
	private EditTextLable passEdit;
	// 界面编辑器
	private UIEditor ue;
	// 弹出框
	private SelectStringItemPopBox selectStringItemPopBox;
	// 帐号列表
	private ArrayList<AccountVo> accountList;
	// 是否记住密码
	private boolean isPassRemember;
	// 记录密码状态
	private Sprite spPassRemember;

	// 是否快速登录
	private boolean quickLogin;

	/**
	 * Returns the same loading activity that create_2 builds.
	 */
	public static Layer create() {
		return create_2();
	}

	public static Activity create_2() {
		// load() gets the login view from the channel, and loading() reports that view's progress,
		// so loading() relies on load() having run first.
		return LoadActivity.create(new ILoading() {
			Activity loginView = null;

			public Activity load() {
				loginView = ChannelServer.channel.getLoginView();
				return loginView;
			}

			public float loading() {
				return loginView.getLoadProgress();
			}

		});
	}

	/**
	 * init runs right after construction, so the returned view already has its widgets and its
	 * connection to the default address.
	 */
	public static LoginView createInstance() {
		LoginView view = new LoginView();
		view.init();
		return view;
	}

	/**
	 * 点击登录按钮回调函数
	 */
	private void loginCallback() {
		// Both fields need more than 5 characters, so "abcde" fails and "abcdef" passes. The
		// account is checked first, so only one error message appears at a time: loginErrors[1]
		// for the account, or loginErrors[2] for the password.
		boolean accountFormatCorrect = false;
		boolean passFormatCorrect = false;

		AccountVo vo = new AccountVo();
		vo.account = accoutEdit.getText();
		vo.pass = passEdit.getText();

		accountFormatCorrect = vo.account.length() > 5;
		passFormatCorrect = vo.pass.length() > 5;

		if (!accountFormatCorrect) {
			MessageManager.getInstance().addMessageItem(new MessageItemString(loginErrors[1]));
		} else if (!passFormatCorrect) {
			MessageManager.getInstance().addMessageItem(new MessageItemString(loginErrors[2]));
		} else {
			// AccountManage stores the account and the remember-password choice only when both
			// lengths pass, before the request is sent.
			AccountManage.getInstance().setCurLoginVo(vo);
			AccountManage.getInstance().setPassRemember(isPassRemember);

			LoginData data = new LoginData();
			data.account = vo.account;
			data.password = vo.pass;

			// 默认，请求登录
			reqLogin(data);
		}
	}

	/**
	 * Reconnects only when the default address is not already open, and closes any other open
	 * connection first.
	 */
	private void openLoginIp() {

		// 默认，创建网络连接
		if (!NetSystem.checkOpened(XConfig.DEFAULT_IP)) {
			Debug.i(getClass().getSimpleName(), "openLoginIp");
			NetSystem.close();
			NetSystem.openDirect(XConfig.DEFAULT_IP,false);
		}

	}
	
	private void quickLogin(){
		// The flag must be set before loginCallback so that update, once the server list arrives,
		// connects straight to the last server instead of opening ServerView.
		quickLogin = true;
		loginCallback();
	}

	/**
	 * 界面控件初始化：隐藏控件7，把控件8向左加宽60像素
	 */
	public void UIWidgetInit(UEWidget widget) {
		// For widget 8, both sprites move 60 px right inside the button while the button moves 60
		// px left and grows 60 px wider. The images stay where they were on screen, and the touch
		// area reaches 60 px further left.
		Rectangle rect = widget.getRect();
		switch (widget.key) {
		case 7:
			widget.layer.setVisible(false);
			break;
		case 8:
			ButtonSprite button = (ButtonSprite) widget.layer;
			button.getNormal().setPositionX(button.getNormal().getPositionX() + 60f);
			button.getSelect().setPositionX(button.getSelect().getPositionX() + 60f);
			button.setPosition(rect.x - 60, rect.y);
			button.setContentSize(button.getWidth() + 60f, button.getHeight());
			break;
		default:
			break;
		}
	}

	/**
	 * 界面返回就退出了
	 */
	public void back() {
		// Pressing back on this screen quits the whole game.
		AndroidAppStart.getInstance().quitGame();
	}

	public void clean() {
		super.clean();
		res.recycle();
		res = null;
		// Undoes the isLogin flag that onEnter sets.
		WelcomeController.isLogin = false;

	}

	/**
	 * 界面事件回调
	 */
	public void eventCallback(EventResult result, Object obj) {
		// Event 0 comes from the account popup or the UI editor. Any other event is only handled
		// when it comes from the version message box.
		if (result.event == 0) {

			if (obj == selectStringItemPopBox) {

				// The index is checked against accountList, which case 12 refreshed when it built
				// this popup.
				if (result.value > -1 && result.value < accountList.size()) {
					AccountVo vo = accountList.get(result.value);
					accoutEdit.setText(vo.account);
					passEdit.setText(vo.pass);
				}

			} else if (obj == this.ue) {

				switch (result.value) {
				case 2:

					// When the channel needs a version check and the last check reported a
					// non-zero option, the login is replaced by a new version request.
					if (ChannelServer.channel.isNeedCheckVersion() && HandlerManage.getLoginHandler().versionCheckOption != 0) {
						reqCheckVersion();
					} else {
						quickLogin = false;
						loginCallback();
					}

					break;

				case 3:

					register();

					break;

				case 4:

					if (ChannelServer.channel.isNeedCheckVersion() && HandlerManage.getLoginHandler().versionCheckOption != 0) {
						reqCheckVersion();
					} else {
						quickLogin();
					}

					break;

				case 8:

					setPassRemember(!isPassRemember);

					break;

				case 12:

					accountList = AccountManage.getInstance().getAccountList();

					ArrayList<String> list = new ArrayList<String>();
					for (AccountVo vo1 : accountList) {
						list.add(vo1.account);
					}

					if (list.size() > 0) {
						// Shows at most three rows at once. With five saved accounts, Math.min(3,
						// 5) gives 3.
						selectStringItemPopBox = SelectStringItemPopBox.create(Math.min(3, list.size()), list, true);
						// 向左边偏移约90个像素
						selectStringItemPopBox.setPosition(622f - 90, 259f);
						selectStringItemPopBox.setIEventCallback(this);
						this.show(selectStringItemPopBox, false);
					}

					break;

				case 13:

					showSettingView();

					break;

				default:
					break;
				}
			}

		} else if (obj == mbVersion) {

			// Result -2 with an update link opens the browser, leaves the SDK and finishes the
			// Android activity. Any other result just clears mbVersion so that update can show the
			// box again later.
			if (result.value == -2 && HandlerManage.getLoginHandler().versionUpdateLink != null) {

				AndroidAppStart.openBrowser(HandlerManage.getLoginHandler().versionUpdateLink);
				ChannelServer.channel.exitSDK();
				GameDriver.ANDROID_ACTIVITY.finish();

			}

			mbVersion = null;
		}
	}

	protected void init() {
		super.init();

		// The resources must be loaded before UIEditor.create, which reads res.ueRes.
		res = new LoginRes(loaderManager);
		res.loadLogin();

		// 获取用户名 密码为空的错误
		loginErrors = Strings.getStringArray(R.array.login_errors);
		// 用户界面编辑器
		this.ue = UIEditor.create(res.ueRes, this);
		ue.setEventCallback(this);
		this.addChild(ue, 1);

		// The check-mark sprite is centred on widget 9, and setPassRemember shows or hides it.
		Rectangle rect = ue.getWidget(9).getRect();
		// 添加"记住密码"选中标记
		spPassRemember = Sprite.create(res.imgGouIco);
		spPassRemember.setPosition((float) (rect.x + rect.w / 2), rect.y + rect.h / 2);
		this.addChild(spPassRemember, 3);

		((Button) ue.getWidget(5).layer).setEnabled(true);

		// The first saved account fills both fields at start.
		AccountVo fristAccount = AccountManage.getInstance().getFristAccount();

		// 设置密码编辑框
		rect = ue.getWidget(6).getRect();
		passEdit = EditTextLable.create(fristAccount.pass, new Rectangle(rect.x + 15, rect.y + 7, 280, 41), 13);
		passEdit.setTextSize(25);
		passEdit.setHintTextSize(25);
		passEdit.setHint(Strings.getString(R.string.login_pass_input), 12556884);
		passEdit.setTextColor(16777215);
		passEdit.setPassword();
		passEdit.addTextChangedListener(new AccountTextFilter());

		// 设置帐号编辑框
		rect = ue.getWidget(5).getRect();
		accoutEdit = EditTextLable.create(fristAccount.account, new Rectangle(rect.x + 15, rect.y + 7, 240, 41), 11);
		accoutEdit.setTextSize(25);
		accoutEdit.setTextColor(16777215);
		accoutEdit.setHintTextSize(25);
		accoutEdit.setHint(Strings.getString(R.string.login_account_input), 12556884);
		accoutEdit.addTextChangedListener(new AccountTextFilter());
		accoutEdit.setImeOptions(5);

		// 设置选择账号按钮
		Node layer = ue.getWidget(12).layer;
		// Makes the account-picker button 20% larger in both directions.
		layer.setContentSize(layer.getWidth() * 1.2f, layer.getHeight() * 1.2f);

		// The edit fields go at depth 5, above the editor at 1 and the check mark at 3.
		this.addChild(passEdit, 5);
		this.addChild(accoutEdit, 5);

		// 直接连接平台的登陆地址
		openLoginIp();

	}

	public void onEnter() {
		super.onEnter();
		// 初始化imei号码
		new Imei("", (byte) 0);

		WelcomeController.isLogin = true;
		WelcomeController.isSplash = false;

		// 是否记住密码
		this.isPassRemember = AccountManage.getInstance().isPassRemember();
		// 设置"记住密码"选中状态
		setPassRemember(this.isPassRemember);

		WelcomeController.getInstance().setBackgroundVisible(true);

	}

	public void onPause() {
		super.onPause();

		// Forwards pause and resume to both edit fields.
		accoutEdit.onPause();
		passEdit.onPause();
		Debug.i(getClass().getSimpleName(), "onPause");
	}

	public void onResume() {
		super.onResume();

		accoutEdit.onResume();
		passEdit.onResume();

		Debug.i(getClass().getSimpleName(), "onResume");

		// 默认，版本检测界面提示
		if (ChannelServer.channel.isNeedCheckVersion() && HandlerManage.getLoginHandler().versionCheckOption != 0) {
			reqCheckVersion();
		}

	}

	private void register() {
		replace(RegisterView.create_2());
	}

	protected void reqLogin(LoginData data) {
		// The channel gets the login data before reqLogin. The waiting overlay stays until update
		// sees loginEnable.
		ChannelServer.channel.setLoginData(data);
		ChannelServer.channel.reqLogin();

		// 等待效果
		WaitingShow.show();
	}

	private void reqCheckVersion() {
		openLoginIp();
		HandlerManage.getLoginHandler().reqCheckVersion();

	}

	/**
	 * 设置是否记住密码
	 * @param isPassRemember
	 *            已记住密码
	 */
	public void setPassRemember(boolean isPassRemember) {
		// spPassRemember must already exist, so this works only after init.
		this.isPassRemember = isPassRemember;

		this.spPassRemember.setVisible(isPassRemember);
	}

	protected void showSettingView() {

		SettingView view = SettingView.create_2();
		// Opens settings without the button that goes back to login.
		view.setHasGotoLoginBtn(false);
		this.show(view);

	}

	/**
	 * Each block reads one handler flag, sets it back to false, and then acts. So one reply is
	 * handled once, and a request sent here is answered by a later block on a later frame.
	 */
	public void update(float dt) {
		super.update(dt);

		if (HandlerManage.getLoginHandler().loginEnable) {
			HandlerManage.getLoginHandler().loginEnable = false;
			WaitingShow.cancel();
			// loginOption 1 means the server rejected the login, and loginError is shown. Any
			// other value counts as success and asks for the server list.
			if (HandlerManage.getLoginHandler().loginOption == 1) {

				// 账号密码错误

				MessageBox tipMessage = MessageBox.createTip(HandlerManage.getLoginHandler().loginError);
				tipMessage.setIEventCallback(this);
				this.show(tipMessage);
			} else {
				// 账号密码正确

				Debug.i("HandlerManage.getLoginHandler().lastServerId:" + HandlerManage.getLoginHandler().lastServerId);

				// 只有存在上次登录的服务器时才快速登录
				quickLogin = HandlerManage.getLoginHandler().lastServerId > 0 && quickLogin;
				// The flag is cleared before the request so that an old value cannot trigger the
				// server-list block early.
				HandlerManage.getLoginHandler().serverListEnable = false;
				HandlerManage.getLoginHandler().reqServerList();
				WaitingShow.show();

			}
		}

		if (HandlerManage.getLoginHandler().roleListEnable) {
			WaitingShow.cancel();
			HandlerManage.getLoginHandler().roleListEnable = false;

			// Option 0 logs into lastRoleId when it is positive, and otherwise shows
			// loginErrors[4]. Option 1 switches to role creation. Option 2 asks a question with
			// roleListError. Any other value shows roleListError as a tip.
			if (HandlerManage.getLoginHandler().roleListOption == 0) {

				if (HandlerManage.getLoginHandler().lastRoleId > 0) {

					HandlerManage.getRoleHandler().roleLoginEnable = false;
					HandlerManage.getRoleHandler().reqRoleLogin(HandlerManage.getLoginHandler().lastRoleId);

					WaitingShow.show();
				} else {
					WaitingShow.cancel();
					MessageBox tipMessage = MessageBox.createTip(loginErrors[4]);
					tipMessage.setIEventCallback(this);
					this.show(tipMessage);
				}
			} else if (HandlerManage.getLoginHandler().roleListOption == 1) {
				WaitingShow.cancel();
				replace(CreateRoleView.create_2());

				// 提示
				MessageManager.getInstance().addMessageItem(new MessageItemString(loginErrors[5]));

			} else if (HandlerManage.getLoginHandler().roleListOption == 2) {
				WaitingShow.cancel();

				verSionBox = MessageBox.createQuery(HandlerManage.getLoginHandler().roleListError);
				verSionBox.setIEventCallback(this);
				this.show(verSionBox);

			} else {
				WaitingShow.cancel();

				MessageBox tipMessage = MessageBox.createTip(HandlerManage.getLoginHandler().roleListError + "");
				tipMessage.setIEventCallback(this);
				this.show(tipMessage);

			}
		}

		if (HandlerManage.getRoleHandler().roleLoginEnable) {
			HandlerManage.getRoleHandler().roleLoginEnable = false;
			WaitingShow.cancel();

			// Option 0 enters the game with mode 0. Option 1 shows the login handler's
			// roleListError.
			if (HandlerManage.getRoleHandler().roleLoginOption == 0) {

				WelcomeController.getInstance().gotoGameController((byte) 0);
			} else if (HandlerManage.getRoleHandler().roleLoginOption == 1) {

				MessageBox tipMessage = MessageBox.createTip(HandlerManage.getLoginHandler().roleListError + "");

				tipMessage.setIEventCallback(this);
				this.show(tipMessage);
			}
		}

		// Enters the game with mode 4 only when matchOption is 0 and the role login ended with
		// option 2.
		if (HandlerManage.getRoomHandler().matchHandlerEnable) {
			if (HandlerManage.getRoomHandler().matchOption == 0
					&& HandlerManage.getRoleHandler().roleLoginOption == 2) {
				WelcomeController.getInstance().gotoGameController((byte) 4);
			}
		}

		if (showServer) {
			showServer = false;

			HandlerManage.getLoginHandler().serverListEnable = false;
			HandlerManage.getLoginHandler().reqServerList();
			
			quickLogin = false;
			WaitingShow.show();
		}

		if (HandlerManage.getLoginHandler().serverListEnable) {
			WaitingShow.cancel();
			HandlerManage.getLoginHandler().serverListEnable = false;

			Debug.w("HandlerManage.getLoginHandler().lastServerId:" + HandlerManage.getLoginHandler().lastServerId);
			// Quick login looks through each server group for lastServerId. For an open server
			// (state not 0) it records the id, name and host:port in XConfig, reconnects there,
			// and asks for the role list with userId and loginToken. A closed server instead
			// requests its close information and shows loginErrors[6].
			if (quickLogin) {
				for (int i = 0; i < HandlerManage.getLoginHandler().serverListVos.size(); i++) {
					for (ServerVo vo : HandlerManage.getLoginHandler().serverListVos.get(i).serverVos) {
						if (vo.serverID == HandlerManage.getLoginHandler().lastServerId) {
							if (vo.state != 0) {

								XConfig.current_server_id = vo.serverID;
								XConfig.current_server_name = vo.name;
								
								XConfig.curr_ip_port = vo.getHost() + ":" + vo.port;

								Debug.d("ipip" + HandlerManage.getLoginHandler().lastServerId);

								NetSystem.close();
								NetSystem.openDirect(vo.getHost() + ":"
										+ vo.port,false);

								HandlerManage.getLoginHandler().roleListEnable = false;
								HandlerManage.getLoginHandler().reqRoleList(
										HandlerManage.getLoginHandler().userId,
										HandlerManage.getLoginHandler().loginToken);
								
								WaitingShow.show();

							} else {

								HandlerManage.getLoginHandler().closeServerEnable = false;
								HandlerManage.getLoginHandler().reqCloseServerInfo(vo.serverID);
								WaitingShow.show();
								// 提示
								MessageManager.getInstance().addMessageItem(new MessageItemString(loginErrors[6]));

								Debug.w("上次登录的服务器已经关闭！");
							}
							// This break leaves only the inner loop over the group's servers. The
							// outer loop still goes through the remaining groups.
							break;
						}
					}
				}
			} else {
				replace(ServerView.create_2());
			}
		}

		// When the closed-server info arrives, the waiting overlay is removed and the connection
		// is closed.
		if (HandlerManage.getLoginHandler().closeServerEnable) {
			WaitingShow.cancel();
			HandlerManage.getLoginHandler().closeServerEnable = false;
			NetSystem.close();
		}

		// 设置密码编辑框空

		if (accoutEdit != null && accoutEdit.isFocused() && passEdit.getText() != null
				&& passEdit.getText().trim().length() != 0) {
			GameDriver.runOnUIThread(new Runnable() {
				public void run() {
					passEdit.setText("");
				}
			});
		}

		if (HandlerManage.getLoginHandler().versionCheckEnable) {
			HandlerManage.getLoginHandler().versionCheckEnable = false;

			// Only option 1 shows the tip. The mbVersion null check stops a second box from
			// stacking until eventCallback clears it.
			if (HandlerManage.getLoginHandler().versionCheckOption != 0) {
				if (HandlerManage.getLoginHandler().versionCheckOption == 1) {
					if (this.mbVersion == null) {
						mbVersion = MessageBox.createTip(Strings.getString(R.string.string_version_query));
						mbVersion.setIEventCallback(this);
						this.show(mbVersion);
					}
				}
			}

		}
	}

	private MessageBox mbVersion;
	private MessageBox verSionBox;

	public void visit(Graphics g) {
		super.visit(g);

	}
}
