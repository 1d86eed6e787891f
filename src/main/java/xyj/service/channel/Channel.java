/*
 * Base for distribution-channel integrations: it holds the login data and feature flags, and
 * supplies default login, registration and payment behaviour that channel subclasses override. The
 * constructor takes the shared login handler and turns on company display and version checking,
 * which subclasses may change through the setters. Login runs as setLoginData followed by
 * reqLogin, which opens the game connection when needed and sends the stored data through the
 * handler. The SDK hooks here do nothing, so a channel without an SDK keeps the built-in login and
 * register views.
 */
package xyj.service.channel;

import xyj.config.XConfig;
import xyj.data.role.HeroData;
import xyj.data.welcome.LoginData;
import xyj.game.GameController;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.LoginHandler;
import xyj.welcome.WelcomeController;
import xyj.welcome.login.LoginView;
import xyj.welcome.login.RegisterView;
import xyj.window.Activity;
import xyj.window.Controller;

public abstract class Channel {

	public static final int FLAG_NO = 0;

	/** 商城 */
	public static final int FLAG_MALL = 1 << 0;
	/** VIP功能 */
	public static final int FLAG_VIP = 1 << 1;

    // 支付方式
    public static final String SIM_PAY = "手机卡支付";
    public static final String SDK_PAY = "SDK集成支付";
    public static final String PAY_CURRENCY = "元宝";
    public static final int PAY_RATE = 10;

    /** 功能开关 */
	public int FLAG = FLAG_NO;

	protected LoginHandler loginHandler;
	protected boolean needCheckVersion;
	protected boolean hasCompany;
	protected LoginData loginData;
	public int channelID;

	public Channel() {
		loginHandler = HandlerManage.getLoginHandler();
		loginHandler.versionCheckOption = -1;
		setHasCompany(true);
        setNeedCheckVersion(true);
	}

	/**
	 * Returns to the login screen through whichever controller is live: when the welcome flow
	 * exists it unwinds to its top and swaps in this channel's login view, otherwise the game
	 * controller handles the return.
	 */
	public void SDKLogout() {
		if (WelcomeController.hasInstance) {
			WelcomeController.getInstance().backToTop();
			WelcomeController.getInstance().replace(getLoginView());
		} else {
			GameController.getInstance().returnLoginView();
		}
	}

	public void exitSDK() {
	}

	public LoginData getLoginData() {
		return loginData;
	}

	public Activity getLoginView() {
		return LoginView.createInstance();
	}

    public abstract String getPayType();

    public String getRechargeExtra(){
        // Comma-joined hero id, current server id and cooperate code, e.g. hero 123 on server 5
        // gives "123,5," followed by the code.
        return HeroData.getInstance().id + "," + XConfig.current_server_id  + "," + XConfig.getCooperate();
    }

	public Activity getRegisterView() {
		return RegisterView.createInstance();
	}

	/**
	 * Base channels offer no pay view, so callers get null unless a subclass overrides either
	 * overload.
	 */
	public Activity gotoPayView(Activity top) {
		return null;
	}

	public Activity gotoPayView(Controller top) {
		return null;
	}

	public void hideMenuBar() {
	}

	public void initSDK() {
	}

	public boolean isHasCompany() {
		return hasCompany;
	}

	public boolean isLogin() {
		return false;
	}

	public boolean isNeedCheckVersion() {
		return this.needCheckVersion;
	}

	public void openSDKLoginView() {
	}

	public void openSDKRechargeView() {
	}

	public void openSDKUserCenterView() {
	}

	public void passServerInfo() {
	}

	public void reqLogin() {
		// Reopens the game connection only when it is not already open to the default address.
		if (!NetSystem.checkOpened(XConfig.DEFAULT_IP)) {
			NetSystem.close();
			NetSystem.getGameConn().openDirect(XConfig.DEFAULT_IP, false);
		}
		// loginData must have been set through setLoginData first; a null value is passed on
		// unchanged.
		loginHandler.loginEnable = false;
		loginHandler.reqLogin(loginData);
	}

	public void setHasCompany(boolean hasCompany) {
		this.hasCompany = hasCompany;
	}

	public void setLoginData(LoginData loginData) {
		this.loginData = loginData;
	}

	public void setNeedCheckVersion(boolean needCheckVersion) {
		this.needCheckVersion = needCheckVersion;
	}

	public void showMenuBar() {
	}

	public void update(float delta) {
	}
}
