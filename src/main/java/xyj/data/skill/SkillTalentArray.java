/*
 * Holds the talent list in one lazily created shared instance. The list is refilled wholesale by
 * option 0 packets or patched by option 1 packets, which replace the entry with the same id in
 * place.
 */
package xyj.data.skill;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

public class SkillTalentArray {
	private static SkillTalentArray instance;

	public static SkillTalentArray getInstance() {
		if (instance == null) {
			instance = new SkillTalentArray();
		}
		return instance;
	}

	public boolean isReq;
	private ArrayList<SkillTalentValue> skills = new ArrayList<SkillTalentValue>();
	public int id;

	public void addSkillTalent(Packet p) {
		isReq = true;
		byte count = 0; // 技能数量
		if (p.getOption() == 0) {
			skills.clear();
			count = p.decodeByte();
			for (int idx = 0; idx < count; idx++) {
				skills.add(new SkillTalentValue(p));
			}
			Debug.i("SkillTalentArray.技能列表size = " + count);
		} else if (p.getOption() == 1) {// 对单个技能进行更新操作
			count = p.decodeByte();
			SkillTalentValue changedSV = new SkillTalentValue(p);
			// id ends up as the replaced talent's id, or -1 when no entry matched and the list
			// stayed unchanged.
			id = -1;
			for (int index = 0; index < skills.size(); index++) {
				if (skills.get(index).id == changedSV.id) {
					skills.remove(index);
					skills.add(index, changedSV);
					id = changedSV.id;
					break;
				}
			}
			Debug.i("SkillTalentArray.更新 count = " + count);
		}

	}

	/**
	 * Drops the shared instance so the next getInstance starts with an empty list.
	 */
	public void clean() {
		isReq = false;
		instance = null;
		Debug.i("SkillTalentArray:clean");
	}

	public ArrayList<SkillTalentValue> getSkillArray() {
		return skills;
	}
}
