/*
 * Step view for creating an arena room: create wraps the given button, marks the step as
 * GUIDE_STEP_CREATE_ARENA_ROOM and plays the right-bottom action.
 */
package xyj.game.square.newhand.guide.step;

import xyj.window.control.button.Button;

/**
 * 创建竞技场房间
 *
 */
public class CreateAreanRoomStep extends GuideStep{

	public static CreateAreanRoomStep create(Button btn){
		CreateAreanRoomStep createRoomStep = new CreateAreanRoomStep();
		createRoomStep.init(btn);
		return createRoomStep;
	}
	
	@Override
	protected void init(Button btn) {
		super.init(btn);
		
		currentStepType = GUIDE_STEP_CREATE_ARENA_ROOM;
		animiSprite.setCurrentAction(ACTION_RIGHT_BOTTOM);
	}

}
