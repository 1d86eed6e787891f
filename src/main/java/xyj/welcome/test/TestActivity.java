/*
 * Builds a test screen that draws a battle background and, over it, a hundred copies of each of
 * five animation resources. Each resource is also loaded a hundred more times as AnimiActor
 * objects that are only kept in arrays. create() goes through create_2(), which runs init() before
 * the layer is returned, so every array is filled by then. Drawing, per-frame updating and event
 * callbacks add nothing to the base Activity behaviour.
 */
package xyj.welcome.test;

import com.qq.engine.graphics.Graphics;
import com.qq.engine.graphics.image.Image;
import com.qq.engine.graphics.image.ImagePacker;
import com.qq.engine.scene.Layer;

import xyj.common.EventResult;
import xyj.common.IEventCallback;
import xyj.game.commonui.BattleViewBg;
import xyj.resource.animi.AnimiActor;
import xyj.resource.animi.AnimiInfo;
import xyj.resource.animi.AnimiSprite;
import xyj.window.Activity;

public class TestActivity extends Activity implements IEventCallback {

	private AnimiActor[] bombPlayers;
	private AnimiActor[] bombPlayers2;
	private AnimiSprite[] bombSprites;
	private AnimiSprite[] bombSprites2;
	public ImagePacker gameBtns;
	private Image[] imgs;
	private AnimiActor[] jianPlayers;
	private AnimiSprite[] jianSprites;
	private AnimiActor[] particlePlayers;
	private AnimiSprite[] particleSprites;

	private AnimiActor[] rolePlayers;
	private AnimiSprite[] roleSprites;

	public static Layer create() {
		return create_2();
	}

	public static TestActivity create_2() {
		TestActivity activity = new TestActivity();
		activity.init();
		return activity;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
	}

	@Override
	public void eventCallback(EventResult eventResult, Object sender) {
	}

	@Override
	public void init() {
		super.init();
		BattleViewBg bg = BattleViewBg.create_2();
		// A z-order of -1 places the background beneath layer children that have a higher order.
		bg.setZOrder(-1);
		addChild(bg);
		// All ten arrays have length 100, and both loops below use rolePlayers.length as their
		// bound, so every array must be at least that long.
		rolePlayers = new AnimiActor[100];
		particlePlayers = new AnimiActor[100];
		jianPlayers = new AnimiActor[100];
		bombPlayers = new AnimiActor[100];
		bombPlayers2 = new AnimiActor[100];

		roleSprites = new AnimiSprite[100];
		particleSprites = new AnimiSprite[100];
		jianSprites = new AnimiSprite[100];
		bombSprites = new AnimiSprite[100];
		bombSprites2 = new AnimiSprite[100];
		for (int i = 0; i < rolePlayers.length; i++) {

			// Actors are only stored in the arrays; unlike the sprites in the next loop, they are
			// not added to the layer.
			rolePlayers[i] = AnimiActor.create(AnimiInfo.create("animi/taozhuang1"));
			particlePlayers[i] = AnimiActor.create(AnimiInfo.create("animi/particle"));
			jianPlayers[i] = AnimiActor.create(AnimiInfo.create("animi/tx_jian01_a"));
			bombPlayers[i] = AnimiActor.create(AnimiInfo.create("animi/jianexplosion01"));
			bombPlayers2[i] = AnimiActor.create(AnimiInfo.create("animi/jianexplosion02"));

		}

		for (int i = 0; i < rolePlayers.length; i++) {

			roleSprites[i] = AnimiSprite.create(AnimiInfo.create("animi/taozhuang1"));
			// The transform grows with the index: i = 20 gives x 100, y 100, rotation 60 and scale
			// 1.0. At i = 0 the scale is 0, so the first sprite of each kind has no size.
			roleSprites[i].setPosition(i * 5, 100.0f);
			roleSprites[i].setRotation(i * 3);
			roleSprites[i].setScale(i * 0.05f, i * 0.05f);
			roleSprites[i].start();
			addChild(roleSprites[i]);

			// Every kind repeats the same transform, so the five sprites with the same index share
			// one position, rotation and scale and are stacked.
			particleSprites[i] = AnimiSprite.create(AnimiInfo.create("animi/particle"));
			particleSprites[i].setPosition(i * 5, 100.0f);
			particleSprites[i].setRotation(i * 3);
			particleSprites[i].setScale(i * 0.05f, i * 0.05f);
			particleSprites[i].start();
			addChild(particleSprites[i]);

			jianSprites[i] = AnimiSprite.create(AnimiInfo.create("animi/tx_jian01_a"));
			jianSprites[i].setPosition(i * 5, 100.0f);
			jianSprites[i].setRotation(i * 3);
			jianSprites[i].setScale(i * 0.05f, i * 0.05f);
			jianSprites[i].start();
			addChild(jianSprites[i]);

			bombSprites[i] = AnimiSprite.create(AnimiInfo.create("animi/jianexplosion01"));
			bombSprites[i].setPosition(i * 5, 100.0f);
			bombSprites[i].setRotation(i * 3);
			bombSprites[i].setScale(i * 0.05f, i * 0.05f);
			bombSprites[i].start();
			addChild(bombSprites[i]);

			bombSprites2[i] = AnimiSprite.create(AnimiInfo.create("animi/jianexplosion02"));
			bombSprites2[i].setPosition(i * 5, 100.0f);
			bombSprites2[i].setRotation(i * 3);
			bombSprites2[i].setScale(i * 0.05f, i * 0.05f);
			bombSprites2[i].start();
			addChild(bombSprites2[i]);

		}

	}

	/**
	 * Nothing is added per frame; the started sprites animate through the base layer update.
	 */
	@Override
	public void update(float dt) {
		super.update(dt);

	}
}
