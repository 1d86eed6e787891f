/*
 * Starts a round. It stores the round, the current player and the turn time on the battle view,
 * shows the round number, and moves the camera to the current player. On the hero's turn it also
 * resets the equipped skill selection and the hero's aim and plays the turn sound. The action
 * panel shows only on the hero's turn when trusteeship is off. The player id and the round come
 * from the caller, and only the turn seconds are read from the packet.
 */
package game.battle.monitor.waiting;

import com.qq.engine.net.Packet;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import game.battle.BattleView;
import game.battle.attack.skill.EquipedSkills;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.HeroRole;
import game.battle.task.ITask;
import game.battle.ui.toplayer.UIEffets;

import xyj.service.SoundManager;

/**
 * A new round starts with the given player. Body (after the round number BattleHandler reads):
 * byte seconds the player has for the turn. On the hero's turn the panel shows and the hero's aim
 * is made ready.
 */
public class CurrentPlayerTask implements ITask {
	private int playerId;
	private short round;
	private byte turnTime;

	public CurrentPlayerTask(int playerId, short round, Packet packet) {
		this.playerId = playerId;
		this.round = round;
		turnTime = packet.decodeByte();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		battle.setMonitor(null);
		battle.setRound(round);
		TextLable roundTip = TextLable.create(String.valueOf(round), 0xffffff);
		roundTip.setTextSize(40);
		roundTip.setBold(true);
		roundTip.setPosition((battle.getWidth() - roundTip.getWidth()) / 2, 60);
		UIEffets.getInstance().addTopEffect(roundTip, 1.5f);
		// These fields are set before the hero check, so the battle view holds the current player
		// whoever it is.
		battle.currentPlayerId = playerId;
		battle.turnTime = turnTime;
		BattleFighter player = BattleRoles.getInstance().get(playerId);
		// If the player is not found, the camera stays where it was.
		if (player != null) {
			battle.getMap().setCamera(player.getPositionX(), player.getPositionY());
		}
		boolean heroTurn = playerId == HeroRole.getInstance().getID();
		if (heroTurn) {
			EquipedSkills.getInstance().initSelected();
			// Resets the hero's aim to the angle of its last shot with zero strength, as the
			// packetless PrepareAttackTask does in init.
			battle.getPowerAttack().init();
			SoundManager.getInstance().playEffect(SoundManager.ID_BATTLE_YOUR_TURN);
		}
		// The panel is hidden whenever it is not the hero's turn, and also on the hero's turn
		// under trusteeship.
		battle.setShowPanel(heroTurn && !battle.trusteeship);
		Debug.d("CurrentPlayerTask round = ", round, " player = ", playerId);
		return true;
	}
}
