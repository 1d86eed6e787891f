/*
 * Concrete skin that loads a BoxCommonRes and sets a bottom offset of 10 and a top-right inset of
 * (2, 2). Its background is a BoxesLable stretched over the current size. Each tip flag maps to a
 * newly built ButtonSprite that uses shared frames with a centred label. Instances must come from
 * create, because res is assigned only in init.
 */
package xyj.game.popbox.skin;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import loader.GLImageLoaderManager;

import xyj.game.commonui.res.CommonImages;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;
import xyj.window.control.lable.BoxesLable;

public class CommonBoxSkin extends BoxSkin {

	/**
	 * Constructing without init leaves res null, so getBackground and getTipButton would throw
	 * NullPointerException.
	 */
	public static CommonBoxSkin create(GLImageLoaderManager loaderManager) {
		CommonBoxSkin commonBoxSkin = new CommonBoxSkin();
		commonBoxSkin.init(loaderManager);
		return commonBoxSkin;
	}

	public Node getBackground() {
		// Uses the size at call time; TipBox calls this after its last setSize, so the background
		// covers the grown box.
		RectangleF boxFRect = new RectangleF(0, 0, size.width, size.height);
		return BoxesLable.create(res.imgBox06, boxFRect);
	}

	/**
	 * Every call builds a new button. The flag is passed to ButtonSprite.create and also set as
	 * the tag, and TipBox treats the value it gets back as this flag.
	 */
	public Button getTipButton(int tipFlag) {
		Button btn;
		switch (tipFlag) {
		case 1:
			// The close button is built from its two images with no label on top.
			btn = ButtonSprite.create(res.imgBtnClose1, res.imgBtnClose2,
					tipFlag);
			btn.setTag(tipFlag);
			break;
		case 5:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite zfsprite5 = Sprite.create(res.imgBtnUseIco);
			// Each label sprite is placed at half the button's width and height, centring it on
			// the button.
			zfsprite5.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(zfsprite5);
			btn.setTag(tipFlag);
			break;
		case 8:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite zfsprite = Sprite.create(res.imgBtnInlayIco);
			zfsprite.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(zfsprite);
			btn.setTag(tipFlag);
			break;
		case 4:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite zfsprite1 = Sprite.create(res.imgBtnUnloadIco);
			zfsprite1.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(zfsprite1);
			btn.setTag(tipFlag);
			break;
		case 9:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite zfsprite2 = Sprite.create(res.imgBtnOutlayIco);
			zfsprite2.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(zfsprite2);
			btn.setTag(tipFlag);
			break;
		case 10:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite zfsprite3 = Sprite.create(res.imgBtnPutInIco);
			zfsprite3.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(zfsprite3);
			btn.setTag(tipFlag);
			break;
		case 2:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite sprite = Sprite.create(res.imgBtnEquipIco);
			sprite.setPosition(btn.getSize().width / 2,
					btn.getSize().height / 2);
			btn.addChild(sprite);
			btn.setTag(tipFlag);
			break;
		case 3:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite mszsprite = Sprite.create(res.imgBtnMagicIco);
			mszsprite.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(mszsprite);
			btn.setTag(tipFlag);
			break;
		case 11:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			// The confirm label comes from the shared CommonImages instance, not from res.
			Sprite sprite1 = Sprite.create(CommonImages.getInstance().imgGameBtns.getImage("game_text_confirm_up.png"));
			sprite1.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(sprite1);
			btn.setTag(tipFlag);
			break;
		case 6:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite gmsprite = Sprite.create(res.imgBtnBuyIco);
			gmsprite.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(gmsprite);
			btn.setTag(tipFlag);
			break;
		case 14:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite gmsprite5 = Sprite.create(res.imgBtnShouQuIco);
			gmsprite5.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(gmsprite5);
			btn.setTag(tipFlag);
			break;
		
		case 12:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite skillup = Sprite.create(res.imgSkillUp);
			skillup.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(skillup);
			btn.setTag(tipFlag);
			break;
		case 13:
			btn = ButtonSprite.create(res.imgBtn1, res.imgBtn2, tipFlag);
			Sprite skillfull = Sprite.create(res.imgSkillFull);
			skillfull.setPosition(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.addChild(skillfull);
			btn.setTag(tipFlag);
			break;
		default:
			// Flags with no case here, such as 7, fall back to the base method, which returns
			// null, so TipBox adds no button for them.
			btn = super.getTipButton(tipFlag);
			break;
		}
		return btn;

	}

	protected void init(GLImageLoaderManager loaderManager) {
		super.init();
		res = new BoxCommonRes(loaderManager);
		// Bottom buttons are anchored 10 above the bottom edge, and TipBox grows the box by button
		// height + 10 + 5.
		bottomOff = 10;
		// Places the close button 2 in from the right edge and 2 down from the top.
		topOffPoint.x = 2;
		topOffPoint.y = 2;
	}
}
