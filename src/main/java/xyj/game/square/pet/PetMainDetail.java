/*
 * Plain record with no behaviour. Stat fields come as a current value plus its Src counterpart in
 * one fixed four-stat order. The sb-prefixed and sj-prefixed fields form two parallel blocks of
 * the same shape: open flag, two values, level, an exp pair, cost, remaining counts, four
 * description strings, gold, a byte and an open message. The Buffer fields repeat the four stats
 * once more, in the same order.
 */
package xyj.game.square.pet;

/**
 * The current pet as the pet main screen shows it: name, stats and their trained parts, the
 * shenbing (weapon) and shenjia (armor) blocks, training costs, and the trained stats waiting to
 * be kept or discarded.
 */
public class PetMainDetail {
	public String petDetailName;
	public int nHp;
	public int nAttack;
	public int nDefense;
	public int nAgility;
	public int nLuck;
	public int nAttackSrc;
	public int nDefenseSrc;
	public int nAgilitySrc;
	public int nLuckSrc;

	public int nLimited;
	public String strpetName;

	public String strIcon;

	public int nShenbing;
	public int nSBSkillid;
	public int nShenjia;
	public int nSJSkillid;

	/** 神兵 */
	public boolean nsbOpen;
	public int nsbDamage;
	public int nsbAttack;
	public int nsbLevel;
	public int nsbExp;
	public int nsbCurrexp;
	public int nsbXiaohao;
	public int nSbLeftOneTimes;
	public String strSbMiaoshu;
	public String strSbMiaoshu2;
	public String strSbMiaoshu3;
	public String strSbMiaoshu4;
	public int nSbLeftThreeTimes;
	public int nSbJinBi;
	public byte nsbBytejihuo;
	public String nsbOpenMsg;

	/** 神甲 */
	public boolean nsjOpen;
	public int nsjArmor;
	public int nsjDefense;
	public int nsjLevel;
	public int nsjExp;
	public int nsjCurrexp;
	public int nsjXiaohao;
	public int nSjLeftOneTimes;
	public String strSjMiaoshu;
	public String strSjMiaoshu2;
	public String strSjMiaoshu3;
	public String strSjMiaoshu4;
	public int nSjLeftThreeTimes;
	public int nSjJinBi;
	public byte nsjByteskill;
	public String nsjOpenMsg;

	/**
	 * Costs of one training, one field per currency.
	 */
	public int nNeedUseCopperCoin;
	public int nNeedUseGoldCoin;

	public int nNowId;

	public byte byCanTradition;
	public byte byHaveSaveOrNo;
	/** 未保存的培养属性 */
	public int BufferAT;
	public int BufferDF;
	public int BufferDX;
	public int BufferLK;
}
