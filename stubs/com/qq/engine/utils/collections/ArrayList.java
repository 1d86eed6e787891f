/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.utils.collections;

/** A list with the names of java.util.Vector. */
public class ArrayList extends java.util.ArrayList<Object> {

	public void addElement(Object o) {
		add(o);
	}

	public Object elementAt(int i) {
		return get(i);
	}

	public void removeAllElements() {
		clear();
	}
}
