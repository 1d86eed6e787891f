/*
 * Supplies the competition popup background as an outer box with an inner box inset from its
 * edges, and builds the title as a plain sprite.
 */
package xyj.game.role.competition.popbox;

import com.qq.engine.scene.Node;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.SpriteFrame;

import xyj.game.popbox.skin.BoxSkin;
import xyj.window.control.lable.BoxesLable;

public class CompetitionBoxSkin extends BoxSkin{

	@Override
	public Node getBackground() {
		BoxesLable boxesLableBack = res.boxes.createBox((byte) 13,
				0, 0, size.width, size.height );
		
		final int nFixLenL = 12, nFixLenR = 12, nFixLenD = 18, nTop = 45;
		final int nFixLen = nFixLenL + nFixLenR;
		// For a 400 by 300 box, the inner box sits at (12, 45) and measures 376 by 237.
		BoxesLable boxesLableFront =  res.boxes.createBox((byte) 12,
				nFixLenL, nTop, size.width - nFixLen, size.height - nTop - nFixLenD );
		boxesLableBack.addChild(boxesLableFront);
		return boxesLableBack;
	}
	
	public Node getTitle(SpriteFrame titleText) {
		return Sprite.create(titleText);
	}
}
