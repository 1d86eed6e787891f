/*
 * Provides the base of a network-timeout screen; subclasses supply doCancel and gotoCitySquare. On
 * entering, it either offers a reconnect prompt or closes the network and shows a disconnect
 * notice, each as a message box whose callback comes back to eventCallback. A retry opens the
 * connection, requests a retry from the login handler, and sets connecting. update() then animates
 * dots and, after one second, polls the handler's retryPacket and routes by its option. The static
 * isConnected is set when a prompt is offered, so a later timeout goes straight to the disconnect
 * notice.
 */
package xyj.window;

import com.solderen.xdw.R;
import com.qq.engine.net.Packet;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;
import com.qq.engine.view.Screen;

import game.battle.BattleView;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.config.XConfig;
import xyj.data.role.HeroData;
import xyj.game.square.newhand.NewhandGuide;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.service.DoingManager;
import xyj.window.control.lable.MaskLable;
import xyj.window.control.popbox.MessageBox;

public abstract class TimeoutActivity extends Activity implements IEventCallback {

	public static boolean isConnected;
	private MaskLable bgLable;
	private boolean connecting;
	private long connectingTime;
	private int dotCount;

	private boolean isPve;
	private MessageBox mbDisconnected;
	private MessageBox mbTipReconnection;

	private TextLable textLable;
	private TextLable textLoadingLable;
	private String waitStr;

	public TimeoutActivity() {
		WaitingShow.cancel();
		waitStr = Strings.getString(R.string.net_wait1);
	}

	private void initTimeout()
	{

		DoingManager.getInstance().cleanNotDownloaded();
		// Heroes below level 3, or anyone inside the newbie guide, never get the reconnect prompt.
		if (HeroData.getInstance().level < 3
				|| NewhandGuide.getInstance().isGuideOpen()) {
			reConnect(false);
		} else {
			// The first timeout finds isConnected false and gets the prompt. Because the prompt
			// sets isConnected, a second timeout during the retry closes the network instead.
			reConnect(isConnected ? false : true);// !isConnected
		}

	}

	public void back() {

	}

	public void clean() {
		super.clean();
		if (BattleView.getInstance() != null)
			BattleView.getInstance().setBattleTimeout(null);
	}

	protected abstract void doCancel();

	/**
	 * carry on do something after reconnecting.
	 */
	protected boolean doingPve() {
		return false;
	}

	public void eventCallback(EventResult event, Object sender) {
		// Button presses are ignored while a retry is running. After any handled press, both boxes
		// are forgotten.
		if (!this.connecting) {
			if (sender == mbTipReconnection) {
				retryConnect();
			} else if (sender == mbDisconnected) {
				TimeoutActivity.isConnected = false;// 断线连接就true 点击（取消）按钮就false
				doCancel();
			}
			mbDisconnected = null;// 清空指针
			mbTipReconnection = null;
		}
	}

	protected abstract void gotoCitySquare();

	protected void gotoPve(Packet p) {
	}

	protected void init() {
		super.init();
		setSwallowsTouches(true);
		bgLable = MaskLable.create(Screen.HALF_SW - 250,
				Screen.HALF_SH - 50, 500, 100, 0x7f, 0);
		bgLable.setAnchor(96);
		bgLable.setPosition(size.width / 2.0f, size.height / 2.0f);
		textLable = TextLable.create(waitStr, 0xffffff);
		textLable.setTextSize(27);
		textLable.setPosition(bgLable.getSize().width / 2.0f, bgLable.getSize().height / 2.0f);
		textLoadingLable = TextLable.create("", 0xffffff);
		textLoadingLable.setTextSize(27);
		// The dots label starts at the right edge of the waiting text, so the dots follow it.
		textLoadingLable.setPosition(textLable.getSize().width, textLable.getSize().height / 2.0f);
		textLoadingLable.setAnchor(40);
		textLable.addChild(textLoadingLable);
		bgLable.addChild(textLable);
		addChild(bgLable);
	}

	public void onEnter() {
		super.onEnter();
		initTimeout();
		NewhandGuide.getInstance().overCurrentGuide();
	}

	protected void reConnect(boolean b) {
		if (b) {
			TimeoutActivity.isConnected = true;
			mbTipReconnection = MessageBox
					.createTip(Strings.getString(R.string.net_timeout3));
			mbTipReconnection.setIEventCallback(this);
			show(mbTipReconnection);
		} else {
			NetSystem.close();
			mbDisconnected = MessageBox.createTip(Strings
					.getString(R.string.net_timeout4));
			mbDisconnected.setIEventCallback(this);
			show(mbDisconnected);
		}
		// Both branches hide the overlay and clear connecting until a retry starts.
		bgLable.setVisible(false);
		connecting = false;
	}

	protected void retryConnect() {
		Debug.i(this.getClass().getSimpleName(), "  retryConnect");
		NetSystem.openDirect(XConfig.curr_ip_port, false);
		// The old reply is cleared before the request, so update() acts only on a fresh one.
		HandlerManage.getLoginHandler().retryPacket = null;
		HandlerManage.getLoginHandler().reqRetry();
		connectingTime = System.currentTimeMillis();
		connecting = true;
		bgLable.setVisible(true);
		textLable.setText(waitStr);
	}

	public void timeOut() {
		// Only a running retry reacts, by rerunning the prompt-or-disconnect decision.
		if (connecting) {
			initTimeout();
		}
	}

	public void update(float dt) {
		if (bgLable.isVisible()) {
			// dotCount cycles from 0 to 9 and dotCount / 2 pairs are drawn, so 0 to 4 " ." pairs
			// appear, each count lasting two frames. For example, 7 draws three.
			dotCount = (dotCount + 1) % 10;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dotCount / 2; i++) {
				sb.append(" .");
			}
			textLoadingLable.setText(sb.toString());
		}
		if (connecting) {
			// A reply is looked at only after more than 1000 ms have passed since the retry began.
			if (System.currentTimeMillis() - connectingTime > 1000) {
				if (HandlerManage.getLoginHandler().retryPacket != null) {
					Packet p = HandlerManage.getLoginHandler().retryPacket;
					// Option 3 closes the network and shows the disconnect notice. Values other
					// than 1 to 3 only reset the flags below.
					switch (p.getOption()) {
					case 1:// 城镇
						gotoCitySquare();
						break;
					case 2:
						gotoPve(p);
						connecting = false;
						isPve = true;
						break;
					case 3:// 自己模拟返回--回城
						reConnect(false);
						break;
					}
					isConnected = false;
					connecting = false;
				}
			}
		} else {
			// destroy TimeoutActivity
			if (isPve && doingPve()) {
				destroy();
			}
		}
	}
}
