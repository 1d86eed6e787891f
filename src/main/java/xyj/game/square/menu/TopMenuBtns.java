/*
 * Builds a row of menu buttons along the top edge and a column along the right edge from a UI
 * editor layout, and animates buttons into and out of those lines. init lays out every button
 * once: open ones are stacked with padding and the rest are hidden. Each frame, update drains
 * systems queued by the open listener, opens or closes the award button, toggles attention
 * animations and refreshes the first-pay button. openedTops and openedRights hold slot indexes in
 * slot order, so neighbours can slide to make or close a gap. The online gift countdown is redrawn
 * by the timer and when the item handler raises its flag.
 */
package xyj.game.square.menu;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.action.ease.EaseBounceOut;
import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.instant.CallbackNDAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.action.interval.ScaleTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.events.Event;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;
import com.qq.engine.view.Screen;

import java.util.ArrayList;
import java.util.Calendar;

import loader.GLImageLoaderManager;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.award.AwardArray;
import xyj.data.pay.FristPayDatas;
import xyj.game.view.IOnOpenListener;
import xyj.game.view.SystemOpenManager;
import xyj.game.view.SystemOpenVo;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.ItemHandler;
import xyj.net.handler.PodiumHandler;
import xyj.resource.Strings;
import xyj.resource.animi.AnimiSprite;
import xyj.service.channel.ChannelServer;
import xyj.utils.GameUtils;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class TopMenuBtns extends Node implements IEventCallback,
		IUIWidgetInit, IUpdateCallback, IOnOpenListener {
	/**
	 * Tag of the attention animation child that initAnimi adds to a button; setAnimiVisible and
	 * showButton find it again through getChildByTag.
	 */
	private static final int TAG_ANIMI = 123456;
	// view flags of the buttons along the top row, right to left
	private static final short[] OPEN_VIEW_FALGS = { 17, 18, 45, 35, 26 };
	// view flags of the buttons along the right column, top to bottom
	private static final short[] OPEN_VIEW_FALGS_RIGHT = { 20, 46, 36, 43 };
	/**
	 * Last seen value of the item handler's auto-push flag; chekAnimiTips touches the view 26
	 * animation only when the two differ.
	 */
	private boolean canAwardAutoPush;
	private ButtonSprite buttonOnlineGift;
	private Sprite sp;
	private TextLable tl;
	/**
	 * Shared across instances; true once the gift countdown has run out or has no duration, and it
	 * drives the view 43 animation.
	 */
	public static boolean canGet = false;
	private static String strGet = "";
	/**
	 * Localized text shown in the gift label when there is no time left to count down.
	 */
	private String strGetNow = "";
	private Timer timer;
	private UIEditor ue;
	private TopMenuRes topMenuRes;
	private ItemHandler itemHandler;
	private PodiumHandler podiumHandler;
	private float mPadding = 5;
	/**
	 * Indexes into OPEN_VIEW_FALGS and OPEN_VIEW_FALGS_RIGHT of the buttons now shown, kept in
	 * slot order; openBtn and closeBtn work out positions from neighbours found in these lists.
	 */
	private ArrayList<Integer> openedTops, openedRights;
	private ArrayList<SystemOpenVo> openSystems;
	private Button fristPayBtn;
	/**
	 * Day of month read once in init, used as the bit index into signRecord.
	 */
	private int day_now;
	private GLImageLoaderManager loaderManager;
	int _openIndex;

	/**
	 * Returns an instance with init already run, which builds the layout, the buttons and the
	 * timer.
	 */
	public static TopMenuBtns create() {
		TopMenuBtns result = new TopMenuBtns();
		result.init();
		return result;
	}

	/**
	 * Returns {index, isRight}: the index in the top table, otherwise the index in the right table
	 * with isRight 1, or {-1, 0} when the flag is in neither. Example: 46 is not in the top table
	 * and sits at index 1 of the right table, giving {1, 1}.
	 */
	private int[] getPositionByViewFlag(int viewFlag) {
		int index = -1, isRight = 0;
		for (int i = 0; i < OPEN_VIEW_FALGS.length; i++) {
			if (OPEN_VIEW_FALGS[i] == viewFlag) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			for (int j = 0, count = OPEN_VIEW_FALGS_RIGHT.length; j < count; j++) {
				if (OPEN_VIEW_FALGS_RIGHT[j] == viewFlag) {
					index = j;
					isRight = 1;
					break;
				}
			}
		}
		return new int[] { index, isRight };
	}

	/**
	 * Returns null when the view has no editor key, as for flag 49, which falls to the default of
	 * -1.
	 */
	private Button getTopBtn(int viewFlag) {
		Button top = null;
		short ueKey = getUeKeyByView(viewFlag);
		if (ueKey > -1) {
			top = (Button) ue.getWidget(ueKey).layer;
		}
		return top;
	}

	/**
	 * eventCallback maps editor keys back to views, so both switches have to change together; key
	 * 0 is the exception, because its click jumps to 34 or 39 depending on the channel.
	 */
	private short getUeKeyByView(int viewFlag) {
		int ueKey = -1;
		switch (viewFlag) {
		case 17:
			ueKey = 4;
			break;
		case 18:
			ueKey = 5;
			break;
		case 45:
			ueKey = 9;
			break;
		case 35:
			ueKey = 2;
			break;
		case 26:
			ueKey = 10;
			break;
		case 20:
			ueKey = 1;
			break;
		case 46: 
			ueKey = 11;
			break;
		case 36:
			ueKey = 3;
			break;
		case 43: 
			ueKey = 7;
			break;
		case 34:
			ueKey = 0;
			break;
		default:
			break;
		}
		return (short) ueKey;
	}

	private void jumpView(int viewFlag) {
		ViewJump.getInstance().jumpView(viewFlag);
	}

	private void initButtons() {
		// The top row starts 15 px from the right edge and grows leftwards; the right column
		// starts at y 120 and grows downwards. Each initBtn call returns the running edge for the
		// next button.
		float temp = Screen.GAME_W - 15;
		for (int i = 0, count = OPEN_VIEW_FALGS.length; i < count; i++) {
			temp = initBtn(OPEN_VIEW_FALGS[i], i, false, temp);
		}
		temp = 120;
		for (int i = 0, count = OPEN_VIEW_FALGS_RIGHT.length; i < count; i++) {
			temp = initBtn(OPEN_VIEW_FALGS_RIGHT[i], i, true, temp);
		}
	}

	private boolean checkOpen(int viewFlag, boolean canSwitch) {
		boolean isOpen = false;
		// Views 43 and 36 are decided by item-handler and award state; every other view is decided
		// by SystemOpenManager.
		if (viewFlag == 43) {
			isOpen = (itemHandler.giftBagOpiton == 1) ? true : false;
		} else if (viewFlag == 36) {
			isOpen = AwardArray.hasAward;
		} else {
			isOpen = SystemOpenManager.getInstance().checkOpen(viewFlag, false);
		}
		return isOpen;
	}

	/**
	 * An open button places its centre half its size plus one padding past the edge, then moves
	 * the edge on by the same amount again. Example with GAME_W 800 and width 60: temp 785 gives
	 * centre 750 and next edge 715. Closed buttons still get their fixed coordinate on the other
	 * axis (y 55 for the top row, x GAME_W-55 for the column), so openBtn later only sets one
	 * axis.
	 */
	private float initBtn(int viewFlag, int index, boolean isRight, float temp) {
		boolean isOpen = checkOpen(viewFlag, false);
		Button topBtn = getTopBtn(viewFlag);
		topBtn.setAnchor(96);
		if (isOpen) {
			if (isRight) {
				temp += topBtn.getHeight() / 2.0f + mPadding;
				topBtn.setPositionY(temp);
				temp += topBtn.getHeight() / 2.0f + mPadding;
				openedRights.add(index);
			} else {
				temp = temp - mPadding - topBtn.getWidth() / 2.0f;
				topBtn.setPositionX(temp);
				temp = temp - mPadding - topBtn.getWidth() / 2.0f;
				openedTops.add(index);
			}
		}
		if (isRight) {
			topBtn.setPositionX(Screen.GAME_W - 55);
		} else {
			topBtn.setPositionY(55);
		}
		topBtn.setVisible(isOpen);
		initAnimi(viewFlag);
		return temp;
	}

	@Override
	public void UIWidgetInit(UEWidget UEwidget) {
		Rectangle rect = UEwidget.getRect();
		switch (UEwidget.key) {
		case 6:
			sp = (Sprite) UEwidget.layer;
			sp.setAnchor(96);
			sp.setPosition(rect.w / 2, 102);
			break;
		case 7:
			this.buttonOnlineGift = (ButtonSprite) UEwidget.layer;
			buttonOnlineGift.setVisible(itemHandler.giftBagOpiton == 1);
			break;
		case 8:
			this.tl = (TextLable) UEwidget.layer;
			tl.setAnchor(96);
			tl.setPosition(rect.w / 2 + 10, 102);

			// Same countdown rule as showRemainTime, applied once while the layout is built.
			if (itemHandler.giftBagOpiton == 1) {
				if (itemHandler.giftBagLastTime > 0) {
					int g_timePass = (int) ((System.currentTimeMillis() - itemHandler.giftBagBeginTime) / 1000);
					int g_timeRemain = itemHandler.giftBagLastTime - g_timePass;
					if (g_timeRemain > 0) {
						strGet = GameUtils.formatTime(g_timeRemain, false);
						canGet = false;
					} else {
						strGet = strGetNow;
						canGet = true;
					}
				} else {
					strGet = strGetNow;
					canGet = true;
				}
				tl.setText(strGet);
			}
			break;
		case 12:
			fristPayBtn = (Button) UEwidget.layer;
			// The first-pay animation is centred on the button and added as its child, so it moves
			// and hides with it.
			AnimiSprite asp = AnimiSprite.create(TopMenuRes.animiFristPay);
			asp.setPosition(fristPayBtn.getWidth() / 2.0f,
					fristPayBtn.getHeight() / 2.0f);
			asp.setDuration(2);
			asp.start();
			fristPayBtn.addChild(asp);
			break;
		default:
			break;
		}
	}

	/**
	 * Only views 36, 20, 43, 35 and 26 get an animation; it starts hidden, and for other views the
	 * later animation toggles find no tagged child and change nothing.
	 */
	private void initAnimi(int viewFlag) {
		Node topBtn = getTopBtn(viewFlag);
		AnimiSprite as = null;
		switch (viewFlag) {
		case 36:
			as = AnimiSprite.create(topMenuRes.animiAward);
			as.setPosition(topBtn.getWidth() / 2.0f + 1, topBtn.getHeight()
					/ 2.0f - 3);
			break;
		case 20:
			as = AnimiSprite.create(topMenuRes.animiSign);
			as.setPosition(topBtn.getWidth() / 2.0f,
					topBtn.getHeight() / 2.0f - 3);
			break;
		case 43:
			as = AnimiSprite.create(topMenuRes.animiHongbao);
			as.setPosition(topBtn.getWidth() / 2.0f, topBtn.getHeight() / 2.0f
					- 2);
			break;
		case 35:
			as = AnimiSprite.create(topMenuRes.animiActivity);
			as.setPosition(topBtn.getWidth() / 2.0f,
					topBtn.getHeight() / 2.0f - 3);
			break;
		case 26:
			as = AnimiSprite.create(topMenuRes.animiAutoPush);
			as.setPosition(topBtn.getWidth() / 2.0f,
					topBtn.getHeight() / 2.0f - 2);
			break;
		default:
			break;
		}
		if (as != null) {
			as.setTag(TAG_ANIMI);
			as.setDuration(2);
			as.start(true);
			as.setVisible(false);
			topBtn.addChild(as);
		}
	}

	@Override
	protected void init() {
		super.init();
		setSwallowsTouches(true);
		this.loaderManager = new GLImageLoaderManager();
		topMenuRes = new TopMenuRes(loaderManager);
		openedTops = new ArrayList<Integer>();
		openedRights = new ArrayList<Integer>();
		openSystems = new ArrayList<SystemOpenVo>();
		itemHandler = HandlerManage.getItemHandler();
		podiumHandler = HandlerManage.getPodiumHandler();
		strGetNow = Strings.getString(R.string.onlinegift_get);
		day_now = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		ue = UIEditor.create(topMenuRes.ueRes, this);
		ue.setEventCallback(this);
		setContentSize(ue.getSize());
		addChild(ue);
		ue.getBtnLayer().setSwallowsTouches(true);
		ue.removeWidget(6);
		ue.removeWidget(8);
		buttonOnlineGift.addChild(sp);
		buttonOnlineGift.addChild(tl);
		initButtons();
		checkFristPay();
		timer=Timer.create(this, 1);
	}

	/**
	 * Shown only when first-pay data exists, payType is not 2 and system 49 is open; update
	 * re-checks this every frame.
	 */
	protected void checkFristPay() {
		boolean bool = FristPayDatas.getInstance().hasData &&
				FristPayDatas.getInstance().payType != 2;
		bool = bool && SystemOpenManager.getInstance().checkOpen(49, false);
		fristPayBtn.setVisible(bool); 
	}

	@Override
	public void eventCallback(EventResult result, Object value) {
		if (value == ue) {
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					if (ChannelServer.channel.channelID == 1002) {
						jumpView(34);
					} else {
						jumpView(39);
					}
					break;
				case 1:
					jumpView(20);
					break;
				case 2:
					jumpView(35);
					break;
				case 3:
					jumpView(36);
					break;
				case 4:
					jumpView(17);
					break;
				case 5:
					jumpView(18);
					break;
				case 7:
					jumpView(43);
					break;
				case 9:
					jumpView(45);
					break;
				case 10:
					jumpView(26);
					break;
				case 11:
					jumpView(46); 
					break;
				case 12:
					jumpView(49);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		timer.update(dt);
		if (itemHandler.giftBagEnable) {
			itemHandler.giftBagEnable = false;
			if (itemHandler.giftBagOpiton == 1
					&& itemHandler.giftBagOpitonTemp == 0) {
				itemHandler.giftBagOpitonTemp = 1;
				openBtn(43);
			}
			showRemainTime();
		}
		checkFristPay();
		updateOpening();
		chekAnimiTips();
		updateClose();
	}

	/**
	 * Closes the award button once no award is left while it is still shown.
	 */
	private void updateClose() {
		if (!AwardArray.hasAward
				&& getTopBtn(36).isVisible()) {
			closeBtn(36);
		}
	}

	/**
	 * The sign animation shows while bit day_now of signRecord is clear. Example: day 5 with
	 * signRecord 32 gives (32 >> 5) & 1 = 1, so the animation is hidden.
	 */
	private void chekAnimiTips() {
		if (AwardArray.hasAwardJL || AwardArray.hasAwardZS) {
			if (getTopBtn(36).isVisible()) {
				setAnimiVisible(36, true);
			} else {
				openBtn(36);
			}
		} else {
			setAnimiVisible(36, false);
		}
		if (podiumHandler.signAwardList != null) {
			setAnimiVisible(20,
					((podiumHandler.signRecord >> day_now) & 1) != 1);
		}
		setAnimiVisible(43, canGet);
		if (canAwardAutoPush != HandlerManage.getItemHandler().isCanAwardAutoPushExp) {
			canAwardAutoPush = HandlerManage.getItemHandler().isCanAwardAutoPushExp;
			setAnimiVisible(26, canAwardAutoPush);
		}
	}

	/**
	 * While the animation shows, the button's normal and selected images go to alpha 0 so only the
	 * animation is seen. For the gift button the countdown sprite and label are hidden too. The
	 * cast means every flag passed here must resolve to a ButtonSprite.
	 */
	private void setAnimiVisible(int viewFlag, boolean bool) {
		ButtonSprite bs = (ButtonSprite) getTopBtn(viewFlag);
		Node as = bs.getChildByTag(TAG_ANIMI);
		if (as != null) {
			as.setVisible(bool);
			bs.getNormal().setAlpha(bool ? 0 : 255);
			bs.getSelect().setAlpha(bool ? 0 : 255);
			if (viewFlag == 43) {
				sp.setVisible(!bool);
				tl.setVisible(!bool ? true : false);
			}
		}
	}

	private void updateOpening() {
		// Opens at most one queued system per frame, so several openings animate one after
		// another.
		if (openSystems.size() > 0) {
			SystemOpenVo vo = openSystems.get(0);
			openSystems.remove(vo);
			openBtn(vo.viewFlag);
		}
		if (AwardArray.hasAward
				&& !getTopBtn(36).isVisible()) {
			openBtn(36);
		}
	}

	@Override
	public void onOpenListener(SystemOpenVo vo) {
		Debug.i(getClass().getSimpleName(), "  onOpenListener  viewFlag=",
				vo.viewFlag);
		openSystems.add(vo);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		SystemOpenManager.getInstance().addOpenListener(this);
	}

	@Override
	public void onExit() {
		super.onExit();
		SystemOpenManager.getInstance().removeOpenListener(this);
	}

	/**
	 * The first open slot above the new one gives the insert position and an edge just past it.
	 * Every higher slot slides by the new size plus two paddings. Example on the top row: slots
	 * [0, 2] are open with slot 2 at x 650, width 60, and slot 1 opens; temp becomes 685, the new
	 * centre 650, and slot 2 moves to 580. The button then grows from 0.2 to full scale with a
	 * bounce after a 0.3 s delay.
	 */
	private void openBtn(int viewFlag) {
		Button topBtn = getTopBtn(viewFlag);
		if (topBtn != null) {
			int[] topArr = getPositionByViewFlag(viewFlag);
			boolean isRight = topArr[1] == 1;
			int top = topArr[0], insertIndex = -1;
			ArrayList<Integer> addList = null;
			float temp = isRight ? 120 : Screen.GAME_W - 15;
			if (isRight) {
				addList = openedRights;
			} else {
				addList = openedTops;
			}
			for (int i = 0, count = addList.size(); i < count; i++) {
				short tempAnKey = isRight ? OPEN_VIEW_FALGS_RIGHT[addList
						.get(i)] : OPEN_VIEW_FALGS[addList.get(i)];
				if (addList.get(i) > top) {
					Node node = getTopBtn(tempAnKey);
					if (insertIndex == -1) {
						if (isRight) {
							temp = node.getPositionY() - node.getHeight() / 2.0f
									- mPadding;
						} else {
							temp = node.getPositionX() + node.getWidth() / 2.0f
									+ mPadding;
						}
						insertIndex = i;
					}
					if (node != null) {
						if (isRight) {
							node.runAction(MoveTo.create(0.5f,
									PointF.create(node.getPositionX(),
											node.getPositionY() + topBtn.getHeight()
													+ 2 * mPadding)));
						} else {
							node.runAction(MoveTo.create(0.5f,
									PointF.create(node.getPositionX()
											- topBtn.getWidth() - 2 * mPadding,
											node.getPositionY())));
						}
					}
				} else if (i == addList.size() - 1) {
					insertIndex = addList.size();
					Node node = getTopBtn(tempAnKey);
					if (isRight) {
						temp = node.getPositionY() + node.getHeight() / 2.0f
								+ mPadding;
					} else {
						temp = node.getPositionX() - node.getWidth() / 2.0f
								- mPadding;
					}
				}
			}
			if (insertIndex > -1) {
				addList.add(insertIndex, top);
			} else if (addList.isEmpty()) {
				addList.add(top);
			}
			showButton((ButtonSprite) topBtn, viewFlag);
			if (isRight) {
				topBtn.setPositionY(temp + mPadding + topBtn.getHeight() / 2.0f);
			} else {
				topBtn.setPositionX(temp - mPadding - topBtn.getWidth() / 2.0f);
			}
			topBtn.setScale(0.2f, 0.2f);
			topBtn.runAction(ActionSequence.create(
					DelayAction.create_2(0.3f), EaseBounceOut.create(ScaleTo
							.create(0.5f, 1, 1))));
		}
	}

	/**
	 * Does nothing unless the slot is in its list. The button shrinks to zero over 0.5 s and is
	 * then hidden through hideButton. Higher slots slide back by its size plus two paddings, and
	 * the list entry is removed at once rather than when the animation ends.
	 */
	private void closeBtn(int viewFlag) {
		Node topBtn = getTopBtn(viewFlag);
		if (topBtn != null) {
			int[] topArr = getPositionByViewFlag(viewFlag);
			boolean isRight = topArr[1] == 1;
			int top = topArr[0], removeIndex = -1;
			ArrayList<Integer> removeList = null;
			if (isRight) {
				removeList = openedRights;
			} else {
				removeList = openedTops;
			}
			if (!removeList.contains(top)) {
				return;
			}
			for (int i = 0, count = removeList.size(); i < count; i++) {
				short tempAnKey = isRight ? OPEN_VIEW_FALGS_RIGHT[removeList
						.get(i)] : OPEN_VIEW_FALGS[removeList.get(i)];
				if (removeList.get(i) == top) {
					topBtn.runAction(ActionSequence.create(EaseOut.create(
							ScaleTo.create(0.5f, 0, 0), 0.5f),
							CallbackNDAction.create(this, "hideButton",
									viewFlag)));
					removeIndex = i;
				} else if (removeList.get(i) > top) {
					Node node = getTopBtn(tempAnKey);
					if (node != null) {
						if (isRight) {
							node.runAction(MoveTo.create(0.5f,
									PointF.create(node.getPositionX(),
											node.getPositionY()
													- topBtn.getHeight() - 2
													* mPadding)));
						} else {
							node.runAction(MoveTo.create(0.5f,
									PointF.create(node.getPositionX()
											+ topBtn.getWidth() + 2 * mPadding,
											node.getPositionY())));
						}
					}
				}
			}
			if (removeIndex != -1) {
				removeList.remove(removeIndex);
			}
		}
	}
	
	// called by name from the close action sequence
	public void hideButton(Integer viewFlag) {
		getTopBtn(viewFlag).setVisible(false);
		doNext();
	}

	public void doNext() {}

	/**
	 * Opens or closes only when visibility actually changes, so a button already in the wanted
	 * state is not animated again.
	 */
	private void setGiftVisible(boolean bool) {
		Button topBtn = getTopBtn(43);
		if (bool) {
			if (!topBtn.isVisible()) {
				openBtn(43);
			}
		} else {
			if (topBtn.isVisible()) {
				closeBtn(43);
			}
		}
	}

	/**
	 * Resets what setAnimiVisible may have changed, so a reopened button shows its own images at
	 * full alpha and not its animation.
	 */
	private void showButton(ButtonSprite topBtn, int viewFlag) {
		topBtn.setVisible(true);
		Node node = topBtn.getChildByTag(TAG_ANIMI);
		if (node != null) {
			node.setVisible(false);
			topBtn.getNormal().setAlpha(255);
			topBtn.getSelect().setAlpha(255);
			if (viewFlag == 43) {
				sp.setVisible(true);
				tl.setVisible(true);
			}
		}
	}

	/**
	 * Returns early until the gift widgets exist. Remaining time is giftBagLastTime minus the
	 * whole seconds since giftBagBeginTime. Example: a 300 s duration begun 120 s ago shows 180 s
	 * formatted. At zero or below, or with no positive duration, the ready text shows and canGet
	 * becomes true.
	 */
	private void showRemainTime() {
		if (buttonOnlineGift == null || sp == null || tl == null) {
			return;
		}
		setGiftVisible(itemHandler.giftBagOpiton == 1);
		if (itemHandler.giftBagOpiton == 1 && tl != null) {
			if (itemHandler.giftBagLastTime > 0) {
				int g_timePass = (int) ((System.currentTimeMillis() - itemHandler.giftBagBeginTime) / 1000);
				int g_timeRemain = itemHandler.giftBagLastTime - g_timePass;
				if (g_timeRemain > 0) {
					strGet = GameUtils.formatTime(g_timeRemain, false);
					canGet = false;
				} else {
					strGet = strGetNow;
					canGet = true;
				}
			} else {
				strGet = strGetNow;
				canGet = true;
			}
			tl.setText(strGet);
		}
	}

	@Override
	public void clean() {
		super.clean();
		loaderManager.recycle();
	}

	@Override
	public void updateCallback(float delta) {
		showRemainTime();
	}

	@Override
	public void handle(Event ev) {
		super.handle(ev);
	}
}
