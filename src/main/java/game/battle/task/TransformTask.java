/*
 * Reads the role id from the packet id and the group index from the body. When run, it sets that
 * index as the role animation's action index, skipping a role that isn't found, and ends at once.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;
import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;

/**
 * A role transforms: it switches to another group of its actions. Body: byte group index; the
 * packet id is the role's id.
 */
public class TransformTask implements ITask {
	private int roleId;
	private byte index;

	public TransformTask(Packet packet) {
		roleId = packet.getId();
		index = packet.decodeByte();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		BattleFighter role = BattleRoles.getInstance().get(roleId);
		if (role != null) {
			role.getRoleAnimi().setActionIndex(index);
		}
		return true;
	}
}
