/*
 * Text watcher that, after each edit, strips from the editable in place every character that is
 * not an ASCII letter or digit, unless the filter has been switched off with setCloseFilte.
 */
package xyj.window.androidUI;

import android.service.picPick.AndroidEditable;
import android.service.picPick.AndroidTextWatcher;

import com.qq.engine.utils.Debug;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTextFilter extends AndroidTextWatcher {

	private boolean closeFilter;
	
	@Override
	public void beforeChanged(CharSequence s, int start, int count, int after) {
		Debug.i(getClass().getSimpleName(), "  CharSequence=", s, "  start=", Integer.valueOf(start), " count=", Integer.valueOf(count));
	}

	@Override
	public void changed(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterChanged(AndroidEditable s) {
		if (isCloseFilter()) {
			return;
		}
		for (int i = 0; i < s.e.length(); i++) {
			char c = s.e.charAt(i);
			String k = new String(new char[]{c});
			Pattern p = Pattern.compile("[A-Za-z0-9]+");
	        Matcher m = p.matcher(k);
	        if(m.matches()){
	        	continue;
	        }
	        // Deleting shifts the next character into index i, so the index steps back to test it
	        // on the next pass; in "a-b" the dash is removed and "b" is still checked.
	        s.e.delete(i, i + 1);
	        i--;
		}
	}
	
	public boolean isCloseFilter() {
		return closeFilter;
	}
	
	public void setCloseFilte(boolean s) {
		closeFilter = s;
	}

}
