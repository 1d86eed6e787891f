/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.events;

import java.util.ArrayList;

import com.qq.engine.scene.Node;

/**
 * A touch or a key, handed down the scene tree by Node.handle. A touch is given in game space.
 * A node that claims a touch (onTouchBegan returns true) gets its moves and its end; one that
 * swallows it, or that takes a key, ends the event's way down.
 */
public class Event {

	public static final byte TOUCH_BEGAN = 0;
	public static final byte KEY_DOWN = 1;
	public static final byte KEY_UP = 2;

	public final byte type;
	public final int x;
	public final int y;
	public final int keyCode;
	/** The nodes that claimed this touch. */
	public final ArrayList<Node> claimed = new ArrayList<Node>();
	boolean swallowed;

	public Event(byte type, int x, int y, int keyCode) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.keyCode = keyCode;
	}

	public boolean isSwallowed() {
		return swallowed;
	}

	public void swallow() {
		swallowed = true;
	}

	/** The node has done its part without passing the event to its children; it goes on below. */
	public void handled(Node node) {
	}
}
