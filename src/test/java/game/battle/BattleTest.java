/*
 * Drives an arena battle from start to end against the harness's server. matchArenaRoom opens and
 * starts a room and has the server match it, and fight then loads the battle. Each test pushes
 * battle, chat or timeout messages through the server's areas and polls the client until the
 * screen or the fighters follow. The fields are set in matchArenaRoom and read by the tests and
 * helpers, so every test has to call it, usually through fight, before it uses battle or hero.
 * stop closes the room play after each test.
 */
package game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;

import com.qq.engine.net.Packet;

import game.battle.fighter.BattleFighter;
import game.battle.fighter.BattleRoles;
import game.battle.fighter.dialog.ChatDialog;
import game.battle.ui.draw.BattleTimeout;
import gameserver.BattleArea;
import gameserver.ChatArea;
import gameserver.RoomArea;
import com.solderen.xdw.R;

import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.game.CityPlay;
import xyj.game.role.levelup.LevelupView;
import xyj.game.square.CitySquare;
import xyj.game.square.SquarePlay;
import xyj.game.square.chat.battle.BattleChatView;
import xyj.resource.Strings;
import xyj.data.role.HeroData;
import xyj.game.room.BattleOver;
import xyj.game.room.RoomPlay;
import xyj.game.room.WaitBattleView;
import xyj.game.room.arena.ArenaListView;
import xyj.game.room.arena.ArenaView;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.popbox.MessageBox;

@RunWith(xyj.GameTestRunner.class)
public class BattleTest {

	private GameHarness game;
	private BattleArea battle;
	/**
	 * The hero's role id, read from HeroData once the harness is in; the robot opponent's id is
	 * -1.
	 */
	private int hero;

	@After
	public void stop() {
		RoomPlay.stop(game);
	}

	/** Opens an arena room, starts it, and lets the server match it: the battle loads. */
	private void matchArenaRoom() throws Exception {
		game = RoomPlay.enter(true);
		battle = game.server.area(BattleArea.class);
		hero = HeroData.getInstance().id;
		RoomPlay.openRooms(game, true);
		RoomPlay.tap(game, ArenaListView.class, 20);
		RoomPlay.shows(game, ArenaView.class);
		RoomPlay.tap(game, ArenaView.class, 20);
		RoomArea rooms = game.server.area(RoomArea.class);
		// Waits up to 5 seconds for the room's start request (handler 3, type 37), and only then
		// has the server match the hero's room.
		assertTrue(game.runUntil(() -> game.server.lastRequest(3, 37) != null, 5000));
		rooms.matched(rooms.roomOf(hero));
		assertTrue(game.runUntil(() -> game.find(WaitBattleView.class) != null, 10000));
	}

	private void fight() throws Exception {
		matchArenaRoom();
		RoomPlay.battle(game);
	}

	@Test
	public void loadsIntoTheBattleOnceEveryPlayerHasLoaded() throws Exception {
		matchArenaRoom();
		assertTrue(RoomPlay.hasText(game.find(WaitBattleView.class), "Hero"));
		assertTrue(RoomPlay.hasText(game.find(WaitBattleView.class), "Robot"));
		RoomPlay.battle(game);
		// The client sends its loading progress as handler 5, type 9 with 100 in the option, and
		// the battle area echoes it to the players as type 16 under the hero's id.
		assertEquals(100, game.server.lastRequest(5, 9).getOption());
		// Both fighters, the hero and the robot, are in the battle's role table.
		assertEquals(2, BattleRoles.getInstance().getRoles().length);
	}

	@Test
	public void theServersBattleMessagesPlayOutInTheBattleView() throws Exception {
		fight();
		BattleView view = game.find(BattleView.class);
		BattleFighter me = BattleRoles.getInstance().get(hero);
		BattleFighter robot = BattleRoles.getInstance().get(-1);
		battle.round(hero, hero, 1);
		battle.wind(hero, -3);
		battle.weather(hero, 2);
		// Moves the hero through two points, (210, 400) and then (230, 400), so the wait ends once
		// it stands at x 230.
		battle.move(hero, hero, 210, 400, 230, 400);
		assertTrue(game.runUntil(() -> me.getPositionX() == 230, 5000));
		assertEquals(1, view.round);
		assertEquals(hero, view.currentPlayerId);
		assertTrue(RoomPlay.hasText(view, "1"));
		assertEquals(-3, view.wind);
		assertEquals(2, view.weather);
		// The robot fires at angle 60 and strength 70. The six values after that go out as a count
		// byte of 3 and then three x, y pairs: (800, 300), (500, 200) and (240, 400).
		battle.fire(hero, -1, 60, 70, 800, 300, 500, 200, 240, 400);
		battle.damage(hero, hero, 120, 380);
		battle.state(hero, hero, 3, true);
		// 380 is the damage push's hp left after 120 taken; the robot's angle is checked only
		// after this wait.
		assertTrue(game.runUntil(() -> me.getPlayer().hp == 380, 5000));
		assertEquals(60, robot.getPlayer().angle);
		battle.round(hero, -1, 2);
		// The robot takes 500 and is left at 0 hp. The deaths push, which has no body, then makes
		// the fighters without hp die.
		battle.damage(hero, -1, 500, 0);
		battle.deaths(hero);
		assertTrue(game.runUntil(() -> robot.isDead(), 5000));
		assertEquals(2, view.round);
		assertTrue(!me.isDead());
	}

	@Test
	public void aFightersItemUseKeepsTheAngleItLastFiredAt() throws Exception {
		fight();
		BattleFighter me = BattleRoles.getInstance().get(hero);
		BattleFighter robot = BattleRoles.getInstance().get(-1);
		// This is the same shot as in the battle test, so the robot's angle is 60 before the item
		// is used.
		battle.fire(hero, -1, 60, 70, 800, 300, 500, 200, 240, 400);
		battle.damage(hero, hero, 120, 380);
		assertTrue(game.runUntil(() -> me.getPlayer().hp == 380, 5000));
		// The item message goes out on handler 8 with option 1, the robot's id, key 7 and the
		// name. It carries no angle, so the robot has to keep 60.
		battle.useItem(hero, -1, 7, "Potion");
		assertTrue(saysOver(robot, "Potion"));
		assertEquals(60, robot.getPlayer().angle);
	}

	@Test
	public void aWonBattleGoesBackToTheArenaRoom() throws Exception {
		fight();
		// gameOver also clears the server room's started flag, so the room can be started again.
		battle.gameOver(hero, true);
		RoomPlay.shows(game, ArenaView.class);
		assertTrue(BattleOver.isWin);
		assertNull(BattleView.getInstance());
		assertTrue(RoomPlay.hasText(game.find(ArenaView.class), "Hero"));
	}

	@Test
	public void aBattleTimeoutTellsThePlayerAndGoesBackToTheRoomList() throws Exception {
		fight();
		// The timeout is the same end message (type 255), but with option 1 and no body.
		battle.timeout(hero);
		assertTrue(game.runUntil(() -> game.find(BattleTimeout.class) != null && game.find(MessageBox.class) != null, 5000));
		// The hero is new (below level 3): no reconnection is offered, the connection closes.
		game.tap(game.button(MessageBox.BTN_CANCEL));
		assertTrue(game.runUntil(() -> game.find(ArenaListView.class) != null, 10000));
		assertNull(game.find(BattleTimeout.class));
		assertNull(BattleView.getInstance());
	}

	@Test
	public void aSeasonedHeroReconnectsAfterABattleTimeoutAndIsBackInTheCity() throws Exception {
		fight();
		// Pushes a hero property change (3, 100) that brings up the level-up view; that view's
		// button 8 closes it before the timeout, so the timeout's box is the MessageBox found.
		CityPlay.property(game, 3, 100);
		RoomPlay.shows(game, LevelupView.class);
		RoomPlay.tap(game, LevelupView.class, 8);
		assertTrue(CityPlay.await(game, () -> game.find(LevelupView.class) == null));
		battle.timeout(hero);
		assertTrue(game.runUntil(() -> game.find(MessageBox.class) != null, 5000));
		assertTrue(PlayerActions.shows(game, Strings.getString(R.string.net_timeout3)));
		game.tap(game.button(MessageBox.BTN_CANCEL));
		assertTrue(game.runUntil(() -> game.find(CitySquare.class) != null, 10000));
		// The way back to the city sends a handler 0, type 192 request.
		assertTrue(game.server.lastRequest(0, 192) != null);
		assertNull(BattleView.getInstance());
	}

	@Test
	public void theBackKeyQuitsTheArenaBattleForTheCity() throws Exception {
		fight();
		PlayerActions.key(game, KeyEvent.KEYCODE_BACK);
		assertTrue(PlayerActions.await(game, () -> game.find(CitySquare.class) != null));
		// The leave request is handler 5, type 238. The battle area answers nothing and takes the
		// hero out of its room, which the next check sees.
		assertTrue(game.server.lastRequest(5, 238) != null);
		assertNull(game.server.area(RoomArea.class).roomOf(hero));
		assertNull(BattleView.getInstance());
	}

	/** Whether a bubble over that fighter says that text. */
	private boolean saysOver(BattleFighter fighter, String text) {
		// Polls for up to 5 seconds for any ChatDialog under that fighter that holds the text, and
		// returns false if none shows in time.
		return game.runUntil(() -> SquarePlay.nodesIn(fighter, ChatDialog.class).stream().anyMatch(d -> RoomPlay.hasText(d, text)), 5000);
	}

	@Test
	public void aFightersChatLineShowsOverThatFighter() throws Exception {
		fight();
		// The robot (-1, named Robot) says the line with 4, the same value the hero's own
		// battle-chat line carries as its option.
		game.server.area(ChatArea.class).say(hero, -1, "Robot", 4, "Come on");
		assertTrue(saysOver(BattleRoles.getInstance().get(-1), "Come on"));
	}

	@Test
	public void theHerosLineFromTheBattleChatGoesOutAndShowsOverTheHero() throws Exception {
		fight();
		game.tap(RoomPlay.button(game.find(BattleView.class), "Chat"));
		assertTrue(PlayerActions.await(game, () -> game.find(BattleChatView.class) != null && game.find(BattleChatView.class).isOnStarting()));
		// An empty line is not sent: the typed one is the only line the server gets.
		PlayerActions.tap(game, BattleChatView.class, 12);
		game.type(game.find(EditTextLable.class), "Cover me");
		PlayerActions.tap(game, BattleChatView.class, 12);
		assertTrue(PlayerActions.await(game, () -> game.server.lastRequest(10, 1) != null));
		// Counts every handler 10, type 1 packet the server received, so a second send of any line
		// would fail here.
		assertEquals(1, game.server.received().stream().filter(p -> p.getHandlerId() == 10 && p.getType() == 1).count());
		Packet line = game.server.lastRequest(10, 1);
		assertEquals(4, line.getOption());
		// The line's text is the packet's string body.
		assertEquals("Cover me", line.decodeString());
		assertTrue(saysOver(BattleRoles.getInstance().get(hero), "Cover me"));
	}
}
