/*
 * A plain holder filled by a control and handed to IEventCallback; the one-argument constructor
 * leaves value at 0.
 */
package xyj.common;

/**
 * What a control reports to its IEventCallback: an event code (0 a click or confirm, 1 a cancel
 * or close, 3 a double click, or the control's own codes) and a value, such as the flag of the
 * button that was hit.
 */
public class EventResult {
	public int event;
	public int value;

	public EventResult(int event) {
		this.event = event;
	}

	public EventResult(int event, int value) {
		this.event = event;
		this.value = value;
	}
}
