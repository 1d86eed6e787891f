/*
 * Lays out three seat items and three chat senders for the joined room. After create, initArena or
 * initDup must run before resume, seatOpen or any seat callback, because they bind joinRoom and
 * the shared players list and build the seat arrays. resume places each player from the room
 * handler's list on the seat given by player.seat and clears the rest. Options coming up from a
 * seat are checked by optionPower, then turned into room or role requests or forwarded to the
 * owner's callback.
 */
package xyj.game.room.seat;

import com.qq.engine.scene.Layer;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.data.role.HeroData;
import xyj.data.room.PlayerRoomInfo;
import xyj.data.room.RoomInfo;
import xyj.game.role.RoleHelper;
import xyj.game.room.RoomRes;
import xyj.game.room.chat.RoomChat;
import xyj.game.room.chat.RoomSender;
import xyj.net.handler.HandlerManage;

public class RoomSeats extends Layer implements IEventCallback {

	public final static byte PLAYER_QUIT = 0;
	public final static byte PLAYER_READY = 1;
	public final static byte PLAYER_CANCEL_READY = 2;

	private RoomInfo joinRoom;
	private ArrayList<PlayerRoomInfo> players;
	private IEventCallback eventCallback;

	/**
	 * When false, optionPower rejects every option, so taps on seats do nothing.
	 */
	private boolean callbackEnable;

	private RoomSeatItem[] seatItems;
	private RoomSender[] seatSenders;
	private int maxRoleCount;

	private RoomRes res;

	/**
	 * Matches by identity; any other source gives null, which eventCallback ignores.
	 */
	private RoomSeatItem callbackRoomSeat(Object src) {
		RoomSeatItem seatItem = null;
		for (int i = 0; i < maxRoleCount; i++) {
			if (seatItems[i] == src) {
				seatItem = seatItems[i];
				break;
			}
		}
		return seatItem;
	}

	public static RoomSeats create(IEventCallback eventCallback, RoomRes res) {
		RoomSeats seats = new RoomSeats();
		seats.init(eventCallback, res);
		return seats;
	}

	/**
	 * Kick, close, open and invite need the local player to be master and callbacks enabled. View
	 * role needs only the enabled flag. Any other value is rejected.
	 */
	private boolean optionPower(int option) {
		switch (option) {
		case RoomSeatItem.OPTION_KICK:
		case RoomSeatItem.OPTION_CLOSE:
		case RoomSeatItem.OPTION_OPEN:
		case RoomSeatItem.OPTION_INVITE:
			return selfIsMaster() && callbackEnable ? true : false;

		case RoomSeatItem.OPTION_VIEW_ROLE:
			return callbackEnable ? true : false;
		}
		return false;
	}

	@Override
	public void eventCallback(EventResult result, Object src) {
		if (result.event != 0) {
			return;
		}

		RoomSeatItem seatItem = callbackRoomSeat(src);
		if (seatItem == null) {
			return;
		}

		if (!optionPower(result.value)) {
			return;
		}

		if (eventCallback == null) {
			return;
		}

		switch (result.value) {
		case RoomSeatItem.OPTION_KICK:
			// player is read without a check; a seat sends OPTION_KICK only while its currentState
			// is SEAT_SEATED.
			RoleHelper.getInstance().reqKick(seatItem.player.id);
			break;

		case RoomSeatItem.OPTION_VIEW_ROLE:
			if (seatItem.isSeated && seatItem.player != null) {
				HandlerManage.getRoleHandler().reqFriendsDetail(seatItem.player.id);
			}
			break;

		// Both options send the same request, which carries only the seat position as a byte.
		case RoomSeatItem.OPTION_CLOSE:
		case RoomSeatItem.OPTION_OPEN:
			HandlerManage.getRoomHandler().reqSeatRoom((byte) seatItem.position);
			break;

		case RoomSeatItem.OPTION_INVITE:
			if (eventCallback != null) {
				// Invite is not handled here; it is passed to the owner as EventResult(0,
				// OPTION_INVITE) with this layer as source.
				eventCallback.eventCallback(new EventResult(0, result.value), this);
			}
			break;
		}

	}
	
	
	/**
	 * Linear search of the shared players list; returns the first id match, or null.
	 */
	public PlayerRoomInfo getPlayer(int roleID){
		PlayerRoomInfo removePlayer = null;
		for (PlayerRoomInfo p : players) {
			if (p.id == roleID) {
				removePlayer = p;
				break;
			}
		}
		return removePlayer;
	}

	protected void init(IEventCallback eventCallback, RoomRes res) {
		super.init();
		
		this.eventCallback = eventCallback;
		callbackEnable = true;
		this.res = res;
	}

	/**
	 * Seats are 278 apart starting at x 45, giving 45, 323 and 601. Each sender sits 140 further
	 * right, at 185, 463 and 741. Senders start with id -1 and are registered with the RoomChat
	 * singleton.
	 */
	public void initArena() {
		joinRoom = HandlerManage.getRoomHandler().joinRoom;
		players = HandlerManage.getRoomHandler().players;

		maxRoleCount = 3;
		seatItems = new RoomSeatItem[maxRoleCount];
		for (int i = 0; i < seatItems.length; i++) {
			seatItems[i] = RoomSeatItem.create(i, res.battleRoleUeRes);
			seatItems[i].setPosition(45 + i * 278, 0);
			seatItems[i].setEventCallback(this);
			addChild(seatItems[i]);
		}

		seatSenders = new RoomSender[maxRoleCount];
		for (int i = 0; i < seatItems.length; i++) {
			seatSenders[i] = RoomSender.create(-1);
			seatSenders[i].setPosition(45 + i * 278 + 140, 0);
			addChild(seatSenders[i]);
		}

		RoomChat.getInstance().setRoomSender(seatSenders);
	}
	
	/**
	 * Builds the same layout from the same resource as initArena.
	 */
	public void initDup() {
		joinRoom = HandlerManage.getRoomHandler().joinRoom;
		players = HandlerManage.getRoomHandler().players;

		maxRoleCount = 3;
		seatItems = new RoomSeatItem[maxRoleCount];
		for (int i = 0; i < seatItems.length; i++) {
			seatItems[i] = RoomSeatItem.create(i, res.battleRoleUeRes);
			seatItems[i].setPosition(45 + i * 278, 0);
			seatItems[i].setEventCallback(this);
			addChild(seatItems[i]);
		}

		seatSenders = new RoomSender[maxRoleCount];
		for (int i = 0; i < seatItems.length; i++) {
			seatSenders[i] = RoomSender.create(-1);
			seatSenders[i].setPosition(45 + i * 278 + 140, 0);
			addChild(seatSenders[i]);
		}

		RoomChat.getInstance().setRoomSender(seatSenders);
	}

	public boolean isCallbackEnable() {
		return callbackEnable;
	}

	/**
	 * An unknown role id is ignored. Quit only removes the player from the shared list; the seat
	 * keeps showing them until the next resume. Ready and cancel index seatItems by player.seat.
	 */
	public void playerOption(int roleId, byte state) {
		Debug.i(getClass().getSimpleName(), "  player option " + " state=", state, "  roleId=", roleId);
		PlayerRoomInfo player = getPlayer(roleId);
		if (player == null) {
			return;
		}

		switch (state) {
		case PLAYER_QUIT:
			Debug.i(getClass().getSimpleName(), "  player option " + " quit  name=", player.name);
			players.remove(player);
			break;

		case PLAYER_READY:
			seatItems[player.seat].setReadying(true);
			break;

		case PLAYER_CANCEL_READY:
			seatItems[player.seat].setReadying(false);
			break;
		}
	}

	/**
	 * Only the first maxRoleCount entries of players are placed, and each player.seat must be
	 * below maxRoleCount. For example, players on seats 0 and 2 leave seat 1 unmarked, so it is
	 * cleaned and its sender is reset to -1.
	 */
	public void resume() {

		boolean seated[] = new boolean[maxRoleCount];

		for (int i = 0; i < maxRoleCount; i++) {
			if (i < players.size()) {
				PlayerRoomInfo player = players.get(i);
				seated[player.seat] = true;
				seatItems[player.seat].setPlayer(player);
				seatSenders[player.seat].setSenderID(player.id, player.id == HeroData.getInstance().id ? true : false);
			}
		}

		for (int i = 0; i < seated.length; i++) {
			if (!seated[i]) {
				seatItems[i].cleanPlayer();
				seatSenders[i].setSenderID(-1, false);
			}
		}
	}

	public void resumeState() {

	}

	/**
	 * Positions at or above maxRoleCount are ignored.
	 */
	public void seatOpen(int pos, boolean isOpen) {
		if (pos < maxRoleCount) {
			seatItems[pos].setSeatOpen(isOpen);
		}

	}

	/**
	 * joinRoom is null until initArena or initDup has run.
	 */
	public boolean selfIsMaster() {
		return joinRoom.isMasterSelf();
	}

	public void setCallbackEnable(boolean callbackEnable) {
		this.callbackEnable = callbackEnable;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

	}

}
