/*
 * Keeps the hero's skill list in one lazily created shared instance fed by server packets.
 * addSkill either replaces the whole list (option 0) or swaps in one changed skill matched by
 * index (option 1). It then marks skills unlocked by hero level and recomputes whether any skill
 * can be studied or upgraded. getSkillsByType filters by type and sorts with a comparator that
 * puts actionable skills first. SkillValue's study and upgrade checks call back here to look up
 * prerequisite skills.
 */
package xyj.data.skill;

import com.qq.engine.net.Packet;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import xyj.data.role.HeroData;

public class SkillArray {
	private static SkillArray instance;

	public static SkillArray getInstance() {
		if (instance == null) {
			instance = new SkillArray();
		}
		return instance;
	}

	private boolean hasStudySkill;
	public boolean isReq;
	private ArrayList<SkillValue> skills = new ArrayList<SkillValue>();
	public SkillValue changedSV;
	/**
	 * Sorts descending on a 0/1 score: a skill that can be studied or upgraded now scores 1, and
	 * only when both score 0 does the score fall back to whether each is unlearned or still
	 * upgradable. Example: A can upgrade and B cannot, so the result is 0 - 1 = -1 and A comes
	 * first.
	 */
	Comparator<SkillValue> comparator = (new Comparator<SkillValue>() {

		@Override
		public int compare(SkillValue skill1, SkillValue skill2) {
			int result1;
			int result2;

			result1 = (skill1.isCanStudy() || skill1.isCanUpgrade()) ? 1 : 0;
			result2 = (skill2.isCanStudy() || skill2.isCanUpgrade()) ? 1 : 0;

			if (result1 == 0 && result2 == 0) {
				result1 = (skill1.isStudy() || skill1.isUpgrade()) ? 1 : 0;
				result2 = (skill2.isStudy() || skill2.isUpgrade()) ? 1 : 0;
			}

			return result2 - result1;
		}
	});

	public void addSkill(Packet p) {
		isReq = true;
		short count = 0; // 技能数量
		// Options other than 0 and 1 leave the list unchanged but still rerun unlocking and the
		// study check.
		if (p.getOption() == 0) {
			skills.clear();
			count = p.decodeShort();
			for (short idx = 0; idx < count; idx++) {
				skills.add(new SkillValue(p));
			}
			Debug.i("SkillArray.技能列表size = " + count);
		} else if (p.getOption() == 1) {// 对单个技能进行更新操作
			count = p.decodeShort();
			// changedSV stays public so callers can see the last single update; count is read only
			// to consume it from the packet.
			changedSV = new SkillValue(p);
			for (int index = 0; index < skills.size(); index++) {
				if (skills.get(index).index == changedSV.index) {
					skills.remove(index);
					skills.add(index, changedSV);
				}
			}
			Debug.i("SkillArray.更新 count = " + count);
		}
		
		unlockSkill();
		checkHasStudySkill();
	}
	
	public void checkHasStudySkill(){
		for(SkillValue skillValue : skills){
			if(skillValue.isCanStudy() || skillValue.isCanUpgrade()){
				hasStudySkill = true;
				return ;
			}
		}
		hasStudySkill = false;
	}

	/**
	 * Drops the shared instance so the next getInstance builds an empty list; isReq is reset on
	 * the old object for anyone still holding it.
	 */
	public void clean() {
		isReq = false;
		instance = null;
		Debug.i("SkillArray:clean");
	}

	public ArrayList<SkillValue> getSkillArray() {
		return skills;
	}
	
	public SkillValue getSkillByIndex(int skillIndex) {
		for (SkillValue skillValue : skills) {
			if (skillValue.index == skillIndex) {
				return skillValue;
			}
		}
		return null;
	}

	public ArrayList<SkillValue> getSkillsByType(int arrayIndex) {
		ArrayList<SkillValue> result = new ArrayList<SkillValue>();
		for (SkillValue skillValue : skills) {
			if (skillValue.type == arrayIndex) {
				result.add(skillValue);
			}
		}
		
		Collections.sort(result, comparator);
		return result;
	}

	public boolean isHasStudySkill() {
		return hasStudySkill;
	}

	/**
	 * Only ever sets unlock to true, never back to false, for skills whose upgradeLevel is at or
	 * below the hero level.
	 */
	public void unlockSkill() {
		for(SkillValue skillValue : skills){
			if(skillValue.upgradeLevel <= HeroData.getInstance().level){
				skillValue.unlock = true;
			}
		}
	}

}
