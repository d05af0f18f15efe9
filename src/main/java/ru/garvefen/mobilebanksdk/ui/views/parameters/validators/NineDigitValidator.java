/*
 * Caps a numeric field at 9 characters and checks that a value is 9 digits not starting with two
 * zeros. Each failed rule adds its own message, so "00a" gets length, digit and leading-zero
 * errors together; null or empty returns null.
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

public class NineDigitValidator implements TextInputValidator {
    private final Pattern DIGITS_PATTERN = Pattern.compile("\\d*");
    public static final int LENGTH = 9;

    @Override
    public void configureInput(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        List<String> errors = new ArrayList<>();

        if (value.length() != LENGTH) {
            errors.add(String.format(context.getString(R.string.error_length), LENGTH));
        }

        if (!DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_digits_only));
        }

        // Only a "00" prefix is rejected; one leading zero, as in "012345678", passes.
        if (value.startsWith("00")) {
            errors.add(context.getString(R.string.error_leading_zeros));
        }

        return errors;
    }
}
