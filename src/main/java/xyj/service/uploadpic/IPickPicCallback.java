/*
 * Single callback method; all three results arrive in one call.
 */
package xyj.service.uploadpic;

/** Receives the bytes of a picture the player picked, its type, and whether the pick succeeded. */
public interface IPickPicCallback {
	void pickPicCallback(byte[] data, int type, boolean status);
}
