/*
 * Store list button showing one item's icon, name and price over up and over background images,
 * plus a hint animation. create_2 builds the button. initImgIcos must run next to create the
 * labels and animation, before initStoreItemVo fills them from a StoreItemVo or blanks them for
 * null. Selection switches the price colour. Each update shows the hint animation only on the item
 * with ID 88, and only while MallList.canTipBuyYinbi is set.
 */
package xyj.game.square.mall;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.store.StoreItemVo;
import xyj.game.commonui.items.ItemIcon;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.window.control.button.ButtonSprite;

public class MallItemBtn extends ButtonSprite {
	public static ButtonSprite create(Image imgUp, Image imgOver, int index) {
		return create_2(imgUp, imgOver, index);
	}

	public static MallItemBtn create_2(Image imgUp, Image imgOver, int index) {
		MallItemBtn btn = new MallItemBtn();
		btn.init(Sprite.create(imgUp), Sprite.create(imgOver), index);
		return btn;
	}

	private TextLable itemNameLable;
	private TextLable itemPriceLable;
	private ItemIcon itemIconLable;
	private StoreItemVo siv;

	private AnimiSprite tipAnimi;// 提示动画

	public void initImgIcos(AnimiInfo animiInfo) {

		tipAnimi = AnimiSprite.create(animiInfo);
		tipAnimi.start();
		tipAnimi.setPosition(size.width / 2, size.height / 2);
		tipAnimi.setDuration(2);
		// Starts hidden; only update can make it visible.
		tipAnimi.setVisible(false);
		addChild(tipAnimi);

		itemNameLable = TextLable.create("", 0x33ccff);
		itemNameLable.setTextSize(25);
		itemNameLable.setBold(true);
		itemNameLable.setPosition(170, 88);
		addChild(itemNameLable);

		itemPriceLable = TextLable.create("",
				GFont.create(25, 0xf1e199));
		itemPriceLable.setBold(true);
		itemPriceLable.setStroke(false);
		itemPriceLable.setPosition(170, 45);
		addChild(itemPriceLable);

		itemIconLable = ItemIcon.create(null);
		itemIconLable.setHasBackground(false);
		itemIconLable.setPosition(49, 62);
		addChild(itemIconLable);
	}

	public void initStoreItemVo(StoreItemVo sv) {
		this.siv = sv;
		if (siv != null) {
			itemNameLable.setText(siv.getItemBase().getName());
			// The price is the second value of the first price row followed by payStr, so
			// prices[0][1] = 100 and payStr "x" give "100x".
			itemPriceLable.setText(siv.prices[0][1] + siv.payStr);
		} else {
			itemNameLable.setText("");
			itemPriceLable.setText("");
		}
		// updateIcon is also called with null, so the icon follows the same item as the labels.
		itemIconLable.updateIcon(sv);
	}

	@Override
	public void selected() {
		super.selected();
		// Selected and unselected set the price colour back and forth; the name keeps its colour.
		itemPriceLable.setTextColor(0x894b08);
	}

	@Override
	public void unselected() {
		super.unselected();
		itemPriceLable.setTextColor(0xf1e199);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Other items never change the animation's visibility, so it stays hidden as set in
		// initImgIcos.
		if (siv != null && siv.ID == 88) {
			tipAnimi.setVisible(MallList.canTipBuyYinbi);
		}
	}
}
