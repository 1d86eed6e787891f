/*
 * When run, shows the server's message, plays the skill-learnt sound and asks the skill handler
 * for the skill list again, all in one update.
 */
package game.battle.task;

import com.qq.engine.net.Packet;

import game.battle.BattleView;

import xyj.net.handler.HandlerManage;
import xyj.service.SoundManager;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

/**
 * The hero has learnt a skill in the battle. Body: String message, shown; the skill list is then
 * asked for again.
 */
public class StudySkillTask implements ITask {
	private String message;

	public StudySkillTask(Packet packet) {
		message = packet.decodeString();
	}

	@Override
	public boolean doTask(BattleView battle, float dt) {
		MessageManager.getInstance().addMessageItem(new MessageItemString(message));
		SoundManager.getInstance().playEffect(SoundManager.ID_EVENT_SKILL_STUDY_UP);
		HandlerManage.getSkillHandler().reqSkillList();
		return true;
	}
}
