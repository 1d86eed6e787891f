/*
 * A singleton list of IPopDelegate objects; pop calls pop on each in the order they were added.
 */
package xyj.window.control.popbox;

import java.util.ArrayList;

public class PopDelegates {

	private static PopDelegates instance;

	public static PopDelegates getInstance() {
		if (instance == null) {
			instance = new PopDelegates();
		}
		return instance;
	}

	private ArrayList<IPopDelegate> delegates = new ArrayList<IPopDelegate>();

	public void add(IPopDelegate delegate) {
		delegates.add(delegate);
	}

	public void pop() {
		// Reads size on each pass, so delegates added during pop are also called.
		for (int i = 0; i < delegates.size(); i++) {
			delegates.get(i).pop();
		}
	}

	public void remove(IPopDelegate delegate) {
		delegates.remove(delegate);
	}

}
