/*
 * Builds on-demand text labels that show the hero's level, currencies, points, battle power,
 * lottery count and remaining talent points, and keeps them current. The constructor registers the
 * instance as a delegate on the HeroData singleton. heroPropertyUpdata takes a bitmask of changed
 * properties and rewrites a label only when its bit is set and the label has already been created.
 * Callers create the factory, call the create...Layer methods for the labels they need, and add
 * the public label fields to their scene. They call clean() when done so the factory is no longer
 * registered.
 */
package xyj.game.commonui.property;

import com.solderen.xdw.R;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.TextLable;

import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;
import xyj.data.role.TProperty;
import xyj.game.commonui.RoleLevelLable;
import xyj.resource.Strings;
import xyj.utils.GameUtils;
import xyj.window.control.lable.MultiTextLable;

public class HeroPropertyUIFactory implements IHeroDelegate {

	/**
	 * Protected so instances come from create(). Registration happens here, so every instance
	 * stays attached to HeroData until clean() runs.
	 */
	protected HeroPropertyUIFactory() {
		HeroData.getInstance().addDelegate(this);
	}

	public static HeroPropertyUIFactory create() {
		return new HeroPropertyUIFactory();
	}

	/**
	 * Undoes the registration from the constructor; the labels themselves are left as they are.
	 */
	public void clean() {
		HeroData.getInstance().removeDelegate(this);
	}

	public TextLable lotteryLable;
	public RoleLevelLable levelLable;
	// 铜币
	public TextLable tongBiLable;
	// 银币
	public TextLable yinBiLable;
	// 金币
	public TextLable goldLable;
	// 战魂
	public TextLable zhanhunLable;
	// 积分
	public TextLable intergalLable;
	// 当前战力值
	public TextLable battlePointLable;
	// 最高战力值
	public TextLable highestBattlePointLable;
	// 剩余天赋点
	public MultiTextLable talentLable;

	/**
	 * Each create...Layer method is idempotent: a second call keeps the existing label instead of
	 * making a new one, so repeated calls are harmless.
	 */
	public void createLotteryLayer() {
		if (lotteryLable == null) {
			// The cast to int drops any fractional part before the count is turned into text, and
			// heroPropertyUpdata formats it the same way.
			lotteryLable = TextLable.create(""
					+ (int) HeroData.getInstance().lotteryCount, GFont.create(
					25, 0xffffee));
			lotteryLable.setBold(true);
		}
	}

	public void createLevelLayer() {
		if (levelLable == null) {
			levelLable = RoleLevelLable.create(HeroData.getInstance().level);
		}
	}

	public void createZhanhunLayer() {
		if (zhanhunLable == null) {
			// Currency-style values go through GameUtils.getWealthString, while integral and
			// battle points below use plain concatenation. The update path uses the same formatter
			// for each label, and the two must stay matched.
			zhanhunLable = TextLable.create(GameUtils
					.getWealthString(HeroData.getInstance().zhanhun), GFont
					.create(25, 0xffff99));
			zhanhunLable.setBold(true);
		}
	}

	public void createTongBiLayer() {
		if (tongBiLable == null) {
			tongBiLable = TextLable.create(GameUtils
					.getWealthString(HeroData.getInstance().copper), GFont
					.create(25, 0xffff99));
			tongBiLable.setBold(true);
		}
	}

	public void createYinBiLayer() {
		if (yinBiLable == null) {
			yinBiLable = TextLable.create(GameUtils
					.getWealthString(HeroData.getInstance().silver), GFont
					.create(25, 0xffff99));
			yinBiLable.setBold(true);
		}
	}

	public void createGoldLayer() {
		if (goldLable == null) {
			goldLable = TextLable.create(GameUtils
					.getWealthString(HeroData.getInstance().gold), GFont.create(
					25, 0xffff99));
			goldLable.setBold(true);
		}
	}

	public void createIntergalLayer() {
		if (intergalLable == null) {
			intergalLable = TextLable
					.create("" + HeroData.getInstance().integral,
							GFont.create(25, 0xff9933));
			intergalLable.setBold(true);
		}
	}

	public void createBattlePointLayer() {
		if (battlePointLable == null) {
			battlePointLable = TextLable.create(""
					+ HeroData.getInstance().battlePoint, GFont
					.create(25, 0xff9933));
			battlePointLable.setBold(true);
		}
	}

	public void createHighestBattlePointLayer() {
		if (highestBattlePointLable == null) {
			highestBattlePointLable = TextLable.create(""
					+ HeroData.getInstance().highestBattlePoint, GFont.create(
					25, 0xff9933));
			highestBattlePointLable.setBold(true);
		}
	}

	public void createTalentLayer() {
		if (talentLable == null) {
			// Starts empty and gets its text right after creation, from the same string that
			// heroPropertyUpdata builds again.
			talentLable = MultiTextLable.create("", 0, 180, GFont.create(22,
					0xff9933));
			talentLable.setAnchor(40);
			talentLable.setTextBold(true);
			StringBuilder sb = new StringBuilder();
			// The talent count is wrapped in a COL markup tag after the localized prefix, so it
			// renders in its own colour.
			sb.append(Strings.getString(R.string.skill_talent_remain)).append(
					"<COL=0x66cc33|").append(
					HeroData.getInstance().talentPoint).append(">");
			talentLable.setText(sb.toString());
		}
	}

	/**
	 * 英雄属性更新
	 */
	@Override
	public void heroPropertyUpdata(int changes) {
		// 等级
		if ((TProperty.LEVEL.POS & changes) == TProperty.LEVEL.POS) {
			// Each block tests its flag with (POS & changes) == POS, so a flag with several bits
			// only fires when all of them are set. For example, a changes value holding the LEVEL
			// and GOLD bits refreshes levelLable and goldLable only. Labels that were never
			// created stay null and are skipped.
			if (levelLable != null) {
				levelLable.initLevel(HeroData.getInstance().level);
			}
		}
		// 战魂
		if ((TProperty.ZHANHUN.POS & changes) == TProperty.ZHANHUN.POS) {
			if (zhanhunLable != null) {
				zhanhunLable.setText(GameUtils.getWealthString(HeroData
						.getInstance().zhanhun));
			}
		}
		// 铜币
		if ((TProperty.COPPER.POS & changes) == TProperty.COPPER.POS) {
			if (tongBiLable != null) {
				tongBiLable.setText(GameUtils.getWealthString(HeroData
						.getInstance().copper));
			}
		}
		// 金币
		if ((TProperty.GOLD.POS & changes) == TProperty.GOLD.POS) {
			if (goldLable != null) {
				goldLable.setText(GameUtils.getWealthString(HeroData
						.getInstance().gold));
			}
		}
		// 积分
		if ((TProperty.INTEGRAL.POS & changes) == TProperty.INTEGRAL.POS) {
			if (intergalLable != null) {
				intergalLable.setText("" + HeroData.getInstance().integral);
			}
		}
		// 银币
		if ((TProperty.SILVER.POS & changes) == TProperty.SILVER.POS) {
			if (yinBiLable != null) {
				yinBiLable.setText(GameUtils.getWealthString(HeroData
						.getInstance().silver));
			}
		}
		// 天赋点
		if ((TProperty.TALENT_POINT.POS & changes) == TProperty.TALENT_POINT.POS) {
			if (talentLable != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(Strings.getString(R.string.skill_talent_remain))
						.append("<COL=0x66cc33|").append(
								HeroData.getInstance().talentPoint).append(">");
				talentLable.setText(sb.toString());
			}
		}
		// 最高战力值
		if ((TProperty.HIGHEST_BATTLE_POINT.POS & changes) == TProperty.HIGHEST_BATTLE_POINT.POS) {
			if (highestBattlePointLable != null) {
				highestBattlePointLable.setText(""
						+ HeroData.getInstance().highestBattlePoint);
			}
		}
		// 当前战力值
		if ((TProperty.BATTLE_POINT.POS & changes) == TProperty.BATTLE_POINT.POS) {
			if (battlePointLable != null) {
				battlePointLable.setText(""
						+ HeroData.getInstance().battlePoint);
			}
		}
		// 抽奖次数
		if ((TProperty.LOTTERY.POS & changes) == TProperty.LOTTERY.POS) {
			// Mirrors the int cast in createLotteryLayer, so a refreshed count looks the same as
			// the initial one.
			if (lotteryLable != null) {
				lotteryLable.setText(""
						+ (int) HeroData.getInstance().lotteryCount);
			}
		}
	}

}
