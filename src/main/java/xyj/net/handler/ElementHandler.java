/*
 * Requests and receives element data: the base list, one element's detail with its skills, opening
 * a new skill, and upshifting. Each reply decodes into public fields in packet order, clears any
 * list it refills, and sets its Enable flag last. The open-skill reply refreshes curReiki, which
 * the detail reply also fills. The upshift reply writes gold into the HeroData singleton.
 */
package xyj.net.handler;

import com.qq.engine.net.Packet;
import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.data.elementskill.EBaseData;
import xyj.data.elementskill.SkillData;
import xyj.data.role.HeroData;

public class ElementHandler extends Handler {

	public ElementHandler(int cmd) {
		super(cmd);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xff) {
		case 2:
			resBaseInfo(packet);
			break;

		case 4:
			resDetailInfo(packet);
			break;

		case 6:
			resOpenNewSkill(packet);
			break;

		case 8:
			resUpShift(packet);
			break;

		}

	}

	public boolean baseInfoEnable;
	public int elementCount; // 元素数量
	public ArrayList<EBaseData> eBaseDatas = new ArrayList<EBaseData>();

	private void resBaseInfo(Packet packet) {
		// The count comes first as an int. Clearing drops the previous list, and a zero or
		// negative count leaves eBaseDatas empty.
		elementCount = packet.decodeInt();
		eBaseDatas.clear();
		for (int i = 0; i < elementCount; i++) {
			eBaseDatas.add(new EBaseData(packet));
		}
		baseInfoEnable = true;
	}

	public boolean detailInfoEnable;
	public String eName = "";
	public byte curLevel; // 当前等级
	public int curReiki; // 当前灵气
	public int totalReiki; // 最大灵气
	public int remainTime; // 倒计时灵气
	public int eCount;
	public ArrayList<SkillData> skillDatas = new ArrayList<SkillData>();

	private void resDetailInfo(Packet packet) {
		// Reads in the order the reply must follow: name, level, current, maximum and countdown
		// values, then the skill count and that many SkillData entries.
		eName = packet.decodeString();
		curLevel = packet.decodeByte();
		curReiki = packet.decodeInt();
		totalReiki = packet.decodeInt();
		remainTime =  packet.decodeInt();
		Debug.w("remainTime:" + remainTime);
		eCount = packet.decodeInt();
		skillDatas.clear();
		for (int i = 0; i < eCount; i++) {
			skillDatas.add(new SkillData(packet));
		}
		detailInfoEnable = true;
	}

	public byte openOption;
	public String openStr;
	public boolean openEnable;

	private void resOpenNewSkill(Packet packet) {
		openOption = packet.getOption();
		openStr = packet.decodeString();
		if (openOption == 0) {
			// Only option 0 carries a new curReiki, overwriting the value from resDetailInfo;
			// openStr is read for every option.
			curReiki = packet.decodeInt();
		}
		openEnable = true;
	}

	public byte upshiftOption;
	public String upshiftStr;
	public boolean upshiftEnable;

	private void resUpShift(Packet packet) {
		upshiftOption = packet.getOption();
		upshiftStr = packet.decodeString();
		if (upshiftOption == 0) {
			// On success the reply carries the hero's new gold amount, stored straight into the
			// HeroData singleton.
			HeroData.getInstance().gold = packet.decodeInt();
		}
		upshiftEnable = true;
	}

	/**
	 * 请求元素列表
	 */
	public void reqBaseInfo() {
		Packet packet = new Packet(1);
		this.send(packet);
	}

	/**
	 * 请求元素详细信息
	 */
	public void reqDetailInfo(byte index) {
		Packet packet = new Packet(3);
		packet.enter(index);
		this.send(packet);
	}

	/**
	 * 请求开启新技能
	 * 
	 * @param index
	 */
	public void openNewSkill(byte index) {
		Packet packet = new Packet(5);
		packet.enter(index);
		this.send(packet);
	}

	/**
	 * 请求升阶
	 */
	public void reqUpShift(byte index) {
		Packet packet = new Packet(7);
		packet.enter(index);
		this.send(packet);
	}

}
