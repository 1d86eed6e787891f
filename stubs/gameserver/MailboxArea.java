/*
 * Stand-in for the game's server (see GameServer): each hero's inbox list, asked for when the game
 * is entered and pushed when a mail arrives (handler 4, MailHandler).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;

import com.qq.engine.net.Packet;

public class MailboxArea extends Area {

	/** A received mail as MailListData reads it. */
	public static class Mail {
		public final int id;
		public final int senderId;
		public final String senderName;
		public final String title;
		public byte type;
		public byte needPay;
		public byte hasAccessory;
		public byte read;
		public byte storLife = 30;

		Mail(int id, int senderId, String senderName, String title) {
			this.id = id;
			this.senderId = senderId;
			this.senderName = senderName;
			this.title = title;
		}
	}

	private final HashMap<Integer, ArrayList<Mail>> inboxes = new HashMap<Integer, ArrayList<Mail>>();
	private int nextId = 1;

	MailboxArea(GameServer server) {
		super(server, 4);
	}

	/**
	 * Puts an unread mail in the hero's inbox (sender id 0 is the game itself); an online hero's
	 * client gets it at once.
	 */
	public Mail addMail(int roleId, int senderId, String senderName, String title) {
		Packet r = reply(4, 2);
		Mail m;
		synchronized (this) {
			m = new Mail(nextId++, senderId, senderName, title);
			inbox(roleId).add(m);
			r.enter(1);
			enterMail(r, m);
		}
		server.area(RoleArea.class).push(roleId, handlerId, r);
		return m;
	}

	/** The hero's inbox, oldest first. */
	public synchronized ArrayList<Mail> inbox(int roleId) {
		return inboxes.computeIfAbsent(roleId, k -> new ArrayList<Mail>());
	}

	@Override
	synchronized boolean request(GameServer.Connection c, Packet p) {
		if (p.getType() != 3) {
			return false;
		}
		// Option 1: the whole inbox.
		Packet r = reply(4, 1);
		ArrayList<Mail> mails = inbox(c.heroId);
		r.enter(mails.size());
		for (Mail m : mails) {
			enterMail(r, m);
		}
		c.send(p, r);
		return true;
	}

	private static void enterMail(Packet r, Mail m) {
		r.enter(m.id);
		r.enter(m.type);
		r.enter(m.needPay);
		r.enter(m.hasAccessory);
		r.enter(m.title);
		r.enter(m.read);
		r.enter(m.senderId);
		r.enter(m.senderName);
		r.enter(m.storLife);
	}
}
