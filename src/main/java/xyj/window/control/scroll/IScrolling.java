/*
 * Scroll target contract: it receives x and y offsets and reports whether it claims the touch.
 */
package xyj.window.control.scroll;

/** What a scroll moves: it takes the scroll offset and tells whether its scroll takes the touch. */
public interface IScrolling {
	void scroll(float x, float y);

	boolean isInterruptOther();
}
