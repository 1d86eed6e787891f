/*
 * Step view for starting an arena battle: create wraps the given button, marks the step as
 * GUIDE_STEP_START_ARENA_BATTLE and plays the right-bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 开始竞技场战斗
 *
 */
public class StartAreanBattleStep extends GuideStep{

	public static StartAreanBattleStep create(Button btn){
		StartAreanBattleStep areanStep = new StartAreanBattleStep();
		areanStep.init(btn);
		return areanStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_START_ARENA_BATTLE;
		animiSprite.setCurrentAction(ACTION_RIGHT_BOTTOM);
	}

}
