/*
 * Wraps one Editable in a public field, which the constructor sets.
 */
package android.service.picPick;

import android.text.Editable;

/** The text being edited, as AndroidTextWatcher hands it to the game's watchers. */
public class AndroidEditable {

	public Editable e;

	public AndroidEditable(Editable e) {
		this.e = e;
	}
}
