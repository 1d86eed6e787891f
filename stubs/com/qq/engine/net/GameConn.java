/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net;

import com.qq.engine.GameDriver;
import com.qq.engine.net.socket.WriteThread;
import com.qq.engine.utils.Debug;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The game's TCP connection to "host:port". Each open makes a link: a reading thread that connects
 * and then reads frames, and a WriteThread that writes the queued packets. Packets may be sent
 * while the link still connects; they go out once it is up.
 * <p>
 * Timeout: when a packet has been sent and nothing has come back for PING_AFTER ms, a ping (login
 * handler, type 242; the server answers type 243) is sent; when nothing has come back for TIMEOUT
 * ms, ConnPool's timeout flag is set. It is also set when the link cannot connect (then
 * openFailure is set too) and when the open link is lost.
 */
public class GameConn {

	private static final long PING_AFTER = 5000;
	private static final long TIMEOUT = 15000;
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int PING = 242;

	private volatile Link link;
	volatile boolean openFailure;

	GameConn() {
	}

	/** Whether a connection to url is open or opening. */
	public synchronized boolean checkOpened(String url) {
		return link != null && link.url.equals(url) && !link.socket.isClosed();
	}

	/**
	 * Opens a connection to url ("host:port"), first closing the one open, unless that one goes to
	 * url and force is false.
	 */
	public synchronized void openDirect(String url, boolean force) {
		if (!force && checkOpened(url)) {
			return;
		}
		close();
		openFailure = false;
		ConnPool.netTimeout = false;
		link = new Link(url);
		link.start();
	}

	synchronized void send(Packet packet) {
		if (link == null) {
			Debug.w("GameConn: no connection, packet dropped: handler ", packet.getHandlerId(), " type ",
					packet.getType());
			return;
		}
		link.send(packet);
	}

	/** Closes the connection; the packets already sent are still written first. */
	synchronized void close() {
		Link old = link;
		link = null;
		if (old != null) {
			old.close();
		}
	}

	/** One connection: its socket, the queue its WriteThread writes, and the reading thread. */
	private class Link extends Thread {

		final String url;
		final Socket socket = new Socket();
		private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
		private WriteThread writer;
		private boolean closed;
		/** When the oldest packet not yet followed by a received one was sent; 0 for none. */
		private volatile long pendingSince;
		private volatile boolean pinged;

		Link(String url) {
			super("net-read");
			setDaemon(true);
			this.url = url;
		}

		void send(Packet packet) {
			queue.add(packet);
			if (pendingSince == 0) {
				pinged = false;
				pendingSince = System.currentTimeMillis();
			}
		}

		synchronized void close() {
			closed = true;
			if (writer != null) {
				writer.interrupt();
			}
		}

		@Override
		public void run() {
			final InputStream in;
			try {
				int colon = url.lastIndexOf(':');
				socket.connect(new InetSocketAddress(url.substring(0, colon),
						Integer.parseInt(url.substring(colon + 1))), CONNECT_TIMEOUT);
				socket.setTcpNoDelay(true);
				socket.setSoTimeout(1000);
				in = socket.getInputStream();
			} catch (IOException | RuntimeException e) {
				Debug.w("GameConn: cannot connect to ", url, ": ", e);
				closeSocket();
				if (link == this) {
					openFailure = true;
					ConnPool.netTimeout = true;
				}
				return;
			}
			synchronized (this) {
				writer = new WriteThread(socket, queue);
				writer.start();
				if (closed) {
					writer.interrupt();
				}
			}
			try {
				// Reads block; each second without data checks for a late reply.
				DataInputStream data = new DataInputStream(new BufferedInputStream(new InputStream() {

					@Override
					public int read() throws IOException {
						byte[] b = new byte[1];
						return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
					}

					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						while (true) {
							try {
								return in.read(b, off, len);
							} catch (SocketTimeoutException e) {
								tick();
							}
						}
					}
				}));
				while (true) {
					final Packet packet = Packet.read(data);
					pendingSince = 0;
					GameDriver.runOnUIThread(new Runnable() {

						@Override
						public void run() {
							if (link == Link.this) {
								ConnPool.dispatch(packet);
							}
						}
					});
				}
			} catch (IOException e) {
				if (link == this) {
					Debug.w("GameConn: connection to ", url, " lost: ", e);
					ConnPool.netTimeout = true;
					closeSocket();
				}
			}
			synchronized (this) {
				writer.interrupt();
			}
		}

		private void tick() {
			long since = pendingSince;
			if (since == 0 || link != this) {
				return;
			}
			long waited = System.currentTimeMillis() - since;
			if (waited >= TIMEOUT) {
				Debug.w("GameConn: no reply for ", waited, " ms");
				pendingSince = 0;
				ConnPool.netTimeout = true;
			} else if (waited >= PING_AFTER && !pinged) {
				pinged = true;
				queue.add(new Packet(PING));
			}
		}

		private void closeSocket() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
