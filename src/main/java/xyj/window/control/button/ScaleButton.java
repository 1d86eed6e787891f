/*
 * Button that shows one node centred in itself and scales that node to 110% while pressed, then
 * back to 100% on release.
 */
package xyj.window.control.button;

import com.qq.engine.scene.Node;

/**
 * 
 * @title:ScaleButton
 */
public class ScaleButton extends Button {

	public static ScaleButton createBtn(Node normal, int flag) {
		ScaleButton btn = new ScaleButton();
		btn.init(normal, flag);
		return btn;
	}

	private Node normalSprite;

	@Override
	public Node getNormal() {
		return normalSprite;
	}

	protected void init(Node normal, int flag) {
		super.init();
		setContentSize(normal.getWidth(), normal.getHeight());
		setFlag(flag);

		normalSprite = normal;
		normalSprite.setAnchor(96);
		normalSprite.setPosition(width / 2, height / 2);
		addChild(normal);
	}

	@Override
	public void selected() {
		this.selected(true);
	}

	@Override
	public void selected(boolean playEffect) {
		super.selected(playEffect);
		// Only the child node is scaled, after the click sound from super; the button's own
		// content size stays as set in init.
		normalSprite.setScale(1.1F, 1.1F);
	}

	@Override
	public void unselected() {
		// Does not chain to Button.unselected(), which does nothing anyway.
		normalSprite.setScale(1.0F, 1.0F);

	}

}
