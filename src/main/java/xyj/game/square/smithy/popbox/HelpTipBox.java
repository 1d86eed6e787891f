/*
 * Pop-up help box whose text comes from one of three string arrays, chosen by type. The static
 * create methods build the box and call init. init sets the common skin, stores the type and the
 * optional title image, creates the content layer and then lays it out. Layout first places a
 * title: the image if one was given, otherwise the array's first string as a text label. Each
 * remaining string follows as a wrapped label, and the running y offset sets the box height, with
 * a minimum applied.
 */
package xyj.game.square.smithy.popbox;

import com.solderen.xdw.R;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.game.popbox.TipBox;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.resource.Strings;
import xyj.window.control.lable.MultiTextLable;

public class HelpTipBox extends TipBox {

	public final static byte TYPE_MELTING = 0; // 融合
	public final static byte TYPE_TRUSTEE = 1; // 托管
	public final static byte TYPE_HUOLI = 2; // 活力
	private byte type;

	private Layer itemLayer;
	private int minHeight = 150;
	private int width = 380;

	private Image imgTitle;

	public static HelpTipBox create(byte type) {
		return create(type, null);
	}

	public static HelpTipBox create(byte type, Image imgTitle) {
		HelpTipBox tb = new HelpTipBox();
		tb.init(type, imgTitle);
		return tb;
	}

	private void initItemLayer() {
		itemLayer.removeAll();

		String[] strs = null;
		switch (type) {
			case TYPE_MELTING:
				strs = Strings.getStringArray(R.array.smithy_melting_help_tip);
				break;
			case TYPE_TRUSTEE:
				strs = Strings.getStringArray(R.array.trustee_help_tip);
				break;
			case TYPE_HUOLI:
				strs = Strings.getStringArray(R.array.huoli_help_tip);
				break;
		}

		// Running offset. The title adds 10 + 10 + its height + 2, and each body text adds its
		// height + 10. For example, a 30-pixel title and two 40-pixel texts give y = 52 + 50 + 50
		// = 152.
		float y = 0;// y方向

		Sprite spTemp;
		// 显示标题
		if (imgTitle == null) {
			TextLable lable = TextLable.create(strs[0],
					GFont.create(25, 0xf1e199));
			lable.setAnchor(10);
			lable.setPosition(10, 10);
			lable.setBold(true);
			lable.setStroke(false);
			itemLayer.addChild(lable);

			y += 10 + 10 + lable.getSize().height + 2;
		} else {
			spTemp = Sprite.create(imgTitle);
			spTemp.setPosition(width / 2,
					10 + spTemp.getHeight() / 2);
			itemLayer.addChild(spTemp);

			y += 10 + 10 + spTemp.getHeight() + 2;
		}

		// Without an image, the first string already served as the title, so the body starts at
		// index 1. With an image, every string is body text.
		int startLeft = 1;
		if (imgTitle == null) {
			startLeft = 1;
		} else {
			startLeft = 0;
		}

		for (int i = startLeft; i < strs.length; i++) {
			MultiTextLable mlable = MultiTextLable.create(strs[i],
					1, width - 20, GFont.create(22, 0xf1e199));
			mlable.setAnchor(10);
			mlable.setPosition(10, y);
			mlable.setTextBold(true);
			itemLayer.addChild(mlable);

			y += mlable.getSize().height + 10;
		}

		// The height is at least 150, plus 10. For example, y = 120 gives 160 and y = 152 gives
		// 162.
		float labHeight = Math.max(y, minHeight);
		labHeight += 10;
		itemLayer.setContentSize(width, labHeight);

		setContentSize(width, labHeight);
		addChild(itemLayer);

		leftTipFlag = -1;
		rightTipFlag = -1;
		initFlag(leftTipFlag, rightTipFlag);
		initWithBoxSkin(boxSkin);
	}

	protected void init(byte type, Image imgTitle) {
		super.init(CommonBoxSkin.create(loaderManager));
		this.type = type;
		this.imgTitle = imgTitle;

		// type and imgTitle are set and the layer exists before initItemLayer runs, because that
		// method reads all three.
		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);

		initItemLayer();
	}

}
