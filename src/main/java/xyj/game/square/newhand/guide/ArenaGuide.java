/*
 * Arena tutorial with five step values in order: open task, task jump, enter arena, create arena
 * room, start arena battle. It starts on the first, value 4, and holds on the last, so advancing
 * never ends it.
 */
package xyj.game.square.newhand.guide;

import xyj.game.square.newhand.guide.step.GuideStep;

public class ArenaGuide extends Guide{

	public ArenaGuide(){
		key = 1;
		maxStep = 5;
		index = 0;
		steps = new int[maxStep];

		steps[0] = GuideStep.GUIDE_STEP_OPEN_TASK;
		steps[1] = GuideStep.GUIDE_STEP_TASK_JUMP;
		steps[2] = GuideStep.GUIDE_STEP_ENTER_ARENA;
		steps[3] = GuideStep.GUIDE_STEP_CREATE_ARENA_ROOM;
		steps[4] = GuideStep.GUIDE_STEP_START_ARENA_BATTLE;
		
		curStep = steps[index];
		taskId = 1001;//任务ID
	}
	
	@Override
	public void nextStep() {
		//最后一步不再前进
		if(index == 4){
			return ;
		}
		super.nextStep();
	}

	@Override
	public void setTaskFinish(boolean taskFinish) {
		super.setTaskFinish(taskFinish);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
	}
		
}
