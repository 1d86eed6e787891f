/*
 * Inline animation tag: init loads AnimiInfo from src and creates an actor for it; draw steps the
 * actor and paints it centered in a width by height box; createNode builds a scene sprite from the
 * same info. init must run before draw or createNode, and clean recycles the info. Layout treats
 * the tag as one character that is width pixels wide.
 */
package xyj.utils.styles;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Node;

import xyj.resource.animi.AnimiActor;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;

public class AnimiTag extends Tag {

	public String src;
	public int width;
	public int height;
	public int duration;

	public AnimiInfo animiinfo;
	public AnimiActor animiPlayer;

	@Override
	public void clean() {
		if (animiinfo != null) {
			animiinfo.recycle();
			animiinfo = null;
		}
		animiPlayer = null;
	}

	@Override
	public Tag copyNew() {
		// Copies only the configuration, so the copy must run init to load its own resources.
		AnimiTag at = new AnimiTag();
		at.height = height;
		at.width = width;
		at.src = src;
		at.duration = duration;
		return at;
	}

	@Override
	public Node createNode(int resizeType) {
		AnimiSprite as = AnimiSprite.create(animiinfo);
		as.setPosition(width / 2, height / 2);
		as.setDuration(duration);
		as.start();
		return as;
	}

	@Override
	public void draw(Graphics g, int x, int y, int height, int width) {
		if (animiPlayer != null&& animiinfo!=null) {
			animiPlayer.setGray(gray);
			animiPlayer.nextFrame();
			animiPlayer.draw(g, this.width / 2 + x, this.height / 2 + y);
		}
	}

	@Override
	public void init() {
		animiinfo = AnimiInfo.create(src);

		animiPlayer = AnimiActor.create(animiinfo);
		animiPlayer.setDuration(duration);
	}

	@Override
	public int getCharCount() {
		return 1;
	}

	@Override
	public int getCharWidth(int n, GFont gFont) {
		return width;
	}

	@Override
	public int getLength(GFont f) {
		return width;
	}

}
