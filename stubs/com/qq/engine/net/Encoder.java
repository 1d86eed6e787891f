/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.net;

import java.nio.charset.StandardCharsets;

/**
 * Strings in the form they take in a body: an unsigned short byte count, then the UTF-8 bytes.
 */
public class Encoder {

	/**
	 * The string as enter(String) writes it, so that bytes entered with enter(byte[]) read back with
	 * decodeString(). A null string gives the form of "".
	 */
	public static byte[] getBytes(String s) {
		byte[] utf = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		if (utf.length > 0xFFFF) {
			throw new IllegalArgumentException("Encoder: string of " + utf.length + " bytes");
		}
		byte[] bytes = new byte[utf.length + 2];
		bytes[0] = (byte) (utf.length >> 8);
		bytes[1] = (byte) utf.length;
		System.arraycopy(utf, 0, bytes, 2, utf.length);
		return bytes;
	}
}
