/*
 * Drives the hero's own guild screen against the harness's server: member options, the notice,
 * post changes, leaving, and the constellation tab. Setup founds a guild led by Ao, id 77, and
 * adds Bajie, id 79, at post 3. Each test then calls enter to join the hero at a chosen post and
 * open the screen. Most steps hold a member row and pick an option index, sometimes confirmed, and
 * the test then reads the last request under a pair of numbers and the guild's state on the
 * server. The static enter and member helpers are also used by the member card test.
 */
package xyj.game.square.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyj.game.square.ScreenPlay.shows;
import static xyj.game.square.ScreenPlay.text;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.GuildArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.popbox.SelectStringItemPopBox;
import xyj.game.square.ScreenPlay;
import xyj.game.square.menu.MenuBtns;
import xyj.resource.Strings;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.popbox.MessageBox;

/** My guild: notice, posts, kick, transfer, quit, constellations; and its rules. */
@RunWith(xyj.GameTestRunner.class)
public class GuildViewTest {

	private GameHarness game;
	private GuildArea.Guild guild;

	@Before
	public void start() throws Exception {
		game = GameHarness.enterCity();
		guild = game.server.area(GuildArea.class).addGuild("Dragons", 77, "Ao");
		guild.members.add(new GuildArea.Member(79, "Bajie", (byte) 3));
	}

	@After
	public void stop() {
		ScreenPlay.stop(game);
	}

	/** The hero joins the guild with that post, then opens it from the city's bottom menu. */
	static void enter(GameHarness game, GuildArea.Guild guild, int post) {
		// The join goes through the server. Waiting until the hero data shows a guild keeps the
		// menu from being opened before the client has the membership.
		game.server.area(GuildArea.class).join(HeroData.getInstance().id, guild, (byte) post);
		assertTrue(game.runUntil(() -> HeroData.getInstance().isHasSociaty(), 5000));
		// Ao's post is reset so that one member leads. If the hero enters at post 1, Ao becomes
		// post 2; at any other post Ao becomes post 1, so at post 3 Ao leads and the hero is a
		// plain member.
		guild.members.get(0).post = (byte) (post == 1 ? 2 : 1);
		GuildListTest.openGuild(game, member("Ao"));
	}

	/** A member row's text: the name and the level. */
	static String member(String name) {
		// The level is fixed at 1, so this only matches rows whose level shows as 1.
		return name + Strings.format(R.string.task_bracket, 1);
	}

	/** Taps a member's row, then that option of the box that opens. */
	private void option(String name, int index) {
		game.tap(ScreenPlay.holding(game, member(name)));
		ScreenPlay.tap(game, SelectStringItemPopBox.class, index);
	}

	private void confirm() {
		ScreenPlay.tap(game, MessageBox.class, MessageBox.BTN_OK);
	}

	@Test
	public void theGuildThatTheServerNoLongerHoldsCanBeLeft() {
		game.server.area(GuildArea.class).join(HeroData.getInstance().id, guild, (byte) 3);
		assertTrue(game.runUntil(() -> HeroData.getInstance().isHasSociaty(), 5000));
		// The hero is dropped from the server's member list after the client already holds the
		// guild, so the screen opens for a guild that no longer counts the hero.
		guild.members.removeIf(m -> m.id == HeroData.getInstance().id);
		ScreenPlay.tap(game, MenuBtns.class, 8);
		assertTrue(game.runUntil(() -> game.find(GuildView.class) != null, 10000));
		// Key 31 closes the view, and it must still do so when the server lacks the hero.
		ScreenPlay.tap(game, GuildView.class, 31);
		assertTrue(game.runUntil(() -> game.find(GuildView.class) == null, 5000));
	}

	@Test
	public void theLeaderKicksDemotesAndChangesTheNotice() {
		enter(game, guild, 1);
		assertTrue(shows(game, "Dragons"));
		// Option 4 on Bajie's row kicks after a confirm. The row must vanish, and the request
		// under 11 and 35 must carry Bajie's id, 79.
		option("Bajie", 4);
		confirm();
		assertTrue(game.runUntil(() -> text(game, member("Bajie")) == null, 5000));
		assertEquals(79, game.server.lastRequest(11, 35).decodeInt());
		// Option 3 on Ao's row changes the post with no confirm box. The request under 11 and 33
		// carries the new post, 3, as its option and Ao's id, 77.
		option("Ao", 3);
		assertTrue(shows(game, "Ao is now of post 3"));
		Packet post = game.server.lastRequest(11, 33);
		assertEquals(3, post.getOption());
		assertEquals(77, post.decodeInt());
		// The typed notice is sent under 11 and 25 when key 31 closes the view, and it must then
		// be stored on the guild on the server.
		game.type(game.find(EditTextLable.class), "Train on Sundays");
		ScreenPlay.tap(game, GuildView.class, 31);
		assertTrue(game.runUntil(() -> game.find(GuildView.class) == null, 5000));
		assertEquals("Train on Sundays", game.server.lastRequest(11, 25).decodeString());
		assertEquals("Train on Sundays", guild.notice);
	}

	@Test
	public void leadershipPassesToADeputyOnly() {
		enter(game, guild, 1);
		// Option 5 is the transfer. Bajie at post 3 gets the error text, while Ao at post 2 takes
		// the lead after a confirm and the hero drops to post 2.
		option("Bajie", 5);
		assertTrue(shows(game, Strings.getString(R.string.guild_transfer_leader_error)));
		option("Ao", 5);
		confirm();
		assertTrue(shows(game, "Ao leads the guild"));
		assertEquals(77, game.server.lastRequest(11, 69).decodeInt());
		assertEquals(2, guild.member(HeroData.getInstance().id).post);
	}

	@Test
	public void aLeaderWithMembersCannotQuit() {
		enter(game, guild, 1);
		// The hero's own row is found as Hero. As leader with Ao and Bajie still in the guild,
		// quitting shows the error, and no request goes out under 11 and 17.
		option("Hero", 1);
		assertTrue(shows(game, Strings.getString(R.string.guild_quit_error)));
		assertNull(game.server.lastRequest(11, 17));
	}

	@Test
	public void aMemberQuitsAfterConfirming() {
		// At post 3, quitting needs a confirm. It then closes the view, sets the hero's guild name
		// to an empty string and removes the hero from the guild on the server.
		enter(game, guild, 3);
		option("Hero", 1);
		confirm();
		assertTrue(game.runUntil(() -> game.find(GuildView.class) == null, 5000));
		assertTrue(game.server.lastRequest(11, 17) != null);
		assertEquals("", HeroData.getInstance().guildName);
		assertNull(guild.member(HeroData.getInstance().id));
	}

	@Test
	public void showsTheConstellationsAndTheOpenOnesTips() {
		enter(game, guild, 3);
		// Tab 2 loads the constellations with a request under 11 and 71. Tip 1 of the tip array,
		// formatted with 2, must show, and holding Jiao opens its tip box.
		ScreenPlay.tap(game, TabLayer.class, 2);
		assertTrue(shows(game, "Jiao"));
		assertTrue(game.server.lastRequest(11, 71) != null);
		assertTrue(shows(game, String.format(Strings.getStringArray(R.array.guild_constellation_tips)[1], 2)));
		game.tap(ScreenPlay.holding(game, "Jiao"));
		assertTrue(game.runUntil(() -> game.find(xyj.data.guild.GuildConstellationTipBox.class) != null, 5000));
	}
}
