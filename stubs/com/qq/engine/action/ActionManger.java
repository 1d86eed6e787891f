/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action;

import java.util.ArrayList;

import com.qq.engine.scene.Node;

/** The running actions of all nodes, stepped once a frame by the game loop. */
public class ActionManger {

	private static ActionManger instance;

	public static ActionManger getInstance() {
		if (instance == null) {
			instance = new ActionManger();
		}
		return instance;
	}

	private final ArrayList<Action> actions = new ArrayList<Action>();

	public void addAction(Action action, Node node) {
		action.start(node);
		actions.add(action);
	}

	public void remove(Node node) {
		for (int i = actions.size() - 1; i >= 0; i--) {
			if (actions.get(i).target == node) {
				actions.remove(i);
			}
		}
	}

	public void removeActionByTag(Node node, int tag) {
		for (int i = actions.size() - 1; i >= 0; i--) {
			Action a = actions.get(i);
			if (a.target == node && a.getTag() == tag) {
				actions.remove(i);
			}
		}
	}

	/** Callbacks may add or remove actions meanwhile, so a copy is walked and removed ones are skipped. */
	public void update(float dt) {
		for (Action a : new ArrayList<Action>(actions)) {
			if (actions.contains(a)) {
				a.step(dt);
				if (a.isDone()) {
					actions.remove(a);
				}
			}
		}
	}
}
