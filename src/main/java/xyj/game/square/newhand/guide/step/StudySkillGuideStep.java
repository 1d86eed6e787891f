/*
 * Step view for learning a skill: create wraps the given button, marks the step as
 * GUIDE_STEP_STUDY_SKILL and plays the top action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 学习技能
 *
 */
public class StudySkillGuideStep extends GuideStep{

	public static StudySkillGuideStep create(Button btn){
		StudySkillGuideStep skillStep = new StudySkillGuideStep();
		skillStep.init(btn);
		return skillStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_STUDY_SKILL;
		animiSprite.setCurrentAction(ACTION_TOP);
	}

}
