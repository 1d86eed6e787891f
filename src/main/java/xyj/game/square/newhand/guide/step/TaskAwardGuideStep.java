/*
 * Step view for claiming a task reward: create wraps the given button, marks the step as
 * GUIDE_STEP_TASK_AWARD, plays the bottom action and logs its class name once initialised.
 */
package xyj.game.square.newhand.guide.step;

import com.qq.engine.utils.Debug;

import xyj.window.control.button.Button;

/**
 * 任务领取奖励
 *
 */
public class TaskAwardGuideStep extends GuideStep{

	public static TaskAwardGuideStep create(Button btn){
		TaskAwardGuideStep taskAwardGuideStep = new TaskAwardGuideStep();
		taskAwardGuideStep.init(btn);
		return taskAwardGuideStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_TASK_AWARD;
		animiSprite.setCurrentAction(ACTION_BOTTOM);
		Debug.i(getClass().getSimpleName(), "   init");
	}

}
