/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message between the game and its server: the handler id (which Handler sends and parses it), a
 * type, an option, an id and a body (see StreamIO for the body's values).
 * <p>
 * A frame on the wire, big-endian: int n (the bytes that follow), unsigned byte handler id,
 * unsigned byte type, byte option, int id, int hero id, then the n - 11 bytes of the body.
 */
public class Packet extends StreamIO {

	private static final int HEADER = 11;
	private static final int MAX_FRAME = 16 << 20;

	private int handlerId;
	private int type;
	private byte option;
	private int id;
	private int heroId;

	public Packet() {
	}

	public Packet(int type) {
		this.type = type;
	}

	/** Writes one frame; heroId is the hero (session) id of the sender. */
	public static void write(DataOutputStream out, Packet packet, int heroId) throws IOException {
		byte[] body = packet.getTrimBody();
		out.writeInt(HEADER + body.length);
		out.writeByte(packet.handlerId);
		out.writeByte(packet.type);
		out.writeByte(packet.option);
		out.writeInt(packet.id);
		out.writeInt(heroId);
		out.write(body);
	}

	/** Reads one frame; the packet's body is read from its start. */
	public static Packet read(DataInputStream in) throws IOException {
		int n = in.readInt();
		if (n < HEADER || n > MAX_FRAME) {
			throw new IOException("Packet: bad frame length " + n);
		}
		Packet packet = new Packet();
		packet.handlerId = in.readUnsignedByte();
		packet.type = in.readUnsignedByte();
		packet.option = in.readByte();
		packet.id = in.readInt();
		packet.heroId = in.readInt();
		byte[] body = new byte[n - HEADER];
		in.readFully(body);
		packet.setBody(body);
		return packet;
	}

	public int getHandlerId() {
		return handlerId;
	}

	public void setHandlerId(int handlerId) {
		this.handlerId = handlerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte getOption() {
		return option;
	}

	public void setOption(byte option) {
		this.option = option;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The hero (session) id that the sender wrote into the frame. */
	public int getHeroId() {
		return heroId;
	}

	/** Writes the bytes as they are, with no length. */
	@Override
	public void enter(byte[] value) {
		super.enter(value);
	}

	/** Reads length bytes as they are. */
	@Override
	public byte[] decodeBytes(int length) {
		return super.decodeBytes(length);
	}

	public int[] decodeInts(int count) {
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = decodeInt();
		}
		return values;
	}

	public String[] decodeStrings(int count) {
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = decodeString();
		}
		return values;
	}
}
