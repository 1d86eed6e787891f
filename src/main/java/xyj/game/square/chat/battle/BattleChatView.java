/*
 * Builds the slide-down chat input popup that is used both in battle and elsewhere. init creates
 * the UI-editor layout, whose widget callbacks create the backgrounds, message list, channel label
 * and text box. It then wires up a channel tab bar, a sender and a channel selector. Layout
 * buttons send the typed text, open the expression picker or open recent contacts, and
 * selectChannelCallback shows the channel's name and refreshes the list. While the popup is open,
 * TopChatMessages is paused and the static isOpen flag is set; clean undoes both. Each frame
 * drives the sender's timed sending and shows item details that arrive through the attach handler.
 */
package xyj.game.square.chat.battle;

import com.solderen.xdw.R;
import com.qq.engine.action.Action;
import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.MoveBy;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import game.battle.BattleRes;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.square.chat.ChatChannelSelect;
import xyj.game.square.chat.IChatControl;
import xyj.game.square.chat.expression.ChatExpression;
import xyj.game.square.chat.expression.ChatExpressionPopbox;
import xyj.game.square.chat.msg.ChatMsgListView;
import xyj.game.square.chat.top.TopChatMessages;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 聊天输入对话框
 */
public class BattleChatView extends PopBox implements IEventCallback, IUIWidgetInit, IChatControl {
	/** 是否开启 */
	public static boolean isOpen = false;

	/** UE keys */
	private static final short[][] CHANNEL_UEKEYS = { { 7 }, { 8 }, { 9 }, { 10 } };

	/**
	 * Returns the battle variant. Its null resource argument makes init take
	 * BattleRes.battleChatRes and set isBattle.
	 */
	public static Layer create() {
		return create_2();
	}

	public static BattleChatView create_2() {
		BattleChatView instance = new BattleChatView();
		instance.init(null);
		return instance;
	}

	/**
	 * Non-battle variant. The given resources must supply ueRes and both box images, and isBattle
	 * stays false, so tab 2 maps to channel 2.
	 */
	public static BattleChatView create(BattleChatRes chatRes) {
		BattleChatView instance = new BattleChatView();
		instance.init(chatRes);
		return instance;
	}

	/** 中图资源 */
	private BattleChatRes mRes;
	/** 消息列表 */
	private ChatMsgListView mChatMsgListView;

	/** ue编辑器 */
	private UIEditor ue;
	/** 输入框 */
	private EditTextLable mEditTextLable;
	/** 聊天发送者 */
	private BattleChatSender mChatSender;
	/** UE的位置 */
	private PointF uePosition;

	/** 标签 */
	private TabLayer mTabLayer;
	/** 频道选择 */
	private ChatChannelSelect mChannelSelect;
	/** 表情管理 */
	private ChatExpression mChatExpression;
	/** 表情选择弹出框 */
	private ChatExpressionPopbox mChatExpressionPopbox;
	/** 选择的频道显示 */
	private TextLable mSelectChannelName;
	/** 是否为战斗界面 */
	private boolean isBattle;

	/**
	 * Appends the chosen expression's input text to the end of the current text and writes the
	 * result back into the box.
	 */
	private void expressionSelectedCallback(int id) {
		String str = mEditTextLable.getText();
		StringBuilder sb = new StringBuilder(String.valueOf(str)).append(mChatExpression.getInputText(id));
		mEditTextLable.setText(sb.toString());
	}

	/**
	 * 发送消息
	 */
	private void sendMsg() {
		// 发送
		mChatSender.send(mEditTextLable.getText(), true);
		// The input box and the attached item are cleared as soon as send returns, whatever the
		// send's outcome.
		sendOver();
	}

	/**
	 * 消息发送完毕
	 */
	private void sendOver() {
		mEditTextLable.setText("");
		mChatSender.setmItemValue(null);
	}

	/**
	 * 显示表情选择列表
	 */
	private void showExpSelectView() {
		// A new expression popbox is created on every open. eventCallback recognises expression
		// events only by comparing the caller against this latest instance.
		mChatExpressionPopbox = ChatExpressionPopbox.create(0, 0, this);
		show(mChatExpressionPopbox, false);
	}

	@Override
	public void UIWidgetInit(UEWidget uiWidget) {
		Rectangle rect = uiWidget.getRect();
		Node layer = uiWidget.layer;
		switch (uiWidget.key) {
		case 0:
			BoxesLable imgBg = BoxesLable.create(mRes.imgBoxChat1, new RectangleF(0, 0, rect.w, rect.h));
			layer.addChild(imgBg);

			// Key 0 is the outer frame. The popup takes the frame's size and position, and
			// uePosition shifts the layout back by the same amount so widgets keep their screen
			// place. For example, a frame at (40, 600) moves the popup there and puts the layout
			// at (-40, -600).
			uePosition = PointF.create(-rect.x, -rect.y);
			setContentSize(rect.w, rect.h);
			setPosition(rect.x, rect.y);
			break;
		case 1:
			BoxesLable imgBg2 = BoxesLable.create(mRes.imgBoxChat2, new RectangleF(0, 0, rect.w, rect.h));
			layer.addChild(imgBg2);

			// The list is inset 20 from the panel's top-left and leaves 70 of the width and 40 of
			// the height free. For example, a 600x300 panel gives a 530x260 list.
			mChatMsgListView = ChatMsgListView.create(SizeF.create(rect.w - 70, rect.h - 40));
			mChatMsgListView.setPosition(20, 20);
			layer.addChild(mChatMsgListView);
			break;
		case 2:
			((Button) layer).getSelect().setScale(0.75f, 0.75f);
			mSelectChannelName = TextLable.create("", GFont.create(27, 0xcc66cc));
			mSelectChannelName.setPosition(rect.w / 2, rect.h / 2);
			layer.addChild(mSelectChannelName);
			break;
		case 3:
			// Key 3 is the text input, made 10 narrower than its widget slot.
			mEditTextLable = EditTextLable.create("", new Rectangle(0, 0, rect.w - 10, rect.h),
					72);
			mEditTextLable.setTextColor(0xffff99);
			mEditTextLable.setTextSize(27);
			mEditTextLable.setHintTextSize(27);
			mEditTextLable.setSingleLine();
			mEditTextLable.setHint(Strings.getString(R.string.chat_tip8), 0xdddddd);
			layer.addChild(mEditTextLable);
			break;
		}
	}

	@Override
	public void clean() {
		// Closing must re-enable TopChatMessages, which init paused, and clear isOpen so other
		// code no longer sees the popup as open.
		super.clean();
		isOpen = false;
		TopChatMessages.getInstance().setCanDoNext(true);
	}

	@Override
	public void eventCallback(EventResult result, Object caller) {
		// Only event 0 is handled, and only from the layout or the current expression popbox.
		// Layout value 2 opens recent contacts, 11 opens the expression picker and 12 sends.
		if (result.event == 0) {
			if (caller == ue) {// 按钮事件
				if (result.value == 2) { // 展开
					selectContactRoleFromRecentlyRoles();
				} else if (result.value == 11) { // 表情
					showExpSelectView();
				} else if (result.value == 12) {
					sendMsg();
				}
			} else if (caller == mChatExpressionPopbox) {// 表情按钮事件
				expressionSelectedCallback(result.value);
			}
		}
	}

	@Override
	public int getBtnFlagByChannel(byte channel) {
		// Works as the inverse of getChannelByIndex for the tab bar. Channels 1, 3 and 5 go to
		// tabs 0, 1 and 3; any other channel, including 2 and 4, goes to tab 2.
		int btnFlag = 2;
		switch (channel) {
		case 1:
			btnFlag = 0;
			break;
		case 3:
			btnFlag = 1;
			break;
		case 5:
			btnFlag = 3;
			break;
		}
		return btnFlag;
	}

	@Override
	public byte getChannelByIndex(int flag) {
		// Tabs 0, 1 and 3 give channels 1, 3 and 5. Tab 2, or any other index, gives 4 in battle
		// and 2 otherwise, which matches getDefaultChannel.
		int channel = 4;
		switch (flag) {
		case 0:
			channel = 1;
			break;
		case 1:
			channel = 3;
			break;
		case 2:
			channel = isBattle ? 4 : 2;
			break;
		case 3:
			channel = 5;
			break;
		default:
			channel = isBattle ? 4 : 2;
			break;
		}
		return (byte) channel;
	}

	@Override
	public int getChannelCount() {
		// Matches the four tab keys in CHANNEL_UEKEYS.
		return 4;
	}

	@Override
	public TabLayer getChannelSelectTabLayer() {
		return mTabLayer;
	}

	@Override
	public Activity getChatActivity() {
		return this;
	}

	@Override
	public byte getDefaultChannel() {
		return isBattle ? (byte) 4 : (byte) 2;
	}

	protected void init(BattleChatRes chatRes) {
		super.init();

		// A null argument marks the battle variant, whose resources come from BattleRes.
		if (chatRes == null) {
			this.mRes = BattleRes.battleChatRes;
			isBattle = true;
		} else {
			this.mRes = chatRes;
			isBattle = false;
		}

		// 外观
		ue = UIEditor.create(mRes.ueRes, this);
		ue.setEventCallback(this);
		addChild(ue);
		ue.setPosition(uePosition);

		// 频道选择
		mTabLayer = ue.getTabLayer(CHANNEL_UEKEYS, this);
		ue.addChild(mTabLayer);

		// 数据
		mChatSender = new BattleChatSender(this);
		mChatExpression = ChatExpression.getInstance();
		// ChatChannelSelect gets this view as its IChatControl. Its init runs only after the tab
		// layer and the sender exist.
		mChannelSelect = new ChatChannelSelect(this);
		mChannelSelect.init();
		// Pauses TopChatMessages while the popup is open; clean resumes it.
		TopChatMessages.getInstance().setCanDoNext(false);
		updateMessages();

		setCanCloseOutBounds(true);
		isOpen = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards pause to the edit box as well as the popbox.
		mEditTextLable.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mEditTextLable.onResume();
	}

	@Override
	public void selectChannelCallback(byte channel) {
		// The channelNames index follows tab order: channel 1 uses name 0, 3 uses 1, 2 uses 2, 5
		// uses 3 and 4 uses 4. Any other channel keeps the previous label but still reaches the
		// sender and refreshes the list.
		mChatSender.setChannel(channel);
		String[] names = mChannelSelect.channelNames;
		switch (channel) {
		case 2:
			mSelectChannelName.setText(names[2]);
			break;
		case 1:
			mSelectChannelName.setText(names[0]);
			break;
		case 4:
			mSelectChannelName.setText(names[4]);
			break;
		case 3:
			mSelectChannelName.setText(names[1]);
			break;
		case 5:
			mSelectChannelName.setText(names[3]);
			break;
		}
		updateMessages();
	}

	@Override
	public void selectContactRole(String roleName) {
		// After a recipient is chosen, the label shows the role's name instead of a channel name.
		mSelectChannelName.setText(new StringBuilder(String.valueOf(roleName)).toString());
		mChatSender.setSendToName(roleName);
	}

	/**
	 * 显示最近联系人
	 */
	public void selectContactRoleFromRecentlyRoles() {
		mChannelSelect.selectContactRoleFromRecentlyRoles();
	}

	@Override
	public void selectRoleFromRoleListView() {
		mChannelSelect.selectRoleFromRoleListView();
	}

	@Override
	public Action transitionsBack(float delay) {
		// Slides the popup up by its height with an ease rate of 0.2, then calls destroy by name.
		Action ease = EaseOut.create(MoveBy.create_2(delay, PointF.create(0, -getHeight())), 0.2f);
		return ActionSequence.create(ease, CallbackAction.create(this, "destroy"));
	}

	@Override
	public Action transitionsShow(float delay) {
		// Starts one content height above its place, slides down by getHeight, and calls onResume
		// by name on arrival. As a result, the edit box resumes only after the slide ends.
		setPosition(getPositionX(), getPositionY() - size.height);
		Action ease = EaseOut.create(MoveBy.create_2(delay, PointF.create(0, getHeight())), 5.0f);
		return ActionSequence.create(ease, CallbackAction.create(this, "onResume"));
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// 检测定时发送
		mChatSender.doing(delta);

		// 检测互动信息
		if (HandlerManage.getAttachHandler().propInfoEnable) {
			// The flag is cleared first so each reply is handled once. Option 0 with an item shows
			// the tip box; any other reply only cancels the waiting indicator.
			HandlerManage.getAttachHandler().propInfoEnable = false;
			// 显示互动操作
			ItemValue itemValue = HandlerManage.getAttachHandler().itemValue;
			WaitingShow.cancel();
			if (HandlerManage.getAttachHandler().propInfoOption == 0 && itemValue != null) {
				show(SeeItemTipBox.create(itemValue, true));
			}
		}
	}

	/**
	 * 消息列表切换频道时更新
	 */
	protected void updateMessages() {
		// Marks the list view for an update rather than rebuilding it here.
		mChatMsgListView.setUpdate(true);
	}
}
