/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net;

import com.qq.engine.net.handler.Handler;
import com.qq.engine.utils.Debug;

/**
 * The game's one server connection and the handlers its packets go to. A packet is handed to the
 * registered Handler of its handler id on the game thread.
 */
public abstract class ConnPool {

	protected static ConnPool instance;

	private static final GameConn gameConn = new GameConn();
	private static final Handler[] handlers = new Handler[256];
	static volatile boolean netTimeout;

	public static GameConn getGameConn() {
		return gameConn;
	}

	public static void registerHandler(Handler handler) {
		handlers[handler.getHandlerId() & 0xFF] = handler;
	}

	/** Queues the packet on the open connection; with none open it is dropped. */
	public static void send(Packet packet) {
		gameConn.send(packet);
	}

	public static void close() {
		gameConn.close();
	}

	/** Whether the last connection opened could not connect. */
	public static boolean isOpenConnectFailure() {
		return gameConn.openFailure;
	}

	/**
	 * Set when a reply is late (see GameConn), when the connection could not be opened and when it
	 * was lost; cleared by setNetTimeout(false) and by opening a connection.
	 */
	public static boolean isNetTimeout() {
		return netTimeout;
	}

	public void setNetTimeout(boolean timeout) {
		netTimeout = timeout;
	}

	public abstract void handTimeOut();

	/** On the game thread: gives the packet to its handler. */
	static void dispatch(Packet packet) {
		Handler handler = handlers[packet.getHandlerId()];
		if (handler == null) {
			Debug.w("ConnPool: no handler ", packet.getHandlerId(), " for type ", packet.getType());
			return;
		}
		try {
			handler.parse(packet);
		} catch (RuntimeException e) {
			Debug.e("ConnPool: handler ", packet.getHandlerId(), " failed on type ", packet.getType());
			e.printStackTrace();
		}
	}
}
