package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class CardNumberWatcher extends SimpleTextWatcher {

	private static final char SPACE = ' ';

	public CardNumberWatcher(EditText input) {
		// This replaces any key listener already set on the field.
		input.setOnKeyListener(this::handleDelete);
	}

	private boolean handleDelete(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			deleteSpaceBefore(((EditText) v).getText(), ((EditText) v).getSelectionStart(), ((EditText) v).getSelectionEnd());
		}
		// Returns false, so default handling still processes the key after any space removal.
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		regroup(s);
	}

	void deleteSpaceBefore(Editable editable, int start, int end) {
		if (end == start && end != 0 && editable.charAt(end - 1) == SPACE) {
			Selection.setSelection(editable, end - 1);
		}
	}

	void regroup(Editable s) {
		//removing misplaced spaces
		int i = 0;
		while (i < s.length()) {
			if (SPACE == s.charAt(i)) {
				// A space is kept only at indices 4, 9, 14 and so on, and only if it is not the
				// last character. Other spaces are deleted, and the same index is checked again.
				if ((i + 1) % 5 == 0 &&
						(i + 1) != s.length()) {
					//check if it is already spaced correctly, or not a space. just skip it
				} else {
					// space is inserted by user, must be removed (because it contradict with grouped spaces)
					s.delete(i, i + 1);
					continue;
				}
			}
			i++;
		}

		//regrouping spaces
		i = 4;
		while(i < s.length()) {
			if ("0123456789".indexOf(s.charAt(i)) >= 0) {
				s.insert(i, " ");
			}
			i=i+5;
		}
	}
}
