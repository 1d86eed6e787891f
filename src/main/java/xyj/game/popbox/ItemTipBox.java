/*
 * Builds a tip box that describes one item. init sets up the skin, the shared box images and an
 * item layer, then calls setItem. setItem stores the item, lets initBtnFlag choose the left and
 * right button flags, builds the buttons and lays out rows from top to bottom. Layout keeps a
 * running height, pads it to a minimum and sizes both the box and the layer to fit. clean recycles
 * the box images after the base cleanup.
 */
package xyj.game.popbox;

import com.solderen.xdw.R;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.item.ItemBase;
import xyj.data.item.ItemValue;
import xyj.game.popbox.skin.BoxCommonRes;
import xyj.game.popbox.skin.BoxSkin;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.resource.Strings;
import xyj.window.control.button.Button;
import xyj.window.control.lable.MultiTextLable;

/**
 * <p>
 * 道具框基类
 * <p>
 */
public class ItemTipBox extends TipBox {
	public static final byte BOX_LOCATION_LEFT = 1;
	public static final byte BOX_LOCATION_CENTER = 2;
	public static final byte BOX_LOCATION_RIGHT = 3;
	public static final byte BOX_LOCATION_ANAY = 4;

	protected ItemValue item;

	protected Layer itemLayer;
	/**
	 * Lower bound for the laid-out content height. width is the base width before the two-button
	 * widening.
	 */
	protected int minHeight = 350;
	protected int width = 400;

	protected String levelText = Strings.getString(R.string.window_level);
	protected String bindText = Strings.getString(R.string.window_bind);
	protected String unbindText = Strings.getString(R.string.window_unbind);
	protected String[] levelType = Strings.getStringArray(R.array.window_levelp_type);

	protected BoxCommonRes res;
	protected boolean otherView; // 　标记自己预览别人的道具

	public static ItemTipBox create(ItemValue itemValue) {
		ItemTipBox box = new ItemTipBox();
		box.init(itemValue, false);
		return box;
	}

	public static ItemTipBox create(BoxSkin boxSkin, ItemValue itemValue) {
		return create(boxSkin, itemValue, false);
	}

	public static ItemTipBox create(BoxSkin boxSkin, ItemValue itemValue, boolean otherView) {
		ItemTipBox box = new ItemTipBox();
		box.init(boxSkin, itemValue, otherView);
		return box;
	}

	public void clean() {
		super.clean();
		res.recycle();
	}

	/**
	 * Returns the button whose flag matches the left or right tip flag, or null when neither
	 * matches. Asking for -1 also gives null, because -1 means no button.
	 */
	public Button getFlagBtn(int flag) {
		byte btnFlag = -1;
		if (leftTipFlag == flag) {
			btnFlag = leftTipFlag;
		} else if (rightTipFlag == flag) {
			btnFlag = rightTipFlag;
		}
		if (btnFlag != -1) {
			return btnLayer.getButtonByFlag(btnFlag);
		} else {
			return null;
		}
	}

	public ItemValue getItem() {
		return item;
	}

	protected void init(ItemValue itemValue, boolean otherView) {
		// Uses a common skin loaded through this box's loader manager.
		init(CommonBoxSkin.create(loaderManager), itemValue, otherView);
	}

	protected void init(BoxSkin boxSkin, ItemValue itemValue, boolean otherView) {
		super.init(boxSkin);
		// otherView must be set before setItem, because the layout reads it to pick the inlay
		// text.
		this.otherView = otherView;
		res = new BoxCommonRes(loaderManager);
		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);
		// setItem runs last because the layout needs res and itemLayer to exist.
		setItem(itemValue);
	}

	/**
	 * Empty here, so the flags keep the values they had before setItem. BagItemTipBox overrides
	 * this, and SeeItemTipBox sets the flags before init.
	 */
	protected void initBtnFlag() {
	}

	protected void initItemLayer() {
		// Both buttons need 100 more pixels of width, so 400 becomes 500.
		boolean showTwoBtn = leftTipFlag != -1 && rightTipFlag != -1;
		if (showTwoBtn) {
			width += 100;
		}
		ItemBase itemBase = item.getItemBase();
		// Old rows are removed so that a repeated setItem does not stack content.
		itemLayer.removeAll();

		String name;

		// A strength level of 3 makes the name read as the base name followed by " +3".
		if (itemBase.getStrengthLevel() > 0) {
			name = itemBase.getName() + " +" + itemBase.getStrengthLevel();
		} else {
			name = itemBase.getName();
		}
		TextLable nameTL = TextLable.create(name,
				item.getQualityColor()[0]);
		nameTL.setTextSize(27);
		nameTL.setAnchor(10);
		// height is the running y offset, and each row adds its own height plus a small gap.
		float height = 0;
		nameTL.setPosition(10, height);
		itemLayer.addChild(nameTL);

		height += nameTL.getSize().height + 5;

		TextLable levelTL = TextLable.create(
				levelType[itemBase.getLevelType()] + levelText
						+ itemBase.getLevel(), 0xFF9933);
		levelTL.setAnchor(10);
		levelTL.setPosition(10, height);
		itemLayer.addChild(levelTL);

		float subHeight = levelTL.getHeight();

		TextLable bindTL = TextLable.create(
				itemBase.isBind() ? bindText : unbindText, 0xFF9933);
		bindTL.setTextSize(25);
		// The bind text sits 100 pixels from the right edge, centred vertically on the level row.
		bindTL.setPosition(width - 100, height + subHeight / 2);
		itemLayer.addChild(bindTL);

		height += subHeight + 2;
		if (item.isHasGender()) {
			String sex_txt;
			if (item.getItemBase().getEquipGender() == 1) {
				sex_txt = Strings.getString(R.string.window_sexman);
			} else {
				sex_txt = Strings.getString(R.string.window_sexwoman);
			}

			TextLable sexTL = TextLable.create(sex_txt, 0xFF9933);

			sexTL.setAnchor(10);
			sexTL.setPosition(10, height);
			itemLayer.addChild(sexTL);
			height += sexTL.getHeight() + 2;
		}

		// Property header band: a background strip, the type text on the right and an icon chosen
		// by whether the item can be equipped.
		Sprite proBg = Sprite.create(res.imgProBg);
		proBg.setAnchor(10);
		proBg.setPosition(0, height);
		subHeight = proBg.getSize().height;

		itemLayer.addChild(proBg);

		TextLable typeTL = TextLable.create("["
				+ ItemValue.getEquipTypeText(itemBase.getPtype(),
						itemBase.getSubtype()) + "]", 0xFF9933);

		typeTL.setPosition(width - 100, height + subHeight / 2);
		itemLayer.addChild(typeTL);

		Sprite proIcon = Sprite.create(item.isCanEquip() ? res.imgBasePro
				: res.imgItemPro);
		proIcon.setAnchor(40);
		proIcon.setPosition(0, height + subHeight / 2);
		itemLayer.addChild(proIcon);

		height += subHeight + 2;

		// The equipment info block is added only when its text is non-empty.
		if (itemBase.getEquipInfos().length() > 0) {
			MultiTextLable proMTL = MultiTextLable.create(itemBase
					.getEquipInfos(), 1, width - 20);
			proMTL.setPosition(10, height);
			itemLayer.addChild(proMTL);
			height += proMTL.getSize().height + 2;
		}

		if (itemBase.isCanInlay()) {
			// 镶嵌
			Sprite inlayProBg = Sprite.create(res.imgProBg);
			inlayProBg.setAnchor(10);
			inlayProBg.setPosition(0, height);
			subHeight = inlayProBg.getSize().height;

			itemLayer.addChild(inlayProBg);

			Sprite sprite = Sprite.create(res.imgInlayPro);
			sprite.setAnchor(40);
			sprite.setPosition(0, height + subHeight / 2);
			itemLayer.addChild(sprite);
			height += subHeight + 2;

			String itemInlayInfo;

			// Previewing another player's item uses the other-player inlay text.
			if (otherView) {
				itemInlayInfo = itemBase.getEquipInlayInfosOther();
			} else {
				itemInlayInfo = itemBase.getEquipInlayInfos();
			}
			MultiTextLable proMTL = MultiTextLable.create(itemInlayInfo,
					0, width - 30);
			proMTL.setTextColor(0xffffff);
			proMTL.setPosition(10, height);
			itemLayer.addChild(proMTL);
			height += proMTL.getSize().height + 2;
		}

		// 忽略洗练
		item.isCanMagic();
		// 忽略强化
		item.isCanStrength();

		if (item.isCanMel()) {

			Sprite str = Sprite.create(res.imgCanMel);
			str.setAnchor(40);
			subHeight = str.getSize().height;
			str.setPosition(10 + 0, height + subHeight / 2);

			itemLayer.addChild(str);
			height += subHeight + 2;
		}

		// Short content is padded, so a height of 200 becomes 350, and then 360 after the 10-pixel
		// margin.
		height = Math.max(height, minHeight);

		height += 10;
		// The box and the item layer get the final size before the skin is applied, so the skin
		// covers the whole content.
		itemLayer.setContentSize(width, height);
		setContentSize(width, height);
		addChild(itemLayer);
		initWithBoxSkin(boxSkin);
	}

	public void setItem(ItemValue itemValue) {
		this.item = itemValue;
		// The flags must be computed before initFlag builds the buttons and before layout, which
		// widens the box when both flags are set.
		initBtnFlag();
		initFlag(leftTipFlag, rightTipFlag);
		initItemLayer();
	}
}
