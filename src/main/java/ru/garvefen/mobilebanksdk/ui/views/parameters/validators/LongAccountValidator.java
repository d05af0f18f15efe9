/*
 * Accepts the single value "0", or a string of 20 or 25 digits that is not all zeros.
 * configureInput caps the field at 25 characters and sets a numeric keyboard. validate returns
 * null for null or empty input; otherwise it returns every error found, so a length error and a
 * digits error can be reported together.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;

public class LongAccountValidator implements TextInputValidator {

	public static final int SHORT_LENGTH = 20;
	public static final int LONG_LENGTH = 25;
	private final String ZERO_VALUE = "0";
	private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d*");
	/**
	 * With matches() this hits exactly 20 zeros, or 25 or more zeros.
	 */
	private static final Pattern ZEROS_PATTERN = Pattern.compile(String.format("(0{%s})|(0{%s,})", SHORT_LENGTH, LONG_LENGTH));

	@Override
	public void configureInput(EditText input) {
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LONG_LENGTH)});
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	@Override
	public List<String> validate(Context context, String input) {
		if (input != null && !input.isEmpty()) {
			List<String> errors = new ArrayList<>();
			// "0" returns an empty list before the length rule, which would otherwise reject it.
			if (input.equals(ZERO_VALUE)) return errors;

			if (input.length() != SHORT_LENGTH && input.length() != LONG_LENGTH) {
				errors.add(String.format(context.getString(R.string.error_length_two), SHORT_LENGTH, LONG_LENGTH));
			}

			if (!DIGITS_PATTERN.matcher(input).matches()) {
				errors.add(context.getString(R.string.error_digits_only));
			}

			if (ZEROS_PATTERN.matcher(input).matches()) {
				errors.add(context.getString(R.string.error_zeros));
			}

			return errors;
		}

		return null;
	}
}
