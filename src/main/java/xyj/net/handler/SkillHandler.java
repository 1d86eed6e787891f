/*
 * Sends skill-related requests to the server and handles its replies. Each req method builds a
 * Packet with a request type code and sends it. parse routes each incoming packet to a res method,
 * which stores the packet's option byte and any text it carries, then sets the matching Enable
 * flag that other code can check. The talent requests show a waiting indicator, and the study,
 * upgrade and talent responses cancel it.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import xyj.data.skill.SkillArray;
import xyj.data.skill.SkillTalentArray;
import xyj.window.WaitingShow;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;

public class SkillHandler extends Handler {
	public SkillHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		// Only the low 8 bits of the type are compared, so a type of 0x0104 masks to 4 and goes to
		// resStudySkill; codes not listed are ignored.
		switch (packet.getType() & 0xff) {
		case 2:
			resSkillList(packet);
			break;
		case 4:
			resStudySkill(packet);
			break;
		case 6:
			resUpgrdeSkill(packet);
			break;
		case 8:
			resSkillTalentList(packet);
			break;
		case 16:
			resUpgrdeSkillTalent(packet);
			break;
		case 18:
			resResetSkillTalent(packet);
			break;
		}
	}

	public byte skillListOption;

	public boolean skillListEnable;

	public String skillListError;

	private void resSkillList(Packet packet) {
		// The option is read before the packet goes to SkillArray, which reads the skill entries
		// from the rest of the packet.
		skillListOption = packet.getOption();
		SkillArray.getInstance().addSkill(packet);
		skillListEnable = true;
	}

	/**
	 * 请求技能列表
	 */
	public void reqSkillList() {
		Packet packet = new Packet(1);
		Debug.i("SkillHandler.请求技能列表 ");
		send(packet);
	}

	public byte studySkillOption;

	public boolean studySkillEnable;

	public String studySkillError;

	private void resStudySkill(Packet packet) {
		studySkillOption = packet.getOption();
		studySkillError = packet.decodeString();
		// The flag is set last, so code that sees it true can also read the option and text stored
		// just above.
		studySkillEnable = true;
		Debug.i("SkillHandler.学习技能===" + studySkillError);
		WaitingShow.cancel();
	}

	public void reqStudySkill(int skillId) {
		Packet packet = new Packet(3);
		// The skill id is the only body value.
		packet.enter(skillId);
		send(packet);
		Debug.i("SkillHandler.   reqStudySkill学习技能===" + skillId);
	}

	public boolean upgradeSkillEnable;
	public byte upgradeSkillOption;

	public String upgradeSkilError;

	private void resUpgrdeSkill(Packet packet) {
		upgradeSkillOption = packet.getOption();
		upgradeSkilError = packet.decodeString();
		upgradeSkillEnable = true;
		// The server text is shown as a message only when the option is 1; for any other option it
		// is only stored.
		if (upgradeSkillOption == (byte) 1) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(upgradeSkilError));

		}
		Debug.i("SkillHandler.升级技能 ===" + upgradeSkilError);
		WaitingShow.cancel();
	}

	public void reqUpgrdeSkill(int skillId) {
		Packet packet = new Packet(5);
		packet.enter(skillId);
		send(packet);
	}

	public boolean skillTalentListEnable;
	public byte skillTalentListOption;

	public String skillTalentListError;

	private void resSkillTalentList(Packet packet) {
		skillTalentListOption = packet.getOption();
		SkillTalentArray.getInstance().addSkillTalent(packet);
		skillTalentListEnable = true;
		WaitingShow.cancel();
	}

	public void reqSkillTalentList() {
		// 请求技能天赋列表
		Packet packet = new Packet(7);
		send(packet);
		// The indicator is shown after sending and is cancelled in resSkillTalentList.
		WaitingShow.show();
	}

	public boolean upgradeSkillTalentEnable;
	public byte upgradeSkillTalentOption;

	public String upgradeSkillTalentError;

	private void resUpgrdeSkillTalent(Packet packet) {
		upgradeSkillTalentOption = packet.getOption();
		upgradeSkillTalentError = packet.decodeString();
		if (upgradeSkillTalentOption == (byte) 1) {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(upgradeSkillTalentError));

		}
		upgradeSkillTalentEnable = true;
		WaitingShow.cancel();
	}

	public void reqUpgrdeSkillTalent(byte type) {
		Packet packet = new Packet(9);
		// The talent to upgrade goes in the option byte; the packet carries no body.
		packet.setOption(type);
		send(packet);
		WaitingShow.show();
	}

	public boolean resetSkillTalentEnable;

	public byte resetSkillTalentOption;

	public String resetSkillTalentError;

	private void resResetSkillTalent(Packet packet) {
		resetSkillTalentOption = packet.getOption();
		resetSkillTalentError = packet.decodeString();
		// Unlike the upgrade replies, the reset reply's text is shown for every option value.
		MessageManager.getInstance().addMessageItem(
				new MessageItemString(resetSkillTalentError));
		resetSkillTalentEnable = true;
		WaitingShow.cancel();
	}

	public void reqResetSkillTalent() {
		Packet packet = new Packet(17);
		send(packet);
		WaitingShow.show();
	}
}
