/*
 * Single predicate; a false return from checkMove means the position is refused.
 */
package xyj.game.square.square.role;

/** Tells a square role whether it may move to a map position. */
public interface ICheckMove {
	boolean checkMove(float x, float y);
}
