package xyj.data.room;

/**
 * Room settings the server sends with the hero's data.
 */
public class RoomConfig {
	/** 是否开放本服或跨服房间 */
	public static boolean openLocalOrInterService;
}
