/*
 * Plain holder that binds a ButtonSprite to its PetListVo and an int index.
 */
package xyj.game.square.pet;

import xyj.window.control.button.ButtonSprite;

/**
 * One pet button of the tavern list: the button, its flag and the pet it stands for.
 */
public class MbsList {
	public ButtonSprite nBtn;
	public int nIdx;
	public PetListVo pData;
}
