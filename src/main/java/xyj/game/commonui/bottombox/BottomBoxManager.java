/*
 * Holds the rules for when another bottom box may appear. It keeps a count of open boxes per side,
 * a flag that is cleared while a pop-up animation runs, and a pause flag. Each frame it drives the
 * three message managers.
 */
package xyj.game.commonui.bottombox;

import java.util.HashMap;

import xyj.game.role.invite.InviteMessagesManager;
import xyj.game.role.roletip.RoleTipManager;
import xyj.game.square.match.invite.InviteWeddingpartyMessagesManager;

public class BottomBoxManager {

	public static final byte BOX_DIRECT_LEFT = 1;
	public static final byte BOX_DIRECT_RIGHT = 2;

	private InviteMessagesManager inviteManager;
	private RoleTipManager roleTipManager;
	private InviteWeddingpartyMessagesManager inviteWeddingpartyMessagesManager;

	private HashMap<Integer, Integer> countCounts;// 每个方向的消息数量
	private boolean canAddNext;
	private boolean pause ;

	public BottomBoxManager() {
		inviteManager = new InviteMessagesManager();
		roleTipManager = new RoleTipManager();
		inviteWeddingpartyMessagesManager = new InviteWeddingpartyMessagesManager();
		countCounts = new HashMap<Integer, Integer>();
		canAddNext = true;
	}

	public void add(int direct) {
		Integer counts = countCounts.get(direct);
		if (counts == null) {
			counts = 1;
			countCounts.put(direct, counts);
		} else {
			counts++;
			countCounts.put(direct, counts);
		}
	}

	public boolean canAddNext(int direct) {
		Integer counts = countCounts.get(direct);
		if (counts == null) {
			// A side not seen before is stored with a count of 0.
			counts = 0;
			countCounts.put(direct, counts);
		}
		// All three conditions must allow it: for example, after two adds on side 1 with no
		// remove, canAddNext(1) stays false until removeItem lowers the count to 1.
		return canAddNext&&!pause&& counts< 2;// 是否可以添加下一条消息
	}

	public boolean isCanAddNext() {
		return canAddNext;
	}

	public boolean isPause() {
		return pause;
	}
	
	public void remove(int direct) {
		Integer counts = countCounts.get(direct);
		if (counts == null) {
			counts = 0;
			countCounts.put(direct, counts);
		} else {
			counts--;
			// The count never goes below 0, so an extra remove leaves it at 0.
			if (counts < 0) {
				counts = 0;
			}
			countCounts.put(direct, counts);
		}
	}

	public void setCanAddNext(boolean canAddNext) {
		this.canAddNext = canAddNext;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}
	
	public void update(float dt) {
		inviteManager.update(dt);
		roleTipManager.update(dt);
		inviteWeddingpartyMessagesManager.update(dt);
	}
}
