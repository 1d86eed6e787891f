/*
 * Shows a popup with another player's details, either as an equipment display or as a photo album,
 * with buttons for friend, blacklist, chat, switching the view, and going back. init builds the
 * layout from the "ui/ziliao" UI file and relies on UIWidgetInit having filled the buttons and
 * spsDtail arrays by the time UIEditor.create returns. Button clicks arrive in eventCallback, and
 * most actions send a request through a handler. update polls each handler's one-shot reply flags
 * every frame, writes the new relation into rDetData and redraws the button icons. Only one of
 * equipShow or friendPhoto is attached to detailWidget at a time.
 */
package xyj.game.square.guild;

import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.citysuqare.RDetData;
import xyj.data.item.ItemValue;
import xyj.data.role.HeroData;
import xyj.game.popbox.SeeItemTipBox;
import xyj.game.role.friend.FriendEmotionView;
import xyj.game.role.friend.FriendPhoto;
import xyj.game.role.friend.FriendRes;
import xyj.game.role.friend.IFriendPhoto;
import xyj.game.role.show.EquipShow;
import xyj.game.square.chat.ChatView;
import xyj.net.handler.AvatarHandler;
import xyj.net.handler.HandlerManage;
import xyj.net.handler.RoleHandler;
import xyj.net.handler.SociatyHandler;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;
import xyj.window.uieditor.IUIWidgetInit;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class GuildMemberDetailView extends PopBox implements IUIWidgetInit, IEventCallback, IFriendPhoto {

	public FriendRes friendRes;

	private AvatarHandler avatarHandler;
	private SociatyHandler guildHandler;
	private RoleHandler roleHandler;

	/**
	 * Detail-mode icon for each of the four buttons, taken from layout widgets 18 to 21 and moved
	 * onto the buttons.
	 */
	private Sprite[] spsDtail;	//详情
	/**
	 * Indexes 0 to 3 are photo-mode icons for the four buttons; 4 and 5 are the alternate friend
	 * and blacklist icons shown when relation is already 2 or 3.
	 */
	private Sprite[] spsPhoto;	//相册
	private ButtonSprite[] buttons;

	private FriendPhoto friendPhoto;

	private UIEditor ue;

	private EquipShow equipShow;

	private RDetData rDetData;

	/**
	 * Starts false and is flipped by changeView; it picks what each button does and which icons
	 * are shown.
	 */
	private boolean isPhotoView;
	/** 是否是自己的相册详情 */
	private boolean isSelfView;

	private FriendEmotionView friendEmotionView;

	private TextLable nameLable;

	private SeeItemTipBox itemBox;

	private UEWidget detailWidget;

	private UEWidget nameWidget;

	/**
	 * Removes any photo album first, then centres the equipment display 20 pixels below the middle
	 * of the content area. Its item clicks come back through eventCallback.
	 */
	private void addEquipShow() {
		if (friendPhoto != null) {
			friendPhoto.removeSelf();
			friendPhoto = null;
		}
		equipShow = EquipShow.create(rDetData);
		if (rDetData != null) {
			equipShow.updateVipLevel(rDetData.vipLevel);
		}
		equipShow.setEventCallback(this);
		equipShow.setAnchor(96);
		equipShow.setPosition(detailWidget.getRect().w / 2, detailWidget.getRect().h / 2 + 20);
		detailWidget.layer.addChild(equipShow);
		nameLable.setText(rDetData.name);
	}

	/**
	 * In photo mode this opens the emotion picker with type 1. Otherwise, relation 3 means already
	 * blacklisted, so the request removes the player; any other value adds them. The result is
	 * applied later in update.
	 */
	private void addFriendToBlack() {
		//加入黑名单
		if (isMySelf()) {
			return;
		}
		if (isPhotoView) {
			friendEmotionView = FriendEmotionView.create(friendRes, this, 1, rDetData.id, this);
			show(friendEmotionView);
		} else {
			//如果已经是黑名单 则取消
			if (rDetData.relation == 3) {
				roleHandler.reqDeleteFromBlackList(rDetData.id);
			} else {
				//加入黑名单
				roleHandler.reqAddBlackList(rDetData.id);
			}
		}
	}

	private void addFriendsPhoto() {
		if (equipShow != null) {
			equipShow.removeSelf();
			equipShow = null;
		}
		// The name label is cleared because FriendPhoto is given nameWidget.
		nameLable.setText("");
		friendPhoto = FriendPhoto.create(this, friendRes, this, loaderManager, rDetData, nameWidget);
		friendPhoto.setAnchorPointForPosition(false);
		friendPhoto.setAnchor(96);
		friendPhoto.setPosition(detailWidget.getRect().w / 2, detailWidget.getRect().h / 2);
		detailWidget.layer.addChild(friendPhoto);
	}

	/**
	 * For your own details, buttons 0 and 1 are always disabled, and chat (2) is enabled only in
	 * photo mode, where it opens the charm record. Button 3 and any other index stay enabled.
	 */
	private boolean canClick(int index) {
		if (index == 0) {
			return !isMySelf();
		} else if (index == 1) {
			return !isMySelf();
		} else if (index == 2) {
			return !isMySelf() || isPhotoView;
		}
		return true;
	}

	private void changeView() {
		// The flag is flipped before setButtonIcon so the icons and enabled states match the new
		// mode.
		isPhotoView = !isPhotoView;
		setButtonIcon();
		if (isPhotoView) {
			addFriendsPhoto();
		} else {
			addEquipShow();
		}
	}

	private void chat() {
		// Photo mode asks for the charm send record; update opens the record view when the reply
		// flag arrives. Detail mode opens a private chat and closes this popup.
		if (isPhotoView) {
			avatarHandler.reqCharmSendRecord(rDetData.id, 1, true);
		} else {
			// 聊天
			if (!isMySelf()) {
				show(ChatView.createToPrivateChannel(rDetData.name));
				destroy();
			}
		}
	}

	public static GuildMemberDetailView create(FriendRes res, RDetData data, boolean isSelfView) {
		GuildMemberDetailView view = new GuildMemberDetailView();
		view.init(res, data, isSelfView);
		return view;
	}

	/**
	 * Relation 2 means already a friend, so the request deletes the friend; otherwise it sends a
	 * friend request. In photo mode it opens the emotion picker with type 0 instead.
	 */
	private void makeFriends() {
		// 加为好友
		if (!isMySelf()) {
			if (isPhotoView) {
				friendEmotionView = FriendEmotionView.create(friendRes, this, 0, rDetData.id, this);
				show(friendEmotionView);
			} else {
				if (rDetData.relation == 2) {
					roleHandler.reqDeleteFriends(rDetData.id);
				} else {
					roleHandler.reqMakeFriends(rDetData.id);
				}
			}
		}
	}

	/**
	 * Example: detail mode, another player, relation 2, index 0: spsDtail[0] is hidden and
	 * spsPhoto[4] is shown, giving the remove-friend icon. Indexes 2 and 3 only swap their detail
	 * and photo icons.
	 */
	private void setButtonState(int index) {
		if (index == 0) {
			//加为好友按钮
			if (isPhotoView) {
				spsDtail[index].setVisible(false);
				spsPhoto[index].setVisible(true);
				spsPhoto[index + 4].setVisible(false);
			} else {
				spsPhoto[index].setVisible(false);

				if (isMySelf()) {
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
			// 拉黑
			if (isPhotoView) {
				spsDtail[index].setVisible(false);
				spsPhoto[index].setVisible(true);
				spsPhoto[index + 4].setVisible(false);
			} else {
				spsPhoto[index].setVisible(false);

				if (isMySelf()) {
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
			// 聊天、切换视图
			spsDtail[index].setVisible(isPhotoView ? false : true);
			spsPhoto[index].setVisible(isPhotoView ? true : false);
		}
	}

	@Override
	public void UIWidgetInit(UEWidget widget) {
		// Widget keys 9, 11, 12 and 13 become buttons 0 to 3 and match the click values in
		// eventCallback. Keys 18, 20, 19 and 21 feed spsDtail 0, 1, 2 and 3 in that order. Key 2
		// is the content area and key 14 is the name area.
		Rectangle rc = widget.getRect();

		switch (widget.key) {
		case 0:
		{
			BoxesLable blDetailBg = BoxesLable.create(friendRes.imgBox04, new RectangleF(0, 0, rc.w, rc.h));
			widget.layer.addChild(blDetailBg);
		}
			break;

		case 2:
		{
			BoxesLable blBg = BoxesLable.create(friendRes.imgBox02, new RectangleF(0, 0, rc.w, rc.h));
			widget.layer.addChild(blBg);
			detailWidget = widget;
		}
			break;

		case 9:
		{
			// The layer of this widget is assumed to be a ButtonSprite; any other type would throw
			// a ClassCastException here.
			buttons[0] = (ButtonSprite) widget.layer;
			buttons[0].setVisible(!isSelfView);

			spsPhoto[0] = Sprite.create(friendRes.imgFriendBtnIcos[0]);
			spsPhoto[0].setPosition(rc.w / 2, rc.h / 2);
			spsPhoto[0].setVisible(false);
			widget.layer.addChild(spsPhoto[0]);

			spsPhoto[4] = Sprite.create(friendRes.imgFriendBtnIcos[4]);
			spsPhoto[4].setPosition(rc.w / 2, rc.h / 2);
			spsPhoto[4].setVisible(false);
			widget.layer.addChild(spsPhoto[4]);
		}
			break;

		case 11:
		{
			buttons[1] = (ButtonSprite) widget.layer;
			buttons[1].setVisible(!isSelfView);

			spsPhoto[1] = Sprite.create(friendRes.imgFriendBtnIcos[1]);
			spsPhoto[1].setPosition(rc.w / 2, rc.h / 2);
			spsPhoto[1].setVisible(false);
			widget.layer.addChild(spsPhoto[1]);

			spsPhoto[5] = Sprite.create(friendRes.imgFriendBtnIcos[5]);
			spsPhoto[5].setPosition(rc.w / 2, rc.h / 2);
			spsPhoto[5].setVisible(false);
			widget.layer.addChild(spsPhoto[5]);
		}
			break;

		case 12:
		{
			buttons[2] = (ButtonSprite) widget.layer;
			buttons[2].setVisible(isSelfView ? false : true);

			spsPhoto[2] = Sprite.create(friendRes.imgFriendBtnIcos[2]);
			spsPhoto[2].setPosition(rc.w / 2, rc.h / 2);
			spsPhoto[2].setVisible(false);
			widget.layer.addChild(spsPhoto[2]);
		}
			break;

		case 13:
		{
			buttons[3] = (ButtonSprite) widget.layer;
			buttons[3].setVisible(isSelfView ? false : true);

			spsPhoto[3] = Sprite.create(friendRes.imgFriendBtnIcos[3]);
			spsPhoto[3].setPosition(rc.w / 2, rc.h / 2);
			spsPhoto[3].setVisible(false);
			widget.layer.addChild(spsPhoto[3]);
		}
			break;

		case 14:
		{
			// The name is drawn 31 pixels above the bottom of its widget.
			nameLable = TextLable.create("", 0xf1e199);
			nameLable.setTextSize(27);
			nameLable.setBold(true);
			nameLable.setStroke(false);
			nameLable.setPosition(rc.w / 2, rc.h - 31);
			widget.layer.addChild(nameLable);
			nameWidget = widget;
		}
			break;

		case 18:
		{
			// The sprite is only captured here; init detaches widgets 18 to 21 and re-parents
			// these sprites onto the buttons.
			spsDtail[0] = (Sprite) widget.layer;
			spsDtail[0].setVisible(isSelfView ? false : true);
		}
			break;

		case 19:
		{
			spsDtail[2] = (Sprite) widget.layer;
			spsDtail[2].setVisible(isSelfView ? false : true);
		}
			break;

		case 20:
		{
			spsDtail[1] = (Sprite) widget.layer;
			spsDtail[1].setVisible(isSelfView ? false : true);
		}
			break;

		case 21:
		{
			spsDtail[3] = (Sprite) widget.layer;
			spsDtail[3].setVisible(isSelfView ? false : true);
		}
			break;
		}
	}

	@Override
	public void clean() {

		// The child views are removed and the item tip box is cleaned before the base class cleans
		// up.
		if (equipShow != null) {
			equipShow.removeSelf();
			equipShow = null;
		}

		if (friendPhoto != null) {
			friendPhoto.removeSelf();
			friendPhoto = null;
		}

		if (itemBox != null) {
			itemBox.clean();
		}

		super.clean();
	}

	@Override
	public void eventCallback(EventResult rst, Object data) {
		// Only event 0 with a non-negative value is handled. The data argument tells which child
		// raised it: for ue the value is a widget key, and for equipShow it is the slot passed to
		// getItemValue.
		if (rst.event == 0) {
			if (rst.value > -1) {
				if (data == ue) {
					//按钮
					switch (rst.value) {
					case 9:
						//加为好友/取消好友
						makeFriends();
						break;

					case 10:
						//返回
						back();
						break;

					case 11:
						//黑名单/取消黑名单
						addFriendToBlack();
						break;

					case 12:
						//聊天
						chat();
						break;

					case 13:
						//切换视图
						changeView();
						break;
					}
				} else if (data == equipShow) {
					//弹出装备信息框
					if (rDetData != null) {
						ItemValue itemValue = equipShow.getItemValue(rst.value);
						if (itemValue != null) {
							itemBox = SeeItemTipBox.create_2(itemValue);
							show(itemBox);
						}
					}
				} else if (data == friendEmotionView) {
					if (friendEmotionView != null) {
						// typeFlag is 0 from makeFriends or 1 from addFriendToBlack, and is passed
						// as the charm type. The record view created with type 2 sends nothing
						// here.
						switch (friendEmotionView.typeFlag) {
						case 0:
							avatarHandler.reqSendCharm(friendEmotionView.typeFlag, rDetData.id);
							break;

						case 1:
							avatarHandler.reqSendCharm(friendEmotionView.typeFlag, rDetData.id);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public UEWidget getPhotoUEWidget() {
		return detailWidget;
	}

	/**
	 * The arrays must exist before UIEditor.create, because UIWidgetInit writes into them during
	 * layout building. When no resources are given, a FriendRes is built on this popup's own
	 * loaderManager.
	 */
	protected void init(FriendRes friendRes, RDetData rDetData, boolean isSelfView) {
		super.init();
		guildHandler = HandlerManage.getSociatyHandler();
		roleHandler = HandlerManage.getRoleHandler();
		avatarHandler = HandlerManage.getAvatarHandler();

		if (friendRes == null) {
			this.friendRes = new FriendRes(loaderManager);
		} else {
			this.friendRes = friendRes;
		}

		this.rDetData = rDetData;
		this.isSelfView = isSelfView;

		spsDtail = new Sprite[4];
		spsPhoto = new Sprite[6];
		buttons = new ButtonSprite[4];

		ue = UIEditor.create(loaderManager, "ui/ziliao", this);
		ue.setEventCallback(this);
		addChild(ue);

		// After widgets 18 to 21 are removed from the editor, their sprites already held in
		// spsDtail are added to the matching buttons and centred with anchor 96.
		ue.removeWidget(18);
		ue.removeWidget(19);
		ue.removeWidget(20);
		ue.removeWidget(21);

		for (int i = 0; i < buttons.length; i++) {
			spsDtail[i].setAnchor(96);
			spsDtail[i].setPosition(buttons[i].getWidth() / 2.0f, buttons[i].getHeight() / 2.0f);
			buttons[i].addChild(spsDtail[i]);
		}

		// Your own details open on the photo album, and other players open on the equipment
		// display.
		if (isSelfView) {
			addFriendsPhoto();
		} else {
			addEquipShow();
		}

		setButtonIcon();
	}

	@Override
	public boolean isMySelf() {
		// Compares against the id of the HeroData singleton, the local player.
		return rDetData.id == HeroData.getInstance().id;
	}

	@Override
	public void onPause() {
		// The album's age and signature members are paused and resumed together with the popup.
		super.onPause();
		if (friendPhoto != null) {
			friendPhoto.eAge.onPause();
			friendPhoto.eSign.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (friendPhoto != null) {
			friendPhoto.eAge.onResume();
			friendPhoto.eSign.onResume();
		}
	}

	@Override
	public void setButtonIcon() {
		for (int i = 0; i < buttons.length; i++) {
			if (isSelfView) {
				buttons[i].setVisible(false);
				spsDtail[i].setVisible(false);
			} else {
				boolean flag = canClick(i);
				buttons[i].setEnabled(flag);
				buttons[i].setColor(flag ? new Color(1.0f, 1.0f, 1.0f, 1.0f) : new Color(0.5f, 0.5f, 0.5f, 1.0f));

				if (rDetData != null) {
					setButtonState(i);
				}
			}
		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);

		if (guildHandler.operateActivityEnable) {
			guildHandler.operateActivityEnable = false;
			byte operateActivityOption = guildHandler.operateActivityOption;
		}

		// Each reply flag is cleared before it is acted on, so every server reply is handled once.
		// Option 0 means success, and relation becomes 2 for a friend, 3 for blacklisted, or 1
		// after either is removed.
		if (roleHandler.makeFriendsEnable) {
			roleHandler.makeFriendsEnable = false;
			if (roleHandler.makeFriendsOption == 0) {
				rDetData.relation = 2;
				setButtonIcon();
			}
		}

		if (roleHandler.addToBlackEnable) {
			roleHandler.addToBlackEnable = false;
			if (roleHandler.addToBlackOption == 0) {
				rDetData.relation = 3;
				setButtonIcon();
			}
		}

		if (roleHandler.deleteFriendsEnable) {
			roleHandler.deleteFriendsEnable = false;
			if (roleHandler.deleteFriendsOption == 0) {
				rDetData.relation = 1;
				setButtonIcon();
			}
		}

		if (roleHandler.deleteFromBlackEnable) {
			roleHandler.deleteFromBlackEnable = false;
			if (roleHandler.deleteFromBlackOption == 0) {
				rDetData.relation = 1;
				setButtonIcon();
			}
		}

		if (avatarHandler.charmSendRecordEnable) {
			avatarHandler.charmSendRecordEnable = false;
			//打开记录界面
			friendEmotionView = FriendEmotionView.create(friendRes, this, 2, rDetData.id, this);
			show(friendEmotionView);
		}
	}
}
