/*
 * Shapes phone input after the "+XXX XX XXX XX XX" layout: a '+' is added before the first
 * character, and spaces are inserted where the mask has them. It then trims to a digit limit,
 * which is maxDigits or 12 when none is given. A key listener makes backspace after a space delete
 * the space and the character before it. The updating flag keeps the trim edit from re-entering.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class PhoneMaskWatcher implements TextWatcher {

	private static final char SPACE = ' ';
	private static final char PLUS = '+';
	private String MASK = "+XXX XX XXX XX XX";
	private int MAX_LENGTH = 12;
	private boolean updating = false;
	private int maxDigits;

	PhoneMaskWatcher(EditText input, int maxDigits) {
		this.maxDigits = maxDigits;
		attachKeyListener(input);
	}

	PhoneMaskWatcher(EditText input) {
		this.maxDigits = -1;
		attachKeyListener(input);
	}

	private void attachKeyListener(EditText input) {
		input.setOnKeyListener((v, keyCode, event) -> handleBackspace(input, v, keyCode, event));
	}

	private static boolean handleBackspace(EditText input, View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			int selectionStart = input.getSelectionStart();
			int selectionEnd = input.getSelectionEnd();
			// The key event is consumed so the default deletion does not also run.
			if (selectionEnd == selectionStart && selectionEnd != 0 && input.getText().charAt(selectionEnd - 1) == SPACE) {
				input.getText().delete(selectionEnd - 2, selectionEnd);
				return true;
			}
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (updating) {
			return;
		}

		// Only a one-character text is checked, so "7" becomes "+7".
		if (s.length() == 1) {
			if (s.charAt(0) != PLUS) {
				s.insert(0, PLUS + "");
			}
		}

		boolean modifiedStringLength = false;

		for (int i = 0; i < s.length() && i < MASK.length(); i++) {
			char mask = MASK.charAt(i);
			char enteredChar = s.charAt(i);
			// When the mask has a space at i and a digit was typed there, a space is put before
			// it. The index then moves three on; with this MASK, the skipped position is always an
			// 'X'.
			if (mask == SPACE && "0123456789".indexOf(enteredChar) >= 0) {
				s.insert(i, SPACE + "");
				i += 2;
			}
		}

		if (maxDigits > 0) {
			// Total length, including '+' and spaces, is compared with the digit limit; text
			// within it clears any length filter set earlier.
			if (s.length() <= maxDigits) {
				s.setFilters(new InputFilter[0]);
				return;
			}
			modifiedStringLength = trimToDigitCount(s, maxDigits);
		} else {
			if (s.length() <= MAX_LENGTH) {
				s.setFilters(new InputFilter[0]);
				return;
			}
			modifiedStringLength = trimToDigitCount(s, MAX_LENGTH);
		}

		// After a trim, the field is locked at its new length.
		if (modifiedStringLength) s.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.length())});
	}

	private boolean trimToDigitCount(Editable s, int digits) {
		int validIndex = 0;
		int digitsCount = 0;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch >= '0' && ch <= '9') {
				digitsCount++;
			}
			// validIndex ends after the last character seen while the count equals the limit. With
			// a limit of 3, "+12 34" gives 5 and is cut to "+12 3". With fewer digits than the
			// limit, it stays 0 and nothing is cut.
			if (digitsCount == digits) {
				validIndex = i + 1;
			}
		}

		if (validIndex > 0) {
			updating = true;
			s.replace(validIndex, s.length(), "");
			updating = false;
			return true;
		}

		return false;
	}

}
