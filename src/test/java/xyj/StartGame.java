/*
 * Starts the game, runs it for a chosen span of game time and prints the visible node tree, to
 * look at the game rather than check it.
 */
package xyj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as a user does, under Robolectric: the game server stand-in, then
 * XYJApplication through create, start and resume; runs the game for some seconds of game time
 * and prints what is on the screen. Run it with the README's start command; a plain "mvn test"
 * leaves it out.
 */
@RunWith(xyj.GameTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		GameHarness game = GameHarness.start();
		// Long.getLong reads the system property "seconds", 10 if it is unset, so -Dseconds=30
		// runs 30 s of game time.
		game.run(Long.getLong("seconds", 10) * 1000);
		game.print();
		game.stop();
	}
}
