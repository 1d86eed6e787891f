/*
 * Step view for entering a dungeon: create wraps the given button, marks the step as
 * GUIDE_STEP_ENTER_DUP and plays the top action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 打开副本——场景内引导
 *
 */
public class OpenDupGuideStep extends GuideStep{
	
	public static OpenDupGuideStep create(Button btn){
		OpenDupGuideStep openMapStep = new OpenDupGuideStep();
		openMapStep.init(btn);
		return openMapStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_ENTER_DUP;
		animiSprite.setCurrentAction(ACTION_TOP);
	}

}
