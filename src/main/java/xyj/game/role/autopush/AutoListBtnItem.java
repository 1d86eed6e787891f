/*
 * A list-row button for one auto-push tier. Its look depends on how the tier's VIP level compares
 * with the hero's: the button art, an experience bar, an amount label, a VIP badge and a time
 * label are built and then filled from the data object. The hero's own tier is shown selected and
 * ignores unselect, and higher tiers are grayed.
 */
package xyj.game.role.autopush;

import com.solderen.xdw.R;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.data.autopush.AutoPushVo;
import xyj.data.role.HeroData;
import xyj.game.commonui.VipLevel;
import xyj.resource.Strings;
import xyj.window.control.button.ButtonSprite;

public class AutoListBtnItem extends ButtonSprite {
	private AutoPushVo data;
	private Sprite expBarSp;
	private TextLable expLable;
	private VipLevel mVipLevel;
	private TextLable remainTimeLable;

	public static AutoListBtnItem create(AutoPushRes res, AutoPushVo vo, int i) {
		AutoListBtnItem item = new AutoListBtnItem();
		item.init(res, vo, i);
		return item;
	}

	private void setItemVo(AutoPushVo data) {
		this.data = data;
		// Dividing by maxExp + 1 avoids a zero divisor when maxExp is 0 and keeps the bar just
		// short of full at curExp == maxExp; for example, 50 / (99 + 1) = 0.5. The result is then
		// clamped to 0..1.
		float per = data.curExp * 1.0f / (data.maxExp + 1);
		per = per < 0 ? 0 : per;
		per = per > 1 ? 1 : per;
		
		if (expBarSp != null) {
			expBarSp.setPerx(per);
		}
		expLable.setText("" + data.curExp);
		mVipLevel.initWidthLevel(data.vipLevel);
		remainTimeLable.setText(Strings.format(R.string.vip_tip8, data.pushTime));
		
		byte vipLevel = HeroData.getInstance().vipLevel;
		// Only the VIP-level-0 tier stays enabled, and its time text is replaced by a fixed
		// string.
		if (data.vipLevel == 0) {
			remainTimeLable.setText(Strings.getString(R.string.vip_tip9));
			setEnabled(true);
		} else {
			setEnabled(false);
		}
		if (vipLevel == data.vipLevel) {
			selected();
			// For the hero's own paid tier with no push time left, another fixed text replaces the
			// remaining time.
			if (data.pushTime <= 0 && vipLevel > 0) {
				remainTimeLable.setText(Strings.getString(R.string.vip_tip10));
			}
		} else if (data.vipLevel > vipLevel) {
			setGray(true);
		}
	}

	protected void init(AutoPushRes res, AutoPushVo vo, int i) {
		// Tiers above the hero's VIP level pass the same image for both sprites given to the base
		// init.
		if (vo.vipLevel > HeroData.getInstance().vipLevel) {
			super.init(Sprite.create(res.imgListBtn03), Sprite.create(res.imgListBtn03), i);
		} else {
			super.init(Sprite.create(res.imgListBtn01), Sprite.create(res.imgListBtn02), i);
		}
		Sprite sprite = Sprite.create(res.imgExpBg);
		// Uses size, which the base init sets, so super.init must run before this.
		sprite.setPosition(280 + res.imgExpBg.getWidth() / 2, size.height / 2);
		addChild(sprite);

		expBarSp = Sprite.create(res.imgExpBar);
		expBarSp.setPosition(res.imgExpBg.getWidth() / 2, res.imgExpBg.getHeight() / 2);
		sprite.addChild(expBarSp);

		expLable = TextLable.create("", 0x321E13);
		expLable.setBold(true);
		expLable.setStroke(false);
		expLable.setPosition(res.imgExpBg.getWidth() / 2, res.imgExpBg.getHeight() / 2);
		sprite.addChild(expLable);

		mVipLevel = VipLevel.create(0, (byte) 2);
		mVipLevel.setPosition(66, size.height / 2);
		addChild(mVipLevel);

		remainTimeLable = TextLable.create("", GFont.create(27, 0xF1E199));
		remainTimeLable.setPosition(695, size.height / 2 - 2);
		remainTimeLable.setBold(true);
		remainTimeLable.setAnchor(40);
		addChild(remainTimeLable);

		// Runs last because it writes into the bar, labels and badge created above.
		setItemVo(vo);
	}

	@Override
	public void selected() {
		super.selected();
		remainTimeLable.setTextColor(0x894B08);
		remainTimeLable.setStroke(false);
	};

	@Override
	public void unselected() {
		// The hero's own tier skips unselect entirely, so it keeps its selected colour and no
		// stroke.
		if (HeroData.getInstance().vipLevel != data.vipLevel) {
			remainTimeLable.setTextColor(0xF1E199);
			remainTimeLable.setStroke(true);
			super.unselected();
		}
	};
}
