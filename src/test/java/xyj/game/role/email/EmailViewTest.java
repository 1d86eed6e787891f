/*
 * Tests the mail screen: reading a mail and taking an attachment, deleting a ticked mail once
 * confirmed, and sending a mail to a known player. A mail to an unknown name must be refused.
 * openMails enters the city, has the server mail the hero two items, waits for the pushed mail and
 * opens the mail screen by its label. write opens the writing view and types into its fields, told
 * apart only by place. @After closes the network connection before stopping the harness.
 */
package xyj.game.role.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qq.engine.net.Packet;
import com.qq.engine.scene.Node;
import com.solderen.xdw.R;

import gameserver.BagArea;
import gameserver.LoginArea;
import gameserver.MailArea;
import gameserver.MailboxArea;
import gameserver.RoleArea;
import xyj.GameHarness;
import xyj.data.role.HeroData;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.role.Screens;
import xyj.game.role.email.emaillist.EmailListItem;
import xyj.game.role.email.emaillist.EmailListView;
import xyj.game.role.email.write.EmailWriteView;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.control.lable.EditTextLable;

@RunWith(xyj.GameTestRunner.class)
public class EmailViewTest {

	private GameHarness game;
	/**
	 * The hero's id, read after entering the city; server records are looked up by it.
	 */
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
		// The new mail is pushed to the city first; the screen's own list reply then follows it.
		assertTrue(game.runUntil(() -> !HandlerManage.getMailHandler().receiveListDatas.isEmpty(), 5000));
		Screens.tap(game, "邮件");
		assertTrue(Screens.shows(game, "Gift"));
	}

	/** Taps the mail of that row: its middle opens it, its box (left) also ticks it. */
	private void tapMail(int row, boolean tick) {
		// Each row has two buttons: flag row*2 is the tick box, row*2+1 the middle; row 0 without
		// a tick taps flag 1, row 1 with one taps flag 2.
		Screens.tap(game, EmailListView.class, row * 2 + (tick ? 0 : 1));
	}

	@Test
	public void readsAMailAndTakesAnAttachment() throws Exception {
		openMails();
		tapMail(0, false);
		assertTrue(Screens.shows(game, "Two gifts for you"));
		Packet p = game.server.lastRequest(4, 5);
		// The mail's id from the open request, checked below against the take request.
		int mail = p.decodeInt();
		// Flag 0 in the detail is the first attachment, the Peach.
		Screens.tap(game, EmailDetail.class, 0);
		assertTrue(game.runUntil(() -> game.find(SeeItemTipBox.class) != null, 5000));
		Screens.tap(game, SeeItemTipBox.class, 14);
		assertTrue(Screens.shows(game, "Taken: Peach"));
		p = game.server.lastRequest(4, 9);
		assertEquals(mail, p.decodeInt());
		// The attachment's index, 0 for the first item.
		assertEquals(0, p.decodeShort());
		// The Peach is now the first item of the hero's bag on the server.
		assertEquals("Peach", game.server.area(BagArea.class).bag(hero).get(0).name);
	}

	@Test
	public void deletesATickedMailWithItsAttachmentsOnlyWhenConfirmed() throws Exception {
		openMails();
		tapMail(0, true);
		Screens.tap(game, EmailView.class, 12);
		assertTrue(Screens.shows(game, Strings.getString(R.string.square_tip18)));
		// No delete request goes out before the prompt is confirmed.
		assertNull(game.server.lastRequest(4, 17));
		game.tap(game.button(-1));
		assertTrue(Screens.shows(game, "1 mails deleted"));
		// The server's inbox is empty: the mail and its attachments are gone.
		assertTrue(game.server.area(MailboxArea.class).inbox(hero).isEmpty());
		assertTrue(game.runUntil(() -> game.find(EmailListItem.class) == null, 5000));
	}

	/** Opens the writing box and fills in the receiver, the title and the text. */
	private void write(String to, String title, String content) {
		Screens.tap(game, EmailView.class, 17);
		assertTrue(game.runUntil(() -> game.find(EmailWriteView.class) != null, 5000));
		// 600 ms covers the view's 0.5 s opening transition, as CityPlay.shown waits.
		game.run(600);
		// The fields by their place: the price (hidden) above, then the receiver, the title and the text.
		List<EditTextLable> fields = new ArrayList<EditTextLable>();
		fields(game.find(EmailWriteView.class), fields);
		// Sorting by world y, then x, gives a fixed order even when two fields share a row.
		fields.sort(Comparator.comparing((EditTextLable f) -> f.getWorldRect().y).thenComparing(f -> f.getWorldRect().x));
		game.type(fields.get(1), to);
		game.type(fields.get(2), title);
		game.type(fields.get(3), content);
	}

	private static void fields(Node n, List<EditTextLable> list) {
		if (n instanceof EditTextLable) {
			list.add((EditTextLable) n);
		}
		// A null child list is read as empty; hidden nodes are searched too, which is how the
		// hidden price field is found.
		for (Node c : n.getChildrens() == null ? new ArrayList<Node>() : n.getChildrens()) {
			fields(c, list);
		}
	}

	@Test
	public void writesAndSendsAMailToAnotherPlayer() throws Exception {
		openMails();
		LoginArea login = game.server.area(LoginArea.class);
		// Added after entering the city; the name is resolved only when the mail is sent.
		LoginArea.Role ao = login.addRole(login.addAccount("ao", "x"), "Ao", (byte) 1);
		write("Ao", "Hello", "See you at the arena");
		Screens.tap(game, EmailWriteView.class, 6);
		assertTrue(Screens.shows(game, "Mail sent to Ao"));
		Packet p = game.server.lastRequest(4, 1);
		// The send request carries a byte 2, the receiver, title and text as strings, then a byte
		// 1, read in that order.
		assertEquals(2, p.decodeByte());
		assertEquals("Ao", p.decodeString());
		assertEquals("Hello", p.decodeString());
		assertEquals("See you at the arena", p.decodeString());
		assertEquals(1, p.decodeByte());
		assertEquals("Hello", game.server.area(MailboxArea.class).inbox(ao.id).get(0).title);
		// The sender pays the server's postage out of the starting 10000 copper.
		assertEquals(10000 - game.server.area(MailArea.class).postage, game.server.area(RoleArea.class).hero(hero).copper);
		assertTrue(game.runUntil(() -> game.find(EmailWriteView.class) == null, 5000));
	}

	@Test
	public void aMailToNoKnownPlayerIsNotSent() throws Exception {
		openMails();
		write("Nobody", "Hello", "Anyone there?");
		Screens.tap(game, EmailWriteView.class, 6);
		assertTrue(Screens.shows(game, "No player of that name"));
		// The writing view stays open, so the player can change the name.
		assertNotNull(game.find(EmailWriteView.class));
		// No postage is taken for a mail that was not sent.
		assertEquals(10000, game.server.area(RoleArea.class).hero(hero).copper);
	}
}
