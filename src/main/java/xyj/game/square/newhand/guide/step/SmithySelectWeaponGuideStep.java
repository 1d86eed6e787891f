/*
 * Step view for choosing a weapon in the smithy: create wraps the given button, marks the step as
 * GUIDE_STEP_SMITHY_SELECT_WEAPON and plays the top action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 选择武器装备
 *
 */
public class SmithySelectWeaponGuideStep extends GuideStep{

	public static SmithySelectWeaponGuideStep create(Button btn){
		SmithySelectWeaponGuideStep selectWeaponStep = new SmithySelectWeaponGuideStep();
		selectWeaponStep.init(btn);
		return selectWeaponStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_SMITHY_SELECT_WEAPON;
		animiSprite.setCurrentAction(ACTION_TOP);
	}

	
}
