/*
 * Layer that registers itself as a hero-data delegate when constructed and unregisters in clean.
 * Its property-update hook is empty, so it reacts to nothing unless overridden.
 */
package xyj.game.hero;

import com.qq.engine.scene.Layer;

import xyj.data.role.HeroData;
import xyj.data.role.IHeroDelegate;

/**
 * <p>
 * 主角信息改变的代理Layer
 * <p>
 */
public class HeroDelegateLayer extends Layer implements
		IHeroDelegate {

	public HeroDelegateLayer() {
		HeroData.getInstance().addDelegate(this);
	}
	@Override
	public void clean() {
		super.clean();
		HeroData.getInstance().removeDelegate(this);
	}
	@Override
	public void heroPropertyUpdata(int type) {
		
	}

}
