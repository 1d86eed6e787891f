package game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.ui.draw.BattleTimeout;
import gameserver.BattleArea;
import gameserver.ResourceArea;
import gameserver.RoomArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.room.RoomPlay;
import xyj.game.room.WaitBattleView;
import xyj.game.room.arena.ArenaListView;
import xyj.game.room.arena.ArenaView;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class BattleTest {

	private GameHarness game;
	private BattleArea battle;
	private int hero;

	@After
	public void stop() {
		RoomPlay.stop(game);
	}

	/** Opens an arena room, starts it, and lets the server match it: the battle loads. */
	private void matchArenaRoom() throws Exception {
		game = RoomPlay.enter(true);
		for (String name : new String[] { "male_b", "male_h" }) {
			game.server.area(ResourceArea.class).addAnimation(name);
		}
		battle = game.server.area(BattleArea.class);
		hero = HeroData.getInstance().id;
		RoomPlay.openRooms(game, true);
		RoomPlay.tap(game, ArenaListView.class, 20);
		RoomPlay.shows(game, ArenaView.class);
		RoomPlay.tap(game, ArenaView.class, 20);
		RoomArea rooms = game.server.area(RoomArea.class);
		assertTrue(game.runUntil(() -> game.server.lastRequest(3, 37) != null, 5000));
		rooms.matched(rooms.roomOf(hero));
		assertTrue(game.runUntil(() -> game.find(WaitBattleView.class) != null, 10000));
	}

	private void fight() throws Exception {
		matchArenaRoom();
		RoomPlay.shows(game, BattleView.class);
	}

	@Test
	public void loadsIntoTheBattleOnceEveryPlayerHasLoaded() throws Exception {
		matchArenaRoom();
		assertTrue(RoomPlay.hasText(game.find(WaitBattleView.class), "Hero"));
		assertTrue(RoomPlay.hasText(game.find(WaitBattleView.class), "Robot"));
		RoomPlay.shows(game, BattleView.class);
		assertEquals(100, game.server.lastRequest(5, 9).getOption());
		assertEquals(2, BattleRoles.getInstance().getRoles().length);
	}
}
