package xyj.game.role.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.solderen.xdw.R;

import gameserver.BagArea;
import gameserver.MailArea;
import gameserver.MailboxArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.role.Screens;
import xyj.game.role.email.emaillist.EmailListView;
import xyj.resource.Strings;

@RunWith(xyj.GameTestRunner.class)
public class EmailViewTest {

	private GameHarness game;
	private int hero;

	@After
	public void stop() {
		Screens.stop(game);
	}

	/** Enters the city, where a mail with two items arrives, and opens the mails from the menu. */
	private void openMails() throws Exception {
		game = Screens.city();
		hero = HeroData.getInstance().id;
		game.server.area(MailArea.class).mail(hero, 0, "System", "Gift", "Two gifts for you",
				new BagArea.Item(401, "Peach", 1, 0), new BagArea.Item(402, "Elixir", 1, 0));
		Screens.tap(game, "邮件");
		assertTrue(Screens.shows(game, "Gift"));
	}

	/** Taps the mail of that row: its middle opens it, its box (left) also ticks it. */
	private void tapMail(int row, boolean tick) {
		Screens.tap(game, EmailListView.class, row * 2 + (tick ? 0 : 1));
	}

	@Test
	public void readsAMailAndTakesAnAttachment() throws Exception {
		openMails();
		tapMail(0, false);
		assertTrue(Screens.shows(game, "Two gifts for you"));
		Packet p = game.server.lastRequest(4, 5);
		int mail = p.decodeInt();
		Screens.tap(game, EmailDetail.class, 0);
		assertTrue(game.runUntil(() -> game.find(SeeItemTipBox.class) != null, 5000));
		Screens.tap(game, SeeItemTipBox.class, 14);
		assertTrue(Screens.shows(game, "Taken: Peach"));
		p = game.server.lastRequest(4, 9);
		assertEquals(mail, p.decodeInt());
		assertEquals(0, p.decodeShort());
		assertEquals("Peach", game.server.area(BagArea.class).bag(hero).get(0).name);
	}
}
