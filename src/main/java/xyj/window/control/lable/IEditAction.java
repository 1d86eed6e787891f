/*
 * A single-method callback that hands an editor action and the field's current text to its
 * implementer.
 */
package xyj.window.control.lable;

/** Receives the editor action (an EditorInfo.IME_ACTION_* id) and the text of an EditTextLable. */
public interface IEditAction {
	void onEditAction(int actionId, String text);
}
