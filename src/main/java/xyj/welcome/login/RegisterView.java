/*
 * Registers a new account through two edit fields laid over a UI editor layout, with a message
 * line under each field. Every frame, update copies the field text into inputText and enables the
 * register button only when both entries have at least six characters. It also polls the shared
 * login handler's flags for the register reply, a closed connection, an activation message, the
 * server list and the role list. A successful registration requests the server list and moves to
 * the server view. Server errors are written into the per-field tips.
 */
package xyj.welcome.login;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.config.XConfig;
import xyj.data.welcome.AccountVo;
import xyj.game.square.set.SettingView;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.LoginHandler;
import xyj.resource.Strings;
import xyj.service.channel.ChannelServer;
import xyj.welcome.WelcomeController;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.androidUI.AccountTextFilter;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.uieditor.UIEditor;

/**
 * 注册页
 * 
 */
public class RegisterView extends Activity implements IEventCallback {

	/** 触屏创建 */
	public static Layer create() {
		return RegisterView.create_2();
	}

	public static Activity create_2() {
		// LoadActivity builds the view through load and reports progress through loading. loading
		// reads lv, so it depends on load having run first.
		return LoadActivity.create(new ILoading() {
			Activity lv = null;

			public Activity load() {
				lv = ChannelServer.channel.getRegisterView();
				return lv;
			}

			public float loading() {
				return lv.getLoadProgress();
			}
		});
	}

	public static Activity createInstance() {
		RegisterView lv = new RegisterView();
		lv.init();
		return lv;
	}

	private EditTextLable accoutEdit;

	private EditTextLable passEdit;

	private UIEditor ue;

	/**
	 * Holds one message per input slot, set to msgs[4] in init. Server errors overwrite the slot
	 * whose index equals their currType.
	 */
	private String[] inputTips;

	/**
	 * update refreshes slots 0 and 1 from the edit fields, and register sends all three slots.
	 */
	private String[] inputText;

	private LoginHandler handler;

	private Node startGameBtn;

	/**
	 * Strings from reg_errors. Index 0 is the account hint and short-account text, 1 the password
	 * hint, 2 the short-password text and 4 the default tip.
	 */
	private String msgs[];

	/**
	 * Recomputed every frame from the input lengths.
	 */
	private boolean canRegister;

	private TextLable accountMsg;
	private TextLable passMsg;

	private static final int ERROR_COLOR = 0x25fae3;
	private static final int OK_COLOR = 0xffff99;

	public static boolean showServer;

	/**
	 * Does nothing unless update found both inputs long enough. It stores the account as the
	 * current login with the password remembered before sending. It opens the default connection
	 * if needed, then clears registerEnable so only the new reply triggers update.
	 */
	private void register() {
		if (canRegister) {
			AccountVo accountVo = new AccountVo();
			accountVo.account = inputText[0];
			accountVo.pass = inputText[1];
			AccountManage.getInstance().setCurLoginVo(accountVo);
			AccountManage.getInstance().setPassRemember(true);

			if (!NetSystem.checkOpened(XConfig.DEFAULT_IP)) {
				NetSystem.close();
				NetSystem.getGameConn()
						.openDirect(XConfig.DEFAULT_IP, false);
			}
			handler.registerEnable = false;
			handler.reqRegister(inputText[0], inputText[1], inputText[2]);
			WaitingShow.show();
		}
	}

	public void back() {
		replace(LoginView.create_2());

	}

	public void eventCallback(EventResult result, Object sender) {
		// Only button presses from the UI editor are handled.
		if (sender == ue) {
			if (result.event == 0) {
				switch (result.value) {
				case 7:// 设置
					showSettingView();
					break;
				case 8:// 注册
					register();
					break;
				case 9:// 协议
					show(AgreementView.create_2(), false);
					break;
				case 10:// 返回
					back();
					break;
				default:
					break;
				}
			}
		}
	}

	protected void init() {
		super.init();

		inputTips = new String[3];
		inputText = new String[3];
		handler = HandlerManage.getLoginHandler();
		// Loaded before the loop because every tip defaults to msgs[4].
		msgs = Strings.getStringArray(R.array.reg_errors);
		for (int i = 0; i < inputTips.length; i++) {
			inputTips[i] = msgs[4];
			inputText[i] = "";
		}

		ue = UIEditor.create(loaderManager, "ui/zhuce");
		ue.setEventCallback(this);
		addChild(ue);

		// 初始化输入框
		Rectangle rect = ue.getWidget(5).getRect();
		// The edit box is inset 15 on each side and 12 from the top, and is 41 high.
		accoutEdit = EditTextLable.create("", new Rectangle(rect.x + 15,
				rect.y + 12, rect.w - 30, 41), 11);
		accoutEdit.setTextSize(25);
		accoutEdit.setHint(msgs[0], 0xbf9a54);
		accoutEdit.setHintTextSize(25);
		accoutEdit.setTextColor(0xffffff);
		accoutEdit.addTextChangedListener(new AccountTextFilter());
		accoutEdit.setImeOptions(5);

		accountMsg = TextLable.create("", GFont.create(22, OK_COLOR));
		// The message sits 5 below the bottom of widget 5.
		accountMsg.setPosition(rect.x + 15, rect.y + rect.h + 5);
		accountMsg.setAnchor(10);
		accountMsg.setTextSize(25);
		accountMsg.setStroke(true);
		accountMsg.setStrokeColor(0);
		accountMsg.setBold(true);

		rect = ue.getWidget(6).getRect();
		passEdit = EditTextLable.create("", new Rectangle(rect.x + 15,
				rect.y + 12, rect.w - 30, 41),
				13);
		passEdit.setHint(msgs[1], 0xbf9a54);
		passEdit.setTextSize(25);
		passEdit.setHintTextSize(25);
		passEdit.setTextColor(0xffffff);
		passEdit.addTextChangedListener(new AccountTextFilter());

		passMsg = TextLable.create("", GFont.create(22, OK_COLOR));
		passMsg.setPosition(rect.x + 15, rect.y + rect.h + 5);
		passMsg.setAnchor(10);
		passMsg.setTextSize(25);
		passMsg.setStroke(true);
		passMsg.setStrokeColor(0);
		passMsg.setBold(true);

		addChild(accoutEdit);
		addChild(passEdit);
		addChild(accountMsg);
		addChild(passMsg);

		startGameBtn = ue.getWidget(8).layer;

		WelcomeController.getInstance().setBackgroundVisible(true);
		// Widget 9, the agreement button, is visible only when the channel reports isHasCompany.
		ue.getWidget(9).layer.setVisible(ChannelServer.channel.isHasCompany());
	}

	public void onPause() {
		super.onPause();
		// The edit fields get the activity's pause and resume.
		accoutEdit.onPause();
		passEdit.onPause();
		Debug.i(this.getClass().getSimpleName(), "onPause");

	}

	public void onResume() {
		super.onResume();
		accoutEdit.onResume();
		passEdit.onResume();
		Debug.i(this.getClass().getSimpleName(), "onResume");

	}

	protected void showSettingView() {
		SettingView settingView = SettingView.create_2();
		// Settings opens without its go-to-login button.
		settingView.setHasGotoLoginBtn(false);
		show(settingView);
	}

	public void update(float dt) {
		super.update(dt);
		if (handler.registerEnable) {
			WaitingShow.cancel();
			handler.registerEnable = false;
			// Tips are cleared first. Option 0 resets them to the default and requests the server
			// list, while option 1 fills in the server errors.
			for (int i = 0; i < inputTips.length; i++) {
				inputTips[i] = "";
			}
			if (handler.registerOption == 0) {
				for (int i = 0; i < inputTips.length; i++) {
					inputTips[i] = msgs[4];
				}
				handler.serverListEnable = false;
				handler.reqServerList();
				WaitingShow.show();
			} else if (handler.registerOption == 1) {
				for (int i = 0; i < handler.errorMsg.size(); i++) {
					inputTips[handler.errorMsg.get(i).currType] = handler.errorMsg
							.get(i).msg;

					// 显示值
					if (handler.errorMsg.get(i).currType == 0) {
						Debug.i(this, "  inputTips[0]");
						Pattern p;
						Matcher m;
						// If an account error is CJK text, optionally split by a full-width comma,
						// followed by word characters, those trailing characters are put back into
						// the account field.
						p = Pattern.compile("([\u4e00-\u9fa5]+，?[\u4e00-\u9fa5]+)(\\w+)");
						m = p.matcher(inputTips[0]);
						if (m.matches()) {
							MatchResult result = m.toMatchResult();
							accoutEdit.setText(result.group(2));
						}

					}

				}
			}
		}
		if (handler.closeEnable) {
			handler.closeEnable = false;
			WaitingShow.cancel();
		}
		if (accoutEdit != null) {
			inputText[0] = accoutEdit.getText();
			inputText[1] = passEdit.getText();
		}
		// Each input is valid at six or more characters. For example, an account of "abc12" (5
		// characters) shows msgs[0] in the error colour and greys the button.
		boolean inputMsgOk[] = new boolean[2];
		inputMsgOk[0] = inputText[0].length() >= 6;
		inputMsgOk[1] = inputText[1].length() >= 6;// 密码

		if (inputMsgOk[0] && inputMsgOk[1]) {
			canRegister = true;
			accountMsg.setText(inputTips[0]);
			// The colour follows the last register reply: option 1 uses the error colour, anything
			// else the OK colour.
			accountMsg.setTextColor(handler.registerOption == 1 ? ERROR_COLOR
					: OK_COLOR);

			passMsg.setText(inputTips[1]);
			passMsg.setTextColor(handler.registerOption == 1 ? ERROR_COLOR
					: OK_COLOR);
			startGameBtn.setGray(false);
		} else {

			accountMsg.setText(inputMsgOk[0] ? msgs[4] : msgs[0]);
			accountMsg.setTextColor(inputMsgOk[0] ? OK_COLOR : ERROR_COLOR);
			passMsg.setText(inputMsgOk[1] ? msgs[4] : msgs[2]);
			passMsg.setTextColor(inputMsgOk[1] ? OK_COLOR : ERROR_COLOR);
			canRegister = false;
			startGameBtn.setGray(true);
		}

		if (handler.activeEnable) {
			WaitingShow.cancel();
			handler.activeEnable = false;
			// Shows the activation text as a message item with a duration of 3000.
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(handler.activeStr, 3000));
		}

		if (handler.serverListEnable) {
			WaitingShow.cancel();
			handler.serverListEnable = false;
			replace(ServerView.create_2());
		}
		if (handler.roleListEnable) {
			handler.roleListEnable = false;
			Debug.w("loginHandler.roleListOption:" + handler.roleListOption);
			// Option 1 moves to role creation. Options 0 and 2 keep the waiting indicator, and any
			// other value cancels it.
			if (handler.roleListOption == 1) {
				WaitingShow.cancel();
				replace(CreateRoleView.create_2());
			} else if (handler.roleListOption != 0
					&& handler.roleListOption != 2) {
				WaitingShow.cancel();
			}
		}
	}
}
