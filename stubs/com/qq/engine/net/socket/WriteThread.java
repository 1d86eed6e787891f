/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net.socket;

import com.qq.engine.net.Packet;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;

/**
 * Writes a connection's queued packets to its socket, each framed with the hero id. An interrupt
 * ends it: the packets still queued are written, then the socket is closed.
 */
public class WriteThread extends Thread {

	private static volatile int heroID;

	private final Socket socket;
	private final BlockingQueue<Packet> queue;

	public WriteThread(Socket socket, BlockingQueue<Packet> queue) {
		super("net-write");
		setDaemon(true);
		this.socket = socket;
		this.queue = queue;
	}

	/** The hero (session) id written into the header of the packets written from now on. */
	public static void setHeroID(int id) {
		heroID = id;
	}

	@Override
	public void run() {
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true) {
				Packet packet;
				try {
					packet = queue.take();
				} catch (InterruptedException e) {
					break;
				}
				Packet.write(out, packet, heroID);
				if (queue.isEmpty()) {
					out.flush();
				}
			}
			for (Packet packet = queue.poll(); packet != null; packet = queue.poll()) {
				Packet.write(out, packet, heroID);
			}
			out.flush();
		} catch (IOException e) {
			// The socket was closed or failed; the reading side reports it.
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
