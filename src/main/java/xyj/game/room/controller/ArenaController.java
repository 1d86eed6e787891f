/*
 * Runs the arena room screens in mode 0. initData starts the room music and shows either the room
 * or the room list, depending on goToRoom. The view methods then switch between those screens,
 * showing the first one or replacing the current one. The last constructed instance is kept for
 * getInstance and cleared in clean.
 */
package xyj.game.room.controller;

import android.service.picPick.AndroidAppStart;

import com.qq.engine.scene.Layer;

import xyj.common.EventResult;
import xyj.data.duplicate.MainlandDatas;
import xyj.game.GameController;
import xyj.game.room.arena.ArenaListView;
import xyj.game.room.arena.ArenaView;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;

public class ArenaController extends RoomController {

	private static ArenaController instance;

	public static Layer create() {
		return create_2();
	}

	public static ArenaController create_2() {
		ArenaController a = new ArenaController();
		a.init(0);
		return a;
	}

	public static ArenaController getInstance() {
		return instance;
	}

	public ArenaController() {
		instance = this;
	}

	@Override
	public void clean() {
		super.clean();
		SoundManager.getInstance().stopSound(SoundManager.ID_BACKGROUND_ROOM);
        SoundManager.getInstance().unloadSound(SoundManager.ID_BACKGROUND_ROOM);
		instance = null;
		
		AndroidAppStart.getInstance().cleanInputAndEdit();
	}

	@Override
	public void createRoom() {
		// Leaves any current room and clears the create flag, so update only acts on the response
		// to this request.
		quitRoom();
		roomHandler.createHandlerEnable = false;
		roomHandler.joinRoom.dupDif = 0;
		roomHandler.joinRoom.passId = 0;
		roomHandler.joinRoom.mapId = 0;
		// The shared join-room data is reset to defaults before a fresh room is requested.
		roomHandler.joinRoom.land = MainlandDatas.getInstance().defaultMainland;
		roomHandler.joinRoom.pd = null;
		roomHandler.reqCreateRoom((byte) 0);
		WaitingShow.show();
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

	@Override
	protected void initData() {
		super.initData();
		// 加载做的音乐
		SoundManager.getInstance().loadSound(SoundManager.ID_BACKGROUND_ROOM);
		SoundManager.getInstance().playSound(SoundManager.ID_BACKGROUND_ROOM, true);
		if (goToRoom) {
			// The flag is consumed, so the next controller starts on the list unless something
			// sets it again.
			goToRoom = false;
			showRoom();
		} else {
			showRoomList();
		}
	}

	@Override
	public void showRoom() {
		super.showRoom();
		if (this.current == null) {
			// With nothing shown yet the view is shown; otherwise it replaces the current
			// activity.
			show(ArenaView.create_2());
		} else {
			replace(ArenaView.create_2());
		}
	}

	@Override
	public void showRoomList() {
		if (this.current == null) {
			show(ArenaListView.create_2());
		} else {
			replace(ArenaListView.create_2());
		}
	}

}
