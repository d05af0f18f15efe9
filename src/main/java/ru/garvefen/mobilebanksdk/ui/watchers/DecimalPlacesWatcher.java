/*
 * Cuts text after the first '.' once it holds more than maxDecimals characters there. The text is
 * rewritten only when something was cut.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;

public class DecimalPlacesWatcher extends SimpleTextWatcher {

	private final int maxDecimals;
	private static final char DECIMAL_SEPARATOR = '.';

	public DecimalPlacesWatcher(int maxDecimals) {
		// A negative limit is treated as 0.
		this.maxDecimals = maxDecimals < 0 ? 0 : maxDecimals;
	}

	@Override
	public void afterTextChanged(Editable s) {
		StringBuilder builder = new StringBuilder(s);
		if (truncateDecimals(builder)) {
			// The rewrite triggers this method again, but by then nothing exceeds the limit, so
			// the recursion stops.
			replaceContent(s, builder);
		}
	}

	boolean truncateDecimals(StringBuilder builder) {
		String input = builder.toString();
		int separatorIndex = indexOfSeparator(input);
		if (separatorIndex >= 0) {
			int truncationIndex = computeCutIndex(separatorIndex);
			if (truncationIndex < builder.length()) {
				builder.delete(truncationIndex, builder.length());
				return true;
			}
		}

		return false;
	}

	static int indexOfSeparator(String input) {
		for (int i = 0; i < input.length(); i++) {
			if (input.charAt(i) == DECIMAL_SEPARATOR) {
				return i;
			}
		}

		return -1;
	}

	int computeCutIndex(int separatorIndex) {
		// With the separator at index 3: if maxDecimals is 2, the result is 3 + 1 + 2 = 6 and
		// "123.45" is kept; if it is 0, the result is 3 and the '.' is cut too.
		return separatorIndex + (maxDecimals == 0 ? 0 : 1) + maxDecimals;
	}

	private void replaceContent(Editable editable, StringBuilder builder) {
		editable.clear();
		editable.append(builder);
	}
}
