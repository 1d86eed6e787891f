/*
 * Each frame, advances the shared invitation queue. Whenever the bottom box can take the next item
 * for type 2, it shows the first invitation that is neither answered nor already shown. Setting
 * handling before adding the item stops the same message from being queued twice.
 */
package xyj.game.square.match.invite;

import java.util.ArrayList;

import xyj.game.commonui.bottombox.BottomBoxView;

public class InviteWeddingpartyMessagesManager {
	private ArrayList<InviteWeddingpartyMessage> msges;

	private BottomBoxView mBottomBoxView;

	public InviteWeddingpartyMessagesManager() {
		// Keeps the list object that the singleton holds at construction time.
		msges = InviteWeddingPartyMessageList.getInstance().msges;
		mBottomBoxView = BottomBoxView.getInstance();
	}

	public void update(float dt) {
		InviteWeddingPartyMessageList.getInstance().update(dt);

		if (mBottomBoxView.isCanDoNext(2)
				&& msges.size() > 0) {
			InviteWeddingpartyMessage msg = null;
			for (InviteWeddingpartyMessage e : msges) {
				if (e.handle || e.handling) {
					continue;
				}
				msg = e;
				break;
			}
			if (msg != null) {
				msg.handling = true;
				mBottomBoxView.addMsgItem(InviteWeddingPartyMsgItem.create(msg));
			}
		}
	}
}
