/*
 * Callback a list calls with a tapped row's index; the returned button decides what stays
 * selected.
 */
package xyj.window.control.scroll;

import xyj.window.control.button.Button;

/** Gives the button of a tapped row that the list keeps selected; null keeps none. */
public interface IListItemSelected {
	Button listItemSelected(int index);
}
