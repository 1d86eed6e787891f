/*
 * Holds no logic; every field starts null and keeps whatever the screen assigns. petIconPosition
 * is the only field that is not a label, a PointF used to place the icon; the rest are TextLable
 * references grouped as shengwang, five stats, three costs, four further labels and two closing
 * labels.
 */
package xyj.game.square.pet;

import com.qq.engine.drawing.PointF;
import com.qq.engine.scene.TextLable;

/**
 * Plain holder for the tavern screen's labels and the spot of the large pet icon. The screen's
 * widget init assigns the fields and its updates read them.
 */
public class PetTextLables {
	public PointF petIconPosition;

	public TextLable txtLableShengwang;

	public TextLable txtLableHp;
	public TextLable txtLableDex;
	public TextLable txtLableAt;
	public TextLable txtLableDef;
	public TextLable txtLableLk;

	public TextLable txtLableCallCoin;
	public TextLable txtLableSW;
	public TextLable txtLableCallYB;

	public TextLable txtLableJJ1;
	public TextLable txtLableName;
	public TextLable txtLableJH;
	public TextLable txtLableJJ2;

	public TextLable txtLableYuanBao;
	public TextLable txtLableCoin;
}
