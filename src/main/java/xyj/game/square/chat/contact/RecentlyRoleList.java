/*
 * Pops up a picker for a chat recipient. It lists the shared recent contacts as buttons, lets the
 * player type a name, or hands off to the friend list. init builds the layout, whose widget
 * callbacks create the list view and name box, and then sizes the list from RecentlyContactRoles.
 * Every choice is reported to the IChatControl passed to create, and the box then closes.
 */
package xyj.game.square.chat.contact;

import android.service.picPick.AndroidAppStart;
import android.view.inputmethod.EditorInfo;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.data.chat.RecentRole;
import xyj.game.square.chat.IChatControl;
import xyj.resource.Strings;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.lable.IEditAction;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * 最近联系的玩家
 */
public class RecentlyRoleList extends PopBox implements IUIWidgetInit, IListItem, IEditAction {
	/** 联系人列表 */
	private RecentlyContactRoles contactRoles;

	public static RecentlyRoleList create(IChatControl entrance) {
		RecentlyRoleList instance = new RecentlyRoleList();
		instance.init(entrance);
		return instance;
	}

	private RecentlyRes mRes;
	/** 联系人列表显示 */
	private ListView mListView;
	/** UE编辑 */
	private UIEditor ue;
	/** 输入联系人名字的输入框 */
	private EditTextLable mInputName;
	/** 聊天控制 */
	private IChatControl mChatControl;

	private void selectRecentlyContactRole(int flag) {
		// Indices outside the current list are ignored, so a click on a stale item does nothing.
		if (flag > -1 && flag < contactRoles.getCount()) {
			RecentRole role = contactRoles.getRole(flag);
			selectedRole(role.name);
			closeBox();
		}
	}

	private void selectedRole(String name) {
		mChatControl.selectContactRole(name);
	}

	private void showFriendListView() {
		// Closes this box before asking the chat control to open the friend list.
		closeBox();
		mChatControl.selectRoleFromRoleListView();
	}

	@Override
	public void UIWidgetInit(UEWidget uiWidget) {
		Rectangle rect = uiWidget.getRect();
		BoxesLable box;
		switch (uiWidget.key) {
		case 0:
			box = BoxesLable.create(mRes.imgBox04, new RectangleF(0, 0, rect.w, rect.h));
			uiWidget.layer.addChild(box);
			break;
		case 1:
			box = BoxesLable.create(mRes.imgBox02, new RectangleF(0, 0, rect.w, rect.h));
			uiWidget.layer.addChild(box);
			break;
		case 2:
			box = BoxesLable.create(mRes.imgBox03, new RectangleF(0, 0, rect.w, rect.h));
			uiWidget.layer.addChild(box);
			// This box is both the list's item source and its event target; listItem supplies the
			// buttons.
			mListView = ListView.create(SizeF.create(rect.w, rect.h), 0, this, this);
			mListView.setPosition(5, 5);
			uiWidget.layer.addChild(mListView);
			break;
		case 4:
			// Key 4 is the name field: offset by (2, 3), 80 narrower and 6 shorter than its slot.
			// Its Done IME action is routed to onEditAction.
			mInputName = EditTextLable.create(new Rectangle(2, 3, rect.w - 80, rect.h - 6), 8);
			mInputName.setTextSize(27);
			mInputName.setTextColor(0x996666);
			mInputName.setHint(Strings.getString(R.string.chat_tip10), 0x996666);
			mInputName.setHintTextSize(27);
			mInputName.setEditAction(this);
			mInputName.setImeOptions(EditorInfo.IME_ACTION_DONE);
			uiWidget.layer.addChild(mInputName);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object caller) {
		// Base handling runs first. Then layout value 5 opens the friend list, 6 closes the box,
		// and a non-negative list value selects that contact.
		super.eventCallback(result, caller);
		if (result.event == 0) {
			if (caller == ue) {
				if (result.value == 5) { // 好友列表
					showFriendListView();
				} else if (result.value == 6) {
					closeBox();
				}
			} else if (caller == mListView) {
				if (result.value > -1) {
					selectRecentlyContactRole(result.value);
				}
			}
		}
	}

	protected void init(IChatControl entrance) {
		super.init();

		this.mChatControl = entrance;

		contactRoles = RecentlyContactRoles.getInstance();

		// 资源
		mRes = new RecentlyRes(loaderManager);
		// Creating the layout runs UIWidgetInit, which must create mListView for key 2 before
		// resumeItems below uses it.
		ue = UIEditor.create(mRes.ueImage, this);
		ue.setEventCallback(this);
		addChild(ue);
		setContentSize(ue.getSize());

		// Sizes the list to the current contact count; the item nodes come from listItem.
		mListView.resumeItems(contactRoles.getCount());
	}

	@Override
	public Node listItem(int flag) {
		ButtonSprite btn = null;
		// An index past the end yields null instead of a button. Each button carries its index as
		// its id and gets two centred copies of the name: light on the normal image, dark on the
		// pressed one.
		if (flag < contactRoles.getCount()) {
			RecentRole role = contactRoles.getRole(flag);

			btn = ButtonSprite.create(mRes.imgBtn1, mRes.imgBtn2, flag);
			TextLable text = TextLable.create(role.name, GFont.create(27, 0xf1e199));
			text.setPosition(btn.getWidth() / 2F, btn.getHeight() / 2F);
			btn.getNormal().addChild(text);

			text = TextLable.create(role.name, GFont.create(27, 0x603608));
			text.setPosition(btn.getWidth() / 2F, btn.getHeight() / 2F);
			btn.getSelect().addChild(text);
		}
		return btn;
	}

	@Override
	public void onEditAction(int actionId, String text) {
		// Only the Done action is handled. A non-empty name is chosen and the box closes. The soft
		// keyboard is closed either way, even for empty text.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (text != null && text.length() > 0) {
				selectedRole(text);
				closeBox();
			}
			AndroidAppStart.closeInput();
		}
	}

	@Override
	public void onPause() {
		// Forwards pause and resume to the name box along with the popbox.
		super.onPause();
		mInputName.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mInputName.onResume();
	}
}
