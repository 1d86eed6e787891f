/*
 * Runs the tower-in screen: it shows the player's floor and level, the awards of the current
 * level, and buttons to pick up rewards or challenge. create_2 wraps the view in a LoadActivity,
 * and init loads resources, builds the UI layout, and sends the level request. While the layout is
 * built, UIWidgetInit captures widgets into arrays and records the list bounds. Network answers
 * arrive as flags on the tower and room handlers, which update polls each frame. A pickup result
 * list is then revealed one entry per timer tick through showPickupResult and updateCallback. A
 * successful match starts a battle and sets the static flag that clean checks.
 */
package xyj.game.square.towerin;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.game.GameController;
import xyj.game.square.CitySquare;
import xyj.game.square.ttower.TTowerView;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoomHandler;
import xyj.net.handler.TowerHandler;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.utils.GameUtils;
import xyj.utils.styles.Styles;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class TowerInView extends Activity implements IUIWidgetInit,
		IListItem, IEventCallback, IUpdateCallback {

	/**
	 * Compared with the event sender, so that widget clicks from the layout are told apart from
	 * message box answers.
	 */
	private UIEditor ue;
	private ListView listView;

	private ButtonSprite[] bsLevel;
	private ButtonSprite button, buttonChallenge;
	private Sprite spButton, spButtonChallenge;

	private Sprite[] spFloor;
	private Sprite[] spFloorText;
	private Sprite[] spThings;
	private TextLable[] tlInfo;
	private TextLable tlZhanhun, tlTips, tlTiaozhanLevel;
	private TowerHandler towerHandler;
	private RoomHandler roomHandler;

	private TowerInRes towerInRes;
	private MessageBox mb;
	/**
	 * The list bounds: p1 is 20 px above widget 37's top-left, and p2 is widget 38's bottom-right.
	 */
	private PointF p1, p2;

	private String monsterName;
	private String[] moneyTips, num, pickupAutoTips;
	/**
	 * The current position and awards as last sent with the level info; initData reads it.
	 */
	private TowerInPickupVo pickup;
	public ArrayList<TowerInPickupVo> pickupList;
	/**
	 * zhanhun is a local running total, snapshotted from HeroData just before a pickup request and
	 * raised by award slot 1 of each revealed result. pickupCount is the index of the result being
	 * shown.
	 */
	private int zhanhun, pickupCount;
	/**
	 * While true, back is ignored and the timer runs.
	 */
	private boolean isPickupShowing;
	private Timer timer;
	/**
	 * Static so that clean, and a later screen, can tell whether leaving this view led into a
	 * battle.
	 */
	public static boolean isTowerInChallenge;

	private void challenge() {
		towerHandler.reqTowerInChallenge();
	}

	public static Layer create() {
		return create_2();
	}

	public static Activity create_2() {
		return LoadActivity.create(new ILoading() {
			TowerInView view = null;

			@Override
			public Activity load() {
				view = new TowerInView();
				view.init();
				return view;
			}

			@Override
			public float loading() {
				return view.getLoadProgress();
			}
		});
	}

	private void gotoLianhui() {
		show(TTowerView.create_2());
		destroy();
	}

	/**
	 * With isInit true, fills the five info labels from the current pickup. With false, only moves
	 * the floor and level markers back to it after a pickup animation has moved them.
	 */
	private void initData(boolean isInit) {
		if (pickup != null) {
			setFloorIndex(pickup.towerInFloor);
			setLevelIndex(pickup.towerInLevel);
			if (isInit) {
				tlInfo[0].setText(Strings.format(R.string.tower_floor_level,
						num[pickup.towerInFloor], num[pickup.towerInLevel]));
				tlInfo[1].setText(monsterName);
				tlInfo[2].setText(moneyTips[0] + pickup.towerInLevelAward[0]);
				tlInfo[3].setText(moneyTips[6] + pickup.towerInLevelAward[1]);
				tlInfo[4].setText(moneyTips[3] + pickup.towerInLevelAward[2]);
			}
		}
	}

	/**
	 * flag true means the player already confirmed the cost. From the button (false), it does
	 * three things. With no pickups left, it shows a message. With a positive cost, it asks first.
	 * If the cost is zero, it requests at once.
	 */
	private void pickup(boolean flag) {
		if (flag) {
			reqTowerInPickup();
		} else {
			if (towerHandler.pickUpCountRemain > 0) {
				if (towerHandler.pickupCost > 0) {
					mb = MessageBox.createQuery(Strings.format(
							R.string.tower_pickup_tip, Styles.getColorString(
									16750899, towerHandler.pickupCost + "")));
					mb.setIEventCallback(this);
					show(mb);
				} else {
					reqTowerInPickup();
				}
			} else {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(Strings
								.getString(R.string.tower_pickup_over)));
			}
		}
	}

	/**
	 * The snapshot must be taken before the request so that showPickupResult adds each award on
	 * top of the pre-pickup total.
	 */
	private void reqTowerInPickup() {
		zhanhun = HeroData.getInstance().zhanhun;
		towerHandler.reqTowerInPickup();
	}

	/**
	 * Both disables and grays the challenge button.
	 */
	private void setButton2Gray(boolean isGray) {
		buttonChallenge.setEnabled(!isGray);
		buttonChallenge.setGray(isGray);
		spButtonChallenge.setGray(isGray);
	}

	/**
	 * Only grays the pickup button; it stays clickable, and pickup(false) reports when no pickups
	 * remain.
	 */
	private void setButtonGray(boolean isGray) {
		button.setGray(isGray);
		spButton.setGray(isGray);
	}

	private void setButtonVisible(boolean isVisible) {
		buttonChallenge.setVisible(isVisible);
		spButtonChallenge.setVisible(isVisible);
	}

	/**
	 * Floors stack up: for index 2, floor sprites 0 to 2 are shown but only floor text 2.
	 */
	private void setFloorIndex(int index) {
		for (int i = 0; i < spFloor.length; i++) {
			spFloor[i].setVisible(i <= index);
			spFloorText[i].setVisible(i == index);
		}
	}

	/**
	 * Levels below index are ungrayed, index is selected, and later ones are grayed. An index of
	 * 10 or more changes nothing.
	 */
	private void setLevelIndex(int index) {
		if (index < bsLevel.length) {
			bsLevel[index].setGray(false);
			bsLevel[index].selected(false);
			for (int i = 0; i < index; i++) {
				bsLevel[i].setGray(false);
				bsLevel[i].unselected();
			}
			for (int i = index + 1; i < bsLevel.length; i++) {
				bsLevel[i].setGray(true);
				bsLevel[i].unselected();
			}
		}
	}

	/**
	 * The first call (count 0) hides the info sprites and labels and shows the list. Each call
	 * moves the markers to that result and adds its award.
	 */
	private void showPickupResult(int count) {
		if (count == 0) {
			isPickupShowing = true;
			for (int i = 0; i < spThings.length; i++) {
				spThings[i].setVisible(false);
			}
			for (int i = 0; i < tlInfo.length; i++) {
				tlInfo[i].setVisible(false);
			}
			listView.setVisible(true);
		}
		TowerInPickupVo vo = pickupList.get(count);
		setFloorIndex(vo.towerInFloor);
		setLevelIndex(vo.towerInLevel);
		// count is zero-based, so count + 1 is the number of results revealed so far.
		listView.resumeItems(count + 1);
		listView.scroll2Index(count + 1);

		zhanhun += vo.towerInLevelAward[1];
		tlZhanhun.setText(GameUtils.getWealthString(zhanhun));
	}

	/**
	 * Keys map onto array slots by fixed offsets. Keys 10 to 15 map to spFloor[0..5], 27 to 36 to
	 * bsLevel[0..9], 50 to 55 to spFloorText, and 58 to 62 to tlInfo. Arrays must be allocated
	 * before UIEditor.create.
	 */
	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		switch (widget.key) {
		case 0:
			widget.layer.addChild(BoxesLable.create(towerInRes.imgBox04, new RectangleF(0,
					0, r.w, r.h)));
			break;
		case 1:
			widget.layer.addChild(BoxesLable.create(towerInRes.imgBox02, new RectangleF(0,
					0, r.w, r.h)));
			break;
		case 2:
			widget.layer.addChild(BoxesLable.create(towerInRes.imgBox03, new RectangleF(0,
					0, r.w, r.h)));
			break;
		case 3:
			widget.layer.addChild(BoxesLable.create(towerInRes.imgBox03, new RectangleF(0,
					0, r.w, r.h)));
			break;
		case 5:
			tlTiaozhanLevel = (TextLable) widget.layer;
			tlTiaozhanLevel.setBold(true);
			tlTiaozhanLevel.setText("");
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			spFloor[widget.key - 10] = (Sprite) widget.layer;
			spFloor[widget.key - 10].setVisible(false);
			break;
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
			bsLevel[widget.key - 27] = (ButtonSprite) widget.layer;
			// Level buttons are disabled, so they only display progress.
			bsLevel[widget.key - 27].setEnabled(false);
			bsLevel[widget.key - 27].setGray(true);
			break;
		case 37:
			spThings[0] = (Sprite) widget.layer;
			p1 = PointF.create(r.x, r.y - 20);
			break;
		case 38:
			spThings[1] = (Sprite) widget.layer;
			p2 = PointF.create(r.x + r.w, r.y + r.h);
			break;
		case 41:
			button = (ButtonSprite) widget.layer;
			break;
		case 42:
			buttonChallenge = (ButtonSprite) widget.layer;
			buttonChallenge.setVisible(false);
			break;
		case 45:
			spThings[2] = (Sprite) widget.layer;
			break;
		case 46:
			spThings[3] = (Sprite) widget.layer;
			break;
		case 47:
			spThings[4] = (Sprite) widget.layer;
			break;
		case 48:
			spButton = (Sprite) widget.layer;
			break;
		case 49:
			spButtonChallenge = (Sprite) widget.layer;
			spButtonChallenge.setVisible(false);
			break;
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
			spFloorText[widget.key - 50] = (Sprite) widget.layer;
			spFloorText[widget.key - 50].setVisible(false);
			break;
		case 56:
			tlZhanhun = TextLable.create(GameUtils
					.getWealthString(HeroData.getInstance().zhanhun),
					GFont.create(25, 16777113));
			tlZhanhun.setBold(true);
			tlZhanhun.setPosition(r.w + 10, r.h / 2 + 2);
			tlZhanhun.setAnchor(40);
			widget.layer.addChild(tlZhanhun);
			break;
		case 58:
		case 59:
		case 60:
		case 61:
		case 62:
			tlInfo[widget.key - 58] = (TextLable) widget.layer;
			tlInfo[widget.key - 58].setText("");
			break;
		case 64:
			tlTips = (TextLable) widget.layer;
			tlTips.setText(Strings.format(R.string.tower_pickup_tip2, 0));
			break;
		}

	}

	/**
	 * Leaving is blocked while a pickup animation is running.
	 */
	@Override
	public void back() {
		if (!isPickupShowing) {
			super.back();
		}
	}

	/**
	 * Restores city music only when no challenge started, since a battle follows otherwise.
	 */
	@Override
	public void clean() {
		super.clean();
		SoundManager.getInstance().unloadSound(
				SoundManager.IDS_BACKGROUND_TOWER_IN);
		if (!isTowerInChallenge) {
			SoundManager.getInstance().playSound(
					SoundManager.ID_BACKGROUND_CITY, true);
		}
	}

	/**
	 * For event 0, a non-negative value is a widget key clicked in the layout. A value of -1 from
	 * the query box confirms a paid pickup.
	 */
	@Override
	public void eventCallback(EventResult er, Object sender) {
		if (er.event == 0) {
			if (er.value > -1) {
				if (sender == ue) {
					switch (er.value) {
					case 41:
						pickup(false);
						break;
					case 42:
						challenge();
						break;
					case 43:
						back();
						break;
					case 65:
						gotoLianhui();
						break;
					}
				}
			} else {
				if (sender == mb) {
					if (er.value == -1) {
						pickup(true);
					}
				}
			}
		}
	}

	/**
	 * The order matters here. The arrays must exist before UIEditor.create fills them through
	 * UIWidgetInit, and the list view uses p1 and p2 set there.
	 */
	@Override
	protected void init() {
		super.init();
		SoundManager.getInstance().loadSound(
				SoundManager.IDS_BACKGROUND_TOWER_IN);
		isTowerInChallenge = false;
		towerHandler = HandlerManage.getTowerHandler();
		roomHandler = HandlerManage.getRoomHandler();
		towerInRes = new TowerInRes(loaderManager);
		moneyTips = Strings.getStringArray(R.array.user_money);
		num = Strings.getStringArray(R.array.compet_battle_num);
		pickupAutoTips = Strings.getStringArray(R.array.tower_pickup_auto_tips);

		spFloor = new Sprite[6];
		spFloorText = new Sprite[6];
		spThings = new Sprite[5];
		bsLevel = new ButtonSprite[10];
		tlInfo = new TextLable[5];

		// Scales the background by width and height separately to fill the screen.
		towerInRes.bg.setScale(size.width / towerInRes.bg.getWidth(),
				size.height / towerInRes.bg.getHeight());
		towerInRes.bg.setPosition(size.width / 2, size.height / 2);
		addChild(towerInRes.bg);

		ue = UIEditor.create(towerInRes.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);

		listView = ListView.create(SizeF.create(p2.x - p1.x, p2.y - p1.y),
				0, this, null);
		listView.setHasScrollBar(false);
		listView.setPosition(p1);
		listView.setVisible(false);
		addChild(listView);
		// Calls updateCallback every 0.3 s, but only while update advances it during a pickup
		// animation.
		timer = Timer.create(this, 0.3f);

		SoundManager.getInstance().unloadSound(
				SoundManager.ID_BACKGROUND_CITY);
		SoundManager.getInstance()
				.playSound(SoundManager.IDS_BACKGROUND_TOWER_IN, true);

		// The answer is handled later in update when towerInLevelEnable turns true.
		towerHandler.reqTowerInLevel();
	}

	/**
	 * Builds one result line. The first item gets pickupAutoTips[0] before it and the last gets
	 * pickupAutoTips[4] after it. moneyTips 0, 6, 3 and 7 name award slots 0 to 3, as in initData.
	 * The stone award is shown only when present and positive.
	 */
	@Override
	public Node listItem(int index) {
		Layer layer = new Layer();
		TowerInPickupVo vo = pickupList.get(index);
		MultiTextLable l = MultiTextLable.create("", 1,
				(int) (p2.x - p1.x), GFont.create(26, 16777113));
		StringBuffer sb = new StringBuffer();
		if (index == 0) {
			sb.append(pickupAutoTips[0]).append("/m");
		}
		sb.append(pickupAutoTips[1]).append(
				Strings.format(R.string.tower_floor_level, num[vo.towerInFloor],
						num[vo.towerInLevel]));
		sb.append(pickupAutoTips[2]).append(
				Styles.getColorString(3394815,
						(vo.towerInLevelAward[0] + moneyTips[0]))).append("，")
				.append(
						Styles.getColorString(16763955,
								(vo.towerInLevelAward[1] + moneyTips[6])))
				.append("，")
				.append(
						Styles.getColorString(54313791,
								(vo.towerInLevelAward[2] + moneyTips[3])));
		if (vo.hasStone && vo.towerInLevelAward[3] > 0) {
			sb.append("，")
					.append(
							Styles.getColorString(16763955,
									(vo.towerInLevelAward[3] + moneyTips[7])));
		}
		sb.append(pickupAutoTips[3]);

		if (index == pickupList.size() - 1) {
			sb.append("/m").append(pickupAutoTips[4]);
		}
		l.setText(sb.toString());
		layer.addChild(l);
		layer.setHeight(l.getHeight());
		return layer;
	}

	/**
	 * Each handler flag is cleared before it is acted on, so each response is handled once.
	 */
	@Override
	public void update(float dt) {
		super.update(dt);
		if (isPickupShowing) {
			timer.update(dt);
		}
		if (towerHandler.towerInLevelEnable) {
			towerHandler.towerInLevelEnable = false;
			if (towerHandler.towerInLevelOption == 0) {
				monsterName = towerHandler.monsterName;
				pickup = towerHandler.pickup;
				setButtonGray(towerHandler.pickUpCountRemain <= 0);
				initData(true);
				setButtonVisible(true);
				// The challenge is grayed when the required level is above the hero's level.
				if (towerHandler.tiaozhanLevel > HeroData.getInstance().level) {
					tlTiaozhanLevel.setText(Strings.format(
							R.string.tower_tiaozhan_level,
							towerHandler.tiaozhanLevel));
					setButton2Gray(true);
				} else {
					tlTiaozhanLevel.setText("");
				}
				tlTips.setText(Strings.format(R.string.tower_pickup_tip2,
						towerHandler.pickUpCountRemain));
			} else if (towerHandler.towerInLevelOption == 2) {
				// Option 2 lights every floor and level marker: floor 5, level 9.
				setFloorIndex(5);
				setLevelIndex(9);
				setButtonGray(towerHandler.pickUpCountRemain <= 0);
				tlTips.setText(Strings.format(R.string.tower_pickup_tip2,
						towerHandler.pickUpCountRemain));
			}
		}
		if (towerHandler.towerInPickupEnable) {
			towerHandler.towerInPickupEnable = false;
			if (towerHandler.towerInPickupOption == 0) {
				// Restarts the reveal at result 0 with the new list.
				pickupList = towerHandler.pickupList;
				setButtonGray(towerHandler.pickUpCountRemain <= 0);
				pickupCount = 0;
				showPickupResult(pickupCount);
				tlTips.setText(Strings.format(R.string.tower_pickup_tip2,
						towerHandler.pickUpCountRemain));
			}
		}
		// The waiting indicator is cancelled whether the match succeeded or failed.
		if (roomHandler.matchHandlerEnable) {
			roomHandler.matchHandlerEnable = false;
			if (roomHandler.matchOption == 0) {
				isTowerInChallenge = true;
				CitySquare.getInstance().setMenuBtnsVisible(false);
				GameController.getInstance().gotoBattleLoadingController(
						(byte) 0, (byte) 3);
			} else {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(roomHandler.matchError));
			}
			WaitingShow.cancel();
		}
	}

	/**
	 * With 3 results, entry 0 shows at once, ticks 1 and 2 reveal entries 1 and 2, and tick 3 ends
	 * the animation and returns the markers to the current position.
	 */
	@Override
	public void updateCallback(float dt) {
		if (isPickupShowing) {
			if (pickupCount < pickupList.size() - 1) {
				pickupCount++;
				showPickupResult(pickupCount);
			} else {
				isPickupShowing = false;
				initData(false);
			}
		}
	}

}
