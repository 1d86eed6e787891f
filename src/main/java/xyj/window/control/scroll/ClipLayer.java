/*
 * Draws this layer's children clipped to its world rectangle, pushing a clip before visiting them
 * and popping it afterwards so the clip ends with this subtree.
 */
package xyj.window.control.scroll;

import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.scene.Layer;

public class ClipLayer extends Layer {
	public static Layer create() {
		return create_2();
	}

	public static ClipLayer create_2() {
		ClipLayer cl = new ClipLayer();
		cl.init();
		return cl;
	}

	@Override
	public void visit(Graphics g) {
		if (visible) {
			handleTransform();
			RectangleF r = getWorldRect();
			g.pushClip();
			g.clipRect(r.x, r.y, r.width, r.height);
			super.visit(g);
			g.popClip();
		}
	}
}
