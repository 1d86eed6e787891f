/*
 * Makes an assistant role visible, gives it a chat bubble with its name and shows its energy as
 * current over maximum, all in one update.
 */
package game.battle.task;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.dialog.ChatDialog;

/**
 * An assistant appears in the battle with its name and its energy (huoli).
 */
public class AssistantTask implements ITask {
	private int roleId;
	private String name;
	private short huoliMax;
	private short huoliCur;

	public AssistantTask(int roleId, String name, short huoliMax, short huoliCur) {
		this.roleId = roleId;
		this.name = name;
		this.huoliMax = huoliMax;
		this.huoliCur = huoliCur;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.setVisible(true);
			role.addDialog(new ChatDialog(role, name));
			// For example, huoliCur 30 and huoliMax 100 show "30/100"; an unknown role id is
			// skipped and the task still ends.
			role.showNumber(huoliCur + "/" + huoliMax, 0x66ccff);
		}
		return true;
	}
}
