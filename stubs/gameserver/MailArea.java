/*
 * Stand-in for the game's server (see GameServer): the mails themselves: their text and attached
 * items, reading them, taking the attachments into the bag, deleting mails, and writing and
 * sending a mail (for postage) to another player, with the sender's list of sent mails (handler 4,
 * MailHandler). The inbox lists are MailboxArea's.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class MailArea extends Area {

	/** What a mail says and carries, beyond its entry in the inbox list. */
	public static class Letter {
		public final int id;
		public final int senderId;
		public final String senderName;
		public final String receiverName;
		public final String title;
		public final String content;
		public final String sent = "Today";
		/** The attached items; each one's key in the mail is its index here. */
		public final ArrayList<BagArea.Item> items = new ArrayList<BagArea.Item>();

		Letter(int id, int senderId, String senderName, String receiverName, String title, String content) {
			this.id = id;
			this.senderId = senderId;
			this.senderName = senderName;
			this.receiverName = receiverName;
			this.title = title;
			this.content = content;
		}
	}

	/** The copper that sending a mail costs. */
	public int postage = 15;

	private final HashMap<Integer, Letter> letters = new HashMap<Integer, Letter>();
	/** Each hero's sent mails, by the id they have in the receiver's inbox. */
	private final HashMap<Integer, ArrayList<Letter>> sent = new HashMap<Integer, ArrayList<Letter>>();

	MailArea(GameServer server) {
		super(server, 4);
	}

	/**
	 * Puts a mail with those items in the hero's inbox (sender id 0 is the game itself); an online
	 * hero's client gets it at once.
	 */
	public Letter mail(int roleId, int senderId, String senderName, String title, String content, BagArea.Item... items) {
		MailboxArea.Mail m = server.area(MailboxArea.class).addMail(roleId, senderId, senderName, title);
		synchronized (this) {
			m.type = items.length > 0 ? (byte) 2 : (byte) 1;
			m.hasAccessory = items.length > 0 ? (byte) 1 : (byte) 0;
			LoginArea.Role receiver = server.area(LoginArea.class).role(roleId);
			Letter l = new Letter(m.id, senderId, senderName, receiver.name, title, content);
			for (BagArea.Item item : items) {
				l.items.add(item);
			}
			letters.put(m.id, l);
			return l;
		}
	}

	/** The mails the hero sent, oldest first. */
	public synchronized ArrayList<Letter> sent(int roleId) {
		return sent.computeIfAbsent(roleId, k -> new ArrayList<Letter>());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		switch (p.getType()) {
		case 1:
			send(c, p);
			return true;
		case 5: {
			boolean outbox = p.getOption() == 1;
			int id = p.decodeInt();
			MailboxArea.Mail m = outbox ? null : mail(c.heroId, id);
			Letter l = outbox ? sentLetter(c.heroId, id) : letter(c.heroId, m);
			Packet r;
			if (l == null || !outbox && m == null) {
				r = reply(6, 1);
				r.enter("That mail is gone");
			} else {
				if (m != null && m.read == 0) {
					m.read = 1;
					m.storLife = 7;
				}
				r = reply(6, 0);
				enterLetter(r, l);
			}
			c.send(p, r);
			return true;
		}
		case 23: {
			Letter l = p.getOption() == 1 ? sentLetter(c.heroId, p.decodeInt()) : letters.get(p.decodeInt());
			short key = p.decodeShort();
			Packet r;
			if (l == null || key < 0 || key >= l.items.size() || l.items.get(key) == null) {
				r = reply(24, 1);
			} else {
				r = reply(24, 0);
				BagArea.Item item = l.items.get(key);
				item.key = key;
				BagArea.enterItem(r, item);
			}
			c.send(p, r);
			return true;
		}
		case 9: {
			int id = p.decodeInt();
			short key = p.getOption() == 0 ? p.decodeShort() : -1;
			Letter l = letters.get(id);
			Packet r;
			if (l == null || mail(c.heroId, id) == null || key < 0 || key >= l.items.size() || l.items.get(key) == null) {
				r = reply(16, 1);
				r.enter("Nothing to take");
			} else if (bagFull(c.heroId, 1)) {
				r = reply(16, 1);
				r.enter("Your bag is full");
			} else {
				BagArea.Item item = l.items.set(key, null);
				server.area(BagArea.class).give(c.heroId, item);
				taken(c.heroId, l);
				r = reply(16, 0);
				r.enter("Taken: " + item.name);
			}
			c.send(p, r);
			return true;
		}
		case 34: {
			ArrayList<Letter> chosen = chosen(c.heroId, p.decodeString(), false);
			ArrayList<BagArea.Item> items = new ArrayList<BagArea.Item>();
			for (Letter l : chosen) {
				for (BagArea.Item item : l.items) {
					if (item != null) {
						items.add(item);
					}
				}
			}
			Packet r;
			if (bagFull(c.heroId, items.size())) {
				r = reply(35, 1);
				r.enter("Your bag is full");
			} else {
				for (Letter l : chosen) {
					for (int i = 0; i < l.items.size(); i++) {
						BagArea.Item item = l.items.set(i, null);
						if (item != null) {
							server.area(BagArea.class).give(c.heroId, item);
						}
					}
					taken(c.heroId, l);
				}
				r = reply(35, 0);
				r.enter(items.size() + " attachments taken");
			}
			c.send(p, r);
			return true;
		}
		case 17: {
			boolean outbox = p.getOption() == 1;
			ArrayList<Letter> chosen = chosen(c.heroId, p.decodeString(), outbox);
			for (Letter l : chosen) {
				if (outbox) {
					sent(c.heroId).remove(l);
				} else {
					server.area(MailboxArea.class).inbox(c.heroId).remove(mail(c.heroId, l.id));
				}
			}
			Packet r = reply(18, 0);
			r.enter(chosen.size() + " mails deleted");
			c.send(p, r);
			return true;
		}
		case 19: {
			// Option 1: the whole list, each mail with its receiver.
			ArrayList<Letter> list = sent(c.heroId);
			Packet r = reply(20, 1);
			r.enter(list.size());
			for (Letter l : list) {
				r.enter(l.id);
				r.enter((byte) 1);
				r.enter((byte) 0);
				r.enter((byte) 0);
				r.enter(l.title);
				r.enter((byte) 1);
				r.enter(server.area(LoginArea.class).roleNamed(l.receiverName).id);
				r.enter(l.receiverName);
				r.enter((byte) 7);
			}
			c.send(p, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** A mail to a player named in it, with no attachment (the client attaches none). */
	private void send(GameServer.Connection c, Packet p) {
		LoginArea login = server.area(LoginArea.class);
		LoginArea.Role to = p.decodeByte() == 1 ? login.role(p.decodeInt()) : login.roleNamed(p.decodeString());
		String title = p.decodeString();
		String content = p.decodeString();
		RoleArea.Hero hero = server.area(RoleArea.class).hero(c.heroId);
		String error = to == null ? "No player of that name"
				: to.id == c.heroId ? "You cannot mail yourself"
						: title.trim().isEmpty() ? "The mail needs a title"
								: hero.copper < postage ? "Not enough copper for the postage" : null;
		Packet r;
		if (error != null) {
			r = reply(2, 1);
			r.enter(error);
		} else {
			hero.copper -= postage;
			server.area(RoleArea.class).pushProperty(hero);
			Letter l = mail(to.id, hero.role.id, hero.role.name, title, content);
			sent(c.heroId).add(l);
			r = reply(2, 0);
			r.enter("Mail sent to " + to.name);
		}
		c.send(p, r);
	}

	/** The mail as MailData reads it: plain text, or its items (keyed by index) still attached. */
	private static void enterLetter(Packet r, Letter l) {
		r.enter(l.senderId);
		r.enter(l.senderName);
		r.enter(l.receiverName);
		r.enter(l.title);
		r.enter(l.content);
		r.enter(l.sent);
		ArrayList<BagArea.Item> left = new ArrayList<BagArea.Item>();
		for (BagArea.Item item : l.items) {
			if (item != null) {
				left.add(item);
			}
		}
		r.enter(left.isEmpty() ? (byte) 1 : (byte) 2);
		if (!left.isEmpty()) {
			r.enter((byte) left.size());
			for (BagArea.Item item : left) {
				r.enter((short) l.items.indexOf(item));
				r.enter((byte) item.count);
				r.enter((int) item.id);
				r.enter((int) item.imgIndex);
				r.enter(item.name);
			}
		}
	}

	/** What an inbox entry says; a mail that only MailboxArea made is plain, with no text. */
	private Letter letter(int roleId, MailboxArea.Mail m) {
		if (m == null) {
			return null;
		}
		return letters.computeIfAbsent(m.id, id -> new Letter(id, m.senderId, m.senderName,
				server.area(LoginArea.class).role(roleId).name, m.title, ""));
	}

	/** The hero's inbox entry of that mail, or null. */
	private MailboxArea.Mail mail(int roleId, int id) {
		for (MailboxArea.Mail m : server.area(MailboxArea.class).inbox(roleId)) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	private Letter sentLetter(int roleId, int id) {
		for (Letter l : sent(roleId)) {
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}

	/** The hero's mails of a list of ids ("1;2;"), from the inbox or the sent box. */
	private ArrayList<Letter> chosen(int roleId, String ids, boolean outbox) {
		ArrayList<Letter> list = new ArrayList<Letter>();
		for (String id : ids.split(";")) {
			if (id.isEmpty()) {
				continue;
			}
			int n = Integer.parseInt(id);
			Letter l = outbox ? sentLetter(roleId, n) : mail(roleId, n) != null ? letters.get(n) : null;
			if (l != null) {
				list.add(l);
			}
		}
		return list;
	}

	/** Marks the inbox entry read and without attachments once they are all taken. */
	private void taken(int roleId, Letter l) {
		MailboxArea.Mail m = mail(roleId, l.id);
		boolean left = false;
		for (BagArea.Item item : l.items) {
			left |= item != null;
		}
		if (m != null && !left) {
			m.hasAccessory = 0;
			m.type = 1;
		}
	}

	private boolean bagFull(int roleId, int more) {
		BagArea bag = server.area(BagArea.class);
		return bag.bag(roleId).size() + more > bag.unlockSize;
	}
}
