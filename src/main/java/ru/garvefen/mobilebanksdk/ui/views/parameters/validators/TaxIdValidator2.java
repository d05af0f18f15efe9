/*
 * Adds a "182" prefix check to the errors returned by the superclass validate, and returns null
 * for null or empty input.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

/**
 * first 3 digits of string have to equal "182"
 */
public class TaxIdValidator2 extends TwentyDigitValidator {

	@Override
	public List<String> validate(Context context, String input) {
		if (input != null && !input.isEmpty()) {
			List<String> errors = super.validate(context, input);

			// The superclass may return null; a fresh list is created so the prefix error can
			// still be added.
			if (errors == null) {
				errors = new ArrayList<>();
			}

			if (!input.startsWith("182")) {
				errors.add(context.getString(R.string.error_tax_prefix));
			}

			return errors;
		}

		return null;
	}
}
