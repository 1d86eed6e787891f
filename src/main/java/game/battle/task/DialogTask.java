/*
 * Opens a chat dialog on the role the first time it runs, then holds the queue by returning false
 * on each update until the dialog is over or no longer running.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.dialog.ChatDialog;

/**
 * A role says something; the battle goes on when the dialog is over. Body: String text.
 */
public class DialogTask implements ITask {
	private int roleId;
	private String text;
	private ChatDialog dialog;

	public DialogTask(int roleId, Packet packet) {
		this.roleId = roleId;
		text = packet.decodeString();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// The dialog is built only once, and later updates just poll it; a role that has gone ends
		// the task at once.
		if (dialog == null) {
			BattleFighter role = BattleRoles.getInstance().get(roleId);
			if (role == null) {
				return true;
			}
			dialog = new ChatDialog(role, text);
			role.addDialog(dialog);
		}
		return dialog.isOver() || !dialog.isRunning;
	}
}
