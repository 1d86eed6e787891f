/*
 * Holds no logic; every field starts null and keeps whatever the screen assigns. The plain group
 * and the Dst group each hold four Sprite and TextLable pairs in the same order, so code that
 * fills one side can mirror the other.
 */
package xyj.game.square.pet;

import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

/**
 * Plain holder for the tradition (chuancheng) screen's labels and sprites: the source pet's
 * stats, the receiving pet's stats (Dst), names, stages and the gold cost.
 */
public class PetChuanChengLables {
	/** normal and select label of the name buttons */
	public TextLable[] txtLableName;
	public TextLable[] txtLableNamedst;

	public Sprite spLableDagou;

	public Sprite spLableAt;
	public Sprite spLabledf;
	public Sprite spLabledx;
	public Sprite spLablelk;
	public TextLable txtLableAt;
	public TextLable txtLabledf;
	public TextLable txtLabledx;
	public TextLable txtLablelk;

	public Sprite spLableAtDst;
	public Sprite spLableDfDst;
	public Sprite spLableDxDst;
	public Sprite spLableLkDst;
	public TextLable txtLableAtDst;
	public TextLable txtLableDfDst;
	public TextLable txtLableDxDst;
	public TextLable txtLableLkDst;

	public TextLable txtLableXueXian;
	public TextLable txtLableXueXian2;
	public TextLable txtLableJinBi;
}
