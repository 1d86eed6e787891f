/*
 * Drives the welcome and login screens as a lazily created singleton that also receives message
 * events and network time-outs. On the first game entry, onEnter shows the splash screen; on later
 * entries, init shows the channel's login view directly. It owns the login background, the version
 * label and the looping login music. Touches pass on only while no waiting overlay shows. On a
 * time-out it clears loading and message screens, then shows a tip whose dismissal returns to the
 * login view.
 */
package xyj.welcome;

import com.solderen.xdw.R;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.GameLoaderActivity;
import xyj.net.INetTimeOut;
import xyj.net.NetSystem;
import xyj.region.Region;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.service.channel.ChannelServer;
import xyj.welcome.login.LoginView;
import xyj.welcome.login.bg.LoginBgLayer;
import xyj.welcome.login.res.LoginRes;
import xyj.window.Activity;
import xyj.window.Controller;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.WaitingShowLayer;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;

public class WelcomeController extends Controller implements IEventCallback, INetTimeOut {

	private LoginBgLayer bgLayer;
	/** 登录界面 */
	private Activity loginActivity;

	/** 版本 */
	private TextLable versionLable;

	public static boolean hasInstance;
	private static WelcomeController instance;

	public boolean netTimeOut;

	public static boolean isLogin = false;
	public static boolean isSplash = false;// 显示logo界面时为true
	public static boolean gameFristLoad = true;// 第一次进入游戏后为false
	

	public void gotoGameController(byte serverType) {
		this.show(GameLoaderActivity.create(serverType));
	}

	/** 网络超时提示框 */
	private MessageBox messageBox;

	private void addWaitShowLayer() {
		WaitingShowLayer showLayer = WaitingShowLayer.create_2();
		addChild(showLayer);
		WaitingShow.setWaitingShowLayer(showLayer);
	}

	public static WelcomeController getInstance() {
		if (instance == null) {
			instance = new WelcomeController();
			instance.init();
		}
		return instance;
	}

	/**
	 * Reports full progress on the first load or before a login view exists, so a loader polling
	 * this value can move on at once. Otherwise it follows the login view's loading.
	 */
	@Override
	public float getLoaderProgress() {
		if (gameFristLoad || loginActivity == null) {
			return 1;
		}
		return loginActivity.getLoadProgress();
	}

	/**
	 * Registers itself as the instance before init runs. clean resets both static fields, so the
	 * next getInstance builds a fresh controller.
	 */
	private WelcomeController() {
		instance = this;
		hasInstance = true;
	}

	@Override
	public void clean() {
		super.clean();
		// 释放声音
		SoundManager.getInstance().stopSound(SoundManager.ID_BACKGROUND_LOGIN);
		SoundManager.getInstance().unloadSound(SoundManager.ID_BACKGROUND_LOGIN);
		instance = null;
		hasInstance = false;
	}

	@Override
	public void eventCallback(EventResult result, Object from) {
		if (from == messageBox) {
			// Once the time-out tip is closed, the stack is reset to the login view unless the
			// screen beneath the tip is already a login view.
			if (messageBox.prev() == null || !(messageBox.prev() instanceof LoginView)) {
				backToTop();
				replace(ChannelServer.channel.getLoginView(), false);
			}
		}
	}

	public boolean canShowEdit() {
		if (messageBox == null) {
			return true;
		} else {
			return false;
		}
	}

	public TextLable getVersionLable() {
		return versionLable;
	}

	@Override
	public void init() {
		super.init();

		// 如果不是第一次进入游戏
		if (!gameFristLoad) {
			loginActivity = ChannelServer.channel.getLoginView();
			show(loginActivity, false);
		}

		bgLayer = LoginBgLayer.create(new LoginRes(loaderManager));
		bgLayer.setVisible(false);
		// Added at depth -1 so it draws behind the other children. It stays hidden until
		// setBackgroundVisible turns it on.
		addChild(bgLayer, -1);
		
		// 工程版本号
		versionLable = TextLable.create(Strings.getString(R.string.game_version) + ":" + Region.getVersionString(),0);
		versionLable.setAnchor(48);
		versionLable.setPosition(size.width-20, size.height-20);
		versionLable.setStroke(false);
		addChild(versionLable);

		MessageManager.getInstance().setCallback(this);
		MessageManager.getInstance().setController(this);

		SoundManager.getInstance().loadSound(SoundManager.ID_BACKGROUND_LOGIN);
		SoundManager.getInstance().playSound(SoundManager.ID_BACKGROUND_LOGIN, true);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (gameFristLoad) {
			isSplash = true;
			gameFristLoad = false;
			show(Splash.createSplash(),false);
		}
		
		addWaitShowLayer();
		handleWaitActivity();
		NetSystem.registerNetTimeOut(this);
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		// While the waiting overlay shows, touches are swallowed: the began event still returns
		// true but is not passed on.
		if (!WaitingShow.isShowing) {
			super.onTouchBegan(x, y);
		}
		return true;
	}

	@Override
	public void onTouchEnded(int x, int y) {
		if (!WaitingShow.isShowing) {
			super.onTouchEnded(x, y);
		}
	}

	@Override
	public void onTouchMoved(int x, int y) {
		if (!WaitingShow.isShowing) {
			super.onTouchMoved(x, y);
		}
	}

	@Override
	public void setBackgroundVisible(boolean isShow) {
		super.setBackgroundVisible(isShow);
		bgLayer.setVisible(isShow);
	}

	public void setVersionLable(TextLable versionLable) {
		this.versionLable = versionLable;
	}

	@Override
	public boolean timeOut() {
		// 网络超时特殊处理
		if (this.current != null) {
			WaitingShow.clean();

			// Walks from the current activity through next(), destroying each consecutive
			// LoadActivity and stopping at the first activity of another kind.
			Activity active = current;
			while (active != null) {
				if (active instanceof LoadActivity) {
					Activity next = active.next();
					active.destroy();
					active = next;
				} else {
					break;
				}
			}
			while (getCurrent() instanceof MessageBox) {
				getCurrent().destroy();
			}
			// No tip is shown during the splash screen. Otherwise it appears when not logged in,
			// or when NetSystem reports an open connection failure.
			if (!isSplash && (!isLogin || NetSystem.isOpenConnectFailure()))
			{
				messageBox = MessageBox.createTip(NetSystem.getTimeDesc());
				messageBox.setIEventCallback(this);
				show(messageBox);
			}
			return true;
		}
		return false;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		WaitingShow.update();

		ChannelServer.channel.update(delta);
	}
}
