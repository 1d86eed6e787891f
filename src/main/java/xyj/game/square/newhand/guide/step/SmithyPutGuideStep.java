/*
 * Step view for confirming a smithy placement: create wraps the given button, marks the step as
 * GUIDE_STEP_SMITHY_PUT and plays the bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 确定放上去
 *
 */
public class SmithyPutGuideStep extends GuideStep{

	public static SmithyPutGuideStep create(Button btn){
		SmithyPutGuideStep smithyPutStep = new SmithyPutGuideStep();
		smithyPutStep.init(btn);
		return smithyPutStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_SMITHY_PUT;
		animiSprite.setCurrentAction(ACTION_BOTTOM);
	}

}
