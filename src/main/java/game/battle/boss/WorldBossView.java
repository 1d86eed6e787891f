/*
 * Battle view that keeps a running damage total, drawn near the top 200 pixels in from the right
 * edge. Its own create_2 builds a WorldBossView; addDamage adds to the total and redraws it.
 */
package game.battle.boss;

import com.qq.engine.scene.TextLable;

import game.battle.BattleScene;
import game.battle.BattleView;

/**
 * The world boss battle: a battle view that also counts the damage the hero's side does to the
 * boss.
 */
public class WorldBossView extends BattleView {

	private int totalDamage;
	private TextLable damageLable;

	public static BattleScene create_2(byte type) {
		WorldBossView view = new WorldBossView();
		view.init(type);
		return view;
	}

	@Override
	protected void init(byte type) {
		super.init(type);
		damageLable = TextLable.create("0", 0xff9933);
		damageLable.setTextSize(25);
		damageLable.setPosition(size.width - 200, 20);
		addChild(damageLable, 60);
	}

	public void addDamage(int damage) {
		totalDamage += damage;
		damageLable.setText(String.valueOf(totalDamage));
	}
}
