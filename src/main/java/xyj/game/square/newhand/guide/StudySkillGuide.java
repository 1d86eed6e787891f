/*
 * Sets the key, a two-entry step table, index 0 and curStep to steps[0].
 */
package xyj.game.square.newhand.guide;

import xyj.game.square.newhand.guide.step.GuideStep;

/**
 * Two-step skill guide: open skill, study the first skill.
 */
public class StudySkillGuide extends Guide{

	public StudySkillGuide(){
		key = GUIDE_TYPE_SKILL;
		maxStep = 2;
		index = 0;
		steps = new int[maxStep];

		steps[0] = GuideStep.GUIDE_STEP_OPEN_SKILL;
		steps[1] = GuideStep.GUIDE_STEP_STUDY_SKILL;

		curStep = steps[index];
	}
}
