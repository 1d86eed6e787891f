/*
 * Each test enters the city, has the fake server's notice area push one notice to the hero, and
 * checks how the client shows it and what it sends back. A tournament start with -1 as its last
 * argument must begin fighting without a box and without the request joining a round sends. A
 * proposal box must send one request when agreed to and another when closed. Tips and awards must
 * show their texts over the city.
 */
package xyj.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.NoticeArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.competition.CompetData;
import xyj.game.role.Screens;
import xyj.game.square.awarditems.AwardMessageItem;
import xyj.window.control.popbox.MessageBox;

/** The notices that the game controller raises over any screen when the server sends them. */
@RunWith(xyj.GameTestRunner.class)
public class GameNoticesTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void aTournamentRoundAlreadyFoughtRaisesNoBox() throws Exception {
		game = Screens.city();
		game.server.area(NoticeArea.class).tournamentStart(CityPlay.hero(), 1, 0, -1);
		assertTrue(CityPlay.await(game, () -> CompetData.getInstance().isFighting));
		// The fighting flag shows the notice was handled; one more second gives any box time to
		// appear before checking there is none.
		game.run(1000);
		assertNull(game.find(MessageBox.class));
		// Handler 18, type 155 is the request the knockout tests see when a round is joined; here
		// none may go out.
		assertNull(game.server.lastRequest(18, 155));
	}

	@Test
	public void aProposalIsAgreedTo() throws Exception {
		game = Screens.city();
		game.server.area(NoticeArea.class).proposal(CityPlay.hero(), "Zixia proposes to you");
		assertTrue(CityPlay.await(game, () -> PlayerActions.shows(game, "Zixia proposes to you")));
		// The OK button is found by its flag among visible nodes, so the box must be showing,
		// which the wait above makes sure of.
		game.tap(game.button(MessageBox.BTN_OK));
		// Both must hold together: the agree request received and the box gone.
		assertTrue(CityPlay.await(game, () -> game.server.lastRequest(21, 7) != null && game.find(MessageBox.class) == null));
	}

	@Test
	public void aProposalIsRefusedByClosingIt() throws Exception {
		game = Screens.city();
		game.server.area(NoticeArea.class).proposal(CityPlay.hero(), "Zixia proposes to you");
		assertTrue(CityPlay.await(game, () -> game.find(MessageBox.class) != null));
		game.tap(game.button(MessageBox.BTN_CANCEL));
		assertTrue(CityPlay.await(game, () -> game.server.lastRequest(21, 9) != null));
		// Closing must not also send the agree request.
		assertNull(game.server.lastRequest(21, 7));
	}

	@Test
	public void tipsAndAwardsPassOverTheScreen() throws Exception {
		game = Screens.city();
		NoticeArea notices = game.server.area(NoticeArea.class);
		notices.tip(CityPlay.hero(), "Double experience tonight", 3);
		assertTrue(CityPlay.await(game, () -> PlayerActions.shows(game, "Double experience tonight")));
		notices.award(CityPlay.hero(), 1, 2, "Peach");
		// The award arrives as an AwardMessageItem, whose item name shows as its own label.
		assertTrue(CityPlay.await(game, () -> game.find(AwardMessageItem.class) != null));
		assertNotNull(Screens.text(game, "Peach"));
	}
}
