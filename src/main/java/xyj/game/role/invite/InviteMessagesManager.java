/*
 * Each frame it ticks the shared invite store, then, when the bottom box can take another item in
 * direction 2, shows the first invite that is neither answered nor already on screen. At most one
 * card is added per frame.
 */
package xyj.game.role.invite;

import java.util.ArrayList;

import xyj.game.commonui.bottombox.BottomBoxView;

public class InviteMessagesManager {
	private ArrayList<InviteMessage> msges;
	private BottomBoxView bottomBoxView;
	private byte direct = 2;

	public InviteMessagesManager() {
		// Keeps a reference to the singleton's list object rather than copying it.
		msges = InviteMessages.getInstance().msges;

		bottomBoxView = BottomBoxView.getInstance();
	}

	public void update(float dt) {
		InviteMessages.getInstance().update(dt);

		if (bottomBoxView.isCanDoNext(direct) && msges.size() > 0) {
			InviteMessage handleMsg = null;
			for (InviteMessage msg : msges) {
				if (!msg.handle && !msg.handling) {
					handleMsg = msg;
					break;
				}
			}
			if (handleMsg != null) {
				// Marked so the same invite is never picked again while its card is shown.
				handleMsg.handling = true;
				InviteMsgItem item = InviteMsgItem.create(handleMsg);
				item.setDirect(direct);
				bottomBoxView.addMsgItem(item);
			}
		}
	}
}
