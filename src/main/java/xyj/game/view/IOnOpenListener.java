/*
 * Single callback that receives the SystemOpenVo describing the opened system.
 */
package xyj.game.view;

/** Told when a game system opens to the player. */
public interface IOnOpenListener {
	void onOpenListener(SystemOpenVo vo);
}
