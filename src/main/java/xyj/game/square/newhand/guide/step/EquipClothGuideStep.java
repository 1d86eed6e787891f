/*
 * Step view for putting on equipment: create wraps the given button, marks the step as
 * GUIDE_STEP_EQUIP_WEAPON and plays the bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 穿装备操作
 *
 */
public class EquipClothGuideStep extends GuideStep{
	
	public static EquipClothGuideStep create(Button btn){
		EquipClothGuideStep equipClothStep = new EquipClothGuideStep();
		equipClothStep.init(btn);
		return equipClothStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_EQUIP_WEAPON;
		animiSprite.setCurrentAction(ACTION_BOTTOM);
	}

	
}
