/*
 * Tests the ladder screen reached from the city. openLadder enters the city and opens the ladder
 * through its menu label. Each test then taps the view's buttons by id and checks the requests the
 * server got and its challenge and role records. Tests that seed server state, such as no
 * challenges left or little gold, start the game themselves and open the ladder with
 * openLadderAgain after seeding it.
 */
package xyj.game.role.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.qq.engine.scene.Node;

import gameserver.ChallengeArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.commonui.SmallAvatarLable;
import xyj.game.role.Screens;

@RunWith(xyj.GameTestRunner.class)
public class ChallengeViewTest {

	private GameHarness game;
	private ChallengeArea ladder;

	@After
	public void stop() {
		game.stop();
	}

	/** Enters the city and opens the ladder from the top menu. */
	private void openLadder() throws Exception {
		game = Screens.city();
		ladder = game.server.area(ChallengeArea.class);
		Screens.tap(game, "擂台赛");
		assertTrue(Screens.shows(game, "Niumo"));
	}

	@Test
	public void challengesAnOpponentOfTheLadder() throws Exception {
		openLadder();
		assertNotNull(Screens.text(game, "Jinjiao"));
		// The tip shows 5 challenges left; after one challenge the server's count is 4.
		assertTrue(PlayerActions.shows(game, "hero tip6 5"));
		game.tap(game.button(17));
		game.run(500);
		Packet p = game.server.lastRequest(5, 99);
		// The challenge request (handler 5, type 99) carries the opponent's id, here 9001.
		assertEquals(9001, p.decodeInt());
		assertEquals(4, ladder.challenges);
	}

	@Test
	public void showsTheLadderRanking() throws Exception {
		openLadder();
		game.tap(game.button(23));
		assertTrue(Screens.shows(game, "Honghaier"));
		assertNotNull(game.server.lastRequest(5, 101));
		assertNotNull(Screens.text(game, "Niumo"));
	}

	@Test
	public void buysAChallengeWhenNoneIsLeftThenChallenges() throws Exception {
		game = Screens.city();
		// With 0 challenges left, tapping challenge brings up the purchase prompt instead of
		// sending a challenge.
		game.server.area(ChallengeArea.class).challenges = 0;
		openLadderAgain();
		game.tap(game.button(17));
		assertTrue(Screens.shows(game, "hero tip10 20"));
		game.tap(game.button(-1));
		assertTrue(Screens.shows(game, "hero tip6 1"));
		// The purchase goes out as handler 5, type 103 with option 1. The tip then shows 1
		// challenge and the server's record of the hero's gold reads 980.
		assertEquals(1, game.server.lastRequest(5, 103).getOption());
		assertEquals(980, game.server.area(RoleArea.class).hero(HeroData.getInstance().id).gold);
		game.tap(game.button(17));
		assertTrue(game.runUntil(() -> game.server.lastRequest(5, 99) != null, 5000));
	}

	@Test
	public void withoutGoldNoChallengeIsBought() throws Exception {
		game = Screens.city();
		game.server.area(ChallengeArea.class).challenges = 0;
		// 5 gold is too little for the purchase, so it is refused and no challenge request
		// follows.
		game.server.area(RoleArea.class).hero(HeroData.getInstance().id).gold = 5;
		openLadderAgain();
		game.tap(game.button(17));
		assertTrue(Screens.shows(game, "hero tip10 20"));
		game.tap(game.button(-1));
		assertTrue(Screens.shows(game, "Not enough gold"));
		assertNull(game.server.lastRequest(5, 99));
	}

	@Test
	public void takesTheRankRewardOnlyWhenDue() throws Exception {
		openLadder();
		game.tap(game.button(22));
		assertTrue(Screens.shows(game, "Rank reward taken: 1000 copper"));
		// The reward has already been taken, so among all received packets only one handler 5,
		// type 105 request may exist.
		game.tap(game.button(22));
		game.run(500);
		assertEquals(1, count(105));
	}

	@Test
	public void keepsOneAvatarPerOpponentWhenTheLadderIsAskedAgain() throws Exception {
		openLadder();
		// Waits until every avatar has its sprite, so the snapshot holds no null.
		assertTrue(game.runUntil(() -> !avatars().contains(null), 10000));
		List<Node> first = avatars();
		ladder.opponents.remove(0); // the challenge is refused, so the ladder is asked again
		game.tap(game.button(17));
		// Passes once none of the earlier sprites is still shown. Each avatar then has to hold
		// exactly one child, so old sprites are removed and not stacked.
		assertTrue(game.runUntil(() -> Collections.disjoint(first, avatars()), 10000));
		for (SmallAvatarLable a : game.findAll(SmallAvatarLable.class)) {
			assertEquals(1, a.getChildrens().size());
		}
	}

	/** The sprite each shown avatar draws on top, in screen order; null while it downloads. */
	private List<Node> avatars() {
		List<Node> list = new ArrayList<Node>();
		for (SmallAvatarLable a : game.findAll(SmallAvatarLable.class)) {
			List<Node> c = a.getChildrens();
			// An avatar with no children yet counts as null; otherwise its last child is taken,
			// the one drawn on top.
			list.add(c == null || c.isEmpty() ? null : c.get(c.size() - 1));
		}
		return list;
	}

	/**
	 * Works like openLadder but on the game the test has already started, so server state seeded
	 * before this call is what the ladder loads.
	 */
	private void openLadderAgain() {
		ladder = game.server.area(ChallengeArea.class);
		Screens.tap(game, "擂台赛");
		assertTrue(Screens.shows(game, "Niumo"));
	}

	private int count(int type) {
		int n = 0;
		for (Packet p : game.server.received()) {
			// Adds one for each received packet of handler 5 and that type; the result is 0 if
			// there is none.
			n += p.getHandlerId() == 5 && p.getType() == type ? 1 : 0;
		}
		return n;
	}
}
