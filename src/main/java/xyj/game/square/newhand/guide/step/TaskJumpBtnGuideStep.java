/*
 * Step view for the task jump button: create wraps the given button, marks the step as
 * GUIDE_STEP_TASK_JUMP and plays the bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 任务跳转按钮引导
 *
 */
public class TaskJumpBtnGuideStep extends GuideStep{

	public static TaskJumpBtnGuideStep create(Button btn){
		TaskJumpBtnGuideStep taskJumpGuideStep = new TaskJumpBtnGuideStep();
		taskJumpGuideStep.init(btn);
		return taskJumpGuideStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_TASK_JUMP;
		animiSprite.setCurrentAction(ACTION_BOTTOM);
	}

}
