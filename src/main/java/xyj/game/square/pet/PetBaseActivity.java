/*
 * Rereads the hero's values on init and again on every update, so the copies never lag HeroData by
 * more than one frame.
 */
package xyj.game.square.pet;

import xyj.data.role.HeroData;
import xyj.window.Activity;
import xyj.window.uieditor.UIEditor;

/**
 * Base of the full-screen pet screens: holds the screen's UI editor and keeps the hero's level,
 * copper, gold and shengwang, which the screens check before sending a request.
 */
public class PetBaseActivity extends Activity {
	protected UIEditor ue;

	protected short stHeroLevel;
	protected int stHeroCopper;
	protected int stHeroGold;
	protected int stHeroShenwang;

	@Override
	protected void init() {
		super.init();
		// Reading here as well means the values are set before the first update runs.
		readHeroData();
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		readHeroData();
	}

	/**
	 * Copies each value into the narrower cached field, level into a short and the currencies into
	 * ints, for the subclasses to read without going to HeroData.
	 */
	private void readHeroData() {
		HeroData hero = HeroData.getInstance();
		stHeroLevel = hero.level;
		stHeroCopper = hero.copper;
		stHeroGold = hero.gold;
		stHeroShenwang = hero.shengwang;
	}
}
