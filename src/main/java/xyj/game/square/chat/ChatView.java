/*
 * Builds the chat popup from a UI editor layout, fills its widgets by key in UIWidgetInit, and
 * dispatches button presses in eventCallback. It implements IChatControl for ChatChannelSelect,
 * which calls back into selectChannelCallback and selectContactRole. The send channel, the target
 * name and any attached item all live in the CityChatSender, and sendOver clears the item and the
 * input together. init must run before anything else. It switches TopChatMessages off, and clean
 * switches it back on. update drives the sender every frame and polls the attach handler for item
 * detail replies.
 */
package xyj.game.square.chat;

import com.solderen.xdw.R;
import com.qq.engine.action.Action;
import com.qq.engine.action.IntervalAction;
import com.qq.engine.action.ease.EaseInOut;
import com.qq.engine.action.ease.EaseOut;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionRepeatForever;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.action.interval.MoveBy;
import com.qq.engine.action.interval.ScaleBy;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.item.ItemValue;
import xyj.game.commonui.items.ItemIcon;
import xyj.game.commonui.res.CommonImages;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.square.auction.AuctionBag;
import xyj.game.square.chat.expression.ChatExpression;
import xyj.game.square.chat.expression.ChatExpressionPopbox;
import xyj.game.square.chat.msg.ChatMessages;
import xyj.game.square.chat.msg.ChatMsgListView;
import xyj.game.square.chat.sender.CityChatSender;
import xyj.game.square.chat.sender.LastChatNames;
import xyj.game.square.chat.shortcut.ShortcutInputList;
import xyj.game.square.chat.shortcut.ShortcutPopbox;
import xyj.game.square.chat.top.TopChatMessages;
import xyj.net.handler.HandlerManage;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 聊天界面
 */
public class ChatView extends PopBox implements IUIWidgetInit, IChatControl {

	public static final byte TIP_NO_GUILD = 1;// 请先加入帮会
	public static final byte TIP_SEND_MSG_EMPTY = 2;// 喊话内容为空，不能发送。
	public static final byte TIP_NO_LABA = 3;// 你的喇叭不够使用
	public static final byte TIP_NO_SENDER_NAME = 4;// 尚未选择联系人，不能发送
	private static final short INPUT_UE_KEY = 7;
	private static final short ITEM_UE_KEY = 26;
	private static final short LOCK_BTN_KEY = 13;
	private static final int NODE_ITEM_ICON_TAG = 100;
	// 频道选择按钮
	private static short[][] channelUeKeys = {
			{ 9 }, { 10 }, { 11 }, { 12 }, };

	public static void tipMessage(int tip) {
		// TIP_NO_LABA shows nothing; the other three push a one-line message into the shared
		// message queue.
		switch (tip) {
		case TIP_NO_GUILD:// 您尚未加入帮会，不能使用帮会频道
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings.format(
							R.string.chat_tip2, new Object[] { "" })));
			break;
		case TIP_NO_LABA:// 发送失败，你的喇叭不够
			break;
		case TIP_SEND_MSG_EMPTY:// 喊话内容为空，不能发送
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings
							.getString(R.string.chat_tip7)));
			break;
		case TIP_NO_SENDER_NAME:
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings
							.getString(R.string.chat_tip6)));
			break;
		}
	}
	private AuctionBag mAuctionBag; // 物品列表
	private ChatChannelSelect mChatChannelSelect; // 频道选择
	private ChatExpression mChatExpression; // 表情
	private ChatExpressionPopbox mChatExpressionPopbox; // 表情选择
	private ChatMsgListView mChatMsgListView; // 聊天窗口
	private CityChatSender mChatSender; // 发送聊天信息
	private EditTextLable mEditTextLable; // 输入文字
	private ChatMessages mMessages; // 屏幕聊天内容
	private ChatRes mRes;
	private ShortcutPopbox mShortcutPopbox; // 快捷菜单
	private UIEditor mUe;
	private byte defaultChannel;
	private Button lockBtn;
	// 频道选择页签
	private TabLayer channelTabLayer;
	/**
	 * The layout widget that shows the attached item's icon; selectItemCallback adds the icon and
	 * sendOver removes it by tag.
	 */
	private UEWidget itemSelectWidget; //正在选择的物品
	private TextLable selectChannelName;

	// 是否提示选择聊天对象
	private boolean tipSelectRole;

	/**
	 * 清空屏幕聊天内容
	 */
	private void cleanScreen() {
		// Empties the shared message store and then flags the list view to redraw, so the screen
		// matches the store.
		mMessages.clean();
		updateMessages();
	}

	/**
	 * 创建聊天框
	 * */
	public static Layer create() {
		return create_2();
	}

	public static ChatView create(byte defaultChannel) {
		ChatView chatView = new ChatView();
		chatView.init(defaultChannel);
		return chatView;
	}

	public static ChatView create_2() {
		return create(ChatChannel.CHANNEL_CITYSUQARE);
	}
	/**
	 * 创建聊天框并直接进入与指定对象的私聊
	 * @param name
	 * @return
	 */
	public static ChatView createToPrivateChannel(String name){
		ChatView chatView = new ChatView();
		chatView.init(ChatChannel.CHANNEL_PRIVATE);
		chatView.selectContactRole(name);
		return chatView;
	}

	/**
	 * 选择了一个表情
	 * 
	 * @param index
	 *             表情的索引
	 */
	private void expressionSelectedCallback(final int index) {
		final String msg = mEditTextLable.getText();
		final String exp = mChatExpression.getInputText(index);
		// The expression's input text is appended at the end of whatever is typed, not inserted at
		// the cursor.
		final String result = msg + exp;
		mEditTextLable.setText(result);
	}

	/**
	 * 锁屏
	 */
	private void lockScreen() {
		// Toggles the lock; the lock button is shown selected while the list is locked and
		// unselected otherwise.
		final boolean bOK = !mChatMsgListView.isLockScreen();
		mChatMsgListView.setLockScreen(bOK);
		if (bOK) {
			lockBtn.selected(false);
		} else {
			lockBtn.unselected();
		}
	}

	private void selectItemCallback(final ItemValue iv) {
		final Rectangle r = itemSelectWidget.getRect();
		final ItemIcon iconi = ItemIcon.create(iv);
		// Centres the icon in the item widget, and the tag lets sendOver remove it after sending.
		iconi.setPosition(r.w / 2, r.h / 2);
		iconi.setTag(NODE_ITEM_ICON_TAG);
		iconi.setScale(0.75f, 0.75f);

		// 添加背景
		final Image img = CommonImages.getInstance().imgBtnItem1;
		final Sprite node = Sprite.create(img);
		// The z-order of -10 draws the button background behind the item icon.
		iconi.addChild(node, -10);

		itemSelectWidget.layer.addChild(iconi);
		// The sender holds the item, so it is attached to the next message sent from the input box
		// or the shortcut menu.
		mChatSender.setmItemValue(iv);
	}

	/**
	 * 选择快捷输入
	 * 
	 * @param index
	 */
	private void selectShortcutCallback(final int index) {
		// Shortcut 0 reattaches the last item that was sent before the shortcut text goes out.
		if (index == 0) {
			// 取上次所发道具
			final ItemValue itemValue = ShortcutInputList.getInstance()
					.getLastSendItem();
			mChatSender.setmItemValue(itemValue);
		}
		final String text = mShortcutPopbox.getSelectShortcut(index);
		mChatSender.send(text, true);
		
		//发送完成后，不置空在输入框中输入的文字
	}

	/**
	 * 发送信息
	 */
	private void sendMsg() {
		final String text = mEditTextLable.getText();
		mChatSender.send(text, true);
		// Runs straight after send, so the input box, the item icon and the attached item are
		// cleared after every send.
		sendOver();
	}

	/**
	 * 发送信息之后
	 */
	private void sendOver() {
		mEditTextLable.setText("");//输入框置空
		itemSelectWidget.layer.removeChildByTag(NODE_ITEM_ICON_TAG);//物品选择框置空
		mChatSender.setmItemValue(null);//清除 聊天发送者的物品
	}

	/**
	 * 显示表情选择
	 */
	private void showExpSelectView() {
		// The popup reports the chosen index back through eventCallback, because this view is
		// passed in as its callback.
		mChatExpressionPopbox = ChatExpressionPopbox.create(0, 0, this);
		show(mChatExpressionPopbox, false);
	}

	/**
	 * 商品一览
	 * */
	private void showItemSelectView() {
		mAuctionBag = AuctionBag.create(this);
		show(mAuctionBag,false);
	}

	/**
	 * 显示快捷菜单
	 */
	private void showShortcutSelectView() {
		mShortcutPopbox = ShortcutPopbox.create(800, 156, 350, 300, this,
				(byte) 0);
		show(mShortcutPopbox, false);
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		Rectangle r = widget.getRect();
		switch (widget.key) {
		// Keys 0, 1 and 5 each get a box background sized to their widget; the height of widget 0
		// also sets the popup's content height in init.
		case 0: {
			BoxesLable lable = BoxesLable.create(mRes.imgBox04,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(lable);
		}
			break;
		case 1: {
			BoxesLable lable = BoxesLable.create(mRes.imgBox02,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(lable);
		}
			break;
		case 5: {
			BoxesLable lable = BoxesLable.create(mRes.imgBox03,
					new RectangleF(0, 0, r.w, r.h));
			widget.layer.addChild(lable);
			// Inset 20 from the top-left, and 70 narrower and 40 shorter than the widget, leaving
			// a margin inside the box background.
			mChatMsgListView = ChatMsgListView.create(SizeF.create(r.w - 70, r.h - 40));
			mChatMsgListView.setPosition(20, 20);
			widget.layer.addChild(mChatMsgListView);
		}
			break;
			//选择频道的名称
		case 6:
		{
			// selectChannelCallback and selectContactRole write to this label, so this widget must
			// exist before any channel is selected.
			selectChannelName = TextLable.create("", GFont.create(27, 0xcc66cc));
			selectChannelName.setPosition(r.w / 2, r.h / 2);
			widget.layer.addChild(selectChannelName);
		}
			break;
			//聊天输入框
		case 7: {
			mEditTextLable = EditTextLable.create("",
					new Rectangle(0, 0, r.w - 10, r.h), 72);
			mEditTextLable.setTextColor(0xffff99);
			mEditTextLable.setTextSize(27);
			mEditTextLable.setHintTextSize(27);
			mEditTextLable.setSingleLine();
			mEditTextLable.setHint(Strings.getString(R.string.chat_tip8),
					0xdddddd);
			widget.layer.addChild(mEditTextLable);

			break;
		}
		default: {

		}
			break;
		}
	}

	@Override
	public void clean() {
		super.clean();
		TopChatMessages.getInstance().setCanDoNext(true);
	}

	@Override
	public void eventCallback(EventResult result, Object pThis) {
		if (result.event != 0) {
			return;
		}
		if (pThis == mUe) {
			// Key 13 toggles the lock, 14 clears the screen, 15 opens shortcuts, 16 sends, 17
			// opens expressions, 26 opens the item list, and key 6 (the channel name widget) opens
			// recent contacts.
			if (result.value == LOCK_BTN_KEY) {
				lockScreen();
			} else if (result.value == 14) {
				cleanScreen();
			} else if (result.value == 15) {// 快捷菜单
				showShortcutSelectView();
			} else if (result.value == 16) {// 发送
				sendMsg();
			} else if (result.value == 17) {// 选择表情
				showExpSelectView();
			} else if (result.value == ITEM_UE_KEY) {// 选择商品
				showItemSelectView();
			} else if (result.value == ChatChannelSelect.selectChannelUeKey) {
				selectContactRoleFromRecentlyRoles();
			}
		}
		else if (pThis == mChatExpressionPopbox) {
			expressionSelectedCallback(result.value);
		} else if (pThis == mAuctionBag) {
			// An event with no chosen item leaves the current attachment as it is.
			if(mAuctionBag.iv != null){
		        selectItemCallback(mAuctionBag.iv);
			}
		} else if (pThis == mShortcutPopbox) {// 快捷菜单选择
			selectShortcutCallback(result.value); // 快捷菜单
		}
	}

	@Override
	public int getBtnFlagByChannel(byte channel) {
		// The inverse of getChannelByIndex for the four tab channels; any other channel maps to
		// tab 2, city square.
		int channelTabFlag = 2;
		switch (channel) {
		case ChatChannel.CHANNEL_COMMONALITY: // 普通
			channelTabFlag = 0;
			break;
		case ChatChannel.CHANNEL_SOCIATY: // 帮会聊天
			channelTabFlag = 1;
			break;
		case ChatChannel.CHANNEL_CITYSUQARE:
			channelTabFlag = 2;
			break;
		case ChatChannel.CHANNEL_PRIVATE:
			channelTabFlag = 3;
			break;
		}
		return channelTabFlag;
	}
	
	@Override
	public byte getChannelByIndex(final int index) {
		// An index outside 0..3 falls back to the city square channel.
		byte channelTabFlag = ChatChannel.CHANNEL_CITYSUQARE;
		switch (index) {
		case 0: // 普通
			channelTabFlag = ChatChannel.CHANNEL_COMMONALITY;
			break;
		case 1: // 帮会聊天
			channelTabFlag = ChatChannel.CHANNEL_SOCIATY;
			break;
		case 2:
			channelTabFlag = ChatChannel.CHANNEL_CITYSUQARE;
			break;
		case 3:
			channelTabFlag = ChatChannel.CHANNEL_PRIVATE;
			break;
		}
		return channelTabFlag;
	}

	@Override
	public int getChannelCount() {
		return channelUeKeys.length;
	}

	@Override
	public TabLayer getChannelSelectTabLayer() {
		return channelTabLayer;
	}

	@Override
	public Activity getChatActivity() {
		return this;
	}

	@Override
	public byte getDefaultChannel() {
		return defaultChannel;
	}

	protected void init(final byte defaultChannel) {
		super.init();
		this.defaultChannel = defaultChannel;
		// Resources are loaded before the layout is created, because UIWidgetInit draws with mRes.
		mRes = new ChatRes(loaderManager);
		this.mChatSender = new CityChatSender(this);
		this.mChatExpression = ChatExpression.getInstance();
		this.mMessages = ChatMessages.getInstance();
		this.mUe = UIEditor.create(mRes.ueImage, this);
		this.mUe.setEventCallback(this);
		addChild(mUe);

		// The tab layer has to be set before ChatChannelSelect is constructed, because its
		// constructor fetches it through getChannelSelectTabLayer.
		this.channelTabLayer = mUe.getTabLayer(channelUeKeys, this);
		this.mUe.addChild(channelTabLayer);
		
		this.itemSelectWidget = this.mUe.getWidget(ITEM_UE_KEY);
		this.lockBtn = (Button) this.mUe.getWidget(LOCK_BTN_KEY).layer;
		setContentSize(size.width, mUe.getWidget(0).getRect().h);
		mChatChannelSelect = new ChatChannelSelect(this);
		// This selects the default channel and calls selectChannelCallback, which uses
		// selectChannelName and mChatMsgListView, so the layout widgets must already be built.
		mChatChannelSelect.init();

		updateMessages();// 重置屏幕上的聊天逻辑
		// Paired with clean, which sets this back to true when the popup closes.
		TopChatMessages.getInstance().setCanDoNext(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.mEditTextLable.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.mEditTextLable.onResume();
	}

	@Override
	public void selectChannelCallback(final byte channel) {
		this.mChatSender.setChannel(channel);
		// The names array is read by tab index: 0 common, 1 guild, 2 city square, 3 private.
		final String[] names = this.mChatChannelSelect.channelNames;
		boolean bPointTo = false;
		switch (channel) {
		case ChatChannel.CHANNEL_PRIVATE:
		{
			//假如选择私聊，则显示上次聊天对象的名称
			String lastName = LastChatNames.getInstance().curServerChatName;
			// A missing or empty last contact shows the generic private-channel name instead.
			if(lastName == null || lastName.length() == 0){
				this.selectChannelName.setText(names[3]);
			} else {
				this.selectChannelName.setText(lastName);
			}
			bPointTo = true;
		}
			break;
		case ChatChannel.CHANNEL_SOCIATY: // 帮会聊天
			this.selectChannelName.setText(names[1]);
			
			break;
		case ChatChannel.CHANNEL_CITYSUQARE:
			this.selectChannelName.setText(names[2]);
			
			
			break;
		case ChatChannel.CHANNEL_COMMONALITY:// 普通
			this.selectChannelName.setText(names[0]);
			break;
		}
		if (bPointTo != tipSelectRole) {
			tipSelectRole = bPointTo;
			// Any earlier pulse is stopped first, so that at most one action tagged 10 runs on the
			// label.
			selectChannelName.stopActionByTag(10);
			if(tipSelectRole){
				// 私聊时频道名称循环缩放，提示选择聊天对象
				 IntervalAction action =
			      	   ActionRepeatForever.create( 	
			      			 ActionSequence.create(
							   EaseInOut.create(ScaleBy.create_2(1, 0.15f, 0.15f),2),
							   EaseInOut.create(ScaleBy.create_2(1, -0.15f, -0.15f),2),
							   DelayAction.create_2(0.5f)
			      		   ));
			       action.setTag(10);
			       selectChannelName.runAction(action);
			}else{
				// Resets the scale because stopping the pulse midway can leave the label partly
				// grown.
				selectChannelName.setScale(1, 1);
			}
		}
		
		updateMessages();// 切换频道后，重置所有的聊天消息
	}

	@Override
	public void selectContactRole(String name) {
		// String.valueOf turns a null name into the text "null" and not an exception; the sender
		// still receives the raw name.
		this.selectChannelName.setText(String.valueOf(name));
		this.mChatSender.setSendToName(name);
	}

	public void selectContactRoleFromRecentlyRoles() {
		mChatChannelSelect.selectContactRoleFromRecentlyRoles();
	}
	
	@Override
	public void selectRoleFromRoleListView() {
		mChatChannelSelect.selectRoleFromRoleListView();
	}

	@Override
	public Action transitionsBack(final float duration) {// 特效
		Action action = ActionSequence.create(EaseOut.create(MoveBy.create_2(
				duration, PointF.create(0, -getHeight())), 0.2f), CallbackAction
				.create(this, "destroy"));
		return action;
	}

	@Override
	public Action transitionsShow(final float duration) { // 特效
		// Starts one height above its place and slides down by the same height, then calls
		// onResume so the input box resumes after the slide.
		this.setPosition(getPositionX(), getPositionY() - size.height);
		Action action = ActionSequence.create(EaseOut.create(
				MoveBy.create_2(duration, PointF.create(0, getHeight())), 5),
				CallbackAction.create(this, "onResume"));
		return action;
	}

	@Override
	public void update(final float delta) {
		super.update(delta);
		mChatSender.doing(delta);
		if (HandlerManage.getAttachHandler().propInfoEnable) {// 点击到道具后的回调
			// The flag is cleared before handling, so each reply opens at most one tip box.
			HandlerManage.getAttachHandler().propInfoEnable = false;
			final ItemValue itemValue = HandlerManage.getAttachHandler().itemValue;
			WaitingShow.cancel();
			// Only option 0 with a non-null item opens the detail box, but the waiting indicator
			// is cancelled for every reply.
			if (HandlerManage.getAttachHandler().propInfoOption == 0) {
				if (itemValue != null) {
					show(SeeItemTipBox.create(itemValue,true));
				}
			}

		}
	}

	/**
	 * 重置屏幕上的聊天逻辑
	 */
	protected void updateMessages() {
		// Only sets a flag; the list view rebuilds from the shared messages on its own update.
		mChatMsgListView.setUpdate(true);
	}
}
