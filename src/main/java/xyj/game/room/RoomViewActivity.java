/*
 * Runs the room screen in arena or dungeon mode. init builds the layout, the seat panel and a
 * countdown timer, then resumeRoom applies the joined room's data. Each frame, update polls result
 * flags left on the room and role handlers and clears each flag before acting on it. Most results
 * lead to initRoomInfo, which refreshes the master flag and the seats. In this code the room state
 * is written only through setRoomState, which picks the start-button icon and turns seats, menus
 * and the bottom box on or off. The screen registers with the newhand guide and with hero data in
 * init, and unregisters in clean.
 */
package xyj.game.room;

import com.solderen.xdw.R;
import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.action.Timer;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.citysuqare.PeopleVo;
import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;
import xyj.data.role.TProperty;
import xyj.data.room.RoomInfo;
import xyj.game.commonui.RoleListPopBox;
import xyj.game.commonui.bottombox.BottomBoxView;
import xyj.game.room.controller.RoomController;
import xyj.game.room.seat.RoomSeats;
import xyj.game.square.guild.GuildMemberDetailView;
import xyj.game.square.newhand.NewhandGuide;
import xyj.game.square.newhand.guide.IGuideStepCreate;
import xyj.game.square.newhand.guide.IGuideStepHandle;
import xyj.game.square.newhand.guide.step.GuideStep;
import xyj.game.square.newhand.guide.step.StartAreanBattleStep;
import xyj.game.view.SystemOpenManager;
import xyj.game.view.ViewJump;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.PveHandler;
import xyj.resource.Strings;
import xyj.window.WaitingShow;
import xyj.window.control.ImageClock;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RoomViewActivity extends RoomActivity implements
		IGuideStepCreate, IGuideStepHandle, IHeroDelegate {
	/**
	 * Room states kept in flag; STARTING and READYING both map to the third start-button icon in
	 * getRoomStartIcoBtnIndex.
	 */
	public static final byte FLAG_WAITING = 3;
	public static final byte FLAG_READYING = 2;
	public static final byte FLAG_STARTING = 1;

	protected int vipLevel;

	/**
	 * Layout key of the start button, which is also the event value eventCallback gets when it is
	 * pressed.
	 */
	public static final short FLAG_START_BTN_KEY = 20;

	protected boolean isQuit;

	protected PveHandler pveHandler;

	protected boolean isMaster;
	protected Rectangle leftRect;
	protected RoomInfo joinRoom;
	protected UEWidget leftWidget;
	protected RoleListPopBox mRoleListPopBox;

	protected float timeTrusteeNow, timeTrusteeTo, timeHuoliTo, timeHuoliNow;
	protected Timer readyCountdown;

	protected ButtonLayer btnLayer;

	/**
	 * Keys of the three start-button icons; setRoomState shows index i when
	 * getRoomStartIcoBtnIndex returns i and hides the other two.
	 */
	protected short startBtnIcosUEKeys[];

	protected BoxesLable blTrustee;
	protected Sprite spTrustee, spColockBg;
	protected ImageClock imgClock;
	protected Button btnTrustee, btnHuoli;

	protected TextLable tlTuoguanTip1, tlTuoguanTip2, tlTuoguanCount1,
			tlTuoguanCount2, tlHuoliTip1, tlHuoliTip2, tlHuoliCount1,
			tlHuoliCount2;

	protected long lastTime;
	protected RoomSeats roomSeats;

	protected IUpdateCallback timerUpdateCallback;
	protected Timer timer;

	@Override
	protected void init(byte roomMode) {
		super.init(roomMode);

		pveHandler = HandlerManage.getPveHandler();

		HandlerManage.getAttachHandler().roomMsg = true;

		joinRoom = roomHandler.joinRoom;

		// These arrays must be filled before initDupArena runs below, since it toggles these
		// widgets by mode: 2 shows the dup keys, 0 shows the arena keys.
		dupUEKeys = new short[] { 18, 21, 22 };
		arenaUEKeys = new short[] { 4, 5, 19 };

		startBtnIcosUEKeys = new short[] { 15, 16, 17 };

		ue = UIEditor.create(comRes.ueRoomRes, this);
		ue.setEventCallback(this);
		// Centres the layout on screen; for example, a 960-wide screen and an 800-wide layout give
		// x = 480 - 400 = 80.
		ue.setPosition(size.width / 2.0F - ue.getSize().width
				/ 2.0F, size.height / 2.0F - ue.getSize().height
				/ 2.0F);
		addChild(ue);

		leftWidget = ue.getWidget(10);
		leftRect = leftWidget.getRect();

		btnLayer = ButtonLayer.create(this);
		addChild(btnLayer);

		initDupArena();

		roomSeats = RoomSeats.create(this, comRes);
		// Mode 0 gets arena seats; any other mode gets dungeon seats.
		if (curRoomMode == 0)
			roomSeats.initArena();
		else
			roomSeats.initDup();
		roomSeats.setPositionY(180);
		addChild(roomSeats);

		// non-masters get readied automatically once the countdown runs out
		readyCountdown = Timer.create(new IUpdateCallback() {
			@Override
			public void updateCallback(float dt) {
				// The callback marks the timer as over, and sends the ready request only when this
				// player is not master and is still waiting.
				readyCountdown.setOver(true);
				if (!isMaster() && isWaitting()) {
					ready();
				}
			}
		}, 12);

		// resumeRoom uses roomSeats, ue and joinRoom, so it must run after all three are set.
		resumeRoom();

		NewhandGuide.getInstance().addCreater(this);
		HeroData.getInstance().addDelegate(this);
	}

	protected void initRoomLeftLayer() {
	}

	@Override
	protected void initDupArena() {
		super.initDupArena();
		for (int i = 0; i < dupUEKeys.length; i++) {
			ue.getWidget(dupUEKeys[i]).layer
					.setVisible(curRoomMode == 2);
		}
		for (int i = 0; i < arenaUEKeys.length; i++) {
			ue.getWidget(arenaUEKeys[i]).layer
					.setVisible(curRoomMode == 0);
		}
	}

	protected void initRoomInfo() {
		// Recomputed on every refresh, so a change of master after a kick or quit is picked up
		// here.
		isMaster = joinRoom.masterId == HeroData.getInstance().id;

		roomSeats.resume();

		initRoomLeftLayer();

		// A master found in the readying state is put back to waiting.
		if (isMaster() && isReady()) {
			setRoomState(FLAG_WAITING);
		}
	}

	protected void cancelReady() {
		// The state changes locally before the server answers. Clearing cancelHandlerEnable before
		// the request means update only acts on a flag raised after this call.
		setRoomState(FLAG_WAITING);
		lastTime = System.currentTimeMillis();
		roomHandler.cancelHandlerEnable = false;
		roomHandler.reqCancelRoom();
	}

	public void backRoomList() {
		RoomController.quitRoom();

		roomController.showRoomList();
	}

	@Override
	public boolean remove(int seatIdx) {
		// Only seat index 3 returns true.
		return seatIdx == 3;
	}

	protected void reqInviteRole(PeopleVo vo) {
		// A null selection sends nothing; the invite passes 2 when isDup is set and 0 otherwise.
		if (vo != null)
			roomHandler.reqGroupInvite(vo.id, isDup ? (byte) 2
					: (byte) 0);
	}

	protected void inviteRoleCallback() {
		mRoleListPopBox = RoleListPopBox
				.create((byte) 1, false, this);
		show(mRoleListPopBox);
	}

	@Override
	public void eventCallback(EventResult eventResult, Object sender) {
		super.eventCallback(eventResult, sender);

		// Only event 0 is handled. Layout presses are dispatched by key, seat panel value 5 opens
		// the role list, and for the role popup the value goes to getRole.
		if (eventResult.event == 0) {
			if (sender == this.ue) {
				switch (eventResult.value) {
				case FLAG_START_BTN_KEY:
					startGameCall();
					break;
				// 返回
				case 7:
					back();
					break;
				case 32:// 活力
					// Key 32 opens view 48 only while system 17 is open; key 33 opens view 47 with
					// no check.
					if (SystemOpenManager.getInstance().checkOpen(
							17, false)) {
						ViewJump.getInstance().jumpView(
								48);
					}
					break;
				case 33:// 托管系统
					ViewJump.getInstance().jumpView(47);
					break;
				default:
					break;
				}
			} else if (sender == roomSeats) {
				if (eventResult.value == 5) {
					inviteRoleCallback();
				}
			} else if (sender == mRoleListPopBox) {
				final PeopleVo vo = mRoleListPopBox.getRole(eventResult.value);
				reqInviteRole(vo);
			}
		}
	}

	@Override
	public void back() {
		// Waiting leaves the room and readying cancels the ready; in the starting state back does
		// nothing.
		if (flag == FLAG_WAITING) {
			backRoomList();
		} else if (isReady()) {
			cancelReady();
		}
	}

	private void resumeRoom() {
		initRoomInfo();
		initRoomLeftLayer();
		// Forces waiting after the refresh, overriding the state initRoomInfo may have set.
		setRoomState(FLAG_WAITING);
	}

	protected int getRoomStartIcoBtnIndex(int roomStat) {
		// Example: a waiting master gets 0, a waiting non-master gets 1, and anyone starting or
		// readying gets 2.
		int idx = isMaster ? 0 : 1;
		if (roomStat == FLAG_STARTING || roomStat == FLAG_READYING) {
			idx = 2;
		}
		return idx;
	}

	public void setRoomState(byte state) {
		this.flag = state;
		int roomStartBtnIndex = getRoomStartIcoBtnIndex(state);

		roomSeats.setCallbackEnable(state != FLAG_STARTING);

		// Because && binds tighter than ||, this means masters are always enabled and non-masters
		// are enabled unless the state is starting.
		getStartGameBtn().setEnabled(
				state != FLAG_STARTING && !isMaster() || isMaster());
		for (int i = 0, len = startBtnIcosUEKeys.length; i < len; i++) {
			UEWidget w = ue.getWidget(startBtnIcosUEKeys[i]);
			w.layer.setVisible(i == roomStartBtnIndex);
		}

		// Menu touch and the bottom box are off only while starting and come back for every other
		// state.
		setMenuTouchEnable(state != FLAG_STARTING);

		BottomBoxView.getInstance().setVisible(state != FLAG_STARTING);
	}

	protected boolean startGameCall() {
		return false;
	}

	protected void setTrusteeVisible(boolean visible) {
		tlTuoguanCount1.setVisible(visible);
		tlTuoguanCount2.setVisible(visible);
		tlTuoguanTip1.setVisible(visible);
		tlTuoguanTip2.setVisible(visible);

		spTrustee.setVisible(visible);
		btnTrustee.setVisible(visible);
		spColockBg.setVisible(visible);
		imgClock.setVisible(visible);
		blTrustee.setVisible(visible);
	}

	@Override
	public void update(float delta) {

		super.update(delta);

		// Only non-masters advance the countdown, so a master is never readied by it.
		if (!isMaster()) {
			readyCountdown.update(delta);
		}

		if (HandlerManage.getRoleHandler().friendsDetailEnable) {
			HandlerManage.getRoleHandler().friendsDetailEnable = false;
			// Option 0 with detail data shows the member view; the waiting indicator is cancelled
			// whatever the outcome.
			if (HandlerManage.getRoleHandler().friendsDetailOption == 0) {
				if (HandlerManage.getRoleHandler().rDetData != null) {
					show(GuildMemberDetailView.create(null,
							HandlerManage.getRoleHandler().rDetData, false));
				}
			}
			WaitingShow.cancel();
		}

		if (roomHandler.kickHandlerEnable) {
			roomHandler.kickHandlerEnable = false;
			if (roomHandler.kickOption == 0) {
				// If this player was the one kicked, the screen returns to the room list;
				// otherwise the seats refresh.
				if (HeroData.getInstance().id == roomHandler.kickRoleId) {
					backRoomList();
				} else
					initRoomInfo();
			}
		}

		if (roomHandler.joinHandlerEnable) {
			roomHandler.joinHandlerEnable = false;
			if (roomHandler.joinOption == 0) {
				initRoomInfo();
				// After a successful join, a master is reset to waiting.
				if (isMaster()) {
					setRoomState(FLAG_WAITING);
				}
			}
		}

		if (roomHandler.quitHandlerEnable) {
			roomHandler.quitHandlerEnable = false;
			if (roomHandler.quitOption == 0) {// 成功
				initRoomInfo();
			}
		}

		if (roomHandler.readyHandlerEnable) {
			roomHandler.readyHandlerEnable = false;
			if (roomHandler.readyOption == 0) {// 成功
				initRoomInfo();
				// Every success refreshes the seats, but only a result for this player's own id
				// changes the local state.
				if (checkSelf(roomHandler.readyRoleId)) {
					setRoomState(FLAG_READYING);
				}
			}
		}

		if (roomHandler.cancelHandlerEnable) {
			roomHandler.cancelHandlerEnable = false;
			if (roomHandler.cancelOption == 0) {// 成功
				initRoomInfo();
				if (checkSelf(roomHandler.cancelReadyRoleId)) {
					setRoomState(FLAG_WAITING);
				}
			}
		}

		// Seat changes refresh with no option check.
		if (roomHandler.setSeatEnable) {
			roomHandler.setSeatEnable = false;
			initRoomInfo();
		}
	}

	public Button getStartGameBtn() {
		// The widget under key 20 must be a Button, or this cast throws.
		return ((Button) ue.getWidget(FLAG_START_BTN_KEY).layer);
	}

	public boolean isReady() {
		return this.flag == FLAG_READYING;
	}

	public boolean isWaitting() {
		return this.flag == FLAG_WAITING;
	}

	public RoomInfo getJoinRoom() {
		return joinRoom;
	}

	public void setJoinRoom(RoomInfo joinRoom) {
		this.joinRoom = joinRoom;
	}

	public boolean isMaster() {
		return isMaster;
	}

	public void setMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}

	public boolean checkSelf(int roleId) {
		return HeroData.getInstance().id == roleId;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// inRoom is true only between onEnter and onExit of this screen.
		roomController.inRoom = true;
	}

	@Override
	public void onExit() {
		super.onExit();
		roomController.inRoom = false;
	}

	@Override
	public void clean() {
		super.clean();
		// Undoes the two registrations made in init.
		NewhandGuide.getInstance().removeCreater(this);
		HeroData.getInstance().removeDelegate(this);
	}

	protected void ready() {
		// Like cancelReady, it moves to the new state before the reply and clears the handler flag
		// before sending.
		setRoomState(FLAG_READYING);
		roomHandler.readyHandlerEnable = false;
		roomHandler.reqReadyRoom();
	}

	@Override
	public GuideStep createGuideStep(int stepId) {
		GuideStep step = null;
		// Step 3 gets a start-button step only while isOnStarting is true; any other case returns
		// null.
		if (isOnStarting()) {
			if (stepId == 3) {
				step = StartAreanBattleStep.create(getStartGameBtn());
				step.setHandle(this);
			}
		}
		return step;
	}

	@Override
	public boolean guideHandle(int stepId) {
		boolean flag = false;
		if (stepId == 3) {
			// The guide ends only when startGameCall returns true; here it always returns false,
			// so a subclass must override it for step 3 to finish.
			flag = startGameCall();
			if (flag)
				NewhandGuide.getInstance().overCurrentGuide();
		}
		return flag;
	}

	@Override
	public void heroPropertyUpdata(int typePro) {
		// Acts only when the TILI bit is set in typePro. Example: tili 6 picks tip4 and 300, while
		// tili 5 picks tip5 and 100.
		if ((TProperty.TILI.POS & typePro) == TProperty.TILI.POS) {
			tlHuoliCount1.setText(HeroData.getInstance().tili + "");
			tlHuoliCount2.setText("/" + HeroData.getInstance().tiliMax);
			tlHuoliTip1
					.setText(Strings.getString(HeroData.getInstance().tili > 5 ? R.string.trustee_tip4
							: R.string.trustee_tip5));
			tlHuoliTip2
					.setText(Strings.format(
							R.string.trustee_tip7,
							new Object[] { Integer.valueOf(HeroData.getInstance().tili > 5 ? 300
									: 100) }));
			pveHandler.trusteeHuifuEnable = true;
		}
	}

	@Override
	public void UIWidgetInit(UEWidget w) {
		// Set-up keyed by layout key. Frame widgets get a BoxesLable sized to their rect, and
		// trustee and huoli labels, sprites and buttons are cached in the fields that
		// setTrusteeVisible and heroPropertyUpdata use later.
		Rectangle wRect = w.getRect();
		switch (w.key) {
		case 0: {
			BoxesLable bl = BoxesLable.create(comRes.imgBox04, new RectangleF(
					0, 0, wRect.w, wRect.h));
			w.layer.addChild(bl);
		}
			break;
		case 14:
			spColockBg = (Sprite) w.layer;
			imgClock = ImageClock.create(comRes.imgColock);
			// Centres the clock inside its background sprite.
			imgClock.setPosition(spColockBg.getWidth() / 2.0F,
					spColockBg.getHeight() / 2.0F);
			spColockBg.addChild(imgClock);
			break;
		case 13:
			spTrustee = (Sprite) w.layer;
			break;
		case 11: {
			blTrustee = BoxesLable.create(comRes.imgBox03, new RectangleF(0, 0,
					wRect.w, wRect.h));
			w.layer.addChild(blTrustee);
		}
			break;
		case 28:
			tlHuoliCount1 = (TextLable) w.layer;
			tlHuoliCount1.setBold(true);
			tlHuoliCount1.setAnchor(16);
			// The x position is set to the widget's right edge, x + w, together with anchor 16.
			tlHuoliCount1.setPositionX(wRect.x + wRect.w);
			tlHuoliCount1.setText("");
			// Greyed while system 17 is closed, the same check eventCallback makes for key 32.
			tlHuoliCount1.setGray(!SystemOpenManager.getInstance().checkOpen(
					17, false));
			break;
		case 24:
			tlHuoliTip1 = (TextLable) w.layer;
			tlHuoliTip1.setBold(true);
			tlHuoliTip1.setText("");
			break;
		case 1: {
			BoxesLable bl = BoxesLable.create(comRes.imgBox02, new RectangleF(0,
					0, wRect.w, wRect.h));
			w.layer.addChild(bl);
		}
			break;
		case 23:
			// Widget 23 is hidden on set-up.
			w.layer.setVisible(false);
			break;
		case 3: {
			BoxesLable bl = BoxesLable.create(comRes.imgBox03, new RectangleF(0,
					0, wRect.w, wRect.h));
			w.layer.addChild(bl);
		}
			break;
		case 26:
			tlTuoguanTip1 = (TextLable) w.layer;
			tlTuoguanTip1.setBold(true);
			break;
		case 27:
			tlTuoguanTip2 = (TextLable) w.layer;
			break;
		case 10:
		case 6: {
			BoxesLable bl = BoxesLable.create(comRes.imgBox03, new RectangleF(0,
					0, wRect.w, wRect.h));
			w.layer.addChild(bl);
		}
			break;
		case 29:
			tlTuoguanCount1 = (TextLable) w.layer;
			tlTuoguanCount1.setBold(true);
			tlTuoguanCount1.setAnchor(16);
			tlTuoguanCount1.setPositionX(wRect.x + wRect.w);
			tlTuoguanCount1.setText("");
			break;
		case 33:
			btnTrustee = (Button) w.layer;
			break;
		case 25:
			tlHuoliTip2 = (TextLable) w.layer;
			tlHuoliTip2.setBold(true);
			tlHuoliTip2.setText("");
			break;
		case 30:
			tlHuoliCount2 = (TextLable) w.layer;
			tlHuoliCount2.setBold(true);
			tlHuoliCount2.setText("");
			tlHuoliCount2.setGray(!SystemOpenManager.getInstance().checkOpen(
					17, false));
			break;
		case 8: {
			BoxesLable bl = BoxesLable.create(comRes.imgBox02, new RectangleF(0,
					0, wRect.w, wRect.h));
			w.layer.addChild(bl);
		}
			break;
		case 31:
			tlTuoguanCount2 = (TextLable) w.layer;
			tlTuoguanCount2.setBold(true);
			tlTuoguanCount2.setText("");
			break;
		case 32:
			btnHuoli = (Button) w.layer;
			// Grey and disabled together while system 17 is closed.
			btnHuoli.setGray(!SystemOpenManager.getInstance().checkOpen(
					17, false));
			btnHuoli.setEnabled(SystemOpenManager.getInstance().checkOpen(
					17, false));
			break;
		case 9: {
			BoxesLable bl = BoxesLable.create(comRes.imgBox03, new RectangleF(0,
					0, wRect.w, wRect.h));
			w.layer.addChild(bl);
		}
			break;
		}
	}
}
