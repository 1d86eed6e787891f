/*
 * Keeps one lazily created, shared queue of wedding party invitations. The manager reads msges and
 * shows the entries one at a time. update() drops answered entries and ticks the countdown of the
 * rest. handleAll() refuses everything still open once one invitation is accepted. clean() empties
 * both lists and clears the instance, so the next getInstance() starts fresh.
 */
package xyj.game.square.match.invite;

import java.util.ArrayList;

import xyj.net.handler.HandlerManage;

public class InviteWeddingPartyMessageList {
	public static InviteWeddingPartyMessageList instance;

	public ArrayList<InviteWeddingpartyMessage> msges = new ArrayList<InviteWeddingpartyMessage>();

	public ArrayList<InviteWeddingpartyMessage> handleMsges = new ArrayList<InviteWeddingpartyMessage>();

	public static final byte MAX_HANDLE_COUNT = 2;

	private InviteWeddingPartyMessageList() {
	}

	public static InviteWeddingPartyMessageList getInstance() {
		if (instance == null) {
			instance = new InviteWeddingPartyMessageList();
		}
		return instance;
	}

	public void addMsg(InviteWeddingpartyMessage msg) {
		msges.add(msg);
	}

	public void clean() {
		handleMsges.clear();
		msges.clear();
		instance = null;
	}

	/**
	 * Each unanswered message is refused with the non-timeout code. Entries in handleMsges are
	 * only marked as answered, and no request is sent for them.
	 */
	public void handleAll() {
		int size = msges.size();
		for (int i = 0; i < size; i++) {
			if (!msges.get(i).handle) {
				msges.get(i).refuseInvite(false);
				msges.get(i).handle = true;
			}
		}
		size = handleMsges.size();
		for (int i = 0; i < size; i++) {
			handleMsges.get(i).handle = true;
		}
	}

	public void update(float dt) {
		// Answered messages are removed; each pending one gets its per-second countdown tick.
		for (int i = 0; i < msges.size(); ) {
			InviteWeddingpartyMessage msg = msges.get(i);
			if (msg.handle) {
				msges.remove(msg);
			} else {
				msg.update(dt);
			}
			i++;
		}
		// A propose notice with option 3 is only acknowledged by clearing its flag.
		if(HandlerManage.getWeddingHandler().matchProposeNoticeEnable
				&& HandlerManage.getWeddingHandler().matchProposeNoticeOption == 3){
			HandlerManage.getWeddingHandler().matchProposeNoticeEnable = false;
		}
	}
}
