/*
 * Builds the "About" popup as a tip box whose body is a title line plus a multi-line block of
 * text, both read from a string array chosen by the current channel. The create methods construct
 * the box and call init(), which applies the common box skin, adds an item layer and then fills it
 * through initItemLayer(). initItemLayer() sizes both the item layer and the box from the measured
 * text before the skin is laid out.
 */
package xyj.game.square;

import com.solderen.xdw.R;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.TextLable;

import xyj.game.popbox.TipBox;
import xyj.game.popbox.skin.CommonBoxSkin;
import xyj.resource.Strings;
import xyj.service.channel.ChannelServer;
import xyj.window.control.lable.MultiTextLable;

public class AboutTipBox extends TipBox {
	private Layer itemLayer;
	/**
	 * The box is never shorter than this, plus a fixed 30-pixel margin.
	 */
	private int minHeight = 200;
	private int width = 400;

	public static Layer create() {
		return create_2();
	}

	public static AboutTipBox create_2() {
		AboutTipBox msg = new AboutTipBox();
		msg.init();
		return msg;
	}

	private String[] help;

	/**
	 * 添加选项layer
	 */
	private void initItemLayer() {
		// Channel ID 1004 reads a separate string array; every other channel uses the default one.
		if (ChannelServer.channel.channelID == 1004) {
			help = Strings.getStringArray(R.array.square_about_UC);
		} else {
			help = Strings.getStringArray(R.array.square_about);
		}
		float y = 0;
		// Entry 0 is the title, so the array must hold at least one entry or this line throws.
		TextLable name = TextLable.create(help[0], GFont.create(35, 15851929));
		name.setAnchor(10);
		name.setPosition(10, y);
		itemLayer.addChild(name);
		y = y + name.getSize().height;

		StringBuilder sb = new StringBuilder();
		// Every remaining entry gets "/m" appended, so the whole body goes to MultiTextLable as a
		// single string.
		for (int i = 1; i < help.length; i++) {
			sb.append(help[i]).append("/m");
		}
		MultiTextLable systeminfo = MultiTextLable.create(sb.toString(), 5, width - 20, GFont.create(30, 15851929));
		systeminfo.setAnchor(10);
		systeminfo.setPosition(10, y + 10);
		itemLayer.addChild(systeminfo);

		// For example, a 40-pixel title and a 100-pixel body give max(140, 200) + 30 = 230.
		float calculatedHeight = Math.max(systeminfo.getSize().height + y, minHeight) + 30;
		itemLayer.setContentSize(width, calculatedHeight);
		this.setContentSize(width, calculatedHeight);
		leftTipFlag = -1;
		rightTipFlag = -1;
		initFlag(leftTipFlag, rightTipFlag);
		initWithBoxSkin(boxSkin);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void init() {
		// The skin is set first, and itemLayer must exist before initItemLayer() adds children to
		// it.
		super.init(CommonBoxSkin.create(loaderManager));
		itemLayer = Layer.create();
		itemLayer.setPosition(3, 12);
		addChild(itemLayer);

		// 初始化选项layer
		initItemLayer();
	}

}
