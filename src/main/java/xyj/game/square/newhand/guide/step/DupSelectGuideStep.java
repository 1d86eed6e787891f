/*
 * Step view for dungeon map selection: create wraps the given button, marks the step as
 * GUIDE_STEP_DUP_SELECT and plays the bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 副本地图选择
 *
 */
public class DupSelectGuideStep extends GuideStep{

	public static DupSelectGuideStep create(Button btn){
		DupSelectGuideStep selectMap = new DupSelectGuideStep();
		selectMap.init(btn);
		return selectMap;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_DUP_SELECT;
		animiSprite.setCurrentAction(ACTION_BOTTOM);
	}

}
