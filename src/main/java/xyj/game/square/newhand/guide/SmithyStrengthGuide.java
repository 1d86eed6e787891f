/*
 * Builds the guide's step table; GUIDE_STEP_SMITHY_PUT sits at indices 2 and 4, once for the
 * weapon and once for the stone, so the index, not the step id, tells them apart. curStep starts
 * at steps[0].
 */
package xyj.game.square.newhand.guide;

import xyj.game.square.newhand.guide.step.GuideStep;

/**
 * Six-step smithy guide: open smithy, select a weapon and put it in, select a stone and put it
 * in, strengthen.
 */
public class SmithyStrengthGuide extends Guide{

	public SmithyStrengthGuide(){
		key = GUIDE_TYPE_SMITHY;
		maxStep = 6;
		index = 0;
		steps = new int[maxStep];

		steps[0] = GuideStep.GUIDE_STEP_OPEN_SMITHY;
		steps[1] = GuideStep.GUIDE_STEP_SMITHY_SELECT_WEAPON;
		steps[2] = GuideStep.GUIDE_STEP_SMITHY_PUT;
		steps[3] = GuideStep.GUIDE_STEP_SMITHY_SELECT_STONE;
		steps[4] = GuideStep.GUIDE_STEP_SMITHY_PUT;
		steps[5] = GuideStep.GUIDE_STEP_SMITHY_STRENGTH;

		curStep = steps[index];
	}
}
