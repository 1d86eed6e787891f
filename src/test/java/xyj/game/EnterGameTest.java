/*
 * Checks entering the city with a role seeded on the fake server: two bag items, one worn item,
 * gold and a guild. Once in the city, the client must send a fixed set of requests. The test then
 * opens the hero's screen from the city menu and checks what it shows from the replies. Last, a
 * later property push must update the shown gold. @After stops the harness whether the test passed
 * or not.
 */
package xyj.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import gameserver.BagArea;
import gameserver.GuildArea;
import gameserver.LoginArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.PlayerActions;
import xyj.data.role.HeroData;
import xyj.game.role.show.EquipShowSelf;
import xyj.game.square.menu.MenuBtns;

@RunWith(xyj.GameTestRunner.class)
public class EnterGameTest {

	private GameHarness game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void enteringAsksForTheHerosDataAndShowsTheBagEquipmentAndProperties() throws Exception {
		game = GameHarness.start();
		LoginArea login = game.server.area(LoginArea.class);
		// The role id returned here is the key the bag, role and guild areas use for the same
		// hero.
		int hero = login.addRole(login.addAccount("player", "secret"), "Hero", (byte) 0).id;
		BagArea bag = game.server.area(BagArea.class);
		bag.give(hero, new BagArea.Item(10, "Peach", 5, 1));
		bag.give(hero, new BagArea.Item(11, "Iron sword", 2, 1));
		bag.wear(hero, new BagArea.Item(12, "Golden staff", 2, 1));
		RoleArea role = game.server.area(RoleArea.class);
		role.hero(hero).gold = 2468;
		game.server.area(GuildArea.class).addGuild("Dragons", hero, "Hero");
		PlayerActions.enterCity(game);
		// Each pair is a handler id and a request type the client must send on entering; their
		// order is not checked.
		int[][] sent = { { 7, 1 }, { 18, 5 }, { 25, 1 }, { 8, 179 }, { 4, 3 }, { 8, 101 }, { 1, 0x71 }, { 24, 5 } };
		// The wait ends only when every pair has been received at least once, within the 10 s
		// await allows.
		assertTrue(PlayerActions.await(game, () -> Arrays.stream(sent).allMatch(t -> game.server.lastRequest(t[0], t[1]) != null)));

		PlayerActions.tap(game, game.find(MenuBtns.class), 1); // the hero with bag and equipment
		// The two given items make the 2 in the bag count; the worn staff is not among them.
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "2/40")));
		assertTrue(PlayerActions.shows(game, "2468")); // gold
		// Only the worn staff is drawn on the equipment display, counted by its quality frame.
		assertEquals(1, itemsShown(game.find(EquipShowSelf.class)));
		assertEquals("Dragons", HeroData.getInstance().guildName);

		// Changing the server's record alone shows nothing new; the push on the next line carries
		// it to the client.
		role.hero(hero).gold = 4321;
		role.pushProperty(role.hero(hero));
		assertTrue(PlayerActions.await(game, () -> PlayerActions.shows(game, "4321")));
	}

	/** The item pictures that the node shows: each shown item has its quality frame. */
	private static int itemsShown(Node n) {
		// String.valueOf turns a null image into a text that never holds the frame's name, so a
		// sprite without an image counts 0; hidden children are counted too.
		int count = n instanceof Sprite && String.valueOf(((Sprite) n).getImage()).contains("item_quality") ? 1 : 0;
		for (int i = 0; n.getChildrens() != null && i < n.getChildrens().size(); i++) {
			count += itemsShown(n.getChildrens().get(i));
		}
		return count;
	}
}
