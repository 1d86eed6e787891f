/*
 * Step view for choosing a gem in the smithy: create wraps the given button, marks the step as
 * GUIDE_STEP_SMITHY_SELECT_STONE and plays the top action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 选择宝石
 *
 */
public class SmithySelectStoneGuideStep extends GuideStep{

	public static SmithySelectStoneGuideStep create(Button btn){
		SmithySelectStoneGuideStep selectStoneStep = new SmithySelectStoneGuideStep();
		selectStoneStep.init(btn);
		return selectStoneStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_SMITHY_SELECT_STONE;
		animiSprite.setCurrentAction(ACTION_TOP);
	}

}
