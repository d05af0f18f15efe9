/*
 * Moves focus to a target view once the watched text reaches minLength characters.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public class AutoAdvanceWatcher extends SimpleTextWatcher {

	private View target;
	private int minLength;

	//advances focus to another view, when first one content reaches minimal length
	public AutoAdvanceWatcher(View target, int minLength) {
		this.target = target;
		this.minLength = minLength;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This fires on every change while the length is at or above the minimum, deletions
		// included.
		if (s.length() >= minLength) {
			target.requestFocus();
			// Puts the cursor at the end of the target's text, so typing continues after what is
			// already there.
			if (target instanceof EditText) {
				((EditText) target).setSelection(((EditText) target).getText().length());
			}
		}
	}
}
