/*
 * Registers packed-image layout data ahead of time. For each packer name it builds ImagePackerData
 * keyed by that name's resource loader key and read from the matching .json file. load() does this
 * for seven packers.
 */
package xyj.game.commonui;

import com.qq.engine.graphics.image.ImagePackerData;

import xyj.resource.ImagesUtil;
import xyj.resource.ResLoader;

public class ReadyImagePackerDatas {
	protected static void addImagePackerDatas(String name) {
		ImagePackerData.create(
				ImagesUtil.getResourceLoader(0, name).key,
				ResLoader.getResourceAsStream(name + ".json", (byte) 0));
	}

	public static void load() {
		// 背包
		addImagePackerDatas("images/bag/bag");
		// 排行
		addImagePackerDatas("images/rank/rank");
		// 战斗背景
		addImagePackerDatas("images/battle/battle_bg");
		// 登陆
		addImagePackerDatas("images/denglu/denglu");
		// 注册
		addImagePackerDatas("images/denglu/zhuce");
		// mall
		addImagePackerDatas("images/mall/mall");
		// smithy
		addImagePackerDatas("images/smithy/smithy");
	}
}
