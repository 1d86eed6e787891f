/*
 * Shows one room seat's chat icons and, for the local player, ready and wait buttons that send a
 * message. A button press reaches eventCallback, which sends once and starts a five-second
 * cooldown. Incoming messages are queued by addQueue. update shows at most one every MAX_TIME ms
 * through speak, whose bouncing icon removes itself after a delay. The cooldown progress sets the
 * fill of each button's inner image.
 */
package xyj.game.room.chat;

import com.qq.engine.action.ease.EaseBounceOut;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.ScaleTo;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.utils.Debug;

import java.util.LinkedList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.room.RoomRes;
import xyj.net.handler.HandlerManage;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;

/** room发送和显示 */
public class RoomSender extends Layer implements IEventCallback {
	/**
	 * These strings are sent as the message text, and speak compares against them to pick the
	 * icon.
	 */
	private static final String CHAT_TYPE_WAIT = "wait";
	private static final String CHAT_TYPE_READY = "ready";

	public static RoomSender create(int id) {
		RoomSender r = new RoomSender();
		r.init(id);
		return r;
	}

	protected boolean isCD;
	protected float cdTime;
	protected String chatType;
	protected int senderID;
	protected LinkedList<String> wordQueue;

	protected ButtonLayer btnLayer;

	protected long lastTime;

	public static final long MAX_TIME = 3000;

	/**
	 * The cooldown starts before the request goes out, so eventCallback ignores further taps until
	 * update has counted five seconds.
	 */
	private void send(boolean isWait) {
		isCD = true;
		cdTime = 0;
		HandlerManage.getAttachHandler()
		.reqSendMessage(
				(byte) 100,
				-1, "",
				isWait ? CHAT_TYPE_WAIT : CHAT_TYPE_READY, "");
	}

	public void addQueue(String msg) {
		wordQueue.add(msg);
	}

	@Override
	public void eventCallback(EventResult r, Object caller) {
		if (caller == btnLayer && r.event == 0) {
			// Flag 1 is the ready button and flag 2 the wait button, as created in init.
			if (r.value == 1) {
				if (!isCD)
					send(false);
			} else if (r.value == 2) {
				if (!isCD)
					send(true);
			}
		}
	}

	public int getSenderID() {
		return senderID;
	}

	protected void init(int id) {
		super.init();
		wordQueue = new LinkedList<String>();
		btnLayer = ButtonLayer.create(this);
		btnLayer.setSwallowsTouches(true);
		addChild(btnLayer);

		ButtonSprite btnReady = ButtonSprite.create(
				RoomRes.imgBtnReady[2],
				RoomRes.imgBtnReady[1], 1);
		btnReady.setPosition(106, 120);
		btnReady.setAnchor(96);
		Sprite imgReady = Sprite.create(RoomRes.imgBtnReady[0]);
		imgReady.setPosition(btnReady.getWidth() / 2, btnReady.getHeight() / 2);
		// Tag 2 is how update finds this inner image to set its cooldown fill.
		imgReady.setTag(2);
		btnReady.setContentSize(btnReady.getWidth() * 1.5f, btnReady.getHeight() * 1.5f);
		btnReady.addChild(imgReady);
		btnLayer.addButton(btnReady);

		ButtonSprite btnWait = ButtonSprite.create(
				RoomRes.imgBtnWaits[2],
				RoomRes.imgBtnWaits[1], 2);
		btnWait.setPosition(106, 230);
		btnWait.setAnchor(96);
		Sprite imgWait = Sprite.create(RoomRes.imgBtnWaits[0]);
		imgWait.setPosition(btnWait.getWidth() / 2, btnWait.getHeight() / 2);
		imgWait.setTag(2);
		btnWait.setContentSize(btnWait.getWidth() * 1.5f, btnWait.getHeight() * 1.5f);
		btnWait.addChild(imgWait);
		btnLayer.addButton(btnWait);

		// The button layer starts hidden; only setSenderID with isMy true shows it.
		this.setSenderID(id, false);

		isCD = false;
	}

	public boolean isNext() {
		return System.currentTimeMillis() - lastTime > 1000;
	}

	public void overSpeak() {
		removeChildByTag(10);
	}

	public void setSenderID(int id, boolean isMy) {
		this.senderID = id;
		// An id of -1 marks an empty seat and hides the whole layer.
		this.setVisible(id != -1);
		btnLayer.setVisible(isMy);
	}

	public void speak(String content) {
		boolean isWait = content != null && content.equals(CHAT_TYPE_WAIT);
		// Any icon still shown (tag 10) is removed first, so a new one replaces it instead of
		// stacking.
		overSpeak();
		Sprite icon = Sprite.create(isWait ? RoomRes.imgMsgWait
				: RoomRes.imgMsgReady);
		icon.setAnchor(12);
		icon.setPositionY(icon.getHeight());
		// The icon grows from 0.2 to full size with a bounce over 0.3 s, stays 4 s, then calls
		// overSpeak by name to remove itself.
		icon.setScale(0.2f, 0.2f);
		icon.runAction(ActionSequence.create(
				EaseBounceOut.create(ScaleTo.create(0.3f, 1, 1)),
				DelayAction.create_2(4f),
				CallbackAction.create(this, "overSpeak")));
		icon.setTag(10);
		addChild(icon);
		Debug.i("Roomsender.speak==" + content);
	}

	@Override
	public void update(float delta) {
		// 贴图的提示
		if (System.currentTimeMillis() - lastTime > MAX_TIME) {
			if (wordQueue.size() > 0) {
				speak(wordQueue.getFirst());
				wordQueue.removeFirst();
				lastTime = System.currentTimeMillis();
			}
		}
		if (isCD) {
			// The fill fraction runs over five seconds: cdTime 2.5 gives 0.5, and at 5 or more it
			// is clamped to 1 and the cooldown ends.
			float per = cdTime / 5f;
			if (per >= 1) {
				isCD = false;
				per = 1;
			}
			((Sprite) (btnLayer.getButtonByFlag(1).getChildByTag(2)))
					.setPery(per);
			((Sprite) (btnLayer.getButtonByFlag(2).getChildByTag(2)))
					.setPery(per);
			cdTime += delta;
		}
	}

}
