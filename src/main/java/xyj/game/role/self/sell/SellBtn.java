/*
 * Builds one row of the sold-item list: a two-image button, keyed by keyValue, that carries the
 * item icon, its name and the stack's total price.
 */
package xyj.game.role.self.sell;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.TextLable;

import xyj.data.item.ItemValue;
import xyj.game.commonui.items.ItemIcon;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;

public class SellBtn {
	public ItemValue iv;
	public Button btn;
	private ItemIcon itemIcon;
	

	public static SellBtn create(Image i1, Image i2, int keyValue, ItemValue iv) {
		SellBtn temp = new SellBtn();
		temp.init(i1, i2, keyValue, iv);
		return temp;
	}

	private void init(Image i1, Image i2, int keyValue, ItemValue iv) {
		btn = ButtonSprite.create(i1, i2, keyValue);
		this.iv = iv;

		// 物品icon
		itemIcon = ItemIcon.create(iv);
		itemIcon.setHasBackground(false);
		itemIcon.setPosition(49, btn.getHeight() / 2.0f);
		btn.addChild(itemIcon);

		// Without an item, the row gets no name or price labels.
		if (iv != null) {
			// 物品名称
			TextLable temTl = TextLable.create(iv.getItemBase().getName(), GFont.create(25, 0xffffcc));
			temTl.setPosition(150, 24);
			btn.addChild(temTl);

			//  钱
			int tempMo = iv.getCount() * iv.getItemBase().getMoney();

			TextLable tempTLable = TextLable.create(tempMo + "", GFont.create(25, 0xffff99));
			tempTLable.setPosition(150, 62);
			btn.addChild(tempTLable);
		}
	}
}
