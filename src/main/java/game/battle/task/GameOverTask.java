/*
 * Ends the battle: records the result on BattleOver, and also on MainlandDatas for a normal-mode
 * duplicate battle. It plays the win or fail sound, stops the battle sound, power attack and
 * roles, and cleans battle resources. Where the game goes next depends on the battle type read
 * from BattleScene.
 */
package game.battle.task;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import game.battle.BattleScene;
import game.battle.BattleView;
import game.battle.fighter.BattleRoles;

import xyj.data.duplicate.MainlandDatas;
import xyj.game.GameController;
import xyj.game.firsttimelogin.SceneSelection;
import xyj.game.room.BattleOver;
import xyj.game.room.WaitBattleView;
import xyj.service.SoundManager;

/**
 * The battle is over and the game goes back where the battle came from (BattleOver). With a
 * result the body is boolean won; an end without one reads nothing and counts as lost. A
 * first-time battle goes on to the next scene, or to the city after the last one.
 */
public class GameOverTask implements ITask {
	private boolean isWin;

	public GameOverTask(Packet packet, boolean withResult) {
		if (withResult) {
			isWin = packet.decodeBoolean();
		}
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		Debug.d("GameOverTask isWin = ", isWin);
		byte type = BattleScene.getBattleType();
		BattleOver.isWin = isWin;
		if (type == WaitBattleView.FLAG_DUPLICATE && WaitBattleView.BATTLE_MODE == WaitBattleView.MODE_NORMAL) {
			MainlandDatas.getInstance().isWin = isWin;
		}
		SoundManager.getInstance().playEffect(isWin ? SoundManager.ID_BATTLE_WIN : SoundManager.ID_BATTLE_FAIL);
		battle.stopSound();
		battle.getPowerAttack().stop();
		BattleRoles.getInstance().stop();
		BattleOver.battleResClean();
		if (type == WaitBattleView.FLAG_FIRSTTIME) {
			SceneSelection scenes = SceneSelection.getInstance();
			short next = (short) (scenes.getCurrentScene() + 1);
			scenes.reqNextScene(next);
			// next is the current scene plus one, and the city is entered only when next + 1
			// exceeds the maximum. For example, with current 4 and max 5, next is 5 and 6 > 5, so
			// after requesting scene 5 the game goes to the city.
			if (next + 1 > scenes.getMaxScene()) {
				GameController.getInstance().gotoController(GameController.FLAG_CITY_SQUARE);
			}
		} else {
			BattleOver.battleOver(type, false);
		}
		// Clearing the queue drops every task queued after this one; Tasks.doing checks for this
		// before removing the head.
		Tasks.getInstance().clear();
		return true;
	}
}
