/*
 * Tests the guild list reached from the city's bottom menu: browsing, searching, applying and
 * revoking, and creating a guild. start() seeds two guilds, Dragons and Tigers, and each test
 * opens the list with openGuild, which waits for Tigers to show. The checks go through the
 * requests under (11, n) and the server's GuildArea. Each refusal must show its tip and send
 * nothing. createLevel and the hero's copper are changed on the server before the list opens, so
 * that the client loads them.
 */
package xyj.game.square.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;
import static xyj.game.square.ScreenPlay.text;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;

import com.solderen.xdw.R;

import gameserver.GuildArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.square.ScreenPlay;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;
import xyj.window.control.lable.EditTextLable;

/** Browse, search, apply and revoke; create a guild; and the rules they rest on. */
@RunWith(xyj.GameTestRunner.class)
public class GuildListTest {

	private GameHarness game;
	/**
	 * The server's guild area. The tests read applicants and created guilds from it, and set
	 * createLevel on it.
	 */
	private GuildArea guilds;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		guilds = game.server.area(GuildArea.class);
		// Dragons and Tigers are added with 77 and 78. guildOf(78) later returns Tigers.
		guilds.addGuild("Dragons", 77, "Ao");
		guilds.addGuild("Tigers", 78, "Hu");
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** Taps the city's bottom menu key of the guild, and waits until that text shows. */
	static void openGuild(GameHarness game, String shown) {
		ScreenPlay.tap(game, MenuBtns.class, 8);
		// Waits longer, 10000, because the list comes from the server.
		assertTrue(game.runUntil(() -> text(game, shown) != null, 10000));
	}

	private void tap(int key) {
		ScreenPlay.tap(game, GuildListView.class, key);
	}

	@Test
	public void browsesSearchesAppliesAndRevokes() {
		openGuild(game, "Tigers");
		assertEquals("Ao", text(game, "Ao").getText());
		// Opening the list sends the int 1 under (11, 3).
		assertEquals(1, game.server.lastRequest(11, 3).decodeInt());
		List<EditTextLable> fields = game.findAll(EditTextLable.class);
		// The search has two fields; only the second one gets "Hu", so the request carries "" and
		// then "Hu".
		game.type(fields.get(1), "Hu");
		tap(10);
		assertTrue(game.runUntil(() -> text(game, "Dragons") == null, 5000));
		Packet search = game.server.lastRequest(11, 21);
		assertEquals("", search.decodeString());
		assertEquals("Hu", search.decodeString());
		game.tap(text(game, "Tigers"));
		// Key 26 applies to the tapped Tigers, sending the int 101. Tapping it again revokes,
		// sending the same int under (11, 67).
		tap(26);
		assertTrue(shows(game, "Application sent"));
		assertEquals(101, game.server.lastRequest(11, 5).decodeInt());
		assertEquals(HeroData.getInstance().id, guilds.guildOf(78).applicants.get(0).id);
		tap(26);
		assertTrue(shows(game, "Application revoked"));
		assertEquals(101, game.server.lastRequest(11, 67).decodeInt());
		assertTrue(guilds.guildOf(78).applicants.isEmpty());
	}

	@Test
	public void createsAGuildAndEntersIt() {
		openGuild(game, "Tigers");
		// Key 11 opens the build view, and its last EditTextLable takes the name; key 2 creates
		// the guild.
		tap(11);
		assertTrue(game.runUntil(() -> game.find(GuildBuildView.class) != null, 5000));
		List<EditTextLable> fields = game.findAll(EditTextLable.class);
		game.type(fields.get(fields.size() - 1), "Monkeys");
		ScreenPlay.tap(game, GuildBuildView.class, 2);
		assertTrue(game.runUntil(() -> game.find(GuildBuildView.class) == null && game.find(GuildView.class) != null
				&& text(game, "Monkeys") != null, 10000));
		assertEquals("Monkeys", game.server.lastRequest(11, 41).decodeString());
		assertEquals("Monkeys", HeroData.getInstance().guildName);
		assertEquals("Monkeys", guilds.guildOf(HeroData.getInstance().id).name);
		// The client's copper and silver are updated after the creation, so they are polled until
		// they read 5000 and 900.
		assertTrue(game.runUntil(() -> HeroData.getInstance().copper == 5000 && HeroData.getInstance().silver == 900, 5000));
	}

	@Test
	public void aSearchWithEmptyFieldsOnlyTips() {
		openGuild(game, "Tigers");
		// With both search fields empty, only guild_search_tip shows.
		tap(10);
		assertTrue(shows(game, Strings.getString(R.string.guild_search_tip)));
		assertNull(game.server.lastRequest(11, 21));
	}

	@Test
	public void applyingWithNoGuildChosenOnlyTips() {
		openGuild(game, "Tigers");
		// Key 26 with no guild tapped only shows guild_apply_tip.
		tap(26);
		assertTrue(shows(game, Strings.getString(R.string.guild_apply_tip)));
		assertNull(game.server.lastRequest(11, 5));
	}

	@Test
	public void creatingNeedsANameAndTheMoney() {
		// Copper is cut to 100 on the server before the list opens, so that creating then fails
		// for lack of money.
		game.server.area(RoleArea.class).hero(HeroData.getInstance().id).copper = 100;
		openGuild(game, "Tigers");
		tap(11);
		// The first try has no name, so only guild_build_tip shows and no create request is sent.
		ScreenPlay.tap(game, GuildBuildView.class, 2);
		assertTrue(shows(game, Strings.getString(R.string.guild_build_tip)));
		assertNull(game.server.lastRequest(11, 41));
		List<EditTextLable> fields = game.findAll(EditTextLable.class);
		game.type(fields.get(fields.size() - 1), "Monkeys");
		ScreenPlay.tap(game, GuildBuildView.class, 2);
		assertTrue(shows(game, "Not enough money"));
		assertNotNull(game.find(GuildBuildView.class));
		// The failed creation leaves the build view open and the hero's guildName empty.
		assertEquals("", HeroData.getInstance().guildName);
	}

	@Test
	public void aHeroBelowTheLevelCannotCreate() {
		// With createLevel at 5, the list shows user_level_open for 5. Key 11 then opens no build
		// view and sends nothing under (11, 81).
		guilds.createLevel = 5;
		openGuild(game, "Tigers");
		assertTrue(shows(game, Strings.format(R.string.user_level_open, 5)));
		tap(11);
		game.run(500);
		assertNull(game.server.lastRequest(11, 81));
		assertNull(game.find(GuildBuildView.class));
	}
}
