/*
 * A singleton layer holding two child layers. addSpecialEffect and addTopEffect put a node on one
 * of them and schedule its removal, while the destroy methods empty a layer at once.
 */
package game.battle.ui.toplayer;

import com.qq.engine.action.instant.CallbackAction;
import com.qq.engine.action.interval.ActionSequence;
import com.qq.engine.action.interval.DelayAction;
import com.qq.engine.scene.Layer;
import com.qq.engine.scene.Node;

/**
 * The battle's top layer: special effects (weather and the like) under the top effects (tips over
 * the battle). Each effect is removed when its time is over.
 */
public class UIEffets extends Layer {
	private static UIEffets instance;
	private Layer specialLayer;
	private Layer topLayer;

	public static UIEffets getInstance() {
		if (instance == null) {
			instance = new UIEffets();
			instance.init();
		}
		return instance;
	}

	@Override
	protected void init() {
		super.init();
		specialLayer = Layer.create();
		// specialLayer sits at z 0 and topLayer at z 10, so top effects draw over special ones.
		addChild(specialLayer, 0);
		topLayer = Layer.create();
		addChild(topLayer, 10);
	}

	public void addSpecialEffect(Node effect, float time) {
		add(specialLayer, effect, time);
	}

	public void addTopEffect(Node effect, float time) {
		add(topLayer, effect, time);
	}

	private void add(Layer layer, Node effect, float time) {
		layer.addChild(effect);
		// A delay followed by a callback to the node's removeSelf removes the node after time; the
		// destroy methods can remove it earlier.
		effect.runAction(ActionSequence.create(DelayAction.create(time),
				CallbackAction.create(effect, "removeSelf")));
	}

	public void destroySpecialEffects() {
		specialLayer.removeAll();
	}

	public void destroyTopEffects() {
		topLayer.removeAll();
	}
}
