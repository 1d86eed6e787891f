/*
 * Shows a popup where the player ends a match, either softly or outright, or cancels a pending
 * soft break (the "remarry" state). init builds the widgets, then asks the wedding handler for
 * break info. update polls flags that the handler sets when responses arrive, and applies each
 * result once. Each button first opens a confirmation MessageBox, and confirming it sends the
 * matching request. A one-second timer keeps the countdown label current.
 */
package xyj.game.square.match;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.WeddingHandler;
import xyj.resource.Strings;
import xyj.utils.GameUtils;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class BreakWithView extends PopBox implements IUIWidgetInit, IEventCallback, IUpdateCallback {
	/**
	 * Sent as breakType in reqBreakWithYou; breakType stays -1 until button 8 or 10 sets it.
	 */
	private final byte break_soft = 1;
	private final byte break_up = 0;

	private MatchRes matchRes;
	private UIEditor ue;
	private byte breakType = -1;
	private boolean isRemarry;
	private Sprite spPeace;
	private Sprite spRemarry;
	private WeddingHandler weddingHandler;
	private String[] tips;
	private boolean getInfo;
	private TextLable[] tlTips;
	private MessageBox mb;
	private Timer timer;

	/**
	 * With false it only asks for confirmation, showing tips[3] filled with tips[4] for a soft
	 * break or tips[5] otherwise; eventCallback calls back with true once the box is confirmed,
	 * and that sends the request.
	 */
	private void breakWith(boolean flag) {
		if (flag) {
			weddingHandler.reqBreakWithYou(breakType);
		} else {
			mb = MessageBox.createQuery(String.format(tips[3],
					breakType == break_soft ? tips[4] : tips[5]));
			mb.setIEventCallback(this);
			show(mb);
		}
	}

	/**
	 * The view object is built when the ILoading is created, but init runs only inside load(), so
	 * loading() reports progress of a view that may not be initialised yet.
	 */
	public static Activity create(final MatchRes matchRes) {
		return LoadActivity.create(new ILoading() {
			private BreakWithView view = new BreakWithView();

			@Override
			public Activity load() {
				view.init(matchRes);
				return view;
			}

			@Override
			public float loading() {
				return view.getLoadProgress();
			}

		});
	}

	/**
	 * Runs when the break-info response succeeds. It fills the three cost labels and picks the
	 * remarry state whenever a countdown is still running. Setting getInfo lets the timer begin
	 * drawing the remaining time.
	 */
	private void initData() {
		tlTips[0].setText(String.format(tips[0],
				weddingHandler.costTips[0]));
		tlTips[1].setText(String.format(tips[1],
				weddingHandler.costTips[1]));
		tlTips[2].setText(String.format(tips[2],
				weddingHandler.costTips[2]));
		setRemarry(weddingHandler.remarryTime > 0);
		getInfo = true;
		showRemainTime();
	}

	private void remarry(boolean flag) {
		if (flag) {
			weddingHandler.reqBreakWithRemarry();
		} else {
			mb = MessageBox.createQuery(tips[6]);
			mb.setIEventCallback(this);
			show(mb);
		}
	}

	/**
	 * Only one of the two overlapping sprites is shown; init places spRemarry over spPeace.
	 */
	private void setRemarry(boolean flag) {
		isRemarry = flag;
		spPeace.setVisible(!isRemarry);
		spRemarry.setVisible(isRemarry);
	}

	/**
	 * Remaining seconds are remarryTime minus whole seconds since remarryTimePoint; e.g.
	 * remarryTime 3600 set 100 s ago gives 3500. Once this reaches zero the view closes in the
	 * remarry state, or otherwise clears the label. Before break info arrives it does nothing.
	 */
	private void showRemainTime() {
		if (!getInfo)
			return;

		int cd = (int) ((System.currentTimeMillis() - weddingHandler.remarryTimePoint) / 1000L);
		cd = weddingHandler.remarryTime - cd;
		if (cd > 0) {
			tlTips[3].setText(GameUtils.formatTime(cd, true));
		} else {
			if (isRemarry) {
				back();
			} else {
				tlTips[3].setText("");
			}
		}
	}

	@Override
	public void UIWidgetInit(UEWidget uew) {
		Rectangle bounds = uew.getRect();
		BoxesLable lable;
		switch (uew.key) {
		case 0:
			lable = BoxesLable.create(matchRes.imgBox04, new RectangleF(0, 0,
					bounds.w, bounds.h));
			uew.layer.addChild(lable);
			break;

		case 1:
			lable = BoxesLable.create(matchRes.imgBox02, new RectangleF(0, 0,
					bounds.w, bounds.h));
			uew.layer.addChild(lable);
			break;

		case 2:
			lable = BoxesLable.create(matchRes.imgBox03, new RectangleF(0, 0,
					bounds.w, bounds.h));
			uew.layer.addChild(lable);
			break;

		case 3:
			lable = BoxesLable.create(matchRes.imgBox03, new RectangleF(0, 0,
					bounds.w, bounds.h));
			uew.layer.addChild(lable);
			break;

		case 4:
			lable = BoxesLable.create(matchRes.imgBox03, new RectangleF(0, 0,
					bounds.w, bounds.h));
			uew.layer.addChild(lable);
			break;

		case 15:
			tlTips[0] = (TextLable) uew.layer;
			tlTips[0].setText("");
			break;

		case 19:
			tlTips[1] = (TextLable) uew.layer;
			tlTips[1].setText("");
			break;

		case 16:
			tlTips[2] = (TextLable) uew.layer;
			tlTips[2].setText("");
			break;

		case 13:
			spPeace = (Sprite) uew.layer;
			break;

		case 26:
			GFont font = GFont.create(25, 0xFF9933);
			tlTips[3] = TextLable.create("", font);
			tlTips[3].setAnchor(40);
			tlTips[3].setPosition(bounds.w + 10, bounds.h / 2);
			uew.layer.addChild(tlTips[3]);
			break;

		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object obj) {
		if (result.event == 0) {
			if (result.value > -1) {
				if (obj == ue) {
					switch (result.value) {
					case 8:
						if (weddingHandler.remarryTime == 0) {
							breakType = break_soft;
							breakWith(false);
						} else {
							remarry(false);
						}
						break;

					case 10:
						breakType = break_up;
						breakWith(false);
						break;

					case 11:
						back();
						break;

					}
				}
			} else {
				if (obj == mb && result.value == -1) {
					if (breakType == break_up) {
						breakWith(true);
					} else {
						if (isRemarry) {
							remarry(true);
						} else {
							breakWith(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Order matters here. tlTips must exist before UIEditor.create fills it. The first
	 * ueRes_breakWith call loads imgRemarry for spRemarry. spPeace is only set during
	 * UIEditor.create.
	 */
	protected void init(MatchRes matchRes) {
		super.init();

		this.matchRes = matchRes;
		weddingHandler = HandlerManage.getWeddingHandler();
		tips = Strings.getStringArray(R.array.wedding_break_with_tip);
		tlTips = new TextLable[4];

		timer = Timer.create(this, 1f);

		this.matchRes.ueRes_breakWith();
		spRemarry = Sprite.create(matchRes.imgRemarry);
		spRemarry.setVisible(false);

		ue = UIEditor.create(this.matchRes.ueRes_breakWith(), this);
		ue.setEventCallback(this);
		addChild(ue);

		spRemarry.setPosition(spPeace.getPosition().x + spRemarry.getWidth()
				/ 2f, spPeace.getPosition().y + spRemarry.getHeight() / 2f);
		ue.addChild(spRemarry);

		weddingHandler.reqBreakWith();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		timer.update(delta);
		if (weddingHandler.breakWithEnable) {
			weddingHandler.breakWithEnable = false;
			if (weddingHandler.breakWithOption == 0) {
				initData();
			}
		}

		if (weddingHandler.breakWithYouEnable) {
			weddingHandler.breakWithYouEnable = false;
			if (weddingHandler.breakWithYouOption == 0) {
				back();
			} else if (weddingHandler.breakWithYouOption == 2) {
				setRemarry(true);
			}
		}

		if (weddingHandler.breakWithRemarryEnable) {
			weddingHandler.breakWithRemarryEnable = false;
			if (weddingHandler.breakWithRemarryOption == 0) {
				setRemarry(false);
			}
		}
	}

	@Override
	public void updateCallback(float delta) {
		showRemainTime();
	}

}
