/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A body of bytes that enter(...) writes and decode*() reads back in the same order, big-endian:
 * byte and boolean 1 byte (boolean 1 or 0), short 2, int 4, a String as an unsigned short byte count
 * then its UTF-8 bytes (null is written as ""), byte[] as its bytes alone. Reading past the end
 * throws a RuntimeException.
 */
public class StreamIO {

	private byte[] body = new byte[32];
	/** Bytes of the body in use. */
	private int size;
	private int writePos;
	private int readPos;

	/**
	 * The body becomes the given bytes: decode*() reads them from the start, and enter(...) writes
	 * over them from the start, growing the body when it writes past their end.
	 */
	public void setBody(byte[] data) {
		body = data == null ? new byte[0] : data;
		size = body.length;
		writePos = 0;
		readPos = 0;
	}

	/** A copy of the body's bytes in use. */
	public byte[] getTrimBody() {
		return Arrays.copyOf(body, size);
	}

	public void enter(boolean value) {
		enter((byte) (value ? 1 : 0));
	}

	public void enter(byte value) {
		ensure(1);
		body[writePos++] = value;
		grown();
	}

	public void enter(short value) {
		ensure(2);
		body[writePos++] = (byte) (value >> 8);
		body[writePos++] = (byte) value;
		grown();
	}

	public void enter(int value) {
		ensure(4);
		body[writePos++] = (byte) (value >> 24);
		body[writePos++] = (byte) (value >> 16);
		body[writePos++] = (byte) (value >> 8);
		body[writePos++] = (byte) value;
		grown();
	}

	public void enter(String value) {
		enter(Encoder.getBytes(value));
	}

	protected void enter(byte[] value) {
		ensure(value.length);
		System.arraycopy(value, 0, body, writePos, value.length);
		writePos += value.length;
		grown();
	}

	public byte decodeByte() {
		check(1);
		return body[readPos++];
	}

	public boolean decodeBoolean() {
		return decodeByte() != 0;
	}

	public short decodeShort() {
		check(2);
		int v = ((body[readPos] & 0xFF) << 8) | (body[readPos + 1] & 0xFF);
		readPos += 2;
		return (short) v;
	}

	public int decodeInt() {
		check(4);
		int v = ((body[readPos] & 0xFF) << 24) | ((body[readPos + 1] & 0xFF) << 16)
				| ((body[readPos + 2] & 0xFF) << 8) | (body[readPos + 3] & 0xFF);
		readPos += 4;
		return v;
	}

	public String decodeString() {
		int length = decodeShort() & 0xFFFF;
		check(length);
		String s = new String(body, readPos, length, StandardCharsets.UTF_8);
		readPos += length;
		return s;
	}

	protected byte[] decodeBytes(int length) {
		check(length);
		byte[] bytes = Arrays.copyOfRange(body, readPos, readPos + length);
		readPos += length;
		return bytes;
	}

	private void ensure(int n) {
		if (writePos + n > body.length) {
			body = Arrays.copyOf(body, Math.max(body.length * 2, writePos + n));
		}
	}

	private void grown() {
		size = Math.max(size, writePos);
	}

	private void check(int n) {
		if (n < 0 || readPos + n > size) {
			throw new IllegalStateException("StreamIO: reading " + n + " bytes at " + readPos + " of " + size);
		}
	}
}
