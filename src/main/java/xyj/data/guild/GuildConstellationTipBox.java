/*
 * Builds a tip popup for one guild constellation. create constructs the box and runs init, which
 * attaches a common box skin and an item layer. It then lays out the icon, name, open status, a
 * divider image and a wrapped description. The description's height sets the box height, and the
 * skin is applied last, once the content size is set.
 */
package xyj.data.guild;

import com.solderen.xdw.R;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.game.commonui.DownloadImageLable;
import xyj.game.popbox.TipBox;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.resource.Strings;
import xyj.window.control.lable.MultiTextLable;

public class GuildConstellationTipBox extends TipBox {

	private Layer itemLayer;
	private Image imgLine;

	private GuildConstellationValue gcv;

	/**
	 * Lower bound for the content height; width is fixed, and the description wraps at width minus
	 * 210, which is 160.
	 */
	private int minHeight = 150;
	private int width = 370;

	public static GuildConstellationTipBox create(Image imgLine,
			GuildConstellationValue gcv) {
		GuildConstellationTipBox box = new GuildConstellationTipBox();
		box.init(imgLine, gcv);
		return box;
	}

	private void init(Image imgLine, GuildConstellationValue gcv) {
		super.init(CommonBoxSkin.create(loaderManager));

		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);

		this.imgLine = imgLine;
		this.gcv = gcv;

		initItemLayer();
	}

	private void initItemLayer() {
		// 左侧属性
		DownloadImageLable dil = DownloadImageLable.create(gcv.getDi());
		dil.setPosition(10 + 55, 50);
		itemLayer.addChild(dil);

		TextLable lableName = TextLable.create(gcv.name,
				GFont.create(25, 0xffffcc));
		lableName.setBold(true);
		lableName.setAnchor(96);
		lableName.setPosition(10 + 55, 10 + 105);
		itemLayer.addChild(lableName);

		// The first string of the array is shown when the constellation is open, the second when
		// it is locked.
		String[] strStatus = Strings.getStringArray(R.array.guild_constellation_open);
		TextLable lableStatus = TextLable.create(gcv.isOpen ? strStatus[0]
				: strStatus[1], GFont.create(24, 0x996666));
		lableStatus.setBold(true);
		lableStatus.setAnchor(96);
		lableStatus.setPosition(10 + 55, 10 + 142);
		itemLayer.addChild(lableStatus);

		// 中间线
		Sprite line = Sprite.create(imgLine);
		line.setAnchor(96);
		line.setPosition(10 + 120, 10 + 75);
		itemLayer.addChild(line);

		// 右侧描述
		MultiTextLable lableDesc = MultiTextLable.create(gcv.desc, 2, width
				- 210, GFont.create(25, 0xff9933));
		lableDesc.setAnchor(10);
		lableDesc.setPosition(10 + 140, 0 + 10);
		lableDesc.setTextBold(true);
		itemLayer.addChild(lableDesc);

		// For example, a 90-pixel description gives 100, which is raised to the 150 minimum, and
		// then 30 is added for margins, giving 180.
		float height = lableDesc.getSize().height + 10 * 1;
		height = Math.max(height, minHeight);
		height += (10 * 1 + 10 * 2);
		itemLayer.setContentSize(width, height);
		
		setContentSize(width, height);
		leftTipFlag = -1;
		rightTipFlag = -1;
		initFlag(leftTipFlag, rightTipFlag);

		initWithBoxSkin(boxSkin);
	}
}
