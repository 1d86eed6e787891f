package xyj.game.square.newhand.guide;

import xyj.game.square.newhand.guide.step.GuideStep;

/**
 * A screen that registers with NewhandGuide and builds the guide step UI for the steps it owns.
 */
public interface IGuideStepCreate {

	/**
	 * Builds the step UI for stepId, or returns null when this screen has none for it now.
	 */
	public GuideStep createGuideStep(int stepId);

	/**
	 * Whether stepId belongs to this screen, so its live step UI goes when the screen leaves.
	 */
	public boolean remove(int stepId);
}
