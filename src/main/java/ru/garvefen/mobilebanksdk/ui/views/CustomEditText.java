/*
 * Base text field that, when an input connection is created, can force the keyboard action to
 * Done. It also clears the no-enter-action flag, so the keyboard shows its action button. The Done
 * replacement depends on nextActionFix, which applyAttributes sets to false.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import ru.garvefen.mobilebanksdk.R;

public class CustomEditText extends AppCompatEditText {

	protected String hint = null;
	protected boolean nextActionFix = false;
	protected int maxLength;

	protected void applyAttributes(AttributeSet attrs, int defStyle) {
		// The layout preview skips attribute handling.
		if(isInEditMode()) return;

		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.editTextAttrs, 0, defStyle);
		try {
			nextActionFix = false;
		} finally {
			a.recycle();
		}
	}

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs, 0);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs, defStyle);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// super fills outAttrs first, so the edits below act on the options it produced.
		InputConnection connection = super.onCreateInputConnection(outAttrs);

		int imeOptions = outAttrs.imeOptions;
		// actionId is the action part of the options, without the flag bits.
		int actionId = imeOptions & EditorInfo.IME_MASK_ACTION;

		// replace the current action with Done
		if(nextActionFix && (imeOptions & EditorInfo.IME_ACTION_DONE) != 0) {
			// Worked example: with Next (5), 5 & 6 is 4, so the action bits are cleared and Done
			// (6) is set. With None (1), 1 & 6 is 0, so it is left alone.
			imeOptions &= ~actionId;
			imeOptions |= EditorInfo.IME_ACTION_DONE;
			outAttrs.imeOptions = imeOptions;
		}

		if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
			outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION; // show the action button instead of enter
		}

		return connection;
	}
}
