/*
 * Shows an item's name in a ChatDialog over the role that used it and plays the item sound. The
 * role id comes from the caller, and only the name is read from the packet.
 */
package game.battle.monitor.play;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.dialog.ChatDialog;
import game.battle.task.ITask;

import xyj.service.SoundManager;

/**
 * A role has used an item in battle: the item's name shows over the role. Body (after the item
 * key ItemHandler reads): String item name.
 */
public class UseItemEffectTask implements ITask {
	private int roleId;
	private String itemName;

	/**
	 * The packet must already be past the item key, because the next thing read here is the name
	 * string.
	 */
	public UseItemEffectTask(int roleId, Packet packet) {
		this.roleId = roleId;
		itemName = packet.decodeString();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.addDialog(new ChatDialog(role, itemName));
		}
		// The sound plays even when the role is not found.
		SoundManager.getInstance().playEffect(SoundManager.ID_BATTLE_ITEM);
		return true;
	}
}
