/*
 * Fills the inherited step table from GuideStep constants and starts at index 0. The start-battle
 * step appears twice, at indices 2 and 4, so within this guide a step id alone does not identify
 * the position.
 */
package xyj.game.square.newhand.guide;

import xyj.game.square.newhand.guide.step.GuideStep;

/**
 * Five-step dungeon guide: enter dup, create room, start (which opens the dup select), select the
 * dup, start the battle.
 */
public class DupGuide extends Guide{

	public DupGuide(){
		key = GUIDE_TYPE_DUP;
		maxStep = 5;
		index = 0;
		steps = new int[maxStep];

		steps[0] = GuideStep.GUIDE_STEP_ENTER_DUP;
		steps[1] = GuideStep.GUIDE_STEP_CREATE_ARENA_ROOM;
		steps[2] = GuideStep.GUIDE_STEP_START_ARENA_BATTLE;
		steps[3] = GuideStep.GUIDE_STEP_DUP_SELECT;
		steps[4] = GuideStep.GUIDE_STEP_START_ARENA_BATTLE;

		curStep = steps[index];
	}
}
