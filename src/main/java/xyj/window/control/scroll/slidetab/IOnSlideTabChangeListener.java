/*
 * Listener that receives the previous and the new page index when a slide tab changes page.
 */
package xyj.window.control.scroll.slidetab;

/** Told when a slide tab moves from one page to another. */
public interface IOnSlideTabChangeListener {
	void onSlideTabChangeListener(int lastIndex, int index);
}
