/*
 * Single method that takes a float offset on each axis, not an absolute position.
 */
package xyj.game.square.square.camera;

/** What the square camera moves. */
public interface ICamera {
	void move(float dx, float dy);
}
