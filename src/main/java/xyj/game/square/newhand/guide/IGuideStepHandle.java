package xyj.game.square.newhand.guide;

/**
 * Does what a guide step's button does when the player presses it.
 */
public interface IGuideStepHandle {

	/**
	 * Runs the action of stepId; true when it ran, which moves the guide to its next step.
	 */
	public boolean guideHandle(int stepId);
}
