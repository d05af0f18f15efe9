/*
 * Keeps text in the form "DD XX DDDDDD", where the middle pair are both digits or both capital
 * Cyrillic letters. Each change is run through format; if the result is null, the text reverts to
 * the last valid value. isValid checks a complete 10-character code, ignoring whitespace.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;

import java.util.regex.Pattern;

public class SpacedCodeWatcher extends SimpleTextWatcher {

	private boolean updating = false;
	private String lastValid = "";

	//valid format: 2 digits, 2 letters or digits, 6 digits, separated by spaces
	public static String format(String string) {
		if (string == null) return null;

		// Keeps digits and characters in the Cyrillic range А to я, uppercases them and caps them
		// at 10: "12кв345678" becomes "12КВ345678".
		String clean = string.replaceAll("[^0-9А-я]+", "").toUpperCase();
		if (clean.length() > 10) clean = clean.substring(0, 10);
		StringBuilder builder = new StringBuilder(clean);

		// Everything after the first four characters must be digits.
		if (clean.length() > 4 && !clean.substring(4, clean.length()).matches("[0-9]+")) {
			return null;
		}

		if (clean.length() >= 4) {
			String twoLetters = clean.substring(2, 4);
			if (twoLetters.matches("[0-9]+") || twoLetters.matches("[А-Я]+")) {
				// The space at 4 is inserted before the space at 2, so index 4 still points into
				// the unshifted text. The example above becomes "12 КВ 345678".
				if (clean.length() > 4) builder.insert(4, " ");
			} else return null;
		}

		if (clean.length() >= 2) {
			if (clean.substring(0, 2).matches("[0-9]+")) {
				if (clean.length() > 2) builder.insert(2, " ");
			} else return null;
		} else if (!clean.isEmpty() && !clean.matches("[0-9]+")) return null;

		return builder.toString();
	}

	public static boolean isValid(String string) {
		if (string == null) return false;

		string = string.replaceAll("\\s+", "").toUpperCase();

		Pattern pattern = Pattern.compile("^([0-9]{2})([А-Я0-9]{2})([0-9]{6})$");
		return pattern.matcher(string).matches();
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (updating) return;

		updating = true;

		String formatted = format(s.toString());

		if (formatted == null) {
			// lastValid starts as "", so invalid first input empties the field.
			s.replace(0, s.length(), lastValid);
		} else {
			s.replace(0, s.length(), formatted);
			lastValid = formatted;
		}

		updating = false;
	}
}
