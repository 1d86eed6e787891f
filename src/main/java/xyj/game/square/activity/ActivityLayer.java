/*
 * Draws one activity page in the activity slider. It adds a join button, adds an invisible hit
 * area over the picture, and tints the page grey when the activity is closed. Each control carries
 * a flag built from the page index, which ActivityView later splits back apart. download() shows
 * the picture once ActivityRes has it and otherwise shows or refreshes a download label.
 */
package xyj.game.square.activity;

import com.qq.engine.drawing.Color;
import com.qq.engine.drawing.SizeF;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;

import xyj.data.activity.ActivityVo;
import xyj.game.commonui.DownloadImageLable;
import xyj.window.control.button.Button;
import xyj.window.control.button.ButtonSprite;

public class ActivityLayer extends Layer {

	public static ActivityLayer create(SizeF size, ActivityVo activity, ActivityRes res, int index) {
		ActivityLayer activityLayer = new ActivityLayer();
		activityLayer.init(size, activity, res, index);
		return activityLayer;
	}

	private ActivityVo activity;
	private ActivityRes res;

	private void init(SizeF size, ActivityVo activity, ActivityRes res, int index) {
		super.init();
		this.setContentSize(size);
		this.activity = activity;
		this.res = res;
		// An id of 0 gets no buttons and no tint.
		if (activity.id != 0) {
			// The flags are index*2 for the join sprite and index*2+1 for the 224x313 hit area.
			// For example, index 3 gives flags 6 and 7.
			ButtonSprite bs = res.getButtonSprite(index * 2);
			bs.setAnchor(96);
			bs.setPosition(size.width / 2, size.height - 40);
			addChild(bs, 5);

			Button btn = new Button();
			btn.setContentSize(224, 313);
			btn.setAnchor(66);
			btn.setPosition(size.width / 2, 15);
			btn.setFlag(index * 2 + 1);
			addChild(btn);

			if (!activity.open) {
				// Closed activities are drawn at half brightness.
				this.setColor(new Color(0.5f, 0.5f, 0.5f, 1));
			}
		}
	}

	private DownloadImageLable dil;
	private Sprite sprite;

	public void download() {
		// A null image means the picture is not in the pack yet, so the download label is created
		// once and then only updated.
		Image image = res.ueRes.getImage(activity.imgName);
		if (image == null) {
			if (dil == null) {
				dil = DownloadImageLable.create(activity.di);
				dil.setAnchor(66);
				dil.setPosition(size.width / 2, 15);
				addChild(dil);
			} else
				dil.updateIcon(activity.di);
		} else {
			// Any earlier sprite is removed first, so repeated calls keep only one picture.
			if (sprite != null)
				sprite.removeSelf();
			sprite = Sprite.create(image);
			sprite.setAnchor(66);
			sprite.setPosition(size.width / 2, 15);
			addChild(sprite);
		}
	}

}
