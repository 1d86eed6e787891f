/*
 * Writes x then y into an outgoing packet; the caller sets the fields first.
 */
package game.data;

import com.qq.engine.net.Packet;

/**
 * A point of a role's walk on the battle map, as reqMove sends it: short x, short y.
 */
public class PositionData {
	public short x;
	public short y;

	public void enter(Packet packet) {
		packet.enter(x);
		packet.enter(y);
	}
}
