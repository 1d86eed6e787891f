/*
 * Builds a background of three sprites from the images/role/xuanzhuan pack.
 */
package xyj.game.role.show;

import com.qq.engine.action.interval.ActionRepeatForever;
import com.qq.engine.action.interval.RotateBy;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import xyj.resource.ImagesUtil;

public class RoleBg extends Layer {

	private ImagePacker imgIcos;

	private Image[] imgs;

	private Sprite[] sps;

	// ============ methods
	public static Layer create() {
		return create_2();
	}

	public static RoleBg create_2() {
		RoleBg node = new RoleBg();
		node.init();
		return node;
	}

	@Override
	protected void init() {
		super.init();

		imgIcos = ImagesUtil.createImagePacker(null, "images/role/xuanzhuan");

		// Loaded in the order bg1, bg3, bg2, so a sprite's index does not match its file number.
		imgs = new Image[3];
		imgs[0] = imgIcos.getImage("role_bg1.png");
		imgs[1] = imgIcos.getImage("role_bg3.png");
		imgs[2] = imgIcos.getImage("role_bg2.png");

		sps = new Sprite[3];
		// Sprite 0 stays still. Sprites 1 and 2 turn 135 and -90 degrees every 2.5 seconds without
		// end, which is 54 and 36 degrees per second in opposite directions.
		for (int i = 0; i < sps.length; i++) {
			sps[i] = Sprite.create(imgs[i]);
			if (i == 2) {
				sps[i].runAction(ActionRepeatForever.create(RotateBy.create_2(2.5f, -90)));
			} else if (i == 1) {
				sps[i].runAction(ActionRepeatForever.create(RotateBy.create_2(2.5f, 135)));
			}
			addChild(sps[i]);
		}
	}
}
