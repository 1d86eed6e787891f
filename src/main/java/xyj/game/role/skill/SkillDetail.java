/*
 * Builds the three display layers of a skill detail panel from a SkillValue. `create` calls
 * `init`, which makes all three layers and the name and level labels once, then calls
 * `initSkillValue`. `initSkillValue` can be called again to refresh the panel: it empties layer2
 * and layer3 and rebuilds the upgrade-requirement text and a scroll list for the description. The
 * class is its own list item source: `listItem` builds its node from `strDesc`, which
 * `initSkillValue` fills just before it creates the ListView.
 */
package xyj.game.role.skill;

import com.solderen.xdw.R;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;

import xyj.data.role.HeroData;
import xyj.data.skill.SkillArray;
import xyj.data.skill.SkillValue;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.control.lable.MultiTextLable;
import xyj.window.control.scroll.IListItem;
import xyj.window.control.scroll.ListView;

public class SkillDetail implements IListItem {

	/**
	 * Loaded once for the class. `payType` below picks entry 1 or entry 3 as the currency name.
	 */
	private static String[] roleMoneyTexts = Strings.getStringArray(R.array.user_money);

	public Layer layer1;// 技能名称和等级
	public Layer layer2;// 升级条件
	public Layer layer3;// 技能描述

	private TextLable nameLable, lvLable;
	/**
	 * Description text read by `listItem`. Only `initSkillValue` sets it, and a null SkillValue
	 * leaves the previous text in place.
	 */
	private String strDesc;

	public static SkillDetail create(SkillValue skillValue) {
		SkillDetail ret = new SkillDetail();
		ret.init(skillValue);
		return ret;
	}

	/**
	 * Must run before `initSkillValue`, which uses the layers and labels created here.
	 */
	protected void init(SkillValue skillValue) {

		layer1 = Layer.create();
		layer2 = Layer.create();
		layer3 = Layer.create();

		nameLable = TextLable.create("", 0xf1e199);
		nameLable.setTextSize(25);
		nameLable.setBold(true);
		nameLable.setStroke(false);
		nameLable.setAnchor(40);
		nameLable.setPosition(60, 23);
		layer1.addChild(nameLable);

		lvLable = TextLable.create("", 0xf1e199);
		lvLable.setTextSize(25);
		lvLable.setBold(true);
		lvLable.setStroke(false);
		lvLable.setAnchor(40);
		lvLable.setPosition(380, 23);
		layer1.addChild(lvLable);

		initSkillValue(skillValue);
	}

	/** layer2，layer3刷新 */
	public void initSkillValue(SkillValue skillValue) {

		// Clearing first makes a repeated call replace the old requirement and description nodes
		// instead of stacking new ones on top.
		layer2.removeAll();
		layer3.removeAll();

		if (skillValue != null) {

			// 名称和等级
			nameLable.setText(skillValue.name);
			// Level 0 shows the not-learned string; any other level shows the level prefix
			// followed by the number, e.g. level 3 gives the prefix then "3".
			lvLable.setText(skillValue.level == 0 ? Strings.getString(R.string.skill_no_study) : Strings.getString(R.string.user_level) + skillValue.level);

			StringBuilder str = new StringBuilder();

			// 升级条件
			if (skillValue.isMaxLevel) {
				// * 等级已满，不能再升
				str.append(Strings.getString(R.string.skill_level_is_max));
			} else {

				// Colours the required-level line: a hero at level 10 facing `upgradeLevel` 12
				// gets red 0xff0000, otherwise 0xf1e199.
				boolean canUpLv = HeroData.getInstance().level >= skillValue.upgradeLevel;
				str.append(Styles.getColorString(canUpLv ? 0xf1e199 : 0xff0000, String.format(Strings.getString(R.string.skill_level_text), skillValue.upgradeLevel))).append("/m");

				// 升级银钱
				boolean canUpgrade = true, bGold = false;
				// Example: gold 500 against `money` 800 makes `canUpgrade` false, and the cost
				// line turns red.
				if (skillValue.payType == 0) { // gold
					if (HeroData.getInstance().gold >= skillValue.money) {
						canUpgrade = true;
					} else {
						canUpgrade = false;
					}
					bGold = true;
				} else if (skillValue.payType == 1) { // copper
					if (HeroData.getInstance().copper >= skillValue.money) {
						canUpgrade = true;
					} else {
						canUpgrade = false;
					}
					bGold = true;
				}

				// * 升级费用
				if (bGold) {
					String sMoneyName = null;
					// Only `payType` 0 or 1 gets here; 0 uses entry 1 of the money names, and 1
					// uses entry 3.
					if (skillValue.payType == 0) {
						sMoneyName = roleMoneyTexts[1];
					} else {
						sMoneyName = roleMoneyTexts[3];
					}
					String text = Styles.getColorString((skillValue.payType == 0 ? 0xff9933 : 0xf1e199), skillValue.money + "");
					// When affordable, only the amount is coloured (0xff9933 for `payType` 0, else
					// 0xf1e199). When not, the plain amount is formatted and the whole line is
					// wrapped in red.
					if (canUpgrade) {
						text = String.format(Strings.getString(R.string.skill_money_text), sMoneyName + text);
					} else {
						text = String.format(Strings.getString(R.string.skill_money_text), sMoneyName + skillValue.money);
						text = Styles.getColorString(0xff0000, text);
					}
					str.append(text);
				}

				// 升级需要的技能要求
				if (skillValue.isNeedSkill) {
					// Each required skill goes on its own line after the "/m" separator, looked up
					// in SkillArray by `nIndex`. A `needLevel` of 5 against an owned level of 3
					// makes the line red.
					for (int i = 0; i < skillValue.needSkills.length; i++) {
						boolean hasSkill = (skillValue.needSkills[i].needLevel <= SkillArray.getInstance().getSkillByIndex(skillValue.needSkills[i].nIndex).level);
						str.append("/m").append(//
								Styles.getColorString(hasSkill ? 0xf1e199 : 0xff0000, //
										skillValue.needSkills[i].name + "Lv." + skillValue.needSkills[i].needLevel));
					}
				}
			}

			// Width 424 matches the list view width in layer3 and the label built in `listItem`.
			MultiTextLable multiLable = MultiTextLable.create(//
					str.toString(), 1, 424,//
					GFont.create(25, 0xf1e199));
			multiLable.setTextBold(true);
			multiLable.setPosition(60, 10);
			layer2.addChild(multiLable);

			// 技能介绍
			str.setLength(0);
			// Null parts are skipped, but `skillInfo` is still followed by "/m" even when nothing
			// comes after it.
			if (skillValue.skillInfo != null) {
				str.append(skillValue.skillInfo).append("/m");
			}
			if (skillValue.skillDescription != null) {
				str.append(Strings.getString(R.string.skill_detail_now)).append(skillValue.skillDescription);
			}
			if (skillValue.nextSkillDesc != null) {
				str.append("/m").append(Styles.getColorString(0x33cc33, Strings.getString(R.string.skill_detail_next))).append("/m").append(Styles.getColorString(0x33cc33, skillValue.nextSkillDesc));
			}

			strDesc = str.toString();

			// Passes this object as the item source, so the list's items come from `listItem`.
			ListView listView = ListView.create(SizeF.create(424, 130), 1, this, null);
			listView.setHasScrollBar(false);
			listView.setPosition(60, 10);
			layer3.addChild(listView);

		} else {

			// Layer2 and layer3 were already emptied above, so a null value leaves only blank
			// labels.
			nameLable.setText("");
			lvLable.setText("");
		}
	}

	@Override
	public Node listItem(int nIndex) {

		Layer layer = new Layer();

		MultiTextLable multiLable = MultiTextLable.create(//
				strDesc, 1, 424, GFont.create(25, 0xf1e199));
		multiLable.setTextBold(true);
		multiLable.setPosition(0, 0);
		layer.setContentSize(multiLable.getWidth(), multiLable.getHeight());

		layer.addChild(multiLable);

		return layer;
	}

}
