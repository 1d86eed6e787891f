/*
 * Text watcher that caps text by its GBK byte count. After each edit it cuts characters from the
 * end until the encoded size fits the limit, then writes the result back to the label and puts the
 * caret at its end. setCloseFilte turns the filter off.
 */
package xyj.window.androidUI;

import android.service.picPick.AndroidEditable;
import android.service.picPick.AndroidTextWatcher;

import java.io.UnsupportedEncodingException;

import xyj.window.control.lable.EditTextLable;

/**
 * 文字长度过滤器
 */
public class TextLengthFilter extends AndroidTextWatcher {

	private int length;
	private EditTextLable editTextLable;
	private boolean closeFilter;

	public TextLengthFilter(EditTextLable editTextLable, int length) {
		this.editTextLable = editTextLable;
		this.length = length;
	}

	@Override
	public void beforeChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void changed(CharSequence s, int start, int before, int count) {

	}

	/*
	 *文本长度过滤
	 */
	@Override
	public void afterChanged(AndroidEditable s) {
		if (closeFilter) {
			return;
		}
		String editable = s.e.toString();
		String str = null;
		try {
			str = editable;
			boolean change = false;
			// In GBK a Chinese character takes two bytes and an ASCII character one, so with a
			// limit of 4, "ab中文" (6 bytes) is cut to "ab中" (4 bytes).
			while (str.getBytes("GBK").length > length) {
				editable = editable.substring(0, editable.length() - 1);
				str = editable;
				change = true;
			}
			if (change) {
				editTextLable.setText(editable);
				editTextLable.getEditText().setSelection(editable.length());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isCloseFilter() {
		return closeFilter;
	}

	public void setCloseFilte(boolean tmpB) {
		closeFilter = tmpB;
	}
}
