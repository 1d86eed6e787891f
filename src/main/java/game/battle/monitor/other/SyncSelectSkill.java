/*
 * Shows a skill choice made by another player as a centred label over the battle through UIEffets.
 * The hero's own choices and negative skill indexes show nothing.
 */
package game.battle.monitor.other;

import com.qq.engine.scene.TextLable;

import game.battle.BattleView;
import game.battle.fighter.HeroRole;
import game.battle.task.ITask;
import game.battle.ui.toplayer.UIEffets;

/**
 * Another player has chosen a skill: its description shows over the battle for a moment.
 */
public class SyncSelectSkill implements ITask {
	private int roleId;
	private byte skillIndex;
	private String skillInfo;

	public SyncSelectSkill(int roleId, byte skillIndex, String skillInfo) {
		this.roleId = roleId;
		this.skillIndex = skillIndex;
		this.skillInfo = skillInfo;
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		// The hero's own selection is skipped, as is a negative skill index.
		if (roleId != HeroRole.getInstance().getID() && skillIndex >= 0) {
			TextLable lable = TextLable.create(skillInfo, 0xffcc00);
			lable.setTextSize(28);
			// The label is centred horizontally on the battle view, 120 units down.
			lable.setPosition((battle.getWidth() - lable.getWidth()) / 2, 120);
			UIEffets.getInstance().addSpecialEffect(lable, 2);
		}
		return true;
	}
}
