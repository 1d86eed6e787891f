/*
 * Turns presses on the channel tab bar into a channel change and routes contact picks back to the
 * chat control. The constructor takes the tab bar from the control and registers itself as its
 * callback, so tab presses arrive in eventCallback. selectChannel checks the choice, tells the
 * control, narrows ChatChannel's visible channels to that one, and then records it. init must run
 * once after construction: it relabels the buttons with channel bytes and applies the control's
 * default channel.
 */
package xyj.game.square.chat;

import com.solderen.xdw.R;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.PeopleVo;
import xyj.data.role.HeroData;
import xyj.game.commonui.RoleListPopBox;
import xyj.game.square.chat.contact.RecentlyRoleList;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.button.TabLayer;

/**
 * 选择频道
 * 
 */
public class ChatChannelSelect implements IEventCallback {
	/**
	 * The chat view compares button presses with this key to open the recent-contacts list.
	 */
	public static short selectChannelUeKey = 6;
	/**
	 * Holds -1 until init's first successful selection, and afterwards always the last channel
	 * that passed checkSelectChannel.
	 */
	private byte currentSelectChannel;
	private IChatControl mChatControl;
	private RoleListPopBox mFriendListPopBox;

	public String[] channelNames;

	private TabLayer channelTabLayer;

	public ChatChannelSelect(IChatControl chatControl) {
		mChatControl = chatControl;
		channelNames = Strings.getStringArray(R.array.square_chat_channel);
		channelTabLayer = mChatControl.getChannelSelectTabLayer();
		channelTabLayer.setIEventCallback(this);
	}

	/**
	 * Rejects choosing the channel that is already selected. The guild channel is refused when the
	 * hero has no guild, and the tab highlight is then put back on the current channel.
	 */
	private boolean checkSelectChannel(final byte channel,
			final boolean isShowTip) {
		boolean bOK = true;
		if (channel == currentSelectChannel) {
			bOK = false;
		} else if (channel == ChatChannel.CHANNEL_SOCIATY) {
			bOK = HeroData.getInstance().isHasSociaty();
			if (!bOK) {
				setSelectTab(currentSelectChannel);
				if (isShowTip) {
					ChatView.tipMessage(ChatView.TIP_NO_GUILD);
				}
			}
		}
		return bOK;
	}

	/**
	 * 选择频道 选择逻辑
	 * 
	 * @param channel
	 */
	private void selectChannel(final byte channel) {
		if (checkSelectChannel(channel, true)) {
			// The control is told first, so it can set the sender's channel and label while
			// currentSelectChannel still holds the old value.
			mChatControl.selectChannelCallback(channel);
			ChatChannel.setOnlyShowOrNot(channel, true);
			currentSelectChannel = channel;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object pThis) {
		if (result.event != 0) {
			return;
		}

		if (pThis == channelTabLayer) {
			// The tab value is the pressed button's flag, which init replaced with a channel byte,
			// so it can be cast straight to a channel.
			if (result.value > -1) {
				selectChannel((byte) result.value);
			}
		} else if (pThis == mFriendListPopBox) {
			if (result.value > -1) {
				PeopleVo role = mFriendListPopBox.getRole(result.value);
				if (role != null) {
					mChatControl.selectContactRole(role.name);
				}
				mFriendListPopBox.closeBox();
				// Dropping the reference means later events from the closed box no longer match
				// this branch.
				mFriendListPopBox = null;
			}
		}
	}

	public byte getCurrentSelectChannel() {
		return currentSelectChannel;
	}

	public void init() {
		int channelCount = mChatControl.getChannelCount();
		//初始化频道选择按钮
		Button[] btns = new Button[channelCount];
		// All buttons are fetched by their layout flag 0..n-1 before any flag is overwritten, so
		// relabelling cannot disturb the lookups.
		for (int i = 0; i < channelCount; i++) {
			btns[i] = channelTabLayer.getButtonByFlag(i);
		}
		for (int i = 0; i < channelCount; i++) {
			btns[i].setFlag(mChatControl.getChannelByIndex(i));//频道的枚举与按钮一一对应
		}
		//初始化频道
		currentSelectChannel = -1; //当前默认选择为空
		selectChannel(mChatControl.getDefaultChannel());
		//设置页签
		setSelectTab(currentSelectChannel);
	}

	public void selectContactRoleFromRecentlyRoles() {
		// The recent-contacts list opens only while the private channel is selected.
		if (currentSelectChannel == ChatChannel.CHANNEL_PRIVATE) {
			RecentlyRoleList l = RecentlyRoleList.create(mChatControl);
			mChatControl.getChatActivity().show(l);
		}
	}

	public void selectRoleFromRoleListView() {
		mFriendListPopBox = RoleListPopBox.create(this);
		mChatControl.getChatActivity().show(mFriendListPopBox);
	}

	public void setSelectTab(byte tab) {
		// A negative value, such as the -1 left when no channel has been chosen, is ignored.
		if (tab > -1) {
			channelTabLayer.setSelectBtn(tab);
		}
	}

}
