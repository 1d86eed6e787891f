/*
 * Builds one animation frame as a Layer whose children are sprites, one per module, each cut from
 * the module's image by its clip rectangle. The sprites are positioned, scaled, rotated and
 * transformed from the module data, shifted by an offset shared by the whole frame.
 */
package xyj.resource.animi;

import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Sprite;
import com.qq.engine.utils.Debug;

public class AnimiFrame extends Layer {

	private AnimiModule[] modules;
	private Sprite[] sprites;

	private int offx;

	private int offy;

	public static AnimiFrame create(AnimiModule[] modules) {
		return create(modules, 0, 0);
	}

	public static AnimiFrame create(AnimiModule[] modules, int offx, int offy) {
		AnimiFrame af = new AnimiFrame();
		af.modules = modules;
		af.offx = offx;
		af.offy = offy;
		af.init();
		return af;
	}

	/*
	 * 创建Module的精灵
	 */
	protected Sprite createModuleSprite(AnimiModule module) {
		if (module.moduleImage == null) {
			// A missing image is only logged, and the sprite is still created with it.
			Debug.e(getClass().getSimpleName(), "  createModuleSprite  img=null"," module ImageIndex=",module.imageIndex);
		}
		Sprite sprite = Sprite.create(module.moduleImage, module.clip);
		// Places the sprite at the centre of its clip rectangle. For example, x 10, offx 5 and
		// width 20 give 25.
		sprite.setPosition(module.x + offx + module.clip.width / 2.0f, module.y
				+ offy + module.clip.height / 2.0f);
		sprite.setScale(module.scaleX, module.scaleY);
		sprite.setRotation(module.angle);

		sprite.setTransRot(module.transRotate);
		return sprite;
	}

	@Override
	protected void init() {
		super.init();
		// Sprites are created and added in module order, so sprites[i] matches modules[i].
		sprites = new Sprite[modules.length];
		for (int i = 0; i < modules.length; i++) {

			sprites[i] = createModuleSprite(modules[i]);
			addChild(sprites[i]);
		}
	}
}
