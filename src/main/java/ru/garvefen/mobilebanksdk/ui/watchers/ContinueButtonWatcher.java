/*
 * Passes each finished edit to a StringCallback. The button constructor supplies a callback that
 * sets the button state to 1 for non-empty text and 0 for empty text.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import callbacks.StringCallback;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

public class ContinueButtonWatcher implements TextWatcher {

	private final StringCallback<Editable> listener;

	public ContinueButtonWatcher(ContinueButton button) {
		listener = new StringCallback<Editable>() {
			@Override
			public void onResult(Editable param) {
				button.setButtonState(param.length() > 0 ? 1 : 0);
			}
		};
	}

	public ContinueButtonWatcher(StringCallback<Editable> listener) {
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		listener.onResult(s);
	}
}
