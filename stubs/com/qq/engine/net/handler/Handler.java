/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net.handler;

import com.qq.engine.net.ConnPool;
import com.qq.engine.net.Packet;

/**
 * One module's traffic: the packets it sends carry its handler id, and ConnPool hands it, on the
 * game thread, each received packet with that id.
 */
public abstract class Handler {

	private final int handlerId;

	public Handler(int handlerId) {
		this.handlerId = handlerId;
	}

	public int getHandlerId() {
		return handlerId;
	}

	public abstract void parse(Packet packet);

	public void send(Packet packet) {
		packet.setHandlerId(handlerId);
		ConnPool.send(packet);
	}
}
