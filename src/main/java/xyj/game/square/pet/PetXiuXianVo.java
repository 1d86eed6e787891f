/*
 * Plain record; byHave is a byte rather than a boolean, the stage names arrive as Strings and the
 * HP values as ints.
 */
package xyj.game.square.pet;

/**
 * The furnace (xiuxian) view: whether the top is reached, HP, current and next stage, the HP a
 * cultivation adds, the shenshi it costs and the shenshi the hero has.
 */
public class PetXiuXianVo {
	public byte byHave;
	public int nCurrentHp;
	public String strCurrentLevel;
	public String strNextLevel;
	public int nHpAdd;
	public int nBean;
	public int nShenShi;
}
