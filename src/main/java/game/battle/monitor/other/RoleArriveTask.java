/*
 * Adds a role that joins mid-battle: the GamePlayerVo is decoded when the task is built, and the
 * role is added to BattleRoles when the task runs.
 */
package game.battle.monitor.other;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleRoles;
import game.battle.task.ITask;

import xyj.data.room.GamePlayerVo;

/**
 * A role joins the running battle. Body: the role as a GamePlayerVo.
 */
public class RoleArriveTask implements ITask {
	private GamePlayerVo vo;

	public RoleArriveTask(Packet packet) {
		vo = new GamePlayerVo(packet);
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// The id check means a repeated arrival packet creates no second fighter.
		if (BattleRoles.getInstance().get(vo.rid) == null) {
			BattleRoles.getInstance().add(vo);
		}
		return true;
	}
}
