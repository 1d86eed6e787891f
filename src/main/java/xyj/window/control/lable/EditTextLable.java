/*
 * The static editing field is the shared state: showEdit claims it and ends any other field's edit
 * first, hideEdit releases it, and every UI-thread task checks it again before touching the
 * EditText, because another field may have claimed the edit by the time the task runs. Text flows
 * both ways: inputWatcher copies typed text into text and the label, while setText either pushes
 * text to the EditText when focused or runs the registered watchers by hand. textVersion tells
 * setText whether a watcher called setText again during that run. Node state changes at once on
 * the game thread, while all Android view work is queued on the UI thread.
 */
package xyj.window.control.lable;

import android.content.Context;
import android.service.picPick.AndroidTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.engine.GameDriver;
import com.qq.engine.drawing.Rectangle;
import com.qq.engine.drawing.RectangleF;
import com.qq.engine.graphics.GFont;
import com.qq.engine.scene.Node;
import com.qq.engine.scene.TextLable;
import com.qq.engine.utils.Debug;
import com.qq.engine.view.Screen;

import java.util.ArrayList;

/**
 * A text field of the game: a node that shows its text, or its hint while empty. A touch edits it
 * through the Activity's EditText GameDriver.gameEditInputView, which is shown over the field
 * with its text, input type and text watchers; what is typed comes back into the field. One field
 * edits at a time; the edit ends on an editor action, or when the field is paused, disabled,
 * hidden or removed.
 */
public class EditTextLable extends Node {

	/** The field that the EditText edits now. */
	private static EditTextLable editing;

	private String text;
	private String hint;
	private int hintColor;
	/**
	 * 0 means the hint is drawn at the font's own size.
	 */
	private int hintTextSize;
	private GFont font;
	/**
	 * Child label that draws either the text, masked with stars when password is set, or the hint.
	 */
	private TextLable textLable;
	/** Longest text in characters; 0 for no limit. */
	private int maxLength;
	private int inputType;
	private int imeOptions;
	private boolean singleLine;
	private boolean password;
	private boolean enabled;
	private boolean inputVisible;
	/**
	 * Set by onPause and cleared by onResume; while it is set, touches are refused and showEdit
	 * returns early.
	 */
	private boolean paused;
	/**
	 * Records a showEditAuto request made before the node was running, so that onEnter can start
	 * the edit later.
	 */
	private boolean editOnEnter;
	/** Counts text changes, so a watcher that sets the text itself keeps what it set. */
	private int textVersion;
	/**
	 * The watchers are attached to the EditText only while this field edits; otherwise setText
	 * runs them by hand.
	 */
	private ArrayList<AndroidTextWatcher> watchers;
	private IEditAction editAction;
	private View.OnFocusChangeListener onFocusChangeListener;

	/**
	 * Attached to the EditText after the caller's watchers, so it copies the text once they have
	 * run; the editing check ignores callbacks that arrive after another field has taken over.
	 */
	private final TextWatcher inputWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			if (editing == EditTextLable.this) {
				text = s.toString();
				// Keeps textVersion counting every change, whichever path made it.
				textVersion++;
				updateLable();
			}
		}
	};

	/**
	 * Reads the final text straight from the view, hands it to editAction together with the action
	 * id, then ends the edit; returning true consumes the action even for a field that no longer
	 * edits.
	 */
	private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (editing == EditTextLable.this) {
				text = v.getText().toString();
				Debug.d("EditTextLable action=" + actionId + " text=" + text);
				if (editAction != null) {
					editAction.onEditAction(actionId, text);
				}
				hideEdit();
			}
			return true;
		}
	};

	/**
	 * The shortcut overloads default to empty text, no length limit (0) and the default font.
	 */
	public static EditTextLable create(Rectangle rect) {
		return create("", rect, 0);
	}

	public static EditTextLable create(Rectangle rect, int maxLength) {
		return create("", rect, maxLength);
	}

	public static EditTextLable create(String text, Rectangle rect, int maxLength) {
		return create(text, rect, maxLength, GFont.getDefaultFont());
	}

	public static EditTextLable create(String text, Rectangle rect, int maxLength, GFont font) {
		EditTextLable lable = new EditTextLable();
		lable.init(text, rect, maxLength, font);
		return lable;
	}

	protected void init(String text, Rectangle rect, int maxLength, GFont font) {
		super.init();
		setPosition(rect.x, rect.y);
		setContentSize(rect.w, rect.h);
		setTouchEnabled(true);
		setSwallowsTouches(true);
		this.maxLength = maxLength;
		// Works on the font that GFont.create returns; setTextSize and setTextColor later change
		// that object.
		this.font = GFont.create(font);
		hint = "";
		hintColor = 0x999999;
		inputType = InputType.TYPE_CLASS_TEXT;
		enabled = true;
		inputVisible = true;
		watchers = new ArrayList<AndroidTextWatcher>();
		textLable = TextLable.create("", this.font);
		textLable.setAnchor(40);
		textLable.setPosition(0, rect.h / 2f);
		addChild(textLable);
		// The text is limited before the label is first drawn, so an over-long initial text is cut
		// to maxLength.
		this.text = limit(text);
		updateLable();
	}

	/**
	 * Turns null into an empty string and cuts the text to maxLength when that is positive; with
	 * maxLength 5, "abcdefg" becomes "abcde".
	 */
	private String limit(String s) {
		if (s == null) {
			return "";
		}
		if (maxLength > 0 && s.length() > maxLength) {
			return s.substring(0, maxLength);
		}
		return s;
	}

	/**
	 * Shows one '*' per character for a password or the plain text otherwise, in the font's size
	 * and colour; while the text is empty it shows the hint in its own size and colour. A
	 * three-letter password shows "***".
	 */
	private void updateLable() {
		if (text.length() > 0) {
			if (password) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < text.length(); i++) {
					sb.append('*');
				}
				textLable.setText(sb.toString());
			} else {
				textLable.setText(text);
			}
			textLable.setTextSize(font.getSize());
			textLable.setTextColor(font.getColor());
		} else {
			textLable.setText(hint);
			textLable.setTextSize(hintTextSize > 0 ? hintTextSize : font.getSize());
			textLable.setTextColor(hintColor);
		}
	}

	public String getText() {
		return text;
	}

	/**
	 * Like EditText.setText, runs the text watchers on the new text; while the field edits, the
	 * EditText takes the text.
	 */
	public void setText(String text) {
		// Focused path: the field's text and label change at once, while the EditText is set later
		// on the UI thread, where its own watchers then fire.
		final String t = limit(text);
		if (isFocused()) {
			this.text = t;
			textVersion++;
			updateLable();
			final EditText et = GameDriver.gameEditInputView;
			GameDriver.runOnUIThread(new Runnable() {
				public void run() {
					// Skips the set when the field has stopped editing meanwhile or the view
					// already holds the text, which avoids a loop through inputWatcher and a jump
					// of the caret.
					if (editing == EditTextLable.this && !t.contentEquals(et.getText())) {
						et.setText(t);
						et.setSelection(et.length());
					}
				}
			});
			return;
		}
		String old = this.text;
		// The version is taken before the watchers run; if one of them calls setText, the count
		// moves on and that call's text is kept instead of e.
		int version = ++textVersion;
		this.text = t;
		if (watchers.size() > 0) {
			// Watchers get a fresh Editable and may change it; afterwards its content, limited
			// again, becomes the text.
			Editable e = new SpannableStringBuilder(t);
			// Iterates over a copy, so a watcher that adds or removes watchers does not disturb
			// the loop.
			ArrayList<AndroidTextWatcher> list = new ArrayList<AndroidTextWatcher>(watchers);
			for (AndroidTextWatcher w : list) {
				// beforeTextChanged sees the old String and the later two see the new Editable;
				// all three report the whole text as replaced from index 0.
				w.beforeTextChanged(old, 0, old.length(), t.length());
			}
			for (AndroidTextWatcher w : list) {
				w.onTextChanged(e, 0, old.length(), t.length());
			}
			for (AndroidTextWatcher w : list) {
				w.afterTextChanged(e);
			}
			if (version == textVersion) {
				this.text = limit(e.toString());
			}
		}
		updateLable();
	}

	/**
	 * The Android field that edits the text; while no field edits, it is loaded with this field's
	 * text, so that selections set on it fit the text.
	 */
	public EditText getEditText() {
		EditText et = GameDriver.gameEditInputView;
		// Skips the reload while any field edits, so a live edit is not overwritten.
		if (et != null && editing == null && !text.contentEquals(et.getText())) {
			et.setText(text);
		}
		return et;
	}

	public void setTextSize(int size) {
		font.setSize(size);
		updateLable();
	}

	public void setTextColor(int color) {
		font.setColor(color);
		updateLable();
	}

	public void setHint(String hint, int color) {
		this.hint = hint == null ? "" : hint;
		hintColor = color;
		updateLable();
	}

	public void setHintTextSize(int size) {
		hintTextSize = size;
		updateLable();
	}

	/** An android.text.InputType value. */
	public void setInputType(int type) {
		inputType = type;
	}

	/** An EditorInfo.IME_ACTION_* value: the action key of the keyboard. */
	public void setImeOptions(int options) {
		imeOptions = options;
	}

	public void setSingleLine() {
		singleLine = true;
	}

	public void setPassword() {
		password = true;
		updateLable();
	}

	public void addTextChangedListener(final AndroidTextWatcher watcher) {
		watchers.add(watcher);
		// A watcher added during an edit is attached to the live EditText as well; otherwise it
		// waits for the next showEdit.
		if (isFocused()) {
			final EditText et = GameDriver.gameEditInputView;
			GameDriver.runOnUIThread(new Runnable() {
				public void run() {
					et.addTextChangedListener(watcher);
				}
			});
		}
	}

	public void setEditAction(IEditAction editAction) {
		this.editAction = editAction;
	}

	/** Told with true when the field starts editing and with false when it stops. */
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		onFocusChangeListener = listener;
	}

	/** Whether the Android field shows on screen while it edits; if not, only this node shows the text. */
	public void setInputVisible(boolean visible) {
		inputVisible = visible;
		if (isFocused()) {
			final EditText et = GameDriver.gameEditInputView;
			GameDriver.runOnUIThread(new Runnable() {
				public void run() {
					et.setAlpha(inputVisible ? 1f : 0f);
				}
			});
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			// Disabling ends a running edit, and onTouchBegan refuses touches from then on.
			hideEdit();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			hideEdit();
		}
	}

	/** True while this field edits. */
	public boolean isFocused() {
		// Also false when the Activity has no EditText, even if editing points at this field.
		return editing == this && GameDriver.gameEditInputView != null;
	}

	/** Starts editing without a touch, once the field is in the running scene. */
	public void showEditAuto() {
		// isRunning is false before the node enters the scene; the request then waits for onEnter.
		if (isRunning) {
			showEdit();
		} else {
			editOnEnter = true;
		}
	}

	public void onPause() {
		paused = true;
		hideEdit();
	}

	public void onResume() {
		paused = false;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (editOnEnter) {
			editOnEnter = false;
			showEdit();
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		// Leaving the scene, like clean below, ends an edit, so the EditText does not stay bound
		// to a removed node.
		hideEdit();
	}

	@Override
	public void clean() {
		super.clean();
		hideEdit();
	}

	@Override
	public boolean onTouchBegan(int x, int y) {
		// Claims the touch only inside the field, so touches elsewhere still reach other nodes.
		return enabled && !paused && RectangleF.isIn(x, y, getWorldRect());
	}

	@Override
	public void onTouchEnded(int x, int y) {
		// The edit starts on release, and only if the finger is still inside and the node is
		// visible.
		if (enabled && !paused && visible && RectangleF.isIn(x, y, getWorldRect())) {
			showEdit();
		}
	}

	private void showEdit() {
		final EditText et = GameDriver.gameEditInputView;
		// Returns early when there is no EditText, when this field already edits, or while it is
		// paused.
		if (et == null || editing == this || paused) {
			return;
		}
		if (editing != null) {
			// Only one field edits at a time: the current one is ended first, which also detaches
			// its watchers.
			editing.hideEdit();
		}
		editing = this;
		Debug.d("EditTextLable edit text=" + text);
		// The world rectangle is copied on the game thread, so the UI task places the view where
		// the field was when the edit began.
		final RectangleF r = new RectangleF();
		RectangleF world = getWorldRect();
		r.x = world.x;
		r.y = world.y;
		r.width = world.width;
		r.height = world.height;
		GameDriver.runOnUIThread(new Runnable() {
			public void run() {
				// Drops the task when another field claimed the edit before it ran.
				if (editing != EditTextLable.this) {
					return;
				}
				// A password forces a text-password type and replaces any inputType that was set.
				int type = password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
						: inputType;
				// Plain-text fields that are not single line become multi-line; number and other
				// classes are left as set.
				if (!singleLine && !password
						&& (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
					type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				}
				// The length filter stops typing past maxLength; with 0, any earlier filter is
				// cleared.
				et.setFilters(maxLength > 0 ? new InputFilter[] { new InputFilter.LengthFilter(maxLength) }
						: new InputFilter[0]);
				et.setInputType(type);
				et.setImeOptions(imeOptions);
				et.setHint(hint);
				// Colours are stored without alpha; OR-ing 0xff000000 makes them opaque for
				// Android.
				et.setHintTextColor(0xff000000 | hintColor);
				et.setTextColor(0xff000000 | font.getColor());
				et.setTextSize(TypedValue.COMPLEX_UNIT_PX, Screen.gameConvertToScreenWH(font.getSize()));
				// setText runs before any watcher is attached, so loading the text does not call
				// them.
				et.setText(text);
				et.setSelection(et.length());
				for (int i = 0; i < watchers.size(); i++) {
					et.addTextChangedListener(watchers.get(i));
				}
				et.addTextChangedListener(inputWatcher);
				et.setOnEditorActionListener(editorActionListener);
				// Only the width follows the field; x and y are converted from game units to
				// screen units.
				ViewGroup.LayoutParams lp = et.getLayoutParams();
				if (lp != null) {
					lp.width = (int) Screen.gameConvertToScreenWH((int) r.width);
					et.setLayoutParams(lp);
				}
				et.setX(Screen.gameConvertToScreenWH((int) r.x));
				et.setY(Screen.gameConvertToScreenWH((int) r.y));
				et.setAlpha(inputVisible ? 1f : 0f);
				et.setVisibility(View.VISIBLE);
				et.requestFocus();
				InputMethodManager imm = (InputMethodManager) GameDriver.ANDROID_ACTIVITY
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		// The listener is told at once, before the UI task has shown the view.
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChange(et, true);
		}
	}

	private void hideEdit() {
		if (editing != this) {
			return;
		}
		// editing is cleared on the game thread at once, so a new showEdit can take over before
		// this task runs.
		editing = null;
		final EditText et = GameDriver.gameEditInputView;
		GameDriver.runOnUIThread(new Runnable() {
			public void run() {
				for (int i = 0; i < watchers.size(); i++) {
					et.removeTextChangedListener(watchers.get(i));
				}
				et.removeTextChangedListener(inputWatcher);
				et.setOnEditorActionListener(null);
				InputMethodManager imm = (InputMethodManager) GameDriver.ANDROID_ACTIVITY
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
				et.clearFocus();
				// Hides the view only if no other field has claimed it meanwhile, and sets alpha
				// back to 1 for the next field.
				if (editing == null) {
					et.setVisibility(View.INVISIBLE);
					et.setAlpha(1f);
				}
			}
		});
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChange(et, false);
		}
	}
}
