/*
 * Step view for clicking a gem in the smithy: create wraps the given button, marks the step as
 * GUIDE_STEP_SMITHY_CLICK_STONE and plays the right-bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 点击宝石
 *
 */
public class SmithyClickStoneGuideStep extends GuideStep{

	public static SmithyClickStoneGuideStep create(Button btn){
		SmithyClickStoneGuideStep clickStoneStep = new SmithyClickStoneGuideStep();
		clickStoneStep.init(btn);
		return clickStoneStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_SMITHY_CLICK_STONE;
		animiSprite.setCurrentAction(ACTION_RIGHT_BOTTOM);
	}

}
