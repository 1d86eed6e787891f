/*
 * Passes pause and resume on to the current screen after the base class has handled them.
 */
package xyj.window;

/**
 * Controller of one area of the game (city, arena, dungeon, first login, battle): GameController
 * holds one at a time and pauses and resumes it as it switches areas; the area's current screen
 * is paused and resumed with it.
 */
public class ActivityController extends Controller {

	public ActivityController() {
	}

	@Override
	public void onPause() {
		super.onPause();
		if (current != null) {
			current.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A screen that is still starting is skipped on resume, so onResume does not reach it
		// before its start has finished.
		if (current != null && !current.isOnStarting()) {
			current.onResume();
		}
	}
}
