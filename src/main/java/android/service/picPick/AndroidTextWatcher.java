/*
 * Adapts TextWatcher to three abstract methods: the before and on-change callbacks pass through
 * unchanged, and the after callback wraps the Editable in an AndroidEditable.
 */
package android.service.picPick;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class AndroidTextWatcher implements TextWatcher
{

	/**
	 * One wrapper is reused for every call, so a reference kept by a subclass always points at the
	 * latest Editable.
	 */
	private AndroidEditable edit;

	@Override
	public void afterTextChanged(Editable s)
	{
		if (edit == null)
		{
			edit = new AndroidEditable(s);
		}
		// Repointed on every call, including the first, when the constructor already received s.
		edit.e = s;
		afterChanged(edit);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		beforeChanged(s, start, count, after);

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		changed(s, start, before, count);
	}

	public abstract void afterChanged(AndroidEditable s);

	public abstract void beforeChanged(CharSequence s, int start, int count,
			int after);

	public abstract void changed(CharSequence s, int start,
			int before, int count);

}
