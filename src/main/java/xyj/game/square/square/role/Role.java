/*
 * Keeps a walker's map position and the camera offset separately and places the node at their sum.
 * Every move goes through checkMove, which refuses everything here, so a subclass must override it
 * before any role can move.
 */
package xyj.game.square.square.role;

import com.qq.engine.scene.Node;

public class Role extends Node {
	protected int speedx;
	protected int speedy;
	public int offx, offy;
	public int mapx, mapy;
	public int screenx, screeny;

	private boolean move(int mapx, int mapy) {
		boolean ret = false;
		if (checkMove(mapx, mapy)) {
			this.mapx = mapx;
			this.mapy = mapy;
			converTtoScreen(offx, offy);
			ret = true;
		}
		return ret;
	}

	public void camera(int offx, int offy) {
		this.offx = offx;
		this.offy = offy;
		converTtoScreen(offx, offy);
	}

	public boolean checkMove(int mapx, int mapy) {
		return false;
	}

	public void converTtoScreen(int offx, int offy) {
		// For example, mapx 100 with offx -40 puts the node at screen x 60.
		screenx = mapx + offx;
		screeny = mapy + offy;
		setPosition(screenx, screeny);
	}

	public boolean isCanBreak() {
		return false;
	}

	protected boolean moving() {
		boolean ret = move(mapx + speedx, mapy + speedy);
		return ret;
	}

	public void setMapXY(int mapx, int mapy) {
		if (checkMove(mapx, mapy)) {
			this.mapx = mapx;
			this.mapy = mapy;
			converTtoScreen(offx, offy);
		}
	}
}
