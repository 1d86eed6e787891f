/*
 * Builds one row of the rank exchange list. The row holds a background, a rank icon for the
 * entry's level, and one button per exchangeable item, each showing the item icon, its name and
 * its points cost. When the player's current rank level is below the entry's level, the buttons
 * are greyed and disabled and the icon is greyed.
 */
package xyj.game.role.rank;

import com.solderen.xdw.R;
import com.qq.engine.drawing.Color;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.rank.RankVos;
import xyj.data.rank.exchange.ExchangeVo;
import xyj.game.commonui.items.ItemIcon;
import xyj.resource.Strings;
import xyj.window.control.button.ButtonSprite;

public class ExchangeListItem extends Layer {

	private static int height = 128;

	public static ExchangeListItem create(RankExchangeRes res, ExchangeVo vo) {
		ExchangeListItem sp = new ExchangeListItem();
		sp.init(res, vo);
		return sp;
	}

	protected void init(RankExchangeRes res, ExchangeVo vo) {
		super.init();
		Sprite bg = Sprite.create(res.imgListBg);
		bg.setAnchorPointForPosition(true);
		addChild(bg);
		for (int i = 0; i < vo.items.length; i++) {
			ButtonSprite btn = ButtonSprite.create(res.imgListBtn1,
					res.imgListBtn2, vo.level * 100 + i);
			ItemIcon itemIcon = ItemIcon.create(vo.items[i].iv);
			itemIcon.setPosition(55, btn.getHeight() / 2.0F);
			btn.addChild(itemIcon);

			TextLable tl = TextLable.create(vo.items[i].iv.getItemBase()
					.getName(), GFont.create(25, 0xFFFF99));
			tl.setPosition(105, btn.getHeight() / 2.0F - 3 - tl.getHeight() / 2.0F);
			tl.setAnchor(40);
			btn.addChild(tl);

			tl = TextLable.create(vo.items[i].integral
					+ Strings.getString(R.string.buy_tip2), GFont.create(25,
					0xFF9933));
			tl.setPosition(105, btn.getHeight() / 2.0F + tl.getHeight() / 2.0F + 3);
			tl.setAnchor(40);
			btn.addChild(tl);
			btn.setAnchor(96);
			// Buttons run side by side from x = 200, each overlapping the previous one by 6 px,
			// and are centred on the 128 px row height. For example, with a width of 300, the
			// second centre is 200 + 294 + 150 = 644.
			btn.setPosition(
					200 + (btn.getWidth() - 6) * i + btn.getWidth()
							/ 2.0F, height / 2);
			addChild(btn);
			if (RankVos.getInstance().currentLevel < vo.level) {
				btn.setColor(new Color(0.5f, 0.5f, 0.5f, 1));
				btn.setEnabled(false);
			}
		}

		// vo.level indexes the rank icon array directly, so it must be a valid index into
		// imgRanksIcon1S.
		Sprite rankSp = Sprite.create(res.commonImages.imgRanksIcon1S[vo.level]);
		if (RankVos.getInstance().currentLevel < vo.level) {
			rankSp.setColor(new Color(0.5f, 0.5f, 0.5f, 1));
		}
		rankSp.setPosition(95, 70);
		addChild(rankSp);

		// The content is 8 px taller than the 128 px used for vertical centring.
		setContentSize(1018, height + 8);
	}
}
