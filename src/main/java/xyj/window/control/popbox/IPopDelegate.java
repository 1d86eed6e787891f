/*
 * A single-method notification that a pop delegate calls when popping happens.
 */
package xyj.window.control.popbox;

/** Told by PopDelegates when pop boxes are popped. */
public interface IPopDelegate {
	void pop();
}
