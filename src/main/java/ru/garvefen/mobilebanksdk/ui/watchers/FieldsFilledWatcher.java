/*
 * Enables the continue button only while every given field is non-empty. The Editable argument is
 * ignored, so one instance can be attached to each field.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.widget.EditText;

import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

public class FieldsFilledWatcher extends SimpleTextWatcher {

	ContinueButton button;
	EditText[] fields;


	public FieldsFilledWatcher(ContinueButton button, EditText... fields) {
		this.button = button;
		this.fields = fields;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// With no fields passed, the loop is skipped and the button is enabled.
		for (EditText field : fields) {
			if (field.length() <= 0) {
				button.setButtonState(ContinueButton.STATE_DISABLED);
				return;
			}
		}

		button.setButtonState(ContinueButton.STATE_ENABLED);
	}
}
