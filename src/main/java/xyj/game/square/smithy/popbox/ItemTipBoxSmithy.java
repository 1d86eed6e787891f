/*
 * Detail pop-up for an item placed in the smithy, built on the common tip box. Creation sets up
 * the skin, a BoxCommonRes image set and a content layer. setItem then stores the item, resets the
 * tip flags and rebuilds the content, and calling it again rebuilds everything for a new item.
 * initItemLayer stacks rows down a running y offset while h holds the height of the latest row;
 * the box height is derived from both. clean() releases the image set after the base cleanup.
 */
package xyj.game.square.smithy.popbox;

import com.solderen.xdw.R;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.item.InlayData;
import xyj.data.item.ItemBase;
import xyj.data.item.ItemValue;
import xyj.game.popbox.TipBox;
import xyj.game.popbox.skin.BoxCommonRes;
import xyj.game.popbox.skin.BoxSkin;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.resource.ImagesUtil;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.lable.MultiTextLable;

/**
 * 合成器材料装备的详细信息框。
 */
public class ItemTipBoxSmithy extends TipBox {

	protected BoxCommonRes res;

	protected Layer itemLayer;
	protected int minHeight = 350;
	protected int width = 400;
	protected ItemValue item;

	protected String levelText = Strings.getString(R.string.window_level);// 修炼等级
	protected String bindText = Strings.getString(R.string.window_bind);// 已绑定
	protected String unbindText = Strings.getString(R.string.window_unbind); // 未绑定

	protected String[] levelType = Strings.getStringArray(R.array.window_levelp_type); // 等级类型

	/**
	 * When this is set with index 4 or 5, initItemLayer appends a hole section showing its level
	 * and experience.
	 */
	protected InlayData.HoleData hd;

	public static ItemTipBoxSmithy create(ItemValue iv) {
		ItemTipBoxSmithy tb = new ItemTipBoxSmithy();
		tb.init(iv);
		return tb;
	}

	public static ItemTipBoxSmithy create(BoxSkin boxSkin,ItemValue iv) {
		ItemTipBoxSmithy tb = new ItemTipBoxSmithy();
		tb.init(boxSkin,iv);
		return tb;
	}

	protected void init(ItemValue iv) {
		// The one-argument form falls back to the common skin.
		init(CommonBoxSkin.create(loaderManager), iv);
	}
	protected void init(BoxSkin boxSkin,ItemValue iv) {
		super.init(boxSkin);

		res = new BoxCommonRes(loaderManager);

		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);

		setItem(iv);
	}

	@Override
	public void clean() {
		super.clean();

		res.recycle();
	}

	public void setItem(ItemValue iv) {
		this.item = iv;

		// Flags are reset before initFlag reads them, and before the content is rebuilt.
		initBtnFlag();
		initFlag(leftTipFlag, rightTipFlag);
		initItemLayer();
	}

	protected void initBtnFlag() {
		// With both flags at -1, getFlagBtn returns null for every request.
		leftTipFlag = -1;
		rightTipFlag = -1;
	}

	protected void initItemLayer() {
		itemLayer.removeAll();

		float y = 0;// y方向
		// h is the height of the last row placed. It is added to y only before the hole section or
		// in the final height, so the last row is counted once.
		float h = 0;

		if (item == null) {
			TextLable lable = TextLable.create(Strings.getString(R.string.smithy_stone_null),
					0xffff99);
			lable.setTextSize(27);
			lable.setBold(true);
			lable.setAnchor(96);
			lable.setPosition(width / 2, y + 40);
			itemLayer.addChild(lable);
			// For example, a 30-pixel label gives h = 55, so the box height becomes max(55, 350) +
			// 10 = 360.
			h = lable.getSize().height * 3 / 2 + 10;
		} else {
			ItemBase ib = item.getItemBase();

			String name = ib.getName();
			// Strength suffix: a strength level of 3 shows as "name +3", and level 0 adds nothing.
			if (ib.getStrengthLevel() > 0)
				name +=  " +" + ib.getStrengthLevel();

			TextLable lable = TextLable.create(name, item
					.getQualityColor()[0]);

			lable.setTextSize(27);
			lable.setAnchor(10);
			lable.setPosition(0 + 10, y + 0);
			itemLayer.addChild(lable);

			y += 0 + 5 + lable.getSize().height;

			// Level row: the level type name, the level word and the number. getLevelType()
			// indexes levelType directly.
			lable = TextLable.create(levelType[ib.getLevelType()] + levelText
					+ ib.getLevel(), 0xff9933);
			lable.setAnchor(10);
			lable.setPosition(0 + 10, y);
			itemLayer.addChild(lable);

			h = 0 + lable.getHeight();

			lable = TextLable.create(
					ib.isBind() ? bindText : unbindText,
							0xff9933);
			lable.setTextSize(25);
			// The bind text sits at x = width - 100 (300) and is centred vertically on the level
			// row, using that row's height h.
			lable.setPosition(width - 100, y + h / 2);
			itemLayer.addChild(lable);

			y += h + 2;



			// Gender row appears only for items that have a gender. A value of 1 picks the male
			// string; any other value picks the female string.
			if (item.isHasGender()) {
				lable = TextLable.create(
						item.getItemBase().getEquipGender() == 1 ? Strings
								.getString(R.string.window_sexman) : Strings
								.getString(R.string.window_sexwoman), 0xff9933);
				lable.setAnchor(10);
				lable.setPosition(10, y);
				itemLayer.addChild(lable);
				y+=2+lable.getHeight();
			}

			// Property header: a background bar, the type text on the right and an icon chosen by
			// whether the item can be equipped. y advances by the bar height + 2.
			Sprite sp = Sprite.create(res.imgProBg);
			sp.setAnchor(10);
			sp.setPosition(0, y);

			h = sp.getSize().height;
			itemLayer.addChild(sp);

			lable = TextLable.create("[" + ItemValue.
					getEquipTypeText(ib.getPtype(), ib.getSubtype()) + "]",0xff9933);

			lable.setPosition(width - 100, y + h / 2);
			itemLayer.addChild(lable);

			sp = Sprite.create((item.isCanEquip()) ? res.imgBasePro
						: res.imgItemPro);
			sp.setAnchor(40);
			sp.setPosition(0, y + h / 2);
			itemLayer.addChild(sp);
			y += 2 + h;

			// Optional rows are added only when their strings are non-empty.
			if (ib.getEquipInfos().length() > 0) {
				MultiTextLable mlable = MultiTextLable.create(ib.getEquipInfos(),
						1, width - 30);
				mlable.setPosition(10, y);
				itemLayer.addChild(mlable);

				y += mlable.getSize().height + 2;
			}

			String netStr = ib.getEquipInlayInfos();
			if (netStr.length() > 0) {
				sp = Sprite.create(res.imgProBg);
				sp.setAnchor(10);
				sp.setPosition(0, y);
				h = sp.getSize().height;
				itemLayer.addChild(sp);

				sp = Sprite.create(res.imgInlayPro);
				sp.setAnchor(40);
				sp.setPosition(0, y + h / 2);
				itemLayer.addChild(sp);
				y += 2.0f + h;
				MultiTextLable mlable = MultiTextLable.create(netStr,
						0, width - 30);
				mlable.setTextColor(0xffffff);
				mlable.setPosition(10, y);
				itemLayer.addChild(mlable);
				y += mlable.getSize().height + 2;
			}


			// h is reset so that, without the melt icon, no extra height is counted. The icon is
			// centred at y + h/2 and is not added to y; its height reaches the total through h.
			h = 0;
			item.isCanStrength();
			if (item.isCanMel()) {
				sp = Sprite.create(res.imgCanMel);
				sp.setAnchor(40);
				h = sp.getHeight();
				sp.setPosition(0+10, y + h / 2);
				itemLayer.addChild(sp);
			}
		}

		// Hole section, shown only for hole index 4 or 5. It pushes y past the last row before
		// drawing its divider.
		if(hd!=null && (hd.index==4||hd.index==5)){
			// 显示天穴的属性
			y += h + 10;
			// 下划线
			Sprite sp = Sprite.create(ImagesUtil.createImagePacker(loaderManager, "images/mall/mall_buy")
					.getImage("mall_buy_line.png"));
			sp.setAnchor(40);
			sp.setScaleX(0.8f);
			h = sp.getHeight();
			sp.setPosition(0, y + h);
			itemLayer.addChild(sp);

			y += h + 12;

			TextLable lblHoleLevel = TextLable.create(
					Strings.format(R.string.smithy_hole_level, this.hd.level),
					0x33CCFF);
			lblHoleLevel.setTextSize(22);
			lblHoleLevel.setBold(true);
			lblHoleLevel.setAnchor(40);
			h = lblHoleLevel.getHeight();
			lblHoleLevel.setPosition(12 * 10,y+h/2);
			itemLayer.addChild(lblHoleLevel);

			y += h + 2;

			// EXP字样
			sp = Sprite.create(res.imgEXPstr);
			sp.setAnchor(10);
			sp.setPosition(2 * 10, y);

			h = sp.getSize().height;
			itemLayer.addChild(sp);

			// EXP BG
			sp = Sprite.create(res.imgEXPbg);

			sp.setAnchor(10);
			sp.setScaleX(0.65f);
			sp.setPosition(9 * 10, y + (h - sp.getSize().height) / 2);

			float x = 9 * 10 + sp.getSize().width / 2;
			float px = 9 * 10 + 7;
			float py = y + h / 2;

			itemLayer.addChild(sp);

			// EXP BAR
			sp = Sprite.create(res.imgEXPbar);
			sp.setAnchor(40);
			sp.setScaleX(0.65f);
			sp.setPosition(px, py);
			itemLayer.addChild(sp);


			// EXP LABLE
			TextLable lable = null;
			if (this.hd.isMaxLevel()) {
				lable = TextLable.create("max", 0xffffff);
			} else {
				lable = TextLable.create(this.hd.curExp+"/"+this.hd.nextExp,
						0xffffff);
				// Bar fill fraction: for example, 30/120 gives 0.25. At max level the bar is left
				// unchanged and the label reads "max".
				sp.setPerx(1.0f * this.hd.curExp / this.hd.nextExp);
			}

			lable.setTextSize(21);
			lable.setBold(true);
			lable.setAnchor(96);
			lable.setPosition(x - 65, py);
			itemLayer.addChild(lable);

			y += h + 20;

			// The tip is formatted with twice the hole level, so level 3 shows 6.
			lable = TextLable.create(
					Strings.format(R.string.smithy_hole_level_tip, this.hd.level*2),
					0x999999);
			lable.setAnchor(40);
			lable.setTextSize(22);
			lable.setBold(true);
			lable.setPosition(5 * 10, y);
			itemLayer.addChild(lable);

			h = lable.getHeight();

		}



		// Final height is at least 350, plus 10. For example, y = 400 and h = 30 give 440.
		float labHeight = Math.max(h + y, minHeight);
		labHeight += 10;
		itemLayer.setContentSize(width, labHeight);

		setContentSize(width, labHeight);

		addChild(itemLayer);
		initWithBoxSkin(boxSkin);
	}

	/**
	 * 根据tipFlag获得相应的按钮
	 * 
	 * @param tipFlag
	 * @return
	 */
	public Button getFlagBtn(int tipFlag) {
		// Returns a button only when tipFlag equals the current left or right flag. Otherwise, or
		// when the match is -1, it returns null.
		byte flag = -1;
		if (leftTipFlag == tipFlag) {
			flag = leftTipFlag;
		} else if (rightTipFlag == tipFlag) {
			flag = rightTipFlag;
		}

		if (flag != -1) {
			return btnLayer.getButtonByFlag(flag);
		}
		return null;
	}

	/**
	 * 获取当前显示的装备。
	 */
	public ItemValue getItem() {
		return item;
	}
}
