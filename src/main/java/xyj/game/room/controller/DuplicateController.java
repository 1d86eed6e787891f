/*
 * Runs the duplicate room screens in mode 2. initData loads duplicate resources, music and icons,
 * then either shows the list or re-enters the room after a battle, advancing to the next pass on a
 * win. The jump methods check unlock state, fill the shared join-room data, then request a room
 * and a pass choice. Quick jumps are stored by setQuickJumpByMainland and run on the next update,
 * which also turns a match response into battle loading or an error message.
 */
package xyj.game.room.controller;

import android.service.picPick.AndroidAppStart;

import com.solderen.xdw.R;
import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import xyj.data.duplicate.MainlandDatas;
import xyj.data.duplicate.data.DuplicateData;
import xyj.data.duplicate.data.Mainland;
import xyj.data.duplicate.data.PassData;
import xyj.data.role.HeroData;
import xyj.game.room.duplicate.pass.DuplicateRoom;
import xyj.game.room.duplicate.pass.list.DupListView;
import xyj.game.room.duplicate.popbox.DupSelectRes;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.service.SoundManager;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class DuplicateController extends RoomController {

	private static DuplicateController instance;

	public static Layer create() {
		return create_2();
	}

	public static DuplicateController create_2() {
		DuplicateController d = new DuplicateController();
		d.init(2);
		return d;
	}

	public static DuplicateController getInstance() {
		return instance;
	}

	/** 副本资源 */
	private DupSelectRes dupSelectRes;

	public static boolean isBattle;

	public DuplicateController() {
		instance = this;
	}

	public void changeDup(Mainland m, PassData pd, byte dif) {
		// A null mainland is ignored. A locked one only shows the open-level message, with an
		// empty string filled into its format.
		if (m == null) {
			return;
		}
		if (!m.unlock) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(String.format(Strings
							.getString(R.string.room_dup_open_level), "")));
			return;
		}
		HandlerManage.getPveHandler().reqPassChoose(pd.id, dif);
		WaitingShow.show();
	}

	@Override
	public void clean() {
		super.clean();
		Debug.e("duplicate controller clean");
		SoundManager.getInstance().stopSound(
				SoundManager.ID_BACKGROUND_SELECT_DUPLICATE);
		SoundManager.getInstance().unloadSound(
				SoundManager.ID_BACKGROUND_SELECT_DUPLICATE);
		MainlandDatas.getInstance().destroyDupIcon();
		AndroidAppStart.getInstance().cleanInputAndEdit();
		// The static instance is cleared so getInstance returns null once this controller is gone.
		instance = null;
		dupSelectRes = null;
		WaitingShow.cancel();
	}

	@Override
	public void createRoom() {
		quitRoom();
		roomHandler.createHandlerEnable = false;
		roomHandler.joinRoom.dupDif = 0;
		roomHandler.joinRoom.passId = 0;
		roomHandler.joinRoom.mapId = 0;
		roomHandler.joinRoom.land = MainlandDatas.getInstance().defaultMainland;
		roomHandler.joinRoom.pd = null;
		// Requests mode 2 with pass 0 and difficulty 0, matching the reset join-room data above.
		roomHandler.reqCreateRoom((byte) 2, (short) 0, (byte) 0);
		WaitingShow.show();
	}

	public DupSelectRes getDupSelectRes() {
		return dupSelectRes;
	}

	@Override
	protected void initData() {
		// 加载副本资源
		dupSelectRes = new DupSelectRes(loaderManager);

		// 加载预备的音乐
		SoundManager.getInstance().loadSound(
				SoundManager.ID_BACKGROUND_SELECT_DUPLICATE);
		SoundManager.getInstance().playSound(
				SoundManager.ID_BACKGROUND_SELECT_DUPLICATE, true);

		// 加載副本圖標
		MainlandDatas.getInstance().loadDupIcon();
		if (goToRoom) {
			goToRoom = false;
			isBattle = false;
			// After an exit the flag is cleared and the list is shown instead of the room.
			if (MainlandDatas.getInstance().isExit) {
				// 退出
				MainlandDatas.getInstance().isExit = false;
				showRoomList();
			} else {
				// The selected pass is rebuilt from the mainland and difficulty kept in the shared
				// join-room data.
				DuplicateData dd = roomHandler.joinRoom.land.getDup(roomHandler.joinRoom.dupDif);
				if (MainlandDatas.getInstance().isWin) {// 過關進下一關
					// A win moves the duplicate's selection, so getSelectedPass below returns the
					// next pass.
					dd.nextPass();
				}
				// 进入房间
				roomHandler.joinRoom.pd = dd.getSelectedPass();
				Debug.i("DuplicateController  joinroom pd ="
						+ roomHandler.joinRoom.pd.id + "  pd="
						+ roomHandler.joinRoom.pd);
				showRoom();
				if (MainlandDatas.getInstance().isWin) {
					MainlandDatas.getInstance().isWin = false;
					// change 关卡发生了变化
					if (roomHandler.joinRoom.masterId == HeroData.getInstance().id) {
						changeDup(roomHandler.joinRoom.land, roomHandler.joinRoom.pd, roomHandler.joinRoom.dupDif);
					}
				}
			}
		} else {
			showRoomList();
		}
	}

	public void jumpDupView(PassData pd) {
		// 跳到该副本
		Mainland m = MainlandDatas.getInstance().getMainlandByPass(pd.id);
		// The difficulty comes from the duplicate that owns the pass, not from the caller.
		DuplicateData d = m.getDupByPass(pd.id);
		if (pd.unlock) {
			// The join-room data is set first, so the room shown after the create response already
			// holds this mainland, pass and difficulty.
			roomHandler.createHandlerEnable = false;
			roomHandler.joinRoom.dupDif = d.dupDif;
			roomHandler.joinRoom.passId = pd.id;
			roomHandler.joinRoom.land = m;
			roomHandler.joinRoom.pd = pd;
			quitRoom();
			// This creates a room on the pass, then also sends the pass choice through changeDup.
			roomHandler.reqCreateRoom((byte) 2, (short) pd.id, d.dupDif);
			changeDup(m, pd, d.dupDif);
			WaitingShow.show();
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(String.format(Strings
							.getString(R.string.room_dup_open_level), "")));
		}
	}

	/**
	 * A pending quick jump: update runs it when the ID is above 0, then sets it to -1 so it runs
	 * once.
	 */
	private int quickJumpLandid;
	private byte quickJumoDif;

	/**
	 * 快速跳到该副本界面
	 */
	public void quickJumpByMainland(int landid, byte dif) {
		// The checks run in order: mainland exists, mainland unlocked, difficulty exists,
		// difficulty unlocked. Only when all pass does it jump to that duplicate's selected pass.
		Mainland m = MainlandDatas.getInstance().getMainlandByID(landid);
		if (m == null) {
			Debug.e(this, " quickJumpByMainland error mainlandID not exist mainlandID=", landid);
			return;
		}
		if (m.unlock) {
			DuplicateData d = m.getDup(dif);
			if (d == null) {
				Debug.e(this, " quickJumpByMainland error mainlandID="
						, landid, " dif not exist dif=", dif);
				return;
			}
			if (!d.unlock) {// 未开启提示
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(String.format(Strings
								.getString(R.string.room_dup_select_tip_3),
								m.name, MainlandDatas.getDifStr(d.dupDif),
								MainlandDatas.getDifStr(d.dupDif))));
				return;
			}
			jumpDupView(d.getSelectedPass());
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(String.format(Strings
							.getString(R.string.room_dup_open_level), "")));
			return;
		}
	}

	public void setDupSelectRes(DupSelectRes dupSelectRes) {
		this.dupSelectRes = dupSelectRes;
	}

	/**
	 * 快速跳到该副本界面
	 */
	public void setQuickJumpByMainland(int landid, byte dif) {
		// This only stores the target; the jump runs on the next update.
		this.quickJumpLandid = landid;
		this.quickJumoDif = dif;
	}

	@Override
	public void showRoom() {
		// The exit flag is cleared so a later initData re-enters the room rather than the list.
		MainlandDatas.getInstance().isExit = false;
		if (this.current == null) {
			show(DuplicateRoom.create_2());
		} else {
			replace(DuplicateRoom.create_2());
		}
	}

	@Override
	public void showRoomList() {
		if (this.current == null) {
			show(DupListView.createView());
		} else {
			replace(DupListView.createView());
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (quickJumpLandid > 0) {
			quickJumpByMainland(quickJumpLandid, quickJumoDif);
			quickJumpLandid = -1;
		}
		// Match results are handled only while resumed; while paused the flag stays set and is
		// handled after onResume.
		if (roomHandler.matchHandlerEnable && !paused) {
			WaitingShow.cancel();
			roomHandler.matchHandlerEnable = false;
			// Option 0 goes to battle loading; any other value shows matchError.
			if (roomHandler.matchOption == 0) {
				showWaitBattleView();
			} else {
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(roomHandler.matchError));
			}
		}
	}

}
