/*
 * Tests the 32-player knockout view. joinRound enters the city, has the server push a
 * tournament-start notice to the hero and confirms it, which opens the bracket. Each test then
 * taps the view's buttons by id and checks the popups, the texts, the requests sent and the
 * server's role and competition records. Tests that need decided matches seed them with win before
 * the notice is pushed, so the bracket loads with them in place.
 */
package xyj.game.role.competition.ko32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import gameserver.CompetitionArea;
import gameserver.NoticeArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.CityPlay;
import xyj.game.role.Screens;
import xyj.window.control.button.TabLayer;

@RunWith(xyj.GameTestRunner.class)
public class Competition32KOViewTest {

	private GameHarness game;
	private CompetitionArea tournament;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city; the round's start is told, and the player goes to the tournament. */
	private void joinRound() throws Exception {
		game = Screens.city();
		tournament = game.server.area(CompetitionArea.class);
		// Pushes the start notice to the hero's id; the bracket shows only after the box's button
		// -1 is tapped.
		game.server.area(NoticeArea.class).tournamentStart(HeroData.getInstance().id, 1, 0, 200);
		assertTrue(Screens.shows(game, "compet battle notice"));
		game.tap(game.button(-1));
		assertTrue(Screens.shows(game, "Tian16"));
	}

	/** The role id of the last avatar download asked for, or 0. */
	private int avatarAsked() {
		Packet p = game.server.lastRequest(1, 0xf3);
		// With no avatar request yet this gives 0, so a poll for a real role id keeps waiting.
		return p == null ? 0 : p.decodeInt();
	}

	@Test
	public void joinsTheRoundFromItsNoticeAndSeesTheBracket() throws Exception {
		joinRound();
		// Opening the bracket sends handler 18 types 145 and 155, both with option 0.
		assertEquals(0, game.server.lastRequest(18, 145).getOption());
		assertEquals(0, game.server.lastRequest(18, 155).getOption());
		assertTrue(Screens.shows(game, "Ready: the battle starts soon"));
		assertNotNull(Screens.text(game, "Tian1"));
	}

	@Test
	public void supportsAFighterOfAComingMatch() throws Exception {
		joinRound();
		Screens.tap(game, Competition32KOView.class, 93);
		assertTrue(game.runUntil(() -> game.find(CompetitionXiazhuPopbox.class) != null, 5000));
		// Opening the support popup sends handler 18, type 147 with 10 as its first byte.
		assertEquals(10, game.server.lastRequest(18, 147).decodeByte());
		Screens.tap(game, CompetitionXiazhuPopbox.class, 4);
		assertTrue(Screens.shows(game, "You support Tian1"));
		// The support request (18, 149) carries 7001, the fighter the view names Tian1.
		assertEquals(7001, game.server.lastRequest(18, 149).decodeInt());
		assertTrue(Screens.shows(game, "compet yi zhichi"));
		// After the support, the server's record of the hero's copper reads 9000.
		assertEquals(9000, game.server.area(RoleArea.class).hero(HeroData.getInstance().id).copper);
	}

	@Test
	public void withoutCopperNoSupportIsGiven() throws Exception {
		joinRound();
		// The copper is set to 10 after joining, so the round loads as usual and only the support
		// fails, which leaves the server's supports empty.
		game.server.area(RoleArea.class).hero(HeroData.getInstance().id).copper = 10;
		Screens.tap(game, Competition32KOView.class, 93);
		assertTrue(game.runUntil(() -> game.find(CompetitionXiazhuPopbox.class) != null, 5000));
		Screens.tap(game, CompetitionXiazhuPopbox.class, 6);
		assertTrue(Screens.shows(game, "Not enough copper"));
		assertTrue(tournament.supports.isEmpty());
	}

	@Test
	public void reportsTheGamesOfADecidedMatch() throws Exception {
		game = Screens.city();
		// The decided match is seeded before the notice, so the report popup shows its score 0 :
		// 3.
		game.server.area(CompetitionArea.class).win(0, 1, 0, 7002);
		game.server.area(NoticeArea.class).tournamentStart(HeroData.getInstance().id, 1, 0, 200);
		assertTrue(Screens.shows(game, "compet battle notice"));
		game.tap(game.button(-1));
		assertTrue(Screens.shows(game, "Tian16"));
		Screens.tap(game, Competition32KOView.class, 93);
		assertTrue(game.runUntil(() -> game.find(CompetitionZhanbaoPopbox.class) != null, 5000));
		assertTrue(Screens.shows(game, "0 : 3"));
	}

	@Test
	public void showsTheFinalistsAndTheChampionByTheirAvatars() throws Exception {
		game = Screens.city();
		tournament = game.server.area(CompetitionArea.class);
		tournament.win(0, 3, 0, 7001);
		tournament.win(0, 3, 1, 7009);
		tournament.win(1, 4, 0, 7105);
		game.server.area(NoticeArea.class).tournamentStart(HeroData.getInstance().id, 1, 0, 200);
		assertTrue(Screens.shows(game, "compet battle notice"));
		game.tap(game.button(-1));
		assertTrue(Screens.shows(game, "Tian16"));
		// The finalists' avatars are asked for as the bracket shows. The last one asked for is
		// 7009, and 7001 was asked for as well.
		assertTrue(game.runUntil(() -> avatarAsked() == 7009, 5000));
		// Scans every received request, not only the last one, because 7001 is no longer the
		// latest.
		assertTrue(game.server.received().stream().anyMatch(p -> p.getHandlerId() == 1 && p.getType() == 0xf3 && p.decodeInt() == 7001));
		// Taps the second button of the view's first TabLayer; that page then asks for 7105, the
		// fighter seeded by the third win.
		game.tap(CityPlay.button(CityPlay.inside(game.find(Competition32KOView.class), TabLayer.class, 0), 1));
		assertTrue(game.runUntil(() -> avatarAsked() == 7105, 5000));
	}

	@Test
	public void showsMySupportTheWorthRankingAndTheRules() throws Exception {
		joinRound();
		Screens.tap(game, Competition32KOView.class, 93);
		assertTrue(game.runUntil(() -> game.find(CompetitionXiazhuPopbox.class) != null, 5000));
		Screens.tap(game, CompetitionXiazhuPopbox.class, 4);
		assertTrue(Screens.shows(game, "You support Tian1"));
		// Each popup is closed with its button 3 before the next button of the view is tapped.
		Screens.tap(game, CompetitionXiazhuPopbox.class, 3);
		Screens.tap(game, Competition32KOView.class, 90);
		assertTrue(Screens.shows(game, "compet mysupport item Tian1"));
		Screens.tap(game, CompetitionMyZhichiPopbox.class, 3);
		Screens.tap(game, Competition32KOView.class, 91);
		// The worth ranking shows 1150 and is asked for with handler 18, type 153.
		assertTrue(Screens.shows(game, "1150compet yi"));
		assertNotNull(game.server.lastRequest(18, 153));
		Screens.tap(game, CompetitionShenjiaRankPopbox.class, 3);
		Screens.tap(game, Competition32KOView.class, 92);
		assertTrue(game.runUntil(() -> game.find(CompetitionRulePopbox.class) != null, 5000));
	}
}
