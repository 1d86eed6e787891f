/*
 * Help pop-up for smithy melting: the first entry of a string array is drawn as a bold title, and
 * the remaining entries are joined into one multi-line label underneath. The box and its item
 * layer are sized to the text, with a minimum content height. init must create itemLayer before
 * initItemLayer runs, because initItemLayer clears and fills it.
 */
package xyj.game.square.smithy.popbox;

import com.solderen.xdw.R;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.game.popbox.TipBox;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.resource.Strings;
import xyj.window.control.lable.MultiTextLable;

public class SmithyHelpTipBox extends TipBox {
	private int width = 380;
	private int minHeight = 150;
	private Layer itemLayer;

	public static Layer create() {
		return createBox();
	}

	public static SmithyHelpTipBox createBox() {
		SmithyHelpTipBox selectServer = new SmithyHelpTipBox();
		selectServer.init();
		return selectServer;
	}

	private void initItemLayer() {
		// 先重置布局
		itemLayer.removeAll();

		// The array must have at least one entry, because tips[0] is read as the title.
		String[] tips = Strings.getStringArray(R.array.smithy_melting_help_tip);
		TextLable title = TextLable.create(tips[0],
				GFont.create(25, 15851929));
		title.setAnchor(10);
		title.setPosition(10, 5);
		title.setBold(true);
		title.setStroke(false);
		itemLayer.addChild(title);
		// The text block starts 12 pixels below the title's bottom, measured from y 0.
		float cxH = title.getSize().height + 10 + 2 + 0;

		StringBuffer buffer = new StringBuffer();
		for (int i = 1; i < tips.length; i++) {
			// Each entry after the title is followed by the "/m" marker, including the last one.
			buffer.append(tips[i]).append("/m");
		}

		MultiTextLable tip = MultiTextLable
				.create(buffer.toString(), 1, width
						- 20, GFont.create(23,
								15851929));
		tip.setAnchor(10);
		tip.setPosition(10, cxH);
		tip.setTextBold(true);
		itemLayer.addChild(tip);

		// For example, a title height of 30 gives cxH 42, and text 80 high gives 124, so the
		// minimum of 150 applies and the height becomes 160.
		float contentH = Math.max(tip.getSize().height + 2 + cxH, minHeight)
				+ 10;

		itemLayer.setContentSize(width, contentH);
		this.setContentSize(width, contentH);
		addChild(itemLayer);

		leftTipFlag = -1;
		rightTipFlag = -1;
		initFlag(leftTipFlag, rightTipFlag);
		initWithBoxSkin(boxSkin);
	}

	@Override
	protected void init() {
		super.init(CommonBoxSkin.create(loaderManager));

		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);

		initItemLayer();
	}
}
