/*
 * Holds one wedding party invitation and its answer state. It starts a 15-step countdown that
 * refuses the invitation when it runs out. The handle flag makes sure only one answer is ever
 * sent. Accepting also refuses every other open invitation and raises the handler flags that the
 * party screen reads.
 */
package xyj.game.square.match.invite;

import xyj.data.match.InviteWeddingPartyMsgVo;
import xyj.net.handler.HandlerManage;

public class InviteWeddingpartyMessage {
	public static final byte SHORT_TIME = 15;

	public static final byte LONG_TIME = SHORT_TIME + 10;

	public InviteWeddingPartyMsgVo inviteMsgVo;

	/**
	 * handling is set once the manager has shown the message; handle is set once it has been
	 * answered.
	 */
	public boolean handling;

	public boolean handle;

	public int countDown;

	private long lastUpdateTime;

	public InviteWeddingpartyMessage(InviteWeddingPartyMsgVo msg) {
		inviteMsgVo = msg;
		countDown = SHORT_TIME;
	}

	public void refuseInvite() {
		refuseInvite(false);
	}

	public void refuseInvite(boolean timeout) {
		if (!handle) {
			handle = true;
			// No request is sent for an invitation from oneself. The reply codes are 0 for accept,
			// 1 for refuse and 2 for timeout.
			if (!inviteMsgVo.isMySelf) {
				HandlerManage.getWeddingHandler().reqAgreeOrRefuseToJoyParty(timeout ? (byte) 2 : (byte) 1,
						inviteMsgVo.senderId);
			}
		}
	}

	public void acceptInvite() {
		if (!handle) {
			handle = true;
			if (!inviteMsgVo.isMySelf) {
				HandlerManage.getWeddingHandler().reqAgreeOrRefuseToJoyParty((byte) 0,
						inviteMsgVo.senderId);
			}
			// handle is already true at this point, so handleAll() refuses only the other
			// invitations.
			InviteWeddingPartyMessageList.getInstance().handleAll();
			HandlerManage.getWeddingHandler().weddingCanJoyPartyIsMySelf = inviteMsgVo.isMySelf;
			HandlerManage.getWeddingHandler().weddingCanJoyPartyEnable = true;
		}
	}

	public void update(float dt) {
		// Ticks at most once per second of wall-clock time. lastUpdateTime starts at 0, so the
		// first call ticks at once (15 to 14). After 14 more ticks the count is 0, and the next
		// tick refuses with the timeout code and leaves -1, which stops further ticks.
		if (!(countDown < 0)
				&& System.currentTimeMillis() - lastUpdateTime > 1000) {
			lastUpdateTime = System.currentTimeMillis();
			if (countDown == 0) {
				refuseInvite(true);
			}
			countDown--;
		}
	}
}
