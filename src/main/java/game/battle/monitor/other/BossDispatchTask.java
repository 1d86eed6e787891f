/*
 * Shows a boss's announced move as a ChatDialog bubble over the boss. The id and the move name are
 * read when the task is built, and the bubble is attached when the battle runs the task.
 */
package game.battle.monitor.other;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.dialog.ChatDialog;
import game.battle.task.ITask;

/**
 * A boss announces the move it is about to make. Body: String name of the move; the packet id is
 * the boss's role id.
 */
public class BossDispatchTask implements ITask {
	private int bossId;
	private String name;

	public BossDispatchTask(Packet packet) {
		bossId = packet.getId();
		name = packet.decodeString();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter boss = BattleRoles.getInstance().get(bossId);
		if (boss != null) {
			boss.addDialog(new ChatDialog(boss, name));
		}
		// The task always finishes in one call; if no fighter has the boss id, nothing is shown.
		return true;
	}
}
