/*
 * Plain model for one seat of the joined room. It copies the room handler's current room when
 * built and on resume, and takes its open flag from that room's seatStates at its own position.
 * setPlayer marks the seat seated and open.
 */
package xyj.game.room.seat;

import xyj.data.room.PlayerRoomInfo;
import xyj.data.room.RoomInfo;
import xyj.net.handler.HandlerManage;

public class RoomSeat {

	public PlayerRoomInfo player;
	public int position;
	public boolean isMaster;
	public boolean isOpen;
	public boolean isSeated;
	public boolean isInvite;
	private RoomInfo joinRoom;

	public RoomSeat(int position) {
		this.position = position;
		joinRoom = HandlerManage.getRoomHandler().joinRoom;
	}

	public void doing() {

	}

	public void init() {
		isMaster = false;
		isOpen = joinRoom.seatStates[position];
		isSeated = false;
		isInvite = true;
	}

	public void resume() {
		joinRoom = HandlerManage.getRoomHandler().joinRoom;
		isOpen = joinRoom.seatStates[position];
	}

	public void setPlayer(PlayerRoomInfo player) {
		this.player = player;
		// Only a non-master player clears isInvite; a master player leaves it as it was.
		if (player.id == joinRoom.masterId) {
			isMaster = true;
		} else {
			isMaster = false;
			isInvite = false;
		}
		isSeated = true;
		isOpen = true;
	}
}
