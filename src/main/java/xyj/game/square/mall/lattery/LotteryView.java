/*
 * Shows the prize wheel. init builds the editor layout and eight prize buttons, then asks the
 * podium handler for lottery info with option 0, and update polls the handler's flag to pick up
 * each reply. The start control spins the pointer frame by frame through updateAngle until it
 * rests near the sector of mallLotteryIndex, and then a countdown resets it. A prize button pops
 * up a LotteryTipBox with that prize's description.
 */
package xyj.game.square.mall.lattery;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PodiumHandler;
import xyj.resource.Strings;
import xyj.utils.GameUtils;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.ProgressBar;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 抽奖，界面View
 * 
 */
public class LotteryView extends PopBox implements IUIWidgetInit,
		IEventCallback {

	private ProgressBar bar;
	private Sprite spPointer;
	private TextLable tlTip, tlCount, tlRate;
	private LotteryRes lotteryRes;
	private ButtonLayer buttonLayer;
	private Button[] buttons;

	private PodiumHandler podiumHandler;
	private ArrayList<Lottery> lotteryList;
	private UIEditor ue;
	/**
	 * isReSetPointer allows a spin to start: it is set by a reset and cleared when a spin begins.
	 * isStartLottery is true while the pointer turns.
	 */
	private boolean isReSetPointer, isStartLottery;
	/**
	 * Angles are in degrees, and perAngle is the step added on each update. time is the spin
	 * length, offAngle is the target sector centre and offStopAngle is a jitter on it. mAngle is
	 * the easing distance still left and mAngle2 is its starting value.
	 */
	private float currentAngle, time, currentTime, perAngle, offAngle,
			offStopAngle, mAngle, mAngle2, reSetTimeDown;
	/**
	 * 0 marks the request from init and 1 marks the one sent when a spin starts; update uses it to
	 * decide how to apply the reply.
	 */
	private byte option;

	/**
	 * 计算减速阶段剩余的转动角度
	 */
	private void changeSpeed() {
		// Finds the quadrant that holds the target plus 270, then sets mAngle to the forward
		// distance from currentAngle to that quadrant's upper edge, which is always positive.
		// Example: offAngle 112.5 gives 22.5, so i is 1; at currentAngle 200, mAngle is 90 + 160 =
		// 250.
		float currentEndAngle = (offAngle + 270) % 360;
		for (int i = 1; i < 5; i++) {
			if (currentEndAngle < i * 90) {
				// 目前最后角度处于第几象限
				if (i == 4) {
					mAngle = 360 - currentAngle;
				} else if (currentAngle < i * 90) {
					mAngle = i * 90 - currentAngle;
				} else {
					mAngle = i * 90 + (360 - currentAngle);
				}
				break;
			}
		}
	}

	/**
	 * 判断指针能否停在偏移点
	 */
	private void checkCanStop() {
		// Stops only within one step (1 at this point) of offAngle plus the jitter. Otherwise
		// updateAngle keeps creeping by 1 each update until it gets there.
		if (currentAngle <= offAngle + offStopAngle + perAngle
				&& currentAngle >= offAngle + offStopAngle - perAngle) {
			isStartLottery = false;
			reSetTimeDown = 3;
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(podiumHandler.mallLotteryInfoError));
		}
	}

	public static Layer create() {
		return create_2();
	}

	/**
	 * 加载资源界面
	 */
	public static Activity create_2() {
		// load creates and initialises the view, and loading reports resource progress through
		// that same instance.
		return LoadActivity.create(new ILoading() {
			LotteryView view = null;

			@Override
			public Activity load() {
				view = new LotteryView();
				view.init();
				return view;
			}

			@Override
			public float loading() {
				return view.getLoadProgress();
			}
		});
	}

	private void initData() {
		// The float cast gives a fractional ratio; for example, 30 over 100 gives 0.3.
		bar.setProgress((float) podiumHandler.mallLotteryMoneyNow
				/ podiumHandler.mallLotteryMoneyBase);
		tlRate.setText(podiumHandler.mallLotteryMoneyNow + "/"
				+ podiumHandler.mallLotteryMoneyBase);
		tlCount.setText(Strings.getString(R.string.lottery_count_remain)
				+ HeroData.getInstance().lotteryCount);
		tlTip.setText(Strings.format(R.string.lottery_tips,
				new Object[] { podiumHandler.mallLotteryMoneyBase }));
	}

	/**
	 * 重置转盘位置
	 */
	private void reSetPointer() {
		spPointer.setRotation(0);
		isReSetPointer = true;
		// Option 1 means a spin was made, so the bar, labels and tip are refreshed.
		if (option == 1) {
			initData();
		}
	}

	/**
	 * 开始抽奖
	 */
	private void startLottery() {
		// Presses are ignored during a spin and before the first info reply has reset the pointer.
		if (isReSetPointer && !isStartLottery) {
			if (HeroData.getInstance().lotteryCount > 0) {
				// 时间
				int time = GameUtils.getRndAt(800, 900);
				// 角度
				offAngle = 45 * (podiumHandler.mallLotteryIndex + 0.5f);
				// A draw between 800 and 900 becomes a spin length of about 8 to 9 in dt units.
				this.time = time / 100f;
				System.out.println(podiumHandler.mallLotteryIndex + " = "
						+ lotteryList.get(podiumHandler.mallLotteryIndex).name);

				currentTime = 0;
				currentAngle = 0;
				offStopAngle = GameUtils.getRndAt(0, 16) - 7;
				isStartLottery = true;
				isReSetPointer = false;

				option = 1;
				// The reply to option 1 only refreshes the remaining count in update.
				podiumHandler.reqMallLotteryInfo(option);
			} else {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(Strings
								.getString(R.string.lottery_count_none)));
			}
		}
	}

	/**
	 * 更新转动角度
	 */
	private void updateAngle(float dt) {
		// 加速
		if (currentTime < 1f) {
			// Speed ramps from 0 to 30 over the first unit, then holds at 30 until 4 units before
			// the end.
			perAngle = currentTime * 30;
		}
		// 匀速
		else if (currentTime < time - 4) {
			perAngle = 30;
		} else if (currentTime >= time) {
			currentTime = time;
		}
		// 减速
		else {
			// This starts at 30 and falls by 7.5 per unit. Below 6 it is held at 6, the easing
			// distance is computed, and currentTime is pinned to time to enter the last phase.
			perAngle = (time - currentTime) * 7.5f;
			if (perAngle < 6) {
				perAngle = 6;
				changeSpeed();
				mAngle2 = mAngle;
				currentTime = time;
			}
		}

		if (currentTime == time) {
			// The step falls linearly from 6, when mAngle equals mAngle2, down to 1 at zero. For
			// example, with mAngle2 at 250 and 125 left, the step is 3.5.
			perAngle = 5 * mAngle / mAngle2 + 1;
			mAngle -= perAngle;
			if (mAngle < 0) {
				mAngle = 0;
			}
			// A step of exactly 1 occurs only once mAngle is used up, so the stop check runs only
			// while creeping.
			if (perAngle == 1) {
				checkCanStop();
			}
		} else {
			currentTime += dt;
		}
		currentAngle += perAngle;
		currentAngle %= 360;
		// The step added after a stop is not drawn, because isStartLottery has just been cleared.
		if (isStartLottery) {
			spPointer.setRotation(currentAngle);
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle rc = widget.getRect();
		float px = rc.x + rc.w / 2;
		float py = rc.y + rc.h / 2;
		// Key 1 is the pointer, pivoted outside the sprite by the 1.3 anchor. Key 2 gives its
		// centre, so it needs key 1 first. Key 4 becomes the bar, and keys 5 to 7 are labels
		// centred and cleared until data arrives.
		switch (widget.key) {
		case 1:
			spPointer = (Sprite) widget.layer;
			spPointer.setAnchorPoint(0.5f, 1.3f);
			break;
		case 2:
			spPointer.setPosition(px, py);
			break;
		case 4:
			Sprite sp = (Sprite) widget.layer;
			sp.setPerx(0);
			bar = ProgressBar.create(sp, 0.5f);
			break;
		case 5:
			tlTip = (TextLable) widget.layer;
			tlTip.setAnchor(96);
			tlTip.setPosition(px, py);
			tlTip.setText("");
			break;
		case 6:
			tlCount = (TextLable) widget.layer;
			tlCount.setAnchor(96);
			tlCount.setPosition(px, py);
			tlCount.setText("");
			break;
		case 7:
			tlRate = (TextLable) widget.layer;
			tlRate.setAnchor(96);
			tlRate.setPosition(px, py);
			tlRate.setText("");
			tlRate.setBold(true);
			break;
		}
	}

	@Override
	public void back() {
		if (!isStartLottery) {
			super.back();
		}
	}

	@Override
	public void eventCallback(EventResult er, Object source) {
		if (er.event == 0) {
			// From the editor, value 2 starts a spin and value 8 goes back. From the button layer,
			// the value indexes both lotteryList and buttons, and nothing happens until
			// lotteryList is set.
			if (er.value > -1) {
				if (source == ue) {
					switch (er.value) {
					case 2:
						startLottery();
						break;
					case 8:
						back();
						break;
					}
				} else if (source == buttonLayer && lotteryList != null) {
					LotteryTipBox lottery = LotteryTipBox.create(lotteryRes,
							lotteryList.get(er.value).desc,
							buttons[er.value].getPosition());
					show(lottery);
				}
			}
		}
	}

	@Override
	protected void init() {
		super.init();
		podiumHandler = HandlerManage.getPodiumHandler();

		lotteryRes = new LotteryRes(loaderManager);

		ue = UIEditor.create(lotteryRes.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);

		buttonLayer = ButtonLayer.create(this);
		// Eight buttons of 90 by 90, flagged 0 to 7, are placed in a ring so that each index
		// matches lotteryList.
		buttons = new Button[8];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button();
			buttons[i].setAnchor(96);
			buttons[i].setContentSize(90, 90);
			buttons[i].setFlag(i);
			buttonLayer.addButton(buttons[i]);
		}
		buttons[0].setPosition(716, 144);
		buttons[1].setPosition(716 + 104, 144 + 100);
		buttons[2].setPosition(716 + 104, 144 + 100 + 138);
		buttons[3].setPosition(716, 144 + 100 + 138 + 106);
		buttons[4].setPosition(570, 144 + 100 + 138 + 106);
		buttons[5].setPosition(475, 144 + 100 + 138);
		buttons[6].setPosition(475, 144 + 100);
		buttons[7].setPosition(570, 144);
		ue.addChild(buttonLayer);
		option = 0;
		podiumHandler.reqMallLotteryInfo(option);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (bar != null) {
			bar.update(dt);
		}
		// Clearing the flag here makes each reply apply once.
		if (podiumHandler.mallLotteryInfoEnable) {
			podiumHandler.mallLotteryInfoEnable = false;
			lotteryList = podiumHandler.lotteryList;
			if (option == 0) {
				reSetPointer();
				initData();
			} else if (option == 1) {
				tlCount.setText(Strings
						.getString(R.string.lottery_count_remain)
						+ HeroData.getInstance().lotteryCount);
			}
		}
		if (isStartLottery) {
			updateAngle(dt);
		}
		// Counts down the 3 set by checkCanStop, then resets the pointer, which allows spinning
		// again.
		if (reSetTimeDown > 0) {
			reSetTimeDown -= dt;
			if (reSetTimeDown <= 0) {
				reSetPointer();
			}
		}
	}
}
