/*
 * A single-method callback through which controls report their results.
 */
package xyj.common;

/** Receives the EventResult of a control; sender is the control that raised it. */
public interface IEventCallback {
	void eventCallback(EventResult result, Object sender);
}
