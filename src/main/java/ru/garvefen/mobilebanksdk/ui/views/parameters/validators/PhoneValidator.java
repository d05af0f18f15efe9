/*
 * Gives the field a phone keyboard and a MaskWatcher with the pattern "+7 (xxx)xxx-xx-xx".
 * validate counts only the digits, so the mask's punctuation does not affect the result.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.watchers.MaskWatcher;

public class PhoneValidator implements TextInputValidator {

	private static final String PHONE_MASK = "+7 (xxx)xxx-xx-xx";
	public static final int PHONE_LENGTH = 11;

	@Override
	public void configureInput(EditText input) {
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.addTextChangedListener(new MaskWatcher(PHONE_MASK));
	}

	@Override
	public List<String> validate(Context context, String phone) {
		if (phone != null && !phone.isEmpty()) {
			List<String> errors = new ArrayList<>();
			// "+7 (912)345-67-89" reduces to "79123456789", which is 11 digits; the 7 from the
			// mask prefix counts toward the length.
			String cleanPhone = phone.replaceAll("[^0-9]", "");
			if (cleanPhone.length() != PHONE_LENGTH) {
				errors.add(String.format(context.getString(R.string.error_length), PHONE_LENGTH));
			}
			return errors;
		}

		return null;

	}
}
