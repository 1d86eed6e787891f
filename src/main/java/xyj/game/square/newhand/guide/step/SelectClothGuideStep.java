/*
 * Step view for choosing equipment: create wraps the given button, marks the step as
 * GUIDE_STEP_SELECT_WEAPON and plays the top action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 选择装备
 *
 */
public class SelectClothGuideStep extends GuideStep{

	
	public static SelectClothGuideStep create(Button btn){
		SelectClothGuideStep selectClothStep = new SelectClothGuideStep();
		selectClothStep.init(btn);
		return selectClothStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_SELECT_WEAPON;
		animiSprite.setCurrentAction(ACTION_TOP);
	}

}
