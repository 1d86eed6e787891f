/*
 * Plays queued chat messages one by one in a banner that slides into view while messages keep
 * arriving and slides back out when the queue is empty. Each frame, update() waits an interval
 * that shortens as the shared TopChatMessages queue grows. It then trims the shown list, moves the
 * oldest queued message into it, scrolls to it, and opens or closes the banner depending on
 * whether anything was moved. The list view pulls rows from listItem(), where row 0 is a blank
 * spacer so earlier lines can scroll out of sight.
 */
package xyj.game.square.chat.top;

import com.qq.engine.action.Action;
import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.MoveTo;
import com.qq.engine.drawing.PointF;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

import java.util.ArrayList;

import xyj.data.Message;
import xyj.game.commonui.res.CommonImages;
import xyj.game.square.chat.msg.ChatMessageItem;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

public class TopChatMessagesView extends Layer implements IListItem {

	private static final byte STATE_CLOSING = 2;

	/** 普通，打开，关闭 */
	private static final byte STATE_NORMAL = 0, STATE_OPENING = 1;

	public static Layer create() {
		return create_2();
	}

	public static TopChatMessagesView create_2() {
		TopChatMessagesView view = new TopChatMessagesView();
		view.init();
		return view;
	}

	private static int width = 760, height = 135;

	/**
	 * The shown list is trimmed to this size before each add, so it holds at most six messages
	 * once the new one is added.
	 */
	private static int MAX_COUNT = 5;

	private static boolean addNew = false;

	private static int ACTION_OPEN_TAG = 10;

	private static int ACTION_CLOSE_TAG = 20;

	private TopChatMessages messages;

	private ArrayList<Message> messageList;

	private ListView mListView;

	private int state;

	/** millis */
	private long time;

	/** millis */
	private int animiTime;

	private void addMsg() {
		addNew = false;
		ArrayList<Message> msgs = messages.getMessages();
		if (msgs.size() > 0) {

			Message msg = msgs.get(0);
			messages.removeMsg(0);

			messageList.add(msg);
			// 添加后
			mListView.resumeItems(messageList.size() + 1);
			// The row count includes the spacer at row 0, so message i sits at row i + 1. The view
			// jumps to the previous last row, then animates to the new one with animiTime / 1500,
			// e.g. 0.8 for 1200 ms.
			mListView.scroll2Index(messageList.size(), false);
			mListView.scroll2Index(messageList.size() + 1, animiTime / 1500f);

			// Restarts the wait that update() measures against animiTime.
			time = System.currentTimeMillis();
			addNew = true;
		}
	}

	private void close() {
		if (state != STATE_CLOSING) {
			state = STATE_CLOSING;
			stopAllAction();
			Action inAction = ActionSequence.create(MoveTo.create(1.0f,
					PointF.create(getPositionX(), 0.0f)), CallbackAction.create(
					this, "closeCallback"));
			inAction.setTag(ACTION_CLOSE_TAG);
			runAction(inAction);
		}
	}

	private void open() {
		if (state != STATE_OPENING) {
			setVisible(messages.isCanDoNext());
			state = STATE_OPENING;
			stopAllAction();
			Action inAction = ActionSequence.create(MoveTo.create(1.0f,
					PointF.create(getPositionX(), this.size.height)),
					CallbackAction.create(this, "openCallback"));
			inAction.setTag(ACTION_OPEN_TAG);
			runAction(inAction);
		}
	}

	private void removeMsg() {
		if (messageList.size() > MAX_COUNT) {
			messageList.remove(0);
		}
	}

	public void closeCallback() {
		setVisible(false);
	}

	@Override
	protected void init() {
		super.init();
		setAnchor(68);
		messages = TopChatMessages.getInstance();
		messageList = new ArrayList<Message>();
		setContentSize(width, height);

		// 后面板
		addChild(BoxesLable.create(CommonImages.imgBoxe06, new RectangleF(0, 0,
				width, height)));

		mListView = ListView.create(SizeF.create(width - 30, height - 15),
				0, this, null);
		mListView.setPosition(10, 7);
		mListView.setHasScrollBar(false);
		addChild(mListView);
		state = STATE_NORMAL;
		setZOrder(100);
	}

	@Override
	public Node listItem(int index) {
		Node node = null;
		if (index == 0) {
			// 多一项空白的
			node = Layer.create();
			node.setContentSize(width - 30, height - 15);
		} else {
			index -= 1;
			if (index >= 0 && index <= messageList.size()) {
				Message msg = messageList.get(index);
				if (msg != null) {
					node = ChatMessageItem.create(msg, width - 15, index);
				}
			}
		}
		return node;
	}

	public void openCallback() {
		state = STATE_NORMAL;
		time = System.currentTimeMillis();
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		boolean canNext = messages.isCanDoNext();
		setVisible(canNext);

		// 根据消息数量变化动画播放时间
		animiTime = 1200 - ((messages.getMessages().size() / 2) * 150);
		// A longer queue gives a shorter interval: 4 queued gives 1200 - 2*150 = 900 ms, while 16
		// queued gives 0, which is raised to the 120 ms floor.
		animiTime = Math.max(120, animiTime);

		// 在动画播放以后的动作 默认1200毫秒
		if (state != STATE_OPENING
				&& System.currentTimeMillis() - time > animiTime) {
			// No new message is taken while the open slide runs; openCallback restarts the timer
			// when the slide ends.
			removeMsg();
			addMsg();
			if (addNew) {
				open();
			} else {
				close();
			}
		}
	}
}
