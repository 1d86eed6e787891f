/*
 * Step view for the smithy strengthen action: create wraps the given button, marks the step as
 * GUIDE_STEP_SMITHY_STRENGTH and plays the bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 强化
 *
 */
public class SmithyStrengthGuideStep extends GuideStep{

	public static SmithyStrengthGuideStep create(Button btn){
		SmithyStrengthGuideStep smithyStrengthStep = new SmithyStrengthGuideStep();
		smithyStrengthStep.init(btn);
		return smithyStrengthStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_SMITHY_STRENGTH;
		animiSprite.setCurrentAction(ACTION_BOTTOM);
	}

}
