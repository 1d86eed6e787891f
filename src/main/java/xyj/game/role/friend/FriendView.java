/*
 * Runs the social screen: it requests paged role lists (all roles, friends or blacklist) from
 * RoleHandler, shows them in a ListView, and shows details or a photo panel for the selected role,
 * with buttons that change its relation or send charm. init builds the layout with UIEditor, which
 * calls back into UIWidgetInit to decorate widgets and capture them into fields. Clicks reach
 * eventCallback, which sends requests and clears the matching handler flag first. update polls
 * those flags each frame and applies each response once. peopleVoList, sumPage and pageIndex live
 * in the shared RoleHandler; currentIndex is an index into that list.
 */
package xyj.game.role.friend;

import android.service.picPick.AndroidEditable;
import android.service.picPick.AndroidTextWatcher;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.PeopleVo;
import xyj.data.citysuqare.RDetData;
import xyj.data.role.HeroData;
import xyj.game.square.chat.ChatView;
import xyj.game.square.menu.MenuBtns;
import xyj.net.handler.AvatarHandler;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoleHandler;
import xyj.resource.Strings;
import xyj.window.Activity;
import xyj.window.ILoading;
import xyj.window.LoadActivity;
import xyj.window.WaitingShow;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.button.TabLayer;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.lable.EditTextLable;
import xyj.window.control.message.MessageItemString;
import xyj.window.control.message.MessageManager;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.IListItemSelected;
import xyj.window.control.scroll.ListView;
import xyj.window.control.scroll.downloadmore.IDownloadMore;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

/**
 * Serves as its own row factory, selection lookup and paging source for friendListView, and as
 * widget initializer and event receiver for the UIEditor layout.
 */
public class FriendView extends Activity implements IEventCallback,
		IListItem, IListItemSelected, IDownloadMore, IUIWidgetInit {

	/**
	 * Set on each row's button in listItem so that listItemSelected can find the button again with
	 * getChildByTag.
	 */
	private final int BUTTON_TAG = 1;
	private UIEditor ue;
	/**
	 * Filled in UIWidgetInit from widgets 9, 11, 12 and 13, in that order, as indexes 0 to 3.
	 */
	private ButtonSprite[] buttons;
	/**
	 * Taken from widgets 18 to 21 and shown on the action buttons in detail mode; index 1 comes
	 * from widget 20 and index 2 from widget 19.
	 */
	private Sprite[] spsDtail;
	/**
	 * Indexes 0 to 3 are the photo-mode icons of the four action buttons; 4 and 5 replace the
	 * detail icons of buttons 0 and 1 when the relation is 2 or 3.
	 */
	private Sprite[] spsPhoto;
	private Button[] typeButton;
	private TabLayer friendTypeTab;
	private ListView friendListView;
	private Sprite spInputName;
	private EditTextLable searchEdit;
	private FriendPhoto friendPhoto;
	private TextLable tlNoListInfo;
	private FriendDetail friendDetail;
	public FriendRes friendRes;
	private FriendEmotionView friendEmotionView;

	private RoleHandler roleHandler;
	private AvatarHandler avatarHandler;
	/**
	 * Selected tab index, 0 to 2, which picks the list that getFriends requests.
	 */
	private int showFriendType = 0;
	/**
	 * Row index into roleHandler.peopleVoList; -1 or an index past the end means nothing is
	 * selected.
	 */
	private int currentIndex = 0;
	/**
	 * Both are copied from the handler in resumeItems and compared in downloadMore.
	 */
	private int sumPage;
	private int pageIndex;
	/**
	 * Set when the list is reloaded, so that the next initFriendValue clamps the index and
	 * requests details again even for the same id.
	 */
	private boolean reInitCurrentFriend;
	/**
	 * Refreshed from the list by each hasCurrentFriend call that returns true.
	 */
	public PeopleVo currentFirend;
	/**
	 * Returned by downloadOver; set to true once a page has arrived and to false right after
	 * another page is requested.
	 */
	private boolean loadMore;
	/**
	 * True while the list shows search results; relation changes then repeat the search, and
	 * clicking the same tab reloads it.
	 */
	private boolean searFriendEnable;
	/**
	 * Details of the selected role; relation 2 and 3 decide what buttons 9 and 11 do.
	 */
	private RDetData rDetData;

	/**
	 * Both are captured in UIWidgetInit (keys 14 and 2) and passed to FriendDetail and
	 * FriendPhoto.
	 */
	private UEWidget nameWidget;
	private UEWidget detailWidget;

	private String[] msgItems;
	private String[] msgTips;

	/**
	 * True when the loaded details belong to the hero; this disables buttons 0 and 1.
	 */
	public boolean isMySelf;

	public static Layer create() {
		return createActivity();
	}

	public static Activity createActivity() {
		// The loader calls load to build and initialize the view, then polls loading for its
		// resource progress.
		return LoadActivity.create(new ILoading() {

			FriendView lv = null;

			@Override
			public Activity load() {
				lv = new FriendView();
				lv.init();
				return lv;
			}

			@Override
			public float loading() {
				return lv.getLoadProgress();
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		// Paired with setOpening(12, false) in onResume.
		MenuBtns.setOpening(12, true);
		roleHandler = HandlerManage.getRoleHandler();
		avatarHandler = HandlerManage.getAvatarHandler();
		friendRes = new FriendRes(loaderManager);
		friendListView = ListView.create(SizeF.create(524, 342), 0, this, this);
		friendListView.setPosition(4, 10);
		friendListView.setBarVisible(false);
		friendListView.setListItemSelected(this);
		friendListView.setDownloadMore(this);
		friendListView.openKeepSelectState(0);

		typeButton = new Button[3];
		buttons = new ButtonSprite[4];
		spsDtail = new Sprite[4];
		spsPhoto = new Sprite[6];
		spInputName = Sprite.create(friendRes.imgInputRoleName);
		ue = UIEditor.create(friendRes.ueRes_friend(), this);
		ue.setEventCallback(this);
		// Centres the layout: with a width of 800 and a layout width of 700, x = 400 - 350 = 50.
		ue.setPosition(size.width / 2f - ue.getSize().width / 2f, size.height
				/ 2f - ue.getSize().height / 2f);
		addChild(ue);

		friendDetail = FriendDetail.create(this, null, detailWidget, nameWidget);
		friendDetail.clearFriendValue();

		ue.addChild(searchEdit, 5);

		friendTypeTab = TabLayer.create_2(this);
		initTabButton();
		// The flag equals the tab index, so r.value from friendTypeTab matches the showFriendType
		// values 0 to 2.
		for (int i = 0; i < typeButton.length; i++) {
			typeButton[i].setFlag(i);
			friendTypeTab.addButton(typeButton[i]);
		}
		ue.addChild(friendTypeTab);
		friendTypeTab.setSelectBtn(0);

		msgItems = Strings.getStringArray(R.array.friend_select_items);
		msgTips = Strings.getStringArray(R.array.friend_msg);
		// Loads the first page of tab 0 and resets the selection.
		getFriends(true);
	}

	/**
	 * Buttons 0 and 1 are disabled on the hero's own profile; button 2 is disabled there unless
	 * the photo view is open; any other index is always enabled.
	 */
	private boolean canClick(int index) {
		if (index == 0) {
			return !isMySelf;
		} else if (index == 1) {
			return !isMySelf;
		} else if (index == 2) {
			return !isMySelf || isPhotoView;
		}
		return true;
	}

	private void initTabButton() {
		// Takes widgets 3 to 5 out of the editor so the TabLayer can own them as tab buttons.
		UEWidget ueWidget = ue.getWidget(3);
		ue.removeWidget(ueWidget.key);
		typeButton[0] = (Button) ueWidget.layer;

		ueWidget = ue.getWidget(4);
		ue.removeWidget(ueWidget.key);
		typeButton[1] = (Button) ueWidget.layer;

		ueWidget = ue.getWidget(5);
		ue.removeWidget(ueWidget.key);
		typeButton[2] = (Button) ueWidget.layer;

		// The sprites of widgets 18 to 21, already held in spsDtail, are detached from the editor
		// so the loop below can move them onto the action buttons.
		ue.removeWidget(18);
		ue.removeWidget(19);
		ue.removeWidget(20);
		ue.removeWidget(21);
		for (int i = 0; i < buttons.length; i++) {
			spsDtail[i].setAnchor(96);
			spsDtail[i].setPosition(buttons[i].getWidth() / 2f,
					buttons[i].getHeight() / 2f);
			buttons[i].addChild(spsDtail[i]);
		}
	}

	/**
	 * Toggled by button 13; when true, a FriendPhoto panel fills detailWidget in place of
	 * FriendDetail.
	 */
	private boolean isPhotoView;

	@Override
	public void eventCallback(EventResult r, Object data) {
		if (r.event == 0) {
			if (r.value > -1) {
				if (data == ue) {
					switch (r.value) {
					case 6:
						searchFriend();
						break;
					// In photo view this opens emotion view type 0; otherwise it toggles
					// friendship by relation 2, but only when the loaded details match the
					// selected id, so stale details never act on another row.
					case 9:
						if (!isMySelf && hasCurrentFriend()) {
							if (isPhotoView) {
								friendEmotionView = FriendEmotionView.create(friendRes,iFriendPhoto,0,currentFirend.id,this);
								show(friendEmotionView);
							} else if (rDetData != null && rDetData.id == currentFirend.id) {
								if (rDetData.relation == 2) {
									deleteFriends();
								} else {
									makeFriends();
								}
							}
						}
						break;
					case 10:
						back();
						break;
					// Same pattern as case 9, with emotion type 1 and the blacklist relation 3.
					case 11:
						if (!isMySelf && hasCurrentFriend()) {
							if (isPhotoView) {
								friendEmotionView = FriendEmotionView.create(friendRes,iFriendPhoto,1,currentFirend.id,this);
								show(friendEmotionView);
							} else if (rDetData != null && rDetData.id == currentFirend.id) {
								if (rDetData.relation == 3) {
									deleteFromBlackList();
								} else {
									addFriendToBlack();
								}
							}
						}
						break;
					// In photo view this asks for the charm send record, which update shows later
					// as emotion view type 2; otherwise it opens private chat with anyone but the
					// hero.
					case 12:
						if (hasCurrentFriend()) {
							if(isPhotoView){
								avatarHandler.reqCharmSendRecord(currentFirend.id, 1, true);
							}else{
								if (!isMySelf) {
									chat();
								}
							}
						}
						break;
					// Entering photo view drops FriendDetail and builds FriendPhoto from the
					// current details. Leaving it removes the photo, recreates FriendDetail if
					// needed and refills it.
					case 13:
						isPhotoView = !isPhotoView;
						if (isPhotoView) {
							if (friendDetail != null) {
								friendDetail.clean();
								friendDetail = null;
							}
							friendPhoto = FriendPhoto.create(this,friendRes,iFriendPhoto,loaderManager,rDetData,nameWidget);
							friendPhoto.setAnchorPointForPosition(false);
							friendPhoto.setAnchor(96);
							friendPhoto.setPosition(
									detailWidget.getRect().w / 2,
									detailWidget.getRect().h / 2);
							detailWidget.layer.addChild(friendPhoto);
						} else {
							if (friendPhoto != null) {
								friendPhoto.removeSelf();
								friendPhoto = null;
							}

							if (friendDetail == null) {
								friendDetail = FriendDetail.create(this, null,detailWidget, nameWidget);
							}
							friendDetail.initFriendValue(rDetData);
						}
						break;
					}
				} else if (data == friendTypeTab) {
					friendTypeTab.setSelectBtn(r.value);

					// Reloads only when the tab changed or search results are showing; for
					// example, clicking tab 1 again after a search brings back the friends list.
					if (showFriendType != r.value || searFriendEnable) {
						showFriendType = r.value;
						sumPage = 0;
						pageIndex = 0;
						getFriends(true);
						friendListView
								.setSelectedBtnFlag(0);
					}
				} else if (data == friendListView) {
					// A row was picked; details are requested if they are not loaded yet.
					currentIndex = r.value;
					initFriendValue();
				}else if(data == friendEmotionView && friendEmotionView != null){
					// Types 0 and 1 send charm of that type to the selected role; any other type
					// sends nothing.
					switch(friendEmotionView.typeFlag){
					case 0:
					case 1:
						if(hasCurrentFriend()){
							avatarHandler.reqSendCharm(friendEmotionView.typeFlag, currentFirend.id);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns false for -1 or for an index past the end, such as after roleHandler.clear;
	 * currentFirend then keeps its earlier value.
	 */
	private boolean hasCurrentFriend() {
		boolean b = false;
		if (currentIndex > -1 && currentIndex < roleHandler.peopleVoList.size()) {
			currentFirend = roleHandler.peopleVoList.get(currentIndex);
			b = true;
		}
		return b;
	}

	private void initFriendValue() {
		// After a reload the selection is clamped: index 7 with 5 rows becomes 4, and with an
		// empty list it becomes -1, which clears both panels below.
		if (reInitCurrentFriend && currentIndex >= roleHandler.peopleVoList.size()) {
			currentIndex = roleHandler.peopleVoList.size() - 1;
		}
		if (hasCurrentFriend()) {
			// request details only when the selection changed or a reload was asked for
			if (reInitCurrentFriend || rDetData == null || currentFirend.id != rDetData.id) {
				WaitingShow.show();
				// The flag is cleared before the request so that update only reacts to this
				// response.
				roleHandler.friendsDetailEnable = false;
				roleHandler.reqFriendsDetail(currentFirend.id);
			}
		} else {
			rDetData = null;
			if (friendDetail != null) {
				friendDetail.clearFriendValue();
			}
			if (friendPhoto != null) {
				friendPhoto.clearFriendValue();
			}
		}
		if (reInitCurrentFriend) {
			reInitCurrentFriend = false;
		}
	}

	@Override
	public void UIWidgetInit(UEWidget ueWidget) {
		Rectangle rect = ueWidget.getRect();

		switch (ueWidget.key) {
		case 0:// 内容背景
			BoxesLable bl = BoxesLable.create(friendRes.imgBox02,
					new RectangleF(0, 0, rect.w, rect.h));
			ueWidget.layer.addChild(bl);
			break;
		case 1:// 列表
			bl = BoxesLable.create(friendRes.imgBox03, new RectangleF(0, 0,
					rect.w, rect.h));
			ueWidget.layer.addChild(bl);

			// Hidden until update puts an empty-list or no-result tip into it.
			tlNoListInfo = TextLable.create("", 0xf1e199);
			tlNoListInfo.setPosition(rect.w / 2, rect.h / 2);
			tlNoListInfo.setTextSize(25);
			tlNoListInfo.setBold(true);
			tlNoListInfo.setVisible(false);
			ueWidget.layer.addChild(tlNoListInfo);

			ueWidget.layer.addChild(friendListView);
			break;
		case 2:
			bl = BoxesLable.create(friendRes.imgBox02, new RectangleF(0, 0,
					rect.w, rect.h));
			ueWidget.layer.addChild(bl);
			this.detailWidget = ueWidget;
			break;
		case 7:// 名字输入框
			spInputName.setPosition(22 + spInputName.getWidth() / 2f, 17
					+ spInputName.getHeight() / 2f);
			ueWidget.layer.addChild(spInputName);
			// The edit box is inset 15 px on the left and right and 5 px on top and bottom; a
			// 300x50 widget gives a 270x40 field.
			searchEdit = EditTextLable.create("",new Rectangle(rect.x + 15, rect.y + 5, rect.w - 30, rect.h- 10), 13);
			searchEdit.setTextSize(25);
			searchEdit.setTextColor(0xf1e199);
			searchEdit.setImeOptions(6);
			searchEdit.addTextChangedListener(watcher);
			break;
		case 9:
			// Each action button gets its photo-mode icons, hidden until setButtonState shows
			// them.
			buttons[0] = (ButtonSprite) ueWidget.layer;
			spsPhoto[0] = Sprite.create(friendRes.imgFriendBtnIcos[0]);
			spsPhoto[0].setPosition(rect.w / 2, rect.h / 2);
			spsPhoto[0].setVisible(false);
			ueWidget.layer.addChild(spsPhoto[0]);
			
			spsPhoto[4] = Sprite.create(friendRes.imgFriendBtnIcos[4]);
			spsPhoto[4].setPosition(rect.w / 2, rect.h / 2);
			spsPhoto[4].setVisible(false);
			ueWidget.layer.addChild(spsPhoto[4]);
			break;
		case 11: // 黑名单
			buttons[1] = (ButtonSprite) ueWidget.layer;
			spsPhoto[1] = Sprite.create(friendRes.imgFriendBtnIcos[1]);
			spsPhoto[1].setPosition(rect.w / 2, rect.h / 2);
			spsPhoto[1].setVisible(false);
			ueWidget.layer.addChild(spsPhoto[1]);
			
			spsPhoto[5] = Sprite.create(friendRes.imgFriendBtnIcos[5]);
			spsPhoto[5].setPosition(rect.w / 2, rect.h / 2);
			spsPhoto[5].setVisible(false);
			ueWidget.layer.addChild(spsPhoto[5]);
			break;
		case 12: // 魅力
			buttons[2] = (ButtonSprite) ueWidget.layer;
			spsPhoto[2] = Sprite.create(friendRes.imgFriendBtnIcos[2]);
			spsPhoto[2].setPosition(rect.w / 2, rect.h / 2);
			spsPhoto[2].setVisible(false);
			ueWidget.layer.addChild(spsPhoto[2]);
			break;
		case 13:
			buttons[3] = (ButtonSprite) ueWidget.layer;
			spsPhoto[3] = Sprite.create(friendRes.imgFriendBtnIcos[3]);
			spsPhoto[3].setPosition(rect.w / 2, rect.h / 2);
			spsPhoto[3].setVisible(false);
			ueWidget.layer.addChild(spsPhoto[3]);
			break;
		case 14:
			nameWidget = ueWidget;
			break;
		case 18: // 详情好友
			spsDtail[0] = (Sprite) ueWidget.layer;
			break;
		case 19:
			spsDtail[2] = (Sprite) ueWidget.layer;
			break;
		case 20:
			spsDtail[1] = (Sprite) ueWidget.layer;
			break;
		case 21:
			spsDtail[3] = (Sprite) ueWidget.layer;
			break;
		case 24:// 头像
			bl = BoxesLable.create(friendRes.imgBox01, new RectangleF(0, 0,
					rect.w, rect.h));
			ueWidget.layer.addChild(bl);
			break;
		}
	}

	/**
	 * Opens the private channel by the friend's name and then destroys this view.
	 */
	private void chat() {
		show(ChatView.createToPrivateChannel(currentFirend.name));
		destroy();
	}

	private void makeFriends() {
		// Each relation request is a no-op without a selection, and it clears its handler flag
		// before sending so update sees only the new result.
		if (hasCurrentFriend()) {
			roleHandler.makeFriendsEnable = false;
			roleHandler.reqMakeFriends(currentFirend.id);
		}
	}

	private void addFriendToBlack() {
		if (hasCurrentFriend()) {
			roleHandler.addToBlackEnable = false;
			roleHandler.reqAddBlackList(currentFirend.id);
		}
	}

	private void deleteFriends() {
		if (hasCurrentFriend()) {
			roleHandler.deleteFriendsEnable = false;
			roleHandler.reqDeleteFriends(currentFirend.id);
		}
	}

	private void deleteFromBlackList() {
		if (hasCurrentFriend()) {
			roleHandler.deleteFromBlackEnable = false;
			roleHandler.reqDeleteFromBlackList(currentFirend.id);
		}
	}

	private static final int FRIEND_TYPR_ONLINE = 0;
	private static final int FRIEND_TYPR_FRIRND = 1;
	private static final int FRIEND_TYPR_DELETE = 2;

	/**
	 * With recChoosePage the handler list is emptied, paging restarts at page 0 and the selection
	 * goes back to row 0 before the request. Without it the handler list is kept and only the page
	 * at pageIndex is requested. The FRIEND_TYPR values match the tab flags 0, 1 and 2.
	 */
	private void getFriends(boolean recChoosePage) {
		if (recChoosePage) {
			reInitCurrentFriend = true;
			pageIndex = 0;
			WaitingShow.show();
			roleHandler.clear();
			friendListView.setSelectedBtnFlag(0);
		}
		switch (showFriendType) {
		case FRIEND_TYPR_ONLINE:
			roleHandler.reqAllRoleList(pageIndex, (byte) 0);
			break;
		case FRIEND_TYPR_FRIRND:
			roleHandler.reqFriendsList(pageIndex, (byte) 0);
			break;
		case FRIEND_TYPR_DELETE:
			roleHandler.reqBlackList(pageIndex);
			break;
		}
	}

	@Override
	public void downloadMore() {
		if (pageIndex < sumPage) {
			pageIndex++;
			getFriends(false);
			loadMore = false;
		}
	}

	AndroidTextWatcher watcher = new AndroidTextWatcher() {

		@Override
		public void beforeChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void changed(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterChanged(AndroidEditable editable) {
			// The placeholder sprite shows only while the text is null or empty.
			spInputName.setVisible(editable == null || editable.e == null
					|| editable.e.length() == 0);
		}
	};

	/**
	 * Call this after each list response: it syncs paging from the handler and rebuilds the rows
	 * to match the list size.
	 */
	private void resumeItems() {
		sumPage = roleHandler.sumPage;
		pageIndex = roleHandler.pageIndex;
		friendListView.resumeItems(roleHandler.peopleVoList.size());

		loadMore = true;
	}

	@Override
	public Node listItem(int itemIdx) {
		Layer rootLayer = null;
		if (itemIdx < roleHandler.peopleVoList.size()) {
			PeopleVo vo = roleHandler.peopleVoList.get(itemIdx);
			rootLayer = Layer.create();

			ButtonSprite btn = ButtonSprite.create(
					friendRes.imgFriendListNormal,
					friendRes.imgFriendListSelect, itemIdx);
			btn.setTag(BUTTON_TAG);
			rootLayer.setContentSize(btn.getSize());
			rootLayer.addChild(btn);

			// Offline roles are greyed out on every tab except tab 0.
			if (showFriendType != 0 && !vo.online) {
				btn.setGray(true);
			}

			TextLable lable = TextLable.create(Strings.format(
					R.string.friend_role_level, vo.level), 0xf1e199);
			lable.setPosition(90, btn.getSize().height / 2);
			lable.setTextSize(27);
			lable.setBold(true);
			lable.setStroke(false);
			TextLable lable1 = TextLable
					.create(Strings.format(R.string.friend_role_level, vo.level),
							0x894b08);
			lable1.setPosition(90, btn.getSize().height / 2);
			lable1.setTextSize(27);
			lable1.setBold(true);
			lable1.setStroke(false);
			btn.getNormal().addChild(lable);
			btn.getSelect().addChild(lable1);

			lable = TextLable.create(
					vo.gender == 0 ? msgItems[0] : msgItems[1], 0xf1e199);
			lable.setPosition(200, btn.getSize().height / 2);
			lable.setTextSize(27);
			lable.setBold(true);
			lable.setStroke(false);
			lable1 = TextLable.create(
					vo.gender == 0 ? msgItems[0] : msgItems[1], 0x894b08);
			lable1.setPosition(200, btn.getSize().height / 2);
			lable1.setTextSize(27);
			lable1.setBold(true);
			lable1.setStroke(false);
			btn.getNormal().addChild(lable);
			btn.getSelect().addChild(lable1);

			lable = TextLable.create(vo.name, 0xf1e199);
			lable.setPosition(350, btn.getSize().height / 2);
			lable.setTextSize(27);
			lable.setBold(true);
			lable.setStroke(false);
			lable1 = TextLable.create(vo.name, 0x894b08);
			lable1.setPosition(350, btn.getSize().height / 2);
			lable1.setTextSize(27);
			lable1.setBold(true);
			lable1.setStroke(false);
			btn.getNormal().addChild(lable);
			btn.getSelect().addChild(lable1);
		}
		return rootLayer;
	}

	@Override
	public void clean() {
		Debug.i(this.getClass().getSimpleName(), " clean");
		friendListView.removeAll();
		friendRes.recycle();
		super.clean();
		MenuBtns.setCurrentOpenFlag(-1);
	}

	@Override
	public boolean downloadOver() {
		return loadMore;
	}

	@Override
	public Button listItemSelected(int itemIdx) {
		Button rootLayer = null;
		Node listItem = friendListView.getListItem(itemIdx);
		if (listItem != null) {
			Node item = listItem.getChildByTag(BUTTON_TAG);
			if (item != null) {
				rootLayer = (Button) item;
			}
		}
		return rootLayer;
	}

	@Override
	public void onPause() {
		super.onPause();
		searchEdit.onPause();
		if(friendPhoto != null){
			friendPhoto.eAge.onPause();
			friendPhoto.eSign.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuBtns.setOpening(12, false);
		searchEdit.onResume();
		if(friendPhoto != null){
			friendPhoto.eAge.onResume();
			friendPhoto.eSign.onResume();
		}
	}

	/**
	 * The search type is showFriendType + 1, so tabs 0, 1 and 2 search with 1, 2 and 3. The list
	 * is cleared before the request; empty text only shows a tip.
	 */
	private void searchFriend() {
		String name = searchEdit.getText();
		if (name != null && name.length() > 0) {
			reInitCurrentFriend = true;
			WaitingShow.show();
			roleHandler.searchRoleEnable = false;
			roleHandler.clear();
			roleHandler.reqSearchRole((byte) (showFriendType + 1), name);
		} else {
			MessageManager.getInstance().addMessageItem(
					new MessageItemString(Strings
							.getString(R.string.friend_tip_1)));
		}
	}

	/**
	 * Enabled buttons get full white and disabled ones half grey. Icons are updated only after
	 * details have loaded, because setButtonState reads rDetData.
	 */
	public void setButtonIcon() {
		for (int i = 0; i < spsDtail.length; i++) {
			boolean b = canClick(i);
			buttons[i].setEnabled(b);
			buttons[i].setColor(b ? new Color(1, 1, 1, 1) : new Color(0.5f,0.5f, 0.5f, 1));
			if (rDetData != null) {
				setButtonState(i);
			}
		}
	}

	/**
	 * Photo view shows photo icons on all four buttons. In detail view, button 0 shows spsPhoto[4]
	 * when the relation is 2 (a click then deletes the friend) and button 1 shows spsPhoto[5] when
	 * it is 3; on the hero's own profile the detail icons stay.
	 */
	private void setButtonState(int index) {
		if (index == 0) {
			if(isPhotoView){
				spsDtail[index].setVisible(false);
				spsPhoto[index].setVisible(true);
				spsPhoto[index + 4].setVisible(false);
			}else{
				spsPhoto[index].setVisible(false);
				if (isMySelf) {
					spsDtail[index].setVisible(true);
					spsPhoto[index + 4].setVisible(false);
				} else {
					if (rDetData.relation == 2) {
						spsDtail[index].setVisible(false);
						spsPhoto[index + 4].setVisible(true);
					} else {
						spsDtail[index].setVisible(true);
						spsPhoto[index + 4].setVisible(false);
					}
				}
			}
		} else if (index == 1) {
			if(isPhotoView){
				spsDtail[index].setVisible(false);
				spsPhoto[index].setVisible(true);
				spsPhoto[index + 4].setVisible(false);
			}else{
				spsPhoto[index].setVisible(false);
				if (isMySelf) {
					spsDtail[index].setVisible(true);
					spsPhoto[index + 4].setVisible(false);
				} else {
					if (rDetData.relation == 3) {
						spsDtail[index].setVisible(false);
						spsPhoto[index + 4].setVisible(true);
					} else {
						spsDtail[index].setVisible(true);
						spsPhoto[index + 4].setVisible(false);
					}
				}
			}
		} else if (index == 2 || index == 3) {
			spsDtail[index].setVisible(isPhotoView ? false : true);
			spsPhoto[index].setVisible(isPhotoView);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (roleHandler.allRoleEnable) {
			searFriendEnable = false;
			roleHandler.allRoleEnable = false;
			if (roleHandler.allRoleOption == 0) {
				tlNoListInfo.setVisible(false);
			} else if (roleHandler.allRoleOption == 1) {
				tlNoListInfo.setVisible(true);
				tlNoListInfo.setText(msgTips[0]);
			}
			resumeItems();
			WaitingShow.cancel();
		}

		if (roleHandler.friendsListEnable) {
			searFriendEnable = false;
			roleHandler.friendsListEnable = false;
			if (roleHandler.friendsListOption == 0) {
				tlNoListInfo.setVisible(false);
			} else if (roleHandler.friendsListOption == 1) {
				tlNoListInfo.setVisible(true);
				tlNoListInfo.setText(msgTips[1]);
			}
			resumeItems();
			WaitingShow.cancel();
		}

		if (roleHandler.blackLlistEnable) {
			searFriendEnable = false;
			roleHandler.blackLlistEnable = false;
			if (roleHandler.blackListOption == 0) {
				tlNoListInfo.setVisible(false);
			} else if (roleHandler.blackListOption == 1) {
				tlNoListInfo.setVisible(true);
				tlNoListInfo.setText(msgTips[2]);
			}
			resumeItems();
			WaitingShow.cancel();
		}

		if (roleHandler.friendsDetailEnable) {
			roleHandler.friendsDetailEnable = false;
			if (roleHandler.friendsDetailOption == 0) {
				// On success the details replace the panel contents and the button states are
				// recomputed; option 1 clears the panel and shows msgTips[4].
				rDetData = roleHandler.rDetData;
				isMySelf = rDetData.id == HeroData.getInstance().id;
				initEquipShow();
				setButtonIcon();
			} else if (roleHandler.friendsDetailOption == 1) {
				if (friendDetail != null) {
					friendDetail.clearFriendValue();
				}
				MessageManager.getInstance().addMessageItem(
						new MessageItemString(msgTips[4]));
			}
			WaitingShow.cancel();
		}
		if (roleHandler.searchRoleEnable) {
			// Marks the list as search results, so that relation changes and tab clicks behave as
			// described on searFriendEnable.
			searFriendEnable = true;
			roleHandler.searchRoleEnable = false;
			if (roleHandler.peopleVoList.size() == 0) {
				tlNoListInfo.setVisible(true);
				tlNoListInfo.setText(msgTips[3]);
			} else {
				tlNoListInfo.setVisible(false);
			}
			resumeItems();
			WaitingShow.cancel();
		}
		if (roleHandler.makeFriendsEnable) {
			roleHandler.makeFriendsEnable = false;
			// Each relation success updates the local relation (2 after befriending, 3 after
			// blacklisting, 1 after either removal). It reloads or re-searches only on the tab
			// whose rows the change affects.
			if (roleHandler.makeFriendsOption == 0) {
				if (rDetData != null) {
					rDetData.relation = 2;
					setButtonIcon();
				}
				if (showFriendType == FRIEND_TYPR_DELETE) {
					if (searFriendEnable) {
						searchFriend();
					} else {
						getFriends(true);
					}
				}
			}
		}
		if (roleHandler.addToBlackEnable) {
			roleHandler.addToBlackEnable = false;
			if (roleHandler.addToBlackOption == 0) {
				if (rDetData != null) {
					rDetData.relation = 3;
					setButtonIcon();
				}
				if (showFriendType == FRIEND_TYPR_FRIRND) {
					if (searFriendEnable) {
						searchFriend();
					} else {
						getFriends(true);
					}
				}
			}
		}
		if (roleHandler.deleteFriendsEnable) {
			roleHandler.deleteFriendsEnable = false;
			if (roleHandler.deleteFriendsOption == 0) {
				if (rDetData != null) {
					rDetData.relation = 1;
					setButtonIcon();
				}
				if (showFriendType == FRIEND_TYPR_FRIRND) {
					if (searFriendEnable) {
						searchFriend();
					} else {
						getFriends(true);
					}
				}
			}
		}
		if (roleHandler.deleteFromBlackEnable) {
			roleHandler.deleteFromBlackEnable = false;
			if (roleHandler.deleteFromBlackOption == 0) {
				if (rDetData != null) {
					rDetData.relation = 1;
					setButtonIcon();
				}
				if (showFriendType == FRIEND_TYPR_DELETE) {
					if (searFriendEnable) {
						searchFriend();
					} else {
						getFriends(true);
					}
				}
			}
		}
		// The charm send record has arrived; it is shown as emotion view type 2.
		if(avatarHandler.charmSendRecordEnable){
			avatarHandler.charmSendRecordEnable = false;
			friendEmotionView = FriendEmotionView.create(friendRes,iFriendPhoto,2, currentFirend.id,this);
			show(friendEmotionView);
		}
	}

	/**
	 * Fresh details always return to detail view: any photo panel is removed, and isPhotoView is
	 * reset when FriendDetail had been dropped for the photo view.
	 */
	private void initEquipShow() {
		if (friendPhoto != null) {
			friendPhoto.removeSelf();
			friendPhoto = null;
		}
		if (friendDetail == null) {
			isPhotoView = false;
			friendDetail = FriendDetail.create(this,null, detailWidget,nameWidget);
		}
		friendDetail.initFriendValue(rDetData);
	}

	/**
	 * Gives FriendPhoto and FriendEmotionView live access to this view's detail widget, its hero
	 * flag and button refresh.
	 */
	IFriendPhoto iFriendPhoto = new IFriendPhoto() {

		@Override
		public UEWidget getPhotoUEWidget() {
			return detailWidget;
		}

		@Override
		public boolean isMySelf() {
			return isMySelf;
		}

		@Override
		public void setButtonIcon() {
			FriendView.this.setButtonIcon();
		}
	};

}
