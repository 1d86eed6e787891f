/*
 * Pops up a tip box for one talent. `create` hands the resources and value to `init`, which sets
 * up the common box skin and an item layer, then calls `initItemLayer`. `initItemLayer` lays out
 * the icon, a level label with a digit cut from the digit strip, the description and the cost
 * text. It sizes the box from the text height with a minimum, then picks button flags by max-level
 * state and builds the skin. At max level it greys out and disables the button.
 */
package xyj.game.role.skill;

import com.solderen.xdw.R;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.SpriteFrame;
import com.qq.engine.scene.TextLable;

import xyj.data.skill.SkillTalentValue;
import xyj.game.commonui.items.SimpleIcon;
import xyj.game.popbox.TipBox;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.resource.Strings;
import xyj.utils.styles.Styles;
import xyj.window.control.button.Button;
import xyj.window.control.lable.MultiTextLable;

/**
 * 天赋的格子TipBox
 */
public class SkillTalentTipBox extends TipBox {

	/**
	 * Single entry point; `init` is private.
	 */
	public static SkillTalentTipBox create(SkillTalentRes skillTalentRes,SkillTalentValue skillTalentValue) {
		SkillTalentTipBox ret = new SkillTalentTipBox();
		ret.init(skillTalentRes,skillTalentValue);

		return ret;
	}

	private SkillTalentRes skillTalentRes;
	private Layer itemLayer;
	private SkillTalentValue stv;

	private Sprite spLv, spNum;
	/**
	 * `minHeight` is a floor for the content height. The text column is `width` minus 150, which
	 * is 200 px.
	 */
	private int minHeight = 150;
	private int width = 350;

	//根据数值获得图片区域
	private RectangleF getRectangleF(byte idx) {
		// Picks one quarter of the digit strip with `idx % 4`. For an 80 px strip at level 6, 6 %
		// 4 is 2, giving x 40 and width 20; levels above 3 wrap around.
		return new RectangleF((idx % 4) * skillTalentRes.imgLvnum.getWidth() / 4, 0, skillTalentRes.imgLvnum.getWidth() / 4,
				skillTalentRes.imgLvnum.getHeight());
	}

	private void init(SkillTalentRes skillTalentRes,SkillTalentValue skillTalentValue) {
		super.init(CommonBoxSkin.create(loaderManager));

		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);

		// Stored before `initItemLayer`, which reads both fields.
		this.skillTalentRes=skillTalentRes;
		stv = skillTalentValue;

		initItemLayer();
	}
    //刷新物品formate
	private void initItemLayer() {
		itemLayer.removeAll();


        //icon物品
		SimpleIcon icon = SimpleIcon.create(stv.getDi());
		icon.setPosition(55, 52);
		itemLayer.addChild(icon);

		//lv字样
		spLv = Sprite.create(skillTalentRes.imgLv);
        //等级数字
		spNum = Sprite.create(SpriteFrame.create(skillTalentRes.imgLvnum, getRectangleF(stv.level)));
		spLv.setPosition(50, 81);
		// The digit starts 2 px left of the label's right edge, because the label sits at x 50 and
		// the digit at 48 plus the label width.
		spNum.setPosition(48 + spLv.getWidth(), 81);
		itemLayer.addChild(spLv);
		itemLayer.addChild(spNum);


		StringBuffer desStr = new StringBuffer();
		desStr.append(Styles.getColorString(0xffffcc, stv.name)).append("/m")
				.append(Strings.getString(R.string.skill_detail_now)).append(stv.currentDescription);
		if (!stv.isMaxLevel) {
			desStr.append("/m").append(Styles.getColorString(0x33cc33, Strings.getString(R.string.skill_detail_next)))
					.append(Styles.getColorString(0x33cc33, stv.nextDescription));
		}

		MultiTextLable multiLable = MultiTextLable.create(//
				desStr.toString(), 1, width - 150,
				GFont.create(27, 0xf1e199));
		multiLable.setAnchor(10);
		multiLable.setPosition(100 + 10, 10);
		multiLable.setTextBold(true);
		itemLayer.addChild(multiLable);
		
		// Adds the description height plus a 2 px gap. The cost label is then placed 10 px lower,
		// matching the description's y offset of 10.
		float height=0+multiLable.getSize().height+2;
		if (!stv.isMaxLevel) {
			TextLable textLable = TextLable.create(Strings.format(R.string.skill_talent_cost,stv.cost),GFont.create(27, 0xff9933));
			textLable.setAnchor(10);
			textLable.setBold(true);
			textLable.setPosition(100 + 10, height+10);
			itemLayer.addChild(textLable);
			height+=2+textLable.getHeight();
		}
		

		// Example: text totalling 90 px becomes 150, so the box is 350 by 180.
		height = Math.max(height, minHeight);

		float w = width;
		float h = height + 30;

		itemLayer.setContentSize(w, h);

		setContentSize(w, h);
		
		
		
		// Flags must be set before `initFlag` and `initWithBoxSkin`. The lookup below runs after
		// these calls and uses the same flag 13 set here for the max-level case.
		if(stv.isMaxLevel){
			leftTipFlag = 13;
		}else{
			leftTipFlag = 12;
		}
		rightTipFlag = -1;
		
		
		initFlag(leftTipFlag, rightTipFlag);
		initWithBoxSkin(boxSkin);
		
		//满级了置灰
		if(stv.isMaxLevel){
			// The max-level button stays visible but cannot be pressed.
			Button btn=btnLayer.getButtonByFlag(13);
			btn.setGray(true);
			btn.setEnabled(false);
		}
	}
	
	/** 返回天赋数据 */
	public SkillTalentValue getSkillTalentValue(){
		return stv;
	}
}
