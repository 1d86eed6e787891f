/*
 * Four TextLable references that stay null until the furnace screen assigns them.
 */
package xyj.game.square.pet;

import com.qq.engine.scene.TextLable;

/**
 * Plain holder for the furnace (xiuxian) screen's labels.
 */
public class PetXiuXianViewLables {
	public TextLable txtLableHp;
	public TextLable txtLableStone;
	public TextLable txtLableLeftStone;
	public TextLable txtLableCurJJ;
}
