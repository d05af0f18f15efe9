/*
 * Re-validates after every edit by passing the layout and the bounds fixed at construction to
 * InputValidator.validateRange. The Editable handed to afterTextChanged is not read here, because
 * the validator takes the layout.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.helpers.InputValidator;

/**
 * Checks the length of the layout's text after every change and shows the range counter or the
 * input error under it. A range of 0..0 only requires some text.
 */
public class LengthLimitWatcher extends SimpleTextWatcher {

	private final TextInputLayout layout;
	private final int min;
	private final int max;

	public LengthLimitWatcher(TextInputLayout layout, int min, int max) {
		this.layout = layout;
		this.min = min;
		this.max = max;
	}

	@Override
	public void afterTextChanged(Editable s) {
		InputValidator.validateRange(layout, min, max);
	}
}
