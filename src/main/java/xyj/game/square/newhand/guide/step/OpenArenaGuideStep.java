/*
 * Step view for entering the arena: create wraps the given button, marks the step as
 * GUIDE_STEP_ENTER_ARENA and plays the bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 引导第一步——打开竞技场
 *
 */
public class OpenArenaGuideStep extends GuideStep{

	
	public static OpenArenaGuideStep create(Button btn){
		OpenArenaGuideStep openArenaStep = new OpenArenaGuideStep();
		openArenaStep.init(btn);
		return openArenaStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_ENTER_ARENA;
		animiSprite.setCurrentAction(ACTION_BOTTOM);
	}

}
