/*
 * Plain record of three public fields and no logic.
 */
package xyj.game.view;

/**
 * Whether one system (by its view flag) is open, and the tip shown while it is closed.
 */
public class SystemOpenVo {
	public int viewFlag;
	public boolean isOpen;
	public String openTip;
}
