/*
 * Scrolling chat panel that mirrors the filtered ChatMessages list. Each frame, update() checks
 * the store's update flag and its own, rebuilds the items, and scrolls to the bottom unless the
 * screen is locked. Clicking a row that carries an item key requests that item's info and shows
 * the waiting indicator.
 */
package xyj.game.square.chat.msg;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.Message;
import xyj.net.handler.HandlerManage;
import xyj.window.WaitingShow;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

public class ChatMsgListView extends Layer implements IListItem, IEventCallback {

	private ArrayList<Message> messages;
	private ListView list;
	private boolean update;
	private boolean lockScreen;

	public static ChatMsgListView create(SizeF size) {
		ChatMsgListView chatMsgListView = new ChatMsgListView();
		chatMsgListView.init(size);
		return chatMsgListView;
	}

	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void eventCallback(EventResult result, Object attachment) {
		// Only event 0 from the list with an index of 0 or more is handled.
		if (result.event == 0) {
			if (attachment == list) {
				int index = result.value;
				if (index > -1) {
					Debug.i(getClass().getSimpleName(), " index=", index);
					Node node = list.getListItem(index);
					if (node != null) {
						ChatMessageItem chatMessageItem = (ChatMessageItem) node;
						// A key of -1 or below means the message has no item tag, so the click
						// does nothing.
						if(chatMessageItem.getKey() > -1){
							HandlerManage.getAttachHandler().reqProInfo(chatMessageItem.getKey());
							WaitingShow.show();
						}
					}
				}
			}
		}
	}

	protected void init(SizeF size) {
		super.init();
		setContentSize(size);
		list = ListView.create(size, 0, this, this);
		addChild(list);
	}

	public boolean isLockScreen() {
		return lockScreen;
	}

	public boolean isUpdate() {
		return update;
	}

	@Override
	public Node listItem(int index) {
		// messages must already be set by updateMessages before the list asks for items. Indexes
		// past the end give null.
		return index < messages.size() ? ChatMessageItem.create(messages.get(index),
				size.width, index) : null;
	}

	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	@Override
	public void update(float delat) {
		super.update(delat);
		// Both flags are cleared after one rebuild, so several new messages in the same frame
		// cause only one refresh.
		if (ChatMessages.getInstance().isUpdate() || update) {
			updateMessages();
			update = false;
			ChatMessages.getInstance().setUpdate(false);
		}
	}

	public void updateMessages() {
		messages = ChatMessages.getInstance().getCurrentFilterMessage();
		list.resumeItems(messages.size());
		// With lockScreen set, the view keeps its scroll position instead of jumping to the last
		// item.
		if (!isLockScreen()) list.scroll2Index(list.getCount(), false);
	}

}
