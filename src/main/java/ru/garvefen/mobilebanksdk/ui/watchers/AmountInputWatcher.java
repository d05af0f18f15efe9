/*
 * Calls InputValidator.validateAmount with the AMOUNT type after every text change and again
 * whenever the layout's EditText loses focus.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.helpers.InputValidator;

public class AmountInputWatcher implements TextWatcher {

	private final TextInputLayout layout;
	private boolean focused = false;

	public AmountInputWatcher(TextInputLayout layout) {
		this.layout = layout;
		setupFocusListener();
	}

	private void setupFocusListener() {
		// This replaces any focus listener already set on the EditText. The layout must already
		// hold its EditText when the constructor runs.
		layout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputValidator.validateAmount(layout, InputValidator.ValidationType.AMOUNT);
				}
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		InputValidator.validateAmount(layout, InputValidator.ValidationType.AMOUNT);
	}
}
