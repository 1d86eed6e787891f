/*
 * Popup listing quick chat phrases, with an extra first row showing the last sent message. init
 * registers the popup as ShortcutInputList's callback, requests the phrases and builds the list
 * view; update() then polls ShortcutInputList each frame, so server replies rebuild the rows.
 * Normally, tapping a row reports its position to the owner and closes the popup. For non-battle
 * types, Edit and Save buttons switch to an edit mode where tapping a phrase swaps its label for
 * an inline editor. Save or the editor action writes the text back through
 * ShortcutInputList.update.
 */
package xyj.game.square.chat.shortcut;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.item.ItemValue;
import xyj.data.role.HeroData;
import xyj.utils.styles.Styles;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.lable.IEditAction;
import xyj.window.control.popbox.PopBox;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

public class ShortcutPopbox extends PopBox implements IListItem, IEditAction {
	/**
	 * editFlag and saveFlag are the values the button layer reports for the Edit and Save buttons.
	 */
	private static int editFlag = 2;

	private static int saveFlag = 1;

	private static int editTag = 10;

	/**
	 * Tags the phrase label in each row so it can be hidden while an editor covers it.
	 */
	private static int editTextTag = 20;

	public static ShortcutPopbox create(float x, float y, float width, float height, IEventCallback eventCallback,
			byte shortcutType) {
		ShortcutPopbox box = new ShortcutPopbox();
		box.init(x, y, width, height, eventCallback, shortcutType);
		return box;
	}
	private ButtonLayer btnLayer;

	private ListView mListView;

	private Button editBtn;
	private Button saveBtn;
	private ShortcutPopBoxRes res;

	private ShortcutInputList mShortcutInputList;
	private ArrayList<String> texts;
	private boolean isEditState;
	private int selectIndex;
	private byte shortcutType;
	private EditTextLable mEditTextLable;

	/**
	 * Edit only enters edit mode. Save only acts in edit mode; with no row selected it just leaves
	 * edit mode.
	 */
	private void btnCallback(int value) {
		if(value == editFlag) {
			if(!isEditState) {
				setEditState(true);
			}
		} else if(value == saveFlag) {
			if(isEditState) {
				if(mEditTextLable != null) {
					saveEidt(mEditTextLable.getText());
				} else {
					setEditState(false);
				}
			}
		}
	}

	private void createBtns() {
		btnLayer = ButtonLayer.create(this);
		editBtn = ButtonSprite.create(res.imgBtn1,
				res.imgBtn2, editFlag);
		Sprite editSprite = Sprite.create(res.imgBtnBianjiText);
		editSprite.setPosition(editBtn.getWidth() / 2.0F, editBtn.getHeight() / 2.0F);
		editBtn.addChild(editSprite);
		btnLayer.addButton(editBtn);
		
		saveBtn = ButtonSprite.create(res.imgBtn1,
				res.imgBtn2, saveFlag);
		Sprite saveSprite = Sprite.create(res.imgBtnSaveText);
		saveSprite.setPosition(saveBtn.getWidth() / 2.0F, saveBtn.getHeight() / 2.0F);
		saveBtn.addChild(saveSprite);
		saveBtn.setVisible(false);
		btnLayer.addButton(saveBtn);
		
		btnLayer.setPosition(105.0F, 222.0F);
		addChild(btnLayer);
	}

	private EditTextLable createEdit() {
		EditTextLable editTextLable = EditTextLable.create(new Rectangle(0, 0, 280,
				40), ShortcutInputList.MAX_TEXT_COUNT);
		editTextLable.setTextSize(27);
		editTextLable.setTextColor(16777113);
		editTextLable.setTag(editTag);
		editTextLable.setInputVisible(false);
		editTextLable.setEditAction(this);
		editTextLable.setPosition(-5.0F, -5.0F);
		return editTextLable;
	}

	/**
	 * One row more than there are phrases, for the last-sent row at position 0.
	 */
	private void resumeList() {
		texts = mShortcutInputList.getShortcutList(shortcutType);
		mListView.resumeItems(texts.size() + 1);
	}

	/**
	 * selectIndex is a phrase index, so its list row is selectIndex + 1. The editor is removed and
	 * the row's label shown again.
	 */
	private void revertEdit() {
		if (selectIndex > -1) {
			if (mEditTextLable != null) {
				mEditTextLable.removeSelf();
				mEditTextLable = null;
			}
			Node listItem = mListView.getListItem(selectIndex + 1);
			Node node = listItem.getChildByTag(editTextTag);
			if (node != null) {
				node.setVisible(true);
			}
			selectIndex = -1;
		}
	}

	/**
	 * setEditState(false) afterwards removes the editor and clears the selection.
	 */
	private void saveEidt(String string) {
		if(string != null) {
			mShortcutInputList.update(shortcutType, selectIndex, string);
		}
		setEditState(false);
	}

	/**
	 * Position 0 means the last-sent row; the owner can turn the position into text with
	 * getSelectShortcut.
	 */
	private void selectShortCut(int pos) {
		if (eventCallback != null && !isEditState) {
			eventCallback.eventCallback(new EventResult(0, pos), this);
		}
		back();
	}

	/**
	 * Row 0 cannot be edited, and tapping the row already being edited does nothing. Otherwise the
	 * previous editor is reverted first; tapping row 3, for example, edits texts.get(2) and sets
	 * selectIndex to 2.
	 */
	private void updateShortCut(int pos) {
		if (pos == 0) {
		} else {
			int index = pos - 1;
			if (index == selectIndex) {

			} else {
				revertEdit();

				Node listItem = mListView.getListItem(index + 1);
				Node node = listItem.getChildByTag(editTextTag);
				if (node != null) {
					node.setVisible(false);
					mEditTextLable = createEdit();
					mEditTextLable.setVisible(true);
					mEditTextLable.setText(texts.get(index));
					mEditTextLable.showEditAuto();
					listItem.addChild(mEditTextLable);
					selectIndex = index;
				} else {
					selectIndex = -1;
				}
			}
		}
	}

	public void clean() {
		super.clean();
		mShortcutInputList.setEventCallback(null);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		super.eventCallback(result, source);
		// Event 0 comes from three sources: a list refresh, a row tap or a button press.
		if (result.event == 0) {
			if (source == mShortcutInputList) {
				resumeList();
			} else if (source == mListView) {
				// Negative values are ignored.
				if (result.value > -1) {
					if (isEditState) {
						updateShortCut(result.value);
					} else {
						selectShortCut(result.value);
					}
				}
			} else if(source == btnLayer) {
				btnCallback(result.value);
			}
		}
	}

	public String getSelectShortcut(int pos) {
		// Position 0 gives the last chat message and position n gives phrase n - 1.
		return pos == 0 ? mShortcutInputList.getLastChatMsg() : texts.get(pos - 1);
	}

	protected void init(float x, float y, float width, float height, IEventCallback eventCallback, byte shortcutType) {
		super.init();
		this.shortcutType = shortcutType;
		res = new ShortcutPopBoxRes(loaderManager);
		this.eventCallback = eventCallback;
		mShortcutInputList = ShortcutInputList.getInstance();
		mShortcutInputList.reqList(shortcutType);
		mShortcutInputList.setEventCallback(this);
		setContentSize(width, height);
		setPosition(x, y);
		BoxesLable boxesLable = BoxesLable.create(res.imgBox06,
				new RectangleF(0, 0, width, height));
		addChild(boxesLable);
		// Battle lists fill the box height minus 24; other types get a fixed 200 so the buttons
		// below stay clear.
		mListView = ListView.create(SizeF.create(290.0F, shortcutType == ShortcutInputList.TYPE_BATTLE ? height - 24.0F : 200.0F), 0, this, this);
		mListView.setPosition(13.0F, 14.0F);
		Node scrollBar = mListView.getScrollBar();
		if (scrollBar != null) {
			scrollBar.setPositionX(mListView.getWidth() + 8.0F);
		}
		addChild(mListView);
		selectIndex = -1;
		// Without these buttons edit mode cannot be reached, because only the Edit button calls
		// setEditState(true).
		if(shortcutType != ShortcutInputList.TYPE_BATTLE) {
			createBtns();
		}
		resumeList();
	}
	
	public boolean isEditState() {
		return isEditState;
	}
	
	@Override
	public Node listItem(int index) {
		ButtonSprite shortcutButton = null;
		// Valid indexes run from 0 to texts.size() because of the extra row: three phrases give
		// rows 0 to 3.
		if (texts == null || index > texts.size()) {
			return null;
		} else {
			shortcutButton = ButtonSprite.create(res.imgListBtn1, res.imgListBtn2, index);
			if (index == 0) {
				// 最新发送
				String lastChatMsg = mShortcutInputList.getLastChatMsg();
				ItemValue lastSendItem = mShortcutInputList.getLastSendItem();
				
				// When an item was sent with the last message, its item tag is appended after the
				// text.
				StylesLable styleLable = StylesLable.create(lastSendItem != null ? new StringBuilder(String.valueOf(lastChatMsg))
						.append(Styles.createItemString(lastSendItem.getKey(), lastSendItem.getQualityColor()[0],
								HeroData.getInstance().id,
								lastSendItem.getItemBase().getName())).toString() : lastChatMsg,
						GFont.create(27, 16777113), 1000, 40);
				styleLable.setAnchor(40);
				styleLable.setPosition(5.0F, shortcutButton.getHeight() / 2.0F);
				shortcutButton.addChild(styleLable);
			} else {
				TextLable textLable = TextLable.create(texts.get(index - 1), GFont
						.create(27, 16777113));
				textLable.setAnchor(40);
				textLable.setPosition(5.0F, shortcutButton.getHeight() / 2.0F);
				// This tag is what updateShortCut and revertEdit look up.
				textLable.setTag(editTextTag);
				shortcutButton.addChild(textLable);
			}
		}
		return shortcutButton;
	}

	/**
	 * Only action code 6 saves; other editor actions are ignored.
	 */
	public void onEditAction(int action, String text) {
		if(action == 6) {
			saveEidt(text);
		}
	}

	/**
	 * The inline editor exists only while a phrase is being edited, so it is paused and resumed
	 * only then.
	 */
	public void onPause() {
		super.onPause();
		if (mEditTextLable != null) {
			mEditTextLable.onPause();
		}
	}

	public void onResume() {
		super.onResume();
		if (mEditTextLable != null) {
			mEditTextLable.onResume();
		}
	}

	/**
	 * Leaving edit mode brings back the Edit button and drops any open editor.
	 */
	public void setEditState(boolean isEdit) {
		this.isEditState = isEdit;
		if(!isEdit) {
			editBtn.setVisible(true);
			saveBtn.setVisible(false);
			revertEdit();
		} else {
			editBtn.setVisible(false);
			saveBtn.setVisible(true);
		}
	}

	/**
	 * Polling here is what lets server replies and new sends refresh the open popup.
	 */
	public void update(float lastFrameseconds) {
		super.update(lastFrameseconds);
		mShortcutInputList.update();
	}
}
