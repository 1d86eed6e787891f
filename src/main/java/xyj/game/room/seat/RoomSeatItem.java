/*
 * Draws one room seat from a UI editor layout and turns taps on it into seat options. create runs
 * init, which reads the room handler's joinRoom and its seatStates at this position, so that room
 * must already be set. setPlayer and cleanPlayer then move the item between seated, open and
 * closed. setState shows, hides or grays widgets by editor key for the chosen state. Taps on
 * widget key 14 or on the button layer become OPTION_ codes, sent to the registered callback as
 * EventResult(0, option) with this item as source.
 */
package xyj.game.room.seat;

import com.qq.engine.drawing.Rectangle;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.room.PlayerRoomInfo;
import xyj.data.room.RoomInfo;
import xyj.game.resource.show.RoleShow;
import xyj.game.role.show.RoleShowSelf;
import xyj.net.handler.HandlerManage;
import xyj.resource.Numbers;
import xyj.window.control.NumberImage;
import xyj.window.control.button.ButtonLayer;
import xyj.window.control.button.CustomButton;
import xyj.window.control.lable.NumbersLable;
import xyj.window.uieditor.UEImagePacker;
import xyj.window.uieditor.UIEditor;
import xyj.window.uieditor.widget.UEWidget;

public class RoomSeatItem extends Layer implements IEventCallback {

	private IEventCallback eventCallback;

	public final static byte SEAT_CLOSE = 0;
	public final static byte SEAT_OPEN = 1;
	public final static byte SEAT_SEATED = 2;

	public final static byte OPTION_KICK = 1;
	public final static byte OPTION_VIEW_ROLE = 2;
	public final static byte OPTION_CLOSE = 3;
	public final static byte OPTION_OPEN = 4;
	public final static byte OPTION_INVITE = 5;

	/**
	 * Last value given to setState; eventCallback uses it to decide whether key 14 means kick or
	 * invite.
	 */
	private byte currentState;

	/**
	 * Row 0 is always shown and is only grayed when the state is 0. Row i (1 to 3) is visible only
	 * when the state equals i - 1, so the rows must stay in the order SEAT_CLOSE, SEAT_OPEN,
	 * SEAT_SEATED.
	 */
	private short stateUEKeys[][] = new short[][] {
			// 底图，关闭时置灰
			new short[] { 0, 1 },
			// 关闭
			new short[] { 3 },
			// 打开
			new short[] { 2 },
			// 有人
			new short[] { 6, 7, 10, 11 },
	};

	/**
	 * These widgets are taken out of the editor in init and handed to the custom button, so
	 * setState never touches them.
	 */
	private short[] seatedPressUEKeys = new short[] { 8, 9, };
	private short[] stateReadyUEkeys = new short[] { 13 };

	private short[] masterUEKey = new short[] { 5 };
	private short[] kickInviteBtnUEKey = new short[] { 14 };
	private short[] kickIcosUEKey = new short[] { 15, };
	private short[] inviteIcosUEKey = new short[] { 18, };

	public PlayerRoomInfo player;
	public boolean isMaster;
	public boolean isOpen;
	public boolean isSeated;
	public boolean isReadying;

	public int position;
	private RoomInfo joinRoom;
	private UIEditor ue;

	private NumberImage imgFightingNum;
	private NumbersLable fightingLable;
	private TextLable nameLable;
	private TextLable guideLable;

	private RoleShow roleShow;
	private ButtonLayer btnLayer;

	public RoomSeatItem() {

	}

	/**
	 * Needs a non-null player. The local hero gets RoleShowSelf with the vip level from HeroData;
	 * anyone else gets a figure built from the player's gender, equipment and level. The figure is
	 * centred in widget 10. nameLable is created once on widget 4 and then reused, because
	 * removeRoleShow only hides it.
	 */
	private void addRoleShow() {
		if (player.id == HeroData.getInstance().id) {
			roleShow = RoleShowSelf.create_2();
			roleShow.updateRoleVipLevel(HeroData.getInstance().vipLevel);
		} else {
			roleShow = RoleShow.create(player.gender, player.equipData, player.level);
			roleShow.updateRoleVipLevel(player.vip);
		}

		UEWidget uew = ue.getWidget(10);
		Rectangle rect = uew.getRect();
		roleShow.setPosition(rect.w / 2, rect.h / 2);
		// The figure's own name is blanked because nameLable shows the name instead.
		roleShow.setName("");

		uew.layer.addChild(roleShow);

		if (null == nameLable) {
			uew = ue.getWidget(4);
			rect = uew.getRect();
			nameLable = TextLable.create("", GFont.create(25, 15851929));
			nameLable.setPosition(rect.w / 2, rect.h / 2);
			uew.layer.addChild(nameLable);
		}
		nameLable.setVisible(true);

		nameLable.setText(player.name);
	}

	private void callbackOption(int option) {
		if (eventCallback != null) {
			// Event 0 is the only event RoomSeats accepts from a seat; the option travels as the
			// value.
			eventCallback.eventCallback(new EventResult(0, option), this);
		}
	}

	public static RoomSeatItem create(int position, UEImagePacker ueRes) {
		RoomSeatItem seatItem = new RoomSeatItem();
		seatItem.init(position, ueRes);
		return seatItem;
	}

	private void removeRoleShow() {
		if (roleShow != null) {
			roleShow.removeSelf();
			roleShow = null;
		}

		if (nameLable != null) {
			nameLable.setVisible(false);

		}
	}

	/**
	 * A null player falls back to cleanPlayer. Readying is true only when player.state is 0 and
	 * the player is not master. For example, a non-master with state 0 shows the ready marker,
	 * while a master with state 0 does not.
	 */
	private void updateState() {
		if (player == null) {
			cleanPlayer();
			return;
		}

		// isMaster must be set before setState, which reads it for the master badge and the
		// kick/invite widgets.
		isMaster = player.id == joinRoom.masterId;
		isSeated = true;
		isOpen = true;

		setState(SEAT_SEATED);

		boolean isReadying = player.state != 0 || isMaster ? false : true;
		setReadying(isReadying);
	}

	/**
	 * setReadying(false) runs while player is still set, so the leaving player's state is written
	 * as 1 before the reference is dropped. The open flag is re-read from the room's seatStates
	 * rather than kept.
	 */
	public void cleanPlayer() {
		isMaster = false;
		isSeated = false;
		setReadying(false);
		isOpen = joinRoom.seatStates[position];
		if (player != null) {
			removeRoleShow();
			player = null;
		}

		setState(isOpen ? SEAT_OPEN : SEAT_CLOSE);
	}

	@Override
	public void eventCallback(EventResult param, Object src) {
		if (param.event != 0) {
			return;
		}

		if (src == ue) {
			// 踢人/邀请按钮
			if (param.value == 14) {
				if (currentState == SEAT_SEATED) {
					callbackOption(OPTION_KICK);
				} else {
					callbackOption(OPTION_INVITE);
				}
			}
		} else if (src == btnLayer) {
			if (isSeated) {
				callbackOption(OPTION_VIEW_ROLE);
			} else {
				callbackOption(isOpen ? OPTION_OPEN : OPTION_CLOSE);
			}
		}
	}

	/**
	 * The order matters. joinRoom must be read before setState, which calls joinRoom.isMasterSelf.
	 * fightingLable and guideLable must exist before setState, which sets their visibility.
	 */
	public void init(int position, UEImagePacker ueRes) {
		super.init();
		setTouchEnabled(true);

		this.position = position;
		joinRoom = HandlerManage.getRoomHandler().joinRoom;

		isMaster = false;
		isOpen = joinRoom.seatStates[position];
		isSeated = false;

		imgFightingNum = Numbers.createImage((byte) 10);

		UEWidget uew = null;
		ue = UIEditor.create(ueRes);
		ue.setEventCallback(this);
		addChild(ue);

		btnLayer = ButtonLayer.create(this);
		addChild(btnLayer);

		uew = ue.getWidget(11);
		fightingLable = Numbers.createNumberLayer(imgFightingNum, 0, 1, 70, uew.getRect().h / 2 + 2, 40);
		uew.layer.addChild(fightingLable);

		uew = ue.getWidget(12);
		guideLable = TextLable.create("", GFont.create(25, 187914));
		guideLable.setPosition(uew.getRect().w / 2, uew.getRect().h / 2);
		uew.layer.addChild(guideLable);

		setState(isOpen ? SEAT_OPEN : SEAT_CLOSE);

		// 将点击效果控件移到按钮层
		Layer movedLayer = Layer.create();
		// Each widget is fetched, removed from the editor by key, and its layer is added to
		// movedLayer, which becomes the second layer passed to the CustomButton below.
		for (int i = 0; i < seatedPressUEKeys.length; i++) {
			uew = ue.getWidget(seatedPressUEKeys[i]);
			ue.removeWidget(seatedPressUEKeys[i]);
			movedLayer.addChild(uew.layer);
		}

		CustomButton button = CustomButton.create(Layer.create(), movedLayer, 1);
		// The button is as wide as the editor but 140 units shorter than it.
		button.setContentSize(ue.getSize().width, ue.getSize().height - 140);

		btnLayer.addButton(button);
	}

	public boolean isReadying() {
		return isReadying;
	}

	public void resume() {
		joinRoom = HandlerManage.getRoomHandler().joinRoom;

		isOpen = joinRoom.seatStates[position];
	}

	/**
	 * Re-reads the room, then reapplies the seat state from the current player, or clears the seat
	 * if there is none.
	 */
	public void resumeState() {
		resume();
		updateState();
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/**
	 * The role figure is rebuilt only when the seat was empty or equipData differs by equals. For
	 * example, the same player with unchanged equipment keeps the old figure, while the name,
	 * flags and labels still refresh through updateState.
	 */
	public void setPlayer(PlayerRoomInfo player) {
		if (player == null) {
			cleanPlayer();
		} else {
			boolean isRefreshShow = false;
			if (this.player == null) {
				isRefreshShow = true;
			} else if (!this.player.equipData.equals(player.equipData)) {
				isRefreshShow = true;
			}

			Debug.i(getClass().getSimpleName(), "  set player show=", isRefreshShow, " position=", position, "  name=", player.name,
					"  this.player=", this.player);
			this.player = player;
			if (isRefreshShow) {
				removeRoleShow();
				addRoleShow();
			}

			updateState();
		}
	}

	/**
	 * Writes the inverse into player.state: ready gives 0 and not ready gives 1. This matches
	 * updateState, where state 0 means ready. Widget 13 shows the marker.
	 */
	public void setReadying(boolean isReadying) {
		this.isReadying = isReadying;

		if (player != null) {
			player.state = isReadying ? (byte) 0 : (byte) 1;
		}

		for (int i = 0; i < stateReadyUEkeys.length; i++) {
			ue.getWidget(stateReadyUEkeys[i]).layer.setVisible(isReadying);
		}
	}

	/**
	 * Writes into the shared seatStates so that later cleanPlayer and resume calls read the same
	 * value. It clears isSeated but keeps player and the role figure.
	 */
	public void setSeatOpen(boolean isOpen) {
		this.isOpen = isOpen;
		isSeated = false;
		joinRoom.seatStates[position] = isOpen;

		setState(isOpen ? SEAT_OPEN : SEAT_CLOSE);
	}

	/**
	 * For example, SEAT_OPEN (1) shows row 2 (key 2), hides rows 1 and 3, and leaves row 0
	 * ungrayed. When the local player is room master and this seat's player is not master: key 14
	 * shows unless the seat is closed, key 15 shows only when seated, and key 18 shows only when
	 * open.
	 */
	public void setState(byte state) {
		this.currentState = state;
		for (int i = 0; i < stateUEKeys.length; i++) {
			short keys[] = stateUEKeys[i];
			for (int j = 0; j < keys.length; j++) {
				boolean isVisible = false;
				if (i - 1 == state) {
					isVisible = true;
				}

				if (i > 0) {
					ue.getWidget(keys[j]).layer.setVisible(isVisible);
				}

				if (i == 0) {
					ue.getWidget(keys[j]).layer.setGray(state == 0);
				}

			}
		}

		for (int i = 0; i < masterUEKey.length; i++) {
			ue.getWidget(masterUEKey[i]).layer.setVisible(isMaster && state == RoomSeatItem.SEAT_SEATED);
		}

		for (int i = 0; i < kickInviteBtnUEKey.length; i++) {
			if (joinRoom.isMasterSelf() && !isMaster && state != RoomSeatItem.SEAT_CLOSE) {
				ue.getWidget(kickInviteBtnUEKey[i]).layer.setVisible(true);
			} else {
				ue.getWidget(kickInviteBtnUEKey[i]).layer.setVisible(false);
			}
		}

		for (int i = 0; i < kickIcosUEKey.length; i++) {
			if (joinRoom.isMasterSelf() && !isMaster && state == RoomSeatItem.SEAT_SEATED) {
				ue.getWidget(kickIcosUEKey[i]).layer.setVisible(true);
			} else {
				ue.getWidget(kickIcosUEKey[i]).layer.setVisible(false);
			}
		}

		for (int i = 0; i < inviteIcosUEKey.length; i++) {
			if (joinRoom.isMasterSelf() && !isMaster && state == RoomSeatItem.SEAT_OPEN) {
				ue.getWidget(inviteIcosUEKey[i]).layer.setVisible(true);
			} else {
				ue.getWidget(inviteIcosUEKey[i]).layer.setVisible(false);
			}
		}

		fightingLable.setVisible(state == SEAT_SEATED);
		// SEAT_SEATED needs a non-null player, because player.fighting is read here without a
		// check.
		if (state == SEAT_SEATED) {
			fightingLable.setNum(player.fighting);
		}

		guideLable.setVisible(state == SEAT_SEATED ? true : false);
		if (state == SEAT_SEATED) {
			// A null or empty guild name gives an empty label; otherwise the name is shown in
			// brackets.
			if (player != null && player.guildName != null && player.guildName.length() > 0) {
				guideLable.setText("[" + player.guildName + "]");
			} else {
				guideLable.setText("");
			}
		}

	}

}
