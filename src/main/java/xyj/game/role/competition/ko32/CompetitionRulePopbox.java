/*
 * Shows a closable popup with a scrollable rules text made of three sections. Content setup stacks
 * the sections built by createListTitle from the top, each one's height pushing the next one down,
 * then sets the scroll layer's touch area to the summed height.
 */
package xyj.game.role.competition.ko32;

import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;

import xyj.game.role.competition.CompetitionCommonRes;
import xyj.game.role.competition.popbox.CompetitionPopBox;
import xyj.utils.styles.lable.StylesLable;
import xyj.window.control.scroll.ScrollLayer;

/**
 * 规则弹出框
 */
public class CompetitionRulePopbox extends CompetitionPopBox {
	public static CompetitionRulePopbox create() {
		CompetitionRulePopbox curSelf = new CompetitionRulePopbox();
		curSelf.init();
		return curSelf;
	}

	public static CompetitionPopBox createPopBox() {
		return create();
	}

	@Override
	protected void bottomBtnCallback(int callbackFlag) {
		super.bottomBtnCallback(callbackFlag);
		// Closes the popup after the base bottom-button handling.
		closeBox();
	}
	
	@Override
	protected void init() {
		title = Sprite.create(CompetitionCommonRes.imgTitleRule);
		super.init();
	}

	@Override
	protected void initBottomBtn() {
		super.initBottomBtn();
		Sprite textSuc = Sprite.create(CompetitionCommonRes.imgBtnTextGuangbi);
		textSuc.setPosition(button1.getWidth() / 2f, button1.getHeight() / 2f);
		button1.addChild(textSuc);
	}

	@Override
	protected void initContentLayer() {
		super.initContentLayer();
		ScrollLayer scrollLayer = ScrollLayer.create(SizeF.create(contentLayer.getWidth() - 10, contentLayer.getHeight() - 10),
				2);
		scrollLayer.setAnchor(66);
		scrollLayer.setPosition(contentLayer.getWidth() / 2, 5);

		// ph is the running offset: with sections 100, 80 and 120 high they land at 0, 100 and
		// 180, and the total of 300 becomes the touch content height so the whole text can be
		// reached by scrolling.
		float ph = 0;
		int contentW = (int) scrollLayer.getWidth();
		for (int i = 0; i < 3; i++) {
			Node list = createListTitle(i, scrollLayer.getWidth());
			list.setPosition(0, ph);
			ph += list.getHeight();
			scrollLayer.addScrollChild(list);
		}

		scrollLayer.setTouchContentSize(SizeF.create(contentW, ph));

		contentLayer.addChild(scrollLayer);
	}

	/**
	 * Builds one section: a header frame with a title sprite between two pattern sprites, then the
	 * wrapped rule text below it. Type 0, 1 and 2 pick the Bisai, Xiazhu and Jiangli sprite and
	 * string pairs; any other value leaves only the frame and an empty label.
	 */
	private Node createListTitle(int type, float w) {
		Sprite dikuang = Sprite.create(CompetitionCommonRes.imgDikuang);
		
		Sprite text = null;
		String context = "";
		switch (type) {
		case 0:
			text = Sprite.create(CompetitionCommonRes.imgTextBisai);
			context = CompetitionCommonRes.strRuleBisai;
			break;
		case 1:
			text = Sprite.create(CompetitionCommonRes.imgTextXiazhu);
			context = CompetitionCommonRes.strRuleXiazhu;
			break;
		case 2:
			text = Sprite.create(CompetitionCommonRes.imgTextJiangli);
			context = CompetitionCommonRes.strRuleJiangli;
			break;
		}
		
		if(text!= null){
			text.setPosition(dikuang.getWidth() / 2, dikuang.getHeight() / 2);
			dikuang.addChild(text);
			
			Sprite leftPat = Sprite.create(CompetitionCommonRes.imgTitlePattern);
			leftPat.setAnchor(48);
			// Each pattern sits text.getHeight() + 5 from the frame's centre; the left one also
			// gets setTransRot(2) and a different anchor from the right one.
			leftPat.setPosition(dikuang.getWidth() / 2 - text.getHeight() - 5, dikuang.getHeight() / 2);
			leftPat.setTransRot(2);
			dikuang.addChild(leftPat);

			Sprite rightPat = Sprite.create(CompetitionCommonRes.imgTitlePattern);
			rightPat.setAnchor(40);
			rightPat.setPosition(dikuang.getWidth() / 2 + text.getHeight() + 5, dikuang.getHeight() / 2);
			dikuang.addChild(rightPat);
		}
		
		
		Layer layer = Layer.create();
		dikuang.setPosition(w / 2, dikuang.getHeight() / 2);
		layer.addChild(dikuang);

		// The text wraps to the width minus the 45 pixels of left indent it is placed at.
		StylesLable label = StylesLable.create(context, GFont.create(25, 0xFFFF99), (int) w - 45, 26);
		label.setPosition(45, dikuang.getHeight() + 2);
		layer.addChild(label);

		// Height is frame plus a 2 pixel gap plus label plus 2; this is the value the caller adds
		// to ph.
		layer.setContentSize(w, dikuang.getHeight() + 2 + label.getHeight() + 2);
		return layer;
	}
}
