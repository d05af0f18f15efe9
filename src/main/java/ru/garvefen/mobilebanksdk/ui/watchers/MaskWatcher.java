/*
 * Rewrites the text to a mask in which 'x' marks a digit slot and other characters are copied
 * literally. formatInput collects the digits typed after the fixed prefix and, for each one,
 * appends mask literals up to the next slot, tracking the cursor. afterTextChanged then replaces
 * the text, restores the cursor and installs filters. formatInput shares position and selection
 * with appendUntilPlaceholder and resets them on each call.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;

public class MaskWatcher extends SimpleTextWatcher {

	private static final char PLACEHOLDER = 'x';
	private static final char PLUS = '+';
	private static final char SPACE = ' ';

	private String mask;
	private InputFilter[] filters;
	private boolean updating;
	private int maskLength;
	private int firstPlaceholder;
	private int position;
	private int selection;

	public MaskWatcher(String mask) {
		if (!TextUtils.isEmpty(mask)) {
			this.mask = mask;
			initMask();
		}
	}

	/**
	 * Advances position past the literals and one slot, writing the digit into that slot. When
	 * setSelection is set, it records the cursor just after it.
	 */
	private void appendUntilPlaceholder(StringBuilder formatted, char charForPlaceholder, boolean setSelection) {
		while (position < maskLength) {
			char maskChar = mask.charAt(position++);
			if (!isPlaceholder(maskChar)) {
				formatted.append(maskChar);
			} else {
				formatted.append(charForPlaceholder);
				break;
			}
		}
		if (setSelection) {
			selection = formatted.length();
		}
	}

	/**
	 * Counts digits and 'x' characters: "+7 (xxx)xxx-xx-xx" gives 1 + 10 = 11.
	 */
	public static int countDigits(String s) {
		int count = 0;
		final int length = s.length();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			if (Character.isDigit(c) || isPlaceholder(c)) {
				count++;
			}
		}

		return count;
	}

	private void initMask() {
		maskLength = mask.length();
		// Finds the first 'x', then steps back over characters that are not digits, '+' or spaces.
		// For "+7 (xxx)..." the first 'x' is at index 4, '(' is skipped, and firstPlaceholder is
		// 3, so the protected prefix is "+7 ".
		for (firstPlaceholder = 0; firstPlaceholder < maskLength; firstPlaceholder++) {
			if (isPlaceholder(mask.charAt(firstPlaceholder))) {
				break;
			}
		}
		while (firstPlaceholder > 0 && !isMaskChar(mask.charAt(firstPlaceholder - 1))) {
			firstPlaceholder--;
		}
		filters = new InputFilter[]{
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end,
											   Spanned dest, int dstart, int dend) {
						// Outside the watcher's own update, an edit starting inside the prefix
						// returns the replaced text, which undoes that edit; returning null
						// accepts the change.
						if (!updating && dstart < firstPlaceholder) {
							return dest.subSequence(dstart, dend);
						} else {
							return null;
						}
					}
				},
				new InputFilter.LengthFilter(maskLength)
		};
	}



	private static boolean isDigitOrPlus(char ch) {
		return Character.isDigit(ch) || ch == PLUS;
	}

	private static boolean isPlaceholder(char ch) {
		return ch == PLACEHOLDER;
	}

	private static boolean isMaskChar(char ch) {
		return isDigitOrPlus(ch) || ch == SPACE;
	}

	private String formatInput(CharSequence input, int selectionEnd) {
		final StringBuilder formatted = new StringBuilder();
		position = 0;
		selection = 0;
		// Now the index of the character before the cursor; a missing selection (-1) becomes -2
		// and never matches.
		selectionEnd--;
		char pendingChar = 0;
		boolean setSelection = false;
		boolean hasFixedMask = true;
		int index = 0;
		final int length = input.length();
		while (index < length && position < maskLength) {
			char ch = input.charAt(index);
			// Characters that match the mask from the start belong to the prefix, so the 7 in "+7
			// " is not taken as an entered digit.
			if (hasFixedMask && index < maskLength && mask.charAt(index) != ch) {
				hasFixedMask = false;
			}
			if (!hasFixedMask && Character.isDigit(ch)) {
				// Each digit is written one step late, so the append that follows the cursor flag
				// writes the digit before the cursor and places the cursor after it.
				if (pendingChar != 0) {
					appendUntilPlaceholder(formatted, pendingChar, setSelection);
					setSelection = false;
				}
				pendingChar = ch;
			}
			if (index == selectionEnd) {
				setSelection = true;
			}
			index++;
		}
		// Writes the last held digit. For "+7 9" this gives "+7 (9".
		if (pendingChar != 0 && position < maskLength) {
			appendUntilPlaceholder(formatted, pendingChar, setSelection);
		}
		// With no digits left, only the prefix is shown and the cursor goes after it.
		if (formatted.length() == 0) {
			formatted.append(mask.substring(0, firstPlaceholder));
			selection = formatted.length();
		}
		return formatted.toString();
	}

	@Override
	public synchronized void afterTextChanged(Editable s) {
		if (updating || TextUtils.isEmpty(mask)) {
			return;
		}
		String formatted = formatInput(s, Selection.getSelectionEnd(s));
		updating = true;
		s.replace(0, s.length(), formatted, 0, formatted.length());
		// The cursor is set only if the text now equals the formatted string.
		if (formatted.equals(s.toString())) {
			Selection.setSelection(s, selection);
		}
		InputFilter[] oldFilters = s.getFilters();
		// The filters are installed on the first pass; the reference check avoids resetting them
		// on each edit.
		if (oldFilters != filters) {
			s.setFilters(filters);
		}
		updating = false;
	}
}
