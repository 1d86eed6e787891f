/*
 * The base for the arena and duplicate controllers. init takes the shared RoomHandler, loads room
 * resources, adds the menu buttons and calls the subclass initData. Server responses arrive as
 * flags on the handlers, and update polls them each frame while not paused. It shows the room
 * after a create or a successful join, and clears item and role flags. A network timeout drops the
 * loading activities and shows a room timeout screen.
 */
package xyj.game.room.controller;

import android.service.picPick.AndroidAppStart;

import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.room.PlayerRoomInfo;
import xyj.game.GameController;
import xyj.game.RoomTimeoutActivity;
import xyj.game.commonui.bottombox.BottomBoxView;
import xyj.game.room.RoomRes;
import xyj.game.square.menu.MenuBtns;
import xyj.net.INetTimeOut;
import xyj.net.NetSystem;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoomHandler;
import xyj.service.SoundManager;
import xyj.window.Activity;
import xyj.window.ActivityController;
import xyj.window.LoadActivity;
import xyj.window.TimeoutActivity;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.MessageBox;

/** 房间控制基类 */
public class RoomController extends ActivityController implements
		IEventCallback, INetTimeOut {
	/**
	 * Set true at the end of init and cleared only by onResume, so no handler flag is consumed
	 * before the controller resumes.
	 */
	protected boolean paused;
	public boolean inRoom;
	protected RoomHandler roomHandler;
	/** 竞技场(0)或副本(2) */
	protected int roomMode;
	protected RoomRes roomRes;

	/**
	 * Shows the bottom box again and clears the quit response flag before sending the quit
	 * request.
	 */
	public static void quitRoom() {
		BottomBoxView.getInstance().setVisible(true);
		HandlerManage.getRoomHandler().quitHandlerEnable = false;
		HandlerManage.getRoomHandler().reqQuitRoom();
	}

	protected MenuBtns menuBtns;
	protected MessageBox mb;
	public static boolean goToRoom;// 直接进入房间

	public RoomController() {

	}

	@Override
	public void clean() {
		super.clean();
		SoundManager.getInstance().stopSound(SoundManager.ID_BACKGROUND_ROOM);
		SoundManager.getInstance().unloadSound(SoundManager.ID_BACKGROUND_ROOM);
		inRoom = false;
		// roomRes is created in init, so clean relies on init having run.
		roomRes.recycle();
		AndroidAppStart.getInstance().cleanInputAndEdit();
		timeOut = null;
		mb = null;
	}

	public void cleanTimeOut() {
		timeOut = null;
	}

	public void createRoom() {
	}

	@Override
	public void eventCallback(EventResult e, Object caller) {
		// 点击取消弹框
		if (e.event == 1) {
			if (e.value == 13) {
				mb = null;
			} else {
				mb = null;
				GameController.getInstance().returnLoginView();
			}
		} else if (caller == mb) {
			mb = null;
		}
	}

	public RoomRes getRoomRes() {
		return roomRes;
	}

	/**
	 * Order matters: roomHandler and roomRes must exist before initData, which subclasses use to
	 * show views and load resources.
	 */
	protected void init(int mode) {
		super.init();
		this.roomMode = mode;
		roomHandler = HandlerManage.getRoomHandler();
		roomRes = new RoomRes(loaderManager);
		menuBtns = MenuBtns.create();
		addChild(menuBtns);
		initData();
		handleWaitActivity();
		paused = true;
	}

	protected void initData() {
	}

	public boolean isArena() {
		return roomMode == 0;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		NetSystem.registerNetTimeOut(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	public void quickTeam() {
		roomHandler.joinHandlerEnable = false;
		// The team type is 1 for duplicate and 0 for arena, unlike the 0/2 room mode.
		roomHandler.reqTeamRoom((byte) (isArena() ? 0 : 1), (short) 0);
		WaitingShow.show();
	}

	protected void resJoinRoom() {
		// This acts once per join response, only when resumed and not in a room; a non-zero option
		// just dismisses the waiting indicator.
		if (roomHandler.joinHandlerEnable && !paused && !inRoom) {
			roomHandler.joinHandlerEnable = false;
			WaitingShow.cancel();
			if (roomHandler.joinOption == 0) {
				showRoom();
			}
		}
	}

	public void setMenuTouchEnable(boolean b) {
		menuBtns.setEnableResponse(b);
	}

	public void setRoomRes(RoomRes roomRes) {
		this.roomRes = roomRes;
	}

	public void showRoom() {
	}

	public void showRoomList() {
	}

	protected TimeoutActivity timeOut;

	/**
	 * Hides and disables the menu, then passes 1 for arena or 0 for duplicate as the first
	 * argument.
	 */
	public void showWaitBattleView() {
		menuBtns.setVisible(false);
		setMenuTouchEnable(false);
		GameController.getInstance().gotoBattleLoadingController(
				isArena() ? (byte) 1 : (byte) 0,
				(byte) 1);
	}

	@Override
	public boolean timeOut() {
		Debug.i(getClass().getSimpleName(), "  timeOut");
		// Without a current activity nothing is shown and false is returned.
		if (this.current != null) {
			if (timeOut != null) {
				timeOut.destroy();
				timeOut = null;
			}
			Activity c = this.current;
			// Every LoadActivity at the front of the chain is destroyed, stopping at the first
			// other activity. A fresh timeout screen then replaces any earlier one.
			while (c != null && c instanceof LoadActivity) {
				Activity temp = c.next();
				c.destroy();
				c = temp;
			}
			timeOut = RoomTimeoutActivity.createActivity();
			show(timeOut);
			return true;
		}
		return false;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (roomHandler.createHandlerEnable && !paused) {
			roomHandler.createHandlerEnable = false;
			// On success the player list is reset to one entry for the local player, who becomes
			// master. A new arena room gets model 0 and isCrater true; a duplicate room gets model
			// 2 and isCrater false.
			if (roomHandler.createOption == 0) {
				roomHandler.players.clear();
				roomHandler.joinRoom.id = roomHandler.createRoomId;
				roomHandler.joinRoom.model = isArena() ? (byte) 0 : (byte) 2;
				roomHandler.joinRoom.currentPCount = 1;
				roomHandler.joinRoom.masterId = HeroData.getInstance().id;
				roomHandler.joinRoom.isCrater = isArena();
				roomHandler.joinRoom.isLoacl = true;
				// 创建房间为本地玩家
				roomHandler.joinRoom.isWatch = false;
				for (int i = 0; i < roomHandler.joinRoom.currentPCount; i++) {
					roomHandler.players.add(new PlayerRoomInfo());
				}
				showRoom();
			} else {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(roomHandler.joinError));
			}
			// The waiting indicator is cancelled on success and failure alike.
			WaitingShow.cancel();
		}
		resJoinRoom();
		// These flags are only reset; the blacklist result alone is shown as a message.
		if (HandlerManage.getItemHandler().chargeEnable) {
			HandlerManage.getItemHandler().chargeEnable = false;
		}
		if (HandlerManage.getRoleHandler().makeFriendsEnable) {
			HandlerManage.getRoleHandler().makeFriendsEnable = false;
		}
		if (HandlerManage.getRoleHandler().addToBlackEnable) {
			HandlerManage.getRoleHandler().addToBlackEnable = false;
			MessageManager
					.getInstance()
					.addMessageItem(
							new MessageItemString(HandlerManage
									.getRoleHandler().addToBlackString));
		}
	}

}
