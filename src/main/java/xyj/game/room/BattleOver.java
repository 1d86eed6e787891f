/*
 * Static hooks around a battle. battleInit hides the bottom box and, on some channels, the menu
 * bar, and reports a dungeon start. battleOver restores both and picks the next controller.
 * WaitBattleView.BATTLE_MODE 2, 3 and 4 all go to controller 0 and reopen their own view unless
 * the player quit; other modes branch on type. Dungeon begin, completion and failure go to
 * TalkingData under the name built by getDupTalingName. battleResClean re-enables the systems
 * paused during battle.
 */
package xyj.game.room;

import android.service.picPick.AndroidAppStart;

import game.battle.BattleScene;
import game.battle.BattleView;

import xyj.data.duplicate.MainlandDatas;
import xyj.data.role.RoleTipVo;
import xyj.data.role.RoleTipVos;
import xyj.game.GameController;
import xyj.game.commonui.BattleStrings;
import xyj.game.commonui.bottombox.BottomBoxView;
import xyj.game.role.challenge.ChallengeView;
import xyj.game.role.competition.CompetitionControl;
import xyj.game.role.levelup.LevelupManage;
import xyj.game.room.controller.RoomController;
import xyj.game.square.CitySquare;
import xyj.game.square.towerin.TowerInView;
import xyj.game.view.SystemOpenManager;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoomHandler;
import xyj.resource.Strings;
import xyj.service.TalkingDataServerBase;
import xyj.service.channel.ChannelServer;
import xyj.utils.GameUtils;
import xyj.window.control.message.MessageManager;

public class BattleOver {
	
	/**
	 * Read by battleOver to choose between completion and failure; callers must set it before
	 * battleOver runs.
	 */
	public static boolean isWin = false;

	public static void battleInit() {
		// hide bottom view
		BottomBoxView.getInstance().setVisible(false);
		// hide menu bar
		switch (ChannelServer.channel.channelID) {
		// Channels 1003, 1004 and 1006 hide the menu bar during battle; battleOver shows it again
		// for the same set.
		case 1003:
		case 1004:
		case 1006:
			ChannelServer.channel.hideMenuBar();
			break;
		}
		// talking data
		beginDup();
	}

	public static void battleOver(byte type, boolean isQuit) {
		// show menu bar
		switch (ChannelServer.channel.channelID) {
		case 1003:
		case 1004:
		case 1006:
			ChannelServer.channel.showMenuBar();
			break;
		}
		// show bottom view
		BottomBoxView.getInstance().setVisible(true);

		if (WaitBattleView.BATTLE_MODE == 2) {
			// 竞技场
			GameController.getInstance().gotoController((byte) 0);
			if (isQuit) {
				HandlerManage.getBattleHandler().reqExit();
			} else {
				// goToRoom is cleared because the player returns to a city square view instead of
				// a room.
				RoomController.goToRoom = false;
				CitySquare.getInstance().show(
						CompetitionControl
								.createCompetitionView(10002));
			}
		} else if (WaitBattleView.BATTLE_MODE == 3) {
			// 通天塔
			GameController.getInstance().gotoController((byte) 0);
			if (isQuit) {
				HandlerManage.getBattleHandler().reqExit();
				failedDup("退出");
			} else {
				RoomController.goToRoom = false;
				CitySquare.getInstance().show(TowerInView.create_2());
				if (isWin) {
					  completedDup();
                } else {
                    failedDup("失败");
                }
			}
		} else if (WaitBattleView.BATTLE_MODE == 4) {
			// 挑战赛
			GameController.getInstance().gotoController((byte) 0);
			if (isQuit) {
				HandlerManage.getBattleHandler().reqExit();
			} else {
				RoomController.goToRoom = false;
				CitySquare.getInstance().show(ChallengeView.create_2());
			}
		} else {
			// For other modes, quitting sends an exit request first; type 1 and 3 then go to
			// controller 0, and type 0 marks the mainland exit, records a failure and goes to
			// controller 3.
			if (isQuit) {
				HandlerManage.getBattleHandler().reqExit();
				if (type == 1) {
					BattleView.getInstance().stopSound();
					RoomController.goToRoom = false;
					GameController.getInstance().gotoController((byte) 0);
				} else if (type == 0) {
					BattleView.getInstance().stopSound();
					RoomController.goToRoom = true;
					// 标记房间退出，回大陆
					MainlandDatas.getInstance().isExit = true;
					failedDup("退出");
					GameController.getInstance().gotoController((byte) 3);
				} else if (type == 3) {
					GameController.getInstance().gotoController((byte) 0);
				}
				// A role tip is offered after every quit here, and after a loss at the end of the
				// non-quit branch.
				addRoleTipVo();
			} else {
				RoomController.goToRoom = true;
				if (type == 1) {
					GameController.getInstance().gotoController((byte) 2);
				} else if (type == 0) {
					if (isWin) {
						completedDup();
					} else {
						failedDup("失败");
					}
					GameController.getInstance().gotoController((byte) 3);
				} else if (type == 3) {
					GameController.getInstance().gotoController((byte) 0);
				}
				if (!isWin)
					addRoleTipVo();
			}
		}
	}

	public static void battleResClean() {
		// message item
		MessageManager.getInstance().setCanDoNext(true);
		// android
		AndroidAppStart.getInstance().cleanInputAndEdit();
		// reset pause game logic
		GameController.getInstance().setCanShowGuideOver(true);
		LevelupManage.getInstance().setCanDo(true);
		BottomBoxView.getInstance().setPause(false);
		BottomBoxView.getInstance().setVisible(true);
	}

	private static void addRoleTipVo() {
		// A roll of 2 or less picks tip type 2, otherwise type 1; the tip is queued only if its
		// view is open.
		int index = GameUtils.getRndAt(1, 6);
		byte tipType = 1;
		if(index <= 2){
			tipType = 2;
		}
		RoleTipVo tipVo = new RoleTipVo(tipType);
		if(SystemOpenManager.getInstance().checkOpen(tipVo.viewFlag, false)){
			RoleTipVos.getInstance().addTipVo(new RoleTipVo(tipType));
		}
	}

	private static void beginDup() {
		// An empty name means the battle type is not tracked, so nothing is reported; completedDup
		// and failedDup follow the same rule.
		String talingName = getDupTalingName();
		if (talingName.length() > 0) {
			TalkingDataServerBase.getInstance().onBeginDup(talingName);
		}
	}

	private static void completedDup() {
		String talingName = getDupTalingName();
		if (talingName.length() > 0) {
			TalkingDataServerBase.getInstance().onCompletedDup(talingName);
		}
	}

	private static void failedDup(String reason) {
		String talingName = getDupTalingName();
		if (talingName.length() > 0) {
			TalkingDataServerBase.getInstance().onFailedDup(talingName, reason);
		}
	}

	/**
	 * Type 0 in tower mode gives the tower prefix plus the map name; other type 0 battles append
	 * difficulty and a one-based stage number (pd.index 0 gives stage 1). Type 2 uses the novice
	 * prefix and battle lib string; any other type returns "".
	 */
	private static String getDupTalingName() {
		String name = "";
		RoomHandler roomHandler = HandlerManage.getRoomHandler();
		byte type = BattleScene.getBattleType();
		if (type == 0) {
			if (WaitBattleView.BATTLE_MODE == 3) {
				// 通天塔
				name = "通天塔" + ":" + roomHandler.gameMapShowName;
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("副本").append(":").append(roomHandler.gameMapShowName);
				sb.append("_").append(
						MainlandDatas
								.getDifStr(roomHandler.joinRoom.dupDif));
				sb.append("_关卡").append(roomHandler.joinRoom.pd.index + 1);
				name = sb.toString();
			}
		} else if (type == 2) {
			StringBuffer sb = new StringBuffer();
			sb.append("新手").append(":");
			sb.append(Strings.getString(BattleStrings.android_id_battle_lib));
			name = sb.toString();
		}
		return name;
	}

}
