/*
 * Holds one received group invite together with its countdown in seconds. Accepting or refusing
 * sends a single reply through the room handler and sets handle, so at most one reply goes out per
 * invite. update() counts down once per second and refuses with the timeout code when the count
 * reaches 0.
 */
package xyj.game.role.invite;

import com.qq.engine.action.IUpdateCallback;
import com.qq.engine.utils.Debug;

import xyj.data.invite.InviteMsgVo;
import xyj.net.handler.HandlerManage;

public class InviteMessage implements IUpdateCallback {
	/**
	 * 长时间
	 */
	public static final byte LONG_TIME = 20;
	/**
	 * 短时间
	 */
	public static final byte SHORT_TIME = 25;
	/**
	 * handling is set once the invite is shown in the bottom box; handle is set once it is
	 * answered or dismissed, which removes it.
	 */
	public boolean handling;// 处理中(弹出中)
	public boolean handle;
	public String inviteMsg;
	public int countDown;
	private long lastUpdateTime;
	public InviteMsgVo inviteMsgVo;

	public InviteMessage(InviteMsgVo inviteMsgVo) {
		this.inviteMsgVo = inviteMsgVo;
		// Defaults to SHORT_TIME, which is 25 ticks of update.
		countDown = SHORT_TIME;
	}

	public InviteMessage(InviteMsgVo inviteMsgVo, int countDown) {
		this(inviteMsgVo);
		this.countDown = countDown;
	}

	public void acceptInvite() {
		if (!handle) {
			handle = true;
			Debug.i("InviteMessage.接受邀请");
			// Cleared before replying, so InviteMessages.update acts only on a result that arrives
			// after this reply.
			HandlerManage.getRoomHandler().resInvitedEnable = false;
			HandlerManage.getRoomHandler().reqGroupInviteBack(inviteMsgVo.senderId, inviteMsgVo.roomId, (byte) 0);
			// 将其他未处理的邀请全部隐藏
			InviteMessages.getInstance().handleAll();
		}
	}

	public void refuseInvite() {
		refuseInvite(false);
	}

	public void refuseInvite(boolean outTime) {
		if (!handle) {
			handle = true;
			// 超时回复2，拒绝回复1
			HandlerManage.getRoomHandler().resInvitedEnable = false;
			// The reply code is 0 for accept, 1 for refuse and 2 for timeout.
			HandlerManage.getRoomHandler().reqGroupInviteBack(inviteMsgVo.senderId, inviteMsgVo.roomId, (byte) (outTime ? 2 : 1));
		}
	}

	public void update(float dt) {
		// lastUpdateTime starts at 0, so the first call decrements at once; a countdown of 25 then
		// reaches 0 after about 24 more seconds.
		if (countDown > 0 && System.currentTimeMillis() - lastUpdateTime > 1000) {
			lastUpdateTime = System.currentTimeMillis();
			countDown--;
			if (countDown == 0) {
				refuseInvite(true);
			}
		}
	}

	@Override
	public void updateCallback(float dt) {
		// A scheduled callback counts as a timeout refusal.
		refuseInvite(true);
	}
}
