/*
 * A small popup, 225 by 120, that shows a skill's icon, a formatted level line and its name in
 * bold on a box background. It has no shadow, does not swallow touches and closes when touched
 * outside its bounds.
 */
package xyj.game.square.pet.popbox;

import com.solderen.xdw.R;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.scene.Sprite;
import com.qq.engine.scene.TextLable;

import xyj.resource.Boxes;
import xyj.resource.Strings;
import xyj.window.control.lable.BoxesLable;
import xyj.window.control.popbox.PopBox;

public class PetSkillView extends PopBox
{
	/**
	 * Builds the popup with init, which requires a name, level and icon image.
	 */
	public static PetSkillView create(String name, int lv, Image img)
	{
		PetSkillView layer = new PetSkillView();
		layer.init(name, lv, img);
		return layer;
	}

	protected void init(String name, int lv, Image img)
	{
		super.init();
		setNoShadow(true);
		setSwallowsTouches(false);
		setCanCloseOutBounds(true);
		
		this.setContentSize(225, 120);
		
		BoxesLable bg = BoxesLable.create(Boxes.createBoxesImage(loaderManager,
				"game_bg_06.png"), new RectangleF(0, 0, this.size.width, this.size.height));
		this.addChild(bg);
		
		Sprite sprite = Sprite.create(img);
		sprite.setPosition(32, 35);
		bg.addChild(sprite);
		
		// The level text sits at y 35 next to the icon at (32, 35), and the name sits below it at
		// y 80; both are placed at x 55.
		TextLable txt = TextLable.create(Strings.format(R.string.pet_tip1, lv), GFont.create(25, 0xF1E199));
		txt.setAnchor(40);
		txt.setPosition(55, 35);
		bg.addChild(txt);
		
		txt = TextLable.create(name, GFont.create(25, 0xFFFFFF));
		txt.setBold(true);
		txt.setAnchor(40);
		txt.setPosition(55, 80);
		bg.addChild(txt);
	}
}
