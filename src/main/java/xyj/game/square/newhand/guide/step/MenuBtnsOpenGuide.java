/*
 * Step view for the main menu buttons, whose step type comes from a view flag; it plays the bottom
 * action for the bag button and the right-bottom action for the others.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 主界面——菜单按钮——新手引导——方位选择器
 * 1、任务：9
 * 2、技能：8
 * 3、锻造：2
 * 4、背包: 30
 *
 */
public class MenuBtnsOpenGuide extends GuideStep{

	public static MenuBtnsOpenGuide create(Button btn, int viewFlag){
		MenuBtnsOpenGuide guide = new MenuBtnsOpenGuide();
		guide.init(btn, viewFlag);
		return guide;
	}
	
	protected int viewFlag;
	
	/**
	 * Flag 9 maps to open task, 8 to open skill, 2 to open smithy and 30 to open bag; any other
	 * flag gives -1.
	 */
	protected int getStepType(int viewFlag){
		int stepType = -1;
		switch (viewFlag) {
		case 9:
			stepType = GUIDE_STEP_OPEN_TASK;
			break;
		case 8:
			stepType = GUIDE_STEP_OPEN_SKILL;
			break;
		case 2:
			stepType = GUIDE_STEP_OPEN_SMITHY;
			break;
		case 30:
			stepType = GUIDE_STEP_OPEN_BAG;
			break;
		default:
			break;
		}
		return stepType;
	}
	
	protected void init(Button btn, int viewFlag) {
		super.init(btn);
		
		this.viewFlag = viewFlag;
		currentStepType = getStepType(viewFlag);
		if(currentStepType == GUIDE_STEP_OPEN_BAG){
			animiSprite.setCurrentAction(ACTION_BOTTOM);
		}else{
			animiSprite.setCurrentAction(ACTION_RIGHT_BOTTOM);
		}
	}
}
